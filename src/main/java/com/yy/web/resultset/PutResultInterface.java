package com.yy.web.resultset;

/**
 * 结果集每列取值后的回调
 */
public interface PutResultInterface {

	/**
	 * @param columnName 列名
	 * @param value 列值
	 * @return 放入结果的值
	 */
	Object put(String columnName, Object value);
}

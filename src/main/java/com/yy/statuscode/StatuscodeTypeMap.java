/*
 * A plain bean pairing a numeric status code and a description with a result of type T; fastjson
 * reads and writes it through the getters and setters.
 */
package com.yy.statuscode;

/**
 * 带状态码的结果
 * @param <T> 结果类型
 */
public class StatuscodeTypeMap<T> {

	private int code;
	private String description;
	/**
	 * StatuscodeMap fixes T to Object so that any JSON value can be held here.
	 */
	private T result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}

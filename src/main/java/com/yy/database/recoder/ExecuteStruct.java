/*
 * Carries the SQL text of one executed statement to an execution recorder; Database fills only
 * this field.
 */
package com.yy.database.recoder;

/**
 * 一次执行的记录
 */
public class ExecuteStruct {

	private String sql;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}

/*
 * Abstract base for execution recorders: subclasses implement record, and DBSource fills the app
 * id, factory key and source through the setters after creating each instance.
 */
package com.yy.database.recoder;

public abstract class ExecuteRecorderInterface{
	
	private String appId;
	private String factoryKey;
	private String source;
	
	public abstract void record(ExecuteStruct es);
	
	public String getAppId() {
		return appId;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getFactoryKey() {
		return factoryKey;
	}

	public void setFactoryKey(String factoryKey) {
		this.factoryKey = factoryKey;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
}

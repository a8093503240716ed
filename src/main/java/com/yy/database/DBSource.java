/*
 * Hands out Database objects bound to this instance's factory key and a named source. If a
 * recorder class has been registered through setExecuteRecord, each Database also gets a new
 * recorder of that class, stamped with the app id, factory key and source before it is attached.
 */
package com.yy.database;

import com.yy.database.recoder.ExecuteRecorderInterface;
import com.yy.log.Logger;

import java.lang.reflect.Constructor;

public class DBSource {

	private String appId;
	private String factoryKey;
	/**
	 * Static, so one registration applies to every DBSource; while it is null no recorder is
	 * attached.
	 */
	private static Class<? extends ExecuteRecorderInterface> executeRecorder;

	public DBSource(String appId, String factoryKey) {
		this.appId = appId;
		this.factoryKey = factoryKey;
	}

	public static void setExecuteRecord(Class<? extends ExecuteRecorderInterface> recorderClass) {
		executeRecorder = recorderClass;
	}

	public Database useSource(String source) {
		Database database = new Database(factoryKey, source);
		setRecorder(database, factoryKey, source);
		return database;
	}
	
	private void setRecorder(Database database,String factoryKey,String source) {
		//设置执行记录者
		if(executeRecorder != null) {
			try {
				// Needs a public no-arg constructor; if the class has none, the exception is
				// logged and the database is returned without a recorder.
				Constructor<?> constructor = executeRecorder.getConstructor();
				if(constructor != null) {
					ExecuteRecorderInterface recorder = (ExecuteRecorderInterface) constructor.newInstance();
					recorder.setAppId(appId);
					recorder.setFactoryKey(factoryKey);
					recorder.setSource(source);
					database.setExecuteRecorder(recorder);
				}
			}catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}
	}

}

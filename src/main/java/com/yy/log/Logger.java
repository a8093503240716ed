package com.yy.log;

import com.yy.util.date.DateUtil;

/**
 * 日志
 */
public class Logger {

	/**
	 * 输出日志
	 * @param message 日志内容
	 */
	public static void log(String message) {
		System.out.println(DateUtil.get(1) + " " + message);
	}

	/**
	 * 输出异常
	 * @param e 异常
	 */
	public static void printStackTrace(Exception e) {
		e.printStackTrace();
	}

	/**
	 * 输出日志及异常
	 * @param message 日志内容
	 * @param e 异常
	 */
	public static void printStackTrace(String message, Exception e) {
		log(message);
		e.printStackTrace();
	}
}

/*
 * Renders Velocity template strings against a map of values, using one engine shared by all calls.
 */
package com.yy.util.template;

import com.yy.util.map.MapValue;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * 模板工具类
 */
public class TemplateUtil {
	private static final VelocityEngine engine = new VelocityEngine();

	/**
	 * 用 Velocity 渲染模板
	 * @param template 模板
	 * @param data 参数
	 * @return 渲染结果
	 */
	public static String velocity(String template, MapValue data) {
		// A null map renders with an empty context, so Velocity leaves every reference as literal
		// text.
		VelocityContext context = data == null ? new VelocityContext() : new VelocityContext(data);
		StringWriter writer = new StringWriter();
		// "TemplateUtil" is the log tag Velocity uses when it reports template errors.
		engine.evaluate(context, writer, "TemplateUtil", template);
		return writer.toString();
	}
}

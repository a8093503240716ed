package com.yy.web;

import com.yy.util.date.DateUtil;
import com.yy.util.string.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * HTTP 请求或返回
 *
 */
public class ServletHttp {

	/**
	 * 项目基础目录，通过 request 处理后用于返回给 view
	 */
	public static String basePath = "";

	/**
	 * 从request中获取参数中的 String 值
	 *
	 * @param request     请求
	 * @param attribute   参数名
	 * @return 字符串
	 */
	public static String request_S(HttpServletRequest request, String attribute) {
		return request_S(request, attribute, null);
	}

	/**
	 * 从request中获取参数中的 String 值
	 *
	 * @param request     请求
	 * @param attribute   参数名
	 * @param charset     编码
	 * @return 字符串
	 */
	public static String request_S(HttpServletRequest request, String attribute, String charset) {
		// Request parameters take precedence over request attributes. A missing value, or an
		// attribute that is not a String, results in "".
		try {
			String str = request.getParameter(attribute);
			if (str == null) {
				str = (String) request.getAttribute(attribute);
				if (str == null) {
					str = "";
				}
			} else {
				if (str.isEmpty()) {
					return "";
				}
			}

			if(charset == null || charset.isEmpty()) {
				return str;
			}

			// Only "utf-8" or "utf8", in any letter case, triggers re-decoding. The string's
			// ISO-8859-1 bytes are read again as UTF-8, which restores UTF-8 input that was
			// decoded as Latin-1.
			String _charset = charset.toLowerCase().replace("-", "");
			if(!_charset.equals("utf8")) {
				return str;
			}
			return new String(str.getBytes("ISO-8859-1"), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 从request中获取参数中的 int 值
	 * @param request    请求
	 * @param attribute  参数名
	 * @return int
	 */
	public static int request_I(HttpServletRequest request, String attribute) {
		try {
			String val = request_S(request, attribute);
			// Missing, empty and unparsable values all map to 0, so a 0 result cannot be told
			// apart from an absent parameter.
			if (val.isEmpty()) {
				return 0;
			}
			return Integer.parseInt(val);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 从request中获取参数中的 int 值，取不到时返回 -1
	 * @param request    请求
	 * @param attribute  参数名
	 * @return int
	 */
	public static int request_I__1(HttpServletRequest request, String attribute) {
		try {
			String val = request_S(request, attribute);
			// -1 marks a missing or unparsable value, which keeps an explicit 0 distinguishable
			// from an absent one.
			if (val.isEmpty()) {
				return -1;
			}
			return Integer.parseInt(val);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 从request中获取参数中的 float 值
	 * @param request    请求
	 * @param attribute  参数名
	 * @return float
	 */
	public static float request_F(HttpServletRequest request, String attribute) {
		try {
			String val = request_S(request, attribute);
			if (val.isEmpty()) {
				return 0;
			}
			return Float.parseFloat(val);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 从request中获取参数中的 double 值
	 * @param request    请求
	 * @param attribute  参数名
	 * @return double
	 */
	public static double request_DB(HttpServletRequest request, String attribute) {
		try {
			String val = request_S(request, attribute);
			if (val.isEmpty()) {
				return 0;
			}
			return Double.parseDouble(val);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 从request中获取参数中的 long 值
	 * @param request    请求
	 * @param attribute  参数名
	 * @return long
	 */
	public static long request_L(HttpServletRequest request, String attribute) {
		try {
			String val = request_S(request, attribute);
			if (val.isEmpty()) {
				return 0;
			}
			return Long.parseLong(val);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 从request中获取参数中的 boolean 值
	 * @param request    请求
	 * @param attribute  参数名
	 * @return boolean
	 */
	public static boolean request_B(HttpServletRequest request, String attribute) {
		try {
			String str = request_S(request, attribute);
			// Only exactly "1" or "true" count as true. "TRUE" and "yes" are false.
			if (str.equals("1") || str.equals("true")) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 从request中获取参数中的 date 值
	 * @param request 请求
	 * @param attribute 参数名
	 * @return date
	 */
	public static Date request_D(HttpServletRequest request, String attribute) {
		try {
			String str = request_S(request, attribute);
			// Accepts "yyyy-M-d" or "yyyy-M-d H:m:s[.fraction]". The month is 1-based in the input
			// and converted to Calendar's 0-based month. The fraction is used as a literal
			// millisecond count, so ".5" sets 5 ms, not 500.
			String[] stamp = str.split(" ");
			String[] ymd = stamp[0].split("-");

			Calendar c = DateUtil.getCalendar();
			if (stamp.length == 1) {
				c.set(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]), 0, 0, 0);
			} else {
				String[] hms = stamp[1].split(":");
				String[] seconds = hms[2].split("\\.");
				c.set(Integer.valueOf(ymd[0]), Integer.valueOf(ymd[1]) - 1, Integer.valueOf(ymd[2]), Integer.valueOf(hms[0]), Integer.valueOf(hms[1]), Integer.valueOf(seconds[0]));
				if (seconds.length > 1) {
					c.set(Calendar.MILLISECOND, Integer.valueOf(seconds[1]));
				}
			}
			return c.getTime();
		} catch (Exception e) {
			// Any parse failure, including a missing parameter, returns the current time rather
			// than null.
			return new Date();
		}
	}

	/**
	 * 从 session 中获取参数
	 * @param session    会话
	 * @param attribute  参数名
	 * @return 字符串，取不到时返回空字符串
	 */
	public static String session_S(HttpSession session, String attribute) {
		try {
			String val = (String) session.getAttribute(attribute);
			if (val == null || val.equals("")) {
				return "";
			}
			return val;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 从 session 中获取参数
	 * @param session    会话
	 * @param attribute  参数名
	 * @return int，取不到时返回 0
	 */
	public static int session_I(HttpSession session, String attribute) {
		try {
			String val = (String) session.getAttribute(attribute);
			// A missing attribute or one that is not a String ends in the catch and returns 0.
			if (val.isEmpty()) {
				return 0;
			}
			return Integer.valueOf(val);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 获取网站跟路径
	 * @param request 请求
	 * @return 网站根路径
	 */
	public static String getBasePath(HttpServletRequest request) {
		// A non-empty static basePath overrides the value derived from the request, for every
		// request.
		if (!StringUtil.isEmpty(ServletHttp.basePath)) {
			return ServletHttp.basePath;
		}

		String basePath = request.getScheme() + "://" + request.getServerName();
		int port = request.getServerPort();
		if (port != 80) {
			basePath += ":" + port;
		}
		basePath += request.getContextPath() + '/';

		return basePath;
	}

	/**
	 * 获取去掉项目上下文路径并包含 QueryString 的请求 URI
	 * @param request 请求
	 * @return 字符串
	 */
	public static String getRequestURISource(HttpServletRequest request) {
		String contextPath = request.getContextPath();
		String requestPath = request.getRequestURI();
		String queryString = request.getQueryString();

		// 忽略项目同名目录，contextPath：项目文件写作的文件夹名
		if (!StringUtil.isEmpty(contextPath)) {
			requestPath = requestPath.substring(contextPath.length());
		}

		// 添加 Query-String
		if (!StringUtil.isEmpty(queryString)) {
			requestPath += "?" + queryString;
		}

		return requestPath;
	}

	/**
	 * 获取包含 QueryString 的 URL
	 * <p>
	 * <small>为了显示更清楚请求中带的参数（而不是去掉 QueryString 的 URI）</small>
	 *
	 * @param request 请求
	 * @return 完整 URL
	 */
	public static String getRequestURLSource(HttpServletRequest request) {
		String requestSource = request.getRequestURL().toString();
		String queryString = request.getQueryString();
		if (!StringUtil.isEmpty(queryString)) {
			requestSource += "?" + queryString;
		}
		return requestSource;
	}

	/**
	 * 获得默认的相对URI上下文
	 *
	 * @param request HttpServletRequest
	 * @param URL     相关资源文件路径
	 * @return 路径
	 */
	public static String getRelativeURI(HttpServletRequest request, String URL) {
		String contextPath = request.getContextPath();
		String requestPath = request.getRequestURI();

		// 忽略项目同名目录，contextPath：项目文件写作的文件夹名
		if (!StringUtil.isEmpty(contextPath)) {
			requestPath = requestPath.substring(contextPath.length());
		}

		// 计算所需要的返回层数
		if (requestPath.length() > 1) {
			Pattern p = Pattern.compile("(/)");
			Matcher m = p.matcher(requestPath);
			int count = 0;
			while (m.find()) {
				count++;
			}
			// 产生前置符
			for (int i = 1; i < count; i++) {
				URL = "../" + URL;
			}
		}
		// Each "//" pair becomes "/". The replacement is literal, not a regex.
		URL = URL.replace("//", "/");
		return URL;
	}

}

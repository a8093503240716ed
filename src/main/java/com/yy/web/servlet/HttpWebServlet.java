/*
 * Servlet base with helpers that set UTF-8 on both the request and the response, and write one
 * whole text or byte payload to the response and then close its stream.
 */
package com.yy.web.servlet;

import com.yy.log.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpWebServlet extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	
	public void setCharset(HttpServletRequest req, HttpServletResponse resp){
		try {
			// Request encoding only affects parameters read after it is set, so call this before
			// reading any.
			req.setCharacterEncoding("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		resp.setCharacterEncoding("UTF-8");
	}
	
	/**
	 * Write failures are logged, not rethrown, and the writer is closed afterwards, so later
	 * writes to this response produce no output.
	 */
	public void out(HttpServletResponse resp,String content) throws IOException{
		PrintWriter pw = null;
		try {
			pw = resp.getWriter();
			pw.write(content);
			pw.flush();
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} finally{
			if(pw != null){
				pw.close();
			}
		}
	}
	
	/**
	 * A response gives either its writer or its output stream, not both, so don't mix this with
	 * the text overload on one response.
	 */
	public void out(HttpServletResponse resp,byte[] content){
		OutputStream os = null;
		try {
			os = resp.getOutputStream();
			os.write(content);
			os.flush();
		} catch (IOException e) {
			Logger.printStackTrace(e);
		} finally{
			if(os != null){
				try {
					os.close();
				} catch (IOException e) {
					Logger.printStackTrace(e);
				}
			}
		}
	}

}

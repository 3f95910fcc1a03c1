/*
 * Serves a short JavaScript snippet that defines a global pageConfig object built from four
 * WebConstants values (certificate container and type, key container and type). Because it
 * overrides service, it answers every HTTP method the same way.
 */
package com.ralvalor.cssp.tpoms.web;

import com.ralvalor.cssp.tpoms.web.util.WebConstants;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageConfig extends HttpServlet {
	
	private static final long serialVersionUID = -3602726296009047025L;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		resp.setContentType("application/javascript");
		
		resp.setCharacterEncoding("utf-8");
		
		// The constants are concatenated without quotes, so each is written as raw JavaScript text
		// and must already be a valid literal for the script to parse.
		StringBuilder config = new StringBuilder("var pageConfig = {container:"+WebConstants.certContainer+", ")
		.append("certType:"+WebConstants.certType)
		.append(",keyContainer:"+WebConstants.keyContainer)
		.append(",keyType:"+WebConstants.keyType+"};");
		
		resp.getOutputStream().write(config.toString().getBytes());
	}
}

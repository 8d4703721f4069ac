/*
 * Redirects a GET to a login page under /custom/login/. It picks an account-specific page when
 * that file exists on disk and falls back to the generic Login.html otherwise.
 */
package com.adventnet.mspdesk.servlet.util.login;

import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.io.File;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPAccountLoginServlet extends HttpServlet {
	private static Logger logger = Logger.getLogger(MSPAccountLoginServlet.class.getName());

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		logger.log(Level.INFO," MSPAccountLoginServlet doPost called ... ");
		try {
			String accountId=request.getParameter("loginAccId");
			String rootPath=SDDataManager.getInstance().getRootDir() + "custom"+File.separator+"login"+File.separator;
			String fileName = "/custom/login/";
			// Absent ids and the strings "-1" and "null" use Login.html. For example, loginAccId=7
			// redirects to /custom/login/7_custom.html only if 7_custom.html exists in the root
			// directory's custom/login folder.
			if(accountId!=null && !"-1".equals(accountId) && !"null".equals(accountId)) {
				if(new File(rootPath+accountId+"_custom.html").exists()) {
					fileName += accountId+"_custom.html";
				}
				else {
					fileName += "Login.html";
				}
			}
			else {
				fileName += "Login.html";
			}
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			response.sendRedirect(fileName);
			out.close();
		} 
		catch(Exception e) {
		logger.log(Level.INFO," Error occurred in MSPAccountLoginServlet doGet");
		e.printStackTrace();
		}
	}

}

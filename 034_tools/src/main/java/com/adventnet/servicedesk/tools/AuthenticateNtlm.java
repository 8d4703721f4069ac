/*
 * A Tomcat pipeline valve that hands each request to the next valve only while the response is
 * still uncommitted.
 */
package com.adventnet.servicedesk.tools;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class AuthenticateNtlm extends ValveBase {
	private static Logger logger = Logger.getLogger(AuthenticateNtlm.class.getName());

	private String defaultDomain;
	private boolean enableBasic = true;
	private boolean insecureBasic = true;
	private String realm = "PasswordManager Pro";

	/**
	 * Passes the request on to the next valve unless the response is already committed.
	 */
	public void invoke(Request request, Response response) throws IOException, ServletException {
		// The connector Response implements HttpServletResponse, so it can be assigned without a
		// cast.
		HttpServletResponse httpResponse = response;
		// A committed response has already sent its status and headers, so later valves and the
		// servlet are skipped.
		if (httpResponse.isCommitted()) {
			return;
		} else {
			getNext().invoke(request, response);
		}
	}
}

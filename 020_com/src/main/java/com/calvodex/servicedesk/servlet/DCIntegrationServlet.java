/*
 * Dispatches POSTs from the DC server on the operation parameter. validateticket writes the
 * ticket's credentials as a properties stream. post_service_status updates the DC running state
 * and replies with JSON codes. addConfig stores the server name, port and protocol after an
 * API-key check. The running state lives in the DCBundlingUtil and ApplicationsUtil singletons;
 * this servlet keeps none, and a missing or unknown operation leaves the response empty.
 */
package com.calvodex.servicedesk.servlet;

import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * Handles requests from the DC server: ticket validation, DC service status
 * updates (post_service_status) and DC server configuration (addConfig).
 */
public class DCIntegrationServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(DCIntegrationServlet.class.getName());

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String operation = request.getParameter("operation");
		logger.log(Level.INFO, "operation :: " + operation);
		// A null operation returns before anything is written.
		if(operation == null) {
			return;
		} else if(operation.equals("validateticket")) {
			try {
				handleValidateTicket(request, response);
			} catch (Exception e) {
				// A failed ticket validation is only logged, so the caller receives no properties.
				logger.log(Level.SEVERE, "Failed to authenticate Desktop Central for remote");
				e.printStackTrace();
			}
		} else if (operation.equals("post_service_status")) {
			String statusCode = request.getParameter("status_code");
			String message = request.getParameter("message");
			try {
				// The try-with-resources block closes the writer once whichever branch ran has
				// printed its reply.
				try (PrintWriter out = response.getWriter()) {
					response.setContentType("application/json");
					// Only the exact pairs "200" with "started" and "100" with "failed" are
					// recognised. Anything else, including null parameters, gets code 4001 with
					// remarks.
					if ("200".equals(statusCode) && "started".equals(message)) {
						logger.log(Level.INFO, "DC server is running!!");
						DCBundlingUtil.getInstance().markDCAsRunning();
						// add shutdown hook for the DC server
						SecurityUtil.logRemoteCommand("Scan : DCIntegrationServlet - Adding ShutdownHook", "");
						DCBundlingUtil.getInstance();
						// The shutdown hook is registered only on a successful start, after the
						// running mark.
						DCBundlingUtil.registerShutDown();
						out.print(createResponseObject("2000", "success", null).toString());
					} else if ("100".equals(statusCode) && "failed".equals(message)) {
						// A failed start moves the DC status back to DC_STATUS_DOWNLOADED and
						// still replies 2000, because the status report itself was accepted.
						DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_DOWNLOADED);
						out.print(createResponseObject("2000", "success", null).toString());
					} else {
						out.print(createResponseObject("4001", "failure", "Unexpected input recieved").toString());
					}
				}
			} catch (Exception e) {
				// Exceptions here are logged at INFO, and the reply may be missing.
				logger.log(Level.INFO, "Exception while setting dc running status ::" + e.getMessage());
			}
		} else if (operation.equals("addConfig")) {
			try {
				/*
				 	serverName, serverPort and serverProtocol are expected as request parameters.
				 */
				String serverName = request.getParameter("serverName");
				String serverPort = request.getParameter("serverPort");
				String serverProtocol = request.getParameter("serverProtocol");
				// If any one of the three parameters is missing, an XML failure is returned and
				// nothing is stored.
				if(serverName == null || serverPort == null || serverProtocol == null){
					PrintWriter out = response.getWriter();
					response.setContentType("text/xml");
					out.print("<Result>Failure</Result>");
					out.print("<Error>Required parameters not passed</Error>");
					out.close();
					return;
				}
				response.setContentType("text/xml");
				PrintWriter out = response.getWriter();
				// The Success reply is written and closed before the key and connectivity check
				// below. It therefore only confirms that the parameters arrived; whether the
				// details were saved shows only in the logs.
				out.print("<Result>Success</Result>");
				out.close();
				String appApiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
				/*
					If connectivity and API key check is success then we are updating DC server details in the db.
				 */
				if(appApiKey != null && "true".equals(DCBundlingUtil.getInstance().requestValidateAPIKey())) {
					ApplicationsUtil.getInstance().updateProductInfo(serverName, serverPort, serverProtocol, "DesktopCentral", null, null,null);
					DCBundlingUtil.getInstance().markDCAsRunning();
				} else if(appApiKey == null) {
					logger.log(Level.INFO, "appApiKey is null");
				} else {
					logger.log(Level.INFO, "Not updating dc server details as connectivity failed");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the result of validating the ticket parameter in java.util.Properties text format,
	 * with a comment header line, straight to the output stream. Any exception goes back to
	 * doPost, which logs it.
	 */
	private void handleValidateTicket(HttpServletRequest req, HttpServletResponse res) throws Exception {
		final String ticket = req.getParameter("ticket");
		Properties credential = SDPAuthenticationUtil.getInstance().validateTicket(ticket);
		ServletOutputStream out = res.getOutputStream();
		credential.store(out, "Ticket validation result");
	}

	/**
	 * The remarks key is added only when remarks is not null. Success replies carry status_code
	 * and message, while the 4001 reply also carries remarks.
	 */
	private JSONObject createResponseObject(String responseCode, String message, String remarks) {
		JSONObject response = new JSONObject();
		response.put("status_code", responseCode);
		response.put("message", message);
		if(remarks != null) {
			response.put("remarks", remarks);
		}
		return response;
	}
}

/*
 * Serves admin requests for the integration's web-connector setup. GET either downloads the
 * generated connector file or returns the connector status and log text as JSON. POST changes the
 * status, generates the file, saves settings or stops a sync. Every request first goes through
 * isAuthorized. Apart from the download, each response is one JSON object written at the end; a
 * failed check or an unknown command leaves it empty, and successful branches add statusmessage
 * "success". The shared state lives in the QBConfigUtil, QBHistoryUtil and QBLifecycleUtil
 * helpers, not in the servlet.
 */
package com.calvodex.mspdesk.integ.qb.servlet;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.IntegLogger;
import com.calvodex.mspdesk.integ.IntegrationUtil;
import com.calvodex.mspdesk.integ.qb.util.QBConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBHistoryUtil;
import com.calvodex.mspdesk.integ.qb.util.QBLifecycleUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QBConfigServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(QBConfigServlet.class.getName());

	private static final long serialVersionUID = -5447077944268568226L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String command = request.getParameter("command");

		// The download is handled before the JSON content type is set because it streams raw bytes
		// with its own headers. An exception from the role check counts as not authorized and
		// yields 403.
		if("downloadqwcfile".equals(command)) {
			boolean authorized = false;
			try {
				authorized = isAuthorized(request, response);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception", e);
			}
			if (!authorized) {
				response.sendError(HttpServletResponse.SC_FORBIDDEN);
				return;
			}
			// If the file is absent, FileInputStream throws, and the IOException leaves doGet
			// because this block has only a finally.
			File qbwcFile = new File(QBConfigUtil.getInstance().getQBWCPath());
			BufferedInputStream in = null;
			try {

				in = new BufferedInputStream(new FileInputStream(qbwcFile), 1024);

				response.setDateHeader("Expires", 0);
				response.setHeader("Pragma", "noCache");
				if (request.getProtocol().equals("HTTP/1.1")) {
					response.setHeader("Cache-Control", "no-cache");
				}

				response.setHeader("Content-Disposition", "attachment;filename=\"sdpmsp.qwc\";");
				response.setHeader("Pragma", "public");
				response.setHeader("Cache-Control", "max-age=0");
				response.setContentType("application/x-download");
				response.setContentLength((int) qbwcFile.length());

				ServletOutputStream out = response.getOutputStream();

				byte[] buffer = new byte[1024];
				int len;

				// Copies the file in 1 KB chunks; read returns -1 at end of file, which ends the
				// loop.
				while ((len = in.read(buffer)) > 0)
					out.write(buffer, 0, len);
				out.flush();
			}
			finally
			{
				if (in != null) {
					in.close();
				}
			}
			return;
		}

		response.setContentType("application/json");
		JSONObject returnValue = new JSONObject();

		try {
			// When the user is not authorized nothing is added, so the caller receives {}.
			if(!isAuthorized(request, response)) {
			}
			else {
				if("qbwcstatus".equals(command)){
					//get the qbwc status and assign it to jsonobject
					try{
						returnValue.put("qbwcstatus", QBConfigUtil.getInstance().getQBWCStatus());
						returnValue.put("statusmessage","success");
					}catch(Exception e){
						logger.log(Level.SEVERE, "the error is", e);
					}
				}
				else if ("viewHistoryLog".equals(command)) {
					BufferedReader in = null;
					try {
						in = new BufferedReader(new FileReader(QBHistoryUtil.getHistoryFile(Long.parseLong(request.getParameter("historyId")))));
						String line = null;
						StringBuilder logs = new StringBuilder();
						while ((line = in.readLine()) != null) {
							// Each single quote in the history text becomes the &quot; entity
							// before the text is put into the JSON.
							logs.append(line.replaceAll("'",  "&quot;"));
							logs.append("\n");
						}
						returnValue.put("log", logs.toString());
						returnValue.put("statusmessage","success");
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Could not read log file", e);
					}
					finally {
						if (in != null) {
							in.close();
						}
                    }
				}
				else if ("viewLiveHistoryLog".equals(command)) {
					BufferedReader in = null;
					try {
						// The flag is captured before reading, so a sync that ends during this
						// read is still reported as running for this slice.
						boolean isCompleted = !QBLifecycleUtil.isStarted();
						in = new BufferedReader(new FileReader(ServiceDeskUtil.getInstance().getAttachmentPath()+ IntegLogger.getLogFilePath(IntegrationUtil.IntegrationSoftware.QuickBooks)));
						int lineCount = Integer.parseInt(request.getParameter("lineCount"));
						int charCount = Integer.parseInt(request.getParameter("charCount"));
						
						// Reads incrementally: it skips lineCount + charCount characters and
						// returns the rest. For example, lineCount 3 and charCount 40 skip 43
						// characters. lineCount comes back increased by the lines read here, which
						// counts one character for each line terminator that readLine drops.
						in.skip(lineCount + charCount);
						String line = null;
						StringBuilder logs = new StringBuilder();
						while ((line = in.readLine()) != null) {
							logs.append(line);
							logs.append("\n");
							lineCount++;
						}
						returnValue.put("log", logs.toString());
						returnValue.put("isCompleted", isCompleted);
						returnValue.put("lineCount", lineCount);
						returnValue.put("statusmessage","success");
						in.close();
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Could not read log file", e);
					}
					finally {
						if (in != null) {
							in.close();
						}
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.toString());
		}

		// Reached on every path except the download, including errors and unauthorized requests.
		PrintWriter out = response.getWriter();
		out.print(returnValue.toString());
		out.close();
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/json");
		JSONObject returnValue = new JSONObject();
		try {
			if(!isAuthorized(request, response)) {

			}
			else {
				String command = request.getParameter("command");
				if("qbwcstatus".equals(command)) {
					try{
						// Any value other than "true", including a missing parameter, turns the
						// status off.
						QBConfigUtil.getInstance().setQBWCStatus("true".equals(request.getParameter("qbwcstatus")));
						returnValue.put("statusmessage","success");
					}catch(Exception e){
						try {
							returnValue.put("statusmessage","failed");
						} catch (JSONException jsonx) {
							logger.log(Level.SEVERE, "Exception", jsonx);
						}
						logger.log(Level.SEVERE, "Exception", e);
					}
				}

				else if ("generateqwcfile".equals(command)) {
					// A null password means generation failed. The filepath parameter and the
					// request scheme are passed straight to QBConfigUtil.
					String password = QBConfigUtil.getInstance().generateQBWCFile(request.getParameter("filepath"), request.getScheme());
					if(password != null) {
						returnValue.put("statusmessage", "success");
						returnValue.put("password", password);
					} else {
						try {
							returnValue.put("statusmessage","failed");
						} catch (JSONException jsonx) {
							logger.log(Level.SEVERE, "Exception", jsonx);
						}
					}

				}
				else if("saveAdditionalConfig".equals(command)) {
					// A missing or non-numeric timeZoneId throws, and the outer catch then reports
					// "failed".
					long timeZoneId = Long.parseLong(request.getParameter("timeZoneId"));
					QBConfigUtil.getInstance().saveQBTimeZoneId(timeZoneId);

					// 2 = detailed logging, 1 = basic logging
					if("true".equals(request.getParameter("detailedLogging"))) {
						QBConfigUtil.getInstance().saveLogLevel(2);
					} else {
						QBConfigUtil.getInstance().saveLogLevel(1);
					}
					returnValue.put("statusmessage","success");
				}
				else if("forceStopSync".equals(command)) {
					// Clears the started flag that viewLiveHistoryLog reports, inverted, as
					// isCompleted.
					QBLifecycleUtil.setStarted(false);
					returnValue.put("statusmessage","success");
				}
			}
		} catch (Exception e) {
			// Any exception not handled inside a branch turns the response into statusmessage
			// "failed".
			try {
				returnValue.put("statusmessage","failed");
			} catch (JSONException jsonx) {
				logger.log(Level.SEVERE, "Exception", jsonx);
			}
			logger.log(Level.SEVERE, "Exception", e);
			e.printStackTrace();
		}

		PrintWriter out = response.getWriter();
		out.print(returnValue.toString());
		out.close();
	}

	/**
	 * isAuthorized
	 * @param request 
	 * 
	 * @return boolean whether the user is authorized or not
	 * @throws Exception 
	 */
	private boolean isAuthorized(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Authorization is only this role check; no rule depends on the command or on the request.
		return ServiceDeskUtil.getInstance().isUserContainsRole(
				"SDAdmin");
	}

}

/*
 * Receives every v1 API call whatever its HTTP method. It authenticates the call, then picks the
 * module's executor class from the edition's properties file and constructs it by reflection. The
 * executor receives the request, and then its operation runs on INPUT_DATA and the path tokens.
 * The output is written as XML or JSON. A failure is answered as a Failed response, either with
 * the exception's own message or, for unexpected errors, logged and prefixed with "Operation
 * failed".
 */
package com.calvodex.servicedesk.sdpapi.servlet;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIAuthenticationUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIConstants;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIXMLUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * The SDP API, version 1 (/sdpapi/&lt;module&gt;/...): the call names its operation (OPERATION_NAME,
 * else its HTTP method), its input (INPUT_DATA) and its format (format=json, else XML); it is
 * authenticated by the technician key (TECHNICIAN_KEY), the logged-in session or, on
 * /sdpapi/auth, the user name and password (the answer is then the technician's key). The
 * module's executor (conf/api/SDPAPIModuleExecutors.properties: module=class; in the MSP edition
 * MSPSDPAPIModuleExecutors.properties) performs the
 * operation; its answer, or the failure, is written back.
 */
public class SDPAPIServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(SDPAPIServlet.class.getName());

	/**
	 * All four HTTP methods share process, so the method matters only as the default operation
	 * name.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		process(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		process(request, response);
	}

	@Override
	protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		process(request, response);
	}

	@Override
	protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		process(request, response);
	}

	private void process(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Only format=json (any case) selects JSON; anything else, including no format, leaves
		// null, which means XML.
		String format = "json".equalsIgnoreCase(request.getParameter("format")) ? "json" : null;
		String operationName = request.getParameter("OPERATION_NAME");
		if (operationName == null || operationName.trim().length() == 0) {
			// A blank OPERATION_NAME falls back to the HTTP method, such as GET or DELETE, which
			// the executor then maps to an operation.
			operationName = request.getMethod();
		}
		SDPAPIForm apiForm = new SDPAPIForm();
		apiForm.setApiVersion(1);
		apiForm.setOperationName(operationName);
		SDPAPIUtil apiUtil = SDPAPIUtil.getInstance();
		try {
			// When authentication answers false, processing stops here and nothing more is written
			// by this method.
			if (!SDPAPIAuthenticationUtil.getInstance().invokeApiAuthentication(request, response, apiForm, format)) {
				return;
			}
			String pathInfo = request.getPathInfo();
			// For /auth, the authentication step is the whole call, so no module executor runs.
			if (pathInfo != null && (pathInfo.equals("/auth") || pathInfo.startsWith("/auth/"))) {
				return;
			}
			String module = apiUtil.getModuleFromPath(pathInfo);
			// The MSP license selects its own executor file, and a path without a module or an
			// unmapped module is refused with a Failed answer.
			String executorClass = module == null ? null : (String) apiUtil.getModuleClassNamesMap(module, ServiceDeskUtil.isMSPLicense() ? SDPAPIConstants.MSP_MODULE_EXECUTORS_FILE : SDPAPIConstants.MODULE_EXECUTORS_FILE).get(module);
			if (executorClass == null) {
				throw new SDPAPIException("The module " + module + " is not supported by the API");
			}
			// Every executor class must have a public (String, Long) constructor; the technician
			// id is the one authentication stored on the form.
			SDPAPIModuleExecutor executor = (SDPAPIModuleExecutor) Class.forName(executorClass).getConstructor(String.class, Long.class)
					.newInstance(operationName, apiForm.getTechnicianID());
			// This must precede performOperation, because executors read the request's parameters
			// and locale texts from what it sets.
			executor.setHttpRequest(request);
			ArrayList<String> tokens = apiUtil.getURLTokenList(pathInfo);
			Object output = executor.performOperation(request.getParameter("INPUT_DATA"), tokens, format);
			// A DOM Document is serialised to XML text, and any other output is written as its
			// String.valueOf.
			String text = output instanceof Document ? SDPAPIXMLUtil.getInstance().toString((Document) output) : String.valueOf(output);
			apiUtil.writeOutputResponse(text, response, format == null ? "xml" : format, request.getHeader("requestFrom"));
		} catch (SDPAPIException e) {
			// SDPAPIException messages reach the caller unchanged and are not logged.
			send(apiUtil, e.getMessage(), operationName, response, format);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "SDP API call " + request.getRequestURI() + " " + operationName + " failed", e);
			// Exceptions without a message fall back to their toString, so the answer always names
			// the failure.
			send(apiUtil, "Operation failed: " + (e.getMessage() == null ? e.toString() : e.getMessage()), operationName, response, format);
		}
	}

	private static void send(SDPAPIUtil apiUtil, String message, String operationName, HttpServletResponse response, String format) throws IOException {
		try {
			apiUtil.sendErrorResponse("Failed", message, operationName, response, format);
		} catch (Exception e) {
			// A failure while writing the error response surfaces as an IOException from the
			// servlet method.
			throw new IOException(e);
		}
	}
}

package com.calvodex.servicedesk.sdpapi.executor;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The part of the SDP API (v1, /sdpapi/&lt;module&gt;/...) that serves one module: it performs the
 * operation the call names (OPERATION_NAME, or the HTTP method of a call that names none) on the
 * URL tokens after the module, with the call's INPUT_DATA, and answers the output text (XML, or
 * JSON when the format is json). A failure is thrown as an SDPAPIException.
 */
public abstract class SDPAPIModuleExecutor {

	protected static Logger logger = Logger.getLogger(SDPAPIModuleExecutor.class.getName());

	public static final String INVALID_OPERATION = "Invalid operation specified. Operation not performed.";

	protected String operationName;
	protected Long technicianID;
	protected HttpServletRequest httpRequest;
	protected ResourceBundle bnd;

	public SDPAPIModuleExecutor(String operationName, Long technicianID) {
		this.operationName = operationName;
		this.technicianID = technicianID;
	}

	/** The call the operation serves: its parameters and the texts of its locale. */
	public void setHttpRequest(HttpServletRequest httpRequest) throws Exception {
		this.httpRequest = httpRequest;
		this.bnd = ResourcesUtil.getInstance().getResourceBundle(httpRequest);
	}

	public String getOperationName() {
		return operationName;
	}

	/** Performs the operation; the answer is the text written back to the caller. */
	public abstract Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception;
}

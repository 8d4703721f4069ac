package com.adventnet.wms.webclient.util;

import com.adventnet.wms.webclient.communication.AjaxMessageObject;
import com.adventnet.wms.webclient.communication.AjaxResponse;

import java.util.Hashtable;

import javax.servlet.http.HttpServletResponse;

/**
 * A ajax util class. This file will provide the common methods used for a ajax call.
 */
public class AjaxUtil
{
	public static String getResponse(String module, Object obj) {
		AjaxResponse ajr = new AjaxResponse();
		ajr.add(new AjaxMessageObject(module, obj));
		return ajr.toString();
	}
	
	public static String getErrorResponse(String module, String errorMsg, Exception exp) {
		Hashtable error = new Hashtable();
		error.put("errorMessage", errorMsg);
		// Hashtable rejects null values, so a null errorMsg or a null exp
		// throws NullPointerException.
		error.put("exception", exp.getMessage() != null ? exp.getMessage() : exp.toString());
		AjaxResponse ajr = new AjaxResponse();
		ajr.add(new AjaxMessageObject(module, "error", error));
		return ajr.toString();
	}
	
	public static String getSuccessResponse(String module, String message) {
		Hashtable msg = new Hashtable();
		// A null message throws NullPointerException, since Hashtable rejects null values.
		msg.put("message", message);
		AjaxResponse ajr = new AjaxResponse();
		ajr.add(new AjaxMessageObject(module, "success", msg));
		return ajr.toString();
	}
	
	
	/**
	 * Any write failure is swallowed and reported only as false, so callers must check the result.
	 */
	public static boolean writeResponse(HttpServletResponse response, String str) {
		try {
			response.getOutputStream().print(str);
			return true;
		} catch (Exception exp) {
			return false;
		}
	}
}

package com.calvodex.sdpod.v3api.interfaces;

import com.calvodex.sdpod.v3api.message.EntityMessages;

/**
 * What the API's handlers ask of the edition's API settings: the text of a status code of the
 * API (sdp.api.errorcode.CODE of the resources).
 */
public class ApiInterfaceUtil {

	private static final ApiInterfaceUtil INSTANCE = new ApiInterfaceUtil();

	public static ApiInterfaceUtil getApiInterfaceImpl() {
		return INSTANCE;
	}

	public String getMessageForErrorCode(int code) {
		return EntityMessages.localize("sdp.api.errorcode." + code);
	}
}

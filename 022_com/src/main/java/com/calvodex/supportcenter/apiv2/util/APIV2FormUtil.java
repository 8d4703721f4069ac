package com.calvodex.supportcenter.apiv2.util;

import com.calvodex.supportcenter.apiv2.framework.RequestWrapper;

import java.util.Map;

/** Turns the input of an API v2 call into the request its executor works on. */
public class APIV2FormUtil {

	private static final APIV2FormUtil INSTANCE = new APIV2FormUtil();

	public static APIV2FormUtil getInstance() {
		return INSTANCE;
	}

	public RequestWrapper loadMapToRequestWrapper(Map inputMap) {
		return new RequestWrapper(inputMap);
	}
}

package com.calvodex.servicedesk.sdpapi.util;

/**
 * Constants of the SDP API (v1): the element that holds a call's input and output fields, and the
 * file of the module executors (conf/api).
 */
public class SDPAPIConstants {
	public static final String DETAILS = "Details";
	public static final String MODULE_EXECUTORS_FILE = "SDPAPIModuleExecutors.properties";
}

package com.calvodex.servicedesk.sdpapi.util;

/**
 * Constants of the SDP API (v1): the element that holds a call's input and output fields, and the
 * files of the module executors (conf/api): the MSP edition's API has its own.
 */
public class SDPAPIConstants {
	public static final String DETAILS = "Details";
	public static final String MODULE_EXECUTORS_FILE = "SDPAPIModuleExecutors.properties";
	public static final String MSP_MODULE_EXECUTORS_FILE = "MSPSDPAPIModuleExecutors.properties";
}

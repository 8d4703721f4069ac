/*
 * Defines the string names of API entities as constants; the request-notes code passes them as the
 * entity name in API calls and uses them as the key under which a fetched entity's JSON object is
 * read.
 */
package com.calvodex.sdpod.v3api.utils;

/**
 * Fields of an interface are implicitly public static final, so the modifiers written on each
 * constant below add nothing.
 */
public interface EntityNameConstants {
	public static final String REQUEST = "request";
	/**
	 * REQUESTTEMPLATE and REQUEST_TEMPLATE hold different strings (with and without an
	 * underscore), so the constant chosen decides the exact name used.
	 */
	public static final String REQUESTTEMPLATE = "requesttemplate";
	public static final String LEVEL = "level";
	public static final String MODE = "mode";
	public static final String CATEGORY = "category";
	/**
	 * QUEUE holds the same string as GROUP, so the two are equal by value and cannot be told apart
	 * in a comparison or map lookup.
	 */
	public static final String QUEUE = "group";
	public static final String SUBCATEGORY = "subcategory";
	public static final String ITEM = "item";
	public static final String IMPACT = "impact";
	public static final String URGENCY = "urgency";
	public static final String PRIORITY = "priority";
	public static final String STATUS = "status";
	public static final String REQUEST_TYPE = "requesttype";
	public static final String SITE = "site";
	public static final String SLA = "sla";
	public static final String USER = "user";
	public static final String DEPARTMENT = "department";
	public static final String TECHNICIAN = "technician";
	public static final String REQUESTER = "requester";
	public static final String RULE = "rule";
	public static final String SERVICE_CATEGORY = "service_category";
	public static final String GROUP = "group";
	public static final String REQUEST_NOTE = "request_note";
	public static final String REQUEST_TEMPLATES = "request_templates";
	public static final String REQUEST_TEMPLATE = "request_template";
	public static final String REQUEST_TEMPLATE_REQUEST = "request_template_request";
	public static final String PLACEHOLDER = "placeholder";
    public static final String LIFECYCLE = "lifecycle";
    public static final String LIFECYCLE_DRAFT = "lifecycle_draft";
	public static final String TRANSITION = "transition";
	public static final String TRANSITION_DRAFT = "transition_draft";
	public static final String NODE = "node";
	public static final String WFRULE = "wfrule";
	public static final String WFACTION = "wfaction";
	public static final String WF_NOTIFICATION_ACTION = "wfnotificationaction";
	public static final String UDF_FIELD    = "udf_field";
}

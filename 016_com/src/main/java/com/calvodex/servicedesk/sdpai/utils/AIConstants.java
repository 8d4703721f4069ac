/*
 * Shared constants for the AI feature. They hold module and action names that match AI_Module
 * columns, v3 API entity names passed to Entity.getByName and SDPAPIUtil.invokeAPICall, and
 * training job names and operation labels.
 */
package com.calvodex.servicedesk.sdpai.utils;

public class AIConstants {

	
	public static final long STRING_MAX_LENGTH = 100000;
	public static final String INITIAL_TRAINIG = "initial training";
	/**
	 * Name given to the jobs and beans that AIConfigUtil creates.
	 */
	public static final String DEFAULT_TRAINING = "default training";
	public static final String MODULE_REQUEST = "request";
	public static final String MODULE_GENERAL = "general";
	/**
	 * The ACTION_* group and the *_PREDICTION group hold the same four strings, so either name
	 * yields the same value.
	 */
	public static final String ACTION_CATEGORIZATION = "categoryprediction";
	public static final String ACTION_TEMPLATE_PREDICTION = "templateprediction";	
	public static final String ACTION_REOPEN_PREDICTION = "reopenprediction";
	public static final String ACTION_APPROVAL_PREDICTION = "approvalprediction";

	public static final String CATEGORY_PREDICTION = "categoryprediction";
	public static final String TEMPLATE_PREDICTION = "templateprediction";
	public static final String REOPEN_PREDICTION = "reopenprediction";
	public static final String APPROVAL_PREDICTION = "approvalprediction";
	
	public static final String OPERATION_REQUEST_CATEGORIZATION = "requestcategory";
	public static final String OPERATION_REQUEST_TEMPLATE_PREDICTION = "requesttemplate";	
	
	/**
	 * ENTITY_TRAINING_JOB equals the literal that AIConfigUtil passes to Entity.getByName in
	 * addInitialTraining.
	 */
	public static final String ENTITY_MODULE = "zia_module"; 
	public static final String ENTITY_TRAINING_JOB = "zia_training_job";
	public static final String ENTITY_ZIAMODEL = "zia_model";
	public static final String ENTITY_ZIADEFAULTMODEL = "zia_default_model";
	public static final String ENTITY_SDPAI = "sdpai";
	public static final String ENTITY_WOSUGGESTION = "wosuggestion";
	public static final String ENTITY_WODISCARDDETAILS = "wodiscarddetail";
	public static final String ENTITY_TRAINING_DETAIL = "zia_training_detail";
	public static final String ENTITY_ZIAACTION = "zia_action";
	public static final String ENTITY_GETZIASCOPE = "getziascope";
	public static final String ENTITY_APPROVALPREDICTION = "zia_approval_prediction";
	/**
	 * These labels are upper case, while AITrainingTask passes a lower-case "create" literal to
	 * AITrainingUtil.
	 */
	public static final String JOB_OPERATION_CREATE = "CREATE";
	public static final String JOB_OPERATION_UPDATE = "UPDATE";
}

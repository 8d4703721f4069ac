/*
 * Holds the string tags that name field types for the API framework. They come in groups: plain
 * value kinds, referenced entities prefixed ReferEntity_, whole entities prefixed Entity_,
 * allowed-value lists prefixed AllowedValues_, and arrays prefixed ArrayOf_. Nothing is computed
 * here. Callers store or compare these values, so each tag is only as distinct as its exact text.
 */
package com.calvodex.servicedesk.sdpapi.v2.framework;

/**
 * Each String field here is a compile-time constant, so Java copies its value into every class
 * that reads it. After changing a value, recompile those classes, or they keep the old text.
 */
public class SDPAPIFieldTypeConstants
{
	/*--------------------------------------*\
		BASIC FIELDS
	\*--------------------------------------*/
	
	public static final String SUB_SECTION = "Sub_Section";
	public static final String PERCENTAGE = "Percentage";
	/**
	 * Typed Object rather than String, so it is not a compile-time constant, and a caller needs a
	 * cast to use it as a String. Calling equals with a String tag still compares by text.
	 */
	public static final Object OBJECT = "Object";
	public static final String DATETIME = "DateTime";
	public static final String DOUBLE = "Double";
	public static final String STRING = "String";
	public static final String RTA = "RichTextArea";
	public static final String INTEGER = "Integer";
	public static final String BOOLEAN = "Boolean";
	public static final String STRING_ARRAY = "String_Array";
	public static final String NUMERIC_ARRAY = "Numeric_Array";
	public static final String UDF_FIELDS = "UDF_Fields";
	public static final String SUB_ENTITY = "Sub_Entity";
	public static final String UNIQUE = "Unique";

	/*--------------------------------------*\
		REFERENTITY
	\*--------------------------------------*/

	public static final String STATUS = "ReferEntity_Status";
	public static final String PRIORITY = "ReferEntity_Priority";
	/**
	 * The Deprecated mark only makes the compiler warn at each use; the value still works.
	 * SUPPORT_GROUP_ARRAY carries its own separate ArrayOf_ tag.
	 */
	@Deprecated
	public static final   String SUPPORT_GROUP="ReferEntity_SupportGroup";
	public static final   String USER="ReferEntity_User";
	public static final   String TECHNICIAN="ReferEntity_Technician";
	public static final   String TASKTYPE="ReferEntity_TaskType";
	public static final   String TASK_MODULE="ReferEntity_TaskModule";
	public static final   String TOPIC="ReferEntity_SolutionTopic";
	public static final   String USER_GROUP="ReferEntity_UserGroup";
	public static final String SOLUTION_STATUS = "ReferEntity_SolutionStatus";
	public static final String SITE = "ReferEntity_Site";
	public static final String SITE_GROUP = "ReferEntity_Site_Group";
	public static final String SITE_GROUP_TECHNICIAN = "ReferEntity_Site_Group_Technician";
	public static final String SITE_TECHNICIAN = "ReferEntity_Site_Technician";
	public static final String CATEGORY ="ReferEntity_Category";
	public static final String SUBCATEGORY ="ReferEntity_Subcategory";
	public static final String ITEM ="ReferEntity_Item";
	public static final String URGENCY ="ReferEntity_Urgency";
	public static final String IMPACT ="ReferEntity_Impact";
	public static final String DEPARTMENT ="ReferEntity_Department";
	public static final String CHANGE_TYPE ="ReferEntity_ChangeType";
	public static final String APPROVAL_STATUS ="ReferEntity_ApprovalStatus";
	public static final String CHANGE_RISK ="ReferEntity_ChangeRisk";
	/**
	 * Differs from CHANGE_REASONFORCHANGE only in the case of one letter (ReasonForChange versus
	 * ReasonforChange). String.equals is case-sensitive, so the two tags never match each other.
	 */
	public static final String CHANGE_REASON_FOR_CHNAGE ="ReferEntity_ReasonForChange";
	public static final String CHANGE_STAGE ="ReferEntity_ChangeStage";
	public static final String CHANGE_STATUS ="ReferEntity_ChangeStatus";
	public static final String CHANGE_WORKFLOW ="ReferEntity_ChangeWorkflow";
	public static final String CHANGE_TEMPLATE ="ReferEntity_ChangeTemplate";
	public static final String CHANGE_CLOSURECODE ="ReferEntity_ChangeClosureCode";
	public static final String CHANGE_REASONFORCHANGE="ReferEntity_ReasonforChange";
	/**
	 * Holds the same text as SERVICES_AFFECTED, so code that compares by value cannot tell the two
	 * apart.
	 */
	public static final String CHANGE_SERVICESAFFECTED="ReferEntity_ServicesAffected";
	/**
	 * These Entity_ tags are separate from the ReferEntity_ ones with similar names. For example,
	 * REQUEST (Entity_Request) and REQUEST_ENTITY (ReferEntity_Request) are different values.
	 */
	public static final String CHANGE="Entity_Change"; 
	public static final String PROBLEM="Entity_Problem"; 
	public static final String REQUEST="Entity_Request";
	public static final String PROJECT = "Entity_Project"; 
	public static final String MILESTONE = "Entity_Milestone"; 
	public static final String TASK = "Entity_Task"; 
	public static final String SOLUTION = "Entity_Solution"; 
	public static final String ATTACHMENT = "Entity_Attachment";
	public static final String ALL_REQUEST ="Entity_ALL_Request"; 
	public static final String PROJECT_STATUS ="ReferEntity_ProjectStatus"; 
	public static final String PROJECT_TYPE ="ReferEntity_ProjectType"; 
	public static final String PROJECT_ROLE ="ReferEntity_ProjecRole";
	public static final String PROJECT_TEMPLATE ="ReferEntity_Project_Template";
	public static final String MILESTONE_TEMPLATE ="ReferEntity_Milestone_Template";
	public static final String TASK_TEMPLATE ="ReferEntity_Task_Template";
	public static final String REQUEST_TEMPLATE ="ReferEntity_Request_Template";
	public static final String PROJECT_OWNER ="ReferEntity_ProjectOwner";
	public static final String TIME ="ReferEntity_Time";
	public static final String APP_DETAILS	="ReferEntity_AppDetails";
	/**
	 * Uses the AllowedValues_ prefix rather than ReferEntity_, as SOLUTION_REQUEST_ASSOCTYPE does.
	 */
	public static final String CUSTOM_FILTER	="AllowedValues_CustomFilter";
	/**
	 * The lowercase letter after the prefix is part of the tag. A case-sensitive comparison with a
	 * capitalised spelling such as ReferEntity_TechAvailabilityStatus would not match.
	 */
	public static final String TECH_AVAILABILITY_STATUS = "ReferEntity_techAvailabilityStatus";
	public static final String SOLUTION_REQUEST_ASSOCTYPE ="AllowedValues_Solution_Request_Assoctype";
	public static final String CHAT="Entity_Chat";
	public static final String REQUEST_SLA="ReferEntity_Request_SLA";
	public static final String SERVICE_CATEGORY="ReferEntity_Service_Category";
	public static final String MODE="ReferEntity_Mode";
	public static final String LEVEL="ReferEntity_Level";
	public static final String ONHOLD_SCHEDULER="ReferEntity_Onhold_Scheduler";
	public static final String REQUEST_ENTITY="ReferEntity_Request";
	public static final String SUPPORT_GROUP_ARRAY="ArrayOf_SupportGroup";
	public static final String USER_GROUP_ARRAY="ArrayOf_UserGroup";
	public static final String SERVICES_AFFECTED="ReferEntity_ServicesAffected";
	public static final String REQUEST_CLOSURE_CODE="ReferEntity_RequestClosureCode";
	public static final String REQUEST_USER="ReferEntity_RequestUser";
	public static final String ASSETS="ReferEntity_Assets";
	/**
	 * As with TECH_AVAILABILITY_STATUS, the lowercase requesttype must be matched exactly;
	 * ReferEntity_RequestType is a different string.
	 */
	public static final String REQUEST_TYPE = "ReferEntity_requesttype";
	/**
	 * Carries no prefix, like the basic types at the top.
	 */
	public static final String EMAIL="Email";
	/**
	 * Typed Object like OBJECT, so it is not inlined as a compile-time constant.
	 */
	public static final Object REQUEST_APPROVERS="ReferEntity_RequestApprovers";
	public static final String ORG_ROLES="ReferEntity_OrgRoles";
}

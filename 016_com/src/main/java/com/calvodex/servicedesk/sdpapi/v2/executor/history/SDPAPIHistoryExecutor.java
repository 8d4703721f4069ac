/*
 * Returns the change history of a parent entity: a task, milestone, project, request, colour
 * settings, global personalization or Zia configuration. With no parent entity, it returns recent
 * updates instead. getSubmitAction chooses an action name from the parent entity, and
 * getClientToServerParamMappings names the ID attribute that each parent supplies.
 * performOperation checks that some ID is present, then invokeServerLogic runs commonExecute,
 * which dispatches on the submitaction parameter and applies a role check per entity. The results
 * come back as request attributes (list_info, StatusMessage, HistoryDetails) and are copied onto
 * apiForm.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.history;

import com.adventnet.servicedesk.helpdesk.util.RequestHistoryUtils;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.handlerimpl.GlobalPersonalizeHandler;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.util.MileStoneUtil;
import com.calvodex.servicedesk.project.util.ProjectHistoryUtils;
import com.calvodex.servicedesk.project.util.ProjectUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDPAPIHistoryExecutor extends SDPAPIV2ModuleExecutor {

	private static final Logger LOGGER = Logger.getLogger(SDPAPIHistoryExecutor.class.getName());
	private static MessageUtil messageUtil = MessageUtil.getInstance();

	public SDPAPIHistoryExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	@Override
	public Map getFieldTypeMap() throws Exception {
		Map attributeToType = new HashMap();
		attributeToType.put("id", "Integer");
		attributeToType.put("by", "ReferEntity_User");
		attributeToType.put("time", "DateTime");
		attributeToType.put("projects", "Entity_Project");
		attributeToType.put("milestones", "Entity_Milestone");
		attributeToType.put("tasks", "Entity_Task");
		attributeToType.put("operation", "String");
		attributeToType.put("requests", "Entity_ALL_Request");
		attributeToType.put("color_settings", "Entity_Color_settings");
		attributeToType.put("global_personalization", "Entity_Global_Persoanlization");
		attributeToType.put("ziaconfigurations", "Entity_Zia_configurations");
		return attributeToType;
	}

	/**
	 * The keys are the same parent entity names used in getSubmitAction. The values are the exact
	 * attribute names that performOperation looks for; for example, "tasks" gives "TASKID".
	 */
	@Override
	public Map getClientToServerParamMappings(){
		HashMap clientToServerParamMap = new HashMap();
		clientToServerParamMap.put("tasks", "TASKID");
		clientToServerParamMap.put("milestones", "milestoneid");
		clientToServerParamMap.put("projects", "projectid");
		clientToServerParamMap.put("requests", "requestid");
		clientToServerParamMap.put("color_settings", "color_settingsid");
		clientToServerParamMap.put("global_personalization", "personalizeid");
		clientToServerParamMap.put("ziaconfigurations", "ziaid");
		return clientToServerParamMap;
	}

	public String[] getDefaultFields() {
		// These fields are returned when the caller does not select any.
		String[] defaultFields = {"id", "by", "time", "diff", "operation"};
		return defaultFields;
	}

	@Override
	public String getSingularModuleName() throws Exception{
		return "history";
	}

	/**
	 * With no parent entity, the action is "viewRecentUpdates". Otherwise the map is looked up;
	 * for example, parent "milestones" gives "viewMilestoneHistory". A parent not in the map gives
	 * null.
	 */
	@Override
	public String getSubmitAction() throws Exception
	{
		Map moduleHistoryRoutes = new HashMap<>();
		moduleHistoryRoutes.put("tasks", "viewTaskHistory");
		moduleHistoryRoutes.put("milestones", "viewMilestoneHistory");
		moduleHistoryRoutes.put("projects", "viewProjectHistory");
		moduleHistoryRoutes.put("requests", "viewRequestHistory");
		moduleHistoryRoutes.put("color_settings", "viewColorSettingsHistory");
		moduleHistoryRoutes.put("global_personalization", "viewGlobalPersonalizationHistory");
		moduleHistoryRoutes.put("ziaconfigurations", "viewZiaConfigurationsHistory");
		if (apiForm.getParentEntity() == null) {
			return "viewRecentUpdates";
		}
		return (String) moduleHistoryRoutes.get(apiForm.getParentEntity());
	}

	/**
	 * returnTo starts as "TaskHistory". It keeps that value when submitaction matches no branch,
	 * and also when a role check fails. A failed role check records an authorization error on
	 * apiForm instead of calling any history utility.
	 */
	public String commonExecute(SDRequestWrapper request) throws Exception
	{
		String submit = request.getParameter("submitaction");
		String returnTo = "TaskHistory";
		if ("viewTaskHistory".equals(submit))
		{
			returnTo = TaskUtils.getInstance().getTaskHistory(request);
		}
		else if("viewMilestoneHistory".equals(submit))
		{
			returnTo = MileStoneUtil.getInstance().viewMileStoneHistory(request);
		}
		else if ("viewProjectHistory".equals(submit))
		{
			returnTo = ProjectUtil.getInstance().viewProjectHistory(request);
		}
		else if ("viewRecentUpdates".equals(submit))
		{
			returnTo = ProjectHistoryUtils.getInstance().getRecentUpdtesMap(request);
		}
		else if ("viewRequestHistory".equals(submit))
		{
			// Viewing request history needs three things: the ViewRequests role, a requestid
			// parameter, and access to that request. Because && stops at the first false test, the
			// id is parsed with new Long only after the null check passes. A non-numeric id would
			// throw NumberFormatException.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests") && (request.getParameter("requestid") != null) && (WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(request.getParameter("requestid")))))
			{
				returnTo = RequestHistoryUtils.getInstance().viewRequestHistory(request);
			}
			else {
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.header.autherror"));
			}
		}
		else if ("viewColorSettingsHistory".equals(submit)) {
			// Either SDAdmin or HelpdeskConfig is enough to view colour settings history.
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !ServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig")) {
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.header.autherror"));
			}
			else {
				returnTo = ServiceDeskUtil.getInstance().viewColorSettingsHistory(request);
			}
		}
		else if ("viewGlobalPersonalizationHistory".equals(submit)) {
			// SDAdmin is enough on its own. A HelpdeskConfig user passes only if
			// canHelpDeskAdminConfigure accepts the personalizeid attribute, which is cast to
			// Long. For an SDAdmin the handler is never called, because evaluation stops early.
			if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && !(ServiceDeskUtil.getInstance().isUserContainsRole("HelpdeskConfig") && GlobalPersonalizeHandler.canHelpDeskAdminConfigure((Long) request.getAttribute("personalizeid")))) {
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.header.autherror"));
			}
			else {
				returnTo = ServiceDeskUtil.getInstance().viewGlobalPersonalizationHistory(request);
			}
		}
		else if ("viewZiaConfigurationsHistory".equals(submit)) {
			// Zia configuration history is open only to SDAdmin; HelpdeskConfig is not accepted
			// here.
			if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				returnTo = ServiceDeskUtil.getInstance().viewZiaConfigurationsHistory(request);
			}
			else {
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.header.autherror"));
			}
		}
		return returnTo;
	}

	public Object performOperation() throws SDPAPIException, Exception {
		SDRequestWrapper sdRequest = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
		// The request is rejected only when all seven ID attributes are null and the action is not
		// "viewRecentUpdates". These attribute names are the values from
		// getClientToServerParamMappings. getSubmitAction is evaluated only when every ID is
		// absent.
		if(sdRequest.getAttribute("TASKID") == null && sdRequest.getAttribute("milestoneid") == null && sdRequest.getAttribute("projectid") == null && sdRequest.getAttribute("requestid") == null && sdRequest.getAttribute("color_settingsid") == null && sdRequest.getAttribute("personalizeid") == null && sdRequest.getAttribute("ziaid") == null && !"viewRecentUpdates".equals(this.getSubmitAction())) {
			apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.api.history.assocentity.notfound"));
			return null;
		}
		// This attribute is set only on requests that pass the check, before commonExecute runs.
		sdRequest.setAttribute("getAsJson", "true");
		invokeServerLogic(sdRequest);
		return null;
	}

	private void invokeServerLogic(SDRequestWrapper sdRequest) throws Exception {
		this.commonExecute(sdRequest);
		// List info is copied only when the history utility has set it.
		if(sdRequest.getAttribute("list_info")!=null){
			apiForm.setListInfoJson((JSONObject) sdRequest.getAttribute("list_info"));
		}
		// The status is read from the request after commonExecute has run. This happens in every
		// case, including when a role check has already added an error status.
		apiForm.addOperationStatus("0", (com.calvodex.servicedesk.framework.form.StatusMessageForm) sdRequest.getAttribute("StatusMessage"));
		// The history array is cast from the attribute and added to the output under the key
		// "history".
		JSONArray historyArr = (JSONArray) sdRequest.getAttribute("HistoryDetails");
		apiForm.addOutput("history",historyArr);
	}
}

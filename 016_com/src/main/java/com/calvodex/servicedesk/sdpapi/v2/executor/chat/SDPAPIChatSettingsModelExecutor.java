/*
 * Handles the chat settings API for two operation names, "add" and "GET_ALL", and either one works
 * only for a service desk admin. performOperation turns the first entity input into a request
 * wrapper and hands it to invokeServerLogic. That method puts the settings object and a status
 * message on apiForm. performOperation itself returns null, because the results reach the caller
 * through apiForm.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.chat;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;
import com.calvodex.servicedesk.utils.ChatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDPAPIChatSettingsModelExecutor extends SDPAPIV2ModuleExecutor {

	private static Logger logger = Logger.getLogger(SDPAPIChatSettingsModelExecutor.class.getName());
	private static MessageUtil messageUtil = MessageUtil.getInstance();
	private static ChatUtil chatUtil = ChatUtil.getInstance();

	public SDPAPIChatSettingsModelExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	public Object performOperation() throws SDPAPIException, Exception {
		// The result is null because every output and status is written to apiForm inside
		// invokeServerLogic.
		SDRequestWrapper sdRequest = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0), apiForm);
		invokeServerLogic(apiForm, sdRequest);
		return null;
	}

	public String[] getDefaultFields() {
		String[] defaultFields = {};
		return defaultFields;
	}

	/**
	 * Only "add" has required inputs. For any other operation name, such as "GET_ALL", the
	 * returned list is empty.
	 */
	public List getMandatoryInputFields() throws Exception {
		List mandatoryFields = new ArrayList();
		if ("add".equals(apiForm.getOperationName())) {
			mandatoryFields.add("is_enabled");
			mandatoryFields.add("wait_time");
			mandatoryFields.add("transfer_message");
			mandatoryFields.add("missed_message");
			mandatoryFields.add("welcome_message");
			mandatoryFields.add("include_exclude_criteria");
		}
		return mandatoryFields;
	}

	/**
	 * The framework uses these type names to read the input. wait_time is read as an Integer, the
	 * site, technician and group lists as String_Array, and chat_req_template as a reference to a
	 * request template.
	 */
	@Override
	public Map getFieldTypeMap() throws Exception {
		Map attributeToType = new HashMap();
		attributeToType.put("welcome_message", "String");
		attributeToType.put("is_enabled", "String");
		attributeToType.put("exclude_include_sites", "String_Array");
		attributeToType.put("wait_time", "Integer");
		attributeToType.put("auto_req_creation", "String");
		attributeToType.put("chat_req_template", "ReferEntity_Request_Template");
		attributeToType.put("new_req_chat_enabled", "String");
		attributeToType.put("transfer_message", "String");
		attributeToType.put("missed_message", "String");
		attributeToType.put("exclude_include_technicians", "String_Array");
		attributeToType.put("exclude_include_groups", "String_Array");
		attributeToType.put("is_ext_chat_enabled", "String");
		attributeToType.put("include_exclude_criteria", "String");
		return attributeToType;
	}

	/**
	 * Returning true tells the base executor to skip its module ID check for this module.
	 */
	public boolean skipModuleIDCheck() throws Exception {
		return true;
	}

	private void invokeServerLogic(SDPAPIForm apiForm, SDRequestWrapper sdRequest) throws Exception {

		logger.log(Level.INFO, "Inside SDPAPIChatSettingsModelExecutor ");
		List paramsList = new LinkedList();
		SDResourceBundle bnd = new SDResourceBundle(apiForm.getTechnicianID());
		// The label is looked up in the calling technician's resource bundle. It fills the success
		// message of both operations.
		paramsList.add(bnd.getString("chat.settings"));

		// Any operation name other than "add" or "GET_ALL" matches neither block, so the form gets
		// no output and no status.
		if ("add".equals(apiForm.getOperationName())) {
			if(HdServiceDeskUtil.getInstance().isSDAdmin()) {
				JSONArray inputData = apiForm.getEntityInputArray();
				// The whole entity input array is passed on, not only the first map. The JSON that
				// comes back is written as the response output.
				JSONObject chatSettingsObj = chatUtil.addChatSettings(inputData,apiForm.getTechnicianID());
				apiForm.addOutput(chatSettingsObj);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.updated.success", paramsList));
			}
			else {
				// For a non-admin, nothing is saved and only the authorization error status is
				// recorded.
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
			}
		}

		if ("GET_ALL".equals(apiForm.getOperationName())) {
			if(HdServiceDeskUtil.getInstance().isSDAdmin()) {
				JSONObject chatSettingObj = chatUtil.getChatSettingsObj();
				apiForm.setListInfoRequired(false);
				apiForm.addOutput(chatSettingObj);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", paramsList));
			}
			else
			{
				// List info is switched off in both GET_ALL branches, so the response carries none
				// whether or not the admin check passes.
				apiForm.setListInfoRequired(false);
				apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
			}
		}
	}
}

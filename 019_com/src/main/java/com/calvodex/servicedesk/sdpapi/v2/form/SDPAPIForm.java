package com.calvodex.servicedesk.sdpapi.v2.form;

import com.adventnet.client.view.web.ViewContext;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.SDHttpRequestWrapper;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIResponseConstructor;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One call of the SDP API (v2): what is asked (operation, entity, ids, input), who asks, and what
 * comes back (outputs and the status messages of each entity operation).
 */
public class SDPAPIForm {

	private String operationName;
	private String sophisticatedOperation;
	private String entity;
	private Long entityID;
	private String entityIDs;
	private String parentEntity;
	private Long parentEntityID;
	private String grandParent;
	private Long grandParentId;
	private JSONArray entityInputArray;
	private JSONObject apiInputData;
	private JSONObject listInfoJson;
	private boolean listInfoRequired = true;
	private boolean multipartResponse;
	private final List<String> fieldsRequired = new ArrayList<String>();
	private final List<String> responseIncludes = new ArrayList<String>();
	private int apiVersion = 3;
	private String userName;
	private String password;
	private Long technicianID;
	private final List<String> authenticationResponseKeys = new ArrayList<String>();
	private ViewContext viewContext;
	private SDHttpRequestWrapper httpWrapper;
	private Object entityForm;
	private final List<File> fileUploads = new ArrayList<File>();
	private SDPAPIV2ModuleExecutor moduleExecutor;
	private String failedEntityAttribute;
	private boolean forMoveRequest;
	private boolean systemUser;
	private boolean fromApproval;
	private String approvalKey;
	private boolean validationSkipped;
	private final Map<String, List<StatusMessageForm>> operationalStatus = new LinkedHashMap<String, List<StatusMessageForm>>();
	private final List<JSONObject> outputs = new ArrayList<JSONObject>();
	private final Map<String, Object> namedOutputs = new LinkedHashMap<String, Object>();
	private JSONObject outputJson;

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public void setSophisticatedOperation(String sophisticatedOperation) {
		this.sophisticatedOperation = sophisticatedOperation;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public Long getEntityID() {
		return entityID;
	}

	public void setEntityID(Long entityID) {
		this.entityID = entityID;
	}

	public void setEntityIDs(String entityIDs) {
		this.entityIDs = entityIDs;
	}

	public String getParentEntity() {
		return parentEntity;
	}

	public void setParentEntity(String parentEntity) {
		this.parentEntity = parentEntity;
	}

	public Long getParentEntityID() {
		return parentEntityID;
	}

	public void setParentEntityID(Long parentEntityID) {
		this.parentEntityID = parentEntityID;
	}

	public String getGrandParent() {
		return grandParent;
	}

	public void setGrandParent(String grandParent) {
		this.grandParent = grandParent;
	}

	public void setGrandParentId(Long grandParentId) {
		this.grandParentId = grandParentId;
	}

	public JSONArray getEntityInputArray() {
		return entityInputArray;
	}

	public void setEntityInputArray(JSONArray entityInputArray) {
		this.entityInputArray = entityInputArray;
	}

	/** The index-th input entity as a map of its attributes (nested objects stay JSON). */
	public Map getEntityInputMap(int index) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (entityInputArray != null && index < entityInputArray.length()) {
			JSONObject input = entityInputArray.optJSONObject(index);
			if (input != null) {
				Iterator keys = input.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					map.put(key, input.get(key));
				}
			}
		}
		return map;
	}

	public JSONObject getAPIInputData() {
		return apiInputData;
	}

	public void setAPIInputData(JSONObject apiInputData) {
		this.apiInputData = apiInputData;
	}

	public JSONObject getListInfoJson() {
		return listInfoJson;
	}

	public void setListInfoJson(JSONObject listInfoJson) {
		this.listInfoJson = listInfoJson;
	}

	public void setListInfoRequired(boolean listInfoRequired) {
		this.listInfoRequired = listInfoRequired;
	}

	public void setIsMultipartResponse(boolean multipartResponse) {
		this.multipartResponse = multipartResponse;
	}

	public List getFieldsRequired() {
		return fieldsRequired;
	}

	public void addFieldsRequired(String field) {
		fieldsRequired.add(field);
	}

	public void addResponseInclude(String include) {
		responseIncludes.add(include);
	}

	/** The API version of the call: 1 (/sdpapi), 2, or 3 (the default: the v3 executors). */
	public int getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(int apiVersion) {
		this.apiVersion = apiVersion;
	}

	public boolean isV2Api() {
		return apiVersion == 2;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getTechnicianID() {
		return technicianID;
	}

	public void setTechnicianID(Long technicianID) {
		this.technicianID = technicianID;
	}

	/** Adds the resource key of an authentication failure. */
	public void setAuthenticationResponseKey(String key) {
		authenticationResponseKeys.add(key);
	}

	public List getAuthenticationResponseKeys() {
		return authenticationResponseKeys;
	}

	public ViewContext getViewContext() {
		return viewContext;
	}

	public void setViewContext(ViewContext viewContext) {
		this.viewContext = viewContext;
	}

	public SDHttpRequestWrapper getHttpWrapper() {
		return httpWrapper;
	}

	public HttpServletRequest getHttpRequest() {
		return httpWrapper;
	}

	public Object getEntityForm() {
		return entityForm;
	}

	public List getFileUploads() {
		return fileUploads;
	}

	public SDPAPIV2ModuleExecutor getModuleExecutor() {
		return moduleExecutor;
	}

	public void setModuleExecutor(SDPAPIV2ModuleExecutor moduleExecutor) {
		this.moduleExecutor = moduleExecutor;
	}

	public void setFailedEntityAttribute(String failedEntityAttribute) {
		this.failedEntityAttribute = failedEntityAttribute;
	}

	/** The call moves a request (e.g. to another helpdesk). */
	public boolean getForMoveRequest() {
		return forMoveRequest;
	}

	public void setForMoveRequest(boolean forMoveRequest) {
		this.forMoveRequest = forMoveRequest;
	}

	/** The call is made by the system user rather than by a technician. */
	public boolean getSystemUser() {
		return systemUser;
	}

	public void setSystemUser(boolean systemUser) {
		this.systemUser = systemUser;
	}

	/** The call is an approval action, authorized by the approval key of the mail. */
	public void setFromApproval(boolean fromApproval) {
		this.fromApproval = fromApproval;
	}

	public void setApprovalKey(String approvalKey) {
		this.approvalKey = approvalKey;
	}

	/** Skips the validation of the input for this call. */
	public void noValidation() {
		validationSkipped = true;
	}

	/**
	 * Adds the status of the operation on the input entity at the given index ("0" for the first);
	 * none (the action code gave none) adds nothing.
	 */
	public void addOperationStatus(String index, StatusMessageForm status) {
		if (status == null) {
			return;
		}
		List<StatusMessageForm> list = operationalStatus.get(index);
		if (list == null) {
			list = new ArrayList<StatusMessageForm>();
			operationalStatus.put(index, list);
		}
		list.add(status);
	}

	/** The status messages by index of the input entity. */
	public Map getOperationalStatus() {
		return operationalStatus;
	}

	public void addOutput(JSONObject output) {
		outputs.add(output);
	}

	public void addOutput(String name, JSONObject output) {
		namedOutputs.put(name, output);
	}

	public void addOutput(String name, JSONArray output) {
		namedOutputs.put(name, output);
	}

	/** The outputs that hold the response's keys themselves (e.g. {"custom_schedules": [...]}). */
	public List<JSONObject> getOutputs() {
		return outputs;
	}

	/** The outputs under their names (e.g. "profile_pic"). */
	public Map<String, Object> getNamedOutputs() {
		return namedOutputs;
	}

	public String getFailedEntityAttribute() {
		return failedEntityAttribute;
	}

	public boolean isListInfoRequired() {
		return listInfoRequired;
	}

	public boolean getIsMultipartResponse() {
		return multipartResponse;
	}

	public void setHttpWrapper(SDHttpRequestWrapper httpWrapper) {
		this.httpWrapper = httpWrapper;
	}

	public void setOutputJson(JSONObject outputJson) {
		this.outputJson = outputJson;
	}

	/** The response SDPAPIResponseConstructor made of the call; made now when it made none yet. */
	public JSONObject getOutputJson() {
		return outputJson != null ? outputJson : SDPAPIResponseConstructor.getInstance().constructResponse(this);
	}
}

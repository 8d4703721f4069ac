package com.calvodex.supportcenter.apiv2.form;

import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.supportcenter.apiv2.framework.APIV2ModuleExecutor;
import com.calvodex.supportcenter.apiv2.framework.HttpRequestWrapper;
import com.calvodex.supportcenter.apiv2.util.APIV2Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One call of the support center's API v2 (APIV2Servlet): what its URL names (entity, its id or
 * ids, the parent entity, a further operation), its input (the entities' attributes, fields_required,
 * includes, list_info), the caller (key, business unit, roles) and what the module executor gives
 * back (outputs under their names, the status messages of each input entity).
 */
public class APIV2Form {

	private String operationName;
	private String sophisticatedOperation;
	private String entity;
	private Long entityID;
	private List entityIDs = new ArrayList();
	private String parentEntity;
	private Long parentEntityID;
	private String auth_key;
	private Long deptId;
	private Long userId;
	private Vector userRoles = new Vector();
	private Long clientVersion;
	private APIV2ModuleExecutor moduleExecutor;
	private HttpRequestWrapper httpWrapper;
	private JSONObject apiInputData = new JSONObject();
	private JSONArray entityInputArray = new JSONArray();
	private JSONObject listInfoJson;
	private List fieldsRequired = new ArrayList();
	private List responseIncludes = new ArrayList();
	private boolean allowedValuesRequired;
	private Object entityForm;
	private List authenticationResponseKeys = new ArrayList();
	private Map<String, List<StatusMessageForm>> operationalStatus = new LinkedHashMap<String, List<StatusMessageForm>>();
	private JSONObject outputJson = new JSONObject();
	private List fileUploads = new ArrayList();

	public APIV2Form() {
	}

	/** A call of the HTTP method's operation: GET, add, update, delete. */
	public APIV2Form(String operationName) {
		this.operationName = operationName;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getSophisticatedOperation() {
		return sophisticatedOperation;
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

	/** The ids of the parameter "ids" (comma separated). */
	public List getEntityIDs() {
		return entityIDs;
	}

	public void setEntityIDs(String ids) {
		entityIDs = new ArrayList();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.trim().length() > 0) {
					entityIDs.add(Long.valueOf(id.trim()));
				}
			}
		}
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

	public String getAuth_key() {
		return auth_key;
	}

	public void setAuth_key(String auth_key) {
		this.auth_key = auth_key;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Vector getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(Vector userRoles) {
		this.userRoles = userRoles;
	}

	/** The version of the native app (header App_Version); none for other callers. */
	public Long getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion == null || "".equals(clientVersion.trim()) ? null : Long.valueOf(clientVersion.trim());
	}

	/** This is the API's version 2: errors go into the response, not straight to the caller (version 1). */
	public int getApiVersion() {
		return 2;
	}

	/** Every entity of this API needs its caller authenticated. */
	public boolean isNonLoginEntity() {
		return false;
	}

	/** The entity names to the classes of their executors (APIV2ModuleExecutors.properties). */
	public Map getModuleExecutorsMap() {
		return APIV2Util.getInstance().getModuleClassNamesMap(entity, null);
	}

	public APIV2ModuleExecutor getModuleExecutor() {
		return moduleExecutor;
	}

	public void setModuleExecutor(APIV2ModuleExecutor moduleExecutor) {
		this.moduleExecutor = moduleExecutor;
	}

	public HttpRequestWrapper getHttpWrapper() {
		return httpWrapper;
	}

	public void setHttpWrapper(HttpRequestWrapper httpWrapper) {
		this.httpWrapper = httpWrapper;
	}

	public void addFileUpload(File file) {
		fileUploads.add(file);
	}

	public JSONObject getAPIInputData() {
		return apiInputData;
	}

	public void setAPIInputData(JSONObject apiInputData) {
		this.apiInputData = apiInputData;
	}

	public JSONArray getEntityInputArray() {
		return entityInputArray;
	}

	public void setEntityInputArray(JSONArray entityInputArray) {
		this.entityInputArray = entityInputArray;
	}

	/** The index-th input entity as a map of its attributes. */
	public Map getEntityInputMap(int index) {
		Map map = new HashMap();
		JSONObject input = entityInputArray.optJSONObject(index);
		if (input != null) {
			Iterator keys = input.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, input.get(key));
			}
		}
		return map;
	}

	public JSONObject getListInfoJson() {
		return listInfoJson;
	}

	public void setListInfoJson(JSONObject listInfoJson) {
		this.listInfoJson = listInfoJson;
	}

	public List getFieldsRequired() {
		return fieldsRequired;
	}

	public void setFieldsRequired(List fieldsRequired) {
		this.fieldsRequired = fieldsRequired;
	}

	public void addFieldsRequired(String field) {
		fieldsRequired.add(field);
	}

	public List getResponseIncludes() {
		return responseIncludes;
	}

	public void addResponseInclude(String include) {
		responseIncludes.add(include);
	}

	public boolean getAllowedValuesRequired() {
		return allowedValuesRequired;
	}

	public void setAllowedValuesRequired(boolean allowedValuesRequired) {
		this.allowedValuesRequired = allowedValuesRequired;
	}

	public Object getEntityForm() {
		return entityForm;
	}

	public void setEntityForm(Object entityForm) {
		this.entityForm = entityForm;
	}

	public List getAuthenticationResponseKeys() {
		return authenticationResponseKeys;
	}

	public void setAuthenticationResponseKey(String key) {
		authenticationResponseKeys.add(key);
	}

	/**
	 * Adds the status of the operation on the entity of the given id ("0" for none): a message
	 * (StatusMessageForm) or the list of them the executor gathered; none adds nothing.
	 */
	public void addOperationStatus(String entityID, Object status) {
		if (status == null) {
			return;
		}
		List<StatusMessageForm> list = operationalStatus.get(entityID);
		if (list == null) {
			list = new ArrayList<StatusMessageForm>();
			operationalStatus.put(entityID, list);
		}
		if (status instanceof List) {
			list.addAll((List) status);
		} else {
			list.add((StatusMessageForm) status);
		}
	}

	/** The status messages by id of the entity. */
	public Map<String, List<StatusMessageForm>> getOperationalStatus() {
		return operationalStatus;
	}

	/** Adds an output under its name: an entity form (answered with its fields) or a JSON value. */
	public void addOutput(String name, Object output) {
		outputJson.put(name, output);
	}

	/** No executor of this API answers with a file. */
	public boolean getIsMultipartResponse() {
		return false;
	}

	public JSONObject getOutputJson() {
		return outputJson;
	}

	public void setOutputJson(JSONObject outputJson) {
		this.outputJson = outputJson;
	}
}

package com.calvodex.sdpod.v3api;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * One v3 API call: the entity, operation and id it is on, who makes it, its input and the
 * response it builds (er, then result). Handlers keep values for later steps in its transient
 * map; calls it causes on referred entities are kept as sub requests.
 */
public class APIRequest {

	/** How far the framework checks the call. */
	public static class RequestPolicy {
		public boolean fromClient;
		public boolean skipAuthorization;
		public boolean skipBasicValidation;
		public boolean isImport;
		public boolean skipListeners;
	}

	/** A call made for a field of the parent call's record (e.g. the costs of an asset). */
	public static class SubApiRequest extends APIRequest {
		public final Field parentField;
		private final APIRequest parentRequest;
		public final boolean isHighestPriority;

		SubApiRequest(APIRequest parent, Field parentField, InputData inputData, boolean skipAuthorization, boolean isHighestPriority) {
			super(inputData, parent.navigationInfo, parent.requestPolicy.fromClient, parent.operation);
			this.parentField = parentField;
			this.parentRequest = parent;
			this.isHighestPriority = isHighestPriority;
			this.userId = parent.userId;
			this.requestPolicy.skipAuthorization = skipAuthorization || parent.requestPolicy.skipAuthorization;
			this.beginNewTxn = false;
		}

		public APIRequest getParentRequest() {
			return parentRequest;
		}

		@Override
		public boolean isSubRequest() {
			return true;
		}
	}

	public Entity entity;
	public EntityOperation operation;
	public Long entityId;
	public Long userId;
	public InputData inputData;
	public NavigationInfo navigationInfo;
	public String convenienceOperationName;
	public String convenienceOperationParam;
	public EntityOrRelationshipResponse er;
	public APIResult result;
	public AuthInfo authInfo;
	public final RequestPolicy requestPolicy = new RequestPolicy();
	public List<APIRequest> subRequest;
	public boolean isInternalReq;
	/** Whether the call came from a client (as requestPolicy.fromClient). */
	public boolean fromClient;
	public boolean beginNewTxn = true;
	public String clientIP;
	public String userAgent;
	public String userAgentType;
	/** The file uploaded with the call (a multipart add of an entity that keeps files), or null. */
	public java.io.File uploadedFile;
	private final Map<String, Object> transientValues = new HashMap<String, Object>();
	private Set<String> roles;
	private boolean txnStarted;

	protected APIRequest(InputData inputData, NavigationInfo navigationInfo, boolean fromClient, EntityOperation operation) {
		this.inputData = inputData;
		this.navigationInfo = navigationInfo;
		this.operation = operation;
		this.requestPolicy.fromClient = fromClient;
		this.fromClient = fromClient;
		this.isInternalReq = !fromClient;
		if (inputData != null) {
			this.entity = inputData.getEntity();
			this.entityId = inputData.getEntityId();
		}
		this.er = new EntityOrRelationshipResponse(entity == null ? null : entity.getName());
		this.userId = APIContext.getLoggedInUserId();
	}

	public static APIRequest getInstance(InputData inputData, NavigationInfo navigationInfo, boolean fromClient, EntityOperation operation) {
		return new APIRequest(inputData, navigationInfo, fromClient, operation);
	}

	/**
	 * As above; skipAuthorization and the convenience operation (a name after the record's
	 * path, e.g. /requests/5/close) are set too.
	 */
	public static APIRequest getInstance(InputData inputData, NavigationInfo navigationInfo, boolean fromClient, EntityOperation operation, boolean skipAuthorization, String convenienceOperationName) {
		APIRequest request = new APIRequest(inputData, navigationInfo, fromClient, operation);
		request.requestPolicy.skipAuthorization = skipAuthorization;
		request.convenienceOperationName = convenienceOperationName;
		return request;
	}

	/** The name of the entity the call works on (approval, approval_level …), its operation aside. */
	public String getEntityOrRelationshipName() {
		return entity == null ? null : entity.getName();
	}

	public boolean isBulkOperation() {
		return inputData != null && inputData.getEntityIDs() != null && inputData.getEntityIDs().length > 1;
	}

	public boolean isSubRequest() {
		return false;
	}

	public boolean isFromMobileClient() {
		return userAgentType != null && userAgentType.toLowerCase().contains("mobile");
	}

	public Object getTransientValue(String key) {
		return transientValues.get(key);
	}

	public void setTransientValue(String key, Object value) {
		transientValues.put(key, value);
	}

	public Map<String, Object> getTransientValues() {
		return transientValues;
	}

	public SubApiRequest addSubRequest(Field parentField, InputData inputData, boolean skipAuthorization) {
		return addSubRequest(parentField, inputData, skipAuthorization, false);
	}

	public SubApiRequest addSubRequest(Field parentField, InputData inputData, boolean skipAuthorization, boolean isHighestPriority) {
		SubApiRequest sub = new SubApiRequest(this, parentField, inputData, skipAuthorization, isHighestPriority);
		if (subRequest == null) {
			subRequest = new ArrayList<APIRequest>();
		}
		if (isHighestPriority) {
			subRequest.add(0, sub);
		} else {
			subRequest.add(sub);
		}
		return sub;
	}

	/**
	 * Whether the calling user holds the role (through AaaLogin, AaaAccount, AaaAuthorizedRole).
	 * Calls without a user (internal calls) hold every role.
	 */
	public boolean isUserInRole(String roleName) throws Exception {
		if (userId == null) {
			return !requestPolicy.fromClient;
		}
		return getRoles().contains(roleName);
	}

	public Set<String> getRoles() throws Exception {
		if (roles == null) {
			roles = getRoles(userId);
		}
		return roles;
	}

	public static Set<String> getRoles(Long userId) throws Exception {
		Set<String> names = new HashSet<String>();
		if (userId == null) {
			return names;
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("AaaLogin"));
		query.addJoin(new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, Join.INNER_JOIN));
		query.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
		query.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
		query.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(query);
		Iterator it = dobj.getRows("AaaRole");
		while (it.hasNext()) {
			names.add(((Row) it.next()).getString("NAME"));
		}
		return names;
	}

	/** Begins a transaction unless one is running on this thread. */
	public void beginTxn() throws Exception {
		TransactionManager tm = DataAccess.getTransactionManager();
		if (tm.getTransaction() == null) {
			tm.begin();
			txnStarted = true;
		}
	}

	public void commitTxn() throws Exception {
		if (txnStarted) {
			txnStarted = false;
			DataAccess.getTransactionManager().commit();
		}
	}

	/** Rolls back a transaction this call began and did not commit. */
	public void endTxn() {
		if (txnStarted) {
			txnStarted = false;
			try {
				DataAccess.getTransactionManager().rollback();
			} catch (Exception e) {
				java.util.logging.Logger.getLogger(APIRequest.class.getName()).log(java.util.logging.Level.WARNING, "Rollback failed", e);
			}
		}
	}
}

/*
 * Serves an entity's calls by turning them into data-layer queries and rows, and turning rows back
 * into JSON records. handleAPICall pushes the request on APIContext, checks roles and the parent
 * id named in the URL, and opens a transaction for writes. It then dispatches to handleOperation
 * or handleEntityOperation and commits or ends the transaction according to the response's final
 * status. Add, edit and delete validate the record, fire listener events before and after the
 * write, write history, and may run sub-requests for collection fields. Reads start from one
 * query: the base table, its child tables joined by the base key, and its view tables; toBean maps
 * a row set back to fields through the entity transformer. Steps share state through the
 * APIRequest (entityId, er, authInfo.oldBean, inputData), so the order of calls inside add,
 * editOne and delete matters.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AllowedValues;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.ListResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.entity.FieldType;
import com.calvodex.sdpod.v3api.entity.validator.DefaultEntityValidator;
import com.calvodex.sdpod.v3api.handler.EntityHandler;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.listener.EntityEvent;
import com.calvodex.sdpod.v3api.listener.EntityListener;
import com.calvodex.sdpod.v3api.listener.EntityListenerUtil;
import com.calvodex.sdpod.v3api.listener.EventType;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.rule.Expression;
import com.calvodex.sdpod.v3api.rule.Rule;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves add, get, list, update and delete of an entity through the data layer: the record's
 * fields are columns of the entity's base table (and of its child tables, joined by the base
 * key), references hold the referred record's id. Entity handlers extend it and override its
 * steps.
 */
public class DefaultEntityHandler implements EntityHandler {

	/**
	 * In this class it is written only when reading the allowed values of a reference fails;
	 * subclasses can share it.
	 */
	protected static final Logger LOGGER = Logger.getLogger(DefaultEntityHandler.class.getName());

	/**
	 * Metadata read by every query, row mapping and history step; it is set once, in the
	 * constructor.
	 */
	protected final Entity entity;

	public DefaultEntityHandler(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Looked up again on each call rather than kept in a field; the transformer converts between
	 * JSON values and stored column values in both directions.
	 */
	protected EntityTransformer getTransformer() throws Exception {
		return EntityLocator.getEntityTransformer(entity);
	}

	// ---------------------------------------------------------------- the call

	/**
	 * Serves the call: authorization, a transaction for writes, the operation, and the messages
	 * of a failure. The answer is left in apiRequest.er and apiRequest.result.
	 */
	public APIResult handleAPICall(APIRequest apiRequest) {
		// Must be paired with the pop in the finally block, so that APIContext.getAPIRequest (used
		// by get and writeHistory) returns this request while it runs and the outer request again
		// afterwards.
		APIContext.push(apiRequest);
		// Every operation other than GET counts as a write, so only writes can begin a transaction
		// here.
		boolean write = apiRequest.operation != EntityOperation.GET;
		try {
			if (apiRequest.entity == null) {
				apiRequest.entity = entity;
			}
			// Built only when the caller supplied none; the last argument is true only for a GET
			// without an id, which is a list call.
			if (apiRequest.authInfo == null) {
				apiRequest.authInfo = new AuthInfo(apiRequest.operation, apiRequest.convenienceOperationName, entity,
						apiRequest.operation == EntityOperation.GET && apiRequest.entityId == null);
			}
			// The record the role check sees: the input record, or for a call that has only an id
			// (such as a delete) a new bean that carries just that id.
			EntityBeanObject record = apiRequest.inputData == null ? null : apiRequest.inputData.getCurrentBeanObject();
			if (record == null && apiRequest.entityId != null) {
				// a call on a record with no input (a delete): the record by its id
				record = EntityBeanObject.getNewBeanObject(entity);
				record.setId(apiRequest.entityId);
			}
			// Runs before any transaction is opened, so a refused call writes nothing and fails
			// with code 4002.
			if (!isAuthorized(apiRequest.authInfo, entity.getRoles(), record, apiRequest)) {
				throw new SDPAPIException("sdp.api.unauthorized", 4002);
			}
			// a call under a record (/assets/5/costs) is on an id of the URL: that record must be there
			NavigationInfo nav = apiRequest.navigationInfo;
			// The parent is read through its own handler with getEntityDO, which applies no
			// scoping; if that read returns no row of the parent's base table, the id in the URL
			// names nothing and the call fails with 4007.
			if (nav != null && nav.getParentId() != null && !EntityLocator.getEntityHandler(nav.getParentEntity()).getEntityDO(nav.getParentId()).containsTable(nav.getParentEntity().getTableName())) {
				throw new SDPAPIException("sdp.api.invalid.id", 4007, "id");
			}
			// A write opens a transaction only when the request asks for one; otherwise it runs
			// inside whatever transaction is already open.
			if (write && apiRequest.beginNewTxn) {
				apiRequest.beginTxn();
			}
			// A convenience name such as close or metainfo sends the call to handleOperation; a
			// plain CRUD call goes straight to handleEntityOperation.
			APIResult result = apiRequest.convenienceOperationName != null ? handleOperation(apiRequest) : handleEntityOperation(apiRequest);
			// An operation that returns no result is answered with the request's own response.
			if (result == null) {
				result = new APIResult(apiRequest.er);
			}
			// A FAILED final status rolls the work back through endTxn; any other status commits
			// it.
			if (result.er != null && result.er.getFinalStatus() == com.calvodex.sdpod.v3api.message.MessageType.FAILED) {
				apiRequest.endTxn();
			} else {
				apiRequest.commitTxn();
			}
			apiRequest.result = result;
			// The operation may return a response other than apiRequest.er (a list does), so the
			// request is pointed at it.
			if (result.er != null) {
				apiRequest.er = result.er;
			}
		} catch (Exception e) {
			// Any exception ends the transaction and is turned into a failure message for the
			// call's id instead of being rethrown, so the caller always gets a result; this relies
			// on apiRequest.er not being null.
			apiRequest.endTxn();
			EntityMessages messages = new EntityMessages(apiRequest.entityId);
			messages.addFailure(e);
			apiRequest.er.addMessages(messages);
			apiRequest.result = new APIResult(apiRequest.er);
		} finally {
			APIContext.pop();
		}
		return apiRequest.result;
	}

	/**
	 * Runs a convenience operation (a name after the record's path: /requests/5/close, metainfo);
	 * one a subclass does not handle is refused. Handlers override it for their operations.
	 */
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		// metainfo is served only on GET; it returns the field descriptions from getMetaInfoFor
		// with an empty message set.
		if ("metainfo".equals(apiRequest.convenienceOperationName) && apiRequest.operation == EntityOperation.GET) {
			com.calvodex.sdpod.v3api.EntityOrRelationshipResponse er = new com.calvodex.sdpod.v3api.EntityOrRelationshipResponse("metainfo", false);
			er.setData(getMetaInfoFor(apiRequest));
			er.addMessages(new EntityMessages());
			return new APIResult(er);
		}
		// Any other name that reaches this method is refused with 4007 and the name in the text.
		if (apiRequest.convenienceOperationName != null) {
			throw new SDPAPIException("Invalid operation - " + apiRequest.convenienceOperationName, 4007);
		}
		// Reached only when convenienceOperationName is null.
		return handleEntityOperation(apiRequest);
	}

	/** Runs an add, update, delete, get or list of the entity's records. */
	protected APIResult handleEntityOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		// The default branch serves GET: an id gives a single record, no id gives a list.
		switch (apiRequest.operation) {
		case ADD:
			add(apiRequest);
			return new APIResult(apiRequest.er);
		case UPDATE:
			edit(apiRequest);
			return new APIResult(apiRequest.er);
		case DELETE:
			return delete(apiRequest);
		default:
			if (apiRequest.entityId != null) {
				return getEntity(apiRequest.entityId, apiRequest);
			}
			// A request with no input or no list info is listed with a new default ListInfo.
			ListInfo listInfo = apiRequest.inputData == null ? null : apiRequest.inputData.getListInfo();
			ListResponse response = getList(listInfo == null ? new ListInfo() : listInfo, apiRequest);
			// The list response replaces er, so handleAPICall returns the list rather than the
			// empty response.
			apiRequest.er = response;
			return new APIResult(response);
		}
	}

	/**
	 * Users must hold one of the entity's roles (none defined: everyone may). Internal calls and
	 * calls that skip authorization pass.
	 */
	public boolean isAuthorized(AuthInfo authInfo, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// Calls that skip authorization, and calls not from a client, pass before the user check,
		// so internal calls need no userId.
		if (apiRequest.requestPolicy.skipAuthorization || !apiRequest.requestPolicy.fromClient) {
			return true;
		}
		// A client call with no user is refused whatever roles the entity defines.
		if (apiRequest.userId == null) {
			return false;
		}
		// No roles defined means any signed-in user may make the call.
		if (definedRoles == null || definedRoles.length() == 0) {
			return true;
		}
		// Holding any one of the listed roles is enough.
		for (int i = 0; i < definedRoles.length(); i++) {
			if (apiRequest.isUserInRole(definedRoles.getString(i))) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- add

	public void add(APIRequest apiRequest) throws Exception {
		// Add needs a record in the input; without one the call fails with 4012 and the entity's
		// name.
		EntityBeanObject newBean = apiRequest.inputData == null ? null : apiRequest.inputData.getCurrentBeanObject();
		if (newBean == null) {
			throw new SDPAPIException("sdp.api.input.missing", 4012, entity.getName());
		}
		// The parent reference is filled before defaults, so a default for the same field can
		// never replace the parent named in the URL.
		fillParentReference(newBean, apiRequest.navigationInfo);
		fillDefaultValues(newBean, apiRequest);
		// The entity's file fields name the record fields that take the upload's file name, its
		// size in bytes (File.length) and its stored path.
		JSONObject fileFields = entity.getFileFields();
		if (fileFields != null && apiRequest.uploadedFile != null) {
			newBean.put(fileFields.getString("name"), apiRequest.uploadedFile.getName());
			newBean.put(fileFields.getString("size"), apiRequest.uploadedFile.length());
		}
		DefaultEntityValidator validator = EntityLocator.getEntityValidator(entity);
		// A null old record tells the validator that this is an add; it may change the new record
		// before the diff and the events see it.
		validator.validateAndPreProcess(null, newBean);
		// Against a null old record the diff holds the fields of the new one.
		Map<String, FieldDiff> diff = EntityBeanUtil.getDiff(null, newBean);
		// Before-listeners run before any row is written, so an exception from one stops the add
		// and the transaction is ended.
		fireEvent(EventType.ADD, true, apiRequest, null, newBean, diff);
		// convertToDO reads the record from the request's input rather than from newBean.
		DataObject dobj = convertToDO(apiRequest);
		dobj = DataAccess.add(dobj);
		// The key is read back from the rows the add returns; toLong unwraps a UniqueValueHolder
		// if the data layer returns one.
		Long id = toLong(dobj.getFirstValue(entity.getTableName(), entity.getPKColumn()));
		// The upload is moved only after the add, because the target path is the value the path
		// field has in the rows just added.
		if (fileFields != null && apiRequest.uploadedFile != null) {
			// the uploaded file is kept where the record's path (as its handler made it) says
			Field pathField = entity.getFieldByName(fileFields.getString("path"));
			File stored = new File(AttachmentUtil.getInstance().getAbsolutePath((String) dobj.getFirstValue(pathField.getTableName(), pathField.getColumnName())));
			// Creates any missing directories of the target; the move then replaces a file already
			// at that path.
			stored.getParentFile().mkdirs();
			Files.move(apiRequest.uploadedFile.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The new id is put on the request before links, history and sub-records are written, so
		// those steps and the after-listeners see it.
		apiRequest.entityId = id;
		apiRequest.inputData.setCurrentEntityID(id);
		addLink(apiRequest.navigationInfo, id);
		// History sees no old rows for a create; its diff compares the added rows with nothing.
		addHistoryForOperation(id, "CREATE", null, dobj, null, apiRequest.navigationInfo, null, newBean);
		// Sub-records are added after the link and history of this record, under its new id.
		addSubEntities(apiRequest, id, newBean);
		// The record is read back from the database, so the after-event and the response show
		// stored values, including those filled while adding.
		EntityBeanObject added = get(id);
		// The after-event carries the diff computed before the write.
		fireEvent(EventType.ADD, false, apiRequest, null, added, diff);
		apiRequest.er.setData(added);
		EntityMessages messages = new EntityMessages(id);
		apiRequest.er.addMessages(messages);
	}

	/**
	 * The records given in the record's collection fields that add their records (add_ref_entity:
	 * a loan's loaned_assets), each added under the new record by a sub-request.
	 */
	protected void addSubEntities(APIRequest apiRequest, Long id, EntityBeanObject bean) throws Exception {
		for (Field field : entity.getFields()) {
			// Only collection fields that add their records and name a referred entity qualify;
			// optJSONArray gives null when the field is absent or not an array, and the loop below
			// then does nothing.
			JSONArray records = field.isCollection() && field.isAddRefEntityEnabled() && field.getRefEntity() != null ? bean.optJSONArray(field.getName()) : null;
			for (int i = 0; records != null && i < records.length(); i++) {
				Entity ref = field.getRefEntity();
				// Each element is wrapped under the referred entity's name with no id, the shape
				// the referred handler's add reads as its input.
				InputData input = new InputData(new JSONObject().put(ref.getName(), records.getJSONObject(i)), ref, (Long) null);
				APIRequest.SubApiRequest sub = apiRequest.addSubRequest(field, input, false);
				// The sub-request is placed under the new record, so the child's
				// fillParentReference and addLink tie it to this record.
				sub.navigationInfo = new NavigationInfo(entity, id, field, apiRequest.navigationInfo);
				APIContext.push(sub);
				try {
					// add is called directly, not handleAPICall, so the child gets no role check
					// or transaction of its own and an exception from it fails this add too.
					EntityLocator.getEntityHandler(ref).add(sub);
				} finally {
					APIContext.pop();
				}
			}
		}
	}

	/** A record made under a parent (/parents/5/children) refers to that parent. */
	protected void fillParentReference(EntityBeanObject bean, NavigationInfo nav) {
		Field parentField = getParentReferenceField(nav);
		// The reference is set only when the caller did not give the field; for parent id 5 it
		// becomes {"id":"5"}.
		if (parentField != null && !bean.has(parentField.getName())) {
			bean.put(parentField.getName(), new JSONObject().put("id", nav.getParentId().toString()));
		}
		// Parent info given by the caller is kept; otherwise the navigation is recorded on the
		// record.
		if (nav != null && bean.getParentInfo() == null) {
			bean.setParentInfo(nav);
		}
	}

	/** This entity's field that refers to the navigation's parent entity, if any. */
	protected Field getParentReferenceField(NavigationInfo nav) {
		// A parent is known only when the navigation names both the parent entity and its id.
		if (nav == null || nav.getParentEntity() == null || nav.getParentId() == null) {
			return null;
		}
		// The first stored field, in field order, whose referred entity has the parent's name
		// wins.
		for (Field f : entity.getFields()) {
			if (nav.getParentEntity().getName().equals(f.getRefEntityName()) && f.isStored()) {
				return f;
			}
		}
		return null;
	}

	/** The rows to add for the call's record: base row, child rows joined by the new key. */
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		EntityBeanObject bean = apiRequest.inputData.getCurrentBeanObject();
		DataObject dobj = DataAccess.constructDataObject();
		// One row per table of the entity, kept in getAllTables order and added in that order, so
		// each of those tables gets a row even when no field of it was given.
		Map<String, Row> rows = new LinkedHashMap<String, Row>();
		for (String table : entity.getAllTables()) {
			rows.put(table, new Row(table));
		}
		EntityTransformer transformer = getTransformer();
		for (Field field : entity.getFields()) {
			// Fields that are not stored, the id (the key is made by the add) and fields absent
			// from the record are skipped.
			if (!field.isStored() || "id".equals(field.getName()) || !bean.has(field.getName())) {
				continue;
			}
			Row row = rows.get(field.getTableName());
			// Fields of tables outside getAllTables (view tables) have no row here and are never
			// written.
			if (row != null) {
				row.set(field.getColumnName(), transformer.getValueToStore(field, bean.get(field.getName())));
			}
		}
		// Each child row gets, in its key column, whatever value the new base row holds for its
		// key, so child rows and base row share one key once added.
		Row base = rows.get(entity.getTableName());
		for (Map.Entry<String, String> child : entity.getChildTables().entrySet()) {
			rows.get(child.getKey()).set(child.getValue(), base.get(entity.getPKColumn()));
		}
		for (Row row : rows.values()) {
			dobj.addRow(row);
		}
		return dobj;
	}

	/**
	 * A field not given on add takes its "default" of entities.json: $current_user is the
	 * calling user, $current_time the time of the call, any other the value itself.
	 */
	protected void fillDefaultValues(EntityBeanObject bean, APIRequest apiRequest) throws Exception {
		for (Field field : entity.getFields()) {
			if (field.getDefaultValue() != null && !bean.has(field.getName())) {
				// The raw default is converted by the transformer into the record's JSON form, the
				// same form given values have.
				Object value = getTransformer().getTransformedValue(field, getDefaultValue(field, apiRequest), null);
				// A null default is stored as JSONObject.NULL rather than null, which org.json's
				// put would treat as removing the key, so the field is present for later steps.
				bean.put(field.getName(), value == null ? JSONObject.NULL : value);
			}
		}
	}

	protected Object getDefaultValue(Field field, APIRequest apiRequest) throws Exception {
		Object value = field.getDefaultValue();
		// $current_user gives the calling user's id, which is null when the request carries none.
		if ("$current_user".equals(value)) {
			return apiRequest.userId;
		}
		// $current_time gives the time of the call in milliseconds since the epoch.
		if ("$current_time".equals(value)) {
			return System.currentTimeMillis();
		}
		// Any other default is converted by the field's type into a column value.
		return field.getFieldType().toColumnValue(value);
	}

	// ---------------------------------------------------------------- get

	public APIResult getEntity(Long id, APIRequest apiRequest) throws Exception {
		// The query already holds the id criteria made by getSelectQueryForEntityGet.
		SelectQuery query = getSelectQueryForEntityGet(id);
		// the handler's scoping first (a handler may set the query's criteria), then the record's
		Criteria idCriteria = query.getCriteria();
		query.setCriteria(null);
		applyScopingRulesForSelectQuery(query, apiRequest);
		query.setCriteria(and(query.getCriteria(), idCriteria));
		DataObject dobj = DataAccess.get(query);
		// No base row means either no such id or a record the scoping hides; both answer 4007.
		if (!dobj.containsTable(entity.getTableName())) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, "id");
		}
		EntityBeanObject bean = convertToJSON(apiRequest, dobj);
		// Collection fields are filled before the transformer runs, so it sees them.
		fillCollectionFields(bean, id);
		getTransformer().transformEntityJSON(bean, null, null, apiRequest.navigationInfo);
		apiRequest.er.setData(bean);
		apiRequest.er.addMessages(new EntityMessages(id));
		return new APIResult(apiRequest.er);
	}

	/** The record of this id (null when there is none), without authorization or scoping. */
	public EntityBeanObject get(Long id) throws Exception {
		// Used after writes to return the stored record; no scoping is applied, so it sees every
		// record.
		DataObject dobj = getEntityDO(id);
		if (!dobj.containsTable(entity.getTableName())) {
			return null;
		}
		// APIContext.getAPIRequest returns null outside a call; convertToJSON in this class does
		// not use the request.
		EntityBeanObject bean = convertToJSON(APIContext.getAPIRequest(), dobj);
		fillCollectionFields(bean, id);
		getTransformer().transformEntityJSON(bean, null, null, null);
		return bean;
	}

	/** A record's collection fields (an approval level's approvals …): the records under it, of the referred entity. */
	protected void fillCollectionFields(EntityBeanObject bean, Long id) throws Exception {
		// Runs one query per collection field for every record read.
		for (Field field : entity.getFields()) {
			if (!field.isCollection() || field.getRefEntity() == null) {
				continue;
			}
			// The referred entity's handler turns each of its rows into a record, so child fields
			// are mapped by the child's own rules.
			DefaultEntityHandler refHandler = EntityLocator.getEntityHandler(field.getRefEntity());
			DataObject dobj = DataAccess.get(getSelectQueryForCollectionField(field, id));
			JSONArray records = new JSONArray();
			// Only rows of the referred entity's base table become records; a field with no
			// records gets an empty array.
			Iterator it = dobj.getRows(field.getRefEntity().getTableName());
			while (it.hasNext()) {
				records.put(refHandler.toBean(dobj, (Row) it.next(), null));
			}
			bean.put(field.getName(), records);
		}
	}

	public DataObject getEntityDO(Long id) throws Exception {
		return DataAccess.get(getSelectQueryForEntityGet(id));
	}

	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		// Starts from the same joins a list uses, then selects every column.
		SelectQuery query = getSelectQueryWithoutSelectColumns();
		addSelectColumnsToSelectQuery(query, null);
		// The only criteria is the base key equal to id; a null id yields a criteria on null.
		query.setCriteria(new Criteria(Column.getColumn(entity.getTableName(), entity.getPKColumn()), id, QueryConstants.EQUAL));
		return query;
	}

	/** The base table with its child tables left-joined by the base key, then its view tables. */
	protected SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable(entity.getTableName()));
		for (Map.Entry<String, String> child : entity.getChildTables().entrySet()) {
			// A required child table is inner-joined, so a record missing that child row is not
			// found; other child tables are left-joined and their fields read as null.
			query.addJoin(new Join(entity.getTableName(), child.getKey(), new String[] { entity.getPKColumn() },
					new String[] { child.getValue() }, entity.isRequiredChildTable(child.getKey()) ? Join.INNER_JOIN : Join.LEFT_JOIN));
		}
		for (Join join : getViewJoins()) {
			query.addJoin(join);
		}
		return query;
	}

	/** The joins of the entity's view tables (read, never written), each to a table before it. */
	protected List<Join> getViewJoins() {
		// getAllTablesForListView starts with the tables of getAllTables, so counting from
		// getAllTables().size() picks only the view tables.
		List<String> tables = entity.getAllTablesForListView();
		List<Join> joins = new ArrayList<Join>();
		for (int i = entity.getAllTables().size(); i < tables.size(); i++) {
			// Each view table is joined to one of the tables listed before it; with tables [A, B]
			// and view tables [V1, V2], V1 is joined from [A, B] and V2 from [A, B, V1].
			Join join = SDPMetaDataUtil.getJoin(tables.subList(0, i), tables.get(i));
			// A view table with no join path to an earlier table is left out, and its fields then
			// read as null.
			if (join != null) {
				joins.add(join);
			}
		}
		return joins;
	}

	/** Every column of the entity's tables and view tables. */
	protected void addSelectColumnsToSelectQuery(SelectQuery query, ListInfo listInfo) throws Exception {
		// listInfo is not used here; every column of every table is read even when only some
		// fields are required.
		for (String table : entity.getAllTablesForListView()) {
			query.addSelectColumn(Column.getColumn(table, "*"));
		}
	}

	/** The record of the base row in dobj (the first, for a single get). */
	protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
		return toBean(dobj, dobj.getFirstRow(entity.getTableName()), null);
	}

	protected EntityBeanObject toBean(DataObject dobj, Row base, ListInfo listInfo) throws Exception {
		EntityBeanObject bean = EntityBeanObject.getNewBeanObject(entity);
		EntityTransformer transformer = getTransformer();
		// The base key is used to find this record's child rows in a row set that may hold many
		// records.
		Object id = base.get(entity.getPKColumn());
		Map<String, Row> rows = new HashMap<String, Row>();
		rows.put(entity.getTableName(), base);
		for (Map.Entry<String, String> child : entity.getChildTables().entrySet()) {
			if (dobj.containsTable(child.getKey())) {
				// Child rows are matched on their key column equal to the base key, which matters
				// for lists where dobj holds rows of many records.
				rows.put(child.getKey(), dobj.getRow(child.getKey(), new Criteria(Column.getColumn(child.getKey(), child.getValue()), id, QueryConstants.EQUAL)));
			}
		}
		// Joins are walked in the order getViewJoins gives, so a view table joined from an earlier
		// view table finds that table's row already in the map.
		for (Join join : getViewJoins()) {
			Row from = rows.get(join.getBaseTableName());
			String view = join.getReferencedTableName();
			// A view row is looked up only when the row it joins from exists and holds a value in
			// the join's first column; otherwise the view's fields read as null.
			if (from != null && from.get(join.getBaseTableColumn(0)) != null && dobj.containsTable(view)) {
				rows.put(view, dobj.getRow(view, new Criteria(Column.getColumn(view, join.getReferencedTableColumn(0)), from.get(join.getBaseTableColumn(0)), QueryConstants.EQUAL)));
			}
		}
		List<String> required = listInfo == null ? null : listInfo.getRequiredFields();
		for (Field field : entity.getFields()) {
			// A non-empty required list keeps only the named fields and the id; a null or empty
			// list keeps every stored field.
			if (!field.isStored() || (required != null && !required.isEmpty() && !required.contains(field.getName()) && !"id".equals(field.getName()))) {
				continue;
			}
			Row row = rows.get(field.getTableName());
			// A field whose table has no row is passed a null value, so the transformer decides
			// how a missing value looks.
			transformer.putInJSONObject(bean, field, row == null ? null : row.get(field.getColumnName()), listInfo);
		}
		// When no id field produced an id, the base key is added as a string.
		if (!bean.has("id") && id != null) {
			bean.put("id", id.toString());
		}
		return bean;
	}

	// ---------------------------------------------------------------- list

	public ListResponse getList(ListInfo listInfo, APIRequest apiRequest) throws Exception {
		SelectQuery query = getSelectQueryWithoutSelectColumns();
		addSelectColumnsToSelectQuery(query, listInfo);
		// Scoping runs before the list criteria, so the list criteria is ANDed to whatever the
		// scoping set.
		applyScopingRulesForSelectQuery(query, apiRequest);
		Criteria listCriteria = getListCriteria(query, listInfo, apiRequest);
		query.setCriteria(and(query.getCriteria(), listCriteria));
		handleSortField(listInfo, query);
		int start = listInfo.getStartIndex();
		int rowCount = listInfo.getRowCount();
		// One row more than asked is read to learn whether more exist: for row_count 10, up to 11
		// rows are read.
		query.setRange(new Range(start, rowCount + 1));
		JSONArray records = converToJSONArray(apiRequest, query, listInfo);
		// If 11 rows came back for row_count 10, has_more is true and the 11th record is dropped.
		boolean hasMore = records.length() > rowCount;
		if (hasMore) {
			records.remove(records.length() - 1);
		}
		Long total = null;
		if (listInfo.getTotalCount()) {
			// The count uses a fresh query with no select columns, range or sort; getListCriteria
			// runs again on it because it may add joins (searches on referred fields, link tables)
			// to the query it is given.
			SelectQuery countQuery = getSelectQueryWithoutSelectColumns();
			applyScopingRulesForSelectQuery(countQuery, apiRequest);
			Criteria countCriteria = getListCriteria(countQuery, listInfo, apiRequest);
			countQuery.setCriteria(and(countQuery.getCriteria(), countCriteria));
			total = getCount(countQuery);
		}
		ListResponse response = new ListResponse(entity.getName(), records, listInfo, new EntityMessages(), null, hasMore);
		if (total != null) {
			response.setTotalCount(total);
		}
		return response;
	}

	/** Filter, search and the navigation's parent, ANDed (the list ANDs them to the query's own criteria). */
	protected Criteria getListCriteria(SelectQuery query, ListInfo listInfo, APIRequest apiRequest) throws Exception {
		// Filter, search and parent criteria are ANDed; and() skips any that are null.
		Criteria criteria = getFilterCriteria(query, listInfo, apiRequest.navigationInfo);
		criteria = and(criteria, getSearchCriteria(listInfo, query));
		Field parentField = getParentReferenceField(apiRequest.navigationInfo);
		// A record that names its parent in a stored field is matched on that column.
		if (parentField != null) {
			criteria = and(criteria, new Criteria(Column.getColumn(parentField.getTableName(), parentField.getColumnName()),
					apiRequest.navigationInfo.getParentId(), QueryConstants.EQUAL));
		} else if (apiRequest.navigationInfo != null && apiRequest.navigationInfo.getParentId() != null) {
			// Otherwise records under the parent are found through the link table of the
			// navigation's field; this joins the link table into the query.
			criteria = and(criteria, getLinkCriteria(query, apiRequest.navigationInfo.getRefField(), apiRequest.navigationInfo.getParentId()));
		}
		return criteria;
	}

	/** Whether the field's records are kept in a table of links (its table is not its entity's, its column the record's id). */
	protected static boolean isKeptInLinks(Field field) {
		// True only for a collection field with a column whose table differs from its owning
		// entity's base table, such as an attachment link table holding the attachment's id.
		return field != null && field.isCollection() && field.getColumnName() != null && !field.getTableName().equals(field.getEntity().getTableName());
	}

	/** A record added under a record whose field keeps its records in a table of links (a request's purchase orders) is linked to it. */
	protected void addLink(NavigationInfo nav, Long id) throws Exception {
		// Links are written only for a call under a parent id whose navigation field keeps its
		// records in links.
		Field field = nav == null || nav.getParentId() == null ? null : nav.getRefField();
		if (!isKeptInLinks(field)) {
			return;
		}
		Row link = new Row(field.getTableName());
		// Fills the link row's columns that refer to the parent entity's table with the parent id.
		APIFrameworkUtil.setIDValuesInRow(field.getEntity().getTableName(), field.getTableName(), nav.getParentId(), link);
		link.set(field.getColumnName(), id);
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(link);
		// Added on its own, within the transaction the call is running in.
		DataAccess.add(dobj);
	}

	/**
	 * The records of a collection field kept in a table of links (a request's attachments:
	 * WorkOrderAttachment, the field's column the record's id): the link table joined to the
	 * query and the criteria of the links of the record parentId; null when the field has none.
	 */
	protected Criteria getLinkCriteria(SelectQuery query, Field field, Long parentId) {
		if (!isKeptInLinks(field)) {
			return null;
		}
		String linkTable = field.getTableName();
		// The inner join keeps only records that have a link row; the link's column holds this
		// entity's key.
		query.addJoin(new Join(entity.getTableName(), linkTable, new String[] { entity.getPKColumn() }, new String[] { field.getColumnName() }, Join.INNER_JOIN));
		// The link table's column pointing to the parent entity's table is found from the schema
		// metadata.
		String parentColumn = SDPMetaDataUtil.getReferringColumnName(field.getEntity().getTableName(), linkTable);
		return new Criteria(Column.getColumn(linkTable, parentColumn), parentId, QueryConstants.EQUAL);
	}

	protected static Criteria and(Criteria a, Criteria b) {
		// Null-tolerant AND: and(null, b) is b, and(a, null) is a, and two criteria are joined
		// with a.and(b).
		return a == null ? b : (b == null ? a : a.and(b));
	}

	protected Long getCount(SelectQuery query) throws Exception {
		// The count is read from column 1, which works because count queries here are built
		// without select columns, so the count is the only column.
		query.addSelectColumn(Column.getColumn(entity.getTableName(), entity.getPKColumn()).count());
		// The query is run through RelationalAPI rather than DataAccess; try-with-resources closes
		// the data set and the connection even when the read fails.
		try (Connection con = RelationalAPI.getInstance().getConnection(); DataSet ds = RelationalAPI.getInstance().executeQuery(query, con)) {
			// An empty result counts as 0.
			return ds.next() ? ds.getAsLong(1) : 0L;
		}
	}

	/** Criteria for filter_by; none by default. */
	protected Criteria getFilterCriteria(SelectQuery query, ListInfo listInfo, NavigationInfo navigationInfo) throws SDPAPIException {
		return null;
	}

	/** search_criteria, search_fields and the global search string, ANDed. */
	protected Criteria getSearchCriteria(ListInfo listInfo, SelectQuery query) throws Exception {
		Criteria criteria = null;
		// search_criteria comes first; search_fields and the global search are ANDed after it.
		Rule rule = listInfo.getSearchRule();
		if (rule != null) {
			criteria = getCriteriaForExpressions(rule.getExpressions(), query);
		}
		criteria = and(criteria, getSearchCriteriaFromSearchInputs(listInfo.getSearchInputs(), true, query));
		return and(criteria, getGlobalSearchCriteria(listInfo, query));
	}

	protected Criteria getCriteriaForExpressions(List<Expression> expressions, SelectQuery query) throws Exception {
		Criteria criteria = null;
		// Expressions are folded left to right with no precedence: [a, or b, and c] gives ((a or
		// b) and c).
		for (Expression expression : expressions) {
			Criteria expressionCriteria = getCriteriaForExpression(expression, query);
			// An expression's children are combined into its own criteria before it is folded with
			// its siblings.
			if (!expression.getChildren().isEmpty()) {
				for (Expression child : expression.getChildren()) {
					Criteria childCriteria = getCriteriaForExpression(child, query);
					if (!child.getChildren().isEmpty()) {
						// A child that has children of its own is recomputed through this method,
						// which nests the grandchildren inside the child's criteria.
						childCriteria = getCriteriaForExpressions(java.util.Collections.singletonList(child), query);
					}
					// A child's logical operator "or" gives OR; any other value, including none,
					// gives AND.
					expressionCriteria = "or".equals(child.getLogicalOperator()) ? expressionCriteria.or(childCriteria) : expressionCriteria.and(childCriteria);
				}
			}
			// The first expression's operator is ignored; each later one joins the running
			// criteria by its own operator.
			criteria = criteria == null ? expressionCriteria : ("or".equals(expression.getLogicalOperator()) ? criteria.or(expressionCriteria) : criteria.and(expressionCriteria));
		}
		return criteria;
	}

	/** One condition: on a field of this entity, or "ref.field" on a field of a referred entity. */
	protected Criteria getCriteriaForExpression(Expression expression, SelectQuery query) throws Exception {
		// The left operand names a field of this entity, or a referred field as "ref.field".
		String name = expression.getLeftOperand();
		if (name == null) {
			throw new SDPAPIException(4001, "search_criteria");
		}
		Field field = entity.getFieldByName(name);
		// Only the first dot splits the name: "requester.name" looks up field requester here and
		// field name on its referred entity.
		if (field == null && name.contains(".")) {
			Field refField = entity.getFieldByName(name.substring(0, name.indexOf('.')));
			Entity ref = refField == null ? null : refField.getRefEntity();
			Field inner = ref == null ? null : ref.getFieldByName(name.substring(name.indexOf('.') + 1));
			// Unknown or unstored names fail with 4001 and the name given.
			if (inner == null || !inner.isStored()) {
				throw new SDPAPIException(4001, name);
			}
			String alias = ref.getTableName();
			// The referred table is joined once per query and left-joined, so records without a
			// reference are not dropped by the join itself.
			if (!query.getTableList().contains(Table.getTable(alias))) {
				query.addJoin(new Join(refField.getTableName(), ref.getTableName(), new String[] { refField.getColumnName() },
						new String[] { ref.getPKColumn() }, Join.LEFT_JOIN));
			}
			return toCriteria(inner, expression);
		}
		if (field == null || !field.isStored()) {
			throw new SDPAPIException(4001, name);
		}
		return toCriteria(field, expression);
	}

	protected Criteria toCriteria(Field field, Expression expression) throws Exception {
		// A null condition means "is"; an unknown one fails with 4001.
		int comparator = getComparator(expression.getCondition());
		List<Object> raw = expression.getValues();
		List<Object> values = new ArrayList<Object>();
		EntityTransformer transformer = EntityLocator.getEntityTransformer(field.getEntity());
		// Values stay strings only for the text comparators this rule leaves: at least LIKE, and
		// none of IN, NOT_IN, BETWEEN, NOT_BETWEEN or GREATER_EQUAL through LESS_THAN; all others
		// are converted to their stored form.
		boolean text = comparator >= QueryConstants.LIKE && comparator != QueryConstants.IN && comparator != QueryConstants.NOT_IN
				&& comparator != QueryConstants.BETWEEN && comparator != QueryConstants.NOT_BETWEEN
				&& !(comparator >= QueryConstants.GREATER_EQUAL && comparator <= QueryConstants.LESS_THAN);
		for (Object v : raw) {
			values.add(text ? String.valueOf(v) : transformer.getValueToStore(field, v));
		}
		// No values gives null; one value gives that value alone, except for IN, NOT_IN and
		// BETWEEN, which always take an array: "is" with [3] gives 3, "in" with [3] gives {3}.
		Object value = values.isEmpty() ? null : (values.size() == 1 && comparator != QueryConstants.IN
				&& comparator != QueryConstants.NOT_IN && comparator != QueryConstants.BETWEEN ? values.get(0) : values.toArray());
		return getCriteriaForField(field, value, comparator);
	}

	protected Criteria getCriteriaForField(Field field, Object value, int comparator) throws Exception {
		return new Criteria(Column.getColumn(field.getTableName(), field.getColumnName()), value, comparator, false);
	}

	protected static int getComparator(String condition) throws SDPAPIException {
		// The condition is trimmed and lower-cased first, so " GT " and ">" both mean greater
		// than.
		switch (condition == null ? "is" : condition.trim().toLowerCase()) {
		case "is":
		case "eq":
		case "=":
			return QueryConstants.EQUAL;
		case "is not":
		case "neq":
		case "!=":
			return QueryConstants.NOT_EQUAL;
		case "in":
			return QueryConstants.IN;
		case "not in":
			return QueryConstants.NOT_IN;
		case "like":
		case "contains":
			return QueryConstants.CONTAINS;
		case "not like":
		case "not contains":
			return QueryConstants.NOT_CONTAINS;
		case "starts with":
			return QueryConstants.STARTS_WITH;
		case "ends with":
			return QueryConstants.ENDS_WITH;
		case "greater than":
		case "gt":
		case ">":
			return QueryConstants.GREATER_THAN;
		case "greater or equal":
		case "gte":
		case ">=":
			return QueryConstants.GREATER_EQUAL;
		case "lesser than":
		case "less than":
		case "lt":
		case "<":
			return QueryConstants.LESS_THAN;
		case "lesser or equal":
		case "less or equal":
		case "lte":
		case "<=":
			return QueryConstants.LESS_EQUAL;
		case "between":
			return QueryConstants.BETWEEN;
		case "not between":
			return QueryConstants.NOT_BETWEEN;
		default:
			throw new SDPAPIException(4001, "condition");
		}
	}

	/** Each search_fields entry: the field contains the value (a reference: its id is the value). */
	protected Criteria getSearchCriteriaFromSearchInputs(List<ListInfo.SearchInput> searchInputs, boolean isSearchCondDefault, SelectQuery query) throws Exception {
		Criteria criteria = null;
		// A list with no search_fields adds no criteria.
		if (searchInputs == null) {
			return null;
		}
		for (ListInfo.SearchInput input : searchInputs) {
			Field field = entity.getFieldByName(input.getFieldName());
			// Every entry must name a stored field of this entity, else 4001 with the entry's
			// name.
			if (field == null || !field.isStored()) {
				throw new SDPAPIException(4001, input.getFieldName());
			}
			FieldType type = field.getFieldType();
			// String fields match when they contain the value as given; other fields must equal it
			// after conversion to their stored form.
			int comparator = type == FieldType.STRING ? QueryConstants.CONTAINS : QueryConstants.EQUAL;
			Object value = type == FieldType.STRING ? input.getFieldValue() : getTransformer().getValueToStore(field, input.getFieldValue());
			criteria = and(criteria, getCriteriaForField(field, value, comparator));
		}
		return criteria;
	}

	/** The global search string: the identifier field contains it. */
	protected Criteria getGlobalSearchCriteria(ListInfo listInfo, SelectQuery query) throws Exception {
		// The global search matches records whose identifier field contains the string; it is
		// skipped when there is no string or no stored identifier.
		String search = listInfo.getGlobalSearchString();
		Field identifier = entity.getNameField();
		if (search == null || identifier == null || !identifier.isStored()) {
			return null;
		}
		return getCriteriaForField(identifier, search, QueryConstants.CONTAINS);
	}

	/** Sorts by sort_field (or each of sort_fields), else by the key. */
	protected void handleSortField(ListInfo listInfo, SelectQuery query) throws Exception {
		JSONArray sortFields = listInfo.getSortFields();
		// A non-empty sort_fields array wins over sort_field; each entry's order defaults to asc.
		if (sortFields != null && sortFields.length() > 0) {
			for (int i = 0; i < sortFields.length(); i++) {
				JSONObject sf = sortFields.getJSONObject(i);
				query.addSortColumn(getSortColumnForRefField(listInfo, sf.getString("field"), sf.optString("order", "asc"), query));
			}
		} else if (listInfo.getSortField() != null) {
			query.addSortColumn(getSortColumnForRefField(listInfo, listInfo.getSortField(), listInfo.isAscending() ? "asc" : "desc", query));
		} else {
			// With neither, records come by key ascending, which keeps pages in a fixed order.
			query.addSortColumn(new SortColumn(Column.getColumn(entity.getTableName(), entity.getPKColumn()), true));
		}
	}

	public SortColumn getSortColumnForRefField(ListInfo listInfo, String fieldName, String order, SelectQuery query) throws SDPAPIException {
		// An unknown or unstored field fails with 4001 naming sort_field.
		Field field = entity.getFieldByName(fieldName);
		if (field == null || !field.isStored()) {
			throw new SDPAPIException(4001, "sort_field");
		}
		// Any order other than desc, in any case, sorts ascending.
		return new SortColumn(Column.getColumn(field.getTableName(), field.getColumnName()), !"desc".equalsIgnoreCase(order));
	}

	/** The records the query reads, in its order. */
	protected JSONArray converToJSONArray(APIRequest apiRequest, SelectQuery query, ListInfo listInfo) throws Exception {
		DataObject dobj = DataAccess.get(query);
		JSONArray records = new JSONArray();
		EntityTransformer transformer = getTransformer();
		// Records follow the order of the base table's rows in the result, which follows the
		// query's sort.
		Iterator it = dobj.getRows(entity.getTableName());
		while (it.hasNext()) {
			EntityBeanObject bean = toBean(dobj, (Row) it.next(), listInfo);
			// The transformer gets the list info, so list records may be shaped differently from
			// single gets.
			transformer.transformEntityJSON(bean, listInfo, null, apiRequest.navigationInfo);
			records.put(bean);
		}
		return records;
	}

	/** Extra conditions on what the calling user may see; none by default. */
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
	}

	// ---------------------------------------------------------------- update

	public void edit(APIRequest apiRequest) throws Exception {
		// A bulk call takes the ids from the input; any other call has just the URL's id.
		Long[] ids = apiRequest.isBulkOperation() ? apiRequest.inputData.getEntityIDs() : new Long[] { apiRequest.entityId };
		JSONArray updated = new JSONArray();
		for (Long id : ids) {
			EntityMessages messages = new EntityMessages(id);
			try {
				// The current id is set on the request and its input before each record, so
				// validators, listeners and sub-requests see the record being edited.
				apiRequest.entityId = id;
				apiRequest.inputData.setCurrentEntityID(id);
				updated.put(editOne(apiRequest, id));
			} catch (Exception e) {
				// With a single id the failure is rethrown, so handleAPICall fails the call; with
				// several ids it goes into that id's messages and the loop continues.
				if (ids.length == 1) {
					throw e;
				}
				messages.addFailure(e);
			}
			apiRequest.er.addMessages(messages);
		}
		// A single id answers with its record; several answer with an array of only the records
		// that were updated, and no ids answer with an empty array.
		if (ids.length == 1) {
			apiRequest.er.setData(updated.getJSONObject(0));
		} else {
			apiRequest.er.setData(updated);
		}
	}

	protected EntityBeanObject editOne(APIRequest apiRequest, Long id) throws Exception {
		// An update with no id fails with 4007 before anything is read.
		if (id == null) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, "id");
		}
		// The current record is read without scoping, with its collection fields.
		EntityBeanObject oldBean = get(id);
		if (oldBean == null) {
			throw new SDPAPIException("sdp.api.invalid.id", 4007, "id");
		}
		EntityBeanObject newBean = apiRequest.inputData.getCurrentBeanObject();
		if (newBean == null) {
			throw new SDPAPIException("sdp.api.input.missing", 4012, entity.getName());
		}
		newBean.setId(id);
		// The id is set on the record but not counted as a field the caller gave.
		newBean.getTrackedJSONKeys().remove("id");
		// the record as it will be: the given fields over the record's (the given ones stay tracked)
		for (String key : oldBean.keySet()) {
			if (!newBean.has(key)) {
				newBean.put(key, oldBean.get(key));
			}
		}
		// The old record is kept on authInfo because updateDOForEdit reads it there.
		apiRequest.authInfo.oldBean = oldBean;
		EntityLocator.getEntityValidator(entity).validateAndPreProcess(oldBean, newBean);
		Map<String, FieldDiff> diff = EntityBeanUtil.getDiff(oldBean, newBean);
		fireEvent(EventType.UPDATE, true, apiRequest, oldBean, newBean, diff);
		// The rows are read again and copied before being changed, so the history compares the
		// rows before and after the update.
		DataObject dobj = getEntityDO(id);
		DataObject oldDO = (DataObject) dobj.clone();
		updateDOForEdit(apiRequest, dobj);
		DataAccess.update(dobj);
		// Sub-records are edited after this record's rows are written.
		editSubEntities(apiRequest, id, newBean);
		addHistoryForOperation(id, "UPDATE", null, dobj, oldDO, apiRequest.navigationInfo, oldBean, newBean);
		EntityBeanObject updated = get(id);
		// The after-event gets the record read back from the database, with the diff computed
		// before the write.
		fireEvent(EventType.UPDATE, false, apiRequest, oldBean, updated, diff);
		return updated;
	}

	/**
	 * The records (by id) given in a collection field of the record updated (a request's
	 * attachments), each updated by a sub-request under the record: its handler associates it.
	 */
	protected void editSubEntities(APIRequest apiRequest, Long id, EntityBeanObject bean) throws Exception {
		for (Field field : entity.getFields()) {
			// Only collection fields the caller gave are handled; absent or non-array values give
			// null and are skipped.
			JSONArray records = field.isCollection() && field.getRefEntity() != null && bean.isUserGivenField(field.getName()) ? bean.optJSONArray(field.getName()) : null;
			for (int i = 0; records != null && i < records.length(); i++) {
				JSONObject record = records.optJSONObject(i);
				Long recordId = record == null ? null : toLong(record.opt("id"));
				// Elements without an id are skipped; this path does not add new records.
				if (recordId == null) {
					continue;
				}
				Entity ref = field.getRefEntity();
				InputData input = new InputData(new JSONObject().put(ref.getName(), record), ref, recordId);
				APIRequest.SubApiRequest sub = apiRequest.addSubRequest(field, input, false);
				sub.navigationInfo = new NavigationInfo(entity, id, field, apiRequest.navigationInfo);
				// Each sub-request gets its own AuthInfo, because editOne writes oldBean on it and
				// updateDOForEdit reads it back.
				sub.authInfo = new AuthInfo(EntityOperation.UPDATE, null, ref, false);
				APIContext.push(sub);
				try {
					// edit is called directly, with no role check or transaction of its own; with
					// a single id it rethrows, so a failed sub-record fails this edit.
					EntityLocator.getEntityHandler(ref).edit(sub);
				} finally {
					APIContext.pop();
				}
			}
		}
	}

	/** Writes the changed fields of the call's record into the rows read for it. */
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
		EntityBeanObject bean = apiRequest.inputData.getCurrentBeanObject();
		EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
		EntityTransformer transformer = getTransformer();
		Object id = dobj.getFirstValue(entity.getTableName(), entity.getPKColumn());
		for (Field field : entity.getFields()) {
			// Skipped: unstored fields, the id, fields absent from the record, fields of view
			// tables, and fields not given by the caller whose value equals the old one; a field
			// the caller gave is written even when unchanged.
			if (!field.isStored() || "id".equals(field.getName()) || !bean.has(field.getName()) || !entity.getAllTables().contains(field.getTableName())
					|| (oldBean != null && !bean.isUserGivenField(field.getName()) && EntityBeanUtil.sameValue(oldBean.opt(field.getName()), bean.opt(field.getName())))) {
				continue;
			}
			// A child table with no row yet gets a new row whose key column holds the base key;
			// the base table's row is always there.
			Row row = dobj.getFirstRow(field.getTableName());
			boolean isNew = row == null;
			if (isNew) {
				row = new Row(field.getTableName());
				row.set(entity.getChildTables().get(field.getTableName()), id);
			}
			row.set(field.getColumnName(), transformer.getValueToStore(field, bean.get(field.getName())));
			if (isNew) {
				dobj.addRow(row);
			} else {
				dobj.updateRow(row);
			}
		}
	}

	// ---------------------------------------------------------------- delete

	public APIResult delete(APIRequest apiRequest) throws Exception {
		// Ids are chosen as in edit.
		Long[] ids = apiRequest.isBulkOperation() ? apiRequest.inputData.getEntityIDs() : new Long[] { apiRequest.entityId };
		for (Long id : ids) {
			EntityMessages messages = new EntityMessages(id);
			try {
				apiRequest.entityId = id;
				// A delete by URL may carry no input at all.
				if (apiRequest.inputData != null) {
					apiRequest.inputData.setCurrentEntityID(id);
				}
				// A null id or an id with no base row fails with 4007.
				DataObject dobj = id == null ? null : getEntityDO(id);
				if (dobj == null || !dobj.containsTable(entity.getTableName())) {
					throw new SDPAPIException("sdp.api.invalid.id", 4007, "id");
				}
				// Listeners and history get the stored fields as toBean maps them, without
				// collection fields or the transformer's shaping.
				EntityBeanObject oldBean = convertToJSON(apiRequest, dobj);
				apiRequest.authInfo.oldBean = oldBean;
				fireEvent(EventType.DELETE, true, apiRequest, oldBean, null, null);
				handleDelete(dobj, apiRequest, oldBean);
				addHistoryForOperation(id, "DELETE", null, null, dobj, apiRequest.navigationInfo, oldBean, null);
				fireEvent(EventType.DELETE, false, apiRequest, oldBean, null, null);
			} catch (Exception e) {
				// As in edit: a single id rethrows, several ids collect failures per id.
				if (ids.length == 1) {
					throw e;
				}
				messages.addFailure(e);
			}
			apiRequest.er.addMessages(messages);
		}
		// The response carries messages only; no record data is set.
		return new APIResult(apiRequest.er);
	}

	/** Deletes the record's rows: child rows, then the base row. */
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception {
		// The key is read from the rows loaded for the record.
		Object id = entityDO.getFirstValue(entity.getTableName(), entity.getPKColumn());
		// Child rows are deleted before the base row, so no child row outlives the record it
		// belongs to.
		for (Map.Entry<String, String> child : entity.getChildTables().entrySet()) {
			DataAccess.delete(new Criteria(Column.getColumn(child.getKey(), child.getValue()), id, QueryConstants.EQUAL));
		}
		DataAccess.delete(new Criteria(Column.getColumn(entity.getTableName(), entity.getPKColumn()), id, QueryConstants.EQUAL));
	}

	// ---------------------------------------------------------------- listeners

	protected void fireEvent(EventType type, boolean before, APIRequest apiRequest, EntityBeanObject oldBean, EntityBeanObject newBean, Map<String, FieldDiff> diff) throws Exception {
		// A request that skips listeners fires neither before nor after events.
		if (apiRequest.requestPolicy.skipListeners) {
			return;
		}
		// Copied into a new list so adding the global listeners does not change the list
		// EntityLocator returns; entity listeners run before global ones.
		List<EntityListener> listeners = new ArrayList<EntityListener>(EntityLocator.getEntityListeners(entity));
		listeners.addAll(EntityListenerUtil.getGlobalListeners(entity));
		if (listeners.isEmpty()) {
			return;
		}
		for (EntityBeanObject bean : new EntityBeanObject[] { oldBean, newBean }) {
			// a record written under a parent (/requests/5/notes) knows its parent record
			if (bean != null && bean.getParentInfo() == null) {
				bean.setParentInfo(apiRequest.navigationInfo);
			}
		}
		// A null diff (deletes) is replaced by an empty map.
		EntityEvent event = new EntityEvent(type, apiRequest, oldBean, newBean, diff == null ? new LinkedHashMap<String, FieldDiff>() : diff);
		for (EntityListener listener : listeners) {
			if (before) {
				listener.beforeDBEvent(event);
			} else {
				listener.afterDBEvent(event);
			}
		}
	}

	// ---------------------------------------------------------------- references

	/** A short form of the record (id and identifier field) for references to it. */
	public EntityBeanObject getPartialData(Long id) throws Exception {
		// A null id gives null.
		if (id == null) {
			return null;
		}
		// Reads only the base table with no scoping, so any record can be named by id.
		SelectQuery query = getSelectQueryForPartialData();
		query.setCriteria(new Criteria(Column.getColumn(entity.getTableName(), entity.getPKColumn()), id, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(query);
		Row row = dobj.getFirstRow(entity.getTableName());
		if (row == null) {
			return null;
		}
		return toPartialBean(row);
	}

	/** Short forms of the records with these ids (or identifier values when field is "name"). */
	public JSONArray getPartialData(Object[] ids, String field) throws Exception {
		SelectQuery query = getSelectQueryForPartialData();
		// A given, stored field is matched; any other field name, or none, matches on the key.
		Field lookupField = field == null ? null : entity.getFieldByName(field);
		Column column = lookupField != null && lookupField.isStored() ? Column.getColumn(lookupField.getTableName(), lookupField.getColumnName())
				: Column.getColumn(entity.getTableName(), entity.getPKColumn());
		// Ids that match no record are left out, so the array can be shorter than ids.
		query.setCriteria(new Criteria(column, ids, QueryConstants.IN));
		DataObject dobj = DataAccess.get(query);
		JSONArray arr = new JSONArray();
		Iterator it = dobj.getRows(entity.getTableName());
		while (it.hasNext()) {
			arr.put(toPartialBean((Row) it.next()));
		}
		return arr;
	}

	/** The short form of the record whose field (or id) has the value; null when none has. */
	public EntityBeanObject getPartialData(Object value, String field) throws Exception {
		JSONArray found = getPartialData(new Object[] {value}, field);
		// When several records match, the first row returned is used.
		return found.length() == 0 ? null : (EntityBeanObject) found.get(0);
	}

	protected SelectQuery getSelectQueryForPartialData() throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable(entity.getTableName()));
		// Only base-table columns are read, so an identifier field kept in another table is left
		// out of the short form.
		query.addSelectColumn(Column.getColumn(entity.getTableName(), "*"));
		return query;
	}

	private EntityBeanObject toPartialBean(Row row) throws Exception {
		EntityBeanObject bean = EntityBeanObject.getNewBeanObject(entity);
		bean.setPartialObject(true);
		// The id is always a string in the short form.
		bean.put("id", String.valueOf(row.get(entity.getPKColumn())));
		Field identifier = entity.getNameField();
		// The identifier is added only when it is stored in the base table; a null value becomes
		// JSONObject.NULL.
		if (identifier != null && identifier.isStored() && identifier.getTableName().equals(entity.getTableName())) {
			Object name = row.get(identifier.getColumnName());
			bean.put(identifier.getName(), name == null ? JSONObject.NULL : name);
		}
		return bean;
	}

	/**
	 * The id of the record a reference names (by id, else by its identifier value), among the
	 * values allowed for the referring field; null when it names none.
	 */
	public Long checkAllowedValueAndGetID(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject value, Long userId) throws Exception {
		// Starts from the records the referring field may name, narrowed by this handler's hooks.
		SelectQuery query = getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, value, APIContext.getAPIRequest());
		Criteria criteria = query.getCriteria();
		Criteria pick;
		// A non-null id wins; it is parsed with Long.valueOf, so a non-numeric id throws
		// NumberFormatException.
		if (value.has("id") && !value.isNull("id")) {
			pick = new Criteria(Column.getColumn(entity.getTableName(), entity.getPKColumn()), Long.valueOf(value.get("id").toString()), QueryConstants.EQUAL);
		} else {
			Field identifier = entity.getNameField();
			// Without an id, the value must give the identifier field; otherwise nothing is named
			// and null is returned.
			if (identifier == null || !value.has(identifier.getName())) {
				return null;
			}
			// The identifier is matched for equality as a string, so two records of the same name
			// give the first row read.
			pick = getCriteriaForField(identifier, value.get(identifier.getName()).toString(), QueryConstants.EQUAL);
		}
		query.setCriteria(and(criteria, pick));
		DataObject dobj = DataAccess.get(query);
		Row row = dobj.getFirstRow(entity.getTableName());
		return row == null ? null : toLong(row.get(entity.getPKColumn()));
	}

	public JSONArray checkAllowedValuesAndGetIDs(Entity referringEntity, Field referringField, Long referringEntityId, JSONArray values, ArrayList<Long> ids) throws Exception {
		JSONArray result = new JSONArray();
		for (int i = 0; i < values.length(); i++) {
			// Each value must name an allowed record; the first that does not fails the whole call
			// with 4001 and the field's name.
			Long id = checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, values.getJSONObject(i), null);
			if (id == null) {
				throw new SDPAPIException(4001, referringField.getName());
			}
			if (ids != null) {
				ids.add(id);
			}
			// Every value comes back as {"id":"7"}, whatever form it was given in.
			result.put(new JSONObject().put("id", id.toString()));
		}
		return result;
	}

	/** The records a reference from referringField may name: the base criteria, then this handler's narrowing. */
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception {
		SelectQuery query = getSelectQueryForPartialData();
		// One list is shared between the base criteria and the narrowing, so the narrowing can see
		// ids the base step collected.
		ArrayList<Long> ids = new ArrayList<Long>();
		Criteria criteria = getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, params, ids, apiRequest);
		query.setCriteria(modifyCriteriaForReferEntityAllowedValues(criteria, referringEntity, referringEntityId, referringField, params, ids, apiRequest));
		return query;
	}

	/** The base criteria of the allowed values (a handler's narrowing calls this: AssetEntityHandler). */
	protected Criteria getCriteriaForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, ArrayList<Long> ids, APIRequest apiRequest) throws Exception {
		// The base criteria starts from null, so by default every record of the entity is allowed.
		return getBaseCriteriaForAllowedValues(null, referringEntity, referringField, referringEntityId, params, ids, apiRequest);
	}

	protected Criteria getBaseCriteriaForAllowedValues(Criteria criteria, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, ArrayList<Long> ids, APIRequest apiRequest) throws Exception {
		return criteria;
	}

	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria criteria, Entity referringEntity, Long referringEntityId, Field referringField, JSONObject params, ArrayList<Long> ids, APIRequest apiRequest) throws Exception {
		return criteria;
	}

	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria criteria, Entity referringEntity, Long referringEntityId, Field referringField, Object value, Object params, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
		return criteria;
	}

	protected Criteria getRefEntityCriteriaForAllowedValues(JSONObject params, Field referringField, Field field) throws Exception {
		return null;
	}

	/** The fields shown for each allowed value. */
	protected String[] getFieldsForAllowedValues() {
		Field identifier = entity.getNameField();
		// With no identifier field only the id is shown.
		return identifier == null ? new String[] { "id" } : new String[] { "id", identifier.getName() };
	}

	/** Adds the allowed values of referringField (the records of this entity) to the list. */
	public void appendAllowedValues(Entity referringEntity, Field referringField, AllowedValues allowedValues, ListInfo listInfo) {
		try {
			// Empty params and no referring record id, so only the field's general narrowing
			// applies.
			SelectQuery query = getSelectQueryForAllowedValues(referringEntity, referringField, null, new JSONObject(), APIContext.getAPIRequest());
			if (listInfo != null) {
				query.setCriteria(and(query.getCriteria(), getSearchCriteria(listInfo, query)));
				// Unlike getList, no extra row is read, since this list reports no has_more.
				query.setRange(new Range(listInfo.getStartIndex(), listInfo.getRowCount()));
			}
			DataObject dobj = DataAccess.get(query);
			Iterator it = dobj.getRows(entity.getTableName());
			String[] fields = getFieldsForAllowedValues();
			while (it.hasNext()) {
				EntityBeanObject bean = toPartialBean((Row) it.next());
				Map<String, Object> value = new LinkedHashMap<String, Object>();
				// Values come from the short form, so an identifier kept outside the base table
				// shows as null.
				for (String f : fields) {
					value.put(f, bean.opt(f));
				}
				allowedValues.add(value);
			}
		} catch (Exception e) {
			// A failure is only logged; the allowed values keep whatever was added before it.
			LOGGER.log(Level.WARNING, "Cannot read the allowed values of " + referringField, e);
		}
	}

	/** The records of a collection field of the record with this id. */
	protected SelectQuery getSelectQueryForCollectionField(Field field, Long id) throws Exception {
		Entity ref = field.getRefEntity();
		// A collection field with no referred entity fails with 4001 and its name.
		if (ref == null) {
			throw new SDPAPIException(4001, field.getName());
		}
		DefaultEntityHandler refHandler = EntityLocator.getEntityHandler(ref);
		SelectQuery query = refHandler.getSelectQueryWithoutSelectColumns();
		refHandler.addSelectColumnsToSelectQuery(query, null);
		// The records are found in one of three ways, tried in order; first through a link table,
		// which this call also joins into the query.
		Criteria links = refHandler.getLinkCriteria(query, field, id);
		if (links != null) {
			query.setCriteria(links);
			return query;
		}
		// Then through the first stored field of the referred entity that names this entity.
		for (Field f : ref.getFields()) {
			if (entity.getName().equals(f.getRefEntityName()) && f.isStored()) {
				query.setCriteria(new Criteria(Column.getColumn(f.getTableName(), f.getColumnName()), id, QueryConstants.EQUAL));
				return query;
			}
		}
		// no field of the records names this entity (a workstation's costs name the asset): the column that refers to it
		String column = getReferringColumnName(field);
		// Last through the schema's column of the referred table that refers to this entity's
		// table; with none the field fails with 4001.
		if (column != null) {
			query.setCriteria(new Criteria(Column.getColumn(ref.getTableName(), column), id, QueryConstants.EQUAL));
			return query;
		}
		throw new SDPAPIException(4001, field.getName());
	}

	// ---------------------------------------------------------------- meta info

	/** The fields of the entity and their types, for /metainfo. */
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		JSONObject fields = new JSONObject();
		for (Field field : entity.getFields()) {
			// Internal fields are left out by default.
			if (!includeFieldInMetainfo(field, apiRequest.inputData, apiRequest.navigationInfo)) {
				continue;
			}
			JSONObject fieldInfo = new JSONObject();
			fieldInfo.put("name", field.getName());
			fieldInfo.put("display_name", field.getDisplayValue());
			fieldInfo.put("type", field.getType());
			fieldInfo.put("mandatory", field.isMandatory());
			// Only reference fields carry ref_entity.
			if (field.getRefEntityName() != null) {
				fieldInfo.put("ref_entity", field.getRefEntityName());
			}
			fields.put(field.getName(), fieldInfo);
		}
		return new JSONObject().put("name", entity.getName()).put("fields", fields);
	}

	protected boolean includeFieldInMetainfo(Field field, InputData inputData, NavigationInfo navigationInfo) {
		return !field.isInternal();
	}

	/** The fields the caller may not change on this record. */
	protected JSONArray getNonEditableFields(Long id, EntityBeanObject bean, String operation) {
		// The list comes from field metadata alone, so it is the same for every record.
		JSONArray arr = new JSONArray();
		for (Field field : entity.getFields()) {
			if (field.isNonEditable()) {
				arr.put(field.getName());
			}
		}
		return arr;
	}

	protected Object getCriteriaForFilter(JSONObject filterBy, String module) throws SDPAPIException {
		return null;
	}

	// ---------------------------------------------------------------- history

	/** The columns whose values differ between two versions of the record's rows. */
	protected List<FieldDiff> getDiff(DataObject oldDO, DataObject newDO) throws Exception {
		// Compares each stored field's value in the first row of its table in each version; a
		// missing version reads as null.
		List<FieldDiff> diffs = new ArrayList<FieldDiff>();
		for (Field field : entity.getFields()) {
			if (!field.isStored()) {
				continue;
			}
			Object oldValue = oldDO == null ? null : firstValue(oldDO, field);
			Object newValue = newDO == null ? null : firstValue(newDO, field);
			// Row.sameValue decides equality, so the rule for nulls and types is the data layer's.
			if (!Row.sameValue(oldValue, newValue)) {
				diffs.add(new FieldDiff(field.getName(), oldValue, newValue));
			}
		}
		return diffs;
	}

	private static Object firstValue(DataObject dobj, Field field) throws Exception {
		Row row = dobj.getFirstRow(field.getTableName());
		return row == null ? null : row.get(field.getColumnName());
	}

	/**
	 * Records the operation in the entity's history table when it has one (a row with the
	 * record's id, operation, user, time and description, and a diff row a changed field); the
	 * changes are returned.
	 */
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String description, DataObject newDO, DataObject oldDO, NavigationInfo navigationInfo, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		// The diff is computed and returned even when no history is written.
		List<FieldDiff> diffs = getDiff(oldDO, newDO);
		// Deletes are recorded only when isHistoryToBeCapturedForDelete allows; a null id records
		// nothing.
		if (id == null || ("DELETE".equals(operation) && !isHistoryToBeCapturedForDelete())) {
			return diffs;
		}
		String desc = description == null ? getHistoryDescription(operation, newBean == null ? oldBean : newBean) : description;
		// Diff rows are written for UPDATE; for CREATE and DELETE only when
		// isHistoryDiffRowNeededForAddDeleteOper returns true.
		writeHistory(toLong(id), operation, desc, "UPDATE".equals(operation) || isHistoryDiffRowNeededForAddDeleteOper() ? diffs : null);
		// Read after the write: for a DELETE the row is gone, so the partial is null and the
		// parent history falls back to the old record.
		EntityBeanObject partial = getPartialData(toLong(id));
		propagateHistoryToParent(id, operation, desc, newDO == null ? oldDO : newDO, navigationInfo, diffs,
				partial == null ? (newBean == null ? oldBean : newBean) : partial, new HashMap<String, Long>(), null);
		return diffs;
	}

	protected void fillHistoryRow(Row row, String operation, Long id, String description, DataObject dobj, EntityBeanObject bean, Map<String, Long> parentIds, JSONObject additional) throws Exception {
		// The record id goes into the history foreign key column, or into a column named like the
		// base key when the entity names none.
		row.set(entity.getHistoryFKCol() == null ? entity.getPKColumn() : entity.getHistoryFKCol(), id);
		row.set("OPERATION", operation);
		// Stored as milliseconds since the epoch.
		row.set("OPERATIONTIME", System.currentTimeMillis());
		row.set("DESCRIPTION", description);
	}

	protected String getHistoryDescription(String operation, EntityBeanObject bean) {
		Field identifier = entity.getNameField();
		// For entity asset, operation UPDATE and identifier PC-01 the description is "asset
		// update: PC-01"; without an identifier it is "asset update".
		String name = bean == null || identifier == null ? null : bean.optString(identifier.getName(), null);
		return entity.getName() + " " + operation.toLowerCase() + (name == null ? "" : ": " + name);
	}

	protected boolean isHistoryDiffRowNeededForAddDeleteOper() {
		return false;
	}

	protected boolean isHistoryToBeCapturedForDelete() {
		// By default deletes are recorded only for entities that need history.
		return entity.isHistoryNeeded();
	}

	/** Writes a history row for the record (and diff rows) into the entity's history tables. */
	protected void writeHistory(Long id, String operation, String description, List<FieldDiff> diffs) throws Exception {
		// An entity with no history table writes nothing.
		if (entity.getHistoryTable() == null || id == null) {
			return;
		}
		APIRequest request = APIContext.getAPIRequest();
		DataObject history = DataAccess.constructDataObject();
		Row row = new Row(entity.getHistoryTable());
		fillHistoryRow(row, operation, id, description, null, null, null, null);
		// The owner is recorded only when a request is in APIContext.
		if (request != null) {
			row.set("OPERATIONOWNER", request.userId);
		}
		history.addRow(row);
		if (entity.getHistoryDiffTable() != null && diffs != null) {
			// The diff rows take the history row's HISTORYID as it stands before the add, and
			// history and diff rows go in one add.
			fillHistoryDiffRow(entity, diffs, entity.getHistoryDiffTable(), history, null, row);
		}
		DataAccess.add(history);
	}

	/** Adds a diff row a change, under the history row, to dobj. */
	protected void fillHistoryDiffRow(Entity entityObj, List<FieldDiff> diffs, String hisDiff, DataObject newDO, DataObject oldDO, Row historyRow) throws Exception {
		if (diffs == null || hisDiff == null) {
			return;
		}
		for (FieldDiff d : diffs) {
			Row diffRow = new Row(hisDiff);
			diffRow.set("HISTORYID", historyRow.get("HISTORYID"));
			diffRow.set("COLUMNNAME", d.getFieldOrColName());
			// The previous value passes through the transformHistoryDiffRow hook, with the
			// operation read from the history row; null values stay null instead of becoming the
			// text "null".
			diffRow.set("PREV_VALUE", d.getOldValue() == null ? null : String.valueOf(transformHistoryDiffRow(historyRow.getString("OPERATION"), d.getFieldOrColName(), d.getOldValue(), d.getNewValue())));
			diffRow.set("CURRENT_VALUE", d.getNewValue() == null ? null : String.valueOf(d.getNewValue()));
			newDO.addRow(diffRow);
		}
	}

	/** Tells the parent of a record made or changed under it (/parents/5/children) of the change. */
	protected void propagateHistoryToParent(Object id, String operation, String desc, DataObject childDO, NavigationInfo info, List<FieldDiff> diffs, EntityBeanObject partialObj, Map<String, Long> entityIDMap, JSONObject additionalInfo) throws Exception {
		// Parent history is written only under a known parent whose entity asks for its
		// sub-records' history.
		if (info == null || info.getParentEntity() == null || info.getParentId() == null || !info.getParentEntity().isSubEntityHistoryNeeded()) {
			return;
		}
		DefaultEntityHandler parent = EntityLocator.getEntityHandler(info.getParentEntity());
		// For entity note and operation CREATE the name is note_create, which
		// getOperationNameForHistory upper-cases to NOTE_CREATE.
		String operationName = entity.getName() + "_" + operation.toLowerCase();
		// Updates pass the field diffs to the parent; creates and deletes pass the record's short
		// form.
		if ("UPDATE".equalsIgnoreCase(operation)) {
			parent.addHistoryForChildUpdate(info.getParentId(), entity, operationName, desc, diffs, childDO, entityIDMap, additionalInfo);
		} else {
			parent.addHistoryForChildOperation(info.getParentId(), entity, operationName, desc, partialObj, childDO, entityIDMap);
		}
	}

	protected void addHistoryForChildUpdate(Long parentId, Entity childEntity, String operationName, String desc, List<FieldDiff> diffs, DataObject childDO, Map<String, Long> entityIDMap, JSONObject additionalInfo) throws Exception {
		// The parent's history row is written under the parent's id with the child's diffs.
		writeHistory(parentId, getOperationNameForHistory(operationName, entityIDMap), desc, diffs);
	}

	protected void addHistoryForChildOperation(Long parentId, Entity childEntity, String operationName, String desc, EntityBeanObject child, DataObject childDO, Map<String, Long> entityIDMap) throws Exception {
		// Creates and deletes of a child leave a parent history row without diff rows.
		writeHistory(parentId, getOperationNameForHistory(operationName, entityIDMap), desc, null);
	}

	protected void addHistoryForChildOperation(Long parentId, Entity childEntity, String operationName, String desc, List<FieldDiff> diffs, DataObject childDO, Map<String, Long> entityIDMap) throws Exception {
		writeHistory(parentId, getOperationNameForHistory(operationName, entityIDMap), desc, diffs);
	}

	/** What the record adds to the history its parent keeps of it (a loan's assets …); nothing by default. */
	protected JSONObject getAdditionalInfoForHistory(Long id) throws Exception {
		return null;
	}

	protected String getOperationNameForHistory(String operationName, Map<String, Long> entityIDMap) {
		// The map of ids is not consulted here; only the name is upper-cased.
		return operationName == null ? null : operationName.toUpperCase();
	}

	/**
	 * The column of the table of the field's entity (records listed under a record of this one)
	 * that refers to this entity's table; null when none does.
	 */
	public String getReferringColumnName(Field refField) throws Exception {
		Entity refEntity = refField.getRefEntity();
		// Null when the field refers to no entity or the schema has no such column.
		return refEntity == null ? null : SDPMetaDataUtil.getReferringColumnName(entity.getTableName(), refEntity.getTableName());
	}

	/**
	 * The criteria of this entity's records that the record referringEntityId of referringEntity
	 * holds through its field: the column of this entity's table that refers to that entity's.
	 */
	protected Criteria getCriteriaForRelationship(SelectQuery sq, Entity referringEntity, Long referringEntityId, Field referringField) throws SDPAPIException {
		// No column of this table referring to the referring entity's table fails with 4007.
		String column = SDPMetaDataUtil.getReferringColumnName(referringEntity.getTableName(), entity.getTableName());
		if (column == null) {
			throw new SDPAPIException("sdp.api.validation.url.invalid", 4007);
		}
		return new Criteria(Column.getColumn(entity.getTableName(), column), referringEntityId, QueryConstants.EQUAL);
	}

	/** The field that names a record of the entity (its identifier field). */
	protected Field getNameField(Entity entityObj) {
		return entityObj.getNameField();
	}

	/** The identifier value of the record in dobj, for history descriptions. */
	protected String getNameFieldValueForEntity(Entity entityObj, DataObject dataObject, List<FieldDiff> diffs) throws Exception {
		Field identifier = entityObj.getNameField();
		// Null when the entity has no stored identifier, no rows are given or the identifier's
		// table has no row.
		if (identifier == null || !identifier.isStored() || dataObject == null) {
			return null;
		}
		Row row = dataObject.getFirstRow(identifier.getTableName());
		Object value = row == null ? null : row.get(identifier.getColumnName());
		return value == null ? null : value.toString();
	}

	/** The value shown for a changed field in history; the value itself by default. */
	protected Object transformHistoryDiffRow(String operationName, String fieldOrColumnName, Object previousValue, Object currentValue) {
		return previousValue;
	}

	protected JSONObject transformHistoryDiffJson(JSONObject historyDiff) throws Exception {
		return historyDiff;
	}

	/** A history row as JSON: the row's columns in lower case. */
	protected JSONObject transformHistoryJson(JSONObject historyJson, Row historyRow) throws Exception {
		// Keys already in historyJson win; each column is added under its lower-cased name, with
		// null as JSONObject.NULL.
		for (Object c : historyRow.getColumns()) {
			String col = (String) c;
			if (!historyJson.has(col.toLowerCase())) {
				Object value = historyRow.get(col);
				historyJson.put(col.toLowerCase(), value == null ? JSONObject.NULL : value);
			}
		}
		return historyJson;
	}

	/** The history tables (history first, then diff) joined by their foreign key, with criteria. */
	protected SelectQuery buildHistorySelectQuery(List<String> tables, Criteria criteria) throws Exception {
		// The joins between the given tables come from the schema metadata.
		SelectQuery query = com.calvodex.sdpod.v3api.SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(tables);
		for (String t : tables) {
			query.addSelectColumn(Column.getColumn(t, "*"));
		}
		query.setCriteria(criteria);
		return query;
	}

	/** History rows of the record with their diff rows, as JSON. */
	protected JSONArray getHistoryJSON(DataObject historyDO, String historyTable, String historyDiffTable, DataObject historyDiffDO, Long entityId, List<Field> partialFields) throws Exception {
		JSONArray history = new JSONArray();
		Iterator it = historyDO.getRows(historyTable);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			JSONObject json = transformHistoryJson(new JSONObject(), row);
			// Diff rows are attached only when a diff table is given and rows of it were read.
			if (historyDiffTable != null && historyDiffDO != null && historyDiffDO.containsTable(historyDiffTable)) {
				JSONArray diffs = new JSONArray();
				// A history row's diff rows are those with its HISTORYID.
				Iterator diffRows = historyDiffDO.getRows(historyDiffTable, new Criteria(Column.getColumn(historyDiffTable, "HISTORYID"), row.get("HISTORYID"), QueryConstants.EQUAL));
				while (diffRows.hasNext()) {
					Row diffRow = (Row) diffRows.next();
					// Each diff becomes
					// {"field":{"name":...},"prev_value":...,"current_value":...} before the hook
					// may reshape it.
					diffs.put(transformHistoryDiffJson(new JSONObject().put("field", new JSONObject().put("name", diffRow.get("COLUMNNAME")))
							.put("prev_value", diffRow.get("PREV_VALUE") == null ? JSONObject.NULL : diffRow.get("PREV_VALUE"))
							.put("current_value", diffRow.get("CURRENT_VALUE") == null ? JSONObject.NULL : diffRow.get("CURRENT_VALUE"))));
				}
				json.put("diff", diffs);
			}
			history.put(json);
		}
		return history;
	}

	/** What the system log keeps of a write: entity, operation, record id and changed fields. */
	protected HashMap<String, String> getSysLogInfo(EntityBeanObject bean, EntityOperation operation, Map<String, FieldDiff> diffs) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("entity", entity.getName());
		info.put("operation", operation == null ? null : operation.name());
		info.put("id", bean == null || bean.getId() == null ? null : bean.getId().toString());
		// Changed fields are joined by commas, so subject and status give "subject,status"; no
		// diff map gives an empty string.
		info.put("fields", diffs == null ? "" : String.join(",", diffs.keySet()));
		return info;
	}

	/** Links of a record: its own path (self). */
	protected JSONArray getLinks(Long id, APIRequest apiRequest, EntityBeanObject bean, boolean forListView, List<String> includeList) throws Exception {
		JSONArray links = new JSONArray();
		// The path follows the navigation, so a record under a parent links under the parent's
		// path; a path of /requests/5 gives /api/v3/requests/5.
		String path = com.calvodex.servicedesk.v3api.utils.SDPAPIUtil.constructPath(apiRequest == null ? null : apiRequest.navigationInfo, entity, id, null, null, true);
		links.put(new JSONObject().put("rel", "self").put("href", "/api/v3" + path));
		return links;
	}

	/** Marks the records deleted (the entity's deleted field true) instead of removing them. */
	protected void markAsDeleted(Entity entityObj, Long[] ids, List<APIRequest> requests) throws SDPAPIException {
		Field deleted = entityObj.getFieldByName("deleted");
		// Marking needs a stored deleted field, else 4007.
		if (deleted == null || !deleted.isStored()) {
			throw new SDPAPIException(4007);
		}
		try {
			// One update query sets the field true for all given ids at once, with no listeners or
			// history.
			com.adventnet.ds.query.UpdateQuery uq = new com.adventnet.ds.query.UpdateQueryImpl(deleted.getTableName());
			uq.setUpdateColumn(deleted.getColumnName(), Boolean.TRUE);
			uq.setCriteria(new Criteria(Column.getColumn(entityObj.getTableName(), entityObj.getPKColumn()), ids, QueryConstants.IN));
			DataAccess.update(uq);
		} catch (DataAccessException e) {
			throw new SDPAPIException(e.getMessage(), 4004);
		}
	}

	/** The table configuring the additional fields of the module's records; none by default. */
	public String getUDFConfigTable(String module) {
		return null;
	}

	/** The fields a template adds under a holder of additional fields; none by default. */
	protected LinkedHashMap<String, Field> getDynamicFieldsForTemplate(Field udfHolder) throws Exception {
		return new LinkedHashMap<String, Field>();
	}

	/** Counts of the list (total_count of the records the list info selects). */
	public ListResponse getMetrics(ListInfo listInfo, APIRequest apiRequest) throws Exception {
		// The same scoping and list criteria as the list's count, with no range or sort.
		SelectQuery countQuery = getSelectQueryWithoutSelectColumns();
		applyScopingRulesForSelectQuery(countQuery, apiRequest);
		countQuery.setCriteria(and(countQuery.getCriteria(), getListCriteria(countQuery, listInfo, apiRequest)));
		// No records and has_more false; only the total is set.
		ListResponse response = new ListResponse(entity.getName(), new JSONArray(), listInfo, new EntityMessages(), null, false);
		response.setTotalCount(getCount(countQuery));
		return response;
	}

	// ---------------------------------------------------------------- helpers

	protected static Long toLong(Object value) {
		// A null value gives null.
		if (value == null) {
			return null;
		}
		// The data layer can hold a key as a UniqueValueHolder; its value is used.
		if (value instanceof com.adventnet.persistence.internal.UniqueValueHolder) {
			value = ((com.adventnet.persistence.internal.UniqueValueHolder) value).getValue();
		}
		// A number is truncated to long (3.7 gives 3); anything else is parsed from its text ("12"
		// gives 12), and non-numeric text throws NumberFormatException.
		return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString());
	}
}

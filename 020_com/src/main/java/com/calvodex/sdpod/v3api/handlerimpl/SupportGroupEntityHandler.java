/*
 * Serves the support-group entity of the v3 API. It narrows reads to the caller's sites and turns
 * a group sent on a request or release into a queue ID. It also builds short group views from
 * cached QueueDefinition rows. Queue rows come from one of two cache entries, active-only or all,
 * which are filled lazily under a lock and then filtered in memory by site or criteria. Site
 * restriction is built in several places, from associated sites, a UserSiteMapping subquery, or
 * the user-site mapping cache. On asset builds, the technician and email queue tables and their
 * columns are left out of single-get and list queries.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.rule.RuleParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportGroupEntityHandler extends PartialDataHandler {
	public SupportGroupEntityHandler(Entity entity) {
		super(entity);
	}

	/**
	 * Non-admins who pass the base check are tested again only on a GET of one group, where the
	 * group must pass the caller's site criteria. Any other operation, or a bean without an ID,
	 * keeps the base result.
	 */
	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		if (isAuthorized 
			&& !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			if (eob != null) {
				EntityOperation oper = info.originalEntityOperation;

				// The operation is read from the auth info's original operation, not from the
				// request.
				if (oper == EntityOperation.GET && eob.getId() != null) {
					return isUserAllowedToViewSupportGroup(apiRequest.userId, eob.getId());
				}
			}
		}
		
		return isAuthorized;
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		// A null site criteria leaves the query as it is. This happens for SDAdmin, for users
		// without site restriction, and for restricted users with no sites and no "not in any
		// site" role. Otherwise the criteria is ANDed onto any existing criteria.
		Criteria siteCriteria = getSiteCriteria("QueueDefinition", "SITEID");
		if (siteCriteria != null) {
			Criteria origCriteria = query.getCriteria();
			if (origCriteria != null) {
				origCriteria = origCriteria.and(siteCriteria);
			} else {
				origCriteria = siteCriteria;
			}
			
			query.setCriteria(origCriteria);
		}
	}
	
	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		Field field = EntityFields.getIdentifierField(this.entity);
		String tableName = field.getTableName();
		String colName = field.getColumnName();
		// The criteria matches the identifier column against the given ID. Every entity table is
		// then joined to it.
		Criteria crit = new Criteria(Column.getColumn(tableName, colName), id, QueryConstants.EQUAL);
		
		SelectQuery query = null;
		
		List<String> allTables = this.entity.getAllTables();
		
		// Remove requested tables for asset build
		if (ServiceDeskUtil.getInstance().isAssetBuild() && allTables.size() > 0) {
			// The tables are removed by name, and a name that is not in the list is ignored.
			allTables.remove("Queue_Technician");
			allTables.remove("Queue_Email");
		}
		
		List<String> tablesForQuery = new ArrayList<String>();
		tablesForQuery.addAll(allTables);
		
		// There is one flag per table and all of them are true, so every join is a left join. A
		// group with no technician, email or UDF rows still returns its QueueDefinition row.
		boolean[] isLeftJoins = new boolean[tablesForQuery.size()];
		Arrays.fill(isLeftJoins, true);
		
		query = QueryConstructor.get(tablesForQuery, isLeftJoins, crit);

		List<Field> fields = EntityFields.getUDFHolderFields(this.entity);
		// The UDF holder tables are appended as joins on top of the base tables.
		for (Field udfField : fields) {
			UDFValueHandler.appendTableToQuery(query, udfField, true);
		}
		Criteria cr = query.getCriteria();
		query.setCriteria(cr);
				
		return query;
	}
	
	@Override
	public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
		List listViewTables = this.entity.getAllTablesForListView();
		
		//remove requested tables for asset build
		if (ServiceDeskUtil.getInstance().isAssetBuild() && listViewTables.size() > 0) {
			listViewTables.remove("Queue_Technician");
			listViewTables.remove("Queue_Email");
		}
		
		return SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(listViewTables);
	}
	
	@Override
	protected void addSelectColumnsToSelectQuery(SelectQuery query, ListInfo input) throws Exception {
		super.addSelectColumnsToSelectQuery(query, input);
		
		//remove requested columns for asset build
		if (ServiceDeskUtil.getInstance().isAssetBuild()) {
			// These removals match the tables dropped for asset builds in
			// getSelectQueryWithoutSelectColumns, so no selected column refers to an absent table.
			query.removeSelectColumn(Column.getColumn("Queue_Technician", "TECHNICIANID"));
			query.removeSelectColumn(Column.getColumn("Queue_Email", "EMAIL"));
		}
	}
	
	@Override
	public Long checkAllowedValueAndGetID(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB) throws Exception {
		// Only references from request or release entities get the custom group check, and all
		// others defer to the parent. A null JSON clears the value to null, and an empty object
		// fails with 4001 naming the field.
		if (!"request".equals(referringEntity.getName()) && !"release".equals(referringEntity.getName())) {
			return super.checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB);
		}
		else if(thisEntityJSON == null) {
			return null;
		}
		
		if (thisEntityJSON.length() == 0) {
			throw new SDPAPIException(4001, referringField.getName());
		}
		
		else {
			Field identifierField = EntityFields.getIdentifierField(this.entity);
			// optLong yields 0 when the key is absent. Both values are compared as strings, so a
			// null stored value becomes "null" and never matches. Example: an id of 5 with 5
			// stored returns 5 without any lookup.
			Long entityId = thisEntityJSON.optLong(identifierField.getName());
			if (String.valueOf(entityId).equals(String.valueOf(currentValueInDB))) {
				return currentValueInDB;
			}
			
			else {
				// The site module is looked up by referring entity name. A null result from the
				// lookup means no group matched, and it becomes error 4001.
				Long groupId = validateAndGetGroupId(thisEntityJSON, currentValueInDB, APIContext.getLoggedInUserId(), SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
				if (groupId == null) {
					throw new SDPAPIException(4001, referringField.getName());
				}
				return groupId;
			}
		}
	}
	
	/**
	 * The group is resolved by "id" when present, otherwise by "name". JSON with neither key
	 * returns null.
	 */
	private Long validateAndGetGroupId(JSONObject groupJson, Long currentValueInDB, Long userId, String siteModule) throws Exception {
		Long groupIdToReturn = null;
		
		// The system user skips all site restriction below.
		Boolean isSystemUser = ServiceDeskUtil.getInstance().getSystemUser().equals(APIContext.getLoggedInUserId());
		APIRequest apiRequest = APIContext.getAPIRequest();
		Long templateGroupID = (Long)apiRequest.getTransientValue("requestTemplateGroup");
		// The template group and template-changed flag are read from transient values on the
		// current request. A missing flag counts as false.
		Boolean isTemplateChanged = apiRequest.getTransientValue("isRequestTemplateChanged") != null ? (Boolean) apiRequest.getTransientValue("isRequestTemplateChanged") : false;
		
		if (groupJson.has("id")) {
			Long groupId = groupJson.optLong("id");
			// Site -1 returns the whole active-only cache without filtering, so deleted groups are
			// never found by ID.
			DataObject allQueuesDO = getAllQueuesDO(Long.valueOf(-1));
			Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), groupId, QueryConstants.EQUAL);
			
			if (!isSystemUser && ServiceDeskUtil.getInstance().isTechnicianCheck(userId) && ServiceDeskUtil.getInstance().isRestrictedAccess(siteModule)) {
				Map userSites = ServiceDeskUtil.getInstance().getUserSites(userId, siteModule);
				// The caller's sites are the keys of the user-site map. The role ORs in groups
				// that have no site.
				Criteria siteCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), userSites.keySet().toArray(), QueryConstants.IN);
				
				if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
					siteCriteria = siteCriteria.or(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
				}
				groupCriteria = groupCriteria.and(siteCriteria);
				// The template group, when it is the group asked for, is OR'ed in only on add, or
				// on update when the request template changed.
				if (templateGroupID != null && templateGroupID.equals(groupId) && (apiRequest.operation == EntityOperation.ADD || (apiRequest.operation == EntityOperation.UPDATE && isTemplateChanged))) {
					// The OR is applied after the site AND, so the template group matches even
					// when it lies outside the caller's sites. The ISDELETED check below is still
					// ANDed on afterwards.
					groupCriteria = groupCriteria.or(new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), templateGroupID, QueryConstants.EQUAL));
				}
			}
			groupCriteria = groupCriteria.and(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), false, QueryConstants.EQUAL));
			Row row = allQueuesDO.getRow("QueueDefinition", groupCriteria);
			
			if (row != null) {
				return groupId;
			}
		}
		
		else if (groupJson.has("name")) {   //no I18N
			String groupName = groupJson.optString("name");  //no I18N
			// This branch reads the all-queues cache, which includes deleted groups. That lets the
			// OR on the stored value at the end find the current group even if it is now deleted.
			DataObject allQueuesDO = getAllQueuesDO(Long.valueOf(-1), false);
			Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), groupName, QueryConstants.EQUAL, false);
			 // Adding site based condition to get the group of particular User's site.
			if (!isSystemUser && ServiceDeskUtil.getInstance().isTechnicianCheck(userId) && ServiceDeskUtil.getInstance().isRestrictedAccess(siteModule)) {
				// This uses the instance overload, which builds an IN subquery on UserSiteMapping
				// instead of a fixed list of IDs.
				Criteria siteCriteria = getSiteCriteria(userId, "QueueDefinition", "SITEID");
				groupCriteria = groupCriteria.and(siteCriteria);
				if (templateGroupID != null && (apiRequest.operation == EntityOperation.ADD || (apiRequest.operation == EntityOperation.UPDATE && isTemplateChanged))) {
					groupCriteria = groupCriteria.or(new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), templateGroupID, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("QueueDefinition", "QUEUENAME"), groupName, QueryConstants.EQUAL, false)));
				}
			}
			groupCriteria = groupCriteria.and(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), false, QueryConstants.EQUAL));  //no I18N
			// The stored group is ORed in last, so its row comes back whatever its site or deleted
			// state.
			groupCriteria = groupCriteria.or(new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), currentValueInDB, QueryConstants.EQUAL));
			Iterator<Row> rowIterator = allQueuesDO.getRows("QueueDefinition", groupCriteria);
			
			// A stored group whose name matches, ignoring case, wins even if it is reached later
			// in the loop. Otherwise the first other matching row is kept. Example: stored 7 "HR"
			// with "net" requested and group 9 "Net" present returns 9, and stored 7 "Net" returns
			// 7.
			while (rowIterator.hasNext()) {
				Row groupRow = rowIterator.next();
				Long groupId = (Long) groupRow.get("QUEUEID");  //no I18N
				
				if (groupId.equals(currentValueInDB)) {
					String queueName = (String) groupRow.get("QUEUENAME");
					if (queueName.equalsIgnoreCase(groupName)) {
						return currentValueInDB;
					}
				}
				
				else {
					if (groupIdToReturn == null) {
						groupIdToReturn = groupId;
					}
				}
			}
		}
		
		return groupIdToReturn;
	}
	
	/**
	 * A minimal bean is built from the all-queues cache, so deleted groups resolve too. The ID is
	 * a string, and site is null when SITEID is empty. An unknown ID fails with 4001.
	 */
	public EntityBeanObject getPartialData(Long id) throws Exception {
		EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("support_group"));
		DataObject allGroupsDO = getAllQueuesDO(Long.valueOf(-1), false);
		Criteria groupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), id, QueryConstants.EQUAL);
		Row row = allGroupsDO.getRow("QueueDefinition", groupCriteria);
		
		if (row == null) {
			throw new SDPAPIException(4001, "Support group");
		}
		
		partialData.put("id", String.valueOf(id));
		partialData.put("name", row.get("QUEUENAME"));
		EntityBeanObject jObj = null;
		if (row.get("SITEID") != null) {
			jObj = EntityBeanObject.getNewBeanObject(Entity.getByName("site"));
			jObj.put("id", row.get("SITEID"));
		}
		partialData.put("site", jObj);
		
		return partialData;
	}

	public DataObject getAllQueuesDO(Long siteID) throws Exception {
		return getAllQueuesDO(siteID, true);
	}
	
	/**
	 * Site 0 is treated as null, so it selects groups with no site. Site -1 returns the cached
	 * object itself, unfiltered. Any other site gets a new data object holding only that site's
	 * rows, and a null site selects unsited groups.
	 */
	public DataObject getAllQueuesDO(Long siteID, Boolean onlyActive) throws Exception {
		DataObject cachedQueueDO = getAllQueuesDOFromCache(onlyActive);
		Criteria queueCriteria = null;
		if(siteID != null && siteID.equals(Long.valueOf(0))){
			siteID = null;
		}
		if(siteID != null && siteID.longValue() == -1){
			return cachedQueueDO;
		}
		queueCriteria = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteID, QueryConstants.EQUAL);
		
		Iterator itr = cachedQueueDO.getRows("QueueDefinition", queueCriteria);
		DataObject modifiedQueueDOForSite = ResourcesUtil.getInstance().constructDataObject();
		while (itr.hasNext()) {
			Row queueRow = (Row)itr.next();
			modifiedQueueDOForSite.addRow(queueRow);
		}
		return modifiedQueueDOForSite;
		
	}

	/**
	 * This uses double-checked loading. The cache is read, then read again under a lock on this
	 * handler before the database is queried, so that concurrent misses on one instance query only
	 * once.
	 */
	private DataObject getAllQueuesDOFromCache(Boolean onlyActive) throws Exception {
		DataObject queueDO = null;
		List tableNames = new ArrayList(2);
		tableNames.add("QueueDefinition");
		tableNames.add("SiteConfigSettings");
		if (onlyActive) {
			// Active-only and all-queue results are kept under separate cache keys, and each is
			// registered with the two table names.
			queueDO = (DataObject)CacheUtil.getFromCache("QUEUEDEF_DO", tableNames, false);
		} else {
			queueDO = (DataObject)CacheUtil.getFromCache("ALLQUEUES_DO", tableNames, false);
		}
		if (queueDO == null) {
			synchronized (this) {
				if (onlyActive) {
					queueDO = (DataObject)CacheUtil.getFromCache("QUEUEDEF_DO", tableNames, false);
				} else {
					queueDO = (DataObject)CacheUtil.getFromCache("ALLQUEUES_DO", tableNames, false);
				}
				if (queueDO == null) {
					SelectQuery sq = new SelectQueryImpl(Table.getTable("QueueDefinition"));
					sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
					sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
					sq.addSelectColumn(Column.getColumn("QueueDefinition", "SITEID"));
					sq.addSelectColumn(Column.getColumn("QueueDefinition", "ISDELETED"));
					// The ISDELETED filter is added only for the active-only entry. Both entries
					// hold the same four columns, sorted by QUEUENAME ascending.
					if (onlyActive) {
						sq.setCriteria(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
					}
					sq.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true)); 
					queueDO = DataAccessUtil.getInstance().get(sq);
					if (onlyActive) {
						CacheUtil.addToCache("QUEUEDEF_DO", queueDO, tableNames);
					} else {
						CacheUtil.addToCache("ALLQUEUES_DO", queueDO, tableNames);
					} 
				} 
			} 
		} 
		return queueDO;
	}
	
	/**
	 * This matches rows whose site is among the user's UserSiteMapping sites, through a subquery.
	 * The "ViewRequestsNotInAnySite" role also admits null sites, while the static overload checks
	 * "Resources not in any site".
	 */
	public Criteria getSiteCriteria(Long loggedInUserId, String tableName, String columnName) throws Exception {
		SelectQueryImpl siteSq = new SelectQueryImpl(Table.getTable("UserSiteMapping"));  //No I18N
		Criteria userCri = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), loggedInUserId, QueryConstants.EQUAL);  //No I18N
		siteSq.setCriteria(userCri);
		siteSq.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));  //No I18N
		Column siteSubColumn = new DerivedColumn("SITEID", siteSq);  //No I18N
		Criteria siteCrit = new Criteria(Column.getColumn(tableName, columnName), (Object) siteSubColumn, QueryConstants.IN);  //No I18N
		if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {  //No I18N
			Criteria noSiteCrit = new Criteria(Column.getColumn(tableName, columnName), null, QueryConstants.EQUAL);
			siteCrit = siteCrit.or(noSiteCrit);
		}
		return siteCrit;
	}
	
	@Override
	protected String[] getFieldsForAllowedValues() {
		return new String[] { "id", "name", "site" };
	}
	
	protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		// This applies to site admins or under restricted access. Nulls are removed from the
		// cached site IDs, so null sites come back only through the role. The result is ANDed onto
		// any criteria passed in, or used alone.
		if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isRestrictedAccess()) {
			Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
			siteIDs.remove(null);
			Criteria cri = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), siteIDs.toArray(), QueryConstants.IN);
        	if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
        		cri = cri.or(new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null, QueryConstants.EQUAL));
        	}
			if (toReturn == null) {
				toReturn = cri;
			}
			
			else {
				toReturn = toReturn.and(cri);
			}
		}
		
		return toReturn;
	}
	
	@Override
	protected Criteria getSearchCriteria(ListInfo input, SelectQuery sq) throws Exception {
		// This rewrites only a single-object search on field "site", and array criteria pass
		// through unchanged. The value is replaced by the referred site ID, or by JSON null when
		// there is none, and then the rule is parsed again. A non-numeric value throws
		// NumberFormatException from Long.valueOf.
		if (input.getSearchRule() != null && input.getSearchRule().toString().contains("site")) {
			Object searchObj = input.getListInfo().get("search_criteria");
			if (!(searchObj instanceof JSONArray)) {
				String fieldName = ((JSONObject) searchObj).optString("field");
				String fieldValue = ((JSONObject) searchObj).optString("value");
				if (!fieldName.isEmpty() && !fieldValue.isEmpty() && "site".equals(fieldName)) {
					Long referSiteId = ServiceDeskUtil.getInstance().getReferedSiteID(Long.valueOf(fieldValue), 5);
					if (!Long.valueOf(fieldValue).equals(referSiteId)) {
						((JSONObject) searchObj).put("value", referSiteId != null ? referSiteId.toString() : JSONObject.NULL);
						input.setSearchRule(RuleParser.getRule((JSONObject) searchObj));
					}
				}
			}
		}
		return super.getSearchCriteria(input, sq);
	}

	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
		EntityBeanObject eObj = super.convertToJSON(apiRequest, dobj);
		// On service desk builds, a bridge is loaded by reflection and instantiated on every call
		// to add queue escalation data to the bean.
		if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.handleGetQueueEscalation(eObj);
		}
		return eObj;
	}
	
	/**
	 * This re-queries the database instead of the cache, filtering by group ID and, when present,
	 * by the static site criteria. It is true when the first QueueDefinition row has a QUEUEID.
	 */
	public static boolean isUserAllowedToViewSupportGroup(Long userId, Long supportGroupId) throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "SITEID"));
		
		Criteria supportGroupCriteria = new Criteria(Column.getColumn("QueueDefinition", "QUEUEID"), supportGroupId, QueryConstants.EQUAL);
		Criteria siteCriteria = getSiteCriteria("QueueDefinition", "SITEID");
		if(siteCriteria != null){
			sq.setCriteria(supportGroupCriteria.and(siteCriteria));
		}
		else{
			sq.setCriteria(supportGroupCriteria);
		}
		
		boolean isUserAllowed= false;
		DataObject supportGroupDO = DataAccessUtil.getInstance().get(sq);
		if(supportGroupDO != null){
			Row supportGroupRow= supportGroupDO.getFirstRow("QueueDefinition");
			if(supportGroupRow.get("QUEUEID") != null){
				isUserAllowed = true;
			}
		}
		return isUserAllowed;
	}

	/**
	 * This returns null for SDAdmin or for users without "Restrict site access". Otherwise it
	 * matches the associated sites, ORed with null sites under "Resources not in any site". With
	 * no sites and no such role, the result is still null.
	 */
	public static Criteria getSiteCriteria(String critTableName, String critSiteColumn) throws Exception {
		Object[] siteIds = ServiceDeskUtil.getInstance().getAssociatedSites(ServiceDeskUtil.getInstance().getUserId()).toArray();
		Criteria siteCriteria = null;
		
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")){
			if(siteIds !=null && siteIds.length > 0){
				siteCriteria = new Criteria(Column.getColumn(critTableName, critSiteColumn), siteIds, QueryConstants.IN);
			}
			if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
				if (siteCriteria != null) {
					siteCriteria = siteCriteria.or(new Criteria(Column.getColumn(critTableName, critSiteColumn), null, QueryConstants.EQUAL));
				} else {
					siteCriteria = new Criteria(Column.getColumn(critTableName, critSiteColumn), null, QueryConstants.EQUAL);
				}
			}
		}
		return siteCriteria;
	}
}

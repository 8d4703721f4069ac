/*
 * Serves the site entity of the v3 API on top of PartialDataHandler, overriding its query,
 * conversion, authorization and history hooks. When sites are offered as allowed values for other
 * entities, it filters out inactive or out-of-scope sites. It may also add a pseudo-site with id
 * -1 that stands for no site or for a default setting. handleOperation sends convenience
 * operations either to the referring-sites listing, whose scoping applyScopingRulesForSelectQuery
 * adds, or to the valid-sites lookup for deletes. A static flag guarded by the class lock lets
 * only one site delete run at a time. When the thread-local context holds a positive helpdesk id,
 * per-site configuration rows in SiteConfigSettings are joined, serialized under "settings",
 * merged on add or edit, and diffed for history.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AllowedValues;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.rule.Like;
import com.calvodex.sdpod.v3api.rule.Rule;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class SiteEntityHandler extends PartialDataHandler {
	public SiteEntityHandler(Entity entity){
		super( entity);
	}
	/**
	 * Flag values for deleteExecutionStatus. Comparing them with != works because autoboxing true
	 * and false yields the cached Boolean.TRUE and Boolean.FALSE instances.
	 */
	private static final Boolean STARTED = false; 
	private static final Boolean COMPLETED = true; 

	private static Boolean executionStatus = COMPLETED; 
	/**
	 * Shared by every handler instance and read or written only inside
	 * synchronized(SiteEntityHandler.class), so at most one delete runs at a time in this JVM.
	 */
	private static Boolean deleteExecutionStatus = COMPLETED; 

	/**
	 * For a technician's associated_sites field, takes out an entry with id -1 before the parent
	 * resolves IDs, then appends a temporary object for -1 to the result. The scan stops at the
	 * first entry without an id, so a -1 placed after such an entry is left for the parent.
	 * Example: [{id:4},{id:-1}] sends [{id:4}] to the parent and returns its result plus the -1
	 * object; [{id:-1}] alone skips the parent and returns only the -1 object.
	 */
	@Override
	public JSONArray checkAllowedValuesAndGetIDs(Entity referringEntity, Field referringField, Long referringEntityId, JSONArray thisEntityJSONArray, ArrayList<Long> currentValuesInDB) throws Exception {
		// id -1 marks "not associated to any site"; it is handled here instead of by the parent lookup
		Integer notAssociatedSiteObjIndex = null;
		if ("technician".equals(referringEntity.getName())) {
			String fieldName = referringField.getName();
			if (fieldName !=null && "associated_sites".equals(fieldName)) {
				for (int index =0; index < thisEntityJSONArray.length(); index++) {
					JSONObject jsonObject = thisEntityJSONArray.getJSONObject(index);
					if (!jsonObject.has("id")) {
						break;
					}
					else if(jsonObject.getLong("id") == -1) {
						notAssociatedSiteObjIndex = index;
						break;
					}
				}
				if (notAssociatedSiteObjIndex != null) {
					// The cast to int makes this call JSONArray.remove(int), which removes by
					// index.
					thisEntityJSONArray.remove((int) notAssociatedSiteObjIndex);
				}
			}
		}
		if (notAssociatedSiteObjIndex == null) {
			return super.checkAllowedValuesAndGetIDs(referringEntity, referringField, referringEntityId, thisEntityJSONArray, currentValuesInDB);
		}
		JSONArray jsonArray;
		if (thisEntityJSONArray.length() == 0) {
			jsonArray = new JSONArray();
		}
		else {
			jsonArray = super.checkAllowedValuesAndGetIDs(referringEntity, referringField, referringEntityId, thisEntityJSONArray, currentValuesInDB);
		}
		jsonArray.put(EntityBeanUtil.getTempObject(entity, new Long(-1)));
		return jsonArray;
	}

	/**
	 * Puts an ISDELETED condition in front of the parent criteria: true when the list filter is
	 * "inactive" and false otherwise, so a plain listing shows only active sites. For
	 * allowed-value lookups by an SDSiteAdmin with a site restriction, it also limits SITEID to a
	 * subquery of the caller's UserSiteMapping rows that have a non-null SITEID. Any failure,
	 * including JSON reads, is printed and rethrown as SDPAPIException 4004.
	 */
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
		Criteria cri = super.getFilterCriteria(sq, input,navigationInfo);
		try
		{
			if(input.getListInfo().has("filter") && input.getListInfo().getString("filter").equals("inactive")){
				cri = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), true, QueryConstants.EQUAL).and(cri);
			}else{
				cri = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL).and(cri);
			}
			if(input.getAllowedValuesInfo() != null && ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")){
				boolean userHaveSiteRestriction = ServiceDeskUtil.getInstance().doesUserHaveSiteRestriction();
				if(userHaveSiteRestriction){
					SelectQuery subQuery = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
					subQuery.addSelectColumn(Column.getColumn("UserSiteMapping","SITEID"));
					Criteria criteria = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), MDHUsers.getInstance().getUserId(), QueryConstants.EQUAL);
					criteria.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.NOT_EQUAL));
					subQuery.setCriteria(criteria);
					DerivedColumn derivedColumn = new DerivedColumn("SUBCOLUMN", subQuery);
					cri = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), derivedColumn, QueryConstants.IN).and(cri);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new SDPAPIException(4004);
		}
		return cri;
	}

	/**
	 * For technician or user lookups, site rows are left-joined to SiteConfigSettings, so sites
	 * without configuration rows still appear.
	 */
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception {
		SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		if ("technician".equals(referringEntity.getName()) || "user".equals(referringEntity.getName())) {
			sql.addJoin(new Join("SiteDefinition", "SiteConfigSettings", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.LEFT_JOIN));
		}
		return sql;
	}

	/**
	 * After the parent fills the list, this may put a pseudo entry with id -1 at its head, but
	 * only when the start index is 1, so later pages never repeat it. Errors are printed and
	 * swallowed, which leaves the parent's list as it is.
	 */
	@Override
	public void appendAllowedValues(Entity referringEntity, Field referringField, AllowedValues allowedValuesList, ListInfo info) {
		super.appendAllowedValues(referringEntity, referringField, allowedValuesList, info);

		try
		{
			String contextParam = null;
			if(APIContext.getAPIRequest()!=null && APIContext.getAPIRequest().inputData!=null)
				contextParam = APIContext.getAPIRequest().inputData.getContextParam();
			// For release lookups, a technician gets the no-site entry when unrestricted or when
			// holding the "Resources not in any site" role. A requester gets it when their own
			// site id is -1.
			boolean isNASassociatedFORReleaseModule = false;
			if (referringEntity != null) {
				if ("release".equals(referringEntity.getName())) {
					if (ServiceDeskUtil.getInstance().isTechnician()) {
						isNASassociatedFORReleaseModule = !ServiceDeskUtil.getInstance().doesUserHaveSiteRestriction() || ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"); 
					}
					else {
						Long userSiteID = ServiceDeskUtil.getInstance().getRequesterSite(APIContext.getAPIRequest().userId);
						isNASassociatedFORReleaseModule = userSiteID == -1;
					}
				}
			}

			if(info.getStartIndex() != 1){
				return;
			}	
			else if(referringEntity != null && referringField !=  null && "request".equals(referringEntity.getName()) && "site".equals(referringField.getName()) &&  (SiteUtil.getInstance().isSupportedForParamForRequestRules())){
				return;
			}

			else if(!(referringEntity != null && referringField != null && "request".equals(referringEntity.getName()) && "site".equals(referringField.getName()) &&  "operational_hours".equals(contextParam))){
				// Falls through to the search check only in two cases. The first is when the field
				// is not site_sys_attribute, the context is not workflow, the entity is not
				// site_ip_mapping, and the user is SDAdmin or has the not-in-any-site role. The
				// second is when the release flag is set. Otherwise it returns, first adding the
				// no-site entry only for asset_replenishment users without ViewAssociatedSiteData.
				if(!((!"site_sys_attribute".equals(referringField.getName()) && !"workflow".equals(contextParam) && !"site_ip_mapping".equals(referringEntity.getName()) && (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")  || ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site"))) || isNASassociatedFORReleaseModule)) {
					if("asset_replenishment".equals(referringEntity.getName()) && !ServiceDeskUtil.getInstance().isUserContainsRole("ViewAssociatedSiteData")){
						HashMap hMap = new HashMap();
						hMap.put("id", "-1");
						hMap.put("name", SDResourceBundle.getI18nMsg("common.site.nosite"));
						allowedValuesList.addFirst(hMap);
					}
					return;
				}
			}
			else{
				// For the operational hours of a request site, an SDAdmin sees -1 labeled as the
				// default setting instead of no site.
				if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
					HashMap hMap = new HashMap();
					hMap.put("id", "-1");
					hMap.put("name", SDResourceBundle.getI18nMsg("sdp.common.defaultsetting"));
					allowedValuesList.addFirst(hMap);
				}
				return;
			}
			// The search rule's first expression is read as a Like, and its right operand is the
			// search text. The entry is added only when the localized no-site label contains that
			// text, ignoring case. Example: a search for "abc" keeps the entry only if the label
			// contains "abc" in any case.
			Rule searchRule = info.getSearchRule();
			String searchValue = null;
			if (searchRule != null){
				Like searchCondition = (Like)searchRule.getExpressions().get(0);
				searchValue =  searchCondition.getRightOperand().toString();
			}
			if(searchRule != null && !SDResourceBundle.getI18nMsg("common.site.nosite").toLowerCase().contains(searchValue.toLowerCase())){
				return;
			}
			HashMap hMap = new HashMap();
			hMap.put("id", "-1");
			hMap.put("name", SDResourceBundle.getI18nMsg("common.site.nosite"));
			allowedValuesList.addFirst(hMap);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles get_referring_sites. With an entity id, it fills in default list info and returns
	 * the parent's getList result: 100 rows from index 1, plus the fields id, name and deleted
	 * when none are requested. Without an entity id, it returns an empty response that carries any
	 * failures. JSONObject.NULL.equals also matches a Java null, so a missing input JSON raises
	 * 4001, which is caught and recorded as a failure message.
	 */
	private APIResult getReferringSitesBasedOnSetting(APIRequest apiRequest) throws Exception
	{
		EntityMessages em = new EntityMessages();
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("get_referring_sites");
		try
		{
			Long siteId = apiRequest != null ? apiRequest.entityId : null;
			JSONObject inputJSON = null;
			ListInfo listInfo = null;
			if(siteId != null){
				inputJSON = apiRequest.inputData != null ? apiRequest.inputData.getInputJSON() : null;
				if(!JSONObject.NULL.equals(inputJSON)){
					listInfo = apiRequest.inputData.getListInfo() ;
					if(listInfo == null){
						listInfo = new ListInfo();
						listInfo.setRowCount(100);
						listInfo.setStartIndex(1);
					}
					List<String> fieldRequired = listInfo.getRequiredFields();
					if(fieldRequired == null || fieldRequired.size() == 0){
						fieldRequired =new ArrayList<String>();
						fieldRequired.add("id");
						fieldRequired.add("name");
						fieldRequired.add("deleted");
						listInfo.setFieldsRequired(fieldRequired);
					}
					apiRequest.inputData.setListInfo(listInfo);
				}
				else{
					throw new SDPAPIException(4001);
				}
				return  new APIResult(getList(apiRequest.inputData.getListInfo(),apiRequest));
			}
			else{
				er.removeInternalFields(apiRequest.entity);
			}
		}
		catch(Exception e){
			em.addFailure(e); 
		}
		finally{
			er.addMessages(em);
		}
		return  new APIResult(er);
	}

	/**
	 * A JSON null input matches rows whose referring column holds null. An input with "name" is
	 * resolved to a site through getPartialData and matched by that site's id. Anything else goes
	 * to the parent.
	 */
	@Override
	protected Criteria getRefEntityCriteriaForAllowedValues(JSONObject input, Field field, Field dependantField) throws Exception {
		if (JSONObject.NULL.equals(input))
		{
			return new Criteria(Column.getColumn(field.getTableName(),field.getColumnName()),null,QueryConstants.EQUAL);
		}
		else if(input.has("name"))
		{
			EntityBeanObject siteBean = getPartialData(input.getString("name"), "name");
			return new Criteria(Column.getColumn(field.getTableName(),field.getColumnName()),siteBean.getId(),QueryConstants.EQUAL);
		}
		else {
			return super.getRefEntityCriteriaForAllowedValues(input, field, dependantField);		
		}
	}

	/**
	 * Acts only for get_referring_sites. It adds the SiteConfigSettings join if not already
	 * present and narrows the result to rows where SETTINGDETAIL is "refer", REFER_TO_SITE_ID is
	 * the requested site, and CONFIGID is the configuration named by the input's "for" key. These
	 * conditions are ANDed ahead of the existing criteria. An entity id of 0 is passed as a null
	 * value. The input JSON must be present, because optString is called on it directly.
	 */
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		super.applyScopingRulesForSelectQuery(query, apiRequest);
		if (apiRequest != null &&apiRequest.convenienceOperationName != null && "get_referring_sites".equals(apiRequest.convenienceOperationName)) {
			List<Join> queryJoins = query.getJoins();
			Join siteConfigSettingsJoin = new Join("SiteDefinition", "SiteConfigSettings", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.LEFT_JOIN);
			if (!queryJoins.contains(siteConfigSettingsJoin)) {
				query.addJoin(siteConfigSettingsJoin);
			}
			JSONObject inputJSON = apiRequest.inputData != null ? apiRequest.inputData.getInputJSON() : null;
			String forAttribute = inputJSON.optString("for");
			int configId = SiteUtil.getInstance().getConfigIdForName(forAttribute);
			Criteria cri = new Criteria(Column.getColumn("SiteConfigSettings","SETTINGDETAIL"), "refer",QueryConstants.EQUAL);
			cri = cri.and(new Criteria(Column.getColumn("SiteConfigSettings","REFER_TO_SITE_ID"), apiRequest.entityId==0?null:apiRequest.entityId,QueryConstants.EQUAL));
			cri = cri.and(new Criteria(Column.getColumn("SiteConfigSettings","CONFIGID"), configId,QueryConstants.EQUAL));
			query.setCriteria(cri.and(query.getCriteria()));
		}
	}

	/**
	 * Takes the class-wide delete flag, or fails at once with the localized in-progress message
	 * when another delete holds it. The ids, either the bulk list or the single entity id, must
	 * all be valid before any of them is touched. The movement map is built once from the input
	 * and shared by every id. Each id then runs pre-process, delete and post-process with its own
	 * messages, so one site's failure does not stop the others.
	 */
	public APIResult delete(APIRequest apiRequest) {
		boolean deleteStarted = false;
		try {
			synchronized (SiteEntityHandler.class) {
				if (deleteExecutionStatus != COMPLETED) {
					throw new Exception(SDResourceBundle.getI18nMsg("sdp.admin.previous.request.on.progress"));
				}

				deleteExecutionStatus = STARTED;
			}
			deleteStarted = true;

			Long[] ids = apiRequest.isBulkOperation()?apiRequest.inputData.getEntityIDs():new Long[]{apiRequest.entityId};

			// Throws for the whole request when any id fails validation, and the outer catch turns
			// that into a single failure message.
			isValidEntityForDelete(ids);

			JSONObject inputJSON = apiRequest.inputData.getInputJSON();
			HashMap<String, Object> entityMovementHashMap = SiteUtil.getInstance().validateAndModifyInputToEntityMovementHashMap(inputJSON, ids);

			for (Long id : ids) {
				apiRequest.inputData.setCurrentEntityID(id);
				EntityMessages messages = new EntityMessages(id); 
				try {
					SiteUtil.getInstance().preprocessSiteDelete(apiRequest, entityMovementHashMap);

					SiteUtil.getInstance().handleSiteDelete(apiRequest, messages);
				}
				catch (Exception e) {
					// API exceptions keep their own code. Other exceptions are logged and reported
					// as 4005 together with the message and the site's name.
					if (e instanceof SDPAPIException) {
						messages.addFailure(e);
					}
					else {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
						JSONObject returnJSON = new JSONObject();
						returnJSON.put("message", e.getMessage());
						returnJSON.put("name", ServiceDeskUtil.getInstance().getSiteName(id));
						messages.addMessageObject(MessageType.FAILED, 4005, returnJSON);
					}
				}
				finally {
					// Post-processing runs even after a failed delete, and its own errors are only
					// logged, so the per-site messages are still added.
					try {
						SiteUtil.getInstance().postprocessSiteDelete(apiRequest);
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
					apiRequest.er.addMessages(messages);
				}

			}
		}
		catch (Exception e){
			LOGGER.log(Level.SEVERE,"Unknown Error in v3 api",e.getMessage());
			EntityMessages messages = new EntityMessages();
			messages.addFailure(e);
			apiRequest.er.addMessages(messages);
		}finally {
			// only the request that started the delete may release the flag
			if (deleteStarted) {
				synchronized (SiteEntityHandler.class) {
					deleteExecutionStatus = COMPLETED;
				}
			}
		}
		return new APIResult(apiRequest.er);
	}

	/**
	 * Dispatches the two site convenience operations and passes any other operation to the parent.
	 */
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws Exception {
		String operation = apiRequest.convenienceOperationName;
		if ("valid_sites_for_modify_association".equals(operation)) {
			getValidSiteForDelete(apiRequest);
			return  new APIResult(apiRequest.er);
		}
		else if ("get_referring_sites".equals(operation)) {
			return getReferringSitesBasedOnSetting(apiRequest);
		}
		else {
			return super.handleOperation(apiRequest);
		}
	}

	/**
	 * Builds the base site DataObject for the requested ids and asks SiteUtil for valid target
	 * sites. The "input_needed_for" value selects the parts by substring, so a value containing
	 * both AssociatedEntities and ReferringEntities gets both, and without the key both are
	 * computed. Empty results are left out, and the rest is returned as a success message with
	 * code 4101.
	 */
	private void getValidSiteForDelete(APIRequest apiRequest) throws Exception {
		InputData inputData = apiRequest.inputData;
		Long[] ids = inputData.getEntityIDs();
		JSONObject inputJSON = inputData.getInputJSON();
		DataObject siteDO = SiteUtil.getInstance().getBaseSiteDOForDelete(ids, null);
		JSONObject validSiteList = new JSONObject();
		EntityMessages message = new EntityMessages();	
		JSONArray validSiteForAssociatedEntity = new JSONArray();
		JSONObject validSiteForConfigEntity = new JSONObject();

		if (inputJSON != null && inputJSON.has("input_needed_for")) {
			String inputString = inputJSON.getString("input_needed_for"); 
			if(inputString.contains("AssociatedEntities")) {
				validSiteForAssociatedEntity = SiteUtil.getInstance().getValidSiteForAssociatedEntity(siteDO);
			}
			if(inputString.contains("ReferringEntities")) {
				validSiteForConfigEntity = SiteUtil.getInstance().getValidSiteForConfigEntity(siteDO);
			}
		}
		else {
			validSiteForAssociatedEntity = SiteUtil.getInstance().getValidSiteForAssociatedEntity(siteDO);
			validSiteForConfigEntity = SiteUtil.getInstance().getValidSiteForConfigEntity(siteDO);
		}

		if (validSiteForAssociatedEntity.length() != 0) {
			validSiteList.put("input_for_assocaited_entity", validSiteForAssociatedEntity);
		}

		if (validSiteForConfigEntity.length() != 0) {
			validSiteList.put("input_for_configuration_entity", validSiteForConfigEntity);
		}

		message.addMessageObject(MessageType.SUCCESS,4101,validSiteList);
		apiRequest.er.addMessages(message);
	}

	/**
	 * Counts the identifier rows whose ids are in the list and whose ISDELETED matches the
	 * expected state, then compares that count with the number of ids. The expected state is true
	 * for SDAdmin users in an MDH setup, so only already deleted sites pass there; elsewhere it is
	 * false. Example: ids {5, 7} with only 5 matching gives a count of 1 against 2 and throws
	 * 4002. Duplicate ids such as {5, 5} also fail, because the count is 1.
	 */
	private void isValidEntityForDelete(Long[] ids) throws Exception {
		try {		
			Field idField = EntityFields.getIdentifierField(entity);
			String table = idField.getTableName();
			String columnName = idField.getColumnName();
			SelectQuery sq = new SelectQueryImpl(Table.getTable(table));
			Column column = Column.getColumn(table, columnName).count();
			// The count column gets the plain column name and the table alias so that
			// getFirstValue(table, columnName) can read it back.
			column.setColumnName(columnName);
			column.setTableAlias(table);
			sq.addSelectColumn(column);
			Criteria crit = new Criteria(Column.getColumn(table,columnName), ids, QueryConstants.IN);
			boolean isDeleted = false;
			if (MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
				isDeleted = true;
			}
			crit = crit.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), isDeleted , QueryConstants.EQUAL));
			sq.setCriteria(crit);
			if(((Integer)DataAccessUtil.getInstance().get(sq).getFirstValue(table, columnName)) != ids.length) 
			{
				throw new SDPAPIException(4002,EntityFields.getIdentifierField(entity).getName());
			}
		}catch (Exception e){
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			throw e;
		}
	}

	/**
	 * When this is not an asset build and a positive helpdesk id is set, left-joins
	 * SiteConfigSettings and selects its columns so convertToJSON can read those rows. Both
	 * methods test the same condition, so they must change together.
	 */
	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		SelectQuery query = super.getSelectQueryForEntityGet(id);
		if (!ServiceDeskUtil.getInstance().isAssetBuild() && MDHThreadLocal.getHelpdesk() != null && MDHThreadLocal.getHelpdesk() > 0) {
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITECONFIGID"));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "SITEID"));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "CONFIGID"));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "REFER_TO_SITE_ID"));
			query.addSelectColumn(Column.getColumn("SiteConfigSettings", "HELPDESKID"));

			Join siteConfigSettingsJoin = new Join("SiteDefinition", "SiteConfigSettings", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.LEFT_JOIN);
			query.addJoin(siteConfigSettingsJoin);
		}
		return query;
	}

	/**
	 * Builds a "settings" object keyed by the configuration name from SETTINGSMAP, with each value
	 * built from the row's mode and referred site id. Rows with CONFIGID 8 are excluded. A later
	 * row that maps to the same name overwrites an earlier one.
	 */
	@Override
	protected EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {

		EntityBeanObject siteBeanObject = super.convertToJSON(apiRequest, dobj);

		if (!ServiceDeskUtil.getInstance().isAssetBuild() && MDHThreadLocal.getHelpdesk() != null && MDHThreadLocal.getHelpdesk() > 0) {
			JSONObject siteConfigJSON = new JSONObject();
			Criteria globalSettingExclusionCriteria = new Criteria(new Column("SiteConfigSettings", "CONFIGID"), Integer.valueOf(8), QueryConstants.NOT_EQUAL);
			Iterator iterator = dobj.getRows("SiteConfigSettings", globalSettingExclusionCriteria);
			while (iterator.hasNext()) {
				Row r = (Row) iterator.next();
				Integer configId = (Integer) r.get("CONFIGID");
				String mode = (String) r.get("SETTINGDETAIL");
				Long referringSiteId = (Long) r.get("REFER_TO_SITE_ID");
				String configuration_name = SiteUtil.SETTINGSMAP.get(configId);
				siteConfigJSON.put(configuration_name, SiteUtil.getInstance().constructConfigurationModeJSON(mode, referringSiteId));
			}
			siteBeanObject.put("settings", siteConfigJSON);
		}
		return siteBeanObject;
	}

	/**
	 * Replaces only the first null value with -1, the id used for no site, before the parent
	 * lookup. The caller's array is changed in place.
	 */
	@Override
	public JSONArray getPartialData(Object[] valArr, String fieldName) throws Exception {
		for (int i=0; i < valArr.length; i++) {
			if (valArr[i] == null) {
				valArr[i] = (long) -1;
				break;
			}
		}
		return super.getPartialData(valArr, fieldName);
	}
	
	/**
	 * Runs extra checks only when the parent grants access, the entity is site, and the request is
	 * a plain add or update. Asset builds reject a settings or timezone field with 4001, and other
	 * builds apply the MDH-dependent rules below.
	 */
	@Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception
	{
		boolean isPostOrPutOperation = EntityOperation.ADD.equals(apiRequest.operation) || EntityOperation.UPDATE.equals(apiRequest.operation) ;
		boolean isConvenienceOperation = apiRequest.convenienceOperationName != null;
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		if(isAuthorized && apiRequest.entity.getName().equals("site") && !isConvenienceOperation && isPostOrPutOperation){
			if(ServiceDeskUtil.getInstance().isAssetBuild()){
				if (eob.has("settings")) {
					throw new SDPAPIException(4001, "settings");
				}
				else if(eob.has("timezone")){
					throw new SDPAPIException(4001, "timezone");
				}
			}else{
				authorizeAddEditBasedON_ESM_OR_NONESM_Setup(eob,apiRequest);
			}



		}
		return isAuthorized;
    }

	/**
	 * In an MDH setup with a positive helpdesk id, adding a site fails with 4007, and an update
	 * may carry only settings and id; any other keys are listed in 4014. In an MDH setup without a
	 * helpdesk, settings are rejected with 4001. Outside MDH, an add must include settings, or it
	 * fails with 4012.
	 */
	private void authorizeAddEditBasedON_ESM_OR_NONESM_Setup(EntityBeanObject currentBean,APIRequest apiRequest) throws Exception {
		if(MDHSettings.getInstance().isMDHSetup()){
			if(MDHThreadLocal.getHelpdesk() != null && MDHThreadLocal.getHelpdesk() > 0){
				if (EntityOperation.ADD.equals(apiRequest.operation)) {
	    			throw new SDPAPIException(4007);
	    		}
				List<String> keys = new ArrayList(currentBean.keySet());
				keys.remove("settings");
				keys.remove("id");
				if (keys.size() != 0) {
					throw new SDPAPIException(4014, keys);
				}
			}else{
				if(currentBean.has("settings"))
					throw new SDPAPIException(4001, "settings");
			}
		}else{
			if (EntityOperation.ADD.equals(apiRequest.operation) && !currentBean.has("settings")) {
				throw new SDPAPIException(4012, "settings");
			}
		}

	}

	/**
	 * Copies ORG_ID from the SDOrganization row into SiteDefinition's SITEID so both rows share
	 * one key, then updates the contact and postal mappings with that id. With a positive helpdesk
	 * id, the settings in the current bean are merged in as add-operation rows.
	 */
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		DataObject dataObject = super.convertToDO(apiRequest);
		Object siteID = dataObject.getFirstValue("SDOrganization", "ORG_ID");
		Row siteDefinitionRow = dataObject.getRow("SiteDefinition");
		siteDefinitionRow.set("SITEID", siteID);
		SiteUtil.getInstance().updateDOForContactAndPostalMappingTable(dataObject, siteID);
		if (MDHThreadLocal.getHelpdesk() != null && MDHThreadLocal.getHelpdesk() > 0) {
			JSONObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
			if (inputJSON.has("settings")) {
				JSONObject settingsObj = apiRequest.inputData.getCurrentBeanObject().getJSONObject("settings");
				dataObject.merge(SiteUtil.getInstance().getSiteRelatedSettingsDOForAddOperation(settingsObj, siteID));
			}
		}
		return dataObject;
	}
	/**
	 * Works like convertToDO for edits, except that SITEID is not reassigned and settings are
	 * merged as edit-operation rows.
	 */
	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dataObject) throws Exception {
		super.updateDOForEdit(apiRequest, dataObject);
		Object siteID = dataObject.getFirstValue("SDOrganization", "ORG_ID");
		SiteUtil.getInstance().updateDOForContactAndPostalMappingTable(dataObject, siteID);
		if (MDHThreadLocal.getHelpdesk() != null && MDHThreadLocal.getHelpdesk() > 0) {
			JSONObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
			if (inputJSON.has("settings")) {
				JSONObject settingsObj = inputJSON.getJSONObject("settings");
				dataObject.merge(SiteUtil.getInstance().getSiteRelatedSettingsDOForEditOperation(settingsObj, siteID));
			}
		}
	}


	/**
	 * For site_role_association, appends "_" and the ORGROLEID to the audit row's OPERATION, so a
	 * value X becomes X_42 for role 42. transformHistoryJson later splits it back.
	 */
	@Override
	protected void fillHistoryDiffRow(Entity entityObj,List<FieldDiff> historyDiffValues, String hisDiff, DataObject newDO, DataObject oldDO, Row historyRow) throws Exception {
		super.fillHistoryDiffRow(entityObj, historyDiffValues, hisDiff, newDO, oldDO, historyRow);
		if(entityObj.getName().equals("site_role_association") && newDO.containsTable("SiteRoleToUserMapping") && newDO.containsTable("AdminAuditHistoryDiff")){

			Row siteRoleToUserMappingRow = newDO.getRow("SiteRoleToUserMapping");
			Row adminAuditHistoryRow = newDO.getRow("AdminAuditHistory");
			String orgRoleIDStr = String.valueOf(siteRoleToUserMappingRow.getLong("ORGROLEID"));
			String operationName = adminAuditHistoryRow.getString("OPERATION");
			adminAuditHistoryRow.set("OPERATION",operationName+"_"+orgRoleIDStr);
		}
	}

	/**
	 * For site_role_association, the history name is the mapped USERID as text; other entities use
	 * the parent's name.
	 */
	@Override
	protected String getNameFieldValueForEntity(Entity entityObj,DataObject dataObject,List<FieldDiff> historyDiffValues) throws Exception{
		Long userID=null;
		if(entityObj.getName().equals("site_role_association")){
			userID=dataObject.getRow("SiteRoleToUserMapping").getLong("USERID");
			return userID.toString();
		}
		return super.getNameFieldValueForEntity(entityObj, dataObject, historyDiffValues);
	}

	/**
	 * Reverses the suffix written by fillHistoryDiffRow by splitting OPERATION at its last
	 * underscore, so X_42 gives operation X and role id 42. The role name comes from live partial
	 * data, then from delete history, and the raw id is used when neither yields data. Each diff
	 * entry's field gets that name. With an empty diff array, the operation keeps its suffix.
	 */
	@Override
	protected JSONObject transformHistoryJson(JSONObject historyJson, Row historyRowData) throws Exception {
		super.transformHistoryJson(historyJson, historyRowData);
		if (historyRowData.getString("OPERATION").startsWith("site_role_association")) {

			JSONArray diffJSONArray = historyJson.getJSONArray("diff");
			for(int i=0;i<diffJSONArray.length();i++){
				JSONObject unitJSONObject = diffJSONArray.getJSONObject(i);
				JSONObject field = unitJSONObject.getJSONObject("field");
				String operationName = historyRowData.getString("OPERATION").toString();
				String orgRoleIDString = operationName.substring(operationName.lastIndexOf("_")+1);
				operationName = operationName.substring(0,operationName.lastIndexOf("_"));
				Long orgRoleID = Long.parseLong(orgRoleIDString);
				JSONObject partialData = SDPAPIUtil.getRefEntityPartialData(Entity.getByName("org_role"), orgRoleID);

				if(partialData==null || partialData.length()==0){
					try{
						// Errors from the deleted-record lookup are ignored, so the raw id is
						// shown instead.
						partialData = getPartialDataForDeletedRecords(Entity.getByName("org_role"), orgRoleID);
					}catch(Exception ex){
					}
				}
				if(partialData !=null && partialData.length()!=0){
					Object orgRoleName = partialData.get("name");
					field.put("name",orgRoleName);
				}else{
					field.put("name",orgRoleID);
				}

				historyJson.put("operation",operationName);
			}
		}
		return historyJson;
	}

	/**
	 * Returns the entity's name for this handler's own entity, and "user" for another entity
	 * reached through the role_associations field; otherwise returns null.
	 */
	protected String getColNameValueForHisDiffAddDelOper(Entity entityObj) {
		if(entity.equals(entityObj)){
			return entity.getName();
		}else{
			NavigationInfo navigationInfo = APIContext.getNavigationInfo();
			if(navigationInfo.getRefField().getName().equals("role_associations")){
				return "user";
			}
		}
		return null;
	}

	/**
	 * Recovers a deleted record's name from its delete audit entry. Results are cached per request
	 * in the transient "partialDataHolder" map under the key made of the entity name, an
	 * underscore and the id. The query matches the entity's delete-history diffs whose column is
	 * the entity name or its name field and takes the first row. That row's PREV_VALUE becomes the
	 * name and is stored next to the id.
	 */
	private JSONObject getPartialDataForDeletedRecords(Entity entityObj, long entityId) throws Exception {
		JSONObject partialData =null;
		APIRequest apiRequest = APIContext.getAPIRequest();
		HashMap<String,JSONObject> hashMap =null;
		if(apiRequest.getTransientValue("partialDataHolder")!=null){
			hashMap =(HashMap<String,JSONObject>)apiRequest.getTransientValue("partialDataHolder");
		}else{
			hashMap = new HashMap<String,JSONObject>();
		}
		if(hashMap.get(entityObj.getName()+"_"+entityId)!=null){
			return hashMap.get(entityObj.getName()+"_"+entityId);
		}

		SelectQuery selectQuery = super.buildHistorySelectQuery(Arrays.asList("AdminAuditHistory","AdminAuditHistoryDiff"), null);
		selectQuery.addSelectColumn(Column.getColumn("AdminAuditHistoryDiff", "*"));
		Criteria criteria = new Criteria(Column.getColumn("AdminAuditHistory", "ENTITYID"), entityId, QueryConstants.EQUAL) ;
		criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistory", "ENTITY"), entityObj.getName(), QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistory", "OPERATION"), "delete", QueryConstants.EQUAL));

		Field field = getNameField(entityObj);
		criteria = criteria.and(new Criteria(Column.getColumn("AdminAuditHistoryDiff", "COLUMNNAME"), new Object[]{entityObj.getName(),field.getName()}, QueryConstants.IN));
		selectQuery.setCriteria(criteria);
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("AdminAuditHistory", "OPERATION"), false));
		selectQuery.setRange(new Range(0, 1));
		DataObject dataObject = DataAccessUtil.getInstance().get(selectQuery);	
		Row historyDiffRow = dataObject.getFirstRow("AdminAuditHistoryDiff");
		partialData = new JSONObject();
		partialData.put("id",entityId);
		partialData.put(field.getName(),historyDiffRow.get("PREV_VALUE"));
		hashMap.put(entityObj.getName()+"_"+entityId,partialData);
		apiRequest.setTransientValue("partialDataHolder",hashMap);
		return partialData;
	}
	
	/**
	 * Adds history diffs for the refer and mode columns of each SiteConfigSettings row, named
	 * settings.<config name>.refer or settings.<config name>.mode. Old and new rows are paired by
	 * position, so the new DataObject must hold at least as many rows in the same order. Example:
	 * REFER_TO_SITE_ID going from 3 to 9 yields a diff on settings.<config name>.refer from 3 to
	 * 9. No extra diffs are added when there is no old DataObject.
	 */
	@Override
    protected List<FieldDiff> getDiff(DataObject olddo, DataObject newdo) throws Exception
	{
		List<FieldDiff> fieldDiffs = super.getDiff(olddo, newdo);
		String tableName = "SiteConfigSettings";
		String[] columnNames = new String[] {"REFER_TO_SITE_ID","SETTINGDETAIL"};
		String[] historyFieldName = new String[] {"refer", "mode"};
		if(olddo != null)
		{
			for(int i=0;i<columnNames.length;i++)
			{
				Iterator oldIterator =  olddo.getRows(tableName);
				Iterator newIterator =  newdo.getRows(tableName);
				while(oldIterator.hasNext())
				{
					Row oldRow = (Row) oldIterator.next();
					Row newRow = (Row) newIterator.next();
					Object oldVal = oldRow.get(columnNames[i]);
					Object newVal = newRow.get(columnNames[i]);
					if (APIFrameworkUtil.valueDiffers(oldVal, newVal, null)) {
						String fieldOrColName = "settings" + "." + SiteUtil.SETTINGSMAP.get(newRow.get("CONFIGID")) + "." + historyFieldName[i];
                        fieldDiffs.add(new FieldDiff(fieldOrColName, oldVal, newVal));
 					}
				}
			}
		}
		return fieldDiffs;
	}
}

/*
 * Serves the asset replenishment entity of the v3 API on top of DefaultEntityHandler. It adds
 * per-site restrictions, narrows drop-down values, has side effects on edit, writes audit messages
 * and reshapes history. When the user has restricted access to "Assets", list scoping,
 * authorization and site drop-down values are all tied to the user's site mapping. Product and
 * product type drop-downs are built from subqueries on ResourceType for the listed types
 * "Consumable" and "Software". They are further narrowed by getAllowedValuesForProducts when the
 * request carries filter_criteria. handleOperation routes two convenience GET operations and
 * passes everything else to the parent.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.DerivedTable;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.AssetReplenishmentBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.sdpod.v3api.utils.DButilities;
import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetReplenishmentHandler extends DefaultEntityHandler {

	protected static final Logger LOGGER = Logger.getLogger(AssetReplenishmentHandler.class.getName()); 
	
	public AssetReplenishmentHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,
			Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins, APIRequest apiRequest) throws Exception {
		
		// For the site drop-down of a restricted user, this joins UserSiteMapping to
		// SiteDefinition on SITEID. Criteria on UserSiteMapping columns, like those the other
		// overload builds for the site field, can then be resolved in the query.
		if(referEnt.getName().equals("site") && ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", apiRequest.userId)) {
			joins.add(new Join("SiteDefinition", "UserSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, 1));
		}
		
		return super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		// Only restricted users get site criteria added; for everyone else the query is left
		// unscoped.
		if (ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", apiRequest.userId)) {
			ServiceDeskUtil.getInstance().addSiteCriteria(query, null, apiRequest.userId, "AssetReplenishments");
		}
	}
	
	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// The site checks below can only turn a granted result into false; they never grant access
		// that the parent denied.
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		if(isAuthorized) {
			if (ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", apiRequest.userId)) {
				// The id is taken from the request's entity id first, then from the current input
				// entity. On a plain add both can be null, and the stored-row check is then
				// skipped.
				Long assetRepId = apiRequest.entityId != null ? apiRequest.entityId : apiRequest.inputData != null ? apiRequest.inputData.getCurrentEntityID() : null;
				AssetReplenishmentBean presentBean=(AssetReplenishmentBean)eob;
				if (assetRepId != null) {
					// The stored row is read so that the site check uses the site saved in the
					// database, not the site sent in the request.
					DataObject dObj = DataAccessUtil.getInstance().get("AssetReplenishments",new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"), assetRepId, 0));
					if (dObj.containsTable("AssetReplenishments")) {
						Long siteId = (Long) dObj.getFirstValue("AssetReplenishments", "SITEID");
						// A stored replenishment with no site needs the "Resources not in any
						// site" role; one with a site needs the user to have access to that site.
						if ( (siteId == null) ) {
							if(!ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site",apiRequest.userId)	)
							{
								return false;
							}
						}
						else if(!ServiceDeskUtil.getInstance().isUserCanAccessSite(siteId))
						{
							return false;
						}
					}
				}
				// A site id of -1 means "no site" and is cleared on the bean. For example,
				// {"site":{"id":-1}} on an add becomes a null site and then requires the
				// "Resources not in any site" role below.
				if(presentBean!=null && presentBean.getSite()!= null && presentBean.getSite().has("id") && presentBean.getSite().optLong("id")==-1)	//No I18N
				{
					presentBean.setSite(null);
				}
				Boolean isNotAssociatedToAnySite=false;
				// This check applies only to ADD, because for other operations the stored site was
				// already checked above.
				if(presentBean!=null && apiRequest.operation.equals(EntityOperation.ADD) && (presentBean.getSite()==null || presentBean.getSite().equals(JSONObject.NULL)) )
				{
					isNotAssociatedToAnySite=true;
				}
				if(isNotAssociatedToAnySite && !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site",apiRequest.userId))	//No I18N
				{
					return false;
				}
			}
		}
		return isAuthorized;
	}
	
	
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,
			Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		// These type names feed the ResourceType TYPE criteria in both the product_type and
		// product subqueries.
		String[] excludingTypes= {"Consumable", "Software"};//No I18N
		Criteria finalCriteria = null;
		
		// For product_type values, a subquery selects the ResourceType ids matching the listed
		// types and compares them against ComponentType.RESOURCETYPEID.
		if (entity.getFieldByName("product_type").equals(referringField)) {
			SelectQuery exclusionSq = new SelectQueryImpl(Table.getTable("ResourceType"));
			exclusionSq.addSelectColumn(Column.getColumn("ResourceType", "RESOURCETYPEID"));
			exclusionSq.setCriteria(new Criteria(Column.getColumn("ResourceType","TYPE"),excludingTypes,9));
			Column dc = new DerivedColumn("RESOURCETYPEID",exclusionSq); //No I18N
			finalCriteria = new Criteria(Column.getColumn("ComponentType","RESOURCETYPEID"), dc, 8);

			// Filter-based criteria are added only when getAllowedValuesForProducts returns
			// non-null, which requires filter_criteria with a site or product_type key.
			Criteria crit = getAllowedValuesForProducts("product_type", apiRequest);//No I18N
			if(crit!=null){
				finalCriteria=finalCriteria.and(crit); 
			}
		}
		else if (entity.getFieldByName("site").equals(referringField)) {
			// Without a request, the current user's id from ServiceDeskUtil is used instead.
			Long userId = (apiRequest != null) ? apiRequest.userId : ServiceDeskUtil.getInstance().getUserId(); 
			boolean restrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId);
			
			// Restricted users get criteria on UserSiteMapping for their own user id and its
			// SITEID. Unrestricted users get none, so finalCriteria stays null for the site field.
			if(restrictedAccess){
				finalCriteria = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, 0);
				finalCriteria = finalCriteria.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, 1));
			}
		}
		else if(entity.getFieldByName("product").equals(referringField)) {
			// For product values, the subquery joins ComponentType to ResourceType, filters on the
			// listed types and is adjusted by MDHSettings' helpdesk criteria. Only then is it used
			// as a derived column against ComponentDefinition.COMPONENTTYPEID.
			SelectQuery exclusionSq = new SelectQueryImpl(Table.getTable("ComponentType"));
			exclusionSq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			exclusionSq.addJoin(new Join("ComponentType", "ResourceType", new String[] { "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, 2)); //No I18N
			exclusionSq.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"), excludingTypes, 9));
			MDHSettings.getInstance().updateHelpdeskCriteria(exclusionSq);
			
			Column dc = new DerivedColumn("COMPONENTTYPEID",exclusionSq); //No I18N
			finalCriteria = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTTYPEID"), dc, 8);
			
			Criteria crit = getAllowedValuesForProducts("product", apiRequest);//No I18N
			if(crit!=null) {
				finalCriteria=finalCriteria.and(crit); 
			}
		}	

		// If no branch matched, finalCriteria is null. When baseCrit is also null, the method
		// returns null.
		if(baseCrit!=null){
			baseCrit=SDPAPIUtil.mergeCriteria(baseCrit, finalCriteria);
		}
		else{
			baseCrit=finalCriteria;
		}
		return baseCrit;
	}
	
	/**
	 * Builds the criteria that keeps already configured values out of the drop down values,
	 * based on the site and product type given in the filter_criteria of the input.
	 * For products, the products already configured for the site and product type are excluded.
	 * For product types, the count of each product type in the asset replenishments of the site
	 * is compared with its count in the component definitions to find the product types to exclude.
	 *
	 * @param refEntity : "product" for the product field, otherwise the product type field is handled
	 * @return Criteria excluding the values which should not be included in drop down values, or null
	 * @throws Exception
	 */
	private Criteria getAllowedValuesForProducts(String refEntity, APIRequest apiRequest) throws Exception{
		Criteria cri = null;
		// Reads filter_criteria from the request body. Without it, or without a site or
		// product_type key in it, the method returns null.
		JSONObject inputJson = apiRequest.inputData.getInputJSON();
		if (inputJson != null && inputJson.has("filter_criteria") ) {
			JSONObject filterObj = inputJson.getJSONObject("filter_criteria");
			if(filterObj != null && (filterObj.has("site")|| filterObj.has("product_type"))) {
				// optLong returns 0 for a missing key, so a filter holding only a site compares
				// PRODUCTTYPEID with 0. A site of -1 becomes null: {"site":-1,"product_type":5}
				// yields site null and product type 5.
				Long site = filterObj.optLong("site");
				Long productType = filterObj.optLong("product_type");

				if (site == -1L) {
					site = null;
				}
				
				// For the product field, a subquery selects the PRODUCTIDs of replenishments
				// already configured for this site and product type. The returned criteria use it
				// against ComponentDefinition.COMPONENTID.
				if("product".equals(refEntity)) {  //No I18N
					Criteria c = new Criteria(Column.getColumn("AssetReplenishments", "SITEID"), site, 0);
					c=c.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTTYPEID"), productType, 0));
					c=c.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTID"), null, 1));

					SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetReplenishments"));
					sq.setCriteria(c);
					sq.addSelectColumn(Column.getColumn("AssetReplenishments", "PRODUCTID"));
					
					DerivedColumn dc = new DerivedColumn("PRODUCTID", sq);
					return new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), dc, 9);
				}
				else {
					// For the product type field, the derived table AssetRep counts the
					// replenishments per product type for the chosen site.
					Criteria siteCri = new Criteria(Column.getColumn("AssetReplenishments", "SITEID"), site, 0);

					SelectQuery repQuery = new SelectQueryImpl(Table.getTable("AssetReplenishments"));
					repQuery.setCriteria(siteCri);

					repQuery.addSelectColumn(Column.getColumn("AssetReplenishments", "PRODUCTTYPEID"));
					Column pTypeCount = Column.getColumn("AssetReplenishments", "PRODUCTTYPEID").count();
					pTypeCount.setColumnAlias("repPTypeCount");
					repQuery.addSelectColumn(pTypeCount);

					List<Column> groupByList = new ArrayList<Column>(1);
					groupByList.add(Column.getColumn("AssetReplenishments", "PRODUCTTYPEID"));
					repQuery.setGroupByClause(new GroupByClause(groupByList));
					DerivedTable repDT = new DerivedTable("AssetRep", repQuery);

					// The derived table ComType counts component definitions per component type,
					// so both tables carry a per-type count under their own alias.
					SelectQuery compTypeQuery = new SelectQueryImpl(Table.getTable("ComponentType"));
					compTypeQuery.addJoin(new Join("ComponentType", "ComponentDefinition", new String[] { "COMPONENTTYPEID" }, new String[] { "COMPONENTTYPEID" }, 1)); //No I18N
					compTypeQuery.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
					pTypeCount = Column.getColumn("ComponentDefinition", "COMPONENTTYPEID").count();
					pTypeCount.setColumnAlias("compDefPTypeCount");
					compTypeQuery.addSelectColumn(pTypeCount);

					groupByList = new ArrayList<Column>(1);
					groupByList.add(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
					compTypeQuery.setGroupByClause(new GroupByClause(groupByList));
					DerivedTable comDefDT = new DerivedTable("ComType", compTypeQuery);
										
					// The two derived tables are joined on matching type id and their counts are
					// compared. For example, type 7 with 3 replenishments at the site and 3
					// component definitions gives one joined row whose counts, 3 and 3, are
					// compared; type 7 is returned if the comparison holds.
					Criteria c = new Criteria(Column.getColumn("AssetRep","PRODUCTTYPEID"),Column.getColumn("ComType","COMPONENTTYPEID"),0);
					c= c.and(new Criteria(Column.getColumn("AssetRep","repPTypeCount"), Column.getColumn("ComType","compDefPTypeCount"), 5));
					SelectQuery sq = new SelectQueryImpl(repDT);
					sq.addJoin(new Join(repDT, comDefDT, c, 2));
					sq.addSelectColumn(Column.getColumn("AssetRep","PRODUCTTYPEID"));
					// The query runs now, so the result is a fixed id list rather than a subquery.
					// An empty or null result falls through to returning null.
					List<Object[]> dbResult = DButilities.getInstance().executeAndGetValueFromDB(sq, false);
					if (dbResult != null) {
						ArrayList<Long> excludeIds = new ArrayList<>();
						for (int i = 0; i < dbResult.size(); i++) {
							excludeIds.add((Long) dbResult.get(i)[0]);
						}
						if (!excludeIds.isEmpty()) {
							return new Criteria(Column.getColumn("ComponentType","COMPONENTTYPEID"), excludeIds.toArray(),9);
						}
					}
				}
			}
		}
		return cri;
	}

	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dObj) throws Exception {
		// The parent applies the field updates first; the diff is then computed between the
		// authorized old bean and the current input bean.
		super.updateDOForEdit(apiRequest, dObj);
		
		EntityBeanObject oldBean=apiRequest.authInfo.oldBean;
		EntityBeanObject newBean=apiRequest.inputData.getCurrentBeanObject();
		
		Map<String, FieldDiff> fieldDiff = EntityBeanUtil.getDiff(oldBean, newBean);
		// Records, keyed by entity id (for example "update_complete_12"), that this edit ran, for
		// later reads of the request's transient values.
		apiRequest.setTransientValue("update_complete_"+apiRequest.inputData.getCurrentEntityID(), true);
		
		//threshold changed - reset the notification sent flag
		if(fieldDiff != null && fieldDiff.containsKey("threshold_count")) {
			// When threshold_count differs, ISNOTIFICATIONSENT is set to false on the first
			// AssetReplenishments row. The row is then written back into the data object with
			// updateRow.
			Row assetRepRow = dObj.getFirstRow("AssetReplenishments");
			assetRepRow.set("ISNOTIFICATIONSENT", Boolean.FALSE);
			
			Long siteId = (Long) assetRepRow.get("SITEID"); //No I18N
			Long productTypeId = (Long) assetRepRow.get("PRODUCTTYPEID"); //No I18N
			Long productId = (Long) assetRepRow.get("PRODUCTID"); //No I18N
			
			dObj.updateRow(assetRepRow);
		}
	}
	
	@Override
	public APIResult delete(APIRequest apiRequest) {
		APIResult apiRes=super.delete(apiRequest);
		return apiRes;
	}
	
	
	@Override
	protected HashMap<String, String> getSysLogInfo(EntityBeanObject resultJSON, EntityOperation operation,
			Map<String, FieldDiff> fieldDiff) {
		HashMap<String, String> sysLogInfo = super.getSysLogInfo(resultJSON, operation, fieldDiff);
		StringBuffer productBuf = new StringBuffer();
		// Each audit entry gets this sub_module. The message depends on the operation, and any
		// other operation stores an empty message.
		sysLogInfo.put("sub_module", "Asset Replenishment");
		if(operation.equals(EntityOperation.DELETE))
		{
			// On delete, the entity id comes from the current request context instead of the
			// result bean.
			APIRequest apiReq = APIContext.getAPIRequest();
			Long entityId = apiReq.inputData.getCurrentEntityID();
			String product_type=resultJSON.optJSONObject("product_type").optString("name");
			// If the site object is missing, the message says the replenishment is not associated
			// to any site.
			String site=(resultJSON.optJSONObject("site")!=null && resultJSON.optJSONObject("site").optString("name")!=null)?
					(resultJSON.optJSONObject("site").optString("name")):" Not associated to any site";
            
			// When the transient "is_internal" equals the string "true", the longer message
			// explains that the record was removed because its product type, product or site was
			// deleted.
			if("true".equals(apiReq.getTransientValue("is_internal"))) {
			productBuf.append("Asset replenishment ID " + entityId + " has been deleted from the application. "
					+ "This replenishment was configured for the product type "+product_type+" under the site "+site+ "." 
					+ " It has been deleted because either its product type or product or site were deleted from the application.");		
			}
			
			else {
			productBuf.append("Asset replenishment ID " + entityId + " has been deleted from the application. "
					+ "This replenishment was configured for the product type "+product_type+" under the site "+site+ "." );		
			}
			
		}
		else if (operation.equals(EntityOperation.ADD)) {
		
			String product_type=resultJSON.optJSONObject("product_type").optString("name");	
			Long entityId=resultJSON.optLong("id");
			productBuf.append("Asset replenishment ID " + entityId + " has been added to the application. "
					+ "It has been configured for the product type "+product_type+"."); 
		}
		
		else if (operation.equals(EntityOperation.UPDATE)) {
			
			String product_type=resultJSON.optJSONObject("product_type").optString("name");
			Long entityId = resultJSON.optLong("id");
			productBuf.append("Asset replenishment ID " + entityId + " has been edited. "
					+ "It has been configured for the product type "+product_type+".");
		}
		 
		sysLogInfo.put("message", productBuf.toString());                              
		return sysLogInfo;
	}	

	@Override
	protected JSONObject transformHistoryJson(JSONObject historyJson, Row rowData) throws Exception {
		historyJson = super.transformHistoryJson(historyJson,rowData);
		// Fetches the current replenishment by the id in the history entry, to show its site,
		// product type and product.
		JSONObject data = SDPAPIUtil.getJSONObjectForEntity("asset_replenishment",historyJson.getJSONObject("asset_replenishment").getLong("id"),EntityOperation.GET,null,null,true,null);	//No I18N
		if(data!=null){
			// A null product or site is replaced by an object holding a localized label, so the
			// name lookup in the loop below finds an object.
			if(data.get("product") == JSONObject.NULL){
				data.put("product",new JSONObject().put("name",SDResourceBundle.getI18nMsg("sdp.admin.servicecatalog.resource.question.answer.options.allproducts")));
			}
			if(data.get("site") ==  JSONObject.NULL) {
				data.put("site",new JSONObject().put("name",SDResourceBundle.getI18nMsg("sdp.admin.technician.addtechnician.nosite")));
			}
			// LinkedHashMap keeps the prepended diffs in the order site, product type, product,
			// each paired with its label key.
			LinkedHashMap<String,String> fieldsMap = new LinkedHashMap<>();
			fieldsMap.put("site","ae.cmdb.source.site");
			fieldsMap.put("product_type","sdp.admin.product.addproduct.type");
			fieldsMap.put("product","sdp.admin.leftpanel.assetmgmt.product");
			JSONObject diff;
			JSONArray diffArray = new JSONArray();
			// Each prepended diff shows the current value with a null previous value. The entry's
			// original diffs are appended after these.
			for(String field: fieldsMap.keySet()) {
				diff = new JSONObject();
				diff.put("field", new JSONObject().put("name",field).put("display_name",SDResourceBundle.getI18nMsg(fieldsMap.get(field))));
				diff.put("current_value",data.getJSONObject(field).getString("name"));
				diff.put("previous_value",JSONObject.NULL);				
				diffArray.put(diff);
			}
			for(int count = 0; count < historyJson.getJSONArray("diff").length(); count++){
				diffArray.put(historyJson.getJSONArray("diff").get(count));
			}
			historyJson.put("diff",diffArray);
			return historyJson;
		}
		// If the entity fetch returns null, an empty object replaces the history entry.
		return new JSONObject();
	}
	
	@Override
	protected JSONArray getHistoryJSON(DataObject dob,String historyTable,String hisdiff, DataObject historyDiffDO, Long entityId, List<Field> partialFields) throws Exception
	{
		JSONArray history = super.getHistoryJSON(dob, historyTable, hisdiff, historyDiffDO, entityId, partialFields);
		Map siteList = ServiceDeskUtil.getInstance().getAllActiveSites();
		JSONArray updatedHistory = new JSONArray();
		// Empty history entries are dropped from the returned array.
		for (int count = 0; count < history.length(); count++) {
			if (history.getJSONObject(count).isEmpty()) {
				continue;
			}
			// When there are no active sites, diffs whose field name is "site" (in any letter
			// case) are removed from each entry.
			if (siteList.size() == 0) { // if no site exists, remove the site diff from the log
				JSONObject historyObject = history.getJSONObject(count);
				if (historyObject.has("diff") && historyObject.get("diff") != JSONObject.NULL) {
					JSONArray diffArray = historyObject.getJSONArray("diff");
					// The loop runs backwards so that every diff naming the site field is removed
					// without shifting the diffs not yet checked.
					for (int start = diffArray.length() - 1; start >= 0; start--) {
						JSONObject diffData = diffArray.getJSONObject(start);
						if (diffData.has("field") && ((diffData.getJSONObject("field").getString("name")).equalsIgnoreCase("site"))) {
							diffArray.remove(start);
						}
					}
				}
			}
			updatedHistory.put(history.getJSONObject(count));
		}
		return updatedHistory;
	}
	
	@Override
    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
        EntityOperation operation = apiRequest.operation;
        String operationName = apiRequest.convenienceOperationName;
        // The GET convenience operation "get_inventory_count" skips the parent and computes its
        // result from the input JSON. "_links" runs the parent first and then adds the
        // replenishment links to that result.
        if (EntityOperation.GET.equals(operation)) {
        	if ("get_inventory_count".equals(operationName)) { //No I18N
            	JSONObject requestInputData = apiRequest.inputData.getInputJSON();
				APIResult apiResult = new AssetApiUtil().fetchReplenishmentInventoryCount(requestInputData);
				return apiResult;
			}
			else if ("_links".equals(operationName)) { //No I18N
				APIResult linksObj = super.handleOperation(apiRequest);
				new AssetApiUtil().getLinksForReplenishments(linksObj, apiRequest);
				
				return linksObj;
			}
		}
		return super.handleOperation(apiRequest);
    }
}

/*
 * Adapts the generic entity handler to assets. Restricted-access users get site criteria on
 * listings, allowed-value queries and single gets, and listings and metadata also need the
 * ViewInventoryWS role. Listing queries hide Consumable and Software resource types, and add lease
 * columns when is_leased is requested. Single gets join the purchase lot and order chain, which
 * convertToJSON turns into a purchase_order object. Several methods read the current request from
 * APIContext without a null check, so a request must be bound there when they run.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.QueryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetEntityHandler extends DefaultEntityHandler {
	
	protected static final java.util.logging.Logger LOGGER = Logger.getLogger(AssetEntityHandler.class.getName());
	
	public  AssetEntityHandler(Entity entity) {
		super(entity);
	}
	
	public void applyScopingRulesForSelectQuery(SelectQuery sql, APIRequest apiRequest) throws Exception {
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){ // Adding site criteria only for restricted access
			ServiceDeskUtil.getInstance().addSiteCriteria(sql,null,ServiceDeskUtil.getInstance().getUserId()); // Adding site criteria for asset
		}
	}

    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        // This can only narrow the parent's decision. A request the parent denies stays denied,
        // and a permitted list or metainfo request is refused when the user lacks ViewInventoryWS.
        // Other operations, such as a single get, are not affected by this role check.
        boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
        if(isAuthorized){
            boolean viewInventory = ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS");
            if("metainfo".equals(info.operationName) && !viewInventory){
                return false;
            }
            if(info.isGetList && !viewInventory){
                return false;
            }
        }
        return isAuthorized;
    }
	
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception{
		NavigationInfo navInfo = apiRequest.navigationInfo; //Navigation info tells which parent we are dealing with and how.
		SelectQuery sql =  super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest); //Starts with calling super method
		if(navInfo != null){
			navInfo.getParentEntity().getName();
			if("asset".equals(referringEntity.getName())){ //When allowed values are asked for from an asset
				// When a parent asset is present, candidates must be of type Asset and must not be
				// the parent itself. They must also not already appear in ResourceAssociation.
				// With parent id 42, asset 42 is never offered.
				Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), navInfo.getParentId(), QueryConstants.NOT_EQUAL);
				c = c.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL));
				SelectQuery subQuery1 = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
				subQuery1.addSelectColumn(Column.getColumn("ResourceAssociation", "RESOURCEID"));
				DerivedColumn column = new DerivedColumn("RESOURCEID", subQuery1);
				Criteria excludeResourceid = new Criteria(Column.getColumn("Resources", "RESOURCEID"), column, QueryConstants.NOT_IN);
				// setCriteria replaces whatever criteria the parent method built instead of
				// combining with it. Site criteria below are still added on top.
				sql.setCriteria(c.and(excludeResourceid));
			}
		}
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){ // Adding site criteria only for restricted access
			ServiceDeskUtil.getInstance().addSiteCriteria(sql,null,ServiceDeskUtil.getInstance().getUserId()); // Adding site criteria for asset
		}
		return sql;
	}
	
	protected SelectQuery getSelectQueryForPartialData() throws Exception {
		// This calls the parent implementation directly, not the override below, so partial-data
		// queries get neither the lease columns nor the Consumable/Software exclusion.
		return super.getSelectQueryWithoutSelectColumns();
	}
	
	@Override
	protected SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
		SelectQuery query = super.getSelectQueryWithoutSelectColumns();
		
		// is_leased field implementation
		APIRequest apiReq = APIContext.getAPIRequest();
		ListInfo li = apiReq.inputData.getListInfo();
		if(li != null) {
			List<String> fieldsRequired = li.getRequiredFields();	
			// A request for is_leased selects the ResourceLease start and end times. It also adds
			// lease_start and lease_end to the required fields when absent, so [name, is_leased]
			// becomes [name, is_leased, lease_start, lease_end]. The list is changed in place and
			// then set back on the ListInfo.
			if(fieldsRequired !=null && fieldsRequired.contains("is_leased")) {
				query.addSelectColumn(Column.getColumn("ResourceLease", "STARTTIME"));
				query.addSelectColumn(Column.getColumn("ResourceLease", "ENDTIME"));
				
				if(!fieldsRequired.contains("lease_start")) {
					fieldsRequired.add("lease_start");
				}
				if(!fieldsRequired.contains("lease_end")) {
					fieldsRequired.add("lease_end");
				}
				li.setFieldsRequired(fieldsRequired);
			}
			
		}
		
		//Excluding Consumable and Software Products from View 
		Join j1 = QueryUtil.getJoin("ComponentType", "ResourceType", "RESOURCETYPEID", "RESOURCETYPEID", Join.LEFT_JOIN);
		// setCriteria replaces any criteria from the parent query, leaving only the resource-type
		// exclusion on the base query.
		query.addJoin(j1);
		query.setCriteria(QueryUtil.getCriteria("ResourceType", "TYPE", new String[] {"Consumable", "Software"}, QueryConstants.NOT_IN));
		return query;
	}
	
	@Override
	 public   SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		APIRequest apiRequest = APIContext.getAPIRequest();
		// For restricted-access users the asset id is checked before any query is built. An asset
		// outside the user's reach raises error 4002.
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
			if(!AssetUtil.getInstance().isUserAllowed(apiRequest.userId,id)){
				throw new SDPAPIException(4002);
			}
		}
		SelectQuery sql = super.getSelectQueryForEntityGet(id);
		// The chain Resources, PurchaseLot, PurchaseOrderItem, PurchaseOrder uses left joins, so
		// assets without a purchase lot are still returned. The PurchaseOrder columns selected
		// here are what convertToJSON reads.
		sql.addJoin(new Join("Resources", "PurchaseLot",new String [] {"PURCHASELOTID"},new String[] {"PURCHASELOTID"},Join.LEFT_JOIN));
		sql.addJoin(new Join("PurchaseLot", "PurchaseOrderItem",new String []{"PURCHASEORDERITEMID"},new String []{"PURCHASEORDERITEMID"},Join.LEFT_JOIN));
		sql.addJoin(new Join("PurchaseOrderItem", "PurchaseOrder",new String []{"PURCHASEORDERID"},new String []{"PURCHASEORDERID"},Join.LEFT_JOIN));
		sql.addSelectColumn(Column.getColumn("PurchaseLot", "*"));
		sql.addSelectColumn(Column.getColumn("PurchaseOrderItem", "*"));
		sql.addSelectColumn(Column.getColumn("PurchaseOrder", "*"));
		return sql;
	}
	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException
    {
		Criteria c = null;
	    // Whenever a filter_by is given, the parent's filter handling is not used. The name
	    // not_in_contract gives criteria excluding resources listed in ContractDetails, and any
	    // other name returns null, meaning no filter criteria.
	    if (input != null && input.getFilterBy() != null) {
	      JSONObject filterBy = new JSONObject(input.getFilterBy());
	      if (filterBy.getString("name").equals("not_in_contract")) {	       
	          SelectQuery subQuery = new SelectQueryImpl(Table.getTable("ContractDetails"));
	          subQuery.addSelectColumn(Column.getColumn("ContractDetails", "RESOURCEID"));
	          DerivedColumn d = new DerivedColumn("RESOURCEID",subQuery);
	          c = new Criteria(new Column("Resources", "RESOURCEID"),d,QueryConstants.NOT_IN);  	          
	  		}	
	      return c;
  	  } 
	    else
	    {
	    	return super.getFilterCriteria(sq, input, navigationInfo);
	    }
	  }
	
	 @Override
	 public EntityBeanObject convertToJSON(APIRequest apiRequest, DataObject dobj) throws Exception {
		 EntityBeanObject bean = super.convertToJSON(apiRequest, dobj);
		 // purchase_order is added only when the DataObject holds a PurchaseOrder table. The id is
		 // turned into a string with String.valueOf, while custom_id is copied as stored.
		 if(dobj.containsTable("PurchaseOrder")) {
			 JSONObject purchase_order = new JSONObject();
			 Row purchaseOrderRow = dobj.getRow("PurchaseOrder");
			 purchase_order.put("id", String.valueOf(purchaseOrderRow.get("PURCHASEORDERID")));
			 purchase_order.put("custom_id", purchaseOrderRow.get("POCUSTOMID"));
			 bean.put("purchase_order", purchase_order);
		 }		
		 return bean;
	 }
		
		// To exclude Consumable And Software Products from allowed values selection 
		protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id, Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
			// Chooses an extra rule by the referenced entity's name. product_type, and any name
			// not listed, exclude component types linked to Consumable or Software resource types
			// through the subquery. department keeps only rows not marked deleted, and type drops
			// the two type names. site limits choices to the user's mapped sites, but only under
			// restricted asset access; otherwise the rule stays null.
			String []excludingTypes = {"Consumable","Software"};
			SelectQuery exclusingIds = new SelectQueryImpl(Table.getTable("ResourceType"));
			exclusingIds.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			exclusingIds.addJoin(new Join("ResourceType", "ComponentType",new String []{"RESOURCETYPEID"},new String []{"RESOURCETYPEID"},Join.INNER_JOIN));
			exclusingIds.addJoin(new Join("ComponentType", "ComponentDefinition",new String[]{"COMPONENTTYPEID"},new String []{"COMPONENTTYPEID"},Join.INNER_JOIN));
			exclusingIds.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"),excludingTypes,QueryConstants.IN));
			DerivedColumn dc = new DerivedColumn("RESOURCETYPEID", exclusingIds);
			Criteria prodTypeRuleForAssets = null;
			if("product_type".equals(referEnt.getName())){
				prodTypeRuleForAssets = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), dc, QueryConstants.NOT_IN);
			}
			else if("department".equals(referEnt.getName())){
				prodTypeRuleForAssets = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
			}
			else if("type".equals(referEnt.getName())){
				prodTypeRuleForAssets = new Criteria(Column.getColumn("ResourceType", "TYPE"), excludingTypes, QueryConstants.NOT_IN);
			}
			else if("site".equals(referEnt.getName())){
				// When no request is passed, the session user from ServiceDeskUtil is used for the
				// site check.
				Long userId = apiRequest != null ? apiRequest.userId : ServiceDeskUtil.getInstance().getUserId();
				boolean restrictedAccess = false;
				restrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess("Assets",userId);
				if(restrictedAccess){
					prodTypeRuleForAssets = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL);
					prodTypeRuleForAssets = prodTypeRuleForAssets.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.NOT_EQUAL));
				}
			}
			else{
				prodTypeRuleForAssets = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), dc, QueryConstants.NOT_IN);
			}
			super.getCriteriaForAllowedValues(referEnt, referringField, id, referEntJSON, currentValueInDB, apiRequest);
			// A non-null baseCrit is ANDed with the rule. Otherwise the rule is returned alone,
			// which is null for site when access is not restricted.
			if(baseCrit != null){
				baseCrit = baseCrit.and(prodTypeRuleForAssets);
				return baseCrit;
			}else{
				return prodTypeRuleForAssets;
			}
		}
}

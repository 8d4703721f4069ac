/*
 * Static helpers for asset API handlers. Lookup queries over the Resources, ComponentDefinition,
 * ComponentType and ResourceType tables answer a resource's type, whether it is a component, its
 * state and its immediate associations. Each lookup builds a SelectQuery with joins and a
 * criterion on one id, then reads the returned DataObject. Two dropdown builders assemble a v3
 * list_info search criteria JSON, fetch id and name fields through SDPAPIUtil, and can prepend a
 * default entry on the first page. The string constants hold asset state, category and type names,
 * some of which feed the criteria below.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetApiUtil {
	protected static final Logger LOGGER = Logger.getLogger(AssetApiUtil.class.getName());
	
	private static String baseTable ="SystemInfo"; 
	
	public static final String IN_STORE ="In Store";
	public static final String IN_USE ="In Use";
	public static final String IN_REPAIR ="In Repair";
	public static final String EXPIRED ="Expired";
	public static final String DISPOSED ="Disposed";
	public static final String IT_CATEGORY ="IT";
	public static final String NON_IT_CATEGORY ="Non-IT";
	public static final String ASSET_TYPE ="Asset";
	public static final String COMPONENT_TYPE ="Component";
	public static final String SOFTWARE_TYPE ="Software";
	
	public static final String ASSET_MODULE_NAME ="Assets";
	public static final String TYPE_WS ="Workstation";
	public static final String TYPE_PRINTER ="Printer";
	public static final String TYPE_SWITCH ="Switch";
	public static final String TYPE_ROUTER ="Router";
	public static final String TYPE_SERVERS ="Server";
	public static final String TYPE_AP ="Access Point";
	public static final String TYPE_SOFTWARE ="Software";
	public static final String TYPE_VM ="VM";
	public static final String CONSUMABLE_TYPE ="Consumable";
	public static final String TYPE_HOST_SERVER ="VMHOST";
	
	
	
	private static final String UNLIMITED = "Unlimited";
	private static final String CAL = "CAL";
	
	private static final String INSTALLATIONTYPEID = "INSTALLATIONTYPEID";
	
	/**
	 * Resolves the resource type name of a component definition by joining ComponentDefinition to
	 * ComponentType to ResourceType on their type ids and filtering on COMPONENTID. It returns the
	 * TYPE of the first ResourceType row, or null when the result has no ResourceType rows.
	 */
	public static String getResourceTypeForComponentId(Long componentID) throws Exception{
		String returnValue = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		
		String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join_ComponentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
        sqImpl.addJoin(join_ComponentType);
        
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
        sqImpl.addJoin(join_ResourceType);
        
        Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentID, 0);
        sqImpl.setCriteria(criteria);
	    
	    sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
	    sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
	    sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
	    
	    DataObject resourcetypeDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);
	    if(resourcetypeDO.containsTable("ResourceType"))
		{
			Row resourceTypeRow = resourcetypeDO.getFirstRow("ResourceType");
			returnValue = (String) resourceTypeRow.get("TYPE");
		}
		return returnValue;
		
	}
	
	/**
	 * Gets associated assets, components and software
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId) throws Exception {
		return getImmediateAssociatedResources(resourceId, false);
	}
	
	/**
	 * Gets immediately associated resources, leaving out components when excludeComponent is set
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId, boolean excludeComponent) throws Exception {
		List<Long> associatedResources = new ArrayList<Long>();
		SelectQuery sql =  new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		sql.addSelectColumn(Column.getColumn(null, "*"));
		// The joins run from each association row through Resources and its component definition
		// to ResourceType, so the optional TYPE filter applies to the associated resource rather
		// than to resourceId.
		sql.addJoin(new Join("ResourceAssociation", "Resources", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
		sql.addJoin(new Join("Resources", "ComponentDefinition", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, 1));
		sql.addJoin(new Join("ComponentDefinition", "ComponentType", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"}, 1));
		sql.addJoin(new Join("ComponentType", "ResourceType", new String[]{"RESOURCETYPEID"}, new String[]{"RESOURCETYPEID"}, 1));
		
		// Rows whose ASSTTORESOURCEID is resourceId are selected and the RESOURCEID of each is
		// collected, so the result lists resources associated to the given one, one level deep
		// with no recursion.
		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), (resourceId), 0);
		if (excludeComponent) {
			criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), COMPONENT_TYPE, 1));
		}
		sql.setCriteria(criteria);
		DataObject resourceAssociationDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
		// A result with no association rows gives an empty list, never null.
		if(resourceAssociationDO.containsTable("ResourceAssociation")){
			Iterator<Row> it = resourceAssociationDO.getRows("ResourceAssociation");
			while (it.hasNext()) {
				Row resourceAssociationRow = it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}
	
	/**
	 * Follows the same Resources-to-ResourceType join chain and returns true only when the first
	 * ResourceType row's TYPE equals Component. An unknown resource, or one with no type rows,
	 * returns false.
	 */
	public static boolean isComponentByResourceId(Long resourceId) throws Exception {
		
		String[] componentId = { "COMPONENTID" };
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
        Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
        sqImpl.addJoin(join);
        
        String[] componentTypeId = { "COMPONENTTYPEID" };
        Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
        sqImpl.addJoin(join_componentType);
        
        String[] resourceTypeId = { "RESOURCETYPEID" };
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_resourceType);
        
        Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
        DataObject dO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);
        if(dO.containsTable("ResourceType"))
        {
        	Row resourceTypeRow = dO.getFirstRow("ResourceType");
        	String resourceType = (String) resourceTypeRow.get("TYPE");
        	if(resourceType.equals(COMPONENT_TYPE)){
        		return true;
        	}
        }
        return false;
	}
	
	
	/**
	 * Returns a map with at most one entry, from resourceid to the state description read from
	 * ResourceState, or an empty map when the query finds nothing.
	 */
	public static HashMap<Long,String> getResourceStateAsMap(Long resourceid) throws Exception{
        HashMap<Long,String> resState = new HashMap<Long,String>();
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
        sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
        sql.addSelectColumn(Column.getColumn("Resources", "RESOURCESTATEID"));
        sql.addSelectColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"));
        sql.addSelectColumn(Column.getColumn("ResourceState", "STATEDESC"));
        sql.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"),resourceid, 0));
        sql.addJoin(new Join("Resources", "ResourceState", new String[]{"RESOURCESTATEID"}, new String[]{"RESOURCESTATEID"}, 2));
        DataObject dob = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);
        if(dob!=null && !dob.isEmpty()){
            // getRow takes the first ResourceState row in the result.
            Row resRow = dob.getRow("ResourceState");
            resState.put(resourceid, (String)resRow.get("STATEDESC"));
            
        }
        return resState;
    } 
	
	/**
	 * Builds a paged product-type dropdown whose top criterion requires is_visible true. Each
	 * optional filter is appended as an AND child: asset type only, name like searchText, IT
	 * category from params.isITCategory, and one "is not" per name in params.Exclude_List.
	 */
	public static JSONArray getProductTypesToSelect(JSONObject defaultDropdownData,int dropdownLength, int pagesToSkip,
			String searchText,Boolean isAssetsAlone,JSONObject params) throws Exception{
		JSONArray product_types;
		// optBoolean gives false when the key is missing, so the IT filter is off by default.
		Boolean isITCategory = params.optBoolean("isITCategory");
		
		JSONObject search_criteria = new JSONObject();
		
		JSONArray children_criteria = new JSONArray();
		JSONObject childrenJSON = null;
		
		search_criteria.put("field","is_visible");
		search_criteria.put("value","true");
		search_criteria.put("condition","is");
		
		if(isAssetsAlone) {
			childrenJSON = new JSONObject();
			childrenJSON.put("field","type.name");
			childrenJSON.put("value","Asset");
			childrenJSON.put("condition","is");
			childrenJSON.put("logical_operator","AND");
			children_criteria.put(childrenJSON);
		}
		
		// Blank or whitespace-only searchText adds no name filter; otherwise the untrimmed text is
		// used.
		if(searchText!=null && !("").equals(searchText.trim()) ) {
			childrenJSON = new JSONObject();
			childrenJSON.put("field","name");
			childrenJSON.put("value",searchText);
			childrenJSON.put("condition","like");
			childrenJSON.put("logical_operator","AND");
			children_criteria.put(childrenJSON);
		}
		if(isITCategory) {
			childrenJSON = new JSONObject();
			childrenJSON.put("field","asset_category.name");
			childrenJSON.put("value",IT_CATEGORY);
			childrenJSON.put("condition","is");
			childrenJSON.put("logical_operator","AND");
			children_criteria.put(childrenJSON);
		}
		
		if (!params.isNull("Exclude_List")) {		
			 JSONArray exclude_List = params.getJSONArray("Exclude_List");
			 for(int index=0;index<exclude_List.length();index++) {
				 // Each excluded name is first mapped through getEditedProductType, and that
				 // result is what the "is not" condition compares against.
				 String editedProductTypeName = AssetUtil.getInstance().getEditedProductType(exclude_List.getString(index));
				 childrenJSON = new JSONObject();
				 childrenJSON.put("field","name");
				 childrenJSON.put("value",editedProductTypeName);
				 childrenJSON.put("condition","is not");
				 childrenJSON.put("logical_operator","AND");
				 children_criteria.put(childrenJSON);
			 }
		}
		
		JSONObject list_info = new JSONObject();
		// children is set only when at least one filter was added, leaving the plain visibility
		// criterion otherwise.
		if(children_criteria.length()>0) search_criteria.put("children",children_criteria);
		list_info.put("search_criteria", search_criteria);
		list_info.put("row_count",dropdownLength);
		// start_index is 1-based: with 10 rows per page and pagesToSkip 2 it becomes 21, the first
		// row of the third page. Page 0 sends no start_index.
		if(pagesToSkip>0) list_info.put("start_index",(dropdownLength*pagesToSkip)+1);
		
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONArray result= SDPAPIUtil.getJSONArrayForEntity("product_type",null, fieldsReq, list_info,null,true,true);
		
		product_types = new JSONArray();

		
		// With a default entry, it goes first only on page 0 so later pages don't repeat it,
		// followed by the fetched rows. Without one, the fetched array is returned as is.
		if(defaultDropdownData!=null) {
			if(pagesToSkip==0) product_types.put(defaultDropdownData);
			for(int i=0; i < result.length(); i++) {
				product_types.put(result.optJSONObject(i));
			  } 
			
		}
		else {
			product_types = result;
		}
		return product_types;
		
	}
	
	/**
	 * Builds a paged product dropdown. With no product type id, no asset-only flag and blank
	 * searchText, search_criteria stays null and products are requested without a filter.
	 */
	public static JSONArray getProductsToSelect(JSONObject defaultDropdownData,Long componentTypeId,int dropdownLength, int pagesToSkip,
			String searchText,Boolean isAssetsAlone) throws Exception{
		JSONArray products;
		JSONObject search_criteria = null;
		// A null or zero componentTypeId adds no product-type filter.
		if(componentTypeId!=null && componentTypeId!=0L && !"0".equals(componentTypeId))
		{
			search_criteria = new JSONObject();
			search_criteria.put("field","product_type.id").put("condition", "=").put("value", componentTypeId);
		}
	
			if(isAssetsAlone) {
				JSONObject isAssetCri = new JSONObject().put("field","product_type.type.name").put("condition", "=").put("value", ASSET_TYPE);
				// The first condition set becomes the top-level criterion and later ones hang
				// under its children with AND. E.g. type id 5 plus asset-only gives
				// product_type.id = 5 with child product_type.type.name = Asset.
				if(search_criteria==null) {
					search_criteria=isAssetCri;
				} else {
					isAssetCri.put("logical_operator", "AND");
					search_criteria.put("children", new JSONArray().put(isAssetCri));
				}
			}
			
		
		
		if(searchText!=null && !("").equals(searchText.trim()) ) {
			JSONObject isAssetCri = new JSONObject().put("field","name").put("condition", "like").put("value", searchText);
			if(search_criteria==null) {
				search_criteria=isAssetCri;
			} else {
				isAssetCri.put("logical_operator", "AND");
				JSONArray children = new JSONArray();
				// Reuses the children array already created by the asset condition, so both
				// conditions sit under the same top criterion.
				if(search_criteria.has("children")) {
					children = search_criteria.optJSONArray("children");
				}
				search_criteria.put("children", children.put(isAssetCri));
			}
		}
		
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONObject list_info = new JSONObject().put("row_count",dropdownLength);
		// Uses the same 1-based paging as the product-type dropdown.
		if(pagesToSkip>0) list_info.put("start_index",(dropdownLength*pagesToSkip)+1);
		JSONArray result= SDPAPIUtil.getJSONArrayForEntity("product",search_criteria, fieldsReq, list_info,null,true,true);
		
		products = new JSONArray();
		
		// Default-entry handling matches getProductTypesToSelect: prepended on page 0 only, and
		// the raw result is returned when there is no default.
		if(defaultDropdownData!=null) {
			if(pagesToSkip==0) products.put(defaultDropdownData);
			for(int i=0; i < result.length(); i++) {
				products.put(result.optJSONObject(i));
			  } 
			
		}
		else {
			products = result;
		}
		return products;
	}
	
	
	
	
	
	
	
}

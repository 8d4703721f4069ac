/*
 * Helpers for asset records: resource-type and component checks, associated-resource and
 * resource-state lookups, and paged dropdown lists of product types and products. Each database
 * method builds a SelectQuery, joins Resources or ComponentDefinition through ComponentType to
 * ResourceType (or ResourceState) as needed, runs it through DataAccessUtil, and reads the first
 * or every row of the returned DataObject. The two dropdown methods build API-style list_info and
 * search criteria JSON and call SDPAPIUtil.getJSONArrayForEntity. All methods are static and
 * independent, so no call order is required.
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
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked","rawtypes"})
public class AssetApiUtil {
protected static final Logger LOGGER = Logger.getLogger(AssetApiUtil.class.getName());
	
	private static String baseTable = "SystemInfo";
	public static final String IN_STORE = "In Store";
	public static final String IN_USE = "In Use";
	public static final String IN_REPAIR = "In Repair";
	public static final String EXPIRED = "Expired";
	public static final String DISPOSED = "Disposed";
	public static final String IT_CATEGORY = "IT";           
	public static final String NON_IT_CATEGORY = "Non-IT";
	public static final String ASSET_TYPE = "Asset";
	public static final String COMPONENT_TYPE = "Component";
	public static final String SOFTWARE_TYPE = "Software";
	
	public static final String ASSET_MODULE_NAME = "Assets";
	public static final String TYPE_WS = "Workstation";
	public static final String TYPE_PRINTER = "Printer";
	public static final String TYPE_SWITCH = "Switch";
	public static final String TYPE_ROUTER = "Router";
	public static final String TYPE_SERVERS = "Server";
	public static final String TYPE_AP = "Access Point";
	public static final String TYPE_SOFTWARE = "Software";
	public static final String TYPE_VM = "VM";
	public static final String CONSUMABLE_TYPE = "Consumable";
	public static final String TYPE_HOST_SERVER = "VMHOST";
	
	private static final String UNLIMITED = "Unlimited";
	private static final String CAL = "CAL";
	private static final String INSTALLATIONTYPEID = "INSTALLATIONTYPEID";


	
	// Joins ComponentDefinition to ComponentType to ResourceType and filters on the given
	// COMPONENTID, returning the TYPE of the first ResourceType row.
	public static String getResourceTypeForComponentId(Long componentID) throws Exception{
		String returnValue = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_ComponentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_ComponentType);
		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_ResourceType);

		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"), componentID, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));

		DataObject resourcetypeDO = DataAccessUtil.getInstance().get(sqImpl);

		// When the query matches nothing there is no ResourceType table in the result, so the
		// method returns null rather than failing.
		if (resourcetypeDO.containsTable("ResourceType")){
			Row resourceTypeRow = resourcetypeDO.getFirstRow("ResourceType");
			returnValue =  (String) resourceTypeRow.get("TYPE");
		}
		return returnValue;
	}
	
	// Passes false, so no ResourceType condition is added and component resources are included.
	public static List<Long> getImmediateAssociatedResources(Long resourceId)throws Exception{
		return getImmediateAssociatedResources(resourceId,false);
	}
	// Finds ResourceAssociation rows whose ASSTTORESOURCEID is the given id and collects each
	// row's RESOURCEID in the order the DataObject yields them. It returns an empty list, never
	// null, when nothing matches.
	public static List<Long> getImmediateAssociatedResources(Long resourceId,boolean excludeComponent)throws Exception{
		List<Long> associatedResources=new ArrayList<Long>();
		SelectQuery sql=new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		sql.addSelectColumn(Column.getColumn(null, "*"));
		sql.addJoin(new Join("ResourceAssociation","Resources",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},1));
		sql.addJoin(new Join("Resources","ComponentDefinition",new String[]{"COMPONENTID"},new String[]{"COMPONENTID"},1));
		sql.addJoin(new Join("ComponentDefinition","ComponentType",new String[]{"COMPONENTTYPEID"},new String[]{"COMPONENTTYPEID"},1));
		sql.addJoin(new Join("ComponentType","ResourceType",new String[]{"RESOURCETYPEID"},new String[]{"RESOURCETYPEID"},1));
		Criteria criteria=new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), resourceId,0);
		// When set, a second criterion on ResourceType.TYPE against COMPONENT_TYPE is ANDed onto
		// the association filter. This is why the joins through Resources to ResourceType are
		// built even though only association columns are read.
		if(excludeComponent) {
				criteria=criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), COMPONENT_TYPE,1));
		}
		
		sql.setCriteria(criteria);
		DataObject resourceAssociationDO=DataAccessUtil.getInstance().get(sql);		
		if(resourceAssociationDO.containsTable("ResourceAssociation")){
			Iterator<Row> it=resourceAssociationDO.getRows("ResourceAssociation");
			while(it.hasNext()) {
				Row resourceAssociationRow=it.next();
				
				Long rId=(Long)resourceAssociationRow.get("RESOURCEID");				
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}
	// Follows Resources to ComponentDefinition, ComponentType and ResourceType for one resource
	// and compares the TYPE with COMPONENT_TYPE.
	public static boolean isComponentByResourceId(Long resourceId) throws Exception {

		String[] componentId = { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sqImpl.addJoin(join);

		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId,
				1);
		sqImpl.addJoin(join_componentType);

		String[] resourceTypeId = { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId,
				1);
		sqImpl.addJoin(join_resourceType);

		Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(c);

		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));

		DataObject dO = DataAccessUtil.getInstance().get(sqImpl);

		// A resource with no matching ResourceType row yields no ResourceType table and is
		// reported as not a component.
		if (dO.containsTable("ResourceType")) {
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String) resourceTypeRow.get("TYPE");
			if (resourceType.equals(COMPONENT_TYPE)) {
				return true;
			}
		}
		return false;
	}
	// Returns a map holding at most one entry, the given resource id mapped to its STATEDESC, or
	// an empty map when the query returns nothing.
	public static HashMap<Long,String> getResourceStateAsMap(Long resourceid) throws Exception
	{
		HashMap<Long,String> resState=new HashMap<Long,String>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "STATEDESC"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceid, 0));
		sql.addJoin(new Join("Resources","ResourceState",new String[]{"RESOURCESTATEID"},new String[]{"RESOURCESTATEID"},2));
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		if(dob!=null && !(dob.isEmpty()))
		{
			// Only the ResourceState row is read. Its STATEDESC is keyed by the caller's id, not
			// the RESOURCEID from the row.
			Row resRow = dob.getRow("ResourceState");
			resState.put(resourceid, (String) resRow.get("STATEDESC"));
		}
		return resState;
	}
	
	public static JSONArray getProductTypesToSelect(JSONObject defaultDropdownData,int dropdownLength, int pagesToSkip,  String searchText, Boolean isAssetsAlone) throws Exception
	{
		// Only visible product types are listed, and the asset-type and name filters are added to
		// the same search_fields object.
		JSONObject search_fields=new JSONObject().put("is_visible","true");
		if(isAssetsAlone)
		{
			search_fields.put("asset_type.name","Asset");
		}	
		if(searchText != null && !"".equals(searchText.trim())) {
			search_fields.put("name", searchText);
		}
		JSONObject list_info=new JSONObject();
		if(search_fields != null){
			list_info.put("search_fields", search_fields);
		}
		list_info.put("row_count",dropdownLength);
		// Page 0 omits start_index. Later pages begin after the skipped rows. With dropdownLength
		// 10 and pagesToSkip 2, start_index is 10*2+1 = 21.
		if(pagesToSkip>0)
		{			
			list_info.put("start_index",dropdownLength*pagesToSkip+1);
		}
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		// Only id and name are requested for each product type.
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product_type",null,fieldsReq,list_info,null,true,true);
		JSONArray product_types=new JSONArray();
		// The default entry is put first, and only on page 0, so it appears once at the top of the
		// dropdown. Later pages contain only API results.
		if(defaultDropdownData != null)
		{
			if(pagesToSkip==0)
			{
				product_types.put(defaultDropdownData);
			}
			for(int i=0;i<result.length();i++)
			{
				product_types.put(result.optJSONObject(i));
			}
	

		}
		else
			product_types = result;
		return  product_types;
	}
	
	// Builds a nested search_criteria instead of search_fields. The first applicable condition
	// becomes the root and later ones are attached under its children with logical_operator AND.
	public static JSONArray getProductsToSelect(JSONObject defaultDropdownData,  Long componentTypeId, int dropdownLength, int pagesToSkip,  String searchText, Boolean isAssetsAlone) throws Exception
	{
		JSONObject search_criteria=null;
		if(componentTypeId != null && componentTypeId != 0 && !"0".equals(componentTypeId))
		{
			search_criteria=new JSONObject();
			search_criteria.put("field","product_type.id").put("condition","=").put("value",componentTypeId);	
		}
		// Adds the asset-type condition. With no product-type filter it becomes the root;
		// otherwise it becomes the first child of the product_type.id criterion.
		if(isAssetsAlone)
		{
			JSONObject isAssetCri=new JSONObject().put("field","product_type.asset_type.name").put("condition","=").put("value","Asset");
			if(search_criteria == null)
			{
				search_criteria =isAssetCri;
			}
			else
			{
				isAssetCri.put("logical_operator","AND");
				search_criteria.put("children",new JSONArray().put(isAssetCri));
			}
		
		}
		// Adds a like match on the product name. If a children array already exists it is appended
		// to that array, so with all three filters the root is product_type.id with children asset
		// type then name.
		if(searchText != null && !"".equals(searchText.trim())) {
			JSONObject isAssetCri=new JSONObject().put("field","name").put("condition","like").put("value",searchText);
			if(search_criteria == null){
				search_criteria = isAssetCri;
			}
			else{
				isAssetCri.put("logical_operator","AND");
				JSONArray children = new JSONArray();
				if(search_criteria.has("children")) {
					children = search_criteria.optJSONArray("children");
				}
				search_criteria.put("children",children.put(isAssetCri));
			}
			}
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		// Uses the same row_count and start_index paging as getProductTypesToSelect. For example,
		// dropdownLength 25 with pagesToSkip 1 starts at index 26.
		JSONObject list_info=new JSONObject().put("row_count",dropdownLength);
		if(pagesToSkip > 0)
		{
			list_info.put("start_index",dropdownLength*pagesToSkip+1);
		}
		// search_criteria may still be null here when no filter applied, so the request lists
		// products unfiltered.
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product",search_criteria,fieldsReq,list_info,null,true,true);
		JSONArray products=new JSONArray();
		// The default entry is prepended only on the first page. Without a default the API array
		// is returned directly.
		if(defaultDropdownData != null)
		{
			if(pagesToSkip==0)
			{
				products.put(defaultDropdownData);
			}
			for(int i=0;i<result.length();i++)
			{
				products.put(result.optJSONObject(i));
			}
	

		}
		else
			products = result;
		return  products;
	}

}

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
import com.adventnet.servicedesk.utils.DataAccessUtil;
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
	
	/**
	 * Returns the TYPE of the ResourceType reached from the component through its ComponentType,
	 * or null when no ResourceType row comes back. If several rows match, only the first is read.
	 */
	public static String getResourceTypeForComponentId(Long componentID) throws Exception {

		String returnValue = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] componentTypeId = new String[] { "COMPONENTTYPEID" };
		Join join_ComponentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 2);
		sqImpl.addJoin(join_ComponentType);
		String[] resourceTypeId = new String[] { "RESOURCETYPEID" };
		Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
		sqImpl.addJoin(join_ResourceType);
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentID, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
		DataObject resourcetypeDO = DataAccessUtil.getInstance().get(sqImpl);
		if (resourcetypeDO.containsTable("ResourceType")) {
			Row resourceTypeRow = resourcetypeDO.getFirstRow("ResourceType");
			returnValue = (String) resourceTypeRow.get("TYPE");
		}
		return returnValue;
	}

	/**
	 * Same as the two-argument form with excludeComponent false, so component resources are
	 * included.
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId) throws Exception {
		return getImmediateAssociatedResources(resourceId, false);
	}
	
	/**
	 * Returns the RESOURCEID of every ResourceAssociation row whose ASSTTORESOURCEID is
	 * resourceId. This goes one level only and never follows associations further. The result is
	 * an empty list when nothing matches, and duplicates are not removed.
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId, boolean excludeComponent) throws Exception {
		List<Long> associatedResources = new ArrayList<Long>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		sql.addSelectColumn(Column.getColumn(null, "*"));
		// This join chain exists so the optional filter below can test ResourceType.TYPE. Without
		// it the excludeComponent criterion would name a table missing from the query.
		sql.addJoin(new Join("ResourceAssociation", "Resources", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 1));
		sql.addJoin(new Join("Resources", "ComponentDefinition", new String[] { "COMPONENTID" }, new String[] { "COMPONENTID" }, 1));
		sql.addJoin(new Join("ComponentDefinition", "ComponentType", new String[] { "COMPONENTTYPEID" }, new String[] { "COMPONENTTYPEID" }, 1));
		sql.addJoin(new Join("ComponentType", "ResourceType", new String[] { "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, 1));

		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), resourceId, 0);
		// Adds an AND condition on ResourceType.TYPE against COMPONENT_TYPE, so component
		// resources drop out of the result.
		if(excludeComponent) {
			criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), COMPONENT_TYPE, 1));
		}
		sql.setCriteria(criteria);

		DataObject resourceAssociationDO = DataAccessUtil.getInstance().get(sql);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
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
	 * True only when the resource's ResourceType TYPE equals "Component" exactly; the comparison
	 * is case-sensitive. Returns false when the resource or its type is not found.
	 */
	public static boolean isComponentByResourceId(Long resourceId) throws Exception {

		final String[] componentId = new String[] { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sqImpl.addJoin(join);
		final String[] componentTypeId = new String[] { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
		sqImpl.addJoin(join_componentType);
		final String[] resourceTypeId = new String[] { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
		sqImpl.addJoin(join_resourceType);
		Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
		sqImpl.setCriteria(c);
		// Only ResourceType columns are selected because only TYPE is read.
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));

		DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
		if (dO.containsTable("ResourceType")) {
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String) resourceTypeRow.get("TYPE");
			if (resourceType.equals(COMPONENT_TYPE)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a map holding one entry, resourceid to STATEDESC, or an empty map when the query
	 * returns nothing.
	 */
	public static HashMap<Long, String> getResourceStateAsMap(Long resourceid) throws Exception {
		HashMap<Long, String> resState = new HashMap<>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "STATEDESC"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceid, 0));
		sql.addJoin(new Join("Resources", "ResourceState", new String[] { "RESOURCESTATEID" }, new String[] { "RESOURCESTATEID" }, 2));
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		if (dob != null && !dob.isEmpty()) {
			Row resRow = dob.getRow("ResourceState");
			resState.put(resourceid, (String) resRow.get("STATEDESC"));
		}
		return resState;
	}
	
	/**
	 * Builds a product_type list request whose root criterion is is_visible true. Every optional
	 * filter is appended as an AND child. params must not be null, and isAssetsAlone is unboxed so
	 * it must not be null. A missing isITCategory reads as false.
	 */
	public static JSONArray getProductTypesToSelect(JSONObject defaultDropdownData, int dropdownLength, int pagesToSkip,String searchText, Boolean isAssetsAlone, JSONObject params) throws Exception
	{
		Boolean isITCategory = params.optBoolean("isITCategory");
		JSONObject search_criteria = new JSONObject();
		JSONArray children_criteria = new JSONArray();
		JSONObject childrenJSON = null;
		
		search_criteria.put("field","is_visible").put("value","true").put("condition","is");
		if(isAssetsAlone)
		{
			childrenJSON = new JSONObject();
			childrenJSON.put("field", "asset_type.name");
			childrenJSON.put("value", ASSET_TYPE);
			childrenJSON.put("condition", "is");
			childrenJSON.put("logical_operator", "AND");
			children_criteria.put(childrenJSON);
		}
		// Blank or whitespace-only search text adds no filter. Non-blank text is sent untrimmed.
		if(searchText != null && !"".equals(searchText.trim()))
		{
			childrenJSON = new JSONObject();
			childrenJSON.put("field", "name");
			childrenJSON.put("value", searchText);
			childrenJSON.put("condition", "like");
			childrenJSON.put("logical_operator", "AND");
			children_criteria.put(childrenJSON);
		}
		if(isITCategory){
			childrenJSON = new JSONObject();
			childrenJSON.put("field", "asset_category.name");
			childrenJSON.put("value", IT_CATEGORY);
			childrenJSON.put("condition", "is");
			childrenJSON.put("logical_operator", "AND");
			children_criteria.put(childrenJSON);
		}
		// A missing or JSON-null Exclude_List skips this block. Each entry passes through
		// getEditedProductType and becomes its own "is not" condition.
		if(!params.isNull("Exclude_List")){
			JSONArray exclude_List = params.getJSONArray("Exclude_List");
			for(int index=0; index<exclude_List.length(); index++){
				String editedProductTypeName = AssetUtil.getInstance().getEditedProductType(exclude_List.getString(index));
				childrenJSON = new JSONObject();
				childrenJSON.put("field", "name");
				childrenJSON.put("value", editedProductTypeName);
				childrenJSON.put("condition", "is not");
				childrenJSON.put("logical_operator", "AND");
				children_criteria.put(childrenJSON);
			}
		}
		JSONObject list_info = new JSONObject();
		// The children array is attached only when at least one filter was added.
		if(children_criteria.length()>0)
		{
		search_criteria.put("children", children_criteria);
		}
		list_info.put("search_criteria", search_criteria);
		list_info.put("row_count", dropdownLength);
		// Page pagesToSkip starts at dropdownLength * pagesToSkip + 1. For example, 10 rows and
		// pagesToSkip 2 give start_index 21. Page 0 sends no start_index.
		if(pagesToSkip > 0)
		{
			list_info.put("start_index", (dropdownLength * pagesToSkip)+1);
		}
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product_type", null, fieldsReq, list_info, null, true, true);
		JSONArray product_types = new JSONArray();
		// The default entry is prepended only on page 0, so later pages do not repeat it. Page 0
		// can therefore hold dropdownLength + 1 entries. Without a default, the API result is
		// returned as is.
		if(defaultDropdownData != null) {
			if(pagesToSkip == 0) {
				product_types.put(defaultDropdownData);
			}
			for(int i = 0; i < result.length(); i++) {
				product_types.put(result.optJSONObject(i));
			}
		} else {
			product_types = result;
		}
		return product_types;
	}
	
	/**
	 * The first criterion built becomes the root, and later ones are attached to it as AND
	 * children. A null or 0 componentTypeId adds no product type filter. When no filter applies,
	 * search_criteria stays null.
	 */
	public static JSONArray getProductsToSelect(JSONObject defaultDropdownData, Long componentTypeId, int dropdownLength, int pagesToSkip,String searchText, Boolean isAssetsAlone) throws Exception
	{
		JSONObject search_criteria = null;
		if(componentTypeId != null && componentTypeId != 0 && !"0".equals(componentTypeId)) {
			search_criteria = new JSONObject();
			search_criteria.put("field","product_type.id").put("condition","=").put("value", componentTypeId);
		}
		if(isAssetsAlone)
		{
			JSONObject isAssetCri = new JSONObject().put("field", "product_type.asset_type.name").put("condition", "=")
									.put("value", ASSET_TYPE);
			if(search_criteria == null){
				search_criteria = isAssetCri;
			} else{
				isAssetCri.put("logical_operator","AND");
				search_criteria.put("children", new JSONArray().put(isAssetCri));
			}
		}
		if(searchText != null && !"".equals(searchText.trim()))
		{
			JSONObject isAssetCri = new JSONObject().put("field", "name").put("condition", "like")
							.put("value", searchText);
			if(search_criteria == null){
				search_criteria = isAssetCri;
			} else{
				isAssetCri.put("logical_operator","AND");
				JSONArray children = new JSONArray();
				// The existing children array is reused so the asset-type condition added above is
				// kept.
				if(search_criteria.has("children")){
					children = search_criteria.optJSONArray("children");
				}
				search_criteria.put("children", children.put(isAssetCri));
			}
		}

		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONObject list_info = new JSONObject().put("row_count", dropdownLength);
		// Uses the same paging arithmetic as getProductTypesToSelect.
		if(pagesToSkip > 0)
		{
			list_info.put("start_index", (dropdownLength * pagesToSkip)+1);
		}
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product", search_criteria, fieldsReq, list_info, null, true, true);
		JSONArray products = new JSONArray();
		// The default entry goes first on page 0 only, as in getProductTypesToSelect.
		if(defaultDropdownData != null) {
			if(pagesToSkip == 0) {
				products.put(defaultDropdownData);
			}
			for(int i = 0; i < result.length(); i++) {
				products.put(result.optJSONObject(i));
			}
		} else {
			products = result;
		}
		return products;
	}
}

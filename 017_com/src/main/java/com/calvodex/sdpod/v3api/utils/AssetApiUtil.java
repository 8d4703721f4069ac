/*
 * Static helpers for the v3 asset API. Lookups build SelectQuery joins across Resources,
 * ComponentDefinition (products), ComponentType (product types) and ResourceType, and return
 * types, states, counts, prices and associations. Writes go through ResourcesUtil or DataAccess
 * and cover asset state history, owner history, vendor prices, CI history and cleanup on removal.
 * The dropdown helpers build v3 search_criteria JSON and fetch one page through
 * SDPAPIUtil.getJSONArrayForEntity. The STATEHISTORYID returned by handleStateChangeForOwnedAssets
 * can be passed to populateAssetOwnerHistory; given null, that method looks up the open state row
 * itself. Most methods are static, and the few instance methods are reached through the lazily
 * created getInstance singleton.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.bean.AssetBean;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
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

	/**
	 * Display names of asset states. IN_STORE is matched against ResourceState.DISPLAYSTATE, while
	 * EXPIRED and DISPOSED are turned into state ids through CommonAssetUtil.getAssetStateId.
	 */
	public static final String IN_STORE = "In Store";
	public static final String IN_USE = "In Use";
	public static final String IN_REPAIR = "In Repair";
	public static final String EXPIRED = "Expired";
	public static final String DISPOSED = "Disposed";

	/**
	 * Asset category names; IT_CATEGORY is the value of the asset_category.name filter in
	 * getProductTypesToSelect.
	 */
	public static final String IT_CATEGORY = "IT";
	public static final String NON_IT_CATEGORY = "Non-IT";

	/**
	 * ResourceType.TYPE values. ASSET_TYPE limits the dropdowns to asset product types, and
	 * COMPONENT_TYPE marks a resource as a component in isComponentByResourceId and
	 * getImmediateAssociatedResources.
	 */
	public static final String ASSET_TYPE = "Asset";
	public static final String COMPONENT_TYPE = "Component";
	public static final String SOFTWARE_TYPE = "Software";

	public static final String ASSET_MODULE_NAME = "Assets";

	/**
	 * Product type names; TYPE_SERVERS is the name that isServerProduct matches.
	 */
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

	private static AssetApiUtil instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards;
	 * synchronized so that two concurrent first calls cannot each create one.
	 */
	public static synchronized AssetApiUtil getInstance() {
		if (instance == null) {
			instance = new AssetApiUtil();
		}
		return instance;
	}

	/**
	 * The API name of an additional field from its field type and alias id, e.g. "Pick List" and
	 * 301 give "udf_pick_301"; null for a field type the API does not name.
	 */
	public String getDynamicFieldName(String fieldType, Long aliasId) {
		String prefix = null;
		// Date/Time, numeric and single-line fields each accept two spellings of the type, so both
		// are checked; any other type leaves prefix null.
		if ("Date/Time Field".equals(fieldType) || "Date/Time".equals(fieldType)) {
			prefix = "udf_date_";
		} else if ("Pick List".equals(fieldType)) {
			prefix = "udf_pick_";
		} else if ("Multi Line".equals(fieldType)) {
			prefix = "udf_mline_";
		} else if ("Numeric Field".equals(fieldType) || "Numeric".equals(fieldType)) {
			prefix = "udf_long_";
		} else if ("Single Line".equals(fieldType) || "Text Field".equals(fieldType)) {
			prefix = "udf_sline_";
		}
		return prefix == null ? null : prefix + aliasId;
	}

	/**
	 * The products of the product type (apiRequest.entityId) that are not deleted and the assets
	 * of its products, as {"products_count": n, "assets_count": m}.
	 */
	public APIResult getAssociatedProductsAssetCount(APIRequest apiRequest) throws Exception {
		Long productTypeId = apiRequest.entityId;
		// Rows marked deleted are left out by the NOT_EQUAL TRUE test, so the count covers only
		// products not flagged as deleted.
		Criteria productCrit = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), productTypeId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		DataObject productDO = DataAccess.get("ComponentDefinition", productCrit);
		// The containsTable guard makes a product type with no matching products give 0 instead of
		// reading the size of an absent table.
		int productCount = productDO.containsTable("ComponentDefinition") ? productDO.size("ComponentDefinition") : 0;
		JSONObject counts = new JSONObject();
		counts.put("products_count", productCount);
		counts.put("assets_count", AssetUtil.getAssociatedAssetCountForProductType(productTypeId));
		// The response is labelled with the request's convenience operation name and carries only
		// the two counts.
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(apiRequest.convenienceOperationName);
		er.setData(counts);
		return new APIResult(er);
	}
	
	/**
	 * Gets the ResourceType.TYPE of a product by walking ComponentDefinition to ComponentType to
	 * ResourceType with inner joins. Returns null when the product is missing or any link in that
	 * chain has no row. For example, a product whose type belongs to the Component resource type
	 * gives "Component".
	 */
	public static String getResourceTypeForComponentId(Long componentID) throws Exception {

		String returnValue = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] componentTypeId = new String[] { "COMPONENTTYPEID" };
		Join join_ComponentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
		sqImpl.addJoin(join_ComponentType);
		String[] resourceTypeId = new String[] { "RESOURCETYPEID" };
		Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.INNER_JOIN);
		sqImpl.addJoin(join_ResourceType);
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentID, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
		DataObject resourcetypeDO = DataAccessUtil.getInstance().get(sqImpl);
		// With inner joins, ResourceType is present only when the whole chain exists; the first
		// row is used because the criteria name a single product id.
		if (resourcetypeDO.containsTable("ResourceType")) {
			Row resourceTypeRow = resourcetypeDO.getFirstRow("ResourceType");
			returnValue = (String) resourceTypeRow.get("TYPE");
		}
		return returnValue;
	}

	/** The TYPE of the ResourceType of the product type (ComponentType), or null when it has none. */
	public static String getResourceTypeForComponentTypeId(Long componentTypeID) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
		sqImpl.addJoin(new Join("ComponentType", "ResourceType", new String[] { "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, Join.INNER_JOIN));
		sqImpl.setCriteria(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), componentTypeID, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
		DataObject resourcetypeDO = DataAccessUtil.getInstance().get(sqImpl);
		return resourcetypeDO.containsTable("ResourceType") ? (String) resourcetypeDO.getFirstValue("ResourceType", "TYPE") : null;
	}

	/**
	 * Same as the two-argument form, with component resources kept in the result.
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId) throws Exception {
		return getImmediateAssociatedResources(resourceId, false);
	}
	
	/**
	 * Lists the RESOURCEID of every ResourceAssociation row whose ASSTTORESOURCEID is resourceId,
	 * that is, the resources directly attached to it. It runs one query and does not follow
	 * associations further. The result is an empty list when there are none.
	 */
	public static List<Long> getImmediateAssociatedResources(Long resourceId, boolean excludeComponent) throws Exception {
		List<Long> associatedResources = new ArrayList<Long>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		sql.addSelectColumn(Column.getColumn(null, "*"));
		// Left joins keep associations whose resource has no product, product type or resource
		// type, so without excludeComponent every association row is returned.
		sql.addJoin(new Join("ResourceAssociation", "Resources", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("Resources", "ComponentDefinition", new String[] { "COMPONENTID" }, new String[] { "COMPONENTID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("ComponentDefinition", "ComponentType", new String[] { "COMPONENTTYPEID" }, new String[] { "COMPONENTTYPEID" }, Join.LEFT_JOIN));
		sql.addJoin(new Join("ComponentType", "ResourceType", new String[] { "RESOURCETYPEID" }, new String[] { "RESOURCETYPEID" }, Join.LEFT_JOIN));

		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), resourceId, QueryConstants.EQUAL);
		// With excludeComponent, the NOT_EQUAL test on ResourceType.TYPE drops rows whose resource
		// type is Component.
		if(excludeComponent) {
			criteria = criteria.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), COMPONENT_TYPE, QueryConstants.NOT_EQUAL));
		}
		sql.setCriteria(criteria);

		DataObject resourceAssociationDO = DataAccessUtil.getInstance().get(sql);
		if (resourceAssociationDO.containsTable("ResourceAssociation")) {
			Iterator<Row> it = resourceAssociationDO.getRows("ResourceAssociation");
			while (it.hasNext()) {
				Row resourceAssociationRow = it.next();
				// The attached resource is read from RESOURCEID; ASSTTORESOURCEID is the side
				// being queried.
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}

	/**
	 * True only when the resource's product type belongs to the Component resource type.
	 * ResourceType is the only selected table, so a missing resource or a broken type chain leaves
	 * no row and gives false.
	 */
	public static boolean isComponentByResourceId(Long resourceId) throws Exception {

		final String[] componentId = new String[] { "COMPONENTID" };
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("Resources"));
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		final String[] componentTypeId = new String[] { "COMPONENTTYPEID" };
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_componentType);
		final String[] resourceTypeId = new String[] { "RESOURCETYPEID" };
		Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resourceType);
		Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL);
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));

		DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
		if (dO.containsTable("ResourceType")) {
			Row resourceTypeRow = dO.getFirstRow("ResourceType");
			String resourceType = (String) resourceTypeRow.get("TYPE");
			// The comparison is exact and case-sensitive against "Component".
			if (resourceType.equals(COMPONENT_TYPE)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns a map with the single entry resourceid to the STATEDESC of its state, or an empty
	 * map when the resource is missing.
	 */
	public static HashMap<Long, String> getResourceStateAsMap(Long resourceid) throws Exception {
		HashMap<Long, String> resState = new HashMap<>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "RESOURCESTATEID"));
		sql.addSelectColumn(Column.getColumn("ResourceState", "STATEDESC"));
		sql.setCriteria(new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceid, QueryConstants.EQUAL));
		sql.addJoin(new Join("Resources", "ResourceState", new String[] { "RESOURCESTATEID" }, new String[] { "RESOURCESTATEID" }, Join.INNER_JOIN));
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		// The inner join on ResourceState means a resource whose state id has no ResourceState row
		// also leaves the result empty.
		if (dob != null && !dob.isEmpty()) {
			Row resRow = dob.getRow("ResourceState");
			resState.put(resourceid, (String) resRow.get("STATEDESC"));
		}
		return resState;
	}
	
	/**
	 * Builds one page of visible product types (id and name) for a dropdown through the v3
	 * product_type listing. Each filter that applies becomes an AND child of the is_visible
	 * criterion: asset type only, a name like searchText, the IT category, and one "is not" per
	 * name in params.Exclude_List. With defaultDropdownData, that entry leads page 0 only and the
	 * fetched rows follow; without it, the fetched array is returned as is.
	 */
	public static JSONArray getProductTypesToSelect(JSONObject defaultDropdownData, int dropdownLength, int pagesToSkip,String searchText, Boolean isAssetsAlone, JSONObject params) throws Exception
	{
		// optBoolean gives false when the key is absent, so the IT filter is off unless
		// isITCategory is set to true.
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
		if(!params.isNull("Exclude_List")){
			JSONArray exclude_List = params.getJSONArray("Exclude_List");
			for(int index=0; index<exclude_List.length(); index++){
				// Each excluded name goes through AssetUtil.getEditedProductType first, so the "is
				// not" filter compares against the edited form of the name.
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
		// children is set only when at least one filter exists; otherwise the criterion is
		// is_visible alone.
		if(children_criteria.length()>0)
		{
		search_criteria.put("children", children_criteria);
		}
		list_info.put("search_criteria", search_criteria);
		list_info.put("row_count", dropdownLength);
		if(pagesToSkip > 0)
		{
			// start_index counts from 1. With dropdownLength 20 and pagesToSkip 2 it is 41, the
			// first row of the third page; page 0 leaves it out, so the listing starts at its
			// first row.
			list_info.put("start_index", (dropdownLength * pagesToSkip)+1);
		}
		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product_type", null, fieldsReq, list_info, null, true, true);
		JSONArray product_types = new JSONArray();
		if(defaultDropdownData != null) {
			// The default entry leads only the first page, so later pages do not repeat it; it
			// comes on top of row_count, so page 0 can hold dropdownLength + 1 entries.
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
	 * Builds one page of products (id and name) for a dropdown through the v3 product listing. The
	 * filters are: the product type when componentTypeId is set and non-zero, asset product types
	 * when isAssetsAlone, and a name like searchText. The first filter that applies becomes the
	 * root criterion and later ones are AND children of it; with no filter the listing is
	 * unfiltered. Paging and the default entry work as in getProductTypesToSelect.
	 */
	public static JSONArray getProductsToSelect(JSONObject defaultDropdownData, Long componentTypeId, int dropdownLength, int pagesToSkip,String searchText, Boolean isAssetsAlone) throws Exception
	{
		JSONObject search_criteria = null;
		// A componentTypeId of 0 counts as no product type, so products of all types are listed.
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
				// Reuses the children array when the asset-type filter already created one, so
				// both filters are kept. For example, type 5 with isAssetsAlone and searchText
				// "lap" gives a product_type root with two AND children.
				if(search_criteria.has("children")){
					children = search_criteria.optJSONArray("children");
				}
				search_criteria.put("children", children.put(isAssetCri));
			}
		}

		JSONArray fieldsReq = new JSONArray().put("id").put("name");
		JSONObject list_info = new JSONObject().put("row_count", dropdownLength);
		if(pagesToSkip > 0)
		{
			list_info.put("start_index", (dropdownLength * pagesToSkip)+1);
		}
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("product", search_criteria, fieldsReq, list_info, null, true, true);
		JSONArray products = new JSONArray();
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

	/** The name (STATEDESC) of an asset state, null for an unknown state. */
	public static String getAssetStateDesc(long stateId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("ResourceState", "RESOURCESTATEID"), stateId, QueryConstants.EQUAL);
		DataObject dob = DataAccessUtil.getInstance().get("ResourceState", criteria);
		return dob.containsTable("ResourceState") ? (String) dob.getFirstValue("ResourceState", "STATEDESC") : null;
	}

	/** True when the product type is the Server type. */
	public static boolean isServerProduct(Long productTypeId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), productTypeId, QueryConstants.EQUAL);
		// The last argument turns off case sensitivity, so a type named "server" also matches.
		criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), TYPE_SERVERS, QueryConstants.EQUAL, false));
		// A null productTypeId returns false without querying, because && stops before the lookup.
		return productTypeId != null && DataAccessUtil.getInstance().get("ComponentType", criteria).containsTable("ComponentType");
	}

	/** Keeps in the record only the fields asked for (fields_required) and its id. */
	public void removeExtraFields(JSONObject entityJSON, List<String> requiredFields) {
		// Iterates over a copy of the key set, so keys can be removed from entityJSON during the
		// loop; "id" stays even when it is not among the required fields.
		for (String key : new ArrayList<String>(entityJSON.keySet())) {
			if (!"id".equals(key) && !requiredFields.contains(key)) {
				entityJSON.remove(key);
			}
		}
	}

	/**
	 * Adds to historyDO (a new one when null) the CI history of a hardware item (tableName, e.g.
	 * ProcessorInfo, NetworkInfo, SoftwareInfo) added to ("Insert") or removed from ("Delete") the CI at operationTime: one
	 * CIHistory row for the CI and time, and a details row with the item's name. Nothing is
	 * written here.
	 */
	public static DataObject populateCiHistory(Long ciId, Long operationTime, JSONObject item, String tableName, DataObject historyDO, String operation) throws Exception {
		if (historyDO == null) {
			historyDO = DataAccess.constructDataObject();
		}
		// "Insert" maps to operation 1, and any other value, including null, maps to 3.
		int op = "Insert".equals(operation) ? 1 : 3;
		Criteria criteria = new Criteria(Column.getColumn("CIHistory", "CIID"), ciId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("CIHistory", "HISTORYTIME"), operationTime, QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(Column.getColumn("CIHistory", "OPERATION"), op, QueryConstants.EQUAL));
		// An existing CIHistory row with the same CI, time and operation is reused, so several
		// items changed in one pass share one history entry, each with its own details row.
		Row history = historyDO.containsTable("CIHistory") ? historyDO.getRow("CIHistory", criteria) : null;
		if (history == null) {
			// The new row is built by CMDBUtil with the "sdp.history.manual" key. Its CIHISTORYID
			// is copied into the details row below, which links the two before anything is saved.
			DataObject dataObject = CMDBUtil.getInstance().constructDOForCIHistory(ciId, "sdp.history.manual", operationTime);
			dataObject.set("CIHistory", "OPERATION", Integer.valueOf(op));
			history = dataObject.getFirstRow("CIHistory");
			historyDO.addRow(history);
		}
		// the item's name; a network adapter is named by its IP address, an installation by its software
		String name = item.isNull("name") ? null : String.valueOf(item.get("name"));
		if (name == null) {
			JSONObject software = item.optJSONObject("software");
			// Falls back to software.name, then to ip_address, and finally to "-" when neither is
			// present.
			name = software != null && !software.isNull("name") ? String.valueOf(software.get("name")) : item.optString("ip_address", "-");
		}
		Row details = new Row("CIHistoryDetails");
		details.set("CIHISTORYID", history.get("CIHISTORYID"));
		details.set("COLUMNNAME", tableName);
		// An insert records the name as the current value with "-" as the previous one; a removal
		// records it the other way round.
		details.set("CURRENT_VALUE", op == 1 ? name : "-");
		details.set("PREV_VALUE", op == 1 ? "-" : name);
		historyDO.addRow(details);
		return historyDO;
	}

	/**
	 * How many assets of the product (of any product of the product type when productId is null)
	 * are In Store at the site (at no site when siteId is null).
	 */
	public static Long fetchCurrentInventoryCount(Long siteId, Long productTypeId, Long productId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
		sq.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sq.addJoin(new Join("Resources", "ComponentDefinition", new String[]{"COMPONENTID"}, new String[]{"COMPONENTID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("Resources", "ResourceState", new String[]{"RESOURCESTATEID"}, new String[]{"RESOURCESTATEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("Resources", "ResourceLocation", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("ResourceState", "DISPLAYSTATE"), IN_STORE, QueryConstants.EQUAL);
		// productId takes precedence: when it is set, productTypeId is ignored.
		if (productId != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("Resources", "COMPONENTID"), productId, QueryConstants.EQUAL));
		} else {
			criteria = criteria.and(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), productTypeId, QueryConstants.EQUAL));
		}
		criteria = criteria.and(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteId, QueryConstants.EQUAL));
		sq.setCriteria(criteria);
		DataObject dob = DataAccessUtil.getInstance().get(sq);
		// Counts by loading the matching RESOURCEID rows and taking their number; gives 0 when
		// none match.
		return dob.containsTable("Resources") ? Long.valueOf(dob.size("Resources")) : 0L;
	}

	/**
	 * The asset states whose assets must have an owner (ResourceState.ISOWNERSHIPMANDATORY); with
	 * maintainOnly, the states whose assets may keep an owner without needing one.
	 */
	public static ArrayList<Long> getOwnerMandatoryStates(boolean maintainOnly) throws Exception {
		// The two criteria cannot both hold for one state, since one needs ISOWNERSHIPMANDATORY
		// true and the other needs it not true, so the two lists never overlap.
		Criteria criteria = maintainOnly ? new Criteria(Column.getColumn("ResourceState", "MAINTAINOWNERSHIP"), true, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ResourceState", "ISOWNERSHIPMANDATORY"), true, QueryConstants.NOT_EQUAL))
				: new Criteria(Column.getColumn("ResourceState", "ISOWNERSHIPMANDATORY"), true, QueryConstants.EQUAL);
		ArrayList<Long> states = new ArrayList<Long>();
		DataObject dob = DataAccessUtil.getInstance().get("ResourceState", criteria);
		for (Iterator it = dob.getRows("ResourceState"); it.hasNext();) {
			states.add((Long) ((Row) it.next()).get("RESOURCESTATEID"));
		}
		return states;
	}

	/** The price the vendor asks for the product (ComponentVendor), null when none is recorded. */
	public static Double getPriceForVendor(Long vendorId, Long productId) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("ComponentVendor", "VENDORID"), vendorId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("ComponentVendor", "COMPONENTID"), productId, QueryConstants.EQUAL));
		DataObject dob = DataAccessUtil.getInstance().get("ComponentVendor", criteria);
		return dob.containsTable("ComponentVendor") ? (Double) dob.getFirstValue("ComponentVendor", "COMPONENTPRICE") : null;
	}

	/** The non-empty values of key in the objects of the array, joined with commas (e.g. the IP addresses of the network adapters). */
	public String getConcatenatedAddress(JSONArray objects, String key) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; objects != null && i < objects.length(); i++) {
			JSONObject object = objects.optJSONObject(i);
			String value = object == null || object.isNull(key) ? null : object.optString(key).trim();
			if (value != null && value.length() > 0) {
				values.add(value);
			}
		}
		return String.join(",", values);
	}

	/** The product (COMPONENTID) of a resource, or null when there is no such resource. */
	public static Long getComponentID(Long resourceId) throws Exception {
		DataObject resDO = DataAccessUtil.getInstance().get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		return resDO.containsTable("Resources") ? (Long) resDO.getFirstValue("Resources", "COMPONENTID") : null;
	}

	/** The vendor's SDOrganization row (empty when there is no such vendor). */
	public static DataObject getVendorDetails(Long vendorId) throws Exception {
		return DataAccessUtil.getInstance().get("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), vendorId, QueryConstants.EQUAL));
	}

	/**
	 * Records that the vendor sells the product at price (in base currency): the product's
	 * ComponentVendor row for the vendor gets the price, or is added when there is none.
	 */
	public static void addComponentVendor(Long productId, Long vendorId, Double price) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("ComponentVendor", "COMPONENTID"), productId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ComponentVendor", "VENDORID"), vendorId, QueryConstants.EQUAL));
		DataObject compVendorDO = DataAccessUtil.getInstance().get("ComponentVendor", crit);
		if (compVendorDO.containsTable("ComponentVendor")) {
			Row compVendorRow = compVendorDO.getFirstRow("ComponentVendor");
			compVendorRow.set("COMPONENTPRICE", price);
			compVendorDO.updateRow(compVendorRow);
			ResourcesUtil.getInstance().update(compVendorDO);
		} else {
			Row compVendorRow = new Row("ComponentVendor");
			compVendorRow.set("COMPONENTID", productId);
			compVendorRow.set("VENDORID", vendorId);
			compVendorRow.set("COMPONENTPRICE", price);
			compVendorDO.addRow(compVendorRow);
			ResourcesUtil.getInstance().add(compVendorDO);
		}
	}

	/**
	 * Bringing an IT asset back from Expired or Disposed needs a free workstation licence; without
	 * one the change is refused (as AssetUtil.handleState refuses it).
	 */
	public static void checkLicense(AssetBean oldBean, AssetBean newBean) throws Exception {
		// Both state ids are looked up by name on each call; the licence check applies only to a
		// move out of Expired or Disposed into any other state.
		Long expiredStateId = CommonAssetUtil.getInstance().getAssetStateId(EXPIRED);
		Long disposedStateId = CommonAssetUtil.getInstance().getAssetStateId(DISPOSED);
		Long oldStateId = oldBean.getAssetStateId();
		Long newStateId = newBean.getAssetStateId();
		boolean wasRetired = expiredStateId.equals(oldStateId) || disposedStateId.equals(oldStateId);
		boolean isRetired = expiredStateId.equals(newStateId) || disposedStateId.equals(newStateId);
		// && evaluates left to right, so the licence count is consulted only for IT products;
		// non-IT products never need a licence.
		if (wasRetired && !isRetired && AssetUtil.getInstance().isITResource(newBean.getProductId()) && !AssetUtil.getInstance().isLicenseCountAvailable()) {
			// The message quotes the current workstation count from AssetUtil.
			ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than " + AssetUtil.getInstance().getWorkstationCount() + " Workstations.");
			sde.setErrorCode(18021);
			throw sde;
		}
	}

	/** Gives resourceId to the asset (id as text) that uses it; see AssetUtil.handleAssociationChange. */
	public static void handleAssociationChange(Long resourceId, String asset, Long taskUserId) throws Exception {
		AssetUtil.getInstance().handleAssociationChange(resourceId, asset, taskUserId);
	}

	/** Recomputes the costs of an asset, e.g. after one of its components was saved. */
	public static void updateAssetData(Long resourceId, boolean recalculateDepreciation) throws Exception {
		// A null resourceId is ignored, so callers need not check first.
		if (resourceId != null) {
			AssetCostUtil.getInstance().updateAssetCosts(resourceId, recalculateDepreciation);
		}
	}

	/**
	 * Moves an asset that keeps its owner to another state: the open ResourceStateHistory row is
	 * closed and a new one added (unlike AssetUtil.handleState, the owner is not removed), and the
	 * open owner history row is linked to it, leased or not. Returns the new STATEHISTORYID, or
	 * null when the asset already has that state.
	 */
	public static Long handleStateChangeForOwnedAssets(boolean isLease, Long resourceId, Long stateId, Long userId) throws Exception {
		// One timestamp is used both to close the old period and to start the new one, so the two
		// periods meet with no gap.
		Long time = System.currentTimeMillis();
		Criteria openState = new Criteria(Column.getColumn("ResourceStateHistory", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ResourceStateHistory", "ENDTIME"), null, QueryConstants.EQUAL));
		DataObject historyDO = DataAccessUtil.getInstance().get("ResourceStateHistory", openState);
		Long prevStateId = null;
		if (historyDO.containsTable("ResourceStateHistory")) {
			Row openRow = historyDO.getFirstRow("ResourceStateHistory");
			prevStateId = (Long) openRow.get("RESOURCESTATEID");
			// Returning before any write leaves both state history and owner history untouched
			// when the state does not change.
			if (stateId.equals(prevStateId)) {
				return null;
			}
			openRow.set("ENDTIME", time);
			historyDO.updateRow(openRow);
			ResourcesUtil.getInstance().update(historyDO);
		}
		DataObject newDO = DataAccessUtil.getInstance().get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
		Row resourceRow = newDO.getFirstRow("Resources");
		resourceRow.set("RESOURCESTATEID", stateId);
		newDO.updateRow(resourceRow);
		Row row = new Row("ResourceStateHistory");
		row.set("RESOURCEID", resourceId);
		row.set("RESOURCESTATEID", stateId);
		// prevStateId stays null when the asset had no open state row.
		row.set("PREVRESOURCESTATEID", prevStateId);
		row.set("USERID", userId);
		row.set("STARTTIME", time);
		newDO.addRow(row);
		// The resource row and the new history row are saved in one update call, and the returned
		// DataObject supplies the generated STATEHISTORYID.
		newDO = ResourcesUtil.getInstance().update(newDO);
		Long stHistoryId = (Long) newDO.getFirstValue("ResourceStateHistory", "STATEHISTORYID");

		Criteria openOwner = new Criteria(Column.getColumn("ResourceOwnerHistory", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ResourceOwnerHistory", "ENDTIME"), null, QueryConstants.EQUAL));
		DataObject ownerDO = DataAccessUtil.getInstance().get("ResourceOwnerHistory", openOwner);
		// Only the open owner row is touched: its owner stays, and it is pointed at the new state
		// period with the given lease flag.
		if (ownerDO.containsTable("ResourceOwnerHistory")) {
			Row ownerRow = ownerDO.getFirstRow("ResourceOwnerHistory");
			ownerRow.set("STATEHISTORYID", stHistoryId);
			ownerRow.set("ISLEASED", isLease);
			ownerDO.updateRow(ownerRow);
			ResourcesUtil.getInstance().update(ownerDO);
		}
		return stHistoryId;
	}

	/**
	 * Records a change of the asset's owner: the open ResourceOwnerHistory row is closed and, when
	 * the asset now has a user or department, a row for them is added, linked to the state history
	 * (stateHistoryId, or the asset's open state history row when the state did not change).
	 */
	public static void populateAssetOwnerHistory(Long resourceId, Object stateHistoryId, boolean isLease, Long taskUserId, Long userId, Long deptId, Long usedByAssetId, Long stateId) throws Exception {
		Long time = System.currentTimeMillis();
		Criteria openOwner = new Criteria(Column.getColumn("ResourceOwnerHistory", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("ResourceOwnerHistory", "ENDTIME"), null, QueryConstants.EQUAL));
		DataObject ownerDO = DataAccessUtil.getInstance().get("ResourceOwnerHistory", openOwner);
		// The open owner row is always closed first, so passing neither userId nor deptId ends
		// ownership without adding a row.
		if (ownerDO.containsTable("ResourceOwnerHistory")) {
			Row openRow = ownerDO.getFirstRow("ResourceOwnerHistory");
			openRow.set("ENDTIME", time);
			ownerDO.updateRow(openRow);
			ResourcesUtil.getInstance().update(ownerDO);
		}
		if (userId == null && deptId == null) {
			return;
		}
		// Without a stateHistoryId, the asset's open state period is looked up; if there is none,
		// the new owner row has no state link.
		if (stateHistoryId == null) {
			Criteria openState = new Criteria(Column.getColumn("ResourceStateHistory", "RESOURCEID"), resourceId, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("ResourceStateHistory", "ENDTIME"), null, QueryConstants.EQUAL));
			DataObject stateDO = DataAccessUtil.getInstance().get("ResourceStateHistory", openState);
			if (stateDO.containsTable("ResourceStateHistory")) {
				stateHistoryId = stateDO.getFirstValue("ResourceStateHistory", "STATEHISTORYID");
			}
		}
		DataObject newDO = ResourcesUtil.getInstance().constructDataObject();
		Row row = new Row("ResourceOwnerHistory");
		row.set("RESOURCEID", resourceId);
		row.set("STARTTIME", time);
		row.set("STATEHISTORYID", stateHistoryId);
		row.set("ISLEASED", isLease);
		row.set("TASKUSERID", taskUserId);
		row.set("USERID", userId);
		row.set("DEPTID", deptId);
		newDO.addRow(row);
		ResourcesUtil.getInstance().add(newDO);
	}

	/** Deletes the scan audit history of a workstation, 100 rows at a time. */
	public static void removeAuditHistory(long resourceId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AuditHistory"));
		sq.addSelectColumn(Column.getColumn("AuditHistory", "AUDITID"));
		sq.setCriteria(new Criteria(Column.getColumn("AuditHistory", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL));
		// Each pass reads at most 100 AUDITIDs, counting from row 1, and deletes them with IN. The
		// same query then returns the next batch, and the loop ends when none remain; for 250 rows
		// that means three deletes and a fourth, empty read.
		sq.setRange(new Range(1, 100));
		while (true) {
			DataObject dObj = DataAccessUtil.getInstance().get(sq);
			if (!dObj.containsTable("AuditHistory")) {
				break;
			}
			List<Object> auditIds = new ArrayList<Object>();
			Iterator it = dObj.getRows("AuditHistory");
			while (it.hasNext()) {
				auditIds.add(((Row) it.next()).get("AUDITID"));
			}
			DataAccess.delete("AuditHistory", new Criteria(Column.getColumn("AuditHistory", "AUDITID"), auditIds.toArray(), QueryConstants.IN));
		}
	}

	/** Removes the asset from the users' recent items. */
	public static void removeRecentItems(long resourceId) throws Exception {
		// AssetRI links the asset to RecentItems ITEMIDs; when there are none, the method returns
		// before building an empty IN list.
		DataObject assetRIDO = DataAccessUtil.getInstance().get("AssetRI", new Criteria(Column.getColumn("AssetRI", "ASSETID"), resourceId, QueryConstants.EQUAL));
		if (!assetRIDO.containsTable("AssetRI")) {
			return;
		}
		List<Object> itemIds = new ArrayList<Object>();
		Iterator it = assetRIDO.getRows("AssetRI");
		while (it.hasNext()) {
			itemIds.add(((Row) it.next()).get("ITEMID"));
		}
		// Deletes the RecentItems rows through DeleteUtil; the AssetRI rows are not deleted here.
		DeleteUtil.executeDelete("RecentItems", new Criteria(Column.getColumn("RecentItems", "ITEMID"), itemIds.toArray(), QueryConstants.IN));
	}
}

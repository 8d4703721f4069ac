package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.Transaction;

public class AssetUtil {

	private static Logger logger;

	public Row addAssetForWorkstation(String type, String model, 
					  String wsName, String manufacturer) throws Exception {
		String defaultType = getEditedProductType("Workstation");
		DataObject dObject = null;
		Long componentTypeId = getComponentTypeId(defaultType);
		Long componentId =  null;
		// A null, blank or "-" model falls back to the "Unknown Workstation" definition, so every
		// workstation gets a component id.
		if ((model != null) && (!(model.trim()).equals("")) && (!(model.trim()).equals("-"))) {
			componentId =  getComponentDefIdForDiscovery(model, manufacturer, componentTypeId);
		} else {
			componentId = getComponentDefIdForDiscovery("Unknown Workstation", manufacturer, componentTypeId);
		}

		DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row resourceRow = new Row("Resources");
		tempDO.addRow(resourceRow);
		// Generated values are filled in now, so RESOURCEID is set before return. The row is not
		// added to the database here; saving it is left to the caller.
		tempDO = DataAccess.fillGeneratedValues(tempDO);
		resourceRow = tempDO.getFirstRow("Resources");
		resourceRow.set("RESOURCENAME", wsName);
		resourceRow.set("COMPONENTID", componentId);
		resourceRow.set("RESOURCESTATEID", CommonAssetUtil.getInstance().getAssetStateId("In Store"));
		return resourceRow;
	}

	// Every workstation is treated as a desktop, whatever the model.
	public String getWorkstationType(String model) throws Exception {
		return new String("Desktops");
	}
	
	public Row getWorkstationTypeRow(String type,Row siRow) throws Exception{
		Row typeRow = null;
		// Any type other than "Desktops", "Laptops" included, yields a Laptop row. type must not
		// be null.
		if(type.equals("Desktops")){
			typeRow = new Row("Desktop");
			typeRow.set("WORKSTATIONID",siRow.get("WORKSTATIONID"));
		}else{
			typeRow = new Row("Laptop");
			typeRow.set("WORKSTATIONID",siRow.get("WORKSTATIONID"));
		}
		return typeRow;
	}
	
	public String getWorkStationWithServiceTag(String serviceTag) throws Exception {
		String wsName=null;
		
		// When several SystemInfo rows share the tag, the first row is used. Null is returned when
		// none match.
		Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "SERVICETAG"), serviceTag, 0, false);
		DataObject siDO = DataAccessUtil.getInstance().get("SystemInfo", criteria);
		if(siDO.containsTable("SystemInfo")){
			Row siRow = siDO.getFirstRow("SystemInfo");
			wsName = (String) siRow.get("WORKSTATIONNAME");
		}
		return wsName;
	}
	
	public Long getWorkStationIdWithServiceTag(String serviceTag) throws Exception {
		Long wsId = null;
		
		// Same lookup as getWorkStationWithServiceTag, returning WORKSTATIONID instead.
		Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "SERVICETAG"), serviceTag, 0, false);
		DataObject siDO = DataAccessUtil.getInstance().get("SystemInfo", criteria);
		if(siDO.containsTable("SystemInfo")){
			Row siRow = siDO.getFirstRow("SystemInfo");
			wsId = (Long) siRow.get("WORKSTATIONID");
		}
		return wsId;
	}

	public String getCategory(Long categoryId) throws Exception {
		String category = null;
		Criteria criteria = new Criteria(Column.getColumn("ResourceCategory", "RESOURCECATEGORYID"), categoryId, 0);
		DataObject categoryDO = DataAccessUtil.getInstance().get("ResourceCategory", criteria);
		if(categoryDO.containsTable("ResourceCategory")) {
			category = (String) categoryDO.getFirstValue("ResourceCategory", "CATEGORY");
		}
		return category;
	}

    public Long getCategoryId(String category) throws Exception {

        List tableNames=new ArrayList();
        tableNames.add("ResourceCategory");
        // The whole ResourceCategory table is read once and cached under "RESOURCECATEGORIES".
        // Later calls filter that cached copy in memory. Null is returned when no category
        // matches.
        DataObject resourceCategoryDO = (DataObject) CacheManager.getCacheRepository().getFromCache("RESOURCECATEGORIES", tableNames, true);
        if (resourceCategoryDO == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("ResourceCategory"));
            sql.addSelectColumn(Column.getColumn("ResourceCategory", "*"));
            resourceCategoryDO = DataAccessUtil.getInstance().get(sql);
            CacheManager.getCacheRepository().addToCache("RESOURCECATEGORIES", resourceCategoryDO, tableNames);
        }

        Long resourceCategoryId = null;
        Criteria criteria = new Criteria(Column.getColumn("ResourceCategory", "CATEGORY"), category, 0, false);
        Row resourceCategoryRow = resourceCategoryDO.getRow("ResourceCategory", criteria);
        if(resourceCategoryRow != null) {
            resourceCategoryId = (Long) resourceCategoryRow.get("RESOURCECATEGORYID");
        }
        return resourceCategoryId;
    }

	public Hashtable getSiteUsersList(Long userid) throws Exception{
		Vector sites = null;
		DataObject dObj = null;
		if(userid != null){
			 sites = ServiceDeskUtil.getInstance().getAssociatedSites(userid);
			 dObj = getSiteUsersList(sites.toArray());
		}
		else{
			// The cast picks the array overload, since a bare null would match both
			// getSiteUsersList signatures. A null user means no site filter.
			dObj = getSiteUsersList((Object[])null);
		}
		Hashtable hash = new Hashtable();
		if(dObj.containsTable("AaaUser")){
			Iterator it = dObj.getRows("AaaUser");
            while(it.hasNext()){
				Row row = (Row)it.next();
				// Hashtable rejects null keys and values, so a user with no FIRST_NAME makes this
				// throw.
				hash.put((Long)row.get("USER_ID"),((String)row.get("FIRST_NAME")));
            }
		}
		return hash;
	}

	public DataObject getSiteUsersList(Object[] siteID) throws Exception{

		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDUser"));
		String [] columns3={"USER_ID"};
		String [] columns4={"USERID"};
		Join join1=new Join("SDUser","AaaUser",columns4,columns3,1);
		sq.addJoin(join1);
		Join join2=new Join("AaaUser","UserDepartment",columns3,columns4,1);
		sq.addJoin(join2);
		String [] columns1={"DEPTID"};
		Join join3=new Join("UserDepartment","DepartmentDefinition",columns1,columns1,1);
		sq.addJoin(join3);
		sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"),true));
		Criteria c = null;
		// A single site filters only when its id is non-null and positive. A null or non-positive
		// id, like a null array, leaves site out of the filter.
		if(siteID != null && siteID.length == 1){
			if(siteID[0] != null && (Long)siteID[0] > 0 ){
				c = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"),siteID[0],0);
			}
		}
		else if(siteID != null && siteID.length > 1){
			// With several sites, all ids go into one criterion on SITEID rather than one
			// criterion per site.
			c = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"),siteID, 8);
		}
		// Only a non-admin who is restricted to sites but also holds "Resources not in any site"
		// gets users whose department has no site. Those users are OR-ed with any site filter
		// built above.
		if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") && ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access") && ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
			if(c != null){
                c = c.or(new Criteria(Column.getColumn("DepartmentDefinition","SITEID"),null,0));
			}else{
				c = new Criteria(Column.getColumn("DepartmentDefinition","SITEID"),null,0);
			}
		}
		// Deleted departments are excluded only when sites were passed; ISDELETED may be null or
		// false. An empty or null array skips this.
		if(siteID != null && siteID.length > 0){
			Criteria temp = new Criteria(Column.getColumn("DepartmentDefinition","ISDELETED"),null,0);
			if(c == null){
                c=temp.or(new Criteria(Column.getColumn("DepartmentDefinition","ISDELETED"),new Boolean(false),0));
			}else{
				c = c.and(temp.or(Column.getColumn("DepartmentDefinition","ISDELETED"),new Boolean(false),0));
			}
		}
		// Every result is limited to ACTIVE SDUser rows, whether or not any site criteria were
		// built.
		if(c==null){
			c = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
		}else{
			c = c.and(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
		}
        sq.setCriteria(c);
		return DataAccessUtil.getInstance().get(sq);

	}

	public ArrayList getResourceState() throws Exception{
        List tablesList = new ArrayList(1);
        tablesList.add("ResourceState");
        // The list is built once and then served from the cache. Ids are stored as strings for the
        // form entries.
        ArrayList arrayList = (ArrayList)CacheManager.getCacheRepository().getFromCache("RESSTATES",tablesList, true);
        if(arrayList == null){
            arrayList = new ArrayList();
            DataObject stateDO = DataAccessUtil.getInstance().get("ResourceState", (Criteria)null);
            Iterator it = stateDO.getRows("ResourceState");
            while(it.hasNext()) {
                Row row = (Row) it.next();
                Long stateId = (Long) row.get("RESOURCESTATEID");
                String state = (String) row.get("DISPLAYSTATE");
                CommonListForm f = new CommonListForm();
                f.setId(stateId.toString());
                f.setName(state);
				arrayList.add(f);
            }
           CacheManager.getCacheRepository().addToCache("RESSTATES", arrayList, tablesList);
        }
        return arrayList;
    }

	public Long getResourceTypeId(String type) throws Exception {

        List tableNames=new ArrayList();
        tableNames.add("ResourceType");
        // Same caching scheme as getCategoryId, keyed "RESOURCETYPES" on table ResourceType.
        DataObject resourceTypeDO = (DataObject) CacheManager.getCacheRepository().getFromCache("RESOURCETYPES", tableNames, true);
        if (resourceTypeDO == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table ("ResourceType"));
            sql.addSelectColumn(Column.getColumn("ResourceType", "*"));
            resourceTypeDO = DataAccessUtil.getInstance().get(sql);
            CacheManager.getCacheRepository().addToCache("RESOURCETYPES", resourceTypeDO, tableNames);
        }

        Long resourceTypeId = null;
        Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), type, 0, false);
        Row resourceTypeRow = resourceTypeDO.getRow("ResourceType", criteria);
        if(resourceTypeRow != null) {
            resourceTypeId = (Long) resourceTypeRow.get("RESOURCETYPEID");
        }
        return resourceTypeId;
    }


	/**
	 * Walks definition, then component type, then category, then resource type. The value returned
	 * is ResourceType.TYPE, or null when the chain does not reach it.
	 */
	public String getCategoryForComponentDefinition(Long componentDefId) throws Exception {
		String category = null;
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
		String[] column ={"COMPONENTTYPEID"};
		Join j = new Join("ComponentDefinition","ComponentType", column,column,1);
		String[] column1 ={"RESOURCECATEGORYID"};
		Join j1 = new Join("ComponentType","ResourceCategory", column1,column1,1);
		String[] column2 ={"RESOURCETYPEID"};
		Join j2 = new Join("ResourceCategory","ResourceType", column2,column2,1);
		sq.addJoin(j);
		sq.addJoin(j1);
		sq.addJoin(j2);
		Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), componentDefId, 0);
		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn ("ResourceType","*"));
		DataObject assetCategoryDO = DataAccessUtil.getInstance().get(sq);
		if(assetCategoryDO.containsTable("ResourceType")) {
			category = (String) assetCategoryDO.getFirstValue("ResourceType", "TYPE");
		}
		return category;
	}

	public  Hashtable getCategoryDetails() throws Exception{
		Hashtable ht = new Hashtable();
  		DataObject categories = DataAccessUtil.getInstance().get("ResourceCategory", (Criteria)null);
  		if (categories.containsTable("ResourceCategory")) {
  			Iterator it = categories.getRows("ResourceCategory");
  			while (it.hasNext()) {
  				Row row = (Row) it.next();
  				Long categoryId = (Long) row.get("RESOURCECATEGORYID");
				String category = (String) row.get("CATEGORY");
  				ht.put(categoryId,category);
  			}
  		}
  		return ht;
	}
	
	public  Hashtable getResourceTypeDetails() throws Exception{
		Hashtable ht = new Hashtable();
		DataObject categories = DataAccessUtil.getInstance().get("ResourceType", (Criteria)null);
		if (categories.containsTable("ResourceType")) {
			Iterator it = categories.getRows("ResourceType");
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Long categoryId = (Long) row.get("RESOURCETYPEID");
				String category = (String) row.get("TYPE");
				
				// Software resource types are left out of this map.
				if (!category.equals("Software")) {
				
					ht.put(categoryId,category);
				}
			}
		}
		return ht;
	}


	 /**
	  * Records the asset's current state as starting now, in epoch milliseconds. The row is
	  * returned unsaved.
	  */
	 public Row getAssetStateHistoryRow(Row assetRow) throws Exception {

        Row assetStateHistoryRow = new Row("ResourceStateHistory");
        assetStateHistoryRow.set("RESOURCEID", assetRow.get("RESOURCEID"));
        assetStateHistoryRow.set("RESOURCESTATEID", assetRow.get("RESOURCESTATEID"));
        assetStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
        return assetStateHistoryRow;

    }
	 public List getProductCategoryList() throws Exception{
			List overAllList = new ArrayList();
			String  columns[] = {"COMPONENTTYPEID"};
			String  assetCategoryId[] = {"RESOURCECATEGORYID"};
			SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
			Join join = new Join("ComponentType","ComponentDefinition",columns,columns,1);
			sqImpl.addJoin(join);
			Join join_1 = new Join("ComponentType","ResourceCategory",assetCategoryId,assetCategoryId,1);
			sqImpl.addJoin(join_1);
			String resourceTypeId[] = {"RESOURCETYPEID"};
			Join join_2 = new Join("ResourceCategory","ResourceType",resourceTypeId,resourceTypeId,1);
			sqImpl.addJoin(join_2);
			// Only component types whose category belongs to resource type "Asset" are listed.
			sqImpl.setCriteria(new Criteria(Column.getColumn("ResourceType","TYPE"),"Asset",0));
			sqImpl.addSelectColumn(Column.getColumn("ComponentDefinition","*"));
			sqImpl.addSelectColumn(Column.getColumn("ComponentType","*"));
			DataObject compDO = DataAccessUtil.getInstance().get(sqImpl);
			if(compDO.containsTable("ComponentType")){
				Iterator rows = compDO.getRows("ComponentType");
				while(rows.hasNext()){
					Row row = (Row)rows.next();
					String componentTypeName = (String) row.get("COMPONENTTYPENAME");
					Long componentTypeId = (Long) row.get("COMPONENTTYPEID");
					Hashtable compTypeHt = new Hashtable();
					compTypeHt.put("componentTypeName",componentTypeName);
					// Each entry holds componentTypeName, a list link and a childList of its
					// definitions. The type name goes into the link as it is.
					compTypeHt.put("link","/AssetListView.do?Type="+componentTypeName+"&isFirst=true");
					List ls = new ArrayList();
					Criteria criteria = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTTYPEID"),componentTypeId,0);
					// Definitions are filtered from the DataObject already loaded, so there is no
					// query per type.
					Iterator cdrows = compDO.getRows("ComponentDefinition",criteria);
					while(cdrows.hasNext()){
						Hashtable compDefHt = new Hashtable();
						Row cdRow = (Row)cdrows.next();
						String componentName = (String) cdRow.get("COMPONENTNAME");
						Long componentId = (Long) cdRow.get("COMPONENTID");
						compDefHt.put("componentName",componentName);
						compDefHt.put("link","/AssetListView.do?Type="+componentTypeName+"&componentId="+componentId);
						ls.add(compDefHt);
					}
					compTypeHt.put("childList",ls);
					overAllList.add(compTypeHt);
				}

			}
			return overAllList;
		}


	public Row getResourceRow() throws Exception {
		Row row = new Row("Resources");
		return row;
	}

	/**
	 * Synchronized so concurrent callers in this instance do not each insert the same missing
	 * type. A new type always goes under category "IT" and resource type "Asset".
	 */
	public synchronized Long getComponentTypeId(String componentType) throws Exception {

		Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), componentType, 0);
		Long componentTypeId = (Long) DBUtilities.getInstance().getResultObject("ComponentType", c, "COMPONENTTYPEID");

		if(componentTypeId == null){
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("ComponentType");
			row.set("COMPONENTTYPENAME",componentType);

			row.set("RESOURCECATEGORYID" , AssetUtil.getInstance().getCategoryId("IT"));
			row.set("RESOURCETYPEID" , AssetUtil.getInstance().getResourceTypeId("Asset"));

			dObject.addRow(row);
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			// The id comes from the DataObject returned by add, which carries the generated key.
			componentTypeId = (Long)dObject.getFirstRow("ComponentType").get("COMPONENTTYPEID");
		}
			return componentTypeId;

	}

	public synchronized Long getComponentDefId(String type,  Long componentTypeId) throws Exception {
		Long componentDefId = null;
		DataObject productTypesDO = getAllComponentTypes();
		Criteria cr = null;

		if(componentTypeId != null){
			cr = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"),componentTypeId,0);
			Row productTypesRow = productTypesDO.getRow("ComponentType",cr);
			String componentType = (String) productTypesRow.get("COMPONENTTYPENAME");
			// Workstation and Server definitions share one name space. A name already used under
			// either type is matched for both.
			if(componentType.equals( getEditedProductType("Workstation")) ||
					componentType.equals( getEditedProductType("Server"))){
				cr = new Criteria(Column.getColumn("ComponentType",
						"COMPONENTTYPENAME"), getEditedProductType("Workstation"),0);
				productTypesRow = productTypesDO.getRow("ComponentType", cr);
				Long workstationTypeId  = (Long) productTypesRow.get("COMPONENTTYPEID");
				
				cr = new Criteria(Column.getColumn("ComponentType",
						"COMPONENTTYPENAME"), getEditedProductType("Server"), 0);
				productTypesRow = productTypesDO.getRow("ComponentType", cr);
				Long serverTypeId  = (Long) productTypesRow.get("COMPONENTTYPEID");
				
				cr = new Criteria(Column.getColumn("ComponentDefinition",
						"COMPONENTTYPEID"), workstationTypeId, 0);
				cr = cr.or(new Criteria(Column.getColumn("ComponentDefinition",
						"COMPONENTTYPEID"), serverTypeId, 0));
			}
			else{
				cr = new Criteria(Column.getColumn("ComponentDefinition",
					"COMPONENTTYPEID"), componentTypeId, 0);
			}
		}
		// With a null componentTypeId, the name alone is matched across every type.
		DataObject productsDO = getAllProducts();
		Criteria c = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"),
					type.trim(), 0, false);
		if(componentTypeId != null)
			c = c.and(cr);

		Row productRow = productsDO.getRow("ComponentDefinition", c);
		if(productRow != null) {
			componentDefId = (Long) productRow.get("COMPONENTID");
			return componentDefId;
		}

		// When no match is found and the user lacks both roles, nothing is created and null is
		// returned.
		if ( ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || 
						ServiceDeskUtil.getInstance().isUserContainsRole("AddingNewProduct")) { // only admins and users allowed to add products create a new definition
			
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row cRow = new Row("ComponentDefinition");
			cRow.set("COMPONENTNAME",type);
			cRow.set("COMPONENTTYPEID",componentTypeId);
			dObject.addRow(cRow);
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			componentDefId = (Long)dObject.getFirstRow("ComponentDefinition").get("COMPONENTID");

		}
		return componentDefId;
	}

	/**
	 * Synchronized, so two discovery threads in this instance cannot both miss the lookup and
	 * insert the same model twice.
	 */
	public synchronized Long getComponentDefIdForDiscovery(String discoveredModel, String manufacturer,
															Long componentTypeId) throws Exception {
		Long componentDefId = null;
		// The lookup uses the trimmed, HTML-escaped model, while the row below stores
		// discoveredModel as passed in.
		Criteria c = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"),
										getInstance().escapeHtmlTags(discoveredModel.trim()), 0, false);
		componentDefId = (Long) DBUtilities.getInstance().getResultObject("ComponentDefinition", c, "COMPONENTID");

		if(componentDefId != null){
			return componentDefId;
		}else{
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row cRow = new Row("ComponentDefinition");
			cRow.set("COMPONENTNAME",discoveredModel);
			cRow.set("COMPONENTTYPEID", componentTypeId);
			if (manufacturer != null) {
				cRow.set("MANUFACTURERNAME",manufacturer);
			}
			dObject.addRow(cRow);
			Transaction txn1 = null;

			// suspend the current transaction to avoid a dead lock
			logger.log(Level.INFO, "Transction is being suspended to avoid dead lock .....");
			// The insert below runs with the caller's transaction suspended, so the new definition
			// is committed on its own and stays even if the caller later rolls back. suspend()
			// gives null when no transaction was active, and then nothing is resumed.
			txn1 = DataAccess.getTransactionManager().suspend();

			try {
				dObject = ResourcesUtil.getInstance().add(dObject);
			} catch(Exception e) {
				System.out.println("Error while Adding Dataobject"+dObject);
			}
			finally {
				// Resuming in finally gives the caller back its transaction whether or not the add
				// succeeded.
				if(txn1 != null) {
					DataAccess.getTransactionManager().resume(txn1);
					logger.log(Level.INFO, "Transaction is being resumed .....");
				}
			}
			componentDefId = (Long)dObject.getFirstRow("ComponentDefinition").get("COMPONENTID");
		}
		return componentDefId;
	}

	public TreeMap getGroups() throws Exception {
		return getGroups(null);
	}
	
	
	private Object[] getAssociatedSiteUsersList(Long loggedUser) throws Exception{
		ArrayList users = new ArrayList();
		// The logged user is always first in the result, even when no sites are associated.
		users.add(loggedUser);
		Vector sites = ServiceDeskUtil.getInstance().getAssociatedSites(loggedUser);
		if(sites != null && sites.size()>0 ){
			getAssociatedSiteUsers(sites,users);
		}
		return users.toArray();
	}

}

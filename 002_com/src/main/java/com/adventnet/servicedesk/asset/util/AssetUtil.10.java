package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil{

    
    private static Logger logger;

    /**
     * Maps each group name to Properties holding GroupId and IsStaticGroup. Returns an empty map
     * when there are no groups.
     */
    public TreeMap getGroups() throws Exception{
	Hashtable groups = new Hashtable();
        // Keys are ordered by AlphabeticSortImpl. A repeated group name keeps only the last row
        // read.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl()); // Sorting the Map with Keys.
	DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup",(Criteria) null);
	if(groupDO.containsTable("ResourceGroup")){
	    Iterator it = groupDO.getRows("ResourceGroup");

	    while(it.hasNext()){
		    Row resourceGroupRow = (Row) it.next();
		Long gId = (Long)resourceGroupRow.get("GROUPID");
		String groupName = (String)resourceGroupRow.get("GROUPNAME");
		Boolean isStaticGroup = (Boolean)resourceGroupRow.get("ISSTATICGROUP");
		// Properties does not accept null values, so a null GROUPID or ISSTATICGROUP throws
		// NullPointerException.
		Properties prop = new Properties();
		prop.put("GroupId",gId);
		prop.put("IsStaticGroup",isStaticGroup);
                tm.put(groupName,prop);
	    }

	}
	return tm;
    }

    /**
     * Returns the Product Types (ComponentType names) for the given category ( ex: Software ) 
     * example: Listy = ((Software==/SoftwareListView.do),(Anti-Virus==/AssetListView.do?Type=Anti-Virus&isFirst=true))
     */
    public TreeMap getProductTypes(String category, String type) throws Exception{
	// The result is ordered by the TreeMap's natural String order, not by the SQL sort column.
	TreeMap compTypeHt = new TreeMap();
	String columns[] = {"COMPONENTTYPEID"};
	String[] assetCategoryId = {"RESOURCECATEGORYID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
		Criteria c = null;
		// With no category the ResourceCategory join is skipped and only the ResourceType filter
		// applies. For example, category "Software" and type "Asset" require both to match.
		if(category != null){
		    Join join_1 = new Join("ComponentType","ResourceCategory",assetCategoryId,assetCategoryId,1);
		    sqImpl.addJoin(join_1);
			c = new Criteria(new Column("ResourceCategory","CATEGORY"),category,0);
		}
		String resourceTypeId[] = {"RESOURCETYPEID"};
		Join join_2 = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
		sqImpl.addJoin(join_2);
		if(c == null){
			c = new Criteria(new Column("ResourceType","TYPE"),type,0);
		}
		else{
			c = c.and(new Criteria(new Column("ResourceType","TYPE"),type,0));
		}
		sqImpl.setCriteria(c);
		sqImpl.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
		sqImpl.addSelectColumn(new Column("ComponentType","COMPONENTTYPEID"));
		sqImpl.addSortColumn(new SortColumn(new Column("ComponentType","COMPONENTTYPENAME"),true));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if(compDO.containsTable("ComponentType")){
			Iterator rows = compDO.getRows("ComponentType");
			while(rows.hasNext()){
				Row row = (Row)rows.next();
			    String componentTypeName = (String)row.get("COMPONENTTYPENAME");		    
				Long componentTypeId = (Long)row.get("COMPONENTTYPEID");
				System.out.println("comptypeeeee " + componentTypeName + " componentTypeId " +componentTypeId);
			    // A null COMPONENTTYPENAME throws NullPointerException here. A repeated name
			    // overwrites the earlier entry.
			    if(componentTypeName.equals("Workstation")){
			    	compTypeHt.put(componentTypeName,"/WorkstationListView.do?isServer=false");
			    }
			    else if (componentTypeName.equals("Server")){
			    	compTypeHt.put(componentTypeName,"/WorkstationListView.do?isServer=true");
			    }
			    else if (componentTypeName.equals("Software")){
			    	compTypeHt.put(componentTypeName,"/SoftwareListView.do");
			    }
			    else{
				compTypeHt.put(componentTypeName,"/AssetListView.do?Type="+componentTypeName+"&isFirst=true");
			    }
			}
		}
		return compTypeHt;
    }

    /**
     * Returns the id of the first row whose COMPLIANCETYPE matches, or null when none matches.
     */
    public Long getSWComplianceTypeId(String swComplianceType) throws Exception{
    	Long swComplianceTypeId = null;
    	Criteria criteria = new Criteria(new Column("SWComplianceType", "COMPLIANCETYPE"),swComplianceType,0);
    	DataObject swComplianceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SWComplianceType",criteria);
    	if(swComplianceDO.containsTable("SWComplianceType")){
    		swComplianceTypeId = (Long)swComplianceDO.getFirstValue("SWComplianceType","SWCOMPLIANCETYPEID");
    	}
    	
    	
    	return swComplianceTypeId;
    }
    
    /**
     * Returns the id of the first matching SOFTWARECATEGORY row, or null when none matches.
     */
    public Long getSWCategoryId(String swCategory) throws Exception{
    	
    	Long swCategoryId = null;
    	Criteria criteria = new Criteria(new Column("SoftwareCategory", "SOFTWARECATEGORY"),swCategory,0);
    	DataObject swCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory",criteria);
    	if(swCategoryDO.containsTable("SoftwareCategory")){
    		swCategoryId = (Long)swCategoryDO.getFirstValue("SoftwareCategory","SOFTWARECATEGORYID");
    	}
    	
    	return swCategoryId;
    }
    
    /**
     * Returns the id of the first matching SOFTWARETYPE row, or null when none matches.
     */
    public Long getSoftwareTypeId(String softwareType) throws Exception{
    	
    	Long softwareTypeId = null;
    	
    	Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"),softwareType,0);
    	DataObject swtypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareType",criteria);
    	if(swtypeDO.containsTable("SoftwareType")){
    		softwareTypeId = (Long)swtypeDO.getFirstValue("SoftwareType","SOFTWARETYPEID");
    	}
    	
    	return softwareTypeId;
    }
    
    /**
     * Maps RESOURCEID to RESOURCENAME for every resource whose ResourceType is "Asset".
     */
    public Hashtable getAllAssets() throws Exception{
	Hashtable ht = new Hashtable();
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	sqImpl.addSelectColumn(new Column("Resources","*"));
	// A Hashtable keeps no order, so this sort does not carry into the returned map. A null
	// RESOURCENAME would throw in put.
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for the assets whose ResourceOwner row has this USERID.
     */
    public Hashtable getAssetsByUser(Long userID) throws Exception{
	Hashtable ht = new Hashtable();
	DataObject resourceDO = this.getAssetsDOByUser(userID);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	logger.log(Level.FINE,"getAssetsByUser >>> Assets owned by User "+ userID +"  >>>> {0}", ht);
	return ht;
    }

    private DataObject getAssetsDOByUser(Long userID) throws Exception{
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsOwnedSQL();
	Criteria criteria = new Criteria(new Column("ResourceOwner","USERID"),userID,0);
	sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	logger.log(Level.FINE,"getAssetsDOByUser >>>> Assets owned by user  DO >>> ",resourceDO);
	return resourceDO;
    }

    /**
     * Maps RESOURCEID to RESOURCENAME for the assets whose ResourceOwner row has this DEPTID.
     */
    public Hashtable getAssetsByDept(Long deptID) throws Exception{
	Hashtable ht = new Hashtable();
	DataObject resourceDO = this.getAssetsDOByDept(deptID);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	logger.log(Level.FINE,"getAssetsByDept >>> Assets owned by Dept "+ deptID +"  >>>> {0}", ht);
	return ht;
    }

    private DataObject getAssetsDOByDept(Long deptID) throws Exception{
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsOwnedSQL();
	Criteria criteria = new Criteria(new Column("ResourceOwner","DEPTID"),deptID,0);
	sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	logger.log(Level.FINE,"getAssetsDOByDept >>>> Assets owned by user  DO >>> ",resourceDO);
	return resourceDO;
    }
    

    /**
     *  Returns all Assets(Resources) by given component name/id as Hashtable(resourcesID, resourceName)
     */
    public Hashtable getAllAssetsByComponentType(Object componentType) throws Exception{
	Hashtable ht = new Hashtable();
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	Criteria criteria = null;
	// The class is checked by exact name, so a Long or any other type gets no component filter and
	// returns assets of every component type. A null componentType throws NullPointerException.
	if(componentType.getClass().getName().equals("java.lang.Integer")){
	    criteria = new Criteria(new Column("ComponentType","COMPONENTTYPEID"),componentType,0);
	}else if(componentType.getClass().getName().equals("java.lang.String")){
	    criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),componentType,0);
	}else{
	    logger.log(Level.INFO,"Conponent Type[{0}] is neither String or Integer so criteria will be NULL",componentType);
	}
	if(criteria != null)
	    sqImpl.setCriteria(criteria);
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");
	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }


    /**
     * Adds ResourceOwner, joined on RESOURCEID, to the asset query so callers can filter by owner.
     */
    public SelectQuery getAllAssetsOwnedSQL(){
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllAssetsSQL();
	Join joinOwner = new Join("Resources","ResourceOwner",new String[] { "RESOURCEID" },new String[] { "RESOURCEID" },2);
	sqImpl.addJoin(joinOwner);
	logger.log(Level.FINE,"getAllAssetsOwnedSQL >> "+sqImpl);
	return sqImpl;
    }


    public SelectQuery getAllAssetsSQL(){
	SelectQueryImpl sqImpl = (SelectQueryImpl)this.getAllResourcesSQL();
	// Restricts the query to resources whose ResourceType.TYPE is "Asset".
	Criteria criteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",0);
	sqImpl.setCriteria(criteria);
	logger.log(Level.FINE,"All assets SQL >>> "+sqImpl);
	return sqImpl;
    }

    /**
     * Get's all resources as SQL Object, joined with ComponentDefinition, ComponentType and ResourceType.
     */
    public SelectQuery getAllResourcesSQL(){
	String component_id[] = {"COMPONENTID"};
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	// The joins are added in chain order: each one starts from a table joined just before it.
	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
	sqImpl.addJoin(join);
	String componentTypeId[] = {"COMPONENTTYPEID"};
	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
	sqImpl.addJoin(join_compType);
	String resourceTypeId[] = {"RESOURCETYPEID"};
	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
	sqImpl.addJoin(join_resourceType);		
	return sqImpl;
    }
    
    /*
     * Get's all resources by given Product ID
     */
    public Hashtable getAllResourcesForProduct(Long productId) throws Exception{
	Hashtable ht = new Hashtable();
	String component_id[] = {"COMPONENTID"};
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
	sqImpl.addJoin(join);
	String componentTypeId[] = {"COMPONENTTYPEID"};
	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
	sqImpl.addJoin(join_compType);
	String resourceTypeId[] = {"RESOURCETYPEID"};
	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
	sqImpl.addJoin(join_resourceType);
	
	
	// "Product" here means a ComponentDefinition id. There is no ResourceType filter, so resources
	// of any type are returned.
	Criteria criteria = new Criteria(new Column("ComponentDefinition", "COMPONENTID"), productId, 0);
	sqImpl.setCriteria(criteria);
	
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	Iterator it = resourceDO.getRows("Resources");

	while(it.hasNext()){
	    Row row = (Row)it.next();
	    Long resourceId = (Long)row.get("RESOURCEID");
	    String resourceName = (String)row.get("RESOURCENAME");
	    ht.put(resourceId,resourceName);
	}
	return ht;
    }

    /*
     * Get's all resources by given Product Type ID
     */
    public Hashtable getAllResourcesForProductType(Long productTypeId) throws Exception{
    	Hashtable ht = new Hashtable();
    	String component_id[] = {"COMPONENTID"};
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
    	Join join = new Join("Resources","ComponentDefinition",component_id,component_id,2);
    	sqImpl.addJoin(join);
    	String componentTypeId[] = {"COMPONENTTYPEID"};
    	Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,2);
    	sqImpl.addJoin(join_compType);
    	String resourceTypeId[] = {"RESOURCETYPEID"};
    	Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,2);
    	sqImpl.addJoin(join_resourceType);


    	// Filters on ComponentType id. There is no ResourceType filter, so this is not limited to
    	// assets.
    	Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPEID"), productTypeId, 0);
    	sqImpl.setCriteria(criteria);

    	sqImpl.addSelectColumn(new Column("Resources","*"));
    	sqImpl.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),false));
    	DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	Iterator it = resourceDO.getRows("Resources");

    	while(it.hasNext()){
    		Row row = (Row)it.next();
    		Long resourceId = (Long)row.get("RESOURCEID");
    		String resourceName = (String)row.get("RESOURCENAME");
    		ht.put(resourceId,resourceName);
    	}
    	return ht;
    }
    
    
    
    
    /**
     * Returns the state and owner history of the given resource, with the users and departments involved.
     */
    public DataObject getResourceOwnerHistory(Long resourceId) throws Exception{
        
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ResourceStateHistory"));
	String stateHistoryId[] = {"STATEHISTORYID"};
	Join join = new Join("ResourceStateHistory","ResourceOwnerHistory",stateHistoryId,stateHistoryId,1);
	sqImpl.addJoin(join);
	String stateId[] = {"RESOURCESTATEID"};
	Join join_resourceState = new Join("ResourceStateHistory","ResourceState",stateId,stateId,1);
	sqImpl.addJoin(join_resourceState);
	String assetOwnerId[] = {"RESOURCEOWNERID"};
	Join join_1 = new Join("ResourceOwnerHistory","ResourceAssociationHistory",assetOwnerId,assetOwnerId,1);
	sqImpl.addJoin(join_1);
	String asstToResourceId[] = {"ASSTTORESOURCEID"};
	String rId[] = {"RESOURCEID"};
	// Resources is reached through ASSTTORESOURCEID, so these Resources rows are the associated
	// resources in the history, not the resource given by resourceId.
	Join join_Resources = new Join("ResourceAssociationHistory","Resources",asstToResourceId,rId,1);
	sqImpl.addJoin(join_Resources);
	String userId[] = {"USERID"};
	Join join_sdUser = new Join("ResourceOwnerHistory","SDUser",userId,userId,1);
	sqImpl.addJoin(join_sdUser);
	String user_Id [] = {"USER_ID"};
	// SDUser.USERID is matched to AaaUser.USER_ID; the column names differ on the two sides.
	Join join_aaaUser = new Join("SDUser", "AaaUser",userId,user_Id,1);
	sqImpl.addJoin(join_aaaUser);
        String deptId[] = {"DEPTID"};
        Join join_dept = new Join("ResourceOwnerHistory","DepartmentDefinition",deptId,deptId,1);
	sqImpl.addJoin(join_dept); 
        // SDUser and AaaUser are joined three times: for the owner, for the user on the state
        // history row, and for the task user. The aliases keep the three copies apart, and the
        // select columns below must name each alias to get its rows back.
        Join join_sdUserRSH = new Join("ResourceStateHistory","SDUser",userId,userId,"ResourceStateHistory","SDUserRSH",1);
	sqImpl.addJoin(join_sdUserRSH);
        Join join_aaaUserRSH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserRSH","AAAUserRSH",1);
	sqImpl.addJoin(join_aaaUserRSH);
        String taskUserId[] = {"TASKUSERID"};
        Join join_sdUserAOH = new Join("ResourceOwnerHistory","SDUser",taskUserId,userId,"ResourceOwnerHistory","SDUserAOH",1);
	sqImpl.addJoin(join_sdUserAOH);
        Join join_aaaUserAOH = new Join("SDUser","AaaUser",userId,user_Id,"SDUserAOH","AAAUserAOH",1);
	sqImpl.addJoin(join_aaaUserAOH);	
	// Only history rows of this resource are returned. The caller reads the joined tables from the
	// returned DataObject.
	sqImpl.setCriteria(new Criteria(new Column("ResourceStateHistory", "RESOURCEID"), resourceId,0));
	sqImpl.addSelectColumn(new Column("ResourceStateHistory","*"));
	sqImpl.addSelectColumn(new Column("ResourceState","*"));
	sqImpl.addSelectColumn(new Column("ResourceOwnerHistory","*"));
	sqImpl.addSelectColumn(new Column("ResourceAssociationHistory","*"));
	sqImpl.addSelectColumn(new Column("Resources","*"));
	sqImpl.addSelectColumn(new Column("SDUser","*"));	
	sqImpl.addSelectColumn(new Column("AaaUser","*"));
        sqImpl.addSelectColumn(new Column("DepartmentDefinition","*"));
        sqImpl.addSelectColumn(new Column("SDUserRSH","*"));	
	sqImpl.addSelectColumn(new Column("AAAUserRSH","*"));
        sqImpl.addSelectColumn(new Column("SDUserAOH","*"));	
	sqImpl.addSelectColumn(new Column("AAAUserAOH","*"));
	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	return compDO;    
    }

    /**
     * Handle's Owner Change of asset
     */
    public void handleOwnerChange(Long resourceId, String user, String department, boolean isLease, Long startTime, Long endTime, Long userId) throws Exception{
	// set State
	Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
	// The state change runs first because its history id is stored in the owner history row below,
	// which links the two records.
	Long stateHistoryId = this.handleState(resourceId, activeStateId, userId, false); // Changing state to "In Use"
	System.out.println("resourceIdddddddddddddd "+resourceId);
        DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	// The lease row is written only when isLease is true; otherwise startTime and endTime are not
	// used.
	if(isLease){// Adding Lease Details if the Asset is being Leased
	    Row rlRow = new Row("ResourceLease");
	    rlRow.set("RESOURCEID",resourceId);
	    rlRow.set("STARTTIME",startTime);
	    rlRow.set("ENDTIME",endTime);
	    newDO.addRow(rlRow);
	}
	
	// The owner history start time is the current clock, not startTime.
	Long time = System.currentTimeMillis();
	Long ownerUserId = null; 
	Long deptId = null; 
	// user and department carry numeric ids as text; a non-numeric value throws
	// NumberFormatException before anything is added here. A null leaves USERID or DEPTID null.
	if(user != null)
	    ownerUserId = new Long(user);
	if(department != null)
	    deptId = new Long(department);

	// This row records the current owner. USERID and DEPTID may be null when user or department is
	// absent.
	Row row = new Row("ResourceOwner");
	row.set("RESOURCEID",resourceId);
	row.set("USERID",ownerUserId);
	row.set("DEPTID",deptId);
	newDO.addRow(row);

	Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
	assetOwnerHistoryRow.set("RESOURCEID",resourceId);
	assetOwnerHistoryRow.set("STARTTIME",time);
	assetOwnerHistoryRow.set("STATEHISTORYID",stateHistoryId);
	assetOwnerHistoryRow.set("ISLEASED", new Boolean(isLease));
	assetOwnerHistoryRow.set("TASKUSERID",userId);	
	assetOwnerHistoryRow.set("USERID", ownerUserId);
	assetOwnerHistoryRow.set("DEPTID", deptId);
	newDO.addRow(assetOwnerHistoryRow);
	// The lease, owner and owner history rows are all sent in this one add call.
	ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);


	// Associated resources are updated only after the owner rows are added, and each is passed
	// this resource's id as a string.
	List associatedResources = this.getImmediateAssociatedResources(resourceId);
	for(int i=0;i<associatedResources.size();i++){
	    Long rId = (Long)associatedResources.get(i);
	    this.handleAssociationChange(rId, resourceId.toString(),userId);
	}
    }




}

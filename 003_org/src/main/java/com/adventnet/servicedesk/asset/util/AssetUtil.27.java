package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil  {
	private static Logger logger = Logger.getLogger(AssetUtil.class.getName());

	/**
	 * Updates SiteId in ResourceLocation and in the CI of each resource
	 * @param siteId SiteId
	 * @param resIds ResourceIds
	 */
	public void updateSiteToAsset(Long siteId,Vector resIds)
	throws Exception {
		// resIds must hold String ids. Each element is cast to String and parsed, so a Long
		// element throws ClassCastException.
		if (resIds != null && resIds.size() > 0) {
			for(int i=0;i<resIds.size();i++){
				Long resourceId = new Long((String)resIds.get(i));
				// The previous site is read before handleSiteChange overwrites ResourceLocation.
				// It is recorded together with the new site in the CI history.
				Long previousSite = CommonAssetUtil.getInstance().getAssetSiteId(resourceId);
				handleSiteChange(resourceId,siteId,previousSite);
				Long ciId = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
				ArrayList array = new ArrayList();
				array.add(siteId);
				array.add(previousSite);
				CMDBUtil.getInstance().handleAddDeleteCIhistory(null,null,ciId,"SDOrganization",2, null, array,null);
			}
			// After the loop, the CIs of the listed resources get the new SITEID in one update.
			// Associated resources changed inside handleSiteChange are not part of this update.
			Criteria resCr = new Criteria(Column.getColumn("Resources", "RESOURCEID"),resIds.toArray(),QueryConstants.IN);
			Vector ciIdVec = DBUtilities.getInstance().getResultVector("Resources",resCr,"CIID");
			UpdateQuery uquery = new UpdateQueryImpl("CI"); 
			uquery.setCriteria(new Criteria(Column.getColumn("CI", "CIID"),ciIdVec.toArray(),QueryConstants.IN));
			uquery.setUpdateColumn("SITEID", siteId);
			ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
		}		
	}
	
	/**
	 * Sets the resource's site, and the region of that site, in ResourceLocation, moves its
	 * software to the site, then repeats for the resources associated with it. A null siteId
	 * clears site and region on an existing row and adds no row.
	 */
	public void handleSiteChange(Long resourceId,Long siteId, Long previousSite) throws Exception {
		logger.log(Level.FINE,"Going to update site for asset id : {0} with siteId :{1} and previousSiteId : {2}",new Object[]{resourceId,siteId,previousSite});
		
		Long regionId = null;
		// The region is always derived from the site, so the two change together here.
		if(siteId != null) {
			regionId = CommonAssetUtil.getInstance().getRegionID(siteId);
		}
		//resource location update
		if(siteId != null){
			Criteria cr=new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),resourceId,QueryConstants.EQUAL);
			DataObject resLocationDo =  DataAccessUtil.getInstance().get("ResourceLocation", cr);
			if(resLocationDo.containsTable("ResourceLocation")){
				Row resourceLocationRow = resLocationDo.getFirstRow("ResourceLocation");
				resourceLocationRow.set("SITEID",siteId);
				resourceLocationRow.set("REGIONID",regionId);
				resLocationDo.updateRow(resourceLocationRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(resLocationDo);
			} else {
				DataObject resLoc = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row row = new Row("ResourceLocation");
				row.set("RESOURCEID",resourceId);
				row.set("SITEID",siteId);
				row.set("REGIONID",regionId);
				// A newly added location row gets "-" as its location text.
				row.set("LOCATION","-");
				resLoc.addRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().add(resLoc);
			}
		} else {
			Criteria cr=new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),resourceId,QueryConstants.EQUAL);
			DataObject resLocationDo =  DataAccessUtil.getInstance().get("ResourceLocation", cr);
			if(resLocationDo.containsTable("ResourceLocation")){
				Row resourceLocationRow = resLocationDo.getFirstRow("ResourceLocation");
				resourceLocationRow.set("SITEID",null);
				resourceLocationRow.set("REGIONID",null);
				resLocationDo.updateRow(resourceLocationRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(resLocationDo);
			}
		}
		//software update
		CMDBUtil.getInstance().updateSiteForSoftware(siteId,resourceId);
		// Associated resources are updated recursively with the same new site and the same
		// previousSite that were passed in, not with each one's own previous site.
		List associatedResources = getImmediateAssociatedResources(resourceId,previousSite);
		for(int i=0;i<associatedResources.size();i++){
			Long rId = (Long)associatedResources.get(i);
			handleSiteChange(rId,siteId,previousSite);
		}
	}

	/**
	 * Updates SiteId in ResourceLocation for the resources that are In Store
	 * @param siteId SiteId
	 * @param resIds ResourceIds
	 */
public void updateSiteToInStoreWS(Long siteId,Vector resIds)
		throws Exception {
			
	// filterInStoreResources rewrites the caller's vector in place. It keeps only ids in the In
	// Store state and replaces the String ids with Long ones. Unlike updateSiteToAsset, no CI
	// history or CI site is written here.
	if (resIds != null && resIds.size() > 0) {
		this.filterInStoreResources(resIds);
		for(int i=0;i<resIds.size();i++){
			// after filtering the vector holds Long ids
			Long resourceId = new Long(resIds.get(i).toString());
			Long previousSite = CommonAssetUtil.getInstance().getAssetSiteId(resourceId);
			//resource location update
			handleSiteChange(resourceId,siteId,previousSite);
		}
	}
		
}
	
	/**
	 * remove InUse resources
	 * @param resIds ResourceIds
	 */
	private void removeInUseResources(Vector resIds) throws Exception{
		// Keeps, in place, only the ids not in the In Use state. The vector is cleared and
		// refilled with Long ids in query order, so ids with no Resources row are dropped.
		SelectQuery sql = new SelectQueryImpl(new Table("Resources"));
		sql.addSelectColumn(new Column("Resources","RESOURCEID"));
		Criteria cri = new Criteria(new Column("Resources","RESOURCEID"),resIds.toArray(),QueryConstants.IN);
		cri = cri.and(new Column("Resources","RESOURCESTATEID"),CommonAssetUtil.getInstance().getAssetStateId("In Use"),QueryConstants.NOT_EQUAL);
		sql.setCriteria(cri);
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		resIds.clear();
		if(dObj.containsTable("Resources")){
				Iterator res = dObj.getRows("Resources");
			while (res.hasNext()) {
				Row row = (Row)res.next();
				resIds.add((Long)row.get("RESOURCEID"));
			}
		}
	}
	
	/**
	 * Builds the asset list query. Resources is left-joined to lease, state, vendor, product,
	 * owner, association, site, region and scanned hardware tables, and grouped to one row per
	 * resource.
	 */
	public SelectQueryImpl createDynamicGroupSQL() throws Exception {

		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
		// Adding Joins

		String[] resourceId = { "RESOURCEID" };
		Join join = new Join("Resources", "ResourceLease", resourceId, resourceId, Join.LEFT_JOIN);
		sqImpl.addJoin(join);

		String[] resourceStateId = { "RESOURCESTATEID" };
		Join join_state = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_state);

		String[] vendorId = { "VENDORID" };
		Join join_vendor = new Join("Resources", "VendorDefinition", vendorId, vendorId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_vendor);

		String[] componentId = { "COMPONENTID" };
		Join join_compDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_compDef);

		String[] componentTypeId = { "COMPONENTTYPEID" };
		Join join_compType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_compType);

		Join join_AssetOwner = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_AssetOwner);

		String[] assetOwnerId = { "RESOURCEOWNERID" };
		Join join_AssetToAsset = new Join("ResourceOwner", "ResourceAssociation", assetOwnerId, assetOwnerId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_AssetToAsset);
        
		//getassociatedto
		
		String[] asstToResourceId = { "ASSTTORESOURCEID" };
		// Resources is joined a second time under the alias AssetToAssetResource. This keeps the
		// associated asset's columns apart from the base asset's own Resources columns.
		Join join_Resources = new Join("ResourceAssociation", "Resources", asstToResourceId, resourceId, "ResourceAssociation", "AssetToAssetResource",  Join.LEFT_JOIN);
		sqImpl.addJoin(join_Resources);

		String[] userId = { "USERID" };
		Join join_sdUser = new Join("ResourceOwner", "SDUser", userId, userId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sdUser);
		 

		String[] user_Id = { "USER_ID" };
		// SDUser.USERID matches AaaUser.USER_ID. The allocated user's id and first name are read
		// from AaaUser.
		Join join_aaaUser = new Join("SDUser", "AaaUser", userId,user_Id, Join.LEFT_JOIN);
		sqImpl.addJoin(join_aaaUser);

		String[] deptId = { "DEPTID" };
		Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId, deptId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_dept);
		
		
		String[] siteId = { "SITEID" };

		Join join_resloc = new Join("Resources", "ResourceLocation", resourceId, resourceId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_resloc);

		Join join_site = new Join("ResourceLocation", "SiteDefinition", siteId, siteId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_site);

		String[] orgId = { "ORG_ID" };
		// The site's display name is read from SDOrganization, matched by SITEID equal to ORG_ID.
		Join join_site_name = new Join("SiteDefinition", "SDOrganization", siteId, orgId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_site_name);

		
		//regiondefinition
		String[] regionId = { "REGIONID" };
		Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_region);

		//systeminfo
		String[] workstationId = { "WORKSTATIONID" };
		// SystemInfo rows are keyed by WORKSTATIONID, which holds the resource id. The hardware
		// tables below are joined from SystemInfo.
		Join join_SystemInfo = new Join("Resources", "SystemInfo", resourceId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_SystemInfo);

		//systeminfodomain

		String[] domainId = { "DOMAINID" };
		Join join_SystemInfoDomain = new Join("SystemInfo", "SystemInfoDomain", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_SystemInfoDomain);

		Join join_Domain = new Join("SystemInfoDomain", "DomainInfo", domainId, domainId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_Domain);

		//memoryinfo
		Join join_MemInfo = new Join("SystemInfo", "MemoryInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_MemInfo);

		//osinfo
		Join join_OsInfo = new Join("SystemInfo", "OsInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_OsInfo);


		//ProcessorInfo
		Join join_ProcessorInfo = new Join("SystemInfo", "ProcessorInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_ProcessorInfo);


		//MonitorInfo
		Join join_MonitorInfo = new Join("SystemInfo", "MonitorInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_MonitorInfo);

		//MouseInfo

		Join join_MouseInfo = new Join("SystemInfo", "MouseInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_MouseInfo);

		//KeyboardInfo
		Join join_KeyboardInfo = new Join("SystemInfo", "KeyboardInfo", workstationId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_KeyboardInfo);

		// NetworkInfo is joined straight from Resources on the resource id, not through
		// SystemInfo.
		Join join_networkInfo = new Join("Resources", "NetworkInfo", resourceId, workstationId, Join.LEFT_JOIN);
		sqImpl.addJoin(join_networkInfo);


		//Adding Column
		sqImpl.addSelectColumn(new Column("Resources",  "RESOURCEID","ASSETID"));
		// Only RESOURCEID is grouped, so every other selected column is wrapped in maximum() to be
		// valid under the GROUP BY. Where a one-to-many join yields several rows for a resource,
		// the largest value is kept.
		Column c = new Column("Resources", "CIID", "CI_CIID").maximum();
		c.setColumnAlias("CI_CIID");
		c.setTableAlias("Resources");
		c.setColumnName("CIID");
		sqImpl.addSelectColumn(c);
		c = new Column("Resources", "RESOURCENAME", "AssetName").maximum();
		c.setColumnAlias("AssetName");
		c.setTableAlias("Resources");
		c.setColumnName("RESOURCENAME");
		sqImpl.addSelectColumn(c);
		
		// Sorts on the aggregated asset name, the same column object that was added to the select
		// list.
		SortColumn sc = new SortColumn(c,true);
		sqImpl.addSortColumn(sc);

		// The maximum of the lease's RESOURCEID makes IsLeased non-null only when at least one
		// lease row exists for the resource.
		c = new Column("ResourceLease", "RESOURCEID", "IsLeased").maximum();
		c.setColumnAlias("IsLeased");
		c.setTableAlias("ResourceLease");
		c.setColumnName("RESOURCEID");
		sqImpl.addSelectColumn(c);

		c = new Column("ResourceLease", "ENDTIME", "LeaseEnd").maximum();
		c.setColumnAlias("LeaseEnd");
		c.setTableAlias("ResourceLease");
		c.setColumnName("ENDTIME");
		sqImpl.addSelectColumn(c);

		c = new Column("ComponentDefinition", "COMPONENTNAME", "ProductName").maximum();
		c.setColumnAlias("ProductName");
		c.setTableAlias("ComponentDefinition");
		c.setColumnName("COMPONENTNAME");
		sqImpl.addSelectColumn(c);
		
		//getassociatedto
		c = new Column("AssetToAssetResource", "RESOURCEID", "OwnerResourceId").maximum();
		c.setColumnAlias("OwnerResourceId");
		c.setTableAlias("AssetToAssetResource");
		c.setColumnName("RESOURCEID");
		sqImpl.addSelectColumn(c);

		c = new Column("AssetToAssetResource", "RESOURCENAME", "AssociatedTo").maximum();
		c.setColumnAlias("AssociatedTo");
		c.setTableAlias("AssetToAssetResource");
		c.setColumnName("RESOURCENAME");
		sqImpl.addSelectColumn(c);
		
		
		
		c = new Column("DepartmentDefinition", "DEPTID").maximum();
		c.setColumnAlias("DEPTID");
		c.setTableAlias("DepartmentDefinition");
		c.setColumnName("DEPTID");
		sqImpl.addSelectColumn(c);
		
		c = new Column("DepartmentDefinition", "DEPTNAME", "Department").maximum();
		c.setColumnAlias("Department");
		c.setTableAlias("DepartmentDefinition");
		c.setColumnName("DEPTNAME");
		sqImpl.addSelectColumn(c);
		
		c = Column.getColumn("SDOrganization", "ORG_ID").maximum();
		c.setColumnName("ORG_ID");
		c.setTableAlias("SDOrganization");
		sqImpl.addSelectColumn(c);
		
		c = new Column("SDOrganization", "NAME", "Site").maximum();
		c.setColumnAlias("Site");
		c.setTableAlias("SDOrganization");
		c.setColumnName("NAME");
		sqImpl.addSelectColumn(c);
		
		
		
		
		c = new Column("AaaUser", "USER_ID", "AllocatedTo").maximum();
		c.setColumnAlias("AllocatedTo");
		c.setTableAlias("AaaUser");
		c.setColumnName("USER_ID");
		sqImpl.addSelectColumn(c);

		c = new Column("AaaUser", "FIRST_NAME", "User").maximum();
		c.setColumnAlias("User");
		c.setTableAlias("AaaUser");
		c.setColumnName("FIRST_NAME");
		sqImpl.addSelectColumn(c);

		c = new Column("ResourceState", "DISPLAYSTATE", "AssetState").maximum();
		c.setColumnAlias("AssetState");
		c.setTableAlias("ResourceState");
		c.setColumnName("DISPLAYSTATE");
		sqImpl.addSelectColumn(c);
		
		//componenttype
		c = new Column("ComponentType", "COMPONENTTYPENAME", "ComponentType").maximum();
		c.setColumnAlias("ComponentType");
		c.setTableAlias("ComponentType");
		c.setColumnName("COMPONENTTYPENAME");
		sqImpl.addSelectColumn(c);


		logger.log(Level.FINE,  "Going to add Group by column for Asset id"
			  );
		// Only RESOURCEID is grouped; the initial capacity has no effect on the result.
		List list = new ArrayList(2);
		list.add(new Column("Resources", "RESOURCEID"));
		GroupByClause gbc = new GroupByClause(list);
		sqImpl.setGroupByClause(gbc);
		
		return sqImpl;
	}
	
	/**
	 *  Builds the criteria that leaves out the Assets with the status Expired and Disposed
	 *  @return criteria
	 */
	
	public Criteria getRemovedAssetCriteria() throws Exception{
		Long disposedId = null;
		Long expiredId = null;

		// States are matched by their exact names "Expired" and "Disposed". A state that isn't
		// found leaves its id null inside the NOT_IN list.
		ArrayList list = getInstance().getResourceState();
		CommonListForm f=null;
		for(int i=0; i<list.size(); i++){
			f=(CommonListForm)list.get(i);
			if("Expired".equals(f.getName())){
				expiredId = new Long(f.getId());
			}else if("Disposed".equals(f.getName())){
				disposedId = new Long(f.getId());
			}
		}
		return new Criteria(new Column("Resources", "RESOURCESTATEID"), new Long[] {expiredId, disposedId},  QueryConstants.NOT_IN);
	}
	
	/**
	 * Counts resources whose product type belongs to category IT and resource type Asset. The
	 * equality criteria on the left-joined tables drop resources lacking those rows. The count is
	 * the number of Resources rows loaded into the DataObject.
	 */
	public long getAllWorkstationCount() throws Exception {
		logger.entering("AssetUtil", "getAllWorkstationCount");

		SelectQuery sq = new SelectQueryImpl(new Table("Resources"));

		String ressourceId[] = { "RESOURCEID" };

		String base[] = { "COMPONENTID" };
		String derived[] = { "COMPONENTID" };
		Join j1 = new Join("Resources", "ComponentDefinition", base, derived, Join.LEFT_JOIN);
		sq.addJoin(j1);

		String componentTypeId[] = { "COMPONENTTYPEID" };
		Join j2 = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		String resourceTypeId[] = { "RESOURCETYPEID" };
		Join j3 = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
		sq.addJoin(j3);
		
		String resourceCategoryId[] = { "RESOURCECATEGORYID" };
		Join j4 = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
		sq.addJoin(j4);
		
		Criteria wsCrit = new Criteria(new Column("ResourceCategory","CATEGORY"), "IT", QueryConstants.EQUAL);
		wsCrit = wsCrit.and(new Criteria(new Column("ResourceType","TYPE"), "Asset", QueryConstants.EQUAL));
		sq.setCriteria(wsCrit);
		sq.addSelectColumn(new Column("Resources","*"));
		
		DataObject wsCountDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE,"wsCountDO : {0}",wsCountDO);
		long wsCount = wsCountDO.size("Resources");
		logger.log(Level.FINE,"No. of Workstation in DB : {0}",new Long(wsCount));
		logger.exiting("AssetUtil", "getAllWorkstationCount", new Long(wsCount));

		return wsCount;
	}


	
	
	/**
	 * Returns the input with the names removed whose resource is Expired or Disposed. Names with
	 * no workstation id are kept. When nothing is removed, the same array instance is returned.
	 */
	public String[] filterExpiredDisposedResources(String[] workstations) throws Exception{
		logger.log(Level.FINE,"filterExpiredDisposedResources : {0}",workstations);
		String[] filteredWSStr = workstations;
		Vector wsId = new Vector();
		Vector removeWSId = new Vector();
		StringUtil strutil = new StringUtil();
		for(int j=0;j<workstations.length;j++){
			Long wsId1 = getWorkstationId(workstations[j]);
			if(wsId1 != null){
				boolean isWSInExpiredDisposedState = isWSInExpiredDisposedState(wsId1);
				if(isWSInExpiredDisposedState){		
					filteredWSStr = strutil.removeStrFromArray(filteredWSStr,workstations[j]);
				}
			}	
		}
		logger.log(Level.FINE,"filterExpiredDisposedResources : {0}",filteredWSStr);
		return filteredWSStr;
	}
	
	/**
	 * Rewrites the vector in place like filterInStoreResources, keeping ids that are neither
	 * Expired nor Disposed. Afterward the ids are Long.
	 */
	public void filterExpiredDisposedResourceIds(Vector resIds) throws Exception{
		SelectQuery sql = new SelectQueryImpl(new Table("Resources"));
		sql.addSelectColumn(new Column("Resources","RESOURCEID"));
		Criteria cri = new Criteria(new Column("Resources","RESOURCEID"),resIds.toArray(),QueryConstants.IN);
		cri = cri.and(new Column("Resources","RESOURCESTATEID"),new Object[]{CommonAssetUtil.getInstance().getAssetStateId("Expired"),CommonAssetUtil.getInstance().getAssetStateId("Disposed")},QueryConstants.NOT_IN);
		sql.setCriteria(cri);
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		logger.log(Level.FINE,"Expired Disposed filter DO {0} ",new Object[] {dObj});
		resIds.clear();
		if(dObj.containsTable("Resources")){
				Iterator res = dObj.getRows("Resources");
			while (res.hasNext()) {
				Row row = (Row)res.next();
				resIds.add((Long)row.get("RESOURCEID"));
			}
		}		
	}
	
	/**
	 * Returns false when no Resources row has this id.
	 */
	public boolean isWSInExpiredDisposedState(Long wSId) throws Exception{
		boolean isWSInExpiredDisposedState = false;
		Criteria cri = new Criteria(new Column("Resources","RESOURCEID"),wSId,QueryConstants.EQUAL);
		DataObject dObj = DataAccess.get("Resources",cri);
		if(dObj.containsTable("Resources")){
			Row row = dObj.getFirstRow("Resources");	
			Long resStateId = (Long)row.get("RESOURCESTATEID");
			if(resStateId.equals(CommonAssetUtil.getInstance().getAssetStateId("Expired")) || resStateId.equals(CommonAssetUtil.getInstance().getAssetStateId("Disposed"))){
				isWSInExpiredDisposedState = true;
			}
		}
		return isWSInExpiredDisposedState;
	}
	
	private void filterInStoreResources(Vector resIds) throws Exception{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources","RESOURCEID"));
		Criteria cri = new Criteria(Column.getColumn("Resources","RESOURCEID"),resIds.toArray(),QueryConstants.IN);
		cri = cri.and(Column.getColumn("Resources","RESOURCESTATEID"),CommonAssetUtil.getInstance().getAssetStateId("In Store"),QueryConstants.EQUAL);
		sql.setCriteria(cri);
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		resIds.clear();
		if(dObj.containsTable("Resources")){
				Iterator res = dObj.getRows("Resources");
			while (res.hasNext()) {
				Row row = (Row)res.next();
				resIds.add((Long)row.get("RESOURCEID"));
			}
		}		
	}
	
	/**
	 * Looks up the name for a component type id in the DataObject from getAllComponentTypes.
	 * Returns null when nothing matches, or when any exception is caught and logged.
	 */
	public String getComponentTypeByName(Long componentTypeID) {
		String componentName = null;
		try {
			Criteria c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"),componentTypeID,QueryConstants.EQUAL);
			DataObject componentTypeDo =     getAllComponentTypes();
			 componentName       = (String) componentTypeDo.getValue("ComponentType", "COMPONENTTYPENAME", c);
			 
		} catch (Exception e) {
			logger
					.log(Level.SEVERE,
							"Exception while get FQDN from host name: ");
			e.printStackTrace();
		}

		return componentName;
	}
}

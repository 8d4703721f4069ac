package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

	private static Logger logger;

	/**
	 * Gives a resource a new owner (user and/or department, as numeric strings), sets it to "In
	 * Use" and moves it to assetSite. The same owner and site are then pushed down to every
	 * immediately associated resource.
	 */
	public void handleOwnerChange(Long resourceId, String user,
			String department, String assetSite, boolean isLease,
			Long startTime, Long endTime, Long userId,
			Long previousSite, String changeComment) throws Exception{

		logger.log(Level.INFO, "handleOwnerChange >>> resourceId:"+resourceId+" user:"+user+" department:"+department+"  previousSite:"+previousSite+" assetSite:"+assetSite);

		Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
		Long time = System.currentTimeMillis();

		Long ownerUserId = null;
		Long deptId = null;
		if(user != null)
		{
			// This throws NumberFormatException if user is not a number.
			ownerUserId = new Long(user);
		}
		if(department != null)
		{
			deptId = new Long(department);
		}
		boolean ownerChanged = false;
		if(ownerUserId != null || deptId != null)
		{
			SelectQuery sql=new SelectQueryImpl(Table.getTable("ResourceOwner"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEOWNERID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "USERID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "DEPTID"));
			sql.setCriteria(new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), resourceId ,0));
			DataObject dObject = DataAccess.get(sql);
			// -1 stands for "no owner" so that null values can be compared
			Long newUserId = ((ownerUserId == null) ? (new Long(-1)) : ownerUserId);
			Long newDeptId = ((deptId == null) ? (new Long(-1)) : deptId);
			Long oldUserId = new Long(-1);
			Long oldDeptId = new Long(-1);
			if(dObject.containsTable("ResourceOwner"))
			{
				Row row = dObject.getFirstRow("ResourceOwner");
				oldUserId = ((row.get("USERID")==null) ? (new Long(-1)) : (Long)row.get("USERID"));
				oldDeptId = ((row.get("DEPTID")==null) ? (new Long(-1)) : (Long)row.get("DEPTID"));
			}
			// The owner is compared as a (user, department) pair. Only a change in the pair writes
			// a ResourceOwnerHistory row; the state, owner and location rows are written either
			// way.
			if(!(newUserId.equals(oldUserId) && newDeptId.equals(oldDeptId)))
			{
				ownerChanged = true;
			}
		}
		// The state change is recorded before newDO is built, so its history id can be linked from
		// the owner history row.
		Long stateHistoryId = handleState(resourceId, activeStateId, userId, false, changeComment);

		DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		if(isLease)
		{
			Row rlRow = new Row("ResourceLease");
			rlRow.set("RESOURCEID", resourceId);
			rlRow.set("STARTTIME", startTime);
			rlRow.set("ENDTIME", endTime);

			newDO.addRow(rlRow);
		}
		Row row = new Row("ResourceOwner");
		row.set("RESOURCEID", resourceId);
		row.set("USERID", ownerUserId);
		row.set("DEPTID", deptId);

		newDO.addRow(row);

		Long siteId =  null;
		Long regionId =  null;

		if(ownerChanged)
		{
			Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
			assetOwnerHistoryRow.set("RESOURCEID",resourceId);
			assetOwnerHistoryRow.set("STARTTIME",time);
			assetOwnerHistoryRow.set("STATEHISTORYID", stateHistoryId);
			assetOwnerHistoryRow.set("ISLEASED",new Boolean(isLease));
			assetOwnerHistoryRow.set("TASKUSERID", userId);
			assetOwnerHistoryRow.set("USERID",ownerUserId);
			assetOwnerHistoryRow.set("DEPTID",deptId);
			assetOwnerHistoryRow.set("COMMENTS", changeComment);

			newDO.addRow(assetOwnerHistoryRow);
		}

		Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId,0);
		// The text "null" is treated the same as a missing site. Any other non-numeric text makes
		// new Long throw NumberFormatException.
		Long tmpSite = ((assetSite != null && !assetSite.toString().equals("null")) ? (new Long(assetSite)) : null);
		Long tmpRegion = CommonAssetUtil.getInstance().getRegionID(tmpSite);
		
		updateResourceLocation(newDO, resoLocationCriteria, tmpSite, tmpRegion, resourceId);
		siteId=tmpSite;
		
		Long ciId1 = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
		Long ciId2 = null;
		// A user owner takes precedence over the department when picking the CI to relate to. With
		// neither set, the department lookup runs with a null DEPTID.
		if(ownerUserId != null) {
			ciId2 = CMDBUtil.getInstance().getCIIDForUser(ownerUserId);
		}
		else{
			Criteria deptCr = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0);
			ciId2 = (Long)DBUtilities.getInstance().getResultObject("DepartmentDefinition", deptCr, "CIID");
		}

		Criteria crit = new Criteria(Column.getColumn("CIRelationships", "CIID"), ciId1, 0);
		crit = crit.and(new Criteria(Column.getColumn("CIRelationships", "CIID2"), ciId2, 0));
		// The relationship row for this exact CI pair is removed before addAssetOwnerDetails adds
		// its details into newDO.
		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);

		newDO = CMDBUtil.getInstance().addAssetOwnerDetails(newDO,ciId1,ciId2);
		
		//add the siteId to the CI DataObject
		Criteria ciCri = new Criteria(Column.getColumn("CI", "CIID"), ciId1, 0);
		DataObject ciDO = DataAccess.get("CI", ciCri);
		logger.log(Level.INFO, "CI Details for Site Updation: {0}", new Object[]{ciDO});
		// The CI site is only changed when a CI row exists for the resource.
		if(!ciDO.isEmpty()){
			Row ciRow = ciDO.getFirstRow("CI");
			ciRow.set("SITEID", siteId);
			ciDO.updateRow(ciRow);
			newDO.merge(ciDO);
		}
		// Lease, owner, history, location and CI site changes are written together in this one
		// update.
		ResourcesUtil.getInstance().update(newDO);
		

		// This runs only after the update above, because handleAssociationChange copies the owner
		// from this resource's stored ResourceOwner row. Each associated resource is then given
		// this owner's user and department directly.
		List associatedResources = getImmediateAssociatedResources(resourceId, previousSite);
		for(int i=0;i<associatedResources.size();i++)
		{
			Long rId = (Long)associatedResources.get(i);
			handleAssociationChange(rId,resourceId.toString(),userId,siteId, previousSite, null);

			SelectQuery sql=new SelectQueryImpl(Table.getTable("ResourceOwner"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEOWNERID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "USERID"));
			sql.addSelectColumn(Column.getColumn("ResourceOwner", "DEPTID"));
			sql.setCriteria(new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), rId ,0));
			DataObject dObject = DataAccess.get(sql);
			if(dObject.containsTable("ResourceOwner"))
			{
				Row row1 = dObject.getFirstRow("ResourceOwner");
				row1.set("USERID", ownerUserId);
				row1.set("DEPTID", deptId);
				dObject.updateRow(row1);
			}
			ResourcesUtil.getInstance().update(dObject);
		}
	}
	/**
	 * Updates the resource's location row if there is one, or adds a new one to dObj. Either way
	 * it is saved only when dObj is saved. The software site update runs straight away, not with
	 * dObj.
	 */
	private void updateResourceLocation(DataObject dObj, Criteria resoLocationCriteria, Long siteId, Long regionId, Long resourceId) throws Exception
	{
		DataObject resoLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", resoLocationCriteria);
		if(resoLocationDO.containsTable("ResourceLocation"))
		{
			Row resoLocationRow = resoLocationDO.getFirstRow("ResourceLocation");

			resoLocationRow.set("SITEID", siteId);
			resoLocationRow.set("REGIONID", regionId);
			resoLocationDO.updateRow(resoLocationRow);
			
			dObj.merge(resoLocationDO);
		}
		else{
			Row resoLocationRow = new Row("ResourceLocation");

			resoLocationRow.set("RESOURCEID", resourceId);
			resoLocationRow.set("SITEID", siteId);
			resoLocationRow.set("REGIONID", regionId);
			dObj.addRow(resoLocationRow);
		}
		CMDBUtil.getInstance().updateSiteForSoftware(siteId, resourceId);
	}
	/**
	 * The same as the four-argument form, with an empty probable cause.
	 */
	public void handleSoftwareLicenses(Long resourceId, Long siteId, Long regionId)throws Exception
	{
		handleSoftwareLicenses(resourceId, siteId, regionId, "");
	}
	/**
	 * Finds licences allocated to the workstation, filtered by where each licence is located
	 * compared with siteId, and clears their allocation. probableCause is only passed to the
	 * system log.
	 */
	private void handleSoftwareLicenses(Long resourceId, Long siteId, Long regionId, String probableCause)throws Exception
	{
		//for allocated software licenses
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		sq.addSelectColumn(Column.getColumn("SoftwareInfo" , "*"));
		String[] base = {"LICENSEID"};
		String[] ref = {"RESOURCEID"};
		Join resLocation = new Join ("SoftwareInfo" , "ResourceLocation" , base, ref, 1);
		sq.addJoin(resLocation);
		Criteria c = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), resourceId ,0);
		c = c.and(Column.getColumn("SoftwareInfo", "LICENSEID"), null , 1);

		Criteria locationCr = new Criteria(Column.getColumn("ResourceLocation" , "SITEID"), null , 1);
		locationCr = locationCr.and(new Criteria( Column.getColumn("ResourceLocation" , "SITEID"), siteId , 1));
		c = c.and(locationCr);

		sq.setCriteria(c);

		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		if(dObject.containsTable("SoftwareInfo"))
		{
			ArrayList swLicenseIds= new ArrayList();
			Row row = null;
			Iterator rows = dObject.getRows("SoftwareInfo");
			while(rows.hasNext())
			{
				row = (Row)rows.next();
				swLicenseIds.add(row.get("LICENSEID"));
				// Every deallocation is logged before the licence ids are cleared. If the update
				// below fails, these log entries remain.
				ServiceDeskUtil.getInstance().populateSystemLog("Asset", "Software License", "Software License :"+row.get("LICENSEID")+" is deallocated from workstation : "+resourceId,
								probableCause, 2, 3);
			}

			UpdateQuery uquery = new UpdateQueryImpl("SoftwareInfo");
			// This is reached only when at least one row matched, so the id list is never empty
			// here.
			uquery.setCriteria(new Criteria(Column.getColumn("SoftwareInfo", "LICENSEID"), swLicenseIds.toArray(), 8));
			uquery.setUpdateColumn("LICENSEID", null);
			DataAccess.update(uquery);
		}
	}
	/**
	 * This changes the caller's list: every id returned is removed from swLicenseIds.
	 */
	private ArrayList getResourcesAlreadyHavingSite(ArrayList swLicenseIds)throws Exception
	{
		Criteria c = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), swLicenseIds.toArray() , 8);
		c = c.and(Column.getColumn("ResourceLocation", "RESOURCEID"), null , 1);
		DataObject dObject = DataAccessUtil.getInstance().get("ResourceLocation", c);
		ArrayList added = new ArrayList();
		if(dObject.containsTable("ResourceLocation"))
		{
			Row row = null;
			Object resourceId = null;
			Iterator it = dObject.getRows("ResourceLocation");
			while(it.hasNext())
			{
				row = (Row)it.next();
				resourceId = row.get("RESOURCEID");
				added.add(resourceId);
				swLicenseIds.remove(resourceId);
			}
		}
		return added;


	}


	/**
	 * The asset's current site is passed as both the new and the previous site, so the resource
	 * follows the asset's location.
	 */
	public void handleAssociationChange(Long resourceId, String asset, Long taskUserId)throws Exception
	{
		Long assetId = new Long(asset);
		Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), assetId,0);
		DataObject resoLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", resoLocationCriteria);
		Long assetSiteID = null;
		if(resoLocationDO.containsTable("ResourceLocation"))
		{
			Row siteRow = resoLocationDO.getFirstRow("ResourceLocation");
			assetSiteID = (Long) siteRow.get("SITEID");
		}
		handleAssociationChange(resourceId, asset, taskUserId, assetSiteID, assetSiteID, null);
	}

	/**
	 * Associates resourceId with asset and copies the asset's owner, site and region onto it. It
	 * then recurses into the resources associated with resourceId. The recursion stops only at a
	 * level that returns no resources.
	 */
	public void handleAssociationChange(Long resourceId,String asset,Long taskUserId, Long siteId, Long previousSite, String changeComment)throws Exception
	{
		// The parent is read before any change, so its costs can be recalculated at the end.
		Long parentId = AssetUtil.getInstance().getParentResourceID(resourceId);

		Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
		Long time = System.currentTimeMillis();
		Long assetId = new Long(asset);
		Long userId = null;
		Long deptId = null;
		boolean addAssociationHistory = true;
		Criteria c =  new Criteria(Column.getColumn("ResourceAssociation", "RESOURCEID"), resourceId ,0);
		c = c.and(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), assetId ,0);
		DataObject resAsso = DataAccess.get("ResourceAssociation", c);
		if(resAsso.containsTable("ResourceAssociation")){
			Row resourceOwnerRow = (Row)resAsso.getFirstRow("ResourceAssociation");
			if(resourceOwnerRow !=  null){
				addAssociationHistory = false;
			}
		}
		Long stateHistoryId = handleState(resourceId, activeStateId, taskUserId, false, changeComment);

		DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		c = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), assetId,0);
		DataObject ownerDO = DataAccess.get("ResourceOwner" ,c);
		// If the asset has no owner row, user and department stay null and the resource is saved
		// with no owner.
		if(ownerDO.containsTable("ResourceOwner"))
		{
			Row resourceOwnerRow = (Row)ownerDO.getFirstRow("ResourceOwner");
			userId = (Long) resourceOwnerRow.get("USERID");
			deptId = (Long) resourceOwnerRow.get("DEPTID");
		}
		c = new Criteria(Column.getColumn("ResourceOwner", "RESOURCEID"), resourceId,0);
		ownerDO = DataAccess.get("ResourceOwner" ,c);
		Row row = new Row("ResourceOwner");
		row.set("RESOURCEID", resourceId);
		row.set("USERID", userId);
		row.set("DEPTID", deptId);

		newDO.addRow(row);
		Long ciId1 = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
		Long ciId2 = CMDBUtil.getInstance().getConfigurationItemID(assetId);
		Criteria crit = new Criteria(Column.getColumn("CIRelationships", "CIID"), ciId1, 0);
		crit = crit.and(new Criteria(Column.getColumn("CIRelationships", "CIID2"), ciId2, 0));
		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);

		newDO = CMDBUtil.getInstance().addAssetOwnerDetails(newDO,ciId1,ciId2);

		Row resourceAssociationRow = new Row("ResourceAssociation");
		// This links the association to the owner row added above through its RESOURCEOWNERID.
		resourceAssociationRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
		resourceAssociationRow.set("RESOURCEID", row.get("RESOURCEID"));
		resourceAssociationRow.set("ASSTTORESOURCEID", assetId);

		newDO.addRow(resourceAssociationRow);
		
		Long regionId = null;
		Long assetSiteID = siteId;
		Long assetRegionID = null;
		// Without a site, the region is also stored as null.
		if(siteId != null){
			assetRegionID = CommonAssetUtil.getInstance().getRegionID(siteId);
			regionId = assetRegionID;
		}
		Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), resourceId,0);
		DataObject resoLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", resoLocationCriteria);
		if(resoLocationDO.containsTable("ResourceLocation"))
		{
			Row resoLocationRow = resoLocationDO.getFirstRow("ResourceLocation");

			resoLocationRow.set("SITEID",assetSiteID);
			resoLocationRow.set("REGIONID",assetRegionID);
			resoLocationDO.updateRow(resoLocationRow);
			newDO.merge(resoLocationDO);
		}
		else{
			Row resoLocationRow = new Row("ResourceLocation");

			resoLocationRow.set("RESOURCEID",resourceId);
			resoLocationRow.set("SITEID",assetSiteID);
			resoLocationRow.set("REGIONID",assetRegionID);
			// A newly created location row gets "-" as its location text.
			resoLocationRow.set("LOCATION", "-");
			newDO.addRow(resoLocationRow);
		}
		CMDBUtil.getInstance().updateSiteForSoftware(assetSiteID, resourceId);

		Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
		assetOwnerHistoryRow.set("RESOURCEID",resourceId);
		assetOwnerHistoryRow.set("STARTTIME",time);
		assetOwnerHistoryRow.set("STATEHISTORYID", stateHistoryId);
		assetOwnerHistoryRow.set("TASKUSERID", taskUserId);
		assetOwnerHistoryRow.set("USERID",userId);
		assetOwnerHistoryRow.set("DEPTID",deptId);
		newDO.addRow(assetOwnerHistoryRow);

		Row resoAssoHistoryRow = new Row("ResourceAssociationHistory");
		// This links the association history to the owner history row added above.
		resoAssoHistoryRow.set("RESOURCEOWNERID", assetOwnerHistoryRow.get("RESOURCEOWNERID"));
		resoAssoHistoryRow.set("RESOURCEID", assetOwnerHistoryRow.get("RESOURCEID"));
		resoAssoHistoryRow.set("ASSTTORESOURCEID", assetId);
		resoAssoHistoryRow.set("COMMENTS", changeComment);

		newDO.addRow(resoAssoHistoryRow);

		ResourcesUtil.getInstance().update(newDO);

		// Costs are recalculated after the update so they include the new association.
		AssetCostUtil.getInstance().updateAssetCosts(assetId, true);
		if(parentId != null)
		{
			AssetCostUtil.getInstance().updateAssetCosts(parentId, true);
		}
		
		List associatedResources = getImmediateAssociatedResources(resourceId, previousSite);

		for(int i=0;i<associatedResources.size();i++)
		{
			Long rId = (Long)associatedResources.get(i);
			handleAssociationChange(rId,resourceId.toString(),taskUserId, siteId, previousSite, changeComment);
		}
	}

	/**
	 * The same as the five-argument form, with no change comment.
	 */
	public  Long handleState(Long resourceId, Long currentStateId, Long userId, boolean changeStateForAssociatedResources)throws Exception
	{
		Long stHistoryId = handleState(resourceId, currentStateId, userId, changeStateForAssociatedResources, null);
		return stHistoryId;
	}
}

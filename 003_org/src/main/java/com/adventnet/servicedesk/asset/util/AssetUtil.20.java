package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {
	private static Logger logger;

/*
 *	This method is used to handle the Resource State activities. 
 * 	Note: This method is used to update the new state and state history of the given Resource. It will also validate the current state and associated/connected assets, if applicable. 
 * 
 * @param resourceId		- Id of the Resource for which the state change need to to take place.
 * @param currentStateId	- Id of the State to which the resource has to be moved.
 * @param userId			- User Id of the user who is expected to be stated in the state history
 * @param changeStateForAssociatedResources	- Whether the associated resources are also moved to the In Store state.
 * @param changeComment		- Comment to be specified in the Resource State History table.
 * 
 * @return resourceStateHistoryId		- Returns the Id of the added Resource State History record. 
 * 
 */
 
	public Long handleState(Long resourceId, Long currentStateId, Long userId, boolean changeStateForAssociatedResources, String changeComment) throws Exception {
		Long stHistoryId = null;
		// Used only for the cost update when the previous state was In Use, or In Repair with a
		// parent.
		Long parentId = AssetUtil.getInstance().getParentResourceID(resourceId);
		Criteria criteria = new Criteria(Column.getColumn("ResourceStateHistory","RESOURCEID"),resourceId,0);
		criteria = criteria.and(new Criteria(Column.getColumn("ResourceStateHistory","ENDTIME"),null,0));
		// The open history row is the one with no ENDTIME; its presence picks the branch below.
		DataObject resoStHistoryDO = DataAccessUtil.getInstance().get("ResourceStateHistory",criteria);
		// State ids are looked up by description, so these names must match the ResourceState
		// rows.
		Long inStoreStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");
		Long activeStateId = CommonAssetUtil.getInstance().getAssetStateId("In Use");
		Long inRepairStateId = CommonAssetUtil.getInstance().getAssetStateId("In Repair");
		Long expiredStateId = CommonAssetUtil.getInstance().getAssetStateId("Expired");
		Long disposedStateId = CommonAssetUtil.getInstance().getAssetStateId("Disposed");
		
		//to check if it is IT or Non-IT resource
		boolean isITAsset = false;
		Criteria resCriteria = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, 0);
		DataObject resDO = DataAccessUtil.getInstance().get("Resources", resCriteria);
		if( resDO.containsTable("Resources")) {
			Row resRow = resDO.getFirstRow("Resources");
			Long componentId = (Long)resRow.get("COMPONENTID");
			isITAsset = isITResource(componentId);
		}
		// Read before any state or owner is written in this call.
		List associatedResources = getAssociateAssets(resourceId);
		
		if(resoStHistoryDO.containsTable("ResourceStateHistory")){
			Row stHisRow = resoStHistoryDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long)stHisRow.get("STATEHISTORYID");
			Long prevStateId = (Long)stHisRow.get("RESOURCESTATEID");
			// Every target state except In Repair drops the current assignment.
			if(!currentStateId.equals(inRepairStateId)){
				deAssignResource(resourceId);
			}
			// Expired and Disposed also drop the Runs and Runs On relationships and the software
			// license links.
			if(currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId)){
				removeConnectedAssets(resourceId);
			}
			if(currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId)){
				handleDeallocateSWLicense(resourceId);
			}
			else if(prevStateId.equals(expiredStateId) || prevStateId.equals(disposedStateId)){
				if(isITAsset){
					// Bringing an IT asset back from Expired/Disposed needs a free workstation license
					if(!isLicenseCountAvailable()){
						Long allowedWSCount  = getWorkstationCount();
						ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedWSCount+" Workstations.");
						sde.setErrorCode(18021);
						throw sde;
					}
				}
			}
			// Runs before the same-state return, so costs are recomputed even when the state does
			// not change.
			if(prevStateId.equals(activeStateId) || (prevStateId.equals(inRepairStateId) && parentId != null)){
				AssetCostUtil.getInstance().updateAssetCosts(parentId,true);
			}
			// Same state means no history row is closed or added and the associated resources are
			// not cascaded. The deassign, relationship and license steps above have already run.
			if(prevStateId.equals(currentStateId)){
				return stHistoryId;
			}
			// One timestamp closes the old row and opens the new one, so consecutive history
			// intervals meet exactly.
			Long time = System.currentTimeMillis();
			stHisRow.set("ENDTIME", time);
			resoStHistoryDO.updateRow(stHisRow);
			// The old row is closed in its own update, before the new state and history row are
			// written.
			ResourcesUtil.getInstance().getPersistenceRemote().update(resoStHistoryDO);

			//To update resource state
			Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = DataAccessUtil.getInstance().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			//To add row in ResourceStateHistory
			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("PREVRESOURCESTATEID", prevStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			row.set("COMMENTS", changeComment);
			newDO.addRow(row);
			
			// STATEHISTORYID is read from the returned DataObject because the new row gets its id
			// on write.
			newDO = ResourcesUtil.getInstance().update(newDO);
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long)newRow.get("STATEHISTORYID");
		}
		else{
			// With no open history row the previous state comes from the resource itself. This
			// path has no same-state return and no cost update, and it leaves PREVRESOURCESTATEID
			// unset.
			Criteria crit = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
			DataObject resourceDO = DataAccessUtil.getInstance().get("Resources", crit);
			Long prevStateId = (Long)resourceDO.getFirstValue("Resources", "RESOURCESTATEID");
			if(!currentStateId.equals(inRepairStateId)){
				deAssignResource(resourceId);
			}
			if(currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId)){
				removeConnectedAssets(resourceId);
			}
			if(currentStateId.equals(expiredStateId) || currentStateId.equals(disposedStateId)){
				handleDeallocateSWLicense(resourceId);
			}
			else if(prevStateId.equals(expiredStateId) || prevStateId.equals(disposedStateId)){
				if(isITAsset){
					// Bringing an IT asset back from Expired/Disposed needs a free workstation license
					if(!isLicenseCountAvailable()){
						Long allowedWSCount  = getWorkstationCount();
						ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedWSCount+" Workstations.");
						sde.setErrorCode(18021);
						throw sde;
					}
				}
			}

			Long time = System.currentTimeMillis();			//To update resource state
			Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), resourceId, 0);
			DataObject newDO = DataAccessUtil.getInstance().get("Resources", c);
			Row resourceRow = newDO.getFirstRow("Resources");
			resourceRow.set("RESOURCESTATEID", currentStateId);
			newDO.updateRow(resourceRow);

			//To add row in ResourceStateHistory
			Row row = new Row("ResourceStateHistory");
			row.set("RESOURCEID", resourceId);
			row.set("RESOURCESTATEID", currentStateId);
			row.set("USERID", userId);
			row.set("STARTTIME", time);
			row.set("COMMENTS", changeComment);
			newDO.addRow(row);
			
			newDO = ResourcesUtil.getInstance().update(newDO);
			Row newRow = newDO.getFirstRow("ResourceStateHistory");
			stHistoryId = (Long)newRow.get("STATEHISTORYID");
		}

		if(changeStateForAssociatedResources){
			for (int i = 0; i < associatedResources.size(); i++) {
				Long rId = (Long) associatedResources.get(i);
				// Every associated asset or component goes to In Store whatever the target state,
				// and cascades further because the flag is true. Associations must not form a
				// cycle or this recursion never ends.
				handleState(rId, inStoreStateId, userId, true, changeComment);
			}
			
			// Owner user and department are cleared for associated In Use components, except when
			// moving to In Repair.
			if(!currentStateId.equals(inRepairStateId)){
				List associatedComp = getAssociateCompInUse(resourceId);
				UpdateQuery uquery = new UpdateQueryImpl("ResourceOwner");
				// Comparator 8 with an array matches any of the listed resource ids.
				Criteria compCri = new Criteria( Column.getColumn("ResourceOwner", "RESOURCEID"), associatedComp.toArray(), 8 );
				uquery.setCriteria(compCri);
				uquery.setUpdateColumn("USERID", null);
				uquery.setUpdateColumn("DEPTID", null);
				ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
			}
		}
		return stHistoryId;
	}

	/**
	 * Returns the direct children of resId whose resource type is Asset or Component. Used to
	 * cascade state changes.
	 */
	private List getAssociateAssets(Long resId) throws Exception {
		List associatedResources = new ArrayList();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		String[] resourceId = {"RESOURCEID"};
		Join resJoin = new Join("ResourceAssociation", "Resources", resourceId, resourceId, 1);
		sq.addJoin(resJoin);
		
		String[] compId = {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", compId, compId, 1);
		sq.addJoin(compDefJoin);
		
		String[] compTypeId = {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", compTypeId, compTypeId, 1);
		sq.addJoin(compTypeJoin);
		
		String[] resTypeId = {"RESOURCETYPEID"};
		Join resTypeJoin = new Join("ComponentType", "ResourceType", resTypeId, resTypeId, 1);
		sq.addJoin(resTypeJoin);
		
		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"), resId, 0);
		Criteria resourceTypeCriteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0);
		resourceTypeCriteria = resourceTypeCriteria.or(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Component", 0));
		criteria = criteria.and(resourceTypeCriteria);
		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
		sq.addSelectColumn(Column.getColumn("Resources", "*"));
		sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sq.addSelectColumn(Column.getColumn("ResourceType", "*"));	
		DataObject associatedAssetDO = DataAccessUtil.getInstance().get(sq);
		if(associatedAssetDO.containsTable("ResourceAssociation")){
			Iterator it = associatedAssetDO.getRows("ResourceAssociation");
			while(it.hasNext()){
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}
	
	/**
	 * Like getAssociateAssets, but limited to Component children currently in the In Use state.
	 */
	private List getAssociateCompInUse(Long resId) throws Exception {
		List associatedComp = new ArrayList();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		String[] resourceId = {"RESOURCEID"};
		Join resJoin = new Join("ResourceAssociation", "Resources", resourceId, resourceId, 1);
		sq.addJoin(resJoin);
		
		String[] compId = {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", compId, compId, 1);
		sq.addJoin(compDefJoin);
		
		String[] compTypeId = {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", compTypeId, compTypeId, 1);
		sq.addJoin(compTypeJoin);
		
		String[] resTypeId = {"RESOURCETYPEID"};
		Join resTypeJoin = new Join("ComponentType", "ResourceType", resTypeId, resTypeId, 1);
		sq.addJoin(resTypeJoin);
		
		String[] resState = {"RESOURCESTATEID"};
		Join resStateJoin = new Join("Resources", "ResourceState", resState, resState, 1);
		sq.addJoin(resStateJoin);

		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"), resId, 0);
		criteria = criteria.and(Column.getColumn("ResourceType","TYPE"),"Component",0);
		criteria = criteria.and(Column.getColumn("ResourceState", "STATEDESC"), "In Use", 0);
		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
		sq.addSelectColumn(Column.getColumn("Resources", "*"));
		sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("ComponentType", "*"));
		sq.addSelectColumn(Column.getColumn("ResourceType", "*"));	
		sq.addSelectColumn(Column.getColumn("ResourceState", "*"));
		DataObject associatedAssetDO = DataAccessUtil.getInstance().get(sq);
		if(associatedAssetDO.containsTable("ResourceAssociation")){
			Iterator it = associatedAssetDO.getRows("ResourceAssociation");
			while(it.hasNext()){
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedComp.add(rId);
			}
		}
		return associatedComp;
	}
	
	/*
	 * To dissociate the license from workstation(SOFTWARE INSTALLED FROM ASSET).
	 */
	public void handleDeallocateSWLicense(Long workstationId) throws Exception {
		Criteria criteria = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), workstationId, 0);
		UpdateQuery uquery = null;
		try {
			uquery = new UpdateQueryImpl("SoftwareInfo");
			uquery.setCriteria(criteria);
			uquery.setUpdateColumn("LICENSEID", null);
			ResourcesUtil.getInstance().getPersistenceRemote().update(uquery);
		} catch (Exception e) {
			String message = "Exception while dissociating license from workstation.";
			logger.log(Level.SEVERE,message,e);
		}
	}
	
	
	/**
	 * Deletes the CIRelationships rows matched for this resource's CI, then recomputes its costs.
	 */
	public void removeConnectedAssets(Long resourceId) throws Exception {
		Integer relTId1 = CMDBUtil.getInstance().getInternalRelTypeId("Runs");//No I18N
		Integer relTId2 = CMDBUtil.getInstance().getInternalRelTypeId("Runs On");//No I18N
		Long ciId1 = CMDBUtil.getInstance().getConfigurationItemID(resourceId);
		Criteria criteria = new Criteria(Column.getColumn("CIRelationships", "CIID"), ciId1, 0);//No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("CIRelationships","RELATIONSHIPTYPEID"), relTId1, 1));//No I18N
		criteria = criteria.and(new Criteria(Column.getColumn("CIRelationships","RELATIONSHIPTYPEID"), relTId2, 1));//No I18N
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
		
		AssetCostUtil.getInstance().updateAssetCosts(resourceId,true);
	}

	/**
	 * Collects two levels: direct children, then children of those children. Deeper levels are not
	 * read, and an id can appear twice.
	 */
	public List getAssociatedResources(Long resourceId) throws Exception {
		List associatedResources = new ArrayList();
		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"), resourceId, 0);
		DataObject resourceAssociationDO = DataAccessUtil.getInstance().get("ResourceAssociation",criteria);
		if(resourceAssociationDO.containsTable("ResourceAssociation")){
			Long[] rIdList = new Long[resourceAssociationDO.size("ResourceAssociation")];
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			int count = 0;
			while(it.hasNext()){
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
				rIdList[count] = rId;
				count++;
			}
			if(rIdList.length>0){
				// Comparator 8 matches any of the direct child ids.
				criteria = new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"), rIdList, 8);
				resourceAssociationDO = DataAccessUtil.getInstance().get("ResourceAssociation",criteria);
				if(resourceAssociationDO.containsTable("ResourceAssociation")){
					Iterator resoIt = resourceAssociationDO.getRows("ResourceAssociation");
					while(resoIt.hasNext()){
						Row resourceAssociationRow = (Row) resoIt.next();
						Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
						associatedResources.add(rId);
					}
				}
			}
		}
		return associatedResources;
	}

	public List getImmediateAssociatedResources(Long resourceId) throws Exception{
		Long assetId = new Long(resourceId.longValue());
		Criteria resoLocationCriteria = new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"), assetId, 0);
		DataObject resoLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", resoLocationCriteria);
		// Stays null when the resource has no ResourceLocation row, and null is then passed as the
		// site filter.
		Long assetSiteID = null;
		if (resoLocationDO.containsTable("ResourceLocation")) {
			Row siteRow = resoLocationDO.getFirstRow("ResourceLocation");
			assetSiteID = (Long) siteRow.get("SITEID");
		}
		return getImmediateAssociatedResources(resourceId, assetSiteID);
	}

	/**
	 * Returns direct children of resourceId whose ResourceLocation site equals previousSite.
	 */
	public List getImmediateAssociatedResources(Long resourceId, Long previousSite) throws Exception{
		List associatedResources = new ArrayList();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		sq.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
		String [] base = {"RESOURCEID"};
		String [] ref = {"RESOURCEID"};
		Join resLocation = new Join("ResourceAssociation", "ResourceLocation", base, ref, 1);
		sq.addJoin(resLocation);
		Criteria criteria = new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"), resourceId, 0);
		criteria = criteria.and(new Criteria(Column.getColumn("ResourceLocation","SITEID"), previousSite, 0));
		sq.setCriteria(criteria);
		
		DataObject resourceAssociationDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE, "resourceAssociationDO "+resourceAssociationDO);
		if(resourceAssociationDO.containsTable("ResourceAssociation")){
			Iterator it = resourceAssociationDO.getRows("ResourceAssociation");
			while(it.hasNext()){
				Row resourceAssociationRow = (Row) it.next();
				Long rId = (Long) resourceAssociationRow.get("RESOURCEID");
				associatedResources.add(rId);
			}
		}
		return associatedResources;
	}
	

	/**
	 * Moves the location of resources owned by deptId from oldSiteId to newSiteId, and updates
	 * software site and CI site along with it.
	 */
	public void updateSiteForDepartment(Long deptId, Long oldSiteId, Long newSiteId) throws Exception {
		String[] resourceId = {"RESOURCEID"};
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ResourceOwner"));
		Join join = new Join("ResourceOwner","ResourceLocation", resourceId, resourceId ,1 );
		sqImpl.addJoin(join);
		
		Join join2 = new Join("ResourceOwner","Resources", resourceId, resourceId ,2 );
		sqImpl.addJoin(join2);
		
		String[] ciId = {"CIID"};
		Join join3 = new Join("Resources","CI", ciId, ciId ,2 );
		sqImpl.addJoin(join3);
		
		Criteria criteria = new Criteria(Column.getColumn("ResourceOwner","DEPTID"), deptId, 0);
		sqImpl.setCriteria(criteria);
		sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEOWNERID"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceOwner", "RESOURCEID"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceLocation", "RESOURCEID"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID"));
		sqImpl.addSelectColumn(Column.getColumn("ResourceLocation", "REGIONID"));
		sqImpl.addSelectColumn(Column.getColumn("CI", "CIID"));
		sqImpl.addSelectColumn(Column.getColumn("CI", "SITEID"));
		
		DataObject resourceOwnerDO = DataAccessUtil.getInstance().get(sqImpl);

		Long regionId = CommonAssetUtil.getInstance().getRegionID(newSiteId);
		
		// Filters the loaded rows to those still at the old site. Rows already elsewhere keep
		// their site.
		criteria = new Criteria(Column.getColumn("ResourceLocation","SITEID"), oldSiteId, 0);
		
		// A change counts when both sites are set, newSiteId is positive and they differ, or when
		// exactly one side is null. With old 3 and new 5 rows move; with 3 and 3 nothing moves;
		// with null and 5 rows move without the positive check.
		if ((newSiteId != null && newSiteId>0 && newSiteId != null && oldSiteId != null && !newSiteId.equals(oldSiteId)) || (oldSiteId == null && newSiteId != null) || ((oldSiteId != null && newSiteId == null))) { //if there is change in site
			// When location rows exist, only those at the old site are moved. Otherwise every
			// owned resource gets a new ResourceLocation row at the new site.
			if(resourceOwnerDO.containsTable("ResourceLocation")){
				Iterator it = resourceOwnerDO.getRows("ResourceLocation",criteria);
				while(it.hasNext())
				{
					Row resourceLocRow = (Row) it.next();
					Long resId = (Long) resourceLocRow.get("RESOURCEID");
					resourceLocRow.set("SITEID", newSiteId);
					resourceLocRow.set("REGIONID", regionId);
					resourceOwnerDO.updateRow(resourceLocRow);
					CMDBUtil.getInstance().updateSiteForSoftware(newSiteId, resId);
				}
			}
			else
			{
				Iterator it = resourceOwnerDO.getRows("ResourceOwner");
				while(it.hasNext())
				{
					Row resourceOwnerRow = (Row) it.next();
					Row resourceLocRow = new Row("ResourceLocation");
					Long resId = (Long) resourceOwnerRow.get("RESOURCEID");
					resourceLocRow.set("RESOURCEID", resId);		
					resourceLocRow.set("SITEID", newSiteId);
					resourceLocRow.set("REGIONID", regionId);
					resourceOwnerDO.addRow(resourceLocRow);
					CMDBUtil.getInstance().updateSiteForSoftware(newSiteId, resId);
				}
			}
			
			// The CI rows use the same old-site criteria as the location rows.
			Iterator itr = resourceOwnerDO.getRows("CI",criteria);
			Row cirown = null;
			while(itr.hasNext()){
				cirown =(Row)itr.next();
				cirown.set("SITEID", newSiteId);
				resourceOwnerDO.updateRow(cirown);
			}
		}
		// Runs even when the site did not change, persisting the DataObject as loaded.
		ResourcesUtil.getInstance().getPersistenceRemote().update(resourceOwnerDO);
	}
}

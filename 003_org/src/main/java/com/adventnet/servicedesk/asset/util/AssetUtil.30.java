package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DeleteUtil;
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

public class AssetUtil
{

    private static Logger logger;
    
    // Merges a purchase-order resource into an asset resource and then removes the merged-away records.
    public void reconcile(long rID1, long rID2, String assetType) throws Exception
	{
	    try
		{
			// Everything up to the commit runs in one user transaction, so a failure at any step
			// rolls back all earlier writes in the catch block.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			
			long parentID=0;
			long childID=0;
			boolean isR1FromPO = false;
			boolean isR2FromPO = false;
			
			//Identify parent child
			Criteria c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), new Long(rID1), 0);
			// A non-null PURCHASELOTID marks a resource created from a purchase order. Such a
			// resource is the one merged away, and it is called the child.
			Object obj = DBUtilities.getInstance().getResultObject("Resources", c, "PURCHASELOTID");
			
			if(obj != null)
			{
				isR1FromPO = true;
			}
			
			c = new Criteria(Column.getColumn("Resources", "RESOURCEID"), new Long(rID2), 0);
			obj = DBUtilities.getInstance().getResultObject("Resources", c, "PURCHASELOTID");
			
			if(obj != null)
			{
				isR2FromPO = true;
			}
			
			// Two purchase-order resources cannot be reconciled. If neither came from a purchase
			// order, the larger ID is kept as parent: rID1=15 and rID2=9 give parent 15 and child
			// 9.
			if(isR1FromPO && isR2FromPO)
			{
				throw new Exception("ae.asset.reconcile.bothPOerror");
			}
			else if(isR1FromPO && !isR2FromPO)
			{
				parentID=rID2;
				childID=rID1;
			}
			else if(!isR1FromPO && isR2FromPO)
			{
				parentID=rID1;
				childID=rID2;
			}
			else if(rID1 > rID2)
			{
				parentID=rID1;
				childID=rID2;
			}
			else
			{
				parentID=rID2;
				childID=rID1;
			}
			
			boolean changeResToPOResState=false;
			boolean isParentAssetAssociated=false;
			boolean isChildAssetAlsoAssociated = false;
			Long associatedAssetId = null;
			
			//Check whether other assets are associated to the parent
			SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
			String[] resId = {"RESOURCEID"};
			Join resJoin = new Join("ResourceAssociation","Resources",resId,resId,1);
			sq.addJoin(resJoin);
			String[] compId = {"COMPONENTID"};
			Join comJoin = new Join("Resources","ComponentDefinition",compId,compId,1);
			sq.addJoin(comJoin);
			String[] compTypeId = {"COMPONENTTYPEID"};
			Join comTypeJoin = new Join("ComponentDefinition","ComponentType",compTypeId,compTypeId,1);
			sq.addJoin(comTypeJoin);			
			String[] resTypeId = {"RESOURCETYPEID"};
			Join resTypeJoin = new Join("ComponentType","ResourceType",resTypeId,resTypeId,1);	
			sq.addJoin(resTypeJoin);		
			sq.addSelectColumn(Column.getColumn("ResourceAssociation","*"));
			
			
			c = new Criteria(Column.getColumn("ResourceAssociation", "ASSTTORESOURCEID"), Long.valueOf(parentID), 0);
			c = c.and(Column.getColumn("ResourceType", "TYPE"), "Asset", 0);
			sq.setCriteria(c);
			DataObject dataObj = DataAccessUtil.getInstance().get(sq);
			
			// Records whether any resource of type Asset is associated to the parent. Together
			// with isChildAssetAlsoAssociated, this decides whether ownership moves across.
			if(dataObj.containsTable("ResourceAssociation"))
			{
				isParentAssetAssociated = true;
			}
			
			// poDataObj always holds the child's data and assetDataObj the parent's, even when
			// neither resource came from a purchase order.
			DataObject poDataObj = getResourcesData(childID,assetType);
			DataObject assetDataObj = getResourcesData(parentID,assetType);
			
			
			String[] tableArray = {"NetworkInfo"};
			DataObject poNWDataObject = getHWInfo(tableArray,childID);
			DataObject assetNWDataObject = getHWInfo(tableArray,parentID);
			
			poDataObj.merge(poNWDataObject);
			assetDataObj.merge(assetNWDataObject);
			
			// The child is itself associated to another asset. That asset's ID is kept so its
			// costs can be recalculated after the commit.
			if(poDataObj.containsTable("ResourceAssociation") && poDataObj.getFirstValue("ResourceAssociation", "RESOURCEID") != null)
			{
				associatedAssetId = getInstance().getParentResourceID(childID);
				isChildAssetAlsoAssociated = true;
			}
			
			//Workstation entries are purged at a later stage
			//Just synchronize the entries in the assetDataObj and poDataObj here
			
			//Merge CMDB details of both CIs into the resource objects
			Long childCIID = (Long) DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), Long.valueOf(childID), 0), "CIID");
			Long parentCIID = (Long) DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), Long.valueOf(parentID), 0), "CIID");
			Long childCITypeID = (Long) DBUtilities.getInstance().getResultObject("CI", new Criteria(Column.getColumn("CI", "CIID"), childCIID, 0), "CITYPEID");
			Long parentCITypeID = (Long) DBUtilities.getInstance().getResultObject("CI", new Criteria(Column.getColumn("CI", "CIID"), parentCIID, 0), "CITYPEID");

			DataObject childDaob = CMDBUtil.getInstance().getCITypeAttrDOFromCache(childCITypeID);
			DataObject parentDaob = CMDBUtil.getInstance().getCITypeAttrDOFromCache(parentCITypeID);

			SelectQuery childSql = CMDBUtil.getInstance().getCIDetailsSelectQueryForDiscovery(childCIID, childDaob);
			SelectQuery parentSql = CMDBUtil.getInstance().getCIDetailsSelectQueryForDiscovery(parentCIID, parentDaob);
			
			String[] ci_id = {"CIID"};
			// InstanceAttributes is joined only onto the child's query. Its rows are copied to the
			// parent later, with CIID rewritten to the parent's CI.
			Join instanceAttrJoin = new Join("CI","InstanceAttributes",ci_id,ci_id,1);
			childSql.addJoin(instanceAttrJoin);
			childSql.addSelectColumn(Column.getColumn("InstanceAttributes", "*"));
			
			childDaob = DataAccessUtil.getInstance().get(childSql);
			parentDaob = DataAccessUtil.getInstance().get(parentSql);
			
			logger.log(Level.INFO,"childDaob :"+childDaob);
			logger.log(Level.INFO,"parentDaob :"+parentDaob);
			
			poDataObj.merge(childDaob);
			assetDataObj.merge(parentDaob);
			
			logger.log(Level.INFO,"poDataObj :"+poDataObj);
			logger.log(Level.INFO,"assetDataObj :"+assetDataObj);
			//Merge parent asset and child NON-NULL values
			List assetTableNames = assetDataObj.getTableNames();
			Iterator assetTables = assetTableNames.iterator();
			while(assetTables.hasNext())
			{
				String tableName = (String) assetTables.next();
				if(tableName.equals("ResourceOwner") && assetDataObj.containsTable("ResourceOwner"))
				{
					//Don't update if resource owner exists in the asset
					continue;
				}
				if(tableName.equals("SoftwareInfo")) {
					continue;
				}
				if(!poDataObj.containsTable(tableName))
					continue;
				
				int assRowCount = assetDataObj.size(tableName);
				int poRowCount = poDataObj.size(tableName);
				
				// Gaps are filled only when both sides have the same number of rows, and rows are
				// paired in iteration order. A parent value counts as empty when it is null, "-"
				// or "". The child's value is used only if it is none of these, so real parent
				// data is never overwritten.
				if(assRowCount == poRowCount)
				{
					Iterator assRows = assetDataObj.getRows(tableName);
					Iterator poRows = poDataObj.getRows(tableName);
					
					while(assRows.hasNext())
					{
						Row assRow = (Row) assRows.next();
						Row poRow = (Row) poRows.next();
						List cols = assRow.getColumns();
						
						for(int k=0;k<cols.size();k++)
						{
							String colName = (String) cols.get(k);
							
							Object assValue = assRow.getOriginalValue(colName);
							Object poValue = poRow.getOriginalValue(colName);
							
							if(assValue == null || ("-").equals(assValue) || ("").equals(assValue)) //"-" means no data is available
							{
								if(poValue != null && !("-").equals(poValue) && !("").equals(poValue)) {
									assRow.set(colName,poValue);
									assetDataObj.updateRow(assRow);
								}
							}
						}
					}
				}
			}
			
			
				//i. From PO (dataObject) get ATTACHMENTID from ResourceAttachment table
				//ii. Add new rows to AssetdataObject ResourceAttachment and populate with ATTACHMENTID from PO
				//iii. At end of reconcile, remove the old ResourceAttachment entries of these ATTACHMENTIDs
			
			//Merge physical asset and PO related data structures
			Iterator poTables = poDataObj.getTableNames().iterator();
			List attachmentIds = new ArrayList();
			List childCITables = childDaob.getTableNames();
			List parentCITables = parentDaob.getTableNames();
			while(poTables.hasNext())
			{
				String tableName = (String) poTables.next();
				if(tableName.equals("AssetRI"))
				{
					continue;	//AssetRI is not included
				}
				// When both resources are associated, the child's ResourceOwner and
				// ResourceAssociation rows are not copied, so the parent keeps its own ownership.
				if(isParentAssetAssociated && isChildAssetAlsoAssociated) {
					//As both the assets are associated, we wont shift the association from the asset that is reconciled later
					if(tableName.equals("ResourceOwner") || tableName.equals("ResourceAssociation")) {
						continue;
					}
				}
				// Tables that appear only in the child's CI type details have no counterpart on
				// the parent's CI type, so they are dropped. InstanceAttributes is the exception.
				if(childCITables.contains(tableName) && !parentCITables.contains(tableName) && !"InstanceAttributes".equalsIgnoreCase(tableName)) {
					continue;
				}
				if(tableName.equals("ResourceAttachment"))
				{
					// Attachment rows are re-pointed to the parent. Their IDs are collected so the
					// child's old entries can be removed after the moves.
					Iterator attachmentRowsInPO = poDataObj.getRows(tableName);
					while(attachmentRowsInPO.hasNext()){
						Row attachmentRow = (Row)attachmentRowsInPO.next();
						Long attachmentId = (Long)(attachmentRow.get("ATTACHMENTID"));
						attachmentRow.set("RESOURCEID",new Long(parentID));
						assetDataObj.addRow(attachmentRow);
						attachmentIds.add(attachmentId);
					}
				}
				else if(tableName.equals("StaticGroup")){
					if(!poDataObj.containsTable("StaticGroup")) {
						continue;
					}
					Iterator it = poDataObj.getRows("StaticGroup");
					while(it.hasNext()){
						Row poRow = (Row) it.next();
						// Each child group is added to the parent only if the parent is not
						// already in that group, which avoids duplicate memberships.
						Row assetStRow = new Row("StaticGroup");
						assetStRow.set("GROUPID", poRow.get("GROUPID"));
						assetStRow.set("RESOURCEID", new Long(parentID));
						if(assetDataObj.findRow(assetStRow)==null){
							assetDataObj.addRow(assetStRow);
						}
					}
					continue;
				}
				//Residual- merge cost table if different factors. Can't choose between factors which to include in case of match
				else if(tableName.equals("ResourceCost"))
				{
					Iterator costRowsInPO = poDataObj.getRows(tableName);
					while(costRowsInPO.hasNext())
					{
						Row costRow = (Row) costRowsInPO.next();
						Long childCostFactorID = (Long)costRow.get("RESOURCECOSTFACTORID");
						String childCostFactor = CommonAssetUtil.getInstance().getCostFactor(childCostFactorID);
						// Cost factors other than Purchase Cost are always copied to the parent.
						if(!"Purchase Cost".equals(childCostFactor)) {	// Other factors
							Row resourceCostRow = new Row("ResourceCost");
							resourceCostRow.set("RESOURCEID",new Long(parentID));
							resourceCostRow.set("RESOURCECOSTFACTORID",costRow.get("RESOURCECOSTFACTORID"));
							resourceCostRow.set("COST",costRow.get("COST"));
							resourceCostRow.set("DATE",costRow.get("DATE"));
							resourceCostRow.set("DESCRIPTION",costRow.get("DESCRIPTION"));
							assetDataObj.addRow(resourceCostRow);
						} else {	// Purchase forwarded Cost
							//Purchase Cost factor from parent always wins
							if(assetDataObj.containsTable("ResourceCost")) {
								Row assetCostRow = assetDataObj.getFirstRow("ResourceCost");
								Long parentCostFactorID = (Long)assetCostRow.get("RESOURCECOSTFACTORID");
								Double purchaseCost = (Double)assetCostRow.get("COST");
								String parentCostFactor = CommonAssetUtil.getInstance().getCostFactor(parentCostFactorID);
								if ("Purchase Cost".equals(parentCostFactor) && (purchaseCost == null || purchaseCost.doubleValue()==0.0)) {
								//if purchase cost added to parent but cost is set as empty value
									Row resourceCostRow = new Row("ResourceCost");
									resourceCostRow.set("RESOURCEID",new Long(parentID));
									resourceCostRow.set("RESOURCECOSTFACTORID",costRow.get("RESOURCECOSTFACTORID"));
									resourceCostRow.set("COST",costRow.get("COST"));
									resourceCostRow.set("DATE",costRow.get("DATE"));
									resourceCostRow.set("DESCRIPTION",costRow.get("DESCRIPTION"));
									assetDataObj.addRow(resourceCostRow);
								}
							} else {
								Row resourceCostRow = new Row("ResourceCost");
								resourceCostRow.set("RESOURCEID",new Long(parentID));
								resourceCostRow.set("RESOURCECOSTFACTORID",costRow.get("RESOURCECOSTFACTORID"));
								resourceCostRow.set("COST",costRow.get("COST"));
								resourceCostRow.set("DATE",costRow.get("DATE"));
								resourceCostRow.set("DESCRIPTION",costRow.get("DESCRIPTION"));
								assetDataObj.addRow(resourceCostRow);
							}
						}
					}
				}
				else if(!assetTableNames.contains(tableName))	// Add new records to assetDataObj from PO dataObject
				{
					Long ownerCI = null;
					Iterator poRows = poDataObj.getRows(tableName);
					while(poRows.hasNext())
					{
						Row poRow = (Row) poRows.next();
					
						List primaryKeys = poRow.getPKColumns();
						
						Row newRow = new Row(tableName);
						
						if("ResourceAssociation".equals(tableName) || "ResourceOwner".equals(tableName))
						{
							// An owner the parent already has blocks both the child's owner and
							// the child's association rows.
							if(assetDataObj.containsTable("ResourceOwner"))	//if resource owner exists in the asset
							{
								continue;
							}
						}
						
						// Copying the child's owner means the parent also takes the child's
						// resource state (see below). The owner's CIID comes from the user, the
						// department or, failing both, the resource the child is associated to.
						if(tableName.equals("ResourceOwner")) {
							changeResToPOResState = true;
							if(poRow.get("USERID")!=null) {	//User type
								ownerCI = (Long) DBUtilities.getInstance().getResultObject("SDUser",new Criteria(Column.getColumn("SDUser","USERID"),poRow.get("USERID"),0),"CIID");
							} else if(poRow.get("DEPTID")!=null) {	// Department type
								ownerCI = (Long) DBUtilities.getInstance().getResultObject("DepartmentDefinition",new Criteria(Column.getColumn("DepartmentDefinition","DEPTID"),poRow.get("DEPTID"),0),"CIID");
							} else {	// Resource type
								Row resourceAssociation = poDataObj.getFirstRow("ResourceAssociation");
								ownerCI = (Long) DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources","RESOURCEID"),resourceAssociation.get("ASSTTORESOURCEID"),0),"CIID");
							}
						}
						
						List cols = poRow.getColumns();
						for(int k=0;k<cols.size();k++)
						{
							String colName = (String) cols.get(k);
							
							if(primaryKeys.contains(colName))
							{
								//Only the resource and workstation keys are carried over from the primary key columns
								if(!colName.equals("RESOURCEID") && !colName.equals("WORKSTATIONID"))
								{
									continue;
								}
							}
							// Instead of reusing the child's relationship, this creates a new Uses
							// / Used by pair between the parent CI and the owner's CI, plus a
							// hierarchy row linking the two. The new row points at the Uses side.
							if("CIRELATIONSHIPID".equals(colName)) {
								Row rela1 = new Row("CIRelationships");
								rela1.set("CIID", parentCIID);
								rela1.set("CIID2", ownerCI);
								rela1.set("RELATIONSHIPTYPEID", CMDBUtil.getInstance().getInternalRelTypeId("Uses"));
								assetDataObj.addRow(rela1);
								
								Row rela2 = new Row("CIRelationships");
								rela2.set("CIID", ownerCI);
								rela2.set("CIID2", parentCIID);
								rela2.set("RELATIONSHIPTYPEID", CMDBUtil.getInstance().getInternalRelTypeId("Used by"));
								assetDataObj.addRow(rela2);
								
								Row relaHierarchy = new Row("CIRelationshipsHierarchy");
								relaHierarchy.set("CIRELATIONSHIPID", rela1.get("CIRELATIONSHIPID"));
								relaHierarchy.set("CIRELATIONSHIPID2", rela2.get("CIRELATIONSHIPID"));
								assetDataObj.addRow(relaHierarchy);
								
								newRow.set("CIRELATIONSHIPID", rela1.get("CIRELATIONSHIPID"));
							} else if(!colName.equals("RESOURCEID") && !colName.equals("WORKSTATIONID")) {
								// InstanceAttributes rows must belong to the parent's CI, not the
								// child's.
								if(colName.equals("CIID") && tableName.equals("InstanceAttributes")) {
									newRow.set(colName, parentCIID);
								} else {
									Object poObjValue = poRow.get(colName);
									if(poObjValue != null) {
									newRow.set(colName, poRow.get(colName));
									}
								}
							} else {
								newRow.set(colName, new Long(parentID));
							}
						}
						assetDataObj.addRow(newRow);
					}
				}
				if(tableName.equals("StaticGroup")){
					Row stgrpRow = assetDataObj.getFirstRow("StaticGroup");
					stgrpRow.set("GROUPID",poDataObj.getFirstValue("StaticGroup","GROUPID"));
					assetDataObj.updateRow(stgrpRow);
				}
			}
			
			// With the child's owner, the parent also takes the child's resource state. The
			// parent's association row is re-linked to the owner row now held in assetDataObj.
			if(changeResToPOResState)
			{
				Row resStateRow = assetDataObj.getFirstRow("Resources");
					
				resStateRow.set("RESOURCESTATEID",poDataObj.getFirstValue("Resources", "RESOURCESTATEID"));
				
				assetDataObj.updateRow(resStateRow);
				if(assetDataObj.containsTable("ResourceAssociation")){
					Row resourceAssociation = assetDataObj.getFirstRow("ResourceAssociation");
					resourceAssociation.set("RESOURCEOWNERID",assetDataObj.getFirstValue("ResourceOwner","RESOURCEOWNERID"));
					assetDataObj.updateRow(resourceAssociation);
				}
			}
			//Depreciation related ResourceDepreciation update
			DataObject depDOForParentId = new DepreciationUtil().getResourceDepreciationInfo(parentID);
			assetDataObj.merge(depDOForParentId);
			DataObject depDOForChildId = new DepreciationUtil().getResourceDepreciationInfo(childID);
			poDataObj.merge(depDOForChildId);
			
			// Both flags are unboxed below, so both resources must have a non-null
			// ISDEPRECIATIONCONFIGURED.
			Boolean isDepreciationConfiguredForParent = (Boolean) assetDataObj.getFirstValue("Resources", "ISDEPRECIATIONCONFIGURED");
			Boolean isDepreciationConfiguredForChild = (Boolean) poDataObj.getFirstValue("Resources", "ISDEPRECIATIONCONFIGURED");
			// Depreciation changes only when the parent has none configured and the child has. The
			// child's DEPRECIATIONID is copied if it has one. Otherwise the parent is flagged as
			// configured, but only if both resources share a COMPONENTID.
			if(!isDepreciationConfiguredForParent && isDepreciationConfiguredForChild) {
				if(poDataObj.containsTable("ResourceDepreciation")) {
					Row resDep = new Row("ResourceDepreciation");
					resDep.set("RESOURCEID", parentID);
					resDep.set("DEPRECIATIONID", poDataObj.getFirstValue("ResourceDepreciation", "DEPRECIATIONID"));
					assetDataObj.addRow(resDep);
				} else {
					Long childCompId = (Long) poDataObj.getFirstValue("Resources", "COMPONENTID");
					Long parentCompId = (Long) assetDataObj.getFirstValue("Resources", "COMPONENTID");
					if(parentCompId.equals(childCompId)){
						Row resConfDep = assetDataObj.getFirstRow("Resources");
						resConfDep.set("ISDEPRECIATIONCONFIGURED", true);
						assetDataObj.updateRow(resConfDep);
					}
				}
			}
			
			//Need to delete before update
			String []deleteBeforeUpdate = {"LastAuditInfo"};

			for(int i=0, size = deleteBeforeUpdate.length; i < size; i++)
			{
				// The child's LastAuditInfo rows are deleted directly, before the parent is
				// written.
				Criteria delCri = new Criteria(new Column(deleteBeforeUpdate[i],"WORKSTATIONID"), Long.valueOf(childID), 0);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(delCri);
			}

			// Removing the moved attachments' old entries from ResourceAttachment
			if (attachmentIds.size() > 0) 
			{
				Criteria attachmentDelCri = new Criteria(
						new Column("ResourceAttachment",
								"ATTACHMENTID"),
						attachmentIds.toArray(), 8);
				DeleteUtil.executeDelete("ResourceAttachment",
						attachmentDelCri);
			}
			// The child's VM host and VM info rows are moved only if the parent has none of its
			// own.
			if(!assetDataObj.containsTable("VMHosts") && poDataObj.containsTable("VMHosts")) {
				Row vmHostsRow = poDataObj.getRow("VMHosts");
				assetDataObj.addRow(vmHostsRow);
			}
			
			if(!assetDataObj.containsTable("VMInfo") && poDataObj.containsTable("VMInfo"))
			{
				Iterator<Row> vmRows = poDataObj.getRows("VMInfo");
				while(vmRows.hasNext())
				{
					assetDataObj.addRow(vmRows.next());
				}
			}
			
			logger.log(Level.INFO,"Finale assetDataObj to reconcile:"+assetDataObj);
			
			// The main write. Every merged row goes into the database in a single update of the
			// parent's data.
			ResourcesUtil.getInstance().getPersistenceRemote().update(assetDataObj);

			
			String []history_tables = {"ResourceStateHistory", "ResourceOwnerHistory","ResourceAssociationHistory"};
			
			DataObject poHistDataObj = getResourceOwnerHistory(childID);
			DataObject assetHistDataObj = getResourceOwnerHistory(parentID);
			// The parent's open state history row (null ENDTIME) is closed at the current time.
			// The child's history added below then supplies the current state.
			if(changeResToPOResState)	//If po comes with Resource owner, close the asset's current state history.
			{
				Criteria stateHistoryCR = new Criteria(Column.getColumn("ResourceStateHistory","ENDTIME"),null,0);	//get null end time record - Current State
				Iterator poRows = assetHistDataObj.getRows("ResourceStateHistory",stateHistoryCR);
				if(poRows.hasNext())
				{
					Row assetRow = (Row)poRows.next();
					assetRow.set("ENDTIME",System.currentTimeMillis());
					assetHistDataObj.updateRow(assetRow);
				}
			}
			
			for(int i=0;i<history_tables.length;i++)
			{
				String tableName = history_tables[i];
				
				// A history table already loaded with the parent's resource data is not copied
				// again.
				if(assetTableNames.contains(tableName))
					continue;
				
				if(!poHistDataObj.containsTable(tableName))
					continue;
				
				Iterator poRows = poHistDataObj.getRows(tableName);
				// Only ResourceStateHistory rows are copied from this loop. ResourceOwnerHistory
				// rows move only through the state rows they belong to.
				if(tableName.equals("ResourceStateHistory"))
				{
					if(!changeResToPOResState) // Only the closed states are moved when the state is not taken over from the child
					{
						Criteria stateHistoryCR = new Criteria(Column.getColumn("ResourceStateHistory","ENDTIME"),null,1);	
						poRows = poHistDataObj.getRows(tableName,stateHistoryCR);
					}
					
					while(poRows.hasNext())
					{
						Row poRow = (Row) poRows.next();
					
						Row stateRow = new Row("ResourceStateHistory");
						Long oldStateHistID = (Long)poRow.get("STATEHISTORYID");
						stateRow.set("RESOURCEID",new Long(parentID));
						stateRow.set("RESOURCESTATEID",poRow.get("RESOURCESTATEID"));
						stateRow.set("PREVRESOURCESTATEID",poRow.get("PREVRESOURCESTATEID"));
						stateRow.set("STARTTIME",poRow.get("STARTTIME"));
						stateRow.set("ENDTIME",poRow.get("ENDTIME"));
						stateRow.set("USERID",poRow.get("USERID"));
						assetHistDataObj.addRow(stateRow);
						
						//ResourceOwnerHistory must be added for it.
						Criteria crit = new Criteria(Column.getColumn("ResourceOwnerHistory","STATEHISTORYID"),oldStateHistID,0);
						
						Iterator ownerHistRows = poHistDataObj.getRows("ResourceOwnerHistory",crit);
						while(ownerHistRows.hasNext())
						{
							Row ownHistRow = (Row) ownerHistRows.next();
							Row nRow = new Row("ResourceOwnerHistory");
							
							nRow.set("RESOURCEID",new Long(parentID));
							nRow.set("STATEHISTORYID",stateRow.get("STATEHISTORYID"));
							nRow.set("STARTTIME",ownHistRow.get("STARTTIME"));
							nRow.set("ENDTIME",ownHistRow.get("ENDTIME"));
							nRow.set("TASKUSERID",ownHistRow.get("TASKUSERID"));
							nRow.set("ISLEASED",ownHistRow.get("ISLEASED"));
							nRow.set("USERID",ownHistRow.get("USERID"));
							nRow.set("DEPTID",ownHistRow.get("DEPTID"));
							assetHistDataObj.addRow(nRow);
						}
					}
				}
			}
			ResourcesUtil.getInstance().getPersistenceRemote().update(assetHistDataObj);
			
			// The child CI's history is moved onto the parent CI before deleteWorkstation is
			// called with the child's CIID.
			CMDBUtil.getInstance().changeCIHisInfoToAnotherCI(parentCIID, childCIID);
			String workstationList[] = new String[1];
			workstationList[0] = childCIID+"";
			deleteWorkstation(workstationList);
			
			updateCIRelationships(parentCIID, childCIID, childCITypeID, parentCITypeID);
			// These tables are updated only when ServiceDeskUtil reports that this is not an asset
			// build.
			if(!ServiceDeskUtil.getInstance().isAssetBuild()) {
				updateSDPTables(new Long(parentID), new Long(childID));
				updateWorkOrderTablesOnReconcile(parentCIID, childCIID);
			}
			
			// After the merge, depreciation is recalculated for the parent whenever the child had
			// depreciation configured.
			if(isDepreciationConfiguredForChild) {
				//Recalculate depreciation for the merged asset
				new DepreciationUtil().depreciationCalculation(Long.valueOf(parentID));
			}
			ResourcesUtil.getInstance().getUserTransaction().commit();
			
			// These steps run after the commit. Their changes are not part of the transaction,
			// although a failure here still reaches the catch block.
			removeEntryFromPOConflictWS(rID1, rID2);
			if(associatedAssetId != null) {
				AssetCostUtil.getInstance().updateAssetCosts(associatedAssetId, true);
			}
			AssetCostUtil.getInstance().updateAssetCosts(parentID, true);
		}
		catch(Exception e)
		{
			// Any failure rolls back the transaction and rethrows the original exception to the
			// caller.
			rollback();
			e.printStackTrace();
			throw e;
		}
	}
}

package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helpers for merging a child user into a parent user across user, CI and asset tables.
 */
public class UserMergeUtil {

    private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());
    /**
     * Used only when isAssetBuild is false.
     */
    private static AeSdpBridgeInterface userMergeServicedeskUtil;

    /**
     * Fills empty parent attributes in Requester and People from the child's values, and saves
     * them in one update after all columns are processed. Returns null on success, and also when
     * either user has no People and Requester data. Returns a status and message map only when a
     * CI id is missing or an exception is caught.
     */
    private HashMap mergeRequesterAdditionalAttributes(Long parentId,Long childId, DataObject ciHistoryDO){
        HashMap resultMap = new HashMap();
        try {
            Long parentCiId = CMDBUtil.getInstance().getCIIDForUser(parentId);
            Long childCiId = CMDBUtil.getInstance().getCIIDForUser(childId);
            if(parentCiId == null || childCiId == null){
                logger.log(Level.SEVERE, "Ciid not found user pair : [{0}, {1}]",
                        new Object[]{parentId, childId});
                resultMap.put("status", "failure");
                resultMap.put("message", "Ciid not found user pair : [" + parentId + ", " + childId + "]");
                return resultMap;
            }
            String [] tablesToUpdate = new String[] {"Requester","People"};

            SelectQuery addAttrSq = new SelectQueryImpl(Table.getTable("People"));
            addAttrSq.addJoin(new Join("People", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, 2));
            addAttrSq.addSelectColumn(Column.getColumn("People", "*"));
            addAttrSq.addSelectColumn(Column.getColumn("Requester", "*"));

            Criteria addAttrCr = new Criteria(Column.getColumn("People", "CIID"), parentCiId, 0);
            addAttrSq.setCriteria(addAttrCr);
            DataObject parentAddAttrDO = DataAccessUtil.getInstance().get(addAttrSq);
            
            // The same query is reused with only the criteria replaced, so both fetches select
            // identical columns.
            addAttrCr = new Criteria(Column.getColumn("People", "CIID"), childCiId, 0);
            addAttrSq.setCriteria(addAttrCr);
            DataObject childAddAttrDO = DataAccessUtil.getInstance().get(addAttrSq);
            
            // A missing row on either side skips the merge without reporting failure.
            if(parentAddAttrDO.isEmpty() || childAddAttrDO.isEmpty()){
                return null;
            }
            for(int i=0; i<tablesToUpdate.length; i++){
                String tableName = tablesToUpdate[i];
                ArrayList columnsToUpdate = getAdditionalColumn(tablesToUpdate[i]);
                if(columnsToUpdate != null){
                    for(int j=0 ; j<columnsToUpdate.size() ; j++){
                        String columnName = (String)columnsToUpdate.get(j);
                        parentAddAttrDO = updateRequesterAttribute(parentAddAttrDO, childAddAttrDO, tableName, columnName, null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                    }
                }else{
                    logger.log(Level.INFO,"No additional attributes present to update in table : {0}", tableName);
                }
            }
            ResourcesUtil.getInstance().getPersistenceLite().update(parentAddAttrDO);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to merge requester additional field : {0}", e.getMessage() );
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            resultMap.put("status", "failure");
            resultMap.put("message", "Exception while trying to merge requester additional field : " + e.getMessage());
            return resultMap;
        }
        return null;
    }

    private void preprocessorForUserMerge(Long parentId, Long childId) throws Exception {
        try {
            // Runs in its own transaction. Any failure rolls back and is rethrown to the caller.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            Criteria parentCr = new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), parentId, 0);
            Criteria childCr = new Criteria(Column.getColumn("POApproverDetails", "APPROVER"), childId, 0);
            Criteria childApprovalCr = new Criteria(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"), childId, 0);

            SelectQuery sq = new SelectQueryImpl(Table.getTable("POApproverDetails"));
            Join join = new Join("POApproverDetails", "PurchaseApprovalDetails",
                new String[]{"APPROVER"}, new String[]{"APPROVERID"}, 1);
            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn("POApproverDetails", "*"));
            sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVALID"));
            sq.addSelectColumn(Column.getColumn("PurchaseApprovalDetails", "APPROVERID"));
            // Works on a copy, so childCr stays a single-user criterion for the row lookup below.
            Criteria cr = (Criteria) childCr.clone();
            cr = cr.or(parentCr);

            sq.setCriteria(cr);

            DataObject dob = DataAccessUtil.getInstance().get(sq);
            Row parentRow = dob.getRow("POApproverDetails", parentCr);
            Row childRow = dob.getRow("POApproverDetails", childCr);
            Row childApprovalRow = dob.getRow("PurchaseApprovalDetails", childApprovalCr);
            // When the child is an approver with approval entries and the parent is not an
            // approver, the child's approver row is copied to the parent with its status set to
            // false. POApproverDetails.APPROVER is in the AaaUser exclude list, so the child's row
            // is not carried over otherwise. If the parent already has a row, nothing is added.
            if (childRow != null && childApprovalRow != null && parentRow == null) {
                parentRow = (Row) childRow.clone();
                parentRow.set("APPROVER", parentId);
                parentRow.set("APPROVERSTATUS", false);

                DataObject dobw = new WritableDataObject();
                dobw.addRow(parentRow);
                ResourcesUtil.getInstance().getPersistenceLite().add(dobw);
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
            logger.log(Level.INFO, "PreProcessing for ({0}, {1}) completed successfully.",
                    new Object[]{parentId, childId});
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while preprocessing for ({0}, {1}).",
                    new Object[]{parentId, childId});
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
    }

    private void deleteOrphanEntriesForRequester(Long userId) throws Exception{
        // Insertion order fixes the order in which tables are deleted from.
        LinkedHashMap toDeleteMap = new LinkedHashMap();
        toDeleteMap.put("PurchaseApprovalDetails", "APPROVERID");
        Iterator itr  = toDeleteMap.keySet().iterator();
        while(itr.hasNext()){
            String tableName = (String)itr.next();
            String columnName = (String)toDeleteMap.get(tableName);
            Criteria delCriteria = new Criteria(Column.getColumn(tableName, columnName), userId, 0);
            ResourcesUtil.getInstance().getPersistenceLite().delete(delCriteria);
        }
        // Further cleanup happens only outside asset builds.
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            userMergeServicedeskUtil.deleteOrphanEntriesForRequester(userId);
        }
    }

    /**
     * CI relationships are handled for every build. The delegate's extra handling runs only
     * outside asset builds.
     */
    private void handleSpecialCasesForUserMerge(Long parentId, Long childId) throws Exception {
        logger.log(Level.INFO, "Special Case Handling begins for (parent, child) : ({0}, {1})",
                new Object[]{parentId, childId});

        // Both CI ids are looked up here and passed on without a null check.
        handleCiRelationshipsMerge(parentId, CMDBUtil.getInstance().getCIIDForUser(parentId), childId, CMDBUtil.getInstance().getCIIDForUser(childId));
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            userMergeServicedeskUtil.handleSpecialCasesForUserMerge(parentId, childId);
        }

        logger.log(Level.INFO, "Special Case Handling ends for (parent, child) : ({0}, {1})",
                new Object[]{parentId, childId});
    }

    private void handleCiRelationshipsMerge(Long parentId, Long parentCiId, Long childId, Long childCiId) throws Exception {
        //CIRelationship Special Handling

        Criteria excludeParentCr = new Criteria(Column.getColumn("CIRelationships", "CIID2"), parentCiId, 1);
        handleCombinedUniqueKeyColumnMerge_Size2("CIRelationships", "CIID", "CIID2", parentCiId, childCiId, excludeParentCr);

        excludeParentCr = new Criteria(Column.getColumn("CIRelationships", "CIID"), parentCiId, 1);
        handleCombinedUniqueKeyColumnMerge_Size2("CIRelationships", "CIID2", "CIID", parentCiId, childCiId, excludeParentCr);

        //Transfer asset ownership from the child user to the parent user.
        swapAssetOwnershipHandler(parentId, parentCiId, childId, childCiId);

        //updating resource owner table
        updateTables_SingleColumn("ResourceOwner", "USERID", parentId, childId, false);
    }

    /**
     * Returns null rather than an empty list when the user owns no resources, so callers must test
     * for both.
     */
    public ArrayList getAssetCiidsOwnedByUser(Long userId) throws Exception{
        ArrayList assetCiidList = null;
        SelectQuery assetCiidQuery = new SelectQueryImpl(Table.getTable("Resources"));
        Join assetCiidJoin = new Join("Resources", "ResourceOwner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1);
        assetCiidQuery.addJoin(assetCiidJoin);
        assetCiidQuery.addSelectColumn(Column.getColumn("Resources", "CIID"));
        assetCiidQuery.setCriteria(new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId, 0));
        assetCiidQuery.setRange(new Range(1,0));

        CVTableModelImpl assetModel = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(assetCiidQuery);
        if((assetModel != null) && (assetModel.getRowCount() > 0)){
            assetCiidList = new ArrayList();
            for(int i=0; i<assetModel.getRowCount(); i++){
                Long currentCiid = (Long)assetModel.getValueAt(i, 0);
                assetCiidList.add(currentCiid);
            }
        }
        return assetCiidList;
    }

    private void swapAssetOwnershipHandler(Long parentId, Long parentCiId, Long childId, Long childCiId) throws Exception{
        ArrayList assetCiidsList = getAssetCiidsOwnedByUser(childId);
        if((assetCiidsList == null) || (assetCiidsList.size() == 0)){
            logger.log(Level.INFO, "No assets owned by child user {0}.", childId);
            return;
        }
        Long [] assetCiidsOwnedByChildUser = (Long[])assetCiidsList.toArray(new Long[0]);

        logger.log(Level.FINE, "Assets' ciids owned by child : {0}", new Object[]{assetCiidsList});

//Swap Asset Ownership in CIRelationships Table
//Calling the function with parent and child CIIDs to swap asset ownership
        swapAssetOwnership("CIID", "CIID2", parentCiId, childCiId, assetCiidsOwnedByChildUser);

//Calling the function again with the asset and user columns interchanged
        swapAssetOwnership("CIID2", "CIID", parentCiId, childCiId, assetCiidsOwnedByChildUser);

        logger.log(Level.INFO, "Asset Ownership transfer from user {0} to user {1} completed.", new Object[]{childId, parentId});
    }
    
    /**
     * Swaps which of the two users relates to each asset, for the assets the child owns, but only
     * where both users already relate to the same asset. The user side is rewritten in three
     * persisted steps. The asset's own CIID serves as a temporary placeholder, so no two rows hold
     * the same asset and user pair between steps. Example: parent 10, child 20, asset 50 with rows
     * (50,10) and (50,20). The child row becomes (50,50), the parent row becomes (50,20), then
     * (50,50) becomes (50,10).
     */
    private void swapAssetOwnership(String assetColumnName, String userColumnName, Long parentId, Long childId, Long [] assetCiidsOwnedByChildUser) throws Exception{
        Long[] userIds = {parentId, childId};
        boolean isUpdated = false;
        Criteria assetCriteria = new Criteria(Column.getColumn("CIRelationships", assetColumnName), assetCiidsOwnedByChildUser, 8);
        try {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("CIRelationships"));
            Criteria cr = new Criteria(Column.getColumn("CIRelationships", userColumnName), userIds, 8);
            cr = cr.and(assetCriteria);
            sq.setCriteria(cr);
            
            sq.addSelectColumn(Column.getColumn("CIRelationships", "CIRELATIONSHIPID"));
            sq.addSelectColumn(Column.getColumn("CIRelationships", assetColumnName));
            sq.addSelectColumn(Column.getColumn("CIRelationships", userColumnName));

            DataObject assetDO = DataAccessUtil.getInstance().get(sq);

            //Criteria's to fetch row for parent/child ciids with a specific asset.
            Criteria parentUserCriteria = new Criteria(Column.getColumn("CIRelationships", userColumnName), parentId, 0);
            Criteria childUserCriteria = new Criteria(Column.getColumn("CIRelationships", userColumnName), childId, 0);
            ArrayList toSwapAssetCiidList = new ArrayList();
            Iterator rowIterator;

            //looping through all assets owned by child
            for(Long assetCiid : assetCiidsOwnedByChildUser){
                Criteria currentAssetCriteria = new Criteria(Column.getColumn("CIRelationships", assetColumnName), assetCiid, 0);
                Row parentRow = assetDO.getRow("CIRelationships", parentUserCriteria.and(currentAssetCriteria));
                Row childRow = assetDO.getRow("CIRelationships", childUserCriteria.and(currentAssetCriteria));

                if(childRow != null && parentRow != null){
                    //child has relation previously with the asset.
                    //To be Swapped with parent; the asset's own ciid is a temporary placeholder.

                    toSwapAssetCiidList.add(assetCiid);
                    // Step one parks the child row on the placeholder, so the parent row can take
                    // the child's id next without repeating a pair.
                    childRow.set(userColumnName, assetCiid);
                    assetDO.updateRow(childRow);
                    if(!isUpdated){
                        isUpdated = true;
                    }
                }
            }
            //Update only if even a single match found.
            if(isUpdated){
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);
                // Step two limits itself to the parent rows for the swapped assets. Parent rows
                // for other assets keep the parent id.
                Criteria tempCr = new Criteria(Column.getColumn("CIRelationships", userColumnName), parentId, 0);
                tempCr = tempCr.and(new Criteria(Column.getColumn("CIRelationships", assetColumnName), (Long[]) toSwapAssetCiidList.toArray(new Long[0]), 8));
                rowIterator = assetDO.getRows("CIRelationships", tempCr);
                while(rowIterator.hasNext()){
                    Row currentRow = (Row) rowIterator.next();
                    currentRow.set(userColumnName, childId);
                    assetDO.updateRow(currentRow);
                }
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);

                //rows holding the temporary placeholder now move to the parent
                rowIterator = assetDO.getRows("CIRelationships", new Criteria(Column.getColumn("CIRelationships", assetColumnName), Column.getColumn("CIRelationships", userColumnName), 0));
                while(rowIterator.hasNext()){
                    Row currentRow = (Row) rowIterator.next();
                    currentRow.set(userColumnName, parentId);
                    assetDO.updateRow(currentRow);
                }
                ResourcesUtil.getInstance().getPersistenceLite().update(assetDO);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to transfer asset ownership from user {0} to user {1} : {2}",
                    new Object[]{childId, parentId, e.fillInStackTrace()});
            throw e;
        }
    }

    /**
     * Only the first row of the list-view query is used. Returns null when no table model comes
     * back. The isParent entry labels the map as Parent or Child.
     */
    private HashMap getUserPropertiesHashMap(Long userId, boolean isParent, boolean isGDPRCompliance) throws Exception{
        Criteria cr = new Criteria(Column.getColumn("SDUser", "CIID"), new Long[]{userId}, 8);
        SelectQuery sq = getUserMergeListViewQuery(cr);
        sq.setRange(new Range(1,1));
        CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(sq);
        if(model!=null){
        HashMap dataMap = convertJSONToHashMap(constructUserDataJSON((HashMap) model.getRow(0L), false, isGDPRCompliance));
            if(isParent){
                    dataMap.put("isParent", "Parent");
            }else{
                dataMap.put("isParent", "Child");
            }
            return dataMap;
        }
        return null;
    } 
	
    private HashMap getExcludeColumnAndDependants(String baseTable){
        HashMap excludeColumnAndDependants = new HashMap();
        ArrayList<String> tempList = new ArrayList();
        // baseTable must not be null. Only AaaUser has dependants, and any other name yields an
        // empty map.
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            tempList.add("TECHNICIANID");
            excludeColumnAndDependants.put("HelpDeskCrew", tempList);
        }
        return excludeColumnAndDependants;
    }
	
    /**
     * Gives, per table, the columns that refer to the base table but are left out of the generic
     * merge. Only AaaUser and CI have entries, and any other name yields an empty map.
     */
    private HashMap getExcludeColumns(String baseTable) throws Exception{
        HashMap excludeColumns = new HashMap();
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            ArrayList<String> tempList= new ArrayList();

            tempList.add("USERID");
            excludeColumns.put("SDUser", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaUserStatus", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaLogin", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("RememberMeDetails", tempList);

            tempList= new ArrayList();
            tempList.add("USER_ID");
            excludeColumns.put("AaaUserContactInfo", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("UserDepartment", tempList);

            tempList= new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("UserSiteMapping", tempList);

            tempList = new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("RequesterEMailIDs", tempList);
            
            tempList = new ArrayList();
            tempList.add("APPROVER");
            excludeColumns.put("POApproverDetails", tempList);
            
            tempList = new ArrayList();
            tempList.add("USERID");
            excludeColumns.put("ResourceOwner", tempList);
			
            if (!ServiceDeskUtil.getInstance().isAssetBuild()){
                // putAll replaces any entry for the same table set above. A table is therefore
                // excluded with the delegate's column list alone.
                excludeColumns.putAll(userMergeServicedeskUtil.getExcludeColumns(baseTable));
            }

        }else if(!"".equals(baseTable) && baseTable.equals("CI")){
            ArrayList<String> tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("SDUser", tempList);

            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("CIHistory", tempList);

            tempList = new ArrayList();
            tempList.add("CIID");
            tempList.add("CIID2");
            // Both CIRelationships columns are excluded because handleCiRelationshipsMerge moves
            // them itself.
            excludeColumns.put("CIRelationships", tempList);
            
            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("Requester", tempList);
            
            tempList = new ArrayList();
            tempList.add("CIID");
            excludeColumns.put("People", tempList);
        }
        return excludeColumns;
    }
    
    /**
     * Only AaaUser has append columns. Outside asset builds, the delegate's entries replace any
     * with the same table name.
     */
    private HashMap getAppendColumns(String baseTable) throws Exception{
        HashMap appendColumns = new HashMap();
        ArrayList<String> tempList= new ArrayList();
        if(!"".equals(baseTable) && baseTable.equals("AaaUser")){
            tempList.add("REPORTINGTO");
            appendColumns.put("SDUser", tempList);
            
            tempList= new ArrayList();
            tempList.add("OPERATIONOWNERID");
            appendColumns.put("POHistory", tempList);
			
            if (!ServiceDeskUtil.getInstance().isAssetBuild()){
                appendColumns.putAll(userMergeServicedeskUtil.getAppendColumns(baseTable));
            }
        }
        return appendColumns;
    }

    /**
     * The exclusions are applied while the related tables are gathered, and the append columns are
     * added only afterwards.
     */
    private LinkedHashMap getTableColumnForUserMerge(String parentTableName, String parentColumnName) throws Exception {
        HashMap excludeColumnAndDependants = getExcludeColumnAndDependants(parentTableName);
        HashMap excludeColumns = getExcludeColumns(parentTableName);
        HashMap appendColumns = getAppendColumns(parentTableName);
        LinkedHashMap relatedTablesMap = getRelatedTables(parentTableName, parentColumnName, excludeColumnAndDependants, excludeColumns);
        relatedTablesMap = appendTableColumns(relatedTablesMap, appendColumns);
        logger.log(Level.INFO, "Dependency map for tableName: {0}, columnName : {1} >> {2}", new Object[]{parentTableName, parentColumnName, relatedTablesMap});
        return relatedTablesMap;
    }
}

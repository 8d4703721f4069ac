package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {

    private DBUtilities dbUtils;
    private static java.util.logging.Logger logger;
    //set once the undiscovered domains have been cleaned up
    public static boolean isDomainDeleted = false;

    public void deleteDomainInfo() throws Exception {
        logger.log(Level.INFO, "inside FDAssetUtil deleteDomainInfo()........isDomainDeleted : {0}", isDomainDeleted);
        try {
            if (isDomainDeleted == false) {
                Criteria c1 = null;
                DataObject dO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo", c1);
                logger.log(Level.INFO, "dO1::::{0}", dO1);
                if (dO1.containsTable("DomainInfo")) {
                    DataObject dOLogin = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainLoginInfo", c1);
                    Long[] idArray;
                    Criteria cnot = null;
                    if (dO1.containsTable("DomainLoginInfo")) {
                        Iterator domLognIter1 = dO1.getRows("DomainLoginInfo");
                        idArray = new Long[dOLogin.size("DomainLoginInfo")];
                        int i = 0;
                        while (domLognIter1.hasNext()) {
                            Row row = (Row) domLognIter1.next();
                            Long domainID = (Long) row.get("DOMAINID");
                            idArray[i] = domainID;
                            i = i + 1;
                        }
                        // Only built when DomainLoginInfo rows exist; the array is sized from
                        // dOLogin's row count and filled from dO1's rows.
                        cnot = new Criteria(new Column("DomainInfo", "DOMAINID"), idArray, 9, false);
                    }
                    // Set before the delete runs, and again in the catch, so the cleanup is tried
                    // at most once per class load even when it fails; the flag is static and
                    // shared by every instance.
                    isDomainDeleted = true;
                    Criteria c = new Criteria(new Column("DomainInfo", "DISCOVERYSTATUS"), "UNDISCOVERED", 2, false);
                    // Without DomainLoginInfo rows, the delete uses the DISCOVERYSTATUS criterion
                    // alone.
                    c = cnot != null ? c.and(cnot) : c;
                    logger.log(Level.INFO, "crit for deleting Domains  c:{0}", c);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
                }
            }
        } catch (Exception e) {
            isDomainDeleted = true;
            e.printStackTrace();
        }
    }

    /**
     * A null or non-numeric id stops the loop at that point; deletes already done for earlier ids
     * are kept.
     */
    public void deletelandlordTenant(String[] landlordIds) throws Exception {
        try {
            String landlordId;
            long lId;
            Criteria c1;
            for (int i = 0; i < landlordIds.length; i++) {

                landlordId = landlordIds[i];
                lId = Long.parseLong(landlordId.trim());
                logger.log(Level.INFO, "lId:::::::::{0}", lId);
                c1 = new Criteria(new Column("LandlordTenantInfo", "ID"), lId, 0);
                logger.log(Level.INFO, "c1:::::::::{0}", c1);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                // The landlord id is reused as ORG_ID for the three organisation tables.
                c1 = new Criteria(new Column("AaaOrganization", "ORG_ID"), lId, 0);
                logger.log(Level.INFO, "c1:::::::::{0}", c1);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                c1 = new Criteria(new Column("AaaOrgPostalAddr", "ORG_ID"), lId, 0);
                logger.log(Level.INFO, "c1:::::::::{0}", c1);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                c1 = new Criteria(new Column("AaaOrgContactInfo", "ORG_ID"), lId, 0);
                logger.log(Level.INFO, "c1:::::::::{0}", c1);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
            }
        } catch (Exception e) {
            // Exceptions are only logged, so callers never see a failure.
            logger.log(Level.SEVERE, " Exception while trying to delete lt {0}", e);
        }
    }

    /**
     * Returns an empty table if the lookup fails; otherwise maps WTID to WTNAME for ACTIVE trades.
     */
    public Hashtable getAllWorkTrades() throws Exception {
        Hashtable wtHash = new Hashtable<>();
        try {
            Criteria c1 = new Criteria(new Column("WorkTradeDefinition", "STATUS"), "ACTIVE", 0);
            wtHash = dbUtils.getKeyValueListAsHashtable("WorkTradeDefinition", c1, "WTID", "WTNAME");
            logger.log(Level.INFO, "c1 :{0}  wtHash : {1} ", new Object[]{c1, wtHash});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wtHash;
    }

    /**
     * Any exception, including one from a nested call, is logged and not rethrown, so a failure
     * partway leaves earlier writes in place.
     */
    public void handleAssociationChange(Long resourceId, String asset, Long taskUserId, Long compcount) throws Exception {

        try {
            Long activeStateId = AssetUtil.getInstance().getAssetStateId("In Use");
            Long stateHistoryId = AssetUtil.getInstance().handleState(resourceId, activeStateId, taskUserId, false);
            System.out.println("resourceIdddddddddddddd " + resourceId);
            DataObject newDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Long time = Long.valueOf(System.currentTimeMillis());
            // asset must be a numeric string; otherwise NumberFormatException ends up in the catch
            // below.
            Long assetId = new Long(asset);
            Long userId = null;
            Long deptId = null;
            Criteria c = new Criteria(new Column("ResourceOwner", "RESOURCEID"), assetId, 0);
            DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceOwner", c);
            // The new owner rows copy the asset's user and department; with no ResourceOwner row
            // both stay null.
            if (ownerDO.containsTable("ResourceOwner")) {
                Row resourceOwnerRow = ownerDO.getFirstRow("ResourceOwner");
                userId = (Long) resourceOwnerRow.get("USERID");
                deptId = (Long) resourceOwnerRow.get("DEPTID");
            }

            Row row = new Row("ResourceOwner");
            row.set("RESOURCEID", resourceId);
            row.set("USERID", userId);
            row.set("DEPTID", deptId);
            newDO.addRow(row);
            Row resourceAssociationRow = new Row("ResourceAssociation");
            // Read only after the owner row is added to newDO, so the association carries whatever
            // RESOURCEOWNERID the data object holds for that row.
            resourceAssociationRow.set("RESOURCEOWNERID", row.get("RESOURCEOWNERID"));
            resourceAssociationRow.set("RESOURCEID", row.get("RESOURCEID"));
            resourceAssociationRow.set("ASSTTORESOURCEID", assetId);
            resourceAssociationRow.set("ASSETCOUNT", compcount);
            newDO.addRow(resourceAssociationRow);
            Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
            assetOwnerHistoryRow.set("RESOURCEID", resourceId);
            assetOwnerHistoryRow.set("STARTTIME", time);
            assetOwnerHistoryRow.set("STATEHISTORYID", stateHistoryId);
            assetOwnerHistoryRow.set("TASKUSERID", taskUserId);
            assetOwnerHistoryRow.set("USERID", userId);
            assetOwnerHistoryRow.set("DEPTID", deptId);
            newDO.addRow(assetOwnerHistoryRow);
            Row resoAssoHistoryRow = new Row("ResourceAssociationHistory");
            // Same ordering as the ResourceAssociation row: the ids come from the history row
            // already added to newDO.
            resoAssoHistoryRow.set("RESOURCEOWNERID", assetOwnerHistoryRow.get("RESOURCEOWNERID"));
            resoAssoHistoryRow.set("RESOURCEID", assetOwnerHistoryRow.get("RESOURCEID"));
            resoAssoHistoryRow.set("ASSTTORESOURCEID", assetId);
            newDO.addRow(resoAssoHistoryRow);
            // All four rows are written in a single add call.
            ResourcesUtil.getInstance().getPersistenceRemote().add(newDO);
            List associatedResources = AssetUtil.getInstance().getImmediateAssociatedResources(resourceId);

            // resources attached to this one follow it recursively
            for (int i = 0; i < associatedResources.size(); i++) {
                Long rId = (Long) associatedResources.get(i);
                // Nested resources are re-associated to resourceId with a count of 0. The
                // association graph must be acyclic, or this recursion never ends.
                handleAssociationChange(rId, resourceId.toString(), taskUserId, new Long(0));
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception Occured while assigning Comp to Asset ::{0}", e);
        }
    }

}

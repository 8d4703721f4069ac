/*
 * Handles the buttons of the asset list view: new asset, add to group and delete. They are checked
 * in that order, and the first two return at once, so a request that sets more than one is handled
 * by the earliest. Grouping adds one StaticGroup row for each selected asset. Deleting removes the
 * checked assets, through their CI ids where a CI exists and by direct Resources deletion
 * otherwise, then recomputes compliance for the software those assets held. Database errors during
 * delete become a localized message with the stored error text when it can be found. Every path
 * except new asset returns to assetListView.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetListViewAction extends Action {

    private Logger logger = Logger.getLogger(AssetListViewAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        System.out.println("Invokedddddddddd AssetListViewAction");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString(
                "sdp.header.inventory"));
        AssetListViewForm f = (AssetListViewForm)form;
        logger.log(Level.INFO, "Form passed is : {0}", f);
        System.out.println("getdeleteeeeeeee " + f.getDelete());
        request.setAttribute("searchModule", "Asset");

        // The flag is cleared before forwarding, so the form does not carry it further.
        if (f.getNewAsset() != null) {
            f.setNewAsset(null);
            return mapping.findForward("newAssetForm");
        }
        // A non-numeric group id or any failure while inserting ends in the catch, which shows the
        // generic refer-to-log message.
        if (f.getAddToGroup() != null) {
            try {
                String groupId = f.getGroup();
                handleGrouping(new Long(groupId), f);
                AssetUtil.addSuccessMessage(request, "Asset added to group successfully");
                return mapping.findForward("assetListView");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while adding assets to group.", e);
                AssetUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString(
                        "sdp.inventory.assetListAction.referLogMsg"));
                return mapping.findForward("assetListView");
            }
        }

        System.out.println("getdeleteeeeeeee " + f.getDelete());
        if (f.getDelete() != null) {
            try {
                // The flag is cleared before the work starts, so it stays cleared even when the
                // delete fails.
                f.setDelete(null);
                handleDelete(f);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString(
                        "sdp.inventory.assetListAction.assetsDeleted");
                AssetUtil.addSuccessMessage(request, msg);
            } catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode() + "");
                try {
                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
                    logger.log(Level.SEVERE, "Error row : {0}", errorRow);
                    String message = null;

                    if (errorRow != null) {
                        String errorStr = (String)errorRow.get("ERRORSTRING");
                        message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
                                "sdp.inventory.assetListAction.deletException");
                        message += errorRow.get("ERRORMESSAGE");
                        logger.log(Level.SEVERE, message, dae);
                        AssetUtil.addFailureMessage(request, message);

                    } else {
                        message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
                                "sdp.inventory.assetListAction.deletException");
                        logger.log(Level.SEVERE, message, dae);
                        AssetUtil.addFailureMessage(request, message);
                    }
                } catch (Exception innerE) {
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString(
                            "sdp.inventory.assetListAction.deletException");
                    logger.log(Level.SEVERE, message, innerE);
                    AssetUtil.addFailureMessage(request, message);
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while deleting assets.", e);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString(
                        "sdp.inventory.assetListAction.referLogMsg");
                AssetUtil.addFailureMessage(request, msg);
            }
        }
        // Reached after any delete outcome and when no button was set.
        return mapping.findForward("assetListView");
    }

    /**
     * Every checkbox value must parse as a long; one bad value throws before anything is deleted
     * and surfaces as the generic failure message.
     */
    private void handleDelete(AssetListViewForm f) throws Exception {

        String[] selectedList = f.getCheckbox();
        System.out.println("assets to be deleted " + selectedList);
        if (selectedList != null && selectedList.length != 0) {
            System.out.println("assets to be deleted " + selectedList);
            ArrayList resourceList = new ArrayList();
            ArrayList idList = new ArrayList();
            for (int i = 0; i < selectedList.length; i++) {
                Long assetId = new Long(selectedList[i]);
                idList.add(assetId);
            }

            //now get all the softwares that belong to list of assets and update their compliance type
            List swIdList = AssetUtil.getInstance().getSWForSWLicense(idList);
            // AssetUtil.deleteAssets takes the assets' CI ids; an asset added without a CI goes by its RESOURCEID
            ArrayList ciIdList = new ArrayList();
            // Example: ids 5 and 9, where 5 has CI 101 and 9 has none; the Resources row 9 is
            // deleted here and deleteAssets later receives [101].
            for (int i = 0; i < idList.size(); i++) {
                Long ciId = CMDBUtil.getInstance().getCIIDForResourceId((Long)idList.get(i));
                if (ciId != null) {
                    ciIdList.add(ciId);
                } else {
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("Resources", "RESOURCEID"), idList.get(i), QueryConstants.EQUAL));
                }
            }
            // Called even when no selected asset had a CI, in which case the list passed is empty.
            AssetUtil.getInstance().deleteAssets(ciIdList);
            // Recomputed after the deletions, so the removed assets no longer count toward each
            // software's compliance.
            for (int i = 0; i < swIdList.size(); i++) {
                Long swId = (Long)swIdList.get(i);
                AssetUtil.getInstance().updateSoftwareComplianceType(swId);
            }
        } else {
            logger.log(Level.FINE, "The selected list for asset is empty or null.");
        }
    }

    /**
     * Reads getSelectedList, not the checkbox values that delete uses, and adds all StaticGroup
     * rows in one add call; an empty or null selection inserts nothing.
     */
    private void handleGrouping(Long groupId, AssetListViewForm f) throws Exception {
        DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        String[] selectedList = f.getSelectedList();
        if (selectedList != null && selectedList.length != 0) {
            ArrayList resourceList = new ArrayList();
            for (int i = 0; i < selectedList.length; i++) {
                Long assetId = new Long(selectedList[i]);
                Row row = new Row("StaticGroup");
                row.set("GROUPID", groupId);
                row.set("RESOURCEID", assetId);
                groupDO.addRow(row);
            }
            ResourcesUtil.getInstance().getPersistenceRemote().add(groupDO);
        } else {
            logger.log(Level.FINE, "The selected list for asset is empty or null.");
        }
    }
}

/*
 * Struts action for regions: it can delete the selected regions, add one from a popup, a normal
 * page or a bulk page, update one, or load one into the form for editing. Delete runs first and
 * does not return, so it is gated separately by DeleteSpace; writes are then gated by CreateSpace
 * or EditSpace. The popup add takes two requests: popup=true sets addNew to "true" and shows
 * regionpopup, and the later submission returns the new id with closeWindow set. Failures become
 * request messages, and requests with no action end at regionListView.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.RegionDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class RegionDefAction extends Action {

    private Logger logger = Logger.getLogger(RegionDefAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isSpaceEnabled = false;
        try {
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        } catch (Exception e) {
        }
        // Unlike Level3DefAction, a tab label is always set here: the space header when the module
        // is enabled, and the admin header otherwise or when the check fails.
        if (isSpaceEnabled) {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        } else {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        }
        RegionDefForm f = (RegionDefForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);
        String popup = request.getParameter("popup");
        f.getForwardTo();
        // Read once here and used both for choosing the permission and for selecting the popup add
        // branch.
        String addNew = f.getAddNew();
        // Delete does not return, so a request carrying both delete and add or update values
        // performs both.
        if (f.getDelete() != null) {
            if ((ServiceDeskUtil.getSDAuthorizationUtil()).isUserPermitted(request, "DeleteSpace")) {
                try {
                    // The delete flag is cleared before the delete runs, so the form no longer
                    // carries it even if handleDelete throws.
                    f.setDelete(null);
                    this.handleDelete(f);
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.assetsDeleted");
                    AssetUtil.addSuccessMessage(request, msg);
                } catch (com.adventnet.persistence.DataAccessException dae) {
                    logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode() + "");
                    try {
                        // The error code is looked up as a row. When a row is found, its
                        // ERRORMESSAGE is appended after a space to the localized delete-failure
                        // text; when no row is found or the lookup itself fails, only the
                        // localized text is posted.
                        Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));
                        logger.log(Level.SEVERE, "Error row : {0}", errorRow);
                        if (errorRow != null) {
                            String errorStr = (String) errorRow.get("ERRORSTRING");
                            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deletException") + " " + errorRow.get("ERRORMESSAGE");
                            logger.log(Level.SEVERE, message, dae);
                            AssetUtil.addFailureMessage(request, message);
                        } else {
                            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deletException");
                            logger.log(Level.SEVERE, message, dae);
                            AssetUtil.addFailureMessage(request, message);
                        }
                    } catch (Exception innerE) {
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deletException");
                        logger.log(Level.SEVERE, message, innerE);
                        AssetUtil.addFailureMessage(request, message);
                    }
                } catch (Exception e) {
                    // Any other failure, such as a non-numeric selected id, gets a message
                    // pointing to the log.
                    logger.log(Level.SEVERE, "Exception while deleting Region.", e);
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.referLogMsg");
                    AssetUtil.addFailureMessage(request, msg);
                }
            } else {
                // Without DeleteSpace nothing is deleted. The message goes through
                // addFailureMessage.
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.deleteFailure");
                AssetUtil.addFailureMessage(request, msg);
            }
        }
        // These are null checks only, so an empty-string value still counts. addNew alone does not
        // enter this block; one of the three submit values must also be present.
        if (f.getAddRegion() != null || f.getUpdate() != null || f.getAddBulkRegion() != null) {
            try {
                // Any add variant requires CreateSpace; only an update without addNew "true"
                // requires EditSpace.
                boolean isAddOperation = (addNew != null && addNew.equals("true")) || f.getAddRegion() != null || f.getAddBulkRegion() != null;
                String requiredPermission = isAddOperation ? "CreateSpace" : "EditSpace";
                if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, requiredPermission)) {
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
                    ServiceDeskUtil.addFailureMessage(request, str, true);
                    return mapping.findForward("success");
                }
                // addNew "true" is tested first, so a popup submission is treated as an add even
                // if it also carries update. The new id goes into the form, and closeWindow tells
                // the popup page to close.
                if (addNew != null && addNew.equals("true")) {
                    String id = this.handleAddRegion(f, request).toString();
                    f.setRegionID(id);
                    request.setAttribute("closeWindow", "true");
                    return mapping.findForward("regionpopup");


                } else if (f.getAddRegion() != null) {
                    this.handleAddRegion(f, request);
                    this.resetFields(f);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward1 = null;
                    forward1 = mapping.findForward("regionAdminSuccess");
                    return forward1;

                } else if (f.getAddBulkRegion() != null) {
                    this.handleAddRegion(f, request);
                    String description = null;
                    if (f.getDesc() != null) {
                        description = f.getDesc();
                        f.setDesc(description);

                    }
                    // Clears name, description and both add flags so the create page starts empty;
                    // regionID is kept.
                    this.resetFields(f);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward2 = null;
                    forward2 = mapping.findForward("regionCreateView");
                    return forward2;

                } else if (f.getUpdate() != null) {
                    Long regionId = null;
                    // A non-numeric regionID throws NumberFormatException before the update runs;
                    // the generic catch reports it as an add failure.
                    if (f.getRegionID() != null) {
                        regionId = Long.parseLong(f.getRegionID());
                    }
                    String Changedir = null;
                    if (f.getChangeDir() != null) {
                        Changedir = f.getChangeDir();
                    }
                    this.handleUpdateRegion(f, request);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.updateSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    // With the space module off, an update goes straight to regionAdminSuccess.
                    // Otherwise it sets ChangetoDir and regionId when changeDir is non-empty, or
                    // Updated otherwise, and falls through to the popup check and regionListView.
                    if (isSpaceEnabled == false) {
                        ActionForward forward3 = null;
                        forward3 = mapping.findForward("regionAdminSuccess");
                        return forward3;
                    } else {
                        if (Changedir != null && !Changedir.equals("")) {
                            request.setAttribute("ChangetoDir", Changedir);
                            request.setAttribute("regionId", regionId);
                        } else {
                            request.setAttribute("Updated", "updated");
                        }
                    }
                }
            } catch (com.adventnet.persistence.DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                Hashtable ht = new Hashtable();
                String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg_1);
                String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg_2);
                String msg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg_3);
                String msg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.dbException");
                ht.put("Default_Message", msg_4);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } else if (request.getParameter("TYPE") != null) {
            String RegionID = request.getParameter("REGIONID");
            HashMap sHash = FDAssetUtil.getInstance().getRegionDetails(new Long(RegionID));
            String RegionName = sHash.get("RegionName").toString();
            Object regionDesc = sHash.get("RegionDesc");
            String Description = regionDesc != null ? regionDesc.toString() : null;
            f.setRegion(RegionName);
            f.setRegionID(RegionID);
            if (Description != null) {
                f.setDesc(Description);

            }
            return mapping.findForward("regionListView");
        }

        // Reached after a delete, an update with the space module on, a handled failure, or a
        // plain request. Setting addNew here is what routes the popup's later submission into the
        // add branch.
        if (popup != null && popup.equals("true")) {
            f.setAddNew("true");
            return mapping.findForward("regionpopup");
        }

        return mapping.findForward("regionListView");

    }

    /**
     * A null or empty selection returns silently, and execute still posts the deleted-success
     * message. Each entry is converted to a Long before deleteAssets runs, so one non-numeric id
     * stops the whole delete.
     */
    private void handleDelete(RegionDefForm f) throws Exception {
        String[] selectedList = f.getSelectedList();
        if (selectedList == null || selectedList.length == 0) {
            logger.log(Level.FINE, "The selected list for Region is empty or null.");
            return;
        }
        ArrayList idList = new ArrayList();
        for (int i = 0; i < selectedList.length; i++) {
            idList.add(new Long(selectedList[i]));
        }
        (AssetUtil.getInstance()).deleteAssets(idList);
    }

    /**
     * Leaves regionID, update and addNew untouched.
     */
    private void resetFields(RegionDefForm f) throws Exception {
        f.setRegion(null);
        f.setDesc(null);
        f.setAddRegion(null);
        f.setAddBulkRegion(null);

    }

    /**
     * No user transaction is started here. The REGIONID is read back from the added DataObject and
     * returned, which the popup branch puts into the form.
     */
    private Long handleAddRegion(RegionDefForm f, HttpServletRequest request) throws Exception {
        DataObject regionDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        regionDO = (FacilitiesSelectQueryUtil.getInstance()).addRegionDO(regionDO, f);
        ResourcesUtil.getInstance().getPersistenceRemote().add(regionDO);
        return (Long) regionDO.getFirstValue("RegionDefinition", "REGIONID");
    }

    /**
     * The DataObject built by updateRegionDO is passed to add, the same persistence call used for
     * inserts.
     */
    private void handleUpdateRegion(RegionDefForm f, HttpServletRequest request) throws Exception {
        DataObject regionDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        regionDO = (FacilitiesSelectQueryUtil.getInstance()).updateRegionDO(regionDO, f);
        ResourcesUtil.getInstance().getPersistenceRemote().add(regionDO);
    }

    /**
     * Thin delegate to ServiceDeskUtil, which publishes the table under arrayName on the request.
     */
    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }
}

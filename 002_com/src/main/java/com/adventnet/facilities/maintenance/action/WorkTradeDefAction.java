/*
 * Handles a Struts request for the work trade admin page. It first fills the region and site pick
 * lists, then acts on whichever form button is set: delete, add, add-and-stay, update or cancel.
 * When the TYPE parameter asks for an edit, it then loads one record into the form. Adds and
 * updates build a DataObject through a query helper and write it inside one user transaction,
 * while deletes pass the selected IDs to a bulk delete. Results are reported as request messages,
 * divToShow on the form decides whether the page shows the list or the form, and every path
 * returns the workTradeListView forward.
 */
package com.adventnet.facilities.maintenance.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.maintenance.form.WorkTradeDefForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class WorkTradeDefAction extends Action {

    private Logger logger = Logger.getLogger(WorkTradeDefAction.class.getName());

    /**
     * Steps run in a fixed order: button handling first, then the TYPE=Edit load, then divToShow
     * is written to the form. Because the edit load runs after the buttons, an edit request
     * overrides whatever view a button chose.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        WorkTradeDefForm f = (WorkTradeDefForm) form;
        logger.log(Level.INFO, "Form passed is : {0}", f);
        // The list view is the default, and each branch below may switch it to formView.
        String divToShow = "listView";

        // Pick lists are set before any branch runs, so they are present even when an action fails
        // and the page is redisplayed.
        setRegionDefinitions(request, "RegionList");
        setSiteDefinitions(request, "SiteList");
        request.setAttribute("searchModule", "WorkTrade");
        
        // Delete takes priority: when it is set, the add, update and cancel buttons are not
        // checked in this request.
        if(f.getDelete()!=null){
            try {
                // The delete flag is cleared before the delete runs, so the form sent back to the
                // page no longer carries it, even if the delete fails.
                f.setDelete(null);
                handleDelete(f);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.assetsDeleted");
                AssetUtil.addSuccessMessage(request, msg);
            } catch (DataAccessException dae) {
                // The database error code is looked up in the error table to show its stored
                // message. If no row matches, or the lookup itself throws, the generic delete
                // failure text is shown instead.
                logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode() + "");
                try {
                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(Integer.valueOf(dae.getErrorCode()));
                    logger.log(Level.SEVERE, "Error row : {0}", errorRow);
                    if (errorRow != null) {
                        String errorStr = (String) errorRow.get("ERRORSTRING");
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException") + " " + errorRow.get("ERRORMESSAGE");
                        logger.log(Level.SEVERE, message, dae);
                        AssetUtil.addFailureMessage(request, message);
                    } else {
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException");
                        logger.log(Level.SEVERE, message, dae);
                        AssetUtil.addFailureMessage(request, message);
                    }
                } catch (Exception innerE) {
                    String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.deletException");
                    logger.log(Level.SEVERE, message, innerE);
                    AssetUtil.addFailureMessage(request, message);
                }
            } catch (Exception ex) {
                // A non-database failure shows the user only a pointer to the log, and the detail
                // stays in the log entry.
                logger.log(Level.SEVERE, "Exception while deleting assets.", ex);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListAction.referLogMsg");
                AssetUtil.addFailureMessage(request, msg);
            }
            
        } else if(f.getAddWorkTrade()!=null || f.getUpdateWorkTrade()!=null || f.getAddBulkWorkTrade()!=null) {
            try {
                if(f.getAddWorkTrade()!=null) {
                    divToShow = "listView";
                    handleAddWorkTrade(f,request,false);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.worktrade.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    
                } else if(f.getAddBulkWorkTrade()!=null) {
                    // Bulk add keeps the form open and blanks the typed fields afterwards so the
                    // next trade can be entered at once. Fields not reset there, such as status,
                    // keep their entered values.
                    divToShow = "formView";
                    handleAddWorkTrade(f,request,false);
                    resetFields(f,request);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.worktrade.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    
                } else if(f.getUpdateWorkTrade()!=null) {
                    divToShow = "listView";
                    f.setDivToShow(divToShow);
                    Long wtid = null;
                    // The ID is parsed from its string form, so a non-numeric value throws
                    // NumberFormatException before the update starts. The generic catch below then
                    // reports it with the add failure message.
                    if(f.getWorkTradeID()!=null) {
                        wtid = Long.parseLong(""+f.getWorkTradeID());
                        request.setAttribute("WTID", wtid);
                    }
                    
                    handleUpdateWorkTrade(f,request);
                    request.setAttribute("Updated", "updated");
                    // This stays null when the form carried no ID.
                    request.setAttribute("workTradeId", wtid);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.worktrade.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                }
                
            } catch (DataAccessException E) {
                logger.log(Level.SEVERE, "Exception occurred.", E);
                Hashtable ht = new Hashtable();
                String alreadyExistMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", alreadyExistMsg);
                String noRefMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW",noRefMsg);
                String mandatoryDataMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR",mandatoryDataMsg);
                String dbExceptionMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.dbException");
                ht.put("Default_Message",dbExceptionMsg);
                AssetUtil.handleException(E.getErrorCode(), request, ht);
            } catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.worktrade.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } else if(f.getCancel() != null) {
           divToShow = "listView";
        }
        
        // Only TYPE=Edit does anything here; any other TYPE value is ignored.
        if(request.getParameter("TYPE")!=null) {
            try {
                if (request.getParameter("TYPE").equals("Edit")) {
                    divToShow = "formView";
                    HashMap bHash1 = new HashMap();
                    // WTID must be present and numeric, or new Long throws. The catch then reports
                    // an edit failure, and because divToShow is already formView, the form is
                    // shown with its previous values.
                    String wtid = request.getParameter("WTID");
                    String[] key_name = null;
                    String val_name[] = null;
                    bHash1 = FDAssetUtil.getInstance().getEditWTDetails(new Long(wtid));
                    f.setWorkTradeID(wtid);
                    f.setWorkTradeName((String) bHash1.get("WTName"));
                    // Optional values are copied only when present, so a missing phone, fax,
                    // description or status leaves what the form already held. The name is always
                    // overwritten.
                    if (bHash1.get("PhoneNumber") != null) {
                        f.setWorkTradePhone((Long) bHash1.get("PhoneNumber"));
                    }
                    if (bHash1.get("Fax") != null) {
                        f.setWorkTradeFax((Long) bHash1.get("Fax"));
                    }
                    if (bHash1.get("Description") != null) {
                        f.setWorkTradeDesc((String) bHash1.get("Description"));
                    }
                    if (bHash1.get("Status") != null) {
                        f.setWorkTradeStatus((String) bHash1.get("Status"));
                    }
                }
            } catch (Exception e) {                
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.EditException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }   
        }
        // This is written last so the edit branch can override the view chosen by a button.
        f.setDivToShow(divToShow);
        Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
        String chooseVendorMsg =  ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.chooseSiteMsg");
        // Key 0 is added as the prompt entry, the same 0 ID used by the placeholder entries in the
        // site and region lists.
        allSites.put(new Long(0), chooseVendorMsg);
        getAsArrayList(allSites, request, "siteArrayList");
        return mapping.findForward("workTradeListView");
    }

    /**
     * Blanks the fields typed for one trade. Phone and fax are set to 0 because they hold numbers,
     * not strings.
     */
    public void resetFields(WorkTradeDefForm f,HttpServletRequest request) {
        try {
            f.setWorkTradeName("");
            f.setWorkTradePhone(0L);
            f.setWorkTradeFax(0L);
            f.setWorkTradeDesc("");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a drop-down option list with a placeholder of ID 0 first, then one entry per region
     * using its key as the ID. Entries follow Hashtable iteration order, so they are not sorted.
     */
    private void setRegionDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Region --");
        f.setId("0");
        arrayList.add(f);
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllRegions();
        Iterator allRegionIt = allRegionHt.keySet().iterator();
        while (allRegionIt.hasNext()) {
            Long key = (Long) allRegionIt.next();
            String name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    /**
     * Works like setRegionDefinitions but is filled from all sites, with the placeholder again at
     * ID 0.
     */
    private void setSiteDefinitions(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm();
        f.setName("-- Select Site --");
        f.setId("0");
        arrayList.add(f);
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
        Iterator allRegionIt = allRegionHt.keySet().iterator();
        while (allRegionIt.hasNext()) {
            Long key = (Long) allRegionIt.next();
            String name = (String) allRegionHt.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
    
    /**
     * Each selected string is parsed as a Long, so a single non-numeric entry throws before
     * anything is deleted. A null or empty selection deletes nothing, and execute still adds the
     * success message.
     */
    private void handleDelete(WorkTradeDefForm f) throws Exception {
        String[] selectedList = f.getSelectedList();

        if ((selectedList == null) || (selectedList.length == 0)) {
            logger.log(Level.FINE, "The selected list for building is empty or null.");
        } else {
            ArrayList idList = new ArrayList();
            for (int i =0; i < selectedList.length; i++) {
                idList.add(new Long(selectedList[i]));
            }
            AssetUtil.getInstance().deleteAssets(idList);
        }

    }

    /**
     * The form values are copied into a fresh DataObject and written with add inside a user
     * transaction. On failure the transaction is rolled back and the exception rethrown so execute
     * can report it. Commit runs only after add succeeds.
     */
    private void handleUpdateWorkTrade(WorkTradeDefForm f, HttpServletRequest request) throws Exception {
        DataObject wtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        wtDO = FacilitiesSelectQueryUtil.getInstance().updateWorkTradeDO(wtDO, f);
        // Begin comes after the DataObject is built, so a failure while building it needs no
        // rollback.
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(wtDO);
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }
    
    /**
     * Uses the same transaction pattern as handleUpdateWorkTrade, but the DataObject is filled by
     * getWorkTradeObject.
     */
    private void handleAddWorkTrade(WorkTradeDefForm f, HttpServletRequest request,boolean addBulk) throws Exception {
        DataObject worktradeDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        worktradeDO = FacilitiesSelectQueryUtil.getInstance().getWorkTradeObject(worktradeDO, f);
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(worktradeDO);
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }
    
    private void getAsArrayList(Hashtable hash,HttpServletRequest request, String arrayName){
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }
}

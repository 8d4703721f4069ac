/*
 * Serves the craft person admin page: listing, adding, bulk adding, updating and deleting craft
 * persons, loading one for editing, and turning an existing user into a craft person under a
 * license limit. execute first fills the shared dropdown lists (regions, sites, work trades), then
 * handles the move-to-craftperson or provide-login request, then runs exactly one of three
 * branches: delete, add/update, or edit loading. Helpers talk to execute through request
 * attributes; for example the "isrequest" attribute, set before setUserAsCP is called, decides
 * whether that check reports its failures to the page. Every path ends by storing the chosen view
 * on the form and forwarding to "craftPersonListView".
 */
package com.adventnet.facilities.maintenance.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 shares one Action instance across requests, so the two fields below must hold no
 * per-request state; all request data lives in locals, the form and request attributes.
 */
public final class AddCraftPersonAction extends Action {
    
    private Logger logger =Logger.getLogger(AddCraftPersonAction.class.getName());
    /**
     * Used only by setUserAsCP, to count the craft persons already on record.
     */
    FDUserAdminUtil userUtil = FDUserAdminUtil.getInstance();

    /**
     * Always returns the "craftPersonListView" forward; the page picks the list or the form from
     * the form's divToShow, set at the end. A NumberFormatException from a numeric parse outside
     * the try blocks, or from setUserAsCP, leaves this method as an exception.
     */
    public ActionForward execute(                                                            
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        
        AddCraftPersonForm f = (AddCraftPersonForm) form;
        logger.log(Level.FINE, "Form passed is : {0}", f);
        
        // Starts as the list view; the branches below may overwrite it, and the last value written
        // is stored on the form near the end.
        String divToShow ="listView";
        // Set the tab according to the request parameter
        String toShowView = request.getParameter("toShowView");
        // For example, toShowView=addForm opens the form view; any other value or no parameter
        // keeps the list view.
        if(toShowView != null && toShowView.equals("addForm")){
            divToShow ="formView";
        }
        
        // Both lists start with a placeholder entry whose id is "0", so the page always has
        // something to select.
        setRegionDefinitions(request,"RegionList");
        setSiteDefinitions(request,"SiteList");
        
        String provideLogin = f.getProvideLogin();
        logger.log(Level.INFO, "provideLogin : {0}", provideLogin);
        request.setAttribute("searchModule", "WorkTrade");
        TreeMap wtHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
           
        // The work trade list attribute is only set when at least one trade exists; otherwise the
        // request carries no "workTradeArrayList".
        if(!wtHash.isEmpty())
        {
            ServiceDeskUtil.getAsArrayListTM(wtHash,request,"workTradeArrayList");   
        }
        // "USERID" and "userID" are two separate parameters: the first feeds the provide-login and
        // Edit paths, the second names the user to move into the craft person list.
        String cpid =request.getParameter("USERID");
        String moveToCraftperson = request.getParameter("movetoCraft");
        String type =request.getParameter("TYPE");
        logger.log(Level.INFO, "type::::::::::{0}", type);
        // Move-to-craftperson path. If the license check fails, the user's login rows are deleted
        // and the login flag is cleared on the form; addAsCraftperson then runs in both cases with
        // that form.
        if(moveToCraftperson != null && request.getParameter("userID") != null)
        {
            String rid = request.getParameter("userID");
            // "isrequest" is not set at this point, so setUserAsCP shows only its no-license
            // message; a read failure or a full license adds no message.
            boolean isset = setUserAsCP(request);
            divToShow = "listView";
            logger.log(Level.INFO, "isset:::::::{0}", isset);
            logger.log(Level.INFO, "rid:::::::{0}", rid);
            if(!isset){
                f.setProvideLogin(null);
                toRemoveLoginDetail(request,rid);
            } else {
                f.setProvideLogin("on");
            }
            // A non-numeric userID throws NumberFormatException here, outside any try block.
            FacilitiesSelectQueryUtil.getInstance().addAsCraftperson(f,request,new Long(rid));
        }
        else if(provideLogin != null){
            if(cpid != null && !cpid.equals("") ){
                request.setAttribute("craftPersonID", new Long(cpid));
                request.setAttribute("craftPersonName", f.getFullName());
            }else if(f.getCraftPersonID() != null && !f.getCraftPersonID().equals("")){
                type = "Edit";
                cpid = f.getCraftPersonID();
                request.setAttribute("TYPE","Edit");
                f.setCraftPersonID(cpid);
            }
            logger.log(Level.INFO, "type::::::::::{0}  cpid::::{1}", new Object[]{type,cpid});
            // Set before the license check so that setUserAsCP reports every failure to the page,
            // not just the no-license case.
            request.setAttribute("isrequest", "change");
            boolean isset = setUserAsCP(request);
            divToShow = "formView";
            if(!isset){
                f.setProvideLogin(null);
            }
        }
        
        
        
        
        // The three branches are exclusive and chosen by which button field on the form is
        // non-null; delete is tested first, so a request carrying both delete and add only
        // deletes.
        if (f.getDelete() != null) {

            try {

                // Cleared before deleting, so the flag is gone from the form even if handleDelete
                // throws.
                f.setDelete(null);

                handleDelete(f);
                String msg = ResourcesUtil.getInstance()
                                .getResourceBundle(request)
                                .getString(
                                        "sdp.inventory.assetListAction.assetsDeleted");

                AssetUtil.addSuccessMessage(request, msg);

            }

            catch (DataAccessException dae) {

                // The database error code is looked up in an error table; if a row is found its
                // ERRORMESSAGE is added to the generic text, otherwise the generic text alone is
                // shown.
                logger.log(Level.SEVERE, "Error code : {0}", dae.getErrorCode()+"");

                try {

                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(dae.getErrorCode()));

                    logger.log(Level.SEVERE,"Error row : {0}", errorRow);

                    if (errorRow != null) {

                        String errorStr = (String) errorRow.get("ERRORSTRING");

                        String message = ResourcesUtil.getInstance()
                                        .getResourceBundle(request)
                                        .getString(
                                                "sdp.inventory.assetListAction.deletException")
                                + " " + errorRow.get("ERRORMESSAGE");

                        logger.log(Level.SEVERE, message, dae);

                        AssetUtil.addFailureMessage(request, message);
                    } else {

                        String message = ResourcesUtil.getInstance()
                                        .getResourceBundle(request)
                                        .getString(
                                                "sdp.inventory.assetListAction.deletException");

                        logger.log(Level.SEVERE, message, dae);

                        AssetUtil.addFailureMessage(request, message);
                    }

                } catch (Exception innerE) {

                    String message = ResourcesUtil.getInstance()
                                    .getResourceBundle(request)
                                    .getString(
                                            "sdp.inventory.assetListAction.deletException");

                    logger.log(Level.SEVERE, message, innerE);

                    AssetUtil.addFailureMessage(request, message);
                }
            } catch (Exception e) {

                logger
                        .log(Level.SEVERE, "Exception while deleting assets.",
                                e);

                String msg = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.inventory.assetListAction.referLogMsg");

               AssetUtil.addFailureMessage(request, msg);

            }
        } else if (f.getAddCraftPerson() != null
                || f.getAddBulkCraftPerson() != null
                || f.getUpdateCraftPerson() != null) {
            
            try {

                if (f.getAddCraftPerson() != null) {
                    
                    // A single add returns to the list, while a bulk add stays on the form so the
                    // next entry can be typed at once.
                    divToShow = "listView";
                    handleAddCraftPerson(f, request, false);
                    String str = ResourcesUtil.getInstance()
                            .getResourceBundle(request).getString(
                                    "sdp.craftperson.addSuccess");
                    
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    
                } else if (f.getAddBulkCraftPerson() != null) {
                    
                    divToShow = "formView";
                    handleAddCraftPerson(f, request, false);
                    String str = ResourcesUtil.getInstance()
                            .getResourceBundle(request).getString(
                                    "sdp.craftperson.addSuccess");
                    
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    
                } else if (f.getUpdateCraftPerson() != null) {
                    
                    divToShow = "listView";
                    
                    f.setDivToShow("listView");
                    Long craftIid =null;
                    // The id is published as a request attribute before the update; a non-numeric
                    // id throws NumberFormatException, which the general catch below turns into
                    // the add failure message.
                    if(f.getCraftPersonID() != null){
                        craftIid =Long.parseLong(f.getCraftPersonID());
                        request.setAttribute("CRAFTPERSONID",craftIid);
                    }
                    
                    handleUpdateCraftPerson(f, request);
                    
                    // Flags the page that an update, not an add, just succeeded, alongside the id
                    // of the updated craft person.
                    request.setAttribute("Updated","updated");
                    request.setAttribute("craftPersonId",craftIid);     
                    
                    String str = ResourcesUtil.getInstance()
                            .getResourceBundle(request).getString(
                                    "sdp.craftperson.addSuccess");

                    ServiceDeskUtil.addSuccessMessage(request, str);
                    
                } else {
                    
                    divToShow = "listView";
                    handleAddCraftPerson(f, request, true);

                    String str = ResourcesUtil.getInstance()
                            .getResourceBundle(request).getString(
                                    "sdp.craftperson.addSuccess");
                    
                    ServiceDeskUtil.addSuccessMessage(request, str);                    
                }

            }

            catch (DataAccessException dae) {

                logger.log(Level.SEVERE, "Exception occurred.",
                        dae);
                // The rollback comes first so the half-done transaction started in the handle
                // methods is closed before messages are built.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, adding craftPerson.");

                // Maps database error codes to page messages; handleException picks the entry for
                // the code and falls back to "Default_Message" when no key matches.
                Hashtable ht = new Hashtable();

                String msg_1 = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.inventory.assetDefAction.assetAlreadyExist");

                ht.put("ER_DUP_ENTRY", msg_1);

                String msg_2 = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.inventory.assetDefAction.noRefObject");

                ht.put("ER_NO_REFERENCED_ROW", msg_2);

                String msg_3 = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.inventory.assetDefAction.noMandatoryData");

                ht.put("ER_BAD_NULL_ERROR", msg_3);

                String msg_4 = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.inventory.assetDefAction.dbException");

                ht.put("Default_Message", msg_4);

                ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);

            }catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(
                        request) .getString("sdp.craftperson.addException");
                logger.log(Level.SEVERE,message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        }

        else {

            try {

                // Edit loading: reads the stored record and copies it onto the form and into
                // request attributes. A null or non-numeric cpid makes new Long throw, and the
                // catch below then shows the edit failure message.
                if (type != null && type.equals("Edit")) {
                    
                    divToShow = "formView";
                    HashMap bHash1 = new HashMap();
                    String[] key_name = null;
                    String[] val_name = null;

                    bHash1 = FDUserAdminUtil.getInstance()
                            .getEditCraftPersonDetails(new Long(cpid));
                    
                    f.setCraftPersonID(cpid);
                    
                    if(cpid != null){                               
                        request.setAttribute("craftPersonID", new Long(cpid));
                    }
                    
                    f.setCraftPersonName((String) bHash1.get("CraftPersonName"));

                    f.setWorkTrade((String) bHash1.get("WTName"));
                    // The supervisor list is limited to supervisors of the craft person's work
                    // trade, and is only set when that trade has any.
                    TreeMap spHash = FDMaintenanceUtil.getInstance()
                            .getAllSupervisorForWorkTrade((String) bHash1.get("WTName"));
                    if (!spHash.isEmpty()) {
                        ServiceDeskUtil.getAsArrayListTM(spHash, request,
                                "allTechArrayList");
                    }
                    if(bHash1.get("SupervisorID") != null){
                        f.setSupervisor(bHash1.get("SupervisorID").toString());
                    }
                    if(bHash1.get("WTID") != null){
                        request.setAttribute("WTID", bHash1.get("WTID").toString());
                        request.setAttribute("WTName", bHash1.get("WTName").toString());
                    }
                    if(bHash1.get("SupervisorID") != null){
                        request.setAttribute("SupervisorID", bHash1.get("SupervisorID").toString());
                        request.setAttribute("SupervisorName", bHash1.get("SupervisorName").toString());
                    }
                    if(bHash1.get("Description") != null){
                        f.setCraftPersonDescription(((String) bHash1.get("Description")));
                    }
                    if(bHash1.get("SMSMailId") != null){
                        f.setSmsMailId((String) bHash1.get("SMSMailId"));
                    }
                    if(bHash1.get("Status") != null){
                        f.setStatus((String)bHash1.get("Status"));
                    }
                    if(bHash1.get("EmailId") != null){
                        f.setCraftPersonEmail(((String) bHash1.get("EmailId")));
                    }
                    if(bHash1.get("Landline") != null){
                        f.setCraftPersonPhone((String)bHash1.get("Landline"));
                    }
                    if(bHash1.get("Mobile") != null){
                        f.setMobile(bHash1.get("Mobile").toString());
                    }
                    // The stored cost is a Double, written to the form as its decimal text, for
                    // example 12.5 becomes "12.5".
                    if(bHash1.get("CostPerHour") != null){
                        f.setCostPerHour(((Double) bHash1.get("CostPerHour")).toString());
                    }
                    // A location id of 0 counts as not set: with RegionID 0 neither RegionName nor
                    // RegionID is put on the request. The same rule holds for site, building,
                    // floor and room, each checked on its own.
                    if(bHash1.get("RegionID") != null && ((Long)bHash1.get("RegionID")).longValue() != 0){
                        request.setAttribute("RegionName", bHash1.get("RegionName").toString());
                        request.setAttribute("RegionID", Long.toString(((Long)bHash1.get("RegionID")).longValue()));
                    }
                   
                   if(bHash1.get("SiteID") != null && ((Long)bHash1.get("SiteID")).longValue() != 0){
                        request.setAttribute("SiteName", bHash1.get("SiteName").toString());
                        request.setAttribute("SiteID", Long.toString(((Long)bHash1.get("SiteID")).longValue()));
                    }
                   
                   if(bHash1.get("BuildingID") != null && ((Long)bHash1.get("BuildingID")).longValue() != 0){
                        request.setAttribute("BuildingName", bHash1.get("BuildingName").toString());
                        request.setAttribute("BuildingID", Long.toString(((Long)bHash1.get("BuildingID")).longValue()));
                    }
                   
                   if(bHash1.get("FloorID") != null && ((Long)bHash1.get("FloorID")).longValue() != 0){
                        request.setAttribute("FloorName", bHash1.get("FloorName").toString());
                        request.setAttribute("FloorID", Long.toString(((Long)bHash1.get("FloorID")).longValue()));
                    }
                   
                   if(bHash1.get("RoomID") != null && ((Long)bHash1.get("RoomID")).longValue() != 0){
                        request.setAttribute("RoomName", bHash1.get("RoomName").toString());
                        request.setAttribute("RoomID", Long.toString(((Long)bHash1.get("RoomID")).longValue()));
                    }
                   
                    if(bHash1.get("Location") != null){
                        f.setLocation((String)bHash1.get("Location"));
                    }
                    
                    if(bHash1.get("AttachName") != null){
                        f.setAttachments((String) bHash1.get("AttachName"));
                    }
                    if(bHash1.get("AttachSize") != null){
                        f.setAttSize((Long.toString(((Long) bHash1.get("AttachSize")).longValue())));
                    }
                    if(bHash1.get("AttachPath") != null){
                        f.setAttPath((String) bHash1.get("AttachPath"));
                    }
                    
                    // The login name is set on the form even when it is null; the account id is
                    // read only for logging, and only the login id reaches the request.
                    if(bHash1.get("loginID") != null){
                        
                        Long loginID =(Long)bHash1.get("loginID");
                        String loginName = null;
                        if(bHash1.get("loginName") != null)
                        {
                            loginName =(String) bHash1.get("loginName");
                        }
                        f.setUserName(loginName);
                        Long acctID = null;
                        if(bHash1.get("accountID") != null)
                            acctID =(Long) bHash1.get("accountID");
                       
                        logger.log(Level.FINE, "CraftPerson Login ID is {0}", loginID);
                        logger.log(Level.FINE, "CraftPerson acctID ID is {0}", acctID);
                        
                        request.setAttribute("loginID",loginID);
                    }
                } 
            }
            catch (Exception e) {
              
                String message = ResourcesUtil.getInstance().getResourceBundle(
                        request).getString(
                        "sdp.space.buildingDefAction.EditException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        }

        // Written here, after every branch, so that whatever branch ran decides the view.
        f.setDivToShow(divToShow);
        
        // The site lookup list gets a placeholder under key 0; since it is put into the same
        // Hashtable, a real site with id 0 would be replaced by the placeholder text.
        Hashtable allSites = FDAssetUtil.getInstance()
        .getAllSites();
       
         String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.buildingDefAction.chooseSiteMsg");
         allSites.put(new Long(0), chooseVendorMsg);
         
         getAsArrayList(allSites, request, "siteArrayList");
                
        return mapping.findForward("craftPersonListView");
    }
    
    
    
    /**
     * Builds a list of id/name pairs for a dropdown: the placeholder "0" first, then one entry per
     * region in the Hashtable's key order, which is not sorted. Keys must be Long and values
     * String, or the casts throw ClassCastException.
     */
    private void setRegionDefinitions(HttpServletRequest  request,String arrayName)throws Exception{
        ArrayList arrayList    = new ArrayList();
        
        CommonListForm f   = new CommonListForm();
     
        f.setName("-- Select Region --");
        f.setId("0");
        arrayList.add(f);
        
        Hashtable allRegionHt = FDAssetUtil.getInstance().getAllRegions();
        Iterator allRegionIt  = allRegionHt.keySet().iterator();
        Long key              = null;    
        String name           = null;
        while(allRegionIt.hasNext())
        {
            key  = (Long)allRegionIt.next();
            name = (String)allRegionHt.get(key);
            f    = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName,arrayList);
    }
    
  /**
   * Same shape as setRegionDefinitions, but filled from the site table.
   */
  private void setSiteDefinitions(HttpServletRequest  request,String arrayName)throws Exception{
      ArrayList arrayList    = new ArrayList();
        
      CommonListForm f   = new CommonListForm();
   
      f.setName("-- Select Site --");
      f.setId("0");
      arrayList.add(f);
      
      Hashtable allRegionHt = FDAssetUtil.getInstance().getAllSites();
      Iterator allRegionIt  = allRegionHt.keySet().iterator();
      Long key              = null;    
      String name           = null;
      while(allRegionIt.hasNext())
      {
          key  = (Long)allRegionIt.next();
          name = (String)allRegionHt.get(key);
          f    = new CommonListForm();
          f.setName(name);
          f.setId(key.toString());
          arrayList.add(f);
      }
      request.setAttribute(arrayName,arrayList);
   }


  
    /**
     * Returns true when the license can't be read, when it allows unlimited craft persons, or when
     * the current count is below the limit; false when the license gives none ("null", missing or
     * "0") or the limit is reached. For example a limit of "5" with 5 craft persons returns false,
     * with 4 returns true.
     */
    private boolean setUserAsCP(HttpServletRequest request)throws Exception {
        Properties licenseProps = null;
        // Non-null only when the caller set "isrequest"; it controls whether read, count and limit
        // failures are shown to the user.
        String isRequest = (String)request.getAttribute("isrequest");
        try {
            licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
            logger.log(Level.INFO,"licprop "+licenseProps);
        } catch (Exception e) {
            if(isRequest != null){
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.addtechnician.failure.checklicense"), true);
            }
            logger.log(Level.SEVERE, "Exception while getting the license : ", e);
        }
        if (licenseProps != null) {
            String allowedCP = (String) licenseProps.get("CraftPerson");
            logger.log(Level.INFO,"CP count "+allowedCP);
            // The no-license message is added whether or not "isrequest" is set, so this is the
            // one failure the move-to-craftperson path reports.
            if(allowedCP == null || allowedCP.equalsIgnoreCase("null") || allowedCP.equals("0")){
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("fdp.admin.license.nocp");
                ServiceDeskUtil.addFailureMessage(request,message,false);
                return false;
            }
            else if((allowedCP != null && !allowedCP.equalsIgnoreCase("unlimited"))){
                // A limit that is neither a number nor "unlimited" throws NumberFormatException,
                // which leaves this method since it is outside the try.
                int allowedCPCount = Integer.parseInt(allowedCP);         
                int CPCount =0;
                try {
                     // If counting fails the count stays 0, so any positive limit then passes the
                     // check.
                     CPCount = userUtil.getCPCount();
                } catch (Exception e) {
                    if(isRequest != null){
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.addtechnician.failure.checklicense"), true);
                    }
                    logger.log(Level.SEVERE, "Exception while getting the technician count : ", e);
                }
                // The limit is reached when the count equals it, not just when it is exceeded, so
                // the check keeps one free slot before allowing a new craft person.
                if(allowedCPCount <= CPCount){
                    if(isRequest != null){
                        ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.addcp.license.failure"), new Integer(allowedCPCount)), false);
                    }
                    return false;
                }
            }
        }
        return true;
    }
    
    
    /**
     * Does nothing for an empty or missing selection. Each selected value is parsed as a Long
     * before the delete call, so one non-numeric value throws before anything is deleted.
     */
    private void handleDelete(AddCraftPersonForm f) throws Exception {

        String[] selectedList = f.getSelectedList();

        if (selectedList == null || selectedList.length == 0) {

            logger.log(Level.FINE, "The selected list for building is empty or null.");

            return;

        }

        ArrayList idList = new ArrayList();

        for (int i = 0; i < selectedList.length; i++) {

            idList.add(new Long(selectedList[i]));
        }

        AssetUtil.getInstance().deleteAssets(idList);
    }
    
    /**
     * The record is built outside the transaction and only the add runs between begin and commit;
     * if add throws, the transaction stays open here and execute's DataAccessException catch rolls
     * it back.
     */
    private void handleUpdateCraftPerson(AddCraftPersonForm f, HttpServletRequest request) throws Exception{

        DataObject cpDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();         
        cpDO = FacilitiesSelectQueryUtil.getInstance().updateCraftPersonDO(cpDO, f, request);                
        ResourcesUtil.getInstance().getUserTransaction().begin();
        ResourcesUtil.getInstance().getPersistenceRemote().add(cpDO);
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }
    
    
    
    /**
     * Same sequence as the update: build into an empty data object for the "SDCraftPerson" table,
     * then add it inside its own begin/commit.
     */
    private void handleAddCraftPerson(AddCraftPersonForm f,
            HttpServletRequest request, boolean addBulk) throws Exception {

        DataObject craftPersonDO = ResourcesUtil.getInstance()
                .getPersistenceRemote().constructDataObject();

        craftPersonDO = FacilitiesSelectQueryUtil.getInstance()
                .getAddCraftPersonObject(craftPersonDO, f, "SDCraftPerson", request);

        ResourcesUtil.getInstance().getUserTransaction().begin();

        ResourcesUtil.getInstance().getPersistenceRemote().add(craftPersonDO);

        ResourcesUtil.getInstance().getUserTransaction().commit();

        logger.log(Level.FINE,
                "craftPersonDO After Adding :::::::::::{0}", craftPersonDO);
    }
    
    /**
     * Delegates to ServiceDeskUtil, which puts the list from the table under the given request
     * attribute name.
     */
    private void getAsArrayList(Hashtable hash, HttpServletRequest request,
	        String arrayName) {
	    ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
	}
    
    /**
     * Deletes every login row whose USER_ID equals the given id. Errors never leave this method:
     * they become page messages, so the caller's add still runs after a failed delete.
     */
    private void toRemoveLoginDetail(HttpServletRequest request, String disableLogin)throws Exception {
    	
    	try {
    	    // A non-numeric id throws NumberFormatException here, which the general catch below
    	    // reports with the default failure message.
    	    Criteria c1 = new Criteria(new Column("AaaLogin", "USER_ID"), new Long(disableLogin), QueryConstants.EQUAL);
    	    ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
    	    logger.log(Level.INFO, "criteria to delete requester :::{0}", c1);
            ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance()
			    .getResourceBundle(request)
			    .getString("sdp.admin.requester.deletelogin.success"));
    	} catch (DataAccessException dae) {

		// A delete blocked because other rows still point at the login gets its own message; every
		// other database code falls back to the default one.
		Hashtable ht = new Hashtable();

		ht.put(
			"ER_ROW_IS_REFERENCED",
			ResourcesUtil.getInstance().getResourceBundle(request).getString(
				"sdp.admin.requester.deletelogin.failure.referenced"));

		ht.put(
			"Default_Message",
			ResourcesUtil.getInstance().getResourceBundle(request).getString(
				"sdp.admin.requester.deletelogin.failure.defaulterror"));

		ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
		logger.log(Level.SEVERE, "Exception while deleting the Technician Login details ", dae);

	} catch (Exception e) {
	    logger.log(Level.SEVERE, "Exception while deleting the Technician's Login details ", e);
	    ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.deletelogin.failure.defaulterror"), true);
	}
    }
}

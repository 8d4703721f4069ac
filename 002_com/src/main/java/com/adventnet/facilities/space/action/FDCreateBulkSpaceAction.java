/*
 * Handles the bulk space creation page. It loads the site list, the level list and the level
 * details into request attributes for the form, and copies the SITEID and BUILDING request
 * parameters into the form. When an add or save-and-add submission is present, it checks creation
 * limits and hands the insert to addBulkSpaceLevels through handleAddSpace. The user-type flags
 * and limits live in instance fields that execute sets before the submission check reads them. A
 * success message and the Saved attribute are set only after the insert returns, data access
 * errors are turned into messages by error code, and every path ends by forwarding to success.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.FDCreateBulkSpaceForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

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

public final class FDCreateBulkSpaceAction extends Action {

    private Logger logger = Logger.getLogger(FDCreateBulkSpaceAction.class.getName());
    Integer itID = 0;
   
    /**
     * These values stay on the action instance between calls and are only reassigned when the user
     * type is "F"; for any other type they keep whatever value they already hold.
     */
    private Wield w = null;
    private String licenseType = null;
    private boolean createBuilding = true;
    private boolean createRoom = true;
    private int bcount = 0;
    private int rcount = 0;
    
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));

        FDCreateBulkSpaceForm f = (FDCreateBulkSpaceForm) form;

        logger.log(Level.INFO, "Form passed is : {0}", f);
        w = Wield.getInstance();
        licenseType = w.getUserType();
        System.out.println("userType ::::::::::: "+licenseType);
        // Building and room limits apply only to license type "F"
        if(licenseType.equals("F")){
            
            // Both checks take the user type, and bcount and rcount become the thresholds that a
            // submission later compares against the current building and room counts.
            createBuilding = FDAssetUtil.getInstance().CheckForBuildingCreation(licenseType);
            createRoom = FDAssetUtil.getInstance().CheckForRoomCreation(licenseType);
            bcount = 1;
            rcount = 50;
        }
        /*
         * query to get all site details
         */
        Hashtable allSites = FDAssetUtil.getInstance().getAllSites();
        String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.space.FloorDefAction.chooseSiteMsg");
        // A zero key maps to the prompt text so the site list gets a placeholder entry;
        // getAsArrayList then publishes the table under the siteArrayList attribute.
        allSites.put(new Long(0), chooseVendorMsg);
        getAsArrayList(allSites, request, "siteArrayList");

        Hashtable allLevel1s = FDAssetUtil.getInstance().getAllLevel1sWithNoOfLs();
        String chooseVendorMsg1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
        // The level list gets the same zero-keyed placeholder, here the no-options text, before it
        // is published as level1ArrayList.
        allLevel1s.put(new Long(0), chooseVendorMsg1);
        getAsArrayList(allLevel1s, request, "level1ArrayList");
        String l1ID = f.getLevel1ID();
        HashMap siteHash = FDAssetUtil.getInstance().fillAllLevel1Details();
         request.setAttribute("SiteDetailsHash", siteHash);

        logger.log(Level.INFO, "f.getAddSpace():::::::::::{0}", f.getAddSpace());
        logger.log(Level.INFO, "levelString::::::::::{0}", f.getLevelString());                
        // Request parameters override the form's site and building, and a BUILDING parameter also
        // sets BulkFloor to true; without it BulkFloor is false.
        String siteId = request.getParameter("SITEID");
        String bName = request.getParameter("BUILDING");
        if(siteId!=null)
            f.setSiteId(siteId);
        if(bName!=null){
            f.setBuildingName(bName);request.setAttribute("BulkFloor","true");
        }else{request.setAttribute("BulkFloor","false");}
        logger.log(Level.INFO, "f.getAddSpace():::::{0} f.getSaveAndAddSpace()::::{1} result={2}", new Object[]{f.getAddSpace(), f.getSaveAndAddSpace(),f.getAddSpace()!=null || f.getSaveAndAddSpace()!=null});
         // Only an add or save-and-add submission triggers creation; a plain page load skips to
         // the final forward with just the lists prepared.
         if (f.getAddSpace() != null || f.getSaveAndAddSpace() != null) {           
               
                try {
                    boolean createSpace = true;
                    int availableBcount = 0;
                    int availableRcount = 0;
                     // For user type "F", creation is refused when room creation is disallowed,
                     // when buildings already number at least bcount, or when rooms exceed rcount;
                     // for example, with bcount 1 a single existing building already blocks it. A
                     // refusal adds no message and falls through to the final forward, and other
                     // user types skip this check.
                     if(licenseType.equals("F")){
                         availableBcount = FDAssetUtil.getInstance().getAllBuildingCount();
                         availableRcount = FDAssetUtil.getInstance().getAllRoomCount();
                        if(!createRoom){
                            createSpace = false;
                        }else if((availableBcount >= bcount) || (availableRcount > rcount)){
                            createSpace = false;
                        }

                     }
                     logger.log(Level.INFO, "createSpace:::::::{0}", createSpace);
                    if(createSpace){
                        // siteId is read back from the form here, so it holds the SITEID parameter
                        // copied in earlier, or else the submitted form value.
                        siteId = f.getSiteId();
                        if (f.getAddSpace() != null) {
                            System.out.println("Inside specific add");
                            String levelString = f.getLevelString();

                              logger.log(Level.INFO, "before Handling Add levelString::::::::::{0}", levelString);

                              // handleAddSpace signals failure only by throwing, so the success
                              // message and Saved attribute are set only when no exception occurs.
                              handleAddSpace(f,siteId,request);

                              String str =ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.addsuccess");
                              ServiceDeskUtil.addSuccessMessage(request, str);
                              request.setAttribute("Saved", "Saved");
                              return mapping.findForward("success");
                            }else if (f.getSaveAndAddSpace() != null) {

                              handleAddSpace(f,siteId,request);
                              String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.addsuccess");
                              ServiceDeskUtil.addSuccessMessage(request, str);
                              request.setAttribute("Saved", "Saved");
                              return mapping.findForward("success");
                            }else{

                              handleAddSpace(f,siteId,request);
                              String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.addsuccess");
                              request.setAttribute("Saved", "Saved");
                              return mapping.findForward("success");
                            }
                }

              }catch (DataAccessException dae) {
                // The message table maps the duplicate-entry key to its own text and adds a
                // default message; both are passed with the exception's error code to
                // handleException.
                logger.log(Level.SEVERE, "Exception occurred.", dae);
               
                Hashtable ht = new Hashtable();
               
                String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.alreadyexistException");
                ht.put("ER_DUP_ENTRY", msg_1);
                String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.addException");
                ht.put("Default_Message", msg_2);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
            } catch (Exception e) {
                // Any other failure is logged and reported with the generic add-failure message,
                // and the page is then shown again through the final forward.
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.space.bulkspace.addException");
                logger.log(Level.SEVERE, message, e);
                 ServiceDeskUtil.addFailureMessage(request, message, true);
            }
        } 

        return mapping.findForward("success");
    }

    private void getAsArrayList(Hashtable hash,HttpServletRequest request, String arrayName) {
        // Delegates to ServiceDeskUtil.getAsArrayList with the table, the request and the
        // attribute name.
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

    private void handleAddSpace(FDCreateBulkSpaceForm f,String siteId,HttpServletRequest request) throws Exception {
        // The boolean result is only logged, so execute reacts to an exception but not to a false
        // result.
        boolean isAdded = FacilitiesSelectQueryUtil.getInstance().addBulkSpaceLevels(siteId, f,request); 
        logger.log(Level.INFO, "isAdded::::::{0}", isAdded);
    }
}

/*
 * Struts action that moves one software entry to a different software type, and prepares the form
 * for choosing that type. After the ModifyInventoryWS check, a set save field applies the change
 * and forwards straight to sw_type_change with a success message. A failed save adds an error
 * message and falls through to rebuilding the form. The rebuild runs only when a swId request
 * parameter is present. It loads the entry's name and current type, lists every software type, and
 * preselects the current one.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ChangeSWTypeForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ChangeSWTypeAction extends Action {

    private static Logger logger = Logger.getLogger(ChangeSWTypeAction.class.getName());

    /* This method is called by the controller
    ** This action is called when a software needs to be moved from one type to another.
     @param mapping ActionMapping
     @param form ActionForm
     @param request HttpServletRequest
     @param response HttpServletResponse
     @return ActionForward
    */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {
		// Users without ModifyInventoryWS permission get AuthError before the form is read.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS")){
		    return mapping.findForward("AuthError");
		}
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO, "Form passed is : "+form);

        ChangeSWTypeForm userForm = (ChangeSWTypeForm)form;
        // Check if save option is called
        if (userForm.getSave() != null) {
            logger.log(Level.FINE, "Action to move the SW to specific SW type");

            try {
                handleSWTypeChange(userForm);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.changeSWAction.swMovedMsg");
                ServiceDeskUtil.addSuccessMessage(request, msg);
                return mapping.findForward("sw_type_change");
            }catch (DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception : ", dae);
                Hashtable ht = new Hashtable();

                String errMsg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.changeSWAction.noSwMsg");
                ht.put("ER_NO_REFERENCED_ROW",errMsg_1);

                String errMsg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.changeSWAction.dbException");
                ht.put("Default_Message",errMsg_2);
                AssetUtil.handleException(dae.getErrorCode(), request, ht);
            }catch (Exception e) {
                logger.log(Level.SEVERE, "Problem while moving software from one type to another.", e);
                String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.changeSWAction.problemMovingSw");
                ServiceDeskUtil.addFailureMessage(request, errMsg,true);
            }
        }

        // Runs on first display and after a failed save, so the form is shown again with the type
        // list. swId comes from the request parameter, not from the form.
        try {
            String swId = request.getParameter("swId");
            if (swId != null) {
                Long swIdLong = new Long(swId);
                Long[] swIdArray = {swIdLong};
                DataObject dObject = AssetUtil.getInstance().getSWName(swIdArray);
                String swName = null;
                Long swTypeId = null;
                // When no software matches the id, name and current type stay null. The type list
                // is still built, but no type is preselected.
                if (!dObject.isEmpty()) {
                    Row row = dObject.getFirstRow("SoftwareList");
                    swName = (String)row.get("SOFTWARENAME");
                    swTypeId = (Long)row.get("SOFTWARETYPEID");
                }
                userForm.setSwId(swId);
                userForm.setSwName(swName);
                request.setAttribute("swName", swName);
                // A typed null is passed to get, which picks the overload that takes a Criteria.
                Criteria c = null;
                dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareType", c);
                Iterator iterator = dObject.getRows("SoftwareType");
                ArrayList list = new ArrayList();
                while (iterator.hasNext()) {
                    Row row = (Row)iterator.next();
                    CommonListForm clf = new CommonListForm();
                    Long tempSwId = (Long)row.get("SOFTWARETYPEID");
                    clf.setId(tempSwId.toString());
                    String tempSwType = (String)row.get("SOFTWARETYPE");
                    clf.setName(tempSwType);
                    // The type whose id equals the software's current type becomes the form's
                    // selected value. For example, current type 3 sets swType to "3".
                    if (swTypeId != null && tempSwId.intValue() == swTypeId.intValue()) {
                        userForm.setSwType(tempSwId.toString());
                    }
                    list.add(clf);
                }
                request.setAttribute("softwareTypeList", list);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Problem while listing software types from database.", e);
            String errMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.changeSWAction.problemListing");
            ServiceDeskUtil.addFailureMessage(request, errMsg, true);
        }

        return mapping.findForward("sw_type_change");
    }

    /**
     * Wraps the single software id in a one-element array for AssetUtil.handleSWTypeChange. A
     * non-numeric id or type id throws NumberFormatException, which reaches the generic catch in
     * execute.
     */
    private void handleSWTypeChange(ChangeSWTypeForm userForm) throws Exception{
        String swId = userForm.getSwId();
        String swTypeIdStr = userForm.getSwType();

        Long[] swList = new Long[1];
        swList[0] = new Long(swId);
        AssetUtil.getInstance().handleSWTypeChange(new Long(swTypeIdStr), swList);
    }
}

/*
 * Handles a search request: it loads a name list for the criteria chosen in SearchItemForm and
 * puts it on the request as "itemArrayList" through ServiceDeskUtil.getAsArrayList, then always
 * forwards to "success". Requesters, departments and technicians come from ServiceDeskUtil, and
 * workstations come from AssetUtil.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.SearchItemForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchItemAction extends Action {

    private static Logger logger = Logger.getLogger(SearchItemAction.class
            .getName());

    private ServiceDeskUtil sdUtil = null;
    private AssetUtil assetUtil = null;

    /**
     * Looks up both utility singletons once per action instance; a failure here prevents the
     * action from being created.
     */
    public SearchItemAction() throws Exception {
        assetUtil = AssetUtil.getInstance();
        sdUtil = ServiceDeskUtil.getInstance();
    }

    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, "Inside SearchItemAction ......... "); //No I18N
        SearchItemForm f = (SearchItemForm) form;

        String criteria = f.getCriteria();
        logger.log(Level.INFO, " criteria : {0}", criteria); //No I18N
        try {
            // Starts empty so that an unrecognised criteria leaves the size at 0 and sets no
            // attribute.
            Hashtable hash = new Hashtable();
            // A null criteria throws here inside the try, so it is logged like any other failure.
            if (criteria.equals("Requester Name")) { //NO I18N
                // Requester names are stored under "itemArrayList" right away from a second
                // getAllUser call, and stored again below if the first result is non-empty.
                hash = sdUtil.getAllUser();
                ServiceDeskUtil.getAsArrayList(sdUtil.getAllUser(), request, "itemArrayList");
            } else if (criteria.equals("Department Name")) { //NO I18N
                hash = sdUtil.getOrgDepartments();
            } else if (criteria.equals("Workstation Name")) { //NO I18N
                hash = assetUtil.getAllWorkstation();
            } else if (criteria.equals("Technician Name")) { //NO I18N
                hash = sdUtil.getAllTechnician();
            }
            // Only a non-empty result is converted, so an empty list leaves any earlier
            // "itemArrayList" in place.
            if (hash.size() > 0) {
                ServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
            }
        } catch (Exception e) {
            // Lookup errors are only logged; the request still forwards to "success", without the
            // list.
            String message = "Error occured while trying to get " + criteria + "list."; //No I18N
            logger.log(Level.SEVERE, message, e);
        }

        return mapping.findForward("success"); //No I18N
    }

}

/*
 * Overrides the search-item action so the "Workstation Name" criterion is answered here and every
 * other criterion is passed to the parent action. For workstations, a request with from=rule lists
 * only the workstations of the siteID site, otherwise all workstations are listed. A non-empty
 * result is stored in the request as itemArrayList, and the handled path always forwards to
 * "success", even after a logged exception.
 */
package com.adventnet.mspdesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.SearchItemForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchItemAction extends com.adventnet.servicedesk.setup.action.SearchItemAction{
    private static Logger logger = Logger.getLogger(SearchItemAction.class.getName());
    
    public SearchItemAction()throws Exception{
        super();
    }
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO,"Inside SearchItemAction ......... ");
        SearchItemForm f = (SearchItemForm)form;
        String criteria=f.getCriteria();
        logger.log(Level.INFO," criteria : {0}",criteria);
        String strSiteID = request.getParameter("siteID");
        Long siteID = null ;
        // siteID stays null when the parameter is missing or is the text "null" in any case.
        if( strSiteID !=null && !"null".equalsIgnoreCase( strSiteID  ) ) {
            siteID = new Long(strSiteID);
        }
        try {
            Hashtable hash=null;
            // Workstations can be limited to a site when requested from a rule
            boolean handled=false;
            // Only this criterion sets handled; every other value falls through to the parent's
            // execute.
            if (criteria.equals("Workstation Name")) {
                handled = true;
                String from = request.getParameter("from");
                if("rule".equalsIgnoreCase(from)){
                    hash=AssetUtil.getInstance().getWorkstationForSite(siteID);
                } else {
                    hash=AssetUtil.getInstance().getAllWorkstation((Long) null);
                }
            }
            if (handled) {
                // An empty result leaves itemArrayList unset rather than storing an empty list.
                if (!hash.isEmpty()) {
                    ServiceDeskUtil.getAsArrayList(hash,request,"itemArrayList");
                }
            } else {
                // The parent's own forward is returned directly, bypassing the "success" forward
                // below.
                return super.execute(mapping, form, request, response);
            }
        } catch (Exception e) {
            String message="Error occured while trying to get "+criteria+"list.";
            logger.log(Level.SEVERE, message,e);
        }
        return mapping.findForward("success");
    }
}

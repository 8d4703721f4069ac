/*
 * Bulk request editor that behaves like its base class except that a site change also updates
 * billing for the changed request.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.mspdesk.util.MSPBillingUtil;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPBulkEditRequestAction extends BulkEditRequestAction {
   private Logger logger = Logger.getLogger(MSPBulkEditRequestAction.class.getName());
    
    public MSPBulkEditRequestAction() throws Exception  
    {
    	super();
    } 
    
	@Override
	public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest req,
			HttpServletResponse res) throws Exception {
		return super.execute(map, form, req, res);
	}
	
    /**
     * The base site change runs first; billing is then updated for the same request and its new
     * site.
     */
    @Override
    public void handleSiteChange(Long requestId, Long siteId)throws Exception {
    	 super.handleSiteChange(requestId, siteId);
        MSPBillingUtil.getInstance().handleWOUponSiteChange(requestId, siteId);
    }
}

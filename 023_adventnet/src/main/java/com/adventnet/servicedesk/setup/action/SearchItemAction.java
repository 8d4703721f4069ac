/*
 * Fills the request attribute "itemArrayList" with the entries for a chosen search criterion, then
 * always forwards to "success". The criterion string picks one of several lookup methods, each
 * returning a Hashtable. A non-empty table is turned into a list on the request by
 * ServiceDeskUtil.getAsArrayList. Errors are only logged, so the page gets no list rather than an
 * error.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.SearchItemForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SearchItemAction extends Action
{
    private static Logger logger = Logger.getLogger(SearchItemAction.class.getName());
    
    private ServiceDeskUtil sdUtil = null;
    private AssetUtil assetUtil = null;

    /**
     * Takes the shared AssetUtil and ServiceDeskUtil instances once for each action object; if
     * either getInstance call fails, the constructor throws.
     */
    public SearchItemAction() throws Exception
    {
        assetUtil = AssetUtil.getInstance();
        sdUtil = ServiceDeskUtil.getInstance();
    }

	/** 
	 * This action loads the item list for the selected search criteria
	 * into the request as "itemArrayList".
	 */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
	{
	    logger.log(Level.INFO,"Inside SearchItemAction ......... ");

		SearchItemForm f = (SearchItemForm) form;

	    String criteria = f.getCriteria();

		logger.log(Level.INFO," criteria : {0}", criteria);

		try
		{
		    // Starts empty, so a criterion that matches no branch, such as an unknown label, fails
		    // the size check below and no list is set.
		    Hashtable hash = new Hashtable();

		    // A null criteria throws here; the catch below logs it, and the request still forwards
		    // to success.
		    if(criteria.equals("Requester Name"))
		    {		        
		        hash = sdUtil.getAllUser();		        
		        ServiceDeskUtil.getAsArrayList(sdUtil.getAllUser(),request,"itemArrayList");		        
		    }
		    else if(criteria.equals("Department Name"))
		    {		        
		        hash = sdUtil.getOrgDepartments();		        
		    }
		    else if(criteria.equals("Workstation Name"))
		    {
		        hash = assetUtil.getAllWorkstation();
		    }
		    else if(criteria.equals("Priority"))
		    {
		        hash = WorkOrderUtil.getInstance().priorityDefinition();		        
		    }
		    else if(criteria.equals("Category"))
		    {
		        hash = WorkOrderUtil.getInstance().categoryDefinition();		        
		    }
		    else if(criteria.equals("Level"))
		    {		        
		        hash = WorkOrderUtil.getInstance().levelDefinition();		        
		    }
		    else if(criteria.equals("Technician Name"))
		    {
		        hash = sdUtil.getAllTechnician();
		    }

		    // Empty results set no attribute, so the page gets no itemArrayList at all rather than
		    // an empty one.
		    if( hash.size() > 0 )
		    {
		    	ServiceDeskUtil.getAsArrayList(hash,request,"itemArrayList");
		    }
		}
		catch(Exception e)
		{
			String message = "Error occured while trying to get "+criteria+"list.";

		    logger.log(Level.SEVERE,message, e);
		    
		  }
		return mapping.findForward("success");
	}
	
	
}

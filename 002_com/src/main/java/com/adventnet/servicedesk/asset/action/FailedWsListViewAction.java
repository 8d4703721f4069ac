/*
 * Prepares the failed-workstation list page. It resolves two filters: the workstation type, taken
 * from the request parameter or else the form, and the audit window. Both are stored as request
 * attributes and back into the form, the dropdown option lists are added, and the request is
 * forwarded to the list view. FailedWsListViewController reads the SelectedWsType and
 * SelectedAuditFilter attributes when it builds the query.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.form.FailedWsListViewForm;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FailedWsListViewAction extends Action
{

	Logger logger = Logger.getLogger(FailedWsListViewAction.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception
    {
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        request.setAttribute("leftPanelView", "Workstation");
        
        FailedWsListViewForm fwsForm = (FailedWsListViewForm)form;
        String wsType = request.getParameter("wsType");
        // The labels "Desktop" and "Laptop" become the codes "1" and "2"; any other value, such as
        // the dropdown ID "0", passes through unchanged.
        if (wsType != null && wsType.equals("Desktop"))
        {
    	  wsType = "1";
        }
        else if (wsType != null && wsType.equals("Laptop"))
        {
      	  wsType = "2";
        }
        if(wsType == null)
        {
        	// With no parameter, the type held in the form is reused, so the last selection
        	// carries over.
        	wsType = fwsForm.getWsType();
        }
        if(wsType != null)
        {
        	// The controller reads this attribute first and uses its own view state only when the
        	// attribute is missing.
        	request.setAttribute("SelectedWsType",wsType );
        	fwsForm.setWsType(wsType);
        }
      
        String auditFilter = request.getParameter("auditFilter");
        // "7 days" maps to "1" and "30 days" to "2", matching the IDs in the audit filter
        // dropdown; a missing parameter falls back to the form value.
        if (auditFilter != null && auditFilter.equals("7 days"))
        {
      	  auditFilter = "1";
        }
        else if (auditFilter != null && auditFilter.equals("30 days"))
        {
      	  auditFilter = "2";
        }
        if(auditFilter == null)
        {
        	auditFilter = fwsForm.getAuditFilter();
        }
        if(auditFilter != null)
        {
        	request.setAttribute("SelectedAuditFilter",auditFilter );
        	fwsForm.setAuditFilter(auditFilter);
        }
       
        // The option lists are rebuilt on every request because they live only as request
        // attributes.
        addWsTypes(request);
        addAuditFitlerTypes(request);
        return mapping.findForward("showlistviewfailedws");
    }
	/**
	 * Option IDs "0", "1" and "2" (all, desktops, laptops) are the codes the controller
	 * understands; "0" applies no type filter.
	 */
	private void addWsTypes(HttpServletRequest request) throws Exception
	{
		ArrayList list=new ArrayList(3);
		CommonListForm clf=new CommonListForm();
		clf.setId("0");
		String label=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.workstations.views.all");
		clf.setName(label);
		list.add(clf);
		
		clf=new CommonListForm();
		clf.setId("1");
		label="Desktops";//FIXME: Resource String
		clf.setName(label);
		list.add(clf);
		
		clf=new CommonListForm();
		clf.setId("2");
		label="Laptops";//FIXME: Resource String
		clf.setName(label);
		list.add(clf);
		
		request.setAttribute("WsType",list);
 	}
	
	/**
	 * ID "0" filters on the last scan's status, while "1" and "2" list workstations with no
	 * successful audit in the last 7 or 30 days.
	 */
	private void addAuditFitlerTypes(HttpServletRequest request)
	{
		ArrayList list=new ArrayList(3);
		CommonListForm clf=new CommonListForm();
		clf.setId("0");
		String label="last scan";//FIXME: Resource String
		clf.setName(label);
		list.add(clf);
		
		clf=new CommonListForm();
		clf.setId("1");
		label="last 7 days";//FIXME: Resource String
		clf.setName(label);
		list.add(clf);
		
		clf=new CommonListForm();
		clf.setId("2");
		label="last 30 days";//FIXME: Resource String
		clf.setName(label);
		list.add(clf);
		
		request.setAttribute("FilterType",list);
 	}
}

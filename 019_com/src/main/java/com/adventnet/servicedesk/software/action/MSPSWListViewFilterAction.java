/*
 * After the parent filter action runs, a forward named showListsoftware clears the form's
 * manufacturer, site, compliance-type and type filters and is replaced by the same forward looked
 * up again from the mapping.
 */
package com.adventnet.servicedesk.software.action;

import com.adventnet.servicedesk.asset.action.SWListViewFilterAction;

import com.adventnet.servicedesk.software.form.SWListViewFilterForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSWListViewFilterAction extends SWListViewFilterAction
{
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ActionForward returnValue = super.execute(mapping, form, request, response);
		
		// Any other forward is returned as the parent produced it, with the form untouched.
		if(returnValue.getName().equals("showListsoftware"))
		{
			SWListViewFilterForm swForm = (SWListViewFilterForm)form;
			swForm.setSoftwareManufacturer(null);
			swForm.setSite(null);
			swForm.setSwComplianceType(null);
			swForm.setSwType(null);
			returnValue = mapping.findForward("showListsoftware");
		}
		
		return returnValue;
	}
}

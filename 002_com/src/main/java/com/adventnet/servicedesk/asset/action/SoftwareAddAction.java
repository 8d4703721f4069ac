/*
 * Handles the software-add screen as a Struts action. After a permission check, a request with the
 * add button inserts a new software entry and returns to the software list. A cancel returns to
 * the list directly. Any other request loads the software type and category choices into request
 * attributes and shows the entry form. handleAdd writes a SoftwareList row and a
 * SoftwareGroupMember row in one DataObject, and reports the outcome through ServiceDeskUtil
 * success or failure messages instead of throwing.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SoftwareAddForm;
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

public class SoftwareAddAction extends Action
{
	private static Logger logger = Logger.getLogger(SoftwareAddAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
		throws IOException, ServletException, Exception 
	{	
		// Users without the CreateInventoryWS permission go to the AuthError forward before any
		// form data is read or written.
		if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "CreateInventoryWS")) {
			return mapping.findForward("AuthError");
		}
		
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		
		logger.log(Level.INFO,"Form passed is : {0}",form);
		SoftwareAddForm userForm = (SoftwareAddForm)form;
		// The button fields decide the branch: a non-null swAdd wins even when cancel is also set,
		// and the entry form is shown only when neither is present.
		if(userForm.getSwAdd() != null)
		{	
			logger.log(Level.INFO,"Software add invoked.");
			handleAdd(userForm,request);
			return mapping.findForward("show_software_list");
		}
		else if(userForm.getCancel() != null)
		{
                       return mapping.findForward("show_software_list");
		}
		else
		{
			// Both lookups fill request attributes that the form page reads: software_type and
			// software_category.
			getSoftwareType(request);
			getSWCategorys(request);
			return mapping.findForward("software_add_form");
		}	
	}
	
	/**
	 * Builds the software_type list of id/name pairs from every SoftwareType row, since the
	 * criteria is null. An empty table gives an empty list, but a failed lookup is only logged and
	 * the attribute is never set, because setAttribute sits inside the try.
	 */
	private void getSoftwareType(HttpServletRequest request) 
	{
		Criteria c = null;
		ArrayList list = new ArrayList();
		
		try
		{
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareType",c);
			
			if(!(dObject.isEmpty()))
			{
				Iterator iterator = dObject.getRows("SoftwareType");
						
				while(iterator.hasNext())
				{
					Row row = (Row)iterator.next();
					CommonListForm clf = new CommonListForm();
					clf.setId(((Long)row.get("SOFTWARETYPEID")).toString());
					clf.setName((String)row.get("SOFTWARETYPE"));
					list.add(clf);
				}
			}
			request.setAttribute("software_type",list);						
		}catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while fetching software type.",e);			
		}
	}
	
	/**
	 * Builds the software_category list, which always starts with a placeholder entry of id 0.
	 * Unlike getSoftwareType, the attribute is set after the try, so a failed lookup still leaves
	 * a list that holds just the placeholder.
	 */
	private void getSWCategorys(HttpServletRequest request) 
	{
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();							
		clf.setId("0");
		clf.setName("-- Select Category --");
		list.add(clf); 
		
		try
		{
			DataObject swCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory", (Criteria)null);
			// containsTable guards against a result with no SoftwareCategory rows, which leaves
			// the list at the placeholder alone.
			if(swCategoryDO.containsTable("SoftwareCategory")){
				for(Iterator it = swCategoryDO.getRows("SoftwareCategory"); it.hasNext();){
					Row swCategoryRow = (Row)it.next();
					Long swCategoryId = (Long)swCategoryRow.get("SOFTWARECATEGORYID");
					String swCategory = (String)swCategoryRow.get("SOFTWARECATEGORY");
					clf = new CommonListForm();
					clf.setId(swCategoryId.toString());
					clf.setName(swCategory);
					list.add(clf); 
				}
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while fetching software category.",e);			
		}
		request.setAttribute("software_category",list);
	}
	
	/**
	 * Each form value is copied into the new row as is. Type and category are parsed with new
	 * Long, so a null or non-numeric value throws NumberFormatException, and the generic catch
	 * turns that into the localized failure message.
	 */
	private void handleAdd(SoftwareAddForm form,HttpServletRequest request) throws Exception
	{
		String swName  = form.getSoftwareName();
		String version = form.getVersion();
		String type    = form.getType();
		String desc    = form.getDesc();
		String category = form.getCategory();
		
		try
		{
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("SoftwareList");
			row.set("SOFTWARENAME", swName);
			row.set("PRODUCTVERSION",version);
			row.set("SOFTWARETYPEID",new Long(type));
			row.set("DESCRIPTION",desc);
			// New software starts with the compliance type id that AssetUtil resolves for the name
			// Under Licensed.
			row.set("SWCOMPLIANCETYPEID",AssetUtil.getInstance().getSWComplianceTypeId("Under Licensed"));
			row.set("SOFTWARECATEGORYID",new Long(category));
			// The new software is registered as its own group parent
			Row swGroupMemeberRow = new Row("SoftwareGroupMember");
			swGroupMemeberRow.set("SOFTWAREID",row.get("SOFTWAREID"));
			swGroupMemeberRow.set("PARENTSOFTWAREID",row.get("SOFTWAREID"));
			dObject.addRow(swGroupMemeberRow);
			dObject.addRow(row);
			// Both rows go to the persistence layer in a single add call, so the success message
			// is posted only if that call returns without an exception.
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addSWAction.successMsg");
			ServiceDeskUtil.addSuccessMessage(request, message);
		}catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE,"Exception occurred.",dae);
			
			// Error-code names map to user messages, and Default_Message is included as a separate
			// entry; AssetUtil.handleException receives this table together with the exception's
			// error code.
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW","Software is referening Software Type.  It seems that the corresponding SoftwareType is deleted.  Hence cannot add this software entry");
			ht.put("ER_DUP_ENTRY","Software with same software name already exists.  Hence cannot add this software entry.");
			ht.put("Default_Message","Database exception while adding software.");
			AssetUtil.handleException(dae.getErrorCode(),request,ht);
		}catch(Exception e)
		{
			String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addSWAction.exceptionMsg");
			logger.log(Level.SEVERE,message,e);
			ServiceDeskUtil.addFailureMessage(request,message,true);
		}
	}
}

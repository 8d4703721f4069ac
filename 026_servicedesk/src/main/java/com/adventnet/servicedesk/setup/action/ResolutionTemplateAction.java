/*
 * Runs the admin screen for resolution templates as a Struts action. execute reads which form
 * button or "mode" parameter arrived, requires POST for any change and a role check, then handles
 * add, edit, select, save, update, delete or cancel. Save, update and each single delete run in a
 * user transaction that writes the template row together with admin audit history rows, and also
 * write a system log entry. Private helpers load a template by id, failing with a no-data error
 * when it is absent, copy it into the form, or blank the form. Any request that is not forwarded
 * earlier ends by loading the template list view and forwarding to it.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.HdAdminUtil;
import com.adventnet.servicedesk.setup.form.ResolutionTemplateForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Stateless apart from the shared logger, so one instance can serve concurrent requests; all
 * per-request data lives in the form and the request.
 */
public class ResolutionTemplateAction extends Action
{
	private static Logger logger = Logger.getLogger(ResolutionTemplateAction.class.getName());
    /**
     * The order of tests sets precedence: the POST check comes first, then the role check, then a
     * present "mode" parameter, which wins over every button. The buttons are then tried as save,
     * update, delete and cancel, and only the first one present is handled.
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)throws Exception
	{
    	ResolutionTemplateForm rtf = (ResolutionTemplateForm)form;
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    	
		rtf.getTempName();
		String inActive  = rtf.getInActive();
		String deleteResolution = rtf.getDeleteResolution();
    	String save  = rtf.getTempSave();
    	String saveAndAddNew = rtf.getSaveAndAddNew(); 
    	String update  = rtf.getTempUpdate();
    	String updateAndAddNew  = rtf.getUpdateAndAddNew();
    	String cancel  = rtf.getTempCancel();
    	// Client address and user agent, passed to the audit history helpers so each recorded
    	// change carries where it came from.
    	Map<String,Object> requestMap =  new HashMap<String, Object>();
    	requestMap.put("IP",request.getRemoteAddr());
    	requestMap.put("useragent",request.getHeader("USER-AGENT"));
    	
    	String mode = request.getParameter("mode");
    	String tempId = request.getParameter("tempId");

    	// Modifying operations are allowed only through POST
    	if((!"POST".equalsIgnoreCase(request.getMethod())) && (deleteResolution != null || save != null || saveAndAddNew != null || update != null || updateAndAddNew != null))
    	{
    		return mapping.findForward("AuthError");
    	}
    	else
    	{
    		logger.log(Level.FINE, "OPERATION -->> save:{0} saveAndAddNew:{1} update:{2} updateAndAddNew:{3} cancel:{4} mode:{5} tempId:{6} delete:{7} inActive:{8}", new Object[]{save, saveAndAddNew, update, updateAndAddNew, cancel, mode, tempId, deleteResolution, inActive});

    		// By operator precedence the role is required when the request is a GET without a
    		// mode, or when any modifying button is present. A plain list view by GET therefore
    		// needs the role, while a POST cancel does not.
    		if(("GET".equalsIgnoreCase(request.getMethod()) && mode == null || deleteResolution != null || save != null || saveAndAddNew != null || update != null || updateAndAddNew != null) && !ServiceDeskUtil.getInstance().isUserContainsRole("CommonRequestConfig") )
    		{
    			return mapping.findForward("AuthError");
    		}
    		if(mode != null)
    		{
    		//Adding or Editing
    			if((("add".equals(mode) || "edit".equals(mode)) && !ServiceDeskUtil.getInstance().isUserContainsRole("CommonRequestConfig")))
    			{
    				return mapping.findForward("AuthError");
    			}
    		
	    		//Adding new Resolution Template
    			if(mode.equals("add"))
    			{
    				return mapping.findForward("addnewresolutionPage");
    			}
    			else if("edit".equals(mode))
    			{
    				// An empty or missing tempId skips loading and falls through to the list view
    				// without a message.
    				if(tempId!=null && !tempId.equals(""))
    				{
    					try
    	   				{
    	        				// The template id must parse as a long. A missing row raises a
    	        				// ServiceDeskException carrying the no-data code, which the first
    	        				// catch turns into the "no data" message.
    	        				setTemplateInfoInForm(new Long(tempId),form);
    	        				inActive = rtf.getInActive();
    	        				
    	        				return mapping.findForward("editnewresolutionPage");
    	   				}
    	   				catch(ServiceDeskException sde)
    	   				{
    	      					// A table of messages keyed by error name, with a default entry,
    	      					// is given to handleException together with the exception's error
    	      					// code.
    	      					Hashtable ht = new Hashtable();
    	      					ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.edit.failure.nodata"));
    	      					ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.edit.failure.defaulterror"));
    	      					ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
    	      					logger.log(Level.SEVERE, "Exception while fetching the resolution template details ", sde);
    	   				}
    	   				catch(Exception e)
    	   				{
    	      					ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.edit.failure.defaulterror"),true);
    	      					logger.log(Level.SEVERE, " Exception while trying to set the details for editing a ResolutionTemplate : ", e);
    	   				}
    				}
    			}
    			else if("select".equals(mode))
    			{
    				// Returns only the description of the chosen template so the caller's page can
    				// fill in a resolution. Any failure is logged and the request falls through to
    				// the list view.
    				if(tempId!=null && !tempId.equals(""))
    				{
    					try
    	   				{
	    	        			SelectQueryImpl sql = new SelectQueryImpl(new Table ("ResolutionTemplate"));
	    	 	        		sql.addSelectColumn(new Column ("ResolutionTemplate","TEMPLATEID"));
	    	 	        		sql.addSelectColumn(new Column ("ResolutionTemplate","DESCRIPTION"));
	    	 	        		// The id is compared as the raw request string rather than as a
	    	 	        		// parsed long.
	    	 	        		Criteria crt1 = new Criteria(new Column("ResolutionTemplate","TEMPLATEID"),tempId,QueryConstants.EQUAL);
	    	 	        		sql.setCriteria(crt1);
	    	 	        		DataObject daob =   ResourcesUtil.getInstance().get(sql);
	    	 	        		String selectedDesc =   (String)daob.getFirstValue("ResolutionTemplate", "DESCRIPTION");
	    	 	        		request.setAttribute("selectedDesc", selectedDesc);
	    	 	        		return mapping.findForward("getWOResolution");
	    	 	        	}
    	   				catch(Exception e)
    	   				{
    	      					logger.log(Level.SEVERE, " Exception while trying to select the details of the ResolutionTemplate : ", e);
    	      				}
    				}
    			}
    		}
    		//Saving or Updating
        	
        	else if(saveAndAddNew != null || save   != null)
            {
        		DataObject savresDO = null;
        		try
	   			{
        			// The transaction wraps the template row and its audit rows so that they
        			// commit or roll back together.
        			ResourcesUtil.getInstance().getUserTransaction().begin();
        			savresDO  = saveResolution(rtf,requestMap);
        			ResourcesUtil.getInstance().getUserTransaction().commit();
        		}
	   			catch(DataAccessException dae)
	   			{
	   				// A data access failure, such as a duplicate template name, is mapped to a
	   				// specific message and sends the user back to the add page. Other exceptions
	   				// are logged and fall through below.
	   				ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Level.");
	   				Hashtable ht = new Hashtable();
      					ht.put("ER_DUP_ENTRY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.save.failure.duplicate"));
	      				ht.put("ER_BAD_NULL_ERROR",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.save.failure.noreference"));
      					ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.save.failure.defaulterror"));
      					ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(),request,ht);
      					logger.log(Level.SEVERE, "Exception while adding the Resolution Template details ", dae);
      					return mapping.findForward("addnewresolutionPage");
	   			}
	   			catch(Exception e)
	   			{
	      			ServiceDeskUtil.rollback("Exception while rolling back transaction, add new Resolution Template.");
	      			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.save.failure.defaulterror"),true);
	      			logger.log(Level.SEVERE, " Exception while adding the Resolution Template details : ", e);
	      			ServiceDeskUtil.getInstance().populateSystemLog("Admin","Resolution Template","Error while Adding Resolution Template",""+e,1,1);
	   			}
	   			// savresDO stays null when either catch ran, so the success message appears only
	   			// after a commit.
	   			if(savresDO != null)
	   			{
	   				ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.save.success"));
	   			}
        		// "Save and add new" blanks the form and reopens the add page. A plain save
        		// continues to the list view.
        		if(saveAndAddNew != null)
        		{
        			setFormValueNull(rtf);
	            	return mapping.findForward("addnewresolutionPage");
	            }
        		
	   		}
        	else if(updateAndAddNew != null || update!=null)
        	{
        		try
        		{
        			ResourcesUtil.getInstance().getUserTransaction().begin();
        			// The id comes from the request parameter, not the form. A missing or
        			// non-numeric tempId throws here and is handled by the generic catch below.
        			updateTemplateInfo(new Long(tempId),form,requestMap);
        			ResourcesUtil.getInstance().getUserTransaction().commit();
        			ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.update.success"));
        		}
        		catch(ServiceDeskException sde)
        		{
            			// Both catches roll back first so that no partial update or audit rows
            			// stay in the open transaction.
            			ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Resolution Template : "+tempId);
            			Hashtable ht = new Hashtable();
            			ht.put("ER_NO_DATA_EXISTS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.edit.failure.nodata"));
            			ht.put("Default_Message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.edit.failure.defaulterror"));
            			ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(),request,ht);
            			logger.log(Level.SEVERE, "Exception while fetching the Resolution Template details ", sde);
        		}
        		catch(Exception e)
        		{
        			ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Resolution Template : "+tempId);
        			ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.update.error"),true);
        			logger.log(Level.SEVERE, " Exception while updating the Resolution Template details : ", e);
        			ServiceDeskUtil.getInstance().populateSystemLog("Admin","Resolution Template","Error while Updating Resolution Template - Template ID"+tempId,""+e,1,2);
        		}
        		//Add another resolution Template
        		if(updateAndAddNew != null)
        		{
        			setFormValueNull(rtf);
        				return mapping.findForward("addnewresolutionPage");
        		}
        	}
	        
	        else if(deleteResolution != null)
	        {
	        	// The selected ids are captured before the form's selection is replaced with an
	        	// empty array, so nothing stays ticked when the page is shown again.
	        	String[] checkbox = rtf.getCheckbox();
	  	    	String [] temp = {}; 
	  	    	rtf.setCheckbox(temp);
	  	    	if(checkbox!=null)
	  	    	{
		  	    	// Each id is deleted in its own transaction. A failure on one id is rolled
		  	    	// back, reported and logged, and the loop moves on to the remaining ids.
		  	    	for ( int i=0; i<checkbox.length; i++)
		  			{	  	    		
		  	    		String delId = checkbox[i];
		  	    		// The id is parsed outside the try, so a non-numeric value ends the whole
		  	    		// request with that exception instead of reaching the catch.
		  	    		Criteria delCriteria	= new Criteria(Column.getColumn("ResolutionTemplate","TEMPLATEID"),new Long(delId),QueryConstants.EQUAL);
		  	    		try
		  	    		{
		  	    			// Loading first confirms the template exists and gives the name for
		  	    			// the log text. name stays null when the table is absent, which prints
		  	    			// as "Template Name:null".
		  	    			DataObject DO 	=	getTemplateDetails(new Long(delId));
		  	    			String name = null;
		  	    			if(DO.containsTable("ResolutionTemplate"))
							{
		  	    				name = (String)DO.getFirstValue("ResolutionTemplate","TEMPLATENAME");
		  	    			}
		  	    			StringBuffer resTemBuf = new StringBuffer();
		  	    			resTemBuf.append("Resolution Template Details - ");
		  	    			resTemBuf.append("Template ID:"+delId+",");
		  	    			resTemBuf.append("Template Name:"+name+",");
		  	    			String deletedByName = HdServiceDeskUtil.getInstance().getLoginName();
		  	    			resTemBuf.append("Deleted by: "+deletedByName);
		  	    			
			  	    		// Audit rows describing the deletion are attached to the loaded object
			  	    		// before anything is written.
			  	    		DO = CommonUtil.getInstance().addDetailsToAdminAuditHistory(requestMap, DO, "delete", "resolution_template", "ResolutionTemplate", "TEMPLATEID",null);
							DO = CommonUtil.getInstance().addDiffToAdminAuditHistoryDiff(DO, "delete","ResolutionTemplate" ,"TEMPLATENAME",false);
							
							List tableNames = new ArrayList();
							tableNames.add("AdminAuditHistory");
							tableNames.add("AdminAuditHistoryDiff");
							
							// Only the audit history row and the diff rows are pulled into a
							// separate object, so the add below stores them without touching the
							// template row, which is removed by criteria afterwards.
							DataObject adminHistoryDO = DO.getDataObject(tableNames, DO.getRow("AdminAuditHistory"));
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().add(adminHistoryDO);
		  	    			
		  	    			ResourcesUtil.getInstance().delete(delCriteria);
		  	    			ResourcesUtil.getInstance().getUserTransaction().commit();
		  	    			ServiceDeskUtil.getInstance().populateSystemLog("Admin","ResolutionTemplate",resTemBuf.toString(),"",2,3);
	      					HdServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.delete.success"));
	        			}
			       		catch(Exception e)
			       		{
			      			ServiceDeskUtil.rollback("Exception while rolling back transaction, deletion of Resolution Template : "+delId);
			      			logger.log(Level.SEVERE, "Exception occurred while deleting Resolution template :"+delId, e);
			       			HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.resolutiontemplate.delete.error"),true);
			       			ServiceDeskUtil.getInstance().populateSystemLog("Admin","Resolution Template","Error while deleting Resolution Template",""+e,1,3);
			       		}
		  			}
	  	    	}
	   	   		//Resetting the delete status 
	   	   		rtf.setDeleteResolution(null);
	        }
	        else if(cancel != null)
	        {  
	        	// Both the cancel marker and the editable fields are cleared before the list view
	        	// is shown.
	        	rtf.setTempCancel(null);
	      		setFormValueNull(rtf);
	      		
	      	}
	    }
    	
    	// Reached by save, update, delete, cancel, failed edits or selects and plain list
    	// requests. A failure while loading the list is only logged, so the forward still happens.
    	getDataForListView(request);
    	return(mapping.findForward("ResTempListView"));  
    }
    
    /**
     * Builds a new ResolutionTemplate row from the form, attaches "add" audit rows, stores
     * everything in one add call and returns what the add returns. It writes to the caller's open
     * transaction and does not commit.
     */
    private DataObject saveResolution(ActionForm form,Map<String,Object> request) throws Exception
	{
		logger.entering("ResolutionTemplateAction","saveResolution",new Object[]{form});
		ResolutionTemplateForm rtf = (ResolutionTemplateForm)form;
		StringBuffer resTemBuf = new StringBuffer();
	 	String name   = rtf.getTempName();
	 	String description =  rtf.getTempDescription();
	 	// Removes one trailing "<br />" (six characters) left by the editor. For example "Reboot
	 	// the host<br />" is stored as "Reboot the host". A null description throws here.
	 	if(description.endsWith("<br />")){
	 		description = description.substring(0,description.length()-6);
	 	}
	 	Boolean inactive;
	 	// Any non-null value marks the template inactive, since the form field is present only
	 	// when the box was ticked, whatever its text.
	 	if(rtf.getInActive() != null)
	 	{
	 		inactive =  true;	 		
	 	}
	 	else
	 	{
	 		inactive = false;
	 	} 
	 	logger.log(Level.FINEST, "Tem name : {0} Resolution : {1} Inactive : {2} rtf.getInActive() : {3}", new Object[]{name, description, inactive, rtf.getInActive()});
	 	 	 
	 	Long createdBy   =  HdServiceDeskUtil.getInstance().getUserId();
	 	String createdByName = HdServiceDeskUtil.getInstance().getLoginName();

	 	DataObject addModDO = null;
	 	DataObject dobj = ResourcesUtil.getInstance().constructDataObject();
	 	Row r = new Row("ResolutionTemplate");
	 	r.set("TEMPLATENAME",name);
	 	r.set("DESCRIPTION",description);
	 	r.set("CREATEDBY",createdBy);
	 	r.set("INACTIVE",inactive);
	 	// The creation time is stored as epoch milliseconds taken when the row is built.
	 	r.set("CREATEDTIME", new Long(System.currentTimeMillis()));
	 	dobj.addRow(r);
	 	
	 	dobj = CommonUtil.getInstance().addDetailsToAdminAuditHistory(request, dobj, "add", "resolution_template", "ResolutionTemplate", "TEMPLATEID",null);
	 	dobj = CommonUtil.getInstance().addDiffToAdminAuditHistoryDiff(dobj, "add","ResolutionTemplate" ,"TEMPLATENAME",false);
		addModDO  = ResourcesUtil.getInstance().add(dobj);
		resTemBuf.append("Resolution Template Details - ");
		resTemBuf.append("Template Name:"+name+",");
	 	// The log states activity as the opposite of the inactive flag, so inactive true is
	 	// written as "Active: False".
	 	if(inactive)
	 	{
	 		resTemBuf.append("Active: False,");
	 	}
	 	else
	 	{
	 		resTemBuf.append("Active: True,");
	 	}
	 	resTemBuf.append("createdBy:"+createdByName);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin","ResolutionTemplate",resTemBuf.toString(),"",2,1);
		
		logger.exiting("ResolutionTemplateAction","saveResolution",addModDO);
		return addModDO; 				
	}
    /**
     * Copies the stored name, description and inactive flag into the form for the edit page. The
     * flag is kept as the text "true" or "false", which updateTemplateInfo later parses back.
     */
    private void setTemplateInfoInForm(Long tempId,ActionForm form) throws Exception 
	{
    	logger.entering("ResolutionTemplateAction", "setTemplateInfoInForm", new Object[]{tempId,form});
    	ResolutionTemplateForm f = (ResolutionTemplateForm)form;
    	// Throws the no-data ServiceDeskException when the id matches no row, leaving the form
    	// untouched.
    	DataObject DO = getTemplateDetails(tempId );
		if(DO.containsTable("ResolutionTemplate"))
		{
			f.setTempId(tempId.toString());		
			String name  = (String)DO.getFirstValue("ResolutionTemplate","TEMPLATENAME");
			f.setTempName(name);
			f.setTempDescription((String)DO.getFirstValue("ResolutionTemplate","DESCRIPTION"));
			Boolean inactive = (Boolean)DO.getFirstValue("ResolutionTemplate","INACTIVE");
			f.setInActive(inactive.toString());
		}
		
		logger.exiting("ResolutionTemplateAction", "setTemplateInfoInForm");	
	}

	/**
	 * Loads the existing row, overwrites name, description and inactive flag, attaches "edit"
	 * audit rows, and writes everything in one update call inside the caller's transaction. The
	 * returned object comes from the update call.
	 */
	private DataObject updateTemplateInfo(Long tempId,ActionForm form,Map<String,Object> request) throws Exception
	{
		logger.entering("ResolutionTemplateAction", "updateTemplateInfo", new Object[]{tempId,form});
		ResolutionTemplateForm f = (ResolutionTemplateForm)form;
		StringBuffer Buf = new StringBuffer();
		String name = f.getTempName();
		String description = f.getTempDescription();
		// Same single trailing "<br />" trimming as on save, for example "Done<br />" becomes
		// "Done".
		if(description.endsWith("<br />")){
			description = description.substring(0,description.length()-6);
	 	}
		// The Boolean(String) constructor gives true only for the text "true" in any letter case,
		// and false for null or any other text.
		Boolean inActive =new Boolean(f.getInActive());
		HdServiceDeskUtil.getInstance().getUserId();
		String updatedByName = HdServiceDeskUtil.getInstance().getLoginName();
		logger.log(Level.FINEST, "updateTemplateInfo--> Tem name : {0} Resolution : {1} InActive : {2}", new Object[]{name, description, inActive});
		// The template must still exist. A missing row throws the no-data exception, which execute
		// reports with the "no data" message.
		DataObject DO_before = getTemplateDetails(tempId );
		if(DO_before.containsTable("ResolutionTemplate"))
		{
		 	DO_before.set("ResolutionTemplate", "TEMPLATENAME",name );
		 	DO_before.set("ResolutionTemplate", "DESCRIPTION",description );
		 	DO_before.set("ResolutionTemplate", "INACTIVE",inActive );
		}	

		Buf.append("Resolution Template Details - ");
		Buf.append("Template Name:"+name+", ");
		
	 	if(inActive)
	 	{
	 		Buf.append("Active: False,");
	 	}
	 	else
	 	{
	 		Buf.append("Active: True,");
	 	}
	 	Buf.append("Updated By:"+updatedByName);
		 	
		// The audit rows are attached after the new values are set, so they go out in the same
		// update as the changed row.
		DO_before = CommonUtil.getInstance().addDetailsToAdminAuditHistory(request, DO_before, "edit", "resolution_template", "ResolutionTemplate", "TEMPLATEID",null);
		DO_before = CommonUtil.getInstance().addDiffToAdminAuditHistoryDiff(DO_before, "edit","ResolutionTemplate" ,"TEMPLATENAME",false);
		
		DataObject DO_after = ResourcesUtil.getInstance().update(DO_before);
		ServiceDeskUtil.getInstance().populateSystemLog("Admin","ResolutionTemplate",Buf.toString(),"",2,2);
		logger.exiting("ResolutionTemplateAction", "updateTemplateInfo", DO_after);
		return DO_after;
	}
   
	/**
	 * Fetches the ResolutionTemplate row for one id and turns an empty result into a
	 * ServiceDeskException with the ER_NO_DATA_EXISTS error code. Edit, update and delete all
	 * depend on that code for their "no data" handling.
	 */
	private DataObject getTemplateDetails(Long tempId) throws Exception
	{
		logger.entering("ResolutionTemplateAction", "getTemplateDetails", tempId);
		Criteria crit = new Criteria(Column.getColumn("ResolutionTemplate","TEMPLATEID"),tempId,QueryConstants.EQUAL);
		DataObject DO = DataAccessUtil.getInstance().get("ResolutionTemplate",crit);
		if(DO.isEmpty())
		{
			System.out.println("ResolutionTemplate does not exist.");
			ServiceDeskException sde = new ServiceDeskException("ResolutionTemplate does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		}
		logger.exiting("ResolutionTemplateAction", "getTemplateDetails", tempId);
		return DO;
	}
	/**
	 * Blanks the id, name, description and inactive fields so that the add page opens empty. The
	 * selected ids and the button fields are left as they are.
	 */
	private void setFormValueNull(ResolutionTemplateForm f)
	{
	    	f.setTempId(null);
	    	f.setTempName(null);
	    	f.setTempDescription(null);
	    	f.setInActive(null);
	}
	
	// Sets the resolution template list view to the request
	private void getDataForListView(HttpServletRequest request)
	{
		try
		{
			HdAdminUtil.getInstance().setCVToRequest("restemplate",request);
		}
		catch(Exception dae)
		{
			logger.log(Level.SEVERE, " Exception while trying to get the resolution template List.", dae);
		}
	}
}

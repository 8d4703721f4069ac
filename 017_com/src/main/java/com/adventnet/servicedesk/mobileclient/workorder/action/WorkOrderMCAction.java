/*
 * Handles the mobile client's request (work order) pages. It first checks view permission. It then
 * turns a pressed form button into a redirect to another action URL, or otherwise dispatches on
 * the "mode" request parameter to add a request, save a resolution, delete, close, pick a
 * requester, or show request details. Buttons are recognised by comparing the submitted value with
 * a localized label from the resource bundle, so page labels and bundle keys must match. Earlier
 * branches may rewrite mode to "viewWO" so that the later view branch renders the request, and the
 * final forward name comes from returnStr.
 */
package com.adventnet.servicedesk.mobileclient.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.adventnet.servicedesk.workorder.util.MSPWorkOrderOperationUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.workorder.WorkOrderUpdateAPIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class WorkOrderMCAction extends CommonAction{

	private static Logger logger = Logger.getLogger(WorkOrderMCAction.class.getName());
	/**
	 * Returns either a redirect ActionForward built here or a named forward from the mapping. All
	 * branches after the permission check share the session, the form and the localized bundle
	 * created at the top.
	 */
	public ActionForward execute(ActionMapping mapping , ActionForm form , HttpServletRequest request , HttpServletResponse response) throws Exception
	{
		SDAuthorizationUtil sdAuthUtil=ServiceDeskUtil.getSDAuthorizationUtil();
		// The "ViewRequests" check comes before every other step, so button redirects and all
		// modes are denied together for users without it.
		if(!sdAuthUtil.isUserPermitted(request,"ViewRequests")){
			return mapping.findForward("AuthError");
		}
		String userType = ServiceDeskUtil.getInstance().getUserType();
		HttpSession session = request.getSession();
		session.setAttribute("userID", HdServiceDeskUtil.getInstance().getUserId());
		SDResourceBundle bnd = new SDResourceBundle(request);
		WorkOrderForm woForm = (WorkOrderForm)form;
		
    	String deleteReqLink = woForm.getDeleteRequest();
        String closeReqLink = woForm.getCloseRequest();
        String moreReqLink = woForm.getMore();
        String deleteReqYesLink = woForm.getDeleteReqYes();
        String deleteReqNoLink = woForm.getDeleteReqNo();
        String cancelResolution = woForm.getCancelResolution();
        String addResolutionLink = woForm.getAddResolution();
        String addWorkLog = woForm.getAddWorkLog();
        String workOrderId = woForm.getWorkOrderID();
        request.getContextPath();
        String cancelWO = woForm.getCancelWO();
        String backLink = woForm.getBack();
        
        String path = null;
        
        ActionForward af = null;
        
        
        logger.log(Level.INFO, "WORKODER FROM MOBILE : "+workOrderId+" --- from param "+request.getParameter("woID") );
        
        // A non-numeric woID makes Long.valueOf throw here. When checkTrash returns false for the
        // given id, the user is sent to the list view before any button or mode is looked at.
        if(request.getParameter("woID")!=null && !WorkOrderUtil.getInstance().checkTrash(Long.valueOf( request.getParameter("woID") )) )
        {
        	logger.log(Level.INFO, "REQUEST NOT AVAILABLE . REDIRECTING TO LIST VIEW");
			
        	return mapping.findForward("woListView");
        }
		
        // Taken from the form field, not the woID parameter. When that field is absent, the
        // redirect paths below carry the text "null" as the id.
        Long workOrderIdLong = null;
		if(workOrderId != null){
		
			workOrderIdLong = Long.valueOf(workOrderId); 
		}
		
		// Buttons are tested in a fixed order and the first match returns, so only one button
		// action runs per submit.
		if(deleteReqLink!=null && deleteReqLink.equals(bnd.getString("sdp.common.delete"))){
			
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=delete";
		
			// The second argument marks this as a redirect, so the target request sees only the
			// query string built into path and not this request's parameters.
			af = new ActionForward(path,true);
		
			System.out.println("af = "+af);
		
			// The matched button field is cleared before returning, so the same value is not read
			// as a button press on a later submit of this form.
			woForm.setDeleteRequest(null);
		
			return af;
		}
		if(closeReqLink!=null && closeReqLink.equals(bnd.getString("sdp.common.close")))
		{
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=close";
		
			af = new ActionForward(path,true);
		
			System.out.println("af = "+af);
		 
			woForm.setCloseRequest(null);		
			 
			return af;
		}
		// The "more" button label is the bundle text with "..." appended, and both parts must
		// match exactly.
		if(moreReqLink!=null && moreReqLink.equals(bnd.getString("sdp.common.more")+"..."))
		{
			
			path = "/workorder/MCWoMore.jsp?woID="+workOrderIdLong;
		
			af = new ActionForward(path,true);
		
			System.out.println("af = "+af);
		 
			woForm.setMore(null);
		 
			return af;
		}
		
		// Confirming the delete dialog redirects into "delete" mode with deleteReq=yes, which
		// performs the deletion further down. The cancel button below sends deleteReq=no instead.
		if(deleteReqYesLink!=null && deleteReqYesLink.equals(bnd.getString("sdp.home.ok")))
		{
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=delete" +"&deleteReq=yes";
		
		
					
			af = new ActionForward(path,true);
		
			System.out.println("af = "+af);
		 
			woForm.setDeleteReqYes(null);
		 
			return af;
		}
		
		if(deleteReqNoLink!=null && deleteReqNoLink.equals(bnd.getString("sdp.common.cancel")))
		{
		
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=delete" +"&deleteReq=no";
		
			af = new ActionForward(path,true);
		
			
		
			System.out.println("af = "+af);
		 
			woForm.setDeleteReqNo(null);
		 
			return af;
		}

		if(cancelResolution!=null && cancelResolution.equals(bnd.getString("sdp.common.cancel")))
		{
		
			// Technicians return to the "more" page and all other user types return to the request
			// view.
			if("Technician".equals(userType))
                        {
                            path = "/workorder/MCWoMore.jsp?woID="+workOrderIdLong;
                        }
                        else
                        {
		            path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=viewWO";
                        }
		
			af = new ActionForward(path,true);
		
			
		
			System.out.println("af = "+af);
		 
			woForm.setCancelResolution(null);
		 
			return af;
		}		
		
		if(addWorkLog!=null && addWorkLog.equals(bnd.getString("sdp.common.add")))
		{
		
			path = "/WorkLogAction.do?workOrderId="+workOrderIdLong;
		
			af = new ActionForward(path,true);
		
			
		
			System.out.println("af = "+af);
		 
			woForm.setAddWorkLog(null);
		 
			return af;
		}		
		
		if(addResolutionLink!=null && addResolutionLink.equals(bnd.getString("sdp.requests.common.edit")))
		{
			
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=resolution";
		
			af = new ActionForward(path,true);
		
			
		
			System.out.println("af = "+af);
		 
			woForm.setAddResolution(null);
		 
			return af;
		}

		// Cancelling a new request clears the requester, title and description on the form. It
		// also drops the title and description that the requester search stored in the session.
		if(cancelWO!=null && cancelWO.equals(bnd.getString("sdp.common.cancel")))
		{
		
			path = "/WOListView.do";
		
			af = new ActionForward(path,true);
		
			
		
			System.out.println("af = "+af);
			woForm.setReqID(null);
			woForm.setReqName(null);
			woForm.setTitle(null);
			woForm.setDescription(null);
			session.removeAttribute("workOrderTitle");
			session.removeAttribute("workOrderDesc");
			woForm.setCancelWO(null);
		 
			return af;
		}

		if(backLink!=null && backLink.equals(bnd.getString("sdp.common.back")))
		{
		 
			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=viewWO";
		
			af = new ActionForward(path,true);
		
			
		 
			System.out.println("af = "+af);
			
			woForm.setBack(null);
			
			return af;
		}
		
		String mode = request.getParameter("mode");
		
    	System.out.println("mode = "+mode); 
    	
		String userId = null;
    	String userName = null;
    	String title = null;
    	String desc = null;
		String tempWOID = null;
    	String returnStr = null;
    	
    	String woID = request.getParameter("woID");
		// Defaults to -1 when no woID parameter is sent. This value is what the resolution,
		// view-resolution and delete calls receive.
		Long woIDLong= -1L;
		if ( woID != null)
		{
			woIDLong=new Long(woID);
		}
		request.setAttribute("WORKORDERID", (woID!=null? Long.valueOf(woID) : null));
    	
		
		
    	// Paging start for the work log list, defaulting to 1. The work log branch asks for pages
    	// of 5 rows from this index.
    	int startIndex = 1;
    	String tempSI = request.getParameter("startIndex");
    	if(tempSI!=null)
    	{
    		startIndex = new Integer(tempSI);
    	}
    	String addWO = woForm.getAddWO();
    	System.out.println("addWO = "+addWO);
    	// Adds a new request from the form. The requester and the title are checked first, in that
    	// order, and each failure redirects back to the form with an emptyStr flag naming the
    	// empty field.
    	if(addWO!=null && bnd.getString("sdp.common.add").equals(addWO))
    	{
    		userName = woForm.getReqName();
    		userId = woForm.getReqID();
    		title = woForm.getTitle();
    		desc = woForm.getDescription();
			if(desc!=null)
			{
				// Newlines become HTML breaks and carriage returns are then removed. For example
				// "a\r\nb" becomes "a\r<br/>b" and then "a<br/>b".
				desc = desc.replaceAll("\n", "<br/>");
				desc = desc.replaceAll("\r", "");
			}
			woForm.setDescription(desc);
    		System.out.println("userName = "+userName);
    		System.out.println("userId = "+userId);
    		System.out.println("title = "+title);
    		System.out.println("desc = "+desc);
    		woForm.setResolution(null);
    		if(userName==null || "".equals(userName.trim()))
    		{
    			System.out.println("Please select requester to proceed..");
    			path = "/workorder/MCWorkOrder.jsp?emptyStr=user";
    			af = new ActionForward(path,true);
    			System.out.println("af = "+af);
    			woForm.setAddWO(null);
    			return af;
    		}
    		if(title==null || "".equals(title.trim()))
    		{
    			System.out.println("Please enter title to proceed..");
    			path = "/workorder/MCWorkOrder.jsp?emptyStr=title";
    			af = new ActionForward(path,true);
    			System.out.println("af = "+af);
    			woForm.setAddWO(null);
    			return af;
    		}
    		// The new request's id is read from its WorkOrder row into tempWOID. Setting mode to
    		// "viewWO" makes the view branch below show the new request, using tempWOID when no
    		// woID parameter was sent.
    		DataObject dobj = MSPWorkOrderOperationUtil.getInstance().addRequest(woForm,request);
    		System.out.println("dobj = "+dobj);
			tempWOID = dobj.getFirstValue("WorkOrder", "WORKORDERID").toString();
    		mode = "viewWO";
    		woForm.setAddWO(null);
    		woForm.setReqID(null);
    		woForm.setReqName(null);
    		woForm.setTitle(null);
    		woForm.setDescription(null);
    		session.removeAttribute("workOrderTitle");
			session.removeAttribute("workOrderDesc");
    	}    	
    	
    	
    	String addResolution = request.getParameter("addResolution");
    	String resolution = woForm.getResolution();
    	
    	// Saves a resolution only when the "addResolution" parameter equals the localized save
    	// label. A blank resolution skips the save and redirects with isEmpty=true.
    	if(addResolution!=null && bnd.getString("sdp.common.save").equals(addResolution))
    	{
    		System.out.println("woID = "+woID);
    		System.out.println("resolution = "+resolution);
    		if(resolution!=null && !"".equals(resolution.trim()))
    		{
    			// Uses "<br />" with a space, unlike the "<br/>" used for descriptions above.
    			resolution = resolution.replaceAll("\n", "<br />");
    			resolution = resolution.replaceAll("\r", "");
    			 DataObject dobj = WorkOrderUtil.getInstance().enterResolution(woIDLong, resolution, request);
    			 System.out.println("dobj = "+dobj);
    			 mode = "viewWO";
    			 
    		
				String woStatus = request.getParameter("woStatus");
				System.out.println("woStatus === >>> "+woStatus);
				// A status change is applied only when woStatus is present and not "-1". It is
				// done through a fresh form that carries only the status, with spot edit on.
				if(woStatus!=null && !woStatus.equals("-1"))
				{
					WorkOrderForm form1=new WorkOrderForm();
					form1.setInitialValues();
					form1.setSpotEdit(true);
					form1.setStatus(woStatus);
					try{
						WorkOrderUtil.getInstance().updateRequest(woID.toString(), form1, request, false);
					}
					catch(ServiceDeskException updateExp)
					{
					    logger.log(Level.SEVERE, "update of workorder "+woID+"failed. "+updateExp.getMessage());
			        	int errCode=updateExp.getErrorCode();
			        	// 20210: mandatory close fields are not filled
			        	if(20210==errCode)
			        	{
			        		ResultObject resultObj=updateExp.getResultObj();
			        		// The failure message is followed by the names of the unfilled
			        		// mandatory fields, each HTML-encoded and joined with ", ". For
			        		// example, fields A and B give the message followed by "A, B".
			        		ArrayList manCloseFields=(ArrayList)resultObj.getAttribute("MANDATORY_CLOSE_FIELDS");
			        		String message=bnd.getString("sdp.request.close.failuremsg");
			        		
			        	  Object[] t=manCloseFields.toArray();
			        	  for(int j=0;j<t.length;j++)
			        	  {
			        		  message += XSSEncoder.getInstance().encodeHTML(t[j].toString());
			        		  if(j< t.length-1)
			        		  {
			        			  message+= ", ";
			        		  }
			        	  }
			        	  HdServiceDeskUtil.getInstance().addWarningMessage(request,message);
					      session.setAttribute("message", message);
					      woForm.setStatus(null);
					      
					      // The resolution is already saved at this point. Only the status change
					      // failed, so the user goes back to the resolution page with
					      // isStatusChanged=false.
					      path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=resolution&isStatusChanged=false";
							
					      af = new ActionForward(path,true);
							
			 				
							
						  System.out.println("af = "+af);
						  
						  return af;
			        	}
					}
					catch(Exception ue)
					{
					    // Any other update failure is only logged, and the flow still continues to
					    // the view-resolution redirect.
					    logger.log(Level.SEVERE, "Exception occurred while updating the status"+woID,ue);
					}
				}
				
				
				woForm.setResolution(null);
				
    		path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=viewResolution";
		
    		af = new ActionForward(path,true);
	
    		System.out.println("af = "+af);
    		return af;
    	}
    		else
    		{
    			System.out.println("Resolution text is empty...");
    			woForm.setResolution(null);
    			
    			path = "/WorkOrder.do?woID="+workOrderIdLong+"&mode=resolution&isEmpty=true";
    			
    			af = new ActionForward(path,true);
    			
    			System.out.println("af = "+af);
    			
    			return af;
    		}
    	}    	
    	
    	
    	if(mode!=null && "viewWorkLog".equals(mode))
    	{
                ServiceDeskUtil.getInstance();
                // When MSP licensing is on and billing is enabled for this request, the work log
                // is not shown and the "more" page opens with block=true. This uses the form's
                // workOrderID, not the woID parameter.
                if(ServiceDeskUtil.isMSPLicense() && MSPFactory.getMSPBillingUtil().isBillingEnabledforRequest(Long.parseLong(workOrderId)))
                {
                    
                   path = "/workorder/MCWoMore.jsp?woID="+workOrderIdLong+"&block=true";
                   af = new ActionForward(path,true);
                   return af; 
                }
                
		request.setAttribute("startIndex", startIndex);
		// Loads one page of 5 work log rows starting at startIndex for the list page.
		request.setAttribute("model", WorkOrderMCUtil.getInstance().getMCRequestCostCVModel(woID,startIndex,5));
		
    		return mapping.findForward("viewWorkLog");
    	}
    	else if(mode!=null && "viewActions".equals(mode))
    	{
    		return mapping.findForward("viewActions");
    	}
    	else if(mode!=null && "viewResolution".equals(mode))
    	{
    		// Fills the resolution form for the request before showing it. The view page also gets
    		// extra resolution details.
    		WorkOrderUtil.getInstance().setReqResolutionForm(woIDLong, request);
                WorkOrderMCUtil.getInstance().setResolutionDetails(woIDLong, request);
    		return mapping.findForward("viewResolution");
    	}
    	else if(mode!=null && "resolution".equals(mode))
    	{
    		WorkOrderUtil.getInstance().setReqResolutionForm(woIDLong, request);
    		return mapping.findForward("addResolution");
    	}   
    	
     	else if(mode!=null && "delete".equals(mode))
        {
            System.out.println("inside delete check....");
            String deleteReq = request.getParameter("deleteReq");
            if(deleteReq!=null && "yes".equals(deleteReq))
            {
                // Deleting also needs "DeleteRequests", checked only once the user has confirmed.
                if(!sdAuthUtil.isUserPermitted(request,"DeleteRequests")){
                    return mapping.findForward("AuthError");
                }
                boolean returnValue = WorkOrderMCUtil.getInstance().deleteRequest(woIDLong);
                if(returnValue)
                {
                    // Because mode stays "delete" in this case, none of the later branches
                    // overwrite this forward name.
                    returnStr = "woListView";
                }
                else
                {
                    System.out.println("Exception occured while deleting request..."+woID);
                    mode = "viewWO";
                }
            }
            else if(deleteReq!=null && "no".equals(deleteReq))
            {
                mode = "viewWO";
            }
            else
            {
                returnStr = "confrmDelete";
            }
            System.out.println("mode in delete check = "+mode);
        }
        else if(mode!=null && "close".equals(mode))
        {
		if(!sdAuthUtil.isUserPermitted(request,"ClosingRequest")) {
                   return mapping.findForward("AuthError");
                }
        	System.out.println("inside close check...");
        
        	// Form settings come from the cache. When the cache is empty they are loaded from the
        	// table and cached with that table as their dependency.
        	DataObject daob = (DataObject)CacheUtil.getFromCache("Form_Customizer");    
            Criteria crit1 = new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "CloseComment", QueryConstants.EQUAL);
         	crit1 = crit1.and(new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest_Opt", QueryConstants.EQUAL));
        
        	if(daob == null || daob.isEmpty()){
        	daob = DataAccessUtil.getInstance().get("Form_Customizer", (Criteria) null);
                if(daob != null && !daob.isEmpty()){
               	 List dependentTables = new ArrayList();
               	 dependentTables.add("Form_Customizer");
               	 CacheUtil.addToCache("Form_Customizer", daob, dependentTables);
                }
        }
        
        		// Looks up the CloseComment field of the CloseRequest_Opt form. When it is marked
        		// mandatory, a confirmation page collects a comment. Otherwise the request is
        		// closed right away through the update API with the "Closed" status.
        		Row r = daob.getRow("Form_Customizer", crit1);          
        		Boolean closeComment1 = r != null && Boolean.TRUE.equals(r.get("MANDATORY")); 
        		if(closeComment1)
        		{
        			returnStr = "confrmClose";
        		}
        		else
        		{
				Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);  
				org.json.JSONObject closeAPICall= WorkOrderUpdateAPIUtil.getInstance().updateStatusForRequest(new Long(woID),loggedUserID,HdServiceDeskUtil.getInstance().getStatusID("Closed"),null,false, null);
				
				
		                // A FAILED operation status shows a "not closed" warning. In both outcomes
		                // the request view is shown next.
		                if(closeAPICall.has("operation_status") && closeAPICall.getString("operation_status").equalsIgnoreCase(MessageType.FAILED.name()) ){
					    			
			            		String message=bnd.getString("sdp.requests.warning.notclosed");
			            		HdServiceDeskUtil.getInstance().addWarningMessage(request,message);
					      		session.setAttribute("message", message);
		                    	}
		                
					mode = "viewWO";
        				returnStr = "success";
			
        		}
        }
	 else if(mode!=null && "closeAccepted".equals(mode))
        {
		// Handles the submit of the close confirmation page, which again needs "ClosingRequest".
		if(!sdAuthUtil.isUserPermitted(request,"ClosingRequest")) {
                   return mapping.findForward("AuthError");
                }
        	System.out.println("inside closeAccepted check...");
        	String closeAccept = request.getParameter("CloseAccept");
        	String cancelClose = request.getParameter("CancelClose");
        	
        	if(closeAccept!=null && bnd.getString("sdp.common.close").equals(closeAccept))
        	{
        		System.out.println("Close accepted..");
        		String closeValue = request.getParameter("closeAccepted");
        		System.out.println("closeValue = "+closeValue);
        		String closeComment = request.getParameter("closeComment");
        		
        		// A missing comment becomes empty so that only a non-empty comment is set on the
        		// bean.
        		if(closeComment==null)
        		{
        			closeComment = "";
        		}
        		
			Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
			

      			com.calvodex.sdpod.v3api.bean.WorkOrder woBean = (com.calvodex.sdpod.v3api.bean.WorkOrder)(Object)EntityBeanObject.getNewBeanObject(Entity.getByName("request"));
        		// The requester acknowledgement is true only when closeAccepted is "YES", in any
        		// letter case.
        		woBean.setRequester_Ack_Resolution("YES".equalsIgnoreCase(closeValue));
			
			if(closeComment.equals("")==false)
			{
				woBean.setRequesterAckComments(closeComment);
        		}
			org.json.JSONObject closeAPICall= WorkOrderUpdateAPIUtil.getInstance().updateStatusForRequest(new Long(woID),loggedUserID,HdServiceDeskUtil.getInstance().getStatusID("Closed"),woBean,false, null);
			
			// SUCCESS is only logged and FAILED adds a warning. Any other status, or none, passes
			// without a message.
			if(closeAPICall.has("operation_status") && closeAPICall.getString("operation_status").equalsIgnoreCase(MessageType.SUCCESS.name()) ){
				
				System.out.println("Request closed successfully..");						
			}
			
			else if(closeAPICall.has("operation_status") && closeAPICall.getString("operation_status").equalsIgnoreCase(MessageType.FAILED.name()) ){
		    		System.out.println("Please update mandatory fields...");
				
				String message=bnd.getString("sdp.requests.warning.notclosed");
				HdServiceDeskUtil.getInstance().addWarningMessage(request,message);
				session.setAttribute("message", message);
			}
        		
		}	
                else if(cancelClose!=null && "Cancel".equals(cancelClose))
        	{
        		System.out.println("Close cancelled..");
        	}
        	mode = "viewWO";
        	returnStr = "success";
        }

    	// With no mode, the requester search page is shown. When the search was started from the
    	// new-request form, its title and description are first kept in the session so that
    	// "userSelected" can restore them.
    	if(mode==null)
    	{
    		String submitVal = woForm.getSearchUser();
    		if(submitVal!=null && "Select".equals(submitVal))
    		{
                        String searchString = woForm.getReqName();
			System.out.println("searchString ::::: "+searchString);
    			title = woForm.getTitle();
	    		desc = woForm.getDescription();
			
				// Null values are stored as empty strings so they come back as text when the
				// chosen requester is filled in.
				if(title ==null)
				{
					 title = "";
				}
				if(desc ==null)
				{
					desc = "";
				}
	    		session.setAttribute("workOrderTitle", title);
	    		session.setAttribute("workOrderDesc", desc);
			
    		}
    		returnStr = "searchUser";
    	}
    	// Takes the chosen requester's id from the userId parameter, stores that user's site in
    	// the session and fills the form with their name and the saved title and description.
    	if(mode!=null && "userSelected".equals(mode))
    	{
	    	userId = request.getParameter("userId");
                Long siteID = ServiceDeskUtil.getInstance().getUserSite(new Long(userId));
                session.setAttribute("userSite", siteID);
	    	userName = ServiceDeskUtil.getInstance().getUserName(new Long(userId));
	    	title = (String)session.getAttribute("workOrderTitle");
	    	desc = (String)session.getAttribute("workOrderDesc");
		
	    	woForm.setReqName(userName);
	    	woForm.setTitle(title);
	    	woForm.setDescription(desc);
	    	returnStr = "newWO";
    	}
    	else if(mode!=null && ("addWO".equals(mode) || "newWO".equals(mode)))
    	{
    		// A requester creating a request is always their own requester, so their name and site
    		// are filled in without a search.
    		if("Requester".equals(userType))
    		{
    			userId = HdServiceDeskUtil.getInstance().getUserId().toString();
                        Long siteID = ServiceDeskUtil.getInstance().getUserSite(new Long(userId));
	            	session.setAttribute("userSite", siteID);
	            	userName = ServiceDeskUtil.getInstance().getUserName(new Long(userId));
	    		woForm.setReqName(userName);
    		}
    		returnStr = "newWO";
    	}
    	else if(mode!=null && "viewWO".equals(mode))
    	{
    		// The request id comes from the woID parameter first, then from a request attribute,
    		// and last from the id of a request just added above.
    		if(woID == null)
    		{
    			woID = (String)request.getAttribute("woID");
    		}
    		if(woID==null)
    		{
    			woID = tempWOID;
    		}
    		System.out.println("workorderid = "+woID);
		DataObject personalityDO= WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woID));
    		// The per-request access check is done here as well as the "ViewRequests" check at the
    		// top, and a denial forwards to the error page with a message.
    		boolean canAccess = WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID), personalityDO, mode);
    		if(!canAccess)
    		{
    			request.setAttribute("ErrorMsg", bnd.getString("sdp.requests.updaterequest.autherror"));
    			return mapping.findForward("AuthError");
    		}
    		
    		request.setAttribute("WORKORDERID", (woID!=null? Long.valueOf(woID) : null));
			
			
			
    		String more = request.getParameter("more");
    		HashMap map = new HashMap();
    		// The description is shortened unless more=desc or more=details asks for the full
    		// text.
    		boolean isDescTrimmed = true;
    		System.out.println("more = "+more);
    		if(more!=null && "desc".equals(more))
    		{
    			isDescTrimmed = false;
    			returnStr = "success";
    		}
    		else if(more!=null && "details".equals(more))
    		{
				System.out.println("inside details checkk :::: "+" "+more);
    			isDescTrimmed = false;
    			String isOverDue = request.getParameter("isOverDue");
				// The overdue flag comes from the isOverDue parameter when it is "true" or
				// "false". Any other value, or none, computes it from the request.
				if(isOverDue!=null && "true".equals(isOverDue))
				{					
					request.setAttribute("ISOVERDUE", true);
				}
				
				else if(isOverDue!=null && "false".equals(isOverDue))
				{
				    request.setAttribute("ISOVERDUE", false);
				}
				else
				{
					request.setAttribute("ISOVERDUE", WorkOrderMCUtil.getInstance().getOverDueStatus(woID));
				}
                                
				request.setAttribute("WODETAILS", WorkOrderMCUtil.getInstance().getWOFieldDetails(woID,request));
    			returnStr = "woDetails";
    		}
    		else
    		{
    			returnStr = "success";
    		}
    		
    		// Runs for every variant of the view, so the shortened or full request details are
    		// always set as a request attribute.
    		map = WorkOrderMCUtil.getInstance().getTrimmedWODetails(woID, isDescTrimmed);
    		request.setAttribute("WOTRIMMEDDETAILS", map);
    		
			System.out.println("map ====>>> "+map);
    		
    	}
    	System.out.println("returnStr = "+returnStr);
    	// The forward name is whichever returnStr the branches above set last. For example, a
    	// direct close sets "success" and then the view branch sets "success" again.
    	return mapping.findForward(returnStr);
	}
	
	
	
}

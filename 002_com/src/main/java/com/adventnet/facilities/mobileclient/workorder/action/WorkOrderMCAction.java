/*
 * Serves the mobile client's work order screens through one Struts action that first requires the
 * ViewRequests permission and then works in three stages. Submitted buttons are recognised by
 * matching their values against localized labels; a matched button has its form field nulled, and
 * the browser is redirected to a URL carrying the work order ID and a mode. Otherwise the mode
 * parameter, together with add-request and save-resolution submissions, selects the work, sets
 * request attributes and picks a forward name. A draft title and description are kept in the
 * session while the requester is searched for, and are restored afterwards.
 */
package com.adventnet.facilities.mobileclient.workorder.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.helpdesk.FMWorkOrderForm;
import com.adventnet.facilities.mobileclient.workorder.util.WorkOrderMCUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.facilities.workorder.util.WorkOrderOperationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WorkOrderMCAction extends CommonAction{
	private static Logger logger= Logger.getLogger(WorkOrderMCAction.class.getName());
	
	public ActionForward execute (ActionMapping mapping , ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{		

			// Every path needs ViewRequests; deleting and accepting a close also check
			// DeleteRequests and ModifyRequests further down.
			SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
			if(!sdAuthUtil.isUserPermitted(request,"ViewRequests")){
				return mapping.findForward("AuthError");
			}
			HttpSession session = request.getSession();			
			session.setAttribute("userID", HdServiceDeskUtil.getInstance().getUserId());			
			// Button labels come from this bundle, so a submitted value only selects a branch when
			// it equals the text for the current locale.
			SDResourceBundle bnd = new SDResourceBundle(request);
			FMWorkOrderForm woForm = (FMWorkOrderForm)form;
												
			
			// Each of these holds the value of its submit button; only a non-null value equal to
			// the expected label selects a branch below.
			String deleteReqLink = woForm.getDeleteRequest();
			String closeReqLink = woForm.getCloseRequest();			
			String moreReqLink = woForm.getMore();
			String deleteReqYesLink = woForm.getDeleteReqYes();
			String deleteReqNoLink = woForm.getDeleteReqNo();
			String cancelResolution = woForm.getCancelResolution();
			String addResolutionLink = woForm.getAddResolution();						
			String addWorkLog = woForm.getAddWorkLog();			
			String addCPWorkLog = woForm.getAddCPWorkLog();			
			String workOrderId = woForm.getWorkOrderID();
			request.getContextPath();			
			String cancelWO = woForm.getCancelWO();
			String backLink = woForm.getBack();										
			
			String path = null;
			ActionForward af= null;			
								
			// The first matching button wins, so the order of this chain decides which action runs
			// when several fields are set. Each branch nulls its own field before returning, so
			// the stored button value is not seen as pressed again.
			if (deleteReqLink != null && deleteReqLink.equals(bnd.getString("sdp.common.delete")))
			{
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=delete";
				// The true flag makes this a redirect, so the target is reached by a new request
				// and any state must travel in the query string or the session.
				af = new ActionForward(path, true);
				System.out.println("af = "+af);
				woForm.setDeleteRequest(null);				
				return af;
			}
			
			
			else if (closeReqLink != null && closeReqLink.equals(bnd.getString("sdp.common.close")))
			{
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=close";
				af = new ActionForward(path, true);
				System.out.println("af = "+af);
				woForm.setCloseRequest(null);				
				return af;
			}
			
			
			
			else if (moreReqLink != null && moreReqLink.equals(bnd.getString("sdp.common.more")+"..."))
			{
				path = "/workorder/MCWoMore.jsp"+"?woID="+workOrderId;
				af = new ActionForward(path,true);
				System.out.println("af = "+af);
				woForm.setMore(null);				
				return af;
			}
			
			
			else if (deleteReqYesLink != null && deleteReqYesLink.equals(bnd.getString("sdp.home.ok")))
			{
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=delete&deleteReq=yes";				
				af = new ActionForward(path, true);
				System.out.println("af = "+af);
				woForm.setDeleteReqYes(null);				
				return af;				
			}			
			
			else if (deleteReqNoLink != null && deleteReqNoLink.equals(bnd.getString("sdp.common.cancel")))
			{				
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=delete&deleteReq=no";
				af = new ActionForward(path,true);
				System.out.println("af = "+af);
				woForm.setDeleteReqNo(null);				
				return af;				
			}		
			
			else if (cancelResolution != null && cancelResolution.equals(bnd.getString("sdp.common.cancel")))
			{
				path = "/workorder/MCWoMore.jsp"+"?woID="+workOrderId;
				af = new ActionForward(path,true);
				System.out.println("af = "+af);
				woForm.setCancelResolution(null);				
				return af;
			}
			
			else if (addWorkLog != null && addWorkLog.equals(bnd.getString("sdp.common.add")))
			{
				path = "/RequestCharges.do"+"?workOrderID="+workOrderId;
				af = new ActionForward(path,true);
				System.out.println("af = "+af);
				woForm.setAddWorkLog(null);				
				return af;
			}
			else if (addCPWorkLog != null && addCPWorkLog.equals(bnd.getString("sdp.common.add")))
			{
				path = "/CraftPersonCharges.do"+"?workOrderID="+workOrderId;
				af = new ActionForward(path,true);
				System.out.println("af = "+af);
				woForm.setAddCPWorkLog(null);				
				return af;
			}
			
			else if (addResolutionLink != null && addResolutionLink.equals(bnd.getString("sdp.requests.common.edit")))
			{
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=resolution";				
				af = new ActionForward(path, true);
				System.out.println("af = "+af);
				woForm.setAddResolution(null);				
				return af;								
			}						
			else if (cancelWO != null && cancelWO.equals(bnd.getString("sdp.common.cancel")))
			{
				path = "/WOListView.do";				
				af = new ActionForward(path, true);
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
			else if (backLink != null && backLink.equals(bnd.getString("sdp.common.back")))
			{
				path = "/WorkOrder.do?woID="+workOrderId+"&mode=viewWO";								
				af = new ActionForward(path, true);
				System.out.println("af = "+af);
				woForm.setBack(null);				
				return af;								
			}						
			
			// From here on no button redirect was taken, and the mode parameter drives what is
			// shown; several steps below overwrite mode to chain into the viewWO display.
			String mode = request.getParameter("mode");
			String userType = request.getParameter("userType");
			System.out.println("mode = "+mode);
			System.out.println("mode = "+userType);		
			
			String userId = null;
			String userName = null;
			String title = null;
			String desc = null;
			String tempWOID = null;
			String returnStr = null;
			String woID = request.getParameter("woID");
			// Stays -1 when no woID parameter is sent; a non-numeric woID makes the Long
			// constructor throw NumberFormatException.
			Long woIDLong = -1L;
			if(woID!=null){
 				woIDLong = new Long(woID);
			}
			request.setAttribute("WORKORDERID",woID);
			// Paging for the work log lists starts at 1 unless startIndex is given.
			int startIndex = 1; 
			String tempSI = request.getParameter("startIndex");
			if(tempSI != null) {
				startIndex = new Integer(tempSI).intValue();
			}
			
			
			
			
			String addWO = woForm.getAddWO();
			System.out.println("addWO = "+addWO);
			
			// Adding a work order checks the requester name first and then the title, redirecting
			// back to the form with emptyStr naming the first blank field.
			if (addWO != null && bnd.getString("sdp.common.add").equals(addWO)) {				
				userName = woForm.getReqName();			
				userId = woForm.getReqID();				
				title = woForm.getTitle();
				desc = woForm.getDescription();
				
				System.out.println("userName = "+userName);
				System.out.println("userId = "+userId);
				System.out.println("title = "+title);
				System.out.println("desc = "+desc);
			
				if (userName == null || "".equals(userName.trim())){
					System.out.println("Please select requester to proceed..");					
					path = "/workorder/MCWorkOrder.jsp" +"?emptyStr=user";
					af = new ActionForward(path, true);
					System.out.println("af = "+af);
					woForm.setAddWO(null);
					return af;				
				}
				else if (title == null || "".equals(title.trim())){
					System.out.println("Please enter title to proceed..");																			
					path = "/workorder/MCWorkOrder.jsp" +"?emptyStr=title";										
					af = new ActionForward(path, true);
					System.out.println("af = "+af);
					woForm.setAddWO(null);					
					return af;				
				}
				else {				
					DataObject dobj = WorkOrderOperationUtil.getInstance().addRequest(woForm,request);					
					System.out.println("dobj = "+dobj);					
					// The new ID is read from the first WorkOrder row of the returned DataObject
					// and kept for the viewWO step, which falls back to it when the request has no
					// woID. Setting mode to viewWO makes that step show the new work order.
					tempWOID = dobj.getFirstValue("WorkOrder","WORKORDERID").toString();
					mode = "viewWO";
					woForm.setAddWO(null);
					woForm.setReqID(null);
					woForm.setReqName(null);
					woForm.setTitle(null);
					woForm.setDescription(null);				
					session.removeAttribute("workOrderTitle");
					session.removeAttribute("workOrderDesc");							
				}				
			}
			
			// Unlike the buttons above, the save signal comes from a request parameter, while the
			// text itself comes from the form.
			String addResolution = request.getParameter("addResolution");						
			String resolution = woForm.getResolution();						
			
			if(addResolution!=null && bnd.getString("sdp.common.save").equals(addResolution))
			{
				System.out.println("woID = "+woID);
				System.out.println("resolution = "+resolution);				
				if(resolution==null || "".equals(resolution.trim()))
				{
					System.out.println("Resolution text is empty...");
					woForm.setResolution(null);
					// A blank resolution is not saved; the form text is cleared and the resolution
					// page reopens with isEmpty=true.
					path = "/WorkOrder.do?woID="+workOrderId+"&mode=resolution&isEmpty=true";				
					af = new ActionForward(path,true);
					System.out.println("af = "+af);
					return af;					
				}
				else{
					
					DataObject dobj = FDWorkOrderUtil.getInstance().enterResolution(woIDLong,resolution,request);						
					System.out.println("dobj = "+dobj);
					
						
					mode = "viewWO";										
					String woStatus = request.getParameter("woStatus");
					System.out.println("woStatus === >>> "+woStatus);
					// A missing woStatus or the value -1 leaves the status alone.
					if(woStatus != null && !woStatus.equals("-1")){
						// A fresh form with initial values, spot edit on and only the new status
						// set is handed to updateRequest.
						FMWorkOrderForm form1 = new FMWorkOrderForm();
						form1.setInitialValues(); 
						form1.setSpotEdit(true);
						form1.setStatus(woStatus);
						try {
							FDWorkOrderUtil.getInstance().updateRequest(woID.toString(),form1,request,false);
						}catch(ServiceDeskException updateExp) {
							logger.log(Level.SEVERE,"update of workorder "+woID+"failed. "+updateExp.getMessage());
							int errCode = updateExp.getErrorCode();
							// mandatory close fields are not filled
							if(20210 == errCode) {
								ResultObject resultObj = updateExp.getResultObj();
								ArrayList manCloseFields = (ArrayList)resultObj.getAttribute("MANDATORY_CLOSE_FIELDS");
								String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");									
								Object[] t = manCloseFields.toArray();
	
								for (int j = 0; j < t.length; j++) {
	            								message += t[j].toString();
			
											if(j < t.length-1) {
	    											message += ", ";
											}
								}
														
								HdServiceDeskUtil.getInstance().addWarningMessage(request,message);
								// The session copy outlives the redirect below, which starts a new
								// request.
								session.setAttribute("message",message);
								woForm.setStatus(null);
								path = "/WorkOrder.do?woID="+workOrderId+"&mode=resolution&isStatusChanged=false";
								af = new ActionForward(path,true);
								System.out.println("af = "+af);
								return af;
							}
						}catch(Exception ue) {
							logger.log(Level.SEVERE,"Exception occurred while updating the status"+woID,ue);
						}
					}										
					// Every save that did not stop on code 20210 ends here, redirecting to show
					// the saved resolution.
					woForm.setResolution(null);
					path = "/WorkOrder.do?woID="+workOrderId+"&mode=viewResolution";				
					af = new ActionForward(path,true);
					System.out.println("af = "+af);
					return af;									
				}												
			}			
			// Both work log views page through the costs five rows at a time, starting from
			// startIndex.
			if(mode!=null && ("viewWorkLog").equals(mode)){																		
				request.setAttribute("startIndex", startIndex);
				request.setAttribute("model", WorkOrderMCUtil.getInstance().getMCRequestCostCVModel(woID,startIndex,5));
				return mapping.findForward("viewWorkLog");
			}
			else if(mode!=null && ("viewCraftWorkLog").equals(mode)){																		
				request.setAttribute("startIndex", startIndex);
				request.setAttribute("model", WorkOrderMCUtil.getInstance().getMCCraftRequestCostCVModel(woID,startIndex,5));				
				return mapping.findForward("viewCpWorkLog");				
			}
			
			else if(mode!=null && ("viewActions").equals(mode)){						
				return mapping.findForward("viewActions");
			}
			else if(mode!=null && "viewResolution".equals(mode)) {
				
				FDWorkOrderUtil.getInstance().setReqResolutionForm(woIDLong,request);									
				WorkOrderMCUtil.getInstance().setResolutionDetails(woIDLong,request);								
				return mapping.findForward("viewResolution");
			}
			
			else if(mode!=null && "resolution".equals(mode)){
								
				FDWorkOrderUtil.getInstance().setReqResolutionForm(woIDLong,request);					
				return mapping.findForward("addResolution");						
			}
			
			
			else if (mode != null && "delete".equals(mode))
			{
				System.out.println("inside delete check....");
				String deleteReq = request.getParameter("deleteReq");
				
				if (deleteReq != null && "yes".equals(deleteReq))
				{
					if(!sdAuthUtil.isUserPermitted(request,"DeleteRequests")){						
						return mapping.findForward("AuthError");
					}
					boolean returnValue = WorkOrderMCUtil.getInstance().deleteRequest(woIDLong);
					if(returnValue){
						returnStr = "woListView";
					}else{
						System.out.println("Exception occured while deleting request..."+woID);														
						mode = "viewWO";
					}					
				}
				else if (deleteReq != null && "no".equals(deleteReq))
				{
					mode = "viewWO";
				}
				else
				{
					returnStr = "confrmDelete";					
				}								
				System.out.println("mode in delete check = "+mode);
			}			
			
			else if (mode != null && "close".equals(mode))
			{
				System.out.println("inside close check...");													
				returnStr = "confrmClose";			
			}
			
			
			else if (mode != null && "closeAccepted".equals(mode))
			{
				// Closing needs ModifyRequests. The request is closed only when the close button
				// text matches and checkClosability returns true; whatever the outcome, including
				// a cancel, mode becomes viewWO and the work order is shown.
				if(!sdAuthUtil.isUserPermitted(request,"ModifyRequests")){									
	
					return mapping.findForward("AuthError");
				}
				System.out.println("inside closeAccepted check...");					
				
				String closeAccept = request.getParameter("CloseAccept");												
				String cancelClose = request.getParameter("CancelClose");
				
				
				if (closeAccept != null && bnd.getString("sdp.common.close").equals(closeAccept)){
					System.out.println("Close accepted..");
					String closeValue = request.getParameter("closeAccepted");				
					System.out.println("closeValue = "+ closeValue);
					String closeComment = request.getParameter("closeComment");
					if(closeComment==null){
						closeComment = "";
					}
					
					ArrayList notFilled = new ArrayList();
					Boolean canClose = WorkOrderUtil.getInstance().checkClosability(woID,notFilled);			
					System.out.println("canClose = "+canClose);
				
					if(canClose){
						Long loggedUserID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
						String protocol = request.getScheme();
						Hashtable closeParams = new Hashtable();
						// Hashtable rejects null values, so the comment defaults to an empty
						// string and the accepted value falls back to the button text.
						closeParams.put("CLOSEACCEPTED",closeValue != null ? closeValue : closeAccept);
						closeParams.put("CLOSECOMMENT",closeComment);
						Boolean closeSuccess = WorkOrderUtil.getInstance().closeRequest(woID,loggedUserID,protocol,closeParams);
						if(closeSuccess){
							System.out.println("Request closed successfully..");
						}else{
							System.out.println("Exception occured while clossing request...");
						}										
					}else{
						System.out.println("Please update mandatory fields...");					
					}
					
				}
				else if(cancelClose != null && "Cancel".equals(cancelClose)){					
					System.out.println("Close cancelled..");
				}							
				
				mode = "viewWO";
				returnStr = "success";			
			}
			
			
			// With no mode, the requester search page is chosen. Only for the literal "Select"
			// value, which is not localized, the draft title and description are saved in the
			// session, with nulls stored as empty strings, so userSelected can put them back after
			// the search.
			if(mode==null){						
				String submitVal = woForm.getSearchUser();			
				if(submitVal !=null && "Select".equals(submitVal)) {
					String searchString = woForm.getReqName();									
					System.out.println("searchString ::::: "+searchString);
					title = woForm.getTitle();
					desc = woForm.getDescription();				
					if (title == null)
						title = "";
					if(desc == null)
						desc = "";
					session.setAttribute("workOrderTitle",title);
					session.setAttribute("workOrderDesc",desc);
				}
				returnStr = "searchUser";		
			}			
			
			if(mode!=null && "userSelected".equals(mode)){							
				userId = request.getParameter("userId");
				// The selected user's name fills the requester, and the draft saved before the
				// search restores the title and description. userId must be a numeric parameter,
				// or new Long throws NumberFormatException.
				userName = ServiceDeskUtil.getInstance().getUserName(new Long(userId));								
				System.out.println("userName = "+userName);
				title = (String)session.getAttribute("workOrderTitle");
				desc = (String)session.getAttribute("workOrderDesc");																	
				woForm.setReqName(userName);										
				woForm.setTitle(title);
				woForm.setDescription(desc);			
				returnStr = "newWO";						
			}
			else if(mode!=null &&  "newWO".equals(mode) && userType !=null &&  "Craftperson".equals(userType))
			{				
				userId = request.getParameter("userId");
				userName = ServiceDeskUtil.getInstance().getUserName(new Long(userId));					
				woForm.setReqName(userName);				
				System.out.println("userNameadd = "+userName);
				
				
				returnStr = "newWO";		
			}
			
			else if(userType==null && mode!=null &&  "newWO".equals(mode)){			
				returnStr = "newWO";
			}		
			
			else if(mode!=null &&  "addWO".equals(mode)){			
				returnStr = "newWO";
			}		
			
			else if(mode != null && "viewWO".equals(mode)){																	
				// The ID is taken from the woID parameter, else from a woID request attribute,
				// else from the ID of a work order just added.
				if(woID==null){
					woID = (String)request.getAttribute("woID");
				}
				if(woID==null){
					woID = tempWOID;
				}
				System.out.println("workorderid = "+woID);
				request.setAttribute("WORKORDERID",woID);					
				String more = request.getParameter("more");				
				HashMap map = new HashMap();
				boolean isDescTrimmed = true;			
				System.out.println("more = "+more);				
				// more=description shows the full description. more=details also shows it, sets
				// ISOVERDUE and the asset values, and picks the details page. Anything else shows
				// a trimmed description.
				if(more != null && "description".equals(more))
				{				
					isDescTrimmed = false;
					returnStr = "success";				
				}					
				else if(more != null && "details".equals(more)){
					System.out.println("inside details checkk ::::  "+more);											
					isDescTrimmed = false;
					String isOverDue = request.getParameter("isOverDue");				
						
					// An explicit true or false parameter is used as is; any other value, or none,
					// computes the overdue state for this work order.
					if(isOverDue != null && "true".equals(isOverDue))					
						request.setAttribute("ISOVERDUE",true);										
					else if(isOverDue != null && "false".equals(isOverDue))					
						request.setAttribute("ISOVERDUE",false);										
					else					
						request.setAttribute("ISOVERDUE",WorkOrderMCUtil.getInstance().getOverDueStatus(woID));													
					
						FDAssetUtil.getInstance().setRequestFormValues(new Long(woID),request);					
						returnStr = "woDetails";					
				}
				else{					
					returnStr = "success";								
				}									
				map = WorkOrderMCUtil.getInstance().getTrimmedWODetails(woID,isDescTrimmed);
				request.setAttribute("WOTRIMMEDDETAILS",map);		
				System.out.println("map ====>>> "+map);														
			}
			
			System.out.println("returnStr = "+returnStr);			
			
			// Forward names are set above; the earlier view and permission branches have already
			// returned.
			return mapping.findForward(returnStr);
	}
}

/*
 * Handles one Struts request for the facilities work-order screens. It picks an operation from the
 * woMode parameter and the form flags: add, update, edit, view or print, delete, survey creation,
 * merge, split, release to group, or a blank new-request form. Before branching, execute fills
 * shared request attributes such as the type, template, priority, site and workstation lists, and
 * stores the work-order utility in the woUtil field that the private helpers later use. Most
 * branches end by calling setRequestFormValues to load the chosen request into request attributes.
 * They then forward to a named mapping, falling back to the list view when loading fails. Helpers
 * cover survey state, the operational-time flag, read marking, drafts, template task selection and
 * the password-reset robo task.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.helpdesk.sla.util.FDSLAEscalation;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.tasks.util.FDTaskUtils;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderOperationUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboPasswdResetForm;
import com.adventnet.servicedesk.helpdesk.robo.util.RoboUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.robo.RoboException;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public  final class FDWorkOrderAction extends CommonAction {
	
	/**
	 * Assigned from FDWorkOrderUtil.getInstance() partway through execute. setRequestFormValues,
	 * checkOperationalTime, deleteRequestNotes and the other helpers that use it depend on execute
	 * having reached that assignment first. As an instance field it is shared by every call on
	 * this action object.
	 */
	private FDWorkOrderUtil woUtil = null;
	private StringUtil strUtil = new StringUtil();
	
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FDWorkOrderAction.class.getName());

	/**
	 * Dispatches on woMode and the form flags, and the order of the tests matters. Add (addWO or
	 * quickReq) is tested before update (updateWO), then edit, view, delete, createSurvey,
	 * mergeAsThdReq, splitThdReq and releaseToQ. Anything else renders a new-request form.
	 * Exceptions that escape the main try are logged and end in the "success" forward.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

		try {                                
		                                			 
				Long id = null;
				String woIdStr = request.getParameter("woID");
						
				if(woIdStr != null) {
					id = new Long(woIdStr);
				}
				
				
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception when checking is archived reqiest : {0}", request.getParameter("woID"));
				e.printStackTrace();
			}
						
			// Runs the inherited action first. Its failures are printed and ignored, so the rest
			// of this method still runs.
			try {
			
				super.execute(mapping, form, request, response);
				  				
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			// Work-order types reach the page as the "workordertypeArrayList" request attribute
			// through getAsArrayList, which turns the map into a list attribute.
			Hashtable workordertypeHash = new Hashtable();
			workordertypeHash = FDWorkOrderUtil.getInstance().getWorkOrderTypes();
			
			FDHdServiceDeskUtil.getAsArrayList(workordertypeHash,request,"workordertypeArrayList");
			
			
			// The space list starts with a single placeholder under key 0 that holds the localized
			// "no space available" text. Space details for a specific work order are published
			// later by the edit branch under wspArrayList.
			Hashtable spaceHash = new Hashtable();
			spaceHash.put(new Integer(0), FDResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.noSpaceAvailable") );
			FDHdServiceDeskUtil.getAsArrayList(spaceHash,request,"spaceArrayList");
			
			
		// The user type read here decides which template list is built, whose assets fill the
		// workstation list and which fields the new-request form prefills. The cached uType read
		// later is the value passed to the template field lookups.
		String utype = FDHdServiceDeskUtil.getInstance().getUserType();
	
		// Must be assigned before any helper that reads woUtil is called, including
		// setRequestFormValues in every branch below.
		woUtil = FDWorkOrderUtil.getInstance();
		
		
				
		ResourceBundle resBundle = FDResourcesUtil.getInstance().getResourceBundle(request);
		
		logger.log(Level.INFO, " Inside FDWorkOrderAction ........... ");
	
		// Every branch reads and resets this same form object. Add and update clear their trigger
		// flags, and view clears the requester, title and description fields before forwarding.
		FDWorkOrderForm f = (FDWorkOrderForm) form;
		request.setAttribute("tabName",FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
		request.setAttribute("searchModule", "Request");
		
		
		String mode = request.getParameter("woMode");
		logger.log(Level.FINE, "mode is "+mode);
		
			
		String templatestatus=f.getReqTemplate();
	        logger.log(Level.FINE, "templatestatus : "+templatestatus);
		
		String reqtemplate = request.getParameter("reqTemplate");
		logger.log(Level.FINE, "reqTemplate : "+reqtemplate);
		
		logger.log(Level.FINE, "file woattach:::::::::: "+request.getParameter("woattach"));
		
		// Only the literal "true" in any case sets isOverwrite. It is passed on to
		// getWorkOrderFieldDetails in the edit branch.
		boolean isOverwrite = false;
		if("true".equalsIgnoreCase(request.getParameter("isOverwrite"))){
			isOverwrite = true;
		}
		
		Boolean reqTemplated = false;
		Long reqTmplId = 0L;
		// reqTmplId chooses which template list is built below. It stays 0 when no woID is given
		// or no WorkOrder row matches, and otherwise takes the stored TEMPLATEID, falling back to
		// 4 when that column is null. A non-numeric woID is logged and leaves it at 0.
		if(request.getParameter("woID")!= null && request.getParameter("woID")!=""){
			try{
			DataObject reqTmplDO = DataAccessUtil.getInstance().get("WorkOrder",new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long(request.getParameter("woID")), QueryConstants.EQUAL));
			if(!reqTmplDO.isEmpty()){
				reqTmplId = (Long) reqTmplDO.getFirstValue("WorkOrder","TEMPLATEID");
				if(reqTmplId == null){
					reqTmplId = 4L;
				}
			}
			}catch(NumberFormatException nfe){
				logger.log(Level.SEVERE, "Exception - Invalid Request ID:"+request.getParameter("woID"),nfe);
			}
		}
		// reqTemplated means the page asked for a specific template through a positive
		// reqTemplate. The edit branch then uses that template instead of the stored one and
		// passes selectAll true to setTemplateTasks.
		if(reqtemplate!=null && new Long(reqtemplate) > 0){
			reqTemplated = true;
		}
		
		String frmmod = request.getParameter("module");
			
			// The same module parameter is checked again in the edit branch to forward to the
			// "quickEdit" mapping instead of "success".
			if(frmmod != null && frmmod.equals("quickEdit")){
				request.setAttribute("quickEdit", true);
			}
			// Filled either by the edit branch or by the new-request path. It is then both applied
			// to the form through setWorkorderFormValues and published as the fieldDetails
			// attribute.
			ArrayList fieldDetails = null;
		try {
				String uType = FDHdServiceDeskUtil.getInstance().getUserTypeFromCache();
				Long userID = FDHdServiceDeskUtil.getInstance().getLoggedInUserID(request);
				logger.log(Level.FINE, "reqTmplId::::::::::::::{0}", reqTmplId);				
				// Requester and Craftperson users get their list from templateDefinitionStr, and
				// every other type uses templateDefinition. Both calls receive the same template
				// id and a false flag.
				if(!utype.equals("Requester") && !utype.equals("Craftperson")){
					FDHdServiceDeskUtil.getAsArrayList(woUtil.templateDefinition(reqTmplId, false),request,"templateArrayList");
				}
				else{
					FDHdServiceDeskUtil.getAsArrayList(woUtil.templateDefinitionStr(reqTmplId, false),request,"templateArrayList");
				}

				FDHdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(),request,"priorityArrayList");
				
				// The priority matrix is skipped in viewWO mode; a null mode still loads it.
				if (mode == null || (!mode.equals("viewWO")))
					FDHdServiceDeskUtil.getAsArrayList(woUtil.getPriorityMatrix(),request,"priMatrixArrayList");
				
				java.util.Map siteHash = FDHdServiceDeskUtil.getInstance().getAllSite();
								
				// Site choices are offered only when at least one site exists. Technicians get
				// their assigned sites. Any other user gets a single entry: either their own site
				// id and name, or, when their site is null or -1, key 0 mapped to the localized
				// organization-default label. The list is published with 0 as its default key.
				if (siteHash.size() > 0) {

					request.setAttribute("ShowSite", "true");

					Long loggedUserID = FDServiceDeskUtil.getInstance().getUserId();
					java.util.Map sites = null;

					if("Technician".equals(uType)) {
						sites = FDHdServiceDeskUtil.getInstance().getTechnicianSites(loggedUserID);
					}
					else {
						Long site = FDHdServiceDeskUtil.getInstance().getRequesterSite(loggedUserID);
						sites = new Hashtable(1);
						if (site != null && !site.equals(new Long(-1))) {
							String siteName = (String)FDHdServiceDeskUtil.getInstance().getAllSite().get(site);
							// A requester site id that getAllSite does not know is left out, so
							// the site map can end up empty for that user.
							if (siteName != null) {
								sites.put(site, siteName);
							}
						}
						else {
							ResourceBundle bundle = FDResourcesUtil.getInstance().getResourceBundle(FDResourcesUtil.getInstance().getLocale(loggedUserID));
							sites.put(new Long(0), bundle.getString("sdp.admin.org.technician.organizationdefault"));
						}
					}
					logger.log(Level.FINE, "sites >>>>>> user: "+loggedUserID+" "+sites);

					FDHdServiceDeskUtil.getAsArrayListWithDefault(sites, request, "siteArrayList",Long.valueOf(0));
				}
				
				// Workstation lists are built only when the Assets module is enabled. For
				// Requester and Craftperson users the list holds their own assets, and only when
				// DefaultConfigValue rows exist. Technicians start from an empty map.
				// showAllAssets is set when SHOWWSOFREQINSS is false.
				if(FDServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
					
					Hashtable wsHash = new Hashtable();
					Hashtable wspHash = new Hashtable();
					if(utype.equals("Requester") || utype.equals("Craftperson")) {
						Criteria defaultConfigCrit = null;
						DataObject defaultConfigDO = DataAccessUtil.getInstance().get("DefaultConfigValue",defaultConfigCrit);
						if(defaultConfigDO.containsTable("DefaultConfigValue")) {
							boolean showWSAssocToRq = (Boolean) defaultConfigDO.getFirstValue("DefaultConfigValue","SHOWWSOFREQINSS");
							wsHash = AssetUtil.getInstance().getAssetsByUser(userID);
							if(!showWSAssocToRq) {
								request.setAttribute("showAllAssets", "true");
							} 
						}
					}
					// Key 0 is the "select" placeholder, so a size of 1 or less means no real
					// workstation, and noWS is then raised for non-technicians. For example, a
					// requester with two assets gives a size of 3 and no flag.
					wsHash.put(new Integer(0),FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.workstation.select"));
					logger.log(Level.FINE, "wsHash size = "+wsHash.size());
					if(wsHash.size()<=1 && !"Technician".equals(utype)) {
						request.setAttribute("noWS", "true");
					}
					 
					 FDHdServiceDeskUtil.getAsArrayList(wsHash,request,"wsArrayList");
					 // wspHash is still empty here, so outside the edit branch the page receives
					 // an empty space list.
					 FDHdServiceDeskUtil.getAsArrayList(wspHash,request,"wspArrayList");
  	 			}
  	 			
  				// Clearing updateWO on an edit load keeps a leftover update flag on the form from
  				// sending this request into the update branch. That branch is tested before the
  				// editWO branch, so the flag would otherwise win.
  				if (mode != null && mode.equals("editWO")) {
					String woID = request.getParameter("woID");;

					logger.log(Level.FINE, " edidWO woID "+woID);
					
					logger.log(Level.FINE, "f.getUpdateWO() : "+f.getUpdateWO());
					f.setUpdateWO(null);
					logger.log(Level.FINE, "f.getUpdateWO() : "+f.getUpdateWO());
					
				}
				
				logger.log(Level.FINE, " f.getAddWO() : "+f.getAddWO()+" f.getQuickReq() : "+f.getQuickReq());	
				String quickReq = f.getQuickReq();			
				
				// The add path covers both a full add (addWO set) and a quick create (quickReq
				// equal to "quickReq" in any case). In both cases MS HTML comments are stripped
				// from the description first.
				if (f.getAddWO() != null || "quickReq".equalsIgnoreCase(quickReq)) {
					
					// Add record 
					 String description = f.getDescription();
					 if(description != null) {
					 	description = StringUtil.getInstance().removeMSHtmlComment(description);
					 }
					
					
					 // A quick-created description is plain text, so its line breaks become HTML.
					 // For example, "a\r\nb" turns into "a\r<br />b" after the first replace and
					 // into "a<br />b" once the carriage return is dropped.
					 if("quickReq".equalsIgnoreCase(quickReq) && description != null) {	
						logger.log(Level.FINE, " Quick create Request ");
						  description = description.replaceAll("\n", "<br />");	
						  description = description.replaceAll("\r", "");
						  f.setDescription(description);
						  
						  String reqName = f.getReqName();
						  String reqID = f.getReqID();
						  
						  // checkForUser receives the requester id parsed from the form together
						  // with the typed name. A missing or non-numeric reqID throws here and
						  // ends in the outer catch, which forwards to "success".
						  reqID = FDWorkOrderUtil.getInstance().checkForUser(new Long(reqID),reqName);
					}
					
					
					DataObject dObj = null;
					Long woID = null;
					
					try {
					    logger.log(Level.FINE, "before addRequest()::::::");	
		
		
					
						// addRequest builds and stores the work order from the form, and the new
						// id is read back from the WorkOrder row of the DataObject it returns. Any
						// failure leaves woID null and sets operationState to "failed".
						dObj = FDWorkOrderOperationUtil.getInstance().addRequest(f,request);
						woID = (Long) dObj.getFirstValue("WorkOrder", "WORKORDERID");
						
						// Only the flag that triggered this add is cleared, so a later pass over
						// the same form object does not enter the add branch again.
						if (f.getAddWO() != null) {
							f.setAddWO(null);
						}
						else {
							f.setQuickReq(null);
						}
						request.setAttribute("operationState", "success");
						
						
						f.setReqID(null);
						f.setReqName(null);
						f.setTitle(null);
						f.setDescription(null);
					
					} catch (Exception e) {
						request.setAttribute("operationState", "failed");
						logger.log(Level.SEVERE, " Exception while trying to add WorkOrder",e);
					}

					request.setAttribute("operationName", "addRequest");
	
					// The code redirects to viewWO only when the request was created and its form
					// values loaded, and the browser then fetches the view page itself. Otherwise,
					// including after a failed add, the list view is shown.
					if (woID != null && setRequestFormValues(woID, request)) {
						request.setAttribute("ADDOPERATION", "success");
						String path = "/FDWorkOrder.do?woMode=viewWO&woID="+woID;
					
					
						logger.log(Level.FINE, "PATH = "+path);
						ActionForward newAF = new ActionForward(path);
                    	                newAF.setRedirect(true);
                    	                return newAF;
					
					}
                    			return mapping.findForward("woListView");
				}

				else if (f.getUpdateWO() != null) {
					
					// The update path is taken when updateWO is set on the form. woID here is the
					// id string from the form, and it is parsed again later for the site change
					// and the final reload.
					logger.log(Level.FINE, " Update Request ");
					String woID = f.getWorkOrderID();
					logger.log(Level.FINE, " woID "+woID);
					String reqID = f.getReqID();
					String reqName = f.getReqName();

					logger.log(Level.FINE, "reqID : {0}  reqName : {1}", new Object[]{reqID,reqName});
					
					// The resolved requester id is the value runPasswordReset receives further
					// down.
					reqID = FDWorkOrderUtil.getInstance().checkForUser(new Long(reqID), reqName);
					
					logger.log(Level.FINE, " reqID ----> "+reqID);
					
				
					try {
						Boolean updateStatus = false;

						// The result of updateRequest decides the next page. If the call left an
						// Auth-Error attribute, the user goes to the AuthError mapping with the
						// list view as return url, before any template work is done.
						try {
							updateStatus = FDWorkOrderOperationUtil.getInstance().updateRequest(f,request);
							if(request.getAttribute("Auth-Error") != null){
								request.setAttribute("ErrorMsg", resBundle.getString("sdp.requests.updaterequest.autherror"));
								request.setAttribute("url", "/WOListView.do");
								return mapping.findForward("AuthError");
							}

							logger.log(Level.FINE, "update status for workorder "+woID+" : "+updateStatus);

						} catch (ServiceDeskException updateExp) {
							updateStatus = false;
							logger.log(Level.SEVERE, "update of workorder "+woID+"failed. "+updateExp.getMessage());

							// When the error code is 20210, the exception's result object holds a
							// MANDATORY_CLOSE_FIELDS list. That list is appended to the
							// sdp.request.close.failuremsg text and shown as one warning. Other
							// ServiceDeskException codes are only logged.
							int errCode = updateExp.getErrorCode();
							if (20210 == errCode) {
								ResultObject resultObj = updateExp.getResultObj();
								ArrayList manCloseFields = (ArrayList)resultObj.getAttribute("MANDATORY_CLOSE_FIELDS");
									
								String message = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
								Object[] t = manCloseFields.toArray();
								String arr = "";
								SDResourceBundle bnd = new SDResourceBundle(request);
								// Each field name has single quotes escaped with a backslash, so
								// O'Neil becomes O\'Neil. Known keys such as "priority" or "tasks"
								// are swapped for localized labels, and unknown names pass through
								// unchanged. Names are joined with ", ", so ["priority","tasks"]
								// yields the base text, the priority label, ", " and the task
								// title label.
								for (int j=0; j<t.length; j++) {
									arr = t[j].toString();
									if(arr.contains("'")){
										arr = arr.replaceAll("'","\\\\'");
									}
									if(arr.equals("mode"))
			                            arr = bnd.getString("sdp.requests.common.mode");
			                        else if(arr.equals("level"))
			                            arr = bnd.getString("sdp.requests.common.level");
			                        else if(arr.equals("technician"))
			                            arr = bnd.getString("sdp.requests.common.technician");
			                        else if(arr.equals("group"))
			                            arr = bnd.getString("sdp.requests.common.queue");
			                        else if(arr.equals("category"))
			                            arr = bnd.getString("sdp.requests.common.category");
			                        else if(arr.equals("subcategory"))
			                            arr = bnd.getString("sdp.common.subcategory");
			                        else if(arr.equals("item"))
			                            arr = bnd.getString("sdp.common.item");
			                        else if(arr.equals("priority"))
			                            arr = bnd.getString("sdp.requests.common.priority");
			                        else if(arr.equals("description"))
			                            arr = bnd.getString("sdp.requests.common.desc");
			                        else if(arr.equals("resolution"))
			                            arr = bnd.getString("sdp.requests.viewrequest.resolution");
			                        else if(arr.equals("timespent"))
			                            arr = bnd.getString("sdp.requests.viewrequest.timespent");
			                        else if(arr.equals("urgency"))
			                            arr = bnd.getString("sdp.itil.common.urgency");
			                        else if(arr.equals("impact"))
			                            arr = bnd.getString("sdp.problem.impact");
			                        else if(arr.equals("requestType"))
			                            arr = bnd.getString("sdp.requests.common.requesttype");
			                        else if(arr.equals("CloseComment"))
			                            arr = bnd.getString("sdp.problem.impact");
			                        else if(arr.equals("tasks"))
			                            arr = bnd.getString("sdp.admin.task.title");	
									message += arr;
									if (j < t.length-1) {
										message += ", ";
									}
								}
								FDHdServiceDeskUtil.getInstance();
								FDHdServiceDeskUtil.addWarningMessage(request, message);
							}
						} catch (Exception ue) {
							updateStatus = false;
							logger.log(Level.SEVERE, "unknown Exception while updating workorder "+woID, ue);
						}
						//Update the request Template
						String rtmpl = f.getReqTemplate();
						logger.log(Level.FINE, " request template is "+rtmpl);
						// The template follow-up runs whether or not the update succeeded. If the
						// template's robo task is PASSWORD_RESET, runPasswordReset runs, but only
						// for a Technician login with a purchased robo license.
						if(rtmpl != null) {
							Long templateID = new Long(rtmpl);
							String taskName = FDHdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
							if(taskName != null && taskName.equals("PASSWORD_RESET")){
								Boolean roboLicensePurchased = FDHdServiceDeskUtil.getInstance().checkRoboLicense();
								Boolean isTechLogin = utype.equals("Technician");
								logger.log(Level.FINE, "roboLicensePurchased : {0}  Robo Task Name : {1}",new Object[]{roboLicensePurchased, taskName});
								if(isTechLogin && roboLicensePurchased){
									runPasswordReset(woID, reqID, templateID, request);
								}
							
							}
							// Template "0" skips task syncing. A null tmplTaskId array is treated
							// as nothing selected and is passed to updateWOTemplateTasks as an
							// empty array. The creator id falls back to the system user when no
							// logged-in id is found.
							if(!rtmpl.equals("0")) {
								String[] selectedTasks;
								
								selectedTasks = f.getTmplTaskId();
								
								if(selectedTasks == null) {
									logger.log(Level.FINE, "selectedTasks was null. Assuming none selected - All to be deleted");
									selectedTasks = new String[0];
								}

								Long createdById = FDHdServiceDeskUtil.getInstance().getLoggedInUserID(request);
								if(createdById == null) {
									createdById = FDHdServiceDeskUtil.getInstance().getSystemUser();
								}
								
								FDTaskUtils.getInstance().updateWOTemplateTasks(woID,templateID.toString(),selectedTasks,createdById);
							}
						}
	 						
						// When the update fails, the requester fields are reset to the logged-in
						// user. Control then forwards, without a redirect, to the editWO URL of
						// the same request so the form is shown again.
						if (!updateStatus) {

							f.setUpdateWO(null);
							f.setReqID(userID.toString());
							
							f.setReqName(FDHdServiceDeskUtil.getInstance().getUserName(userID));
							
							logger.log(Level.FINE, "workorder ID : "+woID);
							String path = "/FDWorkOrder.do?woMode=editWO&woID="+woID;
					
					
							logger.log(Level.FINE, "PATH = "+path);
							ActionForward newAF = new ActionForward(path);
							return newAF;
						}
						
						// isSiteChanged is read from a request attribute. When the site changed,
						// group and technician are reassigned for the new site id, or with null
						// when the form's site is absent or the text "null".
						Boolean isSiteChanged = (Boolean)request.getAttribute("isSiteChanged");
						if(updateStatus && isSiteChanged){
							if(f.getSiteID()!=null && !"null".equalsIgnoreCase(f.getSiteID())){
								//If site is added, find tech-group based on priority.. 
								FDTaskUtils.getInstance().modifyGroupTechOnSiteChange(new Long(f.getSiteID()),new Long(woID),"Request");
							}
							else{
								FDTaskUtils.getInstance().modifyGroupTechOnSiteChange(null,new Long(woID),"Request");
							}
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE, " Exception while trying to update WorkOrder "+woID,e);
					}

					// This point is reached after a successful update, or after an exception
					// caught just above. The form is reset to the logged-in user as requester with
					// an empty title and description. The request is then shown through viewReq,
					// or the list view when it cannot be loaded.
					f.setUpdateWO(null);

					request.setAttribute("operationName", "updateRequest");
					f.setReqID(userID.toString());
					String userName = FDHdServiceDeskUtil.getInstance().getUserName(userID);
					f.setReqName(userName);
					
					f.setTitle(null);
					f.setDescription(null);
					
					if (setRequestFormValues(new Long(woID), request)) {
						return mapping.findForward("viewReq");
					}
					else {
						return mapping.findForward("woListView");
					}
				}
				
				else if ((mode != null) && (mode.equals("editWO"))) {
					
					// The edit path needs the ModifyRequests permission. It loads the FMWorkOrder
					// DataObject once and reuses it for the access check, the survey state and the
					// field details.
					if(!FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyRequests")) {
						String message = resBundle.getString("sdp.requests.editrequest.autherror");
						FDHdServiceDeskUtil.addFailureMessage(request, message,false);
						logger.log(Level.SEVERE, message);
						return mapping.findForward("woListView");
					}
					
					Long woID = new Long(request.getParameter("woID"));
					
					logger.log(Level.FINE, "<< Editing Request ID:"+woID+" >>");

					String fromPage = null;
					fromPage =request.getParameter("fromPage");
					request.setAttribute("fromPage",fromPage);

					try {
						Long reqID = null;
						Long workstationID = null;
						Long statusID = null;
						long workOrderTypeID = 0;
						long createdTime = 0;
						long dueByTime = -1;
						long completedTime = 0;
						long respondedTime = 0;
						Long requestTemplateID = null;

						Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
						DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
						
						
						// checkUserAccessPersmission decides whether this user may open the
						// record. A refusal sets Auth-Error and forwards to AuthError with the
						// list view as return url.
						if(!FDWorkOrderUtil.getInstance().checkUserAccessPersmission(woID, woDO)){
							request.setAttribute("Auth-Error", true);
							request.setAttribute("ErrorMsg", resBundle.getString("sdp.requests.updaterequest.autherror"));
							request.setAttribute("url", "/WOListView.do");
							return mapping.findForward("AuthError");
						}
				   
	                    			Long siteId = null;
						checkSurvey(woID, request, woDO);
						
						// Values are read only when both WorkOrder and WorkOrderStates are
						// present. Otherwise the defaults stay: dueByTime -1, the other times and
						// the type 0, and fieldDetails null.
						if (woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")) {
							Row woRow = woDO.getFirstRow("WorkOrder");
							reqID = (Long)woRow.get("REQUESTERID");
							workstationID = (Long)woRow.get("WORKSTATIONID");
							createdTime = ((Long)woRow.get("CREATEDTIME")).longValue();
							dueByTime = ((Long)woRow.get("DUEBYTIME")).longValue();
							completedTime = ((Long)woRow.get("COMPLETEDTIME")).longValue();
							respondedTime = ((Long)woRow.get("RESPONDEDTIME")).longValue();
							if (woRow.get("TYPEID") != null) {
								workOrderTypeID = ((Long)woRow.get("TYPEID")).longValue();
							}
							// The template is chosen in this order: a positive reqTemplate
							// parameter first, then the stored TEMPLATEID, then the default
							// template when the stored one is null or 0.
							if (reqTemplated) {
								requestTemplateID = new Long(reqtemplate);
							}
							else {
								requestTemplateID = (Long)woRow.get("TEMPLATEID");
								if(requestTemplateID == null || requestTemplateID.equals(0L)){
									requestTemplateID = FDWOTemplateUtil.getInstance().getDefaultTemplateID();
								}
							}
							
							// Craftperson users are looked up as "requester" when field details
							// are built, and other types pass through unchanged.
							uType = uType.equalsIgnoreCase("Craftperson") ? "requester" : uType;
							fieldDetails = FDWOTemplateUtil.getInstance().getWorkOrderFieldDetails(request,requestTemplateID,uType,woID.toString(),"edit",woDO,false,isOverwrite);
							logger.log(Level.FINE, "fieldDetails::::::::::::::{0}", fieldDetails);
							Row wosRow = woDO.getFirstRow("WorkOrderStates");
							statusID = (Long)wosRow.get("STATUSID");
							siteId = (Long)woRow.get("SITEID");
						}
						logger.log(Level.FINE, "siteId::::::::::::::{0}", siteId);
						java.util.Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", woID);
						request.setAttribute("attDetails",attDetails);
						
						FDWOTemplateUtil.getInstance().setWorkorderFormValues(f, fieldDetails);
						
						
						f.setWorkOrderID(woID.toString());
						request.setAttribute("woID", woID);
						
						logger.log(Level.FINE, " setWorkOrderID "+f.getWorkOrderID()+" woID "+woID);


						f.setReqID(reqID.toString());
						String reqName = FDHdServiceDeskUtil.getInstance().getUserName(reqID);
						f.setReqName(reqName);
						request.setAttribute("woReqName", reqName);

						f.setLocation(FDHdServiceDeskUtil.getInstance().getUserDeptName(reqID));
						f.setContactNumber(FDHdServiceDeskUtil.getInstance().getUserContactNumber(reqID));
						f.setJobTitle(FDHdServiceDeskUtil.getInstance().getUserJobTitle(reqID));

						f.setCreatedTime(createdTime+"");
						
                        			if(siteId != null){
							f.setSiteID(siteId.toString());
						}

						// A due-by time is shown only when it is positive. In that case its
						// formatted text goes to DBTimeStr and the isOper flag is computed for the
						// request's site. DBTime itself is set whatever the value, so the page
						// sees -1 or 0 when there is no due-by time.
						if(dueByTime > 0) {
							f.setDueByDate(dueByTime+"");
							request.setAttribute("DBTimeStr", DateTime.longdateToString(dueByTime, "dd MMM yyyy, HH:mm:ss"));
                            				
                            checkOperationalTime(request, siteId);
						}
						else {
							f.setDueByDate(null);
						}

                        			request.setAttribute("DBTime", dueByTime);

						// Completed and responded times are formatted as "dd MMM yyyy, HH:mm:ss"
						// and flagged only when they are positive.
						if(completedTime > 0) {
							f.setCompletedTime(DateTime.longdateToString(completedTime, "dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("completed","true");
						}

						if(respondedTime > 0) {
							f.setRespondedTime(DateTime.longdateToString(respondedTime, "dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("responded","true");
						}
						
						logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$fieldDetails : {0} ", fieldDetails);
						request.setAttribute("fieldDetails",fieldDetails);
						request.setAttribute("WOForm", f);

						// A pending status gives reqStatus "Open", plus reqHold "hold" or "unhold"
						// depending on whether the status stops the clock. A non-pending status
						// named "Resolved" gives "Resolved", and every other status gives
						// "Closed".
						if(statusID!=null) {
							logger.log(Level.FINE, " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$ "+statusID);
							if(FDHdServiceDeskUtil.getInstance().getIsPending(statusID)) {
								request.setAttribute("reqStatus","Open");
								if(FDHdServiceDeskUtil.getInstance().getStatusStopClock(statusID)) {
									request.setAttribute("reqHold","hold");
								}
								else {
									request.setAttribute("reqHold","unhold");
								}
							}
							else {
								if ("Resolved".equalsIgnoreCase(SDUtil.getStatusName(statusID, null))) {
									request.setAttribute("reqStatus","Resolved");
								}
								else {
									request.setAttribute("reqStatus","Closed");
								}
							}
						}

						logger.log(Level.FINE, "WORKSTATIONID is "+workstationID);
						
						Hashtable wsHash = new Hashtable();
						Hashtable wspHash = new Hashtable();
						String workOrderID = request.getParameter("woID");
						logger.log(Level.FINE, "workOrderID::::::::::::{0}", workOrderID);
						
						// The workstation and space lists depend on the work-order type. Type 1
						// loads workstations from the joined id strings, type 2 loads space
						// details, and any other type publishes empty lists.
						if(workOrderID != null) {
							if (workOrderTypeID == 1) {
								String wOID = FacilitiesSelectQueryUtil.getInstance().getWOResMapID(new Long (workOrderID));
								String woResID = FacilitiesSelectQueryUtil.getInstance().getWOResID(new Long (workOrderID));
								
								// Both id strings are merged into one comma list when each holds a
								// value other than empty or "null", so "12" and "34" give "12,34".
								// When the first is null or empty, or is "null" while the second
								// has a value, the second is used alone. A null result skips the
								// lookup, and an empty lookup result keeps the blank map.
								if(woResID != null && !woResID.equals("") && !woResID.equals("null") && wOID != null && !wOID.equals("") && !wOID.equals("null") ){
									wOID = wOID+","+woResID;
								}
								else if(wOID == null || wOID.equals("") || (wOID.equals("null") && woResID != null && !woResID.equals("") && !woResID.equals("null"))){
									wOID = woResID;
								}
								logger.log(Level.FINE, "wOID::::::::::::{0}", wOID);
								if(wOID != null){
									Hashtable tempHash = FacilitiesSelectQueryUtil.getInstance().getAllWorkstation(wOID);
									logger.log(Level.FINE, "tempHash::::::::::::{0}", tempHash);
									if(tempHash != null && !tempHash.isEmpty()){
										wsHash = tempHash;
									}
								 } 
					
							} if (workOrderTypeID == 2) {
	
								wspHash = FacilitiesSelectQueryUtil.getInstance().getWorkoderSpaceDet(new Long(workOrderID),woDO);

							}
						}
					
						logger.log(Level.FINE, "wsHash::::::::::::{0}", wsHash);
						logger.log(Level.FINE, "wspHash::::::::::::{0}", wspHash);
						request.setAttribute("workOrderTypeID",new Long(workOrderTypeID));
						f.setWorkordertype(workOrderTypeID+"");
						FDHdServiceDeskUtil.getAsArrayList(wsHash,request,"wsArrayList");
						FDHdServiceDeskUtil.getAsArrayList(wspHash,request,"wspArrayList");
						
						logger.log(Level.FINE, " \n*************************************************  "
										   +"\ncreatedTime "	+createdTime
										   +" \ndueByTime "		+dueByTime
										   +" \ncompletedTime "	+completedTime
										   +" \nrespondedTime "	+respondedTime
										   +" \nwoID "			+woID 
										   +" \nreqID "		+reqID
										   +" \n************************************************* ");
						//Checking for Tasks for the existing request
						f.setReqTemplate(requestTemplateID.toString());
						// When the page switched templates, tasks default to selected unless this
						// request already stores tasks for that template. Otherwise the stored
						// tasks decide, and a template with none stored shows every task
						// unselected.
						if(reqTemplated){
							logger.log(Level.FINE, "check task for existing request IN CHANGED template "+reqtemplate);
							setTemplateTasks(requestTemplateID.toString(),true,woID.toString(),request);
						}
						else{
							logger.log(Level.FINE, "check task for existing request template "+requestTemplateID);
							setTemplateTasks(requestTemplateID.toString(),false,woID.toString(),request);
						}
					} catch (Exception e) {
							logger.log(Level.SEVERE, " Exception while trying to get WorkOrder "+ woID + "for edit operation",e);
					}
					
					// The cost, craftperson cost and inventory usage table models are loaded even
					// when the block above failed, because they only need woID.
					request.setAttribute("woID", woID);
					
					CVTableModelImpl cm= (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
					request.removeAttribute("model");
					request.setAttribute("costCVModel",cm);
					
					CVTableModelImpl cmCP = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID.toString());
					CVTableModelImpl cmInv = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID.toString());
					request.setAttribute("cpCostCVModel",cmCP);
					request.setAttribute("inventoryCVModel",cmInv);
	
					logger.log(Level.FINE, " edit **** ");
					
					// A quickEdit module parameter chooses the compact edit mapping, and otherwise
					// "success" is used.
					if(frmmod != null && frmmod.equals("quickEdit")){
						return mapping.findForward("quickEdit");
					}
				
								
					return mapping.findForward("success");
				}
				
				else if ((mode != null && (mode.equals("viewWO") || (mode.equals("printWO")) ||  mode.equals("viewWOResolution") || mode.equals("viewWOHistory") || mode.equals("viewWOApproval"))) || f.getEditPage() != null) {
				
					String updateRequester = (String)request.getAttribute("updateRequester");
					 logger.log(Level.FINE, " View Request ");//No I18N
					 String woID = null;
					 Long woIDinLong = 0L;

					 // The id comes from the form when editPage is set and from the woID parameter
					 // otherwise. An updateRequester attribute of "true" replaces it with the
					 // requestID attribute, and an id that is still null falls back to the woID
					 // attribute. A value that does not parse as a number gives an invalid-id
					 // message and the list view.
					 if (f.getEditPage() != null) {
						logger.log(Level.FINE, " getEditPage "); //No I18N
						woID = f.getWorkOrderID();
					} else {
						woID = request.getParameter("woID");
						logger.log(Level.FINE," viewWO id:"+woID);//No I18N
					}

					if("true".equals(updateRequester))
					{
						woID = (String)request.getAttribute("requestID");
					}

					if(woID==null)
					{
						logger.log(Level.FINE, "woID is null");
						woID = (String)request.getAttribute("woID");
					}
					try{
					woIDinLong = new Long(woID);
					}
					catch(NumberFormatException nfe){
						FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.invalidrequestid.error"), false);
						return mapping.findForward("woListView");
					}
					// viewWO shows only parent requests. When checkParentRequest returns null or a
					// different id, the user gets a "no request" info message and the list view.
					if (mode!= null && mode.equals("viewWO")) {
						Long parentReqID = FDWorkOrderUtil.getInstance().checkParentRequest(new Long(woID));
						if ((parentReqID == null) || (parentReqID != null && !parentReqID.equals(new Long(woID)))) {
							FDHdServiceDeskUtil.addInfoMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.search.norequest.error"));
							return mapping.findForward("woListView");
						}

					}
                                        Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL);
                                        DataObject personalityDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
								
				
						// Unlike the edit branch, this access check is also given the mode.
						boolean canAccess = FDWorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID),personalityDO,mode);
					
				
					if(!canAccess){
						request.setAttribute("ErrorMsg", resBundle.getString("sdp.requests.updaterequest.autherror"));
						request.setAttribute("url", "/WOListView.do");
						return mapping.findForward("AuthError");
					}
					
					
				
					// Modes other than viewWO load the form values here and fall back to the list
					// view when loading fails. For viewWO, setRequestFormValues is not called in
					// this branch.
					if ((mode == null || !mode.equals("viewWO")) && (!setRequestFormValues(new Long(woID), request))) {
						logger.log(Level.FINE, "forwarding to list view");
						return mapping.findForward("woListView");
					}
					// Only printWO and a null mode pass this test. Without editPage they go to the
					// print view, with printMode set and the From parameter echoed back.
					if ((mode == null) || 
						(!mode.equals("viewWO") && !mode.equals("viewWOResolution") && !mode.equals("viewWOHistory") && !mode.equals("viewWOApproval")))   {
						
						if (f.getEditPage() == null) {
							request.removeAttribute("model");
							String From_node = request.getParameter("From");
							request.setAttribute("From",From_node);
							request.setAttribute("printMode","true");
							return mapping.findForward("woPrintView");
						}
					}

                    // The form fields are cleared before the view forward, and the survey flags
                    // are refreshed from the same DataObject the access check used.
                    logger.log(Level.FINE, "in ViewWO");
            		f.setEditPage(null);
					f.setReqID(null);
					f.setReqName(null);
					f.setWorkOrderID(null);
					
					f.setTitle(null);
					f.setDescription(null);
					request.removeAttribute("model");
		    			checkSurvey(new Long(woID), request, personalityDO);



					// Each tab mode has its own mapping. The remaining case, editPage with printWO
					// or no mode, goes to "success".
					if ("viewWO".equals(mode)) {
						return mapping.findForward("viewReq");
					}
					else if ("viewWOResolution".equals(mode)) {
						return mapping.findForward("viewReqResolution");
					}
					else if ("viewWOHistory".equals(mode)) {
						return mapping.findForward("viewReqHistory");
					}
					else if ("viewWOApproval".equals(mode)) {
						return mapping.findForward("viewReqApproval");
					}
					return mapping.findForward("success");
				}
	
				else if (mode != null && mode.equals("deleteWO")) {
					
					// Delete needs the DeleteRequests permission, and without it the AuthError
					// mapping is used with no message set. The deletion is logged under the login
					// name before anything is removed.
					if(!FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteRequests")) {
							return mapping.findForward("AuthError");
					}
					
					logger.log(Level.FINE, " Delete Request ");

					request.setAttribute("operationName", "deleteRequest");
	
					try  {
						
						logger.log(Level.FINE, " woID "+request.getParameter("woID"));
						
						
						// The steps run in this order: log the deletion, remove the attachments,
						// then delete by the WorkOrder criteria. A failure sets operationState to
						// "failed" and is otherwise swallowed.
						Long woID = new Long(request.getParameter("woID"));
						
						Long [] woIDList = {woID};
						FDWorkOrderUtil.getInstance().logDelete(woIDList,FDHdServiceDeskUtil.getInstance().getLoginName());
						
						Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
					
						long createdTime = ((Long)FDDBUtilities.getInstance().getResultObject("WorkOrder", criteria, "CREATEDTIME")).longValue();
					
						woUtil.deleteWOAttachments(woID);
												
						FDResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);

						request.setAttribute("operationState", "success");
					}
					catch (Exception e) {
						request.setAttribute("operationState", "failed");
						logger.log(Level.SEVERE, " Exception while trying to delete request.",e);
					}

					// When the deleted request was shown under a main request (mainReqID), that
					// request is reloaded and shown. Otherwise the list view is used.
					String mainReqID = request.getParameter("mainReqID");
					if (mainReqID != null && !mainReqID.equals("")) {
						setRequestFormValues(new Long(mainReqID), request);
						return mapping.findForward("viewReq");
					}
					else {
						return mapping.findForward("woListView");
					}
				}

	
				else if (mode != null && mode.equals("createSurvey")) {
					
					// woID stays null if the parameter does not parse, and the catch block checks
					// this before reloading the request.
					logger.log(Level.FINE, " Create Survey ");//No I18N
					Long woID = null;

					try {
						woID = new Long(request.getParameter("woID"));
						Long reqID = (Long) FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID"); 
						
						DataObject scDO = DataAccessUtil.getInstance().get("SurveyConfigValue",(Criteria)null);
						// A survey is created and mailed only when survey configuration rows exist
						// and this request has no survey yet. Otherwise the "already sent" failure
						// message is added.
						if(!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue") && !woUtil.checkSurveyCreated(woID)){
							String message = (String) scDO.getFirstValue("SurveyConfigValue", "MESSAGE");//No I18N
							String sender = (String) scDO.getFirstValue("SurveyConfigValue", "SENDER");//No I18N
							String surveyDescription = (String)scDO.getFirstValue("SurveyConfigValue", "DESCRIPTION");//No I18N
							logger.log(Level.FINE, " message : {0} sender : {1} surveyDescription:{2}",new Object[]{message,sender,surveyDescription});
							Long surveyID = woUtil.createSurveyForRequest(woID);
							String toAddress = FDHdServiceDeskUtil.getInstance().getUserEMailID(reqID);
							String title = message;
							// The configured message, with its line breaks stripped, becomes both
							// the mail subject and the notification title.
							title = title.replaceAll("\n", "");
							title = title.replaceAll("\r", "");
							
							// The survey link is built from the request scheme, the configured web
							// URL, the new survey id and the requester id. It is then wrapped in
							// an anchor whose text is the URL itself.
							String url = request.getScheme() + "://" + FDHdServiceDeskUtil.getInstance().getSDWebUrl()+"/SurveyDetails.do?surveyMode=newSurvey&surveyID="+surveyID.toString()+"&userID="+reqID;
							url = "<a href=\""+url+"\">"+url+"</a>";
							logger.log(Level.FINE, " url : {0} ",url);//No I18N
							
							String fullName = FDHdServiceDeskUtil.getInstance().getUserName(reqID);
							
							// The configured description uses $Name placeholders. The tokenizer
							// returns each "$" as a token of its own, and isPreviousToken records
							// that the previous token was a "$". Two outputs are built: sb is
							// mailed with the name and the real link, and sb1 is stored in the
							// notification with the name but the literal "$SurveyLink".
							String tokenizerString="$";
							StringTokenizer st = new StringTokenizer(surveyDescription, tokenizerString, true);
							StringBuffer sb = new StringBuffer();
							StringBuffer sb1 = new StringBuffer();
							boolean isPreviousToken = false;
					            
							while(st.hasMoreTokens())
							{
							    String str = st.nextToken();
							    if(!str.equals(tokenizerString)){
							    	if(isPreviousToken){
							    		String temp = null;
							    		// 13 and 10 are the lengths of "RequesterName" and
							    		// "SurveyLink", so appendIfNeeded copies whatever follows
							    		// the placeholder in the same token. For example, "Hi
							    		// $RequesterName, see $SurveyLink now" gives sb as "Hi
							    		// <name>, see <link> now" and sb1 as "Hi <name>, see
							    		// $SurveyLink now".
							    		if(str.startsWith("RequesterName"))//No I18N
							    		{
							    			temp = fullName;
								            sb.append(temp);
								            sb1.append(temp);
								            int i=13;
								            appendIfNeeded(str, i, sb);
								            appendIfNeeded(str, i, sb1);
	
							    		}
							    		else if(str.startsWith("SurveyLink"))//No I18N
							    		{
							    			temp = url;
								            sb.append(temp);
								            sb1.append("$SurveyLink");//No I18N
								            int i=10;
								            appendIfNeeded(str, i, sb);
								            appendIfNeeded(str, i, sb1);

							    		}
							    		else{
							    			// A token after "$" that matches neither placeholder
							    			// is copied without its "$", so "$Other" becomes
							    			// "Other".
							    			sb.append(str);
								            sb1.append(str);
							    		}
							    		isPreviousToken = false;
							    	}
						            else{
						            	sb.append(str);
							            sb1.append(str);
						            }
							    }
							    else{
							    	// A "$" that directly follows another "$" is written out
							    	// literally and keeps the flag set, so "$$RequesterName"
							    	// yields "$" followed by the name. A final "$" with nothing
							    	// after it is written out and ends the loop.
							    	if(isPreviousToken){
							            sb.append(tokenizerString);
							            sb1.append(tokenizerString);
							    	}
							    	if(st.hasMoreTokens())
							    	{
							               isPreviousToken = true;
							    	}
							    	else
							    	{
							               sb.append(str);
							               sb1.append(str);
							               break;
							    	}
							    }
					         }
							surveyDescription = sb.toString();
							
							String surveydesc = sb1.toString();
							
							// The notification rows are stored only when the mail call returns a
							// message id, and the stored description is the sb1 version.
							String messageID = NotificationFactory.getInstance().sendMailNotification(toAddress, title, surveyDescription); 
							if (messageID != null) {
								Long notificationID = NotificationFactory.getInstance().populateNotificationTable(reqID, null, title, surveydesc, "REQREPLY", messageID, toAddress);
								
								FDHdServiceDeskUtil.getInstance().populateNotifyWO(notificationID, woID, "REQREPLY", false);
							}
							
							FDHdServiceDeskUtil.addSuccessMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveysuccessmsg"));//No I18N
						}
						else{
							FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveyalreadysentmsg"),false);//No I18N
						}
						
						// After a survey attempt the request is reloaded for viewReq. On any
						// exception a survey error is shown, and the reload happens only if woID
						// was parsed.
						if (!setRequestFormValues(woID, request)) {
							return mapping.findForward("woListView");
						}
					}
					catch (Exception e) {
						logger.log(Level.SEVERE," Exception while trying to create survey for WorkOrder "+woID,e);//No I18N
						FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveyerrormsg"),true);//No I18N
						if (woID == null || !setRequestFormValues(woID, request)) {
							return mapping.findForward("woListView");
						}
					}
					return mapping.findForward("viewReq");
				}
				
				else if (mode != null && mode.equals("mergeAsThdReq")) {
					// Merges the request in woID as a thread of orgReqID. Both ids must parse, or
					// the exception ends in the outer catch.
					Long woID = new Long(request.getParameter("woID"));//No I18N
					Long orgReqID = new Long(request.getParameter("orgReqID"));//No I18N
					
					logger.log(Level.FINE, " Merge as threaded request woID:{0} orgReqID:{1}",new Object[]{woID,orgReqID});//No I18N
					try {
						Long[] woIDList = {woID};
						// Sub data is moved only when checkForDataMerge approves, and orgReqID is
						// then shown. Otherwise woID is shown unchanged. A failure while moving
						// data still shows orgReqID, with an error message.
						if (FDWorkOrderUtil.getInstance().checkForDataMerge(orgReqID, woIDList)) {
							try {
								FDWorkOrderUtil.getInstance().handleDataOnMerge(orgReqID, woIDList, userID);
							} catch(Exception mergeE) {
								String errorStr = "Exception while trying to handle sub data on merging requests with : "+orgReqID;//No I18N
								logger.log(Level.SEVERE,errorStr,mergeE);
								FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);//No I18N
							}
							if(!setRequestFormValues(orgReqID, request)) {
								return mapping.findForward("woListView");
							}
						}
						else {
							if(!setRequestFormValues(woID, request)) {
								return mapping.findForward("woListView");
							}
						}
					}
					catch (Exception e) {
						logger.log(Level.SEVERE," Exception while trying to merging as threaded request "+woID.toString(),e);//No I18N
						FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);//No I18N
						if (!setRequestFormValues(woID, request)) {
							return mapping.findForward("woListView");
						}
					}
					
					// The cost model is loaded for orgReqID, while the craftperson cost and
					// inventory models are loaded for woID.
					CVTableModelImpl cm= (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(orgReqID.toString());
					request.removeAttribute("model");
					request.setAttribute("costCVModel",cm);
					
					CVTableModelImpl cmCP = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID.toString());
					CVTableModelImpl cmInv = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID.toString());
					request.setAttribute("cpCostCVModel",cmCP);
					request.setAttribute("inventoryCVModel",cmInv);
					
					return mapping.findForward("viewReq");
				}
				else if (mode != null && mode.equals("splitThdReq")) {
					// Split turns thdReqID, a request threaded under another, into a standalone
					// request. parentReqId stays null until the threaded row is found, and the
					// catch block reloads whatever it holds.
					Long woID = new Long(request.getParameter("woID"));//No I18N
					Long thdReqID = new Long(request.getParameter("thdReqID"));//No I18N
					Long parentReqId = null;
					logger.log(Level.FINE, "Split as new threaded request. >>> woID:{0} thdReqID:{1}",new Object[]{woID,thdReqID});//No I18N
					try {
						
						// Selects the WorkOrder_Threaded row whose THD_WOID is the thread being
						// split, joined to its WorkOrder row so that ISPARENT can be changed. An
						// empty result throws ServiceDeskException.
						SelectQuery wothd_sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
                		Join wothreadjoin = new Join("WorkOrder","WorkOrder_Threaded",new String[] {"WORKORDERID"},new String[] {"THD_WOID"},Join.INNER_JOIN);
                		Criteria cr = new Criteria( Column.getColumn("WorkOrder_Threaded","THD_WOID"),thdReqID,QueryConstants.EQUAL);
						wothd_sql.setCriteria(cr);
                		wothd_sql.addJoin(wothreadjoin);
						wothd_sql.addSelectColumn(Column.getColumn("WorkOrder_Threaded","*"));
						wothd_sql.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
						wothd_sql.addSelectColumn(Column.getColumn("WorkOrder","ISPARENT"));
							
						DataObject thdReqDO = DataAccessUtil.getInstance().get(wothd_sql);
                		if(thdReqDO.isEmpty() || !thdReqDO.containsTable("WorkOrder_Threaded")) {	
							logger.log(Level.SEVERE, "DataObject does not contain WORKORDER_THREADED Table. Invalid RequestThreadID");
                    		throw new ServiceDeskException("Invalid or Null Threaded Request ID");
                    	}	
						
						// The thread row's old WORKORDERID is the parent. The row is then pointed
						// at the thread's own id and its WorkOrder is marked ISPARENT, so the
						// request now stands as its own parent. Both rows are saved in one update.
						Row wotRow = thdReqDO.getFirstRow("WorkOrder_Threaded");
                        parentReqId = (Long)wotRow.get("WORKORDERID");//No I18N
						logger.log(Level.FINE, "Parent Request ID : "+parentReqId);//No I18N
                        wotRow.set("WORKORDERID",thdReqID);//No I18N
						
						Row woRow = thdReqDO.getRow("WorkOrder");
						woRow.set("ISPARENT",true);//No I18N
						
						thdReqDO.updateRow(wotRow);
						thdReqDO.updateRow(woRow);
						
						FDResourcesUtil.getInstance().getPersistenceRemote().update(thdReqDO);
						
						// Once the parent is loaded, the split request takes over the parent's
						// OWNERID. Its notification status is reset to NO_REPLY and
						// SHOWNOTESTOTECH is cleared.
						DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), parentReqId, QueryConstants.EQUAL));//No I18N
						logger.log(Level.FINE,"parent Request ID : "+woDO.getFirstValue("WorkOrder", "WORKORDERID"));//No I18N
						
						if(!woDO.isEmpty() && woDO.containsTable("WorkOrder")) {
                        	Row prWoRow = woDO.getRow("WorkOrder");
							Row prWosRow = woDO.getRow("WorkOrderStates");
							
							DataObject thdDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), thdReqID, QueryConstants.EQUAL));//No I18N
							if(!thdDO.isEmpty() && thdDO.containsTable("WorkOrderStates")) {
								Row thdWosRow = thdDO.getRow("WorkOrderStates");
								thdWosRow.set("NOTIFICATIONSTATUS","NO_REPLY");//No I18N
                            	thdWosRow.set("SHOWNOTESTOTECH",false);//No I18N
                            	thdWosRow.set("OWNERID",prWosRow.get("OWNERID"));//No I18N
                            	
                            	thdDO.updateRow(thdWosRow);
							}
                            
                        	// The queue assignment is copied from the parent. An existing
                        	// WorkOrder_Queue row on the split request is updated, and a missing
                        	// one is added with the parent's queue and time. If the parent has no
                        	// queue row, the split request's row is deleted.
                        	if(woDO.containsTable("WorkOrder_Queue")) {
                        		Row prWQRow = woDO.getRow("WorkOrder_Queue");
                            	if(thdDO.containsTable("WorkOrder_Queue")) {
                            		Row thWQRow = thdDO.getRow("WorkOrder_Queue");
                                	thWQRow.set("QUEUEID",prWQRow.get("QUEUEID"));//No I18N
                                	thWQRow.set("CREATEDTIME",prWQRow.get("CREATEDTIME"));//No I18N
                                	thdDO.updateRow(thWQRow);
                                }
                                else {
                                	Row thWQRow = new Row("WorkOrder_Queue");//No I18N
									thWQRow.set("WORKORDERID",thdReqID);//No I18N
									thWQRow.set("QUEUEID",prWQRow.get("QUEUEID"));//No I18N
									thWQRow.set("CREATEDTIME",prWQRow.get("CREATEDTIME"));//No I18N
									thdDO.addRow(thWQRow);
                                }
                            }
                            else if(thdDO.containsTable("WorkOrder_Queue")) {
                            	Row thWQRow = thdDO.getRow("WorkOrder_Queue") ;
                                thdDO.deleteRow(thWQRow);
                            }
							FDResourcesUtil.getInstance().getPersistenceRemote().update(thdDO);
							
							// When the parent has no conversations left after the split, its
							// notification status is set to NO_REPLY and saved.
							TreeMap replies = FDWorkOrderUtil.getInstance().getConversationDetails(parentReqId, false);
							if (replies.isEmpty()) {
								logger.log(Level.FINE, "No conversations exist");
								prWosRow.set("NOTIFICATIONSTATUS","NO_REPLY");//No I18N								
								woDO.updateRow(prWosRow);
								
								FDResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
							} 
							// The split request is run through the overdue handling for both "SLA"
							// and "FR_SLA".
							FDSLAEscalation.getInstance().workOnOverDueWO(thdDO, false, "SLA");
							FDSLAEscalation.getInstance().workOnOverDueWO(thdDO, false, "FR_SLA");
						}
						// Two history rows share one timestamp and are added together. SPLIT goes
						// on the new request and names the parent, and SPLITTEDFROM goes on the
						// parent and names the new request.
						long createdTime = System.currentTimeMillis();	
						DataObject historyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						
						Row historyRow1 = new Row("WorkOrderHistory");
						historyRow1.set("WORKORDERID", thdReqID);
						historyRow1.set("OPERATIONOWNERID", userID);
						historyRow1.set("OPERATION", "SPLIT");
						historyRow1.set("DESCRIPTION", "This request was split as a New request from Request ID "+parentReqId.toString());
						historyRow1.set("OPERATIONTIME", new Long(createdTime));
						historyDO.addRow(historyRow1);
						
						Row historyRow2 = new Row("WorkOrderHistory");
						historyRow2.set("WORKORDERID", parentReqId);
						historyRow2.set("OPERATIONOWNERID", userID);
						historyRow2.set("OPERATION", "SPLITTEDFROM");
						historyRow2.set("DESCRIPTION", "New request created from this request, with Request ID "+thdReqID.toString());
						historyRow2.set("OPERATIONTIME", new Long(createdTime));
						historyDO.addRow(historyRow2);
						
						FDResourcesUtil.getInstance().add(historyDO);
						
						// On success the split request is shown. On failure an error message is
						// added and the parent is reloaded.
						if (!setRequestFormValues(thdReqID, request)) {
							return mapping.findForward("woListView");
						}
					}
					catch (Exception e) {
						logger.log(Level.SEVERE," Exception while trying to split threaded "+thdReqID+" request as new request",e);//No I18N
						FDHdServiceDeskUtil.addFailureMessage(request, FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.spiliterrormsg"),true);//No I18N
						if (!setRequestFormValues(parentReqId, request)) {
							return mapping.findForward("woListView");
						}
					}
					return mapping.findForward("viewReq");
				}
	
				else if (mode != null && mode.equals("releaseToQ")) {

					// Release to group clears OWNERID in WorkOrderStates and saves the record. The
					// request is shown whatever the outcome, with operationState telling whether
					// it worked.
					logger.log(Level.FINE, " Release to Group");

					request.setAttribute("operationName", "releaseToQ");
					Long woID = new Long(request.getParameter("woID"));	
	
					try  {
						
						logger.log(Level.FINE, " woID "+request.getParameter("woID"));

						
						Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
						
						DataObject qTechDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",criteria);
						if(qTechDO.containsTable("WorkOrderStates")) {
												
							qTechDO.set("WorkOrderStates","OWNERID",null);
						}
						FDResourcesUtil.getInstance().getPersistenceRemote().update(qTechDO);
					
						request.setAttribute("operationState", "success");
					}
					catch (Exception e) {
						request.setAttribute("operationState", "failed");
						logger.log(Level.SEVERE, " Exception while trying to release request to Queue.",e);
					}
					setRequestFormValues(woID, request);
					return mapping.findForward("viewReq");
				}

				// In the default new-request form, the default template is used when there is no
				// reqTemplate parameter. Its field details are fetched without a work-order id.
				if(reqtemplate == null) {
					reqtemplate = FDWOTemplateUtil.getInstance().getDefaultTemplateID().toString();
				}
				uType = uType.equalsIgnoreCase("Craftperson") ? "requester" : uType;
				 fieldDetails = FDWOTemplateUtil.getInstance().getWorkOrderFieldDetails(request,reqtemplate,uType,null,null,null);
			

					// The requester is the form's reqID when it is set, and the logged-in user
					// otherwise.
					Long locUserID = null;
					if(f.getReqID()!=null && (!(f.getReqID()).equals(""))) {
						locUserID = new Long(f.getReqID());
					}
					else {
						locUserID = userID;
					}
					
				//check if user is a requester

				String qcTitle = null;
				String qcDesc = null;
				// Requester and Craftperson users get their own name, department, contact number,
				// job title and site filled in. Technicians keep the typed name, title and
				// description only when coming from a quick create ("gotoNew"), and otherwise the
				// name is blanked.
				if (utype.equals("Requester") || utype.equals("Craftperson")) {
					logger.log(Level.FINE, "form values are going to filled for {0}", utype);
					
					f.setReqID(locUserID.toString());
					
					String userName = FDHdServiceDeskUtil.getInstance().getUserName(locUserID);
					f.setReqName(userName);

					f.setLocation(FDHdServiceDeskUtil.getInstance().getUserDeptName(locUserID));
					f.setContactNumber(FDHdServiceDeskUtil.getInstance().getUserContactNumber(locUserID));
					f.setJobTitle(FDHdServiceDeskUtil.getInstance().getUserJobTitle(locUserID));
					Long userSite = FDHdServiceDeskUtil.getInstance().getRequesterSite(locUserID);
					if(userSite != null){
						f.setSiteID(userSite.toString());
					}
				}
				else if(utype.equals("Technician")) {
					if("gotoNew".equals(quickReq)) {
						String reqName = f.getReqName();
						qcTitle = f.getTitle();
						qcDesc = f.getDescription();
							
						logger.log(Level.FINE, "in gotoNew "+reqName+"  "+qcTitle+"  "+qcDesc); 
						f.setReqName(reqName);
						f.setTitle(qcTitle);
						f.setDescription(qcDesc);
					}
					else {
						f.setReqName("");
					}
					
					f.setReqID(locUserID.toString());
				}
				logger.log(Level.FINE, "check task for new request changed template "+reqtemplate);	
				// Passing no work-order id marks every template task as selected for a new
				// request.
				setTemplateTasks(reqtemplate, true, null, request);	
				f.setReqTemplate(reqtemplate);
				FDWOTemplateUtil.getInstance().setWorkorderFormValues(f, fieldDetails);	
			
				// setWorkorderFormValues can overwrite the title and description, so the
				// quick-create text is put back when it is not empty.
				if("gotoNew".equals(quickReq) && "Technician".equals(utype))  {
					if(qcTitle != null && !"".equals(qcTitle)) {
						f.setTitle(qcTitle);
					}
					if(qcDesc != null && !"".equals(qcDesc)) {
						f.setDescription(qcDesc);
					}
				}
				request.setAttribute("fieldDetails",fieldDetails);
				request.setAttribute("WOForm", f);

	
				request.setAttribute("RequestMode", "NewRequest");
				logger.log(Level.FINE, "in FDWorkOrderAction before return:::::");
				return mapping.findForward("success");
			}
		
			catch (Exception e) {
				// Any exception in the branches above is logged here, and execution falls through
				// to the "success" mapping.
				logger.log(Level.SEVERE, "Exception while processing the operation {0}", e);
			}
                       
			 return mapping.findForward("success");

	}
	
	/**
	 * Passes no DataObject, so the overload below loads the FMWorkOrder record by woID itself.
	 */
	private boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		return setRequestFormValues(woID, request, (DataObject)null);
	}
	
	/**
	 * Fills the request attributes for showing woID and returns whether that worked. Survey state
	 * and the isOper flag are set before any mode-specific loading. The resolution and history
	 * tabs delegate to woUtil and return its result, while viewWOApproval loads nothing more and
	 * returns true. Every other mode calls woUtil.setRequestFormValues, and viewWO also marks the
	 * request read, records it in recent items and attaches drafts.
	 */
	private boolean setRequestFormValues(Long woID, HttpServletRequest request,DataObject personalityDO) throws Exception {
		
		logger.log(Level.FINE,"!!!!!!!!!in setRequestFormValues woID:"+woID+"::::::::personalityDO="+personalityDO);
		String mode = request.getParameter("woMode");
		logger.log(Level.FINE,"!!!!!!!!!mode:"+mode);
		if(personalityDO == null){
			Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
			personalityDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
		}
		Long siteId = null;
		if(personalityDO.containsTable("WorkOrder")){
			siteId = (Long)personalityDO.getFirstValue("WorkOrder","SITEID");
		}
		checkSurvey(woID, request, personalityDO);
		Long user_id = FDHdServiceDeskUtil.getInstance().getUserId();
		
		checkOperationalTime(request, siteId);
		boolean result = true;
		if(mode != null && (mode.equals("viewWOResolution") || mode.equals("viewWOHistory") || mode.equals("viewWOApproval"))) 
		{
			if(mode.equals("viewWOResolution"))
			{
				return woUtil.setReqResolutionForm(woID, request);
			}
			else if(mode.equals("viewWOHistory"))
			{
				return woUtil.setReqHistory(woID, request);
			}
		}
		else{
			if(mode != null && mode.equals("viewWO")) {
		       // The read mark is applied to a clone of the record, and only when the viewer owns
		       // it.
		       markIsRead((DataObject) personalityDO.clone(),user_id);
		       FDHdServiceDeskUtil.getInstance().updateRecentItemsList(new Long(woID.longValue()),"Request",user_id);
		       
		       Vector drafts = getDrafts(new Long(woID.longValue()));
		       if(drafts != null) {
		           request.setAttribute("draftProps",drafts);
		       }
		   }
		   result = woUtil.setRequestFormValues(woID, request,personalityDO);
		   logger.log(Level.FINE,"setRequestFormValues returning "+result);
		}
                // Print pages also get the resolution and history on top of the main values. Their
                // return values do not change the result.
                if(mode != null && mode.equals("printWO")) {
                    woUtil.setReqResolutionForm(woID, request);
                    woUtil.setReqHistory(woID, request);
		}
		return result;

		
	}

	/**
	 * Finds a mode id by name in the cached MODE_NAMES map, which maps id to name. ModeDefinition
	 * is queried by MODENAME only when the cache returns null, so an empty cache map gives null
	 * without a query. If several ids share the name, the last one enumerated wins. Errors are
	 * logged and give null.
	 */
	private Long getModeID(String str) 
	{
		Long id = null;
		try {
			List tableNames = new ArrayList();
			tableNames.add("ModeDefinition"); //No I18N

			Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES",tableNames,true); //No I18N
			if(hash != null) {
				if (hash != null && hash.size() > 0) {
					Enumeration modeEnum = hash.keys();
					while (modeEnum.hasMoreElements()) {
						Object key = modeEnum.nextElement();
						String val = (String) hash.get(key);
						if(val != null && val.equals(str)) {
							id = (Long)key;
						}
					}
				}
			}
			else {
				id = (Long)FDDBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(Column.getColumn("ModeDefinition", "MODENAME"), str, QueryConstants.EQUAL), "MODEID"); //No I18N
			}

		}
		catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to get mode id "+str.toString(),e); //No I18N
		}
		logger.log(Level.FINE, " ModeID "+id); //No I18N
		return id;
	}

	/**
	 * Finds a mode name by id in the same cache, comparing ids as strings. It falls back to
	 * ModeDefinition by MODEID only when the cache returns null. Errors are logged and give null.
	 */
	private String getModeName(Long id) 
	{
		String str = null;
		try {
			List tableNames = new ArrayList();
			tableNames.add("ModeDefinition"); //No I18N

			Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES",tableNames,true); //No I18N
			if(hash != null) {
				if (hash != null && hash.size() > 0) {
					Enumeration modeEnum = hash.keys();
					while (modeEnum.hasMoreElements()) {
						Long key = (Long) modeEnum.nextElement();
						String val = (String) hash.get(key);
						if(val != null && key.toString().equals(id.toString())) {
							str = val;
						}
					}
				}
			}
			else {
				str = (String)FDDBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(Column.getColumn("ModeDefinition", "MODEID"), id, QueryConstants.EQUAL), "MODENAME"); //No I18N
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, " Exception while trying to get mode name "+id.toString(),e); //No I18N
		}
		logger.log(Level.FINE, " ModeName "+str); //No I18N
		return str;
	}


	/**
	 * Method to mark the request status as read.
	 */
	private void markIsRead(DataObject woDO, Long userID) throws Exception {
		
		Row wosRow = woDO.getFirstRow("WorkOrderStates"); //No I18N
		Long technicianID = (Long)wosRow.get("OWNERID"); //No I18N
		// ISREAD is set and the record saved only when the owner id matches the viewer, so a view
		// by anyone else changes nothing.
		if (technicianID != null && technicianID.equals(userID)) {
			wosRow.set("ISREAD", new Boolean(true)); //No I18N
			woDO.updateRow(wosRow);
			FDResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	} 


	/**
	 * Deletes one note by id, then hides the notes indicator when the request has no notes left.
	 * Failures are logged, not thrown.
	 */
	private void deleteRequestNotes(Long workOrderID,Long notesId) throws Exception {
	
		try {
		
			
			
			Row row = new Row("Notes");
			row.set("NOTESID",notesId);
			FDResourcesUtil.getInstance().getPersistenceRemote().delete(row);
		
			// A note count of zero after the delete is what triggers doNotShowNotesIcon.
			TreeMap notes = woUtil.getWONotes(workOrderID, true);
		
			if (notes.size() == 0) {
				doNotShowNotesIcon(workOrderID);
			}	
		}
		catch (Exception e) {
			logger.log(Level.SEVERE,"Exception while deleting notes with notesId : "+notesId, e);
		}
	}
 
	/**
	 * Sets the survey attributes for one request. With a SurveyPerRequest row, surveyID is set,
	 * and woSurveyMode becomes viewSurvey when the survey has an extension row and the viewer is
	 * the requester or an SDAdmin. Without one, woSurveyMode is createSurvey or surveyDisabled
	 * according to ISSURVEYENABLED. Any exception is logged and leaves the attributes as they
	 * were.
	 */
	private void checkSurvey(Long woID, HttpServletRequest request, DataObject woDO)
	{
		try{
			logger.log(Level.FINE, "in checkSurvey woID:"+woID);
			boolean isAdmin = FDServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin"); 
			Long userID = FDHdServiceDeskUtil.getInstance().getLoggedInUserID(request);
			Long surID = (Long) FDDBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(Column.getColumn("SurveyPerRequest", "WORKORDERID"), woID,QueryConstants.EQUAL), "SURVEYID"); //No I18N
			if(surID != null){
				request.setAttribute("surveyID", surID.toString());
				DataObject surDO = DataAccessUtil.getInstance().get("SurveyPerRequestExt",new Criteria(Column.getColumn("SurveyPerRequestExt", "SURVEYID"),surID,QueryConstants.EQUAL));
				if(surDO.containsTable("SurveyPerRequestExt")){ //No I18N
					Long reqID;
					// The requester id is read from the passed DataObject when it holds WorkOrder,
					// which saves a query; otherwise it is fetched from the database.
					if(woDO!=null && woDO.containsTable("WorkOrder")){//No I18N
						reqID = (Long) woDO.getValue("WorkOrder", "REQUESTERID",new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,QueryConstants.EQUAL));//No I18N
					}
					else{
						reqID = (Long) FDDBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID,QueryConstants.EQUAL), "REQUESTERID");//No I18N
					}
					//If the logged in user is a requester or Admin?
					if(reqID.equals(userID)  || isAdmin){
						request.setAttribute("woSurveyMode", "viewSurvey");
					}
				}
			}
			else{
				boolean isSurveyEnabled = (Boolean) FDDBUtilities.getInstance().getResultObject("SurveyConfigValue", new Criteria(Column.getColumn("SurveyConfigValue", "CONFIGID"), null,QueryConstants.NOT_EQUAL), "ISSURVEYENABLED");//No I18N
				if(isSurveyEnabled){
					request.setAttribute("woSurveyMode", "createSurvey");
				}
				else{
					//Survey is disabled.
					request.setAttribute("woSurveyMode", "surveyDisabled");
				}
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE," Exception while trying to check whether suervey exists for this request ",e);//No I18N
		}
	}
	
	/**
	 * Loads the FMWorkOrder record, clears SHOWNOTESTOTECH in WorkOrderStates and saves it. The
	 * update runs even when that table is absent.
	 */
	private void doNotShowNotesIcon(Long woID) throws Exception {
		
			Criteria c = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL);
                        DataObject woDO = FDResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);


			if(woDO.containsTable("WorkOrderStates")) 
			{
				woDO.set("WorkOrderStates","SHOWNOTESTOTECH",new Boolean(false));
			}


			FDResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		
			logger.log(Level.FINE, "updated successfully");


	}

	/**
	 * Returns one queue's technicians as a map of USER_ID to FIRST_NAME. The left joins keep the
	 * queue row when it has no technicians, and then AaaUser is absent and the map is empty.
	 */
	private Hashtable getQueueTechnicians(Long groupID) throws Exception {

		
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("QueueDefinition"));	
	
		Join j1 = new Join("QueueDefinition","Queue_Technician",new String[]{"QUEUEID"},new String[]{"QUEUEID"}, Join.LEFT_JOIN);
		sql.addJoin(j1);
	
		Join j2 = new Join("Queue_Technician", "AaaUser", new String[]{"TECHNICIANID"},new String[]{"USER_ID"}, Join.LEFT_JOIN);
		sql.addJoin(j2);

		sql.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
		sql.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
		
		sql.setCriteria(new Criteria(Column.getColumn("QueueDefinition","QUEUEID"), groupID, QueryConstants.EQUAL));
				
		Hashtable hash = new Hashtable();

		DataObject dObject = DataAccessUtil.getInstance().get(sql);

		if (dObject.containsTable("AaaUser")) {		// No I18N
			Iterator it = dObject.getRows("AaaUser");	// No I18N
			while (it.hasNext()) {
				Row userRow = (Row)it.next();	// No I18N
				hash.put(userRow.get("USER_ID"), userRow.get("FIRST_NAME"));	// No I18N
			}
		}
		return hash;
	}

	/**
	 * Sets isOper to "true" or "false" from woUtil.checkOperationalTime for the current time and
	 * the given site. A null site id is passed on as it is.
	 */
	private void checkOperationalTime(HttpServletRequest request, Long siteId) throws Exception {
		
		if (woUtil.checkOperationalTime(System.currentTimeMillis(), siteId)) {
                        request.setAttribute("isOper", "true");
                }
                else {
                        request.setAttribute("isOper", "false");
                }

	}

    /**
     * Collects the drafts saved for a request, newest first by LASTUPDATEDTIME. Each entry is a
     * Hashtable with DRAFTID as text, USERNAME as the first name, USERID, and LASTUPDATEDTIME
     * formatted as "d MMM yyyy,HH:mm" in US English. The inner joins drop any draft whose user or
     * Drafts row is missing.
     */
    private Vector getDrafts(Long woID) throws Exception{
        SelectQuery sql = new SelectQueryImpl(Table.getTable("Drafts_Notification"));
        sql.addSelectColumn(Column.getColumn(null,"*"));
        sql.addSortColumn(new SortColumn(Column.getColumn("Drafts","LASTUPDATEDTIME"), false));
        Join join = new Join("Drafts_Notification","AaaUser",new String[]{"USERID"},new String[]{"USER_ID"}, Join.INNER_JOIN);	
        Join join2 = new Join("Drafts_Notification","Drafts",new String[]{"DRAFTID"},new String[]{"DRAFTID"},Join.INNER_JOIN);	
        sql.addJoin(join);
        sql.addJoin(join2);
        Criteria crit = new Criteria(Column.getColumn("Drafts_Notification","WORKORDERID"),woID,QueryConstants.EQUAL);
        sql.setCriteria(crit);
        DataObject dataObject = DataAccessUtil.getInstance().get(sql);

        Iterator iter = dataObject.getRows("Drafts_Notification");
	Vector v = new Vector();
	if(iter != null) {
		while(iter.hasNext()) {
			Hashtable h = new Hashtable();
			Row row = (Row)iter.next();
			String draftID = row.get("DRAFTID").toString();
			Long user_id = (Long)row.get("USERID");
			SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy,HH:mm", Locale.US);
			// A Row holding only DRAFTID is used to pick the matching Drafts row out of the joined
			// result. The same is done for AaaUser by USER_ID.
			Row draftsRow = new Row("Drafts");
			draftsRow.set("DRAFTID", new Long(draftID));
			Iterator draftItr = dataObject.getRows("Drafts",draftsRow);
			if(draftItr.hasNext()) {
				draftsRow = (Row)draftItr.next();
			}
			long updateTime = Long.parseLong(draftsRow.get("LASTUPDATEDTIME").toString());
			String lastUpdatedTime = dateFormatter.format(updateTime);

			Row aaaRow = new Row("AaaUser");
			aaaRow.set("USER_ID", user_id);
			Iterator aaaItr = dataObject.getRows("AaaUser",aaaRow);
			if(aaaItr.hasNext()) {
				aaaRow = (Row)aaaItr.next();
			}
			String userName = aaaRow.get("FIRST_NAME").toString();


			h.put("DRAFTID",draftID);
			h.put("USERNAME",userName);
			h.put("USERID",user_id);
			h.put("LASTUPDATEDTIME",lastUpdatedTime);
			v.add(h);
		}
	}
        return v;
    }


	/**
	 * Runs the PASSWORD_RESET robo task for the request's requester and reports the outcome as
	 * session messages. A result that carries PASSWORD counts as success. A RoboException either
	 * stores the data needed for a domain prompt (code 20035), may still carry a password, or
	 * reports a failure. All other exceptions are logged and swallowed.
	 */
	public void runPasswordReset(String workorderID,String userid,Long templateID,HttpServletRequest request)
	{
		try{
			String taskName = FDHdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
			RoboPasswdResetForm rprf = new RoboPasswdResetForm();
			rprf.setRoboTaskID(templateID.toString());
			rprf.setUserID(userid);
			rprf.setRoboTaskName(taskName);
			rprf.setWorkorderID(workorderID);
			String taskInvokerID = FDHdServiceDeskUtil.getInstance().getLoggedInUserID(request).toString();
			rprf.setTaskInvokerID(taskInvokerID);
			logger.log(Level.FINE, "in runPasswordReset Before calling ROBO TASK  RTaskID:{0}  UserID:{1} RTaskName:{2} WOID:{3} TaskInvokerID:{4} ",new Object[]{templateID, userid, taskName, workorderID, taskInvokerID});

			ResultObject resultObject = null;
			String password = null;
			Boolean onSuccessStatus = null;
			Boolean onFailureStatus = null;
			try
			{
				// A null result or one without a PASSWORD key is only logged, so no message is
				// added for it.
				resultObject = RoboUtil.getInstance().roboTaskHandler(rprf);
				if(resultObject != null && resultObject.hasKey("PASSWORD"))
				{
					password = (String) resultObject.getAttribute("PASSWORD");
					onSuccessStatus = (Boolean) resultObject.getAttribute("ONSUCCESS");
				}
				else
				{
					 logger.log(Level.FINE, "Null form returned from roboTaskHandler");
				}
			}
			catch(RoboException roboExp)
			{
				int error_code = roboExp.getErrorCode();
				logger.log(Level.SEVERE, "Robo Exception " + error_code + " : " + roboExp.getMessage(),roboExp);

				// For code 20035, which the log labels NO_USER_DOMAIN, the task id, user id and
				// work-order id are stored in the session next to the getUserDomain flag.
				if(error_code == 20035)
				{
					logger.log(Level.FINE,"error NO_USER_DOMAIN asking getUserDomain. taskID:{0} forUser:{1} forWorkorder:{2}", new Object[]{templateID, userid, workorderID});
		                         request.getSession().setAttribute("getUserDomain","true");
					request.getSession().setAttribute("taskID",templateID.toString());
					request.getSession().setAttribute("forUser",userid);
					request.getSession().setAttribute("forWorkorder",workorderID);
				}
				else
				{
					// For other codes the exception's result object is checked for a password,
					// which counts as success. Without a password, a failure message is built and
					// extended with the onfailure success or failure text chosen by the ONFAILURE
					// flag.
					resultObject = roboExp.getResultObj();
					Object passwordObj = resultObject.getAttribute("PASSWORD");
					if(passwordObj != null)
					{
						password = passwordObj.toString();
						onSuccessStatus = (Boolean) resultObject.getAttribute("ONSUCCESS");
						logger.log(Level.FINE, "password rest was success. onSuccessStatus:"+onSuccessStatus );
						
					}
					else //Failed
					{
						onFailureStatus = (Boolean) resultObject.getAttribute("ONFAILURE");
						logger.log(Level.FINE, "password reset failed. onFailureStatus:"+onFailureStatus);
						String msg = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.failure");
						msg = msg + " " +roboExp.getMessage();
						if(onFailureStatus)
							msg = msg + " " + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.success");
						else
							msg = msg + " " + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.failure");
						FDHdServiceDeskUtil.getInstance();
						FDHdServiceDeskUtil.addFailureMessageToSession(request,msg,false);
					}
				}
			}
			// A blank password adds the "new password blank" text, and any other password is
			// embedded in bold. If ONSUCCESS is true a success message is added. Otherwise the
			// mandatory close fields are appended to a warning when they are listed, or a generic
			// warning is added.
			if(password != null)
			{
				String msg = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.success");
				                              
				if(password.equals(""))
				{
					msg = msg + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordblank");
				}
				else
				{
					msg = msg + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordis");
					msg = msg + " <b>" + password + "</b>  ";
				}
				if(onSuccessStatus)
				{
					msg = msg + " " + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.success");
					FDHdServiceDeskUtil.getInstance();
					FDHdServiceDeskUtil.addSuccessMessageToSession(request,msg);
				}
				else
				{
					if(resultObject.hasKey("MANDATORY_CLOSE_FIELDS"))
					{
						ArrayList mcFields = (ArrayList) resultObject.getAttribute("MANDATORY_CLOSE_FIELDS");
						String fillFields = "";
						Iterator fieldsIter = mcFields.iterator();
						while(fieldsIter.hasNext())
						{
							Object fieldName = fieldsIter.next();
							fillFields = fillFields + fieldName.toString() + ", ";

						}
						// The trailing ", " is cut from the joined names, so "a, b, " becomes "a,
						// b".
						fillFields = fillFields.substring(0,fillFields.length()-2);

						msg = msg + " " + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.rule.violation") + " ";

						msg = msg + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
						FDHdServiceDeskUtil.getInstance();
						FDHdServiceDeskUtil.addWarningMessageToSession(request,msg + fillFields);
					}
					else
					{
						msg = msg + " " + FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.failure");
						FDHdServiceDeskUtil.getInstance();
						FDHdServiceDeskUtil.addWarningMessageToSession(request,msg);
					}
				}
			}
		}
		catch(Exception roboFail)
		{
			logger.log(Level.SEVERE, "Exception occurred while execution robo task PASSWORD_RESET ",roboFail);
		}
	}

	/**
	 * Publishes TaskList for a template as one Vector per template task, holding TASKID, TITLE and
	 * "true" or "false" for selected. Without a work order every task is selected. With one, the
	 * WO_Template_Tasks rows stored for that request and template decide each task, and selectAll
	 * decides when none are stored. For example, tasks 5 and 6 with only 5 stored give true and
	 * false. Nothing is set when the template has no tasks.
	 */
	public void setTemplateTasks(String reqtemplate,Boolean selectAll,String woid,HttpServletRequest request) throws Exception{
		DataObject woTTaskDO;
		logger.log(Level.FINE, "in setTemplateTasks for template "+reqtemplate+"  woid "+woid);
		DataObject templateTaskDO = FDTaskUtils.getInstance().getTemplateTasks(reqtemplate);
		if(templateTaskDO.containsTable("TaskDetails")) {
			logger.log(Level.FINE, "tasks exists for template ");
			request.setAttribute("TemplateTasksPresent", "true");
			// Stays null when woid is null; the loop below reads it only on the branch where woid
			// is set.
			woTTaskDO = null;

			if(woid != null) {
				SelectQuery sql = new SelectQueryImpl(Table.getTable("WO_Template_Tasks"));
				Criteria cr = new Criteria( Column.getColumn("WO_Template_Tasks","WORKORDERID"),new Long( woid ),QueryConstants.EQUAL);
				cr = cr.and( new Criteria( Column.getColumn("WO_Template_Tasks","WO_TEMPLATEID"),new Long(reqtemplate),QueryConstants.EQUAL));
				sql.setCriteria(cr);
				sql.addSelectColumn(Column.getColumn("WO_Template_Tasks","*"));
				woTTaskDO = DataAccessUtil.getInstance().get(sql);
				if(woTTaskDO.containsTable("WO_Template_Tasks")) {
					request.setAttribute("tasksForTemplate",reqtemplate);
				}
			}

			Iterator iter = templateTaskDO.getRows("TaskDetails");
			ArrayList taskList = new ArrayList();
			while(iter.hasNext()) {
				Vector taskDetails = new Vector();
				Row ttRow = (Row)iter.next();
				taskDetails.add(ttRow.get("TASKID"));							
				taskDetails.add(ttRow.get("TITLE"));
				if(woid == null) {
					taskDetails.add("true");
				}
				else {
					if(woTTaskDO.containsTable("WO_Template_Tasks")) {
						Row wttRow = woTTaskDO.getRow("WO_Template_Tasks",new Criteria( Column.getColumn("WO_Template_Tasks","TEMPLATE_TASKID"),ttRow.get("TASKID"),QueryConstants.EQUAL));
						logger.log(Level.FINE, "wttRow "+wttRow);
						if(wttRow == null) {
							taskDetails.add("false");
						}
						else {
							taskDetails.add("true");
						}
					}
					else {
						if(selectAll) {
							taskDetails.add("true");
						}
						else {
							taskDetails.add("false");
						}
					}
				}
				taskList.add(taskDetails);
			}
			request.setAttribute("TaskList",taskList);
			
			
					
			
			// ShowTemplateTasks is set only for technicians, and the comparison ignores case.
			if("technician".equalsIgnoreCase(FDHdServiceDeskUtil.getInstance().getUserType())){
				request.setAttribute("ShowTemplateTasks","true");
			}
		}
	}

	/**
	 * Appends the part of str after its first i characters, and nothing when str has i characters
	 * or fewer. For example, ("RequesterName!", 13) appends "!".
	 */
	private void appendIfNeeded(String str, int i,StringBuffer sb) {
		if(str.length()>i)
		{
			str = str.substring(i);
			sb.append(str);
		}
	}

}

/*
 * Serves the facilities work-order pages as a Struts action. execute first fills shared request
 * attributes: dropdown lists, workstations and the user-defined-field vector. It then picks one
 * branch from the woMode parameter and the form's trigger fields: add, update, edit, view or
 * print, delete, survey, merge, split, release to queue, or a blank new request. Every branch
 * returns a named forward. Most branches end in setRequestFormValues, which checks that a
 * requester may see the work order and then loads the view data. applyReqTemplate overlays
 * template defaults, partly through reflection. The private helpers read woUtil, which only
 * execute assigns, so execute must run before them.
 */
package com.adventnet.facilities.helpdesk;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.rss.util.RssConnector;
import com.adventnet.facilities.server.rss.util.RetreiveFeedHandler;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.WorkOrderOperationUtil;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.robo.form.RoboPasswdResetForm;
import com.adventnet.servicedesk.helpdesk.robo.util.RoboUtil;
import com.adventnet.servicedesk.helpdesk.sla.util.SLAEscalation;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.robo.RoboException;
import com.adventnet.servicedesk.tasks.TaskUtils;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts usually keeps one action instance for many requests. Because of that, the woUtil and
 * notificationFactory fields hold only singletons fetched from their getInstance calls, and every
 * per-request value stays in locals or request and session attributes.
 */
public final class FMWorkOrderAction extends CommonAction {

	/**
	 * Stays null until execute assigns it. deleteRequestNotes, checkOperationalTime and the survey
	 * and template paths all call through it, so none of them may run before execute.
	 */
	private WorkOrderUtil woUtil=null;
	private StringUtil strUtil=new StringUtil();
 
	private static Logger logger = Logger.getLogger(FMWorkOrderAction.class.getName());
	private NotificationFactory notificationFactory=null;
	/**
	 * Fetches the notification singleton once per action instance. A failure here makes
	 * construction throw, so the action cannot be created at all.
	 */
	public FMWorkOrderAction()throws Exception{
		notificationFactory=NotificationFactory.getInstance();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception{
		// Any failure in the base execute is only printed, so the work-order handling below still
		// runs even if common setup fails.
		try{
			super.execute(mapping,form, request, response);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		HttpSession session = request.getSession();
		// The user type goes into the session because later checks read it back from there. They
		// compare it against Requester, Craftperson and Technician to decide visibility,
		// prefilling and whether a password reset may run.
		String usertype = FDServiceDeskUtil.getInstance().getUserType();
        session.setAttribute("userType", usertype);

                
		woUtil=WorkOrderUtil.getInstance();
		logger.log(Level.FINE," Inside FMWorkOrderAction ........... ");
    	FMWorkOrderForm f = (FMWorkOrderForm) form;
    	SDResourceBundle bnd = new SDResourceBundle(request);
    	
    	 // The fields for a forwarded request are read before any branching, but they only matter
    	 // when serviceType matches the literal checked below.
    	 String sdpPriorityID = f.getSdpPriorityID();
         String sdpTechnicianID = f.getSdpTechnicianID();
         String sdpCategoryID = f.getSdpCategoryID();
         String addSdpWO = f.getAddSdpWO();
         String serviceType = request.getParameter("serviceType");
         
         // The recipient address is looked up from configuration on every call, even when no mail
         // will be sent; it is null when no configuration row exists.
         String toEmailAddress =getToEmailAddress();

         String titleMsg  = f.getSdpTitle();
         String sdpDesc = f.getSdpDescription();
         
		// Builds the mail body for a forwarded request as label/value pairs joined with <br>. For
		// example, priority High, technician tech1 and category Plumbing give "\nPriority :
		// High<br>Technician : tech1<br>Category : Plumbing<br><br>\n" followed by the
		// description; the labels come from the resource bundle.
		String sdpWOdescription= "\n";
         StringBuffer sdpWOdesc = new StringBuffer(sdpWOdescription);
         sdpWOdesc.append(bnd.getString("sdp.requests.common.priority"))
           .append(" : ")
           .append(sdpPriorityID)
           .append("<br>");
         sdpWOdesc.append(bnd.getString("sdp.common.technician"))
         .append(" : ")
         .append(sdpTechnicianID)
         .append("<br>");
         sdpWOdesc.append(bnd.getString("sdp.requests.common.category"))
         .append(" : ")
         .append(sdpCategoryID)
         .append("<br>");
         sdpWOdesc.append("<br>")
         .append("\n")
         .append(sdpDesc);
         
      
         
         sdpWOdescription = sdpWOdesc.toString();


         // This branch loads the remote lists and can mail a request. It returns early only when
         // addSdpWO is set; otherwise it falls through to the normal work-order handling below.
         if ((serviceType != null) && (serviceType.equals("ServiceDesk")))
        {
                
                    RetreiveFeedHandler RFH = new RetreiveFeedHandler();
                    // A failed feed fetch is reported to the page through the servernotrunning
                    // attribute instead of aborting the request.
                    try{
                    RssConnector rssConnector=RssConnector.getInstance();
                    rssConnector.fetchRss(RFH);
                    }
                    catch(Exception e)
                    {
                       System.out.println("Error occurred while trying to fetch values from ServiceDesk, Please check if the server is running.");
         						request.setAttribute("servernotrunning", "Error occurred while trying to fetch values from ServiceDesk, Please check if the server is running.");
                    }
                    finally{
	                    // These lists are built in finally, so the page gets them whether or not
	                    // the fetch succeeded. Each one starts with a placeholder entry from
	                    // makeArrayList.
	                    request.setAttribute("sdpCategoryList",makeArrayList(request, "Category", RFH.category));
	                    request.setAttribute("sdpPriorityList",makeArrayList(request, "Priority", RFH.priority));
	                    request.setAttribute("sdpTechnicianList",makeArrayList(request, "Technician", RFH.technician));
        						}
	                  request.setAttribute("SDPWorkOrder", true);     
                        
			        	// The session flag is stored only when the check succeeds. A missing
			        	// configuration is therefore checked again on every request until it
			        	// appears, and meanwhile the failure message is shown.
			        	if(request.getSession().getAttribute("IsServiceDeskPresent")==null)
			        		{
			        	boolean isServiceDeskPresent=check4ServiceDesk();
			        	if(!isServiceDeskPresent)
			        	{
			        		request.setAttribute("serviceDeskMessage",bnd.getString("fd.requests.addrequest.failure.msg"));
			        	}
			        	else{
			        		 request.getSession().setAttribute("IsServiceDeskPresent","true");
			        	}
			        		}
      
     // A non-null addSdpWO means the user submitted the form. The composed description is mailed
     // as HTML and the user goes to the list view, skipping all local work-order processing.
     if(addSdpWO != null)
     { 
						notificationFactory.sendMailNotificationAsHtml(toEmailAddress,titleMsg,sdpWOdescription,null);
						return mapping.findForward("woListView");
					}
       		
        }

	
    	// These attributes are set for every mode and tell the shared page layout which tab and
    	// search module are active.
    	request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests"));
		request.setAttribute("searchModule","Request");
        request.setAttribute("forwardedFrom", "WorkOrderForm");
		
        String mode = request.getParameter("woMode");
        
        //-----------This is get from Request URL-------------
        String workorderID = request.getParameter("woID");
        // A woID in the URL is copied into the form's sreqID so the page can use it even in
        // branches that read the ID from the form.
        if(workorderID!=null)
        	f.setSreqID(workorderID);
        
        
        logger.log(Level.FINE,"mode is " + mode);
        
        String templatestatus = f.getReqTemplate();
        logger.log(Level.FINE,"templatestatus : "+templatestatus);
        String reqtemplate = request.getParameter("reqTemplate");
        logger.log(Level.FINE,"reqTemplate : "+reqtemplate);
        // reqTemplated becomes true only for a positive numeric template ID. A non-numeric value
        // throws here, before the guarded block, so the exception leaves execute.
        Boolean reqTemplated = false;
        if(reqtemplate != null && new Long(reqtemplate) > 0)
        {
        	reqTemplated = true;
        }
        String frmmod = request.getParameter("module");
        logger.log(Level.FINE,"frmmod value>>>>>>>>>>>>>>>>>>>>>>",frmmod);
        logger.log(Level.FINE,"request.getSession().getAttribute(userType) value>>>>>>>>>>>>>>>>>>>>>>",(Object)request.getSession().getAttribute("userType"));
        // The module parameter value quickEdit marks the request, and later selects the quickEdit
        // forward at the end of the edit branch.
        if(frmmod != null && frmmod.equals("quickEdit"))
        	request.setAttribute("quickEdit", true); 
        
	    	// Every branch below runs inside this try. Any exception that is not caught further in
	    	// is logged at the end, and the user gets the success forward.
	    	try
	    	{
		    	// Fills the shared pick lists every page variant needs. The edit branch later
		    	// replaces some of them with the overloads that take the current ID.
		    	woUtil.setFields(request);
		    		
		    	Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
		    	HdServiceDeskUtil.getAsArrayList(woUtil.templateDefinition(), request, "templateArrayList");
				HdServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(), request, "levelArrayList");
				HdServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(), request, "statusArrayList");
				HdServiceDeskUtil.getAsArrayList(woUtil.modeDefinition(), request, "modeArrayList");
				HdServiceDeskUtil.getAsArrayList(woUtil.categoryDefinition(), request, "categoryArrayList");
				HdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(), request, "priorityArrayList");
				HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request, "urgencyArrayList");
				HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request, "impactArrayList");
				HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request, "requestTypeArrayList");
				
				
		    	 // The craftperson and work trade lists are set only when they are non-empty, so
		    	 // the page must handle those attributes being absent.
		    	 TreeMap cpHash = null;
		    	 cpHash = FDMaintenanceUtil.getInstance().getAllCraftPerson();
		    	if(!cpHash.isEmpty()){
		    	 ServiceDeskUtil.getAsArrayListTM(cpHash, request, "craftPersonArrayList");
		          }
		    	  TreeMap wtHash = FDMaintenanceUtil.getInstance().getAllWorkTradeAsTree();
		    		if(!wtHash.isEmpty()){
		    	 ServiceDeskUtil.getAsArrayListTM(wtHash, request, "workTradeArrayList");
		    		}
				
				// wsHash starts empty. For a new request (no woID), an empty workstation list is
				// published first, so the attribute exists even if the lookups below fail.
				Hashtable wsHash = new Hashtable();
				if(workorderID==null)
					HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
				
				// Requesters and craftpersons get the string-keyed template list. They also get a
				// workstation list chosen by the SHOWWSOFREQINSS setting: the user's workstations
				// when it is true, otherwise the assets assigned to the user.
				if(request.getSession().getAttribute("userType").equals("Requester")||request.getSession().getAttribute("userType").equals("Craftperson"))
				{
					
					HdServiceDeskUtil.getAsArrayList(woUtil.templateDefinitionStr(), request, "templateArrayList");
					Criteria defaultConfigCrit=null;
					 	// A null criteria fetches the DefaultConfigValue rows unfiltered; only the
					 	// first row's flag is read below.
					 	DataObject defaultConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue",defaultConfigCrit);
					 	if(defaultConfigDO.containsTable("DefaultConfigValue"))
					 	{
					 			boolean showWSAssocToRq = (Boolean)defaultConfigDO.getFirstValue("DefaultConfigValue","SHOWWSOFREQINSS");
						        Hashtable userWSHash = HdServiceDeskUtil.getInstance().getAllWorkstation(userID);
						        // Only the first key returned by the Hashtable enumeration becomes
						        // showWSAssocToRequester. With several workstations, which one
						        // that is depends on the table's internal order.
						        Enumeration wsKeys = userWSHash.keys();
						        if(wsKeys.hasMoreElements()){
						        	 String wsID=wsKeys.nextElement().toString();
								     request.setAttribute("showWSAssocToRequester", wsID);
						        	}
						        if(showWSAssocToRq)
							      {
							      	wsHash = HdServiceDeskUtil.getInstance().getAllWorkstation(userID);
							      }
							      else
							      {
							         if(userID != null)
							         {
							           wsHash = AssetUtil.getInstance().getAssetsByUser(userID);
							         }
							      }
					 	}
					 	
			       }
			    
			       // noWS tells the page no workstation is available. The list is then
			       // republished, replacing the empty one set earlier.
			       if(wsHash.size()<=0)
			       {
							request.setAttribute("noWS","true");
				      }
			       HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");

				logger.log(Level.FINE,"mode value>>>>>>>>>>>>>>>>>>>>",mode);
				
				Vector udfVector=null;
				
				// Clearing updateWO in edit mode keeps the update branch below from firing on a
				// plain edit page load. The edit UDF vector also carries the saved values for this
				// work order, not just the field definitions.
				if((mode!=null)&&(mode.equals("editWO")))
				{ 
					String woID=request.getParameter("woID");
					logger.log(Level.FINE," edidWO woID " + woID);
					logger.log(Level.FINE,"f.getUpdateWO() : " + f.getUpdateWO());
					f.setUpdateWO( null );
					logger.log(Level.FINE,"f.getUpdateWO() : " + f.getUpdateWO());
					HdServiceDeskUtil sdu = HdServiceDeskUtil.getInstance();
					udfVector = sdu.getUDFWithValues("WorkOrder_Fields",woID);
					
				}
				else{
					udfVector = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
				}				
				
				// UDFProp is set only when custom fields exist, so pages must treat its absence as
				// having no custom fields.
				if(udfVector!=null&&udfVector.size()>0)
				{
					request.setAttribute("UDFProp",udfVector);
				}
				
				 String quickReq = f.getQuickReq();
				// The add branch runs when either trigger is present. quickReq counts only when it
				// is non-empty and not the literal text "null".
				if(f.getAddWO() != null || (quickReq!=null && !quickReq.equals("") && !quickReq.equals("null")))
				{
					Long woID = null;
					DataObject dObj=null;
					try
					{
						 // addRequest persists the work order and returns its DataObject; the new
						 // ID is taken from the first WorkOrder row.
						 dObj = WorkOrderOperationUtil.getInstance().addRequest(f, request, udfVector);
						 woID=(Long)dObj.getFirstValue("WorkOrder","WORKORDERID");
						 
						// Only the trigger that caused this add is cleared, together with the
						// title and description, so the same form object does not start another
						// add later.
						if((f.getAddWO() != null))
		        			{
		        				f.setAddWO(null);
		        			}
	        			else
	        				f.setQuickReq(null);
						
						
						f.setTitle(null);
						f.setDescription(null);
						request.setAttribute("operationName","addRequest");
					}
					catch(Exception e){
						request.setAttribute("operationState","failed");
						logger.log(Level.SEVERE," Exception while trying to add WorkOrder", e);
					}
					
					 // woID stays null when addRequest threw. The list view is shown in that case,
					 // and also when setRequestFormValues refuses access to the new request.
					 if(woID != null && setRequestFormValues(woID, request, udfVector)){
						 request.setAttribute("ADDOPERATION", "success");
						return mapping.findForward("viewReq");
					 }
					else
						return mapping.findForward("woListView");
				}

							
				else if(f.getUpdateWO() != null)
				{
					boolean isSReqExists=false;

					// Collects the submitted values for the update. checkForUser resolves the
					// typed requester name to an ID and can create a new user. new Long(reqID)
					// throws if the form carries no requester ID.
					String resourceID[]=f.getWorkstationIDs();
					String woID = f.getWorkOrderID();
					String reqID = f.getReqID();
					String reqName =f.getReqName();
					logger.log(Level.FINE,"reqID : {0}  reqName : {1}",new Object[]{reqID,reqName});
					reqID = checkForUser(new Long(reqID),reqName);
					logger.log(Level.FINE," reqID ----> "+reqID);
					f.getStatus();
					 
					// The current status is read before the update so the failure handler can
					// restore the Open/Closed and hold flags on the page.
					Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), new Long(woID), 0);
					DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
					Row wosRow = woDO.getFirstRow("WorkOrderStates");
					Long statusID = (Long)wosRow.get("STATUSID");
					
					try
					{
						if(woID != null)
							isSReqExists = true;
						
						// Existing resource mappings are always deleted first. When no workstation
						// IDs were submitted, the work order ends up with none.
						if(isSReqExists){
							
								Criteria crit1 = new Criteria(new Column("WorkOrderResourceMapping","WORKORDERID"),new Long(woID), 0);
								ResourcesUtil.getInstance().getPersistenceRemote().delete(crit1);
							}

						if((woID != null&&resourceID!=null))
							{
								FacilitiesSelectQueryUtil.getInstance().updateResourceToMR(woID, resourceID);
								FacilitiesSelectQueryUtil.getInstance().setWorkStationIDToWOID(woID);
							}


						// updateRequest reports failure either through its return value or by
						// throwing. Both routes leave updateStatus false, which sends the user
						// back to the edit page below.
						Boolean updateStatus = false;
						try{
							updateStatus = FacilitiesSelectQueryUtil.getInstance().updateRequest(woID, f, request,false);
							logger.log(Level.FINE,"update status for workorder "+woID+" : "+updateStatus);
						}
						catch(ServiceDeskException updateExp) {
							updateStatus = false;
							logger.log(Level.SEVERE,"update of workorder "+woID+"failed. "+updateExp.getMessage());
							int errCode = updateExp.getErrorCode();


							// For error code 20210 the exception carries the fields that must be
							// filled before closing. They are appended comma-separated after the
							// localized message; for example, [Resolution, Category] becomes
							// "<message>Resolution, Category".
							if(20210 == errCode){
								ResultObject resultObj = updateExp.getResultObj();
								ArrayList manCloseFields =(ArrayList)resultObj.getAttribute("MANDATORY_CLOSE_FIELDS");
								String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
								Object t[] = manCloseFields.toArray();
								for(int j=0;j<t.length;j++){
									message+=t[j].toString();
									if(j<t.length -1)
										message+=", ";
								}
								HdServiceDeskUtil.getInstance().addWarningMessage(request, message);
							}
						}
						catch(Exception ue){
							updateStatus = false;
							logger.log(Level.SEVERE,"unknown Exception while updating workorder "+woID,ue);
						}

						String rtmpl=f.getReqTemplate();
						logger.log(Level.FINE," request template is " + rtmpl);
						// Template handling runs whether or not the update succeeded. A password
						// reset is attempted only for a technician session with the license when
						// the template's task is PASSWORD_RESET.
						if( rtmpl != null )
						{
							Long templateID=new Long(rtmpl);
							Boolean roboLicensePurchased=HdServiceDeskUtil.getInstance().checkRoboLicense();
							String taskName=HdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
							Boolean isTechLogin = request.getSession().getAttribute("userType").equals("Technician");
							logger.log(Level.FINE,"roboLicensePurchased : {0}  Robo Task Name : {1}",new Object[]{roboLicensePurchased,taskName});
							if(isTechLogin && roboLicensePurchased && (taskName!=null && taskName.equals("PASSWORD_RESET")) )//NO I18N
							{
								runPasswordReset(woID, reqID, templateID, request);
							}
	
							// For any template other than "0", the work order's current tasks are
							// deleted one by one and then recreated from the template, so a
							// resubmit does not duplicate tasks.
							if(!rtmpl.equals("0"))
							{
								Criteria woCrit = new Criteria(new Column("WorkOrderToTaskDetails","WORKORDERID"),new Long(woID), 0);
								DataObject taskDobj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderToTaskDetails", woCrit);
								if(!taskDobj.isEmpty()){
	
									Long taskID=null;
									Iterator it=(Iterator)taskDobj.getRows("WorkOrderToTaskDetails");
									while(it.hasNext()){
										Row r=(Row)it.next();
										taskID = (Long)r.get("TASKID");
										TaskUtils.deleteTask(taskID);
									}
								}
	
								addTaskForWorkOrder(request, templateID.toString(), woID);
							}
						}
						// The cost table model replaces the generic model attribute so the page
						// shows this work order's costs.
						CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
				        request.removeAttribute("model");
				        request.setAttribute("costCVModel", cm);
						// On a failed update the user is sent back to the edit URL for this work
						// order, and the requester fields are reset to the logged-in user.
						if(!updateStatus) {
							f.setUpdateWO( null );
							logger.log(Level.FINE,"f.getUpdateWO() : " + f.getUpdateWO());
							f.setReqID(userID.toString());
							f.setReqName(HdServiceDeskUtil.getInstance().getUserName(userID));
														logger.log(Level.FINE,"workorder ID : "+woID);
							String path = "/WorkOrder.do?woMode=editWO&woID="+woID;
							logger.log(Level.FINE,"PATH = "+path);
							ActionForward newAF = new ActionForward(path);
							return newAF;
						}
					}
					catch(Exception e){
						// On an unexpected error the page still gets the ID, attachments and
						// requester. Status flags come from the status read before the update:
						// pending means Open (hold or unhold from the stop-clock setting),
						// otherwise Closed.
						request.setAttribute("operationState","failed");
						request.setAttribute("woID",new Long(woID));
						Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", new Long(woID));
						request.setAttribute("attDetails", attDetails);
						f.setReqID(reqID);
						f.setReqName(HdServiceDeskUtil.getInstance().getUserName(new Long(reqID)));
						
						if(statusID != null)
						{
							f.setStatus(statusID.toString());
							logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$ "+statusID);
							if(HdServiceDeskUtil.getInstance().getIsPending(statusID))
							{
								request.setAttribute("reqStatus","Open");
								if(HdServiceDeskUtil.getInstance().getStatusStopClock(statusID))
								{
									request.setAttribute("reqHold","hold");
								}
								else
								{
									request.setAttribute("reqHold","unhold");
								}
							}
							else
							{
								request.setAttribute("reqStatus","Closed");
							}
						}
						logger.log(Level.SEVERE," Exception while trying to update WorkOrder "+woID, e);
					}
					// Runs after a successful update or a caught failure. The form is reset to the
					// logged-in user so the next form shown starts clean, and the work order is
					// then displayed if access is allowed.
					f.setUpdateWO( null );
					request.setAttribute("operationName","updateRequest");
					f.setReqID(userID.toString());
					String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
					f.setReqName(userName);							
					f.setTitle(null);
					f.setDescription(null);

					
					if(setRequestFormValues(new Long(woID), request, udfVector))
						return mapping.findForward("viewReq");
					else
						return mapping.findForward("woListView");
				}
				else if((mode != null) && (mode.equals("editWO")))
				{
					logger.log(Level.FINE,"Now in Edit Mode>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
					// Editing requires the ModifyRequests permission; without it the user gets a
					// failure message and the list view.
					if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyRequests"))
					{
						String message = "User does not have sufficient privilege to edit request.";
						HdServiceDeskUtil.addFailureMessage(request,message,false);
						logger.log(Level.SEVERE,message);
						return mapping.findForward("woListView");
					}
													logger.log(Level.FINE,"request.getAttribute(message).toString():::::::::::::::{0}",(Object)request.getAttribute("message"));

					logger.log(Level.FINE," Edit Request ");

					// The woID parameter is required here. A missing or non-numeric value throws,
					// and the outer handler falls back to the success forward.
					Long woID = new Long(request.getParameter("woID"));

					String fromPage=null;
					fromPage=request.getParameter("fromPage");   
					request.setAttribute("fromPage", fromPage);
					
					try
					{
						Long reqID = null;
						Long technicianID = null;
						Long groupID = null;
						Long workstationID = null;

						Long categoryID = null;
						Long subCategoryID = null;
						Long itemID = null;

						Long priorityID = null;
						Long levelID = null;
						Long statusID = null;
						Long modeID = null;
						Long urgencyID = null;
						Long requestTypeID=null;
						Long impactID=null;
						String title = null;
						String description = null;
						String resolution = null;
						String impactDetails=null;
						// dueByTime starts at -1 so that "no due date" is the default. workTradeID
						// and craftPersonID default to 0, which later reaches the form as the
						// string "0".
						long createdTime = 0;
						long dueByTime = -1;
						long completedTime = 0;
						long respondedTime = 0;
						long workTradeID=0;
						long craftPersonID=0;
						checkSurvey(woID, request);
						Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0);
						DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
						logger.log(Level.FINE,"woDO>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>{0}",woDO);
						// Fields are copied only when both core tables were loaded. Otherwise
						// reqID stays null and the later reqID.toString() throws into the catch
						// below.
						if(woDO.containsTable("WorkOrder")&&woDO.containsTable("WorkOrderStates"))
						{
						logger.log(Level.FINE,"Now in Edit Mode Loop1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
						Row woRow = woDO.getFirstRow("WorkOrder");
						reqID = (Long)woRow.get("REQUESTERID");
						workstationID = (Long)woRow.get("WORKSTATIONID");
						logger.log(Level.FINE,"workstationID>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>{0}",workstationID);
						modeID = (Long)woRow.get("MODEID");
						title = (String)woRow.get("TITLE");
						description = (String)woRow.get("DESCRIPTION");
						createdTime = (Long)woRow.get("CREATEDTIME");
						dueByTime = (Long)woRow.get("DUEBYTIME");
						completedTime = (Long)woRow.get("COMPLETEDTIME");
						respondedTime = (Long)woRow.get("RESPONDEDTIME");
						
						Row wosRow = woDO.getFirstRow("WorkOrderStates");
						technicianID = (Long)wosRow.get("OWNERID");
						categoryID = (Long)wosRow.get("CATEGORYID");
						subCategoryID = (Long)wosRow.get("SUBCATEGORYID");
						logger.log(Level.FINE,"subCategoryID in Edit mode:::::::::{0}",subCategoryID);
						itemID = (Long)wosRow.get("ITEMID");
						priorityID = (Long)wosRow.get("PRIORITYID");
						levelID = (Long)wosRow.get("LEVELID");
						statusID = (Long)wosRow.get("STATUSID");
						urgencyID= (Long)wosRow.get("URGENCYID");
						impactID= (Long)wosRow.get("IMPACTID");
						requestTypeID=(Long)wosRow.get("REQUESTTYPEID");
						impactDetails = (String)wosRow.get("IMPACTDETAILS");
						}
						
						// The work trade and craftperson are optional links, read only when their
						// tables came back with a non-null value.
						if(woDO.containsTable("WorkOrder_WorkTrade")){
						if(woDO.getFirstValue("WorkOrder_WorkTrade","WTID")!=null)
							
						workTradeID= (Long)woDO.getFirstValue("WorkOrder_WorkTrade","WTID");
							
						}
						
						if(woDO.containsTable("CP_WorkOrderStates")){
						if(woDO.getFirstValue("CP_WorkOrderStates","CRAFTPERSONID")!=null)
							
						craftPersonID= (Long)woDO.getFirstValue("CP_WorkOrderStates","CRAFTPERSONID");
						}
						
						// The full description from WorkOrderToDescription, when present, replaces
						// the short DESCRIPTION column for editing.
						if(woDO.containsTable("WorkOrderToDescription"))
						{
							 description=(String)woDO.getFirstValue("WorkOrderToDescription","FULLDESCRIPTION");
						}
						
						if(woDO.containsTable("RequestResolution"))
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							Row reqRes=woDO.getRow("RequestResolution");
							resolution=(String)reqRes.get("RESOLUTION");
							// The resolution is stripped of HTML and trimmed to 500 characters
							// before it goes into the form.
							if(resolution!=null){
								resolution=StringUtil.getInstance().getUnHTMLTrimmedString(resolution, 500);
								f.setResolution(resolution);
							}
						}
						
						Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", woID);
						request.setAttribute("attDetails", attDetails);
						
						TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
						if(!qHash.isEmpty())
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop3>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayListTM(qHash, request, "groupArrayList");
						}
						
						if(woDO.containsTable("WorkOrder_Queue"))
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop4>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							groupID = (Long)woDO.getFirstValue("WorkOrder_Queue", "QUEUEID");
							f.setGroup(groupID.toString());
						}

						f.setWorkOrderID(woID.toString());
						 // Builds the workstation ID list from two lookups. For example, "12" and
						 // "15" give "12,15". When the mapping ID is null or empty, the resource
						 // ID is used as it is. When the mapping ID is the text "null", it is
						 // replaced only by a usable resource ID.
						 String workOrderID=request.getParameter("woID");
						 if(workOrderID!=null){
							 String wOID = FacilitiesSelectQueryUtil.getInstance().getWOResMapID(new Long(workOrderID));
							 String woResID = FacilitiesSelectQueryUtil.getInstance().getWOResID(new Long(workOrderID));
							 if(woResID!=null&&!woResID.equals("")&&!woResID.equals("null")&&wOID!=null&&!wOID.equals("")&&!wOID.equals("null")){
								 wOID = wOID + ","+woResID;
							 }
							 else if(wOID==null||wOID.equals("")||(wOID.equals("null")&&woResID!=null&&!woResID.equals("")&&!woResID.equals("null"))){
								 wOID=woResID;
							 }
							 // The workstation list is replaced only when the lookup finds
							 // entries, and it is published whether or not that happened.
							 if(wOID!=null&&FacilitiesSelectQueryUtil.getInstance().getAllWorkstation(wOID)!=null)
							 {
								 wsHash=FacilitiesSelectQueryUtil.getInstance().getAllWorkstation(wOID);
							 }
							  HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
							 }
							 HdServiceDeskUtil.getAsArrayList(wsHash, request, "wsArrayList");
						logger.log(Level.FINE," setWorkOrderID " + f.getWorkOrderID() + " woID " + woID);

						f.setReqID(reqID.toString());
						String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
						f.setReqName(reqName);
						request.setAttribute("woReqName", reqName);
						f.setLocation(HdServiceDeskUtil.getInstance().getUserDeptName(reqID));
						f.setContactNumber(HdServiceDeskUtil.getInstance().getUserContactNumber(reqID));
						// All times are shown in the "dd MMM yyyy, HH:mm:ss" pattern.
						f.setCreatedTime(DateTime.longdateToString(createdTime,"dd MMM yyyy, HH:mm:ss"));

						// A due date shows only when positive, and then the operational-hours flag
						// is also set. DBTime is always published, so the page receives -1 or 0
						// when there is no due date.
						if(dueByTime>0)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop5>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							f.setDueByDate(DateTime.longdateToString(dueByTime,"dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("DBTimeStr", DateTime.longdateToString(dueByTime, "dd MMM yyyy, HH:mm:ss"));
							checkOperationalTime(request);
						}
						else
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop6>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							f.setDueByDate(null);
						}
						request.setAttribute("DBTime",new Long(dueByTime));

						if(completedTime>0)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop7>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							f.setCompletedTime(DateTime.longdateToString(completedTime,"dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("completed","true");
						}

						if(respondedTime>0)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop8>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							f.setRespondedTime(DateTime.longdateToString(respondedTime,"dd MMM yyyy, HH:mm:ss"));
							request.setAttribute("responded","true");
						}

						f.setTitle(title);
						f.setDescription(description);
						f.setImpactDetails(impactDetails);
						
						TreeMap techHash=null;
						// Without a group, all technicians are offered; with a group, only that
						// queue's technicians are.
						if(groupID == null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop9>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(reqID);
						}
						else
						{
							techHash = HdServiceDeskUtil.getInstance().getQueueTechniciansAsTree(groupID.toString(),reqID);
						}
						
						if(!techHash.isEmpty())
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop10>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayListTM(techHash, request, "technicianArrayList");
						}

						if(technicianID != null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop11>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							f.setTechnician(technicianID.toString());
						}
						// Uses 0 as the stored value when no work trade or craftperson is linked.
						f.setWorkTrade((workTradeID+"").trim());
						f.setCraftPerson((craftPersonID+"").trim());
						// modeID is a Long, so only the null test decides this branch; a mode of 0
						// is still copied.
						if(modeID != null &&(!modeID.equals("")) &&(!modeID.equals("0")))
						{    
							f.setModeID(modeID.toString());
							 
						}

						// Subcategory is copied only with a category, and item only with a
						// subcategory, so a deeper value is never shown without its parent.
						if(categoryID != null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop13>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							logger.log(Level.FINE,"categoryID in Edit mode:::::::::{0}",categoryID);
							f.setCategory(categoryID.toString());


							if(subCategoryID != null)
							{
								f.setSubCategory(subCategoryID.toString());
							

								if(itemID != null)
								{
									f.setItem(itemID.toString());
								}
							}

						}
						if(urgencyID!=null)
							{
							logger.log(Level.FINE,"Now in Edit Mode Loop14>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(), request, "urgencyArrayList");

								f.setUrgency(urgencyID.toString());

							}
						if(impactID!=null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop15>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(), request, "impactArrayList");

							f.setImpact(impactID.toString());

						}
						if(requestTypeID!=null)
							{
							logger.log(Level.FINE,"Now in Edit Mode Loop16>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(), request, "requestTypeArrayList");

								f.setRequestType(requestTypeID.toString());

							}
						if(priorityID != null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop17>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							// These overloads take the saved ID when rebuilding the list, and the
							// form is then set to that saved value.
							HdServiceDeskUtil.getAsArrayList(woUtil.priorityDefinition(priorityID), request, "priorityArrayList");
							f.setPriority(priorityID.toString());
						}
																			
						if(levelID != null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop18>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayList(woUtil.levelDefinition(levelID), request, "levelArrayList");
							f.setLevel(levelID.toString());
						}
						
						
						if(statusID != null)
						{
							logger.log(Level.FINE,"Now in Edit Mode Loop19>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
							HdServiceDeskUtil.getAsArrayList(woUtil.statusDefinition(statusID), request, "statusArrayList");
							f.setStatus(statusID.toString());

							logger.log(Level.FINE," $$$$$$$$$$$$$$$$$$$$$$$$$$$$$ "+statusID);
							// A pending status shows as Open, with hold or unhold from the
							// stop-clock setting; any other status shows as Closed.
							if(HdServiceDeskUtil.getInstance().getIsPending(statusID))
							{
								logger.log(Level.FINE,"Now in Edit Mode Loop19-1>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
								request.setAttribute("reqStatus","Open");
								if(HdServiceDeskUtil.getInstance().getStatusStopClock(statusID))
								{
									logger.log(Level.FINE,"Now in Edit Mode Loop19-2>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
									request.setAttribute("reqHold","hold");
								}
								else
								{
									request.setAttribute("reqHold","unhold");
								}
							}
							else
							{
								request.setAttribute("reqStatus","Closed");
							}
						}


						logger.log(Level.FINE," ************************************************* ");
						logger.log(Level.FINE," createdTime " + createdTime );
						logger.log(Level.FINE," dueByTime " + dueByTime);
						logger.log(Level.FINE," completedTime " + completedTime);
						logger.log(Level.FINE," respondedTime " + respondedTime);
						logger.log(Level.FINE," woID " + woID );
						logger.log(Level.FINE," reqID " + reqID );
						logger.log(Level.FINE," modeID " + modeID );
						logger.log(Level.FINE," priority " + priorityID);
						logger.log(Level.FINE," technicianID " + technicianID);
						logger.log(Level.FINE," status " + statusID);
						logger.log(Level.FINE," level " + levelID);
						logger.log(Level.FINE," category " + categoryID);
						logger.log(Level.FINE," description " + description );
						logger.log(Level.FINE," title " + title);
						logger.log(Level.FINE," urgency "+ urgencyID);
						logger.log(Level.FINE," requestType "+ requestTypeID);
						logger.log(Level.FINE," impact "+ impactID);
						logger.log(Level.FINE," workstationID::{0} "+workstationID);
						logger.log(Level.FINE," ************************************************* ");

						// Copies the saved custom-field values into the form using the UDF vector
						// loaded earlier.
						if(udfVector.size()>0)
						{
							HdServiceDeskUtil.getInstance().setUDFColumValues("WorkOrder_Fields",udfVector,woID,f);
						}
						// Applied after loading, so non-zero template values override what was
						// just read from the database. Title and description stay untouched
						// because applyReqTemplate runs in edit mode here.
						if(reqTemplated)
						{
							applyReqTemplate(reqtemplate, request, f, woID);
						}
					} catch (Exception e) {
						logger.log(Level.SEVERE," Exception while trying to get WorkOrder "+woID+"for edit operation", e);
					}
					
					request.setAttribute("woID",woID);
					
				//cost details for the request
					
					 CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID.toString());
				        request.removeAttribute("model");
				        request.setAttribute("costCVModel", cm);
				        
					logger.log(Level.FINE," edit **** " );

	// The quickEdit module selects its own forward; every other edit goes to success.
	if(frmmod != null && frmmod.equals("quickEdit"))
		return mapping.findForward("quickEdit");
    else
	return mapping.findForward("success");
}
				else if ((mode != null) && (mode.equals("viewWO"))|| (mode != null) && (mode.equals("printWO"))||
					(mode != null) && (mode.equals("viewWOResolution"))|| (mode != null) && (mode.equals("viewWOHistory"))
					||(mode != null) && (mode.equals("viewWOApproval"))||f.getEditPage()!=null)				
				{		
					// The updateRequester attribute is set by code running earlier in the request.
					// When it is "true", the work-order ID comes from the requestID attribute
					// instead of the parameter or form.
					String updateRequester=(String)request.getAttribute("updateRequester");
					System.out.println("UPDATE REQUESTER ~~~~" + updateRequester);
					logger.log(Level.FINE," View Request ");
					String woID = null;
		
					if(f.getEditPage()!=null)
					{
						logger.log(Level.FINE," getEditPage ");
						woID = f.getWorkOrderID();
					}
					else
					{
						logger.log(Level.FINE," viewWO ");
						woID = request.getParameter("woID");
					}
					if(updateRequester !=null && updateRequester.equals("true"))
						woID = (String)request.getAttribute("requestID");
					logger.log(Level.INFO," woID::::::::::::::::AAAAAAAAA::::::::::::::::: :{0} ",woID);
					String notesId = request.getParameter("notesId");
					logger.log(Level.INFO," woID::::::::::::::::AAAAAAAAA::::::::::::::::: :{0} ",notesId);
					// The note is deleted inside a user transaction. deleteRequestNotes logs its
					// own failures, so the rollback and failure message here run only when
					// beginning or committing the transaction throws.
					if(notesId != null)
					{
						try 
						{
							 ResourcesUtil.getInstance().getUserTransaction().begin();
							deleteRequestNotes(new Long(woID), new Long(notesId));
							 ResourcesUtil.getInstance().getUserTransaction().commit();
							}
						catch(Exception e) {
							HdServiceDeskUtil.rollback("Exception while rolling back transaction, deleting request notes");
							HdServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.errDeleteNotes"), true);
							logger.log(Level.SEVERE," Exception while delete the notes details : ",e);
							request.setAttribute("operationState","failed");
						}
					}
					// False means the viewer may not see this work order or the load failed, and
					// the user is sent to the list view.
					if(!setRequestFormValues(new Long(woID), request, udfVector)) {
						System.out.println("WOLISTVIEW");
						return mapping.findForward("woListView");
					}
					
					// Marks the work order read only when the viewer is its technician, and
					// records it in the viewer's recent items.
					markIsRead(new Long(woID), userID);
	                HdServiceDeskUtil.getInstance().updateRecentItemsList(new Long(woID), "Request", userID);
					Vector drafts = getDrafts(new Long(woID));
                    
					if(drafts !=null) {
                        request.setAttribute("draftProps",drafts);
                    }
					// The view modes and the form edit page clear the form before showing the
					// record. printWO goes to the else branch, which shows the print view instead.
					if((mode != null) && 
							(mode.equals("viewWO") || mode.equals("viewWOResolution") || mode.equals("viewWOHistory") || mode.equals("viewWOApproval"))||f.getEditPage()!=null  )
					{
						f.setEditPage( null );
						f.setReqID( null );
						f.setReqName( null );
						f.setWorkOrderID( null );
						f.setTitle( null );
						f.setDescription( null );

					      CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID);
					      CVTableModelImpl cmCP = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID);
					      CVTableModelImpl cmInv = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID);
					      request.removeAttribute("model");
					      request.setAttribute("costCVModel", cm);
					      request.setAttribute("cpCostCVModel", cmCP);
					      request.setAttribute("inventoryCVModel", cmInv);
						// Each view mode has its own forward. When no named forward matches,
						// control leaves this branch and reaches the final success forward.
						if(mode.equals("viewWO"))
						{
							System.out.println("VIEWWO");
							return mapping.findForward("viewReq");
						}
						else if(mode.equals("viewWOResolution"))
						{
							return mapping.findForward("viewReqResolution");
						}
						else if(mode.equals("viewWOHistory"))
						{
							return mapping.findForward("viewReqHistory");
						}
						else if(mode.equals("viewWOApproval"))
						{
							return mapping.findForward("viewReqApproval");
						}
					}
					else
					{
					      CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(woID);
					      CVTableModelImpl cmCP = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getCraftPersonCostCVModel(woID);
					      CVTableModelImpl cmInv = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getInventoryUsageCVModel(woID);
					      request.removeAttribute("model");
					      request.setAttribute("costCVModel", cm);
					      request.setAttribute("cpCostCVModel", cmCP);
					      request.setAttribute("inventoryCVModel", cmInv);
						// The print page receives the From parameter and printMode so it can
						// render its print layout.
						String From_node=null;
						From_node=request.getParameter("From");
						request.setAttribute("From", From_node);
						request.setAttribute("printMode", "true");
						return mapping.findForward("woPrintView");
					}

				}
				else if((mode != null) && (mode.equals("deleteWO")))
				{
					logger.log(Level.FINE," Delete Request ");
					request.setAttribute("operationName","deleteRequest");
					try{
						logger.log(Level.FINE," woID " + request.getParameter("woID"));
						Long woID = new Long(request.getParameter("woID"));
						Long [] woIDList;
						woIDList=new Long[1];
						woIDList[0]=woID;
						// The deletion is logged before any rows are removed. Attachments are
						// deleted before the WorkOrder row that the criteria matches.
						WorkOrderUtil.getInstance().logDelete(woIDList,(String)request.getSession().getAttribute("loginName"));
						Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),woID, 0);
						((Long)DBUtilities.getInstance().getResultObject("WorkOrder",criteria,"CREATEDTIME")).longValue();
						woUtil.deleteWOAttachments(woID);
						ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
						
						request.setAttribute("operationState","success");
					}
					catch(Exception e){
						request.setAttribute("operationState","failed");
						logger.log(Level.SEVERE," Exception while trying to delete request.", e);
					}
					String mainReqID = request.getParameter("mainReqID");
		            // Deleting a request opened from another request (mainReqID) returns to that
		            // request's view instead of the list.
		            if(mainReqID != null && !mainReqID.equals("")) {
		            	setRequestFormValues(new Long(mainReqID), request, udfVector);
		                return mapping.findForward("viewReq");
		            }
		            else
						return mapping.findForward("woListView");
				}
				
				else if((mode != null) && (mode.equals("createSurvey")))
				{
					logger.log(Level.FINE," Create Survey ");
					Long woID = null;
					try{
						woID = new Long(request.getParameter("woID"));
						Long reqID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0),"REQUESTERID");
						DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue",(Criteria) null);
						// A survey is created only when survey configuration exists and no survey
						// has been sent for this work order yet; otherwise the already-sent
						// message is shown.
						if(!scDO.isEmpty() && scDO.containsTable("SurveyConfigValue") && !woUtil.checkSurveyCreated(woID))
						{
							String message = (String)scDO.getFirstValue("SurveyConfigValue","MESSAGE");
							String sender = (String)scDO.getFirstValue("SurveyConfigValue","SENDER");
							logger.log(Level.FINE," message : {0} sender : {1}",new Object[]{message,sender});
							Long surveyID = woUtil.createSurveyForRequest(woID);
							String toAddress = HdServiceDeskUtil.getInstance().getUserEMailID(reqID);
							String title =message;
							String host =InetAddress.getLocalHost().getHostAddress();
							String port =ResourceCheck.WEB_SERVER_PORT;
							String url = request.getScheme()+"://"+host+":"+port+"/SurveyDetails.do?"+"surveyMode=newSurvey&surveyID="+surveyID.toString()+"&userID="+reqID;
							String fullName = HdServiceDeskUtil.getInstance().getUserName(reqID);
							String content = "Dear "+fullName+",\n\n"+message+"\n\nKindly follow the below link to take up the survey : "+"\n\n\t"+url+"\n\n"+"Thanks and Regards,\n"+sender;
							logger.log(Level.FINE," url : {0} \n content : {1} ",new Object[]{url,content});
							NotificationFactory.getInstance().sendMailNotification(toAddress,title,content);
							HdServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveysuccessmsg"));
						}
						else
							HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveyalreadysentmsg"),false);
						if(!setRequestFormValues(woID, request, udfVector))
			                return mapping.findForward("woListView");
					}
					catch(Exception e){
						logger.log(Level.SEVERE," Exception while trying to create survey for WorkOrder "+woID.toString(), e);
						HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.surveyerrormsg"),true);
						if(!setRequestFormValues(woID, request, udfVector))
			                return mapping.findForward("woListView");
					}
					return mapping.findForward("viewReq");
				}
				else if((mode != null) && (mode.equals("mergeAsThdReq")))
				{
					logger.log(Level.FINE," Merge as threaded request ");
					Long woID = new Long(request.getParameter("woID"));
					Long orgReqID = new Long(request.getParameter("orgReqID"));
					try{
						Long[] woIDList = new Long[]{woID};
						// When merging is allowed, the threaded request's data is moved to
						// orgReqID and the original request is shown. Otherwise the current
						// request is shown unchanged. The cost table is always built for orgReqID.
						if(WorkOrderUtil.getInstance().checkForDataMerge(orgReqID, woIDList)) {
							try{
								WorkOrderUtil.getInstance().handleDataOnMerge(orgReqID, woIDList, userID);
							}
							catch(Exception mergeE){
								String errorStr = "Exception while trying to handle sub data on merging requests with : "+orgReqID;
								logger.log(Level.SEVERE,errorStr,mergeE);
								HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);
							}
							if(!setRequestFormValues(orgReqID, request, udfVector))
				                return mapping.findForward("woListView");					
						}
						else{
							if(!setRequestFormValues(woID, request, udfVector))
				                return mapping.findForward("woListView");
						}
					}
					catch(Exception e){
						logger.log(Level.SEVERE," Exception while trying to merging as threaded request "+woID.toString(), e);
						HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.mergeerrormsg"),true);
						if(!setRequestFormValues(woID, request, udfVector))
			                return mapping.findForward("woListView");						
					}
					      CVTableModelImpl cm = (CVTableModelImpl)HdSelectQueryUtil.getInstance().getRequestCostCVModel(orgReqID.toString());
					      request.removeAttribute("model");
					      request.setAttribute("costCVModel", cm);
					return mapping.findForward("viewReq");
				}
				else if((mode != null) && (mode.equals("splitThdReq")))
				{
					logger.log(Level.FINE," Split as new threaded request ");
					Long woID = new Long(request.getParameter("woID"));
					Long thdReqID = new Long(request.getParameter("thdReqID"));
					try{
						// Setting WORKORDERID to the thread's own ID separates it from its parent,
						// so it becomes a request of its own.
						DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded",new Criteria(new Column("WorkOrder_Threaded","THD_WOID"), thdReqID, 0));
						if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder_Threaded"))
						{
							Row row = thdReqDO.getFirstRow("WorkOrder_Threaded");
							row.set("WORKORDERID",thdReqID);
							thdReqDO.updateRow(row);
							ResourcesUtil.getInstance().getPersistenceRemote().update(thdReqDO);
						}
						// The new request takes over the parent's SLA and due time and gets
						// NO_REPLY notification status. The SLA escalation checks then run on it
						// with the copied due time.
						DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0));
						if(!woDO.isEmpty() && woDO.containsTable("WorkOrder"))
						{
							Row woRow = woDO.getFirstRow("WorkOrder");
							DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"), thdReqID, 0));
							if(!thdDO.isEmpty() && thdDO.containsTable("WorkOrder"))
							{
								Row thdRow = thdDO.getFirstRow("WorkOrder");
								thdRow.set("SLAID",woRow.get("SLAID"));
								thdRow.set("DUEBYTIME",woRow.get("DUEBYTIME"));
								thdDO.updateRow(thdRow);
							}
							if(!thdDO.isEmpty() && thdDO.containsTable("WorkOrderStates"))
							{
								Row wosRow = thdDO.getFirstRow("WorkOrderStates");
								wosRow.set("NOTIFICATIONSTATUS","NO_REPLY");
								thdDO.updateRow(wosRow);
							}
							ResourcesUtil.getInstance().getPersistenceRemote().update(thdDO);
							SLAEscalation.getInstance().workOnOverDueWO(thdDO, false);
							SLAEscalation.getInstance().markOverDueWO(thdDO);
						}
						// Both history rows share one timestamp so that the split and its
						// counterpart entry line up in each request's history.
						long createdTime = System.currentTimeMillis();
						DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						Row historyRow1 = new Row("WorkOrderHistory");
						historyRow1.set("WORKORDERID",thdReqID);
						historyRow1.set("OPERATIONOWNERID",userID);
						historyRow1.set("OPERATION","SPLIT");
						historyRow1.set("DESCRIPTION","This request was split as a New request from Request ID "+woID.toString());
						historyRow1.set("OPERATIONTIME",new Long(createdTime));
						historyDO.addRow(historyRow1);
						Row historyRow2 = new Row("WorkOrderHistory");
						historyRow2.set("WORKORDERID",woID);
						historyRow2.set("OPERATIONOWNERID",userID);
						historyRow2.set("OPERATION","SPLITTEDFROM");
						historyRow2.set("DESCRIPTION","New request created from this request, with Request ID "+thdReqID.toString());
						historyRow2.set("OPERATIONTIME",new Long(createdTime));
						historyDO.addRow(historyRow2);
						ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
						if(!setRequestFormValues(woID, request, udfVector))
			                return mapping.findForward("woListView");						

					}
					catch(Exception e){
						logger.log(Level.SEVERE," Exception while trying to split threaded request as new request "+woID.toString(), e);
						HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.spiliterrormsg"),true);
						if(!setRequestFormValues(woID, request, udfVector))
			                return mapping.findForward("woListView");						
					}
					return mapping.findForward("viewReq");
				}
				else if((mode != null) && (mode.equals("releaseToQ"))){
					logger.log(Level.FINE," Release to Group");
					request.setAttribute("operationName","releaseToQ");
					Long woID = new Long(request.getParameter("woID"));
					
					try{
						logger.log(Level.FINE," woID " + request.getParameter("woID"));
						Criteria criteria = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);
						DataObject qTechDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",criteria);
						if(qTechDO.containsTable("WorkOrderStates"))
						{
							// Clearing OWNERID leaves the work order without a technician, so it
							// stays with its queue only.
							qTechDO.set("WorkOrderStates","OWNERID",null);
						}
						ResourcesUtil.getInstance().getPersistenceRemote().update(qTechDO);
						request.setAttribute("operationState","success");
					}
					catch(Exception e){
						request.setAttribute("operationState","failed");
						logger.log(Level.SEVERE," Exception while trying to release request to Queue.", e);
					}
					setRequestFormValues(woID, request, udfVector);
					return mapping.findForward("viewReq");
				}
				else
				{
					logger.log(Level.FINE," New Request ");
					// A blank new request is prefilled from the configured defaults. Each default
					// is applied only when it exists.
					Long statusID = woUtil.getDefaultStatus();
					if(statusID != null)
					{
						f.setStatus(statusID.toString());
					}
					Long priorityID = woUtil.getDefaultPriority();
					if(priorityID != null)
					{
						f.setPriority(priorityID.toString());
					}
										
					Long categoryID = woUtil.getDefaultCategory();
					logger.log(Level.FINE,"categoryID in Merge request mode:::::::::{0}",categoryID);
					if(categoryID != null)
					{
						f.setCategory(categoryID.toString());
					}
					Long levelID = woUtil.getDefaultLevel();
					if(levelID != null)
					{
						f.setLevel(levelID.toString());
					}
					Long modeID = woUtil.getDefaultMode();

					
					if((modeID != null) && (!modeID.equals("")) && (!modeID.equals("0")))
					{
						f.setModeID(modeID.toString());
					}

					Long groupID = woUtil.getDefaultGroup();
					Hashtable groupTechHash = null;
					// groupID is a Long, so only the null test matters here. A group with
					// technicians fills the technician list from that queue.
					if((groupID != null) && (!groupID.equals("")) && (!groupID.equals("0")))
					{
						f.setGroup(groupID.toString());
						groupTechHash = HdServiceDeskUtil.getInstance().getQueueTechnicians(groupID.toString());
						if(!groupTechHash.isEmpty())
						{
							HdServiceDeskUtil.getAsArrayList(groupTechHash, request, "technicianArrayList");
						}
					}
					
					Long locUserID = null;
					// The requester is the one already on the form, otherwise the logged-in user.
					if((f.getReqID() != null) && (!f.getReqID().equals(""))){
						locUserID = new Long(f.getReqID());
					}
					else{
						locUserID = userID;
					}
					
					// When no default group gave a technician list, all technicians are offered.
					if(groupTechHash == null)
					{
						TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(locUserID);
						HdServiceDeskUtil.getAsArrayListTM(techHash, request, "technicianArrayList");
					}
					TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
					logger.log(Level.FINE,"qHash:::::::::in FMWorkOrderAction:::::{0}",qHash);
					if(!qHash.isEmpty())
					{
						HdServiceDeskUtil.getAsArrayListTM(qHash, request, "groupArrayList");
					}

					// Requesters and craftpersons get their own name, department and contact
					// filled in. Technicians only get the requester ID and can choose someone
					// else.
					if(request.getSession().getAttribute("userType").equals("Requester")||request.getSession().getAttribute("userType").equals("Craftperson"))
					{
						
						  f.setReqID(locUserID.toString());
						  String userName = HdServiceDeskUtil.getInstance().getUserName(locUserID);
						  f.setReqName(userName);
						  f.setLocation(HdServiceDeskUtil.getInstance().getUserDeptName(locUserID));
						  f.setContactNumber(HdServiceDeskUtil.getInstance().getUserContactNumber(locUserID));
					}
					else if(request.getSession().getAttribute("userType").equals("Technician"))
					{
						f.setReqID(locUserID.toString());
					}

					
					// "0" is the workstation value a new request starts with.
					f.setWorkstationID("0");
					
					if(reqTemplated)
					{
						applyReqTemplate(reqtemplate, request, f, null);
					}
					
					String isSetUp = request.getParameter("isSetUp");
					String isFormCustom = request.getParameter("isFormCustom");
					String utype = request.getParameter("user");
					logger.log(Level.FINE,"---->>>>> isSetup : {0} || isFormCustom : {1} || user type : {2}",new Object[]{isSetUp,isFormCustom,utype});
					// isFormCustom "true" shows the admin form-designer preview. "false" shows the
					// rendered form as seen by a technician or requester, defaulting to the
					// requester view when no user type is given.
					if(isFormCustom != null && isFormCustom.equals("true"))
					{
						request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
						request.setAttribute("reqPreview","true");
						logger.log(Level.FINE,"---->>>>> forwarding to reqFormCustom");
						return mapping.findForward("reqFormCustom");
					}
					else if(isFormCustom != null && isFormCustom.equals("false"))
					{
						request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
						request.setAttribute("reqFormView","true");
						request.removeAttribute("reqPreview");
						if(utype == null) 
						{
							logger.log(Level.FINE,"---->>>>> Utype Is NULL");
							request.setAttribute("reqview", "true");  
						}
						if(utype != null)
						{
							logger.log(Level.FINE,"---->>>>> UTYPE = {0}",utype);
							if(utype.equalsIgnoreCase("technician"))
								request.setAttribute("techview", "true");
							else if (utype.equalsIgnoreCase("requester"))
								request.setAttribute("reqview", "true");
						}
						
						logger.log(Level.FINE,"---->>>>> forwarding to reqPreview");
						return mapping.findForward("reqPreview");
					}
					else
						return mapping.findForward("success");
				}
			}
			catch(Exception e){
				// Exceptions from any branch end here, and the user gets the success forward
				// without an error message from this handler.
				logger.log(Level.SEVERE,"Exception while processing the operation {0}",e);
			}
			System.out.println("SUCCESS");
	        return mapping.findForward("success");
    }

	
    /**
     * Returns false to refuse access, otherwise FDAssetUtil's result. Only Requester sessions are
     * checked. They pass as the requester or the assigned craftperson. Anyone else must have a
     * UserManager row and share the work order's department. checkSurvey and checkOperationalTime
     * run first so their attributes are set whatever the outcome.
     */
    private boolean setRequestFormValues(Long woID, HttpServletRequest request, Vector udfVector) throws Exception {

		logger.log(Level.FINE,"Inside setRequestFormValues>>>>>>>>>>>>>>>>");
    	request.getParameter("converMode");
    	
        checkSurvey(woID, request);
		checkOperationalTime(request);
		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
		if(woDO.containsTable("WorkOrder")&&woDO.containsTable("WorkOrderStates"))
		{
			Row woRow = woDO.getFirstRow("WorkOrder");
			if(request.getSession().getAttribute("userType").equals("Requester"))
			{
				logger.log(Level.FINE,"Inside setRequestFormValues in if loop2>>>>>>>>>>>>>>>>");
				Long user_id = (Long)request.getSession().getAttribute("userID");
				woDO.getFirstRow("WorkOrderStates");
				
				Row cpRow = woDO.getFirstRow("CP_WorkOrderStates");
				Long cpuser_id_in_db = (Long)cpRow.get("CRAFTPERSONID");
				
				Long user_id_in_db = (Long)woRow.get("REQUESTERID");
			    // the requester or the assigned craftperson may always view the request
				if(user_id.equals(user_id_in_db)||user_id.equals(cpuser_id_in_db))
				{

				}
				else{

				Criteria userIsManager = new Criteria(new Column("UserManager","USERID"), user_id, 0);
				DataObject chkDept = ResourcesUtil.getInstance().getPersistenceRemote().get("UserManager",userIsManager);
				 if(!chkDept.containsTable("UserManager")){					
					 logger.log(Level.SEVERE,"Unauthorised access.  Requester with id : {0} tried to view request {1}, but the user has not raised the request.  Entry rejected.",new Object[]{user_id,woID});
					return false;
				}
				else
				{
		            Criteria userDeptCr = new Criteria(new Column("UserDepartment","USERID"), user_id, 0);
					DataObject userDeptObj = ResourcesUtil.getInstance().getPersistenceRemote().get("UserDepartment",userDeptCr);
					// The department check compares the first UserDepartment row of the user with
					// the work order's DEPTID.
					Long userDeptID = (Long)userDeptObj.getFirstValue("UserDepartment", "DEPTID");
					Long woDeptID = (Long)woRow.get("DEPTID");
					if(!(userDeptID.equals(woDeptID)))
					{
						 logger.log(Level.SEVERE,"Unauthorised access.  Requester with id : {0} tried to view request {1}, but the request does not belong to his Deprtment {2}, it belongs to Deprtment {3}.  Entry rejected.",new Object[]{user_id,woID,userDeptID,woDeptID});
						 return false;
					}
				}
				}
				}
		}
		// The page data itself is loaded by FDAssetUtil, whose boolean decides between the request
		// view and the list.
		boolean result = FDAssetUtil.getInstance().setRequestFormValues(woID, request);
		System.out.println("_-------------------------------00--------"+result);
		return result;
    	
	

}

	    
	
	/**
	 * Resolves a mode name to its ID. The cached MODE_NAMES table maps ID to name and is searched
	 * by value; if the cache is null, the database is queried. An empty cache yields null, and
	 * when several IDs share the name, the last one enumerated wins.
	 */
	private Long getModeID(String str)
	{
		Long id = null;
		
	    try
	    {
	    	List tableNames = new ArrayList();
	    	tableNames.add("ModeDefinition");
	    	Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES",tableNames,true);
	    	
	    	if(hash == null)
	    	{
				id = (Long)DBUtilities.getInstance().getResultObject("ModeDefinition",new Criteria(new Column("ModeDefinition","MODENAME"), str, 0),"MODEID");
			}
			else if(hash != null && hash.size() > 0)
			{
				Enumeration modeEnum = hash.keys();
				while(modeEnum.hasMoreElements())
				{
					Object key = modeEnum.nextElement();
					String val = (String)hash.get(key);
					if((val != null) && (val.equals(str)))
					{
						id = (Long)key;
					}					
				}
	    	}
		} 
	    catch(Exception e) 
		{
			logger.log(Level.SEVERE," Exception while trying to get mode id "+str.toString(), e);
		}
		logger.log(Level.FINE," ModeID " + id);
		return id;
	}
	
	/**
	 * The reverse of getModeID. Cache keys are compared by their string form, and a null id makes
	 * id.toString() throw, which the catch logs before returning null.
	 */
	private String getModeName(Long id)
	{
		String str = null;
		
	    try
	    {
	    	List tableNames=new ArrayList();
	    	tableNames.add("ModeDefinition");
	    	
	    	Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("MODE_NAMES",tableNames,true);
	    	if(hash == null)
	    	{
				str = (String)DBUtilities.getInstance().getResultObject("ModeDefinition",new Criteria(new Column("ModeDefinition","MODEID"), id, 0),"MODENAME");
			}
			else if(hash != null && hash.size() > 0)
			{
				Enumeration modeEnum = hash.keys();
				while(modeEnum.hasMoreElements())
				{
					Long key = (Long)modeEnum.nextElement();
					String val = (String)hash.get(key);
					if((val != null) && (key.toString().equals(id.toString())))
					{
						str = val;
					}
				}
	    	}
		} 
	    catch(Exception e) 
		{
			logger.log(Level.SEVERE," Exception while trying to get mode name "+id.toString(), e);
		}
		logger.log(Level.FINE," ModeName " + str);
		return str;
	}

	/**
	 * Loads the work order and marks it read. Failures are logged at FINE only, so viewing never
	 * fails because of this step.
	 */
	private void markIsRead(Long woID, Long userID)
	{
		try{
			Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			if(woDO.containsTable("WorkOrder")&&woDO.containsTable("WorkOrderStates"))
				markIsRead(woDO, userID);
		}
		catch(Exception e){
			logger.log(Level.FINE," Exception while trying to mark isRead ", e);
		}
	}
	
	/**
	 * ISREAD is set only when the current owner is the given user, so a view by anyone else leaves
	 * the flag unchanged.
	 */
	private void markIsRead(DataObject woDO, Long userID)
	throws Exception
	{
		Row wosRow = woDO.getFirstRow("WorkOrderStates");
		Long technicianID = (Long)wosRow.get("OWNERID");
		if((technicianID != null)&&(technicianID.equals(userID)))
		{
			wosRow.set("ISREAD", new Boolean(true));
			woDO.updateRow(wosRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		}
	}

	/**
	 * Keeps the ID when its stored name matches the typed name. Otherwise it looks the name up,
	 * and creates a new user when no match exists. For example, ID 5 stored as "A" with typed name
	 * "B" resolves to B's ID. Any failure returns null.
	 */
	private String checkForUser(Long userID, String userName){
		String userIDStr = null;
		try{
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			if((name != null) && (name.equals(userName)))
			{
				userIDStr = userID.toString();
			}
			else
			{
				Long id = HdServiceDeskUtil.getInstance().getUserID(userName);
				if (id == null)
				{
					userIDStr = HdServiceDeskUtil.getInstance().addNewUser(userName).toString();
				}
				else
				{
					userIDStr = id.toString();
				}
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while checkForUser ", e);
		}
		return userIDStr;
	}

	/**
	 * Deletes the note by its key alone. When no notes remain for the work order, its notes
	 * indicator is turned off. Errors are logged, not rethrown.
	 */
	private void deleteRequestNotes(Long workOrderID, Long notesId) throws Exception
	{
		try
		{
			Row row = new Row("Notes");
			row.set("NOTESID", notesId);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
			TreeMap notes = woUtil.getWONotes(workOrderID, true);
			if(notes.size() == 0){
				doNotShowNotesIcon(workOrderID);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while deleting notes with notesId : "+notesId, e);
		}
	}
	
	/**
	 * Sets woSurveyMode for the page. viewSurvey is set only for the requester or an SDAdmin when
	 * extended survey data exists. Without a survey it is createSurvey or surveyDisabled, from the
	 * ISSURVEYENABLED setting.
	 */
	private void checkSurvey(Long woID, HttpServletRequest request){
		try
		{
			Long surID = (Long)DBUtilities.getInstance().getResultObject("SurveyPerRequest",new Criteria(new Column("SurveyPerRequest","WORKORDERID"), woID, 0),"SURVEYID");
			if(surID != null)
			{
				request.setAttribute("surveyID",surID.toString());
				DataObject surDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyPerRequestExt",new Criteria(new Column("SurveyPerRequestExt","SURVEYID"), surID, 0));
				if(surDO.containsTable("SurveyPerRequestExt"))
				{
					boolean isAdmin = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"SDAdmin");
					Long reqID = (Long)DBUtilities.getInstance().getResultObject("WorkOrder",new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0),"REQUESTERID");
					Long userID = HdServiceDeskUtil.getInstance().getLoggedInUserID(request);
					if(reqID.equals(userID) || isAdmin)
						request.setAttribute("woSurveyMode","viewSurvey");
				}
			}
			else{
				boolean isSurveyEnabled = ((Boolean)DBUtilities.getInstance().getResultObject("SurveyConfigValue",new Criteria(new Column("SurveyConfigValue","CONFIGID"), null, 1),"ISSURVEYENABLED")).booleanValue();
				if(isSurveyEnabled)
					request.setAttribute("woSurveyMode","createSurvey");
				else
					request.setAttribute("woSurveyMode","surveyDisabled");
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE," Exception while trying to check whether suervey exists for this request ", e);
		}
	}

	/**
	 * Sets SHOWNOTESTOTECH to false so technicians no longer see the notes indicator for this work
	 * order.
	 */
	private void doNotShowNotesIcon(Long woID) throws Exception
	{
		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"), woID, 0);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
		if(woDO.containsTable("WorkOrderStates"))
		{
			woDO.set("WorkOrderStates","SHOWNOTESTOTECH",new Boolean(false));
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
		logger.log(Level.FINE,"updated successfully");
	}

	/**
	 * Maps each technician USER_ID to FIRST_NAME for one queue. Keys are user IDs, so two
	 * technicians with the same first name both appear.
	 */
	private Hashtable getQueueTechnicians(Long groupID) throws Exception
	{
	    SelectQueryImpl sql= new SelectQueryImpl(new Table("QueueDefinition"));

		Join j1=new Join("QueueDefinition","Queue_Technician",new String[]{"QUEUEID"}, new String[]{"QUEUEID"}, 1);
		sql.addJoin(j1);

		Join j2=new Join("Queue_Technician","AaaUser",new String[]{"TECHNICIANID"}, new String[]{"USER_ID"}, 1);
		sql.addJoin(j2);

		sql.addSelectColumn(new Column("QueueDefinition", "QUEUEID"));
		sql.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

		sql.setCriteria(new Criteria(new Column("QueueDefinition", "QUEUEID"),groupID, 0));

		Hashtable hash = new Hashtable();
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("AaaUser"))
		{
			Iterator it = dObject.getRows("AaaUser");
			while(it.hasNext())
			{
				Row userRow = (Row)it.next();
				hash.put(userRow.get("USER_ID"),userRow.get("FIRST_NAME"));
			}
		}
		return hash;
	}

	/**
	 * isOper tells the page whether the current time falls within operational hours.
	 */
	private void checkOperationalTime(HttpServletRequest request) throws Exception
	{
		if(woUtil.checkOperationalTime(System.currentTimeMillis()))
		{
			request.setAttribute("isOper","true");
		}
		else
		{
			request.setAttribute("isOper","false");
		}
	}


	/**
	 * Lists a work order's drafts, newest first. Each entry is a Hashtable with DRAFTID, USERNAME,
	 * USERID and the last update time. The matching Drafts and AaaUser rows are looked up inside
	 * the same joined DataObject by key.
	 */
	private Vector getDrafts(Long woID) throws Exception
    {
    	SelectQueryImpl sql= new SelectQueryImpl(new Table("Drafts_Notification"));
		  sql.addSelectColumn(new Column(null, "*"));
		  sql.addSortColumn(new SortColumn(new Column("Drafts", "LASTUPDATEDTIME"), false));
		  Join join1 = new Join( "Drafts_Notification", "AaaUser", new String[] { "USERID" },new String[] { "USER_ID" }, 2 );
		  Join join2 = new Join( "Drafts_Notification", "Drafts", new String[] { "DRAFTID" },new String[] { "DRAFTID" }, 2 );
		  sql.addJoin(join1); 
		  sql.addJoin(join2);
		  Criteria crit = new Criteria(new Column("Drafts_Notification","WORKORDERID"),woID,0);
		  sql.setCriteria(crit);
		  DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		  Iterator iter = dataObject.getRows("Drafts_Notification");
		  Vector v = new Vector();
		  if (iter != null)
		  {
				// Times use the pattern "d MMM yyyy,HH:mm" with the US locale, so month names do
				// not depend on the server locale.
				SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM yyyy,HH:mm",Locale.US);
				while (iter.hasNext()) 
				{
					Hashtable h = new Hashtable();
					Row row = (Row)iter.next();
					String draftID = (row.get("DRAFTID")).toString();
					Long user_id = (Long)row.get("USERID");
					Row draftsRow = new Row("Drafts");
					draftsRow.set("DRAFTID",new Long(draftID));
					Iterator draftItr = dataObject.getRows("Drafts",draftsRow);
					if(draftItr.hasNext())
						draftsRow = (Row)draftItr.next();
					long updateTime = Long.parseLong((draftsRow.get("LASTUPDATEDTIME")).toString());
					String lastUpdatedTime = dateFormatter.format(updateTime);
					Row aaaRow = new Row("AaaUser");
					aaaRow.set("USER_ID",user_id);
					Iterator aaaItr = dataObject.getRows("AaaUser",aaaRow);
					if(aaaItr.hasNext())
						aaaRow = (Row)aaaItr.next();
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
	 * Copies a request template into the form. A woID above zero means edit mode, where values
	 * already saved on the work order win; otherwise template values and the logged-in requester
	 * are filled in. The group and technician lists are republished first. Any exception is
	 * logged, and the form keeps whatever was already applied.
	 */
	public void applyReqTemplate(String templateID, HttpServletRequest request, FMWorkOrderForm woForm, Long woID)
	{
		logger.log(Level.FINE,"Inside applyReqTemplate ");
		try
		{
			 TreeMap qHash = QueueUtil.getInstance().getAllQueuesAsTree();
			 if(!qHash.isEmpty())
		     {
				 HdServiceDeskUtil.getAsArrayListTM(qHash, request, "groupArrayList");
		     }
			
			logger.log(Level.FINE,"template ID is "+templateID + " woID : "+woID);
			
			Boolean editMode = false;
			if(woID != null && woID > 0)
			{
				editMode = true;
				logger.log(Level.FINE,"edit mode is "+editMode);
			}
			
			 TreeMap techHash = HdServiceDeskUtil.getInstance().getAllTechnicianAsTree(HdServiceDeskUtil.getInstance().getLoggedInUserID(request));
			 HdServiceDeskUtil.getAsArrayListTM(techHash, request, "technicianArrayList");
			
			Criteria c = new Criteria (new Column("RequestTemplate_List", "TEMPLATEID"), templateID, 0);
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("RequestTemplate_List"));
			sqi.addSelectColumn(new Column("RequestTemplate_List","*"));
			sqi.addSelectColumn(new Column("RequestTemplate_Fields","*"));
			sqi.addSelectColumn(new Column("RequestTemplate_UDF","*"));
			sqi.addJoin(new Join("RequestTemplate_List","RequestTemplate_Fields",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},2));
			sqi.addJoin(new Join("RequestTemplate_List","RequestTemplate_UDF",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1));
			sqi.setCriteria(c);
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			if(rtDO == null)
			{
				logger.log(Level.FINE,"unknown template id "+templateID + " DO is null");
				return;
			}
			
			// Element 4 of the UDF vector is read as the list of custom-field property names used
			// to build getter and setter names.
			Vector v = HdServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
			logger.log(Level.FINE,"user defined fields are :"+v);
			if(v.size()>0)
			{
				Vector udfVector = v;
				UDFForm formWO = new UDFForm();
				if(editMode)
				{
					HdServiceDeskUtil.getInstance().setUDFColumValues("WorkOrder_Fields",udfVector,woID,formWO);
					logger.log(Level.FINE,"from workorder_fields "+formWO);
				}
				UDFForm formRT = new UDFForm();
				HdServiceDeskUtil.getInstance().setUDFColumValues("RequestTemplate_UDF",udfVector,new Long(templateID),formRT);
				logger.log(Level.FINE,"from requesttemplate_fields "+formRT);
				Vector udfPropVec = (Vector)udfVector.get(4);
				logger.log(Level.FINE,"udfprop : "+udfPropVec);
				Class wof = woForm.getClass();
				logger.log(Level.FINE,"Wo form class "+wof);
				Class woftemp = formWO.getClass();
				Class rtf = formRT.getClass();
				Class[] param = null;	
				Object[] temp = null;
				Object objA =null;
				for(int i=0;i<udfPropVec.size();i++)
				{
					String fieldName = (String)udfPropVec.get(i);
					try{
						// Capitalizes the first letter to form the bean method names; for example,
						// udf_char1 becomes getUdf_char1 and setUdf_char1.
						String firstChar = fieldName.substring(0,1);
						fieldName = fieldName.substring(1);
						fieldName = firstChar.toUpperCase()+fieldName;
						if(editMode)
						{
							Method woGetUdf = woftemp.getMethod("get"+fieldName, param);
							objA = woGetUdf.invoke(formWO, temp);
							logger.log(Level.FINE,"from wotemp "+fieldName+" : "+objA);
						}
						Method rtGetUdf = rtf.getMethod("get"+fieldName, param);
						Object objB = rtGetUdf.invoke(formRT, temp);
						logger.log(Level.FINE,"from request template "+fieldName+" : "+objB);
						
						Method woSetUDf = wof.getMethod("set"+fieldName, new String().getClass());
						// In edit mode a saved value is kept unless it is null, "0", empty or "-";
						// otherwise the template value is set. A failing field is logged and the
						// loop moves on to the next one.
						if(editMode && objA != null && (!objA.toString().equals("0")) && (!objA.toString().equals("")) && (!objA.toString().equals("-")))
						{
							woSetUDf.invoke(woForm, objA);
							logger.log(Level.FINE,"invoked method :"+woSetUDf+" parameter="+objA);
						}
						else
						{
							woSetUDf.invoke(woForm, objB);  
							logger.log(Level.FINE,"invoked method :"+woSetUDf+" parameter="+objB);
						}
						
						
					}
					catch(Exception e){
						logger.log(Level.SEVERE,"Exception while fetching value for the field : "+fieldName,e);
					}
				}
			}
			
			// Standard fields come from the template's RequestTemplate_Fields row. Each ID is
			// applied only when it is present and non-zero, so zero means "leave as is".
			Row r1 = rtDO.getRow("RequestTemplate_Fields");
			Long statusID = (Long)r1.get("STATUSID");
			Long modeID = (Long)r1.get("MODEID");
			Long levelID = (Long)r1.get("LEVELID");
			Long groupID = (Long)r1.get("GROUPID");
			Long technicianID = (Long)r1.get("TECHNICIANID");
			Long categoryID = (Long)r1.get("CATEGORYID");
			Long SubcategoryID = (Long)r1.get("SUBCATEGORYID");
			Long ItemID = (Long)r1.get("ITEMID");
			logger.log(Level.FINE,"categoryID::::::::::{0}", categoryID);
			logger.log(Level.FINE,"SubcategoryID::::::::::{0}", SubcategoryID);
			logger.log(Level.FINE,"ItemID::::::::::{0}", ItemID);

			Long priorityID = (Long)r1.get("PRIORITYID");
			String title = (String)r1.get("TITLE");
			String description = (String)r1.get("DESCRIPTION");
			String resolution = (String)r1.get("RESOLUTION");
			String impactDetails = (String)r1.get("IMPACTDETAILS");
			Long impactID= (Long)r1.get("IMPACTID");
			Long urgencyID= (Long)r1.get("URGENCYID");
			Long requestTypeID=(Long)r1.get("REQUESTTYPEID");

			if((statusID != null) && (statusID!=0))
			{
				woForm.setStatus(statusID.toString());
			}

			if((levelID != null) &&  (levelID!=0))
			{
				woForm.setLevel(levelID.toString());
			}
			if((categoryID != null)  && (categoryID!=0))
			{
				woForm.setCategory(categoryID.toString());
			}
			if((SubcategoryID != null) && (SubcategoryID!=0) )
			{
				woForm.setSubCategory(SubcategoryID.toString());
			}
			if((ItemID != null) && (ItemID!=0))
			{
				woForm.setItem(ItemID.toString());
			}
			if((technicianID != null) &&	(technicianID!=0))
			{
				woForm.setTechnician(technicianID.toString());
			}
			if((groupID != null) &&	(groupID!=0))
			{
				woForm.setGroup(groupID.toString());
			}
			if((modeID != null) && (modeID!=0))
			{
				woForm.setModeID(modeID.toString());
			}
			if((priorityID != null) && (priorityID!=0))
			{
				woForm.setPriority(priorityID.toString());
			}
			if((urgencyID != null) && (urgencyID!=0))
			{
				woForm.setUrgency(urgencyID.toString());
			}
			if((impactID != null) && (impactID!=0))
			{
				woForm.setImpact(impactID.toString());
			}
			if((requestTypeID != null) && (requestTypeID!=0))
			{
				woForm.setRequestType(requestTypeID.toString());
			}
			if(impactDetails!=null&&!impactDetails.trim().equals("")){
				woForm.setImpactDetails(impactDetails);
			}
			if(resolution!=null&&!resolution.trim().equals(""))
			{
				resolution=StringUtil.getInstance().getUnHTMLTrimmedString(resolution, 500);
				woForm.setResolution(resolution);
			}
			// Title, description and requester come from the template only for new requests, so
			// editing never overwrites what the work order already has.
			if(!editMode)
			{
				woForm.setTitle(title);
				woForm.setDescription(description);
				woForm.setReqID(HdServiceDeskUtil.getInstance().getLoggedInUserID(request).toString());
				if(request.getSession().getAttribute("userType").equals("Requester"))
					woForm.setReqName(HdServiceDeskUtil.getInstance().getUserName(HdServiceDeskUtil.getInstance().getLoggedInUserID(request)));
			}
			logger.log(Level.FINE,"updated form object {0}",woForm);
		}
		catch(Exception artf)
		{
			logger.log(Level.SEVERE,"Exception occurred while applying request template ", artf);
		}
	}
	 
	
	/**
	 * Method to execute the Robo Task - PASSWORD_RESET
	 * @param workorderID
	 * @param userid
	 * @param templateID
	 * @param request
	 */
	public void runPasswordReset(String workorderID, String userid, Long templateID, HttpServletRequest request)
	{
		// Runs the password-reset task for the requester. The result is reported as a session
		// message: success with the new password, blank-password or failure text, or a warning
		// listing the fields needed to close.
		try
		{
			String taskName=HdServiceDeskUtil.getInstance().getRoboTaskName(templateID);
			RoboPasswdResetForm rprf=new RoboPasswdResetForm();
			rprf.setRoboTaskID(templateID.toString());
			rprf.setUserID(userid);
			rprf.setRoboTaskName(taskName);
			rprf.setWorkorderID(workorderID);
			String taskInvokerID=HdServiceDeskUtil.getInstance().getLoggedInUserID(request).toString();
			rprf.setTaskInvokerID(taskInvokerID);
			logger.log(Level.FINE,"in runPasswordReset Before calling ROBO TASK  RTaskID:{0}  UserID:{1} RTaskName:{2} WOID:{3} TaskInvokerID:{4} ",new Object[]{templateID,userid,taskName,workorderID,taskInvokerID});
			ResultObject resultObject=null;
			String password=null;
			Boolean onSuccessStatus=null;
			Boolean onFailureStatus=null;
			try{
			resultObject=RoboUtil.getInstance().roboTaskHandler(rprf);
										
			// A result without a PASSWORD key is treated as no reset, and nothing is reported to
			// the user.
			if((resultObject!=null) && (resultObject.hasKey("PASSWORD")) )
			{
				resultObject.printResultObject();
				password=(String) resultObject.getAttribute("PASSWORD");
				onSuccessStatus=(Boolean) resultObject.getAttribute("ONSUCCESS");
			}
			else{
					logger.log(Level.FINE,"Null form returned from roboTaskHandler");
			}
			}
			catch(RoboException roboExp){
				int error_code =roboExp.getErrorCode();
				logger.log(Level.SEVERE,"Robo Exception "+error_code+" : "+roboExp.getMessage(),roboExp);
				// Error code 20035 stores the task, user and work order in the session with
				// getUserDomain so a later step can ask for the domain. Every other code reads the
				// result carried by the exception.
				if(error_code==20035){
					logger.log(Level.FINE,"error NO_USER_DOMAIN asking getUserDomain. taskID:{0} forUser:{1} forWorkorder:{2}",new Object[]{templateID,userid,workorderID});
					request.getSession().setAttribute("getUserDomain","true");
					request.getSession().setAttribute("taskID",templateID.toString());
					request.getSession().setAttribute("forUser",userid);
					request.getSession().setAttribute("forWorkorder",workorderID);
				}else{
					resultObject = roboExp.getResultObj();
				
					resultObject.printResultObject();

					Object passwordObj = resultObject.getAttribute("PASSWORD");
					if(passwordObj != null)
					{
						password = passwordObj.toString();
						onSuccessStatus = (Boolean)resultObject.getAttribute("ONSUCCESS");
						logger.log(Level.FINE,"password rest was success. onSuccessStatus:"+onSuccessStatus);
					}
					else
					{
						onFailureStatus = (Boolean)resultObject.getAttribute("ONFAILURE");
						logger.log(Level.FINE,"password reset failed. onFailureStatus:"+onFailureStatus);
						
						String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.failure");
						msg += " "+roboExp.getMessage();
						
						// ONFAILURE selects which localized suffix is appended to the failure
						// message.
						if(onFailureStatus)
							msg += " "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.success");
						else
							msg += " "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onfailure.messages.failure");
						
						HdServiceDeskUtil.getInstance().addFailureMessageToSession(request, msg, false);
					}
				}
				
			}
	
			if(password!=null)
			{
				String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.success");
				// An empty password gets its own message, so the page never shows an empty bold
				// value.
				if(password.equals(""))
				{
					msg+=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordblank");
				}
				else
				{
					msg+=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.newpasswordis");
					msg+="<b>"+password+"</b>  ";
				}
				
				if(onSuccessStatus){
					msg += " "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.success");
					HdServiceDeskUtil.getInstance().addSuccessMessageToSession(request, msg);
				}
				else
				{
					if(resultObject.hasKey("MANDATORY_CLOSE_FIELDS"))
					{
						ArrayList mcFields =(ArrayList)resultObject.getAttribute("MANDATORY_CLOSE_FIELDS");
						String fillFields = "";
						// Joins the mandatory close fields with ", " and cuts the trailing
						// separator; for example, [Resolution, Category] gives "Resolution,
						// Category".
						for(Object fieldName : mcFields)
							fillFields += fieldName.toString()+", ";
						fillFields = fillFields.substring(0, fillFields.length() - 2);
						msg += " "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.rule.violation")+" ";
						msg += ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
						HdServiceDeskUtil.getInstance().addWarningMessageToSession(request, msg+fillFields);
					}
					else
					{
						msg += " "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.onsuccess.messages.failure");
						HdServiceDeskUtil.getInstance().addWarningMessageToSession(request, msg);
					}
				}
				
			}
	
		}
		catch(Exception roboFail){
			logger.log(Level.SEVERE,"Exception occurred while execution robo task PASSWORD_RESET ",roboFail);
		}
		
	}

	/**
	 * Adds the tasks configured for the request template to the given work order.
	 * @param request
	 * @param templateID
	 * @param woID
	 */
	public void addTaskForWorkOrder(HttpServletRequest request, String templateID, String woID)
	{
		try
		{
			// Each template task is passed to TaskUtils.addTask through request attributes.
			// Attributes are not cleared between rows, so a null field in a later task keeps the
			// previous task's value.
			SelectQuery sql = getTaskSelectQueryForWOTemplate(templateID);
			DataObject taskDobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(!taskDobj.isEmpty()){
				String taskTitle=null;
				String taskDesc=null;
				String taskComm=null;
				Long taskOwnerID=null;
				Long taskStatusID=null;
				Iterator it=(Iterator)taskDobj.getRows("TaskDetails");
				while(it.hasNext())
				{
					Row r=(Row)it.next();
					taskTitle=(String)r.get("TITLE");
					taskDesc=(String)r.get("DESCRIPTION");
					taskComm=(String)r.get("COMMENTS");
					taskOwnerID=(Long)r.get("OWNERID");
					taskStatusID=(Long)r.get("STATUSID");
					if(taskTitle!=null)
						request.setAttribute("taskTitle",taskTitle);
					if(taskDesc!=null)
						request.setAttribute("taskDesc",taskDesc);
					if(taskComm!=null)
						request.setAttribute("taskComm",taskComm);
					if(taskOwnerID!=null)
						request.setAttribute("taskOwnerID",taskOwnerID.toString());
					if(taskStatusID!=null)
						request.setAttribute("taskStatusID",taskStatusID);
						request.setAttribute("taskWorkOrderID",woID);
						request.setAttribute("fromModule","FMWorkOrderAction");
						TaskUtils.addTask(request,"Request");
				}
			}
		}
		catch(Exception e)
		{
			// A failure stops adding the remaining tasks and shows the bulk-task failure message;
			// tasks already added stay.
			logger.log(Level.SEVERE, "Exception while adding tasks for request "+woID+" from template "+templateID, e);
			try {
				HdServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.tasktemplate.addbulktasks.failure"),false);
			}
			catch(Exception ex) {
				logger.log(Level.SEVERE, "problem in adding failure message", ex);
			}
		}
	}
		/*
		 * Returns the Task Details Select Query(TaskDetails table) for RequestTemplateToTaskTable
		 * @param templateID
		 * @return SelectQuery - Task Select Query for Work Order Template ID - TaskDetails table
		 */
	public SelectQuery getTaskSelectQueryForWOTemplate(String templateID) throws Exception
	{
		// Selects every TaskDetails column for the tasks linked to the template through
		// RequestTemplateToTaskTable.
		String tableName1 = "TaskDetails";
		Table tb=new Table(tableName1);
		SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
		Join join1=new Join(tableName1,"RequestTemplateToTaskTable",new String[]{"TASKID"},new String[]{"TASKID"},1);
		sqImpl.addJoin(join1);
		sqImpl.addSelectColumn(new Column(tableName1,"*"));
		Criteria c=new Criteria(new Column("RequestTemplateToTaskTable","TEMPLATEID"),new Long(templateID),0);
		sqImpl.setCriteria(c);
		return sqImpl;
	}

	/**
	 * Turns a comma-separated string into dropdown entries, preceded by a placeholder with an
	 * empty ID. For example, "High,Low" for Priority gives "-- Select Priority--", then High and
	 * Low, each using its text as ID. Technician lists use the localized "none" label instead.
	 */
	private ArrayList makeArrayList(HttpServletRequest request,String arrayName, String values)
	throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
		ArrayList list = new ArrayList();
		StringTokenizer sToken = new StringTokenizer(values,",");
		CommonListForm form = new CommonListForm();
		if(arrayName != null )
		{
		    if(arrayName.equals("Technician"))
			    arrayName = bnd.getString("sdp.common.none");
		    else
			   arrayName = "-- Select "+arrayName+"--";
		}
		else
		   arrayName="-- Select "+arrayName+"--";
		   
		form.setName(arrayName);
		form.setId("");
		list.add(form);
		
		 String next;
		while(sToken.hasMoreTokens())
		{
		       next = sToken.nextToken();
		       form= new CommonListForm();
		       form.setName(next);
		       form.setId(next);
		       list.add(form);
		}
		return list;
	}


/**
 * Reads TOEMAILID from every ServiceDeskConfig row. The last row returned wins, and null is
 * returned when there are no rows.
 */
private String getToEmailAddress() throws Exception
	{
	    String tableName1 = "ServiceDeskConfig";
		SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));

		
		sq1.addSelectColumn(new Column(tableName1, "ID"));
		sq1.addSelectColumn(new Column(tableName1, "TOEMAILID"));


	    Criteria criteria1 = null;

		sq1.setCriteria(criteria1);
		String toEmailAddress=null;
		DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
		if (!dObject1.isEmpty())
		{
			Iterator domains1=(Iterator)dObject1.getRows(tableName1);
			while(domains1.hasNext())
			{
				Row row1 =(Row)domains1.next();
				toEmailAddress=(String)row1.get("TOEMAILID");
			}
		}
		return toEmailAddress;
	}


    /**
     * Returns true only when at least one FeedLoginParams row exists for the product name in the
     * criteria. Any query error counts as absent.
     */
    private boolean check4ServiceDesk()
   {
		try{
			

			SelectQueryImpl sql= new SelectQueryImpl(new Table("FeedLoginParams"));
			sql.addSelectColumn(new Column("FeedLoginParams", "*"));
			Criteria criteria=new Criteria(new Column("FeedLoginParams","PRODUCTNAME"),"ServiceDeskPlus",0);
			sql.setCriteria(criteria);
			DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			if(!userDO.containsTable("FeedLoginParams")){
				return false;
			}
		   	Iterator userRows = userDO.getRows("FeedLoginParams");
		   	if(!userRows.hasNext()){
		   		return false;
		   	}
		}
		catch(Exception e){
			System.out.println("Exception occurred:::::::::::::"+e);
			return false;
		}
		
		return true;
  }

}

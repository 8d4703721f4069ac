/*
 * Serves AJAX calls for approval prediction: doGet answers read-only queries, and doPost toggles
 * the feature, records user verification of predictions, saves custom training data and restores
 * the default data set. Each method reads the "command" parameter and runs the first branch whose
 * name matches it, ignoring case. Most branches write a small JSON body, and any branch whose
 * command is not recognised gets a localized "not supported" failure object. Persistent state
 * lives in the AI_Module and ZIA_ApprovalPrediction tables, AIUtil properties and training jobs,
 * and per-portal CSV files under the server home. Portals that MDHSettings reports as retired or
 * license-expired get a failure message from the commands that change state.
 */
package com.calvodex.servicedesk.sdpai.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.servicedesk.notification.realtimenotification.Message;
import com.calvodex.servicedesk.notification.realtimenotification.websocket.NotificationServlet;
import com.calvodex.servicedesk.notification.realtimenotification.NotificationUtil;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;
import com.calvodex.servicedesk.sdpai.utils.AIUtil;
import com.calvodex.servicedesk.sdpai.utils.ApprovalMLClient;
import com.calvodex.servicedesk.v3api.utils.AdminAuditHistoryUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AIAjaxServlet extends HttpServlet
{
	/**
	 * Shared by all requests; every branch logs through it, and sendFailure logs exceptions at
	 * SEVERE.
	 */
	private static Logger logger = Logger.getLogger(AIAjaxServlet.class.getName());
	/**
	 * Common error path for most JSON branches: it logs the exception, then answers 500 with no
	 * body.
	 */
	private static void sendFailure(HttpServletResponse response, Exception e) throws IOException
	{
		logger.log(Level.SEVERE, "Exception in AIAjaxServlet", e);
		// HttpServletResponse.sendError throws IllegalStateException once the response is
		// committed, so a failure after output has been flushed is only logged.
		if (!response.isCommitted())
		{
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	/**
	 * Handles the read-only commands getUnverifiedCount, getQueryResult and getApprovalData; a
	 * missing or unknown command falls through to the final failure branch.
	 */
	public void doGet( HttpServletRequest request , HttpServletResponse response )throws ServletException, IOException
	{
		String commandStr= request.getParameter("command");
		logger.log(Level.INFO, "command in doget::"+commandStr);
		// Both parameters are optional, and entity_count is added only when module and entityId
		// are both given; a non-numeric entityId throws NumberFormatException, which sendFailure
		// turns into a 500.
		if ( commandStr!=null && commandStr.equalsIgnoreCase("getUnverifiedCount"))
		{
			try{				
						String module=null;
						Long entityId=null;
						if ( request.getParameter("module")!=null )
						{
							module=request.getParameter("module");
						}
						if ( request.getParameter("entityId")!=null )
						{
							entityId=Long.valueOf(request.getParameter("entityId"));
						}
						logger.log(Level.INFO, "inside getunverifiedcount");
						response.setContentType("text/json");
						response.setCharacterEncoding("UTF-8");
						JSONObject unverifiedCount=AIUtil.getNotificationsCount(module,entityId);
						JSONObject dataJSON=new JSONObject();
						dataJSON.put("status", "success");
						dataJSON.put("global_count", unverifiedCount.get("global_count"));
						// Example: with module and entityId both present the body is
						// {"status":"success","global_count":…,"entity_count":…}; if either is
						// missing only global_count is returned.
						if ( module!=null && entityId!=null )
						{
							dataJSON.put("entity_count", unverifiedCount.get("entity_count"));
						}
						logger.log(Level.FINE, "datajson::"+dataJSON);
						PrintWriter out = response.getWriter();
						out.print(dataJSON);
						out.close();
				} catch(Exception e){
					sendFailure(response, e);
					}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("getQueryResult"))
		{
				try{				
						// Messages are localized for the user returned by
						// ServiceDeskUtil.getUserId.
						SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
						logger.log(Level.INFO, "inside getQueryresult");
						response.setContentType("text/plain");
						response.setCharacterEncoding("UTF-8");
						String queryStr=request.getParameter("testdata");
						ApprovalMLClient.getInstance();
						// The "testdata" text is scored against the model id returned by
						// getOldModelID, not against a model chosen per request.
						String modelId= ApprovalMLClient.getOldModelID();
						String action= ApprovalMLClient.getInstance().queryModel(queryStr, modelId);
						// The raw answer from the model is matched without regard to case, so
						// "approve" and "APPROVE" both map to the approved label; any other answer
						// shows as unknown.
						if ( action.equalsIgnoreCase("Approve") )
						{
							action = bnd.getString("sdp.purchase.status.approved");
						}
						else if ( action.equalsIgnoreCase("Reject") )
						{
							action = bnd.getString("sdp.purchase.status.rejected");
						}
						else
						{
							action = bnd.getString("zia.prediction.unknown");
						}
						logger.log(Level.FINE, "modelid::"+modelId+"::action::"+action);
						PrintWriter out = response.getWriter();
						// The body is a single-quoted object literal sent as text/plain, e.g.
						// {status :'success',action:'Approved'}, so clients must not parse it as
						// strict JSON.
						out.print("{status :'success',action:'"+action+"'}");
				} catch(Exception e){
					e.printStackTrace();
				}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("getApprovalData"))
		{
				try{
						logger.log(Level.INFO, "inside getapprovaldata");
						response.setContentType("text/json");
						response.setCharacterEncoding("UTF-8");						
						// Both flags go to the client with the data so the page can tell whether
						// training ever ran and whether the saved data set is balanced.
						Boolean isNotYetEnabled=AIUtil.isZiaAppNotYetEnabled();
						Boolean isAppBalanced=true;
						// BALANCED_DATA defaults to true when the property is missing; if it is
						// present, Boolean.valueOf treats only "true", in any case, as true.
						if (AIUtil.getAIProperty("BALANCED_DATA")!=null){
							isAppBalanced=Boolean.valueOf(AIUtil.getAIProperty("BALANCED_DATA"));
						}
						JSONObject dataJSON=AIUtil.getApprovalDataToDisplay();
						logger.log(Level.FINE, "datajson::"+dataJSON);
						dataJSON.put("status", "success");
						dataJSON.put("not_yet_enabled", isNotYetEnabled);
						dataJSON.put("is_app_balanced", isAppBalanced);					
						PrintWriter out = response.getWriter();
						out.print(dataJSON);
						out.close();
				} catch(Exception e){
					sendFailure(response, e);
				}
		}
		else
		{
			// Fallback for a missing or unknown command; exceptions raised while writing it are
			// discarded, so in that case the client gets whatever the container sends.
			try{
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
				JSONObject status=new JSONObject();
				status.put("status", "failure");
				status.put("message", bnd.getString("sdp.api.errormessage.operation.notsupported"));
				PrintWriter out = response.getWriter();
				out.print(status);
				out.close();
			} catch(Exception e){

			}	
		}
	}
	/**
	 * Handles the commands that change state: updatePrediction, the two verification commands,
	 * getModifiedApprovalData and restoreDefaultData; unknown commands get the same failure object
	 * as in doGet.
	 */
	public void doPost( HttpServletRequest request , HttpServletResponse response )throws ServletException, IOException
	{
		String commandStr= request.getParameter("command");
		logger.log(Level.INFO, "in AIAjaxServlet doPost command: "+commandStr);
		if ( commandStr!=null && commandStr.equalsIgnoreCase("updateSchedule"))
		{
			
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("updatePrediction"))
		{
			try{					
					logger.log(Level.INFO, "inside prediction edit");
					// Both flags are read before the module row is changed, so they describe the
					// state before this request turns prediction on.
					Boolean notYetEnabled=AIUtil.isZiaAppNotYetEnabled();
					Boolean noBackupModel=AIUtil.isBackupModelNotAvailable();
					SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
					Long moduleId=null;
					Long portalId=null;
					String action="";
					String succMsg="";
					String status="success";
					// Looks up the approval prediction row in AI_Module by action name; if no row
					// matches, this branch writes no body.
					Criteria modCri=new Criteria(Column.getColumn("AI_Module", "ACTIONNAME"),"approvalprediction",QueryConstants.EQUAL);
					DataObject moduleDO=ResourcesUtil.getInstance().get("AI_Module",modCri);
					if (!moduleDO.isEmpty()) {
						Row modRow   = moduleDO.getFirstRow("AI_Module");
						moduleId=(Long)modRow.get("MODULEID");
						portalId=(Long)modRow.get("HELPDESKID");
						Boolean isEnabled=(Boolean)modRow.get("ACTION_ENABLED");
						// On a retired or license-expired portal the flag is left unchanged and
						// the client gets the restricted-portal message with status failure.
						if (!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(portalId)){
							// The request toggles ACTION_ENABLED: an enabled module is disabled, a
							// disabled one is enabled, and the row is written back through
							// ResourcesUtil.
							if (isEnabled){
								modRow.set("ACTION_ENABLED", false);
								moduleDO.updateRow(modRow);
								ResourcesUtil.getInstance().update(moduleDO);
								action="prediction_disabled";
								succMsg=bnd.getString("approval.prediction.disabled");
							}
							else{
								modRow.set("ACTION_ENABLED", true);
								moduleDO.updateRow(modRow);
								ResourcesUtil.getInstance().update(moduleDO);
								// The first time prediction is enabled, an initial training job is
								// created and the default data set is trained.
								if ( notYetEnabled ){
									logger.log(Level.INFO, "Training not yet enabled.Start to train default data");
									AIUtil.createJobForInitialTraining();
									AIUtil.trainData(true,"default");
								}
								// With no backup model, default data is trained again, and custom
								// data is retrained only when the active custom model's file is
								// missing from disk.
								if ( noBackupModel )
								{
									logger.log(Level.INFO, "Trained model is not available. Start to train both default and custom");
									AIUtil.createJobForInitialTraining();
									AIUtil.trainData(true,"default");
									ZIAModel customModel = ZIAModelDAO.getInstance().getActiveModel(moduleId);
									if ( customModel!=null )
									{
										String modelString = customModel.getModelId();
										logger.log(Level.INFO, "custom modelID::"+modelString);
										// The model file is expected at <root
										// dir>/ZIA/output/<modelId>; if it is missing, the custom
										// model is retrained by the check below.
										String modelPath = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA"+File.separator+"output"+File.separator +  modelString;
										logger.log(Level.INFO, "custom modelpath::"+modelPath);
										File mfile = new File(modelPath);
										logger.log(Level.INFO, "file exists::"+mfile.exists());
										if ( !mfile.exists() )
										{
											AIUtil.trainData(true,"custom");
										}
									}
								}
								action="prediction_enabled";
								succMsg=bnd.getString("approval.prediction.enabled");
							}
							// Each successful toggle writes an admin audit entry under
							// ziaconfigurations, with the module id and prediction_enabled or
							// prediction_disabled as the operation.
							HashMap<String, Object> auditMap = new HashMap<>();
							auditMap.put("entityId", moduleId);
							auditMap.put("module", "ziaconfigurations");
							auditMap.put("operation", action);
							AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(null, null, auditMap);
							status="success";
						}
						else{
							succMsg=bnd.getString("mdh.restricted.portals.cud.msg");
							status="failure";
						}
						// The content type is set here, just before writing, and the character
						// encoding is left at the container default, unlike the other JSON
						// branches.
						response.setContentType("text/json");
	                	PrintWriter out = response.getWriter();
	                	JSONObject responseJSON=new JSONObject();
						responseJSON.put("status", status);
						responseJSON.put("message", succMsg);     
	                	out.print(responseJSON);
	                	out.close();
					}
			}
			catch(Exception e){
				sendFailure(response, e);
			}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("updateUnknownVerification"))
		{
			// Records one user's verdict on a stored prediction, logs it to verification history,
			// then pushes updated unverified counts to logged-in technicians.
			try{					
					logger.log(Level.INFO, "inside updateunknown verification");
					SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
					String msg="";
					String statusMsg="";
					String prediction="";
					String content="";
					String module=null;
					Long entityId=null;
					Long userId=HdServiceDeskUtil.getInstance().getUserId();					
					response.setContentType("text/json");
					response.setCharacterEncoding("UTF-8");
					String verifiedAs=request.getParameter("verifiedas");
					// ziaid is required: when it is missing or not a number, Long.valueOf throws
					// and sendFailure answers 500.
					Long ziaId=Long.valueOf(request.getParameter("ziaid"));
					String fromModule=request.getParameter("frommodule");
					Criteria cri=new Criteria(Column.getColumn("ZIA_ApprovalPrediction","ID"),ziaId,QueryConstants.EQUAL);
					DataObject ziaDO=ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction",cri);
					if (!ziaDO.isEmpty()) {
						// Only a row whose VERIFIEDBY is still null is updated, so the first
						// verifier wins and later calls get the already-verified reply.
						Criteria cri1=new Criteria(Column.getColumn("ZIA_ApprovalPrediction","VERIFIEDBY"),null,QueryConstants.EQUAL);
						Row row   = ziaDO.getRow("ZIA_ApprovalPrediction",cri1);
						if ( row!=null )
						{
							row.set("VERIFIEDBY", userId);
							row.set("VERIFIEDON", System.currentTimeMillis());
							// The match is exact and case-sensitive: only "reject" sets ISVALID to
							// false; any other value is treated as valid and keeps ISVALID
							// unchanged.
							if ( verifiedAs.equals("reject") )
							{
								row.set("ISVALID",Boolean.FALSE);
								// update_schedule_interval is parsed to an int and passed to the
								// thumbs-down message as its single argument; if the property is
								// missing or not a number, parsing throws and the request fails.
								int interval=new Integer(AIUtil.getAIProperty("update_schedule_interval"));
								msg=bnd.getString("zianotification.thumpsdown.message",new Object[]{interval});
								statusMsg="success";
							}
							else
							{
								msg=bnd.getString("zianotification.thumpsup.message");
								statusMsg="success";
							}
							ziaDO.updateRow(row);
							ResourcesUtil.getInstance().update(ziaDO);
						}
						else
						{
							// Already verified: the first row is read back so the message can name
							// the user who verified it first.
							row = ziaDO.getRow("ZIA_ApprovalPrediction");
							Long oldUserId=(Long)row.get("VERIFIEDBY");
							String oldUserName=ServiceDeskUtil.getInstance().getUserName(oldUserId);
							msg=bnd.getString("zianotification.alreadyverified",new Object[]{oldUserName});
							statusMsg="alreadyverified";
						}
						// These fields come from the stored row in both branches, so the history
						// entry describes the prediction whether this call verified it or not.
						entityId=(Long)row.get("ENTITYID");
						module=(String)row.get("MODULE");
						content=(String)row.get("MAILCONTENT");
						prediction=(String)row.get("PREDICTION");
						// The stored prediction is shown as its localized label, with the same
						// case-insensitive mapping used by getQueryResult.
						if ( prediction.equalsIgnoreCase("approve") )
						{
							prediction = bnd.getString("sdp.purchase.status.approved");
						}
						else if ( prediction.equalsIgnoreCase("reject") )
						{
							prediction = bnd.getString("sdp.purchase.status.rejected");
						}
						else
						{
							prediction = bnd.getString("zia.prediction.unknown");
						}
						// The history label is "valid" only for a case-insensitive "valid"; every
						// other value, including "reject", gets the invalid label.
						if ( verifiedAs.equalsIgnoreCase("valid") )
						{
							verifiedAs = bnd.getString("zia.history.validprediction");
						}
						else
						{
							verifiedAs = bnd.getString("zia.history.invalidprediction");
						}
						JSONObject appHistoryJSON=new JSONObject();
						appHistoryJSON.put("module", module);
						appHistoryJSON.put("entityid", entityId);
						appHistoryJSON.put("mailcontent", content);
						appHistoryJSON.put("prediction",prediction);
						appHistoryJSON.put("verifiedas", verifiedAs);
						appHistoryJSON.put("operation", "APPROVAL_VERIFIED");
						AIUtil.updateVerificationHistory(appHistoryJSON);
					}
					// If no prediction row was found, module and entityId are still null here, and
					// msg and status go out as empty strings after the notification is still sent.
					JSONObject countObj=AIUtil.getNotificationsCount(module,entityId);
					int unverified=(int)countObj.get("global_count");
					int unverified_entity=(int)countObj.get("entity_count");
					// Broadcasts the verifier, the prediction id and the new counts to the
					// logged-in technicians so their views can update the verification state and
					// counts.
					ArrayList intimate_tech_list=NotificationUtil.getInstance().getLoggedInTechinicans();
					JSONObject verified_by=new JSONObject();

					verified_by.put("id",userId);
					verified_by.put("name",ServiceDeskUtil.getInstance().getUserName(userId));
					JSONObject obj=new JSONObject();
					obj.put("message",bnd.getString("zia.collaboration.approval.verify.msg"));
					obj.put("verified_by",verified_by);
					obj.put("zia_approval_id",request.getParameter("ziaid"));
					obj.put("entity_id",entityId);
					obj.put("unverified_global",unverified);
					obj.put("unverified_entity",unverified_entity);
					obj.put("from_module",fromModule);
					obj.put("module",module);
					// The message is tagged as GeneralNotifications / zia_app_verify and keyed by
					// the raw ziaid parameter, with the current user as sender.
					Message mesg=new Message(obj.toString(),0L,userId.toString(),"GeneralNotifications","zia_app_verify",request.getParameter("ziaid"));
					NotificationServlet.sendUserMessage(intimate_tech_list,mesg,userId.toString());
					JSONObject responseJSON=new JSONObject();
					responseJSON.put("message", msg);
					responseJSON.put("status", statusMsg);
					PrintWriter out = response.getWriter();
					out.print(responseJSON);
					out.close();
				} catch(Exception e){
					sendFailure(response, e);
				}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("updateTechVerification"))
		{
			// Matches updateUnknownVerification except for two things: the verdict that marks a
			// prediction invalid is "invalid" instead of "reject", and the notification also
			// carries the current portal.
			try{					
					logger.log(Level.INFO, "inside updatetech verification");
					SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
					String msg="";
					String statusMsg="";
					String prediction="";
					String content="";
					String module=null;
					Long entityId=null;
					Long userId=HdServiceDeskUtil.getInstance().getUserId();					
					response.setContentType("text/json");
					response.setCharacterEncoding("UTF-8");
					String verifiedAs=request.getParameter("verifiedas");
					Long ziaId=Long.valueOf(request.getParameter("ziaid"));
					String fromModule=request.getParameter("frommodule");
					Criteria cri=new Criteria(Column.getColumn("ZIA_ApprovalPrediction","ID"),ziaId,QueryConstants.EQUAL);
					DataObject ziaDO=ResourcesUtil.getInstance().get("ZIA_ApprovalPrediction",cri);
					if (!ziaDO.isEmpty()) {
						Criteria cri1=new Criteria(Column.getColumn("ZIA_ApprovalPrediction","VERIFIEDBY"),null,QueryConstants.EQUAL);
						Row row   = ziaDO.getRow("ZIA_ApprovalPrediction",cri1);
						if ( row!=null )
						{
							row.set("VERIFIEDBY", userId);
							row.set("VERIFIEDON", System.currentTimeMillis());
							// Exact, case-sensitive match on "invalid"; a value such as "Invalid"
							// takes the else branch and is thanked as valid.
							if ( verifiedAs.equals("invalid") )
							{
								row.set("ISVALID",Boolean.FALSE);
								int interval=new Integer(AIUtil.getAIProperty("update_schedule_interval"));
								msg=bnd.getString("zianotification.thumpsdown.message",new Object[]{interval});
								statusMsg="success";
							}
							else
							{
								msg=bnd.getString("zianotification.thumpsup.message");
								statusMsg="success";
							}
							ziaDO.updateRow(row);
							ResourcesUtil.getInstance().update(ziaDO);
						}
						else
						{
							row = ziaDO.getRow("ZIA_ApprovalPrediction");
							Long oldUserId=(Long)row.get("VERIFIEDBY");
							String oldUserName=ServiceDeskUtil.getInstance().getUserName(oldUserId);
							msg=bnd.getString("zianotification.alreadyverified",new Object[]{oldUserName});
							statusMsg="alreadyverified";
						}
						entityId=(Long)row.get("ENTITYID");
						module=(String)row.get("MODULE");
						content=(String)row.get("MAILCONTENT");
						prediction=(String)row.get("PREDICTION");
						if ( prediction.equalsIgnoreCase("approve") )
						{
							prediction = bnd.getString("sdp.purchase.status.approved");
						}
						else if ( prediction.equalsIgnoreCase("reject") )
						{
							prediction = bnd.getString("sdp.purchase.status.rejected");
						}
						else
						{
							prediction = bnd.getString("zia.prediction.unknown");
						}
						// Only a case-insensitive "valid" gets the valid label; any other value,
						// including null, gets the invalid label.
						if ( verifiedAs.equalsIgnoreCase("valid") )
						{
							verifiedAs = bnd.getString("zia.history.validprediction");
						}
						else
						{
							verifiedAs = bnd.getString("zia.history.invalidprediction");
						}
						JSONObject appHistoryJSON=new JSONObject();
						appHistoryJSON.put("module", module);
						appHistoryJSON.put("entityid", entityId);
						appHistoryJSON.put("mailcontent", content);
						appHistoryJSON.put("prediction",prediction);
						appHistoryJSON.put("verifiedas", verifiedAs);
						appHistoryJSON.put("operation", "APPROVAL_VERIFIED");
						AIUtil.updateVerificationHistory(appHistoryJSON);
					}
					JSONObject countObj=AIUtil.getNotificationsCount(module,entityId);
					int unverified=(int)countObj.get("global_count");
					int unverified_entity=(int)countObj.get("entity_count");
					ArrayList intimate_tech_list=NotificationUtil.getInstance().getLoggedInTechinicans();
					JSONObject verified_by=new JSONObject();

					verified_by.put("id",userId);
					verified_by.put("name",ServiceDeskUtil.getInstance().getUserName(userId));
					JSONObject obj=new JSONObject();
					obj.put("message",bnd.getString("zia.collaboration.approval.verify.msg"));
					obj.put("verified_by",verified_by);
					obj.put("zia_approval_id",request.getParameter("ziaid"));
					obj.put("entity_id",entityId);
					obj.put("unverified_global",unverified);
					obj.put("unverified_entity",unverified_entity);
					obj.put("from_module",fromModule);
					obj.put("module",module);
					// techportal is the helpdesk id from MDHThreadLocal for the current request.
					obj.put("techportal", MDHThreadLocal.getHelpdesk());
					Message mesg=new Message(obj.toString(),0L,userId.toString(),"GeneralNotifications","zia_app_verify",request.getParameter("ziaid"));
					NotificationServlet.sendUserMessage(intimate_tech_list,mesg,userId.toString());
					JSONObject responseJSON=new JSONObject();
					responseJSON.put("message", msg);
					responseJSON.put("status", statusMsg);
					PrintWriter out = response.getWriter();
					out.print(responseJSON);
					out.close();
				} catch(Exception e){
					sendFailure(response, e);
				}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("getModifiedApprovalData"))
		{
			// Saves lines added through the training data wizard or clears the custom data set; on
			// the very first call it trains the defaults.
			try{
				logger.log(Level.INFO, "inside appdata ::");
				response.setContentType("text/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                JSONObject resultObj=new JSONObject();
                String message="";
                SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
				// The portal check uses the helpdesk bound to the current thread, not a request
				// parameter.
				Long portalId=MDHThreadLocal.getHelpdesk();
				if (!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(portalId)){
					Boolean notYetEnabled=AIUtil.isZiaAppNotYetEnabled();
	                // If prediction has never been trained, this call only trains the default data
	                // and writes an audit entry; the submitted data is not read in that case.
	                if ( notYetEnabled )
	                {
	                		AIUtil.createJobForInitialTraining();
	                		AIUtil.trainData(true,"default");
	                		message=bnd.getString("zia.data.trained");
	                		HashMap<String, Object> auditMap = new HashMap<>();
							AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
							auditMap.put("entityId", aiModule.getId());
							auditMap.put("module", "ziaconfigurations");
							auditMap.put("operation", "data_customized");
							AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(null,null,auditMap);
	                }
	                else
	                {
	                		// Retrains default data when no backup model exists, before the
	                		// submitted lines are processed.
	                		if ( AIUtil.isBackupModelNotAvailable() )
							{
								AIUtil.createJobForInitialTraining();
		                		AIUtil.trainData(true,"default");
							}
	                		JSONObject appJSON=new JSONObject();
	                		JSONObject rejJSON=new JSONObject();
	                		JSONObject newData=new JSONObject();
	                		// appdata and rejdata are required; each is split on newline, and a
	                		// missing parameter throws NullPointerException, which ends in a 500.
	                		String []appData=request.getParameter("appdata").split("\n");
	                		String []rejData=request.getParameter("rejdata").split("\n");
	                		// appcount and rejcount give how many leading lines of each list to
	                		// skip; only lines at a later 1-based position are taken as new
	                		// entries.
	                		Long appcount=new Long(request.getParameter("appcount"));
	                		Long rejcount=new Long(request.getParameter("rejcount"));
	                		String fromVal=request.getParameter("fromVal");
	                		Boolean isDataCustomized=true;
	                		Long datacount=0L;
	                		// Blank lines still advance the position. Example: appdata "a\nb\n\nc"
	                		// with appcount 1 skips "a", adds "b", ignores the blank third line
	                		// and adds "c", each with the value "1".
	                		for ( String dataval : appData )
	                		{
	                			++datacount;
	                			if ( !dataval.trim().equals("") ){
		                			if ( datacount>appcount )
		                			{
		                				appJSON.put(dataval,"1");
		                			}
	                			}
	                		}
	                		datacount=0L;
	                		// Same scan for rejected lines, stored with the value "0"; because
	                		// lines are JSON keys, duplicate lines collapse into a single entry.
	                		for ( String dataval : rejData )
	                		{
	                			++datacount;
	                			if ( !dataval.trim().equals("") ){
		                			if ( datacount>rejcount )
		                			{
		                				rejJSON.put(dataval,"0");
		                			}
	                			}
	                		}
	                		logger.log(Level.INFO, "applength::"+appJSON.length()+"::rejlength::"+rejJSON.length());
	                		Boolean isBalancedData = true ;
	                		// No new lines in either list means the user cleared the
	                		// customization: an existing custom CSV is deleted and the balance
	                		// status is reset, otherwise the client is told nothing changed.
	                		if ( appJSON.length()==0 && rejJSON.length()==0 )
	                		{
	                			Long currentPortal=MDHThreadLocal.getHelpdesk();
								// The default portal uses customized-emailapproval.csv and any
								// other portal adds its id, e.g. portal 5 gives
								// customized-emailapproval-5.csv.
								String fileName = "customized-emailapproval.csv";
								if (!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
									fileName = "customized-emailapproval-" + currentPortal + ".csv";
								}
	                			String customFilePath = ServiceDeskUtil.getInstance().getServerHomeDir() +  File.separator + "ZIA" + File.separator + "dataset" + File.separator +fileName;
	                			File customFile = new File(customFilePath);
	                			logger.log(Level.INFO, "file exists::"+customFile.exists());
	                			if ( customFile.exists() )
	                			{
	                				customFile.delete();
	                				AIUtil.setDataBalancedStatus("delete");
	                			}
	                			else
	                			{
	                				message = bnd.getString("sdp.common.nochangestosave");
	                				isDataCustomized = false;
	                			}
	                		}
	                		else
	                		{
	                			// The balance check runs on the new lines only; its result is
	                			// stored, and both maps are handed to processDataFromWizard as
	                			// {"approve":…,"reject":…}.
	                			isBalancedData=AIUtil.isBalancedData(appJSON,rejJSON);
		                		logger.log(Level.INFO, "isBalancedData::"+isBalancedData);
		                		AIUtil.setDataBalancedStatus(isBalancedData.toString());
		                		newData.put("approve",appJSON);
		                		newData.put("reject",rejJSON);
		                		logger.log(Level.FINE, "appdata::"+appJSON+"::rejdata::"+rejJSON);
		                		AIUtil.processDataFromWizard(newData);
	                		}
	                		// Skipped only when there was nothing to save, so a "no changes" reply
	                		// writes no audit or system log entry.
	                		if ( isDataCustomized )
	                		{
	                			// fromVal is required on this path; a null value throws and the
	                			// client gets a 500.
	                			if ( fromVal.equalsIgnoreCase("ziaconfiguration") )
								{
									//log history only when updated from ziaconfiguration page
									HashMap<String, Object> auditMap = new HashMap<>();
									AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
									auditMap.put("entityId", aiModule.getId());
									auditMap.put("module", "ziaconfigurations");
									auditMap.put("operation", "data_customized");
									AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(null,null,auditMap);
								}
								else
								{
									String mess="Data set for Zia's approval prediction is updated";
									ServiceDeskUtil.getInstance().populateSystemLog("Admin","Approval_By_Email",mess,"",2,2);
								}
								message=bnd.getString("zia.savedata.successmsg");
								// Unbalanced data still counts as saved but replaces the success
								// text with the imbalance warning.
								if ( !isBalancedData )
								{
									message=bnd.getString("approval.imbalaceddata.msg");
								}
	                		}
	                }
	                // This reads the stored BALANCED_DATA property again, so the flag in the reply
	                // includes any status written above; it defaults to true when missing.
	                Boolean isAppBalanced=true;
					if (AIUtil.getAIProperty("BALANCED_DATA")!=null){
						isAppBalanced=Boolean.valueOf(AIUtil.getAIProperty("BALANCED_DATA"));
					}
					resultObj.put("status","success");
	                resultObj.put("message",message);
	                resultObj.put("not_yet_enabled", notYetEnabled);
					resultObj.put("is_app_balanced", isAppBalanced);
				}
				else{
					// Restricted portals get a failure and no training or file changes.
					message=bnd.getString("mdh.restricted.portals.cud.msg");
					resultObj.put("status","failure");
	                resultObj.put("message",message);
				}
                out.print(resultObj);
            	out.close();
            } catch(Exception e){
            	sendFailure(response, e);
            	
			}
		}
		else if ( commandStr!=null && commandStr.equalsIgnoreCase("restoreDefaultData"))
		{
			// Drops the portal's custom data set, disables its existing models and retrains from
			// the default data.
			logger.log(Level.INFO, "inside restoreDefaultData");
			String fromVal = request.getParameter("fromVal");
			response.setContentType("text/plain");
			response.setCharacterEncoding("UTF-8");
			// The writer is obtained before the try so the catch block can still write a failure
			// status; every outcome is sent as text/plain.
			PrintWriter out = response.getWriter();
			try{
				Long currentPortal=MDHThreadLocal.getHelpdesk();
				if (!MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(currentPortal)){
						String fileName = "customized-emailapproval.csv";
						// Uses the same per-portal file name as getModifiedApprovalData, so both
						// commands act on the same CSV.
						if (!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
							fileName = "customized-emailapproval-" + currentPortal + ".csv";
						}
						String customFilePath = ServiceDeskUtil.getInstance().getServerHomeDir() +  File.separator + "ZIA" + File.separator + "dataset" + File.separator +fileName;
						File customFile = new File(customFilePath);
						// The delete result is ignored, so a missing custom file does not stop the
						// restore.
						customFile.delete();
						AIModule aimodule=AIModuleDAO.getInstance().getModule("general", "approvalprediction");
						// Existing models are disabled before default training starts.
						ZIAModelDAO.getInstance().disableExistingModels(aimodule.getId());
	                	AIUtil.trainData(false,"default");
	                	// fromVal is also required here; a null value throws, is caught below and
	                	// returns the failure status.
	                	if ( fromVal.equalsIgnoreCase("ziaconfiguration") )
						{
							//log history only when updated from ziaconfiguration page
							HashMap<String, Object> auditMap = new HashMap<>();
							AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
							auditMap.put("entityId", aiModule.getId());
							auditMap.put("module", "ziaconfigurations");
							auditMap.put("operation", "data_restored");
							AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(null,null,auditMap);
						}
						else
						{
							String mess="Default data set is restored for Zia's approval prediction";
							ServiceDeskUtil.getInstance().populateSystemLog("Admin","Approval_By_Email",mess,"",2,2);
						}
	                	// Like getQueryResult, the replies here are single-quoted literals:
	                	// 'success', 'retiredportal' or 'failure'.
	                	out.print("{status :'success'}");
				}
				else{
	                out.print("{status :'retiredportal'}");
				}
			}	
			catch(Exception e){
				// Any exception in the restore steps becomes a failure status in the body instead
				// of an HTTP error.
				e.printStackTrace();
				out.print("{status :'failure'}");
			}
			out.close();
		}
		else
		{
			// Same unsupported-command reply as doGet, and exceptions here are discarded in the
			// same way.
			try{
				response.setContentType("text/json");
				response.setCharacterEncoding("UTF-8");
				SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
				JSONObject status=new JSONObject();
				status.put("status", "failure");
				status.put("message", bnd.getString("sdp.api.errormessage.operation.notsupported"));
				PrintWriter out = response.getWriter();
				out.print(status);
				out.close();
			} catch(Exception e){

			}	
		}
	}
}

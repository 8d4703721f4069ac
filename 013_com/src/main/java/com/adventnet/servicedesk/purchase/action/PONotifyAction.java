/*
 * Handles a Struts request to notify people about a purchase order, and can also mark the order as
 * Ordered and mail it. Every call copies the module and the order id into request attributes, but
 * the real work runs only when the form carries a submit value. In that case it collects the
 * uploaded attachments and updates the order status when notifyTo is "Ordered". It sends the mail
 * through POUtil when enableNotify is "true", and when a message id comes back it records a
 * notification row and links that row to the order. Results reach the view through request
 * attributes and success or failure messages, and every path forwards to "success".
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.notification.action.NotifyAction;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.v3api.utils.AttachmentAPIUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class PONotifyAction extends NotifyAction {
	  /**
	   * Both helpers are singletons fetched once in the constructor and then reused for every
	   * request this action instance serves.
	   */
	  private NotificationFactory notificationFactory = null;

	    private ServiceDeskUtil sdUtil = null;

	    private static Logger logger = Logger.getLogger(PONotifyAction.class
	            .getName());
	    

	    /**
	     * Throws if either singleton lookup fails, so the action cannot be built without both
	     * helpers.
	     */
	    public PONotifyAction() throws Exception {
	        sdUtil = ServiceDeskUtil.getInstance();
	        notificationFactory = NotificationFactory.getInstance();
	    }
		
	    public ActionForward execute(ActionMapping mapping, ActionForm form,
	            HttpServletRequest request, HttpServletResponse response) {

	        NotifyForm notifyForm = (NotifyForm) form;

	        String module = request.getParameter("notifyModule");
	        request.setAttribute("modulename",module);

	        String id = (request.getParameter("id"));
	        request.setAttribute("purchaseOrderID", id);
	        request.setAttribute("tobeAttached", "true");
	        String notifyTo = (String) request.getParameter("notifyTo");
	        // A submit value marks a send request; it is cleared at once so that a reused form
	        // does not trigger a second send.
	        if (notifyForm.getSubmit() != null) { // case where mail is to be
	                                                // sent

	            notifyForm.setSubmit(null);
	            // This conversion sits outside any try, so a null or non-numeric form id makes the
	            // method throw before anything is sent.
	            Long purchaseOrderId = new Long(notifyForm.getId());
	            String toAddress = notifyForm.getTo();
	            String ccAddress = notifyForm.getCcAddress();
	            String userID = notifyForm.getUserID();
	            String title = notifyForm.getSubject();
	            String content = notifyForm.getDesc();
	            String formModule = notifyForm.getModule();
	            String formNotifyTo = notifyForm.getNotifyTo();
	            String enableNotify = request.getParameter("enableNotify");
	            String attachFiles[] = null;
				String fileAttachments ="";
				String attachSizes = null;
				String attachmentName = null;
				String attachmentPath = null;
				String attachmentSize = null;
				logger.log(Level.INFO, "Module1:--> "+formModule);
				
				// Each att_file_id is looked up in turn. attachFiles stays index-aligned with the
				// ids and gets an empty string for a failed lookup, while names and sizes are
				// joined as comma lists only for lookups that succeed. For example, ids 5 and 9
				// where 9 fails give attachFiles {path5, ""}, fileAttachments "a.txt" and
				// attachSizes "120".
				if (request.getParameter("att_file_id") != null)
				{
					JSONObject attachmentInfoJson =null;
					String attachmentIdArray[]  = request.getParameterValues("att_file_id");
					attachFiles= new String[attachmentIdArray.length];
					for (int i=0 ;i < attachmentIdArray.length; i++ )
					{
						try {
							 attachmentInfoJson = new AttachmentAPIUtil().getNotificationUploadedFile(Long.valueOf(attachmentIdArray[i]));
						} catch (Exception e) {
							logger.log(Level.INFO, " Problem while getting attachment details for attachment id: "+attachmentIdArray[i]+" :---> "+e.getMessage());
							e.printStackTrace();
							attachFiles[i] = "";
							continue;
						}
						 
						 attachmentPath = attachmentInfoJson.getString("attachmentPath");
						 attachmentSize = attachmentInfoJson.getString("attachmentSize");
						 attachmentName = attachmentInfoJson.getString("attachmentName");
						 attachFiles[i] = attachmentPath;
						 // A null attachSizes marks the first successful attachment, so each list
						 // starts without a leading comma.
						 if(attachSizes == null){
							 fileAttachments = attachmentName;
							 attachSizes = attachmentSize;
						 }else{
						 fileAttachments = fileAttachments +","+ attachmentName;
						 attachSizes = attachSizes + "," + attachmentSize;
						 }
	                }
	            }
				 POUtil pou = new POUtil();
				 
				 try{
					 // notifyTo comes straight from the request parameter. A missing value raises
					 // an exception here, which the catch below records as postatuschange failed.
					 if((notifyTo.equals("Ordered")))
					 {
					 request.setAttribute("description", notifyForm.getDesc());
					 request.setAttribute("mail_ids", "");
					 request.setAttribute("subject", "");
					 logger.log(Level.INFO, ">>>> UPDATING  PO STATUS    >>>>>>>  "  );
					 // The status is updated before the mail is sent, so the order is already
					 // marked Ordered even if sending fails later.
					 pou.updatePOStatus(purchaseOrderId, "Ordered", request, sdUtil.getLoggedInUserID(request), false, null,null);
					 request.setAttribute("postatuschange", "success"); 
					 request.setAttribute("actiontype", "statusChangeOnly");
					 request.setAttribute("postatuschange", "success");
					 }
				 }catch(Exception ex){
					 // Any exception from the status update is only recorded as a request
					 // attribute, and processing goes on to the mail step.
					 request.setAttribute("postatuschange", "failed");  
				 }
	          
	            request.setAttribute("notifymodule", "PONotifications");
				 String messageID = null;
			 try {            		
					// POUtil rewrites the content first, and the rewritten text is both mailed and
					// stored in the notification table.
					content = pou.getModifiedContent(content);
					Long uID = ServiceDeskUtil.getInstance().getUserId();//loggedinUid
					logger.log(Level.INFO, "uID:--> "+uID);
					logger.log(Level.INFO, "enableNotify:--> "+enableNotify);
					// Mail goes out only when enableNotify is exactly "true". Otherwise messageID
					// stays null and the failure branch below runs.
					if(enableNotify != null && enableNotify.equals("true"))
					{	
						
						// The template path is the root directory followed by
						// custom/customtemplate/poprintpreview.html, built with the platform file
						// separator.
						messageID =	pou.sendMail(toAddress,title,content,SDDataManager.getInstance().getRootDir()+"custom" + File.separator  + "customtemplate" + File.separator  + "poprintpreview.html",purchaseOrderId.toString(), uID,attachFiles,request,ccAddress);
						request.setAttribute("actiontype", "notifytoo");
					}
					

			    } catch(ServiceDeskException e) {
			    	String msg = "Exception while trying to send notification for "+formModule+" ID : "+purchaseOrderId;    		
			    	logger.log(Level.SEVERE, msg,e);
			    	// This table of error codes and messages is handed to handleException together
			    	// with the code the exception carries.
			    	Hashtable ht = new Hashtable();
			    		ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
			    		ht.put("ER_GETTING_FROM_ADDRESS","Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
			    		ht.put("ER_WRONGLY_FORMATTED_ADDRESS","Wrongly formatted e-mail address. Check for correct format.");
			    		ht.put("Default_Message","Problem while sending E-mail."); 
			    		
			    	sdUtil.handleException(e.getErrorCode(),request,ht);
			    
			    	request.setAttribute("status","failed");
			    	// Errors for the Request module are logged under "Asset"; errors for every
			    	// other module are logged under the form module.
			    	if(formModule.equals("Request")) {
			    		sdUtil.populateErrorLog("Asset", msg +" "+ e.getMessage(), "");
			    		}	else {			    			    			
			    			sdUtil.populateErrorLog(formModule,msg +" "+ e.getMessage(), "");	
			    			}		    		
			    	   	} catch(Exception exp) {
			    	   		exp.printStackTrace();
			    	   	}
					// A non-null message id is the only sign here that the mail was sent, and it
					// gates both table writes.
					if (messageID != null) {
						
						logger.log(Level.INFO, " userID " +userID);
				        logger.log(Level.INFO, " module1 " +formModule);
				         
						Long notificationID = null;
						try {
							Long recepientId = null;
							// A missing or blank userID leaves the recipient id null.
							if (userID != null && !userID.trim().equals("")) {
								recepientId = new Long(userID);
							}
							
							// If this call throws, notificationID stays null and the Notify_PO
							// link is skipped, yet the status below still becomes success.
							notificationID = notificationFactory
									.populateNotificationTable(recepientId, sdUtil
											.getLoggedInUserID(request), title,
											content, formNotifyTo, messageID,
											toAddress, ccAddress,
											fileAttachments,attachSizes,"PONotifications"); 
						} catch (ServiceDeskException sde) {
							String msg = "Exception while trying to populate table Notification, for notification sent for "+formModule+" ID : "+purchaseOrderId;
							sde.printStackTrace();							
							logger.log(Level.SEVERE, msg);
							sdUtil.populateErrorLog(formModule, msg, "");
						}
						logger.log(Level.FINE," notificationID from PONotifyAction *************** "+notificationID);
						// The order can only be linked once a notification row exists.
						if(notificationID != null) {
							logger.log(Level.FINE ," PurchaseOrder ............. ");
							logger.log(Level.FINE ," notificationID from NotifyAction "+notificationID);
							logger.log(Level.FINE ," PurchaseOrder ............. ");
							try {
								sdUtil
										.populateNotifyPO(notificationID,
												purchaseOrderId, false);
							} catch (ServiceDeskException sde) {	
								String msg = "Exception while trying to populate table Notify_PO, for notification sent for PurchaseOrder ID : "+purchaseOrderId;							
								logger.log(Level.SEVERE,msg); 
								sdUtil.populateErrorLog("PurchaseOrder",msg
										+" "+sde.getMessage() , "");								
							}
						}
						// Success is reported because the mail was sent, even if one of the table
						// writes above failed.
						request.setAttribute("status", "success");
						request.setAttribute("module",formModule);					
						  try {
								ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.successNote"));
							}catch(Exception res){
				        		logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
				        	}
					} else {
						request.setAttribute("status", "failed");
						  try {
								// The trailing true is passed on to addFailureMessage along with
								// the localized send-error text.
								ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.send.errmsg"),true);
							}catch(Exception res){
				        		logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
				        	}
					}
					// The form id is reset before forwarding, so the next submit has to supply its
					// own id.
					notifyForm.setId(null);
					return mapping.findForward("success");
	        }
	        return mapping.findForward("success");
	    } 

}

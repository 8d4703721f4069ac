/*
 * Handles the notification form for a purchase order. On a plain load it only puts the order id
 * and attachment flags on the request and forwards to `success`. On submit it may first mark the
 * order "Ordered", then joins the posted attachments into comma lists and resolves them. It mails
 * the processed content only when `enableNotify` is "true", then records a notification row and
 * links that row to the order. Outcomes reach the view through request attributes and success or
 * failure messages, and each path ends at the `success` forward.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.action.NotifyAction;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PONotifyAction extends NotifyAction
{
    /**
     * Filled once in the constructor; Struts 1 reuses an action instance across requests, so these
     * fields hold shared helpers and no per-request data.
     */
    private NotificationFactory notificationFactory = null;
    private ServiceDeskUtil sdUtil                   = null;
    private StringUtil strUtil                       = null;
    private StringUtil stringUtil                    = new StringUtil();
    private static Logger logger                     = Logger.getLogger(PONotifyAction.class.getName());
    
    public PONotifyAction() throws Exception
    {
        strUtil             = new StringUtil();
        sdUtil              = ServiceDeskUtil.getInstance();
        notificationFactory = NotificationFactory.getInstance();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
    	 NotifyForm f = (NotifyForm)form;
        String module = request.getParameter("notifyModule");
        request.setAttribute("modulename", module);
       
        // `mode` is read but not used further in this method.
        String mode = request.getParameter("mode");
        String id = request.getParameter("id");
         // These attributes are set before the submit check, so both the first display and the
         // submitted path see the order id and `tobeAttached`.
         request.setAttribute("purchaseOrderID", id);
         request.setAttribute("tobeAttached", "true");
        String notifyTo = request.getParameter("notifyTo");
        
        boolean isPurchaseOrder = false;
        
        String orgReqIDStr = request.getParameter("orgReqIDStr");
        
        logger.log(Level.INFO, "Orig req id as parameter : {0}", orgReqIDStr);
        
        // A non-null submit value marks a posted form. It is cleared at once so a later request
        // that reuses the same form bean does not take this branch again.
        if (f.getSubmit() != null)
        {
        	f.setSubmit(null);
            // The order id is parsed from the form outside any try block, so an empty or
            // non-numeric id throws out of execute.
            Long purchaseOrderId = new Long(f.getId());
           
           String  orgReqID = f.getOrgReqIDStr();
            String toAddress = f.getTo();
            String ccAddress = f.getCcAddress();
            String userID    = f.getUserID();
            String title     = f.getSubject();
            String content   = f.getDesc();
            String module1    = f.getModule();
            String notifyTo1  = f.getNotifyTo();
            String contentType = f.getContentType();
            // `enableNotify` comes from the request, not the form, and is the only switch for
            // sending mail below; a failure while resolving attachments sets it to null.
            String enableNotify = request.getParameter("enableNotify");
            String prevStatus = f.getEnableNotify();
            String[] attachFiles = null;
            String fileAttachments = "";
            String attachSize = "";
                
            // `attach` and `attSize` are parallel arrays read at the same index, so `attSize`
            // needs at least as many values as `attach`. For example, a.pdf and b.txt with sizes
            // 10 and 20 give "a.pdf,b.txt," and "10,20,", each with a trailing comma.
            if (request.getParameter("attach") != null ) 
            {
                String[] attachments = request.getParameterValues("attach");
                String[] attachSize1 = request.getParameterValues("attSize");
                logger.log(Level.FINE, "attachments : "+attachments+"  "+attachments.length);
                logger.log(Level.FINE, "attachSize : "+attachSize1+"  "+attachSize1.length);
                String desc = "";
                for(int i = 0; i < attachments.length; i++)
                {
                  logger.log(Level.FINE, "attachments is :"+attachments[i]+" "+attachSize1[i]);
                   fileAttachments +=  attachments[i] + ",";		
                   attachSize      +=  attachSize1[i] + ",";  
                }
                
            }
            
            POUtil  pou = new POUtil();
             
            try 
            {
                // The status change happens only when `notifyTo` is exactly "Ordered". Any
                // exception from it marks `postatuschange` as failed but does not stop the mail
                // steps that follow.
                if ( notifyTo.equals("Ordered"))
                {
                    request.setAttribute("description",f.getDesc());
                    request.setAttribute("mail_ids", "");
                    request.setAttribute("subject","");
                    
                    logger.log(Level.INFO,">>>> UPDATING  PO STATUS    >>>>>>>  ");
                    pou.updatePOStatus(purchaseOrderId, "Ordered",request,sdUtil.getLoggedInUserID(request),false);
                    request.setAttribute("postatuschange","success");
                    request.setAttribute("actiontype","statusChangeOnly");
                     request.setAttribute("postatuschange","success");
                }
               
            }
            catch (Exception ex)
            {
            	request.setAttribute("postatuschange","failed");
            }
            
          
            try
            {
                
                request.setAttribute("notifymodule", "PONotifications");
                // Turns the comma list into the attachment array for the mail. If this fails,
                // logging uses "Asset" in place of the module "Request", and the null
                // `enableNotify` keeps any mail from being sent.
                attachFiles = NotificationFactory.getInstance().getAttachmentArray(request, fileAttachments);
                logger.log(Level.FINE, "file attachments are : "+Arrays.toString(attachFiles));
                
            }
            catch (Exception e)
            {
                String msg = "Exception while trying to send notification for "+module1+" ID : "+purchaseOrderId;
                logger.log(Level.SEVERE, msg, e);
                Hashtable ht = new Hashtable();
                ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                request.setAttribute("status", "failed");
                enableNotify = null;
                
                if (module1.equals("Request"))
                {
                    sdUtil.populateErrorLog("Asset", msg+" "+e.getMessage(), "");//No I18N
                }
                else
                {
                    sdUtil.populateErrorLog(module1, msg+" "+e.getMessage(), "");//No I18N
                }
            }
            logger.log(Level.FINE, " fileAttachments --- {0}", fileAttachments);
            logger.log(Level.FINE, " content {0}", content);
            String messageID = null;
            try
            {
                // The processed content is used both for the mail body and for the stored
                // notification row below.
                content = pou.getModifiedContent(content);
                
                Long uID = ServiceDeskUtil.getInstance().getUserId();
                if (enableNotify != null && enableNotify.equals("true"))
                {
                    /* For Mail */
                    messageID = pou.sendMail(toAddress, title, content, SDDataManager.getInstance().getRootDir()+"custom"+File.separator+"customtemplate"+File.separator + "poprintpreview.html", purchaseOrderId.toString(), uID, attachFiles, request, ccAddress);
                    request.setAttribute("actiontype","notifytoo");
                    
                }
                
                
            }
            catch (ServiceDeskException e)
            {
                String msg = "Exception while trying to send notification for "+module1+" ID : "+purchaseOrderId;
                logger.log(Level.SEVERE, msg, e);
                Hashtable ht = new Hashtable();
                ht.put("ER_OUTGOING_MAILSERVER_NAME","Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                // The table maps the known error codes to the texts that handleException can show
                // to the user for this ServiceDeskException.
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                
                if (module1.equals("Request"))
                {
                    sdUtil.populateErrorLog("Asset", msg+" "+e.getMessage(), "");//No I18N
                }
                else
                {
                    sdUtil.populateErrorLog(module1, msg+" "+e.getMessage(), "");//No I18N
                }
            }
            catch (Exception exp)
            {
                // Any other exception is only printed, so `messageID` stays null and the failure
                // branch below runs.
                exp.printStackTrace();
            }
             
            // Only a returned message id leads to the success path. When notification is not
            // enabled, no id is produced and the request ends with status "failed" and the
            // send-error message, even if the status change succeeded.
            if (messageID != null)
            {
                logger.log(Level.FINE, " userID " +userID);
                logger.log(Level.FINE, " module1 " +module1);
                logger.log(Level.FINE, " notifyTo1 " +notifyTo1);
                
                Long notificationID = null;
                try
                {
                    // The notification row is written only for a non-empty `userID`. The
                    // attachment names, sizes and both address lists are stored with it under the
                    // "PONotifications" module.
                    if (userID != null && !userID.equals(""))
                    {
                        notificationID = notificationFactory.populateNotificationTable(new Long(userID), sdUtil.getLoggedInUserID(request), title, content, notifyTo1, messageID, toAddress, ccAddress,  fileAttachments, attachSize, "PONotifications");
                    }
                }
                catch (ServiceDeskException sde)
                {
                    String msg = "Exception while trying to populate table Notification, for notification sent for "+module1+" ID : "+purchaseOrderId;
                    sde.printStackTrace();
                    logger.log(Level.SEVERE, msg);
                    sdUtil.populateErrorLog(module1, msg, "");//No I18N
                }
                logger.log(Level.FINE, " notificationID from PONotifyAction *************** " +notificationID);
                
              // The link between the notification and the purchase order is written only when the
              // notification row was created, and a failure there is logged under "PurchaseOrder".
              if(notificationID != null)
                {
                logger.log(Level.FINE, " PurchaseOrder ............. " );
                logger.log(Level.FINE, " notificationID from NotifyAction " +notificationID);
                logger.log(Level.FINE, " PurchaseOrder ............. " );
                try
                {
                    sdUtil.populateNotifyPO(notificationID, purchaseOrderId, false);
                }
                catch (ServiceDeskException sde)
                {
                    String msg = "Exception while trying to populate table Notify_PO, for notification sent for PurchaseOrder ID : "+purchaseOrderId;
                    logger.log(Level.SEVERE, msg);
                    sdUtil.populateErrorLog("PurchaseOrder", msg+" "+sde.getMessage(), "");//No I18N
                }
                    
                }
                // Status "success" is set once a mail was sent, whether or not the two table
                // writes above succeeded.
                request.setAttribute("status", "success");
                request.setAttribute("module", module1);
                try{
					// A failure to load the resource bundle is only logged; the status attribute
					// already set still reaches the view.
					ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.successNote"));
					}catch(Exception res)
					{
						logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
					}
            }
            else
            {
                request.setAttribute("status", "failed");
                try{
                	ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.send.errmsg"), true);
                }catch(Exception res)
				{
					logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
				}
            }
             
            
            // Clearing the id means a reused form bean does not carry this order's id into the
            // next display.
            f.setId(null);
            return mapping.findForward("success");
        }
        else
        {
        	// Without a submit the form is only displayed, using the attributes set at the top of
        	// the method.
        	return mapping.findForward("success");
        }
        
    }
}

/*
 * Handles a notification screen as a Struts action, in two passes. When the form's submit flag is
 * set, it sends the composed mail through the notification factory. It then records the
 * notification and links it to a request, contract or purchase order. Otherwise it reads the
 * module, mode, id and notifyTo request parameters and prefills the form's recipients, subject and
 * body for the next render. For purchase orders, the prefill pass also loads the order with its
 * items, lots, components and status. It renders that order to a PDF under the working directory's
 * Attachments/Notifications/<userID> folder and names the file as the form's attachment, so the
 * send pass mails it. The private helpers each read one or a few columns through DBUtilities or
 * the remote persistence layer.
 */
package com.adventnet.facilities.notification.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.form.NotifyForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

// ---------------------------------------------------------------------------------------------------------------------------
//
//  Class Name           		: FDNotifyAction
//
//  Purpose                    	: This class is used to perform all operations related to Notification.
//
//  Approach                   	: This class extends Action
//
// ---------------------------------------------------------------------------------------------------------------------------

public class FDNotifyAction extends Action {

    //Global Declarations
    private FDNotificationFactory notificationFactory = null;
    /**
     * Set once in the constructor and shared by every request this action instance handles. It is
     * used for error logging, for the logged-in user lookup, and for linking a stored notification
     * to its request, contract or purchase order.
     */
    private ServiceDeskUtil sdUtil = null;
    /**
     * Set in the constructor; execute uses it only to join the escalation users' addresses into
     * one recipient string for contract renewals.
     */
    private StringUtil strUtil = null;
    private StringUtil stringUtil = new StringUtil();

    /**
     * static variable for initializing Logger
     */
    private static Logger logger = Logger.getLogger(FDNotifyAction.class.getName());

//---------------------------------------------------------------------------------------------------------------------------

    // Constructor for FDNotifyAction

    public FDNotifyAction() throws Exception {
        // The factory and utility singletons are fetched once here so execute and the helpers
        // reuse them. Any exception raised while fetching them propagates as the declared
        // Exception, so the action object is not created.
        strUtil = new StringUtil();
        sdUtil = ServiceDeskUtil.getInstance();
        notificationFactory = FDNotificationFactory.getInstance();
    }

//---------------------------------------------------------------------------------------------------------------------------

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

        // The cast requires the mapping to bind a NotifyForm; any other form type fails here with
        // a ClassCastException before any work is done.
        NotifyForm f = (NotifyForm) form; //The Form of this class

        // The prefill pass chooses its branch from this parameter, while the send pass ignores it
        // and uses the module stored in the form during the prefill pass.
        String module = request.getParameter("notifyModule");
        System.out.println("Module----------" + module);

        // These request attributes are set on every call, before either branch runs, so the view
        // always receives the module name, the raw id as purchaseOrderID, and tobeAttached.
        request.setAttribute("modulename", module);
        HttpSession session = request.getSession();
        String mode = request.getParameter("mode");
        String id = request.getParameter("id");
        request.setAttribute("purchaseOrderID", id);
        request.setAttribute("tobeAttached", "true");

        // Recipient kind chosen on the screen, such as Owner, Vendor, Users, REQREPLY, REQFORWARD,
        // REQCP, REQTECH or REQTECHMODEM; the prefill branches compare it with exact,
        // case-sensitive equals.
        String notifyTo = request.getParameter("notifyTo");
        boolean isPurchaseOrder = false;

        System.out.println("Insied-----------------000000000000000000000000--------------");


        // Id of the originating request when notifying about a child request. When it is absent or
        // empty, the prefill pass falls back to the id parameter as the origin.
        String orgReqIDStr = request.getParameter("orgReqIDStr");
        logger.log(Level.FINE, "Orig req id as parameter : {0}", orgReqIDStr);
        // A non-null submit value marks the send pass; without it the action only prepares the
        // form for display.
        if ((f).getSubmit() != null) { //check whether sendbutton is clicked.

            // The flag is cleared before sending, so a later render of this same form instance is
            // not taken for another send.
            f.setSubmit(null);

            // Parsed outside any try block, so a null or non-numeric form id raises
            // NumberFormatException straight out of execute.
            Long longID = new Long(f.getId());
            String orgReqIDStr1 = f.getOrgReqIDStr();
            String toAddress = f.getTo();
            String ccAddress = f.getCcAddress();
            String userID = f.getUserID();
            String title = f.getSubject();
            String content = f.getDesc();
            String module1 = f.getModule();
            String notifyTo1 = f.getNotifyTo();
            String contentType = f.getContentType();

            String fileAttachments = f.getAttachments();
            String attachSize = f.getAttSize();

            String[] attachFiles = null;
            try {
                // The origin id is exposed to the view as woID whenever the form carries one; the
                // linking step later sets the same attribute again.
                if (orgReqIDStr1 != null && !orgReqIDStr1.equals("")) {
                    request.setAttribute("woID", new Long(orgReqIDStr1));
                }
                // Turns the form's attachment string into file paths. If this throws, attachFiles
                // stays null and the code still goes on to send the mail without attachments.
                attachFiles = FDNotificationFactory.getInstance().getAttachmentArray(request, fileAttachments);
                logger.log(Level.FINE, "file attachments are : "
                           + Arrays.asList(attachFiles));
            }
            catch (Exception e) {
                String msg = "Exception while trying to send notification for " + module1 + " ID : " + longID;
                logger.log(Level.SEVERE, msg, e);
                Hashtable ht = new Hashtable();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                // This marks the request failed, but execution continues; if the mail is still
                // sent afterwards, the success branch overwrites status with success.
                request.setAttribute("status", "failed");
                // Failures for the Request module are written to the error log under the Asset
                // module name; every other module logs under its own name. This pattern repeats in
                // the catches below.
                if (module1.equals("Request")) {
                    sdUtil.populateErrorLog("Asset", msg + " " + e.getMessage(), "");
                }
                else {
                    sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
                }
            }
            logger.log(Level.FINE, " fileAttachments --- {0}", fileAttachments);
            logger.log(Level.FINE, " content {0}", content);

            String messageID = null;

            try {
                // The returned message id is the only success signal: a non-null value leads to
                // storing and linking the notification, and a null value leads to the failure
                // message.
                messageID = notificationFactory.sendMailNotification(toAddress, title, content, ccAddress, contentType, attachFiles); //sends email and returns the message-ID
            }
            catch (
                    ServiceDeskException e) {
                String msg = "Exception while trying to send notification for " + module1 + " ID : " + longID;
                logger.log(Level.SEVERE, msg, e);
                Hashtable ht = new Hashtable();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", "Outgoing mail server name is not configured properly. It could be null or empty.");
                ht.put("ER_GETTING_FROM_ADDRESS", "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.");
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", "Wrongly formatted e-mail address. Check for correct format.");
                ht.put("Default_Message", "Problem while sending E-mail.");
                // The error code from the exception is handed over together with the
                // code-to-message table built above, so the utility can pick the text for the
                // failure shown to the user.
                sdUtil.handleException(e.getErrorCode(), request, ht);
                request.setAttribute("status", "failed");
                if (module1.equals("Request")) {
                    sdUtil.populateErrorLog("Asset", msg + " " + e.getMessage(), "");
                }
                else {
                    sdUtil.populateErrorLog(module1, msg + " " + e.getMessage(), "");
                }
            }

            if (messageID != null) {
                // if message is sent successfully

                logger.log(Level.FINE, " userID " + userID);
                logger.log(Level.FINE, " module1 " + module1);
                logger.log(Level.FINE, " notifyTo1 " + notifyTo1);

                Long notificationID = null;
                try {
                    // Request notifications are stored with a null first argument. Other modules
                    // store only when the form has a user id; otherwise notificationID stays null
                    // and no linking step runs.
                    if (module1 != null && "Request".equals(module1)) {
                        // The second argument is the logged-in user taken from the request, stored
                        // as the sender alongside subject, body, recipients, message id and
                        // attachment details.
                        notificationID = notificationFactory.populateNotificationTable(null, sdUtil.getLoggedInUserID(request), title, content, notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize); //inserts into Notification table
                    }
                    else {
                        if (userID != null && !userID.equals("")) {
                            notificationID = notificationFactory.populateNotificationTable(new Long(userID), sdUtil.getLoggedInUserID(request), title, content, notifyTo1, messageID, toAddress, ccAddress, fileAttachments, attachSize); //inserts into Notification table
                        }
                    }
                }
                catch (
                        ServiceDeskException sde) {
                    String msg = "Exception while trying to populate table Notification, for notification sent for " + module1 + " ID : " + longID;
                    sde.printStackTrace();
                    logger.log(Level.SEVERE, msg);
                    if (module1.equals("Request")) {
                        sdUtil.populateErrorLog("Asset", msg, "");
                    }
                    else {
                        sdUtil.populateErrorLog(module1, msg, "");
                    }

                }
                logger.log(Level.FINE, " notificationID from NotifyAction *************** " + notificationID);

                // Linking is skipped whenever the store step failed or was skipped, but the status
                // is still reported as success, because the mail itself went out.
                if (notificationID != null) {
                    if (module1.equals("Request")) {
                        try {
                            // When the form carries an origin id, the notification is linked to
                            // that parent request instead of the form id. The form's origin id is
                            // then cleared so a later send does not reuse it.
                            if (orgReqIDStr1 != null && !orgReqIDStr1.equals("")) {
                                request.setAttribute("woID", new Long(orgReqIDStr1));
                                f.setOrgReqIDStr(null);
                                sdUtil.populateNotifyWO(notificationID, new Long(orgReqIDStr1), notifyTo1, false);
                            }
                            else {
                                sdUtil.populateNotifyWO(notificationID, longID, notifyTo1, false);
                            }

                        }
                        catch (Exception sde) {
                            String msg = "DataAccessException while trying to populate table Notify_WorkOrder, for notification sent for Request ID : " + longID;
                            sde.printStackTrace();
                            logger.log(Level.SEVERE, msg);
                            sdUtil.populateErrorLog("Helpdesk", msg + " " + sde.getMessage(), "");
                        }

                        // A reply to the requester stamps the request's first response time
                        // through updateWOResponseTime, using the form id rather than the origin
                        // id. A failure there is only logged.
                        if (notifyTo1.equals("REQREPLY")) {
                            try {
                                this.updateWOResponseTime(longID);
                            }
                            catch (Exception e) {
                                String msg = "Exception while trying to update response time, after sending response to the Requester for the Request ID : " + longID;
                                logger.log(Level.SEVERE, msg);
                                sdUtil.populateErrorLog("Helpdesk", msg + " " + e.getMessage(), "");
                            }
                        }

                    }
                    else if (module1.equals("Contract")) {
                        logger.log(Level.FINE, " Contract ............. ");
                        try {
                            // Links the stored notification to the contract whose id came from the
                            // form; a failure is logged under the Contract module and does not
                            // change the reported status.
                            sdUtil.populateNotifyMC(notificationID, longID, false);
                        }
                        catch (
                                ServiceDeskException sde) {
                            String msg = "Exception while trying to populate table Notify_Contract, for notification sent for Contract ID : " + longID;
                            logger.log(Level.SEVERE, msg);
                            sdUtil.populateErrorLog("Contract", msg + " " + sde.getMessage(), "");

                        }
                    }
                    else if (module1.equals("2Order")) {
                        logger.log(Level.FINE, " PurchaseOrder ............. ");
                        logger.log(Level.FINE, " notificationID from NotifyAction " + notificationID);
                        logger.log(Level.FINE, " PurchaseOrder ............. ");
                        try {
                            // For module value 2Order the notification is linked to the purchase
                            // order with the form id; failures are logged under PurchaseOrder.
                            sdUtil.populateNotifyPO(notificationID, longID, false);
                        }
                        catch (
                                ServiceDeskException sde) {
                            String msg = "Exception while trying to populate table Notify_PO, for notification sent for PurchaseOrder ID : " + longID;
                            logger.log(Level.SEVERE, msg);
                            sdUtil.populateErrorLog("PurchaseOrder", msg + " " + sde.getMessage(), "");

                        }
                    }
                }
                // The module is echoed to the view so the result page can tell which screen the
                // notification came from.
                request.setAttribute("status", "success");
                request.setAttribute("module", module1);
                try {
                    // The success text comes from the request's resource bundle; if the bundle or
                    // key cannot be read, the error is only logged and the forward still happens.
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.successNote"));
                }
                catch (Exception res) {
                    logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
                }

            }
            else {
                // if message sending is failed
                request.setAttribute("status", "failed");
                try {
                    // The third argument is passed as true; the failure text comes from the
                    // resource bundle in the same way as the success text.
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.mail.send.errmsg"), true);
                }
                catch (Exception res) {
                    logger.log(Level.SEVERE, "Exception getting ResourcesUtil", res);
                }
            }

            // The form id is cleared after both success and failure, so the next prefill pass
            // starts without a leftover target id.
            f.setId(null);

            return (mapping.findForward("success"));
        }
        else {
            // proceed only when id, module, mode and notifyTo are all present
            if (module == null || mode == null || id == null || notifyTo == null) {
                return (mapping.findForward("success"));
            }
            else {
                System.out.println("Insied-------------------------------" + module + "0-------" + mode + "00-------" + notifyTo + "-00---" + id);
                // Unlike the other parameters, id must be numeric, or NumberFormatException leaves
                // execute here.
                Long longID = new Long(id);
                String content = null;
                Long userID = null;
                String toAddress = null;
                String ccAddress = null;
                // Default subject, which the module branches may replace; for example module
                // Contract with id 42 gives "Notification for Contract id 42".
                String title = "Notification for " + module + " id " + longID.toString();
                System.out.println("Attached value kimu " + title);
                Long origId = null;
                // origId falls back to the id itself, so the form always carries an origin and the
                // send pass can link either to the parent or to the record itself.
                if (orgReqIDStr != null && !orgReqIDStr.equals("")) {
                    origId = new Long(orgReqIDStr);
                }
                else {
                    origId = longID;
                }
                try {
                    // Generic body text for the module, mode and id. On failure content stays null
                    // and the error is logged; several branches below replace or clear it anyway.
                    content = notificationFactory.getContent(module, mode, longID);
                    System.out.println("CONTENT **************-------" + content);
                }
                catch (
                        ServiceDeskException e) {
                    String msg = "Exception while trying to get notification content for " + module + " ID : " + longID;
                    logger.log(Level.SEVERE, msg, e);
                    if (module.equals("Request")) {
                        sdUtil.populateErrorLog("Asset", msg + " " + e.getMessage(), "");
                    }
                    else {
                        sdUtil.populateErrorLog(module, msg + " " + e.getMessage(), "");
                    }

                }
                catch (Exception e) {
                    String msg = "Exception while trying to get notification content for " + module + " ID : " + longID;
                    logger.log(Level.SEVERE, msg, e);
                    if (module.equals("Request")) {
                        sdUtil.populateErrorLog("Asset", msg + " " + e.getMessage(), "");
                    }
                    else {
                        sdUtil.populateErrorLog(module, msg + " " + e.getMessage(), "");
                    }

                }
                // For General the id itself is treated as the user to notify: the subject is
                // blanked and the recipient address is looked up from that id and the mode.
                if (module.equals("General")) {
                    System.out.println("MODE--------------" + module);
                    title = null;
                    try {
                        toAddress = notificationFactory.getNotifyToAddress(longID, mode);
                        userID = longID;
                        f.setAttachments(null);
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, " Exception while trying to get userID to notify.");
                    }
                }
                else if (module.equals("Contract")) {
                    System.out.println("MODE--------------" + module);
                    if (notifyTo.equals("Owner")) {
                        try {
                            // getFromContract returns the CREATEDBY user for Owner, and that
                            // user's address for the chosen mode becomes the recipient.
                            userID = getFromContract(longID, notifyTo);
                            toAddress = notificationFactory.getNotifyToAddress(userID, mode);
                        }
                        catch (DataAccessException dae) {
                            logger.log(Level.SEVERE, " DataAccessException while trying to get contract ownerID to notify.");
                        }
                        catch (Exception e) {
                            logger.log(Level.SEVERE, " Exception while trying to get contract ownerID to notify.");
                        }
                    }
                    else if (notifyTo.equals("Users")) {
                        title = "Notification for Contract Renewal";
                        // The newID parameter is parsed outside any try block, so it must be
                        // present and numeric for a renewal; otherwise NumberFormatException
                        // leaves execute.
                        String newid = request.getParameter("newID");
                        Long newID = new Long(newid);
                        String content1 = null;
                        try {

                            content1 = notificationFactory.getContent(module, mode, newID);
                            // Builds the renewal body from both contracts. For example, id 5
                            // renewed as 9 gives "Contract ID 5 renewed and the new Contract ID is
                            // 9", then the new details, then the old details fetched earlier.
                            content = "Contract ID " + id + " renewed and the new Contract ID is " + newid + "\n\n\nNew Contract Details : \n" + content1 + "\n\n\nOld Contract Details : \n" + content;

                        }
                        catch (
                                ServiceDeskException e) {
                            String msg = "Exception while trying to get notification content for " + module + " ID : " + longID;
                            logger.log(Level.SEVERE, msg, e);
                        }

                        try {
                            // The renewal goes to the users reached through the contract's
                            // ESCALATETOID, looked up for the E-Mail channel; their addresses are
                            // the values of the returned table.
                            Long escalateToID = (Long) DBUtilities.getInstance().getResultObject("MaintenanceContract", new Criteria(new Column("MaintenanceContract", "CONTRACTID"), longID, QueryConstants.EQUAL), "ESCALATETOID");
                            Hashtable notifyUsers = notificationFactory.getUsersToNofity(escalateToID, "E-Mail");
                            if (notifyUsers.size() > 0) {
                                // The address is filled only when at least one user is found; with
                                // an empty table the recipient stays null and the user must type
                                // one.
                                toAddress = strUtil.makeString(ServiceDeskUtil.getValuesVector(notifyUsers));
                            }
                        }
                        catch (
                                Exception e) {
                            String msg = "Exception while trying to get notify to user list for " + module + " ID : " + longID;
                            logger.log(Level.SEVERE, msg, e);
                        }

                    }
                    else if (notifyTo.equals("Vendor")) {
                        try {
                            Long orgID = getFromContract(longID, notifyTo);
                            toAddress = getOrganizationMailId(orgID);
                        }
                        catch (DataAccessException dae) {
                            logger.log(Level.SEVERE, " DataAccessException while trying to get vendor contact to notify.");
                        }
                        catch (Exception e) {
                            logger.log(Level.SEVERE, " Exception while trying to get vendor contact to notify.");
                        }
                    }
                    // Attachments are cleared for every Contract case, so a file left over from an
                    // earlier purchase order prefill is not sent with a contract mail.
                    f.setAttachments(null);
                }
                else if (module.equals("PurchaseOrder")) {
                    System.out.println("MODE--------------" + module);
                    // Purchase order mails carry no generated body; the order is sent as a PDF
                    // attachment instead, and isPurchaseOrder tells the view about this case.
                    content = null;
                    request.setAttribute("isPurchaseOrder", "true");
                    isPurchaseOrder = true;
                    if (notifyTo.equals("Owner")) {
                        try {
                            // For Owner, getFromPO returns the order's REQUESTERID, whose address
                            // for the chosen mode becomes the recipient.
                            userID = getFromPO(longID, notifyTo);
                            toAddress = notificationFactory.getNotifyToAddress(userID, mode);
                            // One joined query loads the order with its items, lots, components
                            // and status; the same DataObject feeds both the subject and the PDF.
                            DataObject setpodetails = this.setPODetails(id, request, session);
                            Row podetails3 = setpodetails.getFirstRow("PurchaseOrder");
                            String PcustId1234 = (String) podetails3.get("POCUSTOMID");
                            // The subject uses the order's custom id; for example POCUSTOMID PO-7
                            // gives "Notification for PurchaseOrder # PO-7".
                            title = "Notification for PurchaseOrder # " + PcustId1234;
                            logger.log(Level.INFO, "Starting");
                            // The PDF is written before any attachment attribute is set, so if
                            // generation throws, the catch below is reached and the form gets no
                            // attachment name.
                            generatePO(id, setpodetails, request, session);
                            logger.log(Level.INFO, "po generated");
                            request.setAttribute("attachcheck", "checktrue");
                            String filSep = System.getProperty("file.separator");
                            // The session must hold the logged-in user id as a Long; the value
                            // names the per-user folder the PDF is written to.
                            String userID1 = (((Long) request.getSession().getAttribute("userID")).toString());

                            String path = "bin" + filSep + "Attachments" + filSep + "Notifications" + filSep + userID1 + filSep;
                            String userdir = System.getProperty("user.dir");
                            // Rebuilds the same file name that generatePO writes, PO_<custom
                            // id>.pdf, so the attachment name matches the file on disk; with
                            // custom id PO-7 it is PO_PO-7.pdf.
                            String ponametopass = "PO_" + PcustId1234 + ".pdf";
                            String ffile = userdir + filSep + ponametopass;
                            logger.log(Level.FINE, "ffileeeeeeeeeeeeee " + ffile + " pathhhhhhhhh " + path);
                            request.setAttribute("path", path);
                            request.setAttribute("userId", userID1);
                            request.setAttribute("ffile", ponametopass);
                            // Setting the attachment on the form is what makes the send pass
                            // include the generated PDF in the mail.
                            f.setAttachments(ponametopass);
                            f.setPoPDFName(ponametopass);

                            logger.log(Level.FINE, "ffileeeeeeeeeeeeee done " + ffile);

                        }
                        catch (DataAccessException dae) {
                            String msg = "DataAccessException while trying to get purchase order creatorID to notify.";
                            logger.log(Level.SEVERE, msg, dae);
                            logger.log(Level.SEVERE, " DataAccessException while trying to get purchase order creatorID to notify.");
                        }
                        catch (Exception e) {
                            String msg = " Exception while trying to get purchase order creatorID to notify.";
                            logger.log(Level.SEVERE, msg, e);
                            logger.log(Level.SEVERE, " Exception while trying to get purchase order creatorID to notify.");
                        }
                    }
                    else if (notifyTo.equals("Vendor")) {
                        try {

                            // For Vendor the order's VENDORID is treated as an organisation, and
                            // that organisation's EMAILID becomes the recipient; the PDF steps
                            // then repeat as in the Owner case.
                            Long orgID = getFromPO(longID, notifyTo);
                            toAddress = getOrganizationMailId(orgID);
                            DataObject setpodetails = this.setPODetails(id, request, session);

                            Row podetails3 = setpodetails.getFirstRow("PurchaseOrder");
                            String PcustId1234 = (String) podetails3.get("POCUSTOMID");
                            title = "Notification for PurchaseOrder # " + PcustId1234;
                            logger.log(Level.INFO, "Starting");
                            generatePO(id, setpodetails, request, session);
                            logger.log(Level.INFO, "po generated");
                            request.setAttribute("attachcheck", "checktrue");
                            String filSep = System.getProperty("file.separator");
                            String userID1 = (((Long) request.getSession().getAttribute("userID")).toString());

                            String path = "Attachments" + filSep + "Notifications" + filSep + userID1 + filSep;
                            String userdir = System.getProperty("user.dir");
                            String ponametopass = "PO_" + PcustId1234 + ".pdf";
                            String ffile = userdir + filSep + ponametopass;
                            logger.log(Level.FINE, "ffileeeeeeeeeeeeee " + ffile + " pathhhhhhhhh " + path);
                            request.setAttribute("path", path);

                            // The Vendor case also exposes the file name as ffile1, which
                            // generatePO has already set to the same value.
                            request.setAttribute("ffile1", ponametopass);

                            request.setAttribute("userId", userID1);
                            request.setAttribute("ffile", ponametopass);
                            f.setAttachments(ponametopass);
                            f.setPoPDFName(ponametopass);

                            logger.log(Level.FINE, "ffileeeeeeeeeeeeee done " + ffile);
                        }
                        catch (DataAccessException dae) {
                            logger.log(Level.SEVERE, " DataAccessException while trying to get vendor contact to notify.");
                        }
                        catch (Exception e) {
                            logger.log(Level.SEVERE, " Exception while trying to get vendor contact to notify.");
                        }
                    }
                    try {
                        // The informational note is added for every purchase order prefill,
                        // whichever notifyTo was chosen and whether or not the lookups succeeded.
                        ServiceDeskUtil.addInfoMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.purchase.notify.email.infomessage"));
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, "Exception getting ResourcesUtil ", ex);
                    }
                }
                else if (module.equals("Request")) {
                    System.out.println("MODE--------------" + module);
                    try {
                        // The current request's data is loaded first; parentDO starts as this same
                        // object and is replaced only when the origin differs, so the subject
                        // templates can read parent fields.
                        SelectQuery sql = FDNotificationFactory.getInstance().getSelectQuery("Request", longID);
                        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                        DataObject parentDO = dObject;
                        if (longID != origId) // if execution goes to this if block then it means that a child workorder is created
                        {
                            sql = FDNotificationFactory.getInstance().getSelectQuery("Request", origId);
                            parentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                        }
                        // the parentDO data object contains the details of the parent workorder
                        // the dObject contains the details of the current workorder
                        title = getTheRequestTitle(longID);
                        // Every branch fills the subject template from the parent's data and the
                        // body template from the current request's data. REQFORWARD uses the
                        // forward template and also exposes the request's attachments to the view
                        // as attDetails.
                        if (notifyTo != null && notifyTo.equals("REQFORWARD")) {
                            title = FDNotificationStringParser.getInstance().getSubjectConfiguration("RequestForward_E-Mail");
                            title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                            content = FDNotificationStringParser.getInstance().getContentConfiguration("RequestForward_E-Mail");
                            content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", new Long(id));
                            request.setAttribute("attDetails", attDetails);
                        }
                        else if (notifyTo != null && notifyTo.equals("REQCP")) {

                            // REQCP chooses the SMS templates only when mode is exactly SMS; any
                            // other mode, null included, gets the e-mail templates.
                            if (mode != null && "SMS".equals(mode)) {
                                title = FDNotificationStringParser.getInstance().getSubjectConfiguration("Technician_SMS");
                                title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                                content = FDNotificationStringParser.getInstance().getContentConfiguration("Technician_SMS");
                                content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            }
                            else /* default email */ {
                                title = FDNotificationStringParser.getInstance().getSubjectConfiguration("ReqTechNotify_E-Mail");
                                title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                                content = FDNotificationStringParser.getInstance().getContentConfiguration("ReqTechNotify_E-Mail");
                                content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            }
                        }
                        else if (notifyTo != null && notifyTo.equals("REQTECHMODEM")) {

                            // For REQTECHMODEM the modem templates apply only when mode is
                            // SMSModem; in any other mode the subject stays the request's own
                            // title and the body stays the generic content read earlier.
                            if (mode != null && "SMSModem".equals(mode))
                            {
                                title = FDNotificationStringParser.getInstance().getSubjectConfiguration("Technician_SMSModem");
                                title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                                content = FDNotificationStringParser.getInstance().getContentConfiguration("Technician_SMSModem");
                                content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            }

                            // queue the message in SMS_OUT for the modem
                            DataObject smsDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                            userID = getUserIDFromWO(longID, notifyTo);
                            String mobileNumber = getUserMobileNumber(userID);

                            // The message is queued as one SMS_OUT row holding the mobile number
                            // and the body text.
                            Row smsRow = new Row("SMS_OUT");
                            smsRow.set("RECIPIENT", mobileNumber);
                            smsRow.set("TEXT", content);

                            smsDO.addRow(smsRow);
                            System.out.println("Dataobject is ---B4-------" + smsDO);
                            System.out.println("Row is ----------" + smsRow);
                            // The queued row is added inside a user transaction that is committed
                            // right after, so the row is stored before the form is prepared.
                            ResourcesUtil.getInstance().getUserTransaction().begin();
                            ResourcesUtil.getInstance().getPersistenceRemote().add(smsDO);
                            ResourcesUtil.getInstance().getUserTransaction().commit();
                            System.out.println("Dataobject is ---After-------" + smsDO);
                        }
                        else if (notifyTo != null && notifyTo.equals("REQTECH")) {

                            // REQTECH follows the same SMS-or-e-mail choice as REQCP, with the
                            // same templates.
                            if (mode != null && "SMS".equals(mode))
                            {
                                title = FDNotificationStringParser.getInstance().getSubjectConfiguration("Technician_SMS");
                                title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                                content = FDNotificationStringParser.getInstance().getContentConfiguration("Technician_SMS");
                                content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            }
                            else {
                                title = FDNotificationStringParser.getInstance().getSubjectConfiguration("ReqTechNotify_E-Mail");
                                title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                                content = FDNotificationStringParser.getInstance().getContentConfiguration("ReqTechNotify_E-Mail");
                                content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                            }
                        }
                        else {
                            // Any other notifyTo, including REQREPLY and Requestor, gets the reply
                            // templates.
                            title = FDNotificationStringParser.getInstance().getSubjectConfiguration("RequestReply_E-Mail");
                            title = FDNotificationStringParser.getInstance().getNotificationString(parentDO, title);
                            content = FDNotificationStringParser.getInstance().getContentConfiguration("RequestReply_E-Mail");
                            content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                        }
                        // getUserIDFromWO resolves the requester, the technician owner or the
                        // craft person, depending on notifyTo; for any other value it returns
                        // null.
                        userID = getUserIDFromWO(longID, notifyTo);
                        // Craft persons have their own address lookup; everyone else goes through
                        // the general one with the chosen mode.
                        if (notifyTo.equals("REQCP")) {
                            toAddress = FDNotificationFactory.getInstance().getCraftPersonNotifyToAddress(userID, mode);
                        }
                        else {
                            toAddress = notificationFactory.getNotifyToAddress(userID, mode);
                        }
                        // The cc list holds the request's recorded recipients, except the incoming
                        // mail alias.
                        ccAddress = getCCAddress(longID);
                        if (toAddress != null && toAddress.equals("")) {

                        }
                    }
                    catch (DataAccessException dae) {
                        // A failure anywhere in the Request branch is only logged; the form still
                        // gets whatever subject, body and addresses were set before the failure.
                        logger.log(Level.SEVERE, " DataAccessException while trying to get userID to notify.");
                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, " Exception while trying to get userID to notify.");
                    }

                }


                System.out.println("MODE--------------" + module);

                // set parameters to notifyForm
                f.setOrgReqIDStr(origId.toString());
                // The origin id stored just above and this id are what the send pass reads back to
                // decide which record to link.
                f.setId(longID.toString());
                // A forwarded request starts with empty To and Cc, so the user must enter the
                // recipients.
                if (notifyTo != null && notifyTo.equals("REQFORWARD")) {
                    ccAddress = null;
                    toAddress = null;
                }

                f.setCcAddress(ccAddress);
                f.setTo(toAddress);
                // The user id is written only when one was found; otherwise the form's user id is
                // left unchanged, and for non-Request modules the send pass then stores no
                // notification.
                if (userID != null) {
                    f.setUserID(userID.toString());
                }

                // Subject, body, notifyTo and module are copied to the form. The send pass reads
                // them back from the form, not from request parameters.
                f.setSubject(title);

                f.setDesc(content);

                f.setNotifyTo(notifyTo);
                f.setModule(module);


                logger.log(Level.FINE, "isPurchaseOrderrrrrrrrrrrrr " + isPurchaseOrder);
                // set Attachment related form parameters to "null"
                f.setAttSize(null);
                // Size, attachment and path fields are reset on every prefill; the attachment list
                // itself is handled only by the module branches above.
                f.setAttach(null);
                f.setAttPath(null);


                request.getParameter("attached");
                // The view uses the toNotify attribute to show the compose form rather than a send
                // result.
                request.setAttribute("toNotify", "toNotify");


                return (mapping.findForward("success"));
            }
        }
    }

//---------------------------------------------------------------------------------------------------------------------------

    private Long getFromContract(Long cID, String notifyTo) throws Exception {
        // Reads one column of the contract row for the given id: CREATEDBY for Owner and
        // MAINTENANCEVENDOR for Vendor. Any other notifyTo returns null without a query.
        Long id = null;
        if (notifyTo.equals("Owner")) {
            id = (Long) DBUtilities.getInstance().getResultObject("MaintenanceContract", new Criteria(new Column("MaintenanceContract", "CONTRACTID"), cID, QueryConstants.EQUAL), "CREATEDBY");
        }
        else if (notifyTo.equals("Vendor")) {
            id = (Long) DBUtilities.getInstance().getResultObject("MaintenanceContract", new Criteria(new Column("MaintenanceContract", "CONTRACTID"), cID, QueryConstants.EQUAL), "MAINTENANCEVENDOR");
        }

        return id;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private Long getFromPO(Long poID, String notifyTo) throws Exception {
        // Reads REQUESTERID for Owner or VENDORID for Vendor from the purchase order row with this
        // id; any other notifyTo returns null.
        Long id = null;
        if (notifyTo.equals("Owner")) {
            id = (Long) DBUtilities.getInstance().getResultObject("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, QueryConstants.EQUAL), "REQUESTERID");
        }
        else if (notifyTo.equals("Vendor")) {
            id = (Long) DBUtilities.getInstance().getResultObject("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, QueryConstants.EQUAL), "VENDORID");
        }

        return id;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String getOrganizationMailId(Long orgID) throws Exception {
        // The organisation's details come back as a table, and the mail address is its EMAILID
        // entry; the result is null when that entry is missing.
        logger.log(Level.FINE, " getOrganizationMailId ");
        String mailId = null;
        Hashtable hash = sdUtil.getOrganizationDetails(orgID);
        logger.log(Level.FINE, " hash " + hash);
        mailId = (String) hash.get("EMAILID");
        logger.log(Level.FINE, " mailId " + mailId);
        return mailId;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String getIncomingMailAlias() throws Exception {
        // A null criteria reads all rows of both mail server tables. The first alias row's EMAILID
        // is returned; null is returned when nothing is configured or no alias table is present.
        Criteria c = null;
        List incomingTables = new ArrayList();
        incomingTables.add("IncomingMailServer");
        incomingTables.add("IncomingMailAliases");
        DataObject incoming = ResourcesUtil.getInstance().getPersistenceRemote().get(incomingTables, c);
        logger.log(Level.FINE, "incoming DO : {0}", incoming);
        if (incoming.isEmpty()) {
            logger.log(Level.FINE, "incoming DO is empty, hence returning null");
            return null;
        }
        if (incoming.containsTable("IncomingMailAliases")) {
            String incomingEmailID = (String) incoming.getFirstValue("IncomingMailAliases", "EMAILID");
            logger.log(Level.FINE, "incoming email id : {0}", incomingEmailID);
            return incomingEmailID;
        }
        return null;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String generatePO(String poID, DataObject poDetails, HttpServletRequest request, HttpSession session) throws Exception {
        // Renders the order to an A4 PDF as a series of tables: header, logo and organisation,
        // order and vendor details, addresses, items, totals, then remarks and terms. Callers
        // ignore the returned value, which is always null; they rely on the file and the request
        // attributes set here.
        logger.log(Level.FINE, "podetails data objecttttttttttttttttt " + poDetails);
        Row podetails1 = poDetails.getFirstRow("PurchaseOrder");
        Row podetails2 = poDetails.getFirstRow("POStatus");

        String userID1 = (((Long) request.getSession().getAttribute("userID")).toString());
        String filSep = System.getProperty("file.separator");
        // A4 page with 36-point margins on every side.
        Document document = new Document(PageSize.A4, 36, 36, 36, 36);

        try {
            Date now = new Date();
            now.getTime();
            String PcustId123 = (String) podetails1.get("POCUSTOMID");
            String dir1 = System.getProperty("user.dir");

            // The per-user folder under the working directory is created on first use, so the file
            // stream below can be opened.
            if (!new File(dir1 + filSep + "Attachments" + filSep + "Notifications" + filSep + userID1).isDirectory()) {
                new File(dir1 + filSep + "Attachments" + filSep + "Notifications" + filSep + userID1).mkdirs();
            }


            // The writer must be bound to the document before open(); the file name is PO_<custom
            // id>.pdf in the per-user folder, the same name execute rebuilds.
            PdfWriter.getInstance(document, new FileOutputStream(dir1 + filSep + "Attachments" + filSep + "Notifications" + filSep + userID1 + filSep + "PO_" + PcustId123 + ".pdf"));
            String fileName2 = ("PO_" + PcustId123 + ".pdf").toString();

            String pathName2 = (dir1 + filSep + "Attachments" + filSep + "Notifications" + filSep + userID1 + filSep).toString();

            document.open();

            // The file name and folder path are exposed as ffile1 and path1 for the view.
            request.setAttribute("ffile1", fileName2);
            request.setAttribute("path1", pathName2);
            String file = request.getRealPath("");
            logger.log(Level.FINE, "file path kimu1 " + file);
            // The logo is read from custom/customimages/CompanyLogo.gif one level above the
            // working directory; when it is missing, a blank cell takes its place.
            String icon = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom";


            icon = icon + File.separator + "customimages" + File.separator + "CompanyLogo.gif";
            System.getProperty("user.dir");

            logger.log(Level.FINE, icon);
            Boolean check13 = new File(icon).isFile();
            if (check13 == false) {
                logger.log(Level.INFO, "NO IMAGE PRESENT");
            }

            // Relative widths 0.2:0.3:0.25:0.25 for the four-column main table holding the details
            // and addresses.
            float[] widths1 = {0.2f, 0.3f, 0.25f, 0.25f};

            new PdfPCell(new Paragraph(""));


            Font font8 = FontFactory.getFont("Helvetica", 8);
            Font font8Bold = FontFactory.getFont("Helvetica", 8, Font.BOLD);
            Font font10 = FontFactory.getFont("Helvetica", 10);
            Font font6 = FontFactory.getFont("Helvetica", 6);
            FontFactory.getFont("Helvetica", 25);
            // The size-1 font keeps the grey separator rows thin, since those cells carry no text.
            Font font0 = FontFactory.getFont("Helvetica", 1);
            FontFactory.getFont("Helvetica", 14);

            String PcustId = (String) podetails1.get("POCUSTOMID");

            // Header row split 60:40, with a blank left cell and the order number on the right.
            float[] widths2 = {0.6f, 0.4f};
            PdfPTable table7 = new PdfPTable(widths2);
            // Several header cells copy this empty rectangle's non-position settings through
            // cloneNonPositionParameters.
            Rectangle border = new Rectangle(0, 0);


            PdfPCell cell27121 = new PdfPCell(new Phrase("", font8));
            cell27121.cloneNonPositionParameters(border);
            table7.addCell(cell27121);


            PdfPCell cell61 = new PdfPCell(new Phrase("PURCHASE ORDER # : " + PcustId, font8Bold));
            cell61.setBorderColor(new Color(255, 255, 255));
            cell61.setBackgroundColor(new Color(212, 225, 213));
            cell61.cloneNonPositionParameters(border);
            table7.addCell(cell61);

            document.add(table7);


            // Logo and organisation row split 25:75.
            float[] widths6 = {.25f, .75f};
            PdfPTable table9 = new PdfPTable(widths6);
            PdfPCell cell6t;
            if (check13 == false) {
                logger.log(Level.FINE, "NO IMAGE PRESENT");

                PdfPCell cell6t1 = new PdfPCell(new Phrase("", font8));
                cell6t1.setBorderColor(new Color(255, 255, 255));

                cell6t1.setBackgroundColor(new Color(212, 225, 213));
                cell6t1.cloneNonPositionParameters(border);
                table9.addCell(cell6t1);
            }
            else {

                // The logo is scaled to 60 by 60 points regardless of its source size.
                Image gif1 = Image.getInstance(icon);
                gif1.setAlignment(Image.LEFT);
                gif1.scaleAbsolute(60f, 60f);
                gif1.setBorderColor(new Color(255, 255, 255));

                PdfPCell cell6t1 = new PdfPCell(gif1);
                cell6t1.setBorderColor(new Color(255, 255, 255));
                table9.addCell(cell6t1);
            }


            // The owner shown is the first name of the user who requested the order, resolved from
            // the order id.
            String Owner12 = getUserName(poID);


            // The issuing organisation is the one ServiceDeskUtil reports as available; its
            // address parts are joined with commas on one line.
            Long userOrgID = ServiceDeskUtil.getInstance().getAvailableOrganization();
            Hashtable orgDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(userOrgID);
            String orgName1 = ((String) orgDetails.get("NAME")).toString();

            String orgAddress1 = this.getOrgAddress(orgDetails, ", ").toString();

            // A one-column nested table stacks the organisation name above its address inside the
            // right-hand cell.
            PdfPTable nested22 = new PdfPTable(1);

            PdfPCell cell5 = new PdfPCell(new Phrase(orgName1, font10));
            cell5.setBorderColor(new Color(255, 255, 255));
            nested22.addCell(cell5);

            cell6t = new PdfPCell(new Phrase(orgAddress1, font8));
            cell6t.setBorderColor(new Color(255, 255, 255));
            nested22.addCell(cell6t);

            PdfPCell orgCell = new PdfPCell(nested22);
            orgCell.setBorderColor(new Color(255, 255, 255));
            table9.addCell(orgCell);

            document.add(table9);
            PdfPTable table = new PdfPTable(widths1);


            // Grey separator spanning all four columns.
            PdfPCell cell271222264 = new PdfPCell(new Phrase("", font0));
            cell271222264.setBorderColor(new Color(0, 0, 0));
            cell271222264.setGrayFill(0.25f);
            cell271222264.setColspan(4);
            table.addCell(cell271222264);

            PdfPCell cell2525 = new PdfPCell(new Phrase(" ", font10));
            cell2525.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell2525);

            PdfPCell cell2625 = new PdfPCell(new Phrase(" ", font10));
            cell2625.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell2625);

            PdfPCell cell2725 = new PdfPCell(new Phrase(" ", font10));
            cell2725.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell2725);

            PdfPCell cell2825 = new PdfPCell(new Phrase(" ", font10));
            cell2825.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell2825);


            // Two headings of two columns each fill one row: order details on the left, vendor
            // details on the right.
            PdfPCell cell1 = new PdfPCell(new Phrase("Purchase Order Details", font8Bold));
            cell1.setColspan(2);
            cell1.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell1);


            PdfPCell cell2 = new PdfPCell(new Phrase("Vendor Details", font8Bold));
            cell2.setColspan(2);
            cell2.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell2);


//getting vendor details
            Long vendorID = (Long) podetails1.get("VENDORID");
            // The vendor is loaded as an organisation from the order's VENDORID.
            Hashtable vendorDetails = ServiceDeskUtil.getInstance().getOrganizationDetails(vendorID);
            String vname = (String) vendorDetails.get("NAME");
            StringUtil stringUtil = new StringUtil();

            // The address is built with <br> between parts and then converted to line breaks; for
            // example DOOR_NO 12 and STREET Main become "12<br>Main" and then "12", newline,
            // "Main".
            String venadd1 = this.getOrgAddress(vendorDetails, "<br>");
            venadd1 = stringUtil.replaceSomeString(venadd1, "<br>", "\n");
            String phone = (String) vendorDetails.get("LANDLINE");

            String fax1 = (String) vendorDetails.get("FAX");
            String cont1 = (String) vendorDetails.get("CONTACT_PERSON");

            // Label and value columns split 30:70 in both nested detail tables.
            float[] poDetailsWidth = {0.3f, 0.7f};

            PdfPTable poDetailsTable = new PdfPTable(poDetailsWidth);

            String pid = (String) podetails1.get("POCUSTOMID");
            PdfPCell cell41 = new PdfPCell(new Phrase("PO Number", font8));
            cell41.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell41);
            PdfPCell cell42 = new PdfPCell(new Phrase(": " + pid, font8));
            cell42.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell42);

            String pname = (String) podetails1.get("PONAME");
            PdfPCell cell45 = new PdfPCell(new Phrase("PO Name", font8));
            cell45.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell45);

            PdfPCell cell46 = new PdfPCell(new Phrase(": " + pname, font8));
            cell46.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell46);

            PdfPCell cell49 = new PdfPCell(new Phrase("Owner", font8));
            cell49.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell49);
            PdfPCell cell50 = new PdfPCell(new Phrase(": " + Owner12, font8));
            cell50.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell50);

            // The order date is stored as a long and printed in dd-MMM-yyyy form.
            String cdate1 = DateTime.longdateToString((Long) podetails1.get("DATEORDERED"), "dd-MMM-yyyy");

            PdfPCell cell53 = new PdfPCell(new Phrase("Created Date", font8));
            cell53.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell53);
            PdfPCell cell54 = new PdfPCell(new Phrase(": " + cdate1, font8));
            cell54.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell54);

            // The status label comes from the joined POStatus row and also decides below whether
            // the received-quantity column appears.
            String postat1 = (podetails2.get("STATUSNAME")).toString();
            PdfPCell cell57 = new PdfPCell(new Phrase("Status", font8));
            cell57.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell57);
            PdfPCell cell58 = new PdfPCell(new Phrase(": " + postat1, font8));
            cell58.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell58);


            // The required date is optional and is shown as "-" when it is not set.
            Long requiredDate = (Long) podetails1.get("DATEREQUIRED");

            String rdate1 = null;
            if (requiredDate != null) {
                rdate1 = DateTime.longdateToString(requiredDate, "dd-MMM-yyyy");
            }
            else {
                rdate1 = "-";
            }
            PdfPCell cell5711 = new PdfPCell(new Phrase("Required By", font8));
            cell5711.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell5711);
            PdfPCell cell5822 = new PdfPCell(new Phrase(": " + rdate1, font8));
            cell5822.setBorderColor(new Color(255, 255, 255));
            poDetailsTable.addCell(cell5822);


            // The details table sits in a cell spanning two columns, and the vendor table fills
            // the other two, so both appear side by side.
            PdfPCell cell47p = new PdfPCell(poDetailsTable);
            cell47p.setColspan(2);
            cell47p.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell47p);


            PdfPTable vendorDetailsTable = new PdfPTable(poDetailsWidth);

            PdfPCell cell43 = new PdfPCell(new Phrase("Vendor Name", font8));
            cell43.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell43);
            PdfPCell cell44 = new PdfPCell(new Phrase(": " + vname, font8));
            cell44.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell44);

            PdfPCell cell47 = new PdfPCell(new Phrase("Address", font8));
            cell47.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell47);
            PdfPCell cell48 = new PdfPCell(new Phrase(": " + venadd1, font8));
            cell48.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell48);

            PdfPCell cell51 = new PdfPCell(new Phrase("Phone", font8));
            cell51.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell51);

            // Phone and fax are blanked when missing, so the cell shows ": " rather than ": null".
            if (phone == null) {
                phone = "";
            }
            PdfPCell cell52 = new PdfPCell(new Phrase(": " + phone, font8));
            cell52.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell52);

            PdfPCell cell55 = new PdfPCell(new Phrase("Fax", font8));
            cell55.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell55);

            if (fax1 == null) {
                fax1 = "";
            }
            PdfPCell cell56 = new PdfPCell(new Phrase(": " + fax1, font8));
            cell56.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell56);

            PdfPCell cell571 = new PdfPCell(new Phrase("Contact Person", font8));
            cell571.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell571);
            PdfPCell cell582 = new PdfPCell(new Phrase(": " + cont1, font8));
            cell582.setBorderColor(new Color(255, 255, 255));
            vendorDetailsTable.addCell(cell582);


            PdfPCell cell471 = new PdfPCell(vendorDetailsTable);
            cell471.setColspan(2);
            cell471.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell471);

            PdfPCell cell271 = new PdfPCell(new Phrase(" ", font8));
            cell271.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell271);

            PdfPCell cell272 = new PdfPCell(new Phrase(" ", font8));
            cell272.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell272);

            PdfPCell cell273 = new PdfPCell(new Phrase(" ", font10));
            cell273.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell273);

            PdfPCell cell274 = new PdfPCell(new Phrase(" ", font10));
            cell274.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell274);

            PdfPCell cell275 = new PdfPCell(new Phrase(" ", font10));
            cell275.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell275);

            PdfPCell cell276 = new PdfPCell(new Phrase(" ", font10));
            cell276.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell276);

            // Stored addresses use <br> separators, which are turned into line breaks for the PDF
            // cells.
            String billto = stringUtil.replaceSomeString((String) podetails1.get("BILLTO"), "<br>", "\n");
            String ShipTo = stringUtil.replaceSomeString((String) podetails1.get("SHIPTO"), "<br>", "\n");


            PdfPCell blankCell = new PdfPCell(new Phrase("", font10));
            blankCell.setColspan(4);
            blankCell.setBorderColor(new Color(255, 255, 255));
            table.addCell(blankCell);

            // Shipping address on the left and billing address on the right, matching the address
            // table below.
            PdfPCell cell8 = new PdfPCell(new Phrase("Shipping Address", font8Bold));
            cell8.setColspan(2);
            cell8.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell8);

            PdfPCell cell7 = new PdfPCell(new Phrase("Billing Address", font8Bold));
            cell7.setColspan(2);
            cell7.setBorderColor(new Color(255, 255, 255));
            table.addCell(cell7);

            // Each address column is followed by a narrow spacer at 0.9:0.1:0.9:0.1; the same
            // blank spacer cell is added twice.
            float[] addressWidths = {.90f, .10f, .90f, .10f};
            PdfPTable addressTable = new PdfPTable(addressWidths);

            PdfPTable shipToTable = new PdfPTable(1);
            PdfPCell cell9 = new PdfPCell(new Phrase(ShipTo, font8));
            cell9.setBorderColor(new Color(255, 255, 255));
            shipToTable.addCell(cell9);

            PdfPCell olCell1 = new PdfPCell(shipToTable);
            olCell1.setBorderColor(new Color(255, 255, 255));
            addressTable.addCell(olCell1);

            PdfPCell tempCell = new PdfPCell(new Phrase(" ", font6));
            tempCell.setBorderColor(new Color(255, 255, 255));
            addressTable.addCell(tempCell);

            PdfPTable billToTable = new PdfPTable(1);
            PdfPCell cell11 = new PdfPCell(new Phrase(billto, font8));
            cell11.setBorderColor(new Color(255, 255, 255));
            billToTable.addCell(cell11);

            PdfPCell olCell2 = new PdfPCell(billToTable);
            olCell2.setBorderColor(new Color(255, 255, 255));
            addressTable.addCell(olCell2);

            addressTable.addCell(tempCell);

            PdfPCell addressCell = new PdfPCell(addressTable);
            addressCell.setBorderColor(new Color(255, 255, 255));
            addressCell.setColspan(4);
            table.addCell(addressCell);

            PdfPCell cell2712112923 = new PdfPCell(new Phrase(" ", font6));
            cell2712112923.setBorderColor(new Color(255, 255, 255));
            cell2712112923.setColspan(4);
            table.addCell(cell2712112923);

            // Grey separator closing the address block.
            PdfPCell cell2712222643 = new PdfPCell(new Phrase("", font0));
            cell2712222643.setBorderColor(new Color(255, 255, 255));
            cell2712222643.setGrayFill(0.25f);
            cell2712222643.setColspan(4);
            table.addCell(cell2712222643);

            PdfPCell cell2712115 = new PdfPCell(new Phrase(" ", font8));
            cell2712115.setBorderColor(new Color(255, 255, 255));
            cell2712115.setColspan(4);
            table.addCell(cell2712115);

            document.add(table);

            widths1[0] = 25;
            widths1[1] = 25;
            widths1[2] = 25;
            widths1[3] = 25;
            table.setWidths(widths1);

            String pageValue = null;

            if (pageValue == null) {
                pageValue = (String) request.getAttribute("page");
            }

            // The default currency code is shown in every price heading.
            String defCurrency = ServiceDeskUtil.getInstance().getDefaultCurrency();
            String partiallyReceived = "false";
            // Only the exact status name "Partially Received" switches the items and totals tables
            // from four columns to five, adding a received-quantity column.
            if (postat1.equals("Partially Received")) {
                partiallyReceived = "true";
            }

            float[] widths3 = {0.25f, 0.25f, 0.25f, 0.25f};

            if (partiallyReceived.equals("true")) {
                widths3 = new float[]{0.20f, 0.20f, 0.20f, 0.20f, 0.20f};
            }
            // The items table's heading row is itself a nested table, placed in one cell that
            // spans the full width.
            PdfPTable table2 = new PdfPTable(widths3);


            Font font9 = FontFactory.getFont("Helvetica", 8);
            Font font77 = FontFactory.getFont("Helvetica", 10);
            FontFactory.getFont("Helvetica", 6);
            FontFactory.getFont("Helvetica", 0);

            float[] widths20 = {.25f, .25f, .25f, .25f};
            if (partiallyReceived.equals("true")) {
                widths20 = new float[]{0.20f, 0.20f, 0.20f, 0.20f, 0.20f};
            }
            PdfPTable table20 = new PdfPTable(widths20);


            PdfPCell cell542 = new PdfPCell(new Phrase("Items", font8Bold));
            cell542.setBorderColor(new Color(0, 0, 0));
            cell542.setBackgroundColor(new Color(212, 225, 213));
            table20.addCell(cell542);


            PdfPCell cell543 = new PdfPCell(new Phrase("Price (" + defCurrency + ")", font8Bold));
            cell543.setBorderColor(new Color(0, 0, 0));
            cell543.setBackgroundColor(new Color(212, 225, 213));
            table20.addCell(cell543);

            PdfPCell cell544 = new PdfPCell(new Phrase("Quantity", font8Bold));
            cell544.setBorderColor(new Color(0, 0, 0));
            cell544.setBackgroundColor(new Color(212, 225, 213));
            table20.addCell(cell544);

            if (partiallyReceived.equals("true")) {
                PdfPCell cell545 = new PdfPCell(new Phrase("Received Quantity (" + defCurrency + ")", font8Bold));
                cell545.setBorderColor(new Color(0, 0, 0));
                cell545.setBackgroundColor(new Color(212, 225, 213));
                table20.addCell(cell545);

                PdfPCell cell546 = new PdfPCell(new Phrase("Amount (" + defCurrency + ")", font8Bold));
                cell546.setBorderColor(new Color(0, 0, 0));
                cell546.setBackgroundColor(new Color(212, 225, 213));
                table20.addCell(cell546);
            }
            else {
                // In the four-column layout the Amount heading spans two columns, so three
                // headings fill the four columns.
                PdfPCell cell20 = new PdfPCell(new Phrase("Amount (" + defCurrency + ")", font8Bold));
                cell20.setColspan(2);
                cell20.setBorderColor(new Color(0, 0, 0));
                cell20.setBackgroundColor(new Color(212, 225, 213));
                table20.addCell(cell20);
            }
            PdfPCell olCell = new PdfPCell(table20);
            olCell.setBorderColor(new Color(255, 255, 255));
            if (partiallyReceived.equals("true")) {
                olCell.setColspan(5);
            }
            else {
                olCell.setColspan(4);
            }
            table2.addCell(olCell);

            DataObject poeDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, QueryConstants.EQUAL));
            poeDO.getFirstRow("PurchaseOrderExt"); //poeDO contains the purchase order items info

            Vector itemsVec = new Vector();
            if (request.getParameter("poID") == null || request.getParameter("poID").equals("") || request.getParameter("poID").equals("null")) {
                HttpSession sessionTemp = request.getSession();
                itemsVec = (Vector) sessionTemp.getAttribute("itemsVec");   //vector containing items details for a purchase order
            }
            if ((itemsVec == null || itemsVec.size() == 0) && ((request.getParameter("poID") != null) || (request.getAttribute("poID") != null))) {
                itemsVec = (Vector) request.getAttribute("itemsVec");
            }

            // Item rows and component rows are paired by position, so the nth item takes the nth
            // component's name. Once the component rows run out, the remaining items are skipped.
            Iterator POInfoRowsItems = poDetails.getRows("PurchaseOrderExt");
            Iterator POInfoRowsItems1 = poDetails.getRows("ComponentDefinition");

            logger.log(Level.FINE, "iterator outsideeeeeeee");
            Double price1234;
            Long quantity1234;
            Long poExtId1234;
            Double Cost1234;
            String price1, quantity1, SCost1, itn1, itn11;
            Double Scost = 0.0;
            Row poItemsInfoRow = null;
            Row poItemsInfoRow1 = null;
            while (POInfoRowsItems.hasNext()) {
                poItemsInfoRow = (Row) POInfoRowsItems.next();
                logger.log(Level.FINE, "Iteration on Process ");
                if (POInfoRowsItems1.hasNext()) {
                    poItemsInfoRow1 = (Row) POInfoRowsItems1.next();
                    price1234 = (Double) poItemsInfoRow.get("PRICE");
                    poExtId1234 = (Long) poItemsInfoRow.get("PURCHASEORDEREXTID");
                    quantity1234 = (Long) poItemsInfoRow.get("QUANTITYORDERED");
                    itn1 = (String) poItemsInfoRow1.get("COMPONENTNAME");
                    // The line amount is price times quantity ordered; for example price 2.5 and
                    // quantity 4 give 10.0, which is also added to the running subtotal.
                    Cost1234 = price1234 * quantity1234;
                    price1 = ((Double) poItemsInfoRow.get("PRICE")).toString();
                    quantity1 = ((Long) poItemsInfoRow.get("QUANTITYORDERED")).toString();
                    itn11 = (String) poItemsInfoRow1.get("COMPONENTNAME");
                    SCost1 = Cost1234.toString();

                    PdfPCell cell27122226429 = new PdfPCell(new Phrase(itn11, font9));
                    cell27122226429.setBorderColor(new Color(255, 255, 255));
                    table2.addCell(cell27122226429);

                    PdfPCell cell772 = new PdfPCell(new Phrase(price1, font9));
                    cell772.setBorderColor(new Color(255, 255, 255));
                    table2.addCell(cell772);

                    PdfPCell cell773 = new PdfPCell(new Phrase(quantity1, font9));
                    cell773.setBorderColor(new Color(255, 255, 255));
                    table2.addCell(cell773);

                    if (partiallyReceived.equals("true")) {

                        // In the partial layout, the lot with the same order item id is looked up
                        // in the joined data; if there is no lot or no received count, "-" is
                        // shown.
                        Criteria poLotCriteria = new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), poExtId1234, QueryConstants.EQUAL);
                        logger.log(Level.FINE, "poLotCriteria " + poLotCriteria);
                        logger.log(Level.FINE, "poDetails  " + poDetails);
                        String quantityReceived = "-";

                        Row poLotRow = poDetails.getRow("PurchaseLot", poLotCriteria);
                        logger.log(Level.FINE, "poLotRow " + poLotRow);

                        if (poLotRow != null) {
                            Long quanReceived = (Long) poLotRow.get("QUANTITYRECEIVED");
                            if (quanReceived != null) {
                                quantityReceived = quanReceived.toString();
                            }
                        }

                        PdfPCell quanReceivedCell = new PdfPCell(new Phrase(quantityReceived, font9));
                        quanReceivedCell.setBorderColor(new Color(255, 255, 255));
                        table2.addCell(quanReceivedCell);

                        PdfPCell cell775 = new PdfPCell(new Phrase(SCost1, font9));
                        cell775.setBorderColor(new Color(255, 255, 255));
                        table2.addCell(cell775);
                    }
                    else {
                        // Without the received column, the amount spans two cells so each item row
                        // still fills four columns.
                        PdfPCell cell775 = new PdfPCell(new Phrase(SCost1, font9));
                        cell775.setBorderColor(new Color(255, 255, 255));
                        cell775.setColspan(2);
                        table2.addCell(cell775);
                    }

                    Scost = Scost + Cost1234;
                }
            }

            // The subtotal is the sum of the shown line amounts; for example lines of 10.0 and 5.0
            // give 15.0.
            SCost1 = Scost.toString();
            PdfPCell cell27122226428 = new PdfPCell(new Phrase("", font77));
            cell27122226428.setBorderColor(new Color(0, 0, 0));
            // A one-point black rule, spanning the active column count, closes the items table.
            cell27122226428.setFixedHeight(1);
            if (partiallyReceived.equals("true")) {
                cell27122226428.setColspan(5);
            }
            else {
                cell27122226428.setColspan(4);
            }
            table2.addCell(cell27122226428);

            document.add(table2);

            float[] widths4 = {0.25f, 0.25f, 0.25f, 0.25f};

            if (partiallyReceived.equals("true")) {
                widths4 = new float[]{0.20f, 0.20f, 0.20f, 0.20f, 0.20f};
            }
            // Each totals row is padded so the label and value sit in the last two columns: two
            // blanks in the four-column layout, and two blanks plus one extra in the five-column
            // layout.
            PdfPTable table1 = new PdfPTable(widths4);

            PdfPCell cell2712111 = new PdfPCell(new Phrase(" ", font9));
            cell2712111.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712111);

            PdfPCell cell2712112 = new PdfPCell(new Phrase(" ", font9));
            cell2712112.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712112);

            PdfPCell dummyCell = new PdfPCell(new Phrase(" ", font9));
            dummyCell.setBorderColor(new Color(255, 255, 255));
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }

            PdfPCell cell511 = new PdfPCell(new Phrase("Subtotal (" + defCurrency + ")", font9));
            cell511.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell511);

            PdfPCell cell512 = new PdfPCell(new Phrase(": " + SCost1, font9));
            cell512.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell512);

            // Shipping, tax, adjustment and total are printed as stored on the order; the total is
            // not recomputed from the subtotal above.
            String shippr = podetails1.get("SHIPPINGPRICE").toString();

            PdfPCell cell2712113 = new PdfPCell(new Phrase(" ", font9));
            cell2712113.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712113);
            PdfPCell cell2712114 = new PdfPCell(new Phrase(" ", font9));
            cell2712114.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712114);
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }
            PdfPCell cell513 = new PdfPCell(new Phrase("Shipping Cost (" + defCurrency + ")", font9));
            cell513.setBorderColor(new Color(255, 255, 255));

            table1.addCell(cell513);

            PdfPCell cell514 = new PdfPCell(new Phrase(": " + shippr, font9));
            cell514.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell514);


            String salestx = podetails1.get("SALESTAX").toString();

            PdfPCell cell27121151 = new PdfPCell(new Phrase(" ", font9));
            cell27121151.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell27121151);
            PdfPCell cell2712116 = new PdfPCell(new Phrase(" ", font9));
            cell2712116.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712116);
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }
            PdfPCell cell515 = new PdfPCell(new Phrase("Sales Tax (" + defCurrency + ")", font9));
            cell515.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell515);

            PdfPCell cell516 = new PdfPCell(new Phrase(": " + salestx, font9));
            cell516.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell516);

            String padjust = podetails1.get("PRICEADJUST").toString();
            PdfPCell cell2712117 = new PdfPCell(new Phrase(" ", font9));
            cell2712117.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712117);
            PdfPCell cell2712118 = new PdfPCell(new Phrase(" ", font9));
            cell2712118.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712118);
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }
            PdfPCell cell517 = new PdfPCell(new Phrase("PriceAdjustment (" + defCurrency + ")", font9));
            cell517.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell517);
            PdfPCell cell518 = new PdfPCell(new Phrase(": " + padjust, font9));
            cell518.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell518);


            String tot4 = podetails1.get("TOTALPRICE").toString();

            PdfPCell cell2712119 = new PdfPCell(new Phrase(" ", font9));
            cell2712119.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712119);

            PdfPCell cell27121110 = new PdfPCell(new Phrase(" ", font9));
            cell27121110.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell27121110);
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }
            // The Total row gets the same background colour as the item headings, to set it apart
            // from the other totals.
            PdfPCell cell519 = new PdfPCell(new Phrase("Total (" + defCurrency + ")", font9));
            cell519.setBorderColor(new Color(192, 192, 192));
            cell519.setBackgroundColor(new Color(212, 225, 213));
            table1.addCell(cell519);

            PdfPCell cell5110 = new PdfPCell(new Phrase(": " + tot4, font9));
            cell5110.setBorderColor(new Color(192, 192, 192));
            cell5110.setBackgroundColor(new Color(212, 225, 213));
            table1.addCell(cell5110);


            // A trailing blank row, with the extra cell in the five-column layout, separates the
            // totals from the grey rule.
            PdfPCell cell27121111 = new PdfPCell(new Phrase(" ", font9));
            cell27121111.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell27121111);
            PdfPCell cell2712222 = new PdfPCell(new Phrase(" ", font9));
            cell2712222.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712222);

            PdfPCell cell2712333 = new PdfPCell(new Phrase(" ", font9));
            cell2712333.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712333);

            PdfPCell cell2712444 = new PdfPCell(new Phrase(" ", font9));
            cell2712444.setBorderColor(new Color(255, 255, 255));
            table1.addCell(cell2712444);
            if (partiallyReceived.equals("true")) {
                table1.addCell(dummyCell);
            }
            PdfPCell cell271221226412 = new PdfPCell(new Phrase("", font0));
            cell271221226412.setBorderColor(new Color(0, 0, 0));
            cell271221226412.setGrayFill(0.25f);
            if (partiallyReceived.equals("true")) {
                cell271221226412.setColspan(5);
            }
            else {
                cell271221226412.setColspan(4);
            }
            table1.addCell(cell271221226412);

            PdfPCell cell271222226412 = new PdfPCell(new Phrase(" ", font9));
            cell271222226412.setBorderColor(new Color(255, 255, 255));
            cell271222226412.setGrayFill(0.99f);
            if (partiallyReceived.equals("true")) {
                cell271222226412.setColspan(5);
            }
            else {
                cell271222226412.setColspan(4);
            }
            table1.addCell(cell271222226412);

            document.add(table1);

            // Remarks, terms and signing authority are stacked in a single column, each heading
            // followed by its value and a blank spacer.
            PdfPTable table3 = new PdfPTable(1);
            String remark1 = (String) podetails1.get("COMMENTS");
            PdfPCell cell5191 = new PdfPCell(new Phrase("Remarks", font8Bold));
            cell5191.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell5191);
            PdfPCell cell51102 = new PdfPCell(new Phrase(remark1, font9));
            cell51102.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell51102);
            PdfPCell cell2719 = new PdfPCell(new Phrase(" ", font9));
            cell2719.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell2719);
            String ter1 = (String) podetails1.get("TERMS");
            PdfPCell cell5193 = new PdfPCell(new Phrase("Terms", font8Bold));
            cell5193.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell5193);
            PdfPCell cell51104 = new PdfPCell(new Phrase(ter1, font9));
            cell51104.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell51104);
            PdfPCell cell27124445 = new PdfPCell(new Phrase(" ", font9));
            cell27124445.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell27124445);
            String sig1 = (String) podetails1.get("SIGNAUTHORITY");
            PdfPCell cell5195 = new PdfPCell(new Phrase("Signing Authority", font8Bold));
            cell5195.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell5195);
            PdfPCell cell51106 = new PdfPCell(new Phrase(sig1, font9));
            cell51106.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell51106);
            PdfPCell cell27124446 = new PdfPCell(new Phrase(" ", font9));
            cell27124446.setBorderColor(new Color(255, 255, 255));
            table3.addCell(cell27124446);

            PdfPCell cell27122226412 = new PdfPCell(new Phrase("", font0));
            cell27122226412.setBorderColor(new Color(0, 0, 0));
            cell27122226412.setGrayFill(0.25f);
            cell27122226412.setColspan(4);
            table3.addCell(cell27122226412);
            document.add(table3);

            logger.log(Level.FINE, "Documenttttttttttt " + document);
        }
        catch (
                DocumentException de) {
            de.printStackTrace();
            System.err.println(de.getMessage());
        }
        catch (
                IOException ioe) {
            ioe.printStackTrace();
            System.err.println(ioe.getMessage());
        }
        // Closing the document finishes the PDF file; it is reached after normal completion or
        // after the two caught errors.
        document.close();
        return null;
    }

//---------------------------------------------------------------------------------------------------------------------------
    private DataObject setPODetails(String poID, HttpServletRequest request, HttpSession session) throws Exception {
        // Loads everything the PDF needs in one query. PurchaseOrder is left-joined to its items,
        // their lots and lot extensions, item components, and the status, with all columns of each
        // table. The left joins keep the order row even when it has no items or lots. poID must be
        // numeric.
        logger.log(Level.FINE, " INSIDE the PODETAILSGRAB PAGE ");
        logger.log(Level.FINE, "ur here kimu AGAIN POID" + poID);

        logger.log(Level.FINE, "ur here kimuzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz" + poID);

        String[] columns1 = new String[]{"PURCHASEORDERID"};

        String[] columns2 = new String[]{"PURCHASEORDEREXTID"};

        SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table("PurchaseOrder"));
        Join join1 = new Join("PurchaseOrder", "PurchaseOrderExt", columns1, columns1, Join.LEFT_JOIN);
        sqImpl1.addJoin(join1);
        String[] columns3 = new String[]{"PURCHASEORDEREXTID"};

        String[] columns4 = new String[]{"COMPONENTID"};

        String[] columns9 = new String[]{"STATUSID"};

        Join join4 = new Join("PurchaseOrderExt", "PurchaseLot", columns3, columns3, Join.LEFT_JOIN);
        Join join5 = new Join("PurchaseLot", "PurchaseLotExt", columns3, columns3, Join.LEFT_JOIN);

        sqImpl1.addJoin(join4);
        sqImpl1.addJoin(join5);

        Join join6 = new Join("PurchaseOrderExt", "ComponentDefinition", columns4, columns4, Join.LEFT_JOIN);

        sqImpl1.addJoin(join6);

        Join join9 = new Join("PurchaseOrder", "POStatus", columns9, columns9, Join.LEFT_JOIN);
        sqImpl1.addJoin(join9);

        sqImpl1.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), new Long(poID), QueryConstants.EQUAL));
        sqImpl1.addSelectColumn(new Column("PurchaseOrder", "*"));
        sqImpl1.addSelectColumn(new Column("PurchaseOrderExt", "*"));
        sqImpl1.addSelectColumn(new Column("PurchaseLot", "*"));
        sqImpl1.addSelectColumn(new Column("PurchaseLotExt", "*"));
        sqImpl1.addSelectColumn(new Column("ComponentDefinition", "*"));
        sqImpl1.addSelectColumn(new Column("POStatus", "*"));
        DataObject PO1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl1);
        logger.log(Level.FINE, "Pooooooooooooooooooooooooooooooooooo1  the KIMU MAAMU " + PO1);
        return PO1;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String getOrgAddress(Hashtable hash, String sep) {
        // Joins the non-empty DOOR_NO, STREET, LANDMARK, CITY, POSTALCODE, STATE and COUNTRY
        // values with sep, in that order. Only the door number is added without sep, so an address
        // without one starts with sep; for example street High St and city Springfield with ", "
        // give ", High St, Springfield". The values must be Strings.
        String address = "";
        Object doorName = hash.get("DOOR_NO");
        if (doorName != null && !((String) doorName).equals("")) {
            address = (String) doorName;
        }
        Object street = hash.get("STREET");
        if (street != null && !((String) street).equals("")) {
            address += (sep + (String) street);
        }
        Object landmark = hash.get("LANDMARK");
        if (landmark != null && !((String) landmark).equals("")) {
            address += (sep + (String) landmark);
        }
        Object city = hash.get("CITY");
        if (city != null && !((String) city).equals("")) {
            address += (sep + (String) city);
        }
        Object postalCode = hash.get("POSTALCODE");
        if (postalCode != null && !((String) postalCode).equals("")) {
            address += (sep + (String) postalCode);
        }
        Object state = hash.get("STATE");
        if (state != null && !((String) state).equals("")) {
            address += (sep + (String) state);
        }
        Object country = hash.get("COUNTRY");
        if (country != null && !((String) country).equals("")) {
            address += (sep + (String) country);
        }
        return address;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String getUserName(String userId) throws Exception {

        // The argument is matched against PURCHASEORDERID. The order's REQUESTERID is joined to
        // SDUser.USERID and on to AaaUser.USER_ID, and the first AaaUser row's FIRST_NAME is
        // returned.
        String userName = null;
        String[] columns11 = new String[]{"REQUESTERID"};
        String[] columns21 = new String[]{"USERID"};
        String[] columns31 = new String[]{"USER_ID"};

        SelectQueryImpl sqImpl11 = new SelectQueryImpl(new Table("PurchaseOrder"));
        Join join11 = new Join("PurchaseOrder", "SDUser", columns11, columns21, Join.LEFT_JOIN);
        Join join12 = new Join("SDUser", "AaaUser", columns21, columns31, Join.LEFT_JOIN);

        sqImpl11.addJoin(join11);
        sqImpl11.addJoin(join12);
        sqImpl11.setCriteria(new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), new Long(userId), QueryConstants.EQUAL));
        sqImpl11.addSelectColumn(new Column("AaaUser", "*"));
        DataObject PO21 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl11);

        Row aaaUserRow = PO21.getFirstRow("AaaUser");
        userName = (String) aaaUserRow.get("FIRST_NAME");
        logger.log(Level.FINE, "POOOOooooooooooooo2" + PO21);
        return userName;
    }

//---------------------------------------------------------------------------------------------------------------------------

    public void copy(File source, File dest) throws IOException {
        // The whole source is mapped read-only and passed to one write call on the destination
        // channel; both channels are closed in the finally block even when mapping or writing
        // fails.
        FileChannel in = null, out = null;
        try {
            in = new FileInputStream(source).getChannel();
            out = new FileOutputStream(dest).getChannel();

            long size = in.size();
            MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);

            out.write(buf);

        }
        finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    private String getTheRequestTitle(Long longID) {
        // Reads the request's TITLE column; any failure is logged and yields null, so callers get
        // a null subject rather than an exception.
        String title = null;
        try {
            title = (String) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), longID, QueryConstants.EQUAL), "TITLE");
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to get the title of the request, to be sent for the notification.");
        }
        return title;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private String getCCAddress(Long woID) throws Exception {
        // Collects the request's recorded recipient addresses into a comma-separated string and
        // leaves out the incoming mail alias. For example rows a, alias and b, with alias as the
        // configured alias, give "a,b". The result is null when there are no rows, and empty when
        // every row is the alias.
        logger.log(Level.FINE, " getCCAddress : {0}", woID);
        Criteria recipientCrit = new Criteria(new Column("WorkOrder_Recipients", "WORKORDERID"), woID, QueryConstants.EQUAL);
        String incomingMailAlias = getIncomingMailAlias();
        DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Recipients", recipientCrit);
        logger.log(Level.FINE, "recipientDO : {0}", recipientDO);
        if (recipientDO.isEmpty()) {
            logger.log(Level.FINE, "No workorder recipients, hence returning null");
            return null;
        }
        if (recipientDO.containsTable("WorkOrder_Recipients")) {
            String ccAddress = "";
            Iterator it = recipientDO.getRows("WorkOrder_Recipients");
            boolean isFirst = true;
            while (it.hasNext()) {
                Row woRecipientRow = (Row) it.next();
                String email = (String) woRecipientRow.get("RECIPIENT_EMAIL");
                logger.log(Level.FINE, " email : {0} ", email);
                if (email.equals(incomingMailAlias)) {
                    continue;
                }
                // The isFirst flag puts commas only between kept addresses, so skipping the alias
                // never leaves a leading or doubled comma.
                if (!isFirst) {
                    ccAddress += ",";
                }
                isFirst = false;
                ccAddress += email;
            }
            logger.log(Level.FINE, " ccAddress : {0}", ccAddress);
            return ccAddress;
        }
        return null;
    }

//---------------------------------------------------------------------------------------------------------------------------

    private void updateWOResponseTime(Long woID) throws Exception {
        // Stamps the request's responded time with the current time only when the stored value is
        // zero or negative, so the first reply is kept. The update call runs whether or not the
        // row changed.
        logger.log(Level.FINE, " Inside updateWOResponseTime ");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
        if (woDO.containsTable("WorkOrder")) {
            Row woRow = woDO.getFirstRow("WorkOrder");
            Long resTime = (Long) woRow.get("RESPONDEDTIME");
            //Update respondedtime only if it has not been set yet.
            if (resTime <= 0) {
                woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
                woDO.updateRow(woRow);
            }
            logger.log(Level.FINE, " woDO " + woDO);
            ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
        }
    }


    private String getUserMobileNumber(Long uId) throws Exception {

        // The given id is matched against CONTACTINFO_ID. When several rows match, the loop keeps
        // the MOBILE of the last one; null is returned when nothing matches.
        Criteria crit = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), uId, QueryConstants.EQUAL);
        DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", crit);
        logger.log(Level.FINE, "recipientDO : {0}", recipientDO);
        if (recipientDO.isEmpty()) {
            logger.log(Level.FINE, "No Mobile Number found for user, hence returning null");
            return null;
        }
        if (recipientDO.containsTable("AaaContactInfo")) {
            String mobile = "";
            Iterator it = recipientDO.getRows("AaaContactInfo");
            boolean isFirst = true;
            while (it.hasNext()) {
                Row woRecipientRow = (Row) it.next();

                mobile = (String) woRecipientRow.get("MOBILE");
            }
            logger.log(Level.FINE, " Mobile Number : {0}", mobile);
            return mobile;
        }
        return null;
    }


    /**
     * Maps notifyTo to the user to notify: REQREPLY and Requestor give the request's REQUESTERID,
     * REQTECH the OWNERID from WorkOrderStates, and REQCP the CRAFTPERSONID from
     * CP_WorkOrderStates. Any other value returns null.
     */
    private Long getUserIDFromWO(Long woID, String notifyTo) throws Exception {
        Long userID = null;

        if (notifyTo.equals("REQREPLY") || notifyTo.equals("Requestor")) {
            userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL), "REQUESTERID");
        }
        else if (notifyTo.equals("REQTECH")) {
            userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(new Column("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL), "OWNERID");
        }
        else if (notifyTo.equals("REQCP")) {
            userID = (Long) DBUtilities.getInstance().getResultObject("CP_WorkOrderStates", new Criteria(new Column("CP_WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL), "CRAFTPERSONID");
        }

        return userID;
    }
}

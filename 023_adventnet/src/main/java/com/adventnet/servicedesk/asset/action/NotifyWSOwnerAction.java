/*
 * Serves the page for mailing the owner of a workstation, in two modes chosen by the form's submit
 * field. On submit, the to, subject and description fields are sent through NotificationFactory
 * and the outcome is reported as a request message. Otherwise a userId parameter is used to look
 * up the owner and put their e-mail into the to field. Both modes end at the mail_sw_user forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.NotifyWSOwnerForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * NotifyWSOwnerAction extends Action
 */
public class NotifyWSOwnerAction extends Action {
    private static Logger logger =
        Logger.getLogger(NotifyWSOwnerAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        request.setAttribute("tabName", "Inventory");
        logger.log(Level.INFO, "Form passed is : " + form);
        NotifyWSOwnerForm uf = (NotifyWSOwnerForm)form;
        if (uf.getSubmit() != null) {
            String toAddress = uf.getTo();
            String title = uf.getSubject();
            String content = uf.getDesc();
            boolean status = false;
            try {
                // A non-null return from sendMailNotification is taken as success; null shows the
                // failure message.
                status =
                        NotificationFactory.getInstance().sendMailNotification(toAddress,
                                                                               title,
                                                                               content) != null;
                if (status == true) {
                    ServiceDeskUtil.addSuccessMessage(request,
                                                      "Mail sent to the workstation owner."); //NOT Localized
                } else {
                    ServiceDeskUtil.addFailureMessage(request,
                                                      "Problem while sending mail to the workstation owner.", //NOT Localized
                                                      true);
                }
            } catch (ServiceDeskException sde) {
                logger.log(Level.SEVERE, "Exception : ", sde);
                // Known mail configuration error names are mapped to messages, with
                // Default_Message as fallback, and passed with the exception's code to
                // AssetUtil.handleException.
                Hashtable ht = new Hashtable();
                ht.put("ER_OUTGOING_MAILSERVER_NAME", //NOT Localized
                       "Outgoing mail server name is not configured properly. It could be null or empty."); //NOT Localized
                ht.put("ER_GETTING_FROM_ADDRESS", //NOT Localized
                       "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted."); //NOT Localized
                ht.put("ER_WRONGLY_FORMATTED_ADDRESS", //NOT Localized
                       "Wrongly formatted e-mail address. Check for correct format."); //NOT Localized
                ht.put("Default_Message", "Problem while sending E-mail."); //NOT Localized
                AssetUtil.handleException(sde.getErrorCode(), request, ht);
            } catch (Exception e) {
                logger.log(Level.SEVERE,
                           "Exception while sending e-mail notification : {0}",
                           e);
                ServiceDeskUtil.addFailureMessage(request,
                                                  "Problem while sending mail to the workstation owner.", //NOT Localized
                                                  true);
            }
            return mapping.findForward("mail_sw_user"); //NOT Localized
        } else {
            String userId = request.getParameter("userId"); //NOT Localized
            logger.log(Level.INFO, "Workstation owner id : {0}", userId);
            // Without a userId parameter the form is shown as it was received.
            if (userId != null) {
                try {
                    DataObject dObject =
                        AssetUtil.getInstance().getUserInfo(new Long(userId));
                    logger.log(Level.INFO, "Workstation owner info : {0}",
                               dObject);
                    // There are three outcomes: no data for the id, a user with no AaaContactInfo
                    // table, or the first contact row's EMAILID copied into to. Only the first
                    // contact row is used, and its EMAILID may be null.
                    if (dObject.isEmpty()) {
                        ServiceDeskUtil.addFailureMessage(request,
                                                          "User data does not exist.  Probably could be deleted.", //NOT Localized
                                                          false);
                    } else if (!dObject.containsTable("AaaContactInfo")) { //NOT Localized
                        ServiceDeskUtil.addFailureMessage(request,
                                                          "Workstation owner is not configured with E-mail id.", //NOT Localized
                                                          false);
                    } else {
                        Row row = dObject.getFirstRow("AaaContactInfo"); //NOT Localized
                        String mailId = (String)row.get("EMAILID"); //NOT Localized
                        uf.setTo(mailId);
                    }
                } catch (Exception e) {
                    // Lookup failures keep the form as submitted and add this failure message.
                    String message = "Problem while fetching workstation owner information."; //NOT Localized
                    logger.log(Level.SEVERE, message, e);
                    ServiceDeskUtil.addFailureMessage(request, message, true);
                }
            }
            return mapping.findForward("mail_sw_user"); //NOT Localized
        }
    }
}

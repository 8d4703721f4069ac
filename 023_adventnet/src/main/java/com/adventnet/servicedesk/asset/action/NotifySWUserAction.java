/*
 * Serves the page for mailing the users of a software item. When the form's submit field is set,
 * the to, subject and description fields are sent as one mail and the outcome is reported as a
 * request message. Otherwise a swId parameter is used to prefill the form: the software name goes
 * into subject and description, and every user's e-mail address is joined into the to field. Both
 * paths end at the mail_sw_user forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.NotifySWUserForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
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
 * NotifySWUserAction extends Action
 */
public class NotifySWUserAction extends Action {
    private static Logger logger =
        Logger.getLogger(NotifySWUserAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        request.setAttribute("tabName", "Inventory");
        logger.log(Level.INFO, "Form passed is : " + form);
        NotifySWUserForm uf = (NotifySWUserForm)form;
        if (uf.getSubmit() != null) {
            String toAddress = uf.getTo();
            String title = uf.getSubject();
            String content = uf.getDesc();
            boolean status = false;
            try {
                // Success is judged only by sendMailNotification returning a non-null value; a
                // null return shows the failure message.
                status =
                        NotificationFactory.getInstance().sendMailNotification(toAddress,
                                                                               title,
                                                                               content) != null;
                if (status == true) {
                    ServiceDeskUtil.addSuccessMessage(request,
                                                      "Mail sent to the software users."); //NOT Localized
                } else {
                    ServiceDeskUtil.addFailureMessage(request,
                                                      "Problem while sending mail to software users.", //NOT Localized
                                                      true);
                }
            } catch (ServiceDeskException sde) {
                logger.log(Level.SEVERE, "Exception : ", sde);
                // Known mail configuration error names are mapped to messages, with
                // Default_Message as fallback, and AssetUtil.handleException receives the
                // exception's code along with this table.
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
                                                  "Problem while sending mail to software users.", //NOT Localized
                                                  true);
            }
            return mapping.findForward("mail_sw_user"); //NOT Localized
        } else {
            String swId = request.getParameter("swId"); //NOT Localized
            // Without a swId parameter the form is shown as it was received.
            if (swId != null) {
                try {
                    // A non-numeric swId throws NumberFormatException, which the catch below
                    // reports as a fetch failure.
                    Long swIdLong = new Long(swId);
                    Long[] swIdArray = { swIdLong };
                    DataObject dObject =
                        AssetUtil.getInstance().getSWName(swIdArray);
                    String swName = null;
                    // An empty result means no SoftwareList row exists for the id; the form is
                    // shown without prefilled fields.
                    if (dObject.isEmpty()) {
                        ServiceDeskUtil.addFailureMessage(request,
                                                          "No data exists for the software type.  Could be deleted from the system.", //NOT Localized
                                                          false);
                        return mapping.findForward("mail_sw_user"); //NOT Localized
                    } else {
                        Row row = dObject.getFirstRow("SoftwareList"); //NOT Localized
                        swName = (String)row.get("SOFTWARENAME"); //NOT Localized
                        uf.setSwName(swName);
                        // Subject and description both default to the same line; software name
                        // Editor gives "Notifying the users of the software : Editor".
                        String notification =
                            "Notifying the users of the software : " + swName;
                        uf.setSubject(notification);
                        uf.setDesc(notification);
                    }
                    dObject = AssetUtil.getInstance().getUsersOfSw(new Long(swId));
                    logger.log(Level.INFO, "Software user info : {0}", dObject);
                    request.setAttribute("swName", swName); //NOT Localized
                    // No AaaContactInfo table means no user of this software has contact data; an
                    // info message is shown and the to field is left unchanged.
                    if (!dObject.containsTable("AaaContactInfo")) { //NOT Localized
                        ServiceDeskUtil.addInfoMessage(request,
                                                       "No users available for the software : " + swName); //NOT Localized
                        return mapping.findForward("mail_sw_user"); //NOT Localized
                    }
                    Iterator iterator =
                        dObject.getRows("AaaContactInfo"); //NOT Localized
                    String toAddress = null;
                    // Builds a list separated by comma and space, skipping rows with no EMAILID;
                    // addresses A, none, B give "A, B". If every row lacks one, to is set to null.
                    while (iterator.hasNext()) {
                        Row row = (Row)iterator.next();
                        if (row.get("EMAILID") == null) { //NOT Localized
                            continue;
                        }
                        if (toAddress == null) {
                            toAddress = (String)row.get("EMAILID"); //NOT Localized
                        } else {
                            toAddress =
                                    toAddress + ", " + (String)row.get("EMAILID"); //NOT Localized
                        }
                    }
                    uf.setTo(toAddress);
                    logger.log(Level.INFO, "User form : {0}", uf);
                } catch (Exception e) {
                    // A failure after the software name was set leaves the partly filled form and
                    // adds a failure message.
                    logger.log(Level.SEVERE,
                               "Exception while fetching user mail info.", e);
                    ServiceDeskUtil.addFailureMessage(request,
                                                      "Problem while fetching software users information for the software.", //NOT Localized
                                                      true);
                }
            }
            return mapping.findForward("mail_sw_user"); //NOT Localized
        }
    }
}

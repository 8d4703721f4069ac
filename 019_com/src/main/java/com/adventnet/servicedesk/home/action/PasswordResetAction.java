/*
 * Handles both steps of a password-reset link. When no new password is posted, it checks the
 * link's uuid and forwards to the change-password page or the regenerate-link page. When pass1 is
 * posted, it looks up the login joined to that link, checks the link's age again, sets the new
 * password, emails the user and deletes the link. Link validity comes from
 * checkResetPasswordLinkValidity, which gives a non-null marker only for a stored link younger
 * than the configured expiry.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PasswordResetAction extends Action{

private Logger logger = Logger.getLogger(PasswordResetAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse response) throws Exception
    {
        String uuid = req.getParameter("uuid");
        String newPwd = req.getParameter("pass1");
        
        String pwdresetstatus = null;
        
        // A missing pass1 means the link was only opened, so the uuid is checked and nothing
        // changes. A null result, including one caused by a query error, sends the user to ask for
        // a fresh link with status 1.
        if (newPwd == null) {
            String validity = checkResetPasswordLinkValidity(uuid);
            if (validity == null) {
                req.setAttribute("status", "1");    
                return mapping.findForward("regenerateLink");
            } else {
                // The uuid goes back as a request attribute so the change-password form can submit
                // it together with pass1.
                req.setAttribute("uuid", uuid);    
                return mapping.findForward("changePassword");
            }
        }
        try{
            // This is set before any query so that every failure, including a caught exception,
            // redirects with fail.
            pwdresetstatus = "fail";        
            SelectQuery userQuery = new SelectQueryImpl(Table.getTable("PasswordResetLink"));
            // The inner join keeps only links whose USERID matches an AaaLogin row, so an unknown
            // uuid gives an empty result.
            userQuery.addJoin(new Join("PasswordResetLink", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
            Criteria criteria = new Criteria(Column.getColumn("PasswordResetLink", "UUID"), uuid, QueryConstants.EQUAL);
            userQuery.setCriteria(criteria);
            userQuery.addSelectColumn(Column.getColumn("AaaLogin", "*"));
            DataObject getUserDob = DataAccessUtil.getInstance().get(userQuery);
            
            // Validity is checked again on submit because the link may have expired after the form
            // was shown. Only the first AaaLogin row is used.
            if (!getUserDob.isEmpty() && checkResetPasswordLinkValidity(uuid) != null) {
                Row userRow = getUserDob.getFirstRow("AaaLogin");
                Long userId = (Long)userRow.get("USER_ID");
                String loginName = (String)userRow.get("NAME");
                String domainName = (String)userRow.get("DOMAINNAME");
                
                // The old password is passed as null, so the change depends only on holding a
                // valid link.
                AuthUtil.changePasswordForUser( loginName, "AdventNetServiceDesk", null, newPwd,domainName);
                String emailid = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                String name = ServiceDeskUtil.getInstance().getUserName(userId);
                
                //--Email notification when a new password is set---//
                SDResourceBundle bnd = new SDResourceBundle(userId);
                String mailSubject = bnd.getString("sdp.msp.forgotpassword.sendlink.mail.subject");
                String mailDesc = bnd.getString("sdp.msp.forgotpassword.resetpwd.mail.desc",new Object[]{name});
                
                // In a demo build the password still changes, but no mail is sent and the link is
                // not deleted, so it stays usable until it expires.
                if(!SDDataManager.getInstance().isDemoBuild()) {
					NotificationFactory.getInstance().sendMailNotification(emailid, mailSubject, mailDesc);
					MSPDeskUtil.getInstance().deleteLink(userId);
				}
                
                pwdresetstatus = "success";
            }
        } catch (Exception e) {
            // Errors are logged at INFO and swallowed, and the user only sees the fail status.
            logger.log(Level.INFO,e.getMessage(),e);
        }
        // A new forward is built from the pwdreset path with the status appended and marked as a
        // redirect. For example, a path P becomes P?passwordreset=success.
        ActionForward af = mapping.findForward("pwdreset");
        String path = af.getPath();
        path = path+"?passwordreset="+pwdresetstatus;
        af = new ActionForward(path);
        af.setRedirect(true);


        return af;
    }
    
    
    /**
     * Returns "valid" if a PasswordResetLink row with this uuid has a CREATEDTIME after now minus
     * the ExpirationMinutes global setting, and null otherwise. A non-numeric setting or a query
     * error is logged and also gives null.
     */
    public String checkResetPasswordLinkValidity(String uuid){
        try{
            SelectQuery rpidQuery = new SelectQueryImpl(Table.getTable("PasswordResetLink"));
            Criteria criteria = new Criteria(Column.getColumn("PasswordResetLink", "UUID"), uuid, QueryConstants.EQUAL);
            int mins = Integer.parseInt(MSPDeskUtil.getInstance().getGlobalconfigStringValue("ResetPasswordLink", "ExpirationMinutes"));
            // For example, with ExpirationMinutes set to 30 the cutoff is now minus 1,800,000 ms,
            // so a link created 31 minutes ago is not matched.
            Long time = System.currentTimeMillis() - (mins * 60 * 1000);
            criteria = criteria.and(new Criteria(Column.getColumn("PasswordResetLink", "CREATEDTIME"), time, QueryConstants.GREATER_THAN));
            rpidQuery.setCriteria(criteria);
            rpidQuery.addSelectColumn(Column.getColumn("PasswordResetLink", "*"));
            DataObject getRpidDob = DataAccessUtil.getInstance().get(rpidQuery);
            if(getRpidDob.isEmpty()){
                return null;
            }
            return "valid";
        }catch ( Exception e){
            logger.log(Level.INFO,e.getMessage(),e);
            return null;
        }
      }
    
}

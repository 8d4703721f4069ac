/*
 * Handles the change-password form. When an accountID parameter is given, it looks up that
 * account's LOGIN_ID in AaaAccount and the login's NAME in AaaLogin, then puts the name on the
 * form for display. When the change button was pressed, it calls AuthenticationUtil.changePassword
 * with the old and new passwords and reports the outcome through AdminUtil messages. Every path
 * forwards to showChangePwdForm.
 */
package com.adventnet.servicedesk.helpdesk.action;

import com.adventnet.authentication.PasswordException;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.form.ChangePasswordForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class used for Servicing the Requests for Changing the password
 */
public class ChangePasswordAction extends Action
{
    private static Logger logger = Logger.getLogger( ChangePasswordAction.class.getName());

    public ActionForward execute(   ActionMapping mapping, 
                                    ActionForm form, 
                                    HttpServletRequest request, 
                                    HttpServletResponse response )throws Exception
    {
        request.setAttribute("tabName","Admin");
        ChangePasswordForm roleForm = (ChangePasswordForm) form;
        // This is captured before the lookup below, so the later setLoginName does not change the
        // name used for the password change.
        String loginName = roleForm.getLoginName();
        logger.log(Level.FINEST,"loginName : {0}",loginName);
        String oldPwd = roleForm.getOldPwd();
        String newPwd = roleForm.getNewPwd();
        String changePwdButton = roleForm.getChangePwdButton();
        logger.log(Level.FINEST,"changePwdButton : {0}",changePwdButton);

        String loginID = null;
        String accountID = request.getParameter("accountID");
        logger.log(Level.FINEST,"The accountID passed for password change is {0}",accountID);
        // Returns null when no AaaAccount row matches, which leaves loginID null and skips the
        // name lookup.
        Long id = (Long)DBUtilities.getInstance().getResultObject("AaaAccount",new Criteria(new Column("AaaAccount","ACCOUNT_ID"),accountID,QueryConstants.EQUAL),"LOGIN_ID");
        if(id != null){loginID = id.toString();}
        if(loginID != null )
        {
            Criteria loginCrit = new Criteria(new Column("AaaLogin","LOGIN_ID"),new Long(loginID),QueryConstants.EQUAL);
            String name = null;
            try{
                name = (String)DBUtilities.getInstance().getResultObject("AaaLogin",loginCrit,"NAME");
                logger.log(Level.FINEST,"Login Name is {0}",name);
            }catch(Exception e1){AdminUtil.addFailureMessage(request,"Error while getting the login name. Please check the logs.");logger.log(Level.SEVERE,"Exception while fetching the login name :",e1);}
            roleForm.setLoginName(name);
        }

        // A null button value means the page is only being displayed, so no password change is
        // attempted.
        if ( changePwdButton != null )
        {
            // The change falls back to the current login name only when the form gave no login
            // name and no accountID was resolved.
            if ( loginName == null && loginID == null )
            {
                // the preferences window's form (changePwd.do) changes the logged-in user's own password
                loginName = ServiceDeskUtil.getInstance().getLoginName();
            }
            try
            {
                AuthenticationUtil.changePassword( loginName, "AdventNetServiceDesk", oldPwd, newPwd );
                AdminUtil.addSuccessMessage( request,"Password modification successful. <br><b> Please relogin for the change to be effected.</b>");
                // Set only after a successful change; the failure branches below leave it unset.
                request.setAttribute("closeWindow","true");
            }
            catch(PasswordException pe)
            {
                logger.log(Level.SEVERE,"Exception changing the password :",pe);
                // A PasswordException's own message is shown to the user, while any other
                // exception gets a generic text, with details only in the log.
                AdminUtil.addFailureMessage( request,pe.getMessage() );
            }
            catch(Exception e1)
            {
                logger.log(Level.SEVERE,"Exception changing the password :",e1);
                AdminUtil.addFailureMessage( request,"Could not change the password. Please refer logs for details." );
            }
        }

        return mapping.findForward("showChangePwdForm");
    }

}

/*
 * Handles the admin requests for LDAP directory settings: switching LDAP sign-in on or off,
 * editing, deleting, saving and importing users from a configured directory. The module request
 * parameter selects the operation; when it matches none, the form's submit and submitImport
 * buttons choose between saving alone and saving followed by an import. LDAPUtil performs the
 * stored-settings and directory work, while this action reports outcomes through request
 * attributes and queued success or failure messages. Only the editLDAP branch forwards to
 * editldap; every other path ends at the enableldap forward.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.setup.form.ImportLdapUserForm;
import com.adventnet.facilities.setup.util.LDAPUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.TreeMap;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportLdapUserAction extends Action {

    private static Logger logger = Logger.getLogger(ImportLdapUserAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The admin tab name is set first, so every forward below carries it.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ImportLdapUserForm ldapUserForm = (ImportLdapUserForm) form;
        LDAPUtil ldaputil = new LDAPUtil();
        String submit = ldapUserForm.getSubmit();
        String submitImport = ldapUserForm.getSubmitImport();
        String module = request.getParameter("module");
        boolean isLDAPAuthentication = false;
        // A failure while checking the mode is only printed; isLDAPAuthentication stays false and
        // the request attribute is not set.
        try {
            isLDAPAuthentication = ldaputil.isLDAPAuthenticationEnabled();
            if (isLDAPAuthentication) {
                request.setAttribute("isLDAPAuthentication", "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("module>>>>>>>>>>" + module);
        // A null or unknown module value falls through to the save and import handling in the
        // final else branch.
        if (module != null && module.equals("enableLdap")) {
            Boolean isImported = new Boolean("true");
            // LDAP sign-in is enabled only if at least one LDAPAdapter row has ISIMPORTED true;
            // otherwise a failure message is queued and module is set to enableldapfailure. Both
            // outcomes use the enableldap forward.
            Criteria c = new Criteria(new Column("LDAPAdapter", "ISIMPORTED"), isImported, QueryConstants.EQUAL);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("LDAPAdapter", c);
            if(dObject.isEmpty()){
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.enable.failure.incorrectdomaincontroller"), false);
                request.setAttribute("module", "enableldapfailure");
            }else{
                ldaputil.enableLDAPAuthentication();
                request.setAttribute("module", "enableldap");
            }
            
            return mapping.findForward("enableldap");
        } else if (module != null && module.equals("disableLdap")) {
            // Disabling runs without any check and switches back to default authentication.
            ldaputil.enableDefaultAuthentication_LDAP();
            request.setAttribute("module", "disableldap");
            return mapping.findForward("enableldap");
        } else if (module != null && module.equals("editLDAP")) {
            // editLDAP reads the id from LDAP_ID, while importLDAP and the save paths read ldapId.
            String ldapId = request.getParameter("LDAP_ID");
            // The returned Row is put on the request as editRow for the edit page.
            Row row = ldaputil.editLdap(ldapId);
            request.setAttribute("editRow", row);
            return mapping.findForward("editldap");
        } else if (module != null && module.equals("deleteLDAP")) {
            // Deletion works from the form's data, not from a request parameter.
            ldaputil.deleteLdap(ldapUserForm);
            request.setAttribute("module", "deleteldap");
            return mapping.findForward("enableldap");
        } else if (module != null && module.equals("importLDAP")) {
            try {
                String ldapId = request.getParameter("ldapId");
                // The stored settings for this id are copied into the form so the directory lookup
                // below uses them; IS_SECURED fills both securityAuthentication and isSecured, and
                // the password comes from getLDAPPassword instead of the row.
                Row row = ldaputil.editLdap(ldapId);
                ldapUserForm.setLdapId(ldapId);
                ldapUserForm.setDomainController((String) row.get("DOMAINCONTROLLER"));
                ldapUserForm.setSecurityAuthentication((String) row.get("IS_SECURED"));
                ldapUserForm.setUserName((String) row.get("USERNAME"));
				ldapUserForm.setUserPassword(ldaputil.getLDAPPassword(ldapId));
                ldapUserForm.setBaseDn((String) row.get("BASE_DN"));
                ldapUserForm.setSearchFilter((String) row.get("SEARCH_FILTER"));
                ldapUserForm.setInitialContextFactory((String) row.get("INITIAL_CONTEXT_FACTORY"));
                ldapUserForm.setLoginAttribute((String) row.get("LOGIN_ATTRIBUTE"));
                ldapUserForm.setMailAttribute((String) row.get("MAIL_ATTRIBUTE"));
                ldapUserForm.setDnAttribute((String) row.get("DN_ATTRIBUTE"));
                ldapUserForm.setLdapType((String)row.get("LDAPSERVER_TYPE"));
                ldapUserForm.setIsSecured((String)row.get("IS_SECURED"));
                // Only with an MSP license is the account copied, through toString, so a null
                // ACCOUNTID throws and ends in the catch below.
                if(FDServiceDeskUtil.getInstance().isMSPLicense()){
                    ldapUserForm.setAccountName(row.get("ACCOUNTID").toString());
                }
                NamingEnumeration answer = ldaputil.getLdapEnumeration(ldapId, ldapUserForm);
                System.out.println("answer------------->" + answer);
                // A null enumeration counts as failure: the password is cleared and the import
                // failure message is queued before forwarding.
                if (answer == null) {
                    ldapUserForm.setUserPassword(null);
                    request.setAttribute("failure", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.importfailure"));
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.importfailure"), true);
                    return mapping.findForward("enableldap");
                }
                // The success attribute and message are set before importLdap runs; if it throws,
                // the catch removes the importsuccess and operation_success attributes and queues
                // the failure message.
                request.setAttribute("importsuccess", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                TreeMap status = ldaputil.importLdap(answer, ldapUserForm);
                // The form's password is cleared on every exit from this branch, whether the
                // import succeeded or failed.
                ldapUserForm.setUserPassword(null);
                request.setAttribute("status", status);
                return mapping.findForward("enableldap");
            } catch (Exception e) {

                e.printStackTrace();
                ldapUserForm.setUserPassword(null);
                request.removeAttribute("importsuccess");
                request.removeAttribute("operation_success");
                request.setAttribute("failure", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.importfailure"));
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.importfailure"), true);
                return mapping.findForward("enableldap");
            }
        } else {
            try {
                String ldapId = request.getParameter("ldapId");
                // A blank or missing ldapId leaves the form's own id untouched.
                if (ldapId != null && !(ldapId.trim()).equals("")) {
                    ldapUserForm.setLdapId(ldapId);
                }
                // submit saves the settings only; submitImport saves and then imports the entries
                // returned by saveLdap. With neither set, nothing is saved and control falls
                // through to the final forward.
                if (submit != null) {
                    ldaputil.saveLdap(ldapUserForm,request.getParameter("changePwd"));
                    request.setAttribute("savesuccess", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                    return mapping.findForward("enableldap");
                } else if (submitImport != null) {
                    NamingEnumeration answer = ldaputil.saveLdap(ldapUserForm,request.getParameter("changePwd"));
                    TreeMap status = ldaputil.importLdap(answer, ldapUserForm);
                    request.setAttribute("status", status);
                    request.setAttribute("importsuccess", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                    ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savesuccess"));
                    return mapping.findForward("enableldap");
                }
            } catch (NamingException e) {
                request.setAttribute("failure", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savefailure"));
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savefailure"), true);
            } catch (DataAccessException e) {
                request.setAttribute("alreadyexists", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.save.failure.duplicate"));
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savefailure"), true);
            } catch (Exception e) {
                request.setAttribute("failure", ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savefailure"));
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.admin.ldap.savefailure"), true);
            }
        }
        // Only the final else branch reaches here, when no button was sent or saving failed; with
        // an MSP license, the account from ACCOUNTNAME is kept selected unless it is -1.
        if(FDServiceDeskUtil.getInstance().isMSPLicense()){
                 String accID = request.getParameter("ACCOUNTNAME");
                 if (accID != null && !accID.equals("-1")){
                    request.setAttribute("selectAccountName", accID);
                }
            }
        return mapping.findForward("enableldap");
    }
}

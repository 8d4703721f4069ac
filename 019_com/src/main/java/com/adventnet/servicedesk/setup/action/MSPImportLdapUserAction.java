/*
 * Adds account context to LDAP setup before delegating to the parent. For editLDAP it puts the
 * LDAP server's account into the ACCOUNTID request attribute, and for importLDAP it writes that
 * account into the form's account name. Any ACCOUNTNAME parameter other than "-1" is passed on as
 * selectAccountName.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.setup.form.ImportLdapUserForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportLdapUserAction extends ImportLdapUserAction{
	public MSPImportLdapUserAction(){
		
	}
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		ImportLdapUserForm ldapUserForm = (ImportLdapUserForm)form;
		String module = request.getParameter("module");
		if(module != null && module.equals("editLDAP")){
		   // The two modules read the LDAP id from differently named parameters, LDAP_ID and
		   // ldapId; each must parse as a Long.
		   String ldapId = request.getParameter("LDAP_ID");
		   request.setAttribute("ACCOUNTID",MSPAssetUtil.getInstance().getLDAPAccount(new Long(ldapId)));
		 }
		 else if(module != null && module.equals("importLDAP")){
		    String ldapId = request.getParameter("ldapId");
		    ldapUserForm.setAccountName((MSPAssetUtil.getInstance().getLDAPAccount(new Long(ldapId))).toString());
		 }
		 String accID = request.getParameter("ACCOUNTNAME");
		 // "-1" stands for no account chosen, so no selection attribute is set.
		 if(accID !=null && !accID.equals("-1")){
		    request.setAttribute("selectAccountName",accID);
		 }
		 return super.execute(mapping, ldapUserForm, request, response);      
	}
	
}

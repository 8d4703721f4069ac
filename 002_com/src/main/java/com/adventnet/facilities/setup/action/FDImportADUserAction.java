/*
 * Drives a multi-step Struts flow that saves Active Directory connection details and then imports
 * users from chosen organisational units. Each request is routed by which form field is set: none
 * set on first arrival, selectOUs to save details and pick OUs, importUser to start the import, or
 * only a domain name to reload that domain's stored details. The ImportADFields table holds five
 * on/off flags for which user attributes to import, and the first visit seeds it if it is empty.
 * The OU step must come before the import step, because it leaves the server, domain and
 * credentials in the session under SERVER_PROPERTY and the import step reads them from there.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.facilities.setup.util.FDADImporter;
import com.adventnet.facilities.tools.AuthenticateNtlm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.setup.form.ImportADUserForm;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDImportADUserAction extends Action {
    private static Logger logger = Logger.getLogger(FDImportADUserAction.class.getName());

     /**
      * Branches are tested in a fixed order: the all-null first visit, then selectOUs, then
      * importUser, then domain name only. If a request carries both selectOUs and a domain name,
      * the OU step wins.
      */
     public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception
     {
         ImportADUserForm adUserForm=(ImportADUserForm)form;
         adUserForm.getSubmit();
         String selectOUs=adUserForm.getSelectOUs();
         String importUser=adUserForm.getImportUser();
         String selectedDomain=adUserForm.getDomainName();
         String phone1 = null;
         String email1 = null;
         String mobile1 = null;
         String department1 = null;
         String job1 = null;
         // Boxed values are used because they are stored directly as the flag column values.
         Boolean trueValue  =  true;
         Boolean falseValue =  false;
         try {
                Criteria c = null;
                // A null criteria fetches every ImportADFields row, and getFirstValue reads only
                // the first one. A flag string becomes "true" when its column is true and
                // otherwise stays null.
                DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields", c);
                if (!userDataObject.isEmpty()) {
                    Boolean phoneField = (Boolean) userDataObject.getFirstValue("ImportADFields","PHONE");
                    Boolean mobileField = (Boolean) userDataObject.getFirstValue("ImportADFields","MOBILE");
                    Boolean emailField = (Boolean) userDataObject.getFirstValue("ImportADFields","EMAIL");
                    Boolean jobField = (Boolean) userDataObject.getFirstValue("ImportADFields","JOB");
                    Boolean departmentField = (Boolean) userDataObject.getFirstValue("ImportADFields","DEPARTMENT");
                    if (phoneField) {phone1 = "true";}
                    if (mobileField) {mobile1 = "true";}
                    if (emailField) {email1 = "true";}
                    if (jobField) {job1 = "true";}
                    if (departmentField) {department1 = "true";}
                }
                else {
                    try {
                    // With an empty table, one row is written with all five flags set to true, so
                    // every attribute is offered on the first visit. The local strings are set to
                    // match.
                    Row row = new Row("ImportADFields");
                    row.set("PHONE", trueValue);
                    row.set("MOBILE", trueValue);
                    row.set("EMAIL", trueValue);
                    row.set("JOB", trueValue);
                    row.set("DEPARTMENT", trueValue);
                    userDataObject.addRow(row);
                    userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().add(userDataObject);
                    phone1 = "true";
                    mobile1 = "true";
                    email1 = "true";
                    job1 = "true";
                    department1 = "true";
                    } catch (Exception e) {
                    e.printStackTrace();
                   }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        // All three inputs being null marks the first arrival. The form gets the flag values, plus
        // server and user name when AD authentication has a configured Domain.
        if( (selectedDomain == null) && (selectOUs == null) && (importUser == null)){
         	adUserForm.setPhone(phone1);
         	adUserForm.setEmail(email1);
         	adUserForm.setMobile(mobile1);
         	adUserForm.setDepartment(department1);
         	adUserForm.setJob(job1);
         	Properties adProp= ADAuthenticationUtil.getInstance().getADInfo();
         	String domain=adProp.getProperty("Domain");
         if(domain!=null){
        	 setFormData(adUserForm,domain);
            }
        return mapping.findForward("GetActiveDirDetails");
         }
        System.out.println("user trying to view or import");
      if(selectOUs != null){
    	  String phone = adUserForm.getPhone();
    	  String email = adUserForm.getEmail();
    	  String mobile = adUserForm.getMobile();
    	  String department = adUserForm.getDepartment();
    	  String job = adUserForm.getJob();
    	  Criteria criteria = null;
    	  // A flag is stored as true only for the exact string "true". Null, which an unchecked
    	  // box can send, or any other text stores false. For example, email="on" saves
    	  // EMAIL=false.
    	  DataObject userDataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields", criteria);
          if (phone != null && phone.equals("true")) {
              userDataObj.set("ImportADFields", "PHONE", trueValue);
          }  else {
              userDataObj.set("ImportADFields", "PHONE", falseValue);
             }
          if (email != null && email.equals("true")) {
              userDataObj.set("ImportADFields", "EMAIL", trueValue);
          } else {
              userDataObj.set("ImportADFields", "EMAIL", falseValue);
             }
          if (mobile != null && mobile.equals("true")) {
              userDataObj.set("ImportADFields", "MOBILE", trueValue);
          }  else {
              userDataObj.set("ImportADFields", "MOBILE", falseValue);
             }
          if (department != null && department.equals("true")) {
              userDataObj.set("ImportADFields", "DEPARTMENT", trueValue);
          }  else {
              userDataObj.set("ImportADFields", "DEPARTMENT", falseValue);
             }
          if (job != null && job.equals("true")) {
              userDataObj.set("ImportADFields", "JOB", trueValue) ;
          } else {
              userDataObj.set("ImportADFields", "JOB", falseValue) ;
             }
          userDataObj = ResourcesUtil.getInstance().getPersistenceRemote().update(userDataObj);
          System.out.println("OU importing...");
          String serverName=adUserForm.getServerName();
          System.out.println("serverName : "+serverName);
          String domainName=adUserForm.getDomainName();
          System.out.println("domainName : "+domainName);
          String enteredPassword=adUserForm.getUserPassword();
          // A null or whitespace-only password is replaced with the one stored for the domain, so
          // the admin need not retype it. If nothing is stored, the blank value is kept.
          if(enteredPassword==null || enteredPassword.trim().length()==0){
          	String storedPassword=getStoredPassword(domainName);
          	if(storedPassword!=null){
          		adUserForm.setUserPassword(storedPassword);
          	}
          }
          // Saving runs before the importer is built, so the stored details include any
          // substituted password. An exception thrown here leaves execute without forwarding.
          handleSave(adUserForm);
          String userName=adUserForm.getUserName();
          String userPassword=adUserForm.getUserPassword();
          // Properties is a Hashtable and rejects null values, so a missing password becomes "".
          if(userPassword==null){
          	userPassword="";
          }
            String objectType="user";
            OUImporter ouImporter=new OUImporter(domainName,serverName,userName,userPassword,objectType);
       		request.setAttribute("OUIMPORTER",ouImporter);
       		request.setAttribute("domainName", domainName);
       		// The connection details are kept in the session so the later import request can use
       		// them without the form sending them again.
       		Properties serverProperty=new Properties();
       		serverProperty.setProperty("domainName",domainName);
       		serverProperty.setProperty("serverName",serverName);
       		serverProperty.setProperty("userName",userName);
       		serverProperty.setProperty("userPassword",userPassword);
       		
       		HttpSession session=request.getSession();
       		session.setAttribute("SERVER_PROPERTY",serverProperty);
          
          return mapping.findForward("SelectOU");
      }
      else if( importUser != null){
    	  String[] selectedOUs=adUserForm.getSelectedOUs();
    	  String loginName=(String)request.getSession().getAttribute("loginName");
    	  StringBuffer delBuf = new StringBuffer();
       	  delBuf.append("User:" + loginName + " trying to import users from Active Directory" + "\n");
       	  // The import attempt and the acting login name are written to the admin error log and to
       	  // the logger before any work starts.
       	  ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(), "");
       	  logger.log(Level.INFO, "Trying to import users from Active Directory by "+loginName+":::: "+delBuf.toString());
    	  HttpSession session=request.getSession();
    	  Properties serverProperty=(Properties)session.getAttribute("SERVER_PROPERTY");
    	  // The attribute is removed as soon as it is read, so one OU step serves exactly one
    	  // import.
    	  session.removeAttribute("SERVER_PROPERTY");
          // These locals are final so the anonymous Runnable can capture them.
          final FDADImporter adImporter=new FDADImporter(serverProperty,selectedOUs);
          final HttpSession httpsession=request.getSession();
          // The import runs on its own thread, so this request returns ImportDetails at once while
          // the importer keeps working with the session.
          Thread thread=new Thread(new Runnable(){
       	   
              public void run(){
           	   adImporter.startImport(httpsession);
              }
          });
          thread.start();
          
          
    	  return mapping.findForward("ImportDetails");
      }
     else if(selectedDomain != null)
     {
         // Choosing a different domain reloads that domain's stored server and login name into the
         // form.
         setFormData(adUserForm,selectedDomain);
        return mapping.findForward("ShowActiveDirectoryDetails");
     }
     return null;
        
      }
    /**
     * The server, user and password are first cleared to "", so a domain with no stored rows shows
     * blanks instead of the previous domain's values. Only the server and login name are refilled
     * from the first row of each table, so the password always stays "".
     */
    private void setFormData(ImportADUserForm adUserForm, String selectedDomain)
    {
        adUserForm.setDomainName(selectedDomain);
        adUserForm.setServerName("");
        adUserForm.setUserName("");
        adUserForm.setUserPassword("");
        try {
            DataObject dObject = AssetUtil.getInstance().getDomainInfo(selectedDomain);
            if (!dObject.isEmpty()) {
                if(dObject.containsTable("SDActiveDirectoryInfo"))
                {
                    Row adRow = dObject.getFirstRow("SDActiveDirectoryInfo");
                    adUserForm.setServerName((String) adRow.get("SERVER_NAME"));
                }
                if(dObject.containsTable("DomainLoginInfo"))
                {
                    Row loginRow = dObject.getFirstRow("DomainLoginInfo");
                    adUserForm.setUserName((String) loginRow.get("DOMAINLOGINNAME"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the decoded stored password for the domain, or null when the domain has no
     * PasswordInfo row or the lookup throws.
     */
    private String getStoredPassword(String domainName)
    {
        try {
            DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
            if (!dObject.isEmpty() && dObject.containsTable("PasswordInfo"))
            {
                Row passwordRow = dObject.getFirstRow("PasswordInfo");
                return Encoder.convertFromBase((String) passwordRow.get("DOMAINPASSWORD"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Saves the form's password, login name and server onto an existing domain. Nothing is saved
     * when the domain lookup is empty or its first DomainInfo row has no DOMAINID. Each of the
     * three tables has its first row updated if present, or a new row added.
     */
    private void handleSave(ImportADUserForm adUserForm) throws Exception
    {
        String domainName = adUserForm.getDomainName();
        logger.log(Level.INFO, "Domain to be saved : {0}",domainName);

        String domainInfoTable = "DomainInfo";
        String domainLoginTable = "DomainLoginInfo";
        String passwordTable = "PasswordInfo";
        String adDirectoryTable = "SDActiveDirectoryInfo";

        DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
        logger.log(Level.FINE, "Domain existing details fetched for : {0}",domainName);

        if(!dObject.isEmpty())
        {
            Row row = dObject.getFirstRow(domainInfoTable);
            if (row.get("DOMAINID") != null) {
                Row passwordRow = null;
                if(dObject.containsTable(passwordTable))
                {
                    passwordRow      =  dObject.getFirstRow(passwordTable);                    
                    // The password is trimmed before encoding, so surrounding spaces are never
                    // stored.
                    passwordRow.set("DOMAINPASSWORD" , Encoder.convertToNewBase(adUserForm.getUserPassword().trim()));
                    dObject.updateRow(passwordRow);
                }
                else
                {
                    passwordRow      =  new Row("PasswordInfo");
                    passwordRow.set("DOMAINPASSWORD" , Encoder.convertToNewBase(adUserForm.getUserPassword().trim()));
                    dObject.addRow(passwordRow);
                }
                Row loginRow = null;
                if(dObject.containsTable(domainLoginTable))
                {
                    loginRow         = dObject.getFirstRow(domainLoginTable);
                    loginRow.set("DOMAINLOGINNAME" , adUserForm.getUserName());
                    dObject.updateRow(loginRow);
                }
                else
                {
                    loginRow         = new Row(domainLoginTable);
                    loginRow.set("DOMAINLOGINNAME" , adUserForm.getUserName());
                    // A new login row is linked to the password row from the step above, which is
                    // always set on both of its paths, and to the domain's DOMAINID.
                    loginRow.set("PASSWORDID"      , passwordRow.get("PASSWORDID"));
                    loginRow.set("DOMAINID"        , row.get("DOMAINID"));
                    dObject.addRow(loginRow);
                }
                Row adRow = null;
                if(dObject.containsTable(adDirectoryTable))
                {
                    adRow = dObject.getFirstRow(adDirectoryTable);                    
                    adRow.set("SERVER_NAME", adUserForm.getServerName());
                    dObject.updateRow(adRow);
                }
                else
                {
                    adRow = new Row(adDirectoryTable);                       
                    adRow.set("SERVER_NAME", adUserForm.getServerName());
                    adRow.set("DOMAIN_ID", row.get("DOMAINID"));
                    dObject.addRow(adRow);
                }

                logger.log(Level.INFO, "Domain data to be updated for : {0}",domainName);

                try
                {
                    // The domain update and the AD-authentication registration share one user
                    // transaction. If either fails, both are rolled back and the exception is
                    // rethrown to the caller.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                    ADAuthenticationUtil.getInstance().saveDomainForADAuthentication((Long)row.get("DOMAINID")); 
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
                catch(Exception e)
                {
                    AssetUtil.rollback();
                    e.printStackTrace();
                    throw e;
                }               
                //Refresh AD Hash Map and status
                try{
            		// After commit, the SSO status and imported-domain list are reloaded. A
            		// failure here is only logged, so the committed save stands.
            		AuthenticateNtlm.setSSOStatus(FDServiceDeskUtil.getInstance().getSSOStatus());
					AuthenticateNtlm.setADImportedDomains(FDServiceDeskUtil.getInstance().getADImportedDomains());
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception while trying get sso status or Adhash");
				}				
            }
        }
    }
}

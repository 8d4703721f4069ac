/*
 * Struts action that drives a directory user import in steps, chosen by which form fields arrive.
 * Every request first reads the ImportADFields row of which user attributes to import, creating it
 * with all five set true when the table is empty. With no domain, OU selection or import request,
 * it fills the form and request for the details page. A selectOUs request saves the attribute
 * choices and the domain credentials, builds an OUImporter and keeps the server properties in the
 * session for the SelectOU page. An importUser request takes those properties back out and runs
 * ADImporter on a new thread, while a domain-only request refills the form from that domain's
 * stored data.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUImporter;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.setup.form.ImportADUserForm;
import com.adventnet.servicedesk.setup.util.ADImporter;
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

public class ImportADUserAction extends Action
{
    private static Logger logger = Logger.getLogger(ImportADUserAction.class.getName());

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        ImportADUserForm adUserForm = (ImportADUserForm) form;
        adUserForm.getSubmit();
        // Each holds "true" or null; null leaves the matching form checkbox unticked.
        String phone=null,email=null,mobile=null,department=null,job=null;
        // Shared TRUE and FALSE values written into the ImportADFields columns below.
        Boolean obj=true;
        Boolean obj1=false;
        try{
            Criteria c=null;
            // Read with no criteria; only the first row's values are used below.
            DataObject userDataObject=ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields",c);
            if(!userDataObject.isEmpty()){
                Boolean ph=(Boolean)userDataObject.getFirstValue("ImportADFields","PHONE");
                Boolean mob=(Boolean)userDataObject.getFirstValue("ImportADFields","MOBILE");
                Boolean em=(Boolean)userDataObject.getFirstValue("ImportADFields","EMAIL");
                Boolean jo=(Boolean)userDataObject.getFirstValue("ImportADFields","JOB");
                Boolean dept=(Boolean)userDataObject.getFirstValue("ImportADFields","DEPARTMENT");
                // Boolean.TRUE.equals also treats a null column value as unticked.
                if(Boolean.TRUE.equals(ph)){
                    phone="true";
                }
                if(Boolean.TRUE.equals(mob)){
                    mobile="true";
                }
                if(Boolean.TRUE.equals(em)){
                    email="true";
                }
                if(Boolean.TRUE.equals(jo)){
                    job="true";
                }
                if(Boolean.TRUE.equals(dept)){
                    department="true";
                }
            }
            else{

                // On an empty table a row with all five columns true is added and persisted, so
                // the form starts fully ticked; if this fails the error is only printed and all
                // five stay null.
                try{
                    Row r=new Row("ImportADFields");
                    r.set("PHONE",obj);
                    r.set("MOBILE",obj);
                    r.set("EMAIL",obj);
                    r.set("JOB",obj);
                    r.set("DEPARTMENT",obj);
                    userDataObject.addRow(r);
                    userDataObject=ResourcesUtil.getInstance().getPersistenceRemote().add(userDataObject);
                    phone="true";
                    mobile="true";
                    email="true";
                    job="true";
                    department="true";
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Unable to read the import field settings", e);
            // A failed read is rethrown, so no step of the import runs.
            throw e;
        }
        String selectOUs = adUserForm.getSelectOUs();
        String importUser = adUserForm.getImportUser();
        String selectedDomain = adUserForm.getDomainName();
        // First entry: none of the step fields is set.
        if (selectedDomain == null && selectOUs == null && importUser == null) {
            adUserForm.setPhone(phone);
            adUserForm.setEmail(email);
            adUserForm.setMobile(mobile);
            adUserForm.setDepartment(department);
            adUserForm.setJob(job);
            // the deleted users' settings, which the form and the import (ADImporter) read from the session
            request.getSession().setAttribute("adconfig", com.adventnet.servicedesk.setup.util.ADUtil.getInstance().getADConfigDetails());
            // the domains to choose from; no requester additional field is mapped to a directory attribute
            request.setAttribute("domainList", AssetUtil.getInstance().getAllDomainInfo());
            request.setAttribute("attributeDetailsList", new java.util.ArrayList());
            Properties adProp = new Properties();
            try {
                // Starts as empty Properties so that if this throws, getProperty returns null and
                // setFormData is skipped.
                adProp = ADAuthenticationUtil.getInstance().getADInfo();
            } catch (com.adventnet.servicedesk.ServiceDeskException e) {
                // AD authentication runs only on Windows (its native library): the form opens, its script tells it
                logger.log(Level.INFO, e.getMessage());
            }
            String domain = adProp.getProperty("Domain");
            if (domain != null) {
                setFormData(adUserForm, domain);
            }
            return mapping.findForward("GetActiveDirDetails");
        }

        System.out.println("user trying to view or import");

        if(selectOUs!= null){
            String phone1=adUserForm.getPhone();
            String email1=adUserForm.getEmail();
            String mobile1=adUserForm.getMobile();
            String department1=adUserForm.getDepartment();
            String job1=adUserForm.getJob();
            Criteria c1=null;
            DataObject userDataObj=ResourcesUtil.getInstance().getPersistenceRemote().get("ImportADFields",c1);
            // Any value other than "true", including null for an unticked box, stores false; this
            // updates the row read or created at the start of this request.
            if(phone1!=null && phone1.equals("true")){
                userDataObj.set("ImportADFields","PHONE",obj);
            }
            else{
                userDataObj.set("ImportADFields","PHONE",obj1);
            }
            if(email1!=null && email1.equals("true")){
                userDataObj.set("ImportADFields","EMAIL",obj);
            }
            else{
                userDataObj.set("ImportADFields","EMAIL",obj1);
            }
            if(mobile1!=null && mobile1.equals("true")){
                userDataObj.set("ImportADFields","MOBILE",obj);
            }
            else{
                userDataObj.set("ImportADFields","MOBILE",obj1);
            }
            if(department1!=null && department1.equals("true")){
                userDataObj.set("ImportADFields","DEPARTMENT",obj);
            }
            else{
                userDataObj.set("ImportADFields","DEPARTMENT",obj1);
            }
            if(job1!=null && job1.equals("true")){
                userDataObj.set("ImportADFields","JOB",obj);
            }
            else{
                userDataObj.set("ImportADFields","JOB",obj1);
            }
            // This update runs outside the transaction that handleSave opens, so a later failure
            // there does not undo the saved choices.
            userDataObj=ResourcesUtil.getInstance().getPersistenceRemote().update(userDataObj);
            System.out.println("OU importing...");
            String serverName = adUserForm.getServerName();
            System.out.println("serverName : " + serverName);
            String domainName = adUserForm.getDomainName();
            System.out.println("domainName : " + domainName);

            //Save Domain data
            handleSave(adUserForm);

            //Fetch username & password
            String userName = adUserForm.getUserName();
            String userPassword = adUserForm.getUserPassword();
            // A null password becomes "", because Properties.setProperty rejects null values.
            if(userPassword==null)
            {
                userPassword = "";
            }

            //Prepare the OU importer
            String objectType = "user";
            OUImporter ouImporter = new OUImporter(domainName, serverName, userName, userPassword, objectType);
            request.setAttribute("OUIMPORTER", ouImporter);
            request.setAttribute("domainName", domainName);

            //Set the server property values to session attribute for later use
            Properties serverProperty = new Properties();
            serverProperty.setProperty("domainName", domainName);
            serverProperty.setProperty("serverName", serverName);
            serverProperty.setProperty("userName", userName);
            serverProperty.setProperty("userPassword", userPassword);
            HttpSession session = request.getSession();
            session.setAttribute("SERVER_PROPERTY", serverProperty);
            return mapping.findForward("SelectOU");
        }

        else if (importUser != null) {
            //Importing OU Selected
            String[] selectedOUs = adUserForm.getSelectedOUs();
            // The importing user's login name comes from the session and is written to the Admin
            // error log and the logger.
            String userName = (String) request.getSession().getAttribute("loginName");
            StringBuffer delBuf = new StringBuffer();
            delBuf.append("User:" + userName + " trying to import users from Active Directory\n");
            ServiceDeskUtil.getInstance().populateErrorLog("Admin", delBuf.toString(), "");
            logger.log(Level.INFO, "Trying to import users from Active Directory by " + userName + ":::: " + delBuf.toString());

            //Getting Server property
            HttpSession session = request.getSession();
            Properties serverProperty = (Properties) session.getAttribute("SERVER_PROPERTY");
            // Removed once read, so a repeated import request in this session gets null properties
            // unless the SelectOU step runs again.
            session.removeAttribute("SERVER_PROPERTY");
            final ADImporter adImporter = new ADImporter(serverProperty, selectedOUs);
            final HttpSession httpsession = request.getSession();
            // The import runs on its own thread so the response returns at once; the importer is
            // handed the session itself.
            Thread t = new Thread(new Runnable() {
                public void run() {
                    adImporter.startImport(httpsession);
                }
            });
            t.start();
            return mapping.findForward("ImportDetails");
        }

        else if (selectedDomain != null) {
            setFormData(adUserForm, selectedDomain);
            return mapping.findForward("ShowActiveDirectoryDetails");
        }
        return null;
    }
    /**
     * Populate all the form values
     * @param adUserForm
     * @param selectedDomain
     */
    private void setFormData(ImportADUserForm adUserForm, String selectedDomain) {
        //Set default values
        adUserForm.setDomainName(selectedDomain);
        // Empty defaults mean a domain with no stored server, login or password shows blank
        // fields; each table below is read on its own.
        adUserForm.setServerName("");
        adUserForm.setUserName("");
        adUserForm.setUserPassword("");
        try
        {
            DataObject dObject = AssetUtil.getInstance().getDomainInfo(selectedDomain);
            if (!dObject.isEmpty()) {
                //Set server name
                if (dObject.containsTable("SDActiveDirectoryInfo")) {
                    Row row1 = dObject.getFirstRow("SDActiveDirectoryInfo");
                    adUserForm.setServerName((String) row1.get("SERVER_NAME"));
                }
                //Set user name
                if (dObject.containsTable("DomainLoginInfo")) {
                    Row row2 = dObject.getFirstRow("DomainLoginInfo");
                    adUserForm.setUserName((String) row2.get("DOMAINLOGINNAME"));
                }
                //Set user password
                if (dObject.containsTable("PasswordInfo")) {
                    Row row3 = dObject.getFirstRow("PasswordInfo");
                    // The stored password is converted with Encoder.convertFromBase before it is
                    // put into the form.
                    adUserForm.setUserPassword(Encoder.convertFromBase((String) row3.get("DOMAINPASSWORD")));
                }
            }
        }
        catch (Exception e) {
            // A failure is only printed; the form keeps whatever values were set before it.
            e.printStackTrace();
        }

    }
      /**
     * Save Domain
     * @param adUserForm
     */
    private void handleSave(ImportADUserForm adUserForm) throws Exception {
        // Only a domain whose data holds a DomainInfo row with a DOMAINID is saved; for an empty
        // result nothing is written and no error is raised.
        String domainName = adUserForm.getDomainName();
        logger.log(Level.INFO, "Domain to be saved : {0}", domainName);
        String tableName = "DomainInfo";
        String tableName1 = "DomainLoginInfo";
        String tableName2 = "PasswordInfo";
        String tableName3 = "SDActiveDirectoryInfo";
        DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
        logger.log(Level.FINE, "Domain existing details : {0}", dObject);
        if (!dObject.isEmpty()) {
            Row row = dObject.getFirstRow(tableName);
            if (row.get("DOMAINID") != null) {
                Row row2 = null;
                if (dObject.containsTable(tableName2)) {
                    row2 = dObject.getFirstRow(tableName2);
                    // The password is trimmed and converted with Encoder.convertToNewBase before
                    // storage.
                    row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(adUserForm.getUserPassword().trim()));
                    dObject.updateRow(row2);
                }
                else {
                    // The password row is added before the login row because a new login row
                    // copies its PASSWORDID.
                    row2 = new Row("PasswordInfo");
                    row2.set("DOMAINPASSWORD", Encoder.convertToNewBase(adUserForm.getUserPassword().trim()));
                    dObject.addRow(row2);
                }

                Row row1 = null;
                if (dObject.containsTable(tableName1)) {
                    row1 = dObject.getFirstRow(tableName1);
                    row1.set("DOMAINLOGINNAME", adUserForm.getUserName());
                    dObject.updateRow(row1);
                }
                else {
                    row1 = new Row(tableName1);
                    row1.set("DOMAINLOGINNAME", adUserForm.getUserName());
                    row1.set("PASSWORDID", row2.get("PASSWORDID"));
                    row1.set("DOMAINID", row.get("DOMAINID"));
                    dObject.addRow(row1);
                }

                Row row3 = null;
                if (dObject.containsTable(tableName3)) {
                    row3 = dObject.getFirstRow(tableName3);
                    row3.set("SERVER_NAME", adUserForm.getServerName());
                    dObject.updateRow(row3);
                }
                else {
                    row3 = new Row(tableName3);
                    row3.set("SERVER_NAME", adUserForm.getServerName());
                    // The server row links by DOMAIN_ID, while the other tables use DOMAINID.
                    row3.set("DOMAIN_ID", row.get("DOMAINID"));
                    dObject.addRow(row3);
                }

                logger.log(Level.INFO, "Domain data to be updated : {0}", dObject);
                try {
                    // The domain update and saveDomainForADAuthentication commit together; on
                    // failure AssetUtil.rollback() runs and the exception reaches execute, so the
                    // SelectOU step stops before the OUImporter is built.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                    ADAuthenticationUtil.getInstance().saveDomainForADAuthentication((Long)row.get("DOMAINID"));
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
                catch (Exception e) {
                    AssetUtil.rollback();
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }
}

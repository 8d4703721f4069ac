/*
 * Struts action behind the admin email settings page: it saves and reloads incoming and outgoing
 * mail server settings, each either a JavaMail server or an EWS server, plus the email parser and
 * base delimiter settings. execute checks the admin role, settles the mail option and settings
 * section on the form, then runs at most one add or edit (POST only) inside a user transaction
 * through addMailDetails or updateMailDetails, and then reloads the stored rows into the form
 * before forwarding to the email page. Saving one server kind sets ISENABLED false on the first
 * stored row of the other kind in the same direction. Before an incoming save, the settings are
 * checked against other helpdesks' incoming servers for a clashing host, user name or address. A
 * base delimiter update arrives as a command parameter and is answered directly with plain text
 * instead of a forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.setup.form.EMailDefForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.setup.util.DelimiterUtil;

import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 keeps one Action instance per mapping and uses it for every request, so the two list
 * fields below are shared by all requests, and anything added to them stays for the life of the
 * instance.
 */
public class EMailDefAction extends Action {

    private static Logger logger=Logger.getLogger(EMailDefAction.class.getName());
    /**
     * Tables loaded together when reading the incoming JavaMail configuration: the server row and
     * its alias rows. Both execute and updateMailDetails pass this list to DataAccessUtil.get.
     */
    List incomingTables = new ArrayList();
    /**
     * Table names for the outgoing configuration. updateMailDetails appends the SMTP auth login
     * and password table names when SMTP auth is on, and checks contains first, so each name is
     * added at most once per instance.
     */
    List outgoingTables = new ArrayList();
    
    /**
     * Fills the two table lists once. Because the instance is shared, these lists are built only
     * once and are never rebuilt per request.
     */
    public EMailDefAction() {
        incomingTables.add("IncomingMailServer");
        incomingTables.add("IncomingMailAliases");
        outgoingTables.add("OutgoingMailServer");
        outgoingTables.add("OutgoingMailAliases");
    }
    
    @Override 
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The role check comes before any form or database work, so a non-admin gets AuthError
        // without reading or changing anything.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
            return mapping.findForward("AuthError");
        }
        logger.log(Level.INFO, "Inside EMailDefAction ......... ");
        // The localized admin header text is set as tabName on each path that reaches the page.
        String tabName= ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin");
        request.setAttribute("tabName",tabName);

        EMailDefForm mailForm=(EMailDefForm)form;

        String command = request.getParameter("command"); //handle the delimiter ajax calls
        String incomingEmailType=mailForm.getIncomingEmailType();
        logger.log(Level.FINEST, "incomingEmailType form component in execute method is {0}", incomingEmailType);

        String outgoingEmailType=mailForm.getOutgoingEmailType();
        logger.log(Level.FINEST, "outgoingEmailType form component in execute method is {0}", outgoingEmailType);

        String addEmailSetting=mailForm.getAddEmailSetting();
        logger.log(Level.FINEST, "addEmailSetting form component in execute method is {0}", addEmailSetting);

        String mailConfig=mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}", mailConfig);

        String editEmailSetting=mailForm.getEditEmailSetting();
        logger.log(Level.FINEST, "editEmailSetting form component in execute method is {0}", editEmailSetting);


        // The login name is used only in the system log and logger messages that record who tried
        // to add or update settings.
        String userName=ServiceDeskUtil.getInstance().getLoginName();
        StringBuffer delBuf = new StringBuffer();
        String incomingMailOption = mailForm.getIncomingMailOption();
        String outgoingMailOption = mailForm.getOutgoingMailOption();
        logger.log(Level.FINE,"incomingmailoption::"+incomingMailOption);
        logger.log(Level.FINE,"outgoingmailoption::"+outgoingMailOption);
        // When the form carries no incoming option, the server currently selected in MailUtilities
        // is used, falling back to javamail. The result is written back to the form because
        // addMailDetails and updateMailDetails read the option from the form, not from this local.
        if (incomingMailOption == null) {
            incomingMailOption = MailUtilities.getInstance().getSelectedIncomingServer();
            if (incomingMailOption == null) {
                incomingMailOption = "javamail";
            }
            mailForm.setIncomingMailOption(incomingMailOption);
        }
        // Same defaulting for the outgoing side. For example, with no option submitted and no
        // selected outgoing server, both the local and the form become javamail.
        if(outgoingMailOption==null){
            outgoingMailOption = MailUtilities.getInstance().getSelectedOutgoingServer();
            if (outgoingMailOption == null) {
                outgoingMailOption = "javamail";
            }
            mailForm.setOutgoingMailOption(outgoingMailOption);
        }
        // The section can come from the form field or, failing that, from the mailType request
        // parameter. This lets a plain link such as ?mailType=delimiter open a section without a
        // form post.
        if(mailConfig==null)
        {
            mailConfig = request.getParameter("mailType");
        }
        // Each known section is written back to the form so the save methods see the same value.
        // Only the final else changes the local mailConfig as well, since in the other branches it
        // already holds the matching text.
        if(mailConfig != null && mailConfig.equals("outgoing")){
            mailForm.setMailConfig("outgoing");
        }
        else if(mailConfig != null && mailConfig.equals("mailparser")){
            mailForm.setMailConfig("mailparser");
        }
        else if(mailConfig != null && mailConfig.equals("delimiter")){
            // The delimiter section needs the current base delimiter and the enabled module map as
            // request attributes for the page. It does not save anything here; saving happens
            // through the updateDelimiters command at the end.
            String baseDelimiter = DelimiterUtil.getInstance().getModuleBasedDelimiter("BaseDelimiter");
            request.setAttribute("basedelimiter", baseDelimiter);

            LinkedHashMap enabledModules = DelimiterUtil.getInstance().getEnabledModules();
            request.setAttribute("enabledmodulelist", enabledModules);
            
            mailForm.setMailConfig("delimiter");
        }
        else{
            // Any other or missing section falls back to outgoing on asset builds and to incoming
            // otherwise. For example, mailType=foo on a non-asset build leads to the incoming
            // section.
            if(ServiceDeskUtil.getInstance().isAssetBuild()){
                mailForm.setMailConfig("outgoing");
                mailConfig = "outgoing";
            }
            else{
                mailForm.setMailConfig("incoming");
                mailConfig = "incoming";
            }
        }
        // The add and edit flags are exclusive through the else-if: when both are present, only
        // the add runs.
        if(addEmailSetting!=null)
        {
            // Saving is allowed only through POST, so a GET request that carries the add flag gets
            // AuthError and changes nothing.
            if(!"post".equalsIgnoreCase(request.getMethod())){
                return mapping.findForward("AuthError");
            }
            
            // The flag is cleared on the form before the add begins, so it is gone from the form
            // even when the add fails.
            mailForm.setAddEmailSetting(null);
            DataObject addOrgDO=null;
            try
            {
                delBuf.append("User:"+userName+" trying to add Email Setting\n");
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(),"",2,1);
                logger.log(Level.INFO,"Trying to add Email Setting by "+userName+":::: "+delBuf.toString());
                // addMailDetails runs between begin and commit, so all its row adds and the
                // disabling of the other server kind are committed together. Each catch below
                // rolls back instead.
                ResourcesUtil.getInstance().getUserTransaction().begin();
                addOrgDO=addMailDetails(form,request);
                ResourcesUtil.getInstance().getUserTransaction().commit();
            }      
            catch(DataAccessException dae) 
            {
                // The map pairs error strings with localized texts for handleException, and
                // Default_Message is set to the text that fits the branch chosen below.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server Details.");
                Hashtable ht=new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.nullvalue"));
                // The database duplicate-key string is checked first. Only if it does not match is
                // the DUPLICATE message from the duplicate checks tried, and any other failure
                // gets the default save error.
                if("ER_DUP_ENTRY".equals(dae.getErrorString()))
                {
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.duplicateerr"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                }
                else if ("DUPLICATE".equalsIgnoreCase(dae.getMessage())) {
                    ServiceDeskUtil.getInstance().addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.duplicateerr"),false);
                }
                
                else
                {
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                }
                logger.log(Level.SEVERE, "Exception while adding the mail server details ", dae);
            }
            catch(ServiceDeskException sde)
            {
                // A ServiceDeskException is mapped by its error code. A failed password
                // encryption, for example, shows the invalid password text, and unknown codes show
                // the generic edit failure text.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
                Hashtable ht=new Hashtable();
                ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.nodata"));
                ht.put("ER_PASSWORD_ENCRYPT_FAILED", ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.invalid.password"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the mail server details.",sde);
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", "Exception while adding the mail server details ",sde.toString(),1,1);
            }
            catch(Exception e)
            {
                // Catches everything else, for example a NumberFormatException from a non-numeric
                // port such as abc in addMailDetails. The transaction is rolled back and the
                // default save error is shown.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, add Mail Server details.");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.defaulterror"),true);
                logger.log(Level.SEVERE, " Exception while adding the mail server details : ", e);
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", "Exception while adding the mail server details ",e.toString(),1,1);
            }
            // addOrgDO is null both after any caught exception and when addMailDetails rejected an
            // empty password, so none of the follow-up below runs in those cases.
            if(addOrgDO!=null)
            {
                try
                {
                    // The new SERVERID is copied into the form for the section that was saved, so
                    // the page now shows edit mode and a later edit submit updates this row.
                    if(addOrgDO.containsTable("IncomingMailServer")&& mailConfig !=null && mailConfig.equals("incoming")){
                        mailForm.setIncomingServerID(((Long)addOrgDO.getFirstValue("IncomingMailServer", "SERVERID")).toString());
                    }
                    if(addOrgDO.containsTable("OutgoingMailServer") && mailConfig !=null && mailConfig.equals("outgoing")){
                        mailForm.setOutgoingServerID(((Long)addOrgDO.getFirstValue("OutgoingMailServer", "SERVERID")).toString());
                    }
                }
                catch(Exception e){
                    logger.log(Level.SEVERE, "Exception while fetching the added mail details ", e);
                }
                // The editEmailForm attribute is set so the page can tell that settings now exist.
                request.setAttribute("editEmailForm","true");
                // For incoming settings, the saved server is tested right away. Because this runs
                // after the commit, checkConnection sees the stored configuration and adds the
                // success or failure message. Outgoing saves get a plain success message instead.
                if(mailConfig !=null && mailConfig.equals("incoming")){
                checkConnection(request, incomingMailOption);
            }else if(mailConfig !=null && mailConfig.equals("outgoing")){
                ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.addmailsettings.success"));
                }
            }
        }
        else if(editEmailSetting !=null)
        {
            // Edits are POST-only too, for the same reason as adds.
            if(!"post".equalsIgnoreCase(request.getMethod())){
                return mapping.findForward("AuthError");
            }    
            
            // The edit flag is cleared before the update, mirroring the add path.
            mailForm.setEditEmailSetting(null);
            try
            {
                delBuf.append("User:"+userName+" trying to update Email Setting\n");
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", delBuf.toString(),"",2,2);
                logger.log(Level.INFO,"Trying to add/update Email Setting by "+userName+":::: "+delBuf.toString());
                ResourcesUtil.getInstance().getUserTransaction().begin();
                boolean updated=false;
                // updateMailDetails returns false when a required password is empty or when its
                // final persist returns null. The commit still runs on a false result, because the
                // method returns normally.
                updated=updateMailDetails(form,request);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                // On success, the message depends on the section: incoming tests the connection,
                // while outgoing and mailparser show the same saved text. The delimiter section is
                // not saved here, so it shows no message.
                if (updated){
                    request.setAttribute("editEmailForm","true");
                    if(mailConfig !=null && mailConfig.equals("incoming")){
                        checkConnection(request, incomingMailOption);
                    }else if(mailConfig !=null && mailConfig.equals("outgoing")){
                        ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.success"));
                    }else if(mailConfig !=null && mailConfig.equals("mailparser")){
                        ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.success"));
                    }
                }
                else
                {
                    // The failure branch keeps the page in edit mode and adds a generic save
                    // failure message. An empty password case may show two failure messages, since
                    // updateMailDetails has already added its own.
                    request.setAttribute("editEmailForm","true");
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.savemailsettings.failure"),true);
                }
            }      
            catch(ServiceDeskException sde)
            {
                // Each catch sets editEmailForm so the page stays in edit mode after a failed
                // update, while the transaction is rolled back.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
                Hashtable ht=new Hashtable();
                ht.put("ER_NO_DATA_EXISTS", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.nodata"));
                ht.put("ER_PASSWORD_ENCRYPT_FAILED", ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.invalid.password"));
                ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"));
                ServiceDeskUtil.getInstance().handleException(sde.getErrorCode(), request, ht);
                logger.log(Level.SEVERE, "Exception while saving the mail server details.",sde);
                request.setAttribute("editEmailForm","true");
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Email Settings", "Exception while updating the mail server details ",sde.toString(),1,2);
            }
            catch(DataAccessException dae) 
            {
                // Same duplicate handling as on the add path: the database duplicate key first,
                // then the DUPLICATE message thrown by the cross-helpdesk checks, then the default
                // text.
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
                Hashtable ht=new Hashtable();
                ht.put("ER_NO_REFERENCED_ROW", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.noreference"));
                ht.put("ER_BAD_NULL_ERROR", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.nullvalue"));
                if("ER_DUP_ENTRY".equals(dae.getErrorString()))
                {
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.duplicateerr"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                }
                else if ("DUPLICATE".equalsIgnoreCase(dae.getMessage())) {
                    ServiceDeskUtil.getInstance().addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.save.failure.duplicateerr"),false);
                }
                else
                {
                    ht.put("Default_Message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"));
                    ServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);
                }
                logger.log(Level.SEVERE, "Exception while saving the mail server details ", dae);
                request.setAttribute("editEmailForm","true");
            }
            catch(Exception e)
            {
                ServiceDeskUtil.rollback("Exception while rolling back transaction, updation of Mail Server details");
                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure.defaulterror"),true);
                logger.log(Level.SEVERE, " Exception while saving the mail server details : ", e);
                request.setAttribute("editEmailForm","true");
            }
        }

        // c stays null, so the lookups below pass no criteria, and the code then reads the first
        // rows that come back.
        Criteria c = null;
        DataObject incoming=null;
        DataObject outgoing=null;
        DataObject incomingEWS = null;
        DataObject outgoingEWS = null;
        logger.log(Level.FINE,"inc mailoption::"+incomingMailOption);
        logger.log(Level.FINE,"out mailoption::"+outgoingMailOption);
        try
        {
            // Incoming JavaMail settings are loaded through the server and alias table list, and
            // outgoing settings through the joined query from getOutgoingQuery. The EWS tables are
            // read one by one.
            incoming = DataAccessUtil.getInstance().get(incomingTables,c);
            SelectQuery sq = getOutgoingQuery();
            outgoing = DataAccessUtil.getInstance().get(sq);
            incomingEWS = DataAccessUtil.getInstance().get("IncomingEWSServer",c);
            outgoingEWS = DataAccessUtil.getInstance().get("OutgoingEWSServer",c);
        }
        catch(Exception e)
        {
            // If any load fails, the page is forwarded at once with a failure message and the
            // resolved mailType, skipping the form filling and any delimiter command.
            logger.log(Level.SEVERE,"Exception while fetching the mail details from DB ", e);
            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure"),true);
            request.setAttribute("mailType", mailConfig);
            return mapping.findForward("emailPage");
        }
        logger.log(Level.FINEST, "Incoming details from DB are {0}", incoming);
        logger.log(Level.FINEST, "Outgoing details from DB are {0}", outgoing);
        // Runs only when a JavaMail configuration exists in either direction. When
        // incomingEmailType or outgoingEmailType was submitted, the user switched the protocol, so
        // the default port for that type is looked up instead of reading stored values.
        if(!incoming.isEmpty()||!outgoing.isEmpty()){
            if(incomingEmailType!=null)
            {
                try
                {
                    Long port=getPort(incomingEmailType);
                    request.setAttribute("incomingPort",port);
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while fetching the incoming port ", e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),incomingEmailType),true);
                }
            }

            // For a submitted outgoing type, the TLS flag stored for that type is copied onto the
            // form together with its port.
            if(outgoingEmailType!=null)
            {
                try
                {
                    Long port=getPort(outgoingEmailType);
                    request.setAttribute("outgoingPort",port);

                    mailForm.setOutgoingTlsEnabled(getTLS(outgoingEmailType).toString());
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while fetching the outgoing port ", e);
                    ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),outgoingEmailType),true);
                }
            }
            else
            {
                // This else belongs to the outgoing type check. So the form is refilled from the
                // database whenever no outgoing type was submitted, whatever the incoming type.
                try
                {
                    // The incoming server fields come from the first IncomingMailServer row. The
                    // protocol, TLS flag and port are resolved through its PORTID in
                    // MailPortDetails.
                    if(incoming.containsTable("IncomingMailServer"))
                    {
                        mailForm.setIncomingServerID(((Long)incoming.getFirstValue("IncomingMailServer","SERVERID")).toString());
                        mailForm.setIncomingHost((String)incoming.getFirstValue("IncomingMailServer","HOSTNAME"));
                        mailForm.setUserName((String)incoming.getFirstValue("IncomingMailServer","USERNAME"));
                        // RETAINMAIL is stored as a Boolean and shown on the form as the text true
                        // or false.
                        mailForm.setRetainMailOnServer(((Boolean)incoming.getFirstValue("IncomingMailServer","RETAINMAIL")).toString());

                        DataObject portDetDO=getPortDetails((Long)incoming.getFirstValue("IncomingMailServer","PORTID"));
                        mailForm.setIncomingEmailType((String)portDetDO.getFirstValue("MailPortDetails", "EMAILTYPE"));
                        mailForm.setTlsEnabled(((Boolean)portDetDO.getFirstValue("MailPortDetails", "TLSENABLED")).toString());
                        mailForm.setIncomingPort(((Long)portDetDO.getFirstValue("MailPortDetails", "PORT")).toString());

                        // The common mail properties map is read by key. fetchinterval is cast to
                        // Long, disablenewrequest and maildebug to Boolean, and exceptionlist to
                        // String, so a map value of another type fails the cast and ends in the
                        // catch below.
                        HashMap propsMap = MailUtilities.getInstance().getCommonMailProperties();
                        Set set = propsMap.entrySet();
                        Iterator propsItr = set.iterator();
                        while(propsItr.hasNext()) {
                            Map.Entry me = (Map.Entry)propsItr.next();
                            String propName = (String)me.getKey();
                            String propValue = "";
                            if(propName.equals("fetchinterval")) {
                                propValue = String.valueOf((Long)me.getValue());
                                mailForm.setFetchInterval(propValue);
                            }
                            if(propName.equals("disablenewrequest")) {
                                propValue = String.valueOf((Boolean)me.getValue());
                                mailForm.setDisableNewRequest(propValue);
                            }
                            if(propName.equals("exceptionlist")) {
                                propValue = (String)me.getValue();
                                mailForm.setExceptionList(propValue);
                            }

                            if(propName.equals("maildebug")) {
                                propValue = String.valueOf((Boolean)me.getValue());
                                mailForm.setEnableDebug(propValue);
                            }
                        }
                    }
                    if(incoming.containsTable("IncomingMailAliases"))
                    {

                        // The first alias is set only briefly. It is replaced just below by all
                        // alias addresses joined with commas.
                        mailForm.setToEmail((String)incoming.getFirstValue("IncomingMailAliases","EMAILID"));
                        // Builds the comma-joined alias list. For rows a@x, a row with an empty
                        // EMAILID, and b@x, the result is a@x,,b@x: an empty address still adds
                        // its comma, and setAliasesMail skips empty tokens when the list is saved
                        // again.
                        Iterator rowItr = incoming.getRows("IncomingMailAliases");
                        String ids="";
                        while(rowItr.hasNext()){
                            if(ids.length() >0){
                                ids=ids+",";
                            }
                            Row tmpRow = (Row)rowItr.next();
                            String id=(String)tmpRow.get("EMAILID");
                            if(id!=null && id.length() > 0){
                                ids=ids+id;
                            }
                        }
                        mailForm.setToEmail(ids);
                    }
                    // The outgoing rows come from the left-joined query, so a server without
                    // aliases or SMTP auth still fills the host fields, and the alias and login
                    // blocks below are skipped.
                    if(outgoing.containsTable("OutgoingMailServer"))
                    {
                        mailForm.setOutgoingServerID(((Long)outgoing.getFirstValue("OutgoingMailServer","SERVERID")).toString());
                        mailForm.setOutgoingHost((String)outgoing.getFirstValue("OutgoingMailServer","HOSTNAME"));
                        mailForm.setAltOutgoingHost((String)outgoing.getFirstValue("OutgoingMailServer","ALTERNATEHOSTNAME"));

                        DataObject portDetDO = getPortDetails((Long)outgoing.getFirstValue("OutgoingMailServer","PORTID"));
                        mailForm.setOutgoingEmailType((String)portDetDO.getFirstValue("MailPortDetails", "EMAILTYPE"));
                        mailForm.setOutgoingTlsEnabled(((Boolean)portDetDO.getFirstValue("MailPortDetails", "TLSENABLED")).toString());
                        mailForm.setOutgoingPort(((Long)portDetDO.getFirstValue("MailPortDetails", "PORT")).toString());
                    }
                    if(outgoing.containsTable("OutgoingMailAliases"))
                    {
                        mailForm.setFromEmail((String)outgoing.getFirstValue("OutgoingMailAliases","FROMEMAILID"));
                        mailForm.setSenderName((String)outgoing.getFirstValue("OutgoingMailAliases","SENDERNAME"));
                    }
                    if(outgoing.containsTable("SMTPAuthLoginInfo")){
                        mailForm.setSmtpUserName((String)outgoing.getFirstValue("SMTPAuthLoginInfo","LOGINNAME"));
                    }
                    if(outgoing.containsTable("PasswordInfo")){
                        String firstValue= (String)outgoing.getFirstValue("PasswordInfo","DOMAINPASSWORD");
                    }
                    // The Requires Authentication checkbox reflects the global SMTP auth flag in
                    // MailUtilities, not the presence of a login row.
                    if(MailUtilities.getInstance().isSMTPAuthRequired()){
                        mailForm.setRequireAuthentication("true");
                    }
                }
                catch(Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while fetching and setting the incoming and outgoing mail details ", e);
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.editmailsettings.failure"),true);
                }
            }
            // editEmailForm is set when any JavaMail configuration exists, even if filling the
            // form failed.
            request.setAttribute("editEmailForm","true");
        }
        // EWS settings fill their own form fields separately from the JavaMail ones, so when both
        // kinds are stored, the form carries both sets.
        if(!incomingEWS.isEmpty()||!outgoingEWS.isEmpty()){
            if(incomingEWS.containsTable("IncomingEWSServer"))
            {
                mailForm.setIncomingEwsUrl((String)incomingEWS.getFirstValue("IncomingEWSServer","SERVERURL"));
                mailForm.setIncomingEwsEmailAddress((String)incomingEWS.getFirstValue("IncomingEWSServer","EMAILID"));
                mailForm.setIncomingEwsUsername((String)incomingEWS.getFirstValue("IncomingEWSServer","USERNAME"));
                // The same common property mapping is applied when only EWS incoming is
                // configured, so the fetch interval and the other shared options still show.
                HashMap propsMap = MailUtilities.getInstance().getCommonMailProperties();
                Set set = propsMap.entrySet();
                Iterator propsItr = set.iterator();
                while(propsItr.hasNext()) {
                    Map.Entry me = (Map.Entry)propsItr.next();
                    String propName = (String)me.getKey();
                    String propValue = "";
                    if(propName.equals("fetchinterval")) {
                        propValue = String.valueOf((Long)me.getValue());
                        mailForm.setFetchInterval(propValue);
                    }
                    if(propName.equals("disablenewrequest")) {
                        propValue = String.valueOf((Boolean)me.getValue());
                        mailForm.setDisableNewRequest(propValue);
                    }
                    if(propName.equals("exceptionlist")) {
                        propValue = (String)me.getValue();
                        mailForm.setExceptionList(propValue);
                    }

                    if(propName.equals("maildebug")) {
                        propValue = String.valueOf((Boolean)me.getValue());
                        mailForm.setEnableDebug(propValue);
                    }
                }
            }
            // The outgoing EWS sender name and reply address fill the EWS-specific fields, not the
            // JavaMail sender fields.
            if(outgoingEWS.containsTable("OutgoingEWSServer"))
            {
                mailForm.setOutgoingEwsUrl((String)outgoingEWS.getFirstValue("OutgoingEWSServer","SERVERURL"));
                mailForm.setOutgoingEwsUsername((String)outgoingEWS.getFirstValue("OutgoingEWSServer","USERNAME"));
                mailForm.setEwsSendersName((String)outgoingEWS.getFirstValue("OutgoingEWSServer","SENDERNAME"));
                mailForm.setEwsReplyAddress((String)outgoingEWS.getFirstValue("OutgoingEWSServer","FROMEMAILID"));
            }
            request.setAttribute("editEmailForm","true");
        }	
        
        // Set fetch interval from commonmailproperties
        if(incoming.isEmpty() && incomingEWS.isEmpty()) {
            SelectQuery sql = new SelectQueryImpl(Table.getTable("CommonMailProperties"));
            sql.addSelectColumn(Column.getColumn("CommonMailProperties","PROPID"));
            sql.addSelectColumn(Column.getColumn("CommonMailProperties", "MAILFETCHINTERVAL"));
            DataObject mailFetchDO = MDHSettings.getInstance().getAllHelpdeskData(sql);
            if(!mailFetchDO.isEmpty() && mailFetchDO.getRow("CommonMailProperties") != null) {
                mailForm.setFetchInterval(String.valueOf(mailFetchDO.getRow("CommonMailProperties").get("MAILFETCHINTERVAL")));
            }
        }
        
        // These lookups run again after the JavaMail block. They also cover the case where no
        // JavaMail rows exist, so a protocol switch on a fresh setup still gets its default port.
        if(incomingEmailType!=null)
        {
            try
            {
                Long port=getPort(incomingEmailType);
                request.setAttribute("incomingPort",port);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while fetching the incoming port ", e);
                ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),incomingEmailType),true);
            }
        }

        if(outgoingEmailType!=null)
        {
            try
            {
                Long port=getPort(outgoingEmailType);
                request.setAttribute("outgoingPort",port);
            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,"Exception while fetching the outgoing port ", e);
                ServiceDeskUtil.addFailureMessage(request,MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.fetchport.failure"),outgoingEmailType),true);
            }
        }
        // Parser values are loaded only for the mailparser section, after any save above, so the
        // page shows what was just stored.
        if(mailConfig != null && mailConfig.equalsIgnoreCase("mailparser")){
            populateMailConfigValues(mailForm);
        }
        // The delimiter update is an AJAX call. It runs only after all the loading above, and it
        // writes its own response instead of forwarding.
        if ("updateDelimiters".equalsIgnoreCase(command)) {
            // This POST check sits after the loading above, so a GET with this command still reads
            // the database but changes nothing.
            if(!"post".equalsIgnoreCase(request.getMethod())){
                return mapping.findForward("AuthError"); 
            }
            String baseDelimiter = "";
            // The writer is taken and the content type and encoding are set before the body is
            // written, so the reply is UTF-8 plain text.
            PrintWriter pout=response.getWriter();
            response.setContentType("text/plain");
            response.setCharacterEncoding("UTF-8");
            try {
                baseDelimiter = request.getParameter("basedelimiter");
                // A missing basedelimiter parameter makes isValidChar throw, which the catch turns
                // into status 500 with the text failure.
                boolean isMatch = isValidChar(baseDelimiter);
                logger.log(Level.INFO, "pattern match::{0}", isMatch);
                // Accepts one to ten characters, each from the allowed set. #@! passes; an empty
                // value passes isValidChar but fails isEmpty; eleven # signs fail the length
                // limit; #a fails the character check. A rejected value leads to a redirect to the
                // AuthError page.
                if (!isMatch || baseDelimiter.isEmpty() || baseDelimiter.length() > 10) {
                    response.sendRedirect("/jsp/AuthError.jsp?module=delimiter");
                    return null;
                }
                // The delimiter is sent as a map keyed BaseDelimiter, the same key that
                // getModuleBasedDelimiter reads in the delimiter section above.
                HashMap hashmap = new HashMap();
                hashmap.put("BaseDelimiter", baseDelimiter);
                logger.log(Level.INFO, "inside delimiter settings from emaildef ::" + baseDelimiter);
                DelimiterUtil.getInstance().callForDelimiterUpdate(hashmap);
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Base Delimiter", ("Base Delimiter \"" + baseDelimiter + "\" has updated."), "", 2, 2);
                // The body is the plain word success or failure, which the calling script reads.
                pout.print("success");
            } catch (Exception ex) {
                ex.printStackTrace();
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Base Delimiter", ("Error while updating Base Delimiter value: " + baseDelimiter), ex.toString(), 1, 2);
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                pout.print("failure");
            }
            pout.close();
            // Returning null tells Struts the response is already written, so no forward happens.
            return null;
        }
        // mailType tells the page which section to show. It always holds a resolved value here,
        // never null.
        request.setAttribute("mailType", mailConfig);
        return mapping.findForward("emailPage");
    }

    /**
     * Returns true only if every character appears in the allowed symbol list. Scanning stops at
     * the first disallowed character. An empty string returns true because the loop never runs, so
     * callers must check for empty input themselves.
     */
    private boolean isValidChar(String delimiterValue) throws Exception {
        String allowedChars = "!@#$%^&";
        for (int i = 0; i < delimiterValue.length(); i++) {
            Character char1 = delimiterValue.charAt(i);
            if (allowedChars.indexOf(char1) > -1) {

            } else {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Writes the chosen port and TLS flag onto the MailPortDetails row for the given protocol type
     * and returns that row's PORTID. The server rows store this id instead of the port itself, so
     * editing a port changes the shared row for that protocol.
     */
    private Long applyPortDetails(String emailType,Long port,String tlsEnabled) throws Exception
	{
        logger.entering("ConfigureIncomingEmailAction", "applyPortDetails",new Object[]{emailType,port});
		Criteria typeCrit=new Criteria(Column.getColumn("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);

		DataObject editPortDetDO=DataAccessUtil.getInstance().get("MailPortDetails",typeCrit);
                logger.log(Level.FINEST, "The port details before modification is {0}",editPortDetDO);
		// set acts on the row that matched EMAILTYPE. If no row matched, set has nothing to change
		// and the PORTID read below is null.
		editPortDetDO.set("MailPortDetails","PORT",port);
                // new Boolean(text) is true only for true in any letter case, so null, on or false
                // all store false.
                editPortDetDO.set("MailPortDetails","TLSENABLED",new Boolean(tlsEnabled));

		DataObject updatedPortInfo=ResourcesUtil.getInstance().update(editPortDetDO);
                logger.log(Level.FINEST, "The port details after modification is {0}",updatedPortInfo);
                Long portID=null;

		// A null update result leaves portID null, and that null is then stored as the server's
		// PORTID by the callers.
		if(updatedPortInfo!=null)
		{
			portID=(Long)updatedPortInfo.getFirstValue("MailPortDetails","PORTID");
		}

        logger.exiting("ConfigureIncomingEmailAction", "applyPortDetails", portID);
		return portID;

	}

	/**
	 * Looks up the stored port for a protocol type such as imaps. execute uses it to show the
	 * default port when the user switches the protocol.
	 */
	private Long getPort(String emailType) throws Exception
	{
        logger.entering("ConfigureIncomingEmailAction", "getPort", emailType);
		Criteria typeCrit=new Criteria(Column.getColumn("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);

		DataObject editPortDetDO=DataAccessUtil.getInstance().get("MailPortDetails",typeCrit);
                logger.log(Level.FINEST, "The port details is {0}",editPortDetDO);
                Long port=null;
                if(editPortDetDO!=null)
                {
                    port=(Long)editPortDetDO.getFirstValue("MailPortDetails","PORT");
                }
        logger.exiting("ConfigureIncomingEmailAction", "getPort", port);
        return port;
	}
        /**
         * Same lookup as getPort, but it returns the TLSENABLED flag for the type.
         */
        private Boolean getTLS(String emailType) throws Exception
	{
        logger.entering("ConfigureOutgoingEmailAction", "getTls", emailType);
		Criteria typeCrit=new Criteria(Column.getColumn("MailPortDetails","EMAILTYPE"),emailType,QueryConstants.EQUAL);

		DataObject editTLSDetDO=DataAccessUtil.getInstance().get("MailPortDetails",typeCrit);
                logger.log(Level.FINEST, "The tls details is {0}",editTLSDetDO);
		Boolean tls=null;
                if(editTLSDetDO!=null)
                {
                    tls=(Boolean)editTLSDetDO.getFirstValue("MailPortDetails","TLSENABLED");
                }
        logger.exiting("ConfigureOutgoingEmailAction", "getTLS", tls);
        return tls;
	}


    /**
     * Loads the MailPortDetails row with the given PORTID, using a template row as the match.
     * execute reads the protocol, TLS flag and port from the result.
     */
    public DataObject getPortDetails(Long portID) throws Exception
	{
        logger.entering("ConfigureIncomingEmailAction", "getPortDetails", portID);
		Row portRow=new Row("MailPortDetails");
		portRow.set("PORTID",portID);
		DataObject portDetDO=DataAccessUtil.getInstance().get("MailPortDetails",portRow);
        logger.exiting("ConfigureIncomingEmailAction", "getPortDetails", portDetDO);
        return portDetDO;
	}

    /**
     * Builds new server rows for the section being saved, either incoming or outgoing, and either
     * JavaMail or EWS. It adds them in one call and returns the persisted DataObject so execute
     * can read the new SERVERID. It returns null after adding a failure message when a required
     * password is empty.
     */
    private DataObject addMailDetails(ActionForm form, HttpServletRequest request) throws Exception
    {
        logger.entering("ConfigureIncomingEmailAction", "addMailDetails", form);
        EMailDefForm mailForm=(EMailDefForm)form;
        StringBuffer incBuf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        // TLS stays false unless the incoming type is imaps or the outgoing form sends its own
        // value.
        String tlsEnabled="false";
        String outgoingTlsEnabled="false";

        String incomingMailOption = mailForm.getIncomingMailOption();
        String outgoingMailOption = mailForm.getOutgoingMailOption();
        logger.log(Level.FINEST,"inc mailoption in addmaildetails::"+incomingMailOption);
        logger.log(Level.FINEST,"out mailoption in addmaildetails::"+outgoingMailOption);
        String mailConfig=mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}", mailConfig);
        String incomingHost =null;
        String userName =null;
        String toEmail =null;
        String incomingEmailType =null;
        // The default ports 110 and 25 stay in place only when the form branch that reads the port
        // does not run. The EWS branches never touch them.
        String incomingPort ="110";
        Long incomingPortID =0L;
        String incomingUrl =null;
        String incomingEwsEmailAddress =null;
        String incomingUserName =null;
        String incomingUserPwd =null;
        String outgoingHost =null;
        String senderName =null;
        String userPwd =null;
        String fromEmail =null;
        String retainMailOnServer =null;
        String outgoingEmailType =null;
        String outgoingPort ="25";
        String altOutgoingHost =null;
        String requireAuthentication =null;
        Long outgoingPortID =0L;
        String outgoingUrl =null;
        String outgoingUserName =null;
        String outgoingUserPwd =null;
        String ewsSenderName =null;
        String ewsReplyAddress =null;
        String fetchInterval = "1";
        String enableDebugStatus = null;
        String disableNewRequest = null;
        String exceptionList = null;

        // First pass: read and log the form values for the section. The rows are built in a second
        // pass further down.
        if(mailConfig != null && mailConfig.equals("incoming")){
            if("javamail".equals(incomingMailOption))
            {
                incomingHost=mailForm.getIncomingHost();
                userName=mailForm.getUserName();
                userPwd=mailForm.getUserPwd();
                mailForm.setUserPwd("");//clear the form value..not using
                toEmail=mailForm.getToEmail();
                incomingEmailType=mailForm.getIncomingEmailType();
                incomingPort=mailForm.getIncomingPort();
                // Only the imaps type takes the TLS checkbox. For example, pop3 keeps tlsEnabled
                // false even if the box was ticked.
                if(incomingEmailType.equals("imaps")){
                tlsEnabled=mailForm.getTlsEnabled();
                }
                // The duplicate check runs before applyPortDetails, so a clash with another
                // helpdesk throws before any port row changes.
                if(!checkDuplicationForIncomingMailServer(incomingHost,userName,toEmail))	{
                    throw new DataAccessException("DUPLICATE");
                }
                // The port text is parsed here. A non-numeric value throws NumberFormatException,
                // which reaches execute's generic catch and rolls the transaction back.
                incomingPortID =applyPortDetails(incomingEmailType,new Long(incomingPort),tlsEnabled);

                logger.log(Level.FINEST, "incomingHost form component in addMailDetails is {0} ", incomingHost);
                logger.log(Level.FINEST, "userName form component in addMailDetails is {0} ", userName);
                logger.log(Level.FINEST, "toEmail form component in addMailDetails is {0} ", toEmail);
                logger.log(Level.FINEST, "incomingEmailType form component in addMailDetails is {0} ", incomingEmailType);
                logger.log(Level.FINEST, "incomingPort form component in addMailDetails is {0} ", incomingPort);
                logger.log(Level.FINEST, "The incomingPortID is {0}",incomingPortID);

                incBuf.append("incomingHost: "+incomingHost+",");
                incBuf.append("userName: "+userName+",");
                incBuf.append("toEmail: "+toEmail+",");
                incBuf.append("incomingEmailType:"+incomingEmailType+",");
                incBuf.append("incomingPort:"+incomingPort+",");
                incBuf.append("incomingPortID:"+incomingPortID+",");

            }
            else{
                // EWS reads the URL, mailbox address and credentials instead of host and port. No
                // MailPortDetails row is involved.
                incomingUrl = mailForm.getIncomingEwsUrl();
                incomingEwsEmailAddress = mailForm.getIncomingEwsEmailAddress();
                incomingUserName = mailForm.getIncomingEwsUsername();
                incomingUserPwd = mailForm.getIncomingEwsPassword();
                mailForm.setIncomingEwsPassword("");//clear the form value..not using

                // The duplicate check compares the EWS URL host and user name against other
                // helpdesks' JavaMail servers.
                if(!checkDuplicationForIncomingEWSMailServer(incomingUrl,incomingUserName,incomingEwsEmailAddress))	{
                    throw new DataAccessException("DUPLICATE");
                }

                logger.log(Level.FINEST, "incomingUrl form component in addEWSDetails is {0} ", incomingUrl);
                logger.log(Level.FINEST, "incomingEwsEmailAddress form component in addEWSDetails is {0} ", incomingEwsEmailAddress);
                logger.log(Level.FINEST, "incoming userName form component in addEWSDetails is {0} ", incomingUserName);

                incBuf.append("incomingURL: "+incomingUrl+",");
                incBuf.append("incomingEwsEmailAddress: "+incomingEwsEmailAddress+",");
                incBuf.append("userName: "+incomingUserName+",");


            }
            // The shared incoming options apply to both server kinds and are stored through
            // setCommonMailProperties further down.
            fetchInterval = mailForm.getFetchInterval();
            enableDebugStatus = mailForm.getEnableDebug();
            retainMailOnServer = mailForm.getRetainMailOnServer();
            disableNewRequest = mailForm.getDisableNewRequest();
            exceptionList = mailForm.getExceptionList();
            // Converts the debug checkbox value. For example, the checkbox value on becomes true.
            enableDebugStatus = convertDebugStatus(enableDebugStatus);
            // The checkbox sends on when ticked. Anything else, including null, is saved as false.
            if("on".equalsIgnoreCase(disableNewRequest)) {
                disableNewRequest = "true";
            } else {
                disableNewRequest = "false";
            }
            exceptionList = exceptionList.replaceAll("[ \'\"]","");

            logger.log(Level.FINEST, "tlsEnabled form component in updateMailDetails is {0} ", tlsEnabled);
            logger.log(Level.FINEST, "fetchInterval form component in addMailDetails is {0} ", fetchInterval);
            logger.log(Level.FINEST, "enableDebug form component in addMailDetails is {0} ", enableDebugStatus);
            logger.log(Level.FINEST, "retainMailOnServer form component in addMailDetails is {0} ", retainMailOnServer);
            logger.log(Level.FINEST, "disableNewRequest form component in addMailDetails is {0} ", disableNewRequest);
            logger.log(Level.FINEST, "exceptionList form component in addMailDetails is {0} ", exceptionList);
            incBuf.append("fetchInterval: "+fetchInterval+",");
            incBuf.append("enableDebug:"+enableDebugStatus+",");
            incBuf.append("retainMailOnServer:"+retainMailOnServer+",");
            incBuf.append("disableNewRequest:"+disableNewRequest+",");
            incBuf.append("exceptionList: "+exceptionList);
        }

        if(mailConfig != null && mailConfig.equals("outgoing")){

            // The outgoing JavaMail branch needs no duplicate check: only incoming settings are
            // compared across helpdesks.
            if("javamail".equals(outgoingMailOption))
            {

                outgoingHost=mailForm.getOutgoingHost();
                senderName=mailForm.getSenderName();
                fromEmail=mailForm.getFromEmail();
                outgoingEmailType=mailForm.getOutgoingEmailType();
                outgoingPort=mailForm.getOutgoingPort();
                altOutgoingHost=mailForm.getAltOutgoingHost();
                requireAuthentication=mailForm.getRequireAuthentication();
                outgoingTlsEnabled=mailForm.getOutgoingTlsEnabled();

                // A non-numeric outgoing port throws here in the same way as the incoming one.
                outgoingPortID=applyPortDetails(outgoingEmailType,new Long(outgoingPort),outgoingTlsEnabled);
                logger.log(Level.FINEST, "outgoingHost form component in addMailDetails is {0} ", outgoingHost);
                logger.log(Level.FINEST, "senderName form component in addMailDetails is {0} ", senderName);
                logger.log(Level.FINEST, "fromEmail form component in addMailDetails is {0} ", fromEmail);
                logger.log(Level.FINEST, "outgoingEmailType form component in addMailDetails is {0} ", outgoingEmailType);
                logger.log(Level.FINEST, "outgoingPort form component in addMailDetails is {0} ", outgoingPort);
                logger.log(Level.FINEST, "altOutgoingHost form component in addMailDetails is {0} ", altOutgoingHost);
                logger.log(Level.FINEST, "outgoingtlsEnabled form component in updateMailDetails is {0} ", outgoingTlsEnabled);
                logger.log(Level.FINEST, "Outgoing mail requireAuthentication is {0} ", requireAuthentication);
                logger.log(Level.FINEST, "The outgoingPortID is {0}",outgoingPortID);

                outBuf.append("Server Name / IP Address: "+outgoingHost+",");
                outBuf.append("senderName: "+senderName+",");
                outBuf.append("fromEmail: "+fromEmail+",");
                outBuf.append("outgoingEmailType:"+outgoingEmailType+",");
                outBuf.append("outgoingPort:"+outgoingPort+",");
                outBuf.append("Alternate Server Name / IP Address:"+altOutgoingHost+",");
                outBuf.append("Outgoing main req Authentication:"+requireAuthentication);
                outBuf.append("outgoingPortID:"+outgoingPortID);



            }
            else{

                outgoingUrl = mailForm.getOutgoingEwsUrl();
                outgoingUserName = mailForm.getOutgoingEwsUsername();
                outgoingUserPwd = mailForm.getOutgoingEwsPassword();
                mailForm.setOutgoingEwsPassword("");//clear the form value..not using
                ewsSenderName = mailForm.getEwsSendersName();
                ewsReplyAddress = mailForm.getEwsReplyAddress();

                logger.log(Level.FINEST, "outgoingUrl form component in addEWSDetails is {0} ", outgoingUrl);
                logger.log(Level.FINEST, "outgoing userName form component in addEWSDetails is {0} ", outgoingUserName);
                logger.log(Level.FINEST, "senderName form component in addEWSDetails is {0} ", ewsSenderName);
                logger.log(Level.FINEST, "replyaddress form component in addEWSDetails is {0} ", ewsReplyAddress);

                outBuf.append("outgoingUrl: "+outgoingUrl+",");
                outBuf.append("userName: "+outgoingUserName+",");
                outBuf.append("senderName: "+ewsSenderName+",");
                outBuf.append("replyAddress: "+ewsReplyAddress+",");

            }
        }

        // One DataObject collects every new row so that a single add call persists them together.
        DataObject dobj1 = ResourcesUtil.getInstance().constructDataObject();
        if(mailConfig != null && mailConfig.equals("incoming")){
            if("javamail".equals(incomingMailOption))
            {
                // True when the password is null or exactly empty. The message is added and null
                // is returned, so execute skips the success path while still committing the
                // transaction it began.
                if( userPwd != null && userPwd.equals("") ||  userPwd == null){
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                    logger.log(Level.INFO, "Password is Empty");
                    return null;
                }
                Row r_org=new Row("IncomingMailServer");
                r_org.set("HOSTNAME",incomingHost);
                r_org.set("USERNAME",userName);
                r_org.set("USERPWD",userPwd);
                r_org.set("RETAINMAIL",new Boolean(retainMailOnServer));
                r_org.set("PORTID",incomingPortID);
                r_org.set("ISENABLED",true);
                dobj1.addRow(r_org);
                // The alias rows use the SERVERID held by the new server row, so they refer to it
                // within the same add.
                setAliasesMail(toEmail,r_org.get("SERVERID"),dobj1);

                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Incoming Email Settings", incBuf.toString(),"",2,1);
                // Saving a JavaMail incoming server sets ISENABLED false on the first stored EWS
                // incoming row. The EWS branch below does the reverse.
                DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
                if(!ewsDO.isEmpty()) {
                    Row row = ewsDO.getRow("IncomingEWSServer");
                    row.set("ISENABLED", false);
                    ewsDO.updateRow(row);
                    ResourcesUtil.getInstance().update(ewsDO);
                }
            }
            else{

                // The EWS incoming row stores its password directly and takes no alias rows. The
                // mailbox address lives in EMAILID.
                Row r_org=new Row("IncomingEWSServer");
                r_org.set("SERVERURL",incomingUrl);
                r_org.set("EMAILID",incomingEwsEmailAddress);
                r_org.set("USERNAME",incomingUserName);
                r_org.set("USERPWD",incomingUserPwd);
                r_org.set("ISENABLED",true);

                dobj1.addRow(r_org);

                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Incoming EWS Email Settings", incBuf.toString(),"",2,1);
                DataObject javamailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria) null);
                if(!javamailDO.isEmpty()) {
                    Row row = javamailDO.getRow("IncomingMailServer");
                    row.set("ISENABLED", false);
                    javamailDO.updateRow(row);
                    ResourcesUtil.getInstance().update(javamailDO);
                }

            }
            // The shared incoming options are stored for either server kind, before the add call
            // below.
            MailUtilities.getInstance().setCommonMailProperties(fetchInterval,disableNewRequest,exceptionList,enableDebugStatus);
        }
        if(mailConfig != null && mailConfig.equals("outgoing")){
            if("javamail".equals(outgoingMailOption))
            {
                // The alias row copies the new server row's SERVERID, so the server and its
                // from-address are added together.
                Row r_address=new Row("OutgoingMailServer");
                r_address.set("HOSTNAME",outgoingHost);
                r_address.set("ALTERNATEHOSTNAME",altOutgoingHost);
                r_address.set("PORTID",outgoingPortID);
                r_address.set("ISENABLED",true);
                dobj1.addRow(r_address);
                
                Row r_contact=new Row("OutgoingMailAliases");
                r_contact.set("SERVERID",r_address.get("SERVERID"));
                r_contact.set("FROMEMAILID",fromEmail);
                r_contact.set("SENDERNAME",senderName);
                dobj1.addRow(r_contact);
                // A non-null requireAuthentication means the checkbox was ticked. Only then are
                // login and password rows built.
                if(requireAuthentication!=null) {
                    String smtpUserName = mailForm.getSmtpUserName();
                    logger.log(Level.INFO, "Outgoing mail smtpUserName is {0} ", smtpUserName);
                    // The password is trimmed, so an entry of only spaces counts as empty and is
                    // rejected just below.
                    String smtpPassword = mailForm.getSmtpPassword().trim();
                    mailForm.setSmtpPassword("");//clear the form value..not using
                    if( smtpPassword != null && smtpPassword.equals("") ||  smtpPassword == null){
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                    logger.log(Level.INFO, "Password is Empty");
                    return null;
                    }
                    // The login row takes PASSWORDID from the new PasswordInfo row, which links
                    // the two within this one add.
                    Row r_passWord = new Row("PasswordInfo");
                    r_passWord.set("DOMAINPASSWORD",smtpPassword);

                    Row r_login = new Row("SMTPAuthLoginInfo");
                    r_login.set("SERVERID",r_address.get("SERVERID"));
                    r_login.set("LOGINNAME",smtpUserName);
                    r_login.set("PASSWORDID",r_passWord.get("PASSWORDID"));
                    
                    dobj1.addRow(r_login);
                    dobj1.addRow(r_passWord);

                    ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Outgoing Email Settings", outBuf.toString(),"",2,1);
                }

                // Saving JavaMail outgoing sets ISENABLED false on the first stored outgoing EWS
                // row, just as on the incoming side.
                DataObject ewsDO = DataAccessUtil.getInstance().get("OutgoingEWSServer", (Criteria) null);
                if(!ewsDO.isEmpty()) {
                    Row row = ewsDO.getRow("OutgoingEWSServer");
                    row.set("ISENABLED", false);
                    ewsDO.updateRow(row);
                    ResourcesUtil.getInstance().update(ewsDO);
                }

            }
            else{
                // The outgoing EWS row carries its own sender name and reply address in place of a
                // separate alias row.
                Row r_org=new Row("OutgoingEWSServer");
                r_org.set("SERVERURL",outgoingUrl);
                r_org.set("USERNAME",outgoingUserName);
                r_org.set("USERPWD",outgoingUserPwd);
                r_org.set("ISENABLED",true);
                r_org.set("SENDERNAME",ewsSenderName);
                r_org.set("FROMEMAILID",ewsReplyAddress);

                dobj1.addRow(r_org);

                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Outgoing Email Settings", outBuf.toString(),"",2,1);

                DataObject javamailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria) null);
                if(!javamailDO.isEmpty()) {
                    Row row = javamailDO.getRow("OutgoingMailServer");
                    row.set("ISENABLED", false);
                    javamailDO.updateRow(row);
                    ResourcesUtil.getInstance().update(javamailDO);
                }

            }
        }
        // Persists all rows collected above in one call. Any failure here propagates to execute's
        // catch blocks and rollback.
        DataObject addOrgDO=ResourcesUtil.getInstance().add(dobj1);
        logger.exiting("ConfigureIncomingEmailAction", "addMailDetails", addOrgDO);
        // The global SMTP auth flag is turned on only after a successful add. This path never
        // turns it off.
        if(requireAuthentication!=null){
        	MailUtilities.getInstance().setSMTPAuthentication(true);
        }
        return addOrgDO;
    }

    /**
     * Applies the form to existing rows for the current section, or creates rows when none exist,
     * and also saves the mailparser section. It returns true when the final persist returns a
     * result, and false on an empty required password or a null result.
     */
    private boolean updateMailDetails(ActionForm form, HttpServletRequest request) throws Exception
    {
        logger.entering("ConfigureIncomingEmailAction", "updateMailDetails", form);
        EMailDefForm mailForm=(EMailDefForm)form;
        StringBuffer incBuf = new StringBuffer();
        StringBuffer outBuf = new StringBuffer();
        String logmsg = "";
        String tlsEnabled = "false";
        String outgoingTlsEnabled="false";

        String incomingMailOption = mailForm.getIncomingMailOption();
        String outgoingMailOption = mailForm.getOutgoingMailOption();
        logger.log(Level.FINEST,"inc mailoption in update::"+incomingMailOption);
        logger.log(Level.FINEST,"outg mailoption in update::"+outgoingMailOption);
        String mailConfig=mailForm.getMailConfig();
        logger.log(Level.FINEST, "mailConfig form component in execute method is {0}", mailConfig);
        String incomingHost =null;
        String userName =null;
        String toEmail =null;
        String incomingEmailType =null;
        String incomingPort ="110";
        Long incomingPortID =0L;
        String incomingUrl =null;
        String incomingEwsEmailAddress =null;
        String incomingUserName =null;
        String incomingUserPwd =null;
        String outgoingHost =null;
        String senderName =null;
        String userPwd =null;
        String fromEmail =null;
        String retainMailOnServer =null;
        String outgoingEmailType =null;
        String outgoingPort ="25";
        String altOutgoingHost =null;
        String requireAuthentication = null;
        Long outgoingPortID =0L;
        String outgoingUrl =null;
        String outgoingUserName =null;
        String outgoingUserPwd =null;
        String ewsSenderName =null;
        String ewsReplyAddress =null;
        String fetchInterval = "1";
        String enableDebugStatus = null;
        String disableNewRequest = null;
        String exceptionList = null;
        // These request flags say whether the user chose to change a stored password. When they
        // are absent, the stored password is kept.
        String smtpPwdChanged = request.getParameter("changePwdSmtp");
        String pwdChanged = request.getParameter("changePwd");

        // The server ids come from the form, filled by execute on the previous page load or after
        // an add. An empty outgoing id means the outgoing server is created instead of updated.
        String incomingServerID = null;
        String outgoingServerID = null;

        if(mailConfig != null && mailConfig.equals("incoming")){
            if("javamail".equals(incomingMailOption))
            {
                incomingHost=mailForm.getIncomingHost();
                userName=mailForm.getUserName();
                userPwd=mailForm.getUserPwd();
                mailForm.setUserPwd("");//clear the form value..not using
                toEmail=mailForm.getToEmail();
                incomingPort=mailForm.getIncomingPort();
                incomingEmailType=mailForm.getIncomingEmailType();
                // Unlike in addMailDetails, the duplicate check here runs before the imaps TLS
                // read, but still before applyPortDetails.
                if(!checkDuplicationForIncomingMailServer(incomingHost,userName,toEmail))	{
                    throw new DataAccessException("DUPLICATE");
                }
                if(incomingEmailType.equals("imaps")){
                    tlsEnabled=mailForm.getTlsEnabled();
                    logger.log(Level.INFO, "tlsEnabled form component in updateMailDetails is {0} ", tlsEnabled);
                }
                // The incoming server id from the form is later used to replace the alias rows of
                // that server.
                incomingServerID = mailForm.getIncomingServerID();
                incomingPortID=applyPortDetails(incomingEmailType,new Long(incomingPort),tlsEnabled);
                logger.log(Level.FINEST, "incomingHost form component in updateMailDetails is {0} ", incomingHost);
                logger.log(Level.FINEST, "userName form component in updateMailDetails is {0} ", userName);
                logger.log(Level.FINEST, "toEmail form component in updateMailDetails is {0} ", toEmail);
                logger.log(Level.FINEST, "incomingPort form component in updateMailDetails is {0} ", incomingPort);
                logger.log(Level.FINEST, "incomingEmailType form component in updateMailDetails is {0} ", incomingEmailType);
                logger.log(Level.FINEST, "The incomingServerID in updateMailDetails is {0}", incomingServerID);

                incBuf.append("Incoming Mail Server Details ");
                incBuf.append("Server Name / IP Address: "+incomingHost+",");
                incBuf.append("userName: "+userName+",");
                incBuf.append("Email Address: "+toEmail+",");
                incBuf.append("Incoming EmailType:"+incomingEmailType+",");
                incBuf.append("Incoming Port:"+incomingPort+",");
            }
            else{
                incomingUrl = mailForm.getIncomingEwsUrl();
                incomingEwsEmailAddress = mailForm.getIncomingEwsEmailAddress();
                incomingUserName = mailForm.getIncomingEwsUsername();
                incomingUserPwd = mailForm.getIncomingEwsPassword();
                mailForm.setIncomingEwsPassword("");//clear the form value..not using
                if(!checkDuplicationForIncomingEWSMailServer(incomingUrl,incomingUserName,incomingEwsEmailAddress))	{
                    throw new DataAccessException("DUPLICATE");
                }

                logger.log(Level.FINEST, "incomingUrl form component in updateEWSDetails is {0} ", incomingUrl);
                logger.log(Level.FINEST, "incomingEwsEmailAddress form component in updateEWSDetails is {0} ", incomingEwsEmailAddress);
                logger.log(Level.FINEST, "incoming userName form component in updateEWSDetails is {0} ", incomingUserName);
                logger.log(Level.FINEST, "incoming userPwd form component in updateEWSDetails is {0} ", "********");

                incBuf.append("Incoming Mail Server Details ");
                incBuf.append("incomingURL: "+incomingUrl+",");
                incBuf.append("incomingEwsEmailAddress: "+incomingEwsEmailAddress+",");
                incBuf.append("userName: "+incomingUserName+",");
            }
            // The shared options are converted in the same way as in addMailDetails.
            fetchInterval = mailForm.getFetchInterval();
            retainMailOnServer = mailForm.getRetainMailOnServer();
            disableNewRequest = mailForm.getDisableNewRequest();
            if("on".equalsIgnoreCase(disableNewRequest)) {
                disableNewRequest = "true";
            } else {
                disableNewRequest = "false";
            }
            exceptionList = mailForm.getExceptionList();
            // Spaces and quotes are removed from the exception list, as on the add path.
            exceptionList = exceptionList.replaceAll("[ \'\"]","");
            enableDebugStatus = mailForm.getEnableDebug();
            enableDebugStatus = convertDebugStatus(enableDebugStatus);

            logger.log(Level.FINEST, "fetchInterval form component in updateMailDetails is {0} ", fetchInterval);
            logger.log(Level.FINEST, "retainMailOnServer form component in updateMailDetails is {0} ", retainMailOnServer);
            logger.log(Level.FINEST, "disableNewRequest form component in updateMailDetails is {0} ", disableNewRequest);
            logger.log(Level.FINEST, "exceptionList1 form component in updateMailDetails is {0} ", exceptionList);
            logger.log(Level.FINEST, "enableDebug form component in updateMailDetails is {0} ", enableDebugStatus);

            incBuf.append("retainMailOnServer: "+retainMailOnServer);
            incBuf.append("fetchInterval: "+fetchInterval+",");
            incBuf.append("enableDebug:"+enableDebugStatus+",");
            incBuf.append("disableNewRequest:"+disableNewRequest+",");
            incBuf.append("exceptionList: "+exceptionList);
        }

        if(mailConfig != null && mailConfig.equals("outgoing")){
            if("javamail".equals(outgoingMailOption))
            {
                outgoingHost=mailForm.getOutgoingHost();
                senderName=mailForm.getSenderName();
                fromEmail=mailForm.getFromEmail();
                outgoingEmailType=mailForm.getOutgoingEmailType();
                outgoingPort=mailForm.getOutgoingPort();
                altOutgoingHost=mailForm.getAltOutgoingHost();
                outgoingTlsEnabled=mailForm.getOutgoingTlsEnabled();
                // An empty or missing outgoingServerID switches the update below into creating new
                // outgoing rows.
                outgoingServerID=mailForm.getOutgoingServerID();
                requireAuthentication=mailForm.getRequireAuthentication();

                outgoingPortID=applyPortDetails(outgoingEmailType,new Long(outgoingPort),outgoingTlsEnabled);
                logger.log(Level.FINEST, "outgoingHost form component in updateMailDetails is {0} ", outgoingHost);
                logger.log(Level.FINEST, "senderName form component in updateMailDetails is {0} ", senderName);
                logger.log(Level.FINEST, "fromEmail form component in updateMailDetails is {0} ", fromEmail);
                logger.log(Level.FINEST, "outgoingEmailType form component in updateMailDetails is {0} ", outgoingEmailType);
                logger.log(Level.FINEST, "outgoingPort form component in updateMailDetails is {0} ", outgoingPort);
                logger.log(Level.FINEST, "altOutgoingHost form component in updateMailDetails is {0} ", altOutgoingHost);
                logger.log(Level.FINEST, "outgoingTlsEnabled form component in updateMailDetails is {0} ", outgoingTlsEnabled);
                logger.log(Level.FINEST, "The outgoingServerID in updateMailDetails is {0}", outgoingServerID);
                logger.log(Level.FINEST, "The requireAuthentication in updateMailDetails is {0}", requireAuthentication);
                outBuf.append("Outgoing Mail Server Deatils :");
                outBuf.append("Server Name / IP Address: "+outgoingHost+",");
                outBuf.append("Alternate Server Name / IP Address :"+altOutgoingHost+",");
                outBuf.append("Sender's Name: "+senderName+",");
                outBuf.append("Reply-to Address: "+fromEmail+",");
                outBuf.append("Outgoing EmailType :"+outgoingEmailType+",");
                outBuf.append("Outgoing Port :"+outgoingPort+",");
                outBuf.append("Requires Authentication :"+requireAuthentication);
            }
            else{
                outgoingUrl = mailForm.getOutgoingEwsUrl();
                outgoingUserName = mailForm.getOutgoingEwsUsername();
                outgoingUserPwd = mailForm.getOutgoingEwsPassword();
                mailForm.setOutgoingEwsPassword("");//clear the form value..not using
                ewsSenderName = mailForm.getEwsSendersName();
                ewsReplyAddress = mailForm.getEwsReplyAddress();

                logger.log(Level.FINEST, "outgoingUrl form component in updateEWSDetails is {0} ", outgoingUrl);
                logger.log(Level.FINEST, "outgoing userName form component in updateEWSDetails is {0} ", outgoingUserName);
                logger.log(Level.FINEST, "senderName form component in updateEWSDetails is {0} ", ewsSenderName);
                logger.log(Level.FINEST, "replyaddress form component in updateEWSDetails is {0} ", ewsReplyAddress);

                outBuf.append("Outgoing Mail Server Deatils :");
                outBuf.append("outgoingUrl: "+outgoingUrl+",");
                outBuf.append("userName: "+outgoingUserName+",");
                outBuf.append("senderName: "+ewsSenderName+",");
                outBuf.append("replyaddress: "+ewsReplyAddress);
            }
        }

        // editEmailDO and editOutgoingDO collect the changes for one final update call per
        // section.
        DataObject editEmailDO=null;
        DataObject editOutgoingDO=null;
        boolean isUpdated=false;
        if(mailConfig != null && mailConfig.equals("incoming")){
            if("javamail".equals(incomingMailOption))
            {
                // The first stored incoming JavaMail row is taken as the one to edit. Its rows and
                // aliases are then reloaded through incomingTables.
                DataObject dobj = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria) null);
                if(!dobj.isEmpty()){
                    Row incomingRow = dobj.getRow("IncomingMailServer");
                    editEmailDO=DataAccessUtil.getInstance().get(incomingTables,incomingRow);
                    logger.log(Level.FINEST, "The incomingServer details before updation is {0}",editEmailDO);
                    if(editEmailDO.containsTable("IncomingMailServer"))
                    {
                        editEmailDO.set("IncomingMailServer","HOSTNAME",incomingHost);
                        editEmailDO.set("IncomingMailServer","USERNAME",userName);
                        // The password is replaced only when changePwd is present, non-empty and
                        // not false. For example, changePwd=true with an empty password returns
                        // false with a message, and with no changePwd the stored password stays.
                        if(pwdChanged != null && !"".equals(pwdChanged) && !pwdChanged.equals("false") ) {
                            if( userPwd != null && userPwd.equals("") ||  userPwd==null){
                                ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                                return false;
                            }
                            editEmailDO.set("IncomingMailServer","USERPWD",userPwd);
                        }
                        editEmailDO.set("IncomingMailServer","PORTID",incomingPortID);
                        editEmailDO.set("IncomingMailServer","RETAINMAIL",new Boolean(retainMailOnServer));
                        editEmailDO.set("IncomingMailServer","ISENABLED",true);
                    }
                    // Alias rows are replaced only when the loaded DataObject already holds alias
                    // rows.
                    if(editEmailDO.containsTable("IncomingMailAliases"))
                    {
                        // setAliasesMail deletes the aliases for the form's server id and adds one
                        // row per address in toEmail.
                        setAliasesMail(toEmail,incomingServerID,editEmailDO);
                    }

                    DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
                    if(!ewsDO.isEmpty()) {
                        Row row = ewsDO.getRow("IncomingEWSServer");
                        row.set("ISENABLED", false);
                        ewsDO.updateRow(row);
                        ResourcesUtil.getInstance().update(ewsDO);
                    }
                }
                else{
                    // With no stored JavaMail incoming row, a new server row and a single alias
                    // row holding the whole toEmail text are created, rather than one row per
                    // address.
                    logger.log(Level.FINEST, "The incomingServer details is not present in DB. Hence creating a new Row");
                    editEmailDO=ResourcesUtil.getInstance().constructDataObject();
                    Row r_org=new Row("IncomingMailServer");
                    r_org.set("HOSTNAME",incomingHost);
                    r_org.set("USERNAME",userName);
                    r_org.set("USERPWD", userPwd);
                    r_org.set("RETAINMAIL",Boolean.valueOf(retainMailOnServer));
                    r_org.set("PORTID",incomingPortID);
                    r_org.set("ISENABLED",true);
                    editEmailDO.addRow(r_org);
                    Row r_org_address=new Row("IncomingMailAliases");
                    r_org_address.set("SERVERID",r_org.get("SERVERID"));
                    r_org_address.set("EMAILID",toEmail);
                    editEmailDO.addRow(r_org_address);

                    DataObject ewsDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
                    if(!ewsDO.isEmpty()) {
                        Row row = ewsDO.getRow("IncomingEWSServer");
                        row.set("ISENABLED", false);
                        ewsDO.updateRow(row);
                        ResourcesUtil.getInstance().update(ewsDO);
                    }
                    
                }
            }
            else{

                // For EWS, the first stored incoming EWS row is edited when one exists. Otherwise
                // a new row is built in the else branch.
                editEmailDO = DataAccessUtil.getInstance().get("IncomingEWSServer", (Criteria) null);
                if(!editEmailDO.isEmpty()) {
                    editEmailDO.set("IncomingEWSServer","SERVERURL",incomingUrl);
                    editEmailDO.set("IncomingEWSServer","EMAILID",incomingEwsEmailAddress);
                    editEmailDO.set("IncomingEWSServer","USERNAME",incomingUserName);
                    if(pwdChanged != null && !"".equals(pwdChanged) && !pwdChanged.equals("false") ) {
                        if( incomingUserPwd != null && incomingUserPwd.equals("") ||  incomingUserPwd==null){
                            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                            return false;
                        }
                        editEmailDO.set("IncomingEWSServer","USERPWD",incomingUserPwd);
                    }
                    editEmailDO.set("IncomingEWSServer","ISENABLED",true);
                    // Enabling EWS incoming sets ISENABLED false on the first stored JavaMail
                    // incoming row.
                    DataObject javamailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria) null);
                    if(!javamailDO.isEmpty()) {
                        Row row = javamailDO.getRow("IncomingMailServer");
                        row.set("ISENABLED", false);
                        javamailDO.updateRow(row);
                        ResourcesUtil.getInstance().update(javamailDO);
                    }
                }
                else{
                    editEmailDO=ResourcesUtil.getInstance().constructDataObject();
                    Row r_org=new Row("IncomingEWSServer");
                    r_org.set("SERVERURL",incomingUrl);
                    r_org.set("EMAILID",incomingEwsEmailAddress);
                    r_org.set("USERNAME",incomingUserName);
                    r_org.set("USERPWD",incomingUserPwd);
                    r_org.set("ISENABLED",true);
                    editEmailDO.addRow(r_org);
                    DataObject javamailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria) null);
                    if(!javamailDO.isEmpty()) {
                        Row row = javamailDO.getRow("IncomingMailServer");
                        row.set("ISENABLED", false);
                        javamailDO.updateRow(row);
                        ResourcesUtil.getInstance().update(javamailDO);
                    }
                }
            }
            // The common properties are saved before the server rows. Both are part of execute's
            // transaction.
            MailUtilities.getInstance().setCommonMailProperties(fetchInterval,disableNewRequest,exceptionList,enableDebugStatus);
            // Persists the incoming changes. A non-null result counts as success.
            DataObject updatedDO1=ResourcesUtil.getInstance().update(editEmailDO);
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Incoming Email settings", incBuf.toString(),"",2,2);
            logger.log(Level.FINEST, "The incomingServer details after updation is {0}",updatedDO1);
            if(updatedDO1!=null)
            {
                if("javamail".equals(incomingMailOption)){
                    // Only the JavaMail branch has a SERVERID to copy back into the form.
                    mailForm.setIncomingServerID(((Long)updatedDO1.getFirstValue("IncomingMailServer","SERVERID")).toString());
                }
                isUpdated=true;
            }
            else
            {
                isUpdated=false;
            }
        }else if(mailConfig != null && mailConfig.equals("outgoing")){
            if("javamail".equals(outgoingMailOption))
            {
                // An empty server id means no outgoing JavaMail server was loaded earlier, so the
                // server, alias and optional auth rows are built as in addMailDetails.
                if(outgoingServerID==null||outgoingServerID.equals(""))
                {

                    logger.log(Level.FINEST, "The outgoingServer details not available in DB. Hence creating a new Row");
                    editOutgoingDO=ResourcesUtil.getInstance().constructDataObject();

                    Row r_address=new Row("OutgoingMailServer");
                    r_address.set("HOSTNAME",outgoingHost);
                    r_address.set("ALTERNATEHOSTNAME",altOutgoingHost);
                    r_address.set("PORTID",outgoingPortID);
                    r_address.set("ISENABLED",true);
                    editOutgoingDO.addRow(r_address);
                    Row r_contact=new Row("OutgoingMailAliases");
                    r_contact.set("SERVERID",r_address.get("SERVERID"));
                    r_contact.set("FROMEMAILID",fromEmail);
                    r_contact.set("SENDERNAME",senderName);
                    editOutgoingDO.addRow(r_contact);
                    
                    if(requireAuthentication!=null) {
                        
                        String smtpUserName = mailForm.getSmtpUserName();
                        logger.log(Level.INFO, "Outgoing mail smtpUserName is {0} ", smtpUserName);
                        // This creation path does not reject an empty SMTP password, unlike
                        // addMailDetails.
                        String smtpPassword = mailForm.getSmtpPassword().trim();

                        Row r_passWord = new Row("PasswordInfo");
                        r_passWord.set("DOMAINPASSWORD",smtpPassword);

                        Row r_login = new Row("SMTPAuthLoginInfo");
                        r_login.set("SERVERID",r_address.get("SERVERID"));
                        r_login.set("LOGINNAME",smtpUserName);
                        
                        r_login.set("PASSWORDID",r_passWord.get("PASSWORDID"));
                        editOutgoingDO.addRow(r_login);
                        editOutgoingDO.addRow(r_passWord);
                    }

                    DataObject ewsDO = DataAccessUtil.getInstance().get("OutgoingEWSServer", (Criteria) null);
                    if(!ewsDO.isEmpty()) {
                        Row row = ewsDO.getRow("OutgoingEWSServer");
                        row.set("ISENABLED", false);
                        ewsDO.updateRow(row);
                        ResourcesUtil.getInstance().update(ewsDO);
                    }
                }
                else
                {
                    // For an existing server, the current rows are reloaded with getOutgoingQuery,
                    // which left-joins aliases, login and password rows.
                    Row outgoingRow=new Row("OutgoingMailServer");
                    outgoingRow.set("SERVERID",new Long(outgoingServerID));
                    try {
                        // A failure to read the SMTP auth flag is only logged, so the update goes
                        // on.
                        boolean isAuthRequired = MailUtilities.getInstance().isSMTPAuthRequired();
                        if (isAuthRequired) {
                            if (!outgoingTables.contains("SMTPAuthLoginInfo")) {
                                outgoingTables.add("SMTPAuthLoginInfo");
                            }
                            if (!outgoingTables.contains("PasswordInfo")) {
                                outgoingTables.add("PasswordInfo");
                            }
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while fetching isSMTPAuth Required : ", e);
                    }
                    SelectQuery sq = getOutgoingQuery();	
                    editOutgoingDO= DataAccessUtil.getInstance().get(sq);
                    logger.log(Level.FINEST, "The outgoingServer details before updation is {0}",editOutgoingDO);
                    if(editOutgoingDO.containsTable("OutgoingMailServer"))
                    {
                        editOutgoingDO.set("OutgoingMailServer","HOSTNAME",outgoingHost);
                        editOutgoingDO.set("OutgoingMailServer","PORTID",outgoingPortID);
                        editOutgoingDO.set("OutgoingMailServer","ALTERNATEHOSTNAME",altOutgoingHost);
                        editOutgoingDO.set("OutgoingMailServer","ISENABLED",true);
                    }
                    if(editOutgoingDO.containsTable("OutgoingMailAliases"))
                    {
                        editOutgoingDO.set("OutgoingMailAliases","FROMEMAILID",fromEmail);
                        editOutgoingDO.set("OutgoingMailAliases","SENDERNAME",senderName);
                    }
                    // With authentication ticked, the login name is trimmed and stored. The
                    // password is handled by the changePwdSmtp flag.
                    if(requireAuthentication!=null) {
                        String smtpUserName = mailForm.getSmtpUserName().trim();
                        logger.log(Level.FINEST, "The smtpUserName in updateMailDetails is {0}", smtpUserName);

                        String smtpPassword = mailForm.getSmtpPassword().trim();
                        // changePwdSmtp=true with a blank password stops the update and returns
                        // false with a message.
                        if(("true".equals(smtpPwdChanged))&&(smtpPassword==null || "".equals(smtpPassword))){
                        	ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                            logger.log(Level.INFO, "Password is Empty");
                            return false;
                        }
                        // A changed password updates the existing PasswordInfo row, or adds one
                        // when the server had none.
                        if(smtpPwdChanged != null && !"".equals(smtpPwdChanged) && !smtpPwdChanged.equals("false"))
                        {
                            if(editOutgoingDO.containsTable("PasswordInfo")) {
                            editOutgoingDO.set("PasswordInfo", "DOMAINPASSWORD", smtpPassword);
							}else{
								Row r_passWord = new Row("PasswordInfo");
								r_passWord.set("DOMAINPASSWORD", smtpPassword);
								editOutgoingDO.addRow(r_passWord);
							}
                        }
						// An existing login row just gets the new name. A missing one is created
						// and linked to the server id from the form.
						if(editOutgoingDO.containsTable("SMTPAuthLoginInfo"))
						{
							editOutgoingDO.set("SMTPAuthLoginInfo", "LOGINNAME", smtpUserName);
						}
						else{
							Row r_login = new Row("SMTPAuthLoginInfo");
							r_login.set("SERVERID", new Long(outgoingServerID));
							r_login.set("LOGINNAME", smtpUserName);
							// The PASSWORDID comes from the PasswordInfo row in this DataObject:
							// either the one loaded by the query or the one added just above when
							// the password changed.
							Row r_passWord = editOutgoingDO.getFirstRow("PasswordInfo");
							r_login.set("PASSWORDID", r_passWord.get("PASSWORDID"));
							editOutgoingDO.addRow(r_login);
						}
                    }

                    DataObject ewsDO = DataAccessUtil.getInstance().get("OutgoingEWSServer", (Criteria) null);
                    if(!ewsDO.isEmpty()) {
                        Row row = ewsDO.getRow("OutgoingEWSServer");
                        row.set("ISENABLED", false);
                        ewsDO.updateRow(row);
                        ResourcesUtil.getInstance().update(ewsDO);
                    }
                }
                // The SMTP password is cleared from the form, and the global SMTP auth flag
                // follows the checkbox, turning it on or off on every JavaMail outgoing update.
                mailForm.setSmtpPassword("");
                if(requireAuthentication!=null){
                    MailUtilities.getInstance().setSMTPAuthentication(true);
                }else{
                    MailUtilities.getInstance().setSMTPAuthentication(false);
                }

            }
            else{
                editOutgoingDO = DataAccessUtil.getInstance().get("OutgoingEWSServer", (Criteria) null);
                if(!editOutgoingDO.isEmpty()) {
                    editOutgoingDO.set("OutgoingEWSServer","SERVERURL",outgoingUrl);
                    editOutgoingDO.set("OutgoingEWSServer","USERNAME",outgoingUserName);

                    // For outgoing EWS, only changePwdSmtp exactly equal to true replaces the
                    // password, and a blank one returns false.
                    if(smtpPwdChanged != null && !"".equals(smtpPwdChanged) && "true".equals(smtpPwdChanged)){

                        if(outgoingUserPwd == null || "".equals(outgoingUserPwd)){
                            ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.emailsettings.emptypassworderror"),true);
                            logger.log(Level.INFO, "Password is Empty");
                            return false;
                        }
                        else
                        {
                            editOutgoingDO.set("OutgoingEWSServer","USERPWD",outgoingUserPwd);
                        }
                    }
                    editOutgoingDO.set("OutgoingEWSServer","ISENABLED",true);
                    editOutgoingDO.set("OutgoingEWSServer","SENDERNAME",ewsSenderName);
                    editOutgoingDO.set("OutgoingEWSServer","FROMEMAILID",ewsReplyAddress);
                    // Enabling EWS outgoing sets ISENABLED false on the first stored JavaMail
                    // outgoing row.
                    DataObject javamailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria) null);
                    if(!javamailDO.isEmpty()) {
                        Row row = javamailDO.getRow("OutgoingMailServer");
                        row.set("ISENABLED", false);
                        javamailDO.updateRow(row);
                        ResourcesUtil.getInstance().update(javamailDO);
                    }
                }
                else{
                    editOutgoingDO=ResourcesUtil.getInstance().constructDataObject();
                    Row r_org=new Row("OutgoingEWSServer");
                    r_org.set("SERVERURL",outgoingUrl);
                    r_org.set("USERNAME",outgoingUserName);
                    r_org.set("USERPWD",outgoingUserPwd);
                    r_org.set("ISENABLED",true);
                    r_org.set("SENDERNAME",ewsSenderName);
                    r_org.set("FROMEMAILID",ewsReplyAddress);
                    editOutgoingDO.addRow(r_org);

                    DataObject javamailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria) null);
                    if(!javamailDO.isEmpty()) {
                        Row row = javamailDO.getRow("OutgoingMailServer");
                        row.set("ISENABLED", false);
                        javamailDO.updateRow(row);
                        ResourcesUtil.getInstance().update(javamailDO);
                    }
                }
            }
            // Persists the outgoing changes in one call.
            DataObject updatedDO2=ResourcesUtil.getInstance().update(editOutgoingDO);
            logger.log(Level.FINEST, "The outgoingServer details after updation is {0}",updatedDO2);
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Outgoing Email Settings", outBuf.toString(),"",2,2);

            if(updatedDO2!=null)
            {
                // After a JavaMail outgoing save, the new SERVERID goes back to the form and
                // cached OutgoingMailServer data is removed, so later reads see the new settings.
                if("javamail".equals(outgoingMailOption)){
                    mailForm.setOutgoingServerID(((Long)updatedDO2.getFirstValue("OutgoingMailServer","SERVERID")).toString());
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("OutgoingMailServer");
                    CacheManager.getCacheRepository().removeCachedData(arrayList);
                }
                isUpdated=true;
            }
            else
            {
                isUpdated=false;
            }

        } else if(mailConfig != null && mailConfig.equalsIgnoreCase("mailparser")){
            logger.log(Level.INFO, "Going to save mail parser settings");
            String parseEnabled = mailForm.getParseEnabled();
            // A missing or empty checkbox value becomes false and on becomes true. Any other
            // value, such as true, is stored unchanged.
            if(parseEnabled == null || parseEnabled.equals("")){
                parseEnabled = "false";
            }else if(parseEnabled != null && "on".equalsIgnoreCase(parseEnabled)){
                parseEnabled = "true";
            }
            // The title and delimiter are trimmed before saving. For example,  ## becomes ##.
            String titleString = mailForm.getTitleString();
            titleString = titleString.trim();
            String parseDelimiter = mailForm.getParseDelimiter();
            parseDelimiter = parseDelimiter.trim();
            logger.log(Level.INFO, "Parse enabled : {0}, Title String : {1}, Parse Delimiter : {2}", new Object[]{parseEnabled, titleString, parseDelimiter});

            String category = "EMAIL_PARSER";
            // One query loads all three parameters, and each is then picked out of the loaded
            // DataObject by name.
            Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.LIKE, false);
            String[] values = {"IS_ENABLED", "EMAIL_PARSER_SUBJECT_ID", "EMAIL_PARSER_DELIMITER"};
            Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), (Object) values, QueryConstants.IN, false);
            crit1 = crit1.and(crit2);
            logger.log(Level.FINE, "Criteria formed : {0}", crit1);
            DataObject dobj = DataAccessUtil.getInstance().get("GlobalConfig", crit1);
            logger.log(Level.FINE, "DataObject fetched : {0}", dobj);

            // Each parameter is upserted: an existing row gets the new PARAMVALUE, and a missing
            // one is added with the category and name.
            Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[0], QueryConstants.LIKE, false);
            Row row = dobj.getRow("GlobalConfig", crit);
            if (row == null) {
                row = new Row("GlobalConfig");
                row.set("CATEGORY", category);
                row.set("PARAMETER", values[0]);
                row.set("PARAMVALUE", parseEnabled);
                dobj.addRow(row);
            } else {
                row.set("PARAMVALUE", parseEnabled);
                dobj.updateRow(row);
            }
            crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[1], QueryConstants.LIKE, false);
            row = dobj.getRow("GlobalConfig", crit);
            if (row == null) {
                row = new Row("GlobalConfig");
                row.set("CATEGORY", category);
                row.set("PARAMETER", values[1]);
                row.set("PARAMVALUE", titleString);
                dobj.addRow(row);
            } else {
                row.set("PARAMVALUE", titleString);
                dobj.updateRow(row);
            }
            crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[2], QueryConstants.LIKE, false);
            row = dobj.getRow("GlobalConfig", crit);
            if (row == null) {
                row = new Row("GlobalConfig");
                row.set("CATEGORY", category);
                row.set("PARAMETER", values[2]);
                row.set("PARAMVALUE", parseDelimiter);
                dobj.addRow(row);
            } else {
                row.set("PARAMVALUE", parseDelimiter);
                dobj.updateRow(row);
            }
            // A single update call persists both the added and the changed rows. isUpdated becomes
            // true without checking the result.
            dobj = ResourcesUtil.getInstance().update(dobj);
            isUpdated = true;
        }
        logger.exiting("ConfigureIncomingEmailAction", "updateMailDetails", isUpdated);
        return isUpdated;
    }
    /**
     * Loads the three EMAIL_PARSER parameters into the form. Only when a delimiter is stored does
     * it also build the sample content shown with that delimiter.
     */
    private void populateMailConfigValues (EMailDefForm form) throws Exception{
        String category = "EMAIL_PARSER";
        Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.LIKE, false);
        String[] values = {"IS_ENABLED", "EMAIL_PARSER_SUBJECT_ID", "EMAIL_PARSER_DELIMITER"};
        Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), (Object) values, QueryConstants.IN, false);
        crit1 = crit1.and(crit2);
        logger.log(Level.FINE, "Criteria formed : {0}", crit1);
        DataObject dobj = DataAccessUtil.getInstance().get("GlobalConfig", crit1);
        logger.log(Level.FINE, "DataObject fetched : {0}", dobj);

        // Missing parameters leave the form fields as they were.
        Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[0], QueryConstants.LIKE, false);
        Row row = dobj.getRow("GlobalConfig", crit);
        if (row != null) {
            form.setParseEnabled((String) row.get("PARAMVALUE"));
        }
        crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[1], QueryConstants.LIKE, false);
        row = dobj.getRow("GlobalConfig", crit);
        if (row != null) {
            form.setTitleString((String) row.get("PARAMVALUE"));
        }
        crit = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), values[2], QueryConstants.LIKE, false);
        row = dobj.getRow("GlobalConfig", crit);

        String delimiter = null;
        if (row != null) {
            delimiter = (String)row.get("PARAMVALUE");
            form.setParseDelimiter(delimiter);
            String sampleContent = "";
            // The portal short name picks a built-in sample for the facility and hr portals. Other
            // portals reuse the sample content already on the form.
            String portalShortname = MDHSettings.getInstance().getPortalShortNameForHelpdesk();
            if("facility".equalsIgnoreCase(portalShortname))
            {
            	sampleContent = "##OPERATION=AddRequest##\n##CATEGORY=Electrical##\n##SUBCATEGORY=Damage or Remove##\n##ITEM=Faulty air conditioner##\n##LEVEL=Tier 1##\n##MODE=Web Form##\n##PRIORITY=High##\n##URGENCY=High##\n##IMPACT=High##\n##GROUP=Building Maintenance##\n##REQUESTER=Guest##\n##REQUESTTYPE=Incident##\n##ASSET=Samsung AC##\n##TECHNICIAN=administrator##\n##REQUESTTEMPLATE=Default Request##";
            }
            else if("hr".equalsIgnoreCase(portalShortname))
            {
            	sampleContent = "##OPERATION=AddRequest##\n##CATEGORY=Forms and Policies##\n##SUBCATEGORY=Healthcare Policy##\n##ITEM=Renew##\n##LEVEL=Tier 1##\n##MODE=Web Form##\n##PRIORITY=High##\n##URGENCY=High##\n##IMPACT=High##\n##GROUP=Insurance Team##\n##REQUESTER=Guest##\n##REQUESTTYPE=Incident##\n##ASSET=Healthcare policy document##\n##TECHNICIAN=administrator##\n##REQUESTTEMPLATE=Default Request##";
            }
            else
           	{
           		sampleContent = form.getSampleContent();
            }
            // The sample is written with ## markers, and these are replaced by the stored
            // delimiter before it is shown.
            sampleContent = replaceSampleContent(sampleContent, delimiter);
            form.setSampleContent(sampleContent);
        }
    }
    /**
     * Replaces every ## with the delimiter. For example, with the delimiter $$, ##PRIORITY=High##
     * becomes $$PRIORITY=High$$. The content is returned unchanged when either input is null or
     * empty.
     */
    private String replaceSampleContent(String sampleContent, String delimiter) {
        if (sampleContent != null && !sampleContent.equals("") && delimiter != null && !delimiter.equals("")) {
            try {
                sampleContent = sampleContent.replace("##", delimiter);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception in replacing the sample content : {0}, with the delimiter {1}", new Object[]{sampleContent, delimiter});
            }
        }
        return sampleContent;
    }
    

    /**
     * Tests the saved incoming server and turns the result code into a success or failure message.
     * javamail uses testIncomingServer; any other option uses testIncomingEWSServer.
     */
    private void checkConnection(HttpServletRequest request, String mailOption) throws Exception
    {
        if("javamail".equalsIgnoreCase(mailOption))
        {
            int conRes = MailUtilities.getInstance().testIncomingServer();
            // Codes are matched one by one: -20 and -30 share the mailbox message, and -32 and -35
            // share the host unreachable message. A code not listed adds no message at all.
            if(conRes != 1)
            {
                if(conRes == -10)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.settings"),false);
                }
                else if(conRes == -20)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.mailbox"),false);
                }
                else if(conRes == -30)
                {
                     ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.mailbox"),false);
                }
                else if(conRes == -31)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.authentication"),false);
                }
                else if(conRes == -32 || conRes == -35)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.hostunreachable"),false);
                }
                else if(conRes == -33)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.popsmailbox"),false);
                }
                else if(conRes == -40)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.cannotreadmailbox"),false);
                }

            }
            else if(conRes == 1)
            {
                // Code 1 is success for both server kinds. It sets the tryConnection attribute and
                // the saved-and-checked message.
                request.setAttribute("tryConnection", "Connection Successful.");
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.success"));
            }
        }
        else
        {
            // EWS codes have their own numbering: 302 and 305 both show the URL message, and 400
            // shows the mailbox message.
            int conRes = MailUtilities.getInstance().testIncomingEWSServer();
            if(conRes!=1){
                if(conRes == 301)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.authentication"),false);
                }

                else if(conRes == 302)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.url"),false);
                }

                else if(conRes == 303)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.hostunreachable"),false);
                }

                else if(conRes == 304)
                {
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.connectivity"),false);
                }

                else if(conRes == 305)	{
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.url"),false);
                }
                else if(conRes == 400)	{
                    ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.failure.mailbox"),false);
                }
            }
            else
            {
                request.setAttribute("tryConnection", "Connection Successful.");
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.email.saveandcheck.success"));
            }
        }
    }

    /**
     * Builds the outgoing settings query: OutgoingMailServer left-joined to its aliases and its
     * SMTP login on SERVERID, and the login left-joined to PasswordInfo on PASSWORDID.
     */
    public  SelectQuery getOutgoingQuery() throws Exception {
        String tableName = "OutgoingMailServer";
        String tableName1 = "OutgoingMailAliases";
        String tableName2 = "SMTPAuthLoginInfo";
        String tableName3 = "PasswordInfo";
        SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
        sq.addSelectColumn(Column.getColumn(tableName,"SERVERID"));
        sq.addSelectColumn(Column.getColumn(tableName, "HOSTNAME"));
        sq.addSelectColumn(Column.getColumn(tableName, "ALTERNATEHOSTNAME"));
        sq.addSelectColumn(Column.getColumn(tableName, "PORTID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "SERVERID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "FROMEMAILID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "SENDERNAME"));
        sq.addSelectColumn(Column.getColumn(tableName1, "MODULENAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "SERVERID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "LOGINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "DOMAINPASSWORD"));
        String[] baseColumns = {"SERVERID"};
        // Left joins keep the server row even when it has no alias or auth rows, so execute and
        // updateMailDetails can test each table with containsTable.
        Join j1 = new Join(tableName, tableName1, baseColumns, baseColumns,
        Join.LEFT_JOIN);
        sq.addJoin(j1);
        Join j2 = new Join(tableName, tableName2, baseColumns, baseColumns,
        Join.LEFT_JOIN);
        sq.addJoin(j2);
        // The third join goes from the login table rather than the server, because the password
        // row is reached only through the login's PASSWORDID.
        baseColumns = new String[]{"PASSWORDID"};
        Join j3 = new Join(tableName2, tableName3, baseColumns, baseColumns,
        Join.LEFT_JOIN);
        sq.addJoin(j3);
        return sq;
    }

    /**
     * Replaces the alias rows of a server. It deletes the stored aliases for the server id, then
     * adds one row per address in emailList to the given DataObject.
     */
    private void setAliasesMail(String emailList,Object serverid,DataObject incomingmailserver)throws Exception{
        // Any exception from the cast or the delete is caught and logged, so adding the new rows
        // still goes ahead.
        try{
        String serid=(String)serverid;
        Criteria crit=new Criteria(Column.getColumn("IncomingMailAliases","SERVERID"),(String)serverid,QueryConstants.EQUAL);
        ResourcesUtil.getInstance().delete(crit);
        }catch(Exception e){
            logger.log(Level.INFO,"Configuring Incoming mail server setting for the first time");
        }
        if(emailList!=null){
            StringTokenizer emails=new StringTokenizer(emailList,", \n");
            Row r_org_address=null;
            while(emails.hasMoreTokens()){
                String listMailId=emails.nextToken();
                if(!"null".equals(listMailId) && listMailId !=null && !listMailId.isEmpty()){ // skip empty tokens and the literal text "null"
                    r_org_address=new Row("IncomingMailAliases");
                    r_org_address.set("SERVERID",serverid);
                    r_org_address.set("EMAILID",listMailId);
                    incomingmailserver.addRow(r_org_address);
                }
            }
        }
    }
    
    /**
     * Reads the mail.debug value from the status category of the global config, and returns null
     * if the lookup throws.
     */
    private String getDebugDetails() {
        String enableDebug = null; 
        try {
            enableDebug = GlobalConfigUtil.getInstance().getGlobalConfigValue("status", "mail.debug");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to read Mail Debug status from GlobalConfigCache : {0}", e);
        }
    return enableDebug;
    }
    
    /**
     * Maps debug checkbox and stored values: null becomes false, true becomes on, on becomes true,
     * and false stays false. Any other text, such as yes, yields null.
     */
    private String convertDebugStatus(String enableStatus) {
        String convertedDebugStatus = null;
        if (enableStatus == null) {
            convertedDebugStatus = "false";
        }
        else if ("true".equals(enableStatus)) {
            convertedDebugStatus = "on"; 
        }
        else if ("on".equals(enableStatus)) {
            convertedDebugStatus = "true";
        }
        else if ("false".equals(enableStatus)) {
            convertedDebugStatus = enableStatus;
        }
        return convertedDebugStatus;
    }
    
    /**
     * Returns false when a JavaMail incoming setup would clash with another helpdesk's EWS
     * incoming server, either by host and trimmed user name or by a shared email address.
     * Otherwise it returns true.
     */
    private boolean checkDuplicationForIncomingMailServer(String servername,String username,String mailids)throws DataAccessException{
        
        SelectQuery sq = new SelectQueryImpl(Table.getTable("IncomingEWSServer"));
        sq.addSelectColumn(Column.getColumn("IncomingEWSServer", "ID"));
        sq.addSelectColumn(Column.getColumn("IncomingEWSServer", "USERNAME"));
        sq.addSelectColumn(Column.getColumn("IncomingEWSServer", "SERVERURL"));
        sq.addSelectColumn(Column.getColumn("IncomingEWSServer", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("IncomingEWSServer", "HELPDESKID"));
        // The current helpdesk is excluded, so replacing this portal's own EWS setup is not
        // counted as a clash.
        Criteria criteria = new Criteria(Column.getColumn("IncomingEWSServer", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.NOT_EQUAL);
        sq.setCriteria(criteria);
        DataObject dobj = MDHSettings.getInstance().getAllHelpdeskData(sq);
        DataObject dobj1=null;
        logger.log(Level.INFO, "Checking Duplication for Incoming JavaMailServer with Incoming EwsMailServer of other portals");
        if (!dobj.isEmpty()) {
            String trimmedJUsername = trimUsername(username);            
            Iterator itr = dobj.getRows("IncomingEWSServer");
            while(itr.hasNext()){
                Row row = (Row)itr.next();
                String ewsURL = (String)row.get("SERVERURL");
                String ewsUsername = (String)row.get("USERNAME");
                String trimmedEwsUsername = trimUsername(ewsUsername);
                String hostname = "";
                try {
                    hostname = (new URI(ewsURL)).getHost();
                } catch (URISyntaxException e) {
                    logger.log(Level.INFO, "Exception while handling the EWS URL: {0}", e);
                }
                if(trimmedJUsername.equalsIgnoreCase(trimmedEwsUsername) && servername.equalsIgnoreCase(hostname)){
                    logger.log(Level.INFO, "DUPLICATE_ERROR : Hostname and username is already configured in another portal for Incoming EwsMailServer");
                    return false;
                }
            }
            // The address list is split like aliases, and the JavaMail user name is added to it.
            // Any EWS mailbox address matching one of these values is a clash.
            StringTokenizer emails=new StringTokenizer(mailids,", \n");
            ArrayList<String> emailIds = new ArrayList<>();
            while(emails.hasMoreTokens()){
                emailIds.add(emails.nextToken());
            }
            emailIds.add(username);
            // The IN criteria filters the rows already loaded, rather than running a new database
            // query.
            Criteria c1 = new Criteria(Column.getColumn("IncomingEWSServer", "EMAILID"), emailIds.toArray(), QueryConstants.IN);
            dobj1=dobj.getDataObject("IncomingEWSServer", c1);

            if(!dobj1.isEmpty()){
                logger.log(Level.INFO, "DUPLICATE_ERROR : Email-ID is already configured in another portal for Incoming EwsMailServer");
                return false;
            }
        }
        logger.log(Level.INFO, "No Duplicated configurations for Incoming JavaMailServer with other portals");
        return true;
    }
    
    /**
     * The reverse check: returns false when an EWS incoming setup would clash with another
     * helpdesk's JavaMail server, by URL host and trimmed user name, or by an alias equal to the
     * mailbox address or the user name.
     */
    private boolean checkDuplicationForIncomingEWSMailServer(String ewsURL,String username,String emaildID)throws DataAccessException{
                
        SelectQuery sq = new SelectQueryImpl(Table.getTable("IncomingMailServer"));
        sq.addSelectColumn(Column.getColumn("IncomingMailServer", "SERVERID"));
        sq.addSelectColumn(Column.getColumn("IncomingMailServer", "HOSTNAME"));
        sq.addSelectColumn(Column.getColumn("IncomingMailServer", "USERNAME"));
        sq.addSelectColumn(Column.getColumn("IncomingMailServer", "HELPDESKID"));
        sq.addSelectColumn(Column.getColumn("IncomingMailAliases", "ID"));
        sq.addSelectColumn(Column.getColumn("IncomingMailAliases", "SERVERID"));
        sq.addSelectColumn(Column.getColumn("IncomingMailAliases", "EMAILID"));
        // The inner join brings back only JavaMail servers that have at least one alias row.
        Join join = new Join("IncomingMailServer", "IncomingMailAliases", new String[] { "SERVERID" }, new String[] { "SERVERID" }, Join.INNER_JOIN);
        sq.addJoin(join);
        sq.setCriteria(new Criteria(Column.getColumn("IncomingMailServer", "HELPDESKID"), MDHThreadLocal.getHelpdesk(), QueryConstants.NOT_EQUAL));
        DataObject dobj = MDHSettings.getInstance().getAllHelpdeskData(sq);
        DataObject dobj1=null;
        Criteria c1 = null;
        Criteria c2 = null;
        logger.log(Level.INFO, "Checking Duplication for Incoming EwsMailServer with Incoming JavaMailServer of other portals");
        if (!dobj.isEmpty()) {
            String trimmedEwsUsername = trimUsername(username);
            String hostname = "";
            // The host is taken from the EWS URL once, before the loop, and compared
            // case-insensitively with each stored HOSTNAME.
            try {
                hostname = (new URI(ewsURL)).getHost();
            } catch (URISyntaxException e) {
                logger.log(Level.INFO, "Exception while handling the EWS URL: {0}", e);
            }
            Iterator itr = dobj.getRows("IncomingMailServer");
            while (itr.hasNext()) {
                Row row = (Row) itr.next();
                String jUsername = (String) row.get("USERNAME");
                String trimmedJUsername = trimUsername(jUsername);
                String jHostname = (String) row.get("HOSTNAME");
                if (trimmedEwsUsername.equalsIgnoreCase(trimmedJUsername) && hostname.equalsIgnoreCase(jHostname)) {
                    logger.log(Level.INFO, "DUPLICATE_ERROR : Hostname and username is already configured in another portal for Incoming JavaMailServer");
                    return false;
                }
            }
            // An alias clash happens when any stored alias equals either the EWS mailbox address
            // or the EWS user name.
            c1 = new Criteria(Column.getColumn("IncomingMailAliases", "EMAILID"), emaildID, QueryConstants.EQUAL);
            c2 = new Criteria(Column.getColumn("IncomingMailAliases", "EMAILID"), username, QueryConstants.EQUAL);
            dobj1 = dobj.getDataObject("IncomingMailAliases", c1.or(c2));
            if(!dobj1.isEmpty()){
                logger.log(Level.INFO, "DUPLICATE_ERROR : Email-ID is already configured in another portal for Incoming JavaMailServer");
                return false;
            }
        }
        logger.log(Level.INFO, "No Duplicated configurations for Incoming EwsMailServer with other portals");
        return true;
    }

    private String trimUsername(String username) {
        int startIndex = 0;
        int endIndex = username.length();
        int domainIndex1 = username.indexOf("\\");
        int domainIndex2 = username.indexOf('@');
        if (domainIndex1 != -1) {
            startIndex = domainIndex1+1;
        }
        if (domainIndex2 != -1) {
            endIndex = domainIndex2;
        }
        return username.substring(startIndex, endIndex);
    }
}

/*
 * Serves the admin page for directory-based login. It switches which login module is marked
 * required in the PAM configuration tables, suspends or resumes the periodic directory sync task,
 * and turns the SSO flag in GlobalConfig on or off. Each request runs in a fixed order: the
 * demo-build exit, the authentication save, the sync-schedule save, reading import state, schedule
 * status and interval back into the form, reconciling SSO, and finally pushing the SSO status and
 * imported domains into AuthenticateNtlm. Switching authentication deletes the AaaPamConf rows of
 * the currently required module and inserts a single required row for the target module, while
 * isADAuthenticationEnabled reads that same state back. The periodic-schedule query is built
 * lazily once and kept in an instance field that all requests share.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.tools.AuthenticateNtlm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.ActiveDirectoryForm;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 reuses one action instance for all requests to a mapping, so the sql field below is
 * shared by concurrent requests and its first build is guarded by a lock.
 */
public class FDActiveDirectoryAction extends Action {

    private static Logger logger = Logger.getLogger(FDActiveDirectoryAction.class.getName());
    /**
     * Built by createSQLforPeriodicSchedule the first time the sync interval is needed, then
     * reused. It stays null if building throws before assignment, so the next request retries.
     */
    private SelectQueryImpl sql = null;
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Set before the demo-build return so the admin tab heading still shows on that early
        // exit.
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        ADAuthenticationUtil authUtil=null;
        boolean isADAuthentication=false;
        // Used only in the audit log lines written when authentication is switched.
        String userName=(String)request.getSession().getAttribute("loginName");
        StringBuffer delBuf = new StringBuffer();
        // On a demo build the method returns before reading the form, so no authentication, sync
        // or SSO change is made.
        if(SDDataManager.getInstance().isDemoBuild()){
            logger.log(Level.INFO, "Disabling the feature for Demo Build... ");
            String errorMessage = "Active Directory Authentication is disabled for Online Demo version of CalvoDex ServiceDesk Plus.";
            ServiceDeskUtil.addFailureMessage(request, errorMessage, false);
            request.setAttribute("operation_not_supported", errorMessage);
            return mapping.findForward("ActiveDirectory");
        }
        try{
                        // A failure here is only logged and leaves isADAuthentication false, which
                        // later sends the SSO step down its disable branch.
                        authUtil=ADAuthenticationUtil.getInstance();
                        isADAuthentication=isADAuthenticationEnabled();
        } catch(Exception ex){
            logger.log(Level.INFO,"Exception in AD Util instance {0}",ex.getMessage());
            ex.printStackTrace();
        }
        ActiveDirectoryForm adForm = (ActiveDirectoryForm)form;
        String save = adForm.getSave();
        // A non-null save value means the authentication settings were submitted. The adauth
        // checkbox decides direction: if the parameter is absent, authentication is switched back
        // to the default module.
        if(save!=null ){
                try{
                String enableADAuth=request.getParameter("adauth");
                if(enableADAuth==null){//if user wants to disable the Active Directory Authentication, switch back to the default login module.
                    delBuf.append("User:"+userName+" trying to disable Active Directory Authentication\n");
                    ServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
                    logger.log(Level.INFO,"Trying to disable Active Directory Authentication by "+userName+":::: "+delBuf.toString());
                                // This is a no-op when directory authentication is already off,
                                // but the status, flag and success message are set either way.
                                enableDefaultAuthentication();
                                adForm.setStatus("Disabled");
                                isADAuthentication=false;
                                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.disable.success"));
                }
                else{//enable the AD Authentication
                    //For enabling the AD Authentication, there should at least one imported domain controller which is public. 
                    //So we can have the down level login name of the user with domain name as the domain controller name
                    String tableName = "DomainInfo"; 
                    String tableName1 = "SDActiveDirectoryInfo";
                    // Inner join of public domains with their directory server entries. A public
                    // domain that has no SDActiveDirectoryInfo row does not count, so enabling
                    // needs at least one public domain that has a server entry.
                    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                    sq.addSelectColumn(new Column(tableName, "DOMAINID"));
                    sq.addSelectColumn(new Column(tableName, "ISPUBLIC"));
            
                    sq.addSelectColumn(new Column(tableName1, "AD_ID"));
                    sq.addSelectColumn(new Column(tableName1, "DOMAIN_ID"));
                    sq.addSelectColumn(new Column(tableName1, "SERVER_NAME"));
            
                    String []baseColumns = {"DOMAINID"};
                    String []referenceColumns = {"DOMAIN_ID"};
                    Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, Join.INNER_JOIN);
                    sq.addJoin(j1);
                    Boolean isPublic=new Boolean("true");
                    Criteria c= new Criteria(new Column("DomainInfo", "ISPUBLIC"),isPublic, QueryConstants.EQUAL);
                    sq.setCriteria(c);
            
                    DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                    // With no qualifying domain the switch is refused, and isADAuthentication
                    // keeps the value read at the start of the request.
                    if(dObject.isEmpty()){
                        ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.enable.failure.incorrectdomaincontroller"), false);
                    }
                    else{
                        delBuf.append("User:"+userName+" trying to enable Active Directory Authentication\n");
                        ServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
                        logger.log(Level.INFO,"Trying to enable Active Directory Authentication by "+userName+":::: "+delBuf.toString());
                        enableADAuthentication();
                        adForm.setStatus("Enabled");
                        isADAuthentication=true;
                        ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.enable.success"));
                    }
                }
                } catch(Exception e){
                    // Any failure in either branch gives only the generic failure message. If it
                    // happens between the delete and insert steps of a switch, the PAM tables may
                    // be left with no required module.
                    logger.log(Level.SEVERE,"Exception orrured while setting the AD Authentication status ",e);
                	ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.enable.failure.defaulterror"), true);	
                }
            
        }
        String saveADSync=adForm.getSaveADSync();
        
        //Processing code for enabling/disabling AD Syncronization Schedule and resetting its time period        
        if(saveADSync!=null){
            // The interval arrives in days and the enable flag as a string. isADSync is compared
            // case-insensitively to "true".
            String isADSync=adForm.getIsADSync();
            String syncInterval=adForm.getSynchronizeInDays();
            String taskTemplateName = "ADSyncronizationTemplate";
            try{                
                if(isADSync.equalsIgnoreCase("true")){                    
                    // The task takes its period in hours. For example, "7" days becomes 7 × 24 =
                    // 168 with unit "Hours". A non-numeric interval throws here and reaches the
                    // failure message below.
                    Long time_period = new Long(syncInterval);
                    time_period = time_period*24;         
                    String timeUnit = "Hours";
                    AdminUtil.getInstance().resumeTask(taskTemplateName,time_period,timeUnit);                    
                }
                else{
                    AdminUtil.getInstance().suspendTask(taskTemplateName);                    
                }
                ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.schedulescan.success"));
            }
            catch(Exception adSyncExp){
                logger.log(Level.SEVERE,"Exception occured while updating ADSyncronizationSchedule ",adSyncExp);
            	ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.schedulescan.failure"), true);
            }   
        }
        
        //Query the DB to get the details of an ADOrganizationalUnits which is imported
        try{
        	// Looks for organizational units whose users were imported. The presence of that table
        	// in the result is taken to mean at least one imported unit exists, and the page uses
        	// isADImported to allow automatic sync.
        	Criteria ouCriteria = new Criteria(new Column("ADOrganizationalUnits", "ISUSERSIMPORTED"), Boolean.valueOf(true),QueryConstants.EQUAL);
        	DataObject adouDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ADOrganizationalUnits",ouCriteria);
        	if(adouDO.containsTable("ADOrganizationalUnits")){
        		//Users have been already imported. So, we can enable AD Automatic Syncronization  
        		request.setAttribute("isADImported",true);
        	}
        	else{
        		logger.log(Level.INFO,"Users have not been imported yet. So automatic AD syncronization will be disabled");
        	}            	            
        }
        catch(Exception adImpExp){
            logger.log(Level.SEVERE,"Exception occured while setting the isADImported parameter",adImpExp);
        }
        
        //Query the DB to get the status of the ADSyncronizationSchedule
        if(AdminUtil.getInstance().isScheduleEnabled("ADSyncronizationTemplate"))        
        {
            adForm.setIsADSync("true");
            logger.log(Level.INFO,"ADSyncronizationSchedule is Enabled");
        }
        else
        {
            adForm.setIsADSync("false");
            logger.log(Level.INFO,"ADSyncronizationSchedule is Disabled");
        }
        
        //Query the DB to get the synchronization interval for the ADSyncronizationSchedule
        logger.log(Level.FINE,"isADSync : "+adForm.getIsADSync());
        if(adForm.getIsADSync().equalsIgnoreCase("true"))
        {
            // The check sits inside the lock so that two requests arriving together build the
            // shared query at most once.
            synchronized(this){
                if(sql == null)
                    createSQLforPeriodicSchedule(); //creates a SQL that will be used to find the time period for periodic schedule
            }
            
            // The query filters on the schedule named ADSyncronizationSchedule, while resume and
            // suspend above use the task template name ADSyncronizationTemplate.
            DataObject formDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Row periodicRow = formDO.getRow("Periodic");
            if(periodicRow!=null)
            {
                Long timePeriod = (Long)periodicRow.get("TIME_PERIOD");
                // Long division converts the stored hours back to whole days and truncates. For
                // example, 168 gives 7, and 30 gives 1.
                timePeriod = timePeriod/24;
                logger.log(Level.INFO,"Time period is "+timePeriod);
                adForm.setSynchronizeInDays(timePeriod.toString());
            }
            else
            {
                logger.log(Level.FINE,"no period specified. Setting to null");
                // An empty interval is shown when the schedule has no Periodic row, because the
                // inner join then returns only Schedule data or nothing.
                adForm.setSynchronizeInDays("");
            }
        }
        else
        {
            logger.log(Level.FINE,"IsADSync is false. Setting period to null");
            adForm.setSynchronizeInDays("");
        }    
        
        
        // SSO can stay on only while directory authentication is active. It is enabled when the
        // ssostatus checkbox is "on" and SSO is currently off. It is disabled when SSO is on, the
        // authentication form was saved with "Save", and the checkbox is unchecked. Otherwise it
        // is left as is.
        if(isADAuthentication){
            logger.log(Level.INFO,"ssostatus---->"+request.getParameter("ssostatus"));
            if("on".equals(request.getParameter("ssostatus")) && !getSSOStatus()){
               updateSSO("enable",request.getSession());
            }else if(getSSOStatus()  && "Save".equals(request.getParameter("save"))  && !"on".equals(request.getParameter("ssostatus"))){
                updateSSO("disable",request.getSession());
            }
            request.setAttribute("isADAuthentication","true");
        }else{
            // With directory authentication off, SSO is forced off on every request, which also
            // clears the SSO login attributes from the current session.
            updateSSO("disable",request.getSession());
        }
        // Read again after the updates so the page attribute matches the stored value.
        if(getSSOStatus()){
             request.setAttribute("isSSOEnabled","true");
        }
        try{
            // Refreshes the static SSO state and domain list used by AuthenticateNtlm. A failure
            // is only logged, and the page still renders.
            AuthenticateNtlm.setSSOStatus(FDServiceDeskUtil.getInstance().getSSOStatus());
            AuthenticateNtlm.setADImportedDomains(FDServiceDeskUtil.getInstance().getADImportedDomains());
        }catch(Exception e){logger.log(Level.SEVERE,"Exception while trying get sso status or Adhash");}
        return mapping.findForward("ActiveDirectory");
    }
    /**
     * True when a GlobalConfig row in category SSO has PARAMVALUE "true". The value is read from
     * the database on each call, not cached.
     */
    private boolean getSSOStatus()throws Exception{
        Criteria ouCriteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "SSO",QueryConstants.EQUAL);
        ouCriteria = ouCriteria.and(new Column("GlobalConfig", "PARAMVALUE"),"true",0);
        DataObject ssoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",ouCriteria);
        if(ssoDO.containsTable("GlobalConfig") && !ssoDO.isEmpty()){
            return true;
        }
        return false;
    }
    /**
     * Writes the SSO flag and mirrors it into the session as SSO_ENABLED. Any operation other than
     * "disable" enables it. Disabling also drops LOGGED_USER and LOGGED_DOMAIN from this session
     * only, not from other users' sessions.
     */
    private void updateSSO(String operation,HttpSession session)throws Exception{
         Criteria ouCriteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "SSO",QueryConstants.EQUAL);
         DataObject ssoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",ouCriteria);
         if(ssoDO.containsTable("GlobalConfig") && !ssoDO.isEmpty()){
            // Only the first SSO row is changed. If several SSO rows exist, the others keep their
            // values, and getSSOStatus may still find one set to "true".
            Row ssoRow = ssoDO.getFirstRow("GlobalConfig");
             if("disable".equals(operation)){
                 ssoRow.set("PARAMVALUE","false");
                 session.setAttribute("SSO_ENABLED","false");
                 session.removeAttribute("LOGGED_USER");
                 session.removeAttribute("LOGGED_DOMAIN");
             }else{
                ssoRow.set("PARAMVALUE","true");
                 session.setAttribute("SSO_ENABLED","true");
             }
            ssoDO.updateRow(ssoRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(ssoDO);
            
         }else{
             // With no SSO row yet, a new CATEGORY SSO / PARAMETER STATUS row is created in the
             // fetched empty data object and then added.
             Row globalRow = new Row("GlobalConfig");
            globalRow.set("CATEGORY","SSO");
            globalRow.set("PARAMETER","STATUS");
             if("disable".equals(operation)){
                globalRow.set("PARAMVALUE","false");
                 session.setAttribute("SSO_ENABLED","false");
                 session.removeAttribute("LOGGED_USER");
                 session.removeAttribute("LOGGED_DOMAIN");
             }else{
                 globalRow.set("PARAMVALUE","true");
                 session.setAttribute("SSO_ENABLED","true");
             }
            ssoDO.addRow(globalRow);
            // The insert runs inside an explicit user transaction. On failure it rolls back and
            // rethrows, and it commits only after the add succeeds.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            try{
                ResourcesUtil.getInstance().getPersistenceRemote().add(ssoDO);
            }catch(Exception e){
                ResourcesUtil.getInstance().getUserTransaction().rollback();
                throw e;
            }
            ResourcesUtil.getInstance().getUserTransaction().commit();
         }      
    }
    
    private void createSQLforPeriodicSchedule()
    {
        try{
            //Create a SQL to get the periodic schedule for the ADSyncronization Configuration
            sql = new SelectQueryImpl(new Table("Schedule"));
            sql.addSelectColumn(new Column("Schedule","*"));
            sql.addSelectColumn(new Column("Periodic","*"));
            String[] baseTableColumns = {"SCHEDULE_ID"};
            String[] referencedTableColumns = {"SCHEDULE_ID"};
            Join join = new Join("Schedule","Periodic",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
            sql.addJoin(join);
            Criteria cr = new Criteria(new Column("Schedule", "SCHEDULE_NAME"),"ADSyncronizationSchedule",QueryConstants.EQUAL);            
            sql.setCriteria(cr);
            // The SQL text is generated only for the log message. Exceptions in this method are
            // logged and not rethrown.
            String sqlStr=RelationalAPI.getInstance().getSelectSQL(sql);
            logger.logp(Level.INFO,"ActiveDirectoryAction","createSQLforPeriodicSchedule","\nSQL query is :"+sqlStr);
            
        }
        catch(Exception e)        
        {
            logger.log(Level.INFO,"Exception occurred while preparing SQL statement",e);
            
        }
    }
    
    /****
    * If AD Authentication is enabled, then remove the currently required PAM module
    * and make ChallengeResponseLoginModule the required module
    *
    *****/
    private void enableDefaultAuthentication()throws Exception{
        String pamModuletoDelete="";
        if(isADAuthenticationEnabled()){
            // The name of the currently required module must be read before the delete, because
            // once its conf rows are gone nothing marks it as required.
            pamModuletoDelete=getRequiredPamModuleName();
            deleteAuthModule(pamModuletoDelete);
            // Only the required module changes. ChallengeResponseLoginModule gets a fresh required
            // row for service 1 through insertAuthModule.
            insertAuthModule("ChallengeResponseLoginModule");
        }
    }
    /****
    * If AD Authentication is not enabled, then remove the currently required PAM module
    * and make SDRelationalLoginModule the required module
    *
    *****/
    public void enableADAuthentication() throws Exception{
        String pamModuletoDelete="";
        if(!isADAuthenticationEnabled()){
            // Mirrors enableDefaultAuthentication: it acts only when SDRelationalLoginModule is
            // not yet required, replacing whatever module held the required flag.
            pamModuletoDelete=getRequiredPamModuleName();
            deleteAuthModule(pamModuletoDelete);
            insertAuthModule("SDRelationalLoginModule");
        }
    }
    
    
    /**
     * Directory authentication counts as enabled exactly when SDRelationalLoginModule has a conf
     * row whose CONTROL_FLAG is "required".
     */
    public boolean isADAuthenticationEnabled() throws Exception{
        boolean result=false;
        String tableName="AaaPamModule"; String tableName1="AaaPamConf";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(new Column(tableName, "NAME"));

        sq.addSelectColumn(new Column(tableName1, "SERVICE_ID"));
        sq.addSelectColumn(new Column(tableName1, "PAMMODULE_ID"));
        sq.addSelectColumn(new Column(tableName1, "CONTROL_FLAG"));

        String []baseColumns = {"PAMMODULE_ID"};
        String []referenceColumns = {"PAMMODULE_ID"};
        // The left join returns the module row even when it has no conf rows, so the extra
        // containsTable check below tells the two cases apart.
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, Join.LEFT_JOIN);
        sq.addJoin(j1);
        Criteria c= new Criteria(new Column("AaaPamModule", "NAME"),"SDRelationalLoginModule", QueryConstants.EQUAL);
        sq.setCriteria(c);
        try{
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE,"Login Module DataObject : {0}",dObject);
            if(!dObject.isEmpty() && dObject.containsTable("AaaPamConf")){
                // Only the first conf row's flag is checked. If the module has rows for several
                // services, the others are ignored.
                Row row1 = dObject.getFirstRow("AaaPamConf");
                String controlFlag=(String)row1.get("CONTROL_FLAG");
                if(controlFlag.equals("required")){
                    result=true;
                }
            }
        }catch(Exception e){logger.log(Level.INFO,"Exception while gettting isADAuthentication : {0}",e.getMessage());
        e.printStackTrace();
            // Errors are logged and rethrown, so callers such as enableADAuthentication fail
            // instead of acting on a guessed state.
            throw e;
        }
        return result;
    }
    /**
     * Returns the name of the first module that has a required conf row, or an empty string if
     * none exists or the query fails. Query errors are logged and swallowed, not rethrown.
     */
    public String getRequiredPamModuleName(){
        String pamModuleName="";
        Table tableName = new Table("AaaPamModule");
        SelectQuery sqImpl = new SelectQueryImpl(tableName);
        String [] baseTableColumns1 = {"PAMMODULE_ID"};
         String []referencedTableColumns1 = {"PAMMODULE_ID"};
        // The inner join with the CONTROL_FLAG filter keeps only modules that have a required row.
        // If several qualify, only the first one found is returned.
        Join join = new Join("AaaPamModule","AaaPamConf",baseTableColumns1,referencedTableColumns1,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        sqImpl.addSelectColumn(new Column("AaaPamModule","PAMMODULE_ID"));
        sqImpl.addSelectColumn(new Column("AaaPamModule","NAME"));
        sqImpl.addSelectColumn(new Column("AaaPamConf","CONTROL_FLAG"));
        Criteria cri = new Criteria(new Column("AaaPamConf", "CONTROL_FLAG"),"required", QueryConstants.EQUAL);
        sqImpl.setCriteria(cri);
        try{
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            if(!dObject.isEmpty()){
                Row modulenamerow = dObject.getFirstRow("AaaPamModule");
                pamModuleName=(String)modulenamerow.get("NAME");
            }
        } catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while getting required PamModuleName : {0}",ex.getMessage());
            ex.printStackTrace();
        }
        return pamModuleName;
    }
    /**
     * Resolves the module id by name, then deletes every AaaPamConf row for that module, whatever
     * its service or control flag.
     */
    private void deleteAuthModule(String moduleName)throws Exception{
        logger.log(Level.INFO,"Going to delete Auth module : {0}",moduleName);

        String tableName="AaaPamModule";
        DataObject loginModule=getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID=(Long)row.get("PAMMODULE_ID");
        Criteria ct1 = new Criteria(new Column("AaaPamConf", "PAMMODULE_ID"), moduleID, QueryConstants.EQUAL);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(ct1);
    }
    /**
     * Adds exactly one conf row marking the named module as required. The module itself must
     * already exist in AaaPamModule, because its id is read from there.
     */
    private void insertAuthModule(String moduleName) throws Exception{
        logger.log(Level.INFO,"Going to insert Auth module : {0}",moduleName);

        String tableName="AaaPamModule";    
        DataObject loginModule=getLoginModuleData(moduleName);
        Row row = loginModule.getFirstRow(tableName);
        Long moduleID=(Long)row.get("PAMMODULE_ID");
        
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row confRow = new Row("AaaPamConf");
        // Every inserted row uses service id 1, so a switch enables the target module for that
        // service only.
        Long serviceID=new Long("1");
        confRow.set("SERVICE_ID",serviceID);
        confRow.set("PAMMODULE_ID",moduleID);
        confRow.set("CONTROL_FLAG","required");

        logger.log(Level.INFO,"PAM DataObject to be inserted : {0}",dobj);
        dobj.addRow(confRow);
        // The result of add is assigned back to dobj but not used afterwards.
        dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
    }
    
    /**
     * Fetches the named module with any conf rows it has. The left join means the module row is
     * still returned when the module has no conf rows, which is the usual case for the module
     * being inserted.
     */
    private DataObject getLoginModuleData(String loginModule) throws Exception{
        String tableName="AaaPamModule"; String tableName1="AaaPamConf";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "PAMMODULE_ID"));
        sq.addSelectColumn(new Column(tableName, "NAME"));

        sq.addSelectColumn(new Column(tableName1, "SERVICE_ID"));
        sq.addSelectColumn(new Column(tableName1, "PAMMODULE_ID"));
        sq.addSelectColumn(new Column(tableName1, "CONTROL_FLAG"));

        String []baseColumns = {"PAMMODULE_ID"};
        String []referenceColumns = {"PAMMODULE_ID"};
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, Join.LEFT_JOIN);
        sq.addJoin(j1);
        Criteria c= new Criteria(new Column("AaaPamModule", "NAME"),loginModule, QueryConstants.EQUAL);
        sq.setCriteria(c);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

    }
}

/*
 * Backs the Active Directory admin screens: it validates and saves the AD sync schedule and the
 * deleted-user settings, switches AD authentication and pass-through SSO on and off, and tracks
 * which imported users are still found in the directory. Settings flow from HttpServletRequest
 * parameters through checks into the ADConfig, SSOConfiguration and GlobalConfig tables, and the
 * settings entry points answer with a JSONObject holding status/message or ssoStatus/ssoMessage
 * keys. Computer-account work launches cscript on VBScript files and scans their console text,
 * which readInputStream collects through two reader threads. ADConfig values are read through a
 * cache entry that getADConfigDetails fills, and user deletion and IS_IN_AD updates run in batches
 * whose sizes come from those values.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.CSVWriteUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.authentication.saml.util.SDPSamlUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has only static fields, so the one object handed out by getInstance carries nothing between
 * calls; the state these methods share lives in the database tables, the ADCONFIG and
 * PUBLIC_DOMAIN_INFO cache entries and the caller's HTTP session.
 */
public class ADUtil {

    /**
     * Set lazily by getInstance; many methods here call ADUtil.getInstance() on themselves instead
     * of using this, and both reach the same object.
     */
    private static ADUtil adUtil = null;
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(ADUtil.class.getName());
    /**
     * Stored in SDUser.IS_IN_AD by updateImportingStatus; getUserListToCheck treats users in this
     * state like "false" ones when it compares against the directory.
     */
    public static final String IMPORTING = "importing";
    /**
     * FALSE and TRUE are compared with request parameters and config values as exact lower-case
     * strings, so "TRUE" or "yes" count as not true.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";

    /**
     * Drains the child process's standard output on its own thread; readInputStream runs one of
     * these next to an ErrorStreamThread so neither pipe fills up and stalls the script while the
     * other is being read.
     */
    private static class InputStreamThread extends Thread {

        Process p = null;
        /**
         * Starts as the string passed in, which is empty from readInputStream, and grows by one
         * line plus a newline per read; volatile so the polling thread sees the latest text and
         * the completed flag without locking.
         */
        volatile String output = null;
        volatile boolean completed = false;

        public InputStreamThread(Process p, String output) {
            this.p = p;
            this.output = output;
        }

        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    output = output + line + "\n";
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Set in finally so the poller in readInputStream stops waiting even when the read
                // fails with an exception.
                completed = true;
            }
        }
    }

    /**
     * Same as InputStreamThread but for the process's error stream; its text is appended after
     * standard output in readInputStream's result.
     */
    private static class ErrorStreamThread extends Thread {

        Process p = null;
        volatile String output = null;
        volatile boolean completed = false;

        public ErrorStreamThread(Process p, String output) {
            this.p = p;
            this.output = output;
        }

        public void run() {
            try {
                BufferedReader err = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String line = null;
                while ((line = err.readLine()) != null) {
                    output = output + line + "\n";
                }
                err.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                completed = true;
            }
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still share a single instance;
     * callers must handle the declared Exception.
     */
    public static synchronized ADUtil getInstance() throws Exception {
        if (adUtil == null) {
            adUtil = new ADUtil();
        }
        return adUtil;
    }

    /**
     * Saves or disables the AD sync schedule. With schedule true it checks days (1 to 365), hours
     * (0 to 23) and minutes (0 to 59), builds the start instant from date, hours and minutes,
     * rejects instants already past, replaces the ADSyncronizationSchedule rows and hands interval
     * and start to CalendarScheduler.handleADScheduling. With schedule false it suspends the
     * ADSyncronizationTemplate task only if it is enabled, and otherwise reports no change. Any
     * exception, including unboxing a null schedule or days, ends as a Failure response rather
     * than propagating.
     */
    public JSONObject updateSchedule(Boolean schedule, Long days, String date, int hours, int minu, HttpServletRequest request) throws Exception {
        JSONObject jsonResponse = new JSONObject();
        logger.log(Level.INFO, "inside updateSchedule {0} {1} {2} {3} {4}", new Object[]{schedule, days, date, hours, minu});
        String taskTemplateName = "ADSyncronizationTemplate";

        try {
            if (schedule) {
                Long time_period = days;
                // Zero gets its own message, separate from the out-of-range one; the checks run in
                // order, so only the first failing field is reported.
                if (time_period == 0l) {
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.days.zero"));
                    return jsonResponse;
                } else if (time_period < 0 || time_period > 365) {
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.interval.invalid"));
                    return jsonResponse;
                } else if (hours < 0 || hours > 23) {
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.hrs.invalid"));
                    return jsonResponse;

                } else if (minu < 0 || minu > 59) {
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.mins.invalid"));
                    return jsonResponse;
                }
                // The interval is passed on multiplied by 24, so 7 days becomes 168.
                time_period = (time_period * 24);
                Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ADSyncronizationSchedule", QueryConstants.EQUAL);
                java.util.HashMap hash = new java.util.HashMap();
                Long conversionFactor = 0L;
                // Only in the ServiceDesk build is the chosen wall-clock time shifted; elsewhere
                // conversionFactor stays 0 and the time is read in the server's default zone.
                if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
                    java.util.TimeZone timezone = java.util.TimeZone.getDefault(); //SERVER
                    Long serverTimeZoneOffset = new Long(timezone.getOffset( new Date().getTime()));
                    Long clientTimeZoneOffset = ADUtil.getInstance().getClientTimeZoneOffset();

                    // The server offset comes from TimeZone in milliseconds and the client offset
                    // from getClientTimeZoneOffset; when the user has no profile row both are the
                    // server offset, so for example 19800000 - 19800000 gives a factor of 0.
                    conversionFactor = (serverTimeZoneOffset - clientTimeZoneOffset);


                    logger.log(Level.FINE, "SERVER " + serverTimeZoneOffset + " cliend " + clientTimeZoneOffset + " convF " + conversionFactor);
                }
                // Parses date as yyyy-MM-dd in the server's default zone and overwrites hour,
                // minute and second, while milliseconds stay 0 from the parse; a malformed date
                // throws ParseException, which the catch below turns into Failure.
                java.util.GregorianCalendar cal = new java.util.GregorianCalendar(java.util.Locale.US);
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
                cal.setTime(format.parse(date));
                cal.set(java.util.GregorianCalendar.HOUR_OF_DAY, hours);
                cal.set(java.util.GregorianCalendar.MINUTE, minu);
                cal.set(java.util.GregorianCalendar.SECOND, 0);
                Long time = cal.getTime().getTime() + conversionFactor;
                // Compared after the offset is added, so the check uses the shifted instant rather
                // than the raw form values.
                if (time < new Date().getTime()) {
                    jsonResponse.put("status", "Failure");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.time.greater"));
                    return jsonResponse;
                }


                hash.put("schedule_name", "ADSyncronizationSchedule");
                hash.put("schedule_interval", time_period);
                hash.put("START_DATE", new java.sql.Timestamp(time));
                final String sysLogMessage = "Schedule AD/LDAP : Time_Interval : " + time_period + " start_date : " + time;

                // Old schedule rows are deleted before the log entry and the new schedule are
                // written, so if handleADScheduling throws, the earlier rows are already gone and
                // the reply is Failure.
                ResourcesUtil.getInstance().delete(c); //No i18N
                ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory Schedule", sysLogMessage, "", 2, 2); //No i18N
                CalendarScheduler.handleADScheduling(hash);
                jsonResponse.put("status", "Success");
                jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.success.save"));
            } else {
                // Disabling touches only the task; the schedule rows stay as they are, and the
                // Info reply covers the case where nothing was enabled.
                if (AdminUtil.getInstance().isScheduleEnabled(taskTemplateName)) {
                    AdminUtil.getInstance().suspendTask(taskTemplateName);
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory Schedule", "AD/LDAP schedule disabled.", "", 2, 2); //No i18N
                    jsonResponse.put("status", "Success");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.success.save"));
                } else {
                    jsonResponse.put("status", "Info");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.nochangestosave"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResponse.put("status", "Failure");
            jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.failure"));
        }

        return jsonResponse;
    }

    /**
     * Returns false when a parameter needed for the given check is absent (null); empty strings
     * pass. For saveAD, schedule must be present and, only when it is "true", scheduleDays,
     * scheduleDate, hrs and mins as well. An unknown check value returns true.
     */
    public boolean validateInput(String check, HttpServletRequest request) throws Exception {
        boolean mandatory = true;
        if ("saveAD".equals(check)) {
            String schedule = request.getParameter("schedule");
            if (schedule != null) {
                if (TRUE.equals(schedule)) {
                    String days = request.getParameter("scheduleDays");
                    String date = request.getParameter("scheduleDate");
                    String hrs = request.getParameter("hrs");
                    String mins = request.getParameter("mins");

                    logger.log(Level.FINE, "{0} ; {1} ; {2}; {3}", new Object[]{days, date, hrs, mins});

                    if (days == null || date == null || hrs == null || mins == null) {
                        mandatory = false;

                    }
                }
            } else {
                mandatory = false;
            }

        } else if ("userDeleteSettings".equals(check)) {
            String deleteSync = request.getParameter("deleteSync");
            String deleteOption = request.getParameter("deleteOption");
            
            logger.log(Level.FINE, "{0} ; {1} ", new Object[]{deleteSync, deleteOption});
            
            if (deleteSync == null || deleteOption == null) {
                mandatory = false;
            }
        } else if ("resetPwd".equals(check)) {
            String domainName = request.getParameter("domainName");
            String newPwd = request.getParameter("newPwd");
            String compAcct = request.getParameter("acct");
            if (domainName == null || newPwd == null || compAcct == null) {
                mandatory = false;
            } else {
                mandatory = true;
            }
        }
        return mandatory;
    }

    /**
     * Looks up the current user's TIMEZONEID in the profile row and maps it to GMTOFFSET through
     * getTimeZoneDefinitions. With a profile row but no matching definition the result is 0; with
     * no profile row it is the server default zone's offset in milliseconds at this moment,
     * daylight saving included.
     */
    public Long getClientTimeZoneOffset() throws Exception {
        Long cl = 0L;

        Integer clInt = new Integer(0);
        Long userId = ServiceDeskUtil.getInstance().getUserId();
        Row row = ResourcesUtil.getInstance().getSDUserProfileRow(userId);
        Long timeZone = 0l;
        if (row != null) {
            // A null TIMEZONEID finds no definition in the map, which leaves the offset at 0.
            timeZone = (Long) row.get("TIMEZONEID");
            logger.log(Level.FINE, "OBTAINED TIMEZONEID IS " + timeZone);
            HashMap hmmm = ResourcesUtil.getInstance().getTimeZoneDefinitions();
            Row r = (Row) hmmm.get(timeZone);
            if (r != null) {
                clInt = (Integer) r.get("GMTOFFSET");
            }
            cl = Long.parseLong(String.valueOf(clInt));
        } else {
            java.util.TimeZone timezone = java.util.TimeZone.getDefault(); //SERVER
            cl = new Long(timezone.getOffset(new Date().getTime()));
        }
        return cl;
    }
    
    /**
     * Saves the deleted-user sync choice; nothing is written when valueChangedForDeleteSettings
     * finds both values already stored. When deleteSync is true, SYNC_DELETED_USER and
     * DELETE_USER_TYPE are each written only if they differ from ADConfig; when false, only
     * SYNC_DELETED_USER is set to "false" and deleteOption appears just in the log line. Errors,
     * including a null deleteOption, give a Failure reply.
     */
    public JSONObject updateDeleteUserSettings(Boolean deleteSync, String deleteOption, HttpServletRequest request) throws Exception {
        logger.log(Level.INFO, "inside updateDeleteUserSettings {0} {1}", new Object[]{deleteSync, deleteOption});
        JSONObject jsonResponse = new JSONObject(); 
        try{
            if (valueChangedForDeleteSettings(deleteSync, deleteOption)) {
                if (deleteSync) {
                    HashMap hm = getADConfigDetails();
                    //SYNC_DELETED_USER
                    if(!String.valueOf(deleteSync).equals((String) hm.get("SYNC_DELETED_USER"))){
                        ADUtil.getInstance().updateADConfig("SYNC_DELETED_USER", "true");
                    }
                    //DELETE_USER_TYPE       
                    if(!deleteOption.equals((String) hm.get("DELETE_USER_TYPE"))){
                        ADUtil.getInstance().updateADConfig("DELETE_USER_TYPE", deleteOption);
                    }
                    final String sysLogMessage = "Deleted Users Settings in AD page changed to : "+deleteSync+" : "+deleteOption;
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", sysLogMessage, "", 2, 2); //No i18N
                    logger.log(Level.FINE, "DELETE SYNC IS CHECKED. {0}", deleteOption);
                    

                    jsonResponse.put("status", "Success");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.success.save"));
                } else {
                    ADUtil.getInstance().updateADConfig("SYNC_DELETED_USER", "false");
                    
                    final String sysLogMessage = "Deleted Users Settings in AD page changed to : "+deleteSync+" : "+deleteOption;
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", sysLogMessage, "", 2, 2); //No i18N
                    logger.log(Level.FINE, "DELETE SYNC IS UNCHECKED. {0}", deleteSync);
                    
                    jsonResponse.put("status", "Success");
                    jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.SettingsAction.success.save"));
                }
            } else {
                jsonResponse.put("status", "Info");
                jsonResponse.put("message",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.nochangestosave") );
            }

        } catch (Exception e) {
            e.printStackTrace();
            jsonResponse.put("status", "Failure");
            jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.failure"));
        }
        return jsonResponse;
    }
    
    /**
     * Reports a change unless SYNC_DELETED_USER equals the text of deleteSync and DELETE_USER_TYPE
     * equals deleteOption; a missing config key counts as changed. It reads through the same
     * cached map as its caller.
     */
    private Boolean valueChangedForDeleteSettings(Boolean deleteSync, String deleteOption) throws Exception {
        boolean result = true;
        HashMap hash = getADConfigDetails();
        if (String.valueOf(deleteSync).equals((String) hash.get("SYNC_DELETED_USER"))){
            if(deleteOption.equals((String) hash.get("DELETE_USER_TYPE"))){
                result = false;
            }
        }   
        return result;
    }
    
    /**
     * Returns ADConfig as PARAMETER to PARAMVALUE strings, taken from the ADCONFIG cache entry
     * when present and otherwise loaded in full and cached; other methods parse batch sizes and
     * flags out of this map.
     */
    public HashMap getADConfigDetails() throws Exception {
       HashMap hm =  (HashMap)CacheUtil.getFromCache("ADCONFIG");
       HashMap returnhm = new HashMap();
       if(hm == null){
            SelectQuery sq = new SelectQueryImpl(Table.getTable("ADConfig"));
            sq.addSelectColumn(Column.getColumn("ADConfig", "*")); //no i18n
            DataObject d = DataAccessUtil.getInstance().get(sq);
            logger.log(Level.FINE, "DATAOBJECT INTO CACHE IS "+d);
                        
            ArrayList tableNames = new ArrayList();
            tableNames.add("ADConfig");
            
            Row r = null;
            Iterator i = d.getRows("ADConfig");
            while (i.hasNext()) {
                r = (Row) i.next();
                // Duplicate PARAMETER rows collapse to one key, and the last row read wins.
                returnhm.put((String) r.get("PARAMETER"), (String) r.get("PARAMVALUE"));
            }
            logger.log(Level.FINE, "Hashmap  adding to cache is "+returnhm.toString());
            // ADConfig is registered with the cache entry as its source table.
            CacheUtil.addToCache("ADCONFIG", returnhm,tableNames);
            hm = returnhm;
       }
       else{
           logger.log(Level.FINE, "Hashmap from cache is "+hm.toString());
       }
        return hm;
    }
    
    /**
     * Stores the pass-through SSO settings from the form. It trims and checks domainName,
     * compacctname, bindStr and dnsServerIP, picks the account password to store, requires
     * imported data for the domain, optionally runs CreateComputerAccount.vbs, then rewrites all
     * SSOConfiguration rows with thirteen properties. It adds ssoStatus/ssoMessage to the given
     * result and returns it; a Success entry is added only when the script step returned true.
     */
    private JSONObject setSSODetails(HttpServletRequest request, JSONObject result) throws Exception {

        try {
            String domainController = null;
            String domainLoginName = null;
            String password = null;
            Long domainId = null;

            String domainName = request.getParameter("domainName");
            String compAcct = request.getParameter("compacctname");
            String acctPwd = request.getParameter("acctpassword");
            String dnsServerIP = request.getParameter("dnsServerIP");
            String bindStr = request.getParameter("bindStr");
            String site = request.getParameter("site");
            String pwdChanged = request.getParameter("changePwd");
            String domainChanged = request.getParameter("domainchanged");
            String compAcctChanged = request.getParameter("compacctchanged");
            // Log level 3 unless enableDebugger is "true", which raises it to 5; the value is
            // stored as jespa.log.level.
            String logLevel = "3";
            String enableLog = request.getParameter("enableDebugger");
            if ("true".equals(enableLog)) {
                logLevel = "5";
            }

            // A missing parameter makes trim throw, and the outer catch then writes status/message
            // Failure rather than ssoStatus; site is neither trimmed nor required.
            domainName = domainName.trim();
            compAcct = compAcct.trim();
            acctPwd = acctPwd.trim();
            dnsServerIP = dnsServerIP.trim();
            bindStr = bindStr.trim();
            String enctAcctPwd="";
            String fullAcctName="";
            if ("".equals(domainName) || "".equals(compAcct) ||  "".equals(bindStr) || "".equals(dnsServerIP)) {

                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.mandatory"));
                return result;
            }
           
            
            
            DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
            // Existing SSOConfiguration rows supply the stored encoded password and account name
            // as defaults; when size reports -1 the form password is encoded at once, and
            // otherwise a new one is encoded only when changePwd asks for it below.
            DataObject jespaConfigDO = DataAccessUtil.getInstance().get("SSOConfiguration", (Criteria) null);
            if(jespaConfigDO.size("SSOConfiguration") > 0){
            	Criteria cr = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.password", QueryConstants.EQUAL);
                enctAcctPwd = (String)jespaConfigDO.getValue("SSOConfiguration", "VALUE",cr);
                Criteria cr1 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.acctname", QueryConstants.EQUAL);
                fullAcctName = (String)jespaConfigDO.getValue("SSOConfiguration", "VALUE",cr1);
            }else if(jespaConfigDO.size("SSOConfiguration") == -1){
                enctAcctPwd = Encoder.convertToNewBase(acctPwd.trim());
            }
            logger.log(Level.INFO,"is password changed :"+pwdChanged);
            // changePwd must be present, non-empty and not "false" for the form password to
            // replace the stored one.
            if(((pwdChanged != null) && !"".equals(pwdChanged)) && !pwdChanged.equals("false")){
                    if(acctPwd != null){
                        enctAcctPwd = Encoder.convertToNewBase(acctPwd.trim());
                    }
                }
            // The domain must already be imported with both AD server and login info; otherwise
            // the save stops here with the import-required message and nothing is written.
            if (dObject.isEmpty() || !dObject.containsTable("SDActiveDirectoryInfo") || !dObject.containsTable("DomainLoginInfo")) {
                String msg = "Domain : " + domainName + " - No Data available";
                logger.log(Level.INFO, msg);
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.importreq.failure"));
                return result;
            }

            if (dObject.containsTable("DomainInfo")) {
                domainId = (Long) dObject.getFirstRow("DomainInfo").get("DOMAINID");
            }

            if (dObject.containsTable("SDActiveDirectoryInfo")) {
                Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                domainController = (String) row.get("SERVER_NAME");
            }

            // The domain login name and, when a PasswordInfo row exists, its stored password fill
            // argument slots 4 and 5.
            if (dObject.containsTable("DomainLoginInfo")) {
                Row row = dObject.getFirstRow("DomainLoginInfo");
                domainLoginName = (String) row.get("DOMAINLOGINNAME");

                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    password = (String) row.get("DOMAINPASSWORD");
                }
            }
            

            // Fixed six-slot argument order for the script: computer account, its password,
            // domain, domain controller, login name, login password; an empty value leaves its
            // slot null.
            String[] args = new String[6];
            int j = 0;

            args[0] = compAcct;
            if (!(acctPwd == null || acctPwd.equals(""))) {
                args[1] = acctPwd;
            }
            if (!(domainName == null || domainName.equals(""))) {
                args[2] = domainName;
            }
            if (!(domainController == null || domainController.equals(""))) {
                args[3] = domainController;
            }
            if (!(domainLoginName == null || domainLoginName.equals(""))) {
                args[4] = domainLoginName;
            }
            if (!(password == null || password.equals(""))) {
                args[5] = password;
            }


            // positions 1 and 5 hold passwords and are masked in the log
            for (int p = 0; p < args.length; p++) {
                logger.log(Level.FINE, "args is : " + ((p == 1 || p == 5) ? "*****" : args[p]));
            }

            // This path is built from getConfDir, while resetCompAcctPwd builds its script path
            // from getRootDir plus conf.
            String vbsFile = SDDataManager.getInstance().getConfDir() + "scripts" + File.separator + "CreateComputerAccount.vbs";
            boolean ret = false;
            // The script runs only when domainchanged or compacctchanged is present and not
            // "false"; otherwise the step counts as successful and only the stored properties are
            // rewritten.
            if(((domainChanged != null) && (domainChanged != "") && !domainChanged.equals("false") ) || ((compAcctChanged != null) && (compAcctChanged != "") && !compAcctChanged.equals("false"))){
                logger.log(Level.INFO,"domain or computer acct changed..hence calling vb script");
                ret = executeVbsFile(vbsFile, args, request, result);
            }else{
            	ret = true;
            }
            logger.log(Level.INFO, "Return from VBScript is:" + ret);
            List keyList = new ArrayList( 8 );
            List valueList = new ArrayList( 8 );
            List tableName = new ArrayList(1);
            
            // The stored account name is the computer account, "$@" and the upper-cased bind
            // string, so "SDPHOST" with "corp.example.com" gives "SDPHOST$@CORP.EXAMPLE.COM"; this
            // replaces any value read from the table above.
            fullAcctName = compAcct+"$@"+bindStr.toUpperCase();
            logger.log(Level.INFO,"fullAcctName :" + fullAcctName);
            if((fullAcctName == null) || (fullAcctName == "")){
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.sso.failure"));
                return result;
            }
            //update sso props in db
            keyList.add(0,"jespa.bindstr");
            keyList.add(1,"jespa.service.acctname");
            keyList.add(2,"jespa.service.password");
            keyList.add(3,"jespa.dns.servers");
            keyList.add(4,"jespa.account.canonicalForm");
            keyList.add(5,"jespa.log.level");
            keyList.add(6,"jespa.domainname");
            keyList.add(7,"jespa.fallback.location");
            keyList.add(8,"jespa.dns.site");
            keyList.add(9,"jespa.msrpc.useNamedPipe");
            keyList.add(10,"jespa.log.path");
            keyList.add(11,"provider.classname");
            keyList.add(12,"fallback.location");
            
            valueList.add(0,bindStr);
            valueList.add(1,fullAcctName );
            valueList.add(2,enctAcctPwd);
            valueList.add(3,dnsServerIP);
            valueList.add(4,"3");
            valueList.add(5,logLevel);
            valueList.add(6,domainName);
            valueList.add(7,"HomePage.do");
            valueList.add(8,site);
            valueList.add(9,"false");
            valueList.add(10,"sso.log");
            valueList.add(11,"com.adventnet.servicedesk.authentication.CustomNTLMV2SecurityProvider");
            valueList.add(12,"/HomePage.do?logoutSkipNV2Filter=true");
            
            tableName.add("SSOConfiguration");
            // Old rows are deleted and committed first, then the thirteen new rows are added to
            // the same DataObject and inserted, so the table ends with one row per property.
            if(jespaConfigDO.size("SSOConfiguration") >0){
            	jespaConfigDO.deleteRows("SSOConfiguration", (Criteria) null);
            	ResourcesUtil.getInstance().update(jespaConfigDO);
            }          
            
            for(int k = 0; k <= 12 ; k++){
            	Row jespaCredRow = new Row("SSOConfiguration");
                jespaCredRow.set("PROP", keyList.get(k));
                jespaCredRow.set("VALUE", valueList.get(k));
                jespaConfigDO.addRow(jespaCredRow);
            }
            // Marks the SSO properties as changed through a static flag on ServiceDeskUtil.
            ServiceDeskUtil.isPropModified = true;
            ResourcesUtil.getInstance().add(jespaConfigDO);            
            
            // When ret is false the properties are still saved, and the failure entries that
            // executeVbsFile wrote stay in result.
            if(ret){
                result.put("ssoStatus", "Success");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.enable.success"));
                }
                    
        } catch (Exception e) {
            e.printStackTrace();
            result.put("status", "Failure");
            result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.failure"));
        }
        return result;
    }
    
    /**
     * Sets the SSO STATUS row in GlobalConfig to "true" or "false" and mirrors it in the session's
     * SSO_ENABLED attribute; any operation other than "disable" enables. Disabling also drops
     * LOGGED_USER and LOGGED_DOMAIN from the session. The system log entry is written before
     * either branch, so it is recorded even when the save fails.
     */
    public void updateSSO(String operation, HttpSession session) throws Exception {
        Criteria ouCriteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SSO", QueryConstants.EQUAL);
        DataObject ssoDO = DataAccessUtil.getInstance().get("GlobalConfig", ouCriteria);
        final String sysLogMessage = "User: trying to "+operation+"  Pass-through Authentication";
        ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "SSO", sysLogMessage, "", 2, 2); //No i18N

        // Updates the first SSO row in place when one exists; the insert path below runs only when
        // none does.
        if (ssoDO.containsTable("GlobalConfig") && !ssoDO.isEmpty()) {
            Row ssoRow = ssoDO.getFirstRow("GlobalConfig");
            if ("disable".equals(operation)) {
                ssoRow.set("PARAMVALUE", "false");
                session.setAttribute("SSO_ENABLED", "false");
                session.removeAttribute("LOGGED_USER"); //NO I18N
                session.removeAttribute("LOGGED_DOMAIN"); //NO I18N
            } else {
                ssoRow.set("PARAMVALUE", "true");
                session.setAttribute("SSO_ENABLED", "true");
            }

            ssoDO.updateRow(ssoRow);
            ResourcesUtil.getInstance().update(ssoDO);

        } else {

            Row globalRow = new Row("GlobalConfig");
            globalRow.set("CATEGORY", "SSO");
            globalRow.set("PARAMETER", "STATUS");
            if ("disable".equals(operation)) {
                globalRow.set("PARAMVALUE", "false");
                session.setAttribute("SSO_ENABLED", "false");
                session.removeAttribute("LOGGED_USER"); //NO I18N
                session.removeAttribute("LOGGED_DOMAIN"); //NO I18N
            } else {
                globalRow.set("PARAMVALUE", "true");
                session.setAttribute("SSO_ENABLED", "true");
            }

            ssoDO.addRow(globalRow);
            // The insert is wrapped in an explicit user transaction; on failure AssetUtil.rollback
            // is called and the exception is rethrown to the caller.
            try {
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().add(ssoDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (Exception e) {
                e.printStackTrace();
                AssetUtil.rollback();
                throw e;
            }

        }

    }
    
    /**
     * True only when the stored value is exactly "true"; null or any other text gives false.
     */
    public boolean getSSOStatus()throws Exception{
        String result = GlobalConfigUtil.getInstance().getGlobalConfigValue("STATUS", "SSO"); // No I18N
        logger.log(Level.FINE, "RESULT OF THE SSO STATUS "+result);
        if(TRUE.equals(result)){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Single entry point for the AD authentication and SSO form. ADAuthEnabled "true" enables AD
     * authentication if it is off, then either stores and enables SSO (ssoEnabled "true") or
     * disables SSO if it is on. Any other ADAuthEnabled value restores default authentication and
     * disables SSO, but only when AD authentication was on. The reply may carry status/message for
     * AD authentication and ssoStatus/ssoMessage for SSO together.
     */
    public JSONObject saveSSO(HttpServletRequest request) throws Exception {

        JSONObject result = new JSONObject();
        try {

            String adAuth = request.getParameter("ADAuthEnabled");
            if (TRUE.equals(adAuth)) {

                if(!ADAuthenticationUtil.getInstance().isADAuthenticationEnabled()){
                    // Replaces result, so the AD authentication outcome is what setSSODetails then
                    // adds to.
                    result = saveADAuthSettings(request);
                }
                String ssoEnabled = request.getParameter("ssoEnabled");
                if (TRUE.equals(ssoEnabled)) {
                    result = setSSODetails(request, result);
                    // SSO is switched on only after the settings were stored and the script step
                    // succeeded.
                    if ("Success".equals(result.optString("ssoStatus"))) {
                    try {
                        updateSSO("enable", request.getSession());
                        // Enabling SSO turns SAML off and deletes every RememberMeDetails row
                        // whose REMEMBERMEID is not null, which removes all stored remember-me
                        // entries.
                        SDPSamlUtil.getInstance().disableSaml();
                        Criteria c = new Criteria(Column.getColumn("RememberMeDetails", "REMEMBERMEID"), null, QueryConstants.NOT_EQUAL); 
                        DataAccessUtil.getInstance().delete(c);
                    } catch (Exception e) {
                        e.printStackTrace();                        
                        result.put("status", "Failure");
                        result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.dbupdate.fail"));
                    }
                    }

                } else {

                    if (getSSOStatus()) {
                        try {
                            updateSSO("disable", request.getSession());
                            result.put("ssoStatus", "Success");
                            result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.disable.success"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.put("status", "Failure");
                            result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.disable.failed"));
                        }

                    } else if(!result.has("status")){
                        result.put("status", "Info");
                        result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.nochangestosave"));
                    }
                }
            } else {

                // The SSO disable is tried only after default authentication is restored, and its
                // own failure is reported in ssoStatus without undoing that step.
                if (ADAuthenticationUtil.getInstance().isADAuthenticationEnabled()) {
                    ADAuthenticationUtil.getInstance().enableDefaultAuthentication();
                    final String sysLogMessage = "User: trying to disable Active Directory Authentication";
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", sysLogMessage, "", 2, 2); //No i18N
                    result.put("status", "Success");
                    result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.adauth.disable.success"));
                    try {
                        if (getSSOStatus()) {
                            updateSSO("disable", request.getSession());
                            result.put("ssoStatus", "Success");
                            result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.disable.success"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        result.put("ssoStatus", "Failure");
                        result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.sso.disable.failed"));
                    }

                } else {
                    result.put("status", "Info");
                    result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.nochangestosave"));
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("status", "Failure");
            result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.adschedule.failure"));
        }
        return result;

    }

    public DataObject getPublicDomainDO() throws Exception {
        // Cached under PUBLIC_DOMAIN_INFO; only a null lookup triggers the query, so an empty
        // result is cached and reused too.
        DataObject dObject = (DataObject)CacheUtil.getFromCache("PUBLIC_DOMAIN_INFO");
        if(dObject==null){    //not avialble in cache

            String tableName="DomainInfo";
            String tableName1="SDActiveDirectoryInfo";
            SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName)); // No I18N
            sq.addSelectColumn(Column.getColumn(tableName, "DOMAINID")); // No I18N
            sq.addSelectColumn(Column.getColumn(tableName, "ISPUBLIC")); // No I18N
            sq.addSelectColumn(Column.getColumn(tableName1, "AD_ID")); // No I18N
            sq.addSelectColumn(Column.getColumn(tableName1, "DOMAIN_ID")); // No I18N
            sq.addSelectColumn(Column.getColumn(tableName1, "SERVER_NAME")); // No I18N

            String[] baseColumns={"DOMAINID"};
            String[] referenceColumns={"DOMAIN_ID"};
            // Inner join, so only public domains that have an SDActiveDirectoryInfo row appear.
            Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, Join.INNER_JOIN);
            sq.addJoin(j1);
            Boolean isPublic = true;
            Criteria c = new Criteria(Column.getColumn("DomainInfo", "ISPUBLIC"), isPublic, QueryConstants.EQUAL); // NO I18N
            sq.setCriteria(c);
            dObject = DataAccessUtil.getInstance().get(sq);
            ArrayList tableNames = new ArrayList();
            tableNames.add("DomainInfo");
            tableNames.add("SDActiveDirectoryInfo");
            CacheUtil.addToCache("PUBLIC_DOMAIN_INFO", dObject,tableNames);
        }

        return dObject;
    }

    /**
     * Enables AD authentication only when getPublicDomainDO finds at least one public domain with
     * an SDActiveDirectoryInfo row; otherwise returns Failure and leaves authentication unchanged.
     */
    private JSONObject saveADAuthSettings(HttpServletRequest request) throws Exception {

        JSONObject result = new JSONObject();
        DataObject dObject = ADUtil.getInstance().getPublicDomainDO();
        if (dObject.isEmpty()) {
            result.put("status", "Failure");
            result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.enable.failure.incorrectdomaincontroller"));

        } else {
           StringBuffer delBuf = new StringBuffer();
           delBuf.append("User: trying to enable Active Directory Authentication").append("\n");
           ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Active Directory", delBuf.toString() , "", 2, 2);//No I18N
           logger.log(Level.INFO, "Trying to enable Active Directory Authentication by :::: "+delBuf.toString());
           
           ADAuthenticationUtil.getInstance().enableADAuthentication();
            result.put("status", "Success");
            result.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.activedirectory.enable.success"));
        }
        return result;
    }
    
    /**
     * Runs CreateComputerAccount.vbs through cscript and classifies its output by the first
     * matching text: an "Error" line unless it reports an existing object, a
     * server-not-operational message, an existing account, an access or logon failure, or a
     * "(null)" or script-name line. An existing account leads to a password reset through
     * resetCompAcctPwd without a database update. Failures put ssoStatus/ssoMessage into result;
     * only IOException is caught here, other errors reach the caller.
     */
    private boolean executeVbsFile(String vbsFile,String[] args, HttpServletRequest request, JSONObject result)throws Exception{
    	
    	boolean isSuccess = true;

        try{
        // The command is cscript, //Nologo, the script path and then the six argument slots, nine
        // entries in all.
        String[] command = new String[args.length+3];
        command[0] = "cscript";
        command[1] = "//Nologo";
        command[2] = vbsFile;
        if(args!= null) System.arraycopy(args, 0, command, 3, args.length);
        
        Process process = Runtime.getRuntime().exec(command,null);
        String acctName="";
        String acct = "";
        String bndString = "";
        
        String scriptOutput = readInputStream(process);
        
        logger.log(Level.FINE,"script output is :"+scriptOutput);
        if ((scriptOutput.indexOf("Error")) != -1) {
                // Inside the "Error" branch, output containing the listed code or "The object
                // already exists." is treated as an existing account rather than a failure.
                if(!((scriptOutput.contains("80071392")) || (scriptOutput.contains("The object already exists.")))){
                    result.put("ssoStatus", "Failure");
                    result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.acct.failure"));
                    isSuccess = false;
                }else{
                    logger.log(Level.INFO,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.acctexists.failure"));
                    isSuccess = true;
                }
            }else if(scriptOutput.contains("The server is not operational")){
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.adserver.failure"));
                isSuccess = false;
            }else if(scriptOutput.contains("The object already exists.")){
            	logger.log(Level.INFO,ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.acctexists.failure"));
            	isSuccess = true;
            }
            else if((scriptOutput.contains("General access denied error")) || scriptOutput.contains("Logon failure")){
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.noaccess"));
                isSuccess = false;
            }
            else if((scriptOutput.contains("(null)") || scriptOutput.contains("CreateComputerAccount.vbs"))){
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.acct.failure"));
                isSuccess = false;
            }
        
            // Checked again after the classification above: an existing account replaces any
            // earlier result with the outcome of resetting its password, and on failure result
            // gets a SetComputerPass.vbs command line to run by hand.
            if(scriptOutput.contains("The object already exists.")){
            	isSuccess = true;
            	String compacctname = request.getParameter("compacctname");
                String bndstr = request.getParameter("bindStr");
                String domain = request.getParameter("domainName");
                String acctPwd = request.getParameter("acctpassword");
                if(bndstr != null){
                    bndstr = bndstr.toUpperCase();
                }
                
                logger.log(Level.INFO, "Computer account with same name already exists, hence calling resetpassword script to reset the password in AD alone..");
                 boolean ret1 = resetCompAcctPwd(request,domain, compacctname, acctPwd, false, result);
                 isSuccess = ret1;
            	if(!isSuccess){
                    result.put("resetCommand", "cscript SetComputerPass.vbs "+compacctname+" /p "+acctPwd+" /d "+domain);
            	}                      
            }else{
            	// For every other outcome, success included, result gets reset and create command
            	// lines built from the request's account, password and domain.
            	String compacctname = request.getParameter("compacctname");
                String domain = request.getParameter("domainName");
                String acctPwd = request.getParameter("acctpassword");
                result.put("resetCommand", "cscript SetComputerPass.vbs "+compacctname+" /p "+acctPwd+" /d "+domain);
                result.put("createCommand", "cscript NewComputerAccount.vbs "+compacctname+" /p "+acctPwd+" /d "+domain);
            }
            
            // Splits output such as "SUCCESS#A$@B#C" into ["SUCCESS", "A$@B", "C"], takes field 1
            // as the account and field 2 lower-cased as the bind string, then the account's part
            // before "$@", here "A"; at least two fields must follow SUCCESS or the indexing
            // throws.
            if(scriptOutput.contains("SUCCESS#")){
                String[] out1 = scriptOutput.split("#");
                String[] out2 = scriptOutput.split("#");
                
                if(out1 != null){
                    acct = out1[1];
                    bndString = out1[2];
                }
                if((bndString != null) && (bndString != "")){
                    bndString = bndString.toLowerCase();
                }
               
                if((acct != null) && (acct != "")){
                    out2 = acct.split("\\$\\@");
                    
                }
                acctName = out2[0];
            }
        
        return isSuccess;
    	}
    	   
catch(IOException ioe){
    	// An IOException, for example when cscript cannot be started, gives false without any
    	// ssoStatus entry.
    	logger.log(Level.INFO, "Execption while executing vb script - "+ioe.getMessage());
    	ioe.printStackTrace();
    	isSuccess = false;
        return isSuccess;
    }
    	
}
    
/**
 * Collects a child process's output: it starts one reader per stream, polls every 10 seconds until
 * both finish, and returns standard output followed by standard error. After 31 sleeps, about 310
 * seconds, it appends a timeout note, destroys the process and stops waiting. Exceptions are
 * appended to the returned text and never thrown, so callers only scan the string.
 */
private String readInputStream(Process proc) {
            String output = "";
            try {

                InputStreamThread it = new InputStreamThread(proc, output);
                it.start();

                ErrorStreamThread et = new ErrorStreamThread(proc, output);
                et.start();

                // count++ > 30 is false for counts 0 through 30, so up to 31 sleeps happen before
                // the 32nd check destroys the process.
                int count = 0;
                // The loop tests both volatile completed flags only between sleeps, so it returns
                // on the first check after both readers finish.
                while (!(it.completed) || !(et.completed)) {
                    if (count++ > 30) {
                        output = output + " Script thread not responding..Hence quitting the thread.";
                        proc.destroy();
                        break;
                    }
                    try {
                        Thread.sleep(10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (it.isAlive()) {
                    it.stop();
                }
                if (et.isAlive()) {
                    et.stop();
                }

                // The timeout note, if any, comes first, then standard output, then standard
                // error; each reader's text already ends its lines with a newline.
                output = output + it.output;
                output = output + et.output;

            } catch (Exception e) {
                output = output + "\n Exception caught while executing the process : " + e.getMessage();
                e.printStackTrace();
            }

            return output;
        }
    
    /**
     * Resets a computer account's password through ResetComputerPwd.vbs using the domain's stored
     * controller and login credentials, and returns true only when the output contains "SUCCESS#".
     * With updateDB true it also replaces the jespa.service.password row with the encoded new
     * password. On a false return it puts ssoStatus Failure and a message into result; a null
     * domainName or compAcct throws from trim.
     */
    private boolean resetCompAcctPwd(HttpServletRequest request, String domainName, String compAcct, String newPwd, boolean updateDB, JSONObject result)throws Exception{
            
            String domainController = null;
            String domainLoginName = null;
            String domainPassword = null; 
            Long domainId = null;

            String enctAcctPwd = "";

            domainName = domainName.trim();
            compAcct = compAcct.trim();

            // newPwd is not trimmed for this check, so "  " passes while an empty string fails.
            if ("".equals(domainName) || "".equals(compAcct) ||  "".equals(newPwd)) {
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.mandatory"));
                return false;
            }


            // Encoded before the script runs; the encoded form is used only for the database row.
            enctAcctPwd= Encoder.convertToNewBase(newPwd.trim());

            DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);
            if (dObject.isEmpty() || !dObject.containsTable("SDActiveDirectoryInfo") || !dObject.containsTable("DomainLoginInfo")) {
                String msg = "Domain : "+domainName+" - No Data available";
                logger.log(Level.INFO, msg);
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.ad.sso.importreq.failure"));
                return false;
            }

            if (dObject.containsTable("DomainInfo")) {
                domainId = (Long) dObject.getFirstRow("DomainInfo").get("DOMAINID");
            }

            if (dObject.containsTable("SDActiveDirectoryInfo")) {
                Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                domainController = (String) row.get("SERVER_NAME");
            }

            if (dObject.containsTable("DomainLoginInfo")) {
                Row row = dObject.getFirstRow("DomainLoginInfo");
                domainLoginName = (String) row.get("DOMAINLOGINNAME");

                if (dObject.containsTable("PasswordInfo")) {
                    row = dObject.getFirstRow("PasswordInfo");
                    domainPassword = (String) row.get("DOMAINPASSWORD");
                }
            }

            // Same six-slot layout as in setSSODetails: account, new password, domain, controller,
            // login name and login password, with null for empty values.
            String[] args = new String[6];
            int j = 0;
            args[0] = compAcct; 
            if (!(newPwd == null || newPwd.equals(""))) {
                args[1] = newPwd;
            }
            if (!(domainName == null || domainName.equals(""))) {
                args[2] = domainName;
            }
            if (!(domainController == null || domainController.equals(""))) {
                args[3] = domainController;
            }
            if (!(domainLoginName == null || domainLoginName.equals(""))) {
                args[4] = domainLoginName;
            }
            if (!(domainPassword == null || domainPassword.equals(""))) {
                args[5] = domainPassword;
            }

            String vbsFile = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"scripts"+File.separator+"ResetComputerPwd.vbs";
            boolean ret = false;        
            String[] command = new String[args.length+3];
            command[0] = "cscript";
            command[1] = "//Nologo";
            command[2] = vbsFile;
            if(args!= null) System.arraycopy(args, 0, command, 3, args.length);

            Process process = Runtime.getRuntime().exec(command,null);
            String scriptOutput = readInputStream(process);

            // Any output without "SUCCESS#", the timeout note from readInputStream included,
            // counts as failure.
            if(scriptOutput.contains("SUCCESS#")){
                ret = true;
            }
            // The database step runs whatever the script returned.
            if(updateDB){
                Criteria criteria = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.password", QueryConstants.EQUAL);
                DataObject jespaConfigDO = DataAccessUtil.getInstance().get("SSOConfiguration", (Criteria) null);
                // The password row is swapped only when SSOConfiguration already holds more than
                // one row: the old row is deleted and committed, then a new jespa.service.password
                // row with the encoded value is added and committed.
                if(jespaConfigDO.size("SSOConfiguration") > 1){
                    jespaConfigDO.deleteRows("SSOConfiguration", criteria);
                    ResourcesUtil.getInstance().update(jespaConfigDO);
                    Row jespaCredRow = new Row("SSOConfiguration");
                    jespaCredRow.set("PROP", "jespa.service.password");
                    jespaCredRow.set("VALUE", enctAcctPwd);
                    jespaConfigDO.addRow(jespaCredRow);
                    ResourcesUtil.getInstance().update(jespaConfigDO);
                    ServiceDeskUtil.isPropModified = true;
                }
                Criteria criteria1 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.dns.servers", QueryConstants.EQUAL);
                Criteria criteria2 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.bindstr", QueryConstants.EQUAL);
                Criteria criteria3 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.acctname", QueryConstants.EQUAL);
            }
            if(!ret){
                result.put("ssoStatus", "Failure");
                result.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.robo.messages.passwordreset.failure"));
            }
            return ret;

        }
    
    /**
     * Writes one ADConfig value through an update query matched on PARAMETER; callers read values
     * back through getADConfigDetails.
     */
    public void updateADConfig(String parameter,String paramvalue) throws Exception{
              UpdateQuery uq = new UpdateQueryImpl("ADConfig");
              uq.setCriteria(new Criteria(Column.getColumn("ADConfig","PARAMETER"),parameter,QueryConstants.EQUAL));
              uq.setUpdateColumn("PARAMVALUE", paramvalue);
              ResourcesUtil.getInstance().update(uq);
	}
    
    /**
     * Deletes the given requesters in batches of USER_DELETE_BATCH_COUNT and records each one in a
     * success or a failure CSV under SystemLog. For each batch it fetches user details first, so
     * they are read before the users are removed, then classifies the response_status entries of
     * deleteRequestersFromAD. Returns both counts as strings and the writers' file maps merged
     * under attDetails.
     */
    public HashMap writeCSVfile(ArrayList userIdAL, String domainName) throws Exception {
        
        int successUserCount = 0;
        int failedUserCount = 0;
        CSVWriteUtil cwS = new CSVWriteUtil();
        CSVWriteUtil cwF = new CSVWriteUtil();
        String basefileName = "Requesters_" + domainName + "_Deletion";
        ArrayList headers = new ArrayList();
        headers.add("ciid");
        headers.add("userid");
        headers.add("loginName");
        headers.add("firstName");
        headers.add("lastname");
        headers.add("middleName");
        headers.add("jobtitle");
        headers.add("email");
        headers.add("mobile");
        headers.add("phone");
        headers.add("sitename");
        headers.add("departmentName");
        headers.add("domainName");

        cwS.initializeObject(basefileName + "_Success", "SystemLog", headers); //NO I18N
        cwF.initializeObject(basefileName + "_Failure", "SystemLog", headers); //NO I18N

        HashMap adconfig = ADUtil.getInstance().getADConfigDetails();
        // USER_DELETE_BATCH_COUNT must be present and positive; parseInt of a missing value throws
        // NumberFormatException before any deletion.
        Integer batch = Integer.parseInt((String) adconfig.get("USER_DELETE_BATCH_COUNT")); //NO I18N
        // userIdAL must hold String ids, as getUseridForDeleting returns; they are parsed to Long
        // for the detail lookup.
        String[] userArray = (String[]) userIdAL.toArray(new String[userIdAL.size()]);

        // With 250 ids and a batch of 100 the slices are [0,100), [100,200) and [200,250); the
        // last one is cut to the list length.
        for (int i = 0; i < userArray.length; i = i + batch) {
            int j = i + batch;
            if (userArray.length <= (i + batch)) {
                j = userArray.length;
            }

            String[] userTempArray = Arrays.copyOfRange(userArray, i, j);
            ArrayList userTempAL = new ArrayList(userIdAL.subList(i, j));

            Long[] delUserIdArray = new Long[userTempAL.size()];
            for(int id= 0; id < userTempAL.size();id++)
            {
                delUserIdArray[id] =  Long.parseLong((String) userTempAL.get(id));
            }
            HashMap userDetails = getUserDetails(delUserIdArray);

            int k = 0;

            ArrayList contentSuccess = new ArrayList();
            ArrayList contentFailure = new ArrayList();

            JSONObject delResult = new JSONObject();
            try {
                delResult = UserAdminUtil.getInstance().deleteRequestersFromAD(userTempAL);
            } catch (Exception e) {
                e.printStackTrace();
                JSONArray failed = new JSONArray();
                for (int f = 0; f < userTempAL.size(); f++) {
                    failed.put(new JSONObject().put("status", "failed").put("id", userTempAL.get(f)));
                }
                delResult.put("response_status", failed);
            }
            JSONArray result = delResult.getJSONArray("response_status");

            for (; k < result.length(); k++) {
                JSONObject res = result.getJSONObject(k);
                String status = res.getString("status");
                String uid = res.getString("id");
                // The detail map comes from the lookup done before deletion, keyed by id string;
                // an id the lookup did not return adds a null entry to the CSV content.
                HashMap hm = (HashMap) userDetails.get(uid);

                if ("failed".equals(status)) {
                    failedUserCount++;
                    contentFailure.add(hm);
                } else {
                    successUserCount++;
                    contentSuccess.add(hm);
                }
            }
            if (!contentSuccess.isEmpty()) {
                cwS.write(contentSuccess);
            }
            if (!contentFailure.isEmpty()) {
                cwF.write(contentFailure);
            }
        }

        HashMap successFile = new HashMap();
        successFile = cwS.getFileMap();

        HashMap failureFile = new HashMap();
        failureFile = cwF.getFileMap();

        logger.log(Level.FINE, "SUCCESS file name in hm " + successFile.toString());

        // File maps are merged with the failure entries put last, so on a shared key the failure
        // file wins.
        HashMap fileMap = new HashMap();
        fileMap.putAll(successFile);
        fileMap.putAll(failureFile);

        HashMap deleteResult = new HashMap();
        deleteResult.put("failedCount", String.valueOf(failedUserCount));
        deleteResult.put("successCount", String.valueOf(successUserCount));
        deleteResult.put("attDetails", fileMap);
        return deleteResult;
    }

    /**
     * Fetches users through SDPAPIUtil with a search on id equal to the given values and maps each
     * returned id string to the fields from getUserDetailsAsHM. Errors are printed and swallowed,
     * so the map may be empty or partial.
     */
    public HashMap getUserDetails(Long[] delUserIdArray) {
        HashMap userDetails = new HashMap();
        try {
            
            JSONObject search_criteria = new JSONObject();
            search_criteria.put("field", "id"); //NO I18N
            search_criteria.put("condition", "=");
            search_criteria.put("values", delUserIdArray);
            
            JSONArray usersJSON = null;
            // In a multi-helpdesk setup the orguser entity is queried; otherwise the user entity
            // is queried with the thread's org-admin operation flag set to false for the call and
            // set back to true afterwards.
            if(MDHSettings.getInstance().isMDHSetup()){
            	usersJSON = SDPAPIUtil.getJSONArrayForEntity("orguser", search_criteria, null,null ,null ,false ,false);
            }
            else{
	            MDHThreadLocal.setOrgAdminOperation(false);
	            usersJSON = SDPAPIUtil.getJSONArrayForEntity("user", search_criteria, null,null ,null ,false ,false);
	            MDHThreadLocal.setOrgAdminOperation(true);
            }
              for (int i = 0; i < usersJSON.length(); i++) {
                    JSONObject user = (JSONObject) usersJSON.get(i);
                    String userid = (String) user.get("id");
                    HashMap userDet = ADUtil.getInstance().getUserDetailsAsHM(user);
                    userDetails.put(userid, userDet);

                }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userDetails;
    }
    
    /**
     * Maps an API user object onto the CSV header keys; absent or JSON-null fields become null,
     * and departmentName, sitename and domainName are added only when their parent object is
     * present. No ciid key is set here.
     */
    public HashMap getUserDetailsAsHM(JSONObject user) {
        
        HashMap hm = new HashMap();
        hm.put("userid", user.isNull("id")?null:user.get("id"));
        hm.put("firstName", user.isNull("first_name")?null:user.get("first_name"));
        hm.put("middleName", user.isNull("middle_name")?null:user.get("middle_name"));
        hm.put("lastname", user.isNull("last_name")?null:user.get("last_name"));
        hm.put("jobtitle", user.isNull("jobtitle")?null:user.get("jobtitle"));
        hm.put("email", user.isNull("email_id")?null:user.get("email_id"));
        hm.put("mobile", user.isNull("mobile")?null:user.get("mobile"));
        hm.put("phone", user.isNull("phone")?null:user.get("phone"));
        hm.put("loginName", user.isNull("login_name")?null:user.get("login_name"));
        if(!user.isNull("department")){
            hm.put("departmentName", (user.getJSONObject("department").isNull("name"))?null:user.getJSONObject("department").get("name"));
            if(!user.getJSONObject("department").isNull("site")){
                hm.put("sitename", (user.getJSONObject("department").getJSONObject("site").isNull("name"))?null:user.getJSONObject("department").getJSONObject("site").get("name"));
            }
        }
        if(!user.isNull("domain")){
            hm.put("domainName", (user.getJSONObject("domain").isNull("name"))?null:user.getJSONObject("domain").get("name"));
        }
        
        return hm;
    }

    /**
     * Lists, as strings, the ids of SDUser rows with IS_IN_AD "false" whose PortalUsers row is
     * ACTIVE; domainid null or 0 leaves the domain open, any other value limits the list to that
     * domain.
     */
    public ArrayList getUseridForDeleting(Long domainid) throws Exception {

        ArrayList<String> userid = new ArrayList<String>();
        
        logger.log(Level.FINE, "INSIDE getUseridForDeleting");
        
        Criteria cri = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL); //No i18n
        cri = cri.and(new Criteria(Column.getColumn("SDUser", "IS_IN_AD"), "false", QueryConstants.EQUAL)); //No i18n
        if (domainid == null || domainid.equals(0L)) { //when domain import
        } else {   // domain specific import
            cri = cri.and(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainid, QueryConstants.EQUAL)); //No i18n
        }
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("SDUser"));
        sq.addSelectColumn(Column.getColumn("SDUser", "USERID")); //No i18n
        sq.addSelectColumn(Column.getColumn("PortalUsers", "ID")); //No i18n
        sq.addSelectColumn(Column.getColumn("PortalUsers", "CIID")); //No i18n
        sq.addSelectColumn(Column.getColumn("PortalUsers", "USERID")); //No i18n

        // Inner join, so users without a PortalUsers row are never listed.
        sq.addJoin(new Join("SDUser", "PortalUsers", new String[]{"USERID"}, new String[]{"USERID"}, Join.INNER_JOIN));  //No i18n
        sq.setCriteria(cri);

        DataObject userDO = DataAccessUtil.getInstance().get(sq);
        logger.log(Level.FINE, "USERDO IS "+userDO);
        Iterator iter = userDO.get("SDUser", "USERID");
        logger.log(Level.FINE, "ITERATOR CONTAINS "+iter.toString());
        while (iter.hasNext()) {
            userid.add(String.valueOf((Long) iter.next()));
        }
        return userid;
    }

    /**
     * Records the current user as LAST_IMPORTED_BY and falls back to user id 1 when none is set;
     * failures are only logged, never thrown.
     */
    public void updateADImportUser() {
        try {
            
            Long userid = ServiceDeskUtil.getInstance().getUserId();
            if(userid==null){
                userid= new Long(1L);
            }
            ADUtil.getInstance().updateADConfig("LAST_IMPORTED_BY", String.valueOf(userid));
            logger.log(Level.FINE, "Imported by user is  {0}", userid);
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while saving the imported by user details. " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time as epoch milliseconds text in LAST_IMPORTED_AT; errors are only
     * logged.
     */
    public void updateADImportTime() {
        try{
            Long currentTime = System.currentTimeMillis();
            ADUtil.getInstance().updateADConfig("LAST_IMPORTED_AT", String.valueOf(currentTime));
            }catch(Exception e){
                logger.log(Level.INFO, "!!! Exception while updating Last Ad Info "+e.getMessage());
                e.printStackTrace();
            }
    }

    /**
     * Sets IS_IN_AD on all SDUser rows matching crit through updateAllHelpdeskData; any helpdesk
     * or domain limit must already be part of the criteria.
     */
    public void updateISINAD(Criteria crit, String paramvalue) throws Exception {
        UpdateQuery uqi = new UpdateQueryImpl("SDUser"); //No i18n
        uqi.setCriteria(crit);
        uqi.setUpdateColumn("IS_IN_AD", paramvalue);
        logger.log(Level.FINE, "Update query to be passed is " + uqi);
        MDHSettings.getInstance().updateAllHelpdeskData(uqi);
    }

    /**
     * Sets IS_IN_AD for the given user ids with IN updates of at most BATCH_VALUE ids, or 10000
     * when that key is absent; a null or empty list does nothing.
     */
    public void updateISINAD(ArrayList userid, String paramvalue) throws Exception {
        int div_number=10000;
        if (userid != null && !userid.isEmpty()) {
            logger.log(Level.FINE, "UPDATING THE USER STATUS AS TRUE" + userid);
             HashMap adconfigvalues = ADUtil.getInstance().getADConfigDetails();
            if(adconfigvalues.containsKey("BATCH_VALUE")){
                div_number=Integer.parseInt((String)adconfigvalues.get("BATCH_VALUE"));
            }
            int orig_size=0;
            int flag = div_number; 
            // With 25000 ids and a batch of 10000 the updates cover [0,10000) and [10000,20000);
            // since 30000 is not below 25000 the last window is [20000,25000), after which
            // div_number equals the size and the loop breaks. With exactly 20000 ids the windows
            // are [0,10000) and [10000,20000).
            if(userid.size() >= div_number){
                while(div_number <= userid.size()){
                    List result_userid=new ArrayList();
                    result_userid = userid.subList(orig_size, div_number);
                    UpdateQuery uqi = new UpdateQueryImpl("SDUser"); //No i18n
                    uqi.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), result_userid.toArray(), QueryConstants.IN));//No i18n
                    uqi.setUpdateColumn("IS_IN_AD", paramvalue);
                    logger.log(Level.FINE, "Update query to be passed is " + uqi);
                    MDHSettings.getInstance().updateAllHelpdeskData(uqi);
                    if(div_number == userid.size()){
                        break;
                    }
                    else if((div_number + flag) < userid.size()){
                        orig_size += flag;
                        div_number += flag;
                    }
                    else{
                        orig_size += flag;
                        div_number = userid.size();
                    }
               }
            }
            else{
                // Fewer ids than one batch go out in a single update.
                UpdateQuery uqi = new UpdateQueryImpl("SDUser"); //No i18n
                uqi.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), userid.toArray(), QueryConstants.IN));//No i18n
                uqi.setUpdateColumn("IS_IN_AD", paramvalue);
                logger.log(Level.FINE, "Update query to be passed is " + uqi);
                MDHSettings.getInstance().updateAllHelpdeskData(uqi);
            }
        }
    }

    /**
     * Inserts one UserOpNotification row that links an error log id, a domain and a notification
     * type; count is stored in the MESSAGEID column.
     */
    public void updateUserOpNotify(Long errorid, Long domainid, String notifyType, int count) throws Exception {

        DataObject ADNotifyDO = ResourcesUtil.getInstance().constructDataObject();
        Row ADNotifyRow = new Row("UserOpNotification");//No i18n
        ADNotifyRow.set("ERRORLOGID", errorid); //No i18n
        ADNotifyRow.set("NOTIFYTYPE", notifyType); //No i18n
        ADNotifyRow.set("MESSAGEID", count); //No i18n
        ADNotifyRow.set("DOMAINID", domainid); //No i18n
        ADNotifyDO.addRow(ADNotifyRow);
        ResourcesUtil.getInstance().add(ADNotifyDO);

    }
    
    /**
     * Returns the DOMAINID of the first DomainInfo row with exactly this name, or null when none
     * matches.
     */
    public Long getDomainID(String domainName) throws Exception {
        DataObject domainDO = DataAccessUtil.getInstance().get("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, QueryConstants.EQUAL)); //No i18n
        Long domainID = null;
        Row domainRow = null;
        if (domainDO.containsTable("DomainInfo")) { //NO I18N
            domainRow = domainDO.getFirstRow("DomainInfo");//NO I18N
            domainID = (Long) domainRow.get("DOMAINID");//NO I18N
        }
        return domainID;
    }
    
    /**
     * Marks every ACTIVE user of the domain within the current helpdesk's user criteria as
     * "importing"; getUserListToCheck then picks these rows up together with the "false" ones.
     */
    public void updateImportingStatus(Long domainID) throws Exception {
        Criteria crit = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainID, QueryConstants.EQUAL); //No i18n
        crit = crit.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL)); //No i18n
        crit = crit.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
        updateISINAD(crit, IMPORTING);
        
    }
    
    /**
     * Handles the manual reset form: runs resetCompAcctPwd with updateDB true, so the stored SSO
     * password row is replaced, and adds either ssoStatus Success or a SetComputerPass.vbs command
     * line to run by hand. domainName and acct must be present, since a null value throws from
     * trim.
     */
    public JSONObject resetPassword(HttpServletRequest request,JSONObject jsonResponse) throws Exception {

        String domainName = request.getParameter("domainName");
        String newPwd = request.getParameter("newPwd");
        String compAcct = request.getParameter("acct");

        Boolean ret = false;
        ret = resetCompAcctPwd(request, domainName, compAcct, newPwd, true, jsonResponse);
        if(!ret){
            jsonResponse.put("resetCommand", "cscript SetComputerPass.vbs "+compAcct+" /p "+newPwd+" /d "+domainName);
        }else{
            jsonResponse.put("ssoStatus", "Success");
            jsonResponse.put("ssoMessage", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.compacct.resetpwd.success"));
        }
        return jsonResponse;
        
    }

    /**
     * Turns a braced GUID string into the escaped byte text stored as LOOKUP_OGUID: it drops the
     * first and last character, then writes each hex pair with a leading backslash, reversing the
     * pair order inside the first three groups and keeping it in the last two.
     */
    public String mendObjectGUIDForSearch(String objGUID){
        String objGUID1 = null;
        // The input must be at least 38 characters, such as
        // "{00112233-4455-6677-8899-AABBCCDDEEFF}"; shorter text throws
        // StringIndexOutOfBoundsException.
        objGUID = objGUID.substring(1, (objGUID.length() -1));
        logger.log(Level.FINE, "OBJ 1 IS {0}" , objGUID);
        String backSlash = "\\"; //No I18N
        // For that example the result is \33\22\11\00\55\44\77\66\88\99\AA\BB\CC\DD\EE\FF: the
        // first three groups are reversed pair by pair and the rest stay in order.
        objGUID1 = backSlash + objGUID.substring(6, 8) + backSlash + objGUID.substring(4, 6) + backSlash + objGUID.substring(2, 4) + backSlash + objGUID.substring(0, 2);
        objGUID1 = objGUID1 + backSlash + objGUID.substring(11, 13) + backSlash + objGUID.substring(9, 11) + backSlash + objGUID.substring(16, 18) + backSlash + objGUID.substring(14, 16);
        objGUID1 = objGUID1 + backSlash + objGUID.substring(19, 21) + backSlash + objGUID.substring(21, 23);
        objGUID1 = objGUID1 + backSlash + objGUID.substring(24, 26) + backSlash + objGUID.substring(26, 28) + backSlash + objGUID.substring(28, 30) + backSlash + objGUID.substring(30, 32);
        objGUID1 = objGUID1 + backSlash + objGUID.substring(32, 34) + backSlash + objGUID.substring(34, 36);
        logger.log(Level.FINE, "OBJECT FOR NATIVE {0}", objGUID1);
        return objGUID1;
    }
    
    /**
     * Computes the escaped GUID through mendObjectGUIDForSearch, stores it in LOOKUP_OGUID of the
     * user's ADUserProps row and returns it; userID must be a decimal number string.
     */
    public String modifyAndUpdateOGUID(String userID, String objectGUID) throws Exception {
        
        logger.log(Level.INFO, "modify and update objectguid "+userID+": oguid :"+objectGUID);
        String lookUpOGUID = ADUtil.getInstance().mendObjectGUIDForSearch(objectGUID);
        UpdateQuery uq = new UpdateQueryImpl("ADUserProps"); //NO I18N
        uq.setCriteria(new Criteria(Column.getColumn("ADUserProps", "USERID"), Long.valueOf(Long.parseLong(userID)), QueryConstants.EQUAL));//NO I18N
        uq.setUpdateColumn("LOOKUP_OGUID", lookUpOGUID); //No I18N
        ResourcesUtil.getInstance().update(uq);

        return lookUpOGUID;
    }

    public HashMap getUserListToCheck(Long domainID, ArrayList listObjGUID) throws Exception {
        //returns LOOKUP_OGUID -> user id, and adds each LOOKUP_OGUID to listObjGUID
        HashMap<String, String> userList = new HashMap();

        if (domainID != null) {

            Criteria crit = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainID, QueryConstants.EQUAL); //No i18n
            // Users whose IS_IN_AD is "false" or "importing" are the candidates compared against
            // the directory.
            crit = crit.and(new Criteria(Column.getColumn("SDUser", "IS_IN_AD"), new String[]{FALSE, "importing"}, QueryConstants.IN));//No i18n

            SelectQueryImpl sql = new SelectQueryImpl(new Table("SDUser"));
            sql.addSelectColumn(new Column("SDUser", "USERID"));
            sql.addSelectColumn(new Column("SDUser", "IS_IN_AD"));
            sql.addSelectColumn(new Column("SDUser", "STATUS"));
            sql.addSelectColumn(new Column("ADUserProps", "USERID"));
            sql.addSelectColumn(new Column("ADUserProps", "OBJECTGUID"));
            sql.addSelectColumn(new Column("ADUserProps", "LOOKUP_OGUID"));
            // The left join keeps users without ADUserProps in the query, but the loop below walks
            // ADUserProps rows, so such users never reach the map.
            Join j = new Join("SDUser", "ADUserProps", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);//NO i18N
            sql.addJoin(j);
            sql.setCriteria(crit);

            // Read through getAllHelpdeskData rather than DataAccessUtil.
            DataObject userDO = MDHSettings.getInstance().getAllHelpdeskData(sql);

            Row r = null;
            Iterator iter = userDO.getRows("ADUserProps");
            while (iter.hasNext()) {
                r = (Row) iter.next();
                String userID = String.valueOf((Long) r.get("USERID"));
                String objectGUID = (String) r.get("LOOKUP_OGUID");
                // A row without a stored LOOKUP_OGUID gets it computed and saved now, so later
                // runs read it directly; a null OBJECTGUID makes that computation throw.
                if (objectGUID == null) {
                    objectGUID = ADUtil.getInstance().modifyAndUpdateOGUID(userID, (String) r.get("OBJECTGUID"));
                }

                // A repeated GUID is added twice to listObjGUID while the map keeps the later user
                // id.
                listObjGUID.add(objectGUID);
                userList.put(objectGUID, userID);
            }

        }
        return userList;
    }
    

    /**
     * Loads requester data for the given ids as one DataObject: People with PortalUsers, SDUser,
     * contact info, department, site and login, limited to ACTIVE portal users that have no
     * PortalTechnicians row. getUserDetailsHM reads this shape back one user at a time.
     */
    private DataObject getRequesterDetails(String[] tempuserAL) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("People"));//NO I18N
        sq.addJoin(new Join("People", "PortalUsers", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN)); //NO I18N
        Join j = new Join("PortalUsers", "SDUser", new String[]{"USERID"}, new String[]{"USERID"}, Join.INNER_JOIN); //NO I18N
        Join j2 = new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN); //NO I18N
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN); //NO I18N
        Join j5 = new Join("SDUser", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN); //NO I18N
        Join j6 = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN); //NO I18N
        Join j8 = new Join("DepartmentDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN); //NO I18N
        Join j9 = new Join("PortalUsers", "PortalTechnicians", new String[]{"ID"}, new String[]{"ID"}, Join.LEFT_JOIN); //NO I18N
        Join j10 = new Join("SDUser", "AaaLogin", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN); //NO I18N
        sq.addJoin(j);
        sq.addJoin(j2);
        sq.addJoin(j3);
        sq.addJoin(j5);
        sq.addJoin(j6);
        sq.addJoin(j8);
        sq.addJoin(j9);
        sq.addJoin(j10);
        sq.addSelectColumn(new Column("SDUser", "FIRSTNAME")); //NO I18N
        sq.addSelectColumn(new Column("SDUser", "MIDDLENAME")); //NO I18N
        sq.addSelectColumn(new Column("SDUser", "LASTNAME")); //NO I18N
        sq.addSelectColumn(new Column("SDUser", "USERID")); //NO I18N
        sq.addSelectColumn(new Column("SDUser", "JOBTITLE")); //NO I18N
        sq.addSelectColumn(new Column("PortalUsers", "ID")); //NO I18N
        sq.addSelectColumn(new Column("PortalUsers", "CIID")); //NO I18N
        sq.addSelectColumn(new Column("PortalUsers", "USERID")); //NO I18N
        sq.addSelectColumn(new Column("People", "CIID")); //NO I18N
        sq.addSelectColumn(new Column("AaaUserContactInfo", "USER_ID")); //NO I18N
        sq.addSelectColumn(new Column("AaaUserContactInfo", "CONTACTINFO_ID")); //NO I18N
        sq.addSelectColumn(new Column("AaaContactInfo", "CONTACTINFO_ID")); //NO I18N
        sq.addSelectColumn(new Column("AaaContactInfo", "EMAILID")); //NO I18N
        sq.addSelectColumn(new Column("AaaContactInfo", "MOBILE")); //NO I18N
        sq.addSelectColumn(new Column("AaaContactInfo", "LANDLINE")); //NO I18N
        sq.addSelectColumn(new Column("UserDepartment", "USERID")); //NO I18N
        sq.addSelectColumn(new Column("UserDepartment", "DEPTID")); //NO I18N
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTID")); //NO I18N
        sq.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME")); //NO I18N
        sq.addSelectColumn(new Column("DepartmentDefinition", "SITEID")); //NO I18N
        sq.addSelectColumn(new Column("SDOrganization", "ORG_ID")); //NO I18N
        sq.addSelectColumn(new Column("SDOrganization", "NAME")); //NO I18N
        sq.addSelectColumn(new Column("AaaLogin", "LOGIN_ID")); //NO I18N
        sq.addSelectColumn(new Column("AaaLogin", "USER_ID")); //NO I18N
        sq.addSelectColumn(new Column("AaaLogin", "NAME")); //NO I18N
        Criteria c = new Criteria(Column.getColumn("PortalTechnicians", "ID"), null, QueryConstants.EQUAL);  //NO I18N
        c = c.and(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", QueryConstants.EQUAL));  //NO I18N
        c = c.and(new Criteria(Column.getColumn("SDUser", "USERID"), (Object) tempuserAL, QueryConstants.IN));  //NO I18N
        sq.setCriteria(c);
        logger.log(Level.FINE, "SELECT QUERY IS " + RelationalAPI.getInstance().getSelectSQL(sq));
        return DataAccessUtil.getInstance().get(sq);
    }
    
    /**
     * Deletes requesters in batches of USER_DELETE_BATCH_COUNT and answers Success unless a batch
     * throws; a failing batch switches the reply to Failure, but later batches still run. The
     * per-user results of deleteRequestersFromAD are not examined.
     */
    public JSONObject deleteAllReq(ArrayList userid, HttpServletRequest request) throws Exception{
        
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("status", "Success");
        jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.requester.delete.success") );

        int lengthUser = userid.size();

        HashMap adconfig = ADUtil.getInstance().getADConfigDetails();
        Integer batch = Integer.parseInt((String) adconfig.get("USER_DELETE_BATCH_COUNT")); //NO I18N
        // With 25 ids and a batch of 10 the slices are [0,10), [10,20) and [20,25); the batch
        // count must be positive.
        for (int i = 0; i < lengthUser; i = i + batch) {
            int j = i + batch;
            if (lengthUser <= j) {
                j = lengthUser;
            }

            ArrayList tempUserList = new ArrayList(userid.subList(i, j));

            try {
                UserAdminUtil.getInstance().deleteRequestersFromAD(tempUserList);
            } catch (Exception e) {
                e.printStackTrace();
                jsonResponse.put("status", "Failure");
                jsonResponse.put("message", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.ad.reqdelete.failure") );
            }
        }
        
        return jsonResponse;
    }
    
    /**
     * Returns, as Longs, those of the given ids whose SDUser row is ACTIVE within the current
     * helpdesk's user criteria.
     */
    private ArrayList getAllActiveUserFromList(ArrayList userAL) throws Exception{
            ArrayList activeUsers = new ArrayList();
            Criteria c = new Criteria(Column.getColumn("SDUser", "USERID"), userAL.toArray(), QueryConstants.IN); //NO I18N
            c = c.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL)); //NO I18N
            c = c.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
            DataObject d = DataAccessUtil.getInstance().get("SDUser", c);
            if(d.containsTable("SDUser")){ //NO I18N
                Iterator i = d.getRows("SDUser"); //NO I18N
                Row r = null;
                while (i.hasNext()) {
                    r = (Row) i.next();
                    activeUsers.add((Long) r.get("USERID")); //NO I18N
                }
            }
            logger.log(Level.INFO, "ACTIVE USERS that remain after deleting . "+activeUsers.toString());
        return activeUsers;
    }

    

    /**
     * Builds the CSV detail map for one user from a DataObject shaped by getRequesterDetails,
     * following department to site and the contact link to contact details through chained
     * getValue lookups; domainName is copied in as given.
     */
    private HashMap getUserDetailsHM(String userTemp, DataObject doOb, String domainName)throws Exception {

        Long userid = Long.parseLong(userTemp);
        Criteria cDept = new Criteria(Column.getColumn("UserDepartment", "USERID"), userid, QueryConstants.EQUAL);  //NO I18N
        Long deptid = (Long) doOb.getValue("UserDepartment", "DEPTID", cDept);  //NO I18N
        Criteria cDeptName = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptid, QueryConstants.EQUAL);  //NO I18N
        String deptName = (String) doOb.getValue("DepartmentDefinition", "DEPTNAME", cDeptName);  //NO I18N
        Long siteid = (Long) doOb.getValue("DepartmentDefinition", "SITEID", cDeptName); //NO I18N
        Criteria cSite = new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), siteid, QueryConstants.EQUAL);//NO I18N  
        String siteName = (String) doOb.getValue("SDOrganization", "NAME", cSite);//NO I18N
        Criteria cLogin = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userid, QueryConstants.EQUAL);//NO I18N
        String loginName = (String) doOb.getValue("AaaLogin", "NAME", cLogin);//NO I18N
        // Name, job title and CIID are all looked up through the PortalUsers USERID criterion,
        // even for the SDUser columns.
        Criteria cSDUser = new Criteria(Column.getColumn("PortalUsers", "USERID"), userid, QueryConstants.EQUAL);//NO I18N
        String fName = (String) doOb.getValue("SDUser", "FIRSTNAME", cSDUser);//NO I18N
        String mName = (String) doOb.getValue("SDUser", "MIDDLENAME", cSDUser);//NO I18N
        String lName = (String) doOb.getValue("SDUser", "LASTNAME", cSDUser);//NO I18N
        String jobTitle = (String) doOb.getValue("SDUser", "JOBTITLE", cSDUser);//NO I18N
        Long cIId = (Long) doOb.getValue("PortalUsers", "CIID", cSDUser);//NO I18N
        Criteria cContactId = new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userid, QueryConstants.EQUAL);//NO I18N
        Long contactid = (Long) doOb.getValue("AaaUserContactInfo", "CONTACTINFO_ID", cContactId);//NO I18N
        Criteria cContDetails = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactid, QueryConstants.EQUAL);//NO I18N
        String eMail = (String) doOb.getValue("AaaContactInfo", "EMAILID", cContDetails);//NO I18N
        String mobile = (String) doOb.getValue("AaaContactInfo", "MOBILE", cContDetails);//NO I18N
        String phone = (String) doOb.getValue("AaaContactInfo", "LANDLINE", cContDetails);//NO I18N

        HashMap hm = new HashMap(); 
        // A missing CIID becomes the text "null" through String.valueOf, while other missing
        // values stay null.
        hm.put("ciid", String.valueOf(cIId)); //NO I18N
        hm.put("userid", String.valueOf(userid));  //NO I18N
        hm.put("firstName", fName);  //NO I18N
        hm.put("middleName", mName);  //NO I18N
        hm.put("lastname", lName);  //NO I18N
        hm.put("jobtitle", jobTitle);  //NO I18N
        hm.put("email", eMail);  //NO I18N
        hm.put("mobile", mobile);  //NO I18N
        hm.put("phone", phone);  //NO I18N
        hm.put("loginName", loginName);  //NO I18N
        hm.put("sitename", siteName);  //NO I18N
        hm.put("departmentName", deptName);  //NO I18N
        hm.put("domainName", domainName); //NO I18N
        
        return hm;
    }

    // Converts an AD file time (100-ns units since 1601-01-01) to epoch milliseconds, clamped to a fixed range
    public String convertToDateFormat(String value) {
        // For "116444736000000000", dividing by 10000 gives 11644473600000, and subtracting the
        // offset gives 0.
        Long time=(Long.parseLong(value)/10000)-11644473600000L;
        
        // Zero or negative results, as in that example or from "1", become 66600000; the input "0"
        // and results at or above 253402281000000 become 253402280999000. Non-numeric input throws
        // NumberFormatException.
        if(time<253402281000000L && !("0".equals(value))){
            if(time<=0){
                time = 66600000L;
            }
        }else{
            time=253402280999000L;
        }
        return String.valueOf(time);
        
    }
    
    /**
     * Removes each organization admin's id, compared in its String form, from delUserID and
     * returns the same list object; ArrayList.remove drops only the first match, so an id listed
     * twice keeps one copy.
     */
    public ArrayList removeOrgAdminUsers(ArrayList delUserID){
        ArrayList orgAdminUsers = MDHSettings.getInstance().getAllOrganizationAdmins();
        for(int i = 0; i < orgAdminUsers.size(); i++){
            delUserID.remove(String.valueOf(orgAdminUsers.get(i)));
        }
        return delUserID;
    }

 
}

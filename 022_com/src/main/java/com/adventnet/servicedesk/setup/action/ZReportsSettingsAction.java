/*
 * Handles the admin settings page for the remote reporting integration, reachable only by users
 * who pass the "GlobalAdmin" permission check. It first builds a JSON snapshot of the current
 * settings, from the stored "zrconfig" service configuration when it exists or from request
 * parameters when it does not. It then branches on the "mode" parameter to remove the setup, save
 * a sync schedule, run an instant sync, save a retention period, or validate and save credentials
 * with an optional first sync. Each run either forwards to the view named by "actionFwd", with the
 * snapshot in the "ZReports" request attribute, or writes a short plain-text token to the response
 * and returns null. Failures map to the tokens "InvalidCredentials", "NetworkError" or
 * "Exception", and most are also written to the system log.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.setup.util.ServicesUtil;
import com.adventnet.servicedesk.setup.util.ZRDataUploadUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.zoho.client.report.ServerException;

import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ZReportsSettingsAction  extends Action {

    /**
     * Shared by all instances; the exception handlers log at INFO, and the snapshot builder logs
     * its entry at FINE.
     */
    private static Logger logger = Logger.getLogger(ZReportsSettingsAction.class.getName());
    /**
     * Reassigned from the singleton on every execute call. constructZReportsJSONObj reads this
     * field, so execute must set it before building the snapshot.
     */
    private ZRDataUploadUtil zrDataUtil;
    /**
     * Set in execute just before the snapshot is built; the builder uses it for every
     * stored-config read and for key decryption.
     */
    private ServicesUtil serviceUtil=null ;
    /**
     * Static and rebuilt on each request with the server's default locale, so system log texts
     * follow that locale rather than the requesting user's.
     */
    private static SDResourceBundle bnd = null;
    JSONObject zreports=null;
    private boolean validCredentials = false;
    
    public ZReportsSettingsAction(){
        zreports=new JSONObject();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
        // The tab title comes from the request's own bundle, unlike the system log texts, which
        // use bnd.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        request.setAttribute("task", "zreports");
        // The writer is taken up front because many branches answer with a bare status token
        // instead of a forward.
        PrintWriter responseData = response.getWriter();
        // Both helpers must be set before constructZReportsJSONObj runs at the try below, because
        // that method dereferences these fields.
        zrDataUtil = ZRDataUploadUtil.getInstance();
        serviceUtil=ServicesUtil.getInstance();
        Locale oLcl = Locale.getDefault();
        bnd=new SDResourceBundle(oLcl);
        String mode=request.getParameter("mode");
        JSONObject zreports=null;
        boolean validCredentials = false;
        // The permission check runs before any configuration is read. A refused user gets the
        // "AuthError" forward and a system log warning, and no settings are touched.
        if(!SDAuthorizationUtil.getInstance().isUserPermitted(request,"GlobalAdmin")) {
            ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.user.notpermitted.warning"), "", 3, 4);
            return mapping.findForward("AuthError");
        }
        // Building the snapshot can call the remote service. Its failures end the request with a
        // token: ServerException gives "InvalidCredentials", UnknownHostException gives
        // "NetworkError", anything else gives "Exception".
        try {
            zreports=constructZReportsJSONObj(request);
        }
        catch(ServerException se) {
            logger.log(Level.INFO, "ServerException:" + se.getMessage());
            se.printStackTrace();
            responseData.print("InvalidCredentials");
            return null;
        }
        catch(UnknownHostException uhe) {
            logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
            uhe.printStackTrace();
            responseData.print("NetworkError");
            return null;
        }
        catch(Exception e) {
            logger.log(Level.INFO, "Exception:" + e.getMessage());
            e.printStackTrace();
            responseData.print("Exception");
            return null;
        }
        // With no mode the request only renders the page; the snapshot goes straight to the
        // forward at the end.
        if(mode!=null){
            // While the stored tool status is "Running", every mode is refused before anything
            // changes. A setup with no stored config gets "Not scheduled" from the builder, so it
            // always passes this check.
            if (zreports.getString("zrToolStatus").equalsIgnoreCase("Running")) {
                logger.log(Level.INFO, "Sync is already running, please try again after some time ");
                return mapping.findForward(null);
            }
            // "actionFwd" is set to "zrhome" before the removal, so a successful removal falls
            // through to the final forward and lands on "zrhome" instead of the default
            // "zrinclude".
            if(mode.equalsIgnoreCase("removeall")){
                zreports.put("actionFwd", "zrhome");
                try {
                    zrDataUtil.removeZRConfig();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.removeall.success"), "", 2, 3);
                }
                catch(ServerException se) {
                    logger.log(Level.INFO, "ServerException:" + se.getMessage());
                    se.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.removeall.error"), bnd.getString("scp.admin.integration.zreports.removeall.invalidcredentials.error"), 1, 3);
                    responseData.print("InvalidCredentials");
                    return null;
                }
                catch(UnknownHostException uhe) {
                    logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
                    uhe.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.removeall.error"), bnd.getString("scp.admin.integration.zreports.removeall.network.error"), 1, 3);
                    responseData.print("NetworkError");
                    return null;
                }
                catch(Exception e) {
                    logger.log(Level.INFO, "Exception:" + e.getMessage());
                    e.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.removeall.error"), bnd.getString("scp.admin.integration.zreports.removeall.unknown.error"), 1, 3);
                    responseData.print("Exception");
                    return null;
                }

            }
            else if(mode.equalsIgnoreCase("scheduleSync")){
                // This branch reads "scheduleType" and calls equalsIgnoreCase on it directly, so
                // the request must carry that parameter.
                zreports.put("scheduleType",request.getParameter("scheduleType"));
                // The period comes from one of two fields chosen by the type. For example,
                // scheduleType "Repeat" with schedSyncPeriodRepeat "10" gives "10"; any other type
                // reads schedSyncPeriodAt.
                String schedulePeriod = request.getParameter("scheduleType").equalsIgnoreCase("Repeat") ? request.getParameter("schedSyncPeriodRepeat") : request.getParameter("schedSyncPeriodAt");
                zreports.put("schedulePeriod",schedulePeriod);

                // Each call writes one key into the "zrconfig" service row, whose numeric ID is
                // looked up and turned into a string on each call.
                serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "scheduleType", zreports.getString("scheduleType"));
                serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "schedulePeriod", zreports.getString("schedulePeriod"));

                // A period of "0" turns the "ZReportsScheduleSync" schedule off; any other value
                // turns it on. For example, "10" gives true and "0" gives false.
                zrDataUtil.configureSchedule(!schedulePeriod.equalsIgnoreCase("0"), "ZReportsScheduleSync",request);

                // The times are read after configureSchedule has run. Element 0 is the last sync
                // and element 1 the next.
                String[] lastAndNextSyncTime = zrDataUtil.getLastAndNextSyncTime();
                zreports.put("lastSyncTime",lastAndNextSyncTime[0]);
                zreports.put("nextSyncTime",lastAndNextSyncTime[1]);

                ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.schdule.save.success.message"), "", 2, 2);
                 // Only the next sync time goes back, as the whole plain-text body; returning null
                 // skips any forward.
                 responseData.print(lastAndNextSyncTime[1]);
                return null;
            }
            else if(mode.equalsIgnoreCase("instantSync")){
                try {
                    // The Boolean is unboxed at the if. True means the limit was hit, which
                    // returns the token "InstantSyncLimitReached"; otherwise the success entry is
                    // logged and the request falls through to the final forward.
                    Boolean limitReached=zrDataUtil.invokeInstantSync();
                    if(limitReached){
                        ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.instantSync.limitreached.message"), "", 3, 4);
                        responseData.print("InstantSyncLimitReached");
                         return null;
                    }
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.instantSync.success.message"), "", 2, 4);
                }
                catch(ServerException se) {
                    logger.log(Level.INFO, "ServerException:" + se.getMessage());
                    se.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.instantSync.error"), bnd.getString("scp.admin.integration.zreports.modify.invalidcredentials.error"), 1, 4);
                    responseData.print("InvalidCredentials");
                    return null;
                }
                catch(UnknownHostException uhe) {
                    logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
                    uhe.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.instantSync.error"), bnd.getString("scp.admin.integration.zreports.modify.network.error"), 1, 4);
                    responseData.print("NetworkError");
                    return null;
                }
                catch(Exception e) {
                    logger.log(Level.INFO, "Exception:" + e.getMessage());
                    e.printStackTrace();
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.instantSync.error"), bnd.getString("scp.admin.integration.zreports.modify.unknown.error"), 1, 4);
                    responseData.print("Exception");
                    return null;
                }
            }
            else if(mode.equalsIgnoreCase("retentionPolicy")){
                // Unlike the schedule branch, this one ends without a return, so after saving it
                // falls through to the final forward with the snapshot.
                zreports.put("retentionPeriod",request.getParameter("retentionPeriod"));

                serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "retentionPeriod", zreports.getString("retentionPeriod"));

                // As with the sync schedule, a period of "0" turns the "ZReportsCleanUp" schedule
                // off; any other value turns it on.
                zrDataUtil.configureSchedule(!request.getParameter("retentionPeriod").equalsIgnoreCase("0"), "ZReportsCleanUp",request);

                ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.retetion.save.success.message"), "", 2, 2);
            }
            else {
                // Any mode not matched above, including "sync", lands here. The snapshot's
                // credentials are checked against the remote service before anything is saved.
                try {
                    validCredentials = zrDataUtil.isValidZohoReportsCredentials(zreports);
                }
                catch(ServerException se) {
                    validCredentials = false;
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.save.failure.message"), bnd.getString("scp.admin.integration.zreports.save.failure.invalidconfig.message"), 1, 1);
                    logger.log(Level.INFO, "ServerException:" + se.getMessage());
                    se.printStackTrace();
                    final String message = "ServerException: " + se.getMessage();
                    // The error is sent to the remote log only when getLogMapValues returns a map;
                    // a null result skips that step and the token is still written.
                    final HashMap logMap = zrDataUtil.getLogMapValues("Save Settings", message, zreports.getString("rootUserEmailID"));
                    if (logMap != null) {
                        zrDataUtil.logErrorInZohoReports(logMap);
                    }
                    responseData.print("InvalidCredentials");
                    return null;
                }
                catch(UnknownHostException uhe) {
                    validCredentials = false;
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.save.failure.message"), bnd.getString("scp.admin.integration.zreports.save.failure.networkerr.message"), 1, 1);
                    logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
                    uhe.printStackTrace();
                    responseData.print("NetworkError");
                    return null;
                }
                catch(Exception e) {
                    validCredentials = false;
                    ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.save.failure.message"), bnd.getString("scp.admin.integration.zreports.findrootcause.loglocation"), 1, 1);
                    logger.log(Level.INFO, "Exception:" + e.getMessage());
                    final String message = "Exception:" + e.getMessage();
                    e.printStackTrace();
                    final HashMap logMap = zrDataUtil.getLogMapValues("Save Settings", message, zreports.getString("rootUserEmailID"));
                    if (logMap != null) {
                        zrDataUtil.logErrorInZohoReports(logMap);
                    }
                    responseData.print("Exception");
                    return null;
                }
                // A false result that comes without an exception saves nothing and falls through
                // to the final forward with the unchanged snapshot.
                if(validCredentials){
                    try {
                        // Saving happens before any sync, so a failed save returns "Exception" and
                        // no data population starts.
                        zrDataUtil.saveZRConfigDetails(zreports);
                        ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.save.success.message"), "", 2, 4);
                    }
                    catch(Exception e){
                        ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), bnd.getString("scp.admin.integration.zreports.save.failure.message"), bnd.getString("scp.admin.integration.zreports.findrootcause.loglocation"), 1, 4);
                        logger.log(Level.INFO, "Exception:" + e.getMessage());
                        e.printStackTrace();
                        responseData.print("Exception");
                        return null;
                    }


                    // The "sync" mode, after a successful save, runs the first data population and
                    // answers "UploadToolRunning" instead of forwarding.
                    if(mode.equalsIgnoreCase("sync")){
                        String databaseID="" ;
                        // No database yet: first sync, so set up the default repeating schedule
                        if(zreports.getString("databaseID").equalsIgnoreCase("Null")){
                            // The default is set in three places: the JSON snapshot, the scheduler
                            // through configureDefaultSyncSchedule, and the stored "zrconfig"
                            // keys. This keeps the page, the scheduler and the store in agreement.
                            zreports.put("scheduleType", "Repeat");
                            zreports.put("schedulePeriod", "10");
                            zrDataUtil.configureDefaultSyncSchedule();

                            serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "scheduleType", "Repeat");
                            serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "schedulePeriod", "10");
                        }
                        try {
                            // "fromDate" is the long built by constructZReportsJSONObj from the
                            // request date or the stored value. The returned string becomes the
                            // new database ID.
                            databaseID = zrDataUtil.initialDataPopulation(zreports.getLong("fromDate"));
                            ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"),bnd.getString("scp.admin.integration.zreports.heading"),bnd.getString("scp.admin.integration.zreports.sync.success.message"),"" ,2,4);
                        }
                        catch(ServerException se) {
                            logger.log(Level.INFO, "ServerException:" + se.getMessage());
                            se.printStackTrace();
                            responseData.print("InvalidCredentials");
                            final String description = bnd.getString("scp.admin.integration.zreports.init.invalidcredentials.error");
                            final String errMessage = "ServerException:" + se.getMessage();
                            // Every failure of the first population calls stopUploadActivities
                            // with a localized description and the raw exception text before
                            // returning its token.
                            zrDataUtil.stopUploadActivities(Boolean.TRUE, description, errMessage);
                            return null;
                        }
                        catch(UnknownHostException uhe) {
                            logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
                            uhe.printStackTrace();
                            responseData.print("NetworkError");
                            final String description = bnd.getString("scp.admin.integration.zreports.init.network.error");
                            final String errMessage = "UnknownHostException:" + uhe.getMessage();
                            zrDataUtil.stopUploadActivities(Boolean.TRUE, description, errMessage);
                            return null;
                        }
                        catch(Exception e) {
                            logger.log(Level.INFO, "Exception:" + e.getMessage());
                            e.printStackTrace();
                            responseData.print("Exception");
                            final String description = bnd.getString("scp.admin.integration.zreports.init.unknown.error");
                            final String errMessage = "Exception:" + e.getMessage();
                            zrDataUtil.stopUploadActivities(Boolean.TRUE, description, errMessage);
                            return null;
                        }
                        // The new ID is written to both the snapshot and the stored config. Later
                        // requests then see a database and skip the default-schedule setup above.
                        zreports.put("databaseID", databaseID);
                        serviceUtil.updateServiceConfigValue(Long.toString(serviceUtil.getServiceID("zrconfig")), "databaseID", zreports.getString("databaseID"));
                        String[] lastAndNextSyncTime = zrDataUtil.getLastAndNextSyncTime();
                        zreports.put("lastSyncTime",lastAndNextSyncTime[0]);
                        zreports.put("nextSyncTime",lastAndNextSyncTime[1]);

                        // By this point the database ID is already stored. A failure in the
                        // refresh calls only returns a token and does not undo the population.
                        try {
                            zrDataUtil.fetchAndUpdateZRStatistics();
                            zrDataUtil.fetchAndUpdateZRSharedUsers();
                            HashMap zrSharedUsers = zrDataUtil.getZRSharedUsers();
                            zreports.put("sd_Users",zrSharedUsers.get("sd_Users"));
                            zreports.put("nonSD_Users",zrSharedUsers.get("nonSD_Users"));
                            zreports.put("sd_DBOwners",zrSharedUsers.get("sd_DBOwners"));
                            zreports.put("nonSD_DBOwners",zrSharedUsers.get("nonSD_DBOwners"));
                        }
                        catch(ServerException se) {
                            logger.log(Level.INFO, "ServerException:" + se.getMessage());
                            se.printStackTrace();
                            responseData.print("InvalidCredentials");
                            return null;
                        }
                        catch(UnknownHostException uhe) {
                            logger.log(Level.INFO, "UnknownHostException:" + uhe.getMessage());
                            uhe.printStackTrace();
                            responseData.print("NetworkError");
                            return null;
                        }
                        catch(Exception e) {
                            logger.log(Level.INFO, "Exception:" + e.getMessage());
                            e.printStackTrace();
                            responseData.print("Exception");
                            return null;
                        }

                    HashMap zrstatistics = serviceUtil.getServiceConfigDetails("zrstatistics");
                    zreports.put("ZRAvailableRows",zrstatistics.get("ZRAvailableRows"));
                    zreports.put("ZRLicenseExpiryDate", zrstatistics.get("ZRLicenseExpiryDate"));
                    // The token tells the caller that population has started; returning null means
                    // no view is rendered.
                    responseData.print("UploadToolRunning");
                     return null;

                    }
                    else if(!zreports.getString("databaseID").equalsIgnoreCase("null")){
                        zrDataUtil.fetchAndUpdateZRStatistics();
                        zrDataUtil.fetchAndUpdateZRSharedUsers();
                    }
                }
            }
        }

        // Every path that reaches this point forwards to the view named by "actionFwd":
        // "zrinclude" by default and "zrhome" after removal or on a first-time
        // "showZReportsSettings" request.
        request.setAttribute("ZReports",zreports);
        return mapping.findForward(zreports.getString("actionFwd"));
    }

    /**
     * Returns one of two snapshots. If stored "zrconfig" entries exist, most values come from
     * them, with request overrides for the access key and start date. Otherwise it builds a blank
     * setup from request parameters and placeholder values and calls initSyncInfo. The result
     * always carries "actionFwd", "databaseID" and "zrToolStatus" keys, which execute reads.
     */
    private JSONObject constructZReportsJSONObj(HttpServletRequest request) throws Exception{
        logger.log(Level.FINE, "constructZReportsJSONObj");
        JSONObject zreportsLocal  = new JSONObject();
        zreportsLocal.put("actionFwd", "zrinclude");
        // The emptiness check below calls isEmpty directly, so a non-null map is needed here.
        final HashMap<String, String> zrConfig = this.serviceUtil.getServiceConfigDetails("zrconfig");
        if (!zrConfig.isEmpty()) {
            zreportsLocal.put("rootUserEmailID", zrConfig.get("rootUserEmailID"));
            String rootUserATKey;
            // A new access key is taken from the request only when "isATKeyChange" is present and
            // equals "true" in any case; otherwise the stored encrypted key is decrypted and used.
            if (request.getParameterMap().containsKey("isATKeyChange") && request.getParameter("isATKeyChange").equalsIgnoreCase("true")) {
                rootUserATKey = request.getParameter("rootUserATKey");
            }
            else {
                rootUserATKey = this.serviceUtil.getDecriptedValue(zrConfig.get("encryptedRootUserATKey"));
            }
            zreportsLocal.put("rootUserATKey", rootUserATKey);
            zreportsLocal.put("databaseID", zrConfig.get("databaseID"));
            if (request.getParameter("fromDate") != null && !request.getParameter("fromDate").equals("")) {
                // The request date is expected as "yyyy-MM-dd". ", 00:00:00" is appended and
                // parsed with the combined pattern, so the value is the start of that day as a
                // long. Without a request date, the stored "fromDate" text is parsed with
                // Long.parseLong.
                zreportsLocal.put("fromDate", Long.valueOf(DateTime.dateInLong(request.getParameter("fromDate") + ", 00:00:00", "yyyy-MM-dd, HH:mm:ss")));
            }
            else {
                zreportsLocal.put("fromDate", Long.parseLong(zrConfig.get("fromDate")));
            }
            zreportsLocal.put("scheduleType", zrConfig.get("scheduleType"));
            zreportsLocal.put("schedulePeriod", zrConfig.get("schedulePeriod"));
            zreportsLocal.put("retentionPeriod", zrConfig.get("retentionPeriod"));
            final String[] lastAndNextSyncTime = this.zrDataUtil.getLastAndNextSyncTime();
            zreportsLocal.put("lastSyncTime", lastAndNextSyncTime[0]);
            zreportsLocal.put("nextSyncTime", lastAndNextSyncTime[1]);
            // Without an "action" parameter, the method also updates the database name when a
            // database exists and calls both refresh methods before the shared users and
            // statistics are read below. With the parameter, those reads happen without these
            // calls.
            if (request.getParameter("action") == null) {
                if (!zrConfig.get("databaseID").equalsIgnoreCase("null")) {
                    this.zrDataUtil.updateSCPDatabaseName(rootUserATKey);
                }
                this.zrDataUtil.fetchAndUpdateZRStatistics();
                this.zrDataUtil.fetchAndUpdateZRSharedUsers();
            }
            final HashMap zrSharedUsers = this.zrDataUtil.getZRSharedUsers();
            zreportsLocal.put("sd_Users", zrSharedUsers.get("sd_Users"));
            zreportsLocal.put("nonSD_Users", zrSharedUsers.get("nonSD_Users"));
            zreportsLocal.put("sd_DBOwners", zrSharedUsers.get("sd_DBOwners"));
            zreportsLocal.put("nonSD_DBOwners", zrSharedUsers.get("nonSD_DBOwners"));
            final HashMap zrstatistics = this.serviceUtil.getServiceConfigDetails("zrstatistics");
            zreportsLocal.put("ZRAvailableRows", zrstatistics.get("ZRAvailableRows"));
            zreportsLocal.put("ZRLicenseExpiryDate", zrstatistics.get("ZRLicenseExpiryDate"));
            // execute reads "zrToolStatus" from this snapshot to refuse every mode while the
            // stored status is "Running".
            final HashMap zrsyncinfo = this.serviceUtil.getServiceConfigDetails("zrsyncinfo");
            zreportsLocal.put("zrToolStatus", zrsyncinfo.get("zrToolStatus"));
            logger.log(Level.INFO, "zrToolStatus is " + zreportsLocal.getString("zrToolStatus"));
            return zreportsLocal;
        }
        // For a first-time setup, only the "showZReportsSettings" action switches the forward to
        // "zrhome"; every other request keeps "zrinclude".
        if (request.getParameter("action") != null && request.getParameter("action").equalsIgnoreCase("showZReportsSettings")) {
            zreportsLocal.put("actionFwd", "zrhome");
        }
        // JSONObject.NULL is used instead of Java null because org.json's put removes the key when
        // given null. Using it keeps every key present, so getString on it does not fail with a
        // missing key.
        zreportsLocal.put("rootUserEmailID", (request.getParameter("rootUserEmailID") == null) ? JSONObject.NULL : request.getParameter("rootUserEmailID"));
        zreportsLocal.put("rootUserATKey", (request.getParameter("rootUserATKey") == null) ? JSONObject.NULL : request.getParameter("rootUserATKey"));
        // The literal text "null" marks that no database exists. execute compares against it with
        // equalsIgnoreCase, so "Null" and "null" both match.
        zreportsLocal.put("databaseID", "null");
        // As in the stored-config path, a given date becomes midnight of that day via the same
        // pattern. Unlike that path, an empty-string date is not caught here and goes straight to
        // the parser.
        zreportsLocal.put("fromDate", (request.getParameter("fromDate") == null) ? JSONObject.NULL : Long.valueOf(DateTime.dateInLong(request.getParameter("fromDate") + ", 00:00:00", "yyyy-MM-dd, HH:mm:ss")));
        zreportsLocal.put("scheduleType", JSONObject.NULL);
        zreportsLocal.put("schedulePeriod", JSONObject.NULL);
        zreportsLocal.put("retentionPeriod", JSONObject.NULL);
        zreportsLocal.put("lastSyncTime", "-");
        zreportsLocal.put("nextSyncTime", "-");
        // This placeholder status is never "Running", so the mode branches in execute are not
        // blocked for a fresh setup.
        zreportsLocal.put("zrToolStatus", "Not scheduled");
        // Called only on this no-config path, just before the blank snapshot is returned.
        this.zrDataUtil.initSyncInfo();
        return zreportsLocal;
    }

}

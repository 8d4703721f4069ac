/*
 * Manages an integration with a SolarWinds Orion information service: it keeps connection settings
 * in the integration service configuration named "solarwinds", tests and saves the server
 * connection, schedules periodic scans and records scan audits. Constructing an instance runs
 * init, which seeds or loads protocol, port and path into static fields that all instances share
 * and that every outgoing request uses. saveConnection tests the server, creates or replaces a
 * periodic schedule, keeps the password in a PasswordInfo row whose id is stored under PASSWORD,
 * then checks or creates an integration key named Solarwinds. Scan code records start and end rows
 * in SolarwindsScanAudit, and getServerDetails reads the schedule and the latest audit back into a
 * trimmed view for the client.
 */
package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.IntegrationKeyUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.integrations.IntegrationUtil;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.utils.CommonUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.zoho.framework.utils.crypto.CryptoUtil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.bind.DatatypeConverter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SolarwindsUtil {

    /**
     * Static defaults for the query endpoint; init overwrites protocol, port and path from the
     * stored or seeded configuration, so the values seen by requests come from there, not from
     * these initialisers.
     */
    private static String protocol ="HTTPS";

    private static Long port =17778L;

    private static String path="/SolarWinds/InformationService/v3/Json/Query";

    private static Logger logger = Logger.getLogger(SolarwindsUtil.class.getName());

    private static SolarwindsUtil solarwindsUtil=null;

    /**
     * Keys whose presence in the stored configuration means a server has been saved;
     * isSwIntegrationConfigured filters on them, so a configuration holding only PROTOCOL, PORT
     * and PATH counts as initialised but not configured.
     */
    String[] paramNames = new String[]{"SERVER_NAME","USER_NAME","PASSWORD","SCHEDULE_ID","AUDIT_ID"};


    public SolarwindsUtil() throws Exception {
        init();
    }
    private void init() throws Exception
    {
        // A missing or empty configuration means first use: the connection settings are read from
        // the bundled JSON file under the server home and persisted, so later constructions take
        // the else branch.
        if(!isSolarwindsInitialized())
        {
            JSONObject connectionObj=new JSONObject();
            String filePath=ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"conf"+File.separator+"Asset"+File.separator+"solarwinds";
            JSONObject configObj = CommonUtil.getInstance().readJSONFile(filePath+File.separator+"solarwinds_configuration.json");
            connectionObj.put("PROTOCOL",configObj.getString("PROTOCOL"));
            connectionObj.put("PORT",configObj.getLong("PORT"));
            connectionObj.put("PATH",configObj.getString("PATH"));
            // Persisted before the static fields are assigned; if the write throws, the fields
            // keep their previous values.
            updateSolarwindsConfiguration(connectionObj);
            protocol=connectionObj.getString("PROTOCOL");
            port=connectionObj.getLong("PORT");
            path=connectionObj.getString("PATH");
        }
        else
        {
            JSONObject connectionObj=getSolarwindsConfiguration();
            logger.log(Level.INFO, "Solarwinds Configuration details exists");
            protocol=connectionObj.getString("PROTOCOL");
            port=connectionObj.getLong("PORT");
            path=connectionObj.getString("PATH");
        }
    }

    /**
     * Sends one minimal query to the server with basic authentication and reports true only for
     * HTTP 200; any exception, including a failed TLS handshake, is logged and turned into false
     * rather than thrown.
     */
    public Boolean testConnection(JSONObject configurationJson,boolean disableSSL) throws Exception {
        String serverName= configurationJson.getString("SERVER_NAME");
        String userName=configurationJson.getString("USER_NAME");
        String password=null;
        // When the caller omits the password, the stored PASSWORD value is treated as a
        // PasswordInfo id and resolved; the plain value is then written back into
        // configurationJson, so saveConnection's later has("PASSWORD") check also sees it. If
        // neither source has one, the credentials carry the text "null".
        if(configurationJson.has("PASSWORD")){
            password=configurationJson.getString("PASSWORD");
        }else {
            JSONObject conf = getSolarwindsConfiguration();
            if(conf.has("PASSWORD")){
                Long passwdId = conf.getLong("PASSWORD");
                password = getPassword(passwdId);
                configurationJson.put("PASSWORD",password);
            }
        }

        try {
            HttpURLConnection connection = getHttpURLConnection(protocol,serverName,port,path,disableSSL);
            String userCredentials = userName+":"+password;
            // The header value is "Basic " plus Base64 of "user:password" in UTF-8; for user "a"
            // and password "b" the encoded part is YWI6Yg==.
            String basicAuth = "Basic " + new String(DatatypeConverter.printBase64Binary(userCredentials.getBytes("UTF-8")));
            connection.setRequestProperty ("Authorization", basicAuth);
            connection.setRequestProperty("Content-Type","application/json");

            OutputStream os = connection.getOutputStream();

            JSONObject inputData = new JSONObject();

            // A single-row query is enough to prove the endpoint, credentials and query
            // permission; its result body is never read.
            inputData.put("query","SELECT TOP 1 NodeID from Orion.Nodes");
            inputData.put("parameters","null");

            os.write(inputData.toString().getBytes());
            os.close();

            connection.connect();


            if (connection.getResponseCode()==200) {
                logger.log(Level.INFO, "Solarwinds Test Successfull");
                return true;
            }
            else
            {
                logger.log(Level.INFO, "Solarwinds Test Failed with : "+connection.getResponseCode());
            }
        }
        catch (SSLHandshakeException e) {
            logger.log(Level.INFO, "Solarwinds Test Failed with "+e.getMessage());
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Persists the connection only after testConnection succeeds, choosing between updating an
     * existing integration and creating a new one, then checks the Solarwinds integration key. The
     * response holds status Success or Failure and, when set, a localized msg; the schedule and
     * configuration are already stored before the key check, so a Failure caused by the key still
     * leaves them saved.
     */
    public JSONObject saveConnection(JSONObject configurationJson) throws Exception {

        JSONObject response = new JSONObject();
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        String msg=null;
        boolean isSuccess=true;
        if (testConnection(configurationJson,false)) {
        	
        	if(isSwIntegrationConfigured()){
        		logger.log(Level.INFO, "Updating solarwinds configuration");
        		
        		// Read before anything changes, so the old SCHEDULE_ID and PASSWORD id are still
        		// available after the new schedule is added.
        		JSONObject oldConfigurationJSon = getSolarwindsConfiguration();

                DataObject schDO = addSchedule(configurationJson);

                // Only when the scheduler returns a Task_Input row is the configuration touched;
                // otherwise the update branch changes nothing but still writes the system log
                // entry.
                if (schDO.containsTable("Task_Input")) {
                    Long schId = (Long) schDO.getFirstValue("Task_Input", "SCHEDULE_ID");
                    configurationJson.put("SCHEDULE_ID", schId.toString());

                    logger.log(Level.INFO, "Schedule added with ID : "+schId);
                    // The new schedule is created first and the old one deleted afterwards, so an
                    // exception in between leaves the old schedule in place.
                    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), oldConfigurationJSon.get("SCHEDULE_ID"), QueryConstants.EQUAL));

                    // The existing PasswordInfo row is reused: its value is overwritten when a
                    // password was supplied (or filled in by testConnection), and the
                    // configuration keeps storing the id rather than the password.
                    Long passwdId = oldConfigurationJSon.getLong("PASSWORD");
                    if (configurationJson.has("PASSWORD")) {
                        UpdateQuery upPassword = new UpdateQueryImpl("PasswordInfo");

                        upPassword.setUpdateColumn("DOMAINPASSWORD", configurationJson.getString("PASSWORD"));
                        upPassword.setCriteria(new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), passwdId, QueryConstants.EQUAL));
                        ResourcesUtil.getInstance().update(upPassword);
                        
                        logger.log(Level.INFO, "Password updated with ID : "+passwdId);

                    }
                    configurationJson.put("PASSWORD", passwdId);
                    updateSolarwindsConfiguration(configurationJson);

                }
                ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds configuration updated", "", 2, 2);

        	}
        	else {
        		logger.log(Level.INFO, "adding new solarwinds configuration");
        		
        		DataObject schDO = addSchedule(configurationJson);

                if (schDO.containsTable("Task_Input")) {
                    Long schId = (Long) schDO.getFirstValue("Task_Input", "SCHEDULE_ID");
                    
                    logger.log(Level.INFO, "Schedule added with ID : "+schId);

                    configurationJson.put("SCHEDULE_ID", schId);

                    // The schedule row now holds the start date and frequency, so they are not
                    // kept in the stored configuration; getServerDetails recomputes them from the
                    // schedule.
                    configurationJson.remove("start_date");
                    configurationJson.remove("repeat_freq");

                    // A new PasswordInfo row is inserted and the generated PASSWORDID replaces the
                    // password in configurationJson before the configuration is persisted.
                    Row row = new Row("PasswordInfo");
                    row.set("DOMAINPASSWORD", configurationJson.get("PASSWORD"));
                    DataObject passwd = ResourcesUtil.getInstance().constructDataObject();
                    passwd.addRow(row);
                    passwd = ResourcesUtil.getInstance().add(passwd);
                    Long passwdId = passwd.getFirstRow("PasswordInfo").getLong("PASSWORDID");

                    logger.log(Level.INFO, "Password added with ID : "+passwdId);

                    configurationJson.put("PASSWORD", passwdId)   ;
                    updateSolarwindsConfiguration(configurationJson);
                    ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds configured", "", 2, 1);
                }
        	}

            JSONObject apiKeyJson = getApiKey();
            String apiKeyStatus= apiKeyJson.getString("status");
            // An existing active key is accepted only if it carries the SDAdmin role; otherwise
            // the save is reported as failed with the non-admin message.
            if(apiKeyStatus.equalsIgnoreCase("success")){
            	if(!IntegrationKeyUtil.getInstance().isIntegrationKeyHasRole(apiKeyJson.getString("API_KEY"),"SDAdmin")){
            		logger.log(Level.SEVERE,"Integration key created for Solarwinds does not have administrator privilege");
            		msg=bnd.getString("sdp.discovery.swintegration.key.nonadmin");
            		isSuccess=false;
            	}
            }
            else if(apiKeyStatus.equalsIgnoreCase("Failure")){
                // No usable key was found, so a new one is created; a null key from addApiKey
                // marks the save as failed, and a failed API call propagates as an exception.
                apiKeyStatus = addApiKey();
                isSuccess = apiKeyStatus != null;
            }
            else if(apiKeyStatus.equalsIgnoreCase("Expired")){
                msg = bnd.getString("sdp.discovery.swintegration.key.expired.save");
                isSuccess = false;
            }
            else if(apiKeyStatus.equalsIgnoreCase("InActive")){
                msg = bnd.getString("sdp.discovery.swintegration.key.inactive.save");
                isSuccess = false;
            }
            
        }
        else
        {
            isSuccess=false;
            msg=bnd.getString("sdp.discovery.swintegration.failure.save");
        }

        if(isSuccess){
            response.put("status","Success");
            // On success any message set earlier is replaced by the generic success text.
            msg=bnd.getString("sdp.discovery.swintegration.success.save");
        }else{
            response.put("status","Failure");
        }
        if(msg!=null) {
            response.put("msg", msg);
        }
        return response;
    }
    /**
     * Builds the client view of the integration: schedule start, frequency in days and next run,
     * plus the outcome of the scan whose id is stored as AUDIT_ID. Both when nothing is configured
     * and when the schedule rows are missing it returns only integration_exists false.
     */
    public JSONObject getServerDetails() throws Exception {

        JSONObject res = getSolarwindsConfiguration();
        if(isSwIntegrationConfigured()) {
            Long schId = res.getLong("SCHEDULE_ID");

            DataObject periodicDO = DataAccessUtil.getInstance().get("Periodic", new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), schId, QueryConstants.EQUAL));

            DataObject taskInputDO = DataAccessUtil.getInstance().get("Task_Input", new Criteria(Column.getColumn("Task_Input", "SCHEDULE_ID"), schId, QueryConstants.EQUAL));

            SimpleDateFormat userDateFormat = new SimpleDateFormat(ResourcesUtil.getInstance().getUserDateFormat(ServiceDeskUtil.getInstance().getUserId()));

            if (periodicDO.containsTable("Periodic") && taskInputDO.containsTable("Task_Input")) {
                Long startSch = ((Timestamp) periodicDO.getFirstValue("Periodic", "START_DATE")).getTime();
                Long repeatFreq = (Long) periodicDO.getFirstValue("Periodic", "TIME_PERIOD");
                Long nextSch = ((Timestamp) taskInputDO.getFirstValue("Task_Input", "SCHEDULE_TIME")).getTime();

                // TIME_PERIOD is stored in hours by addSchedule, so dividing by 24 gives days
                // back; a 7-day setting is stored as 168 and reported as 7.
                repeatFreq = repeatFreq / 24l;
                String nextSchedule = userDateFormat.format(nextSch);
                res.put("start_date", startSch);
                res.put("repeat_freq", repeatFreq);
                res.put("next_schedule", nextSchedule);

                if (res.has("AUDIT_ID")) {
                    Long auditId = res.getLong("AUDIT_ID");

                    DataObject swScanAuditDO = DataAccessUtil.getInstance().get("SolarwindsScanAudit", new Criteria(Column.getColumn("SolarwindsScanAudit", "AUDITID"), auditId, QueryConstants.EQUAL));

                    if (swScanAuditDO.containsTable("SolarwindsScanAudit")) {
                        Row swScanAuditRow = swScanAuditDO.getFirstRow("SolarwindsScanAudit");

                        Long prevTime = ((Timestamp) swScanAuditRow.get("STARTTIME")).getTime();
                        String prevSchedule = userDateFormat.format(prevTime);
                        res.put("prev_schedule", prevSchedule);

                        // A running scan reports only its status; the counts and messages below
                        // come from a finished row.
                        Boolean isRunning = swScanAuditRow.getBoolean("ISRUNNING");
                        if (isRunning)
                            res.put("scan_status", "running");
                        else {
                            Boolean scanStatus = swScanAuditRow.getBoolean("SCANSTATUS");
                            SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
                            if (scanStatus) {
                                String msg = "";
                                res.put("scan_status", "success");
                                JSONObject audit = new JSONObject();
                                ArrayList<String> listRows = new ArrayList<>();
                                Long systemSuccessCount = swScanAuditRow.getLong("SYSTEMSUCCESSCOUNT");
                                Long networkDevicesSuccessCount = swScanAuditRow.getLong("NETWORKDEVICESSUCCESSCOUNT");
                                Long systemFailedCount = swScanAuditRow.getLong("SYSTEMFAILEDCOUNT");
                                Long networkDevicesFailedCount = swScanAuditRow.getLong("NETWORKDEVICESFAILEDCOUNT");
                                Long unknownOidsCount = swScanAuditRow.getLong("UNKNOWNOIDCOUNT");
                                Boolean dataFlag = false;


                                // Success and failure lines use the same device-count wording
                                // keys, then wrap the result in a success or failed template. With
                                // 3 systems and 0 network devices succeeding, only the
                                // workstations text is used; with both above zero the combined
                                // text takes both counts.
                                if (systemSuccessCount > 0 || networkDevicesSuccessCount > 0) {
                                    if (systemSuccessCount > 0 && networkDevicesSuccessCount > 0) {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.alldevices", new String[]{systemSuccessCount.toString(), networkDevicesSuccessCount.toString()});
                                    } else if (systemSuccessCount > 0) {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.workstations", new String[]{systemSuccessCount.toString()});
                                    } else {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.nwdevices", new String[]{networkDevicesSuccessCount.toString()});
                                    }
                                    msg = bnd.getString("sdp.discovery.swintegration.success.msg.success", new String[]{msg});
                                    listRows.add(msg);
                                    dataFlag = true;
                                }
                                if (systemFailedCount > 0 || networkDevicesFailedCount > 0) {
                                    if (systemFailedCount > 0 && networkDevicesFailedCount > 0) {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.alldevices", new String[]{systemFailedCount.toString(), networkDevicesFailedCount.toString()});
                                    } else if (systemFailedCount > 0) {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.workstations", new String[]{systemFailedCount.toString()});
                                    } else {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.nwdevices", new String[]{networkDevicesFailedCount.toString()});
                                    }
                                    msg = bnd.getString("sdp.discovery.swintegration.success.msg.failed", new String[]{msg});
                                    listRows.add(msg);
                                    // The unknown OID line is added only inside the failure block,
                                    // so it appears only when some device failed.
                                    if (unknownOidsCount > 0) {
                                        msg = bnd.getString("sdp.discovery.swintegration.success.unknownoid", new String[]{unknownOidsCount.toString()});
                                        listRows.add(msg);
                                    }
                                    dataFlag = true;
                                }
                                // When every count is zero, a single no-data line is returned
                                // instead of an empty list.
                                if (!dataFlag) {
                                    msg = bnd.getString("sdp.discovery.swintegration.success.nodata");
                                    listRows.add(msg);
                                }

                                audit.put("list_rows", listRows);
                                res.put("audit", audit);

                            } else {
                                res.put("scan_status", "failure");
                                // For a failed scan the COMMENT column is parsed as JSON carrying
                                // errorCode; codes 1 to 8 map to localized messages, 4 and 5 also
                                // add a troubleshooting link, and any other code falls back to the
                                // comment's own Msg text.
                                JSONObject errorJson = new JSONObject(swScanAuditRow.getString("COMMENT"));
                                JSONObject errorResponseJson = new JSONObject();
                                String errorMsg = null;
                                Long errorCode = errorJson.getLong("errorCode");
                                errorResponseJson.put("errorCode", errorCode);
                                if (errorCode == 1) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.key.inactive.save");
                                } else if (errorCode == 2) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.key.expired.save");
                                } else if (errorCode == 3) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.key.not.available");
                                } else if (errorCode == 4) {
                                    errorResponseJson.put("href_text", bnd.getString("sdp.inventory.home.scan.troubleshoot"));
                                    errorResponseJson.put("href_link", "/asset/Inventory_TroubleShooting.jsp#ER_SW_SDP_SERVER_URL_NOT_REACHABLE");
                                    errorMsg = bnd.getString("ae.discovery.swintegration.troubleshoot.msg");
                                } else if (errorCode == 5) {
                                    errorResponseJson.put("href_text", bnd.getString("sdp.inventory.home.scan.troubleshoot"));
                                    errorResponseJson.put("href_link", "/asset/Inventory_TroubleShooting.jsp#ER_SW_SDP_SERVER_URL_NOT_REACHABLE");
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.troubleshoot.msg");
                                } else if (errorCode == 6) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.failure.save");
                                } else if (errorCode == 7) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.cleanuptask.msg");
                                } else if (errorCode == 8) {
                                    errorMsg = bnd.getString("sdp.discovery.swintegration.key.nonadmin");
                                } else {
                                    errorMsg = errorJson.getString("Msg");
                                }
                                errorResponseJson.put("msg", errorMsg);
                                res.put("audit", errorResponseJson);
                            }
                        }

                    } else {
                        res.put("prev_schedule", "-");
                        res.put("scan_status", "-");
                    }
                } else {
                    res.put("prev_schedule", "-");
                    res.put("scan_status", "-");
                }
                res.put("integration_exists", true);
                // Internal keys such as PASSWORD, SCHEDULE_ID, AUDIT_ID and the connection
                // settings are dropped, leaving only the whitelisted fields for the client.
                return removeNonClientSwValues(res);
            }
            return new JSONObject().put("integration_exists",false);
        }
        else{
            return new JSONObject().put("integration_exists",false);
        }
    }
    /**
     * Deletes the schedule and the stored password row when a server is configured, resets the
     * stored configuration to the current protocol, port and path, then deletes the integration
     * key. It returns "Success", or a localized message holding the error text when key deletion
     * fails; in that case the earlier deletions and reset have already happened and no system log
     * entry is written.
     */
    public String removeServerDetails() throws Exception {

        if(isSwIntegrationConfigured()) {
            JSONObject config = getSolarwindsConfiguration();

            ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), config.get("SCHEDULE_ID"), QueryConstants.EQUAL));
            ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), config.get("PASSWORD"), QueryConstants.EQUAL));
        }
        JSONObject connectionObj=new JSONObject();
        connectionObj.put("PROTOCOL",protocol);
        connectionObj.put("PORT",port);
        connectionObj.put("PATH",path);
        // IntegrationUtil is called directly rather than through updateSolarwindsConfiguration, so
        // the new object is not merged over the existing keys.
        IntegrationUtil.getInstance().updateIntegrationServiceConfiguration(connectionObj,"solarwinds");
        try{
            deleteIntegrationKey();
        }catch (Exception e) {
            SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            return bnd.getString("sdp.discovery.swintegration.remove.inKey",new String[]{e.getMessage()});
        }

        ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Solarwinds Integration", "Solarwinds configuration deleted", "", 2, 3);
        return "Success";
    }
    /**
     * Registers an hourly CalendarScheduler schedule whose period is the day count from
     * repeat_freq times 24; repeat_freq must be a string holding a whole number, and start_date is
     * passed through as given.
     */
    private DataObject addSchedule(JSONObject configurationJson){

        CalendarScheduler scheduler = new CalendarScheduler();
        Properties prop = new Properties();

        prop.setProperty("scheduleName","SolarwindsSchedule");
        prop.setProperty("workflowName", "SolarwindsScheduleTemplate");

        Long repeatHrs = Long.parseLong(configurationJson.getString("repeat_freq"));
        repeatHrs=repeatHrs*24l;
        // converting days to hrs
        prop.setProperty("scheduleType", "Hourly");
        prop.setProperty("startDate", configurationJson.getString("start_date"));
        prop.setProperty("timePeriod", repeatHrs.toString());
        prop.setProperty("threadPool", "AssetNotification");
        prop.put("isTransactionRequired", false);

        DataObject schDO = scheduler.addSchedule(prop);

        return schDO;
    }

    private HttpURLConnection getHttpURLConnection(String protocol, String serverName, Long port, String path, boolean disableSSL) throws Exception
    {
        StringBuffer urlString = new StringBuffer();
        if ((protocol != null) && (serverName != null) && (!protocol.equals("")) && (!serverName.equals("")))
        {
            if (protocol.equalsIgnoreCase("https")) {
                urlString = urlString.append(protocol);
            } else {
                urlString = urlString.append("http");
            }
            urlString = urlString.append("://");
            urlString = urlString.append(SecurityUtil.getInstance().removeURLCharacters(serverName));
        }
        if ((port != null) && (!port.equals("")))
        {
            urlString = urlString.append(":");
            urlString = urlString.append(port);
        }
        // The path is appended only when a scheme and host were written, so an empty server name
        // yields just ":port" and the URL constructor then throws.
        if ((!urlString.toString().equalsIgnoreCase("")) && (path != null) && (!path.equals("")))
        {
            urlString.append(path);
        }
        URL url = new URL(urlString.toString());
        HttpURLConnection connection = null;
        if (protocol.equalsIgnoreCase("https"))
        {
            // Proxy.NO_PROXY makes the request go straight to the server even when a system proxy
            // is configured.
            connection = (HttpsURLConnection)url.openConnection(Proxy.NO_PROXY);
            if(disableSSL){
                // certificate and host name checks are skipped only for this connection, when explicitly requested
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, this.trustAllCerts, new SecureRandom());
                ((HttpsURLConnection)connection).setSSLSocketFactory(sc.getSocketFactory());
                ((HttpsURLConnection)connection).setHostnameVerifier(new TrustAllHostNameVerifier());
            }

        }
        else
        {
            connection = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
        }
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        return connection;
    }

    TrustManager[] trustAllCerts = {new X509TrustManager()
    {
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }
        public void checkClientTrusted(X509Certificate[] certs, String authType) {}

        public void checkServerTrusted(X509Certificate[] certs, String authType) {}
    }};
    public class TrustAllHostNameVerifier implements HostnameVerifier
    {
        public boolean verify(String hostname, SSLSession session)
        {
            return true;
        }
    }
    /**
     * Returns configObj itself when no keys are given; otherwise returns a new object holding only
     * those listed keys that configObj has, so absent keys are skipped rather than set to null.
     */
    private JSONObject filterSwConfigDetails(String[] condition, JSONObject configObj) throws Exception {
        if(condition == null || condition.length == 0){

            return configObj;
        }
        JSONObject result = new JSONObject();
        for(String key : condition){

            if(configObj.has(key)){

                result.put(key,configObj.get(key));
            }
        }
        return result;
    }
    /**
     * Records the start of a scan as a new running audit row for the current helpdesk, falling
     * back to the default helpdesk when none is set on the thread, and stores the generated
     * AUDITID in the configuration so getServerDetails reports this scan.
     */
    public DataObject updateSWScanStartAudit(Map<String, Object> audit) throws Exception {

        String auditToken = (String) audit.get("auditToken");
        Timestamp startTime = (Timestamp) audit.get("startTime");
        DataObject addAuditDO = ResourcesUtil.getInstance().constructDataObject();
        Row auditRow = new Row("SolarwindsScanAudit");
        auditRow.set("AUDITTOKEN", auditToken);
        auditRow.set("ISRUNNING", true);
        auditRow.set("STARTTIME", startTime);
        Long helpDeskId = MDHThreadLocal.getHelpdesk() != null ? MDHThreadLocal.getHelpdesk() : MDHSettings.getInstance().getDefaultHelpdeskId();
        auditRow.set("HELPDESKID", helpDeskId);
        addAuditDO.addRow(auditRow);
        addAuditDO = ResourcesUtil.getInstance().add(addAuditDO);
        Long auditId = (Long) addAuditDO.getFirstValue("SolarwindsScanAudit", "AUDITID");
        updateAuditId(auditId,helpDeskId);
        return addAuditDO;
    }
    /**
     * Completes the audit row matched by auditToken with the scan's counts, lists, comment and end
     * time and clears ISRUNNING. The map values must already have the cast types (Boolean,
     * Timestamp, Long, String), or a ClassCastException is thrown before any update.
     */
    public void updateSWScanEndAudit(Map<String, Object> audits) throws Exception {
        UpdateQuery updAuditQuery = new UpdateQueryImpl("SolarwindsScanAudit");
        updAuditQuery.setUpdateColumn("SCANSTATUS", (Boolean) audits.get("scanStatus"));
        updAuditQuery.setUpdateColumn("STOPTIME", (Timestamp)audits.get("endTime"));
        updAuditQuery.setUpdateColumn("DEVICESCANNEDCOUNT", (Long)audits.get("totalScanned"));
        updAuditQuery.setUpdateColumn("DEVICESUCCESSCOUNT", (Long)audits.get("totalSuccess"));
        updAuditQuery.setUpdateColumn("NEWDEVICECOUNT", (Long)audits.get("addedCount"));
        updAuditQuery.setUpdateColumn("REMOVEDDEVICECOUNT", (Long)audits.get("deletedCount"));
        updAuditQuery.setUpdateColumn("SYSTEMSUCCESSCOUNT", (Long)audits.get("systemSuccessCount"));
        updAuditQuery.setUpdateColumn("NETWORKDEVICESSUCCESSCOUNT", (Long)audits.get("networkDevicesSuccessCount"));
        updAuditQuery.setUpdateColumn("SYSTEMFAILEDCOUNT", (Long)audits.get("systemFailedCount"));
        updAuditQuery.setUpdateColumn("NETWORKDEVICESFAILEDCOUNT", (Long)audits.get("networkDevicesFailedCount"));
        updAuditQuery.setUpdateColumn("UNKNOWNOIDCOUNT", (Long)audits.get("unknownOidsCount"));

        updAuditQuery.setUpdateColumn("LASTSCANADDED", (String) audits.get("addedList"));
        updAuditQuery.setUpdateColumn("LASTSCANREMOVED", (String)audits.get("removedList"));
        updAuditQuery.setUpdateColumn("COMMENT", (String)audits.get("comment"));
        updAuditQuery.setUpdateColumn("ISRUNNING", false);
        Criteria c = new Criteria(Column.getColumn("SolarwindsScanAudit","AUDITTOKEN"),(String)audits.get("auditToken"),QueryConstants.EQUAL);
        // The check runs before this row is updated, so its own status does not count; ISFIRSTSCAN
        // is set whenever no audit row so far has SCANSTATUS true.
        boolean isOldScan = hasHadASuccessfulScan();
        if(!isOldScan){
            updAuditQuery.setUpdateColumn("ISFIRSTSCAN",true);
        }
        updAuditQuery.setCriteria(c);
        ResourcesUtil.getInstance().update(updAuditQuery);
    }
    /**
     * True when any audit row, of any helpdesk, has SCANSTATUS true.
     */
    private boolean hasHadASuccessfulScan() throws Exception {
        SelectQuery successQuery  = new SelectQueryImpl(new Table("SolarwindsScanAudit"));
        successQuery.addSelectColumn(Column.getColumn("SolarwindsScanAudit","AUDITID"));
        Criteria c = new Criteria(Column.getColumn("SolarwindsScanAudit","SCANSTATUS"), true,QueryConstants.EQUAL);
        successQuery.setCriteria(c);
        DataObject sDO = ResourcesUtil.getInstance().get(successQuery);
        if(sDO.containsTable("SolarwindsScanAudit")){
            return true;
        }
        return false;
    }
    /**
     * Creates an active integration key named Solarwinds with the SDAdmin role for the current
     * user and validity 0, returning the key text. A failed API call throws; a successful call
     * whose result lacks integration_key returns null.
     */
    private String addApiKey() throws Exception {
        JSONObject integrationKey = new JSONObject();
        integrationKey.put("name", "Solarwinds");
        integrationKey.put("status", "active");
        integrationKey.put("roles", new JSONArray().put(new JSONObject().put("id", UserAPIUtil.getInstance().getRoleId("SDAdmin"))));
        integrationKey.put("technician_id",ServiceDeskUtil.getInstance().getUserId());
        integrationKey.put("validity", 0L);

        APIRequest apiRequest = SDPAPIUtil.invokeAddAPI("integration_key", null, integrationKey, null, true, true, false, false, null, false,Boolean.FALSE);
        if (SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
            JSONObject result = apiRequest.result.getResultJSON(EntityOperation.GET).optJSONObject("integration_key");
            if (result != null) {
                return result.getString("key");
            }
        }
        else{
            throw new Exception("Exception while creating integration key");
        }
        return null;
    }
    /**
     * Looks up integration keys named Solarwinds and classifies the first match: Success with the
     * decrypted key when active and not expired, Expired, InActive, or Failure when the call fails
     * or nothing matches.
     */
    public JSONObject getApiKey() throws Exception {
        JSONObject response = new JSONObject();
        JSONObject search_criteria = new JSONObject();
        search_criteria.put("field", "name");
        search_criteria.put("condition", "=");
        search_criteria.put("value", "Solarwinds");

        APIRequest apiRequest = SDPAPIUtil.invokeListAPICall("integration_key",  new JSONObject().put("search_criteria", search_criteria), null,null,Boolean.FALSE,Boolean.FALSE);
        if (SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
            JSONArray result= apiRequest.result.getResultJSON(EntityOperation.GET).getJSONArray("integration_keys");
            if(result.length()>0) {
                JSONObject integrationKey = result.getJSONObject(0);
                if(integrationKey.getString("status").equalsIgnoreCase("active")) {
                	Long currentTime = System.currentTimeMillis();
                    // A JSON null validity equals null under org.json, so it counts as no expiry;
                    // otherwise the value must be in the future or exactly -1 to be accepted.
                    if(integrationKey.get("validity").equals(null) || ( integrationKey.getJSONObject("validity").getLong("value") > currentTime || integrationKey.getJSONObject("validity").getLong("value") == -1L)) {
                    	String apiKey = CryptoUtil.decrypt(integrationKey.getString("key"));
                        response.put("status", "Success");
                        response.put("API_KEY",apiKey);
                        return response;
                    }
                    else {
                    	response.put("status", "Expired");
                        return response;
                    }
                }
                else{
                    response.put("status", "InActive");
                    return response;
                }
            }
        }
        return response.put("status", "Failure");
    }

    /**
     * Deletes the first integration key named Solarwinds; when no key matches, or the list call
     * fails, it returns without error. A failed delete throws with the first message from the API
     * error.
     */
    private void deleteIntegrationKey() throws Exception {

        JSONObject search_criteria=new JSONObject();
        search_criteria.put("field", "name");
        search_criteria.put("condition","=");
        search_criteria.put("value","Solarwinds");

        APIRequest apiRequest = SDPAPIUtil.invokeListAPICall("integration_key",new JSONObject().put("search_criteria",search_criteria),null,null,Boolean.FALSE,Boolean.FALSE);
        if (SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
            JSONArray result=apiRequest.result.getResultJSON(EntityOperation.GET).getJSONArray("integration_keys");
            if(result.length()>0) {
                Long id = result.getJSONObject(0).getLong("id");
                apiRequest = SDPAPIUtil.invokeDeleteAPI("integration_key", id, null, ServiceDeskUtil.getInstance().getUserId(), true, true, false, null);
                if (!SDPAPIUtil.isAPICallSuccessfull(apiRequest)) {
                    String errMsg=(apiRequest.er.getMessages().get(0)).getMessages().get(0).getMessageJSON().optString("message");
                    throw new Exception(errMsg);
                }
            }
        }
    }
    /**
     * Stores auditId as AUDIT_ID by merging it into the existing configuration.
     */
    private void updateAuditId(Long auditId,Long helpdeskId) throws Exception {
        JSONObject confObj = getSolarwindsConfiguration();
        confObj.put("AUDIT_ID",auditId);
        updateSolarwindsConfiguration(confObj);
    }
    /**
     * True only when the encrypted form of apiKey equals the technician key stored for the user
     * with login name administrator; no stored key gives false.
     */
    public boolean verifyAuditUpdate(String apiKey) throws Exception {
        Long userId = ServiceDeskUtil.getInstance().getUserIdFromLoginName("administrator");
        Long loginId = UserAPIUtil.getInstance().getLoginIDForUserID(userId);
        DataObject techKeyDO = TechnicianKeyUtil.getInstance().getTechnicianKeyInfo(loginId);
        if(techKeyDO != null && !techKeyDO.isEmpty()){
            Row row = techKeyDO.getFirstRow("TechnicianKeyDefinition");
            String tableApiKey = row.getString("TECHNICIANKEY");
            if(tableApiKey.equals(TechnicianKeyUtil.getInstance().getEncryptedTechKey(apiKey))){
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the summary JSON written for this audit id and deletes the file after reading, so
     * each summary is returned once and later calls get null. The id goes through
     * SecurityUtil.removeDirectoryTraversalChars before being placed in the file name.
     */
    public JSONObject getScanSummary(String auditId) throws Exception {
        String filePath=ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"conf"+File.separator+"SolarwindsAudit"+File.separator+"solarwindsSummary";
        File file = new File(filePath+File.separator+"Solarwinds_summary_"+SecurityUtil.getInstance().removeDirectoryTraversalChars(auditId)+".json");
        if(file.exists()) {
            JSONObject auditObj = CommonUtil.getInstance().readJSONFile(filePath + File.separator + "Solarwinds_summary_" + SecurityUtil.getInstance().removeDirectoryTraversalChars(auditId) + ".json");
            file.delete();
            return auditObj;
        }
        return null;
    }

    /**
     * Returns every audit row still marked running, across all helpdesks, with all columns.
     */
    public DataObject getAllRunningScans() throws Exception {

        SelectQuery auditQuery =  new SelectQueryImpl(Table.getTable("SolarwindsScanAudit"));
        auditQuery.addSelectColumn(Column.getColumn("SolarwindsScanAudit", "*"));
        auditQuery.setCriteria(new Criteria(Column.getColumn("SolarwindsScanAudit","ISRUNNING"),true,QueryConstants.EQUAL));
        return ResourcesUtil.getInstance().get(auditQuery);

    }

    /**
     * When a configuration already exists, each key of swConf is written over the stored object
     * and the merged result is saved, so keys not in swConf are kept and no key can be removed
     * this way; without one, swConf is saved as it is.
     */
    private void updateSolarwindsConfiguration(JSONObject swConf) throws Exception {
        logger.log(Level.INFO,"Update solarwinds configuration invoked");    	
        if(isSolarwindsInitialized()){

            JSONObject oldConfig = getSolarwindsConfiguration();				

            Iterator<String> keys = swConf.keys();
            while (keys.hasNext()){

                String key = keys.next();
                oldConfig.put(key,swConf.get(key));
            }

            swConf = oldConfig;
        }

        IntegrationUtil.getInstance().updateIntegrationServiceConfiguration(swConf, "solarwinds");
    }
    
    /**
     * True for any non-empty stored configuration, including one holding only the connection
     * settings written by init.
     */
    private boolean isSolarwindsInitialized() throws Exception {
        JSONObject config = getSolarwindsConfiguration();
        
        if(config != null && !config.isEmpty()){
       	

            return true;
        }
        
        return false;
    }
    
    private boolean isSwIntegrationConfigured() throws Exception {
        JSONObject serverDetails = filterSwConfigDetails(paramNames,getSolarwindsConfiguration());
        if(serverDetails != null && !serverDetails.isEmpty()) {

            return true;
        }

        return false;
    }

    /**
     * Reads the configuration object of the integration service named solarwinds; it is null when
     * the service details have no configuration object.
     */
    public JSONObject getSolarwindsConfiguration() throws Exception {

        return IntegrationUtil.getInstance().getServiceDetails(IntegrationUtil.getInstance().getServiceID("solarwinds")).optJSONObject("configuration");
    }

    /**
     * Whitelist of the keys the client may see; everything else in the merged configuration is
     * dropped by filterSwConfigDetails.
     */
    private JSONObject removeNonClientSwValues(JSONObject config)throws Exception{
        String[] keys={"SERVER_NAME","USER_NAME","next_schedule","start_date","repeat_freq","prev_schedule","next_schedule","scan_status","integration_exists","audit"};
        return filterSwConfigDetails(keys,config);
    }
    /**
     * Returns the DOMAINPASSWORD stored for the given PasswordInfo id, or null when no such row
     * exists.
     */
    public String getPassword(Long passwdId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("PasswordInfo"));
        sql.addSelectColumn(Column.getColumn("PasswordInfo","*"));
        sql.setCriteria(new Criteria(Column.getColumn("PasswordInfo","PASSWORDID"),passwdId,QueryConstants.EQUAL));
        DataObject PasswdDO = DataAccessUtil.getInstance().get(sql);

        if(PasswdDO.containsTable("PasswordInfo")){
            return (String) PasswdDO.getFirstValue("PasswordInfo","DOMAINPASSWORD");
        }
        return null;
    }
}

/*
 * Deploys, configures and talks to a bundled DC server that runs beside this server. A deployment
 * status code is kept in global config and cached in dc_status, and named flags and values are
 * kept as rows of the DCParameters table; setDCStatus and setDCParameter write this state, and
 * initializeDCService, isDCConfigured, getDCErrorsIfAny and the UI helpers read it back. The class
 * can start or stop the DC service through a batch script, pick a download URL from a remote JSON
 * feed, and push agent settings, technician accounts and license files to the DC server. Those
 * calls go over HTTP and read JSON or XML replies, and a user whose sync fails is queued in a
 * backlog. Most callers reach the methods through the lazily created singleton from getInstance,
 * which also seeds the status cache.
 */
package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.start.TrayIconInfoParser;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.mdh.MDHLicense;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;
import com.calvodex.servicedesk.asset.dc.DCAPIChannel;
import com.calvodex.servicedesk.asset.dc.DCAPIException;
import com.calvodex.servicedesk.asset.thread.DCBundlingThread;
import com.calvodex.servicedesk.helpdesk.util.DCServiceMonitor;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DCBundlingUtil {
	/**
	 * Status codes written as text by setDCStatus under DEPLOYMENTSTATUS/DESKTOPCENTRAL and parsed
	 * back by getDCStatus. isDCConfigured and isDCDeployed treat 4 (installed) and -2 (unsupported
	 * version) alike as a deployed server. initializeDCService rolls 1 and 3 back to 0 after a
	 * restart.
	 */
	public static final Integer DC_STATUS_YET_TO_DOWNLOAD = 0;
	public static final Integer DC_STATUS_DOWNLOADING = 1;
	public static final Integer DC_STATUS_DOWNLOADED = 2;
	public static final Integer DC_STATUS_INSTALLING = 3;
	public static final Integer DC_STATUS_INSTALLED = 4;
	public static final Integer DC_STATUS_SDP_UNSUPPORTED_VERSION = -2;
	public static final Integer DC_STATUS_ERROR = -1;
	
	/**
	 * Values stored under the DC_STATUS parameter: startDCService writes STARTING, stopDCService
	 * writes NOT RUNNING and markDCAsRunning writes RUNNING.
	 */
	public static final String DC_RUNNING = "RUNNING";
	public static final String DC_STARTING = "STARTING";
	public static final String DC_NOT_RUNNING = "NOT RUNNING";
	public static final String DC_BUNDLED="BUNDLED";
	public static final String DC_LICENSED="LICENSED";
	
	/**
	 * Keys of rows in the DCParameters table. The value under DC_MESSAGE is compared with
	 * "DEFAULT_AGENT", "DEPLOY_DC" and "NOT_REQUIRED" by the message helpers further down.
	 */
	public static final String DC_STATUS = "STATUS";
	public static final String DC_MESSAGE = "DC_MESSAGE";
	
	/**
	 * Disk-space keys that getDCErrorsIfAny reads back; a value of "false" under
	 * IS_DISK_SPACE_AVAILABLE makes it report the required and free figures.
	 */
	public static final String IS_DISK_SPACE_AVAILABLE = "IS_DISK_SPACE_AVAILABLE";
	public static final String DISK_SPACE_REQUIRED = "DISK_SPACE_REQUIRED";
	public static final String DISK_SPACE_FREE = "DISK_SPACE_FREE";
	
	/**
	 * Port keys for getDCErrorsIfAny. PORTS_REQUIRED holds a comma-separated list that is split at
	 * its last comma to build the error text.
	 */
	public static final String ARE_PORTS_AVAILABLE = "ARE_PORTS_AVAILABLE";
	public static final String PORTS_REQUIRED = "REQUIRED_PORTS";
	public static final String PORTS_AVAILABLE = "PORTS_AVAILABLE";
	public static final String PORTS_NOT_AVAILABLE = "PORTS_NOT_AVAILABLE";
	
	/**
	 * Flag keys holding "true"/"false" text. initializeDCService sets IS_TIMEOUT after an
	 * interrupted install and IS_PROCEED_MANUAL after an interrupted download, and resetDCParams
	 * sets both back to "false".
	 */
	public static final String INSTALLATION_TIMEOUT_VALUE = "INSTALLATION_TIMEOUT_VALUE";
	public static final String IS_TIMEOUT = "IS_TIMEOUT";
	public static final String INTEGRATION_FAILED = "INTEGRATION_FAILED";
	public static final String IS_PROCEED_MANUAL = "IS_PROCEED_MANUAL";
	
	/**
	 * Counts are stored as text and parsed with Long.parseLong by getDefaultAgentMsgJson;
	 * IS_OLD_CUSTOMER set to "true" makes handleDCSyncForStartUp push customer details to DC.
	 */
	public static final String OLD_WINDOWS_ASSET_COUNT = "OLD_WINDOWS_ASSET_COUNT";
	public static final String OLD_SSH_ASSET_COUNT = "OLD_SSH_ASSET_COUNT";
	public static final String IS_OLD_CUSTOMER = "IS_OLD_CUSTOMER";
	
	/**
	 * Sent as the User-Agent header on agent downloads. It is fixed once at class load by
	 * comparing the licensed product name with a literal string.
	 */
	public static final String DC_USER_AGENT = "AdventNet CalvoDex AssetExplorer".equals(MDHLicense.getInstance().getProductName())?"AssetExplorer":"ServiceDesk Plus";
	
	/**
	 * Role names. DC_ADMIN and DC_GUEST form DC_ROLES, the IN filter used by getDCRolesForUser;
	 * DC_ADMIN is also forced as the role for hidden users on old DC builds.
	 */
	public static final String DC_ADMIN = "DCAdmin";
	public static final String DC_GUEST = "DCGuest";
	public static final String DC_REMOTECONTROLLER = "DCRMC";
	
	/**
	 * Cached copy of the deployment status. setDCStatus changes it only after the global config
	 * write succeeds, and it stays null if getInstance could not parse the stored value.
	 */
	public static Integer dc_status;
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static DCBundlingUtil bundUtil = null;
	
	/**
	 * These paths are built from the server root directory when the class loads, so a later change
	 * of root directory is not picked up.
	 */
	public static final String DC_SETUP_FOLDER=SDDataManager.getInstance().getRootDir()+File.separator+"DC";
	public static final String DC_SETUP_FILENAME="dc_setup";
	public static final String DC_INSTALLED_LOCATION=SDDataManager.getInstance().getRootDir()+File.separator+"DesktopCentral_Server";
	/**
	 * Login name whose user gets the technician API key in getDCTechAPIKey; the same name is
	 * passed when the key is generated.
	 */
	public static final String DCTECHNICIAN = "administrator";
	/**
	 * Private parameter name; setDCError writes it and resetDCParams clears it to an empty string.
	 */
	private static final String DC_ERROR="DC_ERROR";
	public static final String CONF_LOC = SDDataManager.getInstance().getRootDir()+File.separator+"DesktopCentral_Server"+File.separator+"conf";
	private static final String[] DC_ROLES = { DC_ADMIN,DC_GUEST };
	
	public static final String APPLICATION_DESKTOPCENTRAL = "DesktopCentral";
	private static final String AGENT_VERSION = "";
	public static final String DC_CODE = "DCEE";
	
	/**
	 * Keys used both as Properties keys and as request attribute names when a license is applied.
	 */
	public static final String STATUS = "DesktopCentral_status";
	public static final String STATUS_MESSAGE = "DesktopCentral_statusMessage";
	
	/**
	 * Set by registerShutDown after the hook is added, so repeated calls add no further shutdown
	 * hook.
	 */
	public static boolean isSDPRegistered = false;
	
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(DCBundlingUtil.class.getName());
	
	/**
	 * Static map shared by all callers. updateDCServerInfo puts the server, port and key typed in
	 * the UI here before it tests the connection, and removeOverriddenDCConfigurationValues
	 * empties it.
	 */
	private static HashMap<String,String> dcUIConfigurationHolderForHTTPs = new HashMap<String,String>();
	
	/**
	 * Lazily creates the instance and tries to load dc_status from global config. A non-numeric or
	 * missing value is logged and dc_status keeps its previous value, but the instance is still
	 * returned.
	 */
	public static DCBundlingUtil getInstance(){
		if(bundUtil==null){
			bundUtil = new DCBundlingUtil();
			try{
				dc_status = Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("DEPLOYMENTSTATUS", "DESKTOPCENTRAL"));
			}catch(NumberFormatException nf){
				logger.log(Level.WARNING, "failed to initialize dc_status. Will be loaded during first operation.");
				nf.printStackTrace();
			}
			catch(Exception e){
				logger.log(Level.WARNING, "failed to initialize dc_status. Will be loaded during first operation.");
				e.printStackTrace();
			}
		}
		return bundUtil;
	}
	
	private DCBundlingUtil(){
	}
	
	/**
	 * Runs the recovery step for the stored status. Installed (4) starts the service. Installing
	 * (3) or downloading (1) means the server stopped mid-step, so the status goes back to 0 and a
	 * flag tells the UI which step was cut off. Any other value leaves everything as it is. A
	 * non-numeric status throws NumberFormatException from getDCStatus.
	 */
	public void initializeDCService() throws NumberFormatException, Exception{
		
		dc_status = getDCStatus();
		if(dc_status.equals(DC_STATUS_INSTALLED)){
				startDCService();
		}
		//installation already started
		//did the installation terminated in middle of previous server shutdown / start
		else if(dc_status.equals(DC_STATUS_INSTALLING)){
			logger.log(Level.INFO, "Installation failed in last server shutdown");
			// IS_TIMEOUT marks the cut-off install; getDCErrorsIfAny reports it as timeout_error.
			getInstance().setDCStatus(DC_STATUS_YET_TO_DOWNLOAD);
			getInstance().setDCParameter(IS_TIMEOUT, "true");
		}
		else if(dc_status.equals(DC_STATUS_DOWNLOADING)){
			logger.log(Level.INFO, "Download failed in last server shutdown");
			getInstance().setDCStatus(DC_STATUS_YET_TO_DOWNLOAD);
			getInstance().setDCParameter(IS_PROCEED_MANUAL, "true");
		}
	}
	
	/**
	 * Checks first whether DC already answers, through isDCConfigured with an API key check. If it
	 * does, only the monitor is cycled. Otherwise, when the status is installed and the install
	 * folder exists, it sets DC_STATUS to STARTING and launches the service script with -t. An
	 * exception from the check is logged and treated as not running.
	 */
	private void startDCService() throws IOException, DataAccessException, Exception {
		
		logger.log(Level.INFO, "starting DC service...");
		boolean isDCRunning = false;
		try {
			if(isDCConfigured()) {
				logger.log(Level.INFO, "DC Service already running!");
				isDCRunning = true;
				// The down-then-up pair resets the monitor's state, the same way markDCAsRunning
				// and addOrUpdateDCServerSettings do.
				DCServiceMonitor.getInstance().notifyDCServiceIsDown();
				DCServiceMonitor.getInstance().notifyDCServiceIsUp();
			}
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception in startDCService: "+ e.getMessage());
		}
		if(!isDCRunning){
			if(getDCStatus().equals(DC_STATUS_INSTALLED)&&new File(DC_INSTALLED_LOCATION).exists()){
				logger.log(Level.INFO, "Starting DC service preparation");
				DCBundlingUtil.getInstance().setDCParameter(DC_STATUS, DC_STARTING);
				// The script path is wrapped in quotes because the install location sits under the
				// root directory, which may contain spaces.
				String cmd = "\""+DC_INSTALLED_LOCATION+File.separator+"bin"+File.separator+"DCService.bat\" -t";
				SecurityUtil.logRemoteCommand("Scan : Start DC Service", cmd);
				// exec returns without waiting, so DC_STATUS stays STARTING until another call
				// such as markDCAsRunning writes RUNNING.
				Runtime.getRuntime().exec(cmd);			
			}
		}
	}
	
	/**
	 * Writes the new code to global config first and updates the cache only if that works. A
	 * failed write is logged and not thrown, so callers cannot tell that the status did not
	 * change.
	 */
	public void setDCStatus(Integer status){
		try {
			GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("DEPLOYMENTSTATUS", "DESKTOPCENTRAL", status.toString());
			dc_status = status;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "failed to update DC status in global config", e);
		}
	}
	
	/**
	 * Reads global config on every call rather than the dc_status cache. Throws
	 * NumberFormatException when the stored text is not an integer.
	 */
	public Integer getDCStatus() throws NumberFormatException, Exception{
		return Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("DEPLOYMENTSTATUS", "DESKTOPCENTRAL"));
	}
	
	/**
	 * Hands the URL to a DCBundlingThread started in mode "0" and returns at once; the download's
	 * progress and result are handled by that thread.
	 */
	public void initiateDCDeployment(String url) throws NumberFormatException, Exception{
		DCBundlingThread downloadThread = new DCBundlingThread("0");
		downloadThread.setDownloadUrl(url);
		downloadThread.start();
	}
	
	/**
	 * Builds a silent-install command such as "<root>\DC\dc_setup.exe" /a /s
	 * -f1"<cwd>\InstallDC.iss". The response-file path follows -f1 with no space, and
	 * InstallDC.iss is resolved against the process working directory, not the root directory.
	 */
	public String getInstallCommand(){
		File dcSetup = new File(SDDataManager.getInstance().getRootDir()+File.separator+"DC"+File.separator+"dc_setup"+".exe");
		String command = dcSetup.getAbsolutePath();
		command = "\""+command+"\""+" /a /s -f1";
		File issFile = new File("InstallDC.iss");
		command = command+"\""+issFile.getAbsolutePath()+"\"";
		logger.log(Level.INFO, "command to install DC :: "+command);
		return command;
	}
	/**
	 * Adds one DCBundlingThread in mode "2" as a JVM shutdown hook; the isSDPRegistered flag stops
	 * later calls from adding more.
	 */
	public static void registerShutDown() throws Exception{
		if(!isSDPRegistered)
		{
			Runtime.getRuntime().addShutdownHook(new DCBundlingThread("2"));
			isSDPRegistered = true;
		}
	}
	
	/**
	 * Rewrites InstallDC.iss in place so that its install directory points at
	 * DesktopCentral_Server under the server home. readFile returns text only for that allowed
	 * name under the root bin folder. A write failure is logged, and the finally block closes the
	 * stream either way.
	 */
	public void updateISSFile()throws Exception
	{
		File issFile = new File("InstallDC.iss");
		if(issFile.exists())
		{
			String content = this.readFile(issFile.getPath(), true);
			File rootDir = new File(ServiceDeskUtil.getInstance().getServerHomeDir());
			String installDir = rootDir.getCanonicalPath()+File.separator;
			installDir = installDir+"DesktopCentral_Server";
			// String.replace swaps every occurrence of the fixed default path in the template, not
			// only the first.
			content = content.replace("C:\\CalvoDex", installDir);
			FileOutputStream issOutput = null;
			try{
				issOutput = new FileOutputStream(issFile);
				// getBytes uses the platform default charset, so the file is written in the JVM's
				// default encoding.
				issOutput.write(content.getBytes());
				issOutput.close();
			}catch(Exception e){
				logger.log(Level.SEVERE, "failed to write the destination in installDC file");
			}finally{
				if(issOutput!=null){
					issOutput.close();
				}
			}
			logger.log(Level.INFO, "server home is "+installDir+issFile.getAbsolutePath());
		}
		else
		{
			logger.log(Level.SEVERE, "ISS file for installing DC is missing. Please contact support");
		}
	}
	
	/**
	 * Fallback login for the integration. It picks the first user holding the SDAdmin role, with
	 * an empty exclude list, writes the choice to the asset error log and returns that user's
	 * login ID. It returns null when no user has the role.
	 */
	public Long getLoginIDforAltAdmin()throws Exception
	{
		Long loginId=null;
		ArrayList<String> roleNameAL = new ArrayList<>();
		roleNameAL.add("SDAdmin");
		ArrayList<Long> excludeList = new ArrayList<>();
		ArrayList<Long> userIDofSDAdmin = RoleUtils.getInstance().getAllUserForRole(roleNameAL, excludeList);
		
		if(userIDofSDAdmin!=null && userIDofSDAdmin.size() > 0)
		{
			Long userID = userIDofSDAdmin.get(0);
			String userName = ServiceDeskUtil.getInstance().getUserName(userID);
			String message = "User : "+userName+", user ID : "+userID+"is being used for DC integration.";
			AssetUtil.getInstance().addErrorLog(message, "Desktopcentral", "");
			logger.log(Level.INFO, message);
			loginId = getLoginIDForUserID(userID);
		}
		return loginId;
	}
	//To get tech key for DC tech, create one if not existing
	public String getDCTechAPIKey()throws Exception
	{
		// A new key is generated in both branches. A missing key record is created, and an
		// existing one gets the encrypted new key with VALIDITY -1. The plain key is returned, and
		// any key issued before is replaced. If the fixed technician has no login, the first
		// SDAdmin user's login is used instead.
		String apiKey = null;
		Long loginId = getLoginIDForUserID(ServiceDeskUtil.getInstance().getUserID(DCTECHNICIAN));
		if(loginId == null)
			{
				loginId = getLoginIDforAltAdmin();
			}
		DataObject techKeyDO = TechnicianKeyUtil.getInstance().getTechnicianKeyInfo(loginId);
		if(techKeyDO==null || techKeyDO.isEmpty())
		{
			apiKey = TechnicianKeyUtil.getInstance().generateTechAPIKey(DCTECHNICIAN, "-");
			TechnicianKeyUtil.getInstance().addTechnicianKeyInfo(apiKey,null, loginId);
		}
		else
		{
			apiKey = TechnicianKeyUtil.getInstance().generateTechAPIKey(DCTECHNICIAN, "-");
			Hashtable<String, Object> updateValueHash = new Hashtable<>();
			// Only the encrypted form is stored; the caller gets the plain key to pass on to DC.
			updateValueHash.put("TECHNICIANKEY", TechnicianKeyUtil.getInstance().getEncryptedTechKey(apiKey));
			updateValueHash.put("VALIDITY", new Long("-1"));
			TechnicianKeyUtil.getInstance().updateTechnicianKeyInfo(updateValueHash, techKeyDO);
		}
		return apiKey;
	}
	
	
	/**
	 * Inserts or updates the row whose PARAMNAME matches. If the lookup failed (null) or found
	 * nothing, a new row is added; otherwise only the first matching row's PARAMVALUE changes. So
	 * when names are duplicated, later rows keep their old values.
	 */
	public void setDCParameter (String parameter,String paramValue)throws Exception
	{
		Criteria c = new Criteria(Column.getColumn("DCParameters","PARAMNAME"),parameter,QueryConstants.EQUAL);
		DataObject dcParamDO = DCBundlingUtil.getInstance().getDCParameterDO(c);
		Row paramRow = null;
		if(dcParamDO == null || dcParamDO.isEmpty()){
			// getDCParameterDO returns null when the read throws, so a fresh DataObject is built
			// to hold the insert.
			if(dcParamDO == null){
				dcParamDO = DataAccess.constructDataObject();
			}
			paramRow = new Row("DCParameters");
			paramRow.set("PARAMNAME", parameter);
			paramRow.set("PARAMVALUE", paramValue);
			dcParamDO.addRow(paramRow);
		}else{
			paramRow = dcParamDO.getFirstRow("DCParameters");
			paramRow.set("PARAMVALUE", paramValue);
			dcParamDO.updateRow(paramRow);
		}
		DataAccessUtil.getInstance().update(dcParamDO);
	}
	
	/**
	 * Swallows any read error, logs it and returns null, so callers must handle a null result as
	 * well as an empty one.
	 */
	private DataObject getDCParameterDO(Criteria c) throws Exception
	{
	    try
	    {
	    	return DataAccessUtil.getInstance().get("DCParameters", c);
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	logger.log(Level.SEVERE, "Error occured in getting DO for DCParameter");
	    }
		return null;
	}
	
	/**
	 * Returns the first matching row's PARAMVALUE, or null when the table is absent from the
	 * result because no row matched.
	 */
	public String getDCParameter(String parameter)throws Exception
	{
		DataObject dcParamDO = DCBundlingUtil.getInstance().getDCParameterDO(new Criteria(Column.getColumn("DCParameters","PARAMNAME"),parameter,QueryConstants.EQUAL));
		Row paramRow = null;
		if(dcParamDO.containsTable("DCParameters"))
		{
			paramRow = dcParamDO.getFirstRow("DCParameters");
			return (String)(paramRow.get("PARAMVALUE"));
		}
		return null;
	}
	
	/**
	 * Launches the stop script with -p and does not wait for it. The two try blocks are
	 * independent, so DC_STATUS becomes NOT RUNNING even when the script could not be launched.
	 */
	public void stopDCService()
	{
		logger.log(Level.INFO, "Going to stop DC service...");
		String cmd = "\""+DC_INSTALLED_LOCATION+File.separator+"bin"+File.separator+"DCService.bat\" -p";
		try {
			SecurityUtil.logRemoteCommand("Scan : Stop DC Service", cmd);
			Runtime.getRuntime().exec(cmd);
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Issue in stopping DC service");
			e.printStackTrace();
		}
		try {
			setDCParameter(DC_STATUS, DC_NOT_RUNNING);
		} catch (Exception e) {
			logger.log(Level.INFO, "Unable to update status");
			e.printStackTrace();
		}
	}
	/**
	 * Collects what updateSDPUserToDC sends for one user: login name and domain from AaaLogin, the
	 * password hash, salt and algorithm from the account and password tables, and email and mobile
	 * from contact info. The resulting keys are userID, userName, userDomain, bpassword, bsalt,
	 * algorithm, createdtime, email and phNumber.
	 */
	public Properties getTechnicianDetailsAsProperties(Long userId) throws Exception
	{
		Properties props = new Properties();
		//Query for getting details for the SDP server technician
		DataObject infoDO = DataAccessUtil.getInstance().get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
		Row infoRow = infoDO.getFirstRow("AaaLogin");
		props.put("userID", userId);
		Long loginId = (Long)infoRow.get("LOGIN_ID");
		props.put("userName", (String)infoRow.get("NAME"));
		props.put("userDomain", (String)infoRow.get("DOMAINNAME"));
		
		SelectQuery accQuery = new SelectQueryImpl(Table.getTable("AaaAccount"));
		// Left joins keep the account row even when it has no password mapping, so aaaPassRow
		// below can be null.
		accQuery.addJoin(new Join("AaaAccount", "AaaAccPassword", new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"}, Join.LEFT_JOIN));
		accQuery.addJoin(new Join("AaaAccPassword", "AaaPassword", new String[] {"PASSWORD_ID"}, new String[] {"PASSWORD_ID"}, Join.LEFT_JOIN));
		accQuery.setCriteria(new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"), loginId, QueryConstants.EQUAL));
		accQuery.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
		accQuery.addSelectColumn(Column.getColumn("AaaAccPassword", "ACCOUNT_ID"));
		accQuery.addSelectColumn(Column.getColumn("AaaAccPassword", "PASSWORD_ID"));
		accQuery.addSelectColumn(Column.getColumn("AaaPassword", "PASSWORD_ID"));
		accQuery.addSelectColumn(Column.getColumn("AaaPassword", "PASSWORD"));
		accQuery.addSelectColumn(Column.getColumn("AaaPassword", "ALGORITHM"));
		accQuery.addSelectColumn(Column.getColumn("AaaPassword", "CREATEDTIME"));
		accQuery.addSelectColumn(Column.getColumn("AaaPassword", "SALT"));
		
		infoDO = DataAccessUtil.getInstance().get(accQuery);
		
		String.valueOf(System.currentTimeMillis());
		Row aaaPassRow = infoDO.getFirstRow("AaaPassword");
		// Hash fields are copied only for bcrypt or MD5 hashes that have a non-null password; any
		// other algorithm leaves bpassword, bsalt and algorithm out of the properties.
		if(aaaPassRow != null && aaaPassRow.get("PASSWORD") != null 
				&& ("bcrypt".equals(aaaPassRow.get("ALGORITHM")) || "MD5".equals(aaaPassRow.get("ALGORITHM"))))
		{
			props.put("bpassword", aaaPassRow.get("PASSWORD"));
			props.put("bsalt", aaaPassRow.get("SALT"));
			// The algorithm is sent as a code: "MD5" gives "1" and "bcrypt" gives "2".
			if("MD5".equals(aaaPassRow.get("ALGORITHM")))
				props.put("algorithm", "1");
			else
				props.put("algorithm", "2");
		}
		// createdtime is set whenever a password row exists, even if the hash fields above were
		// skipped.
		if(aaaPassRow != null)
			props.put("createdtime", aaaPassRow.get("CREATEDTIME"));
		
		SelectQuery contactQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
		contactQuery.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.LEFT_JOIN));
		contactQuery.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userId, QueryConstants.EQUAL));
		contactQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
		contactQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
		contactQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		contactQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		contactQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
		
		infoDO = DataAccessUtil.getInstance().get(contactQuery);
		Row contactRow = infoDO.getFirstRow("AaaContactInfo");
		
		// Missing email or mobile values become empty strings.
		props.put("email", contactRow.get("EMAILID")!=null?(String)contactRow.get("EMAILID"):"");
		props.put("phNumber", contactRow.get("MOBILE")!=null?(String)contactRow.get("MOBILE"):"");
		return props;
	}
	/**
	 * Maps implied roles to one DC role by precedence: SDAdmin gives DCAdmin, then AERemoteControl
	 * gives DCRMC, then ViewInventoryWS gives DCGuest. For example, a list holding AERemoteControl
	 * and ViewInventoryWS yields "DCRMC". A null, empty or unmatched list yields "".
	 */
	public String getDCroleforSDPRole(ArrayList list)
	{
		String sdprole = "";
		if(list!=null && list.size()>0)
		{
			if(list.contains("SDAdmin"))
			{
				sdprole = "DCAdmin";
			}
			else if (list.contains("AERemoteControl")){
				sdprole = "DCRMC";
			}
			else if(list.contains("ViewInventoryWS")){
				sdprole = "DCGuest";
			}
		}
		return sdprole;
	}
	/**
	 * Looks up AaaLogin by USER_ID and returns the first row's LOGIN_ID, or null when there is no
	 * login for that user.
	 */
	private Long getLoginIDForUserID(Long userID) throws Exception {
		logger.log(Level.INFO,"getLoginIDForUserID : "+userID);
		Long toReturn = null;
		SelectQuery sql = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
		sql.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sql.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userID, QueryConstants.EQUAL));
		DataObject dObj = DataAccessUtil.getInstance().get(sql);
		if( ( dObj != null ) && ( dObj.containsTable("AaaLogin") )) {
			Row row = dObj.getFirstRow("AaaLogin");
			toReturn = (Long) row.get("LOGIN_ID");
		}
		logger.log(Level.INFO,"key : "+toReturn);
		return toReturn;
	}
	//Methods to talk to DC and get details of agent configurations
	public JSONObject getAllAgentSettings(String apiKey)throws Exception
	{
		// Fetches each settings group from DC and merges selected fields into the general settings
		// object. Integer flags become booleans, and a DCAPIException with code -1 is thrown as
		// soon as a required key is missing. The result is also the base that
		// updateAllAgentSettings edits and sends back. When apiKey is null, the key is fetched
		// from DC first.
		DCAPIChannel apiChannel = new DCAPIChannel();
		if(apiKey==null)
		{
			apiKey = apiChannel.getAPIKeyOfDCForUser();
		}
		JSONObject generalSettings = apiChannel.getGeneralAgentSettings(apiKey);
		apiChannel.getMACAgentSettings(apiKey);
		JSONObject linuxSettings = apiChannel.getLinuxAgentSettings(apiKey);
		JSONObject natSettings = apiChannel.getNATSettings(apiKey);
		JSONObject promptSettings = apiChannel.getPromptSettings(apiKey);
		JSONObject remoteControlSettings = apiChannel.getRemoteControlSettings(apiKey);
		JSONObject securityJSON = apiChannel.getSecuritySettings(apiKey);
		logger.log(Level.INFO,"promptSettings ::"+promptSettings);
		Integer isPromptEnabledInt=null;
		boolean isPromptEnabled=false;
		if(promptSettings==null || !promptSettings.has("isPromptEnabled") || promptSettings.isNull("isPromptEnabled"))
			throw new DCAPIException("promptSettings returned as null",Long.valueOf(-1L));
		isPromptEnabledInt = (Integer)promptSettings.get("isPromptEnabled");
		// Only the integer 1 counts as enabled; 0 or any other number gives false.
		isPromptEnabled = (isPromptEnabledInt!=null && isPromptEnabledInt==1)?true:false;
		generalSettings.put("remotecontrolprompt", isPromptEnabled);
		// isAlwaysPrompt is read and copied only when prompting is on, so it is absent from the
		// result otherwise.
		if(isPromptEnabled)
		{
			if(!promptSettings.has("isAlwaysPrompt"))
				throw new DCAPIException("show confirmation in locked and logged off option not found",Long.valueOf(-1L));
			Integer isAlwaysPromptInt = (Integer)promptSettings.get("isAlwaysPrompt");
			boolean isAlwaysPrompt = (isAlwaysPromptInt!=null && isAlwaysPromptInt==1)?true:false;
			generalSettings.put("isAlwaysPrompt", isAlwaysPrompt);
		}
		Integer showAgentWindowInt = null;
		Boolean showAgentWindow = false;
		if(remoteControlSettings==null || !remoteControlSettings.has("showAgentWindow") || !remoteControlSettings.has("isIdleSessionTimeout"))
			throw new DCAPIException("RemoteControl setings returned as null",Long.valueOf(-1L));
		showAgentWindowInt = (Integer)remoteControlSettings.get("showAgentWindow");
		// The agent window flag uses 100, not 1, as its on value. For example, 100 gives
		// notifyUser true and 1 gives false. updateAllAgentSettings writes 100 or 0 back.
		showAgentWindow = (showAgentWindowInt!=null && showAgentWindowInt==100)?true:false;
		generalSettings.put("notifyUser", showAgentWindow);
		Integer endUserDisconnectInt = null;
		Boolean endUserDisconnect = false;
		if(remoteControlSettings==null || !remoteControlSettings.has("endUserDisconnect"))
			throw new DCAPIException("Allow end user to disconnect details not found",Long.valueOf(-1L));
		endUserDisconnectInt = (Integer)remoteControlSettings.get("endUserDisconnect");
		endUserDisconnect = (endUserDisconnectInt!=null && endUserDisconnectInt==1)?true:false;
		generalSettings.put("endUserDisconnect", endUserDisconnect);
		Integer isIdleSessionTimeoutInt = null;
		Boolean isIdleSessionTimeout = false;
		isIdleSessionTimeoutInt = (Integer)remoteControlSettings.get("isIdleSessionTimeout");
		isIdleSessionTimeout = (isIdleSessionTimeoutInt!=null && isIdleSessionTimeoutInt==1)?true:false;
		generalSettings.put("isIdleSessionTimeout", isIdleSessionTimeout);
		// idleTimeout and timeoutAction are required and copied unchanged even when the idle
		// timeout is switched off.
		if(remoteControlSettings==null || !remoteControlSettings.has("idleTimeout") || !remoteControlSettings.has("timeoutAction"))
			throw new DCAPIException("RemoteControl setings returned improper",Long.valueOf(-1L));
		generalSettings.put("idleTimeout", remoteControlSettings.get("idleTimeout"));
		generalSettings.put("timeoutAction", remoteControlSettings.get("timeoutAction"));
		// getBoolean and getString throw JSONException if the Linux flag or natAddress is missing,
		// which is not wrapped in DCAPIException.
		boolean isLinuxEnabled = linuxSettings.getBoolean("isLinuxSettingsConfigured");
		generalSettings.put("isLinuxSettingsConfigured", isLinuxEnabled);
		generalSettings.put("call_status", "success");
		generalSettings.put("natAddress", natSettings.getString("natAddress"));
			
		if(isLinuxEnabled)
			generalSettings.put("linuxAgentSettings", linuxSettings.getJSONObject("linuxAgentSettings"));
		JSONObject securitySettings = null;
		if(securityJSON == null) {
			logger.log(Level.SEVERE, "securityJSON :: "+securityJSON);
			throw new DCAPIException("Error occurred in getting Security settings settings",Long.valueOf(-1L));
		}
		else 
			if(securityJSON.has("advancedSecuritySettingsDetails")) {
				securitySettings = securityJSON.getJSONObject("advancedSecuritySettingsDetails");
			}
				
			else 
				if(securityJSON.has("securitySettingsDetails")){
					securitySettings = securityJSON.getJSONObject("securitySettingsDetails");
				} 
		if(securitySettings == null|| !securitySettings.has("isClientCertAuthEnabled")||!securitySettings.has("isStrictHttpsCommEnabled")) {
			logger.log(Level.SEVERE, "securityJSON :: "+securityJSON);
			throw new DCAPIException("Error occurred in getting Security settings settings",Long.valueOf(-1L));
		}
		generalSettings.put("isClientCertAuthEnabled", securitySettings.get("isClientCertAuthEnabled"));
		generalSettings.put("isStrictHttpsCommEnabled", securitySettings.get("isStrictHttpsCommEnabled"));
		return generalSettings;
	}
	/**
	 * Reads the current settings, overlays the caller's keys, and then sends general, NAT, prompt,
	 * remote-control and security updates in that order. After that it downloads agents again so
	 * the local zips match. It returns true only after every step. A DCAPIException is rethrown
	 * and any other exception returns false. Updates sent before a failure stay applied on the DC
	 * side.
	 */
	public Boolean updateAllAgentSettings(JSONObject updJSON) throws DCAPIException
	{
		Boolean status = false;
		DCAPIChannel apiChannel = new DCAPIChannel();
		try
		{
			String apiKey = apiChannel.getAPIKeyOfDCForUser();
			Set<String> updKeySet = updJSON.keySet();
			JSONObject settingsJSON = getAllAgentSettings(apiKey);
			JSONObject natJSON = apiChannel.getNATSettings(apiKey);
			JSONObject promptSettings = apiChannel.getPromptSettings(apiKey);
			// Read-only or derived keys added by getAllAgentSettings are dropped so they are not
			// posted as general settings.
			settingsJSON.remove("isLinuxSettingsConfigured");
			settingsJSON.remove("isMacSettingsConfigured");
			settingsJSON.remove("macAgentSettings");
			settingsJSON.remove("linuxAgentSettings");
			settingsJSON.remove("call_status");
			Iterator<String> updIter = updKeySet.iterator();
			while(updIter.hasNext())
			{
				String key = updIter.next();
				// These keys go to the NAT, prompt, remote-control or security endpoints below (or
				// are domain names), so they are not copied into the general payload.
				if("macDomainName".equals(key)||"linuxDomainName".equals(key)||"remotecontrolprompt".equals(key)||"isAlwaysPrompt".equals(key)||"notifyUser".equals(key)||
						"endUserDisconnect".equals(key)||"isIdleSessionTimeout".equals(key)|| "idleTimeout".equals(key) || "timeoutAction".equals(key) || 
						"isStrictHttpsCommEnabled".equals(key) ||"isClientCertAuthEnabled".equals(key))
					continue;
				Object value = updJSON.get(key);
				settingsJSON.put(key,value);
			}
			// updJSON must contain natAddress; getString throws otherwise.
			natJSON.put("natAddress",updJSON.getString("natAddress"));
			// Keys that getAllAgentSettings merged in from other endpoints are removed again
			// before the general update.
			settingsJSON.remove("natAddress");
			settingsJSON.remove("remotecontrolprompt");
			settingsJSON.remove("isAlwaysPrompt");
			settingsJSON.remove("notifyUser");
			settingsJSON.remove("endUserDisconnect");
			settingsJSON.remove("isIdleSessionTimeout");
			settingsJSON.remove("idleTimeout");
			settingsJSON.remove("timeoutAction");
			settingsJSON.remove("isClientCertAuthEnabled");
			settingsJSON.remove("isStrictHttpsCommEnabled");
			// The NAT payload is cut down to the address and isUpdateSafe; port and server fields
			// from the read are removed before the update.
			natJSON.remove("chatPort");
			natJSON.remove("serverAddress");
			natJSON.remove("rdsPort");
			natJSON.remove("nsPort");
			natJSON.remove("httpsPort");
			natJSON.remove("fileTransferPort");
			natJSON.put("isUpdateSafe", true);
			JSONObject callStatus = apiChannel.updateGeneralAgentSettings(settingsJSON, apiKey);
			if(!callStatus.getBoolean("status"))
				throw new DCAPIException("Failed to update agent settings",Long.valueOf(-1L));
			
			JSONObject natCallStatus = apiChannel.updateNATSettings(natJSON, apiKey);
			String resStatus = natCallStatus.optString("status");
			logger.log(Level.INFO, "NatSettings update response :  "+resStatus);
			// Any non-empty status string counts as success here; optString returns "" when the
			// key is missing, which fails the check.
			if(resStatus==null || resStatus.isEmpty())
				throw new DCAPIException("Failed to update NAT settings",Long.valueOf(-1L));
			
			
			// The booleans are turned back into 1/0. isAlwaysPrompt is overwritten only when
			// prompting is on; otherwise the value read from DC is sent back unchanged.
			int isPromptEnabledInt = (updJSON.getBoolean("remotecontrolprompt")==true)? 1 : 0;
			promptSettings.put("isPromptEnabled", isPromptEnabledInt);
			if(isPromptEnabledInt==1)
			{
				int isAlwaysPrompt = (updJSON.getBoolean("isAlwaysPrompt")==true)? 1:0;
				promptSettings.put("isAlwaysPrompt", isAlwaysPrompt);
			}
			// Platform-list fields from the read are removed before the prompt settings are
			// posted.
			promptSettings.remove("osPlatformListSize");
			promptSettings.remove("isMacEnabled");
			promptSettings.remove("osIdList");
			promptSettings.remove("isLinuxEnabled");
			promptSettings.remove("osPlatformList");
			callStatus = apiChannel.updatePromptSettings(promptSettings, apiKey);
			// Success is known only by this exact response message, compared case-insensitively;
			// an errorMsg, if present, is logged before the exception.
			if(callStatus==null || !callStatus.has("responseMessage") || !"Saved changes successfully!".equalsIgnoreCase(callStatus.getString("responseMessage")))
			{
				if(callStatus!=null && callStatus.has("errorMsg"))
				{
					logger.log(Level.SEVERE, "Could not update Prompt settings to DC, Exception :: "+callStatus.getString("errorMsg"));
				}
				throw new DCAPIException("Failed to update prompt Settings",Long.valueOf(-1L));
			}
			JSONObject remoteSettingsJSON = apiChannel.getRemoteControlSettings(apiKey);
			// endUserDisconnect is changed only when the agent window is shown (100), and the idle
			// fields only when the idle timeout is on; otherwise DC's current values are sent
			// back.
			int notifyUser = (updJSON.getBoolean("notifyUser")==true)?100:0;
			remoteSettingsJSON.put("showAgentWindow", notifyUser);
			if(notifyUser==100)
			{
				remoteSettingsJSON.put("endUserDisconnect", (updJSON.getBoolean("endUserDisconnect")==true)?1:0);
			}
			int isIdleSessionTimeout = (updJSON.getBoolean("isIdleSessionTimeout")==true)?1:0;
			remoteSettingsJSON.put("isIdleSessionTimeout", isIdleSessionTimeout);
			if(isIdleSessionTimeout==1)
			{
				remoteSettingsJSON.put("idleTimeout", updJSON.get("idleTimeout"));
				remoteSettingsJSON.put("timeoutAction", updJSON.get("timeoutAction"));
			}
			JSONObject remoteSettingsCallStatus = apiChannel.updateRemoteControlSettings(remoteSettingsJSON,apiKey);
			if(remoteSettingsCallStatus==null)
				throw new DCAPIException("Failed to update RemoteControl Settings",Long.valueOf(-1L));
			logger.log(Level.INFO, "remoteSettingsCallStatus :: "+remoteSettingsCallStatus);
			// An errorMsg from the remote-control update is only logged, while the same field from
			// the security update below aborts the call.
			if(remoteSettingsCallStatus.has("errorMsg"))
				logger.log(Level.SEVERE, "Could not update RemoteControl settings to DC, Exception :: "+remoteSettingsCallStatus.getString("errorMsg"));
			JSONObject securitySettings = new JSONObject();
			securitySettings.put("isClientCertAuthEnabled", updJSON.getBoolean("isClientCertAuthEnabled"));
			securitySettings.put("isStrictHttpsCommEnabled", updJSON.getBoolean("isStrictHttpsCommEnabled"));
			JSONObject securitySettingsCallStatus = apiChannel.updateSecuritySettings(securitySettings, apiKey);
			if(securitySettingsCallStatus!=null && securitySettingsCallStatus.has("errorMsg"))
			{
				logger.log(Level.SEVERE, "Could not update Security settings to DC, Exception :: "+securitySettingsCallStatus.getString("errorMsg"));
				throw new DCAPIException("Failed to update Security Settings",Long.valueOf(-1L));
			}
			if(securitySettingsCallStatus==null)
			{
				throw new DCAPIException("Failed to update security Settings",Long.valueOf(-1L));
			}
			// downloadAgentsFromDC catches its own errors, so a failed agent download does not
			// change the returned status.
			downloadAgentsFromDC(apiKey);
			status = true;
		}
		catch(DCAPIException dce)
		{
			logger.log(Level.INFO, "Exception while updating agent settings : "+dce.getMessage());
			dce.printStackTrace();
			throw dce;
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Failed to update agent settings");
			e.printStackTrace();
			status=false;
		}
		return status;
	}
    
    
    /**
     * Picks the installer URL for this build from the remote feed. The first entry whose supported
     * range contains the build number wins and ends the loop; "-" as the upper bound means no
     * upper limit. If no entry matches, the entry with the highest upper bound below the build is
     * used. The 64-bit URL is chosen when os.arch contains "64". The result gets a unique suffix,
     * or is null when no entry qualifies.
     */
    public String getDCDownloadURL() throws DCAPIException, UnknownHostException, Exception{
    	int sdpVersion = Integer.parseInt(SDDataManager.getInstance().getBuildNumber());
    	HttpClient client = new HttpClient();
    	String dcUrl = null;
    	GetMethod method = new GetMethod("https://patchdb.vendor.example/crs/dcpluginUpdateDetails.json"); //No I18N
    	client.executeMethod(method);
    	String responseJSON = method.getResponseBodyAsString();
    	JSONObject resp = new JSONObject(responseJSON);
    	JSONArray sdpBundledVersions = resp.getJSONArray("SDPBundledVersion");
    	String majorFieldName = "SDP_Supported_Majorversion"; //No I18N
    	String minorFieldName = "SDP_Supported_Minorversion"; //No I18N
    	// Asset builds read the AE_ range fields instead of the SDP_ ones.
    	if(ServiceDeskUtil.getInstance().isAssetBuild())
    	{
    		majorFieldName = "AE_Supported_Majorversion"; //No I18N
        	minorFieldName = "AE_Supported_Minorversion"; //No I18N
    	}
    	int index = 0;
    	int max = 0;
    	while(index<sdpBundledVersions.length()){
    		JSONObject sdpBundledVersion = (JSONObject)sdpBundledVersions.get(index);
    		String minReqVersion = sdpBundledVersion.getString(minorFieldName);
    		String maxReqVersion = sdpBundledVersion.getString(majorFieldName);
    		// Example with build 14300: min 14000 and max "-" is in range; min 13000 and max 14200
    		// is not, but becomes the fallback below. Because of && short-circuiting, the upper
    		// bound is parsed only when it is not "-".
    		boolean isInTheRange = (Integer.parseInt(minReqVersion) <= sdpVersion && "-".equals(maxReqVersion))||(Integer.parseInt(minReqVersion) <= sdpVersion && Integer.parseInt(maxReqVersion) >= sdpVersion);
    		if(isInTheRange)
    		{
    			String osArch = System.getProperty("os.arch"); //No I18N
    			if(osArch.contains("64"))
    			{
    				dcUrl = sdpBundledVersion.getString("DCPLUGIN_64bit_URL"); //No I18N
    			}
    			else
    			{
    				dcUrl = sdpBundledVersion.getString("DCPLUGIN_32bit_URL"); //No I18N
    			}
    			break;
    		}
    		else if(!"-".equals(maxReqVersion)&&max<Integer.parseInt(maxReqVersion)&&Integer.parseInt(maxReqVersion)<sdpVersion){
    			max = Integer.parseInt(maxReqVersion);
    			String osArch = System.getProperty("os.arch"); //No I18N
    			if(osArch.contains("64"))
    			{
    				dcUrl = sdpBundledVersion.getString("DCPLUGIN_64bit_URL"); //No I18N
    			}
    			else
    			{
    				dcUrl = sdpBundledVersion.getString("DCPLUGIN_32bit_URL"); //No I18N
    			}
    		}
    		index++;
    	}
		// The unique suffix is added only when a URL was found, so null passes through unchanged.
		if(dcUrl!=null){
			dcUrl = appendUniqId(dcUrl);
		}
		return dcUrl;
	}
    
   // To Fetch License Agreement Link from patchdb 
	public String getDCAgreementLink() throws DCAPIException, UnknownHostException, Exception {
		// Uses the same range selection as getDCDownloadURL but returns License_Agreement_Url,
		// with no architecture choice and no suffix. Every exception is caught and logged, so the
		// result is null or whatever candidate was set before the failure.
		String dcUrl = null;
		try {
			int sdpVersion = Integer.parseInt(SDDataManager.getInstance().getBuildNumber());
			HttpClient client = new HttpClient();
			GetMethod method = new GetMethod("https://patchdb.vendor.example/crs/dcpluginUpdateDetails.json"); //No I18N
			client.executeMethod(method);
			String responseJSON = method.getResponseBodyAsString();
			JSONObject resp = new JSONObject(responseJSON);
			JSONArray sdpBundledVersions = resp.getJSONArray("SDPBundledVersion");
			String majorFieldName = "SDP_Supported_Majorversion"; //No I18N
			String minorFieldName = "SDP_Supported_Minorversion"; //No I18N
			if (ServiceDeskUtil.getInstance().isAssetBuild()) {
				majorFieldName = "AE_Supported_Majorversion"; //No I18N
				minorFieldName = "AE_Supported_Minorversion"; //No I18N
			}
			int index = 0;
			int max = 0;
			while (index < sdpBundledVersions.length()) {
				JSONObject sdpBundledVersion = (JSONObject) sdpBundledVersions.get(index);
				String minReqVersion = sdpBundledVersion.getString(minorFieldName);
				String maxReqVersion = sdpBundledVersion.getString(majorFieldName);
				boolean isInTheRange = (Integer.parseInt(minReqVersion) <= sdpVersion && "-".equals(maxReqVersion))
						|| (Integer.parseInt(minReqVersion) <= sdpVersion && Integer.parseInt(maxReqVersion) >= sdpVersion);
				if (isInTheRange) {
					dcUrl = sdpBundledVersion.getString("License_Agreement_Url"); //No I18N
					break;
				} else if (!"-".equals(maxReqVersion) && max < Integer.parseInt(maxReqVersion)
						&& Integer.parseInt(maxReqVersion) < sdpVersion) {
					max = Integer.parseInt(maxReqVersion);
					dcUrl = sdpBundledVersion.getString("License_Agreement_Url");
				}
				index++;
			}
		} 
		catch (Exception e) 
		{
			logger.log(Level.INFO,"Error while getting DC Agreement Link: " +e.getMessage());	
		}
		
		logger.log(Level.INFO,"DC Agreement Link: " +dcUrl);
		return dcUrl;
	}
		/**
		 * Appends "-yyyy-MM-dd-HH-mm-ss-N" in local time, with N from 10000 to 99999.
		 * Math.random() in [0,1) times 90000 plus 10000 is truncated, so 0.0 gives 10000 and
		 * values just under 1 give 99999.
		 */
		private String appendUniqId(String dcUrl) throws Exception {
		int min = 10000;      
		int max = 99999;     
		int  randomNum = (int) (Math.random()*(max-min+1)+min);
		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss");
		LocalDateTime now = LocalDateTime.now();
		String dcDownloadUrl = dcUrl+"-"+dtf.format(now)+"-"+randomNum;
		logger.log(Level.INFO,"Unique DC Download URL : "+dcDownloadUrl);
		return dcDownloadUrl;
	}

	/**
	 * Returns fixed relative action paths for the three agent downloads; the paths do not depend
	 * on the DC server's address.
	 */
	public JSONObject getDCAgentDownloadLinksAsJSON()throws Exception{
    	JSONObject resp = new JSONObject();
		ApplicationsUtil.getInstance().getBaseProductURL(APPLICATION_DESKTOPCENTRAL);
    	resp.put("windows_agent", "/DCActions.do?action=download_windows_agent"); //No I18N
    	resp.put("linux_agent", "/DCActions.do?action=download_linux_agent"); //No I18N
    	resp.put("mac_agent", "/DCActions.do?action=download_mac_agent"); //No I18N
    	return resp;
    }
	
	/**
	 * Default form validates the API key against DC; isDCConfigured(false) asks the service
	 * monitor instead.
	 */
	public boolean isDCConfigured() throws Exception {
		return isDCConfigured(true);
	}
	public boolean isDCConfigured(boolean checkConnectivity) throws Exception{
		Integer status = getDCStatus();
		// Only the installed and unsupported-version statuses go on to the integration check;
		// every other status returns false without contacting DC.
		if( DC_STATUS_INSTALLED.equals(status) || DC_STATUS_SDP_UNSUPPORTED_VERSION.equals(status) ){
			return isDCIntegerated(checkConnectivity);			
		}
		return false;
	}
	
	
	
	/**
	 * Returns false only for the unsupported-version status or when the status cannot be read;
	 * undeployed statuses still count as compatible.
	 */
	public boolean isDCCompatible(){
		try {
			if(DC_STATUS_SDP_UNSUPPORTED_VERSION.equals(getDCStatus()))
				return false;
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Error while getting dc status : "+ e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * With checkConnectivity it requires the API key check to return "true", so a null result from
	 * a network failure fails. Without it, it relies on the monitor's reachability flag. Every
	 * false result also marks the service down in the monitor.
	 */
	private boolean isDCIntegerated(boolean checkConnectivity) throws Exception {
		if(checkConnectivity) {
			if( ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral") 
					&& "true".equals(requestValidateAPIKey()) ){
					return true;
			}
		}
		else {
			if( ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral") 
					&& DCServiceMonitor.getInstance().isDCReachable() ){
					return true;
			}	
		}
		DCServiceMonitor.getInstance().notifyDCServiceIsDown();
		return false;
	}
	
	
	/**
	 * Comparing from the constant side means a missing DC_MESSAGE row (null) just yields false.
	 */
	public Boolean isDCDefaultAgentNowMessageRequired() throws Exception{
		if("DEFAULT_AGENT".equals(DCBundlingUtil.getInstance().getDCParameter(DC_MESSAGE))){
			return true;
		}
		return false;
	}
	
	/**
	 * Builds UI hints: isUnsupportedVersion for status -2, and new_agents_required when either old
	 * asset count is above zero. Windows is checked first and Linux only when the Windows count is
	 * missing or 0. A missing or non-numeric count is treated as absent. For example, windows "0"
	 * and ssh "3" set new_agents_required. Errors are swallowed, so the object can be empty.
	 */
	public JSONObject getDefaultAgentMsgJson() throws Exception{
		JSONObject msgObject = new JSONObject();		
		try{
			Integer status = DCBundlingUtil.getInstance().getDCStatus();
			if(status == DC_STATUS_SDP_UNSUPPORTED_VERSION){
				msgObject.put("isUnsupportedVersion", true);
			}	
			//Customer has windows assets for which agent is not installed
			Long windowsCount = null;
				try{
					windowsCount = Long.parseLong(DCBundlingUtil.getInstance().getDCParameter(OLD_WINDOWS_ASSET_COUNT));
				}catch(Exception e){
					windowsCount = null;
				}
				if(windowsCount!=null && windowsCount>0){
					msgObject.put("new_agents_required", true);	
				}				
				//Customer has linux assets for which agent is not installed
				else{		
					Long linuxCount = null;
					try{
						linuxCount = Long.parseLong(DCBundlingUtil.getInstance().getDCParameter(OLD_SSH_ASSET_COUNT));
					}catch(Exception e){
						linuxCount = null;
					}			
					if( linuxCount != null && linuxCount > 0){
						msgObject.put("new_agents_required", true);	
					}
				}	
			}catch (Exception e) {
				e.printStackTrace();
			}
		return msgObject;
	}
	
	/**
	 * Same null-tolerant check as the default-agent message, for the DEPLOY_DC value.
	 */
	public Boolean isDCDeployMessageRequired() throws Exception{
		if("DEPLOY_DC".equals(DCBundlingUtil.getInstance().getDCParameter(DC_MESSAGE))){
			return true;
		}
		return false;
	}
	
	/**
	 * Downloads Windows, Linux and Mac agents in that order. An exception stops the later
	 * downloads and is logged, not thrown. With a null key, each download fetches its own key from
	 * DC.
	 */
	public void downloadAgentsFromDC(String dcApiKey)
	{
		try
		{
			logger.log(Level.INFO, "Going to download windows agent...");
			downloadWindowsAgentFromDC(dcApiKey);
			logger.log(Level.INFO, "Going to download linux agent...");
			downloadLinuxAgentFromDC(dcApiKey);
			logger.log(Level.INFO, "Going to download mac agent...");
			downloadMacAgentFromDC(dcApiKey);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Could not download the agent from DC");
			e.printStackTrace();
		}
	}
	public void downloadAgentsFromDC()
	{
		downloadAgentsFromDC(null);
	}
	public void downloadWindowsAgentFromDC(String dcAPIKey) throws Exception {
		downloadWindowsAgentFromDC(dcAPIKey,null);
	}
	/**
	 * Requests the Windows agent zip for branch 1 with the DC API key in the Authorization header.
	 * With a response, the bytes are streamed to the client as a zip with max-age=0. Otherwise
	 * they go to agent/LocalOffice_windows.zip under the server home, which is created first in
	 * both cases. Copy errors are logged and rethrown, and close errors are only logged.
	 */
	public void downloadWindowsAgentFromDC(String dcApiKey, HttpServletResponse response) throws Exception
	{
        String baseUrl = new DCAPIChannel().getDCBaseURL();
        logger.log(Level.INFO, "Going to download agents from DC...");
		GetMethod get = new GetMethod(baseUrl+"/dcapi/som/agents/download?branchID=1");
		HttpClient client = new HttpClient();
		get.setRequestHeader("Accept", "application/octet-stream");
		if(dcApiKey==null)
		{
			dcApiKey = new DCAPIChannel().getAPIKeyOfDCForUser();
		}
		get.setRequestHeader("Authorization", dcApiKey);
		get.setRequestHeader("User-Agent", DC_USER_AGENT);
		client.executeMethod(get);
		get.getResponseBodyAsStream();
		File windowsAgent =  new File(ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"agent"+File.separator+"LocalOffice_windows.zip");
		// createNewFile needs the agent folder to exist already; it does not create parent
		// folders.
		if(!windowsAgent.exists()){
			windowsAgent.createNewFile();
		}
		OutputStream fileStream = null;
		BufferedInputStream inputStream = null;
		try{
			if(response!=null){
				fileStream = response.getOutputStream();
				response.setContentType("application/zip");
				response.setHeader("Cache-Control","max-age=0");
			}
			else{
				// FileOutputStream truncates an existing zip, so a partial download replaces the
				// old file.
				fileStream =  new FileOutputStream(windowsAgent);
			}
			inputStream = new BufferedInputStream(get.getResponseBodyAsStream());
			byte[] dataBuffer = new byte[1024];
			int bytesRead;
			// Copies in 1 KB chunks until read returns -1 at the end of the response body.
			while((bytesRead = inputStream.read(dataBuffer, 0, 1024))!=-1){
				fileStream.write(dataBuffer, 0, bytesRead);
			}

		}catch(Exception e){
			logger.log(Level.SEVERE, "Failed to download windows agent");
			throw e;
		}finally{
			try{fileStream.close();
			inputStream.close();}
			catch(Exception e){
				logger.log(Level.SEVERE, "Failed to close stream");
			}
		}
	}
	
	public void downloadLinuxAgentFromDC(String dcApiKey) throws Exception {
		downloadLinuxAgentFromDC(dcApiKey,null);
	}
	
	/**
	 * Before downloading, makes sure Linux agent settings exist on DC. When
	 * isLinuxSettingsConfigured is false it saves the default domain "linuxosgroup" with Linux
	 * enabled. The download then follows the Windows method, with linuxAgent=true, into
	 * LocalOffice_linux.zip.
	 */
	public void downloadLinuxAgentFromDC(String dcApiKey, HttpServletResponse response) throws Exception
	{
		if(dcApiKey == null)
		{
			dcApiKey = new DCAPIChannel().getAPIKeyOfDCForUser();
		}
		DCAPIChannel channel = new DCAPIChannel();
        String baseUrl = channel.getDCBaseURL();
        JSONObject linuxSettings = channel.getLinuxAgentSettings(dcApiKey);
        if(linuxSettings.has("isLinuxSettingsConfigured") && Boolean.FALSE.equals(linuxSettings.getBoolean("isLinuxSettingsConfigured")))
        {
        	logger.log(Level.INFO, "Linux agent has no domain, initiating upate for domain as: linuxosgroup");
        	JSONObject defaultDomainJSON = new JSONObject();
        	defaultDomainJSON.put("linuxDomainName", "linuxosgroup");
        	defaultDomainJSON.put("isLinuxEnabled", Boolean.TRUE);
        	// The channel is renewed before the update after the settings read on the same channel
        	// object.
        	channel.renewChannel();
        	channel.updateLinuxAgentSettings(defaultDomainJSON, dcApiKey);
        }
        logger.log(Level.INFO, "Going to download agents from DC...");
		GetMethod get = new GetMethod(baseUrl+"/dcapi/som/agents/download?branchID=1&linuxAgent=true");
		HttpClient client = new HttpClient();
		get.setRequestHeader("Accept", "application/octet-stream");
		get.setRequestHeader("User-Agent", DC_USER_AGENT);
		get.setRequestHeader("Authorization", dcApiKey);
		client.executeMethod(get);
		get.getResponseBodyAsStream();
		File windowsAgent =  new File(ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"agent"+File.separator+"LocalOffice_linux.zip");
		if(!windowsAgent.exists()){
			windowsAgent.createNewFile();
		}
		OutputStream fileStream = null;
		BufferedInputStream inputStream = null;
		try{
			if(response!=null){
				fileStream = response.getOutputStream();
				response.setContentType("application/zip");
				response.setHeader("Cache-Control","max-age=0");
			}
			else{
				fileStream =  new FileOutputStream(windowsAgent);
			}
			inputStream = new BufferedInputStream(get.getResponseBodyAsStream());
			byte[] dataBuffer = new byte[1024];
			int bytesRead;
			while((bytesRead = inputStream.read(dataBuffer, 0, 1024))!=-1){
				fileStream.write(dataBuffer, 0, bytesRead);
			}

		}catch(Exception e){
			logger.log(Level.SEVERE, "Failed to download linux agent");
			throw e;
		}finally{
			try{fileStream.close();
			inputStream.close();}
			catch(Exception e){
				logger.log(Level.SEVERE, "Failed to close stream");
			}
		}
	}
	
	public void downloadMacAgentFromDC(String dcApiKey) throws Exception {
		downloadMacAgentFromDC(dcApiKey,null);
	}
	/**
	 * Same flow as the Windows download, with macAgent=true and LocalOffice_mac.zip. The Mac
	 * settings are read from DC first.
	 */
	public void downloadMacAgentFromDC(String dcApiKey, HttpServletResponse response) throws Exception
	{
		if(dcApiKey == null)
		{
			dcApiKey = new DCAPIChannel().getAPIKeyOfDCForUser();
		}
		DCAPIChannel channel = new DCAPIChannel();
        String baseUrl = channel.getDCBaseURL();
        channel.getMACAgentSettings(dcApiKey);
        logger.log(Level.INFO, "Going to download agents from DC...");
		GetMethod get = new GetMethod(baseUrl+"/dcapi/som/agents/download?branchID=1&macAgent=true");
		HttpClient client = new HttpClient();
		get.setRequestHeader("Accept", "application/octet-stream");
		get.setRequestHeader("User-Agent", DC_USER_AGENT);
		get.setRequestHeader("Authorization", dcApiKey);
		client.executeMethod(get);
		get.getResponseBodyAsStream();
		File windowsAgent =  new File(ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"agent"+File.separator+"LocalOffice_mac.zip");
		if(!windowsAgent.exists()){
			windowsAgent.createNewFile();
		}
		OutputStream fileStream = null;
		BufferedInputStream inputStream = null;
		try{
			if(response!=null){
				fileStream = response.getOutputStream();
				response.setContentType("application/zip");
				response.setHeader("Cache-Control","max-age=0");
			}
			else{
				fileStream =  new FileOutputStream(windowsAgent);
			}
			inputStream = new BufferedInputStream(get.getResponseBodyAsStream());
			byte[] dataBuffer = new byte[1024];
			int bytesRead;
			while((bytesRead = inputStream.read(dataBuffer, 0, 1024))!=-1){
				fileStream.write(dataBuffer, 0, bytesRead);
			}

		}catch(Exception e){
			logger.log(Level.SEVERE, "Failed to download MAC agent");
			throw e;
		}finally{
			try{fileStream.close();
			inputStream.close();}
			catch(Exception e){
				logger.log(Level.SEVERE, "Failed to close stream");
			}
		}
	}
	
	public void setDCError(String error) throws Exception {
		setDCParameter(DCBundlingUtil.DC_ERROR, error);
	}

	/**
	 * Maps DC_MESSAGE to a customer type: "NOT_REQUIRED" gives 0, "DEPLOY_DC" gives 1 and any
	 * other value gives 2. The parameter is read again for each comparison.
	 */
	public Integer getCustomerTypeForDC() throws Exception
	{
		if(DCBundlingUtil.getInstance().getDCParameter(DC_MESSAGE).equals("NOT_REQUIRED"))
		{
			return 0;
		}
		else if(DCBundlingUtil.getInstance().getDCParameter(DC_MESSAGE).equals("DEPLOY_DC"))
		{
			return 1;
		}
		return 2;
	}

	/**
	 * Any os.name without "windows" (case-insensitive), such as a Mac host, is reported as
	 * "linux".
	 */
	public String getSDPServerOSType() {
		String os_name = System.getProperty("os.name");
		if(os_name.toLowerCase().contains("windows"))
			return "windows";
		else
			return "linux";
	}

	/**
	 * True for the installed and unsupported-version codes; a status read failure is logged and
	 * reported as not deployed.
	 */
	public boolean isDCDeployed() throws Exception{
		try{
			Integer status = DCBundlingUtil.getInstance().getDCStatus();
			if(status == DC_STATUS_INSTALLED || status == DC_STATUS_SDP_UNSUPPORTED_VERSION){
				return true;
			}
			else{
				return false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Failed to find DC status. Internal error");
			return false;
		}
	}
	/**
	 * Builds four error sections for the UI, each with a "true"/"false" string status. Messages
	 * come from the current user's resource bundle. Each checked parameter is expected to exist,
	 * since equals is called on the returned value.
	 */
	public JSONObject getDCErrorsIfAny() throws Exception {
		JSONObject errorJSON = new JSONObject();
		JSONObject diskSpaceErrorJSON = new JSONObject();
		SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());

		if(DCBundlingUtil.getInstance().getDCParameter(IS_DISK_SPACE_AVAILABLE).equals("false")){
			diskSpaceErrorJSON.put("status", "true");
			diskSpaceErrorJSON.put("required_space", DCBundlingUtil.getInstance().getDCParameter(DISK_SPACE_REQUIRED));
			diskSpaceErrorJSON.put("free_space", DCBundlingUtil.getInstance().getDCParameter(DISK_SPACE_FREE));
			diskSpaceErrorJSON.put("error_message", bnd.getString("sdp.dc.no.diskspace.message", 
									new Object[] { DCBundlingUtil.getInstance().getDCParameter(DISK_SPACE_REQUIRED), DCBundlingUtil.getInstance().getDCParameter(DISK_SPACE_FREE)}));
		}
		else{
			diskSpaceErrorJSON.put("status", "false");
		}
		errorJSON.put("not_enough_disk_space",diskSpaceErrorJSON);
		
		JSONObject portErrorJSON = new JSONObject();
		if(DCBundlingUtil.getInstance().getDCParameter(ARE_PORTS_AVAILABLE).equals("false")){
			portErrorJSON.put("status", "true");
			portErrorJSON.put("ports_available", DCBundlingUtil.getInstance().getDCParameter(PORTS_AVAILABLE));
			portErrorJSON.put("ports_not_available", DCBundlingUtil.getInstance().getDCParameter(PORTS_NOT_AVAILABLE));
			String portsRequired = getDCParameter(PORTS_REQUIRED);
			
			String lastPortRequired = null;
			// With no stored list, the message uses "8020,8383,8027," and "8028". Otherwise the
			// list is split at its last comma: "8020,8383" becomes "8020," and "8383". A list
			// without a comma becomes "" and the whole string.
			if((portsRequired==null) || "".equals(portsRequired.trim())){
				portsRequired = "8020,8383,8027,";
				lastPortRequired = "8028";
			}
			else{
				lastPortRequired = portsRequired.substring(portsRequired.lastIndexOf(",")+1);
				portsRequired = portsRequired.substring(0,portsRequired.lastIndexOf(",")+1);
			}
			
			portErrorJSON.put("error_message", bnd.getString("sdp.dc.ports.unavailable.message", new Object[] { portsRequired, lastPortRequired}));
		}
		else{
			portErrorJSON.put("status", "false");
		}
		errorJSON.put("port_not_available_error",portErrorJSON);
		
		JSONObject timeoutError = new JSONObject();
		if(DCBundlingUtil.getInstance().getDCParameter(IS_TIMEOUT).equals("true")){
			timeoutError.put("status", "true");
		}
		else{
			timeoutError.put("status", "false");
		}
		errorJSON.put("timeout_error", timeoutError);
		
		
		JSONObject intFailedError = new JSONObject();
		if(DCBundlingUtil.getInstance().getDCParameter(INTEGRATION_FAILED).equals("true")){
			intFailedError.put("status", "true");
		}
		else{
			intFailedError.put("status", "false");
		}
		errorJSON.put("integration_error", intFailedError);
		return errorJSON;
	}
	/**
	 * Raw stored strings; with org.json, putting a null value leaves that key out of the object.
	 */
	public JSONObject getOldAssetCountForSDP() throws Exception{
		JSONObject json = new JSONObject();
		json.put("windows", DCBundlingUtil.getInstance().getDCParameter(OLD_WINDOWS_ASSET_COUNT));
		json.put("ssh", DCBundlingUtil.getInstance().getDCParameter(OLD_SSH_ASSET_COUNT));
		return json;
	}
	//get agent build version
	public Object getAgentVersion(){
		return AGENT_VERSION;
	}
	/**
	 * Startup sync. It pushes customer details when the Assets module is on and the customer is
	 * marked old, then starts the full-sync thread "3" or the backlog thread "5" according to
	 * IS_FULL_SYNC_ENABLED, then the agent download thread "4". The threads are started and not
	 * awaited.
	 */
	public void handleDCSyncForStartUp() throws DataAccessException, Exception {
		String apiKey = getDCAPIKey();
		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && "true".equals(DCBundlingUtil.getInstance().getDCParameter(IS_OLD_CUSTOMER)))
		{
			DCAPIChannel apiChannel = new DCAPIChannel();
			apiChannel.updateSDPCustomerDetailsToDC(apiKey);
		}
		if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_FULL_SYNC_ENABLED", "DESKTOPCENTRAL"))) {
			DCBundlingThread synchTechThread = new DCBundlingThread("3"); //No I18N
			synchTechThread.start();
		} else {
			DCBundlingThread synchBacklog = new DCBundlingThread("5"); //No I18N
			synchBacklog.start();
		}
		DCBundlingThread agentDownloadThread = new DCBundlingThread("4");
		agentDownloadThread.start();
	}
	/**
	 * Clears the error text and resets the disk-space, timeout, manual and port flags to their
	 * no-problem values. DC_MESSAGE becomes NOT_REQUIRED only when the status is installed, so
	 * callers set the status first.
	 */
	public void resetDCParams() throws Exception{
		DCBundlingUtil.getInstance().setDCParameter(DC_ERROR, "");
		if(DCBundlingUtil.getInstance().getDCStatus().equals(DCBundlingUtil.DC_STATUS_INSTALLED)){
			DCBundlingUtil.getInstance().setDCParameter(DCBundlingUtil.DC_MESSAGE, "NOT_REQUIRED");
		}
		DCBundlingUtil.getInstance().setDCParameter(IS_DISK_SPACE_AVAILABLE, "true");
		DCBundlingUtil.getInstance().setDCParameter(IS_TIMEOUT, "false");
		DCBundlingUtil.getInstance().setDCParameter(IS_PROCEED_MANUAL, "false");
		DCBundlingUtil.getInstance().setDCParameter(ARE_PORTS_AVAILABLE, "true");
	}
	/**
	 * Results of updateSDPUserToDC. FAILURE_BACKLOG means the user was queued for a later retry,
	 * and FAILURE_STOPSYNC comes from DC error code 2002, in which case nothing is queued.
	 */
	public static enum UserCallState {
		SUCCESS,
		FAILURE_NOBACKLOG,
		FAILURE_BACKLOG,
		FAILURE_STOPSYNC
	};
	
	/**
	 * Without a DataObject, a failed user is queued in the backlog by the userID found in props.
	 */
	public UserCallState updateSDPUserToDC(String module, Properties props) throws Exception
	{
		return updateSDPUserToDC(module,props, null);
	}
	/**
	 * Sends one user change to DC through the plugin servlet. If DC is unreachable, the user is
	 * queued and FAILURE_BACKLOG returned. Otherwise role parameters depend on the DC build
	 * number, credentials are skipped for delete-like modules, and the XML reply sets the state.
	 * It returns null when the reply has no DCStatus node with a status attribute. Any exception
	 * queues the user and is rethrown.
	 */
	public UserCallState updateSDPUserToDC(String module, Properties props, DataObject userDobj) throws Exception
	{
		UserCallState state = null;
		try
		{
			boolean hiddenUser = false;
			String dc_role = (String)props.get("role");
			String sdp_role = (String)props.get("sdpRole");
			boolean isServerRunning = false;
			long beforeTime = System.currentTimeMillis();
			// Uses the monitor's reachability flag rather than a remote key check; the time taken
			// is logged.
			isServerRunning= DCBundlingUtil.getInstance().isDCConfigured(false);
			long afterTime = System.currentTimeMillis();
			logger.log(Level.WARNING,"Time taken for checking DCServer running :- " + (afterTime - beforeTime) +" ms"); 
			if(!isServerRunning)
			{
				logger.log(Level.WARNING,"----------------------------------------------------");
				logger.log(Level.WARNING,"--    DesktopCentral Server is not running ---------"); 
				logger.log(Level.WARNING,"----------------------------------------------------");
				state = UserCallState.FAILURE_BACKLOG;
				UserAPIUtil.getInstance().addUserToDCBacklog(Long.valueOf(Long.parseLong(String.valueOf(props.get("userID")))));
				return state;
	            }
			String contentType = null;
			URLConnection urlConn = null;
			Document doc = null;
			Element root = null;
			NodeList list = null;
			Node node = null;
			int dcBuildId = DCCommonUtil.getInstance().getDCBuildNumber();
			logger.log(Level.WARNING,"DC build version :- " + dcBuildId +" ");
			int thisBuild = 101213809;
			// Builds below 101213809 are old. On an old build, a user with no role is sent as
			// hidden with role DCAdmin and no sdpRole. On newer builds, such a user takes sdp_role
			// as its role and also sends sdpRole.
			boolean isOldDCBuild = (dcBuildId<thisBuild)?true:false;
			logger.log(Level.WARNING,"Old build :- " + isOldDCBuild +" ");
			// A null role, or one that is empty after trim, marks the user as hidden.
			if(dc_role==null || "".contentEquals(dc_role.trim())){
				hiddenUser=true;
				if(!isOldDCBuild)
				{
					dc_role = sdp_role;
				}
			}
			String appApiKey;
			DCCommonUtil dcCommUtil = DCCommonUtil.getInstance();
			String servletUrl = "/servlets/DCPluginServelet";
			appApiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue(APPLICATION_DESKTOPCENTRAL);
			servletUrl = dcCommUtil.addRequestParameter(servletUrl, "action", "addPlugInUser");
			servletUrl = dcCommUtil.addRequestParameter(servletUrl, "operation", module);
			servletUrl = dcCommUtil.addRequestParameter(servletUrl, "userName", (String)props.get("userName"));
			String userDomain = (String)props.get("userDomain");
			if(userDomain == null || userDomain.equals("")){
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "userDomain", "-");
			}else{
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "userDomain", userDomain);
			}
			// For delete_tech_details, disableLogin, delete and move_tech_to_requester (or a null
			// module), only the name, domain, user ID and callback are sent, with no credentials
			// or roles.
			if(module != null && !module.equalsIgnoreCase("delete_tech_details") && !module.equalsIgnoreCase("disableLogin") && !module.equalsIgnoreCase("delete") && !module.equalsIgnoreCase("move_tech_to_requester")){
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "password", (String)props.get("password"));
				// String.valueOf turns a missing value into the text "null", while the (String)
				// casts pass null itself.
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "salt", String.valueOf(props.get("salt")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "bpassword", (String)props.get("bpassword"));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "bsalt", String.valueOf(props.get("bsalt")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "algorithm", String.valueOf(props.get("algorithm")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "createdtime", String.valueOf(props.get("createdtime")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "email", String.valueOf(props.get("email")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "phNumber", String.valueOf(props.get("phNumber")));
				servletUrl = dcCommUtil.addRequestParameter(servletUrl, "oldDomainName", String.valueOf(props.get("oldDomainName")));
				if(hiddenUser)
				{
					servletUrl = dcCommUtil.addRequestParameter(servletUrl,"isHiddenUser","true");
					if(isOldDCBuild)
					{
						servletUrl = dcCommUtil.addRequestParameter(servletUrl,"role", DC_ADMIN);
					}
				}
				if(!isOldDCBuild)
				{
					servletUrl = dcCommUtil.addRequestParameter(servletUrl,"sdpRole", sdp_role);
				}
				// Equivalent to !(isOldDCBuild && hiddenUser): role is sent in every case except a
				// hidden user on an old build, which already got DC_ADMIN above.
				if((isOldDCBuild && !hiddenUser) || !isOldDCBuild)
				{
					servletUrl = dcCommUtil.addRequestParameter(servletUrl, "role", dc_role);
				}
			}
			servletUrl = dcCommUtil.addRequestParameter(servletUrl, "userID", String.valueOf(props.get("userID")));
			// DC calls this path back on this server with the same userID.
			servletUrl = dcCommUtil.addRequestParameter(servletUrl, "CallbackURL", "/servlets/DCPluginServelet?action=addDCLogin&userID="+props.get("userID"));
			contentType="text/xml; charset=\"UTF-8\"";
			urlConn = DCCommonUtil.getInstance().createSDPURLConnection(servletUrl, contentType, true, true, true, appApiKey);
			doc = dcCommUtil.createDocument(urlConn.getInputStream());
			// A reply that could not be parsed into a document is treated like a failed call:
			// queue and return FAILURE_BACKLOG.
			if(doc == null){
				logger.log(Level.WARNING, "User sync encountered an error. Adding to backlog.");
				if(userDobj == null){
					UserAPIUtil.getInstance().addUserToDCBacklog(Long.valueOf(Long.parseLong(String.valueOf(props.get("userID")))));
				}
				else{
					UserAPIUtil.getInstance().addUserToDCBacklog(userDobj);	
				}
				
				state = UserCallState.FAILURE_BACKLOG;
				return state;
			}
			else{
				root = doc.getDocumentElement();
				list = root.getElementsByTagName("DCStatus");
				// Every DCStatus node with a status attribute overwrites state, so the last such
				// node decides the result.
				for(int i=0; i<list.getLength(); i++)
				{
					node = list.item(i);
					if(node.getAttributes().getNamedItem("status")!=null)
					{
						String status = node.getAttributes().getNamedItem("status").getNodeValue();
						logger.log(Level.INFO, "status :: "+status);
						if(status!=null && status.equalsIgnoreCase("sucess")) {
							logger.log(Level.WARNING,"Sucrssfully Update the userdetails to   DCServer  ");
							state=UserCallState.SUCCESS;
						}
						else if (status!=null && status.equalsIgnoreCase("failure")) {
							String errorCode = node.getAttributes().getNamedItem("errorcode").getNodeValue();
							// Code 2002 returns FAILURE_STOPSYNC without queueing; any other
							// failure code queues the user.
							if("2002".equals(errorCode)){
								logger.log(Level.WARNING, "Error code 2002. Integrated SDP to DC server, sync inturrupted.");
								state = UserCallState.FAILURE_STOPSYNC;
							}
							else{
								logger.log(Level.WARNING, "User sync encountered an error. Adding to backlog.");
								if(userDobj == null){
									UserAPIUtil.getInstance().addUserToDCBacklog(Long.valueOf(Long.parseLong(String.valueOf(props.get("userID")))));
								}
								else{
									UserAPIUtil.getInstance().addUserToDCBacklog(userDobj);
								}
								state = UserCallState.FAILURE_BACKLOG;
							}							
						}
						else {
							// Any status other than success or failure is handled like a failure
							// and queued.
							new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
							if(userDobj == null){
								UserAPIUtil.getInstance().addUserToDCBacklog(Long.valueOf(Long.parseLong(String.valueOf(props.get("userID")))));
							}
							else{
								UserAPIUtil.getInstance().addUserToDCBacklog(userDobj);
							}
							state = UserCallState.FAILURE_BACKLOG;
						}
					}
				}
			}
		} catch (Exception e) {
			// The user is queued before the exception is rethrown, so a caller that catches it
			// must not queue the user again.
			logger.log(Level.WARNING, "Exception :: " + e.getMessage());
			e.printStackTrace();
			if(userDobj == null){
				UserAPIUtil.getInstance().addUserToDCBacklog(Long.valueOf(Long.parseLong(String.valueOf(props.get("userID")))));
			}
			else {
				UserAPIUtil.getInstance().addUserToDCBacklog(userDobj);	
			}
			throw e;
		}
		return state;
	}
	/**
	 * Saves DC server settings from a JSON body. getString throws if any of the four keys is
	 * missing, and https is used only when is_https is "true". It then turns plugin mode on, sets
	 * the status to installed before resetDCParams so DC_MESSAGE becomes NOT_REQUIRED, resets the
	 * monitor and starts the agent download thread.
	 */
	public void addOrUpdateDCServerSettings(HttpServletRequest request, JSONObject dcSettings) throws Exception{

		String serverName = dcSettings.getString("server_name");
		String port = dcSettings.getString("server_port");
		String apiKey = dcSettings.getString("api_key");
		String httpsMode = dcSettings.getString("is_https");

		String serverProtocol = "http";
		if("true".equals(httpsMode)) {
			serverProtocol = "https";
		}
		updateSDPServerInfo(request, serverName, port, serverProtocol, apiKey);
		GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("DC_PLUGIN_MODE", "DESKTOPCENTRAL", "true");
		DCBundlingUtil.getInstance().setDCStatus(DC_STATUS_INSTALLED);
		DCBundlingUtil.getInstance().resetDCParams();
		DCServiceMonitor.getInstance().notifyDCServiceIsDown();
		DCServiceMonitor.getInstance().notifyDCServiceIsUp();
		DCBundlingThread agentDownloadThread = new DCBundlingThread("4");
		agentDownloadThread.start();
	}
	/**
	 * Returns "" instead of null when no key is stored.
	 */
	public static String getDCAPIKey()
	{
		Properties dcProps = DCPluginUtil.getInstance().getDCProductDetails();
		return dcProps.getProperty("APIKEY")==null?"":dcProps.getProperty("APIKEY");
	}
	/**
	 * Returns false at once when DC is not integrated. Otherwise it asks the DC servlet whether
	 * the server is running and returns true if any ServerStatus node says "running". An SSL
	 * handshake failure is rethrown as a plain Exception with the same message, and other failures
	 * give false.
	 */
	public boolean testDCConnection() throws Exception
	{
		String servletUrl = ApplicationsUtil.getInstance().getDCServletURL();
		String appApiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL);
				String url = servletUrl + "?action=isServerRunning";
					boolean isServerRunning=false;
					try
					{
						boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL);
						if(!isDCIntegrated){
							return isDCIntegrated;
						}
						else {
							String contentType = "text/xml; charset=\"UTF-8\"";
							URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(url, contentType, true, true, true, appApiKey);
							Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
							Element root = doc.getDocumentElement();
							NodeList list= root.getElementsByTagName("ServerStatus");
							for(int i=0; i<list.getLength(); i++)
							{
								Node node = list.item(i);
								NamedNodeMap map =  node.getAttributes();
								Node statusNode = map.getNamedItem("status");
								String statusValue = statusNode.getNodeValue();
								if(statusValue!=null)
								{
									if(statusValue.equals("running"))
										isServerRunning=true;
								}
							}
						}
					}
					catch (javax.net.ssl.SSLHandshakeException hex) {
			              hex.printStackTrace();
			              isServerRunning=false;
			              throw new Exception(hex.getMessage());
			          } 
					catch(java.net.MalformedURLException malEx){
						isServerRunning=false;
					}
					catch (java.net.ConnectException cxpx) {
						isServerRunning=false;
					}
					catch (java.io.FileNotFoundException fnfex) {
						isServerRunning=false;
					} catch (Exception ex) {
						ex.printStackTrace();
						isServerRunning=false;
					}
		return isServerRunning;
	}
	/**
	 * Checks a candidate address and key before they are saved. An explicit "false" from the key
	 * check gives "invalid_apikey", while a null result (no answer) goes on to the running check.
	 * A DCAPIException while connecting also gives "invalid_apikey". Otherwise it returns
	 * "success" or "failure".
	 */
	public String validateDCServerSettings(String appProtocol, String appServerName, String appServerPort, String apiKey ) throws Exception
	{
		String isAPIValid = requestValidateAPIKey(appProtocol,appServerName,appServerPort,"/DCRequestServlet?action=validateAPIkey",apiKey.trim());
		if(isAPIValid!=null && isAPIValid.equalsIgnoreCase("false"))
		{
			return "invalid_apikey";
		}
		String servletUrl = ApplicationsUtil.getInstance().getDCServletURL();
		String url = servletUrl + "?action=isServerRunning";
		boolean isDCServerRunning = false;
		String contentType = "text/xml; charset=\"UTF-8\"";
		URLConnection urlConn = null;
		try {
			urlConn = DCCommonUtil.getInstance().createSDPURLConnection(appProtocol, appServerName, appServerPort, url, contentType, true, true, true, apiKey.trim());
		} catch (DCAPIException dce) {
			logger.log(Level.INFO, "Exception while validating DCServer settings : "+dce.getMessage());
			return "invalid_apikey";
		}
		Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
		Element root = doc.getDocumentElement();
		NodeList list = root.getElementsByTagName("ServerStatus");
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			NamedNodeMap map = node.getAttributes();
			Node statusNode = map.getNamedItem("status");
			String statusValue = statusNode.getNodeValue();
			if (statusValue != null) {
				if (statusValue.equals("running"))
					isDCServerRunning = true;
			}
		}
		if(isDCServerRunning)
		{
			return "success";
		}
		else
		{
			return "failure";
		}
	}
	/**
	 * Returns "true" or "false" from the last APIStatus node, null when no such node or any error,
	 * or "invalid_apikey" when creating the connection throws DCAPIException. A null url or apiKey
	 * falls back to the stored servlet URL and application key.
	 */
	public String requestValidateAPIKey(String protocol, String host, String port, String url, String apiKey){
		String isVaildKey = null;
		try {
			if (url == null) {
				url = ApplicationsUtil.getInstance().getDCServletURL() + "?action=validateAPIkey";
			}
			if (apiKey == null) {
				apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL);
			}
			String contentType = "text/xml; charset=\"UTF-8\"";
			URLConnection urlConn = null;
			try {
				urlConn = DCCommonUtil.getInstance().createSDPURLConnection(protocol, host, port, url, contentType, true, true, true, apiKey);
			} catch (DCAPIException dce) {
				logger.log(Level.INFO, "Exception while validating DCServer settings : "+dce.getMessage());
				return "invalid_apikey";
			}
			Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
			Element root = doc.getDocumentElement();
			NodeList list = root.getElementsByTagName("APIStatus");
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				NamedNodeMap map = node.getAttributes();
				Node statusNode = map.getNamedItem("status");
				String statusValue = statusNode.getNodeValue();
				if (statusValue != null ) {
					if (statusValue.equalsIgnoreCase("Success"))
						isVaildKey ="true";
					else if(statusValue.equalsIgnoreCase("Failed"))
						isVaildKey ="false";
				}
			}
		}
		catch (Exception ex) {
			logger.log(Level.INFO, "Exception while trying validating API Key " +ex);
		}
		return isVaildKey;
	}
	/**
	 * Builds DC settings from the local host name and the https.port in DC's websettings.conf,
	 * with 8383 when the file is absent. A file without that key yields a null port, which fails
	 * the check below. The values go into the override map before testConnection. Only a "success"
	 * result saves them and writes a Success XML reply; the overrides are left in the map either
	 * way.
	 */
	public boolean updateDCServerInfo(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException, Exception
	{
		InetAddress inetAddress = InetAddress.getLocalHost();
		String serverName = inetAddress.getHostName();
		File dcPortFile = new File(CONF_LOC+File.separator+"websettings.conf");
		String serverPort="8383";
		
		if(dcPortFile.exists()){
			Properties props = new Properties();
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(dcPortFile);
				props.load(fis); 
				serverPort = props.getProperty("https.port");
				logger.log(Level.INFO, "Got ittt");
			}	
			catch (Exception readEx) {
				logger.log(Level.WARNING, "Caught exception while reading desktop central properties from file: " + dcPortFile, readEx);
			}
			finally {
				try{
					if(fis != null) {
						fis.close();
					}
				}catch(Exception closeEx){
					closeEx.printStackTrace();
				}
			}
		}
		String serverProtocol = "https";
		String apiKey = request.getParameter("apiKey");
		overRideDCConfigurationForUIOperation("SERVER", serverName);
		overRideDCConfigurationForUIOperation("PORT", serverPort);
		overRideDCConfigurationForUIOperation("API_KEY", apiKey);
		String server_check=testConnection(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL, serverName, serverPort,serverProtocol,apiKey);
		if(server_check!=null&& server_check.equalsIgnoreCase("success") && serverName!=null && serverPort!=null && serverProtocol!=null)
		{
			updateSDPServerInfo(request,serverName,serverPort,serverProtocol,apiKey);
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print("<Result>Success</Result>");
			out.close();
			return true;
		}
		else
		{
			PrintWriter out = response.getWriter();
			response.setContentType("text/xml");
			out.print("<Result>Failure</Result>");
			out.print("<Error>Required parameters not passed</Error>");
			out.close();
			return false;
		}
	}
    /**
     * The default and marketing page names come from the request's resource bundle and are saved
     * with the server details.
     */
    public static void updateSDPServerInfo(HttpServletRequest request, String serverName, String serverPort, String serverProtocol, String dcAPIKey) throws Exception {
    	SDResourceBundle bnd = new SDResourceBundle(request);
    	String defaultPage = bnd.getString("sdp.admin.dcserversettings.defaultpage");
    	String marketingPage = bnd.getString("sdp.admin.dcserversettings.marketingpage");
        ApplicationsUtil.getInstance().updateProductInfo(serverName,serverPort,serverProtocol,DCBundlingUtil.APPLICATION_DESKTOPCENTRAL,defaultPage,marketingPage,dcAPIKey);
    }
    public static void addOrUpdateDCPluginOption(String isDCPluginMode) throws Exception {
            ServiceDeskUtil.addOrUpdateGlobalConfig("DESKTOPCENTRAL", "DC_PLUGIN_MODE", isDCPluginMode);        
    }
    /**
     * Builds the addConfig request that tells DC how to reach this server. The web URL is split at
     * its last colon: "helpdesk.local:8080" gives serverName "helpdesk.local" and port "8080", and
     * a URL without a colon gives an empty port. Each call also issues and stores a new technician
     * key through getDCTechAPIKey.
     */
    public StringBuffer getServerConfigURL() throws Exception{
    	
    	
    	String servletUrl = "/DCRequestServlet?action=addConfig";
    	StringBuffer url = new StringBuffer(servletUrl);
    	url.append("&serverProtocol="); //No I18N
        url.append(ServiceDeskUtil.getInstance().getScheme());
        url.append("&serverName="); //No I18N
    	String sdUrl = ServiceDeskUtil.getInstance().getSDWebUrl();
    	String port="";
    	if(sdUrl.lastIndexOf(":")>-1) {
			port=sdUrl.substring(sdUrl.lastIndexOf(":")+1);
			sdUrl = sdUrl.substring(0,sdUrl.lastIndexOf(":"));
    	}
    	url.append(sdUrl);
    	url.append("&serverPort=");
    	url.append(port);
    	url.append("&productName=");
    	if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
    		url.append("SDP");
    	}else {
    		url.append("AE");
    	}
    	url.append("&sdpAuthKey=");
    	String apiKey = DCBundlingUtil.getInstance().getDCTechAPIKey();
    	url.append(apiKey);
    	return url;
    }
    
    /**
     * Returns true if any ServerStatus node in DC's reply says "success"; every exception is
     * logged and reported as false.
     */
    public static boolean updateSDPServerConfigToDC(StringBuffer url) {
		boolean dcConfigSaved = false;
		try {
			String contentType = "text/xml; charset=\"UTF-8\"";
			String appApiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL);
			URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(url.toString(), contentType, true, true, true, appApiKey);
			Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
			Element root = doc.getDocumentElement();
			NodeList list = root.getElementsByTagName("ServerStatus");
			for(int i=0; i<list.getLength(); i++)
			{
				Node node = list.item(i);
				String status = node.getAttributes().getNamedItem("status").getNodeValue();
				if(status.equals("success")){
					dcConfigSaved = true;
				}
			}
			if(!dcConfigSaved)
				logger.log(Level.INFO, "Unknown error while trying to save SDP details in DC");
		}
		catch(Exception ex){
			ex.printStackTrace();
			logger.log(Level.INFO, "Exception while trying to save SDP details in DC " +ex.getMessage());
		}
		return dcConfigSaved;
	}
    /**
     * For the DC application name (any case), this repeats validateDCServerSettings. The only
     * difference is that a DCAPIException while connecting returns "false" instead of
     * "invalid_apikey". Other application names leave invokeServlet empty and return "failure".
     */
    public String testConnection(String appName, String appServerName,String appServerPort, String appProtocol, String apiKey) throws Exception {
  		boolean isServerRunning=false;
  		String rootDir = ServiceDeskUtil.getInstance().getServerHomeDir();
  		String trayIconFilePath = rootDir+File.separator+"conf"+File.separator+"TrayIconInfo.xml";
  		TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
  	    Properties sysProp = trayIconInfoParser.getSystemInfo();
  	    String sdpProtocol=(String)sysProp.get("RequestScheme");
  	    String sdpPort = (String)sysProp.get("WebPort");
  	    InetAddress inetAddress = InetAddress.getLocalHost();
  	    String sdpServerName = inetAddress.getHostName();
		String invokeServlet="";
		if (appName.equalsIgnoreCase("DesktopCentral")) 
		{
    		String isAPIValid = requestValidateAPIKey(appProtocol,appServerName,appServerPort,"/DCRequestServlet?action=validateAPIkey",apiKey.trim());
    		if(isAPIValid!=null && isAPIValid.equalsIgnoreCase("false"))
    		{
    			return "invalid_apikey";
    		}
			String servletUrl = ApplicationsUtil.getInstance().getDCServletURL();
    		String url = servletUrl + "?action=isServerRunning";
    		boolean isDCServerRunning = false;
    		String contentType = "text/xml; charset=\"UTF-8\"";
    		URLConnection urlConn = null;
    		try {
    			urlConn = DCCommonUtil.getInstance().createSDPURLConnection(appProtocol, appServerName, appServerPort, url, contentType, true, true, true, apiKey.trim());
    		} catch (DCAPIException dce) {
    			logger.log(Level.INFO, "Invalid api Key");
    			return "false";
    		}
    		Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
    		Element root = doc.getDocumentElement();
    		NodeList list = root.getElementsByTagName("ServerStatus");
    		for (int i = 0; i < list.getLength(); i++) {
    			Node node = list.item(i);
    			NamedNodeMap map = node.getAttributes();
    			Node statusNode = map.getNamedItem("status");
    			String statusValue = statusNode.getNodeValue();
    			if (statusValue != null) {
    				if (statusValue.equals("running"))
    					isDCServerRunning = true;
    			}
    		}
    		if(isDCServerRunning)
    		{
    			return "success";
    		}
    		else
    		{
    			return "failure";
    		}
 		}
		if(!"".equals(invokeServlet)){
			HttpClient httpClient = new HttpClient();
			HttpMethod method = new GetMethod(invokeServlet);
			try {
				method.setFollowRedirects(false);
				httpClient.executeMethod(method);
				String outStr = method.getResponseBodyAsString();
				logger.log(Level.FINE,"output string from other ME servers ::"+outStr);
				if(outStr.contains("Successfully Configured.") ||  outStr.contains("Successfully connected to the server !!") ||  outStr.contains("Successfully connected to the OpManagerCentral server !!")){
					isServerRunning=true;
				}
			}
			catch (javax.net.ssl.SSLHandshakeException hex) {
	              hex.printStackTrace();
	              isServerRunning=false;
	              throw new Exception(hex.getMessage());
	          } 
			catch(java.net.MalformedURLException malEx){
				isServerRunning=false;
			}
			catch (java.net.ConnectException cxpx) {
				isServerRunning=false;
			}
			catch (java.io.FileNotFoundException fnfex) {
				isServerRunning=false;
			} catch (Exception ex) {
				ex.printStackTrace();
				isServerRunning=false;
			}
			finally{
				method.releaseConnection();
			}
		}
		if(isServerRunning)
		{
			return "success";
		}
		else
		{
			return "failure";
		}
	}
    
    /**
     * Collects flags for the DC login UI. Key validation and the connection test may fail without
     * affecting the rest, leaving isAPIKeyValid as JSON null and the server as not running. dcRole
     * is added only when acctID is given, and a compatibility value of "Default" is shown as
     * "true". Any other exception adds isEnableDCLogin false to whatever was built so far.
     */
    public JSONObject getDCLoginDetails(Long acctID) {
		JSONObject toReturn = new JSONObject();
		try {
			boolean isServerRunning = false;
			String isAPIKeyValid = null;
			toReturn.put("isAPIKeyValid", JSONObject.NULL);
			try{
				isAPIKeyValid = requestValidateAPIKey();
				isServerRunning = testDCConnection();
			}catch (Exception ex) {
				logger.log(Level.WARNING, "Exception ", ex);
			}
			String dcRole = null;
			if (acctID != null) {
				dcRole = getDCRolesForUser(acctID);
				toReturn.put("dcRole", dcRole);
			}
			boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated(
					DCBundlingUtil.APPLICATION_DESKTOPCENTRAL);
			toReturn.put("isDCIntegrated", isDCIntegrated);
			String isDCCompatable = ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL", "DC_COMPATABLE_BUILD");
			if (isDCCompatable != null && "Default".equals(isDCCompatable)) {
				isDCCompatable = "true";
			}
			toReturn.put("isDCCompatable", isDCCompatable);
			toReturn.put("isDCServerRunning", isServerRunning);
			if(isAPIKeyValid!=null)
				toReturn.put("isAPIKeyValid", isAPIKeyValid);
		} catch (Exception e) {
			logger.log(Level.WARNING, "Exception ", e);
			toReturn.put("isEnableDCLogin", false);
		}
		return toReturn;
	}
    /**
     * All nulls make the five-argument form use the stored servlet URL and application key.
     */
    public String requestValidateAPIKey(){
    	return requestValidateAPIKey(null,null,null,null,null);
    }
    
    /**
     * Finds the account's DC role: roles of the current service, with a category mapping, whose
     * name is DCAdmin or DCGuest. It returns the name from the first matching row, or null when
     * none matches.
     */
    public String getDCRolesForUser(Long acctID) throws Exception { // To Get
  		// DC Roles from  RBAC tables
  		logger.entering("AssociateRoleAction", "getDCRolesForUser", acctID);
  		new Hashtable();
  		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaRole"));
  		Join join = new Join("AaaRole", "SDAuthorizedRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID" }, Join.LEFT_JOIN);
  		sq.addJoin(join);
  		String[] baseTableColumns1 = new String[] { "ROLE_ID" };
  		String[] referencedTableColumns1 = new String[] { "ROLE_ID" };
  		Join join1 = new Join("AaaRole", "AaaRoleToCategory", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
  		sq.addJoin(join1);
  		Criteria crit = new Criteria(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"), acctID, QueryConstants.EQUAL);
  		Long serviceID = ServiceDeskUtil.getInstance().getAaaServiceID();
  		Criteria serviceIDCrit = new Criteria(Column.getColumn("AaaRole", "SERVICE_ID"), serviceID, QueryConstants.EQUAL);
  		crit = crit.and(serviceIDCrit);
  		// NOT_EQUAL null on the left-joined category table keeps only roles that have a category
  		// row.
  		Criteria criteria = new Criteria(Column.getColumn("AaaRoleToCategory", "ROLE_ID"), null, QueryConstants.NOT_EQUAL);
  		crit = crit.and(criteria);
  		Criteria sdAppRoleCrit = new Criteria(new Column("AaaRole", "NAME"), DCBundlingUtil.DC_ROLES, QueryConstants.IN);
  		crit = crit.and(sdAppRoleCrit);
  		sq.setCriteria(crit);
  		sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
  		sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
  		DataObject userRoles = DataAccessUtil.getInstance().get(sq);
  		logger.log(Level.FINEST, "SelectQuery return object is {0}", userRoles);
  		String roleName = null;
  		if (userRoles.size("AaaRole") > 0) {
  			Row row = userRoles.getRow("AaaRole");
  			roleName = (String) row.get("NAME");
  		}
  		logger.exiting("AssociateRoleAction", "getDCRolesForUser", roleName);
  		return roleName;
  	}
    /**
     * A later call with the same key overwrites the earlier value; the map is shared by every
     * request.
     */
    public static void  overRideDCConfigurationForUIOperation(String key, String value) {
		dcUIConfigurationHolderForHTTPs.put(key, value);
	}
	
	public static String getOverridenDCConfigurationForUIOperation(String key) {
		return dcUIConfigurationHolderForHTTPs.get(key);
	}
	
	public static void removeOverriddenDCConfigurationValues() {
		dcUIConfigurationHolderForHTTPs.clear();
		
	}
	
	/**
	 * True while any UI override is held, until removeOverriddenDCConfigurationValues clears the
	 * map.
	 */
	public static boolean isDCConfigurationValueOverriddenForUI() {
		return !dcUIConfigurationHolderForHTTPs.isEmpty();
	}

    
    /**
     * Returns the AaaLogin rows for the given user IDs. The list is empty when the DC server or
     * plugin is disabled, when no rows match, or when the query throws.
     */
    public List getSDPLoginName(String[] techIdArray) {
		List userDetailsList = new ArrayList();
		try {
			boolean isDCServerAndPlugInEnabled = DCPluginUtil.getInstance().isDCSeverAndPluginEnabled();
			if (!isDCServerAndPlugInEnabled) {
				return userDetailsList;
			}
			SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
			Criteria crit = new Criteria(Column.getColumn("AaaLogin", "USER_ID"), techIdArray, QueryConstants.IN);
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
			DataObject userNameDO = DataAccessUtil.getInstance().get(sq);
			if (userNameDO.size("AaaLogin") > 0) {
				Iterator itr = userNameDO.getRows("AaaLogin");
				for (; itr.hasNext();) {
					Row aaaloginRow = (Row) itr.next();
					userDetailsList.add(aaaloginRow);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userDetailsList;
	}
    
    /**
     * Sends the given module operation for each login row with only the ID, name and domain, so
     * updateSDPUserToDC skips credentials for delete-type modules. An exception stops the
     * remaining rows and is logged.
     */
    public void deleteUserDetails(List<Row> userDetailsList, String module){
		try{
			boolean isDCServerAndPlugInEnabled = DCPluginUtil.getInstance().isDCSeverAndPluginEnabled();
			if(!isDCServerAndPlugInEnabled){
				return;
			}
			boolean isDCCompatable =false;
			isDCCompatable = DCBundlingUtil.getInstance().isDCCompatible();
			if(isDCCompatable){
				logger.log(Level.INFO," deleteUserDetails DC Server incompatable found **** ");
			}
			for(int i = 0 ; i < userDetailsList.size() ; i++){
				Row aaaLogInRow = userDetailsList.get(i);
				Properties props=new Properties();
				props.put("userID",aaaLogInRow.get("USER_ID"));										
				props.put("userName",aaaLogInRow.get("NAME"));															
				props.put("userDomain",aaaLogInRow.get("DOMAINNAME"));
				DCBundlingUtil.getInstance().updateSDPUserToDC(module, props);

			}		
		}catch(Exception e){
			logger.log(Level.WARNING, "Exception ", e);
		}
	}
    
    /**
     * Applies the license only for the DC application entry. The entry is replaced in the map with
     * the updated properties, and its status and message are copied to request attributes,
     * defaulting to "true" and "Successfully upgraded". Replacing a value for an existing key does
     * not change the key set being iterated.
     */
    public HashMap applyLicenseDependentPluginServers(HttpServletRequest request,HashMap map){
	  logger.log(Level.INFO,"applyLicenseDependentPluginServers() map {0} ",map);
	  Iterator itr = map.keySet().iterator();
	   while(itr.hasNext()){
			  String serviceName = (String)itr.next();
			 if(DCBundlingUtil.APPLICATION_DESKTOPCENTRAL.equals(serviceName)){
			  Properties props = (Properties)map.get(serviceName);
				 props = applyPluginLicense(request,props);
				 request.setAttribute(STATUS,props.getProperty(STATUS, "true"));
				 request.setAttribute(STATUS_MESSAGE,props.getProperty(STATUS_MESSAGE, "Successfully upgraded"));
				 map.put(serviceName,props);
			 }
		}
    return map;
   }
    
    /**
     * Uploads the DC license file to DC in 10 KB chunks and reads the text reply into STATUS and
     * STATUS_MESSAGE. If the connection test fails, the error is recorded but the upload is still
     * tried. An exception sets STATUS to false, and a "Connection refused" message adds a
     * five-second pause before returning.
     */
    public Properties applyPluginLicense(HttpServletRequest request,Properties prop){
	  String fileName= DCCommonUtil.DC_LICENSE_FILE;
	  InputStream in = null;
	  try{
		  boolean isDCServerRunning = this.testDCConnection();
		  if(!isDCServerRunning){
			  prop.setProperty(STATUS,"false");
			  String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.dcconfig.connection.error.message");
			  prop.setProperty(STATUS_MESSAGE,"<li>"+message+"</li>");
			  }
		  String uri="/servlets/DCOperationsServlet?operation=applyLicense&SaveLicenseFile=true";
		  // The file name is URL-encoded because it is sent as a query parameter.
		  uri+="&fileName="+URLEncoder.encode(fileName,"UTF-8");
		  String urlString = uri;
		  String contentType = "text/xml; charset=\"UTF-8\"";
		  URLConnection conn = DCCommonUtil.getInstance().createSDPURLConnection(urlString, contentType, true, true, true, getDCAPIKey());
		  OutputStream ostr = conn.getOutputStream();
		  java.io.DataOutputStream writer = null;
		  java.io.BufferedInputStream rd=null;
		  try{
			  java.io.InputStream fis = new java.io.FileInputStream(new java.io.File(fileName));
			  rd = new java.io.BufferedInputStream(fis);
			  writer = new java.io.DataOutputStream(ostr);
			  byte[] input = new byte[10*1024];
			  while (true) {
				   int k = rd.read(input,0,10*1024);
				   if (k==-1) {
						break;
				   }else{
			    	   writer.write(input,0,k);
			    	   writer.flush();
					}
			   }
			   
			}catch(Exception exc){
				exc.printStackTrace();
			    prop.setProperty(STATUS,"false");
				}finally{
				 try{								
					 if(writer!=null){
						 writer.close();
					 }
					 if(rd!=null){
						 rd.close();
					 }						
				}catch(Exception exce){
					exce.printStackTrace();
					}
			   }
		   logger.log(Level.WARNING,  " connection content length... " + conn.getHeaderField("Content-Length"));
		   logger.log(Level.WARNING,  " connection content ... " + conn.getContentType());
			String s = null;
			BufferedReader rd1=null;
			String line = "";
			try{
			    rd1 = new BufferedReader(new InputStreamReader (conn.getInputStream()));
				while ((s=rd1.readLine()) !=null)  {
					// Reply lines are joined without separators, which is enough for the XML parse
					// that follows.
					line = line + s;
				}
				 rd.close();						
				}catch(Exception exec){
					exec.printStackTrace();
				}finally{
				 if(rd!=null){
					 rd.close();
				 } 												 
				}
			
		  // The parsed reply overwrites STATUS and STATUS_MESSAGE, including any connection error
		  // message set above.
		  prop = this.getLicenseStatus(line,prop);
		 }catch(Exception e){
			 logger.log(Level.WARNING,  " errorMsg... " +e.getMessage(),e);
			 prop.setProperty(STATUS,"false");
			if(e.getMessage().indexOf("Connection refused")!=-1){ 
		     	try{
				 	Thread.sleep(5000);
				}catch(Exception te){te.printStackTrace();}

			}
			 
        }
	  finally{
	     try{ 
		   if(in!=null){
		     in.close();
		   }
	      }catch(Exception ex){ex.printStackTrace();}
         }
	 return prop;
	  }
    
    /**
     * Flattens the operation elements into a name-to-text map. Only an operationstatus of exactly
     * "Success" (case-sensitive) sets STATUS true, and the message element becomes STATUS_MESSAGE.
     */
    private Properties getLicenseStatus(String line,Properties prop) throws Exception{
		logger.log(Level.INFO,"getLicenseStatus() properties {0} ",prop);
		logger.log(Level.INFO,"getLicenseStatus() line {0} ",line);
		Document doc = this.getXMLDoc(line);
		NodeList nodeLst = doc.getElementsByTagName("operation");
		LinkedHashMap responseDetailsMap = new LinkedHashMap();
		getNodeList(nodeLst,responseDetailsMap,true);
		logger.log(Level.INFO,"getLicenseStatus() responseDetailsMap {0} ",responseDetailsMap);
		String statusValue = (String)responseDetailsMap.get("operationstatus");
		String statusMessageValue = (String)responseDetailsMap.get("message");
		boolean status = false;
		if(statusValue!=null && statusValue.equals("Success")){
		  status = true;
		}
		
		if(status){
		  prop.setProperty(STATUS,"true");
		}else{
		  prop.setProperty(STATUS,"false");
		}
		
		prop.setProperty(STATUS_MESSAGE,statusMessageValue);
	return prop;
	}
    
    /**
     * Returns null for null, empty or "null" input, without parsing; parse errors are logged and
     * rethrown.
     */
    public Document getXMLDoc(String xmlStr) throws Exception{        
		Document xmlDoc=null;
		try{
			if(xmlStr == null || "".equals(xmlStr) || "null".equalsIgnoreCase(xmlStr)){
				logger.log(Level.INFO,"No xml string data to construct xml document");      
			}else{
				DocumentBuilder builder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();        
		        InputSource inputSrc = new InputSource(new StringReader(xmlStr));
		        inputSrc.setEncoding("UTF-8"); 
		        xmlDoc = builder.parse(inputSrc);
			}
			return xmlDoc;

		}catch (Exception e) {
			logger.log(Level.SEVERE,"Exception when parsing input xml string data to construct xml document", e);
			throw e;
		}
    }
     
    /**
     * Walks nodes recursively. An element with more than one child is searched in turn, and
     * returns at once if its parent is "operation". An element with one child is stored as name to
     * that child's text, and later duplicates overwrite. For example,
     * <operation><operationstatus>Success</operationstatus></operation> gives
     * {operationstatus=Success}. A childless element makes item(0) null, and the exception caught
     * below ends the walk with the map as it stands.
     */
    private static LinkedHashMap getNodeList(NodeList nodeLst,LinkedHashMap sourceMap,boolean isFirstTime) throws Exception{
		try{
			 for (int s = 0; s < nodeLst.getLength(); s++) {
				 Node fstNode  = nodeLst.item(s); 
				 NodeList childNodes1 = fstNode.getChildNodes();
				 String nodeName = fstNode.getNodeName();
				 int len = childNodes1.getLength();				
				 if(len>1){
					 sourceMap = getNodeList(childNodes1,sourceMap,false);
					  Node parentNode = fstNode.getParentNode();
					  String parenNodeName = parentNode.getNodeName();
					 if(parenNodeName!=null && parenNodeName.equalsIgnoreCase("operation")){
						 return sourceMap;
					 }
				 }else{
					 if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt1 = (Element) fstNode;
						NodeList lstNm = fstElmnt1.getChildNodes();
						String nodeValue = (lstNm.item(0)).getNodeValue();
						sourceMap.put(nodeName,nodeValue);				
					}
				 }			 
		  }
		 
	  }catch(Exception e){e.printStackTrace();}
	return sourceMap;	
    }
	/**
	 * True only when DC is configured with a valid API key and its product meta reports
	 * isDefaultCredActive true; any error gives false.
	 */
	public boolean isDCDefaultCredential() {
		try {
			if(!isDCConfigured(true)){		
				return false;
			}
			JSONObject responseJSON = DCAPIChannel.getInstance().getProductMeta(getDCAPIKey());
			if(responseJSON==null || !responseJSON.has("isDefaultCredActive") || !responseJSON.getBoolean("isDefaultCredActive"))	    
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.INFO, "Exception in isDCDefaultCredential :: "+ e.getMessage());
			return false;
		}
	}
	/**
	 * Syncs a technician only if one of the implied roles is ViewInventoryWS, AERemoteControl,
	 * DCAdmin or DCGuest. DCAdmin is preferred over DCGuest as the explicit role. With neither, no
	 * role key is set and updateSDPUserToDC treats the user as hidden. It returns true only for
	 * SUCCESS and false for every other state or error.
	 */
	public boolean syncTechToDC(Long userId) {
		logger.log(Level.INFO,"user id in syncTechToDC :: " + userId);
		try {
			ArrayList<String> roleList = RoleUtils.getInstance().getImpliedRolesForUserId(userId);
			if (roleList != null && ((roleList.contains("ViewInventoryWS")) || roleList.contains("AERemoteControl") 
					|| roleList.contains("DCAdmin") || roleList.contains("DCGuest"))){				
				Properties prop = DCBundlingUtil.getInstance().getTechnicianDetailsAsProperties(userId);
				if (roleList.contains("DCAdmin")) {
					prop.put("role", "DCAdmin");
				} else if (roleList.contains("DCGuest")) {
					prop.put("role", "DCGuest");
				}
				prop.put("sdpRole", DCBundlingUtil.getInstance().getDCroleforSDPRole(roleList));
				UserCallState callState = DCBundlingUtil.getInstance().updateSDPUserToDC("Save", prop);
				logger.log(Level.INFO, "callState :: "+callState);
				if (callState.equals(UserCallState.SUCCESS)) {		
					logger.log(Level.INFO, "User ID: " + userId + " synced successfully");
					return true;
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while synching technician to DC : "+ e.getMessage());
			e.printStackTrace();			
		}
		return false;
	}
	/**
	 * If the status is not yet installed, it sets installed, resets the parameters and asks the UI
	 * to show a success header. The status is set first so resetDCParams sets DC_MESSAGE.
	 * DC_STATUS then becomes RUNNING in every case.
	 */
	public void markDCAsRunning() throws Exception {
		if (!DCBundlingUtil.getInstance().getDCStatus().equals(DCBundlingUtil.DC_STATUS_INSTALLED)) {
				DCBundlingUtil.getInstance().setDCStatus(DCBundlingUtil.DC_STATUS_INSTALLED);
				DCBundlingUtil.getInstance().resetDCParams();
				DCBundlingUtil.getInstance().setDCParameter("SHOW_HEADER_SUCCESS", "true");
		}
		DCBundlingUtil.getInstance().setDCParameter(DC_STATUS, DC_RUNNING);
		DCServiceMonitor.getInstance().notifyDCServiceIsDown();		// to remove error messages if any
		DCServiceMonitor.getInstance().notifyDCServiceIsUp();
	}
	/**
	 * Uses the DC_PATCH_URL global config value unless it is missing or "-"; otherwise it returns
	 * a fixed product page that depends on whether this is an asset build.
	 */
	public static String getDCUpgradeLink() throws Exception{
    	String url = null;
    	Criteria upgMsgCri = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DC_PATCH_URL", QueryConstants.EQUAL);
    	DataObject gcDO = DataAccessUtil.getInstance().get("GlobalConfig", upgMsgCri);
    	Row upgMsgRow = gcDO.getRow("GlobalConfig",upgMsgCri);
    	if((upgMsgRow != null) && !(upgMsgRow.get("PARAMVALUE").equals("-"))){
    		url = (String) upgMsgRow.get("PARAMVALUE");
    	}else if(ServiceDeskUtil.getInstance().isAssetBuild()){
    		url = "https://www.vendor.example/products/asset-explorer/unified-asset-inventory-agent.html";
    	}else{
    		url = "https://www.vendor.example/products/service-desk/integrations/unified-asset-inventory-agent.html";
    	}
    	logger.log(Level.INFO, "dc patch url: "+url);
    	return url;
    }
	
	
	/**
	 * Matches PERSONALIZEKEY with LIKE, so wildcards in prefName widen the match. Every matching
	 * row for every user has its data blanked.
	 */
	public void resetDCUserPref(String prefName) throws Exception {
		logger.log(Level.INFO, "Going into User preference: ");
		UpdateQueryImpl updateQuery = new UpdateQueryImpl("UserPersonalize"); //No I18N
		Column personalizeColumn = Column.getColumn("UserPersonalize","PERSONALIZEKEY");
		Criteria personalizeCriteria = new Criteria(personalizeColumn, prefName,QueryConstants.LIKE);
		updateQuery.setCriteria(personalizeCriteria);
		updateQuery.setUpdateColumn("PERSONALIZEDDATA", "");
		ResourcesUtil.getInstance().update(updateQuery);
		logger.log(Level.INFO, "User preference reset");
	}
	/**
	 * Returns the file text only for a name on the allow list (only InstallDC.iss) whose canonical
	 * path stays inside the root bin folder. A null path, a name off the list or a missing file
	 * gives null. With isNewLine, a "\n" follows every line, the last one included.
	 */
	private String readFile(String filePath, boolean isNewLine) throws IOException {
		String inputData = null;
		ArrayList allowedFileList = new ArrayList();
		allowedFileList.add("InstallDC.iss");
		if(filePath == null)
		{
			return inputData;
		}
		File rootFile = new File(SDDataManager.getInstance().getRootDir());
		String rootDir = rootFile.getCanonicalPath();
		File newFile = new File(rootDir+File.separator+"bin"+File.separator+filePath);
		String canoFile = newFile.getCanonicalPath();
		if(canoFile.startsWith(rootDir+File.separator+"bin") && allowedFileList.contains(filePath))
		{
			try {
				BufferedReader br = new BufferedReader(new FileReader(canoFile));
				try {
					StringBuilder sb = new StringBuilder();
					String line = br.readLine();
		
					while (line != null) {
						sb.append(line);
						if(isNewLine)
						{
							sb.append("\n");
						}
						line = br.readLine();
					}
					inputData = sb.toString();
				}
				catch (IOException e) {
					logger.log(Level.INFO,"I/O exception while reading file->"+filePath);
					e.printStackTrace();
				} finally {
					try {
						br.close();
					} catch (IOException ex) {
						logger.log(Level.INFO,"I/O exception while reading file->"+filePath);
					}
				}
			} catch (FileNotFoundException f) {
				logger.log(Level.INFO,"File not found exception while reading file->"+filePath);
			}
		}
		return inputData;
	}
}

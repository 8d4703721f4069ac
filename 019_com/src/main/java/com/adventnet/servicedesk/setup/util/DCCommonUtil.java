/*
 * Connects the help desk to an associated endpoint manager server. It builds query URLs that carry
 * the stored API key, opens connections through createSDPURLConnection, parses the XML replies
 * with createDocument and reads status attributes from them. getInstance caches one instance,
 * whose class may be a subclass named in GlobalConfig; such a subclass can override the hooks that
 * return their input unchanged here. checkDCBuildCompatability stores its verdict in GlobalConfig,
 * and isDCCombatable reads that stored value back later. For HTTPS, setSSLFactoryforConnection
 * first rewrites a local keystore with the server's certificate through handleKeystoreFile, then
 * builds the socket factory from it with getSSLSocketFactory.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.action.EMailDefAction;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.VulnerabilityUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.asset.dc.DCAPIException;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.setup.util.SDPTrustManager;
import com.calvodex.servicedesk.setup.util.SecureSocketFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to share common functions used for DesktopCentral
 */
public class DCCommonUtil {

    /**
     * Static and shared by every instance. The first constructor call loads it from
     * conf/dc_conf.properties under the server home directory, and getValue reads it afterwards.
     */
    private static Properties dcConfProperty = null;

    /**
     * Fallback that getDCCompatableBuildNumber returns when the properties have no
     * dc.compatible.buildnumber entry or it is empty.
     */
    private static final int DC_BUILD_NUMBER =  70242;
    /**
     * Minimum endpoint manager build that the no-argument checkDCBuildCompatability accepts.
     */
    public static final int DC_COMPATABLE_BUILD_NUMBER =  100129;
    /**
     * Computed at class load from SDDataManager's root directory. handleKeystoreFile rewrites this
     * file and getSSLSocketFactory reads it.
     */
    public static final String DC_KEYSTORE_PATH = SDDataManager.getInstance().getRootDir() + File.separator + "conf" + File.separator + "dc_keystore.keystore";
    /**
     * Used both to store the keystore in handleKeystoreFile and to load it in getSSLSocketFactory,
     * so the two must stay the same array.
     */
    public static final char[] DC_KEYSTORE_PASSPHRASE = {'c', 'h', 'a', 'n', 'g', 'e', 'm', 'e'};
    /**
     * Built at class load from getServerHome. For example, with server.home set to /opt/sd and '/'
     * as separator it becomes /opt/sd/licenses/temp_license/desktopcentral.xml.
     */
    public static final String DC_LICENSE_FILE = getServerHome() +File.separator  + "licenses" +File.separator+  "temp_license"+java.io.File.separator+"desktopcentral.xml";

    /**
     * Prefers the server.home system property. When that property is unset, it falls back to the
     * user directory plus "..", i.e. the parent of the working directory.
     */
    private static String getServerHome() {
        String serverHome = System.getProperty("server.home");
        if (serverHome == null) {
            serverHome = ResourcesUtil.getUserDir() + File.separator + "..";
        }
        return serverHome;

    }


    /**
     * Protected, so instances come from getInstance or from subclasses. The properties field is
     * static, so only the first instance built reads the file, and later instances reuse it.
     */
    protected DCCommonUtil(){
        if(dcConfProperty == null) {
            getDCProsFromFile();
        }
    }
    private static Logger logger = Logger.getLogger(DCCommonUtil.class.getName());

    /**
     * Cache filled on the first successful getInstance call. Nothing ever resets it, so the chosen
     * class stays fixed for the life of the JVM.
     */
    private static DCCommonUtil dcCommonUtil = null;
    /**
     * On the first call, reads the GlobalConfig row with CATEGORY UtilClassInstance and PARAMETER
     * DCCommonUtil. If that row exists, its PARAMVALUE names a class that is loaded by reflection
     * and cast to this type; otherwise the base class is used. When the query, class loading or
     * the cast throws, the exception propagates and the cache stays null, so the next call tries
     * again.
     */
    public static DCCommonUtil getInstance() throws Exception {
        if(dcCommonUtil==null){
            SelectQueryImpl sq=new SelectQueryImpl(Table.getTable("GlobalConfig"));
            sq.addSelectColumn(Column.getColumn("GlobalConfig", "*"));
            Criteria crit=new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "UtilClassInstance", QueryConstants.EQUAL);
            crit=crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DCCommonUtil", QueryConstants.EQUAL));
            sq.setCriteria(crit);
            DataObject dObj=DataAccessUtil.getInstance().get(sq);
            if(!dObj.isEmpty()){
                Row row=dObj.getRow("GlobalConfig");
                // Trimmed so stray whitespace in the stored class name does not break
                // Class.forName. A class that is not a DCCommonUtil subtype fails the cast with
                // ClassCastException.
                String utilClassName=row.get("PARAMVALUE").toString().trim();
                dcCommonUtil=(DCCommonUtil) Class.forName(utilClassName).newInstance();
            }else{
                dcCommonUtil = new DCCommonUtil();
            }
        }
        return dcCommonUtil;
    }
    
   /**
    * True only when the endpoint manager is integrated and the stored DC_PLUGIN_MODE value equals
    * "true", ignoring case. The build check is not involved here.
    */
   public boolean isDCSeverAndPluginEnabled() throws Exception{
        boolean isModeEnabled = false;
        boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
        String isDCPluginMode  = ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL", "DC_PLUGIN_MODE");
        if(isDCIntegrated && isDCPluginMode.equalsIgnoreCase("true")){
            isModeEnabled = true;
        }
        return isModeEnabled;
    }
    
    public String getDCRemoteControlURL(HttpServletRequest request,HttpServletResponse response){
        String dcServerURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
        String url = "homePage.do?actionToCall=homePageDetails";
        String sessionID = request.getSession().getId();
        try {
           // Makes a network call on every use, and also rewrites the stored DC_COMPATABLE_BUILD
           // value.
           boolean isDCCompatable = checkDCBuildCompatability();
           if(isDCCompatable) {
               request.setAttribute("isDisableHeader",new Boolean(false));
               String wsIdStr   = request.getParameter("wsId");
               String workOrderId = request.getParameter("workOrderId");
               // A missing or non-numeric wsId throws NumberFormatException here. The catch below
               // then keeps the home page URL, and neither request attribute below is set.
               Long wsId = new Long(wsIdStr);
               SDResourceBundle bnd = new SDResourceBundle(request);
               String domainName = AssetUtil.getInstance().getDomainNameForWSid(wsId);
               String computerName = request.getParameter("wsName");
               Boolean isPromptUser = AssetUtil.getInstance().getIsPromptUser(wsId);
               String dcrdsBaseURL = bnd.getString("sdp.dc.rds.dcrdsurl");
               Long userId = ServiceDeskUtil.getInstance().getUserId();
               // String.valueOf turns a null computer or domain name into the text "null" before
               // encoding. uid carries the current time in milliseconds, so successive URLs
               // differ.
               url = dcrdsBaseURL+"&computerName="+URLEncoder.encode(String.valueOf(computerName), "UTF-8")+"&dName="+URLEncoder.encode(String.valueOf(domainName), "UTF-8")+"&isPromptUser="+isPromptUser+"&uid="+System.currentTimeMillis()+"&wsIdStr="+wsIdStr+"&userId="+userId;
               if(workOrderId != null){
                   url += "&workOrderId="+URLEncoder.encode(workOrderId, "UTF-8");
               }
               // The customer name is looked up through the MSP account of the workstation. If
               // this lookup throws, the URL keeps its parameters but has no customerName.
               Long accountID = MSPFactory.getMSPDeskUtil().getAssetAccountID(Long.valueOf(wsIdStr));
               String customerName = MSPFactory.getMSPDeskUtil().getAccountName(accountID);
               url += "&customerName="+URLEncoder.encode(String.valueOf(customerName), "UTF-8");
            }
            // isDisableHeader ends up as the negation of compatibility, overwriting the value set
            // above. Both attributes are skipped when an earlier step throws.
            request.setAttribute("isDisableHeader",new Boolean(!isDCCompatable));
            request.setAttribute("isDCCompatable", new Boolean(isDCCompatable));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Joined with '&' because both possible paths already hold a query string.
        String finalURL = dcServerURL+"/"+url+"&integrationMode=true";
        // The session ID read at the start is passed so that the authentication util can append
        // its ticket to the finished URL.
        finalURL = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(finalURL, sessionID);
        return finalURL;
    }
    
    /**
     * Inner-joins SystemInfo to OsInfo on WORKSTATIONID and filters by the given workstation and
     * an OSNAME matching the pattern *mac*. Returns true when any row matches; no match or any
     * query error gives false.
     */
    public boolean isMacWorkstation(Long resourceId){
        try{
            SelectQuery sql=new SelectQueryImpl(new Table("SystemInfo"));
            Join osInfo=new Join("SystemInfo","OsInfo",new String[] { "WORKSTATIONID" },new String[] { "WORKSTATIONID" },Join.INNER_JOIN);
            sql.addJoin(osInfo);
            Criteria resourceCrit=new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);
            resourceCrit = resourceCrit.and(new Criteria(Column.getColumn("OsInfo", "OSNAME"), "*mac*", QueryConstants.LIKE,false));
            sql.setCriteria(resourceCrit);
            sql.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
            sql.addSelectColumn(Column.getColumn("OsInfo", "WORKSTATIONID"));
            DataObject dO=DataAccessUtil.getInstance().get(sql);
            // The result holds no SystemInfo table when no row matched, which is the non-Mac or
            // unknown-workstation case.
            if(!dO.containsTable("SystemInfo")){
                return false;
            }
            return true;
        }catch(Exception e){
           logger.log(Level.SEVERE, "Exception while validating mac workstation : ", e);
        }
        return false;
    }

    /** Method to Check which build of DC compatable for SDP
     * DC build version greater than or equal {@link #DC_COMPATABLE_BUILD_NUMBER }
     * and DC-MSP &  SDP-MSP should be same
     * @return true if Compatable else false
     * @throws Exception
     */
    public boolean checkDCBuildCompatability() throws Exception {
        // Uses the fixed minimum of 100129 rather than the value from the properties file.
        return checkDCBuildCompatability(DC_COMPATABLE_BUILD_NUMBER);
    }

    /** Method to Check which build of DC compatable for SDP
     * DC build version greater than or equal to the given build
     * and DC-MSP &  SDP-MSP should be same
     * @param builNumber Check if DC build version greater than or equal to the build
     * @return true if Compatable else false
     * @throws Exception
     */
    public boolean checkDCBuildCompatability(int builNumber) throws Exception {
        // Requests getVersionDetails and reads the buildnumber and isMSP attributes of the first
        // VersionInfo element. The server counts as compatible when isMSP matches the local MSP
        // license as "true"/"false", ignoring case, and the build is at least the argument.
        // Example: build 100200, isMSP "false", a non-MSP license and minimum 100129 give true;
        // isMSP "true" gives false. Any exception is logged and answers false without updating
        // GlobalConfig.
        try{
            String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
            String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
            // The API key is appended as stored, without URL encoding.
            String url = servletUrl+"?action=getVersionDetails&apiKey="+apiKey;
            URL conn_url = new URL(url.toString());
            String contentType = "text/xml; charset=\"UTF-8\"";
            // Called through getInstance so that a subclass override of the connection and parsing
            // methods applies. With isItForDataPost true, no response code is read while opening;
            // the request goes out when the input stream is read.
            URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true,true);
            Document doc = getInstance().createDocument(urlConn.getInputStream());
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName("VersionInfo");
            boolean isDCCompable = false;
            // item(0) is null when the reply has no VersionInfo element, and the null dereference
            // that follows ends in the catch below, giving false.
            Node node = list.item(0);
            NamedNodeMap map = node.getAttributes();
            Node buildNumber = map.getNamedItem("buildnumber");
            String bn = buildNumber.getNodeValue(); 
            Node isDCMSP = map.getNamedItem("isMSP");
            String isMSPValue = isDCMSP.getNodeValue();
            logger.log(Level.SEVERE, "DC Build Compatability build No {0}  : ", bn);
            if (buildNumber != null) {
                // A non-numeric build number throws NumberFormatException, which the catch turns
                // into false.
                int bnValue = Integer.parseInt(bn);
                boolean isSDPMSP = ServiceDeskUtil.getInstance().isMSPLicense();
                String isSDPMSPValue = String.valueOf(isSDPMSP);
                getDCCompatableBuildNumber();
                if (isMSPValue.equalsIgnoreCase(isSDPMSPValue) && bnValue >= builNumber){
                    isDCCompable = true;
                }
            }
            logger.log(Level.SEVERE, "DC Build Compatability status   : {0}" , isDCCompable);
            // Stores the verdict as "true" or "false" under DESKTOPCENTRAL/DC_COMPATABLE_BUILD,
            // where isDCCombatable reads it without a network call.
            ServiceDeskUtil.addOrUpdateGlobalConfig("DESKTOPCENTRAL","DC_COMPATABLE_BUILD",String.valueOf(isDCCompable));
            return isDCCompable;
        }catch(Exception e){
            logger.log(Level.WARNING, "Exception while validating dc compatability : ",e);
        }
        return false;
    }

    /**
     * Executes/sets required request attribute both integration is enabled or not.
     * @param request
     * @param response
     * @return  isIntegrationCompatble
     * @throws Exception 
     */
    public boolean getDCIntegrationParams(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Begins with the build check, publishes isDCIntegrated, and creates an authentication
        // ticket for this request and response. When the endpoint manager is integrated, it also
        // probes the server. An unreachable server forces false and adds a message combining the
        // save-success and connect-failure texts. When the endpoint manager is not integrated, the
        // build check result is returned unchanged.
        boolean isIntegrationCompatble = checkDCBuildCompatability();
        SDResourceBundle bnd = new SDResourceBundle(request);
        boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
        request.setAttribute("isDCIntegrated", new Boolean(isDCIntegrated));
        SDPAuthenticationUtil.getInstance().createAuthendicationTicket(request, response);
        if(isDCIntegrated){
            boolean isServerRunning = false;
            boolean isCertError = false;
            try {
                 isServerRunning = testDCConnection();
            }catch(Exception ex){
                // testDCConnection rethrows only handshake failures and turns other errors into
                // false. A message containing "PKIX" sets isCertError, and any other exception
                // leaves isServerRunning false.
                if(ex.getMessage().indexOf("PKIX")>=0) {
                    isCertError = true;
                 }
            }
            request.setAttribute("isServerRunning", new Boolean(isServerRunning));
            if(!isServerRunning){
                isIntegrationCompatble = false;
                ServiceDeskUtil.addSuccessMessage(request,bnd.getString("sdp.admin.DCServerSettingsAction.success.save")+". "+bnd.getString("sdp.admin.DCServerSettingsAction.failure.connect"));
            }else{
                // The server is running on this branch, so the value equals the build check
                // result.
                isIntegrationCompatble = isIntegrationCompatble && isServerRunning;
            }
        }
        return isIntegrationCompatble;
    }

    /**
     * The request argument is not used. It sends every cached site to the server, or nothing when
     * isCompatable is false, which still answers true. Only an exception gives false, and sending
     * stops at the first site that fails.
     */
    public boolean syncronizeAllSitestoDC(HttpServletRequest request) {
        boolean status = true;
        try{
            if(isCompatable()){
                DataObject siteData = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
                syncSiteData(siteData, null);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "syncronizeAllSitestoDC() Exception : ",e);
            status = false;
        }
        return status;
    }
    
    /**
     * Sends one call per SDOrganization row, each with the same oldSiteName. A non-null old name
     * is therefore sent with every row of the DataObject.
     */
    private void syncSiteData(DataObject siteData,String oldSiteName) throws Exception{
        Iterator siteRowItr = siteData.getRows("SDOrganization");
        while(siteRowItr.hasNext()){
            Row sitesRow = (Row)siteRowItr.next();
            syncSiteData((String)sitesRow.get("NAME"), oldSiteName);
        }
    }

    /**
     * Builds the addRemoteOffice URL with addRequestParameter. For site "North Wing" it becomes
     * .../servlets/DCPluginServelet?action=addRemoteOffice&remoteOfficeName=North+Wing&, and
     * oldRemoteOfficeName is added only for a rename. The status returned by the reply is not
     * used, so only an exception reaches the callers.
     */
    private void syncSiteData(String siteName,String oldSiteName) throws Exception{
        String siteUrl = addRequestParameter(getDCPluginServletURL(), "action", "addRemoteOffice");
        siteUrl = addRequestParameter(siteUrl, "remoteOfficeName", siteName);
        if(oldSiteName != null){
            siteUrl = addRequestParameter(siteUrl, "oldRemoteOfficeName", oldSiteName);
        }
        URL conn_url = new URL(siteUrl);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true,true);
        getResponseStatus(urlConn);
    }
    
    /**
     * Runs the POST, parses its body, and answers true when any DCStatus element has a status
     * attribute exactly equal to "success". Case matters, and the other elements do not change a
     * true already found.
     */
    public boolean getResponseStatus(HttpClient httpClient,PostMethod method) throws Exception{
        httpClient.executeMethod(method);
        boolean status = false;
        Document doc = createDocument(method.getResponseBodyAsStream());
        // createDocument logs and returns null when the body is not parseable XML, which counts as
        // failure here.
        if(doc == null) {
            return status;
        }
        Element root = doc.getDocumentElement();
        NodeList list = root.getElementsByTagName("DCStatus");
        for(int i=0;i<list.getLength();i++){  
            Node node = list.item(i);  

            NamedNodeMap map = node.getAttributes();
            Node statusNode = map.getNamedItem("status");
            String statusValue = statusNode.getNodeValue();
            if(statusValue != null && statusValue.equals("success")){
                status = true;
            }
        }
        return status;
    }
    
    /**
     * Same rule as the HttpClient variant, but the reply comes from the connection. Reading its
     * input stream sends the request, together with any body written before.
     */
    public boolean getResponseStatus(URLConnection urlConn) throws Exception{
        Boolean status = false;
        Document doc = getInstance().createDocument(urlConn.getInputStream());
        if(doc == null) {
            return status;
        }
        Element root = doc.getDocumentElement();
        NodeList list = root.getElementsByTagName("DCStatus");
        for(int i=0;i<list.getLength();i++){  
            Node node = list.item(i);  

            NamedNodeMap map = node.getAttributes();
            Node statusNode = map.getNamedItem("status");
            String statusValue = statusNode.getNodeValue();
            if(statusValue != null && statusValue.equals("success")){
                status = true;
            }
        }
        return status;
    }
    /**
     * Synchronize Site data to settings of DC
     * @param siteData
     * @return
     */
    public boolean syncronizeSiteToDC(DataObject siteData) {
        // Sends only the sites in the given DataObject, as new sites. Returns true when the
        // integration is off, and false only when an exception is thrown.
        boolean status = true;
        try{
            if(isCompatable()){
                syncSiteData(siteData,null);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "syncronizeSiteToDC() Exception : ",e);
            status = false;
        }
        return status;
    }
    /**
     * Edit Site data to settings of DC
     * @param siteData
     * @param oldSiteName
     * @return
     */
    public boolean updateSitesToDC(DataObject siteData,String oldSiteName) {
        // Like syncronizeSiteToDC, but passes oldSiteName so the server treats each site in the
        // DataObject as a rename from that name.
        boolean status = true;
        try{
            if(isCompatable()){
                syncSiteData(siteData,oldSiteName);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "updateSitesToDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Sends a renamed or new site (oldSiteName null) to DC.
     */
    public boolean updateSitesToDC(String newSiteName,String oldSiteName) {
        boolean status = true;
        try{
            // When isCompatable is false nothing is sent and the method still answers true.
            if(isCompatable()){
                syncSiteData(newSiteName,oldSiteName);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "updateSitesToDC() Exception : ",e);
            status = false;
        }
        return status;
    }

    public String getDCPluginServletURL(){
        String baseURL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
        return baseURL+"/servlets/DCPluginServelet";
    }
    
    /**
     * Skips null names, null values and the literal text "null", which String.valueOf produces for
     * a null value.
     */
    public void addRequestParameter(PostMethod method,String paramName,String paramValue) throws Exception{
        if( (paramName != null) && (paramValue != null) && !paramValue.equals("null")){
            method.addParameter(paramName, paramValue);
        }
    }
    /**
     * Returns the raw stored plugin-mode value, without the integration check that
     * isDCSeverAndPluginEnabled adds.
     */
    public String getDCPluginOption() throws Exception{
        return ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL", "DC_PLUGIN_MODE");
    }
    
    /**
     * Reads the verdict last stored by checkDCBuildCompatability instead of asking the server. A
     * missing value, any value other than "true", or an error gives false.
     */
    public boolean isDCCombatable() {
        boolean isCombatable = false;
        try {
            String isDCPluginMode = ServiceDeskUtil.getInstance().showLogo("DESKTOPCENTRAL", "DC_COMPATABLE_BUILD");
            if (isDCPluginMode != null && isDCPluginMode.equalsIgnoreCase("true")) {
                isCombatable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.log(Level.SEVERE, "isDCCombatable() DC Build Compatability status   : {0}", isCombatable);
        return isCombatable;
    }

    /**
     * Gates site and mail sync on the integration and plugin-mode flags only. The build number is
     * not checked here.
     */
    public boolean isCompatable() throws Exception{
        return isDCSeverAndPluginEnabled();
    }

    /**
     * Collects the API key and outgoing mail details into a query string, then POSTs that string
     * to the plugin servlet and reads the DCStatus reply. The request argument is not used. When
     * the integration is off nothing is sent and true is returned; any exception gives false.
     */
    public boolean updateMailServerSettings(HttpServletRequest request) {
        boolean status = true;
        try{
            if(isCompatable()){
                String servletUrl = getDCPluginServletURL();
                String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
                String url = servletUrl+"?action=updateMailSettings&";
                // The URL already contains '?', so addRequestParameter appends this and every
                // later parameter with no second '?'.
                url = addRequestParameter(url, "apiKey", apiKey);
                url = getOutgoingMailServerDetails(url);
                // the parameters (with the SMTP password) are posted as a form in the body, not in the address
                URL conn_url = new URL(servletUrl);
                String contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                // isItForDataPost is true, so the response code is not read before the body is
                // written; reading it first would send the request without the form. doOutput true
                // allows the write below.
                URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true,true);
                try (OutputStream out = urlConn.getOutputStream()) {
                    // Drops the servlet URL and its '?'. For servletUrl S and url
                    // S?action=updateMailSettings&apiKey=k&, the body becomes
                    // action=updateMailSettings&apiKey=k&.
                    out.write(url.substring(servletUrl.length() + 1).getBytes("UTF-8"));
                }
                status = getResponseStatus(urlConn);
            }
        }catch(Exception e){
            logger.log(Level.WARNING, "updateMailServerSettings() Exception : ",e);
            status = false;
        }
        return status;
    }

    /**
     * Appends the outgoing server's host, port and TLS flag, sender name and address, login name
     * and password, each taken from the first row of its table when that table is present.
     * needAuthentication is always appended. smtpsEnabled is false only when EMAILTYPE equals
     * "smtp" ignoring case; for example "SMTP" gives false, while another type or null gives true.
     * Null values are left out by addRequestParameter.
     */
    public String getOutgoingMailServerDetails(String url) throws Exception {
        EMailDefAction emailDefAction = new EMailDefAction();
        SelectQuery sq = emailDefAction.getOutgoingQuery();
        DataObject outgoing = DataAccessUtil.getInstance().get(sq);
        if (outgoing.containsTable("OutgoingMailServer")) {
            String serverName = (String) outgoing.getFirstValue("OutgoingMailServer", "HOSTNAME");
            // The port details come from a second lookup keyed by the server's PORTID.
            DataObject portDetDO = emailDefAction.getPortDetails((Long)outgoing.getFirstValue("OutgoingMailServer", "PORTID"));
            String emailType = (String)portDetDO.getFirstValue("MailPortDetails", "EMAILTYPE");
            String isTLSEnabled = ((Boolean)portDetDO.getFirstValue("MailPortDetails", "TLSENABLED")).toString();
            String port = ((Long)portDetDO.getFirstValue("MailPortDetails", "PORT")).toString();
            url = addRequestParameter(url, "smtpHost", serverName);
            url = addRequestParameter(url, "smtpPort", port);
            url = addRequestParameter(url, "tlsEnabled", isTLSEnabled);
            if(emailType != null && emailType.equalsIgnoreCase("smtp")){
                url = addRequestParameter(url, "smtpsEnabled", "false");    
            }else{
                url = addRequestParameter(url, "smtpsEnabled", "true");
            }
        }
        if (outgoing.containsTable("OutgoingMailAliases")) {
            String senderName = (String) outgoing.getFirstValue("OutgoingMailAliases", "SENDERNAME");
            String senderAddress = (String) outgoing.getFirstValue("OutgoingMailAliases", "FROMEMAILID");
            url = addRequestParameter(url, "senderName", senderName);
            url = addRequestParameter(url, "senderAddress", senderAddress);
        }
        
        if (outgoing.containsTable("SMTPAuthLoginInfo")) {
            String userName = (String) outgoing.getFirstValue("SMTPAuthLoginInfo", "LOGINNAME");
            url = addRequestParameter(url, "smtpUserName", userName);
        }
        if (outgoing.containsTable("PasswordInfo")) {
            String password = (String) outgoing.getFirstValue("PasswordInfo", "DOMAINPASSWORD");
            url = addRequestParameter(url, "smtpPassword", password);
        }
        // The authentication flag comes from MailUtilities, not from the presence of the login
        // rows above.
        if(MailUtilities.getInstance().isSMTPAuthRequired()){
            url = addRequestParameter(url,"needAuthentication", "true");
        }else{
            url = addRequestParameter(url,"needAuthentication", "false");
        }
        return url;
    }
    /**
     * Parses the stream into a DOM with validation off, using the builder that
     * VulnerabilityUtil.applyXXEFix prepares from the factory. A null stream yields a new empty
     * document. Parse or I/O errors are logged and return null, which getResponseStatus checks
     * for; the other callers dereference it directly and end in their own catch.
     */
    public Document createDocument(InputStream ic) {
          Document doc=null;
          try {
              DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
              dbfactory.setValidating(false);
              DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(dbfactory);
              builder.getDOMImplementation();
              if (ic == null)
                  doc=builder.newDocument();
              else
                  doc = builder.parse(ic);
          } catch (Exception ex) {
              logger.log(Level.WARNING, "createDocument() Exception : ",ex);
              }
          return doc;
      }
    
     /**
     * Get the login user Domain name
     * @param loginID
     * @return Domain Name
     */
    public String getLoginUserDomainName(Long loginID) {
        // Looks up the AaaLogin row by LOGIN_ID and returns its DOMAINNAME. No row, a null domain
        // or a query error all give null.
        try {
            SelectQueryImpl sq=new SelectQueryImpl(Table.getTable("AaaLogin"));
            Criteria crit=new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("AaaLogin", "*"));
            DataObject userNameDO=DataAccessUtil.getInstance().get(sq);
            if (userNameDO.size("AaaLogin")<=0) {
                return null;
            }
            Row aaaloginRow=userNameDO.getRow("AaaLogin");
            return (String) aaaloginRow.get("DOMAINNAME");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Never returns null. A missing file gives empty Properties, and a read error is logged,
     * leaving whatever load had read by then. The finally block closes the stream when it was
     * opened.
     */
    public static Properties getProperties(String confFileName)
    	{
    		Properties props = new Properties();
    		FileInputStream fis = null;
    		try
    		{
    			if(new File(confFileName).exists())
    			{
    				fis = new FileInputStream(confFileName);
    				props.load(fis);
    				fis.close();
    			}
    		}
    		catch(Exception ex)
    		{
    			logger.log(Level.WARNING,"getProperties() Exception : ",ex);
    		}
    		finally{
    		    try {
                    if(fis != null){
                        fis.close();
                    }
                } catch (Exception exp) {
                    logger.log(Level.WARNING,"getProperties() fis.close() Exception : ",exp);
                }		
            }
    		return props;
    	}
    /**
     * Uses ServiceDeskUtil's server home directory, not getServerHome. If that lookup throws, the
     * shared field is left unassigned.
     */
    private void getDCProsFromFile(){
        try
        {
            String fs = File.separator;
            String home = ServiceDeskUtil.getInstance().getServerHomeDir();
            String dcConfFileName = home+fs+"conf"+fs+"dc_conf.properties";
            dcConfProperty = getProperties(dcConfFileName);
            logger.log(Level.WARNING, "dcConfProperty : {0} ",dcConfProperty);
        }catch(Exception e){
            logger.log(Level.WARNING, " getDCProsFromFile() Exception  ",e);
        }
    }
   
    /**
     * Reads dc.compatible.buildnumber and falls back to 70242 when it is empty or absent. For
     * example "100500" gives 100500. A non-numeric entry throws NumberFormatException to the
     * caller.
     */
    public int getDCCompatableBuildNumber(){
        String buildNumber = getValue("dc.compatible.buildnumber");
        int dcbuildNumber = DC_BUILD_NUMBER;
        if(!"".equalsIgnoreCase(buildNumber)){
            dcbuildNumber = Integer.parseInt(buildNumber);
        }
        return dcbuildNumber;
    }

    /**
     * Returns "" for an absent key, so callers test for emptiness rather than null.
     */
    public String getValue(String key){
        String value = (String)dcConfProperty.get(key);
        if(value == null){
            value = "";
        }
        return value;
    }

    /**
     * Asks the server whether it is running and answers true when any ServerStatus element has
     * status exactly "running". A handshake failure is rethrown as a plain Exception with the same
     * message, which getDCIntegrationParams inspects for "PKIX". Any other failure only prints and
     * answers false.
     */
    public boolean testDCConnection() throws Exception {
        String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
        String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        String url = servletUrl + "?action=isServerRunning&apiKey="+apiKey;
        boolean isServerRunning = false;
      try{
            URL conn_url = new URL(url);
            String contentType = "text/xml; charset=\"UTF-8\"";
            URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true,true);
            Document doc = getInstance().createDocument(urlConn.getInputStream());
            Element root = doc.getDocumentElement();
            NodeList list = root.getElementsByTagName("ServerStatus");
            for (int i=0; i<list.getLength(); i++){  
                Node node = list.item(i);  
                NamedNodeMap statusMap = node.getAttributes();
                Node statusNode = statusMap.getNamedItem("status");
                String statusValue = statusNode.getNodeValue();
                if(statusValue != null && statusValue.equals("running")){
                    isServerRunning = true;
                }
            }
        }catch(SSLHandshakeException hex){
        	hex.printStackTrace();
        	isServerRunning = false;
            throw new Exception(hex.getMessage());
        }catch (Exception ex) {
        	ex.printStackTrace();
        	isServerRunning = false;
        }
        return isServerRunning;
    }
    /**
     * Makes the same getVersionDetails call as the build check but returns the build number
     * itself. Nothing is caught here, so connection, parse and missing-element errors reach the
     * caller.
     */
    public int getDCBuildNumber() throws Exception {
        String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
        String appApiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        String url = servletUrl+ "?action=getVersionDetails&apiKey="+ appApiKey;
        String licenseType = "";
        URL conn_url = new URL(url);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
        Document doc = getInstance().createDocument(urlConn.getInputStream());
        Element root = doc.getDocumentElement();
        NodeList list = root.getElementsByTagName("VersionInfo");
        boolean isDCCompable = false;
        Node node = list.item(0);
        NamedNodeMap map = node.getAttributes();
        // licenseType is optional and is only logged.
        Node licenseNode = map.getNamedItem("licenseType");
        if(licenseNode!=null){
        	licenseType = licenseNode.getNodeValue();
        }
        Node buildNumber = map.getNamedItem("buildnumber");
        String bn = buildNumber.getNodeValue();
        Node isMSP = map.getNamedItem("isMSP");
        isMSP.getNodeValue();
        logger.log(Level.SEVERE,"DC Build Compatability build No {0}  : licenseType {1}", new Object[]{bn,licenseType});
        int bnValue = 0;
        if (buildNumber != null) {
            bnValue = Integer.parseInt(bn);
        }
        return bnValue;
    }
    
    /**
     * Publishes isDCIntegrated and, when integrated, the three-state isAPIvalid from
     * requestValidateAPIKey. Only "false" makes the result false and adds the
     * save-plus-invalid-key message. null, meaning no verdict, counts as valid. When not
     * integrated the result is false, and an exception sets isAPIvalid to null and answers false.
     */
    public boolean validateAPIKey(HttpServletRequest request,HttpServletResponse response){
        boolean isIntegrationCompatble = false;
        try{
            SDResourceBundle bnd = new SDResourceBundle(request);
            boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
            request.setAttribute("isDCIntegrated", new Boolean(isDCIntegrated));
            if(isDCIntegrated){
                String isAPIValid = requestValidateAPIKey();
                request.setAttribute("isAPIvalid",isAPIValid);
            if(isAPIValid != null && isAPIValid.equalsIgnoreCase("false")){
                    isIntegrationCompatble = false;
                    ServiceDeskUtil.addSuccessMessage(request,bnd.getString("sdp.admin.DCServerSettingsAction.success.save")+". "+bnd.getString("sdp.admin.dcconfig.connection.api_valid"));
                }else{
                    isIntegrationCompatble=true;
                }
                logger.log(Level.INFO, "------------------------------");
            }    
        }catch(Exception ex){
            logger.log(Level.INFO, "Exception while trying validating API Key " + ex);
            request.setAttribute("isAPIvalid", null);
        }
        return isIntegrationCompatble;
    }

    /**
     * Returns "true" for a Success status and "false" for Failed, matched ignoring case. When
     * there is more than one APIStatus element, the last one with either status wins. It returns
     * null when there is no such element, the status is unrecognised, or any error occurs.
     */
    public String requestValidateAPIKey(){
        String isVaildKey = null;
        try{
            String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
            String apiKey =  ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
            String url = servletUrl + "?action=validateAPIkey" +"&apiKey="+apiKey;
            URL conn_url = new URL(url);
              String contentType = "text/xml; charset=\"UTF-8\"";
              URLConnection urlConn = getInstance().createSDPURLConnection(conn_url, contentType, true, true,true);
              Document doc = getInstance().createDocument(urlConn.getInputStream());
              Element root = doc.getDocumentElement();
              NodeList list = root.getElementsByTagName("APIStatus");
              for (int i=0;i<list.getLength();i++){  
                  Node node = list.item(i);  
                  NamedNodeMap nodeMap = node.getAttributes();
                  Node statusNode = nodeMap.getNamedItem("status");
                  String statusValue = statusNode.getNodeValue();
                  if (statusValue != null && statusValue.equalsIgnoreCase("Success") ){
                      isVaildKey = "true";
                  }else if ( statusValue != null && statusValue.equalsIgnoreCase("Failed")){
                      isVaildKey = "false";
                  }
             }
        } catch(Exception ex){    
            logger.log(Level.INFO, "Exception while trying validating API Key " + ex);
        }
        return isVaildKey;
    }
    
    /**
     * Trims the text and parses it. Text that is empty after trimming yields a new empty document.
     * A null argument fails at trim, and that, like a parse error, is logged and returns null.
     */
    public Document createDocument(String op){
        Document doc=null;
        try {
            DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();  
            dbfactory.setValidating(false);
            DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(dbfactory);
            builder.getDOMImplementation();
            op=op.trim();
            if(op.equals("")){
                doc=builder.newDocument();
            }
            else{
                doc = builder.parse(new org.xml.sax.InputSource(new java.io.StringReader(op)));
           }
      }
      catch (Exception ex){
          logger.log(Level.WARNING, "createDocument() Exception : ",ex);
      }      
      return doc;
    }
    
    /**
     * Opens a connection without any proxy. The two branches differ only in the connection type;
     * both keep the JVM's default SSL setup and set Content-Type (when given), the input and
     * output flags, and a fixed User-Agent. When isItForDataPost is false, reading the response
     * code sends the request at once and a 404 throws FileNotFoundException. Every call in this
     * class passes true. A null URL returns null.
     */
    public URLConnection createSDPURLConnection(URL url,String contentType, boolean doInput,boolean doOutput, boolean isItForDataPost) throws IOException {    
        URLConnection uc = null;
        if (url != null){
            String protocol = "";
            protocol = url.getProtocol();
             if (protocol.equalsIgnoreCase("https")) {        	
                 HttpsURLConnection uc1 = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
                 if (contentType != null){            
                     uc1.setRequestProperty("Content-Type", contentType);
                 }            
                 uc1.setDoOutput(doOutput);
                 uc1.setDoInput(doInput);
                 uc1.addRequestProperty("User-Agent", "Desktopcentral");
                 if ((!isItForDataPost) && (uc1.getResponseCode() == 404)){
                     throw new FileNotFoundException();
                 }            
                 return uc1;  
             }else{            
                 HttpURLConnection uc1 = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                 if (contentType != null){         
                   uc1.setRequestProperty("Content-Type", contentType);
                 }            
                 uc1.setDoOutput(doOutput);
                 uc1.setDoInput(doInput);
                 uc1.addRequestProperty("User-Agent", "Desktopcentral");
                 if ((!isItForDataPost) && (uc1.getResponseCode() == 404)){
                     throw new FileNotFoundException();
                 }
                 return uc1;
             }
        }
        return uc;
    }

    /**
     * Appends name=value& with the value UTF-8 encoded, adding '?' first only when the URL has
     * none yet. For example, "S" with action=x gives S?action=x&, and a second call with id=7
     * gives S?action=x&id=7&. Null names, null values and the text "null" leave the URL unchanged.
     * A null URL throws NullPointerException from the StringBuffer constructor.
     */
    public String addRequestParameter(String url,String paramName,String paramValue) throws Exception{
        StringBuffer buffer = new StringBuffer(url);
            if( (paramName != null) && (paramValue != null) && !paramValue.equals("null")){
                if(url.indexOf("?") < 0){
                    buffer = buffer.append("?");
                }
                buffer.append(paramName);
                buffer.append("=");
                buffer.append(URLEncoder.encode(paramValue,"UTF-8"));
                buffer.append("&");
            }
        return buffer.toString();
    }

    /**
     * The base class never asks for the check. getInstance may return a GlobalConfig-named
     * subclass that answers differently.
     */
    public boolean needMspCheck(Long wsID, Long workstationID) {
        return false;
    }

    /**
     * Returns the URL unchanged. The three-argument overload delegates here, so overriding this
     * method changes both.
     */
    public String getServletURL(String servleturl,Long requestId){
        return servleturl;
    }

    /**
     * Returns the URL unchanged for the workstation case.
     */
    public String getServletURLForAsset(String servleturl,Long wsId){
        return servleturl;
    }

    /**
     * The endpoint manager's URL for a request's call; the flag tells a URL whose parameters have
     * not begun (ending in '?'). Only the MSP edition adds the request's account to it.
     */
    public String getServletURL(String servleturl,Long requestId,boolean noParameterYet){
        return getServletURL(servleturl,requestId);
    }

    /** The criteria limited to the account of the request or workstation; the help desk has no accounts. */
    public Criteria getAccountCrit(Criteria criteria,Long id){
        return criteria;
    }

    /**
     * Calls the endpoint manager's server: the path (with its query) on the server of the
     * associated application DesktopCentral, with the headers and, when given, the body; answers
     * the server's reply.
     */
    public String fetchRemoteResponse(String path,HashMap<String,String> headers,String body,String method) throws Exception{
        String base = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(method);
        for (Map.Entry<String,String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The account of the workstation of that name; the help desk has none. */
    public String getAssetAccountName(String workstationName){
        return null;
    }

    /** The endpoint manager's user list query, joined to the users' accounts in the MSP edition. */
    public SelectQueryImpl getUserListquery(SelectQueryImpl query){
        return query;
    }

    /** The endpoint manager's workstation list query, joined to the workstations' accounts in the MSP edition. */
    public SelectQueryImpl getWorkstationListQuery(SelectQueryImpl query){
        return query;
    }

    /**
     * requestId is unused here. resourceId is inserted verbatim into the JSON array, so "101,102"
     * gives {"resource_ids": [101,102]}.
     */
    public String setDCRequestBody(String requestId, String resourceId){
        String body;
        body ="{\"resource_ids\": ["+resourceId+"]}";
        return body;
    }

    /**
     * Returns the request ID itself as the account name.
     */
    public String getAccountName(String requestID){
         return requestID;
    }

    /**
     * Normalises any casing of "adminusernot available" to the lowercase form; every other input
     * becomes "usernot available". A null argument throws NullPointerException.
     */
    public String getSDPStatus(String sdpStatus){
        String status = sdpStatus;
         if(sdpStatus.equalsIgnoreCase("adminusernot available")){
             status = "adminusernot available";
         }else
             status = "usernot available";
         return status;
    }
    /**
     * Reads DESKTOPCENTRAL/DC_LICENSE from the cached GlobalConfig rather than the database.
     * Returns "" when the row is absent or on error.
     */
    public String getDCLicense(){
        String license = "";
        try{
            DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
            Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "DESKTOPCENTRAL", QueryConstants.EQUAL);
            crit = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "DC_LICENSE", QueryConstants.EQUAL));
            Row row = globalConfigDO.getRow("GlobalConfig",crit);
            if(row != null) {
                license = row.get("PARAMVALUE").toString(); 
            } 
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return license;
    }

    /**
     * Passes null protocol, host and port, so the base URL comes from the stored application
     * settings.
     */
    public URLConnection createSDPURLConnection(String url, String contentType,
            boolean doInput, boolean doOutput, boolean isItForDataPost, String apiKey) throws Exception {
        return createSDPURLConnection(null, null, null, url, contentType, doInput, doOutput, isItForDataPost, apiKey);
    }

    public URLConnection createSDPURLConnection(String protocol, String host, String port, String url, String contentType, boolean doInput, boolean doOutput, boolean isItForDataPost, String apiKey) throws Exception {

        boolean isHttps = false;
        StringBuilder base = null;

        if (protocol != null && host != null && port != null) {
            // The parsed value is discarded. The call only makes a non-numeric port throw
            // NumberFormatException before the URL is built.
            Long.parseLong(port);
            base = new StringBuilder();

            if ("https".equalsIgnoreCase(protocol)) {
                isHttps = true;
                base.append("https");
            } else {
                base.append("http");
            }

            base.append("://");
            // The host goes through SecurityUtil.removeURLCharacters before it is placed into the
            // URL.
            base.append(com.calvodex.servicedesk.security.SecurityUtil.getInstance().removeURLCharacters(host));
            base.append(":");
            base.append(port);
        } else {
            String baseString = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");

            if (baseString != null && baseString.startsWith("https")) {
                isHttps = true;
            }
            base = new StringBuilder(baseString);
        }

        if (url != null && base.length() > 0) {
            if (!url.startsWith("/")) {
                base.append("/");
            }
            base.append(url);

            url = base.toString();
            logger.log(Level.INFO,"url :: "+url);
            URL conn_url = new URL(url);

            if (isHttps) {

                HttpsURLConnection uc = (HttpsURLConnection) conn_url.openConnection(Proxy.NO_PROXY);
                SSLSocketFactory sf = uc.getSSLSocketFactory();
                List<String> enabledCiphers = new ArrayList<>();
                String[] supportedChiper = sf.getSupportedCipherSuites();
                // Cipher suites whose names contain either of these fragments are left out of the
                // enabled list built below.
                String[] exludedCipherSuites = {"_DHE_", "_DH_"};
                
                for (int i=0; i<supportedChiper.length; ++i) {
                    String cipher = supportedChiper[i];
                    boolean exclude = false;
                    if (exludedCipherSuites != null) {
                        for (int j=0; j < exludedCipherSuites.length && !exclude; ++j) {
                            exclude = cipher.contains(exludedCipherSuites[j]);
                        }
                    
                    }
                    if (!exclude) {
                        enabledCiphers.add(cipher);
                    }
                }
                
                java.util.Arrays.toString(exludedCipherSuites);
                String[] cArray = new String[enabledCiphers.size()];
                enabledCiphers.toArray(cArray);
                
                // This wrapped factory is replaced on the next step. The cipher list is applied
                // again afterwards.
                sf = new SecureSocketFactory(sf, cArray);
                uc.setSSLSocketFactory(sf);
                
                // Refreshes the keystore from the live server and installs a factory built from
                // it. This must come before the final wrap, or the keystore-based factory would
                // lack the cipher restriction.
                setSSLFactoryforConnection(uc);
                // Wraps the keystore-based factory with the same cipher list, taken from the
                // default factory's supported suites.
                uc.setSSLSocketFactory(new SecureSocketFactory(uc.getSSLSocketFactory(), cArray));

                // Delegates to the default hostname verifier, so host names are checked as for a
                // plain HttpsURLConnection.
                uc.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

                if (contentType != null) {
                    uc.setRequestProperty("Content-Type", contentType);
                }

                uc.setDoOutput(doOutput);
                uc.setDoInput(doInput);

                uc.addRequestProperty("User-Agent", DCBundlingUtil.DC_USER_AGENT);
                if (apiKey != null) {
                    // The API key, when given, is sent as the Authorization header.
                    uc.addRequestProperty("Authorization", apiKey);
                }

                if (!isItForDataPost && uc.getResponseCode() == 404) {
                    throw new FileNotFoundException();
                }
                // Unlike the 404 check, this runs even for data posts. Reading the code sends the
                // request, so any body must be written before it, and a 401 throws a plain
                // Exception.
                if(uc.getResponseCode() == 401){
                    throw new Exception("Authorization failure");
                }
                return uc;
            } else {
                HttpURLConnection uc = (HttpURLConnection) conn_url.openConnection(Proxy.NO_PROXY);
                uc.setDoOutput(doOutput);
                uc.setDoInput(doInput);
                if (contentType != null) {
                    uc.setRequestProperty("Content-Type", contentType);
                }
                uc.addRequestProperty("User-Agent", DCBundlingUtil.DC_USER_AGENT);
                if (apiKey != null) {
                    uc.addRequestProperty("Authorization", apiKey);
                }
                // Both response checks are skipped for data posts here. A 401 throws
                // DCAPIException carrying -1.
                if (!isItForDataPost) {
                    if (uc.getResponseCode() == 404) {
                        throw new FileNotFoundException();
                    }
                    else if(uc.getResponseCode() == 401){
                        throw new DCAPIException("Authorization failure", -1L);
                    }
                }
                return uc;
            }
        }
        return null;
    }

    /**
     * Starts from a fresh empty keystore file and connects to host:port over TLS, with an
     * SDPTrustManager wrapping the default manager built from that empty store. The handshake
     * outcome is only logged. It then stores the first certificate from tm.getCertificateChain()
     * under certificateAlias and writes the store, so the file ends up holding that one entry.
     * Errors are logged rather than thrown; only closing the output stream can throw.
     */
    public void handleKeystoreFile(String host, int port, String keyStoreFilePath, char[] keyStorePassPhrase, String certificateAlias) 
        throws Exception {

        SSLSocket socket = null;
        OutputStream out = null;

        try {

            KeyStore keyStore = null;

            File file = new File(keyStoreFilePath);
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Both branches end with an empty in-memory store. An existing non-empty file is
            // deleted and recreated first.
            if (file.exists() && file.length() != 0) {
                com.calvodex.servicedesk.ssl.framework.server.fileaccess.FileAccessAPI.getInstance().deleteFile(keyStoreFilePath);
                com.calvodex.servicedesk.ssl.framework.server.fileaccess.FileAccessAPI.getInstance().createNewFile(keyStoreFilePath);
                keyStore.load(null, keyStorePassPhrase);
            } else {
                com.calvodex.servicedesk.ssl.framework.server.fileaccess.FileAccessAPI.getInstance().createNewFile(keyStoreFilePath);
                keyStore.load(null, keyStorePassPhrase);
            }

            SSLContext context = SSLContext.getInstance("TLS");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SDPTrustManager tm = new SDPTrustManager(defaultTrustManager);
            context.init(null, new TrustManager[]{tm}, null);
            SSLSocketFactory factory = context.getSocketFactory();

            logger.log(Level.INFO, "Opening connection to {0}:{1}...", new Object[]{host, port});
            socket = (SSLSocket) factory.createSocket(host, port);
            // A 30-second read timeout keeps a silent server from blocking the handshake
            // indefinitely.
            socket.setSoTimeout(30000);
            try {
                logger.log(Level.INFO, "Starting SSL handshake...");
                socket.startHandshake();
                socket.close();
                logger.log(Level.INFO, "No errors, certificate is already trusted");
            } catch (SSLException iap) {
                logger.log(Level.WARNING, "Exception in Handshake - " + iap.getMessage());
                
            } catch (Exception ex) {
                 logger.log(Level.WARNING, "Exception in Handshake {0}", ex);
                
            }

            socket.close();
            X509Certificate[] chain = tm.getCertificateChain();
            // chain[0] is the certificate the server presented for itself. A null or empty chain
            // throws, and the outer catch logs it, leaving the store unwritten.
            X509Certificate cert = chain[0];

            keyStore.setCertificateEntry(certificateAlias, cert);

            out = new FileOutputStream(keyStoreFilePath);
            keyStore.store(out, keyStorePassPhrase);
            keyStore.aliases();
            logger.log(Level.INFO, "Added certificate to keystore using alias {0}", certificateAlias);
        } catch (Exception ex) {
            logger.log(Level.WARNING,"Exception while creating keystore file {0}", ex.getMessage());
        } finally {
           
            if (out != null) {
                out.close();
            }
        }

    }
    /**
     * Takes host and port from the UI override when DCBundlingUtil reports one, otherwise from the
     * stored SERVER and PORT product details. It then refreshes the keystore from that server,
     * installs the factory built from it, and returns the same connection. Each HTTPS call
     * therefore opens an extra TLS connection first. A non-numeric port throws
     * NumberFormatException.
     */
    public HttpsURLConnection setSSLFactoryforConnection(HttpsURLConnection ucl) throws Exception {
        SSLSocketFactory sdpSSLSocketFactory = null;
        String keyStorePath = DC_KEYSTORE_PATH;
        char[] keystorePassphrase = DC_KEYSTORE_PASSPHRASE; 
        String host;
        int dcPort;
        if(DCBundlingUtil.isDCConfigurationValueOverriddenForUI()){
            host = DCBundlingUtil.getOverridenDCConfigurationForUIOperation("SERVER");
            dcPort = Integer.parseInt(DCBundlingUtil.getOverridenDCConfigurationForUIOperation("PORT"));
        }else{
            HashMap map = ApplicationsUtil.getInstance().getProductDetails();
            Properties prodProps = (Properties) map.get("DesktopCentral");
             host = (String) prodProps.get("SERVER");
             dcPort = Integer.parseInt((String) prodProps.get("PORT"));
        }
        
        handleKeystoreFile( host, dcPort,DC_KEYSTORE_PATH, DC_KEYSTORE_PASSPHRASE, "desktopcentral");
        sdpSSLSocketFactory = getSSLSocketFactory(keyStorePath, keystorePassphrase);
        ucl.setSSLSocketFactory(sdpSSLSocketFactory);
        return ucl;
    }
    
      /**
       * Loads the keystore and initialises both key and trust managers from it into a TLS context.
       * When handleKeystoreFile has just written it, the store holds one certificate entry, so
       * trust rests on that certificate. Any failure is logged and null is returned.
       */
      public SSLSocketFactory getSSLSocketFactory(String keyStoreFilePath, char[] keyStorePassPhrase) {
        SSLSocketFactory sdpSSLSocketFactory = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try (FileInputStream fis = new FileInputStream(keyStoreFilePath)) {
                keyStore.load(fis, keyStorePassPhrase);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

            kmf.init(keyStore, keyStorePassPhrase);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            TrustManager tm[] = tmf.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), tm, null);
            sdpSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Exception in initating SSL socket factory");
            ex.printStackTrace();

        }
        return sdpSSLSocketFactory;
    }
}

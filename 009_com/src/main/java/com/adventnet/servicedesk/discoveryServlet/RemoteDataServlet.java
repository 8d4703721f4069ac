/*
 * Accepts remote scan data uploads through a two-step handshake. First, doGet checks a username
 * and password against a domain or local login and requires the CreateInventoryWS role. It then
 * stores a random token under the caller's scheme plus remote address and returns the token in the
 * UNLOCK_KEY response header. Next, doPost accepts a request only when its UNLOCK_KEY header
 * equals the token stored for the same scheme and address. It then either returns the site list as
 * JSON, or checks site, build and compliance state and streams the request body into a file under
 * the remotedata folder for ExportImportUtil to process. The token map is static and shared by all
 * requests.
 */
package com.adventnet.servicedesk.discoveryServlet;

import com.adventnet.authentication.PAM;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.ExportImportUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;


public class RemoteDataServlet extends HttpServlet {
    
    private static Logger logger = Logger.getLogger(RemoteDataServlet.class.getName());
    /**
     * Maps the scheme plus remote address string to its RemoteKey. Every access is synchronized on
     * the map itself. register adds or overwrites entries and nothing in this class removes them,
     * so a new login from the same scheme and address replaces the earlier token.
     */
    private static HashMap remoteServerKeys = new LinkedHashMap();
    private static final SecureRandom UNLOCK_KEY_RANDOM = new SecureRandom();
    
    /**
     * register fills only value, while encrypt fills both value and key.
     */
    class RemoteKey {
        public String value = null;
        public SecretKey key = null;
    }
    
    /**
     * The order of steps matters. The token check runs before any action, GetSites returns before
     * site resolution, and the site, build and compliance checks all run before anything is
     * written to disk. Each rejection sets 406 plus a named header and returns.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response){
        
        logger.log(Level.INFO," Scan Data iServlet's doPost called ... ");
        
        BufferedOutputStream bos = null;
        ObjectOutputStream ostream = null;
        
        
        try {
            // A query or form parameter takes precedence, and the Action header is used only when
            // no parameter is present.
            String action = request.getParameter("Action");
            if(action == null){
                action = request.getHeader("Action");
            }
            String siteName = request.getParameter("siteName");
            request.getParameter("accountName");
            String buildNumber = request.getParameter("buildnumber");
            String fileName = request.getHeader("filename");
            // A header such as a/b/scan.zip becomes scan.zip.
            if(fileName != null){
                // keep only the last path element so the upload stays inside the export directory
                fileName = new File(fileName).getName();
            }
            InputStream is = request.getInputStream();
            
            //@security : to check if the user is a valid one
            boolean isAuthenticated = IsRemoteAuthenticated(request);
            if(!isAuthenticated) {
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                response.setHeader("Illegal Access", "true");
                return;
            }
                
            
            if("GetSites".equals(action)){
                response.setContentType("application/json");
                response.setCharacterEncoding("utf-8");
                PrintWriter pout = response.getWriter();
                Map map=new HashMap();
                map.putAll(ServiceDeskUtil.getInstance().getAllSite(true));
                // Without an MSP license, a key of 0L is added with the localized no-site label,
                // so clients also see a no-site choice.
                if(!ServiceDeskUtil.isMSPLicense()) {
                	map.put(0L,ResourcesUtil.getInstance().getResourceBundle(request).getString("common.site.nosite"));
                }
                JSONObject site = new JSONObject(map);
                pout.print(site);
                pout.flush();
                pout.close();
                return;
            }
            
            Long siteId = null;
            
            // The literal string "null" counts as absent. A non-numeric siteId is logged and left
            // null, which lets siteName decide instead.
            if(request.getParameter("siteId") != null && !"null".equalsIgnoreCase(request.getParameter("siteId"))){
                try{
                    siteId = new Long(request.getParameter("siteId"));
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            // siteName is used only when no usable siteId was given. A name with no matching
            // SDOrganization row ends the request with 406.
            if(siteName!=null && !"null".equalsIgnoreCase(siteName) && siteId==null){
                Criteria c = new Criteria(new Column("SDOrganization", "NAME"), siteName, 0);
            	DataObject siteDO = DataAccessUtil.getInstance().get("SDOrganization", c);
            	if(!siteDO.containsTable("SDOrganization")){
            	    response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                    response.setHeader("Site Not Available", "true");
	                return;
            	}
                siteId = (Long)siteDO.getFirstValue("SDOrganization","ORG_ID");
            }
            System.out.println("siteIddddddddd "+siteId);
            
            // The build check runs only when the client sent buildnumber; without it, the upload
            // goes ahead.
            if(buildNumber != null){
                boolean isBuildCompatible = ExportImportUtil.getInstance().checkBuildCompatabilityForImport(buildNumber);
                if(!isBuildCompatible){
                    response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                    response.setHeader("Build doesnt match", SDDataManager.getInstance().getBuildNumber());
                    return;
                }
            }
            // While scheduled compliance calculation is running, the upload is refused and a
            // system log entry is recorded instead.
            if(ComplianceCalculationUtil.getInstance().isScheduleComplianceRunning()){
                ServiceDeskUtil.getInstance().populateSystemLog("Scan", "Remote data", "Unable to scan, CAUSE : Schedule compliance is running","", 2, 4);
                logger.log(Level.INFO,"schedule compliance is running when Export and push action ---> execute.");
                response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                response.setHeader("compliance running", "true");
                return;
            }
            
            // remotedata is appended directly to the root directory string, and the folder is
            // created on first use.
            String exportDir = SDDataManager.getInstance().getRootDir()+"remotedata";
            File exportDirFile = new File(exportDir);
            if(!exportDirFile.isDirectory()) {
                exportDirFile.mkdirs();
            }
            String filePath = exportDir+File.separator+fileName;
            File f = new File(filePath);
            bos = new BufferedOutputStream(new FileOutputStream(f));
            int buffer = 1024;
            byte []b = new byte[buffer];
            int count = 0;
            // The body is copied in 1024-byte chunks until read returns -1; a count of zero writes
            // nothing and the loop continues.
            while((count = is.read(b, 0, buffer)) != -1) {
                bos.write(b,0,count);
                System.out.println("Writing to fileeeeee ");
            }
            is.close();
            
            // The stored file's short name and the resolved siteId, which may still be null, are
            // passed on for import.
            ExportImportUtil.getInstance().populateCentralDetails(fileName, siteId);
            
        }catch (Exception e) {
            // An error here adds only a header; the response status is not set to 406 on this
            // path.
            e.printStackTrace();
            response.setHeader("Writing to file failed","true");
        }
        finally{
            try{
                if(bos != null){
                    bos.close();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            try{
                if(ostream != null){
                    ostream.close();
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
                                
          
   }
    
    /**
     * Login and token issue happen only when both username and password are non-empty after
     * conversion; otherwise the reply is 406 Authentication Failed.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response){
       
        logger.log(Level.INFO," Scan Data iServlet's doGet called ... ");
                
        try {
            String userName = request.getParameter("username");
            String password = request.getParameter("password");
            password = Encoder.convertFromBase(password);
            String siteName = request.getParameter("siteName");
            request.getParameter("buildnumber");
            String domainName = request.getParameter("DOMAIN_NAME");
            String logOnToDomain = request.getParameter("logonDomainName");
            if(userName !=null && !userName.equals("") && password != null && !password.equals("")){
            	logger.log(Level.INFO,"************(SSL)Authentication for user : "+userName);
            	try	{
            		boolean isLocalAuth = ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled();
            		// A logon domain other than empty or Local Authentication is checked through
            		// SDPAPIUtil with DOMAIN_NAME. Any other value requires local authentication
            		// to be enabled and then uses PAM.login.
            		if (logOnToDomain != null && !"Local Authentication".equalsIgnoreCase(logOnToDomain) && !"".equals(logOnToDomain)) 
            		{
            			if(!SDPAPIUtil.getInstance().authenticate(userName, password, domainName))
            			{
            				throw new Exception();
            			}        					
            		}
            		else
            		{
            			if (!isLocalAuth)
            			{
            				throw new Exception();
            			}
            			PAM.login(userName, password,ServiceDeskUtil.getInstance().getServiceName(), request);
            		}
            		Long userId = ServiceDeskUtil.getInstance().getUserIdFromLoginName(userName);
            		// A user who passes login but lacks the CreateInventoryWS role gets 406 and no
            		// token.
            		if(!ServiceDeskUtil.getInstance().isUserContainsRole("CreateInventoryWS", userId)){
            			response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
            			response.setHeader("Not enough privilege to add asset", "true");/* NO I18N*/
            			return;
            		}
            		// The token is bound to the scheme plus remote address, so a later doPost must
            		// come over the same scheme from the same address.
            		String remoteInfo = request.getScheme()+request.getRemoteAddr();
            		String value = this.register(remoteInfo);
            		response.setHeader("UNLOCK_KEY",value);
            	}
            	catch(Exception ex){
            		ex.printStackTrace();
            		response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
            		response.setHeader("Authentication Failed", "true"); /* No I18N */
            		return;
            	}
            	Long siteId = null;
            	// Site resolution follows the same rules as in doPost and runs only after a
            	// successful login.
            	if(request.getParameter("siteId") != null && !"null".equalsIgnoreCase(request.getParameter("siteId"))){
            		try{
            			siteId = new Long(request.getParameter("siteId"));
            		}catch(Exception ex){
            			ex.printStackTrace();
            		}
            	}
            	if(siteName != null && !"null".equalsIgnoreCase(siteName) && siteId ==null){
            		Criteria c = new Criteria(new Column("SDOrganization", "NAME"), siteName, 0);
            		DataObject siteDO = DataAccessUtil.getInstance().get("SDOrganization", c);
            		if(!siteDO.containsTable("SDOrganization")){
            			response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
            			response.setHeader("Site Not Available", "true");
            			return;
            		}
            		siteId = (Long)siteDO.getFirstValue("SDOrganization","ORG_ID");
            	}            		
            }
            else{
            	response.setStatus(HttpServletResponse.SC_NOT_ACCEPTABLE);
                response.setHeader("Authentication Failed", "true");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.setHeader("Writing to file failed","true");
        }
   }
    
    /**
     * Returns true only when the UNLOCK_KEY header is present and exactly equals the stored value
     * for this scheme and address; a missing header or missing entry gives false.
     */
    protected boolean IsRemoteAuthenticated(HttpServletRequest request) {
        String remoteInfo = request.getScheme()+request.getRemoteAddr();
        String unlockKey = request.getHeader("UNLOCK_KEY");
        RemoteKey rKey;
        synchronized (remoteServerKeys) {
            rKey = (RemoteKey)remoteServerKeys.get(remoteInfo);
        }
        if( unlockKey != null && rKey != null && rKey.value != null && unlockKey.equals(rKey.value)) {
            return true;
        }
        return false;
    }
    
    /**
     * Generates a fresh DES key on each call and returns it together with the MIME Base64
     * ciphertext. If an exception occurs, the RemoteKey is still returned, with whichever fields
     * were set before the failure.
     */
    public RemoteKey encrypt(String plainText) {
        RemoteKey data = new RemoteKey();
        try {
            Cipher ecipher;
            ecipher = Cipher.getInstance("DES");
            SecretKey key = KeyGenerator.getInstance("DES").generateKey();
            data.key = key;
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] utf8 = plainText.getBytes("UTF8");
            byte[] enc = ecipher.doFinal(utf8);
            data.value = java.util.Base64.getMimeEncoder().encodeToString(enc);
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return data;
    }
    
    /**
     * Reverses encrypt given the same key. On any failure it returns the input text unchanged
     * rather than throwing.
     */
    public String decrypt(String encryptedText, SecretKey key) {
        try {
            Cipher dcipher = Cipher.getInstance("DES");
            dcipher.init(Cipher.DECRYPT_MODE, key);
            byte[] dec = java.util.Base64.getMimeDecoder().decode(encryptedText);
            byte[] utf8 = dcipher.doFinal(dec);
            return new String(utf8, "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return encryptedText;
    }
    
    /**
     * 32 random bytes encode to 44 Base64 characters, which is below the MIME line limit of 76, so
     * the token contains no line break and fits in one header value.
     */
    protected String register(String remoteInfo) throws Exception
    {
        RemoteKey rkey = new RemoteKey();
        byte[] token = new byte[32];
        UNLOCK_KEY_RANDOM.nextBytes(token);
        rkey.value = java.util.Base64.getMimeEncoder().encodeToString(token);
        synchronized (remoteServerKeys) {
            remoteServerKeys.put(remoteInfo, rkey);
        }
        return rkey.value;
    }
    
}

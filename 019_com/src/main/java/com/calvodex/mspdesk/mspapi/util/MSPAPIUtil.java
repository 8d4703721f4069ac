/*
 * Supplies the MSP-specific API helpers layered on SDPAPIUtil. The central flow is login:
 * authenticateUserAndPopulateRoles finds or creates a technician key, collects roles and permitted
 * accounts, and renders them as XML or JSON. On later requests, authenticateTech checks that key
 * (and, for the mobile client, the role code issued at login). It then rebuilds the MSPThreadLocal
 * map that carries the account id, admin flag, user accounts and view-all flag for the rest of the
 * request. Smaller helpers resolve sites per account, attachment file paths, XML config values,
 * readable file sizes and the API operation implied by a URL.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.MailUtilities;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Common Utility methods for API
 */
public class MSPAPIUtil extends SDPAPIUtil {

    /**
     * Protected so that instances come through getInstance; the class keeps no per-request fields,
     * so one instance serves all callers.
     */
    protected MSPAPIUtil() {
    }
    private static MSPAPIUtil apiUtil = null;
    private static Logger logger = Logger.getLogger(MSPAPIUtil.class.getName());

    /**
     * Lazily creates the shared instance under the class lock. Calls made through
     * SDPAPIUtil.getInstance() elsewhere in this class reach the parent's own accessor, not this
     * one.
     */
    public static synchronized MSPAPIUtil getInstance() {
        if (apiUtil == null) {
            apiUtil = new MSPAPIUtil();
        }
        return apiUtil;
    }
    public static final String ARRAY_SEPARATOR = "##------##";

    /**
     * Returns the login response as a string: XML by default or JSON when format is "json". Any
     * failure comes back as a plain "Login Failed." message, except a JSON build error, which
     * returns null. An existing key is reused. A new key is generated when none exists, and always
     * for "APITesting", whose old key row is deleted first. The technician must have an AaaLogin
     * row, or no key can be created.
     */
    public String authenticateUserAndPopulateRoles(String userName, String format, String requestFrom, String domainName) {
        try {
            boolean isKeyGenerated = false;
            boolean isAPITesting = "APITesting".equals(requestFrom);
			String technicianKey = null;
            String unEncryptedTechnicianKey = null;

            DataObject technicianKeyLoginInfoFromUserName = TechnicianKeyUtil.getInstance().getTechnicianKeyLoginInfoFromUserName(userName, domainName);
            HashMap technicianDetails = null;
            Long userId = -1l;
            ArrayList userRoles = null;

            // A null or empty result means the user has no key yet, so userId stays -1 and the
            // generation branch below runs.
            if (technicianKeyLoginInfoFromUserName != null && !technicianKeyLoginInfoFromUserName.isEmpty()) {
                if (isAPITesting) {
                    Row keyRow = technicianKeyLoginInfoFromUserName.getRow("TechnicianKeyDefinition");
                    DataAccessUtil.getInstance().delete(keyRow);
                } else {
                    technicianKey = (String) technicianKeyLoginInfoFromUserName.getFirstValue("TechnicianKeyDefinition", "TECHNICIANKEY");
                    userId = (Long) technicianKeyLoginInfoFromUserName.getFirstValue("AaaLogin", "USER_ID");
					// Loads the technician's credentials from the key lookup before roles and
					// accounts are read further down.
					loadTechCredentials(technicianKeyLoginInfoFromUserName);
					if (technicianKey != null) {
                        isKeyGenerated = true;
                    }
                }
            }

            // Reached for three cases: no key row was found, the stored key column was null, or
            // the request is API testing, whose previous key row was just deleted.
            if (userId == -1l || !(isKeyGenerated) || isAPITesting) {
                userId = SDPAPIUtil.getInstance().getUserIdForUserDomainNames(userName, domainName);
                // A null id means the user name and domain did not resolve to a user, so no key
                // can be created.
                if (userId == null) {
                    return ("Login Failed. Technician Key not generated for the user");
                }

                ArrayList loginTable = new ArrayList();
                loginTable.add("AaaLogin");
                DataObject loginDO = DataAccessUtil.getInstance().get(loginTable, new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
                // Without an AaaLogin row, isKeyGenerated stays false and the method returns the
                // failure message below.
                if (!loginDO.isEmpty()) {
                    Row loginRow = loginDO.getRow("AaaLogin");
                    // The raw generated key is kept separately, because API testing returns it to
                    // the caller, while other requests return the TECHNICIANKEY value read back
                    // from the stored row.
                    unEncryptedTechnicianKey = TechnicianKeyUtil.getInstance().generateTechAPIKey(userName, null);
                    DataObject keyDO = TechnicianKeyUtil.getInstance().addTechnicianKeyInfo(unEncryptedTechnicianKey, "-1", (Long) loginRow.get("LOGIN_ID"), "active");
                    Row keyRow = keyDO.getRow("TechnicianKeyDefinition");
                    technicianKey = (String) keyRow.get("TECHNICIANKEY");
                    isKeyGenerated = true;
                }
            }

            if (!isKeyGenerated) {
                return "Login Failed. Pleas make sure that this user can login to the web portal";
            }

            Hashtable userDetails = getRolesForUser(userId);
            userRoles = (ArrayList) userDetails.get("roles");

            technicianDetails = new HashMap();
			logger.log(Level.INFO, "isAPITesting :{0}", isAPITesting);
            if (isAPITesting) {
                technicianDetails.put("technicianKey", unEncryptedTechnicianKey);
            } else {
                technicianDetails.put("technicianKey", technicianKey);
            }
            technicianDetails.put("technicianName", (String) userDetails.get("name"));
            technicianDetails.put("technicianId", userId);

            // The role code is the list's hashCode made non-negative, computed before
            // "CloseComment" is appended, so that entry never affects it. By the List contract, a
            // single role "A" gives 31 * 1 + 65 = 96, and the order of roles changes the result.
            // The mobile client later sends this number back to authenticateTech as roleCode.
            int roleCode = userRoles.hashCode();
            if (roleCode < 0) {
                roleCode *= -1;
            }
            if(isCloseConfirmationEnabled()){
                userRoles.add("CloseComment");
            }

            // Clears the thread-local map before the account lookup, which uses the user id from
            // ServiceDeskUtil rather than the userId resolved above.
            MSPThreadLocal.set(null);
            Map accountsMap = AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
            String supportEmail = null;
            if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
                // A requester is tied to the first account in the map. An empty map throws
                // NoSuchElementException, which the outer catch turns into a "Login Failed."
                // message. When the account has no support email, the first FROMEMAILID of the
                // outgoing mail aliases is used. The email is added only to the JSON output.
                Long accountId = (Long) accountsMap.keySet().iterator().next();
                supportEmail = AccountUtil.getInstance().getSupportEmailIdForAccount(accountId);
                if (supportEmail == null) {
                    DataObject aliasesDO = MailUtilities.getInstance().getOutgoingMailAliases();
                    if (aliasesDO.containsTable("OutgoingMailAliases")) {
                        supportEmail = (String) aliasesDO.getFirstValue("OutgoingMailAliases", "FROMEMAILID");
                    }
                }
            }
            // Any format other than exactly "json", including null, gets the XML response.
            if (!"json".equals(format)) {
                StringBuffer output = new StringBuffer("<details>");

                output.append("<auth>");
                output.append("<techniciankey>");
                output.append((String) technicianDetails.get("technicianKey"));
                output.append("</techniciankey>");
                output.append("<rolecode>");
                output.append(String.valueOf(roleCode));
                output.append("</rolecode>");
				output.append("</auth>");

                output.append("<technician>");
                output.append("<name>");
                // Only the technician name and account names pass through escapeXml here. The
                // email and dept entries are read from technicianDetails, which this method never
                // fills, so append writes the text "null" for both.
                output.append(escapeXml((String) technicianDetails.get("technicianName")));
                output.append("</name>");
                output.append("<technicianid>");
                output.append(String.valueOf((Long) technicianDetails.get("technicianId")));
                output.append("</technicianid>");
                output.append("<email>");
                output.append((String) technicianDetails.get("technicianEmail"));
                output.append("</email>");
                output.append("<dept>");
                output.append((String) technicianDetails.get("technicianDept"));
                output.append("</dept>");
                output.append("</technician>");

                output.append("<permissions>");
                for (int i = 0; i < userRoles.size(); i++) {
                    String roleName = (String) userRoles.get(i);
                    output.append("<permission>");
                    output.append(roleName);
                    output.append("</permission>");
                }
                output.append("</permissions>");
                                    
                output.append("<permittedaccounts>");
                for (Iterator iterator = accountsMap.keySet().iterator(); iterator.hasNext();) {
                    Long key = (Long) iterator.next();
                    String value = (String)accountsMap.get(key);
                    output.append("<accountid>");
                    output.append(String.valueOf(key));
                    output.append("</accountid>");
                    output.append("<accountname>");
                    output.append(escapeXml(value));
                    output.append("</accountname>");
                }
                output.append("</permittedaccounts>");

                output.append("<buildnumber>");
                output.append(SDDataManager.getInstance().getBuildNumber());
                output.append("</buildnumber>");
                
                output.append("</details>");
                
				// Wraps the details in an AUTH operation element after the result element built by
				// SDPAPIUtil, with the XML declaration first.
				StringBuffer resultElement = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				resultElement.append("<operation name=\"AUTH\">");
				resultElement.append(SDPAPIUtil.getInstance().getResultElement("Success", "Authenticated successfully"));
				resultElement.append(output);
				resultElement.append("</operation>");

				return resultElement.toString();
            }

            // The JSON text must contain operation.details.permissions. If it does not,
            // getJSONObject throws JSONException and the method returns null.
            String jsonValue = MSPAPIJSONUtil.getInstance().populateUserAuthRoles(userRoles,technicianDetails,roleCode);
            try {
                JSONObject parentJSON = new JSONObject(jsonValue);
                JSONObject permissionsObj = parentJSON.getJSONObject("operation").getJSONObject("details").getJSONObject("permissions");

                JSONObject accountsObj = new JSONObject ();
                accountsObj.put("totalRows", accountsMap.size());
                // JSONObject.append stores each account in a JSONArray under "accounts", even when
                // there is only one, and totalRows is the map size. With no accounts, "accounts"
                // is absent while totalRows is 0.
                for (Iterator iterator = accountsMap.keySet().iterator(); iterator.hasNext();) {
                    JSONObject resultObj = new JSONObject();
                    Long key = (Long) iterator.next();
                    String value = (String)accountsMap.get(key);
                    resultObj.put("accountid", String.valueOf(key));
                    resultObj.put("accountname", value);
                    if(supportEmail != null){
                        resultObj.put("supportemail", supportEmail);
                    }
                    accountsObj.append("accounts", resultObj);
                }
                permissionsObj.put("permittedaccounts", accountsObj);
                String output = parentJSON.toString();
				output = output.replaceAll("\\\\'", "'"); // replacing \' with '
                return output;
            } catch (JSONException json) {
                json.printStackTrace();
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

        } catch (Exception ee) {
            // Any failure before the format branch, including the requester account lookup, ends
            // here and returns the exception message after "Login Failed. ".
            ee.printStackTrace();
			return "Login Failed. " + ee.getMessage();
        }
    }
    
    /**
     * Replaces the ampersand first, so the entities produced by later replacements are not escaped
     * twice. For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;". A null stays null, and
     * StringBuffer.append writes it as "null".
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Returns the visible sites grouped by account. A requester gets only their own site. Other
     * users get AccountUtil's sites for accountId. When accountId is 0, each site is filed under
     * its own account from the site-to-account map. For example, sites {5: "North"} with map {5:
     * 2} leads to put(2, 5, "North"). A site missing from that map is filed under a null account.
     */
    public AccountBasedMap getSitesForAccount(Long accountId, Long userId) throws Exception {

        Map sitesMap = null;
        if ("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
            sitesMap = new HashMap();
            long siteId = ServiceDeskUtil.getInstance().getRequesterSite(userId);
            sitesMap.put(siteId, ServiceDeskUtil.getInstance().getSiteName(siteId));
        }else{
            sitesMap = AccountUtil.getInstance().getSitesForAccount(accountId, userId);
        }

        AccountBasedMap map = new AccountBasedMap();
        Map accountSiteMap = null;
        if (accountId == 0) {
            accountSiteMap = AccountUtil.getInstance().getSiteAccountMap();
        }
        for (Iterator iterator = sitesMap.keySet().iterator(); iterator.hasNext();) {
            Long siteId = (Long) iterator.next();
            String siteName = (String) sitesMap.get(siteId);
            Long newAccountId = accountId;
            if (accountSiteMap != null) {
                newAccountId = (Long) accountSiteMap.get(siteId);
            }
            map.put(newAccountId, siteId, siteName);
        }
        return map;
    }
    
    /**
     * Looks up one attachment by id, restricted to rows of tableName whose itemColumn equals
     * itemId. The inner join links ATTACHMENTID to attachColumn, so an attachment belonging to
     * another item returns null. A match returns the stored relative path with every ".." replaced
     * by the attachment home; for example, "../req/1/a.txt" becomes home + "/req/1/a.txt".
     */
    public String getAttachmentPath(Long attachmentId, String submodule, Long itemId, String tableName, String attachColumn, String itemColumn) throws Exception{
	     SelectQuery query = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
	     query.addJoin(new Join("SDeskAttachment",tableName,new String[]{"ATTACHMENTID"},new String[]{attachColumn},Join.INNER_JOIN));

	     Criteria criteria = new Criteria(Column.getColumn(tableName,itemColumn),itemId,QueryConstants.EQUAL);
	     criteria = criteria.and(new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTID"),attachmentId,QueryConstants.EQUAL));
	     query.setCriteria(criteria);

	     query.addSelectColumn(Column.getColumn(tableName, attachColumn));
	     query.addSelectColumn(Column.getColumn(tableName, itemColumn));
	     query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID"));
	     query.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH"));

	     DataObject dataObject = DataAccessUtil.getInstance().get(query);
	     if(dataObject.containsTable("SDeskAttachment")){
	        Row attachmentRow = dataObject.getRow("SDeskAttachment");
	        String relativePath = (String) attachmentRow.get("ATTACHMENTPATH");
            String attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath();
	        String absolutePath = relativePath.replace("..", attachmentPathHome);
	        return absolutePath;
	    } else{
	        return null;
	    }
	}
    
       /**
        * Runs the parent's key check, then rewrites the thread-local map with account "0", reusing
        * the servlet name under "10" and the parameter map under "12". The rewrite happens only
        * when ServiceDeskUtil reports a user id. Exceptions are printed and rethrown unchanged.
        */
       @Override
   public DataObject authenticateTech(String techKey, String requestFrom, String operationName, SDPAPIForm apiForm) throws SDPAPIException, Exception {
        DataObject result = null;
        try {
            result = super.authenticateTech(techKey, requestFrom, operationName, apiForm);
              HashMap map = MSPThreadLocal.get();
              if( ServiceDeskUtil.getInstance().getUserId()!=null)
                setThreadLocalMap("0", (String) map.get("10"), (Map) map.get("12"));
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
   }
      
    /**
     * Updates the map returned by MSPThreadLocal and stores it back. Null accountId, servletName
     * or paramMap leave the earlier values under "1", "10" and "12" in place. "11" records whether
     * the user has the SDAdmin role, "13" holds the user's accounts, and "14" the view-all flag.
     */
    private void setThreadLocalMap(String accountId,String servletName,Map paramMap) throws Exception {
        HashMap map = MSPThreadLocal.get();
        if (accountId != null) {
            map.put("1", accountId);
        }
        if (servletName != null) {
            map.put("10", servletName);
        }
        map.put("11", ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"));
        if (paramMap != null) {
            map.put("12", paramMap);
        }
		// Setting "14" to false before the account lookup means that if the lookup throws, this
		// map holds false rather than an earlier true value.
		map.put("14", false);
		map.put("13", AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
		
		// the user sees all data only when no scoped-view role is assigned
		boolean viewAll = true;
		String[] viewScope = new String[]{"ViewScopedReq","ViewQueueReq","ViewAssociatedAccountData","ViewAssociatedSiteData"};
		// View-all stays true only while none of the four scoped roles is held. For example, a
		// user holding just ViewQueueReq ends with false.
		for(int i=0; i<viewScope.length; i++){
			viewAll &=!ServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i]);
		}
		map.put("14", viewAll);

        MSPThreadLocal.set(map);
    }

    /**
     * Returns true only when the API is enabled and the key resolves to a non-empty result. For
     * requestFrom "sdpmobilenative", matched without regard to case, the client must also send a
     * roleCode that checkForRoleCode accepts for this technician. A missing or non-numeric code
     * sends a "Roles_Changed" error response and returns false. Other clients pass once the key is
     * found.
     */
    public boolean authenticateTech(String techKey, String requestFrom, String roleCode, HttpServletResponse response, String format) throws Exception {
        if (!getInstance().isSDPAPIEnabled()) {
            return false;
        }

        DataObject keyDO = null;

        try {
            // Uses the inherited three-argument overload with an empty operation name, not the
            // four-argument override above, so this path does not rebuild the thread-local map.
            keyDO = authenticateTech(techKey, requestFrom, "");
        } catch (Exception ex) {
            getInstance().logAndThrowAPIException(Level.SEVERE, "Error authenticating technician");
            return false;
        }
        logger.log(Level.INFO, "The KEY DO for technician  - is empty " + keyDO.isEmpty());
        if (keyDO != null && !keyDO.isEmpty()) {
            getInstance().loadTechCredentials(keyDO);
            Long technicianID = getInstance().getTechnicianID(keyDO);
            if (requestFrom != null && requestFrom.equalsIgnoreCase("sdpmobilenative")) {
                if ( roleCode == null) {
                    getInstance().sendErrorResponse("Roles_Changed", "No role code received. So could not authenticate.", "", response, format);
                    return false;
                }
                try {
                    // Integer.parseInt throws for text such as "abc", which lands in the catch
                    // below and gets the same "Roles_Changed" response as a mismatch.
                    if (getInstance().checkForRoleCode(Integer.parseInt(roleCode), technicianID)) {
                        return true;
                    } else {
                        getInstance().sendErrorResponse("Roles_Changed", "Roles for the current user had changed. Login again.", "", response, format);
                        return false;
                    }
                } catch (Exception ee) {
                    getInstance().sendErrorResponse("Roles_Changed", "Roles for the current user had changed. Login again.", "", response, format);
                    return false;
                }

            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Parses the file at confDir/api/fileName and returns its root element. For example,
     * "fields.xml" is read from confDir + separator + "api" + separator + "fields.xml". External
     * general entities, parameter entities and external DTD loading are turned off before the
     * parser is built. The stream is closed in the finally block even when parsing fails.
     */
    public static Element getXMLRootElement(String fileName) throws Exception{
    	FileInputStream fileStream = null;
        try{
	        StringBuffer filePath = new StringBuffer(SDDataManager.getInstance().getConfDir());
	        filePath.append(File.separator).append("api").append(File.separator).append(fileName);
	        fileStream = new FileInputStream(filePath.toString());
	        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        Document document = builder.parse(fileStream);
	        return document.getDocumentElement();
	     }finally{
				if (fileStream != null) {
					fileStream.close();
				}
		 }
    }

    /**
     * getElementsByTagName searches all descendants, so the first match in document order is used
     * even when it is nested deeper. Its text includes the text of its children. Returns null when
     * no element has that name.
     */
    public synchronized String getXMLElementValue(Element parent, String childElementName) {
		NodeList childList = parent.getElementsByTagName(childElementName);
		if(childList.getLength() > 0){
			Element childElement = (Element) childList.item(0);
            return childElement.getTextContent();
		}
        return null;
	}

    /**
     * Divides by 1024 while the size is strictly above 1024 and a larger unit remains, so
     * megabytes is the ceiling. For example, 1536 gives {"1.5", kb unit}, 1024 stays {"1024.0",
     * byte unit}, and 5 GB gives {"5120.0", mb unit}. String.format uses the default locale, so
     * the decimal separator can be a comma.
     */
    public String[] formatSize(long bytes, ResourceBundle bnd) { 
      String units[] = new String[]{bnd.getString("sdp.common.attach.unit.byte"), bnd.getString("sdp.common.attach.unit.kb"),  
    		  bnd.getString("sdp.reports.units.mb")}; 
      int unitsIx = 0; 
      double size = bytes; 
      while(size > 1024 && unitsIx < units.length - 1) { 
        size /= 1024; 
        unitsIx++; 
      } 
      return new String[] {String.format("%.1f",size), units[unitsIx]}; 
    } 
    
    /**
     * Matches operationName against the enum names with a case-sensitive equals, so an unmatched
     * name yields null. GET becomes LIST when the URL has no tokens or its last token is not a
     * whole number. For example, tokens ["requests", "42"] stay GET while ["requests", "open"]
     * become LIST. Other operations are returned unchanged.
     */
    public MSPSDPAPIConstants.Operation getOperation(String operationName,ArrayList urlTokenList){
        MSPSDPAPIConstants.Operation operation=null;
        for (MSPSDPAPIConstants.Operation oper : MSPSDPAPIConstants.Operation.values()) {
            if(operationName.equals(oper.toString()))
                operation = oper;
        }
        if(urlTokenList.size()==0 && operation==MSPSDPAPIConstants.Operation.GET){
            return MSPSDPAPIConstants.Operation.LIST;
		}else if(operation==MSPSDPAPIConstants.Operation.GET){
			String urlLastComponent = (String)urlTokenList.get(urlTokenList.size()-1);
			try{
				Long.parseLong(urlLastComponent);
				operation = MSPSDPAPIConstants.Operation.GET;
			} catch(NumberFormatException nf){
				operation = MSPSDPAPIConstants.Operation.LIST;
			}
        }
        return operation;
    }
	
}

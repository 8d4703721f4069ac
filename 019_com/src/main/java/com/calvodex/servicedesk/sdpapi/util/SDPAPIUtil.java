package com.calvodex.servicedesk.sdpapi.util;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.common.util.TechnicianKeyUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Common helpers of the SDP API (v1 and v2): technician-key and login authentication, the roles
 * of a technician and their role code, the XML/JSON responses of v1 calls, the module executor
 * maps (conf/api/*.properties) and the URL tokens of an /sdpapi/ path.
 */
public class SDPAPIUtil {

	private static final Logger LOGGER = Logger.getLogger(SDPAPIUtil.class.getName());
	private static SDPAPIUtil apiUtil = null;

	protected SDPAPIUtil() {
	}

	/** The instance registered under "SDPAPI_Util" in UTIL_CLASSES (e.g. the MSP one), else this class. */
	public static synchronized SDPAPIUtil getInstance() {
		if (apiUtil == null) {
			apiUtil = (SDPAPIUtil) ServiceDeskUtil.getUtilClassInstance("SDPAPI_Util", null);
			if (apiUtil == null) {
				apiUtil = new SDPAPIUtil();
			}
		}
		return apiUtil;
	}

	// ---- settings ----

	/** The API is a licensed module; the licence decides. */
	public boolean isSDPAPIEnabled() throws Exception {
		return ServiceDeskUtil.getInstance().isModuleEnabled("API");
	}

	/** Active Directory logins exist only on a Windows server. */
	public boolean isADAuthenticationEnabled() throws Exception {
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") == -1) {
			return false;
		}
		return ADAuthenticationUtil.getInstance().isADAuthenticationEnabled();
	}

	/** LDAP logins are on when the LDAPLoginModule is configured (SDPamConf). */
	public boolean isLDAPAuthenticationEnabled() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaPamModule"));
		sq.addJoin(new Join("AaaPamModule", "SDPamConf", new String[]{"PAMMODULE_ID"}, new String[]{"PAMMODULE_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaPamModule", "*"));
		sq.addSelectColumn(Column.getColumn("SDPamConf", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaPamModule", "NAME"), "LDAPLoginModule", QueryConstants.EQUAL));
		return DataAccess.get(sq).containsTable("SDPamConf");
	}

	/** Closing a request asks for a comment when the CloseComment field of CloseRequest_Opt is mandatory. */
	public boolean isCloseConfirmationEnabled() throws Exception {
		Criteria crit = new Criteria(Column.getColumn("Form_Customizer", "FORM_NAME"), "CloseRequest_Opt", QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("Form_Customizer", "FIELD_NAME"), "CloseComment", QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("Form_Customizer", crit);
		Boolean mandatory = null;
		for (Iterator it = dobj.getRows("Form_Customizer"); it.hasNext();) {
			mandatory = (Boolean) ((Row) it.next()).get("MANDATORY");
		}
		return Boolean.TRUE.equals(mandatory);
	}

	// ---- logins and technician keys ----

	/** The domain of a login name; null when the login is local ("-") or unknown. */
	public String searchDomain(String userName) throws Exception {
		DataObject dobj = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false));
		if (!dobj.containsTable("AaaLogin")) {
			return null;
		}
		String domain = (String) dobj.getFirstValue("AaaLogin", "DOMAINNAME");
		return domain == null || "-".equals(domain) ? null : domain;
	}

	/** The user id of a login name in a domain (any domain when it is null, empty or "-"). */
	public Long getUserIdForUserDomainNames(String userName, String domainName) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false);
		if (domainName != null && domainName.length() > 0 && !"-".equals(domainName)) {
			crit = crit.and(new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL, false));
		}
		DataObject dobj = DataAccess.get("AaaLogin", crit);
		return dobj.containsTable("AaaLogin") ? (Long) dobj.getFirstValue("AaaLogin", "USER_ID") : null;
	}

	/**
	 * Checks a domain login: through the domain controller on Windows with AD on, else through
	 * the configured login modules (LDAP). A refused login is false.
	 */
	public boolean authenticate(String userName, String password, String domainName) throws Exception {
		if (isADAuthenticationEnabled()) {
			ADAuthenticationUtil ad = ADAuthenticationUtil.getInstance();
			return ad.authenticateUser(userName, password, domainName, ad.getDomainController(domainName));
		}
		try {
			PAM.authenticate(userName, password, "AdventNetServiceDesk", null);
			return true;
		} catch (LoginException e) {
			LOGGER.log(Level.INFO, "Login of {0} refused: {1}", new Object[]{userName, e.getMessage()});
			return false;
		}
	}

	public DataObject authenticateTech(String techKey, String operationName) throws SDPAPIException, Exception {
		return authenticateTech(techKey, null, operationName, null);
	}

	public DataObject authenticateTech(String techKey, String requestFrom, String operationName) throws SDPAPIException, Exception {
		return authenticateTech(techKey, requestFrom, operationName, null);
	}

	/**
	 * The key row (TechnicianKeyDefinition) with its AaaLogin row for a technician key; an empty
	 * DataObject when no key or an unknown key is given. An expired key is refused.
	 */
	public DataObject authenticateTech(String techKey, String requestFrom, String operationName, SDPAPIForm apiForm) throws SDPAPIException, Exception {
		if (techKey == null || techKey.trim().length() == 0) {
			return DataAccess.constructDataObject();
		}
		String encrypted = TechnicianKeyUtil.getInstance().getEncryptedTechKey(techKey);
		DataObject keyDO = DataAccess.get("TechnicianKeyDefinition", new Criteria(Column.getColumn("TechnicianKeyDefinition", "TECHNICIANKEY"), encrypted, QueryConstants.EQUAL));
		if (!keyDO.containsTable("TechnicianKeyDefinition")) {
			return keyDO;
		}
		Long validity = (Long) keyDO.getFirstValue("TechnicianKeyDefinition", "VALIDITY");
		if (validity != null && validity.longValue() != -1 && validity.longValue() < System.currentTimeMillis()) {
			throw new SDPAPIException("Key received in the request is expired. Cannot use the key for further API requests.");
		}
		Object loginId = keyDO.getFirstValue("TechnicianKeyDefinition", "LOGIN_ID");
		keyDO.merge(DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginId, QueryConstants.EQUAL)));
		return keyDO;
	}

	/** The user id of the login of a key. */
	public Long getTechnicianID(DataObject keyDO) throws Exception {
		return keyDO.containsTable("AaaLogin") ? (Long) keyDO.getFirstValue("AaaLogin", "USER_ID") : null;
	}

	/** Makes the key's technician the user of this thread, as a login would. */
	public void loadTechCredentials(DataObject keyDO) throws Exception {
		if (keyDO == null || !keyDO.containsTable("AaaLogin")) {
			throw new SDPAPIException("Invalid technician key. Cannot perform operation.");
		}
		Row login = keyDO.getFirstRow("AaaLogin");
		DataObject accountDO = AuthDBUtil.getAccountDO((String) login.get("NAME"), "AdventNetServiceDesk", (String) login.get("DOMAINNAME"));
		AuthUtil.setUserCredential(AuthDBUtil.constructCredential(accountDO, AuthUtil.getHostAddress(), new Properties()));
	}

	/** "roles": the names of the user's roles (sorted); "name": the user's name. */
	public Hashtable getRolesForUser(Long userId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sq.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
		sq.addSelectColumn(Column.getColumn("AaaAuthorizedRole", "*"));
		sq.addSelectColumn(Column.getColumn("AaaRole", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
		ArrayList roles = new ArrayList();
		DataObject dobj = DataAccess.get(sq);
		for (Iterator it = dobj.getRows("AaaRole"); it.hasNext();) {
			String name = (String) ((Row) it.next()).get("NAME");
			if (!roles.contains(name)) {
				roles.add(name);
			}
		}
		java.util.Collections.sort(roles);
		Hashtable details = new Hashtable();
		details.put("roles", roles);
		DataObject user = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
		Object name = user.containsTable("AaaUser") ? user.getFirstValue("AaaUser", "FIRST_NAME") : null;
		details.put("name", name == null ? "" : name);
		return details;
	}

	/** The role code a client got at login: the hash of the role list, made non-negative. */
	private int getRoleCode(Long userId) throws Exception {
		int roleCode = ((ArrayList) getRolesForUser(userId).get("roles")).hashCode();
		return roleCode < 0 ? -roleCode : roleCode;
	}

	/** Whether the technician's roles are still the ones of the role code. */
	public boolean checkForRoleCode(int roleCode, Long technicianID) throws Exception {
		return technicianID != null && getRoleCode(technicianID) == roleCode;
	}

	/**
	 * Logs in by name (AUTH): the technician's key (made when the login has none), role code,
	 * name and permissions, as XML or as JSON when format is "json". Failures are answered as a
	 * text starting with "Login Failed".
	 */
	public String authenticateUserAndPopulateRoles(String userName, String format, String requestFrom, String domainName) {
		try {
			Long userId = getUserIdForUserDomainNames(userName, domainName);
			if (userId == null) {
				return "Login Failed. Technician Key not generated for the user";
			}
			DataObject loginDO = DataAccess.get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
			Long loginId = (Long) loginDO.getFirstValue("AaaLogin", "LOGIN_ID");
			TechnicianKeyUtil keyUtil = TechnicianKeyUtil.getInstance();
			DataObject keyDO = keyUtil.getTechnicianKeyInfo(loginId);
			// a key is kept only as its digest and cannot be shown again: the login gets a new key
			// (the one it had stops working)
			if (keyDO.containsTable("TechnicianKeyDefinition")) {
				DataAccess.delete(keyDO.getFirstRow("TechnicianKeyDefinition"));
			}
			String technicianKey = keyUtil.generateTechAPIKey(userName, domainName);
			keyUtil.addTechnicianKeyInfo(technicianKey, "-1", loginId, "active");
			Hashtable details = getRolesForUser(userId);
			ArrayList roles = (ArrayList) details.get("roles");
			int roleCode = getRoleCode(userId);
			if ("json".equals(format)) {
				HashMap tech = new HashMap();
				tech.put("technicianKey", technicianKey);
				tech.put("technicianName", details.get("name"));
				tech.put("technicianId", userId);
				return SDPAPIJSONUtil.getInstance().populateUserAuthRoles(roles, tech, roleCode);
			}
			StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><operation name=\"AUTH\">");
			out.append(getResultElement("Success", "Authenticated successfully"));
			out.append("<details><auth><techniciankey>").append(technicianKey).append("</techniciankey><rolecode>").append(roleCode).append("</rolecode></auth>");
			out.append("<technician><name>").append(escapeXML(String.valueOf(details.get("name")))).append("</name><technicianid>").append(userId).append("</technicianid></technician><permissions>");
			for (Object role : roles) {
				out.append("<permission>").append(escapeXML((String) role)).append("</permission>");
			}
			out.append("</permissions><buildnumber>").append(SDDataManager.getInstance().getBuildNumber()).append("</buildnumber></details></operation>");
			return out.toString();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Login of " + userName + " failed", e);
			return "Login Failed. " + e.getMessage();
		}
	}

	// ---- scoping ----

	/** Criteria on table.column to the sites the current user may see; null when no site restricts the user. */
	public Criteria getSiteCriteria(String tableName, String columnName) throws Exception {
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		if (!sdUtil.doesUserHaveSiteRestriction()) {
			return null;
		}
		return sdUtil.getSiteCriteria(sdUtil.getUserId(), tableName, columnName, "SDP_REQUEST");
	}

	/** A department without a site is seen by all; else by users who may see its site. */
	public boolean isUserAllowedToViewDepartment(Long userId, Long departmentId) throws Exception {
		DataObject dobj = DataAccess.get("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), departmentId, QueryConstants.EQUAL));
		if (!dobj.containsTable("DepartmentDefinition")) {
			return false;
		}
		Object siteId = dobj.getFirstValue("DepartmentDefinition", "SITEID");
		if (siteId == null) {
			return true;
		}
		Vector sites = ServiceDeskUtil.getInstance().getSites(userId, "SDP_REQUEST");
		return sites.contains(siteId);
	}

	// ---- paths and executor maps ----

	/** The module of an /sdpapi/ path info: its first token ("/request/42/notes" gives "request"). */
	public String getModuleFromPath(String pathInfo) {
		ArrayList tokens = tokens(pathInfo);
		return tokens.isEmpty() ? null : (String) tokens.get(0);
	}

	/** The tokens after the module ("/request/42/notes" gives [42, notes]). */
	public ArrayList getURLTokenList(String pathInfo) {
		ArrayList tokens = tokens(pathInfo);
		if (!tokens.isEmpty()) {
			tokens.remove(0);
		}
		return tokens;
	}

	private static ArrayList tokens(String path) {
		ArrayList tokens = new ArrayList();
		if (path != null) {
			StringTokenizer st = new StringTokenizer(path, "/");
			while (st.hasMoreTokens()) {
				tokens.add(st.nextToken());
			}
		}
		return tokens;
	}

	/**
	 * The executor classes of conf/api/&lt;fileName&gt; (key to class name). With a module other than
	 * "NA" only its own key is kept. An unreadable file gives an empty map.
	 */
	public Map getModuleClassNamesMap(String module, String fileName) {
		Map map = new HashMap();
		Properties props = new Properties();
		File file = new File(SDDataManager.getInstance().getConfDir() + "api" + File.separator + fileName);
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read the module executors of {0}: {1}", new Object[]{file, e.getMessage()});
			return map;
		}
		for (String name : props.stringPropertyNames()) {
			if (module == null || "NA".equals(module) || module.equals(name)) {
				map.put(name, props.getProperty(name).trim());
			}
		}
		return map;
	}

	// ---- responses ----

	public void logAndThrowAPIException(Level level, String message) throws SDPAPIException {
		LOGGER.log(level, message);
		throw new SDPAPIException(message);
	}

	public void logAndThrowAPIException(Level level, String message, Exception cause) throws SDPAPIException {
		LOGGER.log(level, message, cause);
		SDPAPIException ex = new SDPAPIException(message);
		ex.initCause(cause);
		throw ex;
	}

	/** Status and message must already be XML text. */
	public String getResultElement(String status, String message) {
		return "<result><status>" + status + "</status><message>" + message + "</message></result>";
	}

	public void sendErrorResponse(String status, String message, String operationName, HttpServletResponse response, String format) throws Exception {
		sendResponse(status, message, operationName, response, format);
	}

	public void sendErrorResponse(String status, Exception ex, String operationName, HttpServletResponse response, String format) throws Exception {
		sendResponse(status, ex.getMessage(), operationName, response, format);
	}

	/** The result of an operation, as JSON when format is "json", else as XML. */
	public void sendResponse(String status, String message, String operationName, HttpServletResponse response, String format) throws Exception {
		if ("json".equals(format)) {
			JSONObject result = new JSONObject().put("status", status).put("message", message);
			JSONObject operation = new JSONObject().put("name", operationName == null ? "" : operationName).put("result", result);
			writeOutputResponse(new JSONObject().put("operation", operation).toString(), response, "json", "");
		} else {
			String output = "<operation name=\"" + (operationName == null ? "" : escapeXML(operationName)) + "\">"
					+ getResultElement(escapeXML(status), escapeXML(message)) + "</operation>";
			writeOutputResponse(output, response);
		}
	}

	public void writeOutputResponse(String output, HttpServletResponse response) throws Exception {
		writeOutputResponse(output, response, "xml", "");
	}

	/** Writes the output as JSON or XML (UTF-8) and closes the response. */
	public void writeOutputResponse(String output, HttpServletResponse response, String format, String requestFrom) throws Exception {
		boolean json = "json".equalsIgnoreCase(format);
		response.setHeader("Content-Type", json ? "text/plain;charset=UTF-8" : "text/xml;charset=UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
		out.print(json ? output.replaceAll("\\\\'", "'") : output);
		out.close();
	}

	/** Sends a file as an attachment, named by fileName or else by the request attribute "fileName". */
	public void sendAttachement(String filePath, HttpServletRequest request, HttpServletResponse response, String fileName, String contentType, String disposition) throws Exception {
		File file = new File(filePath);
		String name = fileName;
		if (name == null || name.length() == 0) {
			Object attr = request.getAttribute("fileName");
			name = attr != null ? attr.toString() + extension(file.getName()) : file.getName();
		}
		response.setContentType(contentType != null ? contentType : "application/octet-stream");
		response.setHeader("Content-disposition", (disposition != null ? disposition : "attachment") + "; filename=\"" + name + "\"");
		response.setHeader("Cache-Control", "max-age=0");
		response.setHeader("Content-Length", String.valueOf(file.length()));
		try (InputStream in = new BufferedInputStream(new FileInputStream(file)); OutputStream out = response.getOutputStream()) {
			byte[] buf = new byte[65536];
			int read;
			while ((read = in.read(buf)) != -1) {
				out.write(buf, 0, read);
			}
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot == -1 ? "" : name.substring(dot);
	}

	/** Parses XML text (external entities off); null for null, empty or "null" text. */
	public Document getXMLDoc(String xml) throws Exception {
		if (xml == null || xml.length() == 0 || "null".equalsIgnoreCase(xml)) {
			return null;
		}
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	private static String escapeXML(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

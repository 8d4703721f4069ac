/*
 * Reads and changes a server's security settings: the HTTP response headers kept in an XML file
 * under conf, the web port, scheme, TLS versions and ciphers, the bad-login lockout policy and its
 * notification recipients in database tables, and flags kept in global configuration. The
 * constructor loads the allowed-values JSON, the current port and scheme, and the current headers
 * once. Later reads and diffs use that snapshot. Updates go through validateSecuritySettingsInput
 * first and are applied only when it returns status 200. Changes that need a restart are recorded
 * in old_server_config.properties, whose presence turns a success into a success-with-warning. The
 * static methods list, unlock and purge locked-account records and their technician notifications.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.authentication.internal.LoginUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.framework.sqlbuilder.ValidationException;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.security.VulnerabilityUtil;
import com.calvodex.servicedesk.setup.SSConstants;
import com.calvodex.servicedesk.ssl.util.ImportSSLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Each instance holds a snapshot of the files read in its constructor, so a long-lived instance
 * does not see edits made by another instance or by hand until a new one is built.
 */
public class SecuritySettingsUtil {

    private static Logger logger = Logger.getLogger(SecuritySettingsUtil.class.getName());

    /**
     * Parsed securitysettings.json. The code expects security_settings.response_headers,
     * security_settings.tls_and_ciphers.tls_version and .ciphers, and
     * security_settings.default_values. It stays null when the file is missing or unparsable, and
     * most methods then fail inside their own catch blocks.
     */
    private JSONObject securitySettingsAllowedValues = null;
    /**
     * Port and scheme as strings, taken from TrayIconInfo.xml. getSecuritySettingsDetails may add
     * supported_tls, supported_ciphers and selfSigned to this same object when the scheme is
     * https. getWebServerPort and getRequestScheme read from it.
     */
    private JSONObject serverConfiguration = null;
    /**
     * Headers found in the XML file at construction, filtered to the allowed names.
     * updateSecuritySettingsData diffs input against this map, and it is not refreshed after
     * addSecurityHeaders writes the file.
     */
    private JSONObject selectedResponseHeaders = null;
    /**
     * Base directory for every conf and bin path in this class. If the server.dir property is
     * unset, the paths begin with the text "null".
     */
    private String serverHome = System.getProperty("server.dir");
    private String separator = File.separator;

    /**
     * The order matters: readSecurityHeaders filters against the allowed values, so those must
     * load first. If readSecuritySettingsAllowedValues throws because the file is missing, the two
     * fields after it stay null.
     */
    public SecuritySettingsUtil() {
        try {
            securitySettingsAllowedValues = readSecuritySettingsAllowedValues();
            serverConfiguration = readServerConfig();
            selectedResponseHeaders = readSecurityHeaders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the construction-time JSON as is, which may be null.
     */
    public JSONObject getSecuritySettingsAllowedValues() {
        return securitySettingsAllowedValues;
    }

    /**
     * Builds a security_settings object and stores it in inputJson, which is changed in place and
     * returned. A caller that includes an allowed_values key gets that key replaced with the
     * selectable header names, TLS versions, ciphers and technicians. Any failure is printed, and
     * inputJson comes back without the parts that were not reached.
     */
    public JSONObject getSecuritySettingsDetails(JSONObject inputJson) throws Exception {
        logger.log(Level.INFO, "getSecuritySettingsDetails calling...!");
        try {
            JSONObject ssDetails = new JSONObject();
            // The domain flag is reported only outside the asset build. It reads "no" only when a
            // stored value is present and does not parse as true, so a missing value gives "yes",
            // and "false" or "abc" give "no".
            if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
                String enableDomainSearch = "yes";
                String strDomainSearch = GlobalConfigUtil.getInstance().getGlobalConfigValue("ShowFilteredDomainList", "LoginInfo");
                if (strDomainSearch != null && !Boolean.parseBoolean(strDomainSearch)) {
                    enableDomainSearch = "no";
                }
                ssDetails.put("fetch_user_domain_inlogin_page", enableDomainSearch);
            }

            // The stored flag is inverted for display: xml_import "false" shows as "yes" (uploads
            // stopped), while a missing value or "true" shows as "no".
            String enableXmlImport = "no";
            String strXmlImport = GlobalConfigUtil.getInstance().getGlobalConfigValue("xml_import", "discovery");
            if (strXmlImport != null && !Boolean.parseBoolean(strXmlImport)) {
                enableXmlImport = "yes";
            }
            // The default is 45 days. A non-numeric stored value throws NumberFormatException,
            // which the outer catch swallows before security_settings is put into inputJson.
            int noOfExpireDays = 45;
            String strExpireDays = GlobalConfigUtil.getInstance().getGlobalConfigValue("JUNK_COOKIE_EXPIRE_DATE", "SECURITY_SETTINGS");
            if (strExpireDays != null) {
                noOfExpireDays = Integer.parseInt(strExpireDays);
            }
            JSONObject badLoginConfig = getBadLoginConfig();
            // Only for https are the TLS and cipher lists and the selfSigned flag merged in.
            // readServerTLSCiphersConfig fills and returns the object it is given, so the field
            // itself gains these keys. If the protocol key is absent, getString throws and the
            // outer catch ends the method.
            if (serverConfiguration.length() > 0 && "https".equals(serverConfiguration.getString("protocol"))) {
                serverConfiguration = readServerTLSCiphersConfig(serverConfiguration);
            }
            ssDetails.put("response_headers", selectedResponseHeaders);
            ssDetails.put("stop_uploading_scanned_xml", enableXmlImport);
            ssDetails.put("rememberme_expiry_date", noOfExpireDays);
            ssDetails.put("bad_login_configuration", badLoginConfig);
            ssDetails.put("server_configuration", serverConfiguration);
            inputJson.put("security_settings", ssDetails);
            // The presence of allowed_values is what asks for the choices. Whatever the caller put
            // under that key is discarded and overwritten.
            if (inputJson.has("allowed_values")) {
                JSONObject tempAllowedVal = new JSONObject();
                tempAllowedVal.put("response_headers", securitySettingsAllowedValues.getJSONObject("security_settings").getJSONArray("response_headers"));
                JSONObject tempTls = new JSONObject();
                tempTls.put("tls_version", securitySettingsAllowedValues.getJSONObject("security_settings").getJSONObject("tls_and_ciphers").getJSONArray("tls_version"));
                tempTls.put("ciphers", securitySettingsAllowedValues.getJSONObject("security_settings").getJSONObject("tls_and_ciphers").getJSONArray("ciphers"));
                tempAllowedVal.put("tls_and_ciphers", tempTls);
                // Every technician, with name, id and email_id, offered as a possible
                // lock-notification recipient.
                JSONArray notifyTechnicianObj = getAllTechncianDetails();
                tempAllowedVal.put("notify_technician_list", notifyTechnicianObj);
                inputJson.put("allowed_values", tempAllowedVal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputJson;
    }

    /**
     * Validates the whole security_settings object first. Only on status 200 does it apply the
     * sections in a fixed order: headers, server configuration, domain flag, XML import flag,
     * bad-login policy, remember-me expiry, then the restart check. A ValidationException raised
     * while applying copies its code and message into the dto. Other exceptions are printed, and
     * the dto keeps the status it had. If security_settings is absent, getJSONObject throws before
     * dto is assigned, so null is returned.
     */
    public DataTransferObject updateSecuritySettingsData(JSONObject inputJSON) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        DataTransferObject dto = null;
        try {
            JSONObject ssData = inputJSON.getJSONObject("security_settings");
            dto = validateSecuritySettingsInput(ssData, bnd);
            if (dto.statusCode.intValue() == 200) {
                // Validation has already renamed case-variant header names inside ssData to their
                // canonical form, so the lookups below match the allowed list exactly.
                if (ssData.has("response_headers")) {
                    JSONObject ssObj = securitySettingsAllowedValues.getJSONObject("security_settings");
                    JSONArray available_headers = ssObj.getJSONArray("response_headers");
                    // Reparsing the value's text makes a separate copy of the header map, so later
                    // steps do not share the object held in ssData.
                    JSONObject inpHeaderjson = new JSONObject(ssData.get("response_headers").toString());
                    JSONObject operation = new JSONObject();
                    JSONObject addObj = null, delObj = null, updateObj = null;
                    if (inpHeaderjson.length() > 0) {
                        // Walks the allowed header names, not the input. An input name outside the
                        // allowed list is never looked at here. Example: snapshot
                        // {X-Frame-Options: deny} and input {X-Frame-Options: sameorigin,
                        // Referrer-Policy: no-referrer} give UPDATE {X-Frame-Options: sameorigin}
                        // and ADD {Referrer-Policy: no-referrer}.
                        for (int i = 0; i < available_headers.length(); i++) {
                            String headerName = available_headers.getString(i);
                            String headerValue = null;
                            if (inpHeaderjson.has(headerName) && !selectedResponseHeaders.has(headerName)) {
                                headerValue = inpHeaderjson.getString(headerName);
                                if (addObj == null) {
                                    addObj = new JSONObject();
                                }
                                addObj.put(headerName, headerValue);
                                operation.put("ADD", addObj);
                            } else if (inpHeaderjson.has(headerName) && selectedResponseHeaders.has(headerName)) {
                                headerValue = inpHeaderjson.getString(headerName);
                                // A header present on both sides counts as changed only when the
                                // text differs exactly, so a change of case alone still produces
                                // an UPDATE.
                                if (!headerValue.equals(selectedResponseHeaders.getString(headerName))) {
                                    if (updateObj == null) {
                                        updateObj = new JSONObject();
                                    }
                                    updateObj.put(headerName, headerValue);
                                    operation.put("UPDATE", updateObj);
                                }
                            } else if (!inpHeaderjson.has(headerName) && selectedResponseHeaders.has(headerName)) {
                                // Deletion matches on the name only, so the value stored under
                                // DELETE is never read.
                                headerValue = "";
                                if (delObj == null) {
                                    delObj = new JSONObject();
                                }
                                delObj.put(headerName, headerValue);
                                operation.put("DELETE", delObj);
                            }
                        }
                    } else if (selectedResponseHeaders.length() > 0) {
                        Iterator it = selectedResponseHeaders.keys();
                        while (it.hasNext()) {
                            String header = (String) it.next();
                            String headerValue = selectedResponseHeaders.getString(header);
                            if (delObj == null) {
                                delObj = new JSONObject();
                            }
                            delObj.put(header, headerValue);
                            operation.put("DELETE", delObj);
                        }
                    }
                    // The file is written only when the diff is non-empty. The first header change
                    // writes the ModifyHeader marker and turns the status into
                    // success-with-warning. Later changes find the marker and leave the status to
                    // the restart check at the end.
                    if (operation.length() > 0) {
                        addSecurityHeaders(operation);
                        if (getPropertyValue("ModifyHeader") == null) {
                            Map<String, String> map = new HashMap();
                            map.put("ModifyHeader", "true");
                            writeServerDetailsInProp(map);
                            dto.statusCode = SSConstants.SUCCESS_AND_WARNING;
                        }
                    }
                }
                // May run the port-change script, record the old port and scheme for the restart,
                // and rewrite the TLS settings in server.xml. Its exceptions reach the catch
                // blocks below.
                if (ssData.has("server_configuration")) {
                    JSONObject protocolConfig = ssData.getJSONObject("server_configuration");
                    setProtocolConfig(dto, protocolConfig);
                }
                // "no" is stored as "false", and "yes", "" or "null" are stored as "true". "true"
                // and "false", which validation also accepts, are stored as given, in the case
                // given, for example "TRUE".
                if (ssData.has("fetch_user_domain_inlogin_page") && !ServiceDeskUtil.getInstance().isAssetBuild()) {
                    String isEnableDomainSearch = ssData.getString("fetch_user_domain_inlogin_page");
                    if ("no".equalsIgnoreCase(isEnableDomainSearch)) {
                        isEnableDomainSearch = "false";
                    } else if ("yes".equalsIgnoreCase(isEnableDomainSearch) || "".equals(isEnableDomainSearch) || "null".equals(isEnableDomainSearch)) {
                        isEnableDomainSearch = "true";
                    }
                    GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("ShowFilteredDomainList", "LoginInfo", isEnableDomainSearch);
                }
                // The stored key has the opposite sense of the API field. "no" (keep uploading)
                // stores xml_import "true", and "yes", "" or "null" store "false".
                if (ssData.has("stop_uploading_scanned_xml")) {
                    String stopScannedXML = ssData.getString("stop_uploading_scanned_xml");
                    if ("no".equalsIgnoreCase(stopScannedXML)) {
                        stopScannedXML = "true";
                    } else if ("yes".equalsIgnoreCase(stopScannedXML) || "".equals(stopScannedXML) || "null".equals(stopScannedXML)) {
                        stopScannedXML = "false";
                    }
                    GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("xml_import", "discovery", stopScannedXML);
                }
                if (ssData.has("bad_login_configuration")) {
                    // The -1 defaults mean lockout is off. When the value is not a JSON object,
                    // for example JSON null, these defaults are written as they are.
                    String attempt = "-1";
                    String unlockTime = "-1";
                    String lockedMessage = "Your Account has been locked. Please contact your administrator or try later";
                    String emailNotify = "false", techSpaceNotify = "false";
                    JSONArray notifyTechniciansArray = null;
                    if (ssData.get("bad_login_configuration") instanceof JSONObject) {
                        JSONObject illegalLoginConfig = ssData.getJSONObject("bad_login_configuration");
                        attempt = illegalLoginConfig.getString("no_of_bad_login_allowed");
                        unlockTime = illegalLoginConfig.getString("auto_unlock_interval_time");
                        // An empty attempt count turns the policy off and discards any unlock
                        // time. Validation has already rejected an empty count paired with a
                        // non-empty unlock time.
                        if ("".equals(attempt) || "null".equals(attempt)) {
                            attempt = "-1";
                            unlockTime = "-1";
                        }
                        if (illegalLoginConfig.has("message_for_locked_account")) {
                            lockedMessage = illegalLoginConfig.getString("message_for_locked_account");
                            if ("".equals(lockedMessage) || "null".equals(lockedMessage)) {
                                lockedMessage = "Your Account has been locked. Please contact your administrator or try later";
                            }
                        }
                        if (illegalLoginConfig.has("email_notify")) {
                            emailNotify = illegalLoginConfig.getString("email_notify");
                            // Only "no", "", "null" and "false" give "false". Any other text, such
                            // as "yes", gives "true".
                            if ("no".equals(emailNotify)
                                    || "".equals(emailNotify)
                                    || "null".equals(emailNotify)
                                    || "false".equals(emailNotify)) {
                                emailNotify = "false";
                            } else {
                                emailNotify = "true";
                            }
                        }
                        if (illegalLoginConfig.has("technician_space_notify")) {
                            techSpaceNotify = illegalLoginConfig.getString("technician_space_notify");
                            if ("no".equals(techSpaceNotify)
                                    || "".equals(techSpaceNotify)
                                    || "null".equals(techSpaceNotify)
                                    || "false".equals(techSpaceNotify)) {
                                techSpaceNotify = "false";
                            } else {
                                techSpaceNotify = "true";
                            }
                        }
                        // Recipients are parsed only when at least one channel is on. Otherwise
                        // notifyTechniciansArray stays null, and updateNotifyTechnicianDetails
                        // then empties the recipient table.
                        if ("true".equals(emailNotify)
                                || "true".equals(techSpaceNotify)) {
                            notifyTechniciansArray = new JSONArray(illegalLoginConfig.getString("notify_locked_account_to"));
                        }
                    }
                    // These parse the validated strings. The defaults give -1 for both.
                    int noOfAttempt = Integer.parseInt(attempt);
                    int unlockTimeInterval = Integer.parseInt(unlockTime);
                    // The policy is written before the recipients, and each of the two methods
                    // catches and prints its own errors, so a failure in one does not stop the
                    // other.
                    updateBadLoginConfiguration(noOfAttempt, unlockTimeInterval, lockedMessage, Boolean.valueOf(emailNotify), Boolean.valueOf(techSpaceNotify));
                    updateNotifyTechnicianDetails(notifyTechniciansArray);
                }
                if (ssData.has("rememberme_expiry_date")) {
                    String noOfDays = ssData.getString("rememberme_expiry_date");
                    // A blank, "null" or "0" value falls back to the 45-day default that
                    // getSecuritySettingsDetails also assumes.
                    if ("".equals(noOfDays) || "null".equals(noOfDays) || "0".equals(noOfDays)) {
                        noOfDays = "45";
                    }
                    GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("JUNK_COOKIE_EXPIRE_DATE", "SECURITY_SETTINGS", noOfDays);
                }
                // If the restart marker file exists, the caller is warned that some changes take
                // effect only after a restart, even when this request changed nothing that needs
                // one.
                if (isRestartServerRequired()) {
                    dto.statusCode = SSConstants.SUCCESS_AND_WARNING;
                }
            }
        } catch (ValidationException ve) {
            ve.printStackTrace();
            dto.statusCode = ve.getErrorCode();
            dto.message = ve.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Checks each key of ssData in the order the JSON object yields them and stops at the first
     * problem, which is thrown as a ValidationException and turned into the dto's code and
     * message. All keys passing gives status 200 and "success". The response_headers object is
     * changed in place, because header names are renamed to their canonical form inside ssData.
     */
    private DataTransferObject validateSecuritySettingsInput(JSONObject ssData, SDResourceBundle bnd) throws Exception {
        DataTransferObject dto = new DataTransferObject();
        try {
            // The six accepted section names. Any other key fails with INVALID_KEY, even if the
            // remaining keys are valid.
            List keysLsit = new ArrayList();
            keysLsit.add("response_headers");
            keysLsit.add("rememberme_expiry_date");
            keysLsit.add("fetch_user_domain_inlogin_page");
            keysLsit.add("stop_uploading_scanned_xml");
            keysLsit.add("bad_login_configuration");
            keysLsit.add("server_configuration");
            String errMsg = null;
            for (Iterator it = ssData.keys(); it.hasNext();) {
                String inputKey = it.next().toString();
                if (!keysLsit.contains(inputKey)) {
                    errMsg = bnd.getString("sdp.security.settings.api.invalid.json.key.errmsg", new Object[]{inputKey});
                    throw new ValidationException(errMsg, SSConstants.INVALID_KEY);
                }
                if ("response_headers".equals(inputKey)) {
                    JSONObject inpHeaderjson = null;
                    // Accepted shapes are a JSON object, a "" or "null" string, and JSON null. The
                    // last two skip header validation. Any other string or type is rejected as
                    // invalid data.
                    if (ssData.get(inputKey) instanceof JSONObject) {
                        inpHeaderjson = ssData.getJSONObject(inputKey);
                    } else if (ssData.get(inputKey) instanceof String) {
                        String inpHeaderjsonStr = ssData.getString(inputKey);
                        if ("".equals(inpHeaderjsonStr) || "null".equals(inpHeaderjsonStr)) {
                            continue;
                        }
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    } else if (ssData.isNull(inputKey)) {
                        continue;
                    } else {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                    // An empty object passes without checks. The apply step treats it as a request
                    // to delete every configured header.
                    if (inpHeaderjson == null || inpHeaderjson.length() <= 0) {
                        continue;
                    }
                    JSONObject allHeadersList = securitySettingsAllowedValues.getJSONObject("security_settings");
                    ArrayList acceptHeadersList = jsonArrayToArrayList(allHeadersList.getJSONArray("response_headers"));
                    ArrayList<String> allowedValue = null;
                    JSONObject headerNameChange = new JSONObject();
                    Iterator<String> iter = inpHeaderjson.keys();
                    while (iter.hasNext()) {
                        String regex = null;
                        String headerName = iter.next();
                        // The value is lowercased before every check, so the patterns and the
                        // angle-bracket tests see lowercase text. The input keeps its original
                        // case, and that is what gets written.
                        String headerValue = inpHeaderjson.getString(headerName).toLowerCase();
                        String[] multiValues = null;
                        // Header names are matched case-insensitively and renamed to their canonical form
                        if ("Cache-Control".equalsIgnoreCase(headerName)) {
                            // Spaces become commas, and each comma-separated token must match.
                            // Example: "no-cache max-age=600" gives the tokens "no-cache" and
                            // "max-age=600", and both pass. max-age allows at most five digits, so
                            // "max-age=100000" fails.
                            regex = "(?iu)^(public|private|no-(cache|transform|store)|(s-|)max-age=\\d{1,5}|(must|proxy)-revalidate)$";
                            // The rename is recorded only when the given spelling is not already
                            // an allowed name, for example "cache-control". The swap itself
                            // happens after the loop, so the JSON object is not changed while its
                            // keys are being iterated.
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "Cache-Control");
                                headerName = "Cache-Control";
                            }
                            headerValue = headerValue.replaceAll(" ", ",");
                            multiValues = headerValue.split(",");
                        } else if ("Content-Security-Policy".equalsIgnoreCase(headerName)) {
                            // Spaces become semicolons before splitting. The token loop below
                            // skips the pattern for this header and rejects only values containing
                            // "<" or ">".
                            regex = "(?iu)^((default|img|script|style|font|frame|object|connect)-src|'self'|'none'|'unsafe-inline'|'unsafe-eval'|data:|https:|\\*)$";
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "Content-Security-Policy");
                                headerName = "Content-Security-Policy";
                            }
                            headerValue = headerValue.replaceAll(" ", ";");
                            multiValues = headerValue.split(";");
                        } else if ("X-Content-Type-Options".equalsIgnoreCase(headerName)) {
                            // This header is not split, so the whole trimmed value must be exactly
                            // sniff or nosniff.
                            regex = "(?iu)^(sniff|nosniff)$";
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "X-Content-Type-Options");
                                headerName = "X-Content-Type-Options";
                            }
                        } else if ("X-Frame-Options".equalsIgnoreCase(headerName)) {
                            regex = "(?iu)^(allow|sameorigin|deny)$";
                            // Commas and semicolons become spaces and the value is later trimmed,
                            // so "sameorigin;" becomes "sameorigin " and then "sameorigin", which
                            // matches. "deny, sameorigin" still fails because one value must stand
                            // alone.
                            headerValue = headerValue.replaceAll(",", " ").replaceAll(";", " ");
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "X-Frame-Options");
                                headerName = "X-Frame-Options";
                            }
                        } else if ("Strict-Transport-Security".equalsIgnoreCase(headerName)) {
                            regex = "(?iu)^(max-age=\\d{1,9}|includesubdomains|preload)$";
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "Strict-Transport-Security");
                                headerName = "Strict-Transport-Security";
                            }
                            // Spaces and semicolons become commas. Example: "max-age=31536000;
                            // includeSubDomains" becomes "max-age=31536000,,includesubdomains" and
                            // splits into "max-age=31536000", "" and "includesubdomains". The
                            // empty token is skipped below, and max-age allows up to nine digits.
                            headerValue = headerValue.replaceAll(" ", ",").replaceAll(";", ",");
                            multiValues = headerValue.split(",");
                        } else if ("X-XSS-Protection".equalsIgnoreCase(headerName)) {
                            regex = "(?iu)^(0|(1\\s*;\\s*mode=block))$";
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "X-XSS-Protection");
                                headerName = "X-XSS-Protection";
                            }
                            // Removing every space lets "1; mode=block" become "1;mode=block",
                            // which matches the pattern. The pattern also allows "0".
                            headerValue = headerValue.replaceAll(" ", "");
                        } else if ("Access-Control-Allow-Origin".equalsIgnoreCase(headerName)) {
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "Access-Control-Allow-Origin");
                                headerName = "Access-Control-Allow-Origin";
                            }
                        } else if ("Referrer-Policy".equalsIgnoreCase(headerName)) {
                            // This pattern has no case-insensitive flag, but the value is already
                            // lowercase, so "No-Referrer" passes as "no-referrer".
                            regex = "^((no-referrer(-when-downgrade)?)|(origin(-when-cross-origin)?)|same-origin|(strict-origin(-when-cross-origin)?)|unsafe-url)$";
                            if (!acceptHeadersList.contains(headerName)) {
                                headerNameChange.put(headerName, "Referrer-Policy");
                                headerName = "Referrer-Policy";
                            }
                        } else if (!acceptHeadersList.contains(headerName)) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.header.name.errmsg", new Object[]{headerName});
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                        if (regex != null) {
                            if (multiValues != null) {
                                String value = null;
                                // Each token is matched untrimmed, but an empty token (after
                                // trimming) is skipped. That is what lets doubled separators such
                                // as ",," through.
                                for (String val : multiValues) {
                                    value = val.trim();
                                    if ("Content-Security-Policy".equals(headerName)) {
                                        // For this header the whole value, not the token, is
                                        // scanned. The scan repeats for every token, and the first
                                        // "<" or ">" fails the request.
                                        if (headerValue.indexOf("<") > -1 || headerValue.indexOf(">") > -1) {
                                            errMsg = bnd.getString("sdp.security.settings.api.invalid.headervalue.err.msg", new Object[]{val, headerName});
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                    }
                                    if (!"".equals(value) && !val.matches(regex) && (!"Content-Security-Policy".equals(headerName))) {
                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.headervalue.err.msg", new Object[]{val, headerName});
                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                    }
                                }
                            } else {
                                // Single-valued headers are trimmed as a whole and must match the
                                // pattern in full.
                                headerValue = headerValue.trim();
                                if (!headerValue.matches(regex)) {
                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.headervalue.err.msg", new Object[]{headerValue, headerName});
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            }
                        } else {
                            headerValue = headerValue.trim();
                            // Headers without a pattern accept any text except "<" and ">".
                            if (headerValue.indexOf("<") > -1 || headerValue.indexOf(">") > -1) {
                                errMsg = bnd.getString("sdp.security.settings.api.invalid.headervalue.err.msg", new Object[]{headerValue, headerName});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                    }
                    // Renaming runs after the loop. If the canonical spelling is also present, for
                    // example both "cache-control" and "Cache-Control", the request is rejected
                    // instead of one value silently replacing the other.
                    if (headerNameChange.length() > 0) {
                        Iterator i = headerNameChange.keys();
                        while (i.hasNext()) {
                            String oldHeaderName = (String) i.next();
                            String newHeaderName = headerNameChange.getString(oldHeaderName);
                            if (inpHeaderjson.has(newHeaderName)) {
                                errMsg = bnd.getString("sdp.admin.custom.security.headers.already.congfig.err.msg", new Object[]{newHeaderName});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                            String headerValue = inpHeaderjson.getString(oldHeaderName);
                            // The object belongs to ssData, so the apply step later sees the
                            // canonical names.
                            inpHeaderjson.remove(oldHeaderName);
                            inpHeaderjson.put(newHeaderName, headerValue);
                        }
                    }
                } else if ("rememberme_expiry_date".equals(inputKey)) {
                    String noOfDays = ssData.getString("rememberme_expiry_date");
                    // A blank or "null" value passes here and becomes 45 days when applied.
                    // Otherwise the value must be an integer from 1 to 365. Negative numbers get
                    // their own message, while 0 and 400 get the range message.
                    if (!"".equals(noOfDays) && !"null".equals(noOfDays)) {
                        try {
                            int tempExpireDays = Integer.parseInt(noOfDays);
                            if (tempExpireDays < 0) {
                                errMsg = bnd.getString("sdp.security.settings.api.negative.value.errmsg");
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            } else if (tempExpireDays < 1 || tempExpireDays > 365) {
                                errMsg = bnd.getString("sdp.security.settings.api.max.expired.time.errmsg");
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        } catch (NumberFormatException nfe) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{noOfDays, inputKey});
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                    }
                } else if ("fetch_user_domain_inlogin_page".equals(inputKey)) {
                    String isEnable = ssData.getString("fetch_user_domain_inlogin_page");
                    // Accepted values are no, yes, true and false in any case, plus "" and "null".
                    // Anything else, such as "maybe", is rejected.
                    if (!"no".equalsIgnoreCase(isEnable) && !"yes".equalsIgnoreCase(isEnable) && !"true".equalsIgnoreCase(isEnable) && !"false".equalsIgnoreCase(isEnable) && !"".equals(isEnable) && !"null".equals(isEnable)) {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{isEnable, inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                } else if ("stop_uploading_scanned_xml".equals(inputKey)) {
                    String stopScannedXML = ssData.getString("stop_uploading_scanned_xml");
                    if (!"no".equalsIgnoreCase(stopScannedXML) && !"yes".equalsIgnoreCase(stopScannedXML) && !"true".equalsIgnoreCase(stopScannedXML) && !"false".equalsIgnoreCase(stopScannedXML) && !"".equals(stopScannedXML) && !"null".equals(stopScannedXML)) {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{stopScannedXML, inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                } else if ("bad_login_configuration".equals(inputKey)) {
                    JSONObject illegalLoginConfig = null;
                    // Here a "" or "null" string is rejected, while JSON null is accepted and
                    // leaves illegalLoginConfig null, which skips the checks below.
                    if (ssData.get(inputKey) instanceof JSONObject) {
                        illegalLoginConfig = ssData.getJSONObject("bad_login_configuration");
                    } else if (ssData.get(inputKey) instanceof String) {
                        String illegalLoginConfigStr = ssData.getString(inputKey);
                        if ("".equals(illegalLoginConfigStr) || "null".equals(illegalLoginConfigStr)) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                    } else if (!ssData.isNull(inputKey)) {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                    // Both keys are required once the object has any content. An empty object
                    // skips every check.
                    if (illegalLoginConfig != null && illegalLoginConfig.length() > 0) {
                        int tempAttempt = 0, tempUnlockTime = 0;
                        if (!illegalLoginConfig.has("no_of_bad_login_allowed")) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.key.errmsg", new Object[]{"no_of_bad_login_allowed"});
                            throw new ValidationException(errMsg, SSConstants.INVALID_KEY);
                        }
                        if (!illegalLoginConfig.has("auto_unlock_interval_time")) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.key.errmsg", new Object[]{"auto_unlock_interval_time"});
                            throw new ValidationException(errMsg, SSConstants.INVALID_KEY);
                        }
                        String attempt = illegalLoginConfig.getString("no_of_bad_login_allowed");
                        String unlockTime = illegalLoginConfig.getString("auto_unlock_interval_time");
                        // The two values must be given or left empty together. An empty count with
                        // a non-empty unlock time fails, and an empty pair means "turn lockout
                        // off".
                        if ("".equals(attempt) || "null".equals(attempt)) {
                            if (!"".equals(unlockTime) && !"null".equals(unlockTime)) {
                                errMsg = bnd.getString("sdp.security.settings.api.mandatory.data.errmsg", new Object[]{"attempt"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        } else {
                            try {
                                tempAttempt = Integer.parseInt(attempt);
                                // The allowed count is 3 to 10 inclusive. Non-numeric text such as
                                // "five" gets the non-integer message.
                                if (tempAttempt > 10 || tempAttempt < 3) {
                                    errMsg = bnd.getString("sdp.security.settings.api.max.attempt.errmsg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            } catch (NumberFormatException nfe) {
                                errMsg = bnd.getString("sdp.security.settings.api.non.int.value.errmsg", new Object[]{"illegal login attempt"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                        // These checks run only when a count was given, because tempAttempt is
                        // still 0 when the count was blank. The unlock time is then required.
                        if (tempAttempt > 0) {
                            if ("".equals(unlockTime) || "null".equals(unlockTime)) {
                                errMsg = bnd.getString("sdp.security.settings.api.mandatory.data.errmsg", new Object[]{"unlock time"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                            try {
                                tempUnlockTime = Integer.parseInt(unlockTime);
                                // Values below 1 are reported as missing. Values from 1 to 29 and
                                // above 3000 get the range message, so the accepted range is 30 to
                                // 3000. These are minutes, as getLockedAccountDetails compares
                                // them with minutes elapsed.
                                if (tempUnlockTime < 1) {
                                    errMsg = bnd.getString("sdp.security.settings.api.mandatory.data.errmsg", new Object[]{"unlock time"});
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                } else if (tempUnlockTime > 3000 || tempUnlockTime < 30) {
                                    errMsg = bnd.getString("sdp.security.settings.api.max.unlock.time.errmsg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            } catch (NumberFormatException nfex) {
                                errMsg = bnd.getString("sdp.security.settings.api.non.int.value.errmsg", new Object[]{"illegal login unlock time"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                            if (illegalLoginConfig.has("message_for_locked_account")) {
                                String lockedMessage = illegalLoginConfig.getString("message_for_locked_account");
                                // The lock message may be at most 250 characters.
                                if (lockedMessage.length() > 250) {
                                    errMsg = bnd.getString("sdp.security.settings.api.max.locked.info.errmsg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            }
                            String emailNotify = null, techSpaceNotify = null;
                            if (illegalLoginConfig.has("email_notify")) {
                                emailNotify = illegalLoginConfig.getString("email_notify");
                                // Each notify flag is checked against yes/no/true/false in any
                                // case, plus "" and "null". It is then set to "false" or "true"
                                // only for the branch decisions below.
                                if (!"no".equalsIgnoreCase(emailNotify) && !"yes".equalsIgnoreCase(emailNotify) && !"true".equalsIgnoreCase(emailNotify) && !"false".equalsIgnoreCase(emailNotify) && !"".equals(emailNotify) && !"null".equals(emailNotify)) {
                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{emailNotify, inputKey});
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                                if ("no".equals(emailNotify) || "false".equals(emailNotify)) {
                                    emailNotify = "false";
                                } else {
                                    emailNotify = "true";
                                }
                            }
                            if (illegalLoginConfig.has("technician_space_notify")) {
                                techSpaceNotify = illegalLoginConfig.getString("technician_space_notify");
                                if (!"no".equalsIgnoreCase(techSpaceNotify) && !"yes".equalsIgnoreCase(techSpaceNotify) && !"true".equalsIgnoreCase(techSpaceNotify) && !"false".equalsIgnoreCase(techSpaceNotify) && !"".equals(techSpaceNotify) && !"null".equals(techSpaceNotify)) {
                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{techSpaceNotify, inputKey});
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                                if ("no".equals(techSpaceNotify) || "false".equals(techSpaceNotify)) {
                                    techSpaceNotify = "false";
                                } else {
                                    techSpaceNotify = "true";
                                }
                            }
                            // Recipients are checked only when at least one flag key is present. A
                            // flag key without notify_locked_account_to fails at the bottom with
                            // the empty-notification message, even when both flags are off.
                            if (emailNotify != null || techSpaceNotify != null) {
                                JSONArray notifyTechniciansArray = null;
                                if (illegalLoginConfig.has("notify_locked_account_to")) {
                                    // The recipient list may be a JSON array, a string holding
                                    // one, or JSON null. A blank string is rejected.
                                    if (illegalLoginConfig.get("notify_locked_account_to") instanceof JSONArray) {
                                        notifyTechniciansArray = illegalLoginConfig.getJSONArray("notify_locked_account_to");
                                    } else if (illegalLoginConfig.get("notify_locked_account_to") instanceof String) {
                                        String notifyTechniciansStr = illegalLoginConfig.getString("notify_locked_account_to");
                                        if ("".equals(notifyTechniciansStr) || "null".equals(notifyTechniciansStr)) {
                                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                        notifyTechniciansArray = new JSONArray(notifyTechniciansStr);
                                    } else if (illegalLoginConfig.isNull("notify_locked_account_to")) {
                                    } else {
                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                    }
                                    // With at least one channel on, the list must be non-empty.
                                    // Each entry must be a non-empty object carrying at least one
                                    // of id, name or email_id.
                                    if ("true".equals(emailNotify) || "true".equals(techSpaceNotify)) {
                                        if (notifyTechniciansArray != null && notifyTechniciansArray.length() > 0) {
                                            JSONObject techDetails = null;
                                            for (int i = 0; i < notifyTechniciansArray.length(); i++) {
                                                if (notifyTechniciansArray.get(i) instanceof JSONObject) {
                                                    techDetails = notifyTechniciansArray.getJSONObject(i);
                                                } else if (notifyTechniciansArray.get(i) instanceof String) {
                                                    String techDetailsStr = notifyTechniciansArray.getString(i);
                                                    if (!"".equals(techDetailsStr) && !"null".equals(techDetailsStr)) {
                                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                    }
                                                    notifyTechniciansArray = new JSONArray(techDetailsStr);
                                                } else {
                                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                }
                                                if (techDetails == null || techDetails.length() <= 0) {
                                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                }
                                                if (!techDetails.has("id") && !techDetails.has("name") && !techDetails.has("email_id")) {
                                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.json.key.errmsg", new Object[]{"notify_locked_account_to"});
                                                    throw new ValidationException(errMsg, SSConstants.INVALID_KEY);
                                                }
                                                Long techId = null;
                                                if (techDetails.has("id")) {
                                                    // An id may be a JSON integer or a numeric string. A
                                                    // number too large for an int arrives as another
                                                    // type and is rejected as invalid. A parsed id must
                                                    // belong to a technician.
                                                    if (techDetails.get("id") instanceof Integer) {
                                                        techId = Long.valueOf(techDetails.getInt("id"));
                                                    } else if (techDetails.get("id") instanceof String) {
                                                        try {
                                                            techId = Long.parseLong(techDetails.getString("id"));
                                                        } catch (NumberFormatException nfe) {
                                                            errMsg = bnd.getString("sdp.security.settings.api.non.int.value.errmsg", new Object[]{"technician ID"});
                                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                        }
                                                    } else {
                                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify technician ID"});
                                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                    }
                                                    if (!UserAdminUtil.getInstance().isTechnician(techId)) {
                                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.technician.error.msg");
                                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                                    }
                                                }
                                            }
                                        } else {
                                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"notify_locked_account_to"});
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                    } else if ("false".equals(emailNotify) && "false".equals(techSpaceNotify)) {
                                        if (notifyTechniciansArray != null && notifyTechniciansArray.length() > 0) {
                                            errMsg = bnd.getString("sdp.security.settings.api.invalid.notification.type.error.msg");
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                    }
                                } else {
                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.notification.empty.error.msg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            }
                        } else if (tempAttempt != 0) {
                            errMsg = bnd.getString("sdp.security.settings.api.non.int.value.errmsg", new Object[]{"illegal login attempt"});
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                    }
                } else if ("server_configuration".equals(inputKey)) {
                    JSONObject protocolConfig = null;
                    // Unlike the other sections, a blank, "null" or JSON-null value here leaves
                    // protocolConfig null, and so does an empty object. All of these fail at the
                    // end with NO_DATA_FOUND.
                    if (ssData.get(inputKey) instanceof JSONObject) {
                        protocolConfig = ssData.getJSONObject("server_configuration");
                    } else if (ssData.get(inputKey) instanceof String) {
                        String protocolConfigStr = ssData.getString(inputKey);
                        if (!"".equals(protocolConfigStr) && !"null".equals(protocolConfigStr)) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                    } else if (!ssData.isNull(inputKey)) {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{inputKey});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                    if (protocolConfig != null && protocolConfig.length() > 0) {
                        String scheme = null;
                        boolean isOldServerPort = false;
                        int webPort = 0;

                        // At least one of port and protocol must be present.
                        if (!protocolConfig.has("port") && !protocolConfig.has("protocol")) {
                            errMsg = bnd.getString("sdp.security.settings.api.invalid.protocol.madatory.key.errmsg");
                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                        }
                        if (protocolConfig.has("port")) {
                            try {
                                String strPort = protocolConfig.getString("port");
                                if ("".equals(strPort) || "null".equals(strPort)) {
                                    errMsg = bnd.getString("sdp.security.settings.api.port.empty.errmsg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                                // A port equal to the current one counts as unchanged and skips
                                // the bind test below, since the running server already holds it
                                // and the bind would fail. Any other text is parsed, and
                                // non-numeric text goes to the NumberFormatException handler.
                                if (strPort.equals(Integer.toString(getWebServerPort()))) {
                                    isOldServerPort = true;
                                } else {
                                    webPort = Integer.parseInt(strPort);
                                }
                                // While a restart is pending, the running server still uses the
                                // port recorded before the unapplied change. Choosing that port
                                // again also skips the bind test.
                                if (isRestartServerRequired()) {
                                    String strOldPort = getPropertyValue("WebPort");
                                    if (strPort.equals(strOldPort)) {
                                        isOldServerPort = true;
                                    }
                                }
                                if (!isOldServerPort) {
                                    // Binding a socket checks that the new port is free
                                    ServerSocket sock = null;
                                    try {
                                        // Ports from 1 to 65534 are accepted. The range error is
                                        // rethrown with the same message, and any bind failure is
                                        // reported as "port already occupied" using the original
                                        // text.
                                        if (webPort <= 0 || webPort >= 65535) {
                                            errMsg = bnd.getString("sdp.security.settings.api.port.outof.range.errmsg");
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                        // Opening a listening socket proves the port is free at
                                        // this moment. The finally block closes it so the port is
                                        // not held.
                                        sock = new ServerSocket(webPort);
                                    } catch (ValidationException ve) {
                                        errMsg = bnd.getString("sdp.security.settings.api.port.outof.range.errmsg");
                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                    } catch (Exception e) {
                                        errMsg = bnd.getString("sdp.security.settings.api.port.already.occupied.errmsg", new Object[]{strPort});
                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                    } finally {
                                        if (sock != null) {
                                            sock.close();
                                        }
                                    }
                                }
                            } catch (NumberFormatException nfe) {
                                errMsg = bnd.getString("sdp.security.settings.api.non.int.value.errmsg", new Object[]{"port"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                        if (protocolConfig.has("protocol")) {
                            scheme = protocolConfig.getString("protocol");
                            // A blank or "null" protocol passes, as do http and https in any case.
                            // Anything else, such as "ftp", is rejected.
                            if ("".equals(scheme) || "null".equals(scheme)) {
                            } else if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            } else {
                                errMsg = bnd.getString("sdp.security.settings.api.invalid.protocol.errmsg");
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                        // The TLS and cipher check runs only for lowercase "https" with both keys
                        // present. Each value is read as a string holding a JSON array, and a
                        // value that does not parse fails as invalid TLS/Ciphers input.
                        if ("https".equals(scheme) && protocolConfig.has("supported_tls") && protocolConfig.has("supported_ciphers")) {
                            JSONArray tls = null, ciphers = null;
                            try {
                                tls = new JSONArray(protocolConfig.getString("supported_tls"));
                                ciphers = new JSONArray(protocolConfig.getString("supported_ciphers"));
                            } catch (Exception e) {
                                errMsg = bnd.getString("sdp.security.settings.api.invalid.json.value.errmsg", new Object[]{"TLS/Ciphers"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                            ArrayList tls_list = jsonArrayToArrayList(securitySettingsAllowedValues.getJSONObject("security_settings").getJSONObject("tls_and_ciphers").getJSONArray("tls_version"));
                            ArrayList ciphers_list = jsonArrayToArrayList(securitySettingsAllowedValues.getJSONObject("security_settings").getJSONObject("tls_and_ciphers").getJSONArray("ciphers"));

                            // Every listed TLS version and cipher must be in the allowed lists
                            // from securitysettings.json, and neither list may be empty. The TLS
                            // list is checked first, so an unknown TLS version is reported before
                            // a bad cipher.
                            if (tls.length() > 0) {
                                for (int i = 0; i < tls.length(); i++) {
                                    if (!tls_list.contains(tls.getString(i))) {
                                        errMsg = bnd.getString("sdp.security.settings.api.invalid.tls.key.errmsg", new Object[]{tls.getString(i)});
                                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                    }
                                }
                                if (ciphers.length() > 0) {
                                    for (int j = 0; j < ciphers.length(); j++) {
                                        if (!ciphers_list.contains(ciphers.getString(j))) {
                                            errMsg = bnd.getString("sdp.security.settings.api.invalid.cipher.key.errmsg", new Object[]{ciphers.getString(j)});
                                            throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                        }
                                    }
                                } else {
                                    errMsg = bnd.getString("sdp.security.settings.api.ciphers.empty.errmsg");
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            } else {
                                errMsg = bnd.getString("sdp.security.settings.api.tls.empty.errmsg");
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                    } else {
                        errMsg = bnd.getString("sdp.security.settings.api.mandatory.data.errmsg", new Object[]{inputKey});
                        throw new ValidationException(errMsg, SSConstants.NO_DATA_FOUND);
                    }
                }
            }
            // Reached only when no key threw an error.
            dto.statusCode = 200;
            dto.message = "success";
        } catch (ValidationException ve) {
            ve.printStackTrace();
            dto.statusCode = ve.getErrorCode();
            dto.message = ve.getMessage();
        } catch (Exception e) {
            // Non-validation errors, such as a JSON type error, become GENERAL_FAILURE with the
            // exception's message.
            e.printStackTrace();
            dto.statusCode = SSConstants.GENERAL_FAILURE;
            dto.message = e.getMessage();
        }
        return dto;
    }

    /**
     * Joins the file's lines without line breaks and removes tab characters before parsing. A
     * missing file throws to the constructor. A parse error is printed and null is returned.
     */
    private JSONObject readSecuritySettingsAllowedValues() throws Exception {
        JSONObject jsonObj = null;
        String path = serverHome + separator + "conf" + separator + "securitysettings.json";
        File file = new File(path);
        if (!file.exists()) {
            throw new Exception("File not found : " + file);
        }
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line = null;
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String str = stringBuilder.toString().replaceAll("\t", "");
            jsonObj = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }
        return jsonObj;
    }

    /**
     * Returns the header name/value pairs from the XML file, with both trimmed, keeping only names
     * in the allowed list. If the allowed values are null or the file is missing, the exception is
     * printed and an empty or partly filled object comes back.
     */
    private JSONObject readSecurityHeaders() throws Exception {
        JSONObject responseHeaders = new JSONObject();
        try {
            ArrayList allHeadersList = jsonArrayToArrayList(securitySettingsAllowedValues.getJSONObject("security_settings").getJSONArray("response_headers"));
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            // Every external entity resolves to an empty local file
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    try {
                        // The empty localhost.dtd is created in the process's working directory if
                        // it is absent. If that fails, null is returned, and the parser then
                        // resolves the entity in its default way.
                        new File("localhost.dtd").createNewFile();
                        return new InputSource(new FileInputStream("localhost.dtd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            File file = new File(serverHome + separator + "conf" + separator + "security-defaultresponseheaders.xml");
            if (!file.exists()) {
                throw new Exception("File not found : " + file);
            }
            Document document = builder.parse(file);
            String headerName = null;
            String headerValue = null;

            NodeList nodes = document.getElementsByTagName("header");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element initNode = (Element) nodes.item(i);
                headerName = initNode.getAttribute("name").trim();
                // Names outside the allowed list are skipped, so other headers in the file are
                // never reported or diffed, and writes leave them in place.
                if (!allHeadersList.contains(headerName)) {
                } else {
                    headerValue = initNode.getAttribute("value").trim();
                    responseHeaders.put(headerName, headerValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseHeaders;
    }

    /**
     * Applies the ADD, UPDATE and DELETE maps to the header XML in that order, recomputes the
     * attribute listing missing default headers, and rewrites the file. Unlike most methods here,
     * it rethrows failures, so updateSecuritySettingsData's catch blocks see them.
     */
    private void addSecurityHeaders(JSONObject inpHeaders) throws Exception {
        try {
            JSONObject addObj = null, delObj = null, updateObj = null;
            if (inpHeaders.has("ADD")) {
                addObj = inpHeaders.getJSONObject("ADD");
            }
            if (inpHeaders.has("UPDATE")) {
                updateObj = inpHeaders.getJSONObject("UPDATE");
            }
            if (inpHeaders.has("DELETE")) {
                delObj = inpHeaders.getJSONObject("DELETE");
            }
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = docFactory.newDocumentBuilder();
            // Every external entity resolves to an empty local file
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    try {
                        new File("localhost.dtd").createNewFile();
                        return new InputSource(new FileInputStream("localhost.dtd"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
            File file = new File(serverHome + separator + "conf" + separator + "security-defaultresponseheaders.xml");
            if (!file.exists()) {
                throw new Exception("File not found : " + file);
            }
            Document document = builder.parse(file);
            // New headers are appended under the first default-response-headers element. If the
            // file has no such element, node is null, appendChild throws, and the exception is
            // rethrown.
            Node node = document.getElementsByTagName("default-response-headers").item(0);
            String headerName = null;
            String headerValue = null;
            // getElementsByTagName returns a live list, so headers appended by the ADD step show
            // up in the loops that follow.
            NodeList nodes = document.getElementsByTagName("header");
            Iterator keyIterator = null;
            if (addObj != null && addObj.length() > 0) {

                for (keyIterator = addObj.keys(); keyIterator.hasNext();) {
                    headerName = (String) keyIterator.next();
                    headerValue = addObj.getString(headerName).trim();
                    Element headerNode = document.createElement("header");
                    headerNode.setAttribute("name", headerName);
                    headerNode.setAttribute("value", headerValue);
                    node.appendChild(document.adoptNode(headerNode));
                }
            }

            if (updateObj != null && updateObj.length() > 0) {
                // Names are compared after trimming. Every element with a matching name gets the
                // new value, not just the first.
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element initNode = (Element) nodes.item(i);
                    headerName = initNode.getAttribute("name").trim();

                    if (updateObj != null && updateObj.has(headerName)) {
                        headerValue = updateObj.getString(headerName);
                        initNode.setAttribute("value", headerValue);
                    }
                }
            }

            if (delObj != null && delObj.length() > 0) {
                Node removeNode = null;
                // The node list is live, so removals skip entries; repeat until all are gone
                while (delObj.length() > 0) {
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element initNode = (Element) nodes.item(i);
                        headerName = initNode.getAttribute("name").trim();
                        if (delObj != null && delObj.has(headerName)) {
                            removeNode = initNode;
                            removeNode.getParentNode().removeChild(removeNode);
                            removeNode = null;
                            // Removing the name from delObj is what ends the outer while loop.
                            // This also empties the DELETE map held by the caller's operation
                            // object.
                            delObj.remove(headerName);
                        }
                    }
                }
            }
            // After the edits, each of these three header names that is missing from the file is
            // collected.
            ArrayList<String> defaultSafeheaders = new ArrayList<>();
            defaultSafeheaders.add("X-XSS-Protection");
            defaultSafeheaders.add("X-Frame-Options");
            defaultSafeheaders.add("X-Content-Type-Options");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element initNode = (Element) nodes.item(i);
                headerName = initNode.getAttribute("name").trim();
                if (defaultSafeheaders.contains(headerName)) {
                    defaultSafeheaders.remove(headerName);
                }
            }
            if (defaultSafeheaders.size() > 0) {
                // Example: if only X-Frame-Options remains, the list prints as "[X-XSS-Protection,
                // X-Content-Type-Options]". Stripping the brackets and the spaces after commas
                // gives "X-XSS-Protection,X-Content-Type-Options". The attribute is removed once
                // all three are present.
                String defaultSafeheadersStr = defaultSafeheaders.toString();
                ((Element) node).setAttribute("disable-safe-headers", defaultSafeheadersStr.substring(1, defaultSafeheadersStr.length() - 1).replace(", ", ","));
            } else {
                ((Element) node).removeAttribute("disable-safe-headers");
            }
            writeToFile(document, file);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Serialises the document's root element with indentation and overwrites the file. Only the
     * root is passed, so nodes outside it, such as a DOCTYPE, are not written. Transform errors
     * are printed and not rethrown.
     */
    private void writeToFile(Document document, File writeFile) throws Exception {
        // FileWriter truncates the file when it opens, before the transform runs.
        FileWriter writer = new FileWriter(writeFile);
        try {
            TransformerFactory fac = TransformerFactory.newInstance();
            Transformer trans = fac.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource domSource = new DOMSource(document.getDocumentElement());
            StreamResult streamResult = new StreamResult(writer);
            trans.transform(domSource, streamResult);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets sslEnabledProtocols and ciphers on every Connector that already has both attributes and
     * uses the extended protocol class. Other connectors are untouched. Errors are printed, not
     * rethrown, so the caller still writes the TLS marker.
     */
    private void updateTlsCiphers(String tls, String ciphers) throws Exception {
        try {
            String filePath = serverHome + separator + "conf" + separator + "server.xml";
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            File file = new File(filePath);
            DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
            Document document = builder.parse(file);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("Connector");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element prop = (Element) nodeList.item(i);
                if (prop.hasAttribute("ciphers") && prop.hasAttribute("sslEnabledProtocols") && prop.hasAttribute("protocol") && "com.calvodex.servicedesk.protocol.ExtendedHttp11Protocol".equals(prop.getAttribute("protocol"))) {
                    prop.setAttribute("sslEnabledProtocols", tls);
                    prop.setAttribute("ciphers", ciphers);
                }
            }
            writeToFile(document, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the target port and scheme, defaulting each to the current value. It runs the
     * change script when either differs and records the previous values for the restart. For https
     * it then rewrites TLS and ciphers when they differ from server.xml. Errors are rethrown to
     * updateSecuritySettingsData.
     */
    private DataTransferObject setProtocolConfig(DataTransferObject dto, JSONObject inputJson) throws Exception {
        try {
            int oldServerPort = getWebServerPort();
            int webServerPort = 0;
            String oldScheme = getRequestScheme();
            String scheme = null;
            if (inputJson.has("port")) {
                String strWebPort = inputJson.getString("port");
                // A blank port keeps the current one. The text was already checked numeric and in
                // range by validation.
                if (!"".equals(strWebPort) && !"null".equals(strWebPort)) {
                    webServerPort = Integer.parseInt(strWebPort);
                } else {
                    webServerPort = oldServerPort;
                }
            } else {
                webServerPort = oldServerPort;
            }
            if (inputJson.has("protocol")) {
                scheme = inputJson.getString("protocol");
                // A present but blank protocol leaves scheme null. An absent key keeps the current
                // scheme.
                if (!"".equals(scheme) && !"null".equals(scheme)) {
                } else {
                    scheme = null;
                }
            } else {
                scheme = oldScheme;
            }
            // Example: current 8080/http and input port 8443 with no protocol key gives 8443 with
            // the old scheme "http", which differs, so the script runs.
            if (webServerPort != oldServerPort || !scheme.equals(oldScheme)) {
                invokeChangeWebServerPort(webServerPort, scheme);
                // Remember the previous port and scheme until the server is restarted
                if (getPropertyValue("WebPort") == null) {
                    Map<String, String> serverDetails = new HashMap();
                    serverDetails.put("WebPort", Integer.toString(oldServerPort));
                    serverDetails.put("RequestScheme", oldScheme);
                    writeServerDetailsInProp(serverDetails);
                    dto.statusCode = SSConstants.SUCCESS_AND_WARNING;
                } else if (Integer.valueOf(getPropertyValue("WebPort")).equals(webServerPort)
                        && getPropertyValue("RequestScheme").equals(scheme)) {
                    ArrayList deleteAttr = new ArrayList();
                    deleteAttr.add("WebPort");
                    deleteAttr.add("RequestScheme");
                    removeAttributeFromRestartProperties(deleteAttr);
                }
            }
            if ("https".equals(scheme)) {
                if (inputJson.has("supported_tls") && inputJson.has("supported_ciphers")) {
                    JSONArray tls_list = new JSONArray(inputJson.getString("supported_tls"));
                    JSONArray ciphers_list = new JSONArray(inputJson.getString("supported_ciphers"));
                    boolean isChanged = Boolean.FALSE;
                    // Switching from http forces the write, because server.xml was not the source
                    // of the http-side values. Otherwise the lists are compared with server.xml.
                    if (!oldScheme.equals(scheme)) {
                        isChanged = Boolean.TRUE;
                    } else {
                        isChanged = hasChangesInServerConfig(jsonArrayToArrayList(tls_list), jsonArrayToArrayList(ciphers_list));
                    }
                    if (isChanged) {
                        // join quotes each element and the quotes are then stripped. Example:
                        // ["A","B"] gives "\"A\",\"B\"" and then "A,B", the comma form server.xml
                        // uses.
                        updateTlsCiphers(tls_list.join(",").replaceAll("\"", ""), ciphers_list.join(",").replaceAll("\"", ""));
                        // Like the header marker, this is written only once per pending restart,
                        // and only the first write sets the warning status.
                        if (getPropertyValue("ModifyTLSandCiphers") == null) {
                            Map<String, String> map = new HashMap();
                            map.put("ModifyTLSandCiphers", "true");
                            writeServerDetailsInProp(map);
                            dto.statusCode = SSConstants.SUCCESS_AND_WARNING;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return dto;
    }

    /**
     * Reports whether the requested TLS or cipher selection differs from server.xml, judged only
     * over names in the allowed lists. It returns true at the first allowed name chosen on one
     * side but not the other. Example: allowed [A,B], server [A], input [A,B] gives true at B. An
     * empty input TLS list skips the TLS comparison, and an empty cipher list returns false.
     * Errors return false.
     */
    private boolean hasChangesInServerConfig(ArrayList tls_list, ArrayList ciphers_list) throws Exception {
        try {
            JSONObject ssObj = securitySettingsAllowedValues.getJSONObject("security_settings");
            JSONArray allowedTls = ssObj.getJSONObject("tls_and_ciphers").getJSONArray("tls_version");
            JSONArray allowedCiphers = ssObj.getJSONObject("tls_and_ciphers").getJSONArray("ciphers");
            // For an http scheme this reads the defaults, not server.xml.
            JSONObject serverDetails = readServerTLSCiphersConfig(new JSONObject());
            ArrayList selectedTls = jsonArrayToArrayList(serverDetails.getJSONArray("supported_tls"));
            ArrayList selectedCiphers = jsonArrayToArrayList(serverDetails.getJSONArray("supported_ciphers"));
            if (tls_list.size() > 0) {
                String tlsName = null;
                for (int i = 0; i < allowedTls.length(); i++) {
                    tlsName = allowedTls.getString(i);

                    if (tls_list.contains(tlsName)) {
                        if (!selectedTls.contains(tlsName)) {
                            return true;
                        }
                    } else if (selectedTls.contains(tlsName)) {
                        return true;
                    }
                }
            }
            if (ciphers_list.size() > 0) {
                String ciphers = null;
                for (int i = 0; i < allowedCiphers.length(); i++) {
                    ciphers = allowedCiphers.getString(i);
                    if (ciphers_list.contains(ciphers)) {
                        if (!selectedCiphers.contains(ciphers)) {
                            return true;
                        }
                    } else if (selectedCiphers.contains(ciphers)) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts each element to a string and stops at the first element that cannot be read,
     * keeping the earlier ones. A null array gives an empty list, because the exception is caught.
     */
    private ArrayList jsonArrayToArrayList(JSONArray array) throws Exception {
        ArrayList list = new ArrayList();
        try {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies the WebPort and RequestScheme attributes of each SDP-PROPERTIES element, so with
     * several elements the last one wins. DOM getAttribute returns "" for a missing attribute. A
     * missing or unparsable file leaves the object empty.
     */
    private JSONObject readServerConfig() throws Exception {
        JSONObject serverDetails = new JSONObject();
        try {
            File file = new File(serverHome + separator + "conf" + separator + "TrayIconInfo.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
            Document document = builder.parse(file);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("SDP-PROPERTIES");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element prop = (Element) nodeList.item(i);
                serverDetails.put("port", prop.getAttribute("WebPort"));
                serverDetails.put("protocol", prop.getAttribute("RequestScheme"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverDetails;
    }

    /**
     * Fills and returns the object it is given. For http it uses the default TLS and cipher lists
     * from securitysettings.json. Otherwise it takes them from the matching Connector in
     * server.xml and adds selfSigned from the installed certificate summary.
     */
    public JSONObject readServerTLSCiphersConfig(JSONObject serverDetails) throws Exception {
        try {
            if ("http".equals(getRequestScheme())) {
                JSONObject ssObj = securitySettingsAllowedValues.getJSONObject("security_settings");
                JSONObject defaultValues = ssObj.getJSONObject("default_values");
                serverDetails.put("supported_tls", defaultValues.getJSONArray("tls_version"));
                serverDetails.put("supported_ciphers", defaultValues.getJSONArray("ciphers"));
            } else {
                String filePath = serverHome + separator + "conf" + separator + "server.xml";
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                File file = new File(filePath);
                DocumentBuilder builder = VulnerabilityUtil.getInstance().applyXXEFix(factory);
                Document document = builder.parse(file);
                Element rootElement = document.getDocumentElement();
                NodeList nodeList = rootElement.getElementsByTagName("Connector");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element prop = (Element) nodeList.item(i);
                    if (prop.hasAttribute("ciphers") && prop.hasAttribute("sslEnabledProtocols") && prop.hasAttribute("protocol") && "com.calvodex.servicedesk.protocol.ExtendedHttp11Protocol".equals(prop.getAttribute("protocol"))) {
                        // The attribute values are split on commas without trimming, so "A, B"
                        // would yield " B" with a leading space.
                        serverDetails.put("supported_tls", new JSONArray(prop.getAttribute("sslEnabledProtocols").split(",")));
                        serverDetails.put("supported_ciphers", new JSONArray(prop.getAttribute("ciphers").split(",")));
                    }
                }
                HashMap<String, String> serverXMLProperties = ImportSSLUtil.getInstance().readServerXMLFile();
                if (serverXMLProperties != null) {
                    JSONObject summaryJSON = ImportSSLUtil.getInstance().getSummaryInformation(serverXMLProperties);
                    // selfSigned is "false" only when the summary shows HTTPS with a certificate
                    // that is not self-signed. Any other combination gives "true".
                    if (summaryJSON.getBoolean("isHTTPS") && !summaryJSON.getBoolean("isSelfSigned")) {
                        logger.log(Level.INFO, "selfsigned set false");
                        serverDetails.put("selfSigned", "false");
                    } else {
                        logger.log(Level.INFO, "selfsigned is set true");
                        serverDetails.put("selfSigned", "true");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serverDetails;
    }

    private int getWebServerPort() throws Exception {
        int port = 0;
        try {
            // org.json's getInt also parses a numeric string such as "8080". A missing or
            // non-numeric value gives 0.
            port = serverConfiguration.getInt("port");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return port;
    }

    public String getRequestScheme() throws Exception {
        String scheme = null;
        try {
            // Null when serverConfiguration has no protocol entry.
            scheme = serverConfiguration.getString("protocol");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheme;
    }

    /**
     * Looks the key up in bin/old_server_config.properties, the record of changes waiting for a
     * restart. Null when the file or key is missing.
     */
    public String getPropertyValue(String propName) throws Exception {
        String propVal = null;
        Properties prop = new Properties();
        InputStream input = null;
        try {
            File file = new File(serverHome + separator + "bin" + separator + "old_server_config.properties");
            if (!file.exists()) {
                return null;
            }
            input = new FileInputStream(file);
            prop.load(input);
            propVal = prop.getProperty(propName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return propVal;
    }

    /**
     * Rewrites the properties file with the new entries first, then the existing ones. If a key
     * appeared in both, Properties.load would keep the later, existing line. Callers avoid this by
     * writing a key only when getPropertyValue returns null. A missing file is created first.
     */
    private void writeServerDetailsInProp(Map map) throws Exception {
        Properties prop = new Properties();
        OutputStream output = null;
        File file = null;
        try {
            file = new File(serverHome + separator + "bin" + separator + "old_server_config.properties");
            if (!file.exists()) {
                file.createNewFile();
            } else {
                InputStream input = null;
                try {
                    input = new FileInputStream(file);
                    prop.load(input);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            output = new FileOutputStream(file);
            StringBuffer sb = new StringBuffer();
            for (Object name : map.keySet()) {
                sb.append(name.toString() + "=" + map.get(name).toString());
                sb.append("\n");
            }
            for (Object propName : prop.stringPropertyNames()) {
                sb.append(propName.toString() + "=" + prop.getProperty(propName.toString()));
                sb.append("\n");
            }
            // The entries are written as plain key=value lines using the platform default charset.
            // Properties escaping is not applied.
            output.write(sb.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the properties file, drops the listed keys and writes the rest back. Once the file
     * is closed, an empty result deletes it, which clears the restart-pending state for
     * getPropertyValue.
     */
    private void removeAttributeFromRestartProperties(ArrayList attributeList) throws Exception {
        Properties prop = new Properties();
        OutputStream output = null;
        File file = null;
        try {
            file = new File(serverHome + separator + "bin" + separator + "old_server_config.properties");

            InputStream input = null;
            try {
                input = new FileInputStream(file);
                prop.load(input);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            output = new FileOutputStream(file);
            StringBuffer sb = new StringBuffer();
            for (Object name : attributeList) {
                if (prop.containsKey(name)) {
                    prop.remove(name.toString());
                }
            }
            for (Object propName : prop.stringPropertyNames()) {
                sb.append(propName.toString() + "=" + prop.getProperty(propName.toString()));
                sb.append("\n");
            }
            output.write(sb.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                    // No pending changes left, so the restart marker file goes away
                    if (file != null && prop.isEmpty()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isRestartServerRequired() throws Exception {
        File file = null;
        try {
            // Looks for the file by name in the process's working directory, given by user.dir,
            // rather than building the path from serverHome.
            file = new File(System.getProperty("user.dir") + File.separator + "old_server_config.properties");
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the lockout count to account profile 2 and the unlock interval to password profile 2,
     * adjusts existing bad-login counters to the new count, sets the configured flag, and stores
     * the message and notification flags. A count or interval of -1 turns lockout off and clears
     * existing lock records. Errors are printed only.
     */
    private void updateBadLoginConfiguration(int attempt, int unlockTime, String lockedMessage, boolean emailNotify, boolean techSpaceNotify) throws Exception {
        try {
            DataObject dObj = DataAccessUtil.getInstance().get("AaaAccAdminProfile", new Criteria(Column.getColumn("AaaAccAdminProfile", "ACCOUNTPROFILE_ID"), Long.valueOf(2L), QueryConstants.EQUAL));
            // The count is read before the update so it can be compared with the new value below.
            int oldAttempt = (int) dObj.getFirstRow("AaaAccAdminProfile").get("ALLOWED_BADLOGIN");
            UpdateQuery uquery = new UpdateQueryImpl("AaaAccAdminProfile");
            uquery.setCriteria(new Criteria(Column.getColumn("AaaAccAdminProfile", "ACCOUNTPROFILE_ID"), Long.valueOf(2L), QueryConstants.EQUAL));
            uquery.setUpdateColumn("ALLOWED_BADLOGIN", attempt);
            ResourcesUtil.getInstance().update(uquery);
            uquery = new UpdateQueryImpl("AaaPasswordProfile");
            uquery.setCriteria(new Criteria(Column.getColumn("AaaPasswordProfile", "PASSWDPROFILE_ID"), Long.valueOf(2L), QueryConstants.EQUAL));
            uquery.setUpdateColumn("UPDATE_INTERVAL", unlockTime);
            ResourcesUtil.getInstance().update(uquery);
            // Example: a count going from 5 to 3 takes the decrease path, while 3 to 5 takes the
            // increase path. An equal count leaves the counters alone.
            if (oldAttempt > attempt) {
                decreaseNoOfAttempt(attempt);
            } else if (oldAttempt < attempt) {
                increaseNoOfAttempt(attempt);
            }
            // IS_BAD_LOGIN_CONFIGURED is "true" only when both values are positive.
            // getLockedAccountDetails and validateLockAccountDetails refuse to work while it is
            // "false".
            if (attempt > 0 && unlockTime > 0) {
                GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS", "true");
            } else {
                GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS", "false");
                DataObject dObject = DataAccessUtil.getInstance().get("LockedAccountDetails", (Criteria) null);
                Iterator it = null;
                Row rowObj = null;
                ArrayList lockIds = new ArrayList();
                if (dObject.containsTable("LockedAccountDetails")) {
                    it = dObject.getRows("LockedAccountDetails");
                    while (it.hasNext()) {
                        rowObj = (Row) it.next();
                        lockIds.add((Long) rowObj.get("LOCK_ID"));
                    }
                }
                // Every lock record's notifications are removed before the lock rows are cleared.
                if (lockIds.size() > 0) {
                    deleteAccountLockTechnicianNotification(lockIds);
                    DataAccessUtil.getInstance().delete((Criteria) null);
                    DataAccessUtil.getInstance().delete((Criteria) null);
                }
            }
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("ACCOUNT_LOCKED_INFO_MESSAGE", "SECURITY_SETTINGS", lockedMessage);
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("EMAIL_NOTIFICATION", "SECURITY_SETTINGS", Boolean.toString(emailNotify));
            GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("TECHNICIAN_SPACE_NOTIFICATION", "SECURITY_SETTINGS", Boolean.toString(techSpaceNotify));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adjusts bad-login counters for lock records on the same host whose count is at or above the
     * new limit. Captcha-enabled records drop to limit − 1, locked records sit at the limit, and
     * other records above it drop to limit − 2. Example with a new limit of 5: captcha 8 becomes
     * 4, locked 9 becomes 5, and a plain 7 becomes 3. A plain count of exactly 5 is left as is.
     */
    private void decreaseNoOfAttempt(int newAttempt) throws Exception {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaAccount", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));

            Criteria cri = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "NUMOF_BADLOGIN"), newAttempt, QueryConstants.GREATER_EQUAL);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), 0);
            query.setCriteria(cri);
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_CAPTCHA_AUTH_ENABLED"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "NUMOF_BADLOGIN"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));

            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if (dObject.containsTable("LockedAccountDetails")) {

                Row accountRow = null, badLoginRow = null;
                Long accountId = null;
                boolean isCaptchaAuthEnabled = Boolean.FALSE, isAccountLocked = Boolean.FALSE;
                int existingAttempt = -1;
                String ipaddress = null;
                Iterator it = dObject.getRows("LockedAccountDetails");
                while (it.hasNext()) {
                    accountRow = (Row) it.next();
                    accountId = (Long) accountRow.get("ACCOUNT_ID");
                    ipaddress = (String) accountRow.get("IPADDRESS");
                    isCaptchaAuthEnabled = (Boolean) accountRow.get("IS_CAPTCHA_AUTH_ENABLED");
                    isAccountLocked = (Boolean) accountRow.get("IS_ACCOUNT_LOCKED");

                    Criteria crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
                    crit = crit.and(Column.getColumn("AaaAccBadLoginStatus", "HOST"), ipaddress, 0);
                    badLoginRow = dObject.getRow("AaaAccBadLoginStatus", crit);
                    existingAttempt = (int) badLoginRow.get("NUMOF_BADLOGIN");
                    if (isCaptchaAuthEnabled) {
                        badLoginRow.set("NUMOF_BADLOGIN", newAttempt - 1);
                    } else if (isAccountLocked) {
                        badLoginRow.set("NUMOF_BADLOGIN", newAttempt);
                    } else if (newAttempt < existingAttempt) {
                        badLoginRow.set("NUMOF_BADLOGIN", newAttempt - 2);
                    }
                    // updateRow only marks the row in the in-memory DataObject. The single update
                    // call after the loop writes all changes together.
                    dObject.updateRow(badLoginRow);
                }
                DataAccessUtil.getInstance().update(dObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a raised limit. Captcha-enabled records have the captcha flag cleared, and locked
     * records have their counter set to the new limit. Example with a new limit of 8: a locked
     * account at 5 becomes 8. Other records are unchanged.
     */
    private void increaseNoOfAttempt(int newAttempt) throws Exception {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaAccount", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));

            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), QueryConstants.EQUAL);
            query.setCriteria(cri);
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "USERAGENT"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_CAPTCHA_AUTH_ENABLED"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "NUMOF_BADLOGIN"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));

            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if (dObject.containsTable("LockedAccountDetails")) {

                Row accountRow = null, badLoginRow = null;
                Long accountId = null;
                boolean isCaptchaAuthEnabled = Boolean.FALSE, isAccountLocked = Boolean.FALSE;
                String ipaddress = null;
                Iterator it = dObject.getRows("LockedAccountDetails");
                while (it.hasNext()) {
                    accountRow = (Row) it.next();
                    accountId = (Long) accountRow.get("ACCOUNT_ID");
                    ipaddress = (String) accountRow.get("IPADDRESS");
                    isCaptchaAuthEnabled = (Boolean) accountRow.get("IS_CAPTCHA_AUTH_ENABLED");
                    isAccountLocked = (Boolean) accountRow.get("IS_ACCOUNT_LOCKED");

                    Criteria crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
                    crit = crit.and(Column.getColumn("AaaAccBadLoginStatus", "HOST"), ipaddress, 0);
                    badLoginRow = dObject.getRow("AaaAccBadLoginStatus", crit);
                    if (isCaptchaAuthEnabled) {
                        accountRow.set("IS_CAPTCHA_AUTH_ENABLED", Boolean.FALSE);
                        dObject.updateRow(accountRow);
                    } else if (isAccountLocked) {
                        badLoginRow.set("NUMOF_BADLOGIN", newAttempt);
                        dObject.updateRow(badLoginRow);
                    }
                }
                DataAccessUtil.getInstance().update(dObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the NotifyLockedAccountTo table in line with the ids in the given array by adding new
     * ids and deleting ids that are not listed. Entries without an id are ignored. If none carries
     * an id, nothing is added or removed. A null or empty array takes the else branch below.
     */
    private void updateNotifyTechnicianDetails(JSONArray notifyTechniciansArray) throws Exception {
        try {
            if (notifyTechniciansArray != null && notifyTechniciansArray.length() > 0) {
                ArrayList<Long> existingNotifyTechnicianList = new ArrayList();
                DataObject dObject = null;
                Row rowObj = null;
                dObject = DataAccessUtil.getInstance().get("NotifyLockedAccountTo", (Criteria) null);
                if (dObject.containsTable("NotifyLockedAccountTo")) {
                    Iterator it = null;
                    rowObj = null;
                    it = dObject.getRows("NotifyLockedAccountTo");
                    while (it.hasNext()) {
                        rowObj = (Row) it.next();
                        existingNotifyTechnicianList.add((Long) rowObj.get("TECHNICIANID"));
                    }
                }

                JSONObject techDetails = null;
                ArrayList<Long> inputNotifyTechnicianList = new ArrayList();
                for (int i = 0; i < notifyTechniciansArray.length(); i++) {
                    techDetails = notifyTechniciansArray.getJSONObject(i);
                    if (techDetails.has("id")) {
                        inputNotifyTechnicianList.add(Long.valueOf(techDetails.getString("id")));
                    }
                }
                ArrayList<Long> addObj = new ArrayList();
                ArrayList<Long> delObj = new ArrayList();
                Long techId = null, existingTechId = null;
                // The delete list is built inside the inner loop, so each existing id is tested
                // against the whole input. Example: existing [1,2] and input [2,3] give add [3]
                // and delete [1].
                for (int j = 0; j < inputNotifyTechnicianList.size(); j++) {
                    techId = inputNotifyTechnicianList.get(j);
                    for (int k = 0; k < existingNotifyTechnicianList.size(); k++) {
                        existingTechId = Long.valueOf(existingNotifyTechnicianList.get(k).toString());
                        if (!addObj.contains(techId) && !existingNotifyTechnicianList.contains(techId)) {
                            addObj.add(techId);
                        }
                        if (!delObj.contains(existingTechId) && !inputNotifyTechnicianList.contains(existingTechId)) {
                            delObj.add(existingTechId);
                        }
                    }
                    // This repeats the add test for the case where the table is empty and the
                    // inner loop never runs.
                    if (!addObj.contains(techId) && !existingNotifyTechnicianList.contains(techId)) {
                        addObj.add(techId);
                    }
                }
                if (addObj.size() > 0) {
                    dObject = DataAccessUtil.getInstance().constructDataObject();
                    for (int k = 0; k < addObj.size(); k++) {
                        techId = addObj.get(k);
                        rowObj = new Row("NotifyLockedAccountTo");
                        rowObj.set("TECHNICIANID", techId);
                        dObject.addRow(rowObj);
                    }
                    DataAccessUtil.getInstance().add(dObject);
                }
                if (delObj.size() > 0) {
                    // All removed ids go in one IN-criteria delete, not one delete per id.
                    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("NotifyLockedAccountTo", "TECHNICIANID"), delObj.toArray(), QueryConstants.IN));
                }
            } else {
                DataAccessUtil.getInstance().delete((Criteria) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the lockout policy as the API shows it. The count and unlock time are numbers only
     * when both differ from -1, and otherwise both are the text "null". The flags are "yes" only
     * for a stored "true", and "no" otherwise. A missing message gets the default text.
     */
    private JSONObject getBadLoginConfig() throws Exception {
        JSONObject badLoginConfig = new JSONObject();
        try {
            int noOfAttempt = -1, unlockTime = -1;
            unlockTime = new LoginUtil().getUnlockIntervalTime();
            SelectQuery query = new SelectQueryImpl(Table.getTable("AaaAccAdminProfile"));
            query.addSelectColumn(Column.getColumn("AaaAccAdminProfile", "ACCOUNTPROFILE_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccAdminProfile", "ALLOWED_BADLOGIN"));
            query.setCriteria(new Criteria(Column.getColumn("AaaAccAdminProfile", "ACCOUNTPROFILE_ID"), new Long(2L), QueryConstants.EQUAL));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if (dObject.containsTable("AaaAccAdminProfile")) {
                // Only the row for account profile 2 is read, the same profile that
                // updateBadLoginConfiguration writes.
                noOfAttempt = Integer.valueOf(dObject.getFirstRow("AaaAccAdminProfile").get("ALLOWED_BADLOGIN").toString());
            }
            if (noOfAttempt != -1 && unlockTime != -1) {
                badLoginConfig.put("no_of_bad_login_allowed", noOfAttempt);
                badLoginConfig.put("auto_unlock_interval_time", unlockTime);
            } else {
                badLoginConfig.put("no_of_bad_login_allowed", "null");
                badLoginConfig.put("auto_unlock_interval_time", "null");
            }
            String lockedMessage = GlobalConfigUtil.getInstance().getGlobalConfigValue("ACCOUNT_LOCKED_INFO_MESSAGE", "SECURITY_SETTINGS");
            if (lockedMessage == null) {
                lockedMessage = "Your Account has been locked. Please contact your administrator or try later";
            }
            String emailNotify = GlobalConfigUtil.getInstance().getGlobalConfigValue("EMAIL_NOTIFICATION", "SECURITY_SETTINGS");
            if (emailNotify == null) {
                emailNotify = "no";
            } else {
                if ("true".equals(emailNotify)) {
                    emailNotify = "yes";
                } else {
                    emailNotify = "no";
                }
            }
            String techSpaceNotify = GlobalConfigUtil.getInstance().getGlobalConfigValue("TECHNICIAN_SPACE_NOTIFICATION", "SECURITY_SETTINGS");
            if (techSpaceNotify == null) {
                techSpaceNotify = "no";
            } else {
                if ("true".equals(techSpaceNotify)) {
                    techSpaceNotify = "yes";
                } else {
                    techSpaceNotify = "no";
                }
            }
            JSONArray notifyTechnicians = getNotifyTechniciansDetails();
            badLoginConfig.put("message_for_locked_account", lockedMessage);
            badLoginConfig.put("email_notify", emailNotify);
            badLoginConfig.put("technician_space_notify", techSpaceNotify);
            badLoginConfig.put("notify_locked_account_to", notifyTechnicians);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return badLoginConfig;
    }

    /**
     * Checks an unlock request. Lockout must be configured, and account_details must be a
     * non-empty JSON array, or a string holding one, of non-empty objects. A lock_id, when
     * present, must be a number or numeric string of at least 1. Entries without lock_id pass here
     * and are skipped when collected.
     */
    private DataTransferObject validateLockAccountDetails(JSONObject jsonObj, SDResourceBundle bnd) throws Exception {
        DataTransferObject dto = new DataTransferObject();
        try {
            String errMsg = null;
            if ("false".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS", "false"))) {
                errMsg = bnd.getString("sdp.security.settings.bad.login.configured.errmsg");
                throw new ValidationException(errMsg, SSConstants.NOT_CONFIGURED);
            } else if (jsonObj.length() <= 0 || !jsonObj.has("account_details")) {
                errMsg = bnd.getString("sdp.api.v2.input.module.notfound", new Object[]{"unlocked_accounts"});
                throw new ValidationException(errMsg, SSConstants.INPUT_JSON_NOTFOUND);
            }
            JSONArray accountArray = null;
            if (jsonObj.get("account_details") instanceof JSONArray) {
                accountArray = jsonObj.getJSONArray("account_details");
            } else if (jsonObj.get("account_details") instanceof String) {
                accountArray = new JSONArray(jsonObj.getString("account_details"));
            } else {
                errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{"account_details", "unlocaked_accounts"});
                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
            }
            if (accountArray.length() <= 0) {
                errMsg = bnd.getString("sdp.security.settings.api.account.details.empty.errmsg");
                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
            } else {
                JSONObject account = null;
                Long lockId = null;
                for (int i = 0; i < accountArray.length(); i++) {
                    if (accountArray.get(i) instanceof JSONObject) {
                        account = accountArray.getJSONObject(i);
                    } else {
                        errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{"account_details", "unlocaked_accounts"});
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                    if (account.length() > 0) {
                        if (account.has("lock_id")) {
                            Object lock_id = account.get("lock_id");
                            if (lock_id instanceof Integer || lock_id instanceof String || lock_id instanceof Long) {
                                // getLong also parses numeric strings. Text such as "abc" throws a
                                // JSON exception, which ends in GENERAL_FAILURE rather than the
                                // invalid-data message.
                                lockId = account.getLong("lock_id");
                                if (lockId < 1) {
                                    errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{lock_id, "unlocaked_accounts"});
                                    throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                                }
                            } else {
                                errMsg = bnd.getString("sdp.security.settings.api.invalid.data.err.msg", new Object[]{lock_id, "unlocaked_accounts"});
                                throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                            }
                        }
                    } else {
                        errMsg = bnd.getString("sdp.security.settings.api.account.details.empty.errmsg");
                        throw new ValidationException(errMsg, SSConstants.INVALID_DATA);
                    }
                }
            }
            dto.statusCode = 200;
            dto.message = "success";
        } catch (ValidationException ve) {
            ve.printStackTrace();
            dto.statusCode = ve.getErrorCode();
            dto.message = ve.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            dto.statusCode = SSConstants.GENERAL_FAILURE;
            dto.message = e.getMessage();
        }
        return dto;
    }

    /**
     * Expects the request under unlocked_accounts. After validation it collects the lock ids and
     * unlocks them. A missing unlocked_accounts key throws before dto is set, so null is returned.
     */
    public DataTransferObject deleteLockedAccountDetails(JSONObject jsonObj) throws Exception {
        DataTransferObject dto = null;
        SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
        try {
            JSONObject accountDetails = jsonObj.getJSONObject("unlocked_accounts");
            dto = validateLockAccountDetails(accountDetails, bnd);
            if (dto.statusCode == 200) {
                JSONArray accountArray = new JSONArray(accountDetails.getString("account_details"));
                JSONObject account = null;
                ArrayList lockIds = new ArrayList();
                for (int i = 0; i < accountArray.length(); i++) {
                    account = accountArray.getJSONObject(i);
                    Long lockId = null;
                    if (account.has("lock_id")) {
                        lockId = account.getLong("lock_id");
                        if (lockId != null) {
                            lockIds.add(lockId);
                        }
                    }
                }
                if (lockIds.size() > 0) {
                    unlockAccounts(lockIds);
                }
            }
        } catch (ValidationException ve) {
            ve.printStackTrace();
            dto.statusCode = ve.getErrorCode();
            dto.message = ve.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Fetches the still-locked rows for the ids before deleting them, so their account and IP
     * pairs are still available for removing the matching bad-login status rows. Notifications are
     * removed last, and only when at least one locked row was found.
     */
    private void unlockAccounts(ArrayList lockIds) throws Exception {
        try {
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "LOCK_ID"), lockIds.toArray(), QueryConstants.IN);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, 0);
            DataObject accountLockDO = DataAccessUtil.getInstance().get("LockedAccountDetails", cri);
            ResourcesUtil.getInstance().delete(cri);
            if (accountLockDO.containsTable("LockedAccountDetails")) {
                Row rowObj = null;
                Long accountId = null;
                String ipaddress = null;
                Iterator it = accountLockDO.getRows("LockedAccountDetails");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    accountId = (Long) rowObj.get("ACCOUNT_ID");
                    ipaddress = (String) rowObj.get("IPADDRESS");
                    cri = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
                    cri = cri.and(Column.getColumn("AaaAccBadLoginStatus", "HOST"), ipaddress, 0);
                    ResourcesUtil.getInstance().delete(cri);
                }
                deleteAccountLockTechnicianNotification(lockIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given technicians are no longer told of locked accounts (deleted users).
     */
    public void disableAccountLockNotificationForTechnician(Long[] technicianIds) throws Exception {
        // A null or empty array issues no query.
        if (technicianIds != null && technicianIds.length > 0) {
            ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("NotifyLockedAccountTo", "TECHNICIANID"), technicianIds, QueryConstants.IN));
        }
    }

    /**
     * Clears lockout state for accounts, for example when users are removed. Locked rows and their
     * notifications go first. Then every bad-login status row of these accounts is deleted,
     * whatever the host and whether or not a lock existed.
     */
    public void removeAccountLockDetails(ArrayList accountIds) throws Exception {
        try {
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountIds.toArray(), QueryConstants.IN);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, 0);
            DataObject accountLockDO = DataAccessUtil.getInstance().get("LockedAccountDetails", cri);
            if (accountLockDO.containsTable("LockedAccountDetails")) {
                Row rowObj = null;
                Long lockId = null;
                ArrayList<Long> lockIds = new ArrayList();
                Iterator it = accountLockDO.getRows("LockedAccountDetails");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    lockIds.add((Long) rowObj.get("LOCK_ID"));
                }
                ResourcesUtil.getInstance().delete(cri);
                if (lockIds.size() > 0) {
                    deleteAccountLockTechnicianNotification(lockIds);
                }
            }
            cri = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), accountIds.toArray(), QueryConstants.IN);
            ResourcesUtil.getInstance().delete(cri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object while lockout is off. Otherwise it lists accounts that have locked
     * records on the same host as their bad-login status. A Range of (1, 25) caps the rows
     * fetched. Each account carries recent bad-login entries, login name, domain, user names and
     * site.
     */
    public JSONObject getLockedAccountDetails() throws Exception {
        JSONObject finalJSON = new JSONObject();
        if ("true".equals(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_BAD_LOGIN_CONFIGURED", "SECURITY_SETTINGS", "false"))) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));

            query.addJoin(new Join("LockedAccountDetails", "AaaAccPassword", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaAccPassword", "AaaPassword", new String[]{"PASSWORD_ID"}, new String[]{"PASSWORD_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaPassword", "AaaPasswordProfile", new String[]{"PASSWDPROFILE_ID"}, new String[]{"PASSWDPROFILE_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaAccount", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("SDUser", "CI", new String[]{"CIID"}, new String[]{"CIID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("CI", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.LEFT_JOIN));
            query.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN));
            query.setRange(new Range(1, 25));
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, QueryConstants.EQUAL);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), 0);
            query.setCriteria(cri);
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("AaaAccPassword", "*"));
            query.addSelectColumn(Column.getColumn("AaaPassword", "PASSWORD_ID"));
            query.addSelectColumn(Column.getColumn("AaaPassword", "PASSWDPROFILE_ID"));
            query.addSelectColumn(Column.getColumn("AaaPasswordProfile", "PASSWDPROFILE_ID"));
            query.addSelectColumn(Column.getColumn("AaaPasswordProfile", "UPDATE_INTERVAL"));
            query.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccount", "LOGIN_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));
            query.addSelectColumn(Column.getColumn("AaaLogin", "*"));
            query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            query.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            query.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));
            query.addSelectColumn(Column.getColumn("AaaUser", "LAST_NAME"));
            query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
            query.addSelectColumn(Column.getColumn("SDUser", "CIID"));
            query.addSelectColumn(Column.getColumn("CI", "CIID"));
            query.addSelectColumn(Column.getColumn("CI", "SITEID"));
            query.addSelectColumn(Column.getColumn("SiteDefinition", "SITEID"));
            query.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
            query.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            List allAccounts = new ArrayList();
            // The window defaults to 5 minutes when no password-profile row comes back. Otherwise
            // the first row's interval is used for every account.
            Long intervalTime = 5L, updatedtime = null, diffTime = null;
            if (dObject.containsTable("AaaPasswordProfile")) {
                intervalTime = Long.valueOf(dObject.getFirstValue("AaaPasswordProfile", "UPDATE_INTERVAL").toString());
            }
            if (dObject.containsTable("AaaAccount")) {
                Row accountRow = null, loginRow = null, userRow = null, sdRow = null, ciRow = null, siteRow = null, accountLockRow = null;
                Iterator it = dObject.getRows("AaaAccount");
                while (it.hasNext()) {
                    JSONObject jsonObj = new JSONObject();
                    accountRow = (Row) it.next();
                    Long account_id = (Long) accountRow.get("ACCOUNT_ID");
                    List arrayObj = new ArrayList();
                    Row badLoginRow = null;
                    Criteria crit = new Criteria(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"), account_id, QueryConstants.EQUAL);
                    Iterator itr = dObject.getRows("AaaAccBadLoginStatus", crit);
                    updatedtime = null;
                    diffTime = null;
                    String ipaddress = null;
                    while (itr.hasNext()) {
                        badLoginRow = (Row) itr.next();
                        updatedtime = (Long) badLoginRow.get("UPDATEDTIME");
                        // Minutes since the last bad login
                        diffTime = System.currentTimeMillis() - updatedtime;
                        diffTime = diffTime / (60 * 1000);
                        if (diffTime < intervalTime) {
                            JSONObject badLogin = new JSONObject();
                            ipaddress = (String) badLoginRow.get("HOST");
                            cri = new Criteria(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), account_id, QueryConstants.EQUAL);
                            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress, 0);
                            accountLockRow = dObject.getRow("LockedAccountDetails", cri);
                            // lock_id is added only when a lock record exists for this exact
                            // account and host.
                            if (accountLockRow != null) {
                                badLogin.put("lock_id", accountLockRow.get("LOCK_ID"));
                            }
                            badLogin.put("ipaddress", ipaddress);
                            if (badLoginRow.get("UPDATEDTIME") != null) {
                                JSONObject lastLogonObj = new JSONObject();
                                lastLogonObj.put("value", badLoginRow.get("UPDATEDTIME"));
                                lastLogonObj.put("display_value", ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) badLoginRow.get("UPDATEDTIME"), "-"));
                                badLogin.put("last_logon_time", lastLogonObj);
                            }
                            arrayObj.add(badLogin);
                        }
                    }
                    // Accounts are listed only when at least one entry falls inside the window.
                    // The object is added before its fields are filled, which works because the
                    // list holds the same reference.
                    if (arrayObj.size() > 0) {
                        jsonObj.put("bad_login_details", arrayObj);
                        allAccounts.add(jsonObj);
                        jsonObj.put("account_id", account_id);
                        loginRow = dObject.getRow("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), (Long) accountRow.get("LOGIN_ID"), QueryConstants.EQUAL));
                        if (loginRow != null) {
                            jsonObj.put("account_name", loginRow.get("NAME"));
                            jsonObj.put("domain_name", loginRow.get("DOMAINNAME"));
                        }
                        userRow = dObject.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), (Long) loginRow.get("USER_ID"), QueryConstants.EQUAL));
                        if (userRow != null) {
                            jsonObj.put("first_name", userRow.get("FIRST_NAME"));
                            jsonObj.put("last_name", userRow.get("LAST_NAME"));
                            jsonObj.put("middle_name", userRow.get("MIDDLE_NAME"));
                            sdRow = dObject.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), (Long) loginRow.get("USER_ID"), QueryConstants.EQUAL));
                            if (sdRow != null) {
                                ciRow = dObject.getRow("CI", new Criteria(Column.getColumn("CI", "CIID"), (Long) sdRow.get("CIID"), QueryConstants.EQUAL));
                                if (ciRow != null) {
                                    // The CI's SITEID is looked up as ORG_ID in SDOrganization,
                                    // matching the join from SiteDefinition.
                                    siteRow = dObject.getRow("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), (Long) ciRow.get("SITEID"), QueryConstants.EQUAL));
                                    if (siteRow != null) {
                                        jsonObj.put("site", siteRow.get("NAME"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            finalJSON.put("locked_accounts", allAccounts);
        }
        return finalJSON;
    }

    /**
     * Lists every technician as name, id and email_id. A null or blank address becomes the text
     * "null". Errors return the list built so far.
     */
    private JSONArray getAllTechncianDetails() throws Exception {
        JSONArray allTechnicians = new JSONArray();
        try {
            new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            Map techniciansObj = ServiceDeskUtil.getInstance().getAllTechnician();
            if (techniciansObj.size() > 0) {
                JSONObject technician = null;
                String emailId = null;
                for (Object key : techniciansObj.keySet()) {
                    emailId = ServiceDeskUtil.getInstance().getUserEMailID(new Long(key.toString()));
                    if (emailId == null || "".equals(emailId)) {
                        emailId = "null";
                    }
                    technician = new JSONObject();
                    technician.put("name", techniciansObj.get(key));
                    technician.put("id", key);
                    technician.put("email_id", emailId);
                    allTechnicians.put(technician);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allTechnicians;
    }

    /**
     * Lists the stored lock-notification recipients with their current name and email. A missing
     * address is replaced with the localized no-email text.
     */
    private JSONArray getNotifyTechniciansDetails() throws Exception {
        JSONArray notifyTechnicians = new JSONArray();
        try {
            SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
            SelectQuery query = new SelectQueryImpl(Table.getTable("NotifyLockedAccountTo"));
            query.addSelectColumn(Column.getColumn("NotifyLockedAccountTo", "TECHNICIANID"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if (dObject.containsTable("NotifyLockedAccountTo")) {
                Row rowObj = null;
                Long techId = null;
                String emailId = null;
                JSONObject techDetails = null;
                Iterator it = dObject.getRows("NotifyLockedAccountTo");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    techId = (Long) rowObj.get("TECHNICIANID");
                    techDetails = new JSONObject();
                    techDetails.put("id", techId);
                    techDetails.put("name", ServiceDeskUtil.getInstance().getUserName(techId));
                    emailId = ServiceDeskUtil.getInstance().getUserEMailID(techId);
                    if (emailId == null) {
                        emailId = bnd.getString("sdp.common.no.email");
                    }
                    techDetails.put("email_id", emailId);
                    notifyTechnicians.put(techDetails);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifyTechnicians;
    }

    /**
     * Administrators may always view locked accounts. Technicians may view them only when they are
     * listed as lock-notification recipients. Other users and any error give false.
     */
    public static boolean hasPermitToViewLockAccountsDetails() throws Exception {
        try {
            if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                return true;
            } else if ("Technician".equalsIgnoreCase(ServiceDeskUtil.getInstance().getUserType())) {
                Criteria cri = new Criteria(new Column("NotifyLockedAccountTo", "TECHNICIANID"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL);
                DataObject dObject = DataAccessUtil.getInstance().get("NotifyLockedAccountTo", cri);
                if (dObject.containsTable("NotifyLockedAccountTo")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Selects locked or captcha-enabled records joined to bad-login rows on the same host, for
     * deleteUnnecessaryLockedDetails. When the unlock interval is positive, UPDATEDTIME is also
     * filtered against a cutoff of now minus the interval. Errors return null.
     */
    private static DataObject getUnlockedAccountDO() throws Exception {
        try {
            int update_interval = new LoginUtil().getUnlockIntervalTime();
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, QueryConstants.EQUAL);
            cri = cri.or(Column.getColumn("LockedAccountDetails", "IS_CAPTCHA_AUTH_ENABLED"), Boolean.TRUE, 0);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), 0);
            if (update_interval > 0) {
                // The multiplication is int arithmetic before widening. At the validated maximum
                // of 3000 minutes it gives 180,000,000 ms, which fits in an int. Example: a
                // 30-minute interval subtracts 1,800,000 ms from now.
                Long intervalTime = System.currentTimeMillis() - update_interval * 60 * 1000;
                cri = cri.and(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"), intervalTime, 7);
            }
            query.setCriteria(cri);
            return DataAccessUtil.getInstance().get(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same base query as above, limited to locked records. It is narrowed by account id and IP
     * address when these are non-null and filtered against the interval cutoff when the interval
     * is positive. Errors return null.
     */
    public static DataObject getUnlockedAccountDO(Long accountID, String ipaddress) throws Exception {
        try {
            int update_interval = new LoginUtil().getUnlockIntervalTime();
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, QueryConstants.EQUAL);
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), 0);
            if (accountID != null) {
                cri = cri.and(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"), accountID, 0);
            }
            if (ipaddress != null) {
                cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), ipaddress, 1);
            }
            if (update_interval > 0) {
                Long intervalTime = System.currentTimeMillis() - update_interval * 60 * 1000;
                cri = cri.and(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"), intervalTime, 5);
            }
            query.setCriteria(cri);
            return DataAccessUtil.getInstance().get(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Locked records joined to their same-host bad-login rows, narrowed to one lock id when one is
     * given. A null id returns every locked record.
     */
    public static DataObject getUnlockedAccountDO(Long lockId) throws Exception {
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "LOCK_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IPADDRESS"));
            query.addSelectColumn(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "ACCOUNT_ID"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "HOST"));
            query.addSelectColumn(Column.getColumn("AaaAccBadLoginStatus", "UPDATEDTIME"));
            query.addJoin(new Join("LockedAccountDetails", "AaaAccBadLoginStatus", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN));
            Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "IS_ACCOUNT_LOCKED"), Boolean.TRUE, QueryConstants.EQUAL);
            if (lockId != null) {
                cri = cri.and(Column.getColumn("LockedAccountDetails", "LOCK_ID"), lockId, 0);
            }
            cri = cri.and(Column.getColumn("LockedAccountDetails", "IPADDRESS"), Column.getColumn("AaaAccBadLoginStatus", "HOST"), 0);
            query.setCriteria(cri);
            return DataAccessUtil.getInstance().get(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Purges the records selected by the private getUnlockedAccountDO. Their notifications go
     * first, then the lock rows by id. Then the joined bad-login rows are deleted through the
     * DataObject and written back with update.
     */
    public static void deleteUnnecessaryLockedDetails() throws Exception {
        try {
            DataObject unlockAccountsDO = getUnlockedAccountDO();
            if (unlockAccountsDO != null) {
                Iterator it = null;
                if (unlockAccountsDO.containsTable("LockedAccountDetails")) {
                    ArrayList lockIds = new ArrayList();
                    it = unlockAccountsDO.getRows("LockedAccountDetails");
                    while (it.hasNext()) {
                        lockIds.add((Long) ((Row) it.next()).get("LOCK_ID"));
                    }
                    deleteAccountLockTechnicianNotification(lockIds);
                    Criteria cri = new Criteria(Column.getColumn("LockedAccountDetails", "LOCK_ID"), lockIds.toArray(), QueryConstants.IN);
                    ResourcesUtil.getInstance().delete(cri);
                }
                if (unlockAccountsDO.containsTable("AaaAccBadLoginStatus")) {
                    // The rows are copied into a list before deletion, so the DataObject is not
                    // changed while its iterator is in use.
                    ArrayList rowObjList = new ArrayList();
                    it = unlockAccountsDO.getRows("AaaAccBadLoginStatus");
                    while (it.hasNext()) {
                        rowObjList.add(it.next());
                    }
                    for (int i = 0; i < rowObjList.size(); i++) {
                        unlockAccountsDO.deleteRow((Row) rowObjList.get(i));
                    }
                    DataAccessUtil.getInstance().update(unlockAccountsDO);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the lock record to its account, login, user and service-desk user, and returns that
     * user's CIID. The result is null when any link is missing or the query fails.
     */
    public static Long getCIIdForLockedAccount(Long lockId) {
        Long ciId = null;
        try {
            SelectQuery query = new SelectQueryImpl(Table.getTable("LockedAccountDetails"));
            query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
            query.addSelectColumn(Column.getColumn("SDUser", "CIID"));
            query.setCriteria(new Criteria(Column.getColumn("LockedAccountDetails", "LOCK_ID"), lockId, QueryConstants.EQUAL));
            Join accountObj = new Join("LockedAccountDetails", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.LEFT_JOIN);
            Join loginObj = new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.LEFT_JOIN);
            Join aaaObj = new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
            Join sdObj = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
            query.addJoin(accountObj);
            query.addJoin(loginObj);
            query.addJoin(aaaObj);
            query.addJoin(sdObj);
            DataObject accountLockDO = DataAccessUtil.getInstance().get(query);
            if (accountLockDO.containsTable("SDUser")) {
                ciId = (Long) accountLockDO.getFirstRow("SDUser").get("CIID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciId;
    }

    /**
     * Runs the port-change script with the port, scheme and the fixed arguments "true false". It
     * uses the .bat on Windows and sh with the .sh script elsewhere, with relative names resolved
     * against the working directory. Errors are logged and not rethrown.
     */
    private void invokeChangeWebServerPort(int webServerPort, String scheme) throws Exception {
        try {
            logger.log(Level.INFO, " #####Inside invokeChangeWebServerPort --->");
            Properties prop = System.getProperties();
            String osName = prop.getProperty("os.name");
            String command = null;
            if ((osName != null) && (osName.startsWith("Windows"))) {
                logger.log(Level.INFO, "OS in this system is: {0}", osName);
                command = "changeWebServerPort.bat " + Integer.toString(webServerPort) + " " + scheme + " true false";
                logger.log(Level.INFO, "Execute command : {0}", command);
            } else {
                logger.log(Level.INFO, "OS in this system is: {0}", osName);
                command = "sh changeWebServerPort.sh " + Integer.toString(webServerPort) + " " + scheme + " true false";
            }
            Process pro = Runtime.getRuntime().exec(command);
            String errorStr = null;
            BufferedReader error = new BufferedReader(new InputStreamReader(pro.getErrorStream()));
            // Reading stderr until it closes keeps the call waiting until the script closes that
            // stream. Each line is logged at INFO. Standard output is not read.
            while ((errorStr = error.readLine()) != null) {
                logger.log(Level.INFO, "Execute command Error is ---> : {0}", errorStr);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in invoking change web server port ---> ", e);
            e.printStackTrace();
        }
    }

    /**
     * Finds account-locked notifications in the security module whose module id is one of the lock
     * ids, and counts each user's unread copies. It then deletes the notifications and adjusts
     * each user's view time by that count. Example: a user with two unread copies and one read
     * copy gets a count of 2. Nothing is deleted when no per-user rows exist. Unlike most methods
     * here, errors propagate to the caller.
     */
    private static void deleteAccountLockTechnicianNotification(ArrayList lockIds) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("DynamicNotifications"));
        query.addSelectColumn(Column.getColumn("DynamicNotifications", "*"));
        query.addSelectColumn(Column.getColumn("UserNotifications", "*"));
        Join joinObj = new Join("DynamicNotifications", "UserNotifications", new String[]{"DYNAMICNOTIFICATIONID"}, new String[]{"DYNAMICNOTIFICATIONID"}, Join.LEFT_JOIN);
        query.addJoin(joinObj);
        Criteria cri = new Criteria(Column.getColumn("DynamicNotifications", "MODULEID"), lockIds.toArray(), QueryConstants.IN);
        cri = cri.and(Column.getColumn("DynamicNotifications", "MODULE"), "security", 0);
        cri = cri.and(Column.getColumn("DynamicNotifications", "NOTIFY_TYPE"), "account-locked", 0);
        query.setCriteria(cri);
        DataObject dObject = DataAccessUtil.getInstance().get(query);
        if (dObject.containsTable("UserNotifications")) {
            // Count unread notifications per user so their view time can be adjusted
            Map<Long, Integer> readCountMap = new HashMap();
            Row rowObj = null;
            Long userId = null;
            boolean isRead = false;
            Iterator it = dObject.getRows("UserNotifications");
            while (it.hasNext()) {
                rowObj = (Row) it.next();
                userId = (Long) rowObj.get("USERID");
                isRead = Boolean.valueOf(rowObj.get("ISREAD").toString());
                if (!isRead) {
                    int count = 1;
                    if (readCountMap.containsKey(userId)) {
                        count = (int) readCountMap.get(userId);
                        count++;
                    }
                    readCountMap.put(userId, count);
                }
            }
            // The counts are taken before deletion because the per-user rows, with their ISREAD
            // values, are read from this same DataObject.
            dObject.deleteRows("DynamicNotifications", cri);
            ResourcesUtil.getInstance().update(dObject);
            if (readCountMap.size() > 0) {
                for (Long user_id : readCountMap.keySet()) {
                    TechnicianSpaceUtil.getInstance().updateUserViewTime(user_id, readCountMap.get(user_id));
                }
            }
        }
    }
}

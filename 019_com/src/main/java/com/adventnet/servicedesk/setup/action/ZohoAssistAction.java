/*
 * Handles an admin request that either saves OAuth client settings and exchanges an authorization
 * code for tokens, or returns the stored settings with the id and secret masked. Each request
 * first checks the feature licence. It then loads every row of one key/value settings table and
 * picks out the client id, secret, domain, token, expiry and redirect rows by their PARAMETER
 * name. The save path rewrites the changed rows, posts to the token endpoint of the chosen
 * accounts domain, stores the outcome and records an admin audit entry of field diffs. Both action
 * paths write a plain-text body and return early, while any other action falls through to the
 * success forward.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.servicedesk.v3api.utils.AdminAuditHistoryUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ZohoAssistAction extends Action {

    private Logger logger = Logger.getLogger(ZohoAssistAction.class.getName());
    /**
     * Maps the short domain key kept in the domain row to an accounts base URL; it is filled once
     * in the static block and only read afterwards.
     */
    private static HashMap<String, String> domain = null;

    static {
        domain = new HashMap<String, String>();
        domain.put("com", "https://accounts.zoho.com");
        domain.put("eu", "https://accounts.zoho.eu");
        domain.put("cn", "https://accounts.zoho.cn");
        domain.put("in", "https://accounts.zoho.in");
        domain.put("au", "https://accounts.zoho.au");
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        logger.log(Level.INFO, "Entering ZohoAssistAction");
        // Unlicensed requests go to the AuthError forward before any settings are read or written.
        if (!ServiceDeskUtil.getInstance().isZohoAssistEnabled()) {
            logger.log(Level.WARNING, "User does not have license to use Zoho Assist feature");
            return mapping.findForward("AuthError");
        }
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));//No I18N
        request.setAttribute("task", "ZohoAssist");//No I18N
        try {
            // Default body for both action paths: it stays "false" on save if the exchange throws
            // before a result is set, and on details if reading the rows fails.
            String respValue = "false";//No I18N
            String action = request.getParameter("action");//No I18N
            // Null criteria fetches every settings row at once, so each parameter can be picked
            // from the same DataObject and persisted together later.
            DataObject dObject = DataAccessUtil.getInstance().get("ZohoAssist", (Criteria) null);
            // Rows are matched on their PARAMETER name and PARAMVALUE holds the value, which is
            // encrypted for the client id, secret and both tokens.
            Row client_id_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "client_id", QueryConstants.LIKE)); //No I18N
            Row client_secret_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "client_secret", QueryConstants.LIKE)); //No I18N
            Row domain_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "domain", QueryConstants.LIKE)); //No I18N
            Row access_token_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "access_token", QueryConstants.LIKE)); //No I18N

            Row refresh_token_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "refresh_token", QueryConstants.LIKE)); //No I18N
            Row expires_at_row = dObject.getRow("ZohoAssist", (Criteria) new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "expires_at", QueryConstants.LIKE)); //No I18N
            Row redirect_uri_row = dObject.getRow("ZohoAssist", new Criteria(Column.getColumn("ZohoAssist", "PARAMETER"), "redirect_uri", QueryConstants.LIKE)); //No I18N

            // Save only accepts POST; any other method gets the localized auth-error text and no
            // settings change.
            if ("save".equals(action)) {
                if (!"POST".equals(request.getMethod())) {//No I18N
                    ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
                    response.setCharacterEncoding("UTF-8");//No I18N
                    response.setContentType("text/plain");//No I18N
                    PrintWriter out = response.getWriter();
                    out.print(bnd.getString("sdp.common.header.autherror"));//No I18N
                    out.close();
                    return null;
                }
                try {
                    // The thread-scoped flag stays "true" for the whole save, including the audit
                    // call, and the finally block resets it even when the exchange fails.
                    MDHThreadLocal.setAdditionalInfo("isCommonNotification", "true");//No I18N
                    // Describes the audit entry: module, fixed entity id 1 and operation "edit",
                    // which is switched to "add" below on first-time setup.
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    ArrayList<FieldDiff> fieldDiffArrayList = new ArrayList<FieldDiff>();
                    paramMap.put("module", "zohoassist");//No I18N
                    paramMap.put("entityId", 1);//No I18N
                    paramMap.put("operation", "edit");//No I18N
                    String jsonString = request.getParameter("items");//No I18N
                    JSONObject json = new JSONObject(jsonString);
                    // The code is required, because getString throws when it is missing, so the
                    // save aborts before any row changes and the body stays "false".
                    String code = json.getString("code");//No I18N
                    String grant_type = "authorization_code";//No I18N
                    // Only fields present in items are replaced; absent ones keep their stored
                    // value, which the token request below still uses.
                    if (json.has("client_id")) {//No I18N
                        String oldClientid = (String) client_id_row.get("PARAMVALUE");//No I18N
                        // The stored value is decrypted so the audit diff compares plain text, and
                        // null counts as empty; a first-time id "abcdefghij" yields a diff from ""
                        // to "abxxxxxxxx".
                        oldClientid = oldClientid == null ? "" : ServiceDeskUtil.getInstance().getDecryptedText(oldClientid);
                        client_id_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(json.getString("client_id")));//No I18N
                        dObject.updateRow(client_id_row);
                        if (!oldClientid.equals(json.getString("client_id"))) {//No I18N
                            fieldDiffArrayList.add(new FieldDiff("Client id", maskString(oldClientid), maskString(json.getString("client_id"))));//No I18N
                        }
                    }
                    if (json.has("client_secret")) {//No I18N
                        String oldClientSec = (String) client_secret_row.get("PARAMVALUE");//No I18N
                        oldClientSec = oldClientSec == null ? "" : ServiceDeskUtil.getInstance().getDecryptedText(oldClientSec);
                        client_secret_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(json.getString("client_secret")));//No I18N
                        dObject.updateRow(client_secret_row);
                        if (!oldClientSec.equals(json.getString("client_secret"))) {//No I18N
                            fieldDiffArrayList.add(new FieldDiff("Client Secret", maskString(oldClientSec), maskString(json.getString("client_secret"))));//No I18N
                        }
                    }
                    if (json.has("domain")) {//No I18N
                        String olddomain = (String) domain_row.get("PARAMVALUE");//No I18N
                        // The domain is stored as a plain key, not encrypted, since it must match
                        // a key of the domain map.
                        olddomain = olddomain == null ? "" : olddomain;
                        domain_row.set("PARAMVALUE", json.getString("domain"));//No I18N
                        dObject.updateRow(domain_row);
                        if (!olddomain.equals(json.getString("domain"))) {//No I18N
                            fieldDiffArrayList.add(new FieldDiff("Domain", olddomain, json.getString("domain")));//No I18N
                        }
                        // An empty previous domain marks first-time setup, so the audit entry is
                        // logged as an add rather than an edit.
                        if (olddomain.isEmpty()) {
                            paramMap.put("operation", "add");//No I18N
                        }
                    }
                    // Read back from the row so the stored domain is used when the request carries
                    // none.
                    String domainName = (String) domain_row.get("PARAMVALUE");//No I18N
                    String domainUrl = domain.get(domainName);
                    // The key "eu", for example, selects the eu base URL, and /oauth/v2/token is
                    // appended to it.
                    String PostUrl = domainUrl + "/oauth/v2/token"; // NOPMD
                    PostMethod post = new PostMethod(PostUrl);
                    post.setParameter("grant_type", grant_type); //No I18N
                    // Id and secret are decrypted from the rows, so the request uses the values
                    // just saved or, if absent from items, the earlier ones.
                    post.setParameter("client_id", ServiceDeskUtil.getInstance().getDecryptedText((String) client_id_row.get("PARAMVALUE"))); //No I18N
                    post.setParameter("client_secret", ServiceDeskUtil.getInstance().getDecryptedText((String) client_secret_row.get("PARAMVALUE"))); //No I18N
                    post.setParameter("redirect_uri", (String) redirect_uri_row.get("PARAMVALUE")); //No I18N
                    post.setParameter("code", code); //No I18N
                    HttpClient httpclient = new HttpClient();
                    String resp;
                    try {
                        httpclient.executeMethod(post);
                        resp = post.getResponseBodyAsString();
                        post.getResponseHeaders();
                    } finally {
                        // The connection is released in finally even when executing the request or
                        // reading the body throws.
                        post.releaseConnection();
                    }
                    JSONObject responseJSON = new JSONObject(resp);
                    // An error reply blanks both tokens and sets the expiry to the current time;
                    // the returned error text becomes the response body instead of "true".
                    if (responseJSON.has("error")) {//No I18N
                        String error = responseJSON.getString("error");
                        respValue = error;
                        access_token_row.set("PARAMVALUE", ""); //No I18N
                        refresh_token_row.set("PARAMVALUE", ""); //No I18N
                        expires_at_row.set("PARAMVALUE", System.currentTimeMillis()); //No I18N
                        fieldDiffArrayList.add(new FieldDiff("Connection", "", "failed")); //No I18N
                    } else {
                        String access_token = responseJSON.getString("access_token"); //No I18N
                        String refresh_token = responseJSON.getString("refresh_token"); //No I18N
                        // expires_in is in seconds, so 3600 gives the current time plus 3,600,000
                        // ms.
                        Long expires_at = new Long(responseJSON.getInt("expires_in")) * 1000L + System.currentTimeMillis();
                        access_token_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(access_token)); //No I18N
                        refresh_token_row.set("PARAMVALUE", ServiceDeskUtil.getInstance().getEncryptedText(refresh_token)); //No I18N
                        expires_at_row.set("PARAMVALUE", expires_at); //No I18N
                        respValue = "true"; //No I18N
                        fieldDiffArrayList.add(new FieldDiff("Connection", "", "success")); //No I18N
                    }
                    // Token rows are updated in both outcomes. The whole DataObject, including any
                    // id, secret and domain changes, is then persisted in a single update call.
                    dObject.updateRow(access_token_row);
                    dObject.updateRow(refresh_token_row);
                    dObject.updateRow(expires_at_row);
                    ResourcesUtil.getInstance().update(dObject);
                    // The audit receives masked diffs for id and secret, the plain domain diff and
                    // a Connection entry of "success" or "failed".
                    AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(fieldDiffArrayList, null, paramMap);
                } catch (Exception e) {
                    // Failures anywhere in the save are only logged; the client then receives
                    // whatever respValue holds at that point.
                    logger.log(Level.INFO, e.getMessage(), e);
                } finally {
                    MDHThreadLocal.setAdditionalInfo("isCommonNotification", "false"); //No I18N
                }
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/plain");//No I18N
                PrintWriter out = response.getWriter();
                out.print(respValue);
                out.close();
                return null;
            } else if ("get_zohoassist_details".equals(action)) {//No I18N
                try {
                    JSONObject json = new JSONObject();
                    // Details return the masked id and secret with the plain domain key; a failure
                    // leaves the body "false".
                    json.put("client_id", maskString(ServiceDeskUtil.getInstance().getDecryptedText((String) client_id_row.get("PARAMVALUE"))));//No I18N
                    json.put("client_secret", maskString(ServiceDeskUtil.getInstance().getDecryptedText((String) client_secret_row.get("PARAMVALUE"))));//No I18N
                    json.put("domain", domain_row.get("PARAMVALUE"));//No I18N
                    respValue = json.toString();//No I18N
                } catch (Exception e) {
                    logger.log(Level.INFO, e.getMessage(), e);
                }
                response.setCharacterEncoding("UTF-8");//No I18N
                response.setContentType("text/plain");//No I18N
                PrintWriter out = response.getWriter();
                out.print(respValue);
                out.close();
                return mapping.findForward(null);
            }
        } catch (Exception e) {
            // Errors outside the action paths are logged, and the request falls through to the
            // success forward.
            logger.log(Level.INFO, e.getMessage(), e);
        }
        return mapping.findForward("success");
    }

    // Keeps the first fifth of the value readable and masks the rest with 'x'
    private String maskString(String value) {
        // For a 12-character value, 12/5 = 2 characters stay and 10 become x; values under 5
        // characters are fully masked, and (?s) makes line breaks count as characters to mask.
        return value.substring(0, value.length() / 5) + value.substring(value.length() / 5).replaceAll("(?s).", "x");
    }

}

/*
 * Keeps persistent "remember me" logins as RememberMeDetails rows, each tied to a user and a
 * "browser-OS" string, and pairs each row with cookies: a random GUID cookie named "febbc30d" and
 * a secondary cookie whose name and value are SHA-1 hashes of stored row fields. At login,
 * addRememberMeDetails makes sure a row exists and puts its id in the session, and
 * updateRememberMeDetails then rotates the GUID and token, saves the row and reissues the cookies
 * with a lifetime that shrinks as the row ages. On a later visit, hasValidAuthToken finds the row
 * by the GUID cookie, rebuilds the expected secondary cookie and, on a match, sets the session
 * attributes "matchedUserId" and "rememberMeID". Removal paths clear cookies and rows, a periodic
 * pass marks old rows invalid, and session helpers collect active single sign-on ids so those
 * sessions can be invalidated.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no state apart from the static logger, so any instance gives the same results; all data
 * comes from the request, the session or the database.
 */
public class RememberMeUtil {

    private static Logger logger = Logger.getLogger(RememberMeUtil.class.getName());

    public RememberMeUtil() {
    }

    /**
     * True only when the request parameter "checkbox" has the literal value "checkbox"; a missing
     * parameter yields null and so false.
     */
    public boolean isEnabled(HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "inside of ---> isEnabled method from RememberMeUtil : {0}",request.getParameter("checkbox"));
        return "checkbox".equals(request.getParameter("checkbox"));
    }

    /**
     * Matches on the current user from ServiceDeskUtil and on the agent from getUserAgentFromDB,
     * which prefers the agent stored on the row that the GUID cookie points to over the one parsed
     * from the header.
     */
    public boolean isRememberMeEnabled(HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "inside of ---> isRememberMeEnabled method from RememberMeUtil");
        Criteria cri = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), ServiceDeskUtil.getInstance().getUserId(), QueryConstants.EQUAL);
        cri = cri.and(Column.getColumn("RememberMeDetails", "USERAGENT"), getUserAgentFromDB(request), 0);
        DataObject dObject = DataAccessUtil.getInstance().get("RememberMeDetails", cri);
        // A query that matches nothing returns a DataObject without the table, so containsTable
        // serves as the existence test here and throughout this class.
        if (dObject.containsTable("RememberMeDetails")) {
            logger.log(Level.FINE, "isRememberMeEnabled : true");
            return true;
        }
        return false;
    }

    /**
     * The GUID cookie value is used as the USERUNIQUEID to look up, and it is passed to the
     * criterion as is, null included, when the cookie is absent.
     */
    public DataObject getRememberMeDetails(HttpServletRequest request) throws Exception {
        String guID = getCookieValue(request, "febbc30d");
        logger.log(Level.FINE, "inside of ---> getRememberMeDetails method from RememberMeUtil, guID : {0}",guID);
        Criteria cri = new Criteria(Column.getColumn("RememberMeDetails", "USERUNIQUEID"), guID, QueryConstants.EQUAL);
        return DataAccessUtil.getInstance().get("RememberMeDetails", cri);
    }

    public boolean hasValidAuthToken(HttpServletRequest request) throws Exception {
        DataObject dObject = getRememberMeDetails(request);
        return hasValidAuthToken(request, dObject);
    }

    /**
     * Only the first matching row is checked, and it must pass each step in turn: ISVALID is true,
     * the secondary cookie named from its fields is present, and that cookie's value matches the
     * hash of the stored token and time. ISVALID is unboxed, so a null there throws
     * NullPointerException.
     */
    private boolean hasValidAuthToken(HttpServletRequest request, DataObject dObject) throws Exception {
        logger.log(Level.FINE, "inside of ---> hasValidAuthToken method from RememberMeUtil");
        if (dObject.containsTable("RememberMeDetails")) {
            Row rowObj = dObject.getFirstRow("RememberMeDetails");
            boolean isValid = (Boolean) rowObj.get("ISVALID");
            if (isValid) {
                String secondaryCookieName = null, secondaryCookieValue = null;
                String userAgent = (String) rowObj.get("USERAGENT");
                String loginName = ServiceDeskUtil.getInstance().getLoginNameFor((Long) rowObj.get("USERID")).toString();
                String userUniqueID = (String) rowObj.get("USERUNIQUEID");
                if (userAgent != null && userUniqueID != null && loginName != null) {
                    // The name is the first 10 hex characters of SHA-1(userAgent + loginName +
                    // GUID), e.g. a digest starting "3f2a9c01d7e4" gives the cookie
                    // "mesdp3f2a9c01d7"; updateRememberMeDetails builds the same name from the
                    // same fields when it writes the cookie.
                    secondaryCookieName = this.encryptData(userAgent + loginName + userUniqueID).substring(0, 10);
                }
                secondaryCookieValue = (secondaryCookieName != null) ? getCookieValue(request, "mesdp" + secondaryCookieName) : null;
                logger.log(Level.FINE, "secondaryCookieName : {0}; secondaryCookieValue present : {1};", new Object[]{secondaryCookieName, secondaryCookieValue != null});
                if (secondaryCookieValue != null) {
                    String authToken = (String) rowObj.get("AUTHTOKEN");
                    Long lastAuthTime = (Long) rowObj.get("LASTAUTHENTICATEDTIME");
                    // The expected value is SHA-1 of AUTHTOKEN followed by LASTAUTHENTICATEDTIME
                    // in decimal, which is exactly the value updateRememberMeDetails puts in the
                    // secondary cookie, so the check fails after any later rotation rewrites those
                    // columns.
                    if (secondaryCookieValue != null && secondaryCookieValue.equals(encryptData(authToken + lastAuthTime.toString()))) {
                        logger.log(Level.FINE, "######cookie verified");
                        // These attributes are read later: updateRememberMeDetails uses
                        // rememberMeID to find the row it rotates.
                        request.getSession().setAttribute("matchedUserId", rowObj.get("USERID"));
                        request.getSession().setAttribute("rememberMeID", rowObj.get("REMEMBERMEID"));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reuses one fetched DataObject for the token check and the name lookup, so the row is read
     * only once. Any exception is printed and yields null, the same result as no match.
     */
    public String getMatchedUserName(HttpServletRequest request, HttpServletResponse response) throws Exception {

        try {
            DataObject dObject = getRememberMeDetails(request);
            if (!hasValidAuthToken(request, dObject)) {
                return null;
            }
            Row rowObj = dObject.getFirstRow("RememberMeDetails");
            Long tokenUserId = (Long) rowObj.get("USERID");
            boolean isValid = (Boolean) rowObj.get("ISVALID");
            if (isValid) {
                return ServiceDeskUtil.getInstance().getLoginNameFor(tokenUserId).toString();
            } else if (response != null) {
                removeRememberMeDetails(dObject, request, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SHA-1 digest of the string's bytes, taken in the platform default charset, as 40
     * lowercase hex characters, or null if hashing throws, for example on null input.
     */
    public String encryptData(String secretData) throws Exception {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(secretData.getBytes());

            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            String s;
            for (int i = 0; i < bytes.length; i++) {
                // Adding 256 forces exactly three hex digits and substring(1) drops the leading 1,
                // so a byte 0x0a becomes 10 + 256 = 266, which is "10a" and then "0a", keeping the
                // leading zero.
                s = Integer.toString((bytes[i] & 0xff) + 256, 16).substring(1);
                sb.append(s);
            }
            logger.log(Level.FINE, "inside of ---> encryptData from RememberMeUtil");
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ensures one row per user and normalized agent. A new row gets "-" placeholders for the GUID
     * and token columns, which updateRememberMeDetails later overwrites. Either way, the row's
     * user and id go into the session for that method to use.
     */
    public void addRememberMeDetails(HttpServletRequest request, Long userId) throws Exception {
        String userAgent = getUserAgent(request.getHeader("User-Agent"));
        logger.log(Level.FINE, "inside of ---> addRememberMeDetails from RememberMeUtil, USERID : {0}; USERAGENT : {1}", new Object[]{userId, userAgent});
        Row rowObj = null;
        Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId, QueryConstants.EQUAL);
        criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERAGENT"), userAgent, 0);
        DataObject dObject = DataAccessUtil.getInstance().get("RememberMeDetails", criteria);
        // An existing row for the same user and agent is reused, so repeated logins from the same
        // browser and OS do not add rows.
        if (!dObject.containsTable("RememberMeDetails")) {
            String emptyData = "-";
            dObject = DataAccessUtil.getInstance().constructDataObject();
            rowObj = new Row("RememberMeDetails");
            rowObj.set("USERID", userId);
            rowObj.set("USERUNIQUEID", emptyData);
            rowObj.set("AUTHTOKENID", emptyData);
            rowObj.set("AUTHTOKEN", emptyData);
            rowObj.set("CREATEDTIME", System.currentTimeMillis());
            rowObj.set("LASTAUTHENTICATEDTIME", System.currentTimeMillis());
            rowObj.set("IPADDRESS", request.getRemoteAddr());
            rowObj.set("USERAGENT", userAgent);
            dObject.addRow(rowObj);
            // The DataObject returned by add replaces the local one, and the row whose
            // REMEMBERMEID goes into the session below is read from it.
            dObject = DataAccessUtil.getInstance().add(dObject);
        }
        rowObj = dObject.getFirstRow("RememberMeDetails");
        request.getSession().setAttribute("matchedUserId", rowObj.get("USERID"));
        request.getSession().setAttribute("rememberMeID", rowObj.get("REMEMBERMEID"));
    }

    /**
     * Deletes every row for this user whose agent equals the one from getUserAgentFromDB, so the
     * agent stored on the GUID cookie's row takes precedence over the current header.
     */
    public void removeRememberMeDetails(HttpServletRequest request, Long userId) throws Exception {
        String userAgent = getUserAgentFromDB(request);
        logger.log(Level.FINE, "inside of ---> ###removeRememberMeDetails from RememberMeUtil, USERID : {0}; USERAGENT : {1}", new Object[]{userId, userAgent});
        Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId, QueryConstants.EQUAL);
        criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERAGENT"), userAgent, 0);
        DataAccessUtil.getInstance().delete(criteria);
    }

    /**
     * Picks the row to remove in stages: first by the GUID cookie, then by agent, current user and
     * remote IP, and finally by agent and user alone. Errors are printed, not thrown.
     */
    public void removeRememberMeDetails(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            String cookieValue = getCookieValue(request, "febbc30d");
            logger.log(Level.FINE, "inside of ---> ###removeRememberMeDetails from RememberMeUtil, febbc30d cookieValue : {0};", cookieValue);
            if (cookieValue != null) {
                DataObject dObject = getRememberMeDetails(request);
                if (!dObject.containsTable("RememberMeDetails")) {
                    Criteria criteria = new Criteria(Column.getColumn("RememberMeDetails", "USERAGENT"), getUserAgentFromDB(request), QueryConstants.EQUAL);
                    criteria = criteria.and(Column.getColumn("RememberMeDetails", "USERID"), ServiceDeskUtil.getInstance().getUserId(), 0);
                    dObject = DataAccessUtil.getInstance().get("RememberMeDetails", criteria.and(Column.getColumn("RememberMeDetails", "IPADDRESS"), request.getRemoteAddr(), 0));
                    if (!dObject.containsTable("RememberMeDetails")) {
                        // Retries without the IP condition, so a row created from a different
                        // address can still be found.
                        dObject = DataAccessUtil.getInstance().get("RememberMeDetails", criteria);
                    }
                }
                removeRememberMeDetails(dObject, request, response);
            } else if (getCookieValue(request, "username") != null) {
                deleteCookie(request, response, "username");
                deleteCookie(request, response, "password");
                deleteCookie(request, response, "singlesignon");
                deleteCookie(request, response, "signedin");
                deleteCookie(request, response, "localAuthWithDomain");
                deleteCookie(request, response, "domainname");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the first row only: it expires "_rem", the GUID cookie and the secondary cookie
     * whose name is rebuilt from that row's fields, deletes the row by its id, and drops
     * rememberMeID from the session.
     */
    private void removeRememberMeDetails(DataObject dObject, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            logger.log(Level.FINE, "inside of ---> ###removeRememberMeDetails from RememberMeUtil, dObject : {0};", dObject);
            if (dObject.containsTable("RememberMeDetails")) {
                Row rowObj = dObject.getFirstRow("RememberMeDetails");
                deleteCookie(request, response, "_rem");
                deleteCookie(request, response, "febbc30d");
                deleteCookie(request, response, "mesdp" + this.encryptData((String) rowObj.get("USERAGENT") + ServiceDeskUtil.getInstance().getLoginNameFor((Long) rowObj.get("USERID")) + rowObj.get("USERUNIQUEID")).substring(0, 10));
                DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("RememberMeDetails", "REMEMBERMEID"), rowObj.get("REMEMBERMEID"), QueryConstants.EQUAL));
                request.getSession().removeAttribute("rememberMeID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * validity is in days and becomes seconds at 86400 per day, e.g. 45 gives 3,888,000; values
     * above 24855 overflow int. Path "/" matches what deleteCookie sets, so the two refer to the
     * same cookie.
     */
    public void createCookie(HttpServletResponse response, String cookieName, String cookieValue, int validity) throws Exception {
        try {
            logger.log(Level.FINE, "inside of ---> createCookie from RememberMeUtil, cookieName : {0};", cookieName);
            Cookie cookie = new Cookie(cookieName, cookieValue);
            cookie.setPath("/");
            cookie.setMaxAge(86400 * validity);
            cookie.setHttpOnly(true);
            response.addCookie(cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String cookieName) throws Exception {
        logger.log(Level.FINE, "inside of ---> deleteCookie from RememberMeUtil, cookieName : {0};", cookieName);
        deleteCookie(request, response, cookieName, true);
    }

    /**
     * Only cookies the browser sent in this request can be expired. Each match is sent back with
     * max age 0 and path "/", because request cookies carry no path. With isExactMatch false,
     * every cookie whose name starts with cookieName is expired.
     */
    public void deleteCookie(HttpServletRequest request, HttpServletResponse response, String cookieName, boolean isExactMatch) throws Exception {
        try {
            logger.log(Level.FINE, "inside of ---> ####deleteCookie from RememberMeUtil, cookieName : {0};", cookieName);
            Cookie[] cookies = request.getCookies();
            if (cookies != null && cookieName != null) {
                for (Cookie cookie : cookies) {
                    if (isExactMatch) {
                        if (cookieName.equals(cookie.getName())) {
                            cookie.setPath("/");
                            cookie.setMaxAge(0);
                            response.addCookie(cookie);
                        }
                    } else {
                        if (cookie.getName().startsWith(cookieName)) {
                            cookie.setPath("/");
                            cookie.setMaxAge(0);
                            response.addCookie(cookie);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all of the user's rows first, then resolves the account and invalidates each active
     * SSO id. Row deletion errors are swallowed, but getAccountID throws if the user does not
     * exist, so invalidation is then skipped.
     */
    public void removeAllActiveSessions(HttpServletRequest request, Long userId) throws Exception {
        logger.log(Level.FINE, "inside of ---> removeAllActiveSessions from RememberMeUtil, userId : {0};", userId);
        removeRememberMeDetails(userId);
        Long accountId = getAccountID(userId);
        List<String> activeSSOCookies = getSSOCookies(accountId);
        if (activeSSOCookies != null && activeSSOCookies.size() > 0) {
            for (String ssoId : activeSSOCookies) {
                ServiceDeskUtil.getInstance().invalidateSession(ssoId);
            }
        }
    }

    public void removeAllActiveSessions(Long userId) throws Exception {
        removeAllActiveSessions(null, userId);
    }

    /**
     * Resolves user to login to account through two personality lookups. It throws
     * ServiceDeskException when the user has no data, and returns null when there is no login or
     * no account row.
     */
    public Long getAccountID(Long userID) throws Exception {
        logger.log(Level.FINE, "inside of ---> getAccountID from RememberMeUtil, userID : {0};", userID);
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        DataObject techDO = ResourcesUtil.getInstance().getForPersonality("SDUser", userRow);
        Long accountId = null;
        if (techDO.isEmpty()) {
            ServiceDeskException sde = new ServiceDeskException("Technician does not exist.");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
        if (techDO.containsTable("AaaLogin")) {
            Long loginID = (Long) techDO.getFirstValue("AaaLogin", "LOGIN_ID");
            Criteria acctCrit = new Criteria(Column.getColumn("AaaAccount", "LOGIN_ID"), loginID, QueryConstants.EQUAL);
            DataObject acctDO = ResourcesUtil.getInstance().getForPersonality("AccountInfo", acctCrit);
            if (acctDO.containsTable("AaaAccount")) {
                accountId = (Long) acctDO.getFirstValue("AaaAccount", "ACCOUNT_ID");
            }
        }
        return accountId;
    }

    /**
     * Left-joins the account's sessions with status "ACTIVE" to their HTTP sessions and collects
     * each SSO_ID. It returns null, not an empty list, when nothing matches, which is why callers
     * test for null.
     */
    private List<String> getSSOCookies(Long accountId) throws Exception {
        logger.log(Level.FINE, "inside of ---> getAccountID from RememberMeUtil, accountId : {0};", accountId);
        SelectQuery query = new SelectQueryImpl(Table.getTable("AaaAccSession"));
        String[] sessionId = {"SESSION_ID"};
        Join join = new Join("AaaAccSession", "AaaAccHttpSession", sessionId, sessionId, Join.LEFT_JOIN);
        query.addJoin(join);
        Criteria criteria = new Criteria(Column.getColumn("AaaAccSession", "ACCOUNT_ID"), accountId, QueryConstants.EQUAL);
        criteria = criteria.and(Column.getColumn("AaaAccSession", "STATUS"), "ACTIVE", 0);
        query.setCriteria(criteria);
        query.addSelectColumn(Column.getColumn("AaaAccHttpSession", "*"));
        DataObject dObject = DataAccessUtil.getInstance().get(query);
        List<String> ssoIds = null;
        if (dObject.containsTable("AaaAccHttpSession")) {
            ssoIds = new ArrayList<String>(dObject.size("AaaAccHttpSession"));
            Iterator it = dObject.getRows("AaaAccHttpSession");
            while (it.hasNext()) {
                ssoIds.add((String) ((Row) it.next()).get("SSO_ID"));
            }
        }
        return ssoIds;
    }

    /**
     * Removes every row of the user, whatever the agent. Failures are only printed.
     */
    public void removeRememberMeDetails(Long userId) throws Exception {
        try {
            logger.log(Level.FINE, "inside of ---> ##removeRememberMeDetails from RememberMeUtil, userId : {0};", userId);
            DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("RememberMeDetails", "USERID"), userId, QueryConstants.EQUAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks rows invalid instead of deleting them, so hasValidAuthToken rejects them afterwards.
     * Age is counted from CREATEDTIME, not from the last login, and all changed rows are saved in
     * a single update after the loop.
     */
    public void removeExpiredRememberMeDetails() throws Exception {

        try {
            logger.log(Level.FINE, "inside of ---> removeExpiredRememberMeDetails from RememberMeUtil");
            SelectQueryImpl query = new SelectQueryImpl(Table.getTable("RememberMeDetails"));
            query.addSelectColumn(Column.getColumn("RememberMeDetails", "REMEMBERMEID"));
            query.addSelectColumn(Column.getColumn("RememberMeDetails", "USERID"));
            query.addSelectColumn(Column.getColumn("RememberMeDetails", "CREATEDTIME"));
            query.addSelectColumn(Column.getColumn("RememberMeDetails", "LASTAUTHENTICATEDTIME"));
            query.addSelectColumn(Column.getColumn("RememberMeDetails", "ISVALID"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if (dObject.containsTable("RememberMeDetails")) {
                Long currentTime = System.currentTimeMillis();
                Row rowObj = null;
                Long createdTime = null;
                Long lastAuthTime = null;
                Long expiryTime = null;
                Long expiryDays = null;
                // Default limit in days, used when the global config has no
                // JUNK_COOKIE_EXPIRE_DATE entry under SECURITY_SETTINGS.
                Long maxExpiryDays = 45L;

                DataObject cookieDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
                Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SECURITY_SETTINGS", QueryConstants.EQUAL);
                crit = crit.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "JUNK_COOKIE_EXPIRE_DATE", QueryConstants.EQUAL));
                Row daysRow = cookieDO.getRow("GlobalConfig", crit);
                if (daysRow != null) {
                    // A non-numeric PARAMVALUE throws NumberFormatException, which the outer catch
                    // prints, so no row is changed in that pass.
                    maxExpiryDays = Long.parseLong(daysRow.get("PARAMVALUE").toString());
                }

                Iterator it = dObject.getRows("RememberMeDetails");
                while (it.hasNext()) {
                    rowObj = (Row) it.next();
                    createdTime = (Long) rowObj.get("CREATEDTIME");
                    lastAuthTime = (Long) rowObj.get("LASTAUTHENTICATEDTIME");
                    expiryTime = currentTime - createdTime;
                    // milliseconds per day
                    expiryDays = expiryTime / 86400000L;
                    // Days are floored, so with a 45-day limit a row 45.9 days old counts as 45
                    // and is kept, while one 46 days old is marked invalid.
                    if(expiryDays>maxExpiryDays) {
                        rowObj.set("ISVALID",false);
                        dObject.updateRow(rowObj);
                    }
                }
                DataAccessUtil.getInstance().update(dObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first cookie whose name matches exactly, or null when the request
     * has no cookies or none match.
     */
    public String getCookieValue(HttpServletRequest request, String name) throws Exception {
        logger.log(Level.FINE, "inside of ---> getCookieValue from RememberMeUtil, cookieName : {0};", name);
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie obj : cookies) {
                if (obj.getName().equals(name)) {
                    return obj.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Rotates the credentials of the row named by the session's rememberMeID: it writes a new
     * GUID, token id, token and time, sets ISVALID true, saves the row, expires the old cookies
     * and issues new ones. Failures are printed, not thrown.
     */
    public void updateRememberMeDetails(HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            // Set earlier by addRememberMeDetails or hasValidAuthToken. Without it the lookup runs
            // with a null id.
            Long rememberMeID = (request.getSession().getAttribute("rememberMeID") != null) ? Long.valueOf(request.getSession().getAttribute("rememberMeID").toString()) : null;
            logger.log(Level.FINE, "inside of ---> updateRememberMeDetails from RememberMeUtil, rememberMeID : {0};", rememberMeID);
            DataObject dObject = DataAccessUtil.getInstance().get("RememberMeDetails", new Criteria(Column.getColumn("RememberMeDetails", "REMEMBERMEID"), rememberMeID, QueryConstants.EQUAL));
            if (dObject.containsTable("RememberMeDetails")) {
                Row rowObj = dObject.getFirstRow("RememberMeDetails");
                String oldGUID = (String) rowObj.get("USERUNIQUEID");
                Long authenticatedTime = System.currentTimeMillis();
                String userAgent = getUserAgent(request.getHeader("User-Agent"));
                // A random UUID with its hyphens removed, 32 hex characters, which becomes both
                // the new GUID cookie value and USERUNIQUEID.
                String guID = UUID.randomUUID().toString().replaceAll("-", "");
                String authtokenId = this.encryptData(userAgent + ServiceDeskUtil.getInstance().getLoginName() + guID).substring(0, 10);
                // The stored AUTHTOKEN is SHA-1(token id + time), and the secondary cookie gets
                // SHA-1(AUTHTOKEN + time), which is the value hasValidAuthToken recomputes.
                String authtoken = encryptData(authtokenId + authenticatedTime.toString());
                rowObj.set("AUTHTOKENID", authtokenId);
                rowObj.set("USERUNIQUEID", guID);
                rowObj.set("AUTHTOKEN", authtoken);
                rowObj.set("LASTAUTHENTICATEDTIME", authenticatedTime);
                rowObj.set("IPADDRESS", request.getRemoteAddr());
                rowObj.set("USERAGENT", userAgent);
                rowObj.set("ISVALID", Boolean.TRUE);
                dObject.updateRow(rowObj);
                DataAccessUtil.getInstance().update(dObject);
                // The old secondary cookie name is rebuilt from the old GUID but with the current
                // request's agent. These deletions go into the response before the new cookies
                // added below.
                if (oldGUID != null) {
                    deleteCookie(request, response, "febbc30d");
                    deleteCookie(request, response, "mesdp" + this.encryptData(userAgent + ServiceDeskUtil.getInstance().getLoginNameFor((Long) rowObj.get("USERID")).toString() + oldGUID).substring(0, 10));
                }
                int expireDateForCookie = 45;
                // The configured total lifetime in days, read as a string with "45" as the
                // default.
                int totalNoOfExpireDys = Integer.parseInt(GlobalConfigUtil.getInstance().getGlobalConfigValue("JUNK_COOKIE_EXPIRE_DATE", "SECURITY_SETTINGS", "45"));

                if (totalNoOfExpireDys > 0) {
                    Long createdTime = (Long) dObject.getFirstRow("RememberMeDetails").get("CREATEDTIME");
                    // milliseconds per day
                    Long idleDays = (authenticatedTime - createdTime) / 86400000L;
                    // The remaining lifetime counts from creation, not from this login: with 45
                    // days configured and a row created 10 days ago, the new cookies last 35 days,
                    // and a row 45 or more days old gets none.
                    expireDateForCookie = totalNoOfExpireDys - idleDays.intValue();
                } else {
                    // A zero or negative setting is passed through unchanged, so the check below
                    // issues no cookies at all.
                    expireDateForCookie = totalNoOfExpireDys;
                }
                if (expireDateForCookie > 0) {
                    createCookie(response, "_rem", Boolean.TRUE.toString(), expireDateForCookie);
                    createCookie(response, "febbc30d", guID, expireDateForCookie);
                    createCookie(response, "mesdp" + this.encryptData(userAgent + ServiceDeskUtil.getInstance().getLoginNameFor((Long) rowObj.get("USERID")).toString() + guID).substring(0, 10), encryptData(authtoken + authenticatedTime), expireDateForCookie);
                }
                // Once the remember-me cookies exist, these separately named cookies are expired
                // whenever a "username" cookie is present.
                if (getCookieValue(request, "username") != null) {
                    deleteCookie(request, response, "username");
                    deleteCookie(request, response, "password");
                    deleteCookie(request, response, "singlesignon");
                    deleteCookie(request, response, "signedin");
                    deleteCookie(request, response, "localAuthWithDomain");
                    deleteCookie(request, response, "domainname");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces the raw header to "browser-OS", using "Unknown Browser" or "Unknown OS" for missing
     * parts. If parsing throws, the raw header comes back unchanged, and that string is then what
     * rows are matched and stored on.
     */
    public String getUserAgent(String userAgentData) throws Exception {
        try {
            UserAgentReader userAgentParser = new UserAgentReader(userAgentData);
            String separator = "-";
            userAgentData = (userAgentParser.getBrowserName() == null ? "Unknown Browser" : userAgentParser.getBrowserName()) + separator + (userAgentParser.getBrowserOperatingSystem() == null ? "Unknown OS" : userAgentParser.getBrowserOperatingSystem());
            logger.log(Level.FINE, "inside of ---> getUserAgent from RememberMeUtil, userAgentData : {0};", userAgentData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgentData;
    }

    /**
     * Returns true as soon as a ServerStatus row has STATUS 2. Because the sleep comes before each
     * check, the first result takes at least a second. It returns false after 25 failed checks or
     * on any exception.
     */
    public boolean isServerStarted() throws Exception {
        try {
            ServiceDeskUtil.getInstance().isServiceDeskBuild();

            Boolean condition = Boolean.TRUE;
            int timeLimit = 0;
            // polls the server status once a second, for at most 25 seconds
            while (condition) {
                Thread.sleep(1000l);
                timeLimit++;
                Criteria cri = null;
                cri = new Criteria(Column.getColumn("ServerStatus", "STATUS"), Integer.valueOf(2), QueryConstants.EQUAL);
                DataObject dObj = DataAccessUtil.getInstance().get("ServerStatus", cri);
                if (dObj.containsTable("ServerStatus")) {
                    return true;
                } else {
                    // Reached only after a failed check, so the loop ends after the 25th miss.
                    if (timeLimit == 25) {
                        condition = Boolean.FALSE;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up logins by name. When several share the name and a domain is given, the user is
     * picked by DOMAINNAME; otherwise the first row is used. Returns null when no login has that
     * name.
     */
    public Long getUserId(String loginName, String domainName) throws Exception {
        DataObject dObject = DataAccessUtil.getInstance().get("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL));
        Long userId = null;
        if (dObject.containsTable("AaaLogin")) {
            if (dObject.size("AaaLogin") > 1 && domainName != null) {
                userId = (Long) dObject.getValue("AaaLogin", "USER_ID", new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
            } else {
                userId = (Long) dObject.getFirstRow("AaaLogin").get("USER_ID");
            }
        }
        return userId;
    }

    /**
     * Starts from the header-derived agent but switches to the agent stored on the GUID cookie's
     * row when one exists, so later matches use the exact stored string. Each call costs one extra
     * query.
     */
    private String getUserAgentFromDB(HttpServletRequest request) throws Exception {
        String userAgent = getUserAgent(request.getHeader("User-Agent"));
        DataObject dObject = getRememberMeDetails(request);
        if (dObject.containsTable("RememberMeDetails")) {
            userAgent = (String) dObject.getFirstRow("RememberMeDetails").get("USERAGENT");
        }
        logger.log(Level.FINE, "inside of ---> getUserAgent from RememberMeUtil, userAgent : {0};", userAgent);
        return userAgent;
    }

    /**
     * The primitive id is autoboxed for getSSOCookies, and the result is null, not empty, when
     * there are no active sessions.
     */
    public List<String> getAllActiveSessionsforTechnician(long accountId) throws Exception{
        return getSSOCookies(accountId);
    }
}

/*
 * Authenticates servlet requests through a login form, HTTP Basic headers or a stored _mr cookie,
 * and decides for each request whether to redirect, forward to an error or reset page, or let it
 * continue. redirect, logout, reset and login return true when they have already answered the
 * response and false when the caller should carry on. authorize returns false only after it has
 * sent a redirect. login creates a session id, stores it in the _os cookie and has SecurityUtil
 * create the server-side session. authorize later reads _os, _al, _tc and _mr to enforce client
 * and session expiry and to load the user's Credential through the cache repository. Cookie values
 * are encrypted in addCookie and mostly decrypted with getCookieValue.
 */
package com.adventnet.sas.security.authentication.authenticator;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.sas.cache.SASCacheRepository;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.security.authentication.SecurityRequest;
import com.adventnet.sas.security.authentication.config.SecurityConfig;
import com.adventnet.sas.security.authentication.pattern.URLPattern;
import com.adventnet.sas.security.authentication.pattern.URLPatternFactory;
import com.adventnet.sas.security.authentication.pattern.URLPatternMatcher;
import com.adventnet.sas.security.util.SecurityUtil;

import java.security.Principal;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps per-instance state in its fields, so one instance carries the last logout pattern and
 * account id between calls.
 */
public class FormAuthenticator extends AuthenticatorBase implements Authenticator {

    private static Logger logger = Logger.getLogger(FormAuthenticator.class.getName());
    /**
     * Source of every page path, URL pattern list and expiry limit used below; set once by the
     * constructor.
     */
    private SecurityConfig securityConfig = null;
    /**
     * Written only by validateAccountOnContextChange, which stores the session-entry id returned
     * by SecurityUtil.getSessionEntries there.
     */
    private Long aId = null;
    /**
     * Rebuilt from the configured logout pattern on every logout call rather than cached.
     */
    protected URLPattern logoutPattern;

    public FormAuthenticator(SecurityConfig securityConfig) {
        this.securityConfig = securityConfig;
    }

    public boolean redirect(SecurityRequest hreq, HttpServletResponse hres, Principal pr) throws Exception {

        String requestURI = hreq.getRequestURI();
        String hed = hreq.getHeader("Authorization");
        Cookie gCookie = getCookie("_rg", hreq);
        Cookie ssoCookie = getCookie("_os", hreq);

        // A leftover _os cookie without a principal leads to every cookie on the request being
        // expired, not just _os.
        if ((pr == null) && (ssoCookie != null)) {
            removeCookies(hreq, hres);
        }
        if ((pr == null) && hreq.getContextPath().equals("/jmx-console")) {
            hres.sendRedirect(securityConfig.getLoginPage());
            return true;
        }
        // An unauthenticated /webfs request without an Authorization header gets a 401 with a
        // Basic challenge, so the client can retry with credentials that login then reads.
        if ((pr == null) && (hed == null) && hreq.getContextPath().equals("/webfs")) {
            String realmName = "zoho login";
            hres.setHeader("WWW-Authenticate", "Basic realm=\"" + realmName + "\"");
            hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            return true;
        }
        // A one-character request URI is the site root; unauthenticated root requests go to the
        // login page.
        if (requestURI.length() == 1 && pr == null) {
            hres.sendRedirect(securityConfig.getLoginPage());
            return true;
        }
        // The else branch is reached only when there is a principal, a _rg cookie is present, the
        // context is not /jmx-console, and the request is not a non-root URI under /grid.
        if (((requestURI.length() != 1) && (hreq.getContextPath()).equals("/grid")) || (pr == null) || (gCookie == null) || hreq.getContextPath().equals("/jmx-console")) {
            // An authenticated user who asks for the root or the login, session or re-auth page is
            // sent to the default page instead; any other request here falls through with false.
            if (((requestURI.length() == 1) || (requestURI.equals(securityConfig.getLoginPage())) || (requestURI.equals(securityConfig.getSessionPage())) || (requestURI.equals(securityConfig.getReAuthPage()))) && (pr != null)) {
                hres.sendRedirect(securityConfig.getDefaultPage());
                return true;
            }
            return false;
        } else {
            hres.sendRedirect("/grid/index.do");
            return true;
        }
    }

    /**
     * The result is false when the URL does not match the logout pattern, so the caller goes on to
     * its other checks.
     */
    public boolean logout(SecurityRequest hreq, HttpServletResponse hres, URLPatternMatcher matcher) throws Exception {
        logger.log(Level.FINE, "FormAuthenticator.logout()");
        URLPatternFactory patternFactory = new URLPatternFactory();
        logoutPattern = patternFactory.createURLPattern(securityConfig.getLogoutPattern(), null, 0);
        if (matcher.match(getURL(hreq), logoutPattern)) {
            logger.log(Level.FINE, "logout pattern matches");
            String ssoId = null;
            Cookie ck = getCookie("_os", hreq);
            if (ck != null) {
                logger.log(Level.FINE, "logout Cookie Value " + ck.getValue());
                // The _os cookie holds the encrypted session id, so it is decrypted before it is
                // used as the key for SecurityUtil.logout and the cache removal.
                ssoId = getCookieValue(ck.getValue());
            }
            if (ssoId != null) {
                logger.log(Level.FINE, "logout Removing entries " + ssoId);
                SecurityUtil.logout(ssoId);
                logger.log(Level.FINE, "Trying to get SASCacheRepository " + CacheManager.getCacheRepository());
                ((SASCacheRepository) CacheManager.getCacheRepository()).removeCachedData(ssoId, false);
                logger.log(Level.FINE, "After Removing cached data");
            }
            // Cookies are expired even when no session id could be found, so the browser always
            // loses its session state on logout.
            removeCookies(hreq, hres);
            logger.log(Level.FINE, "logout Removing cookies " + securityConfig.getLoginPage());
            hres.sendRedirect(securityConfig.getLoginPage());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles only requests whose URI ends with the forgot-password action page and that carry no
     * _os cookie; anything else returns false. Every handled case forwards to the reset-password
     * page with a 401 status, including success, which is signalled by a PASSWORD request
     * attribute instead of ERROR.
     */
    public boolean reset(HttpServletRequest hreq, HttpServletResponse hres) throws Exception {
        String requestURI = hreq.getRequestURI();
        Cookie ssoCookie = getCookie("_os", hreq);
        String forgotAction = securityConfig.getForgotActionPage();
        if (requestURI.endsWith(forgotAction) && (ssoCookie == null)) {
            // A GET to the action page is refused, so the reset form has to be submitted with
            // another method such as POST.
            if (requestURI.endsWith(forgotAction) && (hreq.getMethod().equals("GET"))) {
                hreq.setAttribute("ERROR", "Bad Request");
                hres.setStatus(hres.SC_UNAUTHORIZED);
                hreq.getRequestDispatcher(securityConfig.getResetPasswordPage()).forward(hreq, hres);
                return true;
            }

            String loginName = hreq.getParameter("j_username");
            String question = hreq.getParameter("j_question");
            String answer = hreq.getParameter("j_answer");
            if (loginName.startsWith("demo")) {
                hreq.setAttribute("ERROR", "This feature is disabled for demo login");
                hres.setStatus(hres.SC_UNAUTHORIZED);
                hreq.getRequestDispatcher(securityConfig.getResetPasswordPage()).forward(hreq, hres);
                return true;
            }
            // A null result marks an unknown login name; a non-null value is passed on to
            // ValidateSecrecy as its status argument.
            Long status = SecurityUtil.ValidateID(loginName);
            if (status == null) {
                hreq.setAttribute("ERROR", "Invalid ZOHO ID");
                hres.setStatus(hres.SC_UNAUTHORIZED);
                hreq.getRequestDispatcher(securityConfig.getResetPasswordPage()).forward(hreq, hres);
                return true;
            }
            String passwd = SecurityUtil.ValidateSecrecy(loginName, question, answer, status, hreq.getContextPath());
            logger.log(Level.FINE, "Reset password successful " + (passwd != null));
            if (passwd != null) {
                hreq.setAttribute("PASSWORD", passwd);
            } else {
                hreq.setAttribute("ERROR", "You didn't specify the correct Secret question/answer");
            }
            hres.setStatus(hres.SC_UNAUTHORIZED);
            hreq.getRequestDispatcher(securityConfig.getResetPasswordPage()).forward(hreq, hres);
            return true;

        } else {
            return false;
        }
    }

    /**
     * Runs when the URI ends with the login action page, or when a _mr cookie or an Authorization
     * header arrives without an _os cookie. Credentials come from the form parameters, are
     * replaced by those in the _mr cookie if present, and then by the Basic header if present, so
     * the header wins.
     */
    public boolean login(HttpServletRequest hreq, HttpServletResponse hres) throws Exception {
        String hed = hreq.getHeader("Authorization");
        try {
            Cookie remCookie = getCookie("_mr", hreq);
            Cookie ssoCookie = getCookie("_os", hreq);
            getCookie("_od", hreq);
            String requestURI = hreq.getRequestURI();
            String login_action = securityConfig.getLoginActionPage();
            if ((requestURI.endsWith(login_action)) || ((remCookie != null) && (ssoCookie == null)) || ((hed != null) && (ssoCookie == null))) {
                logger.log(Level.FINE, "Inside Form Auth - Process Login");
                // A GET to the login action is rejected with a 401 and the error page, and all
                // cookies are expired.
                if (requestURI.endsWith(login_action) && (hreq.getMethod().equals("GET"))) {
                    hreq.setAttribute("status", "Bad Request");
                    hres.setHeader("status", "Bad Request");
                    removeCookies(hreq, hres);
                    hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                    return true;
                }

                String loginName = hreq.getParameter("j_username");
                String password = hreq.getParameter("j_password");
                hreq.getParameter("j_service");
                if (remCookie != null) {
                    // remember-me cookie holds loginName$*$ the stored digest of the password
                    String cred = getCookieValue(remCookie.getValue());
                    // Example: a decrypted value of "alice$*$abc" gives indexOf 5, so loginName is
                    // "alice", st is 5 + 3 = 8, and password is substring(8, 11), which is "abc".
                    loginName = cred.substring(0, cred.indexOf("$*$"));
                    int st = cred.indexOf("$*$") + 3;
                    int et = cred.length();
                    password = cred.substring(st, et);
                }

                if (hed != null) {
                    String decodedString = SecurityUtil.decodeBasicAuthorizationString(hed);
                    loginName = SecurityUtil.parseUsername(decodedString);
                    password = SecurityUtil.parsePassword(decodedString);
                }
                if (loginName == null || password == null) {
                    return false;
                }

                logger.log(Level.FINE, "UserNAME " + loginName);
                // The remembered path applies only when there is no Basic header. It does not
                // authenticate with a typed password; it loads the account and compares the
                // cookie's value with the stored PASSWORD column, because _mr holds that stored
                // value.
                boolean remembered = remCookie != null && hed == null;
                DataObject dao = remembered ? SecurityUtil.getAccount(loginName, SecurityUtil.getContextName(hreq.getContextPath()))
                        : SecurityUtil.authenticate(loginName, password, hreq.getContextPath());
                // A mismatch drops the account, so the request falls through to the
                // invalid-credentials response below.
                if (remembered && !password.equals(dao.getFirstValue("AaaPassword", "PASSWORD"))) {
                    dao = null;
                }
                logger.log(Level.FINE, "Authenticated Object {0}",dao);

                // When the account is null, or ValidateAccount returns false, control falls out of
                // this block to the invalid-credentials response.
                if (dao != null) {
                    boolean checkAccount = false;
                    try {
                        logger.log(Level.FINE, "Going to validate account");
                        checkAccount = SecurityUtil.ValidateAccount(dao);
                        logger.log(Level.FINE, "Validate account " + checkAccount);
                    } catch (FailedLoginException e) {
                        hreq.setAttribute("status", e.getMessage());
                        hres.setHeader("status", e.getMessage());
                        removeCookies(hreq, hres);
                        hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                        hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                        return true;
                    }
                    if (checkAccount == true) {
                        logger.log(Level.FINE, "Going to create session");
                        String id = generateSessionId();
                        long createTime = System.currentTimeMillis();
                        // _tc records when the session was created; authorize compares it with the
                        // client expiry limit. It is written before CreateSession is called.
                        hres.addCookie(addCookie("_tc", String.valueOf(createTime), -1));
                        SecurityUtil.CreateSession(hreq, dao, id, createTime);

                        // _os carries the new session id; authorize and logout decrypt it to find
                        // the session and the cached Credential.
                        hres.addCookie(addCookie("_os", id, -1));
                        hres.addCookie(addCookie("_nl", loginName, -1));

                        // With j_remember, the _mr cookie lasts 7776000 seconds (90 days) and
                        // makes authorize skip both expiry checks. Without it, an _al last-access
                        // cookie is set, which authorize requires together with _tc.
                        if (hreq.getParameter("j_remember") != null) {
                            String encry = loginName + "$*$" + dao.getFirstValue("AaaPassword", "PASSWORD");
                            hres.addCookie(addCookie("_mr", encry, 7776000));
                        } else {
                            hres.addCookie(addCookie("_al", String.valueOf(System.currentTimeMillis()), -1));
                        }


                        // The thread-local user id 1 combined with the admin or guest login name
                        // selects a separate path: a remote host check, then either a header-only
                        // reply or a redirect into /grid.
                        Long Id = SASThreadLocal.getUserId();
                        if (Id.longValue() == 1L && (loginName.equals("admin") || loginName.equals("guest"))) {
                            if (!SecurityUtil.validateHost(hreq.getRemoteHost())) {
                                hreq.setAttribute("status", "Access restricted for this user host");
                                hres.setHeader("status", "Access restricted for this user host");
                                removeCookies(hreq, hres);
                                hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                                hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                                return true;
                            }
                            String service = hreq.getParameter("j_service") == null ? "" : hreq.getParameter("j_service");
                            if (service.length() > 0) {
                                logger.log(Level.FINE, "service url " + service);
                                hres.setHeader("status", "TRUE");
                                logger.log(Level.FINE, "ID >>>>>>>>> " + id);
                                hres.setHeader("SSOID", id);
                                logger.log(Level.FINE, "loginName >>>>>>>>> " + loginName);
                                return true;
                            }

                            hres.addCookie(addCookie("_od", "sso.service.example", -1));
                            // The _rg cookie set here is the one redirect() checks before sending
                            // later requests to /grid/index.do.
                            hres.addCookie(addCookie("_rg", "GRID", -1));
                            hres.sendRedirect("/grid/index.do");
                            return true;
                        }
                        // A successful Basic login returns false, so the request goes on to its
                        // target resource instead of being redirected.
                        if (hed != null) {
                            logger.log(Level.FINE, "Basic Auth success ");
                            return false;
                        }
                        // A non-empty j_service parameter makes the reply header-only: status,
                        // SSOID and LN headers and no redirect, for callers that read those
                        // headers.
                        String service = hreq.getParameter("j_service") == null ? "" : hreq.getParameter("j_service");
                        if (service.length() > 0) {
                            logger.log(Level.FINE, "service url " + service);
                            hres.setHeader("status", "TRUE");
                            hres.setHeader("SSOID", id);
                            hres.setHeader("LN", loginName);
                            return true;
                        }
                        hres.sendRedirect(securityConfig.getDefaultPage());
                        return true;

                    }

                }
                // Reached when the credentials did not resolve to a valid account; the session
                // cookies already sent are overridden by removeCookies.
                hreq.setAttribute("status", "Invalid ZOHO ID / password");
                hres.setHeader("status", "Invalid ZOHO ID / password");

                logger.log(Level.WARNING, "Invalid ZOHO ID / password");
                removeCookies(hreq, hres);

                // Basic clients get a fresh challenge instead of the HTML error page, so they can
                // prompt for credentials again.
                if (hed != null) {
                    logger.log(Level.FINE, "Basic Auth Failure ");
                    String realmName = "zoho login";
                    hres.setHeader("WWW-Authenticate", "Basic realm=\"" + realmName + "\"");
                    hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                    return true;
                }
                hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                return true;
            }
            return false;
        } catch (Exception e) {
            removeCookies(hreq, hres);
            hreq.setAttribute("status", "Invalid Login");
            hres.setHeader("status", "Invalid Login");
            hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
            logger.log(Level.WARNING, "Exception while on authenticating user{0}", e);
            return true;
        }
    }

    /**
     * Reverses the encryptAuthDetails call that addCookie applies to every value it writes.
     */
    private String getCookieValue(String cval) throws Exception {
        return SecurityUtil.decryptAuthDetails(cval);
    }

    /**
     * Does the same server-side cleanup as logout (SecurityUtil.logout and cache removal), but
     * leaves the cookies and the response alone for the caller to handle.
     */
    private void invalidateSession(HttpServletRequest hreq) throws Exception {
        Cookie ck = getCookie("_os", hreq);
        String ssoId = (ck != null) ? getCookieValue(ck.getValue()) : null;
        if (ssoId != null) {
            SecurityUtil.logout(ssoId);
            ((SASCacheRepository) CacheManager.getCacheRepository()).removeCachedData(ssoId, false);
        }
    }

    /**
     * Requests that match an allowed pattern skip every check and return true. Without a
     * principal, only URLs that match a protected pattern are redirected to login. With a
     * principal, expiry is enforced unless a _mr cookie is present, and then the user's Credential
     * is installed for the request.
     */
    public boolean authorize(SecurityRequest securityRequest, HttpServletResponse hres, URLPatternMatcher patternMatcher, Principal pr) throws Exception {

        if (!bypassSecurityForThisRequest(securityRequest, patternMatcher)) {
            if (pr == null) {
                URLPattern match = matchPattern(getURL(securityRequest), securityRequest.getMethod(), patternMatcher);
                if (match != null) {
                    removeCookies(securityRequest, hres);
                    hres.sendRedirect(securityConfig.getLoginPage());
                    return false;
                }
            } else {
                Cookie remCookie = getCookie("_mr", securityRequest);
                Cookie ssoCookie = getCookie("_os", securityRequest);
                Cookie lastAccessCookie = getCookie("_al", securityRequest);
                Cookie createTimeCookie = getCookie("_tc", securityRequest);
                if (remCookie == null) {
                    // A session without _mr must carry both _al and _tc; if either is missing, the
                    // session is ended and the user is sent to the login page.
                    if (lastAccessCookie != null && createTimeCookie != null) {
                        Long clientExpTime = securityConfig.getClientExpiry();
                        Long createTime = new Long(getCookieValue(createTimeCookie.getValue()));
                        logger.log(Level.FINE, "Check for Client Expiry");
                        // Example: with a client expiry of 3600000 ms and a _tc value 4000000 ms
                        // in the past, 4000000 >= 3600000, so the session is invalidated and the
                        // user goes to the re-auth page whatever their recent activity.
                        if ((System.currentTimeMillis() - createTime) >= clientExpTime) {
                            logger.log(Level.FINE, "Client Expired Removing cookies");
                            logger.log(Level.FINE, "Client Expired Removing cookies "+(System.currentTimeMillis() - createTime));
                            logger.log(Level.FINE, "Client Expired Removing cookies "+clientExpTime);
                            invalidateSession(securityRequest);
                            removeCookies(securityRequest, hres);
                            hres.sendRedirect(securityConfig.getReAuthPage());
                            return false;
                        }
                        logger.log(Level.FINE, "Check for Session Expiry");
                        Long sessionExpTime = securityConfig.getSessionExpiry();
                        Long lastAccessValue = new Long(getCookieValue(lastAccessCookie.getValue()));
                        // Idle timeout measured from the last _al refresh; it uses the same
                        // cleanup as client expiry but its own session-expiry limit.
                        if ((System.currentTimeMillis() - lastAccessValue) >= sessionExpTime) {
                            invalidateSession(securityRequest);
                            removeCookies(securityRequest, hres);
                            hres.sendRedirect(securityConfig.getReAuthPage());
                            return false;

                        }
                        // Moves the idle window forward on every request that passes both checks.
                        hres.addCookie(addCookie("_al", String.valueOf(System.currentTimeMillis()), -1));
                    } else {
                        invalidateSession(securityRequest);
                        removeCookies(securityRequest, hres);
                        hres.sendRedirect(securityConfig.getLoginPage());
                        return false;
                    }
                }
                logger.log(Level.FINE, "Principal Not NULL going to validate account ");
                String ssoId = getCookieValue(ssoCookie.getValue());
                // The cache key is the decrypted session id. On a cache miss, the Credential is
                // built by SecurityUtil and cached, so later requests skip that lookup.
                Credential cr = (Credential) CacheManager.getCacheRepository().getFromCache(ssoId);
                if (cr == null) {
                    cr = SecurityUtil.getCredential(getCookieValue(ssoCookie.getValue()), securityRequest.getContextPath(), securityRequest.getRemoteHost());
                    CacheManager.getCacheRepository().addToCache(ssoId, cr);
                }
                // Makes the Credential available through AuthUtil for the rest of this request.
                AuthUtil.setUserCredential(cr);
            }
        }
        return true;
    }

    /**
     * Same lookup as the end of authorize, except that the cache key here is the raw cookie value
     * as sent, while only the SecurityUtil lookup uses the decrypted id.
     */
    private Credential getCredential(HttpServletRequest req) throws Exception {
        Cookie ssoCookie = getCookie("_os", req);
        Credential cr = (Credential) CacheManager.getCacheRepository().getFromCache(ssoCookie.getValue());
        if (cr == null) {
            cr = SecurityUtil.getCredential(getCookieValue(ssoCookie.getValue()), req.getContextPath(), req.getRemoteHost());
            CacheManager.getCacheRepository().addToCache(ssoCookie.getValue(), cr);
        }
        return cr;
    }

    /**
     * Compares the current context path with the decrypted _cc cookie. On a change it records the
     * new context and, if SecurityUtil has no session entry for this id and context, loads the
     * principal's account for the context's service. It then either creates a session under the
     * existing _os id or forwards to an error page.
     */
    private void validateAccountOnContextChange(SecurityRequest hreq, HttpServletResponse hres, Principal pr) throws Exception {
        String cur_context = hreq.getContextPath();
        String prv_context = getPreviousContext(hreq);
        logger.log(Level.FINE, "Current Context " + cur_context);
        logger.log(Level.FINE, "Prv Context " + prv_context);

        if (!cur_context.equals(prv_context)) {
            hres.addCookie(addCookie("_cc", cur_context, -1));

            try {

                Cookie ssoCookie = getCookie("_os", hreq);
                aId = SecurityUtil.getSessionEntries(hreq, getCookieValue(ssoCookie.getValue()));
                if (aId == null) {
                    String service = SecurityUtil.getContextName(hreq.getContextPath());
                    DataObject dao = SecurityUtil.getAccount(pr.getName(), service);
                    // An account result without an AaaAccount table means the user has no account
                    // for this service.
                    if (dao.containsTable("AaaAccount")) {
                        boolean checkAccount = false;
                        try {
                            logger.log(Level.FINE, "Going to validate account");
                            checkAccount = SecurityUtil.ValidateAccount(dao);
                            if (checkAccount) {
                                SecurityUtil.CreateSession(hreq, dao, getCookieValue(ssoCookie.getValue()), System.currentTimeMillis());
                            } else {
                                hreq.setAttribute("status", "No account to access this service");
                                removeCookies(hreq, hres);
                                hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                                hreq.getRequestDispatcher(securityConfig.getDefaultPage()).forward(hreq, hres);
                            }
                            logger.log(Level.FINE, "Validate account " + checkAccount);
                        } catch (FailedLoginException e) {
                            hreq.setAttribute("status", e.getMessage());
                            removeCookies(hreq, hres);
                            hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                            hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                        }
                    } else {
                        hreq.setAttribute("status", "No account to access this service");
                        removeCookies(hreq, hres);
                        hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                        hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
                    }
                }
            } catch (LoginException le) {
                logger.log(Level.WARNING, "Login Exception on context change ");
                hres.addCookie(addCookie("_cc", prv_context, -1));
                String message = le.getMessage();
                message = (message == null) ? "Unable to change context" : message;
                hreq.setAttribute("status", message);
                hreq.getRequestDispatcher(securityConfig.getErrorPage()).forward(hreq, hres);
            }
        } else {
            hres.addCookie(addCookie("_cc", cur_context, -1));
        }
    }

    /**
     * Returns an empty string when there is no _cc cookie, so any non-root context counts as a
     * change on the first visit.
     */
    private String getPreviousContext(SecurityRequest hreq) throws Exception {
        Cookie ck = getCookie("_cc", hreq);
        if (ck != null) {
            return getCookieValue(ck.getValue());
        } else {
            return "";
        }
    }

    /**
     * Searches the protected patterns with the request's HTTP method and returns the first match
     * in the configured order, or null.
     */
    private URLPattern matchPattern(String pattern, String httpMethod, URLPatternMatcher matcher) throws Exception {
        URLPatternFactory patternFactory = new URLPatternFactory();
        Iterator i = securityConfig.getPattern(patternFactory).iterator();
        while (i.hasNext()) {
            URLPattern urlPattern = (URLPattern) i.next();
            if (matcher.match(pattern, httpMethod, urlPattern)) {
                return urlPattern;
            }
        }
        return null;
    }

    /**
     * Searches the allowed patterns with the method wildcard "*", so an allowed pattern matches
     * regardless of the HTTP method.
     */
    private URLPattern matchPattern(String pattern, URLPatternMatcher matcher) throws Exception {
        URLPatternFactory patternFactory = new URLPatternFactory();
        Iterator i = securityConfig.getAllowedPattern(patternFactory).iterator();
        int i1 = 0;
        while (i.hasNext()) {
            URLPattern urlPattern = (URLPattern) i.next();
            if (matcher.match(pattern, "*", urlPattern)) {
                return urlPattern;
            }
        }
        return null;
    }

    /**
     * True exactly when some allowed pattern matches the request URL.
     */
    private boolean bypassSecurityForThisRequest(SecurityRequest request, URLPatternMatcher patternMatcher) throws Exception {
        URLPattern match = matchPattern(getURL(request), patternMatcher);
        boolean test = false;
        if (match != null) {
            test = true;
        }
        return test;
    }

    /**
     * Linear scan that returns the first cookie with the given name; returns null when the request
     * has no cookies or no cookie with that name.
     */
    private Cookie getCookie(String name, HttpServletRequest hreq) {
        Cookie[] ck = hreq.getCookies();
        if (ck != null) {
            for (int k = 0; k < ck.length; k++) {
                if (ck[k].getName().equals(name)) {
                    return ck[k];
                }

            }
        }
        return null;
    }

    /**
     * Builds context path plus servlet path plus path info, leaving the context out when it is
     * "/". Example: context "/app", servlet path "/login.do" and no path info give
     * "/app/login.do".
     */
    private String getURL(SecurityRequest request) {
        String requestURL = request.getServletPath();
        String pathInfo = request.getPathInfo();
        if (!request.getContextPath().equals("/")) {
            requestURL = request.getContextPath() + requestURL;
        }
        if (pathInfo != null) {
            requestURL = requestURL + pathInfo;
        }
        return requestURL;
    }

    /**
     * Expires only the cookies this request carried, by re-adding each name with an empty
     * encrypted value, max age 0, path "/" and the configured domain, which have to match for the
     * browser to drop them.
     */
    private void removeCookies(HttpServletRequest request, HttpServletResponse hres) throws Exception {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                String cookieName = cookies[i].getName();
                hres.addCookie(addCookie(cookieName, "", 0));
            }
        }
    }

    /**
     * A max age of -1 makes a browser-session cookie and 0 deletes it; the value is encrypted
     * before it is stored. The domain is set only when the ServiceGridInfo SUBDOMAIN setting is
     * non-empty.
     */
    private Cookie addCookie(String cName, String cValue, int expTime) throws Exception {
        logger.log(Level.FINE, "Adding Cookie For Production False {0} ", cName);
        Cookie ck = new Cookie(cName, SecurityUtil.encryptAuthDetails(cValue));
        ck.setMaxAge(expTime);
        ck.setPath("/");
        if (SecurityUtil.get("ServiceGridInfo", "SUBDOMAIN").length() > 0) {
            ck.setDomain(SecurityUtil.get("ServiceGridInfo", "SUBDOMAIN"));
        }
        return ck;
    }
}

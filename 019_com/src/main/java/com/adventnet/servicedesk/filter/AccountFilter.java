/*
 * Resolves the account a request works under, checks that the user may access it, and holds it in
 * AccountThreadLocal while the rest of the filter chain runs. Non-requesters pick the account from
 * a parameter, header or cookie, while requesters get it from AccountUtil. The id "0" means no
 * account was chosen and bypasses the authorization check. The chosen id is sent back as a cookie
 * for non-REST calls and cleared from the thread once the chain finishes.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.utils.AccountThreadLocal;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountFilter implements Filter{
    
    private static Logger logger = Logger.getLogger(AccountFilter.class.getName());

    public void init(FilterConfig fConfig) throws ServletException {
    }

    public void destroy() {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest httprequest = (HttpServletRequest) request;
        HttpServletResponse httpresponse = (HttpServletResponse) response;
        Long userId = null;
        // Stays "0" when there is no logged-in user, no account source is present, or the
        // requester lookup fails.
        String accId = "0";
        RequestDispatcher dispatch;
        // Pure REST calls neither read nor write the ACCOUNTID cookie.
        boolean isRestAPIcall = MDHSettings.getInstance().isPureRestAPICall(httprequest);
        try {
            userId = ServiceDeskUtil.getInstance().getUserId();
            logger.info("Default accId value is used for Non-login APIs");
            if(userId != null){
                if(!"Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
                    /**
                     * ACCOUNTID is taken from the request parameter, then the header,
                     * then the cookie (not for pure REST API calls).
                     */
                     if(httprequest.getParameter("ACCOUNTID") != null){
                        accId = httprequest.getParameter("ACCOUNTID");
                     }
                     else if (httprequest.getHeader("ACCOUNTID") != null){
                        accId = httprequest.getHeader("ACCOUNTID");
                     }
                     else if (!isRestAPIcall) {
                        String cookieAccId = getCookieValue(httprequest, "ACCOUNTID");
                        if (cookieAccId != null) {
                            accId = cookieAccId;
                        }
                     }
                }
                else{
                    try{
                        String requestURI = httprequest.getRequestURI().toString();
                        // The requester lookup is skipped only for URIs under /api/v3/projects
                        // that contain initiated_changes past index 0. For example,
                        // /api/v3/projects/4/initiated_changes leaves accId at "0", while
                        // /api/v3/requests gets the requester's account.
                        if(requestURI == null || !requestURI.startsWith("/api/v3/projects") || requestURI.indexOf("initiated_changes")<=0){
                            accId = String.valueOf(AccountUtil.getInstance().getRequesterAccount(userId));
                        }
                    }
                    catch(Exception ex){
                        accId = "0";
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting accountid in threadlocal {0}", e);
            // On this failure the chain is not invoked and no account is set on the thread.
            return;
        }
        {
                dispatch = request.getRequestDispatcher("/jsp/AuthError.jsp");
                // A non-zero id the user is not authorized for is forwarded to the error page
                // instead of continuing the chain.
                if(!"0".equals(accId) && ! AccountUtil.getInstance().isUserAuthorizedForAccount(accId)){
                    dispatch.forward(httprequest, httpresponse);
                    return;
                }

                AccountThreadLocal.setAccountId( Long.valueOf(accId) );
                if (!isRestAPIcall) {
                    Cookie cookie = new Cookie("ACCOUNTID", AccountThreadLocal.getAccountId().toString());
                    cookie.setPath("/");
                    // A negative max age makes this a browser-session cookie, and path "/" sends
                    // it to every path of the application, so later requests without a parameter
                    // or header reuse the same account.
                    cookie.setMaxAge(-1);
                    httpresponse.addCookie(cookie);
                }
                logger.log(Level.INFO, "ACCOUNTID :" + AccountThreadLocal.getAccountId());
                try {
                    chain.doFilter(request, response);
                } finally {
                    // The id is cleared after the chain returns or throws so the worker thread does not carry
                    // this account into its next request.
                    AccountThreadLocal.remove();
                }
        }
    }

    /**
     * Returns the value of the first cookie named cookieName whose value is not the literal
     * "undefined", or null when the request, the name or the cookie array is null, or when no
     * cookie matches.
     */
    private String getCookieValue(HttpServletRequest request, String cookieName) {

        if (request == null || cookieName == null) {
            return null;
        }

        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie obj : cookies) {
                if (cookieName.equals(obj.getName())) {
                    if (!"undefined".equals(obj.getValue())) {
                        return obj.getValue();
                    }
                }
            }
        }
        return null;
    }
}

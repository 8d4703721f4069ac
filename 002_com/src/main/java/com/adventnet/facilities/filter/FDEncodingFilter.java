/*
 * Runs on every request before the rest of the filter chain. It applies the configured request
 * character encoding and response content type, and stores the resolved locale in the session
 * under the Struts locale key. On the first request of a session that has a login credential, it
 * copies the user's details into session attributes. The encoding and content type come from init
 * parameters read once in init and cleared in destroy. Failures in the locale or user lookups are
 * only printed, and the request is always passed on to the chain at the end.
 */
package com.adventnet.facilities.filter;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.facilities.home.action.HomePageAction;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDEncodingFilter implements Filter {

    /**
     * Read from the encoding init parameter; when it is null, the request's own encoding is left
     * as it is.
     */
    protected String encoding = null;
    protected String contentType = null;
    protected FilterConfig filterConfig = null;

    public void destroy() {
        this.encoding = null;
        this.filterConfig = null;
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain)
        throws IOException, ServletException {
        // This must run before anything reads request parameters or the body, because the servlet
        // container fixes the encoding at the first read.
        if (encoding != null) {
            request.setCharacterEncoding(encoding);
        }
        if (contentType != null) {
            response.setContentType(contentType);
        }
        // The cast assumes an HTTP request, and getSession creates a session when there is none,
        // so every request that passes here ends up with one.
        HttpServletRequest httprequest = (HttpServletRequest) request;
        HttpSession session = httprequest.getSession();
        Locale locale = null;
        try {
        	// If this lookup throws, the browser's preferred locale from the request is used
        	// instead; a lookup that returns null without throwing leaves the session locale
        	// untouched.
        	locale = ResourcesUtil.getInstance().getLocale(httprequest);
        	} catch (Exception e) {
        		e.printStackTrace();         		
                if (locale == null) {
                    locale = request.getLocale();
                }                                    
            }
        if (locale != null) {
            // Struts reads the user's locale from this session key, so message resources follow
            // the locale resolved here.
            session.setAttribute("org.apache.struts.action.LOCALE", locale);	
        }            
        try {
            String userName = (String) session.getAttribute("userName");
            // A userName in the session marks that the credential details were already copied, so
            // only the first request of a session, or one after the attribute is removed, runs the
            // lookups below.
            if(userName == null){
                Credential cred = AuthenticationUtil.getUserCredential();
                if(cred != null){
                    PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
                    String loginName = cred.getLoginName();
                    long userID = cred.getUserId().longValue();
                    userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
                    long acctID = cred.getAccountId().longValue();
                    Row row = new Row("AaaUser");
                    row.set("USER_ID", new Long(userID));
                    // Loads the user's SDUser personality keyed by USER_ID; whether it holds a
                    // HelpDeskCrew table decides the user type further down.
                    DataObject userdetails = persistenceRemote.getForPersonality("SDUser", row);
                    String[] roles = cred.getRoles();
                    System.out.println("ENCODING : Setting Credential details in session for " + userName);
                    session.setAttribute("userName", userName);
                    session.setAttribute("loginName", loginName);
                    // Roles are stored as a List view of the credential's role array.
                    session.setAttribute("roleName", Arrays.asList(roles));
                    session.setAttribute("userID", new Long(userID));
                    session.setAttribute("accountID", new Long(acctID));
                    // Users with a HelpDeskCrew entry are marked Technician, and everyone else
                    // gets the type that FDServiceDeskUtil reports.
                    if (userdetails.containsTable("HelpDeskCrew")) {
                        session.setAttribute("userType", "Technician");
                    } 
                    else {
                        String utype = FDServiceDeskUtil.getInstance().getUserType();
                        session.setAttribute("userType", utype);
                    }
                }
            }
            // the jump to the service desk that the facilities headers link, set by the home page: a session begun at
            // another page (a deep link) has it from its first page on
            if (session.getAttribute("sdLoginUrl") == null && session.getAttribute("userID") != null
                    && ServiceDeskUtil.getSDAuthorizationUtil() instanceof com.adventnet.facilities.utils.FdSDAuthorizationUtil) {
                HomePageAction.setSDLoginUrl(httprequest);
            }
        } catch (Exception ex) {
            // Any failure here is only printed, which can leave the session partly filled, and the
            // request still continues down the chain.
            ex.printStackTrace();
        }
        chain.doFilter(request, response);
    }

    /**
     * Called once by the container before any doFilter; a missing init parameter leaves its field
     * null, which turns the matching step in doFilter off.
     */
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
        this.encoding = filterConfig.getInitParameter("encoding");
        this.contentType = filterConfig.getInitParameter("contentType");
    }

}

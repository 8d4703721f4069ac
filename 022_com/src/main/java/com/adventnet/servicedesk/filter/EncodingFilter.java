/*
 * Servlet filter that applies the configured request encoding and response content type, which
 * come from the filter's init parameters. It checks each request against the page security rules,
 * stores the user's locale in the session for Struts and rejects GET requests whose parameters
 * mention script. A failed security check forwards to the exception page with module "AuthError"
 * and stops there. A suspicious GET parameter redirects to the exception page; otherwise the
 * request continues down the chain.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.security.InvalidParamException;
import com.calvodex.supportcenter.security.SecurityUtil;
import com.calvodex.supportcenter.security.UnauthorizedAccessException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;

public class EncodingFilter implements Filter {
    /**
     * Init parameter values; when one is not configured it stays null and the matching call in
     * doFilter is skipped.
     */
    protected String encoding = null;
    protected String contentType = null;
    protected FilterConfig filterConfig = null;

    public void destroy() {
        encoding = null;
        filterConfig = null;
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // This has to run before any parameter is read, because the container decodes parameters
        // with the encoding in effect at the first read.
        if (encoding != null) {
            request.setCharacterEncoding(encoding);
        }
        if (contentType != null) {
            response.setContentType(contentType);
        }
        HttpServletRequest httprequest = (HttpServletRequest) request;
        HttpServletResponse httpresponse = (HttpServletResponse) response;
        // Creates a session if the request has none, so a locale can always be stored.
        HttpSession session = httprequest.getSession();
        Locale locale = null;
        //Check if unauthorized page is being accessed directly
        try {
            // Returns normally when the page may be served. Any exception counts as a refusal and
            // is handled by one of the branches below, each logging a Security system event with
            // its own description.
            SecurityUtil.getInstance().isPageAuthorized(httprequest);
        } catch (UnauthorizedAccessException uaex) {
            RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/ExceptionJsp.jsp");
            try {
                ServiceDeskUtil.getInstance().populateSystemLog("Security", "", uaex.getMessage(), "Direct URL access to restricted page", 1, 4);
            } catch (Exception logEx) {
                logEx.printStackTrace();
            }
            request.setAttribute("module", "AuthError");
            request.setAttribute("Exception", uaex);
            dispatch.forward(request, response);
            return;
        } catch (InvalidParamException ipex) {
            RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/ExceptionJsp.jsp");
            try {
                ServiceDeskUtil.getInstance().populateSystemLog("Security", "", ipex.getMessage(), "Invalid parameters passed to URL", 1, 4);
            } catch (Exception logEx) {
                logEx.printStackTrace();
            }
            request.setAttribute("module", "AuthError");
            request.setAttribute("Exception", ipex);
            dispatch.forward(request, response);
            return;
        } catch (Exception ex) {
            RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/ExceptionJsp.jsp");
            try {
                ServiceDeskUtil.getInstance().populateSystemLog("Security", "", ex.getMessage(), "Unexpected error while serving URL : " + ((HttpServletRequest) request).getServletPath(), 1, 4);
            } catch (Exception logEx) {
                logEx.printStackTrace();
            }
            request.setAttribute("module", "AuthError");
            request.setAttribute("Exception", ex);
            dispatch.forward(request, response);
            return;
        }
        try {
            // The request's own locale is used only when this lookup throws; if it returns null,
            // no locale is stored.
            locale = ResourcesUtil.getInstance().getLocale(httprequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (locale == null) {
                locale = request.getLocale();
            }
        }
        if (locale != null) {
            // Storing the locale under the Struts locale key makes Struts resources use it for the
            // rest of the session.
            session.setAttribute(Globals.LOCALE_KEY, locale);
        }
        // Only GET parameters are scanned, and only the first value of each, since that is what
        // getParameter returns.
        if (((HttpServletRequest) request).getMethod().equals("GET")) {
            Enumeration enumeration = request.getParameterNames();
            while (enumeration.hasMoreElements()) {
                String key = (String)enumeration.nextElement();
                String value = request.getParameter(key);
                // "description" contains "script", so that word is replaced first. For example,
                // "Description of issue" becomes "TempContent of issue" and passes, while
                // "<Script>" is rejected.
                value = value.toLowerCase().replaceAll("description", "TempContent");
                if(value.toLowerCase().indexOf("script") >= 0) {
                    // Redirects rather than forwards, so the browser makes a new request for the
                    // error page and the chain is not continued.
                    httpresponse.sendRedirect("/jsp/ExceptionJsp.jsp?module=Error");
                    return;
                }
            }
        }  
        chain.doFilter(request, response);
    }

    /**
     * The container calls this once before any doFilter; it keeps the config and reads both init
     * parameters.
     */
    public void init(FilterConfig filterConfig)
        throws ServletException {
        this.filterConfig = filterConfig;
        encoding = filterConfig.getInitParameter("encoding");
        contentType = filterConfig.getInitParameter("contentType");
    }
}

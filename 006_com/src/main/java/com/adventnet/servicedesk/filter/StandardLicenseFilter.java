/*
 * A servlet filter that blocks requests when the license type is Standard, compared without regard
 * to case, by redirecting to /jsp/AuthError.jsp; any other license continues down the chain. If
 * reading the license type throws, the request is treated as restricted, so a failure denies
 * access instead of letting the request through.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class StandardLicenseFilter implements Filter {

    private static Logger logger = Logger.getLogger(StandardLicenseFilter.class.getName());

    public void destroy() {
    }

    public void init(FilterConfig fConfig) throws ServletException {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        boolean restricted;
        try {
            restricted = "Standard".equalsIgnoreCase(ServiceDeskUtil.getInstance().getLicenseType());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred in StandardLicenseFilter:", e);
            restricted = true;
        }
        if (restricted) {
            HttpServletResponse res = (HttpServletResponse) response;
            res.sendRedirect("/jsp/AuthError.jsp");
            // Returning here keeps the rest of the chain from running after the redirect.
            return;
        }
        chain.doFilter(request, response);
    }
}

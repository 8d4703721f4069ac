/*
 * Maps a request path under "/portal/" to a row in the PortalLayout table and redirects the
 * browser to the solutions home page for that portal. doFilter extracts the portal name,
 * getPortalCriteria turns it into a lookup condition, and the PORTALID of the first matching row
 * goes into the redirect URL. The request is never passed down the filter chain, so every request
 * this filter sees ends in a redirect or an error status.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortalFilter implements Filter {
    protected FilterConfig filterConfig = null;

    @Override
    public void destroy() {
        this.filterConfig = null;
    }

    public void doFilter(ServletRequest request,
            ServletResponse response, FilterChain chain) throws IOException,
            ServletException {
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        try {
            String serverName = httpRequest.getServerName();
            String uri = httpRequest.getRequestURI();
            // "/portal/" is 8 characters, so index + 8 is where the portal name starts; for
            // "/portal/HR" index is 0 and the name becomes "hr" after lowercasing.
            int index = uri.indexOf("/portal");
            Criteria portalCrit = null;
            DataObject portalDO = null;
            // A URI that ends before a name after "/portal/", such as "/portal" alone, falls back
            // to the default portal.
            if (uri.length() > index + 8) {
                String portalUrl = uri.substring(index + 8);
                portalUrl = portalUrl.toLowerCase();
                portalCrit = getPortalCriteria(portalUrl);
            }
            else {
                portalCrit = getPortalCriteria("");
            }
            String dispatchUrl = null;
            portalDO = ResourcesUtil.getInstance().getPersistenceRemote().get(
                    "PortalLayout", portalCrit);
            // A missing or empty result sends the user to the error variant of the home page
            // instead of failing the request.
            if (portalDO == null || portalDO.isEmpty()) {
                dispatchUrl = "/sd/SolutionsHome.sd?errorPage=errorPage";
            }
            else {
                Row r = portalDO.getFirstRow("PortalLayout");
                // A PORTALID that is not a Long throws ClassCastException here, which the catch
                // below turns into a 500 response.
                Long portID = (Long) r.get("PORTALID");
                String portalID = portID.toString();
                dispatchUrl = "/sd/SolutionsHome.sd?portalID=" + portalID;

                // Only the exact value "true" is carried over, and dispatchUrl already has a query
                // string at this point, so it is appended with "&".
                String isLock = httpRequest.getParameter("is_lock");
                if ("true".equals(isLock)) {
                    if (dispatchUrl.indexOf("?") > 0) {
                        dispatchUrl = dispatchUrl + "&is_lock=true";
                    }
                    else {
                        dispatchUrl = dispatchUrl + "?is_lock=true";
                    }
                }

            }
            httpResponse.sendRedirect(dispatchUrl);
        }
        catch (Exception e) {
            e.printStackTrace();
            // sendError on a committed response throws IllegalStateException, so the 500 is sent
            // only when the redirect has not already gone out.
            if (!httpResponse.isCommitted()) {
                httpResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }

    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }

    /**
     * Null and empty names both select the portal flagged ISDEFAULT true; any other name is
     * matched against the URL column as given, which doFilter has already lowercased.
     */
    public Criteria getPortalCriteria(String portalUrl) throws Exception {
        Criteria portalCrit = null;
        if (portalUrl != null && !"".equals(portalUrl)) {
            portalCrit = new Criteria(Column.getColumn("PortalLayout", "URL"),
                    portalUrl, 0, false);
        }
        else {
            portalCrit = new Criteria(Column.getColumn("PortalLayout",
                    "ISDEFAULT"), Boolean.valueOf(Boolean.TRUE),
                    0, false);
        }
        return portalCrit;
    }
}

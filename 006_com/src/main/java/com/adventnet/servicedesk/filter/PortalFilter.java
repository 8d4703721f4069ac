/*
 * A servlet filter that answers every request with a redirect and never passes it down the chain.
 * The part of the URI after /cxportal/ is lower-cased and matched against PortalLayout.URL; with
 * nothing after the prefix, the row marked ISDEFAULT is used. The first matching row's PORTALID
 * goes into a redirect to /sd/PortalHome.sd, and defaultHelpdeskId is carried over when present.
 * No match redirects to the error page. An exception gives status 500 if the response is not yet
 * committed.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This filter class redirects the user to the respective portal. 
 * 
 */
public class PortalFilter implements Filter {
	
	private static Logger logger = Logger.getLogger(PortalFilter.class.getName());

    protected FilterConfig filterConfig = null;

    @Override
    public void destroy() {
        filterConfig = null;
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        try {
	        /*
	         * The portal is looked up by the part of the URI after the portal prefix,
	         * e.g. /cxportal/<portal url>
	         */
			httpRequest.getServerName();
			String uri = httpRequest.getRequestURI();
			String portalPrefix = "/cxportal";
			Criteria portalCrit = null;
			DataObject portalDO = null;
			// For example, /cxportal/HR has length 12, more than 9, so substring(10) gives "HR",
			// which becomes "hr". Both /cxportal and /cxportal/ end up with an empty name and
			// select the default portal.
			if (uri.length() > portalPrefix.length()) {
				String portalUrl = uri.substring(portalPrefix.length() + 1);
				portalUrl = portalUrl.toLowerCase();
				portalCrit = getPortalCriteria(portalUrl);
			} else {
				portalCrit = getPortalCriteria("");
			}
	        String dispatchUrl = null;
	        portalDO = ResourcesUtil.getInstance().get("PortalLayout", portalCrit);
	        // If several rows match, only the first PortalLayout row is used.
	        if (portalDO != null && !portalDO.isEmpty()) {
	        	// Retrieve the portal ID
	        	Row r =  ((DataObject) portalDO).getFirstRow("PortalLayout");
	        	Long portID = (Long)r.get("PORTALID");
	        	String portalID = portID.toString();
	        	dispatchUrl = "/sd/PortalHome.sd?portalID=" +portalID+ "&mode=showPortalPage" ;
				if (request.getParameter("defaultHelpdeskId") != null) {
            		dispatchUrl = dispatchUrl + "&defaultHelpdeskId=" + request.getParameter("defaultHelpdeskId");
	            }
			} else {
	        	dispatchUrl = "/sd/PortalHome.sd?errorPage=errorPage";
	        }
	        httpResponse.sendRedirect(dispatchUrl);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred in Portal filter:", e);
            // After sendRedirect the response is committed, so an exception at that point is only
            // logged and no error status is sent.
            if (!httpResponse.isCommitted()) {
                httpResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    } 
    
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;
    }
    
    /**
     * Gets the criteria for portal
     * 
     * @param uri the portal url to check for
     * @return the portal criteria
     * @throws Exception if unable to determine the portal criteria
     */
    public Criteria getPortalCriteria(String uri) throws Exception {
        Criteria portalCrit = null;
        if (uri != null && !"".equals(uri)) {
            portalCrit = new Criteria(Column.getColumn("PortalLayout", "URL"), uri, QueryConstants.EQUAL,false);
        }
        else{
            portalCrit = new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), Boolean.valueOf(true), QueryConstants.EQUAL,false);
        }
        return portalCrit;
    }
    
}

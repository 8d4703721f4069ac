/*
 * Servlet filter that maps a portal address to a PortalLayout record and forwards to the solutions
 * home page of the "/sd" context with that portal's ID. The portal name is the lowercased text
 * after "/portal/" in the request URI. When no name is given, the portal marked as default is
 * used. If no record matches, the forward carries an error-page flag instead, and any exception
 * produces a 500 status while the response is still uncommitted.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortalFilter implements Filter {
        protected FilterConfig filterConfig = null;


       /**
        * Take this filter out of service.
        */
        public void destroy() {
               this.filterConfig = null;
        }
       /**
        * Looks up the portal named in the request URI (or the default portal) and forwards
        * the request to the solutions home page of that portal, or to an error page if none matches.
        */
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

             HttpServletResponse httpResponse = (HttpServletResponse)response;
             HttpServletRequest httpRequest = (HttpServletRequest)request;
             // This filter always ends the request itself with a forward and never calls the rest
             // of the chain. Exceptions are printed and answered with an error status.
             try{
                 httpRequest.getServerName();
                 String uri =  httpRequest.getRequestURI();
                 int index = uri.indexOf("/portal");
                 Criteria portalCrit = null;
                 DataObject portalDO = null;
                 // The name starts 8 characters after "/portal", skipping its trailing slash. For
                 // example, "/portal/Sales" gives index 0 and the name "sales", while "/portal/"
                 // gives the empty string, which getPortalCriteria treats as the default portal.
                 if (uri.length() > 7){
                     String portalUrl = uri.substring(index+8);
                     portalUrl=portalUrl.toLowerCase();
                     portalCrit = getPortalCriteria(portalUrl);
                 }
                 else{
                    // A URI of 7 characters or fewer, such as "/portal" itself, selects the
                    // default portal.
                    portalCrit = getPortalCriteria("");
                 }
                 String dispatchUrl = null;
                 portalDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalLayout", portalCrit);

                 if (portalDO != null && (!portalDO.isEmpty())){
                     // When several portals match, only the first row is used.
                     Row portalRow = portalDO.getFirstRow("PortalLayout");
                     Long portID = (Long)portalRow.get("PORTALID");
                     String portalID = portID.toString();
                     dispatchUrl = "/SolutionsHome.sd?portalID="+portalID;
                 }
                 else{
                     // With no matching portal, the same home page is reached but flagged to show
                     // its error page instead of a portal.
                     dispatchUrl = "/SolutionsHome.sd?errorPage=errorPage";
                 }
                 // The dispatcher comes from the "/sd" web context found through the servlet
                 // context, not from this filter's own context.
                 RequestDispatcher dispatcher = filterConfig.getServletContext().getContext("/sd").getRequestDispatcher(dispatchUrl);
                 dispatcher.forward(httpRequest, httpResponse);
             }catch  ( Exception e ) {
                e.printStackTrace();
                // sendError is only allowed before the response is committed, for example when the
                // forward failed before any output was written.
                if (!httpResponse.isCommitted()) {
                    httpResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
             }


       }
      /**
       *  Place this filter into service
       */

       public void init(FilterConfig filterConfig) throws ServletException {
               this.filterConfig = filterConfig;
       }

       /**
        * Builds the PortalLayout condition. A null or empty name matches the row whose ISDEFAULT
        * is true; any other text is compared with the URL column.
        */
       public Criteria getPortalCriteria(String portalUrl) throws Exception{
           Criteria portalCrit = null;
           if ( (portalUrl == null) || (("").equals(portalUrl)) ){
                     portalCrit = new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), true, QueryConstants.EQUAL,false);
           }
           else {
            portalCrit = new Criteria(Column.getColumn("PortalLayout", "URL"),
                                      portalUrl, QueryConstants.EQUAL,
                                      false);
           }
           return portalCrit;
       }


}

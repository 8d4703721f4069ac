/*
 * Answers AJAX requests chosen by the action parameter by writing one plain value as the response
 * body. With a non-blank search parameter, only the two domain-search actions are served. The
 * public-domain list, the AD-authentication flag and the vendor currency are served only when
 * search is absent or blank. Any exception prints a stack trace and sets status 500.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.servicedesk.servlet.util.AjaxUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AJaxDomainServlet extends HttpServlet {

    
    private static Logger logger = Logger.getLogger(AJaxDomainServlet.class.getName());
    
    /**
     * doPost of the servlet. <br>
     *
     * This method is called when a form has its tag value method equals to post.
     * 
     * @param request the request send by the client to the server
     * @param response the response send by the server to the client
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
    	logger.log(Level.INFO, " AJaxDomainServlet's doPost called ... ");
        // POST is handled exactly like GET.
        doGet(request,response);
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response )  {
        try {          	
    		String action = request.getParameter("action");
       	 	String search = request.getParameter("search");
       	 String value=null;
       	 // The search check comes first, so a request carrying both a search term and, say,
       	 // action=isADEnabled gets no matching branch.
       	 if(search!=null&&!search.trim().equals("")){
       		if(action!=null && action.trim().equals("searchDomain")){
       			logger.log( Level.FINE ,"AjaxDomainServlet >> Domain Search");
       			response.setContentType("text/xml");
       			response.setCharacterEncoding("UTF-8");
       			String showFilteredList = null;
       			// Asset builds skip the config lookup and always search. Otherwise,
       			// ShowFilteredDomainList set to "false" makes the reply the marker showAllDomains
       			// instead of the search result.
       			if(!ServiceDeskUtil.getInstance().isAssetBuild()){
       				showFilteredList = GlobalConfigUtil.getInstance().getGlobalConfigValue("ShowFilteredDomainList", "LoginInfo");
       			}
       			if(showFilteredList != null && showFilteredList.equals("false")){
       				 value="showAllDomains";
       			}else{
       				value = AjaxUtil.getInstance().searchDomain(search);
       			}
       	
       	 	 		
             }else if(action!=null && action.trim().equals("searchLocalAuthDomain")){
           		  	logger.log(Level.FINE,"AjaxDomainServlet >> searchLocalAuthDomain");
           		  	response.setContentType("text/xml");
			    	response.setCharacterEncoding("UTF-8");
			    	String showFilteredList = null;
           		  	if(!ServiceDeskUtil.getInstance().isAssetBuild()){
           		  		showFilteredList = GlobalConfigUtil.getInstance().getGlobalConfigValue("ShowFilteredDomainList", "LoginInfo");
           		  	}
       				
       				if(showFilteredList != null && showFilteredList.equals("false")){
       					 value="showAllDomains";
       				}else{
       					value = AjaxUtil.getInstance().searchLocalAuthDomain(search);
       					// The result is HTML-encoded, but the encoded pipe &#x7c; is turned back
       					// into a literal |. All other characters stay encoded.
       					if(value!=null)
       						value=XSSEncoder.getInstance().encodeHTML(value).replaceAll("&#x7c;", "|");
       				}
           		  				
          	}
       	 }else if(action!=null && "showAllPublicDomains".equals(action.trim()) ){
  			logger.log( Level.FINE ,"AjaxDomainServlet >> showAllPublicDomainsDomain");
  			  response.setContentType("text/xml");
			  response.setCharacterEncoding("UTF-8");
			  value = AjaxUtil.getInstance().showAllPublicDomains();
       	 }else if(action!=null && action.trim().equals("isADEnabled")){
		      	logger.log( Level.FINE ,"AjaxDomainServlet >> is Ad Authentication Enabled");
    		  	response.setContentType("text/xml");
			    response.setCharacterEncoding("UTF-8");
			    // The boolean is sent as the text "true" or "false".
			    value = SDPAPIUtil.getInstance().isADAuthenticationEnabled()+"";
       		  				
    		}else if(action!=null && "getVendorCurrency".equals(action.trim())){
    			    response.setContentType("text/plain");
	       			response.setCharacterEncoding("UTF-8");
	       			// vendorId goes through Long.valueOf, so a missing or non-numeric id throws
	       			// and ends in the 500 response. A vendor without a symbol gets the encoded
	       			// default currency.
	       			value = new CurrencyUtil().getVendorCurrencySymbol(Long.valueOf(request.getParameter("vendorId")));
	       			if(value == null){
	       				value = XSSEncoder.getInstance().encodeHTML(ServiceDeskUtil.getInstance().getDefaultCurrency());
	       			}
       	 	}
       	 	// When no branch matched, value is still null and PrintWriter.print writes the text
       	 	// "null".
       	 	PrintWriter out = response.getWriter();
       	 	out.print(value);
       	 	out.close();
            	
        }catch(Exception e){
      	 e.printStackTrace();
      	 response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } 
    
    }
}

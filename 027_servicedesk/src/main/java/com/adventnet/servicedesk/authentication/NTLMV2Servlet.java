/*
 * Finishes NTLM authentication for requests wrapped by the jespa service: the authenticated user
 * and domain go into the session, and the client is redirected to the page saved by
 * NTLMV2Filter.generateNTLMV2Script. The stored redirectURL and redirectURLQueryString are
 * combined with SkipNV2Filter=true, which together with NtlmAuthentication makes
 * generateNTLMV2Script emit no script on the target page. When no jespa request is found, or
 * authentication fails, a session marked SkipNV2Filter is redirected to the same saved page with
 * that flag instead.
 */
package com.adventnet.servicedesk.authentication;

import com.adventnet.iam.security.SecurityRequestWrapper;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jespa.http.HttpSecurityServletRequest;
import jespa.security.SecurityPrincipal;

/*
 * This class handles requests coming through NTLMV2Filter. When NTLMV2 authentication
 * succeeded, it sets the NTLM user name and domain name in the session and redirects
 * to the stored redirect URL. When SkipNV2Filter is set in the session, it redirects
 * to the stored URL with SkipNV2Filter=true.
 */
public class NTLMV2Servlet extends HttpServlet{
    
    /**
     * Call counter whose value before each increment is written to the log.
     */
    public static int count  =0;
    private static Logger logger = Logger.getLogger(NTLMV2Servlet.class.getName());

    /**
     * Returns the given url without leading slashes, backslashes and whitespace,
     * so that prefixing it with "/" yields a path on this server.
     */
    private static String toLocalPath(String url){
        // Unlike the filter's copy, null stays null here, and the checks below treat it like an
        // empty target.
        if(url == null){
            return null;
        }
        int i = 0;
        while(i < url.length() && (url.charAt(i) == '/' || url.charAt(i) == '\\' || url.charAt(i) <= ' ')){
            i++;
        }
        return url.substring(i);
    }
    public void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException{
			
                logger.log(Level.INFO,"inside NTLMV2 servlet ---->{0}",count++);
                ServletRequest innerRequest = null;
                // The jespa request is looked for only one wrapper deep, inside
                // SecurityRequestWrapper; any other request goes straight to the SkipNV2Filter
                // check at the end.
                if(request instanceof SecurityRequestWrapper){
                    innerRequest = ((SecurityRequestWrapper)request).getRequest();
                }
                if(innerRequest instanceof HttpSecurityServletRequest){
                    try{
                        HttpSecurityServletRequest sRequest = (HttpSecurityServletRequest)innerRequest;
                        // A missing principal ends in the catch below, which prints the trace and,
                        // unless the session skips NTLM, sends the client to the error page as the
                        // filter does.
                        SecurityPrincipal prin = (SecurityPrincipal)sRequest.getUserPrincipal();
                        // User names are lower-cased and domains upper-cased before they are
                        // stored, so different spellings of one account give the same session
                        // values.
                        String username = prin.getUsername();
                        String domain = prin.getDomain();
                        if(username!=null){
                            username = username.toLowerCase();
                        }
                        if(domain  != null){
                            domain = domain.toUpperCase();
                        }
                        logger.log(Level.FINE,"NtlmUserName---->{0}",username);
                        logger.log(Level.FINE,"NtlmDomainName---->{0}",domain);
                        request.getSession().setAttribute("NtlmUserName",username);
                        request.getSession().setAttribute("NtlmDomainName",domain);
                        // Stored as a Boolean; generateNTLMV2Script compares its toString with
                        // "true", which matches.
                        request.getSession().setAttribute("NtlmAuthentication",true);
                        Object redirectURLTemp = request.getSession().getAttribute("redirectURL");
			String redirectURL = null;
			if(redirectURLTemp != null){
				redirectURL = redirectURLTemp.toString();                        
			}
                        redirectURL = toLocalPath(redirectURL);
                        logger.log(Level.INFO,"redirectURL:::{0}",redirectURL);
                        Object redirectURLQueryString = request.getSession().getAttribute("redirectURLQueryString");
                        String queryString = redirectURLQueryString != null ? redirectURLQueryString.toString() : "";
                        // The flag is added only when the saved query does not already mention
                        // SkipNV2Filter, and a missing target falls back to the index page.
                        if(!queryString.contains("SkipNV2Filter")){
                            if(redirectURL != null && !redirectURL.equals("")){
								if(redirectURL.indexOf("?") > 0){
									redirectURL = redirectURL+"&SkipNV2Filter=true";
								}
								else{
									redirectURL = redirectURL+"?SkipNV2Filter=true";
								}
							}
                            else{
                                redirectURL = "jsp/index.jsp?SkipNV2Filter=true";
                            }
                    	}
                        // The target can still be empty here only when the saved query already
                        // mentions SkipNV2Filter and no target was saved.
                        if(redirectURL == null || redirectURL.equals("")){
                            redirectURL = "jsp/index.jsp";
                        }
                        // The saved query goes after the flag: target "/WorkOrder.do" and query
                        // "id=5" give "WorkOrder.do?SkipNV2Filter=true&id=5", sent as
                        // "/WorkOrder.do?SkipNV2Filter=true&id=5".
                        if(redirectURLQueryString != null && !redirectURLQueryString.toString().equals("")){
                            if(redirectURL.indexOf("?")>0){
                                redirectURL = redirectURL+"&"+redirectURLQueryString.toString();
                            }
                            else{
                                redirectURL = redirectURL+"?"+redirectURLQueryString.toString(); 
                            }
                        }
                        logger.log(Level.INFO,"redirectURL with qstring:::{0}",redirectURL);
                        response.sendRedirect("/"+redirectURL);
						
						
                    }catch(Exception e){
                        e.printStackTrace();
                        // Only an uncommitted response can still get the error page, and a session
                        // already set to skip NTLM is left to the redirect below.
                        if(!response.isCommitted() && !"true".equals(request.getSession().getAttribute("SkipNV2Filter"))){
                            NTLMV2Filter.sendRedirect(request, response, "/AuthError.jsp?ErrorMsg=sdp.vulnerability.exceptionerror.title");
                        }
                    }
                }
					// This check runs only when the branch above has not already answered.
					if (!response.isCommitted() && "true".equals(request.getSession().getAttribute("SkipNV2Filter"))) {
                        Object redirectURLTemp = request.getSession().getAttribute("redirectURL");
			String redirectURL = null;
			if(redirectURLTemp != null){
				redirectURL = redirectURLTemp.toString();                        
			}
                        redirectURL = toLocalPath(redirectURL);
                        logger.log(Level.INFO,"redirectURL::in skipnv2filter::{0}",redirectURL);
			// The target is built the same way but without the saved query: "/jsp/a.jsp" becomes
			// "/jsp/a.jsp?SkipNV2Filter=true", and a missing target gives
			// "/jsp/index.jsp?SkipNV2Filter=true".
			if(redirectURL != null && !redirectURL.equals("")){
				if(redirectURL.indexOf("?")>0){
                    response.sendRedirect("/"+redirectURL+"&SkipNV2Filter=true");			
				}
				else{
                    response.sendRedirect("/"+redirectURL+"?SkipNV2Filter=true");			
				}
			}
			else{
                response.sendRedirect("/jsp/index.jsp?SkipNV2Filter=true");			
			}
                                        
		}
	}	
    
}

/*
 * Puts the jespa HttpSecurityService in front of the application as a servlet filter, so requests
 * are authenticated over NTLM when SSO is switched on in GlobalConfig and SSOConfiguration has
 * rows. init builds the service when the filter starts, and doFilter rebuilds it through
 * initService whenever ServiceDeskUtil.isPropModified is raised. Otherwise doFilter hands each
 * request to the current service, or straight down the chain when there is none or the session
 * carries SkipNV2Filter. Failures during filtering are answered by sendRedirect, which writes a
 * 401 page with a meta refresh rather than an HTTP redirect. Pages call generateNTLMV2Script to
 * store the redirect target in the session and get either a wait message or a script that moves
 * the browser to /ntlmv2.
 */
package com.adventnet.servicedesk.authentication;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.adsf.utils.SDTFAUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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

import jespa.http.HttpSecurityService;
import jespa.http.HttpSecurityServletRequest;

import org.apache.catalina.connector.ClientAbortException;

/*
 * This class enables NTLMV2 as authentication mechanism to the application. When SSO is
 * enabled, the HttpSecurityService provided by jespa is initialized and executed.
 * On failure, the filter writes a page that redirects the client.
 */
public class NTLMV2Filter implements Filter{

    /**
     * Current jespa service, or null when SSO is off or not configured; volatile so doFilter
     * threads see a service swapped in by initService without taking the lock.
     */
    volatile HttpSecurityService service=null;
    /**
     * Properties read from SSOConfiguration plus the excludes list; entries are only added or
     * overwritten, never removed, so a property dropped from the table keeps its old value in
     * later rebuilds.
     */
    Map properties = new HashMap();
    private static Logger logger = Logger.getLogger(NTLMV2Filter.class.getName());    

    /**
     * Returns the given url without leading slashes, backslashes and whitespace,
     * so that prefixing it with "/" yields a path on this server.
     */
    private static String toLocalPath(String url){
        if(url == null){
            return "";
        }
        int i = 0;
        // Every character up to and including the space is skipped, so tabs and other control
        // characters go too; for example " \//jsp/a.jsp" becomes "jsp/a.jsp", and null gives the
        // empty string.
        while(i < url.length() && (url.charAt(i) == '/' || url.charAt(i) == '\\' || url.charAt(i) <= ' ')){
            i++;
        }
        return url.substring(i);
    }
    /**
     *{@inheritDoc}
     */
    public void init(FilterConfig config) throws ServletException {
         
         try{
             logger.log(Level.INFO,"inside init() of NTLMV2Filter ");
             Criteria category = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"SSO",QueryConstants.EQUAL);
             category = category.and(Column.getColumn("GlobalConfig","PARAMETER"),"STATUS",0);
             category = category.and(Column.getColumn("GlobalConfig","PARAMVALUE"),"true",0);
             String isEnabled=(String)ServiceDeskUtil.getInstance().getGlobalConfigCache().getValue("GlobalConfig", "PARAMVALUE", category);
             // The service is built only when the GlobalConfig SSO STATUS value is "true" and the
             // SSO feature flag is on; otherwise service stays null and doFilter passes requests
             // straight through until a property change triggers initService.
             if("true".equals(isEnabled) && FeatureConfigurator.IS_SSO_ENABLED){
                 logger.log(Level.INFO,"SSO is enabled @ init(...)");
                 DataObject obj = DataAccessUtil.getInstance().get("SSOConfiguration", (Criteria)null);
                 // An empty SSOConfiguration table also leaves service null here.
                 if(obj.size("SSOConfiguration")>0){
                     initService();
                 }
             }
         }catch(Exception spe){
             // Any lookup or jespa start-up failure is rethrown as ServletException, which keeps
             // the container from putting the filter into service.
             throw new ServletException(spe)  ;
         }
     }
   
   /**
    * This method is used to initialize the HttpSecurityService.
    */
   private HttpSecurityService initService() throws Exception{
       logger.log(Level.FINE,"inside initService");
       try{
           // This check matches the SSO STATUS row whose value is "true", as in init; if none is
           // found, an existing service is dropped and the method returns null; if the lookup
           // fails, the method returns null and leaves an existing service as it was.
           Criteria ssoCrit=new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"SSO",QueryConstants.EQUAL); 
           ssoCrit=ssoCrit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"STATUS",QueryConstants.EQUAL));
           ssoCrit=ssoCrit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMVALUE"),"true",QueryConstants.EQUAL));
           Object isEnabled = ServiceDeskUtil.getInstance().getGlobalConfigCache().getValue("GlobalConfig", "GLOBALCONFIGID", ssoCrit);
           if(isEnabled==null){
               service = null;
               return null;
           }
       }catch(Exception ex)
       {
           ex.printStackTrace();
           return null;
       } 
       // Reached only when the SSO status row exists; exceptions from here on are not caught, so
       // they reach the caller while the previous service stays in place.
       DataObject obj = DataAccessUtil.getInstance().get("SSOConfiguration", (Criteria)null);
       Iterator iter = obj.getRows("SSOConfiguration");
       // Default log file under <root>/logs, used unless a jespa.log.path row names another file
       // in the same folder.
       String logFile=SDDataManager.getInstance().getRootDir() + File.separatorChar+"logs" + File.separatorChar + "sso.log";
       while(iter.hasNext()){
           Row row = (Row)iter.next();
           String value = (String)row.get("VALUE");
           String key=(String)row.get("PROP");
           // The stored service password is decoded with Encoder.convertFromBase before it is
           // handed to jespa.
           if(key.equals("jespa.service.password")){
               value=Encoder.convertFromBase(value);
           }
           if( key.equals("jespa.log.path")){ 
                // The table holds only a file name; it is turned into a full path under the logs
                // folder, and that path also becomes the file created below.
                value=SDDataManager.getInstance().getRootDir() + File.separatorChar+"logs" + File.separatorChar + value;
                logFile=value;
           }
           properties.put(key,value);
       }
       // Makes sure the chosen log file exists before jespa starts; createNewFile does nothing if
       // the file is already there and throws IOException if the logs folder itself is missing.
       File file= new File(logFile);
       if(!file.exists()){
           file.createNewFile();
       }
        String[] excludePaths = new String[]{"/RestAPI/TwoFactorAction",
        "/approval/Approve.jsp",
        "/POApproval",
        "/AgentTaskDetails",
        "/SkipNTLMV2",
        "/servlets/RequestServlet",
        "/servlets/RequesterServlet",
        "/servlets/TechnicianServlet",
        "/servlets/AssetServlet",
        "/servlets/SiteServlet",
        "/servlets/MspLoginImageServlet",
        "/servlets/SDServerStatusServlet",
        "/servlets/HSKeyAuthenticator",
        "/servlet/RssFeedCreator",
        "/servlet/ClientUtilServlet",
        "/servlet/HdClientUtilServlet",
        "/servlet/HdFileDownloadServlet",
        "/servlet/AJaxServlet",
        "/servlet/DebugServlet",
        "/servlet/RssFeedCreator",
        "/domainServlet/AJaxDomainServlet",
        "/discoveryServlet/WsDiscoveryServlet",
        "/discoveryServlet/ScanDataServlet",
        "/discoveryServlet/RemoteDataServlet",
        "/AssetErrorReportingServlet",
        "/MEProductStatus",
        "/POApproval",
        "/DcServlet",
        "/sdpapi/*",
        "/sdpapiv2/*",
        "/api/v3/*",
        "/api/*",
        "/favicon.ico",
        "/servlets/DCPluginServlet",
        "/agent/CalvoDexAssetExplorerAgent.msi",
        "*.css",
        "*.js",
        "*.png",
        "*.gif",
        "/servlets/IT360UtilitiesServlet",
        "*.jpg",
        "/PRApproval",
        "/AppIntegrations"
        };
        // The exclude list is joined with commas into one string, for example the first two give
        // "/RestAPI/TwoFactorAction,/approval/Approve.jsp", and stored under "excludes",
        // overwriting any row of that name read from the table.
        String excludePathStr = excludePaths[0];
        for(int i = 1; i<excludePaths.length; i++){
            excludePathStr = excludePathStr+"," + excludePaths[i];
        }
        logger.log(Level.INFO, "excludePath @ NTLMV2FILTER ::: {0}", excludePathStr);
        properties.put("excludes", excludePathStr);
    	logger.log(Level.FINE,"Properties from the file----->"+properties.keySet());
        // Each re-initialisation builds a new service on its own copy of the accumulated
        // properties, so requests still running keep the service they started with.
        /** Initializing the HttpSercurityService with supplied properties */
        HttpSecurityService fresh = new HttpSecurityService();
        fresh.init(new HashMap(properties));
        service = fresh;
        return fresh;
    }
    /**
     * {@inheritDoc}
     */ 
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

        HttpServletRequest  req = (HttpServletRequest)request;
        HttpServletResponse res = (HttpServletResponse)response;
        // Sessions flagged SkipNV2Filter bypass NTLM entirely; getSession() creates a session if
        // the request has none.
        if("true".equals(req.getSession().getAttribute("SkipNV2Filter"))){
            /** If SkipNV2Filter is set in the session, NTLMV2 authentication is skipped */
            logger.log(Level.FINE,"First chain---->");
            chain.doFilter(request,response);
            return;
        }
        try{                                    
            // The lock lets only one thread rebuild the service when the shared isPropModified
            // flag is raised; if initService throws, the flag is not cleared and the next request
            // tries again.
            synchronized(this){
                if(ServiceDeskUtil.isPropModified){
                    logger.log(Level.FINE, "inside isPropModified in doFilter");
                    initService();
                }
                ServiceDeskUtil.isPropModified=false;    
            }
            // The volatile field is read once so the null check and the call use the same instance
            // even if another thread replaces it meanwhile.
            HttpSecurityService current = service;
            if(current!=null){
                logger.log(Level.FINE,"First service---->");
                // The service decides whether and how the chain continues, so the method returns
                // here instead of calling the chain a second time.
                current.doFilter(request,response,chain);
                return; 
            }
            logger.log(Level.FINE,"second chain---->");
            // With no service configured, the request continues without NTLM authentication from
            // this filter.
            chain.doFilter(request, response);

        }
        catch(ClientAbortException e){
            logger.log(Level.SEVERE, "Exception during authentication::"+e.getCause());
            // When the session records a failed SSO login ("false"), SkipNV2Filter is set so later
            // requests on this session take the bypass branch at the top of doFilter.
            Object sso_Login_Status = req.getSession().getAttribute("sso_Login_Status");
            logger.log(Level.INFO,"sso_login_status in session::{0}::SkipNV2Filter::{1}",new Object[]{sso_Login_Status, req.getSession().getAttribute("SkipNV2Filter")});
            if(  "false".equals(sso_Login_Status) ){
                req.getSession().setAttribute("SkipNV2Filter","true");
            }
            logger.log(Level.INFO,"SkipNV2Filter value in session::{0}",req.getSession().getAttribute("SkipNV2Filter"));
            // The client is sent back to the path it asked for, kept on this server by
            // toLocalPath; a bare "/" becomes "/jsp/index.jsp", and "/WorkOrder.do" with query
            // "id=5" becomes "/WorkOrder.do?id=5".
            String lurl  = "/" + toLocalPath(req.getRequestURI());
            if("/".equals(lurl)){
                lurl = "/jsp/index.jsp";
            }
            if(req.getQueryString() != null){
                lurl = lurl+"?"+req.getQueryString();
            }
            sendRedirect(req, (HttpServletResponse)response, lurl);
        }
        catch(Exception e){
            logger.log(Level.INFO,"Exception during NTLMV2 doFilter trace started::message::{0}::cause::{1}",new Object[]{e.getMessage(), e.getCause()});
            e.printStackTrace();
            logger.log(Level.INFO,"Exception during NTLMV2 doFilter trace ended:::");
            Object  sso_Login_Status = req.getSession().getAttribute("sso_Login_Status");
            logger.log(Level.INFO,"sso_login_status in session::{0}::SkipNV2Filter::{1}",new Object[]{sso_Login_Status, req.getSession().getAttribute("SkipNV2Filter")});
            if(  "false".equals(sso_Login_Status) ){
                req.getSession().setAttribute("SkipNV2Filter","true");
            }
            logger.log(Level.INFO,"SkipNV2Filter value in session::{0}",req.getSession().getAttribute("SkipNV2Filter"));
            // A NullPointerException on the /ntlmv2 path itself sends the client back to /ntlmv2
            // with its query; every other failure goes to the error page.
            if(e instanceof NullPointerException && "/ntlmv2".equals((req.getRequestURI())))
            {
                String queryString = req.getQueryString();
                sendRedirect(req, (HttpServletResponse)response, "/ntlmv2"+(queryString != null ? "?"+queryString : ""));
                return ;
            }
            sendRedirect(req, (HttpServletResponse)response, "/AuthError.jsp?ErrorMsg=sdp.vulnerability.exceptionerror.title");
        }
    }
   
    /**
    *{@inheritDoc} 
    */
    public void destroy() {
     }
    
    /**
     * This method used to generate the NTLMV2 script.
     */   
    public static String generateNTLMV2Script(HttpServletRequest request){
        logger.log(Level.INFO,"generateNTLMV2Script HttpServletRequest--->"+request.getRequestURL()+"\n and URI: "+request.getRequestURI());
        String lurl = request.getRequestURI();
        logger.log(Level.INFO,"lurl:::{0}",lurl);
        // When the request URI equals SDTFAUtil.adsAuthenticatorServletURL and the session holds
        // baseURL, that baseURL minus its first character becomes the target, e.g.
        // "/jsp/index.jsp" gives "jsp/index.jsp"; NTLMV2Servlet strips leading slashes anyway, so
        // both forms work there.
        if(SDTFAUtil.adsAuthenticatorServletURL.equals(lurl) && (request.getSession().getAttribute("baseURL")) != null){
            String baseURL= (String)request.getSession().getAttribute("baseURL");
            logger.log(Level.INFO,"base url from session:::{0}",baseURL);
            if(baseURL != null){
            lurl = baseURL.substring(1);
            }
            logger.log(Level.INFO,"base url:::{0}",lurl);
            logger.log(Level.INFO,"lurl--->{0}",lurl);
        }
        // These session values are what NTLMV2Servlet reads after authentication to build its
        // redirect.
        request.getSession().setAttribute("redirectURL",lurl);
        request.getSession().setAttribute("redirectURLQueryString",request.getQueryString());
        StringBuilder returnString = new StringBuilder();
        // A request already wrapped by the jespa service gets only a wait message and no script.
        if(request instanceof HttpSecurityServletRequest ){
            returnString.append("Please Wait.................. Auhenticating via NTLM");
            
            logger.log(Level.FINE,"Inside generateNTLMV2Script lurl:::{0}" ,lurl);
        }else{
            logger.log(Level.FINE,"URL indside----->"+request.getRequestURI()+"---error--->"+request.getParameter("error"));
            logger.log(Level.FINE,"ntlmauthentication--->"+request.getSession().getAttribute("NtlmAuthentication"));
            // No script is emitted when the request asks to skip after a completed NTLM login,
            // carries an error parameter, or the session asks for the login page or to skip the
            // filter.
            if(("true".equals(request.getParameter("SkipNV2Filter")) && request.getSession().getAttribute("NtlmAuthentication")!=null && "true".equals(request.getSession().getAttribute("NtlmAuthentication").toString()))||request.getParameter("error")!=null || "true".equals(request.getSession().getAttribute("showLoginPage"))||"true".equals(request.getSession().getAttribute("SkipNV2Filter"))){ 
              return "";                
            }else{
                logger.log(Level.INFO,"Inside generateNTLMV2Script else part----->{0}",lurl);
                // Otherwise the page gets a script that moves the browser to /ntlmv2.
                returnString.append("<script>location.href='/ntlmv2';</script>");
            }
        }
        logger.log(Level.INFO,"Inside generateNTLMV2Script generating script:----->{0}",returnString.toString());
        return returnString.toString();
    }
    
    /**
     * Redirects the client by writing a page with a meta refresh to the given url,
     * answered with status 401.
     */
    public static void  sendRedirect(HttpServletRequest hreq, HttpServletResponse hres, String url) throws IOException{
        String URL = "";
        try{
            // The url is HTML-attribute encoded before it goes into the meta tag; if encoding
            // throws, URL stays empty and the refresh points at an empty URL.
            URL=XSSEncoder.getInstance().encodeHTMLAttribute(url);
        }catch(Exception ex){
            logger.log(Level.INFO,"Error while encoding the sendRedirect URL");
            ex.printStackTrace();
        }
        logger.log(Level.FINE,"sendRedirect--->") ;
        // The 401 status comes with a page body rather than a Location header, so the client moves
        // on through the meta refresh with a zero-second delay.
        hres.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        PrintWriter out = hres.getWriter();
        out.println("<html>");
        out.println("<head>");
        out.println("<title>NTLM Failed "+"Redirecting To Login Page."+"</title>");
        out.println("<meta http-equiv=\"Refresh\" content=\"0; URL="+URL.toString()+"\">");
        out.println("</head>");
        out.println("<body>");
        out.println("NTLM Failed "+"Redirecting To Login Page.."+"");
        out.println("</body>");
        out.println("</html>"); 
    }
    
}

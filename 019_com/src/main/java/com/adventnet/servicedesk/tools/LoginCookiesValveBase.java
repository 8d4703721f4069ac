/*
 * A Tomcat valve that runs on every request before passing it down the pipeline. It first tracks
 * how long a session has made only polling-URL requests in a row, and invalidates the session once
 * that time reaches the session's max inactive interval. Then, on the root context when the
 * session has no "cli" attribute, it resolves an account id and stores that account's login
 * cookies and request and session attributes through setAccountImage. CloseWorkOrder paths that
 * start with an account login segment are instead redirected without that segment. Exceptions are
 * printed, and the request still continues unless it was redirected.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class LoginCookiesValveBase extends ValveBase {

  static Logger logger = Logger.getLogger(LoginCookiesValveBase.class.getName());
  /**
   * Filled in initInternal; a request to any of these URLs keeps the session start time, and a
   * request to any other URL clears it.
   */
  private static HashSet<String> urlSet = new HashSet<String>();
  /**
   * Static, so it is taken in milliseconds from the first session checked and then shared by all
   * sessions.
   */
  private static Long sessTimeOutInterval = null;
 
  @Override
  public void initInternal() throws LifecycleException {
    super.initInternal();
    urlSet.add("/servlet/getNotifications");
    urlSet.add("/jsp/InComingCall.jsp");
  }

  public String getInfo() {
    return "org.apache.catalina.core.ValveBase/1.0";
  }
  
  /**
   * Reads the cookies and values that getLoginCookies returns for the account, by fixed keys. Once
   * "cli" is set on the session, invoke skips the account lookup on later requests in that
   * session.
   */
  private void setAccountImage(HttpServletRequest httpRequest, HttpServletResponse respon, Long accountId) throws Exception {

    httpRequest.getCookies();
    logger.log(Level.FINE,"Accountid in addupdatecookeie:"+accountId);
    Hashtable loginHash = MSPDeskUtil.getInstance().getLoginCookies(accountId);
    logger.log(Level.FINE,"loginhash:::"+loginHash);
    
    Cookie acc_id = (Cookie) loginHash.get("ACC_ID_C");
    Cookie log_img = (Cookie) loginHash.get("LOG_IMG_C");
    Cookie head_img = (Cookie) loginHash.get("HEAD_IMG_C");
    Cookie login_uri = (Cookie)loginHash.get("Login_URI_C");
    
	// Path "/" makes the browser send each cookie for every path on the host.
	acc_id.setPath("/");
    log_img.setPath("/");
    head_img.setPath("/");
    login_uri.setPath("/");
	
    respon.addCookie(acc_id);
    respon.addCookie(log_img);
    respon.addCookie(head_img);
    respon.addCookie(login_uri);

    // The map is expected to hold the id under "ACC_ID" as a Long.
    Long accId = (Long) loginHash.get("ACC_ID");
    httpRequest.setAttribute("cli",accId.toString());
    httpRequest.setAttribute("limg",(String) loginHash.get("LOG_IMG"));
    httpRequest.setAttribute("himg",(String) loginHash.get("HEAD_IMG"));
    HttpSession sess = httpRequest.getSession(true);
    sess.setAttribute("cli",accId.toString());
    sess.setAttribute("limg",(String) loginHash.get("LOG_IMG"));
    sess.setAttribute("himg",(String) loginHash.get("HEAD_IMG"));
  }

    @Override
    public void invoke(Request request, Response response) throws IOException, ServletException {
		
      HttpServletRequest httpRequest = (HttpServletRequest) request;
      HttpServletResponse Servletres = (HttpServletResponse) response ;
      // Set before any parameter is read, so the parameters below decode as UTF-8.
      request.setCharacterEncoding("UTF-8");
      String url = httpRequest.getRequestURI();
      HttpSession ssn = httpRequest.getSession();
      try {
          checkSessionTimeOut(url,ssn);
          // Lookup runs only on the root context and only until the session holds "cli".
          if("".equals(httpRequest.getContextPath())&&ssn.getAttribute("cli")==null )
          {
            String servletName = httpRequest.getServletPath();
            logger.log(Level.FINE,"From LoginCookiesValve URL:"+servletName);
            // For example, "/acme/workorder/CloseWorkOrder.do" splits into ["", "acme",
            // "workorder", "CloseWorkOrder.do"], which has length 4.
            String servletn[] = servletName.split("/");
            Long accountId = null;
            if(servletn.length==4 && servletn[2].contains("workorder") && servletn[3].contains("CloseWorkOrder") && servletn.length>1 ){
                if(AccountUtil.getInstance().getAccountForLoginUrl(servletn[1]) != null){
                    // Drops the first segment, so the example above becomes
                    // "/workorder/CloseWorkOrder.do".
                    servletName = servletName.substring(servletName.indexOf("/",1));    
                    Enumeration<String> param = httpRequest.getParameterNames();
                    String parameterlist = null;
                    // Rebuilds the query string, encoding values with URLEncoder in UTF-8.
                    // getParameter returns only the first value of each name.
                    while(param.hasMoreElements()){
                        String parameter = param.nextElement();
                        if(parameterlist == null){
                            parameterlist= parameter+"="+URLEncoder.encode(httpRequest.getParameter(parameter), "UTF-8");
                        }
                        else{
                            parameterlist = parameterlist+"&"+parameter+"="+URLEncoder.encode(httpRequest.getParameter(parameter), "UTF-8");
                            }
                        }
                    if(parameterlist!=null){
                       servletName = servletName + "?" +parameterlist;    
                    }
                // Returning here skips the rest of the pipeline for this request.
                Servletres.sendRedirect(servletName);
                logger.log(Level.INFO,"Trimmed servletname:"+servletName);
                return;
                }
            }

            accountId = AccountUtil.getInstance().getAccountForLoginWebUrl(httpRequest.getServerName());
            if(accountId==null){
                // Falls back to host plus port, such as "host:8080", when the bare host name has
                // no account.
                accountId = AccountUtil.getInstance().getAccountForLoginWebUrl(httpRequest.getServerName() + ":" + httpRequest.getServerPort());
            } 
            logger.log(Level.FINE,"accountID from login web url is :"+accountId);
            
            // A first path segment that contains a dot, such as "index.jsp", is not looked up as
            // an account login URL.
            if (accountId == null && servletn.length > 1 && servletn[1] != null && servletn[1].indexOf(".") == -1){
                String extCalled = servletn[1];
                accountId = AccountUtil.getInstance().getAccountForLoginUrl(extCalled);
                logger.log(Level.FINE,"account url called is :"+extCalled);
            }
            logger.log(Level.FINE,"accountID after processing login url is :"+accountId);
            if(accountId == null)
            {
                // Last fallback: if the cached GlobalConfig row for LOGINPAGE/SHOWDOMAIN holds
                // "MSP_Account", the MSP organization's account is used.
                Criteria domainCrit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"LOGINPAGE",QueryConstants.EQUAL);
                domainCrit = domainCrit.and(Column.getColumn("GlobalConfig","PARAMETER"), "SHOWDOMAIN",0);
                DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
                String domainParameter  = (String)globalConfigDO.getValue("GlobalConfig", "PARAMVALUE", domainCrit);
                if(domainParameter!=null && domainParameter.equals("MSP_Account") )
                {
                    accountId= AccountUtil.getInstance().getMSPOrganization();
                }
            }
            if (accountId != null) {
               logger.log(Level.INFO,"Accountid:::"+accountId+"and request path is ::::::::::::::::::::::::::::"+httpRequest.getContextPath());
               setAccountImage(httpRequest,(HttpServletResponse) response,accountId);
               httpRequest.setAttribute("ACCOUNT_URIL", accountId);
           }
         }
        }catch(Exception ex){
          ex.printStackTrace();
        }
        // Reached even when lookup fails, so the request continues down the pipeline unless it
        // was redirected above.
        getNext().invoke(request, response);
    }

  /**
   * The max age is 365*24*60*60 = 31,536,000 seconds, which is one year.
   */
  public Cookie setCookie(String cookieName, String value) {		
  Cookie cookie = new Cookie(cookieName, value);
  cookie.setMaxAge(365 * 24 * 60 * 60);
  return cookie;
  }
  
  /**
   * The timeout is measured from the first request in an unbroken run of urlSet requests, not from
   * the last activity. Polling requests would otherwise keep the session alive forever.
   */
  private void checkSessionTimeOut(String url, HttpSession ssn) throws Exception{
      if(urlSet.contains(url))
      {
          if(sessTimeOutInterval==null){
            // getMaxInactiveInterval returns seconds, so a value of 1800 becomes 1,800,000 ms. If
            // it is zero or negative, the check below never invalidates the session.
            sessTimeOutInterval=new Long(ssn.getMaxInactiveInterval()*1000);
          }
          Long currentTime = System.currentTimeMillis();
          if(ssn.getAttribute("sessionStartTime")==null)
          {
            logger.log(Level.FINE, "Setting session start time for sessionId:{0}", ssn.getId());
            ssn.setAttribute("sessionStartTime",currentTime);
          }
          else
          {
            // The value is read through toString so that any stored type that prints as a number
            // is accepted.
            Long sessStartTime = Long.valueOf(ssn.getAttribute("sessionStartTime").toString());
            Long sessInterval = currentTime - sessStartTime;
            if(sessTimeOutInterval > 0 && sessInterval >= sessTimeOutInterval){
              logger.log(Level.INFO, "Session TimeOut reached hence Invalidating Session for sessionId:{0}", ssn.getId());
              ssn.invalidate();
            }
          }
      }
      else
      {
          // Clears the start time, so the clock restarts at the next urlSet request.
          ssn.setAttribute("sessionStartTime",null);
      }
      
  }
}

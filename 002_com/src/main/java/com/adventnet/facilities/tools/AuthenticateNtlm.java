/*
 * Runs as a Tomcat valve in front of each request and, for sessions with no logged-in user coming
 * from a Windows browser, performs NTLM single sign-on against a domain controller before passing
 * the request on. invoke reads session attributes to decide whether a handshake is needed.
 * negotiate drives the NTLM message exchange through jcifs and checks the credentials with an SMB
 * logon, and invoke stores the result in the session as NTLM, LOGGED_USER and LOGGED_DOMAIN. The
 * SSO switch and the domain-to-controller table are static state shared by every instance, and the
 * table must be set through its setter before any NTLM header reaches negotiate. A response
 * already committed with a 401 is not forwarded to the next valve.
 */
package com.adventnet.facilities.tools;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jcifs.UniAddress;
import jcifs.http.NtlmSsp;
import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbSession;
import jcifs.util.Base64;

import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.valves.ValveBase;

public class AuthenticateNtlm extends ValveBase {

    private static Logger logger = Logger.getLogger(AuthenticateNtlm.class.getName());

    private boolean enableBasic = true;
    private boolean insecureBasic = true;
    private String defaultDomain;
    private String realm = "PasswordManager Pro";

    /**
     * Global SSO switch; only the string "true" turns the handshake on, and null leaves it off.
     */
    private static String dbssostatus;
    /**
     * Maps a domain name, as found in the NTLM message, to the host of its domain controller,
     * shared by all sessions.
     */
    private static Hashtable adhash;

    public String getInfo() {
        return info;
    }

    /**
     * Works out whether this request needs an NTLM handshake and runs it through negotiate when it
     * does. It also answers a repeated Type 1 on a POST once login is finished, and forwards only
     * when nothing was committed.
     */
    public void invoke(Request request, Response response) throws IOException, ServletException {

        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse resp = (HttpServletResponse) response;
        req.setCharacterEncoding("UTF-8");
        String url = req.getRequestURI();
        HttpSession ssn = req.getSession();
        String LOGGED_USER = (String) ssn.getAttribute("LOGGED_USER");
        String sso_status = (String) ssn.getAttribute("SSO_ENABLED");
        String Session_SSO_Status = (String) ssn.getAttribute("Session_SSO_Status");
        String Auth_finished = (String) ssn.getAttribute("AuthorisationFinished");
        // A session that already has a user counts as finished, and the attribute is saved so
        // later requests skip the handshake too.
        if(LOGGED_USER != null && (Auth_finished == null || Auth_finished.equals("false") || Auth_finished.equals(""))){
          ssn.setAttribute("AuthorisationFinished","true");
          Auth_finished = "true";
        }
        // Normalised to "false" so the equals calls below cannot throw.
        if(Auth_finished == null) {
            Auth_finished = "false";
        }
        String reqContext = req.getContextPath();
        logger.log(Level.FINE, "URL Request: " + url);
        logger.log(Level.FINE, "Auth_finished---->" + Auth_finished);
        logger.log(Level.FINE, "LOGGED_USER---->" + LOGGED_USER);
        logger.log(Level.FINE, "reqContext---->" + reqContext);
        // A request carrying logoutfromsso=true is treated as finished, so no handshake is started
        // on it.
        if("true".equals(req.getParameter("logoutfromsso"))) {
        	Auth_finished = "true";
        }
        // The first branch is taken whenever LOGGED_USER is non-null, whatever the URL, so the
        // else branch runs only for sessions with no user.
        if(!((url.equals("/")) || (url.contains("j_security_check")) || (LOGGED_USER == null)) || (LOGGED_USER != null)) {
        }
        else if((LOGGED_USER == null) && (Session_SSO_Status == null || Session_SSO_Status.equals("true")) && !"/help".equals(reqContext) && !"/custom".equals(reqContext) && !"/inlineimages".equals(reqContext)) {
            // Reached only for anonymous sessions whose SSO flag is unset or "true", outside the
            // help, custom and inlineimages contexts; only Windows user agents that have not
            // finished are challenged.
            String header_info = req.getHeader("User-Agent");
            if((header_info != null) && (header_info.toLowerCase().indexOf("windows") >= 0) && !Auth_finished.equals("true") ) {
                // The global status is read once per session and cached under both attributes, so
                // once a non-null value is cached, later changes to the static value do not reach
                // this session.
                if (sso_status == null)
                {
                    sso_status = getSSOStatus();
                    ssn.setAttribute("SSO_ENABLED",sso_status);
                    ssn.setAttribute("Session_SSO_Status",sso_status);
                }
                logger.log(Level.FINE, "Single-SignOn Status: " + sso_status);
                if((sso_status != null) && (sso_status.equals("true"))) {
                    logger.log(Level.FINE, "LOGGED USER in ntlm : " + ssn.getAttribute("LOGGED_USER"));
                    logger.log(Level.FINE, "LOGGED_DOMAIN : " + ssn.getAttribute("LOGGED_DOMAIN"));
                    String user = (String) ssn.getAttribute("LOGGED_USER");
                    // negotiate returns null both while the handshake is still in progress and
                    // when it fails.
                    NtlmPasswordAuthentication ntlm = negotiate(req, resp);
                    logger.log(Level.FINE, "NTLM message:" + ntlm);
                    // While the handshake is pending, the 401 is already committed, so the method
                    // returns without calling the next valve. After a failed logon InvalidUser is
                    // "true" and the request continues unauthenticated.
                    if (ntlm == null || ntlm.getUsername() == null){
                        if (!"true".equals(ssn.getAttribute("InvalidUser"))) {
                            return;
                        }
                    }
                    else {
                        // Storing the user here sends the next request down the logged-in branch,
                        // which also marks it finished.
                        ssn.setAttribute("NTLM",ntlm) ;
                        ssn.setAttribute("LOGGED_USER", ntlm.getUsername());
                        ssn.setAttribute("LOGGED_DOMAIN" , ntlm.getDomain());
                    }
                }
                else {
                    // With SSO off, any handshake state left in the session is dropped.
                    ssn.removeAttribute("NtlmHttpAuth");
                    ssn.removeAttribute("NtlmHttpChal");
                }
            }
        }
        // Answer a renewed NTLM Type1 on POST with a dummy challenge so the browser sends the post data
        if (Auth_finished != null && Auth_finished.equals("true") && !(url.endsWith("gif") || url.endsWith("jpeg") || url.endsWith("jpg") || url.endsWith("ico") || url.endsWith("png") || url.endsWith("js") || url.endsWith("html") || url.endsWith("css") || url.endsWith("pdf") || url.endsWith("csv") || url.endsWith("xls")) && request instanceof HttpServletRequest) {
            // Static resource URLs are excluded by suffix, so only page and action requests get
            // this reply.
            HttpServletRequest httpRequest1 = (HttpServletRequest)request;
            if(httpRequest1.getMethod().equalsIgnoreCase("POST")) {
                logger.log(Level.FINE, "NTLM Challenge to get postdata from IE After validation");
                byte[] src = null;
                String msg = httpRequest1.getHeader("Authorization");
                if(msg != null && msg.startsWith("NTLM ")) {
                    src = Base64.decode(msg.substring(5));
                    // Byte 8 holds the NTLM message type, and only a Type 1 is answered; the 401
                    // commits the response, so the request is not forwarded below.
                    if(src[8] == 1) {
                        HttpServletResponse httpResponse1 = (HttpServletResponse) response;
                        Type1Message type1 = new Type1Message(src);
                        // The Type 2 is built locally from the Type 1 flags; no domain controller
                        // is contacted here.
                        Type2Message type2 = new Type2Message(type1, new byte[8], null);
                        msg = Base64.encode(type2.toByteArray());
                        httpResponse1.setHeader("WWW-Authenticate", "NTLM " + msg);
                        httpResponse1.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                        httpResponse1.setContentLength(0);
                        httpResponse1.flushBuffer();
                    }
                }
            }
        }
        // A response committed by a 401 above or in negotiate is not passed on, so the next valve
        // never writes into it.
        HttpServletResponse httpResponse2 = (HttpServletResponse) response;
        if (!httpResponse2.isCommitted()) {
            getNext().invoke(request, response);
        }
    }

    /**
     * With an NTLM header, it resolves a domain controller, takes its challenge, lets NtlmSsp
     * handle the message and checks a completed Type 3 with an SMB logon. Without one, it returns
     * credentials cached in the session, or sends a bare NTLM challenge once per session. Returns
     * null while pending or on failure.
     */
    private NtlmPasswordAuthentication negotiate(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
        UniAddress dc = null;
        NtlmPasswordAuthentication ntlm = null;
        String msg = req.getHeader("Authorization");
        logger.log(Level.FINE, "Authorization message from Request" + msg);
        if(msg != null && msg.startsWith("NTLM")) {
            HttpSession ssn = req.getSession();
            // The controller chosen on the first message stays in the session, so later messages
            // of the same handshake go to the same controller.
            String domainController = (String)ssn.getAttribute("domainController");
            byte[] src = null , challenge = null;
            Hashtable hash = getADImportedDomains();
            if(domainController == null) {
                src = Base64.decode(msg.substring(5));
                String domain = null;
                // Type 1 carries the domain the client supplied, Type 3 the user's domain; any
                // other type leaves domain null.
                if(src[8] == 1) {
                    Type1Message type1 = new Type1Message (src);
                    domain = type1.getSuppliedDomain();
                }
                else if(src[8] == 3) {
                    Type3Message type3 = new Type3Message(src);
                    domain = type3.getDomain();
                }
                logger.log(Level.FINE, "Domain name from the NTLM message:" + domain);
                if(domain != null && hash.containsKey(domain))
                    domainController = (String)hash.get(domain);
            }
            // When the domain is not in the table, the first value the Hashtable enumerates
            // becomes the controller; which one that is depends on Hashtable order.
            if(domainController == null || domainController.equals("") ) {
                logger.log(Level.FINE, "Domain TO DomainController Failed So Defult DomainController is Assigned");
                Enumeration e = hash.elements();
                domainController = (String) e.nextElement();
            }
            ssn.setAttribute("domainController", domainController );
            logger.log(Level.FINE, "DomainController mapped from DB: " + domainController);
            if(domainController != null && !domainController.equals("")) {
                try{
                    dc = UniAddress.getByName(domainController, true);
                }catch(Exception ex){logger.log(Level.INFO, "Exception!!!!!!! Exception when setting domaincontroller");
                ex.printStackTrace();
                // An unresolvable controller marks the user invalid, which lets invoke carry on
                // with the request without SSO.
                ssn.setAttribute("InvalidUser" , "true");
                return null;
                }
                challenge = SmbSession.getChallenge(dc);
                logger.log(Level.FINE, "challenge received by smb seesion dc is " + challenge.toString());
                // NtlmSsp.authenticate answers a Type 1 with a 401 carrying a Type 2 built from
                // this challenge and returns null; from a Type 3 it returns the credentials.
                ntlm = NtlmSsp.authenticate(req, resp, challenge);
                if(ntlm != null) {
                    try
                    {
                        // The logon checks the Type 3 response against the controller; a wrong
                        // user or password raises SmbAuthException.
                        SmbSession.logon(dc, ntlm);
                        logger.log(Level.FINE, "NtlmLogon : " + ntlm + " successfully authenticated against " + dc);
                        ssn.setAttribute("InvalidUser" , "false");
                    }
                    catch(SmbAuthException sae)
                    {
                        logger.log(Level.INFO, "Exception!!!!!!! Authentication failed This May due to unknown user name or bad password.");
                        ssn.setAttribute("InvalidUser" , "true");
                        sae.printStackTrace();
                        ntlm = null;
                    }
                }
                if (ntlm == null)
                {
                    return null;
                }
                ssn.removeAttribute("NtlmHttpChal");
            }
            // Cached so that later requests without an Authorization header get these credentials
            // from the else branch.
            req.getSession().setAttribute("NtlmHttpAuth", ntlm);
        }
        else {
            HttpSession ssn = req.getSession(false);
            if (ssn == null) {
            }
            else
            {
                // Credentials from an earlier successful handshake are reused.
                ntlm = (NtlmPasswordAuthentication) ssn.getAttribute("NtlmHttpAuth");
            }
            // NtlmInitiaztion lets the bare challenge go out only once per session; after that, a
            // request with no header and no cached credentials gets null and no 401.
            if ((ntlm == null) && (ssn.getAttribute("NtlmInitiaztion") == null))
            {
                resp.setHeader("WWW-Authenticate", "NTLM");
                resp.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                resp.setContentLength(0);
                resp.flushBuffer();
                ssn.setAttribute("NtlmInitiaztion" , "true");
                return null;
            }
        }
        return ntlm;
    }

    private String getSSOStatus() {
        return dbssostatus;
    }

    /**
     * Sets the value shared by all instances; sessions that already cached a non-null status keep
     * it.
     */
    public static void setSSOStatus(String s)
    {
        dbssostatus = s;
    }

    private Hashtable getADImportedDomains() {
        return adhash;
    }

    /**
     * negotiate reads this on every NTLM header, so it needs a non-null table holding at least one
     * controller.
     */
    public static void setADImportedDomains(Hashtable h)
    {
        adhash = h;
    }

    @Override
    public String toString() {
        // Shows the container name, or a note when no container is set.
        StringBuffer sb = new StringBuffer("AthenticateNtlm[");
        if (container == null)
            sb.append("Container is null");
        else {
            sb.append(container.getName());
        sb.append("]");
        }
        return sb.toString();
    }
}

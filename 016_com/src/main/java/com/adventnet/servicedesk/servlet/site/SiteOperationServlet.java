/*
 * Handles a site-operation request by logging the caller in with the username and password
 * parameters, rebuilding their credential with roles, and passing the request to a site handler
 * only when the user holds the SDOrgAdmin role. The result map, holding either the handler's
 * output or a failure status and message, is written as XML by APIUtil. A successful login is
 * paired with a logout in a finally block, so the session opened for this request is closed even
 * if the operation throws. Other unexpected errors become a 500 response when nothing has been
 * sent yet.
 */
package com.adventnet.servicedesk.servlet.site;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.PAM;
import com.adventnet.authentication.internal.WritableCredential;
import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHUsers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Authenticates the caller and performs the requested site operation, answering in XML.
 */
public class SiteOperationServlet extends HttpServlet {
    
    private static Logger logger = Logger.getLogger(SiteOperationServlet.class.getName());

    /**
     * GET is handled exactly like POST, so the same parameters are accepted from either method.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LinkedHashMap hashOutput = new LinkedHashMap();
        try {
            logger.log(Level.FINE,"Inside SiteOperationServlet doPost()");
            String commandStr = request.getParameter("operation");
            
            String userName = request.getParameter("username");
            String password = request.getParameter("password");
            logger.log(Level.INFO,"************Authentication details : "+userName+","+commandStr);
            // An absent or empty username or password skips login and answers with the
            // invalid-credentials failure.
            if (userName != null && !userName.equals("") && password != null && !password.equals("")) {
                Long sessionId = null;
                try {
                    // If login throws, the failure analysis fills the map and the response is
                    // written at once; returning here means the logout in the later finally never
                    // runs.
                    PAM.login(userName, password, "AdventNetServiceDesk", request);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    APIUtil.getInstance().analyzeLoginFailureRootCause(request, hashOutput);
                    APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
                    return;
                }
                try {
                // Rebuild the credential so that it carries the user's roles
                Credential cred = AuthUtil.getUserCredential();
                if (cred != null) {
                    // The account is looked up by the current login name and domain, roles are
                    // added, and the transformed credential replaces the current one; this must
                    // happen before the role check below.
                    WritableCredential wcr = AuthDBUtil.constructCredential(AuthDBUtil.getAccountDO(cred.getLoginName(), "AdventNetServiceDesk", cred.getDomainName()));
                    MDHUsers.getInstance().addRolesForUser(wcr);
                    Credential c = AuthUtil.transform(wcr);
                    AuthUtil.setUserCredential(c);
                }
                if (commandStr != null) {
                    SiteHandler siteHandler = null;
                    ServiceDeskUtil.getInstance();
                    // The license decides the handler: the MSP variant is loaded by class name,
                    // and a load failure is only logged.
                    if (ServiceDeskUtil.isMSPLicense()) {
                        try {
                            siteHandler = (SiteHandler)Class.forName("com.adventnet.servicedesk.servlet.site.MSPSiteHandler").newInstance();//No I18N
                        } catch (Exception e) {
                            logger.log(Level.SEVERE,"Could not load class com.adventnet.servicedesk.servlet.site.MSPSiteHandler");//No I18N
                        }
                    }
                    else {
                        siteHandler = new SiteHandler();
                    }
                    // Users without SDOrgAdmin get a failure status and the operation is never
                    // run.
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
                        // The handler's map replaces the map built so far instead of being merged
                        // into it.
                        hashOutput = siteHandler.handleSiteOperation(request);
                    }
                    else {
                        hashOutput.put("OPERATIONSTATUS","Failure");
                        hashOutput.put("MESSAGE","User doesn't have enough permission");
                    }
                }
                else {
                    hashOutput.put("OPERATIONSTATUS","Failure");//No I18N
                    // This branch runs only when commandStr is null, so the message ends in
                    // "null".
                    hashOutput.put("MESSAGE","Invalid operation : "+commandStr);
                }
                } finally {
                // The session to close is taken from whichever credential is current once the
                // operation finishes.
                Credential c = AuthUtil.getUserCredential();
                sessionId = c.getSessionId();
                PAM.logout(sessionId);
                }
            }
            else {
                hashOutput.put("OPERATIONSTATUS","Failure");//No I18N
                hashOutput.put("MESSAGE","Invalid username or password");
            }
            // Errors while writing XML are caught here, so they are logged instead of reaching the
            // outer handler and its 500 response.
            try {
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
            }catch (Exception e) {
                System.out.println("Exception occured while performing XML response : "+e);
                logger.log(Level.SEVERE,"Exception occured while generating XML response : "+e.getMessage());
                e.printStackTrace();
            }
        }catch(Exception e) {
            logger.log(Level.SEVERE,"Exception : "+e);
            e.printStackTrace();
            // Once the response is committed, its status can no longer be changed, so sendError is
            // skipped.
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }
}

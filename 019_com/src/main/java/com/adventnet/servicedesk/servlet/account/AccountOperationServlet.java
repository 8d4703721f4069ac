/*
 * Serves account API calls over GET or POST. It reads the operation, username and password
 * parameters, logs the user in through PAM.login, requires the SDAccountAdmin or SDAdmin role, and
 * then hands the request to AccountHandler. Every outcome is written by APIUtil.generateXMLOutput
 * from a LinkedHashMap of result keys such as OPERATIONSTATUS and MESSAGE. A login failure returns
 * early with a map filled by analyzeLoginFailureRootCause, and any other exception becomes a
 * generic failure response.
 */
package com.adventnet.servicedesk.servlet.account;

import com.adventnet.authentication.PAM;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AccountOperationServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(AccountOperationServlet.class.getName());
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET is handled exactly like POST, so the same parameters also work from a query string.
        doPost(request, response);
    }
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Each branch below fills this map. A LinkedHashMap keeps the keys in the order they were
        // put.
        LinkedHashMap hashOutput = new LinkedHashMap();
        try {
            logger.log(Level.FINE, "Inside AccountOperationServlet doPost()");
            String commandStr = request.getParameter("operation");
            String userName = request.getParameter("username");
            String password = request.getParameter("password");
            logger.log(Level.INFO, "************Authentication details : "+userName+", "+commandStr);
            // Missing and empty credentials are treated alike: login is skipped and the result is
            // the 'Invalid username or password' failure.
            if(userName != null && !userName.equals("") && password != null && !password.equals("")) {
                try {
                    PAM.login(userName, password, "AdventNetServiceDesk", request);
                } catch(Exception ex) {
                    ex.printStackTrace();
                    // The login-failure response is built and sent here, so the code after this
                    // block must not run a second time; hence the return.
                    APIUtil.getInstance().analyzeLoginFailureRootCause(request, hashOutput);
                    APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
                    return;
                }
                if(commandStr != null) {
                    AccountHandler accountHandler = new AccountHandler();
                    // The role check runs only after a successful login. Holding either role is
                    // enough to proceed.
                    if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                        hashOutput.put("OPERATIONSTATUS", "Failure");
                        hashOutput.put("MESSAGE", "User doesn't have enough permission");
                    } else {
                        // The handler's map replaces the local one, so its keys alone make up the
                        // response.
                        hashOutput = accountHandler.handleAccountOperation(request);
                    }
                    
                } else {
                    // commandStr is always null on this branch, so the message reads 'Invalid
                    // operation : null'.
                    hashOutput.put("OPERATIONSTATUS", "Failure");
                    hashOutput.put("MESSAGE", "Invalid operation : "+commandStr);
                }
            } else {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "Invalid username or password");
            }
            // Output errors here are only logged and not rethrown, so the outer catch never tries
            // to write a second response.
            try {
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
            } catch(Exception e) {
                logger.log(Level.INFO, "Exception occured while performing XML response : " + e);
                logger.log(Level.SEVERE, "Exception occured while generating XML response : " + e.getMessage());
                e.printStackTrace();
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE, "Exception : " + e);
            e.printStackTrace();
            // Entries already in the map stay, while these two keys overwrite any earlier status
            // and message.
            hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Unable to perform the operation");
            try {
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
            } catch(Exception ex) {
                logger.log(Level.SEVERE, "Exception occured while generating XML response : " + ex.getMessage());
            }
        }
    }
}

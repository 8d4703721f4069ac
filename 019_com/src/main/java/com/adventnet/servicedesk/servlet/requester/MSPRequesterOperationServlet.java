/*
 * Serves requester API calls over GET or POST. Each call logs in with the username and password
 * parameters, then checks the caller's roles for the requested operation. The work is done by
 * MSPRequesterHandler or UserOperationUtil, and APIUtil writes the resulting
 * OPERATIONSTATUS/MESSAGE map as XML. The handler and utility objects are fields created with the
 * servlet instance and shared by every request it serves.
 */
package com.adventnet.servicedesk.servlet.requester;

import com.adventnet.authentication.PAM;
import com.adventnet.servicedesk.servlet.util.APIUtil;
import com.adventnet.servicedesk.servlet.util.UserOperationUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPRequesterOperationServlet extends HttpServlet {
    private static Logger logger = Logger.getLogger(MSPRequesterOperationServlet.class.getName());

    private UserAdminUtil userUtil = UserAdminUtil.getInstance();
    MSPRequesterHandler reqrHandle = new MSPRequesterHandler();
    UserOperationUtil usOpnUtil = new UserOperationUtil();

    /**
     * GET is handled exactly as POST; an exception escaping doPost is only logged.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            logger.log(Level.INFO, "In MSPRequesterOperationServlet doGet()");
            doPost(request, response);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred.", e);
            e.printStackTrace();
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        LinkedHashMap hashOutput = new LinkedHashMap();
        try {
            logger.log(Level.INFO, "In MSPRequesterOperationServlet servlet's doPost()");
            String userName = request.getParameter("username");
            String password = request.getParameter("password");
            try {
                // Login must succeed before any operation. On failure, APIUtil fills the map with
                // the cause and the XML reply is written at once.
                PAM.login(userName, password, "AdventNetServiceDesk", request);
            }catch(Exception ex){
                ex.printStackTrace();
                APIUtil.getInstance().analyzeLoginFailureRootCause(request,hashOutput);
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
                return;
            }
            String operation = request.getParameter("operation");
            ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
            UserOperationUtil.getInstance();
            Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
            logger.log(Level.INFO, "operation : " + operation);
            String userType = "SDUser";
            // The empty check comes before trimming, so "   " passes it and then fails as an
            // invalid operation. Names match case-insensitively after trimming, so " addrequester
            // " selects AddRequester.
            if (operation == null || "".equals(operation)) {
                hashOutput.put("OPERATIONSTATUS", "Failure");
                hashOutput.put("MESSAGE", "operation cannot be Null / Empty");
            } else {
                operation = operation.trim();
                // Add and update both go through handleRequester, gated by the AddingRequester and
                // EditingRequester roles respectively.
                if (operation.equalsIgnoreCase("AddRequester")) {
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("AddingRequester")) {
                        hashOutput = reqrHandle.handleRequester(request);
                    } else {
                        hashOutput.put("OPERATIONSTATUS", "Failure");
                        hashOutput.put("MESSAGE", "User doesn't have the permission to add requester");
                    }
                } else if (operation.equalsIgnoreCase("UpdateRequester")) {
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("EditingRequester")) {
                        hashOutput = reqrHandle.handleRequester(request);
                    } else {
                        hashOutput.put("OPERATIONSTATUS", "Failure");
                        hashOutput.put("MESSAGE", "User doesn't have the permission to update requester");
                    }
                } else if (operation.equalsIgnoreCase("changePassword")) {
                    // EditingRequester or SDAdmin users may change any password through
                    // chngPwdForUser. Other callers use handlePasswordChange. A site admin holding
                    // none of the three scoped viewing roles may change any login name. Everyone
                    // else may change only their own: a caller logged in as u1 may pass loginName
                    // U1 but not u2. These branches need loginName to be present.
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("EditingRequester") || ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                        hashOutput = usOpnUtil.chngPwdForUser(request);
                    } else {
                        String loginName = request.getParameter("loginName");
                        if (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")) {
							if (!sdUtil.isUserContainsRole("ViewAssociatedSiteData") && !ServiceDeskUtil.getInstance().isUserContainsRole("ViewScopedReq") && !ServiceDeskUtil.getInstance().isUserContainsRole("ViewQueueReq")) {
								hashOutput = usOpnUtil.handlePasswordChange(request);
							} else if (loginName.equalsIgnoreCase(userName)) {
								hashOutput = usOpnUtil.handlePasswordChange(request);
							} else {
								hashOutput.put("OPERATIONSTATUS", "Failure");
								hashOutput.put("MESSAGE", "User doesn't have the permission to change the Password.");
							}
                        } else if (loginName.equalsIgnoreCase(userName)) {
                            hashOutput = usOpnUtil.handlePasswordChange(request);
                        } else {
                            hashOutput.put("OPERATIONSTATUS", "Failure");
                            hashOutput.put("MESSAGE", "User doesn't have the permission to change the Password.");
                        }
                    }
                } else if (operation.equalsIgnoreCase("DeleteRequester")) {
                    // Deletion requires SDAdmin, or SDSiteAdmin when sites are enabled;
                    // handleDeleteUser receives false as its second argument.
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") ||
                            (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") && ServiceDeskUtil.getInstance().isSiteEnabled())) {
                        logger.log(Level.INFO, "This User  " + userName + "  has DELETE account PERMISSION");
                        hashOutput = usOpnUtil.handleDeleteUser(request,false);
                    } else {
                        hashOutput.put("OPERATIONSTATUS", "Failure");
                        hashOutput.put("MESSAGE", "User doesn't have the permission to Delete the given requester ");
                    }
                } else {
                    hashOutput.put("OPERATIONSTATUS", "Failure");
                    hashOutput.put("MESSAGE", "Invalid operation" + operation);
                }
            }
            // A failure while writing the XML is only logged here and does not reach the outer
            // catch.
            try {
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occurred while generating XML output." + e);
                e.printStackTrace();
            }

        } catch (Exception e) {
            // An exception from any handler is returned as a Failure with the exception text in
            // MESSAGE. Other entries already in the map stay, and only these two keys are
            // overwritten.
            logger.log(Level.SEVERE, "Exception occurred." + e);
            hashOutput.put("OPERATIONSTATUS", "Failure");
            hashOutput.put("MESSAGE", "Error in performin the operation " + e);
            e.printStackTrace();
            try {
                APIUtil.getInstance().generateXMLOutput(request, response, hashOutput);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Exception occurred.", ex);
                e.printStackTrace();
            }
        }
    }
}

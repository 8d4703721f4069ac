/*
 * Serves the HTTP API. GET and POST share one pipeline that resolves the request URI into a
 * handler and an attribute map, checks that the API is available, identifies the caller and then
 * hands off to the handler. PUT and DELETE are answered with an unsupported-operation error. An
 * "AUTH" action logs in with a username and password and returns key and role details without
 * reaching a handler. Any other action identifies the user by the "apikey" parameter or by the
 * session, requires at least one active department, stores "departmentIDs" and "userID" in the
 * visitor attributes, and only then calls the handler, which reads them. Each failure writes an
 * error through APIError and returns at once.
 */
package com.adventnet.servicedesk.api;

import com.adventnet.authentication.PAM;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class APIServlet extends HttpServlet {
    Logger logger = Logger.getLogger(APIServlet.class.getName());

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        logger.log(Level.INFO, "Inside doGet");
        process(req, resp, true);
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        logger.log(Level.INFO, "Inside doPost");
        process(req, resp, false);
    }

    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        logger.log(Level.INFO, "Inside doPut");
        APIError.getInst().UnSupportedOpErr(null, req, resp, "Http PUT method is not supported");
    }

    protected void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        logger.log(Level.INFO, "Inside doDelete");
        APIError.getInst().UnSupportedOpErr(null, req, resp, "Http DELETE method is not supported");
    }

    private void process(HttpServletRequest req, HttpServletResponse resp, boolean isGet) throws ServletException, IOException {
        logger.log(Level.INFO, "Inside process");

        // The URI is resolved before any other check, so the response format it carries is known
        // even when the API turns out to be unavailable.
        URITree.Visitor visitor = URITree.traverse(req.getRequestURI());

        String respFormat = (String) visitor.attributes.get("resp-format");
        logger.log(Level.INFO, "respFormat " + respFormat);
        String isFromApp = req.getHeader("scpnativeapp");
        logger.log(Level.INFO, "isFromApp " + isFromApp);
        boolean isSupportCenterAPIEnabled = false;
        try {
            Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
            // A "scpnativeapp" header equal to exactly "true", or a logged-in session, opens the
            // API whatever the "API" module setting is. Otherwise that setting decides. If a
            // lookup throws, the flag stays false and the request is refused below.
            if ((isFromApp != null && !"".equals(isFromApp) && "true".equals(isFromApp)) || userID != null) {
                isSupportCenterAPIEnabled = true;
            } else {
                isSupportCenterAPIEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("API");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isSupportCenterAPIEnabled) {
            logger.log(Level.INFO, "API Module not enabled");
            // respFormat is passed as read from the URI, so it may be null here; the json default
            // is applied only after this check.
            APIError.getInst(respFormat).APINotAvailableErr(null, req, resp, APIErrMsg.APINotAvailable());
            return;
        }

        if (respFormat == null) {
            respFormat = "json";
        }
        logger.log(Level.INFO, "respFormat " + respFormat);

        // A non-zero visitor status means the URI did not resolve to a known path, so no handler
        // is called.
        if (visitor.getStatus() != 0) {
            logger.log(Level.INFO, "If Status is not OK");
            APIError.getInst(respFormat).BadURIErr(null, req, resp, APIErrMsg.BadURIErrMsg());
            return;
        }

        String action = (String) visitor.attributes.get("action");
        logger.log(Level.INFO, "action value :: " + action);
        // The AUTH action needs no API key. It authenticates with the username and password
        // parameters, then answers with the user's details and always returns before the key check
        // below.
        if ("AUTH".equals(action)) {
            String userName = req.getParameter("username");
            String passwd = req.getParameter("password");
            try {
                PAM.authenticate(userName, passwd, "AdventNetSupportCenter", req);
            } catch (Exception ee) {

                // Both branches send the same message, so the response does not show which kind of
                // authentication exception occurred.
                if (ee.getClass().getName().indexOf("FailedLoginException") != -1) {
                    APIError.getInst(respFormat).AuthFailureErr(null, req, resp, "Username and/or password provided is wrong");
                    return;
                }
                APIError.getInst(respFormat).AuthFailureErr(null, req, resp, "Username and/or password provided is wrong");
                return;
            }

            try {
                Vector resVector = new Vector();
                // The returned map is sent back whole. "SupportRepKey" and "SupportRepID" are read
                // from it, and the build number is added before the response is written.
                HashMap responseHash = APIUtil.authenticateUserAndPopulateRoles(userName, isFromApp);

                String srepKey = (String) responseHash.get("SupportRepKey");
                String srepid = (String) responseHash.get("SupportRepID");

                String bNum = SDDataManager.getInstance().getBuildNumber();
                responseHash.put("buildNumber", bNum);

                // Native-app callers must have at least one active support-rep department, or they
                // get a permission error. A rep who has departments but no key yet gets one from
                // addAPIKey, and it is written into the response map.
                if ((isFromApp != null && !"".equals(isFromApp) && "true".equals(isFromApp))) {
                    Vector departmentIDs = APIUtil.getSrepActiveDepartments(new Long(srepid));
                    if (departmentIDs == null || departmentIDs.size() <= 0) {
                        APIError.getInst(respFormat).PermissionDeniedErr(visitor.attributes, req, resp, "Permission Denied. Contacts are not allowed to use iPhone Application");
                        return;
                    } else {
                        if (srepKey == null && (departmentIDs != null && departmentIDs.size() >= 1)) {
                            srepKey = APIUtil.addAPIKey(srepid);
                            if (srepKey != null) {
                                responseHash.put("SupportRepKey", srepKey);
                            }
                        }
                    }
                }
                resVector.add(responseHash);
                APIResponse.getInst().ShowAuthDetails(null, req, resp, resVector, respFormat);
            } catch (Exception e) {
                e.printStackTrace();
                APIError.getInst(respFormat).DBErr(null, req, resp, APIErrMsg.GenErr());
            }
            return;
        }
        String apikey = null;
        try {
            apikey = req.getParameter("apikey");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception message " + e.getMessage());
            APIError.getInst(respFormat).DBErr(null, req, resp, e.getMessage());
            return;
        }

        Long userID = null;
        // A non-empty apikey takes precedence over the session. A key that validates to no user
        // falls to the null check below, which echoes the key in the error. With no key and no
        // session user, WrongApiKey is sent with a null key instead.
        if (apikey != null && !apikey.equals("")) {
            try {
                userID = APIUtil.validateAPIKey(apikey);
            } catch (Exception e) {
                e.printStackTrace();
                APIError.getInst(respFormat).DBErr(null, req, resp, APIErrMsg.GenErr());
                return;
            }
        } else {
            try {
                userID = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
            } catch (Exception e) {
                e.printStackTrace();
                APIError.getInst(respFormat).DBErr(null, req, resp, APIErrMsg.GenErr());
                return;
            }
            if (userID == null) {
                APIError.getInst(respFormat).WrongAPIKeyErr(null, req, resp, APIErrMsg.WrongApiKey(null));
                return;
            }
        }
        if (userID == null) {
            logger.log(Level.INFO, "Invalid API Key");
            APIError.getInst(respFormat).WrongAPIKeyErr(null, req, resp, APIErrMsg.WrongApiKey(apikey));
            return;
        }

        try {
            // Any action whose name contains "Product" also needs the Product module to be
            // enabled.
            int productindex = action.indexOf("Product");
            if (productindex != -1) {
                boolean isProductEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("Product");
                if (!isProductEnabled) {
                    logger.log(Level.INFO, "Product Module not enabled");
                    APIError.getInst(respFormat).ProductNotAvailableErr(null, req, resp, APIErrMsg.ProductNotAvailable());
                    return;
                }
            }

            // A user with no active department as a support rep is refused here, before any
            // handler runs. Handlers can therefore count on a non-empty "departmentIDs".
            Vector departmentIDs = APIUtil.getSrepActiveDepartments(userID);
            if (departmentIDs == null || departmentIDs.size() < 1) {
                logger.log(Level.INFO, "User does not have any departments with support rep role");
                APIError.getInst(respFormat).PermissionDeniedErr(null, req, resp, APIErrMsg.PermissionDenied());
                return;
            }

            // for checking departments
            String departmentName = req.getParameter("businessUnit");
            // For every action except "search", a non-blank businessUnit is converted with
            // getUTFString and then looked up by name. An unknown name gives a no-such-department
            // error. A known department the user does not belong to gives an unsupported-operation
            // error.
            if (!"search".equals(action) && departmentName != null && !departmentName.trim().equals("")) {
                departmentName = APIUtil.getUTFString(departmentName);
                Long departmentID = APIUtil.getDepartmentID(departmentName.trim());
                if (departmentID == null) {
                    APIError.getInst(respFormat).NoSuchDepartmentError(null, req, resp, APIErrMsg.NoSuchDepartment());
                    return;
                }
                if (departmentID != null && !departmentIDs.contains(departmentID)) {
                    APIError.getInst(respFormat).UnSupportedOpErr(null, req, resp, APIErrMsg.DepartmentPermissionDenied(departmentName));

                    return;
                }
            }

            logger.log(Level.INFO, "departmentIDs value :: " + departmentIDs);
            // Handlers read these two entries, for example AccountHandler's "userID" and
            // "departmentIDs", so they must be set before handleMethod.
            visitor.attributes.put("departmentIDs", departmentIDs);
            visitor.attributes.put("userID", userID);

        } catch (Exception e) {
            e.printStackTrace();
            APIError.getInst(respFormat).DBErr(null, req, resp, APIErrMsg.GenErr());
            return;
        }
        // This is reached only when every check above has passed, and it is the only place the
        // handler is called.
        visitor.getHandler().handleMethod(visitor.attributes, req, resp);
    }
}

/*
 * Serves a customer portal's calls that arrive without a login. GET requests pick a branch by the
 * action parameter and return portal configuration, topics, solutions, announcements or login
 * placeholders, or redirect to a login page. POST requests handle captcha-checked request
 * submission and user registration. Most GET branches read their ids from the raw query string
 * through getFromParam, check that the portal or feature is enabled, and answer through
 * printUnauthorizedAccess when it is not. Branches that work on a help desk swap the helpdesk id
 * held in MDHThreadLocal for the requested one and put the previous id back afterwards.
 */
package com.adventnet.mspdesk.servlet;

import com.adventnet.mspdesk.util.SCPDeskUtil;
import com.adventnet.mspdesk.util.SCPTopicUtil;
import com.adventnet.servicedesk.kbase.util.SolutionDetailsUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;
import com.calvodex.servicedesk.utils.HeaderUtil;
import com.calvodex.servicedesk.v3api.utils.InlineImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AjaxPortalServlet extends HttpServlet
{
    private static Logger logger = Logger.getLogger(AjaxPortalServlet.class.getName());

    // Returns the URL-decoded value of the last query-string entry with the given name
    protected String getFromParam(String param,String value){
        String retValue = null;
        try{
            // A null query string yields null rather than an exception.
            if(param != null){
                String[] params = param.split("&");
                if(params != null){
                    for(int i=0;i<params.length;i++){
                        // Matching on the name plus '=' keeps a key such as portalIdX from
                        // matching portalId, and each later match overwrites retValue, so for
                        // "a=1&portalId=7&portalId=9" the result is "9".
                        if(params[i].startsWith(value + "=")){
                            String[] split = params[i].split("=");

                            // String.split drops trailing empty strings, so "portalId=" gives one
                            // element and is skipped, keeping the earlier value or null. Text
                            // after a second '=' is not part of split[1].
                            if(split.length >= 2)
                                retValue = URLDecoder.decode(split[1], "UTF-8");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A decoding failure, such as a malformed percent escape, stops the loop; it is logged
            // and whatever was found before it is returned.
            logger.log(Level.SEVERE, "Exception while trying to parse parameter values", e);
        }
        return retValue;
    }

    /**
     * Dispatches on the trimmed action parameter, and each handled branch writes its body and
     * returns. Apart from getPortalHtml's portalId and the input_data form value, every value is
     * read from the raw query string, so it must be in the URL. An unknown action gets an empty
     * response, and so does a branch whose id is missing when it does not return early. Any
     * exception becomes status 500 with no body.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, "This is inside AjaxPortalServlet doGet .....");

        try {
            String action = request.getParameter("action");
            // A missing action becomes an empty string, so the equals checks below need no null
            // test.
            action = (action == null) ? "" : action.trim();
            // The query string is still URL-encoded here; getFromParam decodes each value it
            // returns.
            String param = request.getQueryString();

            if ("getPortalConfigurations".equals(action)) {
                String portalIdStr = getFromParam(param, "portalId");
                
                if(portalIdStr != null) {
                    // A non-numeric portalId throws NumberFormatException, which the outer catch
                    // turns into status 500.
                    Long portalId = Long.valueOf(portalIdStr);
                    if (!SCPDeskUtil.getInstance().isCXPortalAccessible(portalId)) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    APIRequest newRequest = SDPAPIUtil.invokeAPICall("customer_portal", portalId, EntityOperation.GET, null, null, "portal_configurations", true,null,false,null);
                    // A null data payload is replaced by an empty object so that header_logo can
                    // still be added and the reply is always a JSON object.
                    JSONObject responseJson = newRequest.er.getData() != null ? (JSONObject)newRequest.er.getData():new JSONObject();
                    // The logo URL is derived from the current request and added to whatever
                    // configuration came back.
                    responseJson.put("header_logo",HeaderUtil.getInstance().getLogoURL(request));
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(responseJson.toString());
                    out.close();
                    return;
                }
            }
            
            if ("getTopics".equals(action)) {
                String helpdeskID = getFromParam(param, "helpdeskID");
                
                if(helpdeskID != null) {
                    // The thread's current helpdesk id is saved. The finally block puts it back on
                    // every exit from the try, including the unauthorized return and exceptions.
                    Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
                    MDHThreadLocal.setHelpdeskId(new Long(helpdeskID));
                    try {
                    // The customer portal is looked up from the helpdesk id, and topics are served
                    // only when that portal has solutions enabled.
                    Long cxPortalID = CustomerPortalUtil.getInstance().getCustomerPortalIdOfHelpdesk(Long.valueOf(helpdeskID));
                    if (!CustomerPortalUtil.getInstance().isSolutionsEnabled(cxPortalID)) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    // getTopicsDetailsAsJSONObj takes no id, so it works on the helpdesk id set in
                    // MDHThreadLocal above.
                    JSONObject responseJson=SCPTopicUtil.getInstance().getTopicsDetailsAsJSONObj();
                    MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(responseJson.toString());
                    out.close();
                    return;
                    } finally {
                        MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    }
                }
            }
            
            if ("getSolutions".equals(action)) {
                // PORTALID is used here as a helpdesk id and is mapped to its customer portal
                // below, unlike portalId in the branches above.
                String helpdeskIDStr = getFromParam(param, "PORTALID");
                
                if(helpdeskIDStr != null) {
                    Long helpdeskID = Long.valueOf(helpdeskIDStr);
                    Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
                    MDHThreadLocal.setHelpdeskId(helpdeskID);
                    try {
                    Long cxPortalID = CustomerPortalUtil.getInstance().getCustomerPortalIdOfHelpdesk(helpdeskID);
                    if (!CustomerPortalUtil.getInstance().isSolutionsEnabled(cxPortalID)) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    // input_data is parsed as JSON and must hold a list_info object. A parse
                    // failure or a missing list_info throws, which ends in status 500.
                    String input_data = request.getParameter("input_data");
                    JSONObject inputJson = new JSONObject(input_data);
                    JSONObject listInfoJson = (JSONObject) inputJson.get("list_info");

                    // Only list_info is forwarded, wrapped in a fresh object, so any other keys in
                    // input_data are dropped. The transient object is built from cxPortalID.
                    APIResult newRequest = SDPAPIUtil.invokeListAPICall("solution", (new JSONObject()).put("list_info",listInfoJson), null,null,null,null, true, true, null, null, CustomerPortalUtil.getInstance().getTransientObjForCustomerPortalCalls(null,cxPortalID),true).result;
                    JSONObject result = newRequest.getResultJSON(EntityOperation.GET);
                    MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(result.toString());
                    out.close();
                    } finally {
                        MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    }
                }
                // This return is reached even when PORTALID is absent, so getSolutions never falls
                // through to the later branches.
                return;
            }
            
            if ("getSolutionDetails".equals(action)) {
                String helpdeskIDStr = getFromParam(param, "PORTALID");
                
                if(helpdeskIDStr != null) {
                    Long helpdeskID = Long.valueOf(helpdeskIDStr);
                    // Here the feature check runs before the helpdesk id is swapped, unlike
                    // getSolutions, and the branch restores the id by hand rather than in a
                    // finally block.
                    if (!CustomerPortalUtil.getInstance().isSolutionsEnabled(CustomerPortalUtil.getInstance().getCustomerPortalIdOfHelpdesk(helpdeskID))) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
                    String solIdStr = getFromParam(param, "solutionId");
                    // A missing solutionId makes Long.valueOf throw NumberFormatException, giving
                    // status 500.
                    Long solId = Long.valueOf(solIdStr);
                    MDHThreadLocal.setHelpdeskId(new Long(helpdeskID));
                    // Only solutions marked as viewable without login are served. The saved
                    // helpdesk id is put back before the unauthorized reply.
                    if (!SolutionDetailsUtil.getInstance().isNonLoginViewableSolution(solId)) {
                        MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    APIRequest newRequest = SDPAPIUtil.invokeAPICall("solution", solId, EntityOperation.GET, null, null, true, CustomerPortalUtil.getInstance().getTransientObjForCustomerPortalCalls(null));
                    JSONObject result = newRequest.er.getResultJSON(EntityOperation.GET);
                    // The result must contain a solution object with a description string,
                    // otherwise a JSONException gives status 500. The description passes through
                    // appendImageToken with the solution id, and the returned text replaces the
                    // original.
                    String description = result.getJSONObject("solution").getString("description");
                    description = InlineImageUtil.getInstance().appendImageToken(description, "solution", solId);
                    result.getJSONObject("solution").put("description", description);
                    MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(result.toString());
                    out.close();
                    return;
                }
            }
            
            if ("getAnnouncements".equals(action)) {
                String helpdeskIDStr = getFromParam(param, "PORTALID");
                
                if(helpdeskIDStr != null) {
                    Long helpdeskID = Long.valueOf(helpdeskIDStr);
                    if (!CustomerPortalUtil.getInstance().isAnnouncementsEnabled(CustomerPortalUtil.getInstance().getCustomerPortalIdOfHelpdesk(helpdeskID))) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    String input_data = request.getParameter("input_data");
                    JSONObject inputJson = new JSONObject(input_data);
                    JSONObject listInfoJson = (JSONObject) inputJson.get("list_info");
                    // Unless the CxPortal global setting show_all_announcements is true, list_info
                    // gets a filter_by named currently_showing. put replaces any filter_by the
                    // client sent.
                    boolean showAll = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("CxPortal", "show_all_announcements");
                    if(!showAll){
                        JSONObject filterCrit = new JSONObject();
                        filterCrit.put("name", "currently_showing");
                        // listInfoJson is the same object held inside inputJson, so the filter is
                        // carried by the whole inputJson passed to the list call below.
                        listInfoJson.put("filter_by",filterCrit);
                    }
                    Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
                    MDHThreadLocal.setHelpdeskId(new Long(helpdeskID));

                    // Unlike getSolutions, the full input_data object is sent, so keys besides
                    // list_info are passed along too.
                    APIResult newRequest = SDPAPIUtil.invokeListAPICall("announcement", inputJson, null, null, null, null, true, true, null, null, CustomerPortalUtil.getInstance().getTransientObjForCustomerPortalCalls(null), true).result;

                    JSONObject result = newRequest.getResultJSON(EntityOperation.GET);
                    MDHThreadLocal.setHelpdeskId(oldHelpDeskID);

                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(result.toString());
                    out.close();
                    return;
                }
            }
            
            if ("getAnnouncementDetails".equals(action)) {
                String helpdeskIDStr = getFromParam(param, "PORTALID");
                
                if(helpdeskIDStr != null) {
                    Long helpdeskID = Long.valueOf(helpdeskIDStr);
                    if (!CustomerPortalUtil.getInstance().isAnnouncementsEnabled(CustomerPortalUtil.getInstance().getCustomerPortalIdOfHelpdesk(helpdeskID))) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                    Long oldHelpDeskID=MDHThreadLocal.getHelpdesk();
                    String annIdStr = getFromParam(param, "announcementId");
                    Long annId = Long.valueOf(annIdStr);
                    MDHThreadLocal.setHelpdeskId(new Long(helpdeskID));
                    // canShowAnnouncement runs after the helpdesk id is switched, so it is
                    // evaluated for the requested helpdesk. A hidden announcement gets the
                    // unauthorized reply instead of its details.
                    if(CustomerPortalUtil.getInstance().canShowAnnouncement(annId)){
                        APIRequest newRequest = SDPAPIUtil.invokeAPICall("announcement", annId, EntityOperation.GET, null, null, true, CustomerPortalUtil.getInstance().getTransientObjForCustomerPortalCalls(null));
                        JSONObject result = newRequest.er.getResultJSON(EntityOperation.GET);
                        response.setContentType("application/json");
                        response.setCharacterEncoding("UTF-8");
                        PrintWriter out = response.getWriter();
                        out.print(result.toString());
                        out.close();
                    }else{
                        printUnauthorizedAccess(request, response);
                    }
                    // Both the shown and the refused outcome reach this restore of the saved
                    // helpdesk id.
                    MDHThreadLocal.setHelpdeskId(oldHelpDeskID);
                    return;
                }
            }
            
            if ("getCXPortalLoginDetails".equals(action)) {
                String portalIdStr = getFromParam(param, "portalId");
                
                if(portalIdStr != null) {
                    Long portalId = Long.valueOf(portalIdStr);
                    if (!SCPDeskUtil.getInstance().isCXPortalAccessible(portalId)) {
                        printUnauthorizedAccess(request, response);
                        return;
                    }
                  // The placeholder details are built from the request and the portal id.
                  JSONObject responseJson = CustomerPortalUtil.getInstance().getPortalLoginPlaceHolderDetails(request,portalId);
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(responseJson.toString());
                    out.close();
                }
                // This branch returns whether or not portalId was given, so it never falls
                // through.
                return;
            }

            if ("getPortalHtml".equals(action)) {
                // Unlike the other branches, portalId is read with getParameter, so a form body
                // can supply it. The literal text "null" is treated as absent.
                String portalIdStr = request.getParameter("portalId");

                // A given id is refused if its portal is not accessible or has login disabled. A
                // missing or "null" value skips the check and leads to Login.html. The value -1 is
                // still checked, and if it passes it gets the template page.
                if (portalIdStr != null && !"null".equals(portalIdStr) && (!SCPDeskUtil.getInstance().isCXPortalAccessible(new Long(portalIdStr)) || !CustomerPortalUtil.getInstance().isLoginEnabled(new Long(portalIdStr)))) {
                    printUnauthorizedAccess(request,response);
                    return;
                } 
                
                // rootPath is the file-system location used to test for a custom page, while
                // fileName is the URL path sent in the redirect; both point at custom/login.
                String rootPath = SDDataManager.getInstance().getRootDir() + "custom" + File.separator + "login" + File.separator;
                String fileName = "/custom/login/";
                
                if(portalIdStr!=null && !"-1".equals(portalIdStr) && !"null".equals(portalIdStr))
                {
                    // Parsing normalises the id, so "05" looks for CustomerPortal_5_custom.html.
                    Long portalId = Long.parseLong(portalIdStr);
                    
                    // A portal-specific page wins when it exists on disk; otherwise the shared
                    // template is used. For example, portalId=5 redirects to
                    // /custom/login/CustomerPortal_5_custom.html only if that file exists.
                    if(new File(rootPath+"CustomerPortal_"+portalId+"_custom.html").exists()){
                    fileName = fileName + "CustomerPortal_"+portalId+"_custom.html";
                    } else {
                    fileName = fileName + "CustomerPortalLoginTemplate.html" ;
                    }
                }else{
                    fileName = fileName + "Login.html" ;
                }
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                // sendRedirect sets the Location header and a temporary-redirect status, so the
                // text/html content type set above carries no body.
                response.sendRedirect(fileName);
                out.close();
                return;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred:", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Both actions read an input_data form value that must be JSON with portalId and captcha_text.
     * The captcha stored in the session is removed only when the operation returns no ERRORMSG, so
     * a failed attempt can be retried with the same captcha.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        logger.log(Level.INFO, "This is inside AjaxPortalServlet doPost .....");

        try {
            String action = request.getParameter("action");
            action = (action == null) ? "" : action.trim();

            if ("submitRequest".equals(action)) {
                String input_data = request.getParameter("input_data");
                JSONObject requestDetails = new JSONObject(input_data);
                // getLong throws if portalId is missing or not numeric, which ends in status 500.
                if (!SCPDeskUtil.getInstance().isCXPortalAccessible(requestDetails.getLong("portalId"))) {
                    printUnauthorizedAccess(request, response);
                    return;
                }
                String captcha = requestDetails.getString("captcha_text");
                JSONObject returnJson = new JSONObject();
                // The captcha is checked under the submit_request key. An invalid one returns an
                // ERRORMSG resource key instead of submitting.
                if (!CustomerPortalUtil.getInstance().isVaildCaptcha(request, "submit_request", captcha)) {
                    returnJson.put("ERRORMSG", "sdp.admin.custom.security.account.lock.invalid.captcha");
                } else {
                    returnJson = CustomerPortalUtil.getInstance().submitNLRequest(requestDetails);
                    if (!returnJson.has("ERRORMSG")) {
                        // Clearing the stored captcha after success means the same captcha cannot
                        // be used to submit again.
                        request.getSession().removeAttribute("submit_request_captcha_text");
                    }
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(returnJson.toString());
                out.close();
                return;
            }

            if ("register".equals(action)) {
                String input_data = request.getParameter("input_data");
                JSONObject registerDetails = new JSONObject(input_data);
                if (!SCPDeskUtil.getInstance().isCXPortalAccessible(registerDetails.getLong("portalId"))) {
                    printUnauthorizedAccess(request, response);
                    return;
                }
                String captcha = registerDetails.getString("captcha_text");
                JSONObject returnJson = new JSONObject();
                // The captcha is checked under the register key, so a captcha issued for
                // submit_request does not pass here.
                if (!CustomerPortalUtil.getInstance().isVaildCaptcha(request, "register", captcha)) {
                    returnJson.put("ERRORMSG", "sdp.admin.custom.security.account.lock.invalid.captcha");
                } else {
                    returnJson = CustomerPortalUtil.getInstance().registerUser(registerDetails);
                    if (!returnJson.has("ERRORMSG")) {
                        request.getSession().removeAttribute("register_captcha_text");
                    }
                }
                response.setContentType("application/json");
                response.setCharacterEncoding("UTF-8");
                PrintWriter out = response.getWriter();
                out.print(returnJson.toString());
                out.close();
                return;
            }
        } 
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred:", e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Writes a localized permission-failure message as plain text, using the caller's resource
     * bundle. It sets no error status, so the reply keeps the default status 200. It closes the
     * writer, so callers return right after it.
     */
    protected void printUnauthorizedAccess(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        logger.log(Level.SEVERE, "Unauthorized access");
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        out.print(bnd.getString("sdp.api.operation.failure.permission"));
        out.close();
    }
}

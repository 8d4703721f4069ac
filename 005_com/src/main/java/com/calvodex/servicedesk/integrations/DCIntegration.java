/*
 * Carries out remote-management actions picked in the help-desk UI against a separate management
 * server, and answers each one with a small JSON status. execute reads the action name, resolves
 * the caller, the target computer and its customer account, then runs the matching branch. The
 * computer actions resolve the target through getComputerAvailabeStatus, call the server over HTTP
 * and may add a work-order note. Two static fields are shared by all calls: desktopCentralAPI, the
 * per-user key sent as Authorization, and desktopCentralAPIVersion, the /api/ path version.
 * Several branches switch on the server build: below 100699 they use older /api/ endpoints,
 * otherwise /dcapi/ endpoints scoped by an X-Customer header.
 */
package com.calvodex.servicedesk.integrations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.actionplugin.executor.DefaultActionInterface;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.sdpapi.request.SDPAPIRequestUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.WorkOrderToCIUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DefaultActionInterface so the action-plugin executor can pass it an ExecutorData. All
 * per-call values live in locals of execute. The server key and the API version live in static
 * fields, so every instance and every call reads and writes the same two values.
 */
public class DCIntegration extends DefaultActionInterface {

    private static Logger logger = Logger.getLogger(DCIntegration.class.getName());
    /**
     * Per-user key sent unchanged as the Authorization header by getAPIResponse,
     * getResponseFromDC(String, Long), the power and wake branches and remote-control initiation.
     * It starts null. The getComputersforId branch fills it from getAPIKeyforUser while it is null
     * and afterwards reloads it from the cache entry DESKTOPCENTRAL_API. getComputerAvailabeStatus
     * replaces it after a key error. It may also hold the not-in-product sentinel text from
     * getAPIKeyforUser, which callers test for before they use it.
     */
    public static String desktopCentralAPI = null;
    /**
     * Version segment placed after /api/ in every older-style path, e.g.
     * /api/1.3/remotecontrol/history. getDesktopCentralAPIVersion rewrites it from the server
     * build number, so a value set during one call is seen by all later calls.
     */
    public static String desktopCentralAPIVersion = "1.3";
    private static DCIntegration dcIntegration = null;

    /**
     * Creates the shared instance the first time it is asked for and returns that same object on
     * every later call. No request data is kept in instance fields, so one object can serve
     * repeated calls.
     */
    public static DCIntegration getInstance() {
    	if(dcIntegration == null) {
    		dcIntegration = new DCIntegration();
    	}
        return dcIntegration;
    }

    /**
     * Reads action from the submitted HTML data and runs the branch whose name matches, ignoring
     * case. Each branch writes its outcome into resultJson, mostly as an sdp_status code plus
     * extra keys. Early returns hand back a partly filled object. Any exception that escapes a
     * branch is caught at the end and logged, so the caller receives whatever had been put into
     * resultJson up to that point, possibly an empty object.
     */
    @Override
    public JSONObject execute(ExecutorData data) throws Exception {
        JSONObject resultJson = new JSONObject();
        try {
                JSONObject dataJson = data.getHtmlDataJson();
                String action = dataJson.getString("action");
                Long userIdforSDP = null;
                String userNameforSDP = null;
                String domainNameforSDP = null;
                String URL = null;
                Long requestId = null;
                Long workstationID = null;
                Long accountID = null;
                Long dcAccountID = null;
                // Server build number. Branches compare it with 100699 to choose between older
                // /api/ calls and newer /dcapi/ calls that need a customer id, so it has to be
                // read before any branch runs. It stays 0 when the lookup fails, which sends every
                // build check down its older path.
                int compatablity = 0;
                // Starts true and becomes false only when the data carries a non-null requestId.
                // The power, wake and history branches add work-order notes only while it is
                // false.
                boolean fromAssetPage = true;
                String customerName = null;
                String workstationNameforDC = null;
                
                // Failures while resolving the caller, base URL, build and target are only logged.
                // The branches then run with some of these values still null or zero instead of
                // stopping here.
                try {   
                    userIdforSDP = ServiceDeskUtil.getInstance().getUserId();
                    userNameforSDP = HdServiceDeskUtil.getInstance().getUserName(userIdforSDP);//name of the user who initiated the action
                    domainNameforSDP = ServiceDeskUtil.getInstance().getDomainNameForUserId(userIdforSDP);
                    // Base URL of the server as stored in the product settings. Older-style calls
                    // and the worklog and download links are built by appending paths to it.
                    URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                    compatablity = DCCommonUtil.getInstance().getDCBuildNumber();
                    
                    // A request id means the action came from a work order: the customer account
                    // comes from that request, and fromAssetPage is cleared. Without one, the
                    // account is taken from the asset further down.
                    if(dataJson.has("requestId")  && !dataJson.isNull("requestId")) {
	                	requestId = dataJson.getLong("requestId");
	                	fromAssetPage=false;
	                	customerName =DCCommonUtil.getInstance().getAccountName(String.valueOf(requestId));
                    }
                    //from ui
                    if(dataJson.has("computerName") && !dataJson.isNull("computerName")){ 
                    	workstationNameforDC = dataJson.getString("computerName");
                    	// The workstation id is looked up only when no request supplied the
                    	// account, so workstationID stays null for work-order calls. Those calls
                    	// scope their older-style URLs with getServletURL and the request id, not
                    	// with getServletURLForAsset.
                    	if(customerName == null){
                    		workstationID = AssetUtil.getInstance().getWorkstationId(workstationNameforDC);
                    		customerName =DCCommonUtil.getInstance().getAssetAccountName(workstationNameforDC);
                    	}
                    }
                }
                catch(Exception e){
                    logger.log(Level.SEVERE, "Error while getting the Basic details "+e);
                }
                // This branch makes no server call; it only records the chat. The note begins with
                // the action name, so it reads "chat action has been successfully initiated for",
                // and the computer name is HTML-escaped because the note is stored as HTML.
                if (action.equalsIgnoreCase("chat")) {
                    String notesText= action;
                    notesText += " action has been successfully initiated for <b>"+escapeHtml(workstationNameforDC)+"</b> using Desktop Central";
                    // Code for adding the chat request to the work order notes starts here
                    if(!fromAssetPage && workstationNameforDC != null){
                        WorkOrderUtil.getInstance().addNotes(requestId,notesText,userIdforSDP,"true","no");
                    }
                    // Code for adding the chat request to the work order notes ends here
                }
                // Lists the users logged on to the target computer. Possible statuses are
                // onlyoneuser, success for several users, User not available,
                // customer_not_available, computerisnotlive, failed with the server's error code,
                // or a status mapped from the availability lookup.
                if (action.equalsIgnoreCase("getChatUsers")){
                    // Resolves the computer name to a resource id and a live flag before any user
                    // lookup. Without both of those keys the mapped-status block at the end of the
                    // branch answers instead.
                    JSONObject computerStatus=getComputerAvailabeStatus(workstationNameforDC, DCIntegration.desktopCentralAPI,requestId);
                    String response=null;
                    String resource_id=null;
                    boolean customerNotAvailable = false;
                    // Older builds use a fixed account id of 0, and getResponseFromDC adds
                    // X-Customer for any non-null id, so 0 is still sent. Newer builds look the id
                    // up by customer name and get null when no customer matches.
                    dcAccountID = (compatablity < 100699)?Long.valueOf(0L):getCustomerID(customerName);
                    int computerLiveStatus=0;
                    if(computerStatus.has("resource_id")&&computerStatus.has("computer_live_status")){
                        resource_id= String.valueOf(computerStatus.get("resource_id"));
                        computerLiveStatus=computerStatus.getInt("computer_live_status");
                        // computer_live_status is stored as a string by getComputerAvailabeStatus.
                        // getInt accepts a numeric string, so the text 1 compares equal to 1 here.
                        if(computerLiveStatus==1){
                            HashMap map=new HashMap();
                            JSONObject userJSON =  null;
                            JSONArray userArray = null;
                            JSONObject resuljs = new JSONObject();
                            // Older builds ask the users endpoint for the computer's users. The
                            // path is scoped to the request when there is one and otherwise to the
                            // asset's workstation id.
                            if(compatablity < 100699) {
                                String servletURL = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getUsersforComputer?resourceId="+resource_id;
                                if(requestId!=null){
                                    servletURL = DCCommonUtil.getInstance().getServletURL(servletURL, requestId, false);
                                }
                                else{
                                    servletURL = DCCommonUtil.getInstance().getServletURLForAsset(servletURL, workstationID);
                                }

                                response=getResponseFromDC(servletURL,dcAccountID);
                                JSONObject responsefromDC=new JSONObject(response);
                                // An error_code anywhere in the reply ends the action at once with
                                // failed, the server's code and its description.
                                if(responsefromDC.has("error_code")){
                                    resultJson.put("sdp_status","failed");
                                    resultJson.put("error_code", String.valueOf(responsefromDC.get("error_code")));
                                    resultJson.put("error_description", String.valueOf(responsefromDC.get("error_description")));
                                    return resultJson;
                                }
                                JSONObject responseJSON=responsefromDC.getJSONObject("message_response");
                                userJSON= responseJSON.getJSONObject("users");
                                // A MESSAGE entry in place of a user list means no user was found.
                                // Only this exact text becomes User not available; any other
                                // message falls through to reading the array keyed by the resource
                                // id.
                                if(userJSON.has("MESSAGE")){
                                    String errorMessage = userJSON.getString("MESSAGE");
                                    if(errorMessage.equalsIgnoreCase("User is not available for that computer")){
                                        resultJson.put("sdp_status","User not available");
                                        return resultJson;
                                    }
                                }
                                // The users object is keyed by resource id, e.g. for resource 501
                                // the array is read from users["501"]. Each element supplies a
                                // resourceID and a name, and the name becomes the key in resuljs.
                                userArray=userJSON.getJSONArray(resource_id);
                                if(userArray.length()>0){
                                    try{
                                        for(int i =0;userArray.getJSONObject(i)!=null;i++){
                                            JSONObject value=userArray.getJSONObject(i);
                                            String userId = String.valueOf(value.get("resourceID"));
                                            String userName=value.getString("name");
                                            map.put("userresourceId", userId);
                                            map.put("username", userName);
                                            resuljs.put(userName,map);
                                        }
                                    }
                                    catch (Exception e){
                                        logger.log(Level.SEVERE,"Error while getting the chat users for particular computer from SDP"+e);
                                    }
                                }
                            }
                            else {
                                // Newer builds ask the /dcapi/ resourceUsers endpoint, which needs
                                // a customer id. Without one nothing is fetched, resuljs stays
                                // empty, and the flag below turns that into
                                // customer_not_available.
                                String servletURL = "/dcapi/tools/" + resource_id + "/resourceUsers?";
                                if(dcAccountID!=null) {
                                    response = getAPIResponse(servletURL, dcAccountID);
                                    if (!response.isEmpty()) {
                                        // A reply without a resourceUsers object ends the action
                                        // with User not available. Otherwise the name-to-id pairs
                                        // are re-keyed by id through getDatafromResponse, e.g.
                                        // {"alice": 42} becomes {"42": {"username": "alice",
                                        // "userresourceId": "42"}}.
                                        JSONObject resourceUsers = new JSONObject(response).optJSONObject("resourceUsers");
                                        if(resourceUsers==null){
                                            resultJson.put("sdp_status", "User not available");
                                            return resultJson;
                                        }
                                        resuljs = getDatafromResponse(resourceUsers);
                                    }
                                }
                                else{
                                    customerNotAvailable=true;
                                }
                            }
                            // The number of users picks the status. Exactly one gives onlyoneuser.
                            // None gives customer_not_available when the id lookup failed and User
                            // not available otherwise. Two or more give success.
                            if(resuljs.length()==1){
                                resultJson.put("sdp_status","onlyoneuser");
                            }
                            else if(resuljs.length()==0){
                                if(customerNotAvailable)
                                    resultJson.put("sdp_status","customer_not_available");
                                else
                                    resultJson.put("sdp_status","User not available");
                            }
                            else{
                                resultJson.put("sdp_status","success");
                            }
                            // Newer builds also return a web-client chat link for the resource.
                            // getToolBaseUrl makes one more server call to learn the gateway port,
                            // and the link ends with an empty loggedOnUserName parameter.
                            if(compatablity >= 100699) {
                                String chat_uri = getToolBaseUrl(dcAccountID) + "/webclient#/uems/tools/chat/" + resource_id + "/text-chat?chatInitiatedFrom=ChatHome&customerID=" + dcAccountID + "&loggedOnUserName=";
                                resultJson.put("chat_uri", chat_uri);
                            }
                            // computerList holds the users in both build paths, keyed by name on
                            // older builds and by user resource id on newer ones.
                            resultJson.put("computerList",resuljs);
                        }
                        else{
                            resultJson.put("sdp_status","computerisnotlive");
                        }
                    }
                    else{
                        // When the computer was not resolved, a status from the lookup is
                        // translated by getSDPStatus. For Customer_ID_isnotassociated the customer
                        // name is returned alongside it. A lookup with no sdp_status at all is
                        // reported as computernotavailable.
                        if(computerStatus.has("sdp_status")){
                            String sdpStatus=computerStatus.getString("sdp_status");
                            String status=DCCommonUtil.getInstance().getSDPStatus(sdpStatus);
                            if(status.equalsIgnoreCase("Customer_ID_isnotassociated")){
                                resultJson.put("sdp_customer", customerName);
                            }
                            resultJson.put("sdp_status",status);
                        }
                        else
                            resultJson.put("sdp_status","computernotavailable");
                    }
                }
                // Finds the computers that a given requester is logged on to. The lookup uses that
                // user's login name and domain, not a computer name, so getComputerAvailabeStatus
                // is not used here.
                if (action.equalsIgnoreCase("getLoggedInComp")){
                    String userId =  String.valueOf(dataJson.get("userId"));
                    String loginName= (String) ServiceDeskUtil.getInstance().getLoginNameFor(userId);
                    String requesterDomainName = ServiceDeskUtil.getInstance().getDomainNameForUserId(new Long(userId));
                    // Same account rule as getChatUsers: 0 on older builds, and a looked-up id or
                    // null on newer ones.
                    dcAccountID = (compatablity < 100699)?0L:getCustomerID(customerName);
                    // A user without a login name cannot be searched for, so the action stops with
                    // No loginName before any server call.
                    if(loginName==null){
                        resultJson.put("sdp_status","No loginName");
                        return resultJson;
                    }
                    // Only newer builds can answer this query. Older builds get build below
                    // together with the requester's login name.
                    if(compatablity>=100699) {
                        String servletURL = "/dcapi/tools/chat/computerNames?domainName="+requesterDomainName+"&loginName="+loginName;
                        String response = null;
                        JSONObject resuljs = new JSONObject();
                        response=getAPIResponse(servletURL, dcAccountID);
                        if(response!=null) {
                            JSONObject responseJson = new JSONObject(response);
                            // optLong returns 0 when userResourceID is missing or not numeric. So
                            // a missing user and a reply of 0 both give User not in product and
                            // stop the action.
                            Long userResourceID = responseJson.optLong("userResourceID");
                            if (userResourceID == 0l) {
                                resultJson.put("sdp_status", "User not in product");
                                return resultJson;
                            }
                            // The computers come back as a name-to-id object and are re-keyed by
                            // id with getDatafromResponse. One computer gives onlyoneuser, any
                            // other count gives success, and a missing object gives User not
                            // available.
                            JSONObject loggedInComp = responseJson.optJSONObject("loggedInComputers");
                            if(loggedInComp!=null) {
                                resuljs = getDatafromResponse(loggedInComp);
                                if (resuljs.length() == 1) {
                                    resultJson.put("sdp_status", "onlyoneuser");
                                } else {
                                    resultJson.put("sdp_status", "success");
                                }
                                // Unlike the getChatUsers link, this path keeps the literal
                                // segment resource_id, and loggedOnUserName is filled with the
                                // requester's login name.
                                String chat_uri = getToolBaseUrl(dcAccountID) + "/webclient#/uems/tools/chat/resource_id/text-chat?chatInitiatedFrom=ChatHome&customerID=" + dcAccountID + "&loggedOnUserName=" + loginName;
                                resultJson.put("chat_uri", chat_uri);
                            }
                            else{
                                resultJson.put("sdp_status", "User not available");
                            }
                            resultJson.put("computerList", resuljs);
                        }
                    }
                    else{
                        resultJson.put("sdp_status","build below");
                        resultJson.put("requesterName",loginName);
                    }
                }
                // Starts a remote-control session on the target computer and returns the viewer
                // URL in rds_uri together with connection_id. rmcRequestId comes from optString,
                // which gives an empty string when the key is absent, so the worklog checks below
                // test for both null and empty.
                if (action.equalsIgnoreCase("remotecontrol")){
                    String rmcRequestId = dataJson.optString("rmcRequestId");
                    JSONObject computerStatus=getComputerAvailabeStatus(workstationNameforDC, DCIntegration.desktopCentralAPI,requestId);
                    // Here older builds use a null account id, so no X-Customer header is sent,
                    // unlike the chat branches which send 0.
                    dcAccountID = (compatablity < 100699)?null:getCustomerID(customerName);
                    String resource_id=null;
                    int computerLiveStatus=0;
                    if(computerStatus.has("resource_id")&&computerStatus.has("computer_live_status")){
                        resource_id= String.valueOf(computerStatus.get("resource_id"));
                        computerLiveStatus=computerStatus.getInt("computer_live_status");

                        if(computerLiveStatus==1){
                            if (compatablity < 100699) {
                                // The ticket parameter is left empty for asset-page calls, e.g.
                                // connect?resource_id=501&sdp_ticket_id= with nothing after the
                                // last equals sign.
                                String sdpReqId = requestId == null ? "" : String.valueOf(requestId);
                                String servletURL = "/api/" + desktopCentralAPIVersion + "/remotecontrol/computers/connect?resource_id=" + resource_id + "&sdp_ticket_id=" + sdpReqId;
                                if (requestId != null) {
                                    servletURL = DCCommonUtil.getInstance().getServletURL(servletURL, requestId, false);
                                } else {
                                    servletURL = DCCommonUtil.getInstance().getServletURLForAsset(servletURL, workstationID);
                                }
                                String response = getResponseFromDC(servletURL, dcAccountID);
                                JSONObject responsefromDC = new JSONObject(response);
                                String success = responsefromDC.getString("status");
                                // Only a reply whose status is success is read further. Any other
                                // status returns failed with the server's error_description in
                                // errorDesc.
                                if (success.equalsIgnoreCase("success")) {
                                    JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
                                    JSONObject remoteControlJSON = responseJSON.getJSONObject("computers");
                                    if (remoteControlJSON != null) {
                                        String url = remoteControlJSON.getString("connection_uri");
                                        String connectionid = String.valueOf(remoteControlJSON.get("connection_id"));
                                        resultJson.put("sdp_status", "success");
                                        resultJson.put("rds_uri", url);
                                        resultJson.put("connection_id", connectionid);
                                        // A worklog URL is built only when the UI passed an
                                        // rmcRequestId. Its viewer settings are copied out of the
                                        // returned connection_uri with getParamValue, e.g. a URI
                                        // containing viewerkey=K1&clientId=C2& gives viewerkey=K1
                                        // and clientId=C2 in the new URL.
                                        if (rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("")) {
                                            String viewerkey = "viewerkey";
                                            String useTcp = "useTcp";
                                            String clientId = "clientId";
                                            String useMyComputerGateway = "useMyComputerGateway";
                                            String displayname = "displayname";
                                            String WorkLogUrl = URL + "/jsp/tools/worklog.jsp?viewerkey=" + getParamValue(url, viewerkey) + "&clientId=" + getParamValue(url, clientId) + "&useTcp=" + getParamValue(url, useTcp) + "&useMyComputerGateway=" + getParamValue(url, useMyComputerGateway) + "&displayname=" + getParamValue(url, displayname) + "&ticketId=" + rmcRequestId + "&resourceID=" + resource_id + "&domainName=" + domainNameforSDP;
                                            resultJson.put("WorkLogUrl", WorkLogUrl);
                                        }
                                    }
                                } else {
                                    resultJson.put("sdp_status", "failed");
                                    String errorDesc = responsefromDC.getString("error_description");
                                    resultJson.put("errorDesc", errorDesc);
                                }
                            }
                            else{
                                // Newer builds use two calls in a fixed order: an initiate POST
                                // that returns a connection id, then a connect GET for the same
                                // resource that returns the viewer settings. The connect call is
                                // made only after initiate reports isSuccess.
                                String servletURL = "/dcapi/tools/remoteControl/"+resource_id+"/initiate";
                                // reasonMessage is required on this path. getString throws when it
                                // is missing, and execute's outer catch then returns the result
                                // gathered so far.
                                String reasonMsg = dataJson.getString("reasonMessage");
                                String response=null;
                                if(dcAccountID!=null){
                                    // Line breaks in the reason are replaced with spaces because a
                                    // raw line break is not allowed inside a JSON string literal.
                                    // The session name is fixed to Desktop.
                                    String requestEntity="{\"shadowUserSessionName\" : \"Desktop\" , \"reasonMessage\" : \""+(reasonMsg.replaceAll("\n"," "))+"\"}";
                                    // The helper posts this body with vendor media types and the
                                    // account id. It returns null when the HTTP call fails, and
                                    // then this branch sets no status.
                                    response=getRemoteControlInitiationResponse(servletURL, requestEntity, dcAccountID);
                                    if(response!=null){
                                        JSONObject responseJson = new JSONObject(response);
                                        if(responseJson.optBoolean("isSuccess")){
                                            Long connectionId = responseJson.getJSONObject("connectionDetails").getLong("connectionId");
                                            // The ticket id comes from the work order when there
                                            // is one, else from rmcRequestId, and is left out when
                                            // neither exists.
                                            servletURL = "/dcapi/tools/remoteControl/"+resource_id+"/connect?isAlreadyConnectTech=false";
                                            if(requestId!=null){
                                                servletURL += ("&sdpTicketID="+requestId);
                                            }else if(rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("")){
                                                servletURL += ("&sdpTicketID="+rmcRequestId);
                                            }
                                            String connectResponse = getAPIResponse(servletURL,dcAccountID);
                                            JSONObject connectJSON = new JSONObject(connectResponse);
                                            // Every value below is read with get, getString or
                                            // getBoolean except natPort, which uses opt and
                                            // becomes the text null when absent. A connect reply
                                            // lacking any other field throws here, the catch logs
                                            // it, and the result then carries neither sdp_status
                                            // nor rds_uri.
                                            try{
                                                JSONObject fileTransferSetting = connectJSON.getJSONObject("fileTransferSettings");
                                                // The viewer URL is the tool base URL plus
                                                // /htmlViewer and a query string copied field by
                                                // field from the connect reply and its
                                                // fileTransferSettings. The account id is appended
                                                // last as customerID.
                                                String remoteControlURI = "/htmlViewer?"
                                                        + "resourceId="+ resource_id
                                                        + "&connectReason="+ reasonMsg
                                                        + "&connectTo="+ "Desktop"
                                                        + "&displayname="+ connectJSON.getString("computerName")
                                                        + "&viewerkey="+String.valueOf(connectJSON.get("meetingKey"))
                                                        + "&clientId="+String.valueOf(connectJSON.get("clientId"))
                                                        + "&isUserHasCallAccess="+connectJSON.getBoolean("isUserHasCallAccess")
                                                        + "&gatewayname="+ String.valueOf(connectJSON.get("serverName"))
                                                        + "&email="+ connectJSON.getString("email")
                                                        + "&viewOnlyMode="+ String.valueOf(connectJSON.get("viewOnlyMode"))
                                                        + "&showQuickLaunch=" + String.valueOf(connectJSON.get("showQuickLaunch"))
                                                        + "&osName=" + connectJSON.getString("osName")
                                                        + "&hideCursor=" + String.valueOf(connectJSON.get("isHideCursor"))
                                                        + "&clientIp=" + connectJSON.getString("clientIp")
                                                        + "&defBlankScreen=" + String.valueOf(connectJSON.get("isDefaultBlankScreen"))
                                                        + "&defBlockInput=" + String.valueOf(connectJSON.get("isDefaultBlockInput"))
                                                        + "&showMMMsg=" + connectJSON.getBoolean("showMultiMonitorMsg")
                                                        + "&serverLogLevel=" + connectJSON.getString("serverLogLevel")
                                                        + "&isRtcEnabled=" + connectJSON.getBoolean("isRtcEnabled")
                                                        + "&isFTDisabled=" + connectJSON.getBoolean("isFTDisabled")
                                                        + "&relayIp=" + connectJSON.getString("relayIp")
                                                        + "&isMSP=" +ServiceDeskUtil.getInstance().isMSPBuild()
                                                        + "&loginID=" + String.valueOf(connectJSON.get("loginID"))
                                                        + "&wsSecurePort=" + String.valueOf(connectJSON.get("wsSecurePort"))
                                                        + "&wsNonSecurePort=" + String.valueOf(connectJSON.get("wsNonSecurePort"))
                                                        + "&wsSecurePortStatus=" + String.valueOf(connectJSON.get("wsSecurePortStatus"))
                                                        + "&wsNonSecurePortStatus=" + String.valueOf(connectJSON.get("wsNonSecurePortStatus"))
                                                        + "&natPort=" + String.valueOf(connectJSON.opt("natPort"))
                                                        + "&enableSSL=" + connectJSON.getBoolean("useSSL")
                                                        + "&turnPortStatus=" + String.valueOf(connectJSON.get("turnPortStatus"))
                                                        + "&FtpPort=" + String.valueOf(connectJSON.get("ftpPort"))
                                                        + "&agent_ipaddress=" + String.valueOf(connectJSON.get("ipAddress"))
                                                        + "&webServerPort=" + String.valueOf(connectJSON.get("webserverport"))
                                                        + "&lanNumofThreads=" + String.valueOf(fileTransferSetting.get("lanThreadCount"))
                                                        + "&compressionEnabled=" + String.valueOf(fileTransferSetting.get("isCompressionEnabled"))
                                                        + "&wanCompressionType=" + String.valueOf(fileTransferSetting.get("wanCompressionType"))
                                                        + "&checksumEnabled=" + String.valueOf(fileTransferSetting.get("isChecksumEnabled"))
                                                        + "&lanChunkSize=" + String.valueOf(fileTransferSetting.get("lanChunkSize"))
                                                        + "&customerID="+dcAccountID;
                                                resultJson.put("sdp_status","success");
                                                resultJson.put("rds_uri",getToolBaseUrl(dcAccountID)+remoteControlURI);
                                                resultJson.put("connection_id",connectionId);
                                                // Here the worklog URL needs both a non-empty
                                                // rmcRequestId and a true worklog flag from the
                                                // connect reply. optBoolean treats a missing flag as
                                                // false.
                                                boolean worklog = connectJSON.optBoolean("worklog");
                                                if(rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("") && worklog){
                                                    String WorkLogUrl = URL + "/jsp/tools/worklog.jsp?viewerkey=" + String.valueOf(connectJSON.get("meetingKey")) + "&clientId=" + String.valueOf(connectJSON.get("clientId")) + "&displayname=" + connectJSON.getString("computerName") + "&ticketId=" + rmcRequestId + "&resourceID=" + resource_id + "&domainName=" + domainNameforSDP;
                                                    resultJson.put("WorkLogUrl",WorkLogUrl);
                                                }
                                            }
                                            catch (Exception e){
                                                logger.log(Level.SEVERE,"Error while forming htmlviewer url "+e);
                                            }
                                        }
                                        else{
                                            // A failed initiate reports the server's errorCode in
                                            // errorDesc, and its errorMsg is only logged.
                                            String errorCode = String.valueOf(responseJson.get("errorCode"));
                                            resultJson.put("sdp_status","failed");
                                            resultJson.put("errorDesc",errorCode);
                                            logger.log(Level.WARNING,"RemoteControl Status failed "+ String.valueOf(responseJson.opt("errorMsg")));
                                        }
                                    }
                                }
                                else{
                                    // Without a customer id the newer endpoints cannot be called,
                                    // so the action reports customer_not_available.
                                    resultJson.put("sdp_status","customer_not_available");
                                }
                            }
                        }
                        else{
                            // The computer is known but its live flag is not 1.
                            resultJson.put("sdp_status","computerisnotlive");
                        }
                    }
                    else{
                        if(computerStatus.has("sdp_status")){
                            String sdpStatus=computerStatus.getString("sdp_status");
                            String status=DCCommonUtil.getInstance().getSDPStatus(sdpStatus);
                            if(status.equalsIgnoreCase("Customer_ID_isnotassociated")){
                                resultJson.put("sdp_customer", customerName);
                            }
                            resultJson.put("sdp_status",status);
                        }
                        else
                            resultJson.put("sdp_status","computernotavailable");
                    }
                }

                // Asks the sysmanager endpoint for a system-manager URL for the target computer.
                // There is no separate newer-build endpoint here; the build only decides whether
                // an account id is looked up.
                if (action.equalsIgnoreCase("system manager")){
                    JSONObject computerStatus=getComputerAvailabeStatus(workstationNameforDC, DCIntegration.desktopCentralAPI,requestId);
                    dcAccountID = (compatablity < 100699)?null:getCustomerID(customerName);
                    String resource_id=null;
                    int computerLiveStatus=0;

                    if(computerStatus.has("resource_id")&&computerStatus.has("computer_live_status")){
                        resource_id= String.valueOf(computerStatus.get("resource_id"));
                        computerLiveStatus=computerStatus.getInt("computer_live_status");
                        if(computerLiveStatus==1){
                            String servletURL = "/api/"+ desktopCentralAPIVersion +"/sysmanager/computers/connect?resource_id="+resource_id;
                            if(requestId!=null){
                                servletURL = DCCommonUtil.getInstance().getServletURL(servletURL, requestId, false);
                            }
                            else{
                                servletURL = DCCommonUtil.getInstance().getServletURLForAsset(servletURL, workstationID);
                            }
                            // Same older-style POST helper as remotecontrol. An account id, when
                            // found, travels as X-Customer.
                            String response=getResponseFromDC(servletURL,dcAccountID);
                            JSONObject responsefromDC=new JSONObject(response);
                            String success=responsefromDC.getString("status");
                            if(success.equalsIgnoreCase("success")){

                                JSONObject responseJSON=responsefromDC.getJSONObject("message_response");
                                JSONObject systemManagerJSON=responseJSON.getJSONObject("computers");
                                if(systemManagerJSON!=null){
                                    String url = systemManagerJSON.getString("system_manager_uri");
                                    // On success the URL itself goes into sdp_status in place of
                                    // the word success. With an account id the text
                                    // customerID=<id> is appended directly; without one,
                                    // &isPlugInMode=true is appended.
                                    url = (dcAccountID!=null)?(url +"customerID="+ dcAccountID):(url + "&isPlugInMode=true");
                                    resultJson.put("sdp_status",url);
                                    String notesText= action;
                                    notesText += " action has been successfully initiated for <b>"+escapeHtml(workstationNameforDC) +" </b>using Desktop Central";
                                    // Code for adding the system manager url to the work order notes starts here	
                                    if(requestId!=null){
                                        WorkOrderUtil.getInstance().addNotes(requestId,notesText,userIdforSDP,"true","no");
                                    }
                                    // Code for adding the system manager url to the work order notes ends here	
                                }
                            }
                            else{
                                // The error code is passed on only when the reply has one; failed
                                // and the error description are set for every non-success status.
                                if(responsefromDC.has("error_code")){
                                    resultJson.put("error_code", String.valueOf(responsefromDC.get("error_code")));
                                }
                                resultJson.put("sdp_status", "failed");
                                String errorDesc=responsefromDC.getString("error_description");
                                resultJson.put("errorDesc",errorDesc);
                            }
                        }
                        else{
                            resultJson.put("sdp_status","computerisnotlive");
                        }
                    }
                    else{
                        if(computerStatus.has("sdp_status")){
                            String sdpStatus=computerStatus.getString("sdp_status");
                            String status=DCCommonUtil.getInstance().getSDPStatus(sdpStatus);
                            if(status.equalsIgnoreCase("Customer_ID_isnotassociated")){
                                resultJson.put("sdp_customer", customerName);
                            }
                            resultJson.put("sdp_status",status);
                        }
                        else
                            resultJson.put("sdp_status","computernotavailable");
                    }
                }

                // Sends one of five power commands to the target computer. The lower-cased action
                // becomes part of the path, e.g. Hibernate posts to
                // /api/1.3/remoteshutdown/computers/hibernate/ while the version is 1.3.
                if (action.equalsIgnoreCase("lock") || action.equalsIgnoreCase("shutdown") ||
                action.equalsIgnoreCase("restart") || action.equalsIgnoreCase("standby") ||action.equalsIgnoreCase( "Hibernate")) {
                    JSONObject computerStatus=getComputerAvailabeStatus(workstationNameforDC, DCIntegration.desktopCentralAPI,requestId);
                    dcAccountID = (compatablity < 100699)?null:getCustomerID(customerName);
                     String resource_id=null;
                     int computerLiveStatus=0;
                    if(computerStatus.has("resource_id")&&computerStatus.has("computer_live_status")){
                        resource_id= String.valueOf(computerStatus.get("resource_id"));
                        computerLiveStatus=computerStatus.getInt("computer_live_status");
                        String requestBody=null;
                         // The JSON body is prepared before the live check. From a work order it
                         // comes from setDCRequestBody. From an asset it lists the single resource
                         // id and the customer name, which valueToString writes as a quoted string
                         // or as null, e.g. {"resource_ids": [501],"customerName":"Sales" }.
                         if(requestId!=null){
                             requestBody=DCCommonUtil.getInstance().setDCRequestBody(String.valueOf(requestId),resource_id);
                            }
                         else {
                            requestBody = "{\"resource_ids\": [" + resource_id + "],\"customerName\":"+JSONObject.valueToString(customerName)+" }";
                         }

                        if(computerLiveStatus==1){
                            // Later branch tests use equalsIgnoreCase, so the lower-cased action
                            // still matches no other branch. The note below also starts with this
                            // lower-case name.
                            action = action.toLowerCase();
                            String servletURL = "/api/"+desktopCentralAPIVersion+"/remoteshutdown/computers/"+action+"/";
                            HttpClient httpClient = new HttpClient();
                            // The POST goes straight to the base URL plus the path. Unlike the
                            // older-style helpers, no getServletURL scoping is applied, because
                            // the work order and customer travel in the body.
                            PostMethod method = new PostMethod(URL+servletURL);
                            StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/json",null);
                            // Redirects are not followed. The Authorization header carries the
                            // per-user key, DC-Integ-Param names the calling integration, and
                            // X-Customer is added only when an account id was found.
                            method.setFollowRedirects(false);
                            method.addRequestHeader("Authorization", DCIntegration.desktopCentralAPI);
                            method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
                            if(dcAccountID!=null){
                                    method.addRequestHeader("X-Customer",String.valueOf(dcAccountID));
                            }
                            method.setRequestEntity(entity);
                            method.setFollowRedirects(false);
                            httpClient.executeMethod(method);
                            String response = method.getResponseBodyAsString();
                            method.releaseConnection();
                            JSONObject toolsJSON = new JSONObject(response);
                            String status = toolsJSON.getString("status");
                            // The reply's status decides the result. A non-success reply returns
                            // failed with error_description. On success a note is added unless the
                            // call came from the asset page.
                            if(status.equalsIgnoreCase("success")){
                                resultJson.put("sdp_status","success");
                                String notesText= action;
                                notesText += " action has been successfully initiated for <b>"+escapeHtml(workstationNameforDC)+"</b> using Desktop Central";
                                // Code for adding the shutdown/restart/standby/hibernate request to the work order notes starts here
                                if(!fromAssetPage){
                                    WorkOrderUtil.getInstance().addNotes(requestId,notesText,userIdforSDP,"true","no");
                                }
                                // Code for adding the shutdown/restart/standby/hibernate request to the work order notes ends here
                            }
                            else{
                                resultJson.put("sdp_status", "failed");
                                String errorDesc = toolsJSON.getString("error_description");
                                resultJson.put("errorDesc", errorDesc);
                            }
                        }
                        else{
                            resultJson.put("sdp_status","computerisnotlive");
                        }
                    }
                    else{
                        if(computerStatus.has("sdp_status")){
                            String sdpStatus=computerStatus.getString("sdp_status");
                            String status=DCCommonUtil.getInstance().getSDPStatus(sdpStatus);
                            if(status.equalsIgnoreCase("Customer_ID_isnotassociated")){
                                resultJson.put("sdp_customer", customerName);
                            }
                            resultJson.put("sdp_status",status);
                        }
                        else
                            resultJson.put("sdp_status","computernotavailable");
                    }
                }

                // Same flow as the power actions, against the wakeonlan endpoint, accepting either
                // spelling of the action. resource_id and computer_live_status are read with
                // getString, which works because getComputerAvailabeStatus stores both as strings,
                // and the live flag is compared as the text 1.
                if (action.equalsIgnoreCase("wakeonlan") || action.equalsIgnoreCase("wake on lan")) {
                    JSONObject computerStatus=getComputerAvailabeStatus(workstationNameforDC, DCIntegration.desktopCentralAPI,requestId);
                    dcAccountID = (compatablity < 100699)?null:getCustomerID(customerName);
                     String resource_id=null;
                     String computerLiveStatus=null;
                    if(computerStatus.has("resource_id")&&computerStatus.has("computer_live_status")){
                        resource_id= computerStatus.getString("resource_id");
                        computerLiveStatus=computerStatus.getString("computer_live_status");
                        String requestBody=null;
                        if(requestId!=null){
                         requestBody=DCCommonUtil.getInstance().setDCRequestBody(String.valueOf(requestId),resource_id);
                        }
                        else
                            requestBody="{\"resource_ids\": ["+ resource_id +"],\"customerName\":"+JSONObject.valueToString(customerName)+" }";

                        if(computerLiveStatus.equalsIgnoreCase("1")){
                            String servletURL = "/api/"+desktopCentralAPIVersion+"/wakeonlan/computers/wake/";
                            HttpClient httpClient = new HttpClient();
                            PostMethod method = new PostMethod(URL+servletURL);
                            StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/json",null);
                            method.setFollowRedirects(false);
                            method.addRequestHeader("Authorization", DCIntegration.desktopCentralAPI);
                            method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
                            if(dcAccountID!=null){
                                method.addRequestHeader("X-Customer",String.valueOf(dcAccountID));
                            }
                            method.setRequestEntity(entity);
                            method.setFollowRedirects(false);
                            httpClient.executeMethod(method);
                            String response = method.getResponseBodyAsString();
                            JSONObject wolJSON = new JSONObject(response);
                            String status = wolJSON.getString("status");
                            if(status.equalsIgnoreCase("success")){
                                resultJson.put("sdp_status","success");
                                String notesText= action;
                                notesText += " action has been successfully initiated for <b>"+escapeHtml(workstationNameforDC)+"</b>  using Desktop Central";
                                // Code for adding the wakeonlan request to the work order notes starts here
                                if(!fromAssetPage){
                                    WorkOrderUtil.getInstance().addNotes(requestId,notesText,userIdforSDP,"true","no");
                                }
                                // Code for adding the wakeonlan request to the work order notes ends here
                            }
                            else{
                                // error_code is copied only when present. failed and errorDesc are
                                // set for every non-success status.
                                if(wolJSON.has("error_code")){
                                    resultJson.put("error_code", String.valueOf(wolJSON.get("error_code")));
                                }
                                resultJson.put("sdp_status", "failed");
                                String errorDesc = wolJSON.getString("error_description");
                                resultJson.put("errorDesc",errorDesc);

                            }
                        }
                        else{
                            resultJson.put("sdp_status","computerisnotlive");
                        }
                    }
                    else{
                        if(computerStatus.has("sdp_status")){
                            String sdpStatus=computerStatus.getString("sdp_status");
                            String status=DCCommonUtil.getInstance().getSDPStatus(sdpStatus);
                            if(status.equalsIgnoreCase("Customer_ID_isnotassociated")){
                                resultJson.put("sdp_customer", customerName);
                            }
                            resultJson.put("sdp_status",status);
                        }
                        else
                            resultJson.put("sdp_status","computernotavailable");
                    }
                }

                // Prepares the computer picker. It checks the server connection, the API key and
                // the build, refreshes the shared API version, and makes sure a per-user key is
                // loaded. Then it returns the eligible computers for the request, or for one named
                // workstation.
                if (action.equalsIgnoreCase("getComputersforId")){     
                    boolean isServerRunning = false;
                    // Statuses in this branch come in a plain and an admin_ form, chosen by
                    // whether the current user holds the SDAdmin role.
                    boolean isAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
                    try{
                    // Connection test, build lookup and version update share one try. If the build
                    // lookup fails after a good connection test, isServerRunning stays true and
                    // compatablity keeps the value read before the branches ran.
                    isServerRunning=DCUtil.getInstance().testDCConnection();
                    compatablity = DCCommonUtil.getInstance().getDCBuildNumber();
                    getDesktopCentralAPIVersion(compatablity);
                    }
                    catch(Exception e){
                        logger.log(Level.SEVERE, "Exception while getting the DC server details", e);
                    }
                    String isValidAPIKey = DCUtil.getInstance().requestValidateAPIKey();
                    // Checks run in a fixed order, and only the first failing one is reported: an
                    // invalid key, then a stopped server, then a build below 100316. The computer
                    // lookup below runs only when all three pass.
                    if(isValidAPIKey!=null && (isValidAPIKey.equals("false"))) {
                        if(isAdmin) {
                            resultJson.put("sdp_status","admin_auth_failed");
                        }
                        else {
                            resultJson.put("sdp_status","auth_failed");
                        }
                    }
                    else if(!isServerRunning){
                        if(isAdmin){
                            resultJson.put("sdp_status","admin_server_down");
                        }
                        else{
                            resultJson.put("sdp_status","server_down");
                        }
                    }
                    else if(compatablity<100316){
                        if(isAdmin){
                            resultJson.put("sdp_status","admin_incompatiable");
                        }
                        else{
                            resultJson.put("sdp_status","incompatiable");
                        }
                    }
                    else{
                        // The per-user key is fetched from the server only while the static field
                        // is null, and is then cached under DESKTOPCENTRAL_API. Once the field is
                        // set, it is reloaded from that cache on every call. A null result from
                        // getAPIKeyforUser leaves the field null, so the next call fetches again.
                        if(desktopCentralAPI==null){
                            desktopCentralAPI = getAPIKeyforUser();
                            SDCacheUtil.addToCache("DESKTOPCENTRAL_API", desktopCentralAPI, null);
                        }
                        else{
                            desktopCentralAPI = (String)SDCacheUtil.getFromCache("DESKTOPCENTRAL_API");
                        }
                        // The sentinel from getAPIKeyforUser means the logged-in user has no
                        // account on the server. The user name and domain are returned with the
                        // status, and the domain marker - is shown as Local Authentication.
                        if(desktopCentralAPI != null && desktopCentralAPI.equalsIgnoreCase("User is not DesktopCentral")){
                            resultJson.put("userName", userNameforSDP);
                            if(domainNameforSDP.equalsIgnoreCase("-")){
                                    domainNameforSDP = "Local Authentication";
                            }
                            resultJson.put("domainName", domainNameforSDP);
                            if(isAdmin) {
                                resultJson.put("sdp_status", "adminusernot available");
                            }
                            else{
                                resultJson.put("sdp_status", "usernot available");
                            }
                        }
                        else{
                            HashMap workstationmap = new HashMap();
                            JSONObject citoWorkorderID =new JSONObject();
                            JSONArray ciList  = new JSONArray();
                            // From a work order the candidates are the request's associated CIs.
                            // Otherwise the single workstation named by wsName is used. In both
                            // cases each object's text field holds the computer name.
                            if(!dataJson.isNull("requestId")){
                                requestId = dataJson.getLong("requestId");
                                ciList = WorkOrderToCIUtil.getInstance().getAssociatedCIsAsJSON(requestId,false);
                            }
                            else{
                                JSONObject wsName = new JSONObject();
                                wsName.put("text", dataJson.getString("wsName"));
                                ciList.put(wsName);
                            }
                            JSONArray computerList  = new JSONArray();
                            int size = ciList.length();
                            // toolAction decides the OS rule below. It is read with getString, so
                            // it must be present even when the candidate list is empty.
                            String toolsAction = dataJson.getString("toolAction");
                            if(size>0){
                                for(int i=0;i<size;i++){
                                    JSONObject ciJSON = ciList.getJSONObject(i);
                                    String workstationName = ciJSON.getString("text");
                                    workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
                                    //filtering computer based on mapped entity type
                                    Boolean mspcheck = false; //to check mapped entity
                                    if(requestId != null){
                                            mspcheck = DCCommonUtil.getInstance().needMspCheck(requestId,workstationID); //check for mapped entity
                                    }
                                    String osName = AssetUtil.getInstance().getOSName(workstationID);
                                    String os = "notaccepted";
                                    // Remotecontrol accepts any OS, even an unknown one.
                                    // Wakeonlan, Chat and System Manager need an OS name
                                    // containing windows. Every other tool accepts windows or mac,
                                    // e.g. an OS name of macOS passes for such a tool but not for
                                    // Chat.
                                    if(toolsAction.equalsIgnoreCase("Remotecontrol")){
                                        os = "accepted";
                                    }
                                    else if(toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") || toolsAction.equalsIgnoreCase("System Manager")){
                                        if(osName !=null && osName.toLowerCase().contains("windows")){
                                            os = "accepted";
                                        }
                                    }
                                    else if(osName !=null && (osName.toLowerCase().contains("windows") || osName.toLowerCase().contains("mac"))){
                                            os = "accepted";
                                    }
                                    // A computer is offered only when its OS suits the tool and
                                    // needMspCheck returned false. Asset-page calls skip
                                    // needMspCheck, so for them only the OS rule applies.
                                    if(os.equalsIgnoreCase("accepted") && !mspcheck){
                                        JSONObject jobj=new JSONObject();
                                        jobj.put("id",workstationID);
                                        jobj.put("text",workstationName);
                                        computerList.put(jobj);
                                    }
                                }
                            }

                            // One remaining computer gives onlyone with the keys workstationID and
                            // ComputerName. Several give morethanone with the keys ComputerName
                            // and resourceId. None leaves sdp_status unset and workstationnames
                            // empty. Entries are keyed by workstation id.
                            size = computerList.length();
                            if(size == 1) {
                                JSONObject ciJSON = computerList.getJSONObject(0);
                                String workstationName = ciJSON.getString("text");
                                workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
                                workstationmap.put("workstationID",String.valueOf(workstationID));
                                workstationmap.put("ComputerName",workstationName);
                                citoWorkorderID.put(String.valueOf(workstationID),workstationmap);
                                resultJson.put("sdp_status","onlyone");
                            }
                            else if(size > 1){
                                for(int i=0;i<size;i++) {
                                    JSONObject ciJSON = computerList.getJSONObject(i);
                                    String workstationName = ciJSON.getString("text");
                                    workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
                                    workstationmap.put("ComputerName",workstationName);
                                    workstationmap.put("resourceId",workstationID);
                                    citoWorkorderID.put(String.valueOf(workstationID),workstationmap);
                                    resultJson.put("sdp_status","morethanone");
                                }
                            }
                            resultJson.put("workstationnames", citoWorkorderID);
                        }
                    }
                }

                if (action.equalsIgnoreCase("getComputersMapped")){//fetch the computers mapped to the request
                    HashMap workstationmap = new HashMap();
                    JSONObject citoWorkorderID =new JSONObject();
                    // A request id is required here. new Long unboxes it, so a missing id throws,
                    // and the outer catch returns an empty result.
                    JSONArray ciList = WorkOrderToCIUtil.getInstance().getAssociatedCIsAsJSON(new Long(requestId),false); //workstations
                    int size = ciList.length();
                    for(int i=0;i<size;i++){
                        JSONObject ciJSON = ciList.getJSONObject(i);
                        // The result is keyed by the CI's own id field, while resourceId holds the
                        // workstation id looked up by name.
                        String workstationId = String.valueOf(ciJSON.get("id"));
                        String workstationName = ciJSON.getString("text");
                        workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
                        Boolean mspcheck = DCCommonUtil.getInstance().needMspCheck(requestId,workstationID); //check for mapped entity
                        if(!mspcheck){
                            workstationmap.put("ComputerName",workstationName);
                            workstationmap.put("resourceId",workstationID);
                            citoWorkorderID.put(String.valueOf(workstationId),workstationmap);
                        }
                    }
                    resultJson.put("computerList", citoWorkorderID);
                }

                if (action.equalsIgnoreCase("getComputers")){ //search computers by name for the given tool action
                    String searchString = dataJson.getString("searchString");
                    String toolsAction = dataJson.getString("toolAction");
                    // Joins each inventory computer to its OS row so the OS filter can be applied
                    // in the same query.
                    SelectQueryImpl workstationQuery = new SelectQueryImpl(new Table("SystemInfo"));
                    workstationQuery.addJoin(new Join("SystemInfo","OsInfo",new String[]{"WORKSTATIONID"},new String[]{"WORKSTATIONID"},Join.INNER_JOIN));
                    workstationQuery.addSelectColumn(Column.getColumn("SystemInfo","*"));
                    workstationQuery.addSelectColumn(Column.getColumn("OsInfo","*"));
                    Criteria osCrit = null;
                    // Names must start with searchString. The OS rule follows getComputersforId
                    // but matches OS names that start with windows or mac instead of containing
                    // them. Remotecontrol builds no OS criterion.
                    Criteria searchCrit = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONNAME"),searchString,QueryConstants.STARTS_WITH,Boolean.FALSE);
                    if(toolsAction.equalsIgnoreCase("Remotecontrol")){
                        osCrit = null;
                    }
                    else if(toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") || toolsAction.equalsIgnoreCase("System Manager")){
                        osCrit = new Criteria(Column.getColumn("OsInfo","OSNAME"), "windows", QueryConstants.STARTS_WITH, false);
                    }
                    else{
                        osCrit = new Criteria(Column.getColumn("OsInfo","OSNAME"), "windows", QueryConstants.STARTS_WITH,false);
                        Criteria macCrit = new Criteria(Column.getColumn("OsInfo","OSNAME"),"mac",QueryConstants.STARTS_WITH,false);
                        osCrit = osCrit.or(macCrit);
                    }
                    searchCrit = searchCrit.and(osCrit);
                    workstationQuery.setCriteria(searchCrit);
                    // Rows come back ordered by workstation id ascending, and resuljs is keyed by
                    // that id.
                    workstationQuery.addSortColumn(new SortColumn(Column.getColumn("SystemInfo","WORKSTATIONID"),true));
                    DataObject resultDO = DataAccessUtil.getInstance().get(workstationQuery);
                    LinkedHashMap map = new LinkedHashMap();
                    Iterator iter = resultDO.getRows("SystemInfo");
                    JSONObject resuljs = new JSONObject();
                    Boolean mspcheck = false;
                    while(iter.hasNext()){
                        Row softwareRow = (Row)iter.next();
                        workstationID = (Long) softwareRow.get("WORKSTATIONID");
                        // needMspCheck runs only with a request id, so asset-page searches keep
                        // every matching computer.
                        if(requestId != null){
                                mspcheck = DCCommonUtil.getInstance().needMspCheck(requestId,workstationID);
                        }
                        if(!mspcheck){ //skip computers outside the mapped entity
                            map.put("ComputerName",(String)softwareRow.get("WORKSTATIONNAME"));
                            map.put("resourceId",(Long)softwareRow.get("WORKSTATIONID"));
                            resuljs.put(((Long)softwareRow.get("WORKSTATIONID")).toString(),map);
                        }
                    }
                    resultJson.put("computerList",resuljs);
                }
                // Reads the remote-control history entry for one connection id and writes a
                // summary of it to the work order. Only the first entry of the history array is
                // used.
                if(action.equalsIgnoreCase("getRemoteControlHistory")){
                    String connectionid = dataJson.getString("connectionid");
                    String servletURL = "/api/"+desktopCentralAPIVersion+"/remotecontrol/history?connidfilter="+connectionid;
                    // The history is fetched with a GET through getAPIResponse even though the
                    // path is an older /api/ path. An account id is sent only on newer builds.
                    dcAccountID = (compatablity < 100699)?null:getCustomerID(customerName);
                    if(requestId!=null){
                        servletURL=DCCommonUtil.getInstance().getServletURL(servletURL,requestId,false);
                    }
                    else{
                        // Asset-page calls scope the path by the workstation id of the named
                        // computer, looked up again here.
                        workstationID = AssetUtil.getInstance().getWorkstationId(workstationNameforDC);
                        servletURL=DCCommonUtil.getInstance().getServletURLForAsset(servletURL,workstationID);
                    }
                    String response=getAPIResponse(servletURL,dcAccountID);
                    JSONObject responsefromDC=new JSONObject(response);
                    JSONObject responseJSON=responsefromDC.getJSONObject("message_response");
                    JSONArray historyArray = responseJSON.getJSONArray("history");
                    JSONObject value=historyArray.getJSONObject(0);
                    String computer_name=value.getString("computer_name");
                    String endTime =value.getString("end_time");
                    String startingTime= value.getString("start_time");
                    String time_duration=value.getString("time_duration");
                    // A reported duration of exactly 0 is shown as 1, so the note never says
                    // 0mins. Other values are shown as given, in minutes.
                    if(time_duration.equalsIgnoreCase("0")){
                       time_duration="1";
                    }
                    // Both times are parsed as epoch milliseconds and formatted with the date
                    // pattern from getTimeFormatForUser. No time zone is set on the formatter, so
                    // the JVM's default zone applies.
                    Long startTime= Long.valueOf(startingTime);
                    Long endingTime= Long.valueOf(endTime);
                    String timeZoneCode=ServiceDeskUtil.getTimeFormatForUser(ServiceDeskUtil.getInstance().getUserId()); 
                    startingTime=new SimpleDateFormat(timeZoneCode).format(new Date(startTime));
                    endTime=new SimpleDateFormat(timeZoneCode).format(new Date( endingTime));
                    String filePath = value.getString("file_path");
                    String notestext ;
                    // Three note layouts depend on file_path. A path containing server-data is cut
                    // to start at \server-data and prefixed with the base URL, e.g.
                    // D:\rec\server-data\s1.mp4 becomes <base>\server-data\s1.mp4. A path
                    // containing actionToCall is appended after the base URL and a backslash, and
                    // opens in a new window. Any other path gives a note without a download link.
                    if(filePath.contains("server-data")){

                        String indexdata="\\server-data";
                        int value1= filePath.indexOf(indexdata);
                        filePath=filePath.substring(value1);
                         filePath=URL+filePath;
                        notestext = "Remote Control Successfully Initiated using Desktop Central."
                                + "</br> <table>"
                                + "<tr><td><b>ComputerName </b></td><td>: "+ computer_name +"</td></tr>"
                                + "<tr><td><b>StartingTime </b></td><td>: " +startingTime+ "</td></tr>"
                                + "<tr><td><b>EndingTime </b></td><td>: " + endTime+ "</td></tr>"
                                + "<tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr>"
                                + "</br><tr><td>Session Video <a href="+filePath+">click here</a> to download</td></tr>"
                                + "</table>";
                    }
                    else if(filePath.contains("actionToCall")){
                        filePath= (URL +"\\"+ filePath);
                        notestext = "Remote Control Successfully Initiated using Desktop Central."
                                + "</br> <table>"
                                + "<tr><td><b>ComputerName </b></td><td>: "+ computer_name +"</td></tr>"
                                + "<tr><td><b>StartingTime </b></td><td>: " +startingTime+ "</td></tr>"
                                + "<tr><td><b>EndingTime </b></td><td>: " + endTime+ "</td></tr>"
                                + "<tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr>"
                                + "</br><tr><td>Session Video <a href="+filePath+" target=\"_blank\">click here</a> to download</td></tr>"
                                + "</table>";
                    }
                    else{
                        notestext = "Remote Control Successfully Initiated using Desktop Central."
                                + "</br>  <table>"
                                + "<tr><td><b>ComputerName </b></td><td>: "+ computer_name +"</td></tr>"
                                + "<tr><td><b>StartingTime </b></td><td>: " +startingTime+ "</td></tr>"
                                + "<tr><td><b>EndingTime </b></td><td>: " + endTime + "</td></tr>"
                                + "<tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr>"
                                + "</table>";
                    }
                    // The note is written only for work-order calls. From the asset page the
                    // history is read but not recorded.
                    if(!fromAssetPage){
                        WorkOrderUtil.getInstance().addNotes(Long.valueOf(requestId),notestext,userIdforSDP,"true","no");
                    }
                }
                // From here on, the action tests form one else-if chain; the earlier tests are
                // separate if statements, and since the action names differ at most one branch
                // runs. This branch lists logins whose domain is not -, the marker that
                // getComputersforId shows as Local Authentication, and whose name contains
                // searchString.
                if(action.equalsIgnoreCase("getUserList")){
                        String searchString = dataJson.getString("searchString");
                        SelectQueryImpl userQuery = new SelectQueryImpl(new Table("AaaLogin"));
                        userQuery.addSelectColumn(Column.getColumn("AaaLogin","*"));
                        // getUserListquery may add further joins or filters to the query before
                        // the criteria below are set.
                        userQuery = DCCommonUtil.getInstance().getUserListquery(userQuery);
                        Criteria domainCrit =  new Criteria(Column.getColumn("AaaLogin","DOMAINNAME"),"-",QueryConstants.NOT_EQUAL);
                        Criteria searchCrit = new Criteria(Column.getColumn("AaaLogin","NAME"),searchString,QueryConstants.CONTAINS,false);
                        domainCrit = domainCrit.and(searchCrit);
                        // The list is limited to the account of the request, or to the account of
                        // the named workstation on asset-page calls.
                        if(requestId!=null){
                             domainCrit = DCCommonUtil.getInstance().getAccountCrit(domainCrit, requestId);
                        }
                        else{
                            workstationID = AssetUtil.getInstance().getWorkstationId(workstationNameforDC);
                            domainCrit = DCCommonUtil.getInstance().getAccountCrit(domainCrit, workstationID);
                        }
                        userQuery.setCriteria(domainCrit);
                        userQuery.addSortColumn(new SortColumn(Column.getColumn("AaaLogin","DOMAINNAME"),true));
                        // Rows are sorted by domain name. Each entry is keyed by LOGIN_ID and
                        // carries userName and userNameid.
                        DataObject userDO = DataAccessUtil.getInstance().get(userQuery); //get the required usernames
                        Iterator userIter = userDO.getRows("AaaLogin");
                        JSONObject userNameJson = new JSONObject();
                        while(userIter.hasNext()){
                            Row userNameRow = (Row) userIter.next();
                            HashMap usernameMap = new HashMap();
                            String userName = (String)userNameRow.get("NAME");  
                            Long userID = (Long)userNameRow.get("LOGIN_ID");
                            usernameMap.put("userName",userName);
                            usernameMap.put("userNameid",String.valueOf(userID));   
                            userNameJson.put(String.valueOf(userID),usernameMap);
                        }
                        resultJson.put("usernamelist",userNameJson);            
                    }
                else if(action.equalsIgnoreCase("getWorkstationlist")){
                        // ostype 1, 2 and 3 become windows, mac and Ubuntu. Any other value is
                        // used unchanged as the OS name prefix.
                        String searchString = dataJson.getString("searchString");
                        String osType = dataJson.getString("ostype"); //map the numeric os type to an os name
                        if(osType.equalsIgnoreCase("1")){
                            osType = "windows";
                        }
                        else if(osType.equalsIgnoreCase("2")){
                            osType = "mac";
                        }
                        else if(osType.equalsIgnoreCase("3")){
                            osType = "Ubuntu";
                        }
                        SelectQueryImpl workstationQuery = new SelectQueryImpl(new Table("SystemInfo"));
                        workstationQuery.addJoin(new Join("SystemInfo","OsInfo",new String[]{"WORKSTATIONID"},new String[]{"WORKSTATIONID"},Join.INNER_JOIN));
                        workstationQuery = DCCommonUtil.getInstance().getWorkstationListQuery(workstationQuery);
                        workstationQuery.addSelectColumn(Column.getColumn("SystemInfo","*"));
                        workstationQuery.addSelectColumn(Column.getColumn("OsInfo","*"));
                        // Computers must have an OS name starting with the chosen prefix and a
                        // workstation name containing searchString. getWorkstationListQuery may
                        // narrow the query further.
                        Criteria osCrit = new Criteria(Column.getColumn("OsInfo","OSNAME"),osType,QueryConstants.STARTS_WITH,false);
                        Criteria searchCrit = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONNAME"),searchString,QueryConstants.CONTAINS,false);
                        searchCrit = searchCrit.and(osCrit);
                        // Only work-order calls are limited by account. Asset-page calls search
                        // the whole inventory.
                        if(requestId!=null){
                            searchCrit = DCCommonUtil.getInstance().getAccountCrit(searchCrit, requestId);

                        }
                        workstationQuery.setCriteria(searchCrit);
                        workstationQuery.addSortColumn(new SortColumn(Column.getColumn("SystemInfo","WORKSTATIONID"),true));
                        DataObject result = DataAccessUtil.getInstance().get(workstationQuery);
                        Iterator workstationIter = result.getRows("SystemInfo");
                        JSONObject workstationJson = new JSONObject();
                        while(workstationIter.hasNext()){
                            Row workstationRow = (Row) workstationIter.next();
                            HashMap workstationmap = new HashMap();
                            String workstationName = (String) workstationRow.get("WORKSTATIONNAME");
                            Long workstationid = (Long) workstationRow.get("WORKSTATIONID");
                            workstationmap.put("WorkstationName",workstationName);
                            workstationmap.put("Workstationid",String.valueOf(workstationid));
                            workstationJson.put(String.valueOf(workstationid),workstationmap);
                        }
                        resultJson.put("workstationlist",workstationJson);
                    }
                else if (action.equalsIgnoreCase("TemplateAction")) {
                    String userNameforDC = dataJson.getString("userName");
                    workstationNameforDC = dataJson.getString("workstation");
                    String templateid = dataJson.getString("templateid");
                    String template = dataJson.getString("template");
                    String isClosed = dataJson.getString("isclose");
                    Long requestID= dataJson.getLong("requestId");
                    String response;
                    String domainName = null;
                    String osname = null;
                    try {                        
                        String installationstatus = null;
                        // Computer mode first takes the computer's domain from local inventory;
                        // when several rows match, the last one read wins. Then the server is
                        // asked for the computer by its fully qualified name, using the product
                        // API key rather than the per-user key.
                        if (workstationNameforDC != null && !workstationNameforDC.equalsIgnoreCase("")) {
                            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("SystemInfo"));
                            sqlImpl.addSelectColumn(Column.getColumn("SystemInfo", "*"));
                            sqlImpl.addSelectColumn(Column.getColumn("SystemInfoDomain", "*"));
                            sqlImpl.addSelectColumn(Column.getColumn("DomainInfo", "*"));
                            sqlImpl.addJoin(new Join("SystemInfo", "SystemInfoDomain", new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"}, Join.INNER_JOIN));
                            sqlImpl.addJoin(new Join("SystemInfoDomain", "DomainInfo", new String[] {"DOMAINID"}, new String[] {"DOMAINID"}, Join.INNER_JOIN));
                            sqlImpl.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), workstationNameforDC, QueryConstants.LIKE, false));
                            DataObject domainObject = DataAccessUtil.getInstance().get(sqlImpl);
                            if (domainObject != null) {
                                Iterator it = domainObject.getRows("DomainInfo");
                                while (it.hasNext()) {
                                    Row domain = (Row) it.next();
                                    domainName = (String) domain.get("DOMAINNAME");
                                }
                            }
                            response = getComputerStatus(domainName, workstationNameforDC, null, true, requestID);
                        JSONObject responsefromDC = new JSONObject(response);
                        JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
                        JSONArray responseArray = responseJSON.getJSONArray("computers");
                        // A hit supplies the installation status, the NetBIOS domain and the OS
                        // name. The workstation name is then cut at its first dot, e.g.
                        // pc01.corp.local becomes pc01, and that short name goes into the task
                        // details and targets.
                        if (responseArray.length() > 0) {
                            JSONObject value = responseArray.getJSONObject(0);
                            installationstatus = value.getString("installation_status");
                            domainName = value.getString("domain_netbios_name");
                            osname = value.getString("os_name");
                            int index = workstationNameforDC.toLowerCase().indexOf(".");
                            if (index > 0) {
                                workstationNameforDC = workstationNameforDC.toLowerCase().substring(0, index);
                            }
                        } else {
                            if (domainName == null) {
                                domainName = "-";
                            }
                            int index = workstationNameforDC.toLowerCase().indexOf(".");
                            if (index > 0) {
                                workstationNameforDC = workstationNameforDC.toLowerCase().substring(0, index);
                            }
                            response = getComputerStatusfromdomain(domainName, workstationNameforDC, null, true, requestID);
                            responsefromDC = new JSONObject(response);
                            responseJSON = responsefromDC.getJSONObject("message_response");
                            responseArray = responseJSON.getJSONArray("computers");
                            if (responseArray.length() > 0) {
                                JSONObject value = responseArray.getJSONObject(0);
                                domainName = value.getString("domain_netbios_name");
                                installationstatus = value.getString("installation_status");
                                osname = value.getString("os_name");
                            } else {
                                resultJson.put("sdp_status", "computernotavailable");
                                return resultJson;
                            }
                        }
                        } else {
                            // User mode takes the domain of the last local login whose name
                            // matches userName. Then it asks the server for the computers in that
                            // domain: any result marks the domain as existing, none as
                            // domainnotavailable.
                            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("AaaLogin"));
                            sqlImpl.addSelectColumn(Column.getColumn("AaaLogin", "*"));
                            sqlImpl.setCriteria(new Criteria(Column.getColumn("AaaLogin", "NAME"), userNameforDC, QueryConstants.LIKE, false));
                            DataObject domainObject = DataAccessUtil.getInstance().get(sqlImpl);
                            if (domainObject != null) {
                                Iterator iter = domainObject.getRows("AaaLogin");
                                while (iter.hasNext()) {
                                    Row domainRow = (Row) iter.next();
                                    domainName = (String) domainRow.get("DOMAINNAME");
                                }
                            }
                            response = checkDomain(domainName, String.valueOf(requestID));
                        JSONObject responsefromDC = new JSONObject(response);
                        JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
                        JSONArray responseArray = responseJSON.getJSONArray("computers");
                        if (responseArray.length() > 0) {
                            installationstatus = "domainexist";
                        } else {
                            installationstatus = "domainnotavailable";
                        }
                    }
                    // The deployment goes ahead for a computer whose installation status is
                    // neither 23 nor 21, or for a user whose domain exists. Otherwise 23 gives
                    // computernotavailable, 21 gives agentnotinstalled, a missing domain gives
                    // domainnotavailable, and anything else gives Exception.
                    if ((workstationNameforDC != null && !workstationNameforDC.equalsIgnoreCase("") && !installationstatus.equalsIgnoreCase("23") && !installationstatus.equalsIgnoreCase("21")) || (userNameforDC!= null && !userNameforDC.equalsIgnoreCase("") && installationstatus.equalsIgnoreCase("domainexist"))) {
                        Long userId = ServiceDeskUtil.getInstance().getUserId();
                        DataObject dataObject = ResourcesUtil.getInstance().constructDataObject();
                        // The ExternalTask row is added and saved first, on its own, because every
                        // detail row below takes TASKID from it. The details record the template
                        // name, operation, task name and type, and the user or workstation target.
                        Row externalRow = new Row("ExternalTask");
                        externalRow.set("CREATEDTIME", System.currentTimeMillis());
                        externalRow.set("CREATEDBY", userId);
                        dataObject.addRow(externalRow);
                        dataObject = ResourcesUtil.getInstance().add(dataObject);
                        dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "Template Name", template));
                        dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "Operation Type", "Deploy Configuration"));
                        dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "Task Name", "Deploy Configuration"));
                        dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "Task Type", "Deploy Configuration"));
                        if (userNameforDC != null && !userNameforDC.equalsIgnoreCase("")) {
                            dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "For Users", userNameforDC));
                        } else {
                            dataObject.addRow(addTaskDetails((Long) externalRow.get("TASKID"), "For Workstations", workstationNameforDC));
                        }
                        Row taskRow = dataObject.getRow("ExternalTask");
                        Long taskId = (Long) dataObject.getFirstValue("ExternalTask", "TASKID");
                        // The targets array has one entry: a domain list, plus a filter of type
                        // user or computer whose single value pairs the name with the domain, e.g.
                        // [{"domains":["CORP"],"filter":{"type":"computer","values":[{"value":"pc01","domain":"CORP"}]}}].
                        JSONObject dcJson = new JSONObject();
                        JSONObject responseJson = new JSONObject();
                        JSONArray targetJSONarray = new JSONArray();
                        JSONArray valueJSONarray = new JSONArray();
                        JSONObject filterJSONobject = new JSONObject();
                        JSONObject valuesJSONobject = new JSONObject();
                        JSONArray domainArray = new JSONArray();
                        domainArray.put(domainName);
                        responseJson.put("domains", domainArray);
                        if (userNameforDC != null && !userNameforDC.equalsIgnoreCase("")) {
                            valuesJSONobject.put("value", userNameforDC);
                            filterJSONobject.put("type", "user");

                        } else {
                            filterJSONobject.put("type", "computer");
                            valuesJSONobject.put("value", workstationNameforDC);
                        }
                        valuesJSONobject.put("domain", domainName);
                        valueJSONarray.put(valuesJSONobject);
                        filterJSONobject.put("values", valueJSONarray);
                        responseJson.put("filter", filterJSONobject);
                        targetJSONarray.put(responseJson);

                        // sdp_status takes the deployment reply's own status. colln_id and
                        // config_status are then read, and the work-order link and the new detail
                        // rows are saved only after those reads succeed. A null reply from
                        // deployConfig makes the JSON parse throw, and the catch reports
                        // Exception.
                        try {
                            response = deployConfig(taskId, templateid, osname, targetJSONarray, workstationNameforDC, String.valueOf(requestID));
                            JSONObject responseJSON = new JSONObject(response);
                            String responsefromDC = responseJSON.getString("status");
                            resultJson.put("sdp_status", responsefromDC);
                            JSONObject messageResponse = responseJSON.getJSONObject("message_response");
                            JSONObject deploytemplate = messageResponse.getJSONObject("deploytemplate");
                            String collid = deploytemplate.getString("colln_id");
                            String configStatus = deploytemplate.getString("config_status");
                            // The link row uses requestId from the shared start of execute, which
                            // came from the same requestId field as requestID. IS_CLOSE is set
                            // only when isclose is the text true.
                            Row mapper = new Row("WorkOrderToExternalTasks");
                            mapper.set("WORKORDERID", requestId);
                            mapper.set("TASKID", taskRow.get("TASKID"));
                            if (isClosed != null && isClosed.equalsIgnoreCase("true")) {
                                mapper.set("IS_CLOSE", true);
                            }
                            dataObject.addRow(mapper);
                            ResourcesUtil.getInstance().update(dataObject);
                            // Collection ID and Status go into a new DataObject after the update,
                            // so they are saved by add, separately from the task and link rows.
                            DataObject DO = ResourcesUtil.getInstance().constructDataObject();
                            Row detailsRow = addTaskDetails((Long) externalRow.get("TASKID"), "Collection ID", collid);
                            DO.addRow(detailsRow);
                            Row statusRow = addTaskDetails((Long) externalRow.get("TASKID"), "Status", configStatus);
                            DO.addRow(statusRow);
                            ResourcesUtil.getInstance().add(DO);
                        } catch (Exception e) {
                            logger.log(Level.SEVERE,"Error while deploying template configuration in desktop central"+e);
                            resultJson.put("sdp_status","Exception");
                        }
                    } else if(installationstatus.equalsIgnoreCase("23")){
                        resultJson.put("sdp_status", "computernotavailable");
                    } else if(installationstatus.equalsIgnoreCase("21")) {
                        resultJson.put("sdp_status", "agentnotinstalled");
                    }else if(installationstatus.equalsIgnoreCase("domainnotavailable")){
                        resultJson.put("sdp_status", "domainnotavailable");
                    }
                    else
                        resultJson.put("sdp_status","Exception");
                } catch (Exception e) {
                        logger.log(Level.SEVERE,"Error while deploying template configuration"+e);
                        resultJson.put("sdp_status","Exception");
                }
                }
                else if(action.equalsIgnoreCase("gettemplate")){
                    try{
                        String requestID = dataJson.getString("requestId");
                        // The request details supply the requester name, which is matched against
                        // local logins further down.
                        LinkedHashMap requestDetails = SDPAPIRequestUtil.getInstance().getRequestDetails(requestID);
                        String requesterName = (String) requestDetails.get("REQUESTER");
                        boolean isAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
                        boolean isServerRunning = false;
                        try{
                            isServerRunning=DCUtil.getInstance().testDCConnection();
                            compatablity = DCCommonUtil.getInstance().getDCBuildNumber();
                            getDesktopCentralAPIVersion(compatablity);
                        }
                        catch(Exception e){
                            //No need for exception handling here
                        }
                        // Errors in the connection test are swallowed above, so a failed test
                        // leaves isServerRunning false and the action reports server_down.
                        String isValidAPIKey = DCUtil.getInstance().requestValidateAPIKey();
                        if(isValidAPIKey!=null && (isValidAPIKey.equals("false"))) {
                            if(isAdmin) {
                                resultJson.put("sdp_status","admin_auth_failed");
                                return resultJson;
                            }
                            else {
                                resultJson.put("sdp_status","auth_failed");
                                return resultJson;
                            }
                        }
                        else if(!isServerRunning){
                            if(isAdmin){
                                resultJson.put("sdp_status","admin_server_down");
                                return resultJson;
                            }
                            else{
                                resultJson.put("sdp_status","server_down"); 
                                return resultJson;
                            }
                        }
                        else if(compatablity<100426){
                            if(isAdmin){
                                resultJson.put("sdp_status","admin_incompatiable");
                                return resultJson;
                            }
                            else{
                                resultJson.put("sdp_status","incompatiable");
                                return resultJson;
                            }
                        }
                        else{
                            JSONObject json;
                            // Templates are fetched with the product API key sent as a form
                            // parameter. The path is scoped by getServletURL with its third
                            // argument true, as in deployConfig and unlike the computer lookups.
                            String servlet = "/api/"+desktopCentralAPIVersion+"/configuration/Template?";
                            servlet=DCCommonUtil.getInstance().getServletURL(servlet, Long.parseLong(requestID),true);
                            json = getResponseFromDC(servlet,"gettemplate",getDCAPIKey());
                            // A reply without error_code is read as message_response.template.
                            // Only entries that are themselves objects are kept, with apostrophes
                            // in Name and Desc written as %27, e.g. User's setup becomes User%27s
                            // setup.
                            if(json!=null && !json.has("error_code")) {
                                JSONObject responseJson = json.getJSONObject("message_response");
                                JSONObject resultJs = responseJson.getJSONObject("template");
                                JSONObject resuljs = new JSONObject();
                                Iterator<?> keys = resultJs.keys();
                                while (keys.hasNext()) {
                                    String key = (String) keys.next();
                                    if (resultJs.get(key) instanceof JSONObject) {
                                        JSONObject tempjson = resultJs.getJSONObject(key);
                                        String desc = tempjson.getString("Desc");
                                        desc = desc.replaceAll("'", "%27");
                                        String type = tempjson.getString("type");
                                        String name = tempjson.getString("Name");
                                        name = name.replaceAll("'", "%27");
                                        String ostype = tempjson.getString("ostype");
                                        HashMap map = new HashMap();
                                        map.put("Name", name);
                                        map.put("type", type);
                                        map.put("Desc", desc);
                                        map.put("ostype", ostype);
                                        resuljs.put(key, map);
                                    }
                                }
                                String url = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                                url += "/webclient#/uems/configuration/templates/";
                                JSONObject urljson = new JSONObject();
                                JSONObject citoWorkorderID = new JSONObject();
                                HashMap workstationmap = new HashMap();

                                JSONArray ciList = WorkOrderToCIUtil.getInstance().getAssociatedCIsAsJSON(new Long(requestId), false);
                                int size = ciList.length();
                                // Only a request with exactly one associated CI returns that
                                // computer, with its OS name from CommonAssetUtil. With zero or
                                // several CIs, workstationnames is an empty object.
                                if (size == 1) {
                                    JSONObject ciJSON = ciList.getJSONObject(0);
                                    String workstationId = ciJSON.getString("id");
                                    String workstationName = ciJSON.getString("text");
                                    workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
                                    String osname = CommonAssetUtil.getInstance().getOSName(workstationID);
                                    workstationmap.put("workstationID", workstationId);
                                    workstationmap.put("workstationName", workstationName);
                                    workstationmap.put("osname", osname);
                                    citoWorkorderID.put(String.valueOf(workstationId), workstationmap);
                                }

                                SelectQueryImpl userQuery = new SelectQueryImpl(new Table("AaaLogin"));
                                userQuery.addSelectColumn(Column.getColumn("AaaLogin", "*"));
                                // The requester is matched by exact name among logins whose domain
                                // is not -. Matches are sorted by domain and keyed by LOGIN_ID.
                                Criteria domainCrit = new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), "-", QueryConstants.NOT_EQUAL);
                                Criteria searchCrit = new Criteria(Column.getColumn("AaaLogin", "NAME"), requesterName, QueryConstants.EQUAL, false);
                                domainCrit = domainCrit.and(searchCrit);
                                userQuery.setCriteria(domainCrit);
                                userQuery.addSortColumn(new SortColumn(Column.getColumn("AaaLogin", "DOMAINNAME"), true));
                                DataObject userDO = DataAccessUtil.getInstance().get(userQuery); //get the required usernames
                                Iterator userIter = userDO.getRows("AaaLogin");
                                JSONObject userNameJson = new JSONObject();
                                while (userIter.hasNext()) {
                                    Row userNameRow = (Row) userIter.next();
                                    HashMap usernameMap = new HashMap();
                                    String userName = (String) userNameRow.get("NAME");
                                    Long userID = (Long) userNameRow.get("LOGIN_ID");
                                    usernameMap.put("userName", userName);
                                    usernameMap.put("userNameid", String.valueOf(userID));
                                    userNameJson.put(String.valueOf(userID), usernameMap);
                                }
                                urljson.put("url", url);
                                resultJson.put("workstationnames", citoWorkorderID);
                                resultJson.put("templates", resuljs);
                                resultJson.put("url", urljson);
                                resultJson.put("usernames", userNameJson);
                            }
                            else{
                                // As in getComputerAvailabeStatus, error 1010 maps to
                                // customer_not_available and 1006 to the unassociated-customer
                                // message, which also returns the request's account name. Other
                                // codes add nothing to the result.
                                String errorCode = ((String)json.get("error_code"));
                                if(errorCode!= null && errorCode.equalsIgnoreCase("1010")){
                                    resultJson.put("sdp_status", "customer_not_available");
                                    return resultJson;
                                }
                                else if(errorCode!= null && errorCode.equalsIgnoreCase("1006")){
                                    customerName =DCCommonUtil.getInstance().getAccountName(requestID);
                                    resultJson.put("sdp_customer", customerName);
                                    resultJson.put("sdp_status", "Customer ID value is not Associated to this user");
                                    return resultJson;
                                }
                            }
                    }
                    }catch(Exception e){
                        // Any exception in the branch body ends up here and is only logged, so the
                        // caller gets the keys written so far.
                        logger.log(Level.SEVERE,"Error while getting template list from desktop central"+e);
                    }
                }

        }
        catch(Exception e){
            // Catches anything thrown by the branches that no inner catch handled, including JSON
            // parse errors on empty replies, and logs only the message. The partly filled result
            // is still returned below.
            logger.log(Level.SEVERE,"Error in main Execute if block "+e.getMessage());
        }
       return resultJson;

      }

    /**
     * Posts the deploytemplate request as form parameters, authenticated by the product API key,
     * with the config name SDP_CONFIG and a callback URL of the form DcServlet?taskId=<taskId>,
     * e.g. taskId 7 gives DcServlet?taskId=7. The OS parameter is sent only in computer mode.
     * Returns the raw reply body, or null after logging when any step fails, including parsing
     * requestID as a long.
     */
    private String deployConfig(Long taskId, String templateid, String osname, JSONArray targetJSONarray, String workstationNameforDC, String requestID) {
        String callbackurl= "DcServlet?taskId="+ taskId ;
        String DCServlet = "/api/"+desktopCentralAPIVersion+"/configuration/deploytemplate?";
        String targerstring = targetJSONarray.toString();
        String url = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
         try {
             DCServlet=DCCommonUtil.getInstance().getServletURL(DCServlet,Long.parseLong(requestID),true);
                HttpClient httpClnt = new HttpClient();
                PostMethod method = new PostMethod(url+DCServlet);
                method.setFollowRedirects(false);
                    method.addParameter("OPERATION_NAME", "deploytemplate");
                    method.addParameter("apiKey",getDCAPIKey());
                    method.addParameter("fromSDP", "true");
                    method.addParameter("templateid", templateid);
                    method.addParameter("config_name","SDP_CONFIG");
                    if (workstationNameforDC != null && !workstationNameforDC.equalsIgnoreCase("")) {
                        method.addParameter("os", osname);
                    }
                    method.addParameter("targets",targerstring);
                    method.addParameter("callbackurl",callbackurl);
                    method.addParameter("config_desc","SDP Configuration template action");
                    httpClnt.executeMethod(method);
                    String response = method.getResponseBodyAsString();
                    method.releaseConnection();
                return response;
                } catch (Exception e) {
                    logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);

                return null;
                }
    }

    /**
     * Replaces the five HTML-special characters with entities so a computer name cannot change the
     * markup of a note, e.g. a<b&c becomes a&lt;b&amp;c. A null argument becomes the text null
     * through String.valueOf.
     */
    private static String escapeHtml(String text) {
        String value = String.valueOf(text);
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the text between queryParam= and the next ampersand. It finds the first place the
     * name appears anywhere in url, e.g. for ...?viewerkey=K1&clientId=C2&... and viewerkey, the
     * start moves past viewerkey= and the result is K1. A name that does not appear gives an empty
     * string.
     */
    private String getParamValue(String url, String queryParam) {
        int index = url.indexOf(queryParam);
        if (index != -1) {

            // Skips the name and the following equals sign; for viewerkey that is 9 + 1 = 10
            // characters.
            index = index + queryParam.length()+1;
            String paramValue = url.substring(index, url.indexOf("&", index));

            return paramValue;
        } else {
            return "";
        }
    }

    private String getToolBaseUrl(Long dcAccountID) {
        HashMap map = ApplicationsUtil.getInstance().getProductDetails();
        Properties prodProps = (Properties)map.get("DesktopCentral");
        String proto = (String) prodProps.get("PROTOCOL");
        String host = (String) prodProps.get("SERVER");
        String port = "";
        String servletURL = "/dcapi/tools/ws/wsProperties";
        // This request carries the account id, so the port reported can differ per customer.
        // Without a reply no port is added.
        String response=getAPIResponse(servletURL,dcAccountID);
        if(response!=null){
        JSONObject result = new JSONObject(response);
        JSONObject portDetails = result.getJSONObject("portDetails");
           if (proto.equalsIgnoreCase("https")) {
               port = String.valueOf(portDetails.get("gwSecurePort"));
           } else {
               port  = String.valueOf(portDetails.get("gwNonSecurePort"));
           }
        }
        StringBuffer url = new StringBuffer();
        // With an empty protocol or host only the :port part, or nothing at all, is returned.
        if (proto != null && host != null && !proto.equals("")  && !host.equals("")) {
             url = url.append(proto).append("://").append(host);
           }
        if (port != null && !port.equals("")) {

            url = url.append(":").append(port);
        }

        return url.toString();
    }

    /**
     * Posts the initiate body with versioned vendor media types for the request and the reply.
     * Unlike the other helpers it sends X-Customer unconditionally; the remote-control branch
     * reaches it only with a non-null account id. Returns the reply body, or null after logging on
     * any failure.
     */
    private String getRemoteControlInitiationResponse(String servletURL, String requestBody,Long accountID){
            String response = null;
            String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
            try{
                HttpClient httpClient = new HttpClient();
                PostMethod method = new PostMethod(URL+servletURL);
                method.setFollowRedirects(false);
                StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/rdsConnectComputer.v1+json",null);
                method.addRequestHeader("X-Customer", String.valueOf(accountID));
                method.addRequestHeader("Content-Type", "application/rdsConnectComputer.v1+json");
                method.addRequestHeader("Accept", "application/rdsConnectionInfo.v1+json");
                method.addRequestHeader("Authorization",desktopCentralAPI);
                method.setRequestEntity(entity);
                method.setFollowRedirects(false);
                httpClient.executeMethod(method);
                response = method.getResponseBodyAsString();
                method.releaseConnection();
                return response;
               } catch (Exception e) {
                    logger.log(Level.SEVERE,"Exception while initiating Remote control in DC",e);
                return null;
               }
           }
      /**
       * Authenticated GET for the newer endpoints: the per-user key as Authorization, X-Customer
       * only for a non-null account id, and redirects off. Returns the body, or null after logging
       * when the call fails; the empty starting value is never returned.
       */
      private String getAPIResponse(String servletURL,Long accountID){
        String response = "";
        String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
        try{
                HttpClient httpClient = new HttpClient();
                GetMethod method = new GetMethod(URL+servletURL);
                method.setFollowRedirects(false);
                if(accountID!=null){
                method.addRequestHeader("X-Customer",String.valueOf(accountID));
                }
                method.addRequestHeader("Authorization",DCIntegration.desktopCentralAPI);
                method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
                method.setFollowRedirects(false);
                httpClient.executeMethod(method);
                response = method.getResponseBodyAsString();
                method.releaseConnection();
                return response;
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
                return null;
            }
      }
     /**
      * Turns a name-to-id object into entries keyed by id, each holding username and
      * userresourceId, e.g. {"pc01": 17} becomes {"17": {"username": "pc01", "userresourceId":
      * "17"}}. When two names share an id, only the last one read remains. An entry that fails is
      * logged and skipped.
      */
     private JSONObject getDatafromResponse(JSONObject response){

        JSONObject resuljs=new JSONObject();
        Iterator responseIterator= response.keys();
        while(responseIterator.hasNext()){
            try{
                HashMap map = new HashMap();
                String userName=String.valueOf(responseIterator.next());
                map.put("username", userName);
                map.put("userresourceId", String.valueOf(response.get(userName)));
                resuljs.put(String.valueOf(response.get(userName)), map);
            }
            catch (Exception e){
                logger.log(Level.SEVERE,"Error while getting the chat users for particular computer from SDP"+e);
            }
        }
         return resuljs;
     }

    /**
     * Fetches the whole customer list without an account header, asking only for the customerName
     * and customerID fields (%2C is an encoded comma). Returns the id of the first customer whose
     * name equals the argument, ignoring case. Returns null when no name matches, the reply is not
     * a JSON array, or the call fails; the chat and remote-control branches turn that null into
     * customer_not_available.
     */
    private Long getCustomerID(String worksationName){
        String servletURL = "/dcapi/customers?fields=customerName%2CcustomerID";
        String response=getAPIResponse(servletURL,null);
        try{
            JSONArray customerJson=new JSONArray(response);
            for(int i=0;i<customerJson.length();i++){
                JSONObject customerData=customerJson.getJSONObject(i);
                if(customerData.getString("customerName").equalsIgnoreCase(worksationName)){
                    String customerID=String.valueOf(customerData.get("customerID"));
                    Long id=new Long(customerID);
                    return id;
                }
            }
        }
        catch (Exception e){
            logger.log(Level.SEVERE,"Error while getting the CustoemrID"+e);
        }
        return null;
    }

     /**
      * Asks the server for the current user's own key, authenticating with the product API key.
      * Logins in domain _ or - are sent by name only, others with their domain, both URL-encoded
      * as UTF-8. Returns the decoded key, the not-in-product sentinel text, or null when the
      * status is not success, neither field is present, or any step fails.
      */
     public static String getAPIKeyforUser(){
        String api = null;
        try{
            Long userIdforSDP = ServiceDeskUtil.getInstance().getUserId();
            String userNameforSDP = HdServiceDeskUtil.getInstance().getLoginNameFor(userIdforSDP);
            String domainNameforSDP = ServiceDeskUtil.getInstance().getDomainNameForUserId(userIdforSDP);
            String servletURL = null;
            if(domainNameforSDP!=null && (domainNameforSDP.equalsIgnoreCase("_") || domainNameforSDP.equalsIgnoreCase("-")) ){ 
                servletURL = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getAPIKeyForSDPUser?user="+ URLEncoder.encode(userNameforSDP,"UTF-8");
            }
            else{
                servletURL = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getAPIKeyForSDPUser?user="+ URLEncoder.encode(userNameforSDP,"UTF-8")+"&domain="+URLEncoder.encode(domainNameforSDP,"UTF-8"); 
            }
            
            String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
            HttpClient httpClient = new HttpClient();
            PostMethod method = new PostMethod(URL+servletURL);
            method.setFollowRedirects(false);
            method.addParameter("apiKey",getDCAPIKey());
            method.addParameter("fromSDP", "true");
            method.setFollowRedirects(false);
            httpClient.executeMethod(method);
            String response = method.getResponseBodyAsString();
            JSONObject responsefromDC=new JSONObject(response);
            String status=responsefromDC.getString("status");
            // A key or a message is read only from a reply whose status is success.
            if(status.equalsIgnoreCase("success")){
                JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
                JSONObject apiJSON = responseJSON.getJSONObject("users");
                if(apiJSON.has("APIKEY")){
                    String apikey = apiJSON.getString("APIKEY");
                    // The key arrives Base64-encoded and is decoded with the MIME decoder, which
                    // ignores line breaks inside the encoded text. The bytes become a string in
                    // the platform's default charset.
                    byte[] decoded = java.util.Base64.getMimeDecoder().decode(apikey);
                    api = new String(decoded);
                }
                // The not-in-product MESSAGE is turned into the sentinel text that execute and
                // getComputerAvailabeStatus compare against. That sentinel then takes the place of
                // a key in the static field.
                if(apiJSON.has("MESSAGE")){
                    String errorMessage = apiJSON.getString("MESSAGE");
                    if(errorMessage.equalsIgnoreCase("Requested User is not in DesktopCentral")){
                        api="User is not DesktopCentral";
                    }
                }
            }
            method.releaseConnection();
            return api;
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while getting the api key from desktop central",e);
            return api;
        }
    }

        /**
         * Looks up one computer by resource id through the som/computers endpoint, authenticated
         * by the product API key, with no request or asset scoping. Returns the body, or null
         * after logging.
         */
        private String getComputerStatusfromResourceId(String resourceId){
            try{
                String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?residfilter="+resourceId;
                String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                HttpClient httpClient = new HttpClient();
                PostMethod method = new PostMethod(URL+servletURL);
                method.setFollowRedirects(false);
                method.addParameter("apiKey", getDCAPIKey());
                method.addParameter("fromSDP", "true");
                httpClient.executeMethod(method);
                String response = method.getResponseBodyAsString();
                method.releaseConnection();
                return response;
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
                return null;
            }
        }

         /**
          * Queries som/computers by fully qualified name with the filter installstatusfilter=22,
          * scoped to the request or else to the asset found by that name. fromTemplate chooses the
          * credentials: the product API key as form parameters, or the given per-user key as the
          * Authorization header. Returns the body, or null after logging on failure.
          */
         private String getComputerStatus(String domainName, String workstationNameforDC, String api, boolean fromTemplate, Long requestID) {
        try {
            String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?fqdnfilter="+workstationNameforDC+"&installstatusfilter=22";
            if(requestID!=null){
                servletURL=DCCommonUtil.getInstance().getServletURL(servletURL, requestID,false);
            }else{
                Long workstationID=AssetUtil.getInstance().getWorkstationId(workstationNameforDC);
                servletURL = DCCommonUtil.getInstance().getServletURLForAsset(servletURL, workstationID);
            }
            String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
            HttpClient httpClient = new HttpClient();
            PostMethod method = new PostMethod(URL + servletURL);
            method.setFollowRedirects(false);
            // The template branch passes true and never sends a per-user key.
            // getComputerAvailabeStatus passes false and its current key.
            if(fromTemplate){
                method.addParameter("apiKey",getDCAPIKey());
                method.addParameter("fromSDP", "true");
            }else{
                method.addRequestHeader("Authorization", api);
            }
            httpClient.executeMethod(method);
            String response = method.getResponseBodyAsString();
            method.releaseConnection();
            return response;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
            return null;
        }   
    }

        /**
         * Same as getComputerStatus, but filters by domain plus plain computer name. Both callers
         * use it as the second attempt after the fully qualified lookup finds nothing.
         */
        private String getComputerStatusfromdomain(String domainName, String workstationNameforDC, String api, boolean fromTemplate, Long requestID) {
        try {
            String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?domainfilter="+domainName+"&computernamefilter="+workstationNameforDC+"&installstatusfilter=22";
            if(requestID!=null){
                servletURL=DCCommonUtil.getInstance().getServletURL(servletURL, requestID,false);
            }else{
                Long workstationID=AssetUtil.getInstance().getWorkstationId(workstationNameforDC);
                servletURL = DCCommonUtil.getInstance().getServletURLForAsset(servletURL, workstationID);
            }
            String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
            HttpClient httpClient = new HttpClient();
            PostMethod method = new PostMethod(URL + servletURL);
            method.setFollowRedirects(false);
            if(fromTemplate){
                method.addParameter("apiKey", getDCAPIKey());
                method.addParameter("fromSDP", "true");
            }else{
                method.addRequestHeader("Authorization", api);
            }
            httpClient.executeMethod(method);
            String response = method.getResponseBodyAsString();
            method.releaseConnection();
            return response;
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
            return null;
        }   
    }   
        
        /**
         * Lists the computers in one domain through som/computers, authenticated by the product
         * API key and scoped to the request. The template branch only checks whether any come
         * back. A requestId that is not a number is caught and gives null.
         */
        private String checkDomain(String domainName, String requestId){
        try{
            String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?domainfilter="+domainName;
            servletURL=servletURL=DCCommonUtil.getInstance().getServletURL(servletURL, Long.parseLong(requestId),false);
            String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
            HttpClient httpClient = new HttpClient();
            PostMethod method = new PostMethod(URL+servletURL);
            method.setFollowRedirects(false);
            method.addParameter("apiKey",getDCAPIKey());
            method.addParameter("fromSDP", "true");
            method.setFollowRedirects(false);
            httpClient.executeMethod(method);
            String response = method.getResponseBodyAsString();
            method.releaseConnection();
            return response;
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);

            return null;
        }
    
    }

    /**
     * Form POST that names the operation and carries the given key, with the reply parsed straight
     * into JSON. Any failure, including a reply that is not JSON, is logged and gives null.
     */
    private JSONObject getResponseFromDC(String servlet,String operation,String apiKey) throws IOException, JSONException {
        String url = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
        try {
        HttpClient httpClient = new HttpClient();
        PostMethod method = new PostMethod(url+servlet);
        method.setFollowRedirects(false);
            method.addParameter("OPERATION_NAME", operation);
            method.addParameter("apiKey", apiKey);
            method.addParameter("fromSDP", "true");
            httpClient.executeMethod(method);
            String response = method.getResponseBodyAsString();
            method.releaseConnection();
            return new JSONObject(response);
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
            return null;
        }
    }
		
		/**
		 * Reads the product-wide key from the stored product details. Returns an empty string when
		 * no APIKEY property exists, so the form parameters that carry it are not null.
		 */
		public static String getDCAPIKey(){
	    Properties dcProps = DCPluginUtil.getInstance().getDCProductDetails();
	    return (dcProps.getProperty("APIKEY")==null)?"":dcProps.getProperty("APIKEY");
	    }	

		/**
		 * Builds one name-value detail row for an external task without saving it. The caller adds
		 * it to a DataObject, and that object is written later.
		 */
		public static Row addTaskDetails(Long taskId,String paramName, String paramValue) throws Exception{
        Row details = new Row("ExternalTaskDetails");
        details.set("TASKID",taskId);
        details.set("PARAMNAME",paramName);
        details.set("PARAMVALUE",paramValue);
        return details;
    }
			    
		/**
		 * Sets the shared /api/ version from a build number: above 100370 gives 1.3, so 100371
		 * gives 1.3 and 100370 gives 1.0. The result is stored in the static field read by every
		 * later path, not returned.
		 */
		public static void getDesktopCentralAPIVersion(int compatableBuildNumber){
			if(compatableBuildNumber > 100370){
				desktopCentralAPIVersion = "1.3";
			}
			else{
				desktopCentralAPIVersion = "1.0";
			}
	    
		}
		/**
		 * Empty-body POST for the older endpoints, authenticated by the per-user key. X-Customer
		 * is added for any non-null account id, so 0 is still sent. Returns the body, or an empty
		 * string when the call throws, which makes the callers' JSON parse throw into execute's
		 * outer catch.
		 */
		public static String getResponseFromDC(String servletURL, Long accountID){
		String response = "";		
            try{
                String URL = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
                HttpClient httpClient = new HttpClient();
                PostMethod method = new PostMethod(URL+servletURL);
                method.setFollowRedirects(false);
                method.addRequestHeader("Authorization",DCIntegration.desktopCentralAPI);
                method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
                if(accountID!=null){
                method.addRequestHeader("X-Customer",String.valueOf(accountID));
                }
                method.setFollowRedirects(false);
                httpClient.executeMethod(method);
                response = method.getResponseBodyAsString();
                method.releaseConnection();
            } catch (Exception e) {
                logger.log(Level.SEVERE,"Exception while validating the computer in DC", e);
            }
        return response;
	}	
	/**
	 * Resolves a computer name to the server's resource id and live status. On success it returns
	 * resource_id, computer_live_status and domainName as strings. It returns sdp_status when an
	 * error or a missing user account stops the lookup, only status computernotavailable when
	 * nothing is found, and an empty object for a blank name or on any exception. Callers test
	 * resource_id and computer_live_status first, then sdp_status.
	 */
	public JSONObject getComputerAvailabeStatus(String workstationNameforDC, String api, Long requestId) {
		String computerLiveStatus=null;
		String resource_id=null;
		String domainName=null;
		String response=null;
		JSONObject computerStatus = new JSONObject();
	try {
         // A null or empty name returns the empty object at once, which callers report as
         // computernotavailable.
         if (workstationNameforDC == null || workstationNameforDC.equalsIgnoreCase("")) {
                                return computerStatus;
            } 
        else{
            SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("SystemInfo"));
                    sqlImpl.addSelectColumn(Column.getColumn("SystemInfo", "*"));
                    sqlImpl.addSelectColumn(Column.getColumn("SystemInfoDomain", "*"));
                    sqlImpl.addSelectColumn(Column.getColumn("DomainInfo", "*"));
                    sqlImpl.addJoin(new Join("SystemInfo", "SystemInfoDomain", new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"}, Join.INNER_JOIN));
                    sqlImpl.addJoin(new Join("SystemInfoDomain", "DomainInfo", new String[] {"DOMAINID"}, new String[] {"DOMAINID"}, Join.INNER_JOIN));
                    sqlImpl.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), workstationNameforDC, QueryConstants.LIKE, false));
                    DataObject domainObject = DataAccessUtil.getInstance().get(sqlImpl);
                    if (domainObject != null) {
                        Iterator it = domainObject.getRows("DomainInfo");
                        // When several inventory rows match, the last domain read wins. With no
                        // row the domain stays null.
                        while (it.hasNext()) {
                            Row domain = (Row) it.next();
                            domainName = (String) domain.get("DOMAINNAME");
                        }
                    }
                    // A name with a dot after its first character is treated as fully qualified.
                    // Otherwise the local domain is appended, e.g. pc01 in domain CORP becomes
                    // pc01.CORP.
                    int index = workstationNameforDC.toLowerCase().indexOf(".");
                    if (index > 0){
                        response = getComputerStatus(domainName, workstationNameforDC, api, false,requestId);
                    } else {
                        response = getComputerStatus(domainName, workstationNameforDC + "." + domainName, api, false,requestId);
                    }
                        JSONObject responsefromDC = new JSONObject(response);
                    // Error 1010 maps to customer_not_available and 1006 to the
                    // unassociated-customer message. Any other error code is treated as a key
                    // problem: a fresh per-user key is fetched, and unless the user has no account
                    // it is cached and the whole lookup is repeated with it.
                    if (responsefromDC.has("error_code")) {
                        String errorCode = ((String)responsefromDC.get("error_code"));
                        if(errorCode!= null && errorCode.equalsIgnoreCase("1010")){
                            computerStatus.put("sdp_status", "customer_not_available");
                            return computerStatus;
                        }
                        else if(errorCode!= null && errorCode.equalsIgnoreCase("1006")){
                            computerStatus.put("sdp_status", "Customer ID value is not Associated to this user");
                            return computerStatus;
                        }
                            // The new key replaces the shared static field at once, so later calls
                            // in other branches use it too.
                            desktopCentralAPI = getAPIKeyforUser();
                            boolean isAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
                            // Without an account on the server the lookup stops with usernot
                            // available, or adminusernot available for SDAdmin users.
                            if(desktopCentralAPI != null && desktopCentralAPI.equalsIgnoreCase("User is not DesktopCentral")){
                                if(isAdmin) {
                                    computerStatus.put("sdp_status", "adminusernot available");
                                    return computerStatus;
                                }
                                else{
                                    computerStatus.put("sdp_status", "usernot available");
                                    return computerStatus;
                                    }
                            }
                            else{
                                // Storing the key in the cache as well lets the getComputersforId
                                // branch reload it on later calls.
                                SDCacheUtil.addToCache("DESKTOPCENTRAL_API", desktopCentralAPI, null);
                                computerStatus = getComputerAvailabeStatus(workstationNameforDC,desktopCentralAPI,requestId);
                                return computerStatus;
                            }
                    }
                    else{
                        JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
                            JSONArray responseArray = responseJSON.getJSONArray("computers");
                            // The first computer in the reply is used. The live status and the
                            // resource id are stored with String.valueOf, so numbers become
                            // strings.
                            if (responseArray.length() > 0) {
                                JSONObject value = responseArray.getJSONObject(0);
                                domainName = value.getString("domain_netbios_name");
                                resource_id = String.valueOf(value.get("resource_id"));
                                computerLiveStatus = String.valueOf(value.get("computer_live_status"));
                                computerStatus.put("resource_id", resource_id);
                                computerStatus.put("computer_live_status", computerLiveStatus);
                                computerStatus.put("domainName", domainName);
                                return computerStatus;
                            }
                            else{
                                // Fallback by domain and short name, as in the template branch: an
                                // unknown domain is sent as -, and the name is lower-cased and cut
                                // at its first dot.
                                if (domainName == null) {
                                    domainName = "-";
                                }
                                index = workstationNameforDC.toLowerCase().indexOf(".");
                                if (index > 0) {
                                    workstationNameforDC = workstationNameforDC.toLowerCase().substring(0, index);
                                }
                                response = getComputerStatusfromdomain(domainName, workstationNameforDC, api, false,requestId);
                                responsefromDC = new JSONObject(response);
                                responseJSON = responsefromDC.getJSONObject("message_response");
                                responseArray = responseJSON.getJSONArray("computers");
                                if (responseArray.length() > 0) {
                                    JSONObject value = responseArray.getJSONObject(0);
                                    domainName = value.getString("domain_netbios_name");
                                    resource_id = String.valueOf(value.get("resource_id"));
                                    computerLiveStatus = String.valueOf(value.get("computer_live_status"));
                                    computerStatus.put("resource_id", resource_id);
                                    computerStatus.put("computer_live_status", computerLiveStatus);
                                    computerStatus.put("domainName", domainName);
                                    return computerStatus;
                                } else {
                                    // This outcome uses the key status, not sdp_status, so callers
                                    // find neither key they test and report computernotavailable
                                    // themselves.
                                    String status = "computernotavailable";
                                    computerStatus.put("status", status);
                                    return computerStatus;
                                }
                            }
                        }
        }
        } catch (Exception e) {
            // Any failure, such as a reply that is not JSON, is logged and returns whatever had
            // been collected so far, normally the empty object.
            logger.log(Level.SEVERE,"Exception while validating the computer in DC", e);
            return computerStatus;
        }

	    }
}

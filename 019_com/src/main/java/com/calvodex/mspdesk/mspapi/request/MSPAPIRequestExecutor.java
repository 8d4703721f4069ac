/*
 * Serves the request part of a REST-style service-desk API. performOperation picks a JSON, HTML or
 * XML formatter from the format string and checks the caller's account, site and worklog rights.
 * It then branches on how many URL path tokens follow the request path and on the HTTP method held
 * in the inherited operationName field. Many branches answer directly through private helpers that
 * fetch data from MSPAPIRequestUtil, SDPAPIRequestUtil and the billing utilities, then build
 * output with renderTable, appendTable and renderSuccessMessage. Other branches only rename
 * operationName and sometimes shorten the token list, then pass the call to the parent
 * SDPAPIRequestExecutor. Helpers also reassign operationName, so it must be set before anything
 * that renders or logs with it.
 */
package com.calvodex.mspdesk.mspapi.request;

import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.workorder.util.BillingTimerUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIFormatUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIHTMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIHomeUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIJSONUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIRequestUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIXMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPSDPAPIConstants;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.request.SDPAPIRequestExecutor;
import com.calvodex.servicedesk.sdpapi.request.SDPAPIRequestUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Builds on the service-desk request executor and uses its inherited fields: operationName (the
 * HTTP method, later renamed to an action such as DELETE_NOTE), bnd (a resource bundle given to
 * the utilities and read with getString), and httpRequest (passed when a request is created). A
 * subclass adds account, site, billing and worklog handling and falls back to the parent for
 * actions it only renames.
 */
public class MSPAPIRequestExecutor extends SDPAPIRequestExecutor {

    /**
     * Passes the method name and technician id to the parent and adds no state of its own, so
     * every instance starts with operationName equal to the HTTP method.
     */
    public MSPAPIRequestExecutor(String operationName, Long technicianID) {
        super(operationName, technicianID);
    }

    /**
     * Returns whatever the chosen formatter renders. Permission and routing failures come out as
     * SDPAPIException. Any other exception, including a ClassCastException when inputData is not a
     * String or a NumberFormatException from an id check, is logged and wrapped in an
     * SDPAPIException whose message holds the current, possibly renamed, operationName.
     */
    @Override
    public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception {
    	try {
	        // A null body stays null here. Branches that need a body check for null themselves,
	        // because a few helpers accept an empty body.
	        String input = (String) inputData;
	        MSPAPIFormatUtil apiUtil = null;
	        // The format is matched exactly and with case: "json" and "html" pick their
	        // formatters, and anything else, including null or "JSON", falls back to XML.
	        if ("json".equals(format)) {
	            apiUtil = MSPAPIJSONUtil.getInstance();
	        } else if ("html".equals(format)) {
	            apiUtil = MSPAPIHTMLUtil.getInstance();
	        } else {
	            apiUtil = MSPAPIXMLUtil.getInstance();
	        }
	
	        // This user id comes from the current session and drives every permission check that
	        // follows. Some helpers read it again from ServiceDeskUtil rather than taking this
	        // value.
	        Long userId = ServiceDeskUtil.getInstance().getUserId();
	
	        // Each formatter reads the account and site ids out of the raw body in its own format,
	        // so a JSON body and an XML body are parsed differently for the same fields.
	        String accountId = apiUtil.getAccountId(input);
	        String siteId = apiUtil.getSiteId(input);
	
	        // The account check is skipped for a null, empty or "0" id. For example, "0" passes
	        // without a lookup, while "12" must appear in the user's account list. A non-numeric
	        // value such as "abc" throws NumberFormatException, which the outer catch wraps as
	        // "Error when performing".
	        if (accountId != null && accountId.length() > 0 && !"0".equals(accountId)) {
	            Long lAccountId = Long.parseLong(accountId);
	            if (!(AccountUtil.getInstance().getUserAccounts(userId).contains(lAccountId))) {
	                throw new SDPAPIException("You do not have permission for this account");
	            }
	        }
	        // Only a positive site id is checked against the user's sites. "0" or "-1" parse but
	        // skip the check, while a non-numeric value throws NumberFormatException and is
	        // wrapped by the outer catch.
	        if (siteId != null && siteId.length() > 0) {
	            Long lSiteId = Long.parseLong(siteId);
	            if (lSiteId > 0) {
	                if (!ServiceDeskUtil.getInstance().getUserSites(userId).containsKey(lSiteId)) {
	                    throw new SDPAPIException("You do not have permission for this site");
	                }
	            }
	        }
	
	        // Token 1 is the submodule, so this matches paths such as {id}/worklog or
	        // {id}/worklogs, in any letter case. Only users whose type is requester are limited
	        // here: they need the ViewWorkLog role and are always refused the additionalcost path
	        // at token 3. Technicians go on to the role checks inside each branch.
	        if (urlTokenList.size() > 1 && ("worklog".equalsIgnoreCase(urlTokenList.get(1)) || "worklogs".equalsIgnoreCase(urlTokenList.get(1)))) {
	            String userType = ServiceDeskUtil.getInstance().getUserType(userId);
	            if ("requester".equalsIgnoreCase(userType)) {
	                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorkLog", userId)) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Requester does not have permission to worklogs");
	                }
	                if ((urlTokenList.size() > 3) && ("additionalcost".equalsIgnoreCase(urlTokenList.get(3)))) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Requester does not have permission to additionalcost");
	                }
	            }
	        }
	
	        // The tokens are the path segments after the request path. For example, [] lists or
	        // adds, [55] acts on request 55, [55, notes] on a submodule, [55, notes, 9] on one
	        // note, [55, worklog, 9, additionalcost] on the costs of a worklog, and [55, worklog,
	        // 9, additionalcost, 3] on one cost.
	        switch (urlTokenList.size()) {
	            // With no tokens only GET (list) and POST (add) are handled. Any other method
	            // breaks out and ends at the closing invalid-operation report.
	            case 0: 
	                if ("GET".equals(operationName)) {
	                    return getRequestsList(inputData, urlTokenList, format, apiUtil);
	                } else if ("POST".equals(operationName)) { //add request
	                    return addRequest(inputData, userId, apiUtil);
	                }
	                break;
	            case 1:
	                try { //for operations directly on a request : "/sdpapi/request/{requestID}/OPERATION
	                    // If the token is not a number, control jumps to the catch below, where
	                    // only GET on "filters" is served.
	                    long requestId = Long.parseLong(urlTokenList.get(0));
	                    // Each branch checks that the request exists before checking view
	                    // permission, so an unknown id reports "Invalid requestid" rather than a
	                    // permission error. The return null after each report ends the method
	                    // should the reporting call ever return.
	                    if (!MSPAPIRequestUtil.getInstance().isValidRequestId(requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid requestid");
	                        return null;
	                    } else if (!MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view this request");
	                        return null;
	                    } else if ("GET".equals(operationName)) { // to get request details
	                        if(ServiceCatalogUtil.getInstance().isServiceRequest(requestId) && !MSPAPIRequestUtil.getInstance().isSReqFetchable()){ //service requests can be fetched only when enabled
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Operation is not supported for service request");
	                        }
	                        return getRequest(urlTokenList.get(0), apiUtil);
	                    } else if ("PUT".equals(operationName)) {//update request
	                        return updateRequest(urlTokenList.get(0), input, apiUtil);
	                    } else if ("DELETE".equals(operationName)) {
	                        // DELETE is not handled here. Renaming operationName to DELETE_REQUEST
	                        // selects the parent's delete handling on the same one-token URL.
	                        // Other methods, such as POST, reach the parent with their original
	                        // name.
	                        operationName = "DELETE_REQUEST";
	                    }
	                    return super.performOperation(inputData, urlTokenList, format);
	                } catch (NumberFormatException nf) {
	                    // A non-numeric single token is only valid as GET "filters". Anything
	                    // else, such as GET "abc" or PUT "filters", breaks to the closing
	                    // invalid-operation report.
	                    if ("GET".equals(operationName) && urlTokenList.get(0).equals("filters")) {
	                        return getRequestFilters(apiUtil);
	                    }
	                }
	                break;
	            case 2: {//operations on a request's submodule like worklog, notes, conversations, or notifications "sdpapi/request/{requestID}/OPERATION
	                Long requestId = null;
	                try {
	                    // Unlike the single-token case, a non-numeric first token here is always
	                    // an invalid operation, because no named collection routes exist under a
	                    // submodule.
	                    requestId = Long.parseLong(urlTokenList.get(0));
	                    if (!MSPAPIRequestUtil.getInstance().isValidRequestId(requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid requestid");
	                        return null;
	                    } else if (!MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view this request");
	                        return null;
	                    }
	                } catch (NumberFormatException nf) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                }
	                String submoduleStr = urlTokenList.get(1);
	                MSPSDPAPIConstants.RequestSubmodules submodule = null;
	                // The token is compared exactly, with case, against each constant's
	                // toString(). For example, "notes" finds the notes constant, while "Notes"
	                // finds nothing and is reported as an invalid operation.
	                for (MSPSDPAPIConstants.RequestSubmodules smodule : MSPSDPAPIConstants.RequestSubmodules.values()) {
	                    if (submoduleStr.equals(smodule.toString())) {
	                        submodule = smodule;
	                        break;
	                    }
	                }
	                if (submodule == null) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                } else {
	                    switch (submodule) {
	                        case close:
	                            if ("PUT".equals(operationName)) {
	                                return closeRequest(requestId, inputData, apiUtil);
	                            }
	                            break;
	                        case reply:
	                            if ("POST".equals(operationName)) {
	                                return technicianReply(requestId, userId, inputData, apiUtil);
	                            }
	                            break;
	                        case pickup:
	                            if ("PUT".equals(operationName)) {
	                                // Pickup and assign shorten the token list to just the request
	                                // id and rename the operation, then break to the parent call
	                                // after the switch. The parent therefore sees a one-token URL
	                                // such as [55] with PICKUP_REQUEST or ASSIGN_REQUEST.
	                                urlTokenList = new ArrayList<>(urlTokenList.subList(0, 1));
	                                operationName = "PICKUP_REQUEST";
	                            }
	                            break;
	                        case assign:
	                            if ("PUT".equals(operationName)) {
	                                urlTokenList = new ArrayList<>(urlTokenList.subList(0, 1));
	                                operationName = "ASSIGN_REQUEST";
	                                // Assign needs a body because the technician to assign is read
	                                // from it. Pickup needs none, since the current user takes the
	                                // request.
	                                if (inputData == null) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory element 'technicianid' not specified");
	                                    return null;
	                                }
	                            }
	                            break;
	                        case description:
	                            if ("GET".equals(operationName)) {
	                                // Passing the request type with a null item id asks for the
	                                // request's own description rather than that of a conversation
	                                // or notification.
	                                return getFullDescription(requestId, MSPSDPAPIConstants.ConversationType.request, null, apiUtil);
	                            }
	                            break;
	                        case allconversations: //conversations and notifications
	                            if ("GET".equals(operationName)) {
	                                return getConversationsList(requestId, MSPSDPAPIConstants.ConversationType.request, apiUtil);
	                            }
	                            break;
	                        case conversations:
	                            if ("GET".equals(operationName)) {
	                                return getConversationsList(requestId, MSPSDPAPIConstants.ConversationType.conversation, apiUtil);
	                            } else if ("POST".equals(operationName)) {
	                                // Adding a conversation keeps the full two-token list and is
	                                // carried out by the parent as ADD_CONVERSATION once a body is
	                                // present.
	                                operationName = "ADD_CONVERSATION";
	                                if (inputData == null) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Missing mandatory element 'description'");
	                                    return null;
	                                }
	                            }
	                            break;
	                        case notifications:
	                            if ("GET".equals(operationName)) {
	                                return getConversationsList(requestId, MSPSDPAPIConstants.ConversationType.notification, apiUtil);
	                            }
	                            break;
	                        case attachments:
	                            if ("GET".equals(operationName)) {
	                                return getAttachmentsList(requestId, MSPSDPAPIConstants.ConversationType.request, null, apiUtil);
	                            }
	                            break;
	                        case details:
	                            if ("GET".equals(operationName)) {
	                                return getRequestDetails(requestId, apiUtil);
	                            }
	                            break;
	                        case history:
	                        	// This privilege check runs before the method check, so a
	                        	// non-technician without ViewRequestHistory is refused for any
	                        	// method. The user type is read here without passing the user id,
	                        	// unlike the requester check near the top.
	                        	String sdUserType = ServiceDeskUtil.getInstance().getUserType();
	                        	if(!sdUserType.equals("Technician") && !ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestHistory", userId)){
					            	throw new SDPAPIException("Error when getting history details for request - " + requestId + " - User does not have enough privelage to perform the operation");
					            }
	                            if ("GET".equals(operationName)) {
                                    // The history is rendered in the user's own locale, so field
                                    // labels and dates follow that user's language settings.
                                    Locale userLocale = ResourcesUtil.getInstance().getLocale(userId);
	                                return apiUtil.renderRequestHistory(MSPAPIRequestUtil.getInstance().getRequestHistory(requestId), userLocale);
	                            }
	                            break;
	                        case notes:
	                            if ("GET".equals(operationName)) {
	                                return getNotesList(requestId, apiUtil);
	                            } else if ("POST".equals(operationName)) {
	                                // Adding a note is refused only when the caller lacks
	                                // ModifyRequests and is also a Technician. A requester can add
	                                // notes without that role, whereas adding a worklog below
	                                // needs the role for every user type.
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId) && "Technician".equals(HdServiceDeskUtil.getInstance().getUserType())) { //user does not have enough permission to perform operation
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    return addNote(requestId, inputData, apiUtil);
	                                }
	                            }
	                            break;
	                        case worklogs:
	                        case worklog:
	                            if ("GET".equals(operationName)) {
	                                return getWorklogList(requestId, apiUtil);
	                            } else if ("POST".equals(operationName)) { //add worklog
	                                // Adding a worklog needs ModifyRequests whatever the user
	                                // type. A requester has already passed the ViewWorkLog check
	                                // near the top by this point.
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    return addWorklog(requestId, userId, inputData, apiUtil);
	                                }
	                            }
	                            break;
	                        case resolution:
	                            if ("GET".equals(operationName)) {
	                                // A GET on the resolution is served by the parent on a
	                                // one-token URL. POST and PUT keep both tokens and need a body
	                                // holding the resolution text.
	                                operationName = "GET_RESOLUTION";
	                                urlTokenList = new ArrayList<>(urlTokenList.subList(0, 1));
	                            } else if ("POST".equals(operationName)) {
	                                operationName = "ADD_RESOLUTION";
	                                if (inputData == null) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Missing mandatory element 'resolutiontext'");
	                                    return null;
	                                }
	                            } else if ("PUT".equals(operationName)) {
	                                operationName = "EDIT_RESOLUTION";
	                                if (inputData == null) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Missing mandatory element 'resolutiontext'");
	                                    return null;
	                                }
	                            }
	                            break;
	                        case billing:
	                            if ("GET".equals(operationName)) {
	                                return getRequestBillingDetails(requestId, apiUtil);
	                            }
	                            break;
	                        case billable:
	                            // Only PUT changes the billable flag. Other methods break to the
	                            // parent with the method name unchanged.
	                            if ("PUT".equals(operationName)) {
	                                return setBillable(requestId, userId, inputData, apiUtil);
	                            }
	                            break;
	                        case tasks:
	                            if ("GET".equals(operationName)) {
	                                return getRequestTasks(requestId, apiUtil);
	                            }
	                            break;
	                        case signoff:
	                            if ("POST".equals(operationName)) {
	                                return setRequestSignoff(requestId, userId, inputData, apiUtil);
	                            } else if ("GET".equals(operationName)) {
	                                return getRequestSignoff(requestId, apiUtil);
	                            }
	                            break;
	                        case approval:
	                            if ("GET".equals(operationName)) {
	                                return getRequestApprovals(requestId, apiUtil);
	                            } else if ("POST".equals(operationName)) {
	                                return sendRequestApproval(requestId, userId, inputData, apiUtil);
	                            }
	                            break;
	                        case associatebillingcontract:
	                            // Two checks come before any action: general permission to
	                            // associate contracts, then whether this request can take a
	                            // contract at all. Only after both pass does GET list contracts or
	                            // PUT associate one. Any other method breaks to the parent with
	                            // its name unchanged.
	                            if (MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) {
	                                if (MSPBillingUtil.getInstance().canAssociateBillingContract(requestId)) {
	                                    if ("GET".equals(operationName)) {
	                                        return billingContractsList(requestId, apiUtil);
	                                    } else if ("PUT".equals(operationName)) {
	                                        return associateBillingContract(requestId, inputData, apiUtil);
	                                    }
	                                } else {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Billing Contract cannot be associated to this Request");
	                                    return null;
	                                }
	                            } else {
	                                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "User does not have permission to associate billing contract");
	                                return null;
	                            }
	                            break;
	                        // Reached by submodule values the enum defines but this two-token
	                        // level does not handle. The constant is named in the message.
	                        default:
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid operation-" + submodule);
	                            return null;
	                    }
	                }
	                // Reached only through a break, so operationName and urlTokenList may already
	                // have been rewritten by the matching case above.
	                return super.performOperation(inputData, urlTokenList, format);
	            }
	            case 3: {//operations on a single item like a worklog, note, conversation, notification or approval "sdpapi/request/{requestID}/OPERATION/{itemID}
	                Long requestId = null;
	                Long itemId = null;
	                try {
	                    requestId = Long.parseLong(urlTokenList.get(0));
	                    if (!MSPAPIRequestUtil.getInstance().isValidRequestId(requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid requestid");
	                        return null;
	                    } else if (!MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view this request");
	                        return null;
	                    }
	                    // The words "permission" and "new" under worklog and "template" under
	                    // approval stand in the item position without being numbers, so itemId
	                    // stays null for them. Any other non-numeric third token, such as
	                    // "menuaction/abc", lands in the catch as an invalid operation.
	                    if (("worklog".equals(urlTokenList.get(1)) && ("permission".equals(urlTokenList.get(2)) || "new".equals(urlTokenList.get(2)))) || ("approval".equals(urlTokenList.get(1)) && "template".equals(urlTokenList.get(2)))) {//do nothing
	                    } else {
	                        itemId = Long.parseLong(urlTokenList.get(2));
	                    }
	                } catch (NumberFormatException nf) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                }
	                String submoduleStr = urlTokenList.get(1);
	                MSPSDPAPIConstants.RequestSubmodules submodule = null;
	                for (MSPSDPAPIConstants.RequestSubmodules smodule : MSPSDPAPIConstants.RequestSubmodules.values()) {
	                    if (submoduleStr.equals(smodule.toString())) {
	                        submodule = smodule;
	                        break;
	                    }
	                }
	                if (submodule == null) {
	                    // Unlike the two-token case, this message includes the unknown token
	                    // itself, for example "Invalid operation-foo".
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid operation-" + submoduleStr);
	                    return null;
	                } else {
	                    switch (submodule) {
	                        case conversations:
	                            if ("GET".equals(operationName)) {
	                                return getConversationDetails(requestId, MSPSDPAPIConstants.ConversationType.conversation, itemId, apiUtil);
	                            }
	                            break;
	                        case notifications:
	                            if ("GET".equals(operationName)) {
	                                return getConversationDetails(requestId, MSPSDPAPIConstants.ConversationType.notification, itemId, apiUtil);
	                            }
	                            break;
	                        case notes:
	                            if ("GET".equals(operationName)) {
	                                // Reading one note keeps the three-token list and lets the
	                                // parent serve it as GET_NOTE.
	                                operationName = "GET_NOTE";
	                            } else if ("PUT".equals(operationName)) {
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) { //user does not have enough permission to perform operation
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    return updateNote(requestId, itemId, inputData, apiUtil);
	                                }
	                            } else if ("DELETE".equals(operationName)) {
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) { //user does not have enough permission to perform operation
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    // Delete is carried out by the parent as DELETE_NOTE after
	                                    // the ModifyRequests check passes.
	                                    operationName = "DELETE_NOTE";
	                                }
	                            }
	                            break;
	                        case worklog:
	                            // The named words are tested before the numeric-id GET, because
	                            // itemId is null for "permission" and "new", and only a numeric id
	                            // reaches getWorklogDetails.
	                            if ("GET".equals(operationName) && "permission".equals(urlTokenList.get(2))) {
	                                return getWorklogPermission(requestId, apiUtil);
	                            } else if ("GET".equals(operationName) && "new".equals(urlTokenList.get(2))) {
	                                return newWorklog(requestId, inputData, apiUtil);
	                            } else if ("GET".equals(operationName) && itemId != null) {
	                                return getWorklogDetails(requestId, itemId, apiUtil);
	                            } else if ("PUT".equals(operationName)) {
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    return updateWorklog(requestId, itemId, userId, inputData, apiUtil);
	                                }
	                            } else if ("DELETE".equals(operationName)) {
	                                if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests", userId)) {
	                                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                    return null;
	                                } else {
	                                    // Worklog deletion, like note deletion, needs
	                                    // ModifyRequests and is carried out by the parent under a
	                                    // renamed operation.
	                                    operationName = "DELETE_WORKLOG";
	                                }
	                            }
	                            break;
	                        case approval:
	                            if ("GET".equals(operationName) && "template".equals(urlTokenList.get(2))) {
	                                return approvalTemplate(requestId, inputData, apiUtil);
	                            } else if ("POST".equals(operationName)) {
	                                return setApproval(requestId, itemId, userId, inputData, apiUtil);
	                            } else if ("DELETE".equals(operationName)) {
	                                return deleteApproval(requestId, itemId, userId, apiUtil);
	                            }
	                            // For approvals every unmatched method is rejected here instead of
	                            // falling through to the parent.
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            return null;
	                        
	                        case menuaction:
	                        	logger.info("DEBUG  robin");
	                        	// The menu action is passed to the parent with the full
	                        	// three-token list, so its item token must have parsed as a number
	                        	// above.
	                        	operationName="MENU_ACTION";           
	                        	Object tmp = super.performOperation(inputData, urlTokenList, format);
	                        	return tmp;
	                        
	                        default:
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            return null;
	                    }
	                }
	                return super.performOperation(inputData, urlTokenList, format);
	            }
	            case 4: {//conversation and notification descriptions, worklog additional charges
	                Long requestId = null;
	                Long itemId = null;
	                try {
	                    // At this depth the item token at index 2 is always parsed as a number, so
	                    // a path such as [55, worklog, new, x] fails as an invalid operation.
	                    requestId = Long.parseLong(urlTokenList.get(0));
	                    if (!MSPAPIRequestUtil.getInstance().isValidRequestId(requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid requestid");
	                        return null;
	                    } else if (!MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view this request");
	                        return null;
	                    }
	                    itemId = Long.parseLong(urlTokenList.get(2));
	                } catch (NumberFormatException nf) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                }
	                String submoduleStr = urlTokenList.get(1);
	                MSPSDPAPIConstants.RequestSubmodules submodule = null;
	                for (MSPSDPAPIConstants.RequestSubmodules smodule : MSPSDPAPIConstants.RequestSubmodules.values()) {
	                    if (submoduleStr.equals(smodule.toString())) {
	                        submodule = smodule;
	                        break;
	                    }
	                }
	                if (submodule == null) {
	                    // No return follows this report, so should the call return, control falls
	                    // to the return null at the end of this case.
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                } else {
	                    switch (submodule) {
	                        case conversations:
	                            // Only the "description" leaf is served for conversations and
	                            // notifications. Any other fourth token is reported as invalid.
	                            if ("description".equals(urlTokenList.get(3))) {
	                                return this.getFullDescription(requestId, MSPSDPAPIConstants.ConversationType.conversation, itemId, apiUtil);
	                            }
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            break;
	                        case notifications:
	                            if ("description".equals(urlTokenList.get(3))) {
	                                return this.getFullDescription(requestId, MSPSDPAPIConstants.ConversationType.notification, itemId, apiUtil);
	                            }
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            break;
	                        case worklog:
	                            // The worklog id must belong to this request, so a cost can only
	                            // be reached through the request that owns the worklog, the
	                            // request whose view permission was just checked.
	                            if (!isWorklogOfRequest(requestId, itemId)) {
	                                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                                return null;
	                            }
	                            // GET reads and POST adds the worklog's extra cost lines. Other
	                            // methods, or a leaf other than "additionalcost", are invalid.
	                            if ("GET".equals(operationName) && "additionalcost".equals(urlTokenList.get(3))) {
	                                return this.getAdditionalWorklogCost(itemId, apiUtil);
	                            } else if ("POST".equals(operationName) && "additionalcost".equals(urlTokenList.get(3))) {
	                                return this.addAdditionalWorklogCost(itemId, inputData, apiUtil);
	                            }
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            break;
	                        default:
	                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                            break;
	                    }
	                }
	                return null;
	            }
	            case 5: {//worklog additional charge update or delete
	                Long requestId = null;
	                Long worklogId = null, additionalCostId = null;
	                try {
	                    // Both the worklog id at index 2 and the cost id at index 4 must be
	                    // numeric. For example, [55, worklog, 9, additionalcost, 3] gives
	                    // worklogId 9 and additionalCostId 3.
	                    requestId = Long.parseLong(urlTokenList.get(0));
	                    if (!MSPAPIRequestUtil.getInstance().isValidRequestId(requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid requestid");
	                        return null;
	                    } else if (!MSPAPIRequestUtil.getInstance().canUserViewRequest(userId, requestId)) {
	                        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view this request");
	                        return null;
	                    }
	                    worklogId = Long.parseLong(urlTokenList.get(2));
	                    additionalCostId = Long.parseLong(urlTokenList.get(4));
	                } catch (NumberFormatException nf) {
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                }
	                // Tokens 1 and 3 must be exactly "worklog" and "additionalcost". PUT updates
	                // and DELETE removes the given cost line, and every other method or path is an
	                // invalid operation.
	                if ("worklog".equals(urlTokenList.get(1)) && "additionalcost".equals(urlTokenList.get(3))) {
	                    if ("PUT".equals(operationName)) {
	                        return this.updateAdditionalWorklogCost(requestId, worklogId, additionalCostId, userId, inputData, apiUtil);
	                    } else if ("DELETE".equals(operationName)) {
	                        return this.deleteAdditionalWorklogCost(requestId, worklogId, additionalCostId, apiUtil);
	                    }
	                    MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                    return null;
	                }
	                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                return null;
	            }
	            // Paths with more than five tokens are never valid.
	            default:
	                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	                return null;
	        }
	        // Reached when a case breaks without returning: an unhandled method with no tokens, or
	        // a non-numeric single token other than GET "filters".
	        MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
	
	        return null;
    	} catch (SDPAPIException sdpex) {
    		throw sdpex;
    	} catch (Exception e) {
    		logger.log(Level.SEVERE, "Error when performing " + operationName, e);
    		throw new SDPAPIException("Error when performing - " + operationName + " - " + e.getMessage());
    	}
    }
    
    /**
     * Lists the saved request views the user may see, provided the session user has the
     * ViewRequests role. The role check here takes no user id, unlike the checks in
     * performOperation.
     */
    private Object getRequestFilters(MSPAPIFormatUtil apiUtil) throws Exception {
    	if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view requests");
        }
        // Each filter row is rendered under the four column names that follow, so the rows from
        // getRequestFilters must hold their values in that order.
        ArrayList filters = MSPAPIRequestUtil.getInstance().getRequestFilters(bnd);
        String[] columns = {"viewname", "viewid", "type", "displayvalue"};
        return apiUtil.renderTable(columns, filters, "request", operationName);
    }

    /**
     * Lists requests for a paging and filter spec read from the body's "details" element. The
     * named filter must be one the user may access, and the account id from the body narrows the
     * list.
     */
    private Object getRequestsList(Object inputData, ArrayList<String> urlTokenList, String format, MSPAPIFormatUtil apiUtil) throws Exception {
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Technician does not have permissions to view requests");
        }
        Properties props = null;
        try {
            // A body without the details element shows up as a NullPointerException from the
            // formatter, which is reported as missing from, limit and filterby.
            props = apiUtil.getElementAsProperties(inputData, "details");
        } catch (NullPointerException np) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory input elements from, limit and filterby not found");
            return null;
        }
        // The requested filterby view is checked against the user's rights before any rows are
        // fetched. A refusal is logged and thrown directly rather than through MSPAPIUtil.
        if (!(MSPAPIRequestUtil.getInstance().searchRequestFiltersAccess(props.getProperty("filterby"), bnd))) {
            logger.log(Level.SEVERE, "User does not have permissions to view this request filter");
            throw new SDPAPIException("User does not have permissions to view this request filter");
        }
        // The account id string is turned into a Long, so a body with a missing, empty or
        // non-numeric account id throws NumberFormatException here, which performOperation wraps.
        Long accountId = new Long(apiUtil.getAccountId((String) inputData));
        Vector<HashMap> data = MSPAPIRequestUtil.getInstance().getRequestsList(props, accountId);
        return apiUtil.renderSuccessMessage(data, "details", "requests listed successfully", operationName);
    }

    /**
     * Updates a request from the body's "details" element and, on success, returns the freshly
     * read request. operationName is set to EDIT_REQUEST first so that any later error or rendered
     * reply carries that name.
     */
    private Object updateRequest(String requestId, String input, MSPAPIFormatUtil apiUtil) throws Exception {
        operationName = "EDIT_REQUEST";
        // The edit is refused when the session user lacks ModifyRequests or when there is no body
        // at all.
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("ModifyRequests") || input == null) {//user does not have enough permission to perform operation
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, INVALID_OPERATION);
        }
        Properties props = apiUtil.getElementAsProperties(input, "details");
        // The request id from the URL is put into the properties under workOrderID, which is the
        // key the update call reads.
        props.setProperty("workOrderID", requestId);
        // Date fields arrive as epoch milliseconds and are turned into DATE_FORMAT strings before
        // saving. A non-numeric value throws NumberFormatException.
        String temp = props.getProperty("createddate");
        if (temp != null) {
            props.setProperty("createddate", DateTime.longdateToString(new Long(temp), DATE_FORMAT));
        }
        temp = props.getProperty("duebytime");
        if (temp != null) {
            props.setProperty("duebytime", DateTime.longdateToString(new Long(temp), DATE_FORMAT));
        }
        temp = props.getProperty("responseduebytime");
        if (temp != null) {
            // The response due time is stored under the frduebytime key, while the original
            // responseduebytime key is left in the properties as sent.
            props.setProperty("frduebytime", DateTime.longdateToString(new Long(temp), DATE_FORMAT));
        }
        // Blank or whitespace-only values are replaced with the literal string "NULL". For
        // example, a subject of "  " is sent as "NULL". Changing values through Map.Entry.setValue
        // alters no structure, so the loop can keep iterating safely.
        Set<Map.Entry<Object, Object>> entries = props.entrySet();
        for (Map.Entry e : entries) {
            String value = (String) e.getValue();
            if (value == null || value.trim().equals("")) {
                value = "NULL";
                e.setValue(value);
            }
        }
        // Resource information is merged into the properties only for JSON input. HTML and XML
        // bodies are saved without it.
        if (apiUtil instanceof MSPAPIJSONUtil) {
            SDPAPIRequestUtil.getInstance().setResourceInfonInProps(props);
        }
        // A false result is rendered as a failure message, not thrown, so the client still gets a
        // normal reply body.
        boolean result = SDPAPIRequestUtil.getInstance().updateRequest(requestId, props, "EDIT_REQUEST");
        if (result) {
            return getRequest(requestId, apiUtil);
        }
        return apiUtil.renderFailureMessage("Failed to update the request", operationName);
    }

    /**
     * Reads the full request and renders it as a map. For JSON, when a resource title object
     * exists it is added as an extra "resource" section. The success text says "updated" for every
     * caller, including add and close.
     */
    private Object getRequest(String requestId, MSPAPIFormatUtil apiUtil) throws Exception {
        Map requestDetails = SDPAPIRequestUtil.getInstance().getRequestDetails(requestId);
        if (apiUtil instanceof MSPAPIJSONUtil) {
            JSONObject resourceJSON = SDPAPIRequestUtil.getInstance().getResourceTitleObject(requestId);
            if (resourceJSON != null) {
                return MSPAPIJSONUtil.getInstance().renderMap(requestDetails, "Request updated successfully", "details", operationName, "resource", resourceJSON);
            }
        }
        return apiUtil.renderMap(requestDetails, "Request updated successfully", "details", operationName);
    }

    /**
     * Renders one full description as a one-row, one-column text table. itemId picks a
     * conversation or notification, and is null for the request's own description.
     */
    private Object getFullDescription(Long requestId, MSPSDPAPIConstants.ConversationType submodule, Long itemId, MSPAPIFormatUtil apiUtil) throws Exception {
        String[] columns = {"description"};
        MSPAPIFormatUtil.DataType dataType[] = {MSPAPIFormatUtil.DataType.text};
        String data[] = {MSPAPIRequestUtil.getInstance().getFullDescription(requestId, itemId, submodule)};
        ArrayList dataTable = new ArrayList();
        dataTable.add(data);
        return apiUtil.renderTable(columns, dataType, dataTable, "Full Description", operationName);
    }

    /**
     * The conversation type picks which entries are fetched: request for conversations and
     * notifications together, or only conversations, or only notifications. The formatter's
     * renderConversations lays them out.
     */
    private Object getConversationsList(Long requestId, MSPSDPAPIConstants.ConversationType submodule, MSPAPIFormatUtil apiUtil) throws Exception {
        ArrayList dataTable = MSPAPIRequestUtil.getInstance().getConversations(requestId, submodule, bnd);
        return apiUtil.renderConversations(dataTable, operationName);
    }

    /**
     * For the request type the request's own attachments are listed. Other types look up
     * attachments of the item given by itemId. The type name also becomes the label of the
     * rendered table.
     */
    private Object getAttachmentsList(Long requestId, MSPSDPAPIConstants.ConversationType submodule, Long itemId, MSPAPIFormatUtil apiUtil) throws Exception {
        ArrayList attachmentDetails = null;
        switch (submodule) {
            case request:
                attachmentDetails = MSPAPIRequestUtil.getInstance().getRequestAttachmentDetails(requestId, bnd);
                break;
            default:
                attachmentDetails = MSPAPIRequestUtil.getInstance().getAttachmentDetails(requestId, itemId, submodule, bnd);
                break;
        }
        String[] columns = {"attachmentid", "filename", "size", "sizeunits"};
        return apiUtil.renderTable(columns, attachmentDetails, submodule.toString(), operationName);
    }

    /**
     * Builds one combined reply by starting from an empty holder table and appending, in order,
     * fields, attachments, conversations and billing. Each appendTable returns the new holder that
     * the next step extends.
     */
    private Object getRequestDetails(Long requestId, MSPAPIFormatUtil apiUtil) throws Exception {
        Object detailsHolderObj = apiUtil.renderTable(new String[]{}, new ArrayList(), "Request detail", operationName);
            //get field details and append
        ArrayList fieldDetails = MSPAPIRequestUtil.getInstance().getRequestFieldDetails(requestId, bnd);
        String[] columns = {"name", "value", "type", "displayvalue", "allowedvalues", "mandatory"};
        // One data type per column, with allowedvalues rendered as an array. The six types must
        // line up with the six column names above.
        MSPAPIFormatUtil.DataType fieldDataType[] = {MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.array,MSPAPIFormatUtil.DataType.text};
        Object fieldDetailsObj = apiUtil.appendTable(detailsHolderObj, columns, fieldDataType, fieldDetails, "fields");

            //get attachments and append
        ArrayList attachmentDetails = MSPAPIRequestUtil.getInstance().getRequestAttachmentDetails(requestId, bnd);
        String attachColumns[] = {"attachmentid", "filename", "size", "sizeunits"};
        Object attachAndFieldsObj = apiUtil.appendTable(fieldDetailsObj, attachColumns, attachmentDetails, "attachments");

            //get conversations and append
        ArrayList convData = MSPAPIRequestUtil.getInstance().getConversations(requestId, MSPSDPAPIConstants.ConversationType.request, bnd);
        // The conversations are rendered on their own first and then nested whole as the
        // "conversations" section.
        Object conversationData = apiUtil.renderConversations(convData, operationName);
        Object returnObj = apiUtil.appendTable(attachAndFieldsObj, conversationData, "conversations");
        
        ArrayList billData = new ArrayList();
        // The billing values form a single row. The thirteen column names must match the order of
        // the array returned by getRequestBillingDetails, the same order used in the billing GET.
        billData.add(MSPAPIRequestUtil.getInstance().getRequestBillingDetails(requestId,bnd));
        String[] billColumns = {"contractstatus","ignorerequestreason","billable","plantype","plansubtype","currencysymbol","contractid","contractname","billingstatus","jobsheetconfirmed","contractviewpermission","contractassociationpermission","canassociatecontracttorequest"};
        returnObj = apiUtil.appendTable(returnObj, billColumns, billData, "billing");
        return returnObj;
    }

    /**
     * The notes come back in a TreeMap keyed by note id, so rows come out in ascending id order.
     * Whether the caller is a technician is passed along, which affects which notes are returned.
     */
    private Object getNotesList(Long requestId, MSPAPIFormatUtil apiUtil) throws Exception {
        TreeMap notesMap = SDPAPIRequestUtil.getInstance().getAllNotesDetails(requestId.toString(), HdServiceDeskUtil.getInstance().isTechnician());
        ArrayList notesList = new ArrayList();
        Iterator notesIter = notesMap.entrySet().iterator();
        while (notesIter.hasNext()) {
            Map.Entry entry = (Map.Entry) notesIter.next();
            Long notesId = (Long) entry.getKey();
            Properties notesProps = (Properties) entry.getValue();
            // The values are read in the same order as the six column names below, so the two must
            // stay in step.
            String[] rowData = new String[]{String.valueOf(notesId), notesProps.getProperty("NOTESUSERID"), notesProps.getProperty("USERNAME"), notesProps.getProperty("NOTESDATE"), notesProps.getProperty("NOTESTEXT"), notesProps.getProperty("ISPUBLIC")};
            notesList.add(rowData);
        }
        String columns[] = {"notesid", "userid", "username", "date", "text", "ispublic"};
        return apiUtil.renderTable(columns, notesList, "notes", operationName);
    }

    /**
     * Renders one conversation or notification with its own column set, then appends that item's
     * attachments. Only those two types are handled by the switch, so any other type leaves
     * columns and data null.
     */
    private Object getConversationDetails(Long requestId, MSPSDPAPIConstants.ConversationType submodule, Long itemId, MSPAPIFormatUtil apiUtil) throws Exception {
        String module = null;
        String[] columns = null;
        String[] data = null;
        switch (submodule) {
            case conversation:
                module = "Conversation";
                data = MSPAPIRequestUtil.getInstance().getConversationDetails(requestId, itemId);
                columns = new String[]{"conversationid", "requester", "createdtime", "title", "to", "cc"};
                break;
            case notification:
                module = "Notification";
                data = MSPAPIRequestUtil.getInstance().getNotificationDetails(requestId, itemId);
                columns = new String[]{"notificationid", "title", "description", "date", "sender", "recipient", "to", "cc"};
                break;
        }
        ArrayList dataTable = new ArrayList();
        dataTable.add(data);
        Object detailsObj = apiUtil.renderTable(columns, dataTable, module, operationName);

        ArrayList attachmentDetails = MSPAPIRequestUtil.getInstance().getAttachmentDetails(requestId, itemId, submodule, bnd);

        String[] attachColumns = {"attachmentid", "filename", "size", "sizeunits"};
        return apiUtil.appendTable(detailsObj, attachColumns, attachmentDetails, "attachments");
    }

    /**
     * Adds a note through SDPAPIRequestUtil as the session user and replies with the new note id
     * and its stored date, read back from the database.
     */
    private Object addNote(Long requestId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        Properties props = getNotesProperties(inputData, apiUtil);
        Long noteId = SDPAPIRequestUtil.getInstance().addNote(String.valueOf(requestId), props, ServiceDeskUtil.getInstance().getUserId());
        Long noteDate = MSPAPIRequestUtil.getInstance().getNoteDate(noteId);
        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(noteId), String.valueOf(noteDate)}, new String[]{"noteid", "notesdate"}, "note", "Note added successfully", operationName);
    }

    /**
     * Rewrites an existing note through the same property mapping as adding one, then replies with
     * the note id and its date as read back after the update.
     */
    private Object updateNote(Long requestId, Long noteId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        Properties props = getNotesProperties(inputData, apiUtil);
        SDPAPIRequestUtil.getInstance().updateNote(String.valueOf(requestId), String.valueOf(noteId), props, ServiceDeskUtil.getInstance().getUserId());
        Long noteDate = MSPAPIRequestUtil.getInstance().getNoteDate(noteId);
        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(noteId), String.valueOf(noteDate)}, new String[]{"noteid", "notesdate"}, "note", "Note updated successfully", operationName);
    }

    /**
     * Lists the request's worklogs, then appends the user's worklog permissions and a six-column
     * billing summary, so a client can show the list and its actions from one call.
     */
    private Object getWorklogList(Long requestId, MSPAPIFormatUtil apiUtil) throws Exception {
            //get all worklog details and append
        ArrayList data = MSPAPIRequestUtil.getInstance().getWorklogList(requestId);
        String columnNames[] = new String[]{"worklogid", "requestid", "ownerid", "technician", "description", "workhours", "workminutes", "starttime", "endtime", "cost"};
        Object worklogData = apiUtil.renderTable(columnNames, data, "Worklog", operationName);

            //get permission data to see if user can add, edit, delete, or view worklogs and append
        Object worklogPermission = null;
        String[] permissionData = MSPAPIRequestUtil.getInstance().getWorklogPermission(requestId);
        // A one-element permission array carries a message instead of permission flags and is
        // shown as the success text. Otherwise the flags become a one-row table under
        // WORKLOG_PERMISSION_COLUMNS.
        if (permissionData.length == 1) {
            worklogPermission = apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "worklog permission", permissionData[0], "GET");
        } else {
            String[] permissionColumns = MSPAPIRequestUtil.WORKLOG_PERMISSION_COLUMNS;
            ArrayList permData = new ArrayList();
            permData.add(permissionData);
            worklogPermission = apiUtil.renderTable(permissionColumns, permData, "worklog permission", "GET");
        }

        Object worklogObjWithPerm = apiUtil.appendTable(worklogData, worklogPermission, "worklog permission");

            //get billing/contract details and append
        ArrayList billingDetails = new ArrayList();
        String[] billingData = MSPAPIRequestUtil.getInstance().getRequestBillingDetails(requestId,bnd);
        billingDetails.add(billingData);
        // Only six billing columns are named here, where getRequestDetails names thirteen for the
        // same data.
        String[] billDetailsColumns = {"contractstatus","ignorerequestreason","billable","plantype","plansubtype","currencysymbol"};
        return apiUtil.appendTable(worklogObjWithPerm, billDetailsColumns, billingDetails, "contractdetails");
    }

    /**
     * Renders one worklog as a table built from a column-to-value map, then appends the selectable
     * contracts, user permissions, custom fields, extra costs, worklog permissions and billing
     * summary, in that order.
     */
    private Object getWorklogDetails(Long requestId, Long worklogId, MSPAPIFormatUtil apiUtil) throws Exception {
        ArrayList data=new ArrayList();
        
        // Column names and values are filled side by side from the map's keys. HashMap gives no
        // set key order, so the column order can vary between calls, but each name always stays
        // paired with its value.
        HashMap wdet = MSPAPIRequestUtil.getInstance().getWorkLogDetails(requestId, worklogId);
        String[] dataS = new String[wdet.size()];
        String[] columnNames = new String[wdet.size()];
        int i=0;
        try
        {
        Iterator it = wdet.keySet().iterator(); 
        while(it.hasNext())
        {
            String hashMapKey=(String)it.next();
            String hashMapValue=(String)wdet.get(hashMapKey);
            columnNames[i]=hashMapKey;
            // Null values become empty strings so the renderer always gets text.
            if (hashMapValue==null) {
                hashMapValue = "";
            }
            dataS[i]=hashMapValue;
            i++;
       } 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dataS = new String[0];
            columnNames = new String[0];
        }
        
        data.add(dataS);
        
        Object worklogObj = apiUtil.renderTable(columnNames, data, "Worklog", operationName);

        ArrayList allowedContracts= new ArrayList();
        DataObject activeContDO; 
        // Contracts are offered only when the worklog has a contract. If that contract's plan is
        // "Charge Per Hour" and the user may associate contracts, every active "Charge Per Hour"
        // contract of the request's account is listed, plus the worklog's own contract when it is
        // INACTIVE. Otherwise a user allowed to view associated contracts sees just the current
        // one. With neither right the table is empty.
        if(wdet.get("contractid")!=null)
        {
            if ("Charge Per Hour".equals(MSPBillingUtil.getInstance().getServicePlanForContract(Long.valueOf((String)wdet.get("contractid"))).getPlanType()) && MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) 
            {
                activeContDO = MSPBillingUtil.getInstance().getActiveContractDO(MSPDeskUtil.getInstance().getWOAccountId(requestId));
                Iterator itr = activeContDO.getRows("AccountContract");

                while (itr.hasNext()) {
                    Row activeContRow = (Row) itr.next();
                    Long servPlanId = (Long) activeContRow.get("SERVICEPLANID");
                    String contractName = (String) activeContRow.get("CONTRACTNAME");
                    Long contractId = (Long) activeContRow.get("CONTRACTID");
                    String planName = MSPBillingUtil.getInstance().getServicePlan(servPlanId).getPlanType();
                    if ("Charge Per Hour".equals(planName)) {
                        String[] dataRow = {String.valueOf(contractId), contractName};
                        allowedContracts.add(dataRow);
                    }
                }
                
                // The status check adds the worklog's own contract row when its status is
                // INACTIVE, so the contract the worklog already uses still appears in the list.
                if ("INACTIVE".equals(MSPBillingUtil.getInstance().getContractStatus(Long.valueOf((String) wdet.get("contractid")))))
                {
                    String[] dataRow = {(String)wdet.get("contractid"), MSPBillingUtil.getInstance().getContractNameFromContractId(new Long((String) wdet.get("contractid")))};
                    allowedContracts.add(dataRow);
                 }   
            }
            else if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract())
            {
                String[] dataRow = {(String)wdet.get("contractid"), MSPBillingUtil.getInstance().getContractNameFromContractId(new Long((String) wdet.get("contractid")))};
                allowedContracts.add(dataRow);
            }  
        }
        String[] contColumns = {"contractid", "contractname"};
        worklogObj  = apiUtil.appendTable(worklogObj, contColumns, allowedContracts,"Allowed_Contracts");
        // The user's permission flags are added to the reply after the contract list and before
        // the custom fields.
        worklogObj = MSPDeskUtil.getInstance().addUserPermissions(apiUtil, worklogObj);
        
        //get UDF
        ArrayList fieldDetails = MSPAPIRequestUtil.getInstance().getUDFFieldDetails("WorkLog_Fields", worklogId.toString());
        String[] columns = {"name", "value", "type", "displayvalue", "allowedvalues"};
        MSPAPIFormatUtil.DataType fieldDataType[] = {MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.array};
        worklogObj = apiUtil.appendTable(worklogObj, columns, fieldDataType, fieldDetails, "WorkLog_Additional_Fields");
        
            // add additional cost
        Object additionalCostData = apiUtil.renderDataObjectDetails("worklog", MSPAPIRequestUtil.getInstance().getAdditionalWorklogCost(worklogId), "AddRequestCharges", "GET");
        Object fullWorklogObj = apiUtil.appendTable(worklogObj, additionalCostData, "additionalcost");

            //get permission data to see if user can add, edit, delete, or view worklogs and append
        Object worklogPermission = null;
        String[] permissionData = MSPAPIRequestUtil.getInstance().getWorklogPermission(requestId);
        if (permissionData.length == 1) {
            worklogPermission = apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "worklog permission", permissionData[0], "GET");
        } else {
            String[] permissionColumns = MSPAPIRequestUtil.WORKLOG_PERMISSION_COLUMNS;
            ArrayList permData = new ArrayList();
            permData.add(permissionData);
            worklogPermission = apiUtil.renderTable(permissionColumns, permData, "worklog permission", "GET");
        }
        Object worklogObjWithPerm = apiUtil.appendTable(fullWorklogObj, worklogPermission, "worklog permission");

            //get billing/contract details and append
        ArrayList billingDetails = new ArrayList();
        String[] billingData = MSPAPIRequestUtil.getInstance().getRequestBillingDetails(requestId,bnd);
        billingDetails.add(billingData);
        String[] billDetailsColumns = {"contractstatus","ignorerequestreason","billable","plantype","plansubtype","currencysymbol"};
        return apiUtil.appendTable(worklogObjWithPerm, billDetailsColumns, billingDetails, "contractdetails");
    }
    /**
     * Copies the API's lowercase keys to the camelCase keys the note utilities read. The lowercase
     * originals stay in place. For example, notestext=hello also gives notesText=hello, and absent
     * keys are not copied.
     */
    private Properties getNotesProperties(Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "No input data given");
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "note");
        if (props.getProperty("notestext") != null) {
            props.setProperty("notesText", props.getProperty("notestext"));
        }
        if (props.getProperty("notifytech") != null) {
            props.setProperty("notifyTech", props.getProperty("notifytech"));
        }
        if (props.getProperty("ispublic") != null) {
            props.setProperty("isPublic", props.getProperty("ispublic"));
        }
        if (props.getProperty("addtolinkedrequest") != null) {
            props.setProperty("addToLinkedRequest", props.getProperty("addtolinkedrequest"));
        }
        if (props.getProperty("isfirstresponse") != null) {
            props.setProperty("isFirstResponse", props.getProperty("isfirstresponse"));
        }
        return props;
    }

    /**
     * Adds a worklog and its extra cost lines, both read from the body, then replies with the new
     * worklog id and date. The additionalcost sub-table is parsed from the raw body, so inputData
     * must be a String.
     */
    private Object addWorklog(Long requestId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "No input data for adding worklog");
        }
        Properties props = getWorklogProperties(inputData, apiUtil);
        ArrayList worklogAdditionalCost = apiUtil.getSubTableArray("additionalcost", (String) inputData);
        Long worklogId = MSPAPIRequestUtil.getInstance().addWorklog(requestId, userId, props, worklogAdditionalCost);
        Long worklogDate = MSPAPIRequestUtil.getInstance().getWorklogDate(worklogId);
        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(worklogId), String.valueOf(worklogDate)}, new String[]{"worklogid", "worklogdate"}, "worklog", "Worklog added successfully", operationName);
    }

    /**
     * A worklog already marked as BILLED cannot be edited. The refusal uses the localized
     * billed-worklog message from the bundle, and the extra costs for the update are parsed from
     * the raw body.
     */
    private Object updateWorklog(Long requestId, Long worklogId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "No input data for adding worklog");
        }
        if (MSPBillingUtil.BILLED.equals(MSPBillingUtil.getInstance().getWorkLogBillingStatus(worklogId))) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, bnd.getString("msp.billed.worklog.errormsg"));
        }
        Properties props = getWorklogProperties(inputData, apiUtil);
        MSPAPIRequestUtil.getInstance().updateWorklog(requestId, worklogId, userId, props, apiUtil.getAdditionalCostForUpdate((String) inputData));
        Long worklogDate = MSPAPIRequestUtil.getInstance().getWorklogDate(worklogId);
        return apiUtil.renderSuccessMessage(new String[]{String.valueOf(worklogId), String.valueOf(worklogDate)}, new String[]{"worklogid", "worklogdate"}, "worklog", "Worklog updated successfully", operationName);
    }

    /**
     * Reads the worklog element and copies the lowercase keys to the camelCase names the worklog
     * utilities expect, keeping the originals, just as getNotesProperties does for notes.
     */
    private Properties getWorklogProperties(Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        Properties props = apiUtil.getElementAsProperties(inputData, "worklog");
        if (props.size() == 0) {//element name is case sensitive, so retry with the capitalized name
            props = apiUtil.getElementAsProperties(inputData, "Worklog");
        }
        if (props.getProperty("technicianemail") != null) {
            props.setProperty("technicianEmail", props.getProperty("technicianemail"));
        }
        if (props.getProperty("workhours") != null) {
            props.setProperty("workHours", props.getProperty("workhours"));
        }
        if (props.getProperty("workminutes") != null) {
            props.setProperty("workMinutes", props.getProperty("workminutes"));
        }
        if (props.getProperty("executedtime") != null) {
            props.setProperty("executedTime", props.getProperty("executedtime"));
        }
        return props;
    }

    /**
     * Closes the request, using closing details from the body when there are any, and returns the
     * updated request on success. A missing body shows up as a NullPointerException, which leaves
     * the properties empty so the close still goes ahead.
     */
    private Object closeRequest(Long requestId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        operationName = "CLOSE_REQUEST";
        Properties props = null;
        try {
            props = apiUtil.getElementAsProperties(inputData, "details");
        } catch (NullPointerException np) {
            logger.log(Level.FINE, "No input data given");
            props = new Properties();
        }

        if (MSPAPIRequestUtil.getInstance().closeRequest(requestId, props)) {
            return this.getRequest(String.valueOf(requestId), apiUtil);
        } else {
            return apiUtil.renderFailureMessage("Failed to close request", operationName);
        }
    }

    /**
     * Creates a request from the body's details element and returns the new request as read back.
     * A user without CreateRequests gets a failure reply, not an exception, and because
     * ADD_REQUEST is only set afterwards that reply still names the original method.
     */
    private Object addRequest(Object inputData, Long userId, MSPAPIFormatUtil apiUtil) throws Exception {
        if (!ServiceDeskUtil.getInstance().isUserContainsRole("CreateRequests", userId)) {//user does not have enough permission to perform operation
            return apiUtil.renderFailureMessage(INVALID_OPERATION, operationName);
        }

        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "No input data for creating request");
        }


        operationName = "ADD_REQUEST";
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        if (props.size() == 0) {//element name is case sensitive, so retry with the capitalized name
            props = apiUtil.getElementAsProperties(inputData, "Details");
        }
        // Any template named in the properties is checked by checkTemplateAssociation before the
        // request is created.
        MSPAPIRequestUtil.getInstance().checkTemplateAssociation(props, operationName);

        if (apiUtil instanceof MSPAPIJSONUtil) {
            SDPAPIRequestUtil.getInstance().setResourceInfonInProps(props);
        }

        // The inherited HTTP request is passed along with the properties. On success the new id is
        // read from WORKORDERID, which must be a String for the cast to succeed.
        Properties woProps = SDPAPIRequestUtil.getInstance().addRequest(httpRequest, props, operationName);
        if (woProps != null) {
            String requestId = (String) woProps.get("WORKORDERID");
            return getRequest(requestId, apiUtil);
        } else {
            return apiUtil.renderFailureMessage("Failed to create request", operationName);
        }
    }
    
    /**
     * Sends a technician's reply on the request. Both 'to' and 'subject' must be present in the
     * details element. Any failure, including one reported inside the try, ends in the same "Error
     * sending reply" report.
     */
    private Object technicianReply(Long requestId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'to' and 'subject' not specified");
            return null;
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        if (props.getProperty("to") == null || props.getProperty("subject") == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'to' and 'subject' not specified");
            return null;
        }

        try {
            if (MSPAPIRequestUtil.getInstance().technicianReply(requestId, userId, props)) {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "request", "Reply sent to requester", "POST");
            } else {
                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Error sending reply");
            }
        } catch (Exception e) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Error sending reply");
        }
        return null;
    }

    /**
     * Returns the request's billing summary as a success message with thirteen named columns. Any
     * exception is rendered as a failure message instead of propagating.
     */
    private Object getRequestBillingDetails(Long requestId, MSPAPIFormatUtil apiUtil) {
        try {
            String[] data = MSPAPIRequestUtil.getInstance().getRequestBillingDetails(requestId, bnd);
            String[] columnNames = {"contractstatus","ignorerequestreason","billable","plantype","plansubtype","currencysymbol","contractid","contractname","billingstatus","jobsheetconfirmed","contractviewpermission","contractassociationpermission","canassociatecontracttorequest"};
            return apiUtil.renderSuccessMessage(data, columnNames, "request", "Request bill details retrieved successfully", "GET");
        } catch (Exception e) {
            return apiUtil.renderFailureMessage("Request bill details could not be retrieved", "GET");
        }
    }

    /**
     * Sets whether the request is billable. The value must be exactly "true" or "false", so "TRUE"
     * or an empty value is rejected.
     */
    private Object setBillable(Long requestId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'billable' not specified or specified with values other than true or false");
            return null;
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        String billable = props.getProperty("billable");
        if (!("true".equals(billable) || "false".equals(billable))) {
             MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'billable' not specified or specified with values other than true or false");
             return null;
        }
        try {
            if (MSPAPIRequestUtil.getInstance().setBillable(requestId, userId, props)) {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "request", "Billable status changed to " + billable, "PUT");
            }
        } catch (SDPAPIException e) {
            throw new Exception(e.getMessage());
        } catch (Exception e) {
            return apiUtil.renderFailureMessage("Error changing billable status", "PUT");
        }
        return apiUtil.renderFailureMessage("Error changing billable status", "PUT");
    }

    /**
     * Lists the request's tasks by running the query built by MSPAPIHomeUtil and rendering the
     * TaskDetails rows under that query's own select columns.
     */
    private Object getRequestTasks(Long requestId, MSPAPIFormatUtil apiUtil) throws Exception {
        SelectQuery query = MSPAPIHomeUtil.getInstance().getTaskListQueryForWorkorder(requestId);
        DataObject moduleData = DataAccessUtil.getInstance().get(query);
        return apiUtil.renderDataObjectAsList("tasks", moduleData, "TaskDetails", query.getSelectColumns(), operationName);
    }

    /**
     * Returns the user's worklog permissions for this request. A one-element array holds a message
     * to show, and a longer one holds one value per WORKLOG_PERMISSION_COLUMNS entry.
     */
    private Object getWorklogPermission(Long requestId, MSPAPIFormatUtil apiUtil) throws Exception {
        String[] data = MSPAPIRequestUtil.getInstance().getWorklogPermission(requestId);
        String[] columns = MSPAPIRequestUtil.WORKLOG_PERMISSION_COLUMNS;
        if (data.length == 1) {
            return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "worklog permission", data[0], "LIST");
        }
        return apiUtil.renderSuccessMessage(data, columns, "worklog permission", "Worklog permissions", "LIST");
    }

    /**
     * Gathers the defaults for a new-worklog form: permissions, billing summary, selectable
     * contracts, user permissions, suggested start and end times, chargeable time, and blank
     * custom fields.
     */
    private Object newWorklog(Long requestId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
            //get permission data to see if user can add, edit, delete, or view worklogs and append
        Object worklogPermission = null;
        String[] permissionData = MSPAPIRequestUtil.getInstance().getWorklogPermission(requestId);
        if (permissionData.length == 1) {
            worklogPermission = apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "worklog permission", permissionData[0], "LIST");
        } else {
            String[] permissionColumns = MSPAPIRequestUtil.WORKLOG_PERMISSION_COLUMNS;
            worklogPermission = apiUtil.renderSuccessMessage(permissionData, permissionColumns, "worklog permission", "Worklog permissions", "LIST");
        }

            //get billing/contract details and append
        ArrayList billingDetails = new ArrayList();
        String[] billingData = MSPAPIRequestUtil.getInstance().getRequestBillingDetails(requestId,bnd);
        billingDetails.add(billingData);
        // Seven columns are named here, so the contract id at index 6 is included. It is read
        // again below to decide which contracts to offer.
        String[] billDetailsColumns = {"contractstatus","ignorerequestreason","billable","plantype","plansubtype","currencysymbol","contractid"};
        Object wlContract = apiUtil.appendTable(worklogPermission, billDetailsColumns, billingDetails, "contractdetails");
        
        ArrayList allowedContracts= new ArrayList();
        DataObject activeContDO;
        // Index 6 of the billing array holds the contract id, so that array must have at least
        // seven entries. When the request has no contract, the contract table is left empty.
        if(billingData[6]!=null)
        {
            if ("Charge Per Hour".equals(MSPBillingUtil.getInstance().getServicePlanForContract(Long.valueOf(billingData[6])).getPlanType()) && MSPDeskUtil.getInstance().hasPermissionToAssociateContract()) 
            {
                activeContDO = MSPBillingUtil.getInstance().getActiveContractDO(MSPDeskUtil.getInstance().getWOAccountId(requestId));
                Iterator itr = activeContDO.getRows("AccountContract");

                while (itr.hasNext()) 
                {
                    Row activeContRow = (Row) itr.next();
                    Long servPlanId = (Long) activeContRow.get("SERVICEPLANID");
                    String contractName = (String) activeContRow.get("CONTRACTNAME");
                    Long contractId = (Long) activeContRow.get("CONTRACTID");
                    String planName = MSPBillingUtil.getInstance().getServicePlan(servPlanId).getPlanType();
                    if ("Charge Per Hour".equals(planName)) {
                        String[] dataRow = {String.valueOf(contractId), contractName};
                        allowedContracts.add(dataRow);
                    }
                }
            }
            else if(MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract())
            {
                String[] dataRow = {billingData[6], MSPBillingUtil.getInstance().getContractNameFromContractId(new Long(billingData[6]))};
                allowedContracts.add(dataRow);
            }
        }
        String[] contColumns = {"contractid", "contractname"};
        wlContract  = apiUtil.appendTable(wlContract, contColumns, allowedContracts,"Allowed_Contracts");
        wlContract = MSPDeskUtil.getInstance().addUserPermissions(apiUtil, wlContract);
        Properties props = null;

        // A missing or unreadable body is ignored on purpose and leaves props null, which the
        // billable check below treats as non-billable.
        try {
            props = apiUtil.getElementAsProperties(inputData, "details");
        } catch (Exception e) {
        }
            //add worklog time - startime and end time
        if (billingData.length >= 1) {
            // The worklog counts as billable only when the details element says exactly "true".
            boolean isBillableWorkLog = Boolean.FALSE;
            if (props != null && "true".equals(props.getProperty("billable"))) {
                isBillableWorkLog = Boolean.TRUE;
            }
            ArrayList startEndTimeDetails = new ArrayList();
            // The suggested start is the time of the last worklog and the end is now. If the start
            // lies after now, the end is raised to match, so the span is never negative. For
            // example, start 5000 and now 4000 give end 5000 and a zero span.
            Long startTime = BillingTimerUtil.getInstance().getLastWorkLogTime(requestId, null);
            Long endTime = System.currentTimeMillis();

            if (startTime > endTime) {
                endTime = startTime;
            }
            String[] startEndTimeData = {startTime.toString(), endTime.toString()};
            startEndTimeDetails.add(startEndTimeData);
            String[] startEndTimeColumns = {"startTime", "endTime"};
            wlContract = apiUtil.appendTable(wlContract, startEndTimeColumns, startEndTimeDetails, "startendtime");

            ArrayList timeDetails = new ArrayList();
            // Chargeable time up to the chosen end time is computed by the utility, which is told
            // whether the worklog is billable.
            timeDetails.add(MSPAPIRequestUtil.getInstance().getNewWorklogComputedHours(requestId, endTime, isBillableWorkLog));
            String timeColumns[] = null;
            // Index 3 is the plan type. An exact "charge per incident" gets a plain hours and
            // minutes split, and every other plan gets eight columns for operational,
            // non-operational, weekend and holiday time.
            if ("charge per incident".equals(billingData[3])) {
                timeColumns = new String[]{"workhours", "workminutes"};
            } else {
                timeColumns = new String[]{"operationalhours", "operationalminutes", "nonoperationalhours", "nonoperationalminutes", "weekendhours", "weekendminutes", "holidayhours", "holidayminutes"};
            }
            wlContract = apiUtil.appendTable(wlContract, timeColumns, timeDetails, "chargeabletime");
        }
        // A null record id asks for the custom worklog fields with no saved values, which suits a
        // new worklog.
        ArrayList fieldDetails = MSPAPIRequestUtil.getInstance().getUDFFieldDetails("WorkLog_Fields", null);
        String[] columns = {"name", "value", "type", "displayvalue", "allowedvalues"};
        MSPAPIFormatUtil.DataType fieldDataType[] = {MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.text, MSPAPIFormatUtil.DataType.array};
        return apiUtil.appendTable(wlContract, columns, fieldDataType, fieldDetails, "WorkLog_Additional_Fields");
    }

    /**
     * Tells whether the worklog id appears among the request's worklogs by comparing each row's
     * first value as text. String[] rows also pass the Object[] test. For example, id 42 matches a
     * row starting with "42". A null list or null id gives false.
     */
    private boolean isWorklogOfRequest(Long requestId, Long worklogId) throws Exception {
        ArrayList worklogs = MSPAPIRequestUtil.getInstance().getWorklogList(requestId);
        if (worklogs == null || worklogId == null) {
            return false;
        }
        for (Object row : worklogs) {
            if (row instanceof Object[] && ((Object[]) row).length > 0 && String.valueOf(worklogId).equals(String.valueOf(((Object[]) row)[0]))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders the worklog's extra cost rows from the AddRequestCharges table under an
     * "additionalcost" label.
     */
    private Object getAdditionalWorklogCost(Long worklogId, MSPAPIFormatUtil apiUtil) throws Exception {
        return apiUtil.renderDataObjectDetails("additionalcost", MSPAPIRequestUtil.getInstance().getAdditionalWorklogCost(worklogId), "AddRequestCharges", "GET");
    }

    /**
     * Adds one extra cost line from the details element. Any failure while saving is rendered as a
     * failure reply rather than thrown.
     */
    private Object addAdditionalWorklogCost(Long worklogId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements description, quantity and price");
            return null;
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        try {
            MSPAPIRequestUtil.getInstance().addAdditionalWorklogCost(worklogId, props);
            return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "additionalcost", "Additional cost added successfully", "POST");
        } catch (Exception e) {
            return apiUtil.renderFailureMessage("Could not add additional cost", "POST");
        }
    }

    /**
     * Updates one extra cost line, identified by request, worklog and cost ids, from the details
     * element. Failures print a stack trace and return a failure reply.
     */
    private Object updateAdditionalWorklogCost(Long requestId, Long worklogId, Long additionalCostId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'description/quantity/price' not specified");
            return null;
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        try {
            MSPAPIRequestUtil.getInstance().updateAdditionalWorklogCost(requestId, worklogId, additionalCostId, userId, props);
            return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "additionalcost", "Additional cost updated successfully", "PUT");
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Could not update additional cost", "PUT");
        }
    }

    /**
     * Deletes one extra cost line. A false result and an exception both give the same failure
     * reply, so the client cannot tell them apart.
     */
    private Object deleteAdditionalWorklogCost(Long requestId, Long worklogId, Long additionalCostId, MSPAPIFormatUtil apiUtil) {
        try {
            if (MSPAPIRequestUtil.getInstance().deleteAdditionalWorklogCost(requestId, worklogId, additionalCostId)) {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "additionalcost", "Additional cost deleted successfully", "DELETE");
            } else {
                return apiUtil.renderFailureMessage("Could not delete additional cost", "DELETE");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Could not delete additional cost", "DELETE");
        }
    }

    /**
     * Records the requester's sign-off. A false result from the utility still counts as success
     * but says the request was not closed. Exceptions become a failure reply that includes their
     * message.
     */
    private Object setRequestSignoff(Long requestId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) throws Exception {
        if (inputData == null) {
            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Mandatory elements 'requester' not specified");
            return null;
        }
        Properties props = apiUtil.getElementAsProperties(inputData, "details");
        try {
            if (MSPAPIRequestUtil.getInstance().setSignoff(requestId, userId, props)) {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "signoff", "Request signed off successfully", "POST");
            } else {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "signoff", "Request signed off successfully, but was not closed", "POST");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Could not signoff on request: " + e.getMessage(), "POST");
        }
    }

    /**
     * Returns the sign-off as one row of requester name, comments and time. Any failure becomes a
     * failure reply.
     */
    private Object getRequestSignoff(Long requestId, MSPAPIFormatUtil apiUtil) {
        try {
            String[] data = MSPAPIRequestUtil.getInstance().getSignoffDetails(requestId);
            String[] columnNames = {"requestername", "comments", "signofftime"};
            return apiUtil.renderSuccessMessage(data, columnNames, "signoff", "Request signoff details retrieved successfully", "GET");
        } catch (Exception e) {
            return apiUtil.renderFailureMessage("Request signoff details could not be retrieved", "GET");
        }
    }

    /**
     * Lists the request's approvals in eight columns, with the operation label "list". Any failure
     * is printed and rendered as a failure reply.
     */
    private Object getRequestApprovals(Long requestId, MSPAPIFormatUtil apiUtil) {
        try {
            return apiUtil.renderTable(new String[]{"approvalid", "comments", "sentdate", "status", "approver", "approveremail", "actiondate", "approvalstage"}, MSPAPIRequestUtil.getInstance().getApprovalData(requestId), "approval", "list");
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Could not list approvals", "GET");
        }
    }

    /**
     * Approves or rejects one approval when the user may act on it. The action comes from the
     * status value and the note from comments. A missing body or any other exception ends in
     * "Error setting approval details".
     */
    private Object setApproval(Long requestId, Long approvalId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) {
        try {
            if (MSPAPIRequestUtil.getInstance().canUserApproveRequest(approvalId, userId)) {
                Properties props = apiUtil.getElementAsProperties(inputData, "details");
                ApprovalBean approvalBean = new ApprovalBean();
                approvalBean.setApprovalAction(props.getProperty("status"));
                approvalBean.setApprovalId(String.valueOf(approvalId));
                approvalBean.setEntityId(String.valueOf(requestId));
                approvalBean.setComment(props.getProperty("comments"));
                approvalBean.setApprovedBy(String.valueOf(userId));
                approvalBean.setModule("Request");
                if (WorkOrderUtil.getInstance().updateApprovalDetails(approvalBean, String.valueOf(requestId), "Request")) {
                    return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "requestapproval", "Approval details updated successfully", "POST");
                } else {
                    return apiUtil.renderFailureMessage("Approval details could not be updated", "POST");
                }
            } else {
                return apiUtil.renderFailureMessage("User does not have permission to approve/reject this request", "POST");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error setting approval details", "POST");
        }
    }

    /**
     * Returns the notification template for sending a new approval on this request, rendered as a
     * map under details. Failures become a failure reply.
     */
    private Object approvalTemplate(Long requestId, Object inputData, MSPAPIFormatUtil apiUtil) {
        try {
            HashMap notifTemplate = MSPAPIRequestUtil.getInstance().getNewApprovalNotifcationTemplate(requestId);
            return apiUtil.renderMap(notifTemplate, "Request approval notification template", "details", operationName);
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error sending approval template", "GET");
        }
    }

    /**
     * Submits the request for approval using the to, subject and description values from the body.
     * A missing key is passed as null, and any exception becomes a failure reply.
     */
    private Object sendRequestApproval(Long requestId, Long userId, Object inputData, MSPAPIFormatUtil apiUtil) {
        try {
            Properties props = apiUtil.getElementAsProperties(inputData, "details");
            MSPAPIRequestUtil.getInstance().submitForApproval(requestId, userId, props.getProperty("to"), props.getProperty("subject"), props.getProperty("description"));
            return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "submitapproval", "Request submitted for approval", "POST");
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error sending approval", "POST");
        }
    }

    /**
     * Deletes a single approval by wrapping its id in a one-item modifiable list. Only a result
     * status of "warning" counts as failure. Any other status, including a missing one, which
     * optString gives as "", counts as success.
     */
    private Object deleteApproval(Long requetId, Long approvalId, Long userId, MSPAPIFormatUtil apiUtil) {
        Long[] approvals = {approvalId};
        try {
            if (!"warning".equals(ApprovalUtil.getInstance().deleteApproval(new ArrayList(Arrays.asList(approvals)), null, requetId, userId, true).optString("status"))) {
                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "deleteapproval", "Approval deleted successfully", "DELETE");
            } else {
                return apiUtil.renderFailureMessage("Error deleting approval", "DELETE");
            }

        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error deleting approval", "DELETE");
        }
    }
    
    /**
     * Returns the utility's result directly rather than going through apiUtil, so the reply's
     * layout is decided by MSPAPIRequestUtil. Errors are rendered through the chosen formatter.
     */
    private Object billingContractsList(Long requestId, MSPAPIFormatUtil apiUtil) {
        try {
            return MSPAPIRequestUtil.getInstance().fetchBillingContractsList(requestId);
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error while fetching active contracts ", "GET");
        }
    }

    /**
     * Reads the contract to associate from the raw body string and returns the utility's result as
     * the reply. Any failure is rendered as a failure reply.
     */
    private Object associateBillingContract(Long requestId, Object inputData, MSPAPIFormatUtil apiUtil) {
        try {
            Properties props=MSPAPIRequestUtil.getInstance().getPropertiesForAssigningContract((String) inputData);
            return MSPAPIRequestUtil.getInstance().associateBillingContract(requestId, props);
        } catch (Exception e) {
            e.printStackTrace();
            return apiUtil.renderFailureMessage("Error associating contract to request ", "PUT");
        }
    }
    /**
     * Joins two arrays into a new array whose element type comes from first. For example, [a, b]
     * and [c] give [a, b, c]. copyOf pads with nulls, and arraycopy then fills the padded slots.
     */
    public static <T> T[] concat(T[] first, T[] second) {
    T[] result = Arrays.copyOf(first, first.length + second.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
}
    /**
     * The generic refusal text used for bad paths, unsupported methods and missing roles alike, so
     * clients cannot tell those causes apart from the message.
     */
    private static final String INVALID_OPERATION = "Invalid operation"; //No i18n
    /**
     * The pattern used to format incoming epoch dates in updateRequest: two-digit day, abbreviated
     * month name, four-digit year and 24-hour time.
     */
    private static final String DATE_FORMAT = "dd MMM yyyy, HH:mm:ss"; //No i18n

    /**
     * Used for the wrapped-exception log in performOperation and the filter-refusal log in
     * getRequestsList.
     */
    private static Logger logger = Logger.getLogger(MSPAPIRequestExecutor.class.getName());
}

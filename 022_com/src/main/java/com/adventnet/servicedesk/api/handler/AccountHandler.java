/*
 * Runs operations on one account, named by the "id" request parameter. It uses the attribute map
 * the API servlet builds: "resp-format", "action", "userID" and "departmentIDs". It first parses
 * and checks the account ID and settles on one department to act in. It then checks that the user
 * belongs to that department and that the account is linked to it. After that it dispatches on the
 * action to delete the account, change its status, assign solution topics or add an attachment,
 * each guarded by a per-department permission. Request parameters are read from a Properties
 * object built from the request.
 */
package com.adventnet.servicedesk.api.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.api.APIConstants;
import com.adventnet.servicedesk.api.APIErrMsg;
import com.adventnet.servicedesk.api.APIError;
import com.adventnet.servicedesk.api.APIResponse;
import com.adventnet.servicedesk.api.APIUtil;
import com.adventnet.servicedesk.api.MethodHandler;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Holds no per-request state, so the single instance from getInstance can be shared across
 * concurrent requests.
 */
public class AccountHandler implements MethodHandler {
    Logger logger = Logger.getLogger(AccountHandler.class.getName());
    private static MethodHandler instance = new AccountHandler();

    public static MethodHandler getInstance() {
        return instance;

    }

    /**
     * The department is chosen in this order. First comes the account's own department when the
     * account is linked to exactly one. Next comes the businessUnit parameter. Last comes the
     * user's department when the user has exactly one. For example, an account linked to
     * departments 5 and 7, with no businessUnit and a user only in 5, resolves to 5. If the user
     * is in both 5 and 7, the request fails with "Business unit is not provided."
     */
    @Override
    public void handleMethod(Map struct, HttpServletRequest request, HttpServletResponse response) {
        String respFormat = (String) struct.get("resp-format");
        logger.log(Level.INFO, "respFormat " + respFormat);

        Long userID = (Long) struct.get("userID");
        logger.log(Level.INFO, "userID " + userID);

        String operation = (String) struct.get("action");
        logger.log(Level.INFO, "operation " + operation);

        Properties prop = APIUtil.setRequestDetailsinProperty(request);
        String departmentName = (String) prop.get("businessUnit");
        logger.log(Level.INFO, "departmentName " + departmentName);

        String accountIDStr = (String) prop.get("id");
        logger.log(Level.INFO, "accountIDStr " + accountIDStr);

        // Multipart content matters only to addAccountAttachment, where a file in the request body
        // replaces the base64 "fileContent" parameter.
        boolean isMutiPart = ServletFileUpload.isMultipartContent(request);
        Vector departmentIDs = (Vector) struct.get("departmentIDs");

        if (accountIDStr != null && !accountIDStr.trim().equals("")) {
            Long accID = null;
            try {
                // A non-numeric id such as "abc" is answered with a wrong-type error for "id" and
                // Long.
                accID = new Long(accountIDStr);
            } catch (Exception e) {
                logger.log(Level.INFO, "accountID is not a number");
                APIError.getInst(respFormat).WrongTypeErr(struct, request, response, APIErrMsg.WrongType("id", "Long"));
                return;
            }

            Long departmentID = null;

            try {
                // A null result means the ID names no existing account.
                accID = APIUtil.checkAccountID(accID);
                if (accID == null) {
                    APIError.getInst(respFormat).NoSuchAccountError(struct, request, response, APIErrMsg.NoSuchAccount(accountIDStr));
                    return;
                }
                Criteria accCrit = new Criteria(new Column("Department_Account", "ACCOUNTID"), accID, 0);
                // Collects the DEPARTMENTID of each Department_Account row linked to this account.
                // A single value fixes the department outright.
                Vector accDeptIDs = DBUtilities.getInstance().getResultVector("Department_Account", accCrit, "DEPARTMENTID");
                if (accDeptIDs != null && accDeptIDs.size() == 1) {
                    departmentID = (Long) accDeptIDs.get(0);
                }
                // The servlet already rejects an unknown businessUnit name for these actions, so
                // this lookup normally finds a department.
                if (departmentID == null && departmentName != null && !departmentName.trim().equals("")) {
                    departmentID = APIUtil.getDepartmentID(departmentName.trim());
                }
                if (departmentID == null) {
                    if (departmentIDs != null && departmentIDs.size() == 1) {
                        departmentID = (Long) departmentIDs.get(0);
                    } else {
                        if (departmentName != null && !departmentName.trim().equals("")) {
                            APIError.getInst(respFormat).NoSuchDepartmentError(struct, request, response, APIErrMsg.NoSuchDepartment());
                            return;
                        } else {
                            APIError.getInst(respFormat).BadURIErr(struct, request, response, "Business unit is not provided.");
                            return;
                        }
                    }
                }
                // The chosen department must be one of the user's active departments, whichever
                // step chose it.
                if (departmentIDs == null || !departmentIDs.contains(departmentID)) {
                    logger.log(Level.INFO, "User does not have permission to view account in businessunit " + departmentID);
                    APIError.getInst(respFormat).PermissionDeniedErr(struct, request, response, APIErrMsg.PermissionDenied());
                    return;
                }

                // The account must be linked to the chosen department. This matters when that
                // department came from businessUnit or from the user. departmentName in the
                // message can be null when businessUnit was not given.
                if (accDeptIDs != null && !accDeptIDs.contains(departmentID)) {
                    APIError.getInst(respFormat).UnSupportedOpErr(struct, request, response, "Account is not available in the business unit [" + departmentName + "]");
                    return;
                }

                // isSubAccount returns the parent account, or null for a top-level account.
                Long parentAcc = CustomersUtil.getInstance().isSubAccount(accID);
                boolean isSubAcc = (parentAcc != null);

                // A top-level account is split by getUpdateNDelVectors into IDs to delete and IDs
                // to mark inactive. A sub-account with a request found by checkRequestPresent is
                // marked inactive, and one without is deleted. The delete list holds Strings and
                // the update list holds Longs, matching the arrays each call receives.
                if ("deleteAccount".equals(operation)) {
                    if (!APIUtil.isUserPermitted(userID, departmentID, "DeleteAccounts")) {
                        logger.log(Level.INFO, "User does not have permission to delete account in businessunit " + departmentID);
                        APIError.getInst(respFormat).PermissionDeniedErr(struct, request, response, APIErrMsg.PermissionDenied());
                        return;
                    }
                    String[] id = {accountIDStr};
                    Vector idToDelVec = new Vector();
                    Vector idToUpdateVec = new Vector();
                    if (!isSubAcc) {
                        HashMap hMap = CustomersUtil.getInstance().getUpdateNDelVectors(id, departmentID, request);
                        idToDelVec = (Vector) hMap.get("DelVec");
                        idToUpdateVec = (Vector) hMap.get("UpdateVec");
                    } else {
                        Long reqId = ServiceDeskUtil.getInstance().checkRequestPresent(new Long(accountIDStr), departmentID, request);
                        if (reqId != null) {
                            idToUpdateVec.add(new Long(accountIDStr));
                        } else {
                            idToDelVec.add(accountIDStr);
                        }
                    }
                    if (!idToDelVec.isEmpty()) {
                        String[] idToDelStr = new String[idToDelVec.size()];
                        idToDelVec.toArray(idToDelStr);
                        CustomersUtil.getInstance().deleteCustomer(idToDelStr, departmentID, null, "noramlACCDelete");
                    }
                    if (!idToUpdateVec.isEmpty()) {
                        Long[] idToUpdateLong = new Long[idToUpdateVec.size()];
                        idToUpdateVec.toArray(idToUpdateLong);
                        // Passing true marks these accounts inactive rather than deleting them,
                        // because they still have to stay on record.
                        CustomersUtil.getInstance().updateCustomersStatus(true, idToUpdateLong, request);
                    }

                    // The message follows what happened. Nothing deleted gives the "inactive"
                    // message, and this includes both lists being empty. Nothing marked inactive
                    // gives the delete message. Both give counts, for example 1 deleted and 2
                    // inactive gives "1 account(s) deleted and 2 account(s) marked as inactive".
                    if (idToDelVec.isEmpty()) {
                        APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, APIConstants.ModuleMarkMsg(accountIDStr, "Account ", "inactive"));
                    } else if (idToUpdateVec.isEmpty()) {
                        APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, APIConstants.ModuleDeleteMsg(accountIDStr, "Account "));
                    } else {
                        Object[] arguments = {idToDelVec.size(), idToUpdateVec.size()};
                        APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, MessageFormat.format("{0} account(s) deleted and {1} account(s) marked as inactive", arguments));
                    }
                    return;
                } else if ("changeAccountStatus".equals(operation)) {
                    if (!APIUtil.isUserPermitted(userID, departmentID, "ModifyAccounts")) {
                        logger.log(Level.INFO, "User does not have permission to update account in businessunit " + departmentID);
                        APIError.getInst(respFormat).PermissionDeniedErr(struct, request, response, APIErrMsg.PermissionDenied());
                        return;
                    }

                    Long[] id = {accID};
                    String status = (String) prop.get("status");
                    // status is compared case-insensitively, so "ACTIVE" and "inactive" are both
                    // accepted. A missing status and an unrecognised one get different messages.
                    if (status == null || !("active".equalsIgnoreCase(status) || "inActive".equalsIgnoreCase(status))) {
                        logger.log(Level.INFO, "Account status is not provided properly.");

                        if (status == null) {
                            APIError.getInst(respFormat).BadURIErr(struct, request, response, "Account status is not provided. ");
                            return;
                        }
                        APIError.getInst(respFormat).BadURIErr(struct, request, response, "Account status should be active or inActive");
                        return;
                    }
                    // true stands for inactive, the same meaning as in the delete path.
                    boolean isInActive = ("active".equalsIgnoreCase(status)) ? false : true;
                    CustomersUtil.getInstance().updateCustomersStatus(isInActive, id, request);
                    APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, "Account status changed");
                    return;
                } else if ("assignSolutionTopics".equals(operation)) {
                    if (!APIUtil.isUserPermitted(userID, departmentID, "ModifyAccounts")) {
                        logger.log(Level.INFO, "User does not have permission to update account in businessunit " + departmentID);
                        APIError.getInst(respFormat).PermissionDeniedErr(struct, request, response, APIErrMsg.PermissionDenied());
                        return;
                    }
                    // Topic templates apply only to top-level accounts, so sub-accounts are
                    // refused before the template is read.
                    if (isSubAcc) {
                        logger.log(Level.INFO, "Solution topic cannot be assigned to a sub account. ");
                        APIError.getInst(respFormat).GenErr(struct, request, response, "Solution Topic cannot be assigned to a sub account. ");
                        return;
                    }
                    String[] id = {accID.toString()};
                    String topics = (String) prop.get("topicsTemplate");
                    if (topics == null || "".equals(topics.trim())) {
                        APIError.getInst(respFormat).BadURIErr(struct, request, response, "Topics Template is empty.");
                        return;
                    }
                    String tgIDStr = null;
                    topics = topics.trim();

                    // The comparison here is case-sensitive, while the mapping below ignores case.
                    // So "allTopics" becomes "alltopics" with no template ID, but "ALLTOPICS" is
                    // looked up as a template name. A named template is resolved within the chosen
                    // department, and its ID is sent with the mode "template".
                    if (topics != null && !"".equals(topics) && !"allTopics".equals(topics) && !"noTopics".equals(topics)) {
                        Long tgID = (Long) APIUtil.checkRequestProperty("topicsTemplate", topics, departmentID);
                        if (tgID == null) {
                            APIError.getInst(respFormat).GenErr(struct, request, response, "Topics template (" + topics + ") is not available.");
                            return;
                        }
                        tgIDStr = tgID.toString();
                        topics = "template";
                    } else {
                        topics = ("allTopics".equalsIgnoreCase(topics)) ? "alltopics" : ("noTopics".equalsIgnoreCase(topics)) ? "notopics" : topics;
                    }
                    CustomersUtil.getInstance().assignTopicTemplate(id, tgIDStr, topics, departmentID);
                    APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, "Solution topic is assigned.");
                    return;
                } else if ("addAccountAttachment".equals(operation)) {
                    try {
                        if (!APIUtil.isUserPermitted(userID, departmentID, "ModifyAccounts")) {
                            logger.log(Level.INFO, "User does not have permission to edit account in businessunit " + departmentID);
                            APIError.getInst(respFormat).PermissionDeniedErr(struct, request, response, APIErrMsg.PermissionDenied());
                            return;
                        }
                        // File data may arrive base64-encoded in "fileContent" or as a multipart
                        // upload. A request with neither is refused before addAttachment runs.
                        String base64Data = request.getParameter("fileContent");
                        if (!isMutiPart && (base64Data == null || base64Data.trim().equals(""))) {
                            logger.log(Level.INFO, "No file parameters are present");
                            APIError.getInst(respFormat).BadURIErr(struct, request, response, "No file parameters are present");
                            return;
                        }
                        boolean isAttached = APIUtil.addAttachment(userID, accID, request, "Customer");

                        if (isAttached) {
                            APIResponse.getInst().ShowSuccessMessage(struct, request, response, respFormat, APIConstants.addAttachmentMsg(accountIDStr, "Account"));
                            return;
                        } else {
                            // The error reports the attachment size limit: the
                            // FileAttachment/AttachmentSize global setting when present, or "3"
                            // when it is not.
                            String maxSize = "3";
                            String globalObj = ServiceDeskUtil.getInstance().getGlobalConfigValue("FileAttachment", "AttachmentSize");
                            if (globalObj != null) {
                                maxSize = globalObj;
                            }
                            logger.log(Level.INFO, "Error while adding attachment");
                            APIError.getInst(respFormat).AddAttachmentErr(struct, request, response, APIErrMsg.AddAttachmentErrMsg(maxSize));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        APIError.getInst(respFormat).DBErr(struct, request, response, APIErrMsg.GenErr());
                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                APIError.getInst(respFormat).DBErr(struct, request, response, APIErrMsg.GenErr());
                return;
            }

        } else {
            // A missing or blank "id" is refused before any database lookup.
            logger.log(Level.INFO, "accountID is not present");
            APIError.getInst(respFormat).BadURIErr(struct, request, response, "accountID cannot be empty.");
            return;
        }
    }

}

/*
 * Serves the admin part of the MSP API, where the first URL token names a submodule and each
 * response is rendered as JSON or XML by a format helper chosen per request. performOperation
 * first checks the caller's rights on the account and site named in the input. It then either
 * handles the submodule in its own branch, or falls through to a generic query built from the
 * table and column list that the constructor loaded from AdminModules.properties into
 * moduleTableDetails. The private helpers fill account and requester forms from the input's
 * details element, and exceptions raised inside performOperation are rethrown as an
 * SDPAPIException that names the operation.
 */
package com.calvodex.mspdesk.mspapi.admin;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.form.MSPRequesterDefForm;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.TreeNode;
import com.adventnet.telephony.TelephonyListener;
import com.adventnet.telephony.TelephonyListenerImpl;
import com.calvodex.mspdesk.mspapi.util.AccountBasedMap;
import com.calvodex.mspdesk.mspapi.util.MSPAPIAdminUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIFormatUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIJSONUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIUtil;
import com.calvodex.mspdesk.mspapi.util.MSPAPIXMLUtil;
import com.calvodex.mspdesk.mspapi.util.MSPSDPAPIConstants;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.admin.SDPAPIAdminUtil;
import com.calvodex.servicedesk.sdpapi.executor.SDPAPIModuleExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Each instance is built for one operation name and technician id, which go to the superclass;
 * operationName is later read in performOperation to pick the operation and to label errors.
 */
public class MSPAPIAdminExecutor extends SDPAPIModuleExecutor {

    /**
     * The module table map is filled on every construction, so each executor rereads
     * AdminModules.properties. The field initializer that sets moduleTableDetails to null runs
     * before this constructor body, so it does not undo the load.
     */
    public MSPAPIAdminExecutor(String operationName,Long technicianID) {
        super(operationName,technicianID);
        this.loadAPIAdminModules();
    }
  
    /**
     * Authorises the caller, resolves the submodule and operation from the URL tokens, and
     * dispatches. Returns the rendered response, or null when a submodule and operation pair has
     * no handler.
     */
    @Override
    public Object performOperation(Object inputData, ArrayList<String> urlTokenList, String format) throws SDPAPIException, Exception {
      
        try {
            String input = null;
            // Only String input is parsed for account, site and element values. The license and
            // rebranding POST branches cast inputData to a List instead, so input is null on those
            // paths.
            if(inputData instanceof String) {
                input = (String)inputData;
            }
            
            MSPAPIFormatUtil apiUtil = null;
            // Any format other than exactly "json", including null, selects the XML helper.
            if("json".equals(format)) {
                apiUtil = MSPAPIJSONUtil.getInstance();    
            }
            else {
                apiUtil = MSPAPIXMLUtil.getInstance();
            }
            // This user id drives the account, site and permission checks that follow.
            Long userId = HdServiceDeskUtil.getInstance().getUserId();
            String accountId = apiUtil.getAccountId(input);
            String siteId = apiUtil.getSiteId(input);
            // An empty account id or "0" skips the account check. Any other value must parse as a
            // long and be in the caller's account list; for example accountId "12" passes only if
            // getUserAccounts(userId) contains 12L. A non-numeric value throws
            // NumberFormatException, which the outer handler reports.
            if(accountId != null && accountId.length() > 0 && !"0".equals(accountId)) { //No I18N
                Long lAccountId = Long.parseLong(accountId);
                if(!AccountUtil.getInstance().getUserAccounts(userId).contains(lAccountId)) {
                    throw new SDPAPIException("You do not have permission for this account");
                }
            }

            // Site ids of zero or below are not checked. A positive id must be a key of
            // getUserSites(userId), or the request is refused.
            if(siteId != null && siteId.length() > 0) {
                Long lSiteId = Long.parseLong(siteId);
                if(lSiteId > 0L && !HdServiceDeskUtil.getInstance().getUserSites(userId).containsKey(lSiteId)) {
                    throw new SDPAPIException("You do not have permission for this site");
                }
            }
            
            MSPSDPAPIConstants.AdminModules submodule = null;
            MSPSDPAPIConstants.Operation operation = null;
            try {
                // The first URL token is matched case-sensitively against the enum constant names.
                // An empty token list raises IndexOutOfBoundsException, which is turned into the
                // "Submodule not specified" error.
                String submoduleStr = urlTokenList.get(0);
                for(MSPSDPAPIConstants.AdminModules smodule : MSPSDPAPIConstants.AdminModules.values()) {
                    if(submoduleStr.equals(smodule.toString())) {
                        submodule = smodule;
                        break;
                    }
                }
                
                // If no constant matches, submodule is still null here and the error helper is
                // called with the unsupported name.
                if(submodule == null) {
                    MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Submodule " + submoduleStr + " is not supported");
                }
            } catch (IndexOutOfBoundsException iob) {
                MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Submodule not specified");
            }
            
            operation = MSPAPIUtil.getInstance().getOperation(operationName, urlTokenList);
            // A form is created for every request, but only the account POST and PUT branches fill
            // it.
            AccountDefForm accountForm = new AccountDefForm();
            // Most branches return from inside their case. worklogtype with an operation other
            // than LIST, and any submodule without a case here, leave the switch and go on to the
            // generic table-driven query below.
            switch(submodule) {
                
                case account:
                    
                    switch(operation) {
                        case LIST: {
                            // The shape of account LIST depends on the token count. One token
                            // lists accounts, three tokens (account/{id}/activecontract) fetch the
                            // active contract, and any other count is unsupported.
                            switch(urlTokenList.size()) {
                                case 1: {
                                    // Without a q element every account is listed. With q, the
                                    // search is paged by from and limit, which default to 0 and
                                    // 20, so sending q alone asks for rows from 0 with a limit of
                                    // 20.
                                    String queryStr = apiUtil.getElementValue("q", input, false, null);
                                    if(queryStr == null) {
                                        Vector<HashMap> allAccounts = MSPAPIAdminUtil.getInstance().getAccountDetailsInVector(true);
                                        return apiUtil.renderSuccessMessage(allAccounts, "details", "List of accounts", operation.toString());
                                    }
                                    else {
                                        int from =  Integer.parseInt(apiUtil.getElementValue("from", input, false, "0"));
                                        int limit = Integer.parseInt(apiUtil.getElementValue("limit", input, false, "20"));
                                        Vector<HashMap> allAccounts = MSPAPIAdminUtil.getInstance().getAccountDetailsInVector(queryStr, from, limit, true);
                                        return apiUtil.renderSuccessMessage(allAccounts, "details", "List of accounts", operation.toString());
                                    }                                
                                }
                                
                                case 3: {
                                    try {
                                        // Only the literal third token activecontract is accepted.
                                        // The id in the second token is checked against
                                        // getAllAccounts, not against the getUserAccounts list
                                        // used for the header check.
                                        if(urlTokenList.get(2).equals("activecontract")) { //No I18N
                                            Long contractAccountId = Long.parseLong(urlTokenList.get(1));
                                            if(!AccountUtil.getInstance().getAllAccounts(userId).containsKey(contractAccountId)) {
                                                throw new SDPAPIException("You do not have permission for this account");
                                            }
                                            return getActiveContractDetails(contractAccountId, apiUtil);
                                        }
                                        else {
                                            MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Operation " + operation + " is not supported."); //No I18N
                                            return null;
                                        }
                                    }
                                    catch(NumberFormatException nf) {
                                        MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Operation " + operation + " is not supported."); //No I18N
                                        return null;
                                    }
                                }
                                default:
                                    MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Operation " + operation + " is not supported."); //No I18N
                                    return null;
                            }
                        }
                        case GET:{
                            // GET needs exactly two tokens, account/{id}.
                            checkTokenCount(urlTokenList, 2, operation.toString());
                            try{
                                Long accId=Long.parseLong(urlTokenList.get(1));
                                Map userAccount=AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                                // A missing permission is thrown as a plain Exception so that the
                                // general catch below reports it as "Account is not Permitted". A
                                // non-numeric id is caught first by the NumberFormatException
                                // handler and reported as "Invalid operation".
                                if(!userAccount.containsKey(accId)){
                                    throw new Exception("Either the user does not have permission to that site or no such site exists");
                                }
                                HashMap hm= MSPAPIAdminUtil.getInstance().getAccountDetailsInMap(accId,true);
                                return apiUtil.renderHashMap(hm, "Account details listed successfully", "details", "null");
                            }
                            catch(NumberFormatException nf) {
                               MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Invalid operation"); //No I18N
                               return null;
                            }
                            catch(Exception e){
                                MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Account is not Permitted"); //No I18N
                                return null;
                            }
                        }
                        case POST:{
                            setAccountDetailsinForm(input,accountForm,apiUtil);
                            try{
                                // The addition returns the new account id, which is used to read
                                // back the stored details. Only the "Account Details" entry of
                                // that map is rendered.
                                Long accId=AccountUtil.getInstance().accountCIAddition(accountForm);
                                HashMap hm= MSPAPIAdminUtil.getInstance().getAccountDetailsInMap(accId,true);
                                return apiUtil.renderSuccessMessage((java.util.HashMap) hm.get("Account Details"), "details", "Account details  added successfully for id "
                                    + accId, "Account:"+accId);
                            }
                            catch(Exception e){
                                MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Invalid operation"); //No I18N
                                return null;
                            }
                        }
                        case PUT:{
                             // The form is filled, and the id parsed, before the permission check.
                             // parseLong sits outside the inner try, so a non-numeric id goes to
                             // the outer handler instead of producing the "Invalid operation"
                             // message.
                             checkTokenCount(urlTokenList, 2, operation.toString());
                             setAccountDetailsinForm(input,accountForm,apiUtil);
                             Long updateaccid=Long.parseLong(urlTokenList.get(1));
                             try{ 
                                 Map userAccount=AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                                 if(!userAccount.containsKey(updateaccid)){
                                        throw new Exception("Either the user does not have permission to that site or no such site exists");
                                 }
                                 // The update returns the account id, which is then used to read
                                 // back and render the saved details.
                                 updateaccid=AccountUtil.getInstance().accountCIUpdation(accountForm,updateaccid);
                                 HashMap hm= MSPAPIAdminUtil.getInstance().getAccountDetailsInMap(updateaccid,true);
                                 return apiUtil.renderSuccessMessage((java.util.HashMap) hm.get("Account Details"), "details", "Account details  updated successfully for id "
                                 + updateaccid, "Account:"+updateaccid);
                             }
                             catch(Exception e){
                                 MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Invalid operation"); //No I18N
                                 return null;
                             }
                        }    
                        case DELETE:{
                             try{
                                 // Unlike GET and PUT, the token check and the id parse sit inside
                                 // the try. A wrong token count or a non-numeric id is therefore
                                 // reported as "Invalid operation" with the cause's message
                                 // appended.
                                 checkTokenCount(urlTokenList, 2, operation.toString());
                                 Long deleteAccountid=Long.parseLong(urlTokenList.get(1));
                                 Map userAccount=AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                                 if(!userAccount.containsKey(deleteAccountid)){
                                        throw new Exception("Either the user does not have permission to that account or no such account exists");
                                 }
                                 AccountUtil.getInstance().deleteAccount(deleteAccountid, userId);
                                 // Empty key and value arrays are rendered, so the response
                                 // carries only the message and the Account:{id} label.
                                 return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "details", "Account deleted successfully for id "
                                            + deleteAccountid, "Account:"+deleteAccountid);
                             }
                             catch(Exception e){
                                 MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Invalid operation--"+e.getMessage()); //No I18N
                                 return null;
                             }
                        }
                        default:
                            return null;
                    }
                    
                case site:
                    switch(operation) {
                        case LIST: {
                            checkTokenCount(urlTokenList, 1, operation.toString());
                            // Sites are listed for the account named in the request input, not in
                            // a URL token, and the URL must be just "site".
                            AccountBasedMap sitesMap = MSPAPIAdminUtil.getInstance().getSitesForAccount(new Long(accountId), userId);       
                            return apiUtil.renderOutputAsIDName(operationName, sitesMap, "site", "List of sites"); //No I18N
                        }
                        
                        default:
                            return null;
                    }
                    
                case techgroup:
                    // techgroup, technician, group and categorymodel each require isUserPermitted
                    // for the caller before their operation switch. site, requester, license,
                    // rebranding, cti and worklogtype make no such call in their own branches.
                    if(!MSPAPIAdminUtil.getInstance().isUserPermitted(userId)) {
                        throw new SDPAPIException("Invalid Operation"); //No I18N
                    }
                    switch(operation) {
                        case LIST: {
                            checkTokenCount(urlTokenList, 1, operation.toString());
                            // The site id is read from the input again here, rather than taken
                            // from siteId above. The queues map is rendered as id and name pairs
                            // under "group".
                            Map siteQueues = MSPAPIAdminUtil.getInstance().getQueues(new Long(apiUtil.getSiteId(input)));    
                            return apiUtil.renderOutputAsIDName(operationName, siteQueues, "group", "List of technician groups"); //No I18N
                        }
                        
                        default:
                            return null;
                    }
                    
                case technician: {
                    if(!MSPAPIAdminUtil.getInstance().isUserPermitted(userId)) {
                        throw new SDPAPIException("Invalid Operation"); //No I18N
                    }
                    switch(operation) {
                        case LIST: {
                            checkTokenCount(urlTokenList, 1, operation.toString());
                            Map techList = null;
                            String groupId = apiUtil.getElementValue("groupid", input, false, null);
                            String groupName = apiUtil.getElementValue("groupname", input, false, null);
                            // groupid wins when it is given. Otherwise groupname is resolved to a
                            // queue id, but only when a site id is also present, because the
                            // lookup takes the site as an argument.
                            if(groupId == null && groupName != null && siteId != null) {
                                groupId = QueueUtil.getInstance().getQueueID(groupName, new Long(siteId));
                            }
                            ArrayList technicians = MSPAPIAdminUtil.getInstance().getTechnicians(groupId,siteId,accountId);
                            String[] columns = new String[] { "technicianid","name","email","dept","costperhour", };                
                            return apiUtil.renderSuccessMessage(technicians, "details", "Technicians listed successfully", "Technician Details"); //No I18N
                            
                        }
                        
                        default:
                            return null;
                    }
                }
                
                case requester: {
                        switch(operation) {
                            case LIST: {
                                checkTokenCount(urlTokenList, 1, operation.toString());
                                // A missing site defaults to "0" and a missing noOfRows to "-1"
                                // before the search. accountId is parsed as a long here.
                                String searchString = apiUtil.getElementValue("searchstring", input, false, null);
                                if(siteId==null){
                                   siteId="0";   
                                }
                                String noOfRows=apiUtil.getElementValue("noOfRows", input, false, null);
                                if(noOfRows==null){
                                    noOfRows="-1";
                                }
                                ArrayList requesters = MSPAPIAdminUtil.getInstance().getRequesters(searchString,new Long(accountId), new Long(siteId),Integer.parseInt(noOfRows));                
                                String[] columns = new String[] { "requesterid","name","emailid","department","site","account","isvipuser","empId","jobtitle","landline","mobile","loginName","domainName" };                
                                return apiUtil.renderSuccessMessage(requesters, "details", "Requesters listed successfully", "Requester Details"); //No I18N

                            }
                            case GET:{
                                checkTokenCount(urlTokenList, 2, operation.toString());
                                // The requester's own account, not the account in the input, is
                                // checked against the caller's accounts before the details are
                                // read.
                                Long requesterId = new Long(urlTokenList.get(1));
                                Map userAccount=AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                                Long reqAccId=AccountUtil.getInstance().getRequesterAccount(requesterId);
                                if(!userAccount.containsKey(reqAccId)){
                                        throw new Exception("The user does not have permission to that site");
                                }
                                ArrayList requesters = MSPAPIAdminUtil.getInstance().getRequester(requesterId);                
                                return apiUtil.renderSuccessMessage(requesters, "details", "Requester details listed successfully", "Requester Details"); //No I18N
                            }
                            case POST:{
                                // The new requester is created as a CI from the form. Its id is
                                // read from the AaaUser USER_ID column of the returned data
                                // object.
                                MSPRequesterDefForm userForm=new MSPRequesterDefForm();
                                setUserDetailsinForm(input,userForm,apiUtil);
                                try{
                                    DataObject userDO=MSPCMDBUtil.getInstance().handleAddCI(userForm);
                                    Long requesterId=(Long)userDO.getFirstValue("AaaUser", "USER_ID");
                                    // Only the "Requester Details" entry of the rebuilt map is
                                    // rendered.
                                    HashMap hm= MSPAPIAdminUtil.getInstance().getRequesterDetailsInMap(userDO, true);
                                    return apiUtil.renderSuccessMessage((java.util.HashMap)hm.get("Requester Details"), "details", "Requester details  added successfully for id "
                                    + requesterId, "Requester:");
                                }
                                catch(Exception e){
                                    MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Invalid operation",e); //No I18N
                                }
                            }
                            case PUT:{
                                // PUT takes its shape from the token count: requester/{id} updates
                                // details, and requester/{id}/{token} blocks or unblocks. The id
                                // is parsed and the account permission checked before the size is
                                // looked at.
                                int size=urlTokenList.size();
                                Long requesterId=Long.parseLong(urlTokenList.get(1));
                                Map userAccount=AccountUtil.getInstance().getAllAccounts(ServiceDeskUtil.getInstance().getUserId());
                                Long reqAccId=AccountUtil.getInstance().getRequesterAccount(requesterId);
                                if(!userAccount.containsKey(reqAccId)){
                                        throw new Exception("The user does not have permission to that site");
                                }
                                else{
                                    switch(size){
                                        case 2: {
                                            // The form is seeded with the requester's CI id, user
                                            // id and current site before the input is applied. A
                                            // department sent without siteid is therefore looked
                                            // up in the requester's existing site, and a siteid in
                                            // the input replaces that site.
                                            MSPRequesterDefForm userForm=new MSPRequesterDefForm();
                                            Long ciId = CMDBUtil.getInstance().getCIIDForUser(requesterId);
                                            userForm.setCiId(ciId+"");
                                            userForm.setUserID(requesterId.toString());
                                            Long reqSite = ServiceDeskUtil.getInstance().getRequesterSite(requesterId);
                                            userForm.setSite(Long.toString(reqSite)); 
                                            setUserDetailsinForm(input,userForm,apiUtil);
                                            try{
                                                DataObject updtDO = MSPCMDBUtil.getInstance().updateCIDetails(userForm);
                                                HashMap hm= MSPAPIAdminUtil.getInstance().getRequesterDetailsInMap(updtDO, true);
                                                return apiUtil.renderSuccessMessage((java.util.HashMap)hm.get("Requester Details"), "details", "Requester details  updated successfully for id "
                                                                                    + requesterId, "Requester:");
                                            }
                                            catch (Exception e){
                                                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Invalid operation",e); //No I18N
                                                return null;
                                            }
                                        }
                                        case 3:{
                                            try{ 
                                             // Blocking and unblocking need one of the SDAdmin,
                                             // SDAccountAdmin or SDSiteAdmin roles. Without one of
                                             // them a plain Exception is thrown and reported as an
                                             // error while updating the requester.
                                             if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")){
                                                boolean blockReq=checkBlockRequesters(input,apiUtil);               
                                                // The response map echoes the requester id and the
                                                // resulting status, Blocked or Active.
                                                HashMap hm=new HashMap();
                                                hm.put("RequesterID",Long.toString(requesterId));
                                                if(blockReq){            
                                                    MSPUserAdminUtil.getInstance().blockUserDetails(requesterId, "SdUser");
                                                    hm.put("STATUS","Blocked");
                                                }        
                                                else{
                                                    MSPUserAdminUtil.getInstance().unBlockRequesters(requesterId);
                                                    hm.put("STATUS","Active");
                                                }        
                                                return apiUtil.renderSuccessMessage(hm, "details", "Requester updated successfully for RequesterId "
                                                + requesterId, "Requester:");
                                             }
                                             else{
                                                 throw new Exception("The user does not have sufficient priviledge to perform this operation");
                                             }
                                            }
                                            catch(Exception e){
                                                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Exception occurred while updating requester",e); //No I18N
                                                return null;
                                            }
                                        }
                                        default:
                                            MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Operation " + operation + " is not supported."); //No I18N
                                            return null;
                                    }
                                }
                            }
                            default:
                                return null;
                        } 
                }
                
                case group:
                    if(!MSPAPIAdminUtil.getInstance().isUserPermitted(userId)) {
                        throw new SDPAPIException("Invalid Operation"); //No I18N
                    }
                    switch(operation) {
                        case LIST: {
                            // The group LIST URL must be exactly group/technician. The group
                            // technicians are then read for the site and account from the input.
                            checkTokenCount(urlTokenList, 2, operation.toString());
                            if(!urlTokenList.get(1).equals("technician")) { //No I18N
                                MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE, "Operation " + operation + " is not supported"); //No I18N
                            }
                            ArrayList groupTechs = MSPAPIAdminUtil.getInstance().getGroupTechniciansDS(siteId,accountId);
                            return apiUtil.renderGroupTechs(groupTechs);
                        }
                        
                        default:
                            return null;
                    }
                    
                case categorymodel: 
                    if(!MSPAPIAdminUtil.getInstance().isUserPermitted(userId)) {
                        throw new SDPAPIException("Invalid Operation"); //No I18N
                    }
                    switch(operation) {
                        case LIST:
                            checkTokenCount(urlTokenList, 1, operation.toString());
                            // The category tree for the input's account is rendered with one label
                            // per tree level. The root is labelled details, then category,
                            // subcategory and item, with plural forms used for JSON.
                            TreeNode csiModel = MSPAPIAdminUtil.getInstance().getCSIModel(new Long(accountId)); //No I18N
                            String[] levelLabels = new String[]  {"details", "category", "subcategory", "item"}; //No I18N
                            if(format.equals("json")) {
                                levelLabels = new String[]{"details", "categories", "subcategories", "items"}; //No I18N
                            }
                            return apiUtil.renderTree(csiModel, levelLabels, "Categories model displayed successfully", operationName); //No I18N
                            
                        default:
                            return null;
                    }
                case license    :
                    switch(operation){
                        case LIST:
                             // License usage comes back as a map rendered under LICENSE_INFO.
                             LinkedHashMap licenseDetails = SDPAPIAdminUtil.getInstance().getLicenseUsage();
                             return apiUtil.renderHashMap(licenseDetails, "Lincense details fetched successfully", "LICENSE_INFO","GET");
                        
                        case POST:
                             // The raw List input is handed to applyLicense. Both outcomes go
                             // through renderSuccessMessage, and only the message text tells a
                             // failed application apart.
                             boolean isApplied = SDPAPIAdminUtil.getInstance().applyLicense((List)inputData);
                             if(isApplied){
                                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "license", "License applied successfully","APPLY_LICENSE");
                             }else{
                                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "license", "License applied failed", "APPLY_LICENSE");
                             }
                             
                        default:
                           return null;
                    }       
                case rebranding:
                    switch(operation){
                        case POST:
                             // Rebranding works like the license POST: the List input goes
                             // straight to the helper, and its boolean only changes the message
                             // text.
                             boolean isRebrand = SDPAPIAdminUtil.getInstance().rebranding((List)inputData);
                             if(isRebrand){
                                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "Rebrand", "Rebranded successfully","REBRANDING");
                             }else{
                                return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "Rebrand", "Rebranding failed", "REBRANDING");
                             }
                             
                        default:
                           return null;
                    }
                case cti:
                    switch(operation){
                        case POST:
                             // Only SDAdmin users may signal calls. When CTI is disabled the
                             // request still succeeds, but it reports that the integration is
                             // unavailable and the listener is not called.
                             if(!HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                               throw new SDPAPIException("User doesn't have enough privilege");
                             }
                             String message = "CTI Integration is unavailable"; //No I18N
                             if(HdServiceDeskUtil.getInstance().isCTIEnabled()) {
                                  // caller and callee are read only when CTI is enabled, and are
                                  // passed to the telephony listener as an incoming call.
                                  String caller = apiUtil.getElementValue("caller", input, true, null);
                                  String callee = apiUtil.getElementValue("callee", input, true, null);
                                  TelephonyListener t = TelephonyListenerImpl.getInstance();
                                  t.incomingCall(caller, callee);
                                  message = "Call made"; //No I18N
                             }
                             return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "CTI", message, "POST"); 
                        case DELETE:
                             if(!HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                               throw new SDPAPIException("User doesn't have enough privilege");
                             }                
                             // This reuses the message variable declared in the POST case, which
                             // is in scope because all switch cases share one block. It is reset
                             // before use.
                             message = "CTI Integration is unavailable"; //No I18N
                             if(HdServiceDeskUtil.getInstance().isCTIEnabled()) {
                                 String caller = apiUtil.getElementValue("caller", input, true, null);
                                 String callee = apiUtil.getElementValue("callee", input, true, null);
                                 TelephonyListener t = TelephonyListenerImpl.getInstance();
                                 // DELETE reports the end of the call to the same listener.
                                 t.callHungUp(caller, callee);
                                 message = "Call Dropped"; //No I18N
                             }
                             return apiUtil.renderSuccessMessage(new String[]{}, new String[]{}, "CTI", message, "DELETE");                           
                        default:
                           // Any other cti operation is refused outright instead of returning
                           // null.
                           throw new SDPAPIException("Invalid Operation"); //No I18N
                    }
                    case worklogtype:
                    switch(operation){
                        case LIST:                              
                             String sdUserType = ServiceDeskUtil.getInstance().getUserType();
                             // Only a user whose type is exactly "Technician" may list worklog
                             // types. The types are wrapped under the WORKLOGTYPEDEFINITION key
                             // before rendering.
                             if(sdUserType.equals("Technician")) {
                                LinkedHashMap workLogTypeDetails = (LinkedHashMap) WorkLogUtil.getInstance().getAllWorkLogTypes(null);
                                LinkedHashMap wlTypes = new LinkedHashMap();
                                wlTypes.put("WORKLOGTYPEDEFINITION", workLogTypeDetails);
                                return apiUtil.renderHashMap(wlTypes, "WorkLogType fetched successfully", "WORKLOG_TYPE","GET");
                             }
                             else{
                                throw new SDPAPIException("Error when getting worklogtype details - User does not have enough privilege to perform the operation"); //No I18N
                             }                        
                        // Other worklogtype operations leave the switch and continue to the
                        // generic query path.
                        default:
                            break;
                    }
                    break;
                // Submodules without a case above continue to the generic path, which is driven by
                // the entries loaded from AdminModules.properties.
                default:
                    break;
            }
            
            // The generic path requires isUserPermitted for every submodule, including worklogtype
            // operations that fell through.
            if(!MSPAPIAdminUtil.getInstance().isUserPermitted(userId)) {
                throw new SDPAPIException(INVALID_OPERATION); //No I18N
            }
            
            // The submodule's name is the key into the map loaded by the constructor. Its value
            // gives the table to query and the configured columns, whose first entry GET uses as
            // the id column.
            ModuleTable tableDetails =  (ModuleTable)moduleTableDetails.get(submodule.toString());
            String tableName = tableDetails.getTableName();
            String[] columns = tableDetails.getColumns(); 
            SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
            
            String strSubmodule = submodule.toString();
            // Join type 1 is a left join, 2 an inner join; criteria comparator 0 is "equal", 8 is "in"
            switch (operation) {
                // LIST takes exactly one token and selects the configured columns. category,
                // subcategory and item add joins and account filters; any other submodule is
                // queried with no criteria.
                case LIST: 
                    
                    checkTokenCount(urlTokenList, 1, operation.toString());
                    for(int i=0;i < columns.length; i++) {
                        query.addSelectColumn(Column.getColumn(tableName, columns[i]));
                    }
                    
                    if("category".equals(strSubmodule)) {                               //No I18N
                        query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] {"CATEGORYID"},new String[] {"CATEGORYID"} ,1 ));   //No I18N
                        query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));        //No I18N
                        // Categories whose ACCOUNTID is null are always kept; the left join also
                        // gives that null to categories with no mapping row. A specific account
                        // adds its own rows, so accountId 7 yields ACCOUNTID null OR ACCOUNTID 7.
                        // With "0", only the null rows remain.
                        Criteria accountCriteria = new Criteria(Column.getColumn("CategoryAccountMapping","ACCOUNTID"), null, 0);//No I18N
                        if(!("0".equals(accountId))) {
                            accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId,0));//No I18N
                        }

                        query.setCriteria(accountCriteria);

                    }
                    else if("subcategory".equals(strSubmodule)) {         //No I18N
                        
                        // Listing subcategories needs a category, given by id or by name, or a
                        // real account. If neither is given and the account is missing or "0", the
                        // request is rejected.
                        String categoryId = apiUtil.getElementValue("categoryid", input);
                        String categoryName = apiUtil.getElementValue("categoryname", input);
                        Criteria criteria = null;
                        
                        if(categoryId == null && categoryName == null) {
                            if(accountId == null || "0".equals(accountId)) {
                                throw new SDPAPIException("Error when performing " + operationName + ": categoryid, categoryname or accountname is mandatory"); //No I18N
                            }
                            else {
                                // With only an account, subcategories are inner-joined to their
                                // category and left-joined to its account mapping. The result is
                                // limited to unmapped categories plus that account's categories.
                                query.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] {"CATEGORYID"}, new String[]{"CATEGORYID"},2));        //No I18N
                                query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] {"CATEGORYID"}, new String[]{"CATEGORYID"},1));  //No I18N
                                query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));    //No I18N
                                query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));   //No I18N
                                criteria = new Criteria(Column.getColumn("CategoryAccountMapping","ACCOUNTID"), null, 0);//No I18N
                                criteria = criteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId,0));//No I18N
                            }
                        }
                        else {
                            // categoryid takes precedence over categoryname when both are sent.
                            if(categoryId != null) {
                                criteria = new Criteria(Column.getColumn("SubCategoryDefinition","CATEGORYID"), categoryId, 0);     //No I18N
                            }
                            else {
                                criteria = new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYNAME"), categoryName, 0); //No I18N
                            }
                            query.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] {"CATEGORYID"},new String[]{"CATEGORYID"}, 2));     //No I18N
                            query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] {"CATEGORYID"},new String[]{"CATEGORYID"}, 1));//No I18N
                            query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));    //No I18N
                            query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));                        //No I18N
                            Criteria accountCriteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0); //No I18N
                            // A specific account limits results to that account plus unmapped
                            // categories. Account "0" widens this to every account in the caller's
                            // list; for example, accounts 3 and 9 give ACCOUNTID null OR ACCOUNTID
                            // in (3, 9).
                            if(!("0".equals(accountId))) {
                                accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId, 0)); //No I18N
                            }

                            else {
                                accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getUserAccounts(userId).toArray(), 8)); //No I18N
                            }   
                            // The category filter and the account filter must both hold.
                            criteria = criteria.and(accountCriteria);
                        }
                        query.setCriteria(criteria);
                    }
                    else if("item".equals(strSubmodule)) { //No I18N
                        
                        String subcategoryId = apiUtil.getElementValue("subcategoryid",input);
                        
                        // Items need a subcategory id or an account other than "0".
                        if(subcategoryId == null && "0".equals(accountId)) {
                            throw new SDPAPIException("Error when performing " + operationName + ": Either accountname or subcategoryid is mandatory"); //No I18N
                        }
                        Criteria criteria = null;
                        // Items are inner-joined to their subcategory and category, so an item
                        // without a matching subcategory or category is not listed. The chain is
                        // then left-joined to the account mapping.
                        query.addJoin(new Join("ItemDefinition", "SubCategoryDefinition", new String[] {"SUBCATEGORYID"}, new String[]{"SUBCATEGORYID"},2));        //No I18N
                        query.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] {"CATEGORYID"}, new String[]{"CATEGORYID"},2));        //No I18N
                        query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] {"CATEGORYID"}, new String[]{"CATEGORYID"},1));  //No I18N
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));    //No I18N
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "CATEGORYID"));      //No I18N
                        query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));    //No I18N
                        query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));   //No I18N
                        Criteria accountCriteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0); //No I18N
                        // The subcategory filter is optional. When it is absent, the account
                        // criterion alone becomes the query's criteria.
                        if(subcategoryId != null) {
                            criteria = new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"), subcategoryId, 0); //No I18N
                        }
                        
                        if(!("0".equals(accountId))) {
                            accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), accountId, 0)); //No I18N
                        }

                        else {
                            // As for subcategories, account "0" expands to an IN over every
                            // account the caller belongs to.
                            accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getUserAccounts(userId).toArray(), 8)); //No I18N
                        }
                        if(criteria != null) {
                            criteria = criteria.and(accountCriteria);
                        }
                        else {
                            criteria = accountCriteria;
                        }
                        query.setCriteria(criteria);                
                    }
                    // The generated SQL is logged at FINE before the query runs. The resulting
                    // data object is rendered as a list named after the submodule, using the
                    // query's select columns.
                    logger.log(Level.FINE, "Item list query is: " + RelationalAPI.getInstance().getSelectSQL(query));
                    DataObject moduleData = DataAccessUtil.getInstance().get(query);
                    return apiUtil.renderDataObjectAsList(submodule.toString(), moduleData, tableName, query.getSelectColumns(), operation.toString());
                    
                case GET:
                    checkTokenCount(urlTokenList, 2, operation.toString());
                    // GET expects submodule/{id}. The id is compared with the first configured
                    // column, so the properties entry must list the id column first.
                    String itemId = urlTokenList.get(1);
                    query.addSelectColumn(Column.getColumn(tableName, "*")); //No I18N
                    Criteria criteria = new Criteria(Column.getColumn(tableName, columns[0]), itemId, 0);
                    
                    // Category-family GETs add the same join chain as LIST, but always filter by
                    // the caller's whole account list and ignore the account in the input. item
                    // adds the ItemDefinition join, subcategory and item add the
                    // SubCategoryDefinition join, and all three add the mapping join.
                    if("category".equals(strSubmodule) || "subcategory".equals(strSubmodule) || "item".equals(strSubmodule)) {                    //No I18N        
                        if("item".equals(strSubmodule)) {                           //No I18N
                            query.addJoin(new Join("ItemDefinition", "SubCategoryDefinition", new String[] {"SUBCATEGORYID"}, new String[]{"SUBCATEGORYID"},2));        //No I18N
                            query.addSelectColumn(Column.getColumn("ItemDefinition", "SUBCATEGORYID"));              //No I18N
                            query.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));
                        }

                        if("subcategory".equals(strSubmodule) || "item".equals(strSubmodule)) {      //No I18N
                            query.addJoin(new Join("SubCategoryDefinition", "CategoryDefinition", new String[] {"CATEGORYID"},new String[]{"CATEGORYID"},2));             //No I18N
                            query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));         //No I18N
                            query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "CATEGORYID"));          //No I18N
                        }
                        query.addJoin(new Join("CategoryDefinition", "CategoryAccountMapping", new String[] {"CATEGORYID"},new String[]{"CATEGORYID"}, 1));     //No I18N        
                        query.addSelectColumn(Column.getColumn("CategoryAccountMapping", "*"));                        //No I18N
                        query.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));    //No I18N
                        Criteria accountCriteria = new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), null, 0); //No I18N
                        accountCriteria = accountCriteria.or(new Criteria(Column.getColumn("CategoryAccountMapping", "ACCOUNTID"), AccountUtil.getInstance().getUserAccounts(userId).toArray(), 8)); //No I18N
                        criteria = criteria.and(accountCriteria);
                    }
                    query.setCriteria(criteria);
                    logger.log(Level.FINE, "Item details query is: " + RelationalAPI.getInstance().getSelectSQL(query));
                    // moduleData reuses the variable declared in the LIST case, which shares the
                    // switch block.
                    moduleData = DataAccessUtil.getInstance().get(query);
                    // The single matching row, if found, is rendered as details rather than as a
                    // list.
                    return apiUtil.renderDataObjectDetails(submodule.toString(), moduleData, tableName, operation.toString());
                
                default:
                    break;
            }
            
        } catch(Exception e) {
            // Any Exception thrown inside the try is logged and printed, then rethrown as a new
            // SDPAPIException with the message "Error when performing - {operation} - {cause
            // message}".
            logger.log(Level.SEVERE,"Error when performing " + operationName, e);
            e.printStackTrace();
            throw new SDPAPIException("Error when performing - " + operationName + " - " + e.getMessage());
        }
        
        // Reached only when the generic switch gets an operation other than LIST or GET.
        return null;
        
    }

    /**
     * Reads the active contract rows for an account and renders them as a table with eight fixed
     * columns. Any failure comes back as a rendered failure message instead of being thrown, so
     * the caller still returns a response.
     */
    private Object getActiveContractDetails(Long contractAccountId, MSPAPIFormatUtil apiUtil) {
        try {
            ArrayList data = MSPAPIAdminUtil.getInstance().getActiveContractDetails(contractAccountId,bnd);
            String[] columnNames = new String[] { "contractstartdate", "contractexpirydate", "consumedunits", "remainingallowance", "units", "contractid", "contractname", "defaultcontract" }; //No I18N
            return apiUtil.renderTable(columnNames, data, "Active contract", "GET");
        }
        catch(Exception e) {
            return apiUtil.renderFailureMessage("Contract details could not be retrieved for this account", "GET"); //No I18N
        }
    }
    
    /**
     * Renders the account's contact details from the AaaContactInfo table, or a failure message
     * when the data object is empty or lacks that table.
     */
    private Object getAccountDetails(Long accountId, Long userId, MSPAPIFormatUtil apiUtil) throws Exception {
        DataObject data = MSPAPIAdminUtil.getInstance().getAccountContactDetails(accountId,userId);
        if(!data.isEmpty() && data.containsTable("AaaContactInfo")) { //No I18N
            return  apiUtil.renderDataObjectDetails("Account detail", data, "AaaContactInfo", "GET"); //No I18N
        }
        else {
            return apiUtil.renderFailureMessage("Invalid accountId specified", "GET"); //No I18N
        }
    }

    /**
     * Builds moduleTableDetails from {conf dir}/api/AdminModules.properties, with one ModuleTable
     * per property keyed by the submodule name. Each value is a comma list with the table name
     * first, for example "T, A, B". Errors are printed and swallowed, and the map is assigned only
     * after the file loads, so if opening or loading fails it stays null.
     */
    private void loadAPIAdminModules() {
        FileInputStream fipStream = null;
        try {
            StringBuilder filePath = new StringBuilder(SDDataManager.getInstance().getConfDir());
            filePath.append(File.separator);
            filePath.append("api");  //No I18N
            filePath.append(File.separator);
            filePath.append("AdminModules.properties");
            fipStream = new FileInputStream(filePath.toString());
            Properties adminModules = new Properties();
            adminModules.load(fipStream);
            moduleTableDetails = new HashMap();
            Enumeration keys = adminModules.propertyNames();
            while(keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                // Each value is read with get and cast to String before being parsed into a
                // ModuleTable.
                String value = (String)adminModules.get(key);
                moduleTableDetails.put(key, new ModuleTable(value));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed in finally whether or not loading succeeded; a failure to close
            // is only logged.
            if(fipStream!=null) {
                try {
                    fipStream.close();
                }
                catch(Exception ex) {
                    logger.log(Level.SEVERE, "Exception when trying to close file input stream for admin modules", ex); //No I18N
                }
            }
        }
    }
    
    /**
     * Requires the exact token count. For example, count 2 accepts item/42 but rejects item and
     * item/42/x. A mismatch goes to the error helper with an unsupported-operation message.
     */
    private void checkTokenCount(ArrayList urlTokenList, int count, String operation) throws Exception {
        if(urlTokenList.size() != count) {
            MSPAPIUtil.getInstance().logAndThrowAPIException (Level.SEVERE, "Operation " + operation + " is not supported."); //No I18N
        }
    }

    private static Logger logger = Logger.getLogger(MSPAPIAdminExecutor.class.getName());
    /**
     * Maps a submodule name to its ModuleTable; loadAPIAdminModules fills it and the generic query
     * path reads it.
     */
    private HashMap moduleTableDetails = null;
    private static final String INVALID_OPERATION = "Invalid Operation"; //No I18N
    
    /**
     * Holds one parsed properties value: the table to query and the columns to select.
     */
    private class ModuleTable {
        
        /**
         * The first comma-separated part is the table. Later parts are trimmed, and blank or
         * literal "null" entries are dropped, so "Tbl, A, null, , B" gives table Tbl and columns
         * [A, B]. When no columns remain, toArray fills the preset one-slot array with null, so
         * columns is [null] rather than empty.
         */
        public ModuleTable(String tableNameColumnsCSV) {
            String[] valuesArr = tableNameColumnsCSV.split(",");
            columns = new String[1];
            ArrayList<String> columnsList = new ArrayList<String>();
            tableName = valuesArr[0].trim();
            for(int i =1;i < valuesArr.length; i++) {
                String tempColumn = valuesArr[i].trim();
                if(tempColumn.length() > 0 && !("null".equals(tempColumn))) {
                    columnsList.add(tempColumn);
                }
            }
            columns = columnsList.toArray(columns);
        }
        
        public String getTableName() {
            return tableName;
        }

        public String[] getColumns() {
            return columns;
        }
        
        @Override
        public String toString() {
            // For example, table Tbl with columns A and B prints as Tbl[[A, B]], because
            // Arrays.toString adds its own brackets.
            StringBuffer buffer = new StringBuffer(tableName);
            buffer.append("["); //No I18N
            buffer.append(Arrays.toString(columns));
            buffer.append("]"); //No I18N
            return buffer.toString();
        }
        
        private String tableName = null;
        private String[] columns = null;
    }
    
    private HashMap getCIAttributes(int ciTypeId){
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Attributes"));
        sql.addSelectColumn(Column.getColumn("Attributes","*"));
        return null;
    }
    
    /**
     * Copies the input's details element onto the account form and builds the CI attribute map for
     * the Account CI type. Absent keys pass null to their setters. Any exception is wrapped in a
     * RuntimeException; account POST and PUT call this before their inner try, so the outer
     * handler reports such a failure.
     */
    private void setAccountDetailsinForm(String input,AccountDefForm accountForm, MSPAPIFormatUtil apiUtil) {
        try {
            Properties props = apiUtil.getElementAsProperties(input, "details");
            HashMap dataMap=new HashMap();
            logger.log(Level.INFO, "the props for the api request is:"+props);
            accountForm.setAccountName(props.getProperty("accountname"));
            // The account name also serves as the CI name here, and as CI_CI_CINAME in the
            // attribute map below.
            accountForm.setCiName(props.getProperty("accountname"));
            accountForm.setLoginWebURL(props.getProperty("loginweburl"));
            accountForm.setLoginURL(props.getProperty("loginurl"));
            accountForm.setDescription(props.getProperty("description"));
            accountForm.setDoorNumber(props.getProperty("doornumber"));
            accountForm.setStreet(props.getProperty("street"));
            accountForm.setCity(props.getProperty("city"));
            accountForm.setLandmark(props.getProperty("landmark"));
            accountForm.setPostalCode(props.getProperty("postalcode"));
            accountForm.setState(props.getProperty("state"));
            accountForm.setCountry(props.getProperty("country"));
            accountForm.setOrganizationEmail(props.getProperty("emailid"));
            accountForm.setOrganizationPhone(props.getProperty("landline"));
            accountForm.setOrganizationFax(props.getProperty("fax"));
            // both "weburl" and "web_url" are accepted
            if(props.getProperty("weburl") != null) {
                accountForm.setOrganizationUrl(props.getProperty("weburl"));
            } else {
                accountForm.setOrganizationUrl(props.getProperty("web_url"));
            }
            accountForm.setSupportMailAddress(props.getProperty("supportmailaddress"));
            accountForm.setSenderName(props.getProperty("sendername"));
            accountForm.setAdvisory(props.getProperty("advisory"));
            // Boolean.valueOf also gives false when the key is missing, and true for "true" in any
            // letter case.
            accountForm.setEnabled(Boolean.valueOf(props.getProperty("enabled"))); // enabled - true , disabled - false
            // advisoryid is optional, but it must be numeric when given; a bad value fails the
            // whole form through the wrapper.
            if(props.getProperty("advisoryid") != null) {
                accountForm.setAdvisoryId(Long.parseLong(props.getProperty("advisoryid")));
            }
            MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
            // The CI type id is looked up for the edited Account type. It is set on the form and
            // also used to map the input properties to CI attribute entries.
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Account")).toString();
            accountForm.setCiTypeId(ciTypeId);
            dataMap = (HashMap)MSPCMDBUtil.getInstance().getAttributeDataMap(props, new Long(ciTypeId));
            String bussImpact=props.getProperty("businessimpact");
            // A business impact is given by name and turned into its IMPACTID, which is stored for
            // the CI base element.
            if(bussImpact!=null){
                Criteria crit = new Criteria(Column.getColumn("ImpactDefinition","NAME"),bussImpact,0,false);
                Long impactId = (Long)DBUtilities.getInstance().getResultObject("ImpactDefinition", crit, "IMPACTID"); //No I18N
                dataMap.put("CI_BaseElement_IMPACTID", impactId.toString());   //No I18N
            }
            dataMap.put("CI_CI_CINAME",props.getProperty("accountname"));
            accountForm.setAllCIDataHash(dataMap);
            if (props.getProperty("domainname") != null) {
                ArrayList domains = null;
                String val = props.getProperty("domainname");	
                // Only a bracketed list is split, so "[a.com,b.com]" gives [a.com, b.com]. The
                // parts are not trimmed. Any other form, including a single unbracketed name, sets
                // the domain names to null.
                if(val != null && !val.isEmpty() && val.startsWith("[") && val.endsWith("]")) {
                    val = val.substring(1, val.length() - 1);
                    domains = new ArrayList<String>(Arrays.asList(val.split(",")));
                }
                accountForm.setDomainNames(domains);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Fills a requester form from the input's details element, resolves the department and
     * business impact to ids, and builds the CI attribute map for the Requester CI type. Any
     * exception is wrapped in a RuntimeException.
     */
    private void setUserDetailsinForm(String input,MSPRequesterDefForm userForm, MSPAPIFormatUtil apiUtil) {
     
        try {
            Properties props = apiUtil.getElementAsProperties(input, "details");
            // the password is kept out of the log
            Properties loggedProps = new Properties();
            loggedProps.putAll(props);
            loggedProps.remove("userpassword");
            logger.log(Level.FINE, "the props for the api request is:"+loggedProps);
            userForm.setEmployeeID(props.getProperty("empid"));
            String name = props.getProperty("name");
            userForm.setFirstName(props.getProperty("first name"));
            userForm.setMiddleName(props.getProperty("middle name"));
            userForm.setLastName(props.getProperty("last name"));
            // When no name is given, the full name joins whichever of the first, middle and last
            // name keys exist, with single spaces between them. For example, first Ann and last
            // Lee give "Ann Lee"; with none of the three, the name is empty.
            if (name == null) {
                StringBuilder fullName=new StringBuilder();
                if (props.containsKey("first name")) {
                    String fname=props.getProperty("first name");
                    fullName.append(fname);
                }
                if (props.containsKey("middle name")) {
                    String mname=props.getProperty("middle name");
                    if (fullName.length() != 0) {
                        fullName.append(" ");
                    }
                    fullName.append(mname);
                }
                if (props.containsKey("last name")) {
                    String lname=props.getProperty("last name");
                    if (fullName.length() != 0) {
                        fullName.append(" ");
                    }
                    fullName.append(lname);
                }
                name=fullName.toString();
            }
            // The same name is used as the full name, the CI name and the CI_CI_CINAME attribute.
            userForm.setFullName(name);
            userForm.setCiName(name);
            userForm.setDescription(props.getProperty("description"));
            userForm.setJobTitle(props.getProperty("jobtitle"));
            userForm.setCost(props.getProperty("costperhour"));
            userForm.setEmail(props.getProperty("emailid"));
            userForm.setPhone(props.getProperty("landline"));
            userForm.setMobile(props.getProperty("mobile"));
            userForm.setIsVipUser(Boolean.valueOf(props.getProperty("isvipuser")));
            userForm.setUserDomain(props.getProperty("domainname"));
            userForm.setUserName(props.getProperty("loginname"));
            // The password goes onto the form unchanged; only the logged copy above has it
            // removed.
            userForm.setUserPwd(props.getProperty("userpassword"));
            userForm.setCanApproveSR(Boolean.valueOf(props.getProperty("service request approver")));
            userForm.setApproveLimit(props.getProperty("approvelimitvalue"));
            String siteIdString = null;
            Long siteId = null;
            // siteid replaces any site the caller has already set on the form.
            if(props.getProperty("siteid")!=null){
                siteIdString = props.getProperty("siteid");
                userForm.setSite(siteIdString);
            }
            
            // Department names are looked up within the form's site, so a department needs a site,
            // either from the input or preset by the caller. The DEPTID found is stored through
            // setDeptName.
            if(props.getProperty("department")!=null && userForm.getSite()!=null){
                siteId = Long.parseLong(userForm.getSite());
                Criteria crit2=new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"),props.getProperty("department") , 0);
                crit2 = crit2.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"),siteId, 0));
                String deptId = DBUtilities.getInstance().getResultObject("DepartmentDefinition", crit2, "DEPTID").toString();
                userForm.setDeptName(deptId);
            }
            userForm.setIsFromAPI(true);
            MSPCMDBUtil cmdbUtil = MSPCMDBUtil.getInstance();
            // As for accounts, the CI type id is set on the form and used to map the input
            // properties to attribute entries.
            String ciTypeId = cmdbUtil.getCITypeId(cmdbUtil.getEditedCIType("Requester")).toString();
            userForm.setCiTypeId(ciTypeId);
            HashMap dataMap=(HashMap)MSPCMDBUtil.getInstance().getAttributeDataMap(props, new Long(ciTypeId));
            String bussImpact=props.getProperty("businessimpact");
            if(bussImpact!=null){
                Criteria crit = new Criteria(Column.getColumn("ImpactDefinition","NAME"),bussImpact,0,false);
                Long impactId =(Long)DBUtilities.getInstance().getResultObject("ImpactDefinition", crit, "IMPACTID"); //No I18N
                dataMap.put("CI_BaseElement_IMPACTID", impactId.toString());  //No I18N
            }
            dataMap.put("CI_CI_CINAME",name);
            userForm.setAllCIDataHash(dataMap);
        } 
        catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Reads blockrequester from the details element: "true" in any letter case blocks, and any
     * other value unblocks. The key must be present, because a missing value makes the
     * equalsIgnoreCase call throw, and that error is rethrown wrapped for the PUT branch to
     * report.
     */
    private boolean checkBlockRequesters(String input,MSPAPIFormatUtil apiUtil){
        boolean blockReq=false;
        try{
                Properties props = apiUtil.getElementAsProperties(input, "details");
                logger.log(Level.FINE, "the props for the api request is:"+props);
                String blockRequester=props.getProperty("blockrequester");
                if(blockRequester.equalsIgnoreCase("true")){
                    blockReq=true;
                }
        }
        catch(Exception e){
            throw new RuntimeException(e);
        }
        return blockReq;
    }
}

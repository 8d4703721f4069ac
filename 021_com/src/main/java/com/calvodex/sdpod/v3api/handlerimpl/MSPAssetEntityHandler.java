/*
 * Narrows the assets offered as allowed values for a request or request-maintenance field to the
 * request's account and, where configured, to the requester's site, and lets account managers skip
 * the parent's site handling. getBaseCriteriaForAllowedValues builds on the inherited criteria. It
 * gathers a user, site and account id from the list search criteria, then from the request's input
 * JSON, then, on update, from the stored bean, and derives the account from the site if the
 * account is still unknown. For accounts that are not the MSP organization, it also admits shared
 * assets and assets owned by the user or the user's department.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.MSPWorkOrder;
import com.calvodex.sdpod.v3api.bean.RequestMaintenance;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.utils.AccountThreadLocal;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPAssetEntityHandler extends AssetEntityHandler {

    private static Logger logger = Logger.getLogger(MSPAssetEntityHandler.class.getName());

    public MSPAssetEntityHandler(Entity entity) {
        super(entity);
    }

    @Override
    protected Criteria getBaseCriteriaForAllowedValues(Criteria toReturn, Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
        // Keeps the criteria as received, before the parent adds to it, for use in the
        // shared-asset branch.
        Criteria baseCri = toReturn;
        toReturn = super.getBaseCriteriaForAllowedValues(toReturn, referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
        Long userId = null;
        Long deptId = null;
        Long siteId = null;
        if ("request".equals(referringEntity.getName()) || "request_maintenance".equals(referringEntity.getName())) {
            boolean defaultConfigVal = (boolean) HdServiceDeskUtil.getInstance().getDefaultConfigValue("SHOWWSOFREQINSS");
            // A requester is limited to assets at their own site unless the SHOWWSOFREQINSS
            // default is on, the View_All_Sites setting is on, or they hold SDAccountManager;
            // technicians are never limited here.
            if (!defaultConfigVal && !ServiceDeskUtil.getInstance().isTechnicianCheck(apiRequest.userId) && !(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("Requester_WOAssetView", "View_All_Sites")) && !(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager", apiRequest.userId))) {
                toReturn = toReturn.and(new Criteria(Column.getColumn("ResourceLocation", "SITEID"), ServiceDeskUtil.getInstance().getRequesterSite(apiRequest.userId), QueryConstants.EQUAL));
            }
            // The thread-local account takes precedence; the input JSON and the stored request
            // fill the account only while it is still null.
            Long accountID = AccountThreadLocal.getAccountId();
            if (apiRequest.inputData.listInfoObj != null) {
                JSONObject listInfo = apiRequest.inputData.listInfoObj.getListInfo();
                if (listInfo.has("search_criteria")) {
                    JSONArray searchCriteria = new JSONArray();
                    // search_criteria may be a single object or an array; a single object is
                    // wrapped so that the loop handles both.
                    if (listInfo.get("search_criteria") instanceof JSONArray) {
                        searchCriteria = (JSONArray) listInfo.get("search_criteria");
                    } else if (listInfo.get("search_criteria") instanceof JSONObject) {
                        searchCriteria.put((JSONObject) listInfo.get("search_criteria"));
                    }

                    for (int i = 0; i < searchCriteria.length(); i++) {
                            JSONObject crit = searchCriteria.getJSONObject(i);
                            // A site.id criterion is taken only when the thread-local account is
                            // exactly 0; otherwise site.id entries are passed over.
                            if("site.id".equals(crit.get("field")) && accountID != null && accountID==0){
                            	try{
                            		// A value that is not a number is logged and left unset, and
                            		// the entry is still removed.
                            		siteId = new Long(String.valueOf(crit.get("value")));
                            	} catch( NumberFormatException nfe ){
                            		logger.log( Level.INFO, "Exception while trying to convert string to lonf serch criteria account id {0}", nfe.getMessage() );
                            	}
                            	// The loop stops after the first site.id or user.id it takes, so
                            	// at most one of them comes from the search criteria. When
                            	// search_criteria was an array, removing the entry changes the
                            	// request's own list.
                            	searchCriteria.remove(i);
                            	break;
                            }
                            else if ("user.id".equals(crit.get("field"))) {
                                try{
                                    userId = new Long(String.valueOf(crit.get("value")));
                                } catch( NumberFormatException nfe ){
                                    logger.log( Level.INFO, "Exception while trying to convert string to lonf serch criteria account id {0}", nfe.getMessage() );
                                }
                                searchCriteria.remove(i);
                                break;
                            }
                    }
                }
            }
            // The request body is keyed by the referring entity's name. optLong yields 0 when an
            // id is missing, so an object without an id sets the value to 0 rather than leaving it
            // null.
            JSONObject inputJSON = apiRequest.inputData.getInputJSON().optJSONObject(referringEntity.getName());
            if (inputJSON != null && userId == null && inputJSON.has("requester")) {
                userId = inputJSON.getJSONObject("requester").optLong("id");
            }
            if (inputJSON != null && siteId == null && inputJSON.has("site")) {
                siteId = inputJSON.getJSONObject("site").optLong("id");
            }
            if (inputJSON != null && accountID == null && inputJSON.has("account")) {
                accountID = inputJSON.getJSONObject("account").optLong("id");
            }
            // On update, values that are still unknown come from the stored bean; the
            // request_maintenance branch supplies no account, so there the account stays as
            // already found.
            if (apiRequest.operation.equals(EntityOperation.UPDATE)) {
                if ("request".equals(referringEntity.getName())) {
                    MSPWorkOrder oldBean = (MSPWorkOrder) apiRequest.authInfo.oldBean;
                    if (userId == null) {
                        userId = oldBean.getRequesterID();
                    }
                    if (siteId == null) {
                        siteId = oldBean.getSiteID();
                    }
                    if (accountID == null) {
                        accountID = oldBean.getAccountID();
                    }
                }
                if ("request_maintenance".equals(referringEntity.getName())) {
                    RequestMaintenance oldBean = (RequestMaintenance) (Object) apiRequest.authInfo.oldBean;
                    if (userId == null) {
                        userId = oldBean.getRequesterID();
                    }
                    if (siteId == null) {
                        siteId = oldBean.getSiteID();
                    }
                }
            }
            // Example: site 12, with no account found from any source, takes the account mapped to
            // site 12.
            if (siteId != null && accountID == null) {
                accountID = AccountUtil.getInstance().getAccountForSite(siteId);
            }
            // A missing account or an account of 0 applies no account filter.
            if (accountID != null && accountID != 0L) {
                toReturn = toReturn.and(new Criteria(Column.getColumn("ResourceAccountMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL));
                // Accounts that are not the MSP organization also see shared assets, besides the
                // assets mapped to the account.
                if (!AccountUtil.getInstance().isMSPOrganization(accountID)) {
                    Criteria shareAssetCriteria = MSPDeskUtil.getInstance().getShareAssetCriteria(accountID, "Resources");
                    // exclude consumables and software from the shared assets
                    Criteria typeCriteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), new String[]{"Consumable", "Software"}, QueryConstants.NOT_IN);
                    // baseCri is the criteria as received with the type exclusion added; when no
                    // criteria was received, the exclusion is used alone.
                    baseCri = baseCri == null ? typeCriteria : baseCri.and(typeCriteria);
                    if (userId != null) {
                        Criteria userCrit = new Criteria(Column.getColumn("ResourceOwner", "USERID"), userId, QueryConstants.EQUAL);
                        // When the user's department is known, ownership widens to assets owned by
                        // that department.
                        deptId = ServiceDeskUtil.getInstance().getUserDeptID(userId);
                        if (deptId != null) {
                            userCrit = userCrit.or(new Criteria(Column.getColumn("ResourceOwner", "DEPTID"), deptId, QueryConstants.EQUAL));
                        }
                        shareAssetCriteria = shareAssetCriteria.or(userCrit);
                    }
                    shareAssetCriteria = shareAssetCriteria.and(baseCri);
                    // Example: account 5 and user 7 in department 3 give (parent criteria AND
                    // account 5) OR ((shared for account 5 OR owner user 7 OR owner department 3)
                    // AND received criteria AND type not Consumable or Software).
                    toReturn = toReturn == null ? shareAssetCriteria : toReturn.or(shareAssetCriteria);
                }
            }
        }
        return toReturn;
    }
    
    @Override
    protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, 
                                                                Long id, Field referringField, JSONObject referEntJSON, 
                                                                ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception{

        // For the site field, holders of SDAccountManager get the criteria back unchanged and skip
        // the parent's handling.
        if("site".equals(referEnt.getName())){
            if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")){
                return baseCrit;
            }
        }
        return super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntJSON, currentValueInDB, apiRequest);
    }
}

/*
 * Customizes the generic entity handling for purchase requests: it adds a default list-view filter
 * and, when restricted access is on, limits authorization and queries to the sites the user may
 * see. It also shapes the history trail. History rows carry the request id and comments. Diff rows
 * are kept only for status changes of the request itself, and for level, status and rule changes
 * of approval levels. History for child records is skipped unless the current APIRequest from
 * APIContext is marked as coming from a client.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.purchase.util.POQueryUtil;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import org.json.JSONObject;

public class PurchaseRequestHandler extends DefaultEntityHandler {

    public PurchaseRequestHandler(Entity entity) {
        super(entity);
        // Registers the API field description under the COMMENTS history column name, the same
        // column that fillHistoryRow fills and fillHistoryDiffRow tests for.
        historyColumns.put("description", "COMMENTS");
    }
    
    @Override
    protected String getHistoryDescription(String operation, EntityBeanObject entityJson) 
    {
        // An explicit history_comments key in the bean wins over the parent's default description,
        // even when its value is an empty string.
        if (entityJson != null && entityJson.has("history_comments")) {
            return entityJson.optString("history_comments");
        }
        return super.getHistoryDescription(operation, entityJson);
    }

    @Override
    protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
        Criteria c = super.getFilterCriteria(sq, input, navigationInfo);
        // The purchase-request list view applies only when the parent finds no criteria: a filter
        // name is used when the input carries a filter, otherwise the All PRs view.
        if(c == null) {
            try {
                String filterBy = null;
                if (input.getFilterBy() != null) {
                    filterBy = input.getFilterName();
                }
                else {
                    filterBy = "All PRs";
                }
                c = POQueryUtil.getPRListViewCriteria(sq, filterBy);
            } catch(Exception ex) {
                // A failure here is only logged, so the method then returns null instead of
                // throwing.
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            }
        }
        return c;
    }

    @Override
    public boolean isAuthorized(AuthInfo info, org.json.JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
        if (isAuthorized) {
            com.calvodex.sdpod.v3api.EntityOperation oper = info.originalEntityOperation;
            // Site checks run only when restricted access is on and a bean is given; otherwise the
            // parent's verdict stands unchanged.
            if(ServiceDeskUtil.getInstance().isRestrictedAccess() && eob != null)
            {
                    Long siteId = null;
                    if(eob.optJSONObject("site") !=  null)
                        siteId = eob.optJSONObject("site").optLong("id");
                    java.util.Map siteDetails = ServiceDeskUtil.getInstance().getUserSites(apiRequest.userId);
                    // The deny rule splits into two cases. With no site on the record, the user
                    // needs the Resources not in any site role. With a site id, that id must be a
                    // key of the user's site map. Example: site id 5 with user sites 3 and 7 is
                    // refused whatever the roles.
                    if (  ( siteId != null || !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site") ) && ( siteId == null || !siteDetails.containsKey(siteId) ) ) {
                        return false;
                    }
            }
        }
        return isAuthorized;
    }
    
    @Override
    public  void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest)throws Exception{
    	if(ServiceDeskUtil.getInstance().isRestrictedAccess())
    	{
          Criteria cri = query.getCriteria();
          // The sites come from the user id held by ServiceDeskUtil, not from apiRequest.
          Vector sites = ServiceDeskUtil.getInstance().getSites(ServiceDeskUtil.getInstance().getUserId());
          // If the user has no sites, the query is left without any site filter.
          if(!sites.isEmpty())
          { Criteria siteCri = new Criteria(Column.getColumn("PurchaseRequest","SITEID"), sites.toArray(), QueryConstants.IN);
            if(ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
                // Role holders also see requests with no site, giving SITEID in the user's sites
                // or SITEID equal to null.
                siteCri = siteCri.or(new Criteria(Column.getColumn("PurchaseRequest","SITEID"), null,QueryConstants.EQUAL));
            }
            
            // The site filter is ANDed onto any existing criteria, so it can only narrow the
            // caller's filter.
            if(cri==null){cri=siteCri;}
            else
            {cri=cri.and(siteCri);
            }
            query.setCriteria(cri);
          }
    	}
    }
    
    @Override
    protected void fillHistoryRow(Row r, String operation, Long userId, String desc, DataObject currentOrChildEntityDO, EntityBeanObject partialChildObj, Map<String, Long> entityIDMap, JSONObject additionalInfo) throws Exception{
        r.set("OPERATION", operation);
        r.set("OPERATIONOWNERID", userId);
        // The request id is taken from entityIDMap under purchase_request, so the row points at
        // the parent request even when a child entity triggered the history.
        r.set("REQUESTID", entityIDMap.get("purchase_request"));
        r.set("COMMENTS", desc);
        r.set("OPERATIONTIME", getOperTimeForHistory());
    }

    
    @Override
    protected void fillHistoryDiffRow(Entity entityObj, List<FieldDiff> historyDiffValues, String hisDiff, DataObject newDO, DataObject oldDO, Row historyRow) throws Exception{
        String operation = (String) historyRow.get("OPERATION");
        // A null diff list skips both entity branches and reaches the final else.
        if(historyDiffValues!=null && entityObj.getName().equals("purchase_request")){
            for (FieldDiff fieldDiff : historyDiffValues) {
                // When COMMENTS is the only change, the history row itself is removed from newDO,
                // so no entry is written with it.
                if(historyDiffValues.size()==1 && ("COMMENTS").equals(fieldDiff.getFieldOrColName())){
                    newDO.deleteRow(historyRow);
                }
                // Only STATUSID gets a diff row in this branch; other changed fields are left out
                // and the parent is not called for them.
                if(("STATUSID").equals(fieldDiff.getFieldOrColName())){
                    Row historyDiffRow = new Row(hisDiff);
                    historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
                    historyDiffRow.set("COLUMNNAME", "STATUSID");
                    // Both status values are passed through POUtil.getPOStatusId before they are
                    // stored, rather than kept as given.
                    historyDiffRow.set("PREV_VALUE", POUtil.getPOStatusId(fieldDiff.getOldValue().toString()));
                    historyDiffRow.set("CURRENT_VALUE", POUtil.getPOStatusId(fieldDiff.getNewValue().toString()));
                    newDO.addRow(historyDiffRow);
                }
            }
        }else if(historyDiffValues!=null && entityObj.getName().equals("approval_level") && "approval_level_delete".equals(operation)){
            // Deleting an approval level records the level as a removed value: only CURRENT_VALUE
            // is set and the operation is R.
            for (FieldDiff fieldDiff : historyDiffValues) {
                if(("level").equals(fieldDiff.getFieldOrColName())){
                    Row historyDiffRow = new Row(hisDiff);
                    historyDiffRow.set("HISTORYID", historyRow.get("HISTORYID"));
                    historyDiffRow.set("COLUMNNAME", fieldDiff.getFieldOrColName());
                    historyDiffRow.set("CURRENT_VALUE", fieldDiff.getNewValue());
                    historyDiffRow.set("OPERATION", "R");
                    newDO.addRow(historyDiffRow);
                }
            }
        }else{
            // Any other entity falls back to the parent's diff handling, but only for
            // client-originated requests.
            APIRequest  apiRequest = APIContext.getAPIRequest();
            if(apiRequest.requestPolicy.fromClient){
                super.fillHistoryDiffRow(entityObj, historyDiffValues, hisDiff, newDO, oldDO, historyRow);
            }
        }
    }

    @Override
    protected void addHistoryForChildUpdate(Long parentId, Entity childEntity, String operationName, String desc, List<FieldDiff> differingValues, DataObject newdo, Map<String, Long> entityIDMap, JSONObject additionalInfo) throws Exception {
        APIRequest  apiRequest = APIContext.getAPIRequest();
        // Requests not marked as from a client write no child history at all.
        if(!apiRequest.requestPolicy.fromClient){
            return;
        }
        if(childEntity.getName().equals("approval_level")){
            // A separate DataObject collects the history rows so they can be added in one call at
            // the end.
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceLite().constructDataObject();
            Long userId = APIContext.getLoggedInUserId();
            if( entity.getHistoryTable() == null) {
                return;
            }
            if(dobj != null) {
                APIRequest parentRequest = null;
                Object historyID = null;
                // Inside a sub-request, the HISTORYID stored as a transient value on the parent
                // request is reused, so the diff rows attach to the parent's history entry instead
                // of a new one.
                if(apiRequest.isSubRequest()){
                    parentRequest = ((APIRequest.SubApiRequest)apiRequest).getParentRequest();
                    historyID = parentRequest.getTransientValue("HISTORYID");
                }
                if(historyID == null) {
                    Row prHistoryRow = new Row(entity.getHistoryTable());
                    // The id is read right after the row is built and before fillHistoryRow runs;
                    // this same value links the diff rows below.
                    historyID = prHistoryRow.get("HISTORYID");
                    fillHistoryRow(prHistoryRow, operationName, userId, desc, newdo, null, entityIDMap, additionalInfo);
                    prHistoryRow.set(entity.getHistoryFKCol(), parentId);
                    dobj.addRow(prHistoryRow);
                }
                boolean isHistory = false;
                if(entity.getHistoryDiffTable() != null && differingValues != null) {
                    for (FieldDiff fieldDiff : differingValues) {
                        // Only status and rule changes are recorded, and the RELATIVECOLUMN pair
                        // names the level they belong to (for example level 2, read from
                        // ApprovalLevel in newdo).
                        if (("STATUSID").equals(fieldDiff.getFieldOrColName()) || ("rule").equals(fieldDiff.getFieldOrColName())) {
                            Row poHistoryDiffRow = new Row(entity.getHistoryDiffTable());
                            poHistoryDiffRow.set("HISTORYID", historyID);
                            poHistoryDiffRow.set("COLUMNNAME", fieldDiff.getFieldOrColName());
                            poHistoryDiffRow.set("OPERATION", "U");
                            poHistoryDiffRow.set("CURRENT_VALUE", fieldDiff.getNewValue());
                            poHistoryDiffRow.set("PREV_VALUE", fieldDiff.getOldValue());
                            poHistoryDiffRow.set("RELATIVECOLUMN", "level");
                            poHistoryDiffRow.set("RELATIVECOLUMN_VALUE", newdo.getFirstValue("ApprovalLevel", "level"));
                            dobj.addRow(poHistoryDiffRow);
                            isHistory = true;
                        }
                    }
                }
                // Nothing is written unless a diff row was added, so a freshly built history row
                // with no diffs is discarded along with dobj.
                if(isHistory){
                    DataAccessUtil.getInstance().add(dobj);
                }
            }
        }else{
            super.addHistoryForChildUpdate(parentId, childEntity, operationName, desc, differingValues, newdo, entityIDMap, additionalInfo);
        }
    }
    
    @Override
    protected void addHistoryForChildOperation(Long parentId, Entity childEntity, String operation, String desc, EntityBeanObject childObj, DataObject childDO, Map<String, Long> entityIDMap) throws Exception{
        APIRequest  apiRequest = APIContext.getAPIRequest();
        // History for child operations follows the same client-only rule as child updates.
        if(apiRequest.requestPolicy.fromClient){
            super.addHistoryForChildOperation(parentId, childEntity, operation, desc, childObj, childDO, entityIDMap);
        }
    }
    
}

/*
 * Adapts the generic entity handler to asset loans. It adds an "extend" update action, limits
 * restricted users to loans in their sites (when one loan is authorized and when loans are
 * listed), turns the pseudo status "On Loan - Expired" into real columns, and shapes the history
 * records. getDiff, addHistoryForChildUpdate and getOperationNameForHistory read the current
 * request from APIContext, so they only work while an API request is active. Site rules in
 * isAuthorized and applyScopingRulesForSelectQuery both treat the "Resources not in any site" role
 * as permission to see loans with no site.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.AssetLoanBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetLoanEntityHandler extends DefaultEntityHandler
{
    public AssetLoanEntityHandler(Entity entity)
    {
        super(entity);
    }

    /**
     * Builds an {id, name} object for a user by taking the name from the user entity handler's
     * partial bean for that id.
     */
    protected JSONObject getUserObject(DataObject dobj, Long userId)
            throws Exception
    {
        UserHandler reqhandler = (UserHandler)EntityLocator.getEntityHandler(Entity.getByName("user"));
        EntityBeanObject bean = reqhandler.getPartialData(userId);
        JSONObject obj = new JSONObject();
        obj.put("id", userId);
        obj.put("name", bean.optString("name"));

        return obj;
    }

    @Override
    protected Object transformHistoryDiffRow(String operationName, String fieldOrColumnName, Object previousValue, Object currentValue)
    {
        // Only the current value of returned_by is turned into a user object. A non-string or
        // non-numeric value makes the cast or the Long constructor throw, the error is printed,
        // and the raw value goes on to the superclass.
        if (fieldOrColumnName.equals("returned_by") && (currentValue != null))
        {
            try
            {
                currentValue = getUserObject(null, new Long((String) currentValue));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        Object obj = super.transformHistoryDiffRow(operationName, fieldOrColumnName, previousValue, currentValue);

        return obj;
    }

    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws Exception {
        String operationName = apiRequest.convenienceOperationName;
        EntityOperation operation = apiRequest.operation;


        // Everything, including the superclass call, is inside this try, so any failure reaches
        // the catch below.
        try {
            if (operation == EntityOperation.UPDATE) {
                if ("extend".equals(operationName)) {
                    JSONObject notificationObj = apiRequest.inputData.getInputJSON();
                    EntityMessages em = new EntityMessages();
                    EntityOrRelationshipResponse er = new EntityOrRelationshipResponse(operationName);
                    // A missing extend_to object makes this line throw, and the outer catch turns
                    // that into error 4004. A missing "value" gives 0.
                    Long extendTo = notificationObj.optJSONObject("extend_to").optLong("value");
                    // If extendLoan fails, nothing is thrown. The response carries a FAILED
                    // message instead, and the finally block attaches the messages in both cases.
                    try {
                        com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil.getInstance().extendLoan(apiRequest.entityId, extendTo, notificationObj.optString("comments"));
                        em.addLocalizedSuccessMessage("sdp.asset.loan.extend.success");
                    } catch (Exception e) {
                        em.addLocalizedMesasge(MessageType.FAILED, "sdp.asset.loan.extend.failure");
                    } finally {
                        er.addMessages(em);
                    }

                    return new APIResult(er);
                }
            }

            return super.handleOperation(apiRequest);
        } catch (Exception e) {
            // API exceptions pass through unchanged; any other exception is replaced by code 4004.
            if (e instanceof SDPAPIException)
                throw e;
            else
                throw new SDPAPIException(4004);
        }
    }


    /**
     * Can only narrow the superclass decision, never grant access it refused. The metainfo call is
     * allowed for holders of ViewInventoryWS. Under restricted access, a GET on a loan is checked
     * against the user's sites.
     */
    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
        if (isAuthorized) {
            EntityOperation oper = info.originalEntityOperation;
            boolean viewInventoryWS = ServiceDeskUtil.getInstance().isUserContainsRole("ViewInventoryWS");
            if ("metainfo".equals(info.operationName) && viewInventoryWS) {
                return true;
            } else {
                if (ServiceDeskUtil.getInstance().isRestrictedAccess() && eob != null && oper==EntityOperation.GET) {
                    AssetLoanBean bean = (AssetLoanBean)eob;
                    Long siteId = bean.getSiteID();
                    Map siteDetails = ServiceDeskUtil.getInstance().getUserSites(apiRequest.userId);
                    // Traced case by case: a loan with no site is denied unless the user has the
                    // "Resources not in any site" role; a loan with site 9 is denied unless 9 is a
                    // key of the user's site map.
                    if ((siteId != null || !ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) && (siteId == null || !siteDetails.containsKey(siteId))) {
                        return false;
                    }
                }
            }
        }
        return isAuthorized;
    }

    /**
     * Adds a site filter to loan list queries when the current user has restricted access. If the
     * restriction check throws, the flag stays false and the query is left unscoped.
     */
    public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
        Boolean isRestrictedAccess = false;
        try {
            isRestrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess();
        } catch (Exception e) {
            e.getMessage();
        }
        if (isRestrictedAccess) {
            Criteria cri = query.getCriteria();
            // The sites come from the session's current user, not from apiRequest.userId.
            java.util.Vector sites = ServiceDeskUtil.getInstance().getSites(ServiceDeskUtil.getInstance().getUserId());
            // A restricted user with no sites matches no loan that has a site.
                Criteria siteCri = sites.isEmpty()
                    ? new Criteria(Column.getColumn("Loan", "SITEID"), null, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("Loan", "SITEID"), null, QueryConstants.NOT_EQUAL))
                    : new Criteria(Column.getColumn("Loan", "SITEID"), sites.toArray(), QueryConstants.IN);
                // Example: sites {3,5} plus the role gives SITEID IN (3,5) OR SITEID IS NULL.
                if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
                    siteCri = siteCri.or(new Criteria(Column.getColumn("Loan", "SITEID"), null, QueryConstants.EQUAL));
                }
                // The site filter is ANDed with any existing criteria, so earlier filters still
                // apply.
                if (cri == null) {
                    cri = siteCri;
                } else {
                    cri = cri.and(siteCri);
                }
                query.setCriteria(cri);
        }
    }

    /**
     * "On Loan - Expired" is not a stored status. It becomes ENDTIME <= now AND STATUS = 'On
     * Loan', for example a loan ending yesterday that is still on loan.
     */
    @Override
    protected Criteria getSearchCriteriaFromSearchInputs(List<ListInfo.SearchInput> searchInputs, boolean isSearchCondDefault, SelectQuery sq) throws Exception {
        Criteria criteria = null;
        if (searchInputs != null) {
            java.util.Iterator itr = searchInputs.iterator();
            ListInfo.SearchInput searchInput;
            String fieldName;
            while (itr.hasNext()) {
                searchInput = (ListInfo.SearchInput) itr.next();
                fieldName = searchInput.getFieldName();
                if ("status".equals(fieldName)) {
                    String value = searchInput.getFieldValue();
                    if ("On Loan - Expired".equalsIgnoreCase(value)) {
                        criteria = new Criteria(Column.getColumn("Loan", "ENDTIME"), java.lang.Long.valueOf(System.currentTimeMillis()), QueryConstants.LESS_EQUAL).and(new Criteria(Column.getColumn("Loan", "STATUS"), "On Loan", QueryConstants.EQUAL));
                        // The input is removed from the caller's list so that the superclass does
                        // not also try to match it as a literal status.
                        itr.remove();
                    }
                }
            }
        }
        Criteria cr = super.getSearchCriteriaFromSearchInputs(searchInputs, isSearchCondDefault, sq);
        if (criteria != null) {
            // The expiry criteria is ANDed with whatever the superclass built, or used alone if
            // the superclass returned null.
            cr = cr != null ? cr.and(criteria) : criteria;
        }
        return cr;
    }

    /**
     * Records this loan's change in the parent's history, only when the parent entity has both
     * history and sub-entity history enabled.
     */
    protected void propagateHistoryToParent(Object id, String operation, String desc, DataObject childDO, NavigationInfo info, List<FieldDiff> historyDiffValues, EntityBeanObject partialObj, Map<String, Long> entityIDMap, JSONObject additionalInfo)
            throws Exception
    {
        if ((info != null) && (info.getParentEntity() != null))
        {
            if ((info.getParentEntity().isHistoryNeeded()) && (info.getParentEntity().isSubEntityHistoryNeeded()))
            {
                // The map is copied into a new LinkedHashMap before this loan's id is added, so
                // the caller's map is left unchanged and insertion order is kept.
                if (!entityIDMap.containsKey(entity))
                {
                    Map tmp = new LinkedHashMap();
                    tmp.putAll(entityIDMap);
                    entityIDMap = tmp;

                    entityIDMap.put(entity.getName(), (Long) id);
                }

                // Add and delete record the partial bean. Every other operation records the field
                // diffs plus extra info for this id. The entry name is "<entity
                // name>_<operation>".
                if ((operation.equals("add")) || (operation.equals("delete")))
                {
                    addHistoryForChildOperation(info.getParentId(), entity, entity.getName() + "_" + operation, desc, partialObj, childDO, entityIDMap);
                }
                else
                {
                    addHistoryForChildUpdate(info.getParentId(), entity, entity.getName() + "_" + operation, desc, historyDiffValues, childDO, entityIDMap, getAdditionalInfoForHistory((Long) id));
                }
            }
        }
    }

    /**
     * Parent history for child updates is written only for top-level requests, and only when this
     * loan entity has both history flags set.
     */
    @Override
    protected void addHistoryForChildUpdate(Long id, Entity childEntity, String operationName, String desc, List<FieldDiff> differingValues, DataObject newdo, Map<String, Long> entityIDMap, JSONObject additionalInfo)
            throws Exception
    {
        if ((!APIContext.getAPIRequest().isSubRequest()) && (entity.isHistoryNeeded()) && (entity.isSubEntityHistoryNeeded()))
        {
            super.addHistoryForChildUpdate(id, childEntity, operationName, desc, differingValues, newdo, entityIDMap, additionalInfo);
        }
    }

    /**
     * On ADD, the inherited diff is extended with one "asset" entry per JSON object in
     * loaned_assets and a USERID entry for the borrower. On UPDATE, COMMENTS changes are removed
     * unless they are the only change.
     */
    @Override
    protected List<FieldDiff> getDiff(DataObject olddo, DataObject newdo)
            throws Exception
    {
        List<FieldDiff> historyDiffValues = super.getDiff(olddo, newdo);
        EntityOperation operation = APIContext.getAPIRequest().operation;
        EntityBeanObject newBean = APIContext.getAPIRequest().inputData.getCurrentBeanObject();
        if (operation == EntityOperation.ADD) {
            AssetLoanBean loanBean =(AssetLoanBean) newBean ;
            JSONArray loaned_assets = loanBean.getLoanedAssets();
            for(int i=0;i<loaned_assets.length();i++)
            {
               Object obj= loaned_assets.opt(i);

               if(obj instanceof JSONObject)
               {
                  JSONObject loaned_assetJSON=loaned_assets.optJSONObject(i);
                  String fieldOrColName="asset";

                  String assetName="";
                  // optLong gives 0 when the asset id is absent, so the name lookup then runs with
                  // 0.
                  Long assetId= loaned_assetJSON.optJSONObject("asset").optLong("id");
                  if (assetId != null)
                  {
                      assetName= AssetUtil.getInstance().getAssetName(assetId);
                  }

                  historyDiffValues.add(new FieldDiff(fieldOrColName,null, assetName));
               }


            }
            JSONObject userJSON =loanBean.getLoanedToUser();
            // optString gives an empty string when the borrower object has no id.
            String newVal=userJSON.optString("id");
            historyDiffValues.add(new FieldDiff("USERID" , null, newVal));


        }


        if ((operation.equals(EntityOperation.UPDATE)) && (!historyDiffValues.isEmpty())) {
            // Example: [ENDTIME, COMMENTS] becomes [ENDTIME], while [COMMENTS] alone is kept as it
            // is.
            if((historyDiffValues.size()!=1) || (!historyDiffValues.get(0).getFieldOrColName().equals("COMMENTS")))
            {
                List<FieldDiff> historyDiffValuesChild = new ArrayList();
                for (FieldDiff fieldDiff : historyDiffValues)
                {
                    String fieldOrColName = fieldDiff.getFieldOrColName();
                    if(!fieldOrColName.equals("COMMENTS"))
                    historyDiffValuesChild.add(fieldDiff);
                }
                historyDiffValues = historyDiffValuesChild;
            }
        }
        return historyDiffValues;
    }

    /**
     * The history description is the comments field of the request bean.
     */
    protected String getHistoryDescription(String operation, EntityBeanObject entityJson)
    {
        return entityJson.optString("comments");
    }

    /**
     * Takes a list of field diffs and has an empty body. The add/delete call in
     * propagateHistoryToParent passes an EntityBeanObject in that position, so it binds to a
     * different overload.
     */
    protected void addHistoryForChildOperation(Long id, Entity childEntity, String operation, String desc, List<FieldDiff> differingValues, DataObject childDO, Map<String, Long> entityIDMap)
            throws Exception
    {
    }

    /**
     * Maps add to "Created" and edit to "Updated"; other operations are returned unchanged. An
     * edit becomes "Extended" if extended_to was sent or the transient subRequest is "extend". A
     * nonzero returned_on makes it "Closed", which wins because it is checked last.
     */
    protected String getOperationNameForHistory(String operation, Map<String, Long> entityIDMap) {
        if (operation.equals("add")) {
            operation = "Created";
        } else if (operation.equals("edit")) {
            operation = "Updated";

            com.calvodex.sdpod.v3api.bean.AssetLoanBean currBean = (com.calvodex.sdpod.v3api.bean.AssetLoanBean) APIContext.getAPIRequest().inputData.getCurrentBeanObject();
            java.util.List tracked_keys = currBean.getTrackedJSONKeys();
            String internal_operation = (String) APIContext.getAPIRequest().getTransientValue("subRequest");
            if ((tracked_keys.contains("extended_to")) || ("extend".equals(internal_operation))) {
                operation = "Extended";
            }
            if (currBean.optLong("returned_on") != 0L) {
                operation = "Closed";
            }
        }
        return operation;
    }
}

/*
 * Guards and fills in asset cost records stored in ResourceCost. On create, convertToDO resolves
 * the owning resource from the navigation parent, or from the transient resId when the parent is
 * an asset or workstation CI. It refuses a second Purchase Cost for that resource unless the
 * request is flagged as a parent update, and it fills RESOURCEID into the row if the input left it
 * empty. On edit, updateDOForEdit applies the same one-Purchase-Cost rule when a cost is switched
 * to that factor. getFilterCriteria maps a CI parent to its resource, so cost lists under assetci
 * or workstationci are filtered by the asset.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import org.json.JSONArray;

/**
 * Add or updates a cost entity
 */

public class CostEntityHandler extends DefaultEntityHandler {
        public CostEntityHandler(Entity entity) {
            super(entity);
        }

        /**
         * Delegates unchanged to the parent handler's check.
         */
        @Override
        public boolean isAuthorized(AuthInfo authInfo, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
            return super.isAuthorized(authInfo, definedRoles, eob, apiRequest);
        }

    /**
     * Create DataObject
     */
    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
        // The input must carry a cost_factor object with an id, and navigationInfo must be
        // present, because both are read directly.
        EntityBeanObject inputJson = apiRequest.inputData.getCurrentBeanObject();
        Long purchaseCostFactor = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost"); // Getting costFactor ID of Purchase Cost
        Long inputPurchaseCostFactor = inputJson.getJSONObject("cost_factor").getLong("id");
        Long resourceId = apiRequest.navigationInfo.getParentId();

        Entity parentEntity = apiRequest.navigationInfo.getParentEntity();
        // Under a CI parent the navigation id is a CI id. The resource id is therefore taken from
        // the transient value resId, which must already be set on the request.
        if ( parentEntity != null && ("assetci".equals( parentEntity.getName()) || "workstationci".equals( parentEntity.getName()))){
            resourceId  = (Long)apiRequest.getTransientValue("resId");
        }
        // Example: if Purchase Cost has id 5 and the input cost_factor id is 5, any existing
        // ResourceCost row with factor 5 for the same resource causes 4008, unless
        // is_parent_update_op is Boolean true.
        if (inputPurchaseCostFactor.equals(purchaseCostFactor)) {
            Criteria purchaseCostCri = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), purchaseCostFactor, QueryConstants.EQUAL);
            purchaseCostCri = purchaseCostCri.and(new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
            DataObject dob = DataAccessUtil.getInstance().get("ResourceCost", purchaseCostCri);
            if (dob.containsTable("ResourceCost")) {
                // Only the Boolean true lifts the check. A null or any other value leaves it in
                // force.
                if (apiRequest.getTransientValue("is_parent_update_op") == null || !apiRequest.getTransientValue("is_parent_update_op").equals(true)){
                    throw new SDPAPIException(4008,"cost_factor");
                }
            }
        }
        DataObject dobj = super.convertToDO(apiRequest);
        // A RESOURCEID given in the input is kept. Only a missing one is filled from the resolved
        // resource.
        if (dobj != null && dobj.containsTable("ResourceCost")){
            Row costRow = dobj.getFirstRow("ResourceCost");
            if(costRow.get("RESOURCEID") == null){
                costRow.set("RESOURCEID",resourceId);
            }
            dobj.updateRow(costRow);
        }
        return dobj;
    }

    /**
     * Obtain criteria
     */
    @Override
    protected Criteria getFilterCriteria(SelectQuery sortQuery, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
        // Entities are compared with ==, so this branch is taken only when getParentEntity returns
        // the same instance that Entity.getByName gives for that name.
        if (navigationInfo != null && (navigationInfo.getParentEntity()== Entity.getByName("assetci") || navigationInfo.getParentEntity()== Entity.getByName("workstationci"))) {
            Entity referringEntity = Entity.getByName("asset");
            Long referringEntityId = navigationInfo.getParentId();
            // The filter is built as if listing costs under the asset entity. It uses the asset's
            // relationship field to asset_cost, with the resource id in place of the CI id.
            Field refField = EntityFields.getRelationshipField(referringEntity, Entity.getByName("asset_cost"));
            Long resourceId = null;
            try {
                // The CI id is mapped to its resource through Resources.CIID. If the lookup
                // throws, the error is passed on to the caller.
                resourceId = (Long)DataAccessUtil.getInstance().get("Resources", new Criteria(Column.getColumn("Resources", "CIID"), referringEntityId,QueryConstants.EQUAL)).getFirstRow("Resources").get("RESOURCEID");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            Criteria crit = getCriteriaForRelationship(sortQuery, referringEntity, resourceId, refField);
            return crit;
        }
        return super.getFilterCriteria(sortQuery, input, navigationInfo);
    }
    /**
     * Rejects switching an existing cost to Purchase Cost when its asset already has one, then
     * lets the parent handler apply the edit.
     */
    @Override
    protected void updateDOForEdit(APIRequest apiRequest, DataObject inputdobj) throws Exception {
        EntityBeanObject inputJSON = apiRequest.inputData.getCurrentBeanObject();
        if(inputJSON.has("cost_factor")){
            Long inputCostFactor = inputJSON.getJSONObject("cost_factor").getLong("id");
            Long purchaseCostFactor = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost"); // Getting costFactor ID of Purchase Cost
            Long costId = inputJSON.getId();
            // The resource is read from the input's asset object, so an edit that sends
            // cost_factor must also send asset with an id.
            Long resourceId = inputJSON.getJSONObject("asset").getLong("id");
            Criteria costCri = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTID"), costId, QueryConstants.EQUAL);
            DataObject costDo = DataAccessUtil.getInstance().get("ResourceCost",costCri );
            Row costRow = costDo.getFirstRow("ResourceCost");
            Long entityCostFactor = (Long) costRow.get("RESOURCECOSTFACTORID");
            // The check runs only when the factor changes to Purchase Cost. A cost already stored
            // as Purchase Cost keeps that factor without a lookup, so the one Purchase Cost row
            // does not collide with itself. Example: stored factor 3, input 5 (Purchase Cost), and
            // another row with factor 5 for the asset gives 4008.
            if(inputCostFactor.equals(purchaseCostFactor) && !entityCostFactor.equals(purchaseCostFactor)){
                Criteria purchaseCostCri = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), purchaseCostFactor, QueryConstants.EQUAL);
                purchaseCostCri = purchaseCostCri.and(new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), resourceId, QueryConstants.EQUAL));
                DataObject dob = DataAccessUtil.getInstance().get("ResourceCost", purchaseCostCri);
                if (dob.containsTable("ResourceCost")) {
                    throw new SDPAPIException(4008, "cost_factor");
                }
            }
        }
        super.updateDOForEdit(apiRequest,inputdobj);
    }
}

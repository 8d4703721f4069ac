/*
 * Adds site and inventory details to an asset replenishment record after the base transformation.
 * For a get, an add, or an update flagged as complete, it either puts in a placeholder for an
 * empty site or reads the site id. For a get, it then uses that site id, the product type and the
 * optional product to fetch the current inventory count. The count is added only when the record's
 * row exists.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.Map;

import org.json.JSONObject;

public class AssetReplenishmentTransformer extends EntityTransformer
{
    public AssetReplenishmentTransformer(Entity entity)
    {
        super(entity);
    }

    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception {
        super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
        APIRequest apiReq = APIContext.getAPIRequest();
        Long siteId = null;
        Long assetRepId = entityJSON.getId();
        // An update joins this branch only when a transient value keyed "update_complete_" plus
        // the record id (for example "update_complete_42") is set and true. A null id or a missing
        // value counts as false.
        if ((EntityOperation.GET.equals(apiReq.operation) || EntityOperation.ADD.equals(apiReq.operation)) || ((assetRepId != null && apiReq.getTransientValue("update_complete_"+assetRepId) != null?(boolean)apiReq.getTransientValue("update_complete_"+assetRepId):false))) {
            if (entityJSON.has("site")) {
                // optJSONObject gives null when "site" holds JSON null or is not an object. Such a
                // site is replaced by id "-1" and a localized no-site name, and siteId stays null.
                if (entityJSON.optJSONObject("site") == null) {
                    entityJSON.put("site", new JSONObject().put("id", "-1").put("name", SDResourceBundle.getI18nMsg("sdp.admin.technician.addtechnician.nosite")));
                }
                else{
                    // optLong yields 0 when the site object has no numeric id.
                    siteId = entityJSON.getJSONObject("site").optLong("id");
                }
            }
        }

        // siteId comes only from the block above, so here it is null whenever the site was absent
        // or replaced by the placeholder.
        if(EntityOperation.GET.equals(apiReq.operation))
        {
            // A get requires a product_type object with a numeric id; otherwise getJSONObject or
            // getLong throws.
            Long productTypeId = entityJSON.getJSONObject("product_type").getLong("id");
            Long productId = null;
            // The product id is used only when a product object exists and its id is neither
            // missing nor JSON null; otherwise null is passed to the count lookup.
            if(entityJSON.optJSONObject("product") != null && entityJSON.optJSONObject("product").opt("id") != null && entityJSON.optJSONObject("product").opt("id") != JSONObject.NULL)
            {
                productId = entityJSON.getJSONObject("product").getLong("id");
            }
            Long inventoryCount = AssetApiUtil.fetchCurrentInventoryCount(siteId,productTypeId, productId);
            // The record is read by its replenishment id. inventory_count is added only when rows
            // of that table came back.
            DataObject dObj  = DataAccessUtil.getInstance().get("AssetReplenishments",new Criteria(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"),assetRepId,QueryConstants.EQUAL));
            if(dObj.containsTable("AssetReplenishments"))
            {
                entityJSON.put("inventory_count", inventoryCount);
            }
        }
    }
}

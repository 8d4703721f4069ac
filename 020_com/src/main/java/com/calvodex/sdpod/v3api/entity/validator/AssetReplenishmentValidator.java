/*
 * Validates asset replenishment entries sent through the API. validateAndPreProcess clears a site
 * given as id -1 and then runs the shared preprocessing. validate runs the parent checks first and
 * stops there if they fail. Otherwise it rejects updates that touch site, product or product type,
 * and checks that a given product belongs to the given product type. On add it also refuses a
 * second entry with the same site, product and product type.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.AssetReplenishmentBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Map;

import org.json.JSONObject;

public class AssetReplenishmentValidator extends DefaultEntityValidator {

    public AssetReplenishmentValidator(Entity entity) {
        super(entity);
    }

    @Override
    public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
        // The cast assumes the entity is an asset replenishment; any other bean type throws
        // ClassCastException here.
        AssetReplenishmentBean presentBean = (AssetReplenishmentBean) newBean;
        // Only an explicit id of -1 clears the site. The has("id") guard keeps optLong's default
        // from deciding when the id is missing.
        if ((presentBean.getSite() != null) && (presentBean.getSite().has("id")) && (presentBean.getSite().optLong("id") == -1L)) {
            presentBean.setSite(null);
        }
        // Runs after the site is cleared, so the parent preprocessing never sees the -1 site.
        super.validateAndPreProcess(oldBean, newBean);
    }

    @Override
    public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception {
        AssetReplenishmentBean presentBean = (AssetReplenishmentBean) currentBean;
        boolean isValid = super.validate(diff, presentBean, req);
        if (!isValid) {
            return isValid;
        }
        // Site, product and product type cannot change after creation. Any diff in them on update
        // fails with code 4001.
        if (req.operation.equals(EntityOperation.UPDATE) && (diff.containsKey("site") || diff.containsKey("product") || diff.containsKey("product_type"))) {
            throw new SDPAPIException("ae.replenishment.update.product", 4001);
        }
        // The JSONObject.NULL check covers a product sent as JSON null, not just one left out.
        if (presentBean.getProduct() != null && !presentBean.getProduct().equals(JSONObject.NULL)) {
            Long productId = presentBean.getProduct().getLong("id");
            Long prodTypeId = presentBean.getProdType().getLong("id");
            // The product's own component type must equal the requested product type. For example,
            // a product whose component type is 3, sent with product_type id 4, fails, and the
            // message names both.
            if (prodTypeId == null || !prodTypeId.equals(AssetUtil.getInstance().getComponentTypeId(productId))) {
                throw new SDPAPIException("asset.product.invalid", new String[]{AssetUtil.getInstance().getComponentName(productId), AssetUtil.getInstance().getComponentTypeByName(prodTypeId)}, 4001, "product");
            }
        }
        if (req.operation.equals(EntityOperation.ADD)) {
            Long prodTypeId = presentBean.getProdType().getLong("id");
            Long productId = null;
            Long siteId = null;
            if (presentBean.getProduct() != null && !presentBean.getProduct().equals(JSONObject.NULL)) {
                productId = presentBean.getProduct().getLong("id");
            }
            if (presentBean.getSite() != null && !presentBean.getSite().equals(JSONObject.NULL)) {
                siteId = presentBean.getSite().getLong("id");
                // Maps -1 to null, as preprocessing does, so the duplicate search uses the same
                // site value the entry would be saved with.
                if (siteId == -1L) {
                    siteId = null;
                }
            }
            Criteria cri = new Criteria(Column.getColumn("AssetReplenishments", "SITEID"), siteId, QueryConstants.EQUAL);
            cri = cri.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTID"), productId, QueryConstants.EQUAL));
            cri = cri.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTTYPEID"), prodTypeId, QueryConstants.EQUAL));
            DataObject dObj = DataAccessUtil.getInstance().get("AssetReplenishments", cri);
            // A returned object holding the table means a row with all three values already
            // exists, so the add fails with 4008 on the product field.
            if (dObj != null && dObj.containsTable("AssetReplenishments")) {
                throw new SDPAPIException(4008, "product");
            }
        }
        return isValid;
    }
}

package com.calvodex.sdpod.v3api.bean;

import com.calvodex.sdpod.v3api.utils.EntityBeanUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Bean for an asset replenishment entry, backed by JSON keys "site", "product" and "product_type".
 */
public class AssetReplenishmentBean extends EntityBeanObject {

	private static final Logger LOGGER = Logger.getLogger(AssetReplenishmentBean.class.getName());

    public JSONObject getSite() {
        return optJSONObject("site");
    }

    /**
     * Sets the site associated with the replenishment.
     *
     * @param siteId the ID of the site
     */
    
    public void setSite(Long siteId) {
        if (siteId == null) {
            put("site", JSONObject.NULL);
            return;
        }
        try {
			put("site", EntityBeanUtil.getTempObject("site", siteId));
		} catch (Exception ex) {
			// If building the site object fails, the error is only logged and any earlier "site"
			// value stays in place.
			LOGGER.log(Level.SEVERE,ex.getMessage());
		}
    }

    /**
     * Returns the product associated with the replenishment.
     *
     * @return a JSONObject containing the product details
     */
    
    public JSONObject getProduct() {
        return optJSONObject("product");
    }

    public JSONObject getProdType() {
        return optJSONObject("product_type");
    }

}

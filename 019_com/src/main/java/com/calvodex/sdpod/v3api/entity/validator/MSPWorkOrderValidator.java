/*
 * Rejects create or update requests that explicitly set the work order's account to null, then
 * hands both beans to the inherited work-order validation. The check only runs when the caller
 * supplied the "account" field, so requests that omit it pass through unchanged.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.MSPWorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPWorkOrderValidator extends WorkOrderValidator {

    private static final Logger LOGGER = Logger.getLogger(MSPWorkOrderValidator.class.getName());

    public MSPWorkOrderValidator(Entity entity) {
        super(entity);
    }

    @Override
    public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
        // Runs before the parent validation so a null account is refused before any inherited
        // pre-processing touches the new bean.
        restrictSettingAccountIDToNull(newBean);
        super.validateAndPreProcess(oldBean, newBean);
    }

    private void restrictSettingAccountIDToNull(EntityBeanObject newBean) throws Exception {
        if (newBean.isUserGivenField("account")) {
            MSPWorkOrder mspWONewBean = (MSPWorkOrder) newBean;
            Object accountJSON = newBean.opt("account");
            // A JSON null in the payload arrives as JSONObject.NULL rather than Java null, so both
            // forms are tested; either one raises error code 4001 naming the account field.
            if (accountJSON == null || JSONObject.NULL.equals(accountJSON)) {
                LOGGER.log(Level.SEVERE, "Setting Account to null is restricted");
                throw new SDPAPIException("Setting Account to null is restricted", 4001, "account");

            }
        }
    }
}

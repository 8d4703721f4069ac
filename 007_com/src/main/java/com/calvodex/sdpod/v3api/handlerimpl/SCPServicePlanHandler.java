/*
 * Wraps the inherited service-plan handler. Deleting the default service plan is refused during
 * authorization. The mark_as_default convenience operation is handled here, with a serviceplan
 * response that carries a success or failure message instead of going through the inherited
 * operation handling.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;

import java.util.logging.Level;

import org.json.JSONArray;

public class SCPServicePlanHandler  extends ServicePlanHandler {
    public SCPServicePlanHandler(Entity entity) {
        super(entity);
    }

    @Override
    public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
        // A delete whose entityId equals the default plan id throws code 4001 and never reaches
        // the inherited checks; other operations and other ids pass through.
        if (apiRequest.operation.equals(EntityOperation.DELETE) && (SCPBillingUtil.getInstance().getDefaultServicePlanId().equals(apiRequest.entityId)) )
        {
            throw new SDPAPIException("scp.delete.defaultsp.error", 4001);
        }
        return super.isAuthorized(info, definedRoles, eob, apiRequest);
    }

    @Override
    public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {

        if ("mark_as_default".equals(apiRequest.convenienceOperationName)) {
            EntityMessages em = new EntityMessages();
            EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("serviceplan");
            // Failures are logged and added as messages, not thrown, so this branch returns a
            // result either way; the finally step attaches the messages in both outcomes.
            try {
                SCPBillingUtil.getInstance().markAsDefaultSP(apiRequest.entityId);
                em.addLocalizedSuccessMessage("scp.serviceplan.defaultserviceplan.successmsg");
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
                em.addFailure(ex);
            } finally {
                er.addMessages(em);
            }
            return new APIResult(er);
        }
        return super.handleOperation(apiRequest);
    }

}

/*
 * Adds MSP-specific checks around the inherited request-maintenance validator.
 * validateAndPreProcess calls the MSP work-order utility first, so its checks and any changes it
 * makes to the beans come before the parent's. performOtherValidations hands this hook to the same
 * utility's pre-database input checks.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.workorder.util.MSPWorkOrderValidationUtil;

/**
 * MSP V3 API RequestMaintenance Entity Validator.
 */
public class MSPRequestMaintenanceValidator extends RequestMaintenanceValidator {

	public MSPRequestMaintenanceValidator(Entity entity) {
        super(entity);
    }

    @Override
    public void validateAndPreProcess(EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
        MSPWorkOrderValidationUtil.getInstance().validateAndPreProcess(oldBean, newBean);
        super.validateAndPreProcess(oldBean, newBean);
    }

    protected void performOtherValidations(APIRequest apiRequest, WorkOrder oldWorkOrderBean, WorkOrder newWorkOrderBean) throws Exception{
		MSPWorkOrderValidationUtil.getInstance().preDBInputValidations(apiRequest, oldWorkOrderBean, newWorkOrderBean);
	}

}

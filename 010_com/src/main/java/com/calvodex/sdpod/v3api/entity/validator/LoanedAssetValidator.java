/*
 * Checks loan records before the entity-level rules run. It first normalises the loan's start_time
 * and end_time on the bean. Unless the request policy skips basic validation, it then rejects any
 * update to a loan already marked returned. It also rejects a change to is_returned when the
 * loaned asset's state is neither In Store nor In Repair.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.LoanResourceBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.asset.loan.util.AssetLoanUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanedAssetValidator extends DefaultEntityValidator {
	public LoanedAssetValidator(Entity entity) {
		super(entity);
	}
	
	@Override
	public boolean validate(Map<String,FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception {
		
		// Update the date time values of start time & end time
		AssetLoanUtil.getInstance().updateDateTime(currentBean, new JSONArray().put("start_time").put("end_time"));
		// The date times are normalised before this early return, so even requests that skip basic
		// validation get updated start and end times.
		if(req.requestPolicy.skipBasicValidation){
			return true;
		}

        EntityOperation operation = req.operation;

		// An already returned loan cannot be updated
		if(operation == EntityOperation.UPDATE) {
			LoanResourceBean bean = (LoanResourceBean)currentBean;
			if(bean.getIsReturned()){
				throw new SDPAPIException("sdp.asset.loan.validate.asset.notloaned", 4001, "asset");
			}

			//If user tries to change the is_returned field, the asset should be in store or in repair
			if (diff.containsKey("is_returned")){
				JSONObject assetJSON = bean.getAsset();
				JSONObject stateJSON = assetJSON.optJSONObject("state");
				if(stateJSON != null) {
					// optLong gives 0 when the state has no id, and that 0 is compared against the
					// two state ids like any other value.
					Long id = stateJSON.optLong("id");
					Long storeId   = CommonAssetUtil.getInstance().getAssetStateId("In Store");
					Long repairId  = CommonAssetUtil.getInstance().getAssetStateId("In Repair");
					if(id != null && !id.equals(repairId) && !id.equals(storeId)){
                        throw new SDPAPIException("sdp.asset.loan.return.state.failure",4001,"state");
                    }

                }
			}

		}
		
		return super.validate(diff, currentBean, req); //apply entity level rules
	}
	
	
}

/*
 * Recomputes an asset's cost figures after one of its cost entries changes. The asset is the
 * parent in the navigation path, read as a Resources row. When the saved entry uses the Purchase
 * Cost factor and the asset has an acquisition date, depreciation is rerun. In every case the
 * asset's cost totals are refreshed afterwards.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;

import java.util.logging.Logger;

import org.json.JSONObject;

public class CostListener implements EntityListener {
	
	private static final Logger LOGGER = Logger.getLogger(CostListener.class.getName());

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	@Override
    public boolean isNotificationNeededForDeleteFailure(){
        return false;
    }

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		NavigationInfo navInfo = event.request.navigationInfo;
		Long parentId = navInfo.getParentId();
		// With no new bean, only the cost totals at the end are refreshed.
		if (event.new_beanobj != null) {
			JSONObject resourceCostFactor = (JSONObject) event.new_beanobj.opt("cost_factor");
			if (resourceCostFactor != null) {
				// The id is converted through toString, so both numeric and string JSON ids parse.
				Long costFactorId = Long.parseLong(resourceCostFactor.get("id").toString());
				Long pCostFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
				Long acqDate = (Long) DBUtilities.getInstance().getResultObject("Resources",new Criteria(Column.getColumn("Resources", "RESOURCEID"), parentId, QueryConstants.EQUAL), "ACQUISITIONDATE");
				// Compares primitive values, because == on two Long objects would compare
				// references. Without an acquisition date, depreciation is skipped.
				if (pCostFactorId.longValue() == costFactorId.longValue() && acqDate != null) {
					DepreciationUtil depUtil = new DepreciationUtil();
					depUtil.depreciationCalculation(parentId);
				}
			}
		}
		// This runs after depreciation so the totals include any recalculated depreciation.
		AssetCostUtil.getInstance().updateAssetCosts(parentId, true);
	}
}

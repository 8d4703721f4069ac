/*
 * Two framework callbacks map approval events to one private writer that updates the request's row
 * in WorkOrderStates. Neither reads the current status first. A failed write is logged rather than
 * thrown, so the approval action that triggered it still completes.
 */
package com.calvodex.servicedesk.workorder.approval.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.servicedesk.approval.MLAModuleListener;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The request module's steps around its approval levels: the request's approval status
 * (WorkOrderStates.APPR_STATUSID) follows them: pending once approvals are sent, denied when a
 * level is denied, approved when every level is.
 */
public class RequestMLAListener extends MLAModuleListener
{
	private static final Logger LOGGER = Logger.getLogger(RequestMLAListener.class.getName());

	@Override
	public void postDB(APIRequest apiRequest, Long[] approvalIds, Long levelId, Long moduleId, Long userId, String module, String convenienceOperation)
	{
		// Runs after approvals are stored, whatever their ids or level, and sets pending even when
		// the request was approved or denied before.
		setApprovalStatus(moduleId, MultiLevelApprovalUtil.pending);
	}

	@Override
	public void postApprovalLevelAction(APIRequest apiRequest, String operation, String comments, Long userId, Long moduleId, String module, Long statusId) throws Exception
	{
		// One denied level decides the request at once. Otherwise the status changes only when
		// every level is approved; while any level is still open, the status stays as it was.
		if (MultiLevelApprovalUtil.denied.equals(statusId))
		{
			setApprovalStatus(moduleId, MultiLevelApprovalUtil.denied);
		}
		else if (MultiLevelApprovalUtil.getInstance().isAllApprovalLevelApproved(module, moduleId, null, apiRequest))
		{
			setApprovalStatus(moduleId, MultiLevelApprovalUtil.approved);
		}
	}

	private static void setApprovalStatus(Long requestId, Long statusId)
	{
		// Catching here lets postDB, which declares no exception, use the same writer.
		try
		{
			UpdateQuery update = new UpdateQueryImpl("WorkOrderStates");
			update.setCriteria(new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestId, QueryConstants.EQUAL));
			update.setUpdateColumn("APPR_STATUSID", statusId);
			ResourcesUtil.getInstance().update(update);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Cannot set the approval status of request " + requestId, e);
		}
	}
}

package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The support-center edition's billing: its default service plan (ServicePlan.ISDEFAULT, one plan at
 * a time), which the service plans' API and screens keep from being deleted.
 */
public class SCPBillingUtil
{
	private static Logger logger = Logger.getLogger(SCPBillingUtil.class.getName());
	private static SCPBillingUtil scpBillingUtil = null;

	public static SCPBillingUtil getInstance() throws Exception
	{
		if (scpBillingUtil == null)
		{
			scpBillingUtil = new SCPBillingUtil();
		}
		return scpBillingUtil;
	}

	/** The default service plan's id, null while no plan is the default. */
	public Long getDefaultServicePlanId() throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("ServicePlan", new Criteria(Column.getColumn("ServicePlan", "ISDEFAULT"), Boolean.TRUE, QueryConstants.EQUAL), "SERVICEPLANID");
	}

	/** Makes the plan the default one, the plan that was the default no longer. */
	public void markAsDefaultSP(Long servicePlanId) throws Exception
	{
		if (DBUtilities.getInstance().getResultObject("ServicePlan", new Criteria(Column.getColumn("ServicePlan", "SERVICEPLANID"), servicePlanId, QueryConstants.EQUAL), "SERVICEPLANID") == null)
		{
			throw new Exception("No service plan of id " + servicePlanId);
		}
		UpdateQueryImpl query = new UpdateQueryImpl("ServicePlan");
		query.setCriteria(new Criteria(Column.getColumn("ServicePlan", "ISDEFAULT"), Boolean.TRUE, QueryConstants.EQUAL));
		query.setUpdateColumn("ISDEFAULT", Boolean.FALSE);
		ResourcesUtil.getInstance().update(query);
		query = new UpdateQueryImpl("ServicePlan");
		query.setCriteria(new Criteria(Column.getColumn("ServicePlan", "SERVICEPLANID"), servicePlanId, QueryConstants.EQUAL));
		query.setUpdateColumn("ISDEFAULT", Boolean.TRUE);
		ResourcesUtil.getInstance().update(query);
		logger.log(Level.INFO, "Service plan {0} marked as the default", servicePlanId);
	}
}

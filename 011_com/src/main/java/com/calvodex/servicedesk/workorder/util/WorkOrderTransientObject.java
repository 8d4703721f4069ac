package com.calvodex.servicedesk.workorder.util;

import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.bean.WorkOrder;
import com.calvodex.sdpod.v3api.utils.workorder.WOReprocessUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What one add or update of a request carries beside its fields: the request as it was before
 * the update, the steps to skip (business rules, closing rules, triggers, timers, notification
 * rules, technician auto-assign, template mandatory fields), the reprocess settings, and the
 * extra tables a new list query joins. It travels with the API call (transient value
 * "WORKORDER_TRANSIENT_OBJECT"); a copy (clone) serves each request of a batch.
 */
public class WorkOrderTransientObject implements Cloneable {

	private WorkOrder oldWOBean;
	private boolean skipBusinessRules;
	private boolean skipCheckForClosingRules;
	private boolean skipCustomTrigger;
	private boolean skipRequestSimpleTimer;
	private boolean skipNotificationsRules;
	private boolean skipTechAutoAssign;
	private boolean skipTemplateMandatoryFieldsCheck;
	private boolean skipLastUpdatedTime;
	private boolean ignoreNewValueForInvalidTransition;
	private boolean throwSDExceptionForRLCMandFailure;
	private boolean canForceRecalculateSLA;
	private boolean forceReprocessHistory;
	private boolean migrationReprocess;
	private WOReprocessUtil.ReprocessParameters reprocessParameters;
	private Set<String> reprocessActions;
	private Set<String> joinTables = new LinkedHashSet<String>();
	private DataObject dueByTimeLogDO;

	/** The request as it stood before this update (null on add). */
	public WorkOrder getOldWOBean() {
		return oldWOBean;
	}

	public void setOldWOBean(WorkOrder oldWOBean) {
		this.oldWOBean = oldWOBean;
	}

	public void setSkipBusinessRules(boolean skipBusinessRules) {
		this.skipBusinessRules = skipBusinessRules;
	}

	public void setSkipCheckForClosingRules(boolean skipCheckForClosingRules) {
		this.skipCheckForClosingRules = skipCheckForClosingRules;
	}

	public void setSkipCustomTrigger(boolean skipCustomTrigger) {
		this.skipCustomTrigger = skipCustomTrigger;
	}

	public void setSkipRequestSimpleTimer(boolean skipRequestSimpleTimer) {
		this.skipRequestSimpleTimer = skipRequestSimpleTimer;
	}

	public void setSkipNotificationsRules(boolean skipNotificationsRules) {
		this.skipNotificationsRules = skipNotificationsRules;
	}

	public void setSkipTechAutoAssign(boolean skipTechAutoAssign) {
		this.skipTechAutoAssign = skipTechAutoAssign;
	}

	public void setSkipTemplateMandatoryFieldsCheck(boolean skipTemplateMandatoryFieldsCheck) {
		this.skipTemplateMandatoryFieldsCheck = skipTemplateMandatoryFieldsCheck;
	}

	public void setSkipLastUpdatedTime(boolean skipLastUpdatedTime) {
		this.skipLastUpdatedTime = skipLastUpdatedTime;
	}

	/** A status change the request's life cycle does not allow is dropped instead of refused. */
	public void setIgnoreNewValueForInvalidTransition(boolean ignoreNewValueForInvalidTransition) {
		this.ignoreNewValueForInvalidTransition = ignoreNewValueForInvalidTransition;
	}

	/** A life-cycle mandatory-field failure is thrown as a ServiceDeskException. */
	public void setThrowSDExceptionForRLCMandFailure(boolean throwSDExceptionForRLCMandFailure) {
		this.throwSDExceptionForRLCMandFailure = throwSDExceptionForRLCMandFailure;
	}

	public boolean getCanForceRecalculateSLA() {
		return canForceRecalculateSLA;
	}

	public void setCanForceRecalculateSLA(boolean canForceRecalculateSLA) {
		this.canForceRecalculateSLA = canForceRecalculateSLA;
	}

	public void setForceReprocessHistory(boolean forceReprocessHistory) {
		this.forceReprocessHistory = forceReprocessHistory;
	}

	public void setMigrationReprocess(boolean migrationReprocess) {
		this.migrationReprocess = migrationReprocess;
	}

	public WOReprocessUtil.ReprocessParameters getReprocessParameters() {
		return reprocessParameters;
	}

	public void setReprocessParameters(WOReprocessUtil.ReprocessParameters reprocessParameters) {
		this.reprocessParameters = reprocessParameters;
	}

	public void setReprocessActions(Set<String> reprocessActions) {
		this.reprocessActions = reprocessActions;
	}

	/** Tables a new list query of requests joins besides the default ones. */
	public void addJoinTables(String tableName) {
		joinTables.add(tableName);
	}

	public Set<String> getJoinTables() {
		return joinTables;
	}

	/** The due-by time log rows (DueByTimeLog) of the SLA calculated in this call, to be written with the request. */
	public DataObject getDueByTimeLogDO() {
		return dueByTimeLogDO;
	}

	public void setDueByTimeLogDO(DataObject dueByTimeLogDO) {
		this.dueByTimeLogDO = dueByTimeLogDO;
	}

	/** A copy with its own set of join tables; the other values are shared. */
	@Override
	public Object clone() {
		try {
			WorkOrderTransientObject copy = (WorkOrderTransientObject) super.clone();
			copy.joinTables = new LinkedHashSet<String>(joinTables);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Builds account-aware approval lookups for service requests. A work order is first resolved to
 * its account, and then the template-to-account mapping is queried together with its approval
 * stages. The stage count, the escalation target and the notification id are read back out of a
 * DataObject that holds those rows. Auto-approval is answered in one of two ways: by the work
 * order's requester, or by the account of a site. One shared instance is handed out by
 * getInstance.
 */
package com.adventnet.servicedesk.helpdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPApprovalUtil extends ApprovalUtil {

	private MSPApprovalUtil() throws Exception {
		super();
	}

	/**
	 * Lazily created shared instance; it is only assigned inside the synchronized getInstance, so
	 * concurrent first calls still create a single object.
	 */
	private static MSPApprovalUtil mspApprovalUtil = null;
	private Logger logger = Logger.getLogger(MSPApprovalUtil.class.getName());

	public static synchronized MSPApprovalUtil getInstance() throws Exception {
		if (mspApprovalUtil == null) {
			mspApprovalUtil = new MSPApprovalUtil();
		}
		return mspApprovalUtil;
	}
	
	/**
	 * Ties the approval lookup to the work order's own account before delegating, so each account
	 * can carry its own stages for the same template.
	 */
	protected SelectQueryImpl getServiceApprovalSQ(Long workOrderId, Long templateId) throws Exception {
		Long accId = MSPDeskUtil.getInstance().getWOAccountId(workOrderId);
		return getServiceApprovalSQForAccount(templateId, accId);
	}
	
	/**
	 * Templates listed as using the default workflow drop the account before the criteria are
	 * built, so their lookup is not tied to the caller's account.
	 */
	public SelectQueryImpl getServiceApprovalSQForAccount(Long templateId, Long accId) throws Exception {
		ArrayList defaultTemplates = MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow();
		if(defaultTemplates !=null && defaultTemplates.contains(templateId)){
			accId = null;
		}
		SelectQueryImpl servApprSQL = new SelectQueryImpl(Table.getTable("ServiceTempAccMapping"));
		String[] mappColumn = new String[] {"TEMPACCMAPID"};
		// The left join keeps the mapping row even when the mapping has no approval stages; the
		// stage columns then come back null.
		servApprSQL.addJoin(new Join("ServiceTempAccMapping", "TempAccToApproveMapping", mappColumn, mappColumn, Join.LEFT_JOIN));
		Criteria criteria = new Criteria(Column.getColumn("ServiceTempAccMapping","TEMPLATEID"),templateId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("ServiceTempAccMapping","ACCOUNTID"),accId, QueryConstants.EQUAL));
		servApprSQL.setCriteria(criteria);
		// Stages are sorted descending (false), so stages 1, 2 and 3 come back in the order 3, 2,
		// 1.
		servApprSQL.addSortColumn(new SortColumn(Column.getColumn("TempAccToApproveMapping", "STAGEID"), false));
		servApprSQL.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "ESCALATETOID"));
		servApprSQL.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "TEMPACCMAPID"));
		servApprSQL.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "STAGEID"));
		servApprSQL.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "TEMPACCMAPID"));
		servApprSQL.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "NOTIFICATIONID"));
		servApprSQL.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"));
		return servApprSQL;
	}

	/**
	 * Reads STAGEID from the row returned by getRow, relying on the descending sort above for it
	 * to be the highest stage: stages 1 to 3 give 3. A null DataObject, a missing table or any
	 * exception yields 0, while a null STAGEID from the left join comes back as null.
	 */
	protected Long getConfiguredStageCountForTemplate(DataObject woDO) {
		try {
			if (woDO != null && woDO.containsTable("TempAccToApproveMapping")) {
				return (Long) woDO.getRow("TempAccToApproveMapping").get("STAGEID");
			}
		} catch (Exception e) {
			return 0L;
		}
		return 0L;
	}

	/**
	 * Matches the stage number exactly: stage 2 returns ESCALATETOID from the mapping row whose
	 * STAGEID is 2.
	 */
	protected Long getEscalateToId(DataObject serviceApproverMappingDO, int stage) throws Exception {
		Criteria stageCr = new Criteria(Column.getColumn("TempAccToApproveMapping", "STAGEID"), stage, QueryConstants.EQUAL);
		Row row = serviceApproverMappingDO.getRow("TempAccToApproveMapping", stageCr);
		return (Long) row.get("ESCALATETOID");
	}
	
	/**
	 * Decides auto-approval from the work order's requester and passes null as the middle
	 * argument; any failure is logged and reported as false.
	 */
	public boolean isAutoApproval(Long workorderId, Long templateId) {
		try {
			Long reqeusterId = WorkOrderUtil.getInstance().getReqIDforWorkorder(workorderId);
			return ServiceCatalogUtil.getInstance().isAutoApprovalEnabled(templateId, null, reqeusterId);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception fetcing AutoApproval details for templateid {0}. Cause : {1}", new Object[] {templateId, e.getCause()});
		}
		return false;
	}

	/**
	 * Resolves the site to its account and loads that account's template data. A missing mapping
	 * row or any exception gives false. Otherwise the flag is read through toString and
	 * Boolean.valueOf, so only the text "true", in any case, counts as enabled.
	 */
	public boolean isAutoApproval(Long workorderId, Long siteId, Long templateId) {
		try {
			Long accId = null;
			accId = AccountUtil.getInstance().getAccountForSite(siteId);
			DataObject dob = MSPServiceCatalogUtil.getInstance().getServiceTemplateDO(templateId, accId);
			if(dob.getRow("ServiceTempAccMapping") == null) {
				return false;
			}
			return Boolean.valueOf(dob.getFirstValue("ServiceTempAccMapping", "AUTOAPPROVAL").toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception fetcing AutoApproval details for templateid {0}. Cause : {1}", new Object[] {templateId, e.getCause()});
		}
		return false;
	}
	
	/**
	 * Returns null when the DataObject has no ServiceTempAccMapping rows, so callers must handle a
	 * missing notification.
	 */
	protected Long getNotificationId(DataObject serviceApproverMappingDO) throws Exception {
		if (serviceApproverMappingDO.containsTable("ServiceTempAccMapping")) {
			return (Long) serviceApproverMappingDO.getFirstValue("ServiceTempAccMapping", "NOTIFICATIONID");
		}
		return null;
	}
}

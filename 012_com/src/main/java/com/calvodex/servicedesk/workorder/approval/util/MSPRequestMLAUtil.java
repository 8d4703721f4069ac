/*
 * Finds the approvers configured for a request template per account and uses that data in request
 * approval queries. getTempConfiguredApproverSQ builds the base query from the template-account
 * mapping joined to its approver stages. getServiceApprovalSQForAccount adds escalation rows to
 * it, and getTemplateConfiguredApproversDO runs that for a request's account. Templates in the
 * default-workflow list are matched with a null account instead of the request's.
 * getNextApprovalLevelName and getRequestDetailsSQL use the same mapping to name the next approval
 * level and to extend the parent's request details query.
 */
package com.calvodex.servicedesk.workorder.approval.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.template.request_templates.MSPRequestTemplateAPIHandler;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public class MSPRequestMLAUtil extends RequestMLAUtil
{
	
	private MSPRequestMLAUtil()
	{
		
	}
	private static MSPRequestMLAUtil mspRequestMLAUtil = null;
	private Logger logger = Logger.getLogger(MSPRequestMLAUtil.class.getName());
	/**
	 * The instance is created on the first call and reused after that; the constructor is private,
	 * so this is the only way to get one.
	 */
	public static MSPRequestMLAUtil getInstance()
	{
		if (mspRequestMLAUtil == null) 
		{
			mspRequestMLAUtil = new MSPRequestMLAUtil();
		}
		return mspRequestMLAUtil;
	}
	

	/**
	 * The request's account is looked up first, so the approvers returned are the ones configured
	 * for that template and account pair.
	 */
	protected DataObject getTemplateConfiguredApproversDO(Long templateId,Long requestId) throws Exception
	{
		Long accId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
		SelectQueryImpl servApprSQL= this.getServiceApprovalSQForAccount(templateId,accId);
		return DataAccessUtil.getInstance().get(servApprSQL);
	}

	/**
	 * Names the mapping table that holds the stage approvers; the queries below join and select
	 * from this same table.
	 */
	protected String getServiceApproverMappingTable() 
	{
		return "TempAccToApproveMapping";
	}

	protected String getStageIdColumnName() 
	{
		return "STAGEID";
	}

	/**
	 * Each approver stage row is widened with its EscalateToN entries through ESCALATETOID. The
	 * USERID sort is added after the STAGEID sort, so it orders rows within a stage.
	 */
	public SelectQueryImpl getServiceApprovalSQForAccount(Long templateId, Long accId) throws Exception
	{

		SelectQueryImpl servApprSQL = this.getTempConfiguredApproverSQ(templateId,accId);
		Join escalateToNJoin = new Join("TempAccToApproveMapping", "EscalateToN", new String[] { "ESCALATETOID" }, new String[] { "ESCALATETOID" }, 2);
		servApprSQL.addJoin(escalateToNJoin);
		servApprSQL.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
		servApprSQL.addSelectColumn(Column.getColumn("EscalateToN", "USERID"));
		servApprSQL.addSelectColumn(Column.getColumn("EscalateToN", "ORGROLEID"));
		servApprSQL.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETONID"));
		servApprSQL.addSortColumn(new SortColumn(Column.getColumn("EscalateToN","USERID"),Boolean.TRUE));
		return servApprSQL;
	}

	private SelectQueryImpl getTempConfiguredApproverSQ(Long templateId, Long accId) throws Exception
	{
		ArrayList defaultTemplates = MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow();
		// For a template with the default workflow, the given account is dropped. The ACCOUNTID
		// criterion below is then built with null, so the shared mapping is matched instead of one
		// for the request's account.
		if(defaultTemplates != null && defaultTemplates.contains(templateId))
		{
			accId = null;
		}
			SelectQueryImpl tempConfiguredApproverSQ = new SelectQueryImpl(Table.getTable("ServiceTempAccMapping"));
			String[] mappColumn = new String[] { "TEMPACCMAPID" };
			tempConfiguredApproverSQ.addJoin(new Join("ServiceTempAccMapping", "TempAccToApproveMapping", mappColumn, mappColumn, 1));
		
			Criteria criteria = new Criteria(Column.getColumn("ServiceTempAccMapping", "TEMPLATEID"), ( Object ) templateId, QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), ( Object ) accId, QueryConstants.EQUAL));
			tempConfiguredApproverSQ.setCriteria(criteria);
			// The sort flag is false, so stages are ordered by STAGEID in descending order.
			tempConfiguredApproverSQ.addSortColumn(new SortColumn(Column.getColumn("TempAccToApproveMapping", "STAGEID"), false));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "ESCALATETOID"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "TEMPACCMAPID"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "STAGEID"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("TempAccToApproveMapping", "STAGENAME"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "TEMPACCMAPID"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "NOTIFICATIONID"));
			tempConfiguredApproverSQ.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"));
		return tempConfiguredApproverSQ;
	
	}

	/**
	 * Returns the display name of the level after the last one reached. For example, a last level
	 * value of 2 looks up key 3 and, if no name is configured, returns "level 3".
	 */
	public String getNextApprovalLevelName(Long requestId) throws Exception
	{
		RequestDetailsBean reqDetailsBean = super.getRequestDetailsBean(requestId);
		
		Long accId = MSPDeskUtil.getInstance().getWOAccountId(requestId);	
		Long templateId = reqDetailsBean.getTemplateId();
		
		// The request's account is passed in, but getTempConfiguredApproverSQ replaces it with
		// null for default-workflow templates, so the level names come from the same mapping the
		// approvers use.
		DataObject templateConfiguredApprsDO  = DataAccessUtil.getInstance().get(this.getTempConfiguredApproverSQ(templateId, accId));
		
		HashMap<Integer,String> levelNames = MSPRequestTemplateAPIHandler.getInstance().getApprovalLevelDisplayName(templateId,templateConfiguredApprsDO);
		
		int lastLevelValue = super.getLastApprovalLevelValue(requestId);
		lastLevelValue++;
		String apprLvlName = levelNames.get(lastLevelValue);
		if (apprLvlName == null)
		{
			apprLvlName = "level " + lastLevelValue;
		}
		return apprLvlName;
	}
	
	@Override
	public SelectQuery getRequestDetailsSQL(Long requestId) throws Exception
     {
		SelectQuery sql = super.getRequestDetailsSQL(requestId);
	// Only service requests get the template-account join; for other requests the parent's query
	// is returned unchanged.
	if(MSPServiceCatalogUtil.getInstance().isServiceRequest(requestId))
	   {
		Join tempJoin = new Join("RequestTemplate_List", "ServiceTempAccMapping", new String[] { "TEMPLATEID" }, new String[] { "TEMPLATEID" },1);
		sql.addJoin(tempJoin);
		sql.addSelectColumn(Column.getColumn("ServiceTempAccMapping", "*")); 
		
		Criteria crit = sql.getCriteria();
		// The template id is read from the request's WorkOrder row so that the default-workflow
		// check can be made before the query is built.
		Long templateId = (Long) WorkOrderUtil.getInstance().getRequestValue("WorkOrder", "TEMPLATEID",requestId.longValue(), "WORKORDERID");
		ArrayList defaultTemplates = MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow();
		Long accId = null;
		// The check here is the reverse of getTempConfiguredApproverSQ: the account is set only
		// for templates outside the default-workflow list. If that list is null, the account is set.
		if(defaultTemplates == null || !defaultTemplates.contains(templateId))
		{
			accId = MSPDeskUtil.getInstance().getWOAccountId(requestId);
		}
		// The account criterion is combined with AND into the parent's criteria. This keeps one
		// ServiceTempAccMapping row per template instead of one per account.
		crit = crit.and(new Criteria(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL));
		sql.setCriteria(crit);
		
         }
	
	return sql;
   }
}

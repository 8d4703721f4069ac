/*
 * Builds the table query for the failed-workstation list. fetchAndCacheSelectQuery takes the type
 * and audit filters from request attributes set by FailedWsListViewAction, or else from the view
 * state, and turns them into criteria. The query starts from SystemInfo and left-joins OS info,
 * the last-audit record, that audit's history and failure details, the error-code table, the
 * resource and its laptop flag, and a second copy of the audit history for the last successful
 * audit. Because every join is a left join, workstations with missing rows stay in the result and
 * only the criteria remove them.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FailedWsListViewController extends TableRetrieverAction
{
	private static Logger logger = Logger.getLogger(FailedWsListViewController.class.getName());

	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception
	{
		logger.log(Level.INFO,"Fetching select query called.");
		// The request attribute wins; the view state parameter covers requests that did not pass
		// through the list action.
		String wsType = (String) viewCtx.getRequest().getAttribute("SelectedWsType");
		if(wsType == null)
		{
			wsType = (String) viewCtx.getStateParameter("SelectedWsType");
		}
		String auditFilter = (String) viewCtx.getRequest().getAttribute("SelectedAuditFilter");
		if(auditFilter == null)
		{
			auditFilter = (String) viewCtx.getStateParameter("SelectedAuditFilter");
		}
		if(auditFilter == null)
		{
			// Defaulting to "0" means an audit condition is always applied, while a missing type
			// adds no type condition.
			auditFilter = "0";
		}
		Criteria c = getCriteria(wsType,auditFilter);		
		SelectQuery sq = getSelectQuery(c);
		logger.log(Level.INFO,"select query  : {0}", sq);
		return sq;
	}
	/**
	 * Builds the type condition, then ANDs the audit condition onto it. The result is null only
	 * when both inputs give no condition, which cannot happen from fetchAndCacheSelectQuery
	 * because it never passes a null audit filter.
	 */
	private Criteria getCriteria(String wsType,String auditFilter)throws Exception
	{
		System.out.println("###### wsType Data ==> " + wsType);
		System.out.println("###### auditFilter Data ==> " + auditFilter);
		Criteria c = null;
		if(wsType != null && !wsType.equals("0"))
		{
			Boolean isLaptop = new Boolean(true);
			// "2" selects laptops. Any other non-zero code, such as "1", means desktops: ISLAPTOP
			// is null (which includes workstations with no component row from the left join) or
			// not true.
			if(wsType.equals("2"))
			{
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.EQUAL);
			}
			else
			{
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),null,QueryConstants.EQUAL);
				Criteria c1 = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.NOT_EQUAL);	
				c = c.or(c1);
			}
		}
		if(auditFilter != null)
		{
			if(auditFilter.equals("0"))
			{
				// For the last-scan filter, a null status covers workstations whose latest audit
				// has no history row, for example those never audited.
				Criteria c1 = new Criteria(new Column("AuditHistory","AUDITSTATUS"),"FAILED",QueryConstants.EQUAL);
				Criteria c2 = new Criteria(new Column("AuditHistory","AUDITSTATUS"),null,QueryConstants.EQUAL);
				c1 = c1.or(c2);
				if(c == null)
				{
					c = c1;
				}
				else
				{
					c =  c.and(c1);
				}
			}
			else
			{
				Calendar cal = Calendar.getInstance();
				logger.log(Level.FINE,"DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
				if(auditFilter.equals("2"))
				{
					// Going below day 1 relies on Calendar's default lenient mode: on the 5th, the
					// value 5-7 = -2 resolves to seven days earlier in the previous month. The
					// cutoff keeps the current time of day.
					cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-30);
				}
				else
				{
					cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-7);
				}
				long time = cal.getTimeInMillis();
				logger.log(Level.FINE,"Date : "+cal.getTime());
				System.out.println("#### timeeeeeeeeee "+ time);
				// never successfully audited, or last successful audit older than the cutoff
				Criteria c1 = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,QueryConstants.EQUAL);
				// The last successful audit time is compared with the cutoff in epoch
				// milliseconds.
				Criteria c2 = new Criteria(new Column("LASTSUCCESSAUDIT","AUDITTIME"),new Long(time),QueryConstants.LESS_THAN);
				c1 = c1.or(c2);
				if(c == null)
				{
					c = c1;
				}
				else
				{
					c = c.and(c1);
				}
			}
		}
		return c;
	}
	private SelectQuery getSelectQuery(Criteria c)throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONNAME","Workstation"));
		sq.addSelectColumn(new Column("OsInfo","WORKSTATIONID","OsInfo_WsId"));
		sq.addSelectColumn(new Column("OsInfo","OSNAME","OS"));
		String[] baseCol = {"WORKSTATIONID"};
		String[] refCol = {"WORKSTATIONID"};
		Join osJoin = new Join("SystemInfo","OsInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(osJoin);
		sq.addSelectColumn(new Column("LastAuditInfo","WORKSTATIONID","LastAuditInfo_WsId"));
		sq.addSelectColumn(new Column("LastAuditInfo","LAST_AUDITID"));
		sq.addSelectColumn(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"));
		baseCol = new String[]{"WORKSTATIONID"};
		refCol = new String[]{"WORKSTATIONID"};
		Join lastAuditJoin = new Join("SystemInfo","LastAuditInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(lastAuditJoin);
		sq.addSelectColumn(new Column("AuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("AuditHistory","WORKSTATIONID","AuditHistory_WsId"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITTIME","AuditTime"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITSTATUS"));
		baseCol = new String[]{"LAST_AUDITID"};
		refCol = new String[]{"AUDITID"};
		// Joining on LAST_AUDITID brings in the status and time of the most recent audit only.
		Join auditHistoryJoin = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(auditHistoryJoin);
		sq.addSelectColumn(new Column("AuditFailureInfo","AUDITID"));
		sq.addSelectColumn(new Column("AuditFailureInfo","ERRORCODE"));
		baseCol = new String[]{"AUDITID"};
		refCol = new String[]{"AUDITID"};
		// Failure details hang off that latest audit; for a successful audit these columns come
		// back null.
		Join auditFailureJoin = new Join("AuditHistory","AuditFailureInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(auditFailureJoin);
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORCODE"));
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORSTRING"));
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORMESSAGE","ErrorMessage"));
		baseCol = new String[]{"ERRORCODE"};
		refCol = new String[]{"ERRORCODE"};
		Join errorCodeJoin = new Join("AuditFailureInfo","AdventNetErrorCode",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(errorCodeJoin);
		
		sq.addSelectColumn(new Column("Resources","RESOURCEID"));
		sq.addSelectColumn(new Column("Resources","COMPONENTID"));
		baseCol = new String[]{"WORKSTATIONID"};
		refCol = new String[]{"RESOURCEID"};
		// The resource is matched by using the workstation ID as RESOURCEID, and its component row
		// then supplies the laptop flag used by the type filter.
		Join resourcesJoin = new Join("SystemInfo","Resources",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(resourcesJoin);
		sq.addSelectColumn(new Column("ComponentDefinitionLaptop","COMPONENTID"));
		sq.addSelectColumn(new Column("ComponentDefinitionLaptop","ISLAPTOP"));
		baseCol = new String[]{"COMPONENTID"};
		refCol = new String[]{"COMPONENTID"};
		Join componentJoin = new Join("Resources","ComponentDefinitionLaptop",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(componentJoin);
		sq.addSelectColumn(new Column("LASTSUCCESSAUDIT","AUDITID"));
		sq.addSelectColumn(new Column("LASTSUCCESSAUDIT","AUDITTIME"));
		// AuditHistory joined a second time under the alias LASTSUCCESSAUDIT
		baseCol = new String[]{"LAST_SUCCESS_AUDITID"};
		refCol = new String[]{"AUDITID"};
     // getCriteria refers to this alias by name, so the alias string and the criteria column must
     // stay the same.
     Join lastSuccessJoin = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,"LastAuditInfo","LASTSUCCESSAUDIT",Join.LEFT_JOIN);
		sq.addJoin(lastSuccessJoin);
		sq.setCriteria(c);
	// The query returned to the table is the one from getModifiedQuery, built after the criteria
	// were set on sq.
	SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
		logger.log(Level.INFO,"SelectQuery framed for failed Workstation : {0}",RelationalAPI.getInstance().getSelectSQL(qry));
		return qry;
	}
	/**
	 * The view title is the product name from SDDataManager.
	 */
	public String getTitle(ViewContext vc)
 	 {
		return(SDDataManager.getInstance().getProductName());
 	 }
}

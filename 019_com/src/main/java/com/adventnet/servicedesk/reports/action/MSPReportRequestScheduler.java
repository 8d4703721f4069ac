/*
 * Adds site and account handling to report scheduling. handleOperations copies the account chosen
 * in the request and the account saved in the session into the form, and then hands control to the
 * base scheduler. When the base class saves a schedule, saveReportSchedule adds a
 * ScheduleSiteMapping row that links the new task to a site and an account. setReportDetails loads
 * a schedule together with its site mapping into request attributes so the page can show them.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.ReportSchedulerForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MSPReportRequestScheduler extends ReportRequestScheduler{
	
	@Override
	public String handleOperations(String mode, String forward, Long userId, Long instanceId, HttpServletRequest request,
			   HttpServletResponse response,  ReportSchedulerForm form,  Boolean canView,  Boolean canCreate,  Boolean canModify,  Boolean canDelete) throws Exception{
		
		// The request parameter "account" goes into the form's site, and the session value
		// persistentAccountId goes into the form's account. Both are set before the super call so
		// that the base handling sees them.
		if (request.getParameter("account") != null) {
			form.setSite(request.getParameter("account"));
		}
		if(request.getSession().getAttribute("persistentAccountId")!= null){
			form.setAccount(request.getSession().getAttribute("persistentAccountId").toString());
		}
		return super.handleOperations(mode, forward, userId, instanceId, request, response, form, canView, canCreate, canModify, canDelete);
	}

	@Override
	protected Long saveReportSchedule(DataObject spTaskInput, Long userId, String reportId, String mailId,
			String subject, String message, String scheduleName, String format, String accountId, String site)
			throws Exception {
		// The base schedule is saved first, so the ReportScheduleTask row already exists when its
		// TASKID is looked up below.
		Long instance = super.saveReportSchedule(spTaskInput, userId, reportId, mailId, subject, message, scheduleName, format, accountId, site);
		String tableName = "ReportScheduleTask";
		if(spTaskInput.containsTable("Task_Input")){
			Iterator it = spTaskInput.getRows("Task_Input");
			DataObject dataObject = DataAccessUtil.getInstance().get(tableName, (Row) null);
			DataObject dObject = ResourcesUtil.getInstance().constructDataObject();
			// Only the first Task_Input row is used, so at most one ScheduleSiteMapping row is
			// written per save.
			if(it.hasNext()){
				Row userRow =  (Row) it.next();
				// This picks the ReportScheduleTask row whose INSTANCE_ID matches the input row.
				// Its TASKID becomes the key of the mapping row.
				Row rst = dataObject.getRow(tableName,new Criteria(Column.getColumn(tableName, "INSTANCE_ID"),(Long)userRow.get("INSTANCE_ID"),QueryConstants.EQUAL) );
				
				Row siteRow = new Row("ScheduleSiteMapping");
				siteRow.set("TASKID", rst.get("TASKID"));
				Long siteId = null;
				// If site cannot be parsed as a number, for example when it is null or text, the
				// stack trace is printed and siteId stays null. The account then comes from
				// accountId instead.
				try {
					siteId= new Long(site);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				Long accId = null;
				// When a site is given, accountId is ignored and the account is derived from the
				// site. For example, site "5" stores SITEID 5 and whatever getAccountForSite(5)
				// returns as ACCOUNTID.
				if(siteId != null) {
					accId = AccountUtil.getInstance().getAccountForSite(siteId);
				}
				else {
					try {
						accId = new Long(accountId);
						// An accountId of "0" means no account, so ACCOUNTID is stored as null.
						if(accId== 0) {
							accId = null;
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
				siteRow.set("SITEID", siteId);
				siteRow.set("ACCOUNTID", accId);
				dObject.addRow(siteRow);
			}
			// This is called even when Task_Input had no rows, in which case dObject holds nothing
			// to add.
			ResourcesUtil.getInstance().add(dObject);
		}
		return instance;
	}
	
	protected void setReportDetails(HttpServletRequest request, Long instanceId) throws Exception{
		String tableName = "ReportScheduleTask";
		SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
		// The left join keeps the schedule row even when it has no site mapping, so
		// schedule_site_info can be null.
		sql.addJoin(new Join(tableName,"ScheduleSiteMapping",new String[]{"TASKID"},new String[]{"TASKID"},Join.LEFT_JOIN));
		Column column = new Column(tableName, "INSTANCE_ID");
		Criteria cri = new Criteria(column, instanceId, QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(Column.getColumn(tableName, "*"));
		sql.addSelectColumn(new Column("ScheduleSiteMapping","*"));
		
		DataObject dObject = ResourcesUtil.getInstance().get(sql);
		if(dObject.containsTable(tableName))
		{
			Iterator it = dObject.getRows(tableName);
			if(it.hasNext())
			{
				Row userRow =  (Row) it.next();
				// The general info is exposed only to the schedule's owner or to users granted
				// ViewOtherUserScheduleReports. The site info below is set either way.
				if(userRow != null && (SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewOtherUserScheduleReports")
						|| ServiceDeskUtil.getInstance().getLoggedInUserID(request).equals(userRow.get("OWNERID"))))
				{
					request.setAttribute("schedule_general_info", userRow);
				}
				Row siteRow = dObject.getFirstRow("ScheduleSiteMapping");
				request.setAttribute("schedule_site_info", siteRow);
			}
		}	
	}
	
}

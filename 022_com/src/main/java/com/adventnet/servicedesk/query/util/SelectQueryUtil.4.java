package com.adventnet.servicedesk.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds SelectQuery objects for requests, request charges, report schedules, report folders and
 * reports. Most methods run them through getTableModel.
 */
public class SelectQueryUtil {

	private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

	/*
	 * Method creates a search criteria based on the input string. The returned
	 * search Criteria can be used in select queries.
	 * 
	 * 
	 */

	private Criteria getSearchCriteria(String searchStr) throws Exception {

		Criteria c0 = null;
		try {
			// Only a whole-number search also matches on WORKORDERID. Any parse failure, not just
			// a format error, is logged and leaves c0 null, so the search falls back to text
			// matching only.
			Long requestId = new Long(searchStr);
			c0 = new Criteria(Column.getColumn("wo", "WORKORDERID"), requestId, 0);
		} catch (Exception nume) {
			logger.log(Level.INFO, "Search is not numeric. {0}", searchStr);
		}		
		// Wrapping happens after the numeric attempt so the parse sees the raw input. For example
		// "123" gives c0 on WORKORDERID = 123 and "*123*" for every text column.
		searchStr = "*" + searchStr + "*";		

		// Columns are named by the aliases wo, std, cd, ti, aau, lvd, pd, queue, wof, dpt and
		// ACI1. The query this criteria is set on must declare all of them.
		Criteria c1 = new Criteria(Column.getColumn("std", "STATUSNAME"), searchStr, 2, false);
		Criteria c2 = new Criteria(Column.getColumn("wo", "TITLE"), searchStr, 2, false);
		Criteria c3 = new Criteria(Column.getColumn("wo", "DESCRIPTION"), searchStr, 2);
		Criteria c4 = new Criteria(Column.getColumn("cd", "CATEGORYNAME"), searchStr, 2, false);
		Criteria c5 = new Criteria(Column.getColumn("ti", "FIRST_NAME"), searchStr, 2, false);
		Criteria c6 = new Criteria(Column.getColumn("aau", "FIRST_NAME"), searchStr, 2, false);
		Criteria c7 = new Criteria(Column.getColumn("lvd", "LEVELNAME"), searchStr, 2, false);
		Criteria c8 = new Criteria(Column.getColumn("pd", "PRIORITYNAME"), searchStr, 2, false);
		Criteria c9 = new Criteria(Column.getColumn("queue", "QUEUENAME"), searchStr, 2, false);
		Criteria c10 = new Criteria(Column.getColumn("wof", "UDF_CHAR1"), searchStr, 2, false);
		Criteria c11 = new Criteria(Column.getColumn("wof", "UDF_CHAR2"), searchStr, 2, false);
		Criteria c12 = new Criteria(Column.getColumn("wof", "UDF_CHAR3"), searchStr, 2, false);
		Criteria c13 = new Criteria(Column.getColumn("wof", "UDF_CHAR4"), searchStr, 2, false);
		Criteria c14 = new Criteria(Column.getColumn("wof", "UDF_CHAR5"), searchStr, 2, false);
		Criteria c15 = new Criteria(Column.getColumn("wof", "UDF_CHAR6"), searchStr, 2, false);
		Criteria c16 = new Criteria(Column.getColumn("wof", "UDF_CHAR7"), searchStr, 2, false);
		Criteria c17 = new Criteria(Column.getColumn("wof", "UDF_CHAR8"), searchStr, 2, false);
		Criteria c18 = new Criteria(Column.getColumn("wof", "UDF_CHAR9"), searchStr, 2, false);
		Criteria c19 = new Criteria(Column.getColumn("wof", "UDF_CHAR10"), searchStr, 2, false);
		Criteria c20 = new Criteria(Column.getColumn("wof", "UDF_CHAR11"), searchStr, 2, false);
		Criteria c21 = new Criteria(Column.getColumn("wof", "UDF_CHAR12"), searchStr, 2, false);
		Criteria c22 = new Criteria(Column.getColumn("dpt", "DEPTNAME"), searchStr, 2, false);
		Criteria c23 = new Criteria(Column.getColumn("ACI1", "EMAILID"), searchStr, 2, false);	
		Criteria theCrit = null;
		
		theCrit = c1;
		theCrit =theCrit.or(c2);
		theCrit =theCrit.or(c3);
		theCrit =theCrit.or(c4);
		theCrit =theCrit.or(c5);
		theCrit =theCrit.or(c6);
		theCrit =theCrit.or(c7);
		theCrit =theCrit.or(c8);
		theCrit =theCrit.or(c9);
		theCrit =theCrit.or(c10);
		theCrit =theCrit.or(c11);
		theCrit =theCrit.or(c12);
		theCrit =theCrit.or(c13);
		theCrit =theCrit.or(c14);
		theCrit =theCrit.or(c15);
		theCrit =theCrit.or(c16);
		theCrit =theCrit.or(c17);
		theCrit =theCrit.or(c18);
		theCrit =theCrit.or(c19);
		theCrit =theCrit.or(c20);
		theCrit =theCrit.or(c21);
			
		// c0 is joined with OR, so a numeric search still returns text matches as well as the work
		// order with that id.
		if (c0 != null) {
			theCrit =theCrit.or(c0);			
		}			
		theCrit =theCrit.or(c22);
		theCrit =theCrit.or(c23);		
		return theCrit;
	}
	/**
	 * Returns the charges recorded for one work order, with technician name and charge type name,
	 * ordered by REQUESTCHARGEID.
	 */
	public CVTableModel getRequestCostCVModel(String woID) throws Exception {
		CVTableModel model = null;
		try {
			logger.log(Level.INFO,"CREATING TABLE INSTANCE : {0}",woID);
			Table tbl = new Table("RequestCharges");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Column col = Column.getColumn("RequestCharges",
					"REQUESTCHARGEID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);

			Range range = new Range(1, 0);
			sqi.setRange(range);

			sqi.addSelectColumn(Column.getColumn("RequestCharges", "WORKORDERID", "Woid"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGEID", "Rcid"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID", "TechnicianID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "TechnicianName"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGETYPEID", "ReqTypeId"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "DESCRIPTION", "Desc"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "EXECUTEDTIME", "ExecutedTime"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "ADDCOST", "AddCost"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "MM2COMPLETEREQUEST", "HHMM"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "AMOUNT", "AMT"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "OWNERID", "RequesterID"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "DATETIME", "DateTime"));
			sqi.addSelectColumn(Column.getColumn("RequestCharges", "CHARGETYPE", "chargeType"));
			sqi.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPEID", "RequestChargeTypeId"));
			sqi.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME", "TimeEntryType"));

			String[] baseTblCol2 = { "REQUESTCHARGEID" };
			String[] refTblCol2 = { "REQUESTCHARGEID" };
			Join join2 = new Join("RequestCharges", "RCTechnicianIDs",
					baseTblCol2, refTblCol2, 1);
			sqi.addJoin(join2);
			String[] baseTblCol1 = { "TECHNICIANID" };
			String[] refTblCol1 = { "USER_ID" };
			// This join starts from RCTechnicianIDs, so it must be added after join2, which brings
			// that table in.
			Join join1 = new Join("RCTechnicianIDs", "AaaUser",
					baseTblCol1, refTblCol1, 1);
			sqi.addJoin(join1);

			String[] baseTblCol3 = { "REQUESTCHARGETYPEID" };
			String[] refTblCol3 = { "REQUESTCHARGETYPEID" };
			Join join3 = new Join("RequestCharges", "RequestChargeType",
					baseTblCol3, refTblCol3, 1);
			sqi.addJoin(join3);

			col = Column.getColumn("RequestCharges", "WORKORDERID");
			// woID is compared as passed. A charge listed against several technicians yields one
			// row per technician.
			Criteria criteria = new Criteria(col, woID,
					0);
			sqi.setCriteria(criteria);

			model = getTableModel(sqi);
		} catch (Exception e) {
			// The trace is printed and the exception rethrown, so callers still see the failure.
			e.printStackTrace();
			throw e;
		}
		return model;
	}
	/**
	 * Returns the report schedules owned by owner_id, with report name and owner first name,
	 * ordered by TASKID.
	 */
	public CVTableModel getScheduleCVModel(String owner_id) throws Exception {
		CVTableModel model = null;
		try {
			Table tbl = new Table("ReportScheduleTask");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Criteria cri = new Criteria(Column.getColumn("ReportScheduleTask", "OWNERID"), owner_id, 0);
			sqi.setCriteria(cri);

			Column col = Column.getColumn("ReportScheduleTask", "TASKID");
			SortColumn sc = new SortColumn(col, true);
			sqi.addSortColumn(sc);

			Range range = new Range(1, 0);
			sqi.setRange(range);		

			String[] baseTblCol1 = { "REPORTID" };
			String[] refTblCol1 = { "REPORTID" };
			Join join1 = new Join("ReportScheduleTask", "CustomReport_Details", baseTblCol1, refTblCol1, 1);				
			
			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("ReportScheduleTask", "SDUser", baseTblCol2, refTblCol2, 1);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			// This join depends on SDUser from join2. It is added after join2 at the addJoin calls
			// below.
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, 1);

			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);

			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "TASKID", "Task ID"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "INSTANCE_ID", "Instance ID"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "SCHEDULENAME", "Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_NAME", "Report Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID", "Report Type ID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Owner"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "MAILID", "Send To"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "REPORT_TYPE", "Report Type"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask","REPORTID"));
			
			model = getTableModel(sqi);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return model;
	}

	/**
	 * Lists every folder with its owner's name and report count. userId is not used in the query.
	 */
	public CVTableModel getFolderCVDetails(String userId) throws Exception {
		
		CVTableModel model = null;
		try {
			Table tbl = new Table("CustomReport_Folder");
			SelectQueryImpl sqi = new SelectQueryImpl(tbl);

			Range range = new Range(1, 0);
			sqi.setRange(range);
			
			@SuppressWarnings("unchecked")
			List list =  new ArrayList(1);
			list.add(Column.getColumn("CustomReport_Folder", "FOLDER_NAME"));
			// One row per distinct folder name. Folders sharing a name fall into one row, showing
			// the largest FOLDER_ID and a combined report count.
			GroupByClause gbc = new GroupByClause(list);
			
			sqi.setGroupByClause(gbc);

			sqi.addSelectColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Name"));

			// Grouping by FOLDER_NAME means every other selected column must be aggregated.
			// FIRST_NAME and FOLDER_ID are wrapped in maximum(), and their names are set back so
			// the result columns keep them.
			Column cc = Column.getColumn("AaaUser", "FIRST_NAME").maximum();				
			cc.setColumnName("FIRST_NAME");
			cc.setColumnAlias("Owner");
			sqi.addSelectColumn(cc);

			Column cnt = Column.getColumn("CustomReport_Details", "REPORTID").count();	
			cnt.setColumnAlias("Report Count");
			sqi.addSelectColumn(cnt);
			
			cc = Column.getColumn("CustomReport_Folder", "FOLDER_ID").maximum();				
			cc.setColumnName("FOLDER_ID");
			cc.setColumnAlias("Folder ID");
			sqi.addSelectColumn(cc);
			// Sorting uses the aggregated FOLDER_ID column, because the plain column is not in the
			// select list under grouping.
			SortColumn sc = new SortColumn(cc, true);
			sqi.addSortColumn(sc);
			
			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Folder", "CustomReport_Details", baseTblCol1, refTblCol1, 1);				
			
			String[] baseTblCol2 = { "OWNERID" };
			String[] refTblCol2 = { "USERID" };
			Join join2 = new Join("CustomReport_Folder", "SDUser", baseTblCol2, refTblCol2, 1);

			String[] baseTblCol3 = { "USERID" };
			String[] refTblCol3 = { "USER_ID" };
			// This join starts from SDUser, so it is added after join2, which brings SDUser in.
			Join join3 = new Join("SDUser", "AaaUser", baseTblCol3, refTblCol3, 1);

			sqi.addJoin(join1);
			sqi.addJoin(join2);
			sqi.addJoin(join3);
			
			model = getTableModel(sqi);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return model;
	 
	}
	/**
	 * Builds the query without running it, so callers can add to it before execution. Rows are
	 * sorted by report id, then folder name.
	 */
	public SelectQueryImpl getReportItemsQuery(String reportType, String folderID, String user_id) throws Exception {
		SelectQueryImpl sqi = null;
		try {
			logger.log(Level.INFO,"CREATING TABLE INSTANCE :{0}",folderID);
			Table tbl = new Table("CustomReport_Details");
			sqi = new SelectQueryImpl(tbl);
		
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTID", "Report ID"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID", "ReportType ID"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_NAME", "Name"));
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "REPORT_DESC", "Description"));	
			sqi.addSelectColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Folder"));	
			sqi.addSelectColumn(Column.getColumn("CustomReport_Details", "IS_PUBLIC", "Public report"));
			sqi.addSelectColumn(Column.getColumn("ReportScheduleTask", "INSTANCE_ID", "ScheduleIns ID"));
			
			sqi.addSelectColumn(Column.getColumn("SDUser","USERID", "OwnerID"));
			sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Owner"));
			
			// The report id sort is added first, so it is the primary order. Folder name only
			// orders rows with the same id.
			SortColumn sc = new SortColumn(Column.getColumn("CustomReport_Details", "REPORTID","Report ID"), true);			
			sqi.addSortColumn(sc);		
			sc = new SortColumn(Column.getColumn("CustomReport_Folder", "FOLDER_NAME", "Folder"), true);
			sqi.addSortColumn(sc);
				
			String[] baseTblCol1 = { "FOLDER_ID" };
			String[] refTblCol1 = { "FOLDER_ID" };
			Join join1 = new Join("CustomReport_Details", "CustomReport_Folder", baseTblCol1, refTblCol1, 1);
			sqi.addJoin(join1);						
			
			String[] baseTblCol3 = { "REPORTID" };
			String[] refTblCol3 = { "REPORTID" };
			Join join3 = new Join("CustomReport_Details", "ReportScheduleTask", baseTblCol3, refTblCol3, 1);
			sqi.addJoin(join3);
			
			String[] baseTblCol4 = { "OWNERID" };
			String[] refTblCol4 = { "USERID" };
			Join join4 = new Join("CustomReport_Details", "SDUser", baseTblCol4, refTblCol4, 1);
			sqi.addJoin(join4);	
			
			String[] baseTblCol5 = { "USERID" };
			String[] refTblCol5 = { "USER_ID" };
			Join join5 = new Join("SDUser", "AaaUser", baseTblCol5, refTblCol5, 1);
			sqi.addJoin(join5);	
			
			Criteria criteria1 = null;									
			// A null, blank or "-1" folder id means no folder filter.
			if(folderID != null && !"".equals(folderID.trim()) && !("-1").equals(folderID.trim()))
			{				
				Column col2 = Column.getColumn("CustomReport_Details", "FOLDER_ID");
				criteria1 = new Criteria(col2, folderID,0);
			}
			if(user_id != null)
			{					
				Column col3 = Column.getColumn("CustomReport_Details", "OWNERID");
				Criteria criteria3 = new Criteria(col3, user_id,0);
							
				Column col4 = Column.getColumn("CustomReport_Details", "IS_PUBLIC");
				Criteria criteria4 = new Criteria(col4, Boolean.TRUE,0);

				Column col5 = Column.getColumn("CustomReport_Details", "OWNERID");
				Criteria criteria5 = new Criteria(col5,"-1",0);
						
				if(criteria1 != null)
				{
					criteria3 = criteria3.or(criteria4);
					criteria3 = criteria3.or(criteria5);
					// With a folder chosen the result is folder AND (owned by the user OR public
					// OR owner "-1").
					criteria1 = criteria1.and(criteria3);
				}
				else
				{
					// Without a folder the visibility rule stands alone: owned by the user OR
					// owner "-1" OR public.
					criteria3 = criteria3.or(criteria5);
					criteria1 = criteria3.or(criteria4);       					
				}
			}				
			if(reportType != null)
			{
				Column col6 = Column.getColumn("CustomReport_Details", "REPORTTYPE_ID");
				Criteria criteria6 = new Criteria(col6, reportType,0);
				// no folder or user criteria may have been set
				if (criteria1 == null) {
					criteria1 = criteria6;
				} else {
					criteria1 = criteria1.and(criteria6);
				}
			}
			// If folderID, user_id and reportType all add nothing, criteria1 stays null and is set
			// as null.
			sqi.setCriteria(criteria1);
							
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return sqi;
	}

	/*
	 * Method returns the count of requests under various categorizations
	 * 
	 */

	public Object getRequestCount(String type, String loginName) throws Exception {
		Object returnValue = null;
		// Every count is restricted to the given login name. The status filter below is added on
		// top of it.
		Criteria c = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, 2);
		if ("OPEN_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.TRUE, 0);
			c = c.and(c1);
		} else if ("CLOSED_REQUEST".equals(type)) {
			Criteria c1 = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), Boolean.FALSE,0);
			c = c.and(c1);
		} else if ("TOTAL_REQUEST".equals(type)) {
			// this code is used for total count only
		} else {
			// Unknown types return null without running any query.
			logger.log(Level.SEVERE,"WARNING : Trying to get count of unknown type of requests. Hence returning null.");
			return returnValue;
		}
		SelectQuery sq = getRequestCountSelectQuery();
		// The prepared query may already carry a criteria. The login and status filter is ANDed
		// onto it, or used alone if there is none.
		Criteria prevC = sq.getCriteria();
		if (prevC == null) {
			prevC = c;
		} else {
			prevC = prevC.and(c);
		}
		sq.setCriteria(prevC);

		CVTableModel model = getTableModel(sq);
		if (model != null) {
			// Only row 0 is read. The loop keeps the last value the HashMap yields, so the row is
			// expected to hold a single value, the count. With more columns, HashMap iteration
			// order decides which one is returned.
			Object object = model.getRow(0L);
			if (object instanceof HashMap) {
				HashMap hashmap = (HashMap) object;
				if (hashmap != null) {
					Collection collection = hashmap.values();
					Iterator iterator = collection.iterator();
					while (iterator.hasNext()) {
						returnValue = iterator.next();
					}
				}
			}
		}
		return returnValue;
	}
}

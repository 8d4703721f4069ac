/*
 * Serves a family of helpdesk reports from one Struts action. execute reads the report id and time
 * settings from GReportDisplayForm, builds a query over requests, assets or workstations, and
 * produces a chart map plus a paged table model for the view. Most charts come from getX_Y, a
 * grouped count on a clone of the listing query. Day-based charts feed hand-written SQL to its
 * string overload, and the SLA and status charts split counts through getSlaData or
 * getStatusDistributionData over getSQLData. getTimeDetails turns a named period or two custom
 * dates into the millisecond bounds, and every result reaches the view as a request attribute
 * before the forward.
 */
package com.adventnet.servicedesk.reports.helpdesk.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.reports.helpdesk.form.GReportDisplayForm;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The only field is the static logger; every report value is a local of execute or of a helper, so
 * nothing is carried from one request to the next through this class.
 */
public class GReportDisplayAction extends Action {

	/**
	 * Logs at INFO with a {0} placeholder, which java.util.logging fills from the single parameter
	 * passed; most branches print to standard output instead, and some mix the two.
	 */
	private static Logger logger = Logger.getLogger(GReportDisplayAction.class.getName());

    /**
     * Picks one branch by exact string match on reportid. Each branch must leave repModel and
     * modelName set, because the shared tail calls repModel.showRange and builds attribute names
     * from modelName. resultMap, xLabel, yLabel, reportTitle and groupColumn are branch outputs
     * too; a branch may leave some of them null, and they are still stored as request attributes.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
        HttpServletRequest request, HttpServletResponse response)
        throws Exception {
		// Any value of the test parameter, even an empty one, forwards to TestRep before the form
		// is read, so none of the report logic runs.
		if(request.getParameter("test")!=null){
			return mapping.findForward("TestRep");
		}
        SelectQueryUtil squ = SelectQueryUtil.getInstance();
        StringUtil sutil = new StringUtil();
        DBUtilities dbutils = DBUtilities.getInstance();
        // The cast requires the mapping to bind this action to GReportDisplayForm; any other form
        // type throws ClassCastException before a query is built.
        GReportDisplayForm gRep = (GReportDisplayForm)form;
        String reportid = gRep.getReportid();
        String timePeriod = gRep.getTimePeriod();
        String date1 = gRep.getDate1();
        String date2 = gRep.getDate2();
        String chartType = gRep.getChartType();
        System.out.println("chartType issss : "+chartType);
        // A missing chart type falls back to "1", which is passed to the view unchanged as the
        // chartType attribute; no branch reads it.
        if(chartType==null) chartType="1";
        String xLabel=null;
        String yLabel=null;
        String reportTitle=null;
        String modelName=null;
        // Returning a null ActionForward tells Struts that no forward is performed, so a request
        // without reportid yields no report page and no attributes.
        if(reportid==null) return null;
        TreeMap resultMap = null;
        CVTableModel repModel = null;
        String groupColumn = null;
        // Every numbered branch follows one pattern: base query, extra joins, criteria, sort
        // columns, chart counts via a helper on a clone, then listing columns and the table model.
        // Report 1 left-joins WOS1 to PriorityDefinition as PRI1 so the priority name and order
        // can be read; requests whose PRIORITYID has no match still appear and are charted under
        // Not Assigned.
        if (reportid.equals("1")){//start of 1
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			//Join for priority
			String[] baseTableColumns6 = {"PRIORITYID"};
			String[] referencedTableColumns6 = {"PRIORITYID"};
			Join join_wos6_pri6 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns6, referencedTableColumns6, "WOS1", "PRI1",Join.LEFT_JOIN);
			sql.addJoin(join_wos6_pri6);    
			System.out.println("after adding addl join : "+ sql);
			// getTimeDetails returns epoch-millisecond Longs, and both bounds are inclusive here
			// through GREATER_EQUAL and LESS_EQUAL, so a request created exactly at toTime is
			// still counted.
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Open Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			// The open-status condition is built for alias WOS1, the same table instance the
			// priority join starts from, and is ANDed with the two time bounds, so a request must
			// satisfy all three conditions to be charted or listed.
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
	        reportTitle = "Open Requests by Priority"+perStr;
			String columnAlias = "Priority";
			// PRIORITYORDER carries the alias Priority only for sorting; the listing later selects
			// PRIORITYNAME under the same alias, so rows follow priority order first and creation
			// time second while the grouped column shows the readable name.
			Column col11 = new Column("PRI1", "PRIORITYORDER", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
	        // The chart counts WOS1.WORKORDERID per PRIORITYNAME, while the listing sorts by
	        // PRIORITYORDER; the two columns come from the same joined PRI1 row.
	        Column xC = new Column("PRI1", "PRIORITYNAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        // getX_Y works on a clone and removes its sort columns, so the sorts added above shape
	        // only the listing query and not the chart counts.
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        // Listing columns are appended only after the chart map is built, so the grouped clone
	        // selects just the x column and its count and never carries ungrouped listing columns.
	        sql = addDefaultSelectColumnsForRequest(sql);
            System.out.println("sql after select cols :" + sql);
			Column col_prior = new Column("PRI1", "PRIORITYNAME", columnAlias);
            sql.addSelectColumn(col_prior);
            System.out.println("sql after adding priorname to select cols : " + sql);
	        // getTableModel runs the listing query; the rows actually shown are chosen later by
	        // showRange in the shared tail, so no branch sets a range itself.
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            // The axis label reuses the grouping alias, so the chart axis and the grouped listing
            // column both read Priority.
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 1
		else if (reportid.equals("2")){//start of 2
			// Report 2 adds no join: the department name is read through alias DEP1, which the
			// base request query must already provide, and the filter is the same open-request
			// window as report 1.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			System.out.println("Department ID moved to WorkOrder table.  So no extra joins");
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Open Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Open Requests by Department"+perStr;
			String columnAlias = "Department";
			// The department column serves three roles: ascending listing sort, the chart's x
			// column, and an extra select column, so grouping, chart and listing all show DEPTNAME
			// under the alias Department.
			Column col11 = new Column("DEP1", "DEPTNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			Column xC = col11;
            // The count here runs over WO1.WORKORDERID, whereas reports 1 and 3 count
            // WOS1.WORKORDERID.
            Column yC = new Column("WO1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : " + resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
            sql.addSelectColumn(col11);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 2
		else if (reportid.equals("3")){//start of 3
			// Report 3 charts open requests per AU4.FIRST_NAME; the chart column has no alias, and
			// the listing shows the name as Owner through the default request columns, so no extra
			// select column is added.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Open Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Open Requests by Technician"+perStr;
			String columnAlias = "Owner";
	        // Only one sort is set, on the Owner name, so rows of one owner keep whatever order
	        // the database returns them in.
	        Column col11 = new Column("AU4", "FIRST_NAME", "Owner");
            SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
			Column xC = new Column("AU4", "FIRST_NAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 3
		else if (reportid.equals("4")){//start of 4
			// Report 4 attaches its sort columns only after getX_Y runs; since getX_Y removes
			// sorts from its clone anyway, the chart is the same as with the order used in reports
			// 1 to 3.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Open Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Open Requests by Category"+perStr;
			String columnAlias = "Category";
			// col11 is also the chart's x column, so getX_Y groups on CD2.CATEGORYNAME carrying
			// the alias Category.
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			sql = addDefaultSelectColumnsForRequest(sql);
			sql.addSelectColumn(col11);
            repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 4
		else if (reportid.equals("5")){//start of 5
			// Reports 5 to 8 mirror 1 to 4 but swap the open-status condition for
			// getClosedRequestCriteria on WOS1.STATUSID; the window still tests the creation time,
			// not the time of closing, so a request created in the period and closed later is
			// included.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			//Join for priority
			String[] baseTableColumns6 = {"PRIORITYID"};
			String[] referencedTableColumns6 = {"PRIORITYID"};
			Join join_wos6_pri6 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns6, referencedTableColumns6, "WOS1", "PRI1",Join.LEFT_JOIN);
			sql.addJoin(join_wos6_pri6);    
			System.out.println("after adding addl join : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
	        reportTitle = "Completed Requests by Priority"+perStr;
			String columnAlias = "Priority";
			Column col11 = new Column("PRI1", "PRIORITYORDER", columnAlias);
			// The priority sort uses the same false flag as report 1, so open and completed
			// priority listings order their rows identically.
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = new Column("PRI1", "PRIORITYNAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForRequest(sql);
			Column col_prior = new Column("PRI1", "PRIORITYNAME", columnAlias);
            sql.addSelectColumn(col_prior);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 5
		else if (reportid.equals("6")){//start of 6
			// Report 6 is the completed-request twin of report 2: no extra join, DEP1.DEPTNAME as
			// chart column, and DEPTNAME selected again under Department after the defaults.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			System.out.println("Department ID moved to WorkOrder table.  So no extra joins");
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
			cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Completed Requests by Department"+perStr;
			String columnAlias = "Department";
			Column col11 = new Column("DEP1", "DEPTNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			Column xC = col11;
			Column yC = new Column("WO1", "WORKORDERID");
			resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
			sql.addSelectColumn(col11);
            repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 6
		else if (reportid.equals("7")){//start of 7
			// Report 7 counts closed requests per AU4.FIRST_NAME and, like report 3, relies on the
			// default columns to show that name as Owner in the listing.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Completed Requests by Technician"+perStr;
			String columnAlias = "Owner";
			Column col11 = new Column("AU4", "FIRST_NAME", "Owner");
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
			Column xC = new Column("AU4", "FIRST_NAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 7
		else if (reportid.equals("8")){//start of 8
			// Report 8 attaches the category sorts before getX_Y, unlike report 4; the chart is
			// unaffected because the clone loses its sorts either way.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			cr = cr.and(cr1);
            cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Completed Requests by Category"+perStr;
			String columnAlias = "Category";
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
			sql.addSelectColumn(col11);
            repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}
		//End of requests section
		//Start of assets section
		else if (reportid.equals("101")){//start of 101
			// Asset reports start from getModelForAssets, read columns through the aliases
			// ASSETDET, COMPDEF and COMPTYPE, and apply no time window unless stated. Report 101
			// counts ASSETDET.ASSETID per product type name; assets whose type name is null are
			// charted under Not Assigned.
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			String columnAlias = "ProductType";
			Column col_comp1 = new Column("COMPTYPE", "COMPONENTTYPENAME", columnAlias);
            SortColumn scol_comp1 = new SortColumn(col_comp1, true);
			groupColumn = columnAlias;
            Column col_comp2 = new Column("COMPDEF", "COMPONENTNAME", "ProductName");
            SortColumn scol_comp2 = new SortColumn(col_comp2, true);
            sql.addSortColumn(scol_comp1);
			sql.addSortColumn(scol_comp2);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col_comp1;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			// addDefaultSelectColumnsForAsset already selects COMPONENTTYPENAME as ProductType, so
			// the grouping alias set above matches a listing column without another
			// addSelectColumn.
			sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        reportTitle = "Assets By Product Type";
	        modelName = "model_assets";			
		}//end of 101
		else if (reportid.equals("102")){//start of 102
			// Report 102 groups by product name; ProductName is also one of the default asset
			// columns, so the grouping alias resolves in the listing.
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			String columnAlias = "ProductName";
			Column col_comp = new Column("COMPDEF", "COMPONENTNAME", columnAlias);
            SortColumn scol_comp = new SortColumn(col_comp, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_comp);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = col_comp;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        reportTitle = "Assets By Product Name";
	        modelName = "model_assets";			
		}//end of 102
		else if (reportid.equals("103")){//start of 103
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//join between assetdetails and assetowner
			Join j0 = new Join("AssetDetails", "AssetOwner",
			                   new String[] {"ASSETID"},
					           new String[] {"ASSETID"},
							   "ASSETDET", "AssetOwner", Join.LEFT_JOIN);
			// The left join keeps every asset and attaches AssetOwner rows under the alias
			// AssetOwner wherever ASSETID matches; assets without such a row get null AssetOwner
			// columns.
			sql.addJoin(j0);
			//criteria on assetowner.assetid
			Criteria c = new Criteria(new Column("AssetOwner", "ASSETID"), null, QueryConstants.EQUAL);
			// The criterion compares the joined AssetOwner.ASSETID with null; with the left join
			// above, the assets it keeps are the ones the title calls unassigned. It is the only
			// criterion, so no time window applies.
			sql.setCriteria(c);
			String columnAlias = "ProductType";
			Column col_comp1 = new Column("COMPTYPE", "COMPONENTTYPENAME", columnAlias);
            SortColumn scol_comp1 = new SortColumn(col_comp1, true);
			groupColumn = columnAlias;
            Column col_comp2 = new Column("COMPDEF", "COMPONENTNAME", "ProductName");
            SortColumn scol_comp2 = new SortColumn(col_comp2, true);
            sql.addSortColumn(scol_comp1);
			sql.addSortColumn(scol_comp2);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col_comp1;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        reportTitle = "Unassigned assets By Product Type";
	        modelName = "model_assets";			
		}//end of 103
		else if (reportid.equals("104")){//start of 104
			// Report 104 repeats report 103's owner join and null test but groups by product name
			// instead of product type.
			SelectQueryImpl sql = squ.getModelForAssets();
			logger.log(Level.INFO,"basic query : {0}", sql);
			//join between assetdetails and assetowner
			Join j0 = new Join("AssetDetails", "AssetOwner",
			                   new String[] {"ASSETID"},
					           new String[] {"ASSETID"},
							   "ASSETDET", "AssetOwner", Join.LEFT_JOIN);
			sql.addJoin(j0);
			//criteria on assetowner.assetid
			Criteria c = new Criteria(new Column("AssetOwner", "ASSETID"), null, QueryConstants.EQUAL);
			sql.setCriteria(c);
			reportTitle = "Unassigned assets By Products";
			String columnAlias = "ProductName";
			Column col_comp = new Column("COMPDEF", "COMPONENTNAME", columnAlias);
            SortColumn scol_comp = new SortColumn(col_comp, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_comp);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = col_comp;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        modelName = "model_assets";			
		}//end of 104
		else if (reportid.equals("105")){//start of 105
			// Reports 105 and 106 apply the same left-join-and-null pattern to ContractDetails, so
			// only assets with no joined contract row remain, grouped by type here and by product
			// name in 106.
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//join between assetdetails and contractdetails
			Join j0 = new Join("AssetDetails", "ContractDetails",
			                   new String[] {"ASSETID"},
					           new String[] {"ASSETID"},
							   "ASSETDET", "ContractDetails", Join.LEFT_JOIN);
			sql.addJoin(j0);
			//criteria on contractdetails.assetid
			Criteria c = new Criteria(new Column("ContractDetails", "ASSETID"), null, QueryConstants.EQUAL);
			sql.setCriteria(c);
			String columnAlias = "ProductType";
			Column col_comp1 = new Column("COMPTYPE", "COMPONENTTYPENAME", columnAlias);
            SortColumn scol_comp1 = new SortColumn(col_comp1, true);
			groupColumn = columnAlias;
            Column col_comp2 = new Column("COMPDEF", "COMPONENTNAME", "ProductName");
            SortColumn scol_comp2 = new SortColumn(col_comp2, true);
            sql.addSortColumn(scol_comp1);
			sql.addSortColumn(scol_comp2);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col_comp1;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        reportTitle = "Assets not in contract (by ProductType)";
	        modelName = "model_assets";			
		}//end of 105
		else if (reportid.equals("106")){//start of 106
			// Report 106 is report 105 grouped by COMPDEF.COMPONENTNAME under ProductName, with a
			// single listing sort on that name.
			SelectQueryImpl sql = squ.getModelForAssets();
			logger.log(Level.INFO,"basic query : {0}", sql);
			//join between assetdetails and contractdetails
			Join j0 = new Join("AssetDetails", "ContractDetails",
			                   new String[] {"ASSETID"},
					           new String[] {"ASSETID"},
							   "ASSETDET", "ContractDetails", Join.LEFT_JOIN);
			sql.addJoin(j0);
			//criteria on contractdetails.assetid
			Criteria c = new Criteria(new Column("ContractDetails", "ASSETID"), null, QueryConstants.EQUAL);
			sql.setCriteria(c);
			String columnAlias = "ProductName";
			Column col_comp = new Column("COMPDEF", "COMPONENTNAME", columnAlias);
            SortColumn scol_comp = new SortColumn(col_comp, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_comp);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = col_comp;
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForAsset(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of Assets";
	        reportTitle = "Assets not in contract (by Products)";
	        modelName = "model_assets";			
		}//end of 106
		else if (reportid.equals("109")){//start of 109
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//Join for Vendor
			Join j0 = new Join("AssetDetails", "VendorDefinition", 
				                   new String[] {"VENDORID"},
								   new String[] {"VENDORID"},
								   "ASSETDET", "VendorDefinition", Join.LEFT_JOIN);    
			sql.addJoin(j0); 
			Join j1 = new Join("VendorDefinition", "AaaOrganization", 
 				                   new String[] {"VENDORID"},
 								   new String[] {"ORG_ID"},
								    Join.LEFT_JOIN);    
	        sql.addJoin(j1); 
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by acquisition date alone
			Criteria cr1 = new Criteria (new Column("ASSETDET", "ACQUISITIONDATE"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr2 = new Criteria (new Column("ASSETDET", "ACQUISITIONDATE"), toTime, QueryConstants.LESS_EQUAL);
			cr1 = cr1.and(cr2);
			sql.setCriteria(cr1);
			// The chart is computed before the group-by clause and extra columns are added, so it
			// counts assets per product name across all vendors, while the listing below is
			// grouped by vendor organization and product.
			Column xC = new Column("COMPDEF", "COMPONENTNAME");
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : " + resultMap);
	        xLabel = "ProductName";
	        yLabel = "Count of assets";
			sql = addDefaultSelectColumnsForAsset(sql);
			// count() over ASSETID, renamed AssetCount, yields one count per
			// organization-and-product group once the group-by clause below is set on the listing
			// query.
			Column cc = new Column("ASSETDET", "ASSETID").count();
			cc.setColumnName("AssetCount");
			sql.addSelectColumn(cc);
			sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
			sql.addSelectColumn(new Column("AaaOrganization", "NAME"));
			logger.log(Level.INFO,"Going to add Group by column for selecting assets ");
			List list = new ArrayList(2); 
			list.add(new Column("AaaOrganization", "NAME"));
			list.add(new Column("COMPDEF", "COMPONENTNAME")); 
			// The group-by list holds AaaOrganization.NAME and COMPDEF.COMPONENTNAME, in that
			// order, so each listing row stands for one vendor-product pair with its AssetCount.
			GroupByClause gbc = new GroupByClause(list); 
			sql.setGroupByClause(gbc); 
			repModel = squ.getTableModel(sql);
			logger.log(Level.INFO,"RepModel is : {0}", repModel);
	        // No groupColumn is set in reports 109 to 111, so ENABLE_GROUPING reaches the view as
	        // null; perStr sits in the middle of these titles rather than at the end.
	        reportTitle = "Assets acquired "+perStr+" grouped by ProductName";
	        modelName = "model_assets";			
		}//end of 109
		else if (reportid.equals("110")){//start of 110
			// Report 110 differs from 109 only by filtering on ASSETDET.WARRANTYEXPIRY within the
			// window and by its title.
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//Join for Vendor
			Join j0 = new Join("AssetDetails", "VendorDefinition", 
				                   new String[] {"VENDORID"},
								   new String[] {"VENDORID"},
								   "ASSETDET", "VendorDefinition", Join.LEFT_JOIN);    
			sql.addJoin(j0); 
			Join j1 = new Join("VendorDefinition", "AaaOrganization", 
 				                   new String[] {"VENDORID"},
 								   new String[] {"ORG_ID"},
								    Join.LEFT_JOIN);    
	        sql.addJoin(j1); 
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by warranty alone
			Criteria cr1 = new Criteria (new Column("ASSETDET", "WARRANTYEXPIRY"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr2 = new Criteria (new Column("ASSETDET", "WARRANTYEXPIRY"), toTime, QueryConstants.LESS_EQUAL);
			cr1 = cr1.and(cr2);
			sql.setCriteria(cr1);
			Column xC = new Column("COMPDEF", "COMPONENTNAME");
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : " + resultMap);
	        xLabel = "ProductName";
	        yLabel = "Count of assets";
			sql = addDefaultSelectColumnsForAsset(sql);
			Column cc = new Column("ASSETDET", "ASSETID").count();
			cc.setColumnName("AssetCount");
			sql.addSelectColumn(cc);
			sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
			sql.addSelectColumn(new Column("AaaOrganization", "NAME"));
			logger.log(Level.INFO,"Going to add Group by column for selecting assets ");
			List list = new ArrayList(2); 
			list.add(new Column("AaaOrganization", "NAME"));
			list.add(new Column("COMPDEF", "COMPONENTNAME")); 
			GroupByClause gbc = new GroupByClause(list); 
			sql.setGroupByClause(gbc); 
			repModel = squ.getTableModel(sql);
			logger.log(Level.INFO,"RepModel is : {0}", repModel);

	        reportTitle = "Assets warranty due "+perStr+" grouped by ProductName";
	        modelName = "model_assets";			
		}//end of 110
		else if (reportid.equals("111")){//start of 111
			// Report 111 differs from 109 only by filtering on ASSETDET.EXPIRYDATE within the
			// window and by its title.
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//Join for Vendor
			Join j0 = new Join("AssetDetails", "VendorDefinition", 
				                   new String[] {"VENDORID"},
								   new String[] {"VENDORID"},
								   "ASSETDET", "VendorDefinition", Join.LEFT_JOIN);    
			sql.addJoin(j0); 
			Join j1 = new Join("VendorDefinition", "AaaOrganization", 
 				                   new String[] {"VENDORID"},
 								   new String[] {"ORG_ID"},
								    Join.LEFT_JOIN);    
	        sql.addJoin(j1); 
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by expiry date alone
			Criteria cr1 = new Criteria (new Column("ASSETDET", "EXPIRYDATE"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr2 = new Criteria (new Column("ASSETDET", "EXPIRYDATE"), toTime, QueryConstants.LESS_EQUAL);
			cr1 = cr1.and(cr2);
			sql.setCriteria(cr1);
			Column xC = new Column("COMPDEF", "COMPONENTNAME");
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : " + resultMap);
	        xLabel = "ProductName";
	        yLabel = "Count of assets";
			sql = addDefaultSelectColumnsForAsset(sql);
			Column cc = new Column("ASSETDET", "ASSETID").count();
			cc.setColumnName("AssetCount");
			sql.addSelectColumn(cc);
			sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
			sql.addSelectColumn(new Column("AaaOrganization", "NAME"));
			logger.log(Level.INFO,"Going to add Group by column for selecting assets ");
			List list = new ArrayList(2); 
			list.add(new Column("AaaOrganization", "NAME"));
			list.add(new Column("COMPDEF", "COMPONENTNAME")); 
			GroupByClause gbc = new GroupByClause(list); 
			sql.setGroupByClause(gbc); 
			repModel = squ.getTableModel(sql);
			logger.log(Level.INFO,"RepModel is : {0}", repModel);

	        reportTitle = "Assets expiry due "+perStr+" grouped by ProductName";
	        modelName = "model_assets";			
		}//end of 111
		else if (reportid.equals("112")){//start of 112
			SelectQueryImpl sql = squ.getModelForAssets();
			System.out.println("basic query : "+ sql);
			//Join for Vendor
			Join j0 = new Join("AssetDetails", "VendorDefinition", 
				                   new String[] {"VENDORID"},
								   new String[] {"VENDORID"},
								   "ASSETDET", "VendorDefinition", Join.LEFT_JOIN);    
			sql.addJoin(j0); 
			Join j1 = new Join("VendorDefinition", "AaaOrganization", 
 				                   new String[] {"VENDORID"},
 								   new String[] {"ORG_ID"},
								    Join.LEFT_JOIN);    
	        sql.addJoin(j1); 
			String[] baseTableColumns3 = {"ASSETID"};
			String[] referencedTableColumns3 = {"ASSETID"};
			// Report 112 walks from AssetDetails to AssetOwner as ASSETOWN, to AssetRequester as
			// AR by ASSETOWNERID, and to AaaUser as AU4 by USERID to USER_ID, all as left joins,
			// so assets without an owner chain still appear and are charted under Not Assigned.
			Join join_ct3_aauser3 = new Join("AssetDetails", "AssetOwner", baseTableColumns3, referencedTableColumns3, "ASSETDET", "ASSETOWN",Join.LEFT_JOIN);
			sql.addJoin(join_ct3_aauser3);    
			String[] baseTableColumns4 = {"ASSETOWNERID"};
			String[] referencedTableColumns4 = {"ASSETOWNERID"};
			Join join_wos4_aaauser4 = new Join("AssetOwner", "AssetRequester",
								   baseTableColumns4, referencedTableColumns4,
								   "ASSETOWN", "AR", Join.LEFT_JOIN);
			sql.addJoin(join_wos4_aaauser4);    
			String[] baseTableColumns5 = {"USERID"};
			String[] referencedTableColumns5 = {"USER_ID"};
			Join join_wos4_aaauser5 = new Join("AssetRequester", "AaaUser",
								   baseTableColumns5, referencedTableColumns5,
								   "AR", "AU4", Join.LEFT_JOIN);
			sql.addJoin(join_wos4_aaauser5);    

			String columnAlias = "Requester";
			Column col11 = new Column("AU4", "FIRST_NAME", "Requester");
            SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
			Column xC = new Column("AU4", "FIRST_NAME");
            Column yC = new Column("ASSETDET", "ASSETID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : " + resultMap);
            // The axis label reads Owner while the grouping alias is Requester; no time window is
            // applied to this report.
            xLabel = "Owner";
	        yLabel = "Count of assets";
			sql = addDefaultSelectColumnsForAsset(sql);
			sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
			sql.addSelectColumn(new Column("AaaOrganization", "NAME"));
			sql.addSelectColumn(new Column("AU4", "USER_ID"));
			sql.addSelectColumn(new Column("AU4", "FIRST_NAME", "Requester"));
	        
			repModel = squ.getTableModel(sql);
			logger.log(Level.INFO,"RepModel is : {0}", repModel);

	        reportTitle = "Assets by Requester";
	        modelName = "model_assets";			
		}//end of 112
		//Start of workstations section
		else if (reportid.equals("201")){//start of 201
			// Workstation reports start from SystemInfo and need addJoinForWorkstations before any
			// OsInfo or DomainInfo column is used, since the default workstation columns read
			// both. Report 201 counts WORKSTATIONID per OSNAME and sorts the listing by OS name
			// and then version.
			SelectQueryImpl sql = getModelForWorkstations();
			addJoinForWorkstations(sql);
			logger.log(Level.INFO, "Basic query : {0}", sql);
			String columnAlias = "OSName";
			Column col_os = new Column("OsInfo", "OSNAME", columnAlias);
            SortColumn scol_os = new SortColumn(col_os, true);
			groupColumn = columnAlias;
            Column col_ver = new Column("OsInfo", "VERSION", "Version");
            SortColumn scol_ver = new SortColumn(col_ver, true);
            sql.addSortColumn(scol_os);
			sql.addSortColumn(scol_ver);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col_os;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Workstations By OS";
	        modelName = "model_workstations";			
		}//end of 201
		else if (reportid.equals("202")){//start of 202
			// Report 202 groups on SystemInfo.MANUFACTURER, a column of the root table, so no
			// joined table can leave the group value null except the column itself.
			SelectQueryImpl sql = getModelForWorkstations();
			addJoinForWorkstations(sql);
			logger.log(Level.INFO, "Basic query : {0}", sql);
			String columnAlias = "Manufacturer";
			Column col_manuf = new Column("SystemInfo", "MANUFACTURER", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Workstations By Manufacturer";
	        modelName = "model_workstations";			
		}//end of 202
		else if (reportid.equals("203")){//start of 203
			// Report 203 builds inline the same SystemInfo-rooted query that
			// getModelForWorkstations returns, then counts per DomainInfo.DOMAINNAME; workstations
			// without a domain row are charted under Not Assigned.
			SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
			addJoinForWorkstations(sql);
			logger.log(Level.INFO, "Basic query : {0}", sql);
			String columnAlias = "DomainName";
			Column col_manuf = new Column("DomainInfo", "DOMAINNAME", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
			Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    logger.log(Level.INFO, "ResultMap : {0}", resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
	        repModel = squ.getTableModel(sql);
	        logger.log(Level.INFO, "RepModel is : {0}", repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Workstations By Domain";
	        modelName = "model_workstations";			
		}//end of 203
		else if (reportid.equals("204")) {//start of 204
			SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
			addJoinForWorkstations(sql);
			Join j0 = new Join("SystemInfo", "NetworkInfo",
				                   new String[] {"WORKSTATIONID"},
								   new String[] {"WORKSTATIONID"},
								   Join.LEFT_JOIN);
			// NetworkInfo is left-joined by WORKSTATIONID, so a workstation with several network
			// rows appears once per row, both in the chart counts and in the listing.
			sql.addJoin(j0);
					
			logger.log(Level.INFO, "Basic query : {0}", sql);
			String columnAlias = "Network";
			Column col_manuf = new Column("NetworkInfo", "NETWORK", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
			Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    logger.log(Level.INFO, "ResultMap : {0}", resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
			// The default workstation columns include no network column, so NETWORK is added under
			// the grouping alias Network for the listing.
			sql.addSelectColumn(new Column("NetworkInfo", "NETWORK", "Network"));
			repModel = squ.getTableModel(sql);
	        logger.log(Level.INFO, "RepModel is : {0}", repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Workstations By Network";
	        modelName = "model_workstations";			
		}//end of 204
		else if (reportid.equals("205")) {//start of 205
			SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
			addJoinForWorkstations(sql);
			logger.log(Level.INFO, "Basic query : {0}", sql);
			Join j0 = new Join("SystemInfo", "SystemInfoOwner",new String[]{"WORKSTATIONID"},new String[]{"WORKSTATIONID"}, Join.LEFT_JOIN);
			// Report 205 left-joins SystemInfoOwner and tests its WORKSTATIONID against null,
			// keeping the workstations the title calls unassigned, grouped by domain.
			sql.addJoin(j0);
			Criteria c = new Criteria(new Column("SystemInfoOwner", "WORKSTATIONID"), null, QueryConstants.EQUAL);
			sql.setCriteria(c);
			String columnAlias = "DomainName";
			Column col_manuf = new Column("DomainInfo", "DOMAINNAME", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
			Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    logger.log(Level.INFO, "ResultMap : {0}", resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
	        repModel = squ.getTableModel(sql);
	        logger.log(Level.INFO, "RepModel is : {0}", repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Unassigned workstations By Domain";
	        modelName = "model_workstations";			
		}//end of 205
		else if (reportid.equals("206")) {//start of 206
			SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
			addJoinForWorkstations(sql);
			Join j0 = new Join("SystemInfo", "NetworkInfo",
				                   new String[] {"WORKSTATIONID"},
								   new String[] {"WORKSTATIONID"},
								   Join.LEFT_JOIN);
			sql.addJoin(j0);
			logger.log(Level.INFO, "Basic query : {0}", sql);
			Join j1 = new Join("SystemInfo", "SystemInfoOwner",new String[]{"WORKSTATIONID"},new String[]{"WORKSTATIONID"}, Join.LEFT_JOIN);
			// Report 206 combines report 204's network join with report 205's owner join and null
			// test, grouping unassigned workstations by network.
			sql.addJoin(j1);
			Criteria c = new Criteria(new Column("SystemInfoOwner", "WORKSTATIONID"), null, QueryConstants.EQUAL);
			sql.setCriteria(c);
			String columnAlias = "Network";
			Column col_manuf = new Column("NetworkInfo", "NETWORK", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
			groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
			Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
	        resultMap = getX_Y(sql, xC, yC);
		    logger.log(Level.INFO, "ResultMap : {0}", resultMap);
			sql = addDefaultSelectColumnsForWorkstations(sql);
			sql.addSelectColumn(new Column("NetworkInfo", "NETWORK", "Network"));
			repModel = squ.getTableModel(sql);
	        logger.log(Level.INFO, "RepModel is : {0}", repModel);
            xLabel = columnAlias;
	        yLabel = "Count of workstations";
	        reportTitle = "Unassigned workstations By Network";
	        modelName = "model_workstations";			
		}//end of 206

		//Start of requests section
		else if (reportid.equals("9")){//start of 9
			// Reports 9 to 12, 17, 18, 23 and 24 chart by calendar day through a hand-written SQL
			// string: the millisecond column is divided by 1000 for from_unixtime, truncated to a
			// day by to_days and from_days, and labelled by date_format with '%D %b', a day number
			// with ordinal suffix followed by a short month name.
			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Open", QueryConstants.EQUAL);
			Long statusid = (Long)DBUtilities.getInstance().getResultObject("StatusDefinition", c1, "STATUSID");

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		

			// Tables are named in full, not by alias, because this string is not built on the
			// alias-based base query; the status condition is built for the table name
			// WorkOrderStates and its toString output is spliced into this WHERE clause.
			String duebyQry = "select date_format(from_days(to_days(from_unixtime(DUEBYTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String statusPart = SelectQueryUtil.getInstance().getOpenRequestCriteria("WorkOrderStates", "STATUSID").toString();
			// fromTime and toTime are Longs, so concatenation inserts plain millisecond numbers;
			// the unqualified CREATEDTIME must resolve to one of the two tables listed in the FROM
			// clause.
			String duebyPart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			// The pieces join as base text, AND, status, AND, window, a space and group by dt.
			// With no ORDER BY the rows arrive in the database's order, which then decides which
			// six days keep their own entry in getX_Y.
			duebyQry= duebyQry+andPart+statusPart+andPart+duebyPart+" "+groupPart;
			System.out.println("duebyQry is "+duebyQry);
			resultMap = getX_Y(duebyQry);

			xLabel ="Due Date";
			yLabel ="Count of Requests";
			reportTitle = "Open Requests by Due Date";
			modelName = "model_requests";

			// The listing uses the alias-based builder with the same status and window, so table
			// rows and chart bars cover the same requests.
			SelectQueryImpl sql = squ.getModelForRequests();
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_status.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "DueBy";
			// The listing adds DUEBYTIME as DueBy and groups on it; the GROUPING_DATATYPE
			// attribute of date marks this group column as holding time values rather than text.
			Column col11 = new Column("WO1", "DUEBYTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 9
		else if (reportid.equals("10")){//start of 10

			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Open", QueryConstants.EQUAL);
			Long statusid = (Long)DBUtilities.getInstance().getResultObject("StatusDefinition", c1, "STATUSID");

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		

			String requestDateQry = "select date_format(from_days(to_days(from_unixtime(CREATEDTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String statusPart = SelectQueryUtil.getInstance().getOpenRequestCriteria("WorkOrderStates", "STATUSID").toString();
			String crDatePart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			requestDateQry= requestDateQry+andPart+statusPart+andPart+crDatePart+" "+groupPart;
			System.out.println("requestDateQry is "+requestDateQry);
			resultMap = getX_Y(requestDateQry);
			
			xLabel ="Request Date";
			yLabel ="Count of Requests";
			reportTitle = "Open Requests by Created Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();
			Criteria cr_status =  SelectQueryUtil.getInstance().getOpenRequestCriteria("WOS1", "STATUSID");
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_status.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "CreatedDate";
			Column col11 = new Column("WO1", "CREATEDTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
            sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 10
		else if (reportid.equals("11")){//start of 11

			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)DBUtilities.getInstance().getResultObject("StatusDefinition", c1, "STATUSID");

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");	
			
			String duebyQry = "select date_format(from_days(to_days(from_unixtime(DUEBYTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String statusPart = SelectQueryUtil.getInstance().getClosedRequestCriteria("WorkOrderStates", "STATUSID").toString();
			String duebyPart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			duebyQry= duebyQry+andPart+statusPart+andPart+duebyPart+" "+groupPart;
			System.out.println("duebyQry is "+duebyQry);
			resultMap = getX_Y(duebyQry);

			xLabel ="Due Date";
			yLabel ="Count of Requests";
			reportTitle = "Completed Requests by Due Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_status.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "DueBy";
			Column col11 = new Column("WO1", "DUEBYTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 11
		else if (reportid.equals("12")){//start of 12

			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)DBUtilities.getInstance().getResultObject("StatusDefinition", c1, "STATUSID");

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");	
			
			String requestDateQry = "select date_format(from_days(to_days(from_unixtime(CREATEDTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String statusPart = SelectQueryUtil.getInstance().getClosedRequestCriteria("WorkOrderStates", "STATUSID").toString();
			String crDatePart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			requestDateQry= requestDateQry+andPart+statusPart+andPart+crDatePart+" "+groupPart;
			System.out.println("requestDateQry is "+requestDateQry);
			resultMap = getX_Y(requestDateQry);

			xLabel ="Request Date";
			yLabel ="Count of Requests";
			reportTitle = "Completed Requests by Created Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();
			Criteria cr_status =  SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1", "STATUSID");
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_status.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "CreatedDate";
			Column col11 = new Column("WO1", "CREATEDTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
            sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 12
		else if (reportid.equals("13")){//start of 13
			// Reports 13 to 18 select overdue requests: WOS1.ISOVERDUE equal to Integer 1 takes
			// the place of any status test, so open and closed overdue requests both count.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			//Join for priority
			String[] baseTableColumns6 = {"PRIORITYID"};
			String[] referencedTableColumns6 = {"PRIORITYID"};
			Join join_wos6_pri6 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns6, referencedTableColumns6, "WOS1", "PRI1",Join.LEFT_JOIN);
			sql.addJoin(join_wos6_pri6);    
			System.out.println("after adding addl join : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Overdue Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			// The overdue condition is ANDed with the already combined window; all three
			// conditions must hold, as in the other request reports.
			cr = cr_overdue.and(cr.and(cr1));
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
	        reportTitle = "Overdue Requests by Priority"+perStr;
			String columnAlias = "Priority";
			Column col11 = new Column("PRI1", "PRIORITYORDER", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = new Column("PRI1", "PRIORITYNAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForRequest(sql);
			Column col_prior = new Column("PRI1", "PRIORITYNAME", columnAlias);
            sql.addSelectColumn(col_prior);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";
		}//end of 13
		else if (reportid.equals("14")){//start of 14
			// Report 14 is report 2's department chart restricted to overdue requests instead of
			// open ones.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			System.out.println("Department ID moved to WorkOrder table.  So no extra joins");
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Overdue Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			cr = cr_overdue.and(cr.and(cr1));
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Overdue Requests by Department"+perStr;
			String columnAlias = "Department";
			Column col11 = new Column("DEP1", "DEPTNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			Column xC = col11;
            Column yC = new Column("WO1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
            sql.addSelectColumn(col11);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 14
		else if (reportid.equals("15")){//start of 15
			// Report 15 charts overdue requests per AU4.FIRST_NAME, with Owner shown in the
			// listing through the default columns.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Overdue Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			cr = cr_overdue.and(cr.and(cr1));
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Overdue Requests by Technician"+perStr;
			String columnAlias = "Owner";
	        Column col11 = new Column("AU4", "FIRST_NAME", "Owner");
            SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
			Column xC = new Column("AU4", "FIRST_NAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 15
		else if (reportid.equals("16")){//start of 16
			// Report 16 attaches its category sorts after getX_Y, which leaves the chart unchanged
			// because the clone drops its sorts.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Overdue Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			cr = cr_overdue.and(cr.and(cr1));
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Overdue Requests by Category"+perStr;
			String columnAlias = "Category";
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
            sql = addDefaultSelectColumnsForRequest(sql);
            sql.addSelectColumn(col11);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 16
		else if (reportid.equals("17")){//start of 17

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");

			String duebyQry = "select date_format(from_days(to_days(from_unixtime(DUEBYTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			// In the raw SQL the overdue test is written literally as WorkOrderStates.ISOVERDUE =
			// 1, matching the Integer 1 used in the listing criteria below.
			String statusPart= "WorkOrderStates.ISOVERDUE = 1";
			String duebyPart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			duebyQry= duebyQry+andPart+statusPart+andPart+duebyPart+" "+groupPart;
			System.out.println("duebyQry is "+duebyQry);
			resultMap = getX_Y(duebyQry);
			xLabel ="Due Date";
			yLabel ="Count of Requests";
			reportTitle = "Overdue Requests by Due Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();

			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_overdue.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "DueBy";
			Column col11 = new Column("WO1", "DUEBYTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 17
		else if (reportid.equals("18")){//start of 18

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		

			// Report 18 is report 17 bucketed by CREATEDTIME, with the listing grouped on
			// CreatedDate.
			String requestDateQry = "select date_format(from_days(to_days(from_unixtime(CREATEDTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String statusPart= "WorkOrderStates.ISOVERDUE = 1";
			String crDatePart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			requestDateQry= requestDateQry+andPart+statusPart+andPart+crDatePart+" "+groupPart;
			System.out.println("requestDateQry is "+requestDateQry);
			resultMap = getX_Y(requestDateQry);

			xLabel ="Request Date";
			yLabel ="Count of Requests";
			reportTitle = "Overdue Requests by Created Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();
			Integer isOverdue = new Integer(1);
			Criteria cr_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), isOverdue, QueryConstants.EQUAL);
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_overdue.and(cr_a.and(cr_b));
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "CreatedDate";
			Column col11 = new Column("WO1", "CREATEDTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
            sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 18
		else if (reportid.equals("19")){//start of 19
			// Reports 19 to 24 apply only the creation-time window, so requests of every status
			// and overdue state are counted.
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			//Join for priority
			String[] baseTableColumns6 = {"PRIORITYID"};
			String[] referencedTableColumns6 = {"PRIORITYID"};
			Join join_wos6_pri6 = new Join("WorkOrderStates", "PriorityDefinition", baseTableColumns6, referencedTableColumns6, "WOS1", "PRI1",Join.LEFT_JOIN);
			sql.addJoin(join_wos6_pri6);    
			System.out.println("after adding addl join : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by created time
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			cr = cr.and(cr1);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
	        reportTitle = "Requests by Priority"+perStr;
			String columnAlias = "Priority";
			Column col11 = new Column("PRI1", "PRIORITYORDER", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
	        Column xC = new Column("PRI1", "PRIORITYNAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
	        sql = addDefaultSelectColumnsForRequest(sql);
            System.out.println("sql after select cols :" + sql);
			Column col_prior = new Column("PRI1", "PRIORITYNAME", columnAlias);
            sql.addSelectColumn(col_prior);
            System.out.println("sql after adding priorname to select cols : " + sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";
		}//end of 19
		else if (reportid.equals("20")){//start of 20
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			System.out.println("Department ID moved to WorkOrder table.  So no extra joins");
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by created time
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			cr = cr.and(cr1);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Requests by Department"+perStr;
			String columnAlias = "Department";
			Column col11 = new Column("DEP1", "DEPTNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			Column xC = col11;
            Column yC = new Column("WO1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
			sql = addDefaultSelectColumnsForRequest(sql);
            sql.addSelectColumn(col11);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 20
		else if (reportid.equals("21")){//start of 21
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by created time
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			cr = cr.and(cr1);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Requests by Technician"+perStr;
			String columnAlias = "Owner";
	        Column col11 = new Column("AU4", "FIRST_NAME", "Owner");
            SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
			Column xC = new Column("AU4", "FIRST_NAME");
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 21
		else if (reportid.equals("22")){//start of 22
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by created time
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			cr = cr.and(cr1);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Requests by Category"+perStr;
			String columnAlias = "Category";
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
			sql = addDefaultSelectColumnsForRequest(sql);
            sql.addSelectColumn(col11);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 22
		else if (reportid.equals("23")){//start of 23

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");

			String duebyQry = "select date_format(from_days(to_days(from_unixtime(DUEBYTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			// With no status part, the raw string has a single AND between the join condition and
			// the window before the group by.
			String duebyPart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			duebyQry= duebyQry+andPart+duebyPart+" "+groupPart;
			System.out.println("duebyQry is "+duebyQry);
			resultMap = getX_Y(duebyQry);
			xLabel ="Due Date";
			yLabel ="Count of Requests";
			reportTitle = "Requests by Due Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();

			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_a.and(cr_b);
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "DueBy";
			Column col11 = new Column("WO1", "DUEBYTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 23
		else if (reportid.equals("24")){//start of 24

			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		

			// Report 24 buckets every request created in the window by its creation day.
			String requestDateQry = "select date_format(from_days(to_days(from_unixtime(CREATEDTIME/1000))), '%D %b') dt, count(*) from WorkOrder, WorkOrderStates WHERE WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID";
			String andPart= " AND ";
			String crDatePart= "CREATEDTIME >= "+fromTime+" AND CREATEDTIME <= "+ toTime;
			String groupPart= "group by dt";
			requestDateQry= requestDateQry+andPart+crDatePart+" "+groupPart;
			System.out.println("requestDateQry is "+requestDateQry);
			resultMap = getX_Y(requestDateQry);

			xLabel ="Request Date";
			yLabel ="Count of Requests";
			reportTitle = "Requests by Created Date";
			modelName = "model_requests";

			SelectQueryImpl sql = squ.getModelForRequests();
			Criteria cr_a = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr_b = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria cr = cr_a.and(cr_b);
			sql.setCriteria(cr);
			sql = addDefaultSelectColumnsForRequest(sql);
			String columnAlias = "CreatedDate";
			Column col11 = new Column("WO1", "CREATEDTIME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, false);
			groupColumn = columnAlias;
			sql.addSelectColumn(col11);
            System.out.println("after adding due by col : "+ sql);
            sql.addSortColumn(scol11);
            System.out.println("after adding sort column : "+ sql);
            System.out.println("The sql ::: "+ sql);
			repModel = squ.getTableModel(sql);
			request.setAttribute("GROUPING_DATATYPE", "date");
		}//end of 24
		else if (reportid.equals("25")){//start of 25
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			// Reports 25 to 27 and 29 look up the STATUSID whose STATUSNAME is Closed, cast to
			// Long, and filter WOS1.STATUSID on it instead of calling getClosedRequestCriteria.
			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)dbutils.getResultObject("StatusDefinition", c1, "STATUSID");
			Criteria cr_status = new Criteria(new Column("WOS1","STATUSID"),statusid,QueryConstants.EQUAL);
			cr = cr.and(cr1);
			cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);

			reportTitle = "SLA violation by Category"+perStr;
			String columnAlias = "Category";
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        // getSlaData runs before the sort columns are added because, unlike getX_Y, it does
	        // not remove sorts from its clones; attaching them first would carry the listing sorts
	        // into the grouped count queries.
	        resultMap = getSlaData(sql, xC, yC);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
			// No extra select column is added: the default request columns already include
			// CD2.CATEGORYNAME as Category, which matches the grouping alias.
			sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 25
		else if (reportid.equals("26")){//start of 26
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)dbutils.getResultObject("StatusDefinition", c1, "STATUSID");
			Criteria cr_status = new Criteria(new Column("WOS1","STATUSID"),statusid,QueryConstants.EQUAL);
			cr = cr.and(cr1);
			cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "SLA violation by Department"+perStr;
			String columnAlias = "Department";
			Column col11 = new Column("DEP1", "DEPTNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        // The SLA split groups on DEP1.DEPTNAME; the department column is then selected again
	        // under Department for the listing.
	        resultMap = getSlaData(sql, xC, yC);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			sql = addDefaultSelectColumnsForRequest(sql);
			sql.addSelectColumn(col11);
            repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 26
		else if (reportid.equals("27")){//start of 27
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)dbutils.getResultObject("StatusDefinition", c1, "STATUSID");
			Criteria cr_status = new Criteria(new Column("WOS1","STATUSID"),statusid,QueryConstants.EQUAL);
			cr = cr.and(cr1);
			cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "SLA violation by Technician"+perStr;
			String columnAlias = "Owner";
			// The x column is AU4.FIRST_NAME carrying the alias Owner, so getSlaData groups by
			// that aliased column and the listing later selects it again.
			Column col11 = new Column("AU4", "FIRST_NAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getSlaData(sql, xC, yC);
			sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
			System.out.println("after adding sort column : " + sql);
			sql = addDefaultSelectColumnsForRequest(sql);
			sql.addSelectColumn(col11);
            repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 27
		else if (reportid.equals("28")){//start of 28
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by created time
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			cr = cr.and(cr1);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);

			reportTitle = "Request States by Category"+perStr;
			String columnAlias = "Category";
			Column col11 = new Column("CD2", "CATEGORYNAME", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        // Report 28 applies no status filter; getStatusDistributionData adds the closed
	        // condition on one clone itself and derives the Open counts as the remainder of each
	        // total.
	        resultMap = getStatusDistributionData(sql, xC, yC);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
			sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 28
		else if (reportid.equals("29")){//start of 29
			SelectQueryImpl sql = squ.getModelForRequests();
			System.out.println("basic query : "+ sql);
			Hashtable tHash = getTimeDetails(timePeriod,date1,date2);
			Long fromTime = (Long)tHash.get("fromTime");
			Long toTime = (Long)tHash.get("toTime");
			String perStr = (String)tHash.get("perStr");		
			//Filter by Completed Request
			Criteria cr = new Criteria (new Column("WO1", "CREATEDTIME"), fromTime, QueryConstants.GREATER_EQUAL);
			Criteria cr1 = new Criteria (new Column("WO1", "CREATEDTIME"), toTime, QueryConstants.LESS_EQUAL);
			Criteria c1 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
			Long statusid = (Long)dbutils.getResultObject("StatusDefinition", c1, "STATUSID");
			Criteria cr_status = new Criteria(new Column("WOS1","STATUSID"),statusid,QueryConstants.EQUAL);
			cr = cr.and(cr1);
			cr = cr.and(cr_status);
			sql.setCriteria(cr);
			System.out.println("after adding criteria : "+ sql);
			reportTitle = "Requests by SLA violations"+perStr;
			String columnAlias = "Overdue";
			// ISOVERDUE serves as the x column, so getX_Y turns each flag value into a string
			// through toString and charts one bar per distinct flag value among the closed
			// requests.
			Column col11 = new Column("WOS1", "ISOVERDUE", columnAlias);
			SortColumn scol11 = new SortColumn(col11, true);
			groupColumn = columnAlias;
			Column col12 = new Column("WO1", "CREATEDTIME", "CreatedDate");
			SortColumn scol12 = new SortColumn(col12, true);
            sql.addSortColumn(scol11);
			sql.addSortColumn(scol12);
            System.out.println("after adding sort column : "+ sql);
			Column xC = col11;
            Column yC = new Column("WOS1", "WORKORDERID");
	        resultMap = getX_Y(sql, xC, yC);
		    System.out.println("resultMap : "+ resultMap);
            sql = addDefaultSelectColumnsForRequest(sql);
	        repModel = squ.getTableModel(sql);
	        System.out.println("repModel is : "+ repModel);
            xLabel = columnAlias;
	        yLabel = "Count of requests";
	        modelName = "model_requests";			
		}//end of 29


        // The chart map is published whatever branch ran; it can be null when the query overload
        // of getX_Y returns null after a failure.
        request.setAttribute("RESULT_MAP", resultMap);
        // Clears the session entry named after the model, for example model_requests_userList for
        // request reports.
        request.getSession().removeAttribute(modelName+"_userList");
        // Paging has three sources in priority order: the FROM_INDEX and TO_INDEX request
        // attributes set before this action runs, then the pdf parameter, which shows rows 1 to
        // 500, and otherwise the model's own start and end indexes.
        String fromIndex = (String)request.getAttribute("FROM_INDEX");
        String toIndex = (String)request.getAttribute("TO_INDEX");
        if(fromIndex!=null)
        {
            // Both attributes are parsed with new Long(String); TO_INDEX is read only when
            // FROM_INDEX is present.
            repModel.showRange(new Long(fromIndex), new Long(toIndex));
        }
		else if(request.getParameter("pdf")!=null){
			repModel.showRange(1l,500l);
		}
        else
        {
            repModel.showRange(repModel.getStartIndex(), repModel.getEndIndex());
        }
        // The model is stored under its modelName, model_requests, model_assets or
        // model_workstations, so the attribute name depends on the report family.
        request.setAttribute(modelName, repModel);			
        request.setAttribute("reportid", reportid);
        request.setAttribute("xLabel", xLabel);
        request.setAttribute("yLabel", yLabel);
        request.setAttribute("title", reportTitle);
        request.setAttribute("chartType", chartType);
        // ENABLE_GROUPING carries the alias of the grouping column, such as Priority or DueBy, or
        // null for reports 109 to 111, which set none.
        request.setAttribute("ENABLE_GROUPING", groupColumn);
		// Time inputs are echoed back only when present, so null values never overwrite an
		// attribute of the same name.
		if(timePeriod!=null) {
			request.setAttribute("timePeriod", timePeriod);
		}
		if(date1!=null) {
			request.setAttribute("date1", date1);
		}
		if(date2!=null) {
			request.setAttribute("date2", date2);
		}
		request.setAttribute("tabName", "Reports");
		
		
		// The pdf parameter is checked a second time here: it has already limited the range to 500
		// rows, and now it picks the generatePdf forward over success.
		if(request.getParameter("pdf")!=null){
			System.out.println("entering the pdf section - here");
			return mapping.findForward("generatePdf");
		}
        return mapping.findForward("success");
    }
    
    /**
    * Determines the from and to times for the selected time period or the custom dates.
    * 
    * @param tP - String which represents the time period.
    * @param d1 - String which represents date1.
    * @param d2 - String which represents date2.
    *
    * returns Hashtable - which contains three key-value pairs, 
    *                        -> fromTime - a Long value representing the time in long format.
    *                        -> toTime  - a Long value representing the time in long format.
    *                        -> perStr   - a String value representing the time period ie. This week,Today, Last month, etc.
    */		  
    
    public Hashtable getTimeDetails(String tP, String d1, String d2) throws Exception {
        //this function takes from the form, the time period and correspondingly returns the from time and to time.

        Properties prts = new Properties();
        // Maps each accepted period key to the label appended to perStr; this_week and
        // current_week share one label, as do this_month and current_month.
        prts.setProperty("today","Today");
        prts.setProperty("this_week","This Week");
        prts.setProperty("current_week","This Week");
        prts.setProperty("last_week","Last Week");			
        prts.setProperty("this_month","This Month");
        prts.setProperty("current_month","This Month");
        prts.setProperty("last_month","Last Month");
        prts.setProperty("current_quater","This Quater");
        prts.setProperty("last_quater","Last Quater");
        prts.setProperty("ever_opened","Ever Opened");

        Hashtable timeHash = new Hashtable();
        Long fromTime = null;
        Long toTime = null;
        // perStr starts with a hyphen so it can be appended straight to a title, giving for
        // example Requests by Priority-This Week (<from> to <to>).
        String perStr = "-";

        //based on the selected time period, we need to determine the from and the to time
        if (tP != null){// if time periods are selected
            System.out.println("time period is not null...");
            System.out.println("timePeriod : "+tP);
            // Named periods are resolved by DateTime.determine_From_To_Times, whose date1 and
            // date2 entries become fromTime and toTime. A key not in prts appends the text null,
            // since getProperty returns null and string concatenation prints it.
            Hashtable from_to_times = DateTime.determine_From_To_Times(tP);
            fromTime = (Long) from_to_times.get("date1");
            toTime = (Long) from_to_times.get("date2");
            perStr = perStr + prts.getProperty(tP);
        }
        else{
            System.out.println("time period is null");
            // A null period means custom dates: d1 is padded to 00:00 and d2 to 23:59, both parsed
            // with yyyy-MM-dd HH:mm, so the window runs from the start of d1 to 23:59:00 on d2.
            String date1_Time = d1+" 00:00";
            String date2_Time = d2+" 23:59";
            System.out.println("date1_Time : "+date1_Time);
            System.out.println("date2_Time : "+date2_Time);
            fromTime = new Long(DateTime.dateInLong(date1_Time,"yyyy-MM-dd HH:mm"));
            toTime = new Long(DateTime.dateInLong(date2_Time,"yyyy-MM-dd HH:mm"));
            perStr = perStr + "Custom Period";
        }
        // Both bounds are formatted back with the same pattern, so a custom range yields -Custom
        // Period (<d1> 00:00 to <d2> 23:59).
        perStr = perStr + " (" + DateTime.longdateToString(fromTime.longValue(),"yyyy-MM-dd HH:mm") + " to " + DateTime.longdateToString(toTime.longValue(),"yyyy-MM-dd HH:mm") + ")";
        System.out.println("fromTime : "+fromTime);
        System.out.println("toTime : "+toTime);
        System.out.println("perStr : "+perStr);
        // fromTime, toTime and perStr are the three keys every caller in execute reads; Hashtable
        // rejects null values, so both times must be resolved before these puts.
        timeHash.put("fromTime",fromTime);
        timeHash.put("toTime",toTime);
        timeHash.put("perStr",perStr);
        return timeHash;
    }
	
	/**
	 * Splits each group's count into Overdue and Non-Overdue using two clones of the passed query.
	 * The query must already carry criteria, because the second clone's criteria is extended with
	 * and; reports 25 to 27 set it before calling.
	 */
	public TreeMap getSlaData(SelectQueryImpl sqImpl, Column xColumn, Column yColumn) {
		SelectQueryImpl sqImpl1 = (SelectQueryImpl)sqImpl.clone();
		System.out.println("s1... is : "+ sqImpl1);
		SelectQueryImpl sqImpl2 = (SelectQueryImpl)sqImpl.clone();
		System.out.println("s2... is : "+ sqImpl2);

		Integer non_overdue = new Integer(0);
		// The second clone adds WOS1.ISOVERDUE equal to Integer 0, so it counts only the
		// non-overdue rows of each group, while the first clone counts every row.
		Criteria cr_non_overdue =  new Criteria (new Column("WOS1", "ISOVERDUE"), non_overdue, QueryConstants.EQUAL);
		Criteria prev_crit = sqImpl2.getCriteria();
		sqImpl2.setCriteria(prev_crit.and(cr_non_overdue));
		System.out.println("after applying overdue criteria : "+ sqImpl2);


		// The same count column and sort object go into both clones, so the two queries group and
		// order identically and differ only in the overdue condition.
		Column count_col =  yColumn.count();
		SortColumn sortCount_Col = new SortColumn(count_col, false);
		sqImpl1.addSelectColumn(xColumn);
		sqImpl1.addSelectColumn(count_col);
		sqImpl1.addGroupByColumn(xColumn);
		sqImpl1.addSortColumn(sortCount_Col);

		sqImpl2.addSelectColumn(xColumn);
		sqImpl2.addSelectColumn(count_col);
		sqImpl2.addGroupByColumn(xColumn);
		sqImpl2.addSortColumn(sortCount_Col);

		// getSQLData maps a null group value to Not Assigned in both maps, so keys line up when
		// each total is matched with its non-overdue count.
		TreeMap tm1 = getSQLData(sqImpl1);
	    System.out.println("tm1 is "+ tm1);
		TreeMap tm2 = getSQLData(sqImpl2);
	    System.out.println("tm2 is "+ tm2);

		TreeMap tm = new TreeMap(new CompareImpl());
		Set set2 = tm2.entrySet();
		Iterator it2 = set2.iterator();
		// Lookups in ht use String equals and hashCode, independent of the CompareImpl comparator
		// that orders tm2.
		Hashtable ht = new Hashtable();
		System.out.println("before populating the hashtable...");
		while(it2.hasNext())
		{
			Map.Entry entry2 = (Map.Entry)it2.next();
			String item2 = (String)entry2.getKey();
			Integer itemValue2 = (Integer)entry2.getValue();
			ht.put(item2, itemValue2);
		}
		System.out.println("the hashtable is sss.... : "+ ht);

		Set set1 = tm1.entrySet();
		Iterator it1 = set1.iterator();
		System.out.println("before iterating the global set...");
		while(it1.hasNext())
		{
			Map.Entry entry1 = (Map.Entry)it1.next();
			String item1 = (String)entry1.getKey();
			System.out.println("the item1 is : "+ item1);
			Integer itemValue1 = (Integer)entry1.getValue();
			System.out.println("itemValue1 is : "+ itemValue1);
			TreeMap tm_internal = new TreeMap(new CompareImpl());
			Integer ii = (Integer)ht.get(item1);
			System.out.println("value in hash for item : "+item1+" is "+ ii);
			// A group absent from the non-overdue query has only overdue rows, so its non-overdue
			// count becomes 0. Example: total 12 and non-overdue 9 give Non-Overdue 9 and Overdue
			// 3; total 4 with no entry gives 0 and 4.
			if(ii==null) {
				ii = new Integer("0");
			}
			Integer ov = new Integer(itemValue1.intValue()-ii.intValue());
			tm_internal.put("Non-Overdue", ii);
			tm_internal.put("Overdue", ov);
			System.out.println("tm_internal is : " +tm_internal);
			// Each group name maps to a two-entry inner map, so for reports 25 to 27 resultMap
			// holds nested maps rather than the Integers getX_Y produces.
			tm.put(item1,tm_internal);
			System.out.println("tm now is : "+ tm);

		}		
		System.out.println("the final tm is : "+ tm);	
		return tm;

	}
	
	/**
	 * Uses the same two-clone split as getSlaData, but the second clone is limited to the status
	 * whose STATUSNAME is Closed. Closed is that count and Open is total minus Closed, so every
	 * non-closed status is counted as Open. Exceptions from the status lookup propagate to
	 * execute.
	 */
	public TreeMap getStatusDistributionData(SelectQueryImpl sqImpl, Column xColumn, Column yColumn) throws Exception {
		SelectQueryImpl sqImpl1 = (SelectQueryImpl)sqImpl.clone();
		SelectQueryImpl sqImpl2 = (SelectQueryImpl)sqImpl.clone();
		System.out.println("stat distrib sqImpl : "+ sqImpl2);

		Criteria c2 = new Criteria(new Column("StatusDefinition", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
		// The closed status id is looked up once per call through DBUtilities and compared to
		// WOS1.STATUSID, so the passed query must expose that alias.
		Long statusid2 = (Long)DBUtilities.getInstance().getResultObject("StatusDefinition", c2, "STATUSID");
		Criteria cr_status2 = new Criteria(new Column("WOS1","STATUSID"),statusid2,QueryConstants.EQUAL);

		Criteria prev_crit = sqImpl2.getCriteria();
		sqImpl2.setCriteria(prev_crit.and(cr_status2));


		Column count_col =  yColumn.count();
		SortColumn sortCount_Col = new SortColumn(count_col, false);
		sqImpl1.addSelectColumn(xColumn);
		sqImpl1.addSelectColumn(count_col);
		sqImpl1.addGroupByColumn(xColumn);
		sqImpl1.addSortColumn(sortCount_Col);

		sqImpl2.addSelectColumn(xColumn);
		sqImpl2.addSelectColumn(count_col);
		sqImpl2.addGroupByColumn(xColumn);
		sqImpl2.addSortColumn(sortCount_Col);

		TreeMap tm1 = getSQLData(sqImpl1);
	    System.out.println("tm1 is "+ tm1);
		TreeMap tm2 = getSQLData(sqImpl2);
	    System.out.println("tm2 is "+ tm2);

		TreeMap tm = new TreeMap(new CompareImpl());
		Set set2 = tm2.entrySet();
		Iterator it2 = set2.iterator();
		Hashtable ht = new Hashtable();
		System.out.println("before populating the hashtable...");
		while(it2.hasNext())
		{
			Map.Entry entry2 = (Map.Entry)it2.next();
			String item2 = (String)entry2.getKey();
			Integer itemValue2 = (Integer)entry2.getValue();
			ht.put(item2, itemValue2);
		}
		System.out.println("the hashtable is sss.... : "+ ht);

		Set set1 = tm1.entrySet();
		Iterator it1 = set1.iterator();
		System.out.println("before iterating the global set...");
		while(it1.hasNext())
		{
			Map.Entry entry1 = (Map.Entry)it1.next();
			String item1 = (String)entry1.getKey();
			System.out.println("the item1 is : "+ item1);
			Integer itemValue1 = (Integer)entry1.getValue();
			System.out.println("itemValue1 is : "+ itemValue1);
			TreeMap tm_internal = new TreeMap(new CompareImpl());
			Integer ii = (Integer)ht.get(item1);
			System.out.println("value in hash for item : "+item1+" is "+ ii);
			if(ii==null) {
				ii = new Integer("0");
			}
			// Example: a category with 20 requests of which 15 are closed gives Closed 15 and Open
			// 5; one with no closed rows gives Closed 0 and Open equal to its total.
			Integer ov = new Integer(itemValue1.intValue()-ii.intValue());
			tm_internal.put("Closed", ii);
			tm_internal.put("Open", ov);
			System.out.println("tm_internal is : " +tm_internal);
			tm.put(item1,tm_internal);
			System.out.println("tm now is : "+ tm);

		}		
		System.out.println("the final tm is : "+ tm);	
		return tm;

	}
	
	 /**
	  * Turns a listing query into chart data: a clone is grouped by xColumn with a count of
	  * yColumn, ordered by that count, and read into a map from group value to Integer. After six
	  * named groups, the rest are pooled under Others, and a null group goes under Not Assigned.
	  * Returns null if the query or the final close fails.
	  */
	 public TreeMap getX_Y(SelectQueryImpl sqImpl1, Column xColumn, Column yColumn) {
		 System.out.println("Inside getX_Y");
		SelectQueryImpl sqImpl = (SelectQueryImpl)sqImpl1.clone();
        Column count_col =  yColumn.count();
        SortColumn sortCount_Col = new SortColumn(count_col, false);
        // The listing's sort columns are not grouped: the counts are sorted by the count alone.
        for (Object listingSort : sqImpl.getSortColumns()) {
            sqImpl.removeSortColumn((SortColumn) listingSort);
        }

        sqImpl.addSelectColumn(xColumn);
        sqImpl.addSelectColumn(count_col);
        sqImpl.addGroupByColumn(xColumn);
        sqImpl.addSortColumn(sortCount_Col);

		RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
		// CompareImpl decides the key order of the result map, so the Not Assigned and Others
		// entries take their place by that comparator, not by insertion order.
		TreeMap resMap = new TreeMap(new CompareImpl());
		try {
			 System.out.println("conn : "+conn);
			 System.out.println("relapi : "+relapi);
			conn = relapi.getConnection();
			ds = relapi.executeQuery(sqImpl, conn);
			System.out.println("before the while loop");
			int not_assigned_category = 0;
			int others_category = 0;
			boolean has_not_assigned_category = false;
			boolean has_others_category = false;
			while(ds.next()){
				System.out.println("Insideeeee....");
				System.out.println("not assigned category count : "+not_assigned_category);
				System.out.println("others category count : "+others_category);
				System.out.println("resMap size : "+resMap.size());
				String val1 = null;
				// Group values of any type are turned into text with toString, which lets a
				// numeric column such as ISOVERDUE serve as x; a null value stays null so it
				// reaches the Not Assigned branch.
				Object v = ds.getValue(1);
				if(v!=null) {
					val1 = v.toString();
				}
				else {
					val1 = null;
				}
				// The count is read as a Number and narrowed to int, so it works with whichever
				// Number subclass the DataSet returns for the count column.
				Integer val2 = Integer.valueOf(((Number)ds.getValue(2)).intValue());
		        System.out.println("val1 : "+val1);
		        System.out.println("val2 : "+val2);
				System.out.println("before val1 is null check");
				// Null groups are tested first, so they never spill into Others. Trace with counts
				// A 10, B 8, null 7, C 5, D 4, E 3, F 2, G 1: A to F fill six entries, null adds 7
				// to Not Assigned, and G arrives at size 6 and goes to Others, giving eight keys.
				if(val1==null) {
					System.out.println("inside val1 is null check");
					not_assigned_category = not_assigned_category + val2.intValue();
					has_not_assigned_category = true;
				}
				else if(resMap.size() > 5) {
					others_category = others_category + val2.intValue();
					has_others_category = true;
				}
				else {			    	
					System.out.println("val1 : "+val1);
					System.out.println("val2 : "+val2);
					resMap.put(val1,val2);
				}	              
			}
			// Pooled entries are added after the loop, so the limit of six counts only real group
			// values, and each pooled key appears only when at least one row fed it.
			if(has_not_assigned_category) {
				resMap.put("Not Assigned",new Integer(not_assigned_category));
			}
			if(has_others_category) {
				resMap.put("Others",new Integer(others_category));
			}
			System.out.println("Outside the while loop... ");
			ds.close();
		}
		catch(Exception eetp){
			System.out.println("Error when accessing relapi/dataset methods...");
			eetp.printStackTrace();
			try {
				if (ds != null) {
					ds.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch(Exception eclose) {
				eclose.printStackTrace();
			}
			// On any failure the caller gets null rather than a partial map, after the DataSet and
			// connection opened so far are closed.
			return null;
		}	

		// After a successful read the connection is closed here (the catch above closes it on a
		// failure). A failure to close also returns null, and the filled map is dropped.
		try {
			conn.close();
		}catch(Exception eett){
			System.out.println("Error when closing connection.");
			eett.printStackTrace();
			return null;
		}
		return resMap;
	}

	
	/**
	 * Runs a raw SQL string through a plain JDBC Statement and applies the same Not Assigned and
	 * Others pooling as the query overload. The string must return the label in column 1 and a
	 * count in column 2. A failure here returns whatever was collected so far instead of null, and
	 * all three resources are closed on both paths.
	 */
	public TreeMap getX_Y(String queryStr) {

		RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
		TreeMap resMap = new TreeMap(new CompareImpl());
		try {
			 System.out.println("conn : "+conn);
			 System.out.println("relapi : "+relapi);
			conn = relapi.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(queryStr);
			int not_assigned_category = 0;
			int others_category = 0;
			boolean has_not_assigned_category = false;
			boolean has_others_category = false;
			while(rs.next()){
				System.out.println("Insideeeee....");
				System.out.println("not assigned category count : "+not_assigned_category);
				System.out.println("others category count : "+others_category);
				System.out.println("resMap size : "+resMap.size());
				// Column 1 is read as text, the formatted day label for the date charts; column 2
				// is read as text and parsed, so a non-integer count throws NumberFormatException,
				// which the catch below reports.
				String val1 = rs.getString(1);
				String v2 = rs.getString(2);
				Integer val2 = new Integer(v2);
		        System.out.println("val1 : "+val1);
		        System.out.println("val2 : "+val2);
				System.out.println("before val1 is null check");
				// A null label arises when the date column of a row is null, since the conversion
				// functions return null for null input; those rows are summed under Not Assigned.
				if(val1==null) {
					System.out.println("inside val1 is null check");
					not_assigned_category = not_assigned_category + val2.intValue();
					has_not_assigned_category = true;
				}		    
				else if(resMap.size() > 5) {
					others_category = others_category + val2.intValue();
					has_others_category = true;
				}
				else{			    	
					System.out.println("val1 : "+val1);
					System.out.println("val2 : "+val2);
					resMap.put(val1,val2);
				}	              
			}
			if(has_not_assigned_category) {
				resMap.put("Not Assigned",new Integer(not_assigned_category));
			}
			if(has_others_category) {
				resMap.put("Others",new Integer(others_category));
			}
		}
		catch(Exception ettn){
			System.out.println("Exception when generating reports based on direct query...");
			ettn.printStackTrace();
		}	
		// Closing runs after the try whether it succeeded or failed, in result set, statement,
		// connection order, each only if it was opened.
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {	
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		catch(SQLException etn) {
			System.out.println("Exception when trying to close db resources...");
			etn.printStackTrace();
		}
		return resMap;
	}

	/**
	 * Reads a two-column grouped query into a map without the six-entry limit, so getSlaData and
	 * getStatusDistributionData can match every group of the total against its partial count.
	 * Column 1 is cast to String, so the x column must hold text; a null becomes Not Assigned.
	 */
	public TreeMap getSQLData(SelectQueryImpl sqImpl){

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		TreeMap resMap = new TreeMap(new CompareImpl());
		try {
			System.out.println("conn : "+conn);
			System.out.println("relapi : "+relapi);
			conn = relapi.getConnection();
			DataSet ds = relapi.executeQuery(sqImpl, conn);
			while(ds.next()){
				String val1 = (String)ds.getValue(1);
				Integer val2 = ((Number) ds.getValue(2)).intValue();            
				System.out.println("val1 : "+val1);
				System.out.println("val2 : "+val2);
				if(val1==null) {
					val1 = "Not Assigned";
				}
				resMap.put(val1,val2);           
			}
			ds.close();
		}
		catch(Exception eetn){
			// A query failure is only printed and the map collected so far is kept; the connection
			// is still closed below, and only a close failure returns null.
			eetn.printStackTrace();
		}	
		try {
			conn.close();
		}
		catch(Exception eett) {
			System.out.println("Error when closing connection.");
			eett.printStackTrace();
			return null;
		}
		return resMap;
	}

    /**
     * Appends the request listing columns to sq and returns the same object it was given.
     * WO1.WORKORDERID is selected twice, as WOID and RequestID, and the Owner and Category aliases
     * here are the ones that owner- and category-grouped reports name as ENABLE_GROUPING.
     */
    public SelectQueryImpl addDefaultSelectColumnsForRequest(SelectQueryImpl sq) {
		sq.addSelectColumn(new Column("WOS1", "ISOVERDUE", "Overdue"));
		sq.addSelectColumn(new Column("WO1", "WORKORDERID", "WOID"));		
		sq.addSelectColumn(new Column("AU3", "FIRST_NAME", "Requester"));
		sq.addSelectColumn(new Column("CD2", "CATEGORYNAME", "Category"));
		sq.addSelectColumn(new Column("WO1", "TITLE", "Title"));
		sq.addSelectColumn(new Column("AU4", "FIRST_NAME", "Owner"));
		sq.addSelectColumn(new Column("WO1", "WORKORDERID", "RequestID"));
        sq.addSelectColumn(new Column("WO1", "CREATEDTIME", "CreatedDate"));
		return sq;
	}
	
	/**
	 * Appends the asset listing columns; ProductName and ProductType match the grouping aliases of
	 * reports 101 to 106, and ASSETID is selected under its own name.
	 */
	public SelectQueryImpl addDefaultSelectColumnsForAsset(SelectQueryImpl sq) {
		sq.addSelectColumn(new Column("ASSETDET", "ASSETNAME", "AssetName"));
		sq.addSelectColumn(new Column("COMPDEF", "COMPONENTNAME", "ProductName"));
		sq.addSelectColumn(new Column("ASSETDET", "ASSETTAG", "AssetTag"));
		sq.addSelectColumn(new Column("ASSETDET", "SERIALNO", "SerialNo"));
		sq.addSelectColumn(new Column("ASSETDET", "ASSETID", "ASSETID"));
		sq.addSelectColumn(new Column("COMPTYPE", "COMPONENTTYPENAME", "ProductType"));
		return sq;
	}
	
	/**
	 * Reads OsInfo and DomainInfo by table name, so it fits only a query that has had
	 * addJoinForWorkstations applied; WORKSTATIONID and DOMAINID are selected without an alias.
	 */
	public SelectQueryImpl addDefaultSelectColumnsForWorkstations(SelectQueryImpl sql) {
		sql.addSelectColumn(new Column("SystemInfo", "WORKSTATIONID"));
		sql.addSelectColumn(new Column("SystemInfo", "WORKSTATIONNAME", "WorkstationName"));
		sql.addSelectColumn(new Column("SystemInfo", "MODEL", "Model"));
		sql.addSelectColumn(new Column("SystemInfo", "MANUFACTURER", "Manufacturer"));
		sql.addSelectColumn(new Column("OsInfo", "OSNAME", "OSName"));
		sql.addSelectColumn(new Column("DomainInfo", "DOMAINID"));
        sql.addSelectColumn(new Column("DomainInfo", "DOMAINNAME", "DomainName"));
		return sql;
	}
	
	/**
	 * Returns a fresh query rooted at SystemInfo with no joins; reports 203 to 206 build the same
	 * query inline instead of calling this.
	 */
	public SelectQueryImpl getModelForWorkstations() throws Exception {
		Table tb = new Table("SystemInfo");		
		return new SelectQueryImpl(tb);
	}
	
	/**
	 * Adds three left joins so every workstation stays listed even without OS or domain data:
	 * SystemInfo to OsInfo and to SystemInfoDomain by WORKSTATIONID, then SystemInfoDomain to
	 * DomainInfo by DOMAINID. No aliases are given, so callers refer to these tables by name, and
	 * the last join starts from the table the second one brings in.
	 */
	public void addJoinForWorkstations(SelectQueryImpl sql) throws Exception {
		String[] baseTableColumns1 = {"WORKSTATIONID"};
		String[] referencedTableColumns1 = {"WORKSTATIONID"};
		Join join_sysinf1_osinf1 = new Join("SystemInfo", "OsInfo",
							   baseTableColumns1, referencedTableColumns1,
							   Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_osinf1);
		
		// The same WORKSTATIONID column arrays serve both joins that start from SystemInfo.
		Join join_sysinf1_sysdomaininf1 = new Join("SystemInfo", "SystemInfoDomain",
							   baseTableColumns1, referencedTableColumns1,
							   Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_sysdomaininf1);
		
		Join join_sysinf1_dominf = new Join("SystemInfoDomain", "DomainInfo",
				   							new String[]{"DOMAINID"},
				   							new String[]{"DOMAINID"},
				   							Join.LEFT_JOIN);
		sql.addJoin(join_sysinf1_dominf);
	}

}

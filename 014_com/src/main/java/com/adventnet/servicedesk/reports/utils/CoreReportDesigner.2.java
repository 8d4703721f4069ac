package com.adventnet.servicedesk.reports.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Loads a report's stored chart, summary, sorting and total settings from tables keyed by REPORTID
 * and passes them to the matching setters.
 */
public class CoreReportDesigner {
	private void setTimeChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("TimeChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("TimeChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("TimeChartProperties")) {
			
			Iterator it = dObject.getRows("TimeChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				// Each chart method reads only the first properties row for the report and tags
				// the map with the chart id under chartType. Nothing is set when no row exists.
				hash.put("chartType",new Long(chartId));
				hash.put("timeXDate",userRow.get("TIMEXDATE"));
				hash.put("timeXGroup", userRow.get("TIMEXGROUP"));
				hash.put("timeYCountColumn",userRow.get("TIMEYCOUNTCOULMN"));
				// DATEFORMAT must be non-null here, or toString throws NullPointerException.
				hash.put("timeDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);

			}
		}
	}
	
	private void setAreaChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("AreaChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("AreaChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("AreaChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("AreaChartProperties")) {
			
			Iterator it = dObject.getRows("AreaChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("areaXDate",userRow.get("AREAXDATE"));
				hash.put("areaXGroup", userRow.get("AREAXGROUP"));
				hash.put("areaYCountColumn",userRow.get("AREAYCOUNTCOULMN"));
				hash.put("areaDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);

			}
		}
	}
	private void setStepChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("StepChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("StepChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("StepChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("StepChartProperties")) {
			
			Iterator it = dObject.getRows("StepChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(4);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("stepXGroup1",userRow.get("STEPXGROUP1"));
				hash.put("stepXGroup2", userRow.get("STEPXGROUP2"));
				hash.put("stepYCountColumn",userRow.get("STEPYCOUNTCOULMN"));
				setChartProperties(hash);

			}
		}
	}
	
	private void setPieChartProperties(Long reportId,long chartId) throws Exception{
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("PieChartProperties"));
		
		// Select Column ..
		
		Column column1 = new Column("PieChartProperties", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("PieChartProperties","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("PieChartProperties")) {
			
			Iterator it = dObject.getRows("PieChartProperties");
			if (it.hasNext()) {
				HashMap hash = new LinkedHashMap(5);
				Row userRow = (Row) it.next();
				hash.put("chartType",new Long(chartId));
				hash.put("group_column", userRow.get("FIRST_GROUP_COLUMNID"));
				hash.put("data_column", userRow.get("SECOND_GROUP_COLUMNID"));
				hash.put("display_format", userRow.get("FORMAT_ID"));
				hash.put("summary_by", userRow.get("SUMMARY_TYPE"));
				setChartProperties(hash);

			}
		}
	}
	
	private void setReportSummaryDetails(Long reportId) throws Exception {
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Summary"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_Summary", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Summary","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_Summary")) {
			
			Iterator it = dObject.getRows("CustomReport_Summary");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				// Flags are only ever switched on here, so a value already set to true is never
				// reset to false by this method.
				if("true".equals(userRow.get("GROUP_SUMMARY").toString())){
					setGroupSummary(true);
				}
				if("true".equals(userRow.get("PAGE_SUMMARY").toString())){
					setPageSummary(true);
				}
				if("true".equals(userRow.get("REPORT_SUMMARY").toString())){
					setReportSummary(true);
				}
				if("true".equals(userRow.get("SUMMARY_ONLY").toString())){
					showSummaryDetails(true);
				}

			}
		}
	}
	private void setReportSortingInformation(Long reportId) throws Exception {
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Sorting"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_Sorting", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Sorting","*"));
		sql.addSortColumn(new SortColumn("CustomReport_Sorting", "SORT_ORDER", true));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_Sorting")) {
			int size = dObject.size("CustomReport_Sorting");
			ArrayList sortCols = new ArrayList(3);
			// Three -1 placeholders fill the slots so that set() by index works and any unused
			// sort level keeps -1.
			sortCols.add(0,new Long(-1));
			sortCols.add(1,new Long(-1));
			sortCols.add(2,new Long(-1));
			if(size > 0){
				Iterator it = dObject.getRows("CustomReport_Sorting");
				Long col_id = null; 
				int sort_order = 0;
				while (it.hasNext()) {				
					Row userRow1 = (Row) it.next();
					if(userRow1.get("SORT_ORDER") != null){
						// SORT_ORDER is 1-based and becomes a 0-based slot, so SORT_ORDER 2 fills
						// index 1. A value outside 1 to 3 throws IndexOutOfBoundsException because
						// the list holds only three slots.
						sort_order = new Integer(userRow1.get("SORT_ORDER").toString());
						sort_order --;
					}
					else{
						// A row with no SORT_ORDER takes the first slot and overwrites whatever an
						// earlier row put there.
						sort_order = 0;
					}
					// When two rows share a SORT_ORDER, the later row in ascending order wins.
					sortCols.set(sort_order,(Long)userRow1.get("COLUMN_ID"));
				}
			}
			// This is reached even when no rows exist, so the tabular order is then three -1
			// values. If the table is absent from the result, the tabular order is not set at all.
			setTabularOrder(sortCols);
		}
	}
	private void setReportColsToTotal(Long reportId) throws Exception {
		
		Vector cnt = new Vector();
		Vector sum = new Vector();
		Vector avg = new Vector();
		Vector min = new Vector();
		Vector max = new Vector();
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_ColsToTotal"));
		
		// Select Column ..
		
		Column column1 = new Column("CustomReport_ColsToTotal", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_ColsToTotal","*"));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("CustomReport_ColsToTotal")) {
			
			Iterator it = dObject.getRows("CustomReport_ColsToTotal");
			String col_id = null;
			while (it.hasNext()) {
				Row userRow1 = (Row) it.next();
				// One row can flag the same column for several aggregates at once. A null
				// COLUMN_ID or a null flag throws NullPointerException.
				col_id = userRow1.get("COLUMN_ID").toString(); 
				if("true".equals(userRow1.get("IS_COUNT").toString())){
					cnt.add(col_id);
				}
				if("true".equals(userRow1.get("IS_SUM").toString())){
					sum.add(col_id);
				}
				if("true".equals(userRow1.get("IS_AVG").toString())){
					avg.add(col_id);
				}
				if("true".equals(userRow1.get("IS_LARGE").toString())){
					// IS_LARGE feeds the max list and IS_SMALL feeds the min list.
					max.add(col_id);
				}
				if("true".equals(userRow1.get("IS_SMALL").toString())){
					min.add(col_id);
				}
			}
		}
		// These setters run even when no rows are found, so the aggregate lists are then built
		// from empty vectors.
		setCountColumns(ReportUtil.getInstance().toLongArray(cnt));
		setSumColumns(ReportUtil.getInstance().toLongArray(sum));
		setAvgColumns(ReportUtil.getInstance().toLongArray(avg));
		setMaxColumns(ReportUtil.getInstance().toLongArray(max));
		setMinColumns(ReportUtil.getInstance().toLongArray(min));
	}
	private ArrayList getSubReportIDs(Long reportId) throws Exception {
		
		ArrayList v = new ArrayList();
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SubReportDisplayItems"));
		
		// Select Column ..
		
		Column column1 = new Column("SubReportDisplayItems", "REPORTID");
		
		Criteria cri = new Criteria(column1, reportId,
		    0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("SubReportDisplayItems","*"));
		// Subreport ids come back in ascending DISPLAY_ORDER. The list is empty when the report
		// has none.
		sql.addSortColumn(new SortColumn("SubReportDisplayItems", "DISPLAY_ORDER", true));
		
		// Get the result in dataset ///
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("SubReportDisplayItems")) {
			
			Iterator it = dObject.getRows("SubReportDisplayItems");
			while (it.hasNext()) {
				Row userRow = (Row) it.next();
				v.add((Long)userRow.get("SUBREPORT_ID"));
			}
		}
		return v;
	}
	public String getCriteriaType(String crid) throws Exception {
		
		String ct = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportCriteria"));
		String [] bs = {"CRITERIA_TYPEID"};
		String [] rf = {"CRITERIA_TYPEID"};
		Join join1=new Join("ReportCriteria",
				"ReportCriteriaType",bs ,rf ,2);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPE"));
		
		// Select Column ..
		
		Column column1 = new Column("ReportCriteria", "CRITERIA_ID");
		
		Criteria cri = new Criteria(column1, crid,
		    0);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		String dt = null;
		
		if (dObject.containsTable("ReportCriteriaType")) {
			Row row = dObject.getFirstRow("ReportCriteriaType");
			// Only the first joined type row is used. When no type row comes back, the method
			// throws instead of returning null.
			ct = row.get("CRITERIA_TYPE").toString();
		}
		else
			throw new Exception("Column type not found!!!");

		return ct;
	}
	public HashMap getColumnDetails(Long moduleId, Locale locale)
	    throws Exception {
		
		HashMap hash = new LinkedHashMap();
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
		    "Report_Modules"));
		
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		Column column = new Column("Report_Modules", "MODULE_ID");
		
		Criteria cri = new Criteria(column, moduleId,
		    0);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		Long parent_id = null;
		Object[] smid =null;
		if (dObject.containsTable("Report_Modules")) {
			
			Iterator it = dObject.getRows("Report_Modules");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				parent_id = (Long) userRow
				    .get("PARENT_ID");
				if (parent_id != null) {
					// A module with a parent is replaced by its parent, so columns are read from
					// the parent's submodules. Only the first Report_Modules row is used.
					moduleId = parent_id;
				}
			}
		}
		sql = new SelectQueryImpl(new Table("ReportSubModules"));
		
		// Select Column ..
		
		String [] bs1 = {"SUBMODULE_ID"};
		String [] rf1 = {"SUBMODULE_ID"};
		Join join1=new Join("ReportSubModules",
				"ReportColumnDetails",bs1 ,rf1 ,2);
		sql.addJoin(join1);
		
		String [] bs2 = {"DATA_TYPE"};
		String [] rf2 = {"TYPE_ID"};
		Join join2=new Join("ReportColumnDetails",
				"RDTDefinition",bs2 ,rf2 ,2);
		sql.addJoin(join2);
		
		String [] bs3 = {"HREFID"};
		String [] rf3 = {"HREFID"};
		Join join3=new Join("ReportColumnDetails",
				"HyperlinkConfiguration",bs3 ,rf3 ,1);
		sql.addJoin(join3);
		sql.addSelectColumn(new Column("ReportColumnDetails","*"));
		sql.addSelectColumn(new Column("RDTDefinition","*"));
		sql.addSelectColumn(new Column("HyperlinkConfiguration","*"));
		column = new Column("ReportSubModules", "MODULE_ID");
		cri = new Criteria(column, moduleId,
		    0);
		Column column1 = new Column("ReportSubModules", "ONE2MANYRELATION");
		// Submodules flagged ONE2MANYRELATION are left out of the column list.
		cri = cri.and(column1,Boolean.valueOf(false),0);
		sql.setCriteria(cri);
		
		// Get the result in dataset ///
		
		dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("ReportColumnDetails")) {
			
			Iterator it = dObject.getRows("ReportColumnDetails");
			ColumnData cd = null;
			Column col = null;
			String dt = null;
			Criteria c = null;
			SDResourceBundle bnd = new SDResourceBundle(locale);
			while (it.hasNext()) {
				Row userRow = (Row) it.next();
				cd = new ColumnData();
				cd.COLUMN_ID = userRow.get("COLUMN_ID").toString();
				cd.SMID = userRow.get("SUBMODULE_ID").toString();
				cd.COLUMN_NAME = userRow.get("COLUMN_NAME").toString();
				cd.DISPLAY_NAME = userRow.get("DISPLAY_NAME").toString();
				try{
					// When the resource bundle has no entry for the key, the raw name is kept with
					// double quotes and dollar signs removed.
					cd.DISPLAY_NAME = bnd.getString(cd.DISPLAY_NAME);
				}
				catch(Exception e){
					cd.DISPLAY_NAME =  cd.DISPLAY_NAME.replaceAll("\"","");
					// The dollar sign is escaped because replaceAll takes a regular expression,
					// where an unescaped $ is an end-of-input anchor.
					cd.DISPLAY_NAME =  cd.DISPLAY_NAME.replaceAll("\\$","");
				}
				cd.DISPLAY_STATUS = userRow.get("DISPLAY_STATUS").toString();
				cd.MAP2SUBMODULE = userRow.get("MAP2SUBMODULE").toString();
				
				dt = userRow.get("DATA_TYPE").toString();
				col = new Column("ReportColumnDetails", "DATA_TYPE");
				c = new Criteria(col, dt, 0);
				// The lookup filters rows already fetched in dObject, so it sends no further
				// query. DATA_TYPE stays unset when nothing matches.
				Iterator it1 = dObject.getRows("RDTDefinition", c);
				if (it1.hasNext()) {
					Row userRow1 = (Row) it1.next();
					cd.DATA_TYPE = userRow1.get("TYPE_NAME").toString();
				}
				
				col = new Column("HyperlinkConfiguration", "HREFID");
				c = new Criteria(col, userRow.get("HREFID"),
				    0);
				Iterator it2 = dObject.getRows("HyperlinkConfiguration", c);
				// URL is set only when the column has a matching hyperlink row, so it can stay
				// unset.
				if (it2.hasNext()) {
					Row userRow2 = (Row) it2.next();
					cd.URL = userRow2.get("URL").toString();
				}
				
				// Store the column data keyed by its column id
				
				hash.put(new Long(cd.COLUMN_ID), cd);
			}
			
		}
		
		return hash;
	}
	private HashMap getParamHeaderColumnID() throws Exception {
		
		HashMap hash =new LinkedHashMap(2);
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Report_Modules"));
		
		sql.addSelectColumn(new Column("Report_Modules", "*"));
		Column column = new Column("Report_Modules", "MODULE_ID");
		
		Criteria cri = new Criteria(column, getModuleID(),
		    0);
		sql.setCriteria(cri);
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		String parent_id = null;
		if (dObject.containsTable("Report_Modules")) {
			
			Iterator it = dObject.getRows("Report_Modules");
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				Long tmp_id = (Long) userRow
				    .get("PARENT_ID");
				if (tmp_id != null) {
					parent_id = tmp_id.toString();
				}
			}
		}
		sql = new SelectQueryImpl(new Table("SummaryMainReportDetails"));
		
		// Select Column ..
		
		sql.addSelectColumn(new Column("SummaryMainReportDetails","*"));
		Column column1 = new Column("SummaryMainReportDetails", "MODULE_ID");
		
		cri = new Criteria(column1, getModuleID(),
		    0);
		if(parent_id != null){
			// Summary details may be configured on either the module itself or its parent.
			cri = cri.or(new Criteria(column1, parent_id,
			    0));
		}
		sql.setCriteria(cri);
		
		// Get the result in dataset ///
		
		dObject = ResourcesUtil.getInstance().getPersistenceRemote()
		    .get(sql);
		
		if (dObject.containsTable("SummaryMainReportDetails")) {
			
			Iterator it = dObject.getRows("SummaryMainReportDetails");
			// Only the first matching row is read, and the query sets no sort order. The map stays
			// empty when no row matches.
			if (it.hasNext()) {
				Row userRow = (Row) it.next();
				hash.put("PARAM_COLUMN",userRow.get("PARAM_COLUMN").toString());
				hash.put("HEADER_COLUMN",userRow.get("HEADER_COLUMN").toString());
				hash.put("ICON_FILE",userRow.get("ICON_FILE").toString());
			}
		}
		return hash;
	}
	private void addSummaryColumnDetails(String columnName,Long columnsId,DataObject dObj,Object reportId) throws Exception{
		Row row = new Row("CustomReport_ColsToTotal");
		row.set("REPORTID", reportId);
		row.set("COLUMN_ID", columnsId);
		// columnName is the flag column to turn on, such as IS_SUM. The row is only added to dObj,
		// and storing it is left to the caller.
		row.set(columnName, true);
		dObj.addRow(row);
	}
	public DataObject saveReport(HttpServletRequest req) throws Exception{
		// Saving goes straight to addNew with the same request.
		return addNew(req);
	}
}

package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the persistence rows of a custom report from designer state. The state is kept per user
 * in ReportUtil's user report properties.
 */
public  class CoreReportDesigner
{
	private static Logger logger = Logger.getLogger(CoreReportDesigner.class.getName());
	/**
	 * Every property key is userId plus a suffix, e.g. user 42 reads "42_reportType". A null
	 * userId gives keys starting with "null_".
	 */
	private Long userId = null;
	
	/**
	 * Held only on this instance, unlike the other settings.
	 */
	private boolean pageSummary = false;
	private boolean summaryOnly = false;
	
	
	/**
	 * Returns the DataObject as persisted. Any persistence failure propagates as Exception.
	 */
	private DataObject addNew(HttpServletRequest req) throws Exception
	{    
		String reportType = getReportType();
		logger.log(Level.INFO," reportType = "+reportType);
		
		int reportTypeId = -1;
		// The matrix type is only checked when the report type is none of the three named types.
		// Anything other than "simple" maps to advanced matrix (4).
		if("Tabular Reports".equals(reportType))
		{
			reportTypeId = 1;
		}
		else if("Summary Reports".equals(reportType))
		{
			reportTypeId = 5;
		}
		else if("QTabular Reports".equals(reportType))
		{
			reportTypeId = 2;
		}
		else if("simple".equals(getMatrixReportType()))
		{
			reportTypeId = 3;
		}
		else
		{
			reportTypeId = 4;
		}
		// A stored report id means an existing report is being edited. Its schedule row is read
		// first, then the old report is deleted, and the report is added again as a new row.
		Long reportId = (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_reportId");
		logger.log(Level.INFO,"Getting report ID = " + reportId);
		Row schedule = null;
		Long reportOwnerId = userId;
		if(reportId != null){
			// The schedule is fetched before deleteReport so that it can be attached to the new
			// report below.
			schedule = ReportUtil.getInstance().getScheduleRow(reportId, userId);
			if("-1".equals(ReportUtil.getInstance().canDeleteReport(reportId, userId))){
				// When canDeleteReport answers "-1", the new report is stored with OWNERID -1
				// instead of the current user.
				reportOwnerId = new Long(-1); //different owner to not delete
			}
			ReportUtil.getInstance().deleteReport(userId,reportId, false);
		}
		
		
		DataObject DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		Row row1 = new Row("CustomReport_Details");
		row1.set("REPORT_NAME", getReportName());
		row1.set("REPORT_DESC",getReportDesc());
		row1.set("MODULE_ID",getModuleID());
		row1.set("FOLDER_ID",getFolderId());
		row1.set("REPORT_TITLE",getReportTitle());
		row1.set("REPORTTYPE_ID",new Long(reportTypeId));
		if("public".equals(getReportVisibility()))
		{
			row1.set("IS_PUBLIC",true);
		}
		else
		{
			row1.set("IS_PUBLIC",false);
		}
		row1.set("OWNERID",reportOwnerId);
		if(schedule != null){
			// Every child row copies the REPORTID value of row1, which links it to the
			// CustomReport_Details row added in the same DataObject.
			schedule.set("REPORTID", row1.get("REPORTID"));
			
			
			DO.addRow(schedule);
		}
		
		
		
		// Query reports store only the details row and the query row. Criteria, columns, sorting
		// and chart rows are never written for them.
		if(reportTypeId == 2)
		{
			DO.addRow(row1);
			
			Row row2 = null;
			row2 = new Row("CustomReportQuery");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("REPORT_QUERY", ReportUtil.getInstance().getUserReportProperties(userId+"_qreport_query"));
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		
		//          criteria info
		ArrayList criteriaDetails = getCriteriaDetails();
		if(criteriaDetails != null && criteriaDetails.size() > 0)
		{
			CriteriaDetails cd = null;
			Row row5 = null;
			Long dateFilterColumn=getDateFilterColumn();
			for(int i =0; i < criteriaDetails.size(); i++)
			{
				cd = (CriteriaDetails)criteriaDetails.get(i);
				// Entries with column -1 or criteria "-1" are skipped. The date filter column is
				// skipped too, because it is stored in CustomReport_DateFilter. A non-null entry
				// must have non-null columnID and criteriaID.
				if(cd != null && cd.columnID.longValue() != -1 && !cd.criteriaID.equals("-1")&& !cd.columnID.equals(dateFilterColumn))
				{
					row5 = new Row("CustomReportFilterColumns");
					row5.set("REPORTID",row1.get("REPORTID"));
					row5.set("COLUMN_ID",cd.columnID);
					row5.set("CRITERIA_ID",cd.criteriaID);
					row5.set("MATCH_TYPE",cd.matchType);
					String colType = ReportUtil.getInstance().getColumnType(cd.columnID.toString());
					if("java.util.Date".equals(colType))
					{
						// This overwrites the value inside the CriteriaDetails object itself. If
						// conversion throws, the raw text is kept.
						try{ cd.value = ReportUtil.getInstance().getDateLongValue(cd.value);}
						catch(Exception e){
							cd.value = cd.value; 
						}
					}
					else if("java.sql.Time".equals(colType))
					{
						try{
							
							// Time values are stored as milliseconds in text form.
							cd.value = ReportUtil.getInstance().convertToMS(cd.value).toString();
							
						}catch(Exception e){cd.value =  cd.value;}
						
					}
					row5.set("VALUE",cd.value);
					
					
					DO.addRow(row5);
					
					
				}
			}
			
			// The date filter row is only written when the criteria list is non-empty, because
			// this check sits inside that block.
			if(dateFilterColumn != null)
			{
				String preDateFilterType=getPreDateFilterType();
				Row row5a = new Row("CustomReport_DateFilter");
				row5a.set("REPORTID",row1.get("REPORTID"));
				row5a.set("COLUMN_ID",dateFilterColumn);
				row5a.set("DATEFILTERTYPE",preDateFilterType);
				if("predefined".equals(preDateFilterType))
				{
					row5a.set("TIME_CHOICE",getDateFilterType());
				}
				else
				{
					row5a.set("FROM_DATE",ReportUtil.getInstance().getDateLongValue(getPreFromDate()));
					// The end of the range is taken at day end, so the whole last day is included.
					row5a.set("TO_DATE",ReportUtil.getInstance().getDateLongValue(getPreToDate(),"DayEnd"));
				}
				DO.addRow(row5a);
				
			}
		}
		// Simple matrix, advanced matrix and summary reports return here. They keep their criteria
		// rows but get no chart, display, sorting or summary rows.
		if(reportTypeId == 3)
		{
			DO.addRow(row1);
			
			Row row2 = new Row("MatrixReportDetails");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("GROUP_LEFT_COLUMN",getSimpleLeftColumn());
			row2.set("GROUP_TOP_COLUMN",getSimpleTopColumn());
			row2.set("SUMMARY_COLUMN",getSimpleMatrixCountColumn());
			row2.set("SUMMARY_TYPE",getSimpleMatrixSummaryType());
			
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		else if(reportTypeId == 4)
		{
			DO.addRow(row1);
			
			Row row2 = new Row("AdvMatrixReportDetails");
			row2.set("REPORTID",row1.get("REPORTID"));
			row2.set("ROW_GROUP1",getMatrixGroup1());
			row2.set("ROW_GROUP2",getMatrixGroup2());
			row2.set("ROW_GROUP3",getMatrixGroup3());
			row2.set("COLUMN_GROUP", getMatrixDateColumn());
			row2.set("COLUMN_GROUP_BY",getMatrixColumnGroupBy());
			row2.set("SUMMARY_COLUMN",getMatrixCountColumn());
			row2.set("SUMMARY_TYPE",getMatrixSummaryType());
			
			DO.addRow(row2);
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
		else if(reportTypeId == 5)
		{
			DO.addRow(row1);
			
			Long[] display_cols = getSubReportIds();
			Row row2 = null;
			// A null sub-report list writes no rows. DISPLAY_ORDER is the 1-based position in the
			// array, so skipped -1 entries leave gaps, e.g. {7,-1,9} gives orders 1 and 3.
			int len = display_cols==null?0:display_cols.length;
			for(int i =0; i < len; i++)
			{
				if(display_cols[i].longValue() != -1)
				{
					row2 = new Row("SubReportDisplayItems");
					row2.set("REPORTID",row1.get("REPORTID"));
					row2.set("SUBREPORT_ID",display_cols[i]);
					row2.set("DISPLAY_ORDER",String.valueOf(i+1));
					
					DO.addRow(row2);
				}
			}
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
			ReportUtil.getInstance().renameJasper(dObj,userId);
			return dObj;
		}
				
		//------------------------------CHART-----------------------------//
		long chartId=0;
		HashMap chartProperties = getChartProperties();
		if(chartProperties != null && chartProperties.get("chartType") != null)
		{
			// chartType must parse as a long. Otherwise NumberFormatException is thrown and
			// nothing is added.
			chartId = Long.parseLong(chartProperties.get("chartType").toString());
			row1.set("CHART_ID",new Long(chartId));
		}
		
		//----------------------------------------------------------------//
		
		//		display columns info
		
		DO.addRow(row1);
		HashMap summary = null;
		
		Long[] display_cols = getDisplayColumnList();
		if(display_cols != null) {
			
			int len = display_cols.length;
			Row row2 = null;
			for(int i =0; i < len; i++)
			{
				if(display_cols[i].longValue() != -1)
				{
					row2 = new Row("CustomReport_DisplayCols");
					row2.set("REPORTID",row1.get("REPORTID"));
					row2.set("COLUMN_ID",display_cols[i]);
					// COLUMN_ORDER keeps the array position, so skipped -1 entries leave gaps here
					// as well.
					row2.set("COLUMN_ORDER",new Long(i+1));
					DO.addRow(row2);
				}
			}
			
			String[] data_type = {"java.lang.Integer", "java.lang.Double","java.lang.Long","java.sql.Time"};
			ResourcesUtil.getInstance().getLocale(req);
			
		}
		
		// Aggregate columns are only recorded when at least one display column is set.
		if(display_cols != null && display_cols.length > 0)
		{
			Long[] count = getCountColumns();
			Long[] sum = getSumColumns();
			Long[] avg = getAvgColumns();
			Long[] min = getMinColumns();
			Long[] max = getMaxColumns();
			
			int length = count==null?0:count.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_COUNT",count[i],DO,row1.get("REPORTID"));
			}    
			length = sum==null?0:sum.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_SUM",sum[i],DO,row1.get("REPORTID"));
			}    
			length = avg==null?0:avg.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_AVG",avg[i],DO,row1.get("REPORTID"));
			}    
			length = min==null?0:min.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_SMALL",min[i],DO,row1.get("REPORTID"));
			}    
			length = max==null?0:max.length;
			for(int i=0; i<length; i++)
			{
				addSummaryColumnDetails("IS_LARGE",max[i],DO,row1.get("REPORTID"));
			}    
		}
		
		//         grouping
		Long tabular_group_column = getTabularGroupColumn();
		if(tabular_group_column != null && tabular_group_column.longValue() != -1)
		{
			Row row4 = new Row("CustomReport_Grouping");
			row4.set("REPORTID",row1.get("REPORTID"));
			row4.set("COLUMN_ID",tabular_group_column);
			
			DO.addRow(row4);
			
		}
		
		//         sorting columns
		ArrayList sortCols = getTabularOrder();
		
		sortCols=removeDuplicates(sortCols);
		// getTabularOrder pads the list to at least three entries. -1 entries are skipped, and
		// SORT_ORDER keeps the position, e.g. [5,-1,8] gives orders 1 and 3.
		int size = sortCols!=null?sortCols.size():0;
		
		Row row9 = null; 
		if(size > 0)
		{
			for(int i=0; i<size; i++)
			{
				if(!sortCols.get(i).equals(new Long(-1))) {
					row9 = new Row("CustomReport_Sorting");
					row9.set("REPORTID",row1.get("REPORTID"));
					row9.set("COLUMN_ID",sortCols.get(i));
					row9.set("SORT_ORDER",new Long(i+1));
					
					DO.addRow(row9);
				}
			}
		}
		
		boolean group_summary = getGroupSummary();
		boolean report_summary = getReportSummary();
		// The summary row is written when any flag is set. pageSummary and summaryOnly come from
		// this instance's fields, not from the per-user properties.
		if(group_summary || pageSummary || report_summary || summaryOnly)
		{
			Row row6 = new Row("CustomReport_Summary");
			
			row6.set("REPORTID",row1.get("REPORTID"));
			if(group_summary)
			{
				row6.set("GROUP_SUMMARY",true);
			}
			else
			{
				row6.set("GROUP_SUMMARY",false);
			}
			if(pageSummary)
			{
				row6.set("PAGE_SUMMARY",true);
			}
			else
			{
				row6.set("PAGE_SUMMARY",false);
			}
			if(report_summary)
			{
				row6.set("REPORT_SUMMARY",true);
			}
			else
			{
				row6.set("REPORT_SUMMARY",false);
			}
			if(summaryOnly)
			{
				row6.set("SUMMARY_ONLY",true);
			}
			else
			{
				row6.set("SUMMARY_ONLY",false);
			}
			
			DO.addRow(row6);
		}
		
		
		//-----CHART-----------------------------//
		
		if(chartId > 0)
		{
			Row row7 = null;
			// Chart ids 1-3 and 14 map to pie charts, 4-9 to bar, 10 to line, 11 to time, 12 to
			// area and 13 to step. Any other positive id keeps CHART_ID but gets no properties
			// row.
			if((chartId <=3 && chartId >=1)||(chartId ==14))
			{
				row7 = new Row("PieChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("FIRST_GROUP_COLUMNID",chartProperties.get("group_column"));
				row7.set("SECOND_GROUP_COLUMNID",chartProperties.get("data_column"));
				row7.set("FORMAT_ID",chartProperties.get("display_format"));
				row7.set("SUMMARY_TYPE",chartProperties.get("summary_by"));
			}
			else if(chartId>=4 && chartId<=9)
			{
				row7 = new Row("BarChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("BARXGROUP1",chartProperties.get("barXGroup1"));
				row7.set("BARXGROUP2",chartProperties.get("barXGroup2"));
				row7.set("BARYCOUNTCOULMN",chartProperties.get("barYCountColumn"));
				row7.set("BARYTARGETFROM",chartProperties.get("barYtargetFrom"));
				row7.set("BARYTARGETTO",chartProperties.get("barYtargetTo"));
				row7.set("BARCHARTBY",chartProperties.get("barChartBy"));
			}
			else if(chartId == 10)
			{
				row7 = new Row("LineChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("LINEXDATE",chartProperties.get("lineXDate"));
				row7.set("LINEXGROUP",chartProperties.get("lineXGroup"));
				row7.set("LINEYCOUNTCOULMN",chartProperties.get("lineXGroup"));
				row7.set("DATEFORMAT",chartProperties.get("lineDateFormat"));
			}
			else if(chartId == 11)
			{
				row7 = new Row("TimeChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("TIMEXDATE",chartProperties.get("timeXDate"));
				row7.set("TIMEXGROUP",chartProperties.get("timeXGroup"));
				row7.set("TIMEYCOUNTCOULMN",chartProperties.get("timeYCountColumn"));
				row7.set("DATEFORMAT",chartProperties.get("timeDateFormat"));
			}
			else if(chartId == 12)
			{
				row7 = new Row("AreaChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("AREAXDATE",chartProperties.get("areaXDate"));
				row7.set("AREAXGROUP",chartProperties.get("areaXGroup"));
				row7.set("AREAYCOUNTCOULMN",chartProperties.get("areaXGroup"));
				row7.set("DATEFORMAT",chartProperties.get("areaDateFormat"));
			}
			else if(chartId == 13)
			{
				row7 = new Row("StepChartProperties");
				row7.set("REPORTID",row1.get("REPORTID"));
				row7.set("STEPXGROUP1",chartProperties.get("stepXGroup1"));
				row7.set("STEPXGROUP2",chartProperties.get("stepXGroup2"));
				row7.set("STEPYCOUNTCOULMN",chartProperties.get("stepYCountColumn"));
			}
			if(row7!=null)
			{
				DO.addRow(row7);
			}
		}
		// The chart query is stored whenever one is present, whatever the chart id.
		String chart_query = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_chart_query");
		if(chart_query!=null)
		{
			Row row8 = null;
			row8 = new Row("CustomReportQuery");
			row8.set("REPORTID",row1.get("REPORTID"));
			row8.set("CHART_QUERY", chart_query);
			DO.addRow(row8);
		}
		
		
		
		//-----------------------------------------------------------------------------
		
				DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().add(DO);
				ReportUtil.getInstance().renameJasper(dObj,userId);
		return dObj;
	}
	
	
	/**
	 * Returns null when the result holds no ReportChartTypes table, and throws when the table is
	 * present but empty.
	 */
	private String getChartTypeName(String chartId)throws Exception{ 	String cname = null;
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
	sql.addSelectColumn(new Column("ReportChartTypes", "CHART_ID"));
	sql.addSelectColumn(new Column("ReportChartTypes", "CHART_NAME"));
	Column column1 = new Column("ReportChartTypes", "CHART_ID");
	Criteria cri=new Criteria(column1,chartId,0);
	sql.setCriteria(cri);
	
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	if (dObject.containsTable("ReportChartTypes")) {
		
		Iterator it = dObject.getRows("ReportChartTypes");
		if (it.hasNext()) {
			Row userRow = (Row)it.next();
			cname  = (String)userRow.get("CHART_NAME");
					
		}
		else
		{
			throw new Exception("Selected Chart not found !!!");
		}                                                                
	}
	// Returns null when the result holds no ReportDisplayFormat table, and throws when the table
	// is present but empty.
	return cname;}private String getFormatName(String formatId)throws Exception{ 	String fname = null;
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
	sql.addSelectColumn(new Column("ReportDisplayFormat", "FORMAT_ID"));
	sql.addSelectColumn(new Column("ReportDisplayFormat", "FORMAT_NAME"));
	Column column1 = new Column("ReportDisplayFormat", "FORMAT_ID");
	Criteria cri=new Criteria(column1,formatId,0);
	sql.setCriteria(cri);
	
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	if (dObject.containsTable("ReportDisplayFormat")) {
		
		Iterator it = dObject.getRows("ReportDisplayFormat");
		if (it.hasNext()) {
			Row userRow = (Row)it.next();
			fname  = (String)userRow.get("FORMAT_NAME");
					
		}
		else
		{
			throw new Exception("Selected Display format in chart not found !!!");
		}                                                                
	}
	return fname;}
	
	
	public void setReportType(String reportType) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportType",reportType);
	}
	
	/**
	 * With no stored type the report is treated as tabular, which addNew maps to type id 1.
	 */
	public String getReportType()
	{
		String reportType = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportType");
		if(reportType == null)
		{
			reportType = "Tabular Reports";
		}
		return reportType;
	}
	
	public void setModuleID(Long mid) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_moduleID",mid);
	}
	
	public Long getModuleID(){
		return (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_moduleID");
	}
	
	public void setDisplayColumnList(Long[] displayCols) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_displayColumn",displayCols);
	}
	
	
	public Long[] getDisplayColumnList(){
		return (Long[])(Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_displayColumn");
	}
	
	public void setCriteriaDetails(ArrayList criteriaDetails) throws Exception
	{
		ReportUtil.getInstance().setUserReportProperties(userId+"_criteriaDetails",criteriaDetails);
	}
	
	public ArrayList getCriteriaDetails()
	{
		return (ArrayList)ReportUtil.getInstance().getUserReportProperties(userId+"_criteriaDetails");
	}
	
	public void setTabularGroupColumn(Long tabularGroupColumn) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_tabular_group_column",tabularGroupColumn);
	}
	
	public Long getTabularGroupColumn(){
		return (Long)ReportUtil.getInstance().getUserReportProperties(userId+"_tabular_group_column");
	}
	
	public void setSubReportIds(Long[] subreportIds) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_subreportIds",subreportIds);
	}
	
	public Long[] getSubReportIds(){
		return (Long[])(Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_subreportIds");
	}
	
	public void setTabularOrder(ArrayList orderBy) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_orderBy",orderBy);
	}
	
	public ArrayList getTabularOrder()
	{ArrayList order = (ArrayList)ReportUtil.getInstance().getUserReportProperties(userId+"_orderBy");
	// Pads the list with -1 up to three entries, e.g. null gives [-1,-1,-1] and [4] gives
	// [4,-1,-1]. Lists of three or more come back unchanged.
	int size = order==null?0:order.size();
	// pad the sort order up to three entries with -1 placeholders
	if(order==null||size<3)
	{
		if(order==null) order = new ArrayList(size);
		for(int i= size+1; i<=3; i++)
		{
			order.add(new Long(-1));
		}
	}
	return order;
	}
	
	public void setReportTitle(String reportTitle) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_reportTitle",reportTitle);
	}
	
	public String getReportTitle()
	{
		String title = (String)ReportUtil.getInstance().getUserReportProperties(userId+"_reportTitle");
		// A missing title is saved as "Untitled".
		if(title==null)
		{
			title="Untitled";
		}
		return title;
	}
	
	public void setGroupSummary(boolean groupSummary) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_group_summary",groupSummary);
	}
	
	public boolean getGroupSummary(){
		Boolean group_summary =(Boolean)ReportUtil.getInstance().getUserReportProperties(userId+"_group_summary");
		// An unset flag reads as false.
		if(group_summary != null)
		return group_summary.booleanValue();
		return false;
	}
	
	public void setPageSummary(boolean pageSummary){
		this.pageSummary = pageSummary;
	}
	
	public void setReportSummary(boolean reportSummary) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_report_summary",reportSummary);
	}
	
	public boolean getReportSummary(){
		Boolean report_summary =(Boolean)ReportUtil.getInstance().getUserReportProperties(userId+"_report_summary");
		if(report_summary != null)
		return report_summary.booleanValue();
		return false;
	}
	
	public void setCountColumns(Long[] cntCols) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_countCols",cntCols);
	}
	
	public Long[] getCountColumns(){
		return (Long[])(Long[])ReportUtil.getInstance().getUserReportProperties(userId+"_countCols");
	}
	
	public void setSumColumns(Long[] sumCols) throws Exception{
		ReportUtil.getInstance().setUserReportProperties(userId+"_sumCols",sumCols);
	}
	
}

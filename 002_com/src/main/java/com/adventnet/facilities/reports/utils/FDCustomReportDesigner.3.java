package com.adventnet.facilities.reports.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Builds and reads custom report definitions: chart settings, summary flags, column totals,
 * grouping, sub-report and display column data, and column and criteria details.
 */
public class FDCustomReportDesigner  {
	/**
	 * The static getSubReportDetails takes its own subreport_ids parameter, so it cannot read this
	 * instance field.
	 */
	private String[] subreport_ids = null;

	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setAreaChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("AreaChartProperties"));
		Column column1=new Column("AreaChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("AreaChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		// A non-null form is filled directly; with a null form the same values go into a map that
		// is handed to setChartProperties. Only the first matching row is used, and no row means
		// nothing is set.
		if(dObject.containsTable("AreaChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("AreaChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				// Every property column must be non-null here, because each value goes through
				// toString.
				crfh.setAreaXDate(userRow.get("AREAXDATE").toString());
				crfh.setAreaXGroup(userRow.get("AREAXGROUP").toString());
				crfh.setAreaYCountColumn(userRow.get("AREAYCOUNTCOULMN").toString());
				crfh.setAreaXDateFormat(userRow.get("DATEFORMAT").toString());
			}
		}else if(dObject.containsTable("AreaChartProperties")){
			Iterator it=dObject.getRows("AreaChartProperties");
			// LinkedHashMap keeps the keys in the order they are put, chartType first.
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("areaXDate",userRow.get("AREAXDATE").toString());
				hash.put("areaXGroup",userRow.get("AREAXGROUP").toString());
				hash.put("areaYCountColumn",userRow.get("AREAYCOUNTCOULMN").toString());
				hash.put("areaDateFormat",userRow.get("DATEFORMAT").toString());
				setChartProperties(hash);
			}
		}
	}
	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setStepChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("StepChartProperties"));
		Column column1=new Column("StepChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("StepChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("StepChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("StepChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				crfh.setStepXGroup1(userRow.get("STEPXGROUP1").toString());
				crfh.setStepXGroup2(userRow.get("STEPXGROUP2").toString());
				crfh.setStepYCountColumn(userRow.get("STEPYCOUNTCOULMN").toString());
			}
		}else if(dObject.containsTable("StepChartProperties")){
			Iterator it=dObject.getRows("StepChartProperties");
			// Same two paths as the area chart: the form when given, otherwise a map for
			// setChartProperties.
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("stepXGroup1",userRow.get("STEPXGROUP1").toString());
				hash.put("stepXGroup2",userRow.get("STEPXGROUP2").toString());
				hash.put("stepYCountColumn",userRow.get("STEPYCOUNTCOULMN").toString());
				setChartProperties(hash);
			}
		}
	}
	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setPieChartProperties(String report_id,CustomReportHandlerForm crfh, long chart_type) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("PieChartProperties"));
		Column column1=new Column("PieChartProperties","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("PieChartProperties","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		 if(dObject.containsTable("PieChartProperties")&&(crfh!=null)){
			Iterator it=dObject.getRows("PieChartProperties");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				crfh.setChartType((String.valueOf(chart_type)));
				crfh.setPieChartGroupColumn(userRow.get("FIRST_GROUP_COLUMNID").toString());
				crfh.setPieChartDataColumn(userRow.get("SECOND_GROUP_COLUMNID").toString());
				crfh.setPieChartDisplayFormat(userRow.get("FORMAT_ID").toString());
				crfh.setPieChartDataColumnSummary(userRow.get("SUMMARY_TYPE").toString());
			}
		}else if(dObject.containsTable("PieChartProperties")){
			Iterator it=dObject.getRows("PieChartProperties");
			// The map keys differ from the form setter names (group_column, data_column,
			// display_format, summary_by), so anything reading this map must use these keys.
			HashMap hash=new LinkedHashMap();
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				hash.put("chartType",(String.valueOf(chart_type)));
				hash.put("group_column",userRow.get("FIRST_GROUP_COLUMNID").toString());
				hash.put("data_column",userRow.get("SECOND_GROUP_COLUMNID").toString());
				hash.put("display_format",userRow.get("FORMAT_ID").toString());
				hash.put("summary_by",userRow.get("SUMMARY_TYPE").toString());
				setChartProperties(hash);
			}
		}
	}
	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setReportSummaryDetails(String report_id,CustomReportHandlerForm crfh) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_Summary"));
		Column column1=new Column("CustomReport_Summary","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Summary","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_Summary")&&(crfh!=null)){
			Iterator it=dObject.getRows("CustomReport_Summary");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				// A flag is only ever switched on. A value other than "true" leaves the form field
				// as it was, so a form that already holds "on" keeps it.
				if("true".equals(userRow.get("GROUP_SUMMARY").toString()))
					crfh.setGroupSummary("on");
				if("true".equals(userRow.get("PAGE_SUMMARY").toString()))
					crfh.setPageSummary("on");
				if("true".equals(userRow.get("REPORT_SUMMARY").toString()))
					crfh.setReportSummary("on");
				if("true".equals(userRow.get("SUMMARY_ONLY").toString()))
					crfh.setSummaryOnly("on");
			}
		}else if(dObject.containsTable("CustomReport_Summary")){
			Iterator it=dObject.getRows("CustomReport_Summary");
			if(it.hasNext()){
				Row userRow=(Row)it.next();
				// Without a form, the same four flags go to this object's setters. SUMMARY_ONLY
				// maps to showSummaryDetails.
				if("true".equals(userRow.get("GROUP_SUMMARY").toString()))
					setGroupSummary(true);
				if("true".equals(userRow.get("PAGE_SUMMARY").toString()))
					setPageSummary(true);
				if("true".equals(userRow.get("REPORT_SUMMARY").toString()))
					setReportSummary(true);
				if("true".equals(userRow.get("SUMMARY_ONLY").toString()))
					showSummaryDetails(true);
			}
		}
	}
	/**
	* @param report_id 
	* @param crfh CutomReportHandlerForm that is populated with data retrieved from the database.
	*/
	private void setReportColsToTotal(String report_id,CustomReportHandlerForm crfh) throws Exception{
		
		// One column can land in several of these lists when several flags are true. A row with no
		// true flag lands in none.
		Vector cnt=new Vector();
		Vector sum=new Vector();
		Vector avg=new Vector();
		Vector min=new Vector();
		Vector max=new Vector();
		
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_ColsToTotal"));
		Column column1=new Column("CustomReport_ColsToTotal","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_ColsToTotal","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		
		if(dObject.containsTable("CustomReport_ColsToTotal")){
			Iterator it=dObject.getRows("CustomReport_ColsToTotal");
			String col_id=null;
			while(it.hasNext()){
				Row userRow1=(Row)it.next();
				col_id=userRow1.get("COLUMN_ID").toString();
				if("true".equals(userRow1.get("IS_COUNT").toString()))
					cnt.add(col_id);
				if("true".equals(userRow1.get("IS_SUM").toString()))
					sum.add(col_id);
				if("true".equals(userRow1.get("IS_AVG").toString()))
					avg.add(col_id);
				// IS_LARGE feeds the max list and IS_SMALL feeds the min list.
				if("true".equals(userRow1.get("IS_LARGE").toString()))
					max.add(col_id);
				if("true".equals(userRow1.get("IS_SMALL").toString()))
					min.add(col_id);
				
			}
		}
		// All five setters are always called, even when no rows matched, so earlier values are
		// replaced by arrays built from empty vectors.
		if(crfh!=null){
			crfh.setCount(FDReportUtil.toStringArray(cnt));
			crfh.setSum(FDReportUtil.toStringArray(sum));
			crfh.setAverage(FDReportUtil.toStringArray(avg));
			crfh.setMax(FDReportUtil.toStringArray(max));
			crfh.setMin(FDReportUtil.toStringArray(min));
		}
		else{
			setCountColumns(FDReportUtil.toStringArray(cnt));
			setSumColumns(FDReportUtil.toStringArray(sum));
			setAvgColumns(FDReportUtil.toStringArray(avg));
			setMaxColumns(FDReportUtil.toStringArray(max));
			setMinColumns(FDReportUtil.toStringArray(min));
		}
	}

	/**
	* @param report_id for which the group columns has to be retrieved
	*/

	private HashMap getGroupColumnFrom(String report_id) throws Exception{
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_Grouping"));
		Column column1=new Column("CustomReport_Grouping","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_Grouping","*"));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_Grouping")){
			Iterator it=dObject.getRows("CustomReport_Grouping");
			// Only the first grouping row is read, so the map holds at most one column id and its
			// SORT_ORDER. It is empty when the report has no grouping.
			if(it.hasNext()){
				Row userRow1=(Row)it.next();
				hash.put(userRow1.get("COLUMN_ID"),userRow1.get("SORT_ORDER"));
			}
		}
		return hash;
	}

	
	/**
	* @param report_id used subreport has to be retrieved
	*/

	private Vector getSubReportIDs(String report_id) throws Exception{
		Vector v=new Vector();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SubReportDisplayItems"));
		Column column1=new Column("SubReportDisplayItems","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("SubReportDisplayItems","*"));
		// The result is sorted by DISPLAY_ORDER, so the vector keeps the order the query returns.
		sql.addSortColumn(new SortColumn("SubReportDisplayItems","DISPLAY_ORDER",true));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("SubReportDisplayItems")){
			Iterator it=dObject.getRows("SubReportDisplayItems");
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				v.add(userRow.get("SUBREPORT_ID"));
			}
		}
		return v;
	}

	
	/**
	* @param report_id used columns has to be retrieved
	* @return a Vector contains used columns ids
	*/
	private Vector getDisplayColumnsFrom(String report_id) throws Exception{
		Vector v=new Vector();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("CustomReport_DisplayCols"));
		Column column1=new Column("CustomReport_DisplayCols","REPORTID");
		Criteria cri=new Criteria(column1,report_id,0);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomReport_DisplayCols","*"));
		// The result is sorted by COLUMN_ORDER, so the ids come back in the report's column order.
		sql.addSortColumn(new SortColumn("CustomReport_DisplayCols","COLUMN_ORDER",true));
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("CustomReport_DisplayCols")){
			Iterator it=dObject.getRows("CustomReport_DisplayCols");
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				v.add(userRow.get("COLUMN_ID"));
			}
		}
		return v;
	}

	
	/**
	* @param crid
	* @return String criteria type for the specified criteria id
	*/
	public String getCriteriaType(String crid) throws Exception{
		String ct=null;
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportCriteria"));
		String bs[]={"CRITERIA_TYPEID"};
		String rf[]={"CRITERIA_TYPEID"};
		// ReportCriteria and ReportCriteriaType are joined on CRITERIA_TYPEID so the type name can
		// be read by criteria id.
		Join join1=new Join("ReportCriteria","ReportCriteriaType",bs,rf,2);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPEID"));
		sql.addSelectColumn(new Column("ReportCriteriaType","CRITERIA_TYPE"));
		Column column1=new Column("ReportCriteria","CRITERIA_ID");
		Criteria cri=new Criteria(column1,crid,0);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("ReportCriteriaType")){
			// If several rows match, only the first one's CRITERIA_TYPE is returned.
			Row row=dObject.getFirstRow("ReportCriteriaType");
			ct=row.get("CRITERIA_TYPE").toString();
			return ct;
		}
		else{
			// A missing type raises an exception instead of returning null, so callers must catch
			// it.
			throw new Exception("Column type not found!!!");
		}
		
	}
	
	/**
	* @param column_id
	* @return String pick status for the specified column id
	*/
	public static String getPickStatus(String column_id) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails","*"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,column_id,0);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("ReportColumnDetails")){
			// The PICKSTATUS of the first matching row is returned. It must be non-null because of
			// toString.
			Row row=dObject.getFirstRow("ReportColumnDetails");
			dt=row.get("PICKSTATUS").toString();
			return dt;
		}
		else{
			throw new Exception("Column type not found!!!");
		}
		
	}
	
	/**
	* @param column_id
	* @return String data type for the specified column id
	*/
	public static String getColumnType(String column_id) throws Exception{
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		String bs[]={"DATA_TYPE"};
		String rf[]={"TYPE_ID"};
		// The column's DATA_TYPE is matched to TYPE_ID in RDTDefinition, and TYPE_NAME is
		// returned.
		Join join1=new Join("ReportColumnDetails","RDTDefinition",bs,rf,2);
		sql.addJoin(join1);
		sql.addSelectColumn(new Column("RDTDefinition","TYPE_ID"));
		sql.addSelectColumn(new Column("RDTDefinition","TYPE_NAME"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,column_id,0);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		String dt=null;
		if(dObject.containsTable("RDTDefinition")){
			Row row=dObject.getFirstRow("RDTDefinition");
			dt=row.get("TYPE_NAME").toString();
			return dt;
		}
		else{
			throw new Exception("Column type not found!!!");
		}
		
	}
	
	/**
	* Getting the titles of the given sub reports
	* @param subreport_ids
	* @param loc
	* @return a HashMap contains SubReport Id as key and sub report title as value 
	*/
	public static HashMap getSubReportDetails(String[] subreport_ids,Locale loc) throws Exception{
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SubReportMapping"));
		sql.addSelectColumn(new Column("SubReportMapping","REPORT_ID"));
		sql.addSelectColumn(new Column("SubReportMapping","SUBREPORT_ID"));
		sql.addSelectColumn(new Column("SubReportMapping","REPORT_TITLE"));
		Column column1=new Column("SubReportMapping","SUBREPORT_ID");
		// The whole array of sub report ids is passed as the value of a single criterion.
		Criteria cri=new Criteria(column1,subreport_ids,8);
		sql.setCriteria(cri);
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("SubReportMapping")){
			new SDResourceBundle(loc);
			Iterator it=dObject.getRows("SubReportMapping");
			String disp_name=null;
			while(it.hasNext()){
				Row userRow=(Row)it.next();
				// Titles are stored exactly as read and are not looked up in a resource bundle.
				disp_name=(String)userRow.get("REPORT_TITLE");
				// If a SUBREPORT_ID comes back twice, the later title replaces the earlier one,
				// and the key keeps its first position.
				hash.put(userRow.get("SUBREPORT_ID"),disp_name);
			}
		}
		return hash;
	}
	

	/**
	* Getting the column details for the given column ids
	* @param col_ids
	* @param filters
	* @param loc
	* @return a HashMap with the column details
	*/
	public static HashMap getColumnDetails(Vector col_ids,String[] filters ,Locale loc) throws Exception{

		// The vector is converted and handed to the String[] overload that takes filters, not to
		// the one below that takes a report id.
		String tmp[]=FDReportUtil.toStringArray(col_ids);

		return getColumnDetails(tmp,filters,loc);
	}
	
	/**
	* Getting the localized display names for the given columns, ordered by the report's column order when a report id is given
	* @param col_ids
	* @param loc
	* @param report_id
	* @return a HashMap contains Column Id as key and display name as value 
	*/
	public static HashMap getColumnDetails(String[] col_ids,Locale loc,String report_id) throws Exception{
		
		HashMap hash=new LinkedHashMap();
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ReportColumnDetails"));
		sql.addSelectColumn(new Column("ReportColumnDetails","COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails","DISPLAY_NAME"));
		Column column1=new Column("ReportColumnDetails","COLUMN_ID");
		Criteria cri=new Criteria(column1,col_ids,8);
		
		// With a null report id there is no join and no sort, so the map follows whatever order
		// the database returns.
		if(report_id!=null){
			sql.addSortColumn(new SortColumn("CustomReport_DisplayCols","COLUMN_ORDER",true));
			
			String bs2[]={"COLUMN_ID"};
			String rf2[]={"COLUMN_ID"};
			Join join2=new Join("ReportColumnDetails","CustomReport_DisplayCols",bs2,rf2,1);
			sql.addJoin(join2);
			Column column2=new Column("CustomReport_DisplayCols","REPORTID");
			// Because this REPORTID condition is in the criteria, only columns listed for this
			// report come back, whatever rows the join itself would keep.
			cri=cri.and(column2,report_id,0);
		}
		sql.setCriteria(cri);
	
		DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(dObject.containsTable("ReportColumnDetails")){
			SDResourceBundle bnd=new SDResourceBundle(loc);
			Iterator it=dObject.getRows("ReportColumnDetails");
			String disp_name=null;

			while(it.hasNext()){
				Row userRow=(Row)it.next();
				// DISPLAY_NAME must be non-null, because the equals check below is called on it.
				disp_name=(String)userRow.get("DISPLAY_NAME");

				try{
					disp_name=bnd.getString(disp_name);
				}
				catch(Exception e){
					// keep the raw display name when no localized text exists
				}
				// The check runs on the localized text. A column whose name the bundle translates
				// to something else is kept. A column whose name the bundle turns into
				// "Workstation" is dropped.
				if(!disp_name.equals("Workstation")){
					hash.put(userRow.get("COLUMN_ID"),disp_name);
				}
			}
		}
		return hash;
	}

}

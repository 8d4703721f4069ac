package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomReportDBParser;
import com.adventnet.servicedesk.reports.utils.TableData;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds the designer settings of one custom report and turns them into SQL. getQuery writes
 * results back into fields (display_cols, hrefids, rquery, the matrix fields), so later calls
 * start from those values.
 */
public class FDCustomReportDesigner {

	private String[] display_cols = null;
	private Vector criteria_details = null;

	private Vector hrefids = new Vector(); //  Column ids of columns that have href keys

	private String tabular_group_column = null;
	private String sort_tabular = null;

	private String matrixDateColumn = null;
	private String matrixGroup1 = null;
	private String matrixGroup2 = null;
	private String matrixGroup3 = null;
	private String matrixCountColumn = null;

	private String dateFilterColumn = null;
	private String preDateFilterType = null;
	private String preFromDate = null;
	private String preToDate = null;

	private HashMap chartProperties = null;

	private String rquery = null;
	private String simpleTopColumn =null;
	private String simpleLeftColumn =null;
	private String simpleMatrixCountColumn =null;

	/**
	 * Builds the report query and, when chart properties are set, the chart query.
	 * The result holds "select_query_object", "report_query" and optionally "chart_query".
	 */
	public Hashtable getQuery(Locale locale,boolean useAlias) throws Exception {
		long s = System.currentTimeMillis();
		Hashtable qry = new Hashtable(2);

		String module_id = getModuleID();

		//  No module selected
		if (module_id == null) {
			throw new Exception("No module selected !!!");
		}

		//  No display columns set: build them from the matrix or simple matrix settings
		if (display_cols == null) {
			if (matrixGroup1 != null) {
				// With both count and date unset, group2 and group3 move into the count and date
				// slots and "-1" marks the groups as unused. Example: groups A, B, C give {A,
				// "-1", "-1", B, C}. With only the date unset, every value shifts one slot.
				if (matrixCountColumn == null && matrixDateColumn == null) {
					matrixCountColumn = matrixGroup2;
					matrixDateColumn = matrixGroup3;
					matrixGroup2 = "-1";
					matrixGroup3 = "-1";
				} else if (matrixDateColumn == null) {
					matrixDateColumn = matrixCountColumn;
					matrixCountColumn = matrixGroup3;
					matrixGroup3 = matrixGroup2;
					matrixGroup2 = "-1";
				}
				// The slot order is fixed: group1, group2, group3, count column, date column.
				display_cols = new String[5];
				display_cols[0] = matrixGroup1;
				display_cols[1] = matrixGroup2;
				display_cols[2] = matrixGroup3;
				display_cols[3] = matrixCountColumn;
				display_cols[4] = matrixDateColumn;
			} else {
				display_cols = new String[3];
				display_cols[0] = simpleTopColumn;
				display_cols[1] = simpleLeftColumn;
				display_cols[2] = simpleMatrixCountColumn;
			}
		}

		//  Collect the column ids needed to generate the join tables
		Join join1 = null;
		Vector disp_cols = convert2Vector(display_cols);
		// "-1" means no tabular grouping.
		if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
			if (!disp_cols.contains(tabular_group_column)) {
				disp_cols.add(tabular_group_column);
			}
		}

		//  Date filter column 
		if (dateFilterColumn != null) {
			// A "predefined" range keeps the bounds as report parameter placeholders. Any other
			// type uses the stored from and to dates. Both bounds are inclusive.
			if ("predefined".equals(preDateFilterType)) {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.COLUMN_ID = dateFilterColumn;
				cds1.CRITERIA_ID = "25";
				cds1.CRITERIA_NAME = "greater or equal";
				cds1.VALUE = "$P{fromdate}";
				cds1.MATCH_TYPE = "and";
				// criteria_details must be non-null whenever a date filter column is set.
				criteria_details.add(cds1);

				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.COLUMN_ID = dateFilterColumn;
				cds2.CRITERIA_ID = "24"; //  "less than equal to"
				cds2.CRITERIA_NAME = "less or equal";
				cds2.VALUE = "$P{todate}";
				cds2.MATCH_TYPE = "and";
				criteria_details.add(cds2);
			} else {
				CriteriaDetails cds1 = new CriteriaDetails();
				cds1.COLUMN_ID = dateFilterColumn;
				cds1.CRITERIA_ID = "25"; //  "greater than equal to"
				cds1.CRITERIA_NAME = "greater or equal";
				cds1.VALUE = preFromDate;
				cds1.MATCH_TYPE = "and";
				criteria_details.add(cds1);

				CriteriaDetails cds2 = new CriteriaDetails();
				cds2.COLUMN_ID = dateFilterColumn;
				cds2.CRITERIA_ID = "24"; //  "less than equal to"
				cds2.CRITERIA_NAME = "less or equal";
				cds2.VALUE = preToDate;
				cds2.MATCH_TYPE = "and";
				criteria_details.add(cds2);
			}
		}

		//  Add column ids used in the criteria
		if (criteria_details.size() > 0) {
			disp_cols = convert2Vector(disp_cols, getCriteriaColumnIds());
		}

		if (dateFilterColumn != null) {
			if (!disp_cols.contains(dateFilterColumn)) {
				disp_cols.add(dateFilterColumn);
			}
		}

		//  Add column ids used by the chart
		if (chartProperties != null && chartProperties.size() > 0) {
			// chartProperties must hold a "chartType" whose text parses as a long, otherwise this
			// throws NumberFormatException. These type ranges must match the branches at line 305,
			// or the columns a chart needs will not be joined.
			Long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			if((chartType >= 1L && chartType <= 3L) || chartType.longValue() == 14L) {
				String column = (String)chartProperties.get("group_column");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("data_column");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType >= 4L && chartType <= 9L) {
				String column = (String)chartProperties.get("barXGroup1");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("barXGroup2");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("barYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if (chartType.longValue() == 10L) {
				String column = (String)chartProperties.get("lineXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("lineXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 11L) {
				String column = (String)chartProperties.get("timeXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("timeXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("timeYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 12L) {
				String column = (String)chartProperties.get("areaXDate");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("areaXGroup");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			} else if(chartType.longValue() == 13L) {
				String column = (String)chartProperties.get("stepXGroup1");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("stepXGroup2");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
				column = (String)chartProperties.get("stepYCountColumn");
				if(!disp_cols.contains(column)) {
					disp_cols.add(column);
				}
			}
		}

		//  Add column id of columns that has href keys
		hrefids = FDReportUtil.getHrefColumnIDs(disp_cols);
		if (hrefids.size() > 0) {
			disp_cols = convert2Vector(disp_cols, hrefids);
		}

		//  Get a vector containing TableData objects
		Vector join_tables = (new CustomReportDBParser()).getJoinTables(module_id, disp_cols);

		// The first element is the base table. Every later one is joined to it in list order.
		TableData td = (TableData)join_tables.get(0); //  First element is default table
		Table base_table = new Table(td.TABLENAME, td.ALIAS); //  Select from this table
		SelectQueryImpl sql = new SelectQueryImpl(base_table);

		int len = join_tables.size();
		for(int i = 1; i < len; i++) {
			join1 = getJoin(join_tables, i);
			sql.addJoin(join1);
		}

		//  Get criteria
		if(criteria_details != null && criteria_details.size() > 0) {
			Criteria cri = setCriteria(locale);
			sql.setCriteria(cri);
		}

		// The clone is taken after joins and criteria but before any sort or select column is
		// added. The chart query shares the FROM and WHERE parts of the report but none of its
		// columns.
		SelectQueryImpl sql_chart = (SelectQueryImpl) sql.clone();

		// The tabular group column is selected and sorted first, so it leads both the columns and
		// the ordering.
		if (tabular_group_column != null && !"-1".equals(tabular_group_column)) {
			HashMap gc = FDReportUtil.getColumnTableDetails(new String[] { tabular_group_column }, locale);
			if (gc.size() > 0) {
				TableColumn gcol = (TableColumn)gc.get(tabular_group_column);
				// Only "Desc", ignoring surrounding spaces, sorts descending; anything else sorts
				// ascending.
				if (sort_tabular != null && "Desc".equals(sort_tabular.trim())) {
					sql.addSortColumn(new SortColumn(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, false));
				} else {
					sql.addSortColumn(new SortColumn(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, true));
				}
				if(useAlias){
					sql.addSelectColumn(new Column(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, gcol.COLUMN_ALIAS));
				} else {
					sql.addSelectColumn(new Column(gcol.TABLE_ALIAS, gcol.COLUMN_NAME, gcol.DISPLAY_NAME));
				}
			}
		}

		// The matrix date sort is added after the group sort, so it only orders rows within a
		// group.
		if (matrixGroup1 != null) {
			HashMap mdate = FDReportUtil.getColumnTableDetails(new String[] { matrixDateColumn }, locale);
			if (mdate.size() > 0) {
				TableColumn sortcol = (TableColumn)mdate.get(matrixDateColumn);
				if (sortcol != null) {
					sql.addSortColumn(new SortColumn(sortcol.TABLE_ALIAS, sortcol.COLUMN_NAME, true));
				}
			}
		}

		//  Add display columns
		String[] tmp_cols = concat(display_cols, hrefids);
		HashMap ct = FDReportUtil.getColumnTableDetails(tmp_cols, locale);
		disp_cols = convert2Vector(tmp_cols);

		TableColumn tc = null;
		len = disp_cols.size();

		for (int i = 0; i < len; i++) {
			// Columns with no table details are skipped without error.
			tc = (TableColumn)ct.get(disp_cols.get(i).toString());
			if(tc != null){
				if(useAlias){
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.COLUMN_ALIAS));
				} else {
					sql.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME, tc.DISPLAY_NAME));
				}
			}
		}

		if(chartProperties != null && chartProperties.size() > 0) {
			Long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			Hashtable fld = FDReportUtil.getReportSettingVariables();
			// This is the text COALESCE puts in place of nulls. It defaults to "NA" and is
			// localized when the bundle has a key for it; a failed lookup keeps the key. For date,
			// boolean, long and double columns it becomes "0", and it stays "0" for the later
			// columns of the same chart.
			String def_value = (String)fld.get("replace_null_as");
			if(def_value == null) {
				def_value = "NA";
			}
			try {
				SDResourceBundle bnd = new SDResourceBundle(locale);
				def_value = bnd.getString(def_value);
			} catch (Exception ex) {
			}
			if((chartType >= 1L && chartType <= 3L) || chartType.longValue() == 14L) {
				String group_column = (String)chartProperties.get("group_column");
				String data_column = (String)chartProperties.get("data_column");
				String summary_by = (String)chartProperties.get("summary_by");
				// A missing or "-1" data column falls back to the group column, so the chart
				// aggregates the group column itself.
				if (data_column == null || "-1".equals(data_column.trim())) {
					data_column = group_column;
				}
				String[] tmp = new String[] {group_column, data_column};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(data_column);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				String rep = null;
				// Any summary_by other than "count" produces a sum.
				if ("count".equals(summary_by)) {
					rep = "count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				} else {
					rep = "sum(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				}
				// Column 1 is the aggregate, so the largest groups come first.
				String order_by = " order by 1 desc";
				tc = (TableColumn)ct.get(group_column);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				// The select column is a marker (the real name plus "_"). After the SQL is
				// rendered, the marker text is swapped for the COALESCE and aggregate expressions.
				// Example: alias t, column c gives marker "t.c_", replaced by
				// "count(COALESCE(t.d,'NA')) "D",COALESCE(t.c,'NA') "C" ". The marker must stay
				// unique in the rendered text.
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME+"_"));
				sql_chart.addGroupByColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME,tc.DISPLAY_NAME));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				// Removes "BINARY " from the rendered SQL before the marker is replaced.
				tmpQry = tmpQry.replaceAll("BINARY ","");
				rep += ","+"COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"') \"" + tc.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+"_",rep);
				tmpQry = tmpQry + order_by;
				qry.put("chart_query", tmpQry);
			} else if(chartType >= 4L && chartType <= 9L) {
				String barXGroup1 = (String)chartProperties.get("barXGroup1");
				String barXGroup2 = (String)chartProperties.get("barXGroup2");
				String barYCountColumn = (String)chartProperties.get("barYCountColumn");
				String order_by = " order by 1 desc";
				// With no second group, the first group is used twice.
				if(barXGroup2 == null) {
					barXGroup2 = barXGroup1;
				}
				String[] tmp = new String[] {barXGroup1, barXGroup2, barYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				String rep = null;	
				tc = (TableColumn)ct.get(barYCountColumn);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				rep = "Select count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				TableColumn tc1 = (TableColumn)ct.get(barXGroup1);
				if ("java.util.Date".equals(tc1.DATA_TYPE) || "java.lang.Boolean".equals(tc1.DATA_TYPE)) { 
					def_value = "0";
					// For a date or boolean first group, ordering switches from the count to this
					// ascending clause.
					order_by = " order by '" + tc1.DISPLAY_NAME + "' asc";
				}
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				// The positions 0 and 1 fix the first and second group-by columns.
				sql_chart.addGroupByColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,tc1.DISPLAY_NAME),0);
				TableColumn tc2 = (TableColumn)ct.get(barXGroup2);
				if(tc2 != null) {
					if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
						def_value = "0";
					}
					sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
					sql_chart.addGroupByColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME,tc2.DISPLAY_NAME),1);
				}
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",'"+def_value+"') \"" + tc1.DISPLAY_NAME + "\" ";
				// The marker is matched together with the leading "SELECT ", so the first chart
				// column must render directly after SELECT. Line 372 then prepends "Select
				// count(...)" and ", ", which makes the count the first column for "order by 1".
				tmpQry = tmpQry.replace("SELECT "+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				tmpQry = rep + ", " + tmpQry;
				if(tc2 != null) {
					String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
					tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				}
				tmpQry = tmpQry + order_by;
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 10L) {
				String lineXDate = (String)chartProperties.get("lineXDate");
				String lineXGroup = (String)chartProperties.get("lineXGroup");
				// Line and area charts take their count column from the group column.
				String lineYCountColumn = lineXGroup; 
				String[] tmp = new String[] {lineXDate, lineXGroup, lineYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(lineYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(lineXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				// Nulls in the date column become a bare 0, not the quoted replacement text.
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 11L) {
				String timeXDate = (String)chartProperties.get("timeXDate");
				String timeXGroup = (String)chartProperties.get("timeXGroup");
				String timeYCountColumn = (String)chartProperties.get("timeYCountColumn"); 
				String[] tmp = new String[] {timeXDate, timeXGroup, timeYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(timeYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(timeXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(timeXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 12L) {
				String lineXDate = (String)chartProperties.get("areaXDate");
				String lineXGroup = (String)chartProperties.get("areaXGroup");
				String lineYCountColumn = lineXGroup; 
				String[] tmp = new String[] {lineXDate, lineXGroup, lineYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				tc = (TableColumn)ct.get(lineYCountColumn);
				sql_chart.addSelectColumn(new Column(tc.TABLE_ALIAS, tc.COLUMN_NAME));
				TableColumn tc1 = (TableColumn)ct.get(lineXDate);
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addSortColumn(new SortColumn(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,true));
				TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
				if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",0) \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				qry.put("chart_query", tmpQry);
			} else if(chartType.longValue() == 13L) {
				String stepXGroup1 = (String)chartProperties.get("stepXGroup1");
				String stepXGroup2 = (String)chartProperties.get("stepXGroup2");
				String stepYCountColumn = (String)chartProperties.get("stepYCountColumn");
				if(stepXGroup2 == null) {
					stepXGroup2 = stepXGroup1;
				}
				String[] tmp = new String[] {stepXGroup1, stepXGroup2, stepYCountColumn};
				ct = FDReportUtil.getColumnTableDetails(tmp, locale);
				String rep = null;	
				tc = (TableColumn)ct.get(stepYCountColumn);
				if ("java.util.Date".equals(tc.DATA_TYPE) || "java.lang.Boolean".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Long".equals(tc.DATA_TYPE) || "java.lang.Double".equals(tc.DATA_TYPE)) { 
					def_value = "0";
				}
				rep = "Select count(COALESCE("+tc.TABLE_ALIAS+"."+tc.COLUMN_NAME+",'"+def_value+"')) \"" + tc.DISPLAY_NAME + "\"";
				TableColumn tc1 = (TableColumn)ct.get(stepXGroup1);
				if ("java.util.Date".equals(tc1.DATA_TYPE) || "java.lang.Boolean".equals(tc1.DATA_TYPE) || "java.lang.Long".equals(tc1.DATA_TYPE) || "java.lang.Long".equals(tc1.DATA_TYPE) || "java.lang.Double".equals(tc1.DATA_TYPE)) { 
					def_value = "0";
				}
				sql_chart.addSelectColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME+"_"));
				sql_chart.addGroupByColumn(new Column(tc1.TABLE_ALIAS, tc1.COLUMN_NAME,tc1.DISPLAY_NAME),0);
				TableColumn tc2 = (TableColumn)ct.get(stepXGroup2);
				if (tc2 != null) {
					if ("java.util.Date".equals(tc2.DATA_TYPE) || "java.lang.Boolean".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Long".equals(tc2.DATA_TYPE) || "java.lang.Double".equals(tc2.DATA_TYPE)) { 
						def_value = "0";
					}
					sql_chart.addSelectColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME+"_"));
					sql_chart.addGroupByColumn(new Column(tc2.TABLE_ALIAS, tc2.COLUMN_NAME,tc2.DISPLAY_NAME),1);
				}
				String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
				tmpQry = tmpQry.replaceAll("BINARY ","");
				String rep1 = "COALESCE("+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+",'"+def_value+"') \"" + tc1.DISPLAY_NAME + "\" ";
				tmpQry = tmpQry.replace("SELECT "+tc1.TABLE_ALIAS+"."+tc1.COLUMN_NAME+"_",rep1);
				tmpQry = rep + ", " + tmpQry;
				if(tc2 != null) {
					String rep2 = " COALESCE("+tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+",'"+def_value+"') \"" + tc2.DISPLAY_NAME + "\" ";
					tmpQry = tmpQry.replace(tc2.TABLE_ALIAS+"."+tc2.COLUMN_NAME+"_",rep2);
				}
				qry.put("chart_query", tmpQry);
			}
		}

		qry.put("select_query_object", sql);
		// The report query strips "BINARY" without the trailing space.
		rquery = RelationalAPI.getInstance().getSelectSQL(sql).replaceAll("BINARY","");

		String custom_criteria = null;
		len = join_tables.size();
		// Custom criteria of all joined tables are joined in list order with no separator and
		// applied to both the chart and the report query.
		for (int i = 0; i < len; i++) {
			td = (TableData) join_tables.get(i);
			if (td.CUSTOM_CRITERIA != null) {
				if(custom_criteria == null) {
					custom_criteria = td.CUSTOM_CRITERIA;
				} else {
					custom_criteria += td.CUSTOM_CRITERIA;
				}
			}
		}
		if (custom_criteria != null) {
			String chart_query = (String)qry.get("chart_query");
			if(chart_query != null) {
				qry.put("chart_query", appendQuery(chart_query, custom_criteria));
			}
			rquery = appendQuery(rquery, custom_criteria);
		}
		qry.put("report_query", rquery);

		long e = System.currentTimeMillis();
		long seconds = e - s;
		return qry;
	}
}

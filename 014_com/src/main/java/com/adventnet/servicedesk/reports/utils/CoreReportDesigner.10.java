package com.adventnet.servicedesk.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the report and chart queries for a module: collects the selected columns,
 * adds date, criteria, chart and sort columns, and assembles the select queries
 * and their custom criteria.
 */
public class CoreReportDesigner
{
    private static Logger logger = Logger.getLogger(CoreReportDesigner.class.getName());

    /**
     * Href column ids of the last getQuery call. They are joined and selected after the display
     * columns.
     */
    private ArrayList hrefids = new ArrayList();

    /**
     * When true, Date columns in the report SQL are wrapped with longtodate.
     */
    private boolean retainDateFormat = false;

    /**
     * SQL text of the last report query, including custom criteria and rewrites.
     */
    private String rquery = null;
    
    /**
     * Returns "select_query_object" (the SelectQueryImpl), "report_query" (its SQL after text
     * rewrites) and, for known chart types, "chart_query". Throws when no module is selected.
     */
    public Hashtable getQuery(Locale locale, boolean useAlias)
    throws Exception
    {
    	// Start time for the total duration logged at the end.
    	long s= System.currentTimeMillis();
        Hashtable qry = new Hashtable(2);
        Long module_id = getModuleID();
        if(module_id==null)
        {
            throw new Exception( "No module selected !!!");
        }
        Long[] display_cols = getDisplayColumnList();
        Long matrixGroup1 = getMatrixGroup1();
        Long matrixGroup2 = getMatrixGroup2();
        Long matrixGroup3 = getMatrixGroup3();
        Long matrixCountColumn = getMatrixCountColumn();
        Long matrixDateColumn = getMatrixDateColumn();
        if(display_cols==null)
        {
            // In advanced mode display_cols always gets five slots in the order group1, group2,
            // group3, count, date. Missing count and date columns are filled by shifting the group
            // columns right and marking the freed slots -1.
            if(matrixGroup1!=null && "advanced".equals(getMatrixReportType()))
            {
                if(matrixCountColumn ==null && matrixDateColumn==null)
                {
                    // Example: groups (A, B, C) with no count and no date give (A, -1, -1, B, C).
                    matrixCountColumn = matrixGroup2;
                    matrixDateColumn = matrixGroup3;
                    matrixGroup2 = new Long(-1l);
                    matrixGroup3 = new Long(-1l);
                }
                else if(matrixDateColumn==null)
                {
                    // Example: groups (A, B, C) with count D and no date give (A, -1, B, C, D).
                    matrixDateColumn = matrixCountColumn;
                    matrixCountColumn = matrixGroup3;
                    matrixGroup3 = matrixGroup2;
                    matrixGroup2 = new Long(-1l);
                }
                display_cols = new Long[5];
                display_cols[0] = matrixGroup1;
                display_cols[1] = matrixGroup2;
                display_cols[2] = matrixGroup3;
                display_cols[3] = matrixCountColumn;
                display_cols[4] = matrixDateColumn;
            }
            else
            {
                display_cols = new Long[3];
                display_cols[0] = getSimpleTopColumn();
                display_cols[1] = getSimpleLeftColumn();
                display_cols[2] = getSimpleMatrixCountColumn();
                // A simple matrix whose summary column is missing or equal to the left column is
                // checked for data type. It is rejected with ReportException 70005 only when that
                // summary column resolves to a String column.
                if(display_cols[1]!=null && (display_cols[2]==null || 
                        display_cols[1].equals(display_cols[2])))
                {
                    HashMap colDetails = getColumnDetails(module_id, locale);
                    ColumnData summary_col = (ColumnData)colDetails.get(getSimpleMatrixCountColumn());
                    if(summary_col!=null && summary_col.DATA_TYPE.equalsIgnoreCase("java.lang.String"))
                    {
                        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(locale);
                        throw new ReportException(bnd.getString("scp.report.summary.column.string"), 70005L);
                    }
                }
            }
        }

        Join join1 = null;
        // disp_cols collects every column whose table must be joined: criteria, date filter,
        // chart, href and sort columns. Only display_cols plus hrefids become select columns
        // later, so a column added here alone is joined but never selected.
        ArrayList disp_cols = convert2Array(display_cols);
        Long tabular_group_column = getTabularGroupColumn();
        // -1 and null both mean "no tabular group column".
        if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column) && 
                !disp_cols.contains(tabular_group_column))
        {
            disp_cols.add(tabular_group_column);
        }
        
        Long dateFilterColumn = getDateFilterColumn();
        String preDateFilterType = getPreDateFilterType();
        ArrayList dateCriteriaList = null;
        if(dateFilterColumn!=null)
        {
        	dateCriteriaList = new ArrayList();
        	// A predefined range becomes a from/to pair: index 0 of getFromToDate is the lower
        	// bound and index 1 the upper. The filter type name is lowercased with spaces turned
        	// into underscores, e.g. "Last Week" -> "last_week".
        	if("predefined".equals(preDateFilterType))
            {
            	CriteriaDetails cds1 = new CriteriaDetails();
                cds1.columnID = dateFilterColumn;
                cds1.criteriaID = "25";
                cds1.criteriaName = "greater or equal";
                String filter_type = ReportUtil.getInstance().getDateFilterTypeName(getDateFilterType());
                filter_type = filter_type.toLowerCase().replaceAll(" ", "_");
                java.util.ArrayList ht =  ReportUtil.getInstance().getFromToDate(filter_type);
                cds1.value = ht.get(0).toString();
                cds1.matchType = "and";
                dateCriteriaList.add(cds1);
                
                CriteriaDetails cds2 = new CriteriaDetails();
                cds2.columnID = dateFilterColumn;
                cds2.criteriaID = "24";
                cds2.criteriaName = "less or equal";
                cds2.value = ht.get(1).toString();
                cds2.matchType = "and";
                dateCriteriaList.add(cds2);
            }
            else
            {
                CriteriaDetails cds1 = new CriteriaDetails();
                cds1.columnID = dateFilterColumn;
                cds1.criteriaID = "25";
                cds1.criteriaName = "greater or equal";
                cds1.value = ReportUtil.getInstance().getDateLongValue(getPreFromDate());
                cds1.matchType = "and";
                dateCriteriaList.add(cds1);
                
                CriteriaDetails cds2 = new CriteriaDetails();
                cds2.columnID = dateFilterColumn;
                cds2.criteriaID = "24";
                cds2.criteriaName = "less or equal";
                // Only the upper bound is converted with "DayEnd". The lower bound is converted
                // without it.
                cds2.value = ReportUtil.getInstance().getDateLongValue(getPreToDate(), "DayEnd");
                cds2.matchType = "and";
                dateCriteriaList.add(cds2);
            }
        }
        
        ArrayList criteriaDetails = getCriteriaDetails();
        if(criteriaDetails!=null && criteriaDetails.size()>0)
        {
            // Criteria columns are added for the same reason: setCriteria can only refer to tables
            // that were joined.
            disp_cols = append(disp_cols, getCriteriaColumnIds());
        }
        
        // The date filter column must be in disp_cols so that its table is joined before the date
        // criteria are applied.
        if(dateFilterColumn!=null && !disp_cols.contains(dateFilterColumn))
        {
            disp_cols.add(dateFilterColumn);
        }

        // Each chart type pulls its own columns into the join set. Types 1-3 and 14 use
        // group/data, 4-9 the bar keys, 10 line, 11 time, 12 area and 13 step. Other types add
        // nothing here and produce no chart_query below.
        HashMap chartProperties = getChartProperties();
        if(chartProperties !=null && chartProperties.size()>0)
        {
        	long chartType = Long.parseLong(chartProperties.get("chartType").toString());
            if ((chartType>=1 && chartType<=3) || (chartType==14))
            {
            	
                Long column = (Long)chartProperties.get("group_column");
                if (!disp_cols.contains(column)) {                	
                    disp_cols.add(column);
                }
                column = (Long)chartProperties.get("data_column");
                if (!disp_cols.contains(column)) {
                    disp_cols.add(column);
                }
               
            }
            else if(chartType>=4 && chartType<=9)
            {
            	
            	Long column = (Long)chartProperties.get("barXGroup1");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("barXGroup2");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("barYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==10)
            {
                Long column = (Long)chartProperties.get("lineXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("lineXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==11)
            {
                Long column = (Long)chartProperties.get("timeXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("timeXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("timeYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==12)
            {
                Long column = (Long)chartProperties.get("areaXDate");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("areaXGroup");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
            else if (chartType==13)
            {
                Long column = (Long)chartProperties.get("stepXGroup1");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("stepXGroup2");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
                column = (Long)chartProperties.get("stepYCountColumn");
                if (!disp_cols.contains(column))
                    disp_cols.add(column);
            }
        }

        // hrefids is kept in the field because it is also concatenated to the select columns
        // below.
        hrefids = ReportUtil.getInstance().getHrefColumnIDs(disp_cols);
        if(hrefids.size()>0)
        {
            disp_cols = append(disp_cols, hrefids);
        }

        ArrayList sortCols = getTabularOrder();
        // Duplicates are removed so each sort column is added and sorted only once.
        sortCols = removeDuplicates(sortCols);
        int size = sortCols!=null?sortCols.size():0;
        if(size>0)
        {
            for(int i =0; i<size; i++)
            {
                if(!disp_cols.contains(sortCols.get(i)))
                {
                    disp_cols.add(sortCols.get(i));
                }
            }
        }
    	// The first entry is the base table of the FROM clause. Entries 1..n are joined in list
    	// order, so the order returned here is the join order.
    	Vector joinTables = new CustomReportDBParser().getJoinTables(module_id, disp_cols);
    	TableData td = (TableData)joinTables.get(0);
        Table base_table = new Table(td.TABLENAME, td.ALIAS);
        SelectQueryImpl sql = new SelectQueryImpl(base_table);

        //join tables
        for(int i = 1, len = joinTables.size(); i<len; i++)
        {
            join1 = getJoin(joinTables, i);
	        // A join rejected with IllegalArgumentException is logged and skipped, and the query
	        // is still built without that table.
	        try {
	            sql.addJoin(join1);
	        } 
            catch (IllegalArgumentException iae) {
	        	logger.log(Level.INFO, "Exception while creating report query");
	            iae.printStackTrace();
	        }
        }
        //join tables ends

        Criteria cri = setCriteria(module_id, locale, dateCriteriaList);
        sql.setCriteria(cri);
        alterCustomReportSQL(sql);
        
        // The clone is taken after joins, criteria and alterCustomReportSQL but before any sort or
        // select column is added. The chart query therefore shares the report's tables and filters
        // but builds its own select list and GROUP BY from an empty start.
        SelectQueryImpl sql_chart = (SelectQueryImpl)sql.clone();

        //Trying to get the order by columns
        HashMap gc = null;
        if((tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column)) || 
                (sortCols!=null && sortCols.size()>0))
        {
            // cols holds the tabular group column first, then the remaining sort columns, with no
            // duplicate. Example: group 5 and sort [5, 7] leave sortCols as [7], size 1+1 = 2,
            // cols = [5, 7].
            size = sortCols!=null ?sortCols.size():0;

            if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column))
            {
                // sortCols.get returns a Long, so this call binds to remove(Object) and removes by
                // value. Passing an unboxed long would bind to remove(int) and remove by index.
                if(size>0 && sortCols.contains(tabular_group_column))
                {
                    sortCols.remove(tabular_group_column);
                    size--;
                }
                size++;
            }
            Long[] cols = new Long[size];
            int startIndex =0;
            if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column))
            {
                cols[startIndex++] = tabular_group_column;
            }
            if(sortCols!=null && sortCols.size()>0)
            {
                for(int i =0; i<sortCols.size(); i++)
                {
                    cols[startIndex++] = (Long)sortCols.get(i);
                }
            }
            if(size>0)
            {
                gc = ReportUtil.getInstance().getColumnTableDetails(cols, locale);
            }
        }

        // The group column is sorted first and selected before all display columns. It was removed
        // from sortCols above, so it is not sorted twice.
        if(tabular_group_column!=null && !new Long(-1l).equals(tabular_group_column) 
            && gc!=null && gc.size()>0)
        {
            TableColumn gcol = (TableColumn)gc.get(tabular_group_column);
	        sql.addSortColumn(new SortColumn(gcol.tableAlias, gcol.columnName, true));
            if(useAlias)
            {
                sql.addSelectColumn(new Column(gcol.tableAlias, gcol.columnName, gcol.columnAlias));
            }
            else
            {
                sql.addSelectColumn(new Column(gcol.tableAlias, gcol.columnName, gcol.displayName));
            }

        }
        size = sortCols!=null?sortCols.size():0;
        if(size>0)
        {
            TableColumn scol = null;
            for(int i = 0; i<size; i++)
            {
                // gc is loaded above whenever sortCols is non-empty, so it is not null here. Sort
                // columns without table details are skipped.
                scol = (TableColumn)gc.get((Long)sortCols.get(i));
                if(scol!=null)
                {
	                sql.addSortColumn(new SortColumn(new Column(scol.tableAlias, scol.columnName), true));
                }
            }
        }

        // This reads getMatrixDateColumn() again, not the local matrixDateColumn that the
        // advanced-mode shift may have reassigned.
        if(matrixGroup1!=null)
        {
            HashMap mdate = ReportUtil.getInstance().getColumnTableDetails(new Long[]{getMatrixDateColumn()}, locale);
            if(mdate.size()>0)
            {
                TableColumn sortcol = (TableColumn)mdate.get(getMatrixDateColumn());
                if(sortcol!=null)
                {
                    sql.addSortColumn(new SortColumn(sortcol.tableAlias, sortcol.columnName, true));
                }
            }
        }
        //order by ends

        //select statement starts
        Long[] tmp_cols = concat(display_cols, hrefids);
        HashMap ct = ReportUtil.getInstance().getColumnTableDetails(tmp_cols, locale);

        disp_cols = convert2Array(tmp_cols);
        TableColumn tc = null;
        ArrayList dateCols = null;
        if(retainDateFormat)
        {
            dateCols = new ArrayList();
        }
        for(int i = 0, len = disp_cols.size(); i<len; i++)
        {
            tc = (TableColumn)ct.get(disp_cols.get(i));
            if(tc!=null)
            {
                if(useAlias)
                {
                    sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.columnAlias));
                }
                else
                {
                	if("java.lang.Boolean".equals(tc.dataType))
                    {
                            sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.displayName));
                    }
                	else
                	{
                        sql.addSelectColumn(new Column(tc.tableAlias, tc.columnName, tc.displayName));
                	}
                   
                }
                // Date columns are recorded as "alias.column" for the longtodate rewrite of the
                // report SQL.
                if(retainDateFormat && "java.util.Date".equals(tc.dataType))
                {
                    dateCols.add(tc.tableAlias+"."+tc.columnName);
                }
            }
        }
        //select statement ends

        //chart libraries
        if(chartProperties !=null && chartProperties.size()>0)
        {
        	// def_value is the text used in COALESCE for nulls. It is the replace_null_as setting
        	// or "NA", looked up in the locale bundle. If the lookup fails, the raw key is kept.
        	// Numeric, date, boolean and time columns switch it to "0" so the default matches the
        	// column type.
        	long chartType = Long.parseLong(chartProperties.get("chartType").toString());
            Hashtable fld = ReportUtil.getInstance().getReportSettingVariables();
            String def_value = (String)fld.get("replace_null_as");
            if(def_value==null)
            {
                def_value = "NA";
            }
            try
            {
                SDResourceBundle bnd = new SDResourceBundle(locale);
                def_value = bnd.getString(def_value);
            }
            catch(Exception e){}
            if ((chartType>=1 && chartType<=3) || (chartType==14))
            {
                Long group_column = (Long)chartProperties.get("group_column");
                Long data_column = (Long)chartProperties.get("data_column");
                String summary_by = (String)chartProperties.get("summary_by");
                // A missing or -1 data column falls back to the group column, so the chart
                // aggregates the group column itself.
                if(data_column==null || data_column.longValue()==-1)
                {
                    data_column = group_column;
                }
                Long[] tmp = new Long[] {group_column, data_column};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(data_column);
                boolean isNumericColumn = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType) ||
                        "java.sql.Time".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                if("count".equals(summary_by))
                {
                    sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, "COUNT", def_value));
                }
                else
                {
                    // SUM always passes false for the numeric flag, while COUNT passes the flag
                    // computed for the column.
                    sql_chart.addSelectColumn(getCoalesceFunction(tc, false, "SUM", def_value));
                }
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                // ORDER BY is appended as raw text after SQL generation. "1" refers to the first
                // select column, the aggregate, so slices come largest first.
                String order_by = " order by 1 desc";
                isNumericColumn = false;
                // def_value is reset here because the data column may already have set it to "0".
                // The group column needs its own default.
                def_value = (String)fld.get("replace_null_as");
                if(def_value==null)
                {
                    def_value = "NA";
                }
                try
                {
                    SDResourceBundle bnd = new SDResourceBundle(locale);
                    def_value = bnd.getString(def_value);
                }
                catch(Exception e){}
                tc = (TableColumn)ct.get(group_column);
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType) ||
                        "java.sql.Time".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                // The "BINARY " text emitted by the SQL generator is stripped from the chart SQL.
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                tmpQry = tmpQry +order_by;
                qry.put("chart_query", tmpQry);
            }
            else if (chartType>=4 && chartType <=9)
            {
                Long barXGroup1 = (Long)chartProperties.get("barXGroup1");
                Long barXGroup2 = (Long)chartProperties.get("barXGroup2");
                Long barYCountColumn = (Long)chartProperties.get("barYCountColumn");
                String order_by = " order by 1 desc";

                // Without a second group the first group is used twice, and both columns resolve
                // to the same TableColumn.
                if(barXGroup2==null)
                {
                    barXGroup2 = barXGroup1;
                }
                Long[] tmp = new Long[] {barXGroup1, barXGroup2, barYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(barYCountColumn);
                boolean isNumericColumn = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn, "COUNT", def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn, null, def_value));

                boolean isNumericColumn1 = false;
                TableColumn tc1 = (TableColumn)ct.get(barXGroup1);
                // For a Date first group the sort switches to "order by 2", the second select
                // column, which is this group column. A Boolean group keeps "order by 1".
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                    def_value = "0";
                    order_by = " order by 1 desc";
                    if("java.util.Date".equals(tc1.dataType))
                    {
                        order_by = " order by 2 desc";
                    }
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));

                boolean isNumericColumn2 = false;
                TableColumn tc2 = (TableColumn)ct.get(barXGroup2);
                if(tc2!=null)
                {
                    if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                            "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                            "java.lang.Double".equals(tc2.dataType))
                    {
                        isNumericColumn2 = true;
                        def_value = "0";
                    }
                    sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                    sql_chart.addGroupByColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                }

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                tmpQry = tmpQry +order_by;
                qry.put("chart_query", tmpQry);
            }
            else if(chartType==10)
            {
                Long lineXDate = (Long)chartProperties.get("lineXDate");
                Long lineXGroup = (Long)chartProperties.get("lineXGroup");
                // The line chart has no separate count column: the group column is selected raw
                // and again wrapped in COALESCE. It has no GROUP BY, and rows are ordered by the
                // date column ascending.
                Long lineYCountColumn = lineXGroup;

                Long[] tmp = new Long[] {lineXDate, lineXGroup, lineYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(lineYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(lineXDate);
                sql_chart.addSelectColumn(new Column(tc1.tableAlias, tc1.columnName));
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }

                TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));
                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
               
            }
            else if(chartType==11)
            {
                Long timeXDate = (Long)chartProperties.get("timeXDate");
                Long timeXGroup = (Long)chartProperties.get("timeXGroup");
                Long timeYCountColumn = (Long)chartProperties.get("timeYCountColumn");

                Long[] tmp = new Long[] {timeXDate, timeXGroup, timeYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(timeYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(timeXDate);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));

                TableColumn tc2 = (TableColumn)ct.get(timeXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
                
            }
            else if (chartType==12)
            {
                Long lineXDate = (Long)chartProperties.get("areaXDate");
                Long lineXGroup = (Long)chartProperties.get("areaXGroup");
                // The area chart follows the line chart: the group column doubles as the count
                // column and rows are sorted by date ascending.
                Long lineYCountColumn = lineXGroup;

                Long[] tmp = new Long[] {lineXDate, lineXGroup, lineYCountColumn};
                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(lineYCountColumn);
                sql_chart.addSelectColumn(new Column(tc.tableAlias, tc.columnName));

                TableColumn tc1 = (TableColumn)ct.get(lineXDate);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    isNumericColumn1 = true;
                }
                sql_chart.addSortColumn(new SortColumn(tc1.tableAlias, tc1.columnName, true));

                TableColumn tc2 = (TableColumn)ct.get(lineXGroup);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                        "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                        "java.lang.Double".equals(tc2.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn1, null, def_value));                
                sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn2, null, def_value));
                
                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
            }
            else if(chartType==13)
            {
                Long stepXGroup1 = (Long)chartProperties.get("stepXGroup1");
                Long stepXGroup2 = (Long)chartProperties.get("stepXGroup2");
                Long stepYCountColumn = (Long)chartProperties.get("stepYCountColumn");
                // Without a second group the first group is used twice, as in the bar branch.
                if(stepXGroup2==null)
                {
                    stepXGroup2 = stepXGroup1;
                }
                Long[] tmp = new Long[] {stepXGroup1, stepXGroup2, stepYCountColumn};

                ct = ReportUtil.getInstance().getColumnTableDetails(tmp, locale);
                tc = (TableColumn)ct.get(stepYCountColumn);
                boolean isNumericColumn1 = false;
                if("java.util.Date".equals(tc.dataType) || "java.lang.Boolean".equals(tc.dataType) || 
                        "java.lang.Integer".equals(tc.dataType) || "java.lang.Long".equals(tc.dataType) ||
                        "java.lang.Double".equals(tc.dataType))
                {
                    def_value = "0";
                    isNumericColumn1 = true;
                }
                sql_chart.addSelectColumn(getCoalesceFunction(tc, isNumericColumn1, "COUNT", def_value));
                sql_chart.addGroupByColumn(getCoalesceFunction(tc, isNumericColumn1, null, def_value));

                TableColumn tc1 = (TableColumn)ct.get(stepXGroup1);
                boolean isNumericColumn2 = false;
                if("java.util.Date".equals(tc1.dataType) || "java.lang.Boolean".equals(tc1.dataType) || 
                        "java.lang.Integer".equals(tc1.dataType) || "java.lang.Long".equals(tc1.dataType) ||
                        "java.lang.Double".equals(tc1.dataType))
                {
                    def_value = "0";
                    isNumericColumn2 = true;
                }
                // Index 0 makes the raw first group column the leading GROUP BY entry, ahead of
                // the count column's entry added above.
                sql_chart.addGroupByColumn(new Column(tc1.tableAlias, tc1.columnName, tc1.displayName), 0);

                TableColumn tc2 = (TableColumn)ct.get(stepXGroup2);
                boolean isNumericColumn3 = false;
                if(tc2!=null)
                {
                    if("java.util.Date".equals(tc2.dataType) || "java.lang.Boolean".equals(tc2.dataType) || 
                            "java.lang.Integer".equals(tc2.dataType) || "java.lang.Long".equals(tc2.dataType) ||
                            "java.lang.Double".equals(tc2.dataType))
                    {
                        def_value = "0";
                        isNumericColumn3 = true;
                    }
                    sql_chart.addGroupByColumn(getCoalesceFunction(tc2, isNumericColumn3, null, "1"));
                }

                sql_chart.addSelectColumn(getCoalesceFunction(tc1, isNumericColumn2, null, def_value));
                if(tc2!=null)
                {
                    sql_chart.addSelectColumn(getCoalesceFunction(tc2, isNumericColumn3, null, def_value));
                }

                String tmpQry = RelationalAPI.getInstance().getSelectSQL(sql_chart);
                tmpQry = tmpQry.replaceAll("BINARY ", "");
                qry.put("chart_query", tmpQry);
            }
        }
        //chart libraries ends

        qry.put("select_query_object", sql);
        // The report SQL drops every "BINARY" text. chart_query is only present when a chart
        // branch above ran.
        rquery = RelationalAPI.getInstance().getSelectSQL(sql).replaceAll("BINARY", "");

        // collect the custom criteria of all joined tables
        String customCriteria = null;
        // Custom criteria of all joined tables, base table included, are concatenated in join
        // order, each followed by a space. The result is appended to both the chart and the report
        // SQL.
        for(int i=0,len = joinTables.size(); i < len ; i++ ) {
        	TableData td1 = (TableData)joinTables.get(i);
        	if(td1.CUSTOM_CRITERIA != null) {
        		if(customCriteria == null)
        			customCriteria = td1.CUSTOM_CRITERIA+" ";
        		else
        			customCriteria += td1.CUSTOM_CRITERIA+" ";
        	}
        }
        
        if (customCriteria != null) {
        	String chart_query = (String)qry.get("chart_query");
        	if(chart_query != null) {
        		chart_query = appendQuery(chart_query, customCriteria);
        		qry.put("chart_query", chart_query);
        	}
        	rquery = appendQuery(rquery, customCriteria);
        	
        }

        // dateCols is non-null here because it is created whenever retainDateFormat is true.
        // replaceAll takes "alias.column" as a regex and wraps every match anywhere in the SQL
        // with longtodate.
        if(retainDateFormat && dateCols.size()>0)
        {
            int date_cols_size = dateCols.size();
            for(int j=0; j<date_cols_size; j++)
            {
                String columnName = (String) dateCols.get(j);
                rquery = rquery.replaceAll(columnName, "longtodate("+columnName+")");
            }
        }
        for(int i = 0, len = disp_cols.size(); i<len; i++)
        {
            tc = (TableColumn)ct.get(disp_cols.get(i));
            if(tc!=null && !useAlias)
            {
                // When display names are used, every "alias.column_" occurrence in the SQL text is
                // rewritten to a CAST of that column to CHAR(1).
                rquery = rquery.replaceAll(tc.tableAlias+"."+tc.columnName+"_", "CAST("+tc.tableAlias+"."+tc.columnName+" AS CHAR(1))");
            }
        }

        logger.log(Level.INFO, "RQ = " + rquery);
        logger.log(Level.INFO, "CQ = " + qry.get("chart_query"));
        qry.put("report_query", rquery);
        long e = System.currentTimeMillis();
        long ti = e-s;
        logger.log(Level.INFO,"Total Time taken... = "+ti);
        return qry;
    }
}

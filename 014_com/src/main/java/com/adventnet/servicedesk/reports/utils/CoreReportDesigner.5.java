package com.adventnet.servicedesk.reports.utils;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.TimeSeriesCollection;

public class CoreReportDesigner {

    /**
     * Builds a JFreeChart dataset from the rows of rs according to the chartType in the chart
     * properties and returns what the matching ChartGenerator method returns. Column 1 of each row
     * carries the value, and the group or date columns follow from column 2 on. Returns null when
     * there are no chart properties, no chartType, a chartType outside 1 to 14, or, for line and
     * area charts, a required column that is not found. rs is read to the end and not closed here.
     */
    private Hashtable generateChart(ResultSet rs, HashMap colDetails, Properties prop, boolean isFlash, Locale locale) throws Exception {
        Hashtable graph_dt = null;
        // The bundle follows the given locale and supplies the y-axis label.
        SDResourceBundle bnd = new SDResourceBundle(locale);
        String graph = prop.getProperty("graph_path");
        HashMap chartProperties = getChartProperties();
		
        // Without chart properties or a chartType, no chart is built and null is returned.
        if (!(chartProperties == null) && !(chartProperties.get("chartType") == null))
        {
            chartProperties.put("graph", graph);
            // chartType goes through toString, so the property may be held as a number or as text.
            // Text that is not a whole number throws NumberFormatException.
            long chartType = Long.parseLong(chartProperties.get("chartType").toString());
			
            // Types 1 to 3 and 14 form the single-series pie family: 1 gives a flat pie, 14 a
            // ring, and 2 or 3 a 3D pie.
            if ((chartType>= 1 && chartType<=3) || chartType == 14)
            {
                // Column ids are read from the chart properties as Long keys into colDetails; a
                // value of another type fails the cast. grp must resolve to a column, since its
                // type is read unconditionally below.
                ColumnData grp = ((ColumnData)colDetails.get((Long)chartProperties.get("group_column")));
                ColumnData cnt = ((ColumnData)colDetails.get((Long)chartProperties.get("data_column")));
				
                String data_type = null;
                DefaultPieDataset dataset = new DefaultPieDataset();
                
                // A date group always reads column 1 as a long and sums it, whatever type the data
                // column has.
                if("java.util.Date".equals(grp.DATA_TYPE))
                {
                    String date     = null;
                    Long data_set       = null;
                    Long l          = null;
                    while(rs.next())
                    {
                        // Column 2 holds a time in milliseconds and is formatted with a day-level
                        // pattern, so every row of one day shares a label. This formatter has no
                        // locale argument, so month names follow the JVM default locale, not the
                        // locale passed in.
                        date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                        try{
                            // The row value is read before the lookup, so the catch below still
                            // has this row's value when the day label has not been seen yet.
                            l            = new Long(rs.getLong(1));
                            // DefaultPieDataset.getValue throws for a key it does not hold. The
                            // first row for each day label therefore lands in the catch and stores
                            // its own value, and later rows for the same day add to it. Rows (3,
                            // day A) then (2, day A) leave 5 under day A.
                            data_set           = (Long)dataset.getValue(date);
                            dataset.setValue(date,new Long(l.longValue()+data_set.longValue()));
                        }catch(Exception e){
                            dataset.setValue(date,l);
                        }
                    }
                    data_type = "java.lang.Long";
					
                }
                else
                {
                    // Outside the date case the data column decides how column 1 is read. A type
                    // not listed here leaves the dataset empty and data_type null. cnt must
                    // resolve to a column, or its type cannot be read.
                    if ("java.lang.Long".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // Only the two entities &lt; and &gt; are turned back into angle
                            // brackets; other entities stay as written. setValue replaces, so when
                            // two rows share a label the last one wins rather than being summed. A
                            // null label throws a NullPointerException.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
						
                        data_type = "java.lang.Long";
                    }
					
                    else if ("java.lang.Double".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), new Double(rs.getDouble(1)));
                        }
                        data_type = "java.lang.Double";
                    }
					
                    else if ("java.lang.Integer".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // Integer columns are read through getLong, yet the reported type
                            // stays Integer.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
						
                        data_type = "java.lang.Integer";
                    }
					
                    else if ("java.lang.String".equals(cnt.DATA_TYPE))
                    {
                        while(rs.next())
                        {
                            // For a String data column the slice value is still the number in
                            // column 1, reported as Long.
                            dataset.setValue(rs.getString(2).replaceAll("&lt;", "<").replaceAll("&gt;", ">"), rs.getLong(1));
                        }
                        data_type = "java.lang.Long";
                    }
					
                    else if ("java.lang.Boolean".equals(cnt.DATA_TYPE))
                    {
                        String bool=null;
                        while(rs.next())
                        {
                            bool = rs.getString(2);
                            // "0" or "false", in any case, counts as false; every other value,
                            // null included, counts as true. Slices are named after the data
                            // column, so there are at most two, and each keeps the value of the
                            // last row with that truth value.
                            if("0".equals(bool) || "false".equalsIgnoreCase(bool))
                            {
                                bool = cnt.DISPLAY_NAME+" (false)";
                            }
                            else
                            {
                                bool = cnt.DISPLAY_NAME+" (true)";
                            }

                            dataset.setValue(bool, rs.getLong(1));
                        }
						
                        data_type = "java.lang.Long";
                    }
                    else if ("java.sql.Time".equals(cnt.DATA_TYPE)) {
                        while(rs.next())
                        {
                            Double hrs = 0.0;
                            // Column 1 holds a duration in milliseconds. ResultSet.getDouble
                            // returns 0 for SQL NULL, so null and zero durations alike are skipped
                            // and add no slice.
                            Double time = rs.getDouble(1);
                            if(time!=null && time != 0.0){
                                // Whole hours are split off first so that only the remainder
                                // becomes the minutes part; below one hour, hrs stays 0. For
                                // example, 5,400,000 ms gives hrs 1 and a remainder of 1,800,000,
                                // which becomes 0.30, so the slice value is 1.30 for one hour
                                // thirty.
                                if(time >= (1000 * 60 * 60)){
                                    hrs = Math.floor(time /(1000 * 60 * 60));	
                                    time = time % (1000 * 60 * 60);
                                }
                                // remaining minutes as hundredths, giving hours in h.mm form
                                Double minutes = time/(1000 * 60 * 100);
                                hrs = hrs+minutes;
                                // A second row for the same label is added in h.mm form, so a
                                // fractional part of 0.60 or more is carried into the hours. For
                                // example, 1.30 plus 0.45 gives 1.75, which becomes 1 + 1 + 0.15 =
                                // 2.15, that is two hours fifteen. Floating-point remainders make
                                // the hundredths approximate.
                                if(dataset.getKeys().contains(rs.getString(2))){
                                    hrs = hrs + (Double)dataset.getValue(rs.getString(2));
                                    Double min = hrs-Math.floor(hrs);
                                    if(min >= 0.60){
                                        hrs = Math.floor(hrs) + Math.floor(min/0.60) + (min%0.60);
                                    }
                                }
                                dataset.setValue(rs.getString(2), hrs);
                            }
                        }
                        // The slices hold Double values in h.mm form even though the reported type
                        // is Long.
                        data_type = "java.lang.Long";
                    }
                }
				
				
                String graph_title = grp.DISPLAY_NAME;
				
                // summary_by must be set. "count" gives a "Vs Count" title, and any other value
                // gives "Vs Sum".
                if ("count".equals(chartProperties.get("summary_by").toString())){
                    graph_title +=" Vs Count";
                } else {
                    graph_title +=" Vs Sum";
                }
				
                chartProperties.put("title",graph_title); 
                chartProperties.put("dataset", dataset);
                chartProperties.put("data_type",data_type);
				
                if (chartType == 1)
                {
                    graph_dt = ChartGenerator.generate2DPieChart(chartProperties, isFlash);
                }
                else if (chartType == 14)
                {
                    graph_dt = ChartGenerator.generateRingChart(chartProperties, isFlash);
                }
                else
                {
                    graph_dt = ChartGenerator.generate3DPieChart(chartProperties, isFlash);
                }
            }
            else if (chartType>= 4 && chartType<=9)
            {
                ColumnData xbarg1 = ((ColumnData)colDetails.get((Long)chartProperties.get("barXGroup1")));
                ColumnData xbarg2 = ((ColumnData)colDetails.get((Long)chartProperties.get("barXGroup2")));

                ColumnData ybar = ((ColumnData)colDetails.get((Long)chartProperties.get("barYCountColumn")));
				
                String data_type = null;
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                if (!(xbarg1 == null) && !(xbarg2 == null) && !(ybar == null))
                {
                    if ("java.lang.Long".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
                        // When the first group is a date, column 2 becomes a day label used as the
                        // category, column 3 names the series, and rows for the same series and
                        // day are summed. DefaultCategoryDataset.getValue throws for an unknown
                        // row or column key and returns null for a missing cell between known
                        // keys. Both cases end in the catch, which stores the row's value.
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            // Without a date group setValue replaces, so for a repeated series and
                            // category the last row wins.
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Double".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Integer".equals(ybar.DATA_TYPE))
                    {
                        data_type = ybar.DATA_TYPE;
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    // int addition wraps on overflow, so large Integer sums turn
                                    // negative without an error.
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2        = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.String".equals(ybar.DATA_TYPE))
                    {
                        // String data columns still chart the number in column 1 and report it as
                        // Long.
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }

                    else if ("java.lang.Boolean".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";

                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                // The series is column 3 read as a boolean, so it is either "true"
                                // or "false".
                                grp2 = new Boolean(rs.getBoolean(3)).toString();		
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xbarg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = new Boolean(rs.getBoolean(3)).toString();
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(3)).toString(), rs.getString(2));
                            }
                        }
                    }
                }
				
                else if (!(xbarg1 == null) && !(ybar == null))
                {
                    if ("java.lang.Long".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.util.Date".equals(ybar.DATA_TYPE))
                    {
                        // A Date data column is still read as a long and summed, while the
                        // reported type stays Date.
                        data_type = "java.util.Date";

                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Double";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }

                    else if ("java.lang.Integer".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Integer";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                    else if ("java.lang.Boolean".equals(ybar.DATA_TYPE))
                    {
                        data_type = "java.lang.Long";
						
                        if("java.util.Date".equals(xbarg1.DATA_TYPE)){
                            String date = null;
                            Number n  = null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(date,xbarg1.DISPLAY_NAME);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);	
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                // Here the series key is a Boolean object rather than its text.
                                dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(2)), xbarg1.DISPLAY_NAME);
                            }
                        }
                    }
                }
				
                chartProperties.put("dataset", dataset);
                chartProperties.put("data_type",data_type);
                chartProperties.put("title", getReportTitle());
                // Axis names come from the first group column. The y-axis label is the localized
                // count label whatever summary_by says.
                chartProperties.put("x-axis-name",xbarg1.DISPLAY_NAME);
                chartProperties.put("y-axis-name",bnd.getString("sdp.reports.customReport.reportcount"));
				
                // 4 is plain, 5 3D, 6 stacked, 7 stacked 3D, 8 layered and 9 overlaid; no other
                // value reaches this block.
                if (chartType == 4)
                {
                    graph_dt = ChartGenerator.generateBarChart(chartProperties, isFlash);
                }
                else if (chartType == 6)
                {
                    graph_dt = ChartGenerator.generateBarChartStacked(chartProperties, isFlash);
                }
                else if (chartType == 5)
                {
                    graph_dt = ChartGenerator.generateBarChart3D(chartProperties, isFlash);
                }
                else if (chartType == 7)
                {
                    graph_dt = ChartGenerator.generateBarChartStacked3D(chartProperties, isFlash);
                }
                else if (chartType == 8)
                {
                    graph_dt = ChartGenerator.generateLayeredBarChart(chartProperties, isFlash);
                }
                else if (chartType == 9)
                {
                    graph_dt = ChartGenerator.generateOverLaidBarChart(chartProperties, isFlash);
                }
            }
            else if(chartType == 10)
            {
                ColumnData ldate = ((ColumnData)colDetails.get((Long)chartProperties.get("lineXDate")));
                ColumnData lgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("lineXGroup")));
                // lcount is the same column as lgroup, so the null check below in effect needs
                // only the date and group columns.
                ColumnData lcount = lgroup;
				
                // lineDateFormat must be set. It is a SimpleDateFormat pattern applied with the
                // given locale, and it sets the bucket size: with "MMM yyyy" all rows of one month
                // share a category. An invalid pattern throws IllegalArgumentException.
                String dformat = chartProperties.get("lineDateFormat").toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                // Title and type are stored before the column check, so they stay in the
                // properties even when no chart is built.
                chartProperties.put("title", getReportTitle());
                chartProperties.put("data_type","java.lang.Long");
				
                {
                    if (!(ldate == null) && !(lgroup == null) && !(lcount == null))
                    {
                        // Calendar.getInstance uses the JVM default time zone, so the bucket a
                        // timestamp falls into depends on that zone.
                        Calendar cal = Calendar.getInstance(locale);
						
                        Number tmpl = null;
						
                        String row = null, col = null;
						
                        // The line chart counts rows: every row adds 1 to its cell, and column 1
                        // is never read. Column 2 holds the time to bucket. A date group turns
                        // column 3 into a day label that names the series.
                        if("java.util.Date".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else if("java.lang.Boolean".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(4);
                                // Only "1" or "true", matched case-sensitively, count as yes;
                                // everything else, null included, counts as no. The group value is
                                // read from column 4.
                                if("1".equals(row) || "true".equals(row)){
                                    row="yes";
                                }
                                else{
                                    row="no";
                                }
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else{
                            // Any other group type uses the text of column 4 as the series.
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(4);
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl  = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }	
                        }
                        // graph_dt is only set inside this check, so missing columns leave the
                        // result null.
                        chartProperties.put("x-axis-name",lgroup.DISPLAY_NAME);
                        chartProperties.put("dataset", dataset);
                        chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                        graph_dt = ChartGenerator.generateLineChart(chartProperties, isFlash);
                    }
                }
            }
            else if (chartType == 11)
            {
                ColumnData tgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("timeXGroup")));
				
                // timeDateFormat must be set. It is trimmed and passed, with rs and the group
                // column, to getTimeSeriesData, which reads the rows. tgroup must resolve to a
                // column for the axis name.
                String dformat = chartProperties.get("timeDateFormat").toString().trim();
				
                TimeSeriesCollection tsd = getTimeSeriesData(dformat, rs, tgroup);
                chartProperties.put("title", getReportTitle());
                chartProperties.put("x-axis-name",tgroup.DISPLAY_NAME);
                chartProperties.put("dataset", tsd);
                chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                graph_dt = ChartGenerator.generateTimeSeriesChart(chartProperties, isFlash);
            }
            else if (chartType == 12)
            {
                // The area chart counts rows the same way as the line chart, but reads the group
                // value from column 3 and takes its pattern from areaDateFormat.
                ColumnData ldate = ((ColumnData)colDetails.get((Long)chartProperties.get("areaXDate")));
                ColumnData lgroup = ((ColumnData)colDetails.get((Long)chartProperties.get("areaXGroup")));

                ColumnData lcount = lgroup;
				
                String dformat = chartProperties.get("areaDateFormat").toString().trim();
                SimpleDateFormat sdf = new SimpleDateFormat(dformat, locale);
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                chartProperties.put("title", getReportTitle());
                chartProperties.put("data_type","java.lang.Long");
				
                {
                    if (!(ldate == null) && !(lgroup == null) && !(lcount == null))
                    {
                        Calendar cal = Calendar.getInstance(locale);
                        Number tmpl = null;
                        String row = null;
                        String col = null;
                        long val = 0;
						
                        if("java.util.Date".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else if("java.lang.Boolean".equals(lgroup.DATA_TYPE)){
                            while(rs.next())
                            {
                                cal.setTimeInMillis(rs.getLong(2));
                                row = rs.getString(3);
                                // The yes/no rule is the same as the line chart's, read from
                                // column 3.
                                if("1".equals(row) || "true".equals(row)){
                                    row="yes";
                                }
                                else{
                                    row="no";
                                }
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl     = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {
                                // For a String group the calendar is never moved, so every row
                                // falls in the bucket of the moment the calendar was created.
                                if(!"java.lang.String".equals(lgroup.DATA_TYPE)){
                                    cal.setTimeInMillis(rs.getLong(2));
                                }
                                row = rs.getString(3);
                                col = sdf.format(cal.getTime());
                                try{
                                    tmpl     = (Number)dataset.getValue(row, col);
                                    dataset.setValue((tmpl.longValue()+1), row, col);
                                }catch(Exception e){
                                    dataset.setValue(1, row, col);
                                }
                            }	
                        }
                        chartProperties.put("x-axis-name",lgroup.DISPLAY_NAME);
                        chartProperties.put("dataset", dataset);
                        chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                        graph_dt = ChartGenerator.generateAreaChart(chartProperties, isFlash);
                    }
                }
            }
            else if (chartType == 13)
            {
                // Type 13 builds a step chart the same way as the bar charts, but Boolean data
                // columns are not handled and no data_type is stored.
                ColumnData xstepg1 = ((ColumnData)colDetails.get((Long)chartProperties.get("stepXGroup1")));
                ColumnData xstepg2 = ((ColumnData)colDetails.get((Long)chartProperties.get("stepXGroup2")));

                ColumnData ystep = ((ColumnData)colDetails.get((Long)chartProperties.get("stepYCountColumn")));
				
                DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				
                if (!(xstepg1 == null) && !(xstepg2 == null) && !(ystep == null))
                {
                    if ("java.lang.Long".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2        = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Integer".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n      = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = rs.getString(3);
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }	
                        }
                        else if("java.util.Date".equals(xstepg2.DATA_TYPE)){
                            String grp2 = null;
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                grp2 = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(3)));
                                date = rs.getString(2);
                                try{
                                    n     = (Number)dataset.getValue(grp2,date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), grp2, date);
                                }
                            }
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
                            }
                        }
                    }
                }

                else if (!(xstepg1 == null) && !(ystep == null))
                {
                    if ("java.lang.Long".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    // Rows for the same day are summed into the one unnamed
                                    // series; the first row for a day lands in the catch and
                                    // stores its own value.
                                    n      = (Number)dataset.getValue("",date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Double".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue("",date);
                                    dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getDouble(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getDouble(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.Integer".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue("",date);
                                    dataset.setValue(new Integer(rs.getInt(1)+n.intValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getInt(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getInt(1), "", rs.getString(2));
                            }
                        }
                    }
                    else if ("java.lang.String".equals(ystep.DATA_TYPE))
                    {
                        if("java.util.Date".equals(xstepg1.DATA_TYPE)){
                            String date = null;
                            Number n  =null;
                            while(rs.next())
                            {	
                                date = new SimpleDateFormat("dd MMM yyyy").format(TimeFormat.getYearMonthDay(rs.getLong(2)));
                                try{
                                    n      = (Number)dataset.getValue("",date);
                                    dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
                                }catch(Exception e){
                                    dataset.setValue(rs.getLong(1), "", date);
                                }
                            }	
                        }
                        else{
                            while(rs.next())
                            {	
                                dataset.setValue(rs.getLong(1), "", rs.getString(2));
                            }
                        }
                    }
                }
                chartProperties.put("dataset", dataset);
                chartProperties.put("title", getReportTitle());
                // xstepg1 must resolve to a column here, since its display name is read whether or
                // not the dataset was filled.
                chartProperties.put("x-axis-name", xstepg1.DISPLAY_NAME);
                chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
                graph_dt = ChartGenerator.generateStepChart(chartProperties, isFlash);
            }
			
            // A chartType outside the handled values leaves graph_dt null.
            return graph_dt;
			
        }
        else
        {
            return null;
        }
    }
	
}

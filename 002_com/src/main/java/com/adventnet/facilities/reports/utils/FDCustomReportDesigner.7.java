package com.adventnet.facilities.reports.utils;

import com.adventnet.servicedesk.reports.utils.ChartGenerator;
import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.TimeFormat;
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

/**
 * Turns custom report query rows into JFreeChart datasets and hands them to ChartGenerator
 * together with the chart settings.
 */
public class FDCustomReportDesigner
{

	/**
	 * Used as the title for bar, line, time series, area and step charts. Pie charts build their
	 * title from the group column instead.
	 */
	private String reportTitle 						= "Untitled";
	/**
	 * When this is null, generateChart draws nothing and returns null.
	 */
	private HashMap chartProperties 				= null;

	
	/**
	 * Builds the dataset for the chart type in chartProperties from the rows of rs, then passes it
	 * to ChartGenerator and returns its result. Column 1 holds the value, column 2 the first
	 * grouping and column 3 the second. Date groupings arrive as epoch milliseconds. Returns null
	 * when no chart is configured or the chart type matches no branch.
	 */
	private Hashtable generateChart(ResultSet rs, HashMap col_details, Properties properties, boolean exportUrl, Locale locale) throws Exception
	{
		Hashtable graph_dt = null;
		properties.getProperty("user_id");
		SDResourceBundle bnd = new SDResourceBundle(locale);
		String chart_folder = properties.getProperty("graph_path"); 
		// Without chart properties or a chartType entry, nothing is drawn and null is returned.
		if(chartProperties != null && chartProperties.get("chartType") != null)
		{
			// The chart folder is passed on through the same map that ChartGenerator receives,
			// like every later put. These puts change the field itself, so the keys stay in place
			// for later calls.
			chartProperties.put("graph", chart_folder);
			// chartType is parsed from its text form, so either a number or a numeric string
			// works. Anything non-numeric throws NumberFormatException out of this method.
			Long chartType = Long.parseLong( chartProperties.get("chartType").toString() );
			if( ( chartType >= 1 && chartType <= 3 ) || chartType == 14 )   //2D/3D pie chart and ring chart
			{
				ColumnData grp = (ColumnData)col_details.get( chartProperties.get("group_column") );
				ColumnData cnt = (ColumnData)col_details.get( chartProperties.get("data_column") );
				String data_type = null;
				DefaultPieDataset dataset = new DefaultPieDataset();
				// A date group column takes precedence over the data column's type. Only the other
				// branches look at cnt.DATA_TYPE. If no branch matches, the dataset stays empty
				// and data_type stays null.
				if("java.util.Date".equals(grp.DATA_TYPE))					//Date Data based Pie Chart
				{
					String date = null;
					Long data_set=null;
					Long l=null;
					while(rs.next())
					{
						// A fresh formatter is built per row with the JVM default locale, unlike
						// the sdf formatters of chart types 10 and 12, which take the given
						// locale. Because the key is only day, month and year, rows on the same
						// day collapse to one key.
						date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
						
						// values falling on the same day are summed
						try{
						l=rs.getLong(1);
						// DefaultPieDataset.getValue throws for a key it has not seen yet, so the
						// first row for a day falls into the catch and seeds the slice. Later rows
						// for the same day add to it. Example: rows of 5 and 3 on one day give a
						// slice of 8.
						data_set= (Long) dataset.getValue(date);						
						dataset.setValue(date, new Long( l + data_set));}

						catch (Exception e)
						{
							dataset.setValue(date, l);
							
						}
											
						
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Long".equals(cnt.DATA_TYPE))				//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Double".equals(cnt.DATA_TYPE))			//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getDouble(1));
					}
					data_type = "java.lang.Double";
				}
				else if("java.lang.Long".equals(cnt.DATA_TYPE))			//Numerical Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.String".equals(cnt.DATA_TYPE))			//Other Data based Pie Chart
				{
					while(rs.next())
					{
						dataset.setValue(rs.getString(2), rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				else if("java.lang.Boolean".equals(cnt.DATA_TYPE))			//Boolean(true/false) Data based Pie Chart
				{
					String bool=null;
					while(rs.next())
					{
						bool  = rs.getString(2);
						// Only the text "0" maps to false. Any other value, including null, is
						// labelled as true.
						if("0".equals(bool))
						{
							bool=cnt.COLUMN_NAME+ " (false)";
						}
						else
						{
							bool=cnt.COLUMN_NAME+ " (true)";
						}
						dataset.setValue(bool,  rs.getLong(1));
					}
					data_type = "java.lang.Long";
				}
				// summary_by must be present. Any value other than "count" yields the " Vs Sum"
				// suffix.
				String graph_title =  grp.DISPLAY_NAME;
				if( "count".equals(  chartProperties.get("summary_by").toString() ) )
				{
					graph_title = graph_title + " Vs Count";
				}
				else
				{
					graph_title = graph_title + " Vs Sum";
				}
				chartProperties.put("title", graph_title);
				chartProperties.put("dataset", dataset);
				chartProperties.put("data_type", data_type);
				// Types 2 and 3 both reach the 3D pie.
				if(chartType == 1)
				{
					graph_dt = ChartGenerator.generate2DPieChart(chartProperties,exportUrl);
				}
				else if(chartType == 14)
				{
					graph_dt = ChartGenerator.generateRingChart(chartProperties,exportUrl);
				}
				else
				{
					graph_dt = ChartGenerator.generate3DPieChart(chartProperties,exportUrl);
				}
			}
			else if( chartType >= 4 && chartType <= 9 ) 
			{
				ColumnData xbarg1 = (ColumnData)col_details.get(chartProperties.get("barXGroup1"));
				ColumnData xbarg2 = (ColumnData)col_details.get(chartProperties.get("barXGroup2"));
				ColumnData ybar = (ColumnData)col_details.get(chartProperties.get("barYCountColumn"));
				String data_type = null;
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				if(xbarg1 != null && xbarg2 != null && ybar != null)
				{
					if("java.lang.Long".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									// DefaultCategoryDataset.getValue throws when either key is
									// unknown, and returns null when both keys exist but the cell
									// is empty. In both cases the catch seeds the cell with this
									// row's value, so repeated series and category pairs are
									// summed.
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								// When only the second group is a date, the roles flip. The series
								// key is the formatted day from column 3, and the variable date
								// holds column 2's text as the category.
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								// With no date group, column 3 is the series and column 2 the
								// category. A repeated pair overwrites the earlier value instead
								// of adding to it.
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ybar.DATA_TYPE))	
					{
						data_type = ybar.DATA_TYPE;
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ybar.DATA_TYPE))	
					{
						// Text data columns are charted as numbers read with getLong, so the data
						// type handed on is Long.
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Boolean".equals(ybar.DATA_TYPE))	
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								// The second group is read as a boolean, so the series keys are
								// "true" and "false".
								grp2 = new Boolean(rs.getBoolean(3)).toString();
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xbarg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = new Boolean(rs.getBoolean(3)).toString();
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else	
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(3)).toString(), rs.getString(2));
							}
						}
					}
				}
				else if(xbarg1 != null && ybar != null)
				{
					if("java.lang.Long".equals(ybar.DATA_TYPE))				
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									// With a single group the series key is the formatted date and
									// the category is the constant display name, so every date
									// becomes its own series inside one category.
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.util.Date".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.util.Date";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Double".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Double";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Long".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.String".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else				
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(2), xbarg1.DISPLAY_NAME);
							}
						}
					}
					else if("java.lang.Boolean".equals(ybar.DATA_TYPE))			
					{
						data_type = "java.lang.Long";
						if("java.util.Date".equals(xbarg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(date, xbarg1.DISPLAY_NAME);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), date, xbarg1.DISPLAY_NAME);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), date, xbarg1.DISPLAY_NAME);
								}
							}
						}
						else														
						{
							while(rs.next())
							{

								// The category key here is a Boolean object built from column 2,
								// not a string.
								dataset.setValue(rs.getLong(1), new Boolean(rs.getBoolean(2)), xbarg1.DISPLAY_NAME);
							}
						}
					}
				}
				chartProperties.put("dataset", dataset);
				chartProperties.put("data_type", data_type);
				chartProperties.put("title", reportTitle);
				chartProperties.put("x-axis-name", xbarg1.DISPLAY_NAME);
				// The y-axis label comes from the locale's resource bundle, not from the data
				// column's name.
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				// Type 4 is a plain bar, 5 a 3D bar, 6 stacked, 7 stacked 3D, 8 layered and 9
				// overlaid. All of them share the dataset and axis names set above.
				if( chartType == 4 )
				{
					graph_dt = ChartGenerator.generateBarChart(chartProperties,exportUrl);
				}
				else if( chartType == 6 )
				{
					graph_dt = ChartGenerator.generateBarChartStacked(chartProperties,exportUrl);
				}
				else if( chartType == 5 )
				{
					graph_dt = ChartGenerator.generateBarChart3D(chartProperties,exportUrl);
				}
				else if( chartType == 7 )
				{
					graph_dt = ChartGenerator.generateBarChartStacked3D(chartProperties,exportUrl);
				}
				else if(chartType==8)
				{
					graph_dt = ChartGenerator.generateLayeredBarChart(chartProperties,exportUrl);
				}
				else if( chartType == 9 )
				{
					graph_dt = ChartGenerator.generateOverLaidBarChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 10 )
			{
				ColumnData ldate = (ColumnData)col_details.get(chartProperties.get("lineXDate"));
				ColumnData lgroup = (ColumnData)col_details.get(chartProperties.get("lineXGroup"));
				ColumnData lcount = (ColumnData)lgroup;
				// The lineDateFormat entry must be present, or toString fails. It is a
				// SimpleDateFormat pattern applied in the given locale to column 2, and it sets
				// the bucket size. With "MMM yyyy", all rows in the same month fall into one
				// column.
				String dformat = chartProperties.get("lineDateFormat").toString().trim();
				SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);			
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				// Title and data type are set even when a required column lookup fails. In that
				// case no chart is generated and null is returned.
				chartProperties.put("title", reportTitle);
				chartProperties.put("data_type", "java.lang.Long");
				if(ldate != null && lgroup != null && lcount != null)
				{
					// each row adds one to the count of its group at its formatted date
					Calendar cal = Calendar.getInstance(locale);
					Number tmpl = null;
					String row = null,col = null;
					long val=0;
					if("java.util.Date".equals(lgroup.DATA_TYPE))
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
							col = sdf.format(cal.getTime());
							try
							{
								// The first hit on a row and column pair raises in getValue or
								// yields null, so the catch sets the cell to 1. Every later hit
								// adds one to the stored value.
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								// The seed is stored as 1.0, but increments go through longValue,
								// so counts stay whole numbers.
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else if("java.lang.Boolean".equals(lgroup.DATA_TYPE))					
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							// Only the text "1" becomes "yes". Anything else, including null, is
							// counted under "no".
							if("1".equals(row))
							{
								row = "yes";
							}
							else
							{
								row = "no";
							}
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					chartProperties.put("x-axis-name", lgroup.DISPLAY_NAME);
					chartProperties.put("dataset", dataset);
					chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
					graph_dt = ChartGenerator.generateLineChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 11 ) 
			{
				ColumnData tdate = (ColumnData)col_details.get(chartProperties.get("timeXDate"));
				ColumnData tgroup = (ColumnData)col_details.get(chartProperties.get("timeXGroup"));
				ColumnData tcount = (ColumnData)col_details.get(chartProperties.get("timeYCountColumn"));
				String dformat = chartProperties.get("timeDateFormat").toString().trim();
				// The series are built from column data using the timeDateFormat pattern, which
				// must be present. tgroup must resolve to a column because its display name labels
				// the x axis.
				TimeSeriesCollection tsd = getTimeSeriesData(dformat, rs, tgroup);
				chartProperties.put("title", reportTitle);
				chartProperties.put("x-axis-name" , tgroup.DISPLAY_NAME);
				chartProperties.put("dataset", tsd);
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				graph_dt = ChartGenerator.generateTimeSeriesChart(chartProperties,exportUrl);
			}
			else if( chartType == 12 )	
			{
				ColumnData ldate = (ColumnData)col_details.get(chartProperties.get("areaXDate"));
				ColumnData lgroup = (ColumnData)col_details.get(chartProperties.get("areaXGroup"));
				ColumnData lcount = (ColumnData)lgroup;
				String dformat = chartProperties.get("areaDateFormat").toString().trim();
				SimpleDateFormat sdf = new SimpleDateFormat(dformat,locale);			
				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				chartProperties.put("title", reportTitle);
				chartProperties.put("data_type", "java.lang.Long");
				if(ldate != null && lgroup != null && lcount != null)
				{
					// This uses the same per-cell counting as chart type 10, with the area entries
					// in chartProperties in place of the line ones.
					Calendar cal = Calendar.getInstance(locale);
					Number tmpl = null;
					String row = null,col = null;
					long val=0;
					if("java.util.Date".equals(lgroup.DATA_TYPE))
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else if("java.lang.Boolean".equals(lgroup.DATA_TYPE))					
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							if("1".equals(row))
							{
								row = "yes";
							}
							else
							{
								row = "no";
							}
							col = sdf.format(cal.getTime());							
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					else
					{
						while( rs.next() )
						{
							cal.setTimeInMillis( rs.getLong(2) );
							row = rs.getString(3);
							col = sdf.format(cal.getTime());
							try
							{
								tmpl = dataset.getValue(row,col);
								dataset.setValue( tmpl.longValue()+1 , row, col );
							}
							catch (Exception e)
							{
								dataset.setValue( 1.0 , row, col );
							}
						}
					}
					chartProperties.put("x-axis-name", lgroup.DISPLAY_NAME);
					chartProperties.put("dataset", dataset);
					chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
					graph_dt = ChartGenerator.generateAreaChart(chartProperties,exportUrl);
				}
			}
			else if( chartType == 13 )	
			{
				ColumnData xstepg1 = (ColumnData)col_details.get(chartProperties.get("stepXGroup1"));
				ColumnData xstepg2 = (ColumnData)col_details.get(chartProperties.get("stepXGroup2"));
				ColumnData ystep = (ColumnData)col_details.get(chartProperties.get("stepYCountColumn"));

				DefaultCategoryDataset dataset = new DefaultCategoryDataset();
				if(xstepg1 != null && xstepg2 != null && ystep != null)
				{
					if("java.lang.Long".equals(ystep.DATA_TYPE))				//Group Xdate, group xother, countlong
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ystep.DATA_TYPE))		
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ystep.DATA_TYPE))				
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getInt(1)+n.intValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getInt(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getInt(1), rs.getString(3), rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ystep.DATA_TYPE))				//Group Xdate, group xother, countstring
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			//Group xdate
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = rs.getString(3);
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else if("java.util.Date".equals(xstepg2.DATA_TYPE))		
						{
							String grp2 = null;
							String date = null;
							Number n = null;
							while(rs.next())
							{
								grp2 = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(3)));
								date = rs.getString(2);
								try
								{
									n = dataset.getValue(grp2, date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), grp2, date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), grp2, date);
								}
							}
						}
						else			
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), rs.getString(3), rs.getString(2));
							}
						}
					}
				}
				else if(xstepg1 != null && ystep != null)
				{
					if("java.lang.Long".equals(ystep.DATA_TYPE))				//Group Xdate, countlong
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))			
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									// With only one group, every value goes into the same single
									// series, so the step chart draws one line with one point per
									// category.
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.Double".equals(ystep.DATA_TYPE))		
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Double(rs.getDouble(1)+n.doubleValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getDouble(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getDouble(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.Long".equals(ystep.DATA_TYPE))			
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getInt(1)+n.intValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getInt(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getInt(1), "", rs.getString(2));
							}
						}
					}
					else if("java.lang.String".equals(ystep.DATA_TYPE))				//Group Xdate, countstring
					{
						if("java.util.Date".equals(xstepg1.DATA_TYPE))
						{
							String date = null;
							Number n = null;
							while(rs.next())
							{
								date = new SimpleDateFormat("dd MMM yyyy").format( TimeFormat.getYearMonthDay( rs.getLong(2)));
								try
								{
									n = dataset.getValue("", date);
									dataset.setValue(new Long(rs.getLong(1)+n.longValue()), "", date);
								}
								catch (Exception e)
								{
									dataset.setValue(rs.getLong(1), "", date);
								}
							}
						}
						else
						{
							while(rs.next())
							{
								dataset.setValue(rs.getLong(1), "", rs.getString(2));
							}
						}
					}
				}
				chartProperties.put("dataset", dataset);
				chartProperties.put("title", reportTitle);
				// xstepg1 supplies the x-axis label, so stepXGroup1 must name a known column.
				chartProperties.put("x-axis-name", xstepg1.DISPLAY_NAME);
				chartProperties.put("y-axis-name", bnd.getString("sdp.reports.customReport.reportcount"));
				graph_dt = ChartGenerator.generateStepChart(chartProperties,exportUrl);
			}
		}
		return graph_dt;
	}

}

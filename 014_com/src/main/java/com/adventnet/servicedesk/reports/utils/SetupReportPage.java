package com.adventnet.servicedesk.reports.utils;

import java.io.File;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.CalculationEnum;
import net.sf.jasperreports.engine.type.EvaluationTimeEnum;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.HyperlinkTargetEnum;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.ResetTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;

/**
 * Builds the JasperReports design of a tabular report in code (the facilities twin
 * FDSetupReportPage does the same on the older JasperReports API). Two paths:
 * the custom report path works from a map of ColumnData keyed by column id, fields named by
 * DISPLAY_NAME and filled by the design's own query; the query report path works from a
 * query's ResultSetMetaData, fields named SDFIELD_N (N the column index) as CustomDataSource
 * reads them. The widths computed by addFields drive every later band.
 */
public class SetupReportPage {
	private JasperDesign jd = null;
	private JRDesignStyle normalStyle = null;
	private JRDesignStyle  boldStyle = null;
	private JRDesignStyle italicStyle = null;
	private JRDesignStyle titleBoldStyle = null;
	private JRDesignGroup group = null;
	private HashMap col_details = null;
	private String created_oni18n = "Created on";
	private String total_record_i18n="Total records";
	private int max_width = 0;
	private int column_width = 0;
	private int details_column_width = 0;
	private int graph_startx = 0;
	private int graph_endx = 0;
	private String logo = "CompanyLogo.gif";
	/**
	 * Default column widths by type: short text, long text, date, time and number.
	 */
	private int stextfield_size = 130;
	private int textfield_size = 190;
	private int datefield_size = 100;
	private int timefield_size = 100;
	private int numberfield_size = 60;
	/**
	 * Font sizes of the title, the column headers (bold) and the rows.
	 */
	private int title_font = 14;
	private int header_font = 11;
	private int row_font = 10;
	private String default_null_value = "NA";
	private String counti18n="Count";
	private String sumi18n="Sum";
	private String avgi18n="Avg";
	private String mini18n="Min";
	private String maxi18n="Max";
	private String report_summary_i18n="Report Summary";
	private String serverUrl = null;
	private Object date_column = null;
	private String dformat = "MM-dd-yyyy HH:mm";
	private String group_dformat = "yyyy-MM-dd";
	/**
	 * Defaults to no summary gutter.
	 */
	private boolean summary_disabled = true;
	private boolean link_disabled = false;
	private int logox = 0;
	private int logo_width = 0;
	private int org_width = 0;
	private List hrefids = null;
	/**
	 * Query report path: the 1-based indexes of the columns holding dates as milliseconds, their
	 * own formats by index, and the type each column is shown as (index 0 unused).
	 */
	private boolean sql_mode = false;
	private Vector date_indexes = new Vector();
	private Hashtable date_formats = new Hashtable();
	private String[] sql_types = null;

	public SetupReportPage() {
		jd = new JasperDesign();
	}

	/**
	 * col_details (ColumnData by column id) is required by every list-based builder; the
	 * no-argument constructor suits only the query report path.
	 */
	public SetupReportPage(HashMap col_details) {
		jd = new JasperDesign();
		this.col_details = col_details;
	}

    /**
     * true leaves out the 40-wide summary gutter; false keeps it. Call this before addFields,
     * since setMaxWidth reads it, and keep it unchanged for the header and detail builders.
     */
    public void removeEmptyColumn(boolean summary_disabled) {
        this.summary_disabled = summary_disabled;
    }

	/**
	 * Column ids whose fields are declared for links even when they are not shown. This must be
	 * set before addFields(List, ...).
	 */
	public void setHREFColumns(List hrefids) {
	    this.hrefids = hrefids;
	}

	/**
	 * true when the report setting disables links: the columns are shown as plain text.
	 */
	public void displayHyperLink(boolean link_disabled) {
		this.link_disabled = link_disabled;
	}

	public void setServerURL(String url) {
		this.serverUrl = url;
	}

	/**
	 * The message setters keep the default on null. Each message is pasted into a string literal
	 * in a report expression.
	 */
	public void setCreatedOni18nMessage(String msg) {
		if(msg != null) {
			created_oni18n = msg;
		}
	}

	public void setCounti18nMessage(String msg) {
		if(msg != null) {
			counti18n = msg;
		}
	}

	public void setSumi18nMessage(String msg) {
		if(msg != null) {
			sumi18n = msg;
		}
	}

	public void setAvgi18nMessage(String msg) {
		if(msg != null) {
			avgi18n = msg;
		}
	}

	public void setMini18nMessage(String msg) {
		if(msg != null) {
			mini18n = msg;
		}
	}

	public void setMaxi18nMessage(String msg) {
		if(msg != null) {
			maxi18n = msg;
		}
	}

	public void setReportSummaryi18nMessage(String msg) {
		if(msg != null) {
			report_summary_i18n = msg;
		}
	}

	public void setTotalRecordsi18nMessage(String msg) {
		if(msg != null) {
			total_record_i18n = msg;
		}
	}

	/**
	 * Returns the design this builder keeps editing, not a copy.
	 */
	public JasperDesign getDesign()throws Exception
	{
	  return jd;
	}

	/**
	 * Accepts any value, including null. It is pasted into string literals in the detail and group
	 * expressions.
	 */
	public void replaceNullValueAs(String default_null_value) {
		this.default_null_value = default_null_value;
	}

	/**
	 * Null or blank input keeps the current pattern. The pattern is pasted into string literals in
	 * the generated expressions.
	 */
	public void setDateFormat(String  dformat) {
		if(dformat != null && !dformat.trim().equals("")) {
			this.dformat = dformat;
		}
	}

	/**
	 * Pattern of the date shown in a group header when the report is grouped by a date column.
	 */
	public void setGroupDateFormat(String group_dformat) {
		if(group_dformat != null && !group_dformat.trim().equals("")) {
			this.group_dformat = group_dformat;
		}
	}

	/**
	 * Widths per column type. Call this before addFields, which computes the page width from them.
	 */
	public void setFieldSize(int stextfield_size,int textfield_size,int datefield_size,int timefield_size,int numberfield_size) {
		this.stextfield_size = stextfield_size;
		this.textfield_size = textfield_size;
		this.datefield_size = datefield_size;
		this.timefield_size = timefield_size;
		this.numberfield_size = numberfield_size;
	}

	/**
	 * Font sizes of the title, the headers and the rows. Call this before addFields, which makes
	 * the styles.
	 */
	public void setFontSize(int title_font,int header_font,int row_font) {
		this.title_font = title_font;
		this.header_font = header_font;
		this.row_font = row_font;
	}

	/**
	 * Query report path: the 1-based indexes of the columns whose values are dates in
	 * milliseconds (longtodate(...) in the query). Call before addFields.
	 */
	public void setDateColumnIndexes(Vector date_indexes) {
		if(date_indexes != null) {
			this.date_indexes = date_indexes;
		}
	}

	/**
	 * Query report path: a date pattern by column index, for the date columns that name their own.
	 */
	public void setDateColumnFormat(Hashtable date_formats) {
		if(date_formats != null) {
			this.date_formats = date_formats;
		}
	}

	/**
	 * The column's entry in col_details, whether the list holds the id as Long or as String.
	 */
	private ColumnData column(Object id) {
		if(id == null || col_details == null) {
			return null;
		}
		if(id instanceof ColumnData) {
			id = key((ColumnData) id);
		}
		ColumnData column = (ColumnData) col_details.get(id);
		if(column == null) {
			column = (ColumnData) col_details.get(id.toString());
		}
		if(column == null) {
			try {
				column = (ColumnData) col_details.get(Long.valueOf(id.toString().trim()));
			}
			catch(NumberFormatException e) {
			}
		}
		return column;
	}

	/**
	 * The id of a column given as ColumnData; the query report's columns are known by index.
	 */
	private static String key(ColumnData column) {
		return column.COLUMN_ID != null ? column.COLUMN_ID : String.valueOf(column.COLUMN_INDEX);
	}

	/**
	 * Whether the list (of ids, or of ColumnData) names the column.
	 */
	private static boolean has(List ids, ColumnData column) {
		if(ids == null) {
			return false;
		}
		for(int i = 0; i < ids.size(); i++) {
			Object id = ids.get(i);
			if(id instanceof ColumnData) {
				id = key((ColumnData) id);
			}
			if(id != null && id.toString().equals(column.COLUMN_ID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The name of the column's field: its display name, or SDFIELD_N on the query report path.
	 */
	private String fieldName(ColumnData column) {
		return sql_mode ? "SDFIELD_" + column.COLUMN_INDEX : column.DISPLAY_NAME;
	}

	/**
	 * Query report path: the type column i is shown as (dates marked by index, Clob/BLOB as
	 * long text, Timestamp as text).
	 */
	private String sqlType(ResultSetMetaData rsm, int i) throws Exception {
		if(date_indexes.contains(Integer.valueOf(i))) {
			return "java.util.Date";
		}
		String type = rsm.getColumnClassName(i);
		if("java.sql.Clob".equals(type) || "BLOB".equals(rsm.getColumnTypeName(i))) {
			return "java.sql.Clob";
		}
		if("java.sql.Timestamp".equals(type)) {
			return "java.lang.String";
		}
		return type;
	}

	private int getWidth(String type) {
		if("java.lang.String".equals(type) || "java.sql.Timestamp".equals(type)) {
			return stextfield_size;
		}
		else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type)) {
			return textfield_size;
		}
		else if("java.util.Date".equals(type)) {
			return datefield_size;
		}
		else if("java.sql.Time".equals(type)) {
			return timefield_size;
		}
		return numberfield_size;
	}

	private static boolean isGroup(ColumnData group_column, int i) {
		return group_column != null && group_column.COLUMN_INDEX == i;
	}

	/**
	 * Query report path: declares one field SDFIELD_N per result column (dates in milliseconds
	 * as Long, text kinds as String), then sizes the page (the group column takes no width; its
	 * value heads each group) and adds the styles and parameters. It must run before any band
	 * builder.
	 */
	public void addFields(ResultSetMetaData rsm, ColumnData group_column, String locale) throws Exception
	{
		sql_mode = true;
		int count = rsm.getColumnCount();
		sql_types = new String[count + 1];
		col_details = new HashMap();
		for (int i = 1; i <= count; i++)
		{
			sql_types[i] = sqlType(rsm, i);
			JRDesignField field = new JRDesignField();
			field.setName("SDFIELD_" + i);
			if("java.util.Date".equals(sql_types[i]))
			{
				field.setValueClassName("java.lang.Long");
			}
			else if("java.sql.Clob".equals(sql_types[i]))
			{
				field.setValueClassName("java.lang.String");
			}
			else
			{
				field.setValueClassName(sql_types[i]);
			}
			jd.addField(field);
			ColumnData column = new ColumnData();
			column.COLUMN_INDEX = i;
			column.COLUMN_ID = String.valueOf(i);
			column.COLUMN_NAME = rsm.getColumnName(i);
			column.DISPLAY_NAME = parseHeader(rsm.getColumnLabel(i));
			column.DATA_TYPE = sql_types[i];
			col_details.put(column.COLUMN_ID, column);
		}
		List cd = new ArrayList();
		for (int i = 1; i <= count; i++)
		{
			if(!isGroup(group_column, i))
			{
				cd.add(String.valueOf(i));
			}
		}
		setMaxWidth(cd, null);
		pageSetup();
		addStyle(locale);
		addParameter();
	}

	/**
	 * Query report path with every column shown (the facilities designer): the group column, if
	 * any, is added later with addGroupColumn(ColumnData, ResultSetMetaData).
	 */
	public void addFields(ResultSetMetaData rsm, String locale) throws Exception
	{
		addFields(rsm, (ColumnData) null, locale);
	}

	/**
	 * Query report path (the facilities designer): groups the rows by the result column named as
	 * cd names it, with a header showing its value; the column stays among the cells.
	 */
	public void addGroupColumn(ColumnData cd, ResultSetMetaData rsm) throws Exception
	{
		ColumnData gc = null;
		List ch = new ArrayList();
		for(int i = 1; i <= rsm.getColumnCount(); i++)
		{
			ColumnData column = column(String.valueOf(i));
			if(gc == null && column != null && cd.COLUMN_NAME != null && cd.COLUMN_NAME.equalsIgnoreCase(column.COLUMN_NAME))
			{
				gc = column;
			}
			ch.add(String.valueOf(i));
		}
		if(gc != null)
		{
			addGroupDetails(gc, ch, null, null, null, null, null, false);
		}
	}

       /**
        * Returns a copy of cd with each href id appended once; cd itself is not changed.
        */
       private List mergeWithHrefColumns(List cd) {
	   List mcolids = new ArrayList(cd);
	   if(hrefids == null || link_disabled) {
		   return mcolids;
	   }
	   int size = hrefids.size();
	   for(int i=0;i<size;i++) {
	       if((!mcolids.contains(hrefids.get(i)))) {
		   mcolids.add(hrefids.get(i));
	       }
	   }
	   return mcolids;
	}

	/**
	 * Declares fields for the display columns plus the link columns, named by DISPLAY_NAME.
	 * Widths come from cd only, so link-only columns take no space, and the group column takes
	 * none either (it is removed from cd).
	 */
	public void addFields(List cd,Object group_col_id,String locale)throws Exception
	{
	        List mcolids = mergeWithHrefColumns(cd);
		if(mcolids != null && mcolids.size() > 0)
		{
			JRDesignField field = null;
			ColumnData column = null;
			String type = null;
			for(int i=0;i < mcolids.size();i++)
			{
				field = new JRDesignField();
				column = column(mcolids.get(i));
				type = column.DATA_TYPE;
				// Dates and Memory values are declared Long, because the detail and footer
				// expressions call longValue() on them.
				if("java.util.Date".equals(type) || "javax.lang.Memory".equals(type))
				{
					field.setValueClassName("java.lang.Long");
				}
				else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
				{
					field.setValueClassName("java.lang.String");
				}
				else if("java.sql.Time".equals(type))
				{
					field.setValueClassName("java.lang.Long");
				}
				else if("java.sql.Timestamp".equals(type))
				{
					field.setValueClassName("java.lang.String");
				}
				else
				{
					field.setValueClassName(type);
				}
				field.setName(column.DISPLAY_NAME);
				// A duplicate DISPLAY_NAME makes addField throw. The exception is printed and the
				// first field is kept.
				try{
					jd.addField(field);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// This removes group_col_id from cd.
			setMaxWidth(cd,group_col_id);
			pageSetup();
			addStyle(locale);
			addParameter();
		}
	}

	private void setMaxWidth(List cd,Object group_col_id)throws Exception
	{
		int startX = 0;
		int startY = 20;
		int width = 0;
		int height = 15;
		logox = 0;
		// A 40-wide leading gutter is reserved only when the summary is enabled.
		// addPageHeader(List, ...) and addDetails(List) reserve the same 40, and footer values
		// start at 41, so header cells, detail cells and aggregate values line up.
		if(!summary_disabled) {
			width = 40;
		}
		else {
			width = 0;
		}
		String type = null;
		ColumnData column = null;
		// Removes the group column from the caller's vector, so cd no longer holds it after this
		// call. The group value is shown across the full row by the group header band instead of
		// taking a column width.
		cd.remove(group_col_id);
    	int noof_columns = cd.size(); 
		for(int i=0; i < noof_columns; i++)
		{
			column = column(cd.get(i));
			type = column.DATA_TYPE;
			startX += width;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
			}
			else
			{
				width = numberfield_size;
			}
			// The first two column widths add to the logo box width and the last two add to the
			// organization name box width. With String, Date, Number that is 130 + 100 = 230 and
			// 100 + 60 = 160. Both fields add to whatever an earlier call left in them.
			if (i < 2) {
			   logo_width += width;
			}
			if ((i >= (noof_columns - 2))) {
				 org_width += width;
			}
		}
		// Floors for the title band boxes: an organization box under 120 is raised to 200, and a
		// logo box under 120 is raised to 120.
		if (org_width < 120) org_width = 200;
		if (logo_width < 120) logo_width = 120;
		// Example with the summary enabled and String, Date and Number columns at default sizes:
		// startX ends at 40 + 130 + 100 = 270 and the last width is 60, so the content is 330.
		// max_width would be 355, which is under 735, so the page is widened to 735 with a 710
		// column width.
		max_width = (startX+width)+ 25;
		int orginal_width = startX+width;
		// max_width is always at least column_width + 25. That covers the 12 + 12 margins set in
		// pageSetup, and JasperReports rejects a design whose column width plus margins exceeds
		// the page width.
		if(max_width < 735)
		{
			max_width = 735;
			column_width = 710;
		}
		else
		{
			column_width = startX+width;
		}
		details_column_width = startX+width;
		// Centers a 600-wide graph over the column block. With 330 of content, (330 - 600) / 2 =
		// -135, which is clamped to 0 below.
		graph_startx = ((startX+width) - 600)/2;
		if(graph_startx < 0)
		{
			graph_startx = 0;
		}
		
		int graphx = 0;
		boolean graphx_value =false;
		// Snaps the graph to column edges. The start moves to the first running column edge at or
		// past the centered start, and the end moves to the first edge at least 600 past that
		// start. Example with widths 130, 100, 60 and a centered start of 0: the start becomes
		// 130, and the end stays at 130 + 600 = 730 because the columns run out first. This walk
		// starts at x 0 and does not include the 40-wide summary gutter counted above.
		for(int i=0; i < noof_columns; i++)
		{
			column = column(cd.get(i));
			type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
			}
			else
			{
				width = numberfield_size;
			}
		    graphx += width;
			if(graphx >= graph_startx && !graphx_value)
			{
				graph_startx = graphx;
				graph_endx = graph_startx + 600;
				graphx_value = true;
			}
			if(graph_startx + 600 <=  graphx)
			{
				graph_endx = graphx;
				break;
			}
		}
		
		System.out.println("SSL exceed_size = ("+orginal_width+" - ("+column_width+"-"+org_width+"))");
		// Shrinks the organization box by the amount the content overruns the space left beside
		// it. Example: 700 of content, a 710 column width and org_width 200 give 700 - 510 = 190,
		// so org_width becomes 10. The box never drops to zero or below, and nothing changes when
		// exceed_size is not positive.
		int exceed_size = orginal_width - (column_width-org_width);
		if (exceed_size <= 0) {
		}
		else {
			if (org_width - exceed_size > 0)
			org_width = org_width - exceed_size;
		}
		System.out.println("SSL exceed_size = "+exceed_size);
	}



	private void pageSetup()throws Exception
	{
		jd.setName("NoXmlDesignReport");
		// 842 is the A4 portrait height in points. The width varies with the column content.
		jd.setPageHeight(842);
		jd.setColumnSpacing(0);
		jd.setLeftMargin(12);
		jd.setRightMargin(12);
		jd.setTopMargin(2);                       
		jd.setBottomMargin(2);
		jd.setPageWidth(max_width);
		jd.setColumnWidth(column_width);
		// The detail and title expressions name these classes without their package.
		jd.addImport("java.text.SimpleDateFormat");
		jd.addImport("java.util.Locale");
		jd.addImport("java.util.Date");
		// The styles name web fonts; the layout falls back to the JVM's default font where
		// they are not installed.
		jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
	}
	/**
	 * Styles must exist before any band builder runs, because the bands hold these objects.
	 * JasperDesign rejects a second style with the same name, so addFields can run only once per
	 * instance.
	 */
	private void addStyle(String locale) throws Exception 
	{
		normalStyle = new JRDesignStyle();
		boldStyle = new JRDesignStyle();
		italicStyle = new JRDesignStyle();
		titleBoldStyle = new JRDesignStyle();

                // Japanese and Chinese use embedded CJK PDF fonts with Unicode encodings so those
                // scripts render in PDF. Other locales use a non-embedded font with Cp1252. locale
                // is compared exactly, so "ja_JP" gets the default fonts.
                if ("ja".equals(locale)) {
                        normalStyle.setPdfFontName("HeiseiKakuGo-W5");
                        normalStyle.setPdfEncoding("UniJIS-UCS2-H");
                        normalStyle.setPdfEmbedded(true);

                        boldStyle.setPdfFontName("HeiseiKakuGo-W5");
                        boldStyle.setPdfEncoding("UniJIS-UCS2-H");
                        boldStyle.setPdfEmbedded(true);

                         italicStyle.setPdfFontName("HeiseiKakuGo-W5");
                         italicStyle.setPdfEncoding("UniJIS-UCS2-H");
                         italicStyle.setPdfEmbedded(true);

                         titleBoldStyle.setPdfFontName("HeiseiKakuGo-W5");
                         titleBoldStyle.setPdfEncoding("UniJIS-UCS2-H");
                         titleBoldStyle.setPdfEmbedded(true);
                }
                else if ("zh".equals(locale)) {
                        normalStyle.setPdfFontName("STSong-Light");
                        normalStyle.setPdfEncoding("UniGB-UCS2-H");
                        normalStyle.setPdfEmbedded(true);

                        boldStyle.setPdfFontName("STSong-Light");
                        boldStyle.setPdfEncoding("UniGB-UCS2-H");
                        boldStyle.setPdfEmbedded(true);

                         italicStyle.setPdfFontName("STSong-Light");
                         italicStyle.setPdfEncoding("UniGB-UCS2-H");
                         italicStyle.setPdfEmbedded(true);

                         titleBoldStyle.setPdfFontName("STSong-Light");
                         titleBoldStyle.setPdfEncoding("UniGB-UCS2-H");
                         titleBoldStyle.setPdfEmbedded(true);
                }
                else {
                        normalStyle.setPdfFontName("Helvetica");
                        normalStyle.setPdfEncoding("Cp1252");
                        normalStyle.setPdfEmbedded(false);

                        boldStyle.setPdfFontName("Helvetica-Bold");
                        boldStyle.setPdfEncoding("Cp1252");
                        boldStyle.setPdfEmbedded(false);

                         italicStyle.setPdfFontName("Helvetica-Oblique");
                         italicStyle.setPdfEncoding("Cp1252");
                         italicStyle.setPdfEmbedded(false);

                         titleBoldStyle.setPdfFontName("Helvetica-Bold");
                         titleBoldStyle.setPdfEncoding("Cp1252");
                         titleBoldStyle.setPdfEmbedded(false);
                }


		normalStyle.setName("Arial_Normal");
		// normalStyle is the design's default style, used by elements that set none.
		normalStyle.setDefault(true);
		normalStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		normalStyle.setFontSize((float) row_font);
		jd.addStyle(normalStyle);
		
		boldStyle.setName("Arial_Bold");
		boldStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		boldStyle.setFontSize((float) header_font);
                boldStyle.setBold(true);
		jd.addStyle(boldStyle);
		
		italicStyle.setName("Arial_Italic");
		italicStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		italicStyle.setFontSize((float) row_font);
                italicStyle.setItalic(true);
		jd.addStyle(italicStyle);
		
		titleBoldStyle.setName("Arial_Bold_title");
		titleBoldStyle.setFontName("Arial, Helvetica, sans-serif");
		titleBoldStyle.setFontSize((float) title_font);
		titleBoldStyle.setBold(true);
		jd.addStyle(titleBoldStyle);
	}
	/**
	 * Declares the parameters read by the title band (graph, title, fromdate, todate), so callers
	 * must pass values under these names. The date range parameters are typed Long, like the date
	 * fields.
	 */
	private void addParameter()throws Exception
	{
		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName("graph");
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
        
        parameter = new JRDesignParameter();
		parameter.setName("title");
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
 
        parameter = new JRDesignParameter();
        parameter.setName("REMOVE_PAGE_FOOTER");
		parameter.setValueClass(String.class);
        jd.addParameter(parameter);

        String[] qry_report_param = {
			"fromdate",
			"todate",
			"from_today",
			"to_today",
			"from_thisweek",
			"to_thisweek",
			"from_lastweek",
			"to_lastweek",
			"from_thismonth",
			"to_thismonth",
			"from_lastmonth",
			"to_lastmonth",
			"from_thisquarter",
			"to_thisquarter",
			"from_lastquarter",
			"to_lastquarter",
			"from_yesterday",
			"to_yesterday"			
		};
		
		int len = qry_report_param.length;
		for(int i = 0;i < len;i++)
		{
			parameter = new JRDesignParameter();
			parameter.setName(qry_report_param[i]);
			parameter.setValueClass(Long.class);
			jd.addParameter(parameter);	
		}
        
	}
	
	/**
	 * The query text may refer to the parameters declared in addParameter.
	 */
	public void addQuery(String qry) throws Exception 
	{
		JRDesignQuery query = new JRDesignQuery();
		query.setText(qry);
		jd.setQuery(query);
	}

	/**
	 * Query report path: groups the rows by group_column (from ReportUtil.getGroupColumn), with a
	 * header showing its value and a footer of the per-group aggregates of the columns in the
	 * lists (ColumnData by index, null when not asked). sql_columns are the query's columns.
	 */
	public void addGroupColumn(ColumnData group_column, HashMap sql_columns, List cnt, List sum, List avg, List min, List max) throws Exception
	{
		List ch = new ArrayList();
		for(Iterator it = sql_columns.values().iterator(); it.hasNext();)
		{
			ColumnData column = (ColumnData) it.next();
			if(!isGroup(group_column, column.COLUMN_INDEX))
			{
				ch.add(String.valueOf(column.COLUMN_INDEX));
			}
		}
		addGroupDetails(column(group_column), ch, cnt, sum, avg, min, max, true);
	}

	/**
	 * The class a column's field is declared with (see addFields).
	 */
	private static String fieldClass(String type) {
		if("java.util.Date".equals(type) || "javax.lang.Memory".equals(type) || "java.sql.Time".equals(type)) {
			return "java.lang.Long";
		}
		if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type) || "java.sql.Timestamp".equals(type)) {
			return "java.lang.String";
		}
		return type;
	}

	/**
	 * Like addGroupColumn, plus a footer of per-group aggregates. The footer is added only when
	 * need_footer is set and at least one list is non-empty.
	 */
	public void addGroupDetails(ColumnData cd,List ch,List cnt,List sum,List avg,List min,List max,boolean need_footer)throws Exception
	{
		group = new JRDesignGroup();
		group.setName("By"+cd.DISPLAY_NAME);
		group.setMinHeightToStartNewPage(-1);
		JRDesignExpression expression = new JRDesignExpression();
		if("java.util.Date".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.util.Date");
			expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+fieldName(cd)+"})");
		}
		else
		{
			expression.setValueClassName(fieldClass(cd.DATA_TYPE));
			expression.setText("$F{"+fieldName(cd)+"}");
		}
		group.setExpression(expression);
		  
		JRDesignBand band = new JRDesignBand();
	    band.setHeight(21);
	     
	    JRDesignTextField textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
	    textField.setX(0);
	    textField.setY(2);
	    textField.setWidth(details_column_width);
	    textField.setHeight(17);
	    textField.setMode(ModeEnum.OPAQUE);
	    textField.setBackcolor(new java.awt.Color(90,129,172));
	    textField.setForecolor(new java.awt.Color(255,255,255));
	    textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
	    textField.setStyle(boldStyle);
	    expression = new JRDesignExpression();	    
	    if("java.util.Date".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.util.Date");
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+fieldName(cd)+"})");
	    	    textField.setPattern(group_dformat);
			}
			else if("java.lang.Boolean".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName(cd.DATA_TYPE);
				// A null Boolean shows as false.
				expression.setText("$F{"+fieldName(cd)+"} == null ? new Boolean(false) : $F{"+fieldName(cd)+"}");
			}
			else if("java.lang.String".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+fieldName(cd)+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+fieldName(cd)+"}");
			}
			else if("javax.lang.Text".equals(cd.DATA_TYPE) || "java.sql.Clob".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				expression.setText("$F{"+fieldName(cd)+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+fieldName(cd)+"}");
			}
			else if("java.sql.Timestamp".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				expression.setText("$F{"+fieldName(cd)+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+fieldName(cd)+"}.toString()");
			}
			else
			{
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+fieldName(cd)+"}");
			}
	    textField.setExpression(expression);
	    band.addElement(textField);
	    ((JRDesignSection) group.getGroupHeaderSection()).addBand(band);
	    
	    if(need_footer)
		{
			if(cnt != null || sum != null || avg != null || min != null || max != null)
			{
				band = new JRDesignBand();
				if(setGroupFooterData(band,ch,cnt,sum,avg,min,max))
				{
			   	((JRDesignSection) group.getGroupFooterSection()).addBand(band);
				// setGroupVariables reads the group field just set above, so the variables reset
				// with this group.
				setGroupVariables(cnt,sum,avg,min,max);
				}
				
			}
		}
	    jd.addGroup(group);
	}

	/**
	 * Returns true only when at least one list is non-empty. The caller attaches the footer and
	 * creates the variables only in that case.
	 */
	private boolean setGroupFooterData(JRDesignBand band,List ch,List cnt,List sum,List avg,List min,List max)throws Exception
	{
		int summary_count = 0;
		if(cnt != null && cnt.size() > 0)
		{
			summary_count++;
		}
		if(sum != null && sum.size() > 0)
		{
			summary_count++;
		}
		if(min != null && min.size() > 0)
		{
			summary_count++;
		}
		if(max != null && max.size() > 0)
		{
			summary_count++;
		}
		if(avg != null && avg.size() > 0)
		{
			summary_count++;
		}
		 // Layout: one row per non-empty aggregate list, in the order count, sum, avg, min, max.
		 // Each row has a 40-wide label at x 0 and values from x 41 onward, which is the column
		 // start after the 40 gutter.
		 if(summary_count > 0)
		 {
		    int startX = 41;
		    int startY = 8;
		    int width = 0;
		    int height = 15;
		    boolean reset = false;
		    // 20 per row plus 25. Three aggregates give an 85-high band; rows start at y 8, so the
		    // third row ends at 8 + 40 + 15 = 63.
		    band.setHeight((summary_count * 20) + 25);
		    JRDesignStaticText staticText = new JRDesignStaticText();
		    if(cnt != null && cnt.size() > 0)
		 	{
			staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(counti18n);
			band.addElement(staticText);
			 
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		ColumnData column = null;
    		  String type = null;
    		  JRDesignExpression expression = null;
    		  for(int i=0; i < noof_columns; i++)
       		  {
    		   	   column = column(ch.get(i));
    		   	   type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			// The aggregate lists hold col_details keys, but a value is placed only when the
			// column's COLUMN_ID equals one of them. The keys and COLUMN_ID values have to agree.
			if(has(cnt, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(normalStyle);
				expression = new JRDesignExpression();
				// Time and Memory values are held as Long, so their count is typed Long.
				if("java.sql.Time".equals(type) || "javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.Long");
				}
				else
				{
					expression.setValueClassName(type);
				}
				// This name must match the variable built in setGroupVariables:
				// group_<DISPLAY_NAME>_cnt.
				expression.setText("$V{group_"+fieldName(column)+"_cnt}");
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 // x advances by every header column's width, whether or not a value was placed,
				 // so each value sits under its own column. With a String then a Long column, a
				 // value for the Long starts at 41 + 130 = 171.
				 startX += width;
    			}
    			// The next row moves down only after this row placed at least one value.
    			if(reset)
    			{
    				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   	}
		   	if(sum != null && sum.size() > 0)
		 	{
			staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(sumi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		ColumnData column = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	   	column = column(ch.get(i));
		   	   	type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			if(has(sum, column))
			{
			    textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				// Time totals go through TimeFormat.format, so this field is typed String.
				if("java.sql.Time".equals(type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+fieldName(column)+"_sum})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					// A null Memory total shows as "0 b". Otherwise the long value goes through
					// ReportUtil.convert.
					expression.setText("$V{group_"+fieldName(column)+"_sum}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+fieldName(column)+"_sum}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					// Doubles are shown through DoubleFormat.format with arguments 2, 2, the same
					// as in the detail rows.
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+fieldName(column)+"_sum}"+",2,2)");
				}
				else
				{
					expression.setText("$V{group_"+fieldName(column)+"_sum}");
					expression.setValueClassName(type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
			}
						if(reset)
    			{
    				startY += 20;
				startX = 41;
				reset = false;
    			}
    			

		   }
		   	if(avg != null && avg.size() > 0)
		 	{
		 	staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(avgi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		ColumnData column = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
			}
			else
			{
				width = numberfield_size;
			}
			if(has(avg, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+fieldName(column)+"_avg})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+fieldName(column)+"_avg}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+fieldName(column)+"_avg}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+fieldName(column)+"_avg}"+",2,2)");
				}
					else
				{
					expression.setValueClassName(type);
					expression.setText("$V{group_"+fieldName(column)+"_avg}");
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
			}
				if(reset)
    			{
    				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   }
		   if(min != null && min.size() > 0)
		   {
		   		staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(mini18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		ColumnData column = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			if(has(min, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+fieldName(column)+"_min})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+fieldName(column)+"_min}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+fieldName(column)+"_min}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+fieldName(column)+"_min}"+",2,2)");
				}
					else
				{
					expression.setText("$V{group_"+fieldName(column)+"_min}");
					expression.setValueClassName(type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
		   }
		 		 if(reset)
    			{
    				startY += 20;
				startX = 41;
				reset = false;
    			}
		   	}
		   	if(max != null && max.size() > 0)
		   {
		   		staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(maxi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		ColumnData column = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      type = column.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			if(has(max, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+fieldName(column)+"_max})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+fieldName(column)+"_max}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+fieldName(column)+"_max}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+fieldName(column)+"_max}"+",2,2)");
				}
				else
				{
					expression.setValueClassName(type);
					expression.setText("$V{group_"+fieldName(column)+"_max}");
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
	   }
		if(reset)
		{
			startY += 20;
			startX = 41;
			reset = false;
		}
		
		   	}
		return true;
		}
	
		return false;
	}

	/**
	 * Registers one variable per listed column and aggregate, named
	 * group_<DISPLAY_NAME>_<cnt|sum|avg|min|max> as the footer expressions expect. All of them are
	 * tied to the current group field, so this must run after addGroupDetails has set it and
	 * before another group replaces it.
	 */
	private void setGroupVariables(List cnt,List sum,List avg,List min,List max)throws Exception
	{
		ColumnData column = null;
		JRDesignVariable variable = null;
		String data_type = null;
		if(cnt != null)
		{
			for(int i=0; i < cnt.size(); i++)
			{
				JRDesignExpression expression = new JRDesignExpression();
				// A list entry with no match in col_details fails here with a
				// NullPointerException.
				column = column(cnt.get(i));
				data_type = column.DATA_TYPE;
			
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				// Drops the sub-second part before aggregating. The integer division runs first,
				// so 1999 ms gives 1 and then 1000.
				expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+fieldName(column)+"_cnt");
				variable.setValueClassName(data_type);
				// Reset type 4 with setResetGroup restarts the value at each new group value.
				// Calculations 1 to 5 in this method are count, sum, average, lowest and highest.
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				variable.setCalculation(CalculationEnum.COUNT);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
				jd.addVariable(variable);
			}
		}
		if(sum != null)
		{
			for(int i=0; i < sum.size(); i++)
			{
				column = column(sum.get(i));
				data_type = column.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+fieldName(column)+"_sum");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				variable.setCalculation(CalculationEnum.SUM);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
				jd.addVariable(variable);
			}
		}
		if(avg != null)
		{
			for(int i=0; i < avg.size(); i++)
			{
				column = column(avg.get(i));
				data_type = column.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+fieldName(column)+"_avg");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				variable.setCalculation(CalculationEnum.AVERAGE);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
				jd.addVariable(variable);
			}
		}
		if(min != null)
		{
			for(int i=0; i < min.size(); i++)
			{
				column = column(min.get(i));
				data_type = column.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+fieldName(column)+"_min");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				variable.setCalculation(CalculationEnum.LOWEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		if(max != null)
		{
			for(int i=0; i < max.size(); i++)
			{
				column = column(max.get(i));
				data_type = column.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+fieldName(column)+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+fieldName(column)+"_max");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				variable.setCalculation(CalculationEnum.HIGHEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		}
	
	/**
	 * Builds the report summary band with a heading, a rule and one aggregate row per non-empty
	 * list. When every list is null or empty, no summary band and no report_ variables are added.
	 */
	public void addReportFooter(List ch,List cnt,List sum,List avg,List min,List max)throws Exception
	{
		int summary_count = 0;
		if(cnt != null && cnt.size() > 0)
		{
			summary_count++;
		}
		if(sum != null && sum.size() > 0)
		{
			summary_count++;
		}
		if(min != null && min.size() > 0)
		{
			summary_count++;
		}
		if(max != null && max.size() > 0)
		{
			summary_count++;
		}
		if(avg != null && avg.size() > 0)
		{
			summary_count++;
		}
		
		if(summary_count > 0)
		{
			int startX = 41;
			int startY = 28;
			int width = 0;
			int height = 15;
			boolean reset = false;
			
			ColumnData column = null;
			JRDesignBand band = new JRDesignBand();
			// 45 leaves room for the heading (y 3, 15 high) and the rule (y 19) above the first
			// row at y 28. Two aggregates give 85.
			band.setHeight((summary_count * 20) + 45);
			
			JRDesignLine line = new JRDesignLine();
	    	line.setX(1);
	    	line.setY(19);
	    	line.setWidth(column_width);
	   		line.setHeight(1);
	   		band.addElement(line);
	   		
   		   	JRDesignStaticText staticText = new JRDesignStaticText();
			staticText.setX(1);
			staticText.setY(3);
			staticText.setWidth(column_width);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			// Mode 1 makes the heading opaque, so its background color is painted.
			staticText.setMode(ModeEnum.OPAQUE);
			staticText.setText(report_summary_i18n);
			staticText.setBackcolor(new java.awt.Color(222,226,246));
			staticText.setForecolor(new java.awt.Color(0,0,0));
			band.addElement(staticText);
			
	    if(cnt != null && cnt.size() > 0)
		{
			staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(counti18n);
			band.addElement(staticText);
			 
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		
    		  String data_type = null;
    		  JRDesignExpression expression = null;
    		  for(int i=0; i < noof_columns; i++)
       		  {
    		   	   column = column(ch.get(i));
    		   	   data_type = column.DATA_TYPE;
			
				if("java.lang.String".equals(data_type) || "java.sql.Timestamp".equals(data_type))
				{
					width = stextfield_size;
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					width = textfield_size;
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					width = numberfield_size;
				}
				else if("java.util.Date".equals(data_type))
				{
					width = datefield_size;
				}
				else if("java.sql.Time".equals(data_type))
				{
					width = timefield_size;
				}
				else
				{
					width = numberfield_size;
				}
				
				if(has(cnt, column))
				{
					textField = new JRDesignTextField();
					textField.setBlankWhenNull(true);
					textField.setX(startX);
					textField.setY(startY);
					textField.setWidth(width);
					textField.setHeight(height);
					textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
					textField.setStyle(boldStyle);
					expression = new JRDesignExpression();
					if("java.sql.Time".equals(data_type))
					{
						expression.setValueClassName("java.lang.Long");
					}
					else if("javax.lang.Memory".equals(data_type))
					{
						expression.setValueClassName("java.lang.Long");
					}
					else
					{
						expression.setValueClassName(data_type);
					}
					// Must match report_<DISPLAY_NAME>_cnt from setReportVariables.
					expression.setText("$V{report_"+fieldName(column)+"_cnt}");
					textField.setExpression(expression);
					band.addElement(textField);
					reset = true;
				}
				 startX += width;
    			}
    			if(reset)
    			{
    				startY += 20;
					startX = 41;
					reset = false;
    			}
    			
		   	}
		   	if(sum != null && sum.size() > 0)
			{
			staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(sumi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		
    		  String data_type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	   	column = column(ch.get(i));
		   	   	data_type = column.DATA_TYPE;
			
			if("java.lang.String".equals(data_type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
			{
				width = textfield_size;
				data_type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(data_type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(data_type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(data_type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			
			if(has(sum, column))
			{
			    textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+fieldName(column)+"_sum})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+fieldName(column)+"_sum}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+fieldName(column)+"_sum}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+fieldName(column)+"_sum}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+fieldName(column)+"_sum}");
					expression.setValueClassName(data_type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
			}
						if(reset)
    			{
				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   }
		   	if(avg != null && avg.size() > 0) 
		 	{
		 	staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(avgi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		
    		  String data_type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      data_type = column.DATA_TYPE;
			
			if("java.lang.String".equals(data_type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
			{
				width = textfield_size;
				data_type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(data_type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(data_type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(data_type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			
			if(has(avg, column))
			{
			    textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+fieldName(column)+"_avg})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+fieldName(column)+"_avg}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+fieldName(column)+"_avg}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+fieldName(column)+"_avg}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+fieldName(column)+"_avg}");
					expression.setValueClassName(data_type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
			}
				if(reset)
    			{
				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   }
		   if(min != null && min.size() > 0)
		   {
		   		staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(mini18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		
    		  String data_type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      data_type = column.DATA_TYPE;
			
			if("java.lang.String".equals(data_type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
			{
				width = textfield_size;
				data_type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(data_type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(data_type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(data_type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			
			
			if(has(min, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+fieldName(column)+"_min})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+fieldName(column)+"_min}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+fieldName(column)+"_min}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+fieldName(column)+"_min}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+fieldName(column)+"_min}");
					expression.setValueClassName(data_type);
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
		   }
		 		if(reset)
    			{
				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   	}
		   	if(max != null && max.size() > 0)
		   {
		   		staticText = new JRDesignStaticText();
			staticText.setX(0);
			staticText.setY(startY);
			staticText.setWidth(40);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setText(maxi18n);
			band.addElement(staticText);
    		int noof_columns = ch.size();
    		JRDesignTextField textField = null;
    		
    		  String data_type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      column = column(ch.get(i));
		   	      data_type = column.DATA_TYPE;
			
			if("java.lang.String".equals(data_type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
			{
				width = textfield_size;
				data_type = "java.lang.String";
			}
			else if("javax.lang.Memory".equals(data_type))
			{
				width = numberfield_size;
			}
			else if("java.util.Date".equals(data_type))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(data_type))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			
			if(has(max, column))
			{
				textField = new JRDesignTextField();
				textField.setBlankWhenNull(true);
				textField.setX(startX);
				textField.setY(startY);
				textField.setWidth(width);
				textField.setHeight(height);
				textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
				textField.setStyle(boldStyle);
				expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+fieldName(column)+"_max})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+fieldName(column)+"_max}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+fieldName(column)+"_max}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+fieldName(column)+"_max}"+",2,2)");
				}
				else
				{
					expression.setValueClassName(data_type);
					expression.setText("$V{report_"+fieldName(column)+"_max}");
				}
				textField.setExpression(expression);
				band.addElement(textField);
				reset = true;
			}
				 startX += width;
	   }
		if(reset)
		{
			startY += 20;
			startX = 41;
			reset = false;
		}
		
		   	}

		   	jd.setSummary(band);
			setReportVariables(cnt,sum,avg,min,max);
		}
		
	}
	
        /**
         * Turns an all-upper-case column name into capitalized words joined without spaces:
         * "CREATED TIME" becomes "CreatedTime". A name with any lower-case letter is returned
         * unchanged. Two spaces in a row give an empty word, substring throws, and the original
         * header is returned.
         */
        private String parseHeader(String header) {
		try {
                   String tmp=header.toUpperCase();
		   if (header.equals(tmp)) {
     		       String sur_head[] = tmp.split(" ");
		       if (sur_head != null) {
			  int len = sur_head.length;
			  tmp = "";
		          for (int i=0;i<len;i++) {
				tmp += sur_head[i].substring(0,1).toUpperCase()+sur_head[i].substring(1,sur_head[i].length()).toLowerCase();
			  }
			  header = tmp;
		       }
		   }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return header;
	}

	/**
	 * Header band for the metadata path. Widths follow the same type table as
	 * setMaxWidth(ResultSetMetaData), so headers line up with addDetails(ResultSetMetaData, ...).
	 * There is no summary gutter on this path.

	/**
	 * Query report path: one header cell per result column but the group column.
	 */
	public void addPageHeader(ResultSetMetaData rsm, ColumnData group_column, boolean need_page_header) throws Exception
	{
		addPageHeader(sqlColumns(rsm, group_column), need_page_header);
	}

	/**
	 * Query report path with every column shown (the facilities designer): one header cell per
	 * result column.
	 */
	public void addPageHeader(ResultSetMetaData rsm, boolean need_page_header) throws Exception
	{
		addPageHeader(rsm, null, need_page_header);
	}

	private List sqlColumns(ResultSetMetaData rsm, ColumnData group_column) throws Exception
	{
		List ch = new ArrayList();
		for(int i = 1; i <= rsm.getColumnCount(); i++)
		{
			if(!isGroup(group_column, i))
			{
				ch.add(String.valueOf(i));
			}
		}
		return ch;
	}


	/**
	 * Header band for the col_details path, one cell per id in ch in order, using DISPLAY_NAME as
	 * the text.
	 */
	public void addPageHeader(List ch,boolean need_page_header)throws Exception
	{
		byte border = 1;
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;
		JRDesignExpression expression = null;
		startX += width;
		if(!summary_disabled) {
			 width = 40;
		}
		else {
			 width = 0;
		}

		JRDesignBand band = new JRDesignBand();
		band.setHeight(2);
		
		JRDesignTextField textField = null; 
		
		// A blank cell over the 40-wide summary gutter, matching the gutter cell in
		// addDetails(List).
		if(!summary_disabled) 
		{
			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			textField.getLineBox().getBottomPen().setLineWidth(1f);
			textField.getLineBox().getRightPen().setLineWidth(1f);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setBlankWhenNull(true);
			textField.setX(startX);
			textField.setY(startY);
			textField.setWidth(width);
			textField.setHeight(height);
			textField.setStyle(boldStyle);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setBackcolor(new java.awt.Color(255,255,255));
			textField.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
			textField.setBackcolor(new java.awt.Color(213,222,238));
			textField.setForecolor(new java.awt.Color(0,0,0));
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));
			
			expression = new JRDesignExpression();
			expression.setValueClassName("java.lang.String");
			expression.setText("\" \"");
			textField.setExpression(expression);
			band.addElement(textField);
		}
		
		ColumnData column = null;

		for(int i=0; i < ch.size(); i++)
		{
			byte alignment = 1;
			column = column(ch.get(i));
			startX += width;
			// Timestamp columns share the short text width, as in setMaxWidth(List).
			if("java.lang.String".equals(column.DATA_TYPE) || "java.sql.Timestamp".equals(column.DATA_TYPE))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(column.DATA_TYPE) || "java.sql.Clob".equals(column.DATA_TYPE))
			{
				width = textfield_size;
			}
			else if("java.util.Date".equals(column.DATA_TYPE))
			{
				width = datefield_size;
				alignment = 3;
			}
			else if("java.sql.Time".equals(column.DATA_TYPE))
			{
				width = timefield_size;
				alignment = 3;
			}
			else
			{
				alignment = 3;
				width = numberfield_size;
			}

			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(2);		
			textField.getLineBox().setBottomPadding(2);
			textField.getLineBox().getBottomPen().setLineWidth(1f);
			textField.getLineBox().getRightPen().setLineWidth(1f);
			textField.getLineBox().setLeftPadding(2);
			textField.getLineBox().setRightPadding(2);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setBlankWhenNull(true);
			textField.setX(startX);
			textField.setY(startY);
			textField.setWidth(width);
			textField.setHeight(height);
			textField.setStyle(boldStyle);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setBackcolor(new java.awt.Color(255,255,255));
			textField.setHorizontalAlignment(HorizontalAlignEnum.getByValue(alignment));
			textField.setBackcolor(new java.awt.Color(213,222,238));
			textField.setForecolor(new java.awt.Color(0,0,0));
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			expression = new JRDesignExpression();
			expression.setValueClassName("java.lang.String");
			expression.setText("\""+column.DISPLAY_NAME+"\"");
			textField.setExpression(expression);
			band.addElement(textField);
		}
		jd.setPageHeader(band);
	}
	
	/**
	 * Same as setGroupVariables, but named report_..., with no reset group, so the values run over
	 * the whole report for the summary band.
	 */
	private void setReportVariables(List cnt,List sum,List avg,List min,List max)throws Exception
	{
		JRDesignVariable variable = null;

		ColumnData column = null;
		String data_type = null;
		if(cnt != null)
		{
			for(int i=0; i < cnt.size(); i++)
			{
				column = column(cnt.get(i));
				data_type = column.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+fieldName(column)+"_cnt");
				variable.setValueClassName(data_type);
				variable.setCalculation(CalculationEnum.COUNT);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		if(sum != null)
		{
			for(int i=0; i < sum.size(); i++)
			{
				column = column(sum.get(i));	
				// Sum entries with no match in col_details are skipped. The other lists assume
				// every entry is present.
				if (column != null) {				
					data_type = column.DATA_TYPE;
					JRDesignExpression expression = new JRDesignExpression();
					if("java.sql.Time".equals(data_type))
					{
						data_type = "java.lang.Long";
						expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
					}
					else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
					{
						data_type = "java.lang.String";
						expression.setText("$F{"+fieldName(column)+"}");
					}
					else if("javax.lang.Memory".equals(data_type))
					{
						data_type = "java.lang.Long";
						expression.setText("$F{"+fieldName(column)+"}");
					}
					else
					{
						expression.setText("$F{"+fieldName(column)+"}");
					}
					variable = new JRDesignVariable();
					variable.setName("report_"+fieldName(column)+"_sum");
					variable.setValueClassName(data_type);
					variable.setCalculation(CalculationEnum.SUM);
					expression.setValueClassName(data_type);
					variable.setExpression(expression);
	    			jd.addVariable(variable);
				}
			}
		}
		if(avg != null)
		{
			for(int i=0; i < avg.size(); i++)
			{
				column = column(avg.get(i));
				data_type = column.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+fieldName(column)+"_avg");
				variable.setValueClassName(data_type);
				variable.setCalculation(CalculationEnum.AVERAGE);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		if(min != null)
		{
			for(int i=0; i < min.size(); i++)
			{
				column = column(min.get(i));
				data_type = column.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+fieldName(column)+"_min");
				variable.setValueClassName(data_type);
				variable.setCalculation(CalculationEnum.LOWEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		if(max != null)
		{
			for(int i=0; i < max.size(); i++)
			{
				column = column(max.get(i));
				data_type = column.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+fieldName(column)+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+fieldName(column)+"}");
				}
				else
				{
					expression.setText("$F{"+fieldName(column)+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+fieldName(column)+"_max");
				variable.setValueClassName(data_type);
				variable.setCalculation(CalculationEnum.HIGHEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * The column the date filter applies to; its range is shown under the title.
	 */
	public void setDateFilterColumn(Object date_column) {
		this.date_column = date_column;
	}

	/**
	 * Shown when the query returns no rows: the title band with the message under it.
	 * Call after addOrganization.
	 */
	public void addNoDataMessage(String message) throws Exception
	{
		JRDesignBand band = null;
		int y = 0;
		if(jd.getTitle() != null)
		{
			band = (JRDesignBand) ((JRDesignBand) jd.getTitle()).clone();
			y = band.getHeight();
		}
		else
		{
			band = new JRDesignBand();
		}
		band.setHeight(y + 30);
		JRDesignStaticText staticText = new JRDesignStaticText();
		staticText.setX(0);
		staticText.setY(y + 5);
		staticText.setWidth(column_width);
		staticText.setHeight(20);
		staticText.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
		staticText.setStyle(boldStyle);
		staticText.setText(message);
		band.addElement(staticText);
		jd.setNoData(band);
		jd.setWhenNoDataType(WhenNoDataTypeEnum.NO_DATA_SECTION);
	}


	/**
	 * Builds the title band: logo, organization name, title, generation line, record count, an
	 * optional date range and an optional graph. It reads column_width, org_width, logo_width and
	 * the graph bounds, so addFields must have run first.
	 */
	public void addOrganization(String orgname,String generation_info,boolean attach_graph)throws Exception
	{
		int centerx = 0;
		JRDesignBand band = new JRDesignBand();
		
		if(attach_graph)
		{
			// With a graph, the band is 570 high, which fits the image at y 153 and 400 high.
			// Without one, 150 fits the text rows and the lower rule at y 124 or 144.
			band.setHeight(570);
			JRDesignImage jimage = new JRDesignImage(jd);
			jimage.setX(graph_startx);
			jimage.setY(153);
			jimage.setWidth(graph_endx - graph_startx);
			jimage.setHeight(400);
			jimage.setStretchType(StretchTypeEnum.NO_STRETCH);
			JRDesignExpression expression = new JRDesignExpression();
			expression.setValueClass(String.class);
			expression.setText("$P{graph}");
			jimage.setExpression(expression);
			
			JRDesignExpression expression1 = new JRDesignExpression();
			expression1.setValueClass(Boolean.class);
			// The graph image is printed only when the graph parameter is given.
			expression1.setText("$P{graph} != null ? Boolean.TRUE : Boolean.FALSE");
			jimage.setPrintWhenExpression(expression1);
			band.addElement(jimage);
		}
		else
		{
			band.setHeight(150);
		}
		
		// Add Company Logo
		JRDesignExpression expression = new JRDesignExpression();
                // The logo is added only when the file exists when the design is built.
                if ((logo != null) && (new File(logo).exists())) {
			try {
		                JRDesignImage jimage = new JRDesignImage(jd);
			        jimage.setX(logox);
			        jimage.setY(11);
		        	jimage.setWidth(logo_width);
			        jimage.setHeight(40);
			        jimage.setStretchType(StretchTypeEnum.NO_STRETCH);
			        expression.setValueClass(String.class);
			        // The path becomes a string literal in the expression, which is why it passes
			        // through ReportUtil.escapeBackslash.
			        expression.setText("\""+ReportUtil.escapeBackslash(logo)+"\"");
			        jimage.setExpression(expression);

			        band.addElement(jimage);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		JRDesignTextField textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		// The name box is right aligned and ends at column_width.
		textField.setX(column_width - org_width);
		textField.setY(11);
		textField.setWidth(org_width);
		textField.setHeight(50);
		textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
		textField.setStyle(titleBoldStyle);
		expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
		// Double quotes in the name are escaped for the string literal: a"b becomes a\"b in the
		// expression.
		expression.setText("\""+orgname.replaceAll("\"","\\\\\"")+"\"");
	    textField.setExpression(expression);
	    band.addElement(textField);
	    
	    JRDesignLine line = new JRDesignLine();
	    line.setX(0);
	    line.setY(66);
	   	line.setWidth(column_width);	
	   	line.setHeight(1);
	    line.setMode(ModeEnum.OPAQUE);
	    line.setForecolor(new java.awt.Color(115,157,213));	
	    band.addElement(line);

	    centerx = column_width/2;
	    
	    textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		textField.setX(0);
		textField.setY(68);
		textField.setWidth(column_width);
		textField.setHeight(20);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setMode(ModeEnum.OPAQUE);
		textField.setForecolor(new java.awt.Color(41,89,148));
		textField.setStyle(titleBoldStyle);
		expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
		expression.setText("$P{title}");
	    textField.setExpression(expression);
	    band.addElement(textField);
	    
	    textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		textField.setX(0);
		textField.setY(90);
		textField.setWidth(column_width);
		textField.setHeight(15);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setStyle(normalStyle);
		expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
	    // generation_info, created_oni18n and dformat are pasted into string literals in this
	    // expression. The date is computed when the report is filled.
	    expression.setText("\""+generation_info+"  \" + "+"\""+created_oni18n+" : \" + com.adventnet.servicedesk.reports.utils.TimeFormat.getStandardDateFormat(new java.util.Date().getTime(), \""+dformat+"\")");
		textField.setExpression(expression);
	    band.addElement(textField);

   	    textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		// Evaluation time 2 delays this field until the whole report is read, so REPORT_COUNT is
		// the final total rather than the count so far.
		textField.setEvaluationTime(EvaluationTimeEnum.REPORT);
		textField.setX(0);
		textField.setY(107);
		textField.setWidth(column_width);
		textField.setHeight(15);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setStyle(normalStyle);
		textField.setForecolor(new java.awt.Color(0,0,0));
		expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
		expression.setText("\""+total_record_i18n+" : \" + $V{REPORT_COUNT}");
	    textField.setExpression(expression);
	    band.addElement(textField);

	    ColumnData date_col = null;
	    // A date range row appears only when date_column names a key in col_details. With the
	    // no-argument constructor, col_details is null and no date row is drawn.
	    if (col_details != null) {
	    	date_col = column(date_column);
	    }
	    if (date_col != null) {
		textField = new JRDesignTextField();
                textField.setBlankWhenNull(true);
                textField.setEvaluationTime(EvaluationTimeEnum.REPORT);
                textField.setX(0);
                textField.setY(124);
                textField.setWidth(column_width);
                textField.setHeight(15);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
                textField.setStyle(normalStyle);
		textField.setForecolor(new java.awt.Color(0,0,0));
                expression = new JRDesignExpression();
                expression.setValueClass(String.class);
		// Needs the fromdate and todate parameters at fill time; a null one fails on longValue().
		expression.setText("$P{fromdate} == null || $P{todate} == null ? \"\" : \""+date_col.DISPLAY_NAME+" : From \" + new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new Date($P{fromdate}.longValue())) + \" To \" + new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new Date($P{todate}.longValue()))");
                textField.setExpression(expression);
                band.addElement(textField);
            }
     		 
	   	line = new JRDesignLine();
	    line.setX(0);
		// The lower rule moves down 20 to sit below the date row when that row is present.
		if (date_col == null) {
	    	line.setY(124);
		}
		else {
	    	line.setY(144);
		}
	   	line.setWidth(column_width);	
	   	line.setHeight(1);
	    line.setMode(ModeEnum.OPAQUE);
	    line.setForecolor(new java.awt.Color(115,157,213));	
	    band.addElement(line);

	    jd.setTitle(band);
	}
	
	
	/**
	 * Detail band for the col_details path: one cell per id in cd, left to right, using the same
	 * widths as setMaxWidth(List) and addPageHeader(List, ...) so cells line up with the
	 * headers. A null cd leaves no detail band.
	 */
	public void addDetails(List cd)throws Exception
	{
		byte border = 1;
		if(cd == null)
		{
			return;
		}
		JRDesignBand band = new JRDesignBand();
		band.setHeight(2);
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;							
		startX += width;
		if(!summary_disabled) {
			 width = 40;
		}
		else {
			 width = 0;
		}
		JRDesignTextField textField = null;
		JRDesignExpression expression = null;

		if(!summary_disabled) {
			textField = new JRDesignTextField();
			textField.setBlankWhenNull(true);
			textField.setStretchWithOverflow(true);                                                        
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			textField.getLineBox().getRightPen().setLineWidth(1f);

			textField.setX(startX);                              
			textField.setY(startY);
			textField.setWidth(width);      
			textField.setHeight(height);                        
			textField.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
			textField.setStyle(normalStyle);                           
			textField.setMode(ModeEnum.OPAQUE);                         
			textField.setBackcolor(new java.awt.Color(238,238,238));	
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			expression = new JRDesignExpression();
			expression.setValueClass(String.class);
			expression.setText("\" \"");                      
			textField.setExpression(expression);
			band.addElement(textField);
		}
		
		String element = null;
		String type = null;
		ColumnData column = null;
		
		byte alignment = 3;
		for(int i=0; i < cd.size(); i++)           
		{
			alignment = 1;
			column = column(cd.get(i));	
			expression = new JRDesignExpression();
			startX += width;
			element = "$F{"+fieldName(column)+"}";
			type = column.DATA_TYPE;
			
			if("java.lang.Integer".equals(type))
			{
				width = numberfield_size;
				// A null number shows as 0.
				expression.setText(element+" == null ? new Integer(0) : "+element);
				alignment = 3;
			}
			else if("java.lang.Long".equals(type))
			{
				width = numberfield_size;
				expression.setText(element+" == null ? new Long(0) : "+element);
				alignment = 3;
			}
			else if("javax.lang.Memory".equals(type))
			{
				type = "java.lang.String";
				width = numberfield_size;
				alignment = 3;
				// A null Memory value shows as "0 b". Otherwise the value goes through
				// ReportUtil.convert and is shown as text.
				expression.setText(element+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert("+element+".longValue())");
			}
			else if("java.lang.String".equals(type))
			{
				width = stextfield_size;
				// Null or blank text shows default_null_value. Otherwise HTML tags are stripped
				// and &quot; is turned back into a double quote, so "<b>Hi</b> &quot;x&quot;"
				// shows as Hi "x".
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")"+".replaceAll(\"&quot;\",\"\\\"\")");
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				width = textfield_size;
				type = "java.lang.String";
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")"+".replaceAll(\"&quot;\",\"\\\"\")");
			}
			else if("java.lang.Double".equals(type))
			{
				type = "java.lang.String";
				String df = "com.adventnet.servicedesk.reports.utils.DoubleFormat.format";
				width = numberfield_size;
				expression.setText(df+"("+element+",2,2)");
				alignment = 3;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format("+element+")");
				type = "java.lang.String";
				alignment = 3;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
				// Dates arrive as epoch milliseconds because addFields declares them Long. Null or
				// non-positive millis (no time: 0, or -1 as a request without a due time keeps it)
				// show default_null_value; anything else is formatted with dformat in Locale.US.
				expression.setText(element+" != null ? ( "+element+".longValue() <= 0 ? \""+default_null_value+"\" : new SimpleDateFormat(\""+dateFormat(column)+"\", Locale.US).format(new java.util.Date("+element+".longValue())) ) : \""+default_null_value+"\"");

				type = "java.lang.String";
				alignment = 3;
			}
			else if("java.lang.Boolean".equals(type))
			{
				width = numberfield_size;
				expression.setText(element);
				alignment = 3;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				type = "java.lang.String";
			}
			else
			{
				// Other kinds (BigDecimal, SQL dates …) are shown as they come.
				width = numberfield_size;
				expression.setText(element);
				type = fieldClass(type);
				alignment = 3;
			}
			
			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);                                                        
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			textField.getLineBox().setLeftPadding(2);
			textField.getLineBox().setRightPadding(2);
			textField.setBlankWhenNull(true);
			textField.getLineBox().getRightPen().setLineWidth(1f);

			textField.setX(startX);                              
			textField.setY(startY);
			textField.setWidth(width);      
			textField.setHeight(height);                        
			textField.setHorizontalAlignment(HorizontalAlignEnum.getByValue(alignment));
			textField.setStyle(normalStyle);                           
			textField.setMode(ModeEnum.OPAQUE);                         
			textField.setBackcolor(new java.awt.Color(238,238,238));	
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			// For every branch whose expression yields text, type has been changed to
			// java.lang.String above. The value class has to match what the expression returns.
			expression.setValueClassName(type);
			textField.setExpression(expression);

			// A column with a URL becomes a link: blue text, hyperlink type 2 (reference), opening
			// in target 2 (a new window).
			if(column.URL != null && !link_disabled)
			{
				textField.setForecolor(new java.awt.Color(0,0,255));
        	  		textField.setHyperlinkType(HyperlinkTypeEnum.REFERENCE);//creating the new hyperlink object
        	  		textField.setHyperlinkTarget(HyperlinkTargetEnum.BLANK);
        	  		JRDesignExpression exp = new JRDesignExpression();//defining the expression for building the link
        	  		exp.setValueClassName("java.lang.String");
        	  		exp.setText(getURLString(column.URL));
	  			 	textField.setHyperlinkReferenceExpression(exp);
			}
			
			band.addElement(textField);
		}
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

  	/**
  	 * Builds the Java expression text for a link: serverUrl (empty when unset) followed by URL,
  	 * with each $F{id} replaced by ReportUtil.replaceNullValue on the field named by that id's
  	 * DISPLAY_NAME. Example: "/a?x=$F{7}" with column 7 named Id and serverUrl S gives "S" +
  	 * "/a?x=" + ...replaceNullValue($F{Id}) + "". Every "$F{" needs a closing "}", or substring
  	 * throws.
  	 */
  	private String getURLString(String URL)throws Exception
	{
	   String url = serverUrl == null ? "" : serverUrl;
	   int indexs = URL.indexOf("$F{");
	    if(indexs < 0)
	    {
	  		url = "\"" + url + URL  + "\"";
	    }
	    else
	    {
	    	url ="\""+url + "\"";
	    	int sindex = 0;
	    	while(indexs >= 0)
	    	{
	     		int indexe = URL.indexOf("}",indexs);
	     		url = url + " + \""+URL.substring(sindex,indexs)+"\" + ";
	     		String id = URL.substring(indexs+3,indexe);
	     		ColumnData column  = column(id);
	     		if(column != null)
				{
                                        url = url + "com.adventnet.servicedesk.reports.utils.ReportUtil.replaceNullValue($F{"+fieldName(column)+"})";
				}
	     		indexs = URL.indexOf("$F{",indexe);
	     		sindex = indexe + 1;
	    	}
	    	url = url + " + \""+URL.substring(sindex,URL.length())+ "\"";
    	}
    	return url;
	}


	/**
	 * Query report path: one detail cell per result column but the group column.
	 */
	public void addDetails(ResultSetMetaData rsm, ColumnData group_column) throws Exception
	{
		addDetails(sqlColumns(rsm, group_column));
	}

	/**
	 * Query report path with every column shown (the facilities designer).
	 */
	public void addDetails(ResultSetMetaData rsm) throws Exception
	{
		addDetails(rsm, (ColumnData) null);
	}

	/**
	 * The pattern of a date column: its own (query report path) or the report's.
	 */
	private String dateFormat(ColumnData column) {
		if(sql_mode && date_formats.get(Integer.valueOf(column.COLUMN_INDEX)) != null) {
			return date_formats.get(Integer.valueOf(column.COLUMN_INDEX)).toString();
		}
		return dformat;
	}
}

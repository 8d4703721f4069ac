/*
 * Builds a JasperReports design in code, with no JRXML file, for a tabular report. Its columns
 * come either from JDBC result-set metadata, with fields named SDFIELD_1, SDFIELD_2 and so on, or
 * from a map of ColumnData entries keyed by column id, with fields named after each DISPLAY_NAME.
 * A caller first sets options such as field widths, date format, null text, messages and href
 * columns. It then calls one addFields variant, which registers fields and runs, in order, the
 * width calculation, page setup, style creation and parameter declarations. The other builders
 * (title, page header, groups with footers, detail band, report summary) read the widths and
 * styles those steps leave in fields and attach bands to the one JasperDesign that getDesign
 * returns. Aggregate text fields and the variables they read share names of the form
 * group_<name>_<kind> or report_<name>_<kind>, so both sides must be built from the same
 * ColumnData display names.
 */
package com.adventnet.facilities.reports.utils;

import com.adventnet.servicedesk.reports.utils.ColumnData;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.File;
import java.sql.ResultSetMetaData;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import net.sf.jasperreports.engine.base.JRBaseReport;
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
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.ResetTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;

/**
 * One instance builds one design. Every builder writes into jd in place, so calling a builder
 * twice either replaces a band (title, page header, summary) or adds another group or variable.
 * JasperDesign throws on a duplicate group, field or variable name.
 */
public class FDSetupReportPage {
	/**
	 * The design under construction, created by both constructors. getDesign hands out this same
	 * instance, not a copy.
	 */
	private JasperDesign jd = null;
	/**
	 * The four styles stay null until addStyle runs inside addFields. Any builder that calls
	 * setStyle before that attaches a null style.
	 */
	private JRDesignStyle normalStyle = null;
	private JRDesignStyle  boldStyle = null;
	private JRDesignStyle italicStyle = null;
	private JRDesignStyle titleBoldStyle = null;
	/**
	 * The group most recently built by addGroupColumn or addGroupDetails. setGroupVariables uses
	 * it as the reset group, so it must run while this field still points at the group whose
	 * footer reads those variables.
	 */
	private JRDesignGroup group = null;
	/**
	 * Maps a column id, as it appears in the cd, ch, cnt, sum, avg, min, max and hrefids vectors,
	 * to its ColumnData. The Vector-based builders look up every id here without a null check,
	 * except the sum loop in setReportVariables.
	 */
	private HashMap col_details = null;
	private String created_oni18n = "Created on";
	private String total_record_i18n="Total records";
	/**
	 * Page width passed to pageSetup. It is at least 735 so that the 12 + 12 side margins plus
	 * column_width fit inside it.
	 */
	private int max_width = 0;
	/**
	 * Column width of the design. It is 710 for narrow reports and the total column width for wide
	 * ones. Title lines, the summary heading and the org text box are sized from it.
	 */
	private int column_width = 0;
	/**
	 * Sum of all column widths, including the 40-unit leading cell when the summary column is
	 * enabled. Group header bars span this width so they line up with the detail cells below.
	 */
	private int details_column_width = 0;
	/**
	 * Left and right x of the chart image in the title band. setMaxWidth snaps both to column
	 * boundaries.
	 */
	private int graph_startx = 0;
	private int graph_endx = 0;
	/**
	 * Image file path that addOrganization checks on disk before placing it in the title.
	 */
	private String logo = "CompanyLogo.gif";
	/**
	 * Default widths, in report units, for each column kind. A report with a String, a Date and an
	 * Integer column therefore takes 130 + 100 + 60 = 290 units.
	 */
	private int stextfield_size = 130;
	private int textfield_size = 190;
	private int datefield_size = 100;
	private int timefield_size = 100;
	private int numberfield_size = 60;
	/**
	 * Text shown in place of null, blank or zero-date values. It is copied into expression strings
	 * when each band is built, so later changes do not affect bands already added.
	 */
	private String default_null_value = "NA";
	private String counti18n="Count";
	private String sumi18n="Sum";
	private String avgi18n="Avg";
	private String mini18n="Min";
	private String maxi18n="Max";
	private String report_summary_i18n="Report Summary";
	/**
	 * Prefix put in front of every hyperlink built by getURLString; null counts as an empty
	 * prefix.
	 */
	private String serverUrl = null;
	/**
	 * Key into col_details for the date-filter column. addOrganization prints the from/to range
	 * line only when this key finds an entry, so the default "-1" prints no range unless the map
	 * has that key.
	 */
	private String date_column   = "-1";
	/**
	 * SimpleDateFormat pattern copied into the title's created-on text, the date-range line and
	 * every Date detail cell.
	 */
	private String dformat = "MM-dd-yyyy HH:mm";
	private boolean isGroupEnebled = false;
	/**
	 * While true (the default), no 40-unit leading cell is added. removeEmptyColumn(false) turns
	 * that cell on in setMaxWidth, addPageHeader(Vector) and addDetails(Vector), which shifts
	 * every column right by 40.
	 */
	private boolean summary_disabled = true;
	/**
	 * Logo x, width and organization-name width. setMaxWidth fills these from the first two and
	 * last two column widths; logox is reset to 0 there.
	 */
	private int logox = 0;
	private int logo_width = 0;
	private int org_width = 0;
	/**
	 * Column ids that need a field only because some URL template refers to them.
	 * mergeWithHrefColumns adds them to the field list.
	 */
	private Vector hrefids = null;
	
	

	
	/**
	 * Leaves col_details null, so only the ResultSetMetaData builders can be used. The
	 * Vector-based builders dereference col_details for every column.
	 */
	public FDSetupReportPage() {
		jd = new JasperDesign();
	}

	/**
	 * Keeps the caller's map itself. Later changes to that map are visible to every builder that
	 * runs afterwards.
	 */
	public FDSetupReportPage(HashMap col_details) {
		jd = new JasperDesign();
		this.col_details = col_details;	
	}
        
    /**
     * Passing false adds the 40-unit blank leading cell to the header and detail bands. It must be
     * called before addFields, because setMaxWidth reads the flag to compute the widths.
     */
    public void removeEmptyColumn(boolean summary_disabled) {
        this.summary_disabled = summary_disabled;
    }
	
	
	/**
	 * Must be called with a non-null vector before addFields(Vector, String, String), since
	 * mergeWithHrefColumns reads its size without a null check.
	 */
	public void setHREFColumns(Vector hrefids) {
	    this.hrefids = hrefids;
	}

	/**
	 * Used only when addDetails(Vector) builds hyperlink expressions, so it must be set before
	 * that call.
	 */
	public void setServerURL(String url) {
		this.serverUrl = url;
	}
	
	/**
	 * Each message setter ignores null and keeps the English default. The text is pasted between
	 * double quotes inside expressions at build time, so set these before addOrganization and the
	 * footer builders.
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
	 * Returns the live design, which is usually compiled once all builders have run. Calls made
	 * after that keep changing the same object.
	 */
	public JasperDesign getDesign()throws Exception
	{
	  return jd; 	
	}
        
	/**
	 * Unlike the message setters, this accepts null, which would then be pasted into expressions
	 * as the text null.
	 */
	public void replaceNullValueAs(String default_null_value) {
		this.default_null_value = default_null_value;
	}

	/**
	 * Null, empty or all-blank patterns are ignored and the previous pattern is kept.
	 */
	public void setDateFormat(String  dformat) {
		if(dformat != null && !dformat.trim().equals("")) {
			this.dformat = dformat;
		}
	}
	
	/**
	 * Must run before addFields. setMaxWidth and every later builder read these widths, and all of
	 * them have to use the same values for header, detail and footer cells to line up.
	 */
	public void setFieldSize(int stextfield_size,int textfield_size,int datefield_size,int timefield_size,int numberfield_size) {
		this.stextfield_size = stextfield_size;
		this.textfield_size = textfield_size;
		this.datefield_size = datefield_size;
		this.timefield_size = timefield_size;
		this.numberfield_size = numberfield_size;
	}

	/**
	 * Builds the fields for the metadata path. Column i becomes field SDFIELD_i, whose class comes
	 * from the JDBC column class. It then sets up widths, page, styles and parameters for that
	 * layout.
	 */
	public void addFields(HttpServletRequest req, ResultSetMetaData rsm, String locale) throws Exception 
	{
		// Resolves display names that contain a dot through the request's resource bundle.
		SDResourceBundle bnd = new SDResourceBundle(req);
		Hashtable colDetailHash = new Hashtable();
		Hashtable parseColHash = new Hashtable();
		Hashtable columnClassNameHash = new Hashtable();
		Hashtable columnTypeNameHash = new Hashtable();
		Vector columns = new Vector();
		String columnClassName = null;
		String colData = null;
		String displayName = null;
		String colDataType = null;
		// JDBC columns are numbered from 1, so the loop below runs 1..count inclusive.
		int count = rsm.getColumnCount();
		Vector v = new Vector(count);
		JRDesignField field = null;
		for (int i = 1; i <= count; i++) 
		{
			colDetailHash = FDReportUtil.getColumnDetails(new Long(i));
			displayName = (String)colDetailHash.get("DISPLAY_NAME");
			if (displayName != null && displayName.contains(".")) 
			{
				displayName = bnd.getString(displayName);
			}

			colDataType = (String) colDetailHash.get("DATA_TYPE");

			// Fields are named SDFIELD_N (N the column index), as CustomDataSource reads them;
			// JasperDesign rejects two fields with the same name.
			if(!v.contains("SDFIELD_"+i)) 
			{
				field = new JRDesignField();
				// CLOB columns, and columns whose SQL type name is BLOB, are declared as String so
				// the detail expressions can call trim() and replaceAll() on them.
				if("java.sql.Clob".equals(rsm.getColumnClassName(i)) || "BLOB".equals(rsm.getColumnTypeName(i))) 
				{
					field.setValueClassName("java.lang.String");
				}
				else if("java.sql.Timestamp".equals(rsm.getColumnClassName(i))) 
				{
					// Timestamps are declared as String as well. addDetails(ResultSetMetaData, …)
					// then prints them as they arrive, with no date formatting.
					field.setValueClassName("java.lang.String");
				}
				else
				{
					field.setValueClassName(rsm.getColumnClassName(i));
				}
				field.setName("SDFIELD_"+i);
				jd.addField(field);
				v.add("SDFIELD_"+i);//To avoid adding the duplicate columns in report
			}
		}
		// The order matters. setMaxWidth fills max_width and column_width, pageSetup copies them
		// into the design, and addStyle must create the styles before any band builder uses them.
		setMaxWidth(rsm);
		pageSetup();
		addStyle(locale);
		addParameter();
	}

       /**
        * Returns cd plus every href id not already in it, leaving cd itself unchanged because the
        * work is done on a clone. For example, cd [1, 2] with hrefids [2, 5] gives [1, 2, 5].
        */
       private Vector mergeWithHrefColumns(Vector cd) {
	   Vector mcolids = (Vector)cd.clone();
	   int size = hrefids.size();
	   for(int i=0;i<size;i++) {
	       if((!mcolids.contains(hrefids.get(i)))) {
		   mcolids.add(hrefids.get(i));
	       }
	   }
	   return mcolids;
	}
	
	public void addFields(Vector cd,String group_col_id,String locale)throws Exception
	{
	        // The merged list still holds the group column, which setMaxWidth removes only
	        // afterwards. That column therefore gets a field the group expression can reference,
	        // and href-only columns get fields that URL templates can reference.
	        Vector mcolids = mergeWithHrefColumns(cd);
		if(mcolids != null && mcolids.size() > 0)
		{
			JRDesignField field = null;
			ColumnData c = null;
			String type = null;
			for(int i=0;i < mcolids.size();i++)
			{
				field = new JRDesignField();
				// Every id here must have a ColumnData entry, or reading DATA_TYPE throws.
				c = (ColumnData) col_details.get(mcolids.get(i));
				type = c.DATA_TYPE;
				// Dates and memory sizes arrive as Long values; the Date detail cells turn them
				// into dates with new Date(longValue()).
				if("java.util.Date".equals(type) || "javax.lang.Memory".equals(type))
				{
					field.setValueClassName("java.lang.Long");
				}
				else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
				{
					// Text and CLOB data are declared as String so detail expressions can use
					// String methods on them.
					field.setValueClassName("java.lang.String");
				}
				else if("java.sql.Time".equals(type))
				{
					// Time values are Long millisecond counts. TimeFormat.format and the
					// variables' rounding expressions read them through longValue().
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
				// Expressions in every band refer to this field as $F{DISPLAY_NAME}, so display
				// names must be unique and must be valid inside an expression.
				field.setName(c.DISPLAY_NAME);
				// A second column with the same display name makes addField throw. The error is
				// printed and skipped, so that column reuses the first column's field and value
				// class.
				try{
					jd.addField(field);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			// Widths are computed from cd, not from the merged list, so href-only columns get a
			// field but no space on the page.
			setMaxWidth(cd,group_col_id);
			pageSetup();
			addStyle(locale);
			addParameter();
		}
	}

	/**
	 * Lays out columns left to right using the per-type widths. From that total it derives the
	 * page width, column width, detail width, logo and org text widths, and the chart's x range.
	 */
	private void setMaxWidth(Vector cd,String group_col_id)throws Exception
	{
		int startX = 0;
		int startY = 20;
		int width = 0;
		int height = 15;
		// The logo always starts at the left edge. logo_width and org_width are not reset here and
		// keep adding onto their current values.
		logox = 0;
		// width holds the previous column's width when startX is advanced. Seeding it with 40
		// places the first real column at x = 40, behind the leading cell.
		if(!summary_disabled) {
			width = 40;
		}
		else {
			width = 0;
		}
		String type = null;
		ColumnData c = null;
		// Removes the group column from the caller's vector in place. A later addPageHeader(cd) or
		// addDetails(cd) on the same vector therefore leaves it out, and only the group header bar
		// shows it.
		cd.remove(group_col_id);
    	int noof_columns = cd.size(); 
		for(int i=0; i < noof_columns; i++)
		{
			c = (ColumnData) col_details.get(cd.get(i));
			type = c.DATA_TYPE;
			// startX becomes the left edge of column i. After the loop, startX + width is the
			// right edge of the last column, that is, the total width.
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
			// The first two columns set the logo width and the last two set the organization-name
			// width. With widths 130, 100 and 60, the logo gets 130 + 100 = 230 and the name gets
			// 100 + 60 = 160.
			if (i < 2) {
			   logo_width += width;
			}
			if ((i >= (noof_columns - 2))) {
				 org_width += width;
			}
		}
		// Floors for the two widths. An org_width under 120 jumps to 200, and a logo_width under
		// 120 is raised to 120.
		if (org_width < 120) org_width = 200;
		if (logo_width < 120) logo_width = 120;
		// With summary enabled and columns 130, 100 and 60, the right edge is 270 + 60 = 330. That
		// gives max_width 355, which is below 735 and so becomes 735, with column_width 710 and
		// details_column_width 330.
		max_width = (startX+width)+ 25;
		int orginal_width = startX+width;
		// The 735/710 pair and the total + 25 rule both keep column_width plus the 24 units of
		// side margins within the page width.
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
		// Centres a 600-unit chart over the columns. For 1000 units of columns, the start is (1000
		// - 600) / 2 = 200. Narrower reports give a negative start, which is clamped to 0.
		graph_startx = ((startX+width) - 600)/2;
		if(graph_startx < 0)
		{
			graph_startx = 0;
		}
		
		// Snaps the chart start to the first column boundary at or past the centred start. The end
		// becomes start + 600, or an earlier boundary that reaches start + 600. With ten 100-unit
		// columns, the start is 200 and the end is the boundary at 800. This pass leaves out the
		// 40-unit leading cell.
		int graphx = 0;
		boolean graphx_value =false;
		for(int i=0; i < noof_columns; i++)
		{
			c = (ColumnData) col_details.get(cd.get(i));
			type = c.DATA_TYPE;
			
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
			// graphx_value makes sure only the first boundary that reaches graph_startx moves the
			// start.
			if(graphx >= graph_startx && !graphx_value)
			{
				graph_startx = graphx;
				graph_endx = graph_startx + 600;
				graphx_value = true;
			}
			// Stops at the first boundary at least 600 past the start and takes it as the chart's
			// right edge.
			if(graph_startx + 600 <=  graphx)
			{
				graph_endx = graphx;
				break;
			}
		}
		
		System.out.println("SSL exceed_size = ("+orginal_width+" - ("+column_width+"-"+org_width+"))");
		// exceed_size shrinks the organization text so it fits right of the columns. With
		// orginal_width 600, column_width 710 and org_width 200, it is 600 - 510 = 90, so
		// org_width becomes 110 and the text box starts at x = 600. In wide reports column_width
		// equals the total, so exceed_size equals org_width and the positive-result test leaves it
		// unchanged.
		int exceed_size = orginal_width - (column_width-org_width);
		if (exceed_size <= 0) {
		}
		else {
			if (org_width - exceed_size > 0)
			org_width = org_width - exceed_size;
		}
		System.out.println("SSL exceed_size = "+exceed_size);
	}

	/**
	 * Same layout calculation for the metadata path. Widths come from JDBC class names, a BLOB
	 * type name counts as text, there is no leading cell, and no group column is removed.
	 */
	private void setMaxWidth(ResultSetMetaData rsm)throws Exception
	{
		int startX = 0;
		int startY = 20;
		int width = 0;
		int height = 15;

		String type = null;
		int count = rsm.getColumnCount();
		
		for(int i=1; i <= count; i++)
		{
			type = rsm.getColumnClassName(i);
			startX += width;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("BLOB".equals(rsm.getColumnTypeName(i)) || "java.sql.Clob".equals(type))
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
			if (i < 2) {
			   logo_width += width;
			}
			if ((i >= (count - 2))) {
				 org_width += width;
			}
		}
		if (org_width < 120) org_width = 200;
		if (logo_width < 120) logo_width = 120;
		// With no leading cell, the total is just the sum of the per-type widths, and the 735/710
		// floor below works as in the Vector variant.
		max_width = (startX+width)+ 25;
		int orginal_width = startX+width;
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
		graph_startx = ((startX+width) - 600)/2;
		if(graph_startx < 0)
		{
			graph_startx = 0;
		}
		
		int graphx = 0;
		boolean graphx_value =false;
		for(int i=1; i <= count; i++)
		{
			type = rsm.getColumnClassName(i);
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("BLOB".equals(rsm.getColumnTypeName(i)) || "java.sql.Clob".equals(type))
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
	
		int exceed_size = orginal_width - (column_width-org_width);
		if (exceed_size <= 0) {
		}
		else {
			if (org_width - exceed_size > 0)
			org_width = org_width - exceed_size;
		}
		System.out.println("SSL exceed_size = "+exceed_size);
           }


	/**
	 * Sets the fixed page geometry from the widths computed in setMaxWidth, so it must run after
	 * that method.
	 */
	private void pageSetup()throws Exception
	{
		jd.setName("NoXmlDesignReport");
		// 842 units is the height of an A4 page in points. Width and column width come from
		// setMaxWidth.
		jd.setPageHeight(842);
		jd.setColumnSpacing(0);
		// Left and right margins add up to 24. setMaxWidth leaves at least 25 units of page width
		// beyond column_width for them.
		jd.setLeftMargin(12);
		jd.setRightMargin(12);
		jd.setTopMargin(2);                       
		jd.setBottomMargin(2);
		jd.setPageWidth(max_width);
		jd.setColumnWidth(column_width);
		// The detail expressions name these classes without their package.
		jd.addImport("java.text.SimpleDateFormat");
		jd.addImport("java.util.Locale");
		// The styles name web fonts; the layout falls back to the JVM's default font where
		// they are not installed.
		jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
	}
	/**
	 * Creates the four shared styles. locale picks the PDF font: exact "ja" and "zh" get embedded
	 * Asian CID fonts, and anything else, including values such as "ja_JP", gets the built-in
	 * Helvetica family with Cp1252 encoding.
	 */
	private void addStyle(String locale) throws Exception 
	{
		normalStyle = new JRDesignStyle();
		boldStyle = new JRDesignStyle();
		italicStyle = new JRDesignStyle();
		titleBoldStyle = new JRDesignStyle();

                // HeiseiKakuGo-W5 with UniJIS-UCS2-H is a standard Japanese CID font and encoding
                // pair used by PDF export for Japanese text.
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
                        // STSong-Light with UniGB-UCS2-H is the simplified-Chinese counterpart of
                        // the Japanese setting above.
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
                        // Helvetica fonts are among the PDF standard fonts, so they are not
                        // embedded. Cp1252 covers Western European characters only.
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


		// Style names are the keys JasperDesign uses to register styles, so they must stay
		// distinct. Marking this one default makes it apply to elements that set no style of their
		// own.
		normalStyle.setName("Arial_Normal");
		normalStyle.setDefault(true);
		normalStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		normalStyle.setFontSize(10);
		jd.addStyle(normalStyle);
		
		boldStyle.setName("Arial_Bold");
		boldStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		boldStyle.setFontSize(11);
                boldStyle.setBold(true);
		jd.addStyle(boldStyle);
		
		italicStyle.setName("Arial_Italic");
		italicStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");
		italicStyle.setFontSize(10);
                italicStyle.setItalic(true);
		jd.addStyle(italicStyle);
		
		// The title style is bold 14-point. addOrganization uses it for the organization name and
		// the $P{title} line.
		titleBoldStyle.setName("Arial_Bold_title");
		titleBoldStyle.setFontName("Arial, Helvetica, sans-serif");
		titleBoldStyle.setFontSize(14);
		titleBoldStyle.setBold(true);
		jd.addStyle(titleBoldStyle);
	}
	/**
	 * Declares every parameter that band expressions reference, since an expression that names an
	 * undeclared $P{…} fails when the design is compiled. Values are supplied by the caller when
	 * the report is filled.
	 */
	private void addParameter()throws Exception
	{
		// $P{graph} is the image location for the chart in the title band; a null value hides the
		// image.
		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName("graph");
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
        
        parameter = new JRDesignParameter();
		parameter.setName("title");
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
 
        // Declared as a String parameter for callers. No band built here reads it.
        parameter = new JRDesignParameter();
        parameter.setName("REMOVE_PAGE_FOOTER");
		parameter.setValueClass(String.class);
        jd.addParameter(parameter);

        // Eighteen Long parameters, a from/to pair for each preset range. addOrganization formats
        // fromdate and todate with new Date(longValue()), so they carry epoch milliseconds.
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
	 * Replaces any earlier query on the design with this text as given.
	 */
	public void addQuery(String qry) throws Exception 
	{
		JRDesignQuery query = new JRDesignQuery();
		query.setText(qry);
		jd.setQuery(query);
	}

	/**
	 * Adds a group that breaks on one column and shows the value in a coloured header bar, with no
	 * footer.
	 */
	public void addGroupColumn(ColumnData cd,ResultSetMetaData rsm)throws Exception
	{
		// The new group also replaces the group field used as the reset group by
		// setGroupVariables.
		group = new JRDesignGroup();
		// The group is named "By" + DISPLAY_NAME; adding a second group for the same column makes
		// addGroup throw.
		group.setName("By"+cd.DISPLAY_NAME);
		group.setMinHeightToStartNewPage(-1);
		JRDesignExpression expression = new JRDesignExpression();
		// Date columns break on the value TimeFormat.getYearMonthDay returns for the field; every
		// other type breaks whenever the raw field value changes.
		if("java.util.Date".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.util.Date");
			expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
		}
		else
		{
			expression.setValueClassName(cd.DATA_TYPE);
			expression.setText("$F{"+cd.DISPLAY_NAME+"}");
		}
		group.setExpression(expression);
		  
		// A 21-unit band holding a 17-unit bar at y = 2, which leaves 2 units of space above and
		// below.
		JRDesignBand band = new JRDesignBand();
	    band.setHeight(21);
	     
	    JRDesignTextField textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
	    textField.setX(0);
	    textField.setY(2);
	    // Spans the same width as the detail cells, including the leading cell when it is enabled.
	    textField.setWidth(details_column_width);
	    textField.setHeight(17);
	    // OPAQUE mode is what makes the background colour paint; white text on blue marks the
	    // group start.
	    textField.setMode(ModeEnum.OPAQUE);
	    textField.setBackcolor(new java.awt.Color(90,129,172));
	    textField.setForecolor(new java.awt.Color(255,255,255));
	    textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
	    textField.setStyle(boldStyle);
	    expression = new JRDesignExpression();	    
	    if("java.util.Date".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.util.Date");
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
	    	    // The date bar uses the yyyy-MM-dd pattern, independent of dformat.
	    	    textField.setPattern("yyyy-MM-dd");
			}
			else if("java.lang.String".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName(cd.DATA_TYPE);
				// A null string shows as a space followed by default_null_value, and any other
				// value gets one leading space as padding. With the default, null prints " NA" and
				// "Open" prints " Open".
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
			}
			else if("javax.lang.Text".equals(cd.DATA_TYPE) || "java.sql.Clob".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
			}
			else if("java.sql.Timestamp".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				// Timestamp fields are declared as String, so toString() is called on that String
				// value.
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}.toString()");
			}
			else
			{
				// Other types are printed as they are, with the column's own data type as the
				// value class.
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+cd.DISPLAY_NAME+"}");
			}
	    textField.setExpression(expression);
	    band.addElement(textField);
	    ((JRDesignSection) group.getGroupHeaderSection()).addBand(band);
	    // Groups nest in the order they are added, so the first group added is the outermost.
	    jd.addGroup(group);
	}
	
	/**
	 * Same group header as addGroupColumn, plus an optional footer that shows per-group count,
	 * sum, average, min and max values under the columns listed in ch.
	 */
	public void addGroupDetails(ColumnData cd,Vector ch,Vector cnt,Vector sum,Vector avg,Vector min,Vector max,boolean need_footer)throws Exception
	{
		group = new JRDesignGroup();
		group.setName("By"+cd.DISPLAY_NAME);
		group.setMinHeightToStartNewPage(-1);
		JRDesignExpression expression = new JRDesignExpression();
		if("java.util.Date".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.util.Date");
			expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
		}
		else
		{
			expression.setValueClassName(cd.DATA_TYPE);
			expression.setText("$F{"+cd.DISPLAY_NAME+"}");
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
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
	    	    textField.setPattern("yyyy-MM-dd");
			}
			else if("java.lang.Boolean".equals(cd.DATA_TYPE))
			{
				// A null Boolean prints as false instead of a blank.
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? new Boolean(false) : $F{"+cd.DISPLAY_NAME+"}");
			}
			else if("java.lang.String".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
			}
			else if("javax.lang.Text".equals(cd.DATA_TYPE) || "java.sql.Clob".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
			}
			else if("java.sql.Timestamp".equals(cd.DATA_TYPE))
			{
				expression.setValueClassName("java.lang.String");
				expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+default_null_value+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}.toString()");
			}
			else
			{
				expression.setValueClassName(cd.DATA_TYPE);
				expression.setText("$F{"+cd.DISPLAY_NAME+"}");
			}
	    textField.setExpression(expression);
	    band.addElement(textField);
	    ((JRDesignSection) group.getGroupHeaderSection()).addBand(band);
	    
	    // The footer is built only when the caller asks for it and at least one aggregate list is
	    // non-null.
	    if(need_footer)
		{
			if(cnt != null || sum != null || avg != null || min != null || max != null)
			{
				band = new JRDesignBand();
				// setGroupFooterData returns false when every list is null or empty. In that case
				// neither the footer band nor the group variables are added.
				if(setGroupFooterData(band,ch,cnt,sum,avg,min,max))
				{
			   	((JRDesignSection) group.getGroupFooterSection()).addBand(band);
				// Runs after the footer so that group still points at this group, which each
				// variable then uses as its reset group.
				setGroupVariables(cnt,sum,avg,min,max);
				}
				
			}
		}
	    jd.addGroup(group);
	}

	/**
	 * Lays out one row per non-empty aggregate kind, in the order count, sum, avg, min, max. Each
	 * row has a 40-unit label at x = 0 and one value cell under each column that the kind's list
	 * names. Returns whether any row was laid out.
	 */
	private boolean setGroupFooterData(JRDesignBand band,Vector ch,Vector cnt,Vector sum,Vector avg,Vector min,Vector max)throws Exception
	{
		// Counts the non-empty kinds; the count sets the band height before any row is placed.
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
		    // Values start at 41, one unit past the 40-unit label and level with the leading cell.
		    // The first row sits 8 units down.
		    int startX = 41;
		    int startY = 8;
		    int width = 0;
		    int height = 15;
		    boolean reset = false;
		    // Each row takes 20 units, plus 25 for padding. With count and sum requested, the band
		    // is 2 × 20 + 25 = 65 high.
		    band.setHeight((summary_count * 20) + 25);
		    JRDesignStaticText staticText = new JRDesignStaticText();
		    // Count row. Value cells read group_<DISPLAY_NAME>_cnt, which setGroupVariables
		    // defines.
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
    		ColumnData c = null;
    		  String type = null;
    		  JRDesignExpression expression = null;
    		  // Walks every header column, not only those being summarised, so each value cell
    		  // lands at the same x as its column above.
    		  for(int i=0; i < noof_columns; i++)
       		  {
    		   	   c = (ColumnData) col_details.get(ch.get(i));
    		   	   type = c.DATA_TYPE;
			
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type))
			{
				// The text kinds take the text width, and their value class becomes String to
				// match the variable setGroupVariables declares for them.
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
			// cnt holds column ids, which are compared with COLUMN_ID here but used as col_details
			// keys in setGroupVariables. Both must therefore use the same id values.
			if(cnt.contains(c.COLUMN_ID))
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
				// Time and memory counts are declared Long, matching the value class of their
				// variable.
				if("java.sql.Time".equals(type) || "javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.Long");
				}
				else
				{
					expression.setValueClassName(type);
				}
				expression.setText("$V{group_"+c.DISPLAY_NAME+"_cnt}");
				textField.setExpression(expression);
				band.addElement(textField);
				// Records that this row placed at least one cell, so the next kind moves down one
				// row.
				reset = true;
			}
				 // Advances for every column, summarised or not, keeping later cells aligned.
				 startX += width;
    			}
    			// The next row starts 20 units lower only when this kind placed a cell. If none of
    			// a kind's ids appear in ch, its label stays on the row the next label also uses.
    			if(reset)
    			{
    				startY += 20;
				startX = 41;
				reset = false;
    			}
    			
		   	}
		   	// Sum row, reading group_<DISPLAY_NAME>_sum. Time, memory and Double totals are turned
		   	// into Strings for display.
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
    		ColumnData c = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	   	c = (ColumnData) col_details.get(ch.get(i));
		   	   	type = c.DATA_TYPE;
			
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
			if(sum.contains(c.COLUMN_ID))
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
				// A Time sum is a Long millisecond total, printed through TimeFormat.format.
				if("java.sql.Time".equals(type))
				{
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+c.DISPLAY_NAME+"_sum})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					// A null memory sum prints as "0 b"; otherwise the Long total goes through
					// ReportUtil.convert.
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_sum}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+c.DISPLAY_NAME+"_sum}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					// Double totals are printed through DoubleFormat.format with the arguments 2
					// and 2.
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+c.DISPLAY_NAME+"_sum}"+",2,2)");
				}
				else
				{
					// Any other type shows the variable value under that type's own class.
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_sum}");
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
		   	// Average row, laid out like the sum row, with group_<DISPLAY_NAME>_avg as the source.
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
    		ColumnData c = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      type = c.DATA_TYPE;
			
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
				// Timestamp columns take the number width in this row.
				width = numberfield_size;
			}
			else
			{
				width = numberfield_size;
			}
			// avg holds column ids; only these columns get an average cell.
			if(avg.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+c.DISPLAY_NAME+"_avg})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_avg}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+c.DISPLAY_NAME+"_avg}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+c.DISPLAY_NAME+"_avg}"+",2,2)");
				}
					else
				{
					expression.setValueClassName(type);
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_avg}");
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
		   // Min row, like the sum row, reading group_<DISPLAY_NAME>_min.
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
    		ColumnData c = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      type = c.DATA_TYPE;
			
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
			if(min.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+c.DISPLAY_NAME+"_min})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_min}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+c.DISPLAY_NAME+"_min}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+c.DISPLAY_NAME+"_min}"+",2,2)");
				}
					else
				{
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_min}");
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
		   	// Max row, like the sum row, reading group_<DISPLAY_NAME>_max.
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
    		ColumnData c = null;
    		  String type = null;
		   	  JRDesignExpression expression = null;
		   	   for(int i=0; i < noof_columns; i++)
		   	   {
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      type = c.DATA_TYPE;
			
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
			if(max.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{group_"+c.DISPLAY_NAME+"_max})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_max}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{group_"+c.DISPLAY_NAME+"_max}.longValue())");
				}
				else if("java.lang.Double".equals(type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{group_"+c.DISPLAY_NAME+"_max}"+",2,2)");
				}
				else
				{
					expression.setValueClassName(type);
					expression.setText("$V{group_"+c.DISPLAY_NAME+"_max}");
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
		// At least one kind was non-empty, so the band now has a label and a height and can be
		// attached.
		return true;
		}
	
		// Every list was null or empty; the caller adds no footer and no variables.
		return false;
	}

	/**
	 * Declares one group-scoped variable per requested column and kind, named to match the footer
	 * cells setGroupFooterData built. A kind whose list is empty declares nothing.
	 */
	private void setGroupVariables(Vector cnt,Vector sum,Vector avg,Vector min,Vector max)throws Exception
	{
		ColumnData c = null;
		JRDesignVariable variable = null;
		String data_type = null;
		// Every id in these lists must have a col_details entry; c is read without a null check.
		if(cnt != null)
		{
			for(int i=0; i < cnt.size(); i++)
			{
				JRDesignExpression expression = new JRDesignExpression();
				c = (ColumnData) col_details.get(cnt.get(i));
				data_type = c.DATA_TYPE;
			
				// Time values are cut to whole seconds before they are aggregated: 12,345 ms
				// becomes 12,345 / 1000 = 12 by long division, then 12,000.
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					// Text and CLOB values are aggregated as Strings, which for a count only
					// matters for the declared class.
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					// Memory sizes are aggregated as Long, the class their field was given in
					// addFields.
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					// Other types are aggregated under their own data type, which must match the
					// field class set in addFields.
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				// This name must match the one the count cell in setGroupFooterData reads.
				variable.setName("group_"+c.DISPLAY_NAME+"_cnt");
				variable.setValueClassName(data_type);
				// The value starts over each time the group's break value changes, so each footer
				// shows figures for its own group only.
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				// COUNT counts rows with a non-null expression value, not the values themselves.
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
				c = (ColumnData) col_details.get(sum.get(i));
				data_type = c.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				// The sum variable read by the footer's sum cell.
				variable.setName("group_"+c.DISPLAY_NAME+"_sum");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				// SUM adds up the expression value of each row in the group.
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
				c = (ColumnData) col_details.get(avg.get(i));
				data_type = c.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				// The average variable read by the footer's average cell.
				variable.setName("group_"+c.DISPLAY_NAME+"_avg");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				// AVERAGE divides the running sum by the running count of non-null values.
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
				c = (ColumnData) col_details.get(min.get(i));
				data_type = c.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+c.DISPLAY_NAME+"_min");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				// LOWEST keeps the smallest value seen in the group.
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
				c = (ColumnData) col_details.get(max.get(i));
				data_type = c.DATA_TYPE;
				
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.String";
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
					data_type = "java.lang.Long";
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("group_"+c.DISPLAY_NAME+"_max");
				variable.setValueClassName(data_type);
				variable.setResetType(ResetTypeEnum.GROUP);
				variable.setResetGroup(group);
				// HIGHEST keeps the largest value seen in the group.
				variable.setCalculation(CalculationEnum.HIGHEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
		}
	
	/**
	 * Builds the report summary band at the end of the report, using the same row layout as the
	 * group footer but with report-wide variables named report_<DISPLAY_NAME>_<kind>.
	 */
	public void addReportFooter(Vector ch,Vector cnt,Vector sum,Vector avg,Vector min,Vector max)throws Exception
	{
		// Counts the non-empty kinds; when there are none, no summary band or variable is added.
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
			// Rows start below the heading and its rule, at x = 41 as in the group footer.
			int startX = 41;
			int startY = 28;
			int width = 0;
			int height = 15;
			boolean reset = false;
			
			ColumnData c = null;
			JRDesignBand band = new JRDesignBand();
			// 20 units per row plus 45 for the heading. Three kinds give 3 × 20 + 45 = 105.
			band.setHeight((summary_count * 20) + 45);
			
			// A rule at y = 19, across the full column width, under the heading.
			JRDesignLine line = new JRDesignLine();
	    	line.setX(1);
	    	line.setY(19);
	    	line.setWidth(column_width);
	   		line.setHeight(1);
	   		band.addElement(line);
	   		
   		   	// The heading at y = 3 shows report_summary_i18n on a light background; OPAQUE mode
   		   	// lets the background paint.
   		   	JRDesignStaticText staticText = new JRDesignStaticText();
			staticText.setX(1);
			staticText.setY(3);
			staticText.setWidth(column_width);
			staticText.setHeight(15);
			staticText.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			staticText.setStyle(boldStyle);
			staticText.setMode(ModeEnum.OPAQUE);
			staticText.setText(report_summary_i18n);
			staticText.setBackcolor(new java.awt.Color(222,226,246));
			staticText.setForecolor(new java.awt.Color(0,0,0));
			band.addElement(staticText);
			
	    // Count row for the whole report, reading report_<DISPLAY_NAME>_cnt.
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
    		  // Walks all header columns so each value sits under its own column.
    		  for(int i=0; i < noof_columns; i++)
       		  {
    		   	   c = (ColumnData) col_details.get(ch.get(i));
    		   	   data_type = c.DATA_TYPE;
			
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
				
				// Only ids listed in cnt get a count cell; matching is done on COLUMN_ID.
				if(cnt.contains(c.COLUMN_ID))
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
					// Time counts are declared Long to match the variable setReportVariables gives
					// them.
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
					// This name must match the variable setReportVariables creates for the same
					// column.
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_cnt}");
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
		   	// Sum row for the whole report, formatted the same way as the group sum row.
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
		   	   	c = (ColumnData) col_details.get(ch.get(i));
		   	   	data_type = c.DATA_TYPE;
			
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
			
			if(sum.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+c.DISPLAY_NAME+"_sum})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					// A null memory total prints as "0 b"; otherwise it is formatted by
					// ReportUtil.convert.
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_sum}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+c.DISPLAY_NAME+"_sum}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+c.DISPLAY_NAME+"_sum}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_sum}");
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
		   	// Average row for the whole report.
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
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      data_type = c.DATA_TYPE;
			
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
			
			if(avg.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+c.DISPLAY_NAME+"_avg})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_avg}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+c.DISPLAY_NAME+"_avg}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+c.DISPLAY_NAME+"_avg}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_avg}");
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
		   // Min row for the whole report.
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
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      data_type = c.DATA_TYPE;
			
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
			
			
			if(min.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+c.DISPLAY_NAME+"_min})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_min}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+c.DISPLAY_NAME+"_min}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+c.DISPLAY_NAME+"_min}"+",2,2)");
				}
				else
				{
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_min}");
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
		   	// Max row for the whole report.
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
		   	      c = (ColumnData) col_details.get(ch.get(i));
		   	      data_type = c.DATA_TYPE;
			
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
			
			if(max.contains(c.COLUMN_ID))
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
					expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{report_"+c.DISPLAY_NAME+"_max})");
					expression.setValueClassName("java.lang.String");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_max}"+ " == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{report_"+c.DISPLAY_NAME+"_max}.longValue())");
				}
				else if("java.lang.Double".equals(data_type))
				{
					expression.setValueClassName("java.lang.String");
					expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.format($V{report_"+c.DISPLAY_NAME+"_max}"+",2,2)");
				}
				else
				{
					expression.setValueClassName(data_type);
					expression.setText("$V{report_"+c.DISPLAY_NAME+"_max}");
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

		   	// Replaces any earlier summary band.
		   	jd.setSummary(band);
			// The variables are declared after the band; both use the same lists, so every
			// referenced variable exists when the design is compiled.
			setReportVariables(cnt,sum,avg,min,max);
		}
		
	}
	
        /**
         * Turns an all-uppercase header into capitalised words joined with no space. "REQUEST ID"
         * becomes "RequestId" and "ID" becomes "Id". Headers with any lowercase letter are
         * returned as they are.
         */
        private String parseHeader(String header) {
		try {
                   String tmp=header.toUpperCase();
		   // A header equal to its own uppercase form is treated as all uppercase; digits and
		   // symbols do not count against it.
		   if (header.equals(tmp)) {
     		       // Splits on single spaces only. Two spaces in a row give an empty piece, and
     		       // substring(0,1) on it throws.
     		       String sur_head[] = tmp.split(" ");
		       if (sur_head != null) {
			  int len = sur_head.length;
			  tmp = "";
		          for (int i=0;i<len;i++) {
				// Each piece keeps its first letter uppercase and lowers the rest.
				tmp += sur_head[i].substring(0,1).toUpperCase()+sur_head[i].substring(1,sur_head[i].length()).toLowerCase();
			  }
			  header = tmp;
		       }
		   }
		}
		catch (Exception e) {
			// On any failure the catch keeps the original header, because header is reassigned
			// only after the whole loop finishes.
			e.printStackTrace();
		}
		// Returns the converted header, or the unchanged input.
		return header;
	}

	/**
	 * Builds the column-title band for the metadata path, using the same per-type widths and order
	 * as addDetails(ResultSetMetaData, …) so titles sit above their cells.
	 */
	public void addPageHeader(ResultSetMetaData rsm,boolean need_page_header)throws Exception
	{
		float border = 1f;
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;
		startX += width;
		width = 0;

		JRDesignBand band = new JRDesignBand();
		// The band and its cells start almost flat and stretch with their text, so long titles
		// wrap instead of being cut off.
		band.setHeight(2);
		
		JRDesignTextField textField = null;
		JRDesignExpression expression = null;
		String type = null;
		int count = rsm.getColumnCount();
		// Columns run 1..count in JDBC order, matching the SDFIELD_i fields.
		for(int i=1; i <= count; i++)
		{
			// The value 1 means left alignment and 3 means right alignment. Text-like columns stay
			// left, while dates, times and numbers are right-aligned to match their detail cells.
			byte alignment = 1;
			type = rsm.getColumnClassName(i);
			startX += width;
			if("java.lang.String".equals(type))
			{
				width = stextfield_size;
			}
			else if("java.sql.Clob".equals(type) || "BLOB".equals(rsm.getColumnTypeName(i)))
			{
				// CLOB and BLOB columns take the text width here as well as in setMaxWidth and
				// addDetails.
				width = textfield_size;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
			}
			else if("java.util.Date".equals(type))
			{
				// Date titles are right-aligned over right-aligned date values.
				alignment = 3;
				width = datefield_size;
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size;
				alignment = 3;
			}
			else
			{
				width = numberfield_size;
				alignment = 3;
			}

			textField = new JRDesignTextField();
			// Stretching with overflow and relative to the band height makes all titles in the row
			// grow to the tallest one.
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(new Integer(2));
			textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().getBottomPen().setLineWidth(border);
			textField.getLineBox().setLeftPadding(new Integer(2));
			textField.getLineBox().setRightPadding(new Integer(2));	
			textField.getLineBox().getRightPen().setLineWidth(border);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setBlankWhenNull(true);
			textField.setX(startX);
			textField.setY(startY);
			textField.setWidth(width);
			// Height 0 relies on the stretch settings to size the cell from its content.
			textField.setHeight(height);
			textField.setStyle(boldStyle);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setBackcolor(new java.awt.Color(255,255,255));
			textField.setHorizontalAlignment(HorizontalAlignEnum.getByValue(alignment));
			// The later setBackcolor call is the one that takes effect, so titles paint on light
			// blue.
			textField.setBackcolor(new java.awt.Color(213,222,238));
			textField.setForecolor(new java.awt.Color(0,0,0));
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			expression = new JRDesignExpression();
			expression.setValueClassName("java.lang.String");
			// The title is a quoted string literal inside the expression, after parseHeader has
			// re-cased it.
			expression.setText("\""+parseHeader(rsm.getColumnName(i))+"\"");
			textField.setExpression(expression);
			band.addElement(textField);
		}
		// Replaces any earlier page header.
		jd.setPageHeader(band);
	}

	/**
	 * Builds the column-title band for the ColumnData path, with the optional leading blank cell.
	 * The same ch vector must later go to addDetails so titles and cells line up.
	 */
	public void addPageHeader(Vector ch,boolean need_page_header)throws Exception
	{
		float border = 1f;
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;
		JRDesignExpression expression = null;
		startX += width;
		// The leading cell is 40 wide when the summary column is on; the first title then starts
		// at x = 40.
		if(!summary_disabled) {
			 width = 40;
		}
		else {
			 width = 0;
		}

		JRDesignBand band = new JRDesignBand();
		band.setHeight(2);
		
		JRDesignTextField textField = null; 
		
		// A blank title cell over the leading cell, centred, so the header row covers the full
		// width.
		if(!summary_disabled) 
		{
			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(new Integer(2));
			textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().getBottomPen().setLineWidth(border);
			textField.getLineBox().getRightPen().setLineWidth(border);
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
		
		ColumnData c = null;

		// Titles follow ch order. If setMaxWidth ran on this vector, the group column has already
		// been removed from it.
		for(int i=0; i < ch.size(); i++)
		{
			byte alignment = 1;
			c = (ColumnData) col_details.get(ch.get(i));
			// startX moves past the previous cell (or the 40-unit leading cell) before this title
			// is placed.
			startX += width;
			// Strings and timestamps take the short text width and stay left-aligned.
			if("java.lang.String".equals(c.DATA_TYPE) || "java.sql.Timestamp".equals(c.DATA_TYPE))
			{
				width = stextfield_size;
			}
			else if("javax.lang.Text".equals(c.DATA_TYPE) || "java.sql.Clob".equals(c.DATA_TYPE))
			{
				width = textfield_size;
			}
			else if("java.util.Date".equals(c.DATA_TYPE))
			{
				width = datefield_size;
				alignment = 3;
			}
			else if("java.sql.Time".equals(c.DATA_TYPE))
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
			textField.getLineBox().setTopPadding(new Integer(2));		
			textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().getBottomPen().setLineWidth(border);
			textField.getLineBox().getRightPen().setLineWidth(border);
			textField.getLineBox().setLeftPadding(new Integer(2));
			textField.getLineBox().setRightPadding(new Integer(2));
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
			// DISPLAY_NAME goes in as a string literal, so the title shows the column's display
			// name as given.
			expression.setText("\""+c.DISPLAY_NAME+"\"");
			textField.setExpression(expression);
			band.addElement(textField);
		}
		// Replaces any earlier page header.
		jd.setPageHeader(band);
	}
	
	/**
	 * Declares report-wide variables for the summary band. No reset type is set, so each keeps one
	 * running value over all rows.
	 */
	private void setReportVariables(Vector cnt,Vector sum,Vector avg,Vector min,Vector max)throws Exception
	{
		JRDesignVariable variable = null;

		ColumnData c = null;
		String data_type = null;
		if(cnt != null)
		{
			// cnt ids are col_details keys; each must have an entry.
			for(int i=0; i < cnt.size(); i++)
			{
				c = (ColumnData) col_details.get(cnt.get(i));
				data_type = c.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				// Time values are cut to whole seconds before aggregation, as in
				// setGroupVariables.
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
				expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				// This name must match the one the summary count cell reads.
				variable.setName("report_"+c.DISPLAY_NAME+"_cnt");
				variable.setValueClassName(data_type);
				// COUNT counts rows where the expression is non-null.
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
				c = (ColumnData) col_details.get(sum.get(i));	
				// In this loop, ids with no col_details entry are skipped instead of being
				// dereferenced.
				if (c != null) {				
					data_type = c.DATA_TYPE;
					JRDesignExpression expression = new JRDesignExpression();
					if("java.sql.Time".equals(data_type))
					{
						data_type = "java.lang.Long";
						expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
					}
					else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
					{
						data_type = "java.lang.String";
						expression.setText("$F{"+c.DISPLAY_NAME+"}");
					}
					else if("javax.lang.Memory".equals(data_type))
					{
						data_type = "java.lang.Long";
						expression.setText("$F{"+c.DISPLAY_NAME+"}");
					}
					else
					{
						expression.setText("$F{"+c.DISPLAY_NAME+"}");
					}
					variable = new JRDesignVariable();
					variable.setName("report_"+c.DISPLAY_NAME+"_sum");
					variable.setValueClassName(data_type);
					// SUM totals the column over every row of the report.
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
				c = (ColumnData) col_details.get(avg.get(i));
				data_type = c.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+c.DISPLAY_NAME+"_avg");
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
				c = (ColumnData) col_details.get(min.get(i));
				data_type = c.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+c.DISPLAY_NAME+"_min");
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
				c = (ColumnData) col_details.get(max.get(i));
				data_type = c.DATA_TYPE;
				JRDesignExpression expression = new JRDesignExpression();
				if("java.sql.Time".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("new Long(Math.round($F{"+c.DISPLAY_NAME+"}.longValue()/1000l) * 1000l)");
				}
				else if("javax.lang.Text".equals(data_type) || "java.sql.Clob".equals(data_type))
				{
					data_type = "java.lang.String";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else if("javax.lang.Memory".equals(data_type))
				{
					data_type = "java.lang.Long";
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				else
				{
					expression.setText("$F{"+c.DISPLAY_NAME+"}");
				}
				variable = new JRDesignVariable();
				variable.setName("report_"+c.DISPLAY_NAME+"_max");
				variable.setValueClassName(data_type);
				variable.setCalculation(CalculationEnum.HIGHEST);
				expression.setValueClassName(data_type);
				variable.setExpression(expression);
	    		jd.addVariable(variable);
			}
		}
	}
	/**
	 * The path is stored as given and checked on disk only when addOrganization runs.
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Key looked up in col_details by addOrganization to decide whether to print the date-range
	 * line.
	 */
	public void setDateFilterColumn(String date_column) {
		this.date_column = date_column;
	}
	
	public String getDateFilterColumn() {
		return this.date_column;
	}

	/**
	 * Builds the title band: an optional chart, the logo, the organization name, the report title,
	 * the created-on text, the total record count and, when a date-filter column is set, the date
	 * range.
	 */
	public void addOrganization(String orgname,String generation_info,boolean attach_graph)throws Exception
	{
		int centerx = 0;
		JRDesignBand band = new JRDesignBand();
		
		// With a chart, the band grows to 570 to hold a 400-high image at y = 153, under the title
		// lines.
		if(attach_graph)
		{
			band.setHeight(570);
			JRDesignImage jimage = new JRDesignImage(new JRBaseReport());
			// Uses the chart range setMaxWidth worked out. For columns 130, 100 and 60 that is x =
			// 130 with width 600.
			jimage.setX(graph_startx);
			jimage.setY(153);
			jimage.setWidth(graph_endx - graph_startx);
			// Fixed 400-unit chart height; the image does not stretch.
			jimage.setHeight(400);
			jimage.setStretchType(StretchTypeEnum.NO_STRETCH);
			JRDesignExpression expression = new JRDesignExpression();
			expression.setValueClass(String.class);
			// $P{graph} gives the image location as a String.
			expression.setText("$P{graph}");
			jimage.setExpression(expression);
			
			JRDesignExpression expression1 = new JRDesignExpression();
			expression1.setValueClass(Boolean.class);
			// The chart is printed only when the graph parameter is non-null, so the area stays
			// empty otherwise.
			expression1.setText("$P{graph} != null ? Boolean.TRUE : Boolean.FALSE");
			jimage.setPrintWhenExpression(expression1);
			band.addElement(jimage);
		}
		else
		{
			// Without a chart the band is 150 high, enough for the text lines and the closing rule
			// at y = 124 or y = 144.
			band.setHeight(150);
		}
		
		// Add Company Logo
		JRDesignExpression expression = new JRDesignExpression();
                // A relative logo path is checked against the JVM's working directory; a missing
                // file leaves the logo out.
                if ((logo != null) && (new File(logo).exists())) {
			try {
		                JRDesignImage jimage = new JRDesignImage(new JRBaseReport());
			        jimage.setX(logox);
			        jimage.setY(11);
		        	// The width comes from the first two columns, with a floor of 120.
		        	jimage.setWidth(logo_width);
			        jimage.setHeight(40);
			        jimage.setStretchType(StretchTypeEnum.NO_STRETCH);
			        expression.setValueClass(String.class);
			        // The path goes in as a string literal after ReportUtil.escapeBackslash, so
			        // the expression text stays valid.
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
		// Right-aligned in a box that ends at column_width. With column_width 710 and org_width
		// 160, the box starts at 550.
		textField.setX(column_width - org_width);
		textField.setY(11);
		textField.setWidth(org_width);
		textField.setHeight(50);
		textField.setHorizontalAlignment(HorizontalAlignEnum.RIGHT);
		textField.setStyle(titleBoldStyle);
		expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
		// Double quotes in the name are escaped for the expression, so a"b is written as the
		// literal "a\"b".
		expression.setText("\""+orgname.replaceAll("\"","\\\\\"")+"\"");
	    textField.setExpression(expression);
	    band.addElement(textField);
	    
	    JRDesignLine line = new JRDesignLine();
	    line.setX(0);
	    // A blue rule under the logo and name block, across the column width.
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
		// The report title comes from the title parameter at fill time.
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
	    // The created-on time is worked out when the report is filled, via
	    // TimeFormat.getStandardDateFormat with the dformat pattern.
	    expression.setText("\""+generation_info+"  \" + "+"\""+created_oni18n+" : \" + com.adventnet.servicedesk.reports.utils.TimeFormat.getStandardDateFormat(new java.util.Date().getTime(), \""+dformat+"\")");
		textField.setExpression(expression);
	    band.addElement(textField);

   	    textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		// Evaluated at report time, so $V{REPORT_COUNT} shows the final row count rather than the
		// count at the title.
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
	    // With no map, as on the metadata path, there is no date-range line.
	    if (col_details != null) {
	    	date_col = (ColumnData) col_details.get(date_column);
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
		// Needs fromdate and todate to be supplied as epoch milliseconds whenever this line is
		// built, because their longValue() is called.
		expression.setText("\""+date_col.DISPLAY_NAME+" : From \" + new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new Date($P{fromdate}.longValue())) + \" To \" + new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new Date($P{todate}.longValue()))");
                textField.setExpression(expression);
                band.addElement(textField);
            }
     		 
	   	line = new JRDesignLine();
	    line.setX(0);
		// The closing rule sits at 124, or at 144 when the date-range line fills the row at 124.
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
	 * Builds the detail row for the ColumnData path. Each column in cd gets a stretching cell
	 * whose expression formats the value by type, and URL columns become hyperlinks.
	 */
	public void addDetails(Vector cd)throws Exception
	{
		float border = 1f;
		// A null vector adds no detail band at all.
		if(cd == null)
		{
			return;
		}
		JRDesignBand band = new JRDesignBand();
		// The band starts 2 high; the cells stretch it to fit the tallest value.
		band.setHeight(2);
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;							
		startX += width;
		// The optional 40-unit leading cell comes first, so the first column starts at x = 40.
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
			textField.getLineBox().setTopPadding(new Integer(2));
			textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().getRightPen().setLineWidth(border);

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
			// The leading cell shows a single space on the grey background.
			expression.setText("\" \"");                      
			textField.setExpression(expression);
			band.addElement(textField);
		}
		
		String element = null;
		String type = null;
		ColumnData c = null;
		
		// 1 means left and 3 means right. Each column starts left and number-like types switch to
		// right.
		byte alignment = 3;
		for(int i=0; i < cd.size(); i++)           
		{
			alignment = 1;
			// Each cd entry must have a col_details entry, because c is read without a null check.
			c = (ColumnData) col_details.get(cd.get(i));	
			expression = new JRDesignExpression();
			// Moves past the previous cell, or the leading cell, before this one is placed.
			startX += width;
			// The field reference shared by all the branches below.
			element = "$F{"+c.DISPLAY_NAME+"}";
			type = c.DATA_TYPE;
			
			// A null Integer prints as 0.
			if("java.lang.Integer".equals(type))
			{
				width = numberfield_size;
				expression.setText(element+" == null ? new Integer(0) : "+element);
				alignment = 3;
			}
			else if("java.lang.Long".equals(type))
			{
				// A null Long prints as 0.
				width = numberfield_size;
				expression.setText(element+" == null ? new Long(0) : "+element);
				alignment = 3;
			}
			else if("javax.lang.Memory".equals(type))
			{
				type = "java.lang.String";
				width = numberfield_size;
				alignment = 3;
				// A memory size prints as "0 b" when null; otherwise its Long value goes through
				// ReportUtil.convert.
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
				// Text and CLOB values get the same blank handling and tag stripping as strings,
				// with a wider cell.
				width = textfield_size;
				type = "java.lang.String";
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")"+".replaceAll(\"&quot;\",\"\\\"\")");
			}
			else if("java.lang.Double".equals(type))
			{
				// Doubles are printed through DoubleFormat.format with the arguments 2 and 2, so
				// the expression's class becomes String.
				type = "java.lang.String";
				String df = "com.adventnet.servicedesk.reports.utils.DoubleFormat.format";
				width = numberfield_size;
				expression.setText(df+"("+element+",2,2)");
				alignment = 3;
			}
			else if("java.sql.Time".equals(type))
			{
				// Time columns hold Long milliseconds, formatted by TimeFormat.format.
				width = timefield_size;
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format("+element+")");
				type = "java.lang.String";
				alignment = 3;
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size;
				// Null, or a stored 0, shows default_null_value; any other value is formatted with
				// dformat in Locale.US. With the defaults, 0 prints "NA".
				expression.setText(element+" != null ? ( "+element+".longValue() == 0 ? \""+default_null_value+"\" : new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new java.util.Date("+element+".longValue())) ) : \""+default_null_value+"\"");

				type = "java.lang.String";
				alignment = 3;
			}
			else if("java.lang.Boolean".equals(type))
			{
				// Booleans print their raw value.
				width = numberfield_size;
				expression.setText(element);
				alignment = 3;
			}
			else if("java.sql.Timestamp".equals(type))
			{
				width = stextfield_size;
				// Timestamps arrive as Strings. Blank values show default_null_value, and HTML
				// tags are stripped, but &quot; is not turned back into a quote.
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				type = "java.lang.String";
			}
			
			textField = new JRDesignTextField();
			// With height 0 and stretch relative to the band, each cell grows to the tallest cell
			// in its row.
			textField.setStretchWithOverflow(true);                                                        
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(new Integer(2));
			textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().setLeftPadding(new Integer(2));
			textField.getLineBox().setRightPadding(new Integer(2));
			textField.setBlankWhenNull(true);
			textField.getLineBox().getRightPen().setLineWidth(border);

			textField.setX(startX);                              
			textField.setY(startY);
			textField.setWidth(width);      
			textField.setHeight(height);                        
			textField.setHorizontalAlignment(HorizontalAlignEnum.getByValue(alignment));
			textField.setStyle(normalStyle);                           
			textField.setMode(ModeEnum.OPAQUE);                         
			textField.setBackcolor(new java.awt.Color(238,238,238));	
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			// Set after the branch, because several branches change type to String to match what
			// their expression returns.
			expression.setValueClassName(type);
			textField.setExpression(expression);

			if(c.URL != null)
			{
				// A column with a URL template is drawn in blue and becomes a link. The byte 2
				// type and target codes are the JasperReports constants for a reference link
				// opening in a new window.
				textField.setForecolor(new java.awt.Color(0,0,255));
        	  		textField.setHyperlinkType((byte) 2);//creating the new hyperlink object
        	  		textField.setHyperlinkTarget((byte) 2);
        	  		JRDesignExpression exp = new JRDesignExpression();//defining the expression for building the link
        	  		exp.setValueClassName("java.lang.String");
        	  		// The link expression is built from the column's URL template by getURLString.
        	  		exp.setText(getURLString(c.URL));
	  			 	textField.setHyperlinkReferenceExpression(exp);
			}
			
			band.addElement(textField);
		}
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

  	/**
  	 * Turns a URL template into expression text. The server prefix and the literal pieces become
  	 * quoted strings, and each $F{id} becomes ReportUtil.replaceNullValue($F{DISPLAY_NAME}) for
  	 * the column with that id.
  	 */
  	private String getURLString(String URL)throws Exception
	{
	   // The server prefix starts the URL; null counts as empty.
	   String url = serverUrl == null ? "" : serverUrl;
	   // A template with no $F{ is emitted as one quoted literal.
	   int indexs = URL.indexOf("$F{");
	    if(indexs < 0)
	    {
	  		url = "\"" + url + URL  + "\"";
	    }
	    else
	    {
	    	// With placeholders, the expression starts with just the quoted prefix, and pieces are
	    	// joined with +.
	    	url ="\""+url + "\"";
	    	int sindex = 0;
	    	while(indexs >= 0)
	    	{
	     		// The id runs from just after $F{ to the next closing brace.
	     		int indexe = URL.indexOf("}",indexs);
	     		url = url + " + \""+URL.substring(sindex,indexs)+"\" + ";
	     		// For the template a?id=$F{7}&b with an empty prefix, this reads id "7".
	     		String id = URL.substring(indexs+3,indexe);
	     		ColumnData c  = (ColumnData)col_details.get(id);
	     		// If column 7's display name is Id, the expression so far is "" + "a?id=" +
	     		// ReportUtil.replaceNullValue($F{Id}).
	     		if(c != null)
				{
                                        url = url + "com.adventnet.servicedesk.reports.utils.ReportUtil.replaceNullValue($F{"+c.DISPLAY_NAME+"})";
				}
	     		// Looks for the next placeholder after this one's closing brace.
	     		indexs = URL.indexOf("$F{",indexe);
	     		// The next literal piece starts just past the closing brace.
	     		sindex = indexe + 1;
	    	}
	    	// The trailing literal is appended, which gives … + "&b" in the example.
	    	url = url + " + \""+URL.substring(sindex,URL.length())+ "\"";
    	}
    	return url;
	}


	/**
	 * Builds the detail row for the metadata path. Cells read SDFIELD_i in JDBC order, and columns
	 * whose label appears in dateFieldsVec are formatted as dates.
	 */
	public void addDetails(ResultSetMetaData rsm, Vector dateFieldsVec, String uniqueId)throws Exception
	{
		JRDesignBand band = new JRDesignBand();
		band.setHeight(2);
		int startX = 0;
		int startY = 1;
		int width = 0;
		int height = 0;
		float border = 1f;
		startX += width;
		width = 0;

		JRDesignTextField textField = null;
		JRDesignExpression expression = null;

		String dateField = null;
		String element = null;
		String type = null;
		int count = rsm.getColumnCount(); 
		byte alignment = 3;
		for(int i=1; i <= count; i++)
		{
			alignment = 1;
			expression = new JRDesignExpression();
			startX += width;
			// Matches the field names addFields(HttpServletRequest, …) registered for the same
			// column index.
			element = "$F{SDFIELD_"+i+"}";
			type = rsm.getColumnClassName(i);
			// dateFieldsVec must be non-null. A column whose label equals one of its entries is
			// treated as a Date holding epoch milliseconds, whatever its JDBC class.
			for(int j=0;j<dateFieldsVec.size();j++)
			{
				dateField = (String)dateFieldsVec.get(j);
				if(rsm.getColumnLabel(i).equals(dateField))
				{
					type = "java.util.Date";
				}
			}
			
			// A null Integer prints as 0.
			if("java.lang.Integer".equals(type))
			{
				width = numberfield_size;
				expression.setText(element+" == null ? new Integer(0) : "+element);
				alignment = 3;
			}
			else if("java.lang.Long".equals(type))
			{
				width = numberfield_size;
				expression.setText(element+" == null ? new Long(0) : "+element);
				alignment = 3;
			}
			else if("java.lang.String".equals(type))
			{
				width = stextfield_size;
				// Strings get the same blank handling, tag stripping and &quot; restoring as in
				// addDetails(Vector).
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")"+".replaceAll(\"&quot;\",\"\\\"\")");
			}
			else if("java.lang.Double".equals(type))
			{
				// Doubles are printed through DoubleFormat.format with the arguments 2 and 2.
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
				// Null or 0 shows default_null_value; any other value is formatted with dformat in
				// Locale.US.
				expression.setText(element+" != null ? ( "+element+".longValue() == 0 ? \""+default_null_value+"\" : new SimpleDateFormat(\""+dformat+"\", Locale.US).format(new java.util.Date("+element+".longValue())) ) : \""+default_null_value+"\"");
				type = "java.lang.String";
				alignment = 3;
			}
			else if("java.lang.Boolean".equals(type))
			{
				width = numberfield_size;
				expression.setText(element);
				alignment = 3;
			}
			else if("java.sql.Clob".equals(type) || "BLOB".equals(rsm.getColumnTypeName(i)))
			{
				// CLOB and BLOB columns were declared as String in addFields, so trim() and
				// replaceAll() work on them here.
				width = textfield_size;
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \""+default_null_value+"\" : "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				type = "java.lang.String";
			}
			else if("java.sql.Timestamp".equals(type))
			{
				// Timestamps were declared as String in addFields and are printed as they arrive.
				width = stextfield_size;
				expression.setText(element);
				type = "java.lang.String";
			}
			else
			{
				// Other classes print their raw value, right-aligned in a number-width cell.
				width = numberfield_size;
				expression.setText(element);
				alignment = 3;
			}
			
			textField = new JRDesignTextField();
			textField.setBlankWhenNull(true);
			textField.setStretchWithOverflow(true);                                                        
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			textField.setPrintWhenDetailOverflows(true);
			textField.getLineBox().setTopPadding(new Integer(2));
                        textField.getLineBox().setBottomPadding(new Integer(2));
			textField.getLineBox().setLeftPadding(new Integer(2));
			textField.getLineBox().setRightPadding(new Integer(2));
			textField.getLineBox().getRightPen().setLineWidth(border);

			textField.setX(startX);                              
			textField.setY(startY);
			textField.setWidth(width);      
			textField.setHeight(height);                        
			textField.setHorizontalAlignment(HorizontalAlignEnum.getByValue(alignment));
			textField.setStyle(normalStyle);                           
			textField.setMode(ModeEnum.OPAQUE);                         
			textField.setBackcolor(new java.awt.Color(238,238,238));	
			textField.getLineBox().getRightPen().setLineColor(new java.awt.Color(255,255,255));

			// Set after the branches, because several of them change type to String.
			expression.setValueClassName(type);
			textField.setExpression(expression);
			band.addElement(textField);
		}
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

	private void addPageFooter()
	{
		JRDesignBand band = new JRDesignBand();
		band.setHeight(25);
		JRDesignTextField textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		textField.setEvaluationTime(EvaluationTimeEnum.REPORT);
		textField.setX(1);
		textField.setY(5);
		textField.setWidth((column_width/2) - 2);
		textField.setHeight(20);
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setStyle(normalStyle);
		textField.setForecolor(new java.awt.Color(0,0,0));
		JRDesignExpression expression = new JRDesignExpression();
	    expression.setValueClass(String.class);
		expression.setText("\""+total_record_i18n+" : \" + $V{REPORT_COUNT}");
	    textField.setExpression(expression);
	    band.addElement(textField);
		jd.setPageFooter(band);
		
	}
	
	private void addSummaryFooter(JasperDesign jasperDesign)throws Exception
	{
		JRDesignBand band = new JRDesignBand();
		
		jasperDesign.setSummary(band);
	}
}

/*
 * Builds a JasperReports design in memory for a tabular summary subreport: one field per column,
 * an optional group, a captioned page header and one detail row of cells. Column metadata comes
 * from the map given to the constructor, looked up by the ids in the lists the caller passes. The
 * setters for header text, null text, date format, icon and group column only store values, which
 * addDetails and the methods it calls read later, so they must run before addDetails. addDetails
 * runs addFields, addGroup and addPageHeader in that order, then builds the detail band. addFields
 * fixes the widths the header uses, and the header computes excess_width, which the detail cells
 * reuse so captions and cells line up.
 */
package com.adventnet.servicedesk.reports.utils;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.ArrayList;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.ScaleImageEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.VerticalAlignEnum;

public class SummarySubReport
{
	/**
	 * The single design every method adds to; created in the constructor and handed out by
	 * getDesign.
	 */
	private JasperDesign jd = null;
	
	private JRDesignStyle normalStyle = null;
	private JRDesignStyle boldStyle = null;
	private JRDesignStyle italicStyle = null;
	private JRDesignStyle titleBoldStyle = null;
	private JRDesignStyle bigBoldStyle = null;
	/**
	 * Shown in place of null or blank String and Text cells, null or zero dates, and null String
	 * or Text group values.
	 */
	private String default_null_value = "Not Assigned";
	/**
	 * Holds a bare file name until addPageHeader, which overwrites it with a full path under the
	 * custom images folder.
	 */
	private String summary_header_icon = "sample_icon.gif";

	/**
	 * Maps each column id in the lists passed to addFields, addDetails and addPageHeader to its
	 * ColumnData; every id used must have an entry, because the looked-up value is dereferenced
	 * without a null check.
	 */
	private HashMap col_details = null;

	/**
	 * Base column widths; a Text column takes twice textfield_size, and any type without its own
	 * size uses numberfield_size.
	 */
	private int textfield_size = 100;
	private int datefield_size = 100;
	private int timefield_size = 100;
	private int numberfield_size = 100;
	private int max_width = 0;
	/**
	 * Set by setMaxWidth to max_width minus 40; addPageHeader lowers it by 10 while it works and
	 * restores it before returning.
	 */
	private int column_width = 0;
	/**
	 * Extra width given to every column; computed in addPageHeader and read by addDetails for the
	 * detail cells.
	 */
	private int excess_width = 0;
	private String locale = "en";
	private String header_text=" ";
	/**
	 * When set, addDetails builds a group on this column and drops it from the captions and cells.
	 */
	private ColumnData group_column = null;
	/**
	 * SimpleDateFormat pattern for date cells; only a non-blank value passed to setDateFormat
	 * replaces it.
	 */
	private String dformat = "MM-dd-yyyy HH:mm";

	/**
	 * addStyle reads locale, so locale is assigned before it runs; the page width is left for
	 * addFields to set through setMaxWidth.
	 */
	public SummarySubReport(String locale,HashMap col_details)throws Exception
	{
		this.col_details = col_details;
		this.locale = locale;
		jd = new JasperDesign();
		jd.setName("SummarySubReport");
		jd.setPageHeight(842);
		jd.setColumnSpacing(0);
		jd.setLeftMargin(4);
		jd.setRightMargin(4);
		jd.setTopMargin(5);
		jd.setBottomMargin(0);
		// the styles' fonts may be missing on the server, as for the summary report it is part of
		jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
		addStyle();
	}
	
	public JasperDesign getDesign()throws Exception
	{
		return jd;
	}
	
	public void replaceNullValueAs(String default_null_value)
	{
		this.default_null_value = default_null_value;
	}
	
	public void setHeaderText(String header_text)
	{
		this.header_text = header_text;
	}
	
	/**
	 * Makes a value fit inside a double-quoted literal of a report expression by escaping
	 * backslash, double quote, newline and carriage return; for example a"b becomes a\"b. A null
	 * value becomes the text "null" through String.valueOf.
	 */
	private static String escapeLiteral(String value)
	{
		String text = String.valueOf(value);
		StringBuffer sb = new StringBuffer(text.length() + 16);
		for(int i=0;i<text.length();i++)
		{
			char ch = text.charAt(i);
			switch(ch)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the class name of the report field that addFields declares for a column type.
	 */
	private static String getFieldClassName(String data_type)
	{
		if("javax.lang.Text".equals(data_type))
		{
			return "java.lang.String";
		}
		if("javax.lang.Memory".equals(data_type) || "java.sql.Time".equals(data_type))
		{
			return "java.lang.Long";
		}
		// Any other type name, java.util.Date included, is returned unchanged.
		return data_type;
	}
	
	/**
	 * Sums the base width of each column with no excess; for example String, Text and Long columns
	 * give 100 + 200 + 100 = 400.
	 */
	private int getSubReportWidth(ArrayList col_ids)throws Exception
	{
		int total_width=0;
		int width = 0;
		ColumnData c = null;
		for(int i=0;i<col_ids.size();i++)
		{
			c = (ColumnData)col_details.get(col_ids.get(i));
			if("java.lang.String".equals(c.DATA_TYPE))
			{
				width = textfield_size;
			}
			else if("javax.lang.Text".equals(c.DATA_TYPE))
			{
				width = textfield_size;
				width *=2;
			}
			else if("java.util.Date".equals(c.DATA_TYPE))
			{
				width = datefield_size;
			}
			else if("java.sql.Time".equals(c.DATA_TYPE))
			{
				width = timefield_size;
			}
			else
			{
				width = numberfield_size;
			}
			total_width+= width;
		}
		return total_width;
	}
	
	public void setDateFormat(String dformat)
	{
		// Null or blank input keeps the current pattern.
		if(dformat != null && !dformat.trim().equals(""))
		{
			this.dformat = dformat;
		}
	}
	
	/**
	 * Lays out one bold, centred caption per column from left to right, and above them an icon and
	 * title box when header_text is not blank. It also computes excess_width, which addDetails
	 * uses for the detail cells, so it must follow addFields and precede the detail band.
	 */
	public void addPageHeader(ArrayList col_ids)throws Exception
	{
		JRDesignBand band = new JRDesignBand();
		// With header text the band is 25 high, fitting the 20-high title box, the line at y 24
		// and the captions at y 23; without it only the captions at y 1 need room.
		if(!header_text.trim().equals(""))
		{
			band.setHeight(25);
		}
		else
		{
			band.setHeight(2);
		}
		
		JRDesignTextField textField = null;
		JRDesignExpression expression = null;
		ColumnData c = null;
		int startX=0;
		int width = 0;
		int subreport_width = getSubReportWidth(col_ids);
		excess_width = 0;
		// Narrowed by 10 for the spread and the title line; the value is restored near the end of
		// this method.
		column_width = column_width - 10;
		if(column_width > subreport_width && col_ids.size() > 0)
		{
			// Spreads the spare width evenly: a 600 page gives column_width 560, here 550; with a
			// String and a Date column (200 wide) excess is (550 - 200 + 36) / 2 = 193, so each
			// slot is 293. Integer division drops any remainder; when the columns already need the
			// full width, excess stays 0.
			excess_width = ((column_width - subreport_width)+36)/col_ids.size();
		}
		byte border = 1;
		
		int size = col_ids.size();
		for(int i=0;i<size;i++)
		{
			c = (ColumnData)col_details.get(col_ids.get(i));

			if("java.lang.String".equals(c.DATA_TYPE))
			{
				width = textfield_size+excess_width;
			}
			else if("javax.lang.Text".equals(c.DATA_TYPE))
			{
				width = textfield_size;
				width *=2;
				width += excess_width;
			}		
			else if("java.util.Date".equals(c.DATA_TYPE))
			{
				width = datefield_size+excess_width;
			}
			else if("java.sql.Time".equals(c.DATA_TYPE))
			{
				width = timefield_size+excess_width;
			}
			else
			{
				width = numberfield_size+excess_width;
			}
				
			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setStretchType(StretchTypeEnum.NO_STRETCH);
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			// The last caption is checked first, so with a single column it gets the right border,
			// not the left one; an odd excess adds one unit, making the 293 slot 294 in the
			// example above.
			if(i==size-1)
			{
				textField.getLineBox().getRightPen().setLineWidth((float) border);
				textField.getLineBox().getRightPen().setLineColor(new Color(172,213,238));
				if(excess_width%2 != 0 ){
					width=width+1;
				}
			}
			else if(i==0)
			{
				textField.getLineBox().getLeftPen().setLineWidth((float) border);
				textField.getLineBox().getLeftPen().setLineColor(new Color(172,213,238));
			}
			textField.setBlankWhenNull(true);
			textField.setX(startX);
			if(!header_text.trim().equals(""))
			{
				textField.setY(23);
			}
			else
			{
				textField.setY(1);
			}
			// Each caption is one unit narrower than its slot while startX advances by the full
			// slot, leaving a one-unit gap between captions.
			textField.setWidth(width-1);
			// Height 0 with stretch-with-overflow lets the caption grow to fit its text when the
			// report is filled.
			textField.setHeight(0);
			textField.setStyle(boldStyle);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setHorizontalAlignment(HorizontalAlignEnum.CENTER);
			textField.setBackcolor(new Color(210,229,246));
			textField.setForecolor(new Color(0,0,0));

			expression = new JRDesignExpression();
			expression.setValueClassName("java.lang.String");
			// The caption is the display name as a constant string literal, not a field value.
			expression.setText("\""+escapeLiteral(c.DISPLAY_NAME)+"\"");
			textField.setExpression(expression);
			band.addElement(textField);
			
			startX+=width;
		}
		
		/*draw icon*/
		summary_header_icon = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom"+ File.separator + "customimages" + File.separator + summary_header_icon;
		// The icon is added only when that file exists; an exception while building it is printed
		// and the header is still produced.
		if(summary_header_icon != null && new File(summary_header_icon).isFile())
		{
			try
			{
				JRDesignImage jimage = new JRDesignImage(jd);
				jimage.setX(0);
				jimage.setY(0);
				jimage.setWidth(25);
				jimage.setHeight(20);
				jimage.setMode(ModeEnum.OPAQUE);
				jimage.setPositionType(PositionTypeEnum.FLOAT);
				jimage.setBackcolor(new Color(255,255,191));
				jimage.getLineBox().getLeftPen().setLineWidth((float) border);
				jimage.getLineBox().getTopPen().setLineWidth((float) border);
				jimage.getLineBox().getBottomPen().setLineWidth((float) border);
				jimage.getLineBox().getLeftPen().setLineColor(new Color(252,199,153));
				jimage.getLineBox().getTopPen().setLineColor(new Color(252,199,153));
				jimage.getLineBox().getBottomPen().setLineColor(new Color(252,199,153));
				jimage.getLineBox().setLeftPadding(5);
				jimage.getLineBox().setRightPadding(5);
				jimage.setVerticalAlignment(VerticalAlignEnum.MIDDLE);
				jimage.setScaleImage(ScaleImageEnum.RETAIN_SHAPE);

				expression = new JRDesignExpression();
				expression.setValueClass(String.class);
				expression.setText("\""+escapeLiteral(summary_header_icon)+"\"");

				jimage.setExpression(expression);

				band.addElement(jimage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			startX=25;
		}
		else
		{
			startX=1;
		}
		
		/*draw header text */
		if(!header_text.trim().equals(""))
		{
			textField = new JRDesignTextField();
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			textField.setBlankWhenNull(true);
			textField.setX(0);
			textField.setY(0);
			textField.setWidth(170);
			textField.setHeight(20);
			textField.setStyle(boldStyle);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
			textField.setBackcolor(new Color(255,255,191));
			textField.setForecolor(new Color(49,101,172));
			textField.getLineBox().getRightPen().setLineWidth((float) border);
			textField.getLineBox().getTopPen().setLineWidth((float) border);
			textField.getLineBox().getBottomPen().setLineWidth((float) border);
			textField.getLineBox().getRightPen().setLineColor(new Color(252,199,153));
			textField.getLineBox().getTopPen().setLineColor(new Color(252,199,153));
			textField.getLineBox().getLeftPen().setLineColor(new Color(252,199,153));
			textField.getLineBox().getBottomPen().setLineColor(new Color(252,199,153));
			
			
			expression = new JRDesignExpression();
			expression.setValueClassName("java.lang.String");
			// The title text is shown with two leading spaces.
			expression.setText("\"  \" + \""+escapeLiteral(header_text)+"\"");
			textField.setExpression(expression);
			band.addElement(textField);

			/* draw line */
			JRDesignLine line = new JRDesignLine();
			line.setX(0);
			line.setY(24);
			// The separator under the title spans the narrowed width plus 35.
			line.setWidth(column_width+35);
			line.setHeight(0);
			line.setMode(ModeEnum.OPAQUE);
			line.setForecolor(new Color(224,224,224));
			line.setPositionType(PositionTypeEnum.FLOAT);
			band.addElement(line);
		}
		// Undoes the reduction of 10 made above, so later readers see the value setMaxWidth set.
		column_width = column_width +10;
		jd.setPageHeader(band);
	}
	
	/**
	 * Keeps 40 units of the page out of the column width; for example 600 gives a column width of
	 * 560.
	 */
	private void setMaxWidth(int tmp_max_width)throws Exception
	{
		max_width = tmp_max_width;
		column_width = tmp_max_width -40;
		jd.setColumnWidth(column_width);
		jd.setPageWidth(max_width);
	}
	
	public void addGroupColumn(ColumnData cd)throws Exception
	{
		group_column = cd;
	}
	
	/**
	 * Declares a group on cd's field with an 18-high group header showing the current value across
	 * the page width minus 14. It reads max_width and refers to the field by display name, so it
	 * must run after addFields.
	 */
	private void addGroup(ColumnData cd)throws Exception
	{
		JRDesignGroup group = new JRDesignGroup();
		group.setName("By"+cd.DISPLAY_NAME);
		group.setMinHeightToStartNewPage(-1);
		JRDesignExpression expression = new JRDesignExpression();
		if("java.util.Date".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.util.Date");
			// Date groups break on the value returned by TimeFormat.getYearMonthDay, and the
			// header shows that same value with the yyyy-MM-dd pattern.
			expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
		}
		else
		{
			expression.setValueClassName(getFieldClassName(cd.DATA_TYPE));
			expression.setText("$F{"+cd.DISPLAY_NAME+"}");
		}
		group.setExpression(expression);

		JRDesignBand band = new JRDesignBand();
		band.setHeight(18);
		
		JRDesignTextField textField = new JRDesignTextField();
		textField.setBlankWhenNull(true);
		textField.setX(0);
		textField.setY(0);
		textField.setWidth(max_width-14);
		textField.setHeight(17);
		textField.setMode(ModeEnum.OPAQUE);
		textField.setBackcolor(new Color(218,215,215));
		textField.setForecolor(new Color(45,87,147));
		textField.setHorizontalAlignment(HorizontalAlignEnum.LEFT);
		textField.setStyle(boldStyle);
        byte border = 1;
		textField.getLineBox().getLeftPen().setLineWidth((float) border);
		textField.getLineBox().getLeftPen().setLineColor(new Color(172,213,238));
		textField.getLineBox().getRightPen().setLineWidth((float) border);
		textField.getLineBox().getRightPen().setLineColor(new Color(172,213,238));
				
		
		expression = new JRDesignExpression();
		if("java.util.Date".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.util.Date");
			expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay($F{"+cd.DISPLAY_NAME+"})");
			textField.setPattern("yyyy-MM-dd");
		}
		else if("java.lang.String".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName(cd.DATA_TYPE);
			// A null value shows one space plus the null text; other values get one leading space.
			expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+escapeLiteral(default_null_value)+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
		}
		else if("javax.lang.Text".equals(cd.DATA_TYPE))
		{
			expression.setValueClassName("java.lang.String");
			expression.setText("$F{"+cd.DISPLAY_NAME+"} == null ? \" "+escapeLiteral(default_null_value)+"\" : \" \" + $F{"+cd.DISPLAY_NAME+"}");
		}
		else
		{
			// Other types show the raw field value, typed through getFieldClassName.
			expression.setValueClassName(getFieldClassName(cd.DATA_TYPE));
			expression.setText("$F{"+cd.DISPLAY_NAME+"}");
		}
		textField.setExpression(expression);

		band.addElement(textField);
		((JRDesignSection) group.getGroupHeaderSection()).addBand(band);
		jd.addGroup(group);
	}
	
	/** registers the report fields for the given columns and sets the page width
	  * @param col_ids - columns to be added as fields
	  * @param tmp_max_width - page width of the subreport
	  */
	public void addFields(ArrayList col_ids,int tmp_max_width)throws Exception
	{
		int startX=0;
		int startY=20;
		int width = 0;
		int height = 15;
		startX+=width;
		width = 35;
		
		// A null or empty list adds no fields and leaves the page and column widths as they were.
		if(col_ids!=null && col_ids.size()>0)
		{
			JRDesignField field = null;
			
			ColumnData c = null;
			int size = col_ids.size();
			max_width = tmp_max_width;
			// setMaxWidth also sets the design's page and column widths, which addGroup and
			// addPageHeader read.
			setMaxWidth(max_width);
			
			for(int i=0;i<size;i++)
			{
				field = new JRDesignField();
				
				c = (ColumnData) col_details.get(col_ids.get(i));
				// Date and Memory values are declared as Long; the date cell in addDetails reads
				// them as millisecond counts through longValue.
				if("java.util.Date".equals(c.DATA_TYPE)||"javax.lang.Memory".equals(c.DATA_TYPE))
				{
					field.setValueClassName("java.lang.Long");
				}
				else if("javax.lang.Text".equals(c.DATA_TYPE))
				{
					field.setValueClassName("java.lang.String");
				}
				else if("java.sql.Time".equals(c.DATA_TYPE))
				{
					field.setValueClassName("java.lang.Long");
				}
				else if("java.lang.String".equals(c.DATA_TYPE))
				{
					field.setValueClassName("java.lang.String");
				}
				else
				{
					field.setValueClassName(c.DATA_TYPE);
				}
				// Every $F{} expression refers to the field by display name, so display names must
				// be distinct, since JasperDesign rejects a second field of the same name.
				field.setName(c.DISPLAY_NAME);
				jd.addField(field);
			}
		}
	}
	
	public int getMaxWidth()
	{
		return max_width;
	}
	
	/**
	 * Japanese and Chinese locales get embedded CJK PDF fonts. Every other locale gets
	 * Helvetica (Helvetica-Bold for the bold styles, Helvetica-Oblique for italic) with Cp1252, not
	 * embedded.
	 */
	private void addStyle()throws Exception
	{
		// All five styles are created before the locale branches so those branches can set their
		// PDF font, encoding and embedding; names, sizes and weights follow for every locale.
		normalStyle = new JRDesignStyle();
		boldStyle = new JRDesignStyle();
		italicStyle = new JRDesignStyle();
		titleBoldStyle = new JRDesignStyle();
		bigBoldStyle = new JRDesignStyle();
		
		if("ja".equals(locale))
		{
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
			
			bigBoldStyle.setPdfFontName("HeiseiKakuGo-W5");
			bigBoldStyle.setPdfEncoding("UniJIS-UCS2-H");
			bigBoldStyle.setPdfEmbedded(true);
		}
		else if("zh".equals(locale))
		{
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
			
			bigBoldStyle.setPdfFontName("STSong-Light");
			bigBoldStyle.setPdfEncoding("UniGB-UCS2-H");
			bigBoldStyle.setPdfEmbedded(true);
		}
		else
		{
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
			bigBoldStyle.setPdfFontName("Helvetica-Bold");
			bigBoldStyle.setPdfEncoding("Cp1252");
			bigBoldStyle.setPdfEmbedded(false);
		}

		normalStyle.setName("Arial_Normal");
		// As the default style it applies to any element that sets no style of its own.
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

		titleBoldStyle.setName("Arial_Bold_title");
		titleBoldStyle.setFontName("Arial, Helvetica, sans-serif");
		titleBoldStyle.setFontSize(14);
		titleBoldStyle.setBold(true);
		jd.addStyle(titleBoldStyle);

		bigBoldStyle.setName("Arial_bigBold");
		bigBoldStyle.setFontName("Arial, Helvetica, sans-serif");
		bigBoldStyle.setFontSize(20);
		bigBoldStyle.setBold(true);
		jd.addStyle(bigBoldStyle);
	}
	
	/**
	 * Besides the given parameter it always declares fromdate and todate as Long and title as
	 * String; JasperDesign rejects a second parameter of an existing name, so param_name must
	 * differ from these three and the method can run only once per design.
	 */
	public void addParameter(String param_name,String param_type)throws Exception
	{
		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName("fromdate");
		parameter.setValueClass(Long.class);
		jd.addParameter(parameter);
		
		parameter = new JRDesignParameter();
		parameter.setName("todate");
		parameter.setValueClass(Long.class);
		jd.addParameter(parameter);
		
		parameter = new JRDesignParameter();
		parameter.setName("title");
		parameter.setValueClass(String.class);
		jd.addParameter(parameter);
		
		parameter = new JRDesignParameter();
		parameter.setName(param_name);
		parameter.setValueClassName(param_type);
		jd.addParameter(parameter);
	}
	
	public void addQuery(String qry)throws Exception
	{
		JRDesignQuery query = new JRDesignQuery();
		query.setText(qry);
		jd.setQuery(query);
	}
	
	public void setSummaryHeaderIcon(String summary_header_icon)
	{
		this.summary_header_icon = summary_header_icon;
	}
	
	/**
	 * Main entry point: null returns without changing the design. It declares the fields, adds the
	 * group if one was set, builds the page header and then one detail row of cells whose widths
	 * match the captions.
	 */
	public void addDetails(ArrayList cd,int tmp_max_width)throws Exception
	{
		
		if(cd == null)
		{
			return;
		}
		
		// Runs first so the widths that addGroup and addPageHeader read are in place.
		addFields(cd,tmp_max_width);
		
		if(group_column != null)
		{
			addGroup(group_column);
			// This changes the caller's ArrayList, so the group column is left out of the captions
			// and the detail cells.
			cd.remove(group_column.COLUMN_ID);
		}
		
		// Computes excess_width, which the cell widths below depend on.
		addPageHeader(cd);
		
		JRDesignBand band = new JRDesignBand();
		// The band is only 3 high; each cell has height 0 and stretches to its content.
		band.setHeight(3);
		
		int size = cd.size();
		JRDesignTextField textField = null;
		ColumnData c = null;
		int startX=0;
		int startY=0;
		int width = 0;
		String type = null;
		String element = null;
		JRDesignExpression expression = null;
		HorizontalAlignEnum alignment = getRightAlignment();
		byte border = 1;
			
		for(int i=0;i<size;i++)
		{
			// Reset for every column, since only the String and Text branches switch to left
			// alignment.
			alignment = getRightAlignment();
			c = (ColumnData)col_details.get(cd.get(i));
			element = "$F{"+c.DISPLAY_NAME+"}";
			type = c.DATA_TYPE;
			expression = new JRDesignExpression();
			if("java.lang.Integer".equals(type))
			{
				width = numberfield_size+excess_width;
				expression.setText(element+" == null ? new Integer(0) : "+element);
			}
			else if("java.lang.Long".equals(type))
			{
				width = numberfield_size+excess_width;
				expression.setText(element+" == null ? new Long(0) : "+element);
			}
			else if("javax.lang.Memory".equals(type))
			{
				// Memory is shown as text: null becomes 0 followed by " b  ", any other value is
				// what ReportUtil.convert returns for its long value.
				type = "java.lang.String";
				width = numberfield_size+excess_width;
				expression.setText(element+" == null ? new Long(0) + \" b  \"" + ": com.adventnet.servicedesk.reports.utils.ReportUtil.convert("+element+".longValue())");
			}
			else if("java.lang.String".equals(type))
			{
				alignment = getLeftAlignment();
				width = textfield_size+excess_width;
				// Null or blank strings show two spaces plus the null text; other values get two
				// leading spaces and lose every shortest "<...>" span, so "a<b>c</b>" shows as "
				// ac".
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \"  \" + \""+escapeLiteral(default_null_value)+"\" : \"  \" + "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
			}
			else if("javax.lang.Text".equals(type))
			{
				alignment = getLeftAlignment();
				width = textfield_size;
				width *=2;
				type = "java.lang.String";
				expression.setText(element+" == null || "+element+".trim().equals(\"\") ? \"  \" + \""+escapeLiteral(default_null_value)+"\" : \"  \" + "+element+".replaceAll(\"\\\\<.*?\\\\>\",\"\")");
				width += excess_width;
			}
			else if ("java.lang.Double".equals(type))
			{
				width = numberfield_size+excess_width;
				expression.setText(element+" == null ? new Double(0.0) : "+element);
			}
			else if("java.sql.Time".equals(type))
			{
				width = timefield_size+excess_width;
				// Time values are passed to TimeFormat.format and the cell is typed as String.
				expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format("+element+")");
				type = "java.lang.String";
			}
			else if("java.util.Date".equals(type))
			{
				width = datefield_size+excess_width;
				// A null or zero millisecond value shows the null text; any other is formatted
				// with dformat in the US locale, so month names come out in English whatever the
				// report locale.
				expression.setText(element+" != null ? ( "+element+".longValue() == 0 ? \""+escapeLiteral(default_null_value)+"\" : new SimpleDateFormat(\""+escapeLiteral(dformat)+"\", Locale.US).format(new java.util.Date("+element+".longValue())) ) : \""+escapeLiteral(default_null_value)+"\"");
				type = "java.lang.String";
			}
			else if("java.lang.Boolean".equals(type))
			{
				width = numberfield_size+excess_width;
				// Only Boolean.FALSE shows false; true and null both show true.
				expression.setText("Boolean.FALSE.equals("+element+") ? new Boolean(false):new Boolean(true)");
			}
			textField = new JRDesignTextField();
			textField.getLineBox().setTopPadding(2);
			textField.getLineBox().setBottomPadding(2);
			// Stretching with the band keeps every cell in a row as tall as the tallest, so the
			// vertical borders run the full row height.
			textField.setStretchType(StretchTypeEnum.RELATIVE_TO_BAND_HEIGHT);
			if(i==0)
			{
				textField.getLineBox().getLeftPen().setLineWidth((float) border);
				textField.getLineBox().getLeftPen().setLineColor(new Color(172,213,238));
			}
			// Every cell draws its right border and only the first draws a left one, so adjacent
			// cells share a single line.
			textField.getLineBox().getRightPen().setLineWidth((float) border);
			textField.getLineBox().getRightPen().setLineColor(new Color(172,213,238));
			textField.setStretchWithOverflow(true);
			textField.setPositionType(PositionTypeEnum.FLOAT);
			textField.setBlankWhenNull(true);
			textField.setMode(ModeEnum.OPAQUE);
			textField.setX(startX);
			textField.setY(startY);
			textField.setWidth(width);
			textField.setHeight(0);
			textField.setHorizontalAlignment(alignment);
			textField.setStyle(normalStyle);
			textField.setForecolor(new Color(0,0,0));
			textField.setBackcolor(new Color(255,255,255));

			// For Memory, Text, Time and Date this is String, as rewritten above; other columns
			// keep their own type name.
			expression.setValueClassName(type);
			textField.setExpression(expression);
			band.addElement(textField);
			
			startX+=width;
		}
	
		JRDesignLine line = new JRDesignLine();
		line.setX(0);
		line.setY(1);
		// The row line spans the summed cell widths at y 1, along the top of the row.
		line.setWidth(startX);
		line.setHeight(0);
		line.setMode(ModeEnum.OPAQUE);
		line.setForecolor(new Color(224,224,224));
		line.setPositionType(PositionTypeEnum.FLOAT);
		band.addElement(line);
			
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

	/** Alignment of the text columns' cells. */
	public HorizontalAlignEnum getLeftAlignment() {
		return HorizontalAlignEnum.LEFT;
	}

	/** Alignment of the other columns' cells. */
	public HorizontalAlignEnum getRightAlignment() {
		return HorizontalAlignEnum.RIGHT;
	}
}

/*
 * Builds a JasperReports design for a two-dimensional matrix report. One column's values become
 * crosstab rows, another's become crosstab columns, and a third is summarised in each cell by sum,
 * average, minimum, maximum, percentage of the grand total, or count. Callers set options through
 * the setters and then call getJasperDesign, which fills the single JasperDesign held in jd by
 * running the page, style, parameter, dataset, query, title, detail and no-data steps in a fixed
 * order. The styles created first are shared by every later text field, and whether a main query
 * was set decides how the crosstab gets its rows. User text is escaped and quoted before it is
 * spliced into Java expression strings.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabBucket;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabDataset;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabMeasure;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.fill.JRPercentageCalculatorFactory;
import net.sf.jasperreports.crosstabs.type.CrosstabPercentageEnum;
import net.sf.jasperreports.crosstabs.type.CrosstabTotalPositionEnum;
import net.sf.jasperreports.engine.base.JRBaseReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignDataset;
import net.sf.jasperreports.engine.design.JRDesignDatasetRun;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.CalculationEnum;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.StretchTypeEnum;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;
import net.sf.jasperreports.engine.util.JRStringUtil;

/**
 * Holds the report options and the design under construction; every build step adds to the same
 * jd, so one instance produces one design.
 */
public class SetupMatrixReportPage
{
	  /**
	   * Created by addStyle and used by the text fields in addTitle, addDetails and addNoDataBand,
	   * so they stay null until a build runs.
	   */
	  private JRDesignStyle normalStyle = null;
	  private JRDesignStyle boldStyle = null;
	  private JRDesignStyle italicStyle = null;
	  private JRDesignStyle titleBoldStyle = null;
	  
	  private JasperDesign jd = null;
	  /**
	   * Logo path; addTitle adds an image only when this names an existing regular file.
	   */
	  private String logo = "report.gif";
	  /**
	   * Width of every crosstab cell and header, and also the step by which the logo width grows,
	   * so it must be positive.
	   */
	  private int matrix_cell_width=90;
	  /**
	   * Text shown for null or empty group values; it is spliced into quoted expression literals,
	   * which is why replaceNullValueAs escapes it.
	   */
	  private String default_null_value = "NA";
	  private String created_oni18n = "Created on";
	  private String totali18n="Total";
	  /**
	   * Null means addNoDataBand fills in its English default when it runs.
	   */
	  private String noDataMessage=null;
	  /**
	   * Shown right-aligned in the title; addOrganization turns null into an empty string.
	   */
	  private String address = "";
	  /**
	   * When set, the title gains a line showing this column's name and the fromdate1 to todate1
	   * range.
	   */
	  private ColumnData date_column = null;
	  private String creator_info = "";
	  
	  /**
	   * Pattern used to cut date values down to one bucket per period, and to format date headers.
	   */
	  private String groupDateFormat="MM-dd-yyyy";
	  /**
	   * Pattern for the creation timestamp and the date range in the title, and for date header
	   * text in the crosstab.
	   */
	  private String dformat = "MM-dd-yyyy HH:mm";
	  
	  public SetupMatrixReportPage() {
	    jd = new JasperDesign();
	  }

	  /**
	   * A null message is ignored, so the English default stays; setTotali18nMessage behaves the
	   * same way.
	   */
	  public void setCreatedOni18nMessage(String msg){
		  if(msg!=null){
			  created_oni18n = msg;
		  }
	  }
	  
	  /**
	   * Null or blank input keeps the current pattern; other input is passed through
	   * ReportUtil.sanitizeDateFormat with the default pattern as its second argument.
	   */
	  public void setGroupDateFormat(String groupDateFormat){
		  if(!(groupDateFormat==null || groupDateFormat.trim().equals(""))){
			  this.groupDateFormat = ReportUtil.sanitizeDateFormat(groupDateFormat, "MM-dd-yyyy");
		  }
	  }
	  
	  public void setTotali18nMessage(String msg){
		  if(msg!=null){
			  totali18n = msg;
		  }
	  }
	  
	  /**
	   * Unlike the other setters, this one does not filter null. The value is escaped before it is
	   * stored because it is later placed inside quoted expression text.
	   */
	  public void replaceNullValueAs(String default_null_value){
		  	this.default_null_value = ReportUtil.getInstance().escapeSpecialCharacters(default_null_value);
	  }
	  
	  /**
	   * The value is read only when addTitle and addDetails run, so it must be set before
	   * getJasperDesign.
	   */
	  public void setCellWidth(int matrix_cell_width){
		  	this.matrix_cell_width=matrix_cell_width;
	  }
	  
	  public void setCellHeight(int matrix_cell_height){
		 
	  }
	  
	  /**
	   * Uses fixed 10-point margins on every side, no column spacing, and landscape orientation;
	   * page width and height are not set here.
	   */
	  private void pageSetup(){
		    jd.setName("CalvoDex Report Framework");
		    jd.setColumnSpacing(0);
		    jd.setLeftMargin(10);
		    jd.setRightMargin(10);
		    jd.setTopMargin(10);
		    jd.setBottomMargin(10);
		    jd.setOrientation(OrientationEnum.LANDSCAPE);
	  }
	  
	  /**
	   * A null logo makes addTitle skip the image.
	   */
	  public void setLogo(String logo) {
		    this.logo = logo;
	  }
	  
	  /**
	   * Runs every build step against the one design and returns it. Styles must exist before the
	   * title, details and no-data band use them. addDatasetQuery must run before addDetails,
	   * because addDetails checks jd.getQuery() to choose between the query and
	   * $P{CUSTOM_DATA_SOURCE}. addTitle must run before addNoDataBand, which clones the title
	   * band. Widgets get neither a title nor a no-data band.
	   */
	  public JasperDesign getJasperDesign(ColumnData top, ColumnData left, ColumnData measure_col,String summary_type,String report_query, Locale locale, boolean isWidget) throws Exception
	  {
		     // summary_type goes through getSafeFieldName before it is compared with Sum, Avg,
		     // Min, Max and Percentage, and before it is printed as a total header label.
		     summary_type = ReportUtil.getInstance().getSafeFieldName(summary_type);
		    	
		  	 pageSetup();
		     addStyle(locale.getLanguage());		 
			 addParameter();
			 addDatasetFields(top, left, measure_col, report_query);
			 // With a query, the main report runs a one-row placeholder query and the crosstab's
			 // sub dataset holds the real query text. Without one, the main query stays null and
			 // addDetails wires in the custom data source instead.
			 if(report_query!=null){
				 addDatasetQuery();
			 }
			 if (!isWidget) {
				 addTitle(locale);
			 }
			 addDetails(top, left,measure_col,summary_type, isWidget);
			 if(!isWidget) {
				 addNoDataBand();
			 }
			 // NO_DATA_SECTION makes the filler print the no-data band when the main dataset
			 // yields no rows; for widgets this code sets no such band.
			 jd.setWhenNoDataType(WhenNoDataTypeEnum.NO_DATA_SECTION);
			 return jd;
	  }
	  
	  private void addNoDataBand() {
		  // Cloning the title keeps the logo, address and heading on the empty-report page, so the
		  // title band must already exist. The clone is made taller and the message is placed
		  // below the title content at y 121.
		  final JRDesignBand band = (JRDesignBand)this.jd.getTitle().clone();
		  band.setHeight(145);
		  JRDesignTextField textField = new JRDesignTextField();
		  textField.setX(1);
		  textField.setY(121);
		  textField.setWidth(100001);
		  textField.setHeight(20);
		  textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		  textField.setStyle(boldStyle);
		  textField.setForecolor(new Color(0,0,0));
		  JRDesignExpression expression = new JRDesignExpression();
		  expression.setValueClass(String.class);
		  // The default is applied here rather than in the field initializer, so calling
		  // addNoDataMessage(null) before a build still ends with the English text.
		  if(noDataMessage==null){
			  noDataMessage = "No data available to generate the report...";
		  }
		  // The message becomes a Java string literal inside the expression, so it goes through
		  // getSafeFieldName before it is wrapped in quotes.
		  expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(noDataMessage)+"\""));
		  textField.setExpression(expression);
		  band.addElement(textField);
  		  JRDesignExpression exp = new JRDesignExpression();
		  exp.setValueClass(Boolean.class);
		  // REPORT_COUNT counts the main dataset's rows, and the band prints only when that count
		  // is zero.
		  exp.setText(("$V{REPORT_COUNT}.intValue() == 0 ? Boolean.TRUE : Boolean.FALSE"));
		  band.setPrintWhenExpression(exp);
		  jd.setNoData(band);
	  }
	  
	  public void addNoDataMessage(String noDataMessage) {
		  this.noDataMessage = noDataMessage;
	  }
	  
	  /**
	   * Declares the sub dataset the crosstab iterates: three parameters matching those passed by
	   * addDetails, the report query, and one field for each axis plus the measure. Field names
	   * are the columns' display names, which the bucket and measure expressions in addDetails
	   * reference through $F{...}.
	   */
	  private void addDatasetFields(ColumnData top, ColumnData left,ColumnData measure_col,String report_query) throws Exception{
		    // The false argument makes this a non-main dataset; its name must equal the dataset
		    // run name set in addDetails.
		    JRDesignDataset dsr = new JRDesignDataset(false);
		    dsr.setName("subDatasetName");
		    
		    JRDesignCrosstabParameter jdctp = new JRDesignCrosstabParameter();
		    jdctp.setName("ParamName");
		    jdctp.setValueClassName("java.lang.String");
		    dsr.addParameter(jdctp);
		    
		    jdctp = new JRDesignCrosstabParameter();
		    jdctp.setName("fromdate");
		    jdctp.setValueClassName("java.lang.Long");
		    dsr.addParameter(jdctp);
		    
		    jdctp = new JRDesignCrosstabParameter();
		    jdctp.setName("todate");
		    jdctp.setValueClassName("java.lang.Long");
		    dsr.addParameter(jdctp);
		    
		    // report_query may be null, which leaves the query text null; addDetails then supplies
		    // a data source instead.
		    JRDesignQuery jrdq = new JRDesignQuery();
		    jrdq.setText(report_query);
		    dsr.setQuery(jrdq);
	    	    
	    	// When either axis is missing, the dataset keeps only its parameters and query and
	    	// declares no fields.
	    	if(top==null || left==null)return;
		    JRDesignField field = new JRDesignField();
		    // Date and memory values arrive as Long, so the field is typed Long; the bucket
		    // expressions in addDetails turn date values back into dates.
		    if("java.util.Date".equals(left.DATA_TYPE) || "javax.lang.Memory".equals(left.DATA_TYPE)){
		    	field.setValueClassName("java.lang.Long");
		    }
		    else{
		    	field.setValueClassName(left.DATA_TYPE);
		    }
		    field.setName(left.DISPLAY_NAME);
		    dsr.addField(field);
		    
		    field = new JRDesignField();
		    if("java.util.Date".equals(top.DATA_TYPE) || "javax.lang.Memory".equals(top.DATA_TYPE)){
		    	field.setValueClassName("java.lang.Long");
		    }
		    else{
		    	field.setValueClassName(top.DATA_TYPE);
		    }	    
		    field.setName(top.DISPLAY_NAME);
		    dsr.addField(field);
		    
		    // The measure field is declared only when its name differs from both axis names,
		    // because one dataset cannot hold two fields with the same name. When the names match,
		    // the measure expression reads the axis field. Time measures are also read as Long
		    // here, which axis fields are not.
		    if(!top.DISPLAY_NAME.equals(measure_col.DISPLAY_NAME) && !left.DISPLAY_NAME.equals(measure_col.DISPLAY_NAME))
		    {
		    	field = new JRDesignField();
		    	
		    	if("java.util.Date".equals(measure_col.DATA_TYPE) || "java.sql.Time".equals(measure_col.DATA_TYPE) || "javax.lang.Memory".equals(measure_col.DATA_TYPE)){
		    		field.setValueClassName("java.lang.Long");
		    	}
		    	else{
		    		field.setValueClassName(measure_col.DATA_TYPE);
		    	}
				    
		    	field.setName(measure_col.DISPLAY_NAME);
		    	dsr.addField(field);
		    }		   
		    jd.addDataset(dsr);
	  }
	  
	  /**
	   * Creates the four shared styles. It first picks the PDF font, encoding and embedding flag
	   * from the two-letter language code, then sets the font family and sizes common to every
	   * language. Codes that are not listed take their PDF settings from the map returned by
	   * applyOtherLanguageStyle, under the keys FontName, Encoding and Embedded.
	   */
	  private void addStyle(String locale) throws Exception {		
			normalStyle = new JRDesignStyle();
			boldStyle = new JRDesignStyle();
			italicStyle = new JRDesignStyle();
			titleBoldStyle = new JRDesignStyle();
		  	// Each language branch sets the same three PDF properties on all four styles; only the
		  	// values differ.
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
				
		  	} else if ("zh".equals(locale)) {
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
				
		  	} else if ("pl".equals(locale)) {
		  		normalStyle.setPdfFontName("Helvetica-Oblique");
		  		normalStyle.setPdfEncoding("Cp1250");
		  		normalStyle.setPdfEmbedded(false);
				boldStyle.setPdfFontName("Helvetica-Oblique");
				boldStyle.setPdfEncoding("Cp1250");
				boldStyle.setPdfEmbedded(false);
				italicStyle.setPdfFontName("Helvetica-Oblique");
				italicStyle.setPdfEncoding("Cp1250");
				italicStyle.setPdfEmbedded(false);
				titleBoldStyle.setPdfFontName("Helvetica-Oblique");
				titleBoldStyle.setPdfEncoding("Cp1250");
				titleBoldStyle.setPdfEmbedded(false);
				
		  	} else if ("tr".equals(locale)) {
		  		normalStyle.setPdfFontName("Helvetica-Oblique");
		  		normalStyle.setPdfEncoding("Cp1254");
		  		normalStyle.setPdfEmbedded(false);
				boldStyle.setPdfFontName("Helvetica-Oblique");
				boldStyle.setPdfEncoding("Cp1254");
				boldStyle.setPdfEmbedded(false);
				italicStyle.setPdfFontName("Helvetica-Oblique");
				italicStyle.setPdfEncoding("Cp1254");
				italicStyle.setPdfEmbedded(false);
				titleBoldStyle.setPdfFontName("Helvetica-Oblique");
				titleBoldStyle.setPdfEncoding("Cp1254");
				titleBoldStyle.setPdfEmbedded(false);
				
		  	} else if ("ko".equals(locale)) {
		  		normalStyle.setPdfFontName("HYGoThic-Medium");
		  		normalStyle.setPdfEncoding("UniKS-UCS2-H");
		  		normalStyle.setPdfEmbedded(false);
				boldStyle.setPdfFontName("HYGoThic-Medium");
				boldStyle.setPdfEncoding("UniKS-UCS2-H");
				boldStyle.setPdfEmbedded(false);
				italicStyle.setPdfFontName("HYGoThic-Medium");
				italicStyle.setPdfEncoding("UniKS-UCS2-H");
				italicStyle.setPdfEmbedded(false);
				titleBoldStyle.setPdfFontName("HYGoThic-Medium");
				titleBoldStyle.setPdfEncoding("UniKS-UCS2-H");
				titleBoldStyle.setPdfEmbedded(false);
			} 
		  	else {
		  		// The map values are cast to String and Boolean, so the helper must supply those
		  		// types for each key.
		  		HashMap fontStyle = ReportUtil.getInstance().applyOtherLanguageStyle(locale);
		  		normalStyle.setPdfFontName((String)fontStyle.get("FontName"));
		  		normalStyle.setPdfEncoding((String)fontStyle.get("Encoding"));
		  		normalStyle.setPdfEmbedded((Boolean)fontStyle.get("Embedded"));
		  		boldStyle.setPdfFontName((String)fontStyle.get("FontName"));
		  		boldStyle.setPdfEncoding((String)fontStyle.get("Encoding"));
		  		boldStyle.setPdfEmbedded((Boolean)fontStyle.get("Embedded"));
		  		italicStyle.setPdfFontName((String)fontStyle.get("FontName"));
		  		italicStyle.setPdfEncoding((String)fontStyle.get("Encoding"));
		  		italicStyle.setPdfEmbedded((Boolean)fontStyle.get("Embedded"));
		  		titleBoldStyle.setPdfFontName((String)fontStyle.get("FontName"));
		  		titleBoldStyle.setPdfEncoding((String)fontStyle.get("Encoding"));
		  		titleBoldStyle.setPdfEmbedded((Boolean)fontStyle.get("Embedded"));
		  	}
		  		  	
		  	// All four styles use this one font family from CSSUtil, whatever their names say.
		  	String fontFamily = CSSUtil.getInstance().getFontFamily();
		  	
			normalStyle.setName("Arial_Normal");
			// As the default style, normalStyle applies to any element in the design that sets no
			// style of its own.
			normalStyle.setDefault(true);
			normalStyle.setFontName(fontFamily);
			normalStyle.setFontSize(10f);
			jd.addStyle(normalStyle);
			
			boldStyle.setName("Arial_Bold");
			boldStyle.setFontName(fontFamily);
			// Sizes are 10 for body text, 11 for bold headers and 14 for the title.
			boldStyle.setFontSize(11f);
			boldStyle.setBold(true);
			jd.addStyle(boldStyle);
			
			italicStyle.setName("Arial_Italic");
			italicStyle.setFontName(fontFamily);
			italicStyle.setFontSize(10f);
			italicStyle.setItalic(true);
			jd.addStyle(italicStyle);
			
			titleBoldStyle.setName("Arial_Bold_title");
			titleBoldStyle.setFontName(fontFamily);
			titleBoldStyle.setFontSize(14f);
			titleBoldStyle.setBold(true);
			jd.addStyle(titleBoldStyle);
			
	 }
	 
	 /**
	  * Declares the main report parameters the caller fills at run time. Details is forwarded to
	  * the sub dataset as its parameter map. fromdate1 and todate1 feed the sub dataset's fromdate
	  * and todate and the title's date range. title is shown as the heading, and
	  * CUSTOM_DATA_SOURCE supplies rows when no query is set.
	  */
	 private void addParameter() throws Exception{		
			JRDesignParameter parameter = new JRDesignParameter();
			parameter.setName("Details");
			parameter.setValueClass(java.util.Map.class);
			jd.addParameter(parameter);
			
			parameter = new JRDesignParameter();
			parameter.setName("query");
			parameter.setValueClass(java.lang.String.class);
			jd.addParameter(parameter);
						
			parameter = new JRDesignParameter();
			parameter.setName("fromdate1");
			parameter.setValueClass(java.lang.Long.class);
			jd.addParameter(parameter);
						
			parameter = new JRDesignParameter();
			parameter.setName("todate1");
			parameter.setValueClass(java.lang.Long.class);
			jd.addParameter(parameter);	
			
			parameter = new JRDesignParameter();
			parameter.setName("title");
			parameter.setValueClass(java.lang.String.class);
			jd.addParameter(parameter);
			
			parameter = new JRDesignParameter();
			parameter.setName("CUSTOM_DATA_SOURCE");
			parameter.setValueClassName("com.calvodex.servicedesk.reports.apifw.utils.APIReportCustomDataSource");
			jd.addParameter(parameter);
	}
	 
	 private void addDatasetQuery() throws Exception{		
			JRDesignQuery query = new JRDesignQuery();
			// A fixed one-row query: the detail band holding the crosstab prints once per main
			// row, so a single row gives a single crosstab.
			query.setText("select 'temp' as time");
			jd.setQuery(query);
	}
	 
	 /**
	  * Follows the same rule as setGroupDateFormat: null or blank keeps the current pattern, and
	  * other input is sanitized against the default.
	  */
	 public void setDateFormat(String dformat) {
		if(!(dformat==null || dformat.trim().equals(""))) {
			this.dformat = ReportUtil.sanitizeDateFormat(dformat, "MM-dd-yyyy HH:mm");
		}
	 }
	  public void setDateFilterColumn(ColumnData date_column){this.date_column=date_column;}
	  /**
	   * Only address is defaulted; a null creator_info is kept as it is and later passed to
	   * escapeSpecialCharacters in addTitle.
	   */
	  public void addOrganization(String address, String creator_info) throws Exception {
	       if(address==null)address="";
	       this.address = address;
	       this.creator_info = creator_info;
	  }
	  
	/**
	 * Builds the page header from top to bottom: a rule at y 52, the right-aligned address, the
	 * $P{title} heading, a creation line, an optional date-range line, an optional migration
	 * notice, a closing rule and an optional logo. The closing rule moves down 20 for each
	 * optional line, and the band grows to fit it.
	 */
	private void addTitle(Locale locale) throws Exception
	{
		// Supplies the localized from, to and migration texts.
		SDResourceBundle bnd = new SDResourceBundle(locale);
		JRDesignBand band = new JRDesignBand();
		band.setHeight(122);
		
		 JRDesignLine line = new JRDesignLine();
		 line.setX(0);
		 line.setY(52);
		 line.setWidth(100001);
		 line.setHeight(1);
		 line.setMode(ModeEnum.OPAQUE);
		 line.setForecolor(new Color(115,157,213));
		 band.addElement(line); 
		 
		 JRDesignExpression expression = new JRDesignExpression();
		 JRDesignTextField textField = new JRDesignTextField();
		 textField.setBlankWhenNull(true);
		 // The address starts at x 645, to the right of the logo area, and is right-aligned within
		 // its field.
		 textField.setX(645);
		 textField.setY(0);
		 textField.setWidth(100002);
		 textField.setHeight(50);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT);
		 textField.setStyle(titleBoldStyle);
		 expression.setValueClass(String.class);
		 // The address is escaped and made safe for a literal before it is wrapped in quotes as a
		 // String constant.
		 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(ReportUtil.getInstance().escapeSpecialCharacters(address))+"\""));
		 textField.setExpression(expression);
		 band.addElement(textField);
		 
		 JRDesignTextField textField1 = new JRDesignTextField();
		 textField1.setBlankWhenNull(true);
		  textField1.setX(0);
		  textField1.setY(54);
		  textField1.setWidth(600);
		  textField1.setHeight(20);
		  textField1.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
		  textField1.setStyle(titleBoldStyle);
		  textField1.setForecolor(new Color(41,89,148));
		  expression = new JRDesignExpression();
		  expression.setValueClass(String.class);
		  expression.setText(("$P{title}"));
		  textField1.setExpression(expression);
		  band.addElement(textField1);
		 
		 textField = new JRDesignTextField();
		 textField.setBlankWhenNull(true);
		 textField.setX(0);
		 textField.setY(76);
		 textField.setWidth(600);
		 textField.setHeight(20);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
		 textField.setStyle(normalStyle);
		 textField.setForecolor(new Color(41,89,148));
		 expression = new JRDesignExpression();
		 expression.setValueClass(String.class);
		 // The user id is read now and written into the expression as a literal, so the time is
		 // formatted for the user who built the design. new Date() is evaluated only when the
		 // report is filled. For example, creator text Admin gives "Admin Created on : " followed
		 // by the formatted time.
		 Long userID = ServiceDeskUtil.getInstance().getUserId();
		 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(ReportUtil.getInstance().escapeSpecialCharacters(creator_info))+" \" + \""+ReportUtil.getInstance().getSafeFieldName(created_oni18n)+" : \" + com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( new java.util.Date().getTime(),\""+ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+") )"));
		 textField.setExpression(expression);
		 band.addElement(textField);			
		 
		 if(date_column!=null){
			 textField = new JRDesignTextField();
			 textField.setBlankWhenNull(true);
			 textField.setX(0);
			 textField.setY(98);
			 textField.setWidth(600);
			 textField.setHeight(20);
			 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
			 textField.setStyle(normalStyle);
			 textField.setForecolor(new Color(41,89,148));
			 expression = new JRDesignExpression();
			 expression.setValueClass(String.class);
			 // This overwrites the display name on the caller's ColumnData with its safe form,
			 // which is then made safe again as it is spliced in.
			 date_column.DISPLAY_NAME=ReportUtil.getInstance().getSafeFieldName(date_column.DISPLAY_NAME);
			 // Produces the column name, a colon, the bundle's from label with fromdate1 and the
			 // to label with todate1, both dates formatted with dformat for the build-time user.
			 // Both parameters must be non-null at fill time, since longValue() is called on them.
			 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(date_column.DISPLAY_NAME)+" : "+ReportUtil.getInstance().getSafeFieldName(bnd.getString("sdp.common.date.from"))+" \" + com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( $P{fromdate1}.longValue() ,\""+ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+")) + \" "+ReportUtil.getInstance().getSafeFieldName(bnd.getString("sdp.common.date.to"))+" \" + com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( $P{todate1}.longValue() ,\""+ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+"))")); 
			 textField.setExpression(expression);
			 band.addElement(textField);		
		 }
		 String requestUDFMigrationInProgressMsg = null;
		 // The config default is true, so the notice appears only when the stored value is exactly
		 // false.
		 String isRequestUDFMigrationCompleted = GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_COMPLETED_FOR_PORTAL","RequestUDFMigration","true");
		 Long userId = ServiceDeskUtil.getInstance().getUserId();
		 // The module id is looked up under the user id followed by _moduleID; a missing id is
		 // treated like a request report module.
		 Long moduleId = (Long) ReportUtil.getInstance().getUserReportProperties(userId + "_moduleID");
		 if("false".equals(isRequestUDFMigrationCompleted) && (moduleId == null || ReportUtil.getInstance().getRequestReportModuleIds().contains(moduleId))) {
			 requestUDFMigrationInProgressMsg = bnd.getString("report.requestudfmigration.notcompleted.msg");
			 JRDesignTextField udfMigrationMsgTxtField = new JRDesignTextField();
			 udfMigrationMsgTxtField.setX(0);
			 // The notice takes the first free slot: y 98 without the date line, or y 118 below
			 // it.
			 if(date_column==null) {
				 udfMigrationMsgTxtField.setY(98);
			 }
			 else {
				 udfMigrationMsgTxtField.setY(118);
			 }
			 udfMigrationMsgTxtField.setWidth(1200);
			 udfMigrationMsgTxtField.setHeight(20);
			 udfMigrationMsgTxtField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
			 JRDesignExpression udfMigrationMsgExpression = new JRDesignExpression();
			 udfMigrationMsgExpression.setValueClass(String.class);
			 udfMigrationMsgExpression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(requestUDFMigrationInProgressMsg)+"\""));
			 udfMigrationMsgTxtField.setExpression(udfMigrationMsgExpression);
			 band.addElement(udfMigrationMsgTxtField);
		 }
		 line = new JRDesignLine();
		 line.setX(0);
		 // Worked positions for the rule: neither optional line gives 98, both give 138, and
		 // exactly one gives 118.
		 if(date_column==null && requestUDFMigrationInProgressMsg == null)
			 line.setY(98);
		 else if(date_column!=null && requestUDFMigrationInProgressMsg != null) {
			 line.setY(138);
		 }
		 else {
			 line.setY(118);
		 }
		 line.setWidth(100001);
		 line.setHeight(1);
		 line.setMode(ModeEnum.OPAQUE);
		 line.setForecolor(new Color(115,157,213));
		 band.addElement(line); 
		 
		 // The logo is added only for an existing regular file. Any exception while building the
		 // image is printed, and the title is kept without the logo.
		 if(logo!=null && new File(logo).isFile()){
			 try{
				  JRDesignImage jimage = new JRDesignImage(new JRBaseReport());
				  jimage.setX(1);
				  jimage.setY(1);
				  // logo width grows in whole cell widths until it reaches at least 160
				  int image_width=matrix_cell_width;
				  while(image_width<160){
					  image_width=image_width+matrix_cell_width;
				  }
				  // For example, a cell width of 90 gives 180, and a width of 50 gives 200.
				  jimage.setWidth(image_width);
				  jimage.setHeight(50);
				  expression = new JRDesignExpression();
				  expression.setValueClass(String.class);
				  // The path becomes a quoted String literal, so its backslashes are escaped
				  // first.
				  expression.setText(("\""+ReportUtil.escapeBackslash(logo)+"\""));
				  jimage.setExpression(expression);
				  band.addElement(jimage);
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
		 }
		 // From the starting height of 122, the band stays 122 unless the rule sits at 138, which
		 // makes it 139.
		 band.setHeight(Math.max(band.getHeight(), line.getY() + line.getHeight()));
		 jd.setTitle(band);
	}
	
	/**
	 * Builds the detail band's crosstab: a dataset run over the sub dataset, a row group from
	 * left, a column group from top, one measure from measure_col with the chosen calculation, one
	 * data cell, and a cell shown when there is no data. Both groups put their totals at the end.
	 * The method also rewrites DATA_TYPE and DISPLAY_NAME on the ColumnData objects it is given.
	 */
	private void addDetails(ColumnData top, ColumnData left, ColumnData measure_col,String summary_type, boolean isWidget) throws Exception
	{
		 JRDesignBand band = new JRDesignBand();
		 band.setHeight(200);
		  
		 JRDesignCrosstab jdct = new JRDesignCrosstab();
		 jdct.setX(0);
		 jdct.setY(1);
		 jdct.setWidth(710);
		 jdct.setHeight(180);
		 
		 JRDesignCrosstabDataset dst = new JRDesignCrosstabDataset();
		 JRDesignDatasetRun jrun = new JRDesignDatasetRun();
		 jrun.setDatasetName("subDatasetName");
		 // No main query means getJasperDesign got no report query, so rows come from the
		 // CUSTOM_DATA_SOURCE parameter. Otherwise no data source expression is set, and rows are
		 // left to the sub dataset's query.
		 if(jd.getQuery()==null){
		   JRDesignExpression dataSourceExpression = new JRDesignExpression();
		   dataSourceExpression.setText("$P{CUSTOM_DATA_SOURCE}");
		   jrun.setDataSourceExpression(dataSourceExpression);
		 }
		 
		 // ParamName gets no expression here, so any value it has must come from the Details map.
		 JRDesignCrosstabParameter jdctp = new JRDesignCrosstabParameter();
		 jdctp.setName("ParamName");
		 jdctp.setValueClassName("java.lang.String");
		 jrun.addParameter(jdctp);
		  
		 jdctp = new JRDesignCrosstabParameter();
		 jdctp.setName("fromdate");
		 jdctp.setValueClassName("java.lang.Long");
		 JRDesignExpression ex = new JRDesignExpression();
		 ex.setValueClass(java.lang.Long.class);
		 ex.setText("$P{fromdate1}");
		 jdctp.setExpression(ex);
		 jrun.addParameter(jdctp);
		  
		  jdctp = new JRDesignCrosstabParameter();
		  jdctp.setName("todate");
		  jdctp.setValueClassName("java.lang.Long");
		  ex = new JRDesignExpression();
		  ex.setValueClass(java.lang.Long.class);
		  ex.setText("$P{todate1}");
		  jdctp.setExpression(ex);
		  jrun.addParameter(jdctp);
		  
		 JRDesignExpression expression = new JRDesignExpression();
		 expression.setValueClass(java.util.Map.class);
		 expression.setText("$P{Details}");
		 // The Details map is passed as the sub dataset's parameter map, alongside the explicit
		 // fromdate and todate.
		 jrun.setParametersMapExpression(expression);
		 
		 dst.setDatasetRun(jrun);
		 jdct.setDataset(dst);
		 		 
		 JRDesignCrosstabRowGroup group = new JRDesignCrosstabRowGroup();
		 group.setTotalPosition(CrosstabTotalPositionEnum.END);
		 group.setName("leftColumnGroup");
		 group.setWidth(matrix_cell_width);
		 JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket();
		 // A left column whose client type is memory is grouped as String; the change is made on
		 // the caller's ColumnData.
		 if("memory".equals(left.client_meta_info_type)){
			 left.DATA_TYPE = "java.lang.String";
		 }
		 // The escaped name is stored back, and its safe form is the field reference used in every
		 // expression below.
		 left.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(left.DISPLAY_NAME);
		 String safeLeftDisplayName = ReportUtil.getInstance().getSafeFieldName(left.DISPLAY_NAME);
		 bucket.setValueClassName(left.DATA_TYPE);	   
		 expression = new JRDesignExpression();
		 if("java.util.Date".equals(left.DATA_TYPE))
		 {
			   expression.setValueClassName("java.util.Date");
			   bucket.setValueClassName("java.util.Date");
			   // Date values come in as Long. 0 and -1 mean no date and give a null bucket. Any
			   // other value is formatted with groupDateFormat and parsed back, so under the
			   // default pattern all times on one day share a bucket.
			   expression.setText(("$F{"+safeLeftDisplayName+"} == 0 || $F{"+safeLeftDisplayName+"} == -1 ? null : new SimpleDateFormat(\""+groupDateFormat+"\").parse(com.adventnet.servicedesk.reports.utils.TimeFormat.getDay($F{"+safeLeftDisplayName+"}, \""+groupDateFormat+"\",\""+default_null_value+"\"))"));
		 }
		 else
		 {
			 	   expression.setValueClassName(left.DATA_TYPE);
			 	   if("java.lang.String".equals(left.DATA_TYPE)){
			 		   // Null strings are grouped under the null text, so they form one labelled
			 		   // row.
			 		   expression.setText(("$F{"+safeLeftDisplayName+"} == null ? \""+default_null_value+"\" : $F{"+safeLeftDisplayName+"}"));
			 	   }
			 	   else{
			 		   expression.setText(("$F{"+safeLeftDisplayName+"}"));
			 	   }			   
		 }
		 bucket.setExpression(expression);
		 
		 group.setBucket(bucket);
		  
		 // Row header cell: a light fill and a box with light top and left edges and darker right
		 // and bottom edges. The headers built below repeat the same look.
		 JRDesignCellContents cellhd = new JRDesignCellContents();
		 cellhd.setMode(ModeEnum.OPAQUE);
		 cellhd.setBackcolor(new Color(180,202,230));
		 float b=1f;
		 cellhd.getLineBox().getLeftPen().setLineWidth(b);
		 cellhd.getLineBox().getTopPen().setLineWidth(b);
		 cellhd.getLineBox().getRightPen().setLineWidth(b);
		 cellhd.getLineBox().getBottomPen().setLineWidth(b);
		  
		 cellhd.getLineBox().getLeftPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getTopPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getRightPen().setLineColor(new Color(84,101,100));
		 cellhd.getLineBox().getBottomPen().setLineColor(new Color(84,101,100));		  
		 
		 JRDesignTextField textField = new JRDesignTextField();
		 textField.setBlankWhenNull(true);
		 // Height 0 with stretch-with-overflow and 5-point top and bottom padding lets the field
		 // grow to fit its text; every cell field in this method uses the same setup.
		 textField.setStretchWithOverflow(true);
		 textField.setPositionType(PositionTypeEnum.FLOAT);
		 textField.setPrintWhenDetailOverflows(true);
		 textField.getLineBox().setTopPadding(5);
		 textField.getLineBox().setBottomPadding(5);
		 textField.setX(1);
		 textField.setY(1);
		 textField.setWidth(matrix_cell_width-1);
		 textField.setHeight(0);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		 textField.setStyle(normalStyle);
		  
		 expression = new JRDesignExpression();
		 if("java.util.Date".equals(left.DATA_TYPE))
		 {
			  expression.setValueClassName("java.lang.String");
			  textField.setPattern(groupDateFormat);
			  
			  // Date headers are rendered as String by the helper, built from the group value, the
			  // null text and dformat.
			  expression.setText((ReportUtil.getInstance().getExpressionTextTimeZoneBased("$V{leftColumnGroup}", default_null_value,dformat,true)));
		 }
		 else
		 {
			   expression.setValueClassName(left.DATA_TYPE);
			   String columnName = left.COLUMN_NAME;
			   String submoduleID = left.SMID;
			   String type = left.DATA_TYPE;
			   Boolean isTextAreaColumn = false;
			   // Only text-like types are checked with isTextAreaColumn. A failed lookup is
			   // printed, and the column is then treated as plain text.
			   if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type) || "java.lang.Object".equals(type)|| "java.lang.String".equals(type))
				   {
				   		try{
				   			isTextAreaColumn = ReportUtil.getInstance().isTextAreaColumn(columnName, submoduleID);
				   		}
				   		catch(Exception e)
				   		{
				   			e.printStackTrace();
				   		}
				   	}
			   if(isTextAreaColumn){
				   // Text-area values may hold HTML. Null or blank values show the null text;
				   // other values are stripped of markup, have special characters reverted and
				   // pass through replaceVulnarableChar.
				   expression.setText("$V{leftColumnGroup}==null || $V{leftColumnGroup}.trim().equals(\"\") ? \""+default_null_value+"\" :  com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar(com.adventnet.servicedesk.reports.utils.ReportUtil.getInstance().revertSpecialCharacters(com.adventnet.servicedesk.common.StringUtil.getInstance().getUnHTMLTrimmedString($V{leftColumnGroup}.toString(), -1)))");
			   }
			   else
				   expression.setText(("$V{leftColumnGroup} == null ? "+"\""+default_null_value+"\""+" : com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar($V{leftColumnGroup}.toString())"));
		 }
		 textField.setForecolor(new Color(0,0,0));
		 textField.setExpression(expression);
		 cellhd.addElement(textField);		
		 
		 group.setHeader(cellhd);
		  
		 // Total row header: the label is the Total text for Sum and the summary type's own text
		 // otherwise.
		 JRDesignCellContents cellhdt = new JRDesignCellContents();
		 cellhdt.setBackcolor(new Color(180,202,230));
		 
		 b=1f;
		 cellhdt.getLineBox().getLeftPen().setLineWidth(b);
		 cellhdt.getLineBox().getTopPen().setLineWidth(b);
		 cellhdt.getLineBox().getRightPen().setLineWidth(b);
		 cellhdt.getLineBox().getBottomPen().setLineWidth(b);
		  
		 cellhdt.getLineBox().getLeftPen().setLineColor(new Color(230,230,230));
		 cellhdt.getLineBox().getTopPen().setLineColor(new Color(230,230,230));
		 cellhdt.getLineBox().getRightPen().setLineColor(new Color(84,101,100));
		 cellhdt.getLineBox().getBottomPen().setLineColor(new Color(84,101,100));
		  
		 textField = new JRDesignTextField();
		 textField.setStretchWithOverflow(true);
		 textField.setPositionType(PositionTypeEnum.FLOAT);
		 textField.setPrintWhenDetailOverflows(true);
		 textField.getLineBox().setTopPadding(5);
		 textField.getLineBox().setBottomPadding(5);
		 textField.setBlankWhenNull(true);
		 textField.setX(1);
		 textField.setY(1);
		 textField.setWidth(matrix_cell_width-1);
		 textField.setHeight(0);
		 textField.setStyle(boldStyle);
		 textField.setMode(ModeEnum.OPAQUE);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		 textField.setBackcolor(new Color(180,202,230));
		 textField.setForecolor(new Color(0,0,0));
		 expression = new JRDesignExpression();
		 expression.setValueClassName("java.lang.String");
		 // summary_type still holds the requested value here. A String or Date measure is switched
		 // to Count only later, so its total label can still show the Sum text.
		 if("Sum".equals(summary_type)){
			 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(totali18n)+" "+"\""));
		 }
		 else{
			 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(summary_type)+" "+"\""));
		 }
		 textField.setExpression(expression);
		 cellhdt.addElement(textField);		 
		 
		 group.setTotalHeader(cellhdt);
		 jdct.addRowGroup(group);
		  
		 // The column group mirrors the row group for the top column, with the same date bucketing
		 // and null handling.
		 JRDesignCrosstabColumnGroup cgroup = new JRDesignCrosstabColumnGroup();
		 cgroup.setTotalPosition(CrosstabTotalPositionEnum.END);
		 cgroup.setName("topColumnGroup");
		 // The group height is kept small, and the header text field below is set to stretch with
		 // its content.
		 cgroup.setHeight(2);
		 bucket = new JRDesignCrosstabBucket();
		 bucket.setValueClassName(top.DATA_TYPE);
		 expression = new JRDesignExpression();
		 top.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(top.DISPLAY_NAME);
		 String safeTopDisplayName = ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME);
		 if("java.util.Date".equals(top.DATA_TYPE))
		 {
			  expression.setValueClassName("java.util.Date");
			  bucket.setValueClassName("java.util.Date");
			  expression.setText(("$F{"+safeTopDisplayName+"} == 0 || $F{"+safeTopDisplayName+"} == -1 ? null : new SimpleDateFormat(\""+groupDateFormat+"\").parse(com.adventnet.servicedesk.reports.utils.TimeFormat.getDay($F{"+safeTopDisplayName+"}, \""+groupDateFormat+"\",\""+default_null_value+"\"))"));
		 }
		 else
		 {
			   expression.setValueClassName(top.DATA_TYPE);
			   if("java.lang.String".equals(top.DATA_TYPE)){
				   expression.setText(("$F{"+safeTopDisplayName+"} == null ? "+"\""+default_null_value+"\""+" : $F{"+safeTopDisplayName+"}"));
			   }
			   else{
				   expression.setText(("$F{"+safeTopDisplayName+"}"));
			   }
		 }
		 bucket.setExpression(expression);
		 cgroup.setBucket(bucket);
		  
		 cellhd = new JRDesignCellContents();
		 cellhd.setMode(ModeEnum.OPAQUE);
		 cellhd.setBackcolor(new Color(180,202,230));		  
		 b=1f;
		 cellhd.getLineBox().getLeftPen().setLineWidth(b);
		 cellhd.getLineBox().getTopPen().setLineWidth(b);
		 cellhd.getLineBox().getRightPen().setLineWidth(b);
		 cellhd.getLineBox().getBottomPen().setLineWidth(b);
		  
		 cellhd.getLineBox().getLeftPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getTopPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getRightPen().setLineColor(new Color(84,101,100));
		 cellhd.getLineBox().getBottomPen().setLineColor(new Color(84,101,100));
		  
		 textField = new JRDesignTextField();
		 textField.setStretchWithOverflow(true);
		 textField.setPositionType(PositionTypeEnum.FLOAT);
		 textField.setPrintWhenDetailOverflows(true);
		 textField.getLineBox().setTopPadding(5);
		 textField.getLineBox().setBottomPadding(5);
		 textField.setBlankWhenNull(true);
		 textField.setX(1);
		 textField.setY(1);
		 textField.setWidth(matrix_cell_width-1);
		 textField.setHeight(0);
		 textField.setStyle(boldStyle);
		 textField.setMode(ModeEnum.OPAQUE);
		 textField.setBackcolor(new Color(180,202,230));
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		 textField.setForecolor(new Color(0,0,0));
		 expression = new JRDesignExpression();
		 expression.setValueClassName("java.lang.String");
		 // For example, Sum gives the Total text followed by a space, and Avg gives "Avg ".
		 expression.setText(("\""+ReportUtil.getInstance().getSafeFieldName(("Sum".equals(summary_type)?totali18n:summary_type))+" "+"\""));
		 textField.setExpression(expression);
		 cellhd.addElement(textField);		 
		 
		 cgroup.setTotalHeader(cellhd);
		  
		 cellhd = new JRDesignCellContents();
		 cellhd.setMode(ModeEnum.OPAQUE);
		 cellhd.setBackcolor(new Color(180,202,230));
		 b=1f;
		 cellhd.getLineBox().getLeftPen().setLineWidth(b);
		 cellhd.getLineBox().getTopPen().setLineWidth(b);
		 cellhd.getLineBox().getRightPen().setLineWidth(b);
		 cellhd.getLineBox().getBottomPen().setLineWidth(b);
		  
		 cellhd.getLineBox().getLeftPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getTopPen().setLineColor(new Color(230,230,230));
		 cellhd.getLineBox().getRightPen().setLineColor(new Color(84,101,100));
		 cellhd.getLineBox().getBottomPen().setLineColor(new Color(84,101,100));
		 
		 		  
		 textField = new JRDesignTextField();
		 textField.setBlankWhenNull(true);
		 textField.setStretchWithOverflow(true);
		 textField.setPositionType(PositionTypeEnum.FLOAT);
		 textField.setPrintWhenDetailOverflows(true);
		 textField.getLineBox().setTopPadding(5);
		 textField.getLineBox().setBottomPadding(5);
		 textField.setX(1);
		 textField.setY(1);
		 textField.setWidth(matrix_cell_width-1);
		 textField.setHeight(0);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		 textField.setStyle(normalStyle);
		  
		 expression = new JRDesignExpression();
		 if("java.util.Date".equals(top.DATA_TYPE))
		 {
			  expression.setValueClassName("java.lang.String");
			  textField.setPattern(groupDateFormat);
			  
			  expression.setText((ReportUtil.getInstance().getExpressionTextTimeZoneBased("$V{topColumnGroup}", default_null_value,dformat,true)));
		 }
		 else
		 {
			   expression.setValueClassName(top.DATA_TYPE);
			   Boolean isTextAreaColumn = false;
			   String columnName = top.COLUMN_NAME;
			   String submoduleID = top.SMID;
			   String type = top.DATA_TYPE;
			   if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type) || "java.lang.Object".equals(type) || "java.lang.String".equals(type))
			   		{
				   try
				   	{
					   isTextAreaColumn = ReportUtil.getInstance().isTextAreaColumn(columnName, submoduleID);
				   	}
				   catch(Exception e)
			   		{
			   			e.printStackTrace();
			   		}
			   	}
			   	if(isTextAreaColumn)
			   	{
				   	expression.setText("$V{topColumnGroup}==null || $V{topColumnGroup}.trim().equals(\"\") ? "+"\""+default_null_value+"\""+" :  com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar"
				   	+"(com.adventnet.servicedesk.common.StringUtil.getInstance().revertSpecialCharacters(com.adventnet.servicedesk.reports.utils.ReportUtil.getInstance().getUnHTMLTrimmedString($V{topColumnGroup}.toString(), -1)))");
			   	}
			   else
				   expression.setText(("$V{topColumnGroup} == null ? "+"\""+default_null_value+"\""+" :  com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar($V{topColumnGroup}.toString())"));
			 
		 }
		 textField.setForecolor(new Color(0,0,0));
		 textField.setExpression(expression);
		 cellhd.addElement(textField);		  
		 
		 cgroup.setHeader(cellhd);
		 jdct.addColumnGroup(cgroup);
		  
		 // The measure's class and calculation depend on the measure column's type and on
		 // summary_type. isDouble records when a Long column is summarised as Double, so the cell
		 // can use the double formatter.
		 JRDesignCrosstabMeasure mes = new JRDesignCrosstabMeasure();
		 mes.setName("summary_column");
		 boolean isDouble=false;
		 measure_col.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(measure_col.DISPLAY_NAME);


		  // Time and memory values are summed as Long. String and Date measures can only be
		  // counted, so summary_type is forced to Count, which later also selects the plain Long
		  // cell text.
		  if("java.sql.Time".equals(measure_col.DATA_TYPE)){
			  mes.setValueClassName("java.lang.Long");
		  }
		  else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)){
			  mes.setValueClassName("java.lang.Long");
		  }
		  else if("java.lang.String".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE)){
			  mes.setValueClassName("java.lang.Long");
			  summary_type="Count";
		  }
		  else{

		       mes.setValueClassName(measure_col.DATA_TYPE);
		  }	  
		 
		 // Any summary type other than the five named ones falls through to COUNT.
		 if("Sum".equals(summary_type))
		 {
			   mes.setCalculation(CalculationEnum.SUM);
		 }
		 else if("Avg".equals(summary_type))
		 {
			  mes.setCalculation(CalculationEnum.AVERAGE);
		 }
		 else if("Min".equals(summary_type))
		 {
			  mes.setCalculation(CalculationEnum.LOWEST);
		 }
		 else if("Max".equals(summary_type))
		 {
			  mes.setCalculation(CalculationEnum.HIGHEST);
		 }
		 else if("Percentage".equals(summary_type))
		 {
			  // Percentage sums the measure; each cell shows its share of the grand total,
			  // computed as Double.
			  mes.setCalculation(CalculationEnum.SUM);
			  mes.setPercentageType(CrosstabPercentageEnum.GRAND_TOTAL);
			  mes.setPercentageCalculatorClassName(JRPercentageCalculatorFactory.DoublePercentageCalculator.class.getName());
		 }
		 else
		 {
			   mes.setCalculation(CalculationEnum.COUNT);
		 }
		 
		 expression = new JRDesignExpression(); 
		 if("java.sql.Time".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE))
		 {
			 expression.setValueClassName("java.lang.Long");
		  	 // Rounds to whole seconds using integer division: for example, 12999 ms divides to 12
		  	 // and becomes 12000.
		  	 expression.setText("new Long(Math.round($F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}.longValue()/1000l) * 1000l)");
		 }
		 else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)){
			 expression.setValueClassName("java.lang.Long");
			 // Null memory values count as 0, so sums stay defined.
			 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Long(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
		 }
		 else if("java.lang.Boolean".equals(measure_col.DATA_TYPE))
		 {
			  if("Percentage".equals(summary_type))
			  {
				  mes.setValueClassName("java.lang.Double");
				  expression.setValueClassName("java.lang.Double");
			  }
			  else
			  {
				  mes.setValueClassName("java.lang.Long");
				  expression.setValueClassName("java.lang.Long");
			  }
			  // Booleans become 1 or 0, so Sum counts the true values; Percentage needs a Double
			  // value for the Double percentage calculator.
			  expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} != null && $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} ? 1 : 0");
		 }
		 else
		 {
			 expression.setValueClassName(measure_col.DATA_TYPE);
			 if("java.lang.Integer".equals(measure_col.DATA_TYPE))
			 {
				 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Integer(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
			 }
			 else if("java.lang.Long".equals(measure_col.DATA_TYPE)){
				 // A Long measure switches to Double when it is averaged, unless the
				 // Double-average setting is disabled, and always for Percentage. Nulls then count
				 // as 0.0, and values go through formatDoubleCell.
				 if(CalculationEnum.AVERAGE == mes.getCalculationValue() && ReportUtil.getInstance().isReportAverageAsDoubleDisabled() == false || "Percentage".equals(summary_type)) {
					 isDouble = true;
					 expression.setValueClassName("java.lang.Double");
					 mes.setValueClassName("java.lang.Double");
					 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Double(0.0) : "+DefaultReportCustomizer.formatDoubleCell("new Double($F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"})"));
				 } else {
					 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Long(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
				 }
			 }
			 else if("java.lang.Double".equals(measure_col.DATA_TYPE)){
				 // Null Double values count as 0.0.
				 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Double(0.0) : "+DefaultReportCustomizer.formatDoubleCell("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}"));
			 }
			 else{
				 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
			 }
		 }
		   
		 mes.setValueExpression(expression);
		 jdct.addMeasure(mes);
		  
		 // One data cell is defined, with a white fill and blue right and bottom edges.
		 JRDesignCrosstabCell cell = new JRDesignCrosstabCell();
		 cell.setWidth(matrix_cell_width);
		 cell.setHeight(2);
		 JRDesignCellContents cellcont = new JRDesignCellContents();
		 cellcont.setBackcolor(new Color(255,255,255));
		 
		 // b still holds 1 from the header cells.
		 cellcont.getLineBox().getBottomPen().setLineWidth(b);
		 cellcont.getLineBox().getRightPen().setLineWidth(b);
		 cellcont.getLineBox().getRightPen().setLineColor(new Color(74,117,164));
		 cellcont.getLineBox().getBottomPen().setLineColor(new Color(74,117,164));	  
		  
		 textField = new JRDesignTextField();
		 textField.setBlankWhenNull(true);
		 textField.setStretchWithOverflow(true);
		 textField.setPositionType(PositionTypeEnum.FLOAT);
		 textField.setPrintWhenDetailOverflows(true);
		 textField.getLineBox().setTopPadding(5);
		 textField.getLineBox().setBottomPadding(5);
		 // ELEMENT_GROUP_HEIGHT lets the value field stretch to the height of its cell's element
		 // group.
		 textField.setStretchType(StretchTypeEnum.ELEMENT_GROUP_HEIGHT);
		 textField.setX(1);
		 textField.setY(1);
		 textField.setWidth(matrix_cell_width-1);
		 textField.setHeight(0);
		 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		 textField.setStyle(normalStyle);	  
		  
		 expression = new JRDesignExpression();
		 // Cell text depends on the measure type. Time results that are not counts show as
		 // formatted durations after rounding to seconds. Memory totals go through
		 // ReportUtil.convert, with null shown as 0 b. Double results go through formatDoubleCell.
		 // String, Date and counted Time measures show the Long count.
		 if("java.sql.Time".equals(measure_col.DATA_TYPE) && !"Count".equals(summary_type))
		 {
			   expression.setValueClassName("java.lang.String");
			   expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format(new Long(Math.round($V{summary_column}.longValue()/1000L) * 1000L))");
		 }
		 else if(!"java.sql.Time".equals(measure_col.DATA_TYPE) && !"java.lang.String".equals(measure_col.DATA_TYPE) && !"java.util.Date".equals(measure_col.DATA_TYPE))
		 {
			 if ( "javax.lang.Memory".equals(measure_col.DATA_TYPE)){
				 expression.setValueClass(String.class);
				 expression.setText("$V{summary_column} == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{summary_column}.longValue())");
			 }
			 else if("java.lang.Double".equals(measure_col.DATA_TYPE) || isDouble){
				 expression.setValueClassName(measure_col.DATA_TYPE);
				 expression.setText(DefaultReportCustomizer.formatDoubleCell("$V{summary_column}"));
			 }
			 else{
				 expression.setValueClassName(measure_col.DATA_TYPE);
				 expression.setText("$V{summary_column}");
			 }
		}
		else
		{
		    expression.setValueClass(java.lang.Long.class);
		    expression.setText(("$V{summary_column}"));
		}		  

		  textField.setExpression(expression);
		  cellcont.addElement(textField);
		  cell.setContents(cellcont);
		  jdct.addCell(cell);
		  
		  JRDesignCellContents noDataMessageCell = new JRDesignCellContents();
		  JRDesignTextField noMessageText = new JRDesignTextField();
		  textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		  JRDesignExpression noDataExpression = new JRDesignExpression();
		  // A second, crosstab-level empty message comes from ReportUtil and differs for widgets;
		  // it is escaped as a Java string literal.
		  String noDataMessage = ReportUtil.getInstance().getNoDataMessage(isWidget);
		  noDataExpression.setText("\"" + JRStringUtil.escapeJavaStringLiteral(noDataMessage)+ "\"");
		  noMessageText.setExpression(noDataExpression);
		  
		  noMessageText.setX(0);
		  noMessageText.setY(50);
		  noMessageText.setWidth(700);
		  noMessageText.setHeight(25);
		  noMessageText.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
		  // Widgets get no style on this message beyond the grey color and 14-point size.
		  if(!isWidget) {
			  noMessageText.setStyle(boldStyle);
		  }
		  noMessageText.setForecolor(new Color(102,102,102));
		  noMessageText.setFontSize(14f);
		  noDataMessageCell.addElement(noMessageText);

		  jdct.setWhenNoDataCell(noDataMessageCell);
		  
		  // The crosstab goes into a new band 200 high in the detail section, which prints once
		  // per main dataset row.
		  band.addElement(jdct);	
		  ((JRDesignSection)jd.getDetailSection()).addBand(band);
	}	  
}

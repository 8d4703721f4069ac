/*
 * Builds a JasperReports design for a crosstab (matrix) report with up to five row groups and up
 * to five column groups over one measure, plus an optional title band. Callers configure the
 * instance first, through the setters, addOrganization and setDateFilterColumn, because those
 * values are copied into styles and expression text when getJasperDesign runs. getJasperDesign
 * fills the single JasperDesign in jd in a fixed order: margins, four named styles, report
 * parameters, a sub-dataset named subDatasetName, an optional one-row main query, the title and
 * finally the crosstab in the detail band. The Hashtable it receives is read by both
 * addDatasetFields and addDetails, so the field names one declares must match the $F references
 * the other builds.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.awt.Color;
import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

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
import net.sf.jasperreports.engine.type.HorizontalPosition;
import net.sf.jasperreports.engine.type.HorizontalTextAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.util.JRStringUtil;

/**
 * An instance holds one JasperDesign and fills it during getJasperDesign; a second call on the
 * same instance would add the same named styles, parameters and dataset to that design again.
 */
public class SetupAdvancedMatrixReportPage 
{ 
    /**
     * The four styles are created by addStyle and then attached to elements by addTitle and
     * addDetails, which is why getJasperDesign calls addStyle before either of them.
     */
    private JRDesignStyle normalStyle = null; 
    private JRDesignStyle boldStyle = null; 
    private JRDesignStyle italicStyle = null; 
    private JRDesignStyle titleBoldStyle = null; 
    /**
     * The design that every build step adds to; it is created in the constructor and is the object
     * getJasperDesign returns.
     */
    private JasperDesign jd = null; 
    /**
     * Path of the title image; addTitle draws it only when the path names an existing regular
     * file, so a missing file leaves the title without a logo instead of failing the build.
     */
    private String logo = "report.gif"; 
     
    /**
     * Width of every crosstab cell and row-group column. Text inside a cell starts at x 1 and is
     * one point narrower so it stays inside the border, and the logo width in addTitle is stepped
     * in multiples of this value.
     */
    private int matrix_cell_width = 90; 
    private int matrix_cell_height = 30; 
     
    /**
     * Text shown for absent group values and for the null bucket of date groups; it is placed
     * between double quotes inside generated expression text, which is why replaceNullValueAs
     * escapes it.
     */
    private String default_null_value = "NA"; 
    /**
     * Label printed before the creation time in the title; totali18n labels the total headers when
     * the summary type is Sum.
     */
    private String created_oni18n = "Created on"; 
    private String totali18n = "Total"; 

    /**
     * Address drawn right aligned at the top of the title; addOrganization turns a null address
     * into an empty string before storing it.
     */
    private String address = ""; 
    private String creator_info = ""; 
    /**
     * When set, the title gains a from/to line for this column and the rows below it move down by
     * 20 points.
     */
    private ColumnData date_column = null; 

    /**
     * Pattern for the creation time and the date range in the title; addDetails also hands it to
     * the time-zone helper that formats date row-group headers.
     */
    private String dformat = "MM-dd-yyyy HH:mm"; 
     
    /**
     * Pattern applied to date row-group headers and used inside Day and Time buckets of
     * single-part date column groups.
     */
    private String groupDateFormat = "MM-dd-yyyy";

    public SetupAdvancedMatrixReportPage()  
    { 
        jd = new JasperDesign(); 
        // The styles name web fonts; the layout falls back to the JVM's default font where
        // they are not installed, as the simple matrix's does.
        jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");//No I18N
    }

    /**
     * A null message keeps the current label; the value is made safe only later, when addTitle
     * places it in expression text.
     */
    public void setCreatedOni18nMessage(String msg)
    {
        if(msg != null) {created_oni18n = msg;}
    }

    /**
     * A null message keeps the default; the label appears in each total header, row and column,
     * when the summary type is Sum.
     */
    public void setTotali18nMessage(String msg) {
        if(msg != null) {totali18n = msg;}
    }
    public void setGroupDateFormat(String groupDateFormat) {
        // Null or blank input keeps the current pattern; anything else passes through
        // sanitizeDateFormat, which falls back to MM-dd-yyyy.
        if(groupDateFormat!=null && !groupDateFormat.trim().equals("")) {
            this.groupDateFormat = ReportUtil.sanitizeDateFormat(groupDateFormat, "MM-dd-yyyy");
       }
    }

    /**
     * Must be called before getJasperDesign, since the value is written into bucket and header
     * expressions during the build.
     */
    public void replaceNullValueAs(String default_null_value) {this.default_null_value = ReportUtil.getInstance().escapeSpecialCharacters(default_null_value);}

    /**
     * Expects a positive width: addTitle widens the logo in steps of this value until it reaches
     * 160, and each text field is created one point narrower than it.
     */
    public void setCellWidth(int matrix_cell_width) {this.matrix_cell_width = matrix_cell_width;}

    public void setCellHeight(int matrix_cell_height) {this.matrix_cell_height = matrix_cell_height;}

    private float title_font_size = 14f;
    private float header_font_size = 11f;
    private float row_font_size = 10f;

    /** Font sizes of the title, the headers (bold) and the rows (normal and italic) from the report settings. */
    public void setFontSize(int title_font_size, int header_font_size, int row_font_size) {
        // The int sizes widen to float here; addStyle reads these fields when getJasperDesign
        // runs, so later calls have no effect on a design already built.
        this.title_font_size = title_font_size;
        this.header_font_size = header_font_size;
        this.row_font_size = row_font_size;
    }

    // Setting up page properties

    private void pageSetup() throws Exception 
    { 
        // Margins of 10 on every side and no gap between columns; page width and height stay at
        // the JasperDesign defaults.
        jd.setName("CalvoDex Report Framework"); 
        jd.setColumnSpacing(0);
        jd.setLeftMargin(10); 
        jd.setRightMargin(10); 
        jd.setTopMargin(10); 
        jd.setBottomMargin(10);
    } 

    public void setDateFormat(String dformat) {
        // Null or blank input keeps the current pattern; anything else goes through
        // sanitizeDateFormat with the default pattern as fallback, as setGroupDateFormat does for
        // the group pattern.
        if(dformat !=null && !dformat.trim().equals("")) {
            this.dformat =ReportUtil.sanitizeDateFormat(dformat, "MM-dd-yyyy HH:mm"); 
        }
    }

    public void setLogo(String logo)
    {
         // A null logo is accepted and simply skips the image in addTitle.
         this.logo = logo;
    }

    /**
     * Runs the build steps in dependency order: styles before the title and crosstab that use
     * them, parameters before the dataset run that maps fromdate1 and todate1, and addDatasetQuery
     * before addDetails, which picks its data source by whether a main query exists. With
     * report_query null the crosstab reads from CUSTOM_DATA_SOURCE; with isWidget true the title
     * is omitted and the crosstab stays left aligned.
     */
    public JasperDesign getJasperDesign(Hashtable hash,String report_query,java.util.Locale locale,boolean isWidget) throws Exception 
    { 

        // summary_type is made safe once here because addDetails places it inside quoted
        // expression text for the total headers; its later comparisons with Sum, Avg and the rest
        // see this sanitized value.
        if(hash != null && hash.get("summary_type")!=null) { hash.put("summary_type",ReportUtil.getInstance().getSafeFieldName(hash.get("summary_type").toString()));}
        pageSetup();
 
        // Only the language part of the locale picks the PDF font, so zh_TW and zh_CN get the same
        // font settings.
        addStyle(locale.getLanguage()); 

        addParameter(); 
        addDatasetFields(hash,report_query); 
        // A non-null report query gives the main report a one-row query so the detail band, and
        // with it the crosstab, prints once; the actual report query runs in the sub-dataset.
        if(report_query!=null) {addDatasetQuery();} 
        if(!isWidget) {addTitle(locale);} 
        addDetails(hash,isWidget); 

        return jd; 
    } 

    /**
     * Declares the sub-dataset the crosstab reads: three parameters, the report query and one
     * field per configured column. Fields are added only for keys present in hash, and the dataset
     * is added to the design only when hash has entries; addDetails refers to it by name either
     * way.
     */
    private void addDatasetFields(Hashtable hash,String report_query) throws Exception 
    { 
        // The false argument marks this as a sub-dataset rather than the report's main dataset.
        JRDesignDataset dsr = new JRDesignDataset(false); 
        dsr.setName("subDatasetName"); 

        

        // The three parameters are filled by the dataset run in addDetails: fromdate and todate
        // from the main report's fromdate1 and todate1, ParamName with no value expression.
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

        JRDesignQuery jrdq = new JRDesignQuery(); 
        // The same text is used even when null; in that case addDetails supplies the rows through
        // CUSTOM_DATA_SOURCE instead of this query.
        jrdq.setText(report_query); 

        dsr.setQuery(jrdq); 

        if(hash != null && hash.size() > 0) 
        { 
            // Date columns are declared as Long because rows carry dates as epoch milliseconds;
            // addDetails turns them back into Date in the bucket expressions. For example a
            // group-1 of type java.util.Date yields a Long field named by its display name.
            JRDesignField field = new JRDesignField(); 
            ColumnData grp = (ColumnData)hash.get("group-1"); 
            if(grp != null) 
            { 
                if("java.util.Date".equals(grp.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(grp.DATA_TYPE); 
                } 
                field.setName(grp.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            // The remaining row groups follow the same pattern; a missing key adds nothing and the
            // JRDesignField made for it is dropped.
            field = new JRDesignField(); 
            grp = (ColumnData)hash.get("group-2"); 
            if(grp != null) 
            { 
                if("java.util.Date".equals(grp.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(grp.DATA_TYPE); 
                } 
                field.setName(grp.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            field = new JRDesignField(); 
            grp = (ColumnData)hash.get("group-3"); 
            if(grp != null) 
            { 
                if("java.util.Date".equals(grp.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(grp.DATA_TYPE); 
                } 
                field.setName(grp.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            field = new JRDesignField(); 
            grp = (ColumnData)hash.get("group-4"); 
            if(grp != null) 
            { 
                if("java.util.Date".equals(grp.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(grp.DATA_TYPE); 
                } 
                field.setName(grp.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            field = new JRDesignField(); 
            grp = (ColumnData)hash.get("group-5"); 
            if(grp != null) 
            { 
                if("java.util.Date".equals(grp.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(grp.DATA_TYPE); 
                } 
                field.setName(grp.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            field = new JRDesignField(); 
            // Column groups use the same Date-to-Long rule; the column_groupby entries that split
            // a date column into parts are read only in addDetails.
            ColumnData date_col = (ColumnData)hash.get("column-group-1"); 
            if(date_col != null) 
            { 
                if("java.util.Date".equals(date_col.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                else 
                { 
                    field.setValueClassName(date_col.DATA_TYPE); 
                } 
                field.setName(date_col.DISPLAY_NAME); 
                dsr.addField(field); 
            } 

            field = new JRDesignField();
            ColumnData columnGroup2 = (ColumnData)hash.get("column-group-2");
            if(columnGroup2 != null)
            {
                if("java.util.Date".equals(columnGroup2.DATA_TYPE)) {field.setValueClassName("java.lang.Long");}
                else
                {
                    field.setValueClassName(columnGroup2.DATA_TYPE);
                }
                field.setName(columnGroup2.DISPLAY_NAME);
                dsr.addField(field);
            }

            field = new JRDesignField();
            ColumnData columnGroup3 = (ColumnData)hash.get("column-group-3");
            if(columnGroup3 != null)
            {
                if("java.util.Date".equals(columnGroup3.DATA_TYPE)) {field.setValueClassName("java.lang.Long");}
                else
                {
                    field.setValueClassName(columnGroup3.DATA_TYPE);
                }
                field.setName(columnGroup3.DISPLAY_NAME);
                dsr.addField(field);
            }
            field = new JRDesignField();
            ColumnData columnGroup4 = (ColumnData)hash.get("column-group-4");
            if(columnGroup4 != null)
            {
                if("java.util.Date".equals(columnGroup4.DATA_TYPE)) {field.setValueClassName("java.lang.Long");}
                else
                {
                    field.setValueClassName(columnGroup4.DATA_TYPE);
                }
                field.setName(columnGroup4.DISPLAY_NAME);
                dsr.addField(field);
            }
            field = new JRDesignField();
            ColumnData columnGroup5 = (ColumnData)hash.get("column-group-5");
            if(columnGroup5 != null)
            {
                if("java.util.Date".equals(columnGroup5.DATA_TYPE)) {field.setValueClassName("java.lang.Long");}
                else
                {
                    field.setValueClassName(columnGroup5.DATA_TYPE);
                }
                field.setName(columnGroup5.DISPLAY_NAME);
                dsr.addField(field);
            }

            // The measure may reuse a grouping column, for example counting by the same field it
            // groups on; a second field with the same name would be rejected by the dataset, so it
            // is declared once and the measure expression then reads the group's field.
            if(!isDuplicate(hash))
            {
                field = new JRDesignField(); 
                ColumnData measure_col = (ColumnData)hash.get("count_column"); 
                if(measure_col != null) 
                { 
                    // Unlike the group fields, java.sql.Time measures are also stored as Long,
                    // which addDetails sums and prints through TimeFormat.format.
                    if("java.util.Date".equals(measure_col.DATA_TYPE) || "java.sql.Time".equals(measure_col.DATA_TYPE)) {field.setValueClassName("java.lang.Long");} 
                    else 
                    { 
                         field.setValueClassName(measure_col.DATA_TYPE); 
                    } 
                    field.setName(measure_col.DISPLAY_NAME); 
                    dsr.addField(field); 
                } 
            }
            // Registering the dataset inside this block ties it to a non-empty hash; addDetails
            // still names subDatasetName in its dataset run.
            jd.addDataset(dsr); 
        } 

     } 

     /**
      * Returns true as soon as any of group-1 to group-5, then column-group-1 to column-group-5,
      * has the same display name as count_column, compared case sensitively with equals.
      * count_column is dereferenced only when one of those groups exists, so it must be present
      * whenever any group is.
      */
     private boolean isDuplicate(Hashtable hash) {
         boolean b = false;
         ColumnData measure_col = (ColumnData)hash.get("count_column");

         if((ColumnData)hash.get("group-1") != null && ((ColumnData)hash.get("group-1")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("group-2") != null && ((ColumnData)hash.get("group-2")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("group-3") != null && ((ColumnData)hash.get("group-3")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("group-4") != null && ((ColumnData)hash.get("group-4")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("group-5") != null && ((ColumnData)hash.get("group-5")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         }  else if((ColumnData)hash.get("column-group-1") != null && ((ColumnData)hash.get("column-group-1")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("column-group-2") != null && ((ColumnData)hash.get("column-group-2")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("column-group-3") != null && ((ColumnData)hash.get("column-group-3")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("column-group-4") != null && ((ColumnData)hash.get("column-group-4")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         } else if((ColumnData)hash.get("column-group-5") != null && ((ColumnData)hash.get("column-group-5")).DISPLAY_NAME.equals(measure_col.DISPLAY_NAME)) {
             return true;
         }
         return b;
     }
    // Adding all the text styles here 
    private void addStyle(String locale) throws Exception 
    { 
        // Fresh style objects for this build; addTitle and addDetails keep references to them, so
        // changing them afterwards would show in every element that uses them.
        normalStyle = new JRDesignStyle(); 
        boldStyle = new JRDesignStyle(); 
        italicStyle = new JRDesignStyle(); 
        titleBoldStyle = new JRDesignStyle(); 

         // Japanese, Chinese and Korean use CJK font names with their Unicode CMap encodings
         // (embedded for ja and zh, not for ko), Polish and Turkish use Helvetica-Oblique with the
         // Windows code pages 1250 and 1254, and any other language takes its settings from
         // applyOtherLanguageStyle.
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
        }
         else if("pl".equals(locale)) {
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
         }
         else if("tr".equals(locale)) {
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
         }
         else if("ko".equals(locale)) {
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
         else
        {
            // The map must supply FontName, Encoding and Embedded; Embedded is cast to Boolean and
            // unboxed into setPdfEmbedded, so it has to be present.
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

         // The screen font family comes from CSSUtil and is shared by all four styles; the PDF
         // settings above affect only PDF export. The font family set here, not the Arial in the
         // style names, decides the font.
         String fontFamily = CSSUtil.getInstance().getFontFamily();
             
        normalStyle.setName("Arial_Normal"); 
        // Only normalStyle is the default, so elements without an explicit style fall back to it
        // at the row font size.
        normalStyle.setDefault(true);       
        normalStyle.setFontName(fontFamily);     
        normalStyle.setFontSize(row_font_size); 
         
        jd.addStyle(normalStyle); 
         
        // Bold uses the header size and labels the total headers and the no-data message; italic
        // uses the row size.
        boldStyle.setName("Arial_Bold");       
        boldStyle.setFontName(fontFamily);     
        boldStyle.setFontSize(header_font_size);    
        boldStyle.setBold(true); 
         
        jd.addStyle(boldStyle); 
         
        italicStyle.setName("Arial_Italic");       
        italicStyle.setFontName(fontFamily);     
        italicStyle.setFontSize(row_font_size);    
        italicStyle.setItalic(true); 
         
        jd.addStyle(italicStyle); 
         
        // The title style carries the title font size and is used for the address and the report
        // title.
        titleBoldStyle.setName("Arial_Title_Bold");     
        titleBoldStyle.setFontName(fontFamily );     
        titleBoldStyle.setFontSize(title_font_size);    
        titleBoldStyle.setBold(true); 
         
        jd.addStyle(titleBoldStyle); 
    } 

    // Adding all the parameters here 
     
     private void addParameter() throws Exception 
     { 
         // Details is the map passed whole to the sub-dataset as its parameter map; fromdate1 and
         // todate1 carry the range in epoch milliseconds that the title prints and the dataset run
         // forwards as fromdate and todate.
         JRDesignParameter parameter = new JRDesignParameter(); 
         parameter.setName("Details"); 
         parameter.setValueClass(java.util.Map.class); 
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
         // Report title text, printed by addTitle through $P{title} at fill time.
         parameter.setName("title"); 
         parameter.setValueClass(java.lang.String.class); 
         jd.addParameter(parameter);

         parameter = new JRDesignParameter();
         // Declared in every build; addDetails references it only when no main query was set, and
         // then it supplies the crosstab rows.
         parameter.setName("CUSTOM_DATA_SOURCE");
         parameter.setValueClassName("com.calvodex.servicedesk.reports.apifw.utils.APIReportCustomDataSource");
         jd.addParameter(parameter);
     } 
     private void addDatasetQuery() throws Exception 
     { 
         JRDesignQuery query = new JRDesignQuery(); 
         // One literal row is enough, since the main dataset only has to produce a single detail
         // band; the crosstab fetches its own rows through the dataset run.
         query.setText("select 'temp' as time"); 
         jd.setQuery(query); 
     } 
     
     public void addOrganization(String address, String creator_info) throws Exception 
     { 
         // Only address is defaulted; creator_info is stored as given and later written into the
         // creation line of the title.
         if(address == null) {address = "";} 
         this.address = address; 
         this.creator_info = creator_info; 
     } 

     public void setDateFilterColumn(ColumnData date_column) 
     { 
         // The column only supplies the display name for the title's date range line; the range
         // values themselves come from fromdate1 and todate1 at fill time.
         this.date_column = date_column; 
     } 
    // Adding Title to Export File 
     private void addTitle(java.util.Locale locale) throws Exception 
     { 
        // Bundle for the From and To words of the range line and for the migration notice.
        SDResourceBundle bnd = new SDResourceBundle(locale);
         JRDesignBand band = new JRDesignBand(); 
         // Starting height; raised at the end when the lower separator line sits below it.
         band.setHeight(121); 
         
         // Upper separator below the address and logo area, given a width far beyond any page so
         // it runs across the whole title.
         JRDesignLine line = new JRDesignLine(); 
         line.setX(0); 
         line.setY(52); 
         line.setWidth(100001); 
         line.setHeight(1); 
         line.setMode(ModeEnum.OPAQUE); 
         line.setForecolor(new Color(115, 157, 213));
         band.addElement(line); 

         JRDesignTextField textField = new JRDesignTextField(); 
         textField.setBlankWhenNull(true); 
         textField.setX(645); 
         textField.setY(0); 
         textField.setWidth(100002); 
         textField.setHeight(50); 
         textField.setHorizontalTextAlign(HorizontalTextAlignEnum.RIGHT); 
         textField.setStyle(titleBoldStyle);      
             JRDesignExpression expression = new JRDesignExpression(); 
         expression.setValueClass(java.lang.String.class); 
         // The address is escaped and made safe, then wrapped in quotes, so the expression
         // evaluates to that fixed text.
         expression.setText("\""+ReportUtil.getInstance().getSafeFieldName(ReportUtil.getInstance().escapeSpecialCharacters(address))+"\""); 
         textField.setExpression(expression); 
         band.addElement(textField); 

        textField = new JRDesignTextField(); 
         textField.setBlankWhenNull(true); 
         textField.setX(0); 
         textField.setY(54); 
         textField.setWidth(600); 
         textField.setHeight(20); 
         textField.setForecolor(new Color(41, 89, 148));
         textField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT); 
         textField.setStyle(titleBoldStyle);      
         expression = new JRDesignExpression(); 
         expression.setValueClass(java.lang.String.class); 
         expression.setText("$P{title}");
         textField.setExpression(expression); 
         band.addElement(textField); 

         // The band becomes the title now; elements added afterwards go into the same object, and
         // it is set again once its height is final.
         jd.setTitle(band); 

         textField = new JRDesignTextField(); 
         textField.setBlankWhenNull(true); 
         textField.setX(0); 
         textField.setY(76); 
         textField.setWidth(600); 
         textField.setForecolor(new Color(41, 89, 148));
         textField.setHeight(20); 
         textField.setStyle(normalStyle);      
         expression = new JRDesignExpression(); 
         expression.setValueClass(java.lang.String.class);
         // The user id is written into the expression as a number, so the creation time is
         // rendered at fill time for that user with the pattern dformat.
         Long userID = ServiceDeskUtil.getInstance().getUserId();
         // For creator_info X and the default label this prints X, then Created on :, then the
         // current time formatted by TimeZoneUtil.getDatePersonalized.
         expression.setText("\""+ReportUtil.getInstance().getSafeFieldName(ReportUtil.getInstance().escapeSpecialCharacters(creator_info))+" \" + \""+ReportUtil.getInstance().getSafeFieldName(created_oni18n)+" :\" + com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( new java.util.Date().getTime(),\""+ ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+"))");  
         textField.setExpression(expression); 
         band.addElement(textField); 

         // With a date filter column the range line takes y 98, pushing the migration notice and
         // the bottom line down by 20 points.
         if(date_column != null) 
         { 
             textField = new JRDesignTextField(); 
             textField.setBlankWhenNull(true); 
             textField.setX(0); 
             textField.setY(98); 
             textField.setWidth(600); 
             textField.setForecolor(new Color(41, 89, 148));
             textField.setHeight(20); 
             textField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT); 
             textField.setStyle(normalStyle);      
             expression = new JRDesignExpression(); 
             expression.setValueClass(java.lang.String.class); 
             // The shared ColumnData's DISPLAY_NAME is overwritten with its escaped form, so the
             // caller's object carries escaped text after this call.
             date_column.DISPLAY_NAME =  ReportUtil.getInstance().escapeSpecialCharacters(date_column.DISPLAY_NAME);
              // Prints the display name, the localized From, the start of the range, the localized
              // To and its end, each date formatted for the user with dformat.
              expression.setText("\""+ReportUtil.getInstance().getSafeFieldName(date_column.DISPLAY_NAME)+" : "+ReportUtil.getInstance().getSafeFieldName(bnd.getString("sdp.common.date.from"))+" \" +com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( $P{fromdate1}.longValue() ,\""+ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+")) + \" "+ReportUtil.getInstance().getSafeFieldName(bnd.getString("sdp.common.date.to"))+" \" + com.adventnet.servicedesk.util.TimeZoneUtil.getDatePersonalized( $P{todate1}.longValue() ,\""+ReportUtil.getInstance().getSafeFieldName(dformat)+"\",Long.valueOf("+userID+"))"); 
             textField.setExpression(expression); 
             band.addElement(textField); 
         }

         String requestUDFMigrationInProgressMsg = null;
         // The notice appears only while the migration flag reads false and the user's report
         // module is either unknown or one of the request report modules.
         String isRequestUDFMigrationCompleted = GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_COMPLETED_FOR_PORTAL", "RequestUDFMigration", "true");
         Long userId = ServiceDeskUtil.getInstance().getUserId();
         Long moduleId = (Long) ReportUtil.getInstance().getUserReportProperties(userId + "_moduleID");
         if( "false".equals(isRequestUDFMigrationCompleted) && (moduleId == null || ReportUtil.getInstance().getRequestReportModuleIds().contains(moduleId)) ){
             requestUDFMigrationInProgressMsg = bnd.getString("report.requestudfmigration.notcompleted.msg");
             JRDesignTextField udfMigrationMsgTxtField = new JRDesignTextField();
             udfMigrationMsgTxtField.setX(0);
             // Placed in the next free row: y 98 without a range line, y 118 below it.
             if(date_column == null){
                 udfMigrationMsgTxtField.setY(98);
             }else{
                 udfMigrationMsgTxtField.setY(118);
             }
             udfMigrationMsgTxtField.setWidth(1200);
             udfMigrationMsgTxtField.setHeight(20);
             udfMigrationMsgTxtField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT);
             JRDesignExpression udfMigrationMsgExpression = new JRDesignExpression();
             udfMigrationMsgExpression.setValueClass(java.lang.String.class);
             udfMigrationMsgExpression.setText("\""+ReportUtil.getInstance().getSafeFieldName(requestUDFMigrationInProgressMsg)+"\"");
             udfMigrationMsgTxtField.setExpression(udfMigrationMsgExpression);
             band.addElement(udfMigrationMsgTxtField);
         }

         line = new JRDesignLine(); 
         line.setX(0); 
         // The bottom line follows the rows used: y 98 with neither the range line nor the notice,
         // 118 with one of them, 138 with both.
         if(date_column == null && requestUDFMigrationInProgressMsg == null)
         {
             line.setY(98);
         }
         else if(date_column != null && requestUDFMigrationInProgressMsg != null){
             line.setY(138);
         }
         else{
                line.setY(118);
         }
         line.setWidth(100001); 
         line.setHeight(1); 
         line.setMode(ModeEnum.OPAQUE); 
         line.setForecolor(new Color(115, 157, 213));
         band.addElement(line); 

         if(logo != null && new File(logo).isFile()) 
         { 
             try 
             { 
                 // The image width is the smallest multiple of the cell width that reaches 160:
                 // with the default 90 it is 180, with 200 it stays 200. The loop needs a positive
                 // cell width to finish.
                 JRDesignImage jimage = new JRDesignImage(new JRBaseReport());
                 jimage.setX(1); 
                 jimage.setY(1); 
                 int image_width=matrix_cell_width; 
                 while(image_width < 160)  {image_width+=matrix_cell_width;} 
                 jimage.setWidth(image_width); 
                 jimage.setHeight(50); 
                         
                 expression = new JRDesignExpression(); 
                 expression.setValueClass(java.lang.String.class); 
                 // Backslashes are escaped so a Windows path survives inside the quoted string
                 // literal.
                 expression.setText("\"" + ReportUtil.escapeBackslash(logo)+"\""); 
                 jimage.setExpression(expression); 
                 band.addElement(jimage); 
             } 
             catch(Exception e) {e.printStackTrace();} 
         } 
         // Height grows to cover the lower line: it stays 121 when the line is at 98 or 118, and
         // becomes 139 when both optional rows push it to 138.
         band.setHeight(Math.max(band.getHeight(), line.getY() + line.getHeight()));
         jd.setTitle(band); 
     } 

     private void addDetails(Hashtable hash,boolean isWidget) throws Exception 
     { 

        // summary_type labels every total header and picks the measure calculation; this method
        // needs hash non-null and, further down, a count_column entry.
        String summary_type = (String)hash.get("summary_type"); 
         JRDesignBand band = new JRDesignBand();     
         band.setHeight(200); 


         JRDesignCrosstab jdct = new JRDesignCrosstab(); 

         // Centered on the page for full reports; widgets keep it at x 0.
         if(!isWidget) jdct.setHorizontalPosition(HorizontalPosition.CENTER);

         jdct.setX(0); 
         jdct.setY(1); 
         jdct.setWidth(710); 
         jdct.setHeight(180); 

            JRDesignCrosstabDataset dst = new JRDesignCrosstabDataset(); 
         JRDesignDatasetRun jrun = new JRDesignDatasetRun(); 
         // Must match the sub-dataset name declared in addDatasetFields.
         jrun.setDatasetName("subDatasetName"); 

         // When getJasperDesign got no report query, the rows come from the data source passed in
         // CUSTOM_DATA_SOURCE instead of the sub-dataset query.
         if(jd.getQuery() == null) {
             JRDesignExpression dataSourceExpression = new JRDesignExpression();
             dataSourceExpression.setText("$P{CUSTOM_DATA_SOURCE}");
             jrun.setDataSourceExpression(dataSourceExpression);
         }

         JRDesignCrosstabParameter jdctp = new JRDesignCrosstabParameter(); 
         jdctp.setName("ParamName"); 
         jdctp.setValueClassName("java.lang.String"); 
         jrun.addParameter(jdctp);   

        // fromdate and todate receive the main report's fromdate1 and todate1, so the sub-dataset
        // works on the same range the title prints.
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

         // The whole Details map is forwarded as the sub-dataset's parameter map, alongside the
         // three named parameters above.
         JRDesignExpression expression = new JRDesignExpression(); 
         expression.setValueClass(java.util.Map.class); 
         expression.setText("$P{Details}"); 
         jrun.setParametersMapExpression(expression);   

             
         dst.setDatasetRun(jrun); 
         jdct.setDataset(dst); 
         
         // One color per nesting level: row groups and single column groups use index i-1, parts
         // of a split date column use the part index j, so each may reach at most five entries.
         Color bk_color[] = {new Color(227,250,255), new Color(237,244,255), new Color(212,250,242), new Color(255,251,234), new Color(255,232,240)}; 
         Color fr_color[] = {new Color(0,0,0), new Color(0,0,0), new Color(0,0,0), new Color(0,0,0), new Color(0,0,0)}; 
         Color border_color[] = {new Color(192,224,230), new Color(199,213,235), new Color(170,229,216), new Color(232,221,176), new Color(239,205,212)}; 
         // Row groups nest in key order, group-1 outermost, with each total after its group's
         // rows; missing keys leave gaps in the names, e.g. group-1 and group-3 give Group1 and
         // Group3.
         for(int i=1;i<=5;i++) 
         { 
             ColumnData grp = (ColumnData)hash.get("group-"+i); 
             if(grp != null) 
             { 
                 JRDesignCrosstabRowGroup group = new JRDesignCrosstabRowGroup(); 
                 group.setTotalPosition(CrosstabTotalPositionEnum.END);
                 group.setName("Group"+i); 
                 group.setWidth(matrix_cell_width); 
             
                 JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket(); 

                 expression = new JRDesignExpression(); 
                 // The escaped display name is stored back on the ColumnData and then made safe to
                 // build the field reference, matching the other $F references in this method.
                 grp.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(grp.DISPLAY_NAME);
                 String safeGrpDisplayName =  ReportUtil.getInstance().getSafeFieldName(grp.DISPLAY_NAME);
                 bucket.setValueClassName(grp.DATA_TYPE);
                 if("java.util.Date".equals(grp.DATA_TYPE)) 
                 { 
                     expression.setValueClassName("java.util.Date"); 
                     // The field holds epoch milliseconds; only -1 becomes a null bucket, since a
                     // value must be both at most 0 and equal to -1, while any other value, 0
                     // included, becomes a Date.
                     expression.setText("$F{"+safeGrpDisplayName+"} <= 0 && $F{"+safeGrpDisplayName+"} == -1  ? null : new Date($F{"+safeGrpDisplayName+"})");
                 } 
                 else 
                 { 
                     expression.setValueClassName(grp.DATA_TYPE); 
                     // Null strings fall into one bucket labelled with default_null_value; nulls
                     // of other types stay null.
                     if("java.lang.String".equals(grp.DATA_TYPE)) {expression.setText("$F{"+safeGrpDisplayName+"} == null ? \""+default_null_value+"\" : $F{"+safeGrpDisplayName+"}");} 
                     else {expression.setText("$F{"+safeGrpDisplayName+"}");} 
                 } 
                 bucket.setExpression(expression); 
             
                 group.setBucket(bucket); 

                 JRDesignCellContents cellhd  = new JRDesignCellContents(); 
                 cellhd.setMode(ModeEnum.OPAQUE); 
                 cellhd.setBackcolor(bk_color[i-1]);           
                 float b = 1.0f; 
                 cellhd.getLineBox().getLeftPen().setLineWidth(b); 
                 cellhd.getLineBox().getTopPen().setLineWidth(b); 
                 cellhd.getLineBox().getRightPen().setLineWidth(b); 
                 cellhd.getLineBox().getBottomPen().setLineWidth(b); 
                 cellhd.getLineBox().getLeftPen().setLineColor(border_color[i-1]); 
                 cellhd.getLineBox().getTopPen().setLineColor(border_color[i-1]); 
                 cellhd.getLineBox().getRightPen().setLineColor(border_color[i-1]); 
                 cellhd.getLineBox().getBottomPen().setLineColor(border_color[i-1]); 

                 JRDesignTextField textField = new JRDesignTextField(); 
                 textField.setBlankWhenNull(true); 
                 // Height 0 with stretch-with-overflow lets the header text grow to its content
                 // instead of a fixed height.
                 textField.setStretchWithOverflow(true);
                 textField.setPositionType(PositionTypeEnum.FLOAT); 
                 textField.setPrintWhenDetailOverflows(true);  
                 textField.getLineBox().setPadding(4); 
                 textField.setX(1); 
                 textField.setY(1); 
                 textField.setWidth(matrix_cell_width-1); 
                 textField.setHeight(0); 
                 textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER); 
                 textField.setStyle(normalStyle);      
                 textField.setForecolor(fr_color[i-1]); 
                 expression = new JRDesignExpression(); 

                 if("java.util.Date".equals(grp.DATA_TYPE)) 
                 { 
                     expression.setValueClassName("java.util.Date"); 
                     // The pattern formats the Date value; the expression text comes from
                     // getExpressionTextTimeZoneBased, fed the group value as milliseconds, the
                     // null text and dformat.
                     textField.setPattern(groupDateFormat); 
                     expression.setText(ReportUtil.getInstance().getExpressionTextTimeZoneBased( "new Long($V{Group"+i+"}.getTime())",default_null_value, dformat)); 
                 } 
                 else
                 { 
                     expression.setValueClassName(grp.DATA_TYPE); 
                     String columnName = grp.COLUMN_NAME;
                     String submoduleID = grp.SMID;
                     String type = grp.DATA_TYPE;
                     Boolean isTextAreaColumn = false;
                     // Only text-like types are checked for text-area columns; a failed lookup is
                     // printed and the column is handled as plain text.
                     if("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type) || "java.lang.Object".equals(type) || "java.lang.String".equals(type)) {
                         try {
                             isTextAreaColumn = ReportUtil.getInstance().isTextAreaColumn(columnName, submoduleID);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                     if(isTextAreaColumn) {
                         // Text-area values are stripped of HTML, unescaped and passed through
                         // replaceVulnarableChar; null or blank text shows default_null_value.
                         expression.setText("$V{Group"+i+"}==null || $V{Group"+i+"}.toString().trim().equals(\"\") ? \""+default_null_value+"\" :  com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar(com.adventnet.servicedesk.reports.utils.ReportUtil.getInstance().revertSpecialCharacters(com.adventnet.servicedesk.common.StringUtil.getInstance().getUnHTMLTrimmedString($V{Group"+i+"}, -1)))");
                     }
                     else {
                         // Other values print their string form through replaceVulnarableChar.
                         expression.setText("com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar($V{Group"+i+"}.toString())"); 
                     }
                 } 

                 textField.setExpression(expression);            
                 cellhd.addElement(textField); 
                 group.setHeader(cellhd); 

                 JRDesignCellContents cellhdt  = new JRDesignCellContents(); 
                 cellhdt.setMode(ModeEnum.OPAQUE); 
                 cellhdt.setBackcolor(bk_color[i-1]);           
                 b = 1.0f; 
                 cellhdt.getLineBox().getLeftPen().setLineWidth(b); 
                 cellhdt.getLineBox().getTopPen().setLineWidth(b); 
                 cellhdt.getLineBox().getRightPen().setLineWidth(b); 
                 cellhdt.getLineBox().getBottomPen().setLineWidth(b); 
                 cellhdt.getLineBox().getLeftPen().setLineColor(border_color[i-1]); 
                 cellhdt.getLineBox().getTopPen().setLineColor(border_color[i-1]); 
                 cellhdt.getLineBox().getRightPen().setLineColor(border_color[i-1]); 
                 cellhdt.getLineBox().getBottomPen().setLineColor(border_color[i-1]); 

                 JRDesignTextField textField1 = new JRDesignTextField(); 
                 textField1.setBlankWhenNull(true); 
                 textField1.setStretchWithOverflow(true);
                 textField1.setPositionType(PositionTypeEnum.FLOAT); 
                 textField1.setPrintWhenDetailOverflows(true);  
                 textField1.getLineBox().setPadding(4); 
                 textField1.setX(1); 
                 textField1.setY(1); 
                 textField1.setWidth(matrix_cell_width-1); 
                 textField1.setHeight(0); 
                 textField1.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER); 
                 textField1.setStyle(boldStyle);      
                 expression = new JRDesignExpression(); 
                 expression.setValueClassName("java.lang.String");
                 // Total headers read the localized Total for Sum and the summary type name itself
                 // otherwise, for example Avg.
                 expression.setText("\""+ReportUtil.getInstance().getSafeFieldName("Sum".equals(summary_type)?totali18n:summary_type)+"\""); 
                 textField1.setExpression(expression);            
                 cellhdt.addElement(textField1); 
                 group.setTotalHeader(cellhdt); 

                 jdct.addRowGroup(group); 
             } 
         } 

         // Column groups come after the row groups; a date column may expand into several nested
         // groups, one for each part listed in column_groupby-i.
         for(int i=1;i<=5;i++) 
         { 
             ColumnData top = (ColumnData)hash.get("column-group-"+i); 
             if(top != null) 
             { 
                 // Prefix for the static TimeFormat calls spliced into the date bucket
                 // expressions.
                 String tf = "com.adventnet.servicedesk.reports.utils.TimeFormat.";
                 JRDesignCrosstabColumnGroup cgroup = new JRDesignCrosstabColumnGroup(); 
                 // For non-date columns this one-element array keeps a null entry and is used only
                 // for its length.
                 String[] date_fields = new String[1];
                 if ("java.util.Date".equals(top.DATA_TYPE)) {
                     // column_groupby-i must exist for a date column; e.g. Year,Month yields the
                     // parts Year and Month, each made safe because they become part of group and
                     // variable names.
                     String rawGroupBy = (hash.get("column_groupby-"+i).toString());
                     String rawFields[] = rawGroupBy.split(",");
                     date_fields = new String[rawFields.length];
                     for(int fi=0; fi<rawFields.length; fi++) {
                         date_fields[fi] = ReportUtil.getInstance().getSafeFieldName(rawFields[fi]);
                     }
                 }
                 cgroup.setName("topColumnGroup_"+i);

                 // A single column group for a plain column or a date column with one part.
                 if(!"java.util.Date".equals(top.DATA_TYPE) || date_fields.length == 1) {
                     // A new group replaces the one named above, so that earlier name does not
                     // reach the design.
                     cgroup = new JRDesignCrosstabColumnGroup(); 
                     cgroup.setTotalPosition(CrosstabTotalPositionEnum.END);
                     JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket(); 
                     if("java.util.Date".equals(top.DATA_TYPE)) {
                         // Date group names include the part, e.g. topColumnGroup_1_Month, and the
                         // header expression below must reference $V by that same name.
                         cgroup.setName("topColumnGroup_"+i+"_"+date_fields[0]);
                         bucket.setValueClassName("java.util.Date");
                     }
                     else {
                         cgroup.setName("topColumnGroup_"+i);
                         bucket.setValueClassName(top.DATA_TYPE);

                     }
                     // Height 2 with stretching header text, as in the row headers.
                     cgroup.setHeight(2); 

                        top.DISPLAY_NAME =  ReportUtil.getInstance().escapeSpecialCharacters(top.DISPLAY_NAME);            
                     JRDesignTextField textField = new JRDesignTextField(); 

                     if("java.util.Date".equals(top.DATA_TYPE)) 
                     { 
                         expression = new JRDesignExpression(); 
                         expression.setValueClass(java.util.Date.class); 
                         // Each part formats the millisecond value with a TimeFormat helper and
                         // parses the text back with the same pattern, so all values that format
                         // alike share one bucket, e.g. every date of one year under Year; 0 and
                         // -1 give a null bucket.
                         if("Year".equals(date_fields[0])) { 
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"yyyy\").parse("+tf+"getYear($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"yyyy\",\""+default_null_value+"\"))");
                             textField.setPattern("yyyy"); 
                         }
                         else if("Time".equals(date_fields[0])) { 
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\""+ groupDateFormat +" hh:mm a\").parse("+tf+"getTime($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \""+ groupDateFormat +" hh:mm a\",\""+default_null_value+"\"))");
                             textField.setPattern(groupDateFormat+" hh:mm a"); 
                         }
                         else if("Day".equals(date_fields[0])) { 
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\""+ groupDateFormat +"\").parse("+tf+"getDay($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \""+ groupDateFormat +"\",\""+default_null_value+"\"))");
                             textField.setPattern(groupDateFormat); 
                         }
                         else if("Week".equals(date_fields[0])) { 
                             // Week also calls getMonth, with a pattern holding the week of month
                             // plus month and year.
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"'Week- 'W', 'MMM yyyy\").parse("+tf +"getMonth($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"'Week- 'W', 'MMM yyyy\",\""+default_null_value+"\"))"); 
                             textField.setPattern("'Week- 'W', 'MMM yyyy"); 
                         }
                         else{
                             // Any part name other than Year, Time, Day or Week is handled as
                             // Month with the pattern MMM yyyy.
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"MMM yyyy\").parse("+tf +"getMonth($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"MMM yyyy\",\""+default_null_value+"\"))"); 
                             textField.setPattern("MMM yyyy"); 
                         }
                         bucket.setExpression(expression); 
                     } 
                     else 
                     { 
                         expression = new JRDesignExpression(); 
                         expression.setValueClass(java.lang.String.class); 
                         // Same null rule as the row groups: null strings become
                         // default_null_value, other types keep nulls.
                         if("java.lang.String".equals(top.DATA_TYPE)) {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == null ? \""+default_null_value+"\" : $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}");} 
                         else {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}");} 
                         bucket.setExpression(expression); 
                     } 
                     cgroup.setBucket(bucket); 

                     JRDesignCellContents cellhd  = new JRDesignCellContents(); 
                     cellhd.setMode(ModeEnum.OPAQUE); 
                     cellhd.setBackcolor(bk_color[i-1]);           
                     float b = 1.0f; 
                     cellhd.getLineBox().getLeftPen().setLineWidth(b); 
                     cellhd.getLineBox().getTopPen().setLineWidth(b); 
                     cellhd.getLineBox().getRightPen().setLineWidth(b); 
                     cellhd.getLineBox().getBottomPen().setLineWidth(b); 
                     cellhd.getLineBox().getLeftPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getTopPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getRightPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getBottomPen().setLineColor(border_color[i-1]); 

                     JRDesignTextField textField1 = new JRDesignTextField(); 
                     textField1.setBlankWhenNull(true); 
                     textField1.setStretchWithOverflow(true);
                     textField1.setPositionType(PositionTypeEnum.FLOAT); 
                     textField1.setPrintWhenDetailOverflows(true);  
                     textField1.getLineBox().setPadding(4); 
                     textField1.setX(1); 
                     textField1.setY(1); 
                     textField1.setWidth(matrix_cell_width-1); 
                     textField1.setHeight(0); 
                     textField1.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER); 
                     textField1.setStyle(boldStyle);    
                     textField1.setForecolor(fr_color[i-1]); 
                     expression = new JRDesignExpression(); 
                     expression.setValueClassName("java.lang.String");
                     // Same total label as the row groups: localized Total for Sum, otherwise the
                     // summary type name.
                     expression.setText("\""+ReportUtil.getInstance().getSafeFieldName("Sum".equals(summary_type)?totali18n:summary_type)+"\""); 
                     textField1.setExpression(expression);            
                     cellhd.addElement(textField1); 
                     cgroup.setTotalHeader(cellhd); 

                     cellhd  = new JRDesignCellContents(); 
                     cellhd.setMode(ModeEnum.OPAQUE); 
                     cellhd.setBackcolor(bk_color[i-1]);           
                     b = 1.0f; 
                     cellhd.getLineBox().getLeftPen().setLineWidth(b); 
                     cellhd.getLineBox().getTopPen().setLineWidth(b); 
                     cellhd.getLineBox().getRightPen().setLineWidth(b); 
                     cellhd.getLineBox().getBottomPen().setLineWidth(b); 
                     cellhd.getLineBox().getLeftPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getTopPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getRightPen().setLineColor(border_color[i-1]); 
                     cellhd.getLineBox().getBottomPen().setLineColor(border_color[i-1]); 

                     // The header text field created above, with its pattern for dates, is
                     // completed here and placed in the group header.
                     textField.setBlankWhenNull(true); 
                     textField.setStretchWithOverflow(true);
                     textField.setPositionType(PositionTypeEnum.FLOAT); 
                     textField.setPrintWhenDetailOverflows(true);  
                     textField.getLineBox().setPadding(4); 
                     textField.setX(1); 
                     textField.setY(1); 
                     textField.setWidth(matrix_cell_width-1); 
                     textField.setHeight(0); 
                     textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER); 
                     textField.setStyle(normalStyle);      
                     textField.setForecolor(fr_color[i-1]); 
                     expression = new JRDesignExpression(); 

                     if("java.util.Date".equals(top.DATA_TYPE)) { 
                         expression.setValueClass(java.util.Date.class); 
                         // Date headers show the bucket Date through the field pattern, or
                         // default_null_value for the null bucket.
                         expression.setText("$V{topColumnGroup_"+i+"_"+date_fields[0]+"} == null? \""+default_null_value+"\" : $V{topColumnGroup_"+i+"_"+date_fields[0]+"} "); 
                     }else { 
                         expression.setValueClass(java.lang.String.class);
                         // Plain headers read the group variable by the name topColumnGroup_i set
                         // above.
                         expression.setText("com.adventnet.servicedesk.common.StringUtil.getInstance().replaceVulnarableChar($V{topColumnGroup_"+i+"}.toString())"); 
                     } 

                     textField.setExpression(expression);            

                     cellhd.addElement(textField); 
                     cgroup.setHeader(cellhd); 

                     jdct.addColumnGroup(cgroup); 
                 }
                 
                 if("java.util.Date".equals(top.DATA_TYPE) && date_fields.length > 1) {
                     // Parts nest in the listed order, e.g. Year,Month gives topColumnGroup_1_Year
                     // outside topColumnGroup_1_Month; because outer parts already show the larger
                     // unit, the inner patterns are short, such as MMM, dd or hh:mm a.
                     for(int j=0; j<date_fields.length; j++) {

                         cgroup = new JRDesignCrosstabColumnGroup(); 
                         cgroup.setTotalPosition(CrosstabTotalPositionEnum.END);
                         cgroup.setName("topColumnGroup_"+i+"_"+date_fields[j]); 
                         cgroup.setHeight(2); 

                         JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket(); 
                         bucket.setValueClassName("java.util.Date");


                         expression = new JRDesignExpression(); 
                         expression.setValueClass(java.util.Date.class);
                         JRDesignTextField textField = new JRDesignTextField();                     
                         textField.setStretchWithOverflow(true);
                         textField.setPositionType(PositionTypeEnum.FLOAT); 
                         textField.setPrintWhenDetailOverflows(true);  
                         textField.getLineBox().setPadding(2); 
                         top.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(top.DISPLAY_NAME);
                         if("Year".equals(date_fields[j])) { 
                                 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"yyyy\").parse("+tf+"getYear($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"yyyy\",\""+default_null_value+"\"))");
                                 textField.setPattern("yyyy"); 
                         }
                         else if("Time".equals(date_fields[j])) { 
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"hh:mm a\").parse("+tf+"getTime($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"hh:mm a\",\""+default_null_value+"\"))");
                             textField.setPattern("hh:mm a"); 
                         }
                        else if("Day".equals(date_fields[j])) { 
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"dd\").parse("+tf+"getDay($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"dd\",\""+default_null_value+"\"))");
                                 textField.setPattern("dd"); 
                         }
                        else if("Week".equals(date_fields[j])) { 
                                 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"'Week- 'W\").parse("+tf+"getMonth($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"'Week- 'W\",\""+default_null_value+"\"))");
                                 textField.setPattern("'Week-'W"); 
                        }
                        else{
                                 expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == 0 || $F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"} == -1 ? null : new SimpleDateFormat(\"MMM\").parse("+tf+"getMonth($F{"+ReportUtil.getInstance().getSafeFieldName(top.DISPLAY_NAME)+"}, \"MMM\",\""+default_null_value+"\"))");
                                 textField.setPattern("MMM"); 
                        }
                        

                             bucket.setExpression(expression); 
                             cgroup.setBucket(bucket); 


                            JRDesignCellContents cellhd  = new JRDesignCellContents(); 
                         cellhd.setMode(ModeEnum.OPAQUE); 
                         // Colors follow the part index j rather than the column group index, so
                         // the parts of one date column get different colors.
                         cellhd.setBackcolor(bk_color[j]);           
                         float b = 1.0f; 
                         cellhd.getLineBox().getLeftPen().setLineWidth(b); 
                         cellhd.getLineBox().getTopPen().setLineWidth(b); 
                         cellhd.getLineBox().getRightPen().setLineWidth(b); 
                         cellhd.getLineBox().getBottomPen().setLineWidth(b); 
                         cellhd.getLineBox().getLeftPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getTopPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getRightPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getBottomPen().setLineColor(border_color[j]); 

                            JRDesignTextField textField1 = new JRDesignTextField(); 
                         textField1.setBlankWhenNull(true); 
                         textField1.setStretchWithOverflow(true);
                         textField1.setPositionType(PositionTypeEnum.FLOAT); 
                         textField1.setPrintWhenDetailOverflows(true);  
                         textField1.getLineBox().setPadding(2);
                         textField1.setX(1); 
                         textField1.setY(1); 
                         textField1.setWidth(matrix_cell_width-1); 
                         textField1.setHeight(0); 
                         textField1.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER); 
                         textField1.setStyle(boldStyle);    
                         textField1.setForecolor(fr_color[j]); 
                         expression = new JRDesignExpression(); 
                         expression.setValueClassName("java.lang.String");
                         expression.setText("\""+ReportUtil.getInstance().getSafeFieldName("Sum".equals(summary_type)?totali18n:summary_type)+"\""); 
                         textField1.setExpression(expression);            
                         cellhd.addElement(textField1); 
                         cgroup.setTotalHeader(cellhd); 

                         cellhd  = new JRDesignCellContents(); 
                         cellhd.setMode(ModeEnum.OPAQUE); 
                         cellhd.setBackcolor(bk_color[j]);           
                         b = 1.0f; 
                         cellhd.getLineBox().getLeftPen().setLineWidth(b); 
                         cellhd.getLineBox().getTopPen().setLineWidth(b); 
                         cellhd.getLineBox().getRightPen().setLineWidth(b); 
                         cellhd.getLineBox().getBottomPen().setLineWidth(b); 
                         cellhd.getLineBox().getLeftPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getTopPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getRightPen().setLineColor(border_color[j]); 
                         cellhd.getLineBox().getBottomPen().setLineColor(border_color[j]); 

                            textField.setBlankWhenNull(true); 
                         textField.setX(1); 
                         textField.setY(1); 
                         textField.setWidth(matrix_cell_width-1); 
                         textField.setHeight(0); 
                         // Part headers are left aligned, unlike the centered single-group
                         // headers.
                         textField.setHorizontalTextAlign(HorizontalTextAlignEnum.LEFT); 
                         textField.setStyle(normalStyle);      
                         expression = new JRDesignExpression(); 
                         expression.setValueClass(java.util.Date.class); 
                         expression.setText("$V{topColumnGroup_"+i+"_"+date_fields[j]+"} == null ? \""+default_null_value+"\" : $V{topColumnGroup_"+i+"_"+date_fields[j]+"} "); 
                         textField.setExpression(expression);           
                         textField.setForecolor(fr_color[j]); 
                         cellhd.addElement(textField); 
                         cgroup.setHeader(cellhd); 

                         jdct.addColumnGroup(cgroup); 
                     }
                 }
             } 
         } 

         // The single measure, summary_column, is the value each data cell and total shows.
         JRDesignCrosstabMeasure mes = new JRDesignCrosstabMeasure(); 
         mes.setName("summary_column"); 


         // count_column is required here; its type picks the measure class and can override the
         // summary type.
         ColumnData measure_col = (ColumnData)hash.get("count_column"); 

         // Time and memory values are aggregated as Long; String and Date measures can only be
         // counted, so summary_type becomes Count locally, after the total headers above were
         // labelled with the earlier value.
         if("java.sql.Time".equals(measure_col.DATA_TYPE)) {mes.setValueClassName("java.lang.Long");} 
         else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)) {mes.setValueClassName("java.lang.Long");}
         else if("java.lang.String".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE)) {mes.setValueClassName("java.lang.Long"); summary_type = "Count";} 
         else {mes.setValueClassName(measure_col.DATA_TYPE);} 

         
         // Sum, Avg, Min and Max map to SUM, AVERAGE, LOWEST and HIGHEST; anything unmatched,
         // Count included, counts values.
         if("Sum".equals(summary_type)) {mes.setCalculation(CalculationEnum.SUM);}
         else if("Avg".equals(summary_type)) {mes.setCalculation(CalculationEnum.AVERAGE);}
         else if("Min".equals(summary_type)) {mes.setCalculation(CalculationEnum.LOWEST);}
         else if("Max".equals(summary_type)) {mes.setCalculation(CalculationEnum.HIGHEST);}
         else if("Percentage".equals(summary_type)) {
             // Percentage sums the values as Double and shows each cell as its share of the grand
             // total, computed by the double percentage calculator.
             mes.setValueClassName("java.lang.Double");
             mes.setCalculation(CalculationEnum.SUM);
             mes.setPercentageType(CrosstabPercentageEnum.GRAND_TOTAL);
             mes.setPercentageCalculatorClassName(JRPercentageCalculatorFactory.DoublePercentageCalculator.class.getName());
         }
         else {mes.setCalculation(CalculationEnum.COUNT);} 
         
        // Escaped on the shared ColumnData, as for the group columns, before building the field
        // references.
        measure_col.DISPLAY_NAME = ReportUtil.getInstance().escapeSpecialCharacters(measure_col.DISPLAY_NAME);

         expression = new JRDesignExpression(); 
         // Time and Date measures take the raw Long field in the else branch; all other types get
         // a null default here.
         if(!"java.sql.Time".equals(measure_col.DATA_TYPE) && !"java.util.Date".equals(measure_col.DATA_TYPE)) 
         { 
                if("javax.lang.Memory".equals(measure_col.DATA_TYPE))
                {
                    expression.setValueClassName("java.lang.Long");
                    // Missing memory values count as 0 so sums stay defined.
                    expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Long(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
                }
                else if("java.lang.Boolean".equals(measure_col.DATA_TYPE)) {
                    if("Percentage".equals(summary_type)) {
                        mes.setValueClassName("java.lang.Double");
                        expression.setValueClassName("java.lang.Double");
                    }
                    else {
                        mes.setValueClassName("java.lang.Long");
                        expression.setValueClassName("java.lang.Long");

                    }
                    // Booleans become 1 for true and 0 for false or null, so Sum gives the number
                    // of true rows and Percentage their share; the class is Double for Percentage
                    // to match the measure.
                    expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} != null && $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} ? 1 : 0");
                }
                else
                {
                    expression.setValueClassName(measure_col.DATA_TYPE); 
                    // Null integers count as 0.
                    if("java.lang.Integer".equals(measure_col.DATA_TYPE)) {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Integer(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");}
                    else if("java.lang.Long".equals(measure_col.DATA_TYPE)) {
                         // Long averages become Double unless the report setting disables it, and
                         // Percentage always does; DATA_TYPE is rewritten to Double so the cell
                         // expression below takes the Double formatting branch.
                         if((CalculationEnum.AVERAGE==mes.getCalculationValue() && !ReportUtil.getInstance().isReportAverageAsDoubleDisabled()) || "Percentage".equals(summary_type)) {
                             measure_col.DATA_TYPE = "java.lang.Double";
                             expression.setValueClassName(measure_col.DATA_TYPE);
                             mes.setValueClassName("java.lang.Double");
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Double(0.0) : "+ DefaultReportCustomizer.formatDoubleCell("new Double($F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}.doubleValue())"));
                         }
                         else {
                             // Other Long calculations keep Long, with null counted as 0.
                             expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Long(0) : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
                         }
                    }
                    else if("java.lang.Double".equals(measure_col.DATA_TYPE)) {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? new Double(0.0) : "+DefaultReportCustomizer.formatDoubleCell("new Double($F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}.doubleValue())"));}
                    else if("java.lang.Boolean".equals(measure_col.DATA_TYPE)) {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? Boolean.FALSE : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");}
                    else {expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"} == null ? \"0\" : $F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");} 
                }
         } 
         else 
         { 
            // Time values are summed as milliseconds; Date measures reach here with summary_type
            // Count, so only their presence is counted.
            expression.setValueClassName("java.lang.Long");
            expression.setText("$F{"+ReportUtil.getInstance().getSafeFieldName(measure_col.DISPLAY_NAME)+"}");
         } 

         mes.setValueExpression(expression); 
         jdct.addMeasure(mes); 

         // A single cell definition with no row or column group names, the base data cell of the
         // crosstab.
         JRDesignCrosstabCell cell = new JRDesignCrosstabCell(); 
         cell.setWidth(matrix_cell_width); 
        // Height 2 with stretching text, as in the headers.
        cell.setHeight(2); 

         JRDesignCellContents cellcont = new JRDesignCellContents(); 
         cellcont.setBackcolor(new Color(255,255,255)); 
         
         float b = 1.0f; 
        // Only right and bottom borders, so neighbouring cells share single grey lines.
        cellcont.getLineBox().getBottomPen().setLineWidth(b); 
        cellcont.getLineBox().getRightPen().setLineWidth(b); 
        cellcont.getLineBox().getRightPen().setLineColor(new Color(206,206,206)); 
        cellcont.getLineBox().getBottomPen().setLineColor(new Color(206,206,206)); 
         
        JRDesignTextField textField = new JRDesignTextField(); 
        textField.setBlankWhenNull(true); 
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT); 
        textField.setPrintWhenDetailOverflows(true);  
        textField.getLineBox().setPadding(4); 
        textField.setX(1); 
        textField.setY(1); 
        textField.setWidth(matrix_cell_width-1); 
        textField.setHeight(0); 
        textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);         
        textField.setStyle(normalStyle); 

        expression = new JRDesignExpression();   
        // Time totals are printed through TimeFormat.format; a counted Time column shows the plain
        // count from the else branch.
        if("java.sql.Time".equals(measure_col.DATA_TYPE) && (!"Count".equals(summary_type))){
             expression.setValueClassName("java.lang.String");
             expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format($V{summary_column})");
        } 
        else if(!("java.sql.Time".equals(measure_col.DATA_TYPE))&&!("java.lang.String".equals(measure_col.DATA_TYPE)) &&!("java.util.Date".equals(measure_col.DATA_TYPE)))
         { 
                if("javax.lang.Memory".equals(measure_col.DATA_TYPE))
                {
                    expression.setValueClass(java.lang.String.class);
                    // Memory totals are printed through ReportUtil.convert; a null total prints 0
                    // b.
                    expression.setText("$V{summary_column} == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{summary_column}.longValue())");
                }
                else if("java.lang.Double".equals(measure_col.DATA_TYPE))
                {
                    expression.setValueClassName(measure_col.DATA_TYPE);
                    // Double values, including Long averages rewritten above, are formatted
                    // through formatDoubleCell.
                    expression.setText(DefaultReportCustomizer.formatDoubleCell("$V{summary_column}"));

                }
                else
                {
                    expression.setValueClassName(measure_col.DATA_TYPE);
                    expression.setText("$V{summary_column}");
                }
         } 
         else 
         { 
                // String, Date and counted Time measures print the Long count.
                expression.setValueClass(java.lang.Long.class); 
                expression.setText("$V{summary_column}"); 
         } 
         
        textField.setExpression(expression);         
         
        cellcont.addElement(textField); 
        cell.setContents(cellcont); 
        jdct.addCell(cell); 

         // Shown in place of the crosstab when the dataset returns no rows.
         JRDesignCellContents noDataMessageCell = new JRDesignCellContents();
         JRDesignTextField noMessageText = new JRDesignTextField();
         textField.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
         JRDesignExpression noDataExpression = new JRDesignExpression();
         String noDataMessage = ReportUtil.getInstance().getNoDataMessage(isWidget);
         // The message is escaped as a Java string literal before it is quoted into the
         // expression.
         noDataExpression.setText("\""+ JRStringUtil.escapeJavaStringLiteral(noDataMessage) +"\"");
         noMessageText.setExpression(noDataExpression);
         noMessageText.setX(0);
         noMessageText.setY(50);
         noMessageText.setWidth(700);
         noMessageText.setHeight(25);
         noMessageText.setHorizontalTextAlign(HorizontalTextAlignEnum.CENTER);
         // Bold only in full reports; widgets keep the default style, and both use size 14 in
         // grey.
         if(!isWidget) {
             noMessageText.setStyle(boldStyle);
         }
         noMessageText.setForecolor(new Color(102, 102, 102));
         noMessageText.setFontSize(14f);
         noDataMessageCell.addElement(noMessageText);
         jdct.setWhenNoDataCell(noDataMessageCell);

         // The crosstab fills the detail band, which prints once per row of the main dataset.
         band.addElement(jdct); 
         
         ((JRDesignSection)jd.getDetailSection()).addBand(band); 
     } 
}

/*
 * Builds a JasperReports design entirely in code for a landscape matrix report: a crosstab whose
 * rows come from one column, whose columns come from another, and whose cells summarise a third.
 * Callers set optional labels, formats, sizes, logo and organisation text through the setters,
 * then call getJasperDesign. It fills the instance's single JasperDesign in a fixed order: page
 * settings, styles, report parameters, the sub-dataset with its query and fields, a one-row main
 * query, the title band, the detail band holding the crosstab, and a no-data band cloned from the
 * title. The style objects, formats and title band are shared state that earlier steps write and
 * later steps read, which is why that order matters. Dates reach the sub-dataset as Long epoch
 * milliseconds and are turned into group keys or display text inside generated Java expressions.
 */
package com.adventnet.servicedesk.reports.utils;

import java.awt.Color;
import java.io.File;
import java.util.Map;

import net.sf.jasperreports.crosstabs.design.JRDesignCellContents;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstab;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabBucket;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabCell;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabColumnGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabDataset;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabMeasure;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabParameter;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.type.CrosstabTotalPositionEnum;
import net.sf.jasperreports.engine.JRException;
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
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.OrientationEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;
import net.sf.jasperreports.engine.type.WhenNoDataTypeEnum;

public class SetupMatrixReportPage {

    /**
     * Created by addStyle and read by addTitle, addNoDataBand and addDetails, so they stay null
     * until getJasperDesign has run addStyle.
     */
    private JRDesignStyle normalStyle = null;
    private JRDesignStyle boldStyle   = null;
    private JRDesignStyle italicStyle = null;
    private JRDesignStyle titleBoldStyle = null;
    /**
     * The one design that every build step adds to; it is created in the constructor and returned
     * by getJasperDesign.
     */
    private JasperDesign jd = null;
    /**
     * Logo path; the image is added to the title only when this names an existing regular file, so
     * this relative default is resolved against the working directory.
     */
    private String logo = "report.gif";
    /**
     * Width in design units of the row-header column and of every matrix cell; the text fields
     * inside start at x 1 and are one unit narrower.
     */
    private int matrix_cell_width = 90;
    private int matrix_cell_height = 30;
    /**
     * Text used in place of a null String group value, or a null or non-positive date on the top
     * axis, so those records fall into one labelled group.
     */
    private String default_null_value = "NA";
    private String created_oni18n = "Created on";
    private String totali18n  = "Total";
    /**
     * Stays null until set; addNoDataBand substitutes an English default.
     */
    private String noDataMessage = null;
    private String address = "";
    /**
     * When set, the title gets a date-range line and its closing rule moves down 22 units.
     */
    private ColumnData date_column = null;
    private String creator_info = "";
    /**
     * Pattern for date group labels inside the matrix; dformat is used for the creation time and
     * the date-range line in the title.
     */
    private String groupDateFormat = "MM-dd-yyyy";
    private String dformat         = "MM-dd-yyyy HH:mm";
    /**
     * The title size goes to titleBoldStyle, the header size to boldStyle, and the row size to
     * normalStyle and italicStyle.
     */
    private int title_font_size = 14;
    private int header_font_size = 11;
    private int row_font_size = 10;
    /**
     * Creates the empty design; all content is added later by getJasperDesign.
     */
    public SetupMatrixReportPage() {
        jd = new JasperDesign();
        // The styles name web fonts; the layout falls back to the JVM's default font where
        // they are not installed.
        jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");//No I18N
    }

    /**
     * A null message keeps the English default; an empty string is accepted and prints as an empty
     * label.
     */
    public void setCreatedOni18nMessage(String msg){
        if(msg != null) {
            this.created_oni18n  = msg;
        }
    }

    /**
     * Null or blank patterns are ignored, so the default cannot be cleared; the pattern is
     * embedded in generated SimpleDateFormat calls and must be valid there.
     */
    public void setGroupDateFormat(String groupDateFormat){
        if(groupDateFormat != null && !groupDateFormat.trim().equals("")) {
            this.groupDateFormat  = groupDateFormat;
        }
    }

    /**
     * Null keeps the default; this label is used for the total headers only when the summary type
     * is Sum.
     */
    public void setTotali18nMessage(String msg){
        if(msg != null) {
            this.totali18n  = msg;
        }
    }

    /**
     * No null check: a null is concatenated into the generated expressions as the text null, so
     * null group values would print as null.
     */
    public void replaceNullValueAs(String default_null_value) {
        this.default_null_value = default_null_value;
    }

    /**
     * Read while the crosstab is built, so it must be set before getJasperDesign; a value of 1 or
     * less leaves the inner text fields with no positive width.
     */
    public void setCellWidth(int matrix_cell_width) {
        this.matrix_cell_width = matrix_cell_width;
    }

    public void setCellHeight(int matrix_cell_height) {
        this.matrix_cell_height = matrix_cell_height;
    }

    /**
     * Read by addStyle, so this call only takes effect when it comes before getJasperDesign.
     */
    public void setFontSize(int title_font_size,int header_font_size,int row_font_size) {
        this.title_font_size = title_font_size;
        this.header_font_size = header_font_size;
        this.row_font_size = row_font_size;
    }

    /**
     * Landscape page with five-unit side margins and none at top or bottom; the page size is left
     * at the design default.
     */
    private void pageSetup() throws Exception {
        jd.setName("NoXmlDesignReport");
        jd.setColumnSpacing( 0 );
        jd.setLeftMargin( 5 );
        jd.setRightMargin( 5 );
        jd.setTopMargin( 0 );
        jd.setBottomMargin( 0 );
        jd.setOrientation( OrientationEnum.LANDSCAPE );
    }

    /**
     * Null suppresses the logo; a path that is not an existing file is skipped without any error.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Runs the build steps in the order they depend on each other: styles before any element that
     * uses a style, the sub-dataset before the crosstab that names it, and the title before the
     * no-data band that clones it. DISPLAY_NAME of top, left and measure_col becomes a field name
     * that the query's columns must match. DATA_TYPE is a class name that decides how each value
     * is typed and formatted. summary_type picks the crosstab calculation and locale picks the PDF
     * fonts. Each call adds to the same design held by this instance.
     */
    public JasperDesign getJasperDesign(ColumnData top, ColumnData left, ColumnData measure_col, String summary_type, String report_query, String locale) throws Exception {
        pageSetup();
        addStyle(locale);
        addParameter();
        addDatasetFields(top,left,measure_col,report_query);
        addDatasetQuery();
        addTitle();
        addDetails(top,left,measure_col,summary_type);
        addNoDataBand();
        // With NO_DATA_SECTION, a run whose main dataset has no records prints the noData band
        // built above instead of an empty document.
        jd.setWhenNoDataType( WhenNoDataTypeEnum.NO_DATA_SECTION );

        return jd;
    }

    /**
     * Reuses the title layout for the empty case: the clone keeps the address, title, creation
     * line and logo. The message goes at y 121, just under the title's lowest rule, in a band
     * raised to 145 units so its 20-unit height fits.
     */
    private void addNoDataBand() {
        JRDesignBand band = (JRDesignBand)jd.getTitle().clone();
        band.setHeight(145);

        JRDesignTextField textField = new JRDesignTextField();
        textField.setX( 1 );
        textField.setY( 121 );
        textField.setWidth( 100001);
        textField.setHeight( 20 );
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setStyle( boldStyle );
        textField.setForecolor(new Color( 0,0,0 ));
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(String.class);
        // A null message falls back to the English default; the text is wrapped in quotes as a
        // Java string literal, so any double quote in it must already be escaped by the caller.
        if(noDataMessage == null) {
            noDataMessage = "No data available to generate the report...";
        }
        expression.setText("\"" + noDataMessage + "\"");
        textField.setExpression(expression);
        band.addElement(textField);

        JRDesignExpression exp = new JRDesignExpression();
        exp.setValueClass( Boolean.class );
        // REPORT_COUNT counts main-dataset records, so the band prints only when there were none.
        exp.setText( "$V{REPORT_COUNT}.intValue() == 0 ? Boolean.TRUE : Boolean.FALSE");//No I18N
        band.setPrintWhenExpression( exp );

        jd.setNoData(band);
    }

    public void addNoDataMessage(String noDataMessage) {
        this.noDataMessage = noDataMessage;
    }

    /**
     * Declares the sub-dataset the crosstab reads: three parameters, the caller's SQL as its
     * query, then one field each for the left and top axes and, unless it shares a name with one
     * of them, the measure. Field names are the columns' DISPLAY_NAME, so the query must return
     * columns with exactly those labels.
     */
    private void addDatasetFields(ColumnData top, ColumnData left, ColumnData measure_col, String report_query) throws Exception {

        JRDesignDataset dsr = new JRDesignDataset(false);

        dsr.setName("subDatasetName" );//No I18N

        // ParamName, fromdate and todate must match, by name and class, the parameters that the
        // dataset run in addDetails passes in.
        JRDesignCrosstabParameter jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("ParamName"); //No I18N
        jdctp.setValueClassName("java.lang.String");//No I18N
        dsr.addParameter(jdctp);
        jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("fromdate"); //No I18N
        jdctp.setValueClassName("java.lang.Long");//No I18N
        dsr.addParameter(jdctp);
        jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("todate"); //No I18N
        jdctp.setValueClassName("java.lang.Long");//No I18N
        dsr.addParameter(jdctp);
        JRDesignQuery jrdq = new JRDesignQuery();
        jrdq.setText( report_query );
        dsr.setQuery( jrdq );

        // With either axis null the method returns before jd.addDataset, so the sub-dataset, query
        // included, is not registered in the design.
        if(top == null || left == null) {
            return;
        }

        JRDesignField field = new JRDesignField();
        // Date and memory axes are declared as Long fields; a date arrives as epoch milliseconds
        // and the crosstab expressions turn it into a Date key or formatted text later.
        if("java.util.Date".equals(left.DATA_TYPE) || "javax.lang.Memory".equals(left.DATA_TYPE)) {
            field.setValueClassName("java.lang.Long");//No I18N
        }
        else {
            field.setValueClassName(left.DATA_TYPE);
        }
        field.setName(left.DISPLAY_NAME);
        dsr.addField(field);
        field = new JRDesignField();
        if("java.util.Date".equals(top.DATA_TYPE) || "javax.lang.Memory".equals(top.DATA_TYPE)) {
            field.setValueClassName("java.lang.Long");//No I18N
        }
        else {
            field.setValueClassName(top.DATA_TYPE);
        }
        field.setName(top.DISPLAY_NAME);
        dsr.addField(field);
        // Skipping the measure when it is also an axis keeps each field name declared only once;
        // the measure expression then reads the axis field of that name.
        if(! (top.DISPLAY_NAME.equals( measure_col.DISPLAY_NAME ) || left.DISPLAY_NAME.equals( measure_col.DISPLAY_NAME ))) {
            field = new JRDesignField();
            // Unlike the axes, the measure also declares java.sql.Time as Long, because the
            // summary expressions below call longValue on it.
            if("java.util.Date".equals(measure_col.DATA_TYPE) || "java.sql.Time".equals(measure_col.DATA_TYPE) || "javax.lang.Memory".equals(measure_col.DATA_TYPE)) {
                field.setValueClassName("java.lang.Long");//No I18N
            }
            else {
                field.setValueClassName(measure_col.DATA_TYPE);
            }
            field.setName(measure_col.DISPLAY_NAME);
            dsr.addField(field);
        }

        jd.addDataset(dsr);
    }

    /**
     * Chooses PDF fonts by exact locale code. ja and zh get embedded CJK fonts, pl gets Helvetica
     * with the Cp1250 encoding, and anything else, including ja_JP or null, gets Helvetica with
     * Cp1252. Screen font names and sizes are the same for every locale.
     */
    private void addStyle(String locale) throws Exception {

        normalStyle = new JRDesignStyle();
        boldStyle   = new JRDesignStyle();
        italicStyle = new JRDesignStyle();
        titleBoldStyle = new JRDesignStyle();
        if("ja".equals(locale)) { //No I18N
            normalStyle.setPdfFontName("HeiseiKakuGo-W5");//No I18N
            normalStyle.setPdfEncoding("UniJIS-UCS2-H");//No I18N
            normalStyle.setPdfEmbedded(true);
            boldStyle.setPdfFontName("HeiseiKakuGo-W5");//No I18N
            boldStyle.setPdfEncoding("UniJIS-UCS2-H");//No I18N
            boldStyle.setPdfEmbedded(true);
            italicStyle.setPdfFontName("HeiseiKakuGo-W5");//No I18N
            italicStyle.setPdfEncoding("UniJIS-UCS2-H");//No I18N
            italicStyle.setPdfEmbedded(true);
            titleBoldStyle.setPdfFontName("HeiseiKakuGo-W5");//No I18N
            titleBoldStyle.setPdfEncoding("UniJIS-UCS2-H");//No I18N
            titleBoldStyle.setPdfEmbedded(true);
        }
        else if("zh".equals(locale)) { //No I18N
            normalStyle.setPdfFontName("STSong-Light");//No I18N
            normalStyle.setPdfEncoding("UniGB-UCS2-H");//No I18N
            normalStyle.setPdfEmbedded(true);
            boldStyle.setPdfFontName("STSong-Light");//No I18N
            boldStyle.setPdfEncoding("UniGB-UCS2-H");//No I18N
            boldStyle.setPdfEmbedded(true);
            italicStyle.setPdfFontName("STSong-Light");//No I18N
            italicStyle.setPdfEncoding("UniGB-UCS2-H");//No I18N
            italicStyle.setPdfEmbedded(true);
            titleBoldStyle.setPdfFontName("STSong-Light");//No I18N
            titleBoldStyle.setPdfEncoding("UniGB-UCS2-H");//No I18N
            titleBoldStyle.setPdfEmbedded(true);
        }
        else if("pl".equals(locale)) { //No I18N
            normalStyle.setPdfFontName("Helvetica");//No I18N
            normalStyle.setPdfEncoding("Cp1250");//No I18N
            normalStyle.setPdfEmbedded(false);
            boldStyle.setPdfFontName("Helvetica-Bold");//No I18N
            boldStyle.setPdfEncoding("Cp1250");//No I18N
            boldStyle.setPdfEmbedded(false);
            italicStyle.setPdfFontName("Helvetica-Oblique");//No I18N
            italicStyle.setPdfEncoding("Cp1250");//No I18N
            italicStyle.setPdfEmbedded(false);
            titleBoldStyle.setPdfFontName("Helvetica-Bold");//No I18N
            titleBoldStyle.setPdfEncoding("Cp1250");//No I18N
            titleBoldStyle.setPdfEmbedded(false);
        }
        else {
            normalStyle.setPdfFontName("Helvetica");//No I18N
            normalStyle.setPdfEncoding("Cp1252");//No I18N
            normalStyle.setPdfEmbedded(false);
            boldStyle.setPdfFontName("Helvetica-Bold");//No I18N
            boldStyle.setPdfEncoding("Cp1252");//No I18N
            boldStyle.setPdfEmbedded(false);
            italicStyle.setPdfFontName("Helvetica-Oblique");//No I18N
            italicStyle.setPdfEncoding("Cp1252");//No I18N
            italicStyle.setPdfEmbedded(false);
            titleBoldStyle.setPdfFontName("Helvetica-Bold");//No I18N
            titleBoldStyle.setPdfEncoding("Cp1252");//No I18N
            titleBoldStyle.setPdfEmbedded(false);
        }

        normalStyle.setName("Arial_Normal");//No I18N
        // As the default style, it applies to any element that has no style of its own.
        normalStyle.setDefault(true);
        normalStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");//No I18N
        normalStyle.setFontSize(this.row_font_size);
        jd.addStyle(normalStyle);

        boldStyle.setName("Arial_Bold");//No I18N
        boldStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");//No I18N
        boldStyle.setFontSize(this.header_font_size);
        boldStyle.setBold( true );
        jd.addStyle(boldStyle);

        italicStyle.setName("Arial_Italic");//No I18N
        italicStyle.setFontName("Verdana, Arial, Helvetica, sans-serif");//No I18N
        italicStyle.setFontSize(this.row_font_size);
        italicStyle.setItalic( true );
        jd.addStyle(italicStyle);

        titleBoldStyle.setName("Arial_Bold_title");//No I18N
        titleBoldStyle.setFontName("Arial, Helvetica, sans-serif");//No I18N
        titleBoldStyle.setFontSize(this.title_font_size);
        titleBoldStyle.setBold( true );
        jd.addStyle(titleBoldStyle);
    }

    /**
     * Master-report parameters filled by the caller. Details is handed to the sub-dataset as its
     * parameter map, fromdate1 and todate1 feed its date parameters and the date-range line, and
     * title fills the title text field.
     */
    private void addParameter() throws Exception {
        JRDesignParameter parameter = new JRDesignParameter();
        parameter.setName("Details");//No I18N
        parameter.setValueClass(Map.class);
        jd.addParameter(parameter);
        parameter = new JRDesignParameter();
        parameter.setName("query");//No I18N
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
        parameter = new JRDesignParameter();
        parameter.setName("fromdate1");//No I18N
        parameter.setValueClass(Long.class);
        jd.addParameter(parameter);
        parameter = new JRDesignParameter();
        parameter.setName("todate1");//No I18N
        parameter.setValueClass(Long.class);
        jd.addParameter(parameter);
        parameter = new JRDesignParameter();
        parameter.setName("title");//No I18N
        parameter.setValueClass(String.class);
        jd.addParameter(parameter);
    }

    /**
     * The main query selects one constant row, so the detail band, and the crosstab with it, is
     * printed once; the crosstab draws its own rows through the sub-dataset.
     */
    private void addDatasetQuery() throws Exception {
        JRDesignQuery query = new JRDesignQuery();
        query.setText("select 'temp' as time");//Here query is temp.//No I18N
        jd.setQuery(query);
    }

    /**
     * Pattern for the creation time and the date-range line; null or blank keeps the default.
     */
    public void setDateFormat(String dformat) {
        if(dformat != null && !dformat.trim().equals("")) {
            this.dformat = dformat;
        }
    }

    /**
     * A non-null column adds the From/To line to the title, labelled with its DISPLAY_NAME;
     * fromdate1 and todate1 must then be supplied, because the expression calls longValue on both.
     */
    public void setDateFilterColumn(ColumnData date_column) {
        this.date_column = date_column;
    }

    //Profile info
    //Add organization name at report headers.
    public void addOrganization(String address, String creator_info) throws Exception {
        // A null address becomes empty so the title expression still builds; creator_info is not
        // checked, so a null prints as the text null at the start of the creation line.
        if(address == null)
        {
            address = "";
        }
        this.address = address;
        this.creator_info = creator_info;
    }

    /**
     * Lays out a 122-unit title band from top to bottom. A rule at 52 sits under the logo and
     * address row, the title parameter is at 54 and the creation line at 76. The optional
     * date-range line is at 98, and a closing rule sits at 98 or 120 depending on whether that
     * line exists.
     */
    private void addTitle() throws Exception {
        JRDesignBand band = new JRDesignBand();
        band.setHeight(122);

        JRDesignLine line = new JRDesignLine();
        line.setX( 0 );
        line.setY( 52 );
        line.setWidth( 100001 );
        line.setHeight( 1 );
        line.setMode( ModeEnum.OPAQUE );
        line.setForecolor(new Color( 115,157,213 ));
        band.addElement(line);

        JRDesignExpression expression = new JRDesignExpression();

        JRDesignTextField textField = new JRDesignTextField();
        textField.setBlankWhenNull( true );
        textField.setX( 645 );
        textField.setY( 0 );
        textField.setWidth( 100002 );
        textField.setHeight( 50 );
        textField.setHorizontalAlignment( HorizontalAlignEnum.RIGHT );
        textField.setStyle( titleBoldStyle );
        expression.setValueClass(String.class);
        // Double quotes in the address become backslash-escaped quotes so the address stays one
        // Java string literal; for example a"b becomes a\"b inside the expression.
        expression.setText("\"" + address.replaceAll("\"", "\\\\\"") +"\"");//No I18N
        textField.setExpression(expression);
        band.addElement(textField);

        JRDesignTextField textField1 = new JRDesignTextField();
        textField1.setBlankWhenNull( true );
        textField1.setX( 0 );
        textField1.setY( 54 );
        textField1.setWidth( 600 );
        textField1.setHeight( 20 );
        textField1.setHorizontalAlignment( HorizontalAlignEnum.LEFT );
        textField1.setStyle( titleBoldStyle );
        textField1.setMode( ModeEnum.OPAQUE );
        textField1.setForecolor(new Color(41,89,148));
        expression = new JRDesignExpression();
        expression.setValueClass(String.class);
        expression.setText("$P{title}");//No I18N
        textField1.setExpression(expression);
        band.addElement(textField1);

        textField = new JRDesignTextField();
        textField.setBlankWhenNull( true );
        textField.setX( 0 );
        textField.setY( 76 );
        textField.setWidth( 600 );
        textField.setHeight( 20 );
        textField.setMode( ModeEnum.OPAQUE );
        textField.setHorizontalAlignment( HorizontalAlignEnum.LEFT );
        textField.setStyle( normalStyle );
        textField.setForecolor(new Color(41,89,148 ));
        expression = new JRDesignExpression();
        expression.setValueClass(String.class);
        // With creator text R and the default label, this prints R Created on : followed by the
        // current time in dformat; the time is taken when the report is filled, not when the
        // design is built.
        expression.setText("\"" + creator_info + " \" + \"" + created_oni18n + " : \""  + " + com.adventnet.servicedesk.reports.utils.TimeFormat.getStandardDateFormat(new java.util.Date().getTime(),\""+this.dformat+"\") ");//No I18N
        textField.setExpression(expression);
        band.addElement(textField);

        if(date_column != null) {
            textField = new JRDesignTextField();
            textField.setBlankWhenNull( true );
            textField.setX( 0 );
            textField.setY( 98 );
            textField.setWidth( 600 );
            textField.setHeight( 20 );
            textField.setMode( ModeEnum.OPAQUE );
            textField.setHorizontalAlignment( HorizontalAlignEnum.LEFT );
            textField.setStyle( normalStyle );
            textField.setForecolor(new Color(41,89,148 ));
            expression = new JRDesignExpression();
            expression.setValueClass(String.class);
            // Both ends of the range are formatted with dformat in Locale.US, so month names do
            // not follow the viewer's locale.
            expression.setText("\"" + date_column.DISPLAY_NAME + " : From \" + new SimpleDateFormat(\""+this.dformat+"\", Locale.US).format(new Date($P{fromdate1}.longValue())) + \" To \" + new SimpleDateFormat(\""+this.dformat+"\", Locale.US).format(new Date($P{todate1}.longValue()))");//No I18N
            textField.setExpression(expression);
            band.addElement(textField);
        }

        line = new JRDesignLine();
        line.setX( 0 );
        // The closing rule sits just below the last text line: at 98 without the date-range line
        // and at 120 with it, both inside the 122-unit band.
        if(date_column == null) {
            line.setY( 98 );
        }
        else {
            line.setY( 120 );
        }
        line.setWidth( 100001 );
        line.setHeight( 1 );
        line.setMode( ModeEnum.OPAQUE );
        line.setForecolor(new Color( 115,157,213 ));
        band.addElement(line);

        // The image is only added when the path names a regular file; any exception while building
        // it is printed, and the title is kept without the logo.
        if(logo != null && new File(logo).isFile()) {
            try {
                JRDesignImage jimage = new JRDesignImage( new JRBaseReport() );
                jimage.setX( 1 );
                jimage.setY( 1 );
                jimage.setWidth( 160 );
                jimage.setHeight( 50 );
                expression = new JRDesignExpression();
                expression.setValueClass(String.class);
                // The path is embedded as a Java string literal after passing through
                // ReportUtil.escapeBackslash.
                expression.setText("\"" + ReportUtil.escapeBackslash(logo) + "\"");
                jimage.setExpression(expression);
                band.addElement(jimage);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        // addNoDataBand clones this band, so the title must be set before that method runs.
        jd.setTitle(band);
    }

    /**
     * Builds the crosstab: a row group on left, a column group on top, one measure on measure_col
     * and one cell template, all inside a 2-unit detail band. Both groups put their totals at the
     * end, so the matrix closes with a totals row and a totals column whose headers show the
     * summary label.
     */
    private void addDetails(ColumnData top, ColumnData left, ColumnData measure_col, String summary_type) throws JRException {

        JRDesignBand band = new JRDesignBand();
        band.setHeight(2);
        JRDesignCrosstab jdct = new JRDesignCrosstab();
        jdct.setX(0);
        jdct.setY(1);
        jdct.setWidth(100000);
        jdct.setMode( ModeEnum.OPAQUE );
        JRDesignCrosstabDataset dst = new JRDesignCrosstabDataset();
        JRDesignDatasetRun jrun = new JRDesignDatasetRun();
        // Must equal the name given in addDatasetFields, otherwise the crosstab has no dataset to
        // run.
        jrun.setDatasetName("subDatasetName");//No I18N//name should be same as createdataset. subDatasetName;

        JRDesignCrosstabParameter jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("ParamName");//No I18N
        jdctp.setValueClassName("java.lang.String");//No I18N
        jrun.addParameter(jdctp);
        jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("fromdate");//No I18N
        jdctp.setValueClassName("java.lang.Long");//No I18N
        // fromdate and todate take their values from the master parameters fromdate1 and todate1;
        // ParamName gets no expression here.
        JRDesignExpression ex = new JRDesignExpression();
        ex.setValueClass(Long.class);
        ex.setText("$P{fromdate1}");//No I18N
        jdctp.setExpression(ex);
        jrun.addParameter(jdctp);
        jdctp = new JRDesignCrosstabParameter();//Sub dataset parameter
        jdctp.setName("todate");//No I18N
        jdctp.setValueClassName("java.lang.Long");//No I18N
        ex = new JRDesignExpression();
        ex.setValueClass(Long.class);
        ex.setText("$P{todate1}");//No I18N
        jdctp.setExpression(ex);
        jrun.addParameter(jdctp);

        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(Map.class);
        expression.setText("$P{Details}");//No I18N
        // The Details map is passed whole as the sub-dataset's parameter map, so values such as
        // ParamName can be supplied through it.
        jrun.setParametersMapExpression(expression);
        dst.setDatasetRun(jrun);
        jdct.setDataset(dst);

        //Left Group/bucket
        JRDesignCrosstabRowGroup group = new JRDesignCrosstabRowGroup();
        group.setTotalPosition(CrosstabTotalPositionEnum.END);
        group.setName("leftColumnGroup");//No I18N
        group.setWidth(this.matrix_cell_width);
        JRDesignCrosstabBucket bucket = new JRDesignCrosstabBucket();
        // The default bucket class is the axis's DATA_TYPE; the date case below overrides it.
        bucket.setValueClassName(left.DATA_TYPE);

        expression = new JRDesignExpression();
        // A Date row axis keeps Date keys: the Long field is passed to TimeFormat.getYearMonthDay,
        // and the bucket and the expression are both declared java.util.Date, so rows are ordered
        // as dates and the header formats them separately.
        if("java.util.Date".equals(left.DATA_TYPE)) {
            String element = "$F{"+left.DISPLAY_NAME+"}";
            expression.setValueClassName("java.util.Date");
            bucket.setValueClassName("java.util.Date");
            expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.getYearMonthDay(" + element + ")");//No I18N
        }
        else {
            expression.setValueClassName(left.DATA_TYPE);
            if("java.lang.String".equals(left.DATA_TYPE)){
                // Null String values are grouped under default_null_value, for example NA, instead
                // of under a null key.
                expression.setText("$F{"+left.DISPLAY_NAME+"} == null ? \"" + default_null_value + "\" : $F{"+left.DISPLAY_NAME+"}");//No I18N
            }
            else {
                expression.setText("$F{"+left.DISPLAY_NAME+"}");//No I18N
            }
        }
        bucket.setExpression(expression);
        group.setBucket(bucket);

        JRDesignCellContents cellhd = new JRDesignCellContents();
        cellhd.setMode(ModeEnum.OPAQUE);
        cellhd.setBackcolor(new Color( 180,202,230 ));
        // All header cells use one-unit borders: light grey on the top and left, dark on the right
        // and bottom.
        final byte b = 1;
        cellhd.getLineBox().getLeftPen().setLineWidth(b);
        cellhd.getLineBox().getTopPen().setLineWidth(b);
        cellhd.getLineBox().getRightPen().setLineWidth(b);
        cellhd.getLineBox().getBottomPen().setLineWidth(b);
        cellhd.getLineBox().getLeftPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getTopPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getRightPen().setLineColor(new Color( 84,101,100 ));
        cellhd.getLineBox().getBottomPen().setLineColor(new Color( 84,101,100 ));

        JRDesignTextField textField = new JRDesignTextField();
        textField.setBlankWhenNull( true );
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT);
        textField.setPrintWhenDetailOverflows(true);
        textField.getLineBox().setTopPadding(2);
        textField.getLineBox().setBottomPadding(2);
        textField.setX(1);
        textField.setY(1);
        // With the default width of 90 the field spans x 1 to 90; height 0 together with
        // stretch-with-overflow lets it grow to fit the text.
        textField.setWidth(this.matrix_cell_width - 1);
        textField.setHeight(0);
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setStyle( normalStyle );
        expression = new JRDesignExpression();
        if("java.util.Date".equals(left.DATA_TYPE)) {
            expression.setValueClassName("java.lang.String");
            textField.setPattern(this.groupDateFormat);
            // The row key is a Date here, so it is formatted with groupDateFormat in Locale.US
            // into the String that the value class above declares.
            expression.setText(" new SimpleDateFormat(\"" + this.groupDateFormat + "\", Locale.US).format($V{leftColumnGroup})");
        }
        else {
            expression.setValueClassName(left.DATA_TYPE);
            expression.setText("$V{leftColumnGroup}");//No I18N
        }
        textField.setForecolor(new Color( 0,0,0 ));
        textField.setExpression(expression);
        cellhd.addElement(textField);
        group.setHeader( cellhd );

        //Total header for left column.
        JRDesignCellContents cellhdt = new JRDesignCellContents();
        cellhdt.setMode(ModeEnum.OPAQUE);
        cellhdt.setBackcolor(new Color( 180,202,230 ));
        cellhdt.getLineBox().getLeftPen().setLineWidth(b);
        cellhdt.getLineBox().getTopPen().setLineWidth(b);
        cellhdt.getLineBox().getRightPen().setLineWidth(b);
        cellhdt.getLineBox().getBottomPen().setLineWidth(b);
        cellhdt.getLineBox().getLeftPen().setLineColor(new Color( 230,230,230 ));
        cellhdt.getLineBox().getTopPen().setLineColor(new Color( 230,230,230 ));
        cellhdt.getLineBox().getRightPen().setLineColor(new Color( 84,101,100 ));
        cellhdt.getLineBox().getBottomPen().setLineColor(new Color( 84,101,100 ));
        textField = new JRDesignTextField();
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT);
        textField.setPrintWhenDetailOverflows(true);
        textField.getLineBox().setTopPadding(2);
        textField.getLineBox().setBottomPadding(2);
        textField.setBlankWhenNull( true );
        textField.setX(1);
        textField.setY(1);
        textField.setWidth(this.matrix_cell_width - 1);
        textField.setHeight(0);
        textField.setStyle( boldStyle );
        textField.setMode( ModeEnum.OPAQUE );
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setBackcolor(new Color( 180,202,230 ));
        textField.setForecolor(new Color( 0,0,0 ));
        expression = new JRDesignExpression();
        expression.setValueClassName("java.lang.String");
        // The total headers show the translated Total label for Sum, and otherwise the summary
        // type itself, for example Avg, each followed by a space.
        if("Sum".equals(summary_type)){
            expression.setText("\"" + totali18n + " \"");//No I18N
        }
        else {
            expression.setText("\"" + summary_type + " \"");//No I18N
        }
        textField.setExpression(expression);
        cellhdt.addElement(textField);
        group.setTotalHeader( cellhdt );
        jdct.addRowGroup(group);

        //top Column group
        JRDesignCrosstabColumnGroup cgroup = new JRDesignCrosstabColumnGroup();
        cgroup.setTotalPosition(CrosstabTotalPositionEnum.END);
        cgroup.setName("topColumnGroup");//No I18N
        // Height 2 only seeds the layout; the header text fields stretch to fit their content.
        cgroup.setHeight(2);
        bucket = new JRDesignCrosstabBucket();
        bucket.setValueClassName(top.DATA_TYPE);
        expression = new JRDesignExpression();
        // A Date column axis is keyed by text: null or non-positive values become
        // default_null_value and the others are formatted with groupDateFormat. Because the keys
        // are Strings they sort as text, so with MM-dd-yyyy a January column of a later year comes
        // before a December column of an earlier one.
        if("java.util.Date".equals(top.DATA_TYPE)) {
            String element = "$F{"+top.DISPLAY_NAME+"}";
            expression.setValueClassName("java.lang.String");
            bucket.setValueClassName("java.lang.String");
            expression.setText(element + " != null ? ( " + element + ".longValue() <= 0 ? \"" + default_null_value + "\" : new SimpleDateFormat(\"" + this.groupDateFormat + "\", Locale.US).format(new java.util.Date(" + element + ".longValue())) ) : \"" + default_null_value + "\"");//No I18N
        }
        else {
            expression.setValueClassName(top.DATA_TYPE);
            if("java.lang.String".equals(top.DATA_TYPE)){
                expression.setText("$F{"+top.DISPLAY_NAME+"} == null ? \"" + default_null_value + "\" : $F{"+top.DISPLAY_NAME+"}");//No I18N
            }
            else {
                expression.setText("$F{"+top.DISPLAY_NAME+"}");//No I18N
            }
        }
        bucket.setExpression(expression);
        cgroup.setBucket(bucket);
        cellhd = new JRDesignCellContents();
        cellhd.setMode(ModeEnum.OPAQUE);
        cellhd.setBackcolor(new Color( 180,202,230 ));
        cellhd.getLineBox().getLeftPen().setLineWidth(b);
        cellhd.getLineBox().getTopPen().setLineWidth(b);
        cellhd.getLineBox().getRightPen().setLineWidth(b);
        cellhd.getLineBox().getBottomPen().setLineWidth(b);
        cellhd.getLineBox().getLeftPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getTopPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getRightPen().setLineColor(new Color( 84,101,100 ));
        cellhd.getLineBox().getBottomPen().setLineColor(new Color( 84,101,100 ));
        textField = new JRDesignTextField();
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT);
        textField.setPrintWhenDetailOverflows(true);
        textField.getLineBox().setTopPadding(2);
        textField.getLineBox().setBottomPadding(2);
        textField.setBlankWhenNull( true );
        textField.setX(1);
        textField.setY(1);
        textField.setWidth(this.matrix_cell_width - 1);
        textField.setHeight(0);
        textField.setStyle( boldStyle );
        textField.setMode( ModeEnum.OPAQUE );
        textField.setBackcolor(new Color( 180, 202, 230 ));
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setForecolor(new Color( 0, 0, 0 ));
        expression = new JRDesignExpression();
        expression.setValueClassName("java.lang.String");
        if("Sum".equals(summary_type)){
            expression.setText("\"" + totali18n + " \"");//No I18N
        }
        else {
            expression.setText("\"" + summary_type + " \"");//No I18N
        }
        textField.setExpression(expression);
        cellhd.addElement(textField);
        cgroup.setTotalHeader( cellhd );

        //Header of top column.
        cellhd = new JRDesignCellContents();
        cellhd.setMode(ModeEnum.OPAQUE);
        cellhd.setBackcolor(new Color( 180,202,230 ));
        cellhd.getLineBox().getLeftPen().setLineWidth(b);
        cellhd.getLineBox().getTopPen().setLineWidth(b);
        cellhd.getLineBox().getRightPen().setLineWidth(b);
        cellhd.getLineBox().getBottomPen().setLineWidth(b);
        cellhd.getLineBox().getLeftPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getTopPen().setLineColor(new Color( 230,230,230 ));
        cellhd.getLineBox().getRightPen().setLineColor(new Color( 84,101,100 ));
        cellhd.getLineBox().getBottomPen().setLineColor(new Color( 84,101,100 ));
        textField = new JRDesignTextField();
        textField.setBlankWhenNull( true );
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT);
        textField.setPrintWhenDetailOverflows(true);
        textField.getLineBox().setTopPadding(2);
        textField.getLineBox().setBottomPadding(2);
        textField.setX(1);
        textField.setY(1);
        textField.setWidth(this.matrix_cell_width - 1);
        textField.setHeight(0);
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setStyle( normalStyle );
        expression = new JRDesignExpression();
        if("java.util.Date".equals(top.DATA_TYPE)) {
            String element = "$F{"+top.DISPLAY_NAME+"}";
            expression.setValueClassName("java.lang.String");
            expression.setText(element + " != null ? ( " + element + ".longValue() <= 0 ? \"" + default_null_value + "\" : new SimpleDateFormat(\"" + this.groupDateFormat + "\", Locale.US).format(new java.util.Date(" + element + ".longValue())) ) : \"" + default_null_value + "\"");//No I18N
        }
        else {
            expression.setValueClassName(top.DATA_TYPE);
        }
        // Column headers print the bucket value, which for a date axis is already the formatted
        // text from the bucket expression.
        expression.setText("$V{topColumnGroup}");//No I18N
        textField.setForecolor(new Color( 0,0,0 ));
        textField.setExpression(expression);
        cellhd.addElement(textField);
        cgroup.setHeader(cellhd);

        jdct.addColumnGroup(cgroup);

        JRDesignCrosstabMeasure mes = new JRDesignCrosstabMeasure();
        mes.setName("summary_column");//No I18N
        // Time and memory measures are calculated as Long, and other types that are neither text
        // nor dates keep their own class. String or Date measures can only be counted, so they
        // become a Long Count whatever summary_type was given; a String measure with Sum, for
        // example, ends up as COUNT.
        if("java.sql.Time".equals(measure_col.DATA_TYPE)) {
            mes.setValueClassName("java.lang.Long");
        }
        else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)) {
            mes.setValueClassName("java.lang.Long");
        }
        else if(! ("java.lang.String".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE))) {
            mes.setValueClassName(measure_col.DATA_TYPE);
        }
        else {
            mes.setValueClassName("java.lang.Long");
            summary_type = "Count";
        }
        // Any value other than Sum, Avg, Min or Max, including Count and null, falls through to
        // COUNT.
        if("Sum".equals(summary_type)) {
            mes.setCalculation(CalculationEnum.SUM);
        }
        else if("Avg".equals(summary_type)) {
            mes.setCalculation(CalculationEnum.AVERAGE);
        }
        else if("Min".equals(summary_type)) {
            mes.setCalculation(CalculationEnum.LOWEST);
        }
        else if("Max".equals(summary_type)) {
            mes.setCalculation(CalculationEnum.HIGHEST);
        }
        else {
            mes.setCalculation(CalculationEnum.COUNT);
        }

        expression = new JRDesignExpression();
        if("java.sql.Time".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE)) {
            expression.setValueClassName("java.lang.Long");
            // Drops sub-second precision before summarising: a value of 1500 becomes 1000, because
            // the long division yields 1.
            expression.setText("new Long(Math.round($F{" + measure_col.DISPLAY_NAME + "}.longValue()/1000l) * 1000l)");//No I18N
        }
        else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)) {
            expression.setValueClassName("java.lang.Long");
            // Null memory values enter the calculation as 0.
            expression.setText("$F{" + measure_col.DISPLAY_NAME + "}" + " == null ? new Long(0) : $F{" + measure_col.DISPLAY_NAME + "}");//No I18N
        }
        else {
            expression.setValueClassName(measure_col.DATA_TYPE);
            if("java.lang.Integer".equals(measure_col.DATA_TYPE)) {
                // For Integer, Long and Double measures a null becomes zero of that type, so the
                // row still takes part in the calculation and pulls an average or a minimum toward
                // zero.
                expression.setText("$F{" + measure_col.DISPLAY_NAME + "} == null ? new Integer(0) : " + "$F{" + measure_col.DISPLAY_NAME + "}");//No I18N
            }
            else if("java.lang.Long".equals(measure_col.DATA_TYPE)) {
                expression.setText("$F{" + measure_col.DISPLAY_NAME + "} == null ? new Long(0) : " + "$F{" + measure_col.DISPLAY_NAME + "}");//No I18N
            }
            else if("java.lang.Double".equals(measure_col.DATA_TYPE)) {
                // A non-null Double is passed through DoubleFormat.formatD with arguments 2 and 2
                // before it is summarised.
                expression.setText("$F{" + measure_col.DISPLAY_NAME + "} == null ? new Double(0.0) : " + "com.adventnet.servicedesk.reports.utils.DoubleFormat.formatD($F{" + measure_col.DISPLAY_NAME + "},2,2)");//No I18N
            }
            else {
                expression.setText("$F{" + measure_col.DISPLAY_NAME + "}");//No I18N
            }
        }
        mes.setValueExpression(expression);
        jdct.addMeasure(mes);

        //Main cell
        JRDesignCrosstabCell cell = new JRDesignCrosstabCell();
        // The width matches the row-header width, so every column is matrix_cell_width wide; the
        // height of 2 grows with the stretching text field.
        cell.setWidth(this.matrix_cell_width);
        cell.setHeight(2);
        JRDesignCellContents cellcont = new JRDesignCellContents();
        cellcont.setMode(ModeEnum.OPAQUE);
        cellcont.setBackcolor(new Color( 255,255,255 ));
        cellcont.getLineBox().getBottomPen().setLineWidth(b);
        cellcont.getLineBox().getRightPen().setLineWidth(b);
        cellcont.getLineBox().getRightPen().setLineColor(new Color( 74, 117, 164 ));
        cellcont.getLineBox().getBottomPen().setLineColor(new Color( 74, 117, 164 ));

        textField = new JRDesignTextField();
        textField.setBlankWhenNull( true );
        textField.setStretchWithOverflow(true);
        textField.setPositionType(PositionTypeEnum.FLOAT);
        textField.setPrintWhenDetailOverflows(true);
        textField.getLineBox().setTopPadding(2);
        textField.getLineBox().setBottomPadding(2);
        textField.setX(1);
        textField.setY(1);
        textField.setWidth(this.matrix_cell_width - 1);
        textField.setHeight(0);
        textField.setHorizontalAlignment( HorizontalAlignEnum.CENTER );
        textField.setStyle( normalStyle );
        expression = new JRDesignExpression();
        // A Time sum, average, minimum or maximum is rounded to whole seconds and shown as text
        // through TimeFormat.format; a count over Time, String or Date is shown as the raw Long
        // number.
        if("java.sql.Time".equals(measure_col.DATA_TYPE) && !"Count".equals(summary_type)) {
            expression.setValueClassName("java.lang.String");
            expression.setText("com.adventnet.servicedesk.reports.utils.TimeFormat.format(new Long(Math.round($V{summary_column}.longValue()/1000L) * 1000L))");//No I18N
        }
        else if("java.sql.Time".equals(measure_col.DATA_TYPE) || "java.lang.String".equals(measure_col.DATA_TYPE) || "java.util.Date".equals(measure_col.DATA_TYPE)) {
            expression.setValueClass(Long.class);
            expression.setText("$V{summary_column}");//No I18N
        }
        else if("javax.lang.Memory".equals(measure_col.DATA_TYPE)) {
            expression.setValueClass(String.class);
            // A null memory total prints as 0 b; any other value is passed as a long to
            // ReportUtil.convert for display.
            expression.setText("$V{summary_column} == null ? new Long(0) + \" b\": com.adventnet.servicedesk.reports.utils.ReportUtil.convert($V{summary_column}.longValue())");//No I18N
        }
        else {
            if("java.lang.Double".equals(measure_col.DATA_TYPE)) {
                expression.setValueClassName(measure_col.DATA_TYPE);
                // Double results pass through DoubleFormat.formatD with arguments 2 and 2 again,
                // as the per-row values did.
                expression.setText("com.adventnet.servicedesk.reports.utils.DoubleFormat.formatD($V{summary_column},2,2)");//No I18N
            }
            else {
                expression.setValueClassName(measure_col.DATA_TYPE);
                expression.setText("$V{summary_column}");//No I18N
            }
        }
        textField.setExpression(expression);
        cellcont.addElement(textField);
        cell.setContents(cellcont);
        jdct.addCell(cell);
        // The finished crosstab is placed in the 2-unit band, and that band is appended to the
        // detail section.
        band.addElement(jdct);
        ((JRDesignSection)jd.getDetailSection()).addBand(band);
    }
}

package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.EvaluationTimeEnum;
import net.sf.jasperreports.engine.type.HorizontalAlignEnum;
import net.sf.jasperreports.engine.type.ModeEnum;
import net.sf.jasperreports.engine.type.PositionTypeEnum;

/**
 * Builds the JasperReports design of a summary report: one block per row of the main module's
 * query (e.g. one per request), headed by the header column's value, with the other columns as
 * label/value pairs in two halves, followed by the subreports (e.g. the request's notes or
 * worklogs). Each subreport is a SummarySubReport compiled to its own .jasper file whose query
 * is tied to the block's parameter column (SubReportMapping.MAP2 = $P{...}).
 * Call order (as the designers do): setters, addOrganization, addMainQuery, addFields, addTitle,
 * setSummaryHeaderIcon, addSubReportQuery, setParamColumn, setSubReportIds (compiles the
 * subreports), addDetails, getDesign.
 */
public class SummaryReport {

	/** Name of the parameter that passes the block's parameter column value to the subreports. */
	protected static final String PARAM_NAME = "SUMMARY_PARAM";

	protected JasperDesign jd = null;
	protected JRDesignStyle normalStyle = null;
	protected JRDesignStyle boldStyle = null;
	protected JRDesignStyle titleBoldStyle = null;
	protected HashMap columnDetails = null;
	protected Locale locale = null;
	protected Long userId = null;
	protected Long moduleId = null;
	protected int max_width = 735;
	protected int column_width = 710;
	protected String defaultNullValue = "-";
	protected String dformat = "MM-dd-yyyy HH:mm";
	protected String createdOnMessage = "Created on";
	protected String logo = null;
	protected String orgName = "";
	protected String generationInfo = "";
	protected String title = "";
	protected String summaryHeaderIcon = null;
	protected Hashtable subQueries = new Hashtable();
	protected Long paramColumnId = null;
	protected Long[] subreportIds = null;
	protected String[] subreport_jaspers = null;

	public SummaryReport(Locale locale, HashMap columnDetails, Long userId) throws Exception {
		this(null, locale, columnDetails, userId);
	}

	/** The facilities designer gives the owner's id as text. */
	public SummaryReport(Locale locale, HashMap columnDetails, String ownerId) throws Exception {
		this(null, locale, columnDetails, ownerId == null ? null : Long.valueOf(ownerId.trim()));
	}

	public SummaryReport(Long moduleId, Locale locale, HashMap columnDetails, Long userId) throws Exception {
		this.moduleId = moduleId;
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.columnDetails = columnDetails;
		this.userId = userId;
		jd = new JasperDesign();
		jd.setName("SummaryReport");
		jd.setPageWidth(max_width);
		jd.setPageHeight(842);
		jd.setColumnWidth(column_width);
		jd.setColumnSpacing(0);
		jd.setLeftMargin(12);
		jd.setRightMargin(12);
		jd.setTopMargin(2);
		jd.setBottomMargin(2);
		jd.addImport("java.text.SimpleDateFormat");
		jd.addImport("java.util.Locale");
		jd.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
		addStyle();
		JRDesignParameter parameter = new JRDesignParameter();
		parameter.setName("title");
		parameter.setValueClass(String.class);
		jd.addParameter(parameter);
	}

	private void addStyle() throws Exception {
		String lang = locale.getLanguage();
		normalStyle = style("Arial_Normal", "Verdana, Arial, Helvetica, sans-serif", 10, false, lang);
		normalStyle.setDefault(true);
		boldStyle = style("Arial_Bold", "Verdana, Arial, Helvetica, sans-serif", 11, true, lang);
		titleBoldStyle = style("Arial_Bold_title", "Arial, Helvetica, sans-serif", 14, true, lang);
	}

	/** Japanese and Chinese get embedded CJK PDF fonts, as in the tabular reports. */
	private JRDesignStyle style(String name, String font, int size, boolean bold, String lang) throws Exception {
		JRDesignStyle style = new JRDesignStyle();
		style.setName(name);
		style.setFontName(font);
		style.setFontSize((float) size);
		style.setBold(bold);
		if ("ja".equals(lang)) {
			style.setPdfFontName("HeiseiKakuGo-W5");
			style.setPdfEncoding("UniJIS-UCS2-H");
			style.setPdfEmbedded(true);
		} else if ("zh".equals(lang)) {
			style.setPdfFontName("STSong-Light");
			style.setPdfEncoding("UniGB-UCS2-H");
			style.setPdfEmbedded(true);
		} else {
			style.setPdfFontName(bold ? "Helvetica-Bold" : "Helvetica");
			style.setPdfEncoding("Cp1252");
			style.setPdfEmbedded(false);
		}
		jd.addStyle(style);
		return style;
	}

	public JasperDesign getDesign() throws Exception {
		return jd;
	}

	public void setDateFormat(String dformat) {
		if (dformat != null && dformat.trim().length() > 0) {
			this.dformat = dformat;
		}
	}

	public void setCreatedOni18nMessage(String msg) {
		if (msg != null) {
			createdOnMessage = msg;
		}
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void replaceNullValueAs(String defaultNullValue) {
		this.defaultNullValue = defaultNullValue;
	}

	/** The organization name and the "generated by" line shown in the title. */
	public void addOrganization(String orgName, String generationInfo) {
		this.orgName = orgName == null ? "" : orgName;
		this.generationInfo = generationInfo == null ? "" : generationInfo;
	}

	public void addMainQuery(String query) {
		JRDesignQuery designQuery = new JRDesignQuery();
		designQuery.setText(query);
		jd.setQuery(designQuery);
	}

	/** Declares a field, named by DISPLAY_NAME, for each column id (dates and durations as Long). */
	public void addFields(List ids) throws Exception {
		if (ids == null) {
			return;
		}
		for (int i = 0; i < ids.size(); i++) {
			ColumnData c = column(ids.get(i));
			if (c == null || jd.getFieldsMap().containsKey(c.DISPLAY_NAME)) {
				continue;
			}
			JRDesignField field = new JRDesignField();
			field.setName(c.DISPLAY_NAME);
			field.setValueClassName(fieldClass(c.DATA_TYPE));
			jd.addField(field);
		}
	}

	public void addTitle(String title) {
		this.title = title == null ? "" : title;
		try {
			addTitle();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The title band: logo, organization name (ORG_NAME), a rule (HZ_LINE1), the title
	 * (REPORT_TITLE), who generated it and when (GEN_INFO) and a rule (HZ_LINE2), 120 high.
	 */
	protected void addTitle() throws Exception {
		JRDesignBand band = new JRDesignBand();
		band.setHeight(120);
		if (logo != null && new File(logo).exists()) {
			JRDesignImage image = new JRDesignImage(jd);
			image.setX(0);
			image.setY(5);
			image.setWidth(120);
			image.setHeight(40);
			image.setExpression(expression(String.class, "\"" + escape(logo) + "\""));
			band.addElement(image);
		}
		JRDesignTextField org = textField(column_width - 400, 5, 400, 40, titleBoldStyle, HorizontalAlignEnum.RIGHT);
		org.setKey("ORG_NAME");
		org.setExpression(expression(String.class, "\"" + escape(orgName) + "\""));
		band.addElement(org);
		band.addElement(line("HZ_LINE1", 50));
		JRDesignTextField title = textField(0, 55, column_width, 20, titleBoldStyle, HorizontalAlignEnum.LEFT);
		title.setKey("REPORT_TITLE");
		title.setForecolor(new Color(41, 89, 148));
		title.setExpression(expression(String.class, "\"" + escape(this.title) + "\""));
		band.addElement(title);
		JRDesignTextField gen = textField(0, 78, column_width, 15, normalStyle, HorizontalAlignEnum.LEFT);
		gen.setKey("GEN_INFO");
		gen.setEvaluationTime(EvaluationTimeEnum.REPORT);
		gen.setExpression(expression(String.class, "\"" + escape(generationInfo) + "  " + escape(createdOnMessage)
				+ " : \" + new SimpleDateFormat(\"" + escape(dformat) + "\", Locale.US).format(new java.util.Date())"));
		band.addElement(gen);
		band.addElement(line("HZ_LINE2", 100));
		jd.setTitle(band);
	}

	public void setSummaryHeaderIcon(String icon) {
		this.summaryHeaderIcon = icon;
	}

	/** The subreports' queries by subreport id. */
	public void addSubReportQuery(Hashtable queries) {
		if (queries != null) {
			subQueries = queries;
		}
	}

	/** The column (id) whose value ties each block to its subreport rows. */
	public void setParamColumn(String paramColumnId) {
		this.paramColumnId = paramColumnId == null || paramColumnId.trim().length() == 0 ? null : Long.valueOf(paramColumnId.trim());
	}

	/**
	 * The subreports to show, in order; each one with a query is built and compiled into
	 * ../reports/&lt;userId&gt;/&lt;subreportId&gt;.jasper now (subreport_jaspers; null for one without).
	 */
	public void setSubReportIds(Long[] ids) throws Exception {
		subreportIds = ids;
		if (ids == null || ids.length == 0) {
			subreport_jaspers = null;
			return;
		}
		ColumnData param = column(paramColumnId);
		String paramType = param == null ? "java.lang.Long" : fieldClass(param.DATA_TYPE);
		String reportDir = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports" + File.separator + userId;
		new File(reportDir).mkdirs();
		subreport_jaspers = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null) {
				continue;
			}
			ArrayList cids = ReportUtil.getSubReportColumnIds(ids[i]);
			if (cids.isEmpty()) {
				continue;
			}
			// the subreport reads the columns' details by the ids as they are keyed (the facilities designer's by text)
			for (int j = 0; j < cids.size(); j++) {
				if (!columnDetails.containsKey(cids.get(j))) {
					cids.set(j, cids.get(j).toString());
				}
			}
			subreport_jaspers[i] = getSubReportJasper(reportDir, ids[i], PARAM_NAME, paramType, cids);
		}
	}

	/** The subreports given by id as text (the facilities designer). */
	public void setSubReportIds(String[] ids) throws Exception {
		Long[] longs = null;
		if (ids != null) {
			longs = new Long[ids.length];
			for (int i = 0; i < ids.length; i++) {
				longs[i] = ids[i] == null ? null : Long.valueOf(ids[i].trim());
			}
		}
		setSubReportIds(longs);
	}

	/**
	 * Builds and compiles one subreport: its query (from addSubReportQuery) restricted to the
	 * block's parameter by the mapping's MAP2 column, its title and icon from SubReportMapping.
	 * Returns the .jasper path, or null when the subreport has no query.
	 */
	protected String getSubReportJasper(String reportDir, Long subreportId, String paramName, String paramType, ArrayList cids) throws Exception {
		Object query = subQueries.get(subreportId);
		if (query == null) {
			query = subQueries.get(subreportId.toString());
		}
		if (query == null) {
			return null;
		}
		HashMap mapping = ReportUtil.getSubReportMappingDetails(subreportId.longValue());
		SDResourceBundle bnd = new SDResourceBundle(locale);
		String subTitle = mapping.get("REPORT_TITLE") == null ? "" : mapping.get("REPORT_TITLE").toString();
		try {
			subTitle = bnd.getString(subTitle);
		} catch (Exception e) {
			// the stored title is shown
		}
		SummarySubReport ssr = new SummarySubReport(locale.getLanguage(), columnDetails);
		ssr.addParameter(paramName, paramType);
		ssr.replaceNullValueAs(defaultNullValue);
		ssr.setDateFormat(dformat);
		ssr.setHeaderText(subTitle);
		if (mapping.get("ICON_FILE") != null) {
			ssr.setSummaryHeaderIcon(mapping.get("ICON_FILE").toString());
		}
		ssr.addQuery(tieToParameter(query.toString(), mapping.get("MAP2"), paramName));
		ssr.addDetails(cids, max_width);
		String jasper = reportDir + File.separator + subreportId + ".jasper";
		JasperCompileManager.compileReportToFile(ssr.getDesign(), jasper);
		return jasper;
	}

	/**
	 * Adds "MAP2 = $P{param}" to a subreport's query. MAP2 names the subreport's column that
	 * holds the main row's parameter value: a report column id or alias.column.
	 */
	private String tieToParameter(String query, Object map2, String paramName) throws Exception {
		if (map2 == null || map2.toString().trim().length() == 0) {
			return query;
		}
		String column = map2.toString().trim();
		if (column.matches("\\d+")) {
			HashMap tcs = ReportUtil.getColumnTableDetails(new Object[] { Long.valueOf(column) }, locale);
			TableColumn tc = (TableColumn) tcs.get(Long.valueOf(column));
			if (tc == null) {
				return query;
			}
			column = tc.tableAlias + "." + tc.columnName;
		}
		String condition = column + " = $P{" + paramName + "}";
		String lower = query.toLowerCase();
		int orderBy = lower.lastIndexOf(" order by ");
		String tail = "";
		if (orderBy > 0) {
			tail = query.substring(orderBy);
			query = query.substring(0, orderBy);
			lower = lower.substring(0, orderBy);
		}
		return query + (lower.contains(" where ") ? " AND " : " WHERE ") + condition + tail;
	}

	/**
	 * The detail band: one block per main row. The header column's value (with the summary
	 * icon) heads the block, the other columns follow as label/value pairs, the first half on
	 * the left and the rest on the right, then the subreports one under the other, each given
	 * the block's parameter column value.
	 */
	public void addDetails(List cd, String headerColumnId) throws Exception {
		if (cd == null) {
			return;
		}
		ColumnData header = column(headerColumnId);
		ArrayList pairs = new ArrayList();
		for (int i = 0; i < cd.size(); i++) {
			ColumnData c = column(cd.get(i));
			if (c != null && c != header) {
				pairs.add(c);
			}
		}
		JRDesignBand band = new JRDesignBand();
		int y = 5;
		int iconWidth = 0;
		if (summaryHeaderIcon != null && new File(summaryHeaderIcon).isFile()) {
			JRDesignImage image = new JRDesignImage(jd);
			image.setX(0);
			image.setY(y);
			image.setWidth(20);
			image.setHeight(20);
			image.setExpression(expression(String.class, "\"" + escape(summaryHeaderIcon) + "\""));
			band.addElement(image);
			iconWidth = 22;
		}
		if (header != null) {
			JRDesignTextField tf = textField(iconWidth, y, column_width - iconWidth, 20, boldStyle, HorizontalAlignEnum.LEFT);
			tf.setMode(ModeEnum.OPAQUE);
			tf.setBackcolor(new Color(213, 222, 238));
			tf.setExpression(valueExpression(header));
			band.addElement(tf);
		}
		y += 25;
		int midX = column_width / 2;
		int labelWidth = midX / 2;
		int rows = (pairs.size() + 1) / 2;
		for (int i = 0; i < pairs.size(); i++) {
			ColumnData c = (ColumnData) pairs.get(i);
			int x = i < rows ? 0 : midX;
			int rowY = y + (i < rows ? i : i - rows) * 18;
			JRDesignTextField label = textField(x, rowY, labelWidth, 16, boldStyle, HorizontalAlignEnum.LEFT);
			label.setMode(ModeEnum.OPAQUE);
			label.setBackcolor(new Color(242, 251, 255));
			label.setExpression(expression(String.class, "\"" + escape(c.DISPLAY_NAME) + "\""));
			band.addElement(label);
			JRDesignTextField value = textField(x + labelWidth, rowY, midX - labelWidth - 5, 16, normalStyle, HorizontalAlignEnum.LEFT);
			value.setStretchWithOverflow(true);
			value.setExpression(valueExpression(c));
			band.addElement(value);
		}
		y += rows * 18 + 5;
		ColumnData param = column(paramColumnId);
		if (subreport_jaspers != null && param != null) {
			for (int j = 0; j < subreport_jaspers.length; j++) {
				if (subreport_jaspers[j] == null) {
					continue;
				}
				JRDesignSubreport sub = new JRDesignSubreport(jd);
				sub.setX(0);
				sub.setY(y);
				sub.setWidth(column_width);
				sub.setHeight(5);
				sub.setPositionType(PositionTypeEnum.FLOAT);
				sub.setExpression(expression(String.class, "\"" + escape(subreport_jaspers[j]) + "\""));
				sub.setConnectionExpression(expression(java.sql.Connection.class, "$P{REPORT_CONNECTION}"));
				JRDesignSubreportParameter sp = new JRDesignSubreportParameter();
				sp.setName(PARAM_NAME);
				sp.setExpression(expression(null, "$F{" + param.DISPLAY_NAME + "}"));
				sub.addParameter(sp);
				band.addElement(sub);
				y += 10;
			}
		}
		JRDesignLine line = line(null, y + 2);
		line.setPositionType(PositionTypeEnum.FLOAT);
		band.addElement(line);
		band.setHeight(y + 5);
		((JRDesignSection) jd.getDetailSection()).addBand(band);
	}

	/** A column's value as text: nulls as the null text, dates and durations formatted. */
	private JRDesignExpression valueExpression(ColumnData column) {
		String fieldRef = "$F{" + column.DISPLAY_NAME + "}";
		String type = column.DATA_TYPE;
		String nullText = "\"" + escape(defaultNullValue) + "\"";
		String text;
		if ("java.util.Date".equals(type)) {
			text = fieldRef + " == null || " + fieldRef + ".longValue() <= 0 ? " + nullText + " : new SimpleDateFormat(\"" + escape(dformat)
					+ "\", Locale.US).format(new java.util.Date(" + fieldRef + ".longValue()))";
		} else if ("java.sql.Time".equals(type)) {
			text = "com.adventnet.servicedesk.reports.utils.TimeFormat.format(" + fieldRef + ")";
		} else if ("javax.lang.Memory".equals(type)) {
			text = fieldRef + " == null ? \"0 b\" : com.adventnet.servicedesk.reports.utils.ReportUtil.convert(" + fieldRef + ".longValue())";
		} else if ("java.lang.Double".equals(type)) {
			text = "com.adventnet.servicedesk.reports.utils.DoubleFormat.format(" + fieldRef + ",2,2)";
		} else if ("java.lang.String".equals(fieldClass(type))) {
			text = fieldRef + " == null || " + fieldRef + ".trim().equals(\"\") ? " + nullText + " : " + fieldRef + ".replaceAll(\"\\\\<.*?\\\\>\",\"\")";
		} else {
			text = fieldRef + " == null ? " + nullText + " : String.valueOf(" + fieldRef + ")";
		}
		return expression(String.class, text);
	}

	/** The class a column's field is declared with. */
	protected static String fieldClass(String type) {
		if (type == null) {
			return "java.lang.String";
		}
		if ("java.util.Date".equals(type) || "javax.lang.Memory".equals(type) || "java.sql.Time".equals(type)) {
			return "java.lang.Long";
		}
		if ("javax.lang.Text".equals(type) || "java.sql.Clob".equals(type) || "java.sql.Timestamp".equals(type)) {
			return "java.lang.String";
		}
		return type;
	}

	/** The column's ColumnData, whether the id comes as Long or String. */
	protected ColumnData column(Object id) {
		if (id == null || columnDetails == null) {
			return null;
		}
		Object columnData = columnDetails.get(id);
		if (columnData == null) {
			try {
				columnData = columnDetails.get(Long.valueOf(id.toString().trim()));
			} catch (NumberFormatException e) {
				// not a number: no key of that form
			}
		}
		if (columnData == null) {
			columnData = columnDetails.get(id.toString().trim());
		}
		return (ColumnData) columnData;
	}

	private JRDesignTextField textField(int x, int y, int width, int height, JRDesignStyle style, HorizontalAlignEnum align) {
		JRDesignTextField tf = new JRDesignTextField();
		tf.setX(x);
		tf.setY(y);
		tf.setWidth(width);
		tf.setHeight(height);
		tf.setStyle(style);
		tf.setHorizontalAlignment(align);
		tf.setBlankWhenNull(true);
		tf.setPositionType(PositionTypeEnum.FLOAT);
		tf.getLineBox().setLeftPadding(3);
		return tf;
	}

	private JRDesignLine line(String key, int y) {
		JRDesignLine line = new JRDesignLine();
		line.setKey(key);
		line.setX(0);
		line.setY(y);
		line.setWidth(column_width);
		line.setHeight(1);
		line.setForecolor(new Color(115, 157, 213));
		return line;
	}

	private static JRDesignExpression expression(Class valueClass, String text) {
		JRDesignExpression exp = new JRDesignExpression();
		if (valueClass != null) {
			exp.setValueClass(valueClass);
		}
		exp.setText(text);
		return exp;
	}

	/** Text made safe inside a Java string literal of an expression. */
	protected static String escape(String text) {
		String value = String.valueOf(text);
		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '\\' || ch == '"') {
				sb.append('\\');
				sb.append(ch);
			} else if (ch == '\n') {
				sb.append("\\n");
			} else if (ch == '\r') {
				sb.append("\\r");
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}

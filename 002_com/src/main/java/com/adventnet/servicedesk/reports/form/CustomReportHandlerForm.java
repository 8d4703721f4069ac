/*
 * Holds every setting of a custom report definition as JavaBean properties on a Struts ActionForm.
 * Struts copies each request parameter into the setter whose property name matches it, and pages
 * read the values back through the getters. Almost all settings are Strings stored exactly as
 * received. The seven int properties default to 0, the average/count/max/min/sum and display lists
 * are String arrays, and the three orderBy values are nullable Longs, each paired with a nullable
 * Boolean. The criteria arrays inherited from ReportCriteriaForm are not touched by any setter
 * here, but reset() empties them through clearCriteria() together with every field of this class.
 */
package com.adventnet.servicedesk.reports.form;

/**
 * The form of the custom report wizard: the report (module, name, title, type, description,
 * folder, visibility), its date filter, the columns shown, grouping, sorting and summaries of a
 * tabular report, the row/column groups of a matrix report, the axes of each chart type and
 * the cell sizes of an exported report. Values are kept as submitted (ids as text, "-1" for
 * none); the filter rows come from ReportCriteriaForm.
 */
public class CustomReportHandlerForm extends ReportCriteriaForm {

	/**
	 * String properties are stored exactly as passed to their setters, with no trimming, parsing
	 * or validation. Numeric-looking values such as ids therefore stay text, and a property that
	 * was never set, or was cleared by reset(), is null.
	 */
	private String areaXDate;
	private String areaXDateFormat;
	private String areaXGroup;
	private String areaYCountColumn;
	private String barChartBy;
	private String barXGroup1;
	private String barXGroup2;
	private String barYCountColumn;
	private String barYtargetFrom;
	private String barYtargetTo;
	private String chartType;
	private String dateFilterColumn;
	private String dateFilterType;
	private String dateFormat;
	private String folderId;
	private String groupSummary;
	private String groupTabularColumn;
	/**
	 * Because this is a String and not a boolean, its accessors are getIspublic/setIspublic rather
	 * than isIspublic. The request parameter it binds to is exactly "ispublic", all in lower case.
	 */
	private String ispublic;
	private String lineXDate;
	private String lineXDateFormat;
	private String lineXGroup;
	private String lineYCountColumn;
	private String matrixColumnGroupBy;
	private String matrixCountColumn;
	private String matrixDateColumn;
	private String matrixGroup1;
	private String matrixGroup2;
	private String matrixGroup3;
	private String matrixReportType;
	private String matrixSummaryType;
	private String moduleID;
	private String pageSummary;
	private String pieChartDataColumn;
	private String pieChartDataColumnSummary;
	private String pieChartDisplayFormat;
	private String pieChartGroupColumn;
	private String preDateFilterType;
	private String preFromDate;
	private String preToDate;
	private String reportDesc;
	private String reportName;
	private String reportSummary;
	private String reportTitle;
	private String reportType;
	private String simpleLeftColumn;
	private String simpleMatrixCountColumn;
	private String simpleMatrixSummaryType;
	private String simpleTopColumn;
	private String sortTabularColumnBy;
	private String stepXGroup1;
	private String stepXGroup2;
	private String stepYCountColumn;
	private String stepYtargetFrom;
	private String stepYtargetTo;
	private String summaryOnly;
	private String timeXDate;
	private String timeXDateFormat;
	private String timeXGroup;
	private String timeYCountColumn;
	/**
	 * Primitive ints cannot be null and start at 0, so a value of 0 looks the same as one that was
	 * never set. reset() puts them back to 0 to match a newly built instance.
	 */
	private int cellHeight;
	private int cellWidth;
	private int date;
	private int largeText;
	private int number;
	private int smallText;
	private int time;
	/**
	 * Array properties are stored and returned by reference, never copied, so a caller that
	 * changes an element of a returned array changes the form's own value. Null means nothing was
	 * set, and an empty array is kept as given.
	 */
	private String[] average;
	private String[] count;
	private String[] max;
	private String[] min;
	private String[] sum;
	private String[] displayColumnList;
	private String[] displaySubReportList;
	/**
	 * Three orderBy slots, each a Long paired with the Boolean of the same number. Both are
	 * wrapper types so that null can stand for unset, which reset() restores. Code that unboxes
	 * them to long or boolean must test for null first or it gets a NullPointerException.
	 */
	private Long orderBy1;
	private Long orderBy2;
	private Long orderBy3;
	private Boolean orderBy1_ascOrder;
	private Boolean orderBy2_ascOrder;
	private Boolean orderBy3_ascOrder;

	/** Clears the form (every value unset, filter rows included) for a report opened for editing. */
	public void reset() {
		areaXDate = null;
		areaXDateFormat = null;
		areaXGroup = null;
		areaYCountColumn = null;
		barChartBy = null;
		barXGroup1 = null;
		barXGroup2 = null;
		barYCountColumn = null;
		barYtargetFrom = null;
		barYtargetTo = null;
		chartType = null;
		dateFilterColumn = null;
		dateFilterType = null;
		dateFormat = null;
		folderId = null;
		groupSummary = null;
		groupTabularColumn = null;
		ispublic = null;
		lineXDate = null;
		lineXDateFormat = null;
		lineXGroup = null;
		lineYCountColumn = null;
		matrixColumnGroupBy = null;
		matrixCountColumn = null;
		matrixDateColumn = null;
		matrixGroup1 = null;
		matrixGroup2 = null;
		matrixGroup3 = null;
		matrixReportType = null;
		matrixSummaryType = null;
		moduleID = null;
		pageSummary = null;
		pieChartDataColumn = null;
		pieChartDataColumnSummary = null;
		pieChartDisplayFormat = null;
		pieChartGroupColumn = null;
		preDateFilterType = null;
		preFromDate = null;
		preToDate = null;
		reportDesc = null;
		reportName = null;
		reportSummary = null;
		reportTitle = null;
		reportType = null;
		simpleLeftColumn = null;
		simpleMatrixCountColumn = null;
		simpleMatrixSummaryType = null;
		simpleTopColumn = null;
		sortTabularColumnBy = null;
		stepXGroup1 = null;
		stepXGroup2 = null;
		stepYCountColumn = null;
		stepYtargetFrom = null;
		stepYtargetTo = null;
		summaryOnly = null;
		timeXDate = null;
		timeXDateFormat = null;
		timeXGroup = null;
		timeYCountColumn = null;
		cellHeight = 0;
		cellWidth = 0;
		date = 0;
		largeText = 0;
		number = 0;
		smallText = 0;
		time = 0;
		average = null;
		count = null;
		max = null;
		min = null;
		sum = null;
		displayColumnList = null;
		displaySubReportList = null;
		orderBy1 = null;
		orderBy2 = null;
		orderBy3 = null;
		orderBy1_ascOrder = null;
		orderBy2_ascOrder = null;
		orderBy3_ascOrder = null;
		// The criteria arrays are private to ReportCriteriaForm, so they can only be emptied
		// through its protected helper. The helper keeps the same arrays and only nulls their
		// slots, so every row accessor keeps working after the reset.
		clearCriteria();
	}

	public String getAreaXDate() {
		return areaXDate;
	}

	/**
	 * A JavaBean property name is the method name after get/set with its first letter lowered, so
	 * this setter binds to the request parameter "areaXDate". Renaming the method changes which
	 * parameter it reads.
	 */
	public void setAreaXDate(String areaXDate) {
		this.areaXDate = areaXDate;
	}

	public String getAreaXDateFormat() {
		return areaXDateFormat;
	}

	public void setAreaXDateFormat(String areaXDateFormat) {
		this.areaXDateFormat = areaXDateFormat;
	}

	public String getAreaXGroup() {
		return areaXGroup;
	}

	public void setAreaXGroup(String areaXGroup) {
		this.areaXGroup = areaXGroup;
	}

	public String getAreaYCountColumn() {
		return areaYCountColumn;
	}

	public void setAreaYCountColumn(String areaYCountColumn) {
		this.areaYCountColumn = areaYCountColumn;
	}

	public String getBarChartBy() {
		return barChartBy;
	}

	public void setBarChartBy(String barChartBy) {
		this.barChartBy = barChartBy;
	}

	public String getBarXGroup1() {
		return barXGroup1;
	}

	public void setBarXGroup1(String barXGroup1) {
		this.barXGroup1 = barXGroup1;
	}

	public String getBarXGroup2() {
		return barXGroup2;
	}

	public void setBarXGroup2(String barXGroup2) {
		this.barXGroup2 = barXGroup2;
	}

	public String getBarYCountColumn() {
		return barYCountColumn;
	}

	public void setBarYCountColumn(String barYCountColumn) {
		this.barYCountColumn = barYCountColumn;
	}

	public String getBarYtargetFrom() {
		return barYtargetFrom;
	}

	/**
	 * The lower-case t is part of the property name. The request parameter must be
	 * "barYtargetFrom", and a parameter named "barYTargetFrom" would not reach this setter.
	 */
	public void setBarYtargetFrom(String barYtargetFrom) {
		this.barYtargetFrom = barYtargetFrom;
	}

	public String getBarYtargetTo() {
		return barYtargetTo;
	}

	public void setBarYtargetTo(String barYtargetTo) {
		this.barYtargetTo = barYtargetTo;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getDateFilterColumn() {
		return dateFilterColumn;
	}

	public void setDateFilterColumn(String dateFilterColumn) {
		this.dateFilterColumn = dateFilterColumn;
	}

	public String getDateFilterType() {
		return dateFilterType;
	}

	public void setDateFilterType(String dateFilterType) {
		this.dateFilterType = dateFilterType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getGroupSummary() {
		return groupSummary;
	}

	public void setGroupSummary(String groupSummary) {
		this.groupSummary = groupSummary;
	}

	public String getGroupTabularColumn() {
		return groupTabularColumn;
	}

	public void setGroupTabularColumn(String groupTabularColumn) {
		this.groupTabularColumn = groupTabularColumn;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
	}

	public String getLineXDate() {
		return lineXDate;
	}

	public void setLineXDate(String lineXDate) {
		this.lineXDate = lineXDate;
	}

	public String getLineXDateFormat() {
		return lineXDateFormat;
	}

	public void setLineXDateFormat(String lineXDateFormat) {
		this.lineXDateFormat = lineXDateFormat;
	}

	public String getLineXGroup() {
		return lineXGroup;
	}

	public void setLineXGroup(String lineXGroup) {
		this.lineXGroup = lineXGroup;
	}

	public String getLineYCountColumn() {
		return lineYCountColumn;
	}

	public void setLineYCountColumn(String lineYCountColumn) {
		this.lineYCountColumn = lineYCountColumn;
	}

	public String getMatrixColumnGroupBy() {
		return matrixColumnGroupBy;
	}

	public void setMatrixColumnGroupBy(String matrixColumnGroupBy) {
		this.matrixColumnGroupBy = matrixColumnGroupBy;
	}

	public String getMatrixCountColumn() {
		return matrixCountColumn;
	}

	public void setMatrixCountColumn(String matrixCountColumn) {
		this.matrixCountColumn = matrixCountColumn;
	}

	public String getMatrixDateColumn() {
		return matrixDateColumn;
	}

	public void setMatrixDateColumn(String matrixDateColumn) {
		this.matrixDateColumn = matrixDateColumn;
	}

	public String getMatrixGroup1() {
		return matrixGroup1;
	}

	public void setMatrixGroup1(String matrixGroup1) {
		this.matrixGroup1 = matrixGroup1;
	}

	public String getMatrixGroup2() {
		return matrixGroup2;
	}

	public void setMatrixGroup2(String matrixGroup2) {
		this.matrixGroup2 = matrixGroup2;
	}

	public String getMatrixGroup3() {
		return matrixGroup3;
	}

	public void setMatrixGroup3(String matrixGroup3) {
		this.matrixGroup3 = matrixGroup3;
	}

	public String getMatrixReportType() {
		return matrixReportType;
	}

	public void setMatrixReportType(String matrixReportType) {
		this.matrixReportType = matrixReportType;
	}

	public String getMatrixSummaryType() {
		return matrixSummaryType;
	}

	public void setMatrixSummaryType(String matrixSummaryType) {
		this.matrixSummaryType = matrixSummaryType;
	}

	public String getModuleID() {
		return moduleID;
	}

	/**
	 * The id is kept as text. Code that needs a number must parse it itself and handle null or
	 * non-numeric input, since this setter accepts any string.
	 */
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getPageSummary() {
		return pageSummary;
	}

	public void setPageSummary(String pageSummary) {
		this.pageSummary = pageSummary;
	}

	public String getPieChartDataColumn() {
		return pieChartDataColumn;
	}

	public void setPieChartDataColumn(String pieChartDataColumn) {
		this.pieChartDataColumn = pieChartDataColumn;
	}

	public String getPieChartDataColumnSummary() {
		return pieChartDataColumnSummary;
	}

	public void setPieChartDataColumnSummary(String pieChartDataColumnSummary) {
		this.pieChartDataColumnSummary = pieChartDataColumnSummary;
	}

	public String getPieChartDisplayFormat() {
		return pieChartDisplayFormat;
	}

	public void setPieChartDisplayFormat(String pieChartDisplayFormat) {
		this.pieChartDisplayFormat = pieChartDisplayFormat;
	}

	public String getPieChartGroupColumn() {
		return pieChartGroupColumn;
	}

	public void setPieChartGroupColumn(String pieChartGroupColumn) {
		this.pieChartGroupColumn = pieChartGroupColumn;
	}

	public String getPreDateFilterType() {
		return preDateFilterType;
	}

	public void setPreDateFilterType(String preDateFilterType) {
		this.preDateFilterType = preDateFilterType;
	}

	public String getPreFromDate() {
		return preFromDate;
	}

	/**
	 * There is no check that this value is a date or that it comes before preToDate; both are
	 * stored unchanged and may be set independently.
	 */
	public void setPreFromDate(String preFromDate) {
		this.preFromDate = preFromDate;
	}

	public String getPreToDate() {
		return preToDate;
	}

	public void setPreToDate(String preToDate) {
		this.preToDate = preToDate;
	}

	public String getReportDesc() {
		return reportDesc;
	}

	public void setReportDesc(String reportDesc) {
		this.reportDesc = reportDesc;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportSummary() {
		return reportSummary;
	}

	public void setReportSummary(String reportSummary) {
		this.reportSummary = reportSummary;
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getSimpleLeftColumn() {
		return simpleLeftColumn;
	}

	public void setSimpleLeftColumn(String simpleLeftColumn) {
		this.simpleLeftColumn = simpleLeftColumn;
	}

	public String getSimpleMatrixCountColumn() {
		return simpleMatrixCountColumn;
	}

	public void setSimpleMatrixCountColumn(String simpleMatrixCountColumn) {
		this.simpleMatrixCountColumn = simpleMatrixCountColumn;
	}

	public String getSimpleMatrixSummaryType() {
		return simpleMatrixSummaryType;
	}

	public void setSimpleMatrixSummaryType(String simpleMatrixSummaryType) {
		this.simpleMatrixSummaryType = simpleMatrixSummaryType;
	}

	public String getSimpleTopColumn() {
		return simpleTopColumn;
	}

	public void setSimpleTopColumn(String simpleTopColumn) {
		this.simpleTopColumn = simpleTopColumn;
	}

	public String getSortTabularColumnBy() {
		return sortTabularColumnBy;
	}

	public void setSortTabularColumnBy(String sortTabularColumnBy) {
		this.sortTabularColumnBy = sortTabularColumnBy;
	}

	public String getStepXGroup1() {
		return stepXGroup1;
	}

	public void setStepXGroup1(String stepXGroup1) {
		this.stepXGroup1 = stepXGroup1;
	}

	public String getStepXGroup2() {
		return stepXGroup2;
	}

	public void setStepXGroup2(String stepXGroup2) {
		this.stepXGroup2 = stepXGroup2;
	}

	public String getStepYCountColumn() {
		return stepYCountColumn;
	}

	public void setStepYCountColumn(String stepYCountColumn) {
		this.stepYCountColumn = stepYCountColumn;
	}

	public String getStepYtargetFrom() {
		return stepYtargetFrom;
	}

	public void setStepYtargetFrom(String stepYtargetFrom) {
		this.stepYtargetFrom = stepYtargetFrom;
	}

	public String getStepYtargetTo() {
		return stepYtargetTo;
	}

	public void setStepYtargetTo(String stepYtargetTo) {
		this.stepYtargetTo = stepYtargetTo;
	}

	public String getSummaryOnly() {
		return summaryOnly;
	}

	public void setSummaryOnly(String summaryOnly) {
		this.summaryOnly = summaryOnly;
	}

	public String getTimeXDate() {
		return timeXDate;
	}

	public void setTimeXDate(String timeXDate) {
		this.timeXDate = timeXDate;
	}

	public String getTimeXDateFormat() {
		return timeXDateFormat;
	}

	public void setTimeXDateFormat(String timeXDateFormat) {
		this.timeXDateFormat = timeXDateFormat;
	}

	public String getTimeXGroup() {
		return timeXGroup;
	}

	public void setTimeXGroup(String timeXGroup) {
		this.timeXGroup = timeXGroup;
	}

	public String getTimeYCountColumn() {
		return timeYCountColumn;
	}

	public void setTimeYCountColumn(String timeYCountColumn) {
		this.timeYCountColumn = timeYCountColumn;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	/**
	 * Any int is stored unchanged, including zero and negative values, and the value has no link
	 * to cellWidth.
	 */
	public void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	/**
	 * Returns a plain int, 0 until a setter or reset() changes it; the JavaBean property name is
	 * "date".
	 */
	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getLargeText() {
		return largeText;
	}

	public void setLargeText(int largeText) {
		this.largeText = largeText;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getSmallText() {
		return smallText;
	}

	public void setSmallText(int smallText) {
		this.smallText = smallText;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Returns the stored array itself, or null before any set and after reset().
	 */
	public String[] getAverage() {
		return average;
	}

	public void setAverage(String[] average) {
		this.average = average;
	}

	public String[] getCount() {
		return count;
	}

	public void setCount(String[] count) {
		this.count = count;
	}

	public String[] getMax() {
		return max;
	}

	public void setMax(String[] max) {
		this.max = max;
	}

	public String[] getMin() {
		return min;
	}

	public void setMin(String[] min) {
		this.min = min;
	}

	public String[] getSum() {
		return sum;
	}

	public void setSum(String[] sum) {
		this.sum = sum;
	}

	public String[] getDisplayColumnList() {
		return displayColumnList;
	}

	/**
	 * The array is kept in the order given; entries are not checked and duplicates are not
	 * removed.
	 */
	public void setDisplayColumnList(String[] displayColumnList) {
		this.displayColumnList = displayColumnList;
	}

	public String[] getDisplaySubReportList() {
		return displaySubReportList;
	}

	public void setDisplaySubReportList(String[] displaySubReportList) {
		this.displaySubReportList = displaySubReportList;
	}

	public Long getOrderBy1() {
		return orderBy1;
	}

	/**
	 * Nothing ties orderBy1 to orderBy1_ascOrder. Either can be set without the other, so one can
	 * hold a value while the other is null.
	 */
	public void setOrderBy1(Long orderBy1) {
		this.orderBy1 = orderBy1;
	}

	public Long getOrderBy2() {
		return orderBy2;
	}

	public void setOrderBy2(Long orderBy2) {
		this.orderBy2 = orderBy2;
	}

	public Long getOrderBy3() {
		return orderBy3;
	}

	public void setOrderBy3(Long orderBy3) {
		this.orderBy3 = orderBy3;
	}

	/**
	 * The getter uses the get prefix because the type is the Boolean wrapper; the JavaBeans
	 * is-prefix applies only to primitive boolean. The property "orderBy1_ascOrder" is therefore
	 * found through this method.
	 */
	public Boolean getOrderBy1_ascOrder() {
		return orderBy1_ascOrder;
	}

	public void setOrderBy1_ascOrder(Boolean orderBy1_ascOrder) {
		this.orderBy1_ascOrder = orderBy1_ascOrder;
	}

	public Boolean getOrderBy2_ascOrder() {
		return orderBy2_ascOrder;
	}

	public void setOrderBy2_ascOrder(Boolean orderBy2_ascOrder) {
		this.orderBy2_ascOrder = orderBy2_ascOrder;
	}

	public Boolean getOrderBy3_ascOrder() {
		return orderBy3_ascOrder;
	}

	/**
	 * Passing null clears the direction of the third slot, just as reset() does.
	 */
	public void setOrderBy3_ascOrder(Boolean orderBy3_ascOrder) {
		this.orderBy3_ascOrder = orderBy3_ascOrder;
	}
}

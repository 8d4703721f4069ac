/*
 * Holds what a summary report page submits and what a saved report fills in. It keeps the scalar
 * report settings, a date filter with its three pre- fields, the chosen sub reports and five
 * parallel arrays of filter-row values. Row n's column, condition, values, condition name and
 * match type all sit at index n of their arrays, for n from 1 to 15. They are reached only through
 * the numbered accessors, so slot 0 is never read or written by them. reset() nulls every field
 * declared here, the row arrays included, so a form reused for another report starts empty. No
 * accessor checks, trims or converts its value.
 */
package com.adventnet.servicedesk.reports.form;

/**
 * The form of the summary report pages: the module, name, title, type, description, folder and
 * visibility of the report, its date filter, the sub reports shown and up to 15 filter rows
 * (column, condition, values, condition name and and/or), which the handler reads as
 * getColumnID1 … getMatchType15; a saved report's rows are filled by their setters and setColumnName1 … setColumnName15
 * (ReportCriteriaForm's, as its siblings').
 */
public class SummaryReportHandlerForm extends ReportCriteriaForm {
	/**
	 * The only scalar that is not text: a Long that stays null until set and goes back to null on
	 * reset.
	 */
	private Long moduleID;
	private String reportName;
	private String reportTitle;
	private String reportType;
	private String reportDesc;
	private String folderId;
	/**
	 * Kept as the submitted text, not as a boolean, and stored unchanged.
	 */
	private String ispublic;
	private String dateFilterColumn;
	private String dateFilterType;
	/**
	 * The three pre- fields are kept apart from dateFilterType and dateFilterColumn, and nothing
	 * in this class copies values between them.
	 */
	private String preDateFilterType;
	private String preFromDate;
	private String preToDate;
	/**
	 * Has no default value, so it is null both before the first set and after reset, and readers
	 * must allow for null.
	 */
	private String[] displaySubReportList;
	/**
	 * Has length 16 so that indexes 1 to 15 exist, one per filter row, while index 0 has no
	 * accessor. A sixteenth row would need length 17 in all five arrays plus new accessors,
	 * because index 16 would throw ArrayIndexOutOfBoundsException.
	 */
	private String[] columnID = new String[16];
	/**
	 * Runs parallel to columnID, so criteriaID[n] is the condition of the same row n.
	 */
	private String[] criteriaID = new String[16];
	private String[] values = new String[16];
	private String[] criteriaName = new String[16];
	/**
	 * The five arrays make up the rows together: one row is the set of values at one index across
	 * columnID, criteriaID, values, criteriaName and matchType.
	 */
	private String[] matchType = new String[16];

	/** Clears the form for a report opened for editing. */
	public void reset() {
		// Only the fields declared in this class are cleared; there is no call up to
		// ReportCriteriaForm, so any state it holds survives.
		moduleID = null;
		reportName = null;
		reportTitle = null;
		reportType = null;
		reportDesc = null;
		folderId = null;
		ispublic = null;
		dateFilterColumn = null;
		dateFilterType = null;
		preDateFilterType = null;
		preFromDate = null;
		preToDate = null;
		displaySubReportList = null;
		// The bound 16 is written by hand here and in the field initializers, and the two must
		// change together. The loop also clears slot 0, which no accessor reaches.
		for (int i = 0; i < 16; i++) {
			columnID[i] = null;
			criteriaID[i] = null;
			values[i] = null;
			criteriaName[i] = null;
			matchType[i] = null;
		}
	}

	public Long getModuleID() {
		return moduleID;
	}

	public void setModuleID(Long moduleID) {
		this.moduleID = moduleID;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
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

	public String getReportDesc() {
		return reportDesc;
	}

	public void setReportDesc(String reportDesc) {
		this.reportDesc = reportDesc;
	}

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getIspublic() {
		return ispublic;
	}

	public void setIspublic(String ispublic) {
		this.ispublic = ispublic;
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

	public String getPreDateFilterType() {
		return preDateFilterType;
	}

	public void setPreDateFilterType(String preDateFilterType) {
		this.preDateFilterType = preDateFilterType;
	}

	public String getPreFromDate() {
		return preFromDate;
	}

	public void setPreFromDate(String preFromDate) {
		this.preFromDate = preFromDate;
	}

	public String getPreToDate() {
		return preToDate;
	}

	public void setPreToDate(String preToDate) {
		this.preToDate = preToDate;
	}

	public String[] getDisplaySubReportList() {
		return displaySubReportList;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getDisplaySubReportList.
	 */
	public void setDisplaySubReportList(String[] displaySubReportList) {
		this.displaySubReportList = displaySubReportList;
	}

	/**
	 * Reads slot 1, not slot 0: after setColumnID1("a"), columnID[1] is "a" and columnID[0] is
	 * untouched.
	 */
	public String getColumnID1() {
		return columnID[1];
	}

	/**
	 * Stores exactly what it gets; an empty string stays empty, whereas reset writes null.
	 */
	public void setColumnID1(String v) {
		columnID[1] = v;
	}

	public String getColumnID2() {
		return columnID[2];
	}

	public void setColumnID2(String v) {
		columnID[2] = v;
	}

	public String getColumnID3() {
		return columnID[3];
	}

	public void setColumnID3(String v) {
		columnID[3] = v;
	}

	public String getColumnID4() {
		return columnID[4];
	}

	public void setColumnID4(String v) {
		columnID[4] = v;
	}

	public String getColumnID5() {
		return columnID[5];
	}

	public void setColumnID5(String v) {
		columnID[5] = v;
	}

	public String getColumnID6() {
		return columnID[6];
	}

	public void setColumnID6(String v) {
		columnID[6] = v;
	}

	public String getColumnID7() {
		return columnID[7];
	}

	public void setColumnID7(String v) {
		columnID[7] = v;
	}

	public String getColumnID8() {
		return columnID[8];
	}

	public void setColumnID8(String v) {
		columnID[8] = v;
	}

	public String getColumnID9() {
		return columnID[9];
	}

	public void setColumnID9(String v) {
		columnID[9] = v;
	}

	/**
	 * In the two-digit rows too, the index in the body must match the digit in the name, or two
	 * rows would share one slot.
	 */
	public String getColumnID10() {
		return columnID[10];
	}

	public void setColumnID10(String v) {
		columnID[10] = v;
	}

	public String getColumnID11() {
		return columnID[11];
	}

	public void setColumnID11(String v) {
		columnID[11] = v;
	}

	public String getColumnID12() {
		return columnID[12];
	}

	public void setColumnID12(String v) {
		columnID[12] = v;
	}

	public String getColumnID13() {
		return columnID[13];
	}

	public void setColumnID13(String v) {
		columnID[13] = v;
	}

	public String getColumnID14() {
		return columnID[14];
	}

	public void setColumnID14(String v) {
		columnID[14] = v;
	}

	/**
	 * Index 15 is the highest slot the length-16 array holds.
	 */
	public String getColumnID15() {
		return columnID[15];
	}

	public void setColumnID15(String v) {
		columnID[15] = v;
	}

	/**
	 * Mirrors the columnID accessors, so the same digit always points to the same row.
	 */
	public String getCriteriaID1() {
		return criteriaID[1];
	}

	public void setCriteriaID1(String v) {
		criteriaID[1] = v;
	}

	public String getCriteriaID2() {
		return criteriaID[2];
	}

	public void setCriteriaID2(String v) {
		criteriaID[2] = v;
	}

	public String getCriteriaID3() {
		return criteriaID[3];
	}

	public void setCriteriaID3(String v) {
		criteriaID[3] = v;
	}

	public String getCriteriaID4() {
		return criteriaID[4];
	}

	public void setCriteriaID4(String v) {
		criteriaID[4] = v;
	}

	public String getCriteriaID5() {
		return criteriaID[5];
	}

	public void setCriteriaID5(String v) {
		criteriaID[5] = v;
	}

	public String getCriteriaID6() {
		return criteriaID[6];
	}

	public void setCriteriaID6(String v) {
		criteriaID[6] = v;
	}

	public String getCriteriaID7() {
		return criteriaID[7];
	}

	public void setCriteriaID7(String v) {
		criteriaID[7] = v;
	}

	public String getCriteriaID8() {
		return criteriaID[8];
	}

	public void setCriteriaID8(String v) {
		criteriaID[8] = v;
	}

	public String getCriteriaID9() {
		return criteriaID[9];
	}

	public void setCriteriaID9(String v) {
		criteriaID[9] = v;
	}

	public String getCriteriaID10() {
		return criteriaID[10];
	}

	public void setCriteriaID10(String v) {
		criteriaID[10] = v;
	}

	public String getCriteriaID11() {
		return criteriaID[11];
	}

	public void setCriteriaID11(String v) {
		criteriaID[11] = v;
	}

	public String getCriteriaID12() {
		return criteriaID[12];
	}

	public void setCriteriaID12(String v) {
		criteriaID[12] = v;
	}

	public String getCriteriaID13() {
		return criteriaID[13];
	}

	public void setCriteriaID13(String v) {
		criteriaID[13] = v;
	}

	public String getCriteriaID14() {
		return criteriaID[14];
	}

	public void setCriteriaID14(String v) {
		criteriaID[14] = v;
	}

	public String getCriteriaID15() {
		return criteriaID[15];
	}

	public void setCriteriaID15(String v) {
		criteriaID[15] = v;
	}

	/**
	 * Holds the whole text of the row's values in one slot; nothing here splits it into several
	 * values.
	 */
	public String getValues1() {
		return values[1];
	}

	public void setValues1(String v) {
		values[1] = v;
	}

	public String getValues2() {
		return values[2];
	}

	public void setValues2(String v) {
		values[2] = v;
	}

	public String getValues3() {
		return values[3];
	}

	public void setValues3(String v) {
		values[3] = v;
	}

	public String getValues4() {
		return values[4];
	}

	public void setValues4(String v) {
		values[4] = v;
	}

	public String getValues5() {
		return values[5];
	}

	public void setValues5(String v) {
		values[5] = v;
	}

	public String getValues6() {
		return values[6];
	}

	public void setValues6(String v) {
		values[6] = v;
	}

	public String getValues7() {
		return values[7];
	}

	public void setValues7(String v) {
		values[7] = v;
	}

	public String getValues8() {
		return values[8];
	}

	public void setValues8(String v) {
		values[8] = v;
	}

	public String getValues9() {
		return values[9];
	}

	public void setValues9(String v) {
		values[9] = v;
	}

	public String getValues10() {
		return values[10];
	}

	public void setValues10(String v) {
		values[10] = v;
	}

	public String getValues11() {
		return values[11];
	}

	public void setValues11(String v) {
		values[11] = v;
	}

	public String getValues12() {
		return values[12];
	}

	public void setValues12(String v) {
		values[12] = v;
	}

	public String getValues13() {
		return values[13];
	}

	public void setValues13(String v) {
		values[13] = v;
	}

	public String getValues14() {
		return values[14];
	}

	public void setValues14(String v) {
		values[14] = v;
	}

	public String getValues15() {
		return values[15];
	}

	public void setValues15(String v) {
		values[15] = v;
	}

	/**
	 * Follows the same indexing: criteriaName[n] belongs to row n.
	 */
	public String getCriteriaName1() {
		return criteriaName[1];
	}

	public void setCriteriaName1(String v) {
		criteriaName[1] = v;
	}

	public String getCriteriaName2() {
		return criteriaName[2];
	}

	public void setCriteriaName2(String v) {
		criteriaName[2] = v;
	}

	public String getCriteriaName3() {
		return criteriaName[3];
	}

	public void setCriteriaName3(String v) {
		criteriaName[3] = v;
	}

	public String getCriteriaName4() {
		return criteriaName[4];
	}

	public void setCriteriaName4(String v) {
		criteriaName[4] = v;
	}

	public String getCriteriaName5() {
		return criteriaName[5];
	}

	public void setCriteriaName5(String v) {
		criteriaName[5] = v;
	}

	public String getCriteriaName6() {
		return criteriaName[6];
	}

	public void setCriteriaName6(String v) {
		criteriaName[6] = v;
	}

	public String getCriteriaName7() {
		return criteriaName[7];
	}

	public void setCriteriaName7(String v) {
		criteriaName[7] = v;
	}

	public String getCriteriaName8() {
		return criteriaName[8];
	}

	public void setCriteriaName8(String v) {
		criteriaName[8] = v;
	}

	public String getCriteriaName9() {
		return criteriaName[9];
	}

	public void setCriteriaName9(String v) {
		criteriaName[9] = v;
	}

	public String getCriteriaName10() {
		return criteriaName[10];
	}

	public void setCriteriaName10(String v) {
		criteriaName[10] = v;
	}

	public String getCriteriaName11() {
		return criteriaName[11];
	}

	public void setCriteriaName11(String v) {
		criteriaName[11] = v;
	}

	public String getCriteriaName12() {
		return criteriaName[12];
	}

	public void setCriteriaName12(String v) {
		criteriaName[12] = v;
	}

	public String getCriteriaName13() {
		return criteriaName[13];
	}

	public void setCriteriaName13(String v) {
		criteriaName[13] = v;
	}

	public String getCriteriaName14() {
		return criteriaName[14];
	}

	public void setCriteriaName14(String v) {
		criteriaName[14] = v;
	}

	public String getCriteriaName15() {
		return criteriaName[15];
	}

	public void setCriteriaName15(String v) {
		criteriaName[15] = v;
	}

	/**
	 * The last column of a row; getMatchType1 reads matchType[1], in line with getColumnID1.
	 */
	public String getMatchType1() {
		return matchType[1];
	}

	public void setMatchType1(String v) {
		matchType[1] = v;
	}

	public String getMatchType2() {
		return matchType[2];
	}

	public void setMatchType2(String v) {
		matchType[2] = v;
	}

	public String getMatchType3() {
		return matchType[3];
	}

	public void setMatchType3(String v) {
		matchType[3] = v;
	}

	public String getMatchType4() {
		return matchType[4];
	}

	public void setMatchType4(String v) {
		matchType[4] = v;
	}

	public String getMatchType5() {
		return matchType[5];
	}

	public void setMatchType5(String v) {
		matchType[5] = v;
	}

	public String getMatchType6() {
		return matchType[6];
	}

	public void setMatchType6(String v) {
		matchType[6] = v;
	}

	public String getMatchType7() {
		return matchType[7];
	}

	public void setMatchType7(String v) {
		matchType[7] = v;
	}

	public String getMatchType8() {
		return matchType[8];
	}

	public void setMatchType8(String v) {
		matchType[8] = v;
	}

	public String getMatchType9() {
		return matchType[9];
	}

	public void setMatchType9(String v) {
		matchType[9] = v;
	}

	public String getMatchType10() {
		return matchType[10];
	}

	public void setMatchType10(String v) {
		matchType[10] = v;
	}

	public String getMatchType11() {
		return matchType[11];
	}

	public void setMatchType11(String v) {
		matchType[11] = v;
	}

	public String getMatchType12() {
		return matchType[12];
	}

	public void setMatchType12(String v) {
		matchType[12] = v;
	}

	public String getMatchType13() {
		return matchType[13];
	}

	public void setMatchType13(String v) {
		matchType[13] = v;
	}

	public String getMatchType14() {
		return matchType[14];
	}

	public void setMatchType14(String v) {
		matchType[14] = v;
	}

	public String getMatchType15() {
		return matchType[15];
	}

	/**
	 * Fills the last slot of the last array; reset clears it again together with the rest.
	 */
	public void setMatchType15(String v) {
		matchType[15] = v;
	}
}

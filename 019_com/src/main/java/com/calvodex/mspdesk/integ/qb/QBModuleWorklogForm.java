/*
 * Holds the worklog synchronization settings submitted through a Struts form: Struts fills the
 * fields from request parameters through the setters, and the getters return them as text or
 * booleans. The sync period and the day and date numbers are converted on the way in: the period
 * by matching text against the SyncPeriod constants, and the numbers by parsing. All other fields
 * are stored exactly as given. The period, day and date setters keep their earlier value when they
 * get input they cannot use, so refilling one instance with fewer parameters leaves those settings
 * intact.
 */
package com.calvodex.mspdesk.integ.qb;

import org.apache.struts.action.ActionForm;

public class QBModuleWorklogForm extends ActionForm {
	
	/**
	 * ActionForm is serializable, so a fixed version id lets stored forms still deserialize after
	 * the class is rebuilt.
	 */
	private static final long serialVersionUID = 8225359620119870411L;
	
	private boolean worklogSync;
	/**
	 * Stays null until setSyncPeriod receives text that matches one of the constants.
	 */
	private SyncPeriod syncPeriod;
	/**
	 * Both default to 0 and are exposed as text, so getDay returns "0" when no day was ever set.
	 */
	private int day, date;
	private boolean syncPeriodSet;
	private boolean itemSync;
	private String defaultItem;
	private boolean isWorklogTypeSet;
	private String operation;
	
	private boolean areWorklogModulesSet;
	private boolean isWorklogModuleRequestEnabled;
	private boolean isWorklogModuleProblemEnabled;
	private boolean isWorklogModuleChangeEnabled;
	private boolean isWorklogModuleProjectEnabled;
	
	private String worklogDescription;
	private String descriptionVariables;
	private String worklogTime;
	private String worklogCriteria;
	private String worklogCriteriaColumn;
	private String worklogCriteriaOperator;
	private String worklogCriteriaValue;
	private String worklogCriteriaDisplay;
	private String allWorklogTypes;
	
	public boolean isWorklogSync() {
		return worklogSync;
	}
	
	public void setWorklogSync(boolean worklogSync) {
		this.worklogSync = worklogSync;
	}

	public String getSyncPeriod() {
		if (syncPeriod != null) {
			return syncPeriod.toString();
		}
		return null;
	}

	/**
	 * Compares the text with each constant's toString, case-sensitively. "WEEK" selects WEEK, but
	 * "week", null or an unknown value matches nothing and leaves the previous period in place.
	 */
	public void setSyncPeriod(String syncPeriodStr) {
		for (SyncPeriod period : SyncPeriod.values()) {
			if (period.toString().equals(syncPeriodStr)) {
				this.syncPeriod = period;
			}
		}
	}

	public String getDay() {
		return String.valueOf(day);
	}

	/**
	 * A null or the literal text "null" leaves the current day unchanged. Any other text is
	 * parsed, so "3" stores 3, while non-numeric text such as "" throws NumberFormatException.
	 */
	public void setDay(String day) {
		if (day != null && !"null".equals(day)) {
			this.day = Integer.parseInt(day);
		}
	}

	public String getDate() {
		return String.valueOf(date);
	}

	/**
	 * Follows the same rule as setDay: "15" stores 15, and getDate then returns "15".
	 */
	public void setDate(String date) {
		if (date != null && !"null".equals(date)) {
			this.date = Integer.parseInt(date);
		}
	}

	public boolean isSyncPeriodSet() {
		return syncPeriodSet;
	}

	public void setSyncPeriodSet(boolean syncPeriodSet) {
		this.syncPeriodSet = syncPeriodSet;
	}

	public boolean isItemSync() {
		return itemSync;
	}

	public void setItemSync(boolean itemSync) {
		this.itemSync = itemSync;
	}

	public String getDefaultItem() {
		return defaultItem;
	}

	public void setDefaultItem(String defaultItem) {
		this.defaultItem = defaultItem;
	}

	public boolean isWorklogTypeSet() {
		return isWorklogTypeSet;
	}

	public void setWorklogTypeSet(boolean isWorklogTypeSet) {
		this.isWorklogTypeSet = isWorklogTypeSet;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	/**
	 * Because the name starts with "are", JavaBeans introspection finds no read method here and
	 * treats worklogModulesSet as write-only, so callers must invoke this method directly.
	 */
	public boolean areWorklogModulesSet() {
		return areWorklogModulesSet;
	}

	public void setWorklogModulesSet(boolean areWorklogModulesSet) {
		this.areWorklogModulesSet = areWorklogModulesSet;
	}

	public boolean isWorklogModuleRequestEnabled() {
		return isWorklogModuleRequestEnabled;
	}

	public void setWorklogModuleRequestEnabled(boolean isWorklogModuleRequestEnabled) {
		this.isWorklogModuleRequestEnabled = isWorklogModuleRequestEnabled;
	}

	public boolean isWorklogModuleProblemEnabled() {
		return isWorklogModuleProblemEnabled;
	}

	public void setWorklogModuleProblemEnabled(boolean isWorklogModuleProblemEnabled) {
		this.isWorklogModuleProblemEnabled = isWorklogModuleProblemEnabled;
	}

	public boolean isWorklogModuleChangeEnabled() {
		return isWorklogModuleChangeEnabled;
	}

	public void setWorklogModuleChangeEnabled(boolean isWorklogModuleChangeEnabled) {
		this.isWorklogModuleChangeEnabled = isWorklogModuleChangeEnabled;
	}

	public boolean isWorklogModuleProjectEnabled() {
		return isWorklogModuleProjectEnabled;
	}

	public void setWorklogModuleProjectEnabled(boolean isWorklogModuleProjectEnabled) {
		this.isWorklogModuleProjectEnabled = isWorklogModuleProjectEnabled;
	}

	public String getWorklogDescription() {
		return worklogDescription;
	}

	public void setWorklogDescription(String worklogDescription) {
		this.worklogDescription = worklogDescription;
	}

	public String getDescriptionVariables() {
		return descriptionVariables;
	}

	public void setDescriptionVariables(String descriptionVariables) {
		this.descriptionVariables = descriptionVariables;
	}

	public String getWorklogTime() {
		return worklogTime;
	}

	public void setWorklogTime(String worklogTime) {
		this.worklogTime = worklogTime;
	}

	public String getWorklogCriteria() {
		return worklogCriteria;
	}

	public void setWorklogCriteria(String worklogCriteria) {
		this.worklogCriteria = worklogCriteria;
	}

	public String getWorklogCriteriaColumn() {
		return worklogCriteriaColumn;
	}

	public void setWorklogCriteriaColumn(String worklogCriteriaColumn) {
		this.worklogCriteriaColumn = worklogCriteriaColumn;
	}

	public String getWorklogCriteriaOperator() {
		return worklogCriteriaOperator;
	}

	public void setWorklogCriteriaOperator(String worklogCriteriaOperator) {
		this.worklogCriteriaOperator = worklogCriteriaOperator;
	}

	public String getWorklogCriteriaValue() {
		return worklogCriteriaValue;
	}

	public void setWorklogCriteriaValue(String worklogCriteriaValue) {
		this.worklogCriteriaValue = worklogCriteriaValue;
	}

	public String getWorklogCriteriaDisplay() {
		return worklogCriteriaDisplay;
	}

	public void setWorklogCriteriaDisplay(String worklogCriteriaDisplay) {
		this.worklogCriteriaDisplay = worklogCriteriaDisplay;
	}

	public String getAllWorklogTypes() {
		return allWorklogTypes;
	}

	public void setAllWorklogTypes(String allWorklogTypes) {
		this.allWorklogTypes = allWorklogTypes;
	}

	public static enum SyncPeriod {
	
		/**
		 * Each string value equals its constant name. setSyncPeriod matches on these strings, so
		 * changing one changes the text the form accepts.
		 */
		DAY("DAY"),
		WEEK("WEEK"),
		MONTH("MONTH");
		
		private String stringValue;
		
		private SyncPeriod(String stringValue) {
			this.stringValue = stringValue;
		}
		
		/**
		 * Returns the stored string rather than name(); this is the text getSyncPeriod hands out
		 * and setSyncPeriod compares against.
		 */
		public String toString() {
			return this.stringValue;
		}
		
	}
}

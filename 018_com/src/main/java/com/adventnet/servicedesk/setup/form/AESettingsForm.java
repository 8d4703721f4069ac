package com.adventnet.servicedesk.setup.form;

import java.util.Vector;

import org.apache.struts.action.ActionForm;

/**
 * The asset scan settings as setup/AECommonDef.jsp posts them to AESettings.do (AESettingsAction):
 * the invalid service tags (serviceTagString, separated by "#_#") and the list of them kept, whether
 * the software compliance is calculated on a schedule and how often (timePeriod, unitOfTime
 * "Minutes" or "Hours"), the devices left out of scans (excludeListString with excludeDeviceSave),
 * the unknown devices' types (oidParams with associateOIDs), a scan asked from the exclusions
 * (scanFromExclude) and the save button.
 */
public class AESettingsForm extends ActionForm {

	private String save;
	private String serviceTagString;
	private Vector invalidServiceTagList;
	private boolean scheduleComplianceCalculation;
	private int timePeriod;
	private String unitOfTime;
	private String excludeDeviceSave;
	private String excludeListString;
	private String associateOIDs;
	private String oidParams;
	private String scanFromExclude;

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getServiceTagString() {
		return serviceTagString;
	}

	public void setServiceTagString(String serviceTagString) {
		this.serviceTagString = serviceTagString;
	}

	public Vector getInvalidServiceTagList() {
		return invalidServiceTagList;
	}

	public void setInvalidServiceTagList(Vector invalidServiceTagList) {
		this.invalidServiceTagList = invalidServiceTagList;
	}

	public boolean isScheduleComplianceCalculation() {
		return scheduleComplianceCalculation;
	}

	public void setScheduleComplianceCalculation(boolean scheduleComplianceCalculation) {
		this.scheduleComplianceCalculation = scheduleComplianceCalculation;
	}

	public int getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getUnitOfTime() {
		return unitOfTime;
	}

	public void setUnitOfTime(String unitOfTime) {
		this.unitOfTime = unitOfTime;
	}

	public String getExcludeDeviceSave() {
		return excludeDeviceSave;
	}

	public void setExcludeDeviceSave(String excludeDeviceSave) {
		this.excludeDeviceSave = excludeDeviceSave;
	}

	public String getExcludeListString() {
		return excludeListString;
	}

	public void setExcludeListString(String excludeListString) {
		this.excludeListString = excludeListString;
	}

	public String getAssociateOIDs() {
		return associateOIDs;
	}

	public void setAssociateOIDs(String associateOIDs) {
		this.associateOIDs = associateOIDs;
	}

	public String getOidParams() {
		return oidParams;
	}

	public void setOidParams(String oidParams) {
		this.oidParams = oidParams;
	}

	public String getScanFromExclude() {
		return scanFromExclude;
	}

	public void setScanFromExclude(String scanFromExclude) {
		this.scanFromExclude = scanFromExclude;
	}
}

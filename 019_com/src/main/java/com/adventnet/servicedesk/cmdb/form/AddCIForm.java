/*
 * Carries one configuration item between the CI pages and CMDBUtil. AddCIAction fills the type id
 * and, for an edited CI, its name and description; CMDBUtil.handleAddCI reads type, name, site,
 * description and the attribute map and sets ciId once the CI is written; updateCIDetails saves
 * the CI that ciId names. The source flags pick the history key.
 */
package com.adventnet.servicedesk.cmdb.form;

import java.util.HashMap;

import com.adventnet.persistence.DataObject;

import com.adventnet.servicedesk.UDFForm;

/**
 * Form of a configuration item: its id, name, type and site, and the values of its attributes
 * (keyed "CI_" + table + "_" + column).
 */
public class AddCIForm extends UDFForm {

	/**
	 * getI18nKeyForEditMode tests the CSV flag, then LDAP, then AD, then isDataFromApi; the first
	 * one that is true picks the key, and with none it is the manual one.
	 */
	private boolean dataFromADImport;
	private boolean dataFromCSVFile;
	private boolean dataFromDynamicUserAdd;
	private boolean dataFromLDAPImport;
	private boolean dataFromMailAPI;
	private String fromModule;
	private DataObject ciHisDetailsDO;
	private String ciHistoryId;

	/**
	 * fillRow upper-cases the column part of a key and skips a CIID column; an empty string is
	 * stored as null. Example: "CI_Workstation_ram" sets column RAM of the Workstation row.
	 */
	private HashMap allCIDataHash;
	private String ciDescription;
	/**
	 * A blank or null id makes AddCIAction add a new CI; any other id saves that CI.
	 */
	private String ciId;
	private String ciName;
	/**
	 * Read by toLong: on add, a null or non-positive value leaves the CI without a site; on
	 * update, a non-positive value clears the site and null keeps it.
	 */
	private String ciSite;
	private String ciTypeId;
	private boolean isDataFromApi;

	public HashMap getAllCIDataHash() {
		return allCIDataHash;
	}

	public void setAllCIDataHash(HashMap allCIDataHash) {
		this.allCIDataHash = allCIDataHash;
	}

	public String getCiDescription() {
		return ciDescription;
	}

	public void setCiDescription(String ciDescription) {
		this.ciDescription = ciDescription;
	}

	public String getCiId() {
		return ciId;
	}

	public void setCiId(String ciId) {
		this.ciId = ciId;
	}

	public String getCiName() {
		return ciName;
	}

	public void setCiName(String ciName) {
		this.ciName = ciName;
	}

	public String getCiSite() {
		return ciSite;
	}

	public void setCiSite(String ciSite) {
		this.ciSite = ciSite;
	}

	public String getCiTypeId() {
		return ciTypeId;
	}

	public void setCiTypeId(String ciTypeId) {
		this.ciTypeId = ciTypeId;
	}

	public boolean isIsDataFromApi() {
		return isDataFromApi;
	}

	public void setIsDataFromApi(boolean isDataFromApi) {
		this.isDataFromApi = isDataFromApi;
	}

	public boolean isDataFromADImport() {
		return dataFromADImport;
	}

	public void setDataFromADImport(boolean dataFromADImport) {
		this.dataFromADImport = dataFromADImport;
	}

	public boolean isDataFromCSVFile() {
		return dataFromCSVFile;
	}

	public void setDataFromCSVFile(boolean dataFromCSVFile) {
		this.dataFromCSVFile = dataFromCSVFile;
	}

	public boolean isDataFromDynamicUserAdd() {
		return dataFromDynamicUserAdd;
	}

	public void setDataFromDynamicUserAdd(boolean dataFromDynamicUserAdd) {
		this.dataFromDynamicUserAdd = dataFromDynamicUserAdd;
	}

	public boolean isDataFromLDAPImport() {
		return dataFromLDAPImport;
	}

	public void setDataFromLDAPImport(boolean dataFromLDAPImport) {
		this.dataFromLDAPImport = dataFromLDAPImport;
	}

	public boolean isDataFromMailAPI() {
		return dataFromMailAPI;
	}

	public void setDataFromMailAPI(boolean dataFromMailAPI) {
		this.dataFromMailAPI = dataFromMailAPI;
	}

	public String getFromModule() {
		return fromModule;
	}

	public void setFromModule(String fromModule) {
		this.fromModule = fromModule;
	}

	public DataObject getCiHisDetailsDO() {
		return ciHisDetailsDO;
	}

	public void setCiHisDetailsDO(DataObject ciHisDetailsDO) {
		this.ciHisDetailsDO = ciHisDetailsDO;
	}

	public String getCiHistoryId() {
		return ciHistoryId;
	}
}

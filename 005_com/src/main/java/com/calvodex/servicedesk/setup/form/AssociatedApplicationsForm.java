package com.calvodex.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

/**
 * The endpoint manager's server settings (DCServerSettings.do, DCServerSettingsAction): its server,
 * port, protocol and API key, whether its menus show in the desk, and the button posted (save,
 * remove, syncToDC with syncDataToDC) or the operation asked.
 */
public class AssociatedApplicationsForm extends ActionForm {

	private String save = null;
	private String remove = null;
	private String serverName = null;
	private String serverPort = null;
	private String serverProtocol = null;
	private String operation = null;
	private String showDCMenu = null;
	private String showDCMDMMenu = null;
	private String syncToDC = null;
	private String syncDataToDC = null;
	private String apiKey = null;

	public String getSave() {
		return save;
	}

	public void setSave(String save) {
		this.save = save;
	}

	public String getRemove() {
		return remove;
	}

	public void setRemove(String remove) {
		this.remove = remove;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public String getServerProtocol() {
		return serverProtocol;
	}

	public void setServerProtocol(String serverProtocol) {
		this.serverProtocol = serverProtocol;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getShowDCMenu() {
		return showDCMenu;
	}

	public void setShowDCMenu(String showDCMenu) {
		this.showDCMenu = showDCMenu;
	}

	public String getShowDCMDMMenu() {
		return showDCMDMMenu;
	}

	public void setShowDCMDMMenu(String showDCMDMMenu) {
		this.showDCMDMMenu = showDCMDMMenu;
	}

	public String getSyncToDC() {
		return syncToDC;
	}

	public void setSyncToDC(String syncToDC) {
		this.syncToDC = syncToDC;
	}

	public String getSyncDataToDC() {
		return syncDataToDC;
	}

	public void setSyncDataToDC(String syncDataToDC) {
		this.syncDataToDC = syncDataToDC;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	/** Empties the settings' fields (the server's settings were removed); the buttons too when all is true. */
	public void clearAllFileds(boolean all) {
		serverName = null;
		serverPort = null;
		serverProtocol = null;
		apiKey = null;
		showDCMenu = null;
		showDCMDMMenu = null;
		if (all) {
			save = null;
			remove = null;
			syncToDC = null;
			syncDataToDC = null;
			operation = null;
		}
	}
}

package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

/** The request history of a workstation: the workstation's id (wsId) as posted. */
public class WsRequestHistoryForm extends ActionForm {

	private String wsId;

	public String getWsId() {
		return wsId;
	}

	public void setWsId(String wsId) {
		this.wsId = wsId;
	}
}

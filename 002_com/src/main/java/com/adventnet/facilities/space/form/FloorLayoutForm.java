/*
 * Struts form carrying one floor's layout edit: the floor ID, the layout as an HTML string, and
 * the save and cancel button values, all Strings that start null.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

public class FloorLayoutForm extends ActionForm {
	private String save=null;

	public String getSave() {
		return save; 
	}

	public void setSave(String save) {
		this.save=save;
	}
	
	private String cancel=null;

	public String getCancel() {
		return cancel; 
	}

	public void setCancel(String cancel) {
		this.cancel=cancel;
	}
	
	private String floorId=null;

	public String getFloorId() {
		return floorId; 
	}

	public void setFloorId(String floorId) {
		this.floorId=floorId;
	}
	
	/**
	 * Stored exactly as given; no escaping or checking happens here.
	 */
	private String htmlContent=null;
	

	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent=htmlContent;
	}
	
}

package com.adventnet.servicedesk.search.form;

public class MSPSearchNForm extends SearchNForm {

	private String subModSelText = null;
	
        /**
         * <p>set subModule whose value is unique w.r.t Module selected
         */
	public void setSubModSelText(String subModSelText) {
		this.subModSelText = subModSelText;
	}
	
        /**
         * <p>get set subModule whose value is unique w.r.t Module selected
         */
	public String getSubModSelText() {
		return this.subModSelText;
	}
}

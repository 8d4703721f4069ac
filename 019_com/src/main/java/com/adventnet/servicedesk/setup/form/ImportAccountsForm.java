/*
 * Holds an uploaded file and a step value as plain properties for Struts to fill from an accounts
 * import request.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

public class ImportAccountsForm extends ActionForm{
	
	private static Logger logger = Logger.getLogger(ImportAccountsForm.class.getName());
	
	/**
	 * Package-private and null until a step value is bound.
	 */
	String step = null;
	
	public void setStep(String step){
		this.step = step;
	}
	public String getStep(){
		return step;
	}

	public FormFile getTheFile() {
		return theFile;
	}

	public void setTheFile(FormFile theFile) {
		this.theFile = theFile;
	}

	private FormFile theFile;
}

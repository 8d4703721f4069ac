package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The space import upload: the wizard step, the uploaded CSV file and which space level it holds.
 */
public class ImportSpaceForm extends ActionForm {

	private String step = null;
	private FormFile theFile = null;
	private String spaceDetails = null;

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public FormFile getTheFile() {
		return theFile;
	}

	public void setTheFile(FormFile theFile) {
		this.theFile = theFile;
	}

	public String getSpaceDetails() {
		return spaceDetails;
	}

	public void setSpaceDetails(String spaceDetails) {
		this.spaceDetails = spaceDetails;
	}
}

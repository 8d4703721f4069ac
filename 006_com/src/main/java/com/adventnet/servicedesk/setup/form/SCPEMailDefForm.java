package com.adventnet.servicedesk.setup.form;

public class SCPEMailDefForm extends MSPEMailDefForm{
	/**
	 * Starts with a sample of ##KEY=value## lines joined by newlines, with no trailing newline
	 * after the last entry. The setter replaces the whole sample, and the rest of
	 * MSPEMailDefForm's behavior is unchanged.
	 */
	private String sampleContent = "##OPERATION=AddRequest##\n" +
			"##CATEGORY=General##\n" +
			"##SUBCATEGORY=License##\n" +
			"##ITEM=Issues##\n" +
			"##LEVEL=Tier 4##\n" +
			"##MODE=Web Form##\n" +
			"##PRIORITY=High##\n" +
			"##GROUP=Defective Item Group##\n" +
			"##SUPPORTREP=administrator##\n" +
			"##PRODUCT=Deskjet P100##\n" +
			"##REQUESTTEMPLATE=Printer Problem##";

	public String getSampleContent() {
		return sampleContent;
	}

	public void setSampleContent(String str) {
		this.sampleContent = str;
	}

}

/*
 * Extends EMailDefForm with one editable text property, sampleContent. It starts out holding a
 * preset example, and setSampleContent replaces it whole.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPEMailDefForm extends EMailDefForm {
	/**
	 * The default text has seventeen ##KEY=value## markers, one per line, joined by newline
	 * characters with none after the last, so splitting it on \n yields seventeen pieces and no
	 * empty trailing one.
	 */
	private String sampleContent = "##ACCOUNT=Sample Account##\n##SITE=Sample Site##\n"
                            + "##OPERATION=AddRequest##\n"
                            + "##CATEGORY=Printer##\n"
                            + "##SUBCATEGORY=Tray1##\n"
                            + "##ITEM=Paper Jam##\n"
                            + "##LEVEL=Tier 1##\n"
                            + "##MODE=Web Form##\n"
                            + "##PRIORITY=High##\n"
                            + "##URGENCY=High##\n"
                            + "##IMPACT=Affects Group##\n"
                            + "##GROUP=Printer##\n"
                            + "##REQUESTER=Guest##\n"
                            + "##REQUESTTYPE=Incident##\n"
			    +"##ASSET=Printer1##\n"
			    +"##TECHNICIAN=administrator##\n"
			    + "##REQUESTTEMPLATE=Printer Problem##";
    
   public String getSampleContent() {
        return sampleContent;
    }
    public void setSampleContent(String sampleContent) {
        this.sampleContent = sampleContent;
    }
}

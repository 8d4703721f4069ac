package com.zerog.ia.customcode.console;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.customcode.util.SendMailPanel;

import java.util.Vector;

public class SendMailConsoleAction extends CustomCodeConsoleAction {
	private ConsoleUtils cu;
	private int defaultChoice; // Choice of value assigned from the property assistant
	private String title = cccp.substitute("$PANEL_TITLE$");
	private String defaultChoice_ = cccp.substitute("$CIP_DEFAULT$");
	private String mailLabel = cccp.substitute("$MAIL_LABEL$");
	private String nameLabel = cccp.substitute("$NAME_LABEL$");
	private String phoneNoLabel = cccp.substitute("$PHONENO_LABEL$");
	private String subjectLabel = cccp.substitute("$SUBJECT_LABEL$");
	private String countryLabel = cccp.substitute("$COUNTRY_LABEL$");
	private String companyLabel = cccp.substitute("$COMPANY_LABEL$");
	private String mailSubject = cccp.substitute("$MAIL_SUBJECT$");

	/* Setup() can be used for any pre-excecution tasks. Return 'true' if everything is fine
	for action execution,return false if anything goes wrong so that execution will be aborted */

	public boolean setup() {
		boolean result = true;
		cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class); // cu object can now be used in overriding
																													// executeConsoleAction()

		if (defaultChoice_.equals("")) { // If no default choice is given in the property assistant,defaultChoice will be
																			// set as 1
			defaultChoice = 1;
		} else {
			// A non-numeric default makes parseInt throw NumberFormatException out of setup;
			// result itself is always true.
			defaultChoice = Integer.parseInt(defaultChoice_);
		}

		return result;
	}

	/*
	 * Prompts the user for contact details, stores them in installer variables
	 * and sends them with the configured mail subject.
	 */

	public void executeConsoleAction() throws PreviousRequestException {
		int count = 0;
		String text = "", text1 = "", text2 = "", text3 = "", text4 = "", text5 = "", text6 = "";
		String name = cu.promptAndGetValue(nameLabel, true);
		cu.wprintln("\n");
		String phoneNo = cu.promptAndGetValue(phoneNoLabel, true);
		cu.wprintln("\n");
		String mail = cu.promptAndGetValue(mailLabel, true);
		cu.wprintln("\n");
		String country = cu.promptAndGetValue(countryLabel, true);
		cu.wprintln("\n");
		String company = cu.promptAndGetValue(companyLabel, true);
		cu.wprintln("\n");

		cu.wprintln("\n Choose options");
		Vector options = new Vector();
		// The order of these entries fixes which default number maps to which option.
		options.addElement("Next");
		options.addElement("Skip");
		options.addElement("Cancel");
		options.addElement("Back");
		cu.wprintln("\n By Selecting 'Next', you agree to our privacy policy in below url");
		cu.wprintln("\n https://www.vendor.example/privacy.html");
		// The configured default is 1-based, so it is shifted to the 0-based index, e.g. "2"
		// preselects "Skip". The returned index is read back from the same vector.
		String selectedOption = options.elementAt(cu.createChoiceListAndGetValue("Select option to continue", options,
				defaultChoice - 1)).toString();
		// Any option other than "Next" prints its name and ends the action without storing or sending.
		if (!selectedOption.equals("Next")) {
			if (selectedOption.equals("Skip")) {
				cu.wprintln("\n skip");
			} else if (selectedOption.equals("Back")) {
				cu.wprintln("\n back");
			} else if (selectedOption.equals("Cancel")) {
				cu.wprintln("\n Cancel");
			}
			return;
		}
		// Each entered value is passed through substitute before storing, so installer variable
		// references typed by the user are resolved.
		cccp.setVariable("$EMAILID_VALUE$", cccp.substitute(mail));
		cccp.setVariable("$USERNAME_VALUE$", cccp.substitute(name));
		cccp.setVariable("$PHONENO_VALUE$", cccp.substitute(phoneNo));
		cccp.setVariable("$COMPANYNAME_VALUE$", cccp.substitute(company));
		cccp.setVariable("$COUNTRY_VALUE$", cccp.substitute(country));
		// Any failure while sending is only printed, and the action still completes.
		try {
			new SendMailPanel().sendPostUrlRequest(cccp.substitute(name), cccp.substitute(mail),
					cccp.substitute(phoneNo), cccp.substitute(company), cccp.substitute(country), mailSubject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * The heading of this action to be shown in the sequence.
	 */

	public String getTitle() {
		return title;
	}
}

/*
 * Solution form that also carries joined account names and a flag that becomes true once the
 * public setting is non-null.
 */
package com.adventnet.servicedesk.kbase.form;

public class MSPSolutionForm extends SolutionForm{

	Boolean hasSolutionHaveUG = Boolean.FALSE;
	String accounts = null;

	
	public Boolean getHasSolutionHaveUG() {

		// Compares against the cached Boolean.FALSE; once switched to true, the flag stays true.
		if (hasSolutionHaveUG == Boolean.FALSE && getIsPublic() != null) {
			hasSolutionHaveUG = true;
		}
		return hasSolutionHaveUG;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getAccounts() {
		return accounts;
	}
}

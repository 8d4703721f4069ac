/*
 * Adds a solution-category flag to SetUpCommonForm; the field solution stays null until set and is
 * read back unchanged.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.SetUpCommonForm;

public class FDProductTypeForm extends SetUpCommonForm {
        private String solution = null;

        public String getEnableSolutionCategory() {
		return solution;
	}
	public void setEnableSolutionCategory(String solution) {
		this.solution = solution;
	}
}

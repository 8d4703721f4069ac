/*
 * Holds the string values of a category form on top of SetUpCommonForm, and each field stays null
 * until its setter runs.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.servicedesk.setup.form.SetUpCommonForm;

public class FDProductCategoryForm extends SetUpCommonForm {

        private String solution = null;

        /**
         * The private field is named solution, but bean access to it goes through this
         * EnableSolutionCategory pair.
         */
        public String getEnableSolutionCategory() {
		return solution;
	}
	public void setEnableSolutionCategory(String solution) {
		this.solution = solution;
	}

        private String topicName = null;

        public String getTopicName() {
		return topicName;
	}
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

        private String topicID = null;
        public String getTopicID() {
	      return topicID;
	}
	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

}

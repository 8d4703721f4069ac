/*
 * Holds one request id, the ids of the chosen solutions and the submit value. The ids are typed as
 * Long and Long[] rather than text, and the form only stores them.
 */
package com.adventnet.servicedesk.workorder.form;

import org.apache.struts.action.ActionForm;

/**
 * Copying solutions into a request's resolution: the request, the chosen solutions and the submit.
 */
public class CopySolutionToReqForm extends ActionForm {

	private Long requestID;
	/**
	 * Holds one entry per chosen solution. It stays null until the setter runs, so callers must
	 * check it before iterating.
	 */
	private Long[] solutionID;
	private String addSolutionToReq;

	public Long getRequestID() {
		return requestID;
	}

	public void setRequestID(Long requestID) {
		this.requestID = requestID;
	}

	public Long[] getSolutionID() {
		return solutionID;
	}

	public void setSolutionID(Long[] solutionID) {
		this.solutionID = solutionID;
	}

	public String getAddSolutionToReq() {
		return addSolutionToReq;
	}

	public void setAddSolutionToReq(String addSolutionToReq) {
		this.addSolutionToReq = addSolutionToReq;
	}
}

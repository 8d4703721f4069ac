package com.adventnet.servicedesk.kbase.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The form of the solutions' XLS import (ImportXLSSolution.do): the file posted (theFile), the name
 * it is kept under between the steps (fileName), and for each field of the solution the column
 * header of the file chosen for it (title, contents, topic, keywords).
 */
public class ImportXLSSolutionForm extends ActionForm {

	private FormFile theFile = null;
	private String fileName = null;
	private String title = null;
	private String contents = null;
	private String topic = null;
	private String keywords = null;

	public FormFile getTheFile() {
		return theFile;
	}

	public void setTheFile(FormFile theFile) {
		this.theFile = theFile;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
}

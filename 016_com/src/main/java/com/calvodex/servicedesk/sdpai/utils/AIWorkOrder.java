package com.calvodex.servicedesk.sdpai.utils;

/** The text of a request that is sent to an AI model: its subject and content. */
public class AIWorkOrder {

	private String subject;
	private String content;
	private Long workOrderId;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The request the text comes from; null for text not yet saved as a request. */
	public Long getWorkOrderId() {
		return workOrderId;
	}
}

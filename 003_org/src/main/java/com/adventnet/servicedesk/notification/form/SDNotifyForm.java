package com.adventnet.servicedesk.notification.form;

/**
 * The notify form of the request pages (SDNotify.jsp), bound under the name "SDNotifyForm": the
 * NotifyForm's mail, and the page's own fields: send (set when the page posts the mail to be
 * sent), the module of the record (notifyModule), the group the reply goes out for (queueId) and
 * whether the mail forwards the request (isForward).
 */
public class SDNotifyForm extends NotifyForm {

	private String send;
	private String notifyModule;
	private String queueId;
	private String isForward;

	public String getSend() {
		return send;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public String getNotifyModule() {
		return notifyModule;
	}

	public void setNotifyModule(String notifyModule) {
		this.notifyModule = notifyModule;
	}

	public String getQueueId() {
		return queueId;
	}

	public void setQueueId(String queueId) {
		this.queueId = queueId;
	}

	public String getIsForward() {
		return isForward;
	}

	public void setIsForward(String isForward) {
		this.isForward = isForward;
	}
}

// Stand-in for the maker's job scheduler library (no registry serves it): JobExecutorEnum, the kinds of
// one-time jobs, each run by the executor class it names (a public constructor taking JobInfoObject).
package com.calvodex.jobscheduler;

public enum JobExecutorEnum {

	WORKFLOW_JOB("com.calvodex.servicedesk.jobexecutors.WorkflowJobExecutor"),
	MAIL_NOTIFICATION_JOB("com.calvodex.servicedesk.jobexecutors.MailNotificationJobExecutor"),
	COMMENT_NOTIFICATION_JOB("com.calvodex.servicedesk.jobexecutors.CommentNotificationJobExecutor");

	private final String executorClassName;

	JobExecutorEnum(String executorClassName) {
		this.executorClassName = executorClassName;
	}

	String getExecutorClassName() {
		return executorClassName;
	}
}

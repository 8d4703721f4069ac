/*
 * Every value on this page is held as plain text with a getter and a setter, and the form neither
 * parses nor checks anything. An interval, a unit or an enable flag is only the string that was
 * put into it, and each field stays null until its setter runs. The settings inherited from
 * FDDefaultConfigForm are handled by the parent class.
 */
package com.adventnet.servicedesk.setup.form;

import com.adventnet.facilities.setup.form.FDDefaultConfigForm;

/**
 * The help desk's self-service and notification settings page: the settings it shares with the
 * facilities page (FDDefaultConfigForm), plus the workstation scan and rediscovery schedules, the
 * audit clean-up schedule and the server's DNS name / alias. Every value is kept as text.
 */
public class DefaultConfigForm extends FDDefaultConfigForm {

	/**
	 * Every field starts as null, so a getter returns null for any value the request or caller
	 * never set. Code that turns an interval into a number has to handle null first.
	 */
	private String auditCleanupInterval = null;
	private String dnsName = null;
	/**
	 * The enable flags are strings, not booleans. Which text counts as "on" is decided by the code
	 * that reads them.
	 */
	private String enableAuditCleanup = null;
	private String enableRediscovery = null;
	private String enableSchedule = null;
	/**
	 * Each schedule interval has its own unit field: rediscoveryInterval goes with
	 * rediscoveryUnit, and scheduleInterval with scheduleUnit. The form does not require both of a
	 * pair to be set together. The audit clean-up interval has no unit field.
	 */
	private String rediscoveryInterval = null;
	private String rediscoveryUnit = null;
	private String saveServerAlias = null;
	private String scheduleInterval = null;
	private String scheduleUnit = null;

	public String getAuditCleanupInterval() {
		return auditCleanupInterval;
	}

	/**
	 * Setters store the string exactly as given, with no trimming and no change of empty text to
	 * null.
	 */
	public void setAuditCleanupInterval(String auditCleanupInterval) {
		this.auditCleanupInterval = auditCleanupInterval;
	}

	public String getDnsName() {
		return dnsName;
	}

	public void setDnsName(String dnsName) {
		this.dnsName = dnsName;
	}

	public String getEnableAuditCleanup() {
		return enableAuditCleanup;
	}

	public void setEnableAuditCleanup(String enableAuditCleanup) {
		this.enableAuditCleanup = enableAuditCleanup;
	}

	public String getEnableRediscovery() {
		return enableRediscovery;
	}

	public void setEnableRediscovery(String enableRediscovery) {
		this.enableRediscovery = enableRediscovery;
	}

	public String getEnableSchedule() {
		return enableSchedule;
	}

	public void setEnableSchedule(String enableSchedule) {
		this.enableSchedule = enableSchedule;
	}

	public String getRediscoveryInterval() {
		return rediscoveryInterval;
	}

	public void setRediscoveryInterval(String rediscoveryInterval) {
		this.rediscoveryInterval = rediscoveryInterval;
	}

	public String getRediscoveryUnit() {
		return rediscoveryUnit;
	}

	public void setRediscoveryUnit(String rediscoveryUnit) {
		this.rediscoveryUnit = rediscoveryUnit;
	}

	public String getSaveServerAlias() {
		return saveServerAlias;
	}

	public void setSaveServerAlias(String saveServerAlias) {
		this.saveServerAlias = saveServerAlias;
	}

	public String getScheduleInterval() {
		return scheduleInterval;
	}

	public void setScheduleInterval(String scheduleInterval) {
		this.scheduleInterval = scheduleInterval;
	}

	public String getScheduleUnit() {
		return scheduleUnit;
	}

	public void setScheduleUnit(String scheduleUnit) {
		this.scheduleUnit = scheduleUnit;
	}
}

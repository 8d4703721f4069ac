package com.adventnet.servicedesk.contract.internal;

/**
 * The management view of the contract audit service (the service the start creates from
 * conf/services.conf): whether a task of a template is scheduled.
 */
public interface ContractAuditServiceMBean {

	public boolean checkTaskExists(String templateName) throws Exception;
}

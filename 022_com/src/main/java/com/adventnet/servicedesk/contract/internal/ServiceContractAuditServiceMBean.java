package com.adventnet.servicedesk.contract.internal;

/**
 * The management view of the service contract audit service (the support center's service the
 * start creates from conf/services.conf).
 */
public interface ServiceContractAuditServiceMBean {
}

package com.adventnet.servicedesk.helpdesk.sla.internal;

import com.adventnet.service.ServiceMBean;

/**
 * Management interface for SLAAuditService. It adds nothing to ServiceMBean.
 */
public interface SLAAuditServiceMBean extends ServiceMBean
{
}

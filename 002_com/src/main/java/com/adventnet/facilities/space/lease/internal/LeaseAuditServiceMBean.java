/*
 * Marker MBean interface for LeaseAuditService; it adds nothing to ServiceMBean.
 */
package com.adventnet.facilities.space.lease.internal;

import com.adventnet.service.ServiceMBean;

public interface LeaseAuditServiceMBean extends ServiceMBean
{
}

package com.adventnet.servicedesk.telephony.internal;

import com.adventnet.service.ServiceMBean;

/**
 * This class is used to enable the startup of the telephony manager in the servicedesk.
 */
public interface TelephonyAuditServiceMBean extends ServiceMBean
{
    
}

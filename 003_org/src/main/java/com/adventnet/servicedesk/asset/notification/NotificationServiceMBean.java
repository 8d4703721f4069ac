/*
 * Management interface for the notification service; adds nothing to ServiceMBean.
 */
package com.adventnet.servicedesk.asset.notification;

import com.adventnet.service.ServiceMBean;

public interface NotificationServiceMBean extends ServiceMBean 
{

}

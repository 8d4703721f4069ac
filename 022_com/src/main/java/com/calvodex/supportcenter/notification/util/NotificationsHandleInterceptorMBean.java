package com.calvodex.supportcenter.notification.util;

import com.adventnet.service.ServiceMBean;

/**
 * MBean interface so that the interceptor can be registered as a service.
 */
public interface NotificationsHandleInterceptorMBean extends ServiceMBean{

}

/*
 * Management interface that exposes the service only through ServiceMBean.
 */
package com.adventnet.servicedesk.purchase.internal;

import com.adventnet.service.ServiceMBean;

public interface PurchaseAuditServiceMBean extends ServiceMBean 
{

}

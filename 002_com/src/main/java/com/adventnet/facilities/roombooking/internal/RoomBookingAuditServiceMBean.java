/*
 * Marker MBean interface that adds nothing to ServiceMBean.
 */
package com.adventnet.facilities.roombooking.internal;

import com.adventnet.service.ServiceMBean;

public interface RoomBookingAuditServiceMBean extends ServiceMBean 
{

}

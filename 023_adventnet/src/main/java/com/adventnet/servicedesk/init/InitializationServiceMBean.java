/*
 * Management interface for the initialization service, adding nothing to the inherited
 * ServiceMBean contract.
 */
package com.adventnet.servicedesk.init;

import com.adventnet.service.ServiceMBean;

public interface InitializationServiceMBean extends ServiceMBean{

}

/*
 * Service type that the interceptor implements; it adds nothing to Service.
 */
package com.adventnet.mspdesk.service;

import com.adventnet.mfw.service.Service;

public interface OperationsHandleInterceptorMBean extends Service{
	
	
}

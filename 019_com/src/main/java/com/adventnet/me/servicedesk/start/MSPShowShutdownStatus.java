/*
 * Overrides the inherited product-name hook to return the MSP edition's name.
 */
package com.adventnet.me.servicedesk.start;

public class MSPShowShutdownStatus extends ShowShutdownStatus{

	@Override
	protected String getProductName() {
		return "ServiceDesk Plus - MSP";
	}
    
}

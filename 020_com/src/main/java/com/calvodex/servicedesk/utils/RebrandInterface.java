package com.calvodex.servicedesk.utils;

/**
 * A rebranded product's own start and stop steps: the class named under REBRANDCLASS in
 * conf/rebrandInfo.xml, run when the server starts and stops.
 */
public interface RebrandInterface {

	public void startUp() throws Exception;

	public void shutDown() throws Exception;
}

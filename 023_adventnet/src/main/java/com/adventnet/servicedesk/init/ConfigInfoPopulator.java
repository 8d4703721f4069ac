/*
 * Supplies readConf, which the initialization service calls on startup before search crawling
 * starts.
 */
package com.adventnet.servicedesk.init;

public class ConfigInfoPopulator 
{ 
	public void readConf() throws Exception
    {
	}
}

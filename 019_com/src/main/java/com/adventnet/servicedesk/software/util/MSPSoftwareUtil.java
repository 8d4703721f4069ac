/*
 * Software utility with a lazily created shared instance. Before the parent builds the pie
 * dataset, a null site id is replaced with -1.
 */
package com.adventnet.servicedesk.software.util;

import org.jfree.data.general.DefaultPieDataset;

public class MSPSoftwareUtil extends SoftwareUtil {
	private static MSPSoftwareUtil mspSoftwareUtil = null;
	
	public static MSPSoftwareUtil getInstance()throws Exception
		{
			if(mspSoftwareUtil ==null)
			{
				mspSoftwareUtil = new MSPSoftwareUtil();
			}
			return mspSoftwareUtil;	
		}
	

    @Override
    public DefaultPieDataset getPieDataset(Long siteId,Long swManufacturer) throws Exception
    {
    	// The manufacturer id is passed through unchanged, even when it is null.
    	if(siteId==null){
    		siteId = -1L;
    	}
    	return super.getPieDataset(siteId,swManufacturer);
    }
}

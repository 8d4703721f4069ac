/*
 * A plain holder for one cost center; POSettingsUtil fills DEPARTMENT with comma-joined ids or
 * names and ownerid with the raw OWNERID.
 */
package com.adventnet.servicedesk.setup.util;

public class CostCenter
{
	public String CCID                 = null;
	public String CODE                 = null;
	public String NAME                 = null;
	public String DEPARTMENT           = null;
	public String INCHARGE             = null;
	public String DESCRIPTION          = null;
	public Object ownerid              = null;

	
	
}

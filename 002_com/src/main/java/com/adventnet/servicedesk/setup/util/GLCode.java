package com.adventnet.servicedesk.setup.util;

/**
 * Plain holder for one purchase GL code (a PurchaseGLCodes row).
 */
public class GLCode
{
	public String GLID                 = null;
	public String GLCODE               = null;
	public String DESCRIPTION          = null;
}

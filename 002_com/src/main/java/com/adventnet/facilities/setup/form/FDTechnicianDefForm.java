/*
 * Form bean for technician definitions that extends the requester form and keeps its own values
 * for provideLogin, isAdmin, tomove, the available and assigned role lists, region and site. The
 * accessors marked @Override replace the parent's, so calls through them read and write the fields
 * declared here. All setters except those for region and site log the incoming value before
 * storing it. Arrays are stored as the caller's own references, not copies.
 */
package com.adventnet.facilities.setup.form;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Form bean for the technician definition action class.
 */

public class FDTechnicianDefForm extends FDRequesterDefForm
{

	private String provideLogin = null; 
	private String isAdmin  = null;
	private String tomove = null;
	private String[] availableRoles = null;
	private String[] assignedRoles  = null; 
	/**
	 * One logger is shared by all instances. The FINEST messages from the accessors are written
	 * only when this logger's level allows that detail.
	 */
	private static Logger logger = Logger.getLogger(FDTechnicianDefForm.class.getName());  

	@Override
	public void setProvideLogin(String provideLogin)
	{
		logger.log(Level.FINEST,"setting provideLogin... {0}",provideLogin);
		this.provideLogin = provideLogin;
	}

	@Override
	public String getProvideLogin()
	{
		logger.log(Level.FINEST,"getting provideLogin...{0}",provideLogin);
		return provideLogin;
	}

	public void setIsAdmin(String isAdmin)
	{
		logger.log(Level.FINEST,"setting isAdmin...{0}",isAdmin);
		this.isAdmin  = isAdmin;
	}

	@Override
	public String getIsAdmin()
	{
		logger.log(Level.FINEST,"getting isAdmin...{0}",isAdmin);
		return isAdmin;
	}

	@Override
	public String[] getAvailableRoles()
	{
		return availableRoles;
	}

	public void setAvailableRoles(String[] availableRoles)
	{
		// This is logged at INFO, unlike the FINEST messages of the other setters, so it shows at
		// ordinary log levels. Arrays.toString yields "null" for a null array, so a missing role
		// list does not throw here.
		logger.log(Level.INFO,"setting availableRoles.. {0}",Arrays.toString(availableRoles));
		this.availableRoles  = availableRoles;
	}

	@Override
	public String[] getAssignedRoles()
	{
		return assignedRoles;
	}

	public void setAssignedRoles(String[] assignedRoles)
	{
		logger.log(Level.INFO,"setting assignedRoles.. {0}",Arrays.toString(assignedRoles));
		this.assignedRoles  = assignedRoles;
	}

	public void setToMove(String tomove)
	{
		logger.log(Level.FINEST,"setting tomove...{0}",tomove);
		this.tomove = tomove;
	}

	@Override
	public String getToMove()
	{
		logger.log(Level.FINEST,"getting tomove...{0}",tomove);
		return tomove;
	}
	/**
	 * Because the parent's region and site accessors are overridden, these two fields are what
	 * callers read and write through this form.
	 */
	private String region;
	private String site;

	/**
	 * @param region The region to set.
	 */
	@Override
	public void setRegion(String region) 
	{        
		this.region = region;
	}    

	/**
	 * @return Returns the region.
	 */
	@Override
	public String getRegion() 
	{
		return region;
	}

	/**     
	 * @param site The site to set.
	 */
	@Override
	public void setSite(String site) 
	{        
		this.site = site;
	}    

	/**
	 * @return Returns the site.
	 */
	@Override
	public String getSite() 
	{
		return site;
	}
}

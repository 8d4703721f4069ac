/*
 * Holds the values submitted from the technician auto-assign settings form as plain strings, with
 * no checks or conversion; getters and setters only store and return each field.
 */
package com.calvodex.facilities.setup.form;

import org.apache.struts.action.ActionForm;

public class FDTechAutoAssignConfigForm extends ActionForm
{
	private String enableTAA=null;
	public void setEnableTAA(String enableTAA)
	{
		 this.enableTAA=enableTAA;
	}
	public  String getEnableTAA()
	{
		return this.enableTAA;
	}
	private String whenToExec=null;	
	public String getWhenToExec()
	{
		return this.whenToExec;
	}
	public void setWhenToExec(String whenToExec)
	{
		this.whenToExec=whenToExec;
	}

	private String taaWhileAddTo=null;
	public void setTaaWhileAddTo(String taaWhileAddTo)
	{
		this.taaWhileAddTo=taaWhileAddTo;
	}
	public String getTaaWhileAddTo()
	{
		return this.taaWhileAddTo;
	}

	/**
	 * Holds several technician values submitted under one parameter name, or null if none were
	 * set.
	 */
	private String techArray[]=null;
	public void setTechArray(String[] techArray)
	{
		this.techArray=techArray;
	}
	public String[] getTechArray()
	{
		return this.techArray;
	}

	private String model =null;
	public void setModel(String model)
	{
		this.model = model;
	}
	public String getModel()
	{
		return this.model;
	}

	private String allowExclusion =null;
	public void setAllowExclusion(String allowExclusion)
	{
		this.allowExclusion = allowExclusion;
	}
	public String getAllowExclusion()
	{
		return this.allowExclusion;
	}

	/**
	 * Holds whatever the request sent for the save parameter, as a string.
	 */
	private String save=null;
	public void setSave(String saveArg)
	{
		this.save=saveArg;
	}
	public String getSave()
	{
		return this.save;
	}
}

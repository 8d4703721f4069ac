/*
 * Carries the submitted values for a region record and its list actions on a Struts ActionForm.
 * Struts sets each property from the request parameter with the same bean name, and the getters
 * return the values unchanged. All values are strings except selectedList, which takes every value
 * sent under one parameter name. SiteDefForm extends this class and overrides several of its
 * accessors.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

public class RegionDefForm extends ActionForm
{
  /**
   * SiteDefForm redeclares changeDir, update, regionID and addNew with its own fields and
   * overrides their accessors. On a SiteDefForm instance, these four fields here are never read or
   * written through the shown methods.
   */
  private String changeDir = null;
  public void setChangeDir(String changeDir)
  {
    this.changeDir= changeDir;
  }
  
  public String getChangeDir()
  {
    return changeDir;
  }
  
	private String update = null;
	public String getUpdate()
	{
		return update;
	}
	public void setUpdate(String update)
	{
	    this.update = update;
	}
	
	private String regionID = null;
	public String getRegionID()
	{
		return regionID;
	}
	public void setRegionID(String regionID)
	{
	    this.regionID = regionID;
	}
	
	private String region  = null;
	public String getRegion()
	{
		return region;
	}
	public void setRegion(String region)
	{
	    this.region = region;
	}
	
	private String desc  = null;
	public String getDesc()
	{
		return desc;
	}
	public void setDesc(String desc)
	{
	    this.desc = desc;
	}
		
	private String tempItemID = null;
	/**
	 * No initializer, so it is null until setSelectedList runs. An absent parameter leaves it null
	 * rather than an empty array.
	 */
	private String selectedList[];
	public void setTempItemID(String tempItemID)
	{
	  this.tempItemID = tempItemID;
	}
	public String getTempItemID()
	{
	  return tempItemID;
	}
	/**
	 * Stores the caller's array reference as is, and the getter returns that same reference.
	 * Changes to either array show in the form.
	 */
	public void setSelectedList(String[] selectedListArg)
	{
		this.selectedList = selectedListArg;
	}
	public String[] getSelectedList()
	{
	  return this.selectedList;
	}
	  
	private String addRegion  = null;
	public String getAddRegion()
	{
		return addRegion;
	}
	public void setAddRegion(String addRegion)
	{
	    this.addRegion = addRegion;
	}
	
	private String addBulkRegion  = null;
	public String getAddBulkRegion()
	{
		return addBulkRegion;
	}
	public void setAddBulkRegion(String addBulkRegion)
	{
	    this.addBulkRegion = addBulkRegion;
	}
	
 	/**
 	 * Starts null like the other fields despite having no explicit initializer.
 	 */
 	private String delete;
	public void setDelete(String deleteArg)
	{
		this.delete= deleteArg;
	}
	public String getDelete()
	{
	  return this.delete; 
	}

	private String id = null;
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
	    this.id = id;
	}
	
	private String forwardTo = null;
	public String getForwardTo()
	{
	 return forwardTo;
	} 
	public void setForwardTo(String forwardTo)
	{
	 this.forwardTo = forwardTo;
	} 
	
	private String name = null;
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
	    this.name = name;
	}
	
	private String popupId = null;
	public String getPopupId()
	{
		return popupId;
	}
	public void setPopupId(String popupId)
	{
	    this.popupId = popupId;
	}
	
	/**
	 * The accessors expose this field as bean property "popupName" with a capital N, so a
	 * parameter must use that spelling to set it.
	 */
	private String popupname = null;
	public String getPopupName()
	{
		return popupname;
	}
	public void setPopupName(String popupname)
	{
	    this.popupname = popupname;
	}
	
	private String addNew = null;
	public void setAddNew(String addNew)
	{
	  this.addNew = addNew;
	}
	
	  public String getAddNew()
	  {
	    return addNew;
	  }
}

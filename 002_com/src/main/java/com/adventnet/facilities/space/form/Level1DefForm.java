/*
 * Holds the values of a Struts form for levels, level types, room types, attachments and
 * resources. Struts calls each setter whose bean property name equals a request parameter, and the
 * getters hand the values back. Every value is kept exactly as received, with no parsing, trimming
 * or validation. Each field stays null until its setter runs. Level2DefForm and Level3DefForm
 * extend this class, so their instances carry all of these properties as well.
 */
package com.adventnet.facilities.space.form;

import org.apache.struts.action.ActionForm;

public class Level1DefForm extends ActionForm
{
  /**
   * The bean property is "ltstring", taken from the accessor names, so only a parameter spelled
   * exactly that way reaches this field.
   */
  private String ltstring = null;
  public void setLtstring(String ltstring)
  {
    this.ltstring = ltstring;
  }

  public String getLtstring()
  {
    return ltstring;
  }
  
  private String level1ID = null;
  public void setLevel1ID(String level1ID)
  {
    this.level1ID = level1ID;
  }
  
  public String getLevel1ID()
  {
    return level1ID;
  }
  
  private String level1 = null;
  public void setLevel1(String level1)
  {
    this.level1 = level1;
  }
  
  public String getLevel1()
  {
    return level1;
  }
  
  private String levelTypeID = null;
  public void setLevelTypeID(String levelTypeID)
  {
    this.levelTypeID = levelTypeID;
  }
  
  public String getLevelTypeID()
  {
    return levelTypeID;
  }
  
  private String levelType  = null;
  public void setLevelType(String levelType)
  {
    this.levelType = levelType;
  }
  
  public String getLevelType()
  {
    return levelType;
  }
  
  /**
   * Count kept as text: the form never converts it, so a blank or non-numeric value is stored
   * unchanged and any numeric check falls to the code that reads it.
   */
  private String nooflevels = null;
  /**
   * The bean property name comes from this method name, so the request parameter must be
   * "nooflevels" in lower case; a parameter named "noOfLevels" would look for setNoOfLevels and
   * not be copied in.
   */
  public void setNooflevels(String nooflevels)
  {
    this.nooflevels = nooflevels;
  }
  
  public String getNooflevels()
  {
    return nooflevels;
  }
  
  /**
   * Like cancel, addNew and addBulk below, this holds the string sent under its name and stays
   * null until set, so a null check tells whether a value arrived for it.
   */
  private String update  = null;
  public String getUpdate()
  {
    return update;
  }
  public void setUpdate(String update)
  {
    this.update = update;
  }
  
  private String cancel = null;
  public String getCancel()
  {
    return cancel;
  }
  public void setCancel(String cancel)
  {
    this.cancel = cancel;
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
  
  private String addBulk = null;
  public void setAddBulk(String addBulk)
  {
    this.addBulk = addBulk;
  }
  
  public String getAddBulk()
  {
    return addBulk;
  }
  
  private String attachments = null;
  public String getAttachments()
  {
    return attachments;
  }
  public void setAttachments(String attachments)
  {
    this.attachments=attachments;
  }
  
  /**
   * Size is stored as text with no unit or range check, as are roomArea and empCount further down.
   */
  private String attSize = null;
  public String getAttSize()
  {
    return attSize;
  }
  public void setAttSize(String attSize)
  {
   this.attSize =attSize;
  }
  
  private  String attach = null;
  public String getAttach()
  {
    return attach;
  }
  public void setAttach(String attach)
  {
    this.attach = attach;
  }
  
  private  String attPath = null;
  public String getAttPath()
  {
    return attPath;
  }
  public void setAttPath(String attPath)
  {
    this.attPath = attPath;
  }
  
  
  private String resource = null;
  public String getResource()
  {
    return resource;
  }
  
  public void setResource(String resource)
  {
    this.resource = resource;
  }
  
    /**
     * Count kept as text and never parsed here.
     */
    private String resourceCount = null;
    public String getResourceCount()
    {
      return resourceCount;
    }
  
    public void setResourceCount(String resourceCount)
    {
      this.resourceCount = resourceCount;
    }
  
    private String roomTypeID = null;
    public String getRoomTypeID() 
    {
     return roomTypeID;
    }
    
    public void setRoomTypeID(String roomTypeID) 
    {
    	this.roomTypeID = roomTypeID;
    }
  
  
    private String roomType = null;
    public String getRoomType()
    {
      return roomType;
    }
    public void setRoomType(String roomType)
    {
      this.roomType=roomType;
    }
    
    
    /**
     * The accessors below expose this field as bean property "roomStandard", so a request
     * parameter named "roomStd" does not reach it.
     */
    private String roomStd = null;
    public String getRoomStandard()
    {
      return roomStd;
    }
    public void setRoomStandard(String roomStd)
    {
      this.roomStd=roomStd;
    }
  
    private String updateRoomType = null;
    public String getUpdateRoomType()
    {
      return updateRoomType;
    }
    public void setUpdateRoomType(String updateRoomType)
    {
      this.updateRoomType=updateRoomType;
    }

 
     private String divToShow = null;
     public String getDivToShow()
     {
       return divToShow;
     }
     public void setDivToShow(String divToShow)
     {
       this.divToShow=divToShow;
     }
     
   private String addBulkRoomType = null;
   public String getAddBulkRoomType()
   {
   	return addBulkRoomType;
   }
   public void setAddBulkRoomType(String addBulkRoomType)
   {
    this.addBulkRoomType=addBulkRoomType;
   }
    
	private String addRoomType = null;
	public String getAddRoomType()
	{ 
		return addRoomType; 
	}
	public void setAddRoomType(String addRoomType)
	{  
	    this.addRoomType=addRoomType;
	}
  
	private String selected = null;
	public String getSelected()
	{
		return selected;
	}
	public void setSelected(String selected)
	{
	    this.selected=selected;
	}
	
	/**
	 * Array property: several request values under one name, such as
	 * resourceList=a&resourceList=b, land here as {"a", "b"}. selectedList below works the same
	 * way.
	 */
	private String resourceList[] = null;
	/**
	 * Returns the stored array itself, not a copy, so changes made through the returned array show
	 * in the form.
	 */
	public String[] getResourceList()
	{
		return resourceList;
	}
	public void setResourceList(String[] resourceList)
	{
	    this.resourceList =resourceList ; 
  	}
  	
	private String selectedList[] = null;
	public String[] getSelectedList()
	{
		return selectedList;
	}
	public void setSelectedList(String[] selectedList)
	{
	    this.selectedList =selectedList ; 
  	}
  	
	/**
	 * Has no initializer, but as a field it still starts null like the others.
	 */
	private String componentType;
	public String getComponentType()
	{
		return componentType;
	}
	public void setComponentType(String componentType)
	{
	    this.componentType = componentType;
	}
  
	private String assetID;
	public String getAssetID()
	{
		return assetID;
	}
	public void setAssetID(String assetID)
	{
	    this.assetID = assetID;
	}
  
	private String roomArea;
	public String getRoomArea()
	{
		return roomArea;
	}
	public void setRoomArea(String roomArea)
	{
	    this.roomArea = roomArea;
	}
	
	private String empCount;
	public String getEmpCount()
	{
		return empCount;
	}
	public void setEmpCount(String empCount)
	{
	    this.empCount = empCount;
	}
	
	private String name;
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
	    this.name = name;
	}
  
	private String id;
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
	    this.id = id;
	}
  
	private String description;
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String description)
	{
	    this.description = description;
	}  
}

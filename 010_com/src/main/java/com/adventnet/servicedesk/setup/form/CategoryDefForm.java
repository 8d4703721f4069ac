package com.adventnet.servicedesk.setup.form;

/**
 * Form of the category page: the common setup fields plus the category's default technician, and for
 * the category tree its id, level (root or sub), name, parent and the save mode.
 */
public class CategoryDefForm extends SetUpCommonForm
{
	private String defaultTech;
	private String catId;
	private String categoryLevel;
	private String categoryName;
	private String parentCategory;
	private String mode;

	public String getDefaultTech()
	{
		return defaultTech;
	}

	public void setDefaultTech(String defaultTech)
	{
		this.defaultTech = defaultTech;
	}

	public String getCatId()
	{
		return catId;
	}

	public void setCatId(String catId)
	{
		this.catId = catId;
	}

	public String getCategoryLevel()
	{
		return categoryLevel;
	}

	public void setCategoryLevel(String categoryLevel)
	{
		this.categoryLevel = categoryLevel;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	public String getParentCategory()
	{
		return parentCategory;
	}

	public void setParentCategory(String parentCategory)
	{
		this.parentCategory = parentCategory;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}
}

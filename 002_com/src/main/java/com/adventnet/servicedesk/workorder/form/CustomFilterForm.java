package com.adventnet.servicedesk.workorder.form;

import com.adventnet.servicedesk.reports.form.ReportCriteriaForm;

/**
 * Form of the custom request filter page: the filter rows (from ReportCriteriaForm, which the action
 * reads and fills by reflection), the module, the filter's id, name and visibility (public or private),
 * the filters checked for deletion, the page's buttons and the filter search boxes.
 */
public class CustomFilterForm extends ReportCriteriaForm
{
	private String moduleID;
	private String filterID;
	private String filterName;
	private String isPublic;
	private String[] filterIds;
	private String addButton;
	private String addAndAddNew;
	private String updateButton;
	private String updateAndAddNew;
	private String cancel;
	private String deleteButton;
	private String searchFilter;
	private String searchHideFilter;

	public String getModuleID()
	{
		return moduleID;
	}

	public void setModuleID(String moduleID)
	{
		this.moduleID = moduleID;
	}

	public String getFilterID()
	{
		return filterID;
	}

	public void setFilterID(String filterID)
	{
		this.filterID = filterID;
	}

	public String getFilterName()
	{
		return filterName;
	}

	public void setFilterName(String filterName)
	{
		this.filterName = filterName;
	}

	public String getIsPublic()
	{
		return isPublic;
	}

	public void setIsPublic(String isPublic)
	{
		this.isPublic = isPublic;
	}

	public String[] getFilterIds()
	{
		return filterIds;
	}

	public void setFilterIds(String[] filterIds)
	{
		this.filterIds = filterIds;
	}

	public String getAddButton()
	{
		return addButton;
	}

	public void setAddButton(String addButton)
	{
		this.addButton = addButton;
	}

	public String getAddAndAddNew()
	{
		return addAndAddNew;
	}

	public void setAddAndAddNew(String addAndAddNew)
	{
		this.addAndAddNew = addAndAddNew;
	}

	public String getUpdateButton()
	{
		return updateButton;
	}

	public void setUpdateButton(String updateButton)
	{
		this.updateButton = updateButton;
	}

	public String getUpdateAndAddNew()
	{
		return updateAndAddNew;
	}

	public void setUpdateAndAddNew(String updateAndAddNew)
	{
		this.updateAndAddNew = updateAndAddNew;
	}

	public String getCancel()
	{
		return cancel;
	}

	public void setCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public String getDeleteButton()
	{
		return deleteButton;
	}

	public void setDeleteButton(String deleteButton)
	{
		this.deleteButton = deleteButton;
	}

	public String getSearchFilter()
	{
		return searchFilter;
	}

	public void setSearchFilter(String searchFilter)
	{
		this.searchFilter = searchFilter;
	}

	public String getSearchHideFilter()
	{
		return searchHideFilter;
	}

	public void setSearchHideFilter(String searchHideFilter)
	{
		this.searchHideFilter = searchHideFilter;
	}

	/** Unsets the filter, its rows and the buttons, for a new filter after add/update or cancel. */
	public void setFormValuesNull()
	{
		filterID = null;
		filterName = null;
		isPublic = null;
		filterIds = null;
		addButton = null;
		addAndAddNew = null;
		updateButton = null;
		updateAndAddNew = null;
		cancel = null;
		deleteButton = null;
		clearCriteria();
	}
}

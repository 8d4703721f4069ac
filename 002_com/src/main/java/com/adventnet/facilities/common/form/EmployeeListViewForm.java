/*
 * Carries the string flags and values of an employee list view as a Struts ActionForm: add and
 * update flags, bulk add, delete, new employee, change direction, list type and mode id. Each
 * setter only stores its argument and each getter returns it, with null until set, so any meaning
 * comes from the action that reads the form.
 */
package com.adventnet.facilities.common.form;

import org.apache.struts.action.ActionForm;

public class EmployeeListViewForm extends ActionForm
{
	private String addNew = null;

	/**
	 * The addNew to set.
	 * @param addNew The addNew to set.
	 */
	public void setAddNew(String addNew)
	{
		this.addNew = addNew;
	}

	/**
	 * The addNew to get.
	 * @return Returns the addNew.
	 */
	public String getAddNew()
	{
		return this.addNew;
	}
	
	
	private String changeDir = null;
	
	public void setChangeDir(String changeDir)
	{
		this.changeDir = changeDir;
	}
	
	public String getChangeDir()
	{
		return this.changeDir;
	}
	
	
	/**
	 * The field name is capitalised, but JavaBeans takes the property name from getType and
	 * setType, so the request parameter that fills it is "type".
	 */
	private String Type = null;

	
	public void setType(String Type)
	{
		this.Type = Type;
	}
	
	
	public String getType()
	{
		return this.Type;
	}
	
	private String updateEmployee = null;
			
	public String getUpdateEmployee(){
		return this.updateEmployee;
	}
	
	public void setUpdateEmployee(String updateEmployee){
		this.updateEmployee = updateEmployee;
	}
		
	private String addEmployee = null;
				
	public String getAddEmployee(){
		return this.addEmployee;
	}
		
	public void setAddEmployee(String addEmployee){
		this.addEmployee = addEmployee;
	}
	
	private String addBulkEmployee = null;

    public String getAddBulkEmployee(){
		return this.addBulkEmployee;
		}
		
	/**
	 * The argument is named addEmployee, but it is stored in addBulkEmployee; the addEmployee
	 * property is not touched.
	 */
	public void setAddBulkEmployee(String addEmployee){
		this.addBulkEmployee = addEmployee;
	}
	
	private String delete;
	
	public void setDelete(String deleteArg){
		delete = deleteArg;
	}
	public String getDelete(){
		return delete;
	}
	
	private String newEmployee; 
	public void setNewEmployee(String newEmployeeArg){
		newEmployee = newEmployeeArg;
	}
	public String getNewEmployee(){
		return newEmployee;
	}
	
	private String modeID = null;

	public String getModeID() {
		return modeID;
	}

	public void setModeID(String modeID) {
		this.modeID = modeID;
	}

}

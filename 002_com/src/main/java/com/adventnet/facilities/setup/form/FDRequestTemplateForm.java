/*
 * Extends the work order form with request template values: a name, comments, an identifier, a
 * full name and several strings named after template actions such as save, cancel, update and
 * add-task. Fields start null except isDeleted, which starts as Boolean false. Only setFullName
 * does more than store, because it logs its value at FINEST first.
 */
package com.adventnet.facilities.setup.form;

import com.adventnet.facilities.workorder.form.FDWorkOrderForm;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDRequestTemplateForm extends FDWorkOrderForm
{
	private static Logger logger = Logger.getLogger(FDRequestTemplateForm.class.getName());

	private String tempname= null;
	private String tempcomments = null;
	private String tempstr = null;
	private String tempsave = null;
	private String tempcancel = null;
	private String divToShow = null;
	private String fullName = null;
	private String tempupdate = null;
	private String tempid = null;
	private String deleteRequest = null;
	/**
	 * The strings named after actions, such as tempsave, tempupdate, updateTemplateNgotoRobo,
	 * saveAndAddTask and updateAndAddTask, are only stored here, and nothing in this class chooses
	 * between them.
	 */
	private String updateTemplateNgotoRobo=null;
	private String saveAndAddTask=null;
	private String updateAndAddTask=null;
	/**
	 * Autoboxed to Boolean.FALSE, so getIsDeleted returns false rather than null until a setter
	 * passes another value, which may itself be null.
	 */
	private Boolean isDeleted = false;
	
	public String getUpdateTemplateNgotoRobo() {
		return updateTemplateNgotoRobo;
	}
	
	public void setUpdateTemplateNgotoRobo(String updateTemplateNgotoRobo) {
		this.updateTemplateNgotoRobo = updateTemplateNgotoRobo;
	}
		
	public String getFullName() {
	    return fullName;
	}
	
	public void setFullName(String fullName) {
	    // The {0} placeholder is filled from fullName only when a FINEST record is actually
	    // published, so the call costs little while fine logging is off.
	    logger.log(Level.FINEST,"setting fullName...{0}",fullName);
	    this.fullName = fullName;
	}
	
	public void setTempName(String tempname) {
	    this.tempname = tempname;
	}
	
	public String getTempName()
	{
	    return tempname;
	}
	
	public void setTempComments(String tempcomments) {
	    this.tempcomments = tempcomments;
	}
	
	public String getTempComments()
	{
	    return tempcomments;
	}
	
	public void setTempStr(String tempstr) {
	    this.tempstr = tempstr;
	}
	
	public String getTempStr()
	{
	    return tempstr;
	}
	
	public void setTempSave(String tempsave) {
	    this.tempsave = tempsave;
	}
	
	public String getTempSave()
	{
	    return tempsave;
	}
	
	public void setTempCancel(String tempcancel) {
	    this.tempcancel = tempcancel;
	}
	
	public String getTempCancel()
	{
	    return tempcancel;
	}

	/**
	 * @return the divToShow
	 */
	public String getDivToShow() {
		return divToShow;
	}

	/**
	 * @param divToShow the divToShow to set
	 */
	
	public void setDivToShow(String divToShow) {
		this.divToShow = divToShow;
	}
	
	public void setTempUpdate(String tempupdate) {
	    this.tempupdate = tempupdate;
	}
	
	public String getTempUpdate()
	{
	    return tempupdate;
	}
	
	public void setTempId(String tempid) {
	    this.tempid = tempid;
	}
	
	public String getTempId()
	{
	    return tempid;
	}
	
	/**
	 * The field deleteRequest is reached through the DeleteRequestTemplate accessor pair, not a
	 * DeleteRequest one.
	 */
	public void setDeleteRequestTemplate(String delReq) {
		this.deleteRequest = delReq;
	}
	
	public String getDeleteRequestTemplate() {
		return deleteRequest;
	}
	
	/**
	 * This checkbox holds an array, stored by reference as given, unlike the single string
	 * checkbox of the product definition form.
	 */
	private String[] checkbox = null;
	public String[] getCheckbox()
	{
	    return checkbox;
	}
	public void setCheckbox(String[] checkbox)
	{
	    this.checkbox = checkbox;
	}
	
	public String getSaveAndAddTask() {
		return saveAndAddTask;
	}
	
	public void setSaveAndAddTask(String saveAndAddTask) {
		this.saveAndAddTask = saveAndAddTask;
	}
	
	public String getUpdateAndAddTask() {
		return updateAndAddTask;
	}
	
	public void setUpdateAndAddTask(String updateAndAddTask) {
		this.updateAndAddTask = updateAndAddTask;
	}

	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}
	
}

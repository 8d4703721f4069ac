/*
 * A Struts form bean that carries the inputs of an additional-field setup page from the request to
 * the action handling it. It holds a field name, description, field and data types, a pick list as
 * JSON text, separate single-line and multi-line default values, add and remove pick values, an
 * encrypt value, a CI type and a template id. Struts fills it through the setters from request
 * parameters of matching names, and actions read it back through the getters. No method validates,
 * trims or converts a value, so each property stays null until its setter runs.
 */
package com.calvodex.servicedesk.setup.form;

import org.apache.struts.action.ActionForm;

public class AdditionalFieldForm extends ActionForm {
   /**
    * ActionForm is Serializable, and a fixed id keeps stored or session-held instances readable
    * after the class changes.
    */
   private static final long serialVersionUID = 1L;
private  String fieldName = null;  
  private  String description = null;  
 private String fieldType=null;
  private String dataType=null;
  /**
   * Kept as raw JSON text; nothing here parses or checks it, so a malformed list only fails where
   * a caller reads it.
   */
  private String pickListJSON=null;
  
  /**
   * Two default-value properties are kept side by side, and a caller picks between them; neither
   * is cleared when the other is set.
   */
  private  String singleLineDefaultValue =null;
  private  String multiLineDefaultValue =null;
  private  String addPick = null;
  private  String removePick = null;
  private  String encryptValue=null;
  private String ciType=null;
  /**
   * The only non-String property, so a request value must convert to a Long before this setter can
   * store it.
   */
  private Long templateId=null;
  public String getFieldName() {
	return fieldName;
}
public void setFieldName(String fieldName) {
	this.fieldName = fieldName;
}
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
public String getSingleLineDefaultValue() {
	return singleLineDefaultValue;
}
public void setSingleLineDefaultValue(String singleLineDefaultValue) {
	this.singleLineDefaultValue = singleLineDefaultValue;
}
public String getMultiLineDefaultValue() {
	
	return multiLineDefaultValue;
}
public void setMultiLineDefaultValue(String multiLineDefaultValue) {
	this.multiLineDefaultValue = multiLineDefaultValue;
}
public String getEncryptValue() {
	return encryptValue;
}
public void setEncryptValue(String encryptValue) {
	this.encryptValue = encryptValue;
}
public String getCiType() {
	return ciType;
}
public void setCiType(String ciType) {
	this.ciType = ciType;
}
public Long getTemplateId() {
	return templateId;
}
public void setTemplateId(Long templateId) {
	this.templateId = templateId;
}
public String getFieldType() {
	
	return fieldType;
}
public void setFieldType(String fieldType) {
	this.fieldType = fieldType;
}
public String getPickListJSON() {
	return pickListJSON;
}
public void setPickListJSON(String pickListJSON) {
	this.pickListJSON = pickListJSON;
}
public String getDataType() {
	return dataType;
}
public void setDataType(String dataType) {
	this.dataType = dataType;
}
public void setAddPick(String addPick)
{
	this.addPick=addPick;
}

public String getAddPick()
{
return this.addPick;
}


public void setRemovePick(String removePick)
{
	this.removePick=removePick;
}

public String getRemovePick()
{
	return this.removePick;
}
  
}

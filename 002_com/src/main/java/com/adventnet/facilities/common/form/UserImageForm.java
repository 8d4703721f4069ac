/*
 * Holds the string properties of a user-image form as a Struts ActionForm: an update flag, the
 * user id, an add flag, a component type, and attachment name, size, flag and path. Struts copies
 * each request parameter into the setter of the same name, and the action reads the values back
 * through the getters.
 */
package com.adventnet.facilities.common.form;

import org.apache.struts.action.ActionForm;

/**
 * @path com.adventnet.facilities.common.form.UserImageForm
 */
public class UserImageForm extends ActionForm{
	
	/**
	 * All properties default to null and keep it until set, so readers must expect null for any
	 * parameter the request did not send.
	 */
	private String updateImage = null;
	
	public String getUpdateImage(){
		return this.updateImage;
	}

	public void setUpdateImage(String updateImage){
		this.updateImage = updateImage;
	}	

	
	private String userID = null;
	
	public String getUserID(){
		return this.userID;
	}

	public void setUserID(String userID){
		this.userID= userID;
	}	

	
	private String addImage = null;
	
	/**
	 * The addImage to set.
	 * @param addImage The addImage to set.
	 */
	public void setAddImage(String addImage)
	{
		this.addImage = addImage;
	}

	/**
	 * The addImage to get.
	 * @return Returns the addImage.
	 */
	public String getAddImage()
	{
		return this.addImage;
	}
	
	/**
	 * With no initializer this field still starts as null, like the other properties.
	 */
	private String componentType;

	public void setComponentType(String componentTypeArg){
		componentType = componentTypeArg;
	}
	public String getComponentType(){
		return componentType;
	}

	
	private String attachments = null;
	public String getAttachments()
	{
		return this.attachments;
	}
	
	public void setAttachments(String attachments)
	{
		this.attachments = attachments;
		
	}
	
	private String attSize = null;
	public String getAttSize()
	{
		return this.attSize;
	}
	
	public void setAttSize(String attSize)
	{
		this.attSize = attSize;
		
	}
	
	private String attach = null;
	public String getAttach()
	{
		return this.attach;
	}
	
	public void setAttach(String attach)
	{
		this.attach = attach;
		
	}
	
	private String attPath = null;
	public String getAttPath()
	{
		return this.attPath;
	}
	
	public void setAttPath(String attPath)
	{
		this.attPath = attPath;
		
	}
	
}

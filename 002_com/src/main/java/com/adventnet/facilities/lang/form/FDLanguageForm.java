package com.adventnet.facilities.lang.form;

import org.apache.struts.action.ActionForm;

public class FDLanguageForm extends ActionForm {

  	//	Fields used for Theme and Language settings
	
	private String chooseLanguage;
    	private String chooseTheme;
	private String save;
	private String saveTheme;
	private String themeId;
	private String themeName;
	
	/**
	 * @return Returns the chooseLanguage.
	 */
	public String getChooseLanguage() {
		return chooseLanguage;
	}
	/**
	 * @param chooseLanguage The chooseLanguage to set.
	 */
	public void setChooseLanguage(String chooseLanguage) {
		this.chooseLanguage = chooseLanguage;
	}

	/**
	 * @return Returns the chooseTheme.
	 */
	public String getChooseTheme() {
		return chooseTheme;
	}
	/**
	 * @param chooseTheme The chooseTheme to set.
	 */
	public void setChooseTheme(String chooseTheme) {
		this.chooseTheme = chooseTheme;
	}
  	/**
	 * @return Returns the save.
	 */
	public String getSave() {
		return save;
	}
	/**
	 * @param save The save to set.
	 */
	public void setSave(String save) {
		this.save = save;
	}
	/**
	 * @return Returns the saveTheme.
	 */
	public String getSaveTheme() {
		return saveTheme;
	}
	/**
	 * @param saveTheme The saveTheme to set.
	 */
	public void setSaveTheme(String saveTheme) {
		this.saveTheme = saveTheme;
	}
	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public String getThemeName() {
		return themeName;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	
	
}

/*
 * Holds the settings of a page's account chooser, filled through its bean setters, and turns them
 * into page script. getDependentValue resolves the dependent element's current value from the
 * request, falling back to the configured value. getScript builds the source of a JavaScript
 * function that, on each change of the account select, runs these steps in order: validation
 * (which can stop the rest), pre-submit, the dependent call, then an optional form submit. Every
 * setter should be called before getScript, since the script reads the fields as they stand at
 * that moment.
 */
package com.adventnet.servicedesk.utils;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The account chooser a page shows in its header, as the page's MSP configuration sets it: the
 * select's look, which choices it offers ("all accounts", "select account"), whether a change
 * submits the page, the dependent element (e.g. the site list) it refreshes, and a page to include.
 */
public class HeaderAccount
{
	private String value;
	private String style;
	private String styleClass;
	private String styleId;
	private String size;
	private boolean disabled;
	private String onchange;
	private String onclick;
	/**
	 * Defaults to true, so the "all accounts" choice is offered unless it is turned off.
	 */
	private boolean showAllAccounts = true;
	private boolean showSelectAccount;
	private boolean hideAccountTag;
	private String validateFunction;
	private String preSubmitFunction;
	private String postAjaxFunction;
	private boolean updateHiddenField;
	/**
	 * Defaults to true, but getScript only writes the submit step when pageFormName is also set.
	 */
	private boolean submitOnChange = true;
	private String dependentDefaultSettings;
	private String dependentAllSites;
	private String dependentElement;
	private String dependentParameters;
	private String dependentFunctionCall;
	private String dependentValue;
	private String pageFormName;
	private String internalHelpdesk = "INCLUDE";
	private String includeJSP;
	/**
	 * Starts as an empty array and seti18nKeys swaps null for a new empty array, so geti18nKeys
	 * never returns null.
	 */
	private String[] i18nKeys = new String[0];

	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
	public String getStyle() { return style; }
	public void setStyle(String style) { this.style = style; }
	public String getStyleClass() { return styleClass; }
	public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
	public String getStyleId() { return styleId; }
	public void setStyleId(String styleId) { this.styleId = styleId; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public boolean getDisabled() { return disabled; }
	public void setDisabled(boolean disabled) { this.disabled = disabled; }
	public String getOnchange() { return onchange; }
	public void setOnchange(String onchange) { this.onchange = onchange; }
	public String getOnclick() { return onclick; }
	public void setOnclick(String onclick) { this.onclick = onclick; }
	public boolean getShowAllAccounts() { return showAllAccounts; }
	public void setShowAllAccounts(boolean showAllAccounts) { this.showAllAccounts = showAllAccounts; }
	public boolean getShowSelectAccount() { return showSelectAccount; }
	public void setShowSelectAccount(boolean showSelectAccount) { this.showSelectAccount = showSelectAccount; }
	public boolean getHideAccountTag() { return hideAccountTag; }
	public void setHideAccountTag(boolean hideAccountTag) { this.hideAccountTag = hideAccountTag; }
	public String getValidateFunction() { return validateFunction; }
	public void setValidateFunction(String validateFunction) { this.validateFunction = validateFunction; }
	public String getPreSubmitFunction() { return preSubmitFunction; }
	public void setPreSubmitFunction(String preSubmitFunction) { this.preSubmitFunction = preSubmitFunction; }
	public String getPostAjaxFunction() { return postAjaxFunction; }
	public void setPostAjaxFunction(String postAjaxFunction) { this.postAjaxFunction = postAjaxFunction; }
	public boolean getUpdateHiddenField() { return updateHiddenField; }
	public void setUpdateHiddenField(boolean updateHiddenField) { this.updateHiddenField = updateHiddenField; }
	public boolean getSubmitOnChange() { return submitOnChange; }
	public void setSubmitOnChange(boolean submitOnChange) { this.submitOnChange = submitOnChange; }
	public String getDependentDefaultSettings() { return dependentDefaultSettings; }
	public void setDependentDefaultSettings(String dependentDefaultSettings) { this.dependentDefaultSettings = dependentDefaultSettings; }
	public String getDependentAllSites() { return dependentAllSites; }
	public void setDependentAllSites(String dependentAllSites) { this.dependentAllSites = dependentAllSites; }
	public String getDependentElement() { return dependentElement; }
	public void setDependentElement(String dependentElement) { this.dependentElement = dependentElement; }
	public String getDependentParameters() { return dependentParameters; }
	public void setDependentParameters(String dependentParameters) { this.dependentParameters = dependentParameters; }
	public String getDependentFunctionCall() { return dependentFunctionCall; }
	public void setDependentFunctionCall(String dependentFunctionCall) { this.dependentFunctionCall = dependentFunctionCall; }
	/**
	 * There is no matching no-argument getter; the value is read through
	 * getDependentValue(request), where a request parameter can override it.
	 */
	public void setDependentValue(String dependentValue) { this.dependentValue = dependentValue; }
	public String getPageFormName() { return pageFormName; }
	public void setPageFormName(String pageFormName) { this.pageFormName = pageFormName; }
	public String getInternalHelpdesk() { return internalHelpdesk; }
	public void setInternalHelpdesk(String internalHelpdesk) { this.internalHelpdesk = internalHelpdesk; }
	public String getIncludeJSP() { return includeJSP; }
	public void setIncludeJSP(String includeJSP) { this.includeJSP = includeJSP; }
	public String[] geti18nKeys() { return i18nKeys; }
	public void seti18nKeys(String[] i18nKeys) { this.i18nKeys = i18nKeys == null ? new String[0] : i18nKeys; }

	/**
	 * The current value of the dependent element: the request parameter of that name when the
	 * page was submitted with one, else the value of the configuration.
	 */
	public String getDependentValue(HttpServletRequest request)
	{
		// With no request, or no dependent element name to look up, the configured value is used
		// as it is.
		if(request != null && dependentElement != null)
		{
			String param = request.getParameter(dependentElement);
			// An empty parameter counts as absent: with dependentElement "siteId" and siteId="" in
			// the request, the configured dependentValue is returned instead.
			if(param != null && param.length() > 0)
			{
				return param;
			}
		}
		// May be null when neither the request nor the configuration gives a value.
		return dependentValue;
	}

	/**
	 * The page script of the chooser: __add__accountChangeEvent binds the account select's change
	 * to the configured validation, pre-submit and dependent calls and, when set, submits the page.
	 */
	public String getScript(HttpServletRequest request)
	{
		// The returned text only defines __add__accountChangeEvent; the page must call it after
		// the select with id __persistentAccountId__select exists.
		StringBuilder js = new StringBuilder();
		js.append("function __add__accountChangeEvent() {\n");
		js.append("\tvar sel = document.getElementById('__persistentAccountId__select');\n");
		// On a page without the select, the function returns without binding anything.
		js.append("\tif (sel == null) { return; }\n");
		js.append("\tsel.onchange = function() {\n");
		// The function names are written into the script as given, so each must be a valid
		// JavaScript expression; each call is guarded by a typeof check, so an undefined function
		// is skipped rather than throwing.
		if(notBlank(validateFunction))
		{
			// A falsy result returns false before the pre-submit, dependent and submit steps, so
			// the change goes no further.
			js.append("\t\tif (typeof ").append(validateFunction).append(" == 'function' && !").append(validateFunction).append("(sel.value)) { return false; }\n");
		}
		if(notBlank(preSubmitFunction))
		{
			js.append("\t\tif (typeof ").append(preSubmitFunction).append(" == 'function') { ").append(preSubmitFunction).append("(sel.value); }\n");
		}
		if(notBlank(dependentFunctionCall))
		{
			// The dependent value goes through String.valueOf and JSONObject.quote, which turns it
			// into a double-quoted, escaped string literal; a null value becomes the literal
			// "null".
			js.append("\t\tif (typeof ").append(dependentFunctionCall).append(" == 'function') { ").append(dependentFunctionCall).append("(sel.value, ").append(JSONObject.quote(String.valueOf(getDependentValue(request)))).append("); }\n");
		}
		// Both conditions are needed; with no form name there is no form to look up.
		if(submitOnChange && notBlank(pageFormName))
		{
			// The form is found by its name through document.forms, and a missing form is skipped.
			js.append("\t\tvar f = document.forms[").append(JSONObject.quote(pageFormName)).append("];\n");
			js.append("\t\tif (f != null) { f.submit(); }\n");
		}
		js.append("\t};\n");
		js.append("}\n");
		return js.toString();
	}

	private static boolean notBlank(String text)
	{
		// Treats null, whitespace-only text and the literal string "null" as unset, so a value of
		// "null" from a page writes no step.
		return text != null && text.trim().length() > 0 && !"null".equals(text);
	}
}

/*
 * Renders the account selector unless the user type is Requester or hideAccountTag is set, in
 * which case there is no output. doStartTag settles the selected value: the tag attribute first,
 * then the session's persistentAccountId, then "0". It then opens a wrapper div and select and
 * fills optionsJSON from an optional "select account" entry (-1), an optional "all accounts" entry
 * (0) and the accounts picked by the internalHelpdesk mode. hasValue records whether the box
 * should select value. doEndTag closes the select and calls publishTag, which emits the script
 * that fills and selects the box. value, userId, optionsJSON and hasValue carry state between
 * these calls, so doStartTag must run first.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Renders the account select box. The options are collected as JSON and
 * added to the select element by the generated script.
 * */
public class AccountTag extends ComboBoxTag {

	public int doStartTag()throws JspException {
		// Reset at each start so that a true left from an earlier use of this handler cannot
		// select a value this rendering did not list.
		hasValue = false;
		try{
			// Requesters skip the body and all output, and so does any failure while reading the
			// user type. doEndTag repeats this check, so nothing is closed that was never opened.
			if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
				return SKIP_BODY;
			}
		}catch(Exception ex){
			return SKIP_BODY;
		}
		if(hideAccountTag){
			return SKIP_BODY;
		}
		// The property is forced to persistentAccountId, the same name as the session key used
		// below. The wrapper div id therefore becomes __persistentAccountId__renderer, and the
		// script's getPropertyElement reads that form field.
		this.setProperty("persistentAccountId");
		value = this.getValue();

		userId = null;
		// The literal string "null" counts as no user. A non-numeric id throws
		// NumberFormatException out of this method, because this step is outside any try.
		if(this.getUserId() != null && !"null".equals(this.getUserId())) {
			userId = new Long(this.getUserId());
		}

		// Example: a value of "Nan" with no session attribute resolves to "0", which is stored in
		// the session and set back on the tag. Past this point value is never null, and the equals
		// calls below rely on that.
		if(value == null || "null".equals(value) || "Nan".equals(value) || value.trim().equals("")) {
			// Fall back to the account kept in the session
			value = (String) pageContext.getSession().getAttribute("persistentAccountId");
			if(value == null){
				value = "0";
			}

			pageContext.getSession().setAttribute("persistentAccountId", value);
			this.setValue(value);
		}

		// Opens the wrapper that publishTag closes with its leading "</div>". A write failure is
		// only printed, and rendering continues.
		try {
			pageContext.getOut().println("<div id='__"+this.getProperty()+"__renderer'>"); //NO
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		startSelectTag();
		try {
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle((HttpServletRequest)pageContext.getRequest());

			//Write <option> serialized to json
			optionsJSON = new JSONArray();
			
			JSONObject selectOption = null;
			
			// The placeholder uses id -1 and the all-accounts entry uses id 0. A resolved value of
			// "-1" or "0" therefore counts as selectable only when its entry is shown.
			if(showSelectAccount){
				selectOption = new JSONObject();
				selectOption.put("id", -1); //No I18N
				selectOption.put("text", "-- "+bnd.getString("sdp.msp.selectAccount")+" --"); //NO OUTPUTFORMAT
				optionsJSON.put(selectOption);
				if(value.equals("-1")){
					hasValue = true;
				}
			}
			
			if(showAllAccounts){
				selectOption = new JSONObject();
				selectOption.put("id", 0); //No I18N
				selectOption.put("text", bnd.getString("sdp.msp.common.allAccounts")); //NO OUTPUTFORMAT
				optionsJSON.put(selectOption);
				if(value.equals("0")){
					hasValue = true;
				}
			}
			
			// Mode names are compared ignoring case. ONLY and EXCLUDE both need the MSP
			// organization id, while any other mode, including the default INCLUDE, takes the full
			// list in the else branch.
			if(internalHelpdesk.equalsIgnoreCase(ONLY)|| internalHelpdesk.equalsIgnoreCase(EXCLUDE)){
				Long mspOrgId = ServiceDeskUtil.getInstance().getAvailableOrganization();
				if(internalHelpdesk.equalsIgnoreCase(ONLY)){
					// ONLY replaces whatever value was resolved with the organization's id,
					// without updating the session. It marks that value selectable because it is
					// the single option added here.
					value = mspOrgId.toString();
					hasValue = true;
					selectOption = new JSONObject();
					selectOption.put("id", value);
					selectOption.put("text", MSPFactory.getAccountUtil().getAccountName(mspOrgId)); //NO OUTPUTFORMAT
					optionsJSON.put(selectOption);
				}else{

					// EXCLUDE lists the accounts returned for userId and drops the organization's
					// own id. Keys are cast to Long, so a key of another type raises
					// ClassCastException; this is caught below, and the options added so far are
					// kept.
					Map accountsMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(userId);
					Set set = accountsMap.keySet();
					for(Iterator iterator=set.iterator();iterator.hasNext();){
						Long accountId = (Long)iterator.next();
						if(accountId.equals(mspOrgId)){
							continue;
						}
						String accountName=(String)accountsMap.get(accountId);

						selectOption = new JSONObject();
						selectOption.put("id", accountId.toString());
						selectOption.put("text", accountName); //NO OUTPUTFORMAT
						optionsJSON.put(selectOption);
						if(value.equals(accountId.toString())){
							hasValue = true;
						}
					}

				}
			}else{
				//Get Options serialized to json
				JSONArray coreOptions = MSPFactory.getAccountUtil().getAccountsAsJSON(true); // Get the account id and name as JSON
						
				// Here hasValue is set for a value other than 0 or -1 only when the value is
				// among the listed options.
				for(int i=0;i<coreOptions.length(); i++){
					Object coreOption = coreOptions.get(i);
					optionsJSON.put(coreOption);
					// Example: a value of "5" matches an entry {"id":5} because the id is turned
					// into text before comparing. An entry with no id gives the text "null".
					if(!value.equals("0") && !value.equals("-1") && coreOption instanceof JSONObject
							&& value.equals(String.valueOf(((JSONObject)coreOption).opt("id")))){
						hasValue = true;
					}
				}
			}

		}catch(Exception e){
			// A failure here is only printed. The options gathered so far are still published, and
			// the body is still included.
			e.printStackTrace();
		}

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Mirrors the checks in doStartTag, so Requesters and hidden tags get no closing markup
	 * either.
	 */
	public int doEndTag() throws JspException{
		try{
			if("Requester".equals(ServiceDeskUtil.getInstance().getUserType())) {
				return EVAL_PAGE;
			}
		}catch(Exception ex){
			return EVAL_PAGE;
		}
		if(hideAccountTag){
			return EVAL_PAGE;
		}
		try{
			closeSelectTag();
			publishTag();
			return EVAL_PAGE;
		}
		catch(Exception e)
		{
			throw new JspException(e);
		} 
	}

	/**
	 * super.publishTag runs first, then the div opened in doStartTag is closed. The script that
	 * follows appends the optionsJSON entries only when the select has no option yet, so options
	 * already in the markup are left alone.
	 */
	protected void publishTag()throws JspException,IOException {

		super.publishTag();

		StringBuilder buffer = new StringBuilder();
		buffer.append("</div>");
		buffer.append("<script>");
		buffer.append("\n");
		buffer.append("var accounBoxOptions = ").append(optionsJSON).append(";");
		buffer.append("\n");
		buffer.append("var hasValueForAccBox = ").append(hasValue).append(";");
		buffer.append("\n");
		buffer.append("var valueForAccBox = ").append(JSONObject.quote(value)).append(";");
		buffer.append("\n");
		buffer.append("var accBoxSelect = jQuery(\"#__persistentAccountId__select\");");
		buffer.append("\n");
		buffer.append("if (accBoxSelect.has('option').length == 0){ ");
		buffer.append("\n");
		buffer.append("var htmlOpts = [];");
		buffer.append("\n");
		buffer.append("jQuery.each(accounBoxOptions, function(i, item) { htmlOpts.push(jQuery(new Option(item.text,item.id)).attr({'title':item.text})); });");
		buffer.append("\n");
		buffer.append("accBoxSelect.append(htmlOpts);");
		buffer.append("\n");
		buffer.append("}");
		// The select's value is assigned only when hasValue is true. Otherwise the browser keeps
		// its own default choice.
		if(hasValue) {
			buffer.append("document.getElementById('__persistentAccountId__select').value = "+ JSONObject.quote(value) + ";");
			buffer.append("\n");
		}
		buffer.append("\n");
		// The emitted script calls __add__accountChangeEvent, so that function must be defined on
		// the page before this script runs.
		buffer.append(" __add__accountChangeEvent();");
		buffer.append("\n");
		
		buffer.append(" function getPropertyElement() {");
		buffer.append("return document.").append(formName).append(".").append(this.getProperty()).append(";");
		buffer.append(" }");
		buffer.append("\n");
		// getpageFormElement is emitted unless pageFormName is null or the text "null". The empty
		// default still passes this check.
		if((pageFormName != null) && !pageFormName.equals("null")){
			buffer.append(" function getpageFormElement() {");
			buffer.append("return document.").append(pageFormName).append(";");
			buffer.append(" }");
			buffer.append("\n");
		}
		buffer.append("\tfunction getDependentTag() {");
		// dependentTag and validateFunction are written bare, as JavaScript expressions such as a
		// function name. A null field makes the function return null.
		buffer.append("return ").append(dependentTag).append(";");
		buffer.append("\t}");
		buffer.append("\n");
		buffer.append("\tfunction getValidateFunction() {");
		buffer.append("return ").append(validateFunction).append(";");
		buffer.append("\t}");
		buffer.append("\n");
		// From here, string settings are placed inside single quotes, so a null field arrives as
		// the text 'null'. userId is written bare and becomes the JavaScript null when no user was
		// given.
		buffer.append("var submitOnChange = ").append(submitOnChange).append(";");
		buffer.append("var updateHiddenField = '").append(updateHiddenField).append("';");
		buffer.append("var preSubmitFunction  = '").append(preSubmitFunction).append("';");
		buffer.append("\tvar propertyEle = '").append(this.getProperty()).append("';");
		buffer.append("\tvar dependentFunctionCall = '").append(dependentFunctionCall).append("';");
		buffer.append("\tvar dependentDefaultSettings = '").append(dependentDefaultSettings).append("';");
		buffer.append("\tvar dependentAllSites = '").append(dependentAllSites).append("';");
		buffer.append("\tvar dependentValue = '").append(dependentValue).append("';");
		buffer.append("\tvar dependentParameters = '").append(dependentParameters).append("';");
		buffer.append("\tvar userId = ").append(userId).append(";");
		buffer.append("\tvar postAjaxFunction  = '").append(postAjaxFunction).append("';");
		buffer.append("</script>");
		buffer.append("\n");
		pageContext.getOut().println(buffer.toString());
	}

	public void setShowAllAccounts(boolean showAllAccounts) {
		this.showAllAccounts = showAllAccounts;
	}

	public void setShowSelectAccount(boolean showSelectAccount) {
		this.showSelectAccount = showSelectAccount;
	}
	
	public void setHideAccountTag(boolean hideAccountTag) {
		this.hideAccountTag = hideAccountTag;
	}

	public void setSubmitOnChange(boolean submitOnChange){
		this.submitOnChange = submitOnChange;
	}

	public void setValidateFunction(String validateFunction){
		this.validateFunction = validateFunction;
	}

	public void setPreSubmitFunction(String preSubmitFunction){
		this.preSubmitFunction = preSubmitFunction;
	}

	public void setPostAjaxFunction(String postAjaxFunction) {
		this.postAjaxFunction = postAjaxFunction;
	}

	public void setFormName(String formName){
		this.formName = formName;
	}

	/**
	 * Stores the dependentElement attribute in dependentTag, which publishTag writes unquoted as
	 * the return value of getDependentTag.
	 */
	public void setDependentElement(String dependentTag){
		this.dependentTag = dependentTag;
	}

	public void setDependentFunctionCall(String dependentFunctionCall){
		this.dependentFunctionCall = dependentFunctionCall;
	}

	public void setDependentParameters(String dependentParameters){
		this.dependentParameters = dependentParameters;
	}

	public void setDependentDefaultSettings(String dependentDefaultSettings) {
		this.dependentDefaultSettings = dependentDefaultSettings;
	}

	public void setDependentAllSites(String dependentAllSites) {
		this.dependentAllSites = dependentAllSites;
	}

	public void setDependentValue(String dependentValue) {
		this.dependentValue = dependentValue;
	}

	public void setUpdateHiddenField(boolean updateHiddenField) {
		this.updateHiddenField = updateHiddenField;
	}
	public void setPageFormName(String pageFormName){
		this.pageFormName = pageFormName;
	}
	public void setInternalHelpdesk(String internalHelpdesk){
		this.internalHelpdesk=internalHelpdesk;
	}
		
	private boolean showAllAccounts = false;
	private boolean showSelectAccount = false;
	private boolean hideAccountTag = false;
	private boolean submitOnChange = false;
	/**
	 * Held as the text "false" and written inside quotes, so the script receives a string rather
	 * than a boolean.
	 */
	private String dependentDefaultSettings = "false";
	private String dependentAllSites = "false";
	private String value;
	private String validateFunction;
	private String preSubmitFunction;
	private String postAjaxFunction;
	private String formName;
	private String dependentTag;
	private String dependentFunctionCall;
	private String dependentParameters = "";
	private String dependentValue = "";
	/**
	 * Set only in doStartTag from the userId attribute, and written into the script as a bare
	 * number.
	 */
	private Long userId = null;	
	/**
	 * Set by doStartTag and read by publishTag to decide whether value is preselected.
	 */
	private boolean hasValue = false;
	private boolean updateHiddenField = true;
	private String pageFormName = "";
	/**
	 * Any value other than ONLY or EXCLUDE, ignoring case, takes the full account list.
	 */
	private String internalHelpdesk="INCLUDE";
	private JSONArray optionsJSON;
	private static final List<String> ACCOUNTDEF_TABLE = new ArrayList<String>();
	private static final String INCLUDE = "INCLUDE";
	private static final String EXCLUDE = "EXCLUDE";
	private static final String ONLY = "ONLY";
	
	static{
	   ACCOUNTDEF_TABLE.add("AccountDefinition");
	   ACCOUNTDEF_TABLE.add("UserSiteMapping");
	}
}

/*
 * Renders a select box of accounts for a JSP page. doStartTag opens the select and loads an
 * id-to-name account map, scoped to userId when one is given and covering all accounts otherwise.
 * It can first add an "all accounts" option with value "0", then adds one option per map entry.
 * doEndTag closes and publishes the select, then writes a script that selects value.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.json.JSONObject;

public class AccountListTag extends ComboBoxTag  {

	private String value;
	private String userId;
	    public int doStartTag()throws JspException {
	    	value = this.getValue();
	    	userId = this.getUserId();
	    	
	        startSelectTag();
	        try {
	        	Map accMap = null;
	        	// A non-numeric userId makes new Long throw, and the inner catch leaves accMap
	        	// null. The loop then fails with a NullPointerException that is caught below, so
	        	// only the optional "all accounts" option is rendered.
	        	if(userId != null) {
			 		try{
		                  accMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly(new Long(userId)); 
		                }
			 		catch(Exception ex){
			 			ex.printStackTrace();
			 		}
	        	}
	    		else {
	    			accMap = MSPFactory.getAccountUtil().getAllAccounts_ReadOnly();
	    		}
	        	
	        	ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle((HttpServletRequest)pageContext.getRequest());
	        	
	        	if(showAllAccounts){
	        		 renderOptionElement("0", bnd.getString("sdp.msp.common.allAccounts") ); // No i18N
	        	}

	        	Set<Map.Entry> entries = accMap.entrySet();
                for(Map.Entry entry : entries){
                    addOptionElement(String.valueOf(entry.getKey()), (String) entry.getValue(), false);
                }
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	        	
	        return EVAL_BODY_INCLUDE;
	    }
			  
	   public int doEndTag() throws JspException{
			   try{
			        closeSelectTag();
			        publishTag();
			        // The selection script is skipped when value is "0" and the "all accounts"
			        // option is not shown, since no option then carries "0". A null value is
			        // written as the JavaScript literal null.
			        if(showAllAccounts || !"0".equals(value)){
			        	 pageContext.getOut().println("<script>document.getElementById('"+id+"').value = "+(value == null ? "null" : JSONObject.quote(value))+";</script>"); // No i18N
			        }
		            return EVAL_PAGE;
			    }
			    catch(Exception e)
			    {
			        throw new JspException(e);
			    } 
		}
	   
	   public void setShowAllAccounts(boolean showAllAccounts) {
		this.showAllAccounts = showAllAccounts;
	   }
	   
		private boolean showAllAccounts = false;
}

/*
 * Adds one entry to the global filter choices of the survey list. The entry has the value "32"
 * and, as its label, the account text from the request's resource bundle.
 */
package com.calvodex.servicedesk.survey.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPSurveyListViewAction extends SurveyListViewAction {
	private static Logger logger = Logger.getLogger(MSPSurveyListViewAction.class.getName());

	private SDResourceBundle bnd;
	
	public MSPSurveyListViewAction()throws Exception{
		
	}
	@Override
	public JSONArray getGlobalCriteriaArray(HttpServletRequest request) throws Exception {
		JSONArray selCritArray = super.getGlobalCriteriaArray(request);
		
		// Appended last, so the entry comes after every choice the parent returns.
		selCritArray.put(new JSONObject().put("value", "32").put("name", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.msp.common.account")));
		
		return selCritArray;
	}

	
}

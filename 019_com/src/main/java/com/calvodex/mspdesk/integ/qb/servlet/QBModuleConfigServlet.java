/*
 * Serves admin requests for the integration's module settings. GET returns field options and
 * module-dependency details as JSON. POST saves account sync settings or clears them. Both
 * handlers check the SDAdmin role through isAuthorized, choose a branch by the command parameter
 * and write one JSON object at the end; a failed check or an unknown command yields {}. Settings
 * are saved through QBAccountConfigUtil. disableAccountConfig also resets the worklog settings
 * through QBModuleWorklogAction. Dependency lists from QBModuleConfigUtil are turned into
 * localized text with the request's SDResourceBundle.
 */
package com.calvodex.mspdesk.integ.qb.servlet;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mspdesk.integ.qb.QBModuleWorklogAction;
import com.calvodex.mspdesk.integ.qb.QBModuleWorklogForm;
import com.calvodex.mspdesk.integ.qb.util.QBAccountConfigUtil;
import com.calvodex.mspdesk.integ.qb.util.QBModuleConfigUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QBModuleConfigServlet  extends HttpServlet {

	private static Logger logger = Logger.getLogger(QBModuleConfigServlet.class.getName());

	private static final long serialVersionUID = -5447077944268568226L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String command = request.getParameter("command");
		
		response.setContentType("application/json");
		JSONObject returnValue = new JSONObject();

		try {

			if(!isAuthorized(request, response)) {
			}
			else {
				if("getFieldValues".equals(command)) {
					try{
						String fieldId = request.getParameter("field");
						// Map keys become option values and map values become option labels.
						Map<String, String> valuesMap = QBAccountConfigUtil.getInstance().getAccountAdditionalFieldValues(fieldId);
						for(Map.Entry<String, String> entry : valuesMap.entrySet()) {
							JSONObject optionObj = new JSONObject();
							optionObj.put("value", entry.getKey());
							optionObj.put("label", entry.getValue());
							// accumulate stores a lone option as a single object and turns
							// "options" into an array from the second option on. So one option
							// arrives as {"options":{...}} and two arrive as an array. An empty
							// map sets no "options" key but still reports success.
							returnValue.accumulate("options",  optionObj);
						}
						returnValue.put("statusmessage","success");
					}
					catch(Exception e){
						// Errors here are only logged, so the response then has no statusmessage.
						logger.log(Level.SEVERE, "the error is", e);
					}
				}
				else if ("getModuleDependency".equals(command)) {
					try {
						ArrayList<String> dependentModules = QBModuleConfigUtil.getInstance().getDependentModules(request.getParameter("moduleKey"));
						
						// Only null counts as no dependency; any non-null list, even an empty one,
						// is reported as hasDependency true.
						if(dependentModules == null) {
							returnValue.put("hasDependency", false);
						} else {
							SDResourceBundle bnd = new SDResourceBundle(request);
							StringBuilder dependencies = new StringBuilder();
							for (String moduleKey : dependentModules) {
								// Each module key is also a resource-bundle key. Its localized
								// name goes on its own line, and the joined text fills the
								// argument of the dependency message.
								dependencies.append(bnd.getString(moduleKey));
								dependencies.append("\n");
							}
							returnValue.put("hasDependency", true);
							// The raw module keys are sent alongside the localized explanation.
							returnValue.put("dependentModules", dependentModules.toArray());
							returnValue.put("explanationText", bnd.getString("sdp.msp.integ.qb.module.dependency", new Object[] {dependencies.toString()}));
						}
						returnValue.put("statusmessage","success");
					} catch (Exception e) {
						logger.log(Level.SEVERE, "the error is", e);
					}
				}
				else if ("areDependentModulesEnabled".equals(command)) {
					try {
						// Same shape as getModuleDependency, but the list holds only dependencies
						// not yet enabled, so null means all of them are enabled.
						ArrayList<String> dependentModules = QBModuleConfigUtil.getInstance().getNotEnabledDependentModules(request.getParameter("moduleKey"));
						if(dependentModules == null) {
							returnValue.put("areDependentModulesEnabled", true);
						} else {
							SDResourceBundle bnd = new SDResourceBundle(request);
							StringBuilder dependencies = new StringBuilder();
							for (String moduleKey : dependentModules) {
								dependencies.append(bnd.getString(moduleKey));
								dependencies.append("\n");
							}
							returnValue.put("areDependentModulesEnabled", false);
							returnValue.put("dependentModules", dependentModules.toArray());
							returnValue.put("explanationText", bnd.getString("sdp.msp.integ.qb.module.dependency", new Object[] {dependencies.toString()}));
						}
						returnValue.put("statusmessage","success");
					} catch (Exception e) {
						logger.log(Level.SEVERE, "the error is", e);
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.toString());			
		}

		PrintWriter out = response.getWriter();
		out.print(returnValue.toString());
		out.close();
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("application/json");
		JSONObject returnValue = new JSONObject();
		try {
			if(!isAuthorized(request, response)) 
			{

			}
			else 
			{
				String command = request.getParameter("command");
				if("saveAccountTransferType".equals(command)) {
					// Both values are passed as given, so a missing parameter reaches the helper
					// as null.
					QBAccountConfigUtil.getInstance().saveAccountTransferType(request.getParameter("accountTransferType"), request.getParameter("accountDataPriority"));
					returnValue.put("statusmessage", "success");
				}
				else if("saveAccountRecordType".equals(command)) {
					QBAccountConfigUtil.getInstance().saveAccountRecordType(request.getParameter("accountRecordType"), request.getParameter("accountCriteria"), 
							request.getParameter("accountCriteriaType"), request.getParameter("accountCriteriaValue"));
					returnValue.put("statusmessage", "success");
				}
				else if("saveAccountFieldMapping".equals(command)) {
					// mappingData must be a JSON array string; a parse error falls to the catch
					// and reports "failed".
					QBAccountConfigUtil.getInstance().saveAccountFieldMapping(new JSONArray(request.getParameter("mappingData")));
					returnValue.put("statusmessage", "success");
				}
				else if("disableAccountConfig".equals(command)) {
					// Disabling writes the string "null" for each setting, not a Java null, and
					// then resets the worklog settings.
					QBAccountConfigUtil.getInstance().saveAccountTransferType("null", "null");
					QBAccountConfigUtil.getInstance().saveAccountRecordType("null", "null", "null", "null");
					// If this throws, the transfer and record types above stay cleared while the
					// response reports "failed".
					disableWorklogConfig();
					returnValue.put("statusmessage", "success");
				}
			}
		} catch (Exception e) {
			// An uncaught exception marks the response "failed"; only its toString is logged here.
			try {
				returnValue.put("statusmessage","failed");
			} catch (JSONException jsonx) {
				logger.log(Level.SEVERE, jsonx.toString());
			}
			logger.log(Level.SEVERE, e.toString());
			e.printStackTrace();
		}

		// Written on every path, including unauthorized requests and failures.
		PrintWriter out = response.getWriter();
		out.print(returnValue.toString());
		out.close();
	}

	/**
	 * isAuthorized
	 * @param request 
	 * @param response 
	 * 
	 * @return boolean whether the user is authorized or not
	 * @throws Exception 
	 */
	private boolean isAuthorized(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");
	}
	/**
	 * Builds a worklog form with sync off and the request, problem, change and project modules
	 * off, using "null" and "-" as placeholder values, then saves it through
	 * QBModuleWorklogAction. A save failure is logged and rethrown unchecked, so doPost's catch
	 * reports "failed".
	 */
	private void disableWorklogConfig() {
	
		QBModuleWorklogForm form = new QBModuleWorklogForm();
		form.setWorklogSync(false);
		form.setSyncPeriodSet(false);
		form.setSyncPeriod("null");
		form.setWorklogModuleRequestEnabled(false);
		form.setWorklogModuleProblemEnabled(false);
		form.setWorklogModuleChangeEnabled(false);
		form.setWorklogModuleProjectEnabled(false);
		form.setWorklogDescription("-");
		form.setWorklogCriteria("null");
		QBModuleWorklogAction action = new QBModuleWorklogAction();
		try {
			action.save(form);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception disabling worklog config", e);
			throw new RuntimeException(e);
		}
	}
	
}

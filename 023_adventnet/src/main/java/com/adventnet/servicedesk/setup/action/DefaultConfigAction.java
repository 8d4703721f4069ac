/*
 * Struts action behind the admin default-settings pages, which loads stored settings into a form
 * and saves edits back. An "action" request parameter for survey settings takes a separate path:
 * it serves, saves or toggles survey configuration and its exclusion criteria as JSON and returns
 * early. Every other request first puts lookup lists into the request. A non-null submit then
 * writes one section, chosen by defModule, into the single DefaultConfigValue row, the survey row,
 * a scheduled task or the workstation and audit schedules. Without submit, the stored values are
 * copied into the form. Both paths end by forwarding to the configured page with the section name
 * as a "task" query parameter.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.form.DefaultConfigForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultConfigAction extends Action{

	/** Logger Variable*/

	private static Logger logger = Logger.getLogger(DefaultConfigAction.class.getName());

	/**
	 * Splits the comma-separated notify list on save and joins user IDs and names back into
	 * strings on load.
	 */
	private StringUtil strUtil = new StringUtil();

	/**
	 * The form object carries values both ways: the page posts into it, save reads from it, and
	 * load writes into it for the page to render.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception{
		logger.log(Level.INFO," Inside DefaultConfigAction .......... ");
		request.setAttribute("tabName","Admin" );

		DefaultConfigForm dcf = (DefaultConfigForm) form;
		String submit = dcf.getSubmit();
		String action = request.getParameter("action");
		// All three survey actions work on the first SurveyConfigValue row and rely on that table
		// holding a row.
		if("surveySettings".equals(action) || "saveSurveySettings".equals(action) || "en_dis_survey".equals(action)){
			DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue",(Criteria)null);
			Row scRow = scDO.getFirstRow("SurveyConfigValue");
			Long configId = (Long) scRow.get("CONFIGID");
			// Selects only the exclusion criteria that belong to this survey configuration, for
			// both the delete on save and the read on load.
			Criteria ofConfig = new Criteria(Column.getColumn("SurveyExclusionCriteria", "CONFIGID"), configId, QueryConstants.EQUAL);
			// Toggle: flips the stored flag, persists it and writes the new value ("true" or
			// "false") as the response body. Returning null means Struts forwards nowhere.
			if("en_dis_survey".equals(action)){
				Boolean enabled = Boolean.valueOf(!((Boolean) scRow.get("ISSURVEYENABLED")).booleanValue());
				scRow.set("ISSURVEYENABLED", enabled);
				scDO.updateRow(scRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(scDO);
				response.getWriter().print(enabled);
				return null;
			}
			if("saveSurveySettings".equals(action)){
				// The items JSON needs a "details" array whose first object holds the settings.
				// "criteria" may be absent, and then no criteria are stored.
				JSONObject items = new JSONObject(request.getParameter("items"));
				JSONObject detailsJson = items.getJSONArray("details").getJSONObject(0);
				JSONArray criteria = items.optJSONArray("criteria");
				// Existing criteria are deleted and the posted list is inserted fresh.
				// CRITERIAORDER is the array index, so a list of three gets 0, 1 and 2, and the
				// load query sorts on that column to restore the posted order.
				DataAccess.delete("SurveyExclusionCriteria", ofConfig);
				DataObject critDO = DataAccess.constructDataObject();
				for(int i = 0; criteria != null && i < criteria.length(); i++){
					JSONObject criterion = criteria.getJSONObject(i);
					Row critRow = new Row("SurveyExclusionCriteria");
					critRow.set("CONFIGID", configId);
					critRow.set("CRITERIAORDER", new Integer(i));
					critRow.set("CRITERIA", criterion.getString("criteria"));
					critRow.set("CONDITION", criterion.optString("condition"));
					critRow.set("CRITERIAVALUE", criterion.optString("value"));
					// A criterion without a comparator is stored as "and". Only "criteria" is
					// required; getString throws if it is missing.
					critRow.set("COMPARATOR", criterion.optString("comparator", "and"));
					critDO.addRow(critRow);
				}
				// Nothing is added when the posted list is empty, so saving an empty list just
				// clears the criteria.
				if(!critDO.isEmpty()){
					DataAccess.add(critDO);
				}
				String freq = detailsJson.optString("frequencyVal", "");
				scRow.set("SENDER",detailsJson.optString("sender"));
				scRow.set("MESSAGE",detailsJson.optString("s_wel"));
				scRow.set("SUCCESSMESSAGE",detailsJson.optString("suc_msg"));
				scRow.set("FAILUREMESSAGE",detailsJson.optString("fail_msg"));
				scRow.set("THANKYOUMESSAGE",detailsJson.optString("thk_msg"));
				scRow.set("DESCRIPTION",detailsJson.optString("msg"));
				scRow.set("SURVEYMODE",detailsJson.optString("surveyMode", "EVERYREQ"));
				// A blank frequency is stored as 0 and other text is trimmed first, so " 5 "
				// becomes 5. Text that is not an integer throws NumberFormatException.
				scRow.set("FREQUENCY",new Integer(freq.trim().equals("") ? "0" : freq.trim()));
				scDO.updateRow(scRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(scDO);
				response.getWriter().print("true");
				return null;
			}
			// Load: one stored FREQUENCY feeds two page fields by mode. Mode EVERYUSERNOREQ with
			// frequency 3 gives surveyFreq1 "0" and surveyFreq2 "3". For any other mode both
			// fields show "0", except EVERYNOREQ, which fills surveyFreq1.
			String mode = (String) scRow.get("SURVEYMODE");
			Integer frequency = (Integer) scRow.get("FREQUENCY");
			JSONObject details = new JSONObject().put("isenabled", scRow.get("ISSURVEYENABLED")).put("sender", scRow.get("SENDER"))
				.put("surveyMode", mode).put("surveyFrequency", frequency).put("sucMsg", scRow.get("SUCCESSMESSAGE"))
				.put("failMsg", scRow.get("FAILUREMESSAGE")).put("thankMsg", scRow.get("THANKYOUMESSAGE"))
				.put("surveyDesc", scRow.get("DESCRIPTION")).put("message", scRow.get("MESSAGE"))
				.put("surveyFreq1", "EVERYNOREQ".equals(mode) ? frequency.toString() : "0")
				.put("surveyFreq2", "EVERYUSERNOREQ".equals(mode) ? frequency.toString() : "0");
			// Reads this configuration's criteria in ascending CRITERIAORDER, so the page lists
			// them in saved order.
			SelectQuery critQuery = new SelectQueryImpl(Table.getTable("SurveyExclusionCriteria"));
			critQuery.addSelectColumn(Column.getColumn("SurveyExclusionCriteria", "*"));
			critQuery.setCriteria(ofConfig);
			critQuery.addSortColumn(new SortColumn(Column.getColumn("SurveyExclusionCriteria", "CRITERIAORDER"), true));
			DataObject critDO = DataAccess.get(critQuery);
			JSONArray criteria = new JSONArray();
			for(Iterator it = critDO.getRows("SurveyExclusionCriteria"); it.hasNext();){
				Row critRow = (Row) it.next();
				criteria.put(new JSONObject().put("criteria", critRow.get("CRITERIA")).put("condition", critRow.get("CONDITION"))
					.put("value", critRow.get("CRITERIAVALUE")).put("comparator", critRow.get("COMPARATOR")));
			}
			request.setAttribute("mainJson", new JSONObject().put("details", new JSONArray().put(details)).put("criteria", criteria));
			// The request's fields a rule may name, by the business rules' criteria codes (RulePopUpAction).
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			LinkedHashMap criteriaSelMap = new LinkedHashMap();
			String[][] fields = {{"4", "sdp.requests.common.title"}, {"6", "sdp.requests.common.reqname"}, {"7", "sdp.admin.requesterDef.deptName"},
				{"9", "sdp.requests.common.priority"}, {"10", "sdp.requests.common.category"}, {"11", "sdp.requests.common.level"},
				{"12", "sdp.requests.common.mode"}, {"14", "sdp.admin.rule.ruleaction.queue"}, {"15", "sdp.admin.rule.ruleaction.technician"}};
			// LinkedHashMap keeps the array order, so the field choices appear as listed, with
			// labels from the request's resource bundle.
			for(String[] field : fields){
				criteriaSelMap.put(field[0], bnd.getString(field[1]));
			}
			request.setAttribute("criteriaSelMap", criteriaSelMap);
			return new ActionForward("/setup/SurveySettings.jsp");
		}
		// A failure while loading the lookup lists is only logged, so the save or load below still
		// runs.
		try{
			setConfigurationValues(dcf,request);
		}catch(Exception e){
			logger.log(Level.SEVERE,"Exception while trying to get configuration values : {0}",e);
		}

		// A non-empty defModule parameter replaces the form's section. Otherwise the form's own
		// value, if any, is exposed to the page.
		String defModule = request.getParameter("defModule");

		logger.log(Level.INFO,"defModule : {0}",defModule);
		if(defModule !=null && !defModule.equals("")){
			dcf.setDefModule(defModule);
			request.setAttribute("defModule",defModule);
		}
		if(dcf.getDefModule() !=null && !dcf.getDefModule().equals("")){
			logger.log(Level.INFO,"dcf.getDefModule : {0}", dcf.getDefModule());
			request.setAttribute("defModule",dcf.getDefModule());

		}
		// A non-null submit means the page was posted and the section named by defModule is saved.
		// Otherwise stored values are loaded into the form.
		if(submit != null){
			logger.log(Level.INFO," Inside submit != null ");

			String property1 = dcf.getProperty1();
			String property2 = dcf.getProperty2();
			String property3 = dcf.getProperty3();
			String property4 = dcf.getProperty4();
			String property5 = dcf.getProperty5();
			String property6 = dcf.getProperty6();
			String property7 = dcf.getProperty7();
			String property8 = dcf.getProperty8();
			String property9 = dcf.getProperty9();
			String property10 = dcf.getProperty10();
			String property12 = dcf.getProperty12();
			String property15 = dcf.getProperty15();
			String property16 = dcf.getProperty16();
			String property19 = dcf.getProperty19();
			String property20 = dcf.getProperty20();

			String property22 = dcf.getProperty22();

			String emailTechNewReq = dcf.getEmailTechNewReq();
			String smsTechNewReq = dcf.getSmsTechNewReq();
			String selected = dcf.getSelected();
			String emailReqOnUpdate = dcf.getEmailReqOnUpdate();

			String enableSurvey = dcf.getEnableSurvey();
			String surveyMode = dcf.getSurveyMode();
			String surFrequency1 = dcf.getSurFrequency1();
			String surFrequency2 = dcf.getSurFrequency2();
			String message = dcf.getMessage();
			String sender = dcf.getSender();
			String succMessage = dcf.getSuccMessage();
			String failMessage = dcf.getFailMessage();
			String thankMessage = dcf.getThankMessage();

			try{
				// Only the first DefaultConfigValue row is edited, so the table is treated as
				// holding one settings row.
				DataObject dcvDO = DBUtilities.getInstance().getRows("DefaultConfigValue",null);
				if(dcvDO.containsTable("DefaultConfigValue")){
					Row r1 = dcvDO.getFirstRow("DefaultConfigValue");
					if( defModule != null && defModule.equals("reqDefconfig")){

						// Empty, "null" and "0" all clear the column. A property1 of "0" stores
						// null, while "3" stores 3.
						if( property1 != null && !property1.equals("") && !property1.equals("null") && !property1.equals("0"))
							r1.set("REQSTATUS",new Integer(property1) );
						else
							r1.set("REQSTATUS", null);

						if( property2 != null && !property2.equals("") && !property2.equals("null") && !property2.equals("0"))
							r1.set("REQPRIORITY",new Integer(property2) );
						else
							r1.set("REQPRIORITY", null);

						if( property3 != null && !property3.equals("") && !property3.equals("null") && !property3.equals("0"))
							r1.set("REQCATEGORY",new Integer(property3) );
						else
							r1.set("REQCATEGORY", null);

						if( property4 != null && !property4.equals("") && !property4.equals("null") && !property4.equals("0"))
							r1.set("REQLEVEL",new Integer(property4) );
						else
							r1.set("REQLEVEL", null);

						if(property5 != null && !property5.equals("") && !property5.equals("null") && !property5.equals("0"))
							r1.set("REQMODE",new Integer(property5) );
						else
							r1.set("REQMODE", null);
						// Checkbox fields arrive as "on" when ticked and are absent otherwise, so
						// anything but "on" stores false.
						if(property12 != null && property12.equals("on"))
							property12 = "true";
						else
							property12 = "false";
						r1.set("SHOWWSOFREQINSS",new Boolean(property12) );
					}
					else if(defModule != null && defModule.equals("purDefconfig")){

						// Unlike the request defaults, a blank tax rate or currency leaves the
						// stored value untouched rather than clearing it.
						if(property6 != null && !property6.equals("") && !property6.equals("null") && !property6.equals("0"))
							r1.set("TAXRATE",new Double(property6) );
						if(property7 != null && property7.equals("on"))
							property7 = "true";
						else
							property7 = "false";
						r1.set("TAXSHIPPING",new Boolean(property7));

						// An empty address is stored as an empty string, because only null, "null"
						// and "0" clear it.
						if(property8 != null && !property8.equals("null") && !property8.equals("0"))
							r1.set("SHIPADDRESS",property8);
						else
							r1.set("SHIPADDRESS", null);
						if(property9 != null && !property9.equals("null") && !property9.equals("0"))
							r1.set("BILLADDRESS",property9);
						else
							r1.set("BILLADDRESS", null);
						if(property10 != null && !property10.equals("") && !property10.equals("null") && !property10.equals("0"))
							r1.set("CURRENCY",property10);
					}
					else if(defModule != null && defModule.equals("notDefconfig")){

						if(property15 != null && property15.equals("on"))
							property15 = "true";
						else
							property15 = "false";
						r1.set("EMAILREQONCLOSE",new Boolean(property15) );

						if(property16 != null && property16.equals("on"))
							property16 = "true";
						else
							property16 = "false";
						r1.set("EMAILTECHONASSIGN",new Boolean(property16) );

						if(property19 != null && property19.equals("on"))
							property19 = "true";
						else
							property19 = "false";
						r1.set("SMSTECHONASSIGN",new Boolean(property19) );

						if(property20 != null && property20.equals("on"))
							property20 = "true";
						else
							property20 = "false";
						r1.set("EMAILREQONCREATE",new Boolean(property20) );
						logger.log(Level.FINE," property22 "+property22);

						// operational status of the purchase notification task
						Integer taskState = new Integer(4);

						// A ticked box stores 3 and anything else stores 4. The load path maps 3
						// back to "on" and 4 back to unticked.
						if(property22 != null && property22.equals("on"))
							taskState = new Integer(3);
						else
							taskState = new Integer(4);

						DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");

						// The status is written only when the template has a joined Task_Input
						// row, since getScheduleTask uses an inner join.
						if (!doObject.isEmpty() && doObject.containsTable("Task_Input")) 
						{
							Row row = doObject.getFirstRow("Task_Input");
							row.set("OPERATIONAL_STATUS",taskState );
							doObject.updateRow(row);
							ResourcesUtil.getInstance().getPersistenceRemote().update(doObject);
						}
						if(emailTechNewReq != null && emailTechNewReq.equals("on"))
							emailTechNewReq = "true";
						else
							emailTechNewReq = "false";
						r1.set("EMAILADMINFORNEWREQ",new Boolean(emailTechNewReq) );

						if(smsTechNewReq != null && smsTechNewReq.equals("on"))
							smsTechNewReq = "true";
						else
							smsTechNewReq = "false";
						r1.set("SMSADMINFORNEWREQ",new Boolean(smsTechNewReq) );

						// Deletes every notify user under this row's escalate-to ID, then rebuilds
						// them from the posted list. For "5,9" that gives two EscalateToN rows
						// with USERID 5 and 9. They go into dcvDO and are stored by the update at
						// the end of the block.
						ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("EscalateToN","ESCALATETOID"),r1.get("ESCALATETOID"),QueryConstants.EQUAL));
						Row escalateToNRow;

						Vector notifyList = new Vector();
						if(selected != null && !selected.equals("")){
							notifyList = strUtil.makeVector(selected,",");
							if(notifyList.size() > 0){
								for(int j=0;j<notifyList.size();j++){
									logger.log(Level.FINE," USER_ID "+(String)notifyList.get(j));
									escalateToNRow = new Row("EscalateToN");
									escalateToNRow.set("ESCALATETOID",r1.get("ESCALATETOID") );
									// Each entry must parse as a long. A non-numeric ID throws,
									// and the generic catch turns that into a failure message.
									escalateToNRow.set("USERID",new Long((String)notifyList.get(j)) );
									dcvDO.addRow(escalateToNRow);
								}
								logger.log(Level.FINE," escalateToNRow ---> dcvDO "+dcvDO);
							}
						}	

						if(emailReqOnUpdate != null && emailReqOnUpdate.equals("on"))
							emailReqOnUpdate = "true";
						else
							emailReqOnUpdate = "false";
						r1.set("EMAILREQONUPDATE",new Boolean(emailReqOnUpdate) );
					}

					else if(defModule != null && defModule.equals("surveyconfig")){

						// The survey row is saved by its own update, apart from the
						// DefaultConfigValue update that follows.
						DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue",(Criteria)null);
						if(scDO.containsTable("SurveyConfigValue")){
							Row scRow = scDO.getFirstRow("SurveyConfigValue");
							if(enableSurvey != null && enableSurvey.equals("on"))
								scRow.set("ISSURVEYENABLED",new Boolean(true));
							else
								scRow.set("ISSURVEYENABLED",new Boolean(false));
							// FREQUENCY comes from the field that matches the mode, and any other
							// mode stores 0. The matching field must hold an integer. When no mode
							// is posted, the stored mode and frequency stay as they are.
							if(surveyMode != null){
								scRow.set("SURVEYMODE",surveyMode);
								if(surveyMode.equals("EVERYNOREQ")){
									scRow.set("FREQUENCY",new Integer(surFrequency1));
								}
								else if(surveyMode.equals("EVERYUSERNOREQ")){
									scRow.set("FREQUENCY",new Integer(surFrequency2));
								}
								else{
									scRow.set("FREQUENCY",new Integer(0));
								}
							}

							scRow.set("MESSAGE",message);
							scRow.set("SENDER",sender);
							scRow.set("SUCCESSMESSAGE",succMessage);
							scRow.set("FAILUREMESSAGE",failMessage);
							scRow.set("THANKYOUMESSAGE",thankMessage);
							scDO.updateRow(scRow);
							ResourcesUtil.getInstance().getPersistenceRemote().update(scDO);
						}
					}
					// Runs for every section, including ones that edit no column, and also stores
					// any EscalateToN rows added above.
					dcvDO.updateRow(r1);
					ResourcesUtil.getInstance().getPersistenceRemote().update(dcvDO);
				}
				// Network scheduling is saved whether or not a DefaultConfigValue row exists.
				if( defModule != null && defModule.equals("netDefconfig")) { 


					String enableSchedule = dcf.getEnableSchedule();
					if (enableSchedule != null && enableSchedule.equalsIgnoreCase("on")) {
						String scheduleInterval = dcf.getScheduleInterval();
						String scheduleUnit = dcf.getScheduleUnit();
						if(scheduleUnit == null || scheduleUnit.equals("")) {
							scheduleUnit = "Hours";
						}

						logger.log(Level.FINE,"Going to enable scheduling with {0} , {1}",new Object[] {scheduleInterval, scheduleUnit});
						if(scheduleInterval != null) {

							// The posted interval is multiplied by 24 before it reaches the
							// scheduler, and load divides by 24, so the page shows what was typed.
							// "2" is stored as 48. Zero or negative input throws, so the later
							// rediscovery and audit settings are not applied and no success
							// message is added.
							long schedule = (new Long(scheduleInterval).longValue()) * 24;
							if (schedule <= 0) {
								throw new ServiceDeskException("Schedule scan value should be greater than 0.");
							}
							// An empty unit has already been replaced by "Hours", so this call
							// always gets a unit.
							AdminUtil.getInstance().resumeWorkstationSchedule(new Long(schedule), scheduleUnit);
						}
					}
					else {
						logger.log(Level.FINE,"Going to disable scheduling.");
						AdminUtil.getInstance().suspendWorkstationSchedule(); //Disable Schedule
					}

					String enableRediscovery = dcf.getEnableRediscovery();
					if (enableRediscovery != null && enableRediscovery.equalsIgnoreCase("on")) {
						String rediscoveryInterval = dcf.getRediscoveryInterval();
						String rediscoveryUnit = dcf.getRediscoveryUnit();
						if(rediscoveryUnit == null || rediscoveryUnit.equals("")) {
							rediscoveryUnit = "Hours";
						}

						logger.log(Level.FINE,"Going to enable rediscovery with {0} , {1}",new Object[] {rediscoveryInterval, rediscoveryUnit});
						if(rediscoveryInterval != null) {

							// Uses the same ×24 conversion as the scan schedule, undone by the
							// load path.
							long schedule = (new Long(rediscoveryInterval).longValue()) * 24;
							if (schedule <= 0) {
								throw new ServiceDeskException("Re-scan schedule value should be greater than 0.");
							}
							AdminUtil.getInstance().resumeWorkstationRediscovery(new Long(schedule), rediscoveryUnit);
						}
					}
					else {
						logger.log(Level.FINE,"Going to disable rediscovery.");
						AdminUtil.getInstance().suspendWorkstationRediscovery();
					}

					String enableAuditCleanup = dcf.getEnableAuditCleanup();
					if (enableAuditCleanup != null && enableAuditCleanup.equalsIgnoreCase("on")) {
						String auditCleanupInterval = dcf.getAuditCleanupInterval();
						logger.log(Level.FINE,"Going to enable audit clean up with {0} ",new Object[] {auditCleanupInterval});
						// The audit cleanup interval is passed as entered, without the ×24
						// conversion. When the box is ticked but the interval is empty, the
						// schedule is neither resumed nor suspended.
						if(auditCleanupInterval != null && !auditCleanupInterval.equals("") ) {
							Long scheduleLong = new Long(auditCleanupInterval);
							long schedule = scheduleLong.longValue();
							if (schedule <= 0) {
								throw new ServiceDeskException("Audit history clean up value should be greater than 0.");
							}
							AdminUtil.getInstance().resumeAuditCleanupSchedule(scheduleLong);
						}
					}
					else {
						logger.log(Level.FINE,"Going to disable audit scheduling.");
						AdminUtil.getInstance().suspendAuditCleanup();
					}
				}//end network setup
				// Reached only when nothing above threw, so a success message and a failure
				// message are never both added by this block.
				ServiceDeskUtil.addSuccessMessage(request, "Configuration changes are saved successfully.");
			}catch(ServiceDeskException se){
				logger.log(Level.SEVERE,"ServiceDesk exception :",se);
				// The exception's own text, such as the "greater than 0" messages thrown above, is
				// what the user sees.
				ServiceDeskUtil.addFailureMessage(request, se.getMessage(), false);
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				// The database error code and a table of messages go to handleException. The
				// "Default_Message" entry holds the general database-error text.
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_REFERENCED_ROW","One of the default configuration attribute depends on another Object which does not exist.  Hence cannot set this configuration.");
				ht.put("Default_Message","Database exception setting default configuration.");
				this.handleException(dae.getErrorCode(),request,ht);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to add values for Default Configuration table",e);
				ServiceDeskUtil.addFailureMessage(request, "Exception while trying to set default configuration values", true);
			}
			// Clears the submit flag on the form after a save attempt, whether it succeeded or
			// failed.
			dcf.setSubmit(null);

		}//if submit != null
		else{
			logger.log(Level.INFO," Inside submit == null ");
			try{
				Criteria criteria = null;
				DataObject dcvDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DefaultConfigValue",criteria);
				DataObject scDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyConfigValue",(Criteria)null);

				// The form is filled only when both settings tables have data. Otherwise these
				// fields keep whatever the form already held.
				if(dcvDO.containsTable("DefaultConfigValue") && scDO.containsTable("SurveyConfigValue") ){
					Row scRow = scDO.getFirstRow("SurveyConfigValue");
					boolean enableSurvey = ((Boolean) scRow.get("ISSURVEYENABLED")).booleanValue();
					String surveyMode = (String) scRow.get("SURVEYMODE");
					Integer surFrequency = (Integer) scRow.get("FREQUENCY");
					String message = (String) scRow.get("MESSAGE");
					String sender = (String) scRow.get("SENDER");
					String succMessage = (String) scRow.get("SUCCESSMESSAGE");
					String failMessage = (String) scRow.get("FAILUREMESSAGE");
					String thankMessage = (String) scRow.get("THANKYOUMESSAGE");
					if(enableSurvey)
						dcf.setEnableSurvey("on");
					else
						dcf.setEnableSurvey(null);
					dcf.setSurveyMode(surveyMode);
					// Mirrors the JSON load path: the stored frequency goes into the field that
					// belongs to the mode, and the other field is set to "0".
					if(surveyMode.equals("EVERYNOREQ")){
						dcf.setSurFrequency1(surFrequency.toString());
						dcf.setSurFrequency2("0");
					}
					else if(surveyMode.equals("EVERYUSERNOREQ")){
						dcf.setSurFrequency1("0");
						dcf.setSurFrequency2(surFrequency.toString());
					}
					else{
						dcf.setSurFrequency1("0");
						dcf.setSurFrequency2("0");
					}

					dcf.setMessage(message);
					dcf.setSender(sender);
					dcf.setSuccMessage(succMessage);
					dcf.setFailMessage(failMessage);
					dcf.setThankMessage(thankMessage);

					Row r1 = dcvDO.getFirstRow("DefaultConfigValue");
					Long reqStatus = (Long) r1.get("REQSTATUS");
					Long reqPriority = (Long) r1.get("REQPRIORITY");
					Long reqCategory = (Long) r1.get("REQCATEGORY");
					Long reqLevel = (Long) r1.get("REQLEVEL");
					Long reqMode = (Long) r1.get("REQMODE");
					boolean notifyReqEmail = ((Boolean) r1.get("EMAILREQONCLOSE")).booleanValue();
					boolean notifyTechEmail = ((Boolean) r1.get("EMAILTECHONASSIGN")).booleanValue();
					boolean notifyReqCreateEmail = ((Boolean) r1.get("EMAILREQONCREATE")).booleanValue();
					boolean notifyTechSMS = ((Boolean) r1.get("SMSTECHONASSIGN")).booleanValue();
					boolean emailTechNewReq = ((Boolean) r1.get("EMAILADMINFORNEWREQ")).booleanValue();
					boolean smsTechNewReq = ((Boolean) r1.get("SMSADMINFORNEWREQ")).booleanValue();
					boolean emailReqOnUpdate = ((Boolean) r1.get("EMAILREQONUPDATE")).booleanValue();
					Double taxRate = (Double) r1.get("TAXRATE");
					boolean taxShipping = ((Boolean) r1.get("TAXSHIPPING")).booleanValue();
					String shipAddress = (String) r1.get("SHIPADDRESS");
					String billAddress = (String) r1.get("BILLADDRESS");
					String currency = (String) r1.get("CURRENCY");
					boolean showWS = ((Boolean) r1.get("SHOWWSOFREQINSS")).booleanValue();
					Long escToID = (Long) r1.get("ESCALATETOID");

					// The notify users for the escalate-to ID are turned into two strings.
					// "selected" holds their IDs, and notifyList holds their first names from
					// AaaUser joined with the separator quote, comma, space, quote. With no users,
					// both are set to null.
					Vector hash = ServiceDeskUtil.getInstance().getNotifyUsers(escToID);
					logger.log(Level.FINE," getNotifyUsers "+hash);
					String escUser = null,userNameStr = null;

					if(hash.size()>0){
						escUser = strUtil.makeString(hash);
						logger.log(Level.FINE," escUser "+escUser);
						Vector userName = DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME",hash);
						userNameStr = strUtil.makeSeparatedString(userName,"\", \"");
					}

					dcf.setSelected(escUser);
					dcf.setNotifyList(userNameStr);

					// Null columns leave the matching form property as it was instead of setting
					// it to null.
					if(reqStatus != null){
						dcf.setProperty1(reqStatus.toString());
					}
					if(reqPriority != null){
						dcf.setProperty2(reqPriority.toString());
					}
					if(reqCategory != null){
						dcf.setProperty3(reqCategory.toString());
					}
					if(reqLevel != null){
						dcf.setProperty4(reqLevel.toString());
					}
					if(reqMode != null){
						dcf.setProperty5(reqMode.toString());
					}
					if(taxRate != null){
						dcf.setProperty6(taxRate.toString());
					}
					// Stored booleans are turned back into the checkbox convention: "on" when
					// true, null when false.
					if(taxShipping){
						dcf.setProperty7("on");
					}
					else
						dcf.setProperty7(null);
					dcf.setProperty8(shipAddress);
					dcf.setProperty9(billAddress);
					dcf.setProperty10(currency);

					if (notifyReqEmail==true) {
						dcf.setProperty15("on");
					}
					else
						dcf.setProperty15(null);
					if (notifyTechEmail==true)
						dcf.setProperty16("on");
					else
						dcf.setProperty16(null);
					if (notifyTechSMS==true)
						dcf.setProperty19("on");
					else
						dcf.setProperty19(null);
					if (notifyReqCreateEmail==true)
						dcf.setProperty20("on");
					else
						dcf.setProperty20(null);

					if (emailTechNewReq==true)
						dcf.setEmailTechNewReq("on");
					else
						dcf.setEmailTechNewReq(null);
					if (smsTechNewReq==true)
						dcf.setSmsTechNewReq("on");
					else
						dcf.setSmsTechNewReq(null);
					if (showWS==true)
						dcf.setProperty12("on");
					else
						dcf.setProperty12(null);

					if (emailReqOnUpdate==true)
						dcf.setEmailReqOnUpdate("on");
					else
						dcf.setEmailReqOnUpdate(null);
				}

				// The purchase notification checkbox is loaded even when the settings tables are
				// empty. A status of 3 ticks it, 4 unticks it, and any other value leaves the form
				// unchanged.
				DataObject doObject = getScheduleTask("PurchaseNotificationTemplate");

				if (!doObject.isEmpty() && doObject.containsTable("Task_Input")) 
				{
					Integer operStatus = (Integer) doObject.getFirstValue("Task_Input","OPERATIONAL_STATUS");
					if(operStatus.intValue() == 3){

						dcf.setProperty22("on");
					}
					else if(operStatus.intValue() == 4)
						dcf.setProperty22(null);
				}

				// Only an existing schedule with its enabled check true sets "on". An existing but
				// disabled schedule leaves the flag as it was, and no schedule sets "off".
				DataObject dObject = AdminUtil.getInstance().getExistingSchedule();
				if (!dObject.isEmpty()) {
					if (AdminUtil.getInstance().isAuditScheduleEnabled()) {
						dcf.setEnableSchedule("on");
					}
					Row r = dObject.getFirstRow("Periodic");
					String unit = (String)r.get("UNIT_OF_TIME");
					Long interval = (Long)r.get("TIME_PERIOD");
					if(interval != null) {
						long inter = interval.longValue();
						// Reverses the ×24 applied on save with integer division: 48 shows as "2",
						// and 50 would also show as "2".
						inter = inter/24;
						dcf.setScheduleInterval(new Long(inter).toString());
					}
					dcf.setScheduleUnit(unit);
				}
				else {
					dcf.setEnableSchedule("off");
				}

				dObject = AdminUtil.getInstance().getExistingRediscovery();
				if (!dObject.isEmpty()) {
					if (AdminUtil.getInstance().isRediscoveryEnabled()) {
						dcf.setEnableRediscovery("on");
					}
					Row r = dObject.getFirstRow("Periodic");
					String unit = (String)r.get("UNIT_OF_TIME");
					Long interval = (Long)r.get("TIME_PERIOD");
					if(interval != null) {
						long inter = interval.longValue();
						inter = inter/24;
						dcf.setRediscoveryInterval(new Long(inter).toString());
					}
					dcf.setRediscoveryUnit(unit);
				}
				else {
					dcf.setEnableRediscovery("off");
				}

				// The cleanup interval is shown as stored, matching the save path, which applies
				// no conversion.
				dObject = AdminUtil.getInstance().getExistingAuditCleanupSchedule();
				if (!dObject.isEmpty()) {
					if (AdminUtil.getInstance().isAuditCleanupEnabled()) {
						dcf.setEnableAuditCleanup("on");
					}
					Row r = dObject.getFirstRow("AuditConfiguration");
					Long interval = (Long)r.get("CLEANUPINTERVAL");
					if(interval != null) {
						dcf.setAuditCleanupInterval(interval.toString());
					}
				}
				else {
					dcf.setEnableAuditCleanup("off");
				}
			}catch(DataAccessException dae){
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
				ht.put("Default_Message","Database exception getting default configuration.");
				this.handleException(dae.getErrorCode(),request,ht);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while trying to get values from Default Configuration table",e);
				ServiceDeskUtil.addFailureMessage(request, "Exception while trying to fetch default configuration values", true);
			}
		}

		try{
			// The web URL is looked up for both save and load. A failure here adds a failure
			// message but still forwards to the page.
			String dnsName =  ServiceDeskUtil.getInstance().getSDWebUrl();
			request.setAttribute("sdDnsName",dnsName);

		} 
		catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while fetching the Alias Url details ",e);
			ServiceDeskUtil.addFailureMessage(request, "Exception while fetching the Alias Url details ", true);
		}

		ActionForward af = mapping.findForward("defConfigPage");

		// The page is told which section to show through the request parameter, not the form.
		// "reqDefconfig" gives "<path>?task=reqDefconfig", and a missing parameter gives
		// "?task=null".
		String str = af.getPath();
		str = str + "?task="+defModule ;
		logger.log(Level.FINE," str : {0}", str);

		return new ActionForward(str);
	}

	/**
	 * Puts the status, priority, category, level, mode and unread group lists into the request.
	 * @param f
	 * @param request
	 * @throws Exception
	 */
	private void setConfigurationValues(DefaultConfigForm f,HttpServletRequest request)throws Exception{

		/** Status*/
		Hashtable statusHash = DBUtilities.getInstance().getKeyValueListAsHashtable("StatusDefinition",null,"STATUSID","STATUSNAME");

		// Each definition table is read as an id-to-name Hashtable and handed to getAsArrayList
		// under the attribute name the page reads for that dropdown.
		ServiceDeskUtil.getAsArrayList(statusHash, request,"statusArrayList");

		/** Priority*/
		Hashtable priorityHash = DBUtilities.getInstance().getKeyValueListAsHashtable("PriorityDefinition",null,"PRIORITYID","PRIORITYNAME");

		ServiceDeskUtil.getAsArrayList(priorityHash,request,"priorityArrayList");

		/** Category*/
		Hashtable categoryHash = DBUtilities.getInstance().getKeyValueListAsHashtable("CategoryDefinition",null,"CATEGORYID","CATEGORYNAME");
		ServiceDeskUtil.getAsArrayList(categoryHash, request,"categoryArrayList");

		/** Level */
		Hashtable levelHash = DBUtilities.getInstance().getKeyValueListAsHashtable("LevelDefinition",null,"LEVELID","LEVELNAME");
		ServiceDeskUtil.getAsArrayList(levelHash, request,"levelArrayList");

		/** Mode */
		Hashtable modeHash = DBUtilities.getInstance().getKeyValueListAsHashtable("ModeDefinition",null,"MODEID","MODENAME");
		ServiceDeskUtil.getAsArrayList(modeHash,request,"modeArrayList");

		/**Unread Ticket Group*/
		Vector unReadHash = new Vector();
		// The unread-ticket choices are a fixed list of three values, not read from the database.
		unReadHash.add("NONE");
		unReadHash.add("ANALYST");
		unReadHash.add("TECHNICIAN");
		ServiceDeskUtil.getAsArrayList(unReadHash,request,"unReadArrayList");

	}


	/**
	 * Fetches the template with the given name together with its task input.
	 * @param taskName
	 * @return
	 */
	protected DataObject getScheduleTask(String taskName) throws Exception{

		// Templates is inner-joined to Task_Input on TEMPLATE_ID = WORKFLOW_TEMPLATE_ID and
		// filtered by exact template name. A template without task input returns nothing, which is
		// why callers check isEmpty and containsTable.
		SelectQueryImpl sq = new SelectQueryImpl(new Table("Templates"));
		sq.addSelectColumn(new Column("Templates","*"));
		sq.addSelectColumn(new Column("Task_Input","*"));
		Criteria c = new Criteria(new Column("Templates","NAME"),taskName,QueryConstants.EQUAL);
		sq.setCriteria(c);
		String []column1 = {"TEMPLATE_ID"};
		String []column2 = {"WORKFLOW_TEMPLATE_ID"};
		Join j1 = new Join("Templates","Task_Input",column1,column2,Join.INNER_JOIN);
		sq.addJoin(j1);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}

	/**
	 * The notification rule row as this edition keeps it when the settings are saved; editions
	 * with rules of their own (MSP) override it.
	 */
	protected Row handleNotificationRow(Row currRow, HttpServletRequest request) throws Exception {
		// Hands back the given row unchanged. The request is passed so that overriding classes can
		// read posted values.
		return currRow;
	}

	/**
	 * This method is used for displaying the relevant exception message
	 * @param errorCode
	 * @param request
	 * @param ht
	 */
	private void handleException(int errorCode,HttpServletRequest request,Hashtable ht){
		// Any failure in the shared handler is logged and replaced by a generic failure message,
		// so no exception escapes execute from here.
		try{
			ServiceDeskUtil.getInstance().handleException(errorCode, request, ht );
		}catch(Exception innerE){
			logger.log(Level.SEVERE,"Exception while handling exception.",innerE);
			ServiceDeskUtil.addFailureMessage(request, "Exception while trying to set default configuration values.", true);
		}
	}

}// end DefaultConfigAction

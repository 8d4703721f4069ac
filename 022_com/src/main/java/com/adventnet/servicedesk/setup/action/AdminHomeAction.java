/*
 * Handles department (business unit) administration in a Struts web application: creating,
 * editing, archiving, restoring, permanently removing and switching departments, and checking name
 * clashes and license limits. execute first loads time zone data into the request. It then picks
 * one branch: the form's save flag, else its update flag, else the "action" request parameter, and
 * renders the admin home when none matches. Form and list branches forward to a view with request
 * attributes such as errorType and the list model built by getDepartmentList; the remaining
 * branches write a short plain-text reply straight to the response. Several branches share the
 * session attributes ALLBUROLES, SelectedDeptVector, departmentIDSCP and departmentNameSCP.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.setup.form.AdminHomeForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts normally keeps one Action instance for all requests, so per-request data here lives only
 * in locals, the request and the session; neither field holds request state.
 */
public class AdminHomeAction extends Action {
	/**
	 * Logger named after the class, used for progress at INFO and failures at SEVERE.
	 */
	Logger logger = Logger.getLogger(AdminHomeAction.class.getName());
	private StringUtil strUtil = new StringUtil();

	/**
	 * Each branch returns on its own, so one branch runs per request; a request carrying both save
	 * and update flags only creates. Branches that write their reply themselves close the writer
	 * before returning findForward(null), so their plain-text body is the whole response.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		logger.log(Level.INFO, "AdminHome page invoked.");

		// The action parameter is consulted only after both form flags are null; a create submit
		// that also carries action=movetotrash still only creates.
		String action = request.getParameter("action");
		logger.log(Level.INFO, "Action is " + action);

		AdminHomeForm f = (AdminHomeForm) form;
		// Any non-null saveDepartment value, whatever its content, selects the create branch.
		String saveDepartment = f.getSaveDepartment();
		logger.log(Level.INFO, "save Department Value : {0}", saveDepartment);
		String updateDepartment = f.getUpdateDepartment();
		logger.log(Level.INFO, "update Department Value : {0}", updateDepartment);
		
		try{
			// Loaded on every request before dispatch, whichever branch runs; any failure here is
			// only logged, so the branch still proceeds, just without these attributes.
			java.util.Hashtable tm = ServiceDeskUtil.getInstance().getAllTimeZones();

			request.setAttribute("timeZoneArrayList", tm);
			TimeZone defaultTime = TimeZone.getDefault();

			String defaultID = defaultTime.getID();

			// getTimeZoneId maps the JVM's zone ID, for example "UTC", to the TIMEZONEID of its
			// TimeZoneDefinition row; when no row has that code it returns null and
			// defaultTimeZone is left unset.
			Long zoneId = getTimeZoneId(defaultID);
			if( zoneId != null ){ 
			request.setAttribute("defaultTimeZone", zoneId.toString());
			}
		}catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while getting all TimeZones : "+e);
		}

		// Create path: insert the row, copy configuration into the new department, reload the
		// list, update the session roles and write the audit record.
		if (saveDepartment != null) {// Saving the Department to DB
			// typeInfo goes into the audit map as typeOfInfo: 1 while nothing is stored, 2 once
			// the insert returns. errorType starts as "Success" and any failing step below
			// switches it to "Exception"; cause holds the insert failure's text.
			int typeInfo=1;
			String cause="Not Defined";
			String errorType = "Success"; 
			String departmentName = f.getDepartmentName();
			logger.log(Level.INFO, "departmentName :{0}:", departmentName);
			// Trimming happens before both the insert and the later lookup by name, so " HR " is
			// stored and searched as "HR". A null name throws here, outside any try, and the
			// exception leaves execute.
			departmentName = departmentName.trim();
			logger.log(Level.INFO, "departmentName :{0}:", departmentName);
			String departmentTimeZone = f.getDepartmentTimeZone();
			Long deptId =null;
			// An empty time zone choice becomes null so TIMEZONEID is stored as null instead of
			// being parsed, because new Long("") would throw NumberFormatException.
			if("".equals(departmentTimeZone)){
				departmentTimeZone = null;
			}
			logger.log(Level.INFO, "departmentTimeZone : {0}", departmentTimeZone);
			String description = f.getDescription();
			logger.log(Level.INFO, "description : {0}", description);
			Long createdTime = new Long(System.currentTimeMillis());
			// The creator ID is reused further down to load this user's roles in the new
			// department.
			Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

			try 
			{
				// The row is built in a fresh DataObject and passed to the persistence add; the
				// DataObject it returns carries the stored row, including its DEPARTMENTID.
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row department = new Row("Department");
				department.set("DEPARTMENTNAME", departmentName);
				department.set("ISPORTALENABLED",true);
				department.set("CREATEDBY",loggedInuserID);
				department.set("CREATEDDATE",createdTime);
				department.set("DESCRIPTION",description);
				if(departmentTimeZone!=null){
					// A non-numeric time zone value throws NumberFormatException here; the generic
					// catch below turns it into the default add-failure message.
					department.set("TIMEZONEID",new Long(departmentTimeZone));
				}else{
					department.set("TIMEZONEID", null);
				}
				dobj.addRow(department);
				dobj = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
				Row deptRow = dobj.getRow("Department");
				deptId = (Long) deptRow.get("DEPARTMENTID");
				// Reached only after add returns, so typeInfo 2 means the row was stored.
				typeInfo=2;
			} catch(DataAccessException dae){

				// Localized messages are keyed by database error-code name, each formatted with
				// the localized word for department; AdminUtil.handleException receives the
				// exception's own code together with this table to report the failure on the
				// request.
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("ER_NO_REFERENCED_ROW",MessageFormat.format( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.noreference"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("ER_BAD_NULL_ERROR", MessageFormat.format( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("Default_Message", MessageFormat.format( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				errorType = "Exception";
				logger.log(Level.INFO,"Data Access Exception while adding the Department details "+dae);
				cause=dae.toString();
			} catch (Exception e) {
				logger.log(Level.SEVERE, " Exception while Saving the Department Details."+e);
				// Any other failure gets the generic add-failure message; the true flag here
				// differs from the false passed for the later copy-step failures.
				ServiceDeskUtil.addFailureMessage(request, MessageFormat.format( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")),true);
				errorType = "Exception";
				cause=e.toString();
			}
			// The ID is re-read from the database by the trimmed name rather than taken from the
			// insert result, and this lookup runs even when the insert failed; after a
			// duplicate-name failure it can find the department that already had that name.
			Criteria deptcrit = new Criteria(new Column("Department","DEPARTMENTNAME"),departmentName,0);
			Long deptID = (Long)DBUtilities.getInstance().getResultObject("Department", deptcrit,"DEPARTMENTID");
			// Source department, passed as the first argument to every setCopyConfig call and to
			// the request template copy below.
			Long scpConfigDeptID = ServiceDeskUtil.getInstance().getSCPConfigDeptID(request);

			// Setup steps run only when the insert succeeded. Each sits in its own try so one
			// failure does not stop the rest; a failure writes the error log, adds the non-fatal
			// copyconfiguration message and sets errorType to "Exception". Example: if only
			// setCopyConfigHoliday throws, the remaining steps still run, the page shows both the
			// add-success and the copy-failure message, and refreshAdmin is not set.
			if("Success".equals(errorType)){
				try
				{
					// Runs first, before any configuration copy, on the ID found by name.
					ServiceDeskUtil.getInstance().assignGlobalAdmin(deptID);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while assigning the Global Admin for the department "+deptID, "assignGlobalAdmin");
					logger.log(Level.SEVERE,"Exception while assigning the Global Admin for the department : {0}",e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().departmentDefaultListViews(deptID);
				}	
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the default List Views for the department "+deptID, "departmentDefaultListViews");
					logger.log(Level.SEVERE,"Exception while populating the default List Views for the department : {0}" , e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					// Every setCopyConfig call takes the source department first and the new
					// department second.
					ServiceDeskUtil.getInstance().setCopyConfigSurvey(scpConfigDeptID, deptID);

				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config survey for the department "+deptID, "setCopyConfigSurvey");
					logger.log(Level.SEVERE,"Exception while populating the copy config survey for the department : {0}",e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigCategory(scpConfigDeptID,deptID);
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Category for the department "+deptID, "setCopyConfigCategory");
					logger.log(Level.SEVERE,"Exception while populating the copy config Category for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigStatus(scpConfigDeptID,deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config status for the department "+deptID, "setCopyConfigStatus");
					logger.log(Level.SEVERE,"Exception while populating the copy config status for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigLevel(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Level for the department "+deptID, "setCopyConfigLevel");
					logger.log(Level.SEVERE,"Exception while populating the copy config Level for the department : {0}" , e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigMode(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Mode for the department "+deptID, "setCopyConfigMode");
					logger.log(Level.SEVERE,"Exception while populating the copy config Mode for the department : {0}" , e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigPriority(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Priority for the department "+deptID, "setCopyConfigPriority");
					logger.log(Level.SEVERE,"Exception while populating the copy config Priority for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigRateType(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config RateType for the department "+deptID, "setCopyConfigPriority");
					logger.log(Level.SEVERE,"Exception while populating the copy config RateType for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigTimeEntryType(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Time Entry Type for the department "+deptID, "setCopyConfigTimeEntryType");
					logger.log(Level.SEVERE,"Exception while populating the copy config Time Entry Type for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}		
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigProductType(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Product Type for the department "+deptID, "setCopyConfigProductType");
					logger.log(Level.SEVERE,"Exception while populating the copy config Product Type for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}		
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigOperHours(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Operational Hours for the department "+deptID, "setCopyConfigOperHours");
					logger.log(Level.SEVERE,"Exception while populating the copy config Operational Hours for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}		
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigHoliday(scpConfigDeptID,deptID);	
				}catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Holiday for the department "+deptID, "setCopyConfigHoliday");
					logger.log(Level.SEVERE,"Exception while populating the copy config Holiday for the department : {0}",e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}		
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigNotificationContent(scpConfigDeptID,deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Notification Content for the department "+deptID, "setCopyConfigNotificationContent");
					logger.log(Level.SEVERE,"Exception while populating the copy config Notification Content for the department : {0}",e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
				errorType = "Exception";
				}		
				try
				{
					ServiceDeskUtil.getInstance().setCopyConfigSupportPlan(scpConfigDeptID,deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config SupportPlan for the department "+deptID, "setCopyConfigSupportPlan");
					logger.log(Level.SEVERE,"Exception while populating the copy config SupportPlan for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}	

				// The next three calls take only the new department ID and no source, unlike the
				// copy calls above.
				try
				{
					ServiceDeskUtil.getInstance().setDefaultConfigValue(deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config  Default Config Value for the department "+deptID, "setDefaultConfigValue");
					logger.log(Level.SEVERE,"Exception while populating the copy config Default Config Value for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}

				try
				{
					ServiceDeskUtil.getInstance().setDefaultFieldPermissions(deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config  Field permissions for the department "+deptID, "setDefaultConfigValue");
					logger.log(Level.SEVERE,"Exception while populating the copy config Field permissions for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}

				
				
				try
				{
					ServiceDeskUtil.getInstance().setDefaultSLA(deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config  Default SLA for the department "+deptID, "setDefaultSLA");
					logger.log(Level.SEVERE,"Exception while populating the copy config Default SLA for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
				try
				{
					// The default request template is built from fixed values with the system
					// user, not the logged-in admin, as creator, and its time is taken when this
					// step runs rather than the department's createdTime. The map goes unchanged
					// to setCopryConfigDefaultReqTemplate with the source and new department IDs.
					Long sysUserID= ServiceDeskUtil.getInstance().getSystemUser();
					HashMap templateMap = new HashMap();
					templateMap.put("name","System Defined Template");
					templateMap.put("comments","This is system defined template");
					templateMap.put("time",new Long(System.currentTimeMillis()));
					templateMap.put("createdby",sysUserID);
					templateMap.put("requester",true);
					templateMap.put("technician",true);
					templateMap.put("accmanager",true);
					templateMap.put("isdefault",true);

					ServiceDeskUtil.getInstance().setCopryConfigDefaultReqTemplate(templateMap,scpConfigDeptID,deptID);	
				}
				catch(Exception e)
				{
					ServiceDeskUtil.getInstance().populateErrorLog("Admin", "Exception while populating the copy config Default Request Template for the department "+deptID, "setCopryConfigDefaultReqTemplate");
					logger.log(Level.SEVERE,"Exception while populating the copy configDefault Request Template for the department : {0}" ,e);
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.copyconfiguration"),false);
					errorType = "Exception";
				}
			}

			// The success message depends on typeInfo, not errorType, so it is shown even when
			// later copy steps failed.
			if(typeInfo==2){
				ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format( ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.add.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
			}
			// The list model is rebuilt after the insert attempt for the forwarded view; a failure
			// here also turns errorType to "Exception".
			try {
				getDepartmentList("departmentSCP", request);
			} catch (Exception dae) {
				logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.fetch.departmentlist"),false);
				errorType = "Exception";
			}
			request.setAttribute("errorType", errorType);

			HttpSession session = request.getSession();

			// Runs whatever errorType is: the logged-in user's roles and sub-roles in deptID are
			// loaded and handed, with the session's role table, to setUserRoleVecInSession.
			Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);

			Vector role_Vector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(loggedInuserID, deptID);
			ServiceDeskUtil.getInstance().setUserRoleVecInSession(request, allBURoles, deptID, role_Vector);
			
			// refreshAdmin is set only when the insert and every later step succeeded.
			if("Success".equals(errorType)){
				request.setAttribute("refreshAdmin", "refreshAdmin");
			}
			// Audit record: operation 1 marks a create, 2 the update, and 4 the archive, restore
			// and default actions further down; typeOfInfo carries typeInfo and probCause the
			// insert failure text or "Not Defined". No id entry is added here, unlike the other
			// branches.
			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("name", departmentName);
			errMsgMap.put("module","Admin");
			errMsgMap.put("subModule","Manage Business Units");
			errMsgMap.put("probCause",cause);
			errMsgMap.put("operation",1);
			errMsgMap.put("typeOfInfo", typeInfo);
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			
			return mapping.findForward("viewDepartmentList");
		}
		// A plain if rather than else-if, but the create branch always returns, so at most one of
		// the two runs. The else-if chain that follows hangs off this if, so action values are
		// checked only when updateDepartment is null.
		if (updateDepartment != null) {// saving the updated Department
			int typeInfo=1;
			String cause="Not Defined";
			String errorType = "Success"; 
			String departmentIDstr = f.getDepartmentID();
			// The form's ID is parsed before any try; an empty or non-numeric value throws
			// NumberFormatException out of execute.
			Long departmentID = new Long(departmentIDstr);
			logger.log(Level.INFO, "departmentID : {0}", departmentID);
			String departmentName = f.getDepartmentName();
			logger.log(Level.INFO, "departmentName : {0}", departmentName);
			String departmentTimeZone = f.getDepartmentTimeZone();
			// The department currently selected in the session, compared with the edited one after
			// saving.
			Long deptID = ServiceDeskUtil.getInstance().getDepartmentID(request);
			if("".equals(departmentTimeZone)){
				departmentTimeZone = null;
			}
			logger.log(Level.INFO, "departmentTimeZone : {0}", departmentTimeZone);
			String description = f.getDescription();
			logger.log(Level.INFO, "description : {0}", description);

			try 
			{
				Criteria deptidCrit = new Criteria(new Column("Department", "DEPARTMENTID"), departmentID, 0);
				// Loads the row by ID, overwrites name, portal flag, description and time zone in
				// the DataObject, then writes it back; CREATEDBY and CREATEDDATE keep their stored
				// values.
				DataObject updatedobj = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", deptidCrit);
				updatedobj.set("Department","DEPARTMENTNAME",departmentName);
				updatedobj.set("Department", "ISPORTALENABLED", true);
				updatedobj.set("Department", "DESCRIPTION", description);
				if(departmentTimeZone!=null){
					updatedobj.set("Department", "TIMEZONEID", new Long(departmentTimeZone));
				}else{
					updatedobj.set("Department", "TIMEZONEID", null); 
				}
				ResourcesUtil.getInstance().getPersistenceRemote().update(updatedobj);
				typeInfo=2;
			} catch(ServiceDeskException sde){
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("ER_NO_DATA_EXISTS", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nodata"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("Default_Message",  MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				AdminUtil.handleException(sde.getErrorCode(), request, ht);
				logger.log(Level.INFO,"ServiceDeskException while updating the department.",sde);
				errorType = "Exception";
				cause=sde.toString();
			}catch(DataAccessException dae){
				Hashtable<String, String> ht = new Hashtable<String, String>();
				ht.put("ER_DUP_ENTRY", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.failure.duplicate"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("ER_NO_REFERENCED_ROW", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.noreference"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("ER_BAD_NULL_ERROR", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.nullvalue"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				ht.put("Default_Message", MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.INFO,"DataAccessException while updating the department details ",dae);
				errorType = "Exception";
				cause=dae.toString();
			}catch (Exception e) {
				ServiceDeskUtil.addFailureMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.failure.defaulterror"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")),true);
				logger.log(Level.SEVERE, " Exception while updating the department details."+e);
				errorType = "Exception";
				cause=e.toString();
			}
			if(typeInfo==2){
				ServiceDeskUtil.addSuccessMessage(request, MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.save.success"),ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.listview.department")));
			}

			try {
				// When the edited department is the one selected in the session, the session ID
				// and name are refreshed and updateDepartmentName is exposed to the view. This
				// runs even when the update failed, so the session then holds the submitted name.
				// Example: session on 4 and department 4 renamed "Sales" sets the session name to
				// "Sales"; editing 6 leaves the session alone.
				if ((deptID != null) && deptID.equals(departmentID)) {
					logger.log(Level.INFO, " Inside if loop");
					request.setAttribute("updateDepartmentName", departmentName);
					HttpSession session = request.getSession();
					session.setAttribute("departmentIDSCP", deptID);
					session.setAttribute("departmentNameSCP", departmentName);

				}
				// A list reload failure sets errorType but leaves any success message in place.
				getDepartmentList("departmentSCP", request);
			} catch (Exception dae) {
				logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.failure.fetch.departmentlist"),false);
				errorType = "Exception";
			}
			request.setAttribute("errorType", errorType);
			if("Success".equals(errorType)){
				request.setAttribute("refreshAdmin", "refreshAdmin");
			}
			// Same audit shape as the create branch, with operation 2 and the submitted ID string
			// as id.
			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", departmentIDstr);
			errMsgMap.put("name", departmentName);
			errMsgMap.put("module","Admin");
			errMsgMap.put("subModule","Manage Business Units");
			errMsgMap.put("probCause",cause);
			errMsgMap.put("operation",2);
			errMsgMap.put("typeOfInfo", typeInfo);
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			return mapping.findForward("viewDepartmentList");
		} else if ("movetotrash".equals(action)) {
			int typeInfo=1;
			String cause="Not Defined";
			String value = null;
			Boolean isdeleted = true;
			String deptName ="";
			String departmentID = request.getParameter("departmentID");
			// departmentID is parsed outside the try, so a missing or non-numeric parameter throws
			// out of execute and no text reply is written.
			Criteria deptcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), new Long(departmentID), 0);
			Long archivedTime = new Long(System.currentTimeMillis());
			Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

			try {

				DataObject deptdataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", deptcrit);

				deptdataObj.set("Department", "ARCHIVEDDATE", archivedTime);
				deptdataObj.set("Department", "ARCHIVEDBY", loggedInuserID);
				deptdataObj.set("Department", "ISDELETED", isdeleted);

				ResourcesUtil.getInstance().getPersistenceRemote().update(deptdataObj);
				// The name is taken from the in-memory DataObject after the update and is used
				// only for the audit record.
				Row deptRow = deptdataObj.getRow("Department");
				deptName = (String) deptRow.get("DEPARTMENTNAME");
				typeInfo=2;
				Long[] deptIDs = { new Long(departmentID) };
				// Portal association IDs are removed only after the update succeeded. If this call
				// throws, typeInfo is already 2, yet the reply becomes "movetotrash" and cause
				// holds the error.
				ServiceDeskUtil.getInstance().deletePortalDepartmentsAssocIDs(deptIDs);
				value = departmentID + "FROMmovetotrash";

			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while moving the department to trash : " + e);
				value = "movetotrash";
				cause=e.toString();
			}

			HttpSession session = request.getSession();

			// Session cleanup runs whether or not archiving succeeded: the selected department
			// list is cleared and the department is removed from the role table, keyed by Long,
			// before the table is stored back under ALLBUROLES.
			Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);

			session.setAttribute("SelectedDeptVector", null);// clearing the selectedDeptVect in session

			allBURoles.remove(Long.valueOf(departmentID));// removing the department to be deleted from burolesHash

			session.setAttribute("ALLBUROLES", allBURoles);

			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", departmentID);
			errMsgMap.put("name", deptName);
			errMsgMap.put("module","Admin");
			errMsgMap.put("subModule","Manage Business Units");
			errMsgMap.put("probCause",cause);
			errMsgMap.put("operation",4);
			errMsgMap.put("typeOfInfo", typeInfo);
			errMsgMap.put("otherAction", "archived");
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);

			// The reply body is written and the writer closed here, so the client receives only
			// this text.
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		} else if ("removeDepartment".equals(action)) {
			String value = null;
			Boolean isdeleted = true;
			String departmentID = request.getParameter("departmentID");
			try {
				Criteria roleCrit = null;
				String roleName = null;
				// Role names in this list are kept; membership is tested with contains on the
				// looked-up name.
				Vector mandatoryRoleName = ServiceDeskUtil.getMandatoryRoles();
				value = departmentID + "FROMremoveDepartment";
				try{
					// Every role linked through Role_Department is looked up by ID for its name,
					// and each one whose name is not mandatory is deleted through its AaaRole
					// criteria before the Department row itself is deleted.
					Criteria roledeptcrit = new Criteria(new Column("Role_Department", "DEPARTMENTID"), new Long(departmentID), 0);
					DataObject roledeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Role_Department", roledeptcrit);
					if(roledeptDO.containsTable("Role_Department")){
						Iterator it = roledeptDO.getRows("Role_Department");
						while(it.hasNext()){
							Row roledeptRow = (Row) it.next();
							Long roleID = (Long) roledeptRow.get("ROLEID");
							roleCrit = new Criteria(new Column("AaaRole", "ROLE_ID"), roleID, 0);
							roleName = (String) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "NAME");
							if(!mandatoryRoleName.contains(roleName)){
								ResourcesUtil.getInstance().getPersistenceRemote().delete(roleCrit);
							}
						}
					}
					// Reached only after the role loop completes; an exception inside the loop
					// skips this delete.
					Criteria deptcrit = new Criteria(new Column("Department", "DEPARTMENTID"), new Long(departmentID), 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(deptcrit);

				}catch(Exception e1){
					logger.log(Level.SEVERE, "Exception while deleting DEPARTMENT table : {0}", e1);
					e1.printStackTrace();
					value = "removeDepartment";
				}
				try{
					// Runs even when the department deletion above failed, because that failure is
					// caught inside the inner try.
					ServiceDeskUtil.getInstance().deleteDefaultRole(departmentID);
				}catch (Exception ee){
					logger.log(Level.SEVERE, "Exception while deleting default role : {0}", ee);
					ee.printStackTrace();
					value = departmentID + "FROMremoveDefaultRole";
				}
			} catch (Exception e) {
				// Reached mainly when getMandatoryRoles throws, since both later steps catch their
				// own exceptions.
				logger.log(Level.SEVERE, "Exception while deleting the department : " + e);
				e.printStackTrace();
				value = "removeDepartment";
			}

			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		} else if ("restoreDepartment".equals(action)) {
			int typeInfo=1;
			String cause="Not Defined";
			String value = null;
			Boolean isdeleted = false;
			String departmentID = request.getParameter("departmentID");
			String deptName = "";
			// Parsed outside the try, as in the archive branch, so a bad ID throws out of execute.
			Criteria deptcrit = new Criteria(new Column("Department", "DEPARTMENTID"), new Long(departmentID), 0);
			try {
				DataObject deptdataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", deptcrit);
				deptdataObj.set("Department", "ISDELETED", isdeleted);
				ResourcesUtil.getInstance().getPersistenceRemote().update(deptdataObj);
				// As in the archive branch, the name is read from the DataObject after the update,
				// for the audit record only.
				Row deptRow = deptdataObj.getRow("Department");
				deptName = (String) deptRow.get("DEPARTMENTNAME");
				typeInfo=2;
				value = departmentID + "FROMrestoreDepartment";
			} catch (Exception e) {

				logger.log(Level.SEVERE, "Exception while restoring the department from trash : " + e);
				value = "restoreDepartment";
				cause=e.toString();
			}

			// Session update runs regardless of the restore result: the selected departments are
			// cleared and the user's roles in the restored department go through
			// setUserRoleVecInSession.
			HttpSession session = request.getSession();

			Hashtable allBURoles = ServiceDeskUtil.getInstance().getALLBURolesFromSession(request);

			session.setAttribute("SelectedDeptVector", null);// clearing the selectedDeptVect in session

			Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);


			// Adding the department to HashTable for permissions
			Vector role_Vector = ServiceDeskUtil.getInstance().getUserRolesAndSubRoles(loggedInuserID, Long.valueOf(departmentID));

			ServiceDeskUtil.getInstance().setUserRoleVecInSession(request, allBURoles, Long.valueOf(departmentID), role_Vector);

			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", departmentID);
			errMsgMap.put("name", deptName);
			errMsgMap.put("module","Admin");
			errMsgMap.put("subModule","Manage Business Units");
			errMsgMap.put("probCause",cause);
			errMsgMap.put("operation",4);
			errMsgMap.put("typeOfInfo", typeInfo);
			errMsgMap.put("otherAction", "restored");
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);

			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		} else if("checkDepartmentName".equals(action)){
			String value = null;
			String departmentName = null;
			String[] str= request.getQueryString().split("&");
			for(int i=0;i<str.length;i++){
				if(str[i].startsWith("departmentName")){
					departmentName=URLDecoder.decode((str[i].split("=", 2))[1],"UTF-8");
				}
			}
			String departmentID = request.getParameter("departmentID");
			// When departmentID is sent, a second DEPARTMENTID criterion with that ID is ANDed
			// onto the name match. The reply is "true" when the lookup returns an ID and "false"
			// otherwise; unlike the other text replies, no character encoding is set.
			Criteria deptNameCrit = new Criteria(new Column("Department","DEPARTMENTNAME"),departmentName,0,false);
			if(departmentID!=null && !departmentID.equals("")){
				Criteria deptidCrit = new Criteria(new Column("Department","DEPARTMENTID"),new Long(departmentID),1);
				deptNameCrit = deptNameCrit.and(deptidCrit);
			}
			Long deptID = (Long)DBUtilities.getInstance().getResultObject("Department", deptNameCrit,"DEPARTMENTID");
			if(deptID!=null){
				value = "true";
			}else{
				value = "false";
			}
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		}else if ("archivedDepartmentAjax".equals(action)) {
			// Failures in the two list branches are only logged and the view is still forwarded.
			try {
				getArchivedDepartmentList("archivedDepartmentSCP", request);
			} catch (Exception dae) {
				logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
			}
			return mapping.findForward("viewDepartmentList");
		} else if ("departmentListAjax".equals(action)) {
			try {
				getDepartmentList("departmentSCP", request);
			} catch (Exception dae) {
				logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
			}
			return mapping.findForward("viewDepartmentList");
		} else if ("editDepartmentAjax".equals(action)) {
			// Prefills the form for editing, using one lookup per column on the same criteria. A
			// null TIMEZONEID becomes "", the same empty value that save and update map back to
			// null, so the time zone stays unset across an edit.
			String departmentID = request.getParameter("departmentID");
			Criteria deptcriteria = new Criteria(new Column("Department", "DEPARTMENTID"), new Long(departmentID), 0);
			String departmentName = (String) DBUtilities.getInstance().getResultObject("Department", deptcriteria, "DEPARTMENTNAME");
			String description = (String) DBUtilities.getInstance().getResultObject("Department", deptcriteria, "DESCRIPTION");
			Long departmentTimeZone = (Long) DBUtilities.getInstance().getResultObject("Department", deptcriteria, "TIMEZONEID");
			String departmentTimeZoneStr = null;
			if(departmentTimeZone != null){
				departmentTimeZoneStr = departmentTimeZone.toString();
			}else{
				departmentTimeZoneStr = "";
			}
			f.setDepartmentName(departmentName);
			f.setDescription(description);
			f.setDepartmentID(departmentID);
			logger.log(Level.INFO, " Department TimeZone Str. {0}", departmentTimeZoneStr);
			f.setDepartmentTimeZone(departmentTimeZoneStr);
			request.setAttribute("editDepartment", "editDepartment");
			return mapping.findForward("viewDepartmentList");
		} else if ("setDepartmentID".equals(action)) {
			String value = null;
			String departmentID = request.getParameter("departmentID");
			Long deptid = new Long(departmentID);

			Criteria deptcrit = new Criteria(new Column("Department", "DEPARTMENTID"), deptid, 0);
			// The name is fetched before the try; it is written to the session and sent as the
			// reply.
			String departmentName = (String) DBUtilities.getInstance().getResultObject("Department", deptcrit, "DEPARTMENTNAME");
			Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);

			try {

				// Only the single DEPARTMENTID returned by this lookup is compared with the
				// requested ID.
				Criteria deptidcriteria = new Criteria(new Column("User_Department", "USERID"), loggedInuserID, 0);
				Long departmentIDindb = (Long) DBUtilities.getInstance().getResultObject("User_Department", deptidcriteria, "DEPARTMENTID");
				if ((departmentIDindb != null) && !departmentIDindb.equals(deptid)) {
					DataObject updobj = ResourcesUtil.getInstance().getPersistenceRemote().get("User_Department", deptidcriteria);
					updobj.set("User_Department", "DEPARTMENTID", deptid);
					ResourcesUtil.getInstance().getPersistenceRemote().update(updobj);

				} else if (departmentIDindb == null) {
					DataObject addobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row userdept = new Row("User_Department");
					userdept.set("USERID", loggedInuserID);
					userdept.set("DEPARTMENTID", deptid);
					addobj.addRow(userdept);

					ResourcesUtil.getInstance().getPersistenceRemote().add(addobj);

				}

				// updating the session attribute to reflect the changes

				HttpSession session = request.getSession();
				session.setAttribute("departmentIDSCP", deptid);
				session.setAttribute("departmentNameSCP", departmentName);
				value=departmentName;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while setting the department to User_department and session : " + e);
				value = "false";
			}
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		} else if ("checkDepartmentCount".equals(action)) {
			String value = null;
			Properties licenseProps = null;
			String allowedDept = null;
			Wield w = Wield.getInstance();
			// initLicenseProps is called before the license type and properties are read.
			ServiceDeskUtil.getInstance().initLicenseProps();
			String scpVersion = w.getLicenseTypeString();
			try {

				licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
				allowedDept = (String) licenseProps.get("NoOfBusinessUnits");
				if(allowedDept==null){
					if(scpVersion!=null && scpVersion.equals("Standard")){
						allowedDept = "1";
					}else{
						allowedDept = "3";
					}
				}
			} catch (Exception e) {
				// If reading the properties throws, allowedDept stays null, so this message is
				// later replaced by the limit message formatted with 1.
				value = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.addtechnician.failure.checklicense");
				logger.log(Level.SEVERE, "Exception while getting the license details :  " + e);
			}
			if ((allowedDept != null) && !"unlimited".equalsIgnoreCase(allowedDept)) {
				// A value that is neither a number nor "unlimited" throws NumberFormatException
				// here, outside any try.
				int allowedDeptCount = Integer.parseInt(allowedDept);
				int departmentCount = 0;

				try {

					Criteria ownercrit = new Criteria(new Column("Department", "ISDELETED"), new Boolean(false), 0);
					DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", ownercrit);
					departmentCount = dob.size("Department");
					logger.log(Level.INFO, "Department Count : {0}", Integer.valueOf(departmentCount));
				} catch (Exception e) {
					// If counting fails, departmentCount stays 0, so this message is overwritten
					// by "false" whenever the limit is above 0.
					value = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.addtechnician.failure.checklicense");
					logger.log(Level.SEVERE, "Exception while getting Department Count : " + e);
				}
				// The comparison is inclusive: reaching the limit exactly already blocks another
				// department.
				if (allowedDeptCount <= departmentCount) {
					value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.adddepartment.license.failure"), new Integer(allowedDeptCount));

				} else {
					value = "false";
				}
			} else {
				if(allowedDept==null){
					value = MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.technician.adddepartment.license.failure"), Integer.valueOf(1));
				}else{
					value = "false";
				}
			}

			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			PrintWriter out = response.getWriter();
			out.print(value);
			out.close();
			return mapping.findForward(null);
		}else if("makeAsDefaultDepartment".equals(action)){
			String errLogMsg = "Error while making a business unit default";
			int typeInfo=1;
			String cause="Not Defined";
			String errorType = "Success";
			String value = null;
			
			logger.log(Level.INFO, "makeAsDefaultDepartment inside:");
			String depID = request.getParameter("departmentID");
			String deptName = "";
			
			try{
				Criteria crit = new Criteria(Column.getColumn("Department","DEPARTMENTID"),new Long(depID),0);
				SelectQueryImpl sqi = new SelectQueryImpl(Table.getTable("Department"));
				sqi.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
				sqi.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
				sqi.setCriteria(crit);

				// Reads through DataAccess directly rather than the persistence remote, before the
				// update, so the name is available for the audit record.
				DataObject deptDObj = DataAccess.get(sqi);
				boolean result =  Boolean.valueOf(DBUtilities.getInstance().updateColumnStatus("DefaultDepartment","DEPARTMENTID",new Long(depID),null));

				if(result){
					typeInfo=2;
					Row deptRow = deptDObj.getRow("Department");
					deptName = (String) deptRow.get("DEPARTMENTNAME");
					ServiceDeskUtil.addSuccessMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.makeasdefaultdepartment.success"));
				}else{
					ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.makeasdefaultdepartment.failure.defaulterror"),true);
					errorType = "Exception";
					cause="Exception while performing (make BU as default) action.";
				}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception occurred while making the Department as default department."+e);
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.department.makeasdefaultdepartment.failure.defaulterror"),true);
				errorType = "Exception";
				cause=e.toString();
			}
			try {
				getDepartmentList("departmentSCP", request);
			} catch (Exception dae) {
				logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
			}
			request.setAttribute("errorType", errorType);
			HashMap<String, Object> errMsgMap = new HashMap<String, Object>();
			errMsgMap.put("id", depID);
			errMsgMap.put("name", deptName);
			errMsgMap.put("module","Admin");
			errMsgMap.put("subModule","Manage Business Units");
			errMsgMap.put("probCause",cause);
			errMsgMap.put("operation",4);
			errMsgMap.put("typeOfInfo", typeInfo);
			errMsgMap.put("otherAction", "marked as default");
			ServiceDeskUtil.getInstance().createMsgNPopulateErrorLog(errMsgMap);
			return mapping.findForward("viewDepartmentList");
		}
		
		
		// Default path when no flag or known action matched: renders the admin home. forwardTo and
		// isFirstLogin are passed through only when non-empty.
		String forwardTo = request.getParameter("forwardTo");
		if(forwardTo != null && !forwardTo.equals("")){
			request.setAttribute("forwardTo", forwardTo);
		}
		String isFirstLogin = request.getParameter("isFirstLogin");
		if(isFirstLogin != null && !isFirstLogin.equals("")){
			request.setAttribute("isFirstLogin", isFirstLogin);
		}
		Criteria ownercrit = new Criteria(new Column("Department", "ISDELETED"), new Boolean(false), 0);

		// Opening the admin home resets the wizard session flags and sets the tab title from the
		// resource bundle.
		HttpSession session = request.getSession();
		session.setAttribute("showWizard", "false");
		session.setAttribute("wizardName", null);
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

		try {

			// hidedelete is set only when exactly one non-deleted department exists: a count of 1
			// sets it, a count of 2 does not, and a count failure leaves it unset.
			DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", ownercrit);
			int departmentCount = dob.size("Department");
			if (departmentCount == 1) {
				request.setAttribute("hidedelete", "hidedelete");
			}
			logger.log(Level.INFO, "Department Count : {0}", Integer.valueOf(departmentCount));
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while finding the department count : {0}", e);
		}
		try {
			getDepartmentList("departmentSCP", request);
		} catch (Exception dae) {
			logger.log(Level.SEVERE, " Exception while trying to get the SCPDepartment List. {0}", dae);
		}

		return mapping.findForward("viewhome");
	}

	/**
	 * Builds the active-department list model for the view. A row must be non-deleted and have an
	 * ID among those returned by getAllDepartmentForUser. The model is stored under modelName plus
	 * "Model", so "departmentSCP" becomes "departmentSCPModel". Exceptions propagate, and each
	 * caller in execute catches and logs them.
	 */
	private void getDepartmentList(String modelName, HttpServletRequest request) throws Exception {
		Criteria crit = new Criteria(new Column("Department", "ISDELETED"), new Boolean(false), 0);
		CVTableModelImpl model = null;
		Vector vect = ServiceDeskUtil.getInstance().getAllDepartmentForUser(request);
		// Copying the Vector into a Long[] requires every element to be a Long; any other element
		// type makes toArray throw ArrayStoreException.
		Long[] deptids = new Long[vect.size()];
		vect.toArray(deptids);
		Criteria crit1 = new Criteria(new Column("Department", "DEPARTMENTID"), deptids, 8);
		crit = crit.and(crit1);

		SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getSCPDepartmentQuery(crit, "DepartmentList");
		model = (CVTableModelImpl) AdminSelectQueryUtil.getInstance().getCVModel(sqImpl);
		modelName = modelName + "Model";
		// The list range is set only when a model exists, but view options are set in every case.
		if (model != null) {
			request.setAttribute(modelName, model);
			AdminUtil.getInstance().setListViewRange(request, model);
		}
		AdminUtil.getInstance().setViewOptionsList(request);
	}
	/**
	 * Same steps as getDepartmentList but for departments with ISDELETED true, using the
	 * ArchivedDepartment list definition; "archivedDepartmentSCP" becomes
	 * "archivedDepartmentSCPModel".
	 */
	private void getArchivedDepartmentList(String modelName, HttpServletRequest request) throws Exception {
		Criteria crit = new Criteria(new Column("Department", "ISDELETED"), new Boolean(true), 0);
		CVTableModelImpl model = null;
		Vector vect = ServiceDeskUtil.getInstance().getAllDepartmentForUser(request);
		Long[] deptids = new Long[vect.size()];
		vect.toArray(deptids);
		Criteria crit1 = new Criteria(new Column("Department", "DEPARTMENTID"), deptids, 8);
		crit = crit.and(crit1);

		SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getSCPDepartmentQuery(crit, "ArchivedDepartment");
		model = (CVTableModelImpl) AdminSelectQueryUtil.getInstance().getCVModel(sqImpl);
		modelName = modelName + "Model";
		if (model != null) {
			request.setAttribute(modelName, model);
			AdminUtil.getInstance().setListViewRange(request, model);
		}
		AdminUtil.getInstance().setViewOptionsList(request);
	}

	/**
	 * Selects the TimeZoneDefinition rows whose TIMEZONECODE matches code and returns the first
	 * row's TIMEZONEID, or null when none match. Query errors are thrown to the caller, which in
	 * execute only logs them.
	 */
	public Long getTimeZoneId(String code) throws Exception{
		Long timeZoneId = null;
		SelectQueryImpl sql= new SelectQueryImpl(new Table("TimeZoneDefinition"));
		sql.addSelectColumn(new Column("TimeZoneDefinition","*"));
		Criteria crit = new Criteria(new Column("TimeZoneDefinition","TIMEZONECODE"),code,0);
		sql.setCriteria(crit);
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator itr=dataObject.getRows("TimeZoneDefinition");
		if (itr.hasNext()) {
			Row idRow=(Row)itr.next();
			timeZoneId=(Long)idRow.get("TIMEZONEID");
		}
		return timeZoneId;
	}
}

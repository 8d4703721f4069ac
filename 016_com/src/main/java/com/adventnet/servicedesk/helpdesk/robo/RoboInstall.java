/*
 * Singleton that sets up the Robo technician and its PASSWORD_RESET task. The core path is
 * generatePasswordResetTask. If no task of that name exists, it reuses the id of a user whose
 * first name is RoboTechnician, or creates that technician through the v3 API. It then builds,
 * inside one user transaction, a RoboTaskList row plus configuration, success-option and
 * failure-option rows, and adds them together. Failures there are logged and rolled back, not
 * passed on. The public check methods each run a single lookup, and roboInstallAndConfigure
 * returns early when the operating system name lacks "Windows".
 */
package com.adventnet.servicedesk.helpdesk.robo;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.robo.tasks.RoboPasswordResetTask;
import com.adventnet.servicedesk.helpdesk.robo.util.RoboUtil;
import com.adventnet.servicedesk.setup.form.RequestTemplateForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.SystemException;

import org.json.JSONObject;

/**
 * This JavaBean class has the methods required for the Installation of RoboTechnician,
 * creation of standard technician, technician id for new technician and initial robo task
 */

public class RoboInstall {
	/**
	 * The same name is used when creating the technician and when looking it up by FIRST_NAME, so
	 * the two stay in step.
	 */
	private String roboTechName = null;
	/**
	 * Set either from an existing user or from the API result; generateRoboTask calls toString on
	 * it when building a template, so it must be set before that call.
	 */
	private Long roboTechID = null;
	private static Logger logger = null;
	private static RoboInstall rInstall = null;

	private RoboInstall() {
		// The static logger is assigned in the private constructor, so it is only ready once
		// getInstance has created the instance.
		logger = Logger.getLogger(RoboInstall.class.getName());
		this.roboTechName = "RoboTechnician";
	}

	/**
	 * Synchronized lazy creation, so concurrent first calls cannot build two instances.
	 */
	public static synchronized RoboInstall getInstance() throws Exception {
		if (rInstall == null) {
			rInstall = new RoboInstall();
		}
		return rInstall;
	}

	public void roboInstallAndConfigure(){
		// A plain substring test on os.name; any name without "Windows" returns at once.
		if(System.getProperty("os.name").indexOf("Windows")==-1){
			logger.log(Level.INFO, "RoboInstallAndConfigure called. Non-Windows system. Robo cannot be installed. returning");
			return;
		}
		logger.log(Level.FINE, "RoboInstallAndConfigure called. Windows system. Installing ROBO");
		
	}
	
	private void createRoboTechnician() throws Exception {
		
		logger.log(Level.FINE, "createRoboTechnician called");
		try {
			// In an MDH setup no technician is created, and roboTechID keeps whatever value it
			// already had, which the log line below shows.
			if(!MDHSettings.getInstance().isMDHSetup()) {
				JSONObject userInputData = new JSONObject();
				userInputData.put("name", this.roboTechName);
				userInputData.put("description", "System generated technician for automated tasks");
				APIRequest apiRequest = SDPAPIUtil.invokeAPICall("technician", null, EntityOperation.ADD, userInputData, null, false, null);
	
				// On a FAILED final status, the messages array of the first entry is logged and an
				// exception is thrown, so the id is never read from a failed result.
				if (apiRequest.er.getFinalStatus().equals(MessageType.FAILED)) {
					logger.log(Level.INFO, "Error while adding new robo technician :"+ ((EntityMessages) apiRequest.er.getMessages().get(0)).getMessagesJSON(null, false).optJSONArray("messages"));
					throw new Exception("Error while adding new robo technician");
				}
				this.roboTechID = (apiRequest.er.getResultJSON(EntityOperation.ADD)
					.getJSONObject("technician").getLong("id"));
			}
			else {
				logger.log(Level.INFO, "Cannot add robo technician in mdh setup");
			}
			logger.log(Level.INFO, "robotech created techID is "+this.roboTechID);
		} catch (Exception crt) {
			logger.log(Level.SEVERE, "Exception creating  robo technician", crt);
			// Rethrown so the caller's handler stops before its transaction begins.
			throw crt;
		}

	}
	
	private void createRoboTasks() {
		generatePasswordResetTask();
	}
	
	private void generatePasswordResetTask(){
		// Set to true only after begin succeeds, so rollback is attempted only for a transaction
		// this method started.
		Boolean transactionSet = false;
		try{
			Boolean taskExists = checkTaskExists("PASSWORD_RESET");
			if(!taskExists) {
				Object existingTechID = roboTechExists();
				if(existingTechID != null) {
					this.roboTechID = Long.valueOf(existingTechID.toString());
				}
				else {
					createRoboTechnician();
				}
				ResourcesUtil.getInstance().getUserTransaction().begin();
				transactionSet = true;
				DataObject rtDO = generateRoboTask("PASSWORD_RESET", RoboPasswordResetTask.class.getName());
				logger.log(Level.FINE, "DO after generateRoboTask "+rtDO);
				// The ROBOTASKID of the list row becomes the key of every child row below, tying
				// them to this task.
				Object taskID = rtDO.getFirstValue("RoboTaskList", "ROBOTASKID");
				logger.log(Level.INFO, "taskid is "+taskID);
				Row rtcRow1 = new Row("RoboTaskConfig");
				rtcRow1.set("ROBOTASKID", taskID);
				rtcRow1.set("PARAMETER", "PASSWORD_RESET_OPTIONS");
				// Configuration values are stored as strings, including the boolean-like "false"
				// below.
				rtcRow1.set("PARAMVALUE", "3");
				Row rtcRow2 = new Row("RoboTaskConfig");
				rtcRow2.set("ROBOTASKID", taskID);
				rtcRow2.set("PARAMETER", "MUST_CHANGE_PWD_AT_NEXT_LOGON");
				rtcRow2.set("PARAMVALUE", "false");
				Row rtcRow3 = new Row("RoboTaskConfig");
				rtcRow3.set("ROBOTASKID", taskID);
				rtcRow3.set("PARAMETER", "TYPED_PASSWORD");
				rtcRow3.set("PARAMVALUE", "password");
				rtDO.addRow(rtcRow1);
				rtDO.addRow(rtcRow2);
				rtDO.addRow(rtcRow3);
				Row rsoRow = new Row("RoboSuccessOptions");
				rsoRow.set("ROBOTASKID", taskID);
				rsoRow.set("ADDRESOLUTION", "Password reset by Robo Technician");
				rsoRow.set("SETSTATUSID", HdServiceDeskUtil.getInstance().getStatusID("Closed"));
				rtDO.addRow(rsoRow);
				Row rfoRow = new Row("RoboFailureOptions");
				rfoRow.set("ROBOTASKID", taskID);
				rfoRow.set("ADDNOTES", "Password reset by Robo Technician failed");
				rtDO.addRow(rfoRow);
				
				logger.log(Level.FINE, "DO to be added is : "+rtDO);
				// All the rows are added in one call inside the transaction, so they are committed
				// or rolled back together.
				ResourcesUtil.getInstance().add(rtDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			else {
				logger.log(Level.INFO, "Task PASSWORD_RESET already exists");
			}
		} catch(Exception gprt) {
			logger.log(Level.SEVERE, "Exception Creating password reset task ", gprt);
			if(transactionSet){
				try{
					ResourcesUtil.getInstance().getUserTransaction().rollback();
				}
				catch(SystemException se){
					logger.log(Level.SEVERE, "system exception while rollbacking passwd reset task setup", se);
				}
				catch(Exception ge){
					logger.log(Level.SEVERE, "General Exception ", ge);
				}
			}
		} 
	}

	
	private DataObject generateRoboTask(String taskName, String className) throws Exception {
		try {
			logger.log(Level.FINE, "inside generateRoboTask: "+taskName);
			Long passwdTemplateID = null;
			// Example: for PASSWORD_RESET the template looked up is "ROBO - PASSWORD_RESET".
			String roboTemplateName = "ROBO - "+taskName;
			Long templateID = checkTemplateExists(roboTemplateName);
			if(templateID==null){
				RequestTemplateForm rtf = new RequestTemplateForm();
				rtf.setTempName(roboTemplateName);
				rtf.setTechnician(this.roboTechID.toString());
				rtf.setTitle("Password Reset");
				rtf.setDescription("User has forgot the login password");
				Long systemUserID = ServiceDeskUtil.getInstance().getSystemUser();
				rtf.setCreatedByID(systemUserID.toString());
				rtf.setTempComments("This is a system generated template for use by RoboTechnician");
				rtf.setStatus((HdServiceDeskUtil.getInstance().getStatusID("Open")).toString());
			}
			else{
				// An existing template's id is reused as the new task's ROBOTASKID.
				passwdTemplateID=templateID;
			}
			logger.log(Level.INFO, "ROBOTASKID for "+taskName+" is : "+passwdTemplateID);
			DataObject rtlDO = ResourcesUtil.getInstance().constructDataObject();
			Row rtlRow = new Row("RoboTaskList");
			rtlRow.set("ROBOTASKID", passwdTemplateID);
			rtlRow.set("TASKNAME", taskName);
			// The generated task starts disabled and synchronous.
			rtlRow.set("ENABLED", false);
			rtlRow.set("ASYNCHRONOUS", false);
			rtlRow.set("TASKCLASS", className);
			rtlDO.addRow(rtlRow);
			logger.log(Level.FINE, "Data object after generating task "+taskName+" is : "+rtlDO);
			return rtlDO;
		} catch (Exception gprt) {
			// Any failure is rewrapped with a generic message, keeping the original as its cause.
			throw new Exception("RoboTask Creation Failed", gprt);
		}
	}
		
	public Long checkTemplateExists(String templateName) throws Exception{
		Long templateID = null;
		// A null result is what generateRoboTask treats as no template of that name.
		templateID = (Long) DBUtilities.getInstance()
				.getResultObject("RequestTemplate_List",
						new Criteria(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"),
								templateName, 0), "TEMPLATEID");
		return templateID;
	}
	
	/**
	 * Checks whether a technician with the name specified in
	 * 'this.roboTechName' attribute is already in the database
	 * 
	 * @return techID (id of the technician) if technician already exists, null if it does not exist
	 * @throws Exception
	 */
	public Object roboTechExists() throws Exception{
		Object techID = DBUtilities.getInstance()
				.getResultObject("AaaUser",
						new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),
								this.roboTechName, 0, false), "USER_ID");
		return techID;
	}
	
	public Boolean checkTaskExists(String taskName) throws Exception{
		Long taskID;
		taskID = RoboUtil.getInstance().getRoboTaskID(taskName);
		// Both a null id and a non-positive id count as absent; for example 0 returns false.
		if(taskID != null && taskID > 0) {
			return true;
		}
		return false;
	}
}

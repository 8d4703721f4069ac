/*
 * Creates AI training jobs and their schedules. addDefaultAITraining walks the enabled approval
 * and reopen prediction modules. For each active portal whose module has no model, it creates or
 * reuses an AI_TrainingJob row and schedules it once, at the current time, through addTrainingJob,
 * which passes the job on to TrainingScheduler. addInitialTraining and addTraining work through
 * the v3 API layer instead: the first adds or updates a zia_training_job, and the second adds an
 * INPROGRESS zia_training_detail. getZiaModule finds a module ID from its module and action names.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.TrainingDetail;
import com.calvodex.sdpod.v3api.bean.TrainingJob;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIConfigUtil {
	/**
	 * Holds the one instance that getInstance builds on its first call and returns on every later
	 * call.
	 */
	private static AIConfigUtil confUtil = null;
	private static Logger logger = Logger.getLogger(AIConfigUtil.class.getName());
	
	public static AIConfigUtil getInstance() throws Exception{

		logger.entering("AIConfigUtil", "getInstance()");		
		if(confUtil == null){
			confUtil = new AIConfigUtil();			
		}
		logger.exiting("AIConfigUtil", "getInstance()");
		return confUtil;
	}
	
	/**
	 * Schedules the training job as periodic or calendar based on the scheduler type.
	 */
	public static void addTrainingJob(Long jobID,JSONObject jsonObject){
		
		try{
			String jobClass = null;
			logger.log(Level.INFO,"scheduler json::"+jsonObject);
		// Only the exact value "Periodic" picks periodic scheduling; any other type, including the
		// "Once" schedules built in this class, goes to calendar scheduling. If the "type" key is
		// missing, get throws, and that error is only logged here.
		Object type = jsonObject.get("type");
		
		if(type.equals("Periodic")){
			TrainingScheduler.handlePeriodicScheduling(jobID, jsonObject);
		}else{
			TrainingScheduler.handleCalendarScheduling(jobID,jsonObject);
		}

		}catch(Exception ex){
			
			logger.log(Level.SEVERE, ex.getMessage());
		}
	}
	
	public static void addDefaultAITraining()throws Exception{
		
		String [] actionname={"approvalprediction","reopenprediction"};
		Long moduleId = null;
		// The query keeps only enabled modules whose ACTIONNAME is one of the two listed actions.
		Criteria criteria1 = new Criteria(Column.getColumn("AI_Module", "ACTIONNAME"),actionname, QueryConstants.IN);
		criteria1 = criteria1.and(new Criteria(Column.getColumn("AI_Module", "ACTION_ENABLED"),true, QueryConstants.EQUAL));
		DataObject moduleDO = ResourcesUtil.getInstance().get("AI_Module", criteria1);
		logger.log(Level.INFO,"inside add defaultaitraining::"+moduleDO);
		Long rowCount = null;
		if(!moduleDO.isEmpty()){
			Iterator itr = moduleDO.getRows("AI_Module");
			while(itr.hasNext()){
				Row moduleRow = (Row)itr.next(); 
				moduleId = (Long)moduleRow.get("MODULEID");
				Long portalID = (Long)moduleRow.get("HELPDESKID");
				logger.log(Level.INFO,"Training started for portalid::{0}::moduleid::{1}", new Object[] {portalID,moduleId});
				// Retired or license-expired portals are skipped; the else branch below only logs
				// them.
				boolean isActiveAccount = !(MDHSettings.getInstance().isRetiredOrLicenseExpiredHelpdesk(portalID));
				
				if(isActiveAccount){
				logger.log(Level.INFO,"Training started for the active portals::{0}", new Object[] {portalID});
				
				Long jobId = null;
				
				Criteria modcri1 = new Criteria(Column.getColumn("AI_DefaultModel", "MODULEID"), moduleId, QueryConstants.EQUAL);
				DataObject modelDO = ResourcesUtil.getInstance().get("AI_DefaultModel", modcri1);
				logger.log(Level.INFO,"modeldo isempty::"+modelDO.isEmpty());
				
				// A job is set up only when AIUtil.modelAvailable reports no default model for
				// this module.
				if(!AIUtil.modelAvailable(modelDO)){
				String action = (String)moduleRow.get("ACTIONNAME");
				Criteria jobcri1 = new Criteria(Column.getColumn("AI_TrainingJob", "MODULEID"), moduleId, QueryConstants.EQUAL);
				DataObject trainingJob = ResourcesUtil.getInstance().get("AI_TrainingJob", jobcri1);
			   // If the module already has a job row, that row is reused, so repeated runs do not
			   // add a second job; otherwise a new row named default training is added.
			   if(trainingJob.isEmpty()){
				trainingJob = ResourcesUtil.getInstance().constructDataObject();
				Row row = new Row("AI_TrainingJob");
				row.set("NAME", AIConstants.DEFAULT_TRAINING);
				row.set("MODULEID", moduleId);
				
				// The value is reset on every pass. Without the reset, a reopen module handled
				// after an approval module would inherit 326; approval jobs get ROWS 326 and all
				// others get null.
				rowCount = null;
				if(action.equalsIgnoreCase(AIConstants.ACTION_APPROVAL_PREDICTION)){
					rowCount = new Long("326");
				}
				
				row.set("ROWS", rowCount);
				trainingJob.addRow(row);
				ResourcesUtil.getInstance().add(trainingJob);
				// JOBID is read back from the same row object after it has been added.
				jobId = (Long)row.get("JOBID");
				
			   }else{
				   // getRow is given the same module criteria and yields a single row, so only
				   // that one job's ID is scheduled.
				   Row row = trainingJob.getRow("AI_TrainingJob", jobcri1);
				   jobId = (Long)row.get("JOBID");
			   }
			   logger.log(Level.INFO,"training job added successfully::jobid::"+jobId);   
			   
			   // Builds a one-time schedule for now: the date in dd-MM-yyyy form plus the hour and
			   // minutes from the JVM's default time zone. Because the type is "Once",
			   // addTrainingJob sends it to calendar scheduling.
			   JSONObject scheduler = new JSONObject();
				SimpleDateFormat dateFormater = new SimpleDateFormat("dd-MM-yyyy");
				Calendar calInsta = Calendar.getInstance();
				Date date = calInsta.getTime();
				scheduler.put("type", "Once");
				scheduler.put("date", dateFormater.format(date));
				scheduler.put("hour", date.getHours());
				scheduler.put("minutes", date.getMinutes());
				if(jobId != null){			
					AIConfigUtil.addTrainingJob(jobId, scheduler);
				}
				
				
				
			}else{
				logger.log(Level.INFO,"Model already available");
			}
			
			}else{
				
				logger.log(Level.INFO,"Default training is not done for the retired/expired portal::{0}", new Object[] {portalID});
			}
				
			}
		}
		
	}
	
	
	/**
	 * 
	 * @param module
	 * @param actionName
	 * @throws Exception
	 * @return
	 */
	public static Long getZiaModule(String module,String actionName) throws Exception{
		logger.log(Level.INFO,"inzide getziamodule::"+module+"::action::"+actionName);
		Long moduleId = null;
		// All modules are loaded through AIUtil.getZIAModuleDO and then filtered in memory on both
		// module name and action name; the result is null when that data object is empty.
		DataObject actionDO = AIUtil.getZIAModuleDO();
		
		if(!actionDO.isEmpty()){
			Criteria modCri = new Criteria(Column.getColumn("AI_Module", "MODULENAME"),module, QueryConstants.EQUAL );
			modCri = modCri.and(new Criteria(Column.getColumn("AI_Module", "ACTIONNAME"),actionName, QueryConstants.EQUAL ));
			Row row = actionDO.getRow("AI_Module", modCri);
			moduleId = (Long)row.get("MODULEID");
		}
		
		return moduleId;
	}
	
	
	/**
	 * 
	 * @param moduleId
	 * @throws Exception
	 */
	public static void addInitialTraining(Long moduleId)throws Exception{

		logger.log(Level.INFO,"inside addinitialtr::");
		// The row limit comes from the max_limit_create AI property. Long.valueOf throws outside
		// the try below if the property is not a number.
		Long rowCount = Long.valueOf(AIUtil.getAIProperty("max_limit_create"));
		SimpleDateFormat dateFormater = new SimpleDateFormat("dd-MM-yyyy");
		Calendar calInsta = Calendar.getInstance();		
		// Whether a job already exists for the module decides, further down, between an UPDATE of
		// that job and an ADD of a new one.
		Long jobId  = AIModuleDAO.getInstance().getJobIDForModule(moduleId);
		logger.log(Level.INFO,"jobid ::"+jobId);
		
		if(moduleId != null){
			
			try{
			Long systemUser = HdServiceDeskUtil.getInstance().getSystemUser();
			Date date = calInsta.getTime();
			final TrainingJob trainingJob = (TrainingJob) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_training_job"));
			trainingJob.setModule(moduleId);
			trainingJob.setName(AIConstants.DEFAULT_TRAINING);
			trainingJob.setRows(rowCount);
			final JSONObject scheduler = new JSONObject();			
			scheduler.put("type", "Once");
			scheduler.put("date", dateFormater.format(date));
			scheduler.put("hour", date.getHours());
			scheduler.put("minutes", date.getMinutes());
			// The one-time schedule for the current time travels inside the bean under the
			// "scheduler" key.
			trainingJob.put("scheduler", scheduler);
			logger.log(Level.INFO,"trainingjob::"+trainingJob);
			if(jobId != null) {
			// Both API calls run as the system user. Errors are logged by message only and are not
			// rethrown.
			SDPAPIUtil.invokeAPICall(AIConstants.ENTITY_TRAINING_JOB, jobId, EntityOperation.UPDATE, trainingJob, null, null, true, systemUser, false, null);				
			logger.log(Level.INFO,"training updated successfully::");
			}else{
				SDPAPIUtil.invokeAPICall(AIConstants.ENTITY_TRAINING_JOB,null, EntityOperation.ADD, trainingJob, null, null, true, systemUser, false, null);
				logger.log(Level.INFO,"training added successfully::");
			}
			
			}catch(Exception ex){
				logger.log(Level.SEVERE, ex.getMessage());
			}
			
		}
	}
	
	
	
	/**
	 * 
	 * @param moduleId
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public TrainingDetail addTraining(Long moduleId,Long userId) throws Exception {

		// Adds a zia_training_detail with status INPROGRESS for the module, acting as userId. It
		// returns the bean from the API response, not the one built here. Unlike the static
		// methods, this instance method is reached through getInstance and lets its exceptions
		// propagate.
		TrainingDetail training = (TrainingDetail)EntityBeanObject.getNewBeanObject(Entity.getByName(AIConstants.ENTITY_TRAINING_DETAIL));
		training.setModuleId(moduleId);		
		training.setStatus("INPROGRESS");
		APIRequest newRequest=SDPAPIUtil.invokeAPICall(AIConstants.ENTITY_TRAINING_DETAIL, null,EntityOperation.ADD, training, null, null, true, userId, false, null);
		training = (TrainingDetail)newRequest.er.getData();
		
		return training;
		
	}

}

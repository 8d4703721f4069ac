/*
 * Runs model training for AI modules and records each run as a training-detail history entry.
 * handleTrainingJob loads the job through the API, resolves its module and binds the module's
 * portal to the thread. It then calls addDefaultModuleTraining for reopen or approval prediction
 * modules, and clears the portal again in finally. addDefaultModuleTraining first writes an
 * INPROGRESS history row and trains the approval model through ApprovalMLClient.customizeData. It
 * then saves the returned model id through ZIAModelDAO and marks the row COMPLETED, or marks it
 * FAILED on an exception. updateTrainingDetails saves that status and, after a successful create,
 * adds the accuracy and update schedules.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.TrainingDetail;
import com.calvodex.sdpod.v3api.bean.TrainingJob;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AITrainingUtil{

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AITrainingUtil aiUtil = null;
	private static Logger logger = Logger.getLogger(AITrainingUtil.class.getName());

	public static AITrainingUtil getInstance() throws Exception{
		logger.entering("AITrainingUtil", "getInstance()");
		if(aiUtil == null){
			aiUtil = new AITrainingUtil();
		}
		logger.exiting("AITrainingUtil", "getInstance()");
		return aiUtil;
	}
	
	/**
	 * Errors are logged and swallowed, so callers never see a failure from this method; the
	 * helpdesk thread-local is removed on every path, even if it was never loaded.
	 */
	public static void handleTrainingJob(Long jobId, String operation) throws Exception{
		logger.log(Level.INFO,"inside training::operation::"+operation);
		ZIAModelDAO.getInstance();
		try{
			
			// Fetches the job by id with a GET through the v3 API layer; the job bean is read from
			// the response data.
			APIRequest request = SDPAPIUtil.invokeAPICall("zia_training_job", jobId, EntityOperation.GET, null,null, false, null);
			TrainingJob job = (TrainingJob) request.er.getData();
			logger.log(Level.INFO,"job details::"+job);
			// A missing job raises an exception that the catch below only logs.
			if(job == null){
				throw new Exception("Invalid job Id : "+jobId);
			}
			logger.log(Level.INFO,"module::"+job.getModule());
			AIModule aimodule = AIModuleDAO.getInstance().getModule(job.getModule());
			aimodule.getName();
			String actionName = aimodule.getAction();
			// Binds the module's portal to the current thread so the training that follows works
			// for that portal; finally undoes it.
			MDHThreadLocal.loadHelpdeskDetails(aimodule.getPortalId());
			// Add Default Training
			if(actionName.equalsIgnoreCase("reopenprediction") || actionName.equalsIgnoreCase("approvalprediction")){
				addDefaultModuleTraining(job, aimodule, operation);
			} 
		}

		catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage());
			return;
		}
		finally{
			MDHThreadLocal.removeHelpdesk();
		}
		
	}
	
	/**
	 * systemUser starts as the current user and becomes the system user only for "create", so
	 * create runs are recorded under the system user.
	 */
	public static void addDefaultModuleTraining(TrainingJob job, AIModule aimodule, String operation) throws Exception{
		logger.log(Level.INFO,"addDefaultModuleTraining started");
		TrainingDetail trainingDetail = null;
		String modelId = null;
		Long systemUser = HdServiceDeskUtil.getInstance().getUserId();
		if(operation.equalsIgnoreCase("create")){
			systemUser = HdServiceDeskUtil.getInstance().getSystemUser();
		}
		try{
			// The job's row count becomes both recordCount and lastRecord, with firstRecord 0; for
			// example, 500 rows gives records 0 to 500 with count 500.
			Long rowCount = new Long(job.getRows().intValue());
			trainingDetail = createHistory(aimodule.getId(), job.getId(), rowCount, new Long("0"), rowCount, systemUser, operation);
			// Only approval modules produce a model id here; for other actions modelId stays null,
			// so the history row keeps the INPROGRESS status it was created with.
			if(aimodule.getAction().equalsIgnoreCase("approvalprediction")){
				// Approval Prediction
				if(operation.equalsIgnoreCase("create")){
					// On create, an active custom model whose file is absent from ZIA/output under
					// the root dir is retrained first, before the default model is retrained via
					// customizeData(null, null, true).
					ZIAModel customModel = ZIAModelDAO.getInstance().getActiveModel(aimodule.getId());
					if(customModel != null){
						String modelString = customModel.getModelId();
						String modelPath = SDDataManager.getInstance().getRootDir() + File.separator + "ZIA" + File.separator + "output" + File.separator + modelString;
						logger.log(Level.INFO,"custom modelpath::"+modelPath);
						File mfile = new File(modelPath);
						logger.log(Level.INFO,"file exists::"+mfile.exists());
						if(!mfile.exists()){
							AIUtil.trainData(true, "custom");
						}
					}
					modelId = ApprovalMLClient.getInstance().customizeData(null,null,true);
				}
				// Update the model on the update operation
				else if(operation.equalsIgnoreCase("update")){
					// With both JSON arguments null and restore false, customizeData retrains the
					// custom model.
					modelId = ApprovalMLClient.getInstance().customizeData(null,null,false);
				}
			} 
			logger.log(Level.INFO, "modelid::"+modelId);
			// A model record is stored, and the history marked COMPLETED, only for a non-empty
			// model id; createModel needs the history id from createHistory above.
			if(modelId != null && !modelId.isEmpty()){
				logger.log(Level.FINE,"before createmodel");
				ZIAModelDAO.getInstance().createModel(aimodule.getId(), modelId, systemUser, trainingDetail.getId(), operation);
				trainingDetail.setStatus("COMPLETED");
				updateTrainingDetails(trainingDetail, systemUser, operation, aimodule.getAction());
			}
		} 
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage());
			ex.printStackTrace();
			// The history is marked FAILED only if createHistory succeeded; if it threw, there is
			// no row to update.
			if(trainingDetail != null){
				trainingDetail.setStatus("FAILED");
				updateTrainingDetails(trainingDetail, systemUser, operation, aimodule.getAction());
			}
		}
		logger.exiting("addDefaultModuleTraining", "completed");
	}

	/**
	 * Saves the training detail as systemUser. Only a "completed" status (any case) on a "create"
	 * operation adds schedules: the accuracy schedule always, then the approval update schedule
	 * for approval modules or the general update schedule otherwise. Errors, including a null
	 * status, are only logged.
	 */
	public static void updateTrainingDetails(TrainingDetail training, Long systemUser, String operation, String action){
		try{
			SDPAPIUtil.invokeAPICall("zia_training_detail", training.getId(), EntityOperation.UPDATE, training,null, null, true, systemUser, false, null);
			String trainingStatus = training.getStatus();
			logger.log(Level.FINE,"trainingstatus after::"+trainingStatus);
			if(trainingStatus.equalsIgnoreCase("completed") && operation.equalsIgnoreCase("create")){
				logger.log(Level.INFO,"next to start accuracy and update schedule");
				TrainingScheduler.addAIAccuracySchedule();
				if(action.equalsIgnoreCase("approvalprediction")){
					TrainingScheduler.addAIApprovalUpdateSchedule();
				}
				else{
					TrainingScheduler.addAIUpdateSchedule();
				}
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage());
		}
	}
	
	/**
	 * Loads the AI_TrainingJob row matching jobId and writes it back through ResourcesUtil. The
	 * success message is logged even when no row matched, and errors are only logged.
	 */
	public static void updateJobOperation(Long jobId){
		try{
			Criteria crit = new Criteria(Column.getColumn("AI_TrainingJob", "JOBID"), jobId, QueryConstants.EQUAL);
			DataObject jobDO = ResourcesUtil.getInstance().get("AI_TrainingJob", crit);
			if(!jobDO.isEmpty()){
				Row jobRow = jobDO.getRow("AI_TrainingJob", crit);
				jobDO.updateRow(jobRow);
				ResourcesUtil.getInstance().update(jobDO);
			}
			logger.log(Level.INFO,"job operation updated successfully");
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage());
		}
	}
	
	/**
	 * Creates an INPROGRESS training detail through an API ADD as userId and returns the bean from
	 * the response. The id on that bean is what createModel and updateTrainingDetails use later.
	 */
	public static TrainingDetail createHistory(Long moduleId, Long jobId, Long recordCount, Long firstRecord, Long lastRecord, Long userId, String operation) throws Exception{
		TrainingDetail history = (TrainingDetail)EntityBeanObject.getNewBeanObject(Entity.getByName("zia_training_detail"));
		history.setModuleId(moduleId);
		history.setJob(jobId);		
		history.setFirstRecord(firstRecord);
		history.setLastRecord(lastRecord);
		history.setRecordCount(recordCount);
		history.setOperation(operation);
		history.setStatus("INPROGRESS");
		
		APIRequest newRequest = SDPAPIUtil.invokeAPICall("zia_training_detail", null, EntityOperation.ADD, history, null, null, true, userId, false, null);
		history = (TrainingDetail)newRequest.er.getData();
		return history;
	}
	
}

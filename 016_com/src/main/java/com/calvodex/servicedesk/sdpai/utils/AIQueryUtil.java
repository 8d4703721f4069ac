/*
 * Fills AI prediction results into an sdpai entity, narrows training-job queries, and loads
 * notification data. getZiaPrediction wraps one action name in a list and hands it to the list
 * overload of setRequestAIFields. That overload runs the approval prediction through
 * AIPredictionUtil for each "approvalprediction" action and copies the predicted value onto the
 * entity. setQueryInfoToCriteria adds one range filter on WorkOrder chosen from a TrainingJob, and
 * getApprovalNotification attaches either entity-level or global notifications to the entity. Each
 * method works on the entity passed in and returns that same object.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.SDPAIEntity;
import com.calvodex.sdpod.v3api.bean.TrainingJob;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIQueryUtil{

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static AIQueryUtil queryUtil = null;
	private static Logger logger = Logger.getLogger(AIQueryUtil.class.getName());

	public static AIQueryUtil getInstance() throws Exception{
		logger.entering("AIQueryUtil", "getInstance()");
		if(queryUtil == null){
			queryUtil = new AIQueryUtil();
		}
		logger.exiting("AIQueryUtil", "getInstance()");
		return queryUtil;
	}

	/**
	 * Builds a new sdpai bean from the SUBJECT and DESCRIPTION keys of fieldsMap, and returns at
	 * once when aiActions is null or empty.
	 */
	public static void setRequestAIFields(List<String> aiActions,Properties fieldsMap) throws Exception{
		logger.log(Level.INFO,"inside setrequestAIFields");
		// The bean is created before the empty-list check, so the entity lookup runs even when
		// there is nothing to do.
		SDPAIEntity entity = (SDPAIEntity)EntityBeanObject.getNewBeanObject(Entity.getByName("sdpai"));
		if(aiActions == null || aiActions.isEmpty()){
			return;
		}
		try{
			entity.setSubject(fieldsMap.getProperty("SUBJECT"));
			entity.setContent(fieldsMap.getProperty("DESCRIPTION"));
			logger.log(Level.INFO,"entity::"+entity);				
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage());
		}	
		if(entity != null){
			AIWorkOrder workorder = new AIWorkOrder();
			workorder.setSubject(entity.getSubject());
			workorder.setContent(entity.getContent());
			for(String action : aiActions){
				try
				{
					logger.log(Level.INFO,"action value::"+action);
					logger.log(Level.INFO,"temp action::templateprediction");
					logger.log(Level.INFO,"cat action::categoryprediction");
					logger.log(Level.INFO,"properties after suggesstion::"+fieldsMap);
				}
				catch(Exception ex){
					logger.log(Level.SEVERE,ex.getMessage());
				}
			}
		}
	}
	
	/**
	 * Only the action "approvalprediction", in any case, triggers work; other names and a null
	 * entity leave the entity untouched. A null action throws inside the try and is logged.
	 */
	public static void setRequestAIFields(String action,SDPAIEntity entity){
		logger.log(Level.INFO,"inside setrequestAIFields entity");
		if(entity != null){
			AIWorkOrder workorder = new AIWorkOrder();
			workorder.setSubject(entity.getSubject());
			workorder.setContent(entity.getContent());
			
			try
			{
				logger.log(Level.INFO,"action value::"+action);
				logger.log(Level.INFO,"app pred::approvalprediction");
				if(action.equalsIgnoreCase("approvalprediction")){
					AIPredictionUtil.getInstance().doApprovalPrediction(entity);
					logger.log(Level.INFO,"predicted approval::"+entity.getPredictedValue());
					String predictedValue = entity.getPredictedValue();
					// The prediction is copied only when it is non-null, non-empty and not
					// "unknown" in any case: "Approve" is stored, while "UNKNOWN" or "" leaves the
					// approval prediction unchanged.
					if(predictedValue !=null && !predictedValue.equalsIgnoreCase("unknown") && !entity.getPredictedValue().isEmpty()){
						entity.setApprovalPrediction(entity.getPredictedValue());
					}
				}
			}
			catch(Exception ex){
				logger.log(Level.SEVERE,ex.getMessage());
			}
		}
	}
	
	/**
	 * Returns at once on a null or empty list or a null entity. Each action gets its own try, so
	 * one failed prediction is logged and the remaining actions still run; a repeated
	 * "approvalprediction" entry runs the prediction again.
	 */
	public static void setRequestAIFields(List<String> aiActions,SDPAIEntity entity){
		logger.log(Level.INFO,"inside setrequestAIFields entity");
		
		if(aiActions == null || aiActions.isEmpty() || entity == null){
			return;
		}
		AIWorkOrder workorder = new AIWorkOrder();
		workorder.setSubject(entity.getSubject());
		workorder.setContent(entity.getContent());
		for(String action : aiActions){
			try
			{
				logger.log(Level.INFO,"action value::"+action);
				logger.log(Level.INFO,"app pred::approvalprediction");
				if(action.equalsIgnoreCase("approvalprediction")){
					AIPredictionUtil.getInstance().doApprovalPrediction(entity);
					logger.log(Level.INFO,"predicted approval::"+entity.getPredictedValue());
					String predictedValue = entity.getPredictedValue();
					if(predictedValue !=null && !predictedValue.equalsIgnoreCase("unknown") && !entity.getPredictedValue().isEmpty()){
						entity.setApprovalPrediction(entity.getPredictedValue());
					}
				}
			}
			catch(Exception ex){
				logger.log(Level.SEVERE,ex.getMessage());
			}
		}
	}

	/**
	 * Adds at most one filter, in this priority: a positive duration with a non-blank duration
	 * type, then a from/to date pair, then a from/to ID pair. For example, duration 30 with a type
	 * set wins even if dates are also set. With none of these, criteria is returned as given; when
	 * a filter applies, criteria must be non-null because and() is called on it.
	 */
	public Criteria setQueryInfoToCriteria(TrainingJob info,Criteria criteria){
		
		if(info.getDuration() != null && info.getDuration() > 0 && info.getDurationType() != null && !info.getDurationType().trim().isEmpty()){
			Criteria durationCriteria = new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"),AIDAOUtil.getInstance().getDurationCriteria(info.getDuration(),info.getDurationType()),QueryConstants.BETWEEN);
			criteria = criteria.and(durationCriteria);
		}
		else if(info.getFromDate() != null && info.getToDate() != null){
			Criteria durationCriteria = new Criteria(Column.getColumn("WorkOrder","CREATEDTIME"),AIDAOUtil.getInstance().getDateCriteria(info.getFromDate(),info.getToDate()),QueryConstants.BETWEEN);
			criteria = criteria.and(durationCriteria);
		}
		else if(info.getFromId() != null && info.getToId() != null){
			// The ID range goes in as a two-element Long array for the BETWEEN comparison on
			// WORKORDERID.
			Criteria durationCriteria = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),new Long[]{info.getFromId(),info.getToId()},QueryConstants.BETWEEN);
			criteria = criteria.and(durationCriteria);
		}
		return criteria;
	}
	
	/**
	 * Runs the single action forPrediction against the entity through the list overload, after
	 * categoryDefinition. Any exception is printed and the entity is still returned, possibly
	 * without a prediction.
	 */
	public SDPAIEntity getZiaPrediction(SDPAIEntity entity,String forPrediction) throws Exception{
		List srcTechListCategory = new ArrayList();
		try
		{
			srcTechListCategory.add(forPrediction);
			
			WorkOrderUtil.getInstance().categoryDefinition();
			if (!srcTechListCategory.isEmpty()) {
				setRequestAIFields(srcTechListCategory, entity);
				logger.log(Level.INFO,"suggestion added:::"+entity);
			}
		}
		catch(Exception e)
		{
  			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * When the entity has an id, notifications for its module and id are fetched from its start
	 * index; otherwise the global notifications for the current user are used. The result replaces
	 * the entity's approval notification.
	 */
	public SDPAIEntity getApprovalNotification(SDPAIEntity entity) throws Exception{
		JSONObject notifications = new JSONObject();
		Integer startindex = entity.getStartIndex();
		Long userId = HdServiceDeskUtil.getInstance().getUserId();
		if(entity.getEntityId() != null){
			notifications = AIUtil.getZiaNotifications(entity.getModule(),entity.getEntityId(),startindex);	
		}
		else{
			notifications = AIUtil.getZiaGlobalNotifications(startindex,userId);
		}
		
		entity.setApprovalNotification(notifications);
		logger.log(Level.INFO,"entity::"+entity);
		return entity;
	}
	
}

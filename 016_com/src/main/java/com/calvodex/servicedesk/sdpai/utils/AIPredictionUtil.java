/*
 * Runs predictions against trained models. doApprovalPrediction finds the general approval
 * prediction module; if it exists, it queries ApprovalMLClient with the entity content and the
 * model ID the client reports, and stores the reply as the predicted value. doQuery sends a work
 * order's subject, content and ID to a module's active ZIA model through MLTrainingUtil.
 * getQueryList turns a bracketed topResults string into a list of distinct values.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.SDPAIEntity;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AIPredictionUtil {

	private static Logger logger = Logger.getLogger(AIPredictionUtil.class.getName());
	/**
	 * Built eagerly at class load; the private constructor leaves getInstance as the only way in.
	 */
	private static AIPredictionUtil instance = new AIPredictionUtil();

	private AIPredictionUtil() {

	}
	
	public static AIPredictionUtil getInstance() {
		return instance;
	}
	
	public void doApprovalPrediction(SDPAIEntity entity) {
		// If there is no such module, the entity is left untouched.
		AIModule aimodule = AIModuleDAO.getInstance().getModule(AIConstants.MODULE_GENERAL,AIConstants.ACTION_APPROVAL_PREDICTION);
		if(aimodule != null){
		logger.log(Level.FINE, "module id in doappr::"+aimodule.getId());
		try {
		ApprovalMLClient.getInstance();
		String activeModelId = ApprovalMLClient.getOldModelID();
		String responseStr = ApprovalMLClient.getInstance().queryModel(entity.getContent(), activeModelId);
		logger.log(Level.FINE,"response in approvalprediction::"+responseStr);
		entity.setPredictedValue(responseStr);
		}catch(Exception ex) {
			
		}
		}
	}
	
	/**
	 * Returns null unless jsonValidated is true and topResults is present. Otherwise it drops the
	 * first and last characters, splits on commas without trimming, and keeps each value only at
	 * its first occurrence. For example, "[a,b,a]" gives [a, b], while "[a, b]" gives "a" and "
	 * b".
	 */
	public List<String> getQueryList(JSONObject responseObject,boolean jsonValidated) {
		List<String> list = null;
    	if(jsonValidated && responseObject.has("topResults")) {
    		String topValues = (String) responseObject.get("topResults");
    		topValues = topValues.substring(1, topValues.length()-1);
    		String [] array = topValues.split(",");
    		if(array != null && array.length > 0) {
    			int count = array.length;
    			list = new ArrayList<String>(array.length);
    			
    			for (int index = 0; index < count; index++) {
					if(!list.contains(array[index])) {
						list.add(array[index]);
					}
				}
    		}
    		
    	}
    	return list;
	}
	
	/**
	 * Returns the model's JSON reply, or null when the module has no active model or the query
	 * throws; errors are printed and logged.
	 */
	public static JSONObject doQuery(Long moduleId, AIWorkOrder workorder) {
		JSONObject queryValue = null;
		JSONObject responseObject = null;
		 ZIAModel ziaModel =  ZIAModelDAO.getInstance().getActiveModel(moduleId);
		if(ziaModel != null) {
			try {	
	    queryValue = new JSONObject();
    	queryValue.put("subject", workorder.getSubject());
    	queryValue.put("content", workorder.getContent());
    	queryValue.put("id", workorder.getWorkOrderId());
			responseObject = MLTrainingUtil.queryModel(ziaModel.getModelId(), queryValue);

			}catch(Exception ex) {
				ex.printStackTrace();
				logger.log(Level.SEVERE, ex.getMessage());
			}
			}
		return responseObject;
	}
	
}

/*
 * Serves two API actions that answer with a "ziaaction" response. getZiaPrediction validates the
 * request's zia_action input, then passes the input bean to AIQueryUtil for a prediction.
 * getApprovalNotifications passes the input bean, or a new zia_action bean, to AIQueryUtil for
 * approval notifications. Both return a failure message at once when AIUtil reports ZIA as
 * disabled. Exceptions from the AIQueryUtil step become a failure message inside the APIResult
 * instead of being thrown.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.SDPAIEntity;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZIAAPIUtil {
	
    private static ZIAAPIUtil apiUtil = null;
    private static Logger logger = Logger.getLogger(ZIAAPIUtil.class.getName());
    
    /**
     * Creates the shared instance on first call; later calls return the same object.
     */
    public static ZIAAPIUtil getInstance() throws Exception{
        logger.entering("ZIAAPIUtil", "getInstance()");
        if(apiUtil == null) {
        	apiUtil = new ZIAAPIUtil();
        }
        logger.exiting("ZIAAPIUtil", "getInstance()");
        return apiUtil;
    }

    /**
     * The input must be a non-empty JSON object holding a zia_action object with a subject or
     * content key. Otherwise the response carries an entity-key-not-found failure and no
     * prediction runs. forPrediction is passed unchanged to AIQueryUtil.
     */
    public APIResult getZiaPrediction(APIRequest apiRequest, String forPrediction) throws Exception{
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("ziaaction");
        
        // Set to false by the validation catch, which skips the prediction block and falls through
        // to the final return.
        Boolean validInput = true;
        
        Long userId =  HdServiceDeskUtil.getInstance().getUserId();
        SDResourceBundle resourceBundle = new SDResourceBundle(userId);
        
        Boolean isZiaEnabled = AIUtil.isZiaEnabled();
        
		if(!isZiaEnabled) {
			em.addLocalizedMesasge(MessageType.FAILED, "zia.api.zianotenabled");
			er.addMessages(em);
			return new APIResult(er);
		}
        
        try {
			
			if(apiRequest.inputData == null || apiRequest.inputData.getInputJSON() == null || apiRequest.inputData.getInputJSON().length() == 0){
				// These throws only route control to the catch below, which records the
				// missing-key message.
				throw new Exception();
			}
	
			JSONObject inputData = apiRequest.inputData.getInputJSON();
			
			if(inputData.has("zia_action") && inputData.optJSONObject("zia_action") != null){ //No I18N
				JSONObject sdpaiData = inputData.optJSONObject("zia_action"); //No I18N
					
				// Either key is enough; an object holding only content passes.
				if(!sdpaiData.has("subject") && !sdpaiData.has("content")){ //No I18N
		        	throw new Exception();
		        }
			}
			else {
				throw new Exception();
			}
		}
		catch (Exception e) {
        	e.printStackTrace();
        	em.addLocalizedMesasge(MessageType.FAILED, "sdp.api.errormessage.inputdata.entitykeynotfound");
        	validInput = false;
        }
        
        try{
        	if(validInput) {

	        	SDPAIEntity entity = (SDPAIEntity)apiRequest.inputData.getBeanObjectInInput();
				
				entity = AIQueryUtil.getInstance().getZiaPrediction(entity, forPrediction);
				
		        em.addLocalizedSuccessMessage("zia.api.prediction.success");
		        er.addMessages(em);
		        er.setData(entity);
		        return new APIResult(er);
	        }
        }
        catch(Exception e) {
        	em.addFailure(e);
        	logger.log(Level.SEVERE, e.getMessage(), e);
        	er.addMessages(em);
        	return new APIResult(er);
        }
        
        // Reached only when validation failed, so em holds just the entity-key-not-found failure.
        er.addMessages(em);
        return new APIResult(er);
    }
    
	public APIResult getApprovalNotifications(APIRequest apiRequest) throws Exception{
		
        EntityMessages em = new EntityMessages();
        EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("ziaaction");
        
        Long userId =  HdServiceDeskUtil.getInstance().getUserId();
        SDResourceBundle resourceBundle = new SDResourceBundle(userId);
        
        Boolean isZiaEnabled = AIUtil.isZiaEnabled();
        
		if(!isZiaEnabled) {
			em.addLocalizedMesasge(MessageType.FAILED, "zia.api.zianotenabled");
			er.addMessages(em);
			return new APIResult(er);
		}
		        
        try{

        	SDPAIEntity entity = (SDPAIEntity)apiRequest.inputData.getBeanObjectInInput();

        	// A request without an input bean still sends a fresh zia_action entity, so
        	// AIQueryUtil receives an object rather than null.
        	if(entity ==null) {
        		entity = (SDPAIEntity) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_action"));
        	}
			
			entity = AIQueryUtil.getInstance().getApprovalNotification(entity);
			
	        em.addLocalizedSuccessMessage("zia.api.prediction.success");
	        er.addMessages(em);
	        er.setData(entity);
	        return new APIResult(er);
        }
        catch(Exception e) {
        	em.addFailure(e);
        	logger.log(Level.SEVERE, e.getMessage(), e);
        	er.addMessages(em);
        	return new APIResult(er);
        }
	}
		
}

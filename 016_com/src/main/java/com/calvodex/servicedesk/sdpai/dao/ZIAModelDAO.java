/*
 * Reads and writes AI model records for modules through a single shared instance of this DAO.
 * Default-model rows are read once into a cache under the key ZIA_DEFAULT_MODEL_DO, and later
 * lookups filter that cached object in memory. Enabled model rows are found by querying
 * AI_ZIAModel, joined to AI_Module or to the training tables. New or changed records are written
 * through SDPAPIUtil API calls rather than direct row edits. Nearly every method catches its own
 * exceptions and returns null, an empty list, an empty JSON object or zero, so callers must check
 * results instead of expecting errors.
 */
package com.calvodex.servicedesk.sdpai.dao;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZIAModelDAO {
	private static final Logger LOGGER = Logger.getLogger(ZIAModelDAO.class.getName());	
	/**
	 * Shared instance, created by getInstance the first time it is called and reused after that.
	 */
	private static ZIAModelDAO instance = null;
	private ZIAModelDAO() {
	
	}

	public static ZIAModelDAO getInstance() {
		if (instance == null) {
			instance = new ZIAModelDAO();
		}
		return instance;
	}

	/**
	 * Returns the AI_DefaultModel data object, reading the cache first; on a miss, it loads that
	 * table with no criteria and stores the result so later calls skip the query. Returns null
	 * only if the cache or load throws.
	 */
	public DataObject getDefaultModelDO() {
		// The table list goes to CacheUtil.addToCache with the entry, naming the table the cached
		// object was built from.
		List tableNames = new ArrayList();
		tableNames.add("AI_DefaultModel");
		try {
			DataObject modeldo = (DataObject)CacheUtil.getFromCache("ZIA_DEFAULT_MODEL_DO");
			LOGGER.log(Level.FINE, "modeldo::"+modeldo);
			if(modeldo==null) {
				modeldo = ResourcesUtil.getInstance().get("AI_DefaultModel", (Criteria)null);
				CacheUtil.addToCache("ZIA_DEFAULT_MODEL_DO", modeldo, tableNames);
			}
			return modeldo;	
				
		}catch(Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	/**
	 * Finds the module for "general"/"approvalprediction" and reads MODELID from the cached
	 * default-model row whose MODULEID equals that module's ID. It returns null when the object is
	 * empty, and also when the module or row is missing, because the resulting exception is caught
	 * silently.
	 */
	public String getDefaultApprovalModelID() {
		String modelId = null;
		AIModule aiModule = AIModuleDAO.getInstance().getModule("general", "approvalprediction");
		try {
			DataObject modeldo = getDefaultModelDO();
			if(modeldo!=null && !modeldo.isEmpty()) {
			Criteria crit = new Criteria(Column.getColumn("AI_DefaultModel", "MODULEID"), aiModule.getId(), QueryConstants.EQUAL);
			Row row = modeldo.getRow("AI_DefaultModel",crit);
			LOGGER.log(Level.FINE, "cri::"+crit);
			modelId = (String) row.get("MODELID");
			}
			
		} catch (Exception e) {

		}
		return modelId;
	}
	
	/**
	 * Left-joins AI_Module to AI_ZIAModel and keeps rows for this module whose ENABLED flag
	 * matches. When fetchAllRecord is true, every AI_ZIAModel row becomes a bean; otherwise only
	 * the first row does. If no row comes back, the failure is caught and logged, and the list is
	 * returned as it stands, usually empty.
	 */
	public List<ZIAModel> getModels(Long moduleId, boolean enabled, boolean fetchAllRecord) {
		ZIAModel model = null;
		List<ZIAModel> ziaModels = new ArrayList();
		try {
			SelectQuery sql = (SelectQuery) new SelectQueryImpl(Table.getTable("AI_Module"));
			Join join1 = new Join("AI_Module", "AI_ZIAModel", new String[] { "MODULEID" },
					new String[] { "MODULEID" }, Join.LEFT_JOIN);
			sql.addJoin(join1);
			
			Criteria criteria1 = new Criteria(Column.getColumn("AI_Module", "MODULEID"), moduleId, QueryConstants.EQUAL);
			Criteria criteria2 = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"), Boolean.valueOf(enabled), QueryConstants.EQUAL);
			criteria1 = criteria1.and(criteria2);
			
			sql.addSelectColumn(Column.getColumn("AI_Module", "*"));
			sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));
			sql.setCriteria(criteria1);
			
			DataObject actionDO = ResourcesUtil.getInstance().get(sql);
			if (fetchAllRecord) {
				Iterator<Row> iterator = (Iterator<Row>)actionDO.getRows("AI_ZIAModel");

				while (iterator.hasNext()) {
					Row actionRow = iterator.next();
					
					// Each bean carries only the row ID, the moduleId argument and MODELID; the
					// ENABLED flag is not copied into it.
					model = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
					model.setId((Long) actionRow.get("ID"));
					model.setModule(moduleId);
					model.setModelId((String) actionRow.get("MODELID"));
					ziaModels.add(model);
				}
			}
			else {
				Row actionRow = actionDO.getFirstRow("AI_ZIAModel");
				
				model = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
				model.setId((Long) actionRow.get("ID"));
				model.setModule(moduleId);
				model.setModelId((String) actionRow.get("MODELID"));
				
				ziaModels.add(model);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
		
		return ziaModels;
	}
	
	/**
	 * Uses the single-row form of getModels with enabled set to true, so the result is the first
	 * enabled model, or null when the list is empty.
	 */
	public ZIAModel getActiveModel(Long moduleId) {
		List<ZIAModel> modelList =  getModels(moduleId, true, false);			
		ZIAModel model = null;
		if(!modelList.isEmpty()) {
			model = modelList.get(0);
		}		
		return model;
	}
	
	/**
	 * Resolves the module and action names to a module ID first; an unknown pair gives null
	 * without any query being run.
	 */
	public ZIAModel getActiveModel(String module, String action) {
		AIModule aimodule = AIModuleDAO.getInstance().getModule(module, action);
		ZIAModel model = null;
		if(aimodule != null) {
			model = getActiveModel(aimodule.getId());
		}
		return model;
	}
	
	/**
	 * Matches a model by module, MODELID and ENABLED true together. The returned bean has enabled
	 * set to true and echoes the arguments, so only its ID comes from the row.
	 */
	public ZIAModel getActiveModel(Long moduleId, String modelId) {
		ZIAModel ziaModel = null;
		try {
			SelectQuery sql = (SelectQuery) new SelectQueryImpl(Table.getTable("AI_ZIAModel"));
						
			Criteria criteria1 = new Criteria(Column.getColumn("AI_ZIAModel", "MODULEID"), moduleId, QueryConstants.EQUAL);
			Criteria criteria2 = new Criteria(Column.getColumn("AI_ZIAModel", "MODELID"), modelId, QueryConstants.EQUAL);
			Criteria criteria3 = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"), Boolean.valueOf(true), QueryConstants.EQUAL);
			criteria1 = criteria1.and(criteria2).and(criteria3);
			
			sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));
			sql.setCriteria(criteria1);
			
			DataObject actionDO = ResourcesUtil.getInstance().get(sql);
						
			Row actionRow = actionDO.getFirstRow("AI_ZIAModel");
				
			ziaModel = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
			ziaModel.setId((Long) actionRow.get("ID"));
			ziaModel.setModule(moduleId);
			ziaModel.setModelId(modelId);
			ziaModel.setEnabled(true);	
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
		
		return ziaModel;
	}
	
	/**
	 * Returns ACCURACY from the first enabled model row for the module, or 0 when the query, the
	 * row read or the Integer cast fails.
	 */
	public int getAccurcyForAction(Long moduleId) {
		int accuracy = 0;
		try {
			SelectQuery sql = (SelectQuery) new SelectQueryImpl(Table.getTable("AI_ZIAModel"));
						
			Criteria criteria1 = new Criteria(Column.getColumn("AI_ZIAModel", "MODULEID"), moduleId, QueryConstants.EQUAL);
			Criteria criteria2 = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"), Boolean.valueOf(true), QueryConstants.EQUAL);
			criteria1 = criteria1.and(criteria2);
			
			sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));
			sql.setCriteria(criteria1);
			
			DataObject actionDO = ResourcesUtil.getInstance().get(sql);
						
			Row actionRow = actionDO.getFirstRow("AI_ZIAModel");
				
			accuracy = (Integer)actionRow.get("ACCURACY");	
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}
		
		return accuracy;
	}
	
	/**
	 * An operation of "create" (any case) writes the module's default-model record. Any other
	 * value disables the current enabled model and adds a new enabled zia_model. The returned bean
	 * is the one built here as API input, so it has no ID set by the save. A failure part way
	 * through is logged and returns whatever was assigned so far.
	 */
	public ZIAModel createModel(Long moduleId, String modelId, Long userId, Long trainingId, String operation) {
		LOGGER.log(Level.FINE, "inside createModel");
		ZIAModel ziaModel = null;
		
		try {
			if(operation.equalsIgnoreCase("create")) {
				Long defId = null;
				// Reuses the cached default-model object to decide between updating and adding, so
				// no fresh query is made here.
				DataObject defModel = ZIAModelDAO.getInstance().getDefaultModelDO();
				if(!defModel.isEmpty()) {
					Criteria cri = new Criteria(Column.getColumn("AI_DefaultModel", "MODULEID"), moduleId,  QueryConstants.EQUAL);
					Row defRow = defModel.getRow("AI_DefaultModel", cri);
					// no default model stored yet for this module: fall through to add one
					if(defRow!=null) {
						defId = (Long)defRow.get("ID");
					}
				}			
				ziaModel = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_default_model"));
				ziaModel.setModule(moduleId);
				ziaModel.setModelId(modelId);
				ziaModel.setTraining(trainingId);
				ziaModel.setLastUpdatedTime(System.currentTimeMillis());
				ziaModel.setLastUpdatedBy(userId);
			
				// Example: if the cached rows hold a row for this module with ID 42, that record
				// is updated through the API; with no such row, defId stays null and a new record
				// is added.
				if(defId!=null) {
					SDPAPIUtil.invokeAPICall("zia_default_model", defId, EntityOperation.UPDATE, 
							ziaModel, null, null, Boolean.valueOf(true), 
							userId, Boolean.valueOf(false), null);

					LOGGER.log(Level.INFO, "default model updated successfully::");
				}
				else {
					APIRequest newRequest = SDPAPIUtil.invokeAPICall("zia_default_model", null, EntityOperation.ADD, 
							ziaModel, null, null, Boolean.valueOf(true), 
							userId, Boolean.valueOf(false), null);					
					// Logs the JSON result that the API request holds for the ADD operation.
					LOGGER.log(Level.INFO, newRequest.er.getResultJSON(EntityOperation.ADD).toString());

					LOGGER.log(Level.INFO, "default model added successfully");
				}
			}
			else {
				// The currently enabled model is switched off before the new one is added with
				// ENABLED true, so the order of these two steps matters.
				ZIAModelDAO.getInstance().disableExistingModels(moduleId);
				
				ziaModel = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
				ziaModel.setModule(moduleId);
				ziaModel.setModelId(modelId);
				ziaModel.setEnabled(true);
				ziaModel.setTraining(trainingId);
				ziaModel.setLastUpdatedTime(System.currentTimeMillis());
				ziaModel.setLastUpdatedBy(userId);
				
				APIRequest newRequest = SDPAPIUtil.invokeAPICall("zia_model", null, EntityOperation.ADD, 
						ziaModel, null, null, Boolean.valueOf(true), 
						userId, Boolean.valueOf(false), null);
				
				LOGGER.log(Level.INFO, newRequest.er.getResultJSON(EntityOperation.ADD).toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}

		LOGGER.exiting("createModel", "completed");
		return ziaModel;	
	}
	
	/**
	 * Disables the active "general"/"approvalprediction" model through an API update. When no
	 * active model exists, reading its ID throws; the catch logs the error and nothing is updated.
	 */
	public void disableCustomModel() {
		ZIAModel model = getActiveModel("general", "approvalprediction");
		try {
			// The update bean sets only the enabled flag, to false, and it is sent against the
			// active model's ID.
			ZIAModel inputModel = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
			
			inputModel.setEnabled(false);
			
			APIRequest apiRequest = SDPAPIUtil.invokeAPICall("zia_model", model.getId(),
					EntityOperation.UPDATE, inputModel, null, Boolean.valueOf(true), null);	

		    LOGGER.log(Level.INFO, apiRequest.er.getResultJSON(EntityOperation.ADD).toString());
			
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());
		}	
	}
	
	/**
	 * Fetches all enabled models for the module but updates only the first one in the list,
	 * setting its enabled flag to false. An empty list makes no API call.
	 */
	public void disableExistingModels(Long moduleId) {
		List<ZIAModel> models = ZIAModelDAO.getInstance().getModels(moduleId, true, true);
		if(models!=null && !models.isEmpty()) {
			ZIAModel model = models.get(0);
			try {
				ZIAModel inputModel = (ZIAModel) EntityBeanObject.getNewBeanObject(Entity.getByName("zia_model"));
				
				inputModel.setEnabled(false);
				
				APIRequest apiRequest = SDPAPIUtil.invokeAPICall("zia_model", model.getId(),
						EntityOperation.UPDATE, inputModel, null, Boolean.valueOf(true), null);	

			    LOGGER.log(Level.INFO, apiRequest.er.getResultJSON(EntityOperation.ADD).toString());
				
			} catch (Exception ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage());
			}
		}		
	}

	/**
	 * Starts from AI_TrainingJob, left-joins AI_TrainingDetail on JOBID and AI_ZIAModel on
	 * TRAININGID, then filters to the module's enabled model. It returns a JSON object with
	 * modelid, trainingid and jobid. Because the keys are put only after every read succeeds, any
	 * failure yields an empty JSON object.
	 */
	public JSONObject getModelInfo(Long moduleId) {
		JSONObject modelJSON = new JSONObject();
		try {
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AI_TrainingJob"));
			
			sql.addSelectColumn(Column.getColumn("AI_ZIAModel", "*"));
			sql.addSelectColumn(Column.getColumn("AI_TrainingDetail", "*"));
		    sql.addSelectColumn(Column.getColumn("AI_TrainingJob", "*"));
		    
		    String[] baseTableColumns = {"JOBID"};
		    String[] referencedTableColumns = {"JOBID"};
		    Join join = new Join("AI_TrainingJob", "AI_TrainingDetail", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		    sql.addJoin(join);
		 
		    String[] baseTableColumns1 = {"TRAININGID"};
			String[] referencedTableColumns1 = {"TRAININGID"};
			Join join1 = new Join("AI_TrainingDetail", "AI_ZIAModel", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
			sql.addJoin(join1);
	
			Criteria criteria1 = new Criteria(Column.getColumn("AI_ZIAModel", "MODULEID"), moduleId, QueryConstants.EQUAL);
			Criteria criteria2 = new Criteria(Column.getColumn("AI_ZIAModel", "ENABLED"), Boolean.valueOf(true), QueryConstants.EQUAL);
			criteria1 = criteria1.and(criteria2);
			
			sql.setCriteria(criteria1);
			
			DataObject actionDO = ResourcesUtil.getInstance().get(sql);
						
			Row modelRow = actionDO.getFirstRow("AI_ZIAModel");
			String modelId = (String) modelRow.get("MODELID");
			
			// Takes a training-detail row without criteria and reads both the training ID and the
			// job ID from that same row.
			Row trRow = actionDO.getRow("AI_TrainingDetail");
			Long trainingid = (Long)trRow.get("TRAININGID");

			Long jobid = (Long)trRow.get("JOBID");
			
			modelJSON.put("modelid",modelId);
			modelJSON.put("trainingid",trainingid);
			modelJSON.put("jobid",jobid);
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage());		
		}
		return modelJSON;
	}
}

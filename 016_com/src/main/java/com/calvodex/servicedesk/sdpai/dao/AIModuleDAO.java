package com.calvodex.servicedesk.sdpai.dao;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.bean.AIModule;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the AI modules (AI_Module: MODULEID, MODULENAME, ACTIONNAME, ACTION_ENABLED,
 * IS_DEFAULT_TRAINING, HELPDESKID) and their training jobs (AI_TrainingJob). A failed read is
 * logged and answered as "no module".
 */
public class AIModuleDAO {

	private static final Logger LOGGER = Logger.getLogger(AIModuleDAO.class.getName());
	private static AIModuleDAO instance = null;

	private AIModuleDAO() {
	}

	public static synchronized AIModuleDAO getInstance() {
		if (instance == null) {
			instance = new AIModuleDAO();
		}
		return instance;
	}

	/** The module of a feature and action (e.g. "general", "approvalprediction"); null when there is none. */
	public AIModule getModule(String module, String action) {
		Criteria crit = new Criteria(Column.getColumn("AI_Module", "MODULENAME"), module, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("AI_Module", "ACTIONNAME"), action, QueryConstants.EQUAL));
		return readModule(crit);
	}

	/** The module of an id; null when there is none. */
	public AIModule getModule(Long moduleId) {
		return readModule(new Criteria(Column.getColumn("AI_Module", "MODULEID"), moduleId, QueryConstants.EQUAL));
	}

	/** The module of a feature and action when its action is on (enabled true) or off (false); else null. */
	public AIModule getActionEnabledModule(String module, String action, boolean enabled) {
		AIModule aiModule = getModule(module, action);
		return aiModule != null && aiModule.getActionEnabled().booleanValue() == enabled ? aiModule : null;
	}

	/** Whether the module of a feature and action exists and its action is on. */
	public Boolean isZiaActionEnabled(String module, String action) {
		return Boolean.valueOf(getActionEnabledModule(module, action, true) != null);
	}

	/** The training job of a module (the first when it has several); null when it has none. */
	public Long getJobIDForModule(Long moduleId) {
		try {
			Criteria crit = new Criteria(Column.getColumn("AI_TrainingJob", "MODULEID"), moduleId, QueryConstants.EQUAL);
			DataObject jobDO = ResourcesUtil.getInstance().get("AI_TrainingJob", crit);
			return jobDO.containsTable("AI_TrainingJob") ? (Long) jobDO.getFirstValue("AI_TrainingJob", "JOBID") : null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Cannot read the training job of the AI module " + moduleId, e);
			return null;
		}
	}

	private AIModule readModule(Criteria crit) {
		try {
			DataObject moduleDO = ResourcesUtil.getInstance().get("AI_Module", crit);
			if (!moduleDO.containsTable("AI_Module")) {
				return null;
			}
			Row row = moduleDO.getFirstRow("AI_Module");
			AIModule aiModule = new AIModule();
			aiModule.setId((Long) row.get("MODULEID"));
			aiModule.setName((String) row.get("MODULENAME"));
			aiModule.setAction((String) row.get("ACTIONNAME"));
			aiModule.setActionEnabled((Boolean) row.get("ACTION_ENABLED"));
			aiModule.setPortalId((Long) row.get("HELPDESKID"));
			return aiModule;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Cannot read the AI module of " + crit, e);
			return null;
		}
	}
}

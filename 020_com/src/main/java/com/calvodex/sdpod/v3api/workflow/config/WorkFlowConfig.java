package com.calvodex.sdpod.v3api.workflow.config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Which modules run which kinds of work flows: a configuration per module and work-flow type
 * (custom triggers, flow builder). The start loads them (initialize) from workflow_config.json in
 * the conf folder, a JSON array of {"module": "problem", "types": ["custom_trigger", …]}; without
 * that file the request, problem, change and release modules run both kinds.
 */
public class WorkFlowConfig {

	private static final Logger LOGGER = Logger.getLogger(WorkFlowConfig.class.getName());
	private static final String CONF_FILE = "workflow_config.json";
	private static final String[] DEFAULT_MODULES = {"request", "problem", "change", "release"};

	private static volatile Map<String, WorkFlowConfig> configs = null;

	/** The kinds of work flows. */
	public enum WorkFlowType {
		CUSTOM_TRIGGER("custom_trigger"), FLOW_BUILDER("flow_builder");

		private final String value;

		WorkFlowType(String value) {
			this.value = value;
		}

		/** The type of that name (as the API and the rules keep it, any case), or null. */
		public static WorkFlowType getValueForString(String value) {
			for (WorkFlowType type : values()) {
				if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}
			return null;
		}
	}

	/** When a work flow runs: before or after the record is stored. */
	public enum WorkFlowInvocationType {
		PRE_DB, POST_DB
	}

	/** The actions of a work-flow rule, by the name the API gives them. */
	public enum ActionType {
		FIELD_UPDATE("field_update"), NOTIFICATION("notification"), SCRIPT("custom_script"), NEGATE("negate");

		private final String actionAPIName;

		ActionType(String actionAPIName) {
			this.actionAPIName = actionAPIName;
		}

		public String getActionAPIName() {
			return actionAPIName;
		}

		public static ActionType getValueForString(String value) {
			for (ActionType type : values()) {
				if (type.actionAPIName.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
					return type;
				}
			}
			return null;
		}
	}

	/** How a notification action reaches its recipients. */
	public enum NotificationModeType {
		EMAIL, SMS
	}

	private final String module;

	protected WorkFlowConfig(String module) {
		this.module = module;
	}

	public String getModule() {
		return module;
	}

	/** Loads the configurations from workflow_config.json of the conf folder (the built-in ones when it is absent or unreadable). */
	public static synchronized void initialize(String confDir) {
		Map<String, WorkFlowConfig> loaded = new LinkedHashMap<String, WorkFlowConfig>();
		File file = confDir == null ? null : new File(confDir, CONF_FILE);
		try {
			if (file != null && file.isFile()) {
				JSONArray modules = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				for (int i = 0; i < modules.length(); i++) {
					JSONObject module = modules.getJSONObject(i);
					JSONArray types = module.getJSONArray("types");
					for (int j = 0; j < types.length(); j++) {
						WorkFlowType type = WorkFlowType.getValueForString(types.getString(j));
						if (type != null) {
							put(loaded, module.getString("module"), type);
						}
					}
				}
				configs = loaded;
				return;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "work-flow configuration " + file + " not read; the built-in one is used", e);
			loaded.clear();
		}
		for (String m : DEFAULT_MODULES) {
			for (WorkFlowType t : WorkFlowType.values()) {
				put(loaded, m, t);
			}
		}
		configs = loaded;
	}

	private static void put(Map<String, WorkFlowConfig> map, String module, WorkFlowType type) {
		map.put(key(module, type), new WorkFlowConfig(module.toLowerCase()));
	}

	private static String key(String module, WorkFlowType type) {
		return module.toLowerCase() + "/" + type;
	}

	/** The configuration of the module's work flows of that type, if the module runs them. */
	public static Optional<WorkFlowConfig> getWorkflowConf(String module, WorkFlowType type) {
		if (configs == null) {
			initialize(null);
		}
		if (module == null || type == null) {
			return Optional.empty();
		}
		return Optional.ofNullable(configs.get(key(module, type)));
	}
}

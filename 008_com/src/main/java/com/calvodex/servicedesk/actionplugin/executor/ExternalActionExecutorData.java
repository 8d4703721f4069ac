package com.calvodex.servicedesk.actionplugin.executor;

import org.json.JSONObject;

/**
 * The data of a run of an external action (a script of a business rule, a workflow or a custom
 * menu): the run's data plus the script and where it was started from. Made from plain run data,
 * the fields are taken from its properties of the same names.
 */
public class ExternalActionExecutorData extends ExecutorData
{
	/** The script file (in integration/custom_scripts/executor_files) whose content is the command. */
	public String scriptName;
	/** A JSON file of the entity already written by the caller; deleted after the run. */
	public String completeJSONFilePath;
	public String module;
	/** Stop the script after the configured timeout. */
	public Boolean useScriptTimeout;
	/** What started the action, e.g. "wfexternalaction" for a workflow. */
	public String externalActionEntityName;
	public Long externalActionID;
	/** The custom menu that started the action, and the entity it was used on. */
	public String menuName;
	public Long menuID;
	public JSONObject entityJSON;
	/** The key the script may send back with its result. */
	public String handShakeKey;
	public String actionName;

	public ExternalActionExecutorData(ExecutorData data)
	{
		super(data.getAdditionalProps(), data.getDataJSON(), data.getDiffJSON(), data.getHtmlDataJson());
		java.util.HashMap props = data.getAdditionalProps();
		scriptName = (String) props.get("scriptName");
		completeJSONFilePath = (String) props.get("completeJSONFilePath");
		module = (String) props.get("module");
		Object timeout = props.get("useScriptTimeout");
		useScriptTimeout = timeout == null ? null : Boolean.valueOf(timeout.toString());
		externalActionEntityName = (String) props.get("externalActionEntityName");
		externalActionID = toLong(props.get("externalActionID"));
		menuName = (String) props.get("menuName");
		menuID = toLong(props.get("menuID"));
		Object entity = props.get("entityJSON");
		entityJSON = entity instanceof JSONObject ? (JSONObject) entity : null;
		handShakeKey = (String) props.get("handShakeKey");
		actionName = (String) props.get("actionName");
	}

	private static Long toLong(Object value)
	{
		return value == null ? null : value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(value.toString().trim());
	}
}

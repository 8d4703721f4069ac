package com.calvodex.servicedesk.actionplugin.executor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The data an action runs on: properties of the run (arguments, the module, the action's name …),
 * the entity as JSON, what changed in it (diff) and the data of the page that started the action.
 * Any of them may be null; getAdditionalProps never is.
 */
public class ExecutorData
{
	private final HashMap additionalProps;
	private final JSONObject dataJSON;
	private final JSONObject diffJSON;
	private final JSONObject htmlDataJson;

	public ExecutorData(HashMap additionalProps, JSONObject dataJSON, JSONObject diffJSON, JSONObject htmlDataJson)
	{
		this.additionalProps = additionalProps == null ? new HashMap() : additionalProps;
		this.dataJSON = dataJSON;
		this.diffJSON = diffJSON;
		this.htmlDataJson = htmlDataJson;
	}

	public HashMap getAdditionalProps()
	{
		return additionalProps;
	}

	public JSONObject getDataJSON()
	{
		return dataJSON;
	}

	public JSONObject getDiffJSON()
	{
		return diffJSON;
	}

	public JSONObject getHtmlDataJson()
	{
		return htmlDataJson;
	}
}

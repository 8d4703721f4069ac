package com.calvodex.servicedesk.actionplugin.executor;

import org.json.JSONObject;

/**
 * An action the help desk runs on an entity or on a schedule (a script, a custom schedule class,
 * an integration call …). It gets the data of the run and answers with its result, e.g.
 * {"result": "success"} or {"result": "failure", "message": …}.
 */
public interface ActionInterface
{
	public JSONObject execute(ExecutorData executorData) throws Exception;
}

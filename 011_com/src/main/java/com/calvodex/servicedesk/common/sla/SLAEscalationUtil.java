package com.calvodex.servicedesk.common.sla;

import com.calvodex.servicedesk.common.ReadOnlyMap;

import java.util.HashMap;
import java.util.Map;

/**
 * SLA escalations of the modules: which table holds a module's escalation jobs waiting to be
 * sent (the pipeline: ITEMID, ESCALATIONID, ESCALATIONTIME, ALREADYSENT).
 */
public class SLAEscalationUtil {

	/** Module name to the table of its escalation pipeline. */
	public static final ReadOnlyMap<String, String> ESCPIPELINETABLENAMES;
	static {
		Map<String, String> tables = new HashMap<String, String>();
		tables.put("request", "WorkOrderEscalationPipeline");
		ESCPIPELINETABLENAMES = new ReadOnlyMap<String, String>(tables);
	}
}

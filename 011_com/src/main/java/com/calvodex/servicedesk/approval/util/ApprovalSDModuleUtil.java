package com.calvodex.servicedesk.approval.util;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.entity.SDModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The custom modules whose entities have multi-level approvals, and the table binding each
 * one's entities to their approval levels ("<module>_ApprovalLevel"). The entity registry holds
 * the product's own modules only (SDModule.isCustomModule is never true), so there are none.
 */
public class ApprovalSDModuleUtil
{
	public static List<SDModule> getModulesWithApprovals() throws Exception
	{
		List<SDModule> modules = new ArrayList<SDModule>();
		for(Iterator<Entity> it = Entity.getAllEntities().iterator(); it.hasNext();)
		{
			SDModule module = new SDModule(it.next(), null);
			if(module.isCustomModule() && module.isActive())
			{
				modules.add(module);
			}
		}
		return modules;
	}

	/** The approval-level mapping table of the module moduleId; null when there is no such module. */
	public static String getApprovalMappingTable(Long moduleId) throws Exception
	{
		for(Iterator<Entity> it = Entity.getAllEntities().iterator(); it.hasNext();)
		{
			Entity entity = it.next();
			if(moduleId != null && moduleId.equals(entity.getEntityId()))
			{
				return entity.getName() + "_ApprovalLevel";
			}
		}
		return null;
	}
}

package com.calvodex.servicedesk.v3api.utils;

import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.v3api.entity.SDModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the modules of the v3 entity registry by id and by name.
 */
public class SDModuleUtil
{
	/** The entity name of the module with the given entity id; null when there is none. */
	public static String getEntityName(Long entityId)
	{
		Entity entity = getEntity(entityId);
		return entity == null ? null : entity.getName();
	}

	/** The entity id of the module with the given (API) name; null when there is none. */
	public static Long getEntityID(String entityName)
	{
		Entity entity = Entity.getByName(entityName);
		return entity == null ? null : entity.getEntityId();
	}

	/** The module with the given name in the current helpdesk; null when there is none. */
	public static SDModule getModuleDetails(String module)
	{
		Entity entity = module == null ? null : Entity.getByName(module.toLowerCase());
		return entity == null ? null : new SDModule(entity, MDHThreadLocal.getHelpdesk());
	}

	/** The ids of the modules whose records refer to the given module (its sub-modules). */
	public static List<Long> getChildModules(Long entityId)
	{
		List<Long> children = new ArrayList<Long>();
		Entity entity = getEntity(entityId);
		if (entity != null) {
			for (Entity child : entity.getEntitiesThatUseMe()) {
				if (child.getEntityId() != null) {
					children.add(child.getEntityId());
				}
			}
		}
		return children;
	}

	private static Entity getEntity(Long entityId)
	{
		for (Entity entity : Entity.getAllEntities()) {
			if (entityId != null && entityId.equals(entity.getEntityId())) {
				return entity;
			}
		}
		return null;
	}
}

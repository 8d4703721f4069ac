package com.calvodex.servicedesk.v3api.entity;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

/**
 * A module of the service desk as the v3 entity registry (conf/v3api/entities.json) defines it:
 * its id, names, identifier field and the helpdesk (portal) it is used in. The registry holds the
 * product's own modules only, so a module is never a customer-defined (custom) module, and it is
 * always active and published.
 */
public class SDModule
{
	private final Entity entity;
	private final Long helpdeskId;

	public SDModule(Entity entity, Long helpdeskId)
	{
		this.entity = entity;
		this.helpdeskId = helpdeskId;
	}

	public Long getId()
	{
		return entity.getEntityId();
	}

	public String getName()
	{
		return entity.getName();
	}

	public String getApiPluralName()
	{
		return entity.getPluralName();
	}

	public Field getIdentifierField()
	{
		return entity.getIdentifierField();
	}

	public Long getHelpdeskId()
	{
		return helpdeskId;
	}

	public boolean isCustomModule()
	{
		return false;
	}

	public boolean isActive()
	{
		return true;
	}

	public boolean isDraft()
	{
		return false;
	}
}

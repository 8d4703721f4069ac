/*
 * Deletes vendor service types through the superclass, turning any DataAccessException into an
 * SDPAPIException that carries the "ae.admin.vendor.servicetype.delete.problemmessage" key against
 * the "id" field; other exceptions propagate unchanged.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

public class VendorServiceTypeHandler extends AdminAuditHistoryHandler{
	
	public VendorServiceTypeHandler(Entity entity)
	{
		super(entity);
	}

	protected void handleDelete(DataObject entityDO, APIRequest apiRequest,EntityBeanObject entityJSON) throws DataAccessException, Exception
	{	
		try
		{	
			super.handleDelete(entityDO, apiRequest, entityJSON);
		}
		catch(DataAccessException daex)
		{
			throw new SDPAPIException("ae.admin.vendor.servicetype.delete.problemmessage", 4001, "id");
		}
		
	}

}

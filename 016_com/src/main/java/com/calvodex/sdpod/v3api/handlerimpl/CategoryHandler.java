/*
 * Edits categories through the cached entity handler. After the parent has updated the data
 * object, it checks the first Category_Technician and the first Category_ChangeManager row. Any
 * such row whose user id is null is deleted, so clearing the technician or change manager removes
 * the mapping row instead of keeping it with no id.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;

public class CategoryHandler extends CachedEntityHandler
{

	public CategoryHandler(Entity entity)
	{
		super(entity);
	}
  
	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception{
		// The parent runs first so the mapping rows exist before they are inspected.
		super.updateDOForEdit(apiRequest,dobj);
		if(dobj.containsTable("Category_Technician"))
		{
			// Only the first row of each table is checked; any further rows are left untouched.
			Row row = dobj.getFirstRow("Category_Technician");
			if(row != null)
			{
				Long techId = (Long) row.get("TECHNICIANID");
				if (techId == null)
				{
					dobj.deleteRow(row);
				}
					
			}
		
		}
		if(dobj.containsTable("Category_ChangeManager"))
		{
			Row row = dobj.getFirstRow("Category_ChangeManager");
			if(row != null)
			{
				Long techId = (Long) row.get("CHANGEMANAGERID");
				if (techId == null)
				{
					dobj.deleteRow(row);
				}
					
			}
		
		}
	}
	
}

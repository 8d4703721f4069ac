/*
 * Lists API roles without SDAccountManager: the AaaRole rows whose NAME compares to that value are
 * deleted from the given DataObject, and then the inherited listing runs.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.admin;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.List;

import org.json.JSONArray;

public class MSPSDPAPIRolesExecutor extends SDPAPIRolesExecutor {
	public MSPSDPAPIRolesExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	public JSONArray getRolesList(DataObject dObject,List requiredFieldList)throws Exception{
		// This changes the caller's DataObject, so the row stays removed after the call returns.
		dObject.deleteRows("AaaRole",new Criteria(Column.getColumn("AaaRole", "NAME"), "SDAccountManager", 0));
		 return super.getRolesList(dObject,requiredFieldList);
	}
}

/*
 * Looks at each RoleToUserMapping row in the DataObject whose role is tied to a site or a
 * department. For each, it adds a RoleToUserAccountMapping row pairing that row's RUMID with the
 * account that owns the site; for a department, its site is looked up first. Roles tied to any
 * other entity get no mapping row, only a log line.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgRolesAccMappingHandler implements CustomDataHandler{
	
	private static Logger logger = Logger.getLogger(OrgRolesAccMappingHandler.class.getName());
	
	@Override
	public void handleDataObject(DataObject dObj) throws Exception{
    	logger.log(Level.INFO,"DataObject in OrgRolesAccMappingHandler is: {0}",dObj);
    	Iterator rowItr = dObj.getRows("RoleToUserMapping");
    	while(rowItr.hasNext()){
    		 Row  rumRow = (Row)rowItr.next();
    		 // The value is converted through its text, so any value whose toString is a number
    		 // works. A null becomes "null" and throws NumberFormatException.
    		 Long entityVal = Long.valueOf(rumRow.get("ENTITYVALUE")+"");
    		 String assoEntity = RoleUtils.getInstance().getEntityName((Long)rumRow.get("ROLEID"));
    		 // A role with no entity name would throw here.
    		 if(assoEntity.equals("SITE") || assoEntity.equals("DEPARTMENT")){ // handle only in case of site and department
	    		 Long accId = null;
	    		 if(assoEntity.equals("SITE")){
	    			 accId = AccountUtil.getInstance().getAccountForSite(entityVal); // getting account for entityvalue
	    		 }
	    		 else if(assoEntity.equals("DEPARTMENT")){
	    			 accId = AccountUtil.getInstance().getAccountForSite(AssetUtil.getInstance().getSiteDepartment(entityVal)); 
	    		 }
	    		 // The RUMID holder is reused, so the new row points at the same mapping row.
	    		 UniqueValueHolder rumId = (UniqueValueHolder)rumRow.get("RUMID");
	    	   
	    		 Row rumAccRow = new Row("RoleToUserAccountMapping");
	    		 rumAccRow.set("RUMID",rumId);
	    		 rumAccRow.set("ACCOUNTID",accId);
	    		 dObj.addRow(rumAccRow);
	    		 logger.log(Level.INFO,"OrgRolesAccMapping row added is: {0}",rumAccRow);
    		 }
    		 else{
    			 logger.log(Level.INFO,"OrgRolesAccMapping row not added using Handler.");
    		 }
    	}
	}
	
}

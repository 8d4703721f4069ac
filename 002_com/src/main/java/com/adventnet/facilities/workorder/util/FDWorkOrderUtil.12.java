package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Returns one list per user-defined work order field, in the order [alias, display value,
     * column name, field type]. A fifth element, the list of choices, is added only for "Pick
     * List" fields.
     */
    public ArrayList getUDFValues(Long woID) throws Exception {
        Criteria c = new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, 0);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder", c);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "WorkOrder_Fields", 0));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // An empty row stands in when the work order has no WorkOrder_Fields row, so every field
        // is still listed with a blank value.
        Row udfRow = new Row("WorkOrder_Fields");
        if (dataObject.containsTable("WorkOrder_Fields")) {   
            udfRow = dataObject.getRow("WorkOrder_Fields");            
        }                        
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while (iter.hasNext()) {
            Row current = (Row) iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String) current.get("COLUMNNAME");
            String type = (String) current.get("FIELD_TYPE");
            String val = null;
            if (udfRow != null && udfRow.get(columnName) != null) {
                val = udfRow.get(columnName).toString();
            }
            // Date fields hold epoch milliseconds as a number; they are shown as formatted time,
            // with "N/A" as the fallback text.
            if (val != null && columnName.indexOf("UDF_DATE") >= 0) {
                val = SDUtil.getTimeAsString(new Long(val), "N/A");
            }
            // empty values are shown as a blank
            if (val == null) {
                val = " ";
            }
            dets.add(current.get("ALIASNAME"));
            dets.add(val);
            dets.add(columnName);
            dets.add(type);
            // Each pick-list choice uses its VALUE as both display name and id.
            if (type.equals("Pick List")) {               
                Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, 0);
                Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), "WorkOrder_Fields", 0));
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues", crit1);                    
                Iterator vals = dobj.getRows("UDF_PickListValues", crit1);
                ArrayList list = new ArrayList();
                while (vals.hasNext()) {
                    Row vl = (Row) vals.next();
                    CommonListForm listForm = new CommonListForm();
                    listForm.setName((String) vl.get("VALUE"));
                    listForm.setId((String) vl.get("VALUE"));
                    list.add(listForm);
                }                  
                dets.add(list);
            }
            udfFields.add(dets);
        }
        return udfFields;
    }

    public ArrayList getDropDownFor(String fieldName, String module, HttpServletRequest request, String value) throws Exception {
    	// These module renames only affect the UDF_CHAR branch, where the module becomes the
    	// prefix of the "_Fields" table name. For example, "WO" queries "WorkOrder_Fields" and
    	// "WorkOrder" queries "Requester_Fields".
    	if(module.equals("WorkOrder"))
    	{
    		module = "Requester";
    	}
    	else if(module.equals("WO"))
    	{
    		module="WorkOrder";
    	}
        ArrayList fields = new ArrayList();
        Boolean deletedValue = false;
        Long valAsInt = null;
        // A value counts as a current selection only when it is non-empty, not "NULL", and the
        // field is not a UDF_CHAR column. It must then parse as a long or a NumberFormatException
        // is thrown. When it does not count, valAsInt stays null for the branches that pass it
        // along.
        if (value != null && !value.equals("NULL") && !value.equals("") && fieldName.indexOf("UDF_CHAR") < 0) {
           deletedValue = true;
           valAsInt=new Long(value);
        }
        logger.log(Level.FINE,"fieldName:{0}",fieldName);
        if (fieldName.equals("STATUSID")) {          
            if (deletedValue) {
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(new Long(value)), request, "list");
            } else {
               HdServiceDeskUtil.getAsArrayList(this.getInstance().statusDefinition(), request, "list");
            }           
        } else if (fieldName.equals("PRIORITYID")) {           
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().priorityDefinition(), request, "list");
            }            
        } else if (fieldName.equals("URGENCYID")) {
   
           logger.log(Level.FINE,"in getdropdown urgencyid");
            HdServiceDeskUtil.getAsArrayList(SDUtil.urgencyDefinition(valAsInt), request, "list");
         
        } else if (fieldName.equals("IMPACTID")) {
           
            HdServiceDeskUtil.getAsArrayList(SDUtil.impactDefinition(valAsInt), request, "list");
          
        } else if (fieldName.equals("REQUESTTYPEID")) {
            
            HdServiceDeskUtil.getAsArrayList(SDUtil.requestTypeDefinition(valAsInt), request, "list");
        
        } else if (fieldName.equals("CATEGORYID")) {         
            HdServiceDeskUtil.getAsArrayList(this.getInstance().categoryDefinition(valAsInt), request, "list");
           
        } else if (fieldName.equals("SUBCATEGORYID")) {
           
               HdServiceDeskUtil.getAsArrayList(this.getInstance().subCategoryDefinition(valAsInt), request, "list");
       
        } else if (fieldName.equals("ITEMID")) {
           
                    HdServiceDeskUtil.getAsArrayList(this.getInstance().itemDefinition(valAsInt), request, "list");
      
        } else if (fieldName.equals("LEVELID")) {
         
            if (deletedValue) {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(new Long(value)), request, "list");
            } else {
                HdServiceDeskUtil.getAsArrayList(this.getInstance().levelDefinition(), request, "list");
            }                    
        } else if (fieldName.equals("MODEID")) {           
            if (deletedValue) {
                 HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(new Long(value)), request, "list");
            } else {
                  HdServiceDeskUtil.getAsArrayList(this.getInstance().modeDefinition(), request, "list");
            }           
                  
        } else if (fieldName.equals("SERVICEID")) {
            // do nothing.
        } else if (fieldName.equals("OWNERID")) {           
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllTechnician(), request, "list");
           
        } else if (fieldName.equals("QUEUEID")) {
          
        	  HdServiceDeskUtil.getAsArrayList(FDQueueUtil.getInstance().getAllQueues(), request, "list");
           
        } else if (fieldName.equals("WORKSTATIONID")) {
            HdServiceDeskUtil.getAsArrayList(HdServiceDeskUtil.getInstance().getAllWorkstation(), request, "list");
           
        }else if (fieldName.equals("DEPARTMENTID")) {
			 // Departments bypass the shared return path and return their list directly.
			 ArrayList arrList = UserAdminUtil.getInstance().populateDepartment();
	         request.setAttribute("list", arrList);
	         return arrList;
		} else if (fieldName.indexOf("UDF_CHAR") >= 0) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            sql.addSelectColumn(new Column("ColumnAliases", "*"));
            sql.addSelectColumn(new Column("UDF_PickListValues", "*"));
            sql.addJoin(new Join("ColumnAliases", "UDF_PickListValues", new String[]{"TABLENAME", "COLUMNNAME"}, new String[]{"TABLENAME", "COLUMNNAME"}, 1));
            sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), (module + "_Fields"), 0));
            DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);           
            // The join pulls pick-list values for every column of the module's field table; only
            // the requested column's values are kept here.
            Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), fieldName, 0);
            Iterator vals = obj.getRows("UDF_PickListValues", crit);
            while (vals.hasNext()) {
                Row vl = (Row) vals.next();
                CommonListForm listForm = new CommonListForm();
                listForm.setName((String) vl.get("VALUE"));
                listForm.setId((String) vl.get("VALUE"));               
                fields.add(listForm);
            }
            
            request.setAttribute("list", fields);
        }    	
        // The result is whatever sits in the "list" request attribute, so every branch above must
        // leave its list there. For SERVICEID or an unmatched field name, this returns whatever
        // "list" already held, or null.
        fields = (ArrayList) request.getAttribute("list");
       
        return fields;
    }
        
    
    
    public Row createHistoryRow(Long id, Long userId, String updateType) throws Exception
	{
		String historyTable = "WorkOrderHistory";
		String colName = "WORKORDERID";
		
		Row historyRow = new Row(historyTable);
		// OPERATIONTIME is the wall-clock time in epoch milliseconds at the moment the row is
		// built, not when it is saved.
		historyRow.set(colName, id);
		historyRow.set("OPERATIONOWNERID", userId);
		historyRow.set("OPERATIONTIME", System.currentTimeMillis());
		historyRow.set("OPERATION", updateType);
		
		return historyRow;
	}
    
    public Row createHistoryDiffRow(Object historyId, String columnName, String prevValue, String currentValue)
	{
    	String diffTable = "WorkOrderHistoryDiff";
		Row updatedRow = new Row(diffTable);
		updatedRow.set("HISTORYID", historyId);
		updatedRow.set("COLUMNNAME", columnName);
		updatedRow.set("PREV_VALUE", prevValue);
		updatedRow.set("CURRENT_VALUE", currentValue);
		
		return updatedRow;
    }

    /**
     * Same layout as getUDFValues, but for the requester's Requester_Fields. A missing row gives a
     * null udfRow, which the loop treats as all-blank.
     */
    public ArrayList getUserUDFValues(Long reqID) throws Exception
    {
    	Row editUserRow = new Row("AaaUser");
    	editUserRow.set("USER_ID", reqID); 	
    	DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "Requester_Fields", 0));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);        
        Row udfRow = dataObject.getRow("Requester_Fields");
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while (iter.hasNext()) {
            Row current = (Row) iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String) current.get("COLUMNNAME");
            String type = (String) current.get("FIELD_TYPE");
            String val = null;
            if (udfRow != null && udfRow.get(columnName) != null) {
                val = udfRow.get(columnName).toString();
            }
            if (val != null && columnName.indexOf("UDF_DATE") >= 0) {
                val = SDUtil.getTimeAsString(new Long(val), "N/A");
            }
            // empty values are shown as a blank
            if (val == null) {
                val = " ";
            }
            dets.add(current.get("ALIASNAME"));
            dets.add(val);
            dets.add(columnName);
            dets.add(type);
            if (type.equals("Pick List")) {   
                Criteria crit = new Criteria(new Column("UDF_PickListValues", "COLUMNNAME"), columnName, 0);
                Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues", "TABLENAME"), "Requester_Fields", 0));
                DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues", crit1);                    
                // The rows were fetched with both column and table name, so filtering the result
                // by column alone yields the same set.
                Iterator vals = dobj.getRows("UDF_PickListValues", crit);
                ArrayList list = new ArrayList();
                while (vals.hasNext()) {
                    Row vl = (Row) vals.next();
                    CommonListForm listForm = new CommonListForm();
                    listForm.setName((String) vl.get("VALUE"));
                    listForm.setId((String) vl.get("VALUE"));
                    list.add(listForm);
                }                  
                dets.add(list);
            }
            udfFields.add(dets);
        }
        return udfFields;
    }   
    
     public DataObject createUpdateHistoryDO(DataObject changedDO, Long workorderID, Long changedByID) throws Exception
     {
		 return addWOHistoryWithDiff(changedByID, changedDO, workorderID, "UPDATE");
	 }
	    
    
   /**
    * Both IDs use 0 to mean "clear". A tech ID of 0 empties OWNERID and a group ID of 0 deletes
    * the queue row. Neither counts as a change, so clearing one never triggers reconciliation of
    * the other. A null ID leaves that side untouched.
    */
   public DataObject setGroupAndTechForRequest(String workorderID,Long groupID,Long techID,DataObject woPersonalityDO) throws Exception 
   {
	   logger.log(Level.FINE,"Setting Group and Technician for request : woid:{0}  groupID:{1} techID:{2}",new Object[]{workorderID,groupID,techID});

	   Row grpRow = null;
       Row wosRow = null;
       Boolean techChanged = false;
       Boolean groupChanged = false;
       
	    if(techID!= null) 
	    {
	    	if(woPersonalityDO.containsTable("WorkOrderStates")) 
	    	{
	    		wosRow = woPersonalityDO.getRow("WorkOrderStates");
	    		// The owner is only set when the personality object already holds a
	    		// WorkOrderStates row; otherwise techChanged stays false.
	    		if(techID.longValue() ==0) {
	    			techChanged = false;
	    			wosRow.set("OWNERID",null);
	    		}
	    		else {
	    			techChanged = true;
	    			wosRow.set("OWNERID",techID);
	    		}
	    		woPersonalityDO.updateRow(wosRow);
	    	}
	    }
	    if (groupID != null) 
	    {
	    	if (woPersonalityDO.containsTable("WorkOrder_Queue")) 
	    	{
	    		grpRow = woPersonalityDO.getRow("WorkOrder_Queue");
	    		if(groupID.longValue() == 0) 
	    		{
	    			woPersonalityDO.deleteRow(grpRow);
	    			groupChanged = false;
	    		}
	    		else
	    		{
	    		  grpRow.set("QUEUEID", groupID);
	    		  woPersonalityDO.updateRow(grpRow);
	    		  groupChanged = true;	
	    		}
	    	}
	    	else 
	    	{
	    		logger.log(Level.FINE,"No group exist for workorder {0} ",workorderID);
                        // With no existing queue row, a group of 0 adds nothing. workorderID must
                        // parse as a long here or a NumberFormatException is thrown.
                        if(groupID.longValue() != 0) 
                        {
	    		 grpRow = new Row("WorkOrder_Queue");
	    		 grpRow.set("WORKORDERID", (new Long(workorderID)));
	    		 grpRow.set("QUEUEID", groupID);
	    		 grpRow.set("CREATEDTIME", System.currentTimeMillis());
	    		 woPersonalityDO.addRow(grpRow);
	    		 groupChanged = true;
                        }
	    	}
	    }
	    logger.log(Level.FINE,"techChanged = {0}   groupChanged = {1}",new Object[]{techChanged,groupChanged});
	    // Reconciliation runs only when exactly one side changed. When both were set together,
	    // they are taken as already consistent.
	    if (techChanged == true && groupChanged == false) 
	    {
             getInstance().checkGroupOnTechChange(woPersonalityDO, techID.toString());	      
	    }
	    if (groupChanged == true && techChanged == false) 
	    {
	    	// The owner read here is the one already in the object, since the tech was not changed
	    	// in this call.
	    	Object oldTechID = woPersonalityDO.getFirstValue("WorkOrderStates","OWNERID");
	    	if(oldTechID != null)
                getInstance().checkTechOnGroupChange(woPersonalityDO, new Long(oldTechID.toString()), groupID.toString());
	    }
	    logger.log(Level.FINE,"DO after setGroupAndTechForRequest is"+woPersonalityDO);
	    return woPersonalityDO;
       
   }
   
   /**
    * Any non-null APPR_STATUSID counts as sent for approval, whatever its value. A work order with
    * no WorkOrderStates row returns false.
    */
   public boolean isRequestSentForApproval(Long woID) throws Exception 
   {
	   boolean isAppr = false;
       SelectQueryImpl  sql = new SelectQueryImpl(new Table("WorkOrderStates"));
	   sql.addSelectColumn(new Column("WorkOrderStates", "*"));
	   Criteria crit = new Criteria(new Column("WorkOrderStates", "WORKORDERID"), woID, 0);
	   sql.setCriteria(crit);
	   DataObject daob =  ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	  
       if(daob.containsTable("WorkOrderStates"))
       {
    	   Row row = daob.getRow("WorkOrderStates");
    	   Long appr_status = (Long) row.get("APPR_STATUSID");
    	   if(appr_status != null)
    	   {
    		 isAppr = true;  
    	   }
       }
    return isAppr; 
   }
   
   /**
    * Returns the FIELD_NAME of every CloseRequest form field marked mandatory; an empty list means
    * none are required.
    */
   public ArrayList getMandatoryCloseFields() throws Exception {
       ArrayList mcFields = new ArrayList();
       Criteria closeReqCrit = new Criteria(new Column("Form_Customizer","FORM_NAME"),"CloseRequest",QueryConstants.EQUAL);
       closeReqCrit = closeReqCrit.and(new Criteria(new Column("Form_Customizer","MANDATORY"),true,QueryConstants.EQUAL));
       
       DataObject crDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Form_Customizer",closeReqCrit);
       Iterator fcIter = crDO.getRows("Form_Customizer");
       while(fcIter.hasNext()) {
           mcFields.add(((Row)fcIter.next()).get("FIELD_NAME"));
       }
       return mcFields;
   }
   
   /**
    * Points the threaded-conversation data of the merged requests at the parent and saves it.
    * Returns false, with nothing written, when none of them has any.
    */
   public boolean checkForDataMerge(Long parentId, Long[] woIDList) throws Exception {
       String threadTable = "WorkOrder_Threaded";
       DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(threadTable, new Criteria(new Column(threadTable, "WORKORDERID"), woIDList,QueryConstants.IN));
       if(!thdDO.isEmpty() && thdDO.containsTable(threadTable)) {
           thdDO.set(threadTable, "WORKORDERID", parentId);
           ResourcesUtil.getInstance().getPersistenceRemote().update(thdDO);
           return true;
       } else {
           return false;
       }
   }
   
   //Merging functionalities
   
   public void handleDataOnMerge(Long parentId, Long[] woIDList, Long userID) throws Exception {
       // Sub-data is moved to the parent before history is recorded. ISPARENT is cleared last, so
       // if any earlier step throws, the merged requests keep their ISPARENT value.
       logger.log(Level.FINE,"Going to handle sub data on merge request for {0} and {1}.",new Object[]{parentId,woIDList});
       deleteFromRecentItems(woIDList);
       moveNotes(parentId, woIDList);
       moveNotification(parentId, woIDList);
       moveTimeSpent(parentId, woIDList);
       moveReminder(parentId, woIDList);
       moveTasks(parentId, woIDList);
       markRequestasUnread(parentId,woIDList);
       addHistoryForMerge(parentId, woIDList,userID);
       //Disassociating attached incidents, changes and problems
       disAssociateAttachedIncidents(parentId, woIDList);
       makeChildasChild(woIDList);
   }
   
   /**
    * Every request in woIDList ends with ISPARENT false, including any that were parents
    * themselves.
    */
   private void makeChildasChild(Long[] woIDList) throws Exception {
	    UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrder");
        Criteria updateCriteria = new Criteria (new Column("WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("ISPARENT",false);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
		logger.log(Level.FINE,"inside makeChildasChild");
	}
   
     /**
      * Only mappings keyed by the merged requests are deleted; the parent's own mappings stay.
      */
     public void disAssociateAttachedIncidents(Long parentId, Long[] woIDList) throws Exception {
        String cr2iTable = "IncidentToChangeMapping";
        Criteria cr2iCr = new Criteria (new Column(cr2iTable,"WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(cr2iCr);
        String pr2iTable = "ProblemToIncidentMapping";
        Criteria pr2iCr = new Criteria (new Column(pr2iTable,"WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(pr2iCr);
    }

    /**
     * Merged requests are dropped from recent items so they no longer appear as separate entries.
     */
    private void deleteFromRecentItems(Long[] woIDList) throws Exception {
        Criteria cr = new Criteria (new Column("RequestRI","WORKORDERID"),woIDList,QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(cr);
    }
    
    private void moveNotes(Long orgReqID, Long[] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Notes");
        // Every note of the merged requests is moved to the parent in one bulk update.
        Criteria updateCriteria = new Criteria (new Column("Notes","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID",orgReqID);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        Criteria c = new Criteria (new Column("Notes","WORKORDERID"),orgReqID,QueryConstants.EQUAL);
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("Notes", c);
        // Once the parent has any notes, they are made visible to the technician. A failure here
        // is logged rather than thrown, so the merge carries on.
        if(!dObj.isEmpty()){
            try{
                updateQuery = new UpdateQueryImpl("WorkOrderStates");
                updateCriteria = new Criteria (new Column("WorkOrderStates","WORKORDERID"),orgReqID,QueryConstants.EQUAL);
                updateQuery.setCriteria(updateCriteria);
                updateQuery.setUpdateColumn("SHOWNOTESTOTECH",true);
                ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
            }
            catch (Exception e){
                logger.log(Level.SEVERE,"Exception while setting notes entry for the parent request "+orgReqID+" to true.",e);
            }
        }
        logger.log(Level.FINE,"inside moveNotes");
	}
        
    private void moveNotification(Long orgReqID, Long[] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Notify_WorkOrder");
        // Notifications of the merged requests are moved to the parent in one bulk update.
        Criteria updateCriteria = new Criteria (new Column("Notify_WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID",orgReqID);
	    ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE,"inside moveNotification()");
	}
}

package com.adventnet.facilities.query.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Query helpers for facilities requests: form settings, queue and user details,
 * UDF values, conversation threads, workstations, and table models for craft
 * person costs and inventory usage.
 */
public class FacilitiesSelectQueryUtil {
	
    private ResourcesUtil rUtil = null;
    private DBUtilities dbUtil = null;
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

	/* sets mandatory, non-editable and non-viewable fields */
    public void setFields(HttpServletRequest request){
		new Hashtable();
		TreeSet mandatorySet = new TreeSet();
		TreeSet editableSet = new TreeSet();
		TreeSet viewableSet = new TreeSet();
		Criteria formCriteria = new Criteria(new Column("Form_Customizer","FORM_NAME"), "WorkOrder",0);
		Criteria mandatory = new Criteria(new Column("Form_Customizer","MANDATORY"), true,0);
		// EDIT = false selects the fields that cannot be edited, which is why this set is stored
		// as nonEditableFields.
		Criteria editable = new Criteria(new Column("Form_Customizer","EDIT"), false,0);
		// VIEWABLE = false selects the hidden fields, stored as nonViewableFields.
		Criteria viewable = new Criteria(new Column("Form_Customizer","VIEWABLE"), false,0);
			try{
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
				// All WorkOrder form rows are read once. The three loops below split them in
				// memory with getRows and a criterion, with no further queries.
				DataObject dobj1 = pr.get("Form_Customizer", formCriteria);
				Iterator list1 = dobj1.getRows("Form_Customizer",mandatory);
				while (list1.hasNext()){
					Row r = (Row) list1.next();
					String s = (String) r.get("FIELD_NAME");
					// TreeSet keeps the field names sorted and drops duplicates. A null FIELD_NAME
					// makes add throw, and the catch below then leaves all three attributes unset.
					mandatorySet.add(s);
				}
				Iterator list2 = dobj1.getRows("Form_Customizer",editable);
				while (list2.hasNext()){
					Row r = (Row) list2.next();
					String s = (String) r.get("FIELD_NAME");
					editableSet.add(s);
				}
				Iterator list3 = dobj1.getRows("Form_Customizer",viewable);
				while (list3.hasNext()){
					Row r = (Row) list3.next();
					String s = (String) r.get("FIELD_NAME");
					viewableSet.add(s);
				}
				request.setAttribute("mandatoryFields",mandatorySet);
				request.setAttribute("nonEditableFields",editableSet);
				request.setAttribute("nonViewableFields",viewableSet);
			}
			catch (Exception ex) {
				logger.log(Level.SEVERE, "in setFields ", ex);
				
            }
	}

	/**
	 * To find details of current request group.
	 * <p>Hashtable with Group information<br>
	 * @param woDO DataObject for WorkOrder.
         * @param woHash Hashtable contains Request Details.
         * @param request HttpServletRequest.
	 * @exception Exception
	 */

	private Hashtable getQueueDetails(DataObject woDO,Hashtable woHash,HttpServletRequest request) throws Exception{
		if(woDO.containsTable("WorkOrder_Queue")){
			Long groupID = (Long) woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
            String name = (String) DBUtilities.getInstance().getResultObject("QueueDefinition",new Criteria(new Column("QueueDefinition","QUEUEID"),groupID,0),"QUEUENAME");
            woHash.put("GROUPID",groupID);
            woHash.put("GROUPNAME",name);
		}else
         {
        		// GROUPID holds a Long when a queue is assigned and the String "0" otherwise, so
        		// callers must not cast it to one fixed type.
        		woHash.put("GROUPID","0");
        		woHash.put("GROUPNAME", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
         }
		return woHash;
	}
    /**
	 * Get the conversation details of the workorder.
     * @param woID  
     * @return TreeMap details
	 * @exception Exception.
     */
    public TreeMap getConversationDetails(Long woID, boolean reqReplies) throws Exception{

        // Order matters: the notifications are loaded first and the threaded requests are merged
        // into that same map afterwards, so on an equal time key the threaded request wins.
        TreeMap treeMap = getRepliesSentToRequester(woID,reqReplies);
        treeMap = getThreadedReqDetails(treeMap,woID);
        return treeMap;

    }

	/**
	 * Used to Get the udf values.
	 * Finds the user defined values(values added in the custom fields) by finding the columns alias name exist in the workorder table.<br>
	 * <p> e.g You have assigned some udf values to the Workorder,when u are trying to open the workorder, the details are retrieved from the database and rendered back to client.
	 * @param woID the workorder ID.
	 * @return ArrayList.
	 * @exception Exception.
	 */

	public ArrayList getUDFValues(Long woID) throws Exception{
		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases","*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),"WorkOrder_Fields",0));
		DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		// An empty row stands in when the work order has no WorkOrder_Fields, so every alias still
		// yields an entry, with a blank value.
		Row udfRow = new Row("WorkOrder_Fields");
		if(dataObject.containsTable("WorkOrder_Fields"))
			udfRow = dataObject.getRow("WorkOrder_Fields");
		Iterator iter =obj.getRows("ColumnAliases");
		ArrayList udfFields = new ArrayList();
		while(iter.hasNext()){
			Row current = (Row)iter.next();
			ArrayList dets = new ArrayList();
			String columnName = (String)current.get("COLUMNNAME");// used to get the column name from the workorder table.
			String type = (String)current.get("FIELD_TYPE");
			String val = null;
			if(udfRow!=null && udfRow.get(columnName)!=null){
				val = udfRow.get(columnName).toString();// for it maps the udf value to the corresponding column name.
			}
			// Date UDF columns hold the epoch time as a number and are turned into display text
			// here. "N/A" is passed as the fallback to SDUtil.getTimeAsString.
			if(val != null && columnName.indexOf("UDF_DATE") >= 0 ){
				val =  SDUtil.getTimeAsString(new Long(val),"N/A");
			}
			// A missing value becomes a single space rather than null, so each entry always has a
			// String in position 1.
			if(val == null){
				val = " ";
			}
			// Each entry is a list of alias name, value, column name and field type, in that
			// order. Pick List fields get a fifth element holding the choices.
			dets.add(current.get("ALIASNAME"));// used to get the column alias..
			dets.add(val);// used to get the udf value mapping to workorder.
			dets.add(columnName);
			dets.add(type);
			// type is compared on the receiver, so a ColumnAliases row with a null FIELD_TYPE
			// throws here.
			if(type.equals("Pick List")){
				Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),columnName,0);
				Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues","TABLENAME"),"WorkOrder_Fields",0));
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues",crit1);
				// The fetch above already applied crit1, so filtering again with it only walks the
				// rows that were returned.
				Iterator  vals = dobj.getRows("UDF_PickListValues",crit1);
				ArrayList list = new ArrayList();
				while(vals.hasNext()){
					Row vl = (Row)vals.next();
					CommonListForm listForm = new CommonListForm();
					listForm.setName((String)vl.get("VALUE"));//for setting the Pick list Value as Collection
					listForm.setId((String)vl.get("VALUE"));// for Setting the id which is used to get the name by passing the id.
					list.add(listForm);// for rendering it as Arraylist from Collections
				}
				dets.add(list);
			}
			udfFields.add(dets);
		}
		return udfFields;
	}
        
    /**
	 * Used to Get the Requester's udf values.
	 * Finds the user defined values(values added in the custom fields) by finding the columns alias name exist in the Requester's table.
	 * @param reqID the Requester's ID.
	 * @return ArrayList.
	 * @exception Exception.
	 */
    public ArrayList getUserUDFValues(Long reqID)
            throws Exception {
        Row editUserRow = new Row("AaaUser");
       
        editUserRow.set("USER_ID", reqID);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "Requester_Fields", 0));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // getRow can give null when the requester has no Requester_Fields row. The udfRow != null
        // check below then treats every field as empty.
        Row udfRow = dataObject.getRow("Requester_Fields");
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while(iter.hasNext()) {
            Row current = (Row)iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String)current.get("COLUMNNAME");// used to get the column name from the requester table.
			String type = (String)current.get("FIELD_TYPE");
			String val = null;
			if(udfRow!=null && udfRow.get(columnName)!=null){
				val = udfRow.get(columnName).toString();// for it maps the udf value to the corresponding column name.
			}
			if(val != null && columnName.indexOf("UDF_DATE") >= 0 ){
				val =  SDUtil.getTimeAsString(new Long(val),"N/A");
			}
			if(val == null){
				val = " ";
			}
			dets.add(current.get("ALIASNAME"));// used to get the column alias..
			dets.add(val);// used to get the udf value mapping to requester.
			dets.add(columnName);
			dets.add(type);
			if(type.equals("Pick List")){
				Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),columnName,0);
				Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues","TABLENAME"),"Requester_Fields",0));
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues",crit1);
				// The fetched rows already match the Requester_Fields table criterion, so
				// filtering on the column criterion alone selects the same rows.
				Iterator  vals = dobj.getRows("UDF_PickListValues",crit);
				ArrayList list = new ArrayList();
				while(vals.hasNext()){
					Row vl = (Row)vals.next();
					CommonListForm listForm = new CommonListForm();
					listForm.setName((String)vl.get("VALUE"));//for setting the Pick list Value as Collection
					listForm.setId((String)vl.get("VALUE"));// for Setting the id which is used to get the name by passing the id.
					list.add(listForm);// for rendering it as Arraylist from Collections
				}
				dets.add(list);
			}
            udfFields.add(dets);
        }
        return udfFields;
    }
    private TreeMap getRepliesSentToRequester(Long workOrderID, boolean reqReplies) throws Exception{

        TreeMap notificationMap = new TreeMap(new AlphabeticSortImpl());

        SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
        //join tables
        Join join1 = new Join("Notification","Notify_WorkOrder",new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},1);        
        sqlImpl.addJoin(join1);
        Join join2 = new Join("Notify_WorkOrder","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);        
        sqlImpl.addJoin(join2);
        sqlImpl.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
        sqlImpl.addSelectColumn(new Column("Notification","*"));
        sqlImpl.addSortColumn(new SortColumn(new Column("Notification","NOTIFICATIONDATE"),true));

        Criteria crit = new Criteria(new Column("Notify_WorkOrder","WORKORDERID"), workOrderID, 0);
        // With reqReplies set, only REQREPLY notifications are returned. Otherwise every
        // notification linked to the work order is returned.
        if(reqReplies) {
			crit = crit.and(new Criteria(new Column("Notification","NOTIFICATIONTYPE"),"REQREPLY",0));
		}
        sqlImpl.setCriteria(crit);

        DataObject reqNotifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);

        if(reqNotifyDO.containsTable("Notification")){
            Iterator it = reqNotifyDO.getRows("Notification");

			while(it.hasNext()) {
				Row notifyRow=(Row)it.next();
				Long notifyID=(Long)notifyRow.get("NOTIFICATIONID");
				Long notifyTime=(Long)notifyRow.get("NOTIFICATIONDATE");
				Long senderID=(Long)notifyRow.get("SENDERID");
				Hashtable hash=new Hashtable();
				hash.put("NOTIFYID",notifyID.toString());
				hash.put("USERID",senderID.toString());
				String userName = HdServiceDeskUtil.getInstance().getUserName(senderID);
                hash.put("USERNAME",userName);
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications", notifyID);
				// The attachment table is stored only when it is non-empty, so a missing
				// CONATTDETAILS key means no attachments.
				if(attDetails.size() > 0) {
						hash.put("CONATTDETAILS",attDetails);
				}
				// The map is keyed by notification time, so two notifications with the same
				// NOTIFICATIONDATE keep only the one iterated last.
				notificationMap.put(notifyTime,hash);
		   }
		}

        return notificationMap;

    }

    /**
     * Gets the Threaded Request's Details.
     * @param treeMap TreeMap object
     * @param woID  WORKORDERID
     * @return TreeMap 
     * @throws java.lang.Exception
     */
    private TreeMap getThreadedReqDetails(TreeMap treeMap,Long woID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
          //Joins 
        String[] col11 = {"THD_WOID"}; String[] col12 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder_Threaded","WorkOrder",col11,col12,1);
        sqi.addJoin(join1);
        
        String[] col21 = {"WORKORDERID"};String[] col22 = {"WORKORDERID"};
        Join join2 = new Join("WorkOrder","WorkOrderStates",col21,col22,2);
        sqi.addJoin(join2);
        
        //Criteria
        Criteria criteria = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,1);
        criteria =  criteria.and(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,0));
        sqi.setCriteria(criteria);
        
        //SelectColumns
        sqi.addSelectColumn(new Column("WorkOrder","*"));
        sqi.addSelectColumn(new Column("WorkOrderStates","*"));
        sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
        // order by Request Created time
        sqi.addSortColumn(new SortColumn(new Column("WorkOrder","CREATEDTIME"),true));
        DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){
            Iterator it1 = thdReqDO.getRows("WorkOrder");
            // Both iterators advance together, so pairing a WorkOrder row with a
            // WorkOrder_Threaded row relies on the two tables returning the same number of rows in
            // the same order. A shorter WorkOrder_Threaded list makes it2.next() throw.
            Iterator it2 = thdReqDO.getRows("WorkOrder_Threaded");
            while(it1.hasNext()){
                Row woRow = (Row)it1.next();
                Row woThdRow = (Row)it2.next();
                Long createdTime = (Long)woRow.get("CREATEDTIME");
                String createdTimeStr = "-";
                // A created time of zero or less is shown as "-" instead of a formatted date.
                if(createdTime > 0L) {
                    createdTimeStr = DateTime.longdateToString(createdTime, "dd MMM yyyy, HH:mm:ss");
                }
                Long userID = (Long)woRow.get("REQUESTERID");
                    String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
                    Hashtable hash=new Hashtable();
                    hash.put("USERID",userID.toString());
                    hash.put("USERNAME",userName);
                    Long thdWOID = (Long)woThdRow.get("THD_WOID");
                    hash.put("THDWOID",thdWOID.toString());
                    Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", thdWOID);
                    if(attDetails.size() > 0){
                        hash.put("CONATTDETAILS",attDetails);
                    }
                // The threaded request goes into the same map as the notifications, keyed by
                // created time. A request created at the same millisecond as a notification
                // replaces that notification's entry.
                treeMap.put(createdTime,hash);
            }
        }
     return treeMap;   
    }
    
    /**
     * Gets all workstations (resources).
     * <p>
     *Hashtable with resource id and resource name pairs is returned.
     * @throws Exception
     */
    public Hashtable getAllWorkstation() throws Exception {
        Hashtable allWorkstation = new Hashtable();
        allWorkstation = dbUtil.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");
        return allWorkstation;
    }
    
    public Hashtable getAllWorkstation(Long userID) throws Exception {
        Hashtable allWorkstation = new Hashtable();
        return allWorkstation;
    }
    
    
    /**
     * Finds if the request is a threaded request or not
     * @param woID  WORKORDERID
     * @return boolean true if the request is threaded, else false
     * @exception Exception
     */
    private boolean checkIsThreadedReq(Long woID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
          //Joins 
        String[] col11 = {"THD_WOID"}; String[] col12 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder_Threaded","WorkOrder",col11,col12,1);
        sqi.addJoin(join1);
        
        //Criteria
        sqi.setCriteria(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,0));
        
        //SelectColumns
        sqi.addSelectColumn(new Column("WorkOrder","*"));
        sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
        DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        // More than one WorkOrder_Threaded row for woID counts as threaded. A single row returns
        // false.
        if(thdDO.size("WorkOrder_Threaded") > 1) {
            return true;
        }
        return false;
    }
    /**
     * This method is to render Craft Person Charges Table Model.
     * <br>
     * @param woID  Request ID.
     * @return CVTableModel.
     */
	public CVTableModel getCraftPersonCostCVModel(String woID) throws Exception{
		CVTableModel model = null;
		try{
            Table tbl = new Table("RequestCraftPersonCharges");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Column col = new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID");
            SortColumn sc = new SortColumn(col,true);
            sqi.addSortColumn(sc);
            // Only the first 25 rows are returned, in ascending REQUESTCPCHARGEID order. Charges
            // beyond 25 are not included in the model.
            Range range = new Range(1,25);
            sqi.setRange(range);
            // The aliases set here become the column names in the returned table model, so view
            // code that reads the model depends on them.
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","WORKORDERID","ReqID"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID","RcCPID"));
            sqi.addSelectColumn(new Column("AaaUser","USER_ID","CraftPersonID"));
            sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME","CraftPersonName"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DESCRIPTION","Description"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","HH2COMPLETEREQUEST","Hours"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","MM2COMPLETEREQUEST","Min"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","AMOUNT","Amount"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","OWNERID","OwnerID"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DATETIME","Date"));
            String[] baseTblCol2 = {"REQUESTCPCHARGEID"};
            String[] refTblCol2 = {"REQUESTCPCHARGEID"};
            // A charge row appears once for each craft person linked through RCCraftPersonIDs, so
            // one charge with two craft persons gives two rows.
            Join join2 = new Join("RequestCraftPersonCharges","RCCraftPersonIDs",baseTblCol2,refTblCol2,1);
            sqi.addJoin(join2);
            String[] baseTblCol1 = {"CRAFTPERSONID"};
            String[] refTblCol1 = {"USER_ID"};
            Join join1 = new Join("RCCraftPersonIDs","AaaUser",baseTblCol1,refTblCol1,1);
            sqi.addJoin(join1);
            col = new Column("RequestCraftPersonCharges","WORKORDERID");
            Criteria criteria = new Criteria(col,woID,0);
            sqi.setCriteria(criteria);
            model = getTableModel(sqi);
        }
        catch(Exception e){
            // The trace is printed and the exception is still rethrown, so callers see the
            // failure.
            e.printStackTrace();
            throw e;
		}
        return model;
    }
    
    /**
     * This method is to render Inventory Usage Table Model.
     * <br>
     * @param woID  Request ID
     * @return CVTableModel.
     */
	public CVTableModel getInventoryUsageCVModel(String woID) throws Exception{
    	logger.log(Level.INFO,"in getInventoryUsageCVModel() woID : {0}",woID);
        CVTableModel model = null;	
		try{
            Table tbl = new Table("RequestsInventoryUsage");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Column col = new Column("RequestsInventoryUsage","ID");
            SortColumn sc = new SortColumn(col,true);
            sqi.addSortColumn(sc);
            // As above, only the first 25 usage rows are returned, ordered by ID ascending.
            Range range = new Range(1,25);
            sqi.setRange(range);
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","ID","InvID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","WORKORDERID","InvReqID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","RESOURCEID","InvCompID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","AMOUNT","InvAmount"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","DESCRIPTION","InvDesc"));
            sqi.addSelectColumn(new Column("Resources","RESOURCEID","compID"));
            sqi.addSelectColumn(new Column("Resources","RESOURCENAME","compName"));
            String[] baseTblCol2 = {"RESOURCEID"};
            // The same column array serves both sides because the join column is RESOURCEID in
            // both tables.
            Join join2 = new Join("RequestsInventoryUsage","Resources",baseTblCol2,baseTblCol2,1);
            sqi.addJoin(join2);
            col = new Column("RequestsInventoryUsage","WORKORDERID");
            Criteria criteria = new Criteria(col,woID,0);
            // The query is logged before setCriteria, so the logged text does not show the
            // WORKORDERID filter.
            logger.log(Level.INFO,"in getInventoryUsageCVModel() sqi : {0}",sqi);
            sqi.setCriteria(criteria);
            model = getTableModel(sqi);
        }
        catch(Exception e){
            e.printStackTrace();
            throw e;
		}
			return model;
    }
    
    /**
     * To get the Table Model from CV Manager.
     * @param sqImpl  SelectQuery.
	 * @exception Exception.
	 * @return CVTableModel.
	 */
	public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception{
        logger.entering("HdSelectQueryUtil", "getTableModel", new Object[]{sqImpl});
		
		CVTableModel model = null;
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
		// The query runs through the custom view manager, which builds the table model from the
		// select columns and their aliases.
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		model = (CVTableModel)viewData.getModel();
         
        logger.exiting("HdSelectQueryUtil", "getTableModel",model);
		return model;
	}
}

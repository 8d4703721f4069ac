package com.adventnet.facilities.workorder.util;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.setup.util.Service;
import com.adventnet.facilities.workorder.form.NonLoginReqForm;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Moves the RequestCharges rows of the merged requests onto the surviving request.
     */
    private void moveTimeSpent(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("RequestCharges");
        Criteria updateCriteria = new Criteria(new Column("RequestCharges","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveTimeSpent");
    }

    /**
     * Moves the WorkOrderToTaskTable rows of the merged requests onto the surviving request.
     */
    private void moveReminder(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrderToTaskTable");
        Criteria updateCriteria = new Criteria(new Column("WorkOrderToTaskTable","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveReminder");
    }

    /**
     * Moves the WorkOrderToTaskDetails rows of the merged requests onto the surviving request.
     */
    private void moveTasks(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("WorkOrderToTaskDetails");
        Criteria updateCriteria = new Criteria(new Column("WorkOrderToTaskDetails","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveTasks");
    }

    /**
     * Moves the ApprovalStageMapping rows of the merged requests onto the surviving request.
     */
    private void moveApprovalDetails(Long orgReqID, Long [] woIDList) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("ApprovalStageMapping");
        Criteria updateCriteria = new Criteria(new Column("ApprovalStageMapping","WORKORDERID"),woIDList, QueryConstants.IN);
        updateQuery.setCriteria(updateCriteria);
        updateQuery.setUpdateColumn("WORKORDERID", orgReqID);
        ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery);
        logger.log(Level.FINE, "inside moveApprovalDetails");
    }

    /**
     * Marks the surviving request unread after a merge and recalculates its status and
     * notification state. Nothing is written unless its WorkOrder and WorkOrderStates rows both
     * exist.
     */
    private void markRequestasUnread(Long orgReqID, Long [] woIDList) throws Exception {
        DataObject orgReqDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"),orgReqID,QueryConstants.EQUAL));
        if(orgReqDO.containsTable("WorkOrder") && orgReqDO.containsTable("WorkOrderStates")){
            Row wosRow = orgReqDO.getFirstRow("WorkOrderStates");
            wosRow.set("ISREAD",new Boolean(false));

            Long statusID = (Long)wosRow.get("STATUSID");
            Long openID = HdServiceDeskUtil.getInstance().getStatusID("Open");
            // A request in a pending status keeps it. Any other non-null status is reset to Open,
            // and a null status is left as it is.
            if((statusID!=null) && (!HdServiceDeskUtil.getInstance().getIsPending(statusID))){
                wosRow.set("STATUSID",openID);
            }

            DataObject thdDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"),woIDList,QueryConstants.IN));

            if (!thdDO1.isEmpty()) {
                // When several requests are merged, only the first returned row's CREATEDTIME is
                // used.
                Long createdTime = (Long)thdDO1.getFirstValue("WorkOrder","CREATEDTIME");
                TreeMap replies = getConversationDetails(orgReqID,true);
                if(replies.isEmpty()){
                    logger.log(Level.FINE,"No conversations added yet");
                    wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                }
                else{
                    // The replies map is a TreeMap keyed by Long, so lastKey is the largest key.
                    // The loop below only acts on the entry with that key.
                    Long key = (Long)replies.lastKey();
                    Set set=replies.entrySet();
                    Iterator it=set.iterator();
                    while(it.hasNext()){
                        Map.Entry entry=(Map.Entry)it.next();
                        Long date=(Long)entry.getKey();
                        if(date.equals(key)){
                            Hashtable lastHash=(Hashtable)entry.getValue();
                            if(lastHash.containsKey("NOTIFYID")){
                                // The latest conversation entry is compared with the CREATEDTIME
                                // of the first merged request returned. A NOTIFYID entry older
                                // than that time leaves the merged request waiting on the
                                // requester (REQ_REPLY); a later one counts as a technician reply
                                // (TECH_REPLY).
                                if(key < createdTime){
                                    wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                                }
                                else{
                                    wosRow.set("NOTIFICATIONSTATUS","TECH_REPLY");
                                }
                            }
                            else if(lastHash.containsKey("THDWOID")){
                                wosRow.set("NOTIFICATIONSTATUS","REQ_REPLY");
                            }
                        }
                    }
                }
            }

            orgReqDO.updateRow(wosRow);
            ResourcesUtil.getInstance().getPersistenceRemote().update(orgReqDO);
        }
    }

    /**
     * Writes a MERGE row on each merged request and one MERGEWITH row on the surviving request.
     * All rows go to the database in one add call.
     */
    public void addHistoryForMerge(Long orgReqID, Long [] woIDList, Long  userID) throws Exception{
        // One timestamp is shared by every history row, so the merge is recorded at a single
        // instant on all requests.
        long createdTime = System.currentTimeMillis();
        DataObject historyDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for(int i=0; i < woIDList.length; i++){
            Row historyRow1 = new Row("WorkOrderHistory");
            historyRow1.set("WORKORDERID",woIDList[i]);
            historyRow1.set("OPERATIONOWNERID",userID);
            historyRow1.set("OPERATION","MERGE");
            historyRow1.set("DESCRIPTION","This request was merged with Request ID "+orgReqID.toString());
            historyRow1.set("OPERATIONTIME",new Long(createdTime));
            historyDO.addRow(historyRow1);
        }
        Row historyRow2 = new Row("WorkOrderHistory");
        historyRow2.set("WORKORDERID",orgReqID);
        historyRow2.set("OPERATIONOWNERID",userID);
        historyRow2.set("OPERATION","MERGEWITH");
        String woIDListStr = "";
        // Builds a comma-separated ID list, e.g. {12, 15} gives "Request ID 12,15 merged with this
        // request". An empty array still adds this row, with no IDs.
        for(int i=0; i < woIDList.length; i++){
            if(i!=0)
                woIDListStr = woIDListStr+",";
            woIDListStr = woIDListStr+woIDList[i].toString();
        }
        historyRow2.set("DESCRIPTION","Request ID "+woIDListStr+" merged with this request");
        historyRow2.set("OPERATIONTIME",new Long(createdTime));
        historyDO.addRow(historyRow2);
        ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
    }

	/**
	 * Sets the response time of the request if it has not been set yet.
	 */
	public void updateWOResponseTime(Long woID) throws Exception
	{
		logger.log(Level.FINE," Inside WorkOrderUtil >> updateWOResponseTime ");
        DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", new Criteria(new Column("WorkOrder","WORKORDERID"), woID ,QueryConstants.EQUAL));
        if(woDO.containsTable("WorkOrder"))
        {
        	Row woRow  = woDO.getFirstRow("WorkOrder");
			Long resTime= (Long)woRow.get("RESPONDEDTIME");

			// Zero or below means no response time has been recorded yet. A positive value is
			// never overwritten.
			if(resTime <=0)
			{	woRow.set("RESPONDEDTIME", new Long(System.currentTimeMillis()));
				woDO.updateRow(woRow);
			}
			logger.log(Level.FINE," woDO "+woDO );
			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
        }
	}

	/**
	 * True when at least one notification is linked to the request through Notify_WorkOrder.
	 */
	public boolean isWODetailsAvailable(Long woID) throws Exception{
		boolean isReqDtlsAvl = false;
		int size = 0;
		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
		Join join1 = new Join("Notification","Notify_WorkOrder", new String[] {"NOTIFICATIONID"}, new String[] {"NOTIFICATIONID"}, 1);
		sqlImpl.addJoin(join1);
		sqlImpl.setCriteria(new Criteria(new Column("Notify_WorkOrder","WORKORDERID"), woID , QueryConstants.EQUAL));
		// The count is aliased as NOTIFICATIONTYPE, and the single result cell at (0,0) is read as
		// an Integer.
		Column c = new Column("Notification", "NOTIFICATIONID").count();
		c.setColumnName("NOTIFICATIONTYPE");
		sqlImpl.addSelectColumn(c);
		CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getTableModel(sqlImpl);
		if(model!= null){
			Object obj = model.getValueAt(0,0);
			size = (Integer)obj;
		}
		if(size>0){
		isReqDtlsAvl = true;
		}
		return isReqDtlsAvl;
	}

	/**
	 * Accepts any object whose string form is a number and returns the REQUESTERID of that
	 * request.
	 */
	public  Long getReqIDforWorkorder(Object workorderID) throws Exception
 {
		Long woID = null;
		Long requesterID = null;
		try {
			woID = Long.parseLong(workorderID.toString());
		}
		catch(NumberFormatException nfe)
		{
			if(workorderID != null && !workorderID.toString().equals(""))
                woID = new Long(workorderID.toString());
		}
		if(woID != null)
		{
  SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder"));
  
  sql.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
  sql.addSelectColumn(new Column("WorkOrder","REQUESTERID"));
  
  sql.setCriteria(new Criteria(new Column("WorkOrder","WORKORDERID"), woID, QueryConstants.EQUAL));
  DataObject wodo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
  requesterID = (Long) wodo.getFirstValue("WorkOrder","REQUESTERID");
		}
  return requesterID;
 }

	public Vector getAllService(Criteria criteria) throws Exception
	{
		Vector data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("GlobalConfig"));
		sql.addSelectColumn(new Column("GlobalConfig","*"));
		sql.setCriteria(criteria);
		// Services come back in ascending GLOBALCONFIGID order, one Service per GlobalConfig row.
		sql.addSortColumn(new SortColumn(new Column("GlobalConfig","GLOBALCONFIGID"), true));

		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("GlobalConfig"))
		{
			Iterator userRows = userDO.getRows("GlobalConfig");
			while(userRows.hasNext())
			{
				Row userRow = (Row)userRows.next();
				Service service = new Service();

				service.gcID = userRow.get("GLOBALCONFIGID").toString();
				service.category =  (String)userRow.get("CATEGORY");
				service.parameter =  (String)userRow.get("PARAMETER");
				service.paramValue =  (String)userRow.get("PARAMVALUE");
				data.add(service);
			}
		}
		logger.log(Level.FINE," data : " +data);
		return data;
	}

	public DataObject updateServiceDO(DataObject serviceDO, NonLoginReqForm f) throws Exception
	{

		String gcID = f.getGlobalConfigId();
		String serviceType = f.getServiceType();
		UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");
		if(serviceType != null){
		Upql.setUpdateColumn("PARAMVALUE",serviceType);
		}
		// gcID must be a numeric string. When serviceType is null, no update column is set.
		Criteria c1 = new Criteria(new Column("GlobalConfig","GLOBALCONFIGID"),new Long(gcID), QueryConstants.EQUAL);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		// The DataObject passed in is returned as it was received.
		return serviceDO;
	}

	public DataObject updateUpdateEmailToITServiceDO(DataObject serviceDO, NonLoginReqForm f) throws Exception
	{
		String emailTo = null;
		if(f.getEmailTo() != null){
			emailTo = f.getEmailTo();
		}
		else if(f.getEmailTo() == null) // store an empty string instead of null
		{
			emailTo = "";
		}
		UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");
		// emailTo is never null at this point, so PARAMVALUE is always set.
		if(emailTo != null){
		Upql.setUpdateColumn("PARAMVALUE",emailTo);
		}
		Criteria criteria = null;
 // The row is found by category and parameter, not by the form's GlobalConfig ID.
 Criteria c1 = new Criteria(new Column("GlobalConfig","CATEGORY"),"NonLoginReqInfo", QueryConstants.EQUAL);
 Criteria c2 = new Criteria(new Column("GlobalConfig","PARAMETER"),"EmailToITService", QueryConstants.EQUAL);
	 criteria = c1.and(c2);
		Upql.setCriteria(criteria);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		return serviceDO;
	}

	public Vector getServiceDet(String globalConfigId) throws Exception
	{
		Criteria criteria = new Criteria(new Column("GlobalConfig","GLOBALCONFIGID"),new Long(globalConfigId),QueryConstants.EQUAL);
		Vector data = new Vector();

		SelectQueryImpl sql = new SelectQueryImpl(new Table("GlobalConfig"));
		sql.addSelectColumn(new Column("GlobalConfig","*"));
		sql.setCriteria(criteria);
		sql.addSortColumn(new SortColumn(new Column("GlobalConfig","GLOBALCONFIGID"), true));

		DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(userDO.containsTable("GlobalConfig"))
		{
			Iterator userRows = userDO.getRows("GlobalConfig");
			while(userRows.hasNext())
			{
				Row userRow = (Row)userRows.next();
				Service service = new Service();

				service.gcID = userRow.get("GLOBALCONFIGID").toString();
				service.category =  (String)userRow.get("CATEGORY");
				service.parameter =  (String)userRow.get("PARAMETER");
				service.paramValue =  (String)userRow.get("PARAMVALUE");
				data.add(service);
			}
		}
		logger.log(Level.FINE," data : " +data);
		return data;
	}
	
    public Vector getFeedObjects(String productName) throws Exception
    {
        Criteria criteria = null;
            
        Vector data = new Vector();
        try{
            // A null productName applies no product filter.
            if(productName != null)
            {   criteria = new Criteria(new Column("FeedLoginParams","PRODUCTNAME"),productName,QueryConstants.EQUAL);
            }
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedLoginParams"));
            sql.addSelectColumn(new Column("FeedLoginParams","*"));
            sql.setCriteria(criteria);
            
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(userDO.containsTable("FeedLoginParams")) {
                Iterator userRows = userDO.getRows("FeedLoginParams");
                while(userRows.hasNext()) {
                    Row userRow = (Row)userRows.next();

                    // Each row adds 13 values in this fixed order, so readers must index the flat
                    // Vector in steps of 13.
                    data.add(( Long)userRow.get("LOGINID"));
                    data.add(( String)userRow.get("PRODUCTNAME"));
                    data.add(( String)userRow.get("PROTOCOL"));
                    data.add(( String)userRow.get("HOST"));
                    data.add(( Integer)userRow.get("PORT"));
                    data.add(( String)userRow.get("USERNAME"));
                    data.add(( String)userRow.get("PASSWORD"));
                    data.add(( String)userRow.get("LBUSER"));
                    data.add(( String)userRow.get("LBPASS"));
                    data.add(( String)userRow.get("ACTION"));
                    data.add(( String)userRow.get("LOGINURL"));
                    data.add(( String)userRow.get("CONTEXTPATH"));
                    data.add(( Long)userRow.get("PROXYID"));
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are only printed, and the values collected so far are still returned.
            System.out.println("Exception occurred::::::::" + e);
        }

        return data;
    }
    public boolean isSDPEMailConfigured() throws Exception {
        String tableName ="ServiceDeskConfig";
        Criteria criteria = null;
        DataObject sdpMailConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tableName, criteria);
        // Any row in ServiceDeskConfig counts as configured.
        if(sdpMailConfigDO.isEmpty()) return false;
        else return true;
    }
    public Vector getFeedUrl() throws Exception
    {
        Criteria criteria = null;
            
        Vector data = new Vector();
        try{
            
            SelectQueryImpl sql = new SelectQueryImpl(new Table("FeedUrl"));
            sql.addSelectColumn(new Column("FeedUrl","*"));
            sql.setCriteria(criteria);
            
            DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(userDO.containsTable("FeedUrl")) {
                Iterator userRows = userDO.getRows("FeedUrl");
                while(userRows.hasNext()) {
                    Row userRow = (Row)userRows.next();
                    
                    // Each row adds 5 values in this fixed order, so readers must index the flat
                    // Vector in steps of 5.
                    data.add(( Long)userRow.get("ID"));
                    data.add(( Long)userRow.get("FEEDID"));
                    data.add(( Long)userRow.get("LOGINID"));
                    data.add(( String)userRow.get("FEEDNAME"));
                    data.add(( String)userRow.get("FEEDURL"));
                }
            }
        }
        catch(Exception e)
        {
            System.out.println("Exception occurred::::::::" + e);
        }

        return data;
    }	
    
    public String resolveUDFColumnValue(String udfColumnName) throws Exception {
		String udfName = null;
		String udfTableName = "WorkOrder_Fields";
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ColumnAliases"));
		sqImpl.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
		sqImpl.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
		Criteria c1 = new Criteria(new Column("ColumnAliases", "TABLENAME"), udfTableName, QueryConstants.EQUAL);
        Criteria c2 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), udfColumnName, QueryConstants.EQUAL);
        c1 = c1.and(c2);
		sqImpl.setCriteria(c1);

		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		logger.log(Level.FINE, "compDO::::::::::{0}", compDO);
		if (compDO.containsTable("ColumnAliases")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("ColumnAliases");
			// If several aliases match, the last row's ALIASNAME is returned. With no match, the
			// result is null.
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				udfName = (String) row.get("ALIASNAME");
			}
		}
		logger.log(Level.FINE, "udfName::::::::::{0}", udfName);
		return udfName;
	}
    
    public static HashMap getApprStatusMap() throws Exception{
		
		List tableNames = new ArrayList();
		
		tableNames.add("ApprovalStatusDefinition");
		// Cached under APPR_STATUS_NAMES_ALL and tied to the ApprovalStatusDefinition table. The
		// map goes from STATUSID to STATUSNAME.
		HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL",tableNames, true);
      	// On a cache miss the map is rebuilt from the table and stored, so later calls get the
      	// cached copy.
      	if(statusMap == null){
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition","STATUSNAME"));
            sql.addSelectColumn(new Column("ApprovalStatusDefinition","STATUSID"));
            
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            
            Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            
            statusMap = new HashMap();
            while(iter.hasNext()){
                Row row = (Row)iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }
           
            CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL",statusMap,tableNames);
        }
        return statusMap;
		
	}

    public static String getEscapedStringForForm(String text) {
        // Turns &#39; back into an apostrophe before escaping, so "O&#39;Neil" is escaped as
        // "O'Neil" and not escaped twice.
        text=text.replaceAll("&#39;", "'");
        return WebClientUtil.getEscapedStringForForm(text);
    }
    public static String getEscapedString(String text) {
        // Same apostrophe handling as getEscapedStringForForm, before the general escaping.
        text=text.replaceAll("&#39;", "'");
        return WebClientUtil.getEscapedString(text);
    }
}

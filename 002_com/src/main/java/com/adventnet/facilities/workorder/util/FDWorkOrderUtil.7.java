package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil{

	private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName()); 

	private SelectQueryImpl getSReqSelectQuery(Long sReqID)
	{
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SWorkOrder"));
		sq.addSelectColumn(new Column("SWorkOrder","*"));
		sq.addSelectColumn(new Column("SWorkOrder_Fields","*"));
		sq.addSelectColumn(new Column("SWorkOrderAttachment","*"));
		sq.addSelectColumn(new Column("SWorkOrderStates","*"));
		sq.addSelectColumn(new Column("SDeskAttachment","*"));
		sq.addSelectColumn(new Column("SCP_WorkOrderStates","*"));
		sq.addSelectColumn(new Column("SWorkOrder_WorkTrade","*"));
		sq.addSelectColumn(new Column("SWorkOrderResourceMapping","*"));
		sq.addSelectColumn(new Column("SWorkOrderSpaceMapping","*"));
		sq.addSelectColumn(new Column("SSolution_WorkOrder","*"));

		sq.setCriteria(new Criteria(new Column("SWorkOrder", "WORKORDERID"), sReqID, QueryConstants.EQUAL));

		String[] c1 = {"WORKORDERID"};
		String[] c2 = {"WORKORDERID"};
		// Inner join: a work order with no SWorkOrderStates row yields no rows at all. Every other
		// join is left, so missing related rows keep the order.
		Join j1 = new Join("SWorkOrder", "SWorkOrderStates", c1, c2, Join.INNER_JOIN);
		sq.addJoin(j1);

		String[] c21 = {"WORKORDERID"};
		String[] c22 = {"WORKORDERID"};
		Join j2 = new Join("SWorkOrder", "SWorkOrder_Fields", c21, c22, Join.LEFT_JOIN);
		sq.addJoin(j2);

		String[] c31 = {"WORKORDERID"};
		String[] c32 = {"WORKORDERID"};
		Join j3 = new Join("SWorkOrder", "SWorkOrderAttachment", c31, c32, Join.LEFT_JOIN);
		sq.addJoin(j3);

		String[] c41 = {"ATTACHMENTID"};
		String[] c42 = {"ATTACHMENTID"};
		// Attachment details come through SWorkOrderAttachment on ATTACHMENTID, not straight from
		// SWorkOrder.
		Join j4 = new Join("SWorkOrderAttachment", "SDeskAttachment", c41, c42, Join.LEFT_JOIN);
		sq.addJoin(j4);

		String[] c5 = {"SWORKORDERID"};
		// SCP_WorkOrderStates and SWorkOrder_WorkTrade link through their SWORKORDERID column to
		// SWorkOrder.WORKORDERID, hence c21 on the base side.
		Join j5 = new Join("SWorkOrder", "SCP_WorkOrderStates", c21, c5, Join.LEFT_JOIN);
		sq.addJoin(j5);

		//join with sworkorder_worktrade
		String[] c6={"SWORKORDERID"};
		Join j6 = new Join("SWorkOrder", "SWorkOrder_WorkTrade", c21,c6, Join.LEFT_JOIN);
		sq.addJoin(j6);

		//join with SWorkOrderResourceMapping
		String[] c7 = {"WORKORDERID"};
		String[] c8 = {"WORKORDERID"};
		Join j7 = new Join("SWorkOrder", "SWorkOrderResourceMapping", c7, c8, Join.LEFT_JOIN);
		sq.addJoin(j7);

		String[] c17 = {"WORKORDERID"};
		Join j17 = new Join("SWorkOrder", "SWorkOrderSpaceMapping", c17, c8, Join.LEFT_JOIN);
		sq.addJoin(j17);
		//join with sworkorder and ssolutions workorder detail
		String[] c9 = {"WORKORDERID"};
		String[] c10 = {"WORKORDERID"};
		Join j8 = new Join("SWorkOrder", "SSolution_WorkOrder", c9, c10, Join.LEFT_JOIN);
		sq.addJoin(j8);

		logger.log(Level.FINE,  " Scheduled Request SelectQueryImpl :: {0}", sq);

		return sq;
	}


	public void storeInlineImages(Vector inlineVector,Long woID ) throws Exception{
		// The folder is relative to the working directory, one level up, with one subfolder per
		// work order.
		String appHome = ".."+File.separator+"inlineimages"+File.separator+"WorkOrder"+File.separator+woID.toString();
		File f1 = new File(appHome);
		f1.mkdirs();
		String basePath = f1.getCanonicalPath() + File.separator;
		// Element 0 holds the file names in write order; element 1 maps each name to its bytes.
		Vector name_Vector=(Vector)inlineVector.get(0);
		Hashtable fileHash=(Hashtable)inlineVector.get(1);
		String fileName=null;
		for(int j=0;j<name_Vector.size();j++)
		{
			FileOutputStream fos = null;
			fileName=(String)name_Vector.get(j);
			try{	
				File target = new File(f1, fileName);
				// basePath ends with a separator, so a name like "../x" or a sibling folder
				// sharing the prefix (orders 12 and 123) fails this check and is skipped.
				if(!target.getCanonicalPath().startsWith(basePath))
				{
					logger.log(Level.WARNING, "Inline image name {0} does not resolve inside the image folder, skipped", fileName);
					continue;
				}
				fos = new FileOutputStream(target);
				int c=0,br=0;
				byte []bufr=(byte [])fileHash.get(fileName);
				fos.write(bufr);
			}catch(Exception e){e.printStackTrace();}
			finally{
				if(fos!=null) fos.close();
			}
		}
		boolean done = true;
	}

	public void notifySystemError(String _title, String _content )
	{	
		logger.log(Level.FINE, "notifySystemError called");
		String toAddress = null;
		String messageID = null;
		String title = "SDP Notification: " + _title;
		String header = "Product Name : " + SDDataManager.getInstance().getProductName();
		header = header+"<br>Build No. : " + SDDataManager.getInstance().getBuildNumber();
		header = header + "<br><p>            System Error Notification\t\t\t\t\t</p><hr><br>";
		String footer = "<br><br><hr><br>";
		footer = footer + "Mail your Queries at support@helpdesk.example<br>";
		String content = header + _content + footer;
		try
		{
			Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"SystemErrorNotification",QueryConstants.EQUAL);
			// Both criteria extend cr, so they also keep the SystemErrorNotification category
			// filter.
			Criteria crEscID = cr.and(new Column("GlobalConfig","PARAMETER"),"ESCALATETOID",QueryConstants.EQUAL);
			Criteria crEmail = cr.and(new Column("GlobalConfig","PARAMETER"),"EmailSystemError",QueryConstants.EQUAL);
			DataObject globalconfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
			if(globalconfDO.isEmpty())
			{
				logger.log(Level.FINE, "System is not configured to notify anyone on system errors.");
				return;
			}
			Row emailRow = globalconfDO.getRow("GlobalConfig",crEmail);
			String toNotify = (String)emailRow.get("PARAMVALUE");
			// Mail goes out only when EmailSystemError is "on", in any letter case.
			if(toNotify!=null && toNotify.equalsIgnoreCase("on"))
			{
				Row gcrow = globalconfDO.getRow("GlobalConfig",crEscID);
				// ESCALATETOID is stored as text; a non-numeric value throws here and ends up in
				// the catch below.
				Long escToID = new Long((String)gcrow.get("PARAMVALUE"));
				logger.log(Level.FINE, "calling escalation ID {0}", escToID);
				Hashtable hash =  FDNotificationFactory.getInstance().getUsersToNofity(escToID,"E-Mail");
				Enumeration en = hash.keys();
				logger.log(Level.FINE,  " hash "+hash);
				while(en.hasMoreElements())
				{
					Long temp = (Long)en.nextElement();
					// Builds a comma-separated address list; Hashtable key order is not fixed, so
					// the address order can vary.
					if(toAddress!=null)
						toAddress = toAddress+","+(String)hash.get(temp);
					else
						toAddress = (String)hash.get(temp) ;
				}
				messageID = FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title,content,null);
				FDNotificationFactory.getInstance().populateNotificationTable(Long.valueOf(1),null,title,content,"",messageID,toAddress);
			}
			else
				logger.log(Level.FINE, "toNotify is off. No Notification send");
		}catch(Exception nsee)
		{
			logger.log(Level.FINE, "Exception while notifuing system error {0}", nsee);
		}
	}

	public HashMap getUDFAliasesMap(Boolean order)
	{
		DataObject daob = null;
		HashMap udfAliases = null;
		logger.log(Level.FINE, "In getUDFAliasesMap  order :{0} "+order);
		// A null order returns null rather than a map.
		if(order == null)
		{
			return null;
		}
		List tableNames = new ArrayList();
		tableNames.add("ColumnAliases");
		// Only the column-to-alias map (order false) is read from and written to the cache; order
		// true always queries the database.
		if(!order){
		udfAliases = (HashMap)CacheManager.getCacheRepository().getFromCache("WorkOrder_ColumnAliases",tableNames,true);
		}
		if(udfAliases == null ){
			logger.log(Level.FINE, "Cache does not have udfAliases MAP");
			

			
			try{
				SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNALIASESID"));
				sql.addSelectColumn(new Column("ColumnAliases","TABLENAME"));
				sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
				sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));
				
				
				Criteria c = new Criteria(new Column("ColumnAliases","TABLENAME"),"WorkOrder_Fields",QueryConstants.LIKE);
				sql.setCriteria(c);
				
				daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				logger.log(Level.FINE,  "daob DataObject :::::::{0}",daob);
				logger.log(Level.FINE,  "daob DataObject sise: {0}",daob.size("ColumnAliases"));
				
			}
			
			catch(Exception daobExp){
				logger.log(Level.SEVERE, "---->>>>> exception in initializing daob Data object", daobExp);
			}	
			
			try{
				// If the query above failed, daob is null and this block fails early, leaving an
				// empty map; for order false that empty map is then cached.
				udfAliases = new HashMap();
				Row UDFRow = null;
				
				Iterator additional_fields = daob.getRows("ColumnAliases");
				while(additional_fields.hasNext())
				{
					UDFRow =  (Row)additional_fields.next();
					
					// true maps alias to column name; false maps column name to alias.
					if(order)
					{
						udfAliases.put( UDFRow.get("ALIASNAME"), UDFRow.get("COLUMNNAME") );
					}
					else if(!order)
					{
						udfAliases.put( UDFRow.get("COLUMNNAME"), UDFRow.get("ALIASNAME") );
					}
				}
				logger.log(Level.FINE, "Order "+order+" udfAliases is {0} ",udfAliases);
			}
			catch(Exception initudfexp){
				logger.log(Level.SEVERE, "---->>>>> Exception occurced while creating hashmap {0}", initudfexp);
			}
			if(!order){
		        logger.log(Level.FINE, "Going to add the column aliases cache : {0}",udfAliases);
				CacheManager.getCacheRepository().addToCache("WorkOrder_ColumnAliases", udfAliases,tableNames);
			}
		}
		return udfAliases;
	}

	public DataObject getTaskDetails(Long taskId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(new Table("TaskTable"));
		sq.addSelectColumn(new Column("TaskTable","*"));
		sq.addSelectColumn(new Column("WorkOrderToTaskTable","*"));
		Join j1 = null;
		String[] base = {"TASKID"};
		String[] derived = {"TASKID"}; 	
		j1 = new Join("TaskTable","WorkOrderToTaskTable",base,derived,Join.LEFT_JOIN);
		sq.addJoin(j1);
		sq.setCriteria(new Criteria(new Column("TaskTable","TASKID"),taskId,QueryConstants.EQUAL));
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		return dObj;
	}
	public Boolean checkClosability(String requestID,ArrayList fields){

		// Passing no data object makes the check load the work order itself.
		return checkClosability(requestID, fields, (DataObject)null);
	}
	/**
	 * Names of unfilled mandatory fields are appended to fields, so it must be a non-null list.
	 * Returns true unless some field is unfilled; on an exception it returns whatever was found
	 * before it.
	 */
	public Boolean checkClosability(String requestID,ArrayList fields, DataObject woDO){

		logger.log(Level.FINE, "Entering WorkOrderUtil.checkClosability");
		Boolean closability = true;

		// Maps a close-form field name to {column, table}. For group, resolution and timespent the
		// column is a key column, so the check amounts to whether such a row exists.
		HashMap field_table = new HashMap();
		field_table.put("mode", new String[]{"MODEID","WorkOrder"});
		field_table.put("level", new String[]{"LEVELID","WorkOrderStates"});
		field_table.put("technician", new String[]{"OWNERID","WorkOrderStates"});
		field_table.put("group", new String[]{"WORKORDERID","WorkOrder_Queue"});
		field_table.put("category", new String[]{"CATEGORYID","WorkOrderStates"});
		field_table.put("subcategory", new String[]{"SUBCATEGORYID","WorkOrderStates"});
		field_table.put("item", new String[]{"ITEMID","WorkOrderStates"});
		field_table.put("priority", new String[]{"PRIORITYID","WorkOrderStates"});
		field_table.put("description", new String[]{"DESCRIPTION","WorkOrder"});
		field_table.put("resolution", new String[]{"REQUESTID","RequestResolution"});
		field_table.put("timespent", new String[]{"WORKORDERID","RequestCharges"});
		field_table.put("urgency", new String[]{"URGENCYID","WorkOrderStates"});
		field_table.put("impact", new String[]{"IMPACTID","WorkOrderStates"});
		field_table.put("requestType", new String[]{"REQUESTTYPEID","WorkOrderStates"});
		field_table.put("craftPerson", new String[]{"CRAFTPERSONID","CP_WorkOrderStates"});
		field_table.put("workTrade", new String[]{"WTID","WorkOrder_WorkTrade"});
		field_table.put("workstationid", new String[]{"RESOURCEID","WorkOrderResourceMapping"});
		logger.log(Level.FINE,  "field_table::::::::::::::::::: :{0} "+field_table);



		HashMap udfs = getUDFAliasesMap(true);
		logger.log(Level.FINE, "udf hashmap {0}",udfs);

		try{

			PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();	

			// A missing or empty data object is loaded through the FMWorkOrder personality and
			// topped up with RequestCharges rows.
			if(woDO == null || woDO.isEmpty()){
				Criteria reqCriteria =  new Criteria( new Column("WorkOrder", "WORKORDERID"), requestID ,QueryConstants.EQUAL);
				woDO = pr.getForPersonality("FMWorkOrder",reqCriteria);
				if(!woDO.containsTable("RequestCharges")){
					woDO.append(pr.get("RequestCharges",new Criteria(new Column("RequestCharges", "WORKORDERID"), requestID ,QueryConstants.EQUAL)));
				}
				logger.log(Level.FINE, "data object forPersonality WorkOrder {0}",woDO);
			}
												
			if(woDO == null){
				return false;
			}
			if(!woDO.containsTable("RequestCharges")){
				woDO.append(pr.get("RequestCharges",new Criteria(new Column("RequestCharges", "WORKORDERID"), requestID ,QueryConstants.EQUAL)));
			}

			DataObject woRMDO = pr.get("WorkOrderResourceMapping",new Criteria(new Column("WorkOrderResourceMapping", "WORKORDERID"), requestID ,QueryConstants.EQUAL));
			Iterator fcIters = woRMDO.getRows("WorkOrderResourceMapping",new Criteria(new Column("WorkOrderResourceMapping", "WORKORDERID"), requestID ,QueryConstants.EQUAL));
			// Merges the resource mapping rows only when at least one exists for this request.
			while(fcIters.hasNext()) {
				woDO.merge(woRMDO);
				fcIters.next();
			}
			Criteria closeReqCrit = new Criteria(new Column("Form_Customizer", "FORM_NAME"), "CloseRequest", QueryConstants.EQUAL);
			DataObject crDO = pr.get("Form_Customizer", closeReqCrit);
			// Only the fields marked mandatory on the CloseRequest form are checked.
			Iterator fcIter = crDO.getRows("Form_Customizer", new Criteria(new Column("Form_Customizer", "MANDATORY"), true, QueryConstants.EQUAL));

			while(fcIter.hasNext()){
				String fieldName=null;
				String tableName = null;
				Row testRow = null;
				Object value =null;


				Row frow = (Row)fcIter.next();
				String fName = (String)frow.get("FIELD_NAME");
			logger.log(Level.FINE, "fName::::::::::::::::::: :{0}"+fName);
				String[] tempStr = (String[]) field_table.get(fName);
			logger.log(Level.FINE, "tempStr :{0} "+tempStr);
				if(tempStr!=null){

					fieldName = tempStr[0];
					tableName = tempStr[1];

				logger.log(Level.FINE, "woDO::::::::::::::::::: :{0}"+woDO);
					if(woDO.containsTable(tableName)){

						// Only the first row of the table is checked.
						testRow = woDO.getRow(tableName);						

						logger.log(Level.FINE, "FIELDNAME : "+fieldName+" TABLENAME : "+tableName+" FIELDVALUE : {0}",testRow.get(fieldName));

						value = testRow.get(fieldName);
						// null, "", the text "null" and "-" all count as not filled; unlike the
						// UDF check below, whitespace is not trimmed.
						if(value == null || value.equals("")|| value.equals("null") || (value.toString()).equals("-")){
							fields.add(fName);
							closability = false;
						}
					}
					else{
					logger.log(Level.FINE, "Table {0} not present", tableName);
						fields.add(fName);
						closability = false;
					}

				}
				else{
					String temp  = (String)udfs.get(fName);
				logger.log(Level.FINE, "Checking UDF field "+temp +" "+fName);
					if(temp!=null){

						fieldName = temp;
						tableName = "WorkOrder_Fields";

						if(woDO.containsTable(tableName)){

							testRow = woDO.getRow(tableName);						

							logger.log(Level.FINE, "FIELDNAME : "+fieldName+" TABLENAME : "+tableName+" FIELDVALUE : {0}",testRow.get(fieldName));

							value = testRow.get(fieldName);
							if(value == null || value.toString().trim().equals("")|| (value.toString()).equals("-") || value.equals("null")){
								fields.add(fName);
								closability = false;
							}
						}
						else{
						logger.log(Level.FINE, "Table {0} not present", tableName);
							fields.add(fName);
							closability = false;
						}

					}
					else{
						fields.add(fName);
						closability = false;
					}

				}
			}
		}catch(Exception cce){logger.log(Level.SEVERE, "exception while checking closability ",cce);}
	logger.log(Level.FINE, "notFilled : "+fields);
	logger.log(Level.FINE, "WorkOrder closability = "+closability);
		return closability;
	}
	public Boolean isAgingEnabled() throws Exception
	{
	logger.log(Level.FINE, "in isAgingEnabled ");
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		Object val = FDDBUtilities.getInstance().getResultObject("GlobalConfig",cr,"PARAMVALUE");
		// A missing, empty or "0" AgingDays value means aging is off.
		if( ( val!=null) && (!val.toString().equals("0")) && (!val.toString().equals(""))){
			return true;
		}
		else{
			return false;
		}
	}
	public void disableAging() throws Exception
	{
	logger.log(Level.FINE, "in disableAging");
		Criteria cr = new Criteria(new Column("GlobalConfig","CATEGORY"),"RequestAgingConfiguration",QueryConstants.LIKE);
		cr = cr.and(new Criteria(new Column("GlobalConfig","PARAMETER"),"AgingDays",QueryConstants.LIKE));
		DataObject dob = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",cr);
		if(dob.containsTable("GlobalConfig")){
			// Deletes only the first matching row; deleting it is what turns aging off for
			// isAgingEnabled.
			Row ragRow = dob.getRow("GlobalConfig");	
			ResourcesUtil.getInstance().getPersistenceRemote().delete(ragRow);
			logger.log(Level.FINE, "Request Aging Disabled");
		}
	}
	public void checkAgedRequests() throws Exception
	{
	logger.log(Level.FINE, "in checkAgedRequests ...");
		SelectQueryImpl sql = new SelectQueryImpl(new Table("WorkOrder"));
		Join woStates = new Join("WorkOrder","WorkOrderStates",new String[] {"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN);
		Long resolvedID = HdServiceDeskUtil.getInstance().getStatusID("Resolved");
		// Selects Resolved requests whose AUTOCLOSETIME, in epoch milliseconds, is earlier than
		// now.
		Criteria aged = new Criteria(new Column("WorkOrderStates","STATUSID"), resolvedID,QueryConstants.EQUAL);
		aged = aged.and(new Criteria(new Column("WorkOrder","AUTOCLOSETIME"), System.currentTimeMillis(),QueryConstants.LESS_THAN));
		sql.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
		sql.addSelectColumn(new Column("WorkOrder","AUTOCLOSETIME"));
		sql.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));
		sql.addSelectColumn(new Column("WorkOrderStates","STATUSID"));
		sql.addJoin(woStates);
		sql.setCriteria(aged);
	logger.log(Level.FINE, "select query is :\n"+sql);
		DataObject agedRequests = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	logger.log(Level.FINE, "aged requests are:"+agedRequests);
		Iterator iter = agedRequests.getRows("WorkOrder");
		while(iter.hasNext()){
			Row cRow = (Row)iter.next();
			Long woID = (Long)cRow.get("WORKORDERID");
			// Each close is tried separately, so one failure is logged and the remaining requests
			// are still closed.
			try
			{
				Hashtable closeParams = new Hashtable();
				closeParams.put("CLOSEDESCRIPTION","Closed aged Request.");
				closeParams.put("CLOSEACCEPTED","NO");
				closeParams.put("CLOSECOMMENT","Aged Request was Closed.");
				// Closed as the system user with CLOSEACCEPTED set to NO.
				closeRequest(woID.toString(),HdServiceDeskUtil.getInstance().getSystemUser(),HdServiceDeskUtil.getInstance().getScheme(), closeParams);
			}
			catch(Exception clExp)
			{
				logger.log(Level.SEVERE, "Exception while closing requestID:"+woID, clExp);
			}
		}
	logger.log(Level.FINE, "Exiting checkAgedRequests...");		
	}	
}

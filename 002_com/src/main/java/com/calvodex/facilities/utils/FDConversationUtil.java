/*
 * Fetches a work order together with optional related tables in one joined query, and copies
 * attachment rows into new ones. A lazily created singleton serves callers. The
 * getWorkOrderPersonality overloads all lead to the three-argument version: it first confirms the
 * work order exists, then builds the wide query through getWorkOrderPersonalitySQL, where
 * escapeList drops chosen joins. Column aliases for WorkOrder_Fields are cached across calls.
 * getNewSDeskAttachmentID relies on copySDeskAttachmentRow to insert a duplicate attachment row
 * and then reads the ID of the inserted row.
 */
package com.calvodex.facilities.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.facilities.utils.DataAccessUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDConversationUtil
{
	/**
	 * Shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static FDConversationUtil conversationUtil = null;
	private static Logger logger = Logger.getLogger(FDConversationUtil.class.getName());
	public static final String STRING_EMPTY = "";


	/**
	 * Synchronized so two threads that both find the field null cannot each create their own
	 * instance.
	 */
	public static synchronized FDConversationUtil getInstance() throws Exception
    {
        if (conversationUtil  == null )
        {
            conversationUtil = new FDConversationUtil();
        }
        return conversationUtil;
    }
	
	//Full Description (including resolution description)
	public DataObject getWorkOrderPersonality(Long woID) throws Exception
	{
		return getWorkOrderPersonality(woID,null);
	}
	
	/**
	 * A null escapeList keeps every optional join, as getWorkOrderPersonalitySQL tests for null
	 * before checking membership.
	 */
	public DataObject getWorkOrderPersonality(Long woID,ArrayList escapeList) throws Exception
	{
		return getWorkOrderPersonality(woID,escapeList,null);
	}
	
	/**
	 * The existence check filters on woID alone, so the exception depends only on that ID; crit
	 * narrows only the second, joined query.
	 */
	public DataObject getWorkOrderPersonality(Long woID,ArrayList escapeList,Criteria crit) throws Exception
	{
		Criteria woCR = new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
		DataObject personalityDO = null;
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sql.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
		sql.addSelectColumn(Column.getColumn("WorkOrder","TEMPLATEID"));
		sql.setCriteria(woCR);
		DataObject woDO = DataAccessUtil.getInstance().get(sql);
		if(woDO.isEmpty()){
			throw new Exception("getWorkOrderPersonality >>> No rows found for the given workorder ID: "+woID);
		}
		if(crit != null){
			// Applied after the existence check, so a crit that matches nothing gives an empty
			// result rather than an exception.
			woCR = woCR.and(crit);
		}

		woDO.getRow("WorkOrder",(Criteria)null);
		sql = getWorkOrderPersonalitySQL( escapeList);
		sql.setCriteria(woCR);
		logger.log(Level.FINE,"getWorkOrderPersonality >>> sql is {0}",sql);
		personalityDO = DataAccessUtil.getInstance().get(sql);
		// The logged figure is the character length of the DataObject's string form, not a row
		// count.
		logger.log(Level.FINE,"personalityDO size is "+personalityDO.toString().length());
		return personalityDO;
	}

	/**
	 * escapeList holds table names; each optional table is joined unless its exact name is in the
	 * list, while WorkOrderStates is always joined.
	 */
	private SelectQuery getWorkOrderPersonalitySQL(ArrayList escapeList) throws Exception
	{
		logger.log(Level.FINE,"getWorkOrderPersonalitySQL called with escapeList"  + escapeList);
		SelectQuery sql = new SelectQueryImpl(Table.getTable("WorkOrder"));
		String[] joinColumnName = { "WORKORDERID"};
		sql.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		// Inner join, so a work order with no WorkOrderStates row yields no rows at all.
		Join jWOS = new Join("WorkOrder", "WorkOrderStates", joinColumnName, joinColumnName,Join.INNER_JOIN);
		sql.addJoin(jWOS);

		sql.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));

		//From that find the columns for WoToDesc
		if (escapeList==null || !escapeList.contains("WorkOrderToDescription")) // No I18N
		{
			// Left joins like this one keep the work order row when the related table has no
			// matching row.
			Join jWO2Desc = new Join("WorkOrder", "WorkOrderToDescription", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			sql.addJoin(jWO2Desc);
			sql.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*")); // No I18N
		}
		//From that find the columns for WOFields
		if (escapeList==null || !escapeList.contains("WorkOrder_Fields")) 
		{
			Join jWOF = new Join("WorkOrder", "WorkOrder_Fields", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			//Select Column Aliases for WOF fields from the cache, loading them on a miss
			ArrayList tableNames = new ArrayList();
			tableNames.add("ColumnAliases");
			// On a cache miss the ColumnAliases rows for WorkOrder_Fields are read from the
			// database and stored, so later calls skip that query.
			DataObject udfDO = (DataObject) FDCacheUtil.getFromCache("UDF", "WorkOrder_Fields", tableNames,false);
			
			if(udfDO == null){
				udfDO = DataAccessUtil.getInstance().get("ColumnAliases",new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "WorkOrder_Fields",QueryConstants.EQUAL));
				FDCacheUtil.addToCache("UDF", "WorkOrder_Fields", udfDO, tableNames);
			}
						
			sql.addJoin(jWOF);
			// Selected explicitly because the rest of this table is selected column by column from
			// the aliases, not with "*".
			sql.addSelectColumn(Column.getColumn("WorkOrder_Fields", "WORKORDERID")); // No I18N

			// With two alias rows naming columns A and B, the query selects
			// WorkOrder_Fields.WORKORDERID, A and B; with no alias rows, only WORKORDERID.
			if(udfDO.containsTable("ColumnAliases")){
				Iterator iter = udfDO.getRows("ColumnAliases");
				while(iter.hasNext())
				{
					Row caRow = (Row)iter.next();
					String colName = (String)caRow.get("COLUMNNAME"); //No I18N
					sql.addSelectColumn(Column.getColumn("WorkOrder_Fields",colName)); // No I18N
					
				}
			}
		}
		if (escapeList==null || !escapeList.contains("WorkOrder_Threaded"))
		{
			// This join matches WORKORDERID against THD_WOID rather than a column of the same
			// name.
			Join jWOTHD = new Join("WorkOrder", "WorkOrder_Threaded", joinColumnName, new String[] {"THD_WOID"}, Join.LEFT_JOIN); // No I18N
			
			sql.addJoin(jWOTHD);
			sql.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestResolution"))
		{
			// Then get the RequestResolution data for the WO
			Join jWOResolution = new Join("WorkOrder", "RequestResolution", joinColumnName, new String[] {"REQUESTID"}, Join.LEFT_JOIN); // No I18N
			// RequestResolution is keyed by REQUESTID, which is matched to the work order's
			// WORKORDERID.
			sql.addJoin(jWOResolution);
			sql.addSelectColumn(Column.getColumn("RequestResolution", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestResolver"))
		{
			//Join to get the marker information from the RequestResolver table
			Join jWOResolver = new Join("WorkOrder", "RequestResolver", joinColumnName, new String[] {"REQUESTID"}, Join.LEFT_JOIN); // No I18N
			// RequestResolver is also matched on REQUESTID equal to WORKORDERID.
			sql.addJoin(jWOResolver);
			sql.addSelectColumn(Column.getColumn("RequestResolver", "*")); // No I18N
		}
		
		if (escapeList==null || !escapeList.contains("WorkOrder_Queue"))
		{
			Join jWOQ = new Join("WorkOrder", "WorkOrder_Queue", joinColumnName, joinColumnName, Join.LEFT_JOIN); // No I18N
			sql.addJoin(jWOQ);
			sql.addSelectColumn(Column.getColumn("WorkOrder_Queue", "*")); // No I18N
		}
		if (escapeList==null || !escapeList.contains("RequestCharges"))
		{
			Join joinReqChrg = new Join("WorkOrder", "RequestCharges", joinColumnName, joinColumnName, Join.LEFT_JOIN);
			sql.addJoin(joinReqChrg);
			sql.addSelectColumn(Column.getColumn("RequestCharges", "*"));
		}
		
		return sql;
	}

	/**
	 * The returned ID belongs to the newly inserted copy, not to attachID.
	 */
	public  Long getNewSDeskAttachmentID(Long attachID)throws Exception{
		DataObject sdeskAttachmentDO = copySDeskAttachmentRow(attachID);
		sdeskAttachmentDO.getFirstRow("SDeskAttachment");
		return (Long) sdeskAttachmentDO.getFirstValue("SDeskAttachment","ATTACHMENTID");
	}

	/**
	 * The copy carries name, path and size only; ATTACHMENTID is left unset on the new row, and
	 * the caller reads it from the DataObject returned after the add.
	 */
	public  DataObject copySDeskAttachmentRow(Long attachID)throws Exception{
		SelectQuery sdeskAttachSQL = new SelectQueryImpl(Table.getTable("SDeskAttachment"));
		
		Criteria attachmentCriteria = new Criteria(Column.getColumn("SDeskAttachment","ATTACHMENTID"),attachID,QueryConstants.EQUAL);
		sdeskAttachSQL.setCriteria(attachmentCriteria);

		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTID")); // No I18N
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTNAME")); // No I18N
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH")); // No I18N
		sdeskAttachSQL.addSelectColumn(Column.getColumn("SDeskAttachment", "ATTACHMENTSIZE")); // No I18N

		DataObject attDO = DataAccessUtil.getInstance().get(sdeskAttachSQL);
		Row oldSDeskAttachRow = attDO.getFirstRow("SDeskAttachment");
		// A fresh DataObject holds only the new row, so the add below inserts that single row.
		DataObject copySDeskAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row newSDeskAttachRow = new Row("SDeskAttachment");
		newSDeskAttachRow.set("ATTACHMENTNAME",oldSDeskAttachRow.get("ATTACHMENTNAME")); // No I18N
		newSDeskAttachRow.set("ATTACHMENTPATH",oldSDeskAttachRow.get("ATTACHMENTPATH")); // No I18N
		newSDeskAttachRow.set("ATTACHMENTSIZE",oldSDeskAttachRow.get("ATTACHMENTSIZE")); // No I18N
		copySDeskAttachmentDO.addRow(newSDeskAttachRow);
		// The DataObject returned by add replaces the local one, and it is this object that
		// getNewSDeskAttachmentID reads ATTACHMENTID from.
		copySDeskAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().add(copySDeskAttachmentDO);

		return copySDeskAttachmentDO;
	}

	
	
}

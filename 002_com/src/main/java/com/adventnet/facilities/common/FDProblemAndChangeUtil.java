/*
 * Groups the data work behind problem and change records: it adds joins for notes, attachments,
 * history and user names to select queries, reads and writes notes, history and notifications,
 * turns stored history diffs into labelled rows, and lists the fields still missing before a
 * record can be closed. Most methods choose their table and key column from the module string:
 * "Change" selects the change tables and CHANGEID, other values fall back to the problem tables
 * and PROBLEMID, and "Request" sends note calls to the work order Notes table. Each history entry
 * pairs a row from createHistoryRow with a row from createHistoryDiffRow. Both are added to the
 * DataObject being saved, so they are stored with the change they describe. One lazily created
 * instance, reached through getInstance, holds the ResourcesUtil reference that several of the
 * queries use.
 */
package com.adventnet.facilities.common;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.problem.ProblemManagementUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDProblemAndChangeUtil {

    /**
     * The shared instance. getInstance creates it on its first call and returns the same object
     * after that.
     */
    private static FDProblemAndChangeUtil pcUtil = null; 
    private static Logger logger = Logger.getLogger(FDProblemAndChangeUtil.class.getName());
    /**
     * Persistence helper taken in the constructor. addUDFFields, getNotesFor,
     * getNotificationDetails, getHistory and the first step of sendNotification query through it.
     * The other methods call ResourcesUtil.getInstance() again each time.
     */
    private ResourcesUtil rUtil = null; 

    private FDProblemAndChangeUtil() throws Exception
    {
        rUtil = ResourcesUtil.getInstance();
    }

    /**
     * Returns the shared instance and builds it on the first call. If ResourcesUtil.getInstance
     * throws in the constructor, the exception propagates and pcUtil stays null, so the next call
     * tries the construction again.
     */
    public static FDProblemAndChangeUtil getInstance() throws Exception
    {
        if(pcUtil == null) {
            pcUtil = new FDProblemAndChangeUtil();
        }
        return pcUtil;
    }
    
	/**
	 * Adds a left join from mainTableName to AaaUser under the alias referenceTableAlias, matching
	 * userColumn to USER_ID. It selects the user id and the first name. The name is aliased as the
	 * alias plus "_FIRST_NAME", so alias NotesOwner gives NotesOwner_FIRST_NAME, which keeps
	 * several user joins in one query apart. Because the join is a left join, main rows whose user
	 * column is null still come back.
	 */
	public void addAaaUserToSQL(SelectQuery sql, String userColumn, String mainTableName, String referenceTableAlias){
		sql.addSelectColumn(new Column(referenceTableAlias,"USER_ID"));
		sql.addSelectColumn(new Column(referenceTableAlias,"FIRST_NAME",referenceTableAlias+"_FIRST_NAME"));
        sql.addJoin(new Join(mainTableName,"AaaUser",new String[]{userColumn},new String[]{"USER_ID"},mainTableName,referenceTableAlias,Join.LEFT_JOIN));
	}


	/**
	 * Chains two left joins: from the main table to the mapping table (colName matched to
	 * mappingColName), then from the mapping table to SDeskAttachment on ATTACHMENTID. A main row
	 * with no attachments still comes back, with empty attachment columns.
	 */
	public void addSDeskAttachmentToSQL(SelectQuery sql, String mainTable, String mappingTable, String colName, String mappingColName){
		sql.addSelectColumn(new Column("SDeskAttachment", "ATTACHMENTID"));
		sql.addSelectColumn(new Column("SDeskAttachment", "ATTACHMENTNAME"));
		sql.addSelectColumn(new Column("SDeskAttachment", "ATTACHMENTPATH"));
		sql.addSelectColumn(new Column("SDeskAttachment", "ATTACHMENTSIZE"));
		// Selects every column of the mapping table, so both key columns of each attachment link
		// are present in the result.
		sql.addSelectColumn(new Column(mappingTable,"*"));

		Join attachJoin =  new Join(mainTable,mappingTable,new String[]{colName},new String[]{mappingColName},Join.LEFT_JOIN);
		Join attachFileJoin =  new Join(mappingTable,"SDeskAttachment",new String[]{"ATTACHMENTID"},new String[]{"ATTACHMENTID"},Join.LEFT_JOIN);
		// The attachment-file join starts from mappingTable, so it is added after the join that
		// brings mappingTable into the query.
		sql.addJoin(attachJoin);
		sql.addJoin(attachFileJoin);
	}

	/**
	 * Left-joins the history table to the main table on a column with the same name on both sides,
	 * such as PROBLEMID. It selects who ran each operation, when, and the operation text.
	 * getHistory later groups the diff rows under these history rows.
	 */
	public void addHistoryToSQL(SelectQuery sql, String mainTable, String hisTable, String colName){
		sql.addSelectColumn(new Column(hisTable,"HISTORYID"));
		sql.addSelectColumn(new Column(hisTable,"OPERATIONOWNERID"));
		sql.addSelectColumn(new Column(hisTable,"OPERATIONTIME"));
		sql.addSelectColumn(new Column(hisTable,"OPERATION"));

		Join historyJoin =  new Join(mainTable,hisTable,new String[]{colName},new String[]{colName},Join.LEFT_JOIN);
		sql.addJoin(historyJoin);
	}
	
	/**
	 * Left-joins a diff table on a column with the same name on both sides. getHistory passes the
	 * history table as mainTable and HISTORYID as colName, so each diff row hangs off its history
	 * row. Unlike its neighbours, this method is static.
	 */
	public static void addHistoryDiffToSQL(SelectQuery sql, String mainTable, String diffTable, String colName){
		sql.addSelectColumn(new Column(diffTable,"HISTORYID"));
		sql.addSelectColumn(new Column(diffTable,"HISTORYDIFFID"));		
		sql.addSelectColumn(new Column(diffTable,"COLUMNNAME"));
		sql.addSelectColumn(new Column(diffTable,"PREV_VALUE"));
		sql.addSelectColumn(new Column(diffTable,"CURRENT_VALUE"));

		Join historyDiffJoin =  new Join(mainTable,diffTable,new String[]{colName},new String[]{colName},Join.LEFT_JOIN);
		sql.addJoin(historyDiffJoin);
	}	

	/**
	 * Builds one user-defined-field row for tableName from request parameters and adds it to
	 * srcObject without saving it. The ColumnAliases rows for tableName list the columns. For each
	 * one, the parameter with the same name becomes its value after the conversions below, and the
	 * row is keyed by pkColumn = pkValue.
	 */
	public void addUDFFields(String tableName, String pkColumn, Object pkValue,
	HttpServletRequest request, DataObject srcObject)throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases","*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),tableName, QueryConstants.EQUAL));
		DataObject obj = rUtil.getPersistenceRemote().get(sql);
		Row udfRow = new Row(tableName);
		udfRow.set(pkColumn, pkValue);
		if(obj.containsTable("ColumnAliases")) {
			Iterator udfFields = obj.getRows("ColumnAliases");
			while(udfFields.hasNext()) {
				Row field = (Row)udfFields.next();
				String fieldName = (String)field.get("COLUMNNAME");
				String fieldType = (String)field.get("FIELD_TYPE");
				Object fieldValue = request.getParameter(fieldName);
				// A column whose name contains UDF_DATE is parsed with the pattern "dd MMM yyyy,
				// HH:mm:ss" into epoch milliseconds. The result is stored as a Long instead of the
				// submitted text.
				if (fieldName.indexOf("UDF_DATE")>=0) {
					long crTime = DateTime.dateInLong((String)fieldValue, "dd MMM yyyy, HH:mm:ss");
					fieldValue = new Long(crTime);
				}
				// For a "Pick List" field, the submitted value "-1" is stored as null.
				if(fieldType.equals("Pick List") && "-1".equals(fieldValue)) {
					fieldValue = null;
				}
				// An empty string is stored as null. A missing parameter is already null and is
				// stored that way.
				if(fieldValue != null && "".equals(fieldValue)) {
					fieldValue = null;
				}
				udfRow.set(fieldName, fieldValue);
			}
		}
		// The row is added even when no ColumnAliases rows exist. In that case it holds only the
		// key column.
		srcObject.addRow(udfRow);
	}

	/**
	 * Copies request parameter colName into the row under the same column name. It skips the copy
	 * when the parameter is absent or equals comp, for example when a form sends a placeholder
	 * value. When type is "Long", the text is parsed with new Long, and non-numeric text throws
	 * NumberFormatException to the caller. Any other type stores the raw string.
	 */
	public void setValueToRow(Row row, HttpServletRequest req, String colName, String comp, String type)
	throws Exception
	{
		String value = req.getParameter(colName);
		if(value != null && !value.equals(comp)) {
			Object val = value;
			if(type.equals("Long")) {
				val = new Long(value);
			}
			else if (type.equals("Long")) {
				val = new Long(value);
			}
			row.set(colName, val);
		}
	}	
	
	
	/**
	 * Left-joins the main table to its notes mapping table on columnName, then the mapping table
	 * to SDPNotes on NOTESID. All SDPNotes columns are selected. getNotesFor uses this and then
	 * adds the note owner join.
	 */
	public void addNotesToSQL(SelectQuery sql, String mainTable, String mappingTable, String columnName){
		sql.addSelectColumn(new Column("SDPNotes","*"));
		sql.addSelectColumn(new Column(mappingTable,"NOTESID"));
		sql.addSelectColumn(new Column(mappingTable,columnName));
        Join notesJoin = new Join(mainTable,mappingTable,new String[]{columnName},new String[]{columnName},Join.LEFT_JOIN);
        Join notesJoin1 = new Join(mappingTable,"SDPNotes",new String[]{"NOTESID"},new String[]{"NOTESID"},Join.LEFT_JOIN);
		sql.addJoin(notesJoin);
		sql.addJoin(notesJoin1);
	}

	
	/**
	 * Formats epoch milliseconds with the pattern "d MMM yyyy, HH:mm:ss" in the US locale and the
	 * JVM default time zone. A null or zero time returns defaultValue, so 0 with "N/A" gives
	 * "N/A". A new SimpleDateFormat is created on each call. Unlike SDUtil.getTimeAsString used
	 * elsewhere in this class, it does not take the session account id.
	 */
	public String getTimeAsString(Long time, String defaultValue) {
		if(time == null || time.longValue() == 0) {
			return defaultValue;
		}
		SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy, HH:mm:ss", Locale.US);
		return format.format(new Date(time.longValue()));
	}
		
	/**
	 * When dataObject holds rows of tableName, it stores mainColumnValue under mainColumnName and
	 * the first value of columnName under key. Otherwise it stores only defaultValue under key and
	 * leaves mainColumnName out of the map.
	 */
	public void checkAndAddDetail(DataObject dataObject, HashMap details,String tableName,String mainColumnName,Object mainColumnValue, 
					String columnName, String key,  String defaultValue)throws Exception
	{
		if(dataObject.containsTable(tableName)) {
			details.put(mainColumnName,mainColumnValue);
            details.put(key,dataObject.getFirstValue(tableName,columnName));
		}	
		else {
			details.put(key,defaultValue);
		}
	}
	
	/**
	 * Fetches the SDPNotes data for one NOTESID through a fresh ResourcesUtil lookup. updateNote
	 * and deleteNote edit the DataObject returned here.
	 */
	public DataObject getNote(Long notesId) throws Exception{
        Criteria crit = new Criteria(new Column("SDPNotes","NOTESID"),notesId, QueryConstants.EQUAL);		
		return ResourcesUtil.getInstance().getPersistenceRemote().get("SDPNotes",crit);
	}
	
	/**
	 * Returns one map per note for a request, problem or change. "Request" in any case is handed
	 * to getNotesForWorkorder. Exactly "Change" uses ChangeDetails, ChangeToNotes and CHANGEID,
	 * and any other module uses the problem tables. Each map holds USERID, USERNAME, RECORDEDDATE,
	 * DESCRIPTION, NOTESID and SCOPE ("Public" or "Private"). deleteNote calls this after a delete
	 * to count the notes that remain.
	 */
	public List getNotesFor(Long id, String module, HttpServletRequest request) throws Exception {
		List<HashMap> list = new ArrayList<HashMap>();
		logger.log(Level.FINE,"module is {0}  Id is {1}",new Object[]{module, id});
		if(module.equalsIgnoreCase("Request")){
			// getNotesForWorkorder returns null after an internal exception. That null passes
			// straight back to the caller here.
			list = (ArrayList<HashMap>)getNotesForWorkorder(id);
			return list;
		}
		String mainTable="Problem",mappingTable = "ProblemToNotes",colName="PROBLEMID";
		if("Change".equals(module)){
			mainTable = "ChangeDetails";
			mappingTable = "ChangeToNotes";
			colName = "CHANGEID";
		}
		SelectQueryImpl sql = new SelectQueryImpl(new Table(mainTable));
		sql.addSelectColumn(new Column(mainTable,"*"));
		addNotesToSQL(sql,mainTable,mappingTable,colName);
		addAaaUserToSQL(sql,"USERID","SDPNotes","NotesOwner");
		// Filters on the record's own key, so only the notes linked to this one problem or change
		// are returned.
		sql.setCriteria(new Criteria(new Column(mainTable,colName), new Long(id.longValue()), QueryConstants.EQUAL));
		DataObject dataObject = rUtil.getPersistenceRemote().get(sql);               
		// When the record has no notes, the SDPNotes table is absent from the result and the empty
		// list is returned.
		if(dataObject.containsTable("SDPNotes")) {
			Iterator hist = dataObject.getRows("SDPNotes");
			while(hist.hasNext()) {
				Row curRow = (Row)hist.next();
				ArrayList mainList = new ArrayList();
				mainList.add(curRow);
				// Finds this note's owner among the NotesOwner rows loaded by the same query,
				// matching the note's USERID to USER_ID. No extra database call is made per note.
				Criteria crit1 = new Criteria(new Column("NotesOwner","USER_ID"),curRow.get("USERID"),QueryConstants.EQUAL);
				Row userRow = dataObject.getRow("NotesOwner",crit1);
				HashMap map = new HashMap();
				map.put("USERID",curRow.get("USERID"));
				map.put("USERNAME",userRow.get("FIRST_NAME"));
                // The recorded date is formatted by SDUtil with the session's accountID, and "N/A"
                // is used when there is no time.
                map.put("RECORDEDDATE",SDUtil.getTimeAsString((Long)request.getSession().getAttribute("accountID"),(Long)curRow.get("RECORDEDDATE"), "N/A"));
				map.put("DESCRIPTION",curRow.get("DESCRIPTION"));
                map.put("NOTESID",curRow.get("NOTESID"));
                // ISPUBLIC is cast to Boolean and unboxed. A null value in that column would throw
                // NullPointerException here.
                boolean isPublic = ((Boolean)curRow.get("ISPUBLIC")).booleanValue();
                if (isPublic) {
                    map.put("SCOPE", "Public");
                }
                else {
                    map.put("SCOPE", "Private");
                }
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * Reads the work order Notes table by WORKORDERID and maps its columns onto the same keys that
	 * getNotesFor uses: NOTESTEXT becomes DESCRIPTION and NOTESDATE becomes RECORDEDDATE. Any
	 * exception is logged at SEVERE and the method returns null instead of throwing, so callers
	 * must allow for a null list.
	 */
	public List getNotesForWorkorder(Long woid){
		List list = new ArrayList();
		try {
			Criteria notesForWO=new Criteria(new Column("Notes","WORKORDERID"),woid,QueryConstants.EQUAL);
			DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get("Notes",notesForWO);
			if(dataObject.containsTable("Notes")) {
				Iterator hist = dataObject.getRows("Notes");
				logger.log(Level.FINE,"Notes for workorder : "+hist);
				while(hist.hasNext()){
					Row curRow =(Row)hist.next();
					HashMap map = new HashMap();
					
					// The user name is looked up once per note through HdServiceDeskUtil, not
					// through a join.
					map.put("USERNAME",HdServiceDeskUtil.getInstance().getUserName((Long)curRow.get("USERID")));
					// Uses this class's getTimeAsString, which formats in the JVM default time
					// zone instead of the account's zone. An empty date shows "N/A".
					map.put("RECORDEDDATE",getTimeAsString((Long)curRow.get("NOTESDATE"), "N/A"));
					map.put("DESCRIPTION",curRow.get("NOTESTEXT"));
					map.put("NOTESID",curRow.get("NOTESID"));
					logger.log(Level.FINE,"getting note "+curRow.get("NOTESID"));
					boolean isPublic = ((Boolean)curRow.get("ISPUBLIC")).booleanValue();
					if (isPublic) {
						map.put("SCOPE", "Public");
					}
					else {
						map.put("SCOPE", "Private");
					}
					list.add(map);
				}      
			}
			logger.log(Level.FINE,"returning list {0}",list); 
			return list;
		}
		catch(Exception gnfw) {
			logger.log(Level.SEVERE,"Exception occured while getting notes for workorder "+woid,gnfw);
			return null;
		}
	}

	/**
	 * Adds a note to a work order and returns its NOTESID. It returns null, without writing
	 * anything, when notesText is absent or only whitespace. It also returns null after logging
	 * any exception. The note takes the current time and the session userID.
	 */
	public Long addWorkorderNote(Long woid, HttpServletRequest request){
		try{
			String noteText = request.getParameter("notesText");
			if(noteText == null || noteText.trim().equals("")){
				return null;
			}
			WritableDataObject dataObject = new WritableDataObject();
			Row notesRow = new Row("Notes");
			notesRow.set("NOTESTEXT",noteText);
			notesRow.set("NOTESDATE",System.currentTimeMillis());
			notesRow.set("USERID",request.getSession().getAttribute("userID"));
			notesRow.set("WORKORDERID",woid);
                        // Only the presence of the isPublic parameter counts. Any value, even an
                        // empty one, makes the note public.
                        if(request.getParameter("isPublic") != null){
                            notesRow.set("ISPUBLIC",new Boolean(true));
                        }else{
                            notesRow.set("ISPUBLIC",new Boolean(false));
                        }
			dataObject.addRow(notesRow);
			// Sets SHOWNOTESTOTECH to true on the work order's WorkOrderStates data and saves that
			// update before the note is added. If the add then fails, the flag stays set while the
			// method returns null.
			Criteria wosCrit = new Criteria(new Column("WorkOrderStates","WORKORDERID"),woid,QueryConstants.EQUAL);
			DataObject wosDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderStates",wosCrit);
			wosDO.set("WorkOrderStates","SHOWNOTESTOTECH",new Boolean(true));
			ResourcesUtil.getInstance().getPersistenceRemote().update(wosDO);		
			ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
			// The id is read back from the DataObject after it has been passed to add.
			return (Long)dataObject.getFirstValue("Notes","NOTESID");
		}catch(Exception awon){
			logger.log(Level.SEVERE,"Ecxeption occured while adding notes for workorder "+woid,awon);
			return null;
		}
	}
	
	
	/**
	 * Adds a note to a request, problem or change and returns its NOTESID. "Request" in any case
	 * is delegated to addWorkorderNote. Otherwise it first sets NOTESPRESENT true on the record
	 * with an update query. It then writes, in a single add call, the SDPNotes row, the mapping
	 * row, an ADD history row and a diff row for column "Note" going from "" to the note text.
	 */
	public Long addNote(Long value, HttpServletRequest request, String module)throws Exception{
		if(module.equalsIgnoreCase("Request")){
			return addWorkorderNote(value,request);
		}
		else{
		
			String mainTable = "Problem";
			String mappingTable = "ProblemToNotes";
			String columnName = "PROBLEMID";
			if("Change".equals(module)){
				mainTable = "ChangeDetails";
				mappingTable = "ChangeToNotes";
				columnName = "CHANGEID";
			}
			// NOTESPRESENT is set before the note is inserted, so an exception from the later add
			// leaves the flag true without a new note.
			UpdateQueryImpl uql = new UpdateQueryImpl(mainTable);
			Criteria crit = new Criteria(new Column(mainTable,columnName), value, QueryConstants.EQUAL);
			uql.setCriteria(crit);
			uql.setUpdateColumn("NOTESPRESENT",new Boolean(true));
			ResourcesUtil.getInstance().getPersistenceRemote().update(uql);    
	        WritableDataObject dataObject = new WritableDataObject();
			
	                Row notesRow = new Row("SDPNotes");
			notesRow.set("DESCRIPTION",request.getParameter("notesText"));
			notesRow.set("RECORDEDDATE",System.currentTimeMillis());
			notesRow.set("USERID",request.getSession().getAttribute("userID"));
	                // Notes added by this path are always public. The isPublic parameter is not
	                // read here, unlike in addWorkorderNote and updateNote.
	                notesRow.set("ISPUBLIC",new Boolean(true));
	                                                                                                                                                             
			Row mappingRow = new Row(mappingTable);
			mappingRow.set(columnName,value);
			// The mapping row takes the NOTESID value the note row holds at this point. It is
			// added to the same DataObject so both rows go to the database in the same add call.
			mappingRow.set("NOTESID",notesRow.get("NOTESID"));
			dataObject.addRow(notesRow);
			dataObject.addRow(mappingRow);
                        
                        //Update the History Row also.
                        Row historyRow = createHistoryRow(value,(Long)request.getSession().getAttribute("userID"),"ADD",module);
                        dataObject.addRow(historyRow);
                        // Records the new text as the current value with an empty previous value.
                        // getHistory later labels this with the "sdp.common.note" string.
                        dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"Note","",request.getParameter("notesText"),module));

			ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
			// The id is read back from the DataObject after the add call.
			return (Long)dataObject.getFirstValue("SDPNotes","NOTESID");
		}
	}
        
        /**
         * Builds an unsaved history row. "Change" selects ChangeHistory keyed by CHANGEID, and any
         * other module selects ProblemHistory keyed by PROBLEMID. The row holds the operating
         * user, the current time and the operation text, such as ADD, UPDATE or DELETE. HISTORYID
         * is not set here. Callers read historyRow.get("HISTORYID") to link the diff row and add
         * both rows to the DataObject they save.
         */
        public Row createHistoryRow(Long id, Long userId, String updateType, String module)throws Exception{
        	String historyTable = "ProblemHistory";
        	String colName = "PROBLEMID";
        	if("Change".equals(module)) {
        		historyTable = "ChangeHistory";
        		colName = "CHANGEID";
        	}
                Row historyRow = new Row(historyTable);
                historyRow.set(colName,id);
                historyRow.set("OPERATIONOWNERID",userId);
                historyRow.set("OPERATIONTIME",System.currentTimeMillis());
                historyRow.set("OPERATION",updateType);
                return historyRow;
        }
        
        /**
         * Builds an unsaved row that records one changed column of a history entry: the column
         * label and its previous and current values, all stored as the strings passed in. "Change"
         * selects ChangeHistoryDiff, and anything else selects ProblemHistoryDiff.
         */
        public Row createHistoryDiffRow(Object historyId,String columnName,String prevValue,String currentValue,String module)
        {
                String diffTable = "ProblemHistoryDiff";
                if("Change".equals(module)) {
                        diffTable = "ChangeHistoryDiff";
                }
                Row updatedRow = new Row(diffTable);
                updatedRow.set("HISTORYID",historyId);
                updatedRow.set("COLUMNNAME",columnName);
                updatedRow.set("PREV_VALUE",prevValue);
                updatedRow.set("CURRENT_VALUE",currentValue);
                
                return updatedRow;
        }	
	
	/**
	 * Replaces a note's text, time, author and public flag, and records an UPDATE history entry
	 * whose diff holds the old and new text. notesId picks the note. id is the problem or change
	 * that owns the history, and module picks its tables. The history rows and the edited note are
	 * saved in one update call.
	 */
	public void updateNote(Long notesId,HttpServletRequest request,String module,Long id)throws Exception{
		DataObject dataObject = getNote(notesId);
		Row notesRow = dataObject.getRow("SDPNotes");
                // The old description is read before it is overwritten, because it becomes the
                // diff row's previous value.
                String  prevValue = (String)notesRow.get("DESCRIPTION"); 
		notesRow.set("DESCRIPTION",request.getParameter("notesText"));
		notesRow.set("RECORDEDDATE",System.currentTimeMillis());
		notesRow.set("USERID",request.getSession().getAttribute("userID"));
		if(request.getParameter("isPublic") != null) {
			notesRow.set("ISPUBLIC",new Boolean(true));
		}
		else {
			notesRow.set("ISPUBLIC",new Boolean(false));
		}
                Row historyRow = createHistoryRow(id,(Long)request.getSession().getAttribute("userID"),"UPDATE",module);
                dataObject.addRow(historyRow);
                dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"Note",prevValue,request.getParameter("notesText"),module));		
		// Marks the edited row as changed inside dataObject, so the following update call writes
		// the new note values as well as the added history rows.
		dataObject.updateRow(notesRow);
		ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
	}
	
	/**
	 * Deletes a note from a problem or change in four steps. It saves a DELETE history entry
	 * (previous text, empty current value) through the note's own DataObject. It deletes the
	 * SDPNotes row. It reloads the remaining notes. If none are left, it sets NOTESPRESENT to
	 * false on the record. The history is saved first while the note text can still be read.
	 */
	public void deleteNote(Long notesId, Long id, HttpServletRequest request, String module)throws Exception{
        DataObject noteDO = getNote(notesId);
        String prevValue = (String)noteDO.getFirstValue("SDPNotes","DESCRIPTION"); 
        Row historyRow = createHistoryRow(id,(Long)request.getSession().getAttribute("userID"),"DELETE",module);
        noteDO.addRow(historyRow);
        noteDO.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"Note",prevValue,"",module));
        ResourcesUtil.getInstance().getPersistenceRemote().update(noteDO);
        // The delete uses a criteria on SDPNotes.NOTESID and removes only that note row.
        Criteria crit = new Criteria(new Column("SDPNotes","NOTESID"),notesId, QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
        String tableName = "Problem";
        String mappingTable = "ProblemToNotes";
        String columnName = "PROBLEMID";
        if("Change".equals(module)) {
                tableName = "ChangeDetails";
                mappingTable = "ChangeToNotes";
                columnName = "CHANGEID";
        }
		// The notes are reloaded after the delete, so the count no longer includes the removed
		// note. An empty list clears the NOTESPRESENT flag.
		List list = getNotesFor(id,module,request);
		if(list.size()==0)
		{
			UpdateQueryImpl uql = new UpdateQueryImpl(tableName);
			Criteria ucrit = new Criteria(new Column(tableName,columnName), id, QueryConstants.EQUAL);
			uql.setCriteria(ucrit);
			uql.setUpdateColumn("NOTESPRESENT",new Boolean(false));
			ResourcesUtil.getInstance().getPersistenceRemote().update(uql);
			
		}
	}
	
	
	/**
	 * Returns one map per notification sent for a problem or change. The inner join with
	 * Notify_Problem or Notify_Change limits the rows to those linked to problemId. Recipients and
	 * the sender are joined with left joins. Each map holds NOTID, SENDERID, title, description, a
	 * formatted date, SENDERNAME, and one entry per recipient type.
	 */
	public List getNotificationDetails(Long problemId, String module, HttpServletRequest request) throws Exception 
	{
		String mappingTable = "Notify_Problem";
		String columnName = "PROBLEMID";
		if("Change".equals(module))
		{
		  mappingTable = "Notify_Change";
		  columnName = "CHANGEID";	
		}
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Notification"));
		sql.addSelectColumn(new Column("Notification","*"));
		sql.addSelectColumn(new Column(mappingTable,"*"));
		sql.addSelectColumn(new Column("Notification_Recipients","*"));
		sql.addSelectColumn(new Column("AaaUser","USER_ID"));
		sql.addSelectColumn(new Column("AaaUser","FIRST_NAME"));	
		Join prJoin = new Join("Notification",mappingTable,new String [] {"NOTIFICATIONID"},new String [] {"NOTIFICATIONID"},Join.INNER_JOIN);
		sql.addJoin(prJoin);
		Join reJoin = new Join("Notification","Notification_Recipients",new String [] {"NOTIFICATIONID"},new String [] {"NOTIFICATIONID"},Join.LEFT_JOIN);
		sql.addJoin(reJoin);
		Join userJoin = new Join("Notification","AaaUser",new String [] {"SENDERID"},new String [] {"USER_ID"},Join.LEFT_JOIN);
		sql.addJoin(userJoin);
		sql.setCriteria(new Criteria(new Column(mappingTable,columnName),problemId,QueryConstants.EQUAL));        
		DataObject dataObject = rUtil.getPersistenceRemote().get(sql);        
		
		ArrayList notList = new ArrayList();
		Iterator iter= dataObject.getRows("Notification");
		while(iter.hasNext())
		{
			Row currentRow = (Row)iter.next();
			Long notId = (Long)(currentRow.get("NOTIFICATIONID"));
			Criteria crit = new Criteria(new Column("Notification_Recipients","NOTIFICATIONID"),notId,QueryConstants.EQUAL);
			HashMap notDetails= new HashMap();
			notDetails.put("NOTID",notId);
			notDetails.put("SENDERID",currentRow.get("SENDERID"));
			notDetails.put("NOTIFICATIONTITLE",currentRow.get("NOTIFICATIONTITLE"));
			notDetails.put("NOTIFICATIONDESCRIPTION",currentRow.get("NOTIFICATIONDESCRIPTION"));
			// The date is formatted with the session's accountID. A missing date shows a single
			// space.
			notDetails.put("NOTIFICATIONDATE",SDUtil.getTimeAsString((Long)request.getSession().getAttribute("accountID"),(Long)currentRow.get("NOTIFICATIONDATE"), " "));

			// Selects the recipient rows of this notification from the joined result.
			Iterator reRows = dataObject.getRows("Notification_Recipients",crit);
			while(reRows.hasNext())
			{  
				Row curRow = (Row)reRows.next();
				String type = (String)curRow.get("TO_CC_BCC");
				// The recipient type (such as TO or CC) is the map key and the email address is
				// the value. If two recipients share a type, the later one replaces the earlier.
				// sendNotification writes at most one TO and one CC.
				notDetails.put(type,curRow.get("RECIPIENT_EMAIL"));
			}
			Criteria crit1 = new Criteria(new Column("AaaUser","USER_ID"),currentRow.get("SENDERID"),QueryConstants.EQUAL);
			// The sender's first name comes from the AaaUser row joined on SENDERID.
			Row userRow= dataObject.getRow("AaaUser",crit1);
			notDetails.put("SENDERNAME",userRow.get("FIRST_NAME"));
			notList.add(notDetails);
		}
		return notList;
	}
	
	/**
	 * Sends with the mode set to "E-Mail".
	 */
	public Long sendNotification(Long problemId, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType,String module) throws Exception
	{
		return sendNotification(problemId, toAddress, title, subject, senderId, ccAddress, notType, module, "E-Mail");
	}
	
	/**
	 * Sends a notification and records it, returning the new NOTIFICATIONID. It builds a
	 * Notification row, a row linking it to the problem or change, and TO and CC recipient rows.
	 * It sends the mail, stores the returned message id on the Notification row, and then saves
	 * all the rows in one add call. If sending throws, nothing is saved.
	 */
	public Long sendNotification(Long problemId, String toAddress, String title, String subject, Long senderId, String ccAddress, String notType, String module, String mode) throws Exception
	{
		DataObject notifyDO = rUtil.getPersistenceRemote().constructDataObject();
		Row notifyRow = new Row("Notification");		
		
		notifyRow.set("NOTIFICATIONDESCRIPTION", subject);
		notifyRow.set("NOTIFICATIONTITLE",title);
		notifyRow.set("NOTIFICATIONDATE",new Long(System.currentTimeMillis()));
		notifyRow.set("SENDERID", senderId);
		notifyRow.set("NOTIFICATIONTYPE", notType);
		notifyDO.addRow(notifyRow);
                String tableName = "Notify_Problem";
                String colName = "PROBLEMID";
                if("Change".equals(module)) {
                        tableName = "Notify_Change";
                        colName = "CHANGEID";
                }	
		Row mappingRow = new Row(tableName);
		mappingRow.set(colName,problemId);
		// The mapping and recipient rows take NOTIFICATIONID from the notification row before
		// saving, and all of them are added in the same add call.
		mappingRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
		notifyDO.addRow(mappingRow);
		
		// A null toAddress adds no TO row. The address is still passed to the send call below.
		if(toAddress != null) {
			Row toRow = new Row("Notification_Recipients");
			toRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
			toRow.set("RECIPIENT_EMAIL",toAddress);
			toRow.set("TO_CC_BCC","TO");
			notifyDO.addRow(toRow);
		}
		// The CC row is skipped when ccAddress is null or exactly equal to toAddress. For example,
		// to "a" and cc "a" store only the TO row.
		if(ccAddress != null && !ccAddress.equals(toAddress)) {
			Row ccRow = new Row("Notification_Recipients");
			ccRow.set("NOTIFICATIONID",notifyRow.get("NOTIFICATIONID"));
			ccRow.set("RECIPIENT_EMAIL",ccAddress);
			ccRow.set("TO_CC_BCC","CC");
			notifyDO.addRow(ccRow);
		}
                String messageId = null;
		// The HTML content type is used only when HTML notifications are enabled and mode is not
		// "SMS". mode.equals is reached only when HTML is enabled, so a null mode fails only in
		// that case.
		if((HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) && (!mode.equals("SMS")))
                {
 		       messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress, "text/html");
                }
                else
                    messageId = NotificationFactory.getInstance().sendMailNotification(toAddress, title, subject, ccAddress);
                // The message id is set on the row after the send and before the add, so the
                // stored notification carries it.
                notifyRow.set("MESSAGEID",messageId);
                // The DataObject returned by add replaces the local one, and the id is read from
                // it.
                notifyDO = ResourcesUtil.getInstance().getPersistenceRemote().add(notifyDO);                
		return (Long)notifyDO.getFirstValue("Notification","NOTIFICATIONID");
	}
	
	
	/**
	 * Builds a display history for one problem or change, with problemID given as numeric text.
	 * Each entry of the returned list is a two-element list: a map with USER_NAME, USER_ID, DATE
	 * and OPERATION, then a list of diff entries. A diff entry is usually [label, previous display
	 * value, current display value, column name]. For CAB_MEMBER it is [" ", member name, added or
	 * removed text, column name]. The id-to-name tables are loaded once before the loop and reused
	 * for every diff.
	 */
	public ArrayList getHistory(String problemID, String module, HttpServletRequest request)throws Exception{
		String tableName = "Problem";
		String historyTable = "ProblemHistory";
		String diffTable = "ProblemHistoryDiff";
                String colName = "PROBLEMID";
                if("Change".equals(module)) {
                        tableName = "ChangeDetails";
                        historyTable = "ChangeHistory";
                        diffTable = "ChangeHistoryDiff";
                        colName = "CHANGEID";
                }
                SDResourceBundle bnd = new SDResourceBundle(request);
		SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
		sql.addSelectColumn(new Column(tableName,"*"));
		addHistoryToSQL(sql,tableName,historyTable,colName);
		addHistoryDiffToSQL(sql,historyTable,diffTable,"HISTORYID");
		// problemID is parsed with new Long, so non-numeric text throws NumberFormatException.
		sql.setCriteria(new Criteria(new Column(tableName,colName),new Long(problemID),QueryConstants.EQUAL));        
		DataObject dataObject = rUtil.getPersistenceRemote().get(sql);        	
		// Maps UDF column names to their aliases. These aliases label the UDF_DATE and other UDF_
		// diffs below.
		HashMap udfValues = getUDFFieldNames(module);
		Hashtable priorities = WorkOrderUtil.getInstance().priorityDefinition(null, true);
		Hashtable stages = SDUtil.stageDefinition(null, true);
		Hashtable status = WorkOrderUtil.getInstance().statusDefinition(null, true);
		Hashtable urgencies = SDUtil.urgencyDefinition(null, true);
		HdServiceDeskUtil.getInstance().getAllUser();
		Hashtable categories = WorkOrderUtil.getInstance().categoryDefinition(null, true);
		
		Hashtable subcategories = WorkOrderUtil.getInstance().subCategoryDefinition(null, true);
		
		Hashtable items = WorkOrderUtil.getInstance().itemDefinition(null, true);
	    Hashtable changeTypes = SDUtil.changeTypeDefinition(null, true); 
	    // Names of users loaded with getAllUser(true). Every person column below (technician,
	    // owner, initiator, originator, craft person, CAB member) is resolved through this table.
	    Hashtable techNames = HdServiceDeskUtil.getInstance().getAllUser(true);
	    Hashtable impacts = SDUtil.impactDefinition(null, true);
	    Hashtable services = SDUtil.serviceDefinition(null, true);
		ArrayList list = new ArrayList();
		// With no history rows the list is returned empty.
		if(dataObject.containsTable(historyTable)) {
			Iterator hist = dataObject.getRows(historyTable);
			while(hist.hasNext()) {
				ArrayList mainList = new ArrayList();
				HashMap histDetails = new HashMap();
				Row curRow = (Row)hist.next();				
				histDetails.put("USER_NAME",SDUtil.getUserName((Long)curRow.get("OPERATIONOWNERID")," "));
				histDetails.put("USER_ID",curRow.get("OPERATIONOWNERID"));
				histDetails.put("DATE",(Long)curRow.get("OPERATIONTIME"));
				histDetails.put("OPERATION",curRow.get("OPERATION"));
                                String operation = (String)curRow.get("OPERATION");
				ArrayList histDiffDetails = new ArrayList();
				// Selects the diff rows of this history entry from the joined result by matching
				// HISTORYID.
				Criteria crit = new Criteria(new Column(diffTable,"HISTORYID"),curRow.get("HISTORYID"),QueryConstants.EQUAL);
				Iterator diff = dataObject.getRows(diffTable,crit);
				while(diff.hasNext()) {
					Row diffRow = (Row)diff.next();
					ArrayList diffDetails = new ArrayList();
					String columnName = (String)diffRow.get("COLUMNNAME");
					String prev = (String)diffRow.get("PREV_VALUE");
                    // A stored literal "NULL" is treated the same as an empty value, so the
                    // branches below only need to test for "".
                    if("NULL".equals(prev)) {
                    	prev = "";
                    }
					String curr = (String)diffRow.get("CURRENT_VALUE");
                    if("NULL".equals(curr)) {
                    	curr = "";
                    }
					// Pattern for id columns: the localized label first, then each side resolved
					// by parsing the stored text as a Long and looking it up in the preloaded
					// table. An empty side shows the "none" text. For example, prev "3" and curr
					// "" give [category label, name of category 3, none text].
					if ("CATEGORYID".equals(columnName)){
	                    diffDetails.add(bnd.getString("sdp.requests.common.category"));
						if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add((String)categories.get(new Long(prev)));
						}
						if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add((String)categories.get(new Long(curr)));
						}
					}else if ("STAGEID".equals(columnName)){
						 diffDetails.add(bnd.getString("sdp.requests.common.status"));
						if(prev.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
							diffDetails.add((String)stages.get(new Long(prev)));
						}
						if(curr.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
							diffDetails.add((String)stages.get(new Long(curr)));
						}						
					}
					else if ("SERVICEID".equals(columnName)) {
                        diffDetails.add(bnd.getString("sdp.itil.common.serviceaffected"));
                        if(prev.equals("")) {
                                diffDetails.add("");
                        }
                        else {
                                diffDetails.add((String)services.get(new Long(prev)));
                        }
                        if(curr.equals("")) {
                                diffDetails.add("");
                        }
                        else {
                                diffDetails.add((String)services.get(new Long(curr)));
                        }
                    }
					else if ("ASSETID".equals(columnName)) {
	                    diffDetails.add(bnd.getString("sdp.header.asset"));
	                    if(prev.equals("") || prev.equals("NULL")) {
	                    	diffDetails.add("");
	                    }
						else{
							diffDetails.add(AssetUtil.getInstance().getAssetName(new Long(prev)));
						}
	                    if(curr.equals("") || curr.equals("NULL")) {
	                    	diffDetails.add("");
	                    }
						else{
							diffDetails.add(AssetUtil.getInstance().getAssetName(new Long(curr)));
						}
					}					
					else if ("CHANGETYPEID".equals(columnName)) {
                        diffDetails.add(bnd.getString("sdp.itil.common.changetype"));
                        if(prev.equals("")) {
                                diffDetails.add(bnd.getString("sdp.common.none"));
                        }
                        else {
                                diffDetails.add((String)changeTypes.get(new Long(prev)));
                        }
                        if(curr.equals("")) {
                                diffDetails.add(bnd.getString("sdp.common.none"));
                        }
                        else {
                                diffDetails.add((String)changeTypes.get(new Long(curr)));
                        }
                    }
					else if ("IMPACTID".equals(columnName)){
					    diffDetails.add(bnd.getString("sdp.problem.impact"));
						if(prev.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(impacts.get(new Long(prev)));
						}
						if(curr.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(impacts.get(new Long(curr)));
						}
					}else if ("SUBCATEGORYID".equals(columnName)){
	                    diffDetails.add(bnd.getString("sdp.common.subcategory"));
						if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(subcategories.get(new Long(prev)));
						}
						if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(subcategories.get(new Long(curr)));
						}
					}else if ("ITEMID".equals(columnName)){
	                    diffDetails.add(bnd.getString("sdp.common.item"));
						if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(items.get(new Long(prev)));
						}
						if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(items.get(new Long(curr)));
						}
					}else if ("STATUSID".equals(columnName)){
	                    diffDetails.add(bnd.getString("sdp.itil.common.status"));
						if(prev.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(status.get(new Long(prev)));
						}
						if(curr.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(status.get(new Long(curr)));
						}
					}else if ("PRIORITYID".equals(columnName)){
	                    diffDetails.add(bnd.getString("sdp.requests.common.priority"));
						if(prev.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(priorities.get(new Long(prev)));
						}
						if(curr.equals(""))
						{
							diffDetails.add(bnd.getString("sdp.common.none"));
						}
						else
						{
	                    diffDetails.add(priorities.get(new Long(curr)));
						}
					}else if ("URGENCYID".equals(columnName)){
					    diffDetails.add(bnd.getString("sdp.itil.common.urgency"));
						if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(urgencies.get(new Long(prev)));
						}
						if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.none"));
						}else{
	                    diffDetails.add(urgencies.get(new Long(curr)));
						}
					}else if (("Technician".equals(columnName) || "OWNERID".equals(columnName) || "TECHNICIANID".equals(columnName)) || ("INITIATORID".equals(columnName) || "ORIGINATORID".equals(columnName))){
					if("INITIATORID".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.change.details.requestedby"));
					}
					else if("ORIGINATORID".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.itil.common.reportedby"));
					}
					else {
                    diffDetails.add(bnd.getString("sdp.requests.common.technician"));
					}
                    if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.unAssign"));
                    }else{
	                    diffDetails.add(techNames.get(new Long(prev)));
                    }
                    if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.unAssign"));
                    }else{
	                    diffDetails.add(techNames.get(new Long(curr)));	
                    }
					}else if (("CraftPerson".equals(columnName) || "OWNERID".equals(columnName) || "CRAFTPERSONID".equals(columnName)) || ("INITIATORID".equals(columnName) || "ORIGINATORID".equals(columnName))){
					if("INITIATORID".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.change.details.requestedby"));
					}
					else if("ORIGINATORID".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.itil.common.reportedby"));
					}
					else {
                                            diffDetails.add(bnd.getString("sdp.requests.common.craftperson"));
					}
                        if(prev.equals("")){
							diffDetails.add(bnd.getString("sdp.common.unAssign"));
                        }else{
	                        diffDetails.add(techNames.get(new Long(prev)));
                        }
                        if(curr.equals("")){
							diffDetails.add(bnd.getString("sdp.common.unAssign"));
                        }else{
	                        diffDetails.add(techNames.get(new Long(curr)));						
                        }
					}else if ("CAB_MEMBER".equals(columnName)){
						diffDetails.add(" ");
						diffDetails.add(techNames.get(new Long(curr)));
                                                if("ADD".equals(operation)){	
                                                    diffDetails.add(bnd.getString("sdp.itil.propview.addedtoCAB"));
                                                }
                                                else{
                                                    diffDetails.add(bnd.getString("sdp.itil.propview.removedCAB"));
                                                }
					}
					else if (("REPORTEDTIME".equals(columnName) || "DUEBYTIME".equals(columnName)) || ("SCHEDULEDSTARTTIME".equals(columnName) || "SCHEDULEDENDTIME".equals(columnName)) || ("CLOSEDTIME".equals(columnName) || "COMPLETEDTIME".equals(columnName) || "CREATEDTIME".equals(columnName)) || (columnName.indexOf("UDF_DATE")>=0 )) {							
					if("REPORTEDTIME".equals(columnName)) {
                                            diffDetails.add(bnd.getString("sdp.change.details.reporteddate"));
					}
					else if("DUEBYTIME".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.change.details.duebydate"));
					}
                    else if("SCHEDULEDSTARTTIME".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.change.scheduledstarttime"));
					}
                    else if("SCHEDULEDENDTIME".equals(columnName)) {
						diffDetails.add(bnd.getString("sdp.change.scheduledendtime"));
					}   
                    else if("CLOSEDTIME".equals(columnName)) {
							diffDetails.add(bnd.getString("sdp.problem.details.closeddate"));
					}
			        else if("COMPLETEDTIME".equals(columnName)) {
                        	diffDetails.add(bnd.getString("sdp.change.completedtime"));
					}
			                else if("CREATEDTIME".equals(columnName)) {
	                    diffDetails.add(bnd.getString("sdp.change.createdtime"));
					}
			    else if ((columnName.indexOf("UDF_DATE")>=0 )) {
				diffDetails.add(udfValues.get(columnName));
			    }
					else
					{
					diffDetails.add(columnName);
					}
                    if(prev == null || prev.equals("")){
                        prev = "0";
                    }
                    if(curr == null || curr.equals("")){
                        curr = "0";
                    }
					diffDetails.add(SDUtil.getTimeAsString((Long)request.getSession().getAttribute("accountID"),new Long(prev),"N/A"));
					diffDetails.add(SDUtil.getTimeAsString((Long)request.getSession().getAttribute("accountID"),new Long(curr),"N/A"));
					}
					else if (columnName.indexOf("UDF_")>=0){
						diffDetails.add(udfValues.get(columnName));
						String value = (String)diffRow.get("PREV_VALUE");
						diffDetails.add(value);
						diffDetails.add(diffRow.get("CURRENT_VALUE"));
					}
					else {
						if(columnName.equals("TITLE")) {
							diffDetails.add(bnd.getString("sdp.common.title"));
						}
						else if(columnName.equals("DESCRIPTION")) {
							diffDetails.add(bnd.getString("sdp.common.description"));
						}
						else if(columnName.equals("RESOLUTION")) {
							diffDetails.add(bnd.getString("sdp.change.resolutiontab"));
						}
						else if(columnName.equals("IMPACTDESC")) {
							diffDetails.add(bnd.getString("sdp.problem.impactanalysis"));
						}
						else if(columnName.equals("ROOTCAUSE")) {
							diffDetails.add(bnd.getString("sdp.problem.rootcause"));
						}
						else if(columnName.equals("SYMPTOMS")) {
							diffDetails.add(bnd.getString("sdp.problem.symptoms"));
						}
						else if(columnName.equals("WORKAROUND")) {
							diffDetails.add(bnd.getString("sdp.problem.workaround"));
						}
						else if(columnName.equals("ROLLOUTPLAN")) {
							diffDetails.add(bnd.getString("sdp.change.rollout"));
						}
						else if(columnName.equals("BACKOUTPLAN")) {
							diffDetails.add(bnd.getString("sdp.change.backout"));
						}
						else if(columnName.equals("CHECKLIST")) {
							diffDetails.add(bnd.getString("sdp.change.checklist"));
						}
						else if(columnName.equals("REVIEW")) {
							diffDetails.add(bnd.getString("sdp.change.review"));
						}
						else if(columnName.equals("Note")) {
							diffDetails.add(bnd.getString("sdp.common.note"));
						}
						else {
						diffDetails.add(columnName);
						}
						String value = (String)diffRow.get("PREV_VALUE");
						if(value == null || value.equals("")) {
							value = bnd.getString("sdp.common.none");
						}
						diffDetails.add(value);
						diffDetails.add(diffRow.get("CURRENT_VALUE"));
					}
					// The raw column name is added last to every diff entry, so callers can tell
					// which column changed whatever the localized label says.
					diffDetails.add(columnName);
					histDiffDetails.add(diffDetails);
				}
				mainList.add(histDetails); 
				mainList.add(histDiffDetails);
				list.add(mainList);
			}
		}
                return list;
	}
	
	
	/**
	 * Returns a map from each user-defined column name to its display alias. Exactly "Change"
	 * reads Change_Fields aliases, and any other module reads Problem_Fields. The map is empty
	 * when no aliases are defined.
	 */
	public HashMap getUDFFieldNames(String module)throws Exception{
		String tableName = "Problem_Fields";
		if(module.equals("Change"))
			tableName = "Change_Fields";
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases","*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),tableName,QueryConstants.EQUAL));
		DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Iterator iter = obj.getRows("ColumnAliases");
                HashMap udfFields = new HashMap();
                while(iter.hasNext())
                {
                       Row current = (Row)iter.next();
                       udfFields.put((String)current.get("COLUMNNAME"), (String)current.get("ALIASNAME"));
                }

	return udfFields;
	}

	/**
	 * Sets the owner of a problem (OWNERID on Problem) or a change (CRAFTPERSONID on
	 * CP_ChangeDetails) inside the caller's dataObject. It adds an UPDATE history entry whose diff
	 * column is "CraftPerson", saves everything, and notifies the new owner. When the record
	 * already holds the same non-null owner it returns at once, with no history and no mail. The
	 * caller must pass a dataObject that holds the record's row when one exists.
	 */
	public void assignOwner(Long problemId, Long ownerId, HttpServletRequest request, String module, DataObject dataObject) throws Exception
	{
		NotificationUtil.getInstance();
		String mainTable = "Problem";
		String columnName = "PROBLEMID";	
		if(module.equals("Change")) {
			mainTable= "CP_ChangeDetails";
			columnName = "CHANGEID";
		}
    	Row probRow = dataObject.getRow(mainTable);
		Long prevId = null;
		if(probRow != null) {
			if(module.equals("Change")) {
				if(probRow.get("CRAFTPERSONID") != null) {
					prevId = (Long)probRow.get("CRAFTPERSONID");
				}
			} else {
				if(probRow.get("OWNERID") != null) {
					prevId = (Long)probRow.get("OWNERID");
				}
			}
		// Only a repeated non-null owner stops here. For example, previous 5 and new 5 return
		// early, while previous 5 and new null go on and clear the owner.
		if(ownerId != null && (prevId != null && prevId.equals(ownerId))) {
			return;
		}
		if(module.equals("Change")) {
			probRow.set("CRAFTPERSONID",ownerId);
		}
		else {
			probRow.set("OWNERID", ownerId);
		}
        dataObject.updateRow(probRow);
		}
		else {
			// When the DataObject has no row of the main table, a new row is added with CHANGEID,
			// CRAFTPERSONID and the assignment time CPASSIGNEDTIME.
			probRow = new Row(mainTable);
			probRow.set("CHANGEID", problemId);
			probRow.set("CRAFTPERSONID",ownerId);
			probRow.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
            dataObject.addRow(probRow);
		} 
                // A missing previous owner is recorded as an empty previous value. A cleared owner
                // is recorded as the text "None".
                String prevIdStr = "";
                if(prevId != null) {
                        prevIdStr = prevId.toString();
                }
		Row historyRow = createHistoryRow(problemId,(Long)request.getSession().getAttribute("userID"),"UPDATE",module);
		dataObject.addRow(historyRow);
		if(ownerId == null) {
                        dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"CraftPerson",prevIdStr,"None",module));
		}
		else {
                        dataObject.addRow(createHistoryDiffRow(historyRow.get("HISTORYID"),"CraftPerson",prevIdStr,ownerId.toString(),module));
									
		}
		// The DataObject returned by the update is passed on, so the notification placeholders are
		// filled from the saved data. No mail goes out when the owner was cleared.
		dataObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
		if(ownerId != null) {
			assignOwnerNotification(problemId, ownerId, request,module,dataObject);
		}
	}
	
	/**
	 * Mails the assigned owner for a problem or change. It chooses two notification types (mail
	 * and SMS) with their indicator and placeholder list by module, saves dataObject again, and
	 * then for each enabled type fills the template and sends it to the owner's address for that
	 * channel. A type is skipped when the owner has no address for it, and nothing is sent when
	 * outgoing mail is not configured.
	 */
	public void assignOwnerNotification(Long problemId, Long ownerId,HttpServletRequest request,String module,DataObject dataObject)throws Exception
	{
		
		NotificationUtil nUtil = NotificationUtil.getInstance();
		ArrayList notTypes = new ArrayList();
		notTypes.add("ProblemAssigned");
		notTypes.add("ProblemAssigned_SMS");
		String notInd = "PR_NOT_TECH";
		ArrayList replaceList = nUtil.getReplaceListForProblem();
		if(module.equals("Change")) {
			notTypes = new ArrayList();
			notTypes.add("ChangeAssigned");
			notTypes.add("ChangeAssigned_SMS");
			notInd ="CH_NOT_TECH";
			replaceList = nUtil.getReplaceListForChange();
		}		
		ResourcesUtil.getInstance().getPersistenceRemote().update(dataObject);
		for(int count=0;count<notTypes.size();count++)
		{
			String notType = (String)notTypes.get(count);
			if(nUtil.isNotificationEnabled(notType)) {
				DataObject notDO = nUtil.getNotificationDetails(notType);
				Row notRow = notDO.getRow("NotificationContent");
				String toId = null;
                String type = "E-Mail";
				// A type whose name contains "_SMS" after its first character, such as
				// "ProblemAssigned_SMS", uses the owner's SMS address and SMS mode. The others use
				// E-Mail.
				if (notType.indexOf("_SMS")  > 0 ) {
					toId = NotificationFactory.getInstance().getNotifyToAddress(ownerId, "SMS");
                    type = "SMS";
                }
				else {
					toId = NotificationFactory.getInstance().getNotifyToAddress(ownerId, "E-Mail");
				}
				if(toId != null && !toId.equals("")) {
					String title = (String) notRow.get("SUBJECT");
					String subject = (String) notRow.get("CONTENT");
					// Placeholders are replaced from the saved data first. The record link is
					// inserted after that, in both subject and content.
					title = nUtil.getReplacedString(title,dataObject,replaceList);
					title = replaceLink(title, problemId, module);
					subject = nUtil.getReplacedString(subject,dataObject,replaceList);
					subject = replaceLink(subject, problemId, module);
					if(HdServiceDeskUtil.getInstance().isOutgoingMailConfigured()) {
						// The notification is stored with sender id 1, the indicator chosen above
						// as its type, and no CC.
						sendNotification(problemId,toId,title,subject,new Long(1L),null,notInd,module,type);
					}
					else {
						logger.log(Level.WARNING, "Oops!!! Outgoing mail server is not configured. Not sending mail.");
					}
				}
			}
        	}
	}
	
        /**
         * Replaces every "$ProblemLink" token (or "$ChangeLink" for "Change") with the record's
         * page address, built from the configured scheme and web URL. For example, with itemId 42
         * the token becomes the problem page address ending in PROBLEMID=42. The pattern has no
         * end boundary, so a longer token that starts with "$ProblemLink" also has its prefix
         * replaced.
         */
        public String replaceLink(String text, Long itemId, String module) throws Exception
        {
		logger.log(Level.INFO,"URL is===="+HdServiceDeskUtil.getInstance().getScheme());
                String url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/ProblemDetails.cc?PROBLEMID=";
                String toReplace = "ProblemLink";
                if("Change".equals(module)) {
                        url = HdServiceDeskUtil.getInstance().getScheme()+"://"+HdServiceDeskUtil.getInstance().getSDWebUrl()+"/ChangeDetails.cc?CHANGEID=";
                        toReplace = "ChangeLink";
                }                
                url = url+itemId;
                // replaceAll treats its first argument as a regular expression, so the dollar sign
                // is escaped. The url is the replacement text, where a $ or backslash would be
                // read as a group reference or an escape.
                text = text.replaceAll("\\$"+toReplace,url);
                return text;
	}
	
	/**
	 * Returns the options for an editable field and leaves the same list in request attribute
	 * "list". Each known field calls its definition lookup and lets getAsArrayList store the
	 * result under "list". UDF_CHAR fields build the options from their pick-list values. The
	 * result is always read back from the request, so an unmatched field name returns whatever
	 * "list" already held, or null.
	 */
	public ArrayList getDropDownFor(String fieldName, String module, HttpServletRequest request, String value) throws Exception
	{
            ArrayList fields = new ArrayList();
            Long valAsInt = null;
            // value is parsed as the selected Long unless it is null, empty, "-" or the field is a
            // UDF_CHAR field. For example, "-" leaves valAsInt null, and other non-numeric text
            // throws NumberFormatException.
            if(value != null && !value.equals("") && !value.equals("-") && fieldName.indexOf("UDF_CHAR")<0) {
                    valAsInt = new Long(value);
            }
            if(fieldName.equals("STATUSID")) {
                    Hashtable statusHash = WorkOrderUtil.getInstance().statusDefinition(valAsInt);
                    HdServiceDeskUtil.getAsArrayList(statusHash, request, "list");
            }
            else if(fieldName.equals("STAGEID")) {
                    Hashtable stageHash = SDUtil.stageDefinition(valAsInt);
                    HdServiceDeskUtil.getAsArrayList(stageHash, request, "list");
            }
            else if(fieldName.equals("IMPACTID")) {
                    Hashtable impactHash = SDUtil.impactDefinition(valAsInt);
                    HdServiceDeskUtil.getAsArrayList(impactHash, request, "list");
            }
              else if(fieldName.equals("PRIORITYID")) 
            {
                Hashtable priorityHash = WorkOrderUtil.getInstance().priorityDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(priorityHash,request, "list");
            }
            else if(fieldName.equals("CATEGORYID")) 
            {
                Hashtable categoryHash = WorkOrderUtil.getInstance().categoryDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(categoryHash,request, "list");	
            }
            else if(fieldName.equals("SUBCATEGORYID")) 
            {
                Hashtable subcategoryHash = WorkOrderUtil.getInstance().subCategoryDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(subcategoryHash,request, "list");	
            }
            else if(fieldName.equals("ITEMID")) 
            {
                Hashtable itemHash = WorkOrderUtil.getInstance().itemDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(itemHash,request, "list");		
            }
            else if(fieldName.equals("LEVELID")) 
            {
                Hashtable levelHash = WorkOrderUtil.getInstance().levelDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(levelHash,request, "list");	
            }
            else if(fieldName.equals("MODEID")) 
            {
                Hashtable modeHash = WorkOrderUtil.getInstance().modeDefinition(valAsInt);
                HdServiceDeskUtil.getAsArrayList(modeHash,request, "list");	
            }
            else if(fieldName.equals("SERVICEID")){
                // The service, urgency and change type lookups are called without the selected
                // value.
                Hashtable servHash = SDUtil.serviceDefinition();
                HdServiceDeskUtil.getAsArrayList(servHash, request, "list");
            }
            else if(fieldName.equals("OWNERID")){
                    // OWNERID and TECHNICIANID both list all technicians. CRAFTPERSONID lists
                    // craft persons from FDAssetUtil.
                    Hashtable technicians = HdServiceDeskUtil.getInstance().getAllTechnician();
                    HdServiceDeskUtil.getAsArrayList(technicians, request, "list");
            }else if(fieldName.equals("TECHNICIANID")) {
                    Hashtable technicians = HdServiceDeskUtil.getInstance().getAllTechnician();
                    HdServiceDeskUtil.getAsArrayList(technicians, request, "list");				
            }else if(fieldName.equals("CRAFTPERSONID")) {
                    Hashtable craftPersons = FDAssetUtil.getInstance().getAllCraftPerson();
                    HdServiceDeskUtil.getAsArrayList(craftPersons, request, "list");	
            }else if(fieldName.equals("URGENCYID")) {
                    Hashtable urgencyHash =SDUtil.urgencyDefinition();
                    HdServiceDeskUtil.getAsArrayList(urgencyHash,request, "list");
            }
            else if(fieldName.equals("CHANGETYPEID")) {
                    Hashtable typeHash =SDUtil.changeTypeDefinition();
                    HdServiceDeskUtil.getAsArrayList(typeHash,request, "list");	
            }
            else if(fieldName.indexOf("UDF_CHAR")>=0){
				
                    SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
                    sql.addSelectColumn(new Column("ColumnAliases","*"));
                    sql.addSelectColumn(new Column("UDF_PickListValues","*"));
                    sql.addJoin(new Join("ColumnAliases","UDF_PickListValues",new String[]{"TABLENAME","COLUMNNAME"},new String[]{"TABLENAME","COLUMNNAME"},Join.LEFT_JOIN));
                    // The UDF table name is the module plus "_Fields", so "Change" gives
                    // Change_Fields. The picklist rows are then filtered by this field's
                    // COLUMNNAME, and each value is used as both name and id.
                    sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),module+"_Fields",QueryConstants.EQUAL));
                    DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                    Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),fieldName,QueryConstants.EQUAL);
                    Iterator vals = obj.getRows("UDF_PickListValues",crit);
                    while(vals.hasNext()) {
                            Row vl = (Row)vals.next();
                            CommonListForm listForm = new CommonListForm();
                            listForm.setName((String)vl.get("VALUE"));
                            listForm.setId((String)vl.get("VALUE"));
                            fields.add(listForm);
                    }
                    request.setAttribute("list",fields);
                }
            fields = (ArrayList)request.getAttribute("list");
            return fields;
	}
	
	/**
	 * Returns column type of the first resolution row for the record, or "" when none exists. A
	 * null stored value returns null. "Problem" in any case selects ProblemResolution and
	 * PROBLEMID, and any other module selects the change tables. id is parsed with new Long and
	 * fails on non-numeric text.
	 */
	public String getResolutionInfo(String module, String id, String type)throws Exception{
		String resolution = "";
		String tableName = "ChangeResolution";
		String columnName = "CHANGEID";
		if(module.equalsIgnoreCase("Problem")){
			tableName = "ProblemResolution";
			columnName = "PROBLEMID";
		}
		SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
		sql.addSelectColumn(new Column(tableName,"*"));
		sql.setCriteria(new Criteria(new Column(tableName,columnName),new Long(id),QueryConstants.EQUAL));        
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		Row resolRow = dataObject.getRow(tableName);
		if(resolRow != null) {
			resolution = (String)resolRow.get(type);
		}
		return resolution;
	}
	
	/**
	 * Returns the fields that can be chosen for close checks, kept in insertion order. Each entry
	 * maps a field id to [source table, localized label, script call string]. The category chain
	 * comes first, then module-specific resolution fields, then urgency, priority, impact, service
	 * and asset, then TASKS only when from is "Close". The UDF aliases come last in HashMap order.
	 */
	public LinkedHashMap getFieldsForCloseSetUp(String module, String from, HttpServletRequest request)throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(request);
		LinkedHashMap fields = new LinkedHashMap();
		String tableName = "Problem";
		String assMapTable = "ProblemToAsset";
		String servMapTable = "ProblemToService";
		if ("Change".equals(module)){
			tableName = "ChangeDetails";
			assMapTable = "ChangeToAsset";
			servMapTable = "ChangeToService";
		}		
		// For the category chain, each script call names its field, the fields above it in the
		// chain and the fields below it. The other fields name only themselves.
		fields.put("CATEGORYID",new String[]{tableName,bnd.getString("sdp.requests.common.category"),"changeNotificationSelection('CATEGORYID', null, new Array('ITEMID', 'SUBCATEGORYID'))"});
		fields.put("SUBCATEGORYID",new String[]{tableName,bnd.getString("sdp.common.subcategory"),"changeNotificationSelection('SUBCATEGORYID', new Array('CATEGORYID'), new Array('ITEMID'))"});
		fields.put("ITEMID",new String[]{tableName,bnd.getString("sdp.common.item"),"changeNotificationSelection('ITEMID', new Array('CATEGORYID', 'SUBCATEGORYID'))"});
		if("Problem".equals(module)){
			fields.put("RESOLUTION",new String[]{"ProblemResolution",bnd.getString("sdp.problem.resolutiontab"),"changeNotificationSelection('RESOLUTION')"});
			fields.put("ROOTCAUSE",new String[]{"ProblemResolution",bnd.getString("sdp.problem.rootcause"),"changeNotificationSelection('ROOTCAUSE')"});
		}
		if("Change".equals(module)){
			fields.put("REVIEW",new String[]{"ChangeResolution",bnd.getString("sdp.change.review"),"changeNotificationSelection('REVIEW')"});
			fields.put("ROLLOUTPLAN",new String[]{"ChangeResolution",bnd.getString("sdp.change.rollout"),"changeNotificationSelection('ROLLOUTPLAN')"});
			fields.put("BACKOUTPLAN",new String[]{"ChangeResolution",bnd.getString("sdp.change.backout"),"changeNotificationSelection('BACKOUTPLAN')"});
			fields.put("CHANGETYPEID",new String[]{tableName,bnd.getString("sdp.home.globalview.changetype"),"changeNotificationSelection('CHANGETYPEID')"});
		}
		fields.put("URGENCYID",new String[]{tableName,bnd.getString("sdp.itil.common.urgency"),"changeNotificationSelection('URGENCYID')"});	
		fields.put("PRIORITYID",new String[]{tableName,bnd.getString("sdp.requests.common.priority"),"changeNotificationSelection('PRIORITYID')"});	
		fields.put("IMPACTID",new String[]{tableName,bnd.getString("sdp.problem.impact"),"changeNotificationSelection('IMPACTID')"});
		fields.put("SERVICEID",new String[]{servMapTable,bnd.getString("sdp.itil.common.serviceaffected"),"changeNotificationSelection('SERVICEID')"});
		fields.put("ASSETID",new String[]{assMapTable,bnd.getString("sdp.header.asset"),"changeNotificationSelection('ASSETID')"});
		if("Close".equals(from)){ 
			// The TASKS label is fixed English text, not a bundle string.
			fields.put("TASKS",new String[]{"TaskDetails","Associated Tasks should be closed","changeNotificationSelection('TASKS')"});
		}
		// getInstance returns this same shared object. The UDF entries use the module plus
		// "_Fields" as their source table.
		HashMap map=getInstance().getUDFFieldNames(module);
		Iterator keys= map.keySet().iterator();
		while(keys.hasNext())
		{
			String key=(String)keys.next();
			fields.put(key,new String[]{module+"_Fields",(String)map.get(key),"changeNotificationSelection('"+key+"')"});
		}
		return fields;
	}
	
        /**
         * Lists the display names of mandatory close fields that doab does not yet fill. The
         * mandatory fields are the Form_Customizer rows of CloseProblem_Man or CloseChange_Man
         * whose MANDATORY flag is true. doab must hold the record's main-table row, because its
         * key is read at the start. An empty list means every mandatory field has a value.
         */
        public ArrayList checkManFields(String module, DataObject doab) throws Exception
        {
                SelectQueryImpl sql = new SelectQueryImpl(new Table("Form_Customizer"));
                sql.addSelectColumn(new Column("Form_Customizer","*"));
				String tableName = "Problem";
				String assMapTable = "ProblemToAsset";
				String servMapTable = "ProblemToService";
                String formNameMan = "CloseProblem_Man";
                String pkColName = "PROBLEMID";
				String udfName = "Problem";
                String udfTable = "Problem_Fields";
                if("Change".equals(module)) 
				{
					tableName = "ChangeDetails";
					assMapTable = "ChangeToAsset";
					servMapTable = "ChangeToService";
                    formNameMan = "CloseChange_Man";
                    pkColName = "CHANGEID";
					udfName = "Change";
                    udfTable = "Change_Fields";
                }
                                                                                                                                                                                                                                                              
                Criteria crit = new Criteria(new Column("Form_Customizer","FORM_NAME"),formNameMan,QueryConstants.EQUAL);
                sql.setCriteria(crit);
                DataObject manDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                Row idRow = doab.getRow(tableName);
                // The record id is used for the solution lookup and for the open-task query.
                Long Id = (Long)idRow.get(pkColName);
                Iterator iter = manDo.getRows("Form_Customizer");
                ArrayList list = new ArrayList();
				HashMap udfFields = getInstance().getUDFFieldNames(udfName);
                while(iter.hasNext())
                {
                        Row curRow = (Row)iter.next();
                        String fieldName = (String)curRow.get("FIELD_NAME");
                        boolean selected = ((Boolean)curRow.get("MANDATORY")).booleanValue();
                        if(selected)
                        {
                                // Resolution fields are checked by module. For a problem,
                                // RESOLUTION reads the solution through ProblemManagementUtil and
                                // counts as missing when there is no result or the DESCRIPTION is
                                // empty. ROOTCAUSE and IMPACTID read ProblemResolution.
                                if ("Problem".equals(module)) 
                                {
                                        if(fieldName.equals("RESOLUTION")) 
                                        {
												HashMap resolMap = ProblemManagementUtil.getInstance().getSolDetails("RESOLUTION",Id);
												if(resolMap!=null)
												{
													String res = (String)resolMap.get("DESCRIPTION");
													if(res == null || res.equals(""))
													list.add("Solution");
												}
												else
												list.add("Solution");
                                        }
                                        else if(fieldName.equals("ROOTCAUSE")) 
                                        {
                                                if(!doab.containsTable("ProblemResolution")) 
                                                {
                                                        list.add("RootCause");
                                                }
                                                else 
                                                {
                                                        String res = (String)doab.getFirstValue("ProblemResolution","ROOTCAUSE");
                                                        if(res == null || res.equals("")) 
                                                        {
                                                                list.add("RootCause");
                                                        }
                                                }
                                        }
										else if(fieldName.equals("IMPACTID")) 
                                        {
                                                if(!doab.containsTable("ProblemResolution")) 
                                                {
                                                        list.add("Impact");
                                                }
                                                else 
                                                {
                                                        if(doab.getFirstValue("ProblemResolution","IMPACTID") == null) 
                                                        {
                                                                list.add("Impact");
                                                        }
                                                }
                                        }
                                }
                                                                                                                                                             
                                // For a change, REVIEW, ROLLOUTPLAN, BACKOUTPLAN and IMPACTID are
                                // missing when ChangeResolution is absent from doab or the value
                                // is empty or null.
                                if ("Change".equals(module)) 
                                {
                                        if(fieldName.equals("REVIEW")) 
                                        {
                                                if(!doab.containsTable("ChangeResolution")) 
                                                {
                                                        list.add("Review");
                                                }
                                                else 
                                                {
                                                        String res = (String)doab.getFirstValue("ChangeResolution","REVIEW");
                                                        if(res == null || res.equals("")) 
                                                        {
                                                                list.add("Review");
                                                        }
                                                }
                                        }
                                        else if(fieldName.equals("ROLLOUTPLAN")) 
                                        {
                                                if(!doab.containsTable("ChangeResolution")) 
                                                {
                                                        list.add("Rollout Plan");
                                                }
                                                else 
                                                {
                                                        String res = (String)doab.getFirstValue("ChangeResolution","ROLLOUTPLAN");
                                                        if(res == null || res.equals("")) 
                                                        {
                                                                list.add("Rollout Plan");
                                                        }
                                                }
                                        }
                                        else if(fieldName.equals("BACKOUTPLAN")) 
                                        {
                                                if(!doab.containsTable("ChangeResolution")) 
                                                {
                                                        list.add("Backout Plan");
                                                }
                                                else 
                                                {
                                                        String res = (String)doab.getFirstValue("ChangeResolution","BACKOUTPLAN");
                                                        if(res == null || res.equals("")) 
                                                        {
                                                                list.add("Backout Plan");
                                                        }
                                                }
                                        }                                                                                                                                                             
										else if(fieldName.equals("IMPACTID")) 
                                        {
                                                if(!doab.containsTable("ChangeResolution")) 
                                                {
                                                        list.add("Impact");
                                                }
                                                else 
                                                {
                                                        if(doab.getFirstValue("ChangeResolution","IMPACTID") == null) 
                                                        {
                                                                list.add("Impact");
                                                        }
                                                }
                                        }
                                }
                                // Fields held on the main table count as missing when their first
                                // value in doab is null.
                                if(fieldName.equals("CATEGORYID")) 
                                {
                                        if(doab.getFirstValue(tableName,"CATEGORYID") == null) 
                                        {
                                                list.add("Category");
                                        }
                                }
                                 else if(fieldName.equals("SUBCATEGORYID")) 
                                 {
                                         if(doab.getFirstValue(tableName,"SUBCATEGORYID") == null) 
                                         {
                                                 list.add("SubCategory");
                                         }
                                 }
                                else if(fieldName.equals("ITEMID")) 
                                {
                                        if(doab.getFirstValue(tableName,"ITEMID") == null) 
                                        {
                                                list.add("Item");
                                        }
                                }
                                else if(fieldName.equals("STATUSID")) 
                                {
                                        if(doab.getFirstValue(tableName,"STATUSID") == null) 
                                        {
                                                list.add("Status");
                                        }
                                }
                                else if(fieldName.equals("PRIORITYID")) 
                                {
                                        if(doab.getFirstValue(tableName,"PRIORITYID") == null) 
                                        {
                                                list.add("Priority");
                                        }
                                }
								else if(fieldName.equals("URGENCYID")) 
                                {
                                        if(doab.getFirstValue(tableName,"URGENCYID") == null) 
                                        {
                                                list.add("Urgency");
                                        }
                                }
								else if(fieldName.equals("STAGEID")) 
                                {
                                        if(doab.getFirstValue(tableName,"STAGEID") == null) 
                                        {
                                                list.add("Stage");
                                        }
                                }               
								else if(fieldName.equals("CHANGETYPEID")) 
                                {
                                        if(doab.getFirstValue(tableName,"CHANGETYPEID") == null) 
                                        {
                                                list.add("ChangeType");
                                        }
                                }
								else if(fieldName.equals("DUEBYTIME")) 
								{
										// Time fields count as missing when null or not positive.
										// For example, DUEBYTIME 0 adds "Due by Time".
										if((doab.getFirstValue(tableName,"DUEBYTIME") == null) || ((((Long)doab.getFirstValue(tableName,"DUEBYTIME"))).longValue() <= 0))
										{
												list.add("Due by Time");
										}
								}
								else if(fieldName.equals("CLOSEDTIME")) 
								{
										if((doab.getFirstValue(tableName,"CLOSEDTIME") == null) || ((((Long)doab.getFirstValue(tableName,"CLOSEDTIME"))).longValue() <= 0))
										{
												list.add("Closed Time");
										}
								}
								else if(fieldName.equals("SCHEDULEDSTARTTIME")) 
								{
										if((doab.getFirstValue(tableName,"SCHEDULEDSTARTTIME") == null) || ((((Long)doab.getFirstValue(tableName,"SCHEDULEDSTARTTIME"))).longValue() <= 0))
										{
												list.add("ScheduledStartTime");
										}
								}
								else if(fieldName.equals("SCHEDULEDENDTIME")) 
								{
										if((doab.getFirstValue(tableName,"SCHEDULEDENDTIME") == null) || ((((Long)doab.getFirstValue(tableName,"SCHEDULEDENDTIME"))).longValue() <= 0))
										{
												list.add("SchaeduledEndTime");
										}
								}               
								else if(fieldName.equals("COMPLETEDTIME")) 
                                {
                                        if((doab.getFirstValue(tableName,"COMPLETEDTIME") == null) || ((((Long)doab.getFirstValue(tableName,"COMPLETEDTIME"))).longValue() <= 0))
                                        {
                                                list.add("Completed Time");
                                        }
                                }               
								// This if starts a new check after the main-field chain. ASSETID
								// and SERVICEID count as missing when doab holds no rows of the
								// asset or service mapping table.
								if(fieldName.equals("ASSETID")) 
								{
                                        if(!doab.containsTable(assMapTable)) 
                                        {
                                                list.add("Asset");
                                        }
                                }								
								if(fieldName.equals("SERVICEID")) 
								{
                                        if(!doab.containsTable(servMapTable)) 
                                        {
                                                list.add("Service Affected");
                                        }
                                }
								else if(fieldName.equals("TASKS"))
								{
								    // TASKS counts as missing while any task linked to the record
								    // has a STATUSID other than the "Closed" status. This is the
								    // only check that runs a query.
								    String taskTableName = "ProblemToTaskDetails";
									 if ("Change".equals(module)) 
                                    {
                                     taskTableName = "ChangeDetailsToTaskDetails";
									}
									SelectQueryImpl tsql = new SelectQueryImpl(new Table("TaskDetails"));
									tsql.addSelectColumn(new Column("TaskDetails","*"));
									tsql.addSelectColumn(new Column(taskTableName,"*"));
									Join jn = new Join("TaskDetails",taskTableName,new String []{"TASKID"},new String []{"TASKID"},Join.INNER_JOIN);
									tsql.addJoin(jn);
									Criteria crit1=new Criteria(new Column(taskTableName,pkColName),Id,QueryConstants.EQUAL);
									Long statusId = HdServiceDeskUtil.getInstance().getStatusID("Closed");
									Criteria crit2=new Criteria(new Column("TaskDetails","STATUSID"),new Long (statusId.longValue()),QueryConstants.NOT_EQUAL);
								    tsql.setCriteria(crit1.and(crit2));
								    DataObject tasksDO = ResourcesUtil.getInstance().getPersistenceRemote().get(tsql);
								    if(tasksDO.containsTable("TaskDetails"))
								    {
									    list.add("Tasks");
									}
									
								}
				else if(fieldName.indexOf("UDF_CHAR")>=0) 
				{
                    // UDF_CHAR fields count as missing when doab has no UDF table or the value is
                    // null or empty. The message uses the field's alias.
                    if(doab.containsTable(udfTable))
					{
						String val = (String)doab.getFirstValue(udfTable,fieldName);
						if(val == null || val.equals(""))
						{
							list.add((String) udfFields.get(fieldName));
						}
					}
					else
					{
						list.add((String) udfFields.get(fieldName));
					}
                }
                else if(fieldName.indexOf("UDF_DATE")>=0)
				{
                    // UDF_DATE fields count as missing when null or not positive. UDF_LONG fields
                    // count as missing only when null.
                    if(doab.getFirstValue(udfTable,fieldName) == null || ((Long)doab.getFirstValue(udfTable,fieldName)).longValue() <= 0)
					{
                            list.add((String) udfFields.get(fieldName));
                    }
                }
				else if(fieldName.indexOf("UDF_LONG")>=0) 
				{
                    if(doab.getFirstValue(udfTable,fieldName) == null)
					{
                            list.add((String) udfFields.get(fieldName));
                    }
                }
                        }
                }
                                                                                                                                                                                                                                                              
                return list;
        }
                                                                                                                                                                                                                                                              
                                                                                                                                                                                                                                                              
        /**
         * Returns the optional close actions that are switched on. These are the Form_Customizer
         * rows of CloseProblem_Opt or CloseChange_Opt whose MANDATORY flag is true. Only the names
         * "Incidents" and "CopyResolution" are recognised, each mapped to fixed English text.
         * Other names are ignored.
         */
        public HashMap checkOptFields(String module, DataObject doab) throws Exception
        {
                String formNameOpt = "CloseProblem_Opt";
                if("Change".equals(module)) 
                {
                        formNameOpt = "CloseChange_Opt";
                }
                                                                                                                                                                                                                                                              
                SelectQueryImpl sql = new SelectQueryImpl(new Table("Form_Customizer"));
                sql.addSelectColumn(new Column("Form_Customizer","*"));
                Criteria crit = new Criteria(new Column("Form_Customizer","FORM_NAME"),formNameOpt,QueryConstants.EQUAL);
                sql.setCriteria(crit);
                DataObject optDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                Iterator opts = optDO.getRows("Form_Customizer");
                HashMap optList = new HashMap();
                while(opts.hasNext()) 
                {
                        Row curRow = (Row)opts.next();
                        String fieldName = (String)curRow.get("FIELD_NAME");
                        boolean selected = ((Boolean)curRow.get("MANDATORY")).booleanValue();
                        if(selected) 
                        {
                                if(fieldName.equals("Incidents")) 
                                {
                                        optList.put("Incidents","Close associated incidents");
                                }
                                else if(fieldName.equals("CopyResolution")) 
                                {
                                        optList.put("CopyResolution","Copy problem resolution to associated incidents");
                                }
                        }
                }
                return optList;
        }
		
		/**
		 * Returns one list per user-defined field: [alias, value, column name, field type], plus a
		 * fifth element holding the pick-list options for "Pick List" fields. getFieldDetails and
		 * getFieldDetailsForEdit read these elements by position. dataObject may be null, in which
		 * case only defaults are used.
		 */
		public ArrayList getUDFValues(String module, DataObject dataObject, HttpServletRequest request) throws Exception
		{
			String mappingTable = "Problem_Fields";
			if(module.equals("Change"))
				mappingTable = "Change_Fields";
			SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
			sql.addSelectColumn(new Column("ColumnAliases","*"));
			sql.addSelectColumn(new Column("UDF_PickListValues","*"));
			sql.addJoin(new Join("ColumnAliases","UDF_PickListValues",new String[]{"TABLENAME","COLUMNNAME"},new String[]{"TABLENAME","COLUMNNAME"},Join.LEFT_JOIN));
			sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),mappingTable,QueryConstants.EQUAL));
			DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);        
			Row udfRow = null;
			if(dataObject != null){
				udfRow = dataObject.getRow(mappingTable);
			}
			Iterator iter = obj.getRows("ColumnAliases");
			ArrayList udfFields = new ArrayList();
			while(iter.hasNext())
			{
				Row current = (Row)iter.next();
				ArrayList dets = new ArrayList();
				String columnName = (String)current.get("COLUMNNAME");
				String type = (String)current.get("FIELD_TYPE");
				// The value is chosen in order: the stored value from the record's UDF row if
				// non-null, then the alias DEFAULT_VALUE, then 0L for "Date/Time Field" or "-" for
				// any other type.
				Object val = current.get("DEFAULT_VALUE");
				if(udfRow != null)
				{
					if(udfRow.get(columnName) != null) {
						val = udfRow.get(columnName);
					}
				}
				if(val == null)
				{
					if(type.equals("Date/Time Field")) {
						val = new Long(0);
					}
					else if(type.equals("Numeric Field")) {
						val = "-";
					}
					else
					{
						val = "-";
					}
				}	
				dets.add(current.get("ALIASNAME"));
				dets.add(val);
				dets.add(columnName);
				dets.add(type);
				if(type.equals("Pick List"))
				{
					// Options are the UDF_PickListValues rows with this column name, and each
					// value serves as both display name and id.
					Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),columnName,QueryConstants.EQUAL);
					Iterator vals = obj.getRows("UDF_PickListValues",crit);
					ArrayList list = new ArrayList();
					while(vals.hasNext())
					{
						Row vl = (Row)vals.next();
						CommonListForm listForm = new CommonListForm();
						listForm.setName((String)vl.get("VALUE"));
						listForm.setId((String)vl.get("VALUE"));
						list.add(listForm);
					}
					dets.add(list);
				}
				udfFields.add(dets);
			}
return udfFields;
		}
	
                /**
                 * Builds the read-only field list for a problem or change from detailsRow, a map
                 * of field values and display names. Each FDFieldDetail carries an id, a localized
                 * label, a value and a display text. A change lists change type, stage,
                 * technician, craft person, requester and its times. Any other module lists the
                 * problem fields. UDF entries from getUDFValues are added last.
                 */
                public ArrayList getFieldDetails(HashMap detailsRow, ArrayList udfFields, HttpServletRequest request, String module) throws Exception
                {
                	ArrayList fields = new ArrayList();
                	SDResourceBundle bnd = new SDResourceBundle(request);
                	if(module.equals("Change")){
                		fields.add(new FDFieldDetail("CHANGETYPEID",  bnd.getString("sdp.itil.common.changetype"), detailsRow.get("CHANGETYPEID"), (String)detailsRow.get("CHANGETYPE"),true));
                		fields.add(new FDFieldDetail("STAGEID",  bnd.getString("sdp.requests.common.status"), detailsRow.get("STAGEID"), (String)detailsRow.get("STAGE"),true));
                		fields.add(new FDFieldDetail("TECHNICIANID",  bnd.getString("sdp.requests.common.technician"), detailsRow.get("TECHNICIANID"), (String)detailsRow.get("TECHNICIAN"),true));
                        // A change with no craft person shows "Not Assigned".
                        String DisplayValue = "Not Assigned";
                        if(detailsRow.get("CRAFTPERSONID") != null)
                        {
                        	DisplayValue= (String)detailsRow.get("CRAFTPERSON");
                        }
                		fields.add(new FDFieldDetail("CRAFTPERSONID",  bnd.getString("sdp.common.craftperson"), detailsRow.get("CRAFTPERSONID"), DisplayValue,true));
                		fields.add(new FDFieldDetail("INITIATORID",  bnd.getString("sdp.change.details.requestedby"), detailsRow.get("INITIATORID"), (String)detailsRow.get("INITIATOR"),true));
                		fields.add(new FDFieldDetail("CREATEDTIME",  bnd.getString("sdp.change.createdtime"), detailsRow.get("CREATEDTIME"), " ",true));
                		fields.add(new FDFieldDetail("SCHEDULEDSTARTTIME",  bnd.getString("sdp.change.scheduledstarttime"), detailsRow.get("SCHEDULEDSTARTTIME"), " ",true));
                		// Only COMPLETEDTIME uses the seven-argument form, which marks it as a
                		// "Date/Time Field" with no options.
                		fields.add(new FDFieldDetail("COMPLETEDTIME",  bnd.getString("sdp.change.completedtime"), detailsRow.get("COMPLETEDTIME"), " ",true,"Date/Time Field",null));
                		fields.add(new FDFieldDetail("SCHEDULEDENDTIME",  bnd.getString("sdp.change.scheduledendtime"), detailsRow.get("SCHEDULEDENDTIME"), " ",true));
                	}
                	else {
                		fields.add(new FDFieldDetail("CATEGORYID",  bnd.getString("sdp.requests.common.category"), detailsRow.get("CATEGORYID"), (String)detailsRow.get("CATEGORY"),true));
                		fields.add(new FDFieldDetail("STATUSID",  bnd.getString("sdp.requests.common.status"), detailsRow.get("STATUSID"), (String)detailsRow.get("STATUS"),true));
                		fields.add(new FDFieldDetail("SUBCATEGORYID",  bnd.getString("sdp.common.subcategory"), detailsRow.get("SUBCATEGORYID"), (String)detailsRow.get("SUBCATEGORY"),true));
                		fields.add(new FDFieldDetail("URGENCYID",  bnd.getString("sdp.itil.common.urgency"), detailsRow.get("URGENCYID"), (String)detailsRow.get("URGENCY"),true));
                		fields.add(new FDFieldDetail("ITEMID",  bnd.getString("sdp.common.item"), detailsRow.get("ITEMID"), (String)detailsRow.get("ITEM"),true));
                		fields.add(new FDFieldDetail("PRIORITYID",  bnd.getString("sdp.requests.common.priority"), detailsRow.get("PRIORITYID"), (String)detailsRow.get("PRIORITY"),true));
                		fields.add(new FDFieldDetail("OWNERID",  bnd.getString("sdp.requests.common.technician"), detailsRow.get("OWNERID"), (String)detailsRow.get("TECHNICIAN"),true));
                		fields.add(new FDFieldDetail("ORIGINATORID",  bnd.getString("sdp.itil.common.reportedby"), detailsRow.get("ORIGINATORID"), (String)detailsRow.get("ORIGINATORNAME"),true));
                		fields.add(new FDFieldDetail("REPORTEDTIME",  bnd.getString("sdp.problem.details.reporteddate"), detailsRow.get("REPORTEDTIME"), " ",true));
                		fields.add(new FDFieldDetail("DUEBYTIME",  bnd.getString("sdp.problem.details.duebydate"), detailsRow.get("DUEBYTIME"), " ",true));
                		fields.add(new FDFieldDetail("CLOSEDTIME",  bnd.getString("sdp.problem.details.closeddate"), detailsRow.get("CLOSEDTIME"), " ",true));
                		fields.add(new FDFieldDetail("IMPACTID",  bnd.getString("sdp.problem.impact"), detailsRow.get("IMPACTID"), (String)detailsRow.get("IMPACT"),true));
                		fields.add(new FDFieldDetail("SERVICEID",  bnd.getString("sdp.itil.common.serviceaffected"), detailsRow.get("SERVICEID"), " ",true));
                		fields.add(new FDFieldDetail("ASSETID",  bnd.getString("sdp.itil.common.asset"), detailsRow.get("ASSETID"), " ",true));
                	}
                	// UDF entries are built by type. Pick lists carry their options from element
                	// 4. Date/Time fields pass the value as a Long. Other types pass the value as
                	// a string. A Date/Time value that is not a Long fails the cast.
                	if(udfFields != null){
						for(int cnt=0;cnt<udfFields.size();cnt++) {
							ArrayList dets = (ArrayList)udfFields.get(cnt);
							if(dets.get(3).toString().equals("Pick List")) {
								fields.add(new FDFieldDetail((String)dets.get(2),(String)dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(),(ArrayList)dets.get(4)));
							}
                   			else if(dets.get(3).toString().equals("Date/Time Field")){
								fields.add(new FDFieldDetail((String)dets.get(2),(String)dets.get(0),(Long)dets.get(1),dets.get(1).toString(),true,dets.get(3).toString(),null));
							}
							else{
								fields.add(new FDFieldDetail((String)dets.get(2),(String)dets.get(0),dets.get(1).toString(),dets.get(1).toString(),true,dets.get(3).toString(),null));
							}
						}
					}	
					return fields;
				}	


				/**
				 * Builds the same field list as getFieldDetails, but for editing: pick-list fields
				 * also carry their options. Each lookup is followed by a getAsArrayList call that
				 * overwrites request attribute "ListValues" and by an immediate read of that
				 * attribute. This order must be kept, or a field would receive the previous
				 * field's options.
				 */
				public ArrayList getFieldDetailsForEdit(HashMap dets, ArrayList udfFields, HttpServletRequest req, String module) throws Exception
                {
                	ArrayList fields = new ArrayList();
                	SDResourceBundle bnd = new SDResourceBundle(req);
                	WorkOrderUtil wUtil = WorkOrderUtil.getInstance();
                	if(module.equals("Change")) {
                		Hashtable changetypeHash =SDUtil.changeTypeDefinition((Long)dets.get("CHANGETYPEID"));
                		HdServiceDeskUtil.getAsArrayList(changetypeHash,req,"ListValues");
                		fields.add(new FDFieldDetail("CHANGETYPEID",  bnd.getString("sdp.requests.common.priority"), dets.get("CHANGETYPEID"), (String)dets.get("CHANGETYPE"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable stageHash =SDUtil.stageDefinition((Long)dets.get("STAGEID"));
                		HdServiceDeskUtil.getAsArrayList(stageHash,req,"ListValues");
                		fields.add(new FDFieldDetail("STAGEID",  bnd.getString("sdp.requests.common.status"), dets.get("STAGEID"), (String)dets.get("STAGE"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable technicians = HdServiceDeskUtil.getInstance().getAllTechnician();
                		HdServiceDeskUtil.getAsArrayList(technicians,req,"ListValues");
                		fields.add(new FDFieldDetail("TECHNICIANID",  bnd.getString("sdp.requests.common.technician"), dets.get("TECHNICIANID"), (String)dets.get("TECHNICIAN"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable craftPersons =FDAssetUtil.getInstance().getAllCraftPerson();
                		HdServiceDeskUtil.getAsArrayList(craftPersons,req,"ListValues");
                		// The craft person field uses the id "USERID" while its value comes from
                		// CRAFTPERSONID.
                		fields.add(new FDFieldDetail("USERID",  bnd.getString("sdp.common.craftperson"), dets.get("CRAFTPERSONID"), (String)dets.get("CRAFTPERSON"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
						// Without an initiator the display text is empty, so no name appears for a
						// null id.
						if(dets.get("INITIATORID") != null){
                			fields.add(new FDFieldDetail("INITIATORID",  bnd.getString("sdp.change.details.requestedby"), dets.get("INITIATORID"), (String)dets.get("INITIATOR"),true));
						}else{
                			fields.add(new FDFieldDetail("INITIATORID",  bnd.getString("sdp.change.details.requestedby"), dets.get("INITIATORID"),"",true));
						}
                		fields.add(new FDFieldDetail("CREATEDTIME",  bnd.getString("sdp.change.createdtime"), dets.get("CREATEDTIME"), " ",true));
                		fields.add(new FDFieldDetail("SCHEDULEDSTARTTIME",  bnd.getString("sdp.change.scheduledstarttime"), dets.get("SCHEDULEDSTARTTIME"), " ",true));
                		fields.add(new FDFieldDetail("COMPLETEDTIME",  bnd.getString("sdp.change.completedtime"), dets.get("COMPLETEDTIME"), " ",true,"Date/Time Field",null));
                		fields.add(new FDFieldDetail("SCHEDULEDENDTIME",  bnd.getString("sdp.change.scheduledendtime"), dets.get("SCHEDULEDENDTIME"), " ",true));
                        // A change also shows its approval status, taken from APPR_STATUSID and
                        // APPRSTATUS.
                        fields.add(new FDFieldDetail("APPRSTATUS",  bnd.getString("sdp.approve.apprstatus"), dets.get("APPR_STATUSID"), (String)dets.get("APPRSTATUS"),true));
                	}
                	else {
                		Hashtable categoryHash =wUtil.categoryDefinition((Long)dets.get("CATEGORYID"));
                		HdServiceDeskUtil.getAsArrayList(categoryHash,req,"ListValues");
                		fields.add(new FDFieldDetail("CATEGORYID",  bnd.getString("sdp.requests.common.category"), dets.get("CATEGORYID"), (String)dets.get("CATEGORY"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable statusHash =wUtil.statusDefinition((Long)dets.get("STATUSID"));
                		HdServiceDeskUtil.getAsArrayList(statusHash,req,"ListValues");
                		fields.add(new FDFieldDetail("STATUSID",  bnd.getString("sdp.requests.common.status"), dets.get("STATUSID"), (String)dets.get("STATUS"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable subcategoryHash =wUtil.subCategoryDefinition((Long)dets.get("SUBCATEGORYID"));
                		HdServiceDeskUtil.getAsArrayList(subcategoryHash,req,"ListValues");
                		fields.add(new FDFieldDetail("SUBCATEGORYID",  bnd.getString("sdp.common.subcategory"), dets.get("SUBCATEGORYID"), (String)dets.get("SUBCATEGORY"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable urgencyHash =SDUtil.urgencyDefinition((Long)dets.get("URGENCYID"));
                		HdServiceDeskUtil.getAsArrayList(urgencyHash,req,"ListValues");
                		fields.add(new FDFieldDetail("URGENCYID",  bnd.getString("sdp.itil.common.urgency"), dets.get("URGENCYID"), (String)dets.get("URGENCY"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable itemHash =wUtil.itemDefinition((Long)dets.get("ITEMID"));
                		HdServiceDeskUtil.getAsArrayList(itemHash,req,"ListValues");
                		fields.add(new FDFieldDetail("ITEMID",  bnd.getString("sdp.common.item"), dets.get("ITEMID"), (String)dets.get("ITEM"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable priorityHash =wUtil.priorityDefinition((Long)dets.get("PRIORITYID"));
                		HdServiceDeskUtil.getAsArrayList(priorityHash,req,"ListValues");
                		fields.add(new FDFieldDetail("PRIORITYID",  bnd.getString("sdp.requests.common.priority"), dets.get("PRIORITYID"), (String)dets.get("PRIORITY"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable technicians = HdServiceDeskUtil.getInstance().getAllTechnician();
                		HdServiceDeskUtil.getAsArrayList(technicians,req,"ListValues");
                		fields.add(new FDFieldDetail("OWNERID",  bnd.getString("sdp.requests.common.technician"), dets.get("OWNERID"), (String)dets.get("TECHNICIAN"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		Hashtable craftPersons =FDAssetUtil.getInstance().getAllCraftPerson();
                		HdServiceDeskUtil.getAsArrayList(craftPersons,req,"ListValues");
                		fields.add(new FDFieldDetail("USERID",  bnd.getString("sdp.common.craftperson"), dets.get("CRAFTPERSONID"), (String)dets.get("CRAFTPERSON"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
						if(dets.get("ORIGINATORID") != null){
                			fields.add(new FDFieldDetail("ORIGINATORID",  bnd.getString("sdp.itil.common.reportedby"), dets.get("ORIGINATORID"), (String)dets.get("ORIGINATORNAME"),true));
						}else{
                			fields.add(new FDFieldDetail("ORIGINATORID",  bnd.getString("sdp.itil.common.reportedby"), dets.get("ORIGINATORID"),"",true));
						}
                		fields.add(new FDFieldDetail("REPORTEDTIME",  bnd.getString("sdp.problem.details.reporteddate"), dets.get("REPORTEDTIME"), " ",true));
                		fields.add(new FDFieldDetail("DUEBYTIME",  bnd.getString("sdp.problem.details.duebydate"), dets.get("DUEBYTIME"), " ",true));
                		fields.add(new FDFieldDetail("CLOSEDTIME",  bnd.getString("sdp.problem.details.closeddate"), dets.get("CLOSEDTIME"), " ",true));
                		// Impact options are listed without the current value passed in, unlike
                		// the other lookups here.
                		Hashtable impactHash =SDUtil.impactDefinition();
                		HdServiceDeskUtil.getAsArrayList(impactHash,req,"ListValues");
                		fields.add(new FDFieldDetail("IMPACTID",  bnd.getString("sdp.problem.impact"), dets.get("IMPACTID"), (String)dets.get("IMPACT"),true,"Pick List",(ArrayList)req.getAttribute("ListValues")));
                		fields.add(new FDFieldDetail("SERVICEID",  bnd.getString("sdp.itil.common.serviceaffected"), dets.get("SERVICEID"), " ",true));
                		fields.add(new FDFieldDetail("ASSETID",  bnd.getString("sdp.itil.common.asset"), dets.get("ASSETID"), " ",true));
                	}
                	if(udfFields != null){
						for(int cnt=0;cnt<udfFields.size();cnt++) {
							ArrayList details = (ArrayList)udfFields.get(cnt);
							if(details.get(3).toString().equals("Pick List")) {
								fields.add(new FDFieldDetail((String)details.get(2),(String)details.get(0),details.get(1).toString(),details.get(1).toString(),true,details.get(3).toString(),(ArrayList)details.get(4)));
							}
                   			else if(details.get(3).toString().equals("Date/Time Field")){
								fields.add(new FDFieldDetail((String)details.get(2),(String)details.get(0),(Long)details.get(1),details.get(1).toString(),true,details.get(3).toString(),null));
							}
							else{
								fields.add(new FDFieldDetail((String)details.get(2),(String)details.get(0),details.get(1).toString(),details.get(1).toString(),true,details.get(3).toString(),null));
							}
						}
					}	
					
					return fields;
				}	
                
				
				/**
				 * Builds an OR of LIKE criteria that matches searchStr inside names, text columns
				 * and UDF_CHAR1 to UDF_CHAR12 of a problem or change. Numeric text also matches
				 * the record id exactly. The joined tables and aliases named here must exist in
				 * the query that uses this criteria. Module "Problem" uses the problem aliases for
				 * the first six criteria. Any other module uses the change ones, and only "Change"
				 * switches the main tables.
				 */
				public Criteria getSearchCriteria(String module, String searchStr){
					
					Criteria c0 = null;
					Criteria c1 = null;
					Criteria c2 = null;
					Criteria c3 = null;
					Criteria c4 = null;
					Criteria c5 = null;
					Criteria c6 = null;
					Criteria c7 = null;
					Criteria c8 = null;
					Criteria c9 = null;
					Criteria c10 = null;
					Criteria c11 = null;
					Criteria c12 = null;
					Criteria c13 = null;
					Criteria c14 = null;
					Criteria c15 = null;
					Criteria c16= null;
					Criteria c17 = null;
					Criteria c18 = null;
					Criteria c19 = null;
					Criteria c20 = null;
					Criteria c21 = null;
					Criteria c22 = null;
					Criteria c23 = null;
					Criteria c24 = null;
					Criteria c25 = null;
					Criteria c26 = null;
					Criteria c27 = null;
					Criteria c28 = null;					
					Criteria c29 = null;					
					Criteria c30 = null;					
					Criteria c31 = null;					
					Criteria c32 = null;
					Criteria c33 = null;
                                        

					String mainTable = "Problem";
					String mainColumn = "PROBLEMID";
					String udfTable = "Problem_Fields";
					String impactAlias = "IMPACTNAME";
					String itemAlias = "ITEMNAME";
					String subCatAlias = "SUBCATEGORYNAME";
                    String resolutionTable = "ProblemResolution";
					if(module.equals("Change")){
						mainTable = "ChangeDetails";
						mainColumn = "CHANGEID";
						udfTable = "Change_Fields";
						impactAlias = "IMPACT";
						itemAlias = "ITEM";
						subCatAlias = "SUBCATEGORY";
                        resolutionTable = "ChangeResolution";
					}
					
					// Numeric text also adds an exact id match. For example, "125" matches
					// PROBLEMID 125 as well as "*125*" in the text columns, while "abc" is only
					// logged.
					try{
						Long problemId  = new Long(searchStr);
						c0 = new Criteria(new Column(mainTable,mainColumn),problemId,QueryConstants.EQUAL);
					}
					catch(Exception nume) {
						
						logger.log(Level.INFO,"Search is not numeric. {0}",searchStr);
					}	
					// The search text is wrapped in * wildcards, so it matches anywhere inside a
					// value. For example, "net" becomes "*net*".
					searchStr = "*"+searchStr+"*";
					if(module.equals("Problem"))
					{
						c1 = new Criteria(new Column("CategoryDefinition","CATEGORYNAME"),searchStr,QueryConstants.LIKE,false);
						c2 = new Criteria(new Column("PriorityDefinition","PRIORITYNAME"),searchStr,QueryConstants.LIKE,false);
						c3 = new Criteria(new Column("ProblemOriginator","FIRST_NAME","ORIGINATORNAME"),searchStr,QueryConstants.LIKE,false);
						c4 = new Criteria(new Column("ProblemOwner","FIRST_NAME","OWNERNAME"),searchStr,QueryConstants.LIKE,false);
						c5 = new Criteria(new Column("StatusDefinition","STATUSNAME"),searchStr,QueryConstants.LIKE,false);
                         c6 = new Criteria(new Column("ProblemResolution","WORKAROUND"),searchStr,QueryConstants.LIKE,false);
					}
					else
					{
						c1 = new Criteria(new Column("CategoryDefinition","CATEGORYNAME","CATEGORY"),searchStr,QueryConstants.LIKE,false);
						c2 = new Criteria(new Column("PriorityDefinition","PRIORITYNAME","PRIORITY"),searchStr,QueryConstants.LIKE,false);
						c3 = new Criteria(new Column("ChangeOriginator","FIRST_NAME","INITIATOR"),searchStr,QueryConstants.LIKE,false);
						c4 = new Criteria(new Column("ChangeOwner","FIRST_NAME","TECHNICIAN"),searchStr,QueryConstants.LIKE,false);
						c5 = new Criteria(new Column("ApprovalStatusDefinition","STATUSNAME","APPR_STATUS"),searchStr,QueryConstants.LIKE,false);
                        c6 = new Criteria(new Column("ChangeTypeDefinition","NAME","CHANGETYPE"),searchStr,QueryConstants.LIKE,false);
                        c26= new Criteria(new Column("ChangeTypeDefinition","NAME","CHANGETYPE"),searchStr,QueryConstants.LIKE,false);
						c27= new Criteria(new Column("ImpactDefinition","NAME","IMPACT"),searchStr,QueryConstants.LIKE,false);
						c28= new Criteria(new Column("StageDefinition","NAME","STAGE"),searchStr,QueryConstants.LIKE,false);						
						c29= new Criteria(new Column(resolutionTable,"ROLLOUTPLAN"),searchStr,QueryConstants.LIKE,false);						
						c30= new Criteria(new Column(resolutionTable,"BACKOUTPLAN"),searchStr,QueryConstants.LIKE,false);						
						c31= new Criteria(new Column(resolutionTable,"CHECKLIST"),searchStr,QueryConstants.LIKE,false);						
						c32= new Criteria(new Column(resolutionTable,"REVIEW"),searchStr,QueryConstants.LIKE,false);						
						c33= new Criteria(new Column(resolutionTable,"IMPACTDESC"),searchStr,QueryConstants.LIKE,false);
						
					}
                    c7 =new Criteria(new Column(resolutionTable,"RESOLUTION"),searchStr,QueryConstants.LIKE,false);
					c8 = new Criteria(new Column("ImpactDefinition","NAME",impactAlias),searchStr,QueryConstants.LIKE,false);	
					c9 = new Criteria(new Column("ItemDefinition","NAME",itemAlias),searchStr,QueryConstants.LIKE,false);	
					c10 = new Criteria(new Column(mainTable,"TITLE"),searchStr,QueryConstants.LIKE,false);
					c11 = new Criteria(new Column(mainTable,"DESCRIPTION"),searchStr,QueryConstants.LIKE,false);
					c12 = new Criteria(new Column("SubCategoryDefinition","NAME",subCatAlias),searchStr,QueryConstants.LIKE,false);
					c13 = new Criteria(new Column("UrgencyDefinition","NAME","URGENCY"),searchStr,QueryConstants.LIKE,false);
					c14 = new Criteria(new Column(udfTable,"UDF_CHAR1"),searchStr,QueryConstants.LIKE,false);
					c15 = new Criteria(new Column(udfTable,"UDF_CHAR2"),searchStr,QueryConstants.LIKE,false);
					c16 = new Criteria(new Column(udfTable,"UDF_CHAR3"),searchStr,QueryConstants.LIKE,false);
					c17 = new Criteria(new Column(udfTable,"UDF_CHAR4"),searchStr,QueryConstants.LIKE,false);
					c18 = new Criteria(new Column(udfTable,"UDF_CHAR5"),searchStr,QueryConstants.LIKE,false);
					c19 = new Criteria(new Column(udfTable,"UDF_CHAR6"),searchStr,QueryConstants.LIKE,false);
					c20 = new Criteria(new Column(udfTable,"UDF_CHAR7"),searchStr,QueryConstants.LIKE,false);
					c21 = new Criteria(new Column(udfTable,"UDF_CHAR8"),searchStr,QueryConstants.LIKE,false);
					c22 = new Criteria(new Column(udfTable,"UDF_CHAR9"),searchStr,QueryConstants.LIKE,false);
					c23 = new Criteria(new Column(udfTable,"UDF_CHAR10"),searchStr,QueryConstants.LIKE,false);
					c24 = new Criteria(new Column(udfTable,"UDF_CHAR11"),searchStr,QueryConstants.LIKE,false);
					c25 = new Criteria(new Column(udfTable,"UDF_CHAR12"),searchStr,QueryConstants.LIKE,false);
			
					// The OR chain starts from c1 and adds the shared criteria c2 to c25. c1 to
					// c13 are set for every module, so the chain is never null.
					Criteria theCrit = 	c1;
					theCrit = theCrit.or(c2);
					theCrit = theCrit.or(c3);
					theCrit = theCrit.or(c4);
					theCrit = theCrit.or(c5);
					theCrit = theCrit.or(c6);
					theCrit = theCrit.or(c7);
					theCrit = theCrit.or(c8);
					theCrit = theCrit.or(c9);
					theCrit = theCrit.or(c10);
					theCrit = theCrit.or(c11);
			theCrit = theCrit.or(c12);
			theCrit = theCrit.or(c13);
			theCrit = theCrit.or(c14);
			theCrit = theCrit.or(c15);
			theCrit = theCrit.or(c16);
			theCrit = theCrit.or(c17);
			theCrit = theCrit.or(c18);
			theCrit = theCrit.or(c19);
			theCrit = theCrit.or(c20);
			theCrit = theCrit.or(c21);
			theCrit = theCrit.or(c22);
			theCrit = theCrit.or(c23);
			theCrit = theCrit.or(c24);
			theCrit = theCrit.or(c25);
			// The change-only criteria are added only for exactly "Change", because they are null
			// for other modules.
			if(module.equals("Change"))
			{
				theCrit = theCrit.or(c26);
				theCrit = theCrit.or(c27);
				theCrit = theCrit.or(c28);
				theCrit = theCrit.or(c29);
				theCrit = theCrit.or(c30);
				theCrit = theCrit.or(c31);
				theCrit = theCrit.or(c32);
				theCrit = theCrit.or(c33);
			}
			// The id match is added last and only when searchStr parsed as a number.
			if(c0 != null)
			{
				theCrit = theCrit.or(c0);
			}

            return theCrit;
        }

        /**
         * Returns desc without any character whose code is 194 or 195, keeping all others in
         * order. For example, a four-character string with one such character comes back with
         * three. A null desc throws NullPointerException.
         */
        public String getModifiedDescription(String desc) throws Exception
        {
            int length = desc.length();
            StringBuffer buffer = new StringBuffer();
                                                                                                                  
                                                                                                                  
            for(int i=0;i<length;i++)
            {
                    char ch = desc.charAt(i);
                                                                                                                  
                    int num = (int)ch;
                    if(num != 194 && num != 195)
                    {
                            buffer.append(ch);
                    }
            }
            return buffer.toString();
        }

	}

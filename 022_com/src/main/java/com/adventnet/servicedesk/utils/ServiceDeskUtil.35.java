package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.util.CacheUtil;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ServiceDeskUtil {

	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

	public SelectQueryImpl getRulesSelectQuery() {
		// RuleFormField is joined three times under separate aliases: for the rule's field, the
		// action fields and the criteria fields. The aliases keep those rows apart.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleData","RULEDATA_ALIAS"));
		try {
			String[] joinCol11 = { "FIELDID" };
			String[] joinCol12 = { "FIELDID" };
			Join join1 = new Join("RuleData","RuleFormField",joinCol11,joinCol12,"RULEDATA_ALIAS","RULEFORMFIELD_ALIAS",1);
			sqi.addJoin(join1);
	
			String[] joinCol21 = { "RULETYPEID" };
			String[] joinCol22 = { "RULETYPEID" };
			Join join2 = new Join("RuleData","RuleEventTypes",joinCol21,joinCol22,"RULEDATA_ALIAS","RULEEVENTTYPES_ALIAS",1);
			sqi.addJoin(join2);

			String[] joinCol31 = { "RULEID" };
			String[] joinCol32 = { "RULEID" };
			Join join3 = new Join("RuleData","RuleActionsMap",joinCol31,joinCol32,"RULEDATA_ALIAS","RULEACTIONSMAP_ALIAS",1);
			sqi.addJoin(join3);
			
			String[] joinCol33 = { "RULEACTIONID" };
			String[] joinCol34 = { "RULEACTIONID" };
			Join join31 = new Join("RuleActionsMap","RuleActionFieldsMap",joinCol33,joinCol34,"RULEACTIONSMAP_ALIAS","RULEACTIONFIELDSMAP_ALIAS",1);
			sqi.addJoin(join31);

			String[] joinCol35 = { "FIELDID" };
			String[] joinCol36 = { "FIELDID" };
			Join join32 = new Join("RuleActionFieldsMap","RuleFormField",joinCol35,joinCol36,"RULEACTIONFIELDSMAP_ALIAS","RULEFORMFIELD_ACTION_ALIAS",1);
			sqi.addJoin(join32);

			String[] joinCol41 = { "RULEID" };
			String[] joinCol42 = { "RULEID" };
			Join join4 = new Join("RuleData","RuleCriteriaMap",joinCol41,joinCol42,"RULEDATA_ALIAS","RULECRITERIAMAP_ALIAS",1);
			sqi.addJoin(join4);
			
			String[] joinCol43 = { "RULECRITERIAID" };
			String[] joinCol44 = { "RULECRITERIAID" };
			Join join41 = new Join("RuleCriteriaMap","RuleCriteriaFieldValues",joinCol43,joinCol44,"RULECRITERIAMAP_ALIAS","RULECRITERIAFIELDVALUES_ALIAS",1);
			sqi.addJoin(join41);
			
			String[] joinCol45 = { "FIELDID" };
			String[] joinCol46 = { "FIELDID" };
			Join join42 = new Join("RuleCriteriaMap","RuleFormField",joinCol45,joinCol46,"RULECRITERIAMAP_ALIAS","RULEFORMFIELD_CRITERIA_ALIAS",1);
			sqi.addJoin(join42);
	
			String[] joinCol51 = { "RULEACTIONTYPEID" };
			String[] joinCol52 = { "RULEACTIONTYPEID" };
			Join join5 = new Join("RuleActionsMap", "RuleActionTypes",joinCol51, joinCol52, "RULEACTIONSMAP_ALIAS", "RULEACTIONTYPE_ALIAS",1);
			sqi.addJoin(join5);
			// Sorting by rule name first, then criteria, action, action field name and criteria
			// value, keeps each rule's rows together in a fixed order.
			Column ruleId = Column.getColumn("RULEDATA_ALIAS", "RULENAME");
			SortColumn sc = new SortColumn(ruleId, true);
			sqi.addSortColumn(sc);
			
			Column criteriaColumnId = Column.getColumn("RULECRITERIAMAP_ALIAS", "RULECRITERIAID");
			sc = new SortColumn(criteriaColumnId, true);
			sqi.addSortColumn(sc);
			
			Column actionColumnId = Column.getColumn("RULEACTIONSMAP_ALIAS", "RULEACTIONID");
			sc = new SortColumn(actionColumnId, true);
			sqi.addSortColumn(sc);
			
			Column actionFieldColumnId = Column.getColumn("RULEFORMFIELD_ACTION_ALIAS", "FIELDNAME");
			sc = new SortColumn(actionFieldColumnId, true);
			sqi.addSortColumn(sc);
			
			Column criteriaFieldValueColumnId = Column.getColumn("RULECRITERIAFIELDVALUES_ALIAS", "RULECRITERIAFIELDVALUESID");
			sc = new SortColumn(criteriaFieldValueColumnId, true);
			sqi.addSortColumn(sc);
			
			sqi.addSelectColumn(Column.getColumn("RULEDATA_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEEVENTTYPES_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONSMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONTYPE_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONFIELDSMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_ACTION_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULECRITERIAMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULECRITERIAFIELDVALUES_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_CRITERIA_ALIAS", "*"));
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in getting select query for rules");
			e.printStackTrace();
		}
		return sqi;
	}
	
	public void deleteRowsFromTableWithRowIds(String tableName,
			String primaryKeyName, ArrayList primaryKeysList) throws Exception{
		
		// An empty list skips the delete entirely, and a null list throws NullPointerException.
		if(!primaryKeysList.isEmpty()){
		final Criteria removedRows = new Criteria(Column.getColumn(tableName, primaryKeyName), primaryKeysList.toArray(), QueryConstants.IN);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(removedRows);
		}
	}
	
	/*
	 * Returns the number of recent items configured for the given category,
	 * 10 when nothing is configured, at most 25.
	 */
	public int getRecentItemsCount(String category , String parameter)  throws Exception{
	
		int total = 10; 
		
		String value = getGlobalConfigValue(category, parameter);
		 
		if(value != null){
			// Only the upper bound is clamped. A configured 0 or negative value is returned as is,
			// and non-numeric text throws NumberFormatException.
			total = Integer.parseInt(value); 
			if(total > 25){
				total = 25;
			}
		}
		return total;
	}
	
	 private DataObject getWOIDFollowersDataObject(Criteria followers_Crit,String table) throws Exception{
		 
		 // The given table must have a FOLLOWER_ID column. The caller supplies the criteria that
		 // limit the rows.
		 SelectQueryImpl sql = new SelectQueryImpl(new Table(table));
		 
		 Join userJoin = new Join(table, "AaaUser",new String[] { "FOLLOWER_ID" }, new String[] { "USER_ID" }, 1);
		 sql.addJoin(userJoin);
		 
		 Join join = new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, 1);
		 sql.addJoin(join);
		 
		 join = new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
		 sql.addJoin(join);
		 
		 join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 1);
		 sql.addJoin(join);
		 
		 sql.addSelectColumn(Column.getColumn(table,"*"));
		 sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		 sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		 sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		 sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		 sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		 
		 sql.setCriteria(followers_Crit);
		 DataObject followersOBJ = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		 
		 return followersOBJ;
	     
	 }
	 public String getWOIDFollowersMailIds(Long woID)  throws Exception{
		 String listStr = "";
		 Criteria followers_Crit = new Criteria(Column.getColumn("WorkOrder_CCList", "WORKORDERID"), woID, QueryConstants.EQUAL );
		 DataObject followersOBJ = this.getWOIDFollowersDataObject(followers_Crit, "WorkOrder_CCList");
		 
		 Iterator it = followersOBJ.getRows("WorkOrder_CCList");
		 while( it.hasNext() ){
			Row woCCListRow = (Row)it.next();         
		 	String email = (String) woCCListRow.get("CC_EMAIL");
		 	Long followerId = (Long) woCCListRow.get("FOLLOWER_ID");
		 	
		 	// For a follower who is a user, the contact info email replaces CC_EMAIL when both
		 	// rows are found; otherwise CC_EMAIL stays.
		 	if(followerId != null) {
		 		// a follower who is a user gets the email id from the user's contact info
		 		Row aaauserContactInfoRow = followersOBJ.getRow("AaaUserContactInfo", new Criteria( Column.getColumn("AaaUserContactInfo", "USER_ID"), followerId, QueryConstants.EQUAL));
		 		if(aaauserContactInfoRow != null){
				 	Long contact_InfoId = (Long)aaauserContactInfoRow.get("CONTACTINFO_ID");
				 	Row userEmailRow = followersOBJ.getRow("AaaContactInfo", new Criteria( Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contact_InfoId, QueryConstants.EQUAL));
				 	if(userEmailRow != null){
				 		email = (String) userEmailRow.get("EMAILID");
				 	}		 			
		 		}
		 	}
		 	 
		 	// Null or empty addresses are skipped, so the list never holds empty entries.
		 	if(email==null || "".equals(email)){		 		
		 		continue;
		 	}
		 	
		 	// The result is comma separated with no trailing comma, for example "a@x,b@y", in row
		 	// order. It is "" when no follower has an address.
		 	if("".equals(listStr))
		 		listStr = email;
		 	else
		 		listStr += "," + email;
		 	
		 }
		 return listStr;
	 }
	 
	 public boolean isZReportsEnabled(){
		 boolean isZReportsEnabled = true;
		 // The initial true is always replaced by the module check.
		 isZReportsEnabled = this.isModuleEnabled("ZohoReports");		
		 
		 logger.log(Level.INFO, "isZReportsEnabled " + isZReportsEnabled);
		 return isZReportsEnabled;
	}
	 
	public void addCustomSchedule(String items) throws Exception {
		logger.log(Level.INFO, "Printing String items"+ items);
		Boolean isScpDefault = false;
		JSONObject jsonObject = new JSONObject(items);
		logger.log(Level.INFO, "Printing jsonobject" + jsonObject);
		JSONArray catArr = jsonObject.getJSONArray("details");
		logger.log(Level.INFO, "Printing catArr" + catArr);
		// Only the first entry of "details" is used. Each key read with get must exist, or a
		// JSONException ends the call before anything is scheduled.
		JSONObject schuduleObj = (JSONObject) catArr.get(0);
		logger.log(Level.INFO, "Printing schuduleObj" + schuduleObj);
		String scheduleName = (String) schuduleObj.get("SCHEDULE_NAME");
		String unitOfTime = (String) schuduleObj.get("UNIT_OF_TIME");
		String timePeriod = (String) schuduleObj.get("TIME_PERIOD");
		String executorClass = (String) schuduleObj.get("EXECUTOR_CLASS");
		String executionType = (String) schuduleObj.get("EXECUTION_TYPE");
		if(schuduleObj.has("ISSCPDEFAULT"))
			isScpDefault = schuduleObj.getBoolean("ISSCPDEFAULT");
		String scheduleStatus = (String) schuduleObj.get("SCHEDULE_STATUS");
		String scheduleDate = (String) schuduleObj.get("SCHEDULE_DATE");
		String hours = (String) schuduleObj.get("HOURS");
		String minutes = (String) schuduleObj.get("MINUTES");
		
		// Only "days" is converted, to hours; for example TIME_PERIOD "2" becomes "48". Any other
		// unit passes TIME_PERIOD through unchanged.
		if("days".equals(unitOfTime)){
			Long noOfHours=24L*(new Long(timePeriod));
			timePeriod= noOfHours.toString();
		}
		
		Hashtable hash = new Hashtable();
		hash.put("schedule_name", scheduleName);
		hash.put("schedule_interval", new Long(timePeriod));
		GregorianCalendar cal = new GregorianCalendar(Locale.US);
		
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		 // The start time is SCHEDULE_DATE (yyyy-MM-dd) at HOURS:MINUTES with seconds zeroed; for
		 // example HOURS "9" and MINUTES "30" give 09:30:00 on that day.
		 cal.setTime(format.parse(scheduleDate));
		 cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hours));
		 cal.set(Calendar.MINUTE,Integer.parseInt(minutes));
		 cal.set(Calendar.SECOND, 0);
		 
		 hash.put("START_DATE", new Timestamp(cal.getTime().getTime()));
		 // Only the presence of "zreports" matters, not its value.
		 if(schuduleObj.has("zreports"))
		 {
			hash.put("zreports", "enableMinutes");
		 }
		// The schedule is created first because the Custom_Schedule row needs its SCHEDULE_ID.
		Long scheduleId = HandleCustomScheduling(hash);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row customSRow = new Row("Custom_Schedule");
		// ISSCPDEFAULT is written only when the input carries it.
		if(schuduleObj.has("ISSCPDEFAULT"))
			customSRow.set("ISSCPDEFAULT", isScpDefault);
		customSRow.set("SCHEDULE_ID", scheduleId);
		customSRow.set("EXECUTORCLASS", executorClass);
		customSRow.set("EXECUTION_TYPE", executionType);
		dObject.addRow(customSRow);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);

		// Disabling runs after the rows are stored, so a disabled schedule still gets its
		// Custom_Schedule row.
		if("Disable".equals(scheduleStatus)){
			CalendarScheduler.disableTaskInputForSchedule(scheduleName);
		}

	 }
	
	 public Long HandleCustomScheduling(java.util.Hashtable hash) throws Exception{
			// This writes template_Name into the caller's table.
			hash.put("template_Name", "InvocationTemplate");
			Long scheduleId = CalendarScheduler.handleScheduling(hash);
			return scheduleId;
		}
	 
	 public void deleteCustomSchedule(Long scheduleID) throws Exception{
		Criteria criteria = new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}

	 public String getActiveDBServer()throws Exception{
		String separator = File.separator;
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are turned off before the builder is created.
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// external entities and DTDs resolve to an empty local file
		docBuilder.setEntityResolver( new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId){
				try{
					new File("localhost.dtd").createNewFile();
					return new InputSource(new FileInputStream("localhost.dtd"));
					}
					catch(Exception e){
						e.printStackTrace();
						return null;
					}
				}
		});
		// The file is found relative to the working directory:
		// <user.dir>/../server/default/conf/datasource-configuration.xml.
		String dsfile = System.getProperty("user.dir")+separator+".."+separator+"server"+separator;

		dsfile+="default"+separator+"conf"+separator+"datasource-configuration.xml";
		Document doc = docBuilder.parse(dsfile);
		// The name of the first adapter element is returned, and a file without one throws
		// NullPointerException.
		NodeList adapter  = doc.getElementsByTagName("adapter");
		Element element = (Element)(adapter.item(0));
		return (element.getAttribute("name"));
	}
	 
	public void saveDraft(java.util.Hashtable draftProps)throws Exception{
		
		
		// Every key read here must be present, or toString throws NullPointerException before
		// anything is saved.
		String userIDStr = draftProps.get("userID").toString();
		String woIDStr = draftProps.get("woID").toString();
		String toaddr = draftProps.get("toaddr").toString();
		String ccaddr = draftProps.get("ccaddr").toString();
		String bccaddr = draftProps.get("bccaddr").toString();
		String subject = draftProps.get("subject").toString();
		String descr = draftProps.get("descr").toString();
		String fileAttachments = draftProps.get("fileAttachments").toString();
		String attachSize = draftProps.get("attachSize").toString();
		String[] attachFiles = (draftProps.get("attachFiles") == "" ? null : (String[])draftProps.get("attachFiles"));

		// userID and woID must hold numeric text, or a NumberFormatException is thrown here.
		Long userID = new Long(userIDStr);
		Long woID = new Long(woIDStr);
		
		
		Criteria c1 = new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL);
		Criteria c2 = new Criteria(Column.getColumn("Drafts_Notification", "USERID"), userID, QueryConstants.EQUAL);
		Criteria c3= c1.and(c2);
		
		// The lookup by work order and user decides the path: a found DRAFTID updates that draft,
		// and null creates a new one. So a user keeps at most one draft per work order through
		// this method.
		Long draftID =  (Long)DBUtilities.getInstance().getResultObject("Drafts_Notification", c3 , "DRAFTID");		
		Long lastupdated =new Long( java.lang.System.currentTimeMillis());
		if(draftID != null){
			// Errors while updating are printed and not passed to the caller.
			try{
				Criteria c = new Criteria( Column.getColumn("Drafts","DRAFTID"), draftID, QueryConstants.EQUAL);
				DataObject draftEdit = ResourcesUtil.getInstance().getPersistenceRemote().get("Drafts",c);
				if(draftEdit.containsTable("Drafts")){
					Row draftEditRow = draftEdit.getRow("Drafts");
					draftEditRow.set("TOADDRESS", toaddr);
					draftEditRow.set("CC", ccaddr);
					draftEditRow.set("BCC", bccaddr);
					draftEditRow.set("SUBJECT", subject);
					draftEditRow.set("DESCRIPTION", descr);
					draftEditRow.set("LASTUPDATEDTIME", lastupdated);
					draftEdit.updateRow(draftEditRow);
					ResourcesUtil.getInstance().getPersistenceRemote().update(draftEdit);
				}
				// The draft's old attachment rows are deleted before the passed files are added
				// again, so a save replaces the attachment set rather than adding to it.
				Criteria crit = new Criteria(Column.getColumn("Drafts_Attachments", "DRAFTID"), draftID, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
				AttachmentUtil.getInstance().addAttachments(fileAttachments, attachSize, "Draft", userID, new Long(draftID.longValue()), lastupdated.longValue(), attachFiles);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		else {
			try {
			    DataObject draftNew = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row draftRow = new Row("Drafts");
				draftRow.set("TOADDRESS", toaddr);
				draftRow.set("CC", ccaddr);
				draftRow.set("BCC", bccaddr);
				draftRow.set("SUBJECT", subject);
				draftRow.set("DESCRIPTION", descr);
				draftRow.set("LASTUPDATEDTIME", lastupdated);
				draftNew.addRow(draftRow);
				
				Row draftNotiRow = new Row("Drafts_Notification");
				// The notification row takes DRAFTID from the draft row before either is stored,
				// and both rows go in one add, so they carry the same value.
				draftNotiRow.set("DRAFTID", draftRow.get("DRAFTID"));
				draftNotiRow.set("WORKORDERID", woID);
				draftNotiRow.set("USERID", userID);
				draftNew.addRow(draftNotiRow);
				
				ResourcesUtil.getInstance().getPersistenceRemote().add(draftNew);
				
				// DRAFTID is read from the draft row again after the add, and that value is what
				// the attachments are tied to.
				Long draftId = (Long) draftRow.get("DRAFTID");
				AttachmentUtil.getInstance().addAttachments(fileAttachments, attachSize, "Draft", userID, draftId, lastupdated.longValue(), attachFiles);
			}catch(Exception exp) {				 
				exp.printStackTrace();				
			} 
			
			
		}

	}
	
	 public DataObject getLevelDO(Long levelId, Long deptId, String mode) throws Exception{
		List tableNames = new ArrayList(1);
		tableNames.add("LevelDefinition");
		// The cache is keyed by department. A missing or empty cached object is fetched again and
		// stored.
		DataObject levelDO = (DataObject) CacheUtil.getFromCache("LEVEL_DO", deptId);
		if(levelDO == null || levelDO.isEmpty()){
			Criteria crit = new Criteria(new Column("LevelDefinition", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
			SelectQuery sq = new SelectQueryImpl(new Table("LevelDefinition"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
			sq.setCriteria(crit);
			levelDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			CacheUtil.addToCache("LEVEL_DO", deptId, levelDO, tableNames);
		}
		// In API mode with a level id, only that level's part of the department object is
		// returned; otherwise it is the whole department object.
		if(levelId != null && "API".equals(mode)){
			Criteria crit = new Criteria(new Column("LevelDefinition", "LEVELID"), levelId, QueryConstants.EQUAL);
			Row levelRow = levelDO.getRow("LevelDefinition", crit);
			return levelDO.getDataObject(tableNames, levelRow); 
		}
		return levelDO;
	 }
}

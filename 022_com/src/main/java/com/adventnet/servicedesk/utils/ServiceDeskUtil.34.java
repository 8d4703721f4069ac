package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.json.JSONObject;

public class ServiceDeskUtil {
	
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	
	
	
    public DataObject getIndustryDO() throws Exception{
    	DataObject industryDO = (DataObject) CacheUtil.getFromCache("INDUSTRY_DO");
    	// An empty cached object is treated like a miss, so the table is queried again. The cache
    	// entry is tied to Industry_Definition through the table-name list.
    	if(industryDO==null || industryDO.isEmpty()){
    		SelectQueryImpl sql = new SelectQueryImpl( new Table("Industry_Definition"));
    		sql.addSelectColumn( Column.getColumn("Industry_Definition","INDUSTRY_NAME"));
    		sql.addSelectColumn ( Column.getColumn("Industry_Definition","INDUSTRY_ID"));
    		industryDO = DataAccessUtil.getInstance().get(sql);
    		List tableNames = new ArrayList(1);
    		tableNames.add("Industry_Definition");
    		CacheUtil.addToCache("INDUSTRY_DO", industryDO, tableNames);
    	}
    	return industryDO;
    }

    
    public Hashtable industryDefinition() throws Exception{
    	DataObject dataObject = getIndustryDO();        
		// Hashtable rejects null keys and values, so a row with a null id or name makes this
		// throw.
		Hashtable hash=new Hashtable();
		Iterator iter =dataObject.getRows("Industry_Definition");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			hash.put(row.get("INDUSTRY_ID"),row.get("INDUSTRY_NAME"));
		}
		return hash;
    }
    
    public String getUserSearchModules(Long userId) {
    	String modules = null;
    	try{
    		DataObject do_module = ResourcesUtil.getInstance().getUserSearchModulesDO(userId);
    		if(do_module != null){
    			Iterator iter = do_module.getRows("SearchModules");
    			while(iter.hasNext()){
    				Row row = (Row)iter.next();
    				String moduleStr = (String) row.get("MODULENAME");
    				// Joins module names with commas, for example "A" and "B" become "A,B".
    				// Returns null when the user has no modules or the lookup fails.
    				if(modules == null || "".equals(modules)) {
    					modules = moduleStr;
    				} else {
    					modules += "," + moduleStr;
    				}
    			}
    		}
    		
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return modules;
    }
    
    public Iterator getAdditionalMailProperties(String protocol) throws Exception {
    	String tableName = "MailProperties";
    	ArrayList tableNames = new ArrayList();
    	tableNames.add(tableName);
    	String cacheName = "MAILPROPERTIES_TABLE";
    	// Only a non-empty result is cached, so an empty table is queried again on every call.
    	DataObject dObj = (DataObject) CacheUtil.getFromCache(cacheName,tableNames,true);
    	logger.log(Level.FINE, "Protocol passed : {0}, MailProperties object in cache : {1}", new Object[]{protocol, dObj});
    	if(dObj == null){
    		dObj = DataAccessUtil.getInstance().get(tableName,(Criteria) null);
    		if(!dObj.isEmpty()){
    			CacheUtil.addToCache(cacheName,dObj, tableNames);
    		}
    	}
    	logger.log(Level.FINE, "MailProperties object in cache or table : {0}", dObj);
    	Iterator toReturn = null;
    	// Returns null when there are no MailProperties rows. Otherwise only rows matching the
    	// protocol with ENABLED true are returned.
    	if(dObj != null && !dObj.isEmpty()){
    		Criteria c1 = new Criteria(new Column(tableName, "PROTOCOL"), protocol, 2, false);
    		Criteria c2 = new Criteria(new Column(tableName, "ENABLED"), Boolean.valueOf(true), 0);
    		c1 = c1.and(c2);
    		logger.log(Level.FINE, "Criteria to be checked : {0}", c1);
    		toReturn = dObj.getRows(tableName, c1);
    	}
    	return toReturn;
    }
    
    
    public DataObject getTopicsTemplateDO() throws Exception{
		DataObject topicgDO = (DataObject) CacheUtil.getFromCache("TOPICS_TEMPLATE_DO");
		// An empty cached object is reloaded. Rows are fetched sorted by TOPICGROUPNAME in
		// ascending order.
		if(topicgDO==null || topicgDO.isEmpty()){
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("TopicGroupDefinition"));
    	SortColumn sortCol = new SortColumn(new Column("TopicGroupDefinition", "TOPICGROUPNAME"), true);
    	sqImpl.addSortColumn(sortCol);
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "TOPICGROUPID"));
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "TOPICGROUPNAME"));
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "DEPARTMENTID"));
		topicgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		List tableNames = new ArrayList(1);
		tableNames.add("TopicGroupDefinition");
		CacheUtil.addToCache("TOPICS_TEMPLATE_DO", topicgDO, tableNames);
		}
		return topicgDO;
	}	
	
	public LinkedHashMap topicGroupDefinition(Long departmentID)throws Exception{
		DataObject dataObject = getTopicsTemplateDO();
		Criteria criteria = new Criteria(new Column("TopicGroupDefinition", "DEPARTMENTID"), departmentID, 0);        
		// LinkedHashMap keeps the order in which the cached rows are returned for this department.
		LinkedHashMap hash=new LinkedHashMap();
		Iterator iter =dataObject.getRows("TopicGroupDefinition", criteria);
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			hash.put(row.get("TOPICGROUPID"),row.get("TOPICGROUPNAME"));
			
		}
		return hash;
	}
    
         public JSONObject getUDFVaulesInJson(Row cfRow, JSONObject json, String tableName, Long userID, Long departmentID ,String key) throws Exception{
       Vector udfVector =ServiceDeskUtil.getInstance().getUserDefinedFields(tableName,departmentID);
	 if(udfVector!=null && udfVector.size()>0){
	 	  // Entries 1, 3 and 5 of the vector must be parallel lists of alias, column name and
	 	  // type. The column list sets how many fields are written.
	 	  Vector aliasVec=(Vector)udfVector.get(1);
	 	  Vector columnVec=(Vector)udfVector.get(3);
	 	  Vector typeVec=(Vector)udfVector.get(5);
          for(int k=0;k<columnVec.size();k++){
	 	    String udfName= (String)columnVec.get(k);
	 	     String type=(String)typeVec.get(k);
	 	    String aliasName=(String)aliasVec.get(k);
	 	    Object columnValue=null;
	 	     if(cfRow!=null){
	 	    	   columnValue=cfRow.get(udfName);
	 	      }
                    String udfValue = "";
                    // Any type whose name contains "Time" must hold a Long, which is formatted for
                    // the user. Other types use toString. A null row or null value gives "".
                    if(type.indexOf("Time") != -1 && columnValue != null) {
			 udfValue = getTimeAsString(userID, (Long)columnValue, null);
		     }else{
                          udfValue = columnValue!=null?columnValue.toString():"";
		     }
			 // When key is "aliasName", fields are keyed by alias, otherwise by column name.
			 // Entries are added to the object passed in, and that same object is returned.
			 json.put(("aliasName".equals(key)?aliasName:udfName),udfValue);
		    }
		 return json;
	 }
	 return json;
    }
    
    public JSONObject getSCPObject(HttpServletRequest request) throws Exception {
        HttpSession session = request.getSession();
        String sdUserType = (String) session.getAttribute("userType");
        Long user_ID = getLoggedInUserID(request);
        String userName = (String) session.getAttribute("USER_NAME");
        // The session name is used when present. Otherwise it is looked up by user id.
        if(userName == null){
        	userName = getUserName(user_ID);
        }
        Long preDeptID=getDepartmentID(request);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("DEPARTMENTID",preDeptID);
        jsonObj.put("DEPARTMENTNAME",getDepartmentName(preDeptID));
        jsonObj.put("LOGGEDIN_USERID",user_ID );
        jsonObj.put("USERNAME",userName);
        jsonObj.put("USERTYPE",sdUserType);
        if("Technician".equals(sdUserType)) {

            Row sduser_row = ResourcesUtil.getInstance().getSDUserProfileRow(user_ID);
            // Technicians without a profile row keep shortcuts enabled.
            Boolean keyboardshortcuts =true;
            if(sduser_row!=null){
                 keyboardshortcuts =(Boolean)sduser_row.get("KEYBOARD_SHORCUTS_ENABLED");
            }
             jsonObj.put("KEYBOARD_SHORTCUTS", keyboardshortcuts);
        }
        if("Requester".equals(sdUserType)) {
            Hashtable ht = getCustomerNameForRequester(user_ID);
            String accountName = "";
            if(ht != null){                
                // getCustomerNameForRequester returns an empty table rather than null. A requester
                // with no customer gets a null accountName here, and JSONObject.put with a null
                // value leaves ACCOUNTNAME out.
                accountName = (String) ht.get("CustomerName");
            }
            jsonObj.put("ACCOUNTNAME",accountName);    
        }

    	List roleName = (List) request.getSession().getAttribute("departmentRoleName");
    	jsonObj.put("ROLES",roleName);
    	jsonObj.put("ZEDITOR",getZEditorParameters());
    	return jsonObj;
    }

    public Map getZEditorParameters() throws Exception{
    	DataObject globalConfig = getGlobalConfigCache();
		Iterator it = globalConfig.getRows("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"ZEditor",0));
		Map editorParameters = new HashMap();
		while (it.hasNext()) {
			Row row = (Row)it.next();
			// If a PARAMETER repeats, the later row's value replaces the earlier one.
			editorParameters.put((String)row.get("PARAMETER"),(String)row.get("PARAMVALUE"));
		}
		return editorParameters;
    }

    public Hashtable getCustomerNameForRequester(Long userID) throws Exception {
        String custName = "";
        // Always returns a table, which stays empty when the requester has no Customer_Requester
        // row.
        Hashtable custDetails = new Hashtable();
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("Customer_Requester"));
        String joinCol11[] = {"CUSTOMER_ID"};
        String joinCol12[] = {"ORG_ID"};
        Join join1 = new Join("Customer_Requester", "AaaOrganization", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);
        sqi.addSelectColumn(new Column("Customer_Requester","*"));
        sqi.addSelectColumn(Column.getColumn("AaaOrganization","*"));
        sqi.setCriteria(new Criteria(Column.getColumn("Customer_Requester","REQUESTER_ID"),userID,0));
        DataObject custDO = DataAccessUtil.getInstance().get(sqi);
        if(custDO != null && custDO.containsTable("Customer_Requester")){
            Long custID = (Long) (custDO.getFirstValue("Customer_Requester", "CUSTOMER_ID"));             
            custDetails.put("CustomerID", custID);
            custName = (String) (custDO.getFirstValue("AaaOrganization", "NAME"));
            custDetails.put("CustomerName", custName);
        }
        return custDetails;
    }

    public String getLicenseType() throws Exception{
    	Wield w =Wield.getInstance();
		String userType=w.getUserType();
		String licenseType="";
		// "F" and "R" both map to Registered. Any other user type gives an empty string.
		if("T".equals(userType)){
			licenseType="Evaluation";
		}
		else if("F".equals(userType)){
			licenseType="Registered";
		}
		else if("R".equals(userType)){
			licenseType="Registered";
		}
		return licenseType;
    }

    public String getReportAnIssueToAddress() throws Exception{
    	String toAddress ="";
    	String licenseType=getLicenseType();
    	toAddress=getGlobalConfigValue("ReportAnIssueToAddress",licenseType);
    	return toAddress;
    }
    
   public void saveDIDtoDB() throws Exception{
    	 String did=getGlobalConfigValue("SUPPORTCENTER", "DID_NUMBER");
    	 // The DID is read from file and stored only when no value exists yet, so an existing
    	 // value is never overwritten.
    	 if(did==null){
    		 did=SDDataManager.getInstance().getDIDFormfile();
    		 logger.log(Level.INFO,"DID from file "+did);
    		 ResourcesUtil.getInstance().setGlobalConfigDetails("SUPPORTCENTER", "DID_NUMBER", did);
    	 }
    }
   public String getDidNumber(){
    	String did=null;
    	try{
    	did=getGlobalConfigValue("SUPPORTCENTER", "DID_NUMBER");
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE,"Exception while getting DID number : {0}",e);
    	}
    	// Never returns null. A lookup failure is logged and treated as absent.
    	did=did!=null?did:"";
    	return did;
    }
	
	public DataObject getExcludeDOCache() throws Exception{
		DataObject excludeDO = (DataObject) CacheUtil.getFromCache("EXCLUDE_NOTIFICATION");
		// Unlike the other caches here, an empty result is cached and reused. Only a missing entry
		// triggers a reload.
		if(excludeDO==null){
			excludeDO = DataAccessUtil.getInstance().get("Exclude_EmailID",(Criteria) null);
				List tableNames = new ArrayList(1);
				tableNames.add("Exclude_EmailID");
				CacheUtil.addToCache("EXCLUDE_NOTIFICATION", excludeDO, tableNames);
		}
		return excludeDO;
	}
	public void deleteRuleDetailsForRemovedFieldFromAllTemplates (String module,ArrayList fieldIds) {
        Criteria findTemplateRulesCrit = new Criteria(Column.getColumn("RULEDATA_ALIAS", "MODULE"),module,0);
        
        try {
            deleteRuleDetailsForRemovedFieldsForRule(findTemplateRulesCrit, fieldIds);
        } catch(Exception e){
            e.printStackTrace();
        }
        
    }
    public void deleteRuleDetailsForRemovedFieldsForRule (Criteria findTemplateRulesCrit, ArrayList fieldIds) {
        logger.log(Level.INFO,"Inside delete rule details for removed fields");
        // An empty list returns at once, before any query runs.
        if(fieldIds.size() == 0) return;
        try {
            ArrayList criteriaRowIds = new ArrayList();
            ArrayList actionFieldRowIds = new ArrayList();
            ArrayList actionRowIds = new ArrayList();
            ArrayList ruleRowIds = new ArrayList();
            
            Criteria fieldFormCrit = new Criteria(Column.getColumn("RuleFormField", "FIELDNAME") ,fieldIds.toArray(),8);
            Vector fieldIdVec = DBUtilities.getInstance().getResultVector("RuleFormField", fieldFormCrit, "FIELDID");
            
            
            // These are null when no RuleFormField row matches the given names. In that case
            // nothing is read or deleted.
            Criteria ruleFieldCrit = getFieldsCriteria(fieldIdVec,"RULEDATA_ALIAS");
            Criteria actionFieldCrit = getFieldsCriteria(fieldIdVec,"RULEACTIONFIELDSMAP_ALIAS");
            Criteria criteriaFieldCrit = getFieldsCriteria(fieldIdVec,"RULECRITERIAMAP_ALIAS");
            
            
            if(ruleFieldCrit != null){
            	SelectQueryImpl sql = getRulesSelectQuery();
				sql.setCriteria(findTemplateRulesCrit);
				
                
                 
                DataObject templateRulesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
               
                Iterator criteriaFieldRows =  templateRulesDO.getRows("RULECRITERIAMAP_ALIAS",criteriaFieldCrit);
                while(criteriaFieldRows.hasNext()) {
                    Row criteriaRow = (Row)criteriaFieldRows.next();
                    criteriaRowIds.add(criteriaRow.get("RULECRITERIAID"));
                    
                }
                Iterator actionFieldRows =  templateRulesDO.getRows("RULEACTIONFIELDSMAP_ALIAS",actionFieldCrit);
                while(actionFieldRows.hasNext()) {
                    Row actionFieldRow = (Row)actionFieldRows.next();
                    actionFieldRowIds.add(actionFieldRow.get("RULEACTIONFIELDSMAPID"));
                }
                Iterator ruleFieldRows =  templateRulesDO.getRows("RULEDATA_ALIAS",ruleFieldCrit);
                while(ruleFieldRows.hasNext()) {
                    Row ruleRow = (Row)ruleFieldRows.next();
                    ruleRowIds.add(ruleRow.get("RULEID"));
                }
                Iterator onChangeEventTypeRows =  templateRulesDO.getRows("RULEDATA_ALIAS",ruleFieldCrit);
                while(onChangeEventTypeRows.hasNext()) {
                    Row ruleRow = (Row)onChangeEventTypeRows.next();
                    String ruleName = (String)ruleRow.get("RULENAME");
                    String module = (String)ruleRow.get("MODULE");
                    Long templateId = (Long)ruleRow.get("TEMPLATEID");
                }
                templateRulesDO.deleteRows("RULECRITERIAMAP_ALIAS",criteriaFieldCrit);
                templateRulesDO.deleteRows("RULEACTIONFIELDSMAP_ALIAS",actionFieldCrit);
                templateRulesDO.deleteRows("RULEDATA_ALIAS",ruleFieldCrit);
                // The map rows for the removed fields are deleted from the fetched DataObject
                // above, so this loop sees each remaining rule as it will look without those
                // fields. Only the ids collected here reach the database.
                Iterator templateRules = templateRulesDO.getRows("RULEDATA_ALIAS");
                while(templateRules.hasNext()) {
                    Row templateRuleRow = (Row)templateRules.next();
                    Long ruleId = (Long)templateRuleRow.get("RULEID");
                    String module = (String)templateRuleRow.get("MODULE");
                    Long templateId = (Long)templateRuleRow.get("TEMPLATEID");
                    String ruleName = (String)templateRuleRow.get("RULENAME");
                    boolean noActions = false;
                    boolean noCriterias = false;
                    Criteria findRuleCriterias = new Criteria(Column.getColumn("RULECRITERIAMAP_ALIAS", "RULEID"),ruleId,0);
                    
                    Iterator ruleCriterias = templateRulesDO.getRows("RULECRITERIAMAP_ALIAS",findRuleCriterias);
                    if(!ruleCriterias.hasNext()) {
                        noCriterias = true;
                    }
                    Criteria findRuleActionsCrit = new Criteria(Column.getColumn("RULEACTIONSMAP_ALIAS", "RULEID"),ruleId,0);
                    Iterator ruleActions = templateRulesDO.getRows("RULEACTIONSMAP_ALIAS",findRuleActionsCrit);
                    int totalActionCnt = 0;
                    int removedActionCnt = 0;
                    while(ruleActions.hasNext()) {
                        Row ruleAction = (Row)ruleActions.next();
                        Long ruleTypeId = (Long)ruleAction.get("RULEACTIONTYPEID");
                        Long ruleActionId = (Long)ruleAction.get("RULEACTIONID");
                        totalActionCnt++;
                        // actions of type 7 are never counted as removed
                        if(ruleTypeId.equals(new Long(7))) continue;
                        Criteria findActionFieldsCrit = new Criteria(Column.getColumn("RULEACTIONFIELDSMAP_ALIAS", "RULEACTIONID"),ruleActionId,0);
                        Iterator actionFields = templateRulesDO.getRows("RULEACTIONFIELDSMAP_ALIAS",findActionFieldsCrit);
                        
                        if(!actionFields.hasNext()) {
                            removedActionCnt++;
                            actionRowIds.add(ruleActionId);
                        }
                        
                    }
                    // A rule with no actions at all also counts as having no actions, since both
                    // counts are 0. Any type-7 action keeps the counts unequal, so that rule is
                    // always kept.
                    if(totalActionCnt==removedActionCnt) {
                        noActions = true;
                    }
                    // A rule is dropped only when it has lost every criterion and every counted
                    // action. Rules matched directly by a removed field were already added and
                    // removed from the DataObject, so no id is added twice.
                    if(noActions && noCriterias) {
                        ruleRowIds.add(ruleId);
                        
                    }
                }
                // The criteria, action-field and action map rows are deleted before the RuleData
                // rows they belong to.
                deleteRowsFromTableWithRowIds("RuleCriteriaMap","RULECRITERIAID",criteriaRowIds);
                deleteRowsFromTableWithRowIds("RuleActionFieldsMap","RULEACTIONFIELDSMAPID",actionFieldRowIds);
                deleteRowsFromTableWithRowIds("RuleActionsMap","RULEACTIONID",actionRowIds);
                deleteRowsFromTableWithRowIds("RuleData","RULEID",ruleRowIds);
               
                
            }
            
            
            
        } catch(Exception e) {
            e.printStackTrace();
            logger.log(Level.INFO,"Exception in removing field from rules which are deleted from template");
            
        }
    }
    /**
     * Builds one FIELDID condition per id, joined with OR. For example, ids 5 and 9 give two
     * conditions on FIELDID combined by OR. An empty vector returns null, and callers treat that
     * as "nothing to match".
     */
    public Criteria getFieldsCriteria(Vector fieldIds, String tableName) {
        Criteria resultFieldCriteria = null;
        try {
            for(int i=0;i<fieldIds.size();i++) {
                Long fieldId = (Long)fieldIds.get(i);
                if(resultFieldCriteria == null) {
                    resultFieldCriteria = new Criteria(Column.getColumn(tableName, "FIELDID"),fieldId,0);
                } else {
                    resultFieldCriteria = resultFieldCriteria.or(new Criteria(Column.getColumn(tableName, "FIELDID"),fieldId,0));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resultFieldCriteria;
    }
    
}

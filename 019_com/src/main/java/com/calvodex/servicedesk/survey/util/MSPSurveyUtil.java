/*
 * Extends the base survey utility so that surveys, their filter criteria and the queries behind
 * them take account into account. Survey queries gain a left join to SurveyAccMapping. Listing and
 * matching then keep surveys whose mapped ACCOUNTID is null or equals the relevant account, while
 * counting and periodic-user queries are narrowed to the sites or accounts of the survey when it
 * has any mapping. getCriteriaValues builds the {VALUE, TITLE} option lists for each criterion id,
 * either by querying a table and labelling rows with site and account or by reading account-aware
 * helper maps, and falls back to the parent when no accounts are given. getSurveyJSONFromDO
 * attaches these lists, or a user-group list, to the survey JSON through getMSPCriteriaValues.
 */
package com.calvodex.servicedesk.survey.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPSurveyUtil extends SurveyUtil {

    private static Logger logger = Logger.getLogger(MSPSurveyUtil.class.getName());
    /**
     * Shared instance returned by getInstance; it stays null until the first call.
     */
    private static MSPSurveyUtil mspSurveyUtil = null;
    /**
     * Bundle for validation alert messages; it stays null if building it fails, because the
     * constructor only prints that exception.
     */
    private SDResourceBundle bnd;
    private AccountUtil accUtil = AccountUtil.getInstance();
    private MSPDeskUtil mspUtil = MSPDeskUtil.getInstance();

    /**
     * Builds the message bundle for the JVM default locale. A failure is printed and swallowed, so
     * the instance is still created.
     */
    public MSPSurveyUtil() throws Exception {
        try {
            bnd = new SDResourceBundle(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static method to get the instance for MSPSurveyUtil
     * @return mspSurveyUtil
     */
    public static MSPSurveyUtil getInstance() throws Exception {
        // The first call creates the instance, and later calls return that same object.
        if (mspSurveyUtil== null) {
            mspSurveyUtil= new MSPSurveyUtil();
        }
        return mspSurveyUtil;
    }
    
    /**
     * Rejects a survey whose account selection is missing before the parent's checks run.
     * account_data must be a non-empty array, and when it has exactly one entry, that entry's
     * accountsList must be non-empty. For example, [{"accountsList":""}] and [{}] both throw the
     * addaccount message, since optString yields "" for a missing key. With two or more entries,
     * accountsList is not examined.
     */
    public boolean validSurveyObject(JSONObject surveyObj) throws Exception {
        JSONArray accountArray = surveyObj.optJSONArray("account_data");
        if(accountArray == null || accountArray.length() ==0) {
            throw new Exception(bnd.getString("sdp.msp.survey.alert.accountData"));
        }
        else {
            int accJSONLength=accountArray.length();
            if(accJSONLength == 1){
                String accList=accountArray.getJSONObject(0).optString("accountsList");
                if(accList == null || "".equals(accList)) {
                    throw new Exception(bnd.getString("sdp.msp.survey.alert.addaccount"));
                }
            }
        }
        // Reached only when the account checks pass, so the parent's verdict decides the result.
        return super.validSurveyObject(surveyObj);
    }
   
    /**
     * Overridden sq for adding SurveyAccMapping as left join with Survey_Main
     */
    public SelectQuery getSurveySelectQuery() throws Exception{
        
        // Starts from the parent's survey list query and only adds the account join on top of it.
        SelectQuery  sq=super.getSurveySelectQuery();
        
        // A left join keeps surveys that have no SurveyAccMapping row, with null ACCOUNTID for
        // them. The account filters in getDOForFilteredSurveyList and getMatchingSurveyDOForNew
        // depend on that null.
        Join accJoin= new Join("Survey_Main", "SurveyAccMapping", new String[] {"SURVEYID"}, new String[]{"SURVEYID"}, Join.LEFT_JOIN);
        
        sq.addJoin(accJoin);
        
        return sq;
    }
    
    /**
     * Overridden sq for adding SurveyAccMapping as left join with Survey_Main
     */
    public SelectQuery getSurveyDOSQL(Long sID, String match) throws Exception {

        // The same left join is added to the single-survey query, so the loaded DataObject also
        // carries the survey's account rows.
        SelectQuery  sq = super.getSurveyDOSQL(sID, match);
        
        Join accJoin= new Join("Survey_Main", "SurveyAccMapping", new String[] {"SURVEYID"}, new String[]{"SURVEYID"}, Join.LEFT_JOIN);

        sq.addJoin(accJoin);
        
        return sq;
    }

      /**
       * Adds account details to the parent's survey JSON. The account mapping list goes under
       * accountData. If its first entry is not global, the selected account ids are parsed and
       * either user groups (group_id "4") or criteria value lists are attached to that entry. Any
       * exception here is logged at FINE, and the JSON is returned with whatever was added before
       * the failure.
       */
      public JSONObject getSurveyJSONFromDO(Long sID, DataObject surveyDO, String match, int forAdmin) throws Exception {
          
          JSONObject surveyJSON= super.getSurveyJSONFromDO(sID, surveyDO, match, forAdmin);
          
          try {
              
              // Fetches the account mapping list for this survey id from SurveyAccMapping, keyed
              // by SURVEYID with ACCOUNTID values.
              JSONArray accountsArray=accUtil.getAccMappingList("Survey", String.valueOf(sID), true, "SurveyAccMapping", "SURVEYID", "ACCOUNTID");
              
              // With a null array, org.json's put removes the key, so accountData is simply absent
              // in that case.
              surveyJSON.put("accountData", accountsArray);
              
              if(accountsArray != null){
                  
                  // Only the first entry is examined. It is the same object held inside
                  // accountData, so values put into it appear in the returned JSON.
                  JSONObject accJSONObj=(JSONObject) accountsArray.get(0);
                  
                  if(accJSONObj.getBoolean("isGlobal") == false) {
                      
                      // Ids are joined by the "#----#" separator. For example, "3#----#7" becomes
                      // the parts "3" and "7", then the Longs 3 and 7. A non-numeric part throws
                      // NumberFormatException, which the catch below logs.
                      String[] accArr=accJSONObj.get("selectedAccountIds").toString().split("#----#");
                      int accLength=accArr.length;
                      
                      Long[] accArray=new Long[accLength];
                      
                      for(int i=0 ; i<accLength ;i++){
                          
                          accArray[i]=Long.parseLong(accArr[i]);
                          
                      }
                      
                      // group_id is compared as the string "4". getString throws if the key is
                      // absent, and that is also handled by the catch below.
                      if("4".equals(surveyJSON.getString("group_id"))){
                          
                          JSONArray userGroupArray=new JSONArray();
                          
                          Map ugMap=MSPUserGroupUtil.getInstance().getUsergroupsForAccounts(accArray);
                          
                          Set keySet=ugMap.keySet();
                          
                          Iterator iterator=keySet.iterator();
                          
                          while( iterator.hasNext()){
                          
                              // Map keys are cast to String and values to UserGroupBean, so the
                              // helper's map must hold those types.
                              String ugId=(String) iterator.next();
                              UserGroupBean ugbean=(UserGroupBean) ugMap.get(ugId);
                              
                              String ugName=ugbean.getUserGroupName();
                              
                              // The label becomes "GroupName, AccountName" so that groups of
                              // different accounts can be told apart.
                              ugName = ugName + ", " + ugbean.getAccountName();
                              
                              JSONObject tempJson=new JSONObject();
                              
                              tempJson.put("userGroupID", ugId);
                              tempJson.put("userGroupName", ugName);
                              
                              userGroupArray.put(tempJson);
                              
                          }
                          
                          accJSONObj.put("mspUserGroups", userGroupArray);
                          
                      }
                      
                      else{
                          // For any other group, the lists for criterion ids 1 to 16 are built and
                          // restricted to the parsed accounts.
                          JSONArray critArray=getMSPCriteriaValues(accArray);
                          
                          accJSONObj.put("mspCriteriaValues", critArray);
                          
                      }
                      
                  }
                  
              }
          } catch(Exception e){
              // Only the message is logged, at FINE level, so the failure is silent at default log
              // levels.
              logger.log(Level.FINE,"Exception in filling account details in Survey JSON {0}",e.getMessage());
          }
          return surveyJSON;
      }
      
      /**
       * Builds id/text options with account-qualified labels for criteria "54" and "7", and
       * returns the parent's result for any other criterion. For "54", the sites matching siteName
       * are turned into a map by the account helper. For "7", each non-deleted department is
       * labelled with its site and account, or with "(Default Settings)" when it has no site.
       */
      public JSONArray getGlobalCriteriaValue(String criteria, String siteName) throws Exception {
          
          if( ("54".equals(criteria)) || ("7".equals(criteria)) ) {
              
              // This Hashtable is filled for "7" and replaced by the helper's map for "54".
              Map hash = new Hashtable();

              JSONArray Values = new JSONArray();
              
              if( "54".equals(criteria) ) {
                  
                  // Sites matching siteName are fetched with the arguments true and 25, then
                  // mapped to labels that carry account names.
                  hash = accUtil.getSiteHashWithAccountName(ServiceDeskUtil.getInstance().getAllMatchingSites(true, 25, siteName));
                  
              }
              
              else if( "7".equals(criteria) ) {
                  
                  // The filter is applied in memory to the rows of the department DataObject,
                  // which drops deleted departments.
                  Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "ISDELETED"), Boolean.FALSE,QueryConstants.EQUAL);
                  
                  DataObject depDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                  
                  Iterator itr = depDO.getRows("DepartmentDefinition", c1);
                  
                  while (itr.hasNext()) {
                      
                      Row depRow = (Row) itr.next();
                      
                      // A department with a null SITEID takes the else branch and gets the
                      // "(Default Settings)" label.
                      Long siteID = ((Long) (depRow.get("SITEID")));
                      
                      if (siteID != null) {
                          
                          String name = ServiceDeskUtil.getInstance().getSiteName(siteID);
                          
                          Long accountID = accUtil.getAccountForSite(siteID);
                          
                          if( accountID!= null) {
                              
                              String accountName = accUtil.getAccountName(accountID);
                              
                              // Site and account are joined without a space. For example,
                              // department HR at site North of account Acct1 gives "HR
                              // (North,Acct1)".
                              name = name + "," + accountName;
                              
                          }
                          
                          hash.put(depRow.get("DEPTID"), depRow.get("DEPTNAME") + " (" + name + ")");
                          
                      } else {
                          
                          hash.put(depRow.get("DEPTID"), depRow.get("DEPTNAME") + " (Default Settings)");
                          
                      }
                      
                  }
                  
              }
              
              // Map iteration order is not defined, so the options come out in no particular
              // order.
              for (Iterator i = hash.keySet().iterator(); i.hasNext();) {

                  Object id = i.next();

                  Object value = hash.get(id);

                  JSONObject Val = new JSONObject();

                  Val.put("id", id);

                  Val.put("text", value);

                  Values.put(Val);

              }
              
              return Values;
              
          }
        
          return super.getGlobalCriteriaValue(criteria,siteName);
          
      }

      /**
       * Returns exactly 16 entries, one per criterion id from 1 to 16 in order. Id 1 carries only
       * {"criteria":1} with no values. Id 15 carries an array of two lists, request templates
       * first and service templates second. Every other id carries a single list from
       * getCriteriaValues with surveyGroupID -1 and the given accounts.
       */
      public JSONArray getMSPCriteriaValues(Long[] accArray) throws Exception{

          JSONArray critValuesArray=new JSONArray();
          
          for(int i=1 ; i <= 16;i++){
              
              JSONObject thisCriteria=new JSONObject();
              
              thisCriteria.put("criteria", i);
              
              if(i == 1 ){
                  critValuesArray.put(thisCriteria);
              }
              else if(i == 15){
                  
                  // Request templates (group 1) and service templates (group 2)
                  JSONArray templateValues = new JSONArray();
                  // Group 1 selects templates with IS_CATALOG_TEMPLATE false, and group 2 selects
                  // those with true (see case 15 of getCriteriaValues).
                  templateValues.put(this.getInstance().getCriteriaValues(i,1,accArray));
                  templateValues.put(this.getInstance().getCriteriaValues(i,2,accArray));
                  thisCriteria.put("values",templateValues);
                  critValuesArray.put(thisCriteria);
                  
              }
              
              else{
                  // -1 matches neither template group, and the other cases use surveyGroupID only
                  // when they delegate to the parent.
                  thisCriteria.put("values", this.getInstance().getCriteriaValues(i,-1,accArray));

                  critValuesArray.put(thisCriteria);
              }
          }
          return critValuesArray;
     
      }
      
      /**
       * Passes null accounts, so no account restriction applies. Cases 4, 12 and 13 then use the
       * parent's lists, and case 6 uses the substitute array of case 6.
       */
      @Override
      public JSONArray getCriteriaValues(int id,int surveyGroupID) throws Exception {
          return getCriteriaValues(id, surveyGroupID, null);
      }
      
      /**
       * Builds a list of {VALUE, TITLE} objects for one criterion id. Ids 2, 11 and 15 only set up
       * a table query that runs after the switch. Ids 4, 12, 13 and 6 return directly from helper
       * maps. Any other id returns the parent's list. When accounts are given, the table query is
       * narrowed by addAccountSpecificCriteria.
       */
      public JSONArray getCriteriaValues(int id,int surveyGroupID,Long[] accArray) throws Exception {
          
          JSONArray critArr=new JSONArray();
          
          // These settings are filled by the switch for the shared query below. tablename stays
          // null for cases that return early.
          String tablename = null;
          String valueColumn = null;
          String titleColumn = null;
          Table table = null;
          Criteria criteria = null;
          Boolean siteRequired = false;
          Boolean accountRequired = false;
          String siteColumn = null;
          String subCatColumn = null;
          
          switch(id){
          
              case 2 :
                  
                  tablename="DepartmentDefinition";
                  valueColumn="DEPTID";
                  titleColumn="DEPTNAME";
                  table= new Table(tablename);
                  // siteRequired adds the site name to each title, and accountRequired adds the
                  // account of that site as well.
                  siteRequired=true;
                  accountRequired=true;
                  // A non-null siteColumn makes addAccountSpecificCriteria filter by site, not by
                  // template mapping.
                  siteColumn="SITEID";
                  
                  break;
                  
              case 11 :
                  
                  tablename="QueueDefinition";
                  valueColumn="QUEUEID";
                  titleColumn="QUEUENAME";
                  table= new Table(tablename);
                  siteRequired=true;
                  accountRequired=true;
                  siteColumn="SITEID";
                  
                  break;
                  
              case 4 :
                  
                  // Without accounts, the parent's unrestricted list is returned.
                  if(accArray == null){
                      return super.getCriteriaValues(id, surveyGroupID);
                  }
                  
                  // Categories for the given accounts come as a value-to-title map, which is
                  // copied into the output list.
                  Map categoryHash=mspUtil.getCategoryHash(accArray, true, false);
                  
                  for (Iterator i = categoryHash.keySet().iterator(); i.hasNext();) {

                      Object value = i.next();
                      
                      Object title = categoryHash.get(value);
                      
                      JSONObject critObj = new JSONObject();

                      critObj.put("VALUE", value);

                      critObj.put("TITLE", title);

                      critArr.put(critObj);

                  }
                  
                  return critArr;
                  
              case 12 :
                  
                  if(accArray == null){
                      return super.getCriteriaValues(id, surveyGroupID);
                  }
                  
                  // Subcategories for the given accounts come from the helper map and are copied
                  // in the same way.
                  Map subCategoryHash = mspUtil.getSubCategoryHash(accArray, false, false);

                  for (Iterator i = subCategoryHash.keySet().iterator(); i.hasNext();) {

                      Object value = i.next();
                      
                      Object title = subCategoryHash.get(value);
                      
                      JSONObject critObj = new JSONObject();

                      critObj.put("VALUE", value);

                      critObj.put("TITLE", title);

                      critArr.put(critObj);

                  }
                  
                  return critArr;
                  
              case 13 :
                  
                  if(accArray == null){
                      return super.getCriteriaValues(id, surveyGroupID);
                  }
                  
                  // Items for the given accounts come from the helper map. Its keys become VALUE
                  // and its values become TITLE.
                  Map itemHash=mspUtil.getItem(accArray, false);
                  
              for (Iterator i = itemHash.keySet().iterator(); i.hasNext();) {

                  Object value = i.next();
                  
                  Object title = itemHash.get(value);
                  
                  JSONObject critObj = new JSONObject();

                  critObj.put("VALUE", value);

                  critObj.put("TITLE", title);

                  critArr.put(critObj);

              }
              
              return critArr;
                  
              case 6 :
                  
                  // Site titles include the account name unless exactly one account is given. For
                  // example, [5] gives plain site names, while [5, 8] or null give names with
                  // accounts.
                  boolean appendAccountName=true;
                  if(accArray != null && accArray.length == 1)
                      appendAccountName=false;
                  if(accArray == null)
                  {
                      // A null array is replaced by the one-element array {0L}, so the site helper
                      // always receives an array.
                      accArray=new Long[]{0L};
                  }
                  // The site helper also receives the current user's id; its map keys become VALUE
                  // and its values become TITLE.
                  Map siteHash=accUtil.getSitesForAccounts(accArray,ServiceDeskUtil.getInstance().getUserId(),appendAccountName);
              
              for (Iterator i = siteHash.keySet().iterator(); i.hasNext();) {

                  Object value = i.next();
                  
                  Object title = siteHash.get(value);
                  
                  JSONObject critObj = new JSONObject();

                  critObj.put("VALUE", value);

                  critObj.put("TITLE", title);

                  critArr.put(critObj);

              }
              
              return critArr;
                  
              case 15 :
                  
                  tablename="RequestTemplate_List";
                  valueColumn="TEMPLATEID";
                  titleColumn="TEMPLATENAME";
                  table= new Table(tablename);
                  // Group 1 lists non-catalog templates and group 2 lists catalog templates. Any
                  // other group, such as -1, leaves criteria null, so both kinds are listed.
                  if(surveyGroupID == 1){
                      criteria = new Criteria( new Column("RequestTemplate_List", "IS_CATALOG_TEMPLATE"),false, QueryConstants.EQUAL);
                  }
                  else if(surveyGroupID == 2){
                      
                      criteria = new Criteria( new Column("RequestTemplate_List", "IS_CATALOG_TEMPLATE"),true, QueryConstants.EQUAL);
                  }
                  
                  break;
                  
          default:
              return super.getCriteriaValues(id, surveyGroupID);
              
          }
          
          // Reached only for ids 2, 11 and 15, the cases that set tablename.
          if(tablename != null && !tablename.isEmpty()){
              
              SelectQueryImpl sq = new SelectQueryImpl(table);

              sq.addSelectColumn(Column.getColumn(tablename, "*"));
              
              if(criteria != null) {
                  
                  // Set before the account restriction, because addAccountSpecificCriteria ANDs
                  // the existing criteria into its own. Setting it afterwards would overwrite the
                  // account filter.
                  sq.setCriteria(criteria);
                  
              }

              // Without accounts, every row of the table is listed, limited only by the template
              // criterion if any.
              if (accArray != null) {

                  sq = addAccountSpecificCriteria(id, tablename, siteColumn, accArray, sq);
                  
              }

              DataObject critDO = ResourcesUtil.getInstance().get(sq);
              
              Iterator itr = critDO.getRows(tablename);

              while (itr.hasNext()) {

                  Row critRow = (Row) itr.next();
                  
                  JSONObject critObj = new JSONObject();

                  critObj.put("VALUE", critRow.get(valueColumn));

                  // For ids 2 and 11 the title carries the site, and for 15 it is the plain name.
                  // For example, queue L1 at site East of account Acct2 gives "L1 (East,Acct2)",
                  // and a queue with no site gives "L1 (Default Settings)".
                  if (siteRequired) {

                      Long siteID = ((Long) (critRow.get(siteColumn)));

                      if (siteID != null) {

                          String siteName = ServiceDeskUtil.getInstance().getSiteName(siteID);
                          
                          if( accountRequired) {
                              
                              Long accountID = accUtil.getAccountForSite(siteID);
                              
                              if ( accountID != null ) {
                                  
                                  String accountName = accUtil.getAccountName(accountID);
                                  
                                  siteName = siteName + "," + accountName;
                                  
                              }
                              
                          }
                          critObj.put("TITLE", critRow.get(titleColumn) + " (" + siteName + ")");

                      } else {
                          
                          critObj.put("TITLE", critRow.get(titleColumn) + " (Default Settings)");

                      }

                  } else {

                      critObj.put("TITLE", critRow.get(titleColumn));

                  }
                  
                  critArr.put(critObj);
                  
              }
              
          }
          
          // The full array is logged only at FINE level.
          logger.log(Level.FINE,"critArr is {0}", critArr);
          
          return critArr;
          
      }

      /**
       * Narrows a table query to the given accounts and returns the same query object. Callers in
       * this class reach it only with ids 2, 11 and 15. With a site column, it left-joins
       * AccountSiteMapping and keeps rows whose site belongs to the accounts. With no site column,
       * the id 15 branch uses the template account mappings instead. Any criteria already on the
       * query are ANDed in at the end.
       */
      private SelectQueryImpl addAccountSpecificCriteria(int id,
              String tableName, String siteColumn, Long[] accountIds,
              SelectQueryImpl sq) throws Exception {

          String accMappingTable = "AccountSiteMapping";
          String accSiteColumn = "SITEID";
          String accMappingColumn = "SITEID";

          Criteria accCriteria = null;

          String[] joinCol1 = { siteColumn };
          String[] joinCol2 = { accSiteColumn };

          if (siteColumn != null) {

              // Site ids are the keys of the site map for these accounts and the current user,
              // without account names.
              Object[] siteArray = accUtil.getSitesForAccounts(accountIds, ServiceDeskUtil.getInstance().getUserId(), false).keySet().toArray();

              Join leftJoinSite = new Join(tableName, accMappingTable,
                      joinCol1, joinCol2, Join.LEFT_JOIN);

              // A left join keeps rows that have no mapping through the join, leaving the WHERE
              // clause to decide which of them stay.
              sq.addJoin(leftJoinSite);

              switch (id) {
              // For id 2 there is no allowance for a null site, so departments with a null SITEID
              // are dropped whenever accounts are given.
              case 2:

                  accCriteria = new Criteria(Column.getColumn(accMappingTable,
                          accMappingColumn), siteArray, QueryConstants.IN);

                  sq.addSelectColumn(Column.getColumn(accMappingTable, "*"));

                  break;

              default:

                  // For other ids, which here means id 11, rows with a null site are kept
                  // alongside those on the accounts' sites. They are shown as "(Default
                  // Settings)".
                  accCriteria = new Criteria(
                          Column.getColumn(tableName, siteColumn), null,
                          QueryConstants.EQUAL);

                  accCriteria = accCriteria.or(new Criteria(Column.getColumn(accMappingTable,
                          accMappingColumn), siteArray, QueryConstants.IN));

                  sq.addSelectColumn(Column.getColumn(accMappingTable, "*"));

                  break;
              }

          } else {
              switch (id) {

              case 15:

                  Join leftJoinRequestTemplate = new Join(
                          "RequestTemplate_List", "ReqtempAccountMapping",
                          new String[] { "TEMPLATEID" },
                          new String[] { "TEMPLATEID" }, Join.LEFT_JOIN);
                  Join leftJoinServiceTemplate = new Join(
                          "RequestTemplate_List", "ServiceTempAccMapping",
                          new String[] { "TEMPLATEID" },
                          new String[] { "TEMPLATEID" }, Join.LEFT_JOIN);

                  sq.addJoin(leftJoinRequestTemplate);
                  sq.addJoin(leftJoinServiceTemplate);

                  // Templates not mapped to any account that are also non-catalog templates are
                  // kept. This term is ORed with templates mapped to one of the accounts through
                  // either mapping table.
                  accCriteria = new Criteria(Column.getColumn(
                          "ReqtempAccountMapping", "ACCOUNTID"), null,
                          QueryConstants.EQUAL);

                  accCriteria = accCriteria.and(new Criteria(Column.getColumn(
                          "RequestTemplate_List", "IS_CATALOG_TEMPLATE"),
                          false, QueryConstants.EQUAL));

                  Criteria requestTemplateCrit = new Criteria(
                          Column.getColumn("ReqtempAccountMapping", "ACCOUNTID"), accountIds,
                          QueryConstants.IN);

                  Criteria serviceTemplateCrit = new Criteria(
                          Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accountIds,
                          QueryConstants.IN);

                  requestTemplateCrit = requestTemplateCrit.or(serviceTemplateCrit);

                  // The result has the form (no request mapping AND non-catalog) OR request
                  // mapping IN accounts OR service mapping IN accounts.
                  accCriteria = accCriteria.or(requestTemplateCrit);

                  break;
              }
          }
          // For example, for id 15 group 2, the catalog-only criterion set earlier is ANDed with
          // the account criterion here.
          Criteria sdpCriteria = sq.getCriteria();
          if (sdpCriteria != null) {
              accCriteria = accCriteria.and(sdpCriteria);
          }
          sq.setCriteria(accCriteria);
          return sq;

      }
      
      /**
       * Lists user groups that are not super groups, sorted by name ascending, each labelled
       * "Name, AccountName". The inner join drops groups that have no account mapping row.
       */
      public JSONArray getUserGroupList() throws Exception {
          
          JSONArray ugArr=new JSONArray();
          
          SelectQuery sq = new SelectQueryImpl(Table.getTable("UserGroups"));
          
          Join ugJoin = new Join("UserGroups", "UserGroupsAccMapping", new String[] {"ID"}, new String[] {"USERGROUPID"}, Join.INNER_JOIN);
          
          sq.addJoin(ugJoin);
          
          Criteria cri = new Criteria(Column.getColumn("UserGroupsAccMapping", "ISSUPERGROUP"), false, QueryConstants.EQUAL);
          
          sq.setCriteria(cri);
          
          sq.addSelectColumn(Column.getColumn("UserGroups", "ID"));
          sq.addSelectColumn(Column.getColumn("UserGroups", "NAME"));
          sq.addSelectColumn(Column.getColumn("UserGroupsAccMapping", "*"));

          SortColumn asc = new SortColumn(Column.getColumn("UserGroups", "NAME"), true);  

          sq.addSortColumn(asc);
          
          DataObject ugDo = DataAccessUtil.getInstance().get(sq);
          
          Iterator itr = ugDo.getRows("UserGroups");
          
          while(itr.hasNext()) {
              
              Row ugRow=(Row) itr.next();
              
              // Takes the mapping row related to this group row in the DataObject. The inner join
              // guarantees at least one such row exists.
              Row accRow = ugDo.getRow("UserGroupsAccMapping", ugRow);
              
              String accName = AccountUtil.getInstance().getAccountName((Long) accRow.get("ACCOUNTID"));
              
              JSONObject ugObj=new JSONObject();
              
              ugObj.put("id", (Long) ugRow.get("ID"));
              // For example, group Support in account Acct1 gives the text "Support, Acct1".
              ugObj.put("text", (String) ugRow.get("NAME") + ", " + accName);
              
              ugArr.put(ugObj);
              
          }
          
          return ugArr;
          
      }
      
      /**
       * Adds inner joins from WorkOrder to AccountSiteMapping by site, then to AccountDefinition
       * by ORG_ID. A work order whose site has no account mapping is therefore not returned. Both
       * tables' columns are selected so that the account rows travel with the work order in the
       * DataObject.
       */
      public SelectQuery getSurveyWOSelectQuery(Long ticketID) throws Exception{
          
          SelectQuery woQuery = super.getSurveyWOSelectQuery(ticketID);
      
          Join join1 = new Join("WorkOrder", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN);
          Join join2 = new Join("AccountSiteMapping", "AccountDefinition", new String[] {"ACCOUNTID"}, new String[] {"ORG_ID"}, Join.INNER_JOIN);
          
          woQuery.addJoin(join1);
          woQuery.addJoin(join2);
          woQuery.addSelectColumn(new Column("AccountSiteMapping","*"));
          woQuery.addSelectColumn(new Column("AccountDefinition","*"));
          
          return woQuery;
          
      }
      
    /**
     * to get the DataObject of the filtered surveys
     */
    @Override
    public DataObject getDOForFilteredSurveyList() throws Exception {
        
        // A nonzero account id on the current thread restricts the list, and 0 falls through to
        // the parent's list.
        Long accID = MSPThreadLocal.getAccountId();
        
        if(accID != 0) {
            SelectQuery query = getSurveySelectQuery();
            
            // Keeps surveys with no account mapping (ACCOUNTID null through the left join) plus
            // those mapped to this account. setCriteria replaces any criteria the base query
            // carried.
            Criteria crit = new Criteria(Column.getColumn("SurveyAccMapping", "ACCOUNTID"),null, QueryConstants.EQUAL);
            
            Criteria accCrit = new Criteria(Column.getColumn("SurveyAccMapping", "ACCOUNTID"),accID, QueryConstants.EQUAL);
            
            accCrit = accCrit.or(crit);
            
            query.setCriteria(accCrit);
            return DataAccessUtil.getInstance().get(query);
        }
        return super.getDOForFilteredSurveyList();
    }
    
    /**
     * To get the matching survey for a work order. The condition in MSP is to check surveys which
     * are applicable for all the accounts or the account to which the work order belongs.
     * @param woID
     */
    @Override
    public DataObject getMatchingSurveyDOForNew(Long woID) throws Exception {
        
        // Account of the work order. When it is null, the parent's matching logic is used instead.
        Long accID = mspUtil.getWOAccountId(woID);
        
        if(accID != null) {
            // Uses the same null-or-equal account filter as getDOForFilteredSurveyList, but with
            // the work order's account in place of the thread's.
            SelectQuery query = getSurveySelectQuery();
            
            Criteria crit = new Criteria(Column.getColumn("SurveyAccMapping", "ACCOUNTID"),null, QueryConstants.EQUAL);
            
            Criteria accCrit = new Criteria(Column.getColumn("SurveyAccMapping", "ACCOUNTID"),accID, QueryConstants.EQUAL);
            
            accCrit = accCrit.or(crit);
            
            query.setCriteria(accCrit);
            return DataAccessUtil.getInstance().get(query);
        }
        return super.getMatchingSurveyDOForNew(woID);
    }
    
    /**
     * Criteria used to count the surveys sent for the work orders. For surveys in mode 2 that
     * belong to specific accounts, the work orders are limited to the sites of those accounts.
     * @param surveyCrit
     * @param sRow
     * @param woDO
     */
    @Override
    public Criteria getCountCritForSurvey(Criteria surveyCrit, Row sRow, DataObject woDO) throws Exception{
        
        Criteria sdpCrit = super.getCountCritForSurvey(surveyCrit, sRow, woDO);
        
        // SURVEYMODE must be an Integer in the row, because it is cast before unboxing.
        int mode = ((Integer)sRow.get("SURVEYMODE")).intValue();
        Long surveyID = (Long)sRow.get("SURVEYID");
        
        ArrayList<Long> surveyAccounts = null;
        
        // A survey with no account mapping rows gives an empty list, so the parent's criterion is
        // returned unchanged.
        surveyAccounts = mspUtil.getAccountsForItem(String.valueOf(surveyID),"SurveyAccMapping","SURVEYID","ACCOUNTID");
        
        int accSize = surveyAccounts.size();
        
        if(accSize > 0){
            
            if(mode == 2) {
                
                // Site ids of the survey's accounts for the current user. Work orders are then
                // limited with SITEID IN these sites.
                Object[] siteArray = accUtil.getSitesForAccounts(surveyAccounts.toArray(new Long[accSize]),ServiceDeskUtil.getInstance().getUserId(),false).keySet().toArray();
                
                Criteria mspCrit = new Criteria(Column.getColumn("WorkOrder", "SITEID"), siteArray, QueryConstants.IN);
                
                if(sdpCrit != null) {
                    
                    sdpCrit = sdpCrit.and(mspCrit);
                    
                }else {
                    
                    sdpCrit = mspCrit;
                    
                }
                
            }
        }
        
        return sdpCrit;
        
    }
    
    /**
     * Mode 2 counts are not recorded in the map, and every other mode is passed on to the parent.
     */
    @Override
    public void updateSurveyCountMap(Long surveyID, Long userID,
            Long startTime, AtomicLong count, int mode) {
        if(mode != 2){
            super.updateSurveyCountMap(surveyID, userID, startTime, count, mode);    
        }
    }
    
    /**
     * Query for the list of users to whom the periodic survey is attached. When the survey belongs
     * to specific accounts, the list is limited to users of those accounts.
     * @param queryID
     * @param surveyID
     */
    @Override
    public SelectQuery getPeriodicUserList(Long queryID, Long surveyID) throws Exception{
        
        // The account criterion refers to AccountSiteMapping, so the parent's query has to include
        // that table.
        SelectQuery sq = super.getPeriodicUserList(queryID, surveyID);
        
        ArrayList<Long> surveyAccounts = null;
        
        surveyAccounts = mspUtil.getAccountsForItem(String.valueOf(surveyID),"SurveyAccMapping","SURVEYID","ACCOUNTID");
        
        int accSize = surveyAccounts.size();
        
        if(accSize > 0){
            
            // Users are kept only where the mapped account is one of the survey's accounts, ANDed
            // with the parent's criteria when present.
            Criteria mspCrit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), surveyAccounts.toArray(), QueryConstants.IN);
            
            Criteria sdpCrit = sq.getCriteria();
            
            if(sdpCrit != null) {
                
                sdpCrit = sdpCrit.and(mspCrit);
                
            }else {
                
                sdpCrit = mspCrit;
                
            }
            
            sq.setCriteria(sdpCrit);
            
        }
        
        return sq;
        
    }
    
    /**
     * Get the public url specific to the account of the given work order or requester.
     * 
     * @param woID work order for which the survey has to be sent
     * @param requesterID requester for which the survey has to be sent
     * @return the base url corresponding to the account of the work order or requester
     */
    @Override
    public String getSurveyWebUrl(Long woID, Long requesterID) throws Exception{
        
        // The work order takes precedence over the requester. The parent's URL is used only when
        // both ids are null.
        String accountURI;
        
        if(woID != null) {
            
            Long accountID = mspUtil.getWOAccountId(woID);
            
            // Resolves the URL from the work order's account, with the flag false.
            accountURI = accUtil.getAccountBasedUrlForAccountID(accountID,false);
            
            return accountURI;
        }
        else if(requesterID != null) {
            
            // Resolves the URL from the requester's account, with the same flag as in the work
            // order case.
            Long accountID = accUtil.getRequesterAccount(requesterID);
            
            accountURI = accUtil.getAccountBasedUrlForAccountID(accountID,false);
            
            return accountURI;
            
        }
        
        return super.getSurveyWebUrl(woID,requesterID);
    }
    
    /**
     * Indicates all the queues available. Return only the queues for an account,
     * if an account is set for the current thread.
     */
    @Override
    public JSONArray getAllQueue() throws Exception{
        
        // The same thread-local check as in getDOForFilteredSurveyList: a nonzero account id
        // limits the queues to that one account.
        Long accID = MSPThreadLocal.getAccountId();
        
        if(accID != 0L) {
            
            Long[] accArray = new Long[]{accID};
            
            return getSurveyFilterQueues(accArray);
            
        }
        
        return super.getAllQueue();
        
    }
    
    /**
     * Gets the list of non-deleted queues in JSON format with id and name.
     * @param accArray - array containing the id of the accounts for which the queue has to be obtained.
     */
    public JSONArray getSurveyFilterQueues(Long[] accArray) throws Exception{
        
        // Lists non-deleted queues whose site is null or belongs to one of the accounts. With null
        // accArray, only queues with a null site are listed. Names have no space before the
        // bracket, for example "L1(East)" or "L1(Default Settings)".
        JSONArray queueArr = new JSONArray();
        
        SelectQuery query = new SelectQueryImpl(Table.getTable("QueueDefinition"));
        
        // A left join keeps queues with a null SITEID, which the null-site criterion then lets
        // through.
        query.addJoin(new Join("QueueDefinition","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.LEFT_JOIN));
        
        Criteria activeCrit = new Criteria(Column.getColumn("QueueDefinition","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL);
        
        Criteria accCriteria = new Criteria(Column.getColumn("QueueDefinition","SITEID"),null,QueryConstants.EQUAL);
        
        if(accArray != null) {
            
            accCriteria = accCriteria.or(new Criteria(Column.getColumn("AccountSiteMapping","ACCOUNTID"),accArray,QueryConstants.IN));
            
        }
        
        // The account condition is ANDed with the not-deleted check, so deleted queues never
        // appear, whatever their site.
        activeCrit = activeCrit.and(accCriteria);
        
        query.setCriteria(activeCrit);
        
        query.addSelectColumn(Column.getColumn("QueueDefinition","*"));
        query.addSelectColumn(Column.getColumn("AccountSiteMapping","*"));
        
        DataObject dObj  =  DataAccessUtil.getInstance().get(query);
        
        Iterator it = dObj.getRows("QueueDefinition");
        
        while(it.hasNext()){
            
            Row queueRow = (Row) it.next();
            JSONObject quObj = new JSONObject();
            
            Long queueID = (Long)queueRow.get("QUEUEID");
            Long siteID = (Long)queueRow.get("SITEID");
            
            quObj.put("id", queueID);
            
            String queueName = "";
            
            if(siteID != null ) {
                
                String siteName = ServiceDeskUtil.getInstance().getSiteName(siteID);
                
                quObj.put("name",(String)queueRow.get("QUEUENAME")+"("+siteName+")");
                
            }
            else {
                
                quObj.put("name",(String)queueRow.get("QUEUENAME")+"(Default Settings)");
                
            }
            
            queueArr.put(quObj);
            
        }
        
        return queueArr;
        
    }
    
}

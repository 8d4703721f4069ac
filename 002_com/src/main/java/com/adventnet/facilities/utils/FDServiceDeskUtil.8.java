package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.client.cache.web.ClientDataObjectCache;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FDServiceDeskUtil  {
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
    
    /**
     * Defaults to true. Only a stored value of "false", in any case, turns this off. A missing row
     * or a null value counts as true, and that result is cached too. When an exception occurs, the
     * method logs it and returns true.
     */
    public boolean isDynamicUserLoginEnabled(){
        
         boolean dynamicUserAddition = true;
       
         String additionStrConst ="DYNAMIC_USER_LOGIN";
         String category="Requester_Import";
         String parameter="Dynamic_User_Login";
         
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        // The cached Boolean is keyed by this string and registered against GlobalConfig. A null
        // result means nothing is cached yet, so the row is read and the outcome is stored.
        Boolean dynaAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(dynaAddition == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value                      
                       dynaAddition = new Boolean("false"); 
                      dynamicUserAddition = false; 
                       CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);

                }else{
                      //cache value
                      dynaAddition = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);
                }

            }else{
                      //cache value
                      dynaAddition = new Boolean("true"); 
                    CacheManager.getCacheRepository().addToCache(additionStrConst, dynaAddition, tableNames);
            }

        }else{
                  //get value from cache
                  dynamicUserAddition = dynaAddition; 
        }
        }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching DYNAMIC_USER_LOGIN entry..", e);
         }
        
        return dynamicUserAddition;
    }
    /**
     * Upserts the Requester_Import / Dynamic_User_Login row. If no row exists, one is inserted
     * with the given value; otherwise PARAMVALUE is overwritten. A null argument writes nothing.
     * Persistence errors propagate to the caller.
     */
    public void setDynamicUserLogin(String addUser) throws Exception{
        String category="Requester_Import";
        String parameter="Dynamic_User_Login";
        if(addUser!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Dynamic_User_Login", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",addUser);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", addUser);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }
    
     /*for Spaces to Requester*/
    public void enableSpaceForRequester(String enableSpace) throws Exception{
        String category="Requester_Import";
        String parameter="Enable_Space";
        if(enableSpace!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Enable_Space", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",enableSpace);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", enableSpace);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }
    
    /**
     * Defaults to true. Only a stored "false", in any case, disables it. A missing row, a null
     * value or an exception all yield true.
     */
    public boolean isSpaceEnabledForReq(){
        
         boolean enableSpace = true;
        
         String additionStrConst ="ENABLE_SPACE";
         String category="Requester_Import";
         String parameter="Enable_Space";
        
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean enableSpaceForReq = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(enableSpaceForReq == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value
                      
                      enableSpaceForReq = new Boolean("false");     
                      enableSpace = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);

                }else{
                      //cache value
                      enableSpaceForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);
                }

            }else{
                      //cache value
                      enableSpaceForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableSpaceForReq, tableNames);
            }

        }else{
                  //get value from cache
                  enableSpace = enableSpaceForReq;
        }

         }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching ENABLE_SPACE entry..", e);
         }
        return enableSpace;
    }
    
      /*for KBase to Requester*/
    public void enableKbaseForRequester(String enableKbase) throws Exception{
        String category="Requester_Import";
        String parameter="Enable_Kbase";
        if(enableKbase!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"),"Requester_Import", 2);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"),"Enable_Kbase", 2);
            Criteria crt = crt1.and(crt2);
            DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",crt);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",enableKbase);                    
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                     serverDO.set("GlobalConfig", "PARAMVALUE", enableKbase);
                     ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }
    
    /**
     * Defaults to true. Only a stored "false", in any case, disables it. A missing row, a null
     * value or an exception all yield true.
     */
    public boolean isKbaseEnabledForReq(){
        
         boolean enableKbase = true;
        
         String additionStrConst ="ENABLE_KBASE";
         String category="Requester_Import";
         String parameter="Enable_Kbase";
        
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean enableKbaseForReq = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(enableKbaseForReq == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "false".equalsIgnoreCase(value)){
                      //cache value                      
                      enableKbaseForReq = new Boolean("false");     
                      enableKbase = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);

                }else{
                      //cache value
                      enableKbaseForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);
                }

            }else{
                      //cache value
                      enableKbaseForReq = new Boolean("true"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, enableKbaseForReq, tableNames);
            }

        }else{
                  //get value from cache
                  enableKbase = enableKbaseForReq;
        }

         }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching ENABLE_KBASE entry..", e);
         }
        return enableKbase;
    }
    
   
    /**
     * Builds one CommonListForm per entry, with the key as id and the value as name. It walks
     * keySet() and values() side by side, which works because a TreeMap iterates both in the same
     * ascending key order. Every value must be a String or the cast throws ClassCastException. An
     * empty map gives an empty list, and a null map throws NullPointerException at keySet().
     */
    public static ArrayList getAsArrayListTM(TreeMap hash) {
        logger.log(Level.FINE, " hash "+hash);
        Set set = hash.keySet();
        Collection col = hash.values();
        ArrayList arrayList = new ArrayList();
        Iterator it = set.iterator();
        Iterator it2 = col.iterator();
        while (it.hasNext()) {
            Object temp = it.next();
            String str = (String) it2.next();
            CommonListForm f = new CommonListForm();
            f.setName(str);
            f.setId(temp.toString());
            arrayList.add(f);
        }
        logger.log(Level.FINE, " arrayList "+arrayList);
        return arrayList;
    }
    
    public String replaceSPLChar(String replaceStr) throws Exception {
        // A null or empty input is returned unchanged.
        if(replaceStr != null && !"".equals(replaceStr)){
           // The ampersand must be escaped first, or the "&" inside "&lt;", "&gt;" and "&quot;"
           // from the later steps would be escaped again. For example, "a<b & c" becomes "a&lt;b
           // &amp; c". Text that is already escaped is escaped again, so "&lt;" becomes
           // "&amp;lt;".
           replaceStr = replaceStr.replaceAll("&", "&amp;");
           replaceStr = replaceStr.replaceAll("<", "&lt;");  
           replaceStr = replaceStr.replaceAll(">", "&gt;");
           replaceStr = replaceStr.replaceAll("\"", "&quot;");  
        }
        return replaceStr;
    }
    
    /**
     * Upserts the Requester_Import / NewValue_Addition row. A null argument writes nothing.
     */
    public void setNewValueAddition(String addNewValue) throws Exception{
        String category="Requester_Import";
        String parameter="NewValue_Addition";
        if(addNewValue!=null) {
            Row r1=new Row("GlobalConfig");
            r1.set("CATEGORY",category);
            r1.set("PARAMETER",parameter);
            
            Criteria crit = new Criteria(new Column("GlobalConfig", "CATEGORY"), category , 0);
            crit = crit.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), parameter , 0));
            DataObject serverDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", crit);
                logger.log(Level.FINE, "serverDO  of add user details : {0}", serverDO);

            if(serverDO.isEmpty()){
                    Row nameRow = new Row("GlobalConfig");
                    nameRow.set("CATEGORY",category);
                    nameRow.set("PARAMETER",parameter);
                    nameRow.set("PARAMVALUE",addNewValue);
                    serverDO.addRow(nameRow);       
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);

                }else{
                      serverDO.set("GlobalConfig", "PARAMVALUE", addNewValue);
                      ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }
   
   
    /**
     * Unlike the other flags, this one defaults to false. Only a stored "true", in any case,
     * enables it. A missing row, a null value or an exception all yield false, and the missing-row
     * case is cached as false.
     */
    public boolean isNewValueAdditionEnabled(){
        
         boolean newValueAddition = false;
       
         String additionStrConst ="NEW_VALUE_ADDITION";
         String category="Requester_Import";
         String parameter="NewValue_Addition";
         
        try{
        List tableNames = new ArrayList();
        tableNames.add("GlobalConfig");
        Boolean newValAddition = (Boolean)CacheManager.getCacheRepository().getFromCache(additionStrConst, tableNames, true);

        if(newValAddition == null){

            Criteria dynaC = new Criteria(new Column("GlobalConfig","CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(new Column("GlobalConfig","PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
     
            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig",dynaC);
            
             logger.log(Level.FINE, "in isNewValueAdditionEnabled() dObj ={0} ", dObj);
            if(!dObj.isEmpty()){

            Row r1 = dObj.getFirstRow("GlobalConfig");
            String value =  (String)r1.get("PARAMVALUE");

                if(value != null && "true".equalsIgnoreCase(value)){
                      //cache value
                      newValAddition = new Boolean("true"); 
                      newValueAddition = true;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);

                }else{
                      //cache value
                      newValAddition = new Boolean("false"); 
                      newValueAddition = false;
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);
                }

            }else{
                      //cache value
                      newValAddition = new Boolean("false"); 
                      CacheManager.getCacheRepository().addToCache(additionStrConst, newValAddition, tableNames);
            }

        }else{
                  //get value from cache
                  newValueAddition = newValAddition; 
        }
        }catch (Exception e){
              logger.log(Level.SEVERE, "Exception while fetching DYNAMIC_USER_ADDITION entry..", e);
         }
        
        return newValueAddition;
    }
    
    public String getUserLicenceType() throws Exception {			
            Wield wield = ResourcesUtil.getInstance().getWield();						  
            String userlicenseType=wield.getUserType();
            return userlicenseType;
    }
    
    /**
     * request.getSession() creates a session when none exists, so storing a value always has a
     * session to hold it. The value lasts only as long as that session.
     */
    public void setToLocalCache(String key, Object value,HttpServletRequest request) throws Exception {
        
        HttpSession ssn = request.getSession();
        ssn.setAttribute(key, value);
    }

    /**
     * This also creates a session if none exists, and removing a key that is absent has no effect.
     */
    public void clearFromLocalCache(String key,HttpServletRequest request) throws Exception {
      
        HttpSession ssn = request.getSession();
        ssn.removeAttribute(key);
    }

    /**
     * Returns null when the key was never set in this session. A new empty session is created if
     * none exists.
     */
    public Object getFromLocalCache(String key,HttpServletRequest request) {
     
        HttpSession ssn = request.getSession();
        Object value = ssn.getAttribute(key);
        return value;
    }
    
    /**
     * Returns 0 when there is no credential or the credential is empty, so callers must treat 0 as
     * "no account".
     */
    public Long getAccountId() throws Exception {
        
        Credential cred = getLoggedInUserCredentials();
        long acctID = 0;
        if(cred != null &&!cred.isEmpty()){
           acctID = cred.getAccountId();
        }
        return new Long(acctID);
    }
    /**
     * Hides user-defined columns that have no alias row in ColumnAliases, across all personalized
     * views of the views tied to tableName. Table names not listed below return without touching
     * anything. All exceptions are caught and printed, so the caller never sees a failure.
     */
    public void updateACTableColumns(String tableName)
    {
        try
        {
            String [] viewName;
            if(tableName.equals("Requester_Fields"))
            {
                viewName = new String [] {"RequesterView","RequesterSearchView","AllUserView"};
            }
            else if(tableName.equals("Workstation_Fields"))
            {
                viewName = new String [] {"WorkstationView"};
            }
            else if(tableName.equals("Technician_Fields"))
            {
                viewName = new String [] {"TechnicianView"};
            }
            else if(tableName.equals("SoftwareLicense_Fields"))
            {
                viewName = new String [] {"SoftwareLicenceView","AllSoftwareLicenceView"};
            }
            else if(tableName.equals("PurchaseOrder_Fields"))
            {
                viewName = new String [] {"PurchaseView"};
            }
            else
            { 
                return;    
            }
            Criteria udfCrit = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), tableName, 0);
            DataObject udfFields = DataAccessUtil.getInstance().get("ColumnAliases", udfCrit);
            // These are the candidate UDF columns: 20 for every table, plus 4 cost columns for the
            // software license and purchase order tables, so 24 for those two.
            ArrayList fieldNames = new ArrayList();
            fieldNames.add("UDF_CHAR1");
            fieldNames.add("UDF_CHAR2");
            fieldNames.add("UDF_CHAR3");
            fieldNames.add("UDF_CHAR4");
            fieldNames.add("UDF_CHAR5");
            fieldNames.add("UDF_CHAR6");
            fieldNames.add("UDF_CHAR7");
            fieldNames.add("UDF_CHAR8");
            fieldNames.add("UDF_CHAR9");
            fieldNames.add("UDF_CHAR10");
            fieldNames.add("UDF_CHAR11");
            fieldNames.add("UDF_CHAR12");
            fieldNames.add("UDF_LONG1");
            fieldNames.add("UDF_LONG2");
            fieldNames.add("UDF_LONG3");
            fieldNames.add("UDF_LONG4");
            fieldNames.add("UDF_DATE1");
            fieldNames.add("UDF_DATE2");
            fieldNames.add("UDF_DATE3");
            fieldNames.add("UDF_DATE4");
            if(tableName.equals("SoftwareLicense_Fields") || tableName.equals("PurchaseOrder_Fields"))
            {
                fieldNames.add("UDF_COST1");
                fieldNames.add("UDF_COST2");
                fieldNames.add("UDF_COST3");
                fieldNames.add("UDF_COST4");
            }
            // Each aliased column is dropped from the candidate list, so what remains is only the
            // columns without an alias. remove(Object) drops the first match, and names not in the
            // list have no effect.
            Iterator iter = udfFields.getRows("ColumnAliases");
            while(iter.hasNext())
            {
                Row row = (Row) iter.next();
                String colName = (String)row.get("COLUMNNAME");
                fieldNames.remove(colName);
            }
            System.out.println("FIELDNAMES = "+fieldNames);
            UpdateQueryImpl sql = new UpdateQueryImpl("ACTableColumns");
            sql.setUpdateColumn("VISIBLE", Boolean.FALSE);
            Criteria viewCrit = null;
            // The per-view criteria are OR-ed, so the update covers the personalized views of
            // every view named for this table.
            for(int i=0;i<viewName.length;i++)
            {
                Column col = Column.getColumn("ACTableColumns", "VIEWNAME");
                Criteria crit = new Criteria(col,viewName[i]+"_PERSVIEW*",2);
                if(viewCrit==null)
                    viewCrit = crit;
                else
                    viewCrit = viewCrit.or(crit);
            }
            Criteria fieldCrit = null;
            // Each remaining column name gets its own criterion, and these are OR-ed so any one of
            // them matches.
            for(int i=0;i<fieldNames.size();i++)
            {
                Column col = Column.getColumn("ACTableColumns", "COLUMNALIAS");
                Criteria crit = new Criteria(col,fieldNames.get(i),0);
                if(fieldCrit==null)
                    fieldCrit = crit;
                else
                    fieldCrit = fieldCrit.or(crit);
            }
            Criteria mainCrit = viewCrit.and(fieldCrit);
            System.out.println("CRITERIA = "+mainCrit);
            if(fieldCrit!=null)
                sql.setCriteria(mainCrit);
            else
                sql.setCriteria(viewCrit);
            // The client cache is cleared for every row in PersonalizedViewMap, not only the views
            // matched above.
            ArrayList cacheNames = new ArrayList();
            SelectQueryImpl perSql = new SelectQueryImpl(Table.getTable("PersonalizedViewMap"));
            perSql.addSelectColumn(Column.getColumn("PersonalizedViewMap", "*"));
            DataObject perDO = DataAccessUtil.getInstance().get(perSql);
            Iterator persRows = perDO.getRows("PersonalizedViewMap");
            while(persRows.hasNext())
            {
                Row curRow = (Row) persRows.next();
                cacheNames.add((String)curRow.get("PERSVIEWNAME"));
            }
            for(int cnt=0; cnt < cacheNames.size(); cnt++)
            {
                ClientDataObjectCache.clearCacheForView((String)cacheNames.get(cnt));
            }
            // The update runs only when at least one unaliased column remains. When every column
            // has an alias, nothing is hidden.
            if(fieldCrit!=null)
              ResourcesUtil.getInstance().getPersistenceRemote().update(sql);
        }
        catch(Exception ex)
        {
            System.out.println("Exception occured while updating ACTABLECOLUMNS "+ex);
            ex.printStackTrace();
        }
    }
    
    /**
     * Entries come out in the order of the map returned by getSortedMap, with the key as id and
     * the value's toString() as name. A null value throws NullPointerException.
     */
    public static ArrayList getAsArrayList(Map mapOrHash) throws Exception
    {
        
        logger.log(Level.FINE, " mapOrHash "+mapOrHash);
        LinkedHashMap sortedMap = FDServiceDeskUtil.getInstance().getSortedMap(mapOrHash);
        // The list is presized to the map's size, since it gets exactly one form per entry.
        ArrayList list = new ArrayList(sortedMap.size());
		Iterator iter = sortedMap.keySet().iterator();
		while (iter.hasNext()) {

			Object key = iter.next();
			CommonListForm form = new CommonListForm();
			form.setName(sortedMap.get(key).toString());
			form.setId(key.toString());
			list.add(form);
		}
		return list;
    }
}

package com.adventnet.facilities.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.FDUDFForm;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.rmi.RemoteException;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class FDServiceDeskUtil 
{
    private DBUtilities dbUtils = null;
    
    /**
     * persistenceRemote and dbUtils are dereferenced without null checks, so they must be set
     * before any method that uses them.
     */
    private PersistenceRemote persistenceRemote = null;
    
    private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());

  
    public DataObject insertUDFProps(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception {
        return insertUDFProps(form,parDO, parID, udfVector,tableName,insert, false);
    }
    public DataObject insertUDFProps(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert,boolean bulkEdit) throws Exception {
        String columnName = getUDFColumnName(tableName);
        return insertUDFProps2Call(form,parDO, parID, udfVector,tableName,columnName,insert,bulkEdit);
    }
    
    
    /**
     * Fills one row of tableName from the form, keyed by columnName = parID, and adds or updates
     * it in parDO. udfVector slot 0 holds the type names and slot 3 the column names, matched by
     * position.
     */
    public DataObject insertUDFProps2Call(ActionForm form,DataObject parDO, Object parID, Vector udfVector, String tableName, String columnName, boolean insert,boolean bulkEdit) throws Exception {
        logger.log(Level.FINE," parDO "+parDO);
        FDUDFForm f = (FDUDFForm) form;
        Vector typeVec = (Vector) udfVector.get(0);
        Vector columnVec = (Vector) udfVector.get(3);
        logger.log(Level.FINE," columnVec "+columnVec);
        logger.log(Level.FINE," typeVec "+typeVec);
        Row row = null;
        if(insert) {
            row = new Row(tableName);
            row.set(columnName,parID);
        }
        else {
        // On update, a parDO without this table falls back to a new keyed row that is added, not
        // updated.
        if(parDO.containsTable(tableName)) {
            row = parDO.getRow(tableName);
        }
        else {
            row = new Row(tableName);
            row.set(columnName,parID);
            insert = true;
        }
    }
        // i starts at 1, and i-1 indexes columnVec and typeVec.
        for(int i=1;i<=columnVec.size();i++ ) {
                String value = null;
                String type = null;
                Object obj = null;
                String cName = (String) columnVec.get(i-1);
                if(cName.equals("UDF_LONG1")) 	value = (String)f.getUdfName1()	; 
                else if(cName.equals("UDF_LONG2")) 	value =	(String) f.getUdfName2()	;
                else if(cName.equals("UDF_CHAR1")) 	value =	(String) f.getUdfName3()	;
                else if(cName.equals("UDF_CHAR2")) 	value =	(String) f.getUdfName4()	;
                else if(cName.equals("UDF_CHAR3")) 	value =	(String) f.getUdfName5()	;
                else if(cName.equals("UDF_CHAR4")) 	value =	(String) f.getUdfName6()	;
                else if(cName.equals("UDF_CHAR5")) 	value =	(String) f.getUdfName7()	;
                else if(cName.equals("UDF_CHAR6")) 	value =	(String) f.getUdfName8()	;
                else if(cName.equals("UDF_DATE1")) 	value =	(String) f.getUdfName9()	;
                else if(cName.equals("UDF_DATE2")) 	value =	(String) f.getUdfName10()	;
                // This chain starts a new if, so both chains run. Each column name matches at most
                // one branch, so value is set once. A name in neither chain leaves value null and
                // the column unchanged.
                if(cName.equals("UDF_LONG3")) 	value = (String)f.getUdfName11()	; 
                else if(cName.equals("UDF_LONG4")) 	value =	(String) f.getUdfName12()	;
                else if(cName.equals("UDF_CHAR7")) 	value =	(String) f.getUdfName13()	;
                else if(cName.equals("UDF_CHAR8")) 	value =	(String) f.getUdfName14()	;
                else if(cName.equals("UDF_CHAR9")) 	value =	(String) f.getUdfName15()	;
                else if(cName.equals("UDF_CHAR10")) 	value =	(String) f.getUdfName16()	;
                else if(cName.equals("UDF_CHAR11")) 	value =	(String) f.getUdfName17()	;
                else if(cName.equals("UDF_CHAR12")) 	value =	(String) f.getUdfName18()	;
                else if(cName.equals("UDF_DATE3")) 	value =	(String) f.getUdfName19()	;
                else if(cName.equals("UDF_DATE4")) 	value =	(String) f.getUdfName20()	;

                // The literal string "null" is treated the same as a missing value.
                if( value != null && !value.equals("null")) {
                    logger.log(Level.FINE," i "+i+" value ---> "+value+" bulkEdit : "+bulkEdit);
                    type = (String) typeVec.get(i-1);
                    obj = null;
                    // In bulk edit, blank or placeholder values leave the column untouched
                    if((bulkEdit && ("".equals(value.trim()) || "-".equals(value.trim()) || "-1".equals(value.trim())))){
                        continue;
                    }
                    if(type.indexOf("Text") != -1) 	{ obj = value;
                    	logger.log(Level.FINE, " Text "+value);
                    }
                    else if(type.indexOf("Numeric") != -1 && !value.equals("") && !value.equals("-")) {
                    	// A plain integer is required. "42" gives 42L, while "4.5" or " 42" throws
                    	// NumberFormatException and aborts the whole call.
                    	obj = new Long(value);
                    	logger.log(Level.FINE, " Numeric "+new Long(value));
                    }
                    else if(type.indexOf("Time")   != -1 && !value.equals("") && value != null && !value.equals("-")) {
                    	// Uses the same pattern that the readers format with, so values read back
                    	// parse unchanged.
                    	obj = new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss"));
                    	logger.log(Level.FINE, " Time "+new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss")));
                    }
                    logger.log(Level.FINE," obj "+obj);
                    // A type matching none of Text, Numeric or Time stores null here.
                    row.set((String)columnVec.get(i-1),obj);
                }
            }
        if(insert) { parDO.addRow(row) ; }
        else { parDO.updateRow(row) ; }
        logger.log(Level.FINE, " parDO:::::::::::::::::::::::: "+parDO);
        return parDO;
    }

   public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id) throws Exception {
           String columnName = getUDFColumnName(tableName);
          return getUDFColumValues4Call(tableName, columnName,udfVector,id);
  }
public TreeMap getUDFColumValues4Call(String tableName, String columnName,Vector udfVector, Long id) throws Exception {

	Vector valueVec = new Vector();
    Vector typeVec = (Vector) udfVector.get(0);
    Vector aliasVec = (Vector) udfVector.get(1);
    Vector columnVec = (Vector) udfVector.get(3);
    // Reads only the first matching row. With no row, an empty map is returned.
    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
    if(udfDO.containsTable(tableName)) {
        Row row = udfDO.getFirstRow(tableName);
        for(int i=0 ; i<columnVec.size() ; i++) {
        	// UDF_LONG5 to UDF_LONG10 are left out of the result. Types and aliases below are then
        	// read by position in the shorter valueVec.
        	if(!(((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG5") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG6") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG7") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG8") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG9") ||
        			((String) columnVec.get(i)).equalsIgnoreCase("UDF_LONG10"))) {
                valueVec.add(row.get((String)columnVec.get(i)));		
        	}
        }
    }
    logger.log(Level.FINE,  " getUDFColumValues "+valueVec);
    // Keys are aliases ordered by CompareImpl. A repeated alias keeps the last value.
    TreeMap udfTreeMap = new TreeMap(new CompareImpl());
    if(valueVec.size() > 0) {
        String value = null;
        for(int i=1;i<=valueVec.size();i++) {
            value = null;
            int j=i-1;
            String type = (String) typeVec.get(i-1);
            logger.log(Level.FINE, " type::::::::::::::{0} " ,type);
       
            if(type.indexOf("Text") != -1) {
                String temp = (String) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp;
                logger.log(Level.FINE, " value "+value);
            }
            else if(type.indexOf("Numeric") != -1) {
                Long temp = (Long) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                // temp is a Long, so the comparisons with "" and "null" are never true. Only the
                // null check matters.
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp.toString();
                logger.log(Level.FINE, " value "+value);
            }
            else if(type.indexOf("Time") != -1) {
                Long temp = (Long) valueVec.get(i-1);
                logger.log(Level.FINE, " temp "+temp);
                if(temp != null && !temp.equals("") && !temp.equals("null")) value = DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
                logger.log(Level.FINE, " value "+value);
            }
		// Absent values show as "-". In bulk edit, insertUDFProps2Call skips that placeholder.
		if(value == null) value = "-";
                logger.log(Level.FINE, " value "+value);
            udfTreeMap.put((String) aliasVec.get(i-1),value);
        }
    }
    
    logger.log(Level.FINE,  " UDF TreeMap ------> "+udfTreeMap);
    return udfTreeMap;
}

public void setUDFColumValues(String tableName, Vector udfVector, Long id,FDUDFForm f) throws Exception {
    logger.log(Level.FINE, "UDF Vector values .... : {0}",udfVector);
    String columnName = getUDFColumnName(tableName);
   setUDFColumValues2Call(tableName, columnName,udfVector,id,f);
}

/**
 * Copies the stored UDF values into the form's udfName fields. This reverses the column mapping in
 * insertUDFProps2Call.
 */
public void setUDFColumValues2Call(String tableName, String columnName,Vector udfVector, Long id,FDUDFForm f) throws Exception {

	
    logger.log(Level.FINE, "Inside setUDFColumValues2Call");
    Vector valueVec = new Vector();
    Vector typeVec = (Vector) udfVector.get(0);
    Vector aliasVec = (Vector) udfVector.get(1);
    Vector columnVec = (Vector) udfVector.get(3);
    DataObject udfDO = persistenceRemote.get(tableName,new Criteria(new Column(tableName,columnName),id,0));
    // With no stored row the form is left as it was. The loop runs only inside this branch.
    if(udfDO.containsTable(tableName)) {
        Row row = udfDO.getFirstRow(tableName);
        for(int i=0 ; i<columnVec.size() ; i++) {
            valueVec.add(row.get((String)columnVec.get(i)));			
        }
    TreeMap udfTreeMap = new TreeMap(new CompareImpl());
    String value = null;
    for(int i=1;i<=valueVec.size();i++) {
        String type = (String) typeVec.get(i-1);
        value = null;
         if(type.indexOf("Text") != -1) {
            String temp = (String) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp;
            logger.log(Level.FINE, " value "+value);
        }
        else if(type.indexOf("Numeric") != -1) {
            Long temp = (Long) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = temp.toString();
            logger.log(Level.FINE, " value "+value);
        }
        else if(type.indexOf("Time") != -1) {
            Long temp = (Long) valueVec.get(i-1);
            logger.log(Level.FINE, " temp "+temp);
            if(temp != null && !temp.equals("") && !temp.equals("null")) value = DateTime.longdateToString(temp,"dd MMM yyyy, HH:mm:ss");
            logger.log(Level.FINE, " value "+value);
            }
        String cName = (String) columnVec.get(i-1);
        // An absent value sets the field to null, not "-". The get path uses "-" instead.
        if(cName.equals("UDF_LONG1")) 	f.setUdfName1((String) value)	; 
        else if(cName.equals("UDF_LONG2")) 	f.setUdfName2((String) value)	;
        else if(cName.equals("UDF_CHAR1")) 	f.setUdfName3((String) value)	;
        else if(cName.equals("UDF_CHAR2")) 	f.setUdfName4((String) value)	;
        else if(cName.equals("UDF_CHAR3")) 	f.setUdfName5((String) value)	;
        else if(cName.equals("UDF_CHAR4")) 	f.setUdfName6((String) value)	;
        else if(cName.equals("UDF_CHAR5")) 	f.setUdfName7((String) value)	;
        else if(cName.equals("UDF_CHAR6")) 	f.setUdfName8((String) value)	;
        else if(cName.equals("UDF_DATE1")) 	f.setUdfName9((String) value)	;
        else if(cName.equals("UDF_DATE2")) 	f.setUdfName10((String) value);
        else if(cName.equals("UDF_LONG3")) 	f.setUdfName11((String)value)	; 
        else if(cName.equals("UDF_LONG4")) 	f.setUdfName12((String) value)	;
        else if(cName.equals("UDF_CHAR7")) 	f.setUdfName13((String) value)	;
        else if(cName.equals("UDF_CHAR8")) 	f.setUdfName14((String) value)	;
        else if(cName.equals("UDF_CHAR9")) 	f.setUdfName15((String) value)	;
        else if(cName.equals("UDF_CHAR10")) 	f.setUdfName16((String) value)	;
        else if(cName.equals("UDF_CHAR11")) 	f.setUdfName17((String) value)	;
        else if(cName.equals("UDF_CHAR12")) 	f.setUdfName18((String) value)	;
        else if(cName.equals("UDF_DATE3")) 	f.setUdfName19((String) value)	;
        else if(cName.equals("UDF_DATE4")) 	f.setUdfName20((String) value)	;
    }
    }
    logger.log(Level.FINE,  " setUDFColumValues "+valueVec);
   }

/**
     * Returns the message stored for the given AdventNet error code.
     * @param errorCode
     * @return errorMessage, or null if the code is not found
     * @throws Exception
     */
   public String getAdventNetErrorMsg(int errorCode) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        new Integer(errorCode),
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errMsg= null;
        if(!dObject.isEmpty()) {
            errMsg = (String) dObject.getFirstValue(tableName,"ERRORMESSAGE");
            
        }
        
        return errMsg;
    }

    /**
     * Same lookup as the int version, but keyed on ERRORSTRING. Returns null when nothing matches.
     */
    public String getAdventNetErrorMsg(String errStr) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORSTRING"),
                        errStr,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errMsg= null;
        if(!dObject.isEmpty()) {
            errMsg = (String) dObject.getFirstValue(tableName,"ERRORMESSAGE");
            
        }
        
        return errMsg;
    }

    public int getAdventNetErrorCode(String errStr) throws Exception {
        
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        // Compares with operator 2, where the other lookups use 0. The first matching row supplies
        // the code.
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORSTRING"),
                        errStr,
                        2);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        // 0 means no match was found.
        int returnValue = 0;
        if(!dObject.isEmpty()) {
            Integer errorCode = (Integer)dObject.getFirstValue(
            		"AdventNetErrorCode","ERRORCODE");
            // ERRORCODE is read as an Integer. Another stored type causes a ClassCastException.
            returnValue = errorCode.intValue();          
        }
        return returnValue;
    }
    
    /**
     * Returns null when no row has this code.
     */
    public String getAdventNetErrorString(Integer errorId) throws Exception {
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        errorId,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        String errorStr=null;
        if(!dObject.isEmpty()) {
             errorStr = (String)dObject.getFirstValue("AdventNetErrorCode","ERRORSTRING");
        }
        return errorStr;
    }

    /**
     * Returns the first matching row, or null when the code is unknown.
     */
    public Row getAdventNetErrorRow(Integer errorId) throws Exception {
        // get the AdventNetErrorCode 
        String tableName = "AdventNetErrorCode";
        
        Criteria c = new Criteria(
                        new Column(tableName,"ERRORCODE"),
                        errorId,
                        0);
        
        DataObject dObject = persistenceRemote.get(tableName,c);
        Row row=null;
        if(!dObject.isEmpty()) {
        	row = dObject.getFirstRow(tableName);
        }
        return row;
    }

  
    /**
     * Returns alt only when str is null. Any other value, including an empty string, passes
     * through.
     */
    private Object nullCheck(Object str, Object alt) {
        if(str == null){
            return alt;
        }
        return str;
    }
    
    public Long getAvailableOrganization() throws Exception{
        logger.entering("FDServiceDeskUtil","getAvailableOrganization");
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        Join j = new Join("AaaOrganization","VendorDefinition",
                          new String[]{"ORG_ID"},new String[]{"VENDORID"},1);
        // A null comparison value selects organizations with no VendorDefinition row. The
        // ascending sort on ORG_ID makes the lowest such id the result.
        Criteria crit = new Criteria(new Column("VendorDefinition","VENDORID"),null, 0);
        SortColumn sortCol = new SortColumn(new Column("AaaOrganization","ORG_ID"),true);
        sq.addSortColumn(sortCol);
        sq.addJoin(j);
        sq.setCriteria(crit);
        sq.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        DataObject orgDO = persistenceRemote.get(sq);
        logger.log(Level.INFO,"organization details obtained is {0} :" ,orgDO);
        Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
        logger.exiting("FDServiceDeskUtil","getAvailableOrganization",orgID);
        return orgID;
    }
    public DataObject getOrganizationDO() throws Exception{
    	Long orgID = getInstance().getAvailableOrganization();
        return getOrganizationDO(orgID);
    }
    public DataObject getOrganizationDO(Long orgID) throws Exception{
        logger.entering("FDServiceDeskUtil","getOrganizationDO");
        Criteria criteria=new Criteria(new Column("AaaOrganization","ORG_ID"), orgID, 0);
        
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        // Contact and postal data come from the link tables AaaOrgContactInfo and
        // AaaOrgPostalAddr. Each join in the chain uses join type 1.
        Join j1 = new Join("AaaOrganization","AaaOrgContactInfo",
                          new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sq.addJoin(j1);
        Join j2 = new Join("AaaOrgContactInfo","AaaContactInfo",
              new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
        sq.addJoin(j2);
        
        Join j3 = new Join("AaaOrganization","AaaOrgPostalAddr",
                          new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
        sq.addJoin(j3);
        Join j4 = new Join("AaaOrgPostalAddr","AaaPostalAddress",
              new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},1);
        sq.addJoin(j4);
        
        sq.setCriteria(criteria);
        sq.addSelectColumn(new Column("AaaOrganization","*"));
        sq.addSelectColumn(new Column("AaaOrgContactInfo","*"));
        sq.addSelectColumn(new Column("AaaContactInfo","*"));
        sq.addSelectColumn(new Column("AaaOrgPostalAddr","*"));
        sq.addSelectColumn(new Column("AaaPostalAddress","*"));
        // Uses the ResourcesUtil persistence handle, not the persistenceRemote field.
        DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE,"organization details obtained is {0} :" ,orgDO);
        return orgDO;
    }
    public String getDefaultCurrency() throws Exception{
        String defaultValue = null;
        defaultValue = (String)dbUtils.getResultObject("PurchaseConfigValue",null,"CURRENCY");
        logger.log(Level.FINE, " getDefaultCurrency "+defaultValue);
        if(defaultValue == null){
            // "$" is the default when no CURRENCY value is configured.
            defaultValue = "$";
        }
        return defaultValue;
    }
    
    /**
     * Never throws. Every failure is only logged at SEVERE, so a caller cannot tell that the log
     * row was not stored.
     */
    public void populateErrorLog(String module,String message,String cause) {
        DataObject errDO = null;
        try {
            errDO = persistenceRemote.constructDataObject();
            Row elRow = new Row("ErrorLog");
            // OCCURREDTIME holds epoch milliseconds.
            elRow.set("OCCURREDTIME",new Long(System.currentTimeMillis()));
            elRow.set("MESSAGE",message);
            elRow.set("ERRORMODULE",module);
            elRow.set("PROBABLECAUSE",cause);
            errDO.addRow(elRow);
            persistenceRemote.add(errDO);
        }
        catch(DataAccessException dae) {
            // errDO is null here if constructDataObject itself failed.
            logger.log(Level.SEVERE, "DataAccessException while trying to log error message in table ErrorLog. Details of error log : " + errDO);
        }
        catch(RemoteException re) {
            logger.log(Level.SEVERE, "RemoteException while using PersistenceRemote, to log error message in the table, ErrorLog. Details of error log : " + errDO);
        }
        catch(Exception dae) {
            logger.log(Level.SEVERE, "Exception while trying to log error message in table ErrorLog. Details of error log : " + errDO);
        }

    }
  
}

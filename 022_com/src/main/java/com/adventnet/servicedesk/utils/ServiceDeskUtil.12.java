package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.UDFForm;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * getUDFWithValues queries through persistenceRemote, which must be set before that method is
 * called.
 */
public class ServiceDeskUtil {

    public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    public Vector getUDFWithValues(String tableName, String woID, Long departmentID) throws Exception {
        Vector v = getUserDefinedFields(tableName, departmentID);
        // With no alias rows the vector is empty and is returned unchanged.
        if(v != null && v.size() > 1) {
            String columnName = "";
            String deptColumnName = null;
            List columns = new ArrayList();
            // Each UDF table is keyed by the id column of the record it extends. A table not
            // listed here leaves the column name empty.
            if("WorkOrder_Fields".equals(tableName)) {
                columnName = "WORKORDERID";
            }else if("SWorkOrder_Fields".equals(tableName)) {
                columnName = "WORKORDERID";
            }else if("Asset_Fields".equals(tableName)) {
                columnName = "ASSETID";
            }else if("Requester_Fields".equals(tableName)) {
                columnName = "DEPARTMENTUSERID";
            }else if("Technician_Fields".equals(tableName)) {
                columnName = "DEPARTMENTUSERID";
            }else if("Workstation_Fields".equals(tableName)) {
                columnName = "WORKSTATIONID";
            }else if("PurchaseOrder_Fields".equals(tableName)) {
                columnName = "PURCHASEORDERID";
            }else if("Contract_Fields".equals(tableName)) {
                columnName = "CONTRACTID";
            }else if("Solution_Fields".equals(tableName)) {
                columnName = "SOLUTIONID";
            }else if(tableName.equals("Customer_Fields")) {
                columnName = "DEPARTMENT_ACCOUNTID";
            }else if(tableName.equals("Sales_Fields")) {
                columnName = "SALESID";
            }else if(tableName.equals("Product_Fields")) {
                columnName = "PRODUCTID";
            }else if(tableName.equals("TimeEntry_Fields")) {
                columnName = "TIMEENTRYID";
            }else if(tableName.equals("GlobalAccount_Fields")) {
                columnName = "ACCOUNTID";
            }else if(tableName.equals("GlobalSupportRep_Fields")) {
                columnName = "USERID";
            }else if(tableName.equals("GlobalContact_Fields")) {
                columnName = "USERID";
            }
            // A null or non-numeric woID throws NumberFormatException here.
            long woId = Long.parseLong(woID);
            Long woIdValue = new Long(woId);
            Column criteriaColumn = Column.getColumn(tableName, columnName);
            Criteria criteria = new Criteria(criteriaColumn, woIdValue, 0);
            SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(Column.getColumn(tableName, "*"));
            sq.setCriteria(criteria);
            DataObject ufdDO = persistenceRemote.get(sq);
            Map map = new HashMap();
            int length = 0;
            if(ufdDO.containsTable(tableName)) {
                Iterator it = ufdDO.getRows(tableName);
                while(it.hasNext()) {
                    Row row = (Row) it.next();
                    columns = row.getColumns();
                    length = columns.size();
                    for(int j = 0; j < length; j++) {
                        String colName = (String) columns.get(j);
                        if(colName.startsWith("UDF_CHAR")) {
                            map.put(colName, row.get(colName));
                        }
                        // A null number is left out of the map instead of being stored as text.
                        if(colName.startsWith("UDF_LONG") && row.get(colName) != null) {
                            map.put(colName, row.get(colName).toString());
                        }
                        if(colName.startsWith("UDF_DATE")) {
                            Long temp = (Long) row.get(colName);
                            String tempDate = "";
                            if(temp != null && !temp.equals("") && !temp.equals("null")) {
                                // A stored date becomes text in the pattern "dd MMM yyyy,
                                // HH:mm:ss", and a null date becomes an empty string.
                                tempDate = getTimeAsString(getUserId(), Long.valueOf(temp.longValue()), "dd MMM yyyy, HH:mm:ss", "");
                            }
                            map.put(colName, tempDate);
                        }
                    }
                }
            }
            // index 3 holds the column names, index 6 the default values
            Vector columnNames = (Vector) v.get(3);
            Vector defaultValues = (Vector) v.get(6);
            // This loop uses the column list and length of the last row read. With no matching
            // row, length stays 0 and the default values are left untouched.
            for(int j = 0; j < length; j++) {
                String colName = (String) columns.get(j);
                int index = columnNames.indexOf(colName);
                if(index != -1) {
                    // Removing and inserting at the same index replaces the default in place, so
                    // slot 6 stays parallel to the column names in slot 3. This edits the vector
                    // that getUserDefinedFields built. A column with no map entry, such as a null
                    // UDF_LONG, gets null.
                    defaultValues.removeElementAt(index);
                    defaultValues.insertElementAt(map.get(colName), index);
                }
            }
            return v;
        }
        return v;
    }

    public Vector getUserDefinedFields(String tableName,Long departmentID) throws Exception {
        Long scpDeptID = getSCPConfigDeptID();
        logger.log(Level.FINE," Inside getUserDefinedFields ");
            Vector vec = new Vector();
            Vector columnVec = new Vector();
            Vector descVec = new Vector();
            Vector aliasNamevec = new Vector();
            Vector labelVec = new Vector();
            Vector udfPropVec = new Vector();
            Vector fieldTypeVec = new Vector();
            Vector defaultValueVec = new Vector();
            Vector tabColName = new Vector();
            Map colNameVsPickListValues = new HashMap();
            Criteria c = null;
            Criteria c1 = null;
            // SelfLogin and the JobSheet views span several UDF tables. c selects the department
            // rows, and c1 selects the global rows read later.
            if(tableName.equals("SelfLogin")){
                Criteria c8 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Customer_Fields",0);
                Criteria c9 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Requester_Fields",0);
                Criteria c10 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalContact_Fields",0);
                Criteria c11 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalAccount_Fields",0);
                c = c8.or(c9);
                c1 = c10.or(c11);
            }else if(tableName.equals("JobSheetAccountFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Customer_Fields",0);
                c1 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalAccount_Fields",0);
            }else if(tableName.equals("JobSheetContactFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Requester_Fields",0);
                c1 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalContact_Fields",0);
            }else if(tableName.equals("JobSheetProductFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Product_Fields",0);

            }else {
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), tableName,0);
            }
            DataObject ufdDO = getColumnAliasDO(departmentID);
        if(ufdDO != null && ufdDO.containsTable("ColumnAliases")) {

            Iterator it = ufdDO.getRows("ColumnAliases",c);
            while(it.hasNext()) {

                Row row = (Row) it.next();
                labelVec.add((String) row.get("ADMINLABEL"));
                aliasNamevec.add((String) row.get("ALIASNAME"));
                descVec.add((String) row.get("COLUMNDESC"));
                columnVec.add((String) row.get("COLUMNNAME"));
                fieldTypeVec.add((String) row.get("FIELD_TYPE"));
                defaultValueVec.add((String) row.get("DEFAULT_VALUE"));
                // The key takes the form TABLENAME_Table#COLUMNNAME, for example
                // "Requester_Fields_Table#UDF_CHAR1".
                tabColName.add((String) row.get("TABLENAME")+"_Table#"+(String) row.get("COLUMNNAME"));
            }
            // The result is filled only when the department has at least one alias row. Its layout
            // is: 0 admin labels, 1 alias names, 2 descriptions, 3 column names, 4 UDF properties,
            // 5 field types, 6 default values, 7 a map from column name to pick list values, 8
            // table#column keys. Slots 0 to 3, 5, 6 and 8 are parallel by row.
            if(aliasNamevec.size() > 0 )
            {
            vec.add(labelVec);
            vec.add(aliasNamevec);
            vec.add(descVec);
            vec.add(columnVec);
            if(tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")){
                udfPropVec =  getGlobalUDFProp(columnVec);
            }else{
                udfPropVec = getUDFProp(columnVec);
            }
            vec.add(udfPropVec);
            vec.add(fieldTypeVec);
            vec.add(defaultValueVec);
            if(fieldTypeVec != null && fieldTypeVec.contains("Pick List")){
            	Vector pickListData = null;
                DataObject pickListDO = getUdfPickListDO(departmentID,tableName);
                
                if(pickListDO != null && pickListDO.containsTable("UDF_PickListValues")){
                pickListData = DBUtilities.getInstance().createRowHash(pickListDO, "UDF_PickListValues");
                }
                
                if(pickListData != null){
                    int size = pickListData.size();
                    for(int i=0; i<size; i++){
                        Hashtable ht = (Hashtable)pickListData.elementAt(i);
                        String columnName = (String)ht.get("COLUMNNAME");
                        String value = (String)ht.get("VALUE");
                        Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
                        // Each column's list starts with a "-" entry ahead of its stored values,
                        // so a pick list of two values holds three entries.
                        if(pickListValues == null){
                        	pickListValues = new Vector();
                        	pickListValues.add("-");
                        	colNameVsPickListValues.put(columnName, pickListValues);
                        }
                        pickListValues.add(value);
                    }
                }
                
            }
            vec.add(colNameVsPickListValues);
            vec.add(tabColName);
            }
        }
        
        DataObject globalDO = null;
        globalDO = getColumnAliasDO(scpDeptID);
        
        // Global aliases from the SCP config department are merged only when c1 was set, which
        // happens for SelfLogin and the JobSheet account and contact views. The size snapshots
        // tell two cases apart. A vector that already had department rows is the same object that
        // vec holds, so the appends below extend it in place. A vector that was empty at the
        // snapshot is added to vec here.
        if(c1 != null && globalDO.containsTable("ColumnAliases")) {
        	Vector newColumnvector = new Vector();
        	int labelVecSize = labelVec.size();
        	int aliasNamevecSize = aliasNamevec.size();           
        	int descVecSize = descVec.size();
        	int columnVecSize = columnVec.size();
        	int fieldTypeVecSize = fieldTypeVec.size();
        	int defaultValueVecSize = defaultValueVec.size();
        	int tabColNameSize = tabColName.size();
        	int colNameVsPickListValuesSize = colNameVsPickListValues.size();
        	int udfPropVecSize = udfPropVec.size();
        	
            Iterator it1 = globalDO.getRows("ColumnAliases",c1);
            while(it1.hasNext()) {
                Row row = (Row) it1.next();
                labelVec.add((String) row.get("ADMINLABEL"));
                aliasNamevec.add((String) row.get("ALIASNAME"));
                descVec.add((String) row.get("COLUMNDESC"));
                columnVec.add((String) row.get("COLUMNNAME"));
                newColumnvector.add((String) row.get("COLUMNNAME"));
                fieldTypeVec.add((String) row.get("FIELD_TYPE"));
                defaultValueVec.add((String) row.get("DEFAULT_VALUE"));
                tabColName.add((String) row.get("TABLENAME")+"_Table#"+(String) row.get("COLUMNNAME"));
            }
            if(labelVecSize == 0){  	
            vec.add(labelVec);
            }
            if(aliasNamevecSize == 0 ){
            vec.add(aliasNamevec);
            }           
            if(descVecSize == 0 ){
            vec.add(descVec);
            }
            if(columnVecSize ==0 ){
            vec.add(columnVec);
            }
            
            if(tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")){
                Vector newudfPropVec = getGlobalUDFProp(newColumnvector);
                udfPropVec = getGlobalUDFProp(newColumnvector);
            	Iterator itr = newudfPropVec.iterator();
            	while(itr.hasNext()){
            		udfPropVec.add(itr.next());
            	}
            }else{
                Vector newudfPropVec = getUDFProp(newColumnvector);
                Iterator itr = newudfPropVec.iterator();
                while(itr.hasNext()){
                	udfPropVec.add(itr.next());
                }
            }
            if(fieldTypeVecSize == 0){
            vec.add(fieldTypeVec);
            }
            if(udfPropVecSize == 0 ){
            vec.add(udfPropVec);
            }
            if(defaultValueVecSize == 0 ){
            vec.add(defaultValueVec);
            }
            // Global pick list values are appended to the same per-column lists, so a column name
            // found in both departments keeps a single leading "-".
            if(fieldTypeVec != null && fieldTypeVec.contains("Pick List")){
            	Vector pickListData = null;
                DataObject pickListDO = getUdfPickListDO(scpDeptID,tableName);
                
                if(pickListDO != null && pickListDO.containsTable("UDF_PickListValues")){
                pickListData = DBUtilities.getInstance().createRowHash(pickListDO, "UDF_PickListValues");
                }
                
                if(pickListData != null){
                    int size = pickListData.size();
                    for(int i=0; i<size; i++){
                        Hashtable ht = (Hashtable)pickListData.elementAt(i);
                        String columnName = (String)ht.get("COLUMNNAME");
                        String value = (String)ht.get("VALUE");
                        Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
                        if(pickListValues == null){
                        	pickListValues = new Vector();
                        	pickListValues.add("-");
                        	colNameVsPickListValues.put(columnName, pickListValues);
                        }
                        pickListValues.add(value);
                    }
                }
                
            }
            if(colNameVsPickListValuesSize == 0){
            vec.add(colNameVsPickListValues);
            }
            if(tabColNameSize == 0){
            vec.add(tabColName);
            }
        }
        
        logger.log(Level.FINE," Vector getUserDefinedFields "+vec);
        return vec;
    }

    public HashMap getUDFValuesFromForm(HashMap udfMap,UDFForm form, boolean isGlobalUDF)
    {
        // This fills udfMap in place and returns the same map. A field whose getter is missing or
        // returns null is stored as null.
        HashMap map = getUdfNametoFormNameMap(isGlobalUDF);
        Set keySet = map.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
                String field = (String)it.next();
                String formName = (String)map.get(field);
                String value = null;
                value = getUserFieldValue(formName, form);
                udfMap.put(field,value);
        }
        return udfMap;
    }

    public String getUserFieldValue(String fieldName, UDFForm form)
    {
        Object obj = null;
        try{
            // The getter name is built from the form field name, so "udfChar1" becomes
            // "getUdfChar1". An empty name fails in substring and, like any lookup or invoke
            // failure, is logged and gives null.
            String firstChar = fieldName.substring(0,1);
            fieldName = fieldName.substring(1);
            fieldName = "get"+firstChar.toUpperCase()+fieldName;
            Class c = form.getClass();
            Class[] param = null;
            Method method = c.getMethod(fieldName, param);
            Object[] temp = null;
            obj = method.invoke(form,temp);
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while fetching value for the field : "+fieldName,e);
        }
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    public void setUserFieldValue(String fieldName,String value,UDFForm form)
    {
        Object obj = null;
        try{
            // The form needs a public setter that takes one String, so "udfChar1" maps to
            // setUdfChar1(String). Any failure is logged and not rethrown.
            String firstChar = fieldName.substring(0,1);
            fieldName = fieldName.substring(1);
            fieldName = "set"+firstChar.toUpperCase()+fieldName;
            Class c = form.getClass();
            Class[] param = {String.class};
            Method method = c.getMethod(fieldName, param);
            Object[] temp = {value};
            obj = method.invoke(form,temp);
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while fetching value for the field : "+fieldName,e);
            e.printStackTrace();
        }
    }

    public Vector getUserDefinedFields4BR(String tableName,Long departmentID) throws Exception {

        Vector udfVec = getUserDefinedFields(tableName,departmentID);
        Vector udfVecNew = new Vector();
        // This relies on the slot layout built by getUserDefinedFields. An empty result yields an
        // empty vector.
        if(udfVec.size()>0){
            Vector labelVec = (Vector) udfVec.get(0);
            Vector aliasNamevec = (Vector) udfVec.get(1);
            Vector descVec = (Vector) udfVec.get(2);
            Vector columnVec = (Vector) udfVec.get(3);
            Vector udfPropVec = (Vector) udfVec.get(4);
            Vector fieldTypeVec = (Vector) udfVec.get(5);
            Vector defaultValueVec = (Vector) udfVec.get(6);
            Map    colNameVsPickListValues = (Map) udfVec.get(7);
            logger.log(Level.FINE," labelVec " + labelVec.size());
            Vector selValueVec = new Vector();

            for(int i = 0 ; i < columnVec.size() ; i++){
                String columnName = (String) columnVec.get(i);
                logger.log(Level.FINE," columnName " + columnName);
                if(columnName.equals("UDF_CHAR1"))
                    selValueVec.add("16");
                   else if(columnName.equals("UDF_CHAR2"))
                    selValueVec.add("17");
                   else if(columnName.equals("UDF_CHAR3"))
                    selValueVec.add("18");
                   else if(columnName.equals("UDF_CHAR4"))
                    selValueVec.add("19");
                   else if(columnName.equals("UDF_CHAR5"))
                    selValueVec.add("20");
                   else if(columnName.equals("UDF_CHAR6"))
                    selValueVec.add("21");
                   else if(columnName.equals("UDF_CHAR7"))
                    selValueVec.add("22");
                   else if(columnName.equals("UDF_CHAR8"))
                    selValueVec.add("23");
                   else if(columnName.equals("UDF_CHAR9"))
                    selValueVec.add("24");
                   else if(columnName.equals("UDF_CHAR10"))
                    selValueVec.add("25");
                   else if(columnName.equals("UDF_CHAR11"))
                    selValueVec.add("26");
                   else if(columnName.equals("UDF_CHAR12"))
                    selValueVec.add("27");
                   else if(columnName.equals("UDF_LONG1"))
                    selValueVec.add("28");
                   else if(columnName.equals("UDF_LONG2"))
                    selValueVec.add("29");
                   else if(columnName.equals("UDF_LONG3"))
                    selValueVec.add("30");
                   else if(columnName.equals("UDF_LONG4"))
                    selValueVec.add("31");
                   else if(columnName.indexOf("UDF_DATE") >= 0){
                       // A date column is dropped from all seven parallel vectors at once so that
                       // they stay aligned by index. i is stepped back because the next column has
                       // shifted into slot i. No code goes into selValueVec for it, which keeps
                       // selValueVec aligned with columnVec. These removals change the vectors
                       // that getUserDefinedFields returned.
                       labelVec.remove(i);
                       aliasNamevec.remove(i);
                       descVec.remove(i);
                       columnVec.remove(i);
                       udfPropVec.remove(i);
                       fieldTypeVec.remove(i);
                       defaultValueVec.remove(i);
                       i--;
                   }
                   else
                    selValueVec.add(columnName);
            }
            logger.log(Level.FINE," labelVec " + labelVec.size());
            udfVecNew.add(labelVec);
            udfVecNew.add(aliasNamevec);
            udfVecNew.add(descVec);
            udfVecNew.add(columnVec);
            udfVecNew.add(udfPropVec);
            udfVecNew.add(fieldTypeVec);
            udfVecNew.add(defaultValueVec);
            udfVecNew.add(colNameVsPickListValues);
            // Slots 0 to 7 keep the getUserDefinedFields layout, and slot 8 holds selValueVec
            // instead of the table#column list. Column names with no fixed code pass through as
            // their own name.
            udfVecNew.add(selValueVec);
            logger.log(Level.FINE," udfVec " + udfVec);
            logger.log(Level.FINE," udfVecNew " + udfVecNew);
        }

        return udfVecNew;
    }

}

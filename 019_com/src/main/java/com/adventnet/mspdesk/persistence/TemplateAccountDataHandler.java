/*
 * Adds or updates mapping rows for each row of a named table in the data object, as described by a
 * DataRow configuration. handleOperation takes the values from a request parameter, when forEach
 * starts with $_REQ_, or from the thread-local account id. It splits them by the configured
 * separator and hands them to the create or update step according to the operation. Creation adds
 * one row per value, copying reference columns from the source row, while updating passes the
 * values to MSPDeskUtil.setUpdateTempRow.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class TemplateAccountDataHandler implements MultiValueCustomHandler {

    public void handleDataObject(DataObject dobj,DataRow dataRow, String tblName, String operation)throws Exception {	
        Iterator rowItr = dobj.getRows(tblName);
        while( rowItr.hasNext() ){
            Row row = (Row)rowItr.next();
            handleOperation(dobj,dataRow,row,operation);
        }
    }
    protected void handleOperation(DataObject dobj,DataRow dataRow, Row row,String operation ) throws Exception{
        String seperator = dataRow.getSeperator();
        String insertValueStr = dataRow.getForEach();
        String globalCheckBox = dataRow.getGlobalCheckBox();
        String insValue = null;
        if( insertValueStr.startsWith("$_REQ_") ){
            // The six-character prefix is stripped, so "$_REQ_accounts" reads the parameter
            // accounts.
            insertValueStr = insertValueStr.substring(6, insertValueStr.length());
            // "15" holds the current HTTP request in the thread-local map
            HttpServletRequest req = (HttpServletRequest)MSPThreadLocal.get().get("15");
            insValue = req.getParameter(insertValueStr);
            if(req.getParameter(globalCheckBox) !=null){
                // When the global checkbox parameter is present, the value becomes the separator
                // itself; with "," that splits into an empty array, so creation adds no rows.
                insValue = seperator;
            }
        }
        else if( insertValueStr.equals("$_THD_ACCOUNT_ID") ){ 
            // "1" holds the current account id in the thread-local map
            insValue = (String)MSPThreadLocal.get().get("1");
        }	
        // A missing parameter or an unrecognised forEach value leaves the source row without
        // mappings.
        if( insValue == null ){
            return;
        }
        String[] insertValues = null;
        if( seperator != null ){
            // The separator is used as a regular expression by String.split.
            insertValues = insValue.split(seperator);
        }
        else{
            insertValues = new String[1];
            insertValues[0] = insValue;
        }
        if( "insert".equals(operation)){
            handleDOForCreate(dobj,dataRow,insertValues,row);
        }
        else if( "update".equals(operation)){
            handleDOForUpdate(dobj,dataRow,insertValues,row);
        }
    }

    protected void handleDOForCreate(DataObject dobj,DataRow dataRow, String[] insertValues,Row row ) throws Exception{
        String operation = dataRow.getOperationName();
        // Creation runs when the operation name is null or contains C, whereas updating needs a
        // non-null name containing U.
        if( (insertValues == null) || ((operation != null) && !operation.contains("C"))){
            return;
        }
        ArrayList colList = dataRow.getDataColumns();
        for( int i=0;i<insertValues.length;i++){			
            Row mappRow = new Row(dataRow.getTableName());
            for( int k=0;k<colList.size();k++){
                DataColumn dataColumn = (DataColumn)colList.get(k);
                // For example, values ["3","7"] with one reference column and one value column
                // give two rows, each copying the referenced value from the source row and taking
                // 3 or 7 respectively.
                if( dataColumn.getRefTableName() != null ){
                    mappRow.set(dataColumn.getColumnName(),row.get(dataColumn.getRefColName()));
                }
                else{
                    mappRow.set(dataColumn.getColumnName(),insertValues[i]);
                }
            }
            dobj.addRow(mappRow);
        }	
    }
    protected void handleDOForUpdate(DataObject dobj, DataRow dataRow,String[] insertValues,Row row ) throws Exception{
        String operation = dataRow.getOperationName();
        if ((operation == null ) || !(operation.contains("U"))){
            return;
        }
        Object templateId = null;
        String insertColumn = null;
        String mapColumn = null;
        String insertTable = null;		
        ArrayList colList = dataRow.getDataColumns();
        for( int k=0;k<colList.size();k++){
            DataColumn dataColumn = (DataColumn)colList.get(k);
            // If several columns of either kind exist, the last one of each kind is the one passed
            // on.
            if( dataColumn.getRefTableName() != null ){
                templateId = row.get(dataColumn.getRefColName());
                mapColumn = dataColumn.getColumnName();
                insertTable = dataColumn.getTableName();
            }
            else{
                insertColumn = dataColumn.getColumnName();
            }
        }

        MSPDeskUtil.getInstance().setUpdateTempRow(dobj,insertTable,Column.getColumn(insertTable,mapColumn),
                                                        Column.getColumn(insertTable,insertColumn),templateId.toString(),insertValues);
    }
}

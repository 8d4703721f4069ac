/*
 * Adjusts template-to-account mapping before TemplateAccountDataHandler does the work. For a
 * template row flagged IS_CATALOG_TEMPLATE, DefaultAccountTemplate mappings are skipped and every
 * other mapping is redirected to ServiceTempAccMapping. Before a create or update, existing
 * DefaultAccountTemplate rows for the incoming account ids are deleted, so the superclass can add
 * them again.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.util.ArrayList;

public class ReqTemplateAccountDataHandler extends TemplateAccountDataHandler {
    
    @Override
    protected void handleOperation(DataObject dobj,DataRow dataRow,Row row,String operation)throws Exception{
        // The flag must be present, because a null fails when unboxed.
        boolean isServiceTemplate = (Boolean) row.get("IS_CATALOG_TEMPLATE");
        if(isServiceTemplate){
            if("DefaultAccountTemplate".equals(dataRow.getTableName())){ // No I18n
                // Catalog templates get no default-account rows at all.
                return;
            }
            ArrayList dColumn = dataRow.getDataColumns();
            String forEach  = dataRow.getForEach();
            String seperator  = dataRow.getSeperator();
            String operationName  = dataRow.getOperationName();
            String globalCheckBox = dataRow.getGlobalCheckBox();
            // A new row is built on ServiceTempAccMapping with the same iteration settings, and
            // each column copied into it takes that table name.
            dataRow = new DataRow("ServiceTempAccMapping",forEach,seperator,operationName,globalCheckBox);// No I18N
            for(int j=0;j<dColumn.size();j++){
                DataColumn dataColumn = (DataColumn)dColumn.get(j);
                if(dataColumn.getRefTableName() == null){
                    // Literal and reference columns are told apart by a null reference table. Each
                    // copy gets an empty default in place of the original one.
                    dataRow.addColumn(dataColumn.getColumnName(),dataColumn.getColValue(),"");// No I18N
                }
                else{
                    dataRow.addColumn(dataColumn.getColumnName(),dataColumn.getRefTableName(),dataColumn.getRefColName(),""); // No I18N
                }
            }
        }
        // Non-catalog templates pass through with the original DataRow.
        super.handleOperation(dobj,dataRow,row,operation);
    }
    
    @Override
    protected void handleDOForCreate(DataObject dobj,DataRow dataRow,String[] insertValues,Row row) throws Exception
    {
        // Deletion comes first, so old rows for these accounts are gone before the superclass adds
        // its rows.
        deleteDefaultAccounts(dataRow, insertValues);
        super.handleDOForCreate(dobj, dataRow, insertValues, row);
    }
    
    @Override
	protected void handleDOForUpdate(DataObject dobj,DataRow dataRow,String[] insertValues,Row row)throws Exception{
        deleteDefaultAccounts(dataRow, insertValues);
        super.handleDOForUpdate(dobj, dataRow, insertValues, row);
    }
    
    private void deleteDefaultAccounts(DataRow dataRow, String[] insertValues) throws Exception
    {
        if("DefaultAccountTemplate".equals(dataRow.getTableName())){ // No I18n
            // comparator 8: account id is one of the given values
            Criteria deleteCriteria = new Criteria(Column.getColumn("DefaultAccountTemplate","ACCOUNTID"),insertValues,QueryConstants.IN);
            // The delete goes through DataAccessUtil rather than through dobj, so it is not one of
            // that DataObject's changes.
            DataAccessUtil.getInstance().delete(deleteCriteria);
        }
    }
}

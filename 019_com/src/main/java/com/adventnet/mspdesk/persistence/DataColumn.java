/*
 * Describes one column of a row to insert, given either as a literal value or as a reference to
 * another table's column, plus a default. Values starting with "$_THD_" are resolved at insert
 * time from MSPThreadLocal by getInsertValue. When the thread holds nothing under that key, the
 * default is used instead.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.servicedesk.utils.MSPThreadLocal;

/** Column Representation for each Coloumn in the table
  
 */
public class DataColumn{
    
    /**
     * This constructor is for literal values. colValue must not be null, because startsWith is
     * called on it.
     */
    public DataColumn(String tableName,String colName,String colValue, String defaultValue){
        this.tableName=tableName;
        this.colName=colName;
        this.colValue=colValue;
        if(colValue.startsWith("$_THD_"))
            fromThreadLocal=true;
        this.defaultValue=defaultValue;
    }
	
    /**
     * This constructor is for references. colValue stays null, which makes toString print the
     * reference instead of a value and makes getInsertValue return null.
     */
    public DataColumn(String tableName,String colName,String refTblName,String refColName, String defaultValue){
        this.tableName=tableName;
        this.colName=colName;
        this.refTblName=refTblName;
        this.refColName=refColName;
        this.defaultValue=defaultValue;
    }
    
    public void setDefaultValue(String defaultValue){
        this.defaultValue=defaultValue;
    }
	
	public String getTableName()
	{
		return tableName;
	}
    
    public String getColumnName()
	{
		return colName;
	}
    
    public Object getInsertValue()
    {
        if(fromThreadLocal){
            String threadVariable= null;
            // The account id name maps to key "1", the same key DomainAccountMappingHandler reads.
            // This test ignores case, but the prefix test in the constructor does not.
            if(colValue.equalsIgnoreCase("$_THD_ACCOUNT_ID")) {
                threadVariable = "1"; // No I18N
            } else {
                // Other names drop the six-character prefix, e.g. "$_THD_USERID" looks up
                // "USERID".
                threadVariable = colValue.substring(6,colValue.length());
            }
            Object columnValue = MSPThreadLocal.get().get(threadVariable);
            // The default is returned as it is, so the result may be a String even where the
            // thread value would have another type.
            if(columnValue==null)
                columnValue=defaultValue;
            return columnValue;
        }
        else
            return colValue;
    }
	
    public String getColValue()
    {
        return colValue;
    }
    
    public String getRefTableName()
    {
        return refTblName;
    }
    
	
    public String getRefColName()
    {
        return refColName;
    }
    
    /**
     * Always returns false, whatever the column.
     */
    public boolean getAllowNull()
    {
        return false;
    }
    
    @Override
    public String toString()
    {
        StringBuilder str=new StringBuilder("Column :: Name :"+colName);
        if(colValue == null)
        {
            str.append(" RefTableName :"+refTblName);
            str.append(" RefColumnName :"+refColName);
        }
        else
            str.append(" value :"+colValue);
        str.append(" defaultValue :"+defaultValue);
        str.append("\n");
        return str.toString();
    }


    //instance variables
    private String tableName=null;
    private String colName=null;
    private String colValue=null;
	private String refTblName=null;
	private String refColName=null;
    private boolean fromThreadLocal=false;
    private String defaultValue=null;
}

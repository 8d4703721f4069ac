package com.adventnet.mspdesk.persistence;

import java.util.ArrayList;

/** Row representation of the internal tables to be updated 
 */
public class DataRow{
	/** Constructor with table content
	  *@param tableName to which Row to be added
	  */
	public DataRow(String tableName){
		this.tableName=tableName;
	}
    /** Constructor with table content
      *@param tableName to which Row to be added
      */
    public DataRow(String tableName, String forEach, String seperator, String operationName, String globalCheckBox )
    {   
        this.tableName=tableName;
        this.forEach=forEach;
        this.seperator=seperator;
        this.operationName=operationName;
        this.globalCheckBox=globalCheckBox;
    }
	/** Table for which Column related to this Class object
	  * @exception no exceptions thrown
	  * @return table name
	  */
	public String getTableName(){
		return tableName;
	}
	
	/** Add column with its name, value and default value
	  */
	public void addColumn(String colName,String colValue, String defaultValue){
		dataColumn.add(new DataColumn(tableName,colName,colValue,defaultValue));
	}
    
    /** For Foreach Value
     */
    public String getForEach(){
        return forEach;
    }
    
    /** For Seperator Value
     */
    public String getSeperator(){
        return seperator;
    }
    
    /** For operation Name
     */
    public String getOperationName(){
        return operationName;
    }
    
    /** For Global CheckBox Name
     */
    public String getGlobalCheckBox(){
        return globalCheckBox;
    }
    
    /** for reference purpose
     */
    public void addColumn(String colName,String refTableName,String refColName, String defaultValue){
        dataColumn.add(new DataColumn(tableName,colName,refTableName,refColName,defaultValue));
    }
	
	/**
	 * To save set of columns
	 */
	public void setDataColumns(ArrayList dataColumns) {
		dataColumn = dataColumns;
	}
	
	/** Returns Array of Columns 
	  * @exception No exceptions Thrown
	  */
	public ArrayList getDataColumns(){
		return dataColumn; 
	}
    
    @Override
    public String toString()
    {
        StringBuilder str=new StringBuilder("\tRow to Add Table :"+tableName+"\n");
        str.append(dataColumn+"\n");
        str.append(forEach+"\n");
        str.append(seperator+"\n");
        str.append(operationName+"\n");
        str.append(globalCheckBox+"\n");
        return str.toString();
    }

	//instance variables
	private String tableName=null;
    private String forEach=null;
    private String seperator=null;
    private String operationName=null;
    private String globalCheckBox=null;
	private  ArrayList dataColumn=new ArrayList();
}

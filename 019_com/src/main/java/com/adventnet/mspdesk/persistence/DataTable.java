package com.adventnet.mspdesk.persistence;

import java.util.ArrayList;

/** class contains the Tables repcrestion to be updated
  */
public class DataTable{
	
	public DataTable(String tableName){
		this.tableName=tableName;
	}
    
    /** 
     *@param tableName table to which the row is added
     */
	public DataRow addRow(String tableName){
		DataRow row=new DataRow(tableName);
		dataRows.add(row);
		return row;
	}
    
    /** 
     *@param tableName table to which the row is added
     */
    public DataRow addRow(String tableName, String iterate, String seperator, String operationName, String globalCheckBox)
    {
        DataRow row=new DataRow(tableName,iterate,seperator,operationName,globalCheckBox);
        dataRows.add(row);
        return row;
    }
    
    
    @Override
    public String toString()
    {
        StringBuilder str=new StringBuilder("[ ForTable :"+tableName+"\n");
        str.append(dataRows);
        str.append(" ]");
        return str.toString();
    }	
	public ArrayList getDataRows(){
		return dataRows;
	}
	
	//Instance Variables
	private ArrayList dataRows=new ArrayList();
	private String tableName=null;	
}

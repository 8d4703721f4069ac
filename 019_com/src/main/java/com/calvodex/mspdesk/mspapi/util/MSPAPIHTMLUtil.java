/*
 * Supplies a single shared instance of MSPAPIFormatUtil in which all but one method ignore their
 * arguments and return a fixed value: an empty string from the rendering and lookup methods, and
 * null from getElementAsProperties, getSubTableArray and getAdditionalCostForUpdate. Only
 * renderTable with a DataType array reads its input. For the "Full Description" module it passes
 * back the first cell of the first data row. No request data is kept between calls; the only state
 * is the static instance field.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class MSPAPIHTMLUtil implements MSPAPIFormatUtil {
    
    /**
     * Protected, so outside this package and its subclasses the instance is reached only through
     * getInstance.
     */
    protected MSPAPIHTMLUtil() {
    }
    
    /**
     * Creates the instance on first call and returns the same object afterwards. The method is
     * synchronized, so two threads making the first call together still end up sharing one
     * instance stored in htmlUtil.
     */
    public static synchronized MSPAPIHTMLUtil getInstance() {
        if (htmlUtil == null) {
            htmlUtil = new MSPAPIHTMLUtil();
        }
        return htmlUtil;
    }
    
    @Override
    public String getData(HttpServletRequest request) {
        return "";
    }
    @Override
    public Object renderOutputAsIDName(String operation, Map<Long, String> map, String prefix, String successMessage) {
        return "";
    }
    
    @Override
    public Object renderOutputAsIDName(String operation, AccountBasedMap map, String prefix, String successMessage) {
        return "";
    }
    
    @Override
    public String getElementValue(String element, String data) throws Exception {
        return "";
    }
    
    @Override
    public String getElementValue(String element, String data, boolean isMandatory, String defaultValue) throws Exception {
        return "";
    }
    
    @Override
    public Object renderDataObjectAsList(String module, DataObject moduleData, String tableName, List columns, String operation){
		return "";
	}
	
	@Override
	public Object renderDataObjectDetails(String module, DataObject moduleData, String tableName, String operation){
		return "";
	}
    
    @Override
    public Object renderTable(String[] columns, ArrayList data, String module,  String operation){
		return "";
	}
    
    @Override
    public Object appendTable(Object existingObj, String[] columns, ArrayList data, String parentElement){
		return "";
	}
        @Override
    public Object appendTable(Object existingObj, String[] columns, DataType[] dataType, ArrayList data, String parentElement){
		return "";
	}
	@Override
	public Object appendTable(Object originalObj, Object newObj, String subObjName){
		return "";
	}
    @Override
    public String renderTable(String[] columns, DataType[] dataType, ArrayList data, String module, String operation){
        // For "Full Description" the first element of data must be a String[], and its first entry
        // is returned as is. For example, data holding one row {"Printer jams daily"} returns
        // "Printer jams daily". An empty list throws IndexOutOfBoundsException, and a first
        // element that is not a String[] throws ClassCastException. Every other module returns an
        // empty string.
        if("Full Description".equals(module)){
            String[] description = (String[]) data.get(0);
            return description[0];
        }else{
            return "";
        }
	}
	    
    @Override
    public Object renderSuccessMessageIntegration(HashMap data, String module, String message, String operation){
		return "";
    }
    
    @Override
    public Object renderSuccessMessage(List data, String module, String message, String operation) throws Exception{
		return "";
    }
    
    @Override
    public Object renderSuccessMessage(HashMap data, String module, String message, String operation){
		return "";
    }
    @Override
    public Object renderGroupTechs(ArrayList groupTechnicians){
		return "";
    }
    @Override
    public Object renderRequestHistory(DataObject dataObject, Locale locale){
		return "";
    }
        	
	/**
	 * Returns null rather than an empty Properties, so a caller has to check before reading from
	 * the result.
	 */
	@Override
	public Properties getElementAsProperties(Object inputData, String element) throws Exception{
		return null;
	}
    
    @Override
    public Object renderSuccessMessage(String[] data, String[] columnNames, String module, String message, String operation){
		return "";
    }
    
    @Override
    public Object renderFailureMessage(String message, String operation){
		return "";
    }
    
    @Override
    public Object renderMap(Map map, String message, String parentElement, String operation){
		return "";
    }
    
    @Override
    public Object renderHashMap(HashMap map, String message, String parentElement, String operation){
		return "";
    }
    
    @Override
	public Object renderTree(TreeNode root, String[] levelLabels, String message, String operation){
		return "";
	}
	
	/**
	 * Returns null rather than an empty list; callers iterating the result must check first.
	 */
	@Override
	public ArrayList getSubTableArray(String element, String data)throws Exception{
        return null;
	}
	
	@Override
	public ArrayList[] getAdditionalCostForUpdate(String data)throws Exception{
        return null;
	}

     @Override
    public Object renderConversations(ArrayList data, String operationName){
		return "";
    }
    /**
     * Holds the shared instance. It stays null until the first getInstance call fills it.
     */
    private static MSPAPIHTMLUtil htmlUtil = null;
    @Override
    public String getAccountId(String data) throws Exception
    {
        return "";
    }
    @Override
    public String getSiteId(String data) throws Exception
    {
        return "";
    }  
}

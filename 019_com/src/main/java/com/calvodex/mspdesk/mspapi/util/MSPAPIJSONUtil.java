/*
 * Builds the JSON response strings of the MSP API and reads values out of JSON request data.
 * Request data is expected as {"operation":{"details":{...}}}. The getters dig through operation
 * and details, while getSubTableArray and getAdditionalCostForUpdate turn nested arrays there into
 * string tables or lists of Properties. Each render method gathers rows, maps, DataObject rows or
 * tree nodes into a result element from getResultElement, mostly adding entries under "details"
 * with JSONObject.append, and returns the wrapOperationObject output as a string. Most render
 * methods catch their own exceptions and return a Failed/Failure body instead, or null if even
 * that cannot be built.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.TreeNode;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIJSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on SDPAPIJSONUtil: getResultElement, wrapOperationObject and the String form of
 * getElementAsProperties come from the inherited types.
 */
public class MSPAPIJSONUtil extends SDPAPIJSONUtil implements MSPAPIFormatUtil {
	
	/**
	 * Protected so that only subclasses and same-package code construct it; other callers go
	 * through getInstance.
	 */
	protected MSPAPIJSONUtil(){
		
	}
	/**
	 * Lazily creates the single shared instance; synchronized so that two first calls at once
	 * cannot each create one.
	 */
	public synchronized static MSPAPIJSONUtil getInstance() {
		if(jsonUtil == null) {
			jsonUtil = new MSPAPIJSONUtil();
		}
		return jsonUtil;
	}
	
	/**
	 * Reads details.accountId as an optional element, so absent or blank data yields "0" rather
	 * than an error.
	 */
	public String getAccountId(String data) throws Exception {
		return getElementValue("accountId",data,false, "0");
	}
	/**
	 * Same optional lookup for details.siteId, again defaulting to "0".
	 */
	public String getSiteId(String data) throws Exception {
		return getElementValue("siteId",data,false, "0");
	} 
	/**
	 * Each map entry becomes one object appended to details. With prefix "site" and entry 5 to
	 * "HQ", the object is {"siteid":"5","sitename":"HQ"}, the id stringified. Order follows the
	 * map's iteration order, and an empty map leaves details unset.
	 */
	public Object renderOutputAsIDName(String operation, Map<Long,String> map, String prefix, String successMessage){
		Iterator iterator = map.entrySet().iterator();
		Long key = null;
		String value = null;
		try{
			JSONObject resultElement = getResultElement("Success",successMessage);
			
			while(iterator.hasNext()){
				JSONObject resultObj = new JSONObject();
				Map.Entry entry = (Map.Entry) iterator.next();
				key = (Long)entry.getKey();
				value = (String) entry.getValue();
				resultObj.put(prefix+"id",String.valueOf(key));
				resultObj.put(prefix+"name",value);
				// append creates the details array on first use and adds to it afterwards.
				resultElement.append("details",resultObj);
			}
			
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Groups entities by account: a new account object opens whenever an entity's account id
	 * differs from the previous entity's, so entities of one account must be adjacent. For account
	 * ids 1, 1, 2 the output has two account objects, and the first holds two items under
	 * prefix+"s". The account name comes from AccountUtil.
	 */
	public Object renderOutputAsIDName(String operation, AccountBasedMap map, String prefix, String successMessage) {
		try{
			JSONObject resultElement = getResultElement("Success",successMessage);
			
			// The -1 sentinel makes the first entity open a group.
			long prevRowAccountId = -1;
			JSONObject accountObj = null; 
			for(int i = 0; i < map.size(); i++){
				AccountBasedMap.AccountBasedEntity entity = map.get(i);
				long accountId = entity.getAccountId();
				if(prevRowAccountId != accountId) {
					// Flushes the finished group before starting the next one; the last group is
					// flushed after the loop.
					if(accountObj != null) {
						resultElement.append("details",accountObj);
					}
					accountObj = new JSONObject();
					accountObj.put("accountid", accountId);
					accountObj.put("accountname", AccountUtil.getInstance().getAccountName(Long.valueOf(accountId)));
					prevRowAccountId = accountId;
				}
				JSONObject entityObj = new JSONObject();
				entityObj.put(prefix+"id",String.valueOf(entity.getItemId()));
				// String.valueOf turns a null item name into "null".
				entityObj.put(prefix+"name",String.valueOf(entity.getItemName()));
				accountObj.append(prefix+"s",entityObj);
			}
			resultElement.append("details",accountObj);
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
		
	}
	/**
	 * Returns the raw "data" request parameter, the JSON string the getters below parse, or null
	 * when the parameter is absent.
	 */
	public String getData(HttpServletRequest request) {
		String data = request.getParameter("data");
		
		return data;
	}
	/**
	 * Optional lookup with no default, so a missing element gives null.
	 */
	public String getElementValue(String element,String data) throws Exception{
		return getElementValue(element,data,false,null);
	}
	/**
	 * Returns details[element] from {"operation":{"details":{...}}} data. Null, blank or literal
	 * "null" data returns defaultValue when the element is optional, and goes to
	 * logAndThrowAPIException when it is mandatory.
	 */
	public String getElementValue(String element,String data,boolean isMandatory,String defaultValue) throws Exception {
		if((data == null)||("".equals(data.trim()))||"null".equals(data)){ // No I18N
			if(!isMandatory){
				return defaultValue;
			}
			MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Mandatory element '"+element+"' not found"); // No I18N
		}
		// Malformed JSON is not handled here, because the parse runs before the try.
		JSONObject obj = new JSONObject(data);
		// Only JSONException is handled: a missing operation, details or element yields
		// defaultValue for optional elements and the mandatory error otherwise.
		try{
			JSONObject operationObj = obj.getJSONObject("operation"); // No I18N
			JSONObject detailsObj = operationObj.getJSONObject("details"); // No I18N
			
			return (String)detailsObj.get(element);
		}catch(JSONException json){
			if(isMandatory){
				MSPAPIUtil.getInstance().logAndThrowAPIException(Level.SEVERE,"Mandatory element '"+element+"' not found"); // No I18N
			}
			
			return defaultValue;
		}
	}
	/**
	 * Turns details[element], an array of flat objects, into a table. Entry 0 holds the column
	 * names taken from the first object, followed by one String[] of values per object. For
	 * [{"a":1,"b":"x"},{"a":2,"b":"y"}] it returns the names, then ["1","x"] and ["2","y"], with
	 * columns in the order the first object's keys come out. Returns null when the element is
	 * absent or not an array, and an empty list for an empty array.
	 */
	public ArrayList getSubTableArray(String element,String data)throws Exception {
		JSONObject obj = new JSONObject(data);
		JSONObject operationObj = obj.getJSONObject("operation"); // No I18N
		JSONObject detailsObj = operationObj.getJSONObject("details"); // No I18N
		JSONArray subArray = detailsObj.optJSONArray(element);
		if(subArray == null) {
			return null;
		}
		ArrayList returnValue = new ArrayList();
		if(subArray.length() > 0) {
			JSONObject firstRow = subArray.getJSONObject(0);
			Iterator keysIter = firstRow.keys();
			String[] subColumns = new String[firstRow.length()];
			String[] fRowData = new String[firstRow.length()];
			int ix = 0;
			while(keysIter.hasNext()) {
				String columnName = (String) keysIter.next();
				subColumns[ix] = columnName;
				fRowData[ix] = String.valueOf(firstRow.get(columnName));
				ix++;
			}
			returnValue.add(subColumns);
			returnValue.add(fRowData);
			// Later rows are read by the first row's column names, so each must carry every such
			// key or get throws; extra keys are ignored.
			for(int i = 1; i < subArray.length(); i++) {
				String[] rowData = new String[subColumns.length];
				JSONObject rowJSON = subArray.getJSONObject(i);
				for(int j = 0; j < subColumns.length; j++) {
					rowData[j] = String.valueOf(rowJSON.get(subColumns[j]));
				}
				returnValue.add(rowData);
			}
		}
		return returnValue;
	}
	
	/**
	 * Passes no type array, so every column renders as text.
	 */
	public Object renderTable(String[] columns, ArrayList data,String module,String operation){
		DataType[] dataType = null;
		return renderTable(columns,dataType,data,module,operation);
	}
	/**
	 * A null dataType means every column uses defaultValue; otherwise the array must cover every
	 * column index.
	 */
	private DataType getDataType(DataType[] dataType,int index,DataType defaultValue){
		if(dataType == null){
			return defaultValue;
		}
		return dataType[index];
	}
	/**
	 * Each entry of data is a String[] aligned with columns and becomes one object appended to
	 * details. The message is module plus "s listed successfully", so "Site" gives "Sites listed
	 * successfully". A row shorter than columns throws, which yields the failure body.
	 */
	public Object renderTable(String[] columns,DataType[] dataType, ArrayList data,String module,String operation){
		try{
			JSONObject resultElement = getResultElement("Success",module+"s listed successfully"); 
			
			for(int i=0;i<data.size();i++){
				JSONObject resultObj = new JSONObject();
				String[] row = (String[]) data.get(i);
				for (int j=0;j<columns.length;j++){
					Object cellValue = row[j];
					DataType dType = getDataType(dataType,j,DataType.text);
					switch(dType) {
						// Array cells are split on the ##------## separator, so "a##------##b"
						// becomes ["a","b"].
						case array :
							String[] arrayData = ((String)cellValue).split("##------##");
							cellValue = new JSONArray(arrayData);
							break;
						case text:
							break;
					}
					resultObj.put(columns[j],cellValue);
				}
				resultElement.append("details",resultObj);
			}
			
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Converts rows the same way as renderTable but without the result wrapper: rows are appended
	 * under parentElement of a bare object, which appendTable then reads as its details.
	 */
	private JSONObject renderTableDetails(String[] columns, DataType[] dataType, ArrayList data,String parentElement) throws Exception{
		JSONObject detailsObject = new JSONObject();
		for(int i=0;i<data.size();i++){
			JSONObject resultObj = new JSONObject();
			String[] row = (String[]) data.get(i);
			for (int j=0;j<columns.length;j++){
				Object cellValue = row[j];
				switch(getDataType(dataType,j,DataType.text)) {
					case array :
						String[] arrayData = ((String)cellValue).split("##------##");
						cellValue = new JSONArray(arrayData);
						break;
					case text:
						break;
				}
				resultObj.put(columns[j],cellValue);
			}
			detailsObject.append(parentElement,resultObj);
		}
		return detailsObject;

	}
	/**
	 * Appends rows with every column rendered as text.
	 */
	public Object appendTable(Object existingObj,String[] columns, ArrayList data,String parentElement){
		DataType[] dataType = null;
		return appendTable(existingObj, columns,dataType, data, parentElement);
	}

	/**
	 * Renders the rows under "details", so the three-argument appendTable finds no operation
	 * wrapper and takes that array as the details to attach under parentElement.
	 */
	public Object appendTable(Object existingObj, String[] columns,DataType[] dataType, ArrayList data,String parentElement){
		try{
			JSONObject additionalDetails = renderTableDetails(columns,dataType,data,"details");
			return appendTable(existingObj,additionalDetails.toString(),parentElement);
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee){
				ee.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Parses both strings and takes the details of newObj, from inside its operation element when
	 * present and from its top level otherwise. It puts that under subObjName in a new object and
	 * appends the object to originalObj's operation.details. Both arguments must be JSON strings.
	 * originalObj must have an operation object whose details is absent or an array, or append
	 * throws and the failure body is returned.
	 */
	public Object appendTable(Object originalObj,Object newObj,String subObjName) {
		try{
			JSONObject jsonObj = new JSONObject((String)originalObj);
			JSONObject operObj = (JSONObject)jsonObj.get("operation");
			
			JSONObject subObj = new JSONObject((String)newObj);
			JSONObject subOperObj = subObj;
			Object detailsObj = null;
			
			JSONObject appendObj = new JSONObject();
			// Bare detail objects have no operation element, so its absence is only logged at FINE
			// and subOperObj stays the whole object.
			try {
				subOperObj = (JSONObject) subObj.get("operation");
			}catch(Exception e) {
				logger.log(Level.FINE,"operation element not found");
			}
			try {
				detailsObj = subOperObj.get("details");
			}catch(Exception e) {
				logger.log(Level.FINE,"operation element not found");
			}
			// If no details was found, detailsObj is null and put with null stores no key, so an
			// empty object is appended.
			appendObj.put(subObjName,detailsObj);
			operObj.append("details",appendObj);
			
			return jsonObj.toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Builds the column list from the column names of the table's first row, then delegates. When
	 * the DataObject is empty or lacks the table, the list stays empty and renderDataObjectAsList
	 * writes no fields.
	 */
	public Object renderDataObjectDetails(String module, DataObject moduleData, String tableName, String operation){
		try{
			ArrayList<Column> columns = new ArrayList<Column>(); 
			Row moduleRow = null;
			if(!moduleData.isEmpty() && moduleData.containsTable(tableName))
			{
				moduleRow=moduleData.getRow(tableName); 
				
				if(moduleRow != null)
				{
					List strColumns = moduleRow.getColumns();
					for(int i =0;i<strColumns.size();i++)
					{
						Column column=Column.getColumn(tableName, (String)strColumns.get(i)); //gets the column which has same name and same alias
						columns.add(column);
					}
				}
			}
			return renderDataObjectAsList(module,moduleData,tableName, columns,operation);
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Writes one details object per row of tableName. Only columns whose table alias equals
	 * tableName are written, keyed by the lowercased column alias, with String.valueOf values. A
	 * column aliased SITEID holding null therefore gives "siteid":"null".
	 */
	public Object renderDataObjectAsList(String module, DataObject moduleData, String tableName, List columns, String operation) {
		try{
			JSONObject resultElement = getResultElement("Success",module +"s listed successfully");
			
			Iterator moduleRows= moduleData.getRows(tableName);
			
			while(moduleRows.hasNext())
			{		
				Row moduleRow = (Row) moduleRows.next();
	            JSONObject resultObj = new JSONObject();
	            for(int i =0;i<columns.size();i++)
				{
					Column column = (Column) columns.get(i);
					if(column.getTableAlias().equals(tableName)){
						resultObj.put(column.getColumnAlias().toLowerCase(),String.valueOf(moduleRow.get(column.getColumnName())));
					}
				}
				resultElement.append("details",resultObj);
			}
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Each row is an Object[]: index 0 is the group id (a String), 1 the group name, and 2 to 6
	 * the five technician fields in techColumns order. Rows are grouped by consecutive equal group
	 * ids, so rows must be clustered by group; rows A, A, B give two groups holding two and one
	 * technicians.
	 */
	public Object renderGroupTechs(ArrayList groupTechnicians){
		try{
			String[] techColumns = new String[] {"technicianid","name","email","dept","costperhour"};
			JSONObject resultElement = getResultElement("Success","Group technicians listed successfully");
			String groupId = null;
			String oldGroupId = null;
			// Starts as an empty object, so an empty list still appends one empty group after the
			// loop.
			JSONObject groupObj = new JSONObject();
			for(int i = 0;i<groupTechnicians.size();i++){
				Object[] row = (Object[]) groupTechnicians.get(i);
				groupId=(String) row[0];
				if(!groupId.equals(oldGroupId)) {
					if(oldGroupId != null) {
						resultElement.append("details",groupObj);
					}
					groupObj = new JSONObject();
					groupObj.put("groupid",groupId);
					groupObj.put("groupname",row[1]);
					oldGroupId=groupId;
				}
				JSONObject techObj = new JSONObject();
				for(int j=0;j<techColumns.length;j++){
					// The offset of 2 skips the group id and name.
					techObj.put(techColumns[j],row[j+2]);
				}
				groupObj.append("technicians",techObj);
			}
			resultElement.append("details",groupObj);
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Builds one entry per WorkOrderHistory row with time, description, operation, the related
	 * AaaUser's FIRST_NAME as owner, and a fields array built from its WorkOrderHistoryDiff rows.
	 */
	public Object renderRequestHistory(DataObject dataObject, Locale locale){
		 try{
				JSONObject resultElement = getResultElement("Success","History retrieved successfully");
				Iterator historyIter = null;
				Iterator historyDiffIter = null;
				Row historyRow = null;
				Row userRow = null;
				Row historyDiffRow = null;

				// Missing history returns null instead of a Success or Failed body, so callers
				// must handle null.
				if(dataObject.isEmpty() || !dataObject.containsTable("WorkOrderHistory")) {
					return null;
				}
				historyIter = dataObject.getRows("WorkOrderHistory");
				while(historyIter.hasNext()) {
					historyRow = (Row) historyIter.next();
					JSONObject historyJson = new JSONObject();
					
					historyJson.put("time",(Long)historyRow.get("OPERATIONTIME") );
					historyJson.put("description", (String)historyRow.get("DESCRIPTION"));
					String operation = (String) historyRow.get("OPERATION");
					historyJson.put("operation",operation);
					// Looks up the AaaUser row related to this history row.
					userRow = dataObject.getRow("AaaUser",historyRow);
					historyJson.put("owner", (String)userRow.get("FIRST_NAME"));
						historyDiffIter = dataObject.getRows("WorkOrderHistoryDiff",historyRow);
						while(historyDiffIter.hasNext()) {
							historyDiffRow =(Row) historyDiffIter.next();
							JSONObject historyDiffJson = new JSONObject();
							String columnName = (String) historyDiffRow.get("COLUMNNAME");
							columnName = MSPAPIRequestUtil.getInstance().resolveIfUDFColumn(columnName);
							historyDiffJson.put("field",columnName);
							historyDiffJson.put("displayname", MSPAPIRequestUtil.getInstance().getHistoryDisplayValue(columnName,locale));
							// A NOTE diff prefixes the operation with NOTE_, so UPDATE becomes
							// NOTE_UPDATE for the displayvalue lookup below; the operation field
							// already written keeps the plain name.
							if(columnName.equals("NOTE")) {
								operation = "NOTE_"+operation;
							}
							// getHistoryDiffColumnValue returns a pair used here as [data type,
							// display value]; the old side keeps only the value, the new side
							// keeps both.
							historyDiffJson.put("oldvalue",MSPAPIRequestUtil.getInstance().getHistoryDiffColumnValue(columnName ,(String) historyDiffRow.get("PREV_VALUE"),locale)[1]);
							String[] newValue = MSPAPIRequestUtil.getInstance().getHistoryDiffColumnValue(columnName, (String) historyDiffRow.get("CURRENT_VALUE"),locale);
							historyDiffJson.put("value", newValue[1]);
							historyDiffJson.put("datatype", newValue[0]);
							historyJson.append("fields",historyDiffJson);
						}
					historyJson.put("displayvalue",MSPAPIRequestUtil.getHistoryDisplayValue(operation,locale));
						resultElement.append("details",historyJson);
				}
				return wrapOperationObject(resultElement).toString();
			}catch(Exception e){
				try {
				e.printStackTrace();
				JSONObject resultElement = getResultElement("Failed","Failure");
				return wrapOperationObject(resultElement).toString();
				} catch(Exception ee) {
					ee.printStackTrace();
				}
			}
			
			return null;
	}
	
	/**
	 * data alternates: an even index holds a String[] of the eight conversation fields in columns
	 * order, and the next odd index holds an ArrayList of attachment String[] rows of four fields.
	 * [conv0, atts0, conv1, atts1] gives two details entries. A list of odd size fails on the
	 * missing attachment slot and returns the failure body.
	 */
	public Object renderConversations(ArrayList data, String operationName){
		String[] columns = new String[] {"time","id","title","from","type","subtype","toaddress","ccaddress"};
		String[] attachColumns = new String[] {"attachmentid","filename","size","sizeunits"};
	
		try{
			JSONObject resultElement = getResultElement("Success","Conversations listed successfully");
			
			JSONObject attachmentObj = null;
			
			for(int i=0;i<data.size();i+=2){
				JSONObject resultObj = new JSONObject();
				String[] row = (String[]) data.get(i);
				for (int j=0;j<columns.length;j++)
				{
					Object cellValue = row[j];
					resultObj.put(columns[j],cellValue);
				}
				
				ArrayList attachmentData = (ArrayList) data.get(i+1);
				// The attachments key is set only when there is at least one attachment; append
				// builds the array.
				for (int aI=0;aI<attachmentData.size();aI++)
				{
					attachmentObj = new JSONObject();
					String[] attachRow = (String[]) attachmentData.get(aI);
					
					for(int jI=0;jI<attachColumns.length;jI++)
					{
						attachmentObj.put(attachColumns[jI],attachRow[jI]);
					}
					resultObj.append("attachments",attachmentObj);
				}
				
				resultElement.append("details",resultObj);
			}
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;	
	}
	
	/**
	 * Adapts the Object-typed signature to the superclass String version, so inputData must be a
	 * String.
	 */
	public Properties getElementAsProperties(Object inputData,String element) throws Exception {
		return super.getElementAsProperties((String)inputData,element);
	}
	
	/**
	 * Wraps the list as a JSON array under the module key. Unlike the other renderers, it lets
	 * exceptions reach the caller.
	 */
	public Object renderSuccessMessage(List data,String module,String message,String operation) throws Exception{
		JSONArray json = new JSONArray(data);
		JSONObject resultElement = getResultElement("Success",message);
		resultElement.put(module,json);
			
		return wrapOperationObject(resultElement).toString();
	}
	/**
	 * Converts the map straight to a JSONObject under module without stringifying the values.
	 */
	public Object renderSuccessMessageIntegration(HashMap data,String module,String message,String operation){
		try{
			JSONObject json = new JSONObject(data);
			JSONObject resultElement = getResultElement("Success",message);
			resultElement.put(module,json);
				
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Flattens the map into parallel key and value arrays for the array overload. Values become
	 * strings and null becomes "", so {id=5, note=null} renders as {"id":"5","note":""}. If
	 * flattening fails, both arrays are emptied and a Success body with an empty module object is
	 * still returned.
	 */
	public Object renderSuccessMessage(HashMap data,String module,String message,String operation){
		String[] dataS = new String[data.size()];
		String[] columnNames = new String[data.size()];
		int i=0;
		try{
			Iterator it = data.keySet().iterator();
			while(it.hasNext()){
				String hashMapKey = (String) it.next();
				String hashMapValue= null;
				if(data.get(hashMapKey) == null){
					hashMapValue ="";
				}else{
					hashMapValue= data.get(hashMapKey).toString();
				}
				columnNames[i]=hashMapKey;
				dataS[i]= hashMapValue;  
				i++;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			dataS = new String[0];
			columnNames = new String[0];
		}
		return renderSuccessMessage(dataS,columnNames,module,message,operation);
	}
	/**
	 * Pairs data[i] with columnNames[i]; columnNames must be at least as long as data, and extra
	 * names are ignored.
	 */
	public Object renderSuccessMessage(String[] data, String[] columnNames,String module, String message,String operation){
		try{
			JSONObject resultElement = getResultElement("Success",message);
			JSONObject dataObj = new JSONObject();
			
			for (int i=0;i<data.length;i++){
				dataObj.put(columnNames[i],data[i]);
			}
			resultElement.put(module,dataObj);
	
			return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
			} catch(Exception ee) {
				ee.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns null rather than a fallback when the Failed body cannot be built.
	 */
	public Object renderFailureMessage(String message, String operation){
		try {
			JSONObject resultElement = getResultElement("Failed", message);
			return wrapOperationObject(resultElement).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the map with keys lowercased and values stringified, null becoming "". Keys must be
	 * Strings. Keys that differ only in case, such as ID and id, collapse into one, and the later
	 * one in iteration order wins.
	 */
	private JSONObject mapToJSON(Map map) throws JSONException {
		JSONObject dataObj = new JSONObject();
    	Set<Map.Entry> entrySet = map.entrySet();
    	Iterator<Map.Entry> i = entrySet.iterator();
    	while(i.hasNext()) {
    		Map.Entry entry = i.next();
    		Object value = entry.getValue();
			if(value == null) {
				value = "";
			}   		
    		dataObj.put(((String)entry.getKey()).toLowerCase(), String.valueOf(value));
    	}
		return dataObj;
	}
	/**
	 * Shared fallback for the renderMap overloads: a Failed/Failure body, or null if that cannot
	 * be built.
	 */
	private Object handleException(Exception e) {
		try {
			e.printStackTrace();
			JSONObject resultElement = getResultElement("Failed","Failure");
			return wrapOperationObject(resultElement).toString();
		} catch(Exception ee) {
			ee.printStackTrace();
		}
		return null;
	}
	
	/**
	 * appendValue is put after the map entries, so it replaces any map entry whose lowercased key
	 * equals appendKey.
	 */
	public Object renderMap(Map map, String message, String parentElement, String operation, String appendKey, JSONObject appendValue){
		try{
			JSONObject resultElement = getResultElement("Success",message);
			JSONObject detailsContent = mapToJSON(map);
			detailsContent.put(appendKey,appendValue);
			resultElement.put(parentElement, detailsContent);
		    return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			return handleException(e);
		}
	}
	
	public Object renderMap(Map map, String message, String parentElement, String operation){
		try{
			JSONObject resultElement = getResultElement("Success",message);
	    	resultElement.put(parentElement, mapToJSON(map));
		    return wrapOperationObject(resultElement).toString();
		}catch(Exception e){
			return handleException(e);
		}
	}

	/**
	 * Starts at level 0. Only a node reporting isRoot gets the Success wrapper; any other node
	 * renders as a bare object string.
	 */
	public Object renderTree(TreeNode root, String[] levelLabels, String message, String operation) {
		return renderTree(root,0, levelLabels, message, operation);
	}
	
	/**
	 * Recursive. The root produces the wrapped result with its children under levelLabels[0].
	 * Every other node returns its own JSON string, which the parent parses back into a JSONObject
	 * and appends under the label for its current level. levelLabels needs an entry for every
	 * index reached, or the lookup throws.
	 */
	private Object renderTree(TreeNode node, int level, String[] levelLabels, String message, String operation) {
		try{
			JSONObject returnObject = new JSONObject();
			if(node.isRoot()) {
				JSONObject resultElement = getResultElement("Success",message);
				ArrayList<TreeNode> children = node.getChildren();
				for(int i = 0; i<children.size(); i++) {
					resultElement.append(levelLabels[level], new JSONObject((String)renderTree(children.get(i),1, levelLabels, message, operation)));
				}
				return wrapOperationObject(resultElement).toString();
			}
			// Node values must be Maps. Their keys are kept as they are, not lowercased as in
			// mapToJSON, and null values become "".
			Map nodeData = (Map) node.getNodeValue();
	    	Set<Map.Entry> entrySet = nodeData.entrySet();
	    	Iterator<Map.Entry> i = entrySet.iterator();
	    	while(i.hasNext()) {
	    		Map.Entry entry = i.next();
	    		Object value = entry.getValue();
				if(value == null) {
					value = "";
				}   		
	    		returnObject.put(((String)entry.getKey()), String.valueOf(value));
	    	}
	    	// level is incremented before choosing the children's label and is passed on unchanged
	    	// to each child.
	    	if(!node.isLeaf()) {
	    		level++;
				ArrayList<TreeNode> children = node.getChildren();
				for(int i1 = 0; i1<children.size(); i1++) {
					returnObject.append(levelLabels[level], new JSONObject((String)renderTree(children.get(i1),level, levelLabels, message, operation)));
				}
	    	}
	    	return returnObject.toString();
		}catch(Exception e){
			try {
				e.printStackTrace();
				JSONObject resultElement = getResultElement("Failed","Failure");
				return wrapOperationObject(resultElement).toString();
				} catch(Exception ee) {
					ee.printStackTrace();
				}
		}
		return null;
	}
	
	/**
	 * Reads details.additionalcost into three slots: [0] Properties of description, quantity and
	 * price per add item, [1] Properties per update item, and [2] the id strings to delete. A slot
	 * stays null when its part is absent, so {"add":[...]} alone yields [list, null, null], and
	 * all three are null without additionalcost.
	 */
	public ArrayList[] getAdditionalCostForUpdate(String data) throws Exception {
		ArrayList[] returnValue = new ArrayList[3];
		JSONObject obj = new JSONObject(data);
		JSONObject operationObj = obj.getJSONObject("operation"); // No I18N
		JSONObject detailsObj = operationObj.getJSONObject("details"); // No I18N
		JSONObject additionalCost = detailsObj.optJSONObject("additionalcost");
		if(additionalCost != null) {
			JSONArray addCost = additionalCost.optJSONArray("add");
			if(addCost != null) {
				ArrayList addAL = new ArrayList();
				for(int i = 0; i < addCost.length(); i++) {
					JSONObject additionalCostItem = addCost.getJSONObject(i);
					Properties addProps = new Properties();
					// getString makes all three add fields required; a missing one throws to the
					// caller.
					addProps.setProperty("description",additionalCostItem.getString("description"));
					addProps.setProperty("quantity",additionalCostItem.getString("quantity"));
					addProps.setProperty("price",additionalCostItem.getString("price"));
					addAL.add(addProps);
				}
				returnValue[0] = addAL;
			}
			JSONArray updateCost = additionalCost.optJSONArray("update");
			if(updateCost != null) {
				ArrayList updateAL = new ArrayList();
				for(int i = 0; i < updateCost.length(); i++) {
					JSONObject additionalCostItem = updateCost.getJSONObject(i);
					Properties updateProps = new Properties();
					// Only id is required for an update; optString fills a missing field with an
					// empty string.
					updateProps.setProperty("id",additionalCostItem.getString("id"));
					updateProps.setProperty("description",additionalCostItem.optString("description"));
					updateProps.setProperty("quantity",additionalCostItem.optString("quantity"));
					updateProps.setProperty("price",additionalCostItem.optString("price"));
					updateAL.add(updateProps);
				}
				returnValue[1] = updateAL;
			}
			JSONArray deleteCost = additionalCost.optJSONArray("delete");
			if(deleteCost != null) {
				ArrayList deleteAL = new ArrayList();
				for(int i = 0; i < deleteCost.length(); i++) {
					JSONObject additionalCostItem = deleteCost.getJSONObject(i);
					deleteAL.add(additionalCostItem.getString("id"));
				}
				returnValue[2] = deleteAL;
			}
		}
		return returnValue;
	}

    /**
     * data maps keys to inner HashMaps. The outer keys are discarded and all inner entries are
     * merged into one object under parentElement, so an inner key repeated across maps keeps the
     * value seen last. JSONArray values stay arrays, null becomes "", and any other value must be
     * a String.
     */
    public Object renderHashMap(HashMap data, String message, String parentElement, String operation){
    	try{
    		JSONObject resultElement = getResultElement("Success",message);
    		JSONObject dataObj = new JSONObject();
    		String hashMapKey = "";
    		Iterator it = data.keySet().iterator();
    		while (it.hasNext()){
	    		hashMapKey = (String) it.next();
	    		HashMap eachColumnMap = (HashMap) data.get(hashMapKey);
	    		Object colKey = null;
	    		Iterator it2 = eachColumnMap.keySet().iterator(); 
	    		while (it2.hasNext()){
	    			String colValue = "";
	    			colKey = it2.next();
	    			if (eachColumnMap.get(colKey) != null){
	    				if (eachColumnMap.get(colKey) instanceof JSONArray){
	    					dataObj.put(colKey.toString(), eachColumnMap.get(colKey));
	    				}else{
		    				colValue = (String) eachColumnMap.get(colKey);
		    				dataObj.put(colKey.toString(), colValue);
	    				}
	    			}
	    			else {
	    				dataObj.put(colKey.toString(), colValue);
	    			}
	    		}
    		}
    		resultElement.put(parentElement,dataObj);
    		return wrapOperationObject(resultElement).toString();
    	}catch(Exception e){
    		try {
    		e.printStackTrace();
    		JSONObject resultElement = getResultElement("Failed","Failure");
    		return wrapOperationObject(resultElement).toString();
    		} catch(Exception ee) {
    			ee.printStackTrace();
    		}
    	}
    	return null;
    }
	/**
	 * The shared instance, created by getInstance.
	 */
	private static MSPAPIJSONUtil jsonUtil = null;
	/**
	 * Used by appendTable to log missing elements at FINE level.
	 */
	private static Logger logger = Logger.getLogger(MSPAPIJSONUtil.class.getName());
}

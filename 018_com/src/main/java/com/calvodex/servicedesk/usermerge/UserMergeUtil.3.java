package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserMergeUtil {
	private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());
	private static final String[] USERDATA_KEYS;
	private static final Map<String, Integer> USERDATA_KEYMAPPING;

	/**
	 * This method constructs the user data object to be used for populate user data JSON objects.
	 * 
	 * @param rowValues The user data columns and values as HashMap object
	 * @param encodeValues Flag to indicate if user data should be encoded (XSS) or not
	 * @return Response JSOBObject containing user data to be displayed
	 * @throws Exception Exception object
	 */
	private JSONObject constructUserDataJSON(HashMap rowValues, boolean encodeValues, boolean isGDPRCompliance) throws Exception{
		// Map keys must be Column objects. Columns not listed here are skipped, and any value must
		// match the type given for it or the cast in populateUserDataObject throws
		// ClassCastException.
		JSONObject uDataObj = new JSONObject();
		Iterator it = rowValues.keySet().iterator();
		// Index 0 must stay "String" and index 1 "Long"; the calls below pick the type by
		// position.
		String[] permittedDataTypes = {"String","Long"}; //No I18n
		while(it.hasNext()){
			Column key = (Column)it.next();
			String TABLENAME = key.getTableAlias();
			String COLNAME = key.getColumnName();
			Object value = rowValues.get(key);
			if(TABLENAME.equals("AaaUser")){
				if(COLNAME.equals("USER_ID")){
					// USER_ID and CIID are never masked under GDPR, and USER_ID is written with
					// checkNull false, so it must be non-null.
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], false, encodeValues);
				}
			}else if(TABLENAME.equals("SDUser")){
				if(COLNAME.equals("FIRSTNAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("MIDDLENAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("LASTNAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}else if(COLNAME.equals("CIID")){
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], false, encodeValues);
				}
			}else if(TABLENAME.equals("AaaLogin")){
				if(COLNAME.equals("LOGIN_ID")){
					if(isGDPRCompliance) {
						// LOGIN_ID goes through the Long branch, so it is masked with null rather
						// than "-". With checkNull set, null still renders as "-", while a "-"
						// string would fail the Long cast.
						value = null;
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[1], true, encodeValues);
				}else if(COLNAME.equals("NAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("DepartmentDefinition")){
				if(COLNAME.equals("DEPTNAME")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("AaaContactInfo")){
				if(COLNAME.equals("EMAILID")){
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}else if(TABLENAME.equals("DomainInfo")){
				if(COLNAME.equals("DOMAINNAME")){ 
					if(isGDPRCompliance) {
						value = "-";
					}
					populateUserDataObject(key.toString(), value, uDataObj, permittedDataTypes[0], true, encodeValues);
				}
			}
		}
		return uDataObj;
	}

	/**
	 * This method will populate data into the provided JSON object with the given parameters.
	 * 
	 * @param tableColumn Table and column name
	 * @param value Value of the column
	 * @param userData User data JSON object
	 * @param dataType Datatype of the value
	 * @param checkNull Null value check of value field
	 * @param encodeValues Encode values flag
	 */
	private void populateUserDataObject(String tableColumn, Object value, JSONObject userData, String dataType, boolean checkNull, boolean encodeValues) throws Exception{
		// The lookup key is the Column's toString form, so USERDATA_KEYMAPPING must hold every
		// table/column passed in. A missing entry makes get return null, and unboxing it throws
		// NullPointerException.
		String key = USERDATA_KEYS[USERDATA_KEYMAPPING.get(tableColumn)];
		if("String".equals(dataType)){
			// With checkNull, null and "" both become "-". Without it, a null String reaches
			// put(key, null), which in org.json removes the key rather than storing a value.
			if(checkNull && (value == null || ((String)value).equals(""))){
				userData.put(key, "-");
			}else if(encodeValues){
				userData.put(key, XSSEncoder.getInstance().encodeHTML((String)value));
			}else{
				userData.put(key, (String)value);
			}
		}
		else if("Long".equals(dataType)){
			// Only the Long branch with checkNull tolerates null; with checkNull false a null
			// value throws NullPointerException at toString.
			if(checkNull && value == null){
				userData.put(key, "-");
			}else if(encodeValues){
				userData.put(key, XSSEncoder.getInstance().encodeHTML(((Long)value).toString()));
			}else{
				userData.put(key, ((Long)value).toString());
			}
		}
	}

	/**
	 * This method converts JSONObject to a HashMap object.
	 * 
	 * @param json The json object
	 * @return HashMap object
	 * @throws Exception Exception object
	 */
	public HashMap convertJSONToHashMap(JSONObject json) throws Exception{
		HashMap hashmap = new HashMap();
		Iterator it = json.keys();
		while(it.hasNext()){
			String key = (String)it.next();
			// Every value must be a String; numbers, booleans or nested objects throw
			// ClassCastException.
			String value = (String)json.get(key);
			hashmap.put(key, value);
		}
		return hashmap;
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(String userId, DataObject userDataObject) throws Exception{
		// Long.parseLong throws NumberFormatException for null or non-numeric ids.
		return userExists(Long.parseLong(userId), false, null, userDataObject);
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user id
	 * @param domainId The user domain id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(String userId, Long domainId, DataObject userDataObject) throws Exception{
		return userExists(Long.parseLong(userId), true, domainId, userDataObject);
	}

	/**
	 * This method will check the existence of the user
	 * 
	 * @param userId The user's id as long
	 * @param isDomainAvailable Available of domain id to check
	 * @param domainId The user domain id
	 * @param userDataObject The data object containing user data
	 * @return User existence boolean
	 * @throws Exception Exception object
	 */
	private boolean userExists(Long userId, boolean isDomainAvailable, Long domainId, DataObject userDataObject) throws Exception{
		// Without a data object the database is queried for an ACTIVE SDUser. A query failure is
		// logged and reported as "not existing".
		if(userDataObject == null){
			SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUser"));    //No I18N                              
			Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);   //No I18N
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "USERID"), userId, 0));      //No I18N
			if(isDomainAvailable){
				cr = cr.and(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, 0));   //No I18N
			}
			sq.setCriteria(cr);
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));   //No I18N 
			try{
				DataObject dObject = DataAccessUtil.getInstance().get(sq);
				if(!dObject.isEmpty()){
					return true;
				}
				return false;       
			}
			catch(Exception e){
				logger.log(Level.SEVERE, "DataAccessException : {0}", e);
			}
			return false;
		}
		// With a supplied data object, existence means a matching SDUser row is already in it; no
		// query runs and STATUS is not rechecked here.
		Criteria userCriteria = new Criteria(Column.getColumn("SDUser", "USERID"), userId, 0);   //No I18N
		if(isDomainAvailable){
			userCriteria = userCriteria.and(Column.getColumn("SDUser", "DOMAIN_ID"), domainId, 0);   //No I18N
		}

		Row userRow = userDataObject.getRow("SDUser", userCriteria);   //No I18N
		// Placeholders are numbered so the row prints last while userId and domainId fill {1} and
		// {2}.
		logger.log(Level.FINE, "userRow for userId {1} and domain {2} : {0}", new Object[]{userRow,userId,domainId});
		if(userRow != null){
			return true;
		}
		return false;
	}

	/**
	 * This method returns dataobject for user existence check in common user merge provisions.
	 * 
	 * @param selData The selected data as JSONArray 
	 * @param parentDomain The parent domain id
	 * @param childDomain The child domain id
	 * @param filterChoice The filter choice for filter column inclusion
	 * @return Dataobject containing user existence check data
	 * @throws Exception Exception object
	 */
	public DataObject getUserExistenceDataObject(JSONArray selData, Long parentDomain, Long childDomain, int filterChoice) throws Exception{
		if(selData == null || selData.length() == 0){
			logger.log(Level.SEVERE, "NULL or empty parameters provided to generate user existence data. Hence, unable to provide the user data.");
			return null;
		}
		ArrayList userIdList = new ArrayList();
		for(int i=0; i<selData.length(); i++){
			JSONObject uData = (JSONObject)selData.get(i);
			// Each element needs "parentid" and "childid" as digit strings; they are added flat.
			// For example, [{parentid:"5", childid:"9"}] gives [5, 9].
			userIdList.add(Long.parseLong((String)uData.get("parentid")));
			userIdList.add(Long.parseLong((String)uData.get("childid")));
		}
		ArrayList domainList = new ArrayList();
		// The domain list always has two entries, even when parent and child domains are equal.
		domainList.add(parentDomain);
		domainList.add(childDomain);
		return getUserExistenceDataObjectGenerator(userIdList, domainList, filterChoice);
	}

	/**
	 * This method returns dataobject for user existence check in user merge.
	 * 
	 * @param userIds The selected data as JSONArray 
	 * @param isNested Is the userids nested such like in the case of user pair
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	public DataObject getUserExistenceDataObject(JSONArray userIds, boolean isNested) throws Exception{
		if(userIds == null || userIds.length() < 0){
			logger.log(Level.SEVERE, "NULL or empty parameters provided to generate user existence data. Hence, unable to provide the user data.");
			return null;
		}
		ArrayList userIdList = new ArrayList();
		if(isNested){
			for(int i=0; i<userIds.length(); i++){
				JSONArray currentUserPair = (JSONArray)userIds.get(i);
				userIdList.add(Long.parseLong((String)currentUserPair.get(0)));
				userIdList.add(Long.parseLong((String)currentUserPair.get(1)));
			}
		}
		else{
			for(int i=0; i<userIds.length(); i++){
				userIdList.add(Long.parseLong((String)userIds.get(i)));
			}
		}
		return getUserExistenceDataObjectGenerator(userIdList);
	}

	/**
	 * This method returns dataobject for user existence check in user merge.
	 * 
	 * @param userIdList The userid list as ArrayList object
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	private DataObject getUserExistenceDataObjectGenerator(ArrayList userIdList) throws Exception{
		return getUserExistenceDataObjectGenerator(userIdList, null, -1);
	}

	/**
	 * This method returns dataobject for user existence check.
	 * 
	 * @param userIdList The userid list as ArrayList object
	 * @param domainList The domain list as ArrayList object
	 * @param filterChoice The filter choice for filter column inclusion 
	 * @return Dataobject containing user existence data
	 * @throws Exception Exception object
	 */
	private DataObject getUserExistenceDataObjectGenerator(ArrayList userIdList, ArrayList domainList, int filterChoice) throws Exception{
		if(userIdList == null){
			logger.log(Level.SEVERE, "No userid list provided to generate user existence data. Hence returning.");
			return null;
		}
		// user existence check 
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));      //No I18N
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] {"USER_ID"}, new String[] {"USERID"}, 1));       //No I18N
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));    //No I18N
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));   //No I18N 
		// Only ACTIVE SDUser rows are fetched, so userExists run against this object also treats
		// inactive users as absent.
		Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);    //No I18N
		if(domainList == null){
			// Every element must be a Long; toArray into Long[] throws ArrayStoreException
			// otherwise.
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "USERID"), userIdList.toArray(new Long[]{}), 8));   //No I18N
		}
		else if(domainList.size() > 0){
			sq.addSelectColumn(Column.getColumn("SDUser", "DOMAIN_ID"));    //No I18N
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainList.toArray(new Long[]{}), 8));  //No I18N
			// In the domain branch the user ids are not matched against SDUser.USERID. They narrow
			// the result only through the subquery, and any filterChoice other than 0 or 1 returns
			// all active users of the listed domains.
			if(filterChoice == 0){
				Join join = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);    //No I18N
				sq.addJoin(join);   
				sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));     //No I18N
				sq.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));      //No I18N
				sq.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));         //No I18N
				// Rows come back for every login whose name equals the name of any listed user,
				// not just the listed users. canMergeUserPair needs this to detect a third user
				// sharing the name.
				SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AaaLogin"));      //No I18N
				subQuery.addSelectColumn(Column.getColumn("AaaLogin", "NAME").distinct());   //No I18N
				subQuery.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userIdList.toArray(new Long[]{}), 8));    //No I18N
				DerivedColumn subColumn = new DerivedColumn("SUBCOLUMN", subQuery);      //No I18N 
				cr = cr.and(new Criteria(Column.getColumn("AaaLogin", "NAME"), subColumn, 8));    //No I18N
			}else if(filterChoice == 1){
				Join join = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);    //No I18N
				sq.addJoin(join);
				join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 1);    //No I18N
				sq.addJoin(join);
				sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));    //No I18N 
				sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));    //No I18N
				sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));    //No I18N
				SelectQuery subQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));   //No I18N
				// The subquery reuses the AaaUserContactInfo to AaaContactInfo join built just
				// above, so it must be assigned before this line.
				subQuery.addJoin(join);
				subQuery.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID").distinct());    //No I18N
				subQuery.setCriteria(new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), userIdList.toArray(new Long[]{}), 8));   //No I18N

				DerivedColumn subColumn = new DerivedColumn("SUBCOLUMN", subQuery);      //No I18N 
				cr = cr.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), subColumn, 8));    //No I18N
			}
		}
		sq.setCriteria(cr);
		DataObject dObject = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE, "Final dataobject from userexistencegenerator : {0}", dObject);
		return dObject;
	}

	/**
	 * This method checks the equivalence of the user id pair in the user data object
	 * 
	 * @param userDataObject The user data object
	 * @param parentId The user pair's parent's id
	 * @param childId The user pair's child's id
	 * @param filterChoice The filter choice for filter column inclusion
	 * @return Is user pair equivalent or not ?
	 * @throws Exception Exception object
	 */
	private boolean canMergeUserPair(DataObject userDataObject, Long parentId, Long childId, int filterChoice)throws Exception{
		if(userDataObject == null){
			logger.log(Level.SEVERE, "NULL parameter passed to check for user pair equivalence. Hence, unable to check the same.");
			return false;
		}
		Criteria parentCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), parentId, 0);    //No I18N
		Criteria childCr = new Criteria(Column.getColumn("AaaUser", "USER_ID"), childId, 0);    //No I18N

		if(filterChoice == 0){
			Join join = new Join("AaaUser", "AaaLogin", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);    //No I18N

			Row parentRow = userDataObject.getRow("AaaLogin", parentCr, join);    //No I18N
			Row childRow = userDataObject.getRow("AaaLogin", childCr, join);    //No I18N

			if(parentRow == null || childRow == null){
				logger.log(Level.WARNING, "User equivalence check failed for user pair (parent, child) : ({0}, {1}) and filter : loginname", new Object[]{parentId,childId});
				return false;
			}

			String parentLoginName = (String)parentRow.get("NAME");      //No I18N
			String childLoginName = (String)childRow.get("NAME");        //No I18N

			// Merge is allowed only when both users have the same login name and exactly two rows
			// in the data object carry it. For example, parent and child both "abc" with no one
			// else gives 2 rows and true; a third "abc" user gives 3 and false. The count reflects
			// only what the object holds, so it must be built with the same filterChoice and
			// domains.
			if(parentLoginName != null && childLoginName != null && parentLoginName.equals(childLoginName)){
				Criteria commonCriteria = new Criteria(Column.getColumn("AaaLogin", "NAME"), parentLoginName, 0);  //No I18N
				Iterator rowIterator = userDataObject.getRows("AaaLogin", commonCriteria);     //No I18N
				return rowCountMatchesRequiredCount(rowIterator, 2);
			}

			return false;
		}

		else if(filterChoice == 1){
			Join join = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"}, new String[] {"USER_ID"}, 1);    //No I18N
			Row parentRow = userDataObject.getRow("AaaUserContactInfo", parentCr, join);  //No I18N
			Row childRow = userDataObject.getRow("AaaUserContactInfo", childCr, join); //No I18N

			if(parentRow == null || childRow == null){
				logger.log(Level.WARNING, "User equivalence check failed for user pair (parent, child) : ({0}, {1}) and filter : emailid", new Object[]{parentId,childId});
				return false;
			}

			// Email is reached in two steps: user to CONTACTINFO_ID through AaaUserContactInfo,
			// then CONTACTINFO_ID to AaaContactInfo. Either step missing yields false.
			Long parentContactInfoId = (Long)parentRow.get("CONTACTINFO_ID");     //No I18N
			Long childContactInfoId = (Long)childRow.get("CONTACTINFO_ID");     //No I18N

			parentCr = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), parentContactInfoId, 0);   //No I18N
			childCr = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), childContactInfoId, 0);    //No I18N

			parentRow = userDataObject.getRow("AaaContactInfo", parentCr); //No I18N
			childRow = userDataObject.getRow("AaaContactInfo", childCr);   //No I18N

			if(parentRow == null || childRow == null){
				return false;
			}

			String parentEmail = (String)parentRow.get("EMAILID");    //No I18N
			String childEmail = (String)childRow.get("EMAILID");      //No I18N

			// Same rule as for login names: equal emails, and exactly two AaaContactInfo rows with
			// that email in the data object.
			if(parentEmail != null && childEmail != null && parentEmail.equals(childEmail)){
				Criteria commonCriteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), parentEmail, 0);   //No I18N 
				Iterator rowIterator = userDataObject.getRows("AaaContactInfo", commonCriteria);     //No I18N
				return rowCountMatchesRequiredCount(rowIterator, 2);
			}
			return false;
		}
		logger.log(Level.WARNING, "No filter choice provided. User equivalence check failed for user pair (parent, child) : ({0}, {1})", new Object[]{parentId,childId});
		return false;
	}

	/**
	 * Utility method to check the count of rows in the iterator to the provided required count.
	 * 
	 * @param rows The rows as iterator object
	 * @param requiredCount The required count to check
	 * @return Required count and row count are equal boolean
	 */
	private boolean rowCountMatchesRequiredCount(Iterator rows, int requiredCount){
		// Consumes the iterator, so the same iterator cannot be read again. Null gives false.
		if(rows != null){
			int rowCounter = 0;
			while(rows.hasNext()){
				rowCounter++; rows.next();
			}
			if(rowCounter == requiredCount){
				return true;
			}
		}
		return false;
	}

	/**
	 * This method will give the extkey(long) value of domain name.
	 * 
	 * @param domainName Domain name to get the id
	 * @return Domain id, or -1 if not found
	 */
	public long getDomainId(String domainName) {
		if(domainName == null){
			return -1;
		}
		try {
			DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainName);

			if(dObject == null){
				return -1;
			}

			// Only the first DomainInfo row is used.
			Iterator iter = dObject.getRows("DomainInfo");   //No I18N
			if(!iter.hasNext()){
				return -1;
			}
			Row row=(Row)iter.next();
			// A null DOMAINID throws NullPointerException on unboxing, which the catch below turns
			// into -1.
			long domainId = (long)row.get("DOMAINID");   //No I18N
			return domainId;
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "getDomainId : {0}", e);
		}
		return -1;
	}

	/**
	 * This method creates String representation of the given JSONArray containing user pair lists.
	 *
	 * @param userList The JSONArray containing user pairs
	 * @return User pair list string
	 */
	public String getJSONArrayUserPairListAsString(JSONArray userList)
	{
		StringBuffer userListStr = new StringBuffer();
		try{
			for(int i=0; i<userList.length(); i++){
				JSONArray userPair = (JSONArray)userList.get(i);
				// For example, [["1","2"],["3","4"]] gives "(1, 2), (3, 4)"; each pair needs two
				// String elements.
				userListStr.append("(").append((String)userPair.get(0)).append(", ").append((String)userPair.get(1)).append(")");
				if(i < userList.length()-1)
					userListStr.append(", ");
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception while converting user pair list to string : {0}",e.getMessage());
			logger.log(Level.SEVERE,"",e.fillInStackTrace());
			// On any failure, including a null list, the result is an empty string, not a partial
			// one.
			userListStr = new StringBuffer();
		}
		return userListStr.toString();
	}

	/**
	 * This method fetches the value of dataType of a column of a table.
	 * 
	 * @param tableName Name of the table
	 * @param columnName Name of the column
	 * @return Value of dataType column in tableDetailsTable for the given table name and column name
	 * @throws Exception Exception object
	 */
	public String getDataTypeForTable(String tableName,String columnName) throws Exception{
		// Cache key is "table.column", e.g. "SDUser.STATUS".
		String key = tableName+"."+columnName;           //No I18N
		LinkedHashMap dataTypeMap = (LinkedHashMap)CacheUtil.getFromCache("TABLECOLUMN_DATATYPE");   //No(I)18N
		if(dataTypeMap!=null && dataTypeMap.containsKey(key)){
			return (String)dataTypeMap.get(key);
		}
		if(dataTypeMap==null){
			dataTypeMap = new LinkedHashMap();
		}
		SelectQuery sql=new SelectQueryImpl(Table.getTable("TableDetails"));   //No I18N
		Join join = new Join("TableDetails","ColumnDetails", new String[] {"TABLE_ID"}, new String[] {"TABLE_ID"},2);   //No I18N        
		sql.addJoin(join);                        
		Criteria c=new Criteria(Column.getColumn("TableDetails","TABLE_NAME"),tableName,0);//No I18N                   
		c=c.and(new Criteria(Column.getColumn("ColumnDetails","COLUMN_NAME"),columnName,0));//No I18N    
		sql.setCriteria(c);       
		sql.addSelectColumn(Column.getColumn("ColumnDetails", "*"));//No I18N      
		DataObject  dObject = DataAccessUtil.getInstance().get(sql);
		if(!dObject.isEmpty()) {
			// If several ColumnDetails rows match, only the first one's DATA_TYPE is returned.
			Row r = dObject.getFirstRow("ColumnDetails");   //No I18N
			String dataType = (String)r.get("DATA_TYPE");   //No I18N
			// The cached map is updated and written back whole. A column that is not found is not
			// cached, so each such lookup queries again and returns null.
			dataTypeMap.put(key, dataType);
			CacheUtil.addToCache("TABLECOLUMN_DATATYPE",dataTypeMap,null);
			return dataType;
		}
		return null;
	}
}

/*
 * Imports the Active Directory organizational units of a domain into ADOrganizationalUnits,
 * storing parent links in ADOUsRelationInfo, and collects the users or computers of selected
 * units. processOUInfo runs processOUInsideTrx inside a user transaction. That method either
 * returns the stored units (through getOUsDO and constructOUList) or fetches them from the
 * directory and syncs them into the database through populateOUs. The getADUsers and
 * getADComputers variants turn selected OU ids into ADS paths with getFinalOUsList, ask
 * WorkStationDiscoverUtil for the objects under each path, join the results with contcatArray and
 * flag each unit as imported through changeOUImportStatus. getOUsASTreeNode builds a tree from the
 * Properties lists that populateOUs and constructOUList return, each holding name, adsPath, ouId
 * and optionally parentId and isNodeImported.
 */
package com.adventnet.servicedesk.asset;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.supportcenter.utils.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Status;

public class OUHandler {

  Hashtable parentIndexTable = new Hashtable();
  ArrayList nullParentList = new ArrayList();
  private Logger logger = Logger.getLogger(OUHandler.class.getName());

  /**
   * Runs the whole OU import in one user transaction, so a refresh that deletes stale units and
   * inserts new ones is committed or rolled back as a unit. Elapsed time is logged in whole
   * seconds by integer division, so 1999 ms logs as 1.
   */
  public ArrayList processOUInfo(String serverName, String domainName, String uName, String userPassword, String objectType, boolean isRefresh, Long deptId) throws Exception {
    long t1 = System.currentTimeMillis();
    ArrayList resultList;
    try {
       
		logger.log(Level.INFO,"Before start the transaction to import the ous."); 
      // The timeout is set before begin so that it applies to this transaction; an hour allows
      // large directories to be read and written.
      ResourcesUtil.getInstance().getUserTransaction().setTransactionTimeout(3600);
      ResourcesUtil.getInstance().getUserTransaction().begin();
	   resultList = processOUInsideTrx(serverName, domainName, uName, userPassword, objectType, isRefresh, deptId);
      ResourcesUtil.getInstance().getUserTransaction().commit();
      // The timeout is put back to 300 seconds on both the commit and the rollback path, so later
      // transactions begun on this UserTransaction do not inherit the hour.
      ResourcesUtil.getInstance().getUserTransaction().setTransactionTimeout(300);
	  logger.log(Level.INFO,"After commit the transaction."); 
    
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including one from the directory fetch, undoes every insert and delete made
      // so far; the exception is then rethrown to the caller.
      ResourcesUtil.getInstance().getUserTransaction().rollback();
      ResourcesUtil.getInstance().getUserTransaction().setTransactionTimeout(300);
      throw e;
    } finally {
      long t2 = System.currentTimeMillis();
     logger.log(Level.INFO,"@@@ total time in processOUInfo(..) : "+((t2-t1)/1000)+" seconds.");
    }
    return resultList;
  }

  /**
   * Chooses between stored and directory data. Without refresh, stored units are returned
   * untouched if any exist; otherwise the directory list is fetched and inserted as a first
   * import. With refresh, the directory is always read. If the domain already had units, they are
   * synced: stored paths missing from the directory are deleted, directory paths not yet stored
   * are inserted, and the domain's list is returned. This method writes to the database but opens
   * no transaction itself, so the caller must provide one, as processOUInfo does.
   */
  public ArrayList processOUInsideTrx(String serverName, String domainName, String uName, String userPassword, String objectType, boolean isRefresh, Long deptId) throws Exception {
    ArrayList ouList = new ArrayList();
    ArrayList domainOUsfromDB = new ArrayList();
    ArrayList domainOUsfromAD = new ArrayList();
    WorkStationDiscoverUtil workStationObject = WorkStationDiscoverUtil.getInstance();
    boolean isOUFromAD = false;
    boolean isFirstImport = true;
    DataObject ousDO;
	 // isFirstImport stays true only when getOUsDO finds nothing for the domain; on that path
	 // domainOUsfromDB remains the empty list created above, which triggers the directory fetch
	 // below.
	 if(!isRefresh){
      ousDO = getOUsDO(domainName);
		if(ousDO!=null && !ousDO.isEmpty()){
			logger.log(Level.INFO,"It is not first import, going to show the ous which was already exist in DB.");
        isFirstImport = false;
         //If OUs is already exist in db, show it
         domainOUsfromDB = constructOUList(ousDO, objectType);
      }
      if (domainOUsfromDB == null || domainOUsfromDB.isEmpty()) {
         //If it is first domain, import ous from active directory 
         domainOUsfromAD = workStationObject.getOUsInDomain(domainName, serverName, uName, userPassword);
		 logger.log(Level.INFO,"First import, after getting the OUs from AD and the size is {0}",domainOUsfromAD.size());
        isOUFromAD = true;
      }
    } else {
      //Fetching OUs again if needed
		ousDO = getOUsDO(domainName);
		if(ousDO!=null && !ousDO.isEmpty()){
			isFirstImport = false;
		}
       domainOUsfromAD = workStationObject.getOUsInDomain(domainName, serverName, uName, userPassword);
		logger.log(Level.INFO,"fetch ous again, after getting the OUs from AD and the size is  {0}",domainOUsfromAD.size());
      isOUFromAD = true;
    }
    AssetUtil assetUtil = AssetUtil.getInstance();
    // The domain must already have a DomainInfo row, because its DOMAINID is stamped on every unit
    // that populateOUs inserts.
    DataObject domainDO = assetUtil.getDomainInfo(domainName);
    Row domainRow = domainDO.getFirstRow("DomainInfo");
    Long domainId = (Long) domainRow.get("DOMAINID");
    if (isOUFromAD) {
		if (isFirstImport) {
			// If its first import from domain,importing ous from AD and inserting the ous into DB
			Properties rootNode = (Properties) domainOUsfromAD.get(0);
			rootNode.setProperty("name", domainName);
         //populateOUs method will return the list of properties( shown to the user)
			ouList = populateOUs(domainOUsfromAD, domainId, domainName, false, objectType, deptId);
		} else { // else part when its already having domain(its refresh) 
			// The stored list is rebuilt from the ousDO read at the start. If it turns out empty,
			// nothing is written and ouList stays empty.
			domainOUsfromDB = constructOUList(ousDO, objectType);
			if (domainOUsfromDB != null && !domainOUsfromDB.isEmpty()) {
				// Paths are compared in lower case on both sides, so a change only in letter case
				// between the directory and the database is not treated as a deletion or an
				// addition.
				ArrayList adsPathListofAD = new ArrayList();
				for(Object domainOUsfromAD1 : domainOUsfromAD){
					Properties prop = (Properties)domainOUsfromAD1;
					String adsPath = prop.getProperty("adsPath");
               adsPath = adsPath.toLowerCase();
					adsPathListofAD.add(adsPath);
				}
				boolean deleteCriteria = false;
				ArrayList unwantedOUIds = new ArrayList();
				ArrayList ouListofDB = new ArrayList();
				// Entries are removed from the clone at j minus the number already removed,
				// keeping its indexes aligned. For example, with stored [A,B,C,D] where B and D
				// are gone from the directory, j=1 removes clone index 1 (B), and j=3 removes
				// clone index 3-1=2 (D), leaving [A,C].
				ArrayList cloneOfdomainOUsfromDB = (ArrayList)domainOUsfromDB.clone();
				int deletedOUsCount = 0;
				int alSize = domainOUsfromDB.size();
				int j;
				for(j = 0 ; j < alSize; j++){
					Properties prop = (Properties)domainOUsfromDB.get(j);
					String adsPath = prop.getProperty("adsPath");
               adsPath = adsPath.toLowerCase();
					if(!adsPathListofAD.contains(adsPath)){
						deleteCriteria = true;
						unwantedOUIds.add(new Long(prop.getProperty("ouId")));
						cloneOfdomainOUsfromDB.remove(j - deletedOUsCount);
						deletedOUsCount = deletedOUsCount + 1;
					}else{
						ouListofDB.add(adsPath);
					}
				}
				alSize = domainOUsfromAD.size();
				ArrayList ousListtoAdd = new ArrayList();
				// Every directory entry whose path is not among the surviving stored paths is
				// queued for insertion, so units already stored are never inserted twice.
				for(j = 0 ; j < alSize; j++){
					Properties prop = (Properties)domainOUsfromAD.get(j);
					String adsPath = prop.getProperty("adsPath");
               adsPath = adsPath.toLowerCase();
					if(!ouListofDB.contains(adsPath)){
						ousListtoAdd.add(prop);
					}
				}
				if(deleteCriteria){
					// Relation rows in which a stale unit is either the child or the parent are
					// deleted before the unit rows they refer to, so no stored link is left
					// pointing at a removed unit.
					Criteria ouRelCrit = new Criteria(Column.getColumn("ADOUsRelationInfo", "OUID"), unwantedOUIds.toArray(), QueryConstants.IN);
					ouRelCrit = ouRelCrit.or(new Criteria(Column.getColumn("ADOUsRelationInfo", "PARENTOUID"),unwantedOUIds.toArray(),QueryConstants.IN));
					logger.log(Level.INFO,"ouRelCrit for Deletion is : {0}", ouRelCrit);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(ouRelCrit);
					Criteria cr = new Criteria(Column.getColumn("ADOrganizationalUnits", "OUID"), unwantedOUIds.toArray(), QueryConstants.IN, false);
					logger.log(Level.INFO,"Criteria for deleting unwanted OUS is : {0}", cr);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(cr);
				}
				logger.log(Level.INFO,"ousListtoAdd during fetch ous again is {0}", ousListtoAdd.size());
				// When new units were inserted, populateOUs reloads the whole domain, so the
				// returned list covers every unit and not only the new ones. When nothing is new,
				// the stored list minus the deleted units is returned, with the parentId and
				// isNodeImported values from constructOUList.
				if(ousListtoAdd.size() > 0){
					ouList = populateOUs(ousListtoAdd, domainId, domainName, true, objectType, deptId);
				}else{
					ouList = cloneOfdomainOUsfromDB;
				}
			}
		}	
	} else {
		// No directory fetch took place, so the stored list is returned as built by
		// constructOUList.
		ouList = domainOUsfromDB;
    }
    return ouList;
  }

  /**
   * Returns name, adsPath and ouId for each unit row found, without parentId or import flags. The
   * domain name is matched with LIKE, so wildcard characters in domainName widen the match. Any
   * exception is printed and turned into a null return, so callers must check for null.
   */
  public ArrayList getOUSfromDB(String domainName){
		 try{
		    ArrayList alObj = new ArrayList();
		    String tableName2 = "DomainInfo"; 
		    String  tableName1="ADOrganizationalUnits";
		    SelectQuery sq= new SelectQueryImpl(new Table("ADOrganizationalUnits"));
		    sq.addSelectColumn(Column.getColumn(tableName1, "OUID"));
		    sq.addSelectColumn(Column.getColumn(tableName1, "OUNAME"));
		    sq.addSelectColumn(Column.getColumn(tableName1, "ADSPATH"));
		    sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINID"));
		    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINID"));
		    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINNAME"));
		    String[] baseColumn = {"DOMAINID"};
		    String[] refColumn  = {"DOMAINID"};
		    Join j = new Join(tableName1, tableName2,baseColumn, refColumn,Join.LEFT_JOIN);
		    sq.addJoin(j);
		    Criteria c = new Criteria(Column.getColumn("DomainInfo","DOMAINNAME"), domainName,QueryConstants.LIKE);
		    sq.setCriteria(c);
		    DataObject domainOUDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq); 
		    Iterator itrObj = domainOUDO.getRows(tableName1); 
		    while(itrObj.hasNext())
		    {
			    Properties propObj = new Properties();
			    Row rowObj = (Row)itrObj.next();
			    
			    propObj.setProperty("name", (String)rowObj.get("OUNAME"));  
			    propObj.setProperty("adsPath", (String)rowObj.get("ADSPATH"));
			    propObj.setProperty("ouId", rowObj.get("OUID").toString()); 
			    alObj.add(propObj);
		    }
		    return alObj;
		 }
		 catch (Exception e) {
		    e.printStackTrace();
	       return null;
      }

  }

  /** The organizational unit of this path imported without a department. */
  public DataObject getOUInfo(String adsPath) throws Exception {
    return getOUInfo(adsPath, null);
  }

  /**
   * Finds the unit rows whose ADSPATH matches adsPath with LIKE and whose DEPARTMENTID equals
   * departmentID. The result carries both import flags and the domain name; changeOUImportStatus
   * updates the first unit row it holds.
   */
  public DataObject getOUInfo(String adsPath, Long departmentID) throws Exception {
    String  tableName1="ADOrganizationalUnits";
    String tableName2 = "DomainInfo";
    SelectQuery sq= new SelectQueryImpl(new Table(tableName1));
    sq.addSelectColumn(Column.getColumn(tableName1, "OUID"));
    sq.addSelectColumn(Column.getColumn(tableName1, "OUNAME"));
    sq.addSelectColumn(Column.getColumn(tableName1, "ADSPATH"));
    sq.addSelectColumn(Column.getColumn(tableName1, "ISUSERSIMPORTED"));
    sq.addSelectColumn(Column.getColumn(tableName1, "ISCOMPUTERSIMPORTED"));
    sq.addSelectColumn(Column.getColumn(tableName1, "DOMAINID"));
    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINID"));
    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINNAME"));
    String[] baseColumns = {"DOMAINID"};
    String[] referenceColumns  = {"DOMAINID"};
    Join j1 = new Join(tableName1, tableName2,baseColumns, referenceColumns,Join.LEFT_JOIN);
    sq.addJoin(j1);
    Criteria c = new Criteria(Column.getColumn("ADOrganizationalUnits","ADSPATH"), adsPath,QueryConstants.LIKE, false);
    Criteria c1 = new Criteria(Column.getColumn("ADOrganizationalUnits","DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
    c = c.and(c1);
    sq.setCriteria(c);
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

    return dObject;
  }

 

  private String getLDAPString(String adsPath) {
    boolean iterate = true;
    String ldapString = null;
    while (iterate) {
      int lastIndex = adsPath.lastIndexOf('/'); // position of the last "/"
      char charAtPrevPos = adsPath.charAt(lastIndex-1); // char before that "/"
      if (charAtPrevPos == '\\') {
        adsPath = adsPath.substring(0, lastIndex-1);
        iterate = true;
      } else {
        iterate = false;
        ldapString = adsPath.substring(0, lastIndex+1); // included "/" at last
      }
    }
    return ldapString;
  }

  private String getParentString(String adsPath) {
    int firstIndex = adsPath.indexOf(',');
    String parentPath = adsPath.substring(firstIndex+1);
    if (firstIndex > 0) {
      char charAtPrevPos = adsPath.charAt(firstIndex-1);
      while (charAtPrevPos == '\\') {
        int index = parentPath.indexOf(',');
        charAtPrevPos = parentPath.charAt(index-1);
        parentPath = parentPath.substring(index+1);
      }
    }
    return parentPath;
  }

  private String getParent(String adsPath) {
    String ldapString = getLDAPString(adsPath);
    String parentPath = getParentString(adsPath);
    return ldapString + parentPath;
  }

  /**
   * Reads the domain, credentials, selected OU ids, department and last import time from the map.
   * Returns a two-element list: a String[] of user names and a parallel list of Long department
   * ids. For example, if the first OU gives two users for department 5 and the second gives one
   * user for department 7, the result is users [u1,u2,u3] and departments [5,5,7]. When
   * DepartmentId is null, DepartmentIdArray is read by position, pairing entry i with the i-th
   * resolved path.
   */
  public ArrayList getADUsers(HashMap<String, Object> userNDomainInfo) throws Exception {
    String domainName = (String) userNDomainInfo.get("DomainName");
    String userName = (String) userNDomainInfo.get("UserName");
    String userPassword = (String) userNDomainInfo.get("Password");
    String[] selectedOUs = (String[]) userNDomainInfo.get("OUsArray");
    Long deptId = (Long) userNDomainInfo.get("DepartmentId");
    String lastImportTime = (String) userNDomainInfo.get("LastImportedTime");
    String[] resultUsersList = new String[0];
    Object[] finalOUList = getFinalOUsList(selectedOUs);
    //Storing selected ous into string array and ouid array should be in same order if multi departmentId is imported
    int ouLen = finalOUList.length;
    ArrayList resultDeptList = new ArrayList();
    for (int i = 0; i < ouLen; i++) {
      String node = (String) finalOUList[i];
      Long ouDeptId = deptId;
      if(ouDeptId == null)
      {
	      String[] deptIdArr =(String[]) userNDomainInfo.get("DepartmentIdArray");
	      String deptID = deptIdArr[i];
	      ouDeptId = new Long(deptID);
      }
      // A null user list adds no department entries, and contcatArray returns the array unchanged,
      // so the two result lists keep the same length.
      String[] usersList = WorkStationDiscoverUtil.getInstance().getADUsers(domainName, node, userName, userPassword, lastImportTime);
      if (usersList != null) {
		for(String adUserName : usersList){
			 resultDeptList.add(ouDeptId);
		}
       
      }
	  
      resultUsersList = contcatArray(resultUsersList, usersList);
      changeOUImportStatus(node,"user", ouDeptId);
    }
    // After all units are read, every unit of the domain has its user flag cleared, and only the
    // selected ids are set again.
    markSelectedOUs(selectedOUs, domainName, "user");
    ArrayList userNDeptList = new ArrayList();
    userNDeptList.add(resultUsersList);
    userNDeptList.add(resultDeptList);
    return userNDeptList;
  }
  
/**
 * The list holds domain name, login, password and last import time, in that order. On a manual
 * import, selectedOUs is ignored: every ADS path in ADOrganizationalUnits is read, with no domain
 * filter, and departmentID[0] is used for all of them. Otherwise departmentID[i] pairs with the
 * i-th resolved path. Department entries in the result are the given strings, and no
 * markSelectedOUs reset happens here.
 */
public ArrayList getADUsers(ArrayList<String> list, String[] selectedOUs, String[] departmentID, boolean isManualImport) throws Exception {
	  String domainName = list.get(0);
	  String uName = list.get(1);
	  String userPassword = list.get(2);
	  String lastImportTime = list.get(3);
	  String[] resultUsersList = new String[0];
	  ArrayList resultDeptList = new ArrayList();
	  Object[] finalOUList; 
	  int ouLen;
	  if(isManualImport){
		  finalOUList = getFinalOUsList();
		  ouLen = finalOUList.length;
		  // The single department is copied to every position; for example, three units with {"4"}
		  // become {"4","4","4"}, so the loop below can index departmentID by unit.
		  String dummyDeptArray[] = new String[ouLen];
		  for(int i=0;i< ouLen;i++){
			  dummyDeptArray[i] =  departmentID[0];
		  }
		  departmentID = dummyDeptArray;
		  
	  }else{
		  finalOUList = getFinalOUsList(selectedOUs);
		  ouLen = finalOUList.length;
	  }
        
      for(int i=0;i<ouLen;i++){
    	  
		String node = (String) finalOUList[i];
		String deptID = departmentID[i];
		logger.log(Level.FINE,"Selected Organizational node ===>   {0}", node);
		logger.log(Level.FINE,"Selected Organizational:: domainName ===> {0}", domainName);
		logger.log(Level.FINE,"Selected Organizational ::uName ===> {0}", uName);
		logger.log(Level.FINE,"Selected Organizational ::lastImportTime ===> {0}", lastImportTime);
		String[] usersList = WorkStationDiscoverUtil.getInstance().getADUsers(domainName, node, uName, userPassword, lastImportTime);
		if (usersList != null) {
		for(String usersList1 : usersList){
			 resultDeptList.add(deptID);
			 logger.log(Level.INFO, "elements   {0}", usersList1);
		}
		
		}
		resultUsersList = contcatArray(resultUsersList, usersList);
		// new Long(deptID) requires each department entry to be a numeric string; a non-numeric
		// one throws before the unit is flagged.
		changeOUImportStatus(node,"user", new Long(deptID));
      }
    	  
    ArrayList finalResultList = new ArrayList();
    finalResultList.add(resultUsersList);
    finalResultList.add(resultDeptList);
    return finalResultList;
  }

  /**
   * The users of the selected organizational units (by OUID; an OU inside another selected one is
   * read through its parent) changed since lastImportTime, as the domain controller lists them; the
   * units are marked as imported for users.
   */
  public String[] getADUsers(String domainController, String domainName, String loginName, String password, String[] selectedOUs, String lastImportTime) throws Exception {
    // Results from each path are appended in order. Each unit is flagged with a null department,
    // so only the rows that getOUInfo finds with that department value are changed.
    String[] users = new String[0];
    Object[] ouPaths = getFinalOUsList(selectedOUs);
    WorkStationDiscoverUtil discoverUtil = WorkStationDiscoverUtil.getInstance();
    for (int i = 0; i < ouPaths.length; i++) {
      users = contcatArray(users, discoverUtil.getADUsers((String) ouPaths[i], loginName, password, domainController, lastImportTime));
      changeOUImportStatus((String) ouPaths[i], "user", null);
    }
    return users;
  }

  /**
   * Resets the import flag of all ous of the domain and marks the selected ous as imported.
   *
   * @param selectedOUs
   * @param domainName
   * @param objectType
   * @throws java.lang.Exception
   */
  
  /**
   * Marks the organizational units (ids) of the domain as having (select) or not having their
   * users or computers (objectType "user" or "computer") imported.
   */
  public void markOUs(Long domainId, String[] ouIds, String objectType, boolean select) throws Exception {
    // Only "user" and "computer", in any letter case, map to a flag column. Any other type, a null
    // domain, or a null or empty id array returns without touching the database.
    String column = "user".equalsIgnoreCase(objectType) ? "ISUSERSIMPORTED" : "computer".equalsIgnoreCase(objectType) ? "ISCOMPUTERSIMPORTED" : null;
    if (column == null || domainId == null || ouIds == null || ouIds.length == 0) {
      return;
    }
    Long[] ids = new Long[ouIds.length];
    for (int i = 0; i < ouIds.length; i++) {
      // Ids are trimmed and parsed before any update, so one non-numeric id throws
      // NumberFormatException and no flag is changed.
      ids[i] = Long.valueOf(ouIds[i].trim());
    }
    UpdateQueryImpl update = new UpdateQueryImpl("ADOrganizationalUnits");
    update.setUpdateColumn(column, Boolean.valueOf(select));
    // The DOMAINID condition limits the update to the given domain, so ids belonging to another
    // domain are left as they are.
    update.setCriteria(new Criteria(Column.getColumn("ADOrganizationalUnits", "DOMAINID"), domainId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("ADOrganizationalUnits", "OUID"), ids, QueryConstants.IN)));
    ResourcesUtil.getInstance().getPersistenceRemote().update(update);
  }

  private void markSelectedOUs(String[] selectedOUs, String domainName, String objectType) throws Exception {
  
    // The domain is looked up by exact name. If it is unknown, or nothing is selected, the method
    // only logs and no flag is reset.
    Long domainId = (Long)DBUtilities.getInstance().getResultObject("DomainInfo", new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, QueryConstants.EQUAL), "DOMAINID");
    if (selectedOUs.length > 0 && domainId != null) {
      UpdateQueryImpl updateQuery_1 = new UpdateQueryImpl("ADOrganizationalUnits");

      if (objectType.equalsIgnoreCase("user")) {
        updateQuery_1.setUpdateColumn("ISUSERSIMPORTED", Boolean.FALSE);
      } else if (objectType.equalsIgnoreCase("computer")) {
        updateQuery_1.setUpdateColumn("ISCOMPUTERSIMPORTED", Boolean.FALSE);
      }
      //reset All
     Criteria c = new Criteria(Column.getColumn("ADOrganizationalUnits","DOMAINID"), domainId, QueryConstants.EQUAL);
      updateQuery_1.setCriteria(c);
      ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery_1);

      
      //updating in batches of ousLimit
    
      int ousCount = selectedOUs.length;
      int ousCountRemains = ousCount;
      int ousLimit = 10000;
      int itr = 0;
      while (ousCountRemains > 0)
      {
    	  // The selection is sent in IN lists of at most 10000 ids. For example, 25000 ids give
    	  // batches covering indexes 0-9999, 10000-19999 and 20000-24999, with beginIndex 0, 10000
    	  // and 20000 and countToUpdate 10000, 10000 and 5000.
    	  int countToUpdate = (ousCountRemains > ousLimit) ? ousLimit : ousCountRemains;
    	  ousCountRemains = ousCountRemains - countToUpdate;
    	  long ouArray[] = new long[countToUpdate];
    	  int i = 0;
          //begin index of the current batch
    	  int beginIndex = (ousLimit * itr);
    	  itr++;
    	  for (i =0 ; i < countToUpdate; i++) {
    		  ouArray[i] = Long.parseLong(selectedOUs[i + beginIndex]);
    	  }
          
          UpdateQueryImpl updateQuery_2 = new UpdateQueryImpl("ADOrganizationalUnits");
          if (objectType.equalsIgnoreCase("user")) {
            updateQuery_2.setUpdateColumn("ISUSERSIMPORTED", Boolean.TRUE);
          } else if (objectType.equalsIgnoreCase("computer")) {
            updateQuery_2.setUpdateColumn("ISCOMPUTERSIMPORTED", Boolean.TRUE);
          }
          //Criteria to mark the which u have imported.
          c = new Criteria(Column.getColumn("ADOrganizationalUnits","OUID"), ouArray, QueryConstants.IN);
          updateQuery_2.setCriteria(c);
          ResourcesUtil.getInstance().getPersistenceRemote().update(updateQuery_2);    	  
      }
    }
    else{
    	logger.log(Level.INFO,"Inside Else part of markSelectedOUs(...)");
    	logger.log(Level.INFO,"selectedOUs.length : {0} ", selectedOUs.length);
        logger.log(Level.INFO,"domainId : {0} ", domainId);
    }
  }

  /**
   * Ids are parsed with Long.parseLong, so a non-numeric id throws. Ids with no row are dropped,
   * which makes the result shorter than the selection. A repeated id yields its path again.
   */
  private Object[] getFinalOUsList(String[] selectedOUs) throws Exception {
    ArrayList resultArrayList = new ArrayList();
    // An empty selection gives an empty array without querying. The paths come back in the order
    // of selectedOUs.
    if (selectedOUs.length > 0) {
      long[] ouArray = new long[selectedOUs.length];
      for (int i =0 ; i < selectedOUs.length; i++) {
        ouArray[i] = Long.parseLong(selectedOUs[i]);
      }
      String tableName1 = "ADOrganizationalUnits";
      SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
      sq.addSelectColumn(Column.getColumn(tableName1, "OUID"));
      sq.addSelectColumn(Column.getColumn(tableName1, "ADSPATH"));

      Criteria c = new Criteria(Column.getColumn("ADOrganizationalUnits","OUID"), ouArray, QueryConstants.IN);
      sq.setCriteria(c);

      DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
      if (!dObject.isEmpty()) {
        Iterator it = dObject.getRows("ADOrganizationalUnits");
		ArrayList resultList =  new ArrayList();
		HashMap pathById = new HashMap();
        while(it.hasNext())
		{
			Row row = (Row) it.next();
			// The map is keyed by the OUID value as returned in the row, which is looked up below
			// through Long.valueOf, so ids match by value.
			pathById.put(row.get("OUID"), row.get("ADSPATH"));
		}
		for (int i = 0; i < ouArray.length; i++) {
			Object path = pathById.get(Long.valueOf(ouArray[i]));
			if (path != null) {
				resultArrayList.add(path);
			}
		}
      }
    }
    Object[] finalOUList = resultArrayList.toArray();
    return finalOUList;
  }
	
  /**
   * Returns every ADSPATH in ADOrganizationalUnits, with no domain or department filter, in the
   * order the DataObject yields the rows.
   */
  private Object[] getFinalOUsList() throws Exception {
	ArrayList resultArrayList = new ArrayList();
    String tableName1 = "ADOrganizationalUnits";
    SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
    sq.addSelectColumn(Column.getColumn(tableName1, "OUID"));
    sq.addSelectColumn(Column.getColumn(tableName1, "ADSPATH"));
    DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    if (!dObject.isEmpty()) {
      Iterator it = dObject.get("ADOrganizationalUnits", "ADSPATH");
	  while(it.hasNext())
	  {
         resultArrayList.add(it.next());
      }
    }
    Object[] finalOUList = resultArrayList.toArray();
    return finalOUList;
  }

	
  /**
   * Appends arrayB after arrayA in a new array; for example, [a,b] and [c] give [a,b,c]. A null
   * arrayB returns arrayA itself, so callers must start from a non-null array, as they do with new
   * String[0].
   */
  private String[] contcatArray(String[] arrayA, String[] arrayB) {
    if (arrayB == null) {
      return arrayA;
    }
    String[] resultArray = new String[arrayA.length + arrayB.length];
    System.arraycopy(arrayA, 0, resultArray, 0, arrayA.length);
    System.arraycopy(arrayB, 0, resultArray, arrayA.length, arrayB.length);
    return resultArray;
  }

	 // Sets the import flag of the ou found by its ads path and department id
  private void changeOUImportStatus(String ouAdsPath, String objectType, Long departmentID) throws Exception {
    // If no row matches, nothing is written. If several rows match, only the first row of the
    // result gets its flag set.
    DataObject ouDataObj = getOUInfo(ouAdsPath, departmentID);
    if (!ouDataObj.isEmpty() && ouDataObj.containsTable("ADOrganizationalUnits")) {
      Row row = ouDataObj.getRow("ADOrganizationalUnits");
	  boolean isImported = true;
      if (objectType.equalsIgnoreCase("user")) {
        row.set("ISUSERSIMPORTED", isImported);
      } else if (objectType.equalsIgnoreCase("computer")) {
        row.set("ISCOMPUTERSIMPORTED", isImported);
      }
      ouDataObj.updateRow(row);
      try{
		 	  // An active transaction is joined, as when called within processOUInfo. Otherwise a
		 	  // short transaction is begun and committed for this one update. On failure,
		 	  // AssetUtil.rollback is called and the exception is rethrown.
		 	  if(ResourcesUtil.getInstance().getUserTransaction().getStatus()==Status.STATUS_ACTIVE){
							ResourcesUtil.getInstance().getPersistenceRemote().update(ouDataObj);
	      }else{
							ResourcesUtil.getInstance().getUserTransaction().begin();
							ResourcesUtil.getInstance().getPersistenceRemote().update(ouDataObj);
						ResourcesUtil.getInstance().getUserTransaction().commit();
	            }
		  }catch(Exception e){
							AssetUtil.rollback();
							throw e;
	      }
    }
  }

  /**
   * Works in two passes: the first creates one node per entry keyed by its ouId string, and the
   * second attaches each entry with a parentId to its parent's node, so parents may appear after
   * their children in the list. The first entry's node is returned as root; a null or empty list
   * returns null. Every parentId must name an ouId in the list, and each ouId must fit in an int
   * for Integer.parseInt.
   */
  public TreeNode getOUsASTreeNode(ArrayList<Properties> ouList) throws Exception {
   int i=0,size=0;
    Properties prop = null;
    Hashtable<String, TreeNode> tnHash = new Hashtable<String, TreeNode>();
    TreeNode rootTN = null;
    TreeNode tnObj = null;
    String rootId = null; // will get The root(domain name) id to return
    if (ouList != null) {
      size = ouList.size();
    }
    for ( i = 0 ; i < size; i++ ) {
      prop = ouList.get(i);
      String ouId = prop.getProperty("ouId");
      if(i==0){rootId = ouId;} // getting root id to return as root Tn
      String ouName = prop.getProperty("name");
      tnObj = new TreeNode(ouName, Integer.parseInt(ouId));
      tnHash.put(ouId, tnObj);
    }
    for ( i = 0; i < size; i++ ) {
      prop = ouList.get(i);
      String ouId = prop.getProperty("ouId");
      String parentId = prop.getProperty("parentId");
      if (parentId != null) { // it wont be null for rootNode
		TreeNode parentTN =  tnHash.get(parentId);
          TreeNode childTN =  tnHash.get(ouId);
        parentTN.addChild(childTN);
      }
    }
    if (rootId != null) {
      rootTN= tnHash.get(rootId);
    }
    return rootTN;
  }

  /**
   * Inserts one unit row for each entry with a non-null name, setting the domain and department;
   * entries without a name are skipped and absent from the result. The persistence add fills in
   * the generated OUIDs. Parent links are resolved through a path-to-id table and stored in
   * ADOUsRelationInfo. The method returns one Properties per unit row it iterates. Null input or a
   * null domain id returns an empty list.
   */
  private ArrayList<Properties> populateOUs(ArrayList ousList, Long domainId, String domainName, boolean isUpdate, String objectType, Long deptId) throws Exception {
    ArrayList<Properties> resList = new ArrayList<Properties>();
    Properties ouProp = null;
    if (ousList != null && domainId != null) {
      DataObject ousDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
      DataObject relDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
      Row r = null;
      int i = 0, ousCount = ousList.size();
      Properties prop = null;
      // For all the ous,construct DO with ads path and ouName and add it to db
      for (i = 0; i < ousCount; i++) {
        prop = (Properties) ousList.get(i);
        r = new Row("ADOrganizationalUnits");
        String name = prop.getProperty("name");
        if (name != null) {
          r.set("OUNAME", name);
          r.set("ADSPATH", prop.getProperty("adsPath"));
          r.set("DOMAINID", domainId);
			r.set("DEPARTMENTID", deptId);
          ousDO.addRow(r);
        }
      }
      ousDO = ResourcesUtil.getInstance().getPersistenceRemote().add(ousDO);

      ArrayList<Long> newlyAddedOUList = new ArrayList<Long>();
      // On update, the new ids are remembered and the whole domain is reloaded. This lets a new
      // unit find a parent stored in an earlier import, and lets the returned list cover every
      // unit of the domain.
      if (isUpdate) {
        Iterator itr1 = ousDO.getRows("ADOrganizationalUnits");
        Long tmpouId = null;
        Row row1 = null;
        while (itr1.hasNext()) {//iterate the rows
          row1 = (Row) itr1.next();
          tmpouId = (Long) row1.get("OUID");
          newlyAddedOUList.add(tmpouId);
        }
		logger.log(Level.INFO,"newlyAddedOUList is : {0}", newlyAddedOUList);
        // Reload all ous of the domain so that parents of the newly added ous can be resolved
        ousDO = getOUsDO(domainName);
      }
      Iterator itr = ousDO.getRows("ADOrganizationalUnits");
      // Mapping ads path to ou id from the db result
      Hashtable<String, Long> hash = new Hashtable<String, Long>();
      String adsPath = null, ouName = null;
      Long ouId = null, parentId = null;
      Row row = null;
      while (itr.hasNext()) {
        row = (Row) itr.next();
        adsPath = (String) row.get("ADSPATH");
        ouId = (Long) row.get("OUID");
        if (ouId != null && adsPath != null) {
          hash.put(adsPath, ouId);
        }
      }

     
      Iterator itrObj = ousDO.getRows("ADOrganizationalUnits");
      Row relRow = null;


      boolean isUsersImported=false;
      if(objectType.equalsIgnoreCase("user"))
      {
	    isUsersImported=true;
      }

      while (itrObj.hasNext()) {
        ouProp = new Properties();
        row = (Row) itrObj.next();
        ouId = (Long) row.get("OUID");
        ouName = (String) row.get("OUNAME");
        adsPath = (String) row.get("ADSPATH");
        ouProp.setProperty("ouId", ouId + "");
        ouProp.setProperty("adsPath", adsPath);
        ouProp.setProperty("name", ouName);
        String parentADSPath = getParent(adsPath);

        if (parentADSPath != null) {
          // The parent path must equal a stored ADSPATH exactly, letter case included; when none
          // matches, the unit gets no relation row and no parentId, as the root entry does.
          parentId = hash.get(parentADSPath);
          if (parentId != null) { // Adding parent id to ou
            relRow = new Row("ADOUsRelationInfo");
            relRow.set("OUID", row.get("OUID"));
            relRow.set("PARENTOUID", parentId);

            // On update, relation rows are added only for the newly inserted units, so links of
            // existing units are not inserted a second time.
            if (isUpdate && newlyAddedOUList.contains(ouId)) {//if it is update,add only newly added rows
              relDO.addRow(relRow);
            }

            if (!isUpdate) {
              relDO.addRow(relRow);
            }
            ouProp.setProperty("parentId", parentId + "");
          }
        }

        // isNodeImported is set only on update and reads the user flag when objectType is "user"
        // and the computer flag for any other type; on a first import the property is absent.
        if(isUpdate) // on refresh, tell whether the node was already imported
        {
			Boolean isNodeImported;
		        if(isUsersImported )
        	        {
				 isNodeImported = (Boolean)row.get("ISUSERSIMPORTED");
			}
			else
			{
				isNodeImported = (Boolean)row.get("ISCOMPUTERSIMPORTED");

			}
			ouProp.setProperty("isNodeImported", ""+isNodeImported);
		}
        resList.add(ouProp);
      }
      // Relation rows are written after all units exist, because they refer to OUIDs generated by
      // the earlier add.
      if(relDO!=null && !relDO.isEmpty()){
			  ResourcesUtil.getInstance().getPersistenceRemote().add(relDO);
      }
    }
    return resList;
  }


  /**
   * Loads every column of the domain's units with their DomainInfo row and relation rows, using
   * left joins so that units without a parent still appear. The domain name is compared with
   * EQUAL. The result is used to test whether a domain was imported before, as input to
   * constructOUList, and for the reload in populateOUs.
   */
  public DataObject getOUsDO(String domainName) throws Exception{
	    String  tableName1="ADOrganizationalUnits";
	    String tableName2 = "DomainInfo";
	    String tableName3 = "ADOUsRelationInfo";
	    SelectQuery sq= new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
	    sq.addSelectColumn(Column.getColumn(tableName1, "*"));
	    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINID"));
	    sq.addSelectColumn(Column.getColumn(tableName2,  "DOMAINNAME"));
	    sq.addSelectColumn(Column.getColumn(tableName3,  "OUID"));
	    sq.addSelectColumn(Column.getColumn(tableName3,  "PARENTOUID"));
	    
	    String[] baseColumn = {"DOMAINID"};
	    String[] refColumn  = {"DOMAINID"};
	    Join j = new Join(tableName1, tableName2,baseColumn, refColumn,Join.LEFT_JOIN);
	    sq.addJoin(j);
	    String[] baseColumn1={"OUID"};
	    String[] refColumn1={"OUID"};
	    j = new Join(tableName1, tableName3,baseColumn1, refColumn1,Join.LEFT_JOIN);
	    sq.addJoin(j);
	    
	    Criteria c = new Criteria(Column.getColumn("DomainInfo","DOMAINNAME"), domainName,QueryConstants.EQUAL, false);
	    sq.setCriteria(c);
	    return DataAccessUtil.getInstance().get(sq);

	  }
  
  /**
   * First maps each OUID to its PARENTOUID from the relation rows; a unit with several relation
   * rows keeps the last one read. Then it builds one Properties per unit row. isNodeImported comes
   * from the user or computer flag according to objectType and is "false" for any other type; the
   * chosen flag must be non-null, since it is unboxed. A null ousDO gives an empty list.
   */
  public ArrayList<Properties> constructOUList(DataObject ousDO, String objectType) throws Exception{
		long t1 = System.currentTimeMillis();
	    ArrayList<Properties> alObj = new ArrayList<Properties>();
	    if(ousDO!=null){
	    	Iterator itr = ousDO.getRows("ADOUsRelationInfo");
	        // Populating the parent id from the db result
	        Hashtable<Long, Long> hash = new Hashtable<Long, Long>();
	        while (itr.hasNext()) {
	          Row row = (Row) itr.next();
	          Long ouId = (Long) row.get("OUID");
	          Long parentId = (Long) row.get("PARENTOUID");
	          if (ouId != null && parentId != null) {
	            hash.put(ouId, parentId);
	          }
	        }
	        Iterator itrObj = ousDO.getRows("ADOrganizationalUnits");
	        while(itrObj.hasNext())
	        {
	            int i = 0;
		    Properties propObj = new Properties();
		    Row rowObj = (Row)itrObj.next();
		    String ouName = (String)rowObj.get("OUNAME");    
	        propObj.setProperty("name", ouName); 
	        Long ouId = (Long) rowObj.get("OUID");
		    propObj.setProperty("adsPath", (String)rowObj.get("ADSPATH"));
		    propObj.setProperty("ouId", ouId.toString());
	        Long parentId = hash.get(ouId); 
	        if(parentId != null){
	        	propObj.setProperty("parentId", parentId.toString());
	        }
			boolean isUsersImported=false;
		        if(objectType.equalsIgnoreCase("user"))
		        {
				 isUsersImported =((Boolean)rowObj.get("ISUSERSIMPORTED")).booleanValue();
			}
			else if(objectType.equalsIgnoreCase("computer"))
			{
				isUsersImported =((Boolean)rowObj.get("ISCOMPUTERSIMPORTED")).booleanValue();
	
			}
	        propObj.setProperty("isNodeImported", isUsersImported+"");
		    alObj.add(propObj);
	        }
	    }
		long t2 = System.currentTimeMillis();
	    logger.log(Level.INFO, "Total time taken for constructOUList is "+((t2-t1)/1000)+" sec and "+(t2-t1)+" ms.");
	    return alObj;
  }

  /**
   * The computers to scan again in a domain: those in the organizational units whose computers
   * were imported, else every computer of the domain, as its domain controller lists them.
   */
  public String[] getComputersForRediscovery(Long domainId) throws Exception {
    // Values missing from the domain's DataObject stay as empty strings, and the password is read
    // only when login info exists; the stored password is passed through Encoder.convertFromBase
    // before use.
    String domainName = "";
    String domainController = "";
    String loginName = "";
    String password = "";
    DataObject domainDO = AssetUtil.getInstance().getDomainInfo(domainId);
    if (domainDO.containsTable("DomainInfo")) {
      domainName = (String) domainDO.getFirstValue("DomainInfo", "DOMAINNAME");
    }
    if (domainDO.containsTable("ActiveDirectoryInfo")) {
      domainController = (String) domainDO.getFirstValue("ActiveDirectoryInfo", "SERVER_NAME");
    }
    if (domainDO.containsTable("DomainLoginInfo")) {
      loginName = (String) domainDO.getFirstValue("DomainLoginInfo", "DOMAINLOGINNAME");
      if (domainDO.containsTable("PasswordInfo")) {
        password = com.adventnet.servicedesk.security.Encoder.convertFromBase((String) domainDO.getFirstValue("PasswordInfo", "DOMAINPASSWORD"));
      }
    }
    // Only units of this domain whose computer flag is set are selected. When there are none, the
    // whole domain is listed through getComputersInDomain instead.
    Criteria imported = new Criteria(Column.getColumn("ADOrganizationalUnits", "DOMAINID"), domainId, QueryConstants.EQUAL);
    imported = imported.and(new Criteria(Column.getColumn("ADOrganizationalUnits", "ISCOMPUTERSIMPORTED"), Boolean.TRUE, QueryConstants.EQUAL));
    DataObject ouDO = DataAccessUtil.getInstance().get("ADOrganizationalUnits", imported);
    if (!ouDO.containsTable("ADOrganizationalUnits")) {
      return WorkStationDiscoverUtil.getInstance().getComputersInDomain(domainController, domainName, loginName, password);
    }
    ArrayList ouIds = new ArrayList();
    for (Iterator it = ouDO.get("ADOrganizationalUnits", "OUID"); it.hasNext();) {
      ouIds.add(it.next().toString());
    }
    // getADComputers also sets the computer flag again on each unit it reads, with no department
    // given.
    return getADComputers(domainController, domainName, loginName, password, (String[]) ouIds.toArray(new String[0]));
  }

  /**
   * The computers in the selected organizational units (by OUID; an OU inside another selected
   * one is read through its parent), as the domain controller lists them; the units are marked as
   * imported for computers.
   */
  public String[] getADComputers(String domainController, String domainName, String loginName, String password, String[] selectedOUs) throws Exception {
    String[] computers = new String[0];
    Object[] ouPaths = getFinalOUsList(selectedOUs);
    WorkStationDiscoverUtil discoverUtil = WorkStationDiscoverUtil.getInstance();
    for (int i = 0; i < ouPaths.length; i++) {
      // Computers from each path are appended in the order of the resolved paths, and each unit is
      // flagged with a null department, as in the user variant above.
      computers = contcatArray(computers, discoverUtil.getADComputers((String) ouPaths[i], loginName, password, domainController));
      changeOUImportStatus((String) ouPaths[i], "computer", null);
    }
    return computers;
  }
}

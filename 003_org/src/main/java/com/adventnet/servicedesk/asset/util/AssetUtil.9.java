package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

  private static Logger logger;

  /**
   * Updates a workstation's stored data from a fresh agent scan and queues the history actions.
   */
  public Vector updateWorkstation(DataObject currentHWData, DataObject agentHWData, String auditToken, Row auditHistoryRow, String siteId, Long scanTypeId,
      Long scanModeId) throws Exception {

    logger.log(Level.FINE, "currentHWData - {0}", currentHWData);
    logger.log(Level.FINE, "agentHWData - {0}", agentHWData);

    Row agentRow = agentHWData.getFirstRow("SystemInfo");

    // Get the Workstation Id for this particular WS
    Row tempRow = currentHWData.getFirstRow("SystemInfo");

    Long wsId = (Long) tempRow.get("WORKSTATIONID");
    // The SoftwareInfo rows of the scan are picked out below by WORKSTATIONID equal to wsId, so
    // the scanned data has to carry the stored id before that filter runs.
    agentHWData = setWorkstationId(agentHWData, wsId, null, true);

    agentHWData = retainAgentInfo(currentHWData, agentHWData);

    Iterator tempIterator = null;
    Criteria tempCriteria = null;

    DataObject swInfo = getSoftwareForWS(wsId);

    logger.log(Level.FINE, "Existing SW data : {0} ", swInfo);

    DataObject scannedSwInfo = null;

    boolean newVersionFound = false;

    String newVersion = null;
    String oldVersion = null;

    oldVersion = (String) tempRow.get("SCANSCRIPTVERSION");
    newVersion = (String) agentRow.get("SCANSCRIPTVERSION");

    // Only true when the stored row has no script version and the scan brings one. While true,
    // software added and removed actions are not queued for history.
    if (newVersion != null && oldVersion == null) {
      newVersionFound = true;

    }

    tempCriteria = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);

    tempIterator = agentHWData.getRows("SoftwareInfo", tempCriteria);

    scannedSwInfo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

    Row row = null;

    while (tempIterator.hasNext()) {
      row = (Row) tempIterator.next();
      scannedSwInfo.addRow(row);
    }

    logger.log(Level.FINE, "Scanned SW data : {0} ", scannedSwInfo);
    // Scanned Data for the software data alone in DataObject

    Vector added = null;
    Vector deleted = null;

    List operations = null;

    ActionInfo ai = null;

    Vector actionsVector = new Vector();

    long[] addedSwArray = null;
    ArrayList deletedSwArray = null;
    long[] longArray = null;
    int i = 0;
    int length = 0;

    ArrayList umArrayList = new ArrayList(); //  UnModified SW
    // Criterias used for software deletion
    // create a array list "delSWIds" to store software ids to be deleted
    Criteria unModifiedSWCriteriaTmp, unModifiedSWCriteria, deletedSWCriteria, deletedSWKeyCriteria, delMaxUsedSWCriteria;
    unModifiedSWCriteriaTmp = unModifiedSWCriteria = deletedSWCriteria = deletedSWKeyCriteria = delMaxUsedSWCriteria = null;
    ArrayList delSWIds = new ArrayList();
	Criteria delSystemHotFixInfoCriteria = null;

	if (wsId != null) {

		 delSystemHotFixInfoCriteria = new Criteria(Column.getColumn("SystemHotFixInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
	}
    //updating the software edition for all the scanned softwares
    NodeDiscovery.getInstance().updateSQLEditions(scannedSwInfo,swInfo,(String) agentHWData.getFirstValue("SystemInfo", "WORKSTATIONNAME"));

    // Handle Added Software First

    added = getSWDiff(swInfo, scannedSwInfo);
    // getSWDiff is called with the stored data first for added software and with the arguments
    // swapped for deleted software.
    length = added.size();

    if (length > 0) {
      addedSwArray = new long[length];
      for (i = 0; i < length; i++) {
        row = (Row) added.get(i);
        
        logger.log(Level.INFO, "Software newly added : {0}", row);
        logger.log(Level.INFO, "Agent / Script newverion found is : {0}", newVersionFound);

        if (!newVersionFound) {
          // Audit History
          ai = new ActionInfo(1, row);
          actionsVector.add(ai);
        }
        Long swId = (Long) row.get("SOFTWAREID");
        addedSwArray[i] = swId;
      }

      // Stays null when nothing was added.
      unModifiedSWCriteriaTmp = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), addedSwArray, QueryConstants.NOT_IN);
    }

    // Handle Deleted Software
    deleted = getSWDiff(scannedSwInfo, swInfo);
    length = deleted.size();

    Criteria c = null;

    boolean suiteInstallationFlag = false;

    if (length > 0) {
      deletedSwArray = new ArrayList();

      for (i = 0; i < length; i++) {
        row = (Row) deleted.get(i);

        // Software added by hand (ADDEDBY set) and suite software are neither deleted nor audited
        // as removed.
        if (row.get("ADDEDBY") == null && !CommonAssetUtil.getInstance().isSuiteSoftware((Long) row.get("SOFTWAREID")))
				{

          if (!newVersionFound) {
            // Audit History
            ai = new ActionInfo(3, row);
            actionsVector.add(ai);
          }
          deletedSwArray.add((Long) row.get("SOFTWAREID"));
          // ISSUITEINSTALLATION must be non-null here; unboxing a null Boolean throws
          // NullPointerException.
          suiteInstallationFlag = (Boolean) row.get("ISSUITEINSTALLATION");
          if (suiteInstallationFlag) {
            // The id returned here is deleted together with the suite row.
            Long removedSuiteSwID = removeSuiteInstallation((Long) row.get("SOFTWAREID"));
            if (removedSuiteSwID != null) {
              deletedSwArray.add(removedSuiteSwID);
            }
          }
        }

      }

      deletedSWCriteria = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), deletedSwArray.toArray(), QueryConstants.IN);
      c = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL);
      // SOFTWAREID alone is not specific to a workstation, so the delete is limited to this one.
      deletedSWCriteria = deletedSWCriteria.and(c);
    }

    // 1. Handle Unmodified SW

    Iterator unModifiedSWItr = agentHWData.getRows("SoftwareInfo", unModifiedSWCriteriaTmp);
    Long swInfoId;
    
    // for storing software ids to remove software installation key details which is not available in the scan
    ArrayList deletedSwKeyArray = new ArrayList();
    
    while (unModifiedSWItr.hasNext()) {

      Row usageRow = null;
      Row keyRow = null;

      // Software Row data which is already part of agentHWData
      Row unModifiedSWRow = (Row) unModifiedSWItr.next();

      usageRow = agentHWData.getRow("WmiSWUsageInfo", unModifiedSWRow);

      keyRow = agentHWData.getRow("SWInstallationKeyInfo", unModifiedSWRow);

      Long swId = (Long) unModifiedSWRow.get("SOFTWAREID");

      Criteria umSWCrit = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), swId, QueryConstants.EQUAL);

      //Get information from the existing database for unmodified row

      Row swInfoRowWithID = swInfo.getRow("SoftwareInfo", umSWCrit);

      // Scanned software with no stored row keeps the scanned id and goes through the diff as new
      // data.
      if (swInfoRowWithID == null) {
        continue;
      }

      // The stored SOFTWAREINFOID is put on the scanned usage, key and software rows so that
      // matching rows line up by id with the stored data.
      swInfoId = (Long) swInfoRowWithID.get("SOFTWAREINFOID");

      if (usageRow != null) {
        // handle maxusedsoftwareinfo table deletion as the id of swinfo changes
        Row maxUsedRow = agentHWData.getRow("MaxUsedSwInfo", usageRow);
        if (maxUsedRow != null) {
          // The row is deleted and added again rather than updated in place, because the
          // SOFTWAREINFOID it is looked up by changes.
          agentHWData.deleteRow(maxUsedRow);
          maxUsedRow.set("SOFTWAREINFOID", swInfoId);
          agentHWData.addRow(maxUsedRow);
        }

        // replace usage row id with old software info id
        usageRow.set("SOFTWAREINFOID", swInfoId);

        // get old record
        Row curUsageRow = swInfo.getRow("WmiSWUsageInfo", usageRow);
        // if the software was already available in database
        if (curUsageRow != null) {
          // add old row to the current data
          currentHWData.addRow(curUsageRow);

          // update scanned row in DO
          agentHWData.updateRow(usageRow);
        }
      }
      // collected after SOFTWAREINFOID is changed to the old value, so that the max used rows of it get deleted
      delSWIds.add(swInfoId);
      if (keyRow != null) {
        // replace key row id with old software info id
        keyRow.set("SOFTWAREINFOID", swInfoId);

        // get old record
        Row curKeyRow = swInfo.getRow("SWInstallationKeyInfo", keyRow);

        // if the software installation key was already available in database
        if (curKeyRow != null) {
          // add old row to the current data
          currentHWData.addRow(curKeyRow);

          //The scanned productid and productkey value may be null or '-', so keep the old values then
          boolean isOldData= false;
          String newProductID = (String)keyRow.get("PRODUCTID");
          String oldProductID = (String)curKeyRow.get("PRODUCTID");
          // null and "-" both mean no value. The stored value is kept only when it is real and the
          // scanned one is not. For example, stored "ABC" and scanned "-" keeps "ABC".
          isOldData= (null != oldProductID && !oldProductID.equals("-"));
          boolean isNewData = (null != newProductID && !newProductID.equals("-"));
          if(isOldData && !isNewData){
                  keyRow.set("PRODUCTID",oldProductID);
          }
          String newProductKEY = (String)keyRow.get("PRODUCTKEY");
          String oldProductKEY = (String)curKeyRow.get("PRODUCTKEY");
          isOldData= (null != oldProductKEY && !oldProductKEY.equals("-"));
          isNewData = (null != newProductKEY && !newProductKEY.equals("-"));
          if(isOldData && !isNewData){
                  keyRow.set("PRODUCTKEY",oldProductKEY);
          }

		  String swName = CommonAssetUtil.getInstance().getSoftwareName(new Long(swId));

          //delete the key data of MS Office or MS Windows software if no product key was scanned, otherwise update it
          if(!isNewData && swName != null && !swName.equals("-") && (swName.contains("Microsoft Office") || swName.contains("Microsoft Windows"))){
        	  // The key row is not updated, and its SOFTWAREINFOID goes into the delete list for
        	  // SWInstallationKeyInfo.
        	  deletedSwKeyArray.add(swInfoId);
          }
          else{
          // update scanned row in DO
          agentHWData.updateRow(keyRow);
         }
        }
      }
	  else {
		  //No key data scanned: delete the installation key data of MS Office or MS Windows software
		  String swName = CommonAssetUtil.getInstance().getSoftwareName(new Long(swId));
		  // No key row was scanned, so the stored key data of this Office or Windows software is
		  // deleted.
		  if(swName != null && !swName.equals("-") && (swName.contains("Microsoft Office") || swName.contains("Microsoft Windows"))){
			  deletedSwKeyArray.add(swInfoId);	
		  }
	 }

      // SoftwareInfo update like the scanned software details
      boolean isSoftwareInfoModified = false;

      Long newLicId = (Long) unModifiedSWRow.get("LICENSEID");
      Long oldLicId = (Long) swInfoRowWithID.get("LICENSEID");

      // The software row counts as modified when a license appears, the file version changes or
      // first appears, or a stored ADDEDBY is cleared by the scan.
      if (oldLicId == null && newLicId != null) {
        isSoftwareInfoModified = true;
      }

      String newFileVersion = (String) unModifiedSWRow.get("FILEVERSION");
      String oldFileVersion = (String) swInfoRowWithID.get("FILEVERSION");

      if (((newFileVersion != null && oldFileVersion != null && !newFileVersion.equals(oldFileVersion)) || (oldFileVersion == null && newFileVersion != null))) {
        isSoftwareInfoModified = true;
      }

      Long newCreatedBy = (Long) unModifiedSWRow.get("ADDEDBY");
      Long oldCreatedBy = (Long) swInfoRowWithID.get("ADDEDBY");

      if (oldCreatedBy != null && newCreatedBy == null) {
        isSoftwareInfoModified = true;
      }

      if (isSoftwareInfoModified) {
        // take old row details and get it populated
        // add current row after populating
        currentHWData.addRow(swInfoRowWithID);

        // change old software info id in the new row
        unModifiedSWRow.set("SOFTWAREINFOID", swInfoId);
        unModifiedSWRow.set("LICENSEID", swInfoRowWithID.get("LICENSEID"));
        // ADDEDBY is cleared on the stored row, which marks it as scan-owned from now on.
        unModifiedSWRow.set("ADDEDBY", null);

        agentHWData.updateRow(unModifiedSWRow);
      } else {
        // do not change id. just add unmodifiedsw to the ArrayList
        umArrayList.add(swId);
      }
    }

    // Delete Remaining Unmodified Software Info 
    int arraySwKeySize = deletedSwKeyArray.size();
    if(arraySwKeySize > 0)
    {
    	deletedSWKeyCriteria = new Criteria(Column.getColumn("SWInstallationKeyInfo", "SOFTWAREINFOID"), deletedSwKeyArray.toArray(), QueryConstants.IN);
    }
	
    // Built even when delSWIds is empty, so this delete always runs in the transaction. It covers
    // every software matched in the loop above, modified or not.
    delMaxUsedSWCriteria = new Criteria(Column.getColumn("MaxUsedSwInfo", "SOFTWAREINFOID"), delSWIds.toArray(), QueryConstants.IN);
    int arraySize = umArrayList.size();
    if (arraySize > 0) {
      longArray = new long[arraySize];

      for (int idx = 0; idx < arraySize; idx++) {
        Long swLong = (Long) umArrayList.get(idx);
        longArray[idx] = swLong;
      }

      unModifiedSWCriteria = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), longArray, QueryConstants.IN);
      agentHWData.deleteRows("SoftwareInfo", unModifiedSWCriteria);
    }

    // remove resourcestate information
    if (agentHWData.containsTable("ResourceStateHistory")) {
      Row resourceStateRow = agentHWData.getFirstRow("ResourceStateHistory");
      agentHWData.deleteRow(resourceStateRow);
    }

    // Runs before the diff, so anything it takes out of the current data is not compared.
    removeNonScanData(currentHWData);

    logger.log(Level.FINE, "After Removing Non-Scanning Data : {0}", currentHWData);

    // handle ISSERVER/ISMANUALLYUPDATED information
    if (currentHWData.containsTable("SystemInfo") && agentHWData.containsTable("SystemInfo")) {
      Row curSysRow = currentHWData.getFirstRow("SystemInfo");
      Row agentSysRow = agentHWData.getFirstRow("SystemInfo");

      // ISMANUALLYUPDATED must be non-null; unboxing a null Boolean throws NullPointerException.
      boolean isManuallyUpdated = (Boolean) curSysRow.get("ISMANUALLYUPDATED");

      // copy ISSERVER and ISMANUALLYUPDATED from the current data
      if (isManuallyUpdated) {
        // A manual setting overrides what the scan reports for these two columns.
        String[] columnsList = {"ISSERVER", "ISMANUALLYUPDATED"};

        int length1 = columnsList.length;
        String columnName;
        Object currentValue;

        for (int j = 0; j < length1; j++) {
          columnName = columnsList[j];
          currentValue = curSysRow.get(columnName);
          agentSysRow.set(columnName, currentValue);
        }
      }
      // set model value, if its "-"
      String agentModel = (String) agentSysRow.get("MODEL");

      // "-" means the scan did not detect a model, so the stored one is kept.
      if (agentModel != null && agentModel.equals("-")) {
        Object currentValue = curSysRow.get("MODEL");
        logger.log(Level.FINE, "set the systeminfo.model as \"{0}\" because it was not detected in scan.", currentValue);
        agentSysRow.set("MODEL", currentValue);
      }

      agentHWData.updateRow(agentSysRow);
    }

    // keep previous data 
    keepPreviousData(agentHWData, currentHWData);

    // preserve manually edited resources values columns - RESOURCESTATEID to be preserved
    if (currentHWData.containsTable("Resources") && agentHWData.containsTable("Resources")) {
      Row curResRow = currentHWData.getFirstRow("Resources");
      Row agentResRow = agentHWData.getFirstRow("Resources");

      List columnsList = agentResRow.getColumns();

      int length1 = columnsList.size();

      boolean modifyDataLogic = false;

      boolean modifyResourceState = false;

      String columnName;

      Object currentValue = null;
      Object scannedValue = null;
      for (int j = 0; j < length1; j++) {
        columnName = (String) columnsList.get(j);
        currentValue = curResRow.get(columnName);
        scannedValue = agentResRow.get(columnName);

        modifyResourceState = columnName.equals("RESOURCESTATEID");
        boolean isDepreciationConfiguredColumn = columnName.equals("ISDEPRECIATIONCONFIGURED");
        boolean isDepreciationCalculatedColumn = columnName.equals("ISDEPRECIATIONCALCULATED");
        // A column keeps its stored value when the scan left it null. RESOURCESTATEID and both
        // depreciation flags always keep the stored value.
        modifyDataLogic = (scannedValue == null && currentValue != null);

        if (modifyDataLogic || modifyResourceState || isDepreciationConfiguredColumn || isDepreciationCalculatedColumn) {
        	Boolean isDepreciationConfigured = (Boolean)curResRow.get("ISDEPRECIATIONCONFIGURED");
        	Long scannedCompId =(Long) agentResRow.get("COMPONENTID");
        	Long currentCompId =(Long)curResRow.get("COMPONENTID");
          agentResRow.set(columnName, currentValue);

          // COMPONENTID of the scanned row must be non-null whenever this block runs, since equals
          // is called before the column test. The flag is only recomputed when the model changed
          // and no resource-level depreciation exists.
          if(!scannedCompId.equals(currentCompId) && isDepreciationConfiguredColumn) {
        		Long depResId=(Long)curResRow.get("RESOURCEID");
        		DataObject depResDO=new DepreciationUtil().getResourceDepreciationInfo(depResId);
        		if(!depResDO.containsTable("ResourceDepreciation")) {
        			TreeMap tm=new DepreciationUtil().getComponentDepreciationInfoAsTreeMap(scannedCompId);
        			// Without resource-level depreciation the flag is false, and it becomes true
        			// only when the new component has depreciation data.
        			agentResRow.set(columnName, false);
        			new DepreciationUtil().depreciationCalculation(depResId, tm);
        			if(tm.size()!=0) {
        				agentResRow.set(columnName, true);
        				}
        			}
          }
        }
      }

      // set component id if model = "Unknown Workstation"
      Long unknownWSId = getComponentDefIdForDiscovery("Unknown Workstation", null, getComponentTypeId(getEditedProductType("Workstation")));

      Long agentCompId = (Long) agentResRow.get("COMPONENTID");

      // "Unknown Workstation" means the model was not identified, so the stored component is kept.
      if (agentCompId != null && unknownWSId != null && agentCompId.equals(unknownWSId)) {
        currentValue = curResRow.get("COMPONENTID");
        logger.log(Level.FINE, "set the model as {0} because it was not detected in scan.", currentValue);
        agentResRow.set("COMPONENTID", currentValue);
      }

      agentHWData.updateRow(agentResRow);
    }

    // handle domain data - keep the existing domain data if the scan has none
    boolean res1 = currentHWData.containsTable("SystemInfoDomain");
    boolean res2 = agentHWData.containsTable("SystemInfoDomain");

    if (res1 && !res2) {
      Row systemDomainRow = currentHWData.getFirstRow("SystemInfoDomain");
      agentHWData.addRow(systemDomainRow);
    }
    
    //handle systemnetworkinfo table data - add it from the current data if the scanned data does not have it,
    //so that it is not lost while logging the history
    
    res1 = currentHWData.containsTable("SystemInfoNetwork");
    res2 = agentHWData.containsTable("SystemInfoNetwork");

    if (res1 && !res2) {
      Row systemNetworkRow = currentHWData.getFirstRow("SystemInfoNetwork");
      agentHWData.addRow(systemNetworkRow);
    }

    // Add, Edit & Delete operations between the current and the scanned data

    DataObject updatedDO = currentHWData.diff(agentHWData);
    operations = updatedDO.getOperations();

    // system info operations - to be updated for audit history

    length = operations.size();

    for (i = 0; i < length; i++) {
      ai = (ActionInfo) operations.get(i);

      logger.log(Level.FINE, "Operation : {0}", new Integer(ai.getOperation()));

      row = ai.getValue();

      String tableName = row.getTableName();

      // Exclude Certain tables from History Update
      boolean excludeTable = false;

      // Software changes were already queued above. Changes to these tables are not audited from
      // the diff.
      excludeTable = excludeTable || tableName.equals("SoftwareInfo");
      excludeTable = excludeTable || tableName.equals("UnInsSoftwareInfo");
      excludeTable = excludeTable || tableName.equals("Resources");
      excludeTable = excludeTable || tableName.equals("WmiSWUsageInfo");
      excludeTable = excludeTable || tableName.equals("SWInstallationKeyInfo");
      excludeTable = excludeTable || tableName.equals("MaxUsedSwInfo");
      excludeTable = excludeTable || tableName.equals("SystemADOUInfo");
      excludeTable = excludeTable || tableName.equals("SystemHotFixInfo");
      excludeTable = excludeTable || tableName.equals("ResourceLocation");
      excludeTable = excludeTable || tableName.equals("AgentInfo");
      excludeTable = excludeTable || tableName.equals("VMInfo");
      excludeTable = excludeTable || tableName.equals("VMHosts");
      if (excludeTable) {
        continue;
      }

      // No history for a table that is only in the scanned data and not in the current data
      if (!currentHWData.containsTable(tableName) && agentHWData.containsTable(tableName)) {
        logger.log(Level.INFO, "Do not update the history for newly added data :{0}", tableName);
        continue;
      }

      List columnsList = row.getColumns();

      if (ai.getOperation() == 2) {

        if (!isUpdateHistory(tableName, 2)) {
          continue;
        }

        logger.log(Level.FINE, "Going to enumerate updated values for row {0}", row);
        List colIndices = row.getChangedColumnIndices();

        if (colIndices == null) {
          continue;
        }

        Integer integer;
        String columnName;
        int length1 = colIndices.size();

        boolean valueChanged = false;

        String oldValue = null;
        String newValue = null;
        Object oldValueObj = null;
        Object newValueObj = null;

        for (int j = 0; j < length1; j++) {
          integer = (Integer) colIndices.get(j);

          // Changed column indices are 1-based: row.get and getOriginalValue take the index as is,
          // while columnsList needs it minus one.
          columnName = (String) columnsList.get(integer.intValue() - 1);

          oldValue = null;
          newValue = null;

          oldValueObj = row.getOriginalValue(integer.intValue());
          if (oldValueObj != null) {
            oldValue = oldValueObj.toString();            
          }
          newValueObj = row.get(integer.intValue());
          if (newValueObj != null) {
            newValue = newValueObj.toString();            
          }

          if (!isUpdateHistory(columnName, oldValue, newValue, 2)) {
            logger.log(Level.INFO, "For the column :" + columnName + ", no need of handling history");
            continue;
          }

          valueChanged = true;

          // Values differing only in case are not treated as changed
          logger.log(Level.FINE, "Going to compare oldValue :{0}: with newValue :{1}:", new Object[] {oldValue, newValue});

          // Values that differ only in case, such as "intel" and "Intel", do not count as changed.
          if (oldValue != null && newValue != null && oldValue.equalsIgnoreCase(newValue)) {
            valueChanged = false;
          }

          if (!valueChanged) {
            continue;
          }
          // Add ActionInfo for updateHistory
          logger.log(Level.FINE, "Value for {0}.{1} changed from :{2}: to :{3}:",
              new Object[] {row.getTableName(), columnsList.get(integer.intValue() - 1), row.getOriginalValue(integer.intValue()),
              row.get(integer.intValue())});

          // Only one history action is queued per updated row, however many of its columns
          // changed.
          actionsVector.add(ai.clone());
          break;
        }
      } // End - edit operation
      else if (ai.getOperation() == 1 || ai.getOperation() == 3) {

        // Inserts and deletes are matched on every non-PK column, so a row that only got a new
        // generated key is not treated as added or removed. A row with only PK columns leaves c
        // null and is skipped.
        List pkColumns = row.getPKColumns();

        int l = columnsList.size();

        String column;
        c = null;
        Criteria c1;
        boolean available = true;

        // Get Secondary Primary Key for the Table
        Criteria secC = null;
        String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);

        if (secPKCol != null) {
          secC = new Criteria(Column.getColumn(tableName, secPKCol), row.get(secPKCol), QueryConstants.EQUAL);
          String dMsg = "Secondary Criteria for Table - " + tableName + " secPKCol - " + secPKCol + "{0}";
          logger.log(Level.FINE, dMsg, secC);
        } else {
          String dMsg = "secPKCol is NULL in table - " + tableName;
          logger.log(Level.INFO, "{0}", dMsg);
        }

        for (int k = 0; k < l; k++) {
          column = (String) columnsList.get(k);

          if (pkColumns.contains(column)) {
            continue;
          }

          c1 = new Criteria(Column.getColumn(tableName, column), row.get(column), QueryConstants.EQUAL);
          if (c == null) {
            c = c1;
          } else {
            c = c.and(c1);
          }
        }
        logger.log(Level.FINE, "Criteria to be applied :{0}", c);
        if (c == null) {
          continue;
        }

        // The update flag of the table also decides whether inserts are audited.
        if (ai.getOperation() == 1) {
          // We need to check for the Operation from old DO to new DO - Reverse operation
          if (!isUpdateHistory(tableName, 2)) {
            continue;
          }
          Iterator iterator = currentHWData.getRows(tableName, c);
          if (iterator.hasNext()) {
            logger.log(Level.FINE, "Row is not newly added, but already exists :{0}", row);
          } else {
            // Do the Audit History operation now
            ActionInfo tmpAI = (ActionInfo) ai.clone();

            if (secC != null) {
              Row tmpHWRow = currentHWData.getRow(tableName, secC);
              Row tmpAgentRow = agentHWData.getRow(tableName, secC);

              // The same secondary key is on both sides, so the insert is recorded as an edit. The
              // edit is a copy of the current row, with the scanned value put in each non-PK
              // column whose trimmed text differs ignoring case. Columns where either value is
              // null keep the current value.
              if (tmpHWRow != null && tmpAgentRow != null) {
                Row clonedRow = (Row) tmpHWRow.clone();

                //If the same secondary primary key is available in GUI and scanned data,
                //record the insert as an edit of the changed columns

                int colLength = columnsList.size();

                String nValueStr, cValueStr;

                for (int cl = 0; cl < colLength; cl++) {

                  column = (String) columnsList.get(cl);

                  Object nValue = row.get(column);
                  Object cValue = tmpHWRow.get(column);

                  if (!isUpdateHistory(column, cValue, nValue, 2)) {
                    logger.log(Level.INFO, "no need of handling history for the column :" + column);
                    continue;
                  }

                  if (!pkColumns.contains(column)) {

                    nValue = row.get(column);
                    cValue = tmpHWRow.get(column);

                    nValueStr = null;
                    cValueStr = null;

                    if (nValue != null) {
                      nValueStr = nValue.toString().trim();
                    }
                    if (cValue != null) {
                      cValueStr = cValue.toString().trim();
                    }

                    if (nValueStr != null && cValueStr != null && !nValueStr.equalsIgnoreCase(cValueStr)) {
                      clonedRow.set(column, nValue);
                    }
                  }
                }

                tmpAI = new ActionInfo(2, clonedRow);
              }
              else if (tableName.equals("UsersAccountInfo")) {
                Criteria uaC = null;

                for (int k = 0; k < l; k++) {
                  column = (String) columnsList.get(k);

                  if (pkColumns.contains(column) || column.equals(secPKCol)) {
                    continue;
                  }

                  Criteria uaC1 = new Criteria(Column.getColumn(tableName, column), row.get(column), QueryConstants.EQUAL);
                  if (uaC == null) {
                    uaC = uaC1;
                  } else {
                    uaC = uaC.and(uaC1);
                  }
                }

                if (uaC != null && secPKCol != null) {
                  Row uaRow = currentHWData.getRow(tableName, uaC);
                  if (uaRow != null) {
                    String secPKValue = (String) uaRow.get(secPKCol);
                    if (secPKValue == null || "".equals(secPKValue) || "-".equals(secPKValue)) {
                      // This continue skips the whole operation, not one column. A current row
                      // that matches on every other column but has an empty, "-" or null secondary
                      // key gets no insert action.
                      continue;
                    }
                  }
                }
              }
            }
            logger.log(Level.INFO, "INSERT Operation ActionInfo added to ActionVector - {0}", tmpAI);
            actionsVector.add(tmpAI);
          }
        } else if (ai.getOperation() == 3) {

          // We need to check for the Operation from old DO to new DO - Reverse operation
          Iterator iterator = agentHWData.getRows(tableName, c);
          if (iterator.hasNext()) {
            logger.log(Level.FINE, "Row is not deleted, but still exists :{0}", row);
          } else {
            boolean addAction = true;
            if (secC != null) {

              Row tmpHWRow = currentHWData.getRow(tableName, secC);
              Row tmpAgentRow = agentHWData.getRow(tableName, secC);

              // The same secondary key is on both sides, so this counts as an edit recorded by the
              // insert branch, not as a delete.
              if (tmpHWRow != null && tmpAgentRow != null) {
                addAction = false;
              }
              else if (tableName.equals("UsersAccountInfo")) {
                Criteria uaC = null;

                for (int k = 0; k < l; k++) {
                  column = (String) columnsList.get(k);

                  if ((pkColumns.contains(column)) || (column.equals(secPKCol))) {
                    continue;
                  }

                  Criteria uaC1 = new Criteria(Column.getColumn(tableName, column), row.get(column), QueryConstants.EQUAL);
                  if (uaC == null) {
                    uaC = uaC1;
                  } else {
                    uaC = uaC.and(uaC1);
                  }
                }

                if (uaC != null && secPKCol != null) {
                  Row uaRow = currentHWData.getRow(tableName, uaC);
                  if (uaRow != null) {
                    String secPKValue = (String) uaRow.get(secPKCol);
                    if (secPKValue == null || "".equals(secPKValue) || "-".equals(secPKValue)) {
                      // Skips the whole operation. A current row that matches on every other
                      // column but has an empty, "-" or null secondary key gets no delete action.
                      continue;
                    }
                  }
                }
              }
            }
            if (addAction) {
              logger.log(Level.INFO, "Row deleted {0}", row);
              actionsVector.add(ai);
            }
          }
        }
      }
    }

    length = actionsVector.size();

    for (i = 0; i < length; i++) {
      ai = (ActionInfo) actionsVector.get(i);
      logger.log(Level.FINE, "Row {0}, Operation {1}", new Object[] {ai.getValue(), new Integer(ai.getOperation())});
    }

    logger.log(Level.FINE, "Going to delete SoftwareInfo for workstation id {0}", wsId);
    try {

      // Marker for Transaction Begin
      ResourcesUtil.getInstance().getUserTransaction().begin();

	  if(delSystemHotFixInfoCriteria != null) {

		ResourcesUtil.getInstance().getPersistenceRemote().delete(delSystemHotFixInfoCriteria);
	  }	
      if (deletedSWCriteria != null) {
        ResourcesUtil.getInstance().getPersistenceRemote().delete(deletedSWCriteria);
      }
      if (deletedSWKeyCriteria != null) {
        ResourcesUtil.getInstance().getPersistenceRemote().delete(deletedSWKeyCriteria);
      }
      if (delMaxUsedSWCriteria != null) {
        ResourcesUtil.getInstance().getPersistenceRemote().delete(delMaxUsedSWCriteria);
      }

      handleCIInfo("update", updatedDO, agentHWData, added, currentHWData.getFirstRow("Resources"), null, null);

      Row vmHostRow = agentHWData.getRow("VMHosts");
      if (vmHostRow != null) {
        updatedDO = handleVMGuestRelationships(updatedDO, "Update");
        logger.log(Level.INFO, "DEBUG : SYSTEMINFI.HOST changes");
      }

      updatedDO = ResourcesUtil.getInstance().update(updatedDO);

      // Marker for Transaction Commit
      ResourcesUtil.getInstance().getUserTransaction().commit();
    } catch (Exception ee) {
      rollback();
      String message = "Exception while updating Workstation with id : " + wsId;
      logger.log(Level.SEVERE, message, ee);
      throw ee;
    }

    // Runs only after a successful commit.
    updateSiteInformation(siteId, wsId);

    // Handle History Update for Updated Informations
    try {
      // A failure here is only logged, so the committed workstation update stays in place.
      handleHistoryAudit(wsId, actionsVector, auditToken, auditHistoryRow, scanTypeId, scanModeId, false);
    } catch (Exception auditE) {
      String message = "Exception while adding audit history for the workstation with id : " + wsId;
      logger.log(Level.SEVERE, message, auditE);
    }
    return actionsVector;
  }

}

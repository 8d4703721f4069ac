package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {
    private PersistenceRemote persistenceRemote;
    private static Logger logger;

    /**
     * Compares the current hardware and software data of a workstation with the agent-scanned data,
     * persists the differences and returns the resulting actions.
     */
    public Vector updateWorkstation(DataObject currentHWData, DataObject agentHWData, String auditToken) throws Exception {

        // currentHWData is replaced by the result of getWorkstationDataToUpdate. A null result
        // stops the method before anything is deleted or written.
        currentHWData = getWorkstationDataToUpdate(currentHWData,agentHWData);
        if (currentHWData == null) {
            logger.log(Level.SEVERE,"Current Data is NULL in updateWorkstation()");
            throw new ServiceDeskException("Current Data is NULL");
        }

        logger.log(Level.FINE,"currentHWData - {0}",currentHWData);
        logger.log(Level.FINE,"agentHWData - {0}",agentHWData);

        // The workstation id comes from the first SystemInfo row of the current data. It keys
        // every software lookup and every delete criteria below.
        Row tempRow = currentHWData.getFirstRow("SystemInfo");
        Long wsId = (Long)tempRow.get("WORKSTATIONID");

        // Stamps the current workstation id onto the scanned data so that scanned rows can be
        // matched against stored rows of the same workstation.
        agentHWData = setWorkstationId(agentHWData, wsId, null);

        DataObject swInfo = getSoftwareForWS(wsId);
        logger.log(Level.FINE,"Existing SW data : {0} ",swInfo);

        Criteria tempCriteria = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"),wsId, 0);
        Iterator tempIterator = agentHWData.getRows("SoftwareInfo",tempCriteria);

        // Only the scanned SoftwareInfo rows of this workstation are copied here, so getSWDiff
        // compares them with the stored rows of the same workstation.
        DataObject scannedSwInfo = persistenceRemote.constructDataObject();
        Row row = null;
        while(tempIterator.hasNext()) {
            row = (Row)tempIterator.next();
            scannedSwInfo.addRow(row);
        }
        logger.log(Level.FINE,"Scanned SW data : {0} ",scannedSwInfo);
        Vector actionsVector = new Vector();

        ArrayList umArrayList = new ArrayList();

        Criteria unModifiedSWCriteriaTmp = null;
        Criteria unModifiedSWCriteria = null;
        Criteria deletedSWCriteria = null;
        Criteria delMaxUsedSWCriteria = null;
        Criteria delSystemHotFixInfoCriteria = null;
        // When wsId is set, every stored SystemHotFixInfo row of this workstation is deleted
        // before the update. SystemHotFixInfo is also left out of the diff actions.
        if (wsId != null) {
            delSystemHotFixInfoCriteria = new Criteria(new Column("SystemHotFixInfo","WORKSTATIONID"),wsId, 0);
        }
        
        // getSWDiff is called in both directions. (stored, scanned) gives the rows reported as
        // newly added, and (scanned, stored) gives the rows reported as deleted. Each row becomes
        // one action, and its SOFTWAREID feeds a criteria.
        Vector added = getSWDiff(swInfo,scannedSwInfo);
        int length = added.size();
        if (length > 0) {
            long[] addedSwArray = new long[length];
            for (int i = 0; i < length; i++) {
                row = (Row)added.get(i);
                logger.log(Level.INFO,"Software newly added : {0}",row);
                ActionInfo ai = new ActionInfo(1,row);
                actionsVector.add(ai);
                Long swId = (Long)row.get("SOFTWAREID");
                addedSwArray[i] = swId;
            }
              // Built from the added software ids. It selects the scanned SoftwareInfo rows walked
              // below, and it stays null when nothing was added.
              unModifiedSWCriteriaTmp = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),addedSwArray, 9);

        }

        Vector deleted = getSWDiff(scannedSwInfo,swInfo);
        length = deleted.size();
        if (length > 0) {
            long[] deletedSwArray = new long[length];
            for (int i = 0; i < length; i++) {
                row = (Row)deleted.get(i);
                logger.log(Level.FINE,"Software deleted : {0}",row);
                ActionInfo ai = new ActionInfo(3,row);
                actionsVector.add(ai);
                Long swId = (Long)row.get("SOFTWAREID");
                deletedSwArray[i] = swId;
            }
            // The and() on WORKSTATIONID limits this delete to the SoftwareInfo rows of this
            // workstation.
            deletedSWCriteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),deletedSwArray, 8);
            Criteria c = new Criteria(new Column("SoftwareInfo","WORKSTATIONID"),wsId,0);
            deletedSWCriteria = deletedSWCriteria.and(c);
        }

        // For each walked row, the scanned child rows are re-keyed to the stored SOFTWAREINFOID,
        // so the diff matches them to existing rows.
        Iterator unModifiedSWItr = agentHWData.getRows("SoftwareInfo", unModifiedSWCriteriaTmp);
        while(unModifiedSWItr.hasNext()) {
            Row unModifiedSWRow = (Row) unModifiedSWItr.next();
            Row usageRow = agentHWData.getRow("WmiSWUsageInfo", unModifiedSWRow);
            Row keyRow = agentHWData.getRow("SWInstallationKeyInfo", unModifiedSWRow);
            Row maxUsedRow = null;
            Row curUsageRow = null;
            Row curKeyRow = null;
            
            Long swId = (Long) unModifiedSWRow.get("SOFTWAREID");
            Criteria umSWCrit = new Criteria(new Column("SoftwareInfo","SOFTWAREID"), swId, 0);
            // Every SOFTWAREID walked here must have a stored SoftwareInfo row. Without one, the
            // next line throws a NullPointerException.
            Row swInfoRowWithID = swInfo.getRow("SoftwareInfo", umSWCrit);
            Long swInfoId = (Long) swInfoRowWithID.get("SOFTWAREINFOID");
            if(usageRow != null)
            {
                maxUsedRow = agentHWData.getRow("MaxUsedSwInfo", usageRow);
                if(maxUsedRow != null)
                {
                	// Stored MaxUsedSwInfo rows for every walked software are deleted before the
                	// update through delMaxUsedSWCriteria. This re-keyed scanned row takes their
                	// place.
                	agentHWData.deleteRow(maxUsedRow);
                	maxUsedRow.set("SOFTWAREINFOID", swInfoId);
                    agentHWData.addRow(maxUsedRow);
                }
                usageRow.set("SOFTWAREINFOID", swInfoId);
                // The stored row is added to the current side only when it exists, so both sides
                // of the diff hold it.
                curUsageRow = swInfo.getRow("WmiSWUsageInfo", usageRow);
                if(curUsageRow != null)
                {
                    currentHWData.addRow(curUsageRow);
                    agentHWData.updateRow(usageRow);
                }
                
            }
            
            // Grows by or() with one SOFTWAREINFOID per walked row. It stays null when no row is
            // walked.
            if(delMaxUsedSWCriteria == null)
            {
                delMaxUsedSWCriteria = new Criteria(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"), swInfoId, 0);
            }
            else
            {
                Criteria tempC = new Criteria(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"), swInfoId, 0);
                delMaxUsedSWCriteria = delMaxUsedSWCriteria.or(tempC);
            }
            if(keyRow != null) {
            	keyRow.set("SOFTWAREINFOID", swInfoId);
                curKeyRow = swInfo.getRow("SWInstallationKeyInfo", keyRow);
                if(curKeyRow != null) {
                	currentHWData.addRow(curKeyRow);
                	String newProductID = (String)keyRow.get("PRODUCTID");
                	String oldProductID = (String)curKeyRow.get("PRODUCTID");
                	// A scanned PRODUCTID or PRODUCTKEY that is null or "-" never replaces a real
                	// stored value. For example, stored "ABC" with scanned "-" keeps "ABC".
                	boolean isOldData = oldProductID != null && !oldProductID.equals("-");
                	boolean isNewData = newProductID != null && !newProductID.equals("-");
                	if( isOldData && !isNewData ) {
                		keyRow.set("PRODUCTID", oldProductID);
                	}
                	String newProductKEY = (String) keyRow.get("PRODUCTKEY");
                	String oldProductKEY = (String) curKeyRow.get("PRODUCTKEY");
                	isOldData = oldProductKEY != null && !oldProductKEY.equals("-");
                	isNewData = newProductKEY != null && !newProductKEY.equals("-");
                	if( isOldData && !isNewData ) {
                		keyRow.set("PRODUCTKEY", oldProductKEY);
                	}
                    agentHWData.updateRow(keyRow);
                }
            }
                       
            Long newLicId = (Long) unModifiedSWRow.get("LICENSEID");
            Long oldLicId = (Long) swInfoRowWithID.get("LICENSEID");
            // A walked row stays in the scanned data only when it newly brings a LICENSEID,
            // meaning stored null and scanned non-null. It is kept with the stored SOFTWAREINFOID.
            // Every other walked row is collected here and removed from the scanned data below, so
            // it produces no change.
            if(oldLicId == null && newLicId != null )
            {
            	currentHWData.addRow(swInfoRowWithID);
            	unModifiedSWRow.set("SOFTWAREINFOID", swInfoId);
                agentHWData.updateRow(unModifiedSWRow);
            }
            else
            {
            	umArrayList.add(swId);
            }
        }
        
        int arraySize = umArrayList.size();
        if(arraySize > 0)
        {
        	long[] longArray = new long[arraySize];
        	for(int i = 0; i < arraySize; i++) {
        		Long swLong = (Long) umArrayList.get(i);
        		longArray[i] = swLong;
        	}
            unModifiedSWCriteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID"),longArray, 8);
            agentHWData.deleteRows("SoftwareInfo",unModifiedSWCriteria);
        }

        
        // Only the first scanned ResourceStateHistory row is removed before the diff.
        if (agentHWData.containsTable("ResourceStateHistory")) {
        	Row resourceStateRow = agentHWData.getFirstRow("ResourceStateHistory");
        	agentHWData.deleteRow(resourceStateRow);
        }
        
        removeNonScanData(currentHWData);
        logger.log(Level.FINE,"After Removing Non-Scanning Data : {0}",currentHWData);
        boolean modifyScannedComponentIdWithCurrentComponentId = false;
        if (currentHWData.containsTable("SystemInfo") && agentHWData.containsTable("SystemInfo")) {
            Row curSysRow = currentHWData.getFirstRow("SystemInfo");
            Row agentSysRow = agentHWData.getFirstRow("SystemInfo");

            // ISSERVER is unboxed, so a null value throws here. When it is true, the stored
            // COMPONENTID replaces the scanned one in Resources below.
            Boolean isServerBoolean = (Boolean) curSysRow.get("ISSERVER");
			
			if(isServerBoolean) {
				modifyScannedComponentIdWithCurrentComponentId = true;
			}
			
            // ISSERVER is always taken from the current data, never from the scan.
            String[] columnsList = {"ISSERVER"};
            for (int j = 0, length1 = columnsList.length; j < length1; j++) {

                String columnName = columnsList[j];
                Object currentValue = curSysRow.get(columnName);
                agentSysRow.set(columnName , currentValue);
            }

            String[] copyIfNullColumnsList = {"SERVICETAG"};
            for (int k = 0, length2 = copyIfNullColumnsList.length; k < length2; k++) {

                String columnName = copyIfNullColumnsList[k];
                String scannedValueStr = (String) agentSysRow.get(columnName);
				
								// The scanned SERVICETAG gives way to the current one when it is
								// null, empty or "-" after trimming. For example, a scanned "  - "
								// keeps the current tag.
								if (  ( scannedValueStr == null || "-".equals(scannedValueStr.trim()) || "".equals(scannedValueStr.trim())  ) ) {
                    agentSysRow.set(columnName , curSysRow.get(columnName));
                }
            }

            agentHWData.updateRow(agentSysRow);
        }

        if (currentHWData.containsTable("Resources") && agentHWData.containsTable("Resources")) {
            Row curResRow = currentHWData.getFirstRow("Resources");
            Row agentResRow = agentHWData.getFirstRow("Resources");
            
            List columnsList = agentResRow.getColumns();
            for (int j = 0, length1 = columnsList.size();j < length1;j++) {
                String columnName = (String)columnsList.get(j);
                Object currentValue = curResRow.get(columnName);
                Object scannedValue = agentResRow.get(columnName);
				
				// The current value wins for a Resources column when the scanned value is null.
				// RESOURCESTATEID is always taken from the current data, even when that value is
				// null. COMPONENTID is taken from the current data only for servers.
				boolean modifyCompIdLogic = columnName.equals("COMPONENTID") && modifyScannedComponentIdWithCurrentComponentId;
				boolean modifyResourceState = columnName.equals("RESOURCESTATEID");
				boolean modifyDataLogic = (scannedValue==null && currentValue!=null);
				if(  modifyDataLogic || modifyCompIdLogic || modifyResourceState ) {
                    agentResRow.set(columnName , currentValue);
                }
            }
            agentHWData.updateRow(agentResRow);
        }

        boolean res1 = currentHWData.containsTable("SystemInfoDomain");
        boolean res2 = agentHWData.containsTable("SystemInfoDomain");
        // These two blocks run in order, and the second can undo the first. When the current data
        // holds both SystemInfoDomain and SystemInfoNetwork and the scan lacks either of them,
        // only the current SystemInfoNetwork row is left in the scanned data.
        if (res1 && !res2) {
        	Row systemDomainRow = currentHWData.getFirstRow("SystemInfoDomain");
        	agentHWData.addRow(systemDomainRow);
        	
        	if (agentHWData.containsTable("SystemInfoNetwork")) {
                Criteria c = null;
                agentHWData.deleteRows("SystemInfoNetwork",c);
            }
        }
        
        res1 = currentHWData.containsTable("SystemInfoNetwork");
        res2 = agentHWData.containsTable("SystemInfoNetwork");
        if (res1 && !res2) {
        	Row systemNetworkRow = currentHWData.getFirstRow("SystemInfoNetwork");
        	agentHWData.addRow(systemNetworkRow);
        	
        	if (agentHWData.containsTable("SystemInfoDomain")) {
                Criteria c = null;
                agentHWData.deleteRows("SystemInfoDomain",c);
            }
        }
        // updatedDO is both written by persistenceRemote.update and scanned for the actions to
        // report.
        DataObject updatedDO = currentHWData.diff(agentHWData);
        
        System.out.println("###### updatedDO ==> "+updatedDO);
        List operations = updatedDO.getOperations();
        length = operations.size();
        for (int i = 0; i < length; i++) {
            ActionInfo ai = (ActionInfo)operations.get(i);
            logger.log(Level.FINE,"Operation : {0}", new Integer(ai.getOperation()));
            row = ai.getValue();
            String tableName = row.getTableName();

            boolean excludeTable = false;
            
            // Excluded tables are still written through updatedDO. They are only kept out of
            // actionsVector, since software changes were reported above.
            excludeTable = excludeTable || tableName.equals("SoftwareInfo");
            excludeTable = excludeTable || tableName.equals("UnInsSoftwareInfo");
            excludeTable = excludeTable || tableName.equals("Resources");
            excludeTable = excludeTable || tableName.equals("WmiSWUsageInfo");
            excludeTable = excludeTable || tableName.equals("SWInstallationKeyInfo");
            excludeTable = excludeTable || tableName.equals("MaxUsedSwInfo");
            excludeTable = excludeTable || tableName.equals("SystemADOUInfo");
            excludeTable = excludeTable || tableName.equals("SystemHotFixInfo");
            
            if(!excludeTable)
            {

                List columnsList = row.getColumns();
                // An updated row yields at most one cloned action, the first time a changed column
                // differs other than by case. For example, "Intel" to "INTEL" yields nothing,
                // while null to any value counts as a change.
                if(ai.getOperation() == 2) {
                    logger.log(Level.FINE,"Going to enumerate updated values for row {0}", row);
                    List colIndices = row.getChangedColumnIndices();
                    if (colIndices != null) {
                        for (int j = 0, length1 = colIndices.size(); j < length1; j++) {
                            Integer integer = (Integer) colIndices.get(j);
							
							// If the new value equals the old value (ignoring case),
							// no update entry is added.
                            String oldValue = null;
							String newValue = null;
							
							Object oldValueObj = row.getOriginalValue(integer.intValue());
                            if(oldValueObj!=null) {
                            	oldValue=oldValueObj.toString();
                            }
                            Object newValueObj = row.get(integer.intValue());
                            if(newValueObj!=null) {
                             newValue=newValueObj.toString();
                            }
                            boolean valueChanged = true;
							
							logger.log(Level.FINE,"Going to compare oldValue :{0}: with newValue :{1}:", new Object[] {oldValue,newValue});
							
							if(oldValue !=null && newValue!=null 
								&& oldValue.equalsIgnoreCase(newValue))  {
								valueChanged=false;
							}
			
							if(valueChanged) {
								// Changed-column indices are used as 1-based positions into
								// columnsList.
								logger.log(Level.FINE,"Value for {0}.{1} changed from :{2}: to :{3}:", new Object[] {row.getTableName(),
																													columnsList.get(integer.intValue()-1),
																													row.getOriginalValue(integer.intValue()),
																													row.get(integer.intValue())
																													});
								actionsVector.add(ai.clone());
								break;
							} 
							
                        }//end for
                    }
                }//end if update
                else if (ai.getOperation() == 1|| ai.getOperation() == 3)
                {
                    List pkColumns = row.getPKColumns();
                    // pkLength counts all columns, and the criteria covers every non-PK column. If
                    // every column is a PK column, c stays null and the row yields no action.
                    int pkLength = columnsList.size();
                    Criteria c = null;
					boolean available = true;
           
                    Criteria secC = null;
                    // The secondary key column from AuditUtil pairs a stored row with a scanned
                    // row for the same entity.
                    String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
                    if(secPKCol != null)
                    {
                        secC = new Criteria(new Column(tableName, secPKCol), row.get(secPKCol), 0);
                        String dMsg = "Secondary Criteria for Table - "+tableName+" secPKCol - "+secPKCol+"{0}";
                        logger.log(Level.FINE,dMsg,secC);
                    }
                    else
                    {
                        String dMsg = "secPKCol is NULL in table - "+tableName;
                        logger.log(Level.INFO,"{0}", dMsg);
                    }

                    for (int k = 0; k < pkLength; k++) {
                        String column  = (String)columnsList.get(k);
                        if (!pkColumns.contains(column)) {
                            Criteria c1 = new Criteria(new Column(tableName,column),row.get(column),0);
                            if (c == null) {
                                c = c1;
                            }
                            else {
                                c = c.and(c1);
                            }

                        }
                    }
                    logger.log(Level.FINE, "Criteria to be applied :{0}",c);
					
			if(c != null) {	
			// An insert whose non-PK values match a current row is not reported. When a stored row
			// shares the secondary key with the scanned row, the insert is reported as an update
			// of a clone of the stored row. That clone takes a scanned column only when both
			// values are non-null and differ after trimming, ignoring case.
			if (ai.getOperation() == 1) {
                        Iterator iterator = currentHWData.getRows(tableName,c);
                        if (iterator.hasNext()) {
                            logger.log(Level.FINE, "Row is not newly added, but already exists :{0}",row);
                        }
                        else {
                            ActionInfo tmpAI= (ActionInfo) ai.clone();
                            
			    if (secC != null) {
			        Row tmpHWRow = currentHWData.getRow(tableName,secC);
			        Row tmpAgentRow = agentHWData.getRow(tableName, secC);
			        
			        if(tmpHWRow != null && tmpAgentRow != null)
		            {
			            Row clonedRow = (Row)tmpHWRow.clone();
			            
			            int colLength = columnsList.size();
			            for (int cl = 0; cl < colLength; cl++) {
			                String column  = (String)columnsList.get(cl);
	                        if (!pkColumns.contains(column)) {
	                            String nValueStr = null;
        			            String cValueStr = null;
			                    Object nValue = row.get(column);
	        		            Object cValue = tmpHWRow.get(column);
	                            if(nValue != null)
	                            {
								nValueStr = nValue.toString().trim();
	                            }
        			            if(cValue != null)
	                            {
								cValueStr = cValue.toString().trim();
	                            }
							    
	        		            if( nValueStr != null && cValueStr != null 
	        		            		&& !nValueStr.equalsIgnoreCase(cValueStr) ) {
	        		                clonedRow.set(column, nValue);
	        		            }
	                        }     
                        }
			            tmpAI = new ActionInfo(2, clonedRow);
		            }
	            }
                            
                            logger.log(Level.INFO, "INSERT Operation ActionInfo added to ActionVector - {0}",tmpAI);
                            actionsVector.add(tmpAI);
                        }
                                           
                    }

                    else if (ai.getOperation() == 3) {
                        // A delete is reported only when no scanned row matches its non-PK values.
                        // When a secondary key is set, a scanned row that shares it also
                        // suppresses the delete.
                        Iterator iterator = agentHWData.getRows(tableName,c);
                        if (iterator.hasNext()) {
                            logger.log(Level.FINE, "Row is not deleted, but still exists :{0}",row);
                        }
                        else {
                            boolean addAction = true;
                            
                            if (secC != null) {
                                Row tmpHWRow = currentHWData.getRow(tableName,secC);
                                Row tmpAgentRow = agentHWData.getRow(tableName, secC);
                                if(tmpHWRow != null && tmpAgentRow != null)
                                {
                                    addAction = false;
                                }
                            }
                            if(addAction)
                            {
                                logger.log(Level.INFO,"Row deleted {0}", row);
                                actionsVector.add(ai);
                            }
                        }
                    }

		    }
                }//end if insert or delete
            }
        	
        }//end for each op
        
        length = actionsVector.size();
        for (int i = 0; i < length; i++) {
            ActionInfo ai = (ActionInfo) actionsVector.get(i);
            logger.log(Level.FINE,"Row {0}, Operation {1}",new Object[] {ai.getValue(), new Integer(ai.getOperation())});
        }

        logger.log(Level.FINE,"Going to delete SoftwareInfo for workstation id {0}",wsId);
        // Hotfix, deleted-software and max-used deletes run before the update. Any failure is
        // logged and rethrown, and no audit is written.
        try {

            if (delSystemHotFixInfoCriteria != null) {
                persistenceRemote.delete(delSystemHotFixInfoCriteria);
            }
            
            if(deletedSWCriteria != null)
            {
            	persistenceRemote.delete(deletedSWCriteria);
            }
            if(delMaxUsedSWCriteria != null)
            {
                persistenceRemote.delete(delMaxUsedSWCriteria);
            }
            updatedDO = persistenceRemote.update(updatedDO);
        }
        catch (Exception ee) {
            String message = "Exception while updating Workstation with id : "+wsId;
            logger.log(Level.SEVERE, message, ee);
            throw ee;
        }  

        // Audit failures are logged but not rethrown. The persisted changes stay, and the actions
        // are still returned.
        try {
            handleHistoryAudit(wsId,actionsVector,auditToken);
        }
        catch (Exception auditE) {
            String message = "Exception while adding audit history for the workstation with id : "+wsId;
            logger.log(Level.SEVERE, message, auditE);
        }    

        return actionsVector;

    }

}

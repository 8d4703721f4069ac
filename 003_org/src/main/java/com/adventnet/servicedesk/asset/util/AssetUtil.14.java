package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.asset.util.AssetCostUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;

public class AssetUtil {

    private static Logger logger;

    /**
     * Creates the given number of copies of a workstation, each added in its own transaction.
     *
     * @param wsId id of the workstation to copy
     * @param count number of copies to create
     * @param userId user recorded in the state history of each copy
     * @throws Exception 
     */
    public void handleCopyWorkstation(Long wsId,int count,Long userId) throws Exception {
        
        // Fails before any copy is built if the source workstation has no rows. The
        // ServiceDeskException carries the ER_NO_DATA_EXISTS code.
        DataObject dObject = getWorkstationInfo(wsId);
        
        logger.log(Level.FINE, "Workstation hardware details to be copied : {0}", dObject);
        
        if(dObject.isEmpty()){
            ServiceDeskException se = new ServiceDeskException("Workstation details does not exist in the system. The workstation could be deleted");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw se;
        }
        
        String[] vmTablesArray = {"VMHosts","VMInfo"}; 
        DataObject vmDO = getHWInfo(vmTablesArray,wsId);
        
        logger.log(Level.INFO, "DEBUG :vmDO {0}", vmDO);
        
        // The VM tables are merged in so the generic table loop below copies them too.
        if(!vmDO.isEmpty()){
            dObject.merge(vmDO);
        }
        
        // Only the first ResourceOwner row is removed. Without this, the table loop would copy the
        // owner onto every new workstation.
        if(dObject.containsTable("ResourceOwner")){
            Row resourceOwnerRow = dObject.getFirstRow("ResourceOwner");
            dObject.deleteRow(resourceOwnerRow);
        }
        
        Row resourceRowToBeCopied = dObject.getFirstRow("Resources");
        
        String name = (String)resourceRowToBeCopied.get("RESOURCENAME");
        
        Long acdDate = (Long)resourceRowToBeCopied.get("ACQUISITIONDATE");
        Long warrentExpiry = (Long)resourceRowToBeCopied.get("WARRANTYEXPIRY");
        Long expiryDate = (Long)resourceRowToBeCopied.get("EXPIRYDATE");
        Long componentId = (Long)resourceRowToBeCopied.get("COMPONENTID");
        String assetTag = (String)resourceRowToBeCopied.get("ASSETTAG");
        String serialNo = (String)resourceRowToBeCopied.get("SERIALNO");
        String barcode = (String)resourceRowToBeCopied.get("BARCODE");
        Long purchaseLotId = (Long)resourceRowToBeCopied.get("PURCHASELOTID");
        Long vendorId = (Long)resourceRowToBeCopied.get("VENDORID");
        Boolean isDepreciationConfigured = (Boolean)resourceRowToBeCopied.get("ISDEPRECIATIONCONFIGURED");
        // Every copy starts in the "In Store" state and its history records that, whatever state
        // the source is in.
        Long inStoreStateId = CommonAssetUtil.getInstance().getAssetStateId("In Store");
                Long siteId = null;
                // The site is optional. A null site is passed on to the CI handling as null
                // instead of as a string.
                if(dObject.containsTable("ResourceLocation")){
                    siteId = (Long) dObject.getFirstRow("ResourceLocation").get("SITEID");
                }
        
        /** get the ciType details & parent CIType details **/
        
        Long ciId = (Long) resourceRowToBeCopied.get("CIID");
        DataObject ciDO = CMDBUtil.getInstance().getCIDetailsDo(ciId);
        DataObject ciTypeDO = null;
        if (ciDO.containsTable("CIType")) {
            Row ciTypeRow = ciDO.getFirstRow("CIType");
            Long ciTypeId = (Long) ciTypeRow.get("TYPEID");
            ciTypeDO = CMDBUtil.getInstance().getParentCITypesDO(ciTypeId, null);
        }
        
        /**
         * add the purchase cost for the workstation
         */
        
        Long costFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
        // Only the source's "Purchase Cost" entry is used. If there is none, price stays null and
        // the copies get no cost rows.
        Criteria criteria_costFactor = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"), costFactorId, QueryConstants.EQUAL);
                criteria_costFactor = criteria_costFactor.and(new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), wsId, QueryConstants.EQUAL));
        DataObject costFactorDO = DataAccessUtil.getInstance().get("ResourceCost", criteria_costFactor);
        Double price = null;
        if (costFactorDO.containsTable("ResourceCost")) {
            Row resourceCostRow = costFactorDO.getFirstRow("ResourceCost");
            price = (Double) resourceCostRow.get("COST");
        }
        
        /**
         * Asset Custom Additonal Fields
         **/
        DataObject assetAdditonal = DataAccessUtil.getInstance().get("Resource_Fields", new Criteria(Column.getColumn("Resource_Fields", "RESOURCEID"), wsId, QueryConstants.EQUAL));
        DataObject wsAdditonal = DataAccessUtil.getInstance().get("Workstation_Fields", new Criteria(Column.getColumn("Workstation_Fields", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
        // These are the number of UDF_CHAR, UDF_LONG and UDF_DATE columns copied from the custom
        // field tables. The asset build copies 12/4/4 instead of 24/10/10. Raising a count needs
        // the matching columns to exist.
        int char_add_fields = 24;
        int num_add_fileds = 10;
        int date_add_fileds = 10;
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
            char_add_fields = 12;
            num_add_fileds = 4;
            date_add_fileds = 4;
        }
        
        Long ciTypeId = CMDBUtil.getInstance().getCITypeId((Long) resourceRowToBeCopied.get("CIID"));
        
        /**get the resourcedepreciationinfo **/
        
        DataObject resourceDO = new DepreciationUtil().getResourceDepreciationInfo(wsId);
        
        // Each copy gets its own DataObject and its own transaction. If copy k fails, only that
        // copy is rolled back, and the copies made before it stay committed.
        for(int i=0;i<count;i++)
        {
            Long ciID = null;
            DataObject toAddDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row resourceRow = new Row("Resources");
            
            // The name is computed separately for each copy, after the earlier copies in this loop
            // have been committed. Example: "Copy of PC01-" followed by the current workstation
            // count.
            String wsName="Copy of "+name+"-"+getAllWorkstationCount();

            resourceRow.set("RESOURCENAME",wsName);
            
            resourceRow.set("ACQUISITIONDATE",acdDate);
            resourceRow.set("WARRANTYEXPIRY",warrentExpiry);
            resourceRow.set("EXPIRYDATE",expiryDate);
            resourceRow.set("COMPONENTID",componentId);
            resourceRow.set("ASSETTAG",assetTag);
            resourceRow.set("SERIALNO",serialNo);
            resourceRow.set("BARCODE",barcode);
            resourceRow.set("PURCHASELOTID",purchaseLotId);
            resourceRow.set("VENDORID",vendorId);
            // Same state as inStoreStateId, looked up again for each copy.
            resourceRow.set("RESOURCESTATEID",CommonAssetUtil.getInstance().getAssetStateId("In Store"));
            
            toAddDo.addRow(resourceRow);
            
            /**
             * add the custom fields
             */
            if (assetAdditonal.containsTable("Resource_Fields")) {
                Row dataRow = assetAdditonal.getFirstRow("Resource_Fields");
                Row assetAdditionalRow = new Row("Resource_Fields");
                // Child rows take the RESOURCEID held by the new, unsaved Resources row, so they
                // all belong to this copy rather than to the source.
                assetAdditionalRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                String udfChar = "UDF_CHAR";
                for (int j = 1; j <= char_add_fields; j++) {
                    assetAdditionalRow.set(udfChar + j, dataRow.get(udfChar + j));
                }
                String udfLong = "UDF_LONG";
                for (int j = 1; j <= num_add_fileds; j++) {
                    assetAdditionalRow.set(udfLong + j, dataRow.get(udfLong + j));
                }
                String udfDate = "UDF_DATE";
                for (int j = 1; j <= date_add_fileds; j++) {
                    assetAdditionalRow.set(udfDate + j, dataRow.get(udfDate + j));
                }
                toAddDo.addRow(assetAdditionalRow);
            }
            if (wsAdditonal.containsTable("Workstation_Fields")) {
                Row dataRow = wsAdditonal.getFirstRow("Workstation_Fields");
                Row assetAdditionalRow = new Row("Workstation_Fields");
                assetAdditionalRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                String udfChar = "UDF_CHAR";
                for (int j = 1; j <= char_add_fields; j++) {
                    assetAdditionalRow.set(udfChar + j, dataRow.get(udfChar + j));
                }
                String udfLong = "UDF_LONG";
                for (int j = 1; j <= num_add_fileds; j++) {
                    assetAdditionalRow.set(udfLong + j, dataRow.get(udfLong + j));
                }
                String udfDate = "UDF_DATE";
                for (int j = 1; j <= date_add_fileds; j++) {
                    assetAdditionalRow.set(udfDate + j, dataRow.get(udfDate + j));
                }
                toAddDo.addRow(assetAdditionalRow);
            }
            
            if(price != null)
            {
              // resource cost          
                Row resourceCostRow = new Row("ResourceCost");
                resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
                resourceCostRow.set("COST", price);
                resourceCostRow.set("DATE",new Long(System.currentTimeMillis()));
                toAddDo.addRow(resourceCostRow);
                // resource to cost
                Row resourceToCostRow = new Row("ResourceToCost");
                resourceToCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                resourceToCostRow.set("PURCHASECOST", price);
                // Purchase and total cost are the source's purchase price. Current cost is taken
                // from the source's computed asset costs.
                resourceToCostRow.set("CURRENTCOST",AssetCostUtil.getInstance().getAssetCostsAsHashMap(wsId).get("CurrentCost"));
                resourceToCostRow.set("OPERATIONALCOST", null);
                resourceToCostRow.set("TOTALCOST", price);
                toAddDo.addRow(resourceToCostRow);
            }
            
            Row resStateHisRow = new Row("ResourceStateHistory");
            resStateHisRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
            resStateHisRow.set("RESOURCESTATEID", inStoreStateId);
            resStateHisRow.set("STARTTIME", new Long(System.currentTimeMillis()));
            resStateHisRow.set("USERID", userId);
            toAddDo.addRow(resStateHisRow);
            
            // Copies every table of the source except Resources, which is built by hand above.
            // Primary key columns are skipped so each copy gets new keys. Agent id, service tag
            // and MAC address stay unset on the copy, and the SystemInfo name is replaced.
            List tableNames = dObject.getTableNames();
            int tableLength = tableNames.size();
            for(int j=0;j<tableLength;j++){
                String tableName = (String)tableNames.get(j);
                if(tableName.equals("Resources")){
                    continue;
                }
                
                Iterator iterator = dObject.getRows(tableName);
                while(iterator.hasNext()){
                    Row newRow = new Row(tableName);
                    Row row = (Row) iterator.next();
                    logger.log(Level.FINE, "Row details : {0}", row);
                    List columns = row.getColumns();
                    int count1 = columns.size();
                    List pkColumns = row.getPKColumns();
                    for(int k=0;k<count1;k++){
                        String colName = (String)columns.get(k);
                        if(pkColumns.contains(colName)){
                            continue;
                        }
                        Object obj = row.get(colName);
                        if (tableName.equals("SystemInfo") && colName.equals("WORKSTATIONNAME")) {
                            obj = "Copy of " + name + "-" + getAllWorkstationCount();
                        }
                        boolean isEscapeColumn
                                = (((tableName.equals("SystemInfo")) && (colName.equals("AGENTID"))) //agentid
                                || ((tableName.equals("SystemInfo")) && (colName.equals("SERVICETAG"))) //servicetag
                                || ((tableName.equals("NetworkInfo")) && (colName.equals("MACADDRESS"))));//Mac address
                        boolean isCopyColumn = !isEscapeColumn;
                        if (isCopyColumn) {
                            newRow.set(colName, obj);
                        }
                    }
                    // The copied SystemInfo row points at the new resource, not the source.
                    if(tableName.equals("SystemInfo")){
                        newRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                    }
                    logger.log(Level.FINE, "Copied row : {0}", newRow);
                    toAddDo.addRow(newRow);
                }
            }
            
            // Relies on the source having a SystemInfo row. Its new WORKSTATIONID is handed to
            // setWorkstationId below.
            Row sysRow = toAddDo.getFirstRow("SystemInfo");
            Object wsIdObj = sysRow.get("WORKSTATIONID");
            
            logger.log(Level.FINE, "Hardware copied dataobject : {0}", toAddDo);
            
            DataObject swDo = getSoftwareForWS(wsId);
            
            logger.log(Level.FINE, "Workstation software details to be copied : {0}", swDo);
            
            Iterator iterator = swDo.getRows("SoftwareInfo");
            while(iterator.hasNext()){
                Row row = (Row)iterator.next();
                Row swRow = new Row("SoftwareInfo");
                List pkColumns = row.getPKColumns();
                List columns = row.getColumns();
                for(int m=0;m<columns.size();m++){
                    String colName = (String)columns.get(m);
                    if(pkColumns.contains(colName)){
                        continue;
                    }
                    // The license link of each software entry is not copied and keeps its default
                    // on the copy.
                    if(colName.equalsIgnoreCase("LICENSEID")){
                        //the license is not copied and stays at its default
                        continue;
                    }
                    swRow.set(colName,row.get(colName));
                }
                toAddDo.addRow(swRow);
            }
        
            setWorkstationId(toAddDo,wsIdObj,"SystemInfo",false);
            
            // Generated values are filled only after every row is in toAddDo. The depreciation
            // flag and the CI handling below depend on that, so they must stay after this call.
            toAddDo = DataAccess.fillGeneratedValues(toAddDo);
            
            // Links the copy to the source's depreciation only when the source has a
            // ResourceDepreciation row, using the first DepreciationDetails row. The flag on
            // Resources is set through updateRow because the row has already been added.
            if(isDepreciationConfigured){
		if (resourceDO.containsTable("ResourceDepreciation")) {
                    Row depDetailRow = resourceDO.getFirstRow("DepreciationDetails");
                    Row resDepRowNew = new Row("ResourceDepreciation");
                    resDepRowNew.set("RESOURCEID", resourceRow.get("RESOURCEID"));
                    resDepRowNew.set("DEPRECIATIONID", depDetailRow.get("DEPRECIATIONID"));
                    toAddDo.addRow(resDepRowNew);
                }
                resourceRow = toAddDo.getFirstRow("Resources");
                resourceRow.set("ISDEPRECIATIONCONFIGURED",true);
                toAddDo.updateRow(resourceRow);
            }
	    
    	    logger.log(Level.FINE, "Copied workstation details Before CI addition: {0}", toAddDo);
    	    
            /**handle ci info**/
            
            handleCIInfo("add",toAddDo,null,null,null,ciTypeId,siteId!=null?siteId.toString():null);
           
            logger.log(Level.FINE, "Copied workstation details After CI Addition: {0}", toAddDo);
            
            /** add ciinfo to all tablenames of ciinfo obtained from ciDO of workstation that is being copied  **/
            Row toAddResourceRow = toAddDo.getFirstRow("Resources");
            Object toAddCIID = toAddResourceRow.get("CIID");
            
            // For each CI type table that both the source CI and the copy have, copies the
            // source's non-key column values onto the copy's row. That row is found by the copy's
            // CIID.
            if (!ciTypeDO.isEmpty()) {
                List tableNames_ciType = ciTypeDO.getTableNames();
                int tableLength_ciType = tableNames_ciType.size();
                for (int j = 0; j < tableLength_ciType; j++) {
                    String tableName_ciType = (String) tableNames_ciType.get(j);
                    Iterator iterator_ciType = ciTypeDO.getRows(tableName_ciType);
                    while (iterator_ciType.hasNext()) {
                        Row ciTypeRow = (Row) iterator_ciType.next();
                        String tableName = (String)ciTypeRow.get("TABLENAME");

                        if (ciDO.containsTable(tableName)) {
                           
                            Row tableRow = ciDO.getFirstRow(tableName);
                            if (toAddDo.containsTable(tableName)) {
                                Criteria toAddCriteria = new Criteria(new Column(tableName, "CIID"), toAddCIID, QueryConstants.EQUAL);
                                Row toAddRow = toAddDo.getRow(tableName, toAddCriteria);
                                List columns = tableRow.getColumns();
                                int count1 = columns.size();
                                List pkColumns = tableRow.getPKColumns();
                                for(int k=0;k<count1;k++){
                                    String colName = (String)columns.get(k);
                                    if(pkColumns.contains(colName)){
                                        continue;
                                    }
                                    Object obj = tableRow.get(colName);
                                    toAddRow.set(colName,obj);
                                }
                                toAddDo.updateRow(toAddRow);
                            }
                        }
                    }
                }
            }
            
	    /**
             * Add Workstation with complete details
             */
            
            try {
                // Adds the fully built copy in one transaction. Any failure rolls it back and is
                // rethrown, which stops the remaining copies.
                ResourcesUtil.getInstance().getUserTransaction().begin();

                if (isDepreciationConfigured) {
                    /**
                     * Add the workstation
                     */
                    addWorkstation(toAddDo, null, Boolean.valueOf(true));
                } else {
                    addWorkstation(toAddDo, null, Boolean.valueOf(false));
                }

                ResourcesUtil.getInstance().getUserTransaction().commit();
            } catch (Exception e) {
                rollback();
                throw e;
            }
        }
    }
    
    public void deleteSoftwareForWs(Long wsId, List swIdList) throws Exception {
        // The CI history entry for the removed software is written before the SoftwareInfo rows
        // are deleted.
        Long ciId = CMDBUtil.getInstance().getConfigurationItemID(wsId);
        ArrayList array = new ArrayList(swIdList);
        CMDBUtil.getInstance().handleAddDeleteCIhistory(null, null, ciId, "SoftwareList", 3, null, array, null);
        Criteria criteria = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"), swIdList.toArray(), QueryConstants.IN);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }
     /**
     * Get List of SoftwareId from SwList with partition size of 50
     *
     * @param swIdList
     * @param startIndex
     * @return
     */
    private List<Long> getPartition(List swIdList, int startIndex) throws Exception {
        List<Long> softwareInstallationIds = new ArrayList(50);
        int limit = startIndex + 50;
        if ((swIdList.size() - startIndex) < 50) {
            limit = swIdList.size();
        }
        if (startIndex <= limit) {
            for (int i = startIndex; i <= limit; i++) {
                softwareInstallationIds.add(Long.valueOf(swIdList.get(i - 1).toString()));
            }
        }
        return softwareInstallationIds;
    }

    /**
     *
     * This method is used to convert the given byte value into a readable-form
     * of KB, MB or GB.
     *
     * @param inBytes
     * @return String of converted bytes
     */
    public static String convertByteIntoDisplayString(Long inBytes) {
        if (inBytes == null) {
            return "-";
        }
        long value = inBytes;
        // Works on a float. Limits are strict, so exactly 1024 bytes shows as "1024 bytes". 1536
        // bytes gives 1.5, which rounds to "2 KB". GB keeps a fraction through
        // ServiceDeskUtil.truncate with 2, while MB and KB are rounded to whole numbers.
        float f = (float) value;
        float result = 0;
        String resultStr = "";
        if (f > 1073741824) {
            result = f / 1073741824;
            resultStr = "" + ServiceDeskUtil.truncate((result + ""), 2) + " GB";
        } else if (f > 1048576) {
            result = f / 1048576;
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        } else if (f > 1024) {
            result = f / 1024;
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " KB";
        } else {
            resultStr = "" + value + " bytes";
        }
        return resultStr;
    }

    /**
     * This method is used to rollback the transaction when any exception occurs
     *
     */
    public static void rollback() {
        try {
            // Status 0 is javax.transaction.Status.STATUS_ACTIVE, so only an active transaction is
            // rolled back. Any other state is only logged.
            if (0 == ResourcesUtil.getInstance().getUserTransaction().getStatus()) {
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            }
            else
            {
                logger.log(Level.INFO, "Rollback: No active transaction found");
            }
        } catch (IllegalStateException ise) {
            logger.log(Level.SEVERE, "IllegalStateException while rolling back transaction. Transaction not active or illegal state", ise);
        } catch (SystemException se) {
            logger.log(Level.SEVERE, "SystemException while rolling back transaction.", se);
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, "Exception while rolling back transaction.", e);
        }
    }

    /**
     * Handles exception during asset management.
     *
     * @param errorCode : error code representing the type of exception.
     * @param request : HttpServletRequest passed for forwarding the error
     * message to success/failure page
     */
    public static void handleException(int errorCode, HttpServletRequest request, Hashtable ht) {
        try {
            // If the shared handler itself throws, a generic failure message is added to the
            // request instead, so the page still gets an error.
            ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        } catch (Exception e) {
            String message = "Fatal Error : Atleast one of the low level module is not properly initialized.";
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
    }

    /**
     *
     * This method is used to convert the given Kilobyte value into a
     * readable-form of KB, MB or GB.
     *
     * @param inKBytes
     * @return String of converted KiloBytes
     */
    public static String convertKilobyteIntoDisplayString(Long inKBytes) {
        if (inKBytes == null) {
            return "-";
        }
        long value = inKBytes;
        // Input is in kilobytes. 2048 KB gives "2 MB", 1572864 KB gives 1.5 before truncation to
        // GB, and exactly 1024 KB stays "1024 KB".
        float f = (float) value;
        float result = 0;
        String resultStr = "";
        if (f > 1048576) {
            result = f / 1048576;
            resultStr = "" + ServiceDeskUtil.truncate((result + ""), 2) + " GB";
        } else if (f > 1024) {
            result = f / 1024;
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        } else {
            resultStr = "" + value + " KB";
        }
        return resultStr;
    }

    public void deleteAssets(ArrayList idList) throws Exception{
        // Same as calling deleteAssets with false as the second argument.
        deleteAssets(idList, false);
    }

}

package com.calvodex.servicedesk.usermerge;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.CSVWriteUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.compliance.pii.PIIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

 /**
  * Merges pairs of user records so that the child's references move to the parent and the child is
  * deleted. Each pair commits or rolls back on its own.
  */
 public class UserMergeUtil {

	private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());
    private static AeSdpBridgeInterface userMergeServicedeskUtil;
    private static final String[] CSV_KEYS;

    /**
    * Method to iterate through the selected Ids, and merge them.
    * @param mergeId
    * @param mergeData
    */
   public HashMap mergeUsers(Long mergeId, JSONObject mergeData, CSVWriteUtil csvWriteSuccess, CSVWriteUtil csvWriteFailure) {
       HashMap mergeResultMap = new HashMap();
       // The first pair that reaches a merge attempt records the "Partial" status, whether it
       // succeeds or fails. Later pairs only refresh mergeData. Pairs whose users are missing
       // never reset this flag.
       boolean markPartial = true;
       try {
           LinkedHashMap<String, LinkedHashMap> dependencyMap = new LinkedHashMap<>();
           // LinkedHashMap keeps insertion order, so tables keyed by user ID are always updated
           // before tables keyed by CI ID.
           LinkedHashMap aaauserRelatedTableColumns = getTableColumnForUserMerge("AaaUser", "USER_ID");
           dependencyMap.put("AaaUser", aaauserRelatedTableColumns);
           LinkedHashMap ciRelatedTableColumns = getTableColumnForUserMerge("CI", "CIID");
           dependencyMap.put("CI", ciRelatedTableColumns);
           JSONArray selValues = getSelectedValuesIfExists(mergeData);
           // Only a null column map stops the batch. An empty map still proceeds.
           if(aaauserRelatedTableColumns != null && ciRelatedTableColumns != null){
               String initiator_view = null;
               if(mergeData.has("initiator_view")){
                    initiator_view = (String)mergeData.get("initiator_view");
               }
               // Default and additional attributes are merged only when initiator_view is exactly
               // "mergeList". Any other value, or a missing key, merges only email addresses.
               boolean canMergeAttributeValues = "mergeList".equals(initiator_view);

               // User existence is looked up once for the whole batch, before any pair is merged.
               DataObject userExistenceDataObject = getUserExistenceDataObject(selValues, true);
               for(int i=0; i < selValues.length(); i++) {
                   JSONArray val = (JSONArray)selValues.get(i);
                   // Each selected entry must be a two-element array of numeric strings, [parent,
                   // child]. A non-string or non-numeric entry throws into the outer catch and
                   // ends the whole batch.
                   Long parentId = Long.parseLong((String) val.get(0));
                   Long childId = Long.parseLong((String) val.get(1));
                   if(userExists(parentId.toString(), userExistenceDataObject) && userExists(childId.toString(), userExistenceDataObject)){
                        logger.log(Level.INFO, "To merge Parent, child : {0}, {1}", new Object[] {parentId, childId});

                        boolean isGDPRCompliance = PIIUtil.getInstance().getGDPRStatus_System();
                        // Both users' properties are read before the transaction, because the
                        // child is deleted during the merge but still needs a CSV row afterwards.
                        HashMap parentProperties = getUserPropertiesHashMap(CMDBUtil.getInstance().getCIIDForUser(parentId), true, false);
                        HashMap childProperties = getUserPropertiesHashMap(CMDBUtil.getInstance().getCIIDForUser(childId), false, isGDPRCompliance);

                        String mergeStatus = "failure";
                        String mergeMsg    = "";
                       try {
                           // This runs before begin(), so its changes are not undone by the
                           // rollback below.
                           preprocessorForUserMerge(parentId, childId);
                           ResourcesUtil.getInstance().getUserTransaction().begin();
                           HashMap mergeResult = updateTablesForMerge(parentId, childId, dependencyMap, canMergeAttributeValues);
                           // updateTablesForMerge catches its own exceptions and reports them
                           // through "status". Rethrowing here is what triggers the rollback.
                           if("failure".equals((String)mergeResult.get("status"))){
                               mergeMsg = (String)mergeResult.get("message");
                               throw new Exception(mergeMsg);
                           }
                           logger.log(Level.INFO, "Merge Result HashMap for (Parent, child) <=> ({0}, {1}) is : {2}", new Object[] {parentId, childId, mergeResult});
                           // This progress write happens inside the transaction, so on success it
                           // commits together with the merge.
                           mergeData = updateMergeData(mergeData, selValues, i, "success");
                           if(markPartial){
                               updateUserMergeDetails(mergeId, "Partial", mergeData);
                               markPartial = false;
                           }
                           else{
                               updateUserMergeDetails(mergeId, mergeData);
                           }
                           ResourcesUtil.getInstance().getUserTransaction().commit();
                           mergeStatus = "success";
                        } catch (Exception e) {
                            // After the rollback, the failure is recorded outside the transaction
                            // so that it persists.
                            ResourcesUtil.getInstance().getUserTransaction().rollback();
                            mergeData = updateMergeData(mergeData, selValues, i, "failure");
                            if(markPartial){
                                updateUserMergeDetails(mergeId, "Partial", mergeData);
                                markPartial = false;
                            }
                            else{
                                updateUserMergeDetails(mergeId, mergeData);
                            }
                        }
                        finally{
                            // Exactly one CSV row is written per existing pair, whatever the
                            // outcome.
                            addEntryToAttachment(parentProperties, childProperties, mergeStatus, mergeMsg, csvWriteSuccess, csvWriteFailure);
                        }
                   }
                   else{
                       // When either user is missing, no transaction is opened and mergeData is
                       // left unchanged. Only a failure row holding the id and role is written.
                       HashMap parentMap = new HashMap();
                       HashMap childMap = new HashMap();

                       parentMap.put(CSV_KEYS[0], parentId.toString());
                       parentMap.put("isParent", "Parent");
                       childMap.put(CSV_KEYS[0], childId.toString());
                       childMap.put("isParent", "Child");

                       String erMsg = "User Ids not present in the system";
                       addEntryToAttachment(parentMap, childMap, "failure", erMsg, csvWriteSuccess, csvWriteFailure);
                   }
               }
               // This is "success" even if every pair failed. Per-pair outcomes live in mergeData
               // and the CSV files.
               mergeResultMap.put("status", "success");
           }
           else{
               mergeResultMap.put("status", "failure");
               logger.log(Level.SEVERE, "No tables found when trying to get list of tables to update.");
               mergeResultMap.put("errorMsg", "No tables found when trying to get list of tables to update.");
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception in mergeUsers method : {0}", e.getMessage());
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           mergeResultMap.put("status", "failure");
           mergeResultMap.put("errorMsg", e.getMessage());
       }
       return mergeResultMap;
   }
   
   /**
    * Update the table values for a particular merge operation.
    * @param parentId
    * @param childId
    * @param dependencyMap
    */
   private HashMap updateTablesForMerge(Long parentId, Long childId, LinkedHashMap dependencyMap, boolean canMergeAttributeValues) throws Exception {
       HashMap mergeResult = new HashMap();
       try{

           // References are moved to the parent first, so later steps see only the parent's rows.
           updateDependentTables(parentId, childId, dependencyMap);

            // One history record for the parent's CI collects the changes from all the attribute
            // merges below.
            DataObject ciHistoryDO = CMDBUtil.getInstance().constructDOForCIHistory(CMDBUtil.getInstance().getCIIDForUser(parentId), "sdp.admin.usermerge.usermerge", new Long(System.currentTimeMillis()));
            if(canMergeAttributeValues){
                logger.log(Level.INFO, "Going to merge default attribute values.");
                HashMap resultMap = mergeRequesterDefaultAttributes(parentId, childId, ciHistoryDO);
                // The merge helpers return null on success and a map with a message on failure.
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }

                logger.log(Level.INFO, "Going to merge additional attribute values.");
                resultMap = mergeRequesterAdditionalAttributes(parentId, childId, ciHistoryDO);                
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }
            }
            else{
                HashMap resultMap = mergeRequesterEmailAddresses(parentId, childId, ciHistoryDO);
                if(resultMap != null){
                    throw new Exception((String)resultMap.get("message"));
                }
            }
            logger.log(Level.FINE, "CI History DO after attribute value merge : {0}", ciHistoryDO);
            // History is stored only if some merge actually added CIHistoryDetails rows.
            if(ciHistoryDO != null && !ciHistoryDO.isEmpty() && ciHistoryDO.containsTable("CIHistoryDetails")){
                ResourcesUtil.getInstance().getPersistenceLite().add(ciHistoryDO);
            }
            handleSpecialCasesForUserMerge(parentId, childId);
            ArrayList toDelete = new ArrayList();
            toDelete.add(childId.toString());
            // The child is deleted last, after all its references and attributes have been moved.
            UserAdminUtil.getInstance().deleteRequestersFromAD(toDelete);
            deleteOrphanEntriesForRequester(childId);
            mergeResult.put("status", "success");
       }
       catch(Exception e){
           logger.log(Level.SEVERE, "Exception while trying to update tables for merge. Will rollback current transaction.");
           e.printStackTrace();
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           mergeResult.put("status", "failure");
           mergeResult.put("message", e.getMessage());        
       }
       return mergeResult;
   }
   
   /**
    * Method to update mutliple tables, based on the dependencyMap which were got as a result of getTableColumnForUserMerge().
    * @param parentId
    * @param childId
    * @param dependencyMap
    * @throws Exception 
    */
   private void updateDependentTables(Long parentId, Long childId, LinkedHashMap dependencyMap) throws Exception {
       // A null or empty map is a no-op, not an error.
       if(dependencyMap == null || dependencyMap.isEmpty()){
           logger.log(Level.WARNING, "Empty dependency map provided for update operation. Hence, no action is performed.");
           return;
       }
       Iterator dependencyItr = dependencyMap.entrySet().iterator();
       Map.Entry dependencyEntry;
       while(dependencyItr.hasNext()){
           dependencyEntry = (Map.Entry) dependencyItr.next();
           String baseTable = (String) dependencyEntry.getKey();
           LinkedHashMap dependencyMapForTable = (LinkedHashMap) dependencyEntry.getValue();
           if(dependencyMapForTable == null || dependencyMapForTable.isEmpty()){
               logger.log(Level.WARNING, "Empty dependency map provided for {0} table update operation. Hence, no action is performed.", baseTable);
           }
           Long parent = parentId;
           Long child = childId;
           // CI-keyed tables hold CI IDs, so both user IDs are translated before these tables are
           // updated.
           if(baseTable.equals("CI")){
               parent = CMDBUtil.getInstance().getCIIDForUser(parentId);
               child = CMDBUtil.getInstance().getCIIDForUser(childId);
           }
           Iterator dependencyMapItr = dependencyMapForTable.entrySet().iterator();
           Map.Entry mapEntry;
           while(dependencyMapItr.hasNext()){
               mapEntry = (Map.Entry) dependencyMapItr.next();
               HashMap tableColumnEntry = (HashMap) mapEntry.getValue();
               String tableName = (String) tableColumnEntry.get("TABLENAME");
               String columnName = (String) tableColumnEntry.get("COLUMNNAME");
               String columnType = (String) tableColumnEntry.get("COLUMNTYPE");
               // Column types other than the ones listed here are skipped without any update.
               if(columnType.equals("SINGLE_COLUMN_GENERAL")) {
                   updateTables_SingleColumn(tableName, columnName, parent, child, false);
               }
               else if(columnType.equals("SINGLE_COLUMN_UK") || columnType.equals("SINGLE_COLUMN_PK")) {
                   // Since its a unique key, if already parent has an entry, then dont add child
                   updateTables_SingleColumn(tableName, columnName, parent, child, true);
               }
               else if(columnType.equals("MULTIPLE_COLUMN_UK") || columnType.equals("MULTIPLE_COLUMN_PK")) {
                    // For composite keys, the other key columns are passed along so a child row is
                    // moved only where it doesn't collide with a parent row.
                    ArrayList commonColumnList = (ArrayList) tableColumnEntry.get("COMBINEDKEYCOLUMNS");
                    updateTables_MultipleColumns(tableName, columnName, parent, child, commonColumnList); 
               }
           }
       }
   }
   
   /**
    * Moves the child's email addresses onto the parent. Returns null on success, or a map with
    * "status" and "message" on failure.
    */
   private HashMap mergeRequesterEmailAddresses(Long parentId, Long childId, DataObject ciHistoryDO){
       HashMap resultMap = new HashMap();
       try {

         SelectQuery  emailSq = new SelectQueryImpl(Table.getTable("SDUser"));
        
         emailSq.addJoin(new Join("SDUser", "RequesterEMailIDs", new String[] {"USERID"}, new String[] {"USERID"}, 1));
         emailSq.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[] {"USERID"}, new String[] {"USER_ID"}, 1));
         emailSq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2));
       
         emailSq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
         emailSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "MAILLISTID"));
         emailSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));

         emailSq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
         emailSq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

         Criteria defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), parentId, 0);
         emailSq.setCriteria(defAttrCr);
         DataObject parentDefAttrDO = DataAccessUtil.getInstance().get(emailSq);

         // The same query is reused, and replacing the criteria makes this a separate fetch for
         // the child.
         defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), childId, 0);
         emailSq.setCriteria(defAttrCr);
         DataObject childDefAttrDO = DataAccessUtil.getInstance().get(emailSq);

           // If either user has no matching rows, nothing is changed and the call still counts as
           // a success.
           if(!parentDefAttrDO.isEmpty() && !childDefAttrDO.isEmpty()){
                parentDefAttrDO = updateRequesterEmail(parentDefAttrDO, childDefAttrDO, ciHistoryDO);
                ResourcesUtil.getInstance().getPersistenceLite().update(parentDefAttrDO);
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception while merging users' email addresses: {0}", e.getMessage());
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           resultMap.put("status", "failure");
           resultMap.put("message", "Exception while merging users' email addresses: "+e.getMessage());
           return resultMap;
       }
       return null;
   }
   
   /**
    * Update requester default attributes like - cost per hour. 
    * @param parentId
    * @param childId
    */
   private HashMap mergeRequesterDefaultAttributes(Long parentId, Long childId, DataObject ciHistoryDO) {
       // Returns null on success, or a map with "status" and "message" on failure.
       String module = null;
       HashMap resultMap = new HashMap();
       try {
         SelectQuery  defAttrSq = new SelectQueryImpl(Table.getTable("SDUser"));
        
         defAttrSq.addJoin(new Join("SDUser", "POApproverDetails", new String[] {"USERID"}, new String[] {"APPROVER"}, 1));
         defAttrSq.addJoin(new Join("SDUser", "RequesterEMailIDs", new String[] {"USERID"}, new String[] {"USERID"}, 1));
         defAttrSq.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[] {"USERID"}, new String[] {"USER_ID"}, 1));
         defAttrSq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2));
       
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER"));
         defAttrSq.addSelectColumn(Column.getColumn("SDUser", "COSTPERHOUR"));
         defAttrSq.addSelectColumn(Column.getColumn("POApproverDetails", "*"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "MAILLISTID"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "USERID"));
         defAttrSq.addSelectColumn(Column.getColumn("RequesterEMailIDs", "EMAILID"));

         defAttrSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));

         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
         defAttrSq.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
         // Outside asset builds, userMergeServicedeskUtil must already be set, and it extends the
         // query before the criteria are applied.
         if(!ServiceDeskUtil.getInstance().isAssetBuild()){
             defAttrSq = userMergeServicedeskUtil.getUpdatedQueryForAttributeMerge(defAttrSq);
         }

         Criteria defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), parentId, 0);
         defAttrSq.setCriteria(defAttrCr);
         DataObject parentDefAttrDO = DataAccessUtil.getInstance().get(defAttrSq);

         defAttrCr = new Criteria(Column.getColumn("SDUser", "USERID"), childId, 0);
         defAttrSq.setCriteria(defAttrCr);
         DataObject childDefAttrDO = DataAccessUtil.getInstance().get(defAttrSq);

           if(!parentDefAttrDO.isEmpty() && !childDefAttrDO.isEmpty()){
               // Outside asset builds, the bridge merges its own attributes first, and the common
               // attributes below are applied on its result.
               if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                   parentDefAttrDO = userMergeServicedeskUtil.handleSDPRelatedAttributeMerge(parentDefAttrDO, childDefAttrDO, parentId, ciHistoryDO);
               }
               // For approver status and ceiling limit, the parent keeps the higher of its own and
               // the child's values.
               parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "POApproverDetails", "APPROVERSTATUS", "APPROVER", parentId, null, "COMPARE_AND_RETAIN_HIGHER_VALUE");
               parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "POApproverDetails", "CEILINGLIMIT", "APPROVER", parentId, null, "COMPARE_AND_RETAIN_HIGHER_VALUE");
               
                // Landline and mobile are copied from the child only when the parent has no value.
                parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "AaaContactInfo", "LANDLINE", null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                parentDefAttrDO = updateRequesterAttribute(parentDefAttrDO, childDefAttrDO, "AaaContactInfo", "MOBILE", null, null, ciHistoryDO, "COPY_CHILD_TO_PARENT_IF_PARENT_HOLDS_NO_VALUE");
                parentDefAttrDO = updateRequesterEmail(parentDefAttrDO, childDefAttrDO, ciHistoryDO);
                // A single update writes every attribute change made above.
                ResourcesUtil.getInstance().getPersistenceLite().update(parentDefAttrDO);
           }
       } catch(Exception e) {
           logger.log(Level.SEVERE, "Exception while updating requesterdefaultattributes module : {0}, error : {1}", new Object[] {module, e.getMessage()});
           logger.log(Level.SEVERE, "", e.fillInStackTrace());
           resultMap.put("status", "failure");
           resultMap.put("message", "Exception while updating requesterdefaultattributes module : "+module+", error : "+e.getMessage());
           return resultMap;
       }
       return null;
   }
   
}

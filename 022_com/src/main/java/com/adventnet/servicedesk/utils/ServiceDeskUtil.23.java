package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This Class is used to a util class for ServiceDeskUtil related functions
 */


public class ServiceDeskUtil {

  private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * This is used to set the solution grid view in the  Table - Globalconfig
     * @param parameter
     * @param value
     * @throws Exception
     */

    public void setSolutionDetails(String parameter, String value) throws Exception {
        Row r1 = new Row("GlobalConfig");
        r1.set("CATEGORY", "SolutionsView");
        r1.set("PARAMETER", parameter);
        DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
        logger.log(Level.FINE, "serverDO  of Auto ticket creation details : {0}", serverDO);

        // A null value writes nothing, so an existing setting cannot be cleared through this
        // method.
        if (value != null) {
            // Upsert keyed on CATEGORY "SolutionsView" plus parameter. A new row is added when
            // none exists; otherwise PARAMVALUE is overwritten.
            if (serverDO.isEmpty()) {
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", "SolutionsView");
                nameRow.set("PARAMETER", parameter);
                nameRow.set("PARAMVALUE", value);
                serverDO.addRow(nameRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            } else {
                serverDO.set("GlobalConfig", "PARAMVALUE", value);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    /**
     * Same as getTemplates(null), that is, without the portal department condition.
     */
    public LinkedHashMap getTemplates() throws Exception {
        return getTemplates(null);
    }

    public LinkedHashMap getTemplates(Long portalID) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("TopicGroupDefinition"));
        Criteria criteria = null;
        sqImpl.setCriteria(criteria);
        // Preparing the OrderBy Criteria
        SortColumn sortCol = new SortColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPNAME"), true);
        sqImpl.addSortColumn(sortCol);
        sqImpl.addSelectColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPID"));
        sqImpl.addSelectColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPNAME"));
        Long scpConfigDeptID = getSCPConfigDeptID();

        Criteria crit = new Criteria(Column.getColumn("TopicGroupDefinition", "DEPARTMENTID"), scpConfigDeptID, 1);
        // The portal's department ids are looked up only when a portal is given.
        if(portalID != null) {
            Long[] depts = getDepartmentIDsForPortal(portalID);
            crit.and(new Criteria(Column.getColumn("TopicGroupDefinition", "DEPARTMENTID"), depts, 8));
        }
        sqImpl.setCriteria(crit);
        LinkedHashMap hash = new LinkedHashMap();
        DataObject topicgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = topicgDO.getRows("TopicGroupDefinition");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            // Null rows are skipped. A repeated TOPICGROUPID keeps its first position but takes
            // the last name.
            if (row != null) {
                hash.put(row.get("TOPICGROUPID"), row.get("TOPICGROUPNAME"));
            }
        }
        return hash;
    }

    /**
     * Map values must have the types cast below, or a ClassCastException is thrown. The
     * name-change flags fire only on the exact String "true".
     */
    public void luceneIndex(HashMap luceneIndexHash) throws Exception {
        String module = (String) luceneIndexHash.get("module");
        String operation = (String) luceneIndexHash.get("operation");
        Long id = (Long) luceneIndexHash.get("id");
        Long departmentID = (Long) luceneIndexHash.get("departmentID");
        String accountNameModified = (String) luceneIndexHash.get("accountNameModified");
        String contactNameModified = (String) luceneIndexHash.get("contactNameModified");
        String tableName = (String) luceneIndexHash.get("tableName");
        // Missing or empty table names default only for Account (Customer) and Contact
        // (Requester). Other modules keep the value given.
        if(tableName == null || tableName.equals("")){
            if("Account".equals(module)){
                tableName = "Customer";
            }else if("Contact".equals(module)){
                tableName ="Requester";
            }
        }

        // The item's own entry is written first. The cascades below go to the queue, not to
        // IndexDetails.
        enterIndexDetails(tableName, module, operation, id, departmentID);

        if("true".equals(accountNameModified)){
            accountNameModifiedIndex(id, departmentID);
        }

        if("true".equals(contactNameModified)){
            contactNameModifiedIndex(id);
        }

    }

    /* This method will trigger the enterIndexDetailsQueue() for
     * 1. All contacts associated with the modified customer
     * 2. All tickets associated with contacts of the modified customer
     * 3. All contracts associated with the modified customer
     */
    public void accountNameModifiedIndex(Long id,Long departmentID)
    throws Exception{
        // Each contact of the account is queued with the caller's departmentID. Its work orders
        // and the account's contracts use their own row's DEPARTMENTID.
        Criteria userCri = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), id, 0);
        DataObject custReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester", userCri);
        if(custReqDO != null && !custReqDO.isEmpty()){
            Iterator custIT = custReqDO.getRows("Customer_Requester");
            while(custIT.hasNext()){
                Row r1 = (Row) custIT.next();
                Long custReqID = (Long) r1.get("REQUESTER_ID");
                // Queue entries dedupe on module, table and id. A contact shared by many cascades
                // is therefore queued only once while a live entry exists.
                enterIndexDetailsQueue("Active","Requester","Contact","Update",custReqID,departmentID);

                Criteria critWO = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), custReqID, 0);
                DataObject woReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", critWO);
                if(woReqDO != null && !woReqDO.isEmpty()){
                    Iterator woIT = woReqDO.getRows("WorkOrder");
                    while(woIT.hasNext()){
                        Row row = (Row) woIT.next();
                        Long woID = (Long) row.get("WORKORDERID");
                        Long deptID = (Long) row.get("DEPARTMENTID");
                        enterIndexDetailsQueue("Active","WorkOrder","Request","Update",woID,deptID);
                    }
                }
            }
        }

        Criteria contractCri = new Criteria(Column.getColumn("ServiceCTR","CUSTOMER_ID"), id, 0);
        DataObject accContrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ServiceCTR", contractCri);
        if(accContrDO != null && !accContrDO.isEmpty()){
            Iterator contractIT = accContrDO.getRows("ServiceCTR");
            while(contractIT.hasNext()){
                Row contractRow = (Row) contractIT.next();
                Long contractID = (Long) contractRow.get("CONTRACTID");
                Long deptID = (Long) contractRow.get("DEPARTMENTID");
                enterIndexDetailsQueue("Active","ServiceContract","Contract","Update",contractID,deptID);
            }
        }
    }

    /**
     * Sends the password reset mail to the user of the given login
     *
     * @param loginID Login Id of the user
     * @param loginName Login name of the user
     * @param newPwd New password of the user
     * @param departmentID Department Id
     * @return boolean Flag to indicate the mail has been sent or not
     * @throws java.lang.Exception
     */
    public boolean sendPasswdResetMail(Long loginID, String loginName, String newPwd, Long departmentID) throws Exception {
        // The login is resolved to its AaaUser id, which drives both the mail address and the name
        // lookup.
        Long userID = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginID, 0), "USER_ID");
        logger.log(Level.INFO, "userID of the person to whom the pwd reset notification is going to be sent to is {0}", userID);
        String toAddress = getInstance().getUserEMailID(userID);
        logger.log(Level.INFO, "emailID of the person to whom the pwd reset notification is going to be sent to is {0}", toAddress);
        String email = getInstance().getUserEMailID(userID);

        Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
        // Only FIRST_NAME is used as the full name.
        String fullName = (String) DBUtilities.getInstance().getResultObject("AaaUser", c, "FIRST_NAME");
        // These keys are read by mailRequesterOnLoginInfo. Its boolean result is returned
        // unchanged as the sent flag.
        HashMap ht = new HashMap();
        ht.put("userID", userID);
        ht.put("email", email);
        ht.put("userName", loginName);
        ht.put("userPwd", newPwd);
        ht.put("fullName",fullName);
        ht.put("departmentID",departmentID);        
        return NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
    }

    /* This method will trigger the enterIndexDetailsQueue() for
     * 1. All tickets associated with the modified contact
     */
    public void contactNameModifiedIndex(Long id)
    throws Exception{
        // Each ticket is queued with the department stored on its own WorkOrder row.
        Criteria critWO = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), id, 0);
        DataObject woReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", critWO);
        if(woReqDO != null && !woReqDO.isEmpty()){
            Iterator woIT = woReqDO.getRows("WorkOrder");
            while(woIT.hasNext()){
                Row row = (Row) woIT.next();
                Long woID = (Long) row.get("WORKORDERID");
                Long departmentID = (Long) row.get("DEPARTMENTID");
                getInstance().enterIndexDetailsQueue("Active","WorkOrder","Request","Update",woID,departmentID);
            }
        }
    }

    /**
     * Records one pending index change in IndexDetails, keyed by module, table and primary id.
     * Only "Add", "Update" and "Delete" are handled; any other action writes nothing. Failures are
     * logged at INFO and not rethrown, so callers carry on even though the method declares
     * Exception.
     */
    public void enterIndexDetails(String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
            Criteria crit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
            Criteria crit3 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
            Criteria crit4 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
            Criteria crit = crit1.and(crit2).and(crit3).and(crit4);
            DataObject indexDo = DataAccessUtil.getInstance().get("IndexDetails", crit);
            // Taken from the first live (ISDELETED false) row for this module, table and id. It
            // stays null when no live row exists, and only the Delete branch reads it.
            String prevAction = null;
            if (!indexDo.isEmpty()) {
                prevAction = (String) indexDo.getFirstRow("IndexDetails").get("ACTION");
            }
            // An Update is recorded only when no live row exists. An earlier Add or Update for the
            // same item already makes the indexer revisit it, so a second row would be redundant.
            if ("Update".equals(action) && indexDo.isEmpty()) {
                if ("Request".equals(moduleName) || "Solution".equals(moduleName) || "Product".equals(moduleName) || "Contract".equals(moduleName) || "Support".equals(moduleName)) {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else if ("Contact".equals(moduleName)) {
                    Criteria conCrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), primaryId, 0);
                    Criteria conCrit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
                    conCrit1 = conCrit1.and(conCrit2);
                    DataObject checkContactDO = DataAccessUtil.getInstance().get("DepartmentUser", conCrit1);
                    Iterator it1 = checkContactDO.getRows("DepartmentUser");
                    while (it1.hasNext()) {
                        Row r1 = (Row) it1.next();
                        Long deptID = (Long) r1.get("DEPARTMENTID");
                        indexDetailsEntry(tableName, moduleName, action, primaryId, deptID);
                    }
                } else if ("Account".equals(moduleName)) {
                    Criteria accCrit = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), primaryId, 0);
                    DataObject checkAccountDO = DataAccessUtil.getInstance().get("Department_Account", accCrit);
                    Iterator it2 = checkAccountDO.getRows("Department_Account");
                    while (it2.hasNext()) {
                        Row r2 = (Row) it2.next();
                        Long deptID = (Long) r2.get("DEPARTMENTID");
                        indexDetailsEntry(tableName, moduleName, action, primaryId, deptID);
                    }
                }
            } else if ("Add".equals(action)) {
                if ("Request".equals(moduleName) || "Solution".equals(moduleName) || "Product".equals(moduleName) || "Contract".equals(moduleName) || "Support".equals(moduleName)) {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else if ("Contact".equals(moduleName)) {
                    // The Add row is skipped when checkIndexDetailsEntry returns true, so a
                    // repeated Add does not stack rows.
                    if (!checkIndexDetailsEntry(tableName, moduleName, action, primaryId, departmentID)) {
                        indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                    }
                    Criteria conCrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), primaryId, 0);
                    Criteria conCrit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
                    Criteria conCrit3 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 1);
                    conCrit1 = conCrit1.and(conCrit2).and(conCrit3);
                    DataObject checkContactDO = DataAccessUtil.getInstance().get("DepartmentUser", conCrit1);
                    if (checkContactDO != null && !checkContactDO.isEmpty()) {
                        Iterator it1 = checkContactDO.getRows("DepartmentUser");
                        while (it1.hasNext()) {
                            Row r1 = (Row) it1.next();
                            Long deptID = (Long) r1.get("DEPARTMENTID");
                            // This check matches only primary id and department, not module or
                            // table. Any live row for the id in that department blocks the extra
                            // Update.
                            Criteria cri1 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
                            Criteria cri2 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), deptID, 0);
                            Criteria cri3 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
                            Criteria cri = cri1.and(cri2).and(cri3);
                            DataObject upIndexDo = DataAccessUtil.getInstance().get("IndexDetails", cri);
                            if (upIndexDo.isEmpty()) {
                                indexDetailsEntry(tableName, moduleName, "Update", primaryId, deptID);
                            }
                        }
                    }
                } else if ("Account".equals(moduleName)) {
                    if (!checkIndexDetailsEntry(tableName, moduleName, action, primaryId, departmentID)) {
                        indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                    }
                    Criteria accCrit1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), primaryId, 0);
                    Criteria accCrit2 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, 1);
                    accCrit1 = accCrit1.and(accCrit2);
                    DataObject checkAccountDO = DataAccessUtil.getInstance().get("Department_Account", accCrit1);
                    if (checkAccountDO != null && !checkAccountDO.isEmpty()) {
                        Iterator it1 = checkAccountDO.getRows("Department_Account");
                        while (it1.hasNext()) {
                            Row r1 = (Row) it1.next();
                            Long deptID = (Long) r1.get("DEPARTMENTID");
                            Criteria cri1 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
                            Criteria cri2 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), deptID, 0);
                            Criteria cri3 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
                            Criteria cri = cri1.and(cri2).and(cri3);
                            DataObject upIndexDo = DataAccessUtil.getInstance().get("IndexDetails", cri);
                            if (upIndexDo.isEmpty()) {
                                indexDetailsEntry(tableName, moduleName, "Update", primaryId, deptID);
                            }
                        }
                    }
                }
            } else if ("Delete".equals(action)) {
                // An Add that was never indexed and is now deleted cancels out. The Add row is
                // flagged and no Delete row is written.
                if ("Add".equals(prevAction) && prevAction != null) {
                    deleteIndexDetails(moduleName, tableName, primaryId, "Add", departmentID);
                } else if ("Update".equals(prevAction) && prevAction != null) {
                    deleteIndexDetails(moduleName, tableName, primaryId, "Update", departmentID);
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, " Exception while trying to enter the details in IndexDetails. ", e);
        }
    }

    /**
     * Queues a change in IndexDetailsQueue unless a live row already exists for the same module,
     * table and id. Action, type and department are not compared, so the first queued row wins.
     * For example, a queued "Update" for WorkOrder 42 suppresses a later "Delete" for it. Errors
     * are logged and swallowed.
     */
    public void enterIndexDetailsQueue(String type, String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("IndexDetailsQueue", "MODULENAME"), moduleName, 0);
            Criteria crit2 = new Criteria(Column.getColumn("IndexDetailsQueue", "PRIMARYID"), primaryId, 0);
            Criteria crit3 = new Criteria(Column.getColumn("IndexDetailsQueue", "TABLENAME"), tableName, 0);
            Criteria crit4 = new Criteria(Column.getColumn("IndexDetailsQueue", "ISDELETED"), false, 0);
            Criteria crit = crit1.and(crit2).and(crit3).and(crit4);
            DataObject indexQueueDO = DataAccessUtil.getInstance().get("IndexDetailsQueue", crit);
            if (indexQueueDO.isEmpty()) {
                DataObject dobj = DataAccess.constructDataObject();
                Row row = new Row("IndexDetailsQueue");
                row.set("TYPE", type);
                row.set("MODULENAME", moduleName);
                row.set("ACTION", action);
                row.set("TABLENAME", tableName);
                row.set("PRIMARYID", primaryId);
                row.set("DEPARTMENTID", departmentID);
                dobj.addRow(row);
                DataAccess.add(dobj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, " Exception while trying to enter the details in IndexDetailsQueue. ", e);
        }
    }

    /**
     * Inserts without any duplicate check. Callers decide whether a row is needed.
     */
    public void indexDetailsEntry(String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("IndexDetails");
        row.set("MODULENAME", moduleName);
        row.set("ACTION", action);
        row.set("TABLENAME", tableName);
        row.set("PRIMARYID", primaryId);
        row.set("DEPARTMENTID", departmentID);
        dobj.addRow(row);
        DataAccess.add(dobj);
    }

    /**
     * Soft delete: the row is kept and ISDELETED is set to true. Only the row returned by getRow
     * is flagged, even if several rows match.
     */
    public void deleteIndexDetails(String moduleName, String tableName, Long primaryId, String action, Long departmentID) throws Exception {
        Criteria delCrit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
        Criteria delCrit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
        Criteria delCrit3 = new Criteria(Column.getColumn("IndexDetails", "ACTION"), action, 0);
        Criteria delCrit4 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), departmentID, 0);
        Criteria delCrit5 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
        Criteria delCrit6 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
        Criteria delcrit = delCrit1.and(delCrit2).and(delCrit3).and(delCrit4).and(delCrit5).and(delCrit6);
        DataObject dobj = DataAccessUtil.getInstance().get("IndexDetails", delcrit);
        if (dobj != null && !dobj.isEmpty()) {
            Row r1 = dobj.getRow("IndexDetails");
            r1.set("ISDELETED", true);
            dobj.updateRow(r1);
            DataAccessUtil.getInstance().update(dobj);
        }
    }

    /**
     * Soft delete on the queue table, with the same rule: only the row returned by getRow is
     * flagged.
     */
    public void deleteIndexDetailsQueue(String moduleName, String tableName, Long primaryId, String action, Long departmentID) throws Exception {
        Criteria delCrit1 = new Criteria(Column.getColumn("IndexDetailsQueue", "MODULENAME"), moduleName, 0);
        Criteria delCrit2 = new Criteria(Column.getColumn("IndexDetailsQueue", "PRIMARYID"), primaryId, 0);
        Criteria delCrit3 = new Criteria(Column.getColumn("IndexDetailsQueue", "ACTION"), action, 0);
        Criteria delCrit4 = new Criteria(Column.getColumn("IndexDetailsQueue", "DEPARTMENTID"), departmentID, 0);
        Criteria delCrit5 = new Criteria(Column.getColumn("IndexDetailsQueue", "TABLENAME"), tableName, 0);
        Criteria delCrit6 = new Criteria(Column.getColumn("IndexDetailsQueue", "ISDELETED"), false, 0);
        Criteria delcrit = delCrit1.and(delCrit2).and(delCrit3).and(delCrit4).and(delCrit5).and(delCrit6);
        DataObject dobj = DataAccessUtil.getInstance().get("IndexDetailsQueue", delcrit);
        if (dobj != null && !dobj.isEmpty()) {
            Row r1 = dobj.getRow("IndexDetailsQueue");
            r1.set("ISDELETED", true);
            dobj.updateRow(r1);
            DataAccessUtil.getInstance().update(dobj);
        }
    }
}

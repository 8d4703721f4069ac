package com.adventnet.servicedesk.utils;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.start.TrayIconInfoParser;
import com.adventnet.tools.prevalent.Vendee;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;

public class ServiceDeskUtil {

    /**
     * These fields start as null and must be assigned before calling getSystemUser, getUserSite,
     * getUserSiteName, getTechSite, checkTechnicianSite or getRequesterContactDO.
     */
    public DBUtilities dbUtils = null;
    public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(com.adventnet.servicedesk.utils.ServiceDeskUtil.class.getName());
    public static String ownerModuleName = "Helpdesk";

    /**
     * Evaluates a criteria tree against the rows already held in the DataObject rather than
     * against the database. A leaf matches when the DataObject has a row under the leaf column's
     * table alias that satisfies it; any operator other than " AND " is treated as OR.
     */
    public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            String columnName = criteria.getColumn().getColumnName();
            // A leaf on TO_CC_BCC always counts as a match, but only at the top level, because the
            // recursion below goes through the static matches, which has no such shortcut.
            if (columnName.equals("TO_CC_BCC")) {
                return true;
            }
            String tableName = criteria.getColumn().getTableAlias();
            logger.log(Level.FINE, "  tableName {0}", tableName);
            logger.log(Level.FINE, "  columnName {0}", columnName);
            logger.log(Level.FINE, "  dataObject {0}", dataObject);
            logger.log(Level.FINE, "  criteria {0}", criteria);
            logger.log(Level.FINE, "  getRow {0}", dataObject.getRow(tableName, criteria));
            return dataObject.getRow(tableName, criteria) != null;
        } else {
            String oper = criteria.getOperator();
            if (oper.equals(" AND ")) {
                String worLC = getLRCritValue(dataObject, lc);
                String worRC = getLRCritValue(dataObject, rc);
                Criteria lcCrit = new Criteria(worLC);
                Criteria rcCrit = new Criteria(worRC);
                // When both sides are WorkOrder_Recipients leaves, the whole AND criteria is
                // tested against a single recipient row, so both conditions must hold on the same
                // row rather than on any two rows.
                if (worLC != null && worRC != null) {
                    lcCrit.and(rcCrit);
                    return (dataObject.getRow("WorkOrder_Recipients", criteria) != null);
                } else if ("EMAILIDCHECK".equals(worLC)) {
                    return (dataObject.getRow("WorkOrder_Recipients", lcCrit) != null);
                }
                return matches(dataObject, lc) && matches(dataObject, rc);
            } else {
                return matches(dataObject, lc) || matches(dataObject, rc);
            }
        }
    }

    /**
     * Same evaluation as matchesRule, but without the TO_CC_BCC shortcut or the logging. Changes
     * to the AND handling need to be made in both methods to keep them agreeing.
     */
    public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            String tableName = criteria.getColumn().getTableAlias();
            return dataObject.getRow(tableName, criteria) != null;
        } else {
            String oper = criteria.getOperator();
            if (oper.equals(" AND ")) {
                String worLC = getLRCritValue(dataObject, lc);
                String worRC = getLRCritValue(dataObject, rc);
                Criteria lcCrit = new Criteria(worLC);
                Criteria rcCrit = new Criteria(worRC);
                if (worLC != null && worRC != null) {
                    lcCrit.and(rcCrit);
                    return (dataObject.getRow("WorkOrder_Recipients", criteria) != null);
                } else if ("EMAILIDCHECK".equals(worLC)) {
                    return (dataObject.getRow("WorkOrder_Recipients", lcCrit) != null);
                }
                return matches(dataObject, lc) && matches(dataObject, rc);
            } else {
                return matches(dataObject, lc) || matches(dataObject, rc);
            }
        }
    }

    /**
     * Returns the leaf's criteria text for a WorkOrder_Recipients leaf, the marker "EMAILIDCHECK"
     * for a compound node whose left child is on WorkOrder_Recipients, and null otherwise. For a
     * compound node, only the left child's column is read and the right child is never inspected.
     */
    public static String getLRCritValue(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        String tableName;
        if (lc == null && rc == null) {
            tableName = criteria.getColumn().getTableAlias();
            if (tableName.equals("WorkOrder_Recipients")) {
                return criteria.toString();
            } else {
                return null;
            }
        } else {
            tableName = lc.getColumn().getTableAlias();
            if (tableName.equals("WorkOrder_Recipients")) {
                return "EMAILIDCHECK";
            } else {
                return null;
            }
        }
    }

    private DataObject getRequesterContactDO(Long requesterID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));

        String[] joinCol11 = {"USER_ID"};
        String[] joinCol12 = {"USER_ID"};
        // Chains AaaUser to AaaUserContactInfo on USER_ID and then to AaaContactInfo on
        // CONTACTINFO_ID, so one fetch returns the user together with the contact rows.
        Join join1 = new Join("AaaUser", "AaaUserContactInfo", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);

        String[] joinCol21 = {"CONTACTINFO_ID"};
        String[] joinCol22 = {"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol21, joinCol22, 1);
        sqi.addJoin(join2);
        sqi.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), requesterID, 0));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaUser","*"));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaUserContactInfo","*"));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaContactInfo","*"));

        DataObject userDO = persistenceRemote.get(sqi);
        logger.log(Level.FINE, "  userDO {0}", userDO);
        return userDO;
    }
    
    public Long getSystemUser() throws Exception {
        Long userID = (Long) dbUtils.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", 2), "USER_ID");
        return userID;
    }

    public boolean isITILEnabled() {
        return false;
    }

    public static String getApprStatusName(Integer statusId, String defaultValue) throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        // The map is cached under a key tied to the ApprovalStatusDefinition table list and is
        // only rebuilt from the table when the cache returns null.
        HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);

        if (statusMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            java.util.Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new HashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }

            CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }

        // containsKey uses equals, so statusId must be the same boxed type the cached row values
        // hold. An Integer 3 does not match a Long 3, and the default is returned instead.
        if (statusMap.containsKey(statusId)) {
            return (String) statusMap.get(statusId);
        }

        return defaultValue;
    }

    public Long getUserSite(Long reqID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("SITE_REQUESTER", "REQUESTER_ID"), reqID, 0);
        Long siteID = (Long) dbUtils.getResultObject("SITE_REQUESTER", c, "SITEID");
        return siteID;
    }

    public String getUserSiteName(Long siteID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), siteID, 0);
        String site = (String) dbUtils.getResultObject("AaaOrganization", c, "NAME");
        return site;
    }

    public Long getTechSite(Long techID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("SITE_TECHNICIAN", "TECHNICIAN_ID"), techID, 0);
        Long siteID = (Long) dbUtils.getResultObject("SITE_TECHNICIAN", c, "SITEID");
        return siteID;
    }

    public boolean checkTechnicianSite(Long techID, Long siteID) throws Exception {
        Long locSiteID = getTechSite(techID);
        // Returns false when either site is unknown. The comparison uses longValue because
        // comparing two Long objects with == tests identity, not value.
        if (siteID != null && locSiteID != null) {
            if (siteID.longValue() == locSiteID.longValue()) {
                return true;
            }
        }
        return false;
    }
    
    public Object getLoginNameFor(String userID) {
        Object lname = null;
        try {
            // A null or non-numeric userID throws NumberFormatException here; it is logged and the
            // method returns null.
            lname = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), new Long(userID), 0), "NAME");
        } catch (Exception gln) {
            logger.log(Level.SEVERE, "excepting getting login name", gln);
        }
        return lname;
    }

    public String getRequestTitleDelimiter() {
        String delimiter = "##";
        try {
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EmailParsing", 2, false);
            Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Title_Delimiter", 2, false);
            c = c.and(c1);
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
            // The "##" default survives only when no row exists or the lookup fails. A row whose
            // PARAMVALUE is null makes the method return null.
            if (!dobj.isEmpty()) {
                delimiter = (String) dobj.getFirstValue("GlobalConfig", "PARAMVALUE");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting request title delimiter.  Hence returning default value of ##", e);
        }
        return delimiter;
    }

    public Integer getDomainIDForUser(String userID) throws Exception {
        Integer domainID = null;
        domainID = (Integer) DBUtilities.getInstance().getResultObject("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userID, 0), "DOMAIN_ID");
        return domainID;
    }

    public TreeMap getAsTreeMap(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception {

        // Rows from QueueDefinition get String keys with a "_QUEUE" suffix, so key 5 becomes
        // "5_QUEUE". All other tables must hold a Long key and a String value, or the casts throw
        // ClassCastException. Null rows are skipped.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        Iterator it = dObject.getRows(iterateTableName);

        while (it.hasNext()) {
            Row row = (Row) it.next();

            if (row != null) {
                if(iterateTableName.equalsIgnoreCase("QueueDefinition"))
                {
                    tm.put((row.get(keyColumn) + "_QUEUE"), ((String) row.get(valueColumn)));
                }
                else
                {
                    tm.put((Long) row.get(keyColumn), ((String) row.get(valueColumn)));
                }
            }
        }
        return tm;
    }

    public String getScheme() {
        String requestScheme = "http";
        try {
            // The path is relative, so it resolves against the process working directory. Any
            // failure keeps "http", but a file without RequestScheme yields null.
            String trayIconFilePath = ".." + File.separator + "server" + File.separator + "default"
                    + File.separator + "conf" + File.separator + "TrayIconInfo.xml";
            TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
            Properties sysProp = trayIconInfoParser.getSystemInfo();
            if (sysProp != null) {
                requestScheme = (String) sysProp.get("RequestScheme");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestScheme;
    }
    
    public static DataObject scheduleTask(String scheduleName, String templateName) throws Exception {
        logger.log(Level.INFO, "Going to schedule task");

        DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row taskInputRow = new Row("Task_Input");
        spTaskInput.addRow(taskInputRow);
        SegmentationParameters segParams = new SegmentationParameters();
        
        segParams.setOwnerModuleName(ownerModuleName);

        logger.log(Level.INFO, "Going to schedule task : ");
        // The scheduler's returned DataObject replaces the input one that held the empty
        // Task_Input row, and that returned object is what callers receive.
        spTaskInput = getScheduler().scheduleWorkFlow(scheduleName, templateName, null, spTaskInput, 2, 500, segParams);

        return spTaskInput;
    }
    
    /**
     * Performs a fresh JNDI lookup on every call and always asks the "Helpdesk" work engine.
     */
    public static Scheduler getScheduler() throws Exception {
        InitialContext ic = new InitialContext();
        WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");
        WorkEngine we = weSC.getWorkEngine("Helpdesk");
        Scheduler scheduler = we.getScheduler(1);
        return scheduler;
    }
    
    
    public String showDefaultDepartment() throws Exception {
        // Returns "0" when there is no default department ID.
        String defaultDepartment = "0";
        Long defaultDeptID = getDefaultDepartmentID();
        if (defaultDeptID != null) {
            defaultDepartment = defaultDeptID.toString();
        }
        logger.log(Level.INFO, "defaultDepartment is......... : {0}", defaultDepartment);
        return defaultDepartment;
    }
    
    public String getCostView() throws Exception {
        // Returns "false" unless a RequesterCostDetails value is configured, and otherwise returns
        // that value unchanged.
        String showCost = "false";
        String reqCostDetails = getGlobalConfigValue("RequesterFeatures", "RequesterCostDetails");
        if (reqCostDetails != null) {
            showCost = reqCostDetails;
        }
        return showCost;
    }

    public boolean getPresenceState(Long uID) throws Exception
    {
        Criteria  userCrit   = new Criteria(Column.getColumn("Presence", "USER_ID"),uID, 0);
        Boolean result   = (Boolean) DBUtilities.getInstance().getResultObject("Presence", userCrit, "STATUS");
        logger.log(Level.INFO,"Result for Presense State  : {0}",result);
        // Requires a Presence row with a non-null STATUS for the user; otherwise unboxing throws
        // NullPointerException.
        return result.booleanValue();
    }
    
    public java.util.Vector getSenderDetails(Long qId)throws Exception
    {
        Column cl1 = Column.getColumn("Queue_ReplyAddress","QUEUEID");
        Criteria crt1 = null;
        // Returns null both for a null id and when no reply address rows exist, so callers never
        // receive an empty Vector.
        if (qId == null) {
			return null;
		}
        crt1 = new Criteria(cl1, qId, 0);
        Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("Queue_ReplyAddress", crt1);
        if ((vt1 != null) && !vt1.isEmpty()) {
            return vt1;
        }
        return null;
    }
    
    public java.util.Vector getDeptSenderDetails(Long deptID)throws Exception
    {
        Column cl1 = Column.getColumn("Department_ReplyAddress","DEPARTMENTID");
        Criteria crt1 = null;
        if (deptID == null) {
			return null;
		}
        crt1 = new Criteria(cl1, deptID, 0);
        Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("Department_ReplyAddress", crt1);
        logger.log(Level.INFO,"DepatmentReplyAddr Vector  :: {0}",vt1);
        if ((vt1 != null) && !vt1.isEmpty()) {
            return vt1;
        }
        return null;
    }
    
    public boolean isProductBased() throws Exception {
        boolean isProductBased = false;
        String paramValue = getGlobalConfigValue("Outgoing_ReplyAddress", "PRODUCT_BASED");
        // Any value other than exactly "false" enables this, including "False" or an empty string.
        if (paramValue != null && !paramValue.equals("false")) {
            isProductBased = true;
        }
        return isProductBased;
    }
    
    
    public String licenseExpiryDate() throws Exception {
        Date expiryDate = Vendee.getInstance().getEvaluationExpiryDate();
        long expiryDateLong = expiryDate.getTime();
        String formatedDate = DateTime.longdateToString(expiryDateLong, "EEE, dd MMM yyyy");
        return formatedDate;
    }
    
    public String isSupportCenterAPIEnabled() throws Exception {
        // This has three outcomes: "true" gives Available, a missing or empty value gives
        // AvailableTill, and any other value gives NotAvailable.
        String isSupportCenterAPIEnabled = "NotAvailable";
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String scpAPI = (String) lincenseProp.get("SupportCenterAPI");
        if (scpAPI != null && !scpAPI.equals("")) {
            if (scpAPI.equals("true")) {
                isSupportCenterAPIEnabled = "Available";
            } else if (scpAPI.equals("false")) {
                isSupportCenterAPIEnabled = "NotAvailable";
            }
        } else {
            isSupportCenterAPIEnabled = "AvailableTill";
        }
        return isSupportCenterAPIEnabled;
    }
    
    public boolean isTelephonyEnabled() throws Exception {
        boolean isTelephonyEnabled = false;
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String noOfCTIUsers = (String) lincenseProp.get("NoOfCTIUsers");
        // Enabled for any non-empty count other than the exact string "0", so "00" still counts as
        // enabled.
        if (noOfCTIUsers != null && !noOfCTIUsers.equals("")) {
            if (noOfCTIUsers.equals("0")) {
                isTelephonyEnabled = false;
            } else {
                isTelephonyEnabled = true;
            }
        } else {
            isTelephonyEnabled = false;
        }
        return isTelephonyEnabled;
    }
    
    public boolean isZohoMeeting() throws Exception
    {
        // A missing config value counts as enabled; only the exact string "false" disables it.
        boolean isZohoMeeting = true;
        String isZohomeetingEnabled = getGlobalConfigValue("ZohoMeeting","Enabled");
        if("false".equals(isZohomeetingEnabled)){
            isZohoMeeting=false;
        }
        return isZohoMeeting;
    }
    
    public boolean isAPIAddOnEnabled() throws Exception {
        boolean isAPIAddOn = false;
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String apiAddOn = (String) lincenseProp.get("API");
        // Only the exact string "true" enables the add-on.
        if (apiAddOn != null && !apiAddOn.equals("")) {
            if (apiAddOn.equals("true")) {
                isAPIAddOn = true;
            } else if (apiAddOn.equals("false")) {
                isAPIAddOn = false;
            }
        } else {
            isAPIAddOn = false;
        }
        return isAPIAddOn;
    }
    
     public String getTicketCreateDetails() throws Exception {
        // Falls back to RestrictUserAddition when no UnknownRequester value is configured.
        String mailProcess = "RestrictUserAddition";
        String unknownReq = getGlobalConfigValue("MailTicketCreation","UnknownRequester");
        if(unknownReq!=null){
           mailProcess=unknownReq;
        }
        return mailProcess;
    }
     
     public String getOutLookDetails() throws Exception {
         return getGlobalConfigValue("OutLookConfiguration","AutoLogin");
     }
     
     public String getConvFeatureDetails() throws Exception {
         return getGlobalConfigValue("NewFeatureConfiguration","ConversationFeature");
     }
     
     public String getReqSettingDetails() throws Exception {
         return getGlobalConfigValue("AddNewRequestSettings","ContactSearch");
     }
     
     public String getSolTabViewForConatct() throws Exception {
     String value  = "true";
        Criteria crit1 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDGuest",0);
        Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");
        Criteria crit2 = new Criteria(Column.getColumn("AaaRole","NAME"),"ViewSolutions",0);
        Long viewSolRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
        Criteria crit3 = new Criteria(Column.getColumn("AaaImpliedRole","ROLE_ID"),sdGuestRoleID,0);
        Vector imp_role = DBUtilities.getInstance().getResultVector("AaaImpliedRole",crit3,"IMPLIEDROLE_ID");
        // The initial "true" is always overwritten here. The result is "true" only when the
        // ViewSolutions role is among the roles implied by SDGuest.
        if(imp_role.contains(viewSolRoleID))
            value = "true";
        else
            value = "false";
        return value;
    }
    
    public String getRepTabViewForConatct() throws Exception {
     String value  = "true";
        Criteria crit1 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDGuest",0);
        Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");
        Criteria crit2 = new Criteria(Column.getColumn("AaaRole","NAME"),"ViewReports",0);
        Long viewRepRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
        Criteria crit3 = new Criteria(Column.getColumn("AaaImpliedRole","ROLE_ID"),sdGuestRoleID,0);
        Vector imp_role = DBUtilities.getInstance().getResultVector("AaaImpliedRole",crit3,"IMPLIEDROLE_ID");
        // The result is "true" only when the ViewReports role is among the roles implied by
        // SDGuest.
        if(imp_role.contains(viewRepRoleID))
            value = "true";
        else
            value = "false";
        return value;
    }
}

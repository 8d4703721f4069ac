/*
 * Sends reminder mails for approvals, and for approval clarifications, whose reminder time has
 * passed, across requests, changes, releases, purchase orders, purchase requests and custom
 * modules, then records history and schedules the next reminder. The mode is read from the
 * thread-local "reminder_module" value: "Clarification" switches the template, approval status,
 * query joins, reminder limit and request history operation, and any other value or none means
 * ordinary approval reminders. The pending*ApprovalDo methods build a DataObject through
 * getModifiedDOwithApprovalReminder. The get*PendingApprover methods turn it into a map from each
 * entity id to its "Name [email]" list, plus a "Contact" key holding the distinct emails. That
 * list fits sendReminderMail, the map fits addHistoryForModule, and updateApprovalReminderCounter
 * pushes each reminder a day forward and raises its count.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.util.ApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.NotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.approval.util.ApprovalConfigUtil;
import com.calvodex.servicedesk.approval.util.ApprovalSDModuleUtil;
import com.calvodex.servicedesk.approval.util.MultiLevelApprovalUtil;
import com.calvodex.servicedesk.changes.util.ChangeODAPIUtil;
import com.calvodex.servicedesk.common.sla.SLAUtil;
import com.calvodex.servicedesk.purchase.core.PurchaseFactory;
import com.calvodex.servicedesk.purchase.repository.PurchaseRepository;
import com.calvodex.servicedesk.release.utils.ReleaseUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.v3api.entity.SDModule;
import com.calvodex.servicedesk.v3api.utils.SDModuleUtil;
import com.calvodex.servicedesk.workorder.approval.util.RequestMLAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class ApprovalReminderUtil extends AEApprovalReminderUtil
{
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ApprovalReminderUtil apprRem = null;
    private Logger logger = Logger.getLogger(ApprovalReminderUtil.class.getName());
    
    public ApprovalReminderUtil() throws Exception{
    }
    
    public static ApprovalReminderUtil getInstance() throws Exception {
        if (apprRem == null) {
            apprRem = new ApprovalReminderUtil();
        }
        return apprRem;
    }
  /**
   * Returns {subject, content} of the "ApprovalReminder" notification template; both stay empty
   * strings when the lookup returns null or an empty DataObject.
   */
  public String[] getApprovalReminderNotification() throws Exception {
        String[] approvalDesc = {"", ""};
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails("ApprovalReminder");
        if (dob != null && !dob.isEmpty()) {
            Row nRow = dob.getRow("NotificationContent");
            approvalDesc[0] = (String) nRow.get("SUBJECT");
            approvalDesc[1] = (String) nRow.get("CONTENT");
        }
        return approvalDesc;
    }
    /**
     * Same as getApprovalReminderNotification but reads the "ApprovalClarificationReminder"
     * template.
     */
    public String[] getApprovalClarificationReminderNotification() throws Exception {
        String[] approvalDesc = {"", ""};
        DataObject dob = NotificationUtil.getInstance().getNotificationDetails("ApprovalClarificationReminder");
        if (dob != null && !dob.isEmpty()) {
            Row nRow = dob.getRow("NotificationContent");
            approvalDesc[0] = (String) nRow.get("SUBJECT");
            approvalDesc[1] = (String) nRow.get("CONTENT");
        }
        return approvalDesc;
    }
    /**
     * Expects contactList to hold email strings, such as the "Contact" entry built by
     * getModulePendingApprover. Returns true once any send call returns non-null. A failure while
     * sending to one contact is logged and the loop goes on, but an exception anywhere else, such
     * as in the template or user lookup, is logged by the outer catch, ends the loop and returns
     * the flag as it stands.
     */
    public boolean sendReminderMail(ArrayList contactList) throws Exception {
	boolean isApprovalRemMailSent = false;
        try {
            String tempDesc = "";
			// With no thread-local value the mode is "Approval"; only the exact string
			// "Clarification" selects the clarification template.
			String reminder_module = MDHThreadLocal.getAdditionalInfo("reminder_module") != null ? (String) MDHThreadLocal.getAdditionalInfo("reminder_module") : "Approval";
            String notification_template = "Clarification".equals(reminder_module) ? "ApprovalClarificationReminder" : "ApprovalReminder";
            DataObject dob = NotificationUtil.getInstance().getNotificationDetails(notification_template);
        Row nRow = dob.getRow("NotificationContent");
        String subject = (String) nRow.get("SUBJECT");
        String desc = (String) nRow.get("CONTENT");
        // The link is scheme + "://" + the web URL + "/ui/home?view_type=my_view", and both
        // placeholders below point to it.
        StringBuilder link = new StringBuilder(ServiceDeskUtil.getInstance().getScheme()).append("://").append(HdServiceDeskUtil.getInstance().getSDWebUrl());
        link.append("/ui/home?view_type=my_view");
        String pendingUrl = "<a href='" + link.toString() + "'>" + link.toString() + "</a>";
        // The href="$..." forms are replaced before the bare placeholders; in the other order, the
        // placeholder inside the attribute would be swapped for a whole anchor tag, nesting markup
        // inside the href value.
        desc = desc.replaceAll("href=\"\\$MyPendingApprovalLink\"", "href='" + link.toString() + "'");
		    desc = desc.replaceAll("href=\"\\$HomePage\"", "href='" + link.toString() + "'");
		
        // Placeholders left after the href pass become an anchor whose visible text is the URL
        // itself.
        desc = desc.replaceAll("\\$MyPendingApprovalLink", pendingUrl);
  		  desc = desc.replaceAll("\\$HomePage", pendingUrl);
        // Plain text is used only when HTML notifications are switched off; the body is not
        // changed for that case.
        String contenttype = "text/html";
        if (!ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            contenttype = "text/plain";
        }
        for (Object contactList1 : contactList) {
			// Each contact starts again from the link-substituted template, so one user's names
			// never carry into the next user's mail.
			tempDesc = desc;
            String email = (String) contactList1;
            //GETTING USER ID FROM EMAIL
            DataObject userDO = getUserDO(email);
						// userId is used only in the failure log below and stays null when no
						// AaaUser row was found.
						Long userId = userDO.getRow("AaaUser") != null ? (Long)userDO.getFirstValue("AaaUser", "USER_ID") : null;
						// Matcher.quoteReplacement keeps "$" or "\" in a name from being read as a
						// group reference. $FullName takes AaaUser FIRST_NAME, while the other
						// three name placeholders read SDUser columns.
						if(tempDesc.contains("$FullName")) {
							tempDesc = tempDesc.replaceAll("\\$FullName", Matcher.quoteReplacement(getFullName(userDO.getRow("AaaUser"))));
						}
						if(tempDesc.contains("$FirstName")) {
							tempDesc = tempDesc.replaceAll("\\$FirstName", Matcher.quoteReplacement(getFirstName(userDO.getRow("SDUser"))));
						}
						if(tempDesc.contains("$MiddleName")) {
							tempDesc = tempDesc.replaceAll("\\$MiddleName", Matcher.quoteReplacement(getMiddleName(userDO.getRow("SDUser"))));
						}
						if(tempDesc.contains("$LastName")) {
							tempDesc = tempDesc.replaceAll("\\$LastName", Matcher.quoteReplacement(getLastName(userDO.getRow("SDUser"))));
						}
			// A failed send is logged for this recipient only; the loop goes on to the next
			// contact.
			try {
                // The flag turns true on the first non-null result and a later failure never turns
                // it back.
                if ((NotificationFactory.getInstance().sendMailNotification(email, subject, tempDesc, null, contenttype)) != null && !isApprovalRemMailSent) {
                    isApprovalRemMailSent = true;
                }
			}
			catch(Exception ex) {
				logger.log(Level.INFO, "Exception while sending approval reminder to userId:{0}", userId);
				logger.log(Level.INFO, "Error trace: ", ex); 
			}
        }
		}catch(Exception ex) {
            logger.log(Level.INFO, "Exception while sending approval reminder for pending approvals..", ex);
        }

        return isApprovalRemMailSent;
    }
        /**
         * Returns AaaUser FIRST_NAME, or "" when the row or the value is null.
         */
        public String getFullName(Row row) throws Exception{
          String fullName = "";
          if(row != null)
          {
            fullName = (String)row.get("FIRST_NAME");
          }
          return fullName!=null?fullName:"";
          
        }
        /**
         * Returns SDUser FIRSTNAME with the same null handling as getFullName.
         */
        public String getFirstName(Row row) throws Exception{
          String firstName = "";
          if(row != null)
          {
            firstName = (String)row.get("FIRSTNAME");
          }
          return firstName!=null?firstName:"";
        }
				/**
				 * Returns SDUser MIDDLENAME, or "" for a null row or value.
				 */
				public String getMiddleName(Row row) throws Exception{
          String middleName = "";
          if(row != null)
          {
            middleName = (String)row.get("MIDDLENAME");
          }
          return middleName!=null?middleName:"";
        }
        /**
         * Returns SDUser LASTNAME, or "" for a null row or value.
         */
        public String getLastName(Row row) throws Exception{
          String lastName = "";
          if(row != null)
          {
            lastName = (String)row.get("LASTNAME");
          }
          return lastName!=null?lastName:"";
        }
  
    	/**
    	 * Loads the AaaUser row and, where linked, the SDUser row for an email that matches either
    	 * the user's contact-info email or one of the requester email ids. sendReminderMail reads
    	 * only the first value or row of each table, so if several users share the email, only the
    	 * first found is used.
    	 */
    	public DataObject getUserDO(String emailId) throws Exception {
        SelectQueryImpl userSQImpl = new SelectQueryImpl(Table.getTable("AaaUser"));
        userSQImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        userSQImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        userSQImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        userSQImpl.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
        userSQImpl.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
        userSQImpl.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
		
        // Left joins keep a user in the result when only one of the two email sources has a match
        // or when there is no SDUser row.
        Join userSQjoin = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        userSQImpl.addJoin(userSQjoin);
        Join userContactSQjoin = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN);
        userSQImpl.addJoin(userContactSQjoin);
		
		Join sduserJoin = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        userSQImpl.addJoin(sduserJoin);
		
		Join reqEmailSQjoin = new Join("SDUser", "RequesterEMailIDs", new String[]{"USERID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
        userSQImpl.addJoin(reqEmailSQjoin);
		
		
        // The two email sources are ORed, so a match in either one selects the user.
        Criteria emailCriteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailId, QueryConstants.EQUAL, false);
		emailCriteria = emailCriteria.or(new Criteria(Column.getColumn("RequesterEMailIDs", "EMAILID"), emailId, QueryConstants.EQUAL, false));
        userSQImpl.setCriteria(emailCriteria);
        return DataAccessUtil.getInstance().get(userSQImpl);
    }
        /**
         * Each entry except "Contact" maps a change id, whose string form is parsed back to Long,
         * to the approver list text. Each change gets its own history row and a CAB_MEMBER diff
         * row going from "" to that text, and each change is written in its own add call.
         */
        public void addHistoryForChange(HashMap map) throws Exception {

        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = entry.getKey().toString();
            if(!key.equals("Contact")){
            String mailIds = (String)entry.getValue();
            DataObject stHistoryDO = ResourcesUtil.getInstance().constructDataObject();
            // The diff row is tied to this history row through the HISTORYID read from it.
            Row historyRow = ProblemAndChangeUtil.getInstance().createHistoryRow(Long.valueOf(key), 1L, "APPROVAL_REMINDER", "Change");
            Object hisId = historyRow.get("HISTORYID");
            stHistoryDO.addRow(historyRow);
            stHistoryDO.addRow(ProblemAndChangeUtil.getInstance().createHistoryDiffRow(hisId, "CAB_MEMBER", "", mailIds, "Change"));
            ResourcesUtil.getInstance().add(stHistoryDO);
            }
        }
    }
         /**
          * Writes one history row per request, with DESCRIPTION set to the approver list and the
          * operation chosen by mode. All rows go into one DataObject and are added in one call, so
          * a map holding only "Contact" adds an empty DataObject.
          */
         public void addHistoryForRequest(HashMap map) throws Exception {
			 String reminder_module = MDHThreadLocal.getAdditionalInfo("reminder_module") != null ? (String) MDHThreadLocal.getAdditionalInfo("reminder_module") : "Approval";
        String operation = "Clarification".equals(reminder_module) ? "ApprovalClarificationReminder" : "ApprovalReminder";

        Iterator entries = map.entrySet().iterator();
        WritableDataObject hisdaob = new WritableDataObject();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = entry.getKey().toString();
            if(!key.equals("Contact")){
            String mailIds = (String)entry.getValue();
			Row hisRow = WorkOrderUtil.getInstance().createHistoryRow(Long.valueOf(key), Long.valueOf(1), operation);
                hisRow.set("DESCRIPTION", mailIds);
                hisdaob.addRow(hisRow);
            }
        }

    ResourcesUtil.getInstance().add(hisdaob);
    }
        /**
         * Converts the DaysToTakeAction setting from days to milliseconds: "2" gives
         * 2*24*60*60*1000 = 172,800,000. A null or non-numeric setting throws
         * NumberFormatException to the caller.
         */
        public Long getApprovalRemindTime(Long apprSentTime , Long siteId, Long groupId) throws Exception {
        String daysToTake =  ApprovalConfigUtil.getInstance().getApprovalConfigValue("DaysToTakeAction","APPROVAL_REMINDER");
        long dueByDelta = Long.parseLong(daysToTake) * 24L * 60L * 60L * 1000L;
        return this.getApprovalRemindTime(apprSentTime , siteId, groupId, dueByDelta);
    }
    /**
     * The remind time is what SLAUtil.findTime returns for the start time, the millisecond delta,
     * the site and the group, with its three flags fixed at true, false, false.
     */
    public Long getApprovalRemindTime(Long apprSentTime , Long siteId, Long groupId, Long dueByDelta) throws Exception {
        Long BusDuaaByDelta = dueByDelta; 
        return SLAUtil.getInstance().findTime(apprSentTime, BusDuaaByDelta, siteId, groupId, Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(false));
    }
    /**
     * Same calculation as getApprovalRemindTime, but the day count comes from the
     * APPROVAL_CLARIFICATION_REMINDER settings.
     */
    public Long getApprovalClarificationRemindTime(Long apprSentTime , Long siteId, Long groupId) throws Exception {
        String daysToTake =  ApprovalConfigUtil.getInstance().getApprovalConfigValue("DaysToTakeAction","APPROVAL_CLARIFICATION_REMINDER");
        long dueByDelta = Long.parseLong(daysToTake) * 24L * 60L * 60L * 1000L;
        return this.getApprovalRemindTime(apprSentTime, siteId, groupId, dueByDelta);
    }
	 /**
	  * Returns the NotificationLimit only when NotificationLimitEnabled is exactly "true";
	  * otherwise it returns null, and getModifiedDOwithApprovalReminder then adds no count limit.
	  * A read error or a non-numeric limit is logged and also gives null.
	  */
	 public Long getReminderCount(Long helpDeskId){
        Long ReminderCout =null;
        try{
            String reminderLimitEnabled =  ApprovalConfigUtil.getInstance().getApprovalConfigValue("NotificationLimitEnabled","APPROVAL_REMINDER");
            if(reminderLimitEnabled != null && "true".equals(reminderLimitEnabled)){
               ReminderCout = Long.valueOf(ApprovalConfigUtil.getInstance().getApprovalConfigValue("NotificationLimit","APPROVAL_REMINDER"));
            }
        }catch(Exception e){
            logger.log(Level.INFO, "Exception while getting Reminder count from db", e);
        }
        return ReminderCout;
    }
    	 /**
    	  * Clarification counterpart of getReminderCount, reading the
    	  * APPROVAL_CLARIFICATION_REMINDER settings with the same null and error handling.
    	  */
    	 public Long getClarificationReminderCount(Long helpDeskId){
        Long ReminderCout =null;
        try{
            String reminderLimitEnabled =  ApprovalConfigUtil.getInstance().getApprovalConfigValue("NotificationLimitEnabled","APPROVAL_CLARIFICATION_REMINDER");
            if(reminderLimitEnabled != null && "true".equals(reminderLimitEnabled)){
               ReminderCout = Long.valueOf(ApprovalConfigUtil.getInstance().getApprovalConfigValue("NotificationLimit","APPROVAL_CLARIFICATION_REMINDER"));
            }
        }catch(Exception e){
            logger.log(Level.INFO, "Exception while getting Reminder count from db", e);
        }
        return ReminderCout;
    }

  
    /**
     * Each wrapper passes getModulePendingApprover its base table, primary-key column and
     * approval-level mapping table.
     */
    public HashMap getPRPendingApprovers(DataObject dob) throws Exception {
        return this.getModulePendingApprover(dob, "PurchaseRequest", "REQUESTID", "PR_ApprovalLevel");
    }
    public HashMap getPOPendingApprovers(DataObject dob) throws Exception {
        return this.getModulePendingApprover(dob, "PurchaseOrder", "PURCHASEORDERID", "Purchase_ApprovalLevel");
    }

    public HashMap getRequestPendingApprovers(DataObject dob) throws Exception {
        return this.getModulePendingApprover(dob, "WorkOrder", "WORKORDERID", "Request_ApprovalLevel");
    }

    public HashMap getChangePendingApprover(DataObject dob) throws Exception {
        return this.getModulePendingApprover(dob, "ChangeDetails", "CHANGEID", "Change_ApprovalLevel");
    }
    /**
     * Returns the work orders with due request approval reminders. If the query fails, the
     * DataObject constructed first is returned, and null is returned only if that construction
     * itself failed.
     */
    public DataObject pendingReqApprovalDo() {
        DataObject pendingDob = null;
        try {
           pendingDob = ResourcesUtil.getInstance().constructDataObject();
           SelectQuery sq = ApprovalUtil.getInstance().getPendingServiceRequestSql(null, true);
           // With the service catalog module off, catalog-template work orders are added as an
           // extra AND filter on the query's own criteria.
           if (!ServiceCatalogUtil.getInstance().isServiceCatalogModuleEnabled()) {
               Criteria reqCrit = sq.getCriteria();
               Criteria nonServiceCatCrit = new Criteria(Column.getColumn("WorkOrder", "IS_CATALOG_TEMPLATE"), false, QueryConstants.EQUAL);
               reqCrit = reqCrit.and(nonServiceCatCrit);
               sq.setCriteria(reqCrit);
           }
           pendingDob = this.getModifiedDOwithApprovalReminder(sq, "WorkOrder");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting pending Request DO ", e);
        }
        return pendingDob;
    }

    /**
     * Due change approval reminders, with the same fallback on failure as pendingReqApprovalDo.
     */
    public DataObject pendingChangeApprovalDo() {
        DataObject pendingDob = null;
        try {
           pendingDob = ResourcesUtil.getInstance().constructDataObject();
           SelectQuery sq = ApprovalUtil.getInstance().getPendingChangeSql(null, true);
           pendingDob = this.getModifiedDOwithApprovalReminder(sq, "ChangeDetails");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting pending change DO ", e);
        }
        return pendingDob;
    }
    /**
     * Due purchase order approval reminders, built from the purchase repository's pending query.
     */
    public DataObject pendingPOApprovalDo() {
        DataObject pendingDob = null;
        try {
            pendingDob = ResourcesUtil.getInstance().constructDataObject();
            SelectQuery sq = new PurchaseRepository().pendingPOApprovalSql(null, true);
            pendingDob = this.getModifiedDOwithApprovalReminder(sq, "PurchaseOrder");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting pending PurchaseOrder DO ", e);
        }
        return pendingDob;
    }

    /**
     * Due purchase request approval reminders, with the same failure fallback.
     */
    public DataObject pendingPRApprovalDo() {
        DataObject pendingDob = null;
        try {
            pendingDob = ResourcesUtil.getInstance().constructDataObject();
            SelectQuery sq = new PurchaseRepository().pendingPurchaseApprovalSql(null, true);
            pendingDob = this.getModifiedDOwithApprovalReminder(sq, "PurchaseRequest");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting Purchase Request DO ", e);
        }
        return pendingDob;
    }
    
    /**
     * Deletes every ApprovalReminder row for the given approval id.
     */
    public void removeApprovalReminder(Long approvalId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), approvalId, QueryConstants.EQUAL);
        ResourcesUtil.getInstance().delete(criteria);
    }
    /**
     * Returns REMINDER_COUNT of the first reminder row for the approval, or 0 when there is none.
     */
    public Long getApprovalReminderCount(Long approvalId) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ApprovalReminder"));
        sq.addSelectColumn(Column.getColumn("ApprovalReminder", "*"));
        Criteria c = new Criteria(Column.getColumn("ApprovalReminder", "APPROVALID"), approvalId, QueryConstants.EQUAL);
        sq.setCriteria(c);
        DataObject dob = DataAccessUtil.getInstance().get(sq);
        if (dob != null && !dob.isEmpty()) {
            return (Long) dob.getFirstValue("ApprovalReminder", "REMINDER_COUNT");
        }
        return 0L;
    }
    /**
     * Due release approval reminders, with the same failure fallback.
     */
    public DataObject pendingReleaseApprovalDo() {
       DataObject pendingDob = null;
        try {
           pendingDob = ResourcesUtil.getInstance().constructDataObject();
           SelectQuery sq = ApprovalUtil.getInstance().getPendingReleaseSql(null, true);
           pendingDob = this.getModifiedDOwithApprovalReminder(sq, "ReleaseDetails");
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting pending release DO ", e);
        }      
        return pendingDob;
    }
      public HashMap getReleasePendingApprover(DataObject dob) throws Exception {
        return this.getModulePendingApprover(dob, "ReleaseDetails","RELEASEID", "ReleaseApprovalLevel");
    }
      /**
       * Works like addHistoryForRequest but always records APPROVAL_REMINDER, whatever the mode.
       */
      public void addHistoryForRelease(HashMap map) throws Exception {
        Iterator entries = map.entrySet().iterator();
        WritableDataObject hisdaob = new WritableDataObject();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = entry.getKey().toString();
            if(!key.equals("Contact")){
            String mailIds = (String)entry.getValue();
			Row hisRow = ReleaseUtil.getInstance().createHistoryRow(Long.valueOf(key), Long.valueOf(1), "APPROVAL_REMINDER");
                hisRow.set("DESCRIPTION", mailIds);
                hisdaob.addRow(hisRow);
        }
    }
    ResourcesUtil.getInstance().add(hisdaob);
    }
	 /**
	  * Finds the custom module by id among the modules with approvals and uses its identifier
	  * field as base table and key column. An id missing from that list makes get() throw
	  * NoSuchElementException.
	  */
	 public HashMap getCMPendingApprover(DataObject dob, Long cm_module_id) throws Exception {
        String mappingTable = ApprovalSDModuleUtil.getApprovalMappingTable(cm_module_id);
        SDModule sdModule = ApprovalSDModuleUtil.getModulesWithApprovals().stream().filter(sdmodule -> sdmodule.getId().equals(cm_module_id)).findFirst().get();
        Field idetifierField = sdModule.getIdentifierField();

        return this.getModulePendingApprover(dob, idetifierField.getTableName(), idetifierField.getColumnName(), mappingTable);
    }
	  /**
	   * For each entity except "Contact", adds a history row and an APPROVAL_MAIL_SENT diff row
	   * carrying the approver list to one DataObject. The whole set is then written in one add
	   * through DataAccessUtil.
	   */
	  public void addHistoryForCM(Long cm_module_id, HashMap map) throws Exception {
        SDModule sdModule = ApprovalSDModuleUtil.getModulesWithApprovals().stream().filter(sdmodule -> sdmodule.getId().equals(cm_module_id)).findFirst().get();
        Iterator entries = map.entrySet().iterator();
        WritableDataObject hisdaob = new WritableDataObject();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = entry.getKey().toString();
            if(!key.equals("Contact")){
            	String mailIds = (String)entry.getValue();
                MultiLevelApprovalUtil.getInstance().fillHistoryRow(sdModule.getName(), hisdaob, "APPROVAL_REMINDER", Long.valueOf(1L), Long.valueOf(key));
                MultiLevelApprovalUtil.getInstance().fillHistoryDiffRow(sdModule.getName(), hisdaob, "APPROVAL_MAIL_SENT", null, mailIds);
            }
        }
    	DataAccessUtil.getInstance().add(hisdaob);
    }

    /**
     * The custom module's identifier table is the base table, so the helpdesk filter applies to
     * that table's HELPDESKID.
     */
    public DataObject pendingCMApprovalDo(SDModule sdModule) {
        DataObject pendingDob = null;
        try {
            pendingDob = ResourcesUtil.getInstance().constructDataObject();
            SelectQuery sq = ApprovalUtil.getInstance().getPendingCMSql(sdModule, null, true);
            pendingDob = this.getModifiedDOwithApprovalReminder(sq, sdModule.getIdentifierField().getTableName());
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while getting pending custom module DO ", e);
        }
        return pendingDob;
    }
    
     /**
      * Extends a pending-entity query with reminder data and narrows it to reminders that are due
      * now, match the mode's status and clarification state, are under the count limit and belong
      * to the current helpdesk. Example: with a limit of 3, rows with counts 0, 1 and 2 stay and a
      * row with count 3 is dropped. The query runs immediately and its rows are returned.
      */
     private DataObject getModifiedDOwithApprovalReminder(SelectQuery sq, String baseTable) throws Exception {
        Criteria crit;
        Criteria c = sq.getCriteria();
        sq.addSelectColumn(Column.getColumn("ApprovalReminder", "*"));
        Join j6 = new Join("ApprovalDetails", "ApprovalReminder", new String[]{"APPROVALID"}, new String[]{"APPROVALID"}, Join.LEFT_JOIN);
        sq.addJoin(j6);
        // only reminders whose remind time has already passed
        Criteria timeCrit = new Criteria(Column.getColumn("ApprovalReminder", "APPR_REMIND_TIME"), System.currentTimeMillis(), QueryConstants.LESS_THAN);
        // Because of the left join, an approval with no reminder row has a null remind time, so
        // this comparison drops it.
        c = c.and(timeCrit);
			  // Read with no default here: null falls into the else branch, matching the
			  // "Approval" default in sendReminderMail.
			  String reminder_module = (String) MDHThreadLocal.getAdditionalInfo("reminder_module");
        Long helpDeskId = MDHThreadLocal.getHelpdesk();
        Criteria helpdesk_crit = new Criteria(Column.getColumn(baseTable, "HELPDESKID"), helpDeskId, QueryConstants.EQUAL);
        
        Long status_id;
        Long reminderCount;
        Criteria clarif_crit = null;

        if("Clarification".equals(reminder_module)){
            status_id = ApprovalUtil.getInstance().getApprStatusId("Pending Clarification");
        reminderCount = this.getClarificationReminderCount(helpDeskId);
            // The reminder's CLARIFICATIONID points at ApprovalClarification.COMMENTID, and the
            // recipients are reached through the same COMMENTID.
            Join j7 = new Join("ApprovalReminder", "ApprovalClarification", new String[]{"CLARIFICATIONID"}, new String[]{"COMMENTID"}, Join.LEFT_JOIN);
            sq.addJoin(j7);
            Join j8 = new Join("ApprovalClarification", "Clarification_To_User", new String[]{"COMMENTID"}, new String[]{"COMMENTID"}, Join.LEFT_JOIN);
            sq.addJoin(j8);
            sq.addSelectColumn(Column.getColumn("ApprovalClarification", "*"));
			sq.addSelectColumn(Column.getColumn("Clarification_To_User", "*"));
            // In clarification mode, only reminders tied to a clarification that is still
            // unresolved qualify.
            clarif_crit = new Criteria(Column.getColumn("ApprovalReminder", "CLARIFICATIONID"), null, QueryConstants.NOT_EQUAL);
			clarif_crit = clarif_crit.and(new Criteria(Column.getColumn("ApprovalClarification", "IS_RESOLVED"), false, QueryConstants.EQUAL));
        }
        else{
            status_id = ApprovalUtil.getInstance().getApprStatusId("Pending Approval");
        reminderCount = this.getReminderCount(helpDeskId);
            // In approval mode, reminders that carry a clarification id are left out, so the two
            // kinds never mix.
            clarif_crit = new Criteria(Column.getColumn("ApprovalReminder", "CLARIFICATIONID"), null, QueryConstants.EQUAL);
        }
        // Both the approval level and the approval itself must carry the mode's pending status.
        Criteria criteria = new Criteria(Column.getColumn("ApprovalLevel", "status_id"), status_id, QueryConstants.EQUAL);
        crit = criteria.and(new Criteria(Column.getColumn("ApprovalDetails", "STATUSID"), status_id, QueryConstants.EQUAL));
        crit = crit.and(clarif_crit);
         
        // A null limit means the count is not checked.
        if (reminderCount != null) {
         crit = crit.and( new Criteria(Column.getColumn("ApprovalReminder", "REMINDER_COUNT"), reminderCount, QueryConstants.LESS_THAN));
         }
		    crit = crit.and(helpdesk_crit);
        // The extra conditions are ANDed onto the query's own criteria.
        c = c != null ? c.and(crit) : crit;
        sq.setCriteria(c);
        return ResourcesUtil.getInstance().get(sq);
    }
    /**
     * Returns null for a null or empty dob. Otherwise it returns a map from each entity id (Long)
     * to a ", "-joined list of "Name [email]" entries, plus "Contact" mapped to a list of the
     * distinct emails over all entities. Entities that end up with no named recipient get no
     * entry. Approval mode uses each approval's APPROVERID, and clarification mode uses the users
     * the approval's clarifications were sent to.
     */
    private HashMap getModulePendingApprover(DataObject dob, String moduleBaseTable, String modulePKColumn, String mappingTable) throws Exception {
        String email;
        String userName;
        String reminder_module = (String) MDHThreadLocal.getAdditionalInfo("reminder_module");

        if (dob != null && !dob.isEmpty()) {
        	Iterator moduleItr = dob.getRows(moduleBaseTable);
        	Set userEmail = new HashSet();
            ArrayList listOfUserNames = new ArrayList();
            HashMap moduleApprovalReminderMap = new HashMap();

            while(moduleItr.hasNext()) {
                Row moduleRow = (Row) moduleItr.next();
                Long moduleid = (Long) moduleRow.get(modulePKColumn);
                
                // The linking columns come from metadata, so the same code serves every mapping
                // table.
                String referringEntityColumn = SDPMetaDataUtil.getReferringColumnName(moduleBaseTable, mappingTable);
                String referringLevelColumn = SDPMetaDataUtil.getReferringColumnName("ApprovalLevel", mappingTable); 

                Criteria c1 = new Criteria(Column.getColumn(mappingTable, referringEntityColumn), moduleid, QueryConstants.EQUAL);
                Join doJoin = new Join("ApprovalLevel", mappingTable, new String[]{"id"}, new String[]{referringLevelColumn}, Join.LEFT_JOIN);
                // Selects, from the rows already held in dob, the levels mapped to this entity.
                Iterator levelItr = dob.getRows("ApprovalLevel", c1, doJoin);

                while(levelItr.hasNext()) {
                    Row levelRow = (Row) levelItr.next();
                    Long levelId = (Long) levelRow.get("id");
                    Criteria c2 = new Criteria(Column.getColumn("ApprovalDetails", "approval_level_id"), levelId, QueryConstants.EQUAL);
                    Iterator emailItr = dob.getRows("ApprovalDetails", c2);
                    // Reset for each level; only the list and the set carry values across levels.
                    email = "";
                    userName = "";
                    while(emailItr.hasNext()) {
                        Row emailRow = (Row) emailItr.next();
                        Long approvalId = emailRow.getLong("APPROVALID");
                        if("Clarification".equals(reminder_module)) {
                            Criteria cla1 = new Criteria(Column.getColumn("ApprovalClarification", "APPROVALID"), approvalId, QueryConstants.EQUAL);
                            Join claJoin = new Join("Clarification_To_User", "ApprovalClarification", new String[]{"COMMENTID"}, new String[]{"COMMENTID"}, Join.LEFT_JOIN);
                            Iterator clarifItr = dob.getRows("Clarification_To_User", cla1, claJoin);
                            email = "";
                            userName = "";
                            while (clarifItr.hasNext()) {
                                Row clarifRow = (Row) clarifItr.next();
                                // Each clarification recipient is counted only if an email is
                                // found for the user.
                                Long userId = clarifRow.getLong("USER_ID");
                                email = ServiceDeskUtil.getInstance().getUserEMailID(userId);
                                if (email != null && !"".equals(email)) {
                                    userName = ServiceDeskUtil.getInstance().getUserName(userId);
                                    // The entry is the user name followed by the email in square
                                    // brackets, or just the email when the name is null or blank.
                                    userName = (userName != null && !"".equals(userName.trim())) ? (userName + " [" + email + "]") : email ;
                                    // The list drops repeats within one entity, and the email set
                                    // drops them across all entities.
                                    if(!listOfUserNames.contains(userName)) {
                                        listOfUserNames.add(userName);
                                    }
                                    userEmail.add(email);
                                }
                            }
                        }
                        else {
                            Long approverid = (Long) emailRow.get("APPROVERID");
                            // For requests, every approval is skipped unless the request's overall
                            // approval status is pending; an approval with no approver id is
                            // skipped in any module.
                            if ((moduleBaseTable.equals("WorkOrder") && !MultiLevelApprovalUtil.pending.equals(RequestMLAUtil.getInstance().getRequestApprovalStatus(moduleid))) || approverid == null) {
                                continue;
                            }
                            email = ServiceDeskUtil.getInstance().getUserEMailID(approverid);
                            if (email != null && !"".equals(email)) {
                                userName = ServiceDeskUtil.getInstance().getUserName(approverid);
                                userName = (userName != null && !"".equals(userName.trim())) ? (userName + " [" + email + "]") : email ;
                                if(!listOfUserNames.contains(userName)) {
                                    listOfUserNames.add(userName);
                                }
                                userEmail.add(email);
                            }
                        }
                    }
                }
                if(!listOfUserNames.isEmpty()){
                    // List.toString gives "[A, B]", and cutting the first and last characters
                    // leaves "A, B" for the map value.
                    String listStr = listOfUserNames.toString();
                    listStr = listStr.substring(1, listStr.length()-1);
                    moduleApprovalReminderMap.put(moduleid, listStr);
                }
                // The list is reused, so it is cleared before the next entity.
                listOfUserNames.clear();
            }
             if(!userEmail.isEmpty()) {
                // "Contact" holds a List while the other values are Strings; the history methods
                // skip this key, since they cast values to String.
                moduleApprovalReminderMap.put("Contact", new ArrayList(userEmail));
            }
              return moduleApprovalReminderMap;
        }
        return null;
    }

    /**
     * For each ApprovalReminder row in dob, finds its approval's level and that level's row in the
     * module mapping table. When found, it moves the remind time one business day past the old
     * remind time, not past now, and adds 1 to the count. The whole dob is then written in one
     * update. Errors are logged and not thrown, so nothing is saved when one occurs.
     */
    public void updateApprovalReminderCounter(String module, DataObject dob, String moduleMappingTable) throws Exception {
        try {
            Iterator apprItr = dob.getRows("ApprovalReminder");
            while (apprItr.hasNext()) {
                Row remindRow = (Row) apprItr.next();
                Long approvalId = (Long) remindRow.get("APPROVALID");

                Criteria c1 = new Criteria(Column.getColumn("ApprovalDetails", "APPROVALID"), approvalId, QueryConstants.EQUAL);
                Join doJoin1 = new Join("ApprovalDetails", "ApprovalLevel", new String[]{"approval_level_id"}, new String[]{"id"}, Join.LEFT_JOIN);
                Row r1 = dob.getRow("ApprovalLevel", c1, doJoin1);
                Long approvalLevelId = (Long) r1.get("id");

                Criteria c = new Criteria(Column.getColumn("ApprovalLevel", "id"), approvalLevelId, QueryConstants.EQUAL);
               
                String referringLevelColumn = SDPMetaDataUtil.getReferringColumnName("ApprovalLevel", moduleMappingTable); 

                Join doJoin = new Join("ApprovalLevel", moduleMappingTable, new String[]{"id"}, new String[]{referringLevelColumn}, Join.LEFT_JOIN);
     
                // A reminder whose level is not linked through this mapping table is left
                // unchanged.
                Row r = dob.getRow(moduleMappingTable, c, doJoin);
                
                if (r != null) {
                    Long oldRemindTime = (Long) remindRow.get("APPR_REMIND_TIME");
                    SDModule sdModule = SDModuleUtil.getModuleDetails(module);
                    
                    String referringEntityColumn = SDPMetaDataUtil.getReferringColumnName(sdModule.getIdentifierField().getTableName(), moduleMappingTable);
                    // Site and group are found only for request, change and release mapping
                    // tables; for others both are null when passed to the SLA calculation.
                    Long siteId = getSIteIdForModule(moduleMappingTable, r.getLong(referringEntityColumn));
                    Long groupId = getGroupIdForModule(moduleMappingTable, r.getLong(referringEntityColumn));
                    // one day in milliseconds
                    long dueByDelta = 86400000L;
                    // Example: an old remind time of Monday 09:00 with a delta of 86,400,000 ms
                    // gives whatever time findTime returns for one business day later, based on
                    // the site and group.
                    remindRow.set("APPR_REMIND_TIME",getApprovalRemindTime(oldRemindTime,siteId,groupId,dueByDelta));
                    Long count = (Long) remindRow.get("REMINDER_COUNT");
                    remindRow.set("REMINDER_COUNT",count+1L);
                    dob.updateRow(remindRow);
                }
            }
            ResourcesUtil.getInstance().update(dob);
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception while updating approval Reminder Count", ex);
        }
    }
    /**
     * Returns the entity's site for request, change and release mapping tables, and null for any
     * other table.
     */
    private Long getSIteIdForModule(String moduleMappingTable, Long entityID) throws Exception {
        Long siteId = null;
        if (moduleMappingTable.equals("Request_ApprovalLevel")) {
            siteId = WorkOrderUtil.getInstance().getWorkorderSiteId(entityID);
        } else if (moduleMappingTable.equals("Change_ApprovalLevel")) {
            siteId = ChangeODAPIUtil.getInstance().getSIteIdForChange(entityID);
        } else if (moduleMappingTable.equals("ReleaseApprovalLevel")) {
            siteId = ReleaseUtil.getInstance().getSIteIdForRelease(entityID);
        }
        return siteId;
    }
    /**
     * The group is the request's queue id, or GROUPID of the change or release; any other mapping
     * table gives null.
     */
    private Long getGroupIdForModule(String moduleMappingTable, Long entityID) throws Exception {
        Long groupId=null;
        if(moduleMappingTable.equals("Request_ApprovalLevel")){
                groupId = (Long) WorkOrderUtil.getInstance().getRequestValue("WorkOrder_Queue","QUEUEID", entityID, "WORKORDERID");
            } else if(moduleMappingTable.equals("Change_ApprovalLevel")){
                groupId = (Long)DBUtilities.getInstance().getResultObject("ChangeDetails",new Criteria(Column.getColumn("ChangeDetails","CHANGEID"),entityID,QueryConstants.EQUAL),"GROUPID");
            }else if(moduleMappingTable.equals("ReleaseApprovalLevel")){
                groupId = (Long)DBUtilities.getInstance().getResultObject("ReleaseDetails",new Criteria(Column.getColumn("ReleaseDetails", "RELEASEID"),entityID,QueryConstants.EQUAL),"GROUPID");
            }
        return groupId;
    }
	  /**
	   * Routes to the history writer for "request", "change", "release", "purchase_order" or
	   * "purchase_request". Any other value is parsed as a custom module id, so a non-numeric
	   * value throws NumberFormatException. Every exception comes out wrapped in a
	   * RuntimeException.
	   */
	  public void addHistoryForModule(String module, HashMap pendingMap) {
        try {
            if (module.equals("request")) {
                this.addHistoryForRequest(pendingMap);
            } else if (module.equals("change")) {
                this.addHistoryForChange(pendingMap);
            } else if (module.equals("release")) {
                this.addHistoryForRelease(pendingMap);
            } else if (module.equals("purchase_order")) {
                POUtil.getInstance().addApprRemindHistory(pendingMap);
            } else if (module.equals("purchase_request")) {
                new PurchaseFactory("PurchaseRequest").addApprRemindHistoryforPR(pendingMap);
            } else {
                this.addHistoryForCM(Long.valueOf(module), pendingMap);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

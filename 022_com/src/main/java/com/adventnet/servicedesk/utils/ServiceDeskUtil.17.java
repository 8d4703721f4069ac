package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helper methods that read global settings, manage user credentials and session attributes,
 * update system notification and mail fetching records, and apply helpdesk filters.
 */
public class ServiceDeskUtil {

    /**
     * Used by setMailSendOptionForNotification; stays null until a caller assigns it.
     */
    public DBUtilities dbUtils = null;

    /**
     * Used by getUserCredentials; stays null until a caller assigns it.
     */
    public PersistenceRemote persistenceRemote = null;

    private static Logger logger = Logger.getLogger(
            ServiceDeskUtil.class.getName());

    public String getExternalLink1(HttpServletRequest request) throws
            Exception {

        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}", host);

        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);

        String webUrl = "" + host + ":" + port;

        String scheme = request.getScheme();
        String webUrl1 = new StringBuilder().append("").append(scheme).append(":").append("//").append(webUrl).toString();

        String defaultLink1 = webUrl1;
        try {
            String link1 = getGlobalConfigValue("SDDnsName1", "WEB_URL1");
            if (link1 != null) {
                defaultLink1 = link1;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return defaultLink1;
    }

    public String getExternalLink2(HttpServletRequest request) throws
            Exception {
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}", host);

        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);

        String webUrl = "" + host + ":" + port;

        String scheme = request.getScheme();
        String webUrl2 = new StringBuilder().append("").append(scheme).append(":").append("//").append(webUrl).append("/portal").toString();

        String defaultLink2 = webUrl2;
        try {
            String link2 = getGlobalConfigValue("SDDnsName2", "WEB_URL2");
            if (link2 != null) {
                defaultLink2 = link2;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return defaultLink2;
    }

    public boolean showFreeAnswers() throws Exception {
        boolean showFreeAnswers = true;
        String otherSolutions = getGlobalConfigValue("Other_Solutions", "FREEANSWERS_LINK");

        if (otherSolutions != null) {
            // Boolean.valueOf is true only for "true" in any case, so any other stored value hides
            // free answers; a missing setting shows them.
            showFreeAnswers = Boolean.valueOf(otherSolutions);
        }

        return showFreeAnswers;
    }


    public String showLogo(String category, String para) throws Exception {
        String show = "Default";
        String value = getGlobalConfigValue(category, para);
        if (value != null) {
            show = value;
        }

        return show;
    }

    public void getAsArrayList(int count, HttpServletRequest request, String arrayName) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            String str = new Integer(i).toString();
            CommonListForm f = new CommonListForm();
            f.setName(str);
            f.setId(str);
            arrayList.add(f);
        }

        logger.log(Level.FINE, " arrayList " + arrayList);

        // With count 0 or less the attribute is not set, so any earlier value under arrayName
        // stays. For count 3 the list holds entries named and identified "0", "1" and "2".
        if (arrayList.size() > 0) {
            request.setAttribute(arrayName, arrayList);
        }
    }

    public void getUserCredentials(HttpServletRequest request) throws Exception {

        // Session attributes are set only when a credential exists; otherwise the session is left
        // as it is. persistenceRemote must be assigned before this call.
        Credential cred = AuthenticationUtil.getUserCredential();

        if (cred != null) {
            String loginName = cred.getLoginName();

            long userID = cred.getUserId();

            String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));

            long acctID = cred.getAccountId();

            Row row = new Row("AaaUser");
            row.set("USER_ID", new Long(userID));

            DataObject userdetails = persistenceRemote.getForPersonality("SDUser", row);

            HttpSession session = request.getSession();

            String[] roles = cred.getRoles();

            session.setAttribute("userName", userName);
            session.setAttribute("loginName", loginName);
            session.setAttribute("roleName", Arrays.asList(roles));
            session.setAttribute("userID", new Long(userID));
            session.setAttribute("accountID", new Long(acctID));

            // Users whose SDUser data contains a HelpDeskCrew table are technicians; everyone else
            // is a requester.
            if (userdetails.containsTable("HelpDeskCrew")) {
                session.setAttribute("userType", "Technician");
            } else {
                session.setAttribute("userType", "Requester");
            }
        }
    }

    public Long getAccountId() throws Exception {
        Credential cred = getLoggedInUserCredentials();
        // 0 when there is no credential or it is empty.
        long acctID = 0;
        if (cred != null && !cred.isEmpty()) {
            acctID = cred.getAccountId();
        }
        return new Long(acctID);
    }

    public Credential getLoggedInUserCredentials() throws Exception {
        Credential cred = AuthenticationUtil.getUserCredential();
        return cred;
    }

    public Hashtable getAsHashtable(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception {
        Hashtable users = new Hashtable();
        Iterator it = dObject.getRows(iterateTableName);
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                // Hashtable rejects null keys and values, so a row with a null in either column
                // throws. A repeated key keeps the last value. keyColumn must hold Long values and
                // valueColumn String values.
                users.put((Long) row.get(keyColumn), (String) row.get(valueColumn));
            }
        }
        return users;
    }

    public boolean getShowLoginInfo() throws Exception {
        boolean showLoginInfoInDB = false;

        String result = getGlobalConfigValue("LoginInfo", "Show_LoginInfo_In_LoginScreen");
        if (result != null) {
            // A missing setting means false; only "true" in any case enables it.
            showLoginInfoInDB = Boolean.valueOf(result);
        }
        return showLoginInfoInDB;
    }

    public String showTask() throws Exception {
        // The raw stored string is returned; "false" when unset.
        String showTask = "false";

        String requesterTask = getGlobalConfigValue("RequesterFeatures", "RequesterTask");
        if (requesterTask != null) {
            showTask = requesterTask;
        }

        return showTask;
    }


    public String getSystemLanguage() throws Exception {
        String language = "UNDEFINED";
        String sysLanguage = getGlobalConfigValue("System", "LANGUAGE");

        if (sysLanguage != null) {
            language = sysLanguage;
        }

        // An UNDEFINED value in any letter case is reported as null, the same as a missing
        // setting.
        if ("UNDEFINED".equalsIgnoreCase(language)) {
            language = null;
        }

        return language;
    }


    public boolean isHtmlEnabledForNotification() throws Exception {
        boolean htmlEnabled = false;
        String mailSendOpt = getGlobalConfigValue("MailSendOption", "SendType");
        // Exact, case-sensitive match; a missing or lower-case value means plain text.
        if ("HTML".equals(mailSendOpt)) {
            htmlEnabled = true;
        }
        return htmlEnabled;
    }



    public void setMailSendOptionForNotification(String type) throws Exception {
        String errMsg = "Error while updating System Notifications text format";
        String cause = "Not Defined";
        String textFormat = "<b>Plain Text Formatting</b>";
        // Any type other than "HTML" is logged as plain text but is still stored verbatim.
        if ("HTML".equals(type)) {
            textFormat = "<b>Rich Text Formatting</b>";
        }
        // typeInfo is 1 when the update fails and 2 when it succeeds. The system log entry is
        // written either way, with the exception text as cause on failure.
        int typeInfo = 1;
        try {
            Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "MailSendOption", 0);
            Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SendType", 0);
            dbUtils.updateColumnStatus("GlobalConfig", "PARAMVALUE", type, crit1.and(crit2));
            errMsg = "System Notifications text format is changed to " + textFormat;
            typeInfo = 2;
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while updating mail sending type option");
            cause = e.toString();
        }
        populateSystemLog("Admin", "System Notification Settings", errMsg, cause, typeInfo, 2);
    }


    public void updateCreatedTime() throws Exception {
        logger.log(Level.INFO, "Entering updateCreatedTime");
        Criteria crit = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"), "General", 0);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", crit);
        // Only the first row named General is stamped with the system user and the current time.
        if (!dobj.isEmpty() && dobj.containsTable("Department")) {
            logger.log(Level.INFO, "Inside If Loop");
            Long sysUserID = getSystemUser();
            Row dept = dobj.getRow("Department");
            dept.set("CREATEDBY", sysUserID);
            dept.set("CREATEDDATE", new Long(System.currentTimeMillis()));
            dobj.updateRow(dept);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
        }
        // The portal layout with PORTALID 1 is stamped unconditionally, with its own read of the
        // current time.
        Criteria portCrit = new Criteria(Column.getColumn("PortalLayout", "PORTALID"), new Long(1), 0);
        DBUtilities.getInstance().updateColumnStatus("PortalLayout", "CREATEDDATE", new Long(System.currentTimeMillis()), portCrit);
        logger.log(Level.INFO, "Exiting updateCreatedTime");
    }


    /**
     * Converts HTML to plain text; content must not be null.
     */
    public String getHTMLStrippedValue(String content) {

        // Line-break and paragraph tags become newlines before the catch-all tag removal below,
        // which would otherwise drop them with no trace. Only the all-lower and all-upper
        // spellings are matched; a mixed-case <Br> is just deleted later.
        content = content.replaceAll("<br>", "\n");
        content = content.replaceAll("<BR>", "\n");

        content = content.replaceAll("<br />", "\n");
        content = content.replaceAll("<BR />", "\n");

        // Comments and the head section are removed with their contents, not just their tags.
        // Since . does not match a line break, only those on a single line go here; others lose
        // just their tags below.
        content = content.replaceAll("<!--.*?-->", "");
        content = content.replaceAll("<head>.*?</head>", "");

        content = content.replaceAll("<p>", "\n");
        content = content.replaceAll("<P>", "\n");
        content = content.replaceAll("</p>", "\n");
        content = content.replaceAll("</P>", "\n");

        content = content.replaceAll("</h[1-6]>", "\n");
        content = content.replaceAll("</tr>", "\n");
        content = content.replaceAll("</td>", " ");
        content = content.replaceAll("</th>", " ");
        content = content.replaceAll("</li>", "\n");

        // Catch-all: everything from a < to the nearest > is removed, so this must come after the
        // specific tag rules above.
        content = content.replaceAll("<.*?>", "");             //To remove HTML TAGS

        content = content.replaceAll("&nbsp;", " ");

        // Leading whitespace is dropped and any trailing run is collapsed to one newline. For
        // example "<p>Hi&nbsp;there</p>" becomes "Hi there\n".
        content = content.replaceFirst("^\\s+", "");
        content = content.replaceFirst("\\s+$", "\n");

        // Entities are decoded only after tag removal, so an encoded &lt;b&gt; survives as the
        // literal text "<b>" instead of being stripped as a tag.
        content = content.replaceAll("&lt;", "<");
        content = content.replaceAll("&gt;", ">");

        return content;

    }


    public String getReqSearchOption() throws Exception {
        // No default: the value is returned as looked up.
        return getGlobalConfigValue("RequesterFeatures", "RequesterSearch");
    }

    public String getReqDetailOption() throws Exception {
        return getGlobalConfigValue("RequesterFeatures", "RequesterDetail");
    }

    public String getMaxWidgetsOption() throws Exception {
        // The stored value is returned unvalidated; "6" when unset.
        String widgets = "6";
        String maxWidgets = getGlobalConfigValue("Dashboard", "MaxWidgets");
        if (maxWidgets != null) {
            widgets = maxWidgets;
        }
        return widgets;
    }

    public void setMailFetchedTime() {
        try {
            logger.log(Level.FINE, "Going to update mail fetched time.");
            // Updates the existing row if present, otherwise inserts one. The time is stored as a
            // string of epoch milliseconds. Failures are logged and not rethrown.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "LAST_FETCHED_TIME");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail fetched time updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail fetched time", e);
        }
    }

    public void setMailCount(int totalmsgcount) {
        try {
            logger.log(Level.FINE, "Going to update mail count.");
            // Same update-or-insert as setMailFetchedTime, storing the count as a decimal string.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT", 2);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", totalmsgcount + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "MAIL_COUNT");
                row.set("PARAMVALUE", totalmsgcount + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail count updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail count", e);
        }
    }

    public void setLastMailNotifTime() {
        try {
            logger.log(Level.FINE, "Going to update mail fetched time.");
            // Same update-or-insert, keyed on LAST_NOTIFICATION_TIME, storing epoch milliseconds
            // as text.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_NOTIFICATION_TIME", 0);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "LAST_NOTIFICATION_TIME");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail fetched time updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail fetched time", e);
        }
    }

    public Date getLastMailFetchedTime() {
        Date mailFetchedTime = null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
        crit1 = crit1.and(crit2);
        try {
            // PARAMVALUE holds epoch milliseconds as text; a non-numeric value is caught and the
            // method returns null.
            String temp = (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if (temp != null) {
                mailFetchedTime = new Date(new Long(temp).longValue());
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail fetched time...");
            eetn.printStackTrace();
        }
        return mailFetchedTime;
    }
    public String getLastMailCount() {
        String mailcount=null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT", 0);
        crit1 = crit1.and(crit2);
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail count...");
            eetn.printStackTrace();
        }
        return mailcount;
    }

    public Long getLastMialNotifTime() {
        Long notifTime = null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_NOTIFICATION_TIME", 0);
        crit1 = crit1.and(crit2);
        try {
            // A missing or non-numeric value leaves the result null.
            String temp = (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if (temp != null) {
                notifTime = new Long(temp);
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail notification time...");
            eetn.printStackTrace();
        }
        return notifTime;
    }

    public int getMailCountForNotification() {
        String mailcount=null;
        // The default of 50 is kept when the setting is missing, empty or not an integer.
        int count = 50;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT_NOTIFICATION", 0);
        crit1 = crit1.and(crit2);
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if(mailcount != null && !"".equals(mailcount) ){
             count = Integer.parseInt(mailcount);
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting mail count...");
            eetn.printStackTrace();
        }
        return count;
    }

    public Integer getMailCountForMailFetching() {
        String mailcount=null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "ProcessMails", 0);
        crit1 = crit1.and(crit2);
        // The default of 25 is kept when the setting is missing, empty or not an integer.
        Integer processMailCount = 25;
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if(mailcount != null && !"".equals(mailcount) ){
             processMailCount = Integer.parseInt(mailcount);
            }
        } catch (Exception eetn) {
            eetn.printStackTrace();
        }
        return processMailCount;
    }

    public String getFileAttachmentSize() {
        // Size in megabytes as text; "10" when unset or when the lookup fails.
        String maxMbSize = "10";

        try {
            String attachmentSize = getGlobalConfigValue("FileAttachment", "AttachmentSize");
            if (attachmentSize != null) {
                maxMbSize = attachmentSize;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return maxMbSize;
    }
  public String getProductDisplayMode(){
      // "ALL" when unset or when the lookup fails.
      String prDisplyMod="ALL";
        try {
            String proDispForReq = getGlobalConfigValue("ProductList_Display", "For_Request");
            if (proDispForReq != null) {
            	prDisplyMod = proDispForReq;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching product display details.  Hence returning default value.", e);
        }
      return prDisplyMod;
  }
  
    public boolean checkNotificationFilter(DataObject woDO) {
        return checkHelpdeskFilter(woDO, "NotifyFilter");
    }

    public boolean checkMailFilter(DataObject woDO) {
        return checkHelpdeskFilter(woDO, "MailFilter");
    }

    /**
     * Returns false only when the configured filter query's criteria match the work order. With no
     * filter configured, or on any exception inside the try, it returns true. The clone is taken
     * outside the try, so a failure there reaches the caller.
     */
    private boolean checkHelpdeskFilter(DataObject woDO, String filterName) {
        boolean check = true;
        // The requester's contact row is added to dup_woDO rather than woDO, so the filter rule
        // can test contact columns.
        DataObject dup_woDO = (DataObject) woDO.clone();
        try {
                Row woRow = woDO.getRow("WorkOrder");
                Long requesterID = (Long) woRow.get("REQUESTERID");
                if (requesterID != null) {
                    DataObject userDO = getRequesterContactDO(requesterID);
                    if (userDO.containsTable("AaaContactInfo")) {
                        Row row = userDO.getFirstRow("AaaContactInfo");
                        dup_woDO.addRow(row);
                    }
                }

                logger.log(Level.FINE, "  dup_woDO {0}", dup_woDO);

                String queryID = getGlobalConfigValue("Helpdesk_Filter", filterName);
                if (queryID != null) {
                    // queryID must parse as a Long; otherwise the outer catch leaves the result
                    // true.
                    SelectQuery sq = QueryUtil.getSelectQuery(new Long(queryID));
                    Criteria queryCriteria = sq.getCriteria();
                    logger.log(Level.INFO, " queryID " + queryID);
                    try {
                        if (matchesRule(dup_woDO, queryCriteria)) {
                            check = false;
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " Exception while trying to get the match rule, against the give workorder. ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.SEVERE, " Exception while trying checkNotificationFilter ");
            }
        return check;
    }
}

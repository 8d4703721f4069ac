package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NotificationStringParser {

    private static Logger logger = Logger.getLogger(NotificationStringParser.class.getName());

    /**
     * to send mail notification to the requester about the login and password
     * to enable self service.
     *
     */
    public boolean mailRequesterOnLoginInfo(HashMap ht) throws Exception {
        try {
            if(ht == null) {
                return false;
            }
            Long userID = (Long) ht.get("userID");
            String fullName = (String) ht.get("fullName");
            String userName = (String) ht.get("userName");
            String email = (String) ht.get("email");
            String userPwd = (String) ht.get("userPwd");
            Long departmentID = (Long) ht.get("departmentID");

            if (email == null || email.trim().equals("") || userName == null || userName.trim().equals("") || userPwd == null || userPwd.trim().equals("") || departmentID == null) {
                logger.log(Level.INFO, "Incomplete info to send E-mail notification : email : {0}, login : {1}, departmentID : {2}", new Object[]{email, userName, departmentID});
                return false;
            }
            SelectQuery sql = NotificationFactory.getInstance().getSelectQuery("SelfLogin", userID, departmentID);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            Row aaaRow = new Row("AaaUser");
            aaaRow.set("FIRST_NAME", fullName);
            Row aaaLoginRow = new Row("AaaLogin");
            aaaLoginRow.set("NAME", userName);
            Row aaaPassRow = new Row("AaaPassword");
            aaaPassRow.set("PASSWORD", userPwd);
            dObject.addRow(aaaRow);
            dObject.addRow(aaaLoginRow);
            dObject.addRow(aaaPassRow);
            // the data object holds the plain password, so it is not written to the log
            logger.log(Level.INFO, "the newly add dataobject of NotificationString is built for user {0}", userID);
            String mailLogin = "RequesterLogin_E-Mail";
            String title = getSubjectConfiguration(mailLogin, departmentID);
            title = getNotificationString(dObject, title, userID);

            String content = getContentConfiguration(mailLogin, departmentID);
            content = getNotificationString(dObject, content, userID);

            String messageID = null;
            try {
                if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
                    messageID = NotificationFactory.getInstance().sendMailNotification(email, title, content, null, "text/html", null,null, departmentID, null, null);
                } else {
                    messageID = NotificationFactory.getInstance().sendMailNotification(email, title, content, null,null, null, null, departmentID, null, null);
                }
            } catch (ServiceDeskException e) {
                String msg = "Exception while trying to send notification for self-service access details to " + fullName;
                logger.log(Level.SEVERE, msg, e);
                ServiceDeskUtil.getInstance().populateErrorLog("Admin", msg + " " + e.getMessage(), "");
                return false;
            }

            logger.log(Level.FINE, "MessageID of the mail notification sent to the user is {0}", messageID);

            if (messageID == null || userID == null) {
                return true;
            }

            try {
                NotificationFactory.getInstance().populateNotificationTable(userID, null, title, content, null, messageID, email);
                return true;
            } catch (ServiceDeskException e) {
                String msg = "Exception while trying to store the notification sent for self-service access to " + fullName;
                logger.log(Level.SEVERE, msg, e);
                ServiceDeskUtil.getInstance().populateErrorLog("Admin", msg + " " + e.getMessage(), "");
            }
            return false;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while sending login info to Requester.", e);
            return false;
        }
    }

    private void appendIfNeeded(String str, int i, StringBuffer sb) {
        if (str.length() > i) {
            str = str.substring(i);
            sb.append(str);
        }
    }

    public String getSolutionNotificationString(DataObject dObject, String notifString) throws Exception {
        String tokenizerString = "$";
        Long solutionId = new Long(getSolutionParsedString(dObject, "SolutionId"));
        ArrayList solutionComment = ServiceDeskUtil.getInstance().getLatestSolutionComment(solutionId);
        if (solutionComment.size() < 1) {
            solutionComment = null;
        }
        if (notifString == null || dObject.isEmpty()) {
            return "";
        }
        StringTokenizer st = new StringTokenizer(notifString, tokenizerString, true);
        logger.log(Level.FINE, "Token count : {0}", new Integer(st.countTokens()));
        StringBuffer sb = new StringBuffer();
        if (!st.hasMoreTokens()) {
            return sb.toString();
        }
        boolean isPreviousToken = false;
        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            logger.log(Level.INFO, "Token : {0} ", str);
            if (str.equals(tokenizerString)) {
                if (isPreviousToken) {
                    sb.append(tokenizerString);
                }
                if (!st.hasMoreTokens()) {
                    sb.append(str);
                    break;
                }
                isPreviousToken = true;
                continue;
            }
            if (isPreviousToken) {
                String temp = null;
                if (str.startsWith("Created_By")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("LastUpdated_By")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    if (temp == null || "".equals(temp)) {
                        temp = getSolutionParsedString(dObject, "Created_By");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Title")) {
                    int i = 5;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("TopicName")) {
                    int i = 9;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Public/Private")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    if ("true".equals(temp)) {
                        temp = "Public";
                    } else {
                        temp = "Private";
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionId")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionLink")) {
                    int i = 12;
                    temp = getSolutionParsedString(dObject, "SolutionId");
                    String proto = ServiceDeskUtil.getInstance().getScheme();
                    String webAddr = ServiceDeskUtil.getInstance().getSDWebUrl();
                    String url = proto + "://" + webAddr;
                    url += "/AddSolution.do?solID=" + temp;
                    sb.append(url);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Hits")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Likes")) {
                    int i = 11;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_DisLikes")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("No_Of_Comments")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("CreatedTime")) {
                    int i = 11;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("LastUpdatedTime")) {
                    int i = 15;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    if ("-1".equals(temp) || "-".equals(temp) || "".equals(temp)) {
                        temp = getSolutionParsedString(dObject, "CreatedTime");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("ExpireDate")) {
                    int i = 10;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionStatus")) {
                    int i = 14;
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("SolutionComments")) {
                    int i = 16;
                    if (solutionComment != null) {
                        temp = (String) solutionComment.get(2);
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Comments_By")) {
                    int i = 11;
                    if (solutionComment != null) {
                        temp = (String) solutionComment.get(0);
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("Commented_On")) {
                    int i = 12;
                    if (solutionComment != null) {
                        temp = DateTime.longdateToString(((Long) solutionComment.get(1)).longValue(), "hh:mm MMM dd yyyy");
                    }
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else if (str.startsWith("UDF_")) {
                    int i = 9;
                    try {
                        String udfName = str.substring(0, 10);
                        String udfNum = udfName.substring(8, 10);
                        int num = new Integer(udfNum).intValue();
                        if (num >= 10) {
                            i = 10;
                        } else {
                            i = 9;
                        }
                    } catch (Exception numEx) {
                        i = 9;
                    }
                    temp = getSolutionParsedString(dObject, str.substring(0, i));
                    sb.append(temp);
                    appendIfNeeded(str, i, sb);
                } else {
                    sb.append(tokenizerString);
                    logger.log(Level.FINE, "String : {0}", str);
                    sb.append(str);
                }
            } else {
                sb.append(str);
            }
            isPreviousToken = false;
        }
        return sb.toString();
    }

    private String getSolutionParsedString(DataObject dObject, String str) throws Exception {

        String temp = getSolutionColumnForOption(str);

        temp = getInstance().getValue(dObject, temp);

        logger.log(Level.FINE, "Input String : {0}, parsed String {1}", new Object[]{str, temp});
        return temp;

    }
    
    public static String getSolutionColumnForOption(String  optionType) throws Exception{
        
        if (optionType.indexOf("UDF_") >= 0) {
            return "Solution_Fields." + optionType;
        }
        Hashtable solutionHash = new Hashtable();
        solutionHash.put("Created_By", "Creator.FIRST_NAME");
        solutionHash.put("LastUpdated_By", "Updater.FIRST_NAME");
        solutionHash.put("Title", "solution.TITLE");
        solutionHash.put("TopicName", "kb_topics.TOPICNAME");
        solutionHash.put("Public/Private", "sol_info.ISPUBLIC");
        solutionHash.put("No_Of_Hits", "sol_info.NOOFHITS");
        solutionHash.put("CreatedTime", "sol_info.CREATEDTIME");
        solutionHash.put("LastUpdatedTime", "sol_info.LASTUPDATEDTIME");
        solutionHash.put("SolutionId", "sol_info.SOLUTIONID");
        solutionHash.put("SolutionStatus", "sol_status.STATUSNAME");
        solutionHash.put("ExpireDate", "sol_expire.EXPIREDATE");
        solutionHash.put("No_Of_Likes", "sol_info.NOOFLIKES");
        solutionHash.put("No_Of_DisLikes", "sol_info.NOOFDISLIKES");
        solutionHash.put("No_Of_Comments", "sol_info.NOOFCOMMENTS");
        if (solutionHash.get(optionType) != null) {
            return (String) solutionHash.get(optionType);
        }
        return optionType;
    }

    private String getReasonForUpdateValue(Long woID) throws Exception {
        String woHistDesc = null;

        SelectQuery woHis_tbl = new SelectQueryImpl(new Table("WorkOrderHistory"));
        SortColumn sc = new SortColumn(Column.getColumn("WorkOrderHistory", "HISTORYID"), false);
        woHis_tbl.addSortColumn(sc);
        Criteria cr1 = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), woID, QueryConstants.EQUAL);

        Criteria cr2 = new Criteria(Column.getColumn("WorkOrderHistory", "OPERATION"), "UPDATE", QueryConstants.EQUAL);
        Criteria cr = cr1.and(cr2);

        woHis_tbl.setCriteria(cr);
        woHis_tbl.addSelectColumn(Column.getColumn("WorkOrderHistory", "HISTORYID"));
        woHis_tbl.addSelectColumn(Column.getColumn("WorkOrderHistory", "DESCRIPTION"));

        DataObject woHis_DO = ResourcesUtil.getInstance().getPersistenceRemote().get(woHis_tbl);
        if (woHis_DO != null && (woHis_DO.containsTable("WorkOrderHistory"))) {
            woHistDesc = (String) woHis_DO.getFirstValue("WorkOrderHistory", "DESCRIPTION");
            if (woHistDesc == null) {
                woHistDesc = "";
            }
        } else {
            woHistDesc = "";
        }

        return woHistDesc;
    }

    public static void main(String args[]) throws Exception {
        NotificationStringParser n = NotificationStringParser.getInstance();
        logger.log(Level.FINE, "Result is : {0}", n.getNotificationString(null, args[0], null));
    }

    public String replaceOrgDetails(DataObject ogrdObject, String desc) throws Exception {
        desc = desc.replaceAll("\\$OrgName", getParsedString(ogrdObject, "OrgName"));
        desc = desc.replaceAll("\\$OrgDoorNo", getParsedString(ogrdObject, "OrgDoorNo"));
        desc = desc.replaceAll("\\$OrgStreet", getParsedString(ogrdObject, "OrgStreet"));
        desc = desc.replaceAll("\\$OrgLandMark", getParsedString(ogrdObject, "OrgLandMark"));
        desc = desc.replaceAll("\\$OrgCity", getParsedString(ogrdObject, "OrgCity"));
        desc = desc.replaceAll("\\$OrgState", getParsedString(ogrdObject, "OrgState"));
        desc = desc.replaceAll("\\$OrgCountry", getParsedString(ogrdObject, "OrgCountry"));
        desc = desc.replaceAll("\\$OrgZipCode", getParsedString(ogrdObject, "OrgZipCode"));
        desc = desc.replaceAll("\\$OrgEmail", getParsedString(ogrdObject, "OrgEmail"));
        desc = desc.replaceAll("\\$OrgPhone", getParsedString(ogrdObject, "OrgPhone"));
        desc = desc.replaceAll("\\$OrgFax", getParsedString(ogrdObject, "OrgFax"));
        desc = desc.replaceAll("\\$OrgUrl", getParsedString(ogrdObject, "OrgUrl"));
        String logoStr = "<img src ='/custom/customimages/CompanyLogo.gif' width='120' height='40'/>";
        desc = desc.replaceAll("\\$OrgLogo", logoStr);
        return desc;
    }

}

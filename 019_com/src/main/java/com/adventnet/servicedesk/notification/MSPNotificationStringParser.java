/*
 * Fills MSP-specific placeholders in notification and job sheet templates: contract billing
 * fields, account, organization, technician, requester and site details, plus whole HTML blocks
 * for work logs, notes and sign-off. getOptionsForType builds the placeholder-to-label menus that
 * template editors offer. At render time, getAppenedString receives text that starts with a
 * placeholder name with no $ sign. It picks a name list by notification type, writes the matching
 * value into the buffer, and hands any name it does not match to the superclass.
 * getColumnForOption and getValue turn names and "Table.COLUMN" keys into columns and formatted
 * values, and the replace methods swap block placeholders in finished content. The shared instance
 * comes from getInstance, and its date list and option table are filled on first use.
 */
package com.adventnet.servicedesk.notification;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.setup.util.JobSheetUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.helpdesk.util.MSPHdNotificationUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.util.NotificationUtilInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Subclass of the generic notification parser that resolves MSP-only names itself and passes every
 * name it does not recognise to the superclass.
 */
public class MSPNotificationStringParser extends NotificationStringParser {

    private static Logger logger = Logger.getLogger(MSPNotificationStringParser.class.getName());

    /**
     * Holds the single shared parser created by getInstance. It is public and not final, so it
     * stays null until the first getInstance call.
     */
    public static MSPNotificationStringParser mspStringParser = null;

    /**
     * Names, without the $ sign, that are matched by prefix against template text in
     * getAppenedString. This list is used when notifyType is null or has no case of its own, and
     * also when the job sheet sample file cannot be loaded.
     */
    public static String[] billingColumns = {"AccountName",
        "ServicePlanName",
        "StartDate",
        "ExpiryDate",
        "BillingDate",
        "Currency",
        "UsageNotifyLimit",
        "ContractName",
        "ContractNumber"};

    /**
     * Name list used when notifyType is "Users".
     */
    private static String[] userColumns = {"ReqTitle",
        "TechTitle",
        "TechMobile",
        "TechMail",
        "TechPhone"};

    /**
     * Name list used when notifyType is "Account". The account's additional fields are not in this
     * list; getAppenedString handles them separately as "AccountCI#column#" tokens.
     */
    private static String[] accountColumns = {"AccountName", "AccountManager", "AccountURL", "AccountEmail", "AccountFax", "AccountPhone"
        , "DoorNo", "Street", "LandMark", "City", "State", "Country", "ZipCode"};

    /**
     * Name list used when notifyType is "MSPOrg". OrgLogo is left out because getAppenedString
     * writes a fixed image tag for it.
     */
    private static String[] orgColumns = {"OrgName", "OrgDoorNo", "OrgStreet", "OrgLandMark", "OrgCity", "OrgState", "OrgCountry", "OrgZipCode", "OrgEmail", "OrgPhone", "OrgFax", "OrgUrl"};

    /**
     * Name list for job sheet previews, whose values come from the sample properties file and not
     * from a DataObject. Each name should be a key in that file: a missing key gives null, and
     * StringBuffer.append writes that as "null". Matching is case-sensitive, so "Site" and
     * "siteAddress" are separate entries.
     */
    private static String[] jobSheetColumns = {"ProductName", "Category", "CreatedDate", "Description", "DueByDate",
        "Group", "Item", "Level", "Mode", "Priority", "RequestId", "RequestLink", "Resolution",
        "DueResponseTime", "SLAName", "Status", "SubCategory", "Title", "WorkLog",
        "AccountName", "AccountManager", "AccountURL", "AccountEmail", "AccountFax", "AccountPhone",
        "DoorNo", "Street", "LandMark", "City", "State", "Country", "ZipCode",
        "OrgName", "OrgDoorNo", "OrgStreet", "OrgLandMark", "OrgCity", "OrgState", "OrgCountry", "OrgZipCode",
        "OrgEmail", "OrgPhone", "OrgFax", "OrgUrl", "OrgLogo",
        "Technician", "TechTitle", "TechMobile", "TechMail", "TechPhone",
        "ServicePlanName", "StartDate", "ExpiryDate", "BillingDate", "Currency", "UsageNotifyLimit",
        "siteAddress", "siteCity", "siteDescription", "Site", "sitePostalcode",
        "ReqTitle", "RequesterMail", "RequesterMobile", "RequesterName", "RequesterPhone"};

    /**
     * Creates the shared parser on the first call and returns the same one on every later call.
     * The method is synchronized so two threads that call it at once cannot each create their own
     * parser.
     */
    public static synchronized MSPNotificationStringParser getInstance() throws Exception {

        if (mspStringParser == null) {

            mspStringParser = new MSPNotificationStringParser();
        }
        return mspStringParser;
    }

    @Override
    public ArrayList getOptionsForType(HttpServletRequest request, String notifType, boolean isSubject) throws Exception {
        ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
        String[] options = null;
        String[] values = null;
        Vector udf_fields = null;
        Vector udf_aliasname = null;
        Vector udf_columns = null;

        HashMap map = new HashMap();
        // The two contract notifications, the usage-limit notification and the job sheet plan
        // fields all share the billing placeholders.
        if("Acc_Cont_Pre_Notify".equals(notifType) || "Acc_Cont_Post_Notify".equals(notifType) || "Usage_Limit_Notify".equals(notifType) || "JobSheetPlanFields".equals(notifType)) {
            String serverURL = null;
            try {
                // Subject lines get the bare $ServerAliasURL token, while HTML bodies get it
                // wrapped in a link. If reading the HTML setting throws, the error is logged and
                // serverURL keeps its null value.
                if(ServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && !isSubject){
                    serverURL = "<a href='$ServerAliasURL'>$ServerAliasURL</a>";
                } else{
                    serverURL = "$ServerAliasURL";
                }
            }catch (Exception e){
                logger.log(Level.SEVERE,"Exception while fetching HTML email configuration.",e);
            }
            // Job sheet plan fields leave out the server URL and account name and only offer the
            // contract and service plan fields.
            if (!"JobSheetPlanFields".equals(notifType)) {
                map.put(serverURL, bnd.getString("sdp.admin.notificationrules.customize.notify.template.serverurl"));
                map.put("$AccountName", bnd.getString("sdp.admin.account.accountName"));
            }
            map.put("$ServicePlanName", bnd.getString("sdp.msp.admin.serviceplan.serviceplanname"));
            map.put("$StartDate", bnd.getString("sdp.common.startdate"));
            map.put("$ExpiryDate", bnd.getString("sdp.inventory.detailAsset.expiryDate"));
            map.put("$BillingDate", bnd.getString("sdp.msp.admin.contract.billingdate"));
            map.put("$Currency", bnd.getString("sdp.msp.admin.contract.currency"));
            map.put("$ContractName", bnd.getString("sdp.reportcols.mod3.contractname"));
            map.put("$ContractNumber", bnd.getString("msp.contract.no"));
            // The usage limit placeholder only makes sense in the usage-limit notification, so no
            // other type offers it.
            if ("Usage_Limit_Notify".equals(notifType)) {
                map.put("$UsageNotifyLimit", bnd.getString("sdp.msp.notificationrules.customize.usagenotifylevel"));
            }
        }//WorkOrder details
        else if ("JobSheetRequestFields".equals(notifType)) {
            // options and values are parallel arrays with 23 entries each, and getCommonListForm
            // pairs them by index. Adding a placeholder here needs a label in the same position
            // below.
            options = new String[]{"$RequestId", "$CreatedDate", "$DueByDate", "$DueResponseTime", "$Title", "$Description", "$Status", "$Priority", "$Mode",
                "$Level", "$Category", "$SubCategory", "$Item", "$Group", "$Resolution", "$SLAName", "$RequestLink", "$ProductName", "$WorkLog",
                "$ResolvedDate", "$Notes", "$Signoff", "$SignedBy"};

            values = new String[]{bnd.getString("sdp.requests.common.requestid"),
                bnd.getString("sdp.requests.common.createddate"),
                bnd.getString("sdp.admin.notificationrules.customize.notify.template.duebydate"),
                bnd.getString("sdp.request.details.responsetime"),
                bnd.getString("sdp.requests.common.title"),
                bnd.getString("sdp.requests.common.desc"),
                bnd.getString("sdp.requests.common.status"),
                bnd.getString("sdp.requests.common.priority"),
                bnd.getString("sdp.requests.common.mode"),
                bnd.getString("sdp.requests.common.level"),
                bnd.getString("sdp.requests.common.category"),
                bnd.getString("sdp.common.subcategory"),
                bnd.getString("sdp.common.item"),
                bnd.getString("sdp.requests.common.queue"),
                bnd.getString("sdp.requests.viewrequest.resolution"),
                bnd.getString("sdp.admin.sla.addsla.name"),
                bnd.getString("sdp.admin.notificationrules.customize.notify.template.requestlink"),
                "Application Name",
                "WorkLogs",
                bnd.getString("sdp.requests.viewrequest.resolveddate"),
                bnd.getString("sdp.change.submission.notes"),
            "Sign Off","Signed By"};

            getCommonListForm(options, values, isSubject, map);

            // For user-defined fields, index 1 of the returned Vector holds the alias labels and
            // index 3 holds the column names. These become plain "$COLUMN" keys with no table
            // prefix.
            udf_fields = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields");
            if (!udf_fields.isEmpty()) {
                udf_aliasname = (Vector) udf_fields.get(1);
                udf_columns = (Vector) udf_fields.get(3);
                getCommonListFormForAdditionalFields("WorkOrder_Fields", udf_columns, udf_aliasname, map);
            }

            // Multi-line user-defined work order fields are added the same way, so their keys are
            // also plain "$COLUMN".
            udf_fields = ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Multi_Fields");
            if (!udf_fields.isEmpty()) {
                udf_aliasname = (Vector) udf_fields.get(1);
                udf_columns = (Vector) udf_fields.get(3);
                getCommonListFormForAdditionalFields("WorkOrder_Multi_Fields", udf_columns, udf_aliasname, map);
            }
        } else if ("JobSheetAccountFields".equals(notifType)) {
            // 13 placeholders with 13 labels in matching positions; $AccountAddress is the last in
            // each array.
            options = new String[]{"$AccountName", "$AccountURL", "$AccountEmail", "$AccountFax", "$AccountPhone"
                , "$DoorNo", "$Street", "$LandMark", "$City", "$State", "$Country", "$ZipCode","$AccountAddress"};
            values = new String[]{bnd.getString("sdp.requests.common.account"),
                "Account URL",
                "Account Email",
                "Account Fax",
                "Account Phone",
                "Door No",
                "Street",
                "LandMark",
                "City",
                "State/Province",
                "Country",
                "Zip/Postal Code","Account Address"};
            getCommonListForm(options, values, isSubject, map);

            //UDF Fields
            udf_fields = JobSheetUtil.getInstance().getAccountAdditionalFields();
            // Here index 0 holds the column names and index 1 holds the aliases, the reverse of
            // the work order layout. Keys take the form "$AccountCI#column#", which
            // getAppenedString later splits on '#'.
            if (udf_fields != null) {
                udf_aliasname = (Vector) udf_fields.get(1);
                udf_columns = (Vector) udf_fields.get(0);
                getCommonListFormForAdditionalFields("AccountCI", udf_columns, udf_aliasname, map);
            }

        } else if ("JobSheetRequesterFields".equals(notifType)) {
            options = new String[]{"$RequesterName", "$RequesterMobile", "$RequesterPhone", "$RequesterMail", "$ReqTitle"};
            values = new String[]{bnd.getString("sdp.requests.common.reqname"),
                bnd.getString("sdp.admin.notificationrules.customize.notify.template.mobile"),
                bnd.getString("sdp.admin.notificationrules.customize.notify.template.phone"),
                bnd.getString("sdp.admin.notificationrules.customize.notify.template.mail"),
                "Job Title"};
            getCommonListForm(options, values, isSubject, map);
        } else if ("OrganizationFields".equals(notifType)) {
            // 14 placeholders with 14 labels in matching positions; $OrgLogo and $OrgAddress are
            // the last two.
            options = new String[]{"$OrgName", "$OrgDoorNo", "$OrgStreet", "$OrgLandMark", "$OrgCity", "$OrgState", "$OrgCountry", "$OrgZipCode", "$OrgEmail", "$OrgPhone", "$OrgFax", "$OrgUrl", "$OrgLogo", "$OrgAddress"};
            values = new String[]{bnd.getString("sdp.admin.organization.name"),
                "Door No",
                "Street",
                "LandMark",
                "City",
                "State",
                "Country",
                "Postal Code",
                "E-Mail ID",
                "Phone_No",
                "Fax No.",
                "Web URL",
                "Company Logo","Organization Address"};
            getCommonListForm(options, values, isSubject, map);

            //UDF Fields
            udf_fields = JobSheetUtil.getInstance().getAccountAdditionalFields();
            // The organization form reuses the account's additional fields under the "MSPOrgField"
            // prefix. In getAppenedString these tokens are still read from the AccountCI table.
            if (udf_fields != null) {
                udf_aliasname = (Vector) udf_fields.get(1);
                udf_columns = (Vector) udf_fields.get(0);
                getCommonListFormForAdditionalFields("MSPOrgField", udf_columns, udf_aliasname, map);
            }//UDF Fields of Account for MSPOrg field.
        } else if ("JobSheetSiteFields".equals(notifType)) {
            // Site placeholders start with a lowercase "site", except for $Site itself.
            options = new String[]{"$Site", "$siteAddress", "$siteDescription", "$siteCity", "$sitePostalcode"};
            values = new String[]{"Name", "Address", "Description", "City", "Zip Code"};

            getCommonListForm(options, values, isSubject, map);
        } else if ("JobSheetTechnicianFields".equals(notifType)) {
            options = new String[]{"$Technician", "$TechPhone", "$TechMobile", "$TechTitle", "$TechMail"};
            values = new String[]{bnd.getString("sdp.requests.common.technician"),
                "Phone",
                "Mobile",
                "JobTitle",
                "E-Mail"};
            getCommonListForm(options, values, isSubject, map);
        }

        // A non-empty map means one of the MSP branches above handled notifType.
        if (!map.isEmpty()) {
            return ServiceDeskUtil.getAsArrayList(map);
        }

        return super.getOptionsForType(request, notifType, isSubject);
    }

    /**
     * Adds one map entry for each user-defined field. Here options holds the column names and
     * values holds the labels, and both must be the same length. Work order fields get the key "$"
     * + column. Any other table gets "$" + table + "#" + column + "#"; for example, table
     * "AccountCI", column "C1" and label "Region" gives "$AccountCI#C1#" mapped to "Region".
     */
    private void getCommonListFormForAdditionalFields(String tableName, Vector options, Vector values, HashMap map) throws Exception {
        for (int i = 0; i < options.size(); i++) {
            if (tableName.equals("WorkOrder_Fields") || tableName.equals("WorkOrder_Multi_Fields")) {
                map.put("$" + options.get(i), values.get(i));
            } else {
                map.put("$" + tableName + "#" + options.get(i) + "#", values.get(i));
            }
        }
    }

    @Override
    public String getValue(DataObject dObject, String tableColumn) throws Exception {
        logger.log(Level.FINE, "Table name, data object : {0} : {1}", new Object[]{tableColumn, dObject});
        if (dObject == null || tableColumn == null) {
            return "";
        }
        int index = tableColumn.indexOf(".");
        if (index == -1) {
            return tableColumn;
        }
        // The key is split at its first dot, so "AccountContract.STARTDATE" gives table
        // "AccountContract" and column "STARTDATE".
        String table = tableColumn.substring(0, index);
        String column = tableColumn.substring(index + 1);
        if (dateColumn(table, column)) {
            // A date column whose table is missing from the DataObject gives "" rather than a
            // date.
            if (dObject.containsTable(table)) {
                Long obj = (Long) dObject.getFirstValue(table, column);
                // BILLINGDATE is returned as the raw Long value without date formatting, unlike
                // STARTDATE and EXPIRYDATE.
                if(column.equals("BILLINGDATE")){
                    return obj.toString();
                }
                // Other date values are formatted for the current user, with "N/A" as the fallback
                // text passed to the formatter.
                return ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), obj, "N/A");
            } else {
                return "";
            }
        } else {
            return super.getValue(dObject, tableColumn);
        }
    }
    /**
     * Upper-case contract date column names, filled the first time dateColumn runs.
     */
    List dateColumns = null;

    /**
     * Reports whether a column holds a date. The three contract dates are matched by exact,
     * case-sensitive name. For the "accountci" table, compared without regard to case, CMDBUtil is
     * asked whether the attribute's data type is "DateTime". Every other column returns false.
     */
    private boolean dateColumn(String table, String column) throws Exception {
        if (dateColumns == null) {
            dateColumns = new ArrayList<>(3);
            dateColumns.add("STARTDATE");
            dateColumns.add("EXPIRYDATE");
            dateColumns.add("BILLINGDATE");
        }
        if (dateColumns.contains(column)) {
            return true;
        }
        if (table.equalsIgnoreCase("accountci")) {
            return CMDBUtil.getInstance().getDataTypeIdFromAttributes(column).equals("DateTime");
        }
        return false;
    }
    /**
     * Maps placeholder names to "Table.COLUMN" keys; filled the first time getColumnForOption
     * runs.
     */
    private Hashtable sdpmsphash = null;

    @Override
    public String getColumnForOption(String optionType) {
        if (sdpmsphash == null) {
            sdpmsphash = new Hashtable();
            // "AccountName" is put again further down, and the later "SDOrganization.NAME" value
            // replaces this one. The Contract module overload returns AccountDefinition.ORG_NAME
            // instead.
            sdpmsphash.put("AccountName", "AccountDefinition.ORG_NAME");
            sdpmsphash.put("ContractID", "AccountContract.CONTRACTID");
            sdpmsphash.put("StartDate", "AccountContract.STARTDATE");
            sdpmsphash.put("ExpiryDate", "AccountContract.EXPIRYDATE");
            sdpmsphash.put("BillingDate", "AccountContract.BILLINGDATE");
            sdpmsphash.put("Currency", "AccountContract.CURRENCY");
            sdpmsphash.put("ContractName", "AccountContract.CONTRACTNAME");
            sdpmsphash.put("ContractNumber", "AccountContract.CONTRACTNO");
            sdpmsphash.put("ServicePlanName", "ServicePlan.SERVICEPLANNAME");
            sdpmsphash.put("UsageNotifyLimit", "AccountContract.USAGENOTIFYLIMIT");
            sdpmsphash.put("ReqTitle", "SDUser.JOBTITLE");
            sdpmsphash.put("TechTitle", "SDTech.JOBTITLE");
            sdpmsphash.put("TechMobile", "AaaTechContactInfo.MOBILE");
            sdpmsphash.put("TechPhone", "AaaTechContactInfo.LANDLINE");
            sdpmsphash.put("TechMail", "AaaTechContactInfo.EMAILID");
            sdpmsphash.put("AccountName", "SDOrganization.NAME");
            sdpmsphash.put("AccountEmail", "AaaContactInfo.EMAILID");
            sdpmsphash.put("AccountPhone", "AaaContactInfo.LANDLINE");
            sdpmsphash.put("AccountFax", "AaaContactInfo.FAX");
            sdpmsphash.put("AccountURL", "AaaContactInfo.WEB_URL");
            sdpmsphash.put("City", "AaaPostalAddress.CITY");
            sdpmsphash.put("Country", "AaaPostalAddress.COUNTRY");
            sdpmsphash.put("State", "AaaPostalAddress.STATE");
            sdpmsphash.put("LandMark", "AaaPostalAddress.LANDMARK");
            sdpmsphash.put("DoorNo", "AaaPostalAddress.DOOR_NO");
            sdpmsphash.put("Street", "AaaPostalAddress.STREET");
            sdpmsphash.put("ZipCode", "AaaPostalAddress.POSTALCODE");
            // Org* and Account* names map to the same contact and address columns, so which record
            // they read depends only on the rows in the DataObject.
            sdpmsphash.put("OrgName", "SDOrganization.NAME");
            sdpmsphash.put("OrgEmail", "AaaContactInfo.EMAILID");
            sdpmsphash.put("OrgPhone", "AaaContactInfo.LANDLINE");
            sdpmsphash.put("OrgFax", "AaaContactInfo.FAX");
            sdpmsphash.put("OrgUrl", "AaaContactInfo.WEB_URL");
            sdpmsphash.put("OrgCity", "AaaPostalAddress.CITY");
            sdpmsphash.put("OrgCountry", "AaaPostalAddress.COUNTRY");
            sdpmsphash.put("OrgState", "AaaPostalAddress.STATE");
            sdpmsphash.put("OrgLandMark", "AaaPostalAddress.LANDMARK");
            sdpmsphash.put("OrgDoorNo", "AaaPostalAddress.DOOR_NO");
            sdpmsphash.put("OrgStreet", "AaaPostalAddress.STREET");
            sdpmsphash.put("OrgZipCode", "AaaPostalAddress.POSTALCODE");
        }
        if (sdpmsphash.containsKey(optionType)) {
            return (String) sdpmsphash.get(optionType);
        }

        return super.getColumnForOption(optionType);
    }

    /**
     * Handles the contract template's AccountName token. If text starts with "AccountName", the
     * value from the three-argument getParsedString for module "Contract" is appended.
     * appendIfNeeded then gets index 11, where the name ends. Returns false without writing
     * anything for any other text.
     */
    public boolean parseContractDetails(String text, StringBuffer sb, DataObject dObject) throws Exception {
        String temp = null;
        if (text.startsWith("AccountName")) {
            int i = "AccountName".length();
            temp = getParsedString(dObject, "AccountName", "Contract");
            sb.append(temp);
            appendIfNeeded(text, i, sb);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getColumnForOption(String optionType, String module) {
        if (module.equals("Contract")) {
            String accountName = "AccountDefinition.ORG_NAME";
            if ("AccountName".equals(optionType)) {
                logger.log(Level.INFO,accountName);
                return accountName;
            }
        }
        return super.getColumnForOption(optionType, module);
    }

    @Override
    public String getParsedString(DataObject dObject, String str) throws Exception {
        if (str.equals("AccountName")) {
            return AccountUtil.getInstance().getAccountNameFromDO(dObject);
        }
        return super.getParsedString(dObject, str);
    }

    @Override
    protected void getAppenedString(String text, StringBuffer sb, DataObject dObject, boolean isConversation, Long passedKey, Long userID, String notifyType) throws Exception {
        boolean MSPcolumn = false;
        boolean isJobSheetPreview = false;
        String temp = null;
        String[] columns = null;
        Properties jobsheetSampleData = null;
        // notifyType chooses the name list; a null type uses the billing list.
        if (notifyType != null) {
            switch (notifyType) {
                case "Users":
                    columns = userColumns;
                    break;
                case "Account":
                    columns = accountColumns;
                    break;
                case "MSPOrg":
                    columns = orgColumns;
                    break;
                case "JobSheetSampleData":
                    columns = jobSheetColumns;
                    isJobSheetPreview = true;
                    // Sample values for a job sheet preview come from
                    // JobSheetSampleData.properties under the server's conf directory. That
                    // directory is found through the jboss.home.dir system property.
                    StringBuffer path = new StringBuffer(System.getProperty("jboss.home.dir"));
                    path.append(File.separator).append("server").append(File.separator).append("default").append(File.separator).append("conf").append(File.separator).append("JobSheetSampleData.properties");
                    FileInputStream fileStream=null;
                    try{
                     fileStream = new FileInputStream(path.toString());
                    jobsheetSampleData = new Properties();
                    jobsheetSampleData.load(fileStream);
                    }catch(Exception e){
                        e.printStackTrace();
                        columns = billingColumns;
                    } finally {
                        if (fileStream != null) {
                            fileStream.close();
                        }
                    }
                    break;
                default:
                    columns = billingColumns;
                    break;
            }
        }else{
            columns = billingColumns;
        }
        
        for (String columnname : columns) {
            // This check does not depend on columnname, so it runs on the first pass and takes
            // priority over every list. The server URL comes from MSPHdNotificationUtil for the
            // given DataObject.
            if (text.startsWith("ServerAliasURL")) {
                temp = MSPHdNotificationUtil.getInstance().getWebURL(dObject);
                logger.log(Level.FINE,"ServerAliasURL : {0}", temp);
                sb.append(temp);
                int i = "ServerAliasURL".length();
                appendIfNeeded(text, i, sb);
                MSPcolumn = true;
                break;
            }
            
            // The first name in array order that prefixes text wins, because the loop stops there.
            // For example, "StartDate is due" with the billing list appends the StartDate value,
            // then passes index 9 to appendIfNeeded.
            if (text.startsWith(columnname)) {
                int i = columnname.length();
                if (isJobSheetPreview) {
                    temp = jobsheetSampleData.getProperty(columnname);
                } else {
                    temp = getParsedString(dObject, columnname);
                }
                sb.append(temp);
                appendIfNeeded(text, i, sb);
                MSPcolumn = true;
                break;
            }
        }//End of for loop.

            // In a preview, user-defined, AccountCI and MSPOrgField tokens are marked as handled.
            // Nothing is appended for them here, and the superclass is not called.
            if (notifyType != null && notifyType.equals("JobSheetSampleData") && (text.contains("UDF_") || text.contains("AccountCI") || text.contains("MSPOrgField"))) {
                MSPcolumn = true;
            }

            // "AccountCI#C1#, rest" splits into "AccountCI" and "C1", and the value comes from
            // getValue("AccountCI.C1"), which formats DateTime attributes. The end index counts
            // both '#' signs: 9 + 2 + 2 = 13. MSPOrgField tokens also read the AccountCI table.
            if ((notifyType != null) && ((notifyType.equals("Account") && text.startsWith("AccountCI")) || (notifyType.equals("MSPOrg") && text.startsWith("MSPOrgField")))) {
                String[] column = text.split("#");
                temp = getValue(dObject, "AccountCI." + column[1]);
                sb.append(temp);
                appendIfNeeded(text, (column[0].length() + column[1].length() + 2), sb);
                MSPcolumn = true;
            }

            // For organization templates, OrgLogo always becomes the same fixed image tag under
            // /custom/customimages.
            if ((notifyType != null) && notifyType.equals("MSPOrg") && text.startsWith("OrgLogo")) {
                // getting logo image.
                temp = "<img src ='/custom/customimages/CompanyLogo.gif' width='120' height='40'/>";
                
                sb.append(temp);
                int i = "OrgLogo".length();
                appendIfNeeded(text, i, sb);
                MSPcolumn = true;
            }

        if (!MSPcolumn) {
            super.getAppenedString(text, sb, dObject, isConversation, passedKey, userID, notifyType);
        }
    }

    /**
     * Builds an HTML table from the ChargesTable rows in worklogDO and puts it in place of every
     * "$WorkLog" in content. If there are no charge rows, a single "No Entries" row is used.
     */
    public String replaceTimeEntry(String content, DataObject worklogDO, HttpServletRequest request) throws Exception {
        // Falls back to "$" when no default currency is set. That "$" is why the dollar-masking
        // step further down is needed.
        String cost_unit = ServiceDeskUtil.getInstance().getDefaultCurrency();
        cost_unit = cost_unit != null?cost_unit:"$";
        String tr = "<tr>";
        String finalTimeEntry = "<table cellpadding='5' cellspacing='0' border='0' width='100%'><tr><td valign='bottom' height='40' class='normalbold fsize14 grey666 pb10'>WORKLOGS</td></tr></table>"+
                                "<table cellpadding='5' cellspacing='0' border='0' width='100%' class='lightgrey' style='border:2px solid #eeeeee;'>"
                                + tr                                
                                + "<td class='tableHeader' width='15%' nowrap='nowrap' >"
                                + "Technician" + "</td>"
                                + "<td class='tableHeader'  width='20%'>" + "Description" + "</td>"
                                + "<td  class='tableHeader'  width='10%'  nowrap='nowrap'>" + "Worklog Type" + "</td>"
                                + "<td  class='tableHeader'  width='20%'  nowrap='nowrap'>" + "Created Time" + "</td>"
                                + "<td class='tableHeader'  width='10%'  nowrap='nowrap' >" + "Time Spent" + "</td>"
                                + "<td  class='tableHeader'  width='10%'  nowrap='nowrap'>" + "Billable" + "</td>"
                                + "<td  class='tableHeader'  width='10%'  nowrap='nowrap'>" + "Total Charges" + " (" + cost_unit + ")" + "</td></tr>" ;

        int rowCount = worklogDO.size("ChargesTable");

        if (rowCount > 0) {
            ArrayList tableList = (ArrayList) worklogDO.getTableNames();
            Iterator chargesTableItr = worklogDO.getRows("ChargesTable");
            Row chargesRow = null;
            Long chargeID = null;
            Long techID = null;
            Long worklogTypeID = null;
            Long workOrderID = null;
            String technician = null;
            String description = null;
            String worklogType = null;
            String timeSpent = null;
            String createdTime = null;
            String billable = null;
            String totalCharges = null;
            Double totalCost = 0.0;

            Long totalTime = 0L;
            Object key = null;
            Object value = null;

            while (chargesTableItr.hasNext()) {
                chargesRow = (Row) chargesTableItr.next();
                chargeID = (Long) chargesRow.get("CHARGEID");

                techID = (Long) chargesRow.get("TECHNICIANID");
                // The technician's first name is looked up in the AaaUser rows of the same
                // DataObject, using the row's TECHNICIANID.
                technician = (String) worklogDO.getValue("AaaUser", "FIRST_NAME", new Criteria(Column.getColumn("AaaUser", "USER_ID"), techID, 0));

                description = (String) chargesRow.get("DESCRIPTION");
                // An empty or null description, and a null work log type below, are both shown as
                // "-".
                if (description == null || description.equals("")) {
                    description = "-";
                }
                if (chargesRow.get("WORKLOGTYPEID") == null) {
                    worklogType = "-";
                } else {
                    worklogTypeID = (Long) chargesRow.get("WORKLOGTYPEID");
                    worklogType = (String) worklogDO.getValue("WorkLogTypeDefinition", "NAME", new Criteria(Column.getColumn("WorkLogTypeDefinition", "WORKLOGTYPEID"), worklogTypeID, 0));

                }

                // TIMESPENT is in milliseconds and integer division drops seconds. For example,
                // 5,400,000 gives 5,400,000 / 3,600,000 = 1 hour and (5,400,000 / 60,000) % 60 =
                // 30 minutes, shown as "1 Hrs 30 Min".
                Long time = (Long) chargesRow.get("TIMESPENT");
                totalTime = totalTime + time;
                timeSpent = (time / (1000 * 60 * 60)) + " Hrs " + ((time / (1000 * 60)) % 60) + " Min";

                createdTime = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) chargesRow.get("CREATEDTIME"), "N/A");

                workOrderID = (Long) worklogDO.getValue("WorkOrderToCharge", "WORKORDERID", new Criteria(Column.getColumn("WorkOrderToCharge", "CHARGEID"), chargeID, 0));

                // The billable check takes the whole DataObject, not the current row, so every row
                // in one call gets the same label.
                if (!MSPBillingUtil.getInstance().isBillableWorkLog(worklogDO)) {
                    billable = "Non Billable";
                } else {
                    billable = "billable";
                }

                logger.info("totalCharges = "+chargesRow.get("TOTAL_CHARGE").toString());
                // Each row's TOTAL_CHARGE is shown as its own text and also parsed as a double
                // into the running total. For example, 12.5 and 7.5 give a Total Cost of 20.0.
                totalCharges = chargesRow.get("TOTAL_CHARGE").toString();
                totalCost = totalCost + Double.parseDouble(totalCharges);
                // Technician, description and work log type come from stored data, so they are
                // HTML-escaped. The other cells are built from numbers and formatted dates.
                finalTimeEntry = finalTimeEntry + "<tr class='whitebg'><td class='bbotgrey'> " + escapeHtml(technician) + "</td>"
                        + "<td class='bbotgrey'>" + escapeHtml(description) + "</td>"
                        + "<td class='bbotgrey'>" + escapeHtml(worklogType) + "</td>"
                        + "<td class='bbotgrey'>" + createdTime + "</td>"
                        + "<td class='bbotgrey'>" + timeSpent + "</td>"
                        + "<td class='bbotgrey'>" + billable + "</td>"
                        + "<td align='right' class='bbotgrey'>" + totalCharges + "</td></tr>"
                        ;
            }
            String tr1 = "<tr>";
            // The totals row uses the same hour and minute arithmetic on the summed milliseconds.
            finalTimeEntry = finalTimeEntry
                    + ""
                    + tr1
                    + "<td colspan='4' align='right' class='normalbold'>" + "Total Time" + ":</td>"
                    + "<td  align='right' class='normalbold'>" + (totalTime / (1000 * 60 * 60)) + " Hrs " + ((totalTime / (1000 * 60)) % 60) + " Min" + "</td>"
                    + "<td align='right' class='normalbold'>" + "Total Cost" + ":</td>"
                    + "<td align='right' class='normalbold'>" + cost_unit + " " + totalCost + "</td></tr>";

        } else {
            String tr2 = "<tr  class='whitebg'>";
            finalTimeEntry = finalTimeEntry
                    + ""
                    + tr2
                    + "<td colspan='6' align='center' valign='middle' height='30'>" + "No Entries" + "</td></tr>";
        }
        // In String.replaceAll, '$' in the replacement text means a group reference. Every '$' in
        // the table, such as the currency sign, is therefore masked before substitution and
        // restored afterwards; "Total Charges ($)" comes through unchanged.
        if (finalTimeEntry.contains("$")) {
            finalTimeEntry = finalTimeEntry.replaceAll("\\$", "##SDPMSP##");
        }
        finalTimeEntry += "</table>";
        // The pattern has no word boundary, so "$WorkLogs" would also lose its "$WorkLog" prefix
        // to the table.
        content = content.replaceAll("\\$WorkLog", finalTimeEntry);

        if (content.contains("##SDPMSP##")) {
            // The replacement "\\$" turns into a literal dollar sign, which restores the masked
            // characters. Any "##SDPMSP##" already present in content becomes "$" as well.
            content = content.replaceAll("##SDPMSP##", "\\$");
        }

        return content;

    }

    /**
     * Escapes the five HTML-special characters and copies all others unchanged. String.valueOf
     * turns a null argument into the text "null".
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Returns the MSPHdNotificationUtil singleton as this parser's NotificationUtilInterface.
     */
    protected NotificationUtilInterface getHDNotificationUtilInstance() throws Exception {
        NotificationUtilInterface nui = MSPHdNotificationUtil.getInstance();
        return nui;
    }

    /**
     * Puts an HTML notes table in place of "$Notes". Content without the placeholder is returned
     * unchanged, and an empty map replaces the placeholder with "". Each map value is a Properties
     * with USERNAME, NOTESTEXT and NOTESDATE. TreeMap iteration follows key order, so notes appear
     * sorted by their keys.
     */
    public String replaceNotes(String content, TreeMap  notesMap) throws Exception{
        if(content.indexOf("$Notes")<0){
            return content;
        }
        int mapSize=notesMap.size();
        StringBuffer finalEntry = new StringBuffer();
        String temp="";
        if(mapSize>0){
            finalEntry.append("<table cellpadding='5' cellspacing='0' border='0' width='100%'><tr><td valign='bottom' height='40' class='normalbold fsize14 grey666 pb10'>NOTES</td></tr></table><table cellpadding='5' cellspacing='0' border='0' width='100%' class='lightgrey' style='border:2px solid #eeeeee;'><tr><td class='tableHeader' width='20%' nowrap='nowrap' >User</td><td class='tableHeader'  width='60%'>Description</td><td  class='tableHeader'  width='20%'  nowrap='nowrap'>Date</td></tr>");
            Set entries = notesMap.entrySet();
           
            Iterator entryIterator = entries.iterator();
	    while(entryIterator.hasNext()){
                Map.Entry entry = (Map.Entry) entryIterator.next();
                Properties prop = (Properties)entry.getValue();                
                // NOTESDATE is stored as text and parsed into a Long before formatting. User name
                // and note text are HTML-escaped.
                temp = "<tr><td>"+escapeHtml(prop.get("USERNAME"))+"</td><td>"+escapeHtml(prop.get("NOTESTEXT"))+"</td><td>"+ServiceDeskUtil.getTimeAsString(new Long((String)prop.get("NOTESDATE")), "N/A")+"</td></tr>";
                finalEntry.append(temp);
                    
            }
            finalEntry = finalEntry.append("</table>");
            
        }
        content = content.replaceAll("\\$Notes", finalEntry.toString());
        return content;
        
    }

    /**
     * Puts the sign-off signature image in place of "$Signoff" and the signing requester's name in
     * place of "$SignedBy", both read from woHash. Content with neither placeholder is returned
     * unchanged. A missing signature leaves finalEntry as "".
     */
    public String replaceRequesterSign(String content, Hashtable woHash) throws Exception {
        if (content.indexOf("$Signoff")<0 && content.indexOf("$SignedBy")<0){
            return content;
        }
        
        String finalEntry = ("");
        if(content.indexOf("$Signoff")>=0){
            String signoffSignatureImg = (String) woHash.get("SIGNOFF_SIGNATURE");
            if(signoffSignatureImg!= null){
                // The stored signature is used as the image source and is HTML-escaped so that it
                // stays inside the quoted attribute.
                finalEntry = ("<div><img src='" + escapeHtml(signoffSignatureImg) + "' width='107' height='40' /></div>");
            }
            content = content.replaceAll("\\$Signoff", finalEntry);
        }
        if(content.indexOf("$SignedBy")>=0){
            String signoffRequester = (String)woHash.get("SIGNOFF_REQUESTER");
            if(signoffRequester!=null){
                finalEntry = ("<div>"+escapeHtml(signoffRequester)+"</div>");
            }
            content = content.replaceAll("\\$SignedBy", finalEntry);
        }        
        return content;
    }


    
    /**
     * Puts the organization's postal address, lines joined with "<Br>", in place of "$" + varName.
     * The presence check looks for varName without the dollar sign, while the replacement targets
     * "$" + varName as a regular expression. For example, varName "OrgAddress" replaces every
     * "$OrgAddress".
     */
    public String getMspOrgAddress(String content ,String varName,Long orgID ) throws Exception{
            if(content.indexOf(varName)<0){
                return content;
            }
            POUtil putil = new POUtil();
            Hashtable org = ServiceDeskUtil.getInstance().getOrganizationDetails(orgID);
            String finalEntry = (String)putil.checkEmptyValue(putil.getOrgAddress(org,"<Br>"));
            content = content.replaceAll("\\$"+varName, finalEntry);
            return content;
    }
}

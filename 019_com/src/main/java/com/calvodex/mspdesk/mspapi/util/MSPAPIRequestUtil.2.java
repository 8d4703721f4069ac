package com.calvodex.mspdesk.mspapi.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.WOTemplateUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds the request fields as string arrays for API output. Each row is normally {type, value,
 * major type, label, allowed values, mandatory}; the account row has an extra seventh entry.
 */
public class MSPAPIRequestUtil extends MSPAPIUtil {

    private static Logger logger = Logger.getLogger(MSPAPIRequestUtil.class.getName());

    /**
     * Rows come out in field-position order. Requester rows go in just before the requester's own
     * row, the account row just before the site row, and SLA rows always come last.
     */
    public ArrayList getRequestFieldDetails(Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList returnValue = new ArrayList();
        ArrayList fields = WOTemplateUtil.getInstance().getWOFieldDetails(null, requestId.toString(), "edit");
        fields = this.getDisplayFields(fields);

        // This list and dateFieldNames are parallel: the index found in one picks the type name in
        // the other. Add or remove entries in both at the same position.
        String[] strDateFields = {"CREATEDDATE","RESPONDEDDATE","DUEBYDATE","COMPLETEDDATE","FR_DUETIME","RESOLVEDDATE"};
        ArrayList dateFields = new ArrayList(Arrays.asList(strDateFields));
        String[] dateFieldNames = {"createdtime","respondedtime","duebytime","completedtime","responseduebytime","resolveddate"};
        
        String[] dontRenderFields = {"REASON","ATTACHMENT"};
        ArrayList doNotRenderFields = new ArrayList(Arrays.asList(dontRenderFields));
        String[] multilineFields = {"DESCRIPTION","RESOLUTION"};
        ArrayList multiLineFields = new ArrayList(Arrays.asList(multilineFields));
        String[] singlelineFields = {"TITLE"};
        ArrayList singleLineFields = new ArrayList(Arrays.asList(singlelineFields));

        Long woSiteId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, 0), "SITEID");

        String fieldName = null;
        Object oValue = null;
        String value = null;
        ArrayList allowedValues = null;
        String majorType = null;
        String i18nKey = null, i18nValue = null;
        FieldDetail field;
        int dateIndex = -1;
        CommonListForm cf;
        Iterator fdIter;
        StringBuilder allowedValuesBuf;
        String allowedValuesStr = "";
        // allowedValuesBuf and allowedValuesStr are reset for every field, so one field's allowed
        // values never carry over to the next.
        for (int i = 0; i < fields.size(); i++) {
            field = (FieldDetail) fields.get(i);
            fieldName = field.getName();
            dateIndex = dateFields.indexOf(fieldName);
            if (doNotRenderFields.contains(fieldName)) {
                // fields that are not rendered are skipped
            } else {
                oValue = field.getValue();
                String strValue = "";
                if (oValue != null) {
                    strValue = oValue.toString();
                }
                allowedValues = field.getAllowedValues();
                allowedValuesBuf = new StringBuilder();
                allowedValuesStr = "";
                // Allowed values are joined with "##------##". Example: "A" and "B" become
                // "A##------##B".
                if (allowedValues != null) {
                    fdIter = allowedValues.iterator();
                    while (fdIter.hasNext()) {
                        // UDF allowed values are plain strings. Other fields hold CommonListForm
                        // entries, whose names also replace a stored id in the value.
                        if(field.getIsUDF()) {
                            allowedValuesBuf.append((String) fdIter.next());
                        }
                        else {
                            cf = (CommonListForm) fdIter.next();
                            if(strValue.equals(cf.getId())) {
                                strValue = cf.getName();
                            }
                            allowedValuesBuf.append(cf.getName());
                        }
                        allowedValuesBuf.append("##------##");
                    }
                    // Strips the trailing separator. For "A" and "B" the buffer is 22 characters,
                    // so 0..12 is kept. With no values the end index is -10, the exception is
                    // thrown, and allowedValuesStr stays "".
                    try {
                        allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                    } catch (StringIndexOutOfBoundsException sib) {
                        logger.log(Level.FINE, "Allowed values is empty");
                    }
                }
                majorType = field.getMajorType();
                i18nKey = field.getDisplayName();
                MSPDeskUtil mspdeskUtil = null;
                DataObject accountCategories = null;
                DataObject categoriesDO = null;
                Iterator subcategoryIter = null;
                Row subcategoryRow = null;
                SelectQuery query = null;
                Collection sites = null;
                Iterator iter = null;
                Long siteId = null;
                Long categoryId = null;
                Long subcategoryId = null;
                Iterator categoryIter = null;
                Row categoryRow = null;
                DataObject itemDO = null;
                Row itemRow = null;
                Iterator itemIter = null;
                // Only some branches upper-case fieldName. SITEID, CATEGORYID, SUBCATEGORYID and
                // ITEMID must match exactly. A special branch overwrites allowedValuesStr only
                // when it finds rows; otherwise the field's own list is kept.
                if ("REQUESTERDETAILS".equals(fieldName.toUpperCase())) {
                    field.setType("requester");
                    strValue = HdServiceDeskUtil.getInstance().getUserName((Long) oValue);
                    i18nKey = "sdp.requests.common.reqname";
                    majorType = "";
                    // These rows are added before this field's own row, which is appended after
                    // the branch.
                    returnValue.addAll(this.getRequesterDetails((Long) oValue, requestId, bnd));
                } else if ("SITEID".equals(fieldName)) {
                    // Any failure while resolving account or site is only logged. The row is still
                    // added, and its value may then stay the raw site id.
                    try {
                        siteId = (Long) oValue;
                        Long accountId = AccountUtil.getInstance().getAccountForSite(siteId);
                        String accountName = AccountUtil.getInstance().getAccountName(accountId);
                        // This account row has seven entries, one more than the usual field row.
                        String[] accountData = {"account", accountName, "Not Editable", bnd.getString("sdp.msp.account"), "", "true", "false"};
                        returnValue.add(accountData);
                        strValue = HdServiceDeskUtil.getInstance().getSiteName((Long) oValue);
                        sites = AccountUtil.getInstance().getSitesForAccount(accountId).values();
                        allowedValuesBuf = new StringBuilder();
                        iter = sites.iterator();
                        while (iter.hasNext()) {
                            allowedValuesBuf.append((String) iter.next());
                            allowedValuesBuf.append("##------##");
                        }
                        try {
                            allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                        } catch (StringIndexOutOfBoundsException sib) {
                            logger.log(Level.FINE, "Allowed values is empty");
                        }
                    } catch (Exception e) {
                        logger.log(Level.INFO, "No site associated with request id: " + requestId);
                        logger.log(Level.FINE, e.toString());
                    }
                    
                } else if ("CATEGORYID".equals(fieldName)) {
                    //return all allowed categories for the given site/account
                    mspdeskUtil = MSPDeskUtil.getInstance();
                    // Allowed categories are those enabled for the request's account, not the
                    // field's own list.
                    accountCategories = mspdeskUtil.getEnabledCategories(mspdeskUtil.getWOAccountId(requestId), true);
                    if(!accountCategories.isEmpty() && accountCategories.containsTable("CategoryDefinition")) {
                        allowedValuesBuf = new StringBuilder();
                        categoryIter = accountCategories.getRows("CategoryDefinition");
                        categoryRow = null;
                        while(categoryIter.hasNext()) {
                            categoryRow = (Row) categoryIter.next();
                            allowedValuesBuf.append((String) categoryRow.get("CATEGORYNAME"));
                            allowedValuesBuf.append("##------##");
                        }
                        try {
                            allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                        } catch (StringIndexOutOfBoundsException sib) {
                            logger.log(Level.FINE, "Allowed values is empty");
                        }
                    }
                } else if("SUBCATEGORYID".equals(fieldName)) {
                    if(oValue != null) {
                        strValue = (String) DBUtilities.getInstance().getResultObject("SubCategoryDefinition", new Criteria(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"), oValue, 0), "NAME");
                    }
                    // Subcategory choices are limited to the request's current category. With no
                    // category set, the field's own allowed values stay.
                    categoryId = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestId, 0), "CATEGORYID");
                    if(categoryId != null) {
                        query = new SelectQueryImpl(Table.getTable("SubCategoryDefinition"));
                        query.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), categoryId, 0));
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
                        query.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));
                        categoriesDO = DataAccessUtil.getInstance().get(query);
                        if(!categoriesDO.isEmpty() && categoriesDO.containsTable("SubCategoryDefinition")) {
                            allowedValuesBuf = new StringBuilder();
                            subcategoryIter = categoriesDO.getRows("SubCategoryDefinition");
                            subcategoryRow = null;
                            while(subcategoryIter.hasNext()) {
                                subcategoryRow = (Row) subcategoryIter.next();
                                allowedValuesBuf.append((String) subcategoryRow.get("NAME"));
                                allowedValuesBuf.append("##------##");
                            }
                            try {
                                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                            } catch (StringIndexOutOfBoundsException sib) {
                                logger.log(Level.FINE, "Allowed values is empty");
                            }
                        }
                    }
                } else if ("ITEMID".equals(fieldName)) {
                    if(oValue != null) {
                        strValue = (String) DBUtilities.getInstance().getResultObject("ItemDefinition", new Criteria(Column.getColumn("ItemDefinition", "ITEMID"), oValue, 0), "NAME");
                    }
                    // Item choices are limited to the request's current subcategory. With no
                    // subcategory set, the field's own allowed values stay.
                    subcategoryId = (Long) DBUtilities.getInstance().getResultObject("WorkOrderStates", new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), requestId, 0), "SUBCATEGORYID");
                    if(subcategoryId != null) {
                        query = new SelectQueryImpl(Table.getTable("ItemDefinition"));
                        query.setCriteria(new Criteria(Column.getColumn("ItemDefinition","SUBCATEGORYID"), subcategoryId, 0));
                        query.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
                        query.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));
                        itemDO = DataAccessUtil.getInstance().get(query);
                        if(!itemDO.isEmpty() && itemDO.containsTable("ItemDefinition")) {
                            allowedValuesBuf = new StringBuilder();
                            itemIter = itemDO.getRows("ItemDefinition");
                            itemRow = null;
                            while(itemIter.hasNext()) {
                                itemRow = (Row) itemIter.next();
                                allowedValuesBuf.append((String) itemRow.get("NAME"));
                                allowedValuesBuf.append("##------##");
                            }
                            try {
                                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
                            } catch (StringIndexOutOfBoundsException sib) {
                                logger.log(Level.FINE, "Allowed values is empty");
                            }
                        }
                    }
                } else if ("IMPACTDETAILS".equals(fieldName.toUpperCase())) {
                    field.setType(fieldName);
                } else if ("GROUPID".equals(fieldName.toUpperCase())) {
                    // Groups and technicians are both resolved through the site referred from the
                    // request's site.
                    Long referSiteId = AdminOperationalUtil.getInstance().getReferedSiteID(woSiteId,4);
                    allowedValuesStr = this.getAllowedGroups(requestId, referSiteId);
                } else if ("TECHNICIANID".equals(fieldName.toUpperCase())) {
                    Long referSiteId = AdminOperationalUtil.getInstance().getReferedSiteID(woSiteId,7);
                    allowedValuesStr = this.getAllowedTechnicians(requestId, referSiteId);
                } else if (dateIndex > -1) {
                    if (oValue == null) {
                        strValue = "";
                    }
                    majorType = "Date/Time Field";
                    // dateIndex is a position in dateFields, so it selects the matching name in
                    // dateFieldNames.
                    field.setType(dateFieldNames[dateIndex]);
                } else if (multiLineFields.contains(fieldName.toUpperCase())) {
                    majorType = "Multi Line";
                } else if (singleLineFields.contains(fieldName.toUpperCase())) {
                    majorType = "Single Line";
                }
                i18nValue = null;
                try {
                    // A missing bundle key is not an error; the key itself is used as the label.
                    i18nValue = bnd.getString(i18nKey);
                } catch (MissingResourceException mr) {
                    i18nValue = i18nKey;
                }
                String fieldType = field.getType().toLowerCase();
                // For UDFs the localized label replaces the type, so clients tell UDFs apart by
                // label.
                if(field.getIsUDF()) {
                    fieldType = i18nValue;
                }
                // The mandatory flag is sent as the string "true" or "false".
                String dataRow[] = {fieldType, strValue, majorType, i18nValue, allowedValuesStr,String.valueOf(field.getMandatory())};
                returnValue.add(dataRow);
            }
        }
        returnValue.addAll(this.getSLADetails(requestId, bnd));
        return returnValue;
    }

    /**
     * Keeps only fields whose position is not -1, sorted by position ascending. Returns a new list
     * and leaves the input unchanged.
     */
    private ArrayList getDisplayFields(ArrayList fields) {
    	ArrayList validFields = new ArrayList();
    	Iterator<FieldDetail> fieldIter = fields.iterator();
    	FieldDetail field;
    	while(fieldIter.hasNext()) {
    		field = fieldIter.next();
    		if(field.getPosition() != -1) {
    			validFields.add(field);
    		}
    	}
        Collections.sort(validFields, FieldDetail.FIELD_POSITION_ASC);
    	return validFields;
    }

    /**
     * Returns read-only rows for the requester: department, then email, contact number and mobile
     * when contact info exists, then job title, then the asset pick list when resources are found.
     */
    private ArrayList getRequesterDetails(Long requesterId, Long requestId, ResourceBundle bnd) throws Exception {
        ArrayList<String[]> requesterDetails = new ArrayList<String[]>();
        SelectQuery query = new SelectQueryImpl(Table.getTable("UserDepartment"));
        query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 2));
        query.addJoin(new Join("UserDepartment", "SDUser", new String[]{"USERID"}, new String[]{"USERID"}, 2));
        query.addJoin(new Join("SDUser", "AaaUserContactInfo", new String[]{"USERID"}, new String[]{"USER_ID"}, 1));
        query.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1));
        query.setCriteria(new Criteria(Column.getColumn("UserDepartment", "USERID"), requesterId, 0));
        query.addSelectColumn(Column.getColumn("UserDepartment", "*"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        query.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
        query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        query.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));
        query.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE"));
        query.addSelectColumn(Column.getColumn("AaaContactInfo", "MOBILE"));
        // Contact info may be absent, so its table is checked separately before it is read.
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if (!dataObject.isEmpty() && dataObject.containsTable("DepartmentDefinition")) {
            // Only the first row is read, so a requester in several departments shows one
            // department.
            Row deptRow = dataObject.getRow("DepartmentDefinition");
            String deptName = (String) deptRow.get("DEPTNAME");
            // Department is the only requester row marked mandatory.
            String deptDetails[] = {"department", deptName, "Not Editable", bnd.getString("sdp.requests.common.dept"), "", "true"};
            requesterDetails.add(deptDetails);
            if (dataObject.containsTable("AaaContactInfo")) {
                Row contactRow = dataObject.getRow("AaaContactInfo");
                String email = (String) contactRow.get("EMAILID");
                String landline = (String) contactRow.get("LANDLINE");
                String mobile = (String) contactRow.get("MOBILE");
                String emailDetails[] = {"requesteremail", email, "Not Editable", bnd.getString("sdp.common.email"), "", "false"};
                String landlineDetails[] = {"requestercontactnumber", landline, "Not Editable", bnd.getString("sdp.requests.newrequest.contactnumber"), "", "false"};
                String mobileDetails[] = {"requestermobilenumber", mobile, "Not Editable", bnd.getString("sdp.requests.viewrequest.mobilenumber"), "", "false"};
                requesterDetails.add(emailDetails);
                requesterDetails.add(landlineDetails);
                requesterDetails.add(mobileDetails);
            }
            Row jobTitleRow = dataObject.getRow("SDUser");
            String jobTitle = (String) jobTitleRow.get("JOBTITLE");
            String jobTitleDetails[] = {"requesterjobtitle", jobTitle, "Not Editable", bnd.getString("sdp.admin.requesterDef.jobDetail"), "", "false"};
            requesterDetails.add(jobTitleDetails);
        }
        AccountUtil accountUtil = AccountUtil.getInstance();
        Long requesterAccount = accountUtil.getRequesterAccount(requesterId);
        // The department query never selects Resources. If no account is found, the check below
        // fails on that reused DataObject and no asset row is added.
        if(requesterAccount != null) {
            // Resources from every site of the requester's account are offered.
            dataObject = DataAccessUtil.getInstance().get("Resources", new Criteria(Column.getColumn("Resources", "SITEID"), accountUtil.getSitesForAccount(requesterAccount).keySet().toArray(), 8));
        }
        if(!dataObject.isEmpty() && dataObject.containsTable("Resources")) {
            Long assetId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, 0), "CIID");
            Row resourceRow;
            Long resourceId;
            String assetName = null;
            String resourceName;
            Iterator resourcesIter = dataObject.getRows("Resources");
            StringBuilder allowedValuesBuf = new StringBuilder();
            String allowedValuesStr = "";
            while(resourcesIter.hasNext()) {
                resourceRow = (Row) resourcesIter.next();
                resourceId = (Long) resourceRow.get("RESOURCEID");
                resourceName = (String) resourceRow.get("RESOURCENAME");
                // assetName stays null when the request's CIID is not among these resources. The
                // list is still sent.
                if(resourceId.equals(assetId)) {
                    assetName = resourceName;
                }
                allowedValuesBuf.append(resourceName);
                allowedValuesBuf.append("##------##");
            }
            // Same trailing-separator strip as above; an empty buffer leaves "".
            try {
                allowedValuesStr = allowedValuesBuf.substring(0, allowedValuesBuf.length() - "##------##".length());
            } catch (StringIndexOutOfBoundsException sib) {
                logger.log(Level.FINE, "Allowed values is empty");
            }
            String assetRow[] = {"asset",assetName,"Pick List", bnd.getString("sdp.requests.newrequest.workstationid"), allowedValuesStr,"false"};
            requesterDetails.add(assetRow);
        }
        return requesterDetails;
    }

}

package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.utils.AccountUtilStub;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

public class AccountUtil implements AccountUtilStub
{
    private static final List ACCOUNTATTAHCMENTSTABLES = new ArrayList();
    static{
        ACCOUNTATTAHCMENTSTABLES.add("AccountDefinition");
        ACCOUNTATTAHCMENTSTABLES.add("SDOrganization");
        ACCOUNTATTAHCMENTSTABLES.add("SDeskAttachment");
    }

    //MSP Reserved keyword for Accounts
    public static final JSONArray MSP_RESERVED_KEY = new JSONArray(Arrays.asList(new String[] {
        "accLogin",
        "admin",
        "analytics",
        "api",
        "app",
        "approval",
        "asset",
		"attach",
        "barcode",
        "calendar",
        "change",
        "cmdb",
        "com",
        "common",
        "components",
        "contract",
        "custom",
        "dashboard",
        "dc",
        "debug",
        "discoveryServlet",
        "ember",
        "event",
        "exportimport",
        "flexilistview",
        "framework",
        "help",
        "home",
        "i18n",
        "images",
        "inline",
        "inlineimages",
        "integration",
        "jsp",
        "kbase",
        "lang",
        "less",
        "less_rtl",
        "mickeyclient",
        "orgroles",
        "overview",
        "popups",
        "problem",
        "project",
        "purchase",
        "reports",
        "scripts",
        "sdpapi",
        "sdpapiv2",
        "servlet",
        "servlets",
        "setup",
        "software",
        "style",
        "survey",
        "tasks",
        "themes",
        "toolkit",
        "webremote",
        "workorder",
		"ze"
    }));

    public LinkedHashMap getAccountDetailsinMapForRequest(Long accountId) throws Exception {
        LinkedHashMap accountDetailsMap = new LinkedHashMap();
        DataObject accDetailsDO = getAccountDetails(accountId, true);

        // With no SDOrganization row the result is an empty map, not null.
        if(!accDetailsDO.isEmpty() && accDetailsDO.containsTable("SDOrganization")) {
            Row r_org = accDetailsDO.getRow("SDOrganization");
            LinkedHashMap<String, String> defDetails = new LinkedHashMap<>();
            defDetails.put("Description", (String) r_org.get("DESCRIPTION"));
            accountDetailsMap.put("DefaultDetails", defDetails);

            LinkedHashMap<String, String> addressMap = new LinkedHashMap<>();
            LinkedHashMap<String, String> contactMap = new LinkedHashMap<>();
            LinkedHashMap<String, String> addFieldMap = new LinkedHashMap<>();
            // The three section maps are registered before they are filled. Whenever an
            // organization row exists, all three keys are present, possibly with empty maps.
            accountDetailsMap.put("Address", addressMap);
            accountDetailsMap.put("ContactInfo", contactMap);
            accountDetailsMap.put("Additional", addFieldMap);

            //adding address details
            if (accDetailsDO.containsTable("AaaPostalAddress")) {
                // Address fields are added only when both the organization's link row and its
                // postal row are present.
                Row r_postal = accDetailsDO.getRow("SDOrgPostalAddr", r_org);
                if (r_postal != null) {
                    Row r_address = accDetailsDO.getRow("AaaPostalAddress", r_postal);
                    addressMap.put("Door Number", (String) r_address.get("DOOR_NO"));
                    addressMap.put("Street", (String) r_address.get("STREET"));
                    addressMap.put("City", (String) r_address.get("CITY"));
                    addressMap.put("Landmark", (String) r_address.get("LANDMARK"));
                    addressMap.put("Postal Code", (String) r_address.get("POSTALCODE"));
                    addressMap.put("State", (String) r_address.get("STATE"));
                    addressMap.put("Country", (String) r_address.get("COUNTRY"));
                }
            }

            //adding contact details
            if (accDetailsDO.containsTable("AaaContactInfo")) {
                // Contact fields need both the link row and the AaaContactInfo row, just as the
                // address fields do.
                Row r_orgContact = accDetailsDO.getRow("SDOrgContactInfo", r_org);
                if (r_orgContact != null) {
                    Row r_contact = accDetailsDO.getRow("AaaContactInfo", r_orgContact);
                    contactMap.put("Email", (String) r_contact.get("EMAILID"));
                    contactMap.put("Phone No.", (String) r_contact.get("LANDLINE"));
                    contactMap.put("Fax", (String) r_contact.get("FAX"));
                    contactMap.put("Web URL", (String) r_contact.get("WEB_URL"));
                }
            }

            //adding account definition details
            Row mspRow = null;
            if (accDetailsDO.containsTable("AccountDefinition")) {
                mspRow = accDetailsDO.getRow("AccountDefinition", r_org);
                defDetails.put("Login URI", (String) mspRow.get("LOGIN_URI"));
                defDetails.put("Login Web URL", (String) mspRow.get("LOGIN_WEBURI"));
                defDetails.put("Support Email", (String) mspRow.get("SUPPORT_EMAIL"));
                defDetails.put("Sender Name", (String) mspRow.get("SENDERNAME"));
            }

            //adding business impact
            Row ciRow = accDetailsDO.getRow("CI", mspRow);
            if (accDetailsDO.containsTable("BaseElement")) {
                Row baseElement = accDetailsDO.getRow("BaseElement", ciRow);
                Row impactId = accDetailsDO.getRow("ImpactDefinition", baseElement);

                // "-" stands in for an element with no impact definition, so the key is still
                // shown.
                if (impactId != null) {
                    defDetails.put("Business Impact", impactId.get("NAME").toString());
                } else {
                    defDetails.put("Business Impact", "-");
                }
            }

            //adding additional fields
            if (accDetailsDO.containsTable("Attributes")) {
                Row ciTypeAttrRow = accDetailsDO.getRow("CITypeAttribute", ciRow);
                // Additional fields are filled only when the CI has a CITypeAttribute row. Each
                // Attributes row then adds one entry keyed by its ATTRIBUTE name, and a later row
                // with the same name overwrites an earlier one.
                if (ciTypeAttrRow != null) {
                    Iterator it = accDetailsDO.getRows("Attributes");
                    while (it.hasNext()) {
                        Row r_attr = (Row) it.next();
                        // The attribute's COLUMNNAME picks which AccountCI column holds its value
                        // for this CI.
                        Object value = accDetailsDO.getValue("AccountCI", (String) r_attr.get("COLUMNNAME"), ciRow);
                        if(value !=null){//No I18N
                            Integer dataType= (Integer) r_attr.get("DATATYPEID");//No I18N
                            // The data type is looked up once per attribute so that DateTime
                            // values can be formatted for the current user.
                            String columnType= (String) accDetailsDO.getValue("Datatype", "DATATYPE",new Criteria(Column.getColumn("Attributes", "DATATYPEID"), dataType, 0));//No I18N
                            if("DateTime".equals(columnType)){//No I18N                        
                                // The stored value goes through its string form into a Long, so a
                                // DateTime value must be numeric text.
                                String valueStr = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), new Long(value + ""),"-");//No I18N
                                addFieldMap.put((String) r_attr.get("ATTRIBUTE"), valueStr);
                            }
                            else{
                                addFieldMap.put((String) r_attr.get("ATTRIBUTE"), value.toString());
                            }
                        }
                        else{
                            // A null value is shown as "-" rather than left out, so every
                            // attribute keeps a row.
                            addFieldMap.put((String) r_attr.get("ATTRIBUTE"),"-");
                        }
                    }
                }
            }
        }

        return accountDetailsMap;
    }

    /**
     * Returns display names in the configured order. The set collapses duplicates, so two internal
     * names that map to the same display name yield one entry.
     */
    public LinkedHashSet getConfAccFldsDispNameForRequest() throws Exception
    {
        LinkedHashSet confFields = getConfiguredAccFieldsForRequest();
        LinkedHashSet dispFieldName = new LinkedHashSet();
        Iterator itr = confFields.iterator();
        String fieldName = null;
        while(itr.hasNext())
        {
            fieldName = (String)itr.next();
            // Names without a display mapping pass through unchanged. For example, "EmailId"
            // becomes "Email", while a name with no entry is added as it is.
            if (ACCOUNT_FIELDS_DISPLAY_NAME_MAP.containsKey(fieldName))
            {
                fieldName = ACCOUNT_FIELDS_DISPLAY_NAME_MAP.get(fieldName).toString();
            }
            dispFieldName.add(fieldName);
        }
        return dispFieldName;
    }
    
    
    private static final List ACCOUNTDETAILS_REQUEST_TABLES = new ArrayList();
    static{
        ACCOUNTDETAILS_REQUEST_TABLES.add("AccountDefinition");
        ACCOUNTDETAILS_REQUEST_TABLES.add("SDOrganization");
        ACCOUNTDETAILS_REQUEST_TABLES.add("SDOrgContactInfo");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AaaContactInfo");
        ACCOUNTDETAILS_REQUEST_TABLES.add("CITypeAttribute");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AaaAuthorizedRole");
        ACCOUNTDETAILS_REQUEST_TABLES.add("Attributes");
        ACCOUNTDETAILS_REQUEST_TABLES.add("AccountCI");
    }
    
    private static final List ACCOUNTTAB_CONFIGURED_FIELDS_TABLES=new ArrayList();
    static{
        ACCOUNTTAB_CONFIGURED_FIELDS_TABLES.add("AccountDetailsConf");
    }
    public LinkedHashSet getConfiguredAccFieldsForRequest() throws Exception
    {
        // On a cache miss the set is rebuilt from every AccountDetailsConf row and stored under
        // the same key. Its order follows the query's row order, and repeated FIELDNAME values
        // collapse.
        LinkedHashSet confFields = (LinkedHashSet) MSPCacheUtil.getFromCache("ACCOUNTTAB_CONFIGURED_FIELDS",ACCOUNTTAB_CONFIGURED_FIELDS_TABLES, true);
        if(confFields==null){
            confFields = new LinkedHashSet();
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountDetailsConf"));
            sql.addSelectColumn(Column.getColumn("AccountDetailsConf", "*"));//No I18N
            DataObject accDetails = DataAccessUtil.getInstance().get(sql);
            Row fieldRow = null;
            String fieldName = null;
            Iterator fieldRows = accDetails.getRows("AccountDetailsConf");//No I18N
            while (fieldRows.hasNext())
            {
                fieldRow = (Row) fieldRows.next();
                fieldName = (String) fieldRow.get("FIELDNAME");//No I18N
                confFields.add(fieldName);
            }
            MSPCacheUtil.addToCache("ACCOUNTTAB_CONFIGURED_FIELDS", confFields , ACCOUNTTAB_CONFIGURED_FIELDS_TABLES);
        }
        return confFields;

    }

    private static final List<String> TECH_ACCOUNTS_TABLES = new ArrayList<>();
    private static final List<String> ACCOUNTDEF_TABLE = new ArrayList<>();
    static
    {
        TECH_ACCOUNTS_TABLES.add("UserSiteMapping");
        TECH_ACCOUNTS_TABLES.add("AccountDefinition");
        ACCOUNTDEF_TABLE.add("AccountDefinition");
    }

    /**
     * These two maps are exact inverses of each other. An entry added to one needs its reverse
     * added to the other, or a display-to-internal-to-display round trip loses the name.
     */
    private static final HashMap ACCOUNT_FIELDS_INTERNAL_NAME_MAP = new HashMap<>();
    private static final HashMap ACCOUNT_FIELDS_DISPLAY_NAME_MAP = new HashMap<>();
    static
    {
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Login URI", "LoginURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Login Web URL", "LoginWebURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Account Managers", "AccountManagers");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Door Number", "DoorNumber");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Email", "EmailId");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Postal Code", "PostalCode");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Web URL", "WebURL");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Support E-mail", "SupportMailAddress");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Business Impact", "BusinessImpact");//No I18N
        ACCOUNT_FIELDS_INTERNAL_NAME_MAP.put("Phone No.", "Landline");//No I18N

        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("LoginURL", "Login URI");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("LoginWebURL", "Login Web URL");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("AccountManagers", "Account Managers");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("DoorNumber", "Door Number");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("EmailId", "Email");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("PostalCode", "Postal Code");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("WebURL", "Web URL");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("SupportMailAddress", "Support E-mail");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("BusinessImpact", "Business Impact");//No I18N
        ACCOUNT_FIELDS_DISPLAY_NAME_MAP.put("Landline", "Phone No.");//No I18N
    }
    
    /**
     * Links the new user group to every announcement and solution flagged for all accounts. Each
     * mapping is added in its own call, so an exception partway through leaves the rows already
     * added in place.
     */
    public void createAssociationforAccount(Long usergroupId, Long accountId) throws Exception
    {
        Long[] announceIds = null;
        Long moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Announcement");//No I18N
        announceIds = getAllAccountAssociationIds(moduleId);
        if (announceIds != null)
        {
            for (int i = 0, length = announceIds.length; i < length; i++)
            {
                createAccountAnnouncementMapping(announceIds[i], usergroupId);
            }
        }

        Long[] solIds = null;
        moduleId = MSPDeskUtil.getInstance().getMSPModuleId("Solution");//No I18N
        solIds = getAllAccountAssociationIds(moduleId);
        if (solIds != null)
        {
            for (int i = 0, length = solIds.length; i < length; i++)
            {
                createAccountSolutionMapping(solIds[i], usergroupId);
            }
        }
    }

    /**
     * Returns the IDs of AssociateToAllAccounts rows for the given module, or null when the size
     * comes back as -1.
     */
    public Long[] getAllAccountAssociationIds(Long moduleId) throws Exception
    {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AssociateToAllAccounts"));
        Column cc = Column.getColumn("AssociateToAllAccounts", "*");//No I18N
        sqImpl.addSelectColumn(cc);
        Criteria cri = new Criteria(Column.getColumn("AssociateToAllAccounts", "MODULEID"), moduleId, 0);//No I18N
        sqImpl.setCriteria(cri);
        DataObject dObj = DataAccessUtil.getInstance().get(sqImpl);
        int sz = dObj.size("AssociateToAllAccounts");//No I18N
        Long[] assModArr = null;
        // A size of -1 leaves the result null, and callers must check for that; any other size,
        // zero included, gives an array of exactly that length, filled in row order.
        if (sz != -1)
        {
            assModArr = new Long[sz];
            int i = 0;
            for (Iterator itr = dObj.getRows("AssociateToAllAccounts"); itr.hasNext(); i++)//No I18N
            {
                Row row = (Row) itr.next();
                assModArr[i] = new Long(row.get("ID").toString());//No I18N
            }

        }
        return assModArr;
    }

    /**
     * Adds one AnnouncementUGMapping row per call.
     */
    public void createAccountAnnouncementMapping(Long announceId, Long userGroupId) throws Exception
    {
        Row announceUgMapp_row = new Row("AnnouncementUGMapping");//No I18N
        announceUgMapp_row.set("ANNOUNCEID", announceId);//No I18N
        announceUgMapp_row.set("USERGROUPID", userGroupId);//No I18N
        DataObject annUgDo = DataAccessUtil.getInstance().constructDataObject();
        annUgDo.addRow(announceUgMapp_row);
        DataAccessUtil.getInstance().add(annUgDo);
    }

    /**
     * Adds one SolutionUGMapping row per call.
     */
    public void createAccountSolutionMapping(Long solId, Long userGroupId) throws Exception
    {
        Row solUgMapp_row = new Row("SolutionUGMapping");//No I18N
        solUgMapp_row.set("SOLUTIONID", solId);//No I18N
        solUgMapp_row.set("USERGROUPID", userGroupId);//No I18N
        DataObject solAccDO = DataAccessUtil.getInstance().constructDataObject();
        solAccDO.addRow(solUgMapp_row);
        DataAccessUtil.getInstance().add(solAccDO);
    }

    public void setCIInfoPropsInRequest(HttpServletRequest request, String ciTypeId, String accountID, Long ciId) throws Exception
    {
        Vector ciInfo = new Vector();
        // With neither a CI ID nor a non-empty account ID, only the type's attributes are loaded,
        // without values.
        if(ciId==null && (accountID==null || "".equals(accountID)))//No I18N
        {
           ciInfo = MSPCMDBUtil.getInstance().getCITypeAttributes(new Long(ciTypeId), request);
        }
        else
        {
            // An account ID alone is resolved to its CI first, so values and instance attributes
            // are always read for a concrete CI.
            if(ciId==null)
            {
                ciId = MSPCMDBUtil.getInstance().getCIIDForAccount(new Long(accountID));
            }
            ciInfo = MSPCMDBUtil.getInstance().getCITypeAttributesWithValues(new Long(ciTypeId), request, ciId);
            updateInstanceAttributes(request,ciId);
        }
        // Request attributes are set only when at least one attribute group exists, so consumers
        // must handle their absence.
        if(ciInfo.size()>0) {
            request.setAttribute("CIInfoProp",ciInfo); //No I18N
            HashMap formNameVsDBColumns = new HashMap();
            formNameVsDBColumns.put("CI_CIName","fullName");//No I18N
            HashMap formNameVsDBColumnsReq= new HashMap();

            // The first group's mapping becomes the base, and later groups are merged into it.
            // Where form names repeat, later groups win. Element 3 of each group is what gets
            // mapped.
            for(int index=0;index<ciInfo.size();index++) {
                Vector mainVec = (Vector) ciInfo.get(index);
                if(index == 0) {
                    formNameVsDBColumnsReq = MSPCMDBUtil.getInstance().getFormNameVsTableName(formNameVsDBColumns, (Vector) mainVec.get(3));
                }
                else {
                    formNameVsDBColumnsReq.putAll(MSPCMDBUtil.getInstance().getFormNameVsTableName(formNameVsDBColumns, (Vector) mainVec.get(3)));
                }
            }
            request.setAttribute("formNameVsDBColumns",formNameVsDBColumnsReq); //No I18N
        }
    }
    
    /**
     * Puts all InstanceAttributes rows for the CI on the request, even when there are none.
     */
    public void updateInstanceAttributes(HttpServletRequest request,Long ciId) throws Exception {
        SelectQueryImpl sqImpl =new SelectQueryImpl(new Table("InstanceAttributes")); //No I18N
        sqImpl.addSelectColumn(Column.getColumn("InstanceAttributes", "*"));//No I18N
        Criteria c = new Criteria(Column.getColumn("InstanceAttributes","CIID"),ciId,0);//No I18N
        sqImpl.setCriteria(c);
        DataObject CIInstanceAttrDO=DataAccessUtil.getInstance().get(sqImpl);
        request.setAttribute("CIInstanceAttrDO",CIInstanceAttrDO); //No I18N
    }
    
    /**
     * Only the ISENABLED flag of the matched advisory row changes; every other column is written
     * back as read.
     */
    public void saveAdvisoryStatus(Long advID, boolean isEnabled) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AccountAdvisory"));//No I18N
        sql.addSelectColumn(new Column("AccountAdvisory", "*"));//No I18N
        Criteria c = new Criteria(new Column("AccountAdvisory", "ACCOUNTADVISORYID"), advID, 0);//No I18N
        sql.setCriteria(c);
        DataObject dObj = ResourcesUtil.getInstance().get(sql);
        Row r = dObj.getRow("AccountAdvisory");//No I18N
        r.set("ISENABLED", Boolean.valueOf(isEnabled));//No I18N
        dObj.updateRow(r);
        ResourcesUtil.getInstance().update(dObj);
    }
    
    /**
     * The result parallels the input in order and length, one account per CI ID. Each ID must
     * parse as a long, or a NumberFormatException is thrown.
     */
    public List getAccsforciids(String[] ciids) throws Exception
    { //Fetching the account ids for the respective ciids
        List selectedciids = Arrays.asList(ciids);
        List<Long> selectedaccounts = new ArrayList< > (selectedciids.size());
        for (int i=0; i < selectedciids.size(); i++)
        { 
            String tempciid = (String) selectedciids.get(i);
            Long templongciid = new Long(tempciid);
            Long selaccId = MSPCMDBUtil.getInstance().getAccountForCI(templongciid);
            selectedaccounts.add(selaccId);
        }
        return selectedaccounts;
    }
    
    /**
     * Permission is granted by default and denied only when the template has a non-null account
     * list that shares no account with the user's. For example, user accounts [1, 2] and template
     * accounts [3] give false, while template accounts [2, 3] give true.
     */
    public boolean isUserPermittedForChangeTemplate(Long userId, String templateId) throws Exception{
        boolean isUserPermitted = true;
        // The literal text "null" counts as an absent template ID, so the check is skipped just as
        // for a real null.
        if (userId != null && templateId != null && !NULL.equals(templateId)) {
            ArrayList accountsList = getUserAccounts(userId);
            ArrayList changeTempAccounts = MSPDeskUtil.getInstance().getAccountsForTemplate(Long.parseLong(templateId), "CHANGE");
            if (changeTempAccounts != null) {
                // retainAll narrows the template's account list in place to the accounts the user
                // also belongs to.
                changeTempAccounts.retainAll(accountsList);
                if (changeTempAccounts.size() == 0) {
                    isUserPermitted = false;
                }
            }
        }
        return isUserPermitted;
    }
    
    /**
     * True only when the site's account equals the given account ID.
     */
    public boolean isSiteInAccount(Long siteId, Long accountId) throws Exception {
        return getAccountForSite(siteId).equals(accountId);
    }
    
    /**
     * A site belongs to the MSP organization when its account is the MSP organization's account.
     */
    public boolean isMSPOrganizationSite(Long siteId) throws Exception {
        return isSiteInAccount(siteId, getMSPOrganization());
    }

    private Long accountCITypeID = null;
    private static AccountUtil accountUtil = null;
    private Long mspAccountId = null;
    private static final String NULL = "null";
    private static final String USERDEFINED = "UserDefined";
    private static final String DEFAULT = "Default";
    private static final String ATTACH = "attach";
    private static final String DEFAULT_MESSAGE = "Default_Message";
    private static final String DETVIEW = "detView";
    private static final String ACCOUNTID = "accountID";
    private static final String ACCOUNTNAME = "accountName";
}

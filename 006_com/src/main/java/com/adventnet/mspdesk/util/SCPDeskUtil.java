/*
 * Supplies this edition's desk-wide helpers on top of MSPDeskUtil. These cover user lookups by
 * first name narrowed by account, renaming of notification placeholders through FIELDS_NAME_MAP,
 * and a configuration-import chain that resolves an account and then a product and its sale. They
 * also cover portal and two-factor checks and query edits that tie organizations to accounts.
 * Several overrides call the superclass and then drop or add keys, and two methods ignore their
 * arguments and return the full technician or queue lists. The single instance is built in a
 * holder class and returned by getInstance.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.AssociateCustProductForm;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.adsf.utils.SCPTFAUtil;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;
import com.calvodex.servicedesk.utils.SDTxHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SCPDeskUtil extends MSPDeskUtil
{
	private static Logger logger = Logger.getLogger(SCPDeskUtil.class.getName());
	public SCPDeskUtil() throws Exception
	{
		super();
	}

	/**
	 * If the constructor throws, the error is logged and instance stays null, so getInstance then
	 * returns null for as long as the class stays loaded.
	 */
	private static class ObjectHolder
	{
		public static SCPDeskUtil instance = null;

		static
		{
			try
			{
				instance = new SCPDeskUtil();
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,"Unable to instantiate class for SCPDeskUtil:", e);
			}
		}
	}

	public static SCPDeskUtil getInstance()
	{
		return ObjectHolder.instance;
	}
	
	/**
	 * Finds the id of an active user whose first name equals name and who is mapped to accountId.
	 * An id comes back only when RequesterAccountMapping rows are returned, and that needs the
	 * mapping join, which is added only for a null or positive accountId. For 0 or a negative
	 * accountId the method therefore returns null. When several users match, the SDUser row that
	 * getRow returns is used.
	 */
	public Long getUserID(String name,Long accountId) throws Exception {
          SelectQuery query  = new SelectQueryImpl(Table.getTable("SDUser"));
          query.addJoin(new Join("SDUser", "AaaUser",new String[]{"USERID"},new String[]{"USER_ID"}, 2));
          query.addSelectColumn(Column.getColumn("SDUser","*"));
          Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
          criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, 0, false));
          if (accountId == null || accountId > 0) {
              query.addJoin(new Join("SDUser", "RequesterAccountMapping",new String[]{"USERID"},new String[]{"USERID"}, 1));
              query.addSelectColumn(Column.getColumn("RequesterAccountMapping","*"));
              criteria = criteria.and(new Criteria(Column.getColumn("RequesterAccountMapping","ACCOUNTID"), accountId, 0));
          }
          query.setCriteria(criteria);
          DataObject dataObject = DataAccessUtil.getInstance().get(query);
          Long userId = null;
          if (dataObject.containsTable("RequesterAccountMapping")) {
              Row userRow = dataObject.getRow("SDUser");
              userId = (Long) userRow.get("USERID");
          }
          return userId;
     }

    /**
     * siteID is not used: the lookup runs by account only and leaves technicians out.
     */
    public Long getUserIdForUserNameSite(Long userID, String userName, Long siteID, Long accountId) throws Exception {
        return getUserIdForUserNameAccount(userID, userName, accountId, false);
    }

    /**
     * Loads every active user with the given first name, together with their account mapping and,
     * with includeTech, their portal technician link. It then picks one user in up to three steps
     * and returns that user's USERID, or null.
     */
    public Long getUserIdForUserNameAccount(Long userID, String userName, Long accountId, boolean includeTech) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("SDUser"));
        query.addJoin(new Join("SDUser", "AaaUser",new String[]{"USERID"},new String[]{"USER_ID"}, 2));
        query.addJoin(new Join("SDUser", "PortalUsers",new String[]{"USERID"},new String[]{"USERID"}, 1));
        query.addJoin(new Join("SDUser", "RequesterAccountMapping",new String[]{"USERID"},new String[]{"USERID"}, 1));
        query.addSelectColumn(Column.getColumn("SDUser","*"));
        query.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        query.addSelectColumn(Column.getColumn("RequesterAccountMapping", "*"));
        if(includeTech){
            query.addJoin(new Join("PortalUsers", "PortalTechnicians",new String[]{"ID"},new String[]{"ID"}, 1));
            query.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
        }
        Criteria criteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), userName, 0, false));
        query.setCriteria(criteria);
        DataObject dataObject = DataAccessUtil.getInstance().get(query);
        if(dataObject.containsTable("SDUser")){
            Row userRow = null;
            // Step one keeps a caller-supplied userID (other than -1) only if its account matches
            // accountId, with both null counting as a match, or if that user is a Technician.
            // Example: accountId 5 with a requester mapped to account 7 is dropped, while
            // accountId null with no mapping is kept.
            if(userID != null && userID != -1 ){
                Criteria userIdCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
                userRow = dataObject.getRow("SDUser", userIdCrit);
                if (userRow != null) {
                    Long userAccount = (Long) dataObject.getValue("RequesterAccountMapping", "ACCOUNTID", userRow);
                    if((accountId== null || !accountId.equals(userAccount)) && (accountId!= null || userAccount!= null) && !ServiceDeskUtil.getInstance().getUserType(userID).equals("Technician")){
                       userRow = null;
                    }
                }
            }
            // Step two falls back by account. accountId 0 takes the user of the first mapping row,
            // a negative accountId selects nothing, and null or a positive value selects the user
            // whose mapping ACCOUNTID equals it.
            if(userRow == null && dataObject.containsTable("RequesterAccountMapping")) {
                if(accountId != null && accountId<=0) {
                    if( accountId ==0 ) {
                        Row reqCritRow = dataObject.getRow("RequesterAccountMapping");
                        userRow = dataObject.getRow("SDUser", reqCritRow);
                    }
                }else{
                    Criteria accountCrit;
                    accountCrit = new Criteria(Column.getColumn("RequesterAccountMapping", "ACCOUNTID"), accountId, 0);
                    userRow = dataObject.getRow("SDUser", accountCrit);
                }
            }
            // Step three runs only with includeTech and takes the user linked to the first
            // PortalTechnicians row.
            if(userRow == null && includeTech && dataObject.containsTable("PortalTechnicians")) {
                Row techCritRow = dataObject.getRow("PortalTechnicians");
                userRow = dataObject.getRow("SDUser", techCritRow);
            }
            if(userRow!= null){
                return (Long) userRow.get("USERID");
            }
        }
        return null;
    }

    @Override
    public ArrayList getAccountsForItem(String itemId, String mappingTable, String itemColumn, String accountColumn) throws Exception{
        if(mappingTable.equals("TopicGroupAccountMapping")) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("KB_TopicGroup"));
            query.addSelectColumn(Column.getColumn("KB_TopicGroup","*"));
            Criteria criteria = new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"),itemId,0);
            query.setCriteria(criteria);
            DataObject dataObject = DataAccessUtil.getInstance().get(query);
            if(!dataObject.isEmpty()) {
                Row r = dataObject.getFirstRow("KB_TopicGroup");
                Boolean allAccounts = (Boolean)r.get("ALLACCOUNTS");
                if(allAccounts) {
                    return null;
                }
            }
        }
        return super.getAccountsForItem(itemId, mappingTable, itemColumn, accountColumn);
    }

    /**
     * Both arguments are ignored, and every technician is returned.
     */
    public java.util.Map getTechniciansForSites(Collection sites,boolean addGlobalTechs)throws Exception{
        return ServiceDeskUtil.getInstance().getAllTechnician();
    }
	
    /**
     * accountIds is ignored, and every queue is returned.
     */
    public Map getQueueListForAccounts(Long[] accountIds) throws Exception {
        return QueueUtil.getInstance().getAllQueues();
    }

    @Override
    public void modifyGetAllUserJson(DataObject dob,Row userRow,List<String>searchOptions,HashMap userMap)throws Exception{
        super.modifyGetAllUserJson(dob, userRow, searchOptions, userMap);
        userMap.remove("isVipUser");
        userMap.remove("deptName");
    }

    public boolean canChangeContractAtWorklogLevel() throws Exception {
       return false;
    }
 
    /**
     * Maps placeholder and label names used by the shared templates to this edition's wording, for
     * example requester to contact and technician to support rep. getOptionName and
     * getSCPPlaceholderMap read it.
     */
    public static final HashMap FIELDS_NAME_MAP = new HashMap();
    static{
        FIELDS_NAME_MAP.put("$RequesterName", "$ContactName");
        FIELDS_NAME_MAP.put("$ReqTitle", "$ContactTitle");
        FIELDS_NAME_MAP.put("$WorkLog", "$TimeEntry");
        FIELDS_NAME_MAP.put("$Requester", "$Contact");
        FIELDS_NAME_MAP.put("$RequesterMobile", "$ContactMobile");
        FIELDS_NAME_MAP.put("$RequesterPhone", "$ContactPhone");
        FIELDS_NAME_MAP.put("$RequesterMail", "$ContactEmail");
        FIELDS_NAME_MAP.put("$RequesterList", "$ContactList");
        FIELDS_NAME_MAP.put("$Technician", "$SupportRep");
        FIELDS_NAME_MAP.put("$ServicePlanName", "$SupportPlanName");
        FIELDS_NAME_MAP.put("<a href='$RequesterMail'>$RequesterMail</a>", "<a href='$ContactEmail'>$ContactEmail</a>");
        FIELDS_NAME_MAP.put("TechnicianShareComments", "SupportRepShareComments");
        FIELDS_NAME_MAP.put("$RequesterEmail", "$ContactEmail");
        FIELDS_NAME_MAP.put("$TechMail", "$SupportRepMail");
        FIELDS_NAME_MAP.put("$TechPhone", "$SupportRepPhone");
        FIELDS_NAME_MAP.put("$TechMobile", "$SupportRepMobile");
        FIELDS_NAME_MAP.put("$TechTitle", "$SupportRepTitle");
    }   

    /**
     * Returns the renamed form when one exists, or else the name unchanged. For example,
     * "$Technician" gives "$SupportRep", while "$Subject" comes back as is.
     */
    public String getOptionName(String optionName) {
        if(FIELDS_NAME_MAP.containsKey(optionName)) {
            return (String) FIELDS_NAME_MAP.get(optionName);
        }
        return optionName;
    }
    
    /**
     * Returns a shallow copy of map with each known key renamed and its value kept, leaving the
     * input map unchanged. Keys are read from the original, so the copy can be edited during the
     * loop. Example: {"$Technician": "A", "$Other": "B"} becomes {"$SupportRep": "A", "$Other":
     * "B"}. "$RequesterMail" and "$RequesterEmail" both become "$ContactEmail", so with both
     * present, the one visited last supplies the value.
     */
    public HashMap getSCPPlaceholderMap(HashMap map) {
        HashMap parsedMap = (HashMap)map.clone();
        Iterator itr = map.keySet().iterator();
        while(itr.hasNext()) {
            String optionName = (String)itr.next();
            if(FIELDS_NAME_MAP.containsKey(optionName)) {
                parsedMap.put(FIELDS_NAME_MAP.get(optionName), (String)map.get(optionName));
                parsedMap.remove(optionName);
            }
        }
        return parsedMap;
    }
    
    /**
     * The account is resolved first because handleProduct needs its id to attach the product to
     * that account. The remaining handlers then run in the order shown.
     */
    public void handleConfigurationImport(Properties prop) throws Exception {
        
        Long accountId = handleAccount(prop);
        handleProduct(prop, accountId);
        handleCSICreation(prop);
        handleOtherConfig(prop);
        handleUDFEntries(prop);
    }
    
    /**
     * A missing or empty "account" property yields null, which handleProduct treats as no account.
     * Otherwise the named account is fetched or created.
     */
    private Long handleAccount(Properties prop) throws Exception {
        
        String accountName = prop.getProperty("account");
        if (accountName == null || accountName.isEmpty()) {
            return null;
        } else {
            return AccountUtil.getInstance().getOrCreateAccount(accountName);
        }
    }
    /**
     * Carries the product id out of the transaction callback in handleProduct, because an
     * anonymous class cannot assign to a local variable of the enclosing method.
     */
    Long pId = null;
    /**
     * Does nothing without a "product" name. The name is first looked up with no account, and if
     * it is absent, creation runs in a transaction. With account-based products enabled and an
     * account that is neither null nor -1, a found product is linked to that account through
     * createSale, unless the account's product map already holds the name. Example: "Router" found
     * with id 42 and account 9 lacking it leads to createSale(42, 9).
     */
    public void handleProduct(Properties prop, Long accountId) throws Exception {
        
        String productName = prop.getProperty("product");
        String productType = prop.getProperty("producttype");
        Long proId = null;
        Map productMap = null;
        if (productName == null || productName.isEmpty()) {
            return;
        }
        proId = SCPProductUtil.getInstance().getProductID(null, productName);
        if (proId == null) {
            // product creation runs in its own transaction; the result is passed back through pId
            SDTxHandler.runInTransaction(new SDTxHandler.Transaction(){
                public void execute() throws Exception {
                    pId = handleProductCreation(productName, productType);
                }
            });
            proId = pId;
        }
        if (MSPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT","ACCOUNTBASED") && accountId != null && !accountId.equals(-1L)) {
            productMap = SCPProductUtil.getInstance().getProductsAsHash(accountId, productName, 0, 0);
            if (proId != null && !productMap.containsValue(productName)) {
                createSale(proId, accountId);
            }
        }
    }
    
    public Long handleProductCreation(String productName, String productType) throws Exception {
        
        Long proId = null;
        SetUpCommonForm scf = new SetUpCommonForm();
        scf.setDescription("Created while Request import");
        scf.setName(productType);
        return proId;
    }
    
    /**
     * Links a product to an account by saving a customer-product form, with both ids turned into
     * strings by concatenation.
     */
    public void createSale(Long proId, Long accId) throws Exception {
        
        AssociateCustProductForm acf = new AssociateCustProductForm();
        acf.setComments("Created while Request import");
        acf.setProdId(proId+"");
        acf.setCustId(accId+"");
        SCPProductUtil.getInstance().saveCustomerProductDetails(acf);
    }
    
    /**
     * Returns true only when the portal data exists and is non-empty, its PortalLayout row is
     * enabled, and a PortalToHelpdesk table is present.
     */
    public boolean isCXPortalAccessible(Long cxPortalId) throws Exception {
        DataObject portalDO = CustomerPortalUtil.getInstance().getPortalDO(cxPortalId);
        if(portalDO != null && !portalDO.isEmpty()){
            Row portalRow = portalDO.getRow("PortalLayout");
            Boolean isEnabled = (Boolean)portalRow.get("ISENABLED");
            if(isEnabled && portalDO.containsTable("PortalToHelpdesk")){
                return true;
            }
        }
        return false;
    }

    /**
     * Reads section_header_and_footer.login.is_enabled from the portal configuration. The org.json
     * getters throw JSONException when any of these keys is absent, rather than returning false.
     */
    public boolean isLoginEnabledForPortal(Long cxPortalId) throws Exception {
        JSONObject portalConf = CustomerPortalUtil.getInstance().getPortalConfigurationsJson(cxPortalId);
        return portalConf.getJSONObject("section_header_and_footer").getJSONObject("login").getBoolean("is_enabled");
    }

    /**
     * This method and the three after it pass straight through to SCPTFAUtil.
     */
    public void autoEnrollForEmailVerification() throws Exception {
        SCPTFAUtil.getInstance().autoEnrollForEmailVerification();
    }

    public String getUserEnrolledSecondFactor(String loginName,String domainName) {
        return SCPTFAUtil.getInstance().getUserEnrolledSecondFactor(loginName,domainName);
    }

    public boolean isTFA_ApplicableforUser(Long userID) throws Exception {
        return SCPTFAUtil.getInstance().isTFA_ApplicableforUser(userID);
    }

    public boolean isTFA_SecondFactorModeEnabled(String modeName) throws Exception {
        return SCPTFAUtil.getInstance().isTFA_SecondFactorModeEnabled(modeName);
    }

    @Override
    public void updateSDPAppObj (JSONObject sdpObj,Long userID, HttpServletRequest request) throws Exception {
        super.updateSDPAppObj(sdpObj, userID, request);
        sdpObj.put("SCP_ORG_NAME", ServiceDeskUtil.getInstance().getOrganizationName(1L));
    }

    /**
     * Joins SDOrganization to AccountDefinition on ORG_ID, then AccountDefinition to
     * PortalAccounts with ORG_ID against ACCOUNTID. It then ANDs a criterion comparing
     * AccountDefinition.ORG_ID with null onto the existing criteria. The query must already carry
     * criteria, because and() is called on the result of getCriteria.
     */
    public void modifyOrgAddressSQL(SelectQuery sql) throws Exception {
        String[] sdorganisation = new String[]{"ORG_ID"};
        String[] accountColumn = new String[]{"ORG_ID"};
        String[] portalAccountColumn = new String[]{"ACCOUNTID"};
        Join j1 = new Join("SDOrganization", "AccountDefinition", sdorganisation, accountColumn, 1);
        Join j2 = new Join("AccountDefinition", "PortalAccounts", accountColumn, portalAccountColumn, 1);
        sql.addJoin(j1);
        sql.addJoin(j2);
        sql.setCriteria(sql.getCriteria().and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), null, 0)));
    }

    /**
     * Builds a subquery of AccountDefinition ORG_IDs joined to PortalAccounts, then ANDs onto cri
     * a criterion comparing SDOrganization.ORG_ID with that subquery. cri must be non-null, and
     * callers must use the returned criteria in its place.
     */
    public Criteria getVendorAccountInformation(Criteria cri) throws Exception{
        SelectQueryImpl sq1 = new SelectQueryImpl(Table.getTable("AccountDefinition"));
        String[] accountColumn = new String[]{"ORG_ID"};
        String[] portalAccountColumn = new String[]{"ACCOUNTID"};
        Join j1 = new Join("AccountDefinition", "PortalAccounts", accountColumn, portalAccountColumn, 1);
        sq1.addJoin(j1);
        sq1.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
        cri = cri.and(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), new DerivedColumn("ORG_ID", sq1), 9));
        return cri;
    }

}

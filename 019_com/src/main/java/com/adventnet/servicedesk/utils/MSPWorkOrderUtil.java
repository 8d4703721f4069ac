/*
 * Extends WorkOrderUtil so that requests are handled per account, where a work order's site maps
 * to an account through AccountSiteMapping. That account then decides SLA lookups, e-mail
 * notification checks, request sharing, template availability, contract association and billable
 * marking. Most methods override a WorkOrderUtil hook. They call super first or last and add
 * checks or rows around that call, so their position relative to super matters. Billing side
 * effects go to MSPBillingUtil on close, trash, restore, reopen and service changes. getInstance
 * hands out one shared instance, and the static lists name the tables passed along with cached
 * JSON models.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.CriteriaBasedBillingUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.ResultObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.cmdb.util.MSPCMDBUtil;
import com.adventnet.servicedesk.helpdesk.form.BulkEditRequestForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.setup.action.MSPDefaultConfigAction;
import com.adventnet.servicedesk.setup.form.AssociateContractForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.calvodex.servicedesk.utils.MSPHdCMDBUtil;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;
import com.calvodex.servicedesk.utils.MSPWorkOrderToCIUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.struts.action.ActionForm;
import org.json.JSONObject;

public class MSPWorkOrderUtil extends WorkOrderUtil {
	
	private static final Logger LOGGER=Logger.getLogger(MSPWorkOrderUtil.class.getName());
	private static ArrayList<String> siteDefCacheList = new ArrayList<String>();
	static 
	{
		siteDefCacheList.add("SiteDefinition");
	}
	/**
	 * Table names passed to CacheUtil.getFromCache together with the GRP_TECH_MODEL key in
	 * getGroupTechModel.
	 */
	private static ArrayList<String> groupTechCacheList = new ArrayList<String>();
	static 
	{
		groupTechCacheList.add("HelpDeskCrew");
		groupTechCacheList.add("Queue_Technician");
	}
	/**
	 * Lazily created shared instance; only getInstance assigns it.
	 */
	private static MSPWorkOrderUtil mspWorkOrderUtil = null;

	public MSPWorkOrderUtil() throws Exception
	{
	}
	
	/**
	 * 
	 * 
	 * @return
	 * @throws Exception
	 */
	public static synchronized MSPWorkOrderUtil getInstance() throws Exception
	{
		// Because getInstance is synchronized, concurrent first calls still create a single
		// instance.
		if(mspWorkOrderUtil==null)
		{
			mspWorkOrderUtil = new MSPWorkOrderUtil();
		}
		return mspWorkOrderUtil;
	}

	/**
	 * Finds the SLA of a service template for the account that owns the site, using
	 * ServiceTempAccMapping. Templates in the default-workflow list match the mapping row whose
	 * ACCOUNTID is null; every other template matches the row for that account. Returns null when
	 * siteID is null, when the site has no account, or when no row matches. getDeliveryTime treats
	 * that null as "show no delivery time".
	 */
	protected Long  getServiceSLA(Long serviceTemplateId,Long siteID)throws Exception
	{
		Long slaId=null;
		Long accountId=null;
		// The default-workflow template list is fetched even if no account is found below, in
		// which case it goes unused.
		ArrayList defaultTemplates = MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow();
		if (siteID != null) {
			accountId = AccountUtil.getInstance().getAccountForSite(siteID);
		}
	
		// With no account, no lookup is made at all, not even for default-workflow templates.
		if (accountId != null) {
			String tableName = "ServiceTempAccMapping";
			Criteria cri =  new Criteria(Column.getColumn(tableName, "TEMPLATEID"), serviceTemplateId, QueryConstants.EQUAL);
			if (defaultTemplates != null && defaultTemplates.contains(serviceTemplateId)) {
				cri = cri.and(new Criteria(Column.getColumn(tableName, "ACCOUNTID"),null, QueryConstants.EQUAL));
			} else {
				cri = cri.and(new Criteria(Column.getColumn(tableName, "ACCOUNTID"),accountId, QueryConstants.EQUAL));
			}
			// getResultObject reads SLAID from the row matching the template and account criteria;
			// the result is cast to Long.
			slaId = (Long) (DBUtilities.getInstance().getResultObject(tableName, cri,"SLAID"));
		}
		return slaId;
	}
	
	 /**
      * Returns the count of  pending requests in an account.
      * @param accountId
      * @return int
      * @throws Exception
      */
      public int getPendingRequestsCount(Long accountId) throws Exception
      {
          // Joins the account to its sites, their work orders, the work order states and the
          // status definitions. Only rows whose status has ISPENDING true and whose work order has
          // ISPARENT true are kept.
          SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
          query.addJoin(new Join("AccountDefinition","AccountSiteMapping",new String[]{"ORG_ID"},new String[]{"ACCOUNTID"},Join.INNER_JOIN));
          query.addJoin(new Join("AccountSiteMapping","WorkOrder",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
          query.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN));
          query.addJoin(new Join("WorkOrderStates","StatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},Join.INNER_JOIN));
          query.addSelectColumn(Column.getColumn("AccountDefinition","*"));
          query.addSelectColumn(Column.getColumn("AccountSiteMapping","*"));
          query.addSelectColumn(Column.getColumn("WorkOrder","*"));
          query.addSelectColumn(Column.getColumn("WorkOrderStates","*"));
          query.addSelectColumn(Column.getColumn("StatusDefinition","*"));
          Criteria ct1= new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,QueryConstants.EQUAL);
          Criteria ct2= new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accountId,QueryConstants.EQUAL);
          ct2= ct2.and(new Criteria(Column.getColumn("WorkOrder","ISPARENT"),true,QueryConstants.EQUAL));
          ct1=ct1.and(ct2);
          query.setCriteria(ct1);
          DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);
          // The count is the number of WorkOrder rows in the fetched DataObject. All joined tables
          // are loaded only so that this table can be counted.
          return accountSiteDO.size("WorkOrder");
      }

    public int getPendingProblemCount(Long accountId) throws Exception
      {
          // Same account-to-site join as the pending request count, but Problem joins
          // StatusDefinition directly, and no parent filter is applied.
          SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
          query.addJoin(new Join("AccountDefinition","AccountSiteMapping",new String[]{"ORG_ID"},new String[]{"ACCOUNTID"},Join.INNER_JOIN));
          query.addJoin(new Join("AccountSiteMapping","Problem",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
          query.addJoin(new Join("Problem","StatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},Join.INNER_JOIN));
          query.addSelectColumn(Column.getColumn("AccountDefinition","*"));
          query.addSelectColumn(Column.getColumn("AccountSiteMapping","*"));
          query.addSelectColumn(Column.getColumn("Problem","*"));
          query.addSelectColumn(Column.getColumn("StatusDefinition","*"));
          Criteria ct1= new Criteria(Column.getColumn("StatusDefinition","ISPENDING"),true,QueryConstants.EQUAL);
          Criteria ct2= new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accountId,QueryConstants.EQUAL);
          ct1=ct1.and(ct2);
          query.setCriteria(ct1);
          DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);
          // Counts the Problem rows left after the ISPENDING and account criteria.
          return accountSiteDO.size("Problem");
      }
    
      public int getOpenChangesCount(Long accountId) throws Exception
      {
          // Follows the account to its sites' changes. Each change's workflow status is then
          // followed to its stage definition.
          SelectQuery query = new SelectQueryImpl(Table.getTable("AccountDefinition"));
          query.addJoin(new Join("AccountDefinition","AccountSiteMapping",new String[]{"ORG_ID"},new String[]{"ACCOUNTID"},Join.INNER_JOIN));
          query.addJoin(new Join("AccountSiteMapping","ChangeDetails",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
          query.addJoin(new Join("ChangeDetails","Change_StatusDefinition",new String[]{"WFSTATUSID"},new String[]{"WFSTATUSID"},Join.INNER_JOIN));
          query.addJoin(new Join("Change_StatusDefinition","Change_StageDefinition",new String[]{"WFSTAGEID"},new String[]{"WFSTAGEID"},Join.INNER_JOIN));
          query.addSelectColumn(Column.getColumn("AccountDefinition","*"));
          query.addSelectColumn(Column.getColumn("AccountSiteMapping","*"));
          query.addSelectColumn(Column.getColumn("ChangeDetails","*"));
          query.addSelectColumn(Column.getColumn("Change_StatusDefinition","*"));
          query.addSelectColumn(Column.getColumn("Change_StageDefinition","*"));
          // Keeps changes whose stage WFSTAGEID is not 6, for the given account.
          Criteria ct1= new Criteria(Column.getColumn("Change_StageDefinition","WFSTAGEID"),6,QueryConstants.NOT_EQUAL);
          Criteria ct2= new Criteria(Column.getColumn("AccountDefinition","ORG_ID"),accountId,QueryConstants.EQUAL);
          ct1=ct1.and(ct2);
          query.setCriteria(ct1);
          DataObject accountSiteDO = DataAccessUtil.getInstance().get(query);
          return accountSiteDO.size("ChangeDetails");
      }

    /**
     * Builds on the request notification query from NotificationFactory. LEFT joins attach the
     * site's account, so requests whose site has no account are still returned.
     */
    public DataObject getRequestNotificationDO(Long woID, Long userID, String notify) throws Exception{
    	LOGGER.log(Level.FINE, " woid "+woID);
    	SelectQuery sql = NotificationFactory.getInstance().getSelectQuery("Request", woID);
    	sql.addJoin(new Join("WorkOrder","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.LEFT_JOIN));
        sql.addJoin(new Join("AccountSiteMapping","AccountDefinition",new String[]{"ACCOUNTID"},new String[]{"ORG_ID"},Join.LEFT_JOIN));
    	// If the notify key, either bare or with _E-Mail appended, is in NOTIFYLIST, every
    	// AccountDefinition column is selected. Otherwise, a non-null notify adds only ORG_ID and
    	// ORG_NAME. A null notify adds no account columns.
    	if(MSPDefaultConfigAction.NOTIFYLIST.contains(notify) || MSPDefaultConfigAction.NOTIFYLIST.contains(notify+"_E-Mail"))
    	{	
    		sql.addSelectColumn(Column.getColumn("AccountDefinition","*"));
        }
        else if(notify!=null)
        {
        	sql.addSelectColumn(Column.getColumn("AccountDefinition","ORG_ID"));
        	sql.addSelectColumn(Column.getColumn("AccountDefinition","ORG_NAME"));
        }
    	DataObject dObject = DataAccessUtil.getInstance().get(sql);
    	//add attachments as content
    	if(dObject.containsTable("WorkOrderToDescription")){
    		// Only the first WorkOrderToDescription row is read. When its description is stored as
    		// an attachment and the attachment text is non-empty, that text replaces
    		// FULLDESCRIPTION in the returned DataObject.
    		Iterator tmpItr = dObject.getRows("WorkOrderToDescription");
    		Row tmpRow = (Row) tmpItr.next();
    		Long attachID = (Long) tmpRow.get("ATTACHMENTID");
    		if(attachID != null){
    			String content = AttachmentUtil.getInstance().readDescriptionAsAttachment(attachID);
    			if(content.length() > 0){
    				tmpRow.set("FULLDESCRIPTION",content);
    				dObject.updateRow(tmpRow);
    			}
    		}
    	}
    	return dObject;
	}

    @Override
	public JSONObject getCSIModel() throws Exception
	{
    	// The thread local values are cleared while building the model and restored afterwards
    	HashMap hashMap = MSPThreadLocal.get();
    	try
    	{
    		// Clearing MSPThreadLocal before super builds the model keeps any account value held
    		// there out of code run by super. The finally block restores the saved map even when
    		// super throws.
    		MSPThreadLocal.set(null);
    		return super.getCSIModel();
    	}
    	finally
    	{
    		MSPThreadLocal.set(hashMap);   		
    	}
	}
    
    /**
     * Returns JSON mapping each site id, as a string, to the ids of technicians mapped to it. The
     * model is cached under SITE_TECH_MODEL with AaaUser, UserSiteMapping and HelpDeskCrew as its
     * tables. On a cache miss it is rebuilt from every user who is both site-mapped and in
     * HelpDeskCrew. When the isIT360 check passes, the separate builder below is used instead.
     */
    public JSONObject getSiteTechModel() throws Exception{
    	if(ServiceDeskUtil.isIT360())
    	{
    		return getSiteTechModel_IT360();
    	}
    	// showSGTModel returns true unconditionally, so this null return is not reached.
    	if(!showSGTModel())
    	{
    		return null;
    	}
    	ArrayList<String> tableNames = new ArrayList<String>();
		tableNames.add("AaaUser");
		tableNames.add("UserSiteMapping");
		tableNames.add("HelpDeskCrew");
    	JSONObject siteTechJSON = null;
		siteTechJSON = (JSONObject) MSPCacheUtil.getFromCache("SITE_TECH_MODEL", tableNames, false);
		if(siteTechJSON == null){
			SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("AaaUser"));
			siteSQL.addJoin(new Join("AaaUser","UserSiteMapping",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN));
			siteSQL.addJoin(new Join("AaaUser","HelpDeskCrew",new String[]{"USER_ID"},new String[]{"TECHNICIANID"},Join.INNER_JOIN));
			siteSQL.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
			siteSQL.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			// Sorting by SITEID and then FIRST_NAME makes each site's id list come out in
			// first-name order.
			siteSQL.addSortColumn(new SortColumn(Column.getColumn("UserSiteMapping", "SITEID"), true));
			siteSQL.addSortColumn(new SortColumn(Column.getColumn("AaaUser","FIRST_NAME"), true));

			Connection conn= null;
			DataSet userSitesSet =null;
			try {
				 siteTechJSON = new JSONObject();
				conn = DBUtilities.getInstance().getConnection("SiteTechModel");
				userSitesSet =RelationalAPI.getInstance().executeQuery(siteSQL, conn);

				while(userSitesSet.next()){
					Long siteId = (Long)userSitesSet.getValue("SITEID");
					Long userId = (Long)userSitesSet.getValue("USERID");
					String siteKey = null;
					// Rows with a null SITEID are grouped under the key "0".
					if(siteId == null){
						siteId = 0L;
					}
					siteKey = String.valueOf(siteId);
					// The first technician of a site is stored as a one-element list, which put
					// turns into a JSON array. Later ids are appended to that array by accumulate.
					// Example: rows (site 5, user 101) and (site 5, user 102) give
					// {"5":[101,102]}.
					if(!siteTechJSON.has(siteKey)){
						 ArrayList<Long> techsArr = new ArrayList<>();
						 techsArr.add(userId);
						 siteTechJSON.put(siteKey, techsArr);
					}
					else{
						siteTechJSON.accumulate(siteKey, userId);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// The exception is rethrown after printing, so a model from a failed query is
				// never cached. The finally block still closes the data set and the connection.
				throw ex;
			} finally {
				if(userSitesSet != null){userSitesSet.close();}
				if(conn != null){conn.close();}
			}
			// Reached only when the whole result set was read without error.
			MSPCacheUtil.addToCache("SITE_TECH_MODEL", siteTechJSON, tableNames);
		}
		return siteTechJSON;
   }

    
    /**
     * Delegates to super whenever showSGTModel is true, which is always the case here.
     */
    public JSONObject getTechID_NameModel() throws Exception{
    	if(showSGTModel())
    	{
    		return super.getTechID_NameModel();
    	}
    	return null;
    }
    
    public JSONObject getGroupTechModel() throws Exception{
    	if(showSGTModel())
    	{
    		// A cached GRP_TECH_MODEL is returned as is. On a miss, super builds the model;
    		// nothing is stored into the cache here.
    		JSONObject groupTechJSON = (JSONObject) CacheUtil.getFromCache("GRP_TECH_MODEL", groupTechCacheList, false);
    		if(groupTechJSON != null){ 
    			return groupTechJSON;
    		}
    		return super.getGroupTechModel();
    	}
    	return null;
    }
	
    /**
     * getSiteTechModel_IT360
     * returns JSONObject with key as SITEID and values as userIds of Technicians mapped to the site.

     * {0:[733, 737, 747], 123:[230, 234, 236], 124:[958, 1000, 1002]}
     * @return
     * @throws Exception
     */
   private JSONObject getSiteTechModel_IT360() throws Exception
    {
        // These eight tables accompany the SITE_TECH_MODEL key for the cache read and write in
        // this builder. The cache read goes through CacheManager rather than MSPCacheUtil.
        ArrayList tableNames = new ArrayList();
        tableNames.add("SiteDefinition");
        tableNames.add("SDOrganization");
        tableNames.add("AaaUser");
        tableNames.add("HelpDeskCrew");
        tableNames.add("AaaAuthorizedRole");
        tableNames.add("AaaImplieRole");
        tableNames.add("UserSiteMapping");
        tableNames.add("SiteConfigSettings");

           DataObject siteDO;
           DataObject userDO;
        JSONObject siteTechJSON = null;
        siteTechJSON = (JSONObject) CacheManager.getCacheRepository().getFromCache("SITE_TECH_MODEL", tableNames, true);
           if(siteTechJSON == null){
            SelectQuery siteSQL = new SelectQueryImpl(Table.getTable("SiteDefinition"));
            Join j = new Join("SiteDefinition","UserSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.LEFT_JOIN);
            siteSQL.addJoin(j);
            siteSQL.addSelectColumn(Column.getColumn("UserSiteMapping", "USERID"));
            siteSQL.addSelectColumn(Column.getColumn("UserSiteMapping", "SITEID"));
            siteSQL.addSelectColumn(Column.getColumn("UserSiteMapping", "USERSITEMAPPINGID"));
            // Only sites that are not deleted are read. Their UserSiteMapping rows supply the site
            // and user pairs.
            Criteria crit = new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            siteSQL.setCriteria(crit);
            siteDO = DataAccessUtil.getInstance().get(siteSQL);
            siteTechJSON = new JSONObject();
            ArrayList techArray1 = new ArrayList();
            //All technicians will be added in key value 0;
            Map allTechs =  HdServiceDeskUtil.getInstance().getSiteTechnicianAsTree(null, false);
            allTechs = HdServiceDeskUtil.getInstance().getSortedMap(allTechs);
            Iterator allTechIter = allTechs.keySet().iterator();
            while(allTechIter.hasNext())
            {
                Long tKey = (Long)allTechIter.next();
                techArray1.add(tKey);
            }
            siteTechJSON.put("0", techArray1);
            SelectQuery userSQL = new SelectQueryImpl(Table.getTable("AaaUser"));
            Join j2 = new Join("AaaUser","HelpDeskCrew",new String[]{"USER_ID"},new String[]{"TECHNICIANID"},Join.INNER_JOIN);
            userSQL.addJoin(j2);
            userSQL.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
            userSQL.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            userSQL.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
            
            // The caller only comes here when isIT360 is true, so this branch always applies on
            // that path: technicians must also have an SDUser row with STATUS ACTIVE.
            if(ServiceDeskUtil.isIT360()){
                // Only active users
                Criteria usrStatusCriteria = new Criteria(Column.getColumn("SDUser", "STATUS"),"ACTIVE",QueryConstants.EQUAL);
                userSQL.addJoin(new Join("AaaUser", "SDUser",new String[]{"USER_ID"}, new String[]{"USERID"},Join.INNER_JOIN));
                userSQL.setCriteria(usrStatusCriteria);
            }
            userDO = DataAccessUtil.getInstance().get(userSQL);
            // Maps technician USER_ID to FIRST_NAME. It is used below both to filter site mappings
            // and to sort each site's technicians.
            Hashtable userHash = new Hashtable();
            if(userDO!=null && userDO.containsTable("AaaUser"))
            {
                Iterator iter = userDO.getRows("AaaUser");
                while(iter.hasNext())
                {
                    Row row = (Row)iter.next();
                    userHash.put(row.get("USER_ID"), row.get("FIRST_NAME"));
                }
            }
            Hashtable siteTechList = new Hashtable();
            if(siteDO!=null && siteDO.containsTable("UserSiteMapping"))
            {
                Iterator siteIter = siteDO.getRows("UserSiteMapping");
                while(siteIter.hasNext())
                {
                    Row siteRow = (Row)siteIter.next();
                    Long sKey = (Long) siteRow.get("SITEID");
                    Long sValue = (Long) siteRow.get("USERID");
                    // Site mappings whose user is missing from userHash, such as non-technicians
                    // or inactive users, are skipped.
                    if(userHash.get(sValue)!=null)
                    {
                        if(siteTechList.get(sKey)!=null)
                        {
                            Hashtable temp = (Hashtable)siteTechList.get(sKey);
                            temp.put(sValue, userHash.get(sValue));
                        }
                        else
                        {
                            Hashtable temp = new Hashtable();
                            temp.put(sValue, userHash.get(sValue));
                            siteTechList.put(sKey, temp);
                        }
                    }
                }
            }
            // Each site's id-to-name table is sorted with getSortedMap. The sorted key set is then
            // stored under the site id string, which gives an id array like 123:[230, 234, 236].
            Enumeration e =  siteTechList.keys();
            Map techList;
            while(e.hasMoreElements())
            {
                Object id = e.nextElement();
                techList = (Hashtable)siteTechList.get(id);
                techList = HdServiceDeskUtil.getInstance().getSortedMap(techList);
                siteTechJSON.put(id.toString(), techList.keySet());
            }
            // The built model is cached, including key "0", with the eight-table list.
            CacheManager.getCacheRepository().addToCache("SITE_TECH_MODEL", siteTechJSON, tableNames);
        }
        return siteTechJSON;
    }
	
   
   /**
    * Whether the SiteGroupTechModel(SGTModel) is to be returned.
    *
    * @return
    * @throws Exception
    */
   private boolean showSGTModel() throws Exception
   {
       // Returns true unconditionally. Every showSGTModel check in this class therefore passes.
       return true;
   }
   
   /**
    * Resolves an archived work order's account through its requester's department and that
    * department's site, not through the work order's own site. All joins are inner, so a requester
    * without a department, or a site without an account, yields null. Only the first
    * AccountSiteMapping row is read.
    */
   public Long getArcWOAccountId(Long woId) throws Exception {
	   Long dbAccountId=null;
	   String tableName="Arc_WorkOrder";
       SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
       query.addJoin(new Join(tableName,"UserDepartment",new String[]{"REQUESTERID"},new String[]{"USERID"},Join.INNER_JOIN));
       query.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.INNER_JOIN));
       query.addJoin(new Join("DepartmentDefinition","AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},Join.INNER_JOIN));
       query.setCriteria(new Criteria(Column.getColumn(tableName,"WORKORDERID"),woId,QueryConstants.EQUAL) );
       query.addSelectColumn(new Column(tableName,"WORKORDERID"));
       query.addSelectColumn(new Column("AccountSiteMapping","*"));
       DataObject dataObject = DataAccessUtil.getInstance().get(query);
       if (!dataObject.isEmpty()) {
    	   Row accountRow =dataObject.getRow("AccountSiteMapping");
    	   dbAccountId=(Long)accountRow.get("ACCOUNTID");
       }
       return dbAccountId;
   }
   
   
   public Long getLastWoId () throws Exception {
	   Long woId=null;
	   String tableName="WorkOrder";
       SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
       Column col = Column.getColumn(tableName,"WORKORDERID");
       // Selects MAX(WORKORDERID) under the column, alias and table alias of the plain WORKORDERID
       // column. This lets the aggregate land in a WorkOrder row that getFirstRow can read.
       col=col.maximum();
       col.setColumnName("WORKORDERID");    
       col.setColumnAlias("WORKORDERID");    
       col.setTableAlias(tableName);          
       query.addSelectColumn(col);                             
       DataObject dataObject = DataAccessUtil.getInstance().get(query);
        // Returns null when the DataObject comes back empty.
        if (!dataObject.isEmpty()) {
     	   Row woRow =dataObject.getFirstRow(tableName);
     	   woId=(Long)woRow.get("WORKORDERID");
        }
        return woId;
    }
   
   /**
    * E-Mail notifications to the requester are checked against the account of the request.
    * */
    public boolean checkNotifyEnabled(String notify, String mode, Long woID) throws Exception{
		    boolean isNotificationEnabled=false;
		  	MSPDeskUtil mspUtil=MSPDeskUtil.getInstance();
			// Only these notification names in E-Mail mode are decided per account. Any other name
			// or mode is answered by the superclass.
			String[] mspNotificationArray = {"RequestResolved","RequesterInfo", "RequesterAck","RequesterAck_Thread", "RequesterUpdate",
											  "EmailCCUsers_NewRequest","EmailCCUsers_ReqResolved", "EmailCCUsers_ReqClosed","RequestAssignReqrNotify", "Notify_Req_On_Tech_Thread","Share_User"};
		 	List mspNotificationList = Arrays.asList(mspNotificationArray);
		 	// The account lookup runs before the try block. A failure here therefore propagates to
		 	// the caller instead of being logged.
		 	Long woAccountId = mspUtil.getWOAccountId(woID) ;
		 	try {
		 		if (mode.equals("E-Mail") && mspNotificationList.contains(notify))  {
		 			// The account-level setting is keyed by the name with _E-Mail appended.
		 			// Example: RequestResolved is checked as RequestResolved_E-Mail for the
		 			// account of woID.
		 			isNotificationEnabled =  mspUtil.isNotificationEnabled(notify+"_E-Mail", woAccountId);
		 		} else {
					return super.checkNotifyEnabled(notify, mode, woID);
				}
		 	} catch (Exception e) {
		 		e.printStackTrace();
				String msg ="Exception while trying to check whether to send notification"+notify+"to the requester." ;
				LOGGER.log(Level.SEVERE,msg,e);
			}
		 	return isNotificationEnabled;
	 }
    
    public String getMillisInHHMM(Long timeInMillis)
	{

		// Truncates to whole seconds, then computes hours as seconds/3600 and minutes as
		// seconds/60 mod 60, with no padding. Example: 5,400,000 ms gives 5400 s and "1:30";
		// 3,660,000 ms gives "1:1". A null argument throws on unboxing.
		Long time1=new Long(timeInMillis);
		time1=(time1/1000);
		return  time1/(60*60)+":"+time1/60%60;

	}

	public Long getMilliSeconds(Long hrs, Long mins)
	{
		long tmins=0;
		// A null hours or minutes value counts as zero. Example: 2 h and 15 min give 135 min,
		// which is 8,100,000 ms.
		if(hrs!=null) tmins=hrs*60 ;
		if(mins!=null) tmins+=mins;
		return new Long( tmins*60*1000 );
	}

	
    /**
     * Builds localized delivery-time text from the due-by days, hours and minutes of the SLA that
     * getServiceSLA finds. Returns null when the template id is null, when
     * RequestFeatures/ShowSLATime is "false", when no SLA maps or its row is missing, or when
     * anything throws.
     */
    public String getDeliveryTime(Long serviceTemplateId,Long siteID)
	{
		if(serviceTemplateId==null) return null;

		try
		{
			DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
			Criteria reqF=new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "RequestFeatures", QueryConstants.EQUAL);
			Criteria param=new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "ShowSLATime", QueryConstants.EQUAL);
			// Only an explicit "false" value, compared case-insensitively, hides the time. A
			// missing config row or any other value goes on to the SLA lookup.
			if(!globalConfigDO.isEmpty())
			{
				Row globalConfigRow = globalConfigDO.getRow("GlobalConfig", reqF.and(param));
				if(globalConfigRow!=null)
				{
					String configuredValue=(String)globalConfigRow.get("PARAMVALUE");
					if(configuredValue!=null && configuredValue.equalsIgnoreCase("false"))
					{
						return null;
					}
				}
			}

			Long slaId=getServiceSLA(serviceTemplateId,siteID);
			if(slaId==null) return null;

			Criteria slaCr=new Criteria(Column.getColumn("SLADefinition", "SLAID"),slaId, QueryConstants.EQUAL);
			DataObject slaDo =DataAccessUtil.getInstance().get("SLADefinition",slaCr);
			if(slaDo.isEmpty())
				return null;

			Row slaRow=slaDo.getRow("SLADefinition");
			// toString is called on each due-by value. A null column therefore throws, and the
			// catch below turns that into a null result.
			String days=slaRow.get("DUEBYDAYS").toString();
			String hours=slaRow.get("DUEBYHOURS").toString();
			String minutes=slaRow.get("DUEBYMINUTES").toString();

			Long userID = ServiceDeskUtil.getInstance().getUserId();
			String[] vals = new String[3];
			vals[0] = days;
			vals[1] = hours;
			vals[2] = minutes;

			Locale locale = ResourcesUtil.getInstance().getLocale(userID);
			SDResourceBundle bnd = new SDResourceBundle(locale);
			// The three values fill the placeholders of sdp.requests.newrequest.deliverytime in
			// the order days, hours, minutes. The text uses the current user's locale.
			return bnd.getString("sdp.requests.newrequest.deliverytime", vals);
		}
		catch(Exception e)
		{
			return null;
		}
	}
    
    public TreeMap getDefaultViews(HttpServletRequest request) throws Exception{
		SDResourceBundle bnd = new SDResourceBundle(request);
		Long userID = HdServiceDeskUtil.getInstance().getUserId();
		// Starts from super's views, then may add account-wide filters for requesters.
		TreeMap viewList = super.getDefaultViews(request);
		LOGGER.log(Level.FINE,"Going to get account level filters for the user::{0}",userID);
		// Add Account filter for account manager and requester
		if(UserAdminUtil.getInstance().isRequester(userID))
		{
			Criteria userManagerCrit = new Criteria(Column.getColumn("UserManager", "USERID"), userID, QueryConstants.EQUAL);
			DataObject userManagerDO = DataAccessUtil.getInstance().get("UserManager", userManagerCrit);
			if(!userManagerDO.isEmpty()){
				// Only the first UserManager row of the user is read. The six account views are
				// added only when its MANAGERROLE equals MANAGERROLE_ACCOUNT_REQUEST.
				Integer managerRole = (Integer) userManagerDO.getFirstValue("UserManager","MANAGERROLE");
				if(managerRole.equals(UserAdminUtil.MANAGERROLE_ACCOUNT_REQUEST)){
					viewList.put("Open_Account", bnd.getString("sdp.msp.requests.viewrequest.requester.accountopenrequests"));
					viewList.put("Onhold_Account", bnd.getString("sdp.msp.requests.viewrequest.requester.accountrequestsonhold"));
					viewList.put("Closed_Account", bnd.getString("sdp.msp.requests.viewrequest.requester.accountclosedrequests"));
					viewList.put("Pending_Account", bnd.getString("sdp.msp.requests.viewrequest.accountpendingrequests"));
					viewList.put("Completed_Account", bnd.getString("sdp.msp.requests.viewrequest.accountcompletedrequests"));
					viewList.put("All_Account", bnd.getString("sdp.msp.requests.viewrequest.requester.accountallrequests"));
					// For users in the SDAccountManager role, the list that now includes the
					// account views is passed through getFiltersAsTree, and its result replaces
					// viewList.
					if(request.isUserInRole("SDAccountManager")){
						viewList = getFiltersAsTree(bnd, viewList, false);
					}
				}
			}
		}
		return viewList;
	}
    
    public boolean populateRequestHistory(HttpServletRequest request,
    DataObject dObject, Row row, HashMap tempNameToDBName,
    Long serviceTempId, Object requestTemplate, Long requestTempId) throws Exception{
    	// True means this layer handled the history row, even when it chose to hide it. super is
    	// called only when the value is still false.
    	boolean returnValue = false;
    	try{
    	String operation = (String) row.get("OPERATION");
		if(operation != null)
		{
			Boolean displayHistory = true;
			String bgColName = "#E6F5E2";
			String operationStr = "-";
			String dispOpn = null;
			String owner = HdServiceDeskUtil.getInstance().getUserName((Long)row.get("OPERATIONOWNERID"));
			String operationTime = SDUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),(Long)row.get("OPERATIONTIME"),"N/A"); 
			SDResourceBundle bnd = new SDResourceBundle(request);
			dispOpn = bnd.getString("sdp.requests.history.updated");
			String operationDesc=(String) row.get("DESCRIPTION");
			if(operationDesc==null)
				operationDesc="-";
			String sdUserType = ServiceDeskUtil.getInstance().getUserType();
			// Billable and non-billable marking rows are shown only to technicians. They render as
			// "Operation : marked (non)billable , Performed by : owner". For other user types
			// displayHistory is false, yet the row still counts as handled.
			if(operation.equals("REQBILL") || operation.equals("REQNONBILL"))
			{		
				if("technician".equalsIgnoreCase(sdUserType))
				{
					StringBuffer sb = new StringBuffer();
					sb.append(bnd.getString("sdp.requests.history.operation")).append(" : ");
					String key=null;
					if(operation.equals("REQBILL"))
						key = "sdp.msp.markedbillable";
					else
						key = "sdp.msp.markednonbillable";
					dispOpn= bnd.getString(key);
					sb.append(dispOpn);
					sb.append(" , "+bnd.getString("sdp.requests.history.performedby")+" : ");
					sb.append(WorkOrderUtil.getInstance().resolveColumnValue(bnd, "OPERATIONOWNERID", row.get("OPERATIONOWNERID").toString(),request));
					operationStr = sb.toString();
				}
				else {
					displayHistory = false;
				}
				returnValue=true;
			}
			else if(operation.equals("BillRuleHistory")){
				// Bill rule rows are shown to holders of SDAdmin or ViewWorklogBillRule. The
				// stored description becomes the operation text, and the description column is
				// blanked.
				if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("ViewWorklogBillRule")) {
					dispOpn = "Service Plan & Bill Rule applied ";
					operationStr = operationDesc;
					operationDesc = "";
				} else {
					displayHistory = false;
				}
				returnValue=true;
			}
		
			// The JSP attributes are set only for the two history kinds handled here. For all
			// other operations, super sets its own.
			if(returnValue){
				request.setAttribute("displayHistory",displayHistory);
				request.setAttribute("bgColName", bgColName);
				request.setAttribute("dispOpn", dispOpn);
				request.setAttribute("owner", owner);
				request.setAttribute("operationTime", operationTime);
				request.setAttribute("operationStr", operationStr);
				request.setAttribute("operationDesc",operationDesc);
				LOGGER.log(Level.FINE, "row: "+row+"\n"+
						"displayHistory: "+displayHistory+
						"bgColName: "+bgColName+
						"dispOpn: "+dispOpn+
						"owner: "+owner+
						"operationTime: "+operationTime+
						"operationStr: "+operationStr+
						"operationDesc: "+operationDesc+
						"returnValue: "+returnValue);
			}
	    }}
    	catch(Exception e){
    		// Exceptions are only printed. If the failure happened before returnValue was set, the
    		// row falls through to super.
    		e.printStackTrace();
    	}
    	if(!returnValue){
    		returnValue = super.populateRequestHistory(request, dObject, row, tempNameToDBName, serviceTempId, requestTemplate, requestTempId);
    	}
    	return returnValue;
    }
   
    /**
	 *  Adds a WorkOrderHistoryDiff row to the DataObject when the previous and current values differ.
	 */
	public void insertHistoryDiffRow(DataObject dobj, Object historyId, String column, String prevVal, String currVal) throws Exception{
		// prevVal must be non-null. Equal strings add no row.
		if(!prevVal.equals(currVal))
		{
			dobj.addRow(createHistoryDiffRow(historyId,column,prevVal,currVal));
		}	
	}
	
	/**
	 * Returns the userId of the Requester based on the workorderId
	 * 
	 * @return Long userId
	 * @throws Exception
	 */

	public Long getUserIDFromWorkorder(Long requestId) throws Exception {
		Long userId = null;
		Criteria cri = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"),
				requestId, QueryConstants.EQUAL);
		// Reads REQUESTERID from the WorkOrder row with this id through
		// DBUtilities.getResultObject.
		userId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder", cri, "REQUESTERID");
		
		return userId;
	}    

	/**
	 * Return the timestamp for the site - group - tech model
	 * @return
	 * @throws Exception
	 */
	public Long getSiteGroupModelTimestamp() throws Exception{
		return MSPDeskUtil.getInstance().getSiteGroupModelTimestamp();
	}
	
	/** 
	 * Set the list of sites which were mapped to an account for which the request was initially created as the site list in request
	 * @param request  - request object 
	 * @param woIDStr
	 * @param loggedUserID
	 * @throws Exception
	 */
	public void setSitesListInRequest( HttpServletRequest request ,String woIDStr , Long loggedUserID ) throws Exception{
		// woIDStr must parse as a long. Otherwise a NumberFormatException is thrown before any
		// attribute is set.
		Long woID = new Long(woIDStr);
		// isSharedRequest is set first, with a null mode.
		setSharedDetailsInRequest( request , woID , null );
		Long woAccountId =  MSPFactory.getMSPDeskUtil().getWOAccountId(woID);
		Map sites = MSPFactory.getAccountUtil().getSitesForAccount(woAccountId, loggedUserID);
		// Stores the sites of the work order's account that loggedUserID can see as request
		// attribute siteArrayList, passing 0L as the default.
		HdServiceDeskUtil.getAsArrayListWithDefault(sites, request, "siteArrayList", 0L);
	}

	/**
	 * @description - Sets whether the request is shared through multi-sharing or not.
	 * @param request
	 * @param woId
	 * @param mode
	 * @throws Exception
	 */
	public void setSharedDetailsInRequest( HttpServletRequest request , Long woId , String mode ) throws Exception{
		boolean isShared = false;
		try
		{
			if(woId!=null){
				// The shared list is consulted only when the user lacks normal access to the work
				// order.
				boolean normalRequest = checkUserAccessPersmission(woId,getWorkOrderPersonality(woId),mode,false);
				if(!normalRequest)
				{
					isShared = WorkOrderUtil.getInstance().checkSharedList(woId, ServiceDeskUtil.getInstance().getUserId());
				}
			}
		}
		catch(Exception e){
			// Any failure leaves isShared false. The attribute is still set below, so the JSP
			// always finds it.
			LOGGER.log(Level.SEVERE,"Unable to check shared status of the workorder {0}. Setting is shared request as false", woId);
			e.printStackTrace();
		}
		request.setAttribute("isSharedRequest", isShared);
	}

    
    public Boolean updateRequest(String requestID, ActionForm form,
			HttpServletRequest request, Boolean isBulkEdit) throws ServiceDeskException {
    	LOGGER.log(Level.INFO,"Inside MSPWorkOrderUtil updateRequest:::");
    	Long requestIdL=Long.parseLong(requestID);
    	WorkOrderForm fo = (WorkOrderForm)form;
    	// Bulk edit path. When a real site is chosen (not null, empty or "-1"), the move is
    	// verified, and account-bound fields are cleaned up before super applies the update.
    	if(isBulkEdit){
    	fo=  (BulkEditRequestForm)form;
    	//code changes to check for permission to associate site in bulk edit 
    	if (fo.getSiteID()!=null && !"".equals(fo.getSiteID()) && !"-1".equals(fo.getSiteID())) {
			try {
				Long newSiteId = Long.parseLong(fo.getSiteID());
				Long oldSiteId = getWorkorderSiteId(requestIdL);
				Long requesterId=getWorkOrderRequesterID(requestIdL);
				boolean associateSite=true;
				
				// Moving a work order that already has a site requires the logged-in technician to
				// have the new site. In addition, a technician requester must hold the new site's
				// account, or isMSPOrganizationSite must be true for that site. A plain
				// requester's own account must contain the site.
				if (!newSiteId.equals(oldSiteId) && oldSiteId != null) {
				Map techSites = HdServiceDeskUtil.getInstance().getTechnicianSites(ServiceDeskUtil.getInstance().getUserId());
				if(techSites.containsKey(newSiteId)){
					 
					 if(UserAdminUtil.getInstance().isTechnician(requesterId)){
						 ArrayList techAccounts = AccountUtil.getInstance().getUserAccounts(requesterId);
						 Long newAccountId =AccountUtil.getInstance().getAccountForSite(newSiteId);
						 if(techAccounts.contains(newAccountId) ||
						    AccountUtil.getInstance().isMSPOrganizationSite(newSiteId)){
							 associateSite=true;
						 } else {
							 associateSite=false;
							 LOGGER.log(Level.SEVERE,"Requester Technician doesn't have permission over the Site");
						 }
					 }else{
						 Long requesterAccount = AccountUtil.getInstance().getRequesterAccount(requesterId);
						 if(AccountUtil.getInstance().isSiteInAccount(newSiteId, requesterAccount)){
							 associateSite=true;
						 }else{
							 associateSite=false;
							 LOGGER.log(Level.SEVERE,"Requester doesn't have permission over the Site"); 
						 }
					
					 }
				}else{
					associateSite=false;
					LOGGER.log(Level.SEVERE,"Loggen-in Technician doesn't have permission over the Site");
				}
				} 
				else if(oldSiteId==null){
					
					Long userDept = UserAdminUtil.getInstance().getUserDepartment(requesterId);
					if(userDept==null){
							assignUserToSite(requesterId.toString(),fo.getSiteID());
					}					
				}
				
				LOGGER.log(Level.FINE,"Associate Site:{0}",associateSite);
				
				// A denied move throws ServiceDeskException with error code 4999 and an empty
				// ResultObject. The catch below also sets isSiteChanged to false before rethrowing
				// it.
				if(!associateSite){
					String sdExceptionMessage = "Operation denied. Requester of the Request ID "+requestID+" doesn't have permission over the Site "+newSiteId;
					ResultObject resultObj = new ResultObject();
					ServiceDeskException sdException = new ServiceDeskException(sdExceptionMessage);
					sdException.setErrorCode(4999);
					sdException.setResultObj(resultObj);
					LOGGER.log(Level.FINE,sdExceptionMessage);
					throw sdException;
				}
				
				boolean isAccountChanged  = false;
				Long newAccountId = AccountUtil.getInstance().getAccountForSite(newSiteId);
				// The account counts as changed when the work order had no site, or when the new
				// site's account differs from the old site's account.
				if(oldSiteId == null || !newAccountId.equals(AccountUtil.getInstance().getAccountForSite(oldSiteId))){
					isAccountChanged = true;
					LOGGER.log(Level.FINE, "Account is going to be changed from {0} to {1}", 
							new Object[] { AccountUtil.getInstance().getAccountForSite(oldSiteId), 
									newAccountId});
				}
				if(isAccountChanged){
				//reset Category, Service Category and Assets which don't belong to the new Account
				String categoryStr = fo.getCategory();
				//reset category
				if(categoryStr == null || "".equals(categoryStr.trim()) || "-1".equals(categoryStr)) {
				Long categoryId = getWorkOrderCategory(requestIdL);
				if(categoryId != 0L){
					if(!AccountUtil.getInstance().checkCategoryAccountAssociation(newAccountId, categoryId)){
						fo.setCategory("0");
						LOGGER.log(Level.INFO,"Unsetting the Category of the Request as it doesn't belong to the new Account");
					}
				}
				}
				//check the service category is configured to the other account
				if(!MSPServiceCatalogUtil.getInstance().isServiceRequest(requestIdL)) {
				Long serviceCategoryId = MSPBillingUtil.getInstance().getServiceCategory(requestIdL);
				if(serviceCategoryId != 0L){
					 Map sdpServiceMap = MSPServiceCatalogUtil.getInstance().getSDPServiceMap();
					 Map serviceCategoriesMap = MSPServiceCatalogUtil.getInstance().getServiceCategoriesForAccount(newAccountId, sdpServiceMap);
					if(!serviceCategoriesMap.containsKey(serviceCategoryId)){
						fo.setIncidentService("0");
						LOGGER.log(Level.INFO,"Unsetting the Service Category of the Request as it doesn't belong to the new Account");
					}
				   }	
				}			
				//reset asset
				Long[] workOrderAssets = MSPWorkOrderToCIUtil.getInstance().getAssociatedCIIDs(requestIdL);
				if (workOrderAssets != null && workOrderAssets.length > 0) {
					List workOrderAssetsList = new ArrayList(Arrays.asList(workOrderAssets));
					HashMap<Long, String> assetsOwnedByRequester = MSPHdCMDBUtil.getInstance().getAssetCIsByUser(requesterId);
					Set assetIdsOwnedByRequester = assetsOwnedByRequester.keySet();
					// Remove all assets belonging to the requester from the list of assets of the workorder
					workOrderAssetsList.removeAll(assetIdsOwnedByRequester);
					// Disassociate the remaining assets from the workorder
					removeAssetsForWorkOrder(requestIdL, workOrderAssetsList);
				}
				}
				
			} catch (ServiceDeskException sde) {
				// The denial from above is rethrown unchanged, apart from the request attribute.
				request.setAttribute("isSiteChanged", false);
				throw sde;
			} catch (Exception e) {
				// Any other failure is logged and wrapped in a ServiceDeskException with error
				// code 21000, so super.updateRequest is not reached.
				LOGGER.log(Level.SEVERE,"Exception while trying to verify (Site verification) updating Request "+requestID , e);
				ServiceDeskException updateFailed=new ServiceDeskException("Exception while updating Workorder. "+e.getMessage(),e);
				updateFailed.setErrorCode(21000);
				throw updateFailed;
			}

		}
    	}else{
	// Non-bulk path. When the form carries a site, a requester with no department is assigned to
	// that site's General department. The requester id comes from the form or, when blank, from
	// the stored WorkOrder. Failures are logged and the update continues.
	try{
    	String siteId=fo.getSiteID();
    	if(siteId!=null){
    	String deptId=null;
    	String userID=fo.getReqID();
    	if(userID==null || "".equals(userID)) {
    		userID= DBUtilities.getInstance().getSingleValueForField("WorkOrder", 
    				"WORKORDERID",requestID, 
    				"REQUESTERID");
    	 }
    	 Long userDept=UserAdminUtil.getInstance().getUserDepartment(Long.parseLong(userID));
    	
    	if(userDept==null){
    	//assigning user to site
    	assignUserToSite(userID,siteId);
    	
    	  }
    	 }
    	}catch(Exception e){
    		LOGGER.log(Level.SEVERE,"Exception occured in associating department to Requester",e);
    	    
    	}
    	
    	}
    	LOGGER.log(Level.INFO,"Before super.updaterequest");
    	// The service category is captured before super.updateRequest so it can be compared with
    	// the value afterwards. If this lookup fails it stays null, and a non-null new value then
    	// counts as a change.
    	Long oldServiceId = null;
    	try{
    	 oldServiceId = MSPBillingUtil.getInstance().getServiceCategory(requestIdL);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	Boolean returnValue = super.updateRequest(requestID, form, request, isBulkEdit);
    	try{
    	// Failures while moving worklog metadata are logged only. The update result from super is
    	// returned regardless.
    	handleWorklogMetaForServiceChange(requestIdL, oldServiceId, MSPBillingUtil.getInstance().getServiceCategory(requestIdL));
    	}catch(Exception e){
    		LOGGER.log(Level.SEVERE,"Exception occured while trying to modify meta data",e);
    	}
    	return returnValue;
    	}

    /** A request's work log totals (WorkLogMetaData) moved to its new service category, when it changed. */
    public void handleWorklogMetaForServiceChange(Long requestIdL, Long oldServiceId, Long newServiceId) throws Exception {
    	// Objects.equals treats two nulls as no change. The old service's metadata is removed
    	// before metadata is added or updated from the same charges.
    	if(!Objects.equals(oldServiceId, newServiceId)){
    		DataObject chargesDO = MSPBillingUtil.getInstance().getRequestChargesDO(requestIdL);
    		MSPBillingUtil.getInstance().removeWorklogsMeta(requestIdL,chargesDO,oldServiceId);
    		MSPBillingUtil.getInstance().addOrUpdateWorklogsMeta(chargesDO,requestIdL);
    	}
    }
    
    
  public void assignUserToSite(String userID,String siteId) throws Exception {
	
	  // Adds a UserDepartment row linking the user to the site's General department, together with
	  // the CMDB relationships from addUserDeptRelationships. It then updates the CI site ids for
	  // the department change. When getDepartmentId returns null, new Long(null) throws a
	  // NumberFormatException before anything is written.
	  String deptId=getDepartmentId(siteId);
	  DataObject userDataObject1 = ResourcesUtil.getInstance().constructDataObject();
	  Row row1 = new Row("UserDepartment");
      row1.set("DEPTID", new Long(deptId));
      row1.set("USERID",new Long(Long.parseLong(userID)));
      userDataObject1.addRow(row1);
  	  Long userCIId = CMDBUtil.getInstance().getCIIDForUser(Long.parseLong(userID));
      userDataObject1 = CMDBUtil.getInstance().addUserDeptRelationships(userDataObject1, new Long(deptId), userCIId);
      LOGGER.log(Level.FINE,"The DataObject to insert UserDepartment"+userDataObject1);
      ResourcesUtil.getInstance().add(userDataObject1);
      Object[] userIDobj = new Object[]{userID};
	  MSPCMDBUtil.getInstance().updateCITablesSiteIdForUserDeptChange(userIDobj, deptId);
	  LOGGER.log(Level.INFO,"User {0} is assigned to the Department {1} in Site {2} successfully" , new Object[]{userID,deptId,siteId});
	}

public String getDepartmentId(String siteId) {
	try
	{
      // Looks for the department named General in the site.
      SelectQuery getDeptId = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
      Criteria cr = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId ,QueryConstants.EQUAL);
      cr=cr.and(new Criteria(Column.getColumn("DepartmentDefinition","DEPTNAME"),"General",QueryConstants.EQUAL));
	  getDeptId.setCriteria(cr);
	  getDeptId.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
	  DataObject getDeptDob = DataAccessUtil.getInstance().get(getDeptId);
	  // Returns DEPTID of the first matching department as a string. Returns null when no such
	  // department exists (the missing row makes this throw) or when the query fails.
	  Row deptRow = getDeptDob.getFirstRow("DepartmentDefinition");
	  return deptRow.get("DEPTID").toString();
	}catch(Exception e){
		LOGGER.log(Level.SEVERE,"Exception occured in obtaining department Id"+e);
		return null;
	}

	
}

/**
	 * Close the Request
	 * Also Handle Workorder cost and Consumed Units
	 * 
	 */
public Boolean closeRequest(String requestID, Long loggedUserID, String protocol,
		String closeDescription, String closeAccepted, String closeComment, String userClosed, String closureCode,
		String closureComment, Boolean markFCR,boolean fromCloseSchedule,boolean fromCloseOnDenial,boolean skip_updateCT) throws Exception {
	// Billing runs only after super reports the request closed. The cost row is added first, then
	// the consumed units. requestID must parse as a long.
	Boolean isRequestClosed = super.closeRequest(requestID, loggedUserID, protocol, closeDescription, closeAccepted,
			closeComment, userClosed, closureCode, closureComment, markFCR,fromCloseSchedule,fromCloseOnDenial,skip_updateCT);
	if (isRequestClosed) {
		CriteriaBasedBillingUtil.getInstance().addToWorkOrderToCostTable(new Long(requestID), loggedUserID);
		MSPBillingUtil.getInstance().addConsumedUnitsForRequest(new Long(requestID));
	}
	return isRequestClosed;
}

    @Override
    public void notifyOnRequest(Long woID, Long userId, String notify, DataObject woDO){
    LOGGER.log(Level.INFO, "Going to super, notifyOnRequest");
    	super.notifyOnRequest(woID, userId, notify, woDO);
    }
    
    	 protected boolean checkIfSystemMailId(String emailid) throws Exception{
        // An address counts as a system mail id when super says so, or when it is configured as
        // some account's support email id.
        boolean result = super.checkIfSystemMailId(emailid);
        if(result){
            return result;
        }
        else{
            Long accountId = AccountUtil.getInstance().getAccountForSupportEmailId(emailid);
            if(accountId != null){
                LOGGER.log(Level.INFO,"Email id : {0} is configured as support email id for account id {1} ",new Object[]{emailid,accountId});
                result = true;
            }
            return result;
        }
    }

	@Override
	public Boolean isWorkOrderClosed(Long requestID) throws Exception {
		// True when a WorkOrderStates row exists for the request with the status id of "Closed".
		Long statClosed = HdServiceDeskUtil.getInstance().getStatusID("Closed");
		SelectQuery sqImpl=new SelectQueryImpl( Table.getTable( "WorkOrderStates" ) );
		sqImpl.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		Criteria criteria = new Criteria(Column.getColumn("WorkOrderStates","WORKORDERID"),requestID, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("WorkOrderStates","STATUSID"),statClosed, QueryConstants.EQUAL));
		sqImpl.setCriteria(criteria);

		DataObject woDO = DataAccessUtil.getInstance().get(sqImpl);
		if (woDO.isEmpty()){
			return false;
		}else{
			return true; 
		}
	}
	
	public void getVipIconForMSP(Hashtable woHash, Long userId) throws Exception {

		// Replaces REQUESTERNAME in the given hash with the name decorated by
		// getRequesterNameWithVIPIcon, using the hash's ISVIPUSER flag.
		String reqstrName = UserAdminUtil.getInstance().getRequesterNameWithVIPIcon((String)woHash.get("REQUESTERNAME"), (Boolean)woHash.get("ISVIPUSER"), userId);
		woHash.put("REQUESTERNAME", reqstrName);
	}
	
	public void deleteToTrash(Long woID){
		try{
			// After super moves the request to trash, consumed units are removed with the DELETE
			// action, and its worklog metadata is removed. Any failure, including one from super,
			// is logged and not rethrown.
			super.deleteToTrash(woID);
			MSPBillingUtil.getInstance().removeConsumedUnitsForRequest(woID, MSPBillingUtilStub.ActionOnWorkOrder.DELETE);
			DataObject chargesDO = MSPBillingUtil.getInstance().getRequestChargesDO(woID);
			MSPBillingUtil.getInstance().removeWorklogsMeta(woID,chargesDO);
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while removing consumed units on moving to trash"+e);
			e.printStackTrace();
		}
	}
	
	public void restoreWorkorder(Long woID){
		try {
			// Mirror of deleteToTrash. After super restores the request, consumed units are added
			// with the RESTORE action, and worklog metadata is rebuilt from its charges. Failures
			// are logged only.
			super.restoreWorkorder(woID);
			MSPBillingUtil.getInstance().addConsumedUnitsForRequest(woID, MSPBillingUtilStub.ActionOnWorkOrder.RESTORE);
			DataObject chargesDO = MSPBillingUtil.getInstance().getRequestChargesDO(woID);
			MSPBillingUtil.getInstance().addOrUpdateWorklogsMeta(chargesDO,woID);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while adding consumed units on restoring from trash"+e);
			e.printStackTrace();
		}
	}
	
public void updateActionValues(DataObject woDO, Row ruleWOS, Row wosRow, Row woRow, Boolean overrideWOValues) {
		
	    // Site and account are captured before super applies the rule, since SITEID is restored
	    // from this value later. A failed account lookup leaves accountID null.
	    Long siteId = (Long)woRow.get("SITEID");
	    Long accountID=null;
        try {
       	 	accountID = AccountUtil.getInstance().getAccountForSite(siteId);
        } catch (Exception e) {
	 		LOGGER.log(Level.SEVERE,"Exception while getting AccountID for siteID:"+siteId,e);
        }
		
		Long oriTemplateID = (Long) ruleWOS.get("TEMPLATEID");
		Long templateID = oriTemplateID;
		try {
			if (templateID != null && WOTemplateUtil.getInstance().isTemplateDeleted(templateID)) {
				templateID = null;	
			}
			// When the rule's template is not associated with the account, TEMPLATEID is cleared
			// on the rule row so super does not apply it. The original value is put back after
			// super returns.
			if ((templateID != null) && (!AccountUtil.getInstance().isTemplateAssociated(templateID, accountID))) {
				ruleWOS.set("TEMPLATEID", null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        
		super.updateActionValues(woDO, ruleWOS, wosRow, woRow, overrideWOValues);
		   Long curSiteId = (Long)woRow.get("SITEID");
	        LOGGER.log(Level.FINE,"curSiteId is:"+curSiteId);
	        // If super left SITEID null, the site read before the rule was applied is put back.
	        if(curSiteId == null){
	        	LOGGER.log(Level.FINE,"CurSite id is null hence resetting site id to siteId"+siteId);
		        woRow.set("SITEID", siteId);
	        }
		
		ruleWOS.set("TEMPLATEID", oriTemplateID);
	try{
		// The returned id acts as a margin. Contract and billable actions apply only to new
		// requests or to work orders whose id is above it, and only when the margin is not
		// negative. Example: with margin 500, work order 501 qualifies and 480 does not; with
		// margin -1, nothing qualifies.
		Long marginWoId = MSPBillingUtil.getInstance().getLastAccountWorkOrderId(accountID);
		boolean newReq = false;
		Object workorderIdObj = woRow.get("WORKORDERID");
		Long workorderId = null;
		// A WORKORDERID that is not yet a Long means the work order has not been generated, so it
		// is handled as a new request.
		if(workorderIdObj instanceof Long){
			workorderId = (Long) woRow.get("WORKORDERID");
		} else {
			LOGGER.log(Level.FINE,"Workorder is not generated yet");
			newReq = true;
		}

		if(marginWoId > -1 && (newReq || (workorderId != null && workorderId > marginWoId))) {
			try {
				Long associateContractId = null;
				String contractName = (String) ruleWOS.get("BILLINGCONTRACT");
				// The contract name from the rule is resolved to the account's active contract of
				// that name. No name means no contract change.
				if (contractName != null) {
					associateContractId = MSPBillingUtil.getInstance().getActiveContractId(accountID, contractName);
				}
				Long prevContId = null;
				if(workorderId != null){
					prevContId = MSPBillingUtil.getInstance().getContractId(workorderId);
				}
				LOGGER.log(Level.FINE,"associateContractId:{0} newReq:{1} overrideWOValues:{2} prevContId:{3}",new Object[] {associateContractId,newReq,overrideWOValues,prevContId});
				if (associateContractId != null ) {
					if(!associateContractId.equals(prevContId)) {
						// The contract is replaced only when it differs from the current one and
						// one of these holds: the request is new, overriding is allowed, or the
						// request had no contract. Any WorkorderToContract row already in woDO is
						// dropped first, so woDO holds one mapping.
						if(newReq || overrideWOValues || (!overrideWOValues && prevContId == null)) {
							if(woDO.containsTable("WorkorderToContract")) {
								Row woToContractRow = woDO.getRow("WorkorderToContract");
								woDO.deleteRow(woToContractRow);
							}
							Row operContRow = new Row("WorkorderToContract");
							operContRow.set("CONTRACTID", associateContractId);
							operContRow.set("WORKORDERID", woRow.get("WORKORDERID"));
							woDO.addRow(operContRow);
							//change the contract of the already existing worklogs to the new contract
							if(workorderId != null) {
								// For an existing work order, charges not tied to a task are moved
								// to the new contract through changeContractForWorklogs. The
								// options come from the AssociateContract global settings.
								SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrderToCharge"));
								sq.addJoin(new Join("WorkOrderToCharge","TaskToCharge",new String[]{"CHARGEID"},new String[]{"CHARGEID"},Join.LEFT_JOIN));
								Criteria crit = new Criteria(Column.getColumn("WorkOrderToCharge","WORKORDERID"),workorderId,QueryConstants.EQUAL);
								crit=  crit.and(new Criteria(Column.getColumn("TaskToCharge", "TASKID"),null, QueryConstants.EQUAL));
								sq.setCriteria(crit);
								sq.addSelectColumn(Column.getColumn("WorkOrderToCharge","*"));
								DataObject chargesDO = DataAccessUtil.getInstance().get(sq);
								if(!chargesDO.isEmpty()){		
									AssociateContractForm f = new AssociateContractForm();
									f.setContractId(String.valueOf(associateContractId));
									String prevPlanType = MSPBillingUtil.getInstance().getServicePlanForContract(prevContId).getPlanType();
									String currPlanType = MSPBillingUtil.getInstance().getServicePlanForContract(associateContractId).getPlanType();
									if(GlobalConfigUtil.getInstance().getGlobalConfigValue("ConvertAllWorklogs","AssociateContract").equals("on")) {
										f.setConvertWorklogs("on");
									}
									if(GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkExistingWorklogsNonBillable","AssociateContract").equals("on")) {
										f.setNonBillable("on");
									}
									if(GlobalConfigUtil.getInstance().getGlobalConfigValue("MarkRequestNonBillable","AssociateContract").equals("on")) {
										f.setMarkRequestAsNonBillable("on");	
									}

									Boolean worklogLevelContConversion = Boolean.parseBoolean(GlobalConfigUtil.getInstance().getGlobalConfigValue("WorklogConversion", "Worklog"));
									// An hourly-to-hourly move converts worklogs when
									// worklog-level conversion is off. A Fixed Charge target never
									// marks the request non-billable.
									if ("Charge Per Hour".equals(currPlanType) && "Charge Per Hour".equals(prevPlanType) && !worklogLevelContConversion) {
										f.setConvertWorklogs("on");
									}

									if("Fixed Charge".equals(currPlanType)) {
										f.setMarkRequestAsNonBillable(null);
									}
									MSPBillingUtil.getInstance().changeContractForWorklogs(prevContId, f, workorderId,chargesDO);
								}
							}
						
							if(workorderId != null) {
								// For existing work orders, the stored WorkorderToContract rows
								// are deleted through ResourcesUtil. Only the new row in woDO then
								// carries the contract.
								Criteria crit = new Criteria(
										Column.getColumn ( "WorkorderToContract" , "WORKORDERID" ) , woRow.get("WORKORDERID") , QueryConstants.EQUAL);
									ResourcesUtil.getInstance().delete(crit);
							}
						}
                    }
				}	
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error while associating a Contract to the Request through business rule",e);
			}
		}
		
		// The rule's billable choice, compared below with MSPBillingUtil.NONBILLABLE and BILLABLE.
		// A null value skips billable handling.
		Long markAs = (Long)ruleWOS.get("MARKASNONBILLABLE");
		if(markAs != null){
		try {
			Long contractId = null;
		    Boolean markRequest = false;
			// The contract used for the decision is the one in woDO, else the stored one, else the
			// account's default contract.
			if(woDO.getRow("WorkorderToContract") != null){
				contractId = (Long)woDO.getRow("WorkorderToContract").get("CONTRACTID");
			}else if(workorderId != null) {
				contractId = MSPBillingUtil.getInstance().getContractId(workorderId);
			} else {
				contractId = MSPBillingUtil.getInstance().getDefaultContId(accountID);
			}
			markRequest = false;
			String planType = null;
			if(marginWoId > -1 && (newReq || (workorderId != null && workorderId > marginWoId))) {
				markRequest = true;
				planType = MSPBillingUtil.getInstance().getPlanType(contractId);
				// A Fixed Charge plan, contract id 0, or an inactive contract blocks marking, even
				// for an eligible request.
				if ("Fixed Charge".equals(planType) || contractId == 0 || !MSPBillingUtil.getInstance().isActiveContract(contractId)){
					markRequest = false;
					LOGGER.log(Level.FINE,"Request not eligible to be marked as Billable/Non-Billable since it is in Contract of Fixed Charge type Service Plan");
				}
			}
			if(markRequest) {
				String operation = null;
				if(markAs.equals(MSPBillingUtil.NONBILLABLE)){
					LOGGER.log(Level.INFO,"Marking request as Non-Billable from Business Rule");
					// Non-billable marking happens only when woDO has no NonBillableRequests row.
					// For an existing request, earlier worklogs are converted when the
					// BusinessRule setting says so. Consumed units are removed for per-incident
					// plans or for converted hourly ones.
					if(!woDO.containsTable("NonBillableRequests")){
						boolean convertPrevWorklogs = false;
						if(!newReq){
							convertPrevWorklogs = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("BusinessRule","MarkPrevWorklogsNonBillable");
						}
						MSPBillingUtil.getInstance().markRequestNonBillable(woDO,woRow.get("WORKORDERID"), planType,convertPrevWorklogs);
						if(!newReq && ("Charge Per Incident".equals(planType) || (convertPrevWorklogs && "Charge Per Hour".equals(planType)))){
							MSPBillingUtil.getInstance().removeConsumedUnitsForRequest(workorderId, MSPBillingUtilStub.ActionOnWorkOrder.CONVERT);
						}
						operation = "REQNONBILL";
					}
				}
				else if(markAs.equals(MSPBillingUtil.BILLABLE)){
					LOGGER.log(Level.INFO,"Marking request as Billable from Business Rule");
					// For billable, an existing request is marked in storage, and per-incident
					// plans get their consumed units back. Any NonBillableRequests row in woDO is
					// dropped.
					if(!newReq){
						MSPBillingUtil.getInstance().markRequestBillable(woRow.get("WORKORDERID"), planType);
						if("Charge Per Incident".equals(planType)){
							MSPBillingUtil.getInstance().addConsumedUnitsForRequest(workorderId);
						}
					}
					if(woDO.containsTable("NonBillableRequests")){
						Row nonBillableRow = woDO.getRow("NonBillableRequests");
						woDO.deleteRow(nonBillableRow);
					}
					operation = "REQBILL";
				}
				// woDO keeps one REQBILL/REQNONBILL history row. An existing one gets the new
				// operation and time; otherwise a row owned by the system user and described as
				// [FROM BUSINESS RULE] is added. A null operation, meaning already non-billable,
				// leaves history alone.
				Criteria crit = new Criteria(new Column("WorkOrderHistory", "OPERATION"), "REQNONBILL", QueryConstants.EQUAL);
				crit = crit.or(new Criteria(new Column("WorkOrderHistory", "OPERATION"), "REQBILL", QueryConstants.EQUAL));
				Row historyRow = woDO.getRow("WorkOrderHistory",crit);
				if(operation == null) {
					LOGGER.log(Level.FINE,"Request already marked Non-Billable, history not changed");
				} else if(historyRow != null) {
					historyRow.set("OPERATIONTIME" ,new Long(System.currentTimeMillis()));
					historyRow.set("OPERATION",operation);
					woDO.updateRow(historyRow);
				}else{
					historyRow = new Row("WorkOrderHistory");
					historyRow.set("WORKORDERID", woRow.get("WORKORDERID"));
					historyRow.set("OPERATIONOWNERID", ServiceDeskUtil.getInstance().getSystemUser());
					historyRow.set("DESCRIPTION", "[FROM BUSINESS RULE]");
					historyRow.set("OPERATIONTIME", new Long(System.currentTimeMillis()));
					historyRow.set("OPERATION", operation);
					woDO.addRow(historyRow);
				}
			}else{
				LOGGER.log(Level.WARNING,"Request not eligible to be marked as Billable/Non-Billable through Business Rule");
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"Exception while marking Request as billable/non-billable through Business Rule",e);
		}
		}
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE,"Error getting last account Work Order",e);
	}
	}
	
	@Override
	public HashMap getColumnDetailsForFilter(Integer moduleId,Locale locale) throws Exception{
		
		HashMap hash = super.getColumnDetailsForFilter(moduleId, locale);
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(locale);
		String account = bnd.getString("sdp.msp.common.account");
		String contractName=bnd.getString("msp.contract.name");
		String billingStatus=bnd.getString("msp.billing.status");

		// Filter columns are matched by their localized label. The account column is removed for
		// the SDAccountManager role, and contract name and billing status are removed for users
		// without permission to view billing contracts. Removal goes through the iterator so the
		// loop stays valid.
		if(hash.containsValue(account)  || hash.containsValue(contractName) || hash.containsValue(billingStatus)){

			Iterator iter = hash.keySet().iterator();
			while(iter.hasNext()){
				String temp = (String)iter.next();
				if(hash.get(temp).equals(account) && ServiceDeskUtil.getInstance().isUserContainsRole("SDAccountManager")){
					iter.remove();
				}
				else if( (hash.get(temp).equals(contractName)
						||hash.get(temp).equals(billingStatus))
						&& !MSPDeskUtil.getInstance().hasPermissionToViewAssociatedBillingContract()){
					iter.remove();
				}
			}
		}
		return hash;
	}
	/**
	 * Overrided to check the workorder belongs to the account of the requester.
	 */
	@Override
	public boolean checkSharedList(Long woID,Long userID){
		boolean checkShare=false;
		try {
			checkShare = super.checkSharedList(woID, userID);
			// For requesters, a share counts only when the requester's account equals the work
			// order's account. On an exception, the value reached so far is returned.
			if(checkShare && "Requester".equals(ServiceDeskUtil.getInstance().getUserType(userID))){
				Long reqAcc = AccountUtil.getInstance().getRequesterAccount(userID);
				Long woAcc = MSPDeskUtil.getInstance().getWOAccountId(woID);
				if(!reqAcc.equals(woAcc)){
					checkShare=false;
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return checkShare;
	}
	
	/**
	 * Overrided to get all shared workorders in a particular account for the requester.
	 */
	@Override
	public Criteria getShareRequestCriteria(Long userID,String aliasTable){
		Criteria woCriteria=null;
		try {
			woCriteria = super.getShareRequestCriteria(userID, aliasTable);
			// Requesters get super's criteria narrowed to work orders whose SITEID, under
			// aliasTable, is one of their account's sites. On failure, the criteria built so far
			// is returned, which may be null.
			if("Requester".equals(ServiceDeskUtil.getInstance().getUserType(userID))){
				Long reqAcc = AccountUtil.getInstance().getRequesterAccount(userID);
				Criteria siteCrit =  new Criteria(Column.getColumn(aliasTable, "SITEID"), AccountUtil.getInstance().getSitesForAccount(reqAcc).keySet().toArray(), QueryConstants.IN);
				woCriteria = woCriteria.and(siteCrit);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return woCriteria;
	}
	
	public Long getWOCompletedTime(Long woID) throws Exception{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
		sq.addSelectColumn(Column.getColumn("WorkOrder","COMPLETEDTIME"));
		Criteria crit = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
		sq.setCriteria(crit);
		DataObject dobj = DataAccessUtil.getInstance().get(sq);
		Long completedTime = null;
		// Returns null when no row matches or when COMPLETEDTIME is unset.
		if(!dobj.isEmpty()){
			completedTime = (Long) dobj.getRow("WorkOrder").get("COMPLETEDTIME");
		}
		return completedTime;
	}
	
	@Override
	public String checkTemplateAvailablity(Long requestTemplateID,Long serviceId){
		
		// Returns how the caller should treat a template: Recreate, ServiceAlert, IncidentAlert or
		// DefaultAlert. Technicians get super's answer. Other user types, or any exception, give
		// null.
		String availableTemplate = null;
		try {
			String userType = HdServiceDeskUtil.getInstance().getUserType();
			if(userType.equals("Technician")) {
				return super.checkTemplateAvailablity(requestTemplateID,serviceId);
			}
			else if(userType.equals("Requester")){
				// A null or 0 template id stands for the default template.
				if (requestTemplateID==null || requestTemplateID.equals(0L)) {
					requestTemplateID = WOTemplateUtil.getInstance().getDefaultTemplateID();
				}
				Criteria showCriteria = new Criteria(Column.getColumn("RequestTemplate_List","TEMPLATEID"), requestTemplateID, QueryConstants.EQUAL);
				DataObject rtDO = DataAccessUtil.getInstance().get("RequestTemplate_List",showCriteria);
				Row rtRow1 = rtDO.getRow("RequestTemplate_List");
				Boolean isShow=false;
				Boolean isDeleted=false;
				String templateStatus=null;
				Boolean hasUser_Group=false;
				if(rtRow1 != null) {
					isShow = (Boolean)rtRow1.get("SHOWTOREQUESTER");
					isDeleted = (Boolean)rtRow1.get("ISDELETED");
					hasUser_Group = (Boolean) rtRow1.get("HAS_USER_GROUP");
					templateStatus = (String)rtRow1.get("STATUS");
					
					String module = null;
					// serviceId 0 selects the RequestTemplate module for user-group lookups. Any
					// other value, including null, selects ServiceCatalog.
					if(serviceId != null && serviceId == 0) {
						module = "RequestTemplate";
					}
					else {
						module = "ServiceCatalog";
					}
					// With a service id, an INACTIVE template yields ServiceAlert whatever its
					// visibility.
					if(serviceId != null && templateStatus.equalsIgnoreCase( "INACTIVE" ) ) {
						//INACTIVE workflow should handled with ServiceAlert
						availableTemplate = "ServiceAlert";
					}
					else if (isShow && !isDeleted) {
						// A visible, non-deleted template without user groups gives Recreate. The
						// exception is the default template while default templates are disabled,
						// which gives IncidentAlert.
						if(!hasUser_Group) {
							if (HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled() && requestTemplateID.equals(WOTemplateUtil.getInstance().getDefaultTemplateID())) {
								availableTemplate = "IncidentAlert";
							}
							else {
								availableTemplate = "Recreate";
							}
						}
						else {
							// With user groups, the requester needs membership in one of the
							// template's groups. When the template lists no groups, account
							// mapping decides: no accounts means open to all, otherwise the
							// requester's account must be listed.
							TreeMap tempUgList = UserGroupUtil.getInstance().getUserGroupList(requestTemplateID.toString(),module);
							if(!tempUgList.isEmpty()){
								ArrayList userUgList = UserGroupUtil.getInstance().getUserGroupsForLoggedInUser();
								for (Iterator it = tempUgList.keySet().iterator(); it.hasNext();) {
									Row r1 = (Row) it.next();
									Long ugId = (Long) r1.get("USERGROUPID");
									if (userUgList.contains(ugId)) {
										availableTemplate = "Recreate";
										break;
									}
								}
							}
							else{
								ArrayList tempAccs = AccountUtil.getInstance().getAccountsForTemplates(requestTemplateID,module);
								if(tempAccs.isEmpty()){
									availableTemplate = "Recreate";
								} else{
									Long reqAcc = AccountUtil.getInstance().getRequesterAccount(ServiceDeskUtil.getInstance().getUserId());
									if(tempAccs.contains(reqAcc)){
										availableTemplate = "Recreate";
									}
								}
							}
						}
					}
					// Unresolved case: a catalog template with a service id gives ServiceAlert.
					// Otherwise the result is IncidentAlert when default templates are disabled,
					// else DefaultAlert. A template with no RequestTemplate_List row gives
					// DefaultAlert.
					if(availableTemplate==null && serviceId != null && ServiceCatalogUtil.getInstance().isCatalogTemplate(requestTemplateID)) {
						availableTemplate = "ServiceAlert";
					}
					else if (availableTemplate==null) {
						if(HdServiceDeskUtil.getInstance().isDefaultRequestTemplateDisabled()) {
							availableTemplate = "IncidentAlert";
						}
						else {
							availableTemplate = "DefaultAlert";
						}
					}	
				}
				else{
					availableTemplate ="DefaultAlert";
				}
			} 
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE," Exception while checking the template availabilty for requester to create a new request. ");
			ex.printStackTrace();
		}
		return availableTemplate;
	}
	
	/**
	 * Overridden to keep the billable/non-billable history rows out of the update and
	 * to record the change of account when the site of the request changes.
	 */
	@Override
	public void getUpdatedData( DataObject input , DataObject output , Long qID )throws Exception{
		Row reqBillableHistoryRow = null;
		Row nonBillableRow = null;
		// The billable history row and the NonBillableRequests row are taken out of input before
		// super computes the diff and are added back afterwards. They therefore stay in input but
		// take no part in super's comparison. This happens only when input has WorkOrderHistory.
		if(input.containsTable("WorkOrderHistory")){
			Criteria crit = new Criteria(new Column("WorkOrderHistory", "OPERATION"), "REQNONBILL", QueryConstants.EQUAL);
			crit = crit.or(new Criteria(new Column("WorkOrderHistory", "OPERATION"), "REQBILL", QueryConstants.EQUAL));
			reqBillableHistoryRow = input.getRow("WorkOrderHistory",crit);
			input.deleteRows("WorkOrderHistory", reqBillableHistoryRow);
			nonBillableRow = input.getRow("NonBillableRequests");
			input.deleteRows("NonBillableRequests", nonBillableRow);
		}
		super.getUpdatedData(input, output, qID);
		// When a SITEID diff crosses accounts, an AccountId diff row is added, with values parsed
		// from the string site ids. Example: site 3 (account 10) to site 7 (account 12) adds
		// AccountId 10 to 12. A null side counts as no account.
		if(output.containsTable("WorkOrderHistoryDiff")){
			Row modifiedRow = output.getRow("WorkOrderHistoryDiff", new Criteria(Column.getColumn("WorkOrderHistoryDiff", "COLUMNNAME"), "SITEID",QueryConstants.EQUAL));
			if(modifiedRow != null){
				Object currentValue = modifiedRow.get("CURRENT_VALUE");
				Object oldValue = modifiedRow.get("PREV_VALUE");
				Long oldAccountId = null; 
				Long newAccountId = null;
				if(oldValue != null){
                    oldAccountId = AccountUtil.getInstance().getAccountForSite(new Long((String)oldValue));
				}
				if(currentValue != null){
					newAccountId = AccountUtil.getInstance().getAccountForSite(new Long((String)currentValue));
				}
				if(!Objects.equals(newAccountId, oldAccountId)){
					Row updatedRow = new Row("WorkOrderHistoryDiff");
					updatedRow.set("COLUMNNAME", "AccountId");
					updatedRow.set("PREV_VALUE", oldAccountId);
					updatedRow.set("CURRENT_VALUE", newAccountId);
					output.addRow(updatedRow);
				}
			}
		}
		if(reqBillableHistoryRow != null){
			input.addRow(reqBillableHistoryRow);
		}
		if(nonBillableRow != null){
			input.addRow(nonBillableRow);
		}
	}
	
	@Override
	public String resolveColumnValue(SDResourceBundle bundle , String columnName , Object value , HttpServletRequest request) throws Exception {
	// AccountId diff values are account ids held as strings, shown as account names. CONTRACTID
	// values are shown as contract names. Null shows the "none" label. Any other column goes to
	// super.
	if(columnName.equals("AccountId")) {
		if(value != null) {
			return AccountUtil.getInstance().getAccountName(new Long((String)value));	
		} else {
			return bundle.getString("sdp.admin.requesterDef.none");
		}
	}
	else if(columnName.equals("CONTRACTID")) {
		if(value != null) {
			 Long contractId = Long.parseLong(value.toString());
			 return MSPBillingUtil.getInstance().getContractNameFromContractId(contractId);
		} else {
			return bundle.getString("sdp.admin.requesterDef.none");
		}
	}
	else {
		return super.resolveColumnValue(bundle, columnName, value, request);
	}
}

	@Override
	public String resolveColumnName(SDResourceBundle bundle , String columnName,  Long serviceTemplateId) {
		String resultStr = "";
		// Gives the AccountId diff column added by getUpdatedData its localized label.
		if(columnName.equals("AccountId")) {
			resultStr = bundle.getString("sdp.admin.account.accountName");
		} else {
			resultStr = super.resolveColumnName(bundle, columnName, serviceTemplateId);
		}
		return resultStr;
	}
	
	@Override
	public void updateWorkorderStatus(Long parentWOID,Long userID,Boolean reOpenValue) throws Exception{
		LOGGER.log(Level.FINE,"In MSPWorkOrderUtil updateWorkorderStatus, removing consumed units for workorder",parentWOID);
		// Consumed units are removed with the REOPEN action before super updates the status.
		MSPBillingUtil.getInstance().removeConsumedUnitsForRequest(parentWOID, MSPBillingUtilStub.ActionOnWorkOrder.REOPEN);
		super.updateWorkorderStatus(parentWOID, userID, reOpenValue);
	}
	
	/**
	 * Overrided to add the name of a non-catalog template missing from the definitions.
	 */
	@Override
	public Hashtable templateDefinition(Long tmplId) throws Exception {
		Hashtable hash = super.templateDefinition(tmplId);
		// A name is added only when the id is non-null and non-zero, is not a catalog template,
		// and is absent from super's table.
		if (tmplId != null && tmplId != 0 && !ServiceCatalogUtil.getInstance().isCatalogTemplate(tmplId) && hash.get(tmplId) == null) {
			hash.put(tmplId, MSPWOTemplateUtil.getInstance().getTemplateName(tmplId));
		}
		return hash;
	}

	@Override
	public boolean setRequestFormValues(Long woID, HttpServletRequest request, DataObject woDO) throws Exception {
		LOGGER.log(Level.INFO, "The DO IS "+ woDO);
		// super runs first so the WOProp hashtable exists. When woDO is null, the work order is
		// loaded here.
		boolean result = super.setRequestFormValues(woID, request, woDO);
		if (woDO == null) {
			woDO = getWorkOrderPersonality(new Long(woID));
		}
		Long accountId=null;
		LOGGER.log(Level.INFO, "The DO IS "+ woDO);
		// When an account mapping exists, its ACCOUNTID is put into WOProp, the attribute is set
		// again, and true is returned.
		if (woDO.containsTable("WorkOrderAccountMapping") ) {
			Row woRow = woDO.getRow("WorkOrderAccountMapping");
			accountId= (Long)woRow.get("ACCOUNTID");
			Hashtable woHash = (Hashtable)request.getAttribute("WOProp");
			woHash.put("ACCOUNTID", accountId);
			request.setAttribute("WOProp", woHash);
			result = true;
		}
		return result;
		
	}
	
	public DataObject updateWOFormToDO(DataObject woDO, DataObject oldWoDO, Object workorderID, WorkOrderForm updateForm, HttpServletRequest request, HashMap requestProperties) throws Exception{
		super.updateWOFormToDO(woDO, oldWoDO, workorderID, updateForm, request, requestProperties);
		// The account mapping is added after super has applied the form, keyed by the WorkOrder
		// row's id.
		woDO = addWorkOrderAccountMapping(updateForm, woDO, "WorkOrder", "WorkOrderAccountMapping",true);
		return woDO;
	}
	
	public  DataObject addWorkOrderAccountMapping(WorkOrderForm form,DataObject woDO, String baseTableName, String mappingTableName,boolean isUpdate) throws Exception {
		LOGGER.log(Level.FINE, "inside addWorkOrderAccountMapping");
		// Account resolution order: first the form's account, then MSPThreadLocal's account when
		// its map is non-empty. If still null or 0, the account of the base row's site is used,
		// except under isSCPLicense, where it stays null and no mapping is added. Example: form
		// null, thread-local empty, site 4 gives the account of site 4.
		Long accountId = form.getAccountID();	
		if( accountId == null && !MSPThreadLocal.get().isEmpty()) {
			accountId = MSPThreadLocal.getAccountId();	
		}
		if( accountId == null || accountId == 0L) {
			if(ServiceDeskUtil.isSCPLicense() ){
				accountId = null;
			}
			else{
				Row woRow = woDO.getRow(baseTableName);
				Long siteId = (Long)woRow.get("SITEID");
				LOGGER.log(Level.FINE, "inside addWorkOrderAccountMapping {0}",siteId);
				accountId = AccountUtil.getInstance().getAccountForSite(siteId);
			}
		}
	    LOGGER.log(Level.FINE,"The account id is : "+accountId);
		Object woId = null;
		// Without the base table, woId stays null and the mapping row is written with a null
		// WORKORDERID.
		if(woDO.containsTable(baseTableName))  {
				Row woRow = woDO.getRow(baseTableName);
				woId = woRow.get("WORKORDERID");
		} 
	   return addWorkOrderAccountMapping(woId, accountId,woDO,mappingTableName,isUpdate);
	
	}
	 /**
	  * Copies the account from the old work order DataObject onto the new one, keyed by the new
	  * WORKORDERID. No old mapping means nothing is added.
	  */
	 public  DataObject addWorkOrderAccountMapping(DataObject oldWODO, DataObject newWODO) throws Exception {
		 Object woId = null;
		 Long accountId = null;
		 if(oldWODO.containsTable("WorkOrderAccountMapping"))  {
			 Row accRow = oldWODO.getRow("WorkOrderAccountMapping");
			 accountId = (Long) accRow.get("ACCOUNTID");
		 }
		 if (newWODO.containsTable("WorkOrder")) {
			 Row woRow = newWODO.getRow("WorkOrder");
			 woId = woRow.get("WORKORDERID");
		 }
		 addWorkOrderAccountMapping(woId, accountId,newWODO,"WorkOrderAccountMapping",false);
		 return newWODO;
	 }
	 
	 /**
	  * A null account adds nothing. The isUpdate argument is overwritten: an existing mapping row
	  * in woDO is updated, otherwise a new row is added. Callers' flags therefore have no effect.
	  */
	 private DataObject addWorkOrderAccountMapping(Object woId, Long accountId, DataObject woDO,  String mappingTableName,boolean isUpdate) throws Exception {
		 if(accountId == null){
				LOGGER.log(Level.WARNING,"Account ID is null. Hence not adding wo acc mapping for woId {0}",woId);
				return woDO;
		}
	    Row woAccMapping = woDO.getRow(mappingTableName);
	    isUpdate = true;
	    if(woAccMapping == null){ 
	    	woAccMapping = new Row(mappingTableName);
			isUpdate = false;
	    }
	    woAccMapping.set("WORKORDERID", woId);
	    woAccMapping.set("ACCOUNTID", accountId);
	    if(isUpdate){
	    	woDO.updateRow(woAccMapping);
	    }
	    else{
	    	woDO.addRow(woAccMapping);
	    }
		LOGGER.log(Level.INFO, "The mapping added is: woid - {0}, accountid - {1} ",new Object[]{woId, accountId});
	    return woDO;
	 }
	 @Override
	 protected SelectQueryImpl getSReqSelectQuery(Long sReqID) throws Exception {
	     SelectQueryImpl sq = super.getSReqSelectQuery(sReqID);
	     String c1[] = { "WORKORDERID" };
	     String c2[] = { "WORKORDERID" };
	     // Inner join, so only records that have an SWorkOrderAccountMapping row are selected, and
	     // that row's columns are loaded for getModifiedDO.
	     Join j1 = new Join("SWorkOrder","SWorkOrderAccountMapping",c1,c2,Join.INNER_JOIN);
	     sq.addJoin(j1);
	     sq.addSelectColumn(Column.getColumn("SWorkOrderAccountMapping", "*"));
	     return sq;
	 } 
	 
	 @Override
	 protected DataObject getModifiedDO(DataObject woDO, DataObject sReqDO) throws Exception {
		 // After super merges, the ACCOUNTID from sReqDO's SWorkOrderAccountMapping is carried
		 // onto woDO's WorkOrderAccountMapping. No mapping in sReqDO adds nothing.
		 woDO = super.getModifiedDO(woDO, sReqDO);
		 Object woId = null;
		 Long accountId = null;
		 if(woDO.containsTable("WorkOrder")) {
			 Row woRow = woDO.getRow("WorkOrder");
			 woId = woRow.get("WORKORDERID");
		 }
		 if(sReqDO.containsTable("SWorkOrderAccountMapping")) {
			 Row accRow = sReqDO.getRow("SWorkOrderAccountMapping");
			 accountId = (Long) accRow.get("ACCOUNTID");
		 }
		 addWorkOrderAccountMapping(woId, accountId,woDO,"WorkOrderAccountMapping",false);
		 return woDO;
	 }

	private Long getWorkOrderCategory(Long workOrderId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"),workOrderId,QueryConstants.EQUAL);
		Long categoryId = (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates", crit, "CATEGORYID");
		// A null category becomes 0L, so callers test for 0L instead of null.
		if(categoryId == null){
			return 0L;
		}
		return categoryId;
	}
	
	private void removeAssetsForWorkOrder(Long requestId, List<Long> assetIds) throws Exception {
		// An empty or null list does nothing. Otherwise the assets are detached and their Request
		// counts decremented.
		if (assetIds != null && !assetIds.isEmpty()) {
			MSPWorkOrderToCIUtil.getInstance().removeAssetsForWorkOrder(requestId, assetIds);
			Long[] assetIdsArr = assetIds.toArray(new Long[0]);
			MSPHdCMDBUtil.getInstance().decrementCount(assetIdsArr, "Request");
			try {
				// A CI_DETACHED history entry is added with a CIID diff of the comma-joined ids.
				// Example: [10, 12] gives "10,12". History failures are logged only, and the
				// detach still stands.
				DataObject historyDO = addWOHistory(ServiceDeskUtil.getInstance().getUserId(), requestId, "CI_DETACHED");
				if (historyDO != null && !historyDO.isEmpty()) {
					Long historyId = (Long)historyDO.getFirstValue("WorkOrderHistory","HISTORYID");
					String historyDiffValue = StringUtils.join(assetIds, ',');
					addWOHistoryDiff(historyId,"CIID",historyDiffValue);		
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Exception while trying to add history for removing the Assets of a Work Order", e);
			}
			LOGGER.log(Level.FINE, "Asset IDs {0} have been disassociated from the Request {1}", new Object[] {assetIdsArr, requestId});
		}
	}
	
		
}

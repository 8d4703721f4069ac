package com.calvodex.sdpod.v3api.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.framework.dto.DataTransferObject;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.mdh.MDHUsers;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.UserBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.TransactionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAPIUtil {

	private static Logger logger;

	/**
	 * Each user is deleted in its own transaction, so users handled before a failure stay deleted,
	 * and the first failure is rethrown and ends the loop. An id in both lists is treated as a
	 * requester, and an id in neither list still opens and commits an empty transaction.
	 */
	private void deleteUsersFromPortal(ArrayList<Long> deleteUserIDs, ArrayList<Long> reqList, ArrayList<Long> techList) throws Exception
	{
		Long loggedInUserID = ServiceDeskUtil.getInstance().getUserId();
		for(int i=0;i<deleteUserIDs.size();i++)
		{
			DataTransferObject dto = new DataTransferObject();
			TransactionManager TM = ResourcesUtil.getInstance().getUserTransaction();
			try 
			{
				TM.begin();
				Long userID = deleteUserIDs.get(i);
				if(reqList.contains(userID))
				{
					deleteUserDetails1(userID, "SDUser", loggedInUserID, true);
				}
				else if(techList.contains(userID))
				{
					deleteTechnicianFromAction(new String[] {userID.toString()}, true);
				}
				// The finally block commits only when the status is 200, so any exception thrown
				// before this line leads to a rollback.
				dto.statusCode = 200;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dto.statusCode = 11001;
				dto.message = new SDResourceBundle(MDHThreadLocal.getUserId()).getString("sdp.api.user.error.delete.from.portal");
				// The finally block still runs before this rethrow leaves the method, so the
				// rollback happens first.
				throw e;
			}
			finally
			{
				// A failing commit or rollback is only printed here and does not reach the caller.
				try{
					if(dto.statusCode != 200)
					{
						TM.rollback();
					}
					else
					{
						TM.commit();
						dto.message = "success";
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * True when any DepartmentDefinition row names the user in DEPTHEADID.
	 */
	public boolean isDeptHeadUser(Long userId) throws Exception
	{
		DataObject deptObj = ServiceDeskUtil.getInstance().getDepartmentDO();
		Row deptHeadRow = deptObj.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTHEADID"), userId, QueryConstants.EQUAL));
		if (deptHeadRow != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Splits active portal users into technicians and requesters by whether a PortalTechnicians
	 * row exists. Every id in userlist is in exactly one of techlist and reqlist. With no active
	 * users the map is empty, so callers must handle missing keys.
	 */
	public HashMap getExistingPortalUserDetails(Long helpdeskID) throws Exception
	{
		HashMap toReturn = new HashMap();
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("PortalUsers"));
        query.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
        query.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
		query.addSelectColumn(Column.getColumn("PortalTechnicians", "ID"));
        query.addSelectColumn(Column.getColumn("PortalTechnicians", "USERID"));
		
		// A left join keeps requesters, who have no PortalTechnicians row; the tables are joined
		// on the portal user ID, not on USERID.
		query.addJoin(new Join("PortalUsers","PortalTechnicians",new String[]{"ID"},new String[]{"ID"},Join.LEFT_JOIN));
		
		query.setCriteria(new Criteria(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", QueryConstants.EQUAL));
		
		DataObject dObject = ResourcesUtil.getInstance().get(query);
		
		if(dObject.containsTable("PortalUsers"))
		{
			ArrayList<Long> userList = new ArrayList<Long>();
			ArrayList<Long> techList = new ArrayList<Long>();
			ArrayList<Long> reqList = new ArrayList<Long>();
			Row rowObj = null;
			for (java.util.Iterator it = dObject.getRows("PortalUsers"); it.hasNext();) 
			{
				rowObj = (Row) it.next();
				Long userID = (Long) rowObj.get("USERID");
				userList.add(userID);
				// Looks inside the fetched DataObject, so no extra query runs per user.
				Row techRow = dObject.getRow("PortalTechnicians", new Criteria(Column.getColumn("PortalTechnicians", "ID"), rowObj.get("ID"), QueryConstants.EQUAL));
				if(techRow != null) {
					techList.add(userID);
				}
				else {
					reqList.add(userID);
				}
			}
			toReturn.put("userlist", userList);
			toReturn.put("techlist", techList);
			toReturn.put("reqlist", reqList);
		}
		return toReturn;
	}
	
    /**
     * Returns the USERIDs of the portal users the query finds, and an empty list when helpdeskID
     * is null. The ACTIVE and helpdesk conditions are added only when cri is non-null.
     */
    private List<Long> getConditionBasedOrgUser(Long helpdeskID ,Criteria cri) throws Exception 
    {
        List<Long> userIDs = new ArrayList<Long>(); 
		if(helpdeskID != null) 
		{
			SelectQuery query=new SelectQueryImpl(Table.getTable("SDUser"));
	        query.addSelectColumn(Column.getColumn("SDUser","USERID"));
	        query.addSelectColumn(Column.getColumn("SDUser","STATUS"));
			query.addSelectColumn(Column.getColumn("PortalUsers","ID"));
	        query.addSelectColumn(Column.getColumn("PortalUsers","USERID"));
			query.addSelectColumn(Column.getColumn("UserDepartment","USERID"));
			query.addSelectColumn(Column.getColumn("UserDepartment","DEPTID"));
			query.addSelectColumn(Column.getColumn("DepartmentDefinition","DEPTID"));
			query.addSelectColumn(Column.getColumn("DepartmentDefinition","SITEID"));
			
			Join joinObj = new Join("SDUser","PortalUsers",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			joinObj = new Join("PortalUsers","UserDepartment",new String[]{"USERID"},new String[]{"USERID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			joinObj = new Join("UserDepartment","DepartmentDefinition",new String[]{"DEPTID"},new String[]{"DEPTID"},Join.LEFT_JOIN);
			query.addJoin(joinObj);
			
			if(cri != null) {
				cri = cri.and(Column.getColumn("PortalUsers", "STATUS"),"ACTIVE", QueryConstants.EQUAL);
				// The helpdesk condition uses the default helpdesk id from MDHSettings.
				cri = cri.and(Column.getColumn("PortalUsers", "HELPDESKID"),MDHSettings.getInstance().getDefaultHelpdeskId(),QueryConstants.EQUAL);
				query.setCriteria(cri);
			}

			DataObject dObject = MDHSettings.getInstance().getAllHelpdeskData(query);

			if(dObject.containsTable("PortalUsers"))
			{
				Row rowObj = null;
				for (java.util.Iterator it = dObject.getRows("PortalUsers"); it.hasNext();) 
				{
					rowObj = (Row) it.next();
					userIDs.add((Long) rowObj.get("USERID"));
				}
			}
		}
        return userIDs;
    }

	/**
	 * Every element must be an object with a numeric "id", or org.json throws; e.g.
	 * [{"id":5},{"id":9}] gives [5, 9].
	 */
	public ArrayList<Long> getJSONArrayObjIDsList(JSONArray jArray)
	{	
		ArrayList<Long> toReturn = new ArrayList<Long>();
		for(int index=0;index<jArray.length();index++)
		{
			toReturn.add(jArray.getJSONObject(index).getLong("id"));
		}
		return toReturn;
	}

	/**
	 * Wraps each element as {"id": value}; an empty list gives [].
	 */
	public JSONArray getJSONArrayForAPI(ArrayList arrayList)
	{
		JSONObject jsObj = null;
		JSONArray jsonArray=new JSONArray();
		if(arrayList.size()>0)
		{
			for (int i=0;i<arrayList.size();i++)
			{
					jsObj= new JSONObject();
					jsObj.put("id",arrayList.get(i));
					jsonArray.put(jsObj);
			}
		}
		return jsonArray;
	}

	/**
	 * Rows must carry USER_ID, NAME and DOMAINNAME. A null value makes Properties.put throw, and
	 * any exception is logged once and skips the remaining rows.
	 */
	public void deleteUserDetails(List<Row> userDetailsList, AeSdpBridgeInterface sdpBridge)
    {
    	try
    	{	
    		for (int i = 0; i < userDetailsList.size(); i++)
    		{
    			Row aaaLogInRow = userDetailsList.get(i);
    	    	Properties props = new Properties();

    			props.put("userID", aaaLogInRow.get("USER_ID"));
    			props.put("userName", aaaLogInRow.get("NAME"));
    			props.put("userDomain", aaaLogInRow.get("DOMAINNAME"));
    			sdpBridge.updateSDPUserToDC("move_tech_to_requester",props);
    		}
    	}
    	catch (Exception e) 
    	{
    		logger.log(Level.WARNING, "Exception ", e);
    	}
    } 

	/**
	 * Removes technician status for the given user ids: each portal user's PortalTechnicians row
	 * and its cache entry, then the site mappings. Asset builds also lose their login status and
	 * login rows.
	 */
	private void removeTechnicianEntries(String[] ids) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("PortalUsers"));
		sql.addSelectColumn(Column.getColumn("PortalUsers", "*"));
		sql.setCriteria(new Criteria(Column.getColumn("PortalUsers", "USERID"), ids, QueryConstants.IN));
		DataObject dObj = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sql);

		if(dObj != null && dObj.containsTable("PortalUsers"))
		{
			Iterator itr = dObj.getRows("PortalUsers");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("PortalTechnicians", "ID"), row.get("ID"), QueryConstants.EQUAL));
				ArrayList list = new ArrayList();
				list.add(row.get("USERID"));
				// Evicts the cached technician entry for the deleted row, using the current
				// thread's helpdesk.
				MDHUsers.getInstance().removeFromUserCache("PORTAL_TECHNICIANS_CACHE","PortalTechnicians",list,MDHThreadLocal.getHelpdesk());
			}	
		}
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), ids, QueryConstants.IN));
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
		    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaUserStatus", "USER_ID"), ids, QueryConstants.IN));
		    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), ids, QueryConstants.IN));
        }
	}
	
	/**
	 * Order: queues and roles first, then bridge actions, site mappings and portal technician
	 * rows. Rules and SLAs are cleared last for the sites the technician no longer has.
	 */
	public void technicianUpdateHandler(DataObject dObj, APIRequest apiRequest) throws Exception
    {
		UserBean newBean = (UserBean)apiRequest.inputData.getCurrentBeanObject();
		UserBean oldBean = (UserBean)apiRequest.authInfo.oldBean;
		Boolean isLoginEnabled = newBean.isLoginEnabled();
        if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
            setQueueAssociation(dObj, apiRequest);
        }
        handleUserRoleDetails(dObj, apiRequest);
        if (dObj.containsTable("UserManager")) 
        {
        	// Drops this user's UserManager rows from dObj.
        	dObj.deleteRows("UserManager", new Criteria(Column.getColumn("UserManager", "USERID"), newBean.getLong("id"), QueryConstants.EQUAL));
        }
        if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) 
        {
        	AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        	// This runs only on a non-MDH setup and only when login goes from enabled to disabled.
        	// Login names are read before either delete call so that both calls receive them.
        	if(!MDHSettings.getInstance().isMDHSetup() && !isLoginEnabled && oldBean.isLoginEnabled())
        	{
        		String[] techArray = new String[]{apiRequest.inputData.getEntityId().toString()};
                sdpBridge.moveScheduledReportsOwnership(new Long[]{newBean.getId()},apiRequest.userId);
                sdpBridge.removeRegisteredDevices(techArray);
                List<Row> userDetailsList = sdpBridge.getSDPLoginName(techArray);
                
                if(sdpBridge.isDCSeverAndPluginEnabled())
                {
                	sdpBridge.deleteUserDetails(userDetailsList,"disableLogin");
                }
                
                sdpBridge.deleteUserDetails(userDetailsList);
                sdpBridge.deleteTimerEntriesForTechnicians(techArray);
        	}
        	// Requires the key to be present, non-null and true, so a missing or null value does
        	// not throw.
        	if(newBean.has("enable_telephony") && !newBean.isNull("enable_telephony") && newBean.getBoolean("enable_telephony"))
        	{
        		sdpBridge.registerExtension(newBean.getString("sip_user"));
        	}
        }
        if (dObj.containsTable("UserSiteMapping")) 
        {
        	associateSites(dObj, newBean);
        }
        portalTechnicianTableChanges(dObj, newBean);
		if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
			// Sites that were associated before this update but not after it.
			Vector pre_asso_sites = getSiteDiff(newBean.getAssociatedSites(), oldBean.getAssociatedSites());
			Vector techVector = new Vector();
			techVector.add(newBean.getId());
			clearTechAssociation(pre_asso_sites, techVector);
        }
    }
	
	// Removes the given technicians from business rules and SLA escalations of the given sites
	public void clearTechAssociation(Vector vec, Vector techId) throws Exception
	{
		
		// An empty vector means no site was removed, and nothing is changed.
		if(vec.size() != 0)
		{
			logger.log(Level.FINE,"input for clearTechAssociation"+vec+"---"+techId);
	    	Boolean defaultSite = false;			
			// Only the string "-1" is matched here; it selects rows whose SITEID is null. It is
			// removed from the caller's vector so it stays out of the IN lists below.
			if(vec.contains("-1")){
				defaultSite = true;
				vec.remove("-1"); 
			}
	    	
			SelectQueryImpl sqImpl =  new SelectQueryImpl(Table.getTable("RuleDefinition"));
			
			String[] baseTableColumns1 = new String[] {"RULEID"};
	        String[] referencedTableColumns1 = new String[] {"RULEID"};
	        Join join1 = new Join("RuleDefinition", "Rule_SelectQuery", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN );
	        sqImpl.addJoin(join1);
	        
	        String[] baseTableColumns2 = new String[] {"RULEID"};
	        String[] referencedTableColumns2 = new String[] {"RULEID"};
	        Join join2 = new Join("RuleDefinition", "Rule_ActionsMap", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN );
	        sqImpl.addJoin(join2);
	        
	        String[] baseTableColumns3 = new String[] {"ACTIONID"};
	        String[] referencedTableColumns3 = new String[] {"ACTIONID"};
	        Join join3 = new Join("Rule_ActionsMap", "Rule_WOStates", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN );
	        sqImpl.addJoin(join3);
	        
    		Criteria c10 = null;
	    	if(vec.size() != 0) {
    			c10 = new Criteria(Column.getColumn("RuleDefinition", "SITEID"),vec.toArray(),QueryConstants.IN);
    		}
    		// If vec held only "-1", the filter is just the null-SITEID condition.
    		if(defaultSite) { 			
    			if(c10 != null) {
    				c10 = c10.or(new Criteria(Column.getColumn("RuleDefinition", "SITEID"),null, QueryConstants.EQUAL));
    			}
    			else {
    				c10 = new Criteria(Column.getColumn("RuleDefinition", "SITEID"),null, QueryConstants.EQUAL);
    			}    			
    		}
    		sqImpl.setCriteria(c10);
	        
	        sqImpl.addSelectColumn(Column.getColumn("RuleDefinition", "*"));
	        sqImpl.addSelectColumn(Column.getColumn("Rule_SelectQuery", "*"));	    
	        sqImpl.addSelectColumn(Column.getColumn("Rule_WOStates", "*"));
			DataObject dob  =  com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl);
			logger.log(Level.FINE, "Business rule dob---->" + dob);
	        
			if(dob.containsTable("Rule_SelectQuery"))
			{
				Iterator itr = dob.getRows("Rule_SelectQuery");
				for(;itr.hasNext();)
				{
					Row rule_SQL = (Row)itr.next();
					// Each rule's saved query is copied with the technician ids processed out of
					// its criteria and stored as a new query. The rule row is then pointed at the
					// new QUERYID, and the old query is not deleted here.
					SelectQueryImpl sqi = (SelectQueryImpl)com.adventnet.ds.query.util.QueryUtil.getSelectQuery((Long)rule_SQL.get("QUERYID"));
					sqi.setCriteria(UserAdminUtil.getInstance().processSelectQueryCriteria(sqi.getCriteria(), techId));
					DataObject tempDO = ResourcesUtil.getInstance().constructDataObject();
					Row tempRow = com.adventnet.ds.query.util.QueryUtil.addSelectQueryIntoDO(sqi, tempDO);
					ResourcesUtil.getInstance().add(tempDO);
					Long queryID = (Long) tempRow.get("QUERYID");
					rule_SQL.set("QUERYID", queryID);
					dob.updateRow(rule_SQL);
				}
			}
			if(dob.containsTable("Rule_WOStates"))
			{
				Iterator itr = dob.getRows("Rule_WOStates");
				for(;itr.hasNext();){
					Row rule_States = (Row)itr.next();
					Object techId1 = rule_States.get("TECHNICIANID");
					// contains uses equals, so the ids in techId must have the same boxed type as
					// the column values; for example, Long 5 does not equal Integer 5.
					if(techId1 != null && techId.contains(techId1))
					{
						rule_States.set("TECHNICIANID",(Long)null);
						dob.updateRow(rule_States);
					}
				}
			}
			// This single update saves both the repointed rule queries and the cleared
			// TECHNICIANID values.
			DataObject dob32 = ResourcesUtil.getInstance().update(dob);
			logger.log(Level.FINE, "Business rule dob32---->" + dob32);
			
			
			SelectQueryImpl sqImpl2 =  new SelectQueryImpl(Table.getTable("SLADefinition"));
			
	        Join join11 = new Join("SLADefinition", "SLAEscalation", new String[] {"SLAID"}, new String[] {"SLAID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join11);
	        
	        Join join8 = new Join("SLAEscalation", "EscalateToMediator", new String[] {"ESCALATETOID"}, new String[] {"ESCALATETOID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join8);
	        
	        Join join9 = new Join("EscalateToMediator", "EscalateToN", new String[] {"ESCALATETOID"}, new String[] {"ESCALATETOID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join9);
	        
	        Join join10 = new Join("EscalateToN", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.LEFT_JOIN );
	        sqImpl2.addJoin(join10);
	        
	        Criteria c12 = null;
	    	if(vec.size() != 0) {
    			c12 = new Criteria(Column.getColumn("SLADefinition", "SITEID"),vec.toArray(),QueryConstants.IN);
    		}
    		if(defaultSite) { 			
    			if(c12 != null) {
    				c12 = c12.or(new Criteria(Column.getColumn("SLADefinition", "SITEID"),null, QueryConstants.EQUAL));
    			}
    			else {
    				c12 = new Criteria(Column.getColumn("SLADefinition", "SITEID"),null, QueryConstants.EQUAL);
    			}    			
    		}
    		sqImpl2.setCriteria(c12);
	        sqImpl2.addSelectColumn(Column.getColumn("SLADefinition", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));	    
	        sqImpl2.addSelectColumn(Column.getColumn("EscalateToN", "*"));
	        sqImpl2.addSelectColumn(Column.getColumn("AaaUser", "*"));
			DataObject dob2  =  com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sqImpl2);
			logger.log(Level.FINE, "SLADefinition dob2---->" + dob2);
	        
			// Collects the escalations that name one of the technicians. The delete then removes
			// only the rows pairing those escalations with those technicians, so other recipients
			// remain.
			HashSet hashset = new HashSet();
			
			if(dob2.containsTable("EscalateToN"))
			{
				Iterator itr2 = dob2.getRows("EscalateToN");	
				for(;itr2.hasNext();){
					Row sla_esc = (Row)itr2.next();
					Object techId1 = sla_esc.get("USERID");
					logger.log(Level.FINE, "SLADefinition techId1---->" + techId1);
					if(techId1 != null && techId.contains(techId1))
					{
						hashset.add(sla_esc.get("ESCALATETOID"));
					}
				}
				if(hashset !=null) {
					Criteria c1=new Criteria(Column.getColumn("EscalateToN", "ESCALATETOID"),hashset.toArray(),QueryConstants.IN);
					c1 = c1.and(new Criteria(Column.getColumn("EscalateToN", "USERID"),techId.toArray(), QueryConstants.IN));
					ResourcesUtil.getInstance().delete(c1);
					logger.log(Level.FINE, "SLADefinition c1---->" + c1);
				}
			}
		}
	}

	// Returns the ids of the old sites that are no longer in the new sites
	private Vector getSiteDiff(JSONArray newSites, JSONArray oldSites)
	{
		// Starts with every old id and drops each one found among the new ids, e.g. old [1,2,3]
		// and new [2] give [1,3].
		Vector toReturn = new Vector();
		for(int i=0;i<oldSites.length();i++) {
			toReturn.add(oldSites.getJSONObject(i).get("id"));
		}
		for(int i=0;i<oldSites.length();i++) {
			for(int j=0;j<newSites.length();j++) {
				if(oldSites.get(i) == JSONObject.NULL  || (oldSites.getJSONObject(i).get("id").equals(newSites.getJSONObject(j).get("id"))))
				{
					toReturn.remove(oldSites.getJSONObject(i).get("id"));
					break;
				}
			}
		}
		return toReturn;
	}
	
	private void handleUserRoleDetails(DataObject dObj, APIRequest apiRequest) throws Exception
	{
		UserBean inputJSON = (UserBean)apiRequest.inputData.getCurrentBeanObject();
		if (dObj.containsTable("AaaAccount"))
		{
			inputJSON.getAssociatedSites();
			dObj.getFirstRow("AaaAccount").get("ACCOUNT_ID").toString();
			// SDGuest removal is attempted only when dObj carries an AaaAccount table.
			removeSDGuestForTechnician(dObj, apiRequest);
		}
		if (MDHSettings.getInstance().isITHelpdesk())
		{
			updateUserInfoToIntegrationApp(apiRequest, inputJSON,dObj);
		}
	}
	
	/**
	 * Integration updates run only in service desk builds. The update to DC also needs the plugin
	 * enabled, a compatible DC and login enabled.
	 */
	private void updateUserInfoToIntegrationApp(APIRequest apiRequest, UserBean inputJSON, DataObject dObj) throws Exception
	{
		if (ServiceDeskUtil.getInstance().isServiceDeskBuild())
        {
			EntityBeanObject oldBean = apiRequest.authInfo.oldBean;
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			
			if(sdpBridge.isDCSeverAndPluginEnabled() && sdpBridge.isDCCombatable() && inputJSON.isLoginEnabled())
			{
				updateSDPUserToDC(dObj, apiRequest.inputData.getCurrentBeanObject(), oldBean);
			}
			if(EntityOperation.ADD == apiRequest.operation)
    		{
				sdpBridge.addUserDetails(dObj, apiRequest.inputData.getCurrentBeanObject());
    		}
			else{
				// The old domain name stays null when the old bean has no domain object or that
				// object has no name.
				JSONObject jObj = oldBean.optJSONObject("domain");
				String oldDomain = null;
				if(jObj != null && jObj.has("name"))
				{
					oldDomain = jObj.optString("name");
				}
				sdpBridge.updateUserDetails(oldDomain, dObj, apiRequest.inputData.getCurrentBeanObject());
			}
        }
	}
	/**
	 * Only for the technician entity: removes the SDGuest role rows from dObj unless the input
	 * roles include SDGuest.
	 */
	private void removeSDGuestForTechnician(DataObject dObj, APIRequest apiRequest) throws Exception
	{
		if("technician".equals(apiRequest.inputData.getEntity().getName()))
		{
			UserBean inputJSON = (UserBean)apiRequest.inputData.getCurrentBeanObject();
			JSONArray rolesList = inputJSON.getAssociatedRoles();
			Long roleID = getRoleId("SDGuest");
			
			if(!isDataExistInInput(roleID, rolesList))
			{
				dObj.deleteRows("SDAuthorizedRole", new Criteria(Column.getColumn("SDAuthorizedRole", "ROLE_ID"), roleID, QueryConstants.EQUAL));
			}
		}
	}
}

package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ErrorCodes;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.util.RecentItems;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.SystemException;

public class ServiceDeskUtil {
    public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
    
    /**
     * Static, so it is shared by every instance.
     */
    public static Properties licenseProperties = null; 
    /**
     * Keyed by user ID as a decimal string and shared by all instances.
     */
    private static Map<String,RecentItems> userRecentItems = new ConcurrentHashMap<String,RecentItems>();// complete data for user recent items as map
 
       /**
        * Runs in three passes over the shared map: drop users marked for removal, delete the
        * stored rows of every changed user in one transaction, then re-insert each changed user's
        * current items. The insert pass relies on the delete having cleared that user's old rows
        * first.
        */
       public void pushRecentItemsToDB() throws Exception
	{
		logger.log(Level.INFO,"Entering pushRecentItemsToDB");
		Vector vector = null;
		Iterator itr = userRecentItems.entrySet().iterator(); 
		HashMap<String, String> riDataMap = null;
		// The map is a ConcurrentHashMap, so removing entries while iterating it does not throw
		// ConcurrentModificationException.
		while(itr.hasNext())   //drop the entries of users that are marked for removal
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String userID = (String) pairs.getKey();
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"isMarkedForRemoval::::" +ri.isMarkedForRemoval());
			if(ri.isMarkedForRemoval())
			{
				logger.log(Level.INFO,"Inside pushRecentItemsToDB and isMarkedForRemoval is true");
				userRecentItems.remove(userID);
			}
		}
		
		ArrayList<Long> userList = new ArrayList<Long>();
		itr = userRecentItems.entrySet().iterator(); 
		while(itr.hasNext())   //collect the users whose recent items have changed, their stored rows are deleted
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String userID = (String) pairs.getKey();
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"isDirtyMap::::" +ri.isDirtyMap());
			// Unchanged users keep their stored rows. Only their skipped-schedule count is raised.
			if(!ri.isDirtyMap()) {
				ri.incrementSkippedSchedules();
				continue;
			}
			// Map keys must be decimal user IDs, because they are parsed as Long here and again in
			// the insert pass.
			userList.add(new Long(userID));
		
		}
		logger.log(Level.INFO,"userList::::" +userList);
		if(userList.size()>0) {
			try {
				Criteria deleteCriteria = new Criteria(Column.getColumn("RecentItems", "USERID"), userList.toArray(),8);
				ResourcesUtil.getInstance().getUserTransaction().begin();
				DataAccessUtil.getInstance().delete(deleteCriteria);
				ResourcesUtil.getInstance().getUserTransaction().commit();	
			}
			catch(Exception ex) {
				ex.printStackTrace();
				ResourcesUtil.getInstance().getUserTransaction().rollback();
			}
		}
		itr = userRecentItems.entrySet().iterator(); 
		while(itr.hasNext())   //insert the current recent items of every changed user
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String user_ID = (String) pairs.getKey();
			Long userID = new Long(user_ID);
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"Inside pushRecentItemsToDB and ri.isDirtyMap is {0}",ri.isDirtyMap());
			int vectorSize = 0;
			vector = new Vector();
			Map map = ri.getRIMap();
			
			if(!ri.isDirtyMap())
				continue;
			// While the lock is set, deleteFromRecentItems leaves this map untouched, so the copy
			// below sees a stable set of entries. The dirty flag is cleared only after the copy.
			ri.setLock(true);
			Iterator iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry userRIPairs = (Map.Entry)iterator.next();
				vector.add(userRIPairs.getValue());
				
			}
			ri.setLock(false);
			ri.setMapasDirty(false);
			String tableName = null;
			String colName = null;
			String itemColName = null;
			
			logger.log(Level.INFO,"in pushRecentItemsToDB and vector is " + vector);
			vectorSize = vector.size();
			if(vectorSize > 0) {
				for(int i=0; i < vectorSize; i++){
				DataObject riDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				riDataMap = (HashMap)vector.get(i); 
				logger.log(Level.INFO,"riDataMap is " + riDataMap);
				String itemUrl = riDataMap.get((String)"RECENTITEMS_URL");
				String itemDisplayStr = riDataMap.get((String)"RECENTITEMS_TITLE"); 
				String module = riDataMap.get((String)"RECENTITEMS_MODULE");
				String departmentID = riDataMap.get((String)"RECENTITEMS_DEPARTMENTID");
				String detailID = riDataMap.get((String)"RECENTITEMS_DETAILID");
				String riTime = riDataMap.get((String)"RECENTITEMS_DATE");
				Row riRow = new Row("RecentItems");
				riRow.set("URL" , itemUrl);
				riRow.set("DISPLAYSTR" , itemDisplayStr);
				riRow.set("USERID" , userID);
				// A missing or non-numeric date, department or detail ID throws
				// NumberFormatException here. That is outside the try, so it ends the whole push.
				riRow.set("DATE", new Long(riTime));
				riRow.set("MODULENAME", module);
				riRow.set("DEPARTMENTID", new Long(departmentID));
				riRow.set("DETAILID", new Long(detailID));
				riDO.addRow(riRow);
				// Each item is written in its own transaction. A failing row is rolled back and
				// logged, and the remaining rows are still attempted.
				try {
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(riDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					
				}
				catch(Exception ex) {
					logger.log(Level.INFO,"Exception occured while pushing recentitems data to database " +ex);
					ex.printStackTrace();
					ResourcesUtil.getInstance().getUserTransaction().rollback();
				}
			}
				
			}
		}
		logger.log(Level.INFO,"Exiting pushRecentItemsToDB");
	}

      
	
	public void deleteFromRecentItems(String module, Object id, Long userID)
	{
		logger.log(Level.INFO,"Inside From deleteFromRecentItems");
			if(userID != null){
			String user_ID = userID.toString();
			logger.log(Level.INFO,"user_ID::::" +user_ID);
			if(userRecentItems.containsKey(user_ID))
			{
				RecentItems ri = (RecentItems)userRecentItems.get(user_ID);
				logger.log(Level.INFO,"ri::::" +ri);
				logger.log(Level.INFO,"ri.getRIMap()::::" +ri.getRIMap());
				if(!ri.isLocked())
				{
					// Entries are keyed as module + "_" + id, e.g. module "WorkOrder" with id 15
					// gives "WorkOrder_15". A removal requested while a push holds the lock is
					// silently skipped. A null userID or an unknown user does nothing.
					if(ri.getRIMap().containsKey(module +"_"+ id)){
						ri.getRIMap().remove(module +"_"+ id);
					}
				}
			}
		}
		
	}

    public Long addNewUser(String fullName, Long departmentID) throws Exception
	{
		return addNewUser( fullName, departmentID, null );
	}
	public Long addNewUser(String fullName, Long departmentID, String email) throws Exception
	{
		// All rows go into one DataObject so they are written by a single add call. The related
		// rows take USER_ID and CONTACTINFO_ID from the rows built before them.
		DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);

		Row r_user_status = new Row("AaaUserStatus");
		r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_user_status);

		Row r_sdUser = new Row("SDUser");
		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");
		addUserDO.addRow(r_sdUser);

				Row r_contact = new Row("AaaContactInfo");
				// With no email, the contact row is added without EMAILID. A given email is stored
				// lower-cased.
				if( email != null ) {
						r_contact.set("EMAILID", email.toLowerCase());
					}
				addUserDO.addRow(r_contact);

				Row r_twt = new Row("TwitterUser");
				r_twt.set("USERID", r_aaUser.get("USER_ID"));
				addUserDO.addRow(r_twt);

				Row r_user_contact = new Row("AaaUserContactInfo");
				r_user_contact.set("USER_ID",r_aaUser.get("USER_ID"));
				r_user_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
				addUserDO.addRow(r_user_contact);

				Row r_user_dep = new Row ("DepartmentUser");
				r_user_dep.set("USERID",r_aaUser.get("USER_ID"));
				r_user_dep.set("USERTYPE","Contact");
				r_user_dep.set("DEPARTMENTID",(Long) departmentID);
				addUserDO.addRow(r_user_dep);

			ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);
            // The index entry is made only after the add succeeds. If the add throws, no entry is
            // made.
            enterIndexDetails("Requester","Contact","Add", (Long) r_aaUser.get("USER_ID"), departmentID);

            return (Long) r_aaUser.get("USER_ID");
	}

	public static void addSuccessMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_success", message);
	}

	public static void addSuccessMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_success", message);
	}

	public static void addFailureMessage(HttpServletRequest request, String message, boolean showErrorCode)
	{
		if(showErrorCode)
		{
			// The current time in milliseconds serves as the error code. It is also written to the
			// SEVERE log, so the shown code can be matched to the log entry.
			long errCode =System.currentTimeMillis();

			try
			{
				message = message + "<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// The code is appended before the failure prefix is added, giving "<failure>
		// <message><br><br> <error>". If a bundle lookup fails, the message is kept without that
		// part.
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_failed", message);
		logger.log(Level.SEVERE,message);
	}


	public static void addFailureMessageToSession(HttpServletRequest request, String message, boolean showErrorCode)
	{
		if(showErrorCode)
		{
			long errCode =System.currentTimeMillis();

			try
			{
				message = message + "<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_failed", message);
		logger.log(Level.SEVERE,message);
	}

	public static void addInfoMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_info", message);
	}

	public static void addInfoMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_info", message);
	}

	public static void addWarningMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_warning", message);
	}

	public static void addWarningMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_warning", message);
	}

	/**
	 * Returns null when the lookup fails; the failure is only logged.
	 */
	public Row getErrorRow(int errorCode)
	{

		Row errorRow = null;
		try
		{
			logger.log(Level.SEVERE, "Error code : {0}", errorCode+"");
			errorRow = getInstance().getAdventNetErrorRow(new Integer(errorCode));
			logger.log(Level.SEVERE, "Error row : {0}", errorRow);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while getting error row details.", e);
		}

		return errorRow;
	}

	public void handleException(int errorCode, HttpServletRequest request, Hashtable ht)
	{
		try
		{
				boolean matched = false;
				if (!ht.isEmpty())
				{
					// An error code with no entry leaves aec null. The resulting exception is
					// caught below and reported as the generic message.
					ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorCode);

					String errorStr = aec.getErrorString();

					if(errorStr != null)
					{
						// A message mapped to the error string is shown without an error code.
						// Otherwise "Default_Message" is used with the error code appended. An
						// empty table shows nothing.
						if (ht.get(errorStr) != null)
						{
							matched = true;
							addFailureMessage(request, (String)ht.get(errorStr), false);
							logger.log(Level.SEVERE, (String)ht.get(errorStr)+" : "+aec.getErrorMessage());
						}
					}

					if(!matched)
					{
						String message = (String)ht.get("Default_Message");

						if(message != null)
						{
							message = message+" : "+aec.getErrorMessage();
							addFailureMessage(request, message, true);
						}
					}
				}
		}
		catch(Exception e)
		{
			String message = "Exception while processing the request.";
			logger.log(Level.SEVERE,message);
			addFailureMessage(request, message, true);
		}
	}
    /**
     * A new list is built on every call, so callers may change it.
     */
    public static ArrayList getArrayListForView()
	{
		ArrayList ar=new ArrayList();
		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");
		return ar;
	}

    public static void rollback(String message)
	{
		try
		{
			// Status 0 is the JTA active status. Only an active transaction is rolled back; any
			// other state is just logged.
			if(0 == ResourcesUtil.getInstance().getUserTransaction().getStatus())
			{
				ResourcesUtil.getInstance().getUserTransaction().rollback();
			}
			else
			{
				logger.log(Level.INFO , "Rollback: No active transaction found");
			}
		}
		catch(SystemException se)
		{
			logger.log(Level.SEVERE , "SystemException while rolling back transaction.", se);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE , message ,e );
		}
	}

	public static String getMandatoryUser()
	{
		return "System";
	}

	/**
	 * A new Vector is built on every call, so callers may change it.
	 */
	public static Vector getMandatoryRoles()
	{
		Vector mandatoryPermissions = new Vector();
        mandatoryPermissions.add("SDAdmin");
		mandatoryPermissions.add("SDGuest");
        mandatoryPermissions.add("SCPSalesRep");
        mandatoryPermissions.add("DepartmentAdmin");

        return mandatoryPermissions;
	}

	/**
	 * Keeps at most two digits after the first '.', with no rounding, e.g. "3.14159" gives "3.14"
	 * while "3.14" and "3.1" stay as they are. A null str throws.
	 */
	public static String truncate(String str,int decimal)
	{
		int index = str.indexOf(".");
		if(index != -1 && index + 3 < str.length() )
		{
			str = str.substring(0,index+3);
			return str;
		}
		else
		{
			return str;
		}
	}
        
	
	public Properties getLicenseProperties(){
		return licenseProperties;
	}
	
	public boolean isOutgoingMailConfigured() throws Exception{
		DataObject outgoingMailDO = getOutGoingMailServerCache();
		if(outgoingMailDO.isEmpty()) return false;
		return true;
	}
	
	public boolean isDepartmentReplyAddrConfigured(Long departmentID) throws Exception{
		Criteria crit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"),departmentID,0);
		DataObject departmentReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Department_ReplyAddress", crit);
		if(departmentReplyAddrDO.isEmpty()) return false;
		return true;
    }
	
	public boolean isDepartmentReplyAddrConfigured(HttpServletRequest request) throws Exception{
		Long departmentID =getDepartmentID(request);
		return isDepartmentReplyAddrConfigured(departmentID);
	}
	
	public boolean isGroupReplyAddrConfigured(HttpServletRequest request) throws Exception{
		getDepartmentID(request);
		// The request must carry a numeric "id" parameter, or NumberFormatException is thrown. A
		// work order with no queue counts as not configured.
		Long woID = new Long(request.getParameter("id"));
		Criteria wo_QUE_Crit = new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID" ),woID,0);
		Long queID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Queue",wo_QUE_Crit,"QUEUEID");
		if(queID != null){
			Criteria grpReplyCrit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"),queID,0);//NO I18N
			DataObject grpReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Group_ReplyAddress", grpReplyCrit);
			if(grpReplyAddrDO.isEmpty()){
				return false;
			}
			return true;
		}
		return false;
	}

	
	public static String getDouble2DecStr(Double doub)
	{
		doub = getDouble2Dec(doub);
		String str = doub.toString();
		int index = str.indexOf(".");
		// Pads one decimal to two, e.g. 3.1 gives "3.10". Double.toString can give exponent forms
		// such as "1.0E7", which match neither branch and are returned as is. "NaN" and "Infinity"
		// have no '.' and get ".00" appended.
		if(index > 0 && index == str.length()-2)
		{
			str = str + "0";
		}
		else if(index < 0)
		{
			str = str + ".00";
		}

		return str;

	}

	/**
	 * Rounds half up to two decimals, e.g. 3.14159 becomes 314.159, then 314, then 3.14.
	 * Math.round clamps values beyond the long range. A null argument throws.
	 */
	public static Double getDouble2Dec(Double doub)
	{
		double d = doub.doubleValue();
		d = d * 100;
		d = Math.round(d);
		d = d/100;
		return new Double(d);
	}
	
	/**
	 * Expects Long keys and String values; other types throw ClassCastException. The order follows
	 * the Hashtable's enumeration order.
	 */
	public static Vector getValuesVector(Hashtable hash)
	{
		Vector vec = new Vector();
		Enumeration keys = hash.keys();

		for(int i=0 ; i<hash.size(); i++)
		{
			Long toID = (Long)keys.nextElement();
			vec.add((String)hash.get(toID));

		}
		return vec;

	}
	
		/**
		 * Returns USER_ID values as strings, one per user linked to the given escalation ID. It
		 * uses the instance field persistenceRemote rather than ResourcesUtil.
		 */
		public Vector getNotifyUsers(Long escalateToID) throws Exception
	{
		Vector hash = new Vector();
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		Criteria criteria = new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID, 0);		

		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"USERID"};
		Join join=new Join("AaaUser","EscalateToN",joinCol1,joinCol2,2);
		sqi.addJoin(join);
		sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID")); 
		sqi.setCriteria(criteria);		
		DataObject escalateToNDO = persistenceRemote.get(sqi); 
		Iterator it = escalateToNDO.getRows("AaaUser");		
		while(it.hasNext())
		{						
			Row row = (Row)it.next();
			hash.add(((Long)row.get("USER_ID")).toString());								
		}
		logger.log(Level.FINE, " hash "+hash);
		return hash;
		
	}	

    /**
     * A non-blank configured value wins. Otherwise the result is host:port without a scheme, e.g.
     * "sdhost:8080".
     */
    public String getSDWebUrl() throws Exception {

        String gConfWebUrl = getGlobalConfigValue("SDDnsName", "WEB_URL");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;

        if(gConfWebUrl == null){ return webUrl; }

        String dnsName =  gConfWebUrl;

        if( (dnsName==null) || "".equals(dnsName.trim()) ){ return webUrl; }

        return dnsName;
    }
    
    public String getSDWebUrl1(HttpServletRequest request) throws Exception {


        String gConfWebUrl1 = getGlobalConfigValue("SDDnsName1", "WEB_URL1");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;
        String scheme = request.getScheme();
        String webUrl1 = ""+scheme+":"+"//"+webUrl;


        if( gConfWebUrl1 == null ){ return webUrl1; }

        String dnsName1 =   gConfWebUrl1;

        if( "".equals(dnsName1.trim()) ){ return webUrl1; }

        return dnsName1;
    }
    
	
	public String getSDWebUrl2(HttpServletRequest request ) throws Exception {

        String gConfWebUrl2 = getGlobalConfigValue("SDDnsName2", "WEB_URL2");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;

        String scheme = request.getScheme();
        String webUrl2 = ""+scheme+":"+"//"+webUrl+"/portal";


        if( gConfWebUrl2 == null ){ return webUrl2; }

        String dnsName2= gConfWebUrl2;

        if( "".equals(dnsName2.trim()) ){ return webUrl2; }

        return dnsName2;
    }
    


}

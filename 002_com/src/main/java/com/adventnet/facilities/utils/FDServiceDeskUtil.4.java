package com.adventnet.facilities.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.transaction.SystemException;

public class FDServiceDeskUtil
{
	private DBUtilities dbUtils = null;    
    private PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(FDServiceDeskUtil.class.getName());
	
    public void updateRecentItemsList( Object id, String module, Long userID )
    													throws Exception
    {
        
		logger.log( Level.FINE, "updateRecentItemsList called. module:" + module + "  ID:" + id );
        String tableName = null, colName = null, itemColName = null; 
        Long itemID = null;
		String urlStr = null, disStr = null;
		if( module.equals( "PurchaseOrder" ) )
		{
			urlStr = "PurchaseOrder.do?module=view&poID=" + ((Long)id).toString();
			DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"),(Long)id,0)); 
		    Row poRoe = poDO.getFirstRow("PurchaseOrder");
			String displayString = (String)poRoe.get("POCUSTOMID");
			disStr = "PurchaseOrder " + displayString;
			logger.log( Level.FINE, "PurchaseOrder disStr " + disStr );
			logger.log( Level.FINE, "PurchaseOrder urlStr " + urlStr );
			tableName = "PurchaseOrderRI";
			colName = "PURCHASEORDERID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Contract") )
		{
			urlStr = "ContractDef.do?contractID=" + ((Long)id).toString(); 
			disStr = (String)dbUtils.getResultObject( "MaintenanceContract", 
										new Criteria( new Column( "MaintenanceContract", "CONTRACTID" ), 
														(Long)id, 0 ), "CONTRACTNAME" );
			logger.log( Level.FINE, "Contract disStr " + disStr );
			logger.log( Level.FINE, "Contract urlStr " + urlStr );
			
			tableName = "ContractRI";
			colName = "CONTRACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Asset") || module.equals("Workstation"))
		{
			urlStr = "ViewWSDetails.do?wsId=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject( "Resources", 
										new Criteria( new Column( "Resources", "RESOURCEID" ), 
														(Long)id, 0 ), "RESOURCENAME" );
			logger.log( Level.FINE, "Asset disStr " + disStr );
			logger.log( Level.FINE, "Asset urlStr " + urlStr );
			tableName = "AssetRI";
			colName = "ASSETID";
			itemColName = "ITEMID";
		}
		updateRecentItems2Call( id, module, userID, tableName, colName, itemColName, urlStr, disStr );
	}
	
	public void updateRecentItems2Call( Object id, String module, Long userID,
		String tableName, String colName, String itemColName, String urlStr, String disStr )
												throws Exception
	{
		// Remove the user's earlier entry for this item before adding a fresh one.
		SelectQuery sq = new SelectQueryImpl( new Table("RecentItems") );
		String[] joinCol1 = { "ITEMID" };
		String[] joinCol2 = { itemColName };
		Join j = new Join( "RecentItems", tableName, joinCol1, joinCol2, 2 );
		sq.addJoin(j);
		sq.addSelectColumn( new Column("RecentItems", "*" ) );
		sq.addSelectColumn( new Column(tableName, "*" ) );
		Criteria c1 = new Criteria( new Column( tableName, colName ), id, 0);
		Criteria criteria = new Criteria( new Column( "RecentItems", "USERID" ), userID, 0);
		criteria = criteria.and(c1);
		sq.setCriteria(criteria);
		DataObject delDO = persistenceRemote.get(sq);
		logger.log(Level.FINE, " delDO " + delDO );
		// Every row the query matched is marked for deletion, and the update writes those deletes
		// before the fresh entry is added, so a user never holds two entries for one record.
		delDO.deleteRows( "RecentItems", (Criteria)null );
		ResourcesUtil.getInstance().getPersistenceRemote().update(delDO);
		
		// The new entry carries the current time in DATE, which getAllRecentItems2Call sorts on to
		// list the newest visits first.
		DataObject riDO = persistenceRemote.constructDataObject();
		Row riRow = new Row("RecentItems");
		riRow.set("URL", urlStr );
		riRow.set("DISPLAYSTR", disStr );
		riRow.set("USERID", userID );
		riRow.set("DATE", new Long(System.currentTimeMillis()) );
		riRow.set("MODULENAME", module );
		logger.log( Level.FINE, " riRow " + riRow );
		riDO.addRow(riRow);
		// Report entries get only the RecentItems row; every other module also gets a row in its
		// item table linking the entry to the record id.
		if( !module.equals( "Report" ) )
		{
			Row risRow = new Row(tableName);
			// The link row copies ITEMID from the RecentItems row built just above, and both rows
			// go into the same DataObject and are added in one call.
			risRow.set( itemColName, riRow.get( "ITEMID" ) );
			risRow.set( colName, id );
			logger.log( Level.FINE, " risRow " + risRow );
			riDO.addRow(risRow);
		}
		logger.log(Level.FINE, " RecentItems DO -----> " + riDO );
		persistenceRemote.add(riDO);
	}
	
	public DataObject getAllRecentItems( Long userID, HttpServletRequest request ) throws Exception
	{
		logger.log( Level.FINE, " Inside getAllRecentItems .... " );
		Criteria criteria = null;
		Column col = new Column( "RecentItems", "MODULENAME" );
		// Each permission the user holds widens the filter with the module names it covers. If the
		// user holds none of them, only the user filter applies, so entries of every module are
		// returned.
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS") )
		{
			Criteria c1 = new Criteria( col, "Workstation", 2 );
			Criteria c2 = new Criteria( col, "Asset", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c1 );
			}
			else
			{
				criteria = c1;
			}
			criteria = criteria.or( c2 );
		}
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewPurchaseOrder") )
		{
			Criteria c = new Criteria( col, "PurchaseOrder", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c );
			}
			else
			{
				criteria = c;
			}
		}
		if( getSDAuthorizationUtil().isUserPermitted(request, "ViewContract") )
		{
			Criteria c = new Criteria( col, "Contract", 2 );
			if( criteria != null )
			{
				criteria = criteria.or( c );
			}
			else
			{
				criteria = c;
			}
		}
		Criteria userC = new Criteria( new Column( "RecentItems", "USERID" ), 
											userID, 0 );
		if( criteria != null )
		{
			// The module alternatives are ANDed with the user filter, so a user only ever sees
			// their own entries.
			criteria = criteria.and( userC );
		}
		else
		{
			criteria = userC;
		}
		return getAllRecentItems2Call( userID, request, criteria );
	}
	
	public DataObject getAllRecentItems2Call( Long userID, HttpServletRequest request, 
									Criteria criteria ) throws Exception
	{
		logger.log( Level.FINE, " Inside getAllRecentItems2Call .... " );
		DataObject riDO = null;
		SelectQuery sq = new SelectQueryImpl( new Table("RecentItems") );
		sq.addSelectColumn( new Column("RecentItems", "*" ) );
		Criteria user_crit = new Criteria( new Column( "RecentItems", "USERID" ), userID, 0 );
		// Any passed criteria are narrowed to this user's rows, even when they already filter on
		// the user.
		if( criteria != null )
		{
			criteria = user_crit.and( criteria );
		}
		else
		{
			criteria = user_crit;
		}
		sq.setCriteria(criteria);
		// The sort runs newest first on DATE, and the range keeps at most 10 rows, so callers get
		// the ten most recent visits.
		sq.addSortColumn( new SortColumn( new Column("RecentItems", "DATE"), false ) );
		sq.setRange( new Range( 1, 10 ) );
		riDO = persistenceRemote.get(sq);
		logger.log( Level.FINE, " riDO " + riDO );
		return riDO;
	}
	
	
	/* To add the details of a new user. */
	public Long addNewUser( String fullName ) throws Exception
	{
		// All three rows take USER_ID from the AaaUser row and are added together in one call. The
		// id is read back from that row after the add.
		DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);
		
		Row r_user_status = new Row("AaaUserStatus");
		r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME", new Long(System.currentTimeMillis()));		
		addUserDO.addRow(r_user_status);
		
		Row r_sdUser = new Row("SDUser"); 
		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");
		addUserDO.addRow(r_sdUser);
		
		ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);	
		return (Long)r_aaUser.get("USER_ID");
	}
	
    public static void addSuccessMessage(HttpServletRequest request, String message){
        try{
            // When the bundle lookup fails, the message is stored without the prefix rather than
            // dropped.
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_success",message);
    }
  
    public static void addFailureMessage(HttpServletRequest request, String message,boolean showErrorCode){
        if(showErrorCode){
            // The current time in milliseconds serves as the error code. It is shown to the user
            // and logged with the message, so a reported code can be matched to its log line.
            long errCode = System.currentTimeMillis();
            try{
                message = message+"<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"),new Long(errCode)); 
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        try{
            // The failure prefix is added last, so it comes before the message and any error-code
            // text.
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_failed",message);
        logger.log(Level.SEVERE,message);
    }
  
    public static void addInfoMessage(HttpServletRequest request, String message){
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_info",message);
    }
  
    public static void addWarningMessage(HttpServletRequest request, String message){
        try{
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+message;
        }catch(Exception e){
            e.printStackTrace();
        }
        request.setAttribute("operation_warning",message);
    }
	
    /**
     * Returns null when the lookup throws, and the exception is only logged.
     */
    public Row getErrorRow(int errorCode)  {
        Row errorRow = null;
        try{
            logger.log(Level.SEVERE,"Error code : {0}",errorCode+"");
            errorRow = FDServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(errorCode));
            logger.log(Level.SEVERE,"Error row : {0}",errorRow);
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while getting error row details.",e);
        }
        return errorRow;
    }
  
    /**
     * ht maps error strings to user messages and may hold a "Default_Message" fallback. An empty
     * table produces no message at all. A failure while handling falls back to a generic message
     * with an error code.
     */
    public void handleException(int errorCode,HttpServletRequest request,java.util.Hashtable ht){
        try{
            Row errorRow = getErrorRow(errorCode); 
            boolean matched = false;
            if(!ht.isEmpty()){
                if(errorRow !=null){
                    Enumeration enum1= ht.keys();
                    String error = (String)errorRow.get("ERRORSTRING");
                    String errorStr = null;
    
                    while(enum1.hasMoreElements()){
                        errorStr = (String)enum1.nextElement(); 
                        // The first key equal to the row's ERRORSTRING wins. Its message is shown
                        // without an error code.
                        if(error.equals(errorStr) ){
                            matched = true;
                            addFailureMessage(request,(String)ht.get(errorStr),false);
                            logger.log(Level.SEVERE,(String)ht.get(errorStr) + " : "+(String)errorRow.get("ERRORMESSAGE"));
                            break;
                        }
                    }
                }
                // This fallback also runs when no error row was found. In that case the default
                // message is shown without the row's ERRORMESSAGE. If there is no default key,
                // nothing is shown.
                if(!matched){
                    String message = (String)ht.get("Default_Message");
                    if(message != null){
                        if(errorRow != null){
                            message = message +" : "+errorRow.get("ERRORMESSAGE") ;
                        }
                        addFailureMessage(request,message, true);
                    }
                }
            }
        }catch(Exception e){
            String message = "Exception while processing the request.";
            logger.log(Level.SEVERE,message);
            addFailureMessage(request,message, true);
        }
    }
    /**
     * The values are strings, not numbers, and a new list is built on each call.
     */
    public static ArrayList getArrayListForView(){
        ArrayList ar = new ArrayList();
        ar.add("25");
        ar.add("50");
        ar.add("100");
        ar.add("200");
        return ar;
    }

    /**
     * This method never throws. A rollback only happens when the transaction is active, and every
     * other state or failure is just logged with the caller's message.
     */
    public static void rollback(String message){
        try{
            // 0 is the active transaction status
            if(0 == ResourcesUtil.getInstance().getUserTransaction().getStatus())
                ResourcesUtil.getInstance().getUserTransaction().rollback();
            else{
                logger.log(Level.FINE,"Rollback: No active transaction found. Transction state =  "+ResourcesUtil.getInstance().getUserTransaction().getStatus());
            }
        }catch(IllegalStateException ise){
            logger.log(Level.SEVERE,"IllegalStateException while rolling back transaction. Transaction not active or illegal state. Message >>>"+message,ise);
        }catch(SystemException se){
            logger.log(Level.SEVERE, "SystemException while rolling back transaction. Message >>>" + message,se);
        }catch(Exception e){
            logger.log(Level.SEVERE, "Exception while rolling back transaction. Message >>>" + message,e);
        }
    }

    public static String getMandatoryUser(){
        return "System";
    }
    
	/**
	 * If the module check throws, the roles gathered so far are still returned, without
	 * SDMoveSupervisor.
	 */
	public static Vector getMandatoryRoles(HttpServletRequest request){

        Vector mandatoryPermissions = new Vector();
		try{
            mandatoryPermissions.add( "SDAdmin" ); // Admin role.
            mandatoryPermissions.add( "SDGuest" ); // Guest role.
            mandatoryPermissions.add( "SDReport" ); // Reports role.
            mandatoryPermissions.add( "SDChangeManager" ); // ChangeManager role.
            mandatoryPermissions.add( "SDApprovePO" ); // ApprovePO role.
            mandatoryPermissions.add( "SDCraftPerson" ); // CraftPerson role.
			// User can see these if the Space module is enabled.
			if( FDServiceDeskUtil.getInstance().isModuleEnabled("Space") )
	        {
				logger.log( Level.FINE, "user can see Space module" );
                mandatoryPermissions.add("SDMoveSupervisor");
            }
        }
		catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while getting mandatoryPermissions:::::::::::{0}",e);
        }
        logger.log(Level.FINE,"mandatoryPermissions:::::::::::{0}",mandatoryPermissions);

		return  mandatoryPermissions;
	}
	/**
	 * This cuts to at most two digits after the first '.', without rounding. For example,
	 * "3.14159" becomes "3.14", while "3.1" and "42" are returned unchanged.
	 */
	public static String truncate(String str,int decimal){
		int index = str.indexOf(".");
		if(index != -1 && index+3 < str.length())
        {
            str = str.substring(0,index+3);
            return str;
        }
		return str;
	}


	private static Properties licenseProperties = null;
	public Properties getLicenseProperties()
	{
		return licenseProperties;
	}

	public boolean isOutgoingMailConfigured() throws Exception{
		Criteria crit = null;
		DataObject outgoingMailDO = ResourcesUtil.getInstance().getPersistenceRemote().get("OutgoingMailServer",crit);
		if(outgoingMailDO.isEmpty()){
			return false;
		}
		else{
			return true;
		}
	}
	
	private boolean checkSameUser(Long itemID, Long userID )
	{
		boolean bol = false;
		try
		{
			// This returns false when no entry exists, when the stored user differs, or when the
			// lookup fails.
			Long uID = (Long)dbUtils.getResultObject( "RecentItems", 
								new Criteria( new Column( "RecentItems", "ITEMID" ), 
												itemID, 0 ), "USERID" );
			if( uID != null && uID.equals(userID) )
			{
				bol = true;
			}
		}
		catch(Exception e )
		{
			e.printStackTrace();
			logger.log( Level.FINE, "Exception while trying to check whether the user has already visited the URL." );
		}
		return bol;
	}
	/**
	 * The string is padded to two decimals: 1.5 becomes "1.50". Double.toString always contains
	 * '.', so large values such as 1.0E7 stay in exponent form.
	 */
	public static String getDouble2DecStr(Double doub){
		doub = getDouble2Dec(doub);
		String str = doub.toString();
		int index = str.indexOf(".");
		if(index > 0 && index == str.length()-2)
			str= str + "0";
		else if(index < 0)
			str = str + ".00";
		return str;
	}
	/**
	 * This rounds to two decimals through cents. For example, 1.239 × 100 = 123.9, which rounds to
	 * 124 and gives 1.24. Binary fractions can shift exact halves.
	 */
	public static Double getDouble2Dec(Double doub){
		double d = doub.doubleValue();
		d = d*100;
		d = Math.round(d);
		d = d/100;
		return new Double(d);
	}

	/**
	 * Keys must be Long and values String, or the casts throw. The order follows the Hashtable's
	 * enumeration, not insertion.
	 */
	public static Vector getValuesVector(Hashtable hash){
		Vector vec = new Vector();
		Enumeration enum1 = hash.keys();
		for(int i=0;i<hash.size();i++){
			Long toID = (Long)enum1.nextElement();
			vec.add((String)hash.get(toID));
		}
		return vec;
	}
	
	/**
	 * This returns the USER_ID values, as strings, of the users linked to this escalation through
	 * EscalateToN.
	 */
	public Vector getNotifyUsers(Long escalateToID ) throws Exception{
		Vector hash = new Vector();
		SelectQueryImpl sqi = null;
		Criteria criteria = null;
		DataObject escalateToNDO = null;
		Iterator it = null;
		Row row = null;
		Join join = null;
		
		sqi = new SelectQueryImpl(new Table("AaaUser"));
		criteria = new Criteria(new Column("EscalateToN","ESCALATETOID"),escalateToID,0);
		String []joinCol1 = {"USER_ID"};
		String []joinCol2 = {"USERID"};
		join =  new Join("AaaUser", "EscalateToN",joinCol1, joinCol2, 2);
		sqi.addJoin(join);
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqi.setCriteria(criteria);
		escalateToNDO = persistenceRemote.get(sqi);
		it = escalateToNDO.getRows("AaaUser");
		while(it.hasNext()){
			row = (Row)it.next();
			hash.add(((Long)row.get("USER_ID")).toString());
		}
		logger.log(Level.FINE, " hash " + hash );
		return hash;
	}
	
	public String getSDWebUrl() throws Exception
	{
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","SDDnsName");
		r1.set("PARAMETER","WEB_URL");
		// The row works as a lookup template on CATEGORY and PARAMETER.
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		String host = InetAddress.getLocalHost().getHostName();
		logger.log(Level.FINE, "host : {0}",host);
		String port = ResourceCheck.WEB_SERVER_PORT;
		logger.log(Level.FINE, "port : {0}",port);
		String webUrl = ""+host+":"+port;
		// When there is no configured row or the value is blank, this falls back to local host
		// name and web server port, e.g. "host:8080". A stored null is returned as null.
		if(nameDO.isEmpty())
		{
			return webUrl;
		}
		String dnsName = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
		if(dnsName !=null && dnsName.trim().equals(""))
		{
			return webUrl;
		}
		return dnsName;
	}
	public boolean showFreeAnswers() throws Exception
	{
		boolean showFreeAnswers = true;
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY","Other_Solutions");
		r1.set("PARAMETER","FREEANSWERS_LINK");
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		if(nameDO.isEmpty())
		{
			return showFreeAnswers;
		}
		// Boolean.valueOf never returns null. Any stored value other than "true" (in any case)
		// turns the link off, while a missing row leaves it on.
		Boolean showFreeAnswersInDB = Boolean.valueOf((String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE"));
		if(showFreeAnswersInDB !=null){
			return showFreeAnswersInDB.booleanValue();
		}
		return showFreeAnswers;
	}
	
	public String showLogo(String category, String para) throws Exception
	{
		String show = "Default";
		Row r1 = new Row("GlobalConfig");
		r1.set("CATEGORY",category);
		r1.set("PARAMETER",para);
		DataObject  nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
		logger.log(Level.FINE, "nameDO : {0}",nameDO);
		// "Default" is used when no row exists or the stored value is null.
		if(nameDO.isEmpty())
		{
			return show;
		}
		String showInDB = (String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
		if(showInDB !=null){
			return showInDB;
		}
		return show;
	}
	
	public void getAsArrayList( int count, HttpServletRequest request, String arrayName ) 
	{
		ArrayList arrayList = new ArrayList<>();
		// The forms are named and numbered "0" to count-1. When count is zero or less, no
		// attribute is set.
		for( int i=0; i<count; i++ )
		{
			String str = new Integer(i).toString();
			CommonListForm f = new CommonListForm();
			f.setName( str );
			f.setId( str );
			arrayList.add( f );
		}
		logger.log( Level.FINE, " arrayList " + arrayList );
		if( arrayList.size() > 0 )
		{
			request.setAttribute( arrayName, arrayList );
		}
	}	
	
	public void getUserCredentials(HttpServletRequest request)throws Exception
	{
         Credential cred = AuthenticationUtil.getUserCredential();

		 String loginName = cred.getLoginName();
		 long userID = cred.getUserId();
		 String userName = getInstance().getUserName(new Long(userID));

		 long acctID = (cred.getAccountId()); 
		
		 Row row = new Row("AaaUser");
		 row.set("USER_ID",new Long(userID) );
		 persistenceRemote.getForPersonality("SDUser",row); 

		 HttpSession session=request.getSession();
			
		 String[] roles = cred.getRoles();

		 session.setAttribute( "userName", userName );
		 session.setAttribute( "loginName",loginName );
		 session.setAttribute( "roleName", Arrays.asList(roles) );
		 session.setAttribute( "userID", new Long(userID) );
		 session.setAttribute( "accountID", new Long(acctID) );
		 String userType=getUserType();
		 logger.log(Level.FINE,"in FDServiceDeskUtil userType::::::::{0}",userType);
		 session.setAttribute("userType",userType);
			
	}
	
	public Credential getLoggedInUserCredentials() throws Exception
	{
		 Credential cred = AuthenticationUtil.getUserCredential(); 
		 return cred ;
	}
	
	public String getLoginName() throws Exception
	{
		Credential cred = getLoggedInUserCredentials(); 
		String loginName = cred.getLoginName();
		return loginName;
	}
	
	public Long getLoginId() throws Exception
	{
		Credential cred = getLoggedInUserCredentials(); 
		long loginId =cred.getLoginId();
		return new Long(loginId);
	}
	
		public Long getUserId() throws Exception
	  {
		Long userID=null;
		 userID=HdServiceDeskUtil.getInstance().getUserId();
		 logger.log(Level.INFO,"userId:::: from HdServiceDeskUtil {0}",userID);
		 return userID;
       }
	
	public String getUserName() throws Exception	
	{
		  // A null user id would throw here while being unboxed.
		  long userId = getUserId();
		  String userName = getUserName(new Long(userId));
		  return userName;
		}
}

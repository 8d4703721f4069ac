package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.LRUMap;

public class ServiceDeskUtil {
	
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
		
	public Vector getUserRoleVectorFromSession(HttpServletRequest request,  Long deptId, Long user_id) throws Exception
	{
		Hashtable allBURoles = getALLBURolesFromSession(request);	
		Vector userRoleVec = new Vector();
		// A missing or empty ALLBUROLES table is rebuilt as a whole. After that, only the
		// requested department is filled in.
		if(allBURoles==null || allBURoles!=null && allBURoles.isEmpty()){
			setRolesInSession(request);
			allBURoles = getALLBURolesFromSession(request);
		}
		if(allBURoles!=null){
			// Hashtable rejects null keys, so a null deptId throws here.
			userRoleVec =  (Vector) allBURoles.get(deptId);
			if(userRoleVec == null){
				// A department not yet cached is computed once and stored back in the session map.
				userRoleVec = getUserRolesAndSubRoles(user_id, deptId);
				setUserRoleVecInSession(request, allBURoles, deptId, userRoleVec);
			}
	}
		return userRoleVec;
	}

	public Hashtable getALLBURolesFromSession(HttpServletRequest request) throws Exception 
	{
		Hashtable allBURoles = (Hashtable)request.getSession().getAttribute("ALLBUROLES");
        return allBURoles;
	}

	public boolean isRolePresentInAllBURoles(HttpServletRequest request,
			Long departmentID, String role) throws Exception {
		
		return isRolePresentForWoId(request, departmentID, role, "forRecentItems");
		
	}
	
	
	public DataObject getSupportPlanTypeDefinition_DO() throws Exception {
		
		DataObject gDO = (DataObject) CacheUtil.getFromCache("SUPPORTPLANTYPEDEFINITION_DO");  
		// An empty cached DataObject counts as a miss, so an empty table is queried again on every
		// call.
		if(gDO == null || gDO.isEmpty()){
		
			// No criteria means every row is read, deleted ones included. ISDELETED is selected so
			// callers can filter.
			Criteria crit  = null;
			SelectQuery sq = new SelectQueryImpl(new Table("SupportPlanTypeDefinition"));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "ISDELETED"));
			
			gDO = DataAccessUtil.getInstance().get(sq);
			List tableLst = new ArrayList(1);
			tableLst.add("SupportPlanTypeDefinition");
			CacheUtil.addToCache("SUPPORTPLANTYPEDEFINITION_DO", gDO, tableLst);
			
		}
		
		return gDO; 
	}	
	
	/**
	 * Logs an error message in the ErrorLog table.
	 * @param module - module name
	 * @param message - final customised message with details, for logging
	 * @param cause - probable cause of the error
	 */
	public void populateErrorLog(String module,String message,String cause)
	{
		this.populateSystemLog(module, "", message, cause, 1, 4);
	}

	/**
	 * This method is used, to log system messages like Errors, Warnings and Info. 
	 * @param module - module name
	 * @param submodule - submodule
	 * @param message - final customised message with details, for logging.
	 * @param cause - probable cause of the error, if any
	 * @param type - type of info - 1 error, 2 info, 3 warning
	 * @param action - 1 add, 2 update, 3 delete, 4 other
	 */
	public void populateSystemLog(String module,String submodule,String message,String cause, int type, int action)
	{
		DataObject errDO=null;
		String logtype = "";
		String actiontolog="";
		// Any type outside 1 to 3 leaves TYPE as an empty string. Any action outside 1 to 4 does
		// the same for ACTION.
		switch(type){
		case 1:
			logtype = "Error";
			break;
		case 2:
			logtype = "Info";
			break;
		case 3:
			logtype = "Warning";
			break;
		}
		switch(action){
		case 1:
			actiontolog = "Add";
			break;
		case 2:
			actiontolog = "Update";
			break;
		case 3:
			actiontolog = "Delete";
			break;
		case 4:
			actiontolog = "Update";
			break;
		}
		try
		{
			// Rows without a logged-in user are owned by user 1.
			Long userId = getUserId();
			if( userId == null )
			{
				userId = 1L;
			}

			errDO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			// Message is capped at 5000 characters and cause at 3500 before the row is built.
			if(message != null && message.length()>5000){
				message = message.substring(0,5000);
			}
			if(cause != null && cause.length()>3500){
				cause = cause.substring(0,3500);
			}
			
			Row elRow=new Row("ErrorLog");
			elRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
			elRow.set("MESSAGE", message);
			elRow.set("ERRORMODULE", module);
			elRow.set("PROBABLECAUSE",cause);
			elRow.set("OWNERID",userId);
			elRow.set("TYPE", logtype);
			elRow.set("SUBERRORMODULE", submodule);
			elRow.set("ACTION", actiontolog);
			errDO.addRow(elRow);
			ResourcesUtil.getInstance().getPersistenceRemote().add(errDO);
		}catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "DataAccessException while trying to log "+logtype+" message in table ErrorLog. Details of error log : "+errDO);
			dae.printStackTrace();
		}catch(RemoteException re)
		{
			logger.log(Level.SEVERE, "RemoteException while using PersistenceRemote, to log "+logtype+" message in the table, ErrorLog. Details of error log : "+errDO);
			re.printStackTrace();
		}catch(Exception dae)
		{
			logger.log(Level.SEVERE, "Exception while trying to log "+logtype+" message in table ErrorLog. Details of error log : "+errDO);
			dae.printStackTrace();
		}
	}
	
	
	public HashMap getContactDetails(Long reqID,Long departmentID) throws Exception
	{
		HashMap woContDetails = new HashMap();
		Row editUserRow=new Row("AaaUser");
		editUserRow.set("USER_ID",reqID);
		DataObject dataObject=ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",editUserRow);
		String contact=null;
		String mobileNo=null;
		String jobTitle=null;
		String contactStatus=null;
		String screenName=null;
		String reqName=null;
		String eMailID = null;
		if(!dataObject.isEmpty()&&dataObject.containsTable("AaaUser")){
			reqName=(String)dataObject.getFirstValue("AaaUser","FIRST_NAME");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("SDUser")){
			jobTitle=(String)dataObject.getFirstValue("SDUser","JOBTITLE");
			contactStatus = (String) dataObject.getFirstValue("SDUser","STATUS");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("AaaContactInfo")){
			contact=(String)dataObject.getFirstValue("AaaContactInfo","LANDLINE");
			mobileNo = (String)dataObject.getFirstValue("AaaContactInfo","MOBILE");
			eMailID = (String) dataObject.getFirstValue("AaaContactInfo", "EMAILID");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("TwitterUser")){
			screenName=(String)dataObject.getFirstValue("TwitterUser","SCREENNAME");
		}
		// All seven keys are always present. A value stays null when its table is absent from the
		// requester's data.
		woContDetails.put("REQUESTERNAME", reqName);
		woContDetails.put("JOBTITLE",jobTitle);
		woContDetails.put("CONTACTSTATUS",contactStatus);
		woContDetails.put("CONTACTNUMBER",contact);
		woContDetails.put("MOBILENO",mobileNo);
		woContDetails.put("SCREENNAME", screenName);
		woContDetails.put("EMAILID", eMailID);
		ArrayList udfFields = new ArrayList();
		Criteria depCrit= new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),departmentID,0);
		Row depUserRow=dataObject.getRow("DepartmentUser",depCrit);
		// With no DepartmentUser row for this department, the UDF list is returned empty.
		if(depUserRow !=null){
			Long depUserID =(Long)depUserRow.get("DEPARTMENTUSERID");
			DataObject obj	= this.getColumnAliasDO(departmentID);
			Criteria depUserCrit= new Criteria(Column.getColumn("Requester_Fields", "DEPARTMENTUSERID"),depUserID,0);
			Row udfRow=dataObject.getRow("Requester_Fields",depUserCrit);
			Iterator iter=obj.getRows("ColumnAliases",new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),"Requester_Fields",0));
			while(iter.hasNext()){
				Row current= (Row) iter.next();
				// Each entry holds alias, value, column name and field type, in that order. Pick
				// List fields carry a fifth element with their options.
				ArrayList dets = new ArrayList();
				String columnName = (String) current.get("COLUMNNAME");
				String type = (String) current.get("FIELD_TYPE");
				String val=null;	
				
				if(udfRow!=null && udfRow.get(columnName) != null){
					val = udfRow.get(columnName).toString();
				}
				// Unset fields get a single space instead of null.
				if(val==null)
				{
					val = " ";
				}
				dets.add(current.get("ALIASNAME"));
				dets.add(val);
				dets.add(columnName);
				dets.add(type);
				if(type.equals("Pick List")){
					Criteria crit= new Criteria(Column.getColumn("UDF_PickListValues", "COLUMNNAME"),columnName,0);
					DataObject pickListDO	=this.getUdfPickListDO(departmentID, "Requester_Fields");
					Iterator vals=pickListDO.getRows("UDF_PickListValues",crit);
					ArrayList list = new ArrayList();
					while(vals.hasNext()){
						Row vl = (Row)vals.next();
						CommonListForm listForm = new CommonListForm();
						// The pick-list value is used as both the display name and the id.
						listForm.setName((String) vl.get("VALUE"));
						listForm.setId((String) vl.get("VALUE"));
						list.add(listForm);
					}
					dets.add(list);
				}
				udfFields.add(dets);
			}
		}
		woContDetails.put("REQUDFARRAYLIST",udfFields);
		return woContDetails;
	}

	/**
	 * Column names come back in the order the ColumnAliases rows are held.
	 */
	public ArrayList getUDFTableColNames(String tableName,Long departmentID) throws Exception
	{
		ArrayList colNamesList = new ArrayList();
		
		DataObject columnAliasDO =  getColumnAliasDO(departmentID);
		
		Criteria crit = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), tableName, 0);

		Iterator it = columnAliasDO.getRows("ColumnAliases",crit);
		while(it.hasNext())
		{
			Row row = (Row) it.next();
			String colName = (String) row.get("COLUMNNAME");
			colNamesList.add(colName);
		}
		
		return colNamesList;
	}
	
	public boolean isPortalAddNewRequestEnabled() throws Exception{
		Criteria portalCrit = new Criteria(Column.getColumn("PortalLinkConfiguration", "URL"),"/sd/Request.sd?mode=AddNew", 2);
		Boolean isPortalEnabled = (Boolean)DBUtilities.getInstance().getResultObject("PortalLinkConfiguration",portalCrit,"PRESENCE");
		return isPortalEnabled;
	}

	/**
	 * Builds the log message from the given details, unless a final message
	 * is given, and populates the system log.
	 * 
	 * @param map
	 */
	public void createMsgNPopulateErrorLog(HashMap<String, Object> map) {
		String id = (String)map.get("id");
		String name = (String)map.get("name");
		String module = (String)map.get("module");
		String subModule = (String)map.get("subModule");
		String cause = (String)map.get("probCause");
		// operation and typeOfInfo are unboxed straight from the map, so a missing key throws
		// NullPointerException before anything is logged.
		int operation = (Integer)map.get("operation");
		int type = (Integer)map.get("typeOfInfo");
		String buOrGlobal = (String)map.get("global");
		// A non-empty scope gets a trailing space so it reads as a prefix. Null or empty drops it
		// entirely.
		if(buOrGlobal!=null && !"".equals(buOrGlobal)){
			buOrGlobal = buOrGlobal+" ";
		}else{
			buOrGlobal = "";
		}
		String msg = (String)map.get("finalMsg");

		// A caller-supplied finalMsg is logged unchanged. Otherwise the text is built, e.g. type
		// 1, operation 1, global "Global", subModule "Category", name "Printer" gives "Error while
		// adding Global Category: <b>Printer".
		if(msg==null){
			if(type == 1){
				String subMsg = "";
				if(operation == 1){
					subMsg = "adding "+buOrGlobal+subModule;
				}else if(operation == 2){
					subMsg = "updating "+buOrGlobal+subModule;
				}else if(operation == 3){
					subMsg = "deleting "+buOrGlobal+subModule;
				}else if(operation == 4){
					// No space is added after otherAction, so the caller's text has to end with
					// one to stay apart from the sub-module.
					String operationDetails = (String)map.get("otherAction");
					subMsg = operationDetails+buOrGlobal+subModule;
				}

				if(name != null && !"".equals(name)){
					subMsg +=": <b>"+name;
				}
				msg = "Error while "+subMsg;

			}else if(type == 3) {
				String subMsg = "";
				if(operation == 1){
					subMsg = "adding "+buOrGlobal+subModule;
				}else if(operation == 2){
					subMsg = "updating "+buOrGlobal+subModule;
				}else if(operation == 3){
					subMsg = "deleting "+buOrGlobal+subModule;
				}else if(operation == 4){
					String operationDetails = (String)map.get("otherAction");
					subMsg = operationDetails+buOrGlobal+subModule;
				}

				if(name != null && !"".equals(name)){
					subMsg +=": <b>"+name;
				}
				msg = "Warning while "+subMsg;

			}
			else{
				// Types other than 1 and 3 produce the plain form, e.g. "Global Category :
				// <b>Printer</b> added".
				if(operation == 1){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> added";
				}else if(operation == 2){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> updated";
				}else if(operation == 3){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> deleted";
				}else if(operation == 4){
					String operationDetails = (String)map.get("otherAction");
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> "+operationDetails;
				}
			}
		}

		populateSystemLog(module,subModule,msg,cause,type,operation);
	}
	
	/**
	 * A null count is taken as zero, so the result is 1. A count of 4 gives 5.
	 */
	public Long getUnRepliedCountForWorkOrder(Long unRepliedCount) throws Exception {
		if(unRepliedCount != null){
			int countVal = unRepliedCount.intValue();
			countVal++;
			unRepliedCount = new Long(countVal);
		}else{
			unRepliedCount = new Long(1);
		}
		return unRepliedCount;
	}
	
	public String getPortalImageLink(Long portalID) throws Exception
	{
		String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
		String returnPath ="src='../images/scp-header-logo.png'";
		String logoName = null;
		// The folder is resolved relative to the working directory's parent, as
		// custom/portal/<portalID>.
		String dirPath = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom" + File.separator + "portal"+ File.separator
				+ portalID.toString();
		File folder = new File(dirPath);
		// Only plain files count, and the last one listed wins. listFiles has no fixed order, so
		// the folder should hold a single logo file.
		if(folder.listFiles() !=null){
		File[] listOfFiles = folder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) 
	      {
	        if (listOfFiles[i].isFile()) 
	        {
	        	logoName = listOfFiles[i].getName();
	          }
	      }
		}
		// Order of precedence: the per-portal file, then the user-defined head logo, then the
		// default header image.
		if(logoName != null)
		{
			returnPath = "src='/custom/portal/"+portalID.toString()+"/"+logoName+"'";
		}
		else if(logo!=null && logo.equals("UserDefined"))
		{
			returnPath = "src='/custom/customimages/Custom_HeadLogo.gif' width='190' height='30' ";	
		}
		return returnPath;
	}
	
	/**
	 * Maps role id to role name. The result is empty when the query returns no AaaRole rows.
	 */
	public Hashtable getBUNGlobalRoles(Long deptId) throws Exception
	{
	    Hashtable roles = new Hashtable();
	    SelectQuery sqImpl=AdminSelectQueryUtil.getInstance().getRoleSelectQuery(deptId);
	    DataObject dObject =ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    
	    if (dObject.containsTable("AaaRole")) {
            Iterator it = dObject.getRows("AaaRole");
            while (it.hasNext())
            {
            	Row roleRow = (Row) it.next();
            	Long role_id = (Long)roleRow.get("ROLE_ID");
            	String role_Name = (String) roleRow.get("NAME"); 
            	roles.put(role_id,role_Name);
        	
            }
	    }
	    
		return roles;
	}
	
	public SelectQueryImpl getMenuActionsSelectQuery(String from) throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Menu_Actions"));

		// template and role joins are added only for the list view
		if("ListView".equals(from)){
			String[] joinCol21 = {"MENU_ID"};
			String[] joinCol22 = {"MENU_ID"};
			Join join2 = new Join("Menu_Actions","Menu_To_Templates",joinCol21,joinCol22,1);
			sq.addJoin(join2);
			
			
			String[] joinCol31 = {"MENU_ID"};
			String[] joinCol32 = {"MENU_ID"};
			Join join3 = new Join("Menu_Actions","Menu_To_Roles",joinCol31,joinCol32,1);
			sq.addJoin(join3);
			
			sq.addSelectColumn(Column.getColumn("Menu_To_Templates","*"));
			sq.addSelectColumn(Column.getColumn("Menu_To_Roles","*"));
		}
		
		// Executor and external-action joins are added for every caller, not just the list view.
		String[] joinCol41 = {"MENU_ID"};
		// The executor table names its key MENUID, not MENU_ID.
		String[] joinCol42 = {"MENUID"};
		Join join4 = new Join("Menu_Actions","Menu_Executor",joinCol41,joinCol42,1);
		sq.addJoin(join4);

		String[] joinCol51 = {"EXECUTORID"};
		String[] joinCol52 = {"ACTION_EXECUTORID"};
		Join join5 = new Join("Menu_Executor","External_Action",joinCol51,joinCol52,1);
		sq.addJoin(join5);
		
		sq.addSelectColumn(Column.getColumn("Menu_Actions","*"));
		sq.addSelectColumn(Column.getColumn("Menu_Executor","*"));
		sq.addSelectColumn(Column.getColumn("External_Action","*"));
		
		return sq;
		
	}
	
	public int getDaysForTrashedRequest() throws Exception {
		// The default is one day when no TRASHREQUEST value is configured. A non-numeric value
		// throws NumberFormatException.
		int days = 1;
		String value = getGlobalConfigValue("TRASHREQUEST", "NOOFDAYS");
		if(value!=null){
			days = Integer.parseInt(value);
		}
		return days;
	}
	
	public DataObject getFormCustomizerDO(Long departmentID) throws Exception {
		
		// The cache key is per department, e.g. department 7 uses "BU_7".
		String dynaKey = "BU_"+departmentID.toString();
		DataObject form_custDO = (DataObject) CacheUtil.getFromCache("FORM_CUSTOMIZER",dynaKey);
		if(form_custDO == null){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Form_Customizer"));
			sql.addSelectColumn(Column.getColumn("Form_Customizer", "*"));
			sql.setCriteria(new Criteria(Column.getColumn("Form_Customizer", "DEPARTMENTID"), departmentID, 0));
			form_custDO = DataAccessUtil.getInstance().get(sql);
			// Only a null result skips caching. An empty DataObject is cached like any other.
			if(form_custDO!=null){
				List tableNames = new ArrayList(1);
				tableNames.add("Form_Customizer");
				CacheUtil.addToCache("FORM_CUSTOMIZER", dynaKey, form_custDO, tableNames);
			}
		}
		logger.log(Level.FINE, "form customizer data for department :  "+departmentID +" : "+form_custDO);
		return form_custDO;
	}
	
	/**
	 * Only writes to the log and returns nothing. Other cache_type values do nothing.
	 */
	public void getAllCacheValues(HttpServletRequest request) throws Exception
	{
		String cacheType = request.getParameter("cache_type");
		if("WO_DEPARTMENTS".equals(cacheType) || "all".equals(cacheType))
		{
			LRUMap wo_DepartmentsLRU = getWODeptLRU();
			if(wo_DepartmentsLRU!=null)
			{
				logger.log(Level.INFO, " wo_DepartmentsLRU keys:::::::: "+wo_DepartmentsLRU.keySet());
			}
			logger.log(Level.INFO, "WORKORDER  TO DEPARTMENT Cache:::::::: "+ wo_DepartmentsLRU);
		}
	}
	
	public String fetchCacheInfo(HttpServletRequest request) throws Exception
	{
	    String result = "";
	    try{
		getInstance().getLoggedInUserID(request);
		// Only users holding SDAdmin see cache contents. Any failure while checking returns a
		// message instead of throwing.
		if(!SDAuthorizationUtil.getInstance().isUserPermitted(request, "SDAdmin")){
		    result = "Sorry! Restricted access area! Only Admin users are allowed.";
		    return result;
		}
	    }catch(Exception ex){
		ex.printStackTrace();
		result = "Error when trying to check user permission. Unable to fetch results.";
		return result;
	    }
	    String cacheName = request.getParameter("GETCACHE");
	    // A missing, empty or literal "null" parameter shows the summary of all caches.
	    if(cacheName==null||"".equals(cacheName)||"null".equalsIgnoreCase(cacheName)){
		cacheName = "ALL";
	    }
	    try{
		if("ALL".equalsIgnoreCase(cacheName)){
		    result = CacheManager.getCacheRepository().getCacheSummary(false,true);
		}else{
		    // Cache names are matched case-sensitively.
		    Object obj = CacheManager.getCacheRepository().getFromCache(cacheName);
		    if(obj!=null){
			result = obj.toString();
		    }else{
			result = "No creamy doughnut for you! Either the cache is not used yet or the cache name is incorrect. Remember, Cache names are case sensitive!";
		    }
		}
	    }catch(Exception e){
		e.printStackTrace();
		result = "Landed in a 'catch' situation - "+e.getMessage();
	    }
	    // A null from the cache summary is turned into a readable message.
	    if(result==null)
		result = "You just skipped a Null Pointer! Are you sure you gave the correct cache name?";
	    return result;
	}
	
	public String getCustomViewName(String viewName,Long departmentID) throws Exception{
		String view=null;
		DataObject dObj =  getInstance().getCustomFilterDO(departmentID);
		if(dObj!=null && !dObj.isEmpty() && dObj.containsTable("CustomFilter_SQL"))
		{
			Row r = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), viewName, 0,false),
							   new Join(new Table("CustomFilter_SQL"), new Table("CustomFilter_Details"), new String[] { "FILTERID" }, new String[] { "FILTERID" }, 1));
		// The view name is "<QUERYID>_MyView", e.g. query 42 gives "42_MyView". It stays null when
		// no filter matches.
		if(r!=null){
		Long queryID = (Long)r.get("QUERYID");
		view = queryID+"_MyView";
		}
		}
		return view;
		
	}
	
	/**
	 * Maps charge type id to its name. The result is empty when the department has no charge
	 * types.
	 */
	public Hashtable getTimeEntryTypes(Long departmentID) throws Exception
	{
		DataObject dObj =  ResourcesUtil.getInstance().getTimeEntryTypeDO(departmentID);
		Hashtable pts = new Hashtable();
		if(dObj!=null && !dObj.isEmpty() && dObj.containsTable("RequestChargeType"))
		{
			Iterator it = dObj.getRows("RequestChargeType");
			while(it.hasNext()){
				Row row = (Row)it.next();
				pts.put(row.get("REQUESTCHARGETYPEID"), row.get("REQUESTCHARGETYPENAME"));
			}
		}
		return pts;
	}

	
}

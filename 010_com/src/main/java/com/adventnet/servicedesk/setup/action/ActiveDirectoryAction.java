/*
 * Builds the data for the Active Directory admin page and forwards to the "ActiveDirectory" view.
 * The single execute method first stops demo builds and users who are not organization admins. It
 * then fills one JSONObject in turn from the AD authentication and debug settings, the import
 * state of organizational units, the synchronization schedule, the stored AD configuration, the
 * SSO configuration rows and the domains whose units have imported users. The JSON ends up in the
 * "jsonResponse" request attribute, and several of the same values are also set as separate
 * request attributes. The schedule query is built once per action instance, on first need, and
 * cached in the sql field.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.ADUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class ActiveDirectoryAction extends Action{

	private static Logger logger = Logger.getLogger(ActiveDirectoryAction.class.getName());
	/**
	 * Cached select over Schedule joined with Periodic and Task_Input, created lazily by
	 * createSQLforPeriodicSchedule under a lock on this action; it stays null only if building
	 * throws before the assignment, and then the schedule details are skipped for that request and
	 * building is tried again on the next.
	 */
	private SelectQueryImpl sql = null;
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		JSONObject reqJSON = new JSONObject();
		ADAuthenticationUtil authUtil =null;
		boolean isADAuthentication =false;
		 // Demo builds return before any JSON is built, so "jsonResponse" is not set and the view
		 // gets only the failure message and the "operation_not_supported" attribute.
		 if (SDDataManager.getInstance().isDemoBuild()) {
			logger.log(Level.INFO,"Disabling the feature for Demo Build... ");
			String errorMessage = "Active Directory Authentication is disabled for Online Demo version of CalvoDex ServiceDesk Plus.";
			ServiceDeskUtil.addFailureMessage(request, errorMessage, false);
			request.setAttribute("operation_not_supported", errorMessage);
			return mapping.findForward("ActiveDirectory");
		 }
		 // Returning null after the redirect tells Struts the response is already handled, so no
		 // forward happens.
		 if(!MDHSettings.getInstance().isOrganizationAdmin()){
			 response.sendRedirect("/jsp/AuthError.jsp");
			 return null;
		 }
		 // Any failure here is only logged; the page still renders, with only the keys that were
		 // put before the exception.
		 try{
		 	authUtil = ADAuthenticationUtil.getInstance();
		 	isADAuthentication = authUtil.isADAuthenticationEnabled();
		 	// "IsPublicDomain" is put, as false, only when AD authentication is off and the public
		 	// domain DataObject is empty; in every other case the key is absent.
		 	if(!isADAuthentication){
		 		DataObject dObj = ADUtil.getInstance().getPublicDomainDO();
		 		if(dObj.isEmpty()){
		 			reqJSON.put("IsPublicDomain", false);
		 		}
		 	}
		 	reqJSON.put("ADAuthEnabled", isADAuthentication);
		 	Criteria criteria=new Criteria(Column.getColumn("SSOConfiguration", "PROP"),"jespa.log.level",QueryConstants.EQUAL);
			String jespaLogLevel = (String) DBUtilities.getInstance().getResultObject("SSOConfiguration", criteria, "VALUE");
			// The stored value must equal the string "5" exactly; a null or any other value leaves
			// "enableDebugger" absent rather than false.
			if("5".equals(jespaLogLevel)){
				reqJSON.put("enableDebugger", true);
			}
		}catch (Exception ex){
			logger.log(Level.INFO,"Exception in AD Util instance {0}", ex.getMessage());
			ex.printStackTrace();
		}
		
		
		try {
			Criteria ouCriteria = new Criteria(Column.getColumn("ADOrganizationalUnits", "ISUSERSIMPORTED"),Boolean.valueOf(true),QueryConstants.EQUAL);
			DataObject adouDO = DataAccessUtil.getInstance().get("ADOrganizationalUnits", ouCriteria);
			// containsTable is true only when at least one unit has ISUSERSIMPORTED set, so a
			// single imported unit is enough to mark AD as imported.
			if( adouDO.containsTable("ADOrganizationalUnits") ) {
				request.setAttribute("isADImported", true);
				reqJSON.put("isADImported", true);
			} else {
				logger.log(Level.INFO , "Users have not been imported yet. So automatic AD syncronization will be disabled");
			}
		} catch (Exception adImpExp) {
			logger.log(Level.SEVERE, "Exception occured while setting the isADImported parameter", adImpExp);
		}

		if(AdminUtil.getInstance().isScheduleEnabled("ADSyncronizationTemplate")) {
			reqJSON.put("schedule", true);
			logger.log(Level.INFO , "ADSyncronizationSchedule is Enabled");
			// Struts shares one Action instance across request threads, so the lazy build of the
			// cached query is guarded by this lock to stop two threads building it at once.
			synchronized(this) {
				if(sql == null) {
					createSQLforPeriodicSchedule();
				}
			}
			// If the query could not be built, both rows below stay null, so "schedule" is true
			// but no days or next time are added.
			DataObject formDO = sql != null ? DataAccessUtil.getInstance().get(sql) : null;
			logger.log(Level.FINE , "Data object is : " + formDO);
			Row periodicRow = formDO != null ? formDO.getRow("Periodic") : null;
			Row task_inputRow = formDO != null ? formDO.getRow("Task_Input") : null; 
			if(periodicRow!=null)
			{
				Long timePeriod = (Long)periodicRow.get("TIME_PERIOD");
				// Integer division truncates the stored period, for example 168 becomes 7 and 36
				// becomes 1.
				timePeriod = timePeriod/(24);
				logger.log(Level.FINE,"Time period is "+timePeriod);
				reqJSON.put("scheduleDays", timePeriod.toString());
			}
			if(task_inputRow!=null)
			{
				logger.log(Level.FINE, "SCHEDULE TIME IS " + task_inputRow.get("SCHEDULE_TIME"));
				String nextDate = "-";
				// SCHEDULE_TIME is read as a java.sql.Timestamp and reduced to epoch milliseconds,
				// then formatted for the logged-in user with the given pattern and "N/A" passed as
				// the fallback text.
				java.util.Date date = new java.util.Date(((java.sql.Timestamp)task_inputRow.get("SCHEDULE_TIME")).getTime());  
				nextDate = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), date.getTime(), "N/A", "yyyy-MM-dd HH:mm:ss");
				reqJSON.put("nextScheduleTime", nextDate);
			}
			else{
				logger.log(Level.FINE , "no period specified. Setting to null");	
			}
		} else {
			reqJSON.put("schedule", false);
			logger.log(Level.INFO , "ADSyncronizationSchedule is Disabled");
		}
		Long timezoneoffset = ADUtil.getInstance().getClientTimeZoneOffset();
		reqJSON.put("logggedInUserTZOffset", timezoneoffset);
		HashMap hm= ADUtil.getInstance().getADConfigDetails();
		String deleteSync=(String)hm.get("SYNC_DELETED_USER");
		String deleteOption=(String)hm.get("DELETE_USER_TYPE");
		String lastImportedBy=(String)hm.get("LAST_IMPORTED_BY");
		// Only a non-empty value is resolved to a user name, and it goes through Long.parseLong,
		// so it must hold a numeric user id.
		if (!"".equals(lastImportedBy)) {
			String lastImportedUserName = ServiceDeskUtil.getInstance().getUserName(Long.parseLong(lastImportedBy));
			reqJSON.put("lastImportedBy", lastImportedUserName);
		}
		String lastImportedTime = (String)hm.get("LAST_IMPORTED_AT");
		logger.log(Level.INFO,"LASTIMPORTED TIME IS " + lastImportedTime);
		// Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
		// a missing setting reads as false.
		reqJSON.put("deleteSync", Boolean.parseBoolean(deleteSync));
		reqJSON.put("deleteOption", deleteOption);
		// The stored time is parsed as epoch milliseconds, so a non-numeric value would throw here
		// and end the request.
		if(!"".equals(lastImportedTime) && lastImportedTime != null)
		{
			String lastImpTime = ServiceDeskUtil.getInstance().getTimeAsString(ServiceDeskUtil.getInstance().getUserId(),Long.parseLong(lastImportedTime), "N/A");
			reqJSON.put("lastImportedTime", lastImpTime);
		}
		String reqDelCount=(String)hm.get("DELETED_REQ_COUNT");
		String techDelCount=(String)hm.get("DELETED_TECH_COUNT");
		// The deletion counts are passed through as strings and only when present in the
		// configuration map.
		if(reqDelCount!=null) {
			reqJSON.put("reqDelCount", reqDelCount);
		}
		if(techDelCount!=null) {
			reqJSON.put("techDelCount", techDelCount);
		}
		// The request attribute is set only when SSO is on, while the JSON always carries an
		// explicit true or false.
		if(ADUtil.getInstance().getSSOStatus()){
			request.setAttribute("isSSOEnabled","true");
			reqJSON.put("isSSOEnabled", true);
		}else{
			reqJSON.put("isSSOEnabled", false);	
		}
		
		DataObject jespaConfigDO = DataAccessUtil.getInstance().get("SSOConfiguration",(Criteria)null);
		// All SSOConfiguration rows are loaded once, and each property row below is then picked
		// out in memory by its PROP name instead of one query per property.
		if(jespaConfigDO!=null && jespaConfigDO.size("SSOConfiguration")>=0 ){
			
			Criteria crit1 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.domainname", QueryConstants.EQUAL);
			Criteria crit2 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.acctname", QueryConstants.EQUAL);
			Criteria crit3 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.service.password", QueryConstants.EQUAL);
			Criteria crit4 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.domain.netbios.name", QueryConstants.EQUAL);
			Criteria crit6 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.dns.servers", QueryConstants.EQUAL);
			Criteria crit7 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.bindstr", QueryConstants.EQUAL);
			Criteria crit8 = new Criteria(Column.getColumn("SSOConfiguration", "PROP"), "jespa.dns.site", QueryConstants.EQUAL);
			
			Row jespaCredRow1 = jespaConfigDO.getRow("SSOConfiguration",crit1); 
			Row jespaCredRow2 = jespaConfigDO.getRow("SSOConfiguration",crit2); 
			Row jespaCredRow3 = jespaConfigDO.getRow("SSOConfiguration",crit3); 
			Row jespaCredRow4 = jespaConfigDO.getRow("SSOConfiguration",crit4); 
			Row jespaCredRow6 = jespaConfigDO.getRow("SSOConfiguration",crit6); 
			Row jespaCredRow7 = jespaConfigDO.getRow("SSOConfiguration",crit7); 
			Row jespaCredRow8 = jespaConfigDO.getRow("SSOConfiguration",crit8); 
			
			// The configured domain name is looked up in DomainInfo, and DOMAINID is taken from
			// the first row only when that table came back.
			DataObject dObject = AssetUtil.getInstance().getDomainInfo((String)jespaCredRow1.get("VALUE"));
			Long domainId = null;
			if(dObject.containsTable("DomainInfo")){
				domainId = (Long)dObject.getFirstRow("DomainInfo").get("DOMAINID");
			}
			
			request.setAttribute("selectDomain", jespaCredRow1.get("VALUE"));
			request.setAttribute("domainName", jespaCredRow1.get("VALUE"));
			reqJSON.put("selectDomain",jespaCredRow1.get("VALUE"));
			String acctName = (String)jespaCredRow2.get("VALUE");
			// The account value is split on the literal "$@", so "svc$@corp.local" gives "svc"; a
			// value without "$@" is kept whole.
			String acct[] = acctName.split("\\$\\@");
			request.setAttribute("acctName", acct[0]);
			reqJSON.put("acctName",acct[0]);
			request.setAttribute("dnsServerIP", jespaCredRow6.get("VALUE"));
			reqJSON.put("dnsServerIP",jespaCredRow6.get("VALUE"));
			request.setAttribute("bindStr", jespaCredRow7.get("VALUE"));
			reqJSON.put("bindStr",jespaCredRow7.get("VALUE"));
			// The DNS site property is the only one here checked for null; the view gets "dnssite"
			// only when that row exists.
			if(jespaCredRow8!=null){
				request.setAttribute("dnssite", jespaCredRow8.get("VALUE"));
				reqJSON.put("dnssite",jespaCredRow8.get("VALUE"));
			}
			
		}
		
		// This attribute holds every known domain, while the JSON "domainList" below is limited to
		// domains that have units with imported users.
		request.setAttribute("domainList", AssetUtil.getInstance().getAllDomainInfo());
		// The query collects DOMAINID and OUID of every organizational unit with ISUSERSIMPORTED
		// true, and each returned row adds its DOMAINID to domId.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("ADOrganizationalUnits"));
	    Column col  =  Column.getColumn("ADOrganizationalUnits", "DOMAINID").distinct();
	    col.setColumnName("DOMAINID");
	    col.setColumnAlias("DOMAINID");
	    col.setTableAlias("ADOrganizationalUnits");
	    sq.addSelectColumn(col);
	    sq.addSelectColumn(Column.getColumn("ADOrganizationalUnits", "OUID"));
	    Criteria crit = new Criteria(Column.getColumn("ADOrganizationalUnits", "ISUSERSIMPORTED"), Boolean.TRUE, QueryConstants.EQUAL);
	    sq.setCriteria(crit);
	    DataObject domIdDO = DataAccessUtil.getInstance().get(sq);
	    ArrayList<Long> domId = new ArrayList<>();
	    logger.log(Level.INFO , "the domainobject is " +domIdDO);
	    if(domIdDO!=null && domIdDO.containsTable("ADOrganizationalUnits")){
	    	Iterator it = domIdDO.getRows("ADOrganizationalUnits");
	    	while(it.hasNext()){
	    		Row r = (Row)it.next();
	    		domId.add((Long)r.get("DOMAINID"));
	    	}
	    }
	    ArrayList alDomainNames= new ArrayList();
	    DataObject domainObject = AssetUtil.getInstance().getAllDomainDetails();
	    if (domainObject != null && domainObject.containsTable("DomainInfo")) {
	    	// DomainInfo rows are filtered in memory with an IN over the collected ids, so only
	    	// names of domains with imported units are listed.
	    	Criteria cc = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domId.toArray(),QueryConstants.IN);
	    	Iterator domains = domainObject.getRows("DomainInfo",cc);
			while(domains.hasNext()){
				Row row = (Row)domains.next();
				String domainName = (String)row.get("DOMAINNAME");
				alDomainNames.add(domainName);
			}
			reqJSON.put("domainList",alDomainNames);
		}
	     
	    reqJSON.put("isRandomPWD",ServiceDeskUtil.getInstance().isRandomPasswordEnabled());
	    request.setAttribute("jsonResponse", reqJSON);
		return mapping.findForward("ActiveDirectory");
	}

	/**
	 * Builds the query selecting all columns of Schedule, Periodic and Task_Input, inner-joined on
	 * SCHEDULE_ID and limited to the schedule named "ADSyncronizationSchedule"; the inner joins
	 * mean a schedule lacking either related row returns nothing. The caller holds the lock on
	 * this action while it runs.
	 */
	private void createSQLforPeriodicSchedule(){
		try{

			SelectQueryImpl query = new SelectQueryImpl(Table.getTable("Schedule"));
			query.addSelectColumn(Column.getColumn("Schedule", "*"));
			query.addSelectColumn(Column.getColumn("Periodic", "*"));
			query.addSelectColumn(Column.getColumn("Task_Input", "*"));


			String[] baseTableColumns={"SCHEDULE_ID"};
			String[] referencedTableColumns={"SCHEDULE_ID"};
			Join join=new Join("Schedule","Periodic",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
			query.addJoin(join);

			Join join1=new Join("Schedule","Task_Input",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
			query.addJoin(join1);

			Criteria cr = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ADSyncronizationSchedule", QueryConstants.EQUAL);
			query.setCriteria(cr);
			// The query is cached before the SQL string is generated, so a failure while rendering
			// SQL for the log still leaves it cached.
			sql = query;

			// The rendered SQL is used only for the log entry below.
			String sqlStr = RelationalAPI.getInstance().getSelectSQL(sql);
			logger.logp(Level.INFO,"ActiveDirectoryAction","createSQLforPeriodicSchedule","\nSQL query is :"+sqlStr);

		}catch(Exception e){
			logger.log(Level.INFO,"Exception occurred while preparing SQL statement",e);
		} 

	}

}

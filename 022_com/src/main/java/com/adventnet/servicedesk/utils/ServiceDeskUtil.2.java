package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Cached and per-user lookups for departments, roles, SLA escalations, pick lists and mail
 * settings. Department-scoped caches key on "BU_" plus the department id.
 */
public class ServiceDeskUtil {
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

	public DataObject getColumnAliasDO(final Long departmentID) throws Exception {
		DataObject columnAliasDO = null;
		if (departmentID != null) {
			// Cache entries are kept per department, e.g. department 5 gives the key "BU_5".
			final String dynaKey = "BU_" + departmentID.toString();
			columnAliasDO = (DataObject)CacheUtil.getFromCache("COLUMNALIASES", dynaKey);
			if (columnAliasDO == null) {
				final SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ColumnAliases"));
				sql.addSelectColumn(Column.getColumn("ColumnAliases", "*"));
				sql.setCriteria(new Criteria(Column.getColumn("ColumnAliases", "DEPARTMENTID"), (Object)departmentID, 0));
				columnAliasDO = DataAccessUtil.getInstance().get(sql);
				final List tableNames = new ArrayList(1);
				tableNames.add("ColumnAliases");
				// The list names the tables the cached object was read from. It is registered
				// together with the entry.
				CacheUtil.addToCache("COLUMNALIASES", dynaKey, (Object)columnAliasDO, (List)tableNames);
			}
		}
		else {
			// A null departmentID skips both cache and database, and callers receive null.
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for COLUMNALIASES ");
		}
		return columnAliasDO;
	}

	public DataObject getSLAEscalationDO(final Long departmentID) throws Exception {
		DataObject slaDO = null;
		if (departmentID != null) {
			final String dynaKey = "BU_" + departmentID.toString();
			slaDO = (DataObject)CacheUtil.getFromCache("SLAESCALATION", dynaKey);
			if (slaDO == null) {
				final SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
				final String[] joinCol11 = {"SLAID"};
				final String[] joinCol12 = {"SLAID"};
				final Join join1 = new Join("SLADefinition", "SLAEscalation", joinCol11, joinCol12, 2);
				sqi.addJoin(join1);
				sqi.addSelectColumn(new Column("SLADefinition", "SLAID"));
				sqi.addSelectColumn(new Column("SLADefinition", "OVERRIDEOH"));
				sqi.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
				sqi.setCriteria(new Criteria(Column.getColumn("SLADefinition", "DEPARTMENTID"), (Object)departmentID, 0));
				// Escalation rows are sorted by LEVEL in ascending order, so lower levels come
				// first.
				sqi.addSortColumn(new SortColumn(Column.getColumn("SLAEscalation", "LEVEL"), true));
				slaDO = DataAccessUtil.getInstance().get(sqi);
				final List tableNames = new ArrayList(2);
				tableNames.add("SLADefinition");
				tableNames.add("SLAEscalation");
				CacheUtil.addToCache("SLAESCALATION", dynaKey, (Object)slaDO, (List)tableNames);
			}
		}
		else {
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for SLAESCALATION ");
		}
		return slaDO;
	}

	public DataObject getUdfPickListDO(final Long departmentID, final String tableName) throws Exception {
		DataObject udfPickListDO = null;
		if (departmentID != null) {
			// The key also carries the table name, e.g. department 5 and table T give "BU_5_T".
			// Each table's pick lists are cached separately.
			final String dynaKey = "BU_" + departmentID.toString() + "_" + tableName;
			udfPickListDO = (DataObject)CacheUtil.getFromCache("UDF_PICKLISTVALUES", dynaKey);
			if (udfPickListDO == null) {
				final Criteria crit1 = new Criteria(Column.getColumn("UDF_PickListValues", "TABLENAME"), (Object)tableName, 0);
				final Criteria crit2 = new Criteria(Column.getColumn("UDF_PickListValues", "DEPARTMENTID"), (Object)departmentID, 0);
				udfPickListDO = DataAccessUtil.getInstance().get("UDF_PickListValues", crit1.and(crit2));
				final List tableNames = new ArrayList(1);
				tableNames.add("UDF_PickListValues");
				synchronized (udfPickListDO) {
					CacheUtil.addToCache("UDF_PICKLISTVALUES", dynaKey, (Object)udfPickListDO, (List)tableNames);
				}
			}
		}
		else {
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for UDF_PICKLISTVALUES ");
		}
		return udfPickListDO;
	}

	/**
	 * Global entries use a single cache key and read the whole table, since no criteria is given.
	 */
	public DataObject getIncomingMailServerDetails() throws Exception {
        DataObject mailDO = (DataObject)CacheUtil.getFromCache("INCOMING_MAIL_SERVER");
        if (mailDO == null) {
            mailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria)null);
            final List tableNames = new ArrayList();
            tableNames.add("IncomingMailServer");
            CacheUtil.addToCache("INCOMING_MAIL_SERVER", (Object)mailDO, (List)tableNames);
        }
        return mailDO;
    }
	
	public DataObject getMailPortDetails() throws Exception {
        DataObject portDO = (DataObject)CacheUtil.getFromCache("MAIL_PORT_DETAILS");
        if (portDO == null) {
            portDO = DataAccessUtil.getInstance().get("MailPortDetails", (Criteria)null);
            final List tableNames = new ArrayList();
            tableNames.add("MailPortDetails");
            CacheUtil.addToCache("MAIL_PORT_DETAILS", (Object)portDO, (List)tableNames);
        }
        return portDO;
    }
	
	public DataObject getOutGoingMailServerCache() throws Exception {
		DataObject mailDO = (DataObject)CacheUtil.getFromCache("OUTGOING_MAIL_SERVER");
		if (mailDO == null) {
			mailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria)null);
			final List tableNames = new ArrayList();
			tableNames.add("OutgoingMailServer");
			CacheUtil.addToCache("OUTGOING_MAIL_SERVER", (Object)mailDO, (List)tableNames);
		}
		return mailDO;
	}
	
	public DataObject getOutGoingMailAliasesCache() throws Exception {
		DataObject aliasDO = (DataObject)CacheUtil.getFromCache("OUTGOING_MAIL_ALIASES");
		if (aliasDO == null) {
			aliasDO = DataAccessUtil.getInstance().get("OutgoingMailAliases", (Criteria)null);
			final List tableNames = new ArrayList(1);
			tableNames.add("OutgoingMailAliases");
			CacheUtil.addToCache("OUTGOING_MAIL_ALIASES", (Object)aliasDO, (List)tableNames);
		}
		return aliasDO;
	}
	
	public String getGlobalConfigValue(final String category, final String parameter) throws Exception {
		final DataObject dobj = this.getGlobalConfigCache();
		final Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), (Object)category, 0);
		final Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), (Object)parameter, 0);
		Criteria crit = c1.and(c2);
		// With no parameter, only the category is matched, so any GlobalConfig row of that
		// category can supply PARAMVALUE.
		if (parameter == null) {
			crit = c1;
		}
		final String value = (String)dobj.getValue("GlobalConfig", "PARAMVALUE", crit);
		return value;
	}
	
	public Object getDefaultConfigValue(final Long departmentID, final String columnName) throws Exception {
		final DataObject dobj = this.getDefaultConfigCache();
		final Criteria depCrit = new Criteria(Column.getColumn("DefaultConfigValue", "DEPARTMENTID"), (Object)departmentID,
        		   0);
		Object value = null ;
		// An empty cache, or one lacking DefaultConfigValue, yields null rather than an error from
		// getValue.
		if(!dobj.isEmpty() && dobj.containsTable("DefaultConfigValue")){
			value=dobj.getValue("DefaultConfigValue", columnName, depCrit);
		}
		return value;
	}
	
	/**
	 * Returns "OK" or "This User has no Business unit". It may switch the user to another active
	 * department as a side effect.
	 */
	public String checkDepartmentRoles(final Long userID,final Long depId,final HttpServletRequest request) throws Exception{
		String value = "This User has no Business unit";
		
		if(depId != null){
			final DataObject allDeparmentDO = this.getDepartmentsCache();
			boolean deleted;
			final Criteria departIDCrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), (Object)depId,
					0);
			// depId must be among the cached Department rows. A null ISDELETED cannot be unboxed
			// into the boolean.
			deleted = (Boolean)allDeparmentDO.getValue("Department", "ISDELETED", departIDCrit);
			if(!deleted){
				Long userIDchk = null;
				final Criteria roleCrit=new Criteria(Column.getColumn("AaaRole", "NAME"), (Object)"SDGuest",0);
				final Long roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
				final SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
				final String[] joinCol1={"DEPARTMENTUSERID"};
				final String[] joinCol2={"DEPARTMENTUSERID"};
				final Join j = new Join("DepartmentUser","User_DepartmentRoles",joinCol1,joinCol2,1);
				sq.addJoin(j);
				final String[] joinCol11={"DEPARTMENTID"};
				final String[] joinCol21={"DEPARTMENTID"};
				final Join j1 = new Join("DepartmentUser","Department",joinCol11,joinCol21,1);
				sq.addJoin(j1);
				
				final Criteria deptusercrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,
						0);
				final Criteria deptusercrit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), (Object)depId,
						0);
				final Criteria deptusercrit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), (Object)"SupportRep",
						0);
				final Criteria deptusercrit4 = new Criteria(Column.getColumn("User_DepartmentRoles", "ROLEID"), (Object)roleID,
						0);
				
				final Criteria deptusercrit5 = deptusercrit1.and(deptusercrit2);
				final Criteria deptusercrit6 = deptusercrit5.and(deptusercrit3);
				final Criteria deptusercrit = deptusercrit6.and(deptusercrit4);
				
				final Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,
						0);
				final Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), (Object)depId,
						0);
				final Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), (Object)"Contact",
						0);
				final Criteria crit4 = new Criteria(Column.getColumn("Department", "ISPORTALENABLED"), (Object)false,
						0);
				final Criteria crit5 = crit1.and(crit2);
				final Criteria crit6 = crit5.and(crit3);
				final Criteria crit7= crit6.and(crit4);
				// Matches the user in this department either as a support rep holding the SDGuest
				// role, or as a contact in a department whose ISPORTALENABLED is false. Any match
				// sends the user on to another department.
				final Criteria crit = deptusercrit.or(crit7);
				sq.setCriteria(crit);
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "USERID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTID"));
				sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "USERTYPE"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "USER_DEPARTMENTROLESID"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "DEPARTMENTUSERID"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "ROLEID"));		
				
				final DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				Iterator it=userIDDO.getRows("DepartmentUser");
				// Only whether some row came back matters. The loop keeps the last
				// DEPARTMENTUSERID, and which one it keeps has no effect.
				while(it.hasNext()){
					Row row= (Row)it.next();
					userIDchk = (Long) row.get("DEPARTMENTUSERID");
				}
				// No match means the user may stay in depId, so "OK" is returned and the session
				// is left as it is.
				if(userIDchk == null){
					value = "OK";
				}
				else{
					value = getDepartmentRoles(userID,request);
				}
			}
			else{
				// A deleted department, or no department at all, always falls back to the user's
				// active departments.
				value = getDepartmentRoles(userID,request);
			}
		}
		else{
			value = getDepartmentRoles(userID,request);
		}
		
		
		return value;
	}
 
 /**
  * Picks one active department for the user and records it in User_Department and in the session.
  */
 private String getDepartmentRoles(Long userID,HttpServletRequest request) throws Exception{
	 String  value = "This User has no Business unit";
	 Long departmentID=null;
	 String departmentname=null;
	 Hashtable hash = getActiveDepartmentFromUserID(userID);
	 // With no active department the method returns "This User has no Business unit". It then
	 // writes nothing to User_Department or the session.
	 if(hash!=null && hash.size()>0){
		 Enumeration e=hash.keys();
		 // Hashtable key order is unspecified, so which active department is picked is arbitrary
		 // when the user has several.
		 if(e.hasMoreElements()){
			 departmentID=(Long)e.nextElement();
			 departmentname = hash.get(departmentID).toString();
		 }
		 logger.log(Level.INFO,"The departmentID is "+departmentID);
		 logger.log(Level.INFO,"The Department Name is "+departmentname);
		 //code to update User_Department Table
		 
		 final Criteria cri_userID = new Criteria(Column.getColumn("User_Department", "USERID"), (Object)userID,0);
		 // Keeps one User_Department row per user: it inserts one the first time and afterwards
		 // only moves DEPARTMENTID.
		 final Long userIDchk =(Long) DBUtilities.getInstance().getResultObject("User_Department", cri_userID, "USERID");
		 if(userIDchk == null){
			 DataObject addDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			 Row add_userid = new Row("User_Department");
			 add_userid.set("USERID", userID);
			 add_userid.set("DEPARTMENTID", departmentID);
			 addDeptDO.addRow(add_userid);
			 ResourcesUtil.getInstance().getPersistenceRemote().add(addDeptDO);
		 }
		 else{
			 DataObject updateDeptDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("User_Department", cri_userID);
			 updateDeptDO.set("User_Department", "DEPARTMENTID", departmentID);
			 ResourcesUtil.getInstance().getPersistenceRemote().update(updateDeptDO);
		 }
		 // The chosen department goes into the session before setRolesInSession runs, and "OK" is
		 // returned only after both.
		 final HttpSession session = request.getSession();
		 session.setAttribute("departmentIDSCP", departmentID);
		 session.setAttribute("departmentNameSCP", departmentname);
		 setRolesInSession(request);
		 value = "OK";
	 }
	 
	 return value;
 }
 
 public void setSCPConfigDeptInSession(HttpServletRequest request) throws Exception{
	 Long departmentID = getSCPConfigDeptID();
	 final HttpSession session = request.getSession();
	 session.setAttribute("SCPConfigDeptID", departmentID);
 }
 
 public Long getSCPConfigDeptID(HttpServletRequest request) throws Exception{
	 Long departmentID = null;
	 final HttpSession session = request.getSession();
	 // The session value wins. The database fallback is not stored back, so it runs again on every
	 // call until setSCPConfigDeptInSession is used.
	 departmentID = (Long) session.getAttribute("SCPConfigDeptID");
	 if(departmentID == null){
		 departmentID = getSCPConfigDeptID();
	 }
	 return departmentID;
 }
 
 public Long getSCPConfigDeptID() throws Exception{
	 final DataObject allDeparmentDO = this.getDepartmentsCache();
	 // The config department is found by its fixed name. If no department has that name, null is
	 // returned.
	 final Criteria deptcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"),(Object)"SCPConfigDept" , 0);
	 Long departmentID = (Long)allDeparmentDO.getValue("Department", "DEPARTMENTID", deptcrit);
	 return departmentID;
 }
 
 public Vector  getUserRolesAndSubRoles(Long userID, Long departmentID) throws Exception{
		
		// A single department is wrapped in a one-element array so both overloads share one query
		// path.
		return getUserRolesAndSubRoles(userID,new Long[]{departmentID}); 
	}
	
	public Vector  getUserRolesAndSubRoles(Long userID, Long deptids[]) throws Exception{
		
		final Hashtable userRoles = getAssociatedRolesForUser(userID,deptids); 
		final Vector rolevector= new Vector();
		final SelectQueryImpl sq= new SelectQueryImpl(new Table("AaaImpliedRole"));
        final String[] baseTableColumns1={"IMPLIEDROLE_ID"};
        final String[] referencedTableColumns1={"ROLE_ID"};
        final Join join1=new Join("AaaImpliedRole","AaaRole",baseTableColumns1,referencedTableColumns1,1);
        sq.addJoin(join1);
        sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
        if(userRoles!=null && userRoles.size()>0){
        	final Enumeration e= userRoles.keys();
		       while(e.hasMoreElements()){
		    	    final Long roleId= (Long) e.nextElement();
		    	    final String roleName=userRoles.get(roleId).toString();
		    	    // Each directly assigned role name is added, followed by the names of the
		    	    // roles it implies. The Vector does not remove duplicates, so a role implied
		    	    // twice appears twice.
		    	    rolevector.addElement(roleName);
		    	    final Criteria crit = new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"),(Object)roleId,0);
		    	    // The one query object is reused, and its criteria is replaced on each pass.
		    	    // This gives one database call per assigned role.
		    	    sq.setCriteria(crit);
		    	    final DataObject userRole=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		    	    Iterator it=userRole.getRows("AaaRole");
		    	    while(it.hasNext()){
		    	    	final Row row= (Row)it.next();
		    	    	rolevector.addElement(row.get("NAME"));
		    	    }
		       }
		} 
        // GlobalAdmin is appended whatever roles the departments gave. If the user has no
        // department roles, it may be the only entry.
        final Boolean isGlobalAdmin = getInstance().chechForGlobalAdmin(userID);
        if(isGlobalAdmin)
        {
        	rolevector.addElement("GlobalAdmin");
        }
        
        return rolevector;
        
	}
	
	public Hashtable getAssociatedRolesForUser(Long userID,Long departmentID) throws Exception{
		return getAssociatedRolesForUser(userID,new Long[]{departmentID});
	}
	
	/**
	 * Returns ROLE_ID to NAME for the roles the user holds in any of the given departments.
	 */
	public Hashtable getAssociatedRolesForUser(Long userID,Long departmentIDs[]) throws Exception{
		final Hashtable roles=new Hashtable();
		final SelectQueryImpl sq= new SelectQueryImpl(new Table("AaaRole"));
        final Join join = new Join("AaaRole", "User_DepartmentRoles", new String[] {"ROLE_ID"}, new String[] {"ROLEID"}, 1);
        sq.addJoin(join);
        final Join join2 = new Join("User_DepartmentRoles", "DepartmentUser", new String[] {"DEPARTMENTUSERID"}, new String[] {"DEPARTMENTUSERID"}, 1);
        sq.addJoin(join2);
        
		final String[] baseTableColumns1={"ROLE_ID"};
        final String[] referencedTableColumns1={"ROLE_ID"};
        // This join exists only so the null test on AaaRoleToCategory.ROLE_ID below can filter
        // roles.
        final Join join1=new Join("AaaRole","AaaRoleToCategory",baseTableColumns1,referencedTableColumns1,1);
        sq.addJoin(join1);
		
		final Criteria crit=new Criteria(Column.getColumn("DepartmentUser", "USERID"),(Object)userID,0);
		final Criteria crit1=new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),(Object)departmentIDs,8);
		Criteria crit2 = crit.and(crit1);
		final Long serviceID = getInstance().getAaaServiceID();
		// Restricts to roles of the service returned by getAaaServiceID, so roles of other
		// services are not counted.
		final Criteria serviceIDCrit = new Criteria(Column.getColumn("AaaRole", "SERVICE_ID"),(Object)serviceID,0);
		crit2=crit2.and(serviceIDCrit);
		// only roles that have no AaaRoleToCategory mapping
		final Criteria criteria = new Criteria(Column.getColumn("AaaRoleToCategory", "ROLE_ID"), null, 0);
		crit2 = crit2.and(criteria);
		
		sq.setCriteria(crit2);
		sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
        final DataObject userRoles=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST,"SelectQuery return object is {0}",userRoles);
        final Iterator it=userRoles.getRows("AaaRole");
        while(it.hasNext()){
        	final Row row= (Row)it.next();
        	// Keyed by ROLE_ID, so a role the user holds in several of the given departments
        	// appears once.
        	roles.put(row.get("ROLE_ID"),row.get("NAME"));
        }
		return roles;
	}
	
	public Hashtable getAssociatedDepartmentForUser(final Long userID) throws Exception{
		final Hashtable userDeptHash = new Hashtable();
		final SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
		final Join join = new Join("DepartmentUser", "Department", new String[] {"DEPARTMENTID"}, new String[] {"DEPARTMENTID"}, 1);
	    sq.addJoin(join);
		final Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,0);
		final Criteria crit2 = new Criteria(Column.getColumn("Department", "ISDELETED"), (Object)false,0);
		final Criteria crit=crit1.and(crit2);
		sq.setCriteria(crit);
	    sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
	    final DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    final Iterator it = userDeptDO.getRows("Department");
	    while(it.hasNext()){
	    	final Row row = (Row) it.next();
	    	// Keyed by DEPARTMENTID, with deleted departments excluded by the ISDELETED criteria.
	    	// An empty table means the user has no live department.
	    	userDeptHash.put(row.get("DEPARTMENTID"), row.get("DEPARTMENTNAME"));
	    }
		return userDeptHash;
	}
	
	public Hashtable getAssociatedDepartmentForAccount(final Long accID) throws Exception{
		final Hashtable userDeptHash = new Hashtable();
		final SelectQueryImpl sq = new SelectQueryImpl(new Table("Department_Account"));
		final Join join = new Join("Department_Account", "Department", new String[] {"DEPARTMENTID"}, new String[] {"DEPARTMENTID"}, 1);
	    sq.addJoin(join);
		final Criteria crit1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), (Object)accID,0);
		final Criteria crit2 = new Criteria(Column.getColumn("Department", "ISDELETED"), (Object)false,0);
		final Criteria crit=crit1.and(crit2);
		sq.setCriteria(crit);
	    sq.addSelectColumn(Column.getColumn("Department_Account", "DEPARTMENT_ACCOUNTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
	    final DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    final Iterator it = userDeptDO.getRows("Department");
	    while(it.hasNext()){
	    	final Row row = (Row) it.next();
	    	// The same shape as for users, but the departments are linked through
	    	// Department_Account for the given account.
	    	userDeptHash.put(row.get("DEPARTMENTID"), row.get("DEPARTMENTNAME"));
	    }
		return userDeptHash;
	}
}

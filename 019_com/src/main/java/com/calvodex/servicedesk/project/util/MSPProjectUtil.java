/*
 * Adds account scoping to project handling. Queries that list projects get an inner join to
 * ProjectAccMapping and a filter. That filter is either one account id or, for account "0", the
 * current user's project memberships and accounts. The account id travels as a string in the
 * thread-local map under key "1", and a requester's project save writes the requester's own
 * account there. The class also finds users from customer accounts, decides whether a role counts
 * as 'View All Projects', checks whether a user fits an account, maps projects to accounts, and
 * binds the AccountId form field to ProjectAccMapping.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.project.config.MSPProjectConfigUtil;
import com.calvodex.servicedesk.project.form.MSPProjectForm;
import com.calvodex.servicedesk.project.form.ProjectForm;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPProjectUtil extends ProjectUtil {

	private static MSPProjectUtil mspProjectUtil = null;

	private static Logger logger = Logger.getLogger(MSPProjectUtil.class
			.getName());

	public static synchronized MSPProjectUtil getInstance() throws Exception {
		if (mspProjectUtil == null) {
			mspProjectUtil = new MSPProjectUtil();
		}
		return mspProjectUtil;
	}
	
	/**
	 * Finds which of the given users reach, through department, site and account mapping, an
	 * account other than the MSP organization. The HelpDeskCrew left join adds no filter, and only
	 * USER_ID and FIRST_NAME are selected.
	 */
	public DataObject getCustomerAccountRequestersDO(Object[] userIds) throws Exception {
		Long mspAccountId = AccountUtil.getInstance().getMSPOrganization();
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
	    sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
	    sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME")); //No I18N
	    sq.addJoin(new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"},new String[]{"USERID"}, Join.INNER_JOIN));
	    sq.addJoin(new Join("UserDepartment", "DepartmentDefinition",new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("DepartmentDefinition", "SiteDefinition", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("SiteDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew",new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.LEFT_JOIN));
		// users of accounts other than the MSP organization itself
		Criteria criteria = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), mspAccountId, QueryConstants.NOT_EQUAL);	
		criteria = criteria.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userIds ,QueryConstants.IN));			 
	    sq.setCriteria(criteria);
		return DataAccessUtil.getInstance().get(sq);
	}
	
	public Hashtable<Long, String> getCustomerAccountRequester(Object userId) throws Exception {
		return getCustomerAccountRequesters(new Object[]{userId});
	}
	
	/**
	 * Converts the data object into a map of user id to first name; an empty result gives an empty
	 * map, never null.
	 */
	public Hashtable<Long, String> getCustomerAccountRequesters(Object[] userIds) throws Exception {
		Hashtable<Long, String> requestersHT = new Hashtable<Long, String>();
		DataObject reqDO = getCustomerAccountRequestersDO(userIds);
		if(!reqDO.isEmpty()) {
			Iterator aaaUserRowsItr = reqDO.getRows("AaaUser");
			while(aaaUserRowsItr.hasNext()) {
				Row aaaUserRow = (Row) aaaUserRowsItr.next();
				Long userId = (Long) aaaUserRow.get("USER_ID");
				String userName = (String) aaaUserRow.get("FIRST_NAME");
				requestersHT.put(userId, userName);
			}
		}
		logger.log(Level.INFO,"getCustomerAccountRequesters - requestersHT: "+requestersHT);
		return requestersHT;
	}
	
	/**
	 * If 'View All Project' permission is not configured for requester(Therefore not included in the list), then return true.
	 */
	public boolean containsViewAllProjectsPermissionInRole(Long roleid) throws Exception {
		logger.log(Level.INFO,"containsViewAllProjectsPermissionInRole CALLED: "+roleid);
		boolean isViewAllProjectRole = true;
		HashMap requesterAllowedProjectRoles = MSPProjectConfigUtil.getInstance().getRequesterAllowedProjectRoles(false);
		logger.log(Level.INFO,"roleid::::"+roleid+";   requesterAllowedProjectRoles: "+requesterAllowedProjectRoles);
		// Any role id that is not a key of the requester-allowed roles map returns true, and that
		// includes unknown ids and null.
		if(requesterAllowedProjectRoles.containsKey(roleid)) {
			isViewAllProjectRole = false;
		}
		return isViewAllProjectRole;
	}
	
	public boolean isCustomerAccountRequester(Hashtable<Long, String> requestersHT) throws Exception {
		logger.log(Level.INFO,"isCustomerAccountRequester - requestersHT:"+requestersHT);
		boolean isCustomerAccountRequester = false;
		// True exactly when the map has at least one entry.
		if(requestersHT.size() > 0) {
			isCustomerAccountRequester = true;
		}
		return isCustomerAccountRequester;
	}


	
	
	/**
	 * Whether the user may be given for the account: a requester only for his own account; a
	 * technician when all MSP users are allowed, or when account technicians are allowed and he
	 * is mapped to a site of the account.
	 */
	public boolean validateRequesterAndAccount(Long userId, Long accountId, boolean allowAccountTechs, boolean allowAllMSPUsers) throws Exception {
		if (UserAdminUtil.getInstance().isRequester(userId)) {
			return accountId.equals(AccountUtil.getInstance().getRequesterAccount(userId));
		}
		if (allowAllMSPUsers) {
			return true;
		}
		if (!allowAccountTechs) {
			return false;
		}
		// Example: user 12 is mapped to site 3, and site 3 to account 4. For account 4 the query
		// finds a row and returns true; for account 5 it finds none and returns false.
		SelectQuery query = new SelectQueryImpl(Table.getTable("UserSiteMapping"));
		query.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		Criteria crit = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL);
		query.setCriteria(crit.and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL)));
		return !DataAccessUtil.getInstance().get(query).isEmpty();
	}

	protected SelectQuery getProjectTitleMapSQL(Long projectStatus,HashMap projectToTime,Long endTime,Long startTime) throws Exception {
		SelectQuery sql = super.getProjectTitleMapSQL(projectStatus, projectToTime, endTime, startTime);
		// The account id is read from key "1" as a String. A value of "0" widens the scope to
		// memberships and user accounts instead of filtering on one account.
		String accId = (String) MSPThreadLocal.get().get("1");
		modifyProjectScopeSQL(sql, accId);
		return sql;
	}
	
	public void updateProjectToDB(DataObject dob,ProjectForm presentForm) throws Exception {
		// For a requester, key "1" is first set to the requester's own account, so later reads in
		// this thread see that account.
		setThreadLocalAccountforRequester();
		super.updateProjectToDB(dob, presentForm);
		
	}
	
	public ProjectForm addProjectToDB(ProjectForm projectForm) throws Exception {
		setThreadLocalAccountforRequester();
		return super.addProjectToDB(projectForm);
	}
	
	
	public DataObject ignoreNullEntries(DataObject dob,ProjectForm projectForm) throws Exception {
		dob = super.ignoreNullEntries(dob, projectForm);
		// The cast requires an MSPProjectForm, which is what getProjectForm creates here; other
		// ProjectForm types throw ClassCastException.
		MSPProjectForm mspprojectForm = (MSPProjectForm)projectForm;
		// With no account id on the form, ProjectAccMapping rows are removed from the data object,
		// so the project is saved without an account mapping.
		if(mspprojectForm.getAccountId()==null){
			dob.deleteRows("ProjectAccMapping", (Criteria) null);	
		}
		return dob;
	}
	
	
	/**
	 * Non-requesters leave key "1" as it was. The map is changed in place and then set back on the
	 * thread.
	 */
	private  void setThreadLocalAccountforRequester() throws Exception {
		Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
		if(UserAdminUtil.getInstance().isRequester(loggedInUserId)) {
			HashMap map = MSPThreadLocal.get();
			Long accId = AccountUtil.getInstance().getRequesterAccount(loggedInUserId);
			map.put("1", Long.toString(accId));
			MSPThreadLocal.set(map);
		}
	}
	
	public void modifyProjectScopeSQL( SelectQuery sql, String accId )  throws Exception
    {   
		// The existing criteria are kept and combined by AND. Because the join is an inner join,
		// projects with no account mapping drop out in both branches.
		Criteria crit = sql.getCriteria();
		sql.addJoin(new Join("ProjectDetails", "ProjectAccMapping",
				new String[] { "PROJECTID" }, new String[] { "PROJECTID" },
				Join.INNER_JOIN));
	    // A specific account keeps only the projects mapped to it. A null or non-numeric accId
	    // throws NumberFormatException when the Long is built.
	    if( !"0".equals(accId) )
		{
			if(crit != null )
			{
				crit = crit.and(new Criteria(Column.getColumn("ProjectAccMapping", "ACCOUNTID"),new Long(accId),QueryConstants.EQUAL));
			}
			else
			{
				crit = new Criteria(Column.getColumn("ProjectAccMapping", "ACCOUNTID"),new Long(accId),QueryConstants.EQUAL);
			}
		}
		else
		{
		 	// Example: if the user is a member of projects 10 and 11 and has accounts 2 and 3, the
		 	// filter is PROJECTID IN (10, 11) OR ACCOUNTID IN (2, 3).
		 	Vector vect = DBUtilities.getInstance().getResultVector("ProjectMembers", new Criteria(Column.getColumn("ProjectMembers", "USERID"),ServiceDeskUtil.getInstance().getUserId(),QueryConstants.EQUAL), "PROJECTID");
		 	Criteria crit1 = new Criteria(Column.getColumn("ProjectDetails", "PROJECTID"),vect.toArray(),QueryConstants.IN); 
		 	crit1 = crit1.or(new Criteria(Column.getColumn("ProjectAccMapping", "ACCOUNTID"),AccountUtil.getInstance().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()).toArray(),QueryConstants.IN));
		 	if(crit != null )
		 	{
				crit = crit.and(crit1);
		 	}
			else
			{
				crit = crit1;
			}
		}
			sql.setCriteria(crit);
		      			
    }
	
	/**
	 * Returns project id to account id for the given projects. Projects without a mapping row are
	 * absent, and a project with several rows keeps the last one read.
	 */
	public HashMap<Long, Long> getProjectAccountDMap(Long[] projectIDArr) throws Exception
    {
		HashMap<Long, Long> projectAccountIdMap = new HashMap<Long, Long>();
    	Long projectId = null, accountId = null;
	    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ProjectAccMapping"));
		sql.addSelectColumn(new Column("ProjectAccMapping", "PROJECTID"));
		sql.addSelectColumn(new Column("ProjectAccMapping", "ACCOUNTID"));
		Criteria cri = new Criteria(Column.getColumn("ProjectAccMapping", "PROJECTID"), projectIDArr, QueryConstants.IN);
		sql.setCriteria(cri);
		DataObject projectDO = DataAccessUtil.getInstance().get(sql);
		if(projectDO!=null)
        {
			Iterator projRowItr = projectDO.getRows("ProjectAccMapping");
	        while(projRowItr.hasNext()) 
	        {
	            Row projRow= (Row) projRowItr.next();
	            projectId = (Long) projRow.get("PROJECTID");
	            accountId = (Long) projRow.get("ACCOUNTID");
	            projectAccountIdMap.put(projectId, accountId);
	        }
        }
		return projectAccountIdMap;
    }
	
	
	public Hashtable getProjectDBTOJForm() throws Exception {	
		    Hashtable dbToJForm = super.getProjectDBTOJForm();	
			// Binds the ProjectAccMapping ACCOUNTID column to the AccountId form field, in
			// addition to the parent's mappings.
			dbToJForm.put("ProjectAccMapping:ACCOUNTID" , "AccountId");
			return dbToJForm;
	}
	
	public ProjectForm getProjectForm(){
		logger.log( Level.INFO , "MSPPrjectForm" );
		// ignoreNullEntries casts its form to this type.
		return new MSPProjectForm();
	}
	
}

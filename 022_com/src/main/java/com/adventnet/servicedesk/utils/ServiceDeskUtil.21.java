package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.util.CacheUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class ServiceDeskUtil
{
	public PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	
	/**
	 * Loads one solution with the joins and columns of the default "listview" mode. Any failure is
	 * logged at INFO and null is returned, so callers must handle a null result.
	 */
	public DataObject getSolutionDataObject(Long id) throws Exception{
		SelectQuery sq = getSolutionsSelectQuery();
		sq.setCriteria(new Criteria(Column.getColumn("solution", "SOLUTIONID"), id, QueryConstants.EQUAL));
		DataObject dobj = null;
		try{
			dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		}catch(Exception e){
			logger.log(Level.INFO,"Exception occuered"+e);
		}
		return dobj;
	}

	
	public SelectQuery getSolutionsSelectQuery() throws Exception{
		return getSolutionsSelectQuery("listview");
	}
	
	/**
	 * Only the first argument is read, and only its text before the first comma is used as the
	 * mode. For example, "edit,123" gives mode "edit". With no argument the mode is null and the
	 * query takes the full non-"linkSol" shape without the escalation joins.
	 */
	public SelectQuery getSolutionsSelectQuery(String... varArg) throws Exception{
		String mode = null;
		if(varArg.length>0){
			String[] args = varArg[0].split(",");
			mode = args[0];
		}
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution","solution"));
		
		// The inner join drops any solution that has no SolutionInfo row. All other joins are left
		// joins, so missing related rows leave nulls.
		Join join = new Join("Solution","SolutionInfo", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"}, "solution","sol_info", Join.INNER_JOIN);
		sqImpl.addJoin(join);
		
		Join join1 = new Join("Solution","KB_Topics", new String[]{"TOPICID"},new String[]{"TOPICID"}, "solution","kb_topics", Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		Join join2 = new Join("SolutionInfo","SolutionCreationInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "sol_info","sol_crinfo", Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		
		// "linkSol" skips the updater, keywords, status and expiry joins. The select columns below
		// skip the same aliases, so the two checks must stay in step.
		if(!"linkSol".equals(mode)){
			Join join3 = new Join("SolutionInfo","SolutionUpdationInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "sol_info","sol_upinfo", Join.LEFT_JOIN);
			sqImpl.addJoin(join3);
			
			// AaaUser is joined up to three times, as Updater, Creator and notifyUsers. Columns
			// must name the alias, not the table, to pick the right user.
			Join join4 = new Join("SolutionUpdationInfo","AaaUser", new String[]{"LASTUPDATEDBY"}, new String[]{"USER_ID"}, "sol_upinfo","Updater", Join.LEFT_JOIN);
			sqImpl.addJoin(join4);
		}
		
		Join join5 = new Join("SolutionCreationInfo","AaaUser", new String[]{"CREATEDBY"}, new String[]{"USER_ID"}, "sol_crinfo","Creator", Join.LEFT_JOIN);
		sqImpl.addJoin(join5);
		
		if(!"linkSol".equals(mode)){
			Join join6 = new Join("Solution","Solution_Keywords", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "solution","sol_keywords", Join.LEFT_JOIN);
			sqImpl.addJoin(join6);
			
			Join join7 = new Join("Solution","Sol_StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, "solution","sol_status", Join.LEFT_JOIN);
			sqImpl.addJoin(join7);
			
			Join join8 = new Join("Solution","SolExpireInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "solution","sol_expire", Join.LEFT_JOIN);
			sqImpl.addJoin(join8);
		}
		
		// These joins go through the "sol_expire" alias. That alias is only added when the mode is
		// not "linkSol", which is always true for "edit" and "view".
		if("edit".equals(mode) || "view".equals(mode)){
			Join join9 = new Join("SolExpireInfo","EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, "sol_expire","EscalateToN", Join.LEFT_JOIN);
			sqImpl.addJoin(join9);
			
			Join join10 = new Join("EscalateToN","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "EscalateToN","notifyUsers", Join.LEFT_JOIN);
			sqImpl.addJoin(join10);
		}
		
		Join join11 = new Join("Solution","Solution_Fields",  new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"},"solution", "Solution_Fields",Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		
		//Solution Table Details
		
		sqImpl.addSelectColumn(Column.getColumn("solution", "SOLUTIONID","SolutionId"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "TITLE","Title"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "STATUSID"));
		if(!"linkSol".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("solution", "DESCRIPTION","Description"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "SOLUTIONTYPE"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "ATTACHMENTS","Attachments"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "ISEXPIRED"));
		}
		
		//KBTopic Details
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "TOPICNAME","TopicName"));
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "DEPARTMENTID"));
		
		//SolutionInfo Table Details
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "SOLUTIONID"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFHITS","No_Of_Hits"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "CREATEDTIME","CreatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "LASTUPDATEDTIME","LastUpdatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "ISPUBLIC","Is_Public"));
		if(!"linkSol".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFLIKES","Likes"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFDISLIKES","DisLikes"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFCOMMENTS","No_Of_Comments"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "RELATEDSOLUTIONID","RelatedSolID"));
		}

		//SolutionCreationInfo Table Details
		sqImpl.addSelectColumn(Column.getColumn("sol_crinfo", "SOLUTIONID"));
		sqImpl.addSelectColumn(Column.getColumn("sol_crinfo", "CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn("Creator", "FIRST_NAME","CreatedBy"));
		sqImpl.addSelectColumn(Column.getColumn("Creator", "USER_ID"));

		if(!"linkSol".equals(mode)){
			//Updater Userdetails
			sqImpl.addSelectColumn(Column.getColumn("Updater", "USER_ID"));

			//SolutionUpdationInfo Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_upinfo", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_upinfo", "LASTUPDATEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("Updater", "FIRST_NAME","LastUpdatedBy"));

			//Solution Keywords Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "KEYWORDID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "KEYWORD","Keywords"));

			//Solution StatusDefinition Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_status", "STATUSID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_status", "STATUSNAME","ApprovedStatus"));

			//Solution ExpireInfo Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "EXPIREDATE","ExpireDate"));
		}
		if("edit".equals(mode) || "view".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "NOTIFYBEFORE"));
			sqImpl.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
			sqImpl.addSelectColumn(Column.getColumn("notifyUsers", "USER_ID"));
			sqImpl.addSelectColumn(Column.getColumn("notifyUsers", "FIRST_NAME"));
		}
		
		//Solution Fields Table Details
		sqImpl.addSelectColumn(Column.getColumn("Solution_Fields", "*"));
		
		return sqImpl;
	}

	/**
	 * Users come back as a Properties table. If key is "Email", it maps each non-empty email to
	 * {first name, user id as text}. Otherwise it maps each user id to {first name, email}, and
	 * the email may be null.
	 */
	public Hashtable getTechsWithRole(String role, String key) throws Exception 
	{
		 Hashtable allTechsWithRole =  null;
		 Hashtable allTechsWithRole1 =  null;
		 allTechsWithRole = new Properties();
		 allTechsWithRole1 = new Properties();
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		// The inner join limits results to HelpDeskCrew members. The role is matched on AaaRole
		// reached through AaaImpliedRole, not on the directly authorized role.
		Join j1 = new Join("AaaUser","HelpDeskCrew",new String[] {"USER_ID"}, new String[] {"TECHNICIANID"},Join.INNER_JOIN);
		sq.addJoin(j1);
		Join j2 = new Join("AaaUser","AaaLogin",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j2);
		Join j3 = new Join("AaaLogin","AaaAccount",new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"},Join.LEFT_JOIN);
		sq.addJoin(j3);
		Join j4 = new Join("AaaAccount","AaaAuthorizedRole",new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"},Join.LEFT_JOIN);
		sq.addJoin(j4);
		Join j5 = new Join("AaaAuthorizedRole","AaaImpliedRole",new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j5);
		Join j6 = new Join("AaaImpliedRole","AaaRole",new String[] {"IMPLIEDROLE_ID"}, new String[] {"ROLE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j6);
		
		//AaaUser joins
		Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j7);
	
		//AaaContactInfo join
		Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"},Join.LEFT_JOIN);
		sq.addJoin(j8);
		
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		
		sq.addSortColumn( new SortColumn( Column.getColumn("AaaUser", "FIRST_NAME"),true));
	
	    sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
	    sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
	    
	    sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
	    sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
	

		sq.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"),role ,QueryConstants.EQUAL));
		
		// This uses the persistenceRemote field, which starts as null and must be set before these
		// query methods are called.
		DataObject dob = persistenceRemote.get(sq);
		
		Iterator it1 = dob.get("AaaUser", "USER_ID");
		
		while(it1.hasNext())
		{
			Long userId = (Long)it1.next();
			
			Criteria cri1 = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL);
			String userName  = (String)dob.getValue("AaaUser","FIRST_NAME",cri1);
			
			 Criteria cri2 = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"), userId, QueryConstants.EQUAL);
			 // Each lookup takes a single value from the rows matching the criteria, so a user
			 // with several contact records yields only one email.
			 Long contId = (Long)dob.getValue("AaaUserContactInfo","CONTACTINFO_ID", cri2);
			 
			 Criteria cri3 = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"), contId, QueryConstants.EQUAL);
			 String email = (String)dob.getValue("AaaContactInfo","EMAILID", cri3);
				 				 
			 allTechsWithRole.put(userId, new String [] {userName,email});
			 // Null or empty emails are left out of the email-keyed table. If two users share an
			 // email, the later one overwrites the earlier.
			 if(email!= null && !email.equals("")  ){
			 allTechsWithRole1.put(email,  new String [] {userName,userId.toString()} );
			 }
		}
		
		logger.log(Level.FINE," allTechnician " +allTechsWithRole);
		
		if("Email".equals(key)){
		return allTechsWithRole1;
		}
		return allTechsWithRole;
	}
	
	/**
	 * Returns {user id as text, first name} for the HelpDeskCrew member with this exact email.
	 * Returns null when email is null or nothing matches.
	 */
	public String[] getUserDetails(String email) throws Exception 
	{
		String[] user = null;
		if (email!=null){
			SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			Join j1 = new Join("AaaUser","HelpDeskCrew",new String[] {"USER_ID"}, new String[] {"TECHNICIANID"},Join.INNER_JOIN);
			sq.addJoin(j1);
			//AaaUser join and select
			Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
			sq.addJoin(j7);

			//AaaContactInfo join and select
			Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"},Join.LEFT_JOIN);
			sq.addJoin(j8);

			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

			sq.addSortColumn( new SortColumn( Column.getColumn("AaaUser", "FIRST_NAME"),true));

			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));

			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

			sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),email ,QueryConstants.EQUAL));
			DataObject dob = persistenceRemote.get(sq);
			if(!dob.isEmpty()){
			// If several users match, only the first AaaUser row of the result is used.
			Row user_row  = dob.getFirstRow("AaaUser");
			Long userID = (Long)user_row.get("USER_ID");
			String name = (String)user_row.get("FIRST_NAME");
			String[] user1 = {userID.toString(),name};
			return user1;
			}
		}
		return user;
	}

	/**
	 * Collects the emails of users with SDUser STATUS "ACTIVE" who are "SupportRep" in the given
	 * department. The conditions on left-joined tables mean users without those rows never match.
	 */
	public Vector getAllTechsEmailIds(Long departmentID) throws Exception
	{
		Vector allTechsEmail = new Vector();
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		
		Join j1 = new Join("AaaUser","SDUser", new String [] {"USER_ID"},  new String [] {"USERID"}, Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		Join j3 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j3);
		
		Join j2 = new Join("AaaUserContactInfo","AaaContactInfo", new String [] {"CONTACTINFO_ID"},  new String [] {"CONTACTINFO_ID"}, Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		Join j4 = new Join("SDUser","DepartmentUser", new String [] {"USERID"},  new String [] {"USERID"}, Join.LEFT_JOIN);
		sq.addJoin(j4);
		
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		Criteria c1 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),null ,QueryConstants.NOT_EQUAL);
		c1 = c1.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE" , QueryConstants.EQUAL , false));
		Criteria dep = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "SupportRep" , QueryConstants.EQUAL , false);
		dep = dep.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"), departmentID , QueryConstants.EQUAL));
		Criteria c2 = c1.and(dep);
		sq.setCriteria(c2);
		DataObject dob = persistenceRemote.get(sq);
		Iterator it1 = dob.get("AaaContactInfo", "EMAILID");
		while(it1.hasNext())
		{
			String email = (String)it1.next();
			allTechsEmail.add(email);
		}

		return allTechsEmail;
	}

	/**
	 * True only when the DepartmentUser row for this user and department has USERTYPE
	 * "SupportRep". If there is no such row, the result is false.
	 */
	public Boolean  checkForTechnician(Long userID, Long departmentID) throws Exception
	{
		Boolean isTech = false;
		Criteria depCrit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		depCrit1 = depCrit1 .and(new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, QueryConstants.EQUAL));
		String userType = (String)DBUtilities.getInstance().getResultObject("DepartmentUser", depCrit1, "USERTYPE");
		if(userType != null && "SupportRep".equals(userType))
		{
			isTech = true;		 
		}
		return isTech;
	}
	public Boolean chechForGlobalAdmin(HttpServletRequest req) throws Exception
	{
		Boolean isGlobalAdmin =false;
		Long userID = getLoggedInUserID(req);
		isGlobalAdmin = chechForGlobalAdmin(userID);
		return isGlobalAdmin;
	}
	public Boolean chechForGlobalAdmin(Long userID) throws Exception
	{
		Boolean isGlobalAdmin =false;
		Vector globalAdminVec=getGlobalAdminCache();
		// Vector.contains uses equals, so userID must be a Long to match the stored SUPPORTREPID
		// values.
		if(globalAdminVec.contains(userID))
			isGlobalAdmin=true;
		return isGlobalAdmin;
	}
	public Vector getGlobalAdminCache() throws Exception
	{
		Vector globalAdminVec = (Vector)CacheUtil.getFromCache("GLOBALADMIN");
		// An empty cached vector counts as a miss, so when there are no global admins the table is
		// queried on every call.
		if(globalAdminVec == null || globalAdminVec.isEmpty())
		{
			Criteria crit = null;
			globalAdminVec = DBUtilities.getInstance().getResultVector("GlobalAdmin", null, "SUPPORTREPID");
			List tableLst = new ArrayList(1);
			tableLst.add("GlobalAdmin");
			// The entry is registered with the GlobalAdmin table name, and a fresh result is
			// stored back under the same key.
			CacheUtil.addToCache("GLOBALADMIN", globalAdminVec, tableLst);
		}
		return globalAdminVec;
	}
	/**
	 * Returns null instead of throwing when no credential is available, which is treated as a
	 * non-login view.
	 */
	public Long getUserId() throws Exception
	{
		try
		{
			Credential cred = AuthenticationUtil.getUserCredential();
			long userId = cred.getUserId();
			Long userID = new Long(userId);
			return userID;
		}
		catch(Exception ce)
		{
			logger.log(Level.SEVERE,"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
			return null;
		}
	}
	
  /**
   * Adds entries to viewList and returns the same map. Keys have the form "<queryId>_MyView" and
   * values are filter names.
   */
  public TreeMap getFiltersAsTree(Integer mid, HttpServletRequest request,TreeMap viewList) throws Exception
	{
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		DataObject dObj = getCustomFilterDO(departmentID);
		// The owner comes from the session attribute "userID". If it is absent, no filter matches
		// on ownership.
		Criteria ownerCrit = new Criteria(Column.getColumn("CustomFilter_Details", "OWNERID") , (Long)request.getSession().getAttribute("userID"), QueryConstants.EQUAL );
		Criteria trueCrit = new Criteria(Column.getColumn("CustomFilter_Details", "IS_PUBLIC"), Boolean.TRUE, QueryConstants.EQUAL);
		Criteria falseCrit = new Criteria(Column.getColumn("CustomFilter_Details", "IS_PUBLIC"), Boolean.FALSE, QueryConstants.EQUAL);
		Criteria moduleCrit = new Criteria(Column.getColumn("CustomFilter_Details", "MODULE_ID"), mid, QueryConstants.EQUAL);
		// Visible filters are those owned by the current user or marked public, limited to module
		// mid.
		trueCrit = ownerCrit.or(trueCrit);
		Criteria crit = trueCrit.and(moduleCrit);
		if(dObj != null && !dObj.isEmpty()){
		
		
		Iterator it = dObj.getRows("CustomFilter_Details",crit);
		while(it.hasNext()){
			Row r = (Row)it.next();
			Long id = (Long)r.get("FILTERID");
			// A filter is listed only when it has a CustomFilter_SQL row, because the map key is
			// built from that row's QUERYID.
			if(id!=null){
				Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
				if(queryRow != null){
				Long queryID = (Long)queryRow.get("QUERYID");
				String str = (String)r.get("FILTER_NAME");
				viewList.put(queryID+"_MyView", str);
				}
			}
		}
		// Private filters owned by the current user. When at least one exists, the
		// "GROUPOPT_MYVIEWS" header entry is added once, before the first one.
		Criteria crit1 = falseCrit.and(ownerCrit).and(moduleCrit);
		Iterator it1 = dObj.getRows("CustomFilter_Details", crit1);
		boolean isFirst = true;
		while(it1.hasNext()){
			if(isFirst)
			viewList.put("GROUPOPT_MYVIEWS", "My Views");
			Row r = (Row)it1.next();
			Long id = (Long)r.get("FILTERID");
			if(id !=null){
				Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
				if(queryRow != null){
				Long queryID = (Long)queryRow.get("QUERYID");
				String str = (String)r.get("FILTER_NAME");
				viewList.put(queryID+"_MyView", str);
				}
			}
			isFirst = false;
		}
		}

     return viewList;
	 }
	
}

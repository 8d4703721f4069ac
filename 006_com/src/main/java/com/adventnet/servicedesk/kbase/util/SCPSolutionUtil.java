/*
 * Decides which knowledge-base solutions a requester, or a visitor who is not logged in, may see,
 * and builds queries and criteria that enforce it. For visitors, the allowed topic groups come
 * from the customer portal configuration of the portal mapped to the current helpdesk. For
 * requesters, they come from the requester's account or from the global DEFAULT_TOPICGROUP
 * setting. Both sources use the same encoding: NO_SOLUTIONS, ALL_SOLUTIONS or alltopics, or a
 * comma-separated list of numeric topic group ids. -1 stands for all topics. Technicians and the
 * system user get criteria and queries back without the requester filters.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.SCPTopicUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.utils.APIFrameworkUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SCPSolutionUtil extends MSPSolutionUtil
{
	private static Logger logger = Logger.getLogger(SCPSolutionUtil.class.getName());
  /**
   * Assigned only in getInstance. getSolutionDetails throws through it, so getInstance must have
   * run before that method can fail authorization.
   */
  protected static MessageUtil messageUtil = null;
  
  /**
   * The holder class creates the singleton lazily on first access, and JVM class initialisation
   * keeps that creation single.
   */
  private static class ObjectHolder{
	public static final SCPSolutionUtil instance = new SCPSolutionUtil();  
  }
  
  public static SCPSolutionUtil getInstance(){
	messageUtil = MessageUtil.getInstance();
    return ObjectHolder.instance;
  }
  
  /**
   * Returns solution ids, or the marker set {-1} meaning every solution. With a null accountId the
   * topic groups come from the portal configuration when no user is logged in, and from the global
   * setting otherwise. Example: a value of "3,7" gives the solutions of topic groups 3 and 7. A
   * list such as "3, 7" makes new Long throw NumberFormatException because of the space. A
   * non-null accountId goes to the parent.
   */
  public Set getSolutionsForAccount(Long accountId) throws Exception{
	  Set solIds = new HashSet();
	  String defTopicGroup = "NO_SOLUTIONS";
	  if(accountId == null){
		if(ServiceDeskUtil.getInstance().getUserId() == null){
			Long helpDeskID = MDHThreadLocal.getHelpdesk();
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PortalToHelpdesk"));
	    	sql.addSelectColumn(new Column("PortalToHelpdesk","*"));
	    	Criteria crit = new Criteria(Column.getColumn("PortalToHelpdesk","HELPDESKID"), helpDeskID, QueryConstants.EQUAL);
	    	sql.setCriteria(crit);
	    	DataObject dbObj = DataAccessUtil.getInstance().get(sql);
	    	// Without a portal mapped to the current helpdesk, the default NO_SOLUTIONS stands and
	    	// an empty set is returned.
	    	if(!dbObj.isEmpty()){
			Long cxPortalID = (Long)dbObj.getRow("PortalToHelpdesk").get("PORTALID");
			APIRequest newRequest = SDPAPIUtil.invokeAPICall("customer_portal",cxPortalID,EntityOperation.GET,null,null,"portal_configurations",Boolean.valueOf(true), null,Boolean.valueOf(false), null);
    		// An API response with no data is treated as an empty configuration, which leaves
    		// NO_SOLUTIONS in place.
    		JSONObject responseJson = (newRequest.er.getData()!=null)?(JSONObject) newRequest.er.getData(): new JSONObject();
    		if(responseJson.has("portal_options")){
    			JSONObject portalOpt = responseJson.getJSONObject("portal_options");
    			JSONObject solutionJson = portalOpt.getJSONObject("non-logged_user_solutions");
    			Boolean isEnabled = solutionJson.getBoolean("is_enabled");
    			// The topic-group list is taken only when the visitor-solutions switch is on.
    			if(isEnabled)
    				defTopicGroup = solutionJson.getString("value");
    		}
			}	
		}
		else{
			defTopicGroup = ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION","DEFAULT_TOPICGROUP").toString();
		}
		if(defTopicGroup.equals("NO_SOLUTIONS")){
			return solIds;
		}
		ArrayList tgIds = new ArrayList();
		// The all-topics values return at once as the {-1} marker, so no topic-group query runs.
		// These comparisons are exact and case-sensitive.
		if(defTopicGroup.equals("ALL_SOLUTIONS") || defTopicGroup.equals("alltopics")){
			solIds.add(-1L);
			return solIds;
		}
		else{
			String[] defTgrps = defTopicGroup.split(",");
			for(int i = 0; i<defTgrps.length; i++)
				tgIds.add(new Long(defTgrps[i]));
		}
		if(!tgIds.isEmpty()){
			ArrayList tgrpSols = SCPTopicUtil.getInstance().getSolutionsForTopicGroup(tgIds.toArray());
			solIds.addAll(tgrpSols);
		}
		return solIds;
	}
	else
		return super.getSolutionsForAccount(accountId);
  }
  
  /**
   * Fetches SOLUTIONID, TITLE and DESCRIPTION of solutions joined to SolutionInfo, sorted by
   * CREATEDTIME in the order asc gives, with the range starting at 0 and sized by count. Any
   * exception, including an unknown status, is logged at INFO and yields null, so callers must
   * check for null.
   */
  public DataObject getSolutionsForStatus(String status,int count,boolean asc) throws Exception{
		try
		{ 
			SelectQuery sq = new SelectQueryImpl(Table.getTable("Solution"));
			sq.addSelectColumn(Column.getColumn("Solution","SOLUTIONID"));
			sq.addSelectColumn(Column.getColumn("Solution","TITLE"));
			sq.addSelectColumn(Column.getColumn("Solution","DESCRIPTION"));
			
			Join j  =  new Join("Solution","SolutionInfo",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},"Solution","SolutionInfo",Join.INNER_JOIN);
			sq.addJoin(j);
			
			Column sortColumn =  Column.getColumn("SolutionInfo","CREATEDTIME");
			SortColumn  sc = new SortColumn(sortColumn,asc);
			sq.addSortColumn(sc);		
			
			sq.setRange(new Range(0,count));
			
			// "All Solutions" skips the status filter, and every other value is looked up as a
			// status name.
			if(!"All Solutions".equals(status)){
				Long statusId = SolutionDetailsUtil.getInstance().getSolutionStatusId(status);
				Criteria crt = new Criteria(Column.getColumn("Solution", "STATUSID"), statusId, QueryConstants.EQUAL);
				sq.setCriteria(crt);
			}
			
			return DataAccessUtil.getInstance().get(sq);
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception occuered while getting solutions for status : {0}",e);
			return null;
		}
	}
  
  /**
   * Adds a topic check to the parent's result, only for non-system calls with no logged-in user.
   * The solution's topic, taken from the KB_Topics row, must belong to a topic group the mapped
   * portal allows to visitors. Otherwise a not-authorized exception is thrown. Logged-in users and
   * system calls get the parent's form unchanged.
   */
  protected SolutionForm getSolutionDetails(DataObject kbDO ,SolutionForm solForm,Long solutionID ,boolean isSystem) throws Exception{
	  SolutionForm solutionForm = super.getSolutionDetails(kbDO,solForm,solutionID,isSystem);
	  if(!isSystem && ServiceDeskUtil.getInstance().getUserId() == null ){
	  Long helpDeskID = MDHThreadLocal.getHelpdesk();
	  SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PortalToHelpdesk"));
    	sql.addSelectColumn(new Column("PortalToHelpdesk","*"));
    	Criteria crit = new Criteria(Column.getColumn("PortalToHelpdesk","HELPDESKID"), helpDeskID, QueryConstants.EQUAL);
    	sql.setCriteria(crit);
    	DataObject dbObj = DataAccessUtil.getInstance().get(sql);
    	// A helpdesk with no mapped portal is refused outright.
    	if(dbObj != null && !dbObj.isEmpty()){
    		Long topicID = new Long(kbDO.getRow("KB_Topics").get("TOPICID").toString());
    		String defTopicGroup = "NO_SOLUTIONS";
		Long cxPortalID = (Long)dbObj.getRow("PortalToHelpdesk").get("PORTALID");
		APIRequest newRequest = SDPAPIUtil.invokeAPICall("customer_portal",cxPortalID,EntityOperation.GET,null,null,"portal_configurations",Boolean.valueOf(true), null,Boolean.valueOf(false), null);
		JSONObject responseJson = (newRequest.er.getData()!=null)?(JSONObject) newRequest.er.getData(): new JSONObject();
		if(responseJson.has("portal_options")){
			JSONObject portalOpt = responseJson.getJSONObject("portal_options");
			JSONObject solutionJson = portalOpt.getJSONObject("non-logged_user_solutions");
			Boolean isEnabled = solutionJson.getBoolean("is_enabled");
			if(isEnabled)
				defTopicGroup = solutionJson.getString("value");
		}
		ArrayList tgIds = new ArrayList();
		// A disabled visitor-solutions switch leaves NO_SOLUTIONS, so the solution is refused.
		if(defTopicGroup.equals("NO_SOLUTIONS")){
			throw messageUtil.constructNotAuthorizedSDException();
		}
		// "alltopics" and "ALL_SOLUTIONS" are treated as every topic here, passed on as -1.
		if(defTopicGroup.equals("alltopics") || defTopicGroup.equals("ALL_SOLUTIONS"))
			tgIds.add(-1L);
		else
		{
			String[] defTgrps = defTopicGroup.split(",");
			for(int i = 0; i<defTgrps.length; i++)
				tgIds.add(new Long(defTgrps[i]));
		}
		if(!tgIds.isEmpty()){
		HashMap topicMap = SCPTopicUtil.getInstance().getTopicsHashFromGroup(tgIds);
		// With the all-topics marker, whether -1 lets the topic through depends on what
		// getTopicsHashFromGroup returns for it.
		if(!topicMap.containsKey(topicID))
		{
			throw messageUtil.constructNotAuthorizedSDException();
		}
		}
		}
    	else{
    		throw messageUtil.constructNotAuthorizedSDException();
    	}
	}
	return solutionForm;
  }
  
  /**
   * Narrows a solution criteria to what the caller may see. The user from the current API request,
   * when there is one, overrides the session user. The system user and technicians get the
   * criteria unchanged, and so does a null user, since neither branch runs. Requesters get the
   * criteria merged with Approved status, ISPUBLIC true and their account's topic restriction.
   */
  public Criteria getCriteriaForRequester(Criteria criteria) 
	{
		try
		{
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			APIRequest apiRequest = APIContext.getAPIRequest();
			if(apiRequest != null){
				userId = apiRequest.userId;
			}
			if(userId != null && ((ServiceDeskUtil.getInstance().getSystemUser().equals(userId)) || (ServiceDeskUtil.getInstance().isTechnicianCheck(userId)))){ 
				return criteria;
			}
			else if(userId != null)	{
				Long approveStatus = SolutionDetailsUtil.getInstance().getSolutionStatusId("Approved");
				Criteria statusCrit=new Criteria(Column.getColumn("Solution", "STATUSID"), approveStatus, QueryConstants.EQUAL);
		        criteria=APIFrameworkUtil.mergeCriteria(criteria, statusCrit);
		        Criteria publicCrit=new Criteria(Column.getColumn("SolutionInfo", "ISPUBLIC"), Boolean.TRUE, QueryConstants.EQUAL);
		        criteria=APIFrameworkUtil.mergeCriteria(criteria, publicCrit);
		        // The account-based criteria may be null for all-topics cases, and it is passed to
		        // mergeCriteria as is.
		        criteria=APIFrameworkUtil.mergeCriteria(criteria, getAccountBasedCriteriaForRequesters(userId));
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while getting approved status id: ",e);
			// On failure the caller's criteria is replaced by SOLUTIONID equal to -1, not returned
			// unfiltered.
			return new Criteria(Column.getColumn("Solution", "SOLUTIONID"), -1L, QueryConstants.EQUAL);
		}
		return criteria;
	}
  /**
   * For a requester with an account, all-topics accounts get null; otherwise the result limits
   * solutions to topics in topic groups mapped to that account, via a subquery. For a requester
   * without an account, the global DEFAULT_TOPICGROUP decides: null for all topics, SOLUTIONID =
   * -1 for NO_SOLUTIONS, or topics in the listed group ids. Unlike getSolutionsForAccount, these
   * comparisons ignore case.
   */
  private Criteria getAccountBasedCriteriaForRequesters(Long userId) throws Exception{
		Criteria topicCrit = null;
		Long accId = AccountUtil.getInstance().getRequesterAccount(userId);
		if(accId != null)
		{
			if(isAllTopicsAccount(accId))	{
				return null;
			}else{
				SelectQuery sq = new SelectQueryImpl(Table.getTable("Solution"));
				sq.addSelectColumn(Column.getColumn("Solution","SOLUTIONID"));
				Join tgJoin1 = new Join("Solution","TopicGroupMapping", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN);
				sq.addJoin(tgJoin1);
				Join tgJoin2 = new Join("TopicGroupMapping","TopicGroupAccountMapping", new String[]{"TOPICGROUPID"}, new String[]{"TOPICGROUPID"}, Join.INNER_JOIN);
				sq.addJoin(tgJoin2);
				Criteria crit = new Criteria(Column.getColumn("TopicGroupAccountMapping","ACCOUNTID"),accId,  QueryConstants.EQUAL);
				sq.setCriteria(crit);
				// The subquery becomes an IN criteria, so the outer query needs no extra joins.
				DerivedColumn column= new DerivedColumn("SOLUTIONID", sq);
				topicCrit= new Criteria(Column.getColumn("Solution","SOLUTIONID"),column,QueryConstants.IN);
				return topicCrit;
			}
		}
		else{
			String solsForReqsWithoutAccount = ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION","DEFAULT_TOPICGROUP").toString();
			if("ALL_SOLUTIONS".equalsIgnoreCase(solsForReqsWithoutAccount) || "alltopics".equalsIgnoreCase(solsForReqsWithoutAccount))
			{
				return null;
			}
			else if("NO_SOLUTIONS".equalsIgnoreCase(solsForReqsWithoutAccount)){
				topicCrit = new Criteria(Column.getColumn("Solution", "SOLUTIONID"), -1L , QueryConstants.EQUAL);
				return topicCrit;
			}
			else{
				// The split strings go to the IN criteria without parsing to Long, so "3,7"
				// filters on TOPICGROUPID values "3" and "7".
				String[] tgIds =solsForReqsWithoutAccount.split(",");
				SelectQuery sq = new SelectQueryImpl(Table.getTable("Solution"));
	 			sq.addSelectColumn(Column.getColumn("Solution","SOLUTIONID"));
	 			Join tgJoin1 = new Join("Solution","TopicGroupMapping", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN);
	 			sq.addJoin(tgJoin1);
	 			Criteria crit = new Criteria(Column.getColumn("TopicGroupMapping","TOPICGROUPID"),tgIds,  QueryConstants.IN);
	 			sq.setCriteria(crit);
	 			DerivedColumn column= new DerivedColumn("SOLUTIONID", sq);
	 			topicCrit= new Criteria(Column.getColumn("Solution","SOLUTIONID"),column,QueryConstants.IN);
				return topicCrit;
			}
	 		
		}
	}
  /**
   * An account counts as all-topics when its topic-group map holds the -1 key.
   */
  public boolean isAllTopicsAccount(Long accountId) throws Exception{
 	HashMap tgmap = SCPTopicUtil.getInstance().getTopicGroupsForAccount(accountId);
 	if(tgmap.containsKey(-1l)){
 		return true;
 	}
 	else{
 		return false;
 	}
 }
  /**
   * Replaces the query's criteria with the requester-filtered one, so any criteria already on the
   * query is dropped unless it is passed in crit.
   */
  public SelectQuery setCriteriaForRequesterforSCP(SelectQuery query, Criteria crit) throws Exception
	{
		crit = getCriteriaForRequester(crit);
		
		query.setCriteria(crit);
		return query;
	}
  /**
   * Adds the Solution to TopicGroupMapping and TopicGroupMapping to TopicGroupAccountMapping inner
   * joins only when a table is not already in the query, which avoids adding the same join twice.
   * The crit argument is not read.
   */
  protected SelectQuery addAccountBasedJoinsToSelectQuery(SelectQuery query, Criteria crit) throws Exception{
		
		@SuppressWarnings("unchecked") List<Table> tables = query.getTableList();
        if(!tables.contains(Table.getTable("TopicGroupMapping"))){
        	query.addJoin(new Join("Solution", "TopicGroupMapping", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN));   	
        	}
        if(!tables.contains(Table.getTable("TopicGroupAccountMapping"))){
    		query.addJoin(new Join("TopicGroupMapping", "TopicGroupAccountMapping", new String[]{"TOPICGROUPID"}, new String[]{"TOPICGROUPID"}, Join.INNER_JOIN));   		
    	}
		return query;
	}
  
  /**
   * Returns the parent's relation query, with the account joins added only for callers who are
   * neither the system user nor technicians.
   */
  public SelectQuery getSelectQueryForSolutionRelationTable(APIRequest apiRequest){
		
		SelectQuery sq = super.getSelectQueryForSolutionRelationTable(apiRequest);
		
		try 
		{
			if(ServiceDeskUtil.getInstance().isSystemUserInAPI())
			{
				return sq;
			}
			else if(apiRequest.userId!=null && ServiceDeskUtil.getInstance().isTechnicianCheck(apiRequest.userId))
			{
				return sq;
			}
			
			@SuppressWarnings("unchecked") List<Table> tables = sq.getTableList();
	    	// If TopicGroupAccountMapping is already joined, the query is returned without adding
	    	// joins.
	    	if(tables.contains(Table.getTable("TopicGroupAccountMapping")))
	    	{
	    		return sq;
	    	}
	    	
	    	// If adding the joins throws, the error is logged and the query is returned as it
	    	// stood.
	    	sq = addAccountBasedJoinsToSelectQuery(sq, null);
			
		} catch (Exception e) {
			logger.severe("Exception occured while getting select query for solution relation in scp {0}");
		}
		
		return sq;
	}
   
}

/*
 * Serves knowledge-base topic data limited to one account, overriding the parent TopicUtil
 * behaviour only when the current user type is "Requester" and delegating to it otherwise. A
 * joined query finds the topics that hold an approved solution mapped to one of the account's user
 * groups, and each such topic is walked upward through a cached topicId to parentId map built from
 * TopicHierarchy. The result is a per-account chain map. Leaf and chain maps are each cached per
 * account together with the table names they depend on. The chain feeds both the subtopic lookup
 * and the topic-details JSON, and the remaining methods read topic groups and their account
 * mappings.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPTopicUtil extends TopicUtil {
	private static Logger logger=Logger.getLogger(MSPTopicUtil.class.getName());
	
	/**
	 * Single shared instance, created lazily by getInstance and returned on every later call.
	 */
	private static MSPTopicUtil mspTopicUtil=null;
	private static MessageUtil messageUtil = null;
	
	/**
	 * The first call also fetches the MessageUtil instance; later calls skip the block and return
	 * the stored instance.
	 */
	public static MSPTopicUtil getInstance() throws Exception{
		if (mspTopicUtil==null){
			messageUtil = MessageUtil.getInstance();
			mspTopicUtil=new MSPTopicUtil();
		}
		return mspTopicUtil;
	}
	
	/**
	 * Returns a map of every TopicHierarchy row as topicId to parentId, read from the cache when
	 * present. When the table has no rows, an empty map is returned but not cached, so each such
	 * call queries the table again.
	 */
	private HashMap getTopicHierarchyCache() throws Exception{
		HashMap topic_hierarchy=(HashMap) MSPCacheUtil.getFromCache("TOPICS_HIERARCHY");
		if(topic_hierarchy == null){
			topic_hierarchy = new HashMap();
			SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("TopicHierarchy"));
			sqImpl.addSelectColumn(Column.getColumn(null, "*"));
			DataObject topicHierarchyDO = DataAccessUtil.getInstance().get(sqImpl);
			if(!topicHierarchyDO.isEmpty()){
			 	// Table names registered with the cache entry alongside the map.
			 	ArrayList tableNames=new ArrayList();
			 	tableNames.add("KB_Topics");//No I18N
			 	tableNames.add("TopicHierarchy");//No I18N
				
				// hashtable== < topicId, parentId >
				
				Iterator rowIter = topicHierarchyDO.getRows("TopicHierarchy");
				while(rowIter.hasNext()){
					Row row=(Row) rowIter.next();
					Long topicID=(Long)row.get("TOPICID");
					Long parentId=(Long)row.get("PARENTID");
					// If a topicId appears in more than one row, the last row read sets its
					// parent.
					topic_hierarchy.put(topicID,parentId);
				}
				MSPCacheUtil.addToCache("TOPICS_HIERARCHY", topic_hierarchy,tableNames);//No I18N
				logger.log(Level.FINE,"Cached object is: {0}",new Object[]{topic_hierarchy});//No I18N
			 }
		}
		return topic_hierarchy;
	}
	
	/**
	 * Fills the caller's map (the parameter) with topicId to parent for the topic and each of its
	 * ancestors, looking parents up in the cached full hierarchy (the local). Example: with
	 * hierarchy {5→3, 3→1} and topic 5, it puts 5→3, recurses on 3 and puts 3→1, then recurses on
	 * 1, which has no parent row, so it puts 1→0 and stops.
	 */
	private void getAncestors(Long topicId ,HashMap <Long,Long>topicHierarchy ) throws Exception {
		logger.log(Level.FINER,"Processing  topicId {0}",new Object[]{topicId});//No I18N
		HashMap topic_hierarchy=getTopicHierarchyCache();
		// Leaves that share a branch stop here at the first ancestor already added. Because each
		// topic is stored before recursing, a cycle in the hierarchy also ends at this check.
		if( topicHierarchy.containsKey(topicId)){
			logger.log(Level.FINE,"topicId is already present");//No I18N
			return;
		}
		
		Long parentId =(Long) topic_hierarchy.get(topicId);
		// A topic with no TopicHierarchy row is treated as a root with parent 0.
		if(parentId== null){
			parentId =new Long(0);
		}
		topicHierarchy.put(topicId,parentId);
		// Recursion continues only for a real parent (non-zero) not yet in the map; the Long is
		// unboxed for the comparison with 0.
		if (((!topicHierarchy.containsKey(parentId)) && (parentId !=0))){
			getAncestors(parentId, topicHierarchy);
		}
		else{
			logger.log(Level.FINER,"Hit the root / parent has already been processed");//No I18N
		}
	}
	
	/**
	 * The inner joins keep only topics that have a solution with the "Approved" status id, mapped
	 * to a user group that is in turn mapped to accId; the left join to TopicHierarchy filters
	 * nothing. The result is keyed by TOPICID, so a topic appears once however many solutions
	 * match. Its insertion order follows the ascending sort on TOPICNAME.
	 */
	protected LinkedHashMap getLeafTopics(Long accId) throws Exception{
		
			// get all topicIds which are in approved solutions and are associated with the current accountId
		
		SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("KB_Topics"));
		Join join=new Join("KB_Topics","TopicHierarchy",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);//No I18N
		sqImpl.addJoin(join);
		join=new Join("KB_Topics","Solution",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.INNER_JOIN);//No I18N
		sqImpl.addJoin(join);
		join=new Join("Solution","SolutionUGMapping",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.INNER_JOIN);//No I18N
		sqImpl.addJoin(join);
		join=new Join("SolutionUGMapping","UserGroupsAccMapping",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},Join.INNER_JOIN);//No I18N
		sqImpl.addJoin(join);
		Criteria account=new Criteria(Column.getColumn("UserGroupsAccMapping","ACCOUNTID"), accId, QueryConstants.EQUAL);//No I18N
		Criteria status=new Criteria(Column.getColumn("Solution","STATUSID"),SolutionDetailsUtil.getInstance().getSolutionStatusId("Approved"), QueryConstants.EQUAL);// No I18N
		sqImpl.setCriteria(account.and(status));
		SortColumn sortCol=new SortColumn(Column.getColumn("KB_Topics","TOPICNAME"),true);
		sqImpl.addSortColumn(sortCol);
		logger.log(Level.INFO, "executing query:{0}", new Object[]{sqImpl});//No I18N
		LinkedHashMap topicsHash=getKeyValueMap("KB_Topics", sqImpl, "TOPICID", "TOPICNAME");
		logger.log(Level.INFO,"topicsHash:{0}",new Object[]{topicsHash});
		
		return topicsHash;
	}

	/**
	 * Per-account cache of the leaf topics; on a miss it runs the query and caches the map against
	 * the six tables it reads.
	 */
	public LinkedHashMap getLeavesFromCache(Long accountId) throws Exception {
		
		LinkedHashMap leafTopics=(LinkedHashMap) MSPCacheUtil.getFromCache("ALL_LEAF_TOPICS",accountId);//No I18N
		logger.log(Level.FINER,"leafTopics from cache:"+leafTopics);//No I18N
		if(leafTopics == null){
			leafTopics=getLeafTopics(accountId);
		    ArrayList tableNames=new ArrayList();
		    tableNames.add("TopicHierarchy");//No I18N
		    tableNames.add("KB_Topics");//No I18N
		    tableNames.add("Solution");//No I18N
		    tableNames.add("SolutionUGMapping");//No I18N
		    tableNames.add("UserGroupsAccMapping");//No I18N
		    tableNames.add("Sol_StatusDefinition");//No I18N
		    
		    MSPCacheUtil.addToCache("ALL_LEAF_TOPICS",accountId, leafTopics,tableNames);//No I18N
		}
		
		return leafTopics;
	}
	
	/**
	 * Per-account cache of the ancestor chain. leaves are used only on a cache miss, so callers
	 * must pass the leaves of the same account. The chain's insertion order follows the leaves,
	 * each one followed by any ancestors not yet added.
	 */
	private LinkedHashMap getAncestorChainFromCache(Long accountId,LinkedHashMap leaves) throws Exception {
		
		LinkedHashMap ancestorChain=(LinkedHashMap) MSPCacheUtil.getFromCache("TOPICS_CHAIN",accountId);//No I18N
		logger.log(Level.FINER,"ancestorChain from cache{0}",new Object[]{ancestorChain});//No I18N
		if(ancestorChain == null ){
			
				ancestorChain=new LinkedHashMap();
				Set set = leaves.entrySet( );
		  		Iterator itr =set.iterator( );
		  		while( itr.hasNext( )){
					Map.Entry entry =(Map.Entry)itr.next( );
					Long topicId =(Long) entry.getKey( );
					// Now find the ancestors
					getAncestors(topicId, ancestorChain);
				}
			
			ArrayList tableNames=new ArrayList();
		    tableNames.add("TopicHierarchy");//No I18N
		    tableNames.add("KB_Topics");//No I18N
		    tableNames.add("Solution");//No I18N
		    tableNames.add("SolutionUGMapping");//No I18N
		    tableNames.add("UserGroupsAccMapping");//No I18N
		    tableNames.add("Sol_StatusDefinition");//No I18N
		    MSPCacheUtil.addToCache("TOPICS_CHAIN", accountId, ancestorChain,tableNames);//No I18N
		    
		    logger.log(Level.FINER,"caching ancestorChain {0} for accountId {1} ",new Object[]{ancestorChain,accountId});//No I18N
		}
		
		return ancestorChain;
	}
	
	/**
	 * Builds two arrays from the chain, each using slot 0 for a count map and slots 1..n for
	 * entries. topicDetails holds every chained topic with its name. topicHierarchyDetails holds
	 * only non-root topics with their parent. Example: chain {5→3, 3→1, 1→0} gives
	 * topicsDetailsCount 3 and topicsHierarchyCount 2. The personalized-topics preference is read
	 * for ServiceDeskUtil's current account id, not for the accountId argument.
	 */
	private JSONObject getAllTopicDetails(Long accountId, LinkedHashMap leaves) throws Exception {
		logger.log(Level.INFO,"getRootTopics for accountId:{0} with leaves:{1}",new Object[]{accountId,leaves});//No I18N
		LinkedHashMap ancestorChain=getAncestorChainFromCache(accountId, leaves);
		logger.log(Level.INFO,"ancestorChain returned {0}",new Object[]{ancestorChain});//No I18N
		
  		Set set = ancestorChain.entrySet( );
  		Iterator itr =set.iterator( );
  		
 		Map topicDetailsMap=new HashMap();
 		Map topicHierarchyDetailsMap=new HashMap();
  	    JSONArray rootTopics=new JSONArray();
  	    JSONArray topicHierarchy=new JSONArray();
  		int topicsCount=0;
  		int topicHierarchyCount=0;	
  	    while( itr.hasNext( )){
			Map.Entry entry =(Map.Entry)itr.next( );

			Long parentId=(Long) entry.getValue( );
			System.out.println("The value of parentId here is :::"+parentId);
		
			// get Topic Name and display : parent id is 0 for root topics
			topicsCount++;
			Long topicId =(Long) entry.getKey( );
			topicDetailsMap.put("topicID", topicId);
			topicDetailsMap.put("topicName", getTopicName(topicId));
			rootTopics.put(topicsCount, topicDetailsMap);	
			// Roots (parent 0) are listed in topicDetails but get no hierarchy entry.
			if(parentId != 0){
				topicHierarchyCount++;
				topicHierarchyDetailsMap.put("topicID", topicId);
				topicHierarchyDetailsMap.put("parentID", parentId);
				topicHierarchy.put(topicHierarchyCount, topicHierarchyDetailsMap);
				}
			// New maps are started for each entry so entries keep their keys apart, and so that
			// after the loop the two maps hold only their count.
			topicDetailsMap=new HashMap();
			topicHierarchyDetailsMap=new HashMap();
		}
  		System.out.println("The value of topicsCount here s :::"+topicsCount);
  		topicDetailsMap.put("topicsDetailsCount", topicsCount);
  		// The count maps fill slot 0 only after the loop, because the totals are known only once
  		// every entry has been added.
  		rootTopics.put(0, topicDetailsMap);
  		topicHierarchyDetailsMap.put("topicsHierarchyCount", topicHierarchyCount);
  		topicHierarchy.put(0, topicHierarchyDetailsMap);
  		
  		Map personalizedTopicsJSON = new HashMap();
  		String personalizedTopics = ServiceDeskUtil.getInstance().getUserPreference(ServiceDeskUtil.getInstance().getAccountId(), "SelectedTopicsId");//No I18N
  		personalizedTopicsJSON.put("personalizedTopics", personalizedTopics);
  		
  		JSONObject allTopicDetails = new JSONObject();;
  		allTopicDetails.put("topicDetails", rootTopics);
  		allTopicDetails.put("topicHierarchyDetails", topicHierarchy);
  		allTopicDetails.put("personalizedTopics", personalizedTopicsJSON);
  		System.out.println("The valueof returmimg json here is :::"+allTopicDetails);
  		return allTopicDetails;
	}
	
	
	/**
	 * For requesters, returns the direct children of topicId found in the account's chain. Only
	 * topics leading to an approved solution visible to the account can appear, and passing 0
	 * returns the roots. Other user types use the parent lookup.
	 */
	@Override
	public ArrayList getSubTopicIds(Long topicId) throws Exception{
		
		if(ServiceDeskUtil.getInstance().getUserType().equals("Requester")){//If requester supertopic invisible
			logger.log(Level.FINE,"getting subtopics for {0}",new Object[]{topicId});//No I18N
	  		ArrayList subTopics=new ArrayList();
	  		LinkedHashMap ancestorChain=new LinkedHashMap();
	  		Long userId=ServiceDeskUtil.getInstance().getUserId();
	  		// The account is resolved from the logged-in requester's user id, so the result
	  		// depends on the current user rather than on any argument.
	  		Long accountId=AccountUtil.getInstance().getRequesterAccount(userId);
	  		logger.log(Level.FINER,"Getting sub topics for userId {0} for accountId {1}",new Object[]{userId,accountId});//No I18N
	  		ancestorChain=getAncestorChainFromCache(accountId, getLeavesFromCache(accountId));
			logger.log(Level.FINER,"ancestorChain returned {0}", new Object[]{ancestorChain});//No I18N
			
	  		Set set = ancestorChain.entrySet( );
	  		Iterator itr =set.iterator( );
	  		
	  		while( itr.hasNext( )){
				Map.Entry entry =(Map.Entry)itr.next( );
				Long parentId=(Long) entry.getValue( );
				logger.log(Level.FINER,""+parentId);//No I18N
			
				// Long.equals compares values; a null topicId matches no entry and yields an empty
				// list.
				if(parentId.equals(topicId)){
					
					Long id =(Long) entry.getKey( );
					subTopics.add(id);
				}	
			}
			logger.log(Level.FINE,"visible subTopics of topicId {0} are {1}",new Object[]{topicId,subTopics});//No I18N
	
			return subTopics;
		}else{
			return super.getSubTopicIds(topicId);
		}
	}
	
	
	/**
	 * Adds a select-all column to the query passed in, so the caller's query object is changed.
	 * Each row of tableName becomes key to value. A repeated key keeps its first position in the
	 * LinkedHashMap but takes the later value.
	 */
	public LinkedHashMap getKeyValueMap(String tableName,SelectQuery sqImpl,String keyCol, String valueCol) throws Exception{
		logger.entering("SolutionUtil","getKeyValueMap",new Object[]{tableName,sqImpl,keyCol,valueCol});//No I18N
		LinkedHashMap hash =new LinkedHashMap();
		SelectQuery sq=sqImpl;
		sq.addSelectColumn(Column.getColumn(null, "*"));//No I18N
		DataObject topicDO=DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINEST,"Topic DO is {0}",topicDO);
	    Iterator it=topicDO.getRows(tableName);
	    int i=0;
	  	while(it.hasNext()){
	    	Row row=(Row)it.next();
	    	if(row !=null){
		    	hash.put(row.get(keyCol),row.get(valueCol)); 	
	    	}
	  	}
	  	logger.exiting("SolutionUtil","getKeyValueMap",hash);//No I18N
		return hash;
	}
	
	/**
	 * For requesters, returns the account-scoped topic JSON built from cached leaves and chain;
	 * other user types get the parent's result.
	 */
	@Override
	public JSONObject getTopicsDetailsAsJSONObj() throws Exception{
		 if(ServiceDeskUtil.getInstance().getUserType().equals("Requester")){
			 
			JSONArray topicGroups=new JSONArray();
			JSONObject topicDetails=new JSONObject();
			HashMap topicGroupsDetails=new HashMap();
			Long userId=ServiceDeskUtil.getInstance().getUserId();
			Long accountId=AccountUtil.getInstance().getRequesterAccount(userId);
		
			logger.log(Level.INFO,"Get KBTopics for requester:{0} under accountId:{1}",new Object[]{userId,accountId});//No I18N
	 		LinkedHashMap leafTopics =getLeavesFromCache(accountId);
	 		logger.log(Level.INFO,"leafTopics:{0}",new Object[]{leafTopics});//No I18N
			topicDetails=getAllTopicDetails(accountId,leafTopics);
			return topicDetails;
			
			}else{
				return super.getTopicsDetailsAsJSONObj();
		}
	 }

	/**
	 * Reads every topic group, sorted ascending by GROUPNAME.
	 */
	public DataObject getTopicGroupsDataObject() throws Exception{
		SelectQueryImpl sqImpl=new SelectQueryImpl(Table.getTable("KB_TopicGroup"));
		sqImpl.addSelectColumn(Column.getColumn("KB_TopicGroup", "*"));
		SortColumn sc = new SortColumn("KB_TopicGroup","GROUPNAME",true);
		sqImpl.addSortColumn(sc);
		return DataAccessUtil.getInstance().get(sqImpl);
	}

	/**
	 * Same layout as the topic arrays: slot 0 holds {"topicGroupsCount": n}, and slots 1..n hold
	 * the id, name and description of each group in name order.
	 */
	public JSONArray getTopicGroupDetails() throws Exception{
		JSONArray topicGroupDetails = new JSONArray();
		Map topicGroupDetailsMap = new HashMap();
		DataObject topicGroupsDO=getTopicGroupsDataObject();
		logger.log(Level.FINEST,"Topic Groups DO is {0}",topicGroupsDO);
	    Iterator it=topicGroupsDO.getRows("KB_TopicGroup");
	  	int topicGroupsCount=0;
	  	while(it.hasNext()){
	    	Row row=(Row)it.next();
	    	if(row !=null){
	    		topicGroupsCount++;
	    		topicGroupDetailsMap.put("tGroupID", row.get("TOPICGROUPID"));
	    		topicGroupDetailsMap.put("tGroupName", row.get("GROUPNAME"));
	    		topicGroupDetailsMap.put("tGroupDesc", row.get("DESCRIPTION"));	
	    	}
	    	topicGroupDetails.put(topicGroupsCount, topicGroupDetailsMap);
	    	topicGroupDetailsMap = new HashMap();
	  	}
	  	topicGroupDetailsMap.put("topicGroupsCount", topicGroupsCount);
	  	topicGroupDetails.put(0, topicGroupDetailsMap);
	  	
	  	return topicGroupDetails;
	}

	/**
	 * Collects the accounts that can see a topic through its topic groups. For each group mapped
	 * to the topic, it adds that group's ACCOUNTID values. A topic with no group mapping yields an
	 * empty list, and ids shared by several groups are added more than once.
	 */
	public ArrayList getAccountsForTopic(Long topicId) throws Exception {

		SelectQueryImpl sq=new SelectQueryImpl(Table.getTable("KB_Topics"));//No I18N
		sq.addJoin(new Join("KB_Topics","TopicGroupMapping",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN));//No I18N
		sq.addJoin(new Join("TopicGroupMapping","TopicGroupAccountMapping",new String[]{"TOPICGROUPID"},new String[]{"TOPICGROUPID"},Join.LEFT_JOIN));//No I18N
		Column col=Column.getColumn(null, "*");//No I18N
		sq.addSelectColumn(col);
		ArrayList accList = new ArrayList();
		sq.setCriteria(new Criteria(Column.getColumn("KB_Topics", "TOPICID"),topicId,QueryConstants.EQUAL));//No I18N

		DataObject topicAccDO=DataAccessUtil.getInstance().get(sq);
		Iterator it=topicAccDO.getRows("TopicGroupMapping");

	    while(it.hasNext()){
	     	Row grpRow =(Row) it.next();
	    	Criteria grpCrit = new Criteria(Column.getColumn("TopicGroupMapping", "TOPICGROUPID"),grpRow.get("TOPICGROUPID"),QueryConstants.EQUAL);//No I18N
			
			Iterator accIter =topicAccDO.getRows("TopicGroupAccountMapping",grpCrit);
			// a topic group without account mappings is visible to all accounts
			if(!accIter.hasNext()){
				accList.addAll(AccountUtil.getInstance().getAllAccounts().keySet());
				accList.add(0l);
				break;
			}
	    	while(accIter.hasNext()){
				Row r = (Row) accIter.next();
				accList.add((Long)r.get("ACCOUNTID"));
			}
		}
		return accList;
		
	}

	/**
	 * With accId above 0, keeps groups whose mapping ACCOUNTID is in (accId as text, null); with 0
	 * or less, every group is returned. A null accId throws NullPointerException when unboxed for
	 * the comparison. The result is {"accTopicGroups": [{id, name}, ...]}, with an empty array
	 * when nothing matches.
	 */
	public JSONObject getTopicGroupsDetailsWithAccountAsJSONObj(Long accId) throws Exception {
		JSONObject topicGroupHash = new JSONObject();
		JSONArray tpArray = new JSONArray();

		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("KB_TopicGroup"));//No I18N
		Join join = new Join("KB_TopicGroup","TopicGroupAccountMapping",new String[]{"TOPICGROUPID"},new String[]{"TOPICGROUPID"},Join.LEFT_JOIN);//No I18N
		sq.addJoin(join);
		Column col = Column.getColumn(null, "*");//No I18N
		sq.addSelectColumn(col);
		if(accId > 0){
			Criteria accCrit = new Criteria(Column.getColumn("TopicGroupAccountMapping", "ACCOUNTID"),new String[]{accId.toString(),null},QueryConstants.IN);//No I18N
			sq.setCriteria(accCrit);
		}
		DataObject topicgroupDO = DataAccessUtil.getInstance().get(sq);
		if(!topicgroupDO.isEmpty()){
			Iterator iter = topicgroupDO.getRows("KB_TopicGroup");//No I18N
			while(iter.hasNext()){
				Row row = (Row)iter.next();
				JSONObject tpJSON = new JSONObject();
				tpJSON.put( "id",(Long)row.get("TOPICGROUPID"));//No I18N
				tpJSON.put( "name", (String)row.get("GROUPNAME"));//No I18N
				tpArray.put(tpJSON);
			}
		}
		topicGroupHash.put("accTopicGroups", tpArray);//No I18N
		return topicGroupHash;
	}
	
	@Override
	public void changeTopicForSolutions(Long topicID,Long solutionParentID) throws Exception {
		// The solution list is read before the parent call, so it holds the solutions under
		// topicID at entry. Each of those solutions then has its user groups handled again in
		// "edit" mode.
		ArrayList <Long>solList=SolutionDetailsUtil.getInstance().getSolutionsForTopic(topicID);
		
		super.changeTopicForSolutions(topicID, solutionParentID);
		
		for(Long solId: solList){
			UserGroupUtil.getInstance().handleUserGroups(SolutionDetailsUtil.getInstance().getSolutionDataObject(solId),null, "edit","Solution");//No I18N
		}
	}

	/**
	 * True when the group has no account mappings at all, or when any mapping's ACCOUNTID is among
	 * the user's accounts. The second test filters the fetched rows in memory with an IN criteria,
	 * without another query.
	 */
	public boolean checkTopicGroupAssociation(Long userid, Long topicGroupId) throws Exception {

		SelectQueryImpl sq =new SelectQueryImpl(Table.getTable("TopicGroupAccountMapping"));//No I18N
		sq.addSelectColumn(Column.getColumn("TopicGroupAccountMapping", "*"));//No I18N
		sq.setCriteria(new Criteria(Column.getColumn("TopicGroupAccountMapping", "TOPICGROUPID"),(Object) topicGroupId,QueryConstants.EQUAL));//No I18N
		DataObject topicgroupaccDO = DataAccessUtil.getInstance().get(sq);//No I18N
		if(topicgroupaccDO.isEmpty()){
			return true;
		}else{
			ArrayList userAcc= AccountUtil.getInstance().getUserAccounts(userid);
			Criteria accCrit = new Criteria(Column.getColumn("TopicGroupAccountMapping", "ACCOUNTID"),userAcc.toArray(),QueryConstants.IN);//No I18N
			Iterator tgIter = topicgroupaccDO.getRows("TopicGroupAccountMapping",accCrit);//No I18N
			if(tgIter.hasNext()){
				return true;
			}else{
				return false;
			}
		}
	}
	/**
	 * Returns null, not an empty list, when the group has no account mappings, so callers must
	 * check for null before use. Otherwise it returns the mapped ACCOUNTID values in row order.
	 */
	public ArrayList getAccountsForTopicGroup(Long topicGroupId) throws Exception{
		ArrayList tgaccs = new ArrayList();
		SelectQueryImpl sq =new SelectQueryImpl(Table.getTable("TopicGroupAccountMapping"));//No I18N
		sq.addSelectColumn(Column.getColumn("TopicGroupAccountMapping", "*"));//No I18N
		sq.setCriteria(new Criteria(Column.getColumn("TopicGroupAccountMapping", "TOPICGROUPID"),(Object) topicGroupId,QueryConstants.EQUAL));//No I18N
		DataObject topicgroupaccDO = DataAccessUtil.getInstance().get(sq);//No I18N
		if(topicgroupaccDO.isEmpty()){
			return null;
		}else{
			Iterator tgIter = topicgroupaccDO.getRows("TopicGroupAccountMapping");//No I18N
			while(tgIter.hasNext()){
				Row r = (Row) tgIter.next();
				tgaccs.add(r.get("ACCOUNTID"));
			}
		}
		return tgaccs;
	}
 
}

/*
 * Supplies topic and topic group lookups for the knowledge base, and lets a null account fall back
 * to configured defaults instead of the MSPTopicUtil account lookups. When nobody is logged in,
 * the default comes from the customer portal's non-logged user solutions option, found through the
 * portal mapped to the current help desk. Otherwise it comes from the SOLUTION/DEFAULT_TOPICGROUP
 * global setting. That value becomes topic group ids for getTopicsHashFromGroup, and throughout
 * the class the id -1 stands for every topic group. The other methods build sorted KB_TopicGroup
 * queries, and some run them through MDHSettings with search, exclusion of "Default group" and
 * paging for the customer portal listing.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.MSPTopicUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.servicedesk.utils.CustomerPortalUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPTopicUtil extends MSPTopicUtil{
	/**
	 * Used only by getTopicGroupsJson to log failures.
	 */
	private static Logger logger = Logger.getLogger(SCPTopicUtil.class.getName());
	/**
	 * The holder idiom creates the single instance lazily, when getInstance first loads this
	 * class, and JVM class initialization keeps that creation thread-safe.
	 */
	private static class ObjectHolder{
		public static SCPTopicUtil instance = new SCPTopicUtil();
	}
	public static SCPTopicUtil getInstance(){
		return ObjectHolder.instance;
	}
	/**
	 * With no account, the default starts as NO_SOLUTIONS, so an empty map comes back unless a
	 * portal option or global setting says otherwise. With an account, the parent's lookup is used
	 * unchanged.
	 */
	@Override
	protected LinkedHashMap getLeafTopics(Long accId) throws Exception{
		if(accId == null){
			LinkedHashMap defTopics = new LinkedHashMap();
			String defSolutions = "NO_SOLUTIONS";
			if(ServiceDeskUtil.getInstance().getUserId()==null)	 {
				// The help desk id comes from the thread-local context, so the PortalToHelpdesk
				// lookup matches whichever help desk the current request runs under.
				Long helpDeskID = MDHThreadLocal.getHelpdesk();                   
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PortalToHelpdesk"));
				sql.addSelectColumn(new Column("PortalToHelpdesk", "*"));
				Criteria crit = new Criteria(Column.getColumn("PortalToHelpdesk", "HELPDESKID"), helpDeskID, QueryConstants.EQUAL);
				sql.setCriteria(crit);
				DataObject dbObj = DataAccessUtil.getInstance().get(sql);
				if(!dbObj.isEmpty()) {
					Long cxPortalID = (Long) dbObj.getRow("PortalToHelpdesk").get("PORTALID");
					// If there is no PortalToHelpdesk row, or the response has no portal_options,
					// defSolutions stays NO_SOLUTIONS. If portal_options lacks the
					// non-logged_user_solutions object, org.json's getJSONObject throws instead.
					APIRequest newRequest = SDPAPIUtil.invokeAPICall("customer_portal", cxPortalID, EntityOperation.GET, null, null, "portal_configurations", Boolean.valueOf(true), null, Boolean.valueOf(false), null);
					JSONObject responseJson = (newRequest.er.getData() != null) ? (JSONObject)newRequest.er.getData() : new JSONObject();
					if(responseJson.has("portal_options")) {
						JSONObject portalOpt = responseJson.getJSONObject("portal_options");
						JSONObject solutionJson = portalOpt.getJSONObject("non-logged_user_solutions");
						defSolutions = solutionJson.getString("value");
					}
				}
			}
			else
			{
				defSolutions = ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION","DEFAULT_TOPICGROUP").toString();
			}
			if(defSolutions.equals("NO_SOLUTIONS"))
			{
				return defTopics;
			}
			else
			{
				ArrayList tgIds = new ArrayList();
				
				// ALL_SOLUTIONS and alltopics map to the -1 sentinel. Any other value is read as
				// comma-separated ids, e.g. "4,9" gives [4, 9], and an entry that is not a number
				// throws NumberFormatException.
				if(defSolutions.equals("ALL_SOLUTIONS") || defSolutions.equals("alltopics")){
					tgIds.add(-1l);
				}
				else{
					String[] defTgrps = defSolutions.split(",");
					for(int i=0;i<defTgrps.length;i++){
						tgIds.add(new Long(defTgrps[i]));
					}
				}
				defTopics = getTopicsHashFromGroup(tgIds);
			}
			return defTopics;
		}
		else{
			return super.getLeafTopics(accId);
		}
	}
	/**
	 * With no account, returns {"accTopicGroups": [{"id", "name"}, ...]}, built from the global
	 * setting only and not from the portal option used by getLeafTopics. NO_SOLUTIONS yields an
	 * empty array. With an account, the parent's result is returned.
	 */
	@Override
	public JSONObject getTopicGroupsDetailsWithAccountAsJSONObj(Long accId)throws Exception{
		if(accId == null){
			JSONObject defTopicGrps = new JSONObject();
			JSONArray tpArray = new JSONArray();
			String defSolutions = ServiceDeskUtil.getInstance().getGlobalConfigParamValue("SOLUTION","DEFAULT_TOPICGROUP").toString();
			if(defSolutions.equals("ALL_SOLUTIONS") || defSolutions.equals("alltopics")){
				DataObject allTgsDo =getTopicGroupsDataObject();
				// Without this check, a missing data object or one with no KB_TopicGroup table
				// would fail on getRows, so the array is simply left empty.
				if((allTgsDo!=null) &&(allTgsDo.containsTable("KB_TopicGroup"))){
					Iterator it = allTgsDo.getRows("KB_TopicGroup");
					while(it.hasNext()){
				    	Row row = (Row)it.next();                	
						JSONObject tpJSON = new JSONObject();
						tpJSON.put("id",(Long) row.get("TOPICGROUPID"));
						tpJSON.put("name",(String)row.get("GROUPNAME"));
						tpArray.put(tpJSON);                            
					}
				}	
			}
			else if(!defSolutions.equals("NO_SOLUTIONS")){
				String[] defTgrps = defSolutions.split(",");
				for(int i=0;i<defTgrps.length;i++){
					Long tgId = new Long(defTgrps[i]);
					JSONObject tpJSON = new JSONObject();
					tpJSON.put("id",tgId);
					// The name is null when no KB_TopicGroup row has this id.
					String tgName = getTopicGroupNameForId(tgId);
					tpJSON.put("name",tgName);
					tpArray.put(tpJSON);
				}
			}
			defTopicGrps.put("accTopicGroups",tpArray);
			return defTopicGrps;
		}
		else{
			return super.getTopicGroupsDetailsWithAccountAsJSONObj(accId);
		}
	}

    /**
     * Base query for topic groups: id and name, sorted ascending by GROUPNAME, with no criteria,
     * so each caller adds its own.
     */
    public SelectQueryImpl getTopicGroupSelectQuery() {
        final SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("KB_TopicGroup"));
        final SortColumn sortCol = new SortColumn(Column.getColumn("KB_TopicGroup", "GROUPNAME"), true);
        sq.addSortColumn(sortCol);
        sq.addSelectColumn(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"));
        sq.addSelectColumn(Column.getColumn("KB_TopicGroup", "GROUPNAME"));
        return sq;
    }
    
    public String getTopicGroupNameForId(Long id) throws Exception {
        SelectQueryImpl sq = getTopicGroupSelectQuery();
        sq.setCriteria(new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), id, QueryConstants.EQUAL));
        DataObject topicgroupDO = DataAccessUtil.getInstance().get(sq);
        // Returns null when no topic group has the id.
        return topicgroupDO.isEmpty() ? null : (String) topicgroupDO.getFirstRow("KB_TopicGroup").get("GROUPNAME");
    }

    /**
     * Topics (TOPICID to TOPICNAME, by name) of the given topic groups; a -1 id stands for every
     * topic group, so every topic is returned.
     */
    public LinkedHashMap getTopicsHashFromGroup(ArrayList tgIds) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("KB_Topics"));
        // With -1, the join and criteria are skipped so every topic row is selected. Otherwise the
        // inner join keeps only topics mapped to at least one listed group.
        if(!tgIds.contains(-1l)){
            sq.addJoin(new Join("KB_Topics", "TopicGroupMapping", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN));
            sq.setCriteria(new Criteria(Column.getColumn("TopicGroupMapping", "TOPICGROUPID"), tgIds.toArray(), QueryConstants.IN));
        }
        sq.addSelectColumn(Column.getColumn("KB_Topics", "TOPICID"));
        sq.addSelectColumn(Column.getColumn("KB_Topics", "TOPICNAME"));
        sq.addSortColumn(new SortColumn(Column.getColumn("KB_Topics", "TOPICNAME"), true));
        // A LinkedHashMap keeps the TOPICNAME sort order, and a topic mapped to several listed
        // groups still gets a single key.
        LinkedHashMap topics = new LinkedHashMap();
        Iterator it = DataAccessUtil.getInstance().get(sq).getRows("KB_Topics");
        while(it.hasNext()){
            Row row = (Row) it.next();
            topics.put(row.get("TOPICID"), row.get("TOPICNAME"));
        }
        return topics;
    }

    /** Ids of the solutions whose topic is in one of the given topic groups. */
    public ArrayList getSolutionsForTopicGroup(Object[] tgIds) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Solution"));
        sq.addJoin(new Join("Solution", "TopicGroupMapping", new String[]{"TOPICID"}, new String[]{"TOPICID"}, Join.INNER_JOIN));
        sq.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));
        // Unlike getTopicsHashFromGroup, this method gives -1 no special meaning, so callers such
        // as checkSolutionAvailability4User deal with -1 before calling.
        sq.setCriteria(new Criteria(Column.getColumn("TopicGroupMapping", "TOPICGROUPID"), tgIds, QueryConstants.IN));
        ArrayList solIds = new ArrayList();
        Iterator it = DataAccessUtil.getInstance().get(sq).getRows("Solution");
        while(it.hasNext()){
            solIds.add(((Row) it.next()).get("SOLUTIONID"));
        }
        return solIds;
    }

    /**
     * Topic groups (TOPICGROUPID to GROUPNAME) mapped to the account in TopicGroupAccountMapping; a
     * mapping to -1 gives the key -1, meaning every topic. An account id of 0 or less gives every
     * topic group.
     */
    public HashMap getTopicGroupsForAccount(Long accId) throws Exception {
        HashMap tgMap = new HashMap();
        DataObject tgDO = getTopicGroupsDataObject();
        // accId is unboxed here, so it must not be null.
        if(accId <= 0){
            Iterator it = tgDO.getRows("KB_TopicGroup");
            while(it.hasNext()){
                Row row = (Row) it.next();
                tgMap.put(row.get("TOPICGROUPID"), row.get("GROUPNAME"));
            }
            return tgMap;
        }
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TopicGroupAccountMapping"));
        sq.addSelectColumn(Column.getColumn("TopicGroupAccountMapping", "*"));
        sq.setCriteria(new Criteria(Column.getColumn("TopicGroupAccountMapping", "ACCOUNTID"), accId, QueryConstants.EQUAL));
        Iterator it = DataAccessUtil.getInstance().get(sq).getRows("TopicGroupAccountMapping");
        while(it.hasNext()){
            Long tgId = (Long) ((Row) it.next()).get("TOPICGROUPID");
            // The name is read from the already loaded group data instead of a new query. A
            // mapping to an id with no KB_TopicGroup row, such as -1, stores a null name under
            // that key.
            Row tgRow = tgDO.getRow("KB_TopicGroup", new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), tgId, QueryConstants.EQUAL));
            tgMap.put(tgId, tgRow == null ? null : tgRow.get("GROUPNAME"));
        }
        return tgMap;
    }

    public String getTopicGroupNameForIdAcrossPortal(final Long id) throws Exception {
        String topicGroupName = null;
        final SelectQueryImpl sq = this.getTopicGroupSelectQuery();
        final Criteria crit = new Criteria(Column.getColumn("KB_TopicGroup", "TOPICGROUPID"), (Object)id, QueryConstants.EQUAL);
        sq.setCriteria(crit);
        // The query goes through MDHSettings.getAllHelpdeskData instead of DataAccessUtil. The
        // result is the first row's name, or null when nothing matches.
        DataObject topicgroupDO = MDHSettings.getInstance().getAllHelpdeskData(sq);
        boolean isEmptyFlag = topicgroupDO.isEmpty();
        if(!isEmptyFlag) {
        	Row row = topicgroupDO.getFirstRow("KB_TopicGroup");
        	topicGroupName = (String)row.get("GROUPNAME");
        }
        return topicGroupName;
    }
    
    public LinkedHashMap getTopicGroupsAcrossPortalForCustomerPortal( Long portalID, String searchText, int perPage, int pagesToSkip) throws Exception {
    	SelectQueryImpl sqImpl = getTopicGroupSelectQuery();
    	Criteria criteria = null;
    	if(portalID != null) {
    		// Restricts the results to the help desks associated with the portal. With a null
    		// portalID, no help desk filter is added.
    		ArrayList businessUnits = CustomerPortalUtil.getInstance().getAssociatedPortals(portalID);
            criteria = new Criteria(Column.getColumn("KB_TopicGroup", "HELPDESKID"), businessUnits.toArray(), QueryConstants.IN);
    	}
    	if(searchText != null && !searchText.isEmpty()){
    		// Backslashes are escaped first, so the backslashes added for * and ? are not doubled.
    		// The text is then wrapped in * for a substring match, e.g. "A*b" becomes the pattern
    		// "*a\*b*".
    		searchText = searchText.toLowerCase().replace("\\","\\\\").replace("*", "\\*").replace("?","\\?");
    		Criteria searchCriteria = new Criteria(Column.getColumn("KB_TopicGroup", "GROUPNAME"), "*"+searchText+"*",QueryConstants.LIKE, false);
    		if(criteria != null){
    			criteria = criteria.and(searchCriteria);
    		}else{
    			criteria = searchCriteria;
    		}
    		
    	}
		// The group named "Default group" is always left out, alongside any portal and search
		// filters.
		Criteria defCriteria = new Criteria(Column.getColumn("KB_TopicGroup", "GROUPNAME"), "Default group", QueryConstants.NOT_EQUAL,false);
		if (criteria != null) {
	        sqImpl.setCriteria(criteria.and(defCriteria));
		} 
		else { 
	        sqImpl.setCriteria(defCriteria); 
		}
        if (perPage != 0) {
			// The Range offset starts at 1, e.g. pagesToSkip 2 and perPage 10 give offset 21 and
			// rows 21 to 30. perPage 0 sets no range and returns every matching row.
			int offset = (pagesToSkip*perPage)+1;
			Range range = new Range(offset,perPage);
			sqImpl.setRange(range);
        }
        // A LinkedHashMap keeps the GROUPNAME order from the query.
        LinkedHashMap hash = new LinkedHashMap();
    	DataObject topicgDO = MDHSettings.getInstance().getAllHelpdeskData(sqImpl);           
    	Iterator it = topicgDO.getRows("KB_TopicGroup");
    	while(it.hasNext()) {
    		Row row = (Row)it.next();
    		if(row != null)
    		hash.put(row.get("TOPICGROUPID"), row.get("GROUPNAME"));
    	}
    	return hash;
    }
    public JSONArray getTopicGroupsJson(Long portalId, String searchTerm, int perPage, int pagesToSkip){
		JSONArray topicGroupsJson = new JSONArray();
    	// Any failure is logged at INFO, and the caller gets an empty array instead of an
    	// exception.
    	try{
    		Map map = this.getTopicGroupsAcrossPortalForCustomerPortal(portalId, searchTerm, perPage, pagesToSkip);
    		topicGroupsJson = AccountUtil.getInstance().convertMapToJSON(map,"key",true);
    	}
    	catch(Exception e){
    		logger.log(Level.INFO,"Exception while getting topic group json {0}",e);
    	}
    	return topicGroupsJson;
    }
	/**
	 * When nobody is logged in, the cache is skipped and getLeafTopics is computed directly, so
	 * the portal option and settings are read on each call.
	 */
	@Override
	public LinkedHashMap getLeavesFromCache(Long accountId)throws Exception{
   		if(ServiceDeskUtil.getInstance().getUserId()==null){
    		return getLeafTopics(accountId);//No I18N
    	}
   		return super.getLeavesFromCache(accountId);
	}
}

/*
 * Fills the request for the solutions home page in a fixed order: parent topics, their hierarchy,
 * a shortened sub-topic list per parent, and the most viewed and newest solutions. Each stage runs
 * in its own try block. The first stage that fails adds a failure message and forwards to
 * "success", so the request holds only the attributes set before that failure. The topic map
 * loaded first feeds the hierarchy and sub-topic stages. The two solution lists come from one
 * query shape that differs only in its sort column. The optional user type from the session
 * decides whether those lists are limited to public solutions.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <code>SolutionHomeAction</code> prepares the topics, sub-topics, most viewed
 * and recently added solutions for the solutions home page.
 */

public class SolutionHomeAction extends Action 
{
	private static Logger logger = Logger.getLogger(SolutionHomeAction.class.getName());

	/**
	* <code>execute(ActionMapping,ActionForm,HttpServletRequest,HttpServletResponse)</code>
	* @param mapping the ActionMapping used to select this instance
	* @param form the optional ActionForm bean for this request (if any)
	* @param request the HTTP request we are processing
	* @param response the HTTP response we are creating
	* @return the ActionForward instance describing where and how control should be forwarded
	*/
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
  	{
 	 	request.setAttribute("tabName","Solutions");
 	 	LinkedHashMap topics = null;
 	 	try
 	 	{
 	 		// The map holds Long topic IDs as keys and String names as values, the casts that
 	 		// getTruncatedSubTopics relies on.
 	 		topics = SolutionUtil.getInstance().getKBTopics();
 	 		request.setAttribute("topicList",topics);
 	 	}//End of try
 	 	catch(Exception e)
 	 	{
         	ServiceDeskUtil.addFailureMessage(request, "Error while fetching the parent topics.",true);
         	logger.log(Level.FINEST,"Exception while fetching the parent topics : ",e);
         	return mapping.findForward("success");
		}//End of catch 
    
    	try{
 	 		LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
 	 		// getAsArrayList is given the request and the name "topicHierarchy", so no attribute
 	 		// is set for the hierarchy in this method.
 	 		SolutionUtil.getInstance().getAsArrayList(treemap,request,"topicHierarchy");
 	 	}//End of try
    	catch(Exception e)
 	 	{
        	ServiceDeskUtil.addFailureMessage(request, "Error while fetching the hierarchy of the topics.",true);
         	logger.log(Level.FINEST,"Exception while fetching the hierarchy of the topics : ",e); 
        	return mapping.findForward("success");
		}//End of catch
		
		try
    	{
        	// A failure while fetching sub-topics for any single parent aborts the whole map,
        	// because getTruncatedSubTopics lets exceptions propagate.
        	LinkedHashMap subTopics = getTruncatedSubTopics(topics);
			request.setAttribute("subTopics",subTopics);
    	}//End of try
    	catch(Exception e)
    	{
        	ServiceDeskUtil.addFailureMessage(request, "Error while fetching the truncated sub-topics.",true);
         	logger.log(Level.FINEST,"Exception while fetching the truncated sub-topics : ",e); 
        
        	return mapping.findForward("success");
    	}//End of catch
    
    	try
    	{
        	// A session with no "userType" attribute makes userType.equals throw inside the
        	// helper, and this catch turns that into a failure message.
        	CVTableModel mostViewedTopics = getMostViewedTopics((String)request.getSession().getAttribute("userType"));
        	request.setAttribute("popularTopics",mostViewedTopics);
    	}//End of try
    	catch(Exception e)
    	{
         	ServiceDeskUtil.addFailureMessage(request, "Error while fetching the most viewed topics.",true);
         	logger.log(Level.FINEST,"Exception while fetching the most viewed topics : ",e);
         	return mapping.findForward("success");
		}//End of catch
		
		try
    	{
        	CVTableModel newTopics = getNewTopics((String)request.getSession().getAttribute("userType"));
        	request.setAttribute("newTopics",newTopics);
    	}//End of try
    	catch(Exception e)
    	{
        	ServiceDeskUtil.addFailureMessage(request, "Error while fetching the recently added topics.",true);
         	logger.log(Level.FINEST,"Exception while fetching the recently added topics : ",e);
         	return mapping.findForward("success");
    	}//End of catch
    
    	return mapping.findForward("success");              
	}//End of execute
  
  	/**
  	 * Visits the parent topics in the map's iteration order. For each one it fetches the
  	 * sub-topics and stores their truncated form under the parent's ID, so the result keeps the
  	 * parents' order. An empty topic map yields an empty result.
  	 */
  	private LinkedHashMap getTruncatedSubTopics(LinkedHashMap topics) throws Exception
  	{
      	logger.entering("SolutionHomeAction","getTruncatedSubTopics");
      	LinkedHashMap hash = new LinkedHashMap();
      	Set topicsSet = topics.entrySet();
      	Iterator topicsIt = topicsSet.iterator();
      	while( topicsIt.hasNext() )
      	{
         	Map.Entry entry = (Map.Entry)topicsIt.next();
         	Long topicID = (Long)entry.getKey();
         	String topicName = (String)entry.getValue();
         	LinkedHashMap orgsubTopicsHash = SolutionUtil.getInstance().getSubTopics(topicID);
         	LinkedHashMap truncSubTopic = truncateSubTopics(orgsubTopicsHash);
         	logger.log(Level.FINEST,"subTopics for the topic {0} is {1}",new Object[]{topicID,truncSubTopic});
         	hash.put(topicID,truncSubTopic);
      	}//End of while
      	logger.exiting("SolutionHomeAction","getTruncatedSubTopics",hash);
      	return hash;
  	}//End of getTruncatedSubTopics

	/**
	 * Builds a running string by prepending "name, " for each sub-topic, and stops once its length
	 * exceeds 24. The sub-topic that crosses the limit is replaced by a -1 → "truncated" entry.
	 * Example: "Printers" gives 10 characters and is kept. "Network Devices" then brings the
	 * string to 27, so the result is {printersID=Printers, -1=truncated}. A first name longer than
	 * 22 characters yields only the marker, and an empty input yields an empty map.
	 */
	private LinkedHashMap truncateSubTopics(LinkedHashMap subTopicsHash)
  	{
      	logger.entering("SolutionHomeAction","truncateSubTopics",subTopicsHash);
      	String checkTopicLength = null;
      	LinkedHashMap truncSubTopic = new LinkedHashMap();
      	Set subTopicsSet = subTopicsHash.entrySet();
      	Iterator keys = subTopicsSet.iterator();
      	while( keys.hasNext() )
      	{
         	Map.Entry entry = (Map.Entry)keys.next();
         	Long topicID = (Long)entry.getKey();
         	String topicName = (String)entry.getValue();
         	if ( checkTopicLength == null )
         	{
            	checkTopicLength = topicName+", ";
         	}//End of if
         	else
         	{
            	checkTopicLength = topicName+", "+checkTopicLength;
         	}//End of else
         	if ( checkTopicLength.length() > 24 )
         	{
            	// Because the loop breaks right after this put, the marker is always the last
            	// entry and appears at most once.
            	truncSubTopic.put(new Long(-1),"truncated");
            	break;
         	}//End of if 
         	truncSubTopic.put(topicID,topicName);
      	}//End of while
      	logger.exiting("SolutionHomeAction","truncateSubTopics",truncSubTopic);
      	return truncSubTopic;
  	}//End of truncateSubTopics
	
	/**
	 * The query starts from Solution. It uses an inner join to SolutionInfo, so only solutions
	 * with an info row appear. It uses left joins to KB_Topics, SolutionCreationInfo and AaaUser,
	 * so a missing topic or creator leaves those columns null instead of dropping the row. Results
	 * are sorted on NOOFHITS with the ascending flag false and limited by Range(1,5).
	 */
	private CVTableModel getMostViewedTopics(String userType) throws Exception
  	{
      	logger.entering("SolutionHomeAction","getMostViewedTopics");
      	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));
      	Join join = new Join("Solution","SolutionInfo",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.INNER_JOIN);
     	sqImpl.addJoin(join);
     	Join join1 =  new Join("Solution","KB_Topics",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);
     	sqImpl.addJoin(join1);
      	Join join2 = new Join("SolutionInfo","SolutionCreationInfo",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.LEFT_JOIN);
         sqImpl.addJoin(join2);
         Join join3 = new Join("SolutionCreationInfo","AaaUser",new String[]{"CREATEDBY"},new String[]{"USER_ID"},Join.LEFT_JOIN);
         sqImpl.addJoin(join3);
         
      	// Requesters are restricted to rows whose ISPUBLIC is true. Other user types get no
      	// criteria and see every solution.
      	if (  userType.equals("Requester") )
      	{
         	Criteria criteria = new Criteria(new Column("SolutionInfo","ISPUBLIC"),new Boolean(true),QueryConstants.EQUAL);
         	sqImpl.setCriteria(criteria);
      	}//End of if
      	SortColumn sortCol = new SortColumn(new Column("SolutionInfo","NOOFHITS"),false);
      	sqImpl.addSortColumn(sortCol);
   	  
      	sqImpl.addSelectColumn(new Column("Solution","SOLUTIONID"));
      	sqImpl.addSelectColumn(new Column("Solution","TITLE"));
      	sqImpl.addSelectColumn(new Column("Solution","DESCRIPTION"));
      	sqImpl.addSelectColumn(new Column("KB_Topics","TOPICID"));
      	sqImpl.addSelectColumn(new Column("KB_Topics","TOPICNAME"));
      	// The SOLUTIONID column is selected from both Solution and SolutionInfo, so the table
      	// model carries both columns.
      	sqImpl.addSelectColumn(new Column("SolutionInfo","SOLUTIONID"));
      	sqImpl.addSelectColumn(new Column("SolutionInfo","NOOFHITS"));
   	  	sqImpl.addSelectColumn(new Column("SolutionInfo","CREATEDTIME"));
   	  	sqImpl.addSelectColumn(new Column("SolutionInfo","LASTUPDATEDTIME"));
   	  	
   	  	sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
   	  	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
      	Range r = new Range(1,5);
      	sqImpl.setRange(r);
      	CVTableModel cvModel = SelectQueryUtil.getInstance().getTableModel(sqImpl);
      	logger.log(Level.FINEST,"getMostViewedTopics {0}",cvModel);
      	logger.exiting("SolutionHomeAction","getMostViewedTopics",cvModel);
      	return cvModel;
  	}//End of getMostViewedTopics

	/**
	 * Builds the same joins, requester filter, columns and Range(1,5) as getMostViewedTopics. The
	 * only difference is the sort, on CREATEDTIME with the ascending flag false. A change to one
	 * query's columns or joins needs the same change in the other to keep the two lists alike.
	 */
	private CVTableModel getNewTopics(String userType) throws Exception
  	{        
      	logger.entering("SolutionHomeAction","getNewTopics");
      	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));
      	Join join = new Join("Solution","SolutionInfo",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.INNER_JOIN);
      	sqImpl.addJoin(join);
      	Join join1 =  new Join("Solution","KB_Topics",new String[]{"TOPICID"},new String[]{"TOPICID"},Join.LEFT_JOIN);
      	sqImpl.addJoin(join1);    
	  	Join join2 = new Join("SolutionInfo","SolutionCreationInfo",new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"},Join.LEFT_JOIN);
      	sqImpl.addJoin(join2);	
      	Join join3 = new Join("SolutionCreationInfo","AaaUser",new String[]{"CREATEDBY"},new String[]{"USER_ID"},Join.LEFT_JOIN);
      	sqImpl.addJoin(join3);
         
      	if (  userType.equals("Requester") )
      	{
      		Criteria criteria = new Criteria(new Column("SolutionInfo","ISPUBLIC"),new Boolean(true),QueryConstants.EQUAL);
         	sqImpl.setCriteria(criteria);
      	}//End of if   
         
      	SortColumn sortCol = new SortColumn(new Column("SolutionInfo","CREATEDTIME"),false);
      	sqImpl.addSortColumn(sortCol);
      	  
      	sqImpl.addSelectColumn(new Column("Solution","SOLUTIONID"));
      	sqImpl.addSelectColumn(new Column("Solution","TITLE"));
      	sqImpl.addSelectColumn(new Column("Solution","DESCRIPTION"));
      	sqImpl.addSelectColumn(new Column("KB_Topics","TOPICID"));
      	sqImpl.addSelectColumn(new Column("KB_Topics","TOPICNAME"));

      	sqImpl.addSelectColumn(new Column("SolutionInfo","SOLUTIONID"));
      	sqImpl.addSelectColumn(new Column("SolutionInfo","NOOFHITS"));
   	  	sqImpl.addSelectColumn(new Column("SolutionInfo","CREATEDTIME"));
   	  	sqImpl.addSelectColumn(new Column("SolutionInfo","LASTUPDATEDTIME"));
   	  	
   	  	sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
   	  	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
      
      	Range r = new Range(1,5);
      	sqImpl.setRange(r);
      	CVTableModel cvModel = SelectQueryUtil.getInstance().getTableModel(sqImpl);
        logger.log(Level.FINEST,"getNewTopics {0}",cvModel);
      	logger.exiting("SolutionHomeAction","getNewTopics",cvModel);
      	return cvModel;	
  	}//End of getNewTopics
    
    /**
     * Runs the given query and maps keyCol to valueCol for the rows of tableName. It stops after
     * five non-null rows have been put. The "*" column is added to the query object passed in, so
     * the caller's query is changed as well. Rows with a duplicate key overwrite the earlier
     * value, so the map can end up with fewer than five entries.
     */
    private LinkedHashMap getKeyValueMap(String tableName, SelectQuery sqImpl, String keyCol, String valueCol) throws Exception
    {
        logger.entering("SolutionHomeAction", "getKeyValueMap", new Object[]{tableName, sqImpl, keyCol, valueCol});
        LinkedHashMap hash = new LinkedHashMap();
        SelectQuery sq = sqImpl;
        sq.addSelectColumn( new Column(null,"*"));
        DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST,"Topic DO is {0}",topicDO);
        Iterator it = topicDO.getRows(tableName);
        Row row = null;
        int i=0;
        while ( it.hasNext() )
        {
        	row = (Row)it.next();
           	if ( row != null )
           	{
              	hash.put(row.get(keyCol),row.get(valueCol));
              	i++;
           	}//End of if
           	// The counter i rises only for non-null rows, so the loop breaks when i reaches 5,
           	// right after the fifth put.
           	if( i>4 )
           	{
              	break;
           	}//End of if which allows only 5 parent topics
        }//End of while
        logger.exiting("SolutionHomeAction","getKeyValueMap",hash);
        return hash;
    }//End of getKeyValueMap
}

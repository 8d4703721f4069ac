package com.adventnet.facilities.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.action.CommonAction;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDSolutionHomeAction extends CommonAction  {
	
	private static Logger logger = Logger.getLogger(FDSolutionHomeAction.class.getName());
	
	
	/**
	 * Method is used to display the top level topic names which are created. <br>
	 * also populate all the sub topics for the topics respectively <br>
	 * populate most popular topics (viewed topics which is counted by number of
	 * users visited the solution) and recently added topics. <br>
	 * popular and recently added solutions will be based upon the user type and
	 * solution published status.
	 * <p>
	 * Note :: sub topics of a topic will be truncated if their combined
	 * length exceeds 24 characters.
	 * </p>
	 * The forward will be "browseTopic" if the request carries the "mode"
	 * parameter (topic browsing mode).
	 */

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		// A failure in the common setup is only printed, so the solutions page still renders
		// without it.
		try {
			super.execute(mapping, form, request, response);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		HttpSession session = request.getSession();
		// The user type is stored in the session first because the popular and new topic queries
		// read it back from there.
		String utype = FDServiceDeskUtil.getInstance().getUserType();
		session.setAttribute("userType", utype);
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions"));
		LinkedHashMap topics = null;
		
		// Get all the topics
		try {
			// The topic map feeds both the hierarchy and the sub topic steps, so it must be loaded
			// before them. If loading fails, the page is forwarded at once.
			topics = SolutionUtil.getInstance().getKBTopics();
			request.setAttribute("topicList", topics);
		}
		catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.solutions.home.alltopics.failure.parenttopics"), true);
			logger.log(Level.FINEST,"Exception while fetching the parent topics : ",e);
			// Each failing step adds a localized message and forwards to "success" straight away.
			// Request attributes from later steps are then never set, so the page must tolerate
			// them being absent.
			return mapping.findForward("success");
		}
		
		try {
			LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(topics);
			SolutionUtil.getInstance().getAsArrayList(treemap,request,"topicHierarchy");
		}
		catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.solutions.failure.showalltopics"), true);
			logger.log(Level.FINEST,"Exception while fetching the hierarchy of the topics : ",e);
			return mapping.findForward("success");
		}
		
		// Get truncated sub topics of this topic
		try {
			// The result is keyed by topic id and keeps the order of the topic map. Each topic
			// costs one sub topic lookup.
			LinkedHashMap subTopics = getTruncatedSubTopics(topics);
			request.setAttribute("subTopics", subTopics);
		}
		catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.solutions.home.alltopics.failure.subtopics"), true);
			logger.log(Level.FINEST,"Exception while fetching the truncated sub-topics : ",e);
			return mapping.findForward("success");
		}
		//Get popular topics
		try {
			CVTableModel mostViewedTopics = getMostViewedTopics((String) request.getSession().getAttribute("userType"));
			request.setAttribute("popularTopics", mostViewedTopics );
		}
		catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.solutions.home.popularsolutions.failure"), true);
			logger.log(Level.FINEST,"Exception while fetching the most viewed topics : ",e);
			return mapping.findForward("success");
		}
		
		//Get new added topics
		try {
			CVTableModel newTopics = getNewTopics((String) request.getSession().getAttribute("userType"));
			request.setAttribute("newTopics", newTopics);
		}
		catch(Exception e) {
			HdServiceDeskUtil.addFailureMessage(request,
					ResourcesUtil.getInstance().getResourceBundle(request).getString(
							"sdp.solutions.home.recentsolutions.failure"), true);
			logger.log(Level.FINEST,"Exception while fetching the recently added topics : ",e);
			return mapping.findForward("success");
		}
		
		String mode = request.getParameter("mode");
		// Any value of "mode", even an empty one, selects the topic browsing view. This happens
		// only after every list has loaded.
		if(mode!=null) {
			return mapping.findForward("browseTopic");
		}
		return mapping.findForward("success");
	}

	/**
	 * Builds, for every topic, a map of its sub topics shortened for display.
	 * <p>
	 * Will be truncated if the sub topics exceed 24 characters.
	 * </p>
	 *
	 */
	private LinkedHashMap getTruncatedSubTopics(LinkedHashMap topics ) throws Exception {
		logger.entering("FDSolutionHomeAction","getTruncatedSubTopics");
		//<key,value>--> first key is topic id and value is sub topic hash(key is sub topic id and value is sub topic name)
		LinkedHashMap hash = new LinkedHashMap();
		Set topicsSet = topics.entrySet();
		Iterator topicsIt = topicsSet.iterator();
		while(topicsIt.hasNext()) {
			Map.Entry entry = (Map.Entry)topicsIt.next();
			Long topicID = (Long)entry.getKey();
			String topicName = (String)entry.getValue();
			LinkedHashMap orgsubTopicsHash = SolutionUtil.getInstance().getSubTopics(topicID);

			LinkedHashMap truncSubTopic = truncateSubTopics(orgsubTopicsHash);
			logger.log(Level.FINEST,"subTopics for the topic {0} is {1}",new Object[]{topicID, truncSubTopic});
			hash.put(topicID,truncSubTopic);
		}
		logger.exiting("FDSolutionHomeAction","getTruncatedSubTopics",hash);
		return hash;
	}


	/**
	 * <p>
	 * Will be truncated if the sub topics length exceeds 24 characters.
	 * </p>
	 * 
	 */

	private LinkedHashMap truncateSubTopics(LinkedHashMap subTopicsHash){
		logger.entering("FDSolutionHomeAction","truncateSubTopics",subTopicsHash);
		String checkTopicLength = null;
		LinkedHashMap truncSubTopic = new LinkedHashMap();
		Set subTopicsSet = subTopicsHash.entrySet();
		Iterator keys = subTopicsSet.iterator();
		while(keys.hasNext()) {
			Map.Entry entry = (Map.Entry)keys.next();
			Long topicID = (Long)entry.getKey();
			String topicName = (String)entry.getValue();
			// The names are joined into one running string, each followed by ", ", and the newest
			// name goes in front. Only the string's length matters, so the order of the names does
			// not change when the limit is reached.
			if(checkTopicLength == null) {
				checkTopicLength = topicName + ", ";
			}
			else
			{
				checkTopicLength = topicName + ", " + checkTopicLength;
			}
			// The limit is checked after each name is added. With "Printers" the string is 10
			// characters; adding "Network Issues" makes it 26, which is over 24. So the map keeps
			// "Printers" and then gets the marker. A first name longer than 22 characters leaves
			// only the marker, and an empty input gives an empty map.
			if(checkTopicLength.length() > 24) {
				// The key -1 with the value "truncated" marks that more sub topics exist. Readers
				// of "subTopics" must handle this entry, which is always the last one. The loop
				// stops here, so the marker is added at most once.
				truncSubTopic.put(new Long(-1),"truncated");
				break;
			} else {
				truncSubTopic.put(topicID, topicName);
			}
		}
		logger.exiting("FDSolutionHomeAction","truncateSubTopics",truncSubTopic);
		return truncSubTopic;
	}

	/**
	 * <p>
	 * Returns the top five most viewed topics (Ordered by no. of hits or number of times user visited a particular topic).
	 * Based on  user type (Requester or Technician) , the result will be filtered.
	 * Note : Returns value as CVTablemodel.
	 * </p>
	 * @return CVTablemodel
	 */
	private CVTableModel getMostViewedTopics(String userType) throws Exception {
		logger.entering("FDSolutionHomeAction","getMostViewedTopics");
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));
		Join join = new Join("Solution", "SolutionInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
		sqImpl.addJoin(join);
		Join join1 = new Join("Solution", "KB_Topics", new String[] { "TOPICID" }, new String[] { "TOPICID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);
		Join join2 = new Join("SolutionInfo", "SolutionCreationInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("SolutionCreationInfo", "AaaUser", new String[] { "CREATEDBY" }, new String[] { "USER_ID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		//Requesters (or an unknown user type) can see only the public solutions.
		if (userType == null || userType.equals("Requester")) {
			Criteria criteria = new Criteria(new Column("SolutionInfo", "ISPUBLIC"), new Boolean(true), QueryConstants.EQUAL);
			sqImpl.setCriteria(criteria);
		}

		// Sorting on the hit count makes the five rows kept by the range the most viewed ones.
		SortColumn sortCol = new SortColumn(new Column("SolutionInfo", "NOOFHITS"), false);
		sqImpl.addSortColumn(sortCol);

		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("Solution", "TITLE"));
		sqImpl.addSelectColumn(new Column("Solution", "DESCRIPTION"));
		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONTYPE"));
		sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICID"));
		sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "NOOFHITS"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "CREATEDTIME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "ISPUBLIC"));
		sqImpl.addSelectColumn(new Column("SolutionInfo","LASTUPDATEDTIME"));
		sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		// This keeps five rows, starting from the first sorted row.
		Range r = new Range(1, 5);//Results the top five 
		sqImpl.setRange(r);

		CVTableModel cvModel = HdSelectQueryUtil.getInstance().getTableModel(sqImpl);
		logger.log(Level.FINEST,"getMostViewedTopics {0}",cvModel);
		logger.exiting("FDSolutionHomeAction","getMostViewedTopics",cvModel);
		return cvModel;


	}

	/**
	 * <p>
	 * Returns the top five recently added topics (Ordered by created time i.e. topic which is recently added will be displayed first).
	 * Based on  user type (Requester or Technician) , the result will be filtered.
	 * Note : Returns value as CVTablemodel.
	 * </p>
	 * @return CVTablemodel
	 */
	private CVTableModel getNewTopics(String userType) throws Exception  {
		logger.entering("FDSolutionHomeAction","getNewTopics");
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));

		Join join = new Join("Solution", "SolutionInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.INNER_JOIN);
		sqImpl.addJoin(join);
		Join join1 = new Join("Solution", "KB_Topics", new String[] { "TOPICID" }, new String[] { "TOPICID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);
		Join join2 = new Join("SolutionInfo", "SolutionCreationInfo", new String[] { "SOLUTIONID" }, new String[] { "SOLUTIONID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("SolutionCreationInfo", "AaaUser", new String[] { "CREATEDBY" }, new String[] { "USER_ID" }, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		// This is the same visibility rule as for popular topics. Requesters, or a session without
		// a user type, see only public solutions, while any other type sees all of them.
		if (userType == null || userType.equals("Requester")) {
			Criteria criteria = new Criteria(new Column("SolutionInfo", "ISPUBLIC"), new Boolean(true), QueryConstants.EQUAL);
			sqImpl.setCriteria(criteria);
		}
		// Sorting on the creation time makes the five rows kept by the range the most recently
		// added ones.
		SortColumn sortCol = new SortColumn(new Column("SolutionInfo", "CREATEDTIME"), false);
		sqImpl.addSortColumn(sortCol);

		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("Solution", "TITLE"));
		sqImpl.addSelectColumn(new Column("Solution", "DESCRIPTION"));
		sqImpl.addSelectColumn(new Column("Solution", "SOLUTIONTYPE"));
		sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICID"));
		sqImpl.addSelectColumn(new Column("KB_Topics", "TOPICNAME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "SOLUTIONID"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "NOOFHITS"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "CREATEDTIME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo","LASTUPDATEDTIME"));
		sqImpl.addSelectColumn(new Column("SolutionInfo", "ISPUBLIC"));
		sqImpl.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		Range r = new Range(1, 5);//Lists top five most recent topics.
		sqImpl.setRange(r);

		CVTableModel cvModel = HdSelectQueryUtil.getInstance().getTableModel(sqImpl);
		logger.log(Level.FINEST,"getNewTopics {0}",cvModel);
		logger.exiting("FDSolutionHomeAction","getNewTopics",cvModel);
		return cvModel;

	}

	/**
	 * This builds an ordered key-to-value map from the named table's rows, holding at most five
	 * entries.
	 */
	private LinkedHashMap getKeyValueMap(String tableName,SelectQuery sqImpl,String keyCol, String valueCol) throws Exception {
		logger.entering("FDSolutionHomeAction","getKeyValueMap",new Object[]{tableName,sqImpl,keyCol,valueCol});
		LinkedHashMap hash = new LinkedHashMap();
		SelectQuery sq = sqImpl;
		// This adds a select-all column to the query passed in, so the caller's query object is
		// changed too.
		sq.addSelectColumn(new Column(null, "*"));
		DataObject topicDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINEST,"Topic DO is {0}",topicDO);
		Iterator it = topicDO.getRows(tableName);
		int i=0;
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Null rows are skipped and not counted. A repeated key replaces the earlier value but
			// still counts toward the limit.
			if(row != null) {
				hash.put(row.get(keyCol), row.get(valueCol));	
				i++;
			}
			// The counter reaches 5 after the fifth stored row, so no more than five rows are
			// read.
			if(i>4)
				break;
		}
		logger.exiting("FDSolutionHomeAction","getKeyValueMap",hash);
		return hash;
	}

}

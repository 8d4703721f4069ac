package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.QueueUtil;
import com.calvodex.servicedesk.utils.UserGroupUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Solutions and their topics (KB_Topics, TopicHierarchy, Solution ...): the topic lists and
 * hierarchies the knowledge-base pages show (the facilities desk's FDSolutionUtil works on the same
 * tables and holds those members; this is its help-desk entry point) and a solution's details as
 * its form.
 */
public class SolutionUtil extends FDSolutionUtil {

	private static SolutionUtil solutionUtil = null;

	public static synchronized SolutionUtil getInstance() {
		if (solutionUtil == null) {
			solutionUtil = new SolutionUtil();
		}
		return solutionUtil;
	}

	/**
	 * The solutions list's views, by view name: the saved filters of the solutions
	 * (CustomFilter.do?mid=11) the user may see, which a topic's list (showTopicDetails.do) applies
	 * by its viewName parameter.
	 */
	public java.util.TreeMap getDefaultViews(javax.servlet.http.HttpServletRequest request, String showAll) throws Exception {
		return com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getFiltersAsTree(Integer.valueOf(11), request,
				new java.util.TreeMap(new com.adventnet.servicedesk.common.CompareImpl()));
	}

	/**
	 * The solutions a requester may see, added to the criteria (on Solution, SolutionInfo and a
	 * left join of SolutionUGMapping): approved, public ones given to no user group or to one of
	 * the logged-in user's groups. Technicians (and code running with no user) get the criteria as
	 * it is.
	 */
	public Criteria getCriteriaForRequester(Criteria criteria) throws Exception {
		Credential user = AuthUtil.getUserCredential();
		if (user == null || user.getUserId() == null || UserAdminUtil.getInstance().isTechnician(user.getUserId())) {
			return criteria;
		}
		Criteria crit = new Criteria(Column.getColumn("Solution", "STATUSID"), SolutionDetailsUtil.getInstance().getSolutionStatusId("Approved"), QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("SolutionInfo", "ISPUBLIC"), Boolean.TRUE, QueryConstants.EQUAL));
		Criteria groups = new Criteria(Column.getColumn("SolutionUGMapping", "USERGROUPID"), null, QueryConstants.EQUAL);
		List userGroups = UserGroupUtil.getInstance().getUserGroupsForLoggedInUser();
		if (!userGroups.isEmpty()) {
			groups = groups.or(new Criteria(Column.getColumn("SolutionUGMapping", "USERGROUPID"), userGroups.toArray(), QueryConstants.IN));
		}
		crit = crit.and(groups);
		return criteria == null ? crit : criteria.and(crit);
	}

	/**
	 * The solutions a technician may see, added to the criteria (on Solution and a left join of
	 * SolutionQueueMapping): those given to no support group or to one of the technician's groups.
	 * SDAdmin sees all.
	 */
	public Criteria getCriteriaForTechnician(Criteria criteria, Long userID) throws Exception {
		Credential user = AuthUtil.getUserCredential();
		if (user != null && user.containsRole("SDAdmin")) {
			return criteria;
		}
		Criteria crit = new Criteria(Column.getColumn("SolutionQueueMapping", "QUEUEID"), null, QueryConstants.EQUAL);
		Collection queues = QueueUtil.getInstance().getQueuesOfTech(userID).keySet();
		if (!queues.isEmpty()) {
			crit = crit.or(new Criteria(Column.getColumn("SolutionQueueMapping", "QUEUEID"), queues.toArray(), QueryConstants.IN));
		}
		return criteria == null ? crit : criteria.and(crit);
	}

	/** The form a solution's details are put in (subclasses give their own kind). */
	protected SolutionForm getSolutionForm() throws Exception {
		return new SolutionForm();
	}

	/** The solution's details (its SolutionInfo personality) as its form; throws when there is no such solution. */
	public SolutionForm getSolutionDetails(Long solutionID) throws Exception {
		Row row = new Row("Solution");
		row.set("SOLUTIONID", solutionID);
		DataObject kbDO = DataAccess.getForPersonality("SolutionInfo", row);
		if (!kbDO.containsTable("Solution")) {
			throw new ServiceDeskException("Solution " + solutionID + " does not exist.");
		}
		return getSolutionDetails(kbDO, getSolutionForm(), solutionID);
	}

	/**
	 * Fills the form from the solution's rows: title, resolution, topic, public ("on" or null),
	 * keywords (joined with ", "), creator and last updater.
	 */
	protected SolutionForm getSolutionDetails(DataObject kbDO, SolutionForm solForm, Long solutionID) throws Exception {
		solForm.setSolutionID(solutionID);
		solForm.setTitle((String) kbDO.getFirstValue("Solution", "TITLE"));
		solForm.setResolution((String) kbDO.getFirstValue("Solution", "DESCRIPTION"));
		solForm.setTopicID((Long) kbDO.getFirstValue("Solution", "TOPICID"));
		if (kbDO.containsTable("SolutionInfo")) {
			solForm.setIsPublic(Boolean.TRUE.equals(kbDO.getFirstValue("SolutionInfo", "ISPUBLIC")) ? "on" : null);
		}
		if (kbDO.containsTable("SolutionCreationInfo")) {
			solForm.setOwnerID((Long) kbDO.getFirstValue("SolutionCreationInfo", "CREATEDBY"));
		}
		if (kbDO.containsTable("SolutionUpdationInfo")) {
			solForm.setLastModifiedBy((Long) kbDO.getFirstValue("SolutionUpdationInfo", "LASTUPDATEDBY"));
		}
		if (kbDO.containsTable("Solution_Keywords")) {
			StringBuilder keywords = new StringBuilder();
			for (Iterator it = kbDO.getRows("Solution_Keywords"); it.hasNext();) {
				keywords.append(keywords.length() == 0 ? "" : ", ").append(((Row) it.next()).get("KEYWORD"));
			}
			solForm.setKeywords(keywords.toString());
		}
		return solForm;
	}

	/** Deletes the solution with its details and keywords; false when there was no such solution. */
	protected boolean deleteSolution(Long solutionID) throws Exception {
		return DataAccess.delete(new Criteria(Column.getColumn("Solution", "SOLUTIONID"), solutionID, QueryConstants.EQUAL)) > 0;
	}

	/** The topics an account's contacts see in the department: "-1" or "alltopics" for all, else a topic group's id (SelectQueryUtil). */
	public String GetAccountTopicCheck(Long accId, Long departmentID) throws Exception {
		return SelectQueryUtil.getInstance().GetAccountTopicCheck(accId, departmentID);
	}

	/**
	 * Every topic of topicDO (KB_Topics with its TopicHierarchy rows) by id, each root topic of
	 * parentTopics followed by its sub-topics, their names indented by level when isIndented.
	 */
	public LinkedHashMap get_AllTopicsWithHierarchy(LinkedHashMap parentTopics, DataObject topicDO, boolean isIndented) throws Exception {
		LinkedHashMap topics = new LinkedHashMap();
		for (Object topicID : parentTopics.keySet()) {
			putTopicWithSubTopics(topicID, topicDO, topics, 0, isIndented);
		}
		return topics;
	}

	private void putTopicWithSubTopics(Object topicID, DataObject topicDO, LinkedHashMap topics, int level, boolean isIndented) throws Exception {
		String name = (String) topicDO.getValue("KB_Topics", "TOPICNAME", new Criteria(Column.getColumn("KB_Topics", "TOPICID"), topicID, QueryConstants.EQUAL));
		topics.put(topicID, isIndented ? indentSubTopics(level) + name : name);
		Iterator children = topicDO.getRows("TopicHierarchy", new Criteria(Column.getColumn("TopicHierarchy", "PARENTID"), topicID, QueryConstants.EQUAL));
		while (children.hasNext()) {
			putTopicWithSubTopics(((Row) children.next()).get("TOPICID"), topicDO, topics, level + 1, isIndented);
		}
	}
}

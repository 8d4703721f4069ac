package com.calvodex.servicedesk.survey.util;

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
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The surveys (Survey_Main) with their questions (Survey_Questions) and answer choices
 * (Survey_Options), the responses requesters give (Survey_Response_Main, one Survey_Response_Details
 * row an answered question) and the request each response belongs to
 * (SurveyResponseRequestMapping). A survey is sent (SURVEYMODE) for the requests its criteria match
 * or periodically to the users of a query (QUERYID); its group (TYPEID, "group_id") says by what
 * the criteria choose (4: user groups). The MSP desk's MSPSurveyUtil narrows each query to accounts.
 */
public class SurveyUtil {

	private static SurveyUtil surveyUtil = null;

	/** Surveys sent by survey and user in the running period: SURVEYID_USERID to the count. */
	private final Map<String, AtomicLong> surveyCountMap = new ConcurrentHashMap<String, AtomicLong>();

	public static synchronized SurveyUtil getInstance() throws Exception {
		if (surveyUtil == null) {
			surveyUtil = new SurveyUtil();
		}
		return surveyUtil;
	}

	/** A survey needs a name and at least one question, each with its text. */
	public boolean validSurveyObject(JSONObject surveyObj) throws Exception {
		if (surveyObj.optString("name").trim().length() == 0) {
			throw new Exception("The survey needs a name.");
		}
		JSONArray questions = surveyObj.optJSONArray("questions");
		if (questions == null || questions.length() == 0) {
			throw new Exception("The survey needs a question.");
		}
		for (int i = 0; i < questions.length(); i++) {
			if (questions.getJSONObject(i).optString("question").trim().length() == 0) {
				throw new Exception("Each question of the survey needs its text.");
			}
		}
		return true;
	}

	/** All surveys, newest first. */
	public SelectQuery getSurveySelectQuery() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Survey_Main"));
		sq.addSelectColumn(Column.getColumn("Survey_Main", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("Survey_Main", "SURVEYID"), false));
		return sq;
	}

	/** The survey with its questions and their answer choices (match: the questions' language, "default" for all). */
	public SelectQuery getSurveyDOSQL(Long sID, String match) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("Survey_Main"));
		sq.addJoin(new Join("Survey_Main", "Survey_Questions", new String[] { "SURVEYID" }, new String[] { "SURVEYID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("Survey_Questions", "Survey_Options", new String[] { "QUESTIONID" }, new String[] { "QUESTIONID" }, Join.LEFT_JOIN));
		Criteria crit = new Criteria(Column.getColumn("Survey_Main", "SURVEYID"), sID, QueryConstants.EQUAL);
		if (match != null && !"default".equals(match)) {
			crit = crit.and(new Criteria(Column.getColumn("Survey_Questions", "LANGUAGE"), match, QueryConstants.EQUAL));
		}
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("Survey_Main", "*"));
		sq.addSelectColumn(Column.getColumn("Survey_Questions", "*"));
		sq.addSelectColumn(Column.getColumn("Survey_Options", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("Survey_Questions", "QUESTIONORDER"), true));
		sq.addSortColumn(new SortColumn(Column.getColumn("Survey_Options", "OPTIONORDER"), true));
		return sq;
	}

	/**
	 * The survey as JSON: id, name, group_id, status, mode, comment_question and its questions
	 * (id, question, mandatory, options with id, text and rating). forAdmin 1 adds the ratings'
	 * order for editing; requesters (0) see the choices only.
	 */
	public JSONObject getSurveyJSONFromDO(Long sID, DataObject surveyDO, String match, int forAdmin) throws Exception {
		JSONObject survey = new JSONObject();
		Row main = surveyDO.getFirstRow("Survey_Main");
		if (main == null) {
			return survey;
		}
		survey.put("id", sID);
		survey.put("name", main.get("SURVEYNAME"));
		survey.put("group_id", String.valueOf(main.get("TYPEID")));
		survey.put("status", main.get("STATUSID"));
		survey.put("mode", main.get("SURVEYMODE"));
		survey.put("comment_question", main.get("COMMENT_QUESTION") == null ? "" : main.get("COMMENT_QUESTION"));
		JSONArray questions = new JSONArray();
		Iterator it = surveyDO.getRows("Survey_Questions");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			JSONObject question = new JSONObject();
			question.put("id", row.get("QUESTIONID"));
			question.put("question", row.get("QUESTION"));
			question.put("mandatory", Boolean.TRUE.equals(row.get("ISMANDATORY")));
			JSONArray options = new JSONArray();
			Iterator ot = surveyDO.getRows("Survey_Options", new Criteria(Column.getColumn("Survey_Options", "QUESTIONID"), row.get("QUESTIONID"),
					QueryConstants.EQUAL));
			while (ot.hasNext()) {
				Row optionRow = (Row) ot.next();
				JSONObject option = new JSONObject();
				option.put("id", optionRow.get("OPTIONID"));
				option.put("text", optionRow.get("OPTIONTEXT"));
				option.put("rating", optionRow.get("RATING"));
				if (forAdmin == 1) {
					option.put("order", optionRow.get("OPTIONORDER"));
				}
				options.put(option);
			}
			question.put("options", options);
			questions.put(question);
		}
		survey.put("questions", questions);
		return survey;
	}

	/** The survey as the survey pages show it. */
	public JSONObject getSurveyDetails(Long sID, String match, int forAdmin) throws Exception {
		return getSurveyJSONFromDO(sID, DataAccessUtil.getInstance().get(getSurveyDOSQL(sID, match)), match, forAdmin);
	}

	/** The values a criteria of the survey rules may take, as id and text. */
	public JSONArray getGlobalCriteriaValue(String criteria, String siteName) throws Exception {
		JSONArray values = new JSONArray();
		JSONArray choices = getCriteriaValues(Integer.parseInt(criteria), -1);
		for (int i = 0; i < choices.length(); i++) {
			JSONObject choice = choices.getJSONObject(i);
			String title = choice.optString("TITLE");
			if (siteName == null || title.toLowerCase().contains(siteName.toLowerCase())) {
				values.put(new JSONObject().put("id", choice.get("VALUE")).put("text", title));
			}
		}
		return values;
	}

	/**
	 * The choices of a request criteria as VALUE and TITLE: 2 departments, 4 categories, 6 sites,
	 * 11 groups, 12 subcategories, 13 items, 15 request templates (survey group 1 the incident
	 * templates, 2 the service templates); any other criteria has none to choose from.
	 */
	public JSONArray getCriteriaValues(int id, int surveyGroupID) throws Exception {
		String[] source;
		Criteria crit = null;
		switch (id) {
		case 2:
			source = new String[] { "DepartmentDefinition", "DEPTID", "DEPTNAME" };
			break;
		case 4:
			source = new String[] { "CategoryDefinition", "CATEGORYID", "CATEGORYNAME" };
			break;
		case 6:
			source = new String[] { "SiteDefinition", "SITEID", "SITENAME" };
			break;
		case 11:
			source = new String[] { "QueueDefinition", "QUEUEID", "QUEUENAME" };
			break;
		case 12:
			source = new String[] { "SubCategoryDefinition", "SUBCATEGORYID", "NAME" };
			break;
		case 13:
			source = new String[] { "ItemDefinition", "ITEMID", "NAME" };
			break;
		case 15:
			source = new String[] { "RequestTemplate_List", "TEMPLATEID", "TEMPLATENAME" };
			if (surveyGroupID == 1 || surveyGroupID == 2) {
				crit = new Criteria(Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), surveyGroupID == 2, QueryConstants.EQUAL);
			}
			break;
		default:
			return new JSONArray();
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable(source[0]));
		sq.addSelectColumn(Column.getColumn(source[0], "*"));
		sq.setCriteria(crit);
		sq.addSortColumn(new SortColumn(Column.getColumn(source[0], source[2]), true));
		JSONArray values = new JSONArray();
		Iterator it = DataAccessUtil.getInstance().get(sq).getRows(source[0]);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			values.put(new JSONObject().put("VALUE", row.get(source[1])).put("TITLE", row.get(source[2])));
		}
		return values;
	}

	/** The user groups, as id and text. */
	public JSONArray getUserGroupList() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("UserGroups"));
		sq.addSelectColumn(Column.getColumn("UserGroups", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("UserGroups", "NAME"), true));
		JSONArray groups = new JSONArray();
		Iterator it = DataAccessUtil.getInstance().get(sq).getRows("UserGroups");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			groups.put(new JSONObject().put("id", row.get("ID")).put("text", row.get("NAME")));
		}
		return groups;
	}

	/** The request a survey is sent for, with its state. */
	public SelectQuery getSurveyWOSelectQuery(Long ticketID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sq.addJoin(new Join("WorkOrder", "WorkOrderStates", new String[] { "WORKORDERID" }, new String[] { "WORKORDERID" }, Join.INNER_JOIN));
		sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), ticketID, QueryConstants.EQUAL));
		sq.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sq.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		return sq;
	}

	/** The surveys of the survey list. */
	public DataObject getDOForFilteredSurveyList() throws Exception {
		return DataAccessUtil.getInstance().get(getSurveySelectQuery());
	}

	/** The surveys a new request may get: the request-based ones (SURVEYMODE 1) of its module. */
	public DataObject getMatchingSurveyDOForNew(Long woID) throws Exception {
		SelectQuery sq = getSurveySelectQuery();
		sq.setCriteria(new Criteria(Column.getColumn("Survey_Main", "SURVEYMODE"), Integer.valueOf(1), QueryConstants.EQUAL));
		return DataAccessUtil.getInstance().get(sq);
	}

	/** The responses a survey has had (the survey's own, after its start), to count against its valid responses. */
	public Criteria getCountCritForSurvey(Criteria surveyCrit, Row sRow, DataObject woDO) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("Survey_Response_Main", "SURVEYID"), sRow.get("SURVEYID"), QueryConstants.EQUAL);
		if (sRow.get("STARTTIME") != null) {
			crit = crit.and(new Criteria(Column.getColumn("Survey_Response_Main", "RESPONSETIME"), sRow.get("STARTTIME"), QueryConstants.GREATER_EQUAL));
		}
		return surveyCrit == null ? crit : surveyCrit.and(crit);
	}

	/** Counts a survey sent to a user in the period that began at startTime (a new period starts the count again). */
	public void updateSurveyCountMap(Long surveyID, Long userID, Long startTime, AtomicLong count, int mode) {
		String key = surveyID + "_" + userID + "_" + startTime;
		synchronized (surveyCountMap) {
			AtomicLong sent = surveyCountMap.get(key);
			if (sent == null) {
				surveyCountMap.put(key, count);
			} else {
				sent.addAndGet(count.get());
			}
		}
	}

	/** The users a periodic survey is sent to: the active users (MSPSurveyUtil adds the users of the survey's accounts). */
	public SelectQuery getPeriodicUserList(Long queryID, Long surveyID) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.setCriteria(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		return sq;
	}

	/** The address a survey link starts with: the desk's web address. */
	public String getSurveyWebUrl(Long woID, Long requesterID) throws Exception {
		return "http://" + ServiceDeskUtil.getInstance().getSDWebUrl();
	}

	/** The groups (queues) that are not deleted, as id and name. */
	public JSONArray getAllQueue() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("QueueDefinition"));
		sq.setCriteria(new Criteria(Column.getColumn("QueueDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL));
		sq.addSelectColumn(Column.getColumn("QueueDefinition", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("QueueDefinition", "QUEUENAME"), true));
		JSONArray queues = new JSONArray();
		Iterator it = DataAccessUtil.getInstance().get(sq).getRows("QueueDefinition");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			queues.put(new JSONObject().put("id", row.get("QUEUEID")).put("name", row.get("QUEUENAME")));
		}
		return queues;
	}

	/** The request a response was given for, or null. */
	public Long getWOIdFromResponseId(Long responseID) throws Exception {
		if (responseID == null) {
			return null;
		}
		DataObject mapping = DataAccessUtil.getInstance().get("SurveyResponseRequestMapping",
				new Criteria(Column.getColumn("SurveyResponseRequestMapping", "RESPONSEID"), responseID, QueryConstants.EQUAL));
		return mapping.containsTable("SurveyResponseRequestMapping") ? (Long) mapping.getFirstValue("SurveyResponseRequestMapping", "WORKORDERID") : null;
	}

	/**
	 * A response as the response page shows it: survey_name, result, surveyee_name, is_vip_user,
	 * response_time, response_comment, the request (ticket_id, ticket_title, tech_name) and the
	 * questions with the answer given (question, answer, rating).
	 */
	public JSONObject getResponseDetails(Long responseID) throws Exception {
		JSONObject response = new JSONObject();
		DataObject rDO = DataAccessUtil.getInstance().get("Survey_Response_Main",
				new Criteria(Column.getColumn("Survey_Response_Main", "RESPONSEID"), responseID, QueryConstants.EQUAL));
		Row main = rDO.getFirstRow("Survey_Response_Main");
		if (main == null) {
			return response;
		}
		Long surveyID = (Long) main.get("SURVEYID");
		JSONObject survey = getSurveyDetails(surveyID, "default", 0);
		response.put("survey_name", survey.optString("name"));
		response.put("result", main.get("RESULT") == null ? 0 : ((Number) main.get("RESULT")).intValue());
		response.put("response_time", main.get("RESPONSETIME"));
		response.put("response_comment", main.get("COMMENTS") == null ? "" : main.get("COMMENTS"));
		Long userID = (Long) main.get("USERID");
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		response.put("surveyee_name", userID == null ? "" : sdUtil.getUserName(userID));
		DataObject user = DataAccessUtil.getInstance().get("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userID, QueryConstants.EQUAL));
		response.put("is_vip_user", Boolean.TRUE.equals(user.containsTable("SDUser") ? user.getFirstValue("SDUser", "ISVIPUSER") : null));
		Long woID = getWOIdFromResponseId(responseID);
		if (woID != null) {
			DataObject wo = DataAccessUtil.getInstance().get(getSurveyWOSelectQuery(woID));
			response.put("ticket_id", woID);
			response.put("ticket_title", wo.getFirstValue("WorkOrder", "TITLE"));
			Object tech = wo.getFirstValue("WorkOrderStates", "OWNERID");
			response.put("tech_name", tech == null ? "" : sdUtil.getUserName((Long) tech));
		}
		DataObject answers = DataAccessUtil.getInstance().get("Survey_Response_Details",
				new Criteria(Column.getColumn("Survey_Response_Details", "RESPONSEID"), responseID, QueryConstants.EQUAL));
		JSONArray questions = survey.optJSONArray("questions");
		JSONArray answered = new JSONArray();
		for (int i = 0; questions != null && i < questions.length(); i++) {
			JSONObject question = questions.getJSONObject(i);
			JSONObject answer = new JSONObject().put("question", question.opt("question"));
			Row given = answers.getRow("Survey_Response_Details", new Criteria(Column.getColumn("Survey_Response_Details", "QUESTIONID"), question.get("id"),
					QueryConstants.EQUAL));
			JSONArray options = question.optJSONArray("options");
			for (int o = 0; given != null && options != null && o < options.length(); o++) {
				JSONObject option = options.getJSONObject(o);
				if (option.get("id").equals(given.get("OPTIONID"))) {
					answer.put("answer", option.opt("text"));
					answer.put("rating", option.opt("rating"));
				}
			}
			answered.put(answer);
		}
		response.put("questions", answered);
		return response;
	}
}

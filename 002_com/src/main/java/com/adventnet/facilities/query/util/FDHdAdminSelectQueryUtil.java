/*
 * Builds the persistence SelectQuery objects behind the admin list views and turns them into table
 * models through the custom-view manager. The views cover categories, priorities, users,
 * templates, service requests and more. A task string is routed by getSelectQuery to one builder,
 * getCVModel runs the query, and setCVToRequest or getTemplateTaskCVModel store the model as a
 * request attribute and pass it to AdminUtil for range and view options. Most builders start from
 * one base table and create a new query, adding joins, a row range, sort columns, aliased select
 * columns and optional criteria; the role builder instead extends the parent class's query. One
 * lazily created instance is handed out by getInstance. The filtered service-request path also
 * reads scheduled task inputs to narrow the list to work-order IDs that fall inside a window of
 * whole days.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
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
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.query.util.HdAdminSelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>
 * This class is used to create SelectQuery and returns CustomViewDataModel.
 * </p>
 */

public class FDHdAdminSelectQueryUtil extends HdAdminSelectQueryUtil {

	/**
	 * Shared instance returned by getInstance; it stays null until the first call and is then kept
	 * for the life of the class.
	 */
	private static FDHdAdminSelectQueryUtil util;
	/**
	 * Per-instance logger assigned in the constructor; it traces task names, built queries and
	 * resulting models at FINE, FINEST and INFO.
	 */
	private Logger logger;

	public FDHdAdminSelectQueryUtil() throws Exception {
		super();
		// Obtains the parent class's shared instance before this object finishes building; the
		// returned reference is discarded, so only the effect of the call matters here.
		HdAdminSelectQueryUtil.getInstance();
		this.logger = Logger
				.getLogger(FDHdAdminSelectQueryUtil.class.getName());
	}

	/**
	 * Lazy creation under the class lock, so two threads making the first call together cannot
	 * each build an instance. If the constructor throws, util stays null and the next call tries
	 * again.
	 */
	public static synchronized FDHdAdminSelectQueryUtil getInstance()
			throws Exception {
		if (util == null) {
			util = new FDHdAdminSelectQueryUtil();
		}
		return util;
	}

	/**
	 * The method is to get CVModel of list view.
	 * 
	 * @param task
	 *            is what list view is needed ? for ex: category
	 * @return CVTableModel for the given task
	 * @exception Exception
	 */
	public CVTableModel getCVModel(String task) throws Exception {
		// An unknown task makes getSelectQuery return null, and that null is still passed to the
		// query overload. A null task throws NullPointerException inside getSelectQuery before any
		// query is built.
		logger.log(Level.FINEST, "ViewTASK : {0}", task);

		SelectQuery sqImpl = getSelectQuery(task);
		CVTableModel model = this.getCVModel(sqImpl);
		logger.log(Level.FINEST, "ViewMODEL : {0}", model);
		return model;
	}

	/**
	 * The method is to get CVModel of list view.
	 * 
	 * @param sqImpl
	 *            is used to identify what details is needed..for ex: category
	 *            details
	 * @return the CVTableModel of given select query
	 */
	public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception {
		// rUtil is inherited from the parent class. Its CustomViewManager runs the query wrapped
		// in a CustomViewRequest and returns ViewData that carries the table model.
		CustomViewManager cvMgr = rUtil.getCustomViewManager();
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		logger.log(Level.FINEST, "ViewData : {0}", viewData);

		// The cast throws ClassCastException if the view data holds a model of another type; every
		// list path in this class expects a table model here.
		CVTableModel model = (CVTableModel) viewData.getModel();
		logger.log(Level.FINEST, "View Datamodel : {0}", model);
		return model;
	}

	/**
	 * The method sets the CVModel of the tasks associated with the template
	 * given by the TEMPLATEID request parameter as a request attribute.
	 * 
	 * @param request
	 *            the request carrying the TEMPLATEID parameter
	 */
	public void getTemplateTaskCVModel(HttpServletRequest request)
			throws Exception {
		// A missing or non-numeric TEMPLATEID makes the new Long(...) inside
		// getTemplateTaskSelectQuery throw NumberFormatException, so nothing is set on the
		// request.
		String templateID = request.getParameter("TEMPLATEID");
		SelectQuery sqImpl = getTemplateTaskSelectQuery(templateID);
		// The model is cast to the implementation class, which AdminUtil.setListViewRange receives
		// below.
		CVTableModelImpl model = (CVTableModelImpl) this.getCVModel(sqImpl);
		String modelName = "templateTaskModel";
		logger.log(Level.FINE, " modelName : {0}", modelName);
		logger.log(Level.FINE, " model : {0}", model);
		// The model attribute and its list range are set only when a model came back.
		if (model != null) {
			request.setAttribute(modelName, model);
			AdminUtil.getInstance().setListViewRange(request, model);
		}
		// Runs even when the model is null, so the page always receives its view-option list.
		AdminUtil.getInstance().setViewOptionsList(request);
	}

	/**
	 * Lists the sub-categories of one category by matching SubCategoryDefinition.CATEGORYID
	 * against the given id. The rows use the same column aliases as the category list (CATEGORYID,
	 * TMPCATID, CategoryName, Description).
	 */
	public CVTableModel getSubCategoryCVModel(String sub_cat_id)
			throws Exception {
		SelectQuery sqImpl = getSubCategorySelectQuery(sub_cat_id);
		return getCVModel(sqImpl);
	}

	/**
	 * Lists the items of one sub-category by matching ItemDefinition.SUBCATEGORYID against the
	 * given id. The no-argument builder returns every item, with the same columns.
	 */
	public CVTableModel getSubCategoryItemCVModel(String sub_cat_id)
			throws Exception {
		SelectQuery sqImpl = getSubCategoryItemSelectQuery(sub_cat_id);
		return getCVModel(sqImpl);
	}

	/**
	 * This method returns corresponding SelectQuery for the Given task.
	 * 
	 * @param task
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getSelectQuery(String task) throws Exception {
		// Dispatch uses exact, case-sensitive comparison, so for example "Category" matches no
		// branch and the method returns null. The first test calls task.equals, so a null task
		// throws NullPointerException before the null-tolerant "subcategoryitem" test is reached.
		logger.log(Level.INFO, "Select query needed for the task : " + task);
		SelectQuery sq = null;
		if (task.equals("category")) {
			sq = getCategorySelectQuery();
		} else if ("subcategoryitem".equals(task)) {
			sq = getSubCategoryItemSelectQuery();
		} else if (task.equals("priority")) {
			sq = getPrioritySelectQuery();
		} else if (task.equals("queues")) {
			sq = getQueueSelectQuery();
		} else if (task.equals("level")) {
			sq = getLevelSelectQuery();
		} else if (task.equals("status")) {
			sq = getStatusSelectQuery();
		} else if (task.equals("mode")) {
			sq = getModeSelectQuery();
		} else if (task.equals("holidays")) {
			sq = getHolidaysSelectQuery();
		} else if (task.equals("department")) {
			sq = getDepartmentSelectQuery();
		} else if (task.equals("sla")) {
			sq = getSLASelectQuery();
		} else if (task.equals("technician")) {
			sq = getTechSelectQuery();
		} else if (task.equals("requester")) {
			// "requester" passes no search criteria, so only the builder's own filters apply: no
			// HelpDeskCrew match and ACTIVE status.
			sq = getUserSelectQuery(null);
		} else if (task.equals("role")) {
			// Goes through the overriding getRoleSelectQuery below, which may add a role-name
			// criterion depending on the ITIL setting.
			sq = getRoleSelectQuery();
		} else if (task.equals("rule")) {
			sq = getRuleSelectQuery();
		} else if (task.equals("sRequest")) {
			sq = getSRequestSelectQuery();
		} else if (task.equals("survey")) {
			sq = getSurveySelectQuery();
		} else if (task.equals("template")) {
			sq = getRequestTemplateSelectQuery();
		} else if (task.equals("replyTemplate")) {
			sq = getReplyTemplateSelectQuery();
		} else if (task.equals("surveyLanguages")) {
			sq = getSurveyLanguagesSelectQuery();
		}
		// sq is still null here when no branch matched.
		logger.log(Level.FINE, "SelectQuery : {0}", sq);
		return sq;
	}

	/**
	 * This method is used to get the task associated within template
	 * 
	 * @param templateID
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getTemplateTaskSelectQuery(String templateID)
			throws Exception {

		logger.log(Level.INFO, "inside template task select query method..... ");
		SelectQueryImpl sqImpl;

		String tableName1 = "TaskDetails";
		Table tb;
		tb = Table.getTable(tableName1);

		// TaskDetails is the base table; every join below starts from it.
		sqImpl = new SelectQueryImpl(tb);
		// The (1, 25) bounds are the same ones used by the request-template and reply-template
		// lists.
		Range range = new Range(1, 25);
		sqImpl.setRange(range);

		// Left join to the template-to-task link table. The final criterion tests TEMPLATEID on
		// this table, so tasks with no link row fail the test and only tasks of the given template
		// remain.
		Join join1 = new Join(tableName1, "RequestTemplateToTaskTable",
				new String[] { "TASKID" },
				new String[] { "TASKID" }, Join.LEFT_JOIN);

		sqImpl.addJoin(join1);

		// AaaUser is joined twice: here without an alias for the creator, and below under the
		// alias AaaUserName for the owner. The aliases keep the two copies apart so each select
		// column reads the right person's name.
		Join join2 = new Join(tableName1, "AaaUser",
				new String[] { "CREATEDBY" },
				new String[] { "USER_ID" }, Join.LEFT_JOIN);

		sqImpl.addJoin(join2);

		Join join3 = new Join(tableName1, "StatusDefinition",
				new String[] { "STATUSID" },
				new String[] { "STATUSID" }, Join.LEFT_JOIN);

		sqImpl.addJoin(join3);

		// Seven-argument form: base table, joined table, base columns, joined columns, base alias,
		// joined alias, then the join type. The owner's user row is reachable as AaaUserName.
		Join join4 = new Join(tableName1, "AaaUser",
				new String[] { "OWNERID" },
				new String[] { "USER_ID" }, tableName1, "AaaUserName",
				Join.LEFT_JOIN);

		sqImpl.addJoin(join4);

		// The group is resolved by matching TaskDetails.GROUPID to QueueDefinition.QUEUEID,
		// reachable under the alias GroupName; a task with no group keeps a null QUEUENAME.
		Join join5 = new Join(tableName1, "QueueDefinition",
				new String[] { "GROUPID" },
				new String[] { "QUEUEID" }, tableName1, "GroupName",
				Join.LEFT_JOIN);

		sqImpl.addJoin(join5);

		sqImpl.addSelectColumn(Column.getColumn(tableName1, "TASKID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "TITLE"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "MODULE"));
		// The resolved names are exposed under the id column names. STATUSNAME becomes STATUSID,
		// the owner's FIRST_NAME becomes OWNERID, QUEUENAME becomes GROUPID and the creator's
		// FIRST_NAME becomes CREATEDBY.
		sqImpl.addSelectColumn(Column.getColumn("StatusDefinition",
				"STATUSNAME", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUserName",
				"FIRST_NAME", "OWNERID"));
		sqImpl.addSelectColumn(new Column("GroupName", "QUEUENAME",
				"GROUPID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"CREATEDBY"));

		// Tasks come back in ascending TASKINDEX order.
		SortColumn sc = new SortColumn(Column.getColumn(tableName1,
				"TASKINDEX"), true);

		sqImpl.addSortColumn(sc);

		// The id is parsed here, so for example "301" filters on TEMPLATEID = 301L. A null or
		// non-numeric value throws NumberFormatException and no query is returned.
		Criteria c = new Criteria(Column.getColumn("RequestTemplateToTaskTable",
				"TEMPLATEID"), new Long(templateID), QueryConstants.EQUAL);

		sqImpl.setCriteria(c);
		logger.log(Level.FINE, "SelectQuery : {0}", sqImpl);

		return sqImpl;
	}

	/**
	 * This method returns the select query for request template.
	 * 
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getRequestTemplateSelectQuery() throws Exception {
		// Lists request templates ordered by TEMPLATENAME ascending, bounded to (1, 25).
		String tableName1 = "RequestTemplate_List";
		Table tb = Table.getTable(tableName1);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 25);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn(tableName1, "TEMPLATENAME"), true);

		sqImpl.addSortColumn(sc);

		// The creator's name comes from a left join, so a template whose CREATEDBY has no AaaUser
		// row is still listed, with a null FIRST_NAME.
		Join join2 = new Join(tableName1, "AaaUser",
				new String[] { "CREATEDBY" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN);

		// Matches TEMPLATEID to RoboTaskList.ROBOTASKID with a left join. A non-null ROBOTASKID in
		// the result marks templates that have a matching RoboTaskList row, and other templates
		// get null there.
		Join roboJoin = new Join(tableName1, "RoboTaskList",
				new String[] { "TEMPLATEID" }, new String[] { "ROBOTASKID" },
				Join.LEFT_JOIN);

		sqImpl.addJoin(join2);
		sqImpl.addJoin(roboJoin);

		sqImpl.addSelectColumn(Column.getColumn(tableName1, "TEMPLATEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "TEMPLATENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "COMMENTS"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "CREATEDTIME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "SHOWTOREQUESTER"));
		// No criteria is set, so rows of every ISDELETED value are returned, with the flag
		// available as a column.
		sqImpl.addSelectColumn(Column.getColumn(tableName1, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn("RoboTaskList", "ROBOTASKID"));

		return sqImpl;
	}

	/**
	 * This method is used to get category details
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getCategorySelectQuery() throws Exception {
		// Lists categories together with their assigned technicians.
		String tableName = "CategoryDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		// Two chained left joins, CategoryDefinition to Category_Technician to AaaUser. A category
		// with three technicians appears as three rows, one per Specialist name, and a category
		// with none appears once with a null Specialist.
		Join join1 = new Join(tableName, "Category_Technician",
				new String[] { "CATEGORYID" }, new String[] { "CATEGORYID" },
				Join.LEFT_JOIN);
		Join join2 = new Join("Category_Technician", "AaaUser",
				new String[] { "TECHNICIANID" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN);
		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);

		// (0, -1) differs from the (1, N) bounds of the paged lists; the sub-category and item
		// builders use the same pair.
		Range range = new Range(0, -1);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("CategoryDefinition", "CATEGORYNAME"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "CATEGORYID"));
		// CATEGORYID is selected a second time under the alias TMPCATID, giving the result two
		// columns that carry the same id.
		sqImpl.addSelectColumn(Column.getColumn(tableName, "CATEGORYID",
				"TMPCATID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "CATEGORYNAME",
				"CategoryName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,
				"CATEGORYDESCRIPTION", "Description"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"Specialist"));

		return sqImpl;
	}

	/**
	 * This method returns the select query for reply template.
	 * 
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getReplyTemplateSelectQuery() throws Exception {
		// Lists reply templates ordered by TEMPLATENAME ascending, bounded to (1, 25).
		String tableName = "ReplyTemplate";
		Table tb = Table.getTable(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		SortColumn sc = new SortColumn(
				Column.getColumn(tableName, "TEMPLATENAME"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1, 25);
		sqImpl.setRange(range);

		// The creator is resolved with a left join, so templates whose CREATEDBY has no AaaUser
		// row still appear.
		Join join1 = new Join(tableName, "AaaUser",
				new String[] { "CREATEDBY" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN);

		sqImpl.addJoin(join1);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INACTIVE"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		// AaaUser.USER_ID and ReplyTemplate.CREATEDBY both appear; they hold the same value when
		// the creator row exists, and USER_ID is null when it does not.
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

		sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDTIME"));

		return sqImpl;
	}

	/**
	 * This method returns the select query for Survey Languages.
	 * 
	 * @return
	 * @throws Exception
	 */
	public SelectQuery getSurveyLanguagesSelectQuery() throws Exception {
		// Lists survey languages ordered by LANGUAGE ascending, bounded to (1, 25).
		String tableName = "SurveyLanguages";
		Table tb = Table.getTable(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		SortColumn sc = new SortColumn(
				Column.getColumn(tableName, "LANGUAGE"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1, 25);
		sqImpl.setRange(range);

		// CREATEDBY is compared NOT_EQUAL against null, so the filter leaves out languages with no
		// recorded creator.
		Criteria Crit1 = new Criteria(new Column("SurveyLanguages", "CREATEDBY"),
				null, QueryConstants.NOT_EQUAL);
		sqImpl.setCriteria(Crit1);

		Join join1 = new Join(tableName, "AaaUser",
				new String[] { "CREATEDBY" }, new String[] { "USER_ID" },
				Join.LEFT_JOIN);

		// The second AaaUser copy for UPDATEDBY uses the alias AaaUsername, which the FIRST_NAME
		// column below must spell the same way.
		Join join2 = new Join(tableName, "AaaUser",
				new String[] { "UPDATEDBY" }, new String[] { "USER_ID" },
				tableName, "AaaUsername", Join.LEFT_JOIN);

		sqImpl.addJoin(join1);
		sqImpl.addJoin(join2);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "LANGUAGEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISACTIVE"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LANGUAGE"));
		// The creator's and updater's first names are exposed under the aliases CREATEDBY and
		// UPDATEDBY, in place of the raw ids.
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUsername", "FIRST_NAME",
				"UPDATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDON"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "UPDATEDON"));
		return sqImpl;
	}

	/**
	 * This method is used to get Item details of a sub category
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSubCategoryItemSelectQuery(String catId)
			throws Exception {
		// Lists the items of one sub-category, ordered by NAME ascending.
		String tableName = "ItemDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(0, -1);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("ItemDefinition", "NAME"), true);
		sqImpl.addSortColumn(sc);

		// ITEMID is exposed as both CATEGORYID and TMPCATID, and NAME as CategoryName, so item
		// rows carry the same column names as category and sub-category rows.
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID",
				"CATEGORYID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID", "TMPCATID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME",
				"CategoryName"));
		sqImpl.addSelectColumn(Column.getColumn("ItemDefinition",
				"DESCRIPTION", "Description"));

		// catId is passed through as a String. A null catId makes the criterion an equality
		// against null.
		Criteria cri = new Criteria(Column.getColumn("ItemDefinition",
				"SUBCATEGORYID"), catId, QueryConstants.EQUAL);
		sqImpl.setCriteria(cri);

		return sqImpl;
	}

	/**
	 * This method is used to get Sub Category details
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSubCategorySelectQuery(String catId) throws Exception {
		// Lists the sub-categories of one category, ordered by NAME ascending.
		String tableName = "SubCategoryDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(0, -1);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("SubCategoryDefinition", "NAME"), true);
		sqImpl.addSortColumn(sc);

		// SUBCATEGORYID takes the CATEGORYID and TMPCATID aliases, the same pattern the item
		// builders follow.
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
				"CATEGORYID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBCATEGORYID",
				"TMPCATID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME",
				"CategoryName"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,
				"DESCRIPTION", "Description"));

		// Filters on the parent category id; the same null handling as the item query applies.
		Criteria cri = new Criteria(Column.getColumn(tableName,
				"CATEGORYID"), catId, QueryConstants.EQUAL);
		sqImpl.setCriteria(cri);

		return sqImpl;
	}

	/**
	 * This method is used to get Item details
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSubCategoryItemSelectQuery() throws Exception {
		// Same columns, range and sort as the filtered item builder, but with no criteria, so
		// items of every sub-category are returned.
		String tableName = "ItemDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(0, -1);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("ItemDefinition", "NAME"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID",
				"CATEGORYID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ITEMID", "TMPCATID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME",
				"CategoryName"));
		sqImpl.addSelectColumn(Column.getColumn("ItemDefinition",
				"DESCRIPTION", "Description"));

		return sqImpl;
	}

	/**
	 * This method is used to get priority details.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getPrioritySelectQuery() throws Exception {
		// Lists priorities bounded to (1, 50).
		String tableName = "PriorityDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);
		sqImpl.setRange(range);

		// The order is alphabetical by PRIORITYNAME. PRIORITYORDER is only selected as a column
		// and does not drive the sort.
		SortColumn sc = new SortColumn(Column.getColumn("PriorityDefinition",
				"PRIORITYNAME"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYNAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYORDER"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "PRIORITYCOLOR"));
		return sqImpl;
	}

	/**
	 * This method is used to get level details.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getLevelSelectQuery() throws Exception {
		// Lists levels by LEVELNAME ascending, bounded to (1, 50), with no criteria, so deleted
		// levels are included together with their ISDELETED flag.
		String tableName = "LevelDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn("LevelDefinition", "LEVELNAME"), true);

		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "LEVELID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "LEVELNAME"));
		sqImpl.addSelectColumn(Column
				.getColumn(tableName, "LEVELDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));

		return sqImpl;
	}

	/**
	 * This method is used to get status details
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getStatusSelectQuery() throws Exception {
		// Lists statuses bounded to (1, 50).
		String tableName = "StatusDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);
		sqImpl.setRange(range);
		// Two sort keys with explicit positions: ISPENDING descending at position 0, then
		// INTERNALNAME ascending at position 1. Statuses that share an ISPENDING value are ordered
		// by internal name.
		SortColumn sc = new SortColumn(Column.getColumn("StatusDefinition",
				"ISPENDING"), false);

		sqImpl.addSortColumn(sc, 0);

		SortColumn sc1 = new SortColumn(Column.getColumn("StatusDefinition",
				"INTERNALNAME"), true);

		sqImpl.addSortColumn(sc1, 1);

		// STATUSSTOPCLOCK and ISPENDING are returned as plain columns alongside the names.
		sqImpl.addSelectColumn(Column.getColumn(tableName, "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "STATUSNAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INTERNALNAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,
				"STATUSDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISPENDING"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,
				"STATUSSTOPCLOCK"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));
		return sqImpl;
	}

	/**
	 * This method is used to get request mode details.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getModeSelectQuery() throws Exception {
		// Lists request modes by MODENAME ascending, bounded to (1, 50), with no criteria.
		String tableName = "ModeDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn("ModeDefinition", "MODENAME"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "MODEDESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));

		return sqImpl;
	}

	/**
	 * This method is used to get holiday details
	 * 
	 * @return selectQuery
	 * @throws Exception
	 */
	public SelectQueryImpl getHolidaysSelectQuery() throws Exception {
		// Holidays are sorted by date ascending. Only the date and description are selected,
		// aliased Date and Description, so the result carries no id column.
		logger.entering("FDHdAdminSelectQueryUtil", "getHolidaysCVModel");

		Table tb;
		tb = Table.getTable("HolidayDefinition");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn("HolidayDefinition", "HOLIDAYDATE"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.addSelectColumn(Column.getColumn("HolidayDefinition",
				"HOLIDAYDATE", "Date"));
		sqImpl.addSelectColumn(Column.getColumn("HolidayDefinition",
				"DESCRIPTION", "Description"));
		return sqImpl;
	}

	/**
	 * This method is used to get the department details
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getDepartmentSelectQuery() throws Exception {
		// Lists departments by DEPTNAME ascending, bounded to (1, 100).
		logger.entering("FDHdAdminSelectQueryUtil", "getDepartmentCVModel");

		Table tb;
		tb = Table.getTable("DepartmentDefinition");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 100);
		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn("DepartmentDefinition", "DEPTNAME"), true);
		sqImpl.addSortColumn(sc);
		String[] baseTableColumns1 = { "DEPTHEADID" };
		String[] referencedTableColumns1 = { "USER_ID" };
		// A left join on DEPTHEADID, so a department with no head, or with a head missing from
		// AaaUser, is still listed with a null DepartmentHead.
		Join join2 = new Join("DepartmentDefinition", "AaaUser",
				baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTID"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTHEADID"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTNAME", "DepartmentName"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"ISDELETED"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"DepartmentHead"));

		return sqImpl;
	}

	/**
	 * This method is meant for location details; it always returns null.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getLocationSelectQuery() throws Exception {
		// getSelectQuery has no "location" branch, so this builder is reached only by a direct
		// call.
		logger.entering("FDHdAdminSelectQueryUtil", "getLocationCVModel");
		return null;
	}

	/**
	 * This method is used to get information about SLA.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSLASelectQuery() throws Exception {
		// Lists SLAs bounded to (1, 100).
		logger.entering("FDHdAdminSelectQueryUtil", "getSLACVModel");

		Table tb;
		tb = Table.getTable("SLADefinition");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		// SLAs are sorted by ORDERID ascending rather than by name.
		SortColumn sc = new SortColumn(
				Column.getColumn("SLADefinition", "ORDERID"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"SLAID"));
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"SLANAME", "SLAName"));
		// Only DUEBYDAYS gets an alias (DueByTime); DUEBYHOURS and DUEBYMINUTES keep their column
		// names, and EXPIRYSTATUS is shown as Status.
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"DUEBYDAYS", "DueByTime"));
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"DUEBYHOURS"));
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"DUEBYMINUTES"));
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"EXPIRYSTATUS", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("SLADefinition",
				"ISDELETED"));

		return sqImpl;
	}

	/**
	 * This method is used to get information about rules.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getRuleSelectQuery() throws Exception {
		// Lists rules by ORDERID ascending, bounded to (1, 100); every selected column is given a
		// display alias.
		logger.entering("FDHdAdminSelectQueryUtil", "getRuleSelectQuery");

		Table tb;
		tb = Table.getTable("RuleDefinition");

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		SortColumn sc = new SortColumn(
				Column.getColumn("RuleDefinition", "ORDERID"), true);
		sqImpl.addSortColumn(sc);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		sqImpl.addSelectColumn(Column.getColumn("RuleDefinition",
				"RULEID", "RuleID"));
		sqImpl.addSelectColumn(Column.getColumn("RuleDefinition",
				"ORDERID", "OrderID"));
		sqImpl.addSelectColumn(Column.getColumn("RuleDefinition",
				"RULENAME", "RuleName"));
		sqImpl.addSelectColumn(Column.getColumn("RuleDefinition",
				"COMMENTS", "RuleDesc"));

		return sqImpl;
	}

	/**
	 * This method is used to get information about Service Request Definition.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSRequestSelectQuery() throws Exception {

		// Lists service requests bounded to (1, 100); the request-aware private overload below
		// builds the same query plus a filter.
		logger.entering("FDHdAdminSelectQueryUtil", "getSRequestSelectQuery");
		Table tb;
		tb = Table.getTable("SWorkOrder");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		String[] baseTableColumns1 = { "WORKORDERID" };
		String[] referencedTableColumns1 = { "WORKORDERID" };
		// An inner join, so work orders with no SWorkOrderStates row are left out of the list.
		Join join1 = new Join("SWorkOrder", "SWorkOrderStates", baseTableColumns1,
				referencedTableColumns1, Join.INNER_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = { "WORKORDERID" };
		String[] referencedTableColumns2 = { "WORKORDERID" };
		Join join2 = new Join("SWorkOrder", "SWorkOrder_Fields",
				baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "REQUESTERID" };
		String[] referencedTableColumns3 = { "USER_ID" };
		// AaaUser is joined twice. SWR resolves the requester through an inner join, so the
		// requester row must exist. SWO resolves the owner from the states table through a left
		// join, so unassigned requests keep a null Technician.
		Join join3 = new Join("SWorkOrder", "AaaUser", baseTableColumns3,
				referencedTableColumns3, "SWorkOrder", "SWR", Join.INNER_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "OWNERID" };
		String[] referencedTableColumns4 = { "USER_ID" };
		Join join4 = new Join("SWorkOrderStates", "AaaUser", baseTableColumns4,
				referencedTableColumns4, "SWorkOrderStates", "SWO",
				Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] baseTableColumns5 = { "STATUSID" };
		String[] referencedTableColumns5 = { "STATUSID" };
		// Status and queue both hang off SWorkOrderStates with left joins, so a missing status or
		// queue yields nulls rather than dropping the row.
		Join join5 = new Join("SWorkOrderStates", "StatusDefinition",
				baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
		sqImpl.addJoin(join5);

		String[] baseTableColumns6 = { "QUEUEID" };
		String[] referencedTableColumns6 = { "QUEUEID" };
		Join join6 = new Join("SWorkOrderStates", "QueueDefinition",
				baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);

		// No sort column is added here, unlike most builders in this class.
		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		sqImpl.addSelectColumn(Column.getColumn("SWorkOrder",
				"WORKORDERID", "SRequestID"));
		sqImpl.addSelectColumn(Column.getColumn("SWorkOrder", "TITLE", "Title"));
		sqImpl.addSelectColumn(Column.getColumn("SWorkOrderStates",
				"WORKORDERID"));
		sqImpl.addSelectColumn(Column.getColumn("SWorkOrder_Fields",
				"WORKORDERID"));
		sqImpl.addSelectColumn(Column.getColumn("SWR", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("SWR", "FIRST_NAME",
				"Requester"));
		sqImpl.addSelectColumn(Column.getColumn("SWO", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("SWO", "FIRST_NAME",
				"Technician"));
		sqImpl.addSelectColumn(Column.getColumn("SWorkOrder", "CREATEDTIME",
				"CreatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
		sqImpl.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME",
				"Queue"));
		sqImpl.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
		sqImpl.addSelectColumn(Column.getColumn("StatusDefinition",
				"STATUSNAME", "Status"));
		return sqImpl;

	}

	/**
	 * This method is used to get information about Survey Report.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getSurveySelectQuery() throws Exception {

		// Lists survey results bounded to (1, 100).
		logger.entering("FDHdAdminSelectQueryUtil", "getSurveySelectQuery");
		Table tb;
		tb = Table.getTable("WorkOrder");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		String[] baseTableColumns1 = { "WORKORDERID" };
		String[] referencedTableColumns1 = { "WORKORDERID" };
		Join join1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1,
				referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		// SurveyPerRequest and then SurveyPerRequestExt are inner-joined, so only work orders that
		// have both survey records appear; a work order with several survey rows appears once per
		// row.
		Join join11 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns1,
				referencedTableColumns1, Join.INNER_JOIN);
		sqImpl.addJoin(join11);

		String[] baseTableColumns2 = { "SURVEYID" };
		String[] referencedTableColumns2 = { "SURVEYID" };
		Join join2 = new Join("SurveyPerRequest", "SurveyPerRequestExt",
				baseTableColumns2, referencedTableColumns2, Join.INNER_JOIN);
		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "REQUESTERID" };
		String[] referencedTableColumns3 = { "USER_ID" };
		// WR is the requester, required by the inner join. WO is the technician, taken from
		// WorkOrderStates.OWNERID through a left join, so it may be null.
		Join join3 = new Join("WorkOrder", "AaaUser", baseTableColumns3,
				referencedTableColumns3, "WorkOrder", "WR", Join.INNER_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "OWNERID" };
		String[] referencedTableColumns4 = { "USER_ID" };
		Join join4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4,
				referencedTableColumns4, "WorkOrderStates", "WO",
				Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);
		// Sorted by COMPLETEDTIME with the ascending flag false, so the newest completions come
		// first.
		SortColumn sc = new SortColumn(Column.getColumn("WorkOrder",
				"COMPLETEDTIME"), false);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn("WorkOrder",
				"WORKORDERID", "RequestID"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE", "Title"));
		sqImpl.addSelectColumn(Column.getColumn("WR", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("WR", "FIRST_NAME",
				"Requester"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME",
				"CreatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("WO", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("WO", "FIRST_NAME",
				"Technician"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME",
				"CompletedTime"));

		// SURVEYID is read from both survey tables; the extension copy is the one given the
		// SurveyID alias.
		sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequest", "SURVEYID"));
		sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt",
				"SURVEYID", "SurveyID"));
		sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt",
				"OVERALLRATING", "Rating"));
		sqImpl.addSelectColumn(Column.getColumn("SurveyPerRequestExt",
				"COMMENTS", "Comments"));

		return sqImpl;

	}

	/**
	 * This method is used to get information about Technicians.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getTechSelectQuery() throws Exception {

		// Lists technicians by FIRST_NAME ascending, bounded to (1, 100).
		Table tb;
		tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sqImpl.addSortColumn(sc);

		String[] baseTableColumns1 = { "USER_ID" };
		String[] referencedTableColumns1 = { "USERID" };
		Join join1 = new Join("AaaUser", "UserDepartment", baseTableColumns1,
				referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = { "USER_ID" };
		String[] referencedTableColumns2 = { "CONTACTINFO_ID" };
		Join join2 = new Join("AaaUser", "AaaUserContactInfo",
				baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);

		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "CONTACTINFO_ID" };
		String[] referencedTableColumns3 = { "CONTACTINFO_ID" };
		Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo",
				baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "DEPTID" };
		String[] referencedTableColumns4 = { "DEPTID" };
		Join join4 = new Join("UserDepartment", "DepartmentDefinition",
				baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] baseTableColumns5 = { "USER_ID" };
		String[] referencedTableColumns5 = { "USERID" };
		// The inner joins to SDUser and then HelpDeskCrew (USERID = TECHNICIANID) keep only users
		// who have both rows.
		Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5,
				referencedTableColumns5, Join.INNER_JOIN);
		sqImpl.addJoin(join5);

		String[] baseTableColumns6 = { "USERID" };
		String[] referencedTableColumns6 = { "TECHNICIANID" };
		Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6,
				referencedTableColumns6, Join.INNER_JOIN);
		sqImpl.addJoin(join6);

		String[] baseTableColumns7 = { "USER_ID" };
		String[] referencedTableColumns7 = { "USER_ID" };
		Join join7 = new Join("AaaUser", "AaaLogin", baseTableColumns7,
				referencedTableColumns7, Join.LEFT_JOIN);
		sqImpl.addJoin(join7);

		String[] baseTableColumns8 = { "USERID" };
		String[] referencedTableColumns8 = { "TECHNICIANID" };
		Join join8 = new Join("SDUser", "Technician_Fields", baseTableColumns8,
				referencedTableColumns8, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);

		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID",
				"USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME",
				"LoginName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID",
				"Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTNAME", "Department"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE",
				"Phone"));

		// On top of the inner joins, only users whose SDUser.STATUS is ACTIVE are kept; no search
		// criteria can be added to this query.
		Criteria crit2 = new Criteria(Column.getColumn("SDUser",
				"STATUS"), "ACTIVE", QueryConstants.EQUAL);
		sqImpl.setCriteria(crit2);

		return sqImpl;

	}

	/**
	 * This method is used to get information about users.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getUserSelectQuery(Criteria searchCriteria)
			throws Exception {

		// Lists users who are not technicians, with optional extra criteria.
		Table tb;
		tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sqImpl.addSortColumn(sc);

		String[] baseTableColumns1 = { "USER_ID" };
		String[] referencedTableColumns1 = { "USERID" };
		Join join1 = new Join("AaaUser", "UserDepartment", baseTableColumns1,
				referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = { "USER_ID" };
		String[] referencedTableColumns2 = { "CONTACTINFO_ID" };
		Join join2 = new Join("AaaUser", "AaaUserContactInfo",
				baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "CONTACTINFO_ID" };
		String[] referencedTableColumns3 = { "CONTACTINFO_ID" };
		Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo",
				baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "DEPTID" };
		String[] referencedTableColumns4 = { "DEPTID" };
		Join join4 = new Join("UserDepartment", "DepartmentDefinition",
				baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] baseTableColumns5 = { "USER_ID" };
		String[] referencedTableColumns5 = { "USERID" };
		Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5,
				referencedTableColumns5, Join.INNER_JOIN);
		sqImpl.addJoin(join5);

		String[] baseTableColumns6 = { "USERID" };
		String[] referencedTableColumns6 = { "TECHNICIANID" };
		// HelpDeskCrew is left-joined here. Together with the TECHNICIANID-equals-null criterion
		// below, this keeps the users that have no crew row.
		Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6,
				referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);

		String[] baseTableColumns7 = { "USERID" };
		String[] referencedTableColumns7 = { "USERID" };
		// Requester_Fields is joined so that criteria from getUserSearchCriteria, which test its
		// UDF_CHAR columns, can be evaluated against this query.
		Join join7 = new Join("SDUser", "Requester_Fields", baseTableColumns7,
				referencedTableColumns7, Join.LEFT_JOIN);
		sqImpl.addJoin(join7);

		String[] baseTableColumns8 = { "USER_ID" };
		String[] referencedTableColumns8 = { "USER_ID" };
		Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8,
				referencedTableColumns8, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);

		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID",
				"USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME",
				"LoginName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID",
				"Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTNAME", "Department"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE",
				"Phone"));
		sqImpl.addSelectColumn(Column
				.getColumn("SDUser", "JOBTITLE", "JobTitle"));

		// The filter is (TECHNICIANID = null) AND (STATUS = ACTIVE). With a search for "ann" it
		// becomes that AND (any of the 19 LIKE *ann* tests).
		Criteria crit1 = new Criteria(Column.getColumn("HelpDeskCrew",
				"TECHNICIANID"), null, QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(Column.getColumn("SDUser",
				"STATUS"), "ACTIVE", QueryConstants.EQUAL);

		Criteria criteria = crit1.and(crit2);
		if (searchCriteria != null) {
			criteria = criteria.and(searchCriteria);
		}
		sqImpl.setCriteria(criteria);

		return sqImpl;
	}

	/**
	 * This method is used to get information about roles.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	@Override
	public SelectQuery getRoleSelectQuery() throws Exception {
		// Takes the parent class's role query. When ServiceDeskUtil reports ITIL as not enabled,
		// it sets a criterion that leaves out the role named SDChangeManager; otherwise the parent
		// query is returned as it is.
		SelectQuery sqImpl = super.getRoleSelectQuery();
		if(!ServiceDeskUtil.getInstance().isITILEnabled() ){
			Criteria itilCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), 
					"SDChangeManager", QueryConstants.NOT_EQUAL);
			sqImpl.setCriteria(itilCrit);
		}
		return sqImpl;
	}

	/*
	 * Sets the default range on the given query.
	 */
	private void setRange(SelectQuery sqImpl) {
		Range range = new Range(1, 25);
		sqImpl.setRange(range);

	}

	/**
	 * This method is used to get information about user across operator as well
	 * as requester.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getAllUserSelectQuery(Criteria searchCriteria)
			throws Exception {

		// Lists all active users, technicians and others alike, by FIRST_NAME ascending, bounded
		// to (1, 100).
		Table tb;
		tb = Table.getTable("AaaUser");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		SortColumn sc = new SortColumn(
				Column.getColumn("AaaUser", "FIRST_NAME"), true);
		sqImpl.addSortColumn(sc);

		String[] baseTableColumns1 = { "USER_ID" };
		String[] referencedTableColumns1 = { "USERID" };
		Join join1 = new Join("AaaUser", "UserDepartment", baseTableColumns1,
				referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = { "USER_ID" };
		String[] referencedTableColumns2 = { "USER_ID" };
		Join join2 = new Join("AaaUser", "AaaUserContactInfo",
				baseTableColumns2, baseTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "CONTACTINFO_ID" };
		String[] referencedTableColumns3 = { "CONTACTINFO_ID" };
		Join join3 = new Join("AaaUserContactInfo", "AaaContactInfo",
				baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "DEPTID" };
		String[] referencedTableColumns4 = { "DEPTID" };
		Join join4 = new Join("UserDepartment", "DepartmentDefinition",
				baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] baseTableColumns5 = { "USER_ID" };
		String[] referencedTableColumns5 = { "USERID" };
		Join join5 = new Join("AaaUser", "SDUser", baseTableColumns5,
				referencedTableColumns5, Join.INNER_JOIN);
		sqImpl.addJoin(join5);

		String[] baseTableColumns6 = { "USERID" };
		String[] referencedTableColumns6 = { "TECHNICIANID" };
		// HelpDeskCrew is left-joined with no null test, so both kinds of user appear. The TechID
		// column selected below is non-null only for users with a crew row.
		Join join6 = new Join("SDUser", "HelpDeskCrew", baseTableColumns6,
				referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);

		String[] baseTableColumns7 = { "USERID" };
		String[] referencedTableColumns7 = { "USERID" };
		Join join7 = new Join("SDUser", "Requester_Fields", baseTableColumns7,
				referencedTableColumns7, Join.LEFT_JOIN);
		sqImpl.addJoin(join7);

		String[] baseTableColumns8 = { "USER_ID" };
		String[] referencedTableColumns8 = { "USER_ID" };
		Join join8 = new Join("AaaUser", "AaaLogin", baseTableColumns8,
				referencedTableColumns8, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);

		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID",
				"USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME",
				"FullName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaLogin", "NAME",
				"LoginName"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID",
				"Email"));
		sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition",
				"DEPTNAME", "Department"));
		sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "LANDLINE",
				"Phone"));
		sqImpl.addSelectColumn(Column
				.getColumn("SDUser", "JOBTITLE", "JobTitle"));
		sqImpl.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID",
				"TechID"));

		Criteria crit2 = new Criteria(Column.getColumn("SDUser",
				"STATUS"), "ACTIVE", QueryConstants.EQUAL);

		// Only the ACTIVE status filter is built in; the search criteria, when given, is added
		// with AND.
		Criteria criteria = crit2;
		if (searchCriteria != null) {
			criteria = criteria.and(searchCriteria);
		}
		sqImpl.setCriteria(criteria);

		return sqImpl;
	}

	/**
	 * This method is used to get queue details.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	public SelectQuery getQueueSelectQuery() throws Exception {
		// Lists queues by QUEUENAME ascending, bounded to (1, 50), with no criteria.
		String tableName = "QueueDefinition";
		Table tb;
		tb = Table.getTable(tableName);

		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		Range range = new Range(1, 50);

		sqImpl.setRange(range);
		SortColumn sc = new SortColumn(
				Column.getColumn("QueueDefinition", "QUEUENAME"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "QUEUENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,
				"QUEUEDESCRIPTION"));

		return sqImpl;
	}

	// search criteria for user search
	public Criteria getUserSearchCriteria(String searchStr) throws Exception {
		// The search text is wrapped in asterisks, so "ann" becomes "*ann*" and matches the text
		// anywhere in a column. A null searchStr becomes "*null*".
		Criteria criteria = null;
		String keyword = "*" + searchStr + "*";
		Criteria c1;
		// c1 to c7 pass false as a fourth constructor argument, while c8 to c19 use the
		// three-argument form.
		c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"),
				keyword, QueryConstants.LIKE, false);
		Criteria c2;
		c2 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"),
				keyword, QueryConstants.LIKE, false);
		Criteria c3;
		c3 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),
				keyword, QueryConstants.LIKE, false);
		Criteria c4;
		c4 = new Criteria(Column.getColumn("AaaContactInfo", "LANDLINE"),
				keyword, QueryConstants.LIKE, false);
		Criteria c5;
		c5 = new Criteria(Column.getColumn("AaaContactInfo", "MOBILE"), keyword,
				QueryConstants.LIKE, false);
		Criteria c6;
		c6 = new Criteria(Column.getColumn("SDUser", "JOBTITLE"), keyword,
				QueryConstants.LIKE, false);
		Criteria c7;
		c7 = new Criteria(Column.getColumn("SDUser", "EMPLOYEEID"), keyword,
				QueryConstants.LIKE, false);

		Criteria c8;
		// These twelve tests read Requester_Fields.UDF_CHAR1 to UDF_CHAR12. Only queries that join
		// Requester_Fields, AaaContactInfo, DepartmentDefinition and SDUser, such as
		// getUserSelectQuery and getAllUserSelectQuery, can take this criteria.
		c8 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR1"),
				keyword, QueryConstants.LIKE);
		Criteria c9;
		c9 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR2"),
				keyword, QueryConstants.LIKE);
		Criteria c10;
		c10 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR3"),
				keyword, QueryConstants.LIKE);
		Criteria c11;
		c11 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR4"),
				keyword, QueryConstants.LIKE);
		Criteria c12;
		c12 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR5"),
				keyword, QueryConstants.LIKE);
		Criteria c13;
		c13 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR6"),
				keyword, QueryConstants.LIKE);
		Criteria c14;
		c14 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR7"),
				keyword, QueryConstants.LIKE);
		Criteria c15;
		c15 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR8"),
				keyword, QueryConstants.LIKE);
		Criteria c16;
		c16 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR9"),
				keyword, QueryConstants.LIKE);
		Criteria c17;
		c17 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR10"),
				keyword, QueryConstants.LIKE);
		Criteria c18;
		c18 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR11"),
				keyword, QueryConstants.LIKE);
		Criteria c19;
		c19 = new Criteria(Column.getColumn("Requester_Fields", "UDF_CHAR12"),
				keyword, QueryConstants.LIKE);

		// The tests are chained with OR, so one matching column is enough. The result is never
		// null, because c1 is always set.
		criteria = c1;
		criteria = criteria.or(c2);
		criteria = criteria.or(c3);
		criteria = criteria.or(c4);
		criteria = criteria.or(c5);
		criteria = criteria.or(c6);
		criteria = criteria.or(c7);
		criteria = criteria.or(c8);
		criteria = criteria.or(c9);
		criteria = criteria.or(c10);
		criteria = criteria.or(c11);
		criteria = criteria.or(c12);
		criteria = criteria.or(c13);
		criteria = criteria.or(c14);
		criteria = criteria.or(c15);
		criteria = criteria.or(c16);
		criteria = criteria.or(c17);
		criteria = criteria.or(c18);
		criteria = criteria.or(c19);

		return criteria;
	}

	/**
	 * This method is used to get information about Service Request Definition,
	 * filtered by the pmFilter request attribute.
	 * 
	 * @return SelectQuery
	 * @throws Exception
	 */
	private SelectQuery getSRequestSelectQuery(HttpServletRequest request)
			throws Exception {

		// Builds the service-request list query and narrows it by the pmFilter request attribute.
		logger.entering("FDHdAdminSelectQueryUtil", "getSRequestSelectQuery");
		logger.log(Level.INFO, "in getSRequestSelectQuery() pmFilter={0}",
				request.getAttribute("pmFilter"));

		// A non-String pmFilter attribute throws ClassCastException here.
		String pmFilter = null;
		if (request.getAttribute("pmFilter") != null) {
			pmFilter = (String) request.getAttribute("pmFilter");
		}

		Table tb = new Table("SWorkOrder");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

		String[] baseTableColumns1 = { "WORKORDERID" };
		String[] referencedTableColumns1 = { "WORKORDERID" };
		Join join1 = new Join("SWorkOrder", "SWorkOrderStates", baseTableColumns1,
				referencedTableColumns1, Join.INNER_JOIN);
		sqImpl.addJoin(join1);

		String[] baseTableColumns2 = { "WORKORDERID" };
		String[] referencedTableColumns2 = { "WORKORDERID" };
		Join join2 = new Join("SWorkOrder", "SWorkOrder_Fields",
				baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);

		sqImpl.addJoin(join2);

		String[] baseTableColumns3 = { "REQUESTERID" };
		String[] referencedTableColumns3 = { "USER_ID" };
		Join join3 = new Join("SWorkOrder", "AaaUser", baseTableColumns3,
				referencedTableColumns3, "SWorkOrder", "SWR", Join.INNER_JOIN);
		sqImpl.addJoin(join3);

		String[] baseTableColumns4 = { "OWNERID" };
		String[] referencedTableColumns4 = { "USER_ID" };
		Join join4 = new Join("SWorkOrderStates", "AaaUser", baseTableColumns4,
				referencedTableColumns4, "SWorkOrderStates", "SWO",
				Join.LEFT_JOIN);
		sqImpl.addJoin(join4);

		String[] baseTableColumns5 = { "STATUSID" };
		String[] referencedTableColumns5 = { "STATUSID" };
		Join join5 = new Join("SWorkOrderStates", "StatusDefinition",
				baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
		sqImpl.addJoin(join5);

		String[] baseTableColumns6 = { "QUEUEID" };
		String[] referencedTableColumns6 = { "QUEUEID" };
		Join join6 = new Join("SWorkOrderStates", "QueueDefinition",
				baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);

		// A null attribute or the exact value "All" leaves the list unfiltered; any other value
		// goes to getSReqIds as a day count.
		if ((pmFilter != null) && (!(pmFilter.equals("All")))) {
			ArrayList sReqIds = getSReqIds(pmFilter);
			Iterator i = sReqIds.iterator();
			Criteria pmCrit = null;
			// Each matching id adds one equality test joined with OR; for example, ids [5, 9] give
			// WORKORDERID = 5 OR WORKORDERID = 9. An empty list falls to the null equality in the
			// else branch.
			if (i.hasNext()) {
				// sreqs under this filter
				while (i.hasNext()) {
					Long sReqID = (Long) i.next();
					Criteria c1 = new Criteria(new Column("SWorkOrder",
							"WORKORDERID"), sReqID, QueryConstants.EQUAL);

					if (pmCrit != null) {
						pmCrit = pmCrit.or(c1);
					} else {
						pmCrit = c1;
					}
				}
			} else {
				// no sreqs under this filter
				// show "no records found message"
				pmCrit = new Criteria(new Column("SWorkOrder", "WORKORDERID"),
						null, QueryConstants.EQUAL);
			}

			if (pmCrit != null) {
				sqImpl.setCriteria(pmCrit);
			}
		}

		// The range and select columns repeat those of the public no-argument builder, so both
		// produce the same view columns and only the criteria differ.
		Range range = new Range(1, 100);
		sqImpl.setRange(range);

		sqImpl.addSelectColumn(new Column("SWorkOrder", "WORKORDERID",
				"SRequestID"));
		sqImpl.addSelectColumn(new Column("SWorkOrder", "TITLE", "Title"));
		sqImpl.addSelectColumn(new Column("SWorkOrderStates", "WORKORDERID"));
		sqImpl.addSelectColumn(new Column("SWorkOrder_Fields", "WORKORDERID"));
		sqImpl.addSelectColumn(new Column("SWR", "USER_ID"));
		sqImpl.addSelectColumn(new Column("SWR", "FIRST_NAME", "Requester"));
		sqImpl.addSelectColumn(new Column("SWO", "USER_ID"));
		sqImpl.addSelectColumn(new Column("SWO", "FIRST_NAME", "Technician"));
		sqImpl.addSelectColumn(new Column("SWorkOrder", "CREATEDTIME",
				"CreatedTime"));
		sqImpl.addSelectColumn(new Column("QueueDefinition", "QUEUEID"));
		sqImpl.addSelectColumn(new Column("QueueDefinition", "QUEUENAME", "Queue"));
		sqImpl.addSelectColumn(new Column("StatusDefinition", "STATUSID"));
		sqImpl.addSelectColumn(new Column("StatusDefinition", "STATUSNAME", "Status"));

		logger.log(Level.FINE, "sqImpl in getSRequestSelectQuery:::::::::{0}", sqImpl);
		return sqImpl;
	}

	/**
	 * This method is used to get the Model for the service request list view
	 * 
	 * @param task
	 *            is what list view is needed. for ex : getSreqList, getSreq
	 * @return CVTableModel for the given task
	 * @exception Exception
	 */

	public CVTableModel getCVModelForSReq(String task, HttpServletRequest request)
			throws Exception {
		// task is only logged; the query always comes from the request's pmFilter attribute.
		logger.log(Level.FINEST, "ViewTASK : {0}", task);

		SelectQuery sqImpl = getSRequestSelectQuery(request);
		CVTableModel model = this.getCVModel(sqImpl);
		logger.log(Level.FINEST, "ViewMODEL : {0}", model);
		return model;
	}

	/**
	 * Collects the WORKORDERID values of SReqTask_Input rows whose Task_Input SCHEDULE_TIME falls
	 * between the start of today and timeString days later. timeString must be a whole number of
	 * days. For exactly "ALL" the list comes back empty. Any exception is logged and rethrown
	 * wrapped in a RuntimeException, so callers get an error rather than a partial list. This
	 * includes a NumberFormatException from a non-numeric filter and a NullPointerException from a
	 * null one.
	 */
	private ArrayList getSReqIds(String timeString) {
		// The list stays empty for "ALL" and is returned as it is.
		ArrayList sReqIDs = new ArrayList();
		try {
			if (!(timeString.equals("ALL"))) {
				Calendar c = Calendar.getInstance();
				c.get(Calendar.DATE);
				c.get(Calendar.MONTH);
				c.get(Calendar.YEAR);

				// The hour, minute and second of the current time, used below to step back to
				// midnight.
				int calhours = c.get(Calendar.HOUR_OF_DAY);
				int calminiutes = c.get(Calendar.MINUTE);
				int calsec = c.get(Calendar.SECOND);

				// The filter is read as a whole number of days; "7" gives 7, while "7.5" or "week"
				// throws NumberFormatException.
				long pmVal = Long.parseLong(timeString);

				// For example, at 14:30:15 the subtraction removes 15 000 + 1 800 000 + 50 400 000
				// = 52 215 000 ms. The milliseconds within the current second are not removed, so
				// todayTime lands up to 999 ms after 00:00.
				long todayTime = c.getTimeInMillis();

				// move back towards the start of the day (00:00 hours)
				todayTime = todayTime
						- ((calsec * 1000) + (calminiutes * 60 * 1000)
								+ (calhours * 60 * 60 * 1000));

				// With pmVal = 7 the window end is todayTime + 604 800 000 ms. pmVal is a long, so
				// the product is computed in long arithmetic.
				long pmTime = todayTime + (pmVal * 24 * 60 * 60 * 1000);

				logger.log(Level.INFO, "todayTime={0}  pmTime={1}", new Object[] { todayTime,
						pmTime });

				// Every SReqTask_Input row is fetched, left-joined to Task_Input on INSTANCE_ID,
				// with no criteria. The time window is then applied in Java over the returned
				// DataObject.
				Table tb = new Table("SReqTask_Input");
				SelectQueryImpl sqImpl = new SelectQueryImpl(tb);

				String[] base = { "INSTANCE_ID" };
				String[] dest = { "INSTANCE_ID" };

				Join join1 = new Join("SReqTask_Input", "Task_Input", base, dest,
						Join.LEFT_JOIN);
				sqImpl.addJoin(join1);

				sqImpl.addSelectColumn(new Column("Task_Input", "INSTANCE_ID"));
				sqImpl.addSelectColumn(new Column("Task_Input", "SCHEDULE_ID"));
				sqImpl.addSelectColumn(new Column("Task_Input", "SCHEDULE_TIME"));

				sqImpl.addSelectColumn(new Column("SReqTask_Input", "*"));

				// A single persistence read returns both tables' rows in one DataObject.
				DataObject sReqDO = ResourcesUtil.getInstance().getPersistenceRemote()
						.get(sqImpl);
				logger.log(Level.FINE, " Scheduled Request DataObject :: {0}", sReqDO);

				ArrayList instanceIds = new ArrayList();

				// First pass: collect the INSTANCE_ID of every Task_Input row whose schedule falls
				// in the window.
				if (sReqDO.containsTable("Task_Input")) {
					Iterator rows = sReqDO.getRows("Task_Input");
					while (rows.hasNext()) {
						Row row = (Row) rows.next();

						logger.log(Level.INFO,
								"row.get(TASK_INPUT.SCHEDULE_TIME)::::::::{0}", row
										.get("SCHEDULE_TIME"));

						// A null SCHEDULE_TIME throws NullPointerException at getTime, which the
						// catch below wraps.
						Date datevalue = (Date) row.get("SCHEDULE_TIME");
						long time = datevalue.getTime();

						logger.log(Level.INFO, "@@@@@@@@time={0} todayTime={1} pmTime={2}",
								new Object[] { time, todayTime, pmTime });
						logger.log(Level.INFO, "@@@@@@@@time>=todayTime={0} time<=pmTime={1}",
								new Object[] { (time >= todayTime), (time <= pmTime) });

						// The window is half-open. With filter "1" it covers today from todayTime
						// up to, but not including, todayTime plus one day.
						if ((time >= todayTime) && (time < pmTime)) {
							// record under this filter
							Long instanceID = (Long) row.get("INSTANCE_ID");
							instanceIds.add(instanceID);
						}
					}
				}

				logger.log(Level.INFO, "@@@@@@@@instanceIds={0}", instanceIds);

				// Second pass: map each matching instance back to its WORKORDERID through the
				// SReqTask_Input rows.
				if (sReqDO.containsTable("SReqTask_Input")) {
					Iterator rows = sReqDO.getRows("SReqTask_Input");
					while (rows.hasNext()) {

						Row row = (Row) rows.next();
						Long insID = (Long) row.get("INSTANCE_ID");

						// if this instanceID is present in the list instanceIds,
						// collect the corresponding sreqID
						Iterator i = instanceIds.iterator();
						while (i.hasNext()) {
							Long insIDinList = (Long) i.next();
							// The ids are compared through their string forms, so equal Long
							// values match. Each matching list entry adds the id again, so
							// duplicate instance ids give duplicate work-order ids.
							if (insID.toString().equals(insIDinList.toString())) {
								Long sreqID = (Long) row.get("WORKORDERID");
								sReqIDs.add(sreqID);
							}
						}
					}
				}
			}
			logger.log(Level.INFO, "sReqIDs in this filter ={0}", sReqIDs);
		} catch (Exception e) {
			// The stack trace is written to standard error as well as to the SEVERE log before the
			// exception is wrapped and rethrown.
			e.printStackTrace();
			logger.log(Level.SEVERE,
					" Exception while trying to populate table SReqTask_Input table.", e);
			throw new RuntimeException(e);
		}

		return sReqIDs;
	}

	/**
	 * modelName doubles as the task for getSelectQuery and then names the request attribute; for
	 * example, "priority" is stored as "priorityModel".
	 */
	public void setCVToRequest(String modelName, HttpServletRequest request)
			throws Exception {

		logger.log(Level.FINE, "Inside setCVToRequest ... modelName : {0}", modelName);
		CVTableModelImpl model = null;
		// The model is cast to CVTableModelImpl, the type AdminUtil.setListViewRange receives
		// below.
		model = (CVTableModelImpl) this.getCVModel(modelName);
		modelName = modelName + "Model";
		logger.log(Level.FINE, " modelName : {0}", modelName);
		logger.log(Level.FINE, " model : {0}", model);
		if (model != null) {
			request.setAttribute(modelName, model);
			AdminUtil.getInstance().setListViewRange(request, model);
		}
		// Runs even when the model is null, as in getTemplateTaskCVModel.
		AdminUtil.getInstance().setViewOptionsList(request);
	}

}

/*
 * getInstance hands out one lazily created shared instance. setCVToRequest asks getSelectQuery for
 * the page's query, which listQuery builds for three models and HdAdminSelectQueryUtil supplies
 * for the rest. It turns that query into a table model and stores it, with the view names, on the
 * request. The two fix-up methods read the rows they need, then change ISDELETED or REQSTATUS with
 * bulk update queries through DataAccess.
 */
package com.adventnet.servicedesk.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.query.util.HdAdminSelectQueryUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpdesk admin pages: the lists of business rules, request templates and resolution templates,
 * and the fix-ups that follow a change to a category or a status.
 */
public class HdAdminUtil extends AdminUtil
{
	private static Logger logger = Logger.getLogger(HdAdminUtil.class.getName());
	private static HdAdminUtil util = null;

	public HdAdminUtil()
	{
	}

	/**
	 * Synchronized so that two first callers cannot both see null and build separate instances.
	 */
	public static synchronized HdAdminUtil getInstance() throws Exception
	{
		if(util == null)
		{
			util = new HdAdminUtil();
		}
		return util;
	}

	/**
	 * Puts the list of the admin page modelName ("rule", "template", "restemplate", or one that
	 * HdAdminSelectQueryUtil knows) on the request as "<modelName>Model", with its page range.
	 */
	@Override
	public void setCVToRequest(String modelName, HttpServletRequest request) throws Exception
	{
		SelectQuery query = getSelectQuery(modelName);
		logger.log(Level.FINE, "setCVToRequest {0}: {1}", new Object[] { modelName, query });
		// A null query or model skips only the model attribute; viewName, modelName and the view
		// options are still set below.
		if(query != null)
		{
			CVTableModelImpl model = (CVTableModelImpl)HdAdminSelectQueryUtil.getInstance().getCVModel(query);
			if(model != null)
			{
				request.setAttribute(modelName + "Model", model);
				setListViewRange(request, model);
			}
		}
		// Example: modelName "rule" gives the attributes ruleModel, viewName ruleList and
		// modelName rule.
		request.setAttribute("viewName", modelName + "List");
		request.setAttribute("modelName", modelName);
		setViewOptionsList(request);
	}

	private SelectQuery getSelectQuery(String modelName) throws Exception
	{
		if("rule".equals(modelName))
		{
			// Rules are listed in their ORDERID order; both template lists are sorted by name.
			return listQuery("RuleDefinition", "ORDERID", new String[] { "RULEID", "ORDERID", "RULENAME", "COMMENTS" });
		}
		if("template".equals(modelName))
		{
			return listQuery("RequestTemplate_List", "TEMPLATENAME", new String[] { "TEMPLATEID", "TEMPLATENAME", "COMMENTS", "CREATEDBY", "CREATEDTIME", "SHOWTOREQUESTER", "ISDELETED" });
		}
		if("restemplate".equals(modelName))
		{
			return listQuery("ResolutionTemplate", "TEMPLATENAME", new String[] { "TEMPLATEID", "TEMPLATENAME", "DESCRIPTION" });
		}
		return HdAdminSelectQueryUtil.getInstance().getSelectQuery(modelName);
	}

	/**
	 * Builds a query over one table that selects the given columns, sorted ascending by sortColumn
	 * (the true argument).
	 */
	private SelectQuery listQuery(String table, String sortColumn, String[] columns)
	{
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable(table));
		for(int i = 0; i < columns.length; i++)
		{
			query.addSelectColumn(Column.getColumn(table, columns[i]));
		}
		query.addSortColumn(new SortColumn(Column.getColumn(table, sortColumn), true));
		return query;
	}

	/** A category made active again makes its sub-categories and their items active too. */
	public void activateSubAndItem(Long categoryId) throws Exception
	{
		// Reads every sub-category of the category, whatever its ISDELETED value, to collect the
		// ids whose items are updated.
		DataObject subs = DataAccess.get("SubCategoryDefinition", new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), categoryId, QueryConstants.EQUAL));
		List subIds = new ArrayList();
		for(Iterator it = subs.getRows("SubCategoryDefinition"); it.hasNext();)
		{
			subIds.add(((com.adventnet.persistence.Row)it.next()).get("SUBCATEGORYID"));
		}
		// With no sub-categories there is nothing to reactivate, so both updates are skipped and
		// the IN criteria below never gets an empty id list.
		if(subIds.isEmpty())
		{
			return;
		}
		// Sub-categories are updated before items, and the category row itself is not touched
		// here.
		UpdateQueryImpl subUpdate = new UpdateQueryImpl("SubCategoryDefinition");
		subUpdate.setCriteria(new Criteria(Column.getColumn("SubCategoryDefinition", "CATEGORYID"), categoryId, QueryConstants.EQUAL));
		subUpdate.setUpdateColumn("ISDELETED", Boolean.FALSE);
		DataAccess.update(subUpdate);
		UpdateQueryImpl itemUpdate = new UpdateQueryImpl("ItemDefinition");
		// Items are matched to the collected ids with IN: for example, sub-categories 3 and 7
		// reactivate every item whose SUBCATEGORYID is 3 or 7.
		itemUpdate.setCriteria(new Criteria(Column.getColumn("ItemDefinition", "SUBCATEGORYID"), subIds.toArray(), QueryConstants.IN));
		itemUpdate.setUpdateColumn("ISDELETED", Boolean.FALSE);
		DataAccess.update(itemUpdate);
	}

	/**
	 * Before a status is deleted: where it is the default status of new requests, the "Open"
	 * status takes its place.
	 */
	public void updateDefaultStatusForDeletedStatus(Long statusId) throws Exception
	{
		// The replacement is found by its INTERNALNAME "Open", not by a fixed id.
		DataObject open = DataAccess.get("StatusDefinition", new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Open", QueryConstants.EQUAL));
		Object openId = open.containsTable("StatusDefinition") ? open.getFirstValue("StatusDefinition", "STATUSID") : null;
		// If Open is missing, or the status being deleted is Open itself, the defaults are left as
		// they are.
		if(openId == null || openId.equals(statusId))
		{
			return;
		}
		// Example: deleting status 5 while Open is 1 sets REQSTATUS to 1 in every
		// DefaultConfigValue row that held 5.
		UpdateQueryImpl update = new UpdateQueryImpl("DefaultConfigValue");
		update.setCriteria(new Criteria(Column.getColumn("DefaultConfigValue", "REQSTATUS"), statusId, QueryConstants.EQUAL));
		update.setUpdateColumn("REQSTATUS", openId);
		DataAccess.update(update);
	}
}

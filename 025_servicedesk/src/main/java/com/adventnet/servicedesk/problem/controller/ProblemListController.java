/*
 * Builds the problem list table view. updateViewModel gets its query from
 * fetchAndCacheSelectQuery, works on a clone of it, builds a TableViewModel from either an export
 * model or view data depending on the render type, and stores that model in the view context.
 * fetchAndCacheSelectQuery adds the requester join, turns the TYPE parameter into status, owner or
 * category criteria, and swaps in search criteria across additional fields when the request was
 * forwarded from a search. It then ANDs in site and group restrictions. setSortColumn adds a
 * PROBLEMID sort when the current sort does not already use that column.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.components.table.web.ExportTableModel;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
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
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.query.util.HdSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ProblemListController extends SDTableRetrieverAction {

	private static Logger logger = Logger
			.getLogger(ProblemListController.class.getName());

	@Override
	public void updateViewModel( ViewContext viewCtx )
			throws Exception {
		initializeReferences();

		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();

		HttpServletRequest request = viewCtx.getRequest();
		// The same custom criteria map goes to whichever model builder is chosen below.
		HashMap criteriaMap = getCustomCriteria(tableViewDO, request);

		SelectQuery query = fetchAndCacheSelectQuery( viewCtx );
		// Working on a clone leaves the query object returned by fetchAndCacheSelectQuery
		// unchanged by the model building that follows.
		query = (SelectQuery) query.clone();

		SelectQuery qry = (SelectQuery) RelationalAPI.getInstance()
				.getModifiedQuery(query);

		RelationalAPI.getInstance().getSelectSQL(qry);
		ViewData viewData = null;
		TableViewModel viewModel = null;
		// Render type 4 builds its model through getViewData; every other render type uses the
		// export table model.
		if (viewCtx.getRenderType() != 4) 
		{
			ExportTableModel viewExportModel = getViewExportModel(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewExportModel, viewCtx);
		} else {
			viewData = getViewData(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewData.getModel(), viewCtx);
		}

		request.getSession();

		
		viewModel.init();
		viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
		
		viewCtx.setViewModel(viewModel);

		// State parameters and DCA are updated only after the view model has been set on the
		// context.
		setStateParameters( viewCtx,viewModel);
		updateDCAIfNecessary( viewCtx );
	}

	@Override
	public SelectQuery fetchAndCacheSelectQuery( ViewContext viewCtx )
			throws Exception {

		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();

		// The CVNAME of the table view configuration selects the base custom-view query.
		Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig",
				"CVNAME");

		SelectQuery query = getSelectQuery( customViewId,viewCtx);

		// The left join keeps problems whose ORIGINATORID has no matching SDUser row; ISVIPUSER is
		// selected under its own name as alias.
		query.addJoin(new Join("Problem", "SDUser", new String[]{"ORIGINATORID"}, new String[]{"USERID"}, "Problem", "SDUser", Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		query.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER", "ISVIPUSER"));

		String type = viewCtx.getRequest().getParameter("TYPE");
		String changed = viewCtx.getRequest().getParameter("CHANGED");
		String colNames = viewCtx.getRequest().getParameter( "columnNames" );
		String colValues = viewCtx.getRequest().getParameter( "columnValues" );
		// Search columns and values are kept as state only when both parameters are present.
		if(colNames != null && colValues != null){
			viewCtx.setStateParameter( "SEARCH_COLUMN", colNames );
			viewCtx.setStateParameter( "SEARCH_VALUE", colValues );
		}
		Long userId = HdServiceDeskUtil.getInstance().getUserId();

		// When CHANGED is "true", the chosen TYPE is saved as a preference, except for the two
		// category types; outside the default helpdesk the name gets a suffix, so helpdesk "2"
		// gives "PROBLEM_VIEW-2".
		if (changed != null && "true".equals(changed) && !type.equals("OPEN_INC_CAT") && !type.equals("CLOSED_INC_CAT"))
		{
			// filters change
			String preferenceName = "PROBLEM_VIEW";
			if(!MDHSettings.getInstance().isDefaultHelpdesk(MDHThreadLocal.getHelpdesk())){
				preferenceName += ("-"+MDHThreadLocal.getHelpdesk());
			}
			UserPersonalizationAPI.setUserPreference(preferenceName, WebClientUtil.getAccountId(), type);
		}

		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;

		Long loggedInUser = null;
		String forwardedFrom = null;

		loggedInUser = ServiceDeskUtil.getInstance().getLoggedInUserID(viewCtx.getRequest());
		// The request attribute wins; the state parameter is the fallback, and the value is saved
		// back to state so the search carries over to later requests of the same view.
		forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom == null) {
			forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
		}

		if(forwardedFrom != null) {
			viewCtx.setStateParameter("forwardedFrom", forwardedFrom);   
		}

		logger.log(Level.INFO, "forwarded from : {0}",forwardedFrom);
		// A missing TYPE is treated as "ALL", which adds no status or owner filter here.
		if (type == null) {
			type = "ALL";
		}
		if (!type.equals("ALL")) {
			// Suffix matching lets prefixed types such as "MY_OPEN" share these branches;
			// "OPEN_INC_CAT" and "CLOSED_INC_CAT" end in "CAT" and so reach only their own
			// branches.
			if (type.endsWith("OPEN")) {

				newCriteria = new Criteria(
						Column.getColumn("Problem", "STATUSID"), new Long(
								HdServiceDeskUtil.getInstance()
								.getStatusID("Open").longValue()),
								QueryConstants.EQUAL);
			} 
			else if (type.endsWith("PENDING")) { //No I18N

				HdSelectQueryUtil.getInstance();
				// The map keys are status ids, and each becomes an equality criterion ORed into
				// the rest: ids 3 and 5 give STATUSID=3 OR STATUSID=5.
				HashMap status = HdSelectQueryUtil.getStatusByType("pending"); //No I18N
				Iterator iter = status.keySet().iterator();
				while (iter.hasNext()) {
					Long key = (Long) iter.next();
					Criteria statCrit = new Criteria(Column.getColumn(
							"Problem", "STATUSID"), key,
							QueryConstants.EQUAL);

					if (newCriteria != null) {
						newCriteria = newCriteria.or(statCrit);
					} else {
						newCriteria = statCrit;
					}
				}
			} 
			else if (type.endsWith("COMPLETED")) //No I18N

			{
				HdSelectQueryUtil.getInstance();
				HashMap status = HdSelectQueryUtil.getStatusByType("closed"); //No I18N
				Iterator iter = status.keySet().iterator();
				while (iter.hasNext()) {
					Long key = (Long) iter.next();
					Criteria statCrit = new Criteria(Column.getColumn(
							"Problem", "STATUSID"), key,
							QueryConstants.EQUAL);

					if (newCriteria != null) {
						newCriteria = newCriteria.or(statCrit);
					} else {
						newCriteria = statCrit;
					}
				}
			} 
			else if (type.endsWith("CLOSED")) { //No I18N

				newCriteria = new Criteria(
						Column.getColumn("Problem", "STATUSID"), new Long(
								HdServiceDeskUtil.getInstance()
								.getStatusID("Closed").longValue()),
								QueryConstants.EQUAL);
			} 
			else if (type.equals("UNASSIGNED")) {
				// Comparing OWNERID with null selects problems that have no owner.
				newCriteria = new Criteria(
						Column.getColumn("Problem", "OWNERID"), null,
						QueryConstants.EQUAL);
			} 
			else if (type.equals("OPEN_INC_CAT")) {
				// The category id is parsed from the request, so a missing or non-numeric
				// CATEGORYID throws NumberFormatException.
				newCriteria = new Criteria(Column.getColumn("Problem",
						"CATEGORYID"), new Long(viewCtx.getRequest()
								.getParameter("CATEGORYID")),
								QueryConstants.EQUAL);
				newCriteria = newCriteria.and(new Criteria(Column.getColumn(
						"Problem", "STATUSID"), new Long(HdServiceDeskUtil
								.getInstance().getStatusID("Open").longValue()),
								QueryConstants.EQUAL));
			} 
			else if (type.equals("CLOSED_INC_CAT")) {
				newCriteria = new Criteria(Column.getColumn("Problem",
						"CATEGORYID"), new Long(viewCtx.getRequest()
								.getParameter("CATEGORYID")),
								QueryConstants.EQUAL);
				newCriteria = newCriteria.and(new Criteria(Column.getColumn(
						"Problem", "STATUSID"), new Long(HdServiceDeskUtil
								.getInstance().getStatusID("Closed").longValue()),
								QueryConstants.EQUAL));
			}
		}
		// Types starting with "MY" also restrict the result to problems owned by the current user,
		// so "MY_OPEN" gives open problems owned by that user.
		if(type.startsWith("MY"))
		{
			newCriteria = newCriteria.and(new Criteria(Column.getColumn(
					"Problem", "OWNERID"), userId, QueryConstants.EQUAL));

		}
		if(viewCtx.getRequest().getParameter("CATEGORYID") != null) {
			viewCtx.setStateParameter("CATEGORYID", viewCtx.getRequest().getParameter("CATEGORYID"));
		}

		// The additional-field join and columns are added on every request; the returned criterion
		// is non-null only when searching.
		Criteria crit = addUDFColumnsToQuery(query, forwardedFrom);

		// When forwarded from a search, the search criteria replace any TYPE-based criterion, and
		// matches on additional fields are ORed in.
		if (forwardedFrom != null) {
			newCriteria = ProblemAndChangeUtil.getInstance().getSearchCriteria( "Problem",
					forwardedFrom);
			if(crit != null) {
				newCriteria = crit.or(newCriteria);
			}
		}

		// New criteria are ANDed onto whatever criteria the base custom-view query already had.
		if (existingCrit == null) {
			existingCrit = newCriteria;
		} else {
			existingCrit = existingCrit.and(newCriteria);
		}

		// The site restriction is ANDed in, or used alone when there are no other criteria.
		Criteria siteCrit = ProblemAndChangeUtil.getInstance().getSiteRestrictionCriteria(
				loggedInUser, "Problem");
		if (existingCrit != null) {
			if (siteCrit != null) {
				existingCrit = existingCrit.and(siteCrit);
			}
		}
		else
		{
			existingCrit = siteCrit;
		}

		Criteria groupCrit = ProblemAndChangeUtil.getInstance().getGroupRestrictionCriteria();
		if(groupCrit != null) {
			boolean isQueuePresent = false;
			ArrayList queueTable = new ArrayList();
			queueTable.add("ProblemToQueue");
			// The group restriction refers to ProblemToQueue, so that table is joined only when
			// the query does not already contain it.
			for(Object tableObj: query.getTableList()) {
				Table table = (Table)tableObj;
				if(queueTable.contains(table.getTableName())) {
					isQueuePresent = true;
					break;
				}
			}

			if(!isQueuePresent) {
				query.addJoin(new Join("Problem", "ProblemToQueue", new String[]{"PROBLEMID"}, new String[]{"PROBLEMID"}, Join.LEFT_JOIN));
			}
			if (existingCrit != null) {
				if (groupCrit != null) {
					existingCrit = existingCrit.and(groupCrit);
				}
			} else {
				existingCrit = groupCrit;
			}
		}
		query.setCriteria(existingCrit);
		return query;
	}

	/**
	 * Left-joins the helpdesk-specific additional-fields table for Problem, reads that table's
	 * rows from ColumnAliases and adds each one as a select column. It returns an OR of wildcard
	 * LIKE criteria over the text-type fields when searchStr is non-null, and null otherwise.
	 */
	private Criteria addUDFColumnsToQuery(SelectQuery query,
			String searchStr) throws Exception {
		Criteria globalCrit = null;
		String MDHAdditionalTable = MDHSettings.getInstance().getDynamicTableName("Problem_Fields");
		query.addJoin(new Join("Problem", MDHAdditionalTable, new String[]{"PROBLEMID"}, new String[]{"PROBLEMID"}, Join.LEFT_JOIN));
		SelectQuery columnAliasesQuery = new SelectQueryImpl(Table.getTable("ColumnAliases"));
		columnAliasesQuery.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
		columnAliasesQuery.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
		columnAliasesQuery.addSelectColumn(new Column("ColumnAliases", "FIELD_TYPE"));
		columnAliasesQuery.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), MDHAdditionalTable, QueryConstants.EQUAL));
		DataObject columnAliasesObj = DataAccessUtil.getInstance().get(columnAliasesQuery);
		if(columnAliasesObj.containsTable("ColumnAliases")) {
			Iterator itr = columnAliasesObj.getRows("ColumnAliases");
			int pickCount = 0;
			while (itr.hasNext()) {
				Row row = (Row) itr.next();
				Column col;
				if(row.getString("COLUMNNAME").toUpperCase().startsWith("UDF_PICK")) {
					// Pre-increment gives the aliases "UDF_PickListValues_1", "_2" and so on, so
					// each pick-list column gets its own join to the values table.
					String tableAlias = "UDF_PickListValues_"+ ++pickCount;
					query.addJoin(new Join(MDHAdditionalTable, "UDF_PickListValues", new String[] {
							row.getString("COLUMNNAME") }, new String[] { "PickListID" }, MDHAdditionalTable,
							tableAlias, Join.LEFT_JOIN));
					// The pick list's VALUE is selected under the field's column name, so the
					// output keeps that column name but shows the picked text.
					col = new Column(tableAlias, "VALUE", row.getString("COLUMNNAME"));
					query.addSelectColumn(col);
				} else {
					col = new Column(MDHAdditionalTable, row.getString("COLUMNNAME"));
					query.addSelectColumn(col);
				}
				// Date/Time and Numeric fields are left out of the wildcard search.
				if(searchStr != null &&!row.getString("FIELD_TYPE").equals("Date/Time") && !row.getString("FIELD_TYPE").equals("Numeric")) {
					// The search text is wrapped in '*' on both sides, so "net" becomes "*net*"
					// and matches anywhere in the field.
					Criteria tempCrit = new Criteria(col, '*' + searchStr + '*', QueryConstants.LIKE, false);
					globalCrit = globalCrit == null ? tempCrit : globalCrit.or( tempCrit );
				}
			}
		}
		return globalCrit;
	}

	@Override
	public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
		super.setSortColumn(query, viewCtx);
		List sortCol = query.getSortColumns();
		boolean probPresent = false;
		Column probCol = null;
		for (int i = 0; i < sortCol.size(); i++) {
			SortColumn scolumn = (SortColumn) sortCol.get(i);
			// This compares each sort column's column name, not an alias, with "PROBLEMID".
			String aliasName = scolumn.getColumnName(); //No I18N
			if(aliasName.equals("PROBLEMID"))
				{
					probPresent = true;
					break;
				}
		}
		if(!probPresent)
		{
			List sColumns = query.getSelectColumns();
			for(int j=0;j<sColumns.size();j++)
			{
				Column col = (Column)sColumns.get(j);
				if(col.getColumnName().equals("PROBLEMID"))
				{
					probCol = col;
					break;
				}
			}
			if(probCol != null) {
			query.addSortColumn(new SortColumn(probCol,true));
			}
			else 
			{
				return;	
			}
		}
		
		

		

	}

	/**
	 * The view title is the product name from SDDataManager.
	 */
	public String getTitle( ViewContext vc ) {
		return SDDataManager.getInstance().getProductName();
	}

}

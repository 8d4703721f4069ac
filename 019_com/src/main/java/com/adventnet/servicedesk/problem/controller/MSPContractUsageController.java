/*
 * List controller for one account's contract usage. Its query is the view's configured query,
 * limited to AccountContract rows whose ACCOUNTID matches an account id taken from the request:
 * "accountId" if present, otherwise "persistentAccountId". updateViewModel skips all work when the
 * view context already has cached data. Otherwise it builds the query through
 * fetchAndCacheSelectQuery, picks an export model or view data by render type, and sets the
 * resulting table model on the context. Search column names and values from the request are also
 * stored as view state.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.components.table.web.ExportTableModel;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPContractUsageController extends SDTableRetrieverAction {
	/**
	 * The logger is named after MSPAccountContractController, so this class's messages are filed
	 * under that name.
	 */
	private static Logger logger = Logger.getLogger(MSPAccountContractController.class.getName());
	
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		initializeReferences();
		if (viewCtx.getCachedData() != null) // data already cached for this view
		{
			return;
		}
		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		HttpServletRequest request = viewCtx.getRequest();

		HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
		SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
		// The model-building steps below use this clone, not the query object returned by
		// fetchAndCacheSelectQuery.
		query = (SelectQuery) query.clone();
		SelectQuery qry= (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
		ViewData viewData = null;
		TableViewModel viewModel = null;
		// Render type 4 takes the view-data path; every other render type takes the export-model
		// path.
		if (viewCtx.getRenderType() != 4)
		{
			ExportTableModel viewExportModel = getViewExportModel(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewExportModel, viewCtx);
		}
		else
		{
			viewData = getViewData(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewData.getModel(), viewCtx);
		}
		// The model is initialized first, then given the request for its transformers, and only
		// then attached to the view context before state parameters are saved from it.
		viewModel.init();
		viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
		viewCtx.setViewModel(viewModel);
		setStateParameters(viewCtx, viewModel);
		updateDCAIfNecessary(viewCtx);
	}
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
		
		SelectQuery query =getSelectQuery(customViewId, viewCtx);
		 HttpServletRequest request = viewCtx.getRequest();
		String accountStr = request.getParameter("accountId"); 
		if(accountStr == null){
			accountStr = request.getParameter("persistentAccountId");
		}
		Long accountId = null;
		// With neither parameter present, accountId stays null for the criterion below; a
		// non-numeric value makes parseLong throw NumberFormatException.
		if(accountStr != null){
			accountId = Long.parseLong(accountStr);
		}
		String colNames = viewCtx.getRequest().getParameter("columnNames");
		String colValues = viewCtx.getRequest().getParameter("columnValues");
		if (colNames != null && colValues != null) {
			viewCtx.setStateParameter("SEARCH_COLUMN", colNames);
			viewCtx.setStateParameter("SEARCH_VALUE", colValues);
		}
		HdServiceDeskUtil.getInstance().getUserId();
		Criteria existingCrit = query.getCriteria();
		Criteria newCriteria = null;
		ServiceDeskUtil.getInstance().getLoggedInUserID(viewCtx.getRequest());

		// The account filter is ANDed onto any criteria the configured query already carries.
		newCriteria = new Criteria(Column.getColumn("AccountContract", "ACCOUNTID"), accountId,QueryConstants.EQUAL);
		if (existingCrit == null) {
			existingCrit = newCriteria;
		} else {
			existingCrit = existingCrit.and(newCriteria);
		}
		query.setCriteria(existingCrit);
		return query;
	}
	public String getTitle(ViewContext vc) {
		 return SDDataManager.getInstance().getProductName();
	    }

}

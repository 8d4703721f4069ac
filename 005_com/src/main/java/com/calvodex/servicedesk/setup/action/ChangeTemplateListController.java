/*
 * Builds the paged list view of change templates. updateViewModel throws when the change module is
 * off, and returns early when the view context already holds cached data. Otherwise it takes the
 * query from fetchAndCacheSelectQuery, stores a modified copy in the request-local cache under
 * "CHANGE_TEMP_QUERY", and wraps the rows in a TableViewModel. fetchAndCacheSelectQuery joins each
 * template to its creator, change manager and workflow, and sorts by name. It filters on
 * ISEMERGENCY by the TYPE parameter or the saved user preference, and writes that choice back on
 * every call.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.components.table.web.ExportTableModel;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ChangeTemplateListController extends SDTableRetrieverAction{
	private static Logger logger = Logger.getLogger(ChangeTemplateListController.class.getName());
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		// The module check runs before the cache check, so a disabled module fails even when
		// cached data exists.
		if(!(ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))) {
			throw new Exception("License Error : Change module is not enabled");
		}
		initializeReferences();
		// Cached data means the model was already built for this context, so it is left untouched.
		if(viewCtx.getCachedData() != null){
			return;
		}
		final DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		final HttpServletRequest request = viewCtx.getRequest();
		// The criteria map is used only by whichever model builder the render type selects below.
		final HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
		SelectQuery query = this.fetchAndCacheSelectQuery(viewCtx);
		// The clone, not the freshly built query, is what both the modified-query step and the
		// model builders receive.
		query = (SelectQuery) query.clone();
		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);
		logger.log(Level.FINE, "query in listcontroller::" + RelationalAPI.getInstance().getSelectSQL(qry));
		String exportStr = RelationalAPI.getInstance().getSelectSQL(qry);
		long accountId = ServiceDeskUtil.getInstance().getAccountId();
		// The cached query is the RelationalAPI-modified one, not the clone the table model is
		// built from.
		ServiceDeskUtil.getInstance().setToLocalCache("CHANGE_TEMP_QUERY", qry, request);
		ViewData viewData = null;
		TableViewModel viewModel = null;
		// Render type 4 builds the model from view data, others from the export model
		if (viewCtx.getRenderType() != 4) {
			final ExportTableModel viewExportModel = this.getViewExportModel(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewExportModel, viewCtx);
		}
		else {
			viewData = this.getViewData(query, viewCtx, criteriaMap);
			viewModel = new TableViewModel(viewData.getModel(), viewCtx);
		}
		// The model is initialised and given the request before it is set on the context and used
		// for the state parameters.
		viewModel.init();
		viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
		viewCtx.setViewModel(viewModel);
		this.setStateParameters(viewCtx, viewModel);
		this.updateDCAIfNecessary(viewCtx);
	}
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		final SelectQuery sq = new SelectQueryImpl(Table.getTable("ChangeTemplate"));
		// Every join is a left join, so a template with no creator row, no change manager or no
		// workflow still appears, with nulls in those columns.
		final Join join1 = new Join("ChangeTemplate","AaaUser",new String[] {"CREATEDBY"},new String[] {"USER_ID"},Join.LEFT_JOIN);
    	sq.addJoin(join1);
    	final Join join2 = new Join("ChangeTemplate","ChangeTplt_ChangeManager",new String[] {"TEMPLATEID"},new String[] {"TEMPLATEID"},Join.LEFT_JOIN);
    	sq.addJoin(join2);
    	final Join join3 = new Join("ChangeTemplate","ChangeWF_Definition", new String[]{"WFID"}, new String[]{"ID"}, Join.LEFT_JOIN);
    	sq.addJoin(join3);
    	// AaaUser is joined a second time under the alias AaaUser1, so the manager's FIRST_NAME
    	// can be selected apart from the creator's.
    	final Join join4 = new Join("ChangeTplt_ChangeManager", "AaaUser",new String[]{"CHANGEMANAGERID"},new String[]{"USER_ID"},"ChangeTplt_ChangeManager","AaaUser1",Join.LEFT_JOIN);
    	sq.addJoin(join4);
    	// The first page is rows 1 to 25.
    	sq.setRange(new Range(1,25));
        sq.addSelectColumn(Column.getColumn("ChangeTemplate", "TEMPLATEID"));
    	sq.addSelectColumn(Column.getColumn("ChangeTemplate", "NAME"));
    	sq.addSelectColumn(Column.getColumn("ChangeTemplate", "COMMENTS"));
    	// The creator id is aliased chtmpcreatedby so that the alias CREATEDBY can carry the
    	// creator's first name below.
    	sq.addSelectColumn(Column.getColumn("ChangeTemplate", "CREATEDBY", "chtmpcreatedby" ));
    	sq.addSelectColumn(Column.getColumn("ChangeTemplate", "ISDELETED"));
    	sq.addSelectColumn(Column.getColumn("ChangeTemplate", "ISDEFAULT"));
    	sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "CREATEDBY"));
    	sq.addSelectColumn(Column.getColumn("ChangeTplt_ChangeManager", "CHANGEMANAGERID"));
    	sq.addSelectColumn(Column.getColumn("AaaUser1", "FIRST_NAME", "CHANGEMANAGER"));
    	sq.addSelectColumn(Column.getColumn("ChangeWF_Definition", "ID"));
    	sq.addSelectColumn(Column.getColumn("ChangeWF_Definition", "NAME","WORKFLOW"));
    	SortColumn sc = new SortColumn(Column.getColumn("ChangeTemplate", "NAME"), true);
    	sq.addSortColumn(sc);
    	final DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
    	final Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
    	getSelectQuery(customViewId, viewCtx);
    	String type1 = viewCtx.getRequest().getParameter("TYPE");
		long uid = ServiceDeskUtil.getInstance().getAccountId();
		// The TYPE parameter wins, then the saved preference, then "viewall". For example, with no
		// TYPE and no preference the type becomes "viewall", it is saved, and no filter is set.
		if(type1 == null || type1.trim().equals("")){
			type1 = UserPersonalizationAPI.getUserPreference("ChangeTempListView", uid);
			if(type1 == null || type1.trim().equals("")){
				type1 = "viewall";
			}
		}
		// The preference is saved on every call, so a later request without TYPE keeps the last
		// choice.
		UserPersonalizationAPI.setUserPreference("ChangeTempListView", uid, type1);
		Criteria newCriteria1 = null;
    	if(type1 !=null && type1.equals("viewgeneral")){
    		newCriteria1 = new Criteria(Column.getColumn("ChangeTemplate", "ISEMERGENCY"), Boolean.FALSE, QueryConstants.EQUAL);
    	}
    	else if(type1 !=null && type1.equals("viewemergency")){
    		newCriteria1 = new Criteria(Column.getColumn("ChangeTemplate", "ISEMERGENCY"), Boolean.TRUE, QueryConstants.EQUAL);
		}
    	// For "viewall" or any unrecognised type, newCriteria1 is still null, so no ISEMERGENCY
    	// filter is applied.
    	sq.setCriteria(newCriteria1);
        logger.log(Level.FINE, "SelectQuery framed for Change Template : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
        return sq;
 	}
	
	/**
	 * The title is the product name whatever the view context is.
	 */
	public String getTitle(ViewContext vc) {
		return SDDataManager.getInstance().getProductName();	
	}

}

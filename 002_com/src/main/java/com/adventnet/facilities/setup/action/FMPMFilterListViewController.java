/*
 * Builds a paged work-order list from the SWorkOrderTemp table (alias swotmp) on top of the
 * inherited work-order list controller. updateViewModel drives each render. It calls
 * fetchAndCacheSelectQuery, which takes the fixed columns, sort and row window from getSelectQuery
 * and passes them through RelationalAPI.getModifiedQuery. It then clones that query, turns it into
 * view data with the inherited getViewData, and stores it in the request-local cache under
 * PMFILTER_QUERY. setCriteria turns the SEARCH_COLUMN and SEARCH_VALUE state into criteria on a
 * query. setSortColumn adds a WORKORDERID sort key when the inherited sort leaves it out.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FMPMFilterListViewController extends WorkOrderListViewController
	
{
	private static Logger logger = Logger.getLogger(FMPMFilterListViewController.class.getName());
	FDUserAdminUtil userUtil=FDUserAdminUtil.getInstance();
	private static DBUtilities dbUtils = null;
	
	/**
	 * Nothing is cached here, whatever the name says. The query is rebuilt on every call, and
	 * getSelectQuery has already passed it through getModifiedQuery, so this passes it through a
	 * second time.
	 */
	@Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		HashMap<Object, Object> pdFilters = new HashMap<Object, Object>();
		Long userId=HdServiceDeskUtil.getInstance().getUserId();

		
		SelectQuery woSqImpl =getSelectQuery();
		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
		String q =RelationalAPI.getInstance().getSelectSQL(woSqImpl);
		System.out.println("RelationalAPI.getInstance().getSelectSQL(woSqImpl):::::::::"+RelationalAPI.getInstance().getSelectSQL(woSqImpl));
		return qry;
		
	}
	
	/**
	 * Each select column carries a display alias such as RequestID or Title. setCriteria matches
	 * search keys against these aliases, so renaming an alias changes which search key reaches
	 * that column.
	 */
	public SelectQuery getSelectQuery() throws Exception {
		
		Table tb = new Table("SWorkOrderTemp","swotmp");
		SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);

		woSqImpl.addSelectColumn(new Column("swotmp","WORKORDERID","RequestID"));
		woSqImpl.addSelectColumn(new Column("swotmp","TITLE","Title"));
		woSqImpl.addSelectColumn(new Column("swotmp","REQUESTER","Requester"));
		woSqImpl.addSelectColumn(new Column("swotmp","OWNER","Owner"));
		woSqImpl.addSelectColumn(new Column("swotmp","DUEBYTIME","DueBy"));
		woSqImpl.addSelectColumn(new Column("swotmp","GROUPNAME","Group"));
		woSqImpl.addSelectColumn(new Column("swotmp","WORKTRADENAME","WorkTrade"));
		woSqImpl.addSelectColumn(new Column("swotmp","CRAFTPERSONNAME","CraftPerson"));
		woSqImpl.addSelectColumn(new Column("swotmp","RESOURCENAME","Resource"));
		woSqImpl.addSelectColumn(new Column("swotmp","REGIONNAME","RegionName"));
		woSqImpl.addSelectColumn(new Column("swotmp","SITENAME","SiteName"));
		woSqImpl.addSelectColumn(new Column("swotmp","BUILDINGNAME","BuildingName"));
		woSqImpl.addSelectColumn(new Column("swotmp","FLOORNAME","FloorName"));
		woSqImpl.addSelectColumn(new Column("swotmp","ROOMNAME","RoomName"));
		
		// Sets a default window of 25 rows starting at index 1, ordered by work order id
		// descending (false). The id is selected a second time under alias WOID to carry that
		// sort.
		Range range = new Range(1, 25);
		Column woIdColumn = new Column("swotmp", "WORKORDERID", "WOID");
		SortColumn sc = new SortColumn(woIdColumn, false);

		woSqImpl.addSelectColumn(woIdColumn);
		woSqImpl.addSortColumn(sc);
		woSqImpl.setRange(range);
		
		logger.log(Level.FINE, "Select query for Request : {0}", woSqImpl);
		// Returns the RelationalAPI-modified form of the query, not woSqImpl itself.
		SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
		String q =RelationalAPI.getInstance().getSelectSQL(qry);
		logger.log(Level.FINE, "SELECT QUERY IS >>> " + q);

		return qry;
	}

    /**
     * If the view context already holds cached data, the method returns before any query is built
     * and the existing model stays in place.
     */
    public void updateViewModel(final ViewContext viewCtx) throws Exception {
		logger.log(Level.FINE, "inside updateViewModel:::::::::");
        initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        
        final DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        final HttpServletRequest request = viewCtx.getRequest();
        final HashMap criteriaMap = this.getCustomCriteria(tableViewDO, request);
        SelectQuery query = this.fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.FINE, "query:::::::::{0}", query);
        // Cloned so the modified query and the view data below work on a copy of what
        // fetchAndCacheSelectQuery returned.
        query = (SelectQuery)query.clone();
        SelectQuery qry = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);
        String q =RelationalAPI.getInstance().getSelectSQL(qry);
        final ViewData viewData = this.getViewData(qry, viewCtx, criteriaMap);
        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        Object userPref=UserPersonalizationAPI.getUserPreference("PMFILTER_QUERY", userId);
        // Stores the final query in the request-local cache under PMFILTER_QUERY, so it can be
        // looked up by that key later in the same request.
        FDServiceDeskUtil.getInstance().setToLocalCache("PMFILTER_QUERY", qry, request);
        logger.log(Level.FINE, "Final Query::::::::::{0}", qry);
        // The model is built from the view data, initialized, and given the current request for
        // its transformers. Only then is it attached to the view context, and the state parameters
        // and DCA update run after that.
        final TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        this.setStateParameters(viewCtx, viewModel);
        this.updateDCAIfNecessary(viewCtx);
    }
	
	/**
	 * Turns the search state into criteria. SEARCH_COLUMN holds comma-separated aliases, and
	 * SEARCH_VALUE holds values matched to them by position. Example: "Title,Owner" with
	 * "pump#$#north" gives Title ~ "pump" and Owner ~ "north". Without SEARCH_VALUE nothing
	 * is searched. Columns left without a value, as when trailing values are empty, are skipped.
	 */
	public void setCriteria(final SelectQuery query, final ViewContext viewCtx) {
		logger.log(Level.FINE, "inside setCriteria:::::::::");
	final String searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
	final String searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
	// Starts from the criteria the query already carries, so search terms are ANDed onto them
	// instead of replacing them.
	Criteria criteria = query.getCriteria();
	if (searchColumns != null && searchValues != null) {
		final String[] columnNames = searchColumns.split(",");
		// search values are separated by "#$#"
		final String[] columnValues = searchValues.split("#\\$#");
		final int colSize = columnNames.length;
		// The loop stops at the shorter of the two arrays. For each search alias, it scans the
		// select columns for one whose alias equals it; a column with no alias is matched by its
		// column name.
		for (int count = 0; count < colSize && count < columnValues.length; ++count) {
			final List selectColumns = query.getSelectColumns();
			for (int size = selectColumns.size(), i = 0; i < size; ++i) {
				Column column = (Column) selectColumns.get(i);
				final int function = column.getFunction();
				// A column with a function set is rebuilt as a bare column with the same table
				// alias, name, alias and type, so the criterion is built on the bare column.
				if (function > 0) {
					final int type = column.getType();
					column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
					column.setType(type);
				}
				String columnAlias = column.getColumnAlias();
				final String columnName = column.getColumnName();
				if (columnAlias == null) {
					columnAlias = columnName;
				}
				int compare = 0;
				final int type2 = column.getType();
				String value = columnValues[count];
				// For type 12 the value becomes a pattern compared with code 2, for example pump
				// becomes *pump*. Any other type compares the raw value with code 0.
				if (type2 == 12) {
					compare = 2;
					value = "*" + columnValues[count] + "*";
				}
				if (columnAlias.equals(columnNames[count])) {
					Criteria crit = new Criteria(column, (Object) value, compare, false);
					// For alias SITEID, -1 becomes a match on null, while 0 or the text null adds
					// nothing. In that case continue resumes scanning the remaining select columns
					// instead of ending the scan.
					if (columnAlias.equals("SITEID")) {
						if (value.equals("-1")) {
							crit = new Criteria(column, (Object) null, QueryConstants.EQUAL);
						} else if (value.equals("0") || value.equals("null")) {
							continue;
						}
					}
					// The break ends the scan at the first matching column, so a duplicated alias
					// is searched only once.
					if (criteria != null) {
						criteria = criteria.and(crit);
						break;
					}
					criteria = crit;
					break;
				}
			}
			// The criteria are set after every search alias, so the query always holds everything
			// combined so far.
			query.setCriteria(criteria);
		}
		// Writes the raw search strings back into the view state unchanged.
		viewCtx.updateStateParameter("SEARCH_COLUMN", (Object) searchColumns);
		viewCtx.updateStateParameter("SEARCH_VALUE", (Object) searchValues);
	}
}
	/**
	 * Runs the inherited sort first, then looks for a sort column named WORKORDERID. If there is
	 * none, it appends an ascending sort (true) on the first select column named WORKORDERID, so
	 * that sort comes last, after the inherited ones. In getSelectQuery's list that column is the
	 * one aliased RequestID. With no such select column, nothing is added.
	 */
	@Override
	public void setSortColumn(SelectQuery query, ViewContext viewCtx){
		logger.log(Level.FINE, "inside setSortColumn:::::::::");
        super.setSortColumn(query, viewCtx);

        List sortCol = query.getSortColumns();
        boolean woPresent = false;
       Column reqCol = null;
        for(int i=0;i<sortCol.size();i++)
        {
            SortColumn scolumn = (SortColumn) sortCol.get(i);
            if(scolumn.getColumnName().equals("WORKORDERID"))
            {
               woPresent = true;
               break;
            }
         }
        if(!woPresent)
        {
            List sColumns = query.getSelectColumns();
            for(int j=0;j<sColumns.size();j++)
            {
               Column col = (Column) sColumns.get(j);
               if(col.getColumnName().equals("WORKORDERID"))
               {
                   reqCol = col;
                   break;
                }
            }
           if(reqCol!=null)
           {
            query.addSortColumn(new SortColumn(reqCol,true));
          }
       }
    }

}

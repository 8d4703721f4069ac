/*
 * Builds select queries for admin list views and turns them into table models through the custom
 * view manager. getCVModel(String) maps a task name to one of the query builders, then passes the
 * query to getCVModel(SelectQuery) to fetch the view data. Each builder starts from a base table,
 * sets its ordering and a first page through DataAccessUtil, and may left-join AaaUser to show a
 * user's first name. It then adds select columns, some with display aliases. A single shared
 * instance is created lazily by getInstance.
 */
package com.adventnet.servicedesk.query.util;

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
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/*
 *  Wraps the admin customview select query creation.
 */
public class HdAdminSelectQueryUtil extends AdminSelectQueryUtil
{
    /**
     * Shared instance, created only once, under the class lock, in getInstance.
     */
    private static HdAdminSelectQueryUtil util = null;
    private Logger logger;

    public HdAdminSelectQueryUtil() throws Exception
    {
        super();
        AdminSelectQueryUtil.getInstance();
        logger = Logger.getLogger(HdAdminSelectQueryUtil.class.getName());
    }

    /**
     * Synchronized so that two concurrent first calls cannot both see null and each create an
     * instance.
     */
    public static synchronized HdAdminSelectQueryUtil getInstance() throws Exception
    {
        if (util == null)
        {
            util = new HdAdminSelectQueryUtil();
        }
        return util;
    }

    public CVTableModel getCVModel(String task) throws Exception
    {
        logger.log(Level.FINEST, "ViewTASK : {0}", task);
        SelectQuery sqImpl = getSelectQuery(task);
        CVTableModel model = getCVModel(sqImpl);
        logger.log(Level.FINEST, "ViewMODEL : {0}", model);
        return model;
    }

    public CVTableModel getCVModel(SelectQuery sqImpl) throws Exception
    {
        // The manager comes from the inherited rUtil field, and the returned model is cast to
        // CVTableModel, so a view whose model has another type throws ClassCastException.
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));

        logger.log(Level.FINEST, "ViewData : {0}", viewData);

        CVTableModel model = (CVTableModel) viewData.getModel();

        logger.log(Level.FINEST, "View Datamodel : {0}", model);

        return model;
    }

    /**
     * Task names match case-sensitively, so an unknown name such as "SLA" returns null, and a null
     * task throws NullPointerException at the first equals.
     */
    public SelectQuery getSelectQuery(String task) throws Exception
    {
        logger.log(Level.INFO, "Select query needed for the task : {0}", task);
        SelectQuery sq = null;
        if(task.equals("sla"))
        {
            sq = getSLASelectQuery();
        }
        else if(task.equals("department"))
        {
            sq = getDepartmentSelectQuery();
        }
        else if(task.equals("changetemplate"))
        {
            sq = getChangeTemplateSelectQuery();
        }
        else if(task.equals("replyTemplate"))
        {
        	sq = getReplyTemplateSelectQuery();
        }
        logger.log(Level.FINE, "SelectQuery for {0} : {1}", new Object[]{task, sq});
        return sq;
    }
    
	public SelectQuery getReplyTemplateSelectQuery() throws Exception {
		String tableName = "ReplyTemplate";
		Table tb=Table.getTable(tableName);
		// Rows are ordered first by INACTIVE, then by TEMPLATENAME, in the order the sort columns
		// are added.
		SelectQueryImpl sqImpl=new SelectQueryImpl(tb);
		sqImpl.addSortColumn(new SortColumn(new Column(tableName,"INACTIVE"),true));
		SortColumn sc=new SortColumn((Column.getColumn(tableName, "TEMPLATENAME")),true);
		sqImpl.addSortColumn(sc);
		// The page is 25 rows starting at row 1; the empty SortColumn array leaves the sort
		// columns added above in place, unlike the change template query, which passes its sort
		// column in here.
		Range range=new Range(1,25);
		DataAccessUtil.setRangeWithSort(sqImpl, range, new SortColumn[0]);
		// A left join keeps templates whose CREATEDBY has no matching AaaUser row; for those rows
		// FIRST_NAME comes back null.
		Join join=new Join(tableName, "AaaUser", new String[] {"CREATEDBY"}, 
				new String[] {"USER_ID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join);
		
		sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATEID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "INACTIVE"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATENAME"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn(tableName,"CREATEDTIME"));
		
		
		return sqImpl;
	}
    public SelectQuery getDepartmentSelectQuery() throws Exception
    {
        logger.entering("HdAdminSelectQueryUtil","getDepartmentCVModel");

        Table tb = Table.getTable("DepartmentDefinition");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        SortColumn sc = new SortColumn((Column.getColumn("DepartmentDefinition", "DEPTNAME")),true);
        sqImpl.addSortColumn(sc);
        // Departments are listed by name, 100 rows to a page.
        Range range = new Range(1, 100);
        DataAccessUtil.setRangeWithSort(sqImpl, range, new SortColumn[] {});//No I18N

        String[] baseTableColumns = {"DEPTHEADID"};//No I18N
        String[] referencedTableColumns = {"USER_ID"};//No I18N
        // A left join on DEPTHEADID keeps departments that have no head; their DepartmentHead
        // column is then null.
        Join join = new Join("DepartmentDefinition", "AaaUser", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);//No I18N
        sqImpl.addJoin(join);

        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTHEADID"));//No I18N
        // The third argument is a column alias, so views read this value as DepartmentName and the
        // joined FIRST_NAME as DepartmentHead.
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME", "DepartmentName"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("DepartmentDefinition", "ISDELETED"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "DepartmentHead"));//No I18N
        
        return sqImpl;
    }

    public SelectQuery getSLASelectQuery() throws Exception
    {
        logger.entering("HdAdminSelectQueryUtil", "getSLACVModel");

        Table tb = Table.getTable("SLADefinition");//No I18N
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // SLAs are listed in ORDERID order, 100 rows to a page, with no join.
        SortColumn sc = new SortColumn((Column.getColumn("SLADefinition", "ORDERID")),true);//No I18N
        sqImpl.addSortColumn(sc);
        Range range = new Range(1, 100);
        DataAccessUtil.setRangeWithSort(sqImpl, range, new SortColumn[] {});//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME", "SLAName"));//No I18N
        // DUEBYDAYS is exposed as DueByTime, while hours and minutes are selected alongside it
        // without aliases.
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYDAYS", "DueByTime"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYHOURS"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "DUEBYMINUTES"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "EXPIRYSTATUS", "Status"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("SLADefinition", "ISDELETED"));//No I18N

        return sqImpl;
    }

    @Override
    public SelectQuery getRoleSelectQuery() throws Exception
    {
        // When ChangeModule is disabled, the parent role query gets a criterion excluding the
        // SDChangeManager role; setCriteria replaces any criteria the parent set rather than
        // adding to them.
        SelectQuery sqImpl = super.getRoleSelectQuery();
        if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
        {
            Criteria itilCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDChangeManager", QueryConstants.NOT_EQUAL);//No I18N
            sqImpl.setCriteria(itilCrit);
        }
        return sqImpl;
    }

    public SelectQuery getChangeTemplateSelectQuery() throws Exception
    {
    	String tableName = "ChangeTemplate";
        Table tb = Table.getTable(tableName);//No I18N
    	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        
    	Range range = new Range(1, 25);
        SortColumn sc = new SortColumn(Column.getColumn(tableName, "NAME"),true);//No I18N
        // Here the name sort is handed to setRangeWithSort instead of addSortColumn, giving 25
        // rows from row 1 ordered by NAME.
        DataAccessUtil.setRangeWithSort(sqImpl, range, new SortColumn[] {sc}); //Range for pagination, sorting        
        
        // A left join on CREATEDBY keeps templates whose creator has no AaaUser row, with
        // FIRST_NAME null for them.
        Join join = new Join(tableName, "AaaUser", new String[] {"CREATEDBY"}, new String[] {"USER_ID"}, Join.LEFT_JOIN);//No I18N
        sqImpl.addJoin(join);

        sqImpl.addSelectColumn(Column.getColumn(tableName, "TEMPLATEID"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "CREATEDBY"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "NAME"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "COMMENTS"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISEMERGENCY"));//No I18N
        sqImpl.addSelectColumn(Column.getColumn(tableName, "ISDELETED"));//No I18N
        return sqImpl;
    }
}

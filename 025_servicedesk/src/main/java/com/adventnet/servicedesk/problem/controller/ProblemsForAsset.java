/*
 * Builds the list query for the problems linked to one configuration item, and the CI comes from
 * the request, the view state or a request attribute. fetchAndCacheSelectQuery resolves the ciid,
 * TYPE and viewlink values and stores each one found back into the view state, so later requests
 * from the same view keep them. It then extends the view's base query with the originator's user
 * columns and a CI filter. The filter goes through service tables when the CI's type is one of
 * three service types, and through asset tables otherwise. Last, addUDFColumnsToQuery appends the
 * additional problem fields.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.Iterator;
import java.util.logging.Logger;

public class ProblemsForAsset extends SDTableRetrieverAction {

    private static Logger logger = Logger.getLogger(ProblemsForAsset.class.getName());

    public ProblemsForAsset() {
    }

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
            throws Exception {

        viewCtx.getRequest().getParameter("ASSETID");

        // The request parameter wins, then the stored state parameter, then a request attribute.
        String ciid = viewCtx.getRequest().getParameter("ciid");
        if (ciid == null) {
            ciid = (String) viewCtx.getStateParameter("ciid");
        }
        if (ciid == null) {
            ciid = (String) viewCtx.getRequest().getAttribute("ciid");
        }
        if (ciid != null) {
            // Storing the value lets paging or sorting requests that omit ciid still find the CI.
            viewCtx.setStateParameter("ciid", ciid);
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", "CVNAME");
        // With no TYPE in the request or the state, the list falls back to PENDING, and only that
        // exact value adds the pending filter further down.
        String type = viewCtx.getRequest().getParameter("TYPE");
        if (type == null) {
            type = (String) viewCtx.getStateParameter("TYPE");
        }
        if (type == null) {
            type = "PENDING";
        }
        if (type != null) {
            viewCtx.setStateParameter("TYPE", type);
        }

        String viewlink = viewCtx.getRequest().getParameter("viewlink");
        if (viewlink == null) {
            viewlink = (String) viewCtx.getStateParameter("viewlink");
        }
        if (viewlink != null) {
            viewCtx.setStateParameter("viewlink", viewlink);
        }
        // A ciid is required here, because with none found the Long conversion throws
        // NumberFormatException.
        Long ciTypeid = CMDBUtil.getInstance().getCITypeId(new Long(ciid));
        String ciType = CMDBUtil.getInstance().getCIType(ciTypeid);

        // The base query depends on the view configuration's CVNAME, and the joins below are added
        // on top of it.
        SelectQuery sql = getSelectQuery(customViewId, viewCtx);
        // The left join keeps problems whose originator has no SDUser row, leaving their VIP flag
        // null.
        sql.addJoin(new Join("Problem", "SDUser", new String[]{"ORIGINATORID"}, new String[]{"USERID"}, "Problem", "SDUser", Join.LEFT_JOIN));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("SDUser", "ISVIPUSER", "ISVIPUSER"));

        // Service CIs are linked through ProblemToService, all other CIs through ProblemToAsset
        Criteria crit = null;
        if (ciType.equals(CMDBUtil.getInstance().getEditedCIType("Services")) || (ciType.equals(CMDBUtil.getInstance().getEditedCIType("IT Service"))) || ciType.equals(CMDBUtil.getInstance().getEditedCIType("Business Service"))) {
            sql.addSelectColumn(new Column("ProblemToService", "SERVICEID"));
            // Both branches alias the link table's PROBLEMID as Asset_PID, so the view reads one
            // column name whichever table was joined.
            sql.addSelectColumn(new Column("ProblemToService", "PROBLEMID", "Asset_PID"));
            String[] pks = {"PROBLEMID"};
            sql.addJoin(new Join("Problem", "ProblemToService", pks, pks, Join.LEFT_JOIN));

            sql.addJoin(new Join("ProblemToService", "ServiceDefinition", new String[]{"SERVICEID"}, new String[]{"SERVICEID"}, Join.LEFT_JOIN));
            sql.addSelectColumn(new Column("ServiceDefinition", "SERVICEID"));
            sql.addSelectColumn(new Column("ServiceDefinition", "CIID"));

            // Because the links are left joins, this equality is what drops problems not tied to
            // the given CI.
            crit = new Criteria(Column.getColumn("ServiceDefinition", "CIID"), new Long(ciid), QueryConstants.EQUAL);

        } else {
            sql.addSelectColumn(new Column("ProblemToAsset", "ASSETID"));
            sql.addSelectColumn(new Column("ProblemToAsset", "PROBLEMID", "Asset_PID"));
            String[] pks = {"PROBLEMID"};
            sql.addJoin(new Join("Problem", "ProblemToAsset", pks, pks, Join.LEFT_JOIN));

            sql.addJoin(new Join("ProblemToAsset", "Resources", new String[]{"ASSETID"}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
            sql.addSelectColumn(new Column("Resources", "RESOURCEID"));
            sql.addSelectColumn(new Column("Resources", "CIID"));

            crit = new Criteria(Column.getColumn("Resources", "CIID"), new Long(ciid), QueryConstants.EQUAL);

        }
        // The pending condition is ANDed onto the CI condition, so for example TYPE=PENDING and
        // ciid=5 keep only pending problems of CI 5, while any other TYPE keeps all of that CI's
        // problems.
        if (type.equals("PENDING")) {
            crit = crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL));
        }
        sql.setCriteria(crit);
        // Caps the result at a window of 100 rows.
        sql.setRange(new Range(0, 100));
        // The extra fields are added after the criteria and range, as joins and columns only, so
        // they do not narrow the rows.
        addUDFColumnsToQuery(sql);
        System.out.println("SQL is : " + sql);
        return sql;
    }

    /**
     * Every view using this action is titled with the product name.
     */
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }

    // Adds the user-defined problem fields; pick list fields are resolved to their values
    private void addUDFColumnsToQuery(SelectQuery query) throws Exception {
        // The dynamic table name is resolved at run time, and both the join and the ColumnAliases
        // lookup use it.
        String MDHAdditionalTable = MDHSettings.getInstance().getDynamicTableName("Problem_Fields");
        query.addJoin(new Join("Problem", MDHAdditionalTable,new String[]{"PROBLEMID"},new String[]{"PROBLEMID"},Join.LEFT_JOIN));
        SelectQuery columnAliasesQuery = new SelectQueryImpl(Table.getTable("ColumnAliases"));
        columnAliasesQuery.addSelectColumn(new Column("ColumnAliases","COLUMNALIASESID"));
        columnAliasesQuery.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
        columnAliasesQuery.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),MDHAdditionalTable,QueryConstants.EQUAL));
        DataObject columnAliasesObj = DataAccessUtil.getInstance().get(columnAliasesQuery);
        // If no aliases are registered for the table, only the join is added and no extra columns
        // are selected.
        if(columnAliasesObj.containsTable("ColumnAliases")){
            Iterator itr = columnAliasesObj.getRows("ColumnAliases");
            int pickCount = 0;
            while(itr.hasNext()){
                Row row = (Row)itr.next();
                // The check is case-sensitive, so only UDF_PICK or udf_pick prefixes are treated
                // as pick lists.
                if(row.getString("COLUMNNAME").startsWith("UDF_PICK") || row.getString("COLUMNNAME").startsWith("udf_pick")){
                    pickCount++;
                    // Each pick column gets its own alias of UDF_PickListValues, so columns
                    // UDF_PICK1, UDF_CHAR1 and udf_pick2 yield aliases _1 and _2, and UDF_CHAR1 is
                    // selected directly. The selected VALUE carries the field's column name, so
                    // the view shows the chosen text under that field.
                    query.addJoin(new Join(MDHAdditionalTable,"UDF_PickListValues",new String[]{row.getString("COLUMNNAME")},new String[]{"PickListID"},MDHAdditionalTable,"UDF_PickListValues_"+pickCount,Join.LEFT_JOIN));
                    query.addSelectColumn(new Column("UDF_PickListValues_"+pickCount,"VALUE",row.getString("COLUMNNAME")));
                }
                else {
                    query.addSelectColumn(new Column(MDHAdditionalTable,row.getString("COLUMNNAME")));
                }
            }
        }
    }

}

/*
 * Saves and reloads the layout details of matrix reports, keyed by report ID. When a report is
 * saved, the base class builds the main report row. One detail row that points to that row's
 * REPORTID is then added to the same DataObject: a simple-matrix row or an advanced-matrix row,
 * chosen by the config. The two update methods read a saved report back. Each one joins
 * CustomReport_Details to one detail table, takes the first matching row, and copies its values
 * into either an APIMatrixReportConfig or a CoreReportDesigner, tagging the report type "simple"
 * or "advanced". The class keeps no state apart from its single shared instance.
 */
package com.calvodex.servicedesk.reports.apifw.data;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.reports.apifw.config.APIMatrixReportConfig;
import com.calvodex.servicedesk.reports.apifw.config.APIReportConfig;

import java.util.Iterator;

public class APIMatrixReportData extends APIReportData {

    /**
     * Created on the first getInstance call and handed back on every later call.
     */
    private static APIMatrixReportData apiMatrixReportData = null;

    /**
     * Private so that instances can only come from getInstance.
     */
    private APIMatrixReportData() {

    }

    public static APIMatrixReportData getInstance() {
        if (apiMatrixReportData == null) {
            apiMatrixReportData = new APIMatrixReportData();
        }
        return apiMatrixReportData;
    }

    @Override
    public Row saveDataInDB(DataObject doObj, APIReportConfig rc) throws Exception{
        // The base call must come first, because its returned row supplies the REPORTID that the
        // detail row links to.
        Row reportRow = super.saveDataInDB(doObj, rc);

        // Any config that is not an APIMatrixReportConfig fails here with a ClassCastException,
        // after the base class has already built its row.
        APIMatrixReportConfig mrc = (APIMatrixReportConfig) rc;
        // Exactly one detail row is added per save. Simple matrices store left, top and summary
        // column names. Every other report goes to the advanced table.
        if(mrc.isSimpleMatrix()) {
            Row detailRow = new Row("MatrixReportDetails");
            detailRow.set("REPORTID", reportRow.get("REPORTID"));
            detailRow.set("GROUP_LEFT_COLUMNNAME", mrc.getLeftColumn());
            detailRow.set("GROUP_TOP_COLUMNNAME", mrc.getTopColumn());
            detailRow.set("SUMMARY_COLUMNNAME", mrc.getCountColumn());
            detailRow.set("SUMMARY_TYPE", mrc.getSummaryType());
            doObj.addRow(detailRow);
        }else {
            // The advanced layout holds five row-group names and five column groups, each paired
            // with a group-by value. The first column group-by is stored in COLUMN_GROUP_BY, with
            // no numeric suffix, and updateAdvancedReportForm reads it back under that same name.
            Row detailRow = new Row("AdvMatrixReportDetails");
            detailRow.set("REPORTID", reportRow.get("REPORTID"));
            detailRow.set("ROW_GROUP1_NAME", mrc.getGroupBy1());
            detailRow.set("ROW_GROUP2_NAME", mrc.getGroupBy2());
            detailRow.set("ROW_GROUP3_NAME", mrc.getGroupBy3());
            detailRow.set("ROW_GROUP4_NAME", mrc.getGroupBy4());
            detailRow.set("ROW_GROUP5_NAME", mrc.getGroupBy5());
            detailRow.set("COLUMN_GROUP1_NAME", mrc.getColumnGroup1());
            detailRow.set("COLUMN_GROUP_BY", mrc.getColumnGroupBy1());
            detailRow.set("COLUMN_GROUP2_NAME", mrc.getColumnGroup2());
            detailRow.set("COLUMN_GROUP_BY2", mrc.getColumnGroupBy2());
            detailRow.set("COLUMN_GROUP3_NAME", mrc.getColumnGroup3());
            detailRow.set("COLUMN_GROUP_BY3", mrc.getColumnGroupBy3());
            detailRow.set("COLUMN_GROUP4_NAME", mrc.getColumnGroup4());
            detailRow.set("COLUMN_GROUP_BY4", mrc.getColumnGroupBy4());
            detailRow.set("COLUMN_GROUP5_NAME", mrc.getColumnGroup5());
            detailRow.set("COLUMN_GROUP_BY5", mrc.getColumnGroupBy5());
            detailRow.set("SUMMARY_COLUMN_NAME", mrc.getCountColumn());
            detailRow.set("SUMMARY_TYPE", mrc.getSummaryType());
            doObj.addRow(detailRow);
        }
        // The returned row is the base report row, not the detail row.
        return reportRow;
    }

    /**
     * Fills obj from the saved simple-matrix details of reportId. obj may be either an
     * APIMatrixReportConfig or a CoreReportDesigner. If it is neither, the query still runs but
     * nothing is set.
     */
    public void updateReportForm(Long reportId, Object obj) throws Exception {
        APIMatrixReportConfig mrc=null;
        CoreReportDesigner crd=null;

        if(obj instanceof APIMatrixReportConfig) {
            mrc = (APIMatrixReportConfig) obj;
        }else if(obj instanceof CoreReportDesigner) {
            crd = (CoreReportDesigner) obj;
        }

        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));

        Column reportIdColumn = new Column("CustomReport_Details","REPORTID");

        Join reportDetails = new Join("CustomReport_Details","MatrixReportDetails", new String[] {"REPORTID"} , new String[] {"REPORTID"}, 1);
        sql.addJoin(reportDetails);
        // The query is limited to the given reportId, so it is expected to find at most one detail
        // row.
        Criteria cri = new Criteria(reportIdColumn, reportId, 0);
        sql.setCriteria(cri);
        sql.addSelectColumn(new Column("MatrixReportDetails", "*"));

        DataObject dObject = ResourcesUtil.getInstance().get(sql);
        // If no detail row exists for the report, obj is left exactly as it was passed in.
        if (dObject.containsTable("MatrixReportDetails")) {
            Iterator it = dObject.getRows("MatrixReportDetails");
            // Only the first row is used, and any further rows are ignored.
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                if(obj instanceof APIMatrixReportConfig) {
                    // The config takes the string *_COLUMNNAME values, the same fields
                    // saveDataInDB writes.
                    mrc.setLeftColumn(userRow.getString("GROUP_LEFT_COLUMNNAME"));
                    mrc.setTopColumn(userRow.getString("GROUP_TOP_COLUMNNAME"));
                    mrc.setCountColumn(userRow.getString("SUMMARY_COLUMNNAME"));
                    mrc.setSummaryType(userRow.getString("SUMMARY_TYPE"));
                    mrc.setReportType("simple");
                }else if(obj instanceof CoreReportDesigner) {
                    // The designer instead reads the Long columns GROUP_LEFT_COLUMN,
                    // GROUP_TOP_COLUMN and SUMMARY_COLUMN, which are different columns from the
                    // name fields the config receives.
                    crd.setSimpleLeftColumn(userRow.getLong("GROUP_LEFT_COLUMN"));
                    crd.setSimpleTopColumn(userRow.getLong("GROUP_TOP_COLUMN"));
                    crd.setSimpleMatrixCountColumn(userRow.getLong("SUMMARY_COLUMN"));
                    crd.setSimpleMatrixSummaryType(userRow.getString("SUMMARY_TYPE"));
                    crd.setMatrixReportType("simple");
                }
            }
        }
    }

    /**
     * The advanced counterpart of updateReportForm. It follows the same steps against
     * AdvMatrixReportDetails, and obj is again either type, with no effect for any other type.
     */
    public void updateAdvancedReportForm(Long reportId , Object obj) throws Exception{
        APIMatrixReportConfig mrc=null;
        CoreReportDesigner crd=null;

        if(obj instanceof APIMatrixReportConfig) {
            mrc = (APIMatrixReportConfig) obj;
        }else if(obj instanceof CoreReportDesigner) {
            crd = (CoreReportDesigner) obj;
        }

        SelectQueryImpl sql = new SelectQueryImpl(new Table("CustomReport_Details"));

        Column reportIdColumn = new Column("CustomReport_Details","REPORTID");
        Criteria cri = new Criteria(reportIdColumn, reportId, 0);
        Join reportDetails = new Join("CustomReport_Details","AdvMatrixReportDetails", new String[] {"REPORTID"} , new String[] {"REPORTID"}, 1);
        // Here the criteria are set before the join is added, the reverse of updateReportForm;
        // both are in place before the query is run.
        sql.setCriteria(cri);
        sql.addJoin(reportDetails);
        sql.addSelectColumn(new Column("AdvMatrixReportDetails","*"));

        DataObject dObject = ResourcesUtil.getInstance().get(sql);
        // No advanced detail row for the report leaves obj untouched.
        if (dObject.containsTable("AdvMatrixReportDetails")) {
            Iterator it = dObject.getRows("AdvMatrixReportDetails");
            if (it.hasNext()) {
                Row userRow = (Row) it.next();
                if(obj instanceof APIMatrixReportConfig) {
                    // These config fields mirror the columns written by the advanced branch of
                    // saveDataInDB, so a save followed by this read returns the same group names
                    // and group-by values.
                    mrc.setGroupBy1(userRow.getString("ROW_GROUP1_NAME"));
                    mrc.setGroupBy2(userRow.getString("ROW_GROUP2_NAME"));
                    mrc.setGroupBy3(userRow.getString("ROW_GROUP3_NAME"));
                    mrc.setGroupBy4(userRow.getString("ROW_GROUP4_NAME"));
                    mrc.setGroupBy5(userRow.getString("ROW_GROUP5_NAME"));
                    mrc.setColumnGroup1(userRow.getString("COLUMN_GROUP1_NAME"));
                    mrc.setColumnGroupBy1(userRow.getString("COLUMN_GROUP_BY"));
                    mrc.setColumnGroup2(userRow.getString("COLUMN_GROUP2_NAME"));
                    mrc.setColumnGroupBy2(userRow.getString("COLUMN_GROUP_BY2"));
                    mrc.setColumnGroup3(userRow.getString("COLUMN_GROUP3_NAME"));
                    mrc.setColumnGroupBy3(userRow.getString("COLUMN_GROUP_BY3"));
                    mrc.setColumnGroup4(userRow.getString("COLUMN_GROUP4_NAME"));
                    mrc.setColumnGroupBy4(userRow.getString("COLUMN_GROUP_BY4"));
                    mrc.setColumnGroup5(userRow.getString("COLUMN_GROUP5_NAME"));
                    mrc.setColumnGroupBy5(userRow.getString("COLUMN_GROUP_BY5"));
                    mrc.setCountColumn(userRow.getString("SUMMARY_COLUMN_NAME"));
                    mrc.setSummaryType(userRow.getString("SUMMARY_TYPE"));
                    mrc.setReportType("advanced");

                }else if(obj instanceof CoreReportDesigner) {
                    // The designer gets Long group columns such as ROW_GROUP1 and COLUMN_GROUP,
                    // but the same string group-by values as the config.
                    crd.setMatrixGroup1(userRow.getLong("ROW_GROUP1"));
                    crd.setMatrixGroup2(userRow.getLong("ROW_GROUP2"));
                    crd.setMatrixGroup3(userRow.getLong("ROW_GROUP3"));
                    crd.setMatrixGroup4(userRow.getLong("ROW_GROUP4"));
                    crd.setMatrixGroup5(userRow.getLong("ROW_GROUP5"));
                    crd.setMatrixGroupColumn1(userRow.getLong("COLUMN_GROUP"));
                    crd.setMatrixColumnGroupBy1(userRow.getString("COLUMN_GROUP_BY"));
                    crd.setMatrixGroupColumn2(userRow.getLong("COLUMN_GROUP2"));
                    crd.setMatrixColumnGroupBy2(userRow.getString("COLUMN_GROUP_BY2"));
                    crd.setMatrixGroupColumn3(userRow.getLong("COLUMN_GROUP3"));
                    crd.setMatrixColumnGroupBy3(userRow.getString("COLUMN_GROUP_BY3"));
                    crd.setMatrixGroupColumn4(userRow.getLong("COLUMN_GROUP4"));
                    crd.setMatrixColumnGroupBy4(userRow.getString("COLUMN_GROUP_BY4"));
                    crd.setMatrixGroupColumn5(userRow.getLong("COLUMN_GROUP5"));
                    crd.setMatrixColumnGroupBy5(userRow.getString("COLUMN_GROUP_BY5"));
                    crd.setMatrixCountColumn(userRow.getLong("SUMMARY_COLUMN"));
                    crd.setMatrixSummaryType(userRow.getString("SUMMARY_TYPE"));
                    // Tagging "advanced" here and "simple" in updateReportForm lets the designer
                    // show which detail table its values came from.
                    crd.setMatrixReportType("advanced");
                }
            }
        }
    }
}

/*
 * Builds the Inventory home page: two grouped-count charts (workstations per domain, assets per
 * product type) and two count tables, all stored as request attributes before forwarding to the
 * "showWsHome" view. execute calls four independent builders. The two chart builders each assemble
 * a joined SelectQueryImpl with sort columns and hand it to getX_Y. getX_Y adds the grouping and
 * count, runs the query through RelationalAPI and folds the rows into a TreeMap of at most six
 * named groups plus "Not Assigned" and "Others" buckets. The table builders take ready
 * CVTableModel objects from AssetSelectQueryUtil, and no state passes between any of the builders
 * except the request.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.sql.Connection;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WSHomeAction extends Action {

    Logger logger = Logger.getLogger(WSHomeAction.class.getName());

    public WSHomeAction() {
        super();
    }

    public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response
            )
    throws IOException, ServletException {
        request.setAttribute("tabName", "Inventory");
        logger.log(Level.INFO, "Form passed is : {0} ", form);

        // Each builder has its own try block, so a failure in one is logged and reported through
        // addFailureMessage while the remaining sections are still built and the page still
        // forwards.
        try {
            this.addWorkstationDomainInfoGraph(request);
        }
        catch (Exception e) {
            String message = "Exception while fetching workstations based on domain info.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        try {
            this.addWorkstationDomainInfo(request);
        }
        catch (Exception e) {
            String message = "Exception while fetching workstations based on domain info.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        try {
            this.addAssetInfoGraph(request);
        }
        catch (Exception e) {
            String message = "Exception while fetching asset graph.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        try {
            this.addAssetInfo(request);
        }
        catch (Exception e) {
            String message = "Exception while fetching Asset count based on ProductType.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        return mapping.findForward("showWsHome");
    }

    /**
     * Puts the per-product-type asset count table under "asset_count"; the query behind it is
     * built entirely inside AssetSelectQueryUtil.
     */
    public void addAssetInfo(HttpServletRequest request) throws Exception {

        CVTableModel model = AssetSelectQueryUtil.getInstance().get_CV_Model_For_Asset_Count_ProductType();
        request.setAttribute("asset_count", model);
    }

    /**
     * Puts the per-domain workstation count table under "domain_count", again built entirely
     * inside AssetSelectQueryUtil.
     */
    public void addWorkstationDomainInfo(HttpServletRequest request) throws Exception {

        CVTableModel model = AssetSelectQueryUtil.getInstance().get_CV_Model_For_WS_Count_Domain();
        request.setAttribute("domain_count", model);
    }

    /**
     * Charts asset counts per ComponentType name: it starts from the AssetDetails join chain of
     * getModelForAssets, groups by the type name aliased "ProductType", and counts
     * AssetDetails.ASSETID in each group.
     */
    public void addAssetInfoGraph(HttpServletRequest request) throws Exception {

        SelectQueryImpl sql = getModelForAssets();
        logger.log(Level.FINE,"Basic query : ", sql);

        String columnAlias = "ProductType";
        Column col_comp1 = new Column("ComponentType","COMPONENTTYPENAME",columnAlias);
        SortColumn scol_comp1 = new SortColumn(col_comp1,true);
        String groupColumn = columnAlias;

        // The product-name column is only used as a sort column here; getX_Y selects and groups by
        // the type column alone.
        Column col_comp2 = new Column("ComponentDefinition", "COMPONENTNAME", "ProductName");
        SortColumn scol_comp2 = new SortColumn(col_comp2,true);

        sql.addSortColumn(scol_comp1);
        sql.addSortColumn(scol_comp2);

        logger.log(Level.FINE, "After adding sort column : ", sql);

        Column xC = col_comp1;
        Column yC = new Column("AssetDetails", "ASSETID");
        // getX_Y returns null rather than throwing on database errors, so RESULT_MAP_ASSET can end
        // up null without any failure message being added.
        TreeMap resultMap = getX_Y(sql, xC, yC);

        logger.log(Level.FINE, "ResultMap : ", resultMap );

        String xLabel   = columnAlias;
        String yLabel   = "Count of Assets";
        String chartType  = "2";
        String reportTitle= "Assets By Product Type";

        // These attribute names carry a "_1" suffix so they don't collide with the workstation
        // chart's unsuffixed names, which are set earlier in the same request.
        request.setAttribute("RESULT_MAP_ASSET", resultMap);
        request.setAttribute("xLabel_1",xLabel);
        request.setAttribute("yLabel_1",yLabel);
        request.setAttribute("title_1",reportTitle);
        request.setAttribute("chartType_1",chartType);
        request.setAttribute("ENABLE_GROUPING_1",groupColumn);
    }

    /**
     * Charts workstation counts per domain name: SystemInfo is joined through SystemInfoDomain to
     * DomainInfo so that DOMAINNAME is reachable, and SystemInfo.WORKSTATIONID is counted per
     * domain.
     */
    public void addWorkstationDomainInfoGraph(HttpServletRequest request) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));

        addJoinForWorkstations(sql);

        logger.log(Level.INFO, "Basic query : {0}", sql);

        String columnAlias = "DomainName"; // alias

        Column col_manuf = new Column("DomainInfo", "DOMAINNAME",columnAlias);
        SortColumn scol_manuf = new SortColumn(col_manuf, true );
        String groupColumn = columnAlias;

        sql.addSortColumn(scol_manuf);

        logger.log(Level.INFO, "After adding sort column : {0}", sql);

        Column xC = col_manuf;
        Column yC = new Column("SystemInfo", "WORKSTATIONID");
        TreeMap resultMap = getX_Y(sql, xC, yC);

        logger.log(Level.INFO, "ResultMap : {0}", resultMap );

        String xLabel   = columnAlias;
        String yLabel   = "Count of workstations";
        String chartType  = "2";
        String reportTitle = "Workstations By Domain";

        // The unsuffixed attribute names belong to this chart; the asset chart uses the same names
        // with "_1" appended.
        request.setAttribute("RESULT_MAP_DOMAIN", resultMap);
        request.setAttribute("xLabel",xLabel);
        request.setAttribute("yLabel",yLabel);
        request.setAttribute("title",reportTitle);
        request.setAttribute("chartType",chartType);
        request.setAttribute("ENABLE_GROUPING",groupColumn);
    }

    /**
     * Runs a group-by count of yColumn for each xColumn value and returns label-to-count pairs. It
     * logs, closes whatever it opened and returns null instead of throwing if querying, reading
     * rows or the final connection close fails.
     */
    public TreeMap getX_Y(SelectQueryImpl sqImpl1, Column xColumn,
            Column yColumn) throws Exception {

        logger.log(Level.INFO, "Inside getX_Y");

        // The select, group-by and count-sort columns below are added to this clone, not to
        // sqImpl1 itself.
        SelectQueryImpl sqImpl = (SelectQueryImpl)sqImpl1.clone();

        // The count sort is appended after any sort columns the caller already added, and it
        // passes false as its order flag where the callers pass true.
        Column count_col = yColumn.count();
        SortColumn sortCount_Col = new SortColumn(count_col, false);

        sqImpl.addSelectColumn(xColumn);
        sqImpl.addSelectColumn(count_col);
        sqImpl.addGroupByColumn(xColumn);
        sqImpl.addSortColumn(sortCount_Col);

        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        // The TreeMap is ordered using the custom Comparator.
        TreeMap resMap = new TreeMap(new CompareImpl());
        try {
            logger.log(Level.INFO, "conn : ", conn);
            logger.log(Level.INFO, "relapi : ", relapi);
            conn = relapi.getConnection();
            ds = relapi.executeQuery(sqImpl, conn);
            // a DataSet is returned containing info on that column and data and metadata
            // sqImpl is a selectQueryImpl that represents that table or a congealed table if
            // two or more tables were JOIN'ed.
            logger.log(Level.INFO, "before the while loop");
            // Rows with a null label are summed into the Not Assigned total. The booleans record
            // whether each bucket saw any row, so an empty bucket is never added.
            int not_assigned_category = 0;
            int others_category = 0;
            boolean has_not_assigned_category = false;
            boolean has_others_category = false;
            while(ds.next())
            {
                logger.log(Level.INFO, "Insideeeee....");
                logger.log(Level.INFO, "not assigned category count : ", not_assigned_category + "");
                logger.log(Level.INFO, "others category count : ", others_category + "");
                logger.log(Level.INFO, "resMap size : ", resMap.size() + "");
                // Column 1 is xColumn and column 2 is the count, matching the order of the select
                // columns added above.
                String val1 = (String) ds.getValue(1);
                Integer val2 = (Integer) ds.getValue(2);

                logger.log(Level.INFO, "val1 : ", val1);
                logger.log(Level.INFO, "val2 : ", val2);

                logger.log(Level.INFO, "before val1 is null check");
                if(val1 == null) {
                    logger.log(Level.INFO, "inside val1 is null check");
                    not_assigned_category += val2.intValue();
                    has_not_assigned_category = true;
                }
                // the value of each column in that row is returned as an object..
                // In the given sql scenario which is a group by, column 1 is the XColumn
                // while column 2 is the yColumn in some aggregate form such as count(), sum() or max().
                else if(resMap.size() > 5) {
                    // Once six labelled groups are stored, every later labelled row is added to
                    // Others. Take rows (null,3),(A,10),(B,8),(C,5),(D,4),(E,2),(F,2),(G,1),(H,1)
                    // in that order: null gives Not Assigned 3, A to F fill the map to six
                    // entries, and G and H give Others 2, so the final map has eight entries.
                    others_category += val2.intValue();
                    has_others_category = true;
                }
                else {
                    logger.log(Level.INFO, "val1 : ", val1);
                    logger.log(Level.INFO, "val2 : ", val2);

                    resMap.put(val1, val2);
                }
            }
            // The buckets are added after the loop, so they never count toward the six-entry limit
            // checked inside it.
            if(has_not_assigned_category) {
                resMap.put("Not Assigned", new Integer(not_assigned_category));
            }
            if(has_others_category) {
                resMap.put("Others", new Integer(others_category));
            }


            logger.log(Level.INFO, "Outside the while loop... ");

            // The catch block closes both the data set and the connection itself and then returns,
            // so the connection close below runs only on the success path.
            ds.close();
        } catch(Exception eetp) {

            logger.log(Level.SEVERE, "Error when accessing relapi/dataset methods...", eetp);
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception closeEx) {
                    logger.log(Level.SEVERE, "Error when closing data set.", closeEx);
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception closeEx) {
                    logger.log(Level.SEVERE, "Error when closing connection.", closeEx);
                }
            }
            return null;

        }
        try {
            conn.close(); // put connection back into the pool
        } catch (Exception eett) {
            logger.log(Level.SEVERE, "Error when closing connection.", eett);
            return null;
        }

        return resMap;
    }

    /**
     * Adds the joins that let a SystemInfo query reach DomainInfo: SystemInfo to OsInfo and to
     * SystemInfoDomain on WORKSTATIONID, then SystemInfoDomain to DomainInfo on DOMAINID. The
     * caller's query must be built on the SystemInfo table.
     */
    private void addJoinForWorkstations(SelectQueryImpl sql) throws Exception {

        String[] baseTableColumns1 = {"WORKSTATIONID"};
        String[] referencedTableColumns1 = {"WORKSTATIONID"};
        Join join_sysinf1_osinf1 = new Join("SystemInfo","OsInfo",baseTableColumns1,referencedTableColumns1,1);
        sql.addJoin(join_sysinf1_osinf1);

        String[] baseTableColumns2 = {"WORKSTATIONID"};
        String[] referencedTableColumns2 = {"WORKSTATIONID"};
        Join join_sysinf1_sysdomaininf1 = new Join("SystemInfo", "SystemInfoDomain", baseTableColumns2, referencedTableColumns2,1);
        sql.addJoin(join_sysinf1_sysdomaininf1);

        String[] baseTableColumns3 = {"DOMAINID"};
        String[] referencedTableColumns3 = {"DOMAINID"};
        Join join_sysinf1_dominf = new Join("SystemInfoDomain", "DomainInfo", baseTableColumns3, referencedTableColumns3,1);
        sql.addJoin(join_sysinf1_dominf);
    }

    /**
     * Builds the base AssetDetails query joined to ComponentDefinition on COMPONENTID and then to
     * ComponentType on COMPONENTTYPEID, so component names and type names are reachable; it adds
     * no select or sort columns of its own.
     */
    public SelectQueryImpl getModelForAssets() throws Exception{

        Table tb = new Table("AssetDetails");
        SelectQueryImpl assetSqImpl = new SelectQueryImpl(tb);
        logger.log(Level.FINE, "AssetSqImpl0 : "+assetSqImpl);
        String[] baseTableColumns1 = {"COMPONENTID"};
        String[] referencedTableColumns1 = {"COMPONENTID"};
        Join join_ad1_c1 = new Join("AssetDetails", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, 1);
        assetSqImpl.addJoin(join_ad1_c1);

        logger.log(Level.FINE, "assetSqImpl1 : "+assetSqImpl);

        String[] baseTableColumns2 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns2 = {"COMPONENTTYPEID"};
        Join join_cd2_ct2 = new Join("ComponentDefinition", "ComponentType", baseTableColumns2, referencedTableColumns2, 1);
        assetSqImpl.addJoin(join_cd2_ct2);

        logger.log(Level.FINE, "assetSqImpl2 : "+assetSqImpl);

        return assetSqImpl;
    }
}

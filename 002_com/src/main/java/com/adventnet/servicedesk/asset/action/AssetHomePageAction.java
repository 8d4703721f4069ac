package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.contract.action.ContractViewAction;
import com.adventnet.servicedesk.purchase.action.PurchaseOrderListAction;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.ImageIcon;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.encoders.KeypointPNGEncoderAdapter;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;

/**
 * The Struts framework calls execute. The public add* methods can also be called directly, but
 * then graphNumber keeps whatever the last fetchGraph call on this instance left in it, which is
 * null on a fresh instance.
 */
public class AssetHomePageAction extends Action {

    Logger logger = Logger.getLogger(AssetHomePageAction.class.getName());

    /**
     * Slot name of the chart being built: "first" to "fourth" for the home page tiles, or null for
     * dialog and single-chart requests. Builders append "ChartTitle" to it, so a null slot
     * produces the attribute key "nullChartTitle".
     */
    String graphNumber = null;

    /**
     * Returns one of three forwards. graphInDialog is used when a frame parameter is present,
     * requiredGraph when a requiredGraph parameter is present, and success after all four home
     * slots are drawn. An exception from any drawing path is logged and added as a failure
     * message, and control then falls through to the success forward with viewType set, even on
     * the frame or requiredGraph paths.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DBUtilities.getInstance();
        System.out.println("HPP : Inside the AssetHomePageAction page");
        System.out.println("Setting the tab value");
        // The tab label comes from the request's resource bundle, so it follows the user's locale.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));
        try {
            // The account id keys every graph preference read or written below.
            long accountId = WebClientUtil.getAccountId();
            // Charts are drawn on an instance of this request's own, so the slot name stored by
            // fetchGraph is not shared with other requests.
            AssetHomePageAction pageGraphs = new AssetHomePageAction();
            // A frame value names a home slot. The chart stored for that slot is redrawn at dialog
            // size, with the graph name also used as the file name. For example, frame "second"
            // reads the preference "secondGraph".
            String frame = request.getParameter("frame");
            if (frame != null) {
                String gName = UserPersonalizationAPI.getUserPreference(frame + "Graph", accountId);
                // These are the defaults for slots with no saved choice: first is AssetSummary,
                // second ContractSummary, third WSByOS and fourth SWVendorNC. Any other frame
                // value leaves gName null, so fetchGraph throws on graphName.equals and the catch
                // below handles it.
                if (gName == null) {
                    if (frame.equals("first")) {
                        gName = "AssetSummary";
                    }
                    if (frame.equals("second")) {
                        gName = "ContractSummary";
                    }
                    if (frame.equals("third")) {
                        gName = "WSByOS";
                    }
                    if (frame.equals("fourth")) {
                        gName = "SWVendorNC";
                    }
                }
                // The null slot number makes the builder store its title under "nullChartTitle".
                // The dialog flag selects the larger image and the "_Dialog" image map name.
                pageGraphs.fetchGraph(gName, gName, request, null, true);
                return mapping.findForward("graphInDialog");

            }
            // A chart the user picked for one position. The choice is saved first, so the next
            // full page load reads it back. The chart is then drawn at tile size under its own
            // graph name.
            String graphName = request.getParameter("requiredGraph");
            if (graphName != null) {
                String layoutPosition = request.getParameter("layoutPosition");
                // layoutPosition is used as given: "third" stores the choice under "thirdGraph",
                // the same key read back further down. A missing parameter stores it under
                // "nullGraph".
                UserPersonalizationAPI.setUserPreference(layoutPosition + "Graph", WebClientUtil.getAccountId(), graphName);
                pageGraphs.fetchGraph(graphName, graphName, request, null, false);
                return mapping.findForward("requiredGraph");
            }
            // On a full page load the four slot preferences are read for this account. Unset slots
            // fall back to the same defaults as the frame branch.
            String firstGraph = UserPersonalizationAPI.getUserPreference("firstGraph", accountId);
            String secondGraph = UserPersonalizationAPI.getUserPreference("secondGraph", accountId);
            String thirdGraph = UserPersonalizationAPI.getUserPreference("thirdGraph", accountId);
            String fourthGraph = UserPersonalizationAPI.getUserPreference("fourthGraph", accountId);
            if (firstGraph == null) {
                firstGraph = "AssetSummary";
            }
            if (secondGraph == null) {
                secondGraph = "ContractSummary";
            }
            if (thirdGraph == null) {
                thirdGraph = "WSByOS";
            }
            if (fourthGraph == null) {
                fourthGraph = "SWVendorNC";
            }
            // Each slot writes to its own fixed file name, firstDisplay to fourthDisplay. As a
            // result, deleteFiles for one slot leaves the other slots' images alone, even when two
            // slots show the same chart. The slot name becomes graphNumber, which gives title keys
            // such as "firstChartTitle".
            pageGraphs.fetchGraph(firstGraph, "firstDisplay", request, "first", false);
            pageGraphs.fetchGraph(secondGraph, "secondDisplay", request, "second", false);
            pageGraphs.fetchGraph(thirdGraph, "thirdDisplay", request, "third", false);
            pageGraphs.fetchGraph(fourthGraph, "fourthDisplay", request, "fourth", false);
        } catch (Exception e) {
            // The message is localized first, because it serves both as the log text and as the
            // failure message shown to the user.
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.homeAction.wsFetchExceptionMsg");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // When no viewType parameter is given, "Global" is used before the value is exposed to the
        // success view.
        String viewType = request.getParameter("viewType");
        if (viewType == null) {
            viewType = "Global";
        }
        System.out.println("HPP : setting viewType to attribute");
        request.setAttribute("viewType", viewType);
        return mapping.findForward("success");
    }

    /**
     * Passes isMicrosoft true, so addSWCompliance adds its FILEVENDOR criterion and builds
     * vendor-specific drill-down links. The localized title is passed through unchanged.
     */
    public void addMicrosoftCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, true, bnd.getString("sdp.inventory.assethome.MSlisencecompliance"));
    }

    /**
     * Same compliance pie without the vendor filter. Its slice links filter only on compliance
     * type and the "Managed" software type.
     */
    public void addAllSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, false, bnd.getString("sdp.inventory.assethome.SWlicensestatus"));
    }

    /**
     * Counts distinct parent software per compliance type among managed software, optionally
     * limited to one vendor, and draws them as a 3D pie. It also fills a legend table with each
     * count and CSS class. The connection and data set are closed in finally. Any failure while
     * querying or drawing produces the placeholder pie under displayTitle.
     */
    public void addSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog, boolean isMicrosoft, String displayTitle) throws Exception {
        // The anonymous URL generator below reads this copy to choose between the vendor-specific
        // and the generic drill-down link.
        boolean isMicrosoftSW = isMicrosoft;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));
        String[] swId = { "SOFTWAREID" };
        // The joins are left joins, but the SoftwareType criterion below compares against
        // "Managed". That comparison discards rows whose type lookup found nothing, because in SQL
        // a null is never equal to a value.
        Join swJoin = new Join("SoftwareGroupMember", "SoftwareList", swId, swId, Join.LEFT_JOIN);
        sql.addJoin(swJoin);
        String[] swComplianceId = { "SWCOMPLIANCETYPEID" };
        Join swComplianceJoin = new Join("SoftwareList", "SWComplianceType", swComplianceId, swComplianceId, Join.LEFT_JOIN);
        sql.addJoin(swComplianceJoin);
        String[] swTypeId = { "SOFTWARETYPEID" };
        Join softwareTypeJoin = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, Join.LEFT_JOIN);
        sql.addJoin(softwareTypeJoin);
        Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
        if (isMicrosoft) {
            criteria = criteria.and(new Criteria(new Column("SoftwareList", "FILEVENDOR"), "Microsoft Corporation", QueryConstants.EQUAL));
        }
        sql.setCriteria(criteria);
        logger.log(Level.INFO, "Basic query : {0}", sql);
        String columnAlias = "ComplianceType";
        // maximum() is applied to a column that is also the group-by column, so each group returns
        // its own compliance type. The name and alias are set back afterwards, so the result
        // column still reads as COMPLIANCETYPE / ComplianceType.
        Column col_manuf = new Column("SWComplianceType", "COMPLIANCETYPE", columnAlias).maximum();
        col_manuf.setColumnName("COMPLIANCETYPE");
        col_manuf.setColumnAlias("ComplianceType");
        // The type name is added as the first sort key, so rows come back ordered by compliance
        // type. The count sort added after it only orders rows whose type names are equal.
        SortColumn scol_manuf = new SortColumn(new Column("SWComplianceType", "COMPLIANCETYPE", columnAlias), true);
        sql.addSortColumn(scol_manuf);
        sql.addSelectColumn(col_manuf);
        Column yC = new Column("SoftwareGroupMember", "PARENTSOFTWAREID");
        yC = yC.distinct();
        // The count is distinct on PARENTSOFTWAREID, so a software group counts once per
        // compliance type however many member rows it has.
        Column count_col = yC.count();
        // order by count, descending
        SortColumn sortCount_Col = new SortColumn(count_col, false);
        sql.addSortColumn(sortCount_Col);
        sql.addSelectColumn(count_col);
        List list = new ArrayList(2);
        list.add(new Column("SWComplianceType", "COMPLIANCETYPE"));
        GroupByClause gbc = new GroupByClause(list);
        sql.setGroupByClause(gbc);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relapi.getConnection();
            ds = relapi.executeQuery(sql, conn);
            Hashtable legendCount = new Hashtable();
            // Creating the compliance dataset
            DefaultPieDataset dataset = new DefaultPieDataset();
            // Column 1 is the compliance type and column 2 its count, read as any Number and
            // narrowed to int. With rows ("Compliant", 12) and ("Under Licensed", 3), the pie gets
            // two slices and the legend gets Compliant with value 12 and style g_green, and Under
            // Licensed with value 3 and style g_orange. A null type makes getColor throw, which
            // leads to the placeholder pie.
            while (ds.next()) {
                String complianceType = (String) ds.getValue(1);
                Integer count = ((Number) ds.getValue(2)).intValue();
                System.out.println("complianceType " + complianceType);
                System.out.println("count " + count);
                dataset.setValue(complianceType, count);
                Properties prop = new Properties();
                prop.put("value", count);
                prop.put("style", getColor(complianceType));
                legendCount.put(complianceType, prop);
            }
            // The plot must be built after the loop, because setPiePlot3DProperties colors slices
            // by reading the dataset's keys.
            PiePlot3D plot = new PiePlot3D(dataset);
            // setProperties
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            // Setting the URL for the pie
            plot.setURLGenerator(new StandardPieURLGenerator() {

                // Each slice links to the software drill-down list. The values are joined with a
                // percent-encoded separator, in the same order as columnNames. For example, key
                // "Compliant" in all-software mode gives columnNames=ComplianceType,Type with
                // values Compliant and Managed.
                public String generateURL(final PieDataset data, final Comparable key, final int pieIndex) {
                    System.out.println("PieKey " + key + " pieIndex " + pieIndex);
                    String forward = "/SWDrillDownListView.do?columnNames=ComplianceType,Manufacturer,Type&columnValues=" + key + "%23%24%23" + "Microsoft Corporation" + "%23%24%23" + "Managed";
                    if (!isMicrosoftSW) {
                        forward = "/SWDrillDownListView.do?columnNames=ComplianceType,Type&columnValues=" + key + "%23%24%23" + "Managed";
                    }
                    return forward;
                }
            });
            // hasValues chooses both the image size and, in setPieChartProperties, the background:
            // transparent with data, grey without.
            boolean hasValues = false;
            if (legendCount.size() > 0) {
                hasValues = true;
            }
            // The fourth argument controls the chart's own legend. Only the dialog chart gets one;
            // the tile relies on the legend attributes published by setLegend.
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
            if (loadGraphInDialog) {
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            // set the properties
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);
            // getRealPath("") is the web application's root on disk, and images are written under
            // its "images" folder.
            String file = request.getRealPath("");
            System.out.println("realPath " + file);
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            // Old images are removed before the new name is built. For fileName "firstDisplay" and
            // user 7, every file in images whose name contains "firstDisplay_7_" is deleted, and
            // then firstDisplay_7_<millis>.png is written. The timestamp gives each render a new
            // path.
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png";
            System.out.println("file " + file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // Write the chart image to the images directory
            if (!loadGraphInDialog) {
                File f = new File(file);
                if (f.exists()) {
                    f.delete();
                }
                FileOutputStream fout = new FileOutputStream(f);
                try {
                BufferedImage bufferedImage = null;
                if (hasValues) {
                    bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
                } else {
                    bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
                }
                KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                encoder.setEncodingAlpha(true);
                encoder.encode(bufferedImage, fout);
                } finally {
                    fout.close();
                }
                System.out.println("... image written!");
                // info collects each slice's area while the image is drawn, so the image map has
                // to be built after rendering. Its map name is fileName + "Chart" for tiles and
                // fileName + "Chart_Dialog" for dialogs.
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                // The dialog image is saved at 300x200 through ChartUtilities, without the alpha
                // encoder used for tiles.
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            // The path stored is relative to the web root and uses the platform separator,
            // matching the name written above.
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");
            // Pie charts always use the "doubleLine" legend style. The legend is published only
            // when at least one slice exists.
            setLegend(request, legendCount, fileName, true);
            request.setAttribute("displayChartName", displayTitle);
            // The title is stored under the slot key as well, so each of the four home tiles keeps
            // its own title while displayChartName is overwritten by later charts.
            request.setAttribute(graphNumber + "ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // default chart without data
            displayDummyChart(request, fileName, displayTitle);
        } finally {
            // The connection is closed before the data set. A failure while closing is only
            // printed, so it never replaces the method's outcome.
            try {
                if (conn != null) {
                    conn.close();
                }
                if (ds != null) {
                    ds.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pie of non-server workstations per resource display state. getX_Y groups the base query by
     * state and counts workstation ids.
     */
    public void addWSByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
            String[] resourceId = { "RESOURCEID" };
            String[] workstationId = { "WORKSTATIONID" };
            // Each SystemInfo row is matched to its Resources row by WORKSTATIONID = RESOURCEID,
            // and that row then leads to the state lookup.
            Join wsJoin = new Join("SystemInfo", "Resources", workstationId, resourceId, Join.LEFT_JOIN);
            sql.addJoin(wsJoin);
            String[] resourceStateId = { "RESOURCESTATEID" };
            Join resourceJoin = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, Join.LEFT_JOIN);
            sql.addJoin(resourceJoin);
            logger.log(Level.INFO, "Basic query : {0}", sql);
            String columnAlias = "DisplayState";
            // This aliased column is passed to getX_Y as the x column and is sorted ascending
            // here, before getX_Y adds its count sort.
            Column col_manuf = new Column("ResourceState", "DISPLAYSTATE", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
            String groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
            // Only rows with ISSERVER false are kept, so servers do not appear in this chart.
            Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), QueryConstants.EQUAL);
            sql.setCriteria(isServerCriteria);
            Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
            // getX_Y returns a state-to-count map, or null when its query fails. A null map makes
            // the keySet call below throw, which leads to the placeholder chart.
            HashMap resultMap = getX_Y(sql, xC, yC);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);
            Hashtable legendCount = new Hashtable();
            // Creating resourcestatedataset
            DefaultPieDataset dataset = new DefaultPieDataset();
            // A HashMap does not keep the query's order, so slice order, and with it the index
            // colors in setColors, follows the map's iteration order. Named states such as "In
            // Use" are recolored by key regardless.
            Iterator it = resultMap.keySet().iterator();
            System.out.println("itttttttt " + it);
            while (it.hasNext()) {
                String state = (String) it.next();
                Integer count = (Integer) resultMap.get(state);
                System.out.println("valllllllll " + state);
                System.out.println("count " + count);
                dataset.setValue(state, count);
                Properties prop = new Properties();
                prop.put("value", count);
                prop.put("style", getColor(state));
                legendCount.put(state, prop);
            }
            PiePlot3D plot = new PiePlot3D(dataset);
            // setProperties
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            // Setting the URL for the pie
            plot.setURLGenerator(new StandardPieURLGenerator() {

                public String generateURL(final PieDataset data, final Comparable key, final int pieIndex) {
                    // Each slice links to the workstation list filtered by that state, for example
                    // AssetType=In Repair.
                    return "/WorkstationListView.do?AssetType=" + key;
                }
            });
            boolean hasValues = false;
            if (legendCount.size() > 0) {
                hasValues = true;
            }
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
            if (loadGraphInDialog) {
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            // set the properties
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);
            String file = request.getRealPath("");
            System.out.println("realPath " + file);
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png";
            System.out.println("file " + file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // Write the chart image to the images directory
            if (!loadGraphInDialog) {
                File f = new File(file);
                if (f.exists()) {
                    f.delete();
                }
                FileOutputStream fout = new FileOutputStream(f);
                try {
                BufferedImage bufferedImage = null;
                if (hasValues) {
                    bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
                } else {
                    bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
                }
                KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                encoder.setEncodingAlpha(true);
                encoder.encode(bufferedImage, fout);
                } finally {
                    fout.close();
                }
                System.out.println("... image written!");
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");
            setLegend(request, legendCount, fileName, true);
            SDResourceBundle bnd = new SDResourceBundle(request);
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.WSBystate"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.WSBystate"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            SDResourceBundle bnd = new SDResourceBundle(request);
            // default chart without data
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.WSBystate"));
        }
    }

    /**
     * Pie of every resource whose ResourceType TYPE is not "Software", grouped by display state.
     * Rows whose type lookup is null are dropped too, because a SQL comparison with null is never
     * true.
     */
    public void addResourcesByStateInfoGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
    try {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
            String[] resourceStateId = {"RESOURCESTATEID"};
            Join resourceJoin = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, Join.LEFT_JOIN);
            sql.addJoin(resourceJoin);
            
            String[] componentId = {"COMPONENTID"};
            Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
            sql.addJoin(join_CompDef);

            String[] componentTypeId = {"COMPONENTTYPEID"};
            Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
            sql.addJoin(join_CompType);

            String[] resourceTypeId = {"RESOURCETYPEID"};
            Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
            sql.addJoin(join_TypeCatg);

            Criteria criteria = new Criteria(new Column("ResourceType","TYPE"), "Software", QueryConstants.NOT_EQUAL);
            sql.setCriteria(criteria);
            logger.log(Level.INFO, "Basic query : {0}", sql);

            String columnAlias = "DisplayState";
            Column col_manuf = new Column("ResourceState","DISPLAYSTATE", columnAlias);           
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
            String groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
            Column xC = col_manuf;
            // getX_Y applies count() to RESOURCEID per display state, with no distinct.
            Column yC = new Column("Resources", "RESOURCEID");
            HashMap resultMap = getX_Y(sql, xC, yC);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);
            DefaultPieDataset dataset  = new DefaultPieDataset();
            Iterator it = resultMap.keySet().iterator();
            System.out.println("itttttttt " + it);
            Hashtable legendCount = new Hashtable();
            while (it.hasNext()) {
                String state = (String) it.next();
                Integer count = (Integer) resultMap.get(state);
                System.out.println("valllllllll " + state);
                System.out.println("count " + count);
                dataset.setValue(state, count);
                Properties prop = new Properties();
                prop.put("value", count);
                prop.put("style", getColor(state));
                legendCount.put(state, prop);
            }
            PiePlot3D plot = new PiePlot3D(dataset);
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            plot.setURLGenerator(new StandardPieURLGenerator() {
                public String generateURL(PieDataset data, Comparable key, int pieIndex) {
                    // Slice links go to the generic asset list for Resources with isFirst=true and
                    // the state as AssetType.
                    return "/AssetListView.do?Type=Resources&isFirst=true&AssetType=" + key;
                }
            });
            boolean hasValues = false;
            if (legendCount.size() > 0)
                hasValues = true;
            // The real path is read before the chart is built here, while the other pie builders
            // read it after. Either order works, because it is only used after rendering.
            String file = request.getRealPath("");
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot,
                false);
            if (loadGraphInDialog)
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);

            long currentTime = System.currentTimeMillis();
            System.out.println("realPath " + file);
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            deleteFiles(file + File.separator + "images" + File.separator, fileName+"_"+userID.toString()+"_");
            file = file + File.separator + "images" + File.separator + fileName+"_"+userID.toString()+"_"+currentTime + ".png";
            System.out.println("file " + file);

            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                File f = new File(file);
                if (f.exists()) {
                    f.delete();
                }
                FileOutputStream fout = new FileOutputStream(f);
                try {
                BufferedImage bufferedImage = null;
                if (hasValues) {
                    bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
                } else {
                    bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
                }
                KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                encoder.setEncodingAlpha(true);
                encoder.encode(bufferedImage, fout);
                } finally {
                    fout.close();
                }
                System.out.println("... image written!");
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName+"_"+userID.toString()+"_"+currentTime + ".png");

            setLegend(request, legendCount, fileName, true);
            SDResourceBundle bnd = new SDResourceBundle(request);
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.resourcesbystate"));
            request.setAttribute((graphNumber +"ChartTitle"), bnd.getString("sdp.inventory.assethome.resourcesbystate"));
            request.setAttribute("chartName", fileName);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        SDResourceBundle bnd = new SDResourceBundle(request);
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.resourcesbystate"));
            
        }
    }

    /**
     * Stacked bar chart of non-software resources per site. Each site is a bar, stacked by
     * category and type, with every component type folded into one "Components" series by
     * saveResourceGraph.
     */
    public void addResourcesBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
    
        // The chain runs from Resources through owner, department and site to the organization row
        // that holds the site's display name. SiteDefinition.SITEID is matched to
        // AaaOrganization.ORG_ID.
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        Join join_resourceLocation = new Join("Resources", "ResourceOwner",resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);

        String[]deptId={"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition",deptId, deptId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);

        String[]siteId={"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition",siteId, siteId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);

        String[] baseTableColumns3 = {"SITEID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("SiteDefinition", "AaaOrganization", baseTableColumns3, referencedTableColumns3,
                Join.LEFT_JOIN);
        sqImpl.addJoin(join3);

        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_CompDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_CompType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResoCatg = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_ResoCatg);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_TypeCatg);

        // Distinct resource ids per group. This becomes column 1, which saveResourceGraph reads as
        // the count, and the sort makes larger groups come first.
        Column c = new Column("Resources", "RESOURCEID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Count");
        sqImpl.addSelectColumn(c);
        sqImpl.addSortColumn(new SortColumn(c, false));

        // SITEID and ORG_ID are not in the GROUP BY, so every extra column is wrapped in maximum()
        // to keep the query valid. The names are then set back so rows read as CATEGORY, TYPE,
        // NAME, SITEID and ORG_ID.
        Column col1 = new Column("ResourceCategory","CATEGORY").maximum();
        col1.setColumnName("CATEGORY");
        Column col2 = new Column("ResourceType","TYPE").maximum();
        col2.setColumnName("TYPE");
        Column col3 = new Column("SiteDefinition","SITEID").maximum();
        col3.setColumnName("SITEID");
        Column col4 = new Column("AaaOrganization","ORG_ID").maximum();
        col4.setColumnName("ORG_ID");
        Column col5 = new Column("AaaOrganization","NAME","SITENAME").maximum();
        col5.setColumnName("NAME");
        col5.setColumnAlias("SITENAME");

        // The add order sets the column positions saveResourceGraph reads: count, CATEGORY, TYPE,
        // then the site name as column 4. SITEID and ORG_ID follow and are not read.
        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        sqImpl.addSelectColumn(col5);
        sqImpl.addSelectColumn(col3);
        sqImpl.addSelectColumn(col4);

        // Software resources are excluded, and so are rows with no resource type, since the
        // comparison with null fails in SQL.
        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL);
        sqImpl.setCriteria(criteria);

        // The grouping is category, type and site name, so one row holds one category/type count
        // for one site.
        List list = new ArrayList(2);
        list.add(new Column("ResourceCategory","CATEGORY"));
        list.add(new Column("ResourceType","TYPE"));
        list.add(new Column("AaaOrganization", "NAME"));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        // Only the tile view narrows the result with a Range; the dialog view reads every group.
        if (!loadGraphInDialog)
            sqImpl.setRange(new Range(1, 5));

            SDResourceBundle bnd = new SDResourceBundle(request);
        // A null xCol leaves the category axis unlabeled. "Site" is the criteria text that the URL
        // generator puts into drill-down links.
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbysite"), request, sqImpl, "Site", loadGraphInDialog);
    }

    /**
     * Same stacked chart grouped by region. REGIONNAME is in the group-by, so it is selected
     * plainly, without maximum(), and lands in column 4 as saveResourceGraph expects.
     */
    public void addResourcesByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        Join join_resourceLocation = new Join("Resources", "ResourceOwner",resourceId, resourceId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceLocation);

        String[]deptId={"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition",deptId, deptId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_dept);

        String[]siteId={"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition",siteId, siteId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_site);

        String[]regionId={"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition",regionId, regionId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_region);

        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_CompDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_CompType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResoCatg = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_ResoCatg);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, Join.LEFT_JOIN);
        sqImpl.addJoin(join_TypeCatg);

        Column c = new Column("Resources", "RESOURCEID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Count");
        sqImpl.addSelectColumn(c);
        sqImpl.addSortColumn(new SortColumn(c, false));

        sqImpl.addSelectColumn(new Column("ResourceCategory","CATEGORY"));
        sqImpl.addSelectColumn(new Column("ResourceType","TYPE"));
        sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));

        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Software", QueryConstants.NOT_EQUAL);
        sqImpl.setCriteria(criteria);

        List list = new ArrayList(2);
        list.add(new Column("ResourceCategory","CATEGORY"));
        list.add(new Column("ResourceType","TYPE"));
        list.add((new Column("RegionDefinition","REGIONNAME")));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        if (!loadGraphInDialog)
            sqImpl.setRange(new Range(1, 5));



        SDResourceBundle bnd = new SDResourceBundle(request);
        // "Region" makes the URL generator use the region variants of its links.
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbyregion"), request, sqImpl, "Region", loadGraphInDialog);
    }

 

  /**
   * Draws a stacked bar chart from rows of count, category, type and location name, in that order.
   * Locations are bars and "<category> <type>" pairs, or "Components", are series. Tile and dialog
   * sizes differ. The connection and data set are closed in finally, and failures draw the
   * placeholder chart.
   */
  public void saveResourceGraph(String xCol,String fileName,String displayChartName,HttpServletRequest request,SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        // A final copy of the criteria text, captured by the URL generator, which builds links
        // from "Site" or "Region".
        String c=criteria;
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relapi.getConnection();
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            ds = relapi.executeQuery(sq,conn);
            System.out.println("dssssssssssss "+ds);
            Hashtable legendCount = new Hashtable();
            int columnCount = 1;
            int componentsCount = 0;
            HashMap siteComponentsCount = new HashMap();
            int colCount = 0;
            while(ds.next())
            {
                Integer resourceCount = ((Number) ds.getValue(1)).intValue();
                String resourceCategory = (String) ds.getValue(2);
                String resourceType = (String) ds.getValue(3);
                // Column 4 holds the site or region name. A missing location becomes "None", the
                // exact key the URL generator checks to send users to the not-known lists.
                String siteName = (String) ds.getValue(4);
                System.out.println("wwwwwwwwwwww resourceCount "+resourceCount+" resourceCategory "+resourceCategory+" resourceType "+resourceType +" siteName "+siteName);
                if(siteName == null){
                  siteName = "None";
                }
                String displayType = null;
                // A null TYPE throws here, which leads to the placeholder chart.
                if (resourceType.equals("Component"))
                {
                    displayType = "Components";
                    // Component rows of the same site are added together, so each site's bar
                    // shows that site's own total in the single "Components" series.
                    Integer siteComponents = (Integer) siteComponentsCount.get(siteName);
                    componentsCount = (siteComponents == null) ? 0 : siteComponents.intValue();
                    // Worked example: site "HQ" returns ("IT", "Component", 3) and then ("Non-IT",
                    // "Component", 2). The first gives 0 + 3 = 3, the second 3 + 2 = 5, so HQ's
                    // Components segment shows 5. setValue replaces, so without this running total
                    // only the last row would remain.
                    resourceCount = resourceCount + componentsCount;
                    siteComponentsCount.put(siteName, resourceCount);
                }
                else
                {
                    // For example, "IT" + " " + "Asset" gives "IT Asset". That string matches a
                    // key that both setStackedBarColors and getColor recognize.
                    displayType = resourceCategory + " " + resourceType;
                }
                // The series comes first and the location second, so each site or region is one
                // bar and each display type one stacked segment.
                dcd.setValue(resourceCount, displayType, siteName); 

                Properties prop = new Properties();
                // Legend entries carry only a style class and no value. The table is keyed by
                // display type, so each series appears once however many sites have it.
                prop.put("style", getColor(displayType));

                legendCount.put(displayType, prop);
                // colCount counts result rows, not distinct sites. The dialog's bar width and
                // image width are derived from it.
                colCount++;
            }
            // The tile chart has no legend and a grey background. In the dialog it is rebuilt with
            // a legend in 10-point Verdana and a white background, so the first chart object is
            // dropped.
            JFreeChart chart = ChartFactory.createStackedBarChart3D("", xCol, bnd.getString("sdp.inventory.assethome.resourcescount"), dcd, PlotOrientation.VERTICAL, false, true, true);
            if(!loadGraphInDialog){ 
              chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            }    

            if(loadGraphInDialog){
              chart = ChartFactory.createStackedBarChart3D("", xCol, bnd.getString("sdp.inventory.assethome.resourcescount"), dcd, PlotOrientation.VERTICAL, true, true, true);
              LegendTitle lt = chart.getLegend();  
              lt.setItemFont(new Font("Verdana", Font.PLAIN, 10)); 
              chart.setBackgroundPaint(Color.decode("#FFFFFF"));
              chart.setBackgroundImage(null);
            }    


            CategoryPlot plot = chart.getCategoryPlot();    
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));    
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));

            NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
            // Integer tick units keep the count axis from showing fractions such as 2.5.
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            // Both 3D offsets are 8 pixels. The bar outline makes adjacent stacked segments
            // distinguishable.
            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);    
            renderer.setDrawBarOutline(true);  
            // The tile caps bars at 0.06 of the axis. In the dialog the cap is 0.05 below 8 rows
            // and 0.02 from 8 rows on, as the image width grows.
            if(!loadGraphInDialog){
              renderer.setMaximumBarWidth(0.060000000000000000);
            }    
            else{
              if(colCount<8){
                renderer.setMaximumBarWidth(0.050000000000000000);
              }     
              else{
                 renderer.setMaximumBarWidth(0.020000000000000000);
              }     
            }    

            // Bars for "None" go to the not-known asset lists of the current criteria. Every other
            // bar goes to the asset drill-down with the location and series. For example, series
            // "Components" at site "HQ" gives columnNames=Site&columnValues=HQ&Type=Components.
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String)data.getColumnKey(category);
                    String rowKey = (String)data.getRowKey(series);
                    System.out.println("series "+series+" category "+category);    
                    System.out.println("colKey "+colKey+" rowKey "+rowKey);

                    if(colKey.equals("None")){
                      if(c.equals("Site")){
                         return "/AssetListViewForGraph.do?type="+rowKey+"&criteria=SiteNotKnown";
                      }    
                      else if(c.equals("Region")){
                         return "/AssetListViewForGraph.do?type="+rowKey+"&criteria=RegionNotKnown";
                      }    
                    }    
                    return "/AssetDrillDownListView.do?" + "columnNames=" + c + "&columnValues=" + colKey +"&Type="+rowKey; 
                }
            });
            // The tooltip shows "series = value", such as "IT Asset = 4". The Integer cast holds
            // because every value was stored as an Integer above.
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                  public java.lang.String generateToolTip(CategoryDataset dataset, int row, int column) {
                          System.out.println("rowww "+row+" column "+column);
                          String colKey = (String)dataset.getColumnKey(column);
                          String rowKey = (String) dataset.getRowKey(row);
                           Integer value = (Integer) dataset.getValue(rowKey,colKey);                 
                          System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);    
                          String displayName = rowKey+" = "+ value;                    
                          return displayName;
                  }
            });
            plot.setRenderer(renderer);

            // setStackedBarColors colors the renderer returned by plot.getRenderer(), so it has to
            // run after setRenderer.
            setStackedBarColors(plot);

            CategoryAxis domainAxis = plot.getDomainAxis();
            // Category labels are rotated upward by π/6 and may wrap onto two lines.
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0)); 

            domainAxis.setMaximumCategoryLabelLines(2);
            String file = request.getRealPath("");
            System.out.println("realPath "+file);
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
            file = file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
            System.out.println("file "+file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection()); 
            if(!loadGraphInDialog){
              // The tile image is 340x200, and its image map is named fileName + "Chart".
              ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
              request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
            }    
            else{
               // In the dialog, each row gets 80 pixels with a 550-pixel minimum below 8 rows: 10
               // rows give 800 pixels, 6 rows give 550.
               int width = colCount*80;  
              if(colCount<8){
                width = 550;
              }    
              ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
              request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
            }     
            request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
            // Bar charts pass false, so the style is "doubleLine" only when there are more than
            // three series.
            setLegend(request,legendCount,fileName,false);
            request.setAttribute("displayChartName", displayChartName); 
            request.setAttribute(graphNumber+"ChartTitle", displayChartName);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request,fileName,displayChartName); 
        }
        finally {
           try {
               if(conn != null) conn.close();
               if(ds!=null) ds.close();
           } catch(Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Counts distinct non-server workstations per department. saveFile draws them as one green bar
     * per department, with a missing name shown as "Not Known".
     */
    public void addWSByDepartment(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        // SystemInfo is matched to Resources by WORKSTATIONID = RESOURCEID, then follows the owner
        // to the department.
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceJoin);
        Join resourceOwnerJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceOwnerJoin);
        String [] deptId={"DEPTID"};        
        Join deptJoin = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,Join.LEFT_JOIN);
        sq.addJoin(deptJoin);


        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        // The select order is count first and department name second, which is where saveFile
        // reads them.
        sq.addSelectColumn(c);

        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
        List list = new ArrayList(2);
        list.add(new Column("DepartmentDefinition","DEPTNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);

        // Only the tile view narrows the result with a Range; the dialog reads every department.
        if(!loadGraphInDialog){ 	
          sq.setRange(new Range(1, 5));
        }

        SDResourceBundle bnd = new SDResourceBundle(request);
        // "Department" is the criteria text saveFile uses for links, including the
        // DepartmentNotKnown list for the "Not Known" bar.
        saveFile("Department",fileName,bnd.getString("sdp.inventory.assethome.WSBydepartment"),request, sq,"Department",loadGraphInDialog);
    }

    /**
     * Non-server workstations per site name, reached through owner, department and site. saveFile
     * draws them with "Site" links.
     */
    public void addWSBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceJoin);
        Join resourceLocationJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceLocationJoin);
        String [] deptId={"DEPTID"};        
        Join join_dept = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,Join.LEFT_JOIN);
        sq.addJoin(join_dept);
        String [] siteId={"SITEID"};        
        Join siteJoin = new Join("DepartmentDefinition","SiteDefinition",siteId,siteId,Join.LEFT_JOIN);
        sq.addJoin(siteJoin); 
        String [] baseTableColumns3={"SITEID"};
        String [] referencedTableColumns3={"ORG_ID"};
        // This join is an inner join, unlike the left joins before it. Workstations whose site has
        // no matching organization row drop out of the counts.
        Join join3 = new Join("SiteDefinition","AaaOrganization",baseTableColumns3,referencedTableColumns3,Join.INNER_JOIN);
        sq.addJoin(join3);

        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);

        sq.addSortColumn(new SortColumn(c,false));
        // SITEID and ORG_ID are not in the group-by, so they are wrapped in maximum() and renamed
        // back.
        Column col1 = new Column("SiteDefinition","SITEID").maximum();
        col1.setColumnName("SITEID");
        Column col2 = new Column("AaaOrganization","ORG_ID").maximum();
        col2.setColumnName("ORG_ID");
        Column col3 = new Column("AaaOrganization","NAME","SITENAME").maximum();
        col3.setColumnName("NAME");
        col3.setColumnAlias("SITENAME");
        // The site name is added right after the count, because saveFile reads the bar label from
        // column 2.
        sq.addSelectColumn(col3);
        sq.addSelectColumn(col1);
        sq.addSelectColumn(col2);
        List list = new ArrayList(2);
        list.add(new Column("AaaOrganization","NAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){
          sq.setRange(new Range(1, 5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Site",fileName,bnd.getString("sdp.inventory.assethome.WSBysite"),request, sq,"Site",loadGraphInDialog);
    }

    /**
     * Non-server workstations per region, through owner, department and site to RegionDefinition.
     * A missing region becomes saveFile's "Not Known" bar.
     */
    public void addWSByRegion(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceJoin);
        Join resourceLocationJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,Join.LEFT_JOIN);
        sq.addJoin(resourceLocationJoin);
        String [] deptId={"DEPTID"};        
        Join join_dept = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,Join.LEFT_JOIN);
        sq.addJoin(join_dept);
        String [] siteId={"SITEID"};        
        Join siteJoin = new Join("DepartmentDefinition","SiteDefinition",siteId,siteId,Join.LEFT_JOIN);
        sq.addJoin(siteJoin);
        String [] regionId={"REGIONID"};  
        Join regionJoin = new Join("SiteDefinition","RegionDefinition",regionId,regionId,Join.LEFT_JOIN);
        sq.addJoin(regionJoin);

        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);


        sq.addSortColumn(new SortColumn(c,false));
        // REGIONNAME is both selected and grouped, so each region returns one count row.
        sq.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
        List list = new ArrayList(2);
        list.add(new Column("RegionDefinition","REGIONNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);  

        if(!loadGraphInDialog){
          sq.setRange(new Range(1, 5));
        }    
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Region",fileName,bnd.getString("sdp.inventory.assethome.WSByregion"),request, sq,"Region",loadGraphInDialog);
    }

    /**
     * Non-server workstations per domain name, through the SystemInfoDomain link table. A
     * workstation linked to several domains is counted under each of them.
     */
    public void addWSByDomain(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId = {"WORKSTATIONID"};        
        
        Join join_sysinf1_sysdomaininf1 = new Join("SystemInfo","SystemInfoDomain",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(join_sysinf1_sysdomaininf1);
        Join join_sysinf1_dominf = new Join("SystemInfoDomain","DomainInfo",new String[]{"DOMAINID"},new String[]{"DOMAINID"},Join.LEFT_JOIN);
        sq.addJoin(join_sysinf1_dominf);
                
        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);

        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("DomainInfo","DOMAINNAME"));
        List list = new ArrayList(2);
        list.add(new Column("DomainInfo","DOMAINNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);

        if(!loadGraphInDialog){        
          sq.setRange(new Range(1, 5));
        }    
        SDResourceBundle bnd = new SDResourceBundle(request);
        // With "Domain", saveFile links the "Not Known" bar to the workstation list with
        // domainId=-1.
        saveFile("Domain",fileName,bnd.getString("sdp.report.GReportDisplayAction.WSByDomain"),request, sq,"Domain",loadGraphInDialog);
    }

    //This method provides the graph for unaudited workstations
    public void addWSUnaudited(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        // The four counts are computed before the try block. A failure here propagates to the
        // caller instead of drawing the placeholder; through fetchGraph that caller is execute's
        // catch.
        int desktopCount7days = AssetUtil.getInstance().getFailedWSCount("Desktop", "7");
        int laptopCount7days = AssetUtil.getInstance().getFailedWSCount("Laptop", "7");
        int desktopCount30days = AssetUtil.getInstance().getFailedWSCount("Desktop", "30");
        int laptopCount30days = AssetUtil.getInstance().getFailedWSCount("Laptop", "30");
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            // The insertion order fixes the column indices: desktop 7 days is 0, desktop 30 days
            // 1, laptop 7 days 2, laptop 30 days 3. The URL generator maps by index, so this order
            // and that mapping must change together. If two bundle labels were identical, setValue
            // would merge them into one column and shift the later indices.
            dcd.setValue(new Integer(desktopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop7"));
            dcd.setValue(new Integer(desktopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop30"));
            dcd.setValue(new Integer(laptopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop7"));
            dcd.setValue(new Integer(laptopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop30"));
            String count=bnd.getString("sdp.reports.default.summary_count");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);
            
            //Graph in dialog has a different color    
            if(!loadGraphInDialog){
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));

            }else{
              chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            CategoryPlot plot = chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            // All four bars share the single series "", which is painted green below.
            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            renderer.setMaximumBarWidth(0.06);
            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator(){
                public String generateURL(CategoryDataset data, int series, int category) {                
                    
                    String colKey=(String)data.getColumnKey(category);
                    String rowKey=(String)data.getRowKey(series);
                    System.out.println("series "+series+" category "+category);
                    System.out.println("colKey "+colKey+" rowKey "+rowKey);
                    String wsType=null;
                    String auditFilter=null;
                    // The clicked column index chooses the filters. For example, category 2 gives
                    // wsType=Laptop&auditFilter=7 days. An index outside 0 to 3 would leave both
                    // filters as the text "null".
                    if(category == 0){
                        wsType="Desktop";
                        auditFilter="7 days";
                    }                    
                    else if(category == 1){
                        wsType="Desktop";
                        auditFilter="30 days";
                    }
                    else if(category == 2){
                        wsType="Laptop";
                        auditFilter="7 days";
                    }                    
                    else if(category == 3){
                        wsType="Laptop";
                        auditFilter="30 days";
                    }                    
                    return "/FailedWsListView.do?wsType="+wsType+"&auditFilter="+auditFilter;                
                    
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    System.out.println("rowww "+row+" column "+column);
                    String colKey=(String)dataset.getColumnKey(column);
                    String rowKey=(String)dataset.getRowKey(row);
                    Integer value=(Integer)dataset.getValue(rowKey,colKey);
                    System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
                    
                    // The tooltip shows the column label and its count, for example "<laptop 7-day
                    // label> = 4".
                    return colKey+" = "+value;
                }
            });
            plot.setRenderer(renderer);            
            CategoryAxis domainAxis= plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(3);
            String file=request.getRealPath("");
            System.out.println("realPath "+file);
            Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime=System.currentTimeMillis();
            deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
            file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
            System.out.println("file "+file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if(!loadGraphInDialog){
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart", info));

            }else{
                // The dialog image always has a fixed width of 550 pixels, because there are
                // always exactly four columns.
                ChartUtilities.saveChartAsPNG(new File(file), chart, 550, 250, info);
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }                                   
            request.setAttribute("file"+fileName,("images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg"));
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
            request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
            request.setAttribute("chartName",fileName);
        }        
        catch (Exception e) {
            e.printStackTrace();            
            displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
        }
    }

    
    //This method provides the graph for Workstations by processor type
    public void addWSByProcessorType(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        // Non-server workstations per CPU name from ProcessorInfo. The criteria text
        // "ProcessorInfo.CPUNAME" sends saveFile's links through its filterColumn branch.
        SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
        String[] workstationId={"WORKSTATIONID"};                
        Join wsJoin=new Join("SystemInfo","ProcessorInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(wsJoin);
        Column c=new Column("SystemInfo", "WORKSTATIONID");
        c=c.distinct();
        c=c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);
        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("ProcessorInfo", "CPUNAME"));
        List list =new ArrayList(2);
        list.add(new Column("ProcessorInfo", "CPUNAME"));        
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Processor Type", fileName,bnd.getString("sdp.inventory.assethome.WSByprocessortype") , request, sq,"ProcessorInfo.CPUNAME",loadGraphInDialog);
        
    }

    
    //This method provides the graph for Workstations by OS
    public void addWSByOS(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        // Non-server workstations per OS name. With "OS", a "Not Known" bar links to the
        // OSNotKnown list and the other bars link through columnNames/columnValues.
        SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
        String[] workstationId={"WORKSTATIONID"};                
        Join wsJoin=new Join("SystemInfo","OsInfo",workstationId,workstationId,Join.LEFT_JOIN);
        sq.addJoin(wsJoin);
        Column c=new Column("SystemInfo", "WORKSTATIONID");
        c=c.distinct();
        c=c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);
        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("OsInfo", "OSNAME"));
        List list =new ArrayList(2);
        list.add(new Column("OsInfo", "OSNAME"));        
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("OS", fileName, bnd.getString("sdp.report.GReportDisplayAction.WSByOS"), request, sq,"OS",loadGraphInDialog);    
        
    }

    
    //This is the generic method which is used to save a graph as image file
    private void saveFile(String xCol, String fileName, String displayChartName, HttpServletRequest request, SelectQueryImpl sq,String criteria,boolean loadGraphInDialog) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(request);
        // A final copy of the criteria, read by the anonymous URL generator to choose the link
        // format.
        final String c=criteria;
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relapi.getConnection();
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            HashMap map = new HashMap();
            ds = relapi.executeQuery(sq, conn);
            int colCount=0;
            while (ds.next()) {
                Integer count = ((Number) ds.getValue(1)).intValue();
                String ycol = (String) ds.getValue(2);
                // Missing, "-" and empty labels all become "Not Known". Since setValue replaces,
                // several such rows merge into one bar holding the last row's count: rows (3,
                // null) and then (2, "-") leave a single "Not Known" bar of 2.
                if(ycol == null || ycol.equals("-") || ycol.equals("")){
                    ycol="Not Known";
                }                
                dcd.setValue(count, "", ycol);
                colCount++;
            }            
            String count=bnd.getString("sdp.reports.default.summary_count");
            // There is no title and no category axis label, and the count label is localized. The
            // flags turn off the legend and turn on tooltips and URLs, which feed the image map.
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);
            
            //Graph in dialog has a different color       
            if(!loadGraphInDialog){
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            }
            else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            CategoryPlot plot = chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            // The 0.03 item margin only matters between series, and this chart has only series "".
            renderer.setItemMargin(0.03);
            if(!loadGraphInDialog){
                renderer.setMaximumBarWidth(0.06);
            }else{
                //This statements avoids the width of the graph bar to exceed a certain width so as to avoid the empty space when the column count is less 
                 if(colCount < 8 ){
                renderer.setMaximumBarWidth(0.05);
                 }else{
                renderer.setMaximumBarWidth(0.02);
                }
            }
            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator(){
                public String generateURL(CategoryDataset data, int series, int category) {
                    
                    String colKey=(String)data.getColumnKey(category);
                    String rowKey=(String)data.getRowKey(series);
                    System.out.println("series "+series+" category "+category);
                    System.out.println("colKey "+colKey+" rowKey "+rowKey);
                    // The first branch covers location-style criteria. There a "Not Known" bar
                    // goes to a dedicated list, for example "Site" to SiteNotKnown, and any other
                    // bar falls through to the columnNames link at the end. Column-style criteria
                    // such as "SystemInfo.Manufacturer" use the else branch, which links through
                    // filterColumn/filterValue.
                    if (c.equals("OS") || c.equals("Department") || c.equals("Site") || c.equals("Region") || c.equals("Domain")) {
                       if(colKey.equals("Not Known"))  {
                        if(c.equals("OS"))
                                return "/WorkstationListViewForGraph.do?criteria=OSNotKnown";
                        else if (c.equals("Department"))
                                return "/WorkstationListViewForGraph.do?criteria=DepartmentNotKnown";
                        else if (c.equals("Site"))
                                return "/WorkstationListViewForGraph.do?criteria=SiteNotKnown";
                        else if (c.equals("Region"))
                                return "/WorkstationListViewForGraph.do?criteria=RegionNotKnown";
                        else if (c.equals("Domain"))
                                return "/WorkstationListView.do?domainId=-1";
                        }
                    }
                    else {
                        if(c.equals("SystemInfo.Manufacturer") && colKey.equals("Not Known")) 
                            return "/WorkstationListViewForGraph.do?criteria=ManufacturerNotKnown";
                        else if(c.equals("ProcessorInfo.CPUNAME") && colKey.equals("Not Known")) 
                            return "/WorkstationListViewForGraph.do?criteria=ProcessorInfoNotKnown";
                        return "/WSDrillDownListView.do?filterColumn="+c+"&filterValue="+colKey;
                    }
                   
                    // Reached only for the location-style criteria with a known label. For
                    // example, c "OS" with bar "X" gives columnNames=OS&columnValues=X.
                    return "/WSDrillDownListView.do?columnNames="+c+"&columnValues="+colKey;
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    System.out.println("rowww "+row+" column "+column);
                    String colKey=(String)dataset.getColumnKey(column);
                    String rowKey=(String)dataset.getRowKey(row);
                    Integer value=(Integer)dataset.getValue(rowKey,colKey);
                    System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
                    return colKey+" = "+value;
                    
                    
       
                }
            });
            plot.setRenderer(renderer);            
            CategoryAxis domainAxis= plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(3);
            String file=request.getRealPath("");
            System.out.println("realPath "+file);
            Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime=System.currentTimeMillis();
            deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
            file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
            System.out.println("file "+file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if(!loadGraphInDialog){
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
            }
            else{
                //This statements avoids the width of the graph bar to exceed a certain width so as to avoid the empty space when the column count is less 
                int width=colCount*80;
                // The dialog width is 80 pixels per row with a 550-pixel floor below 8 rows, so 12
                // rows render 960 pixels wide.
                if(colCount < 8 ){
                    width = 550; 
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
            }
            // The map name has to match the image that was just rendered: "_Dialog" for the dialog
            // size and the plain name for the tile.
            if(loadGraphInDialog)
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            
            else
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart", info));
            
            request.setAttribute("file"+fileName,("images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg"));
            request.setAttribute("displayChartName", displayChartName);
            request.setAttribute(graphNumber+"ChartTitle", displayChartName);
            request.setAttribute("chartName",fileName);
        }     
        catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName,displayChartName);
        }
        finally {
            try{
                if (conn != null) {
                    conn.close();
                }
                if (ds != null) {
                    ds.close();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    
    //This method provides the graph for Workstations by Manufacturer
    public void addWSByManufacturer(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        // Groups SystemInfo directly by its MANUFACTURER column, with no join, counting distinct
        // non-server workstations.
        SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
        Column c=new Column("SystemInfo", "WORKSTATIONID");
        c=c.distinct();
        c=c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);
        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("SystemInfo", "MANUFACTURER"));
        List list =new ArrayList(2);
        list.add(new Column("SystemInfo", "MANUFACTURER"));        
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), QueryConstants.EQUAL);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        // "SystemInfo.Manufacturer" selects the filterColumn link format, with
        // ManufacturerNotKnown for the "Not Known" bar.
        saveFile("Workstation Manufacturer", fileName, bnd.getString("sdp.report.GReportDisplayAction.WSByManufacturer"), request, sq, "SystemInfo.Manufacturer",loadGraphInDialog);
        
    }

	/**
	 * Percent-encodes a value for a query string with URLEncoder, which turns spaces into "+": "A
	 * & B" becomes "A+%26+B". Every Java platform must support UTF-8, so the checked exception is
	 * rethrown unchecked.
	 */
	private static String encodeUrlParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns null for null and otherwise replaces &, <, >, the double quote and the apostrophe
	 * with entities: "A<B>" becomes "A&lt;B&gt;". It is used on tooltip text that ends up inside
	 * the HTML image map.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Counts Resources rows that are non-server workstations of the given kind and have a FAILED
	 * audit newer than seven days ago. The inner joins drop any resource that lacks a definition,
	 * type, SystemInfo row or audit history.
	 */
	private int getWorkstationCount(String wsType) throws Exception {
		int resourcesCount = 0;

		SelectQueryImpl sq = new SelectQueryImpl(new Table("Resources"));

		String[] componentId = {"COMPONENTID"};
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
		sq.addJoin(join);

		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
		sq.addJoin(join_componentType);

		Join join_CompDefLaptop = new Join("ComponentDefinition", "ComponentDefinitionLaptop", componentId, componentId, Join.LEFT_JOIN);
		sq.addJoin(join_CompDefLaptop);

		String[] resourceId={"RESOURCEID"};
		String[] workstationId={"WORKSTATIONID"};
		Join join_ws = new Join("Resources","SystemInfo",resourceId,workstationId,Join.INNER_JOIN);
		sq.addJoin(join_ws);

		Join join_auditHistory = new Join("SystemInfo", "AuditHistory", workstationId, workstationId, Join.INNER_JOIN);
		sq.addJoin(join_auditHistory);

		Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
		if(wsType.equals("Desktop")){
			// "Desktop" means there is no laptop row at all or ISLAPTOP is false. Any other wsType
			// requires ISLAPTOP true.
			Criteria c = new Criteria(new Column("ComponentDefinitionLaptop", "COMPONENTID"), null, QueryConstants.EQUAL);
			c = c.or(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(false), QueryConstants.EQUAL));
			criteria = criteria.and(c);
		} else {
			criteria = criteria.and(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(true), QueryConstants.EQUAL));
		}

		Calendar cal = Calendar.getInstance();
		logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
		// Subtracting from DAY_OF_MONTH can go below 1. A lenient Calendar then rolls back into
		// the previous month: on the 3rd the field becomes -4, which resolves to seven days
		// earlier.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
		long time = cal.getTimeInMillis();
		logger.log(Level.FINE, "Date : "+cal.getTime());
System.out.println("timeeeeeeeeee "+time);
		criteria = criteria.and(new Criteria(new Column("AuditHistory","AUDITTIME"),new Long(time),QueryConstants.GREATER_THAN));
		criteria = criteria.and(new Criteria(new Column("AuditHistory","AUDITSTATUS"),"FAILED",QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL));

		sq.setCriteria(criteria);
		// All Resources columns are selected, and the result is the number of Resources rows in
		// the returned DataObject, or 0 when the table is absent.
		sq.addSelectColumn(new Column("Resources","*"));
System.out.println("sqqqqqqqqqq "+sq);
		DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
System.out.println("dooooooooooo "+resourcesDO);
		if (resourcesDO.containsTable("Resources")) {
			resourcesCount = resourcesDO.size("Resources");
		}

		return resourcesCount;
	}

	/**
	 * Counts non-server SystemInfo rows, optionally filtered by laptop or desktop kind and by time
	 * since the last successful audit. A null wsType skips the kind filter and a null days skips
	 * the period filter.
	 */
	public int getFailedWSCount(String wsType, String days) throws Exception{
		int wsCount = 0;
		Criteria c = null;

		if(wsType!=null) {
			Boolean isLaptop = new Boolean(true);
			// "Laptop" requires ISLAPTOP true. Any other non-null type counts as desktop, meaning
			// ISLAPTOP is null or not true.
			if(wsType.equals("Laptop")) {
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.EQUAL);
			}
			else {
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),null,QueryConstants.EQUAL);
				Criteria c1 = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.NOT_EQUAL);
				c = c.or(c1);
			}
		}

		if(days!=null) {
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
			// "30" moves the cutoff back 30 days and any other non-null value back 7, so "14"
			// behaves like "7".
			if(days.equals("30"))
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 30);
			else
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
			long time = cal.getTimeInMillis();
			logger.log(Level.FINE, "Date : "+cal.getTime());
			System.out.println("#### timeeeeeeeeee "+time);
			// never audited successfully, or last successful audit older than the period
			Criteria c1 = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,QueryConstants.EQUAL);
			Criteria c2 = new Criteria(new Column("LASTSUCCESSAUDIT","AUDITTIME"),new Long(time),QueryConstants.LESS_THAN);
			// Because LastAuditInfo is left-joined, a null LAST_SUCCESS_AUDITID also matches
			// workstations that have no LastAuditInfo row at all.
			c1 = c1.or(c2);
			if(c == null)
				c = c1;
			else
				c = c.and(c1);
		}

		SelectQueryImpl sq = new SelectQueryImpl(new Table("SystemInfo"));

		String[] baseCol={"WORKSTATIONID"};
		String[] refCol={"WORKSTATIONID"};
		Join j0 = new Join("SystemInfo","OsInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j0);

		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"WORKSTATIONID"};
		Join j1 = new Join("SystemInfo","LastAuditInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j1);

		baseCol=new String[]{"LAST_AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j2 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j2);

		baseCol=new String[]{"AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j3 = new Join("AuditHistory", "AuditFailureInfo", baseCol, refCol, Join.LEFT_JOIN);
		sq.addJoin(j3);

		baseCol=new String[]{"ERRORCODE"};
		refCol=new String[]{"ERRORCODE"};
		Join j4 = new Join("AuditFailureInfo","AdventNetErrorCode",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j4);

		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"RESOURCEID"};
		Join j5 = new Join("SystemInfo","Resources",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j5);

		baseCol = new String[]{"COMPONENTID"};
		refCol = new String[]{"COMPONENTID"};
		Join j6 = new Join("Resources","ComponentDefinitionLaptop",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j6);

		// second join to AuditHistory, aliased LASTSUCCESSAUDIT, for the last successful audit
		baseCol = new String[]{"LAST_SUCCESS_AUDITID"};
		refCol = new String[]{"AUDITID"};
		// The aliased join gives the criterion on LASTSUCCESSAUDIT.AUDITTIME a table to resolve
		// against, so it must stay whenever the period filter is used.
		Join j7 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,"LastAuditInfo","LASTSUCCESSAUDIT",Join.LEFT_JOIN);
		sq.addJoin(j7);

		if(c != null) {
			// The server exclusion is always added last, so every count from this method covers
			// workstations only.
			c = c.and(new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL));
		}
		else {
			c = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
		}
		if(c!=null)
			sq.setCriteria(c);

		// The result counts SystemInfo rows in the DataObject, or returns 0 when none came back.
		sq.addSelectColumn(new Column("SystemInfo","*"));

		DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if (wsDO.containsTable("SystemInfo")) {
			wsCount = wsDO.size("SystemInfo");
		}
		return wsCount;
	}

	/**
	 * Bar chart of managed software installations per vendor. The bar height is the installation
	 * count, and the tooltip adds the number of distinct software products from hm.
	 */
	public void addSWVendorsByVolume(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {

		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));

        String[] softwareId={"SOFTWAREID"};
        Join softwareGMJoin = new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,Join.LEFT_JOIN);
        sql.addJoin(softwareGMJoin);

        Join softwareJoin = new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,Join.LEFT_JOIN);
        sql.addJoin(softwareJoin);

        String[] swTypeId={"SOFTWARETYPEID"};
        Join softwareTypeJoin = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
        sql.addJoin(softwareTypeJoin);

		// Column 1 counts distinct parent software per vendor, which the tooltip uses as the
		// product count.
		Column c = new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
        sql.addSelectColumn(c);

		// c is reassigned, so the sort added next orders vendors by installation count, not by
		// product count.
		c = new Column("SoftwareInfo","SOFTWAREID");
		c = c.count();
		c.setColumnName("InstallationsCount");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));

        // The vendor is column 3. Both counts come first, which is the order the loop below reads.
        sql.addSelectColumn(new Column("SoftwareList", "FILEVENDOR", "FileVendor"));

        List list = new ArrayList(2);
	    list.add(new Column("SoftwareList", "FILEVENDOR"));
	    GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);

		// The tile reads a Range of 5 rows and the dialog a Range of 15.
		if(!loadGraphInDialog)
			sql.setRange(new Range(1,5));
		else
			sql.setRange(new Range(1,15));

		Criteria criteria = new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
		sql.setCriteria(criteria);

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		SDResourceBundle bnd = null;
		bnd = new SDResourceBundle(request);

		try {

			conn = relapi.getConnection();

			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			HashMap hm = new HashMap();
			int colCount = 0;

			ds = relapi.executeQuery(sql, conn);
			while (ds.next()) {
				Integer productCount = ((Number) ds.getValue(1)).intValue();
				Integer installationsCount = ((Number) ds.getValue(2)).intValue();
				String vendor = (String) ds.getValue(3);
				// Vendors shown as "-" and vendors with no installations are skipped. colCount
				// therefore counts drawn bars, and the dialog width below is based on it.
				if(!vendor.equals("-") && installationsCount.intValue() > 0 ) {
					dcd.setValue(installationsCount, "", vendor);
					hm.put(vendor, productCount);
					colCount++;
				}
			}
            String count = bnd.getString("sdp.reports.customReport.reportcount");

            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if(!loadGraphInDialog)
            	chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            else
            	chart.setBackgroundPaint(Color.decode("#FFFFFF"));

            CategoryPlot plot = chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));

            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8.0D, 8.0D);
            renderer.setDrawBarOutline(true);
            if(!loadGraphInDialog)
            	renderer.setMaximumBarWidth(0.06D);
            else {
            	if(colCount < 8)
					renderer.setMaximumBarWidth(0.05D);
            	else
					renderer.setMaximumBarWidth(0.02D);
            }
			renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
    	    renderer.setItemURLGenerator(new StandardCategoryURLGenerator(
    	    	) {
    	    		public String generateURL(CategoryDataset data, int series, int category) {
    	    			String colKey = (String)data.getColumnKey(category);
    	    			String rowKey = (String)data.getRowKey(series);
    	    			System.out.println("series "+series+" category "+category);
    	    			System.out.println("colKey "+colKey+" rowKey "+rowKey);
    	    			if(colKey.equals("")){
	    	    			return "/SoftwareListViewForGraph.do";
    	    			}
    	    			// The vendor is URL-encoded, so names with spaces or "&" survive as a
    	    			// single value. The separator and "Managed" follow in the same order as
    	    			// columnNames.
    	    			return "/SWDrillDownListView.do?columnNames=Manufacturer,Type&columnValues="+encodeUrlParam(colKey)+"%23%24%23"+"Managed";
    	    		}
    	    	}
            );
		renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
		  	public String generateToolTip(CategoryDataset dataset,
					  int row, int column) {
			    System.out.println("rowww "+row+" column "+column);
			    String colKey = (String)dataset.getColumnKey(column);
			    String rowKey = (String)dataset.getRowKey(row);
			    Integer value = (Integer)dataset.getValue(rowKey,colKey);
			    Integer productCount = (Integer)hm.get(colKey);
			    System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
			    // For a vendor with 40 installations of 6 products, the tooltip reads "<vendor> 40
			    // Installations of 6 software", with the vendor HTML-escaped.
			    return escapeHtml(colKey)+ " "+value+" Installations of "+productCount+" software";
		  	}
		});

          plot.setRenderer(renderer);

          CategoryAxis domainAxis = plot.getDomainAxis();
          domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.5235987755982988D));
          domainAxis.setMaximumCategoryLabelLines(2);

          String file = request.getRealPath("");
          System.out.println("realPath "+file);

		  Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);

		  long currentTime = System.currentTimeMillis();
		  deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
		  file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
		  System.out.println("file "+file);

		  ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

		  if(!loadGraphInDialog) {
			  ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
			  request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart", info));
		  } else {
			  // The dialog width is 80 pixels per drawn vendor, at least 550 pixels; 15 vendors
			  // give 1200 pixels.
			  int width = colCount*80;
			  if(colCount < 8)
				width = 550;
			  ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
			  request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog", info));
		  }

	      request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
          request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
          request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
          request.setAttribute("chartName", fileName);

		} catch (Exception e) {
			e.printStackTrace();
			displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
				if (ds != null) {
					ds.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bar chart of managed software whose usage is recorded as "Rarely", one bar per parent
	 * software. Each bar links to the workstations using that software by its id.
	 */
	public void addSWRarelyUsed(HttpServletRequest request,String fileName,boolean loadGraphInDialog) throws Exception{
		//  We select the name of the software and the rarely used count from the tables SoftwareGroupMember, SoftwareList and WmiSWUsageInfo
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] softwareId={"SOFTWAREID"};

		Join softwareGMJoin=new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,Join.LEFT_JOIN);
		sql.addJoin(softwareGMJoin);

		Join softwareJoin=new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,Join.LEFT_JOIN);
		sql.addJoin(softwareJoin);

		String[] softwareInfoId={"SOFTWAREINFOID"};
		Join wmiSWUsageJoin=new Join("SoftwareInfo","WmiSWUsageInfo",softwareInfoId,softwareInfoId,Join.LEFT_JOIN);
		sql.addJoin(wmiSWUsageJoin);

		String[] swTypeId={"SOFTWARETYPEID"};
		Join softwareTypeJoin=new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareTypeJoin);

		String[] parentSoftwareId={"PARENTSOFTWAREID"};
		// A second copy of SoftwareList, aliased ParentSoftwareList and joined on
		// PARENTSOFTWAREID. It supplies the parent's name and id for each group.
		Join softwareGM2Join=new Join("SoftwareGroupMember","SoftwareList",parentSoftwareId,softwareId,"SoftwareGroupMember","ParentSoftwareList",Join.LEFT_JOIN);
		sql.addJoin(softwareGM2Join);

		// Counts WmiSWUsageInfo rows per parent software, without distinct, and sorts the counts
		// descending.
		Column c=new Column("WmiSWUsageInfo","SOFTWAREINFOID");
		c=c.count();
		c.setColumnName("RarelyUsedCount");
		sql.addSelectColumn(c);

		sql.addSortColumn(new SortColumn(c,false));



		Column col1=new Column("ParentSoftwareList","SOFTWARENAME","SoftwareName");
		col1=col1.maximum();
		col1.setColumnName("SOFTWARENAME");
		col1.setColumnAlias("SoftwareName");
		
	
		Column col2=new Column("ParentSoftwareList","SOFTWAREID","SoftwareId");
		col2=col2.maximum();
		col2.setColumnName("SOFTWAREID");
		col2.setColumnAlias("SoftwareId");
		
        sql.addSelectColumn(col1);
		sql.addSelectColumn(col2);
        
		 List list=new ArrayList(2);
		 // The grouping is by parent id, and name and id are wrapped in maximum(). That yields one
		 // row per parent software with count, name and id in columns 1 to 3.
		 list.add(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
		 GroupByClause gbc=new GroupByClause(list);
		 sql.setGroupByClause(gbc);
		 

		if(!loadGraphInDialog){
			sql.setRange(new Range(1,5));
		}else{
			sql.setRange(new Range(1,15));
		}

		Criteria criteria=new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
		// Requiring SOFTWAREUSAGE to be "Rarely" also drops rows where the left-joined usage row
		// is missing.
		criteria=criteria.and(new Criteria(new Column("WmiSWUsageInfo","SOFTWAREUSAGE"),"Rarely",QueryConstants.EQUAL));
		sql.setCriteria(criteria);

		RelationalAPI relapi=RelationalAPI.getInstance();
		Connection conn=null;
		DataSet ds=null;
		SDResourceBundle bnd= new SDResourceBundle(request);
		try{
			conn=relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			final HashMap hm=new HashMap();
			int colCount=0;
			ds=relapi.executeQuery(sql,conn);
			while(ds.next()){
			 Integer rarelyUsedCount=((Number)ds.getValue(1)).intValue();
			 String softwareName=(String)ds.getValue(2);
			// The cast requires the id to come back as a Long. Any other type throws and the catch
			// draws the placeholder.
			final Long swId=(Long)ds.getValue(3);
			System.out.println("resulttttttttttt "+rarelyUsedCount+" vennnnnnnn "+softwareName+" "+swId);
			// Rows named "-" and rows with a zero count are skipped. hm maps the bar label to the
			// software id for the link. Two parents with the same name share one bar and keep the
			// later id.
			if(!softwareName.equals("-") && rarelyUsedCount.intValue()>0){
				dcd.setValue(rarelyUsedCount, "", softwareName);
				hm.put(softwareName, swId);
				colCount=colCount+1;
			}
			
			}
			String count = bnd.getString("sdp.reports.customReport.reportcount");
			JFreeChart chart = ChartFactory.createBarChart3D(
					"", 
					null, 
					count, 
					dcd, 
					PlotOrientation.VERTICAL, 
					false,
					true, 
					true 
			);
			if(!loadGraphInDialog){
			chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			}else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer3D renderer= new BarRenderer3D(8, 8);
			renderer.setDrawBarOutline(true);
			if(!loadGraphInDialog){
				renderer.setMaximumBarWidth(0.06);
			}else{
				if(colCount < 8){
					renderer.setMaximumBarWidth(0.05);
				}else{
					renderer.setMaximumBarWidth(0.02);
				}
			}
			
			renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
	            public String generateURL(org.jfree.data.category.CategoryDataset data, int series, int category)
	            {
	            	String colKey = (String)data.getColumnKey(category);
	            	String rowKey = (String)data.getRowKey(series);
	            	System.out.println("series "+series+" category "+category);
	            	System.out.println("colKey "+colKey+" rowKey "+rowKey);
	            	Long softwareId=(Long)hm.get(colKey);
	               // For example, a bar "App" whose id is 101 links to
	               // /SWWorkstationListView.do?criteria=101.
	               return "/SWWorkstationListView.do?criteria="+softwareId;
	            }
	      });
			
			renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
				
				@Override
				public String generateToolTip(org.jfree.data.category.CategoryDataset dataset, int row, int column) {
					System.out.println("rowww "+row +" column "+column);
					String colKey = (String)dataset.getColumnKey(column);
	            	String rowKey = (String)dataset.getRowKey(row);
	            	Integer value = (Integer)dataset.getValue(rowKey, colKey);
	            	System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
					// For example, "App rarely used in 7 installation(s)".
					return colKey + " rarely used in " + value + " installation(s)";
				}
			});
			
			plot.setRenderer(renderer);
			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(
					CategoryLabelPositions.createUpRotationLabelPositions(
							Math.PI / 6.0));
			domainAxis.setMaximumCategoryLabelLines(2);

			String file=request.getRealPath("");
			System.out.println("realPath "+file);
			Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime = System.currentTimeMillis();
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			ChartRenderingInfo info = new ChartRenderingInfo
	          (new StandardEntityCollection());
			if(!loadGraphInDialog){
			ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200,info);
			request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
			}else{
				int width=colCount*80;
				if(colCount < 8){
					width=550;
				}
				ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
			}
			request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWrareused"));
			request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.SWrareused"));
			
			request.setAttribute("chartName", fileName);
		}catch (Exception e) {
			e.printStackTrace();
			displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.SWrareused"));
		}finally{
			try {
				if(conn != null) {
					conn.close();
				}
				if(ds != null) {
					ds.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}






	}

	/**
	 * Bar chart counting distinct managed parent software per software category. Missing
	 * categories are gathered under "None".
	 */
	public void addSWByCategory(HttpServletRequest request,String fileName,boolean loadGraphInDialog) throws Exception{
// We select the count and name of the software followed by their category in the tables SoftwareGroupMember and SoftwareList and SoftwareCategory
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] swId={"SOFTWAREID"};
		Join softwareJoin=new Join("SoftwareGroupMember","SoftwareList",swId,swId,Join.LEFT_JOIN);
		sql.addJoin(softwareJoin);
		String[] swTypeId={"SOFTWARETYPEID"};
		Join softwareTypeJoin=new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareTypeJoin);
		String[] swCategoryId={"SOFTWARECATEGORYID"};
		Join softwareCategoryJoin=new Join("SoftwareList","SoftwareCategory",swCategoryId,swCategoryId,Join.LEFT_JOIN);
		sql.addJoin(softwareCategoryJoin);

		Column c=new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		c=c.distinct();
		c=c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);

		sql.addSortColumn(new SortColumn(c,false));
		
		sql.addSelectColumn(new Column("SoftwareCategory","SOFTWARECATEGORY"));
		
	 List list=new ArrayList(2);
	 list.add(new Column("SoftwareCategory","SOFTWARECATEGORY"));
	 GroupByClause gbc=new GroupByClause(list);
	 sql.setGroupByClause(gbc);
		
		
		
		if(!loadGraphInDialog){
		sql.setRange(new Range(1,5));
		}else{
			// The tile reads a Range of 5 rows and the dialog a Range of 16.
			sql.setRange(new Range(1,16));
		}

		Criteria criteria=new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
		sql.setCriteria(criteria);

		RelationalAPI relapi=RelationalAPI.getInstance();
		Connection conn=null;
		DataSet ds=null;
		SDResourceBundle bnd= new SDResourceBundle(request);
		try{
			conn=relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			final HashMap hm=new HashMap();
			int colCount=0;
			ds=relapi.executeQuery(sql,conn);
			while(ds.next()){
			 Integer productCount=((Number) ds.getValue(1)).intValue();
			 String category=(String)ds.getValue(2);
			 String swCategory="";
			// Null, "-" and empty categories all become "None". Because setValue replaces, several
			// of them leave one bar with the last row's count.
			if(category==null || category.equals("-") || category.equals("")){
				swCategory="None";
			}else{
			 swCategory=category;
			}
			
			 dcd.setValue(productCount, "", swCategory);
			
			colCount=colCount+1;
			}
			String count = bnd.getString("sdp.reports.customReport.reportcount");
			JFreeChart chart = ChartFactory.createBarChart3D(
					"", 
					null, 
					count, 
					dcd, 
					PlotOrientation.VERTICAL, 
					false,
					true, 
					true 
			);
			if(!loadGraphInDialog){
			chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			}else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer3D renderer= new BarRenderer3D(8, 8);
			renderer.setDrawBarOutline(true);
			renderer.setMaximumBarWidth(0.05);
			if(!loadGraphInDialog){
				renderer.setMaximumBarWidth(0.06);
			}else{
				if(colCount < 8){
					renderer.setMaximumBarWidth(0.05);
				}else{
					renderer.setMaximumBarWidth(0.02);
				}
			}
			renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
				public String generateURL(org.jfree.data.category.CategoryDataset data, int series, int category)
				{
					String colKey = (String)data.getColumnKey(category);
					String rowKey = (String)data.getRowKey(series);
					System.out.println("series "+series+" category "+category);
					System.out.println("colKey "+colKey+" rowKey "+rowKey);
					// The link filters on the category label as shown and on "Managed", so the
					// "None" bar passes the value None.
					return "/SWDrillDownListView.do?columnNames=Category,Type&columnValues="+colKey+"%23%24%23"+"Managed";   
				}
			});

			renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
				
				@Override
				public String generateToolTip(org.jfree.data.category.CategoryDataset dataset, int row, int column) {
					System.out.println("rowww "+row +" column "+column);
					String colKey = (String)dataset.getColumnKey(column);
	            	String rowKey = (String)dataset.getRowKey(row);
	            	Integer value = (Integer)dataset.getValue(rowKey, colKey);
	            	Integer productCount=(Integer)hm.get(colKey);
	            	System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
					return colKey + "=" + value;
				}
			});
			
			
			
			plot.setRenderer(renderer);
			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(
					CategoryLabelPositions.createUpRotationLabelPositions(
							Math.PI / 6.0));
			domainAxis.setMaximumCategoryLabelLines(2);
			String file=request.getRealPath("");
			System.out.println("realPath "+file);
			Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime = System.currentTimeMillis();
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			ChartRenderingInfo info = new ChartRenderingInfo
			(new StandardEntityCollection());
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
				}else{
					int width=colCount*80;
					if(colCount < 8){
						width=550;
					}
					ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250,info);
					request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
				}
			request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWbycategory"));
			request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.SWbycategory"));
		
			request.setAttribute("chartName", fileName);
		}catch (Exception e) {
			e.printStackTrace();
			displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.SWbycategory"));
		}finally{
			try {
				if(conn != null) {
					conn.close();
				}
				if(ds != null) {
					ds.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	
	/**
	 * Stacked bars of distinct resources per component type, split by department. Only
	 * Workstation, Printer, Router, Switch and Access Point types count. saveITAssetsGraph draws
	 * and links the result.
	 */
	public void addITAssetsByDepartment(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
			
					
			String[] componentId = new String[] {"COMPONENTID"};
			Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
			sql.addJoin(compDefJoin);
			String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
			Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
					componentTypeId, Join.LEFT_JOIN);
			sql.addJoin(compTypeJoin);
			String[] resourceId = new String[] {"RESOURCEID"};
			Join resourceOwnerJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
			sql.addJoin(resourceOwnerJoin);
			String[] deptId = new String[] {"DEPTID"};
			Join deptJoin = new Join("ResourceOwner", "DepartmentDefinition", deptId,
							deptId, Join.LEFT_JOIN);
			sql.addJoin(deptJoin);
			

			Column c = new Column("Resources", "RESOURCEID");
			c = c.distinct();
			c = c.count();
			c.setColumnName("Count");
			sql.addSelectColumn(c);
			sql.addSortColumn(new SortColumn(c, false));
			
			// The type is column 2 and the department column 3, the positions saveITAssetsGraph
			// reads.
			sql.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
			sql.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
			
			//Setting criteria
			Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
			// The five type names are combined with OR, and any other component type is excluded.
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", QueryConstants.EQUAL));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", QueryConstants.EQUAL));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", QueryConstants.EQUAL));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", QueryConstants.EQUAL));
			sql.setCriteria(criteria);
			
			//adding the groupbyclause
			List list = new ArrayList(2);
			list.add(new Column("ComponentType","COMPONENTTYPENAME"));
			list.add(new Column("DepartmentDefinition","DEPTNAME"));
			GroupByClause gbc = new GroupByClause(list);
			sql.setGroupByClause(gbc);
			// Only the tile narrows the result, to a Range of 7 rows.
			if(!loadGraphInDialog){
				sql.setRange(new Range(1, 7));
			}
			
			SDResourceBundle bnd = new SDResourceBundle(request);
			
			// A null xCol leaves the category axis unlabeled. "Department" becomes the value axis
			// label and also the criteria used in links.
			saveITAssetsGraph(null, "Department", fileName, bnd.getString("sdp.inventory.assethome.assetsbydepartment"), request, sql, "Department", loadGraphInDialog);
	}

	
	public void addITAssetsBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
					
		String[] componentId = new String[] {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
				componentTypeId, Join.LEFT_JOIN);
		sql.addJoin(compTypeJoin);
		
		String[] resourceId = new String[] {"RESOURCEID"};
		Join resourceLocationJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
		sql.addJoin(resourceLocationJoin);
		
		String[] deptId = new String[] {"DEPTID"};
		Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId,
						deptId, Join.LEFT_JOIN);
		sql.addJoin(join_dept);
		
		String[] siteId = new String[] {"SITEID"};
		Join siteJoin = new Join("DepartmentDefinition", "SiteDefinition", siteId,
						siteId, Join.LEFT_JOIN);
		sql.addJoin(siteJoin);

		String[] baseTableColumns3 = { "SITEID" };
		String[] referencedTableColumns3 = { "ORG_ID" };
		// Inner join: resources whose site has no organization row are left out of the site
		// counts.
		Join join3 = new Join("SiteDefinition", "AaaOrganization",
				baseTableColumns3, referencedTableColumns3, Join.INNER_JOIN);
		sql.addJoin(join3);
		
		Column c = new Column("Resources", "RESOURCEID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c, false));
		
		Column col1 = new Column("ComponentType", "COMPONENTTYPENAME")
				.maximum();
		col1.setColumnName("COMPONENTTYPENAME");
		Column col2 = new Column("SiteDefinition", "SITEID").maximum();
		col2.setColumnName("SITEID");
		Column col3 = new Column("AaaOrganization", "ORG_ID").maximum();
		col3.setColumnName("ORG_ID");
		Column col4 = new Column("AaaOrganization", "NAME", "SITENAME")
				.maximum();
		col4.setColumnName("NAME");
		col4.setColumnAlias("SITENAME");

		// The select order is count, type, site name, SITEID, ORG_ID, so saveITAssetsGraph reads
		// the site name as column 3.
		sql.addSelectColumn(col1);
		sql.addSelectColumn(col4);
		sql.addSelectColumn(col2);
		sql.addSelectColumn(col3);
		
		//Setting criteria
		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", QueryConstants.EQUAL));
		sql.setCriteria(criteria);
		
		//adding the groupbyclause
		List list = new ArrayList(2);
		list.add(new Column("ComponentType","COMPONENTTYPENAME"));
		list.add(new Column("AaaOrganization","NAME"));
		GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);
		
		if(!loadGraphInDialog){
			sql.setRange(new Range(1, 7));
		}
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		saveITAssetsGraph(null, "Site", fileName, bnd.getString("sdp.inventory.assethome.assetsbysite"), request, sql, "Site", loadGraphInDialog);
}

	
	/**
	 * Same stacked chart split by region. REGIONNAME is selected plainly because it is in the
	 * group-by.
	 */
	public void addITAssetsByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
					
		String[] componentId = new String[] {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
				componentTypeId, Join.LEFT_JOIN);
		sql.addJoin(compTypeJoin);
		
		String[] resourceId = new String[] {"RESOURCEID"};
		Join resourceLocationJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, Join.LEFT_JOIN);
		sql.addJoin(resourceLocationJoin);
		
		String[] deptId = new String[] {"DEPTID"};
		Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId,
						deptId, Join.LEFT_JOIN);
		sql.addJoin(join_dept);
		
		String[] siteId = new String[] {"SITEID"};
		Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId,
						siteId, Join.LEFT_JOIN);
		sql.addJoin(join_site);
							
		String[] regionId = new String[] {"REGIONID"};
		Join regionJoin = new Join("SiteDefinition", "RegionDefinition", regionId,
						regionId, Join.LEFT_JOIN);
		sql.addJoin(regionJoin);

		Column c = new Column("Resources", "RESOURCEID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c, false));
		
		sql.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
		sql.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
		
		//Setting criteria
		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", QueryConstants.EQUAL));
		sql.setCriteria(criteria);
		
		//adding the groupbyclause
		List list = new ArrayList(2);
		list.add(new Column("ComponentType","COMPONENTTYPENAME"));
		list.add(new Column("RegionDefinition","REGIONNAME"));
		GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);
		if(!loadGraphInDialog){
			sql.setRange(new Range(1, 7));
		}
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		saveITAssetsGraph(null, "Region", fileName, bnd.getString("sdp.inventory.assethome.assetsbyregion"), request, sql, "Region", loadGraphInDialog);
	}

	
	/**
	 * Draws stacked bars with one bar per component type and one segment per location, read from
	 * rows of count, type and location. xCol labels the category axis and yCol the value axis. The
	 * connection and data set are closed in finally.
	 */
	private void saveITAssetsGraph(String xCol, String yCol, String fileName, String displayChartName,  HttpServletRequest request, SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception{
			final String c = criteria;
		RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			SDResourceBundle bnd = new SDResourceBundle(request);
		try{
	        conn = relapi.getConnection();
	        DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			ds = relapi.executeQuery(sq,conn);
			System.out.println("dssssssssssss " + ds);
			int colCount = 0;
			while (ds.next())
			{
			    Integer resourceCount = ((Number) ds.getValue(1)).intValue();
			    String componentType = (String)ds.getValue(2);
				String deptName = (String)ds.getValue(3);
				// Rows with no department, site or region are skipped entirely, and colCount
				// counts only the rows kept.
				if(deptName == null){
					continue;
				}
      		    System.out.println("addITAssetsByState resourceCount "+resourceCount+ " componentType "+componentType + " deptName " + deptName);
			    // The location is the series and the type is the column. For example, (5,
			    // "Printer", "Finance") makes Finance's segment of the Printer bar 5 high.
			    dcd.setValue(resourceCount,deptName,componentType);
				colCount++;
			}
			// The legend is on in both modes, with one entry per location.
			JFreeChart chart = ChartFactory.createStackedBarChart3D("", xCol, yCol, dcd, PlotOrientation.VERTICAL, true, true, true);
			if(!loadGraphInDialog){
				chart.setBackgroundPaint(Color.decode("#ECF3F8"));
			}
			else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);
	        renderer.setDrawBarOutline(true);
			if(!loadGraphInDialog){
				renderer.setMaximumBarWidth(.06);
			}
			else{
				if(colCount < 8){
					renderer.setMaximumBarWidth(.05);
				}
				else{
					renderer.setMaximumBarWidth(.02);
				}
			}
			// This first call colors the chart's original renderer, which setRenderer replaces
			// further down. The call after setRenderer is the one that colors the drawn bars.
			setStackedBarColors(plot);
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
				   public String generateURL(CategoryDataset data, int series, int category) {
						   String colKey = (String)data.getColumnKey(category);
						   String rowKey = (String)data.getRowKey(series);
						   System.out.println("series "+ series + " category " + category);
						   System.out.println("colKey " + colKey + " rowKey " + rowKey);
						   // Clicking a Workstation segment opens the workstation drill-down by
						   // location, for example columnNames=Site&columnValues=HQ. Any other
						   // type opens the asset drill-down with that type added.
						   if(colKey.equals("Workstation") && 
								(c.equals("Department") || c.equals("Site") || c.equals("Region"))){
							return "/WSDrillDownListView.do?columnNames="+c+"&columnValues="+rowKey;
						   }
						  else{
							return "/AssetDrillDownListView.do?columnNames="+c+"&columnValues="+rowKey+"&Type="+colKey;
						  }
				   }                    
			});
			renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
				public String generateToolTip(CategoryDataset dataset,int row, int column) {
					System.out.println("rowww "+ row + " column " + column);
					String colKey = (String)dataset.getColumnKey(column);
					String rowKey = (String) dataset.getRowKey(row);
					Integer value = (Integer) dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey " + colKey + " rowKey " + rowKey+ " value " + value);
					// The tooltip names the location segment, for example "Finance = 5".
					return rowKey+ " = " + value;
				}
			});
			plot.setRenderer(renderer);
			setStackedBarColors(plot);
			LegendTitle lt = chart.getLegend();
			// Style 0 is Font.PLAIN.
			lt.setItemFont(new Font("Verdana", 0, 10));
			
			CategoryAxis domainAxis = plot.getDomainAxis();
			// labels rotated by 30 degrees
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.5235987755982988));
			domainAxis.setMaximumCategoryLabelLines(2);
			// From here on, the file naming, deletion of old images and size rules follow the
			// other bar builders.
			String file = request.getRealPath("");
			System.out.println("realPath " + file);
			Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime = System.currentTimeMillis();
			deleteFiles(file+File.separator+"images"+File.separator, fileName+"_"+userID.toString()+"_");
			file = file + File.separator + "images" + File.separator + fileName+"_"+userID.toString()+"_"+currentTime + ".jpg";
			System.out.println("file " + file);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
				
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
			}
			else{
				int width = colCount * 80;
				if(colCount < 8){
					width = 550;
				}
				ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
			}
			request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", displayChartName);
			// A failure in this method is printed and leaves this chart's request attributes
			// unset; no placeholder image is drawn.
			request.setAttribute(graphNumber+"ChartTitle", displayChartName);
			request.setAttribute("chartName", fileName);
			}catch(Exception e)
			{e.printStackTrace();}
			finally{
				try{
					if(conn != null){
						conn.close();
					}
					if(ds != null){
						ds.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	}

	/**
	 * Stacked bars of the five IT asset types, split by resource display state. The result is read
	 * through a Range of 11 rows in both views.
	 */
	public void addITAssetsByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
		String[] componentId = {"COMPONENTID"};
		Join compDefJoin= new Join("Resources","ComponentDefinition",componentId,componentId,Join.LEFT_JOIN);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join compTypeJoin= new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.LEFT_JOIN);
		sql.addJoin(compTypeJoin);
		String[] resourceStateId = {"RESOURCESTATEID"};
		Join resourceStateJoin= new Join("Resources","ResourceState",resourceStateId,resourceStateId,Join.LEFT_JOIN);
		sql.addJoin(resourceStateJoin);			
		
		Column c = new Column("Resources","RESOURCEID");
		c=c.distinct();
		c=c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));
		sql.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
		sql.addSelectColumn(new Column("ResourceState","DISPLAYSTATE"));

		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Workstation",QueryConstants.EQUAL);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Printer",QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Router",QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Switch",QueryConstants.EQUAL));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Access Point",QueryConstants.EQUAL));
		sql.setCriteria(criteria);
		List list=new ArrayList(2);        
        list.add(new Column("ComponentType", "COMPONENTTYPENAME"));
        list.add(new Column("ResourceState", "DISPLAYSTATE"));
        GroupByClause gbc=new GroupByClause(list);
        sql.setGroupByClause(gbc);
		sql.setRange(new Range(1,11));

		RelationalAPI relapi = RelationalAPI.getInstance();	
		Connection conn = null ;
		DataSet ds = null;
		try{
			conn = relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			// Seeding zero "In Store" values makes "In Store" series 0. It also fixes the column
			// order as Workstation, Printer, Router, Switch, Access Point. With no query rows at
			// all, the chart still shows these five columns at zero height.
			dcd.setValue(new Integer(0), "In Store", "Workstation");
			dcd.setValue(new Integer(0), "In Store", "Printer");
			dcd.setValue(new Integer(0), "In Store", "Router");
			dcd.setValue(new Integer(0), "In Store", "Switch");
			dcd.setValue(new Integer(0), "In Store", "Access Point");
			ds = relapi.executeQuery(sql,conn);
			System.out.println("dssssssssssss "+ds);
			int colCount = 0;
			while(ds.next()){
				Integer resourceCount = ((Number) ds.getValue(1)).intValue();
				String componentType = (String)ds.getValue(2);
				String resourceState = (String)ds.getValue(3);
				System.out.println("addITAssetsByState resourceCount " + resourceCount + " componentType " + componentType + " resourceState " + resourceState);
				// Rows for "In Store" replace the seeded zeros. Other states become new series
				// after it.
				dcd.setValue(resourceCount,resourceState, componentType);
				colCount++;
			}

			// There is no title and no category label, and the value axis label is the fixed text
			// "Resource State".
			JFreeChart chart=  ChartFactory.createStackedBarChart3D(null , null , "Resource State" , dcd, PlotOrientation.VERTICAL , true , true , true);
			if(!loadGraphInDialog){	
				chart.setBackgroundPaint(Color.decode("#ECF3F8"));
			}else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = chart.getCategoryPlot();
			SDResourceBundle bnd = new SDResourceBundle(request);
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));			
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();			  
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			StackedBarRenderer3D renderer = new StackedBarRenderer3D(8,8);
			renderer.setDrawBarOutline(true);	
			renderer.setItemMargin(0.5);	
			if(!loadGraphInDialog){			
				renderer.setMaximumBarWidth(0.06);  
			}else{
				if(colCount < 8)	{
					renderer.setMaximumBarWidth(0.05);  
				}else{
					renderer.setMaximumBarWidth(0.02);  
				}

			}
			// The call before setRenderer colors the renderer that is about to be replaced; the
			// call after setRenderer colors the one that draws.
			this.setStackedBarColors(plot);


			renderer.setItemURLGenerator( new StandardCategoryURLGenerator() {
				public String generateURL(CategoryDataset data, int series, int category) {
					String colKey = (String)data.getColumnKey(category);
					String rowKey = (String)data.getRowKey(series);
					System.out.println("series "+series+" category "+category);
					System.out.println("colKey "+colKey+" rowKey "+rowKey);
					// Workstation segments link to the workstation list by state. Other types link
					// to the asset drill-down with AssetState and the type.
					if(colKey.equals("Workstation")){
						return "/WorkstationListView.do?AssetType="+rowKey;
					}else{
						return "/AssetDrillDownListView.do?columnNames=AssetState&columnValues="+rowKey+"&Type="+colKey;
					}

				}
			});

			renderer.setToolTipGenerator( new CategoryToolTipGenerator(){
				public String generateToolTip(CategoryDataset dataset, int row, int column){
					System.out.println("rowww "+row+" column "+column);
					String colKey = (String)dataset.getColumnKey(column);
					String rowKey = (String)dataset.getRowKey(row);
					Integer value =(Integer)dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey "+colKey +" rowKey "+rowKey +" value "+value);
					return rowKey+" = "+value;
				}
			});
			
			LegendTitle lt = chart.getLegend();
			lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));

			plot.setRenderer(renderer);
			this.setStackedBarColors(plot);

			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
			domainAxis.setMaximumCategoryLabelLines(2);

			String file=request.getRealPath("");
			System.out.println("realPath "+file);		
			Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime=System.currentTimeMillis();
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			// The width starts at the tile's 340 pixels. The dialog replaces it with 80 pixels per
			// row, at least 550 pixels.
			int width = 340;
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,200,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
			}else{
				width = colCount * 80;
				if(colCount < 8){
					width = 550;
				}
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,250,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));				
			}
			request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");			
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.assetsbystate"));
			request.setAttribute(graphNumber+"ChartTitle",bnd.getString("sdp.inventory.assethome.assetsbystate"));		
			request.setAttribute("chartName",fileName);			

		}catch(Exception e){
			e.printStackTrace();
			SDResourceBundle bnd = new SDResourceBundle(request);
			displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.assetsbystate"));
		}finally{
			try{
				if(conn != null){
					conn.close();
				}
				if(ds != null){
					ds.close();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stacked bars per vendor of managed software that has under-licensed items. For each vendor,
	 * the under-licensed, compliant and over-licensed counts are stacked. The last two are fetched
	 * per vendor by getSoftwareCount.
	 */
	public void addSWVendorsByNonCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] swId = {"SOFTWAREID"};
		Join softwareGMJoin= new Join("SoftwareGroupMember","SoftwareList",swId,swId,Join.LEFT_JOIN);		
		sql.addJoin(softwareGMJoin);
		String[] swComplianceTypeId = {"SWCOMPLIANCETYPEID"};
		Join softwareJoin= new Join("SoftwareList","SWComplianceType",swComplianceTypeId,swComplianceTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareJoin);
		String[] swTypeId = {"SOFTWARETYPEID"};
		Join softwareTypeJoin= new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareTypeJoin);
		Column c = new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		c=c.distinct();
		c=c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));
		sql.addSelectColumn(new Column("SoftwareList","FILEVENDOR","FileVendor"));
		// Only rows that are both "Under Licensed" and "Managed" feed the main query, so a vendor
		// appears only when it has at least one under-licensed item.
		Criteria criteria = new Criteria(new Column("SWComplianceType","COMPLIANCETYPE"),"Under Licensed",QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL));
		sql.setCriteria(criteria);
		List list=new ArrayList(2);        
        list.add(new Column("SoftwareList", "FILEVENDOR"));
        GroupByClause gbc=new GroupByClause(list);
        sql.setGroupByClause(gbc);
        
       if(!loadGraphInDialog){
    	   // The tile reads a Range of 8 rows and the dialog a Range of 16.
    	   sql.setRange(new Range(1,8));
       }else{
    	   sql.setRange(new Range(1,16));
       }
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null ;
		DataSet ds = null;
		SDResourceBundle bnd = new SDResourceBundle(request);
		try{
			conn = relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();

			ds = relapi.executeQuery(sql,conn);			
			int columnCount = 1;
			int colCount=0;
			boolean setLegend = false;
			while(ds.next()){				
  				Integer underLicensedCount = ((Number)ds.getValue(1)).intValue();
  				String val2 = (String)ds.getValue(2);
  				// Vendors with the value "-" (none known, the column's default) are skipped, so
  				// colCount can be lower than the number of rows returned.
  				if(!(val2.equals("-"))){
  					// Each kept vendor costs two extra queries: 8 vendors mean 16 getSoftwareCount
  					// calls on top of the main query. Either result may be null when the vendor
  					// has no software of that type.
  					Integer compliantCount = this.getSoftwareCount(val2, "Compliant");
  					Integer overLicensedCount = this.getSoftwareCount(val2, "Over Licensed");
  					System.out.println("compliantCount "+compliantCount+" overLicensedCount "+overLicensedCount);
  					// The insertion order makes "Over Licensed" series 0, "Compliant" 1 and "Under
  					// Licensed" 2. setStackedBarColors recolors them by key, so the order does not
  					// affect their colors.
  					dcd.setValue(overLicensedCount,"Over Licensed",val2);
  					dcd.setValue(compliantCount,"Compliant",val2);
  					dcd.setValue(underLicensedCount,"Under Licensed",val2);
  					setLegend = true;
  					System.out.println("underLicensedCount "+underLicensedCount+" val2 "+val2);
  					columnCount++;
  					colCount++;
  				}  							
			}
			// The legend has the three fixed states with styles only. Three entries is not more
			// than three, so setLegend chooses "singleLine".
			if(setLegend){
				Hashtable legendCount = new Hashtable();
				Properties prop = new Properties();
				prop.put("style", this.getColor("Over Licensed"));
				legendCount.put("Over Licensed",prop);
				prop = new Properties();
				prop.put("style", this.getColor("Under Licensed"));
				legendCount.put("Under Licensed",prop);
				prop = new Properties();
				prop.put("style", this.getColor("Compliant"));
				legendCount.put("Compliant",prop);
				this.setLegend(request, legendCount,fileName,false);
			}
			String count = bnd.getString("sdp.reports.customReport.reportcount");
			JFreeChart chart=  ChartFactory.createStackedBarChart3D("",null , count , dcd, PlotOrientation.VERTICAL , false, true , true);
			chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			if(loadGraphInDialog){
				// The dialog rebuilds the chart with a legend, a white background and the literal
				// axis label "Count". The tile keeps the localized label.
				chart=  ChartFactory.createStackedBarChart3D("",null , "Count" , dcd, PlotOrientation.VERTICAL , true, true , true);		
				LegendTitle lt = chart.getLegend();
				lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
				chart.setBackgroundImage(null);
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			StackedBarRenderer3D renderer = new StackedBarRenderer3D(8,8);
			renderer.setDrawBarOutline(true);
			if(!loadGraphInDialog){			
				renderer.setMaximumBarWidth(0.06);   
			}else{
				if(colCount < 8){
					renderer.setMaximumBarWidth(0.05);   
				}else{
					renderer.setMaximumBarWidth(0.02);   
				}
				
			}
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator(){
				public String generateURL(CategoryDataset data, int series, int category) {
					String colKey = (String)data.getColumnKey(category);
					String rowKey = (String)data.getRowKey(series);
					System.out.println("series "+series+" category "+category);
					System.out.println("colKey "+colKey+" rowKey "+rowKey);
					// A segment with an empty vendor links to the software list by compliance
					// type. Otherwise the drill-down gets the compliance type, the vendor and
					// "Managed", in the same order as columnNames.
					if(colKey.equals(""))
						return "/SoftwareListViewForGraph.do?complianceType="+rowKey;
					else
						return "/SWDrillDownListView.do?columnNames=ComplianceType,Manufacturer,Type&columnValues="+rowKey+"%23%24%23"+colKey+"%23%24%23"+"Managed";

				}
			});

			renderer.setToolTipGenerator( new CategoryToolTipGenerator(){
				public String generateToolTip(CategoryDataset dataset, int row, int column){
					System.out.println("rowww "+row+" column "+column);
					String colKey = (String)dataset.getColumnKey(column);
					String rowKey = (String)dataset.getRowKey(row);
					Integer value =(Integer)dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey "+colKey +" rowKey "+rowKey +" value "+value);
					return rowKey+" = "+value;
				}
			});

			plot.setRenderer(renderer);
			this.setStackedBarColors(plot);

			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
			domainAxis.setMaximumCategoryLabelLines(2);
			String file=request.getRealPath("");
			System.out.println("realPath "+file);	
			Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime=System.currentTimeMillis();
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			int width = 340;
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,200,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
			}else{
				width = colCount * 80;
				if(colCount < 8){
					width = 550;
				}
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,250,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
			}
			
			request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWvendorenon"));
			request.setAttribute(graphNumber+"ChartTitle",bnd.getString("sdp.inventory.assethome.SWvendorenon"));	
			request.setAttribute("chartName",fileName);

		}catch(Exception e){
			e.printStackTrace();
			this.displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.SWvendorenon"));
		}finally{
			try{
				if(conn != null){
					conn.close();
				}
				if(ds != null){
					ds.close();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * Returns the distinct count of managed software from one vendor with one compliance type. The
	 * vendor is fixed by the criterion and is also the group-by column, so at most one row comes
	 * back. The result is null when there is no row or when the query fails, since that exception
	 * is only printed.
	 */
	private Integer getSoftwareCount(String vendor,String complianceType) throws Exception {
		Integer softwareCount = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareList"));
	
		String[] swComplianceTypeId = {"SWCOMPLIANCETYPEID"};
		Join softwareJoin = new Join("SoftwareList","SWComplianceType",swComplianceTypeId,swComplianceTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareJoin);
		
		String[] swTypeId = {"SOFTWARETYPEID"};
		Join softwareTypeJoin = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
		sql.addJoin(softwareTypeJoin);
		
	
		Column c = new Column("SoftwareList", "SOFTWAREID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c, false));
		sql.addSelectColumn(new Column("SoftwareList", "FILEVENDOR", "FileVendor"));
		Criteria criteria = new Criteria(new Column("SoftwareList", "FILEVENDOR"), vendor, QueryConstants.EQUAL);
		
		criteria = criteria.and(new Criteria(new Column("SWComplianceType", "COMPLIANCETYPE"), complianceType, QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", QueryConstants.EQUAL));
		
		sql.setCriteria(criteria);
		
		List list = new ArrayList(2);
		list.add(new Column("SoftwareList","FILEVENDOR"));
		GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;

		try {			
			conn = relapi.getConnection();
			ds = relapi.executeQuery(sql, conn);
			while(ds.next()) {
				softwareCount = ((Number)ds.getValue(1)).intValue();
				System.out.println("softwareCount "+softwareCount);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			try {
				if(conn != null){
					conn.close();
				}
				if(ds != null) {
					ds.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return softwareCount;
	}

	/**
	 * Add the POSummary and show it in the Home Page
	 *
	 * @param  request              Current request from which session can be found
	 * @param  fileName				Name of the File on which the chart is saved
	 * @param  loadGraphInDialog	Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addPOSummary( HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {

		// Takes the total record count of three purchase-order list models as the bar values. They
		// are stored as Long because generatePOGraph's tooltip casts every value to Long.
		PurchaseOrderListAction pol = new PurchaseOrderListAction();
		CVTableModelImpl cvt = pol.getDisplayModel("OverduePOs");
		long overduePOs = cvt.getTotalRecordsCount();
		cvt = pol.getDisplayModel("PODueFor7days");
		long poDueFor7Days = cvt.getTotalRecordsCount();
		cvt = pol.getDisplayModel("PODueFor30days");
		long poDueFor30days= cvt.getTotalRecordsCount();

		SDResourceBundle bnd=new SDResourceBundle(request);
		
		DefaultCategoryDataset dcd = new DefaultCategoryDataset();
		// The column order is overdue, due in 7 days, due in 30 days, using the localized labels.
		dcd.setValue(new Long(overduePOs), "", bnd.getString("sdp.puchase.POListAct.select6"));
		dcd.setValue(new Long(poDueFor7Days), "", bnd.getString("sdp.puchase.POListAct.select7"));
		dcd.setValue(new Long(poDueFor30days), "", bnd.getString("sdp.puchase.POListAct.select8"));
		generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.purchase.title"),loadGraphInDialog);
	}

	
	/**
	 * Add the ContractSummary and show it in the Home Page
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param loadGraphInDialog Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addContractSummary(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {

		// Same bar chart as addPOSummary for contracts expired in the last 30 days and expiring
		// within 7 and 30 days. The counts come from three contract list models.
		ContractViewAction contPol = new ContractViewAction();
		CVTableModelImpl cvt = contPol.getDisplayModel("Recent_Expired_Contract");
		long contractsExpiredinlast30days = cvt.getTotalRecordsCount();


		cvt = contPol.getDisplayModel("Contract_Expiring_In_7days");
		long contractsExpiringin7Days = cvt.getTotalRecordsCount();

		cvt = contPol.getDisplayModel("Contract_Expiring_In_30days");
		long contractsExpiringin30Days= cvt.getTotalRecordsCount();
		
		SDResourceBundle bnd=new SDResourceBundle(request);
		
		DefaultCategoryDataset dcd = new DefaultCategoryDataset();
		dcd.setValue(new Long(contractsExpiredinlast30days), "", bnd.getString("sdp.home.global.contract.expired.description"));
		dcd.setValue(new Long(contractsExpiringin7Days), "", bnd.getString("sdp.home.global.contract.duenext7.title"));
		dcd.setValue(new Long(contractsExpiringin30Days), "", bnd.getString("sdp.home.global.contract.duenext30.title"));
		generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.contract.title"),loadGraphInDialog);
	}

	
	/**
	 * Display the Chart based on Purchase Order/Contracts
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param dcd DefaultCategoryDataset which builds the arrangement of the graph
	 * @param chartName To set the chart name 
	 * @param loadGraphInDialog Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void generatePOGraph(HttpServletRequest request, String fileName, DefaultCategoryDataset dcd,final String chartName,boolean loadGraphInDialog)
		throws Exception {
		// Draws the purchase-order or contract bar chart from a ready-made dataset. Its links
		// depend on the exact text of the column labels. Tile and dialog sizes are fixed, and a
		// failure draws the placeholder under chartName.
		try {
			SDResourceBundle bnd = new SDResourceBundle(request);
			 String count = "";
			 count=bnd.getString("sdp.reports.customReport.reportcount");	
			
			JFreeChart chart = ChartFactory.createBarChart3D("", null, count,dcd, PlotOrientation.VERTICAL, false, true, true);
			if(!loadGraphInDialog){
				chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			}
			else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			NumberAxis rangeAxis = (NumberAxis)(Object)plot.getRangeAxis();
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer3D renderer = new BarRenderer3D(8d, 8d);
			renderer.setDrawBarOutline(true);			
			renderer.setMaximumBarWidth(0.06);
			renderer.setSeriesPaint(0,Color.decode("#a6ce39"));
	
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator()
				{
				
					public String generateURL(CategoryDataset data, int series, int category)
					{
						String colKey = (String)data.getColumnKey(category);
						String rowKey = (String)data.getRowKey(series);
						
						System.out.println("series "+series + " category "+category);
						System.out.println("colKey "+colKey + " rowKey "+rowKey);
						
						// The listed label texts map to list statuses: the three purchase-order
						// labels are rewritten to status codes, and the three contract labels
						// return contract view links directly. Any other label is passed unchanged
						// as the purchase-order status.
						if(colKey.equals("Overdue POs")) {
							colKey = "OverduePOs";
						}else if(colKey.equals("PO Due in next 7days")) {
							colKey = "PODueFor7days";
						}else if(colKey.equals("PO Due in next 30days")) {
							colKey ="PODueFor30days";
						}else if(colKey.equals("Contracts Expired in last 30 days")) {
							 return "/ContractView.do?status=Recent_Expired_Contract";
						}else if(colKey.equals("Contracts Expiring In 7days")) {
							 return "/ContractView.do?status=Contract_Expiring_In_7days";
						}else if(colKey.equals("Contracts Expiring In 30days")) {
							 return "/ContractView.do?status=Contract_Expiring_In_30days";
						}
					
						return  "/PurchaseOrderList.do?status="+colKey;
					}
				});
			

			renderer.setToolTipGenerator(new CategoryToolTipGenerator()
			{
				public String generateToolTip(CategoryDataset dataset, int row, int column)
				{
				
					System.out.println("rowww "+row+ " column "+column);
					String colKey = (String)dataset.getColumnKey(column);
					String rowKey = (String)dataset.getRowKey(row);
					// The cast to Long requires every dataset value to be a Long, as both callers
					// provide.
					Long value = (Long)dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey "+colKey + " rowKey "+rowKey + " value "+value);
					return colKey + " = " + value;
				}
			});

			plot.setRenderer(renderer);
			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI /6.0 ));
			domainAxis.setMaximumCategoryLabelLines(333);
			
			String file = request.getRealPath("");
			System.out.println("realPath " + file);
	
			Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime=System.currentTimeMillis();
			System.out.println("userIdddddddd " + userID);
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString() +"_");
			file += File.separator + "images"+File.separator+fileName+"_" + userID.toString() +"_"+currentTime+ ".jpg";
			System.out.println("file " +file);
	
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			
			// The images have a fixed size, 340x200 for tiles and 550x250 for dialogs, because
			// there are always exactly three columns.
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
				request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName+"Chart",info));				
			}
			else{
				ChartUtilities.saveChartAsPNG(new File(file), chart, 550, 250, info);			
				request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
			}
			
			request.setAttribute("file"+fileName, "images"+File.separator + fileName+"_"+ userID.toString() +"_"+currentTime+ ".jpg");			
			request.setAttribute("displayChartName",chartName);
			request.setAttribute(graphNumber+"ChartTitle", chartName);
		
			request.setAttribute("chartName",fileName);
	
		} catch (Exception e) {
			e.printStackTrace();
			displayDummyChart(request,fileName,chartName);			
		}
	}

	
	
	
	
	/**
	 * Add the AssetSummary and show it in the Home Page
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param loadGraphInDialog Whether the summary is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addAssetSummary( HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {
		// Collects asset counts per component type into IT and non-IT tables instead of drawing an
		// image, along with workstation and server counts, the failed-workstation count and the
		// last scan time. Any failure is printed and leaves the remaining attributes unset.
		try {

			
			// The query starts from ComponentType and left-joins down to Resources, so a type with
			// no resources still returns a row with Count 0.
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));

			String[] resourceTypeId = {"RESOURCETYPEID"};
			Join join_resourceType=new Join("ComponentType","ResourceType",resourceTypeId, resourceTypeId,Join.LEFT_JOIN);
			sqImpl.addJoin(join_resourceType);
	
			String[] resourceCategoryId = {"RESOURCECATEGORYID"};
			Join join_resourceCategory=new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,Join.LEFT_JOIN);
			sqImpl.addJoin(join_resourceCategory);

			String[] compTypeId = {"COMPONENTTYPEID"};
			Join join_compType = new Join("ComponentType","ComponentDefinition",compTypeId,compTypeId,Join.LEFT_JOIN);
			sqImpl.addJoin(join_compType);
	
			String[] componentId = {"COMPONENTID"};
			Join join_CompDef = new Join("ComponentDefinition" , "Resources" , componentId,componentId,Join.LEFT_JOIN);
			sqImpl.addJoin(join_CompDef);

			Column c = new Column("Resources", "RESOURCEID");
			c = c.distinct();
			c = c.count();
			c.setColumnName("Count");
			sqImpl.addSelectColumn(c);
			sqImpl.addSortColumn(new SortColumn(c, false));

			// CATEGORY and COMPONENTTYPENAME are renamed back after maximum(), because the row
			// loop below identifies values by these column names.
			Column resCol = new Column("ResourceCategory", "CATEGORY").maximum();
			resCol.setColumnName("CATEGORY");
			resCol.setColumnAlias("CATEGORY");
			sqImpl.addSelectColumn(resCol);

			Column compCol = new Column("ComponentType", "COMPONENTTYPENAME").maximum();
			compCol.setColumnName("COMPONENTTYPENAME");
			compCol.setColumnAlias("COMPONENTTYPENAME");
			sqImpl.addSelectColumn(compCol);

			// Only component types whose ResourceType is "Asset" are counted.
			Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", QueryConstants.EQUAL);
			sqImpl.setCriteria(criteria);

			List list = new ArrayList(2);
			list.add(new Column("ComponentType","COMPONENTTYPENAME"));
			GroupByClause gbc = new GroupByClause(list);
			sqImpl.setGroupByClause(gbc);

			System.out.println("qqqqqqqqqqqqqqqqqq "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
			// Each model row is a HashMap from Column to value, which is why the loop matches on
			// getColumnName instead of on position.
			CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sqImpl);
			int rowCount = cvModel.getRowCount();
			Hashtable itAssets = new Hashtable();
			Hashtable nonItAssets = new Hashtable();

			int overallAssetCount = 0;
			int itOthers = 0;
			int nonItOthers = 0;
	
			for(int i=0; i < rowCount; i++) {
				System.out.println("rowwwwwwwwwww "+cvModel.getRow(i));
				HashMap row = (HashMap) cvModel.getRow(i);
				Set set1 = row.entrySet();
				Iterator it1 = set1.iterator();
				String category = null;
				String componentType = null;
				int currentAssetCount = 0;
				// the row is a HashMap: its category and type are read before its count, whatever its order
				for (Object key : row.keySet()) {
					if (((Column) key).getColumnName().equals("CATEGORY")) {
						category = (String) row.get(key);
					} else if (((Column) key).getColumnName().equals("COMPONENTTYPENAME")) {
						componentType = (String) row.get(key);
					}
				}
				while(it1.hasNext()) {
					Map.Entry entry1 = (Map.Entry)it1.next();
					Column theCol1 = (Column)entry1.getKey();
					String colName = theCol1.getColumnName();
					System.out.println("colNameeeeeeeeeee "+colName);
					if(colName.equals("CATEGORY")) {
						category = (String)row.get(theCol1);
					}
					if(colName.equals("COMPONENTTYPENAME")) {
						componentType = (String)row.get(theCol1);
					}
					if(colName.equals("Count")) {
						 int installedCount = ((Number)row.get(theCol1)).intValue();
						
						if(!loadGraphInDialog){
							// once more than three non-IT types are listed, the rest are added up under "Others"
							if(!componentType.equals("Workstation")) { // workstations are counted separately
								if(componentType.equals("Printer") || componentType.equals("Router") || componentType.equals("Switch")) {
									itAssets.put(componentType, new Integer(installedCount));
								}
								else {
									if(category.equals("IT")){
										itOthers = itOthers + installedCount;
										itAssets.put("Others", new Integer(itOthers));
									}else{
										if(nonItAssets.size()>3){
											nonItOthers+=installedCount;
											nonItAssets.put("Others", nonItOthers);	
										}
										else{																		
										nonItAssets.put (componentType, new Integer(installedCount));
										}
									}
								}
							}
						}
						else{
							if(!componentType.equals("Workstation")) { // workstations are counted separately
								// In the dialog, every non-workstation type is kept by its own
								// name, in the IT or non-IT table according to its category.
								if(category.equals("IT")){																		
									itAssets.put (componentType, new Integer(installedCount));
								}
								else{																		
									nonItAssets.put (componentType, new Integer(installedCount));
								}																			
							}						
						}				
						// The overall count includes every row, including the Workstation row from
						// this query and the types folded into "Others".
						overallAssetCount = overallAssetCount + installedCount;
							
					} // end of Count column
				
				} // end of column loop
				
			} // end of row loop
		
		// The Workstation and Server entries come from SystemInfo counts, not from the query
		// above.
		int wsCount = getWSCount(false);
		int serverCount = getWSCount(true);
		itAssets.put("Workstation", new Integer(wsCount));
		itAssets.put("Server", new Integer(serverCount));
	
		// Hashtables do not keep insertion order, so whatever renders these tables cannot rely on
		// the order used here.
		request.setAttribute("ITAssets",itAssets);
		request.setAttribute("Non-ITAssets",nonItAssets);
		request.setAttribute("AssetsCount",overallAssetCount);
	
		// This count comes from AssetUtil's getFailedWSCount with no type or period filter, not
		// from the method of the same name in this class.
		int failedWSCount = AssetUtil.getInstance().getFailedWSCount(null, null);
		request.setAttribute("FailedWSCount",new Integer(failedWSCount));
		String lastScannedTime = getLastScannedTime();
		request.setAttribute("LastScannedTime",lastScannedTime);
		request.setAttribute("AssetSummary","true");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To count Workstation/Server which is got in AddAssetSummary
	 * @param isServer true to count servers, false to count workstations
	 * @return the number of matching SystemInfo rows
	 * @throws Exception
	 */
	
	private int getWSCount(boolean isServer) throws Exception {
		int wsCount = 0;
		// Loads every SystemInfo row with the given ISSERVER flag and returns how many came back,
		// or 0 when none did.
		Criteria criteria = new Criteria(new Column("SystemInfo", "ISSERVER"),new Boolean(isServer),QueryConstants.EQUAL);
		DataObject wsCountDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo",criteria);
		if(wsCountDO.containsTable("SystemInfo")){
			wsCount = wsCountDO.size("SystemInfo");
		}

		return wsCount;
	}

    private String getLastScannedTime() throws Exception {

        String lastScanTime = null;
        Long domainScanTime = null;
        Long networkScanTime = null;

        // Each table is sorted with the latest LASTDISCOVEREDTIME first and read through a Range
        // of a single row, and that first row's time is used.
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DomainInfo"));
        Column c = new Column("DomainInfo", "LASTDISCOVEREDTIME");
        sqImpl.addSortColumn(new SortColumn(c, false));
        sqImpl.setRange(new Range(0, 1));
        sqImpl.addSelectColumn(new Column("DomainInfo", "*"));
        DataObject scanDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("scanDO  1111111111111 "+scanDO);
        if (scanDO.containsTable("DomainInfo")) {

            Row domainInfoRow = scanDO.getFirstRow("DomainInfo");
            domainScanTime = (Long) domainInfoRow.get("LASTDISCOVEREDTIME");
        }

        sqImpl = new SelectQueryImpl(new Table("DiscoveryConfiguration"));
        c = new Column("DiscoveryConfiguration", "LASTDISCOVEREDTIME");
        sqImpl.addSortColumn(new SortColumn(c, false));
        sqImpl.setRange(new Range(0, 1));
        sqImpl.addSelectColumn(new Column("DiscoveryConfiguration", "*"));
        scanDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("scanDO  222222222222 "+scanDO);
        if (scanDO.containsTable("DiscoveryConfiguration")) {

            Row networkInfoRow = scanDO.getFirstRow("DiscoveryConfiguration");
            networkScanTime = (Long) networkInfoRow.get("LASTDISCOVEREDTIME");
        }

        // The later of the two times wins: domain 1000 and network 2000 give the network time.
        // When only one exists it is used, and with neither the method returns null.
        if(domainScanTime != null && networkScanTime != null) { // Use the later of both scan times

            // Date.toString formats the time in the JVM's default time zone.
            lastScanTime = new Date(domainScanTime).toString();
            if(networkScanTime > domainScanTime) {
                
                lastScanTime = new Date(networkScanTime).toString();
            }
        } else if(domainScanTime != null) { // Get DomainScanTime

            lastScanTime = new Date(domainScanTime).toString();
        } else if(networkScanTime != null) { // Get NetworkScanTime

            lastScanTime = new Date(networkScanTime).toString();
        }
        return lastScanTime;
    }

    public HashMap getX_Y(SelectQueryImpl sqImpl1, Column xColumn, Column yColumn) throws Exception {
        
        logger.log(Level.INFO, "Inside getX_Y");
        // Works on a clone of the given query, adding the x column, count(y), a group-by on x and
        // a count-descending sort.
        SelectQueryImpl sqImpl = (SelectQueryImpl) sqImpl1.clone();
        Column count_col = yColumn.count();
        SortColumn sortCount_Col = new SortColumn(count_col, false);
        sqImpl.addSelectColumn(xColumn);
        sqImpl.addSelectColumn(count_col);
        // Grouping by x returns one row per x value, which keeps the select list valid next to the
        // aggregate count.
        sqImpl.addGroupByColumn(xColumn);
        sqImpl.addSortColumn(sortCount_Col);

        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        HashMap resMap = new HashMap();
        try {
            logger.log(Level.INFO, "conn : ", conn);
            logger.log(Level.INFO, "relapi : ", relapi);
            conn = relapi.getConnection();
            ds = relapi.executeQuery(sqImpl, conn);
            logger.log(Level.INFO, "before the while loop");
            while (ds.next()) {
                logger.log(Level.INFO, "Insideeeee....");
                // Column 1 must be a String and column 2 a number; a ClassCastException falls
                // into the catch below and the method returns null.
                String val1 = (String) ds.getValue(1);
                Integer val2 = ((Number) ds.getValue(2)).intValue();
                logger.log(Level.INFO, "val1 : ", val1);
                logger.log(Level.INFO, "val2 : ", val2);
                resMap.put(val1, val2);
            }
            logger.log(Level.INFO, "Outside the while loop... ");
            ds.close();
        } catch (Exception eetp) {
            logger.log(Level.SEVERE, "Error when accessing relapi/dataset methods...", eetp);
            return null;
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
                if (ds != null) {
                    ds.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resMap;
    }

    /**
     * Draws an empty pie whose plot shows "Unable to display data", at 220x170, and publishes the
     * same attribute set as a real chart. The image map is always named fileName + "Chart", even
     * for dialog requests, and a failure is only printed.
     */
    public void displayDummyChart(HttpServletRequest request, String fileName, String displayTitle) {
        try {
            DefaultPieDataset dataset = new DefaultPieDataset();
            PiePlot3D plot = new PiePlot3D(dataset);
            plot.setNoDataMessage("Unable to display data");
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);

            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();

            // Older images are not deleted first here, unlike in the chart builders; the timestamp
            // still keeps the name unique.
            file += File.separator + "images" + File.separator + fileName + "_" + userID + "_" + currentTime + ".jpg";

            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            ChartUtilities.saveChartAsPNG(new File(file), chart, 220, 170, info);
            request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", displayTitle);
            request.setAttribute(graphNumber + "ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setColors(PiePlot3D plot) {
        // Slices 0 to 7 get palette colors by position. Known keys are then recolored, so the same
        // state keeps one color wherever its slice falls. For example, "Expired" at index 1 is
        // first blue and then red. Slices beyond the eighth with unknown keys keep JFreeChart's
        // default paint.
        DefaultPieDataset pieDataSet = (DefaultPieDataset) plot.getDataset();
        List keys = pieDataSet.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            System.out.println("keyyyyyyyyy " + key);

            if (i == 0) {
                plot.setSectionPaint(i, Color.decode("#a6ce39"));
            } else if (i == 1) {
                plot.setSectionPaint(i, Color.decode("#7d9cca"));
            } else if (i == 2) {
                plot.setSectionPaint(i, Color.decode("#fcd755"));
            } else if (i == 3) {
                plot.setSectionPaint(i, Color.decode("#f68c59"));
            } else if (i == 4) {
                plot.setSectionPaint(i, Color.decode("#7dcac5"));
            } else if (i == 5) {
                plot.setSectionPaint(i, Color.decode("#3972ce"));
            } else if (i == 6) {
                plot.setSectionPaint(i, Color.decode("#59c2f6"));
            } else if (i == 7) {
                plot.setSectionPaint(i, Color.decode("#fd6b54"));
            }
            if (key.equals("Compliant")) {
                plot.setSectionPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("Over Licensed")) {
                plot.setSectionPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Under Licensed")) {
                plot.setSectionPaint(i, Color.decode("#f68c59"));
            } else if (key.equals("In Use")) {
                plot.setSectionPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("In Repair")) {
                plot.setSectionPaint(i, Color.decode("#f68c59"));
            } else if (key.equals("In Store")) {
                plot.setSectionPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Disposed")) {
                plot.setSectionPaint(i, Color.decode("#fcd755"));
            } else if (key.equals("Expired")) {
                plot.setSectionPaint(i, Color.decode("#fd6b54"));
            }
        }
    }

    private void setStackedBarColors(CategoryPlot plot) {
        // Applies the same palette-then-key rule to the series of a category plot's current
        // renderer, so it must be called after setRenderer. It additionally recognizes "IT Asset",
        // "Non-IT Asset" and "Components", the series names that saveResourceGraph builds.
        DefaultCategoryDataset defCatDataSet = (DefaultCategoryDataset) plot.getDataset();
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        List keys = defCatDataSet.getRowKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            System.out.println("keyyyyyyyyy " + key);

            if (i == 0) {
                renderer.setSeriesPaint(i, Color.decode("#a6ce39"));
            } else if (i == 1) {
                renderer.setSeriesPaint(i, Color.decode("#7d9cca"));
            } else if (i == 2) {
                renderer.setSeriesPaint(i, Color.decode("#fcd755"));
            } else if (i == 3) {
                renderer.setSeriesPaint(i, Color.decode("#f68c59"));
            } else if (i == 4) {
                renderer.setSeriesPaint(i, Color.decode("#7dcac5"));
            } else if (i == 5) {
                renderer.setSeriesPaint(i, Color.decode("#3972ce"));
            } else if (i == 6) {
                renderer.setSeriesPaint(i, Color.decode("#59c2f6"));
            } else if (i == 7) {
                renderer.setSeriesPaint(i, Color.decode("#fd6b54"));
            }
            if (key.equals("Compliant")) {
                renderer.setSeriesPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("Over Licensed")) {
                renderer.setSeriesPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Under Licensed")) {
                renderer.setSeriesPaint(i, Color.decode("#f68c59"));
            } else if (key.equals("In Use")) {
                renderer.setSeriesPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("In Repair")) {
                renderer.setSeriesPaint(i, Color.decode("#f68c59"));
            } else if (key.equals("In Store")) {
                renderer.setSeriesPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Disposed")) {
                renderer.setSeriesPaint(i, Color.decode("#fcd755"));
            } else if (key.equals("Expired")) {
                renderer.setSeriesPaint(i, Color.decode("#fd6b54"));
            } else if (key.equals("IT Asset")) {
                renderer.setSeriesPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("Non-IT Asset")) {
                renderer.setSeriesPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Components")) {
                renderer.setSeriesPaint(i, Color.decode("#f68c59"));
            }
        }
    }

    // Maps a legend key to its CSS color class
    private String getColor(String key) {
        // Returns the CSS class for a legend entry. The groups mirror the chart colors: green for
        // Compliant, In Use and IT Asset; blue for Over Licensed, In Store and Non-IT Asset;
        // orange for Under Licensed, In Repair and Components; red for Expired; yellow for
        // Disposed. Any other non-null key falls back to green.
        String className = null;
        if (key.equals("Compliant") || key.equals("In Use") || key.equals("IT Asset")) {
            className = "g_green";
        } else if (key.equals("Over Licensed") || key.equals("In Store") || key.equals("Non-IT Asset")) {
            className = "g_blue";
        } else if (key.equals("Under Licensed") || key.equals("In Repair") || key.equals("Components")) {
            className = "g_orange";
        } else if (key.equals("Expired")) {
            className = "g_red";
        } else if (key.equals("Disposed")) {
            className = "g_yellow";
        } else {
            className = "g_green";
        }
        return className;
    }

    // Item labels show the series key
    static class LabelGenerator extends StandardCategoryItemLabelGenerator {

        /**
         * Ignores the category and the value, so every item in a series gets the series key as its
         * label; each bar of series "In Use" is labeled "In Use".
         */
        public java.lang.String generateItemLabel(CategoryDataset dataset, int series, int category) {
            System.out.println("LabelGenerator series " + series + " category " + category);
            return dataset.getRowKey(series).toString();
        }
    }

    // Deletes the old images whose names contain fileName
    public void deleteFiles(String dirPath, String fileName) {
        try {
            // The match is by containment anywhere in the name, not only at the start. If the
            // directory does not exist, listFiles returns null, the loop throws, and the catch
            // only prints it, so nothing is deleted.
            File file = new File(dirPath);
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File completefile = files[i];
                String newFileName = completefile.getName();
                if (newFileName.indexOf(fileName) >= 0) {
                    completefile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLegend(HttpServletRequest request, Hashtable legendCount, String fileName, boolean isPieChart) {

        // Nothing is published for an empty table, so a chart without data gets no legend
        // attributes. Pie charts always use "doubleLine". Bar charts use "doubleLine" above three
        // entries and "singleLine" otherwise: four series give doubleLine, three give singleLine.
        int datasetCount = legendCount.size();
        if (datasetCount > 0) {
            request.setAttribute("legend" + fileName, legendCount);
            if (isPieChart) {
                request.setAttribute("style" + fileName, "doubleLine");
            } else {
                if (datasetCount > 3) {
                    request.setAttribute("style" + fileName, "doubleLine");
                } else {
                    request.setAttribute("style" + fileName, "singleLine");
                }
            }
        }
    }

    // 3D Pie Plot Properties
    private void setPiePlot3DProperties(PiePlot3D plot, boolean loadGraphInDialog, HttpServletRequest request) throws Exception {

        // Colors are assigned first, from the dataset's current keys. The tile drops the
        // background, outline and image and widens the interior gap to 0.4; the dialog keeps a
        // white outline and a shallower depth.
        setColors(plot);
        plot.setSectionOutlinePaint(Color.decode("#FFFFFF"));
        if (!loadGraphInDialog) {
            plot.setDepthFactor(0.30f);
            plot.setBackgroundImage(null);
            plot.setBackgroundPaint(null);
            plot.setInteriorGap(0.4);
            plot.setOutlinePaint(null);
        } else {
            plot.setDepthFactor(0.20f);
            plot.setOutlinePaint(Color.decode("#FFFFFF"));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
        // Null values are skipped and no section labels are drawn. The tooltip format "{0} = {1}"
        // shows key and value, such as "In Use = 12", and feeds the image map.
        plot.setIgnoreNullValues(true);
        plot.setLabelGenerator(null);
        plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} = {1}"));
    }

    // Legend and background
    private void setPieChartProperties(HttpServletRequest request, JFreeChart chart, PiePlot3D plot, boolean loadGraphInDialog, boolean hasValues) {


        // The dialog chart was built with a legend, so getLegend returns one that can take the
        // smaller font. Tiles skip the legend step.
        if (loadGraphInDialog) {
            System.out.println("Inside loadGraphInDialogggggggggg");
            chart.setBorderPaint(Color.decode("#FFFFFF"));
            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            LegendTitle lt = chart.getLegend();
            lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));
        } else {
            String file = request.getRealPath("");
            // A tile with data gets a fully transparent background, which the alpha-encoded PNG
            // keeps. A tile without data gets the grey page color instead.
            if (hasValues) {
                chart.setBackgroundPaint(new Color(0.0f, 0.0f, 0.0f, 0.0f));
                file = file + File.separator + "images" + File.separator + "bg_shadow.jpg";
            } else {
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));
                file = file + File.separator + "images" + File.separator + "bg_without_shadow.jpg";
            }

            ImageIcon bgIcon = new ImageIcon(file);
            bgIcon.getImage();
            // The insets are top 25, left 10, bottom -4 and right 24, in JFreeChart's top, left,
            // bottom, right order.
            chart.setPadding(new RectangleInsets(25.0d, 10d, -4d, 24d));

        }
    }

    // Dispatches to the chart builder matching graphName
    private synchronized void fetchGraph(String graphName, String fileName, HttpServletRequest request, String graphNumber, boolean loadGraphInDialog) throws Exception {

        // The method is synchronized on this instance, and the slot is stored before the builder
        // runs, because each builder reads graphNumber when storing its slot title.
        this.graphNumber = graphNumber;

        // A null file name falls back to the graph name, so the image and attribute keys are named
        // after the chart.
        if (fileName == null) {
            fileName = graphName;
        }

        System.out.println("filenameeeeeee " + fileName);

        // The names are matched exactly and are case-sensitive. The state pie for workstations is
        // reached by "WSByStates" and the resources state pie by "ResourcesByState". An unknown
        // name draws nothing and sets no attributes.
        if (graphName.equals("WSByOS")) {

            addWSByOS(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByManufacturer")) {

            addWSByManufacturer(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByProcessorType")) {

            addWSByProcessorType(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByDepartment")) {

            addWSByDepartment(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSBySite")) {

            addWSBySite(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByRegion")) {

            addWSByRegion(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByDomain")) {

            addWSByDomain(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSByStates")) {

            addWSByState(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("WSUnaudited")) {

            addWSUnaudited(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ITAssetsByDepartment")) {

            addITAssetsByDepartment(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ITAssetsBySite")) {

            addITAssetsBySite(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ITAssetsByRegion")) {

            addITAssetsByRegion(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ITAssetsByState")) {

            addITAssetsByState(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("SWVendorsByVolume")) {

            addSWVendorsByVolume(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("MicrosoftCompliance")) {

            addMicrosoftCompliance(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("AllSWCompliance")) {

            addAllSWCompliance(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("SWVendorNC")) {

            addSWVendorsByNonCompliance(request, fileName, loadGraphInDialog);
        }else if (graphName.equals("SWByCategory")) {

            addSWByCategory(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("SWRarelyUsed")) {

            addSWRarelyUsed(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ResourcesBySite")) {

            addResourcesBySite(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ResourcesByRegion")) {

            addResourcesByRegion(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ResourcesByState")) {

            addResourcesByStateInfoGraph(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("POSummary")) {

            addPOSummary(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("ContractSummary")) {

            addContractSummary(request, fileName, loadGraphInDialog);
        } else if (graphName.equals("AssetSummary")) {

            addAssetSummary(request, fileName, loadGraphInDialog);
        }
    }

}

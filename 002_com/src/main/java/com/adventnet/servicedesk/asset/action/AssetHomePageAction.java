package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.encoders.KeypointPNGEncoderAdapter;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class AssetHomePageAction extends Action {

    Logger logger = Logger.getLogger(AssetHomePageAction.class.getName());

    String graphNumber = null;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DBUtilities.getInstance();
        System.out.println("HPP : Inside the AssetHomePageAction page");
        System.out.println("Setting the tab value");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));
        try {
            long accountId = WebClientUtil.getAccountId();
            String frame = request.getParameter("frame");
            if (frame != null) {
                // A slot with no stored preference falls back to the same default graph the main
                // page uses for that slot.
                String gName = UserPersonalizationAPI.getUserPreference(frame + "Graph", accountId);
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
                // In dialog mode the graph name also serves as the file name, and no slot name is
                // passed.
                fetchGraph(gName, gName, request, null, true);
                return mapping.findForward("graphInDialog");

            }
            String graphName = request.getParameter("requiredGraph");
            if (graphName != null) {
                String layoutPosition = request.getParameter("layoutPosition");
                // Preference keys are the slot name plus "Graph", e.g. layoutPosition "third"
                // stores under "thirdGraph". The frame path and the default page read that same
                // key back.
                UserPersonalizationAPI.setUserPreference(layoutPosition + "Graph", WebClientUtil.getAccountId(), graphName);
                fetchGraph(graphName, graphName, request, null, false);
                return mapping.findForward("requiredGraph");
            }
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
            // Each slot is drawn under a fixed file name such as "firstDisplay", so per-user image
            // names stay stable for a slot whatever graph it shows.
            fetchGraph(firstGraph, "firstDisplay", request, "first", false);
            fetchGraph(secondGraph, "secondDisplay", request, "second", false);
            fetchGraph(thirdGraph, "thirdDisplay", request, "third", false);
            fetchGraph(fourthGraph, "fourthDisplay", request, "fourth", false);
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.homeAction.wsFetchExceptionMsg");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        String viewType = request.getParameter("viewType");
        // With no viewType parameter the page is shown as "Global".
        if (viewType == null) {
            viewType = "Global";
        }
        System.out.println("HPP : setting viewType to attribute");
        request.setAttribute("viewType", viewType);
        return mapping.findForward("success");
    }

    /**
     * Limits the software compliance chart to the Microsoft vendor and uses its own localized
     * title.
     */
    public void addMicrosoftCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, true, bnd.getString("sdp.inventory.assethome.MSlisencecompliance"));
    }

    /**
     * Same chart across all vendors, with a different title.
     */
    public void addAllSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, false, bnd.getString("sdp.inventory.assethome.SWlicensestatus"));
    }

    /**
     * Builds a 3D pie of managed software counted per compliance type, writes it as a per-user PNG
     * and sets the image path, image map, legend and titles on the request.
     */
    public void addSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog, boolean isMicrosoft, String displayTitle) throws Exception {
        boolean isMicrosoftSW = isMicrosoft;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));
        String[] swId = { "SOFTWAREID" };
        Join swJoin = new Join("SoftwareGroupMember", "SoftwareList", swId, swId, 1);
        sql.addJoin(swJoin);
        String[] swComplianceId = { "SWCOMPLIANCETYPEID" };
        Join swComplianceJoin = new Join("SoftwareList", "SWComplianceType", swComplianceId, swComplianceId, 1);
        sql.addJoin(swComplianceJoin);
        String[] swTypeId = { "SOFTWARETYPEID" };
        Join softwareTypeJoin = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, 1);
        sql.addJoin(softwareTypeJoin);
        // Only software whose type is "Managed" is counted; the Microsoft variant also requires
        // that exact vendor string.
        Criteria criteria = new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", 0);
        if (isMicrosoft) {
            criteria = criteria.and(new Criteria(new Column("SoftwareList", "FILEVENDOR"), "Microsoft Corporation", 0));
        }
        sql.setCriteria(criteria);
        logger.log(Level.INFO, "Basic query : {0}", sql);
        String columnAlias = "ComplianceType";
        // Column 1 of the result must be the compliance type and column 2 the count, because the
        // loop reads them by position. MAX over the grouped column just yields that group's own
        // value.
        Column col_manuf = new Column("SWComplianceType", "COMPLIANCETYPE", columnAlias).maximum();
        col_manuf.setColumnName("COMPLIANCETYPE");
        col_manuf.setColumnAlias("ComplianceType");
        // Rows are sorted by compliance type first, so the descending count only orders rows with
        // equal types.
        SortColumn scol_manuf = new SortColumn(new Column("SWComplianceType", "COMPLIANCETYPE", columnAlias), true);
        sql.addSortColumn(scol_manuf);
        sql.addSelectColumn(col_manuf);
        Column yC = new Column("SoftwareGroupMember", "PARENTSOFTWAREID");
        yC = yC.distinct();
        // Counts distinct parent software ids, so several members sharing one parent add 1 to a
        // compliance slice, not one each.
        Column count_col = yC.count();
        // order by count, descending
        SortColumn sortCount_Col = new SortColumn(count_col, false);
        sql.addSortColumn(sortCount_Col);
        sql.addSelectColumn(count_col);
        // Grouping is by compliance type alone, giving one pie slice per type.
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
            while (ds.next()) {
                String complianceType = (String) ds.getValue(1);
                Integer count = (Integer) ds.getValue(2);
                System.out.println("complianceType " + complianceType);
                System.out.println("count " + count);
                dataset.setValue(complianceType, count);
                Properties prop = new Properties();
                prop.put("value", count);
                prop.put("style", getColor(complianceType));
                legendCount.put(complianceType, prop);
            }
            PiePlot3D plot = new PiePlot3D(dataset);
            // setProperties
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            // Setting the URL for the pie
            plot.setURLGenerator(new StandardPieURLGenerator() {

                public String generateURL(final PieDataset data, final Comparable key, final int pieIndex) {
                    System.out.println("PieKey " + key + " pieIndex " + pieIndex);
                    // Column values are joined by the percent-encoded separator "#$#" in the same
                    // order as columnNames. Changing one list without the other misaligns the
                    // drill-down filter.
                    String forward = "/SWDrillDownListView.do?columnNames=ComplianceType,Manufacturer,Type&columnValues=" + key + "%23%24%23" + "Microsoft Corporation" + "%23%24%23" + "Managed";
                    // The flag is read from a local captured by the anonymous generator. Without
                    // the vendor filter the URL drops the Manufacturer column and its value.
                    if (!isMicrosoftSW) {
                        forward = "/SWDrillDownListView.do?columnNames=ComplianceType,Type&columnValues=" + key + "%23%24%23" + "Managed";
                    }
                    return forward;
                }
            });
            boolean hasValues = false;
            // An empty result still produces a chart; hasValues picks the image size and is passed
            // on to the chart properties.
            if (legendCount.size() > 0) {
                hasValues = true;
            }
            // The last constructor argument turns the legend on, so only the dialog chart carries
            // a built-in legend.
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
            // Removes this user's earlier images for this chart before writing a new one. The
            // timestamp gives every render a new name, e.g. fileName "firstDisplay", user 5 and
            // time 123456 give images/firstDisplay_5_123456.png.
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
                BufferedImage bufferedImage = null;
                if (hasValues) {
                    // A chart with data is drawn at 360x166, an empty one at 340x200; the dialog
                    // image uses 300x200.
                    bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
                } else {
                    bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
                }
                KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                // Encoding alpha keeps the ARGB background transparent in the PNG.
                encoder.setEncodingAlpha(true);
                encoder.encode(bufferedImage, fout);
                fout.close();
                System.out.println("... image written!");
                // Page and dialog image maps get different names ("Chart" versus "Chart_Dialog")
                // so both can share a page.
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            // The stored path is relative to the web root, while the file above was written under
            // the absolute real path.
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");
            setLegend(request, legendCount, fileName, true);
            request.setAttribute("displayChartName", displayTitle);
            request.setAttribute(graphNumber + "ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // default chart without data
            displayDummyChart(request, fileName, displayTitle);
        } finally {
            // Close errors are only printed, so they never replace the outcome of the chart build.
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
     * Builds a 3D pie of workstations counted per resource state and publishes it the same way as
     * the compliance chart.
     */
    public void addWSByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("SystemInfo"));
            String[] resourceId = { "RESOURCEID" };
            String[] workstationId = { "WORKSTATIONID" };
            // SystemInfo WORKSTATIONID is matched to Resources RESOURCEID, which gives each
            // workstation its state.
            Join wsJoin = new Join("SystemInfo", "Resources", workstationId, resourceId, 1);
            sql.addJoin(wsJoin);
            String[] resourceStateId = { "RESOURCESTATEID" };
            Join resourceJoin = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, 1);
            sql.addJoin(resourceJoin);
            logger.log(Level.INFO, "Basic query : {0}", sql);
            String columnAlias = "DisplayState";
            Column col_manuf = new Column("ResourceState", "DISPLAYSTATE", columnAlias);
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
            String groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
            // Rows flagged as servers are left out, so only workstations are counted.
            Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), 0);
            sql.setCriteria(isServerCriteria);
            Column xC = col_manuf;
            Column yC = new Column("SystemInfo", "WORKSTATIONID");
            HashMap resultMap = getX_Y(sql, xC, yC);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);
            Hashtable legendCount = new Hashtable();
            // Creating resourcestatedataset
            DefaultPieDataset dataset = new DefaultPieDataset();
            // Slices follow HashMap iteration order, which is unspecified, so the sort column does
            // not fix the slice order here.
            Iterator it = resultMap.keySet().iterator();
            System.out.println("itttttttt " + it);
            while (it.hasNext()) {
                // Keys are read as state names and values as Integer counts; another type in the
                // map would fail the cast and fall through to the placeholder chart.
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
                    // Drill-down passes the state name as the AssetType parameter.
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
                BufferedImage bufferedImage = null;
                if (hasValues) {
                    bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
                } else {
                    bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
                }
                KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                encoder.setEncodingAlpha(true);
                encoder.encode(bufferedImage, fout);
                fout.close();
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
}

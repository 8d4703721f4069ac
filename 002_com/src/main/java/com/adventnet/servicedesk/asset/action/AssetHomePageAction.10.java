package com.adventnet.servicedesk.asset.action;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import org.apache.struts.action.Action;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;

public class AssetHomePageAction extends Action {

    Logger logger = Logger.getLogger(AssetHomePageAction.class.getName());
    String graphNumber = null;

    private String getLastScannedTime() throws Exception {

        String lastScanTime = null;
        Long domainScanTime = null;
        Long networkScanTime = null;

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("DomainInfo"));
        Column c = new Column("DomainInfo", "LASTDISCOVEREDTIME");
        // Sorting descending on the scan time with a range of one row fetches only the most recent
        // row.
        sqImpl.addSortColumn(new SortColumn(c, false));
        sqImpl.setRange(new Range(0, 1));
        sqImpl.addSelectColumn(new Column("DomainInfo", "*"));
        DataObject scanDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("scanDO  1111111111111 "+scanDO);
        // An empty table leaves domainScanTime null rather than failing.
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

        // When both scans exist the later one wins; with neither, the method returns null. The
        // result is Date.toString() text in the server's default time zone, not epoch millis.
        if(domainScanTime != null && networkScanTime != null) { // Use the later of both scan times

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
        // Work on a clone so the caller's query can be reused for other axes without collecting
        // extra select, group-by and sort columns.
        SelectQueryImpl sqImpl = (SelectQueryImpl) sqImpl1.clone();
        Column count_col = yColumn.count();
        SortColumn sortCount_Col = new SortColumn(count_col, false);
        sqImpl.addSelectColumn(xColumn);
        sqImpl.addSelectColumn(count_col);
        // Grouping on xColumn makes each x value appear once, so resMap.put never overwrites an
        // earlier count.
        sqImpl.addGroupByColumn(xColumn);
        // Rows arrive sorted by count descending, but the returned HashMap does not keep that
        // order.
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
                // Column 1 must be a String and column 2 an Integer; a ClassCastException falls
                // into the catch below and the method returns null.
                String val1 = (String) ds.getValue(1);
                Integer val2 = (Integer) ds.getValue(2);
                logger.log(Level.INFO, "val1 : ", val1);
                logger.log(Level.INFO, "val2 : ", val2);
                resMap.put(val1, val2);
            }
            logger.log(Level.INFO, "Outside the while loop... ");
            ds.close();
        } catch (Exception eetp) {
            logger.log(Level.SEVERE, "Error when accessing relapi/dataset methods...", eetp);
            // Callers must tell null (query failed) apart from an empty map (no groups).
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

    public void displayDummyChart(HttpServletRequest request, String fileName, String displayTitle) {
        try {
            // The dataset stays empty so the plot draws only its no-data message.
            DefaultPieDataset dataset = new DefaultPieDataset();
            PiePlot3D plot = new PiePlot3D(dataset);
            plot.setNoDataMessage("Unable to display data");
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);

            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();

            // User ID and current millis make the image name unique per user and call, e.g.
            // fileName "WSByOS", user 5, time 123456 gives images/WSByOS_5_123456.jpg. deleteFiles
            // later removes these by substring match on fileName.
            file += File.separator + "images" + File.separator + fileName + "_" + userID + "_" + currentTime + ".jpg";

            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            ChartUtilities.saveChartAsPNG(new File(file), chart, 220, 170, info);
            // Attribute names carry fileName so several charts on one page keep separate image
            // maps and paths.
            request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", displayTitle);
            // graphNumber is the value stored by the last fetchGraph call; when it is null the key
            // becomes "nullChartTitle".
            request.setAttribute(graphNumber + "ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setColors(PiePlot3D plot) {
        DefaultPieDataset pieDataSet = (DefaultPieDataset) plot.getDataset();
        List keys = pieDataSet.getKeys();
        // The first eight sections get a positional colour; the key checks below then override it
        // for known status names, so unknown keys past index 7 keep JFreeChart's default paint.
        for (int i = 0; i < keys.size(); i++) {
            // Pie keys must be Strings or this cast throws.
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
            // These colours must stay in step with the CSS classes returned by getColor.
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
        DefaultCategoryDataset defCatDataSet = (DefaultCategoryDataset) plot.getDataset();
        // The plot's renderer must be a BarRenderer and its dataset a DefaultCategoryDataset.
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
            // Same palette as setColors plus the asset-type keys; keep both lists and getColor
            // consistent.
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
        String className = null;
        // Classes mirror the chart colours: green #a6ce39, blue #7d9cca, orange #f68c59, red
        // #fd6b54, yellow #fcd755. Any other key falls back to g_green; a null key throws.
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

        public java.lang.String generateItemLabel(CategoryDataset dataset, int series, int category) {
            System.out.println("LabelGenerator series " + series + " category " + category);
            // The label is the series name regardless of the value or category.
            return dataset.getRowKey(series).toString();
        }
    }

    // Deletes the old images whose names contain fileName
    public void deleteFiles(String dirPath, String fileName) {
        try {
            File file = new File(dirPath);
            // listFiles returns null for a missing directory; the resulting exception is only
            // printed.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File completefile = files[i];
                String newFileName = completefile.getName();
                // Substring match, not prefix: every file whose name contains fileName is removed,
                // including other users' images for the same chart.
                if (newFileName.indexOf(fileName) >= 0) {
                    completefile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLegend(HttpServletRequest request, Hashtable legendCount, String fileName, boolean isPieChart) {

        int datasetCount = legendCount.size();
        // An empty legend sets no attributes, so the page must cope with missing "legend" and
        // "style" entries.
        if (datasetCount > 0) {
            request.setAttribute("legend" + fileName, legendCount);
            if (isPieChart) {
                request.setAttribute("style" + fileName, "doubleLine");
            } else {
                // Pie legends always use two lines; bar legends switch at four entries, e.g. 3
                // gives singleLine, 4 gives doubleLine.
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

        // Colours are assigned from the dataset keys, so the dataset must be filled before this
        // call.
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
        // Null values are skipped instead of drawn as empty slices.
        plot.setIgnoreNullValues(true);
        // Slice labels are turned off; values are shown only through the tooltip, e.g. "In Use =
        // 12".
        plot.setLabelGenerator(null);
        plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} = {1}"));
    }

    // Legend and background
    private void setPieChartProperties(HttpServletRequest request, JFreeChart chart, PiePlot3D plot, boolean loadGraphInDialog, boolean hasValues) {


        if (loadGraphInDialog) {
            System.out.println("Inside loadGraphInDialogggggggggg");
            chart.setBorderPaint(Color.decode("#FFFFFF"));
            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            // The chart must have been built with a legend, otherwise getLegend returns null and
            // this throws.
            LegendTitle lt = chart.getLegend();
            lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));
        } else {
            String file = request.getRealPath("");
            if (hasValues) {
                // A fully transparent background lets the page's shadow image show behind the
                // chart.
                chart.setBackgroundPaint(new Color(0.0f, 0.0f, 0.0f, 0.0f));
                file = file + File.separator + "images" + File.separator + "bg_shadow.jpg";
            } else {
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));
                file = file + File.separator + "images" + File.separator + "bg_without_shadow.jpg";
            }

            ImageIcon bgIcon = new ImageIcon(file);
            bgIcon.getImage();
            // The negative bottom inset pulls the plot down into the padding area.
            chart.setPadding(new RectangleInsets(25.0d, 10d, -4d, 24d));

        }
    }

    // Dispatches to the chart builder matching graphName
    private void fetchGraph(String graphName, String fileName, HttpServletRequest request, String graphNumber, boolean loadGraphInDialog) throws Exception {

        // Stored on the instance because displayDummyChart reads it for its title attribute; it
        // must be set before dispatching.
        this.graphNumber = graphNumber;

        // Without an explicit fileName, the graph name doubles as the image and attribute prefix.
        if (fileName == null) {
            fileName = graphName;
        }

        System.out.println("filenameeeeeee " + fileName);

        // Some keys differ from the builder names, e.g. "WSByStates" calls addWSByState and
        // "SWVendorNC" calls addSWVendorsByNonCompliance. An unknown graphName sets nothing, and a
        // null one throws.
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

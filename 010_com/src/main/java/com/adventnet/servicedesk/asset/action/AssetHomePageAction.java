/*
 * Builds the asset and inventory dashboard for a Struts web application. execute reads request
 * parameters and per-account preferences to decide which named charts to draw, and fetchGraph
 * sends each name to one of the add… methods. Most of those methods query the database or read
 * counts, fill a JFreeChart pie or category dataset, and attach URL and tool-tip generators that
 * turn bars and slices into drill-down links. Each then writes an image under the web root's
 * images folder, after deleteFiles removes the user's earlier image for the same slot, and
 * publishes the image path, image map, legend and title as request attributes; most of them fall
 * back to displayDummyChart on failure. The graphNumber field is set by fetchGraph before any
 * chart method runs and is read by those methods to name the title attribute.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetDashboardUtil;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.contract.action.ContractViewAction;
import com.adventnet.servicedesk.purchase.action.PurchaseOrderListAction;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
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

/**
 * Request data goes into request attributes, except graphNumber, which lives on the instance and
 * is written by fetchGraph while it holds the instance lock.
 */
public class AssetHomePageAction extends Action {

    Logger logger = Logger.getLogger(AssetHomePageAction.class.getName());

    /**
     * Holds the slot label passed to fetchGraph ("first" to "fourth" on the full dashboard, null
     * for dialog and single-graph requests). The chart methods append "ChartTitle" to it when
     * naming the title attribute, so a null value produces the key "nullChartTitle" through string
     * concatenation.
     */
    String graphNumber = null;

    /**
     * Handles three kinds of request. With a "frame" parameter it draws one slot's chart for a
     * dialog and forwards to "graphInDialog". With "requiredGraph" it saves that graph as the
     * slot's preference, draws it inline and forwards to "requiredGraph". Otherwise it draws all
     * four slots and forwards to "success". Chart-building errors on these paths are logged and
     * shown as a failure message rather than thrown.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DBUtilities.getInstance();
        // The asset-only build just relabels the tab as Home. Every other build shows the
        // Dashboard tab and first checks the ViewInventoryWS permission.
        if (ServiceDeskUtil.getInstance().isAssetBuild()) {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));
        } else {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.dashboard"));
            boolean isAllowedAction = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS");
            if (!isAllowedAction) {
                // The error response is sent, and the method returns at once so that no chart is
                // built for a user without the permission.
                response.sendError(HttpServletResponse.SC_UNAUTHORIZED, new SDResourceBundle(request).getString("sdp.robo.messages.accessdenied"));
                return mapping.findForward(null);
            }
        }
        try {
            long accountId = WebClientUtil.getAccountId();
            // A "frame" value such as "second" selects a dialog-sized chart for that slot. The
            // graph comes from the account preference "secondGraph", or from the slot's default
            // when no preference has been saved.
            String frame = request.getParameter("frame");
            if (frame != null) {
                String gName = ServiceDeskUtil.getInstance().getUserPreference(accountId, frame + "Graph");
                // These defaults must match the ones in the four-slot branch below so that the
                // dialog shows the same chart as the inline slot. Any frame value other than first
                // to fourth leaves gName null; fetchGraph then throws, and the catch below reports
                // a failure.
                if (gName == null) {
                    if (frame.equals("first")) {
                        gName = "AssetSummary";
                    }
                    if (frame.equals("second")) {
                        // The second slot shows the contract summary only to users with the
                        // ViewContract role. All other users get the purchase-order summary.
                        if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewContract")) {
                            gName = "ContractSummary";
                        } else {
                            gName = "POSummary";
                        }
                    }
                    if (frame.equals("third")) {
                        gName = "WSByOS";
                    }
                    if (frame.equals("fourth")) {
                        gName = "SWVendorNC";
                    }
                }
                // In the dialog case the graph name doubles as the file-name prefix. graphNumber
                // is null, and loadGraphInDialog is true, so the chart is drawn at dialog size and
                // with a legend.
                fetchGraph(gName, gName, request, null, true);
                return mapping.findForward("graphInDialog");
            }
            String graphName = request.getParameter("requiredGraph");
            if (graphName != null) {
                String layoutPosition = request.getParameter("layoutPosition");
                // Stores the choice under layoutPosition + "Graph", for example "thirdGraph" when
                // layoutPosition is "third". This is the key that the four-slot branch reads on
                // the next full load. A missing layoutPosition stores the value under "nullGraph".
                ServiceDeskUtil.getInstance().setUserPreference(accountId, layoutPosition + "Graph", graphName);
                fetchGraph(graphName, graphName, request, null, false);
                return mapping.findForward("requiredGraph");
            } else {
                // Each slot reads its own preference. A null preference falls back to a fixed
                // default, so a new account sees AssetSummary, ContractSummary or POSummary,
                // WSByOS and SWVendorNC.
                String firstGraph = ServiceDeskUtil.getInstance().getUserPreference(accountId, "firstGraph");
                String secondGraph = ServiceDeskUtil.getInstance().getUserPreference(accountId, "secondGraph");
                String thirdGraph = ServiceDeskUtil.getInstance().getUserPreference(accountId, "thirdGraph");
                String fourthGraph = ServiceDeskUtil.getInstance().getUserPreference(accountId, "fourthGraph");
                if (firstGraph == null) {
                    firstGraph = "AssetSummary";
                }
                if (secondGraph == null) {
                    if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewContract")) {
                        secondGraph = "ContractSummary";
                    } else {
                        secondGraph = "POSummary";
                    }
                }
                if (thirdGraph == null) {
                    thirdGraph = "WSByOS";
                }
                if (fourthGraph == null) {
                    fourthGraph = "SWVendorNC";
                }
                // Each slot uses a fixed file-name prefix such as "firstDisplay" and its own graph
                // number. This keeps the four images and their request attributes apart even when
                // two slots show the same graph.
                fetchGraph(firstGraph, "firstDisplay", request, "first", false);
                fetchGraph(secondGraph, "secondDisplay", request, "second", false);
                fetchGraph(thirdGraph, "thirdDisplay", request, "third", false);
                fetchGraph(fourthGraph, "fourthDisplay", request, "fourth", false);
            }
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.homeAction.wsFetchExceptionMsg");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }

        // Defaults the view type to "Global" when the request does not name one, and exposes it to
        // the page.
        String viewType = request.getParameter("viewType");
        if (viewType == null) {
            viewType = "Global";
        }
        request.setAttribute("viewType", viewType);
        // For remote setups the scan summary is added by WSHomeAction into the same request before
        // the page is forwarded.
        if (AssetUtil.isRemote) {
            WSHomeAction WSHomeActionobject = new WSHomeAction();
            WSHomeActionobject.fetchScanSummary(request);
        }
        return mapping.findForward("success");

    }

    /**
     * Draws the licence-compliance pie limited to one manufacturer, which addSWCompliance looks up
     * by name, under the Microsoft compliance title.
     */
    public void addMicrosoftCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, true, bnd.getString("sdp.inventory.assethome.MSlisencecompliance"));
    }

    /**
     * Draws the licence-compliance pie across all manufacturers, which addSWCompliance does by
     * passing a null manufacturer id to the dataset lookup.
     */
    public void addAllSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        addSWCompliance(request, fileName, loadGraphInDialog, false, bnd.getString("sdp.inventory.assethome.SWlicensestatus"));
    }

    /**
     * Builds a compliance-status pie from SoftwareUtil's dataset. It collects each slice's count
     * and colour style for the page legend, links each slice to the software list filtered by
     * compliance type, and renders the chart. Any exception inside the try draws the placeholder
     * chart instead; the manufacturer lookup above the try is not covered by that catch.
     */
    public void addSWCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog, boolean isMicrosoft, String displayTitle) throws Exception {
        Long swManufacturerId = null;
        if (isMicrosoft) {
            SoftwareUtil swUtil = SoftwareUtil.getInstance();
            // Only the Microsoft variant filters by manufacturer. In the all-software case the id
            // stays null and is passed as such to getPieDataset.
            swManufacturerId = swUtil.getSoftwareManufacturerId("Microsoft Corporation");
        }
        try {
            // legendCount maps each compliance type to Properties holding "value" (the slice
            // count) and "style" (a class name from getColor). mfgIdByName maps the same type name
            // to the id from getSWComplianceTypeId, which the slice URLs need.
            Hashtable legendCount = new Hashtable();
            Hashtable mfgIdByName = new Hashtable();
            DefaultPieDataset dataset = SoftwareUtil.getInstance().getPieDataset(null, swManufacturerId);
            List complianceNameList = dataset.getKeys();
            for (String complianceType : (List<String>) complianceNameList) {
                Properties prop = new Properties();
                // The slice value is turned into an Integer by parsing its text form, so the
                // legend shows the same number as the slice.
                prop.put("value", new Integer(dataset.getValue(complianceType).toString()));
                prop.put("style", getColor(complianceType));
                legendCount.put(complianceType, prop);
                mfgIdByName.put(complianceType, CommonAssetUtil.getInstance().getSWComplianceTypeId(complianceType));
            }
            PiePlot3D plot = new PiePlot3D(dataset);
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            // Each slice links to the software list filtered by that slice's compliance-type id.
            // For the Microsoft chart the manufacturer id is looked up again here; if that lookup
            // fails, the link without the manufacturer filter is returned.
            plot.setURLGenerator(new StandardPieURLGenerator() {
                public String generateURL(PieDataset data, Comparable key, int pieIndex) {
                    String forward = "/SoftwareListView.do?softwareManufacturer=-1&site=-1&swType=2&swComplianceType=" + mfgIdByName.get(key) + "&fromSoftwareHome=true&showZeroCount=false";
                    if (isMicrosoft) {
                        try {
                            forward = "/SoftwareListView.do?softwareManufacturer=" + SoftwareUtil.getInstance().getSoftwareManufacturerId("Microsoft Corporation") + "&site=-1&swType=2&swComplianceType=" + mfgIdByName.get(key) + "&fromSoftwareHome=true&showZeroCount=false";
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                    }
                    return forward;
                }
            });
            // hasValues controls the background and the inline image size. An empty dataset
            // renders at 340x200 with the no-data message instead of 360x166.
            boolean hasValues = false;
            if (legendCount.size() > 0) {
                hasValues = true;
            }
            // The first chart has no legend. A dialog request replaces it with one that has a
            // legend, because the inline view shows its own HTML legend built from legendCount.
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
            if (loadGraphInDialog) {
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);
            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            // Deletes this user's earlier images for the same prefix before writing a new one. The
            // current millisecond time in the name gives each render its own URL; for example,
            // prefix "firstDisplay", user 7 and time 123456 give "firstDisplay_7_123456.png".
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID + "_" + currentTime + ".png";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // The inline image is encoded with an alpha channel so that the transparent background
            // set by setPieChartProperties (when there are values) stays transparent on the page.
            // The stream is closed in finally even if encoding fails.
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
                // The image map carries the slice links and tool tips recorded in info during
                // rendering. It is named fileName + "Chart" inline and fileName + "Chart_Dialog"
                // in the dialog.
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                // The dialog path uses JFreeChart's own PNG writer at a fixed 300x200 and fills
                // the same rendering info for the image map.
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            // Publishes the path relative to the web root, built from the same userID and
            // currentTime as the file just written so that the page points at this render.
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");
            // Pie charts always get the two-line legend style; see setLegend.
            setLegend(request, legendCount, fileName, true);
            request.setAttribute("displayChartName", displayTitle);
            request.setAttribute(graphNumber + "ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, displayTitle);
        }

    }

    /**
     * Draws a pie of workstations per state from the state-to-count map given by
     * AssetDashboardUtil. Each slice links to the workstation list filtered by that state. The
     * legend colours are also exported as hex strings so that the page legend matches the slices.
     */
    public void addWSByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        try {
            Map resultMap = AssetDashboardUtil.getInstance().getDataForWSByState(loadGraphInDialog);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);
            Hashtable legendCount = new Hashtable();
            DefaultPieDataset dataset = new DefaultPieDataset();
            Iterator it = resultMap.keySet().iterator();
            while (it.hasNext()) {
                String state = (String) it.next();
                Integer count = (Integer) resultMap.get(state);
                // The state name is both the slice key and the legend key, and getColor maps
                // well-known state names such as "In Use" or "In Store" to a style class.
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
                    // The slice key goes into the URL unencoded, so a state name containing spaces
                    // is sent as is.
                    return "/WorkstationListView.do?AssetType=" + key + "&wsType=0";
                }
            });
            boolean hasValues = false;
            if (legendCount.size() > 0) {
                hasValues = true;
            }

            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);

            // map each legend label to its slice colour as a hex string
            HashMap legendstyle = new HashMap();
            chart.getPlot().getLegendItems().get(0).getFillPaint().toString();
            // The iterator only counts the legend items. Each pass reads item number count again
            // from the plot to get its fill colour and label.
            Iterator itr = chart.getPlot().getLegendItems().iterator();
            int count = 0;
            while (itr.hasNext()) {
                String legendcolor = chart.getPlot().getLegendItems().get(count).getFillPaint().toString();
                String lebel = chart.getPlot().getLegendItems().get(count).getLabel().toString();
                // Cuts "java.awt.Color[" (15 characters) and the closing "]" off Color.toString(),
                // leaving "r=166,g=206,b=57". Each token loses its "r=" style prefix and is
                // converted to hex, giving "#a6ce39" for that colour.
                String value = legendcolor.substring(15, legendcolor.length() - 1);
                StringTokenizer stz = new StringTokenizer(value, ",");
                String hexvalue = "#";
                while (stz.hasMoreTokens()) {
                    String temp = stz.nextToken();
                    int cvalue = Integer.valueOf(temp.substring(2));
                    hexvalue += (Integer.toHexString(cvalue));

                }
                legendstyle.put(lebel, hexvalue);
                count++;
                itr.next();
            }
            // The colour map is stored under the fixed key "legendstylethirdDisplay", whatever
            // fileName is, together with the double-line legend style.
            request.setAttribute("legendstyle" + "thirdDisplay", legendstyle);
            request.setAttribute("styleline", "doubleLine");
            // The chart is rebuilt without a legend for inline display, and with a legend again
            // when the dialog is requested.
            chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);

            if (loadGraphInDialog) {
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);
            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // Same write path as the compliance pie: inline charts use alpha PNG encoding at a
            // size chosen by hasValues, and dialog charts use saveChartAsPNG at 300x200.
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
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");

            SDResourceBundle bnd = new SDResourceBundle(request);
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.WSBystate"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.WSBystate"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            SDResourceBundle bnd = new SDResourceBundle(request);
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.WSBystate"));
        }


    }

    /**
     * Draws a pie of resources per state from AssetDashboardUtil's map. Each slice links to the
     * resource list for that state, and the legend colours are published under
     * "legendstylefirstDisplay".
     */
    public void addResourcesByStateInfoGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        try {
            HashMap resultMap = AssetDashboardUtil.getInstance().getDataForResourcesByStateInfoGraph(loadGraphInDialog);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);

            DefaultPieDataset dataset = new DefaultPieDataset();
            Iterator it = resultMap.keySet().iterator();
            Hashtable legendCount = new Hashtable();
            while (it.hasNext()) {
                String state = (String) it.next();
                Integer count = (Integer) resultMap.get(state);
                Properties prop = new Properties();
                prop.put("value", count);
                // The colour style is taken from the raw state name before HTML encoding, so
                // getColor still recognises names such as "In Repair". The encoded name then
                // becomes both the legend key and the slice key.
                prop.put("style", getColor(state));
                state = XSSEncoder.getInstance().encodeHTML(state);
                legendCount.put(state, prop);
                dataset.setValue(state, count);

            }
            PiePlot3D plot = new PiePlot3D(dataset);
            setPiePlot3DProperties(plot, loadGraphInDialog, request);
            plot.setURLGenerator(new StandardPieURLGenerator() {
                public String generateURL(PieDataset data, Comparable key, int pieIndex) {
                    // The slice key used here is the HTML-encoded state name, because that is what
                    // was put into the dataset above.
                    return "/AssetListView.do?Type=Resources&isFirst=true&persistentAccountId=0&AssetType=" + key;
                }
            });
            boolean hasValues = false;
            if (legendCount.size() > 0) {
                hasValues = true;
            }
            String file = request.getRealPath("");
            // This first chart is built with a legend only so that its legend items can be read
            // for the colour map below. It is replaced before rendering.
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            // map each legend label to its slice colour as a hex string
            HashMap legendstyle = new HashMap();
            chart.getPlot().getLegendItems().get(0).getFillPaint().toString();
            Iterator itr = chart.getPlot().getLegendItems().iterator();
            int count = 0;
            while (itr.hasNext()) {
                String legendcolor = chart.getPlot().getLegendItems().get(count).getFillPaint().toString();
                String lebel = chart.getPlot().getLegendItems().get(count).getLabel().toString();
                // Same colour decoding as in addWSByState: for example,
                // "java.awt.Color[r=125,g=156,b=202]" becomes "#7d9cca".
                String value = legendcolor.substring(15, legendcolor.length() - 1);
                StringTokenizer stz = new StringTokenizer(value, ",");
                String hexvalue = "#";
                while (stz.hasMoreTokens()) {
                    String temp = stz.nextToken();
                    int cvalue = Integer.valueOf(temp.substring(2));
                    hexvalue += (Integer.toHexString(cvalue));

                }
                legendstyle.put(lebel, hexvalue);
                count++;
                itr.next();
            }
            request.setAttribute("legendstyle" + "firstDisplay", legendstyle);
            request.setAttribute("styleline", "doubleLine");
            // The legend is dropped for the inline image and restored for the dialog, matching the
            // other pie charts.
            chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);

            if (loadGraphInDialog) {
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            }
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);

            long currentTime = System.currentTimeMillis();
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png";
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
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".png");

            SDResourceBundle bnd = new SDResourceBundle(request);
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.resourcesbystate"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.resourcesbystate"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            SDResourceBundle bnd = new SDResourceBundle(request);
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.resourcesbystate"));
        }
    }

    /**
     * Resources-by-site stacked bar chart. The criteria value "Site" selects the
     * organisation-default label for rows without a site and the site-specific drill-down URLs.
     */
    public void addResourcesBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sqImpl = AssetDashboardUtil.getInstance().getQueryForResourcesBySite(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbysite"), request, sqImpl, "Site", loadGraphInDialog);
    }

    /**
     * Same as addResourcesBySite but grouped by region. Rows without a region are labelled with
     * the localized "none" text.
     */
    public void addResourcesByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sqImpl = AssetDashboardUtil.getInstance().getQueryForResourcesByRegion(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbyregion"), request, sqImpl, "Region", loadGraphInDialog);
    }

    /**
     * Runs sq, which must return count, resource category, resource type and group name in columns
     * 1 to 4. It stacks the localized series (IT, non-IT, components) on each site or region
     * column, links each segment to an asset drill-down, and renders the chart. The criteria
     * argument ("Site" or "Region") chooses the labels for missing groups and the link format.
     */
    public void saveResourceGraph(String xCol, String fileName, String displayChartName, HttpServletRequest request, SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        final String c = criteria;
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        String prevSiteName = null;
        try {
            int colCount = 0;
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            Hashtable legendCount = new Hashtable();
            // The query is handed to MDHSettings to update its criteria before it is executed.
            MDHSettings.getInstance().updateHelpdeskCriteria(sq);
            try {

                // The result set and connection are closed in the finally block even when a row
                // cast or a bundle lookup fails partway through the loop.
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");
                ds = relapi.executeQuery(sq, conn);
                int columnCount = 1;
                int componentsCount = 0;
                while (ds.next()) {
                    Integer resourceCount = (Integer) ds.getValue(1);
                    String resourceCategory = (String) ds.getValue(2);
                    String resourceType = (String) ds.getValue(3);
                    String siteName = (String) ds.getValue(4);
                    // A missing group name is shown as the organisation default for sites and as
                    // the localized "none" text for regions. The same label is recognised in the
                    // URL generator below.
                    if (siteName == null) {
                        if (c.equals("Site")) {
                            siteName = bnd.getString("sdp.admin.org.technician.organizationdefault");
                        } else {
                            siteName = bnd.getString("sdp.requests.dc.copy.none");
                        }
                        if (!siteName.equals(prevSiteName)) {
                            componentsCount = 0;
                            prevSiteName = siteName;
                        }
                    }
                    String displayType = null;
                    String displayType1 = null;
                    // Component rows form their own "Components" series. Other rows use category
                    // plus type, such as "IT Asset", as the colour key, and a localized label
                    // ("IT" or "Non-IT" plus the inventory word) as the series name.
                    if (resourceType.equals("Component")) {
                        displayType = "Components";
                        displayType1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listviewWS.components");
                        componentsCount = resourceCount;
                    } else {
                        displayType = resourceCategory + " " + resourceType;
                        if (resourceCategory.equals("IT")) {
                            displayType1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.asset.homepage.graph.it") + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory");
                        }
                        if (resourceCategory.equals("Non-IT")) {
                            displayType1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.asset.homepage.graph.nonit") + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory");

                        }
                    }
                    // The series is the localized type and the column is the site or region. Rows
                    // that share a column stack into one bar, and a repeated series and column
                    // pair replaces the earlier value.
                    dcd.setValue(resourceCount, displayType1, siteName);
                    Properties prop = new Properties();
                    prop.put("style", getColor(displayType));
                    // The legend is keyed by the English type so that getColor finds its style.
                    // Several rows of one type collapse into one legend entry.
                    legendCount.put(displayType, prop);
                    // colCount counts rows, not distinct columns. It sets the dialog bar width and
                    // image width below.
                    colCount++;
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            // Bundle text is stored with &#39; for HTML. Chart text is drawn literally, so the
            // apostrophe is restored first. The same replacement appears on every string drawn
            // into a chart.
            JFreeChart chart = ChartFactory.createStackedBarChart3D("", xCol, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assethome.resourcescount").replaceAll("&#39;", "'"), dcd, PlotOrientation.VERTICAL, false, true, true);
            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            if (loadGraphInDialog) {
                chart = ChartFactory.createStackedBarChart3D("", xCol, ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assethome.resourcescount").replaceAll("&#39;", "'"), dcd, PlotOrientation.VERTICAL, true, true, true);
                chart.getLegend();
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
                chart.setBackgroundImage(null);
            }
            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            plot.setNoDataMessage(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            // Inline bars are capped at 6% of the axis. Dialog bars get 5% when there are fewer
            // than 8 rows and 2% otherwise, so a wide dialog does not get very broad bars.
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }
            final ResourceBundle sdr1 = ResourcesUtil.getInstance().getResourceBundle(request);

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String colKey1 = colKey;
                    try {
                        colKey1 = URLEncoder.encode(colKey, "UTF-8");
                    } catch (Exception e) {
                        colKey1 = colKey;
                    }
                    String rowKey = (String) data.getRowKey(series);
                    // The localized series labels are built again the same way as in the loop, so
                    // each can be mapped back to the English type names used in asset-list URLs.
                    String itass = sdr1.getString("sdp.asset.homepage.graph.it") + " " + sdr1.getString("sdp.header.inventory");
                    String nonitass = sdr1.getString("sdp.asset.homepage.graph.nonit") + " " + sdr1.getString("sdp.header.inventory");
                    sdr1.getString("sdp.inventory.listviewWS.components");
                    String orgDefaulSite = sdr1.getString("sdp.admin.org.technician.organizationdefault");
                    // Any series that is neither the IT nor the non-IT label is treated as
                    // "Components".
                    if (rowKey.equals(itass)) {
                        rowKey = "IT Asset";
                    } else if (rowKey.equals(nonitass)) {
                        rowKey = "Non-IT Asset";
                    } else {
                        rowKey = "Components";
                    }
                    try {
                        ServiceDeskUtil.getInstance();
                        // Under an MSP licence a site column stands for an account, so the link
                        // goes to that account's asset list. If the lookup throws, the generic
                        // links below are used instead.
                        if (ServiceDeskUtil.isMSPLicense() && "Site".equals(c)) {
                            return "/AssetDrillDownListView.do?persistentAccountId=" + MSPFactory.getAccountUtil().getMSPAccountId(colKey) + "&Type=" + rowKey;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Columns that stand for "no site" or "no region" link to the not-known asset
                    // list for the grouping instead of a drill-down on the label text.
                    if (colKey.equals("None") || colKey.equals("Not in any site") || colKey.equals(orgDefaulSite) || colKey.equals(sdr1.getString("sdp.requests.dc.copy.none"))) {
                        if (c.equals("Site")) {
                            return "/AssetListViewForGraph.do?type=" + rowKey + "&criteria=SiteNotKnown" + "&ciTypeId=" + null + "&fromTab=" + "Asset";
                        } else if (c.equals("Region")) {
                            return "/AssetListViewForGraph.do?type=" + rowKey + "&criteria=RegionNotKnown" + "&ciTypeId=" + null + "&fromTab=" + "Asset";
                        }
                    }
                    // The general case drills down on the grouping column, passing the URL-encoded
                    // column label and the English type.
                    return "/AssetDrillDownListView.do?columnNames=" + c + "&columnValues=" + colKey1 + "&Type=" + rowKey;

                }
            });
            // The tool tip shows the HTML-encoded series label and its count. If the encoder
            // fails, the raw label is shown with spaces around the "=".
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(rowKey) + "=" + value;
                    } catch (Exception e) {
                        return rowKey + " = " + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            // Runs after setRenderer because setStackedBarColors reads the renderer from the plot
            // and colours its series by name and position.
            setStackedBarColors(plot, request);
            CategoryAxis domainAxis = plot.getDomainAxis();
            // Rotates category labels upward by 30 degrees (PI/6 radians) and wraps them over at
            // most two lines, so that long site names fit under narrow bars.
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                // The dialog image widens with the data at 80 pixels per row, with a minimum of
                // 550. For example, 5 rows give 550 (not 400) and 10 rows give 800.
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            setLegend(request, legendCount, fileName, false);
            request.setAttribute("displayChartName", displayChartName);
            request.setAttribute(graphNumber + "ChartTitle", displayChartName);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, displayChartName);
        }

    }

    /**
     * These wrappers fetch a workstation query from AssetDashboardUtil and pass it to saveFile.
     * The first argument is an axis label that saveFile does not use. The criteria argument is
     * both the label for missing values and the column name put into drill-down URLs.
     */
    public void addWSByDepartment(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByDepartment(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Department", fileName, bnd.getString("sdp.inventory.assethome.WSBydepartment"), request, sq, "Department", loadGraphInDialog);
    }

    public void addWSBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSBySite(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Site", fileName, bnd.getString("sdp.inventory.assethome.WSBysite"), request, sq, "Site", loadGraphInDialog);
    }

    public void addWSByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByRegion(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Region", fileName, bnd.getString("sdp.inventory.assethome.WSByregion"), request, sq, "Region", loadGraphInDialog);
    }

    public void addWSByDomain(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByDomain(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Domain", fileName, bnd.getString("sdp.reports.reportHome.WSByDomain"), request, sq, "Domain", loadGraphInDialog);
    }

    /**
     * Plots four failed-audit counts (desktops and laptops, over 7 and 30 days) as one bar series.
     * The URL generator depends on the bars staying in the order in which they are added here.
     */
    public void addWSUnaudited(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        int desktopCount7days = AssetUtil.getInstance().getFailedWSCount("Desktop", "7");
        int laptopCount7days = AssetUtil.getInstance().getFailedWSCount("Laptop", "7");
        int desktopCount30days = AssetUtil.getInstance().getFailedWSCount("Desktop", "30");
        int laptopCount30days = AssetUtil.getInstance().getFailedWSCount("Laptop", "30");
        SDResourceBundle bnd = new SDResourceBundle(request);

        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            // The column order 0 to 3 is desktop 7, desktop 30, laptop 7, laptop 30.
            // DefaultCategoryDataset keeps keys in insertion order, and the URL generator below
            // decodes that order by index.
            dcd.setValue(new Integer(desktopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop7").replaceAll("&#39;", "'"));
            dcd.setValue(new Integer(desktopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop30").replaceAll("&#39;", "'"));
            dcd.setValue(new Integer(laptopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop7").replaceAll("&#39;", "'"));
            dcd.setValue(new Integer(laptopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop30").replaceAll("&#39;", "'"));

            String count = bnd.getString("sdp.reports.default.summary_count").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            renderer.setMaximumBarWidth(0.06);
            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                    String wsType = null;
                    String auditFilter = null;
                    // The category index is mapped back to the workstation type and period. For
                    // example, index 2 gives "/FailedWsListView.do?wsType=Laptop&auditFilter=7
                    // days".
                    if (category == 0) {
                        wsType = "Desktop";
                        auditFilter = "7 days";
                    } else if (category == 1) {
                        wsType = "Desktop";
                        auditFilter = "30 days";
                    } else if (category == 2) {
                        wsType = "Laptop";
                        auditFilter = "7 days";
                    } else if (category == 3) {
                        wsType = "Laptop";
                        auditFilter = "30 days";
                    }
                    return "/FailedWsListView.do?wsType=" + wsType + "&auditFilter=" + auditFilter;
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        // The tool tip shows the column label, not the empty series name, since
                        // this chart has only one unnamed series.
                        return XSSEncoder.getInstance().encodeHTML(colKey) + "=" + value;
                    } catch (Exception e) {
                        return colKey + " = " + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(3);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // Inline charts are written at 340x200 and dialog charts at a fixed 550x250, because
            // this chart always has exactly four bars.
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 550, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
        }
    }

    public void addWSByProcessorType(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByProcessorType(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        // The criteria here is a table-qualified column name, not a grouping keyword, so
        // saveFile's URL generator skips its keyword branches and uses its processor-specific or
        // generic filter links.
        saveFile("Processor Type", fileName, bnd.getString("sdp.inventory.assethome.WSByprocessortype"), request, sq, "ProcessorInfo.CPUNAME", loadGraphInDialog);
    }

    public void addWSByOS(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByOS(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("OS", fileName, bnd.getString("sdp.reports.reportHome.WSByOS").replaceAll("&#39;", "'"), request, sq, "OS", loadGraphInDialog);
    }

    /**
     * Runs sq, which must return a count and a group label in columns 1 and 2, and draws one bar
     * per label. Missing labels are folded into a single "unknown" bar added last, and each bar is
     * linked to a workstation list chosen by the criteria.
     */
    private void saveFile(String xCol, String fileName, String displayChartName, HttpServletRequest request, SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
        final String c = criteria;
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            HashMap hm = new HashMap();
            MDHSettings.getInstance().updateHelpdeskCriteria(sq);
            int colCount = 0;
            int notKnownCount = 0;
            boolean isNotKnownAvailable = false;
            try {
                logger.log(Level.FINE," Select Query : " + relapi.getSelectSQL(sq));
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sq, conn);
                while (ds.next()) {
                    Integer count = (Integer) ds.getValue(1);
                    String ycol = (String) ds.getValue(2);
                    // Null, "-" and empty labels are normalised. For sites they become the
                    // organisation-default label; for every other criteria they become the
                    // localized unknown label, which the next check then merges.
                    if (ycol == null || ycol.equals("-") || ycol.equals("")) {
                        if (c.equals("Site")) {
                            ycol = bnd.getString("sdp.admin.org.technician.organizationdefault");
                        } else {
                            ycol = bnd.getString("sdp.dashboard.asset.graph.unknown");
                        }
                    }
                    // Unknown rows are summed instead of plotted. For example, two OS rows with
                    // null and "-" and counts 3 and 2 become one "unknown" bar of 5.
                    if (ycol.equals(bnd.getString("sdp.dashboard.asset.graph.unknown"))) {
                        isNotKnownAvailable = true;
                        notKnownCount += count.intValue();
                    } else {
                        dcd.setValue(count, "", ycol);
                    }
                    // colCount also counts the merged unknown rows, so it can exceed the number of
                    // bars drawn.
                    colCount++;
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }
            // Adding the merged bar after the loop puts it after all the other columns, because
            // the dataset keeps insertion order.
            if (isNotKnownAvailable) {
                dcd.setValue(new Integer(notKnownCount), "", bnd.getString("sdp.dashboard.asset.graph.unknown"));
            }

            String count = bnd.getString("sdp.reports.default.summary_count").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();

            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            // A small item margin leaves a gap between the 3D bars of the single series.
            renderer.setItemMargin(0.03);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }

            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                    // The grouping keywords have their own not-known links and drill-down format.
                    // Table-qualified criteria such as manufacturer or processor fall through to
                    // the branches further down.
                    if (c.equals("OS") || c.equals("Department") || c.equals("Site") || c.equals("Region") || c.equals("Domain")) {
                        // A column counts as not known when it is the literal "Not Known", the
                        // organisation-default label or the localized unknown label, so both
                        // merged and normalised bars reach the not-known lists.
                        if (colKey.equals("Not Known") || bnd.getString("sdp.admin.org.technician.organizationdefault").equals(colKey) || bnd.getString("sdp.dashboard.asset.graph.unknown").equals(colKey)) {
                            if (c.equals("OS")) {
                                return "/WorkstationListViewForGraph.do?criteria=" + "OSNotKnown";
                            } else if (c.equals("Department")) {
                                return "/WorkstationListViewForGraph.do?criteria=" + "DepartmentNotKnown";
                            } else if (c.equals("Site")) {
                                return "/WorkstationListViewForGraph.do?criteria=" + "SiteNotKnown";
                            } else if (c.equals("Region")) {
                                return "/WorkstationListViewForGraph.do?criteria=" + "RegionNotKnown";
                            } else if (c.equals("Domain")) {
                                // The domain case lists workstations with domain id -1 instead of
                                // using a WorkstationListViewForGraph criteria.
                                return "/WorkstationListView.do?domainId=-1&wsType=0&persistentAccountId=0";
                            }
                        }
                        String colKey1 = colKey;
                        try {
                            ServiceDeskUtil.getInstance();
                            // Under an MSP licence a site column is resolved to an account id, and
                            // the link opens that account's workstations.
                            if (ServiceDeskUtil.isMSPLicense() && "Site".equals(c)) {
                                return "/WSDrillDownListView.do?persistentAccountId=" + MSPFactory.getAccountUtil().getMSPAccountId(colKey);
                            } else {
                                colKey1 = URLEncoder.encode(colKey, "UTF-8");
                                return "/WSDrillDownListView.do?columnNames=" + c + "&columnValues=" + colKey1;
                            }
                        } catch (Exception e) {
                            colKey1 = colKey;
                        }

                        return "/WSDrillDownListView.do?columnNames=" + c + "&columnValues=" + colKey1;
                    } else if (c.equalsIgnoreCase("SystemInfo.Manufacturer") && colKey.equals("Not Known")) {
                        return "/WorkstationListViewForGraph.do?criteria=ManufacturerNotKnown&persistentAccountId=0";
                    } else if (c.equals("ProcessorInfo.CPUNAME") && colKey.equals("Not Known")) {
                        return "/WorkstationListViewForGraph.do?criteria=ProcessorInfoNotKnown";
                    }
                    // The default link filters on the criteria column with the URL-encoded label.
                    // If the encoder throws, a second attempt is made, and the raw label is used
                    // when that fails too.
                    try {
                        return "/WSDrillDownListView.do?filterColumn=" + c + "&filterValue=" + XSSEncoder.getInstance().encodeURL(colKey);
                    } catch (Exception e) {
                        try {
                            return "/WSDrillDownListView.do?filterColumn111=" + c + "&filterValue=" + XSSEncoder.getInstance().encodeURL(colKey);
                        } catch (Exception e1) {
                            return "/WSDrillDownListView.do?filterColumn111=" + c + "&filterValue=" + colKey;
                        }
                    }
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(colKey) + " = " + value;
                    } catch (Exception e) {
                        return colKey + " = " + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(3);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
            } else {
                // Same dialog width rule as the resource graph: colCount × 80 pixels with a
                // minimum of 550, so 12 rows give a 960-pixel image.
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
            }
            if (loadGraphInDialog) {
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            } else {
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", displayChartName);
            request.setAttribute(graphNumber + "ChartTitle", displayChartName);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, displayChartName);
        }
    }

    public void addWSByManufacturer(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq = AssetDashboardUtil.getInstance().getQueryForWSByManufacturer(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Workstation Manufacturer", fileName, bnd.getString("sdp.reports.reportHome.WSByManufact"), request, sq, "SystemInfo.MANUFACTURER", loadGraphInDialog);
    }

    /**
     * Draws installations per software vendor. It keeps vendor ids and product counts on the side
     * so that each bar can link to the vendor's software list and show both numbers in its tool
     * tip.
     */
    public void addSWVendorsByVolume(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForSWVendorsByVolume(loadGraphInDialog);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            HashMap countByVendor = new HashMap();
            HashMap vendorIdByName = new HashMap();
            int colCount = 0;
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sql, conn);
                while (ds.next()) {
                    // The query columns are product count (Integer), installation count (Long),
                    // vendor name and vendor id, read by position.
                    Integer productCount = (Integer) ds.getValue(1);
                    Long installationsCount = (Long) ds.getValue(2);
                    String vendor = (String) ds.getValue(3);
                    // Vendors named "-" and vendors with no installations are left out of the
                    // chart and of both side maps.
                    if (!vendor.equals("-") && installationsCount.intValue() > 0) {
                        dcd.setValue(installationsCount, "", vendor);
                        countByVendor.put(vendor, productCount);
                        // The vendor id is stored by name because the URL generator receives only
                        // the column label.
                        vendorIdByName.put(vendor, ds.getLong(4));
                        colCount++;
                    }
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            String count = bnd.getString("sdp.reports.customReport.reportcount").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }

            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                    // An empty column label links to the unfiltered software list.
                    if (colKey.equals("")) {
                        return "/SoftwareListView.do";
                    }
                    return "/SoftwareListView.do?softwareManufacturer=" + vendorIdByName.get(colKey) + "&site=-1&swType=2&swComplianceType=0&fromSoftwareHome=true&showZeroCount=false";
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    // Values are cast to Long here because the installation counts were stored as
                    // Long in the loop above.
                    Long value = (Long) dataset.getValue(rowKey, colKey);
                    Integer productCount = (Integer) countByVendor.get(colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(colKey) + " " + value + " Installations of " + productCount + " software";
                    } catch (Exception e) {
                        return colKey + " " + value + " Installations of " + productCount + " software";
                    }
                }
            });
            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
        }

    }

    /**
     * Draws rarely used software as bars of usage count per product. Each bar links to the
     * workstations that have that software, using the software id collected here.
     */
    public void addSWRarelyUsed(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForSWRarelyUsed(loadGraphInDialog);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            HashMap hm = new HashMap();
            int colCount = 0;
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sql, conn);
                while (ds.next()) {
                    Integer rarelyUsedCount = (Integer) ds.getValue(1);
                    String softwareName = (String) ds.getValue(2);
                    Long swId = (Long) ds.getValue(3);
                    // Products named "-" and products with a zero count are skipped, and only
                    // plotted products are put into the name-to-id map.
                    if (!softwareName.equals("-") && rarelyUsedCount.intValue() > 0) {
                        dcd.setValue(rarelyUsedCount, "", softwareName);
                        hm.put(softwareName, swId);
                        colCount++;
                    }
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            String count = bnd.getString("sdp.reports.customReport.reportcount").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }

            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                    // The software id is looked up by bar label. Two products with the same name
                    // share one bar, and the id of the later row is kept.
                    Long softwareId = (Long) hm.get(colKey);

                    return "/SWWorkstationListView.do?criteria=" + softwareId;
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(colKey) + " rarely used" + " in " + value + " installation(s)";
                    } catch (Exception e) {
                        return colKey + " rarely used" + " in " + value + " installation(s)";
                    }

                }
            });

            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWrareused"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.SWrareused"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.SWrareused").replaceAll("&#39;", "'"));
        }
    }

    /**
     * Draws the number of software products per category. Each bar links to the software list
     * filtered by that category.
     */
    public void addSWByCategory(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForSWByCategory(loadGraphInDialog);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            HashMap hm = new HashMap();
            int colCount = 0;
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sql, conn);
                while (ds.next()) {
                    Integer productCount = (Integer) ds.getValue(1);
                    String swCategory = (String) ds.getValue(2);
                    // Null, "-" and empty categories are shown under the localized "none" label.
                    // Several such rows write the same column, so the last one's count is kept.
                    if (swCategory == null || swCategory.equals("-") || swCategory.equals("")) {
                        swCategory = bnd.getString("sdp.requests.dc.copy.none");
                    }
                    dcd.setValue(productCount, "", swCategory);
                    colCount++;
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            String count = bnd.getString("sdp.reports.customReport.reportcount").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            renderer.setMaximumBarWidth(0.05);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }

            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    try {
                        // The category label is URL-encoded into the software-category filter
                        // parameter. If the encoder throws, the raw label is used.
                        return "/SoftwareListView.do?softwareManufacturer=-1&site=-1&swType=2&swComplianceType=0&fromSoftwareHome=true&SC-SoftwareCategory-SOFTWARECATEGORY=" + XSSEncoder.getInstance().encodeURL((String) data.getColumnKey(category)) + "&showZeroCount=false";
                    } catch (Exception e) {
                        return "/SoftwareListView.do?softwareManufacturer=-1&site=-1&swType=2&swComplianceType=0&fromSoftwareHome=true&SC-SoftwareCategory-SOFTWARECATEGORY=" + data.getColumnKey(category) + "&showZeroCount=false";
                    }
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    Integer productCount = (Integer) hm.get(colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(colKey) + "=" + value;
                    } catch (Exception e) {
                        return colKey + "=" + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWbycategory"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.SWbycategory"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.SWbycategory"));
        }

    }

    /**
     * These wrappers pass a grouping query to saveITAssetsGraph. The grouping name is both the
     * range-axis label and the drill-down column, and the site title has its HTML apostrophe
     * restored before use.
     */
    public void addITAssetsByDepartment(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForITAssetsByDepartment(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveITAssetsGraph(null, "Department", fileName, bnd.getString("sdp.inventory.assethome.assetsbydepartment"), request, sql, "Department", loadGraphInDialog);
    }

    public void addITAssetsBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForITAssetsBySite(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveITAssetsGraph(null, "Site", fileName, bnd.getString("sdp.inventory.assethome.assetsbysite").replaceAll("&#39;", "'"), request, sql, "Site", loadGraphInDialog);
    }

    public void addITAssetsByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForITAssetsByRegion(loadGraphInDialog);
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveITAssetsGraph(null, "Region", fileName, bnd.getString("sdp.inventory.assethome.assetsbyregion"), request, sql, "Region", loadGraphInDialog);
    }

    /**
     * Runs sq, which must return count, product type and group name in columns 1 to 3. It stacks
     * one series per department, site or region on each product-type column, links segments to
     * workstation or asset drill-downs, and renders the chart. On failure only the stack trace is
     * printed, so no image attributes are set for the slot.
     */
    private void saveITAssetsGraph(String xCol, String yCol, String fileName, String displayChartName, HttpServletRequest request, SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception {
        final String c = criteria;
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            MDHSettings.getInstance().updateHelpdeskCriteria(sq);
            int colCount = 0;
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sq, conn);
                while (ds.next()) {
                    Integer resourceCount = (Integer) ds.getValue(1);
                    String componentType = (String) ds.getValue(2);
                    String deptName = (String) ds.getValue(3);
                    // Rows without a group name are left out and do not add to colCount.
                    if (deptName == null) {
                        continue;
                    }
                    // The series is the group name and the column is the product type, so each
                    // product type gets one stacked bar with one coloured segment per group.
                    dcd.setValue(resourceCount, deptName, componentType);
                    colCount++;
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            // Unlike the other bar charts, this one keeps the JFreeChart legend in both modes,
            // because the series are group names that have no HTML legend.
            JFreeChart chart = ChartFactory.createStackedBarChart3D("", xCol, yCol, dcd, PlotOrientation.VERTICAL, true, true, true);

            if (!loadGraphInDialog) {
                // Inline images use the light blue background "#ECF3F8"; dialog images are white.
                chart.setBackgroundPaint(Color.decode("#ECF3F8"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);

                    String rowKey1 = rowKey;
                    try {
                        rowKey1 = URLEncoder.encode(rowKey, "UTF-8");
                    } catch (Exception e) {
                        rowKey1 = rowKey;
                    }

                    try {
                        // Workstation segments open the workstation drill-down for the group. If
                        // looking up the localized workstation type throws, the same workstation
                        // link is returned.
                        if (colKey.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && (c.equals("Department") || c.equals("Site") || c.equals("Region"))) {
                            return "/WSDrillDownListView.do?columnNames=" + c + "&columnValues=" + rowKey1;
                        }
                    } catch (Exception e) {
                        return "/WSDrillDownListView.do?columnNames=" + c + "&columnValues=" + rowKey1;
                    }
                    // Every other product type opens the asset drill-down filtered by group and
                    // type. The group is URL-encoded, but the type is inserted as is.
                    return "/AssetDrillDownListView.do?columnNames=" + c + "&columnValues=" + rowKey1 + "&Type=" + colKey;
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);

                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(rowKey) + "=" + value;
                    } catch (Exception e) {
                        return rowKey + " = " + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            setStackedBarColors(plot, request);

            // The legend exists because the chart was created with legend=true. Its items get a
            // 10-point Verdana font so that long group names fit.
            LegendTitle lt = (LegendTitle) chart.getLegend();
            lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));

            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", displayChartName);
            request.setAttribute(graphNumber + "ChartTitle", displayChartName);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws assets per product type, stacked by state. Each segment links to the workstation or
     * asset list for that state and type.
     */
    public void addITAssetsByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForITAssetsByState(loadGraphInDialog);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            //first add zero-valued placeholder records
            dcd.setValue(new Integer(0), "In Store", AssetUtil.getInstance().getEditedProductType("Workstation"));
            // Because DefaultCategoryDataset keeps keys in first-insertion order, these five
            // product types are always the first columns and in this order, even when the query
            // returns none of them. A later row for "In Store" and the same type replaces the
            // zero.
            dcd.setValue(new Integer(0), "In Store", AssetUtil.getInstance().getEditedProductType("Printer"));
            dcd.setValue(new Integer(0), "In Store", AssetUtil.getInstance().getEditedProductType("Router"));
            dcd.setValue(new Integer(0), "In Store", AssetUtil.getInstance().getEditedProductType("Switch"));
            dcd.setValue(new Integer(0), "In Store", AssetUtil.getInstance().getEditedProductType("Access Point"));
            int colCount = 0;
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sql, conn);
                while (ds.next()) {
                    Integer resourceCount = (Integer) ds.getValue(1);
                    String componentType = (String) ds.getValue(2);
                    String resourceState = (String) ds.getValue(3);
                    // The series is the state and the column is the product type, so each type
                    // becomes one bar split into state segments.
                    dcd.setValue(resourceCount, resourceState, componentType);
                    colCount++;
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }

            // The chart has no title and no domain label, and its range axis is labelled with the
            // fixed English text "Resource State".
            JFreeChart chart = ChartFactory.createStackedBarChart3D(null, null, "Resource State", dcd, PlotOrientation.VERTICAL, true, true, true);

            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#ECF3F8"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();

            SDResourceBundle bnd = new SDResourceBundle(request);
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            // The item margin of 0.5 gives extra space between bars.
            renderer.setItemMargin(0.5);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                    try {
                        // Workstation segments link to the workstation list filtered by state. An
                        // exception from the type lookup returns that same link.
                        if (colKey.equals(AssetUtil.getInstance().getEditedProductType("Workstation"))) {
                            return "/WorkstationListView.do?AssetType=" + rowKey + "&wsType=0";
                        }
                    } catch (Exception e) {
                        return "/WorkstationListView.do?AssetType=" + rowKey + "&wsType=0";
                    }
                    String rowKey1 = rowKey;
                    try {
                        rowKey1 = URLEncoder.encode(rowKey, "UTF-8");
                    } catch (Exception e) {
                        rowKey1 = rowKey;
                    }
                    // Other segments filter assets on the AssetState column with the URL-encoded
                    // state and the unencoded product type.
                    return "/AssetDrillDownListView.do?columnNames=AssetState&columnValues=" + rowKey1 + "&Type=" + colKey;
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(rowKey) + "=" + value;
                    } catch (Exception e) {
                        return rowKey + " = " + value;
                    }
                }
            });

            LegendTitle lt = (LegendTitle) chart.getLegend();
            lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));
            plot.setRenderer(renderer);
            // setStackedBarColors gives the states fixed colours, such as green for "In Use" and
            // blue for "In Store", whatever their series index.
            setStackedBarColors(plot, request);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.assetsbystate"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.assetsbystate"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            SDResourceBundle bnd = new SDResourceBundle(request);
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.assetsbystate"));
        }

    }

    /**
     * Draws under-licensed counts per software manufacturer as a single-series bar chart. Each bar
     * links to that manufacturer's software list filtered by compliance type 2.
     */
    public void addSWVendorsByNonCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sql = AssetDashboardUtil.getInstance().getQueryForSWVendorsByNonCompliance(loadGraphInDialog);
        RelationalAPI relapi = RelationalAPI.getInstance();
        Connection conn = null;
        DataSet ds = null;
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            int colCount = 0;
            Integer othersoverLicensedCount = null;
            Hashtable mfgIdByName = new Hashtable();
            try {
                conn = DBUtilities.getInstance().getConnection("Save Resource Graph");

                ds = relapi.executeQuery(sql, conn);
                while (ds.next()) {
                    Integer underLicensedCount = (Integer) ds.getValue(1);
                    String manufacturerName = (String) ds.getValue(2);
                    // Every row goes into one series named with the localized under-licensed
                    // label, so setStackedBarColors later paints it with the under-licensed
                    // orange.
                    dcd.setValue(underLicensedCount, bnd.getString("sdp.asset.software.underlicensed").replaceAll("&#39;", "'"), manufacturerName);
                    colCount++;
                    // The manufacturer id is stored by name so that the URL generator, which
                    // receives only the column label, can add it to the link.
                    mfgIdByName.put(manufacturerName, ds.getLong(3));
                }
            } finally {
                DBUtilities.closeQuietly(ds);
                DBUtilities.closeQuietly(conn);
            }
            String count = bnd.getString("sdp.reports.customReport.reportcount").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createStackedBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            // The inline chart has no legend. The dialog chart is rebuilt with a legend, a white
            // background and no background image.
            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            if (loadGraphInDialog) {
                chart = ChartFactory.createStackedBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, true, true, true);
                chart.getLegend();
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
                chart.setBackgroundImage(null);
            }

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            if (!loadGraphInDialog) {
                renderer.setMaximumBarWidth(0.06);
            } else {
                if (colCount < 8) {
                    renderer.setMaximumBarWidth(0.05);
                } else {
                    renderer.setMaximumBarWidth(0.02);
                }
            }
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);

                    if (colKey.equals("")) {
                        return "/SoftwareListView.do";
                    }
                    return "/SoftwareListView.do?softwareManufacturer=" + mfgIdByName.get(colKey) + "&site=-1&swType=2&swComplianceType=2&fromSoftwareHome=true&showZeroCount=false";
                }
            });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    Integer value = (Integer) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(rowKey) + "=" + value;
                    } catch (Exception e) {
                        return rowKey + " = " + value;
                    }

                }
            });
            plot.setRenderer(renderer);
            setStackedBarColors(plot, request);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(2);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                int width = colCount * 80;
                if (colCount < 8) {
                    width = 550;
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWvendorenon"));
            request.setAttribute(graphNumber + "ChartTitle", bnd.getString("sdp.inventory.assethome.SWvendorenon"));
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, bnd.getString("sdp.inventory.assethome.SWvendorenon"));
        }
    }

    /**
     * Counts overdue purchase orders and those due within 7 and 30 days, using the list action's
     * display models, and passes the three counts to generatePOGraph as one bar series.
     */
    public void addPOSummary(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        PurchaseOrderListAction pol = new PurchaseOrderListAction();
        CVTableModelImpl cvt = pol.getDisplayModel("OverduePOs");
        long overduePOs = cvt.getTotalRecordsCount();
        cvt = pol.getDisplayModel("PODueFor7days");
        long poDueFor7Days = cvt.getTotalRecordsCount();
        cvt = pol.getDisplayModel("PODueFor30days");
        long poDueFor30days = cvt.getTotalRecordsCount();

        SDResourceBundle bnd = new SDResourceBundle(request);
        DefaultCategoryDataset dcd = new DefaultCategoryDataset();
        // The bar labels are the localized status texts. generatePOGraph's URL generator compares
        // against these same texts to find the list status for each bar.
        dcd.setValue(new Long(overduePOs), "", bnd.getString("sdp.puchase.POListAct.select6").replaceAll("&#39;", "'"));
        dcd.setValue(new Long(poDueFor7Days), "", bnd.getString("sdp.puchase.POListAct.select7").replaceAll("&#39;", "'"));
        dcd.setValue(new Long(poDueFor30days), "", bnd.getString("sdp.puchase.POListAct.select8").replaceAll("&#39;", "'"));
        generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.purchase.title").replaceAll("&#39;", "'"), loadGraphInDialog);
    }

    /**
     * Counts contracts that expired recently and those expiring within 7 and 30 days, using the
     * contract view's display models, and renders them through the same bar-chart routine as the
     * purchase-order summary.
     */
    public void addContractSummary(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        ContractViewAction contPol = new ContractViewAction();
        CVTableModelImpl cvt = contPol.getDisplayModel("Recent_Expired_Contract");
        long contractsExpiredinlast7days = cvt.getTotalRecordsCount();
        cvt = contPol.getDisplayModel("Contract_Expiring_In_7days");
        long contractsExpiringin7Days = cvt.getTotalRecordsCount();
        cvt = contPol.getDisplayModel("Contract_Expiring_In_30days");
        long contractsExpiringin30Days = cvt.getTotalRecordsCount();
        SDResourceBundle bnd = new SDResourceBundle(request);
        DefaultCategoryDataset dcd = new DefaultCategoryDataset();
        dcd.setValue(new Long(contractsExpiredinlast7days), "", bnd.getString("sdp.home.global.contract.expired.description").replaceAll("&#39;", "'"));
        dcd.setValue(new Long(contractsExpiringin7Days), "", bnd.getString("sdp.home.global.contract.duenext7.title").replaceAll("&#39;", "'"));
        dcd.setValue(new Long(contractsExpiringin30Days), "", bnd.getString("sdp.home.global.contract.duenext30.title").replaceAll("&#39;", "'"));
        generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.contract.title").replaceAll("&#39;", "'"), loadGraphInDialog);
    }

    /**
     * Draws a single-series bar chart from the given counts. Bars link to purchase-order or
     * contract lists by mapping each localized label back to a status key. This routine serves
     * both the purchase-order and contract summaries.
     */
    public void generatePOGraph(HttpServletRequest request, String fileName, DefaultCategoryDataset dcd, String chartName, boolean loadGraphInDialog) throws Exception {
        try {
            SDResourceBundle bnd = new SDResourceBundle(request);
            String count = bnd.getString("sdp.reports.customReport.reportcount").replaceAll("&#39;", "'");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);
            if (!loadGraphInDialog) {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            } else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
            renderer.setMaximumBarWidth(0.06);
            renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
          
            final SDResourceBundle bnd11 = new SDResourceBundle(request);
            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String) data.getColumnKey(category);
                    String rowKey = (String) data.getRowKey(series);
                     // The three purchase-order labels are replaced by their list status keys and
                     // then fall through to the purchase-order link at the end. The three contract
                     // labels return contract-view links directly.
                     if (colKey.equals(bnd11.getString("sdp.puchase.POListAct.select6").replaceAll("&#39;", "'"))) {
                    colKey = "OverduePOs";
                }
                else if (colKey.equals(bnd11.getString("sdp.puchase.POListAct.select7").replaceAll("&#39;", "'"))) {
                    colKey = "PODueFor7days";
                }
                else if (colKey.equals(bnd11.getString("sdp.puchase.POListAct.select8").replaceAll("&#39;", "'"))) {
                    colKey = "PODueFor30days";
                }
                 else if(colKey.equals(bnd11.getString("sdp.home.global.contract.expired.description").replaceAll("&#39;", "'")))
                {
                    return "/ContractView.do?status=Recent_Expired_Contract";
                 }
                 else if(colKey.equals(bnd11.getString("sdp.home.global.contract.duenext7.title").replaceAll("&#39;", "'")))
                {
                    return "/ContractView.do?status=Contract_Expiring_In_7days";
                 }
                 else if(colKey.equals(bnd11.getString("sdp.home.global.contract.duenext30.title").replaceAll("&#39;", "'")))
                {
                    return "/ContractView.do?status=Contract_Expiring_In_30days";
                 } 
                 // Any label that matches none of the six texts is passed unchanged as the
                 // purchase-order status.
                 return "/PurchaseOrderList.do?status="+colKey;
                }
                 });
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset dataset, int row, int column) {
                    String colKey = (String) dataset.getColumnKey(column);
                    String rowKey = (String) dataset.getRowKey(row);
                    // Values are Long because both summaries store their counts as Long.
                    Long value = (Long) dataset.getValue(rowKey, colKey);
                    try {
                        return XSSEncoder.getInstance().encodeHTML(colKey) + "=" + value;
                    } catch (Exception e) {
                        return colKey + " = " + value;
                    }
                }
            });
            plot.setRenderer(renderer);
            CategoryAxis domainAxis = plot.getDomainAxis();
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(333);

            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");

            file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if (!loadGraphInDialog) {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 550, 250, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            request.setAttribute("file" + fileName, "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg");
            request.setAttribute("displayChartName", chartName);
            request.setAttribute(graphNumber + "ChartTitle", chartName);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
            e.printStackTrace();
            displayDummyChart(request, fileName, chartName);
        }

    }

    /**
     * Counts distinct resources per visible asset product type and sorts them in descending order
     * of count. It then groups the counts into IT and non-IT tables for the summary view, adds
     * workstation and server counts from SystemInfo, and publishes the totals, failed-audit count
     * and last scan time as request attributes. It draws no chart image.
     */
    public void addAssetSummary(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        try {
            SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
            String[] resourceTypeId = {"RESOURCETYPEID"};
            // The joins link product type to resource type, resource category, component
            // definition and resources, so that each resource can be counted under its product
            // type.
            Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
            sqImpl.addJoin(join_resourceType);
            String[] resourceCategoryId = {"RESOURCECATEGORYID"};
            Join join_resourceCategory = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
            sqImpl.addJoin(join_resourceCategory);
            String[] compTypeId = {"COMPONENTTYPEID"};
            Join join_compType = new Join("ComponentType", "ComponentDefinition", compTypeId, compTypeId, 1);
            sqImpl.addJoin(join_compType);
            String[] componentId = {"COMPONENTID"};
            Join join_CompDef = new Join("ComponentDefinition", "Resources", componentId, componentId, 1);
            sqImpl.addJoin(join_CompDef);
            // Category, type name and type id are wrapped in maximum() so that they can be
            // selected next to the group-by on the type name. Within one type group they all have
            // one value.
            Column resCol = Column.getColumn("ResourceCategory", "CATEGORY").maximum();
            resCol.setColumnName("CATEGORY");
            resCol.setColumnAlias("CATEGORY");
            resCol.setTableAlias("ResourceCategory");
            sqImpl.addSelectColumn(resCol);
            Column compCol = Column.getColumn("ComponentType", "COMPONENTTYPENAME").maximum();
            compCol.setColumnName("COMPONENTTYPENAME");
            compCol.setColumnAlias("COMPONENTTYPENAME");
            compCol.setTableAlias("ComponentType");
            sqImpl.addSelectColumn(compCol);
            Column compIdCol = Column.getColumn("ComponentType", "COMPONENTTYPEID").maximum();
            compIdCol.setColumnName("COMPONENTTYPEID");
            compIdCol.setColumnAlias("COMPONENTTYPEID");
            compIdCol.setTableAlias("ComponentType");
            sqImpl.addSelectColumn(compIdCol);
            Column c = Column.getColumn("Resources", "RESOURCEID");
            c = c.distinct();
            c = c.count();
            c.setColumnName("Count");
            c.setColumnAlias("Count");
            c.setTableAlias("Resources");
            sqImpl.addSelectColumn(c);
            // The descending sort on the distinct-resource count brings the largest types first,
            // so the non-IT grouping below keeps the four biggest types by name.
            sqImpl.addSortColumn(new SortColumn(c, false));
            // Only resource types of kind "Asset" are counted, and only product types marked
            // visible.
            Criteria criteria = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0);
            criteria = criteria.and(new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"), true, 0));
            sqImpl.setCriteria(criteria);
            // For restricted users the query is joined to site tables and limited to the sites of
            // the current user.
            if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
                ServiceDeskUtil.getInstance().addSiteTables(sqImpl, "RESOURCEID", "Resources");
                ServiceDeskUtil.getInstance().addSiteCriteria(sqImpl, null, ServiceDeskUtil.getInstance().getUserId());
            }
            List list = new ArrayList(2);
            list.add(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
            GroupByClause gbc = new GroupByClause(list);
            sqImpl.setGroupByClause(gbc);
            Range range = new Range(1, 0);
            sqImpl.setRange(range);
            CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sqImpl);
            int rowCount = cvModel.getRowCount();
            Hashtable itAssets = new Hashtable();
            Hashtable nonItAssets = new Hashtable();

            int overallAssetCount = 0;
            int itOthers = 0;
            int nonItOthers = 0;
            HashMap row = null;
            for (int i = 0; i < rowCount; i++) {

                row = (HashMap) cvModel.getRow(i);

                Set set = row.entrySet();

                Iterator iterator = set.iterator();
                String category = new String();
                String componentType = new String();
                int currentAssetCount = 0;
                Long componentTypeId = new Long(0);
                // The row map is keyed by the Column objects added to the select list, so these
                // lookups must use the same resCol, compCol, compIdCol and c instances.
                category = (String) row.get(resCol);
                componentType = (String) row.get(compCol);
                componentTypeId = (Long) row.get(compIdCol);
                int installedCount = ((Integer) row.get(c)).intValue();
                Hashtable countHash = new Hashtable();
                if (!loadGraphInDialog) {
                    if (MDHSettings.getInstance().isITHelpdesk()) {

                        // workstations and servers are added separately below
                        if (!componentType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && !componentType.equals(AssetUtil.getInstance().getEditedProductType("Server"))) {
                            if (componentType.equals(AssetUtil.getInstance().getEditedProductType("Printer")) || componentType.equals(AssetUtil.getInstance().getEditedProductType("Router"))) {
                                //printer and router rows
                                countHash.put("InstallationCount", new Integer(installedCount));
                                countHash.put("ComponentTypeId", componentTypeId);
                                itAssets.put(componentType, countHash);
                            } else {
                                // Other IT types are only summed. itAssets["Others"] holds a plain
                                // Integer total, while the named entries hold Hashtables with
                                // "InstallationCount" and "ComponentTypeId".
                                if (category.equals("IT")) {
                                    itOthers += installedCount;
                                    itAssets.put("Others", new Integer(itOthers));
                                } else {
                                    // non-IT types beyond the first four are grouped as Others
                                    if (nonItAssets.size() > 3) {
                                        // After four named non-IT types the rest go into "Others".
                                        // For example, counts 50, 40, 30, 20, 10 and 5 give four
                                        // named entries, then Others with 10 and later 15, and
                                        // InstallationCount set to the last row's count.
                                        nonItOthers += installedCount;
                                        countHash.put("InstallationCount", new Integer(installedCount));
                                        countHash.put("Others", new Integer(nonItOthers));
                                        nonItAssets.put("Others", countHash);
                                    } else {
                                        countHash.put("InstallationCount", new Integer(installedCount));
                                        countHash.put("ComponentTypeId", componentTypeId);
                                        nonItAssets.put(componentType, countHash);
                                    }
                                }
                            }
                        }
                    } else {
                        // Without the IT helpdesk every type goes to the non-IT table using the
                        // same four-plus-Others rule, and workstations and servers are not
                        // skipped.
                        if (nonItAssets.size() > 3) {
                            nonItOthers += installedCount;
                            countHash.put("InstallationCount", new Integer(installedCount));
                            countHash.put("Others", new Integer(nonItOthers));
                            nonItAssets.put("Others", countHash);
                        } else {
                            countHash.put("InstallationCount", new Integer(installedCount));
                            countHash.put("ComponentTypeId", componentTypeId);
                            nonItAssets.put(componentType, countHash);
                        }
                    }
                }//Graph in dialog
                else {
                    // The dialog lists every type individually with no Others bucket. Workstations
                    // and servers are still skipped under the IT helpdesk.
                    if (MDHSettings.getInstance().isITHelpdesk()) {
                        //skip workstations and servers
                        if (!componentType.equals(AssetUtil.getInstance().getEditedProductType("Workstation")) && !componentType.equals(AssetUtil.getInstance().getEditedProductType("Server"))) {
                            if (category.equals("IT")) {
                                countHash.put("InstallationCount", new Integer(installedCount));
                                countHash.put("ComponentTypeId", componentTypeId);
                                itAssets.put(componentType, countHash);
                            } else {
                                countHash.put("InstallationCount", new Integer(installedCount));
                                countHash.put("ComponentTypeId", componentTypeId);
                                nonItAssets.put(componentType, countHash);
                            }
                        }
                    } else {
                        countHash.put("InstallationCount", new Integer(installedCount));
                        countHash.put("ComponentTypeId", componentTypeId);
                        nonItAssets.put(componentType, countHash);
                    }
                }
                // The overall total adds every row, including the workstation and server rows that
                // were left out of the tables above.
                overallAssetCount += installedCount;

            }//for i LOOP


            int wsCount = getWSCount(false);

            int serverCount = getWSCount(true);
            // Workstation and server counts come from SystemInfo instead of the grouped query and
            // are stored as plain Integers under their localized type names.
            if (MDHSettings.getInstance().isITHelpdesk()) {
                itAssets.put(AssetUtil.getInstance().getEditedProductType("Workstation"), new Integer(wsCount));
                itAssets.put(AssetUtil.getInstance().getEditedProductType("Server"), new Integer(serverCount));
            }
            SDResourceBundle bnd = new SDResourceBundle(request);
            request.setAttribute("ITAssets", itAssets);
            request.setAttribute("Non-ITAssets", nonItAssets);
            request.setAttribute("AssetsCount", overallAssetCount);
            request.setAttribute("FailedWSCount", new Integer(AssetUtil.getInstance().getFailedWSCount(null, null)));
            request.setAttribute("LastScannedTime", getLastScannedTime());
            request.setAttribute("AssetSummary", "true");
            // The title key is fixed to "firstChartTitle" here, not taken from graphNumber as in
            // the chart methods.
            request.setAttribute("firstChartTitle", bnd.getString("sdp.inventory.lhsViews.asset"));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Counts SystemInfo rows whose ISSERVER flag equals isServer, limited to the user's sites
     * under restricted access, through the custom-view manager. It returns 0 when no model comes
     * back.
     */
    private int getWSCount(boolean isServer) throws Exception {
        int wsCount = 0;

        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SystemInfo"));
        sql.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID").count());
        Criteria criteria = new Criteria(Column.getColumn("SystemInfo", "ISSERVER"), new Boolean(isServer), 0);
        sql.setCriteria(criteria);
        if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteTables(sql, "WORKSTATIONID", "SystemInfo");
            ServiceDeskUtil.getInstance().addSiteCriteria(sql, null, ServiceDeskUtil.getInstance().getUserId());
        }


        CVTableModel model = null;

        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sql));
        model = (CVTableModel) viewData.getModel();
        logger.log(Level.INFO, "model : {0}", model);
        if (model != null) {
            // The single count column of the first row holds the result, which the code reads as
            // an Integer.
            wsCount = ((Integer) model.getValueAt(0, 0)).intValue();
        }
        return wsCount;

    }

    /**
     * Returns the latest of three times as a user-formatted string: the newest domain discovery,
     * the newest network discovery and the newest start time of the workstation scan schedules. It
     * returns null when all three are 0 or missing.
     */
    private String getLastScannedTime() throws Exception {
        String lastScanTime = null;
        long domainScanTimeValue = 0;
        long networkScanTimeValue = 0;
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("DomainInfo"));
        Column c = Column.getColumn("DomainInfo", "LASTDISCOVEREDTIME");
        sqImpl.addSortColumn(new SortColumn(c, false));
        // The descending sort together with the range picks the row with the newest
        // LASTDISCOVEREDTIME.
        sqImpl.setRange(new Range(0, 1));
        sqImpl.addSelectColumn(Column.getColumn("DomainInfo", "*"));

        // The DomainInfo result is cached under "DOMAININFO_DO" and registered against the
        // DomainInfo table. Later calls reuse it without running the query.
        DataObject scanDO = (DataObject) CacheUtil.getFromCache("DOMAININFO_DO");
        if (scanDO == null) {
            scanDO = DataAccessUtil.getInstance().get(sqImpl);
            ArrayList tableNames = new ArrayList();
            tableNames.add("DomainInfo");
            CacheUtil.addToCache("DOMAININFO_DO", scanDO, tableNames);
        }

        if (scanDO.containsTable("DomainInfo")) {
            Row domainInfoRow = scanDO.getFirstRow("DomainInfo");
            Long domainScanTime = (Long) domainInfoRow.get("LASTDISCOVEREDTIME");
            if (domainScanTime != null) {
                domainScanTimeValue = domainScanTime.longValue();
            }
        }

        sqImpl = new SelectQueryImpl(Table.getTable("DiscoveryConfiguration"));
        c = Column.getColumn("DiscoveryConfiguration", "LASTDISCOVEREDTIME");
        sqImpl.addSortColumn(new SortColumn(c, false));
        sqImpl.setRange(new Range(0, 1));
        sqImpl.addSelectColumn(Column.getColumn("DiscoveryConfiguration", "*"));
        // The network discovery result is fetched on every call and is not cached.
        scanDO = DataAccessUtil.getInstance().get(sqImpl);
        if (scanDO.containsTable("DiscoveryConfiguration")) {
            Row networkInfoRow = scanDO.getFirstRow("DiscoveryConfiguration");
            Long networkScanTime = (Long) networkInfoRow.get("LASTDISCOVEREDTIME");
            if (networkScanTime != null) {
                networkScanTimeValue = networkScanTime.longValue();
            }
        }
        // for finding schedule scantime
        sqImpl = new SelectQueryImpl(Table.getTable("Schedule"));
        String[] schedule_Id = {"SCHEDULE_ID"};
        // The join reaches Task_Input rows, whose EXECUTION_START_TIME records when the
        // workstation schedules run.
        Join join_schedule = new Join("Schedule", "Task_Input", schedule_Id, schedule_Id, 1);
        sqImpl.addJoin(join_schedule);
        sqImpl.addSelectColumn(Column.getColumn("Task_Input", "*"));
        // Both the "WorkstationSchedule" and the "WorkStationCalendarSchedule" schedule names are
        // checked.
        Criteria scheduleCriteria = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "WorkstationSchedule", 0);
        scheduleCriteria = scheduleCriteria.or(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "WorkStationCalendarSchedule", 0));
        sqImpl.setCriteria(scheduleCriteria);
        DataObject scheduledDO = DataAccessUtil.getInstance().get(sqImpl);
        long scheduledTime = 0;
        if (scheduledDO.containsTable("Task_Input")) {
            Iterator task_inputRows = scheduledDO.getRows("Task_Input");
            // Keeps the largest non-null start time across all matching task rows.
            while (task_inputRows.hasNext()) {
                Row task_inputRow = (Row) task_inputRows.next();
                Timestamp execution_Start_time = (Timestamp) task_inputRow.get("EXECUTION_START_TIME");
                if (execution_Start_time != null) {
                    long startTime = execution_Start_time.getTime();
                    if (startTime > scheduledTime) {
                        scheduledTime = startTime;
                    }
                }
            }
        }
        // Takes the maximum of the three. For example, domain 1000, network 800 and schedule 1200
        // give 1200.
        long lastTimeValue = networkScanTimeValue;
        if (domainScanTimeValue > networkScanTimeValue) {
            lastTimeValue = domainScanTimeValue;
        }
        if (scheduledTime > lastTimeValue) {
            lastTimeValue = scheduledTime;
        }
        // A result of 0 means that no source had a time, so the method returns null instead of
        // formatting 0.
        if(lastTimeValue != 0)
        {
            lastScanTime = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getUserId(), lastTimeValue, "N/A");
        }
        return lastScanTime;
    }

    /**
     * Passes the call straight on to AssetDashboardUtil.getX_Y with the same query and columns.
     */
    public HashMap getX_Y(SelectQueryImpl sqImpl1, Column xColumn, Column yColumn) throws Exception {
        return AssetDashboardUtil.getInstance().getX_Y(sqImpl1, xColumn, yColumn);
    }

    /**
     * Renders an empty 220x170 pie with a fixed "Unable to display data" message and sets the same
     * file, image-map, title and chart-name attributes as a real chart, so the slot still shows an
     * image. Earlier images for the prefix are not deleted here.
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
            file = file + File.separator + "images" + File.separator + fileName + "_" + userID + "_" + currentTime + ".jpg";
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

    /**
     * Colours pie slices in two passes. The slice index picks one of eight palette colours, and
     * then known status names (compliance in English or localized, and asset states in English)
     * replace the colour with a fixed one. Slices past index 7 keep JFreeChart's default colour
     * unless their name is known.
     */
    private void setColors(PiePlot3D plot, HttpServletRequest request) throws Exception {
        DefaultPieDataset pieDataSet = (DefaultPieDataset) plot.getDataset();
        List keys = pieDataSet.getKeys();
        SDResourceBundle bnd = new SDResourceBundle(request);
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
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
            // Name matches take priority over the index colour. For example, "Under Licensed" at
            // index 0 ends up orange "#f68c59" instead of green.
            if (key.equals("Compliant") || key.equals(bnd.getString("sdp.asset.software.compliant").replaceAll("&#39;", "'"))) {
                plot.setSectionPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("Over Licensed") || key.equals(bnd.getString("sdp.asset.software.overlicensed").replaceAll("&#39;", "'"))) {
                plot.setSectionPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Under Licensed") || key.equals(bnd.getString("sdp.asset.software.underlicensed").replaceAll("&#39;", "'"))) {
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

    /**
     * Colours stacked-bar series using the same index palette and name overrides as setColors.
     * Localized IT, non-IT and component series labels are first turned into English names, so
     * they get green, blue and orange.
     */
    private void setStackedBarColors(CategoryPlot plot, HttpServletRequest request) throws Exception {
        DefaultCategoryDataset defCatDataSet = (DefaultCategoryDataset) plot.getDataset();
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        SDResourceBundle bnd = new SDResourceBundle(request);
        List keys = defCatDataSet.getRowKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);

            // These labels are rebuilt on every pass from the request's bundle, in the same way
            // saveResourceGraph builds its series names, so that the comparison matches.
            String itass = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.asset.homepage.graph.it") + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory");
            String nonitass = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.asset.homepage.graph.nonit") + " " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory");

            String comp = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.listviewWS.components");

            if (key.equals(itass)) {
                key = "IT Asset";
            }
            if (key.equals(nonitass)) {
                key = "Non-IT Asset";
            }
            if (key.equals(comp)) {
                key = "Components";
            }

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
            if (key.equals("Compliant") || key.equals(bnd.getString("sdp.asset.software.compliant").replaceAll("&#39;", "'"))) {
                renderer.setSeriesPaint(i, Color.decode("#a6ce39"));
            } else if (key.equals("Over Licensed") || key.equals(bnd.getString("sdp.asset.software.overlicensed").replaceAll("&#39;", "'"))) {
                renderer.setSeriesPaint(i, Color.decode("#7d9cca"));
            } else if (key.equals("Under Licensed") || key.equals(bnd.getString("sdp.asset.software.underlicensed").replaceAll("&#39;", "'"))) {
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

    /**
     * Maps a slice or series name to a legend style class: green, blue, orange, red or yellow for
     * known compliance, state and asset-type names, and "g_green" for any other name.
     */
    private String getColor(String key) {
        if (key.equals("Compliant") || key.equals("In Use") || key.equals("IT Asset")) {
            return "g_green";
        } else if (key.equals("Over Licensed") || key.equals("In Store") || key.equals("Non-IT Asset")) {
            return "g_blue";
        } else if (key.equals("Under Licensed") || key.equals("In Repair") || key.equals("Components")) {
            return "g_orange";
        } else if (key.equals("Expired")) {
            return "g_red";
        } else if (key.equals("Disposed")) {
            return "g_yellow";
        }
        return "g_green";
    }

    /**
     * Labels each bar item with its series name instead of its value.
     */
    static class LabelGenerator extends StandardCategoryItemLabelGenerator {

        public String generateItemLabel(CategoryDataset dataset, int series, int category) {
            return dataset.getRowKey(series).toString();
        }
    }

    /**
     * Deletes every file in dirPath whose name contains fileName anywhere, not only at the start.
     * If the directory cannot be listed, listFiles returns null, and the resulting exception is
     * caught and printed, so nothing is deleted.
     */
    public void deleteFiles(String dirPath, String fileName) {
        try {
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

    /**
     * Publishes the legend map and a style flag only when there is at least one entry. Pie legends
     * always use "doubleLine"; bar legends switch to "doubleLine" above three entries, so four
     * entries give "doubleLine" and three give "singleLine".
     */
    private void setLegend(HttpServletRequest request, Hashtable legendCount, String fileName, boolean isPieChart) {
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

    /**
     * Applies the shared pie look: colours from setColors, white slice outlines, no slice labels,
     * and tool tips in the form "key = value". Inline plots are deeper (depth factor 0.30) with a
     * transparent background and a 0.4 interior gap; dialog plots use depth factor 0.20 and a
     * white outline.
     */
    private void setPiePlot3DProperties(PiePlot3D plot, boolean loadGraphInDialog, HttpServletRequest request) throws Exception {
        setColors(plot, request);
        plot.setSectionOutlinePaint(Color.decode("#FFFFFF"));
        if (!loadGraphInDialog) {
            plot.setDepthFactor(.30f);
            plot.setBackgroundImage(null);
            plot.setBackgroundPaint(null);
            plot.setInteriorGap(0.4);
            plot.setOutlinePaint(null);
        } else {
            plot.setDepthFactor(.20f);
            plot.setOutlinePaint(Color.decode("#FFFFFF"));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        plot.setNoDataMessage(bnd.getString("sdp.common.nodata").replaceAll("&#39;", "'"));
        plot.setIgnoreNullValues(true);
        // Slice labels are switched off, so each slice's name and value appear only in the tool
        // tips and the HTML legend.
        plot.setLabelGenerator(null);
        plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} = {1}"));
    }

    /**
     * Dialog charts get a white border and background. Inline charts get a fully transparent
     * background when they have values, which the alpha PNG encoding keeps, and a light grey
     * "#F3F3F3" background when empty.
     */
    private void setPieChartProperties(HttpServletRequest request, JFreeChart chart, PiePlot3D plot, boolean loadGraphInDialog, boolean hasValues) {
        if (loadGraphInDialog) {
            chart.setBorderPaint(Color.decode("#FFFFFF"));
            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            chart.getLegend();
        } else {

            String file = request.getRealPath("");

            if (hasValues) {
                chart.setBackgroundPaint(new Color(0, 0, 0, 0));
                file = file + File.separator + "images" + File.separator + "bg_shadow.jpg";
            } else {
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));
                file = file + File.separator + "images" + File.separator + "bg_without_shadow.jpg";
            }
            ImageIcon bgIcon = new ImageIcon(file);
            bgIcon.getImage();
        }
    }

    /**
     * Stores graphNumber, then calls the add… method that matches graphName. The method is
     * synchronized on the instance, so only one call at a time can set graphNumber and read it
     * through the chart methods. An unknown name changes nothing, and a null graphName throws.
     */
    private synchronized void fetchGraph(String graphName, String fileName, HttpServletRequest request, String graphNumber, boolean loadGraphInDialog) throws Exception {
        this.graphNumber = graphNumber;
        // A null fileName falls back to the graph name, so dialog requests name their files after
        // the graph.
        if (fileName == null) {
            fileName = graphName;
        }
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
        } else if (graphName.equals("SWByCategory")) {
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

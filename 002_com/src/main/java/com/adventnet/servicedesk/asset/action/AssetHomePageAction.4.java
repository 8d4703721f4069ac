package com.adventnet.servicedesk.asset.action;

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
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Struts action that draws the asset home-page bar charts. Each chart is written per user under
 * images/, and the request carries file<fileName>, htmlToolTip<fileName>, chartName and
 * displayChartName.
 */
public class AssetHomePageAction extends Action {
    String graphNumber = null;

    //This method provides the graph for unaudited workstations
    public void addWSUnaudited(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        // These counts are taken outside the try, so a failure here reaches the caller instead of
        // showing the placeholder chart.
        int desktopCount7days = AssetUtil.getInstance().getFailedWSCount("Desktop", "7");
        int laptopCount7days = AssetUtil.getInstance().getFailedWSCount("Laptop", "7");
        int desktopCount30days = AssetUtil.getInstance().getFailedWSCount("Desktop", "30");
        int laptopCount30days = AssetUtil.getInstance().getFailedWSCount("Laptop", "30");
        SDResourceBundle bnd = new SDResourceBundle(request);
        try {
            DefaultCategoryDataset dcd = new DefaultCategoryDataset();
            dcd.setValue(new Integer(desktopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop7"));
            dcd.setValue(new Integer(desktopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.desktop30"));
            dcd.setValue(new Integer(laptopCount7days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop7"));
            dcd.setValue(new Integer(laptopCount30days), "", bnd.getString("sdp.inventory.assethome.wsunaudit.laptop30"));
            String count=bnd.getString("sdp.reports.default.summary_count");
            // The legend is off, and tooltip and URL output is on. The renderer set later replaces
            // the default one, so its generators are the ones that feed the image map.
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);
            
            //Graph in dialog has a different color    
            if(!loadGraphInDialog){
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));

            }else{
              chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            // Integer tick units keep the count axis from showing fractional steps.
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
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
                    // The category index follows the order of the setValue calls above: 0 and 1
                    // are Desktop at 7 and 30 days, 2 and 3 are Laptop at 7 and 30 days.
                    // Reordering those calls without changing this mapping points bars at the
                    // wrong list.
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
                    // The values were stored as Integer objects, so the cast holds. Changing their
                    // type breaks the tooltip.
                    Integer value=(Integer)dataset.getValue(rowKey,colKey);
                    System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
                    
                    return colKey+" = "+value;
                }
            });
            plot.setRenderer(renderer);            
            CategoryAxis domainAxis= plot.getDomainAxis();
            // Labels are rotated by PI/6, which is 30 degrees, and may wrap to 3 lines so long
            // names fit under narrow bars.
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
            domainAxis.setMaximumCategoryLabelLines(3);
            String file=request.getRealPath("");
            System.out.println("realPath "+file);
            Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime=System.currentTimeMillis();
            // Older images for this chart and user are removed first, so each user keeps one file
            // per chart. The timestamp gives every render a new name, and the same name is rebuilt
            // for the "file" attribute below.
            deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
            file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
            System.out.println("file "+file);
            // The entity collection records each bar's area while the chart is drawn. getImageMap
            // needs it, so it must be filled by saveChartAsPNG before the map is built.
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            if(!loadGraphInDialog){
                ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
                // The map name is fileName+"Chart" on the home page and fileName+"Chart_Dialog" in
                // the dialog. The page must use the matching usemap name.
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart", info));

            }else{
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
            // Any failure while building or saving the chart is printed and replaced by a
            // placeholder chart with the same title. Nothing is rethrown.
            displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.unauditedworkstations"));
        }
    }
    
    //This method provides the graph for Workstations by processor type
    public void addWSByProcessorType(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
        String[] workstationId={"WORKSTATIONID"};                
        Join wsJoin=new Join("SystemInfo","ProcessorInfo",workstationId,workstationId,1);
        sq.addJoin(wsJoin);
        Column c=new Column("SystemInfo", "WORKSTATIONID");
        // Counting distinct workstation IDs means a workstation with several processor rows of the
        // same CPU name counts once for that name.
        c=c.distinct();
        c=c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);
        // Counts are sorted in descending order, so when a range is set the largest groups are the
        // ones kept.
        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("ProcessorInfo", "CPUNAME"));
        List list =new ArrayList(2);
        list.add(new Column("ProcessorInfo", "CPUNAME"));        
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
        // Servers are excluded, so only workstations are counted.
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), 0);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            // The home-page chart is limited to the top groups by the sort above. The dialog
            // leaves the range unset and shows every group.
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        // "ProcessorInfo.CPUNAME" is matched exactly in saveFile to pick the unknown-processor
        // link and to fill filterColumn.
        saveFile("Processor Type", fileName,bnd.getString("sdp.inventory.assethome.WSByprocessortype") , request, sq,"ProcessorInfo.CPUNAME",loadGraphInDialog);
        
    }
    
    //This method provides the graph for Workstations by OS
    public void addWSByOS(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sq= new SelectQueryImpl(new Table("SystemInfo"));
        String[] workstationId={"WORKSTATIONID"};                
        Join wsJoin=new Join("SystemInfo","OsInfo",workstationId,workstationId,1);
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
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), 0);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        // "OS" is matched exactly in saveFile to pick the OSNotKnown link.
        saveFile("OS", fileName, bnd.getString("sdp.report.GReportDisplayAction.WSByOS"), request, sq,"OS",loadGraphInDialog);    
        
    }
    
    //This is the generic method which is used to save a graph as image file
    private void saveFile(String xCol, String fileName, String displayChartName, HttpServletRequest request, SelectQueryImpl sq,String criteria,boolean loadGraphInDialog) throws Exception{
        SDResourceBundle bnd = new SDResourceBundle(request);
        // This is a final copy so the anonymous URL generator can read it.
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
                // Column 1 must be the count and column 2 the grouped value. This relies on the
                // callers adding the count column before the group column.
                Integer count = (Integer) ds.getValue(1);
                String ycol = (String) ds.getValue(2);
                // Null, "-" and empty values all become the same "Not Known" key. setValue then
                // overwrites that column, so only the last such row's count is shown, while
                // colCount still counts every row.
                if(ycol == null || ycol.equals("-") || ycol.equals("")){
                    ycol="Not Known";
                }                
                dcd.setValue(count, "", ycol);
                colCount++;
            }            
            String count=bnd.getString("sdp.reports.default.summary_count");
            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);
            
            //Graph in dialog has a different color       
            if(!loadGraphInDialog){
                chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            }
            else {
                chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            }
            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));
            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
            BarRenderer3D renderer = new BarRenderer3D(8, 8);
            renderer.setDrawBarOutline(true);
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
                    // The "Not Known" literal must match the one set when reading rows. These five
                    // criteria send "Not Known" bars to a fixed list. Their other bars fall
                    // through to the columnNames/columnValues link at the end.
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
                        // Other criteria are matched by their exact string, such as
                        // "SystemInfo.Manufacturer" and "ProcessorInfo.CPUNAME" passed by the
                        // callers. Known values link with filterColumn/filterValue.
                        if(c.equals("SystemInfo.Manufacturer") && colKey.equals("Not Known")) 
                            return "/WorkstationListViewForGraph.do?criteria=ManufacturerNotKnown";
                        else if(c.equals("ProcessorInfo.CPUNAME") && colKey.equals("Not Known")) 
                            return "/WorkstationListViewForGraph.do?criteria=ProcessorInfoNotKnown";
                        return "/WSDrillDownListView.do?filterColumn="+c+"&filterValue="+colKey;
                    }
                   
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
                if(colCount < 8 ){
                    width = 550; 
                }
                ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
            }
            if(loadGraphInDialog)
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            
            else
                request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName + "Chart", info));
            
            // This must match the name written above. The file holds PNG data despite its .jpg
            // name.
            request.setAttribute("file"+fileName,("images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg"));
            request.setAttribute("displayChartName", displayChartName);
            request.setAttribute(graphNumber+"ChartTitle", displayChartName);
            request.setAttribute("chartName",fileName);
        }     
        catch (Exception e) {
            e.printStackTrace();
            // Query and rendering failures show a placeholder chart under the caller's title
            // instead of propagating.
            displayDummyChart(request, fileName,displayChartName);
        }
        finally {
            // Errors while closing are printed and not rethrown, so they never replace the chart
            // already prepared.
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
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo", "ISSERVER"), new Boolean(false), 0);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){ 
            sq.setRange(new Range(1,5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        // "SystemInfo.Manufacturer" is matched exactly in saveFile, and it is also sent as
        // filterColumn in the drill-down link.
        saveFile("Workstation Manufacturer", fileName, bnd.getString("sdp.report.GReportDisplayAction.WSByManufacturer"), request, sq, "SystemInfo.Manufacturer",loadGraphInDialog);
        
    }
    
}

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
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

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
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Struts action that builds the asset home-page bar charts. It writes each chart as an image file
 * under the web app's images folder and passes the file path to the page through request
 * attributes.
 */
public class AssetHomePageAction extends Action {

  String graphNumber =null; 

  /**
   * sq must return, in order, an Integer count, the resource category, the resource type and the
   * site name. criteria is put into every drill-down URL. loadGraphInDialog selects the larger
   * dialog chart with a legend.
   */
  public void saveResourceGraph(String xCol,String fileName,String displayChartName,HttpServletRequest request,SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception {
        SDResourceBundle bnd = new SDResourceBundle(request);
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
            int colCount = 0;
            while(ds.next())
            {
                Integer resourceCount = (Integer) ds.getValue(1);
                String resourceCategory = (String) ds.getValue(2);
                String resourceType = (String) ds.getValue(3);
                String siteName = (String) ds.getValue(4);
                System.out.println("wwwwwwwwwwww resourceCount "+resourceCount+" resourceCategory "+resourceCategory+" resourceType "+resourceType +" siteName "+siteName);
                // The "None" label is what the URL generator below checks to send these bars to
                // the SiteNotKnown or RegionNotKnown list, so both strings must stay the same.
                if(siteName == null){
                  siteName = "None";
                }
                String displayType = null;
                // A null type throws here, and the catch below then replaces the whole chart with
                // the placeholder.
                if (resourceType.equals("Component"))
                {
                    displayType = "Components";
                    // Component rows share one running total instead of a per-site count. Rows of
                    // 3 and then 5 store 3, then 8, all in the single "Components" series.
                    resourceCount = resourceCount + componentsCount;
                    componentsCount = resourceCount;
                }
                else
                {
                    displayType = resourceCategory + " " + resourceType;
                }
                // The dataset keeps one value per series and site. A later row with the same pair
                // replaces the earlier value instead of adding to it.
                dcd.setValue(resourceCount, displayType, siteName); 

                Properties prop = new Properties();
                prop.put("style", getColor(displayType));

                // Keyed by series name, so each displayed type leaves one legend entry however
                // many rows it had.
                legendCount.put(displayType, prop);
                // This counts result rows, not distinct sites. It sets both the bar width and the
                // dialog image width below.
                colCount++;
            }
            JFreeChart chart = ChartFactory.createStackedBarChart3D("", xCol, bnd.getString("sdp.inventory.assethome.resourcescount"), dcd, PlotOrientation.VERTICAL, false, true, true);
            if(!loadGraphInDialog){ 
              chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            }    

            if(loadGraphInDialog){
              // The dialog chart is rebuilt with the legend turned on and replaces the chart made
              // above. Settings applied to the first chart do not carry over.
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
            // Counts are whole numbers, so axis ticks are kept to integers.
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            StackedBarRenderer3D renderer = new StackedBarRenderer3D(8, 8);    
            renderer.setDrawBarOutline(true);  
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

            renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                public String generateURL(CategoryDataset data, int series, int category) {
                    String colKey = (String)data.getColumnKey(category);
                    String rowKey = (String)data.getRowKey(series);
                    System.out.println("series "+series+" category "+category);    
                    System.out.println("colKey "+colKey+" rowKey "+rowKey);

                    // Only Site and Region criteria have a not-known list. With any other
                    // criteria, a "None" column falls through to the drill-down URL with
                    // columnValues=None.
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
            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                  public java.lang.String generateToolTip(CategoryDataset dataset, int row, int column) {
                          System.out.println("rowww "+row+" column "+column);
                          String colKey = (String)dataset.getColumnKey(column);
                          String rowKey = (String) dataset.getRowKey(row);
                           // Every value set in this method comes from an Integer count, so this
                           // cast matches what was stored.
                           Integer value = (Integer) dataset.getValue(rowKey,colKey);                 
                          System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);    
                          String displayName = rowKey+" = "+ value;                    
                          return displayName;
                  }
            });
            plot.setRenderer(renderer);

            setStackedBarColors(plot);

            CategoryAxis domainAxis = plot.getDomainAxis();
            // Category labels are tilted by PI/6, that is 30 degrees.
            domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0)); 

            domainAxis.setMaximumCategoryLabelLines(2);
            String file = request.getRealPath("");
            System.out.println("realPath "+file);
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            // Called with the same directory and fileName_userID_ prefix that the new file name
            // starts with, before that name is built. The timestamp makes each new image name
            // differ from the previous one.
            deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
            file = file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
            System.out.println("file "+file);
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection()); 
            if(!loadGraphInDialog){
              ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
              // The image map name must match the one the page uses for this chart. The dialog
              // branch uses fileName plus "Chart_Dialog" instead.
              request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
            }    
            else{
               // Dialog width grows by 80 pixels per row, with a floor of 550 below eight rows. So
               // 10 rows give 800, while 7 rows give 550 even though 7*80 is 560.
               int width = colCount*80;  
              if(colCount<8){
                width = 550;
              }    
              ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
              request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
            }     
            // Web-relative path to the same file written above. The key includes fileName so
            // several charts can share one request.
            request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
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
     * Counts non-server workstations per department. The home-page chart keeps only the rows in
     * the range below, and the dialog chart keeps all departments.
     */
    public void addWSByDepartment(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,1);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,1);
        sq.addJoin(resourceJoin);
        Join resourceOwnerJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,1);
        sq.addJoin(resourceOwnerJoin);
        String [] deptId={"DEPTID"};        
        Join deptJoin = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,1);
        sq.addJoin(deptJoin);


        Column c = new Column("SystemInfo","WORKSTATIONID");
        // Distinct is applied before count, so a workstation repeated by the joins is counted once
        // per group.
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);

        // Sorting on the count column, descending, puts the largest groups first, and those are
        // the rows the range below keeps.
        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
        List list = new ArrayList(2);
        list.add(new Column("DepartmentDefinition","DEPTNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),0);
        sq.setCriteria(isServerCriteria);

        if(!loadGraphInDialog){ 	
          // Only the non-dialog chart is limited here. The dialog shows every group.
          sq.setRange(new Range(1, 5));
        }

        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Department",fileName,bnd.getString("sdp.inventory.assethome.WSBydepartment"),request, sq,"Department",loadGraphInDialog);
    }
    public void addWSBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,1);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,1);
        sq.addJoin(resourceJoin);
        Join resourceLocationJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,1);
        sq.addJoin(resourceLocationJoin);
        String [] deptId={"DEPTID"};        
        Join join_dept = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,1);
        sq.addJoin(join_dept);
        String [] siteId={"SITEID"};        
        Join siteJoin = new Join("DepartmentDefinition","SiteDefinition",siteId,siteId,1);
        sq.addJoin(siteJoin); 
        String [] baseTableColumns3={"SITEID"};
        String [] referencedTableColumns3={"ORG_ID"};
        // The site name comes from AaaOrganization, matched on SITEID = ORG_ID.
        Join join3 = new Join("SiteDefinition","AaaOrganization",baseTableColumns3,referencedTableColumns3,2);
        sq.addJoin(join3);

        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);

        sq.addSortColumn(new SortColumn(c,false));
        // Every selected column outside the group-by must be aggregated, so SITEID, ORG_ID and
        // NAME are wrapped in maximum. Within one NAME group, the NAME maximum is just that name.
        Column col1 = new Column("SiteDefinition","SITEID").maximum();
        col1.setColumnName("SITEID");
        Column col2 = new Column("AaaOrganization","ORG_ID").maximum();
        col2.setColumnName("ORG_ID");
        Column col3 = new Column("AaaOrganization","NAME","SITENAME").maximum();
        col3.setColumnName("NAME");
        col3.setColumnAlias("SITENAME");
        sq.addSelectColumn(col1);
        sq.addSelectColumn(col2);
        sq.addSelectColumn(col3);
        List list = new ArrayList(2);
        // Grouping is by organization name, so two sites with the same name merge into one bar.
        list.add(new Column("AaaOrganization","NAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),0);
        sq.setCriteria(isServerCriteria);
        if(!loadGraphInDialog){
          sq.setRange(new Range(1, 5));
        }
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Site",fileName,bnd.getString("sdp.inventory.assethome.WSBysite"),request, sq,"Site",loadGraphInDialog);
    }
    /**
     * Built the same way as the by-site query, but grouped by region name and without the
     * organization join.
     */
    public void addWSByRegion(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId={"WORKSTATIONID"};        

        Join wsJoin = new Join("SystemInfo","OsInfo",workstationId,workstationId,1);
        sq.addJoin(wsJoin);
        String [] resourceId={"RESOURCEID"};
        Join resourceJoin = new Join("SystemInfo","Resources",workstationId,resourceId,1);
        sq.addJoin(resourceJoin);
        Join resourceLocationJoin = new Join("Resources","ResourceOwner",resourceId,resourceId,1);
        sq.addJoin(resourceLocationJoin);
        String [] deptId={"DEPTID"};        
        Join join_dept = new Join("ResourceOwner","DepartmentDefinition",deptId,deptId,1);
        sq.addJoin(join_dept);
        String [] siteId={"SITEID"};        
        Join siteJoin = new Join("DepartmentDefinition","SiteDefinition",siteId,siteId,1);
        sq.addJoin(siteJoin);
        String [] regionId={"REGIONID"};  
        Join regionJoin = new Join("SiteDefinition","RegionDefinition",regionId,regionId,1);
        sq.addJoin(regionJoin);

        Column c = new Column("SystemInfo","WORKSTATIONID");
        c =  c.distinct();
        c =  c.count();
        c.setColumnName("Count");
        sq.addSelectColumn(c);


        sq.addSortColumn(new SortColumn(c,false));
        sq.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
        List list = new ArrayList(2);
        list.add(new Column("RegionDefinition","REGIONNAME"));
        GroupByClause gbc = new GroupByClause(list);
        sq.setGroupByClause(gbc);  
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),0);
        sq.setCriteria(isServerCriteria);  

        if(!loadGraphInDialog){
          sq.setRange(new Range(1, 5));
        }    
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Region",fileName,bnd.getString("sdp.inventory.assethome.WSByregion"),request, sq,"Region",loadGraphInDialog);
    }
    public void addWSByDomain(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception
    {
        SelectQueryImpl sq = new SelectQueryImpl( new Table("SystemInfo"));
        String [] workstationId = {"WORKSTATIONID"};        
        
        // A workstation in several domains is counted once in each domain's bar.
        Join join_sysinf1_sysdomaininf1 = new Join("SystemInfo","SystemInfoDomain",workstationId,workstationId,1);
        sq.addJoin(join_sysinf1_sysdomaininf1);
        Join join_sysinf1_dominf = new Join("SystemInfoDomain","DomainInfo",new String[]{"DOMAINID"},new String[]{"DOMAINID"},1);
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
         
        Criteria isServerCriteria = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),0);
        sq.setCriteria(isServerCriteria);

        if(!loadGraphInDialog){        
          sq.setRange(new Range(1, 5));
        }    
        SDResourceBundle bnd = new SDResourceBundle(request);
        saveFile("Domain",fileName,bnd.getString("sdp.report.GReportDisplayAction.WSByDomain"),request, sq,"Domain",loadGraphInDialog);
    }
    
}

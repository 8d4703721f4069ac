package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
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
    /**
     * This is used as a prefix for a request attribute name. While it is null, the key becomes
     * "nullChartTitle".
     */
    String graphNumber = null;

    /**
     * Draws a pie of Software resources counted per display state. Any exception in building or
     * writing the chart is caught and replaced by a dummy chart, so callers see no error from this
     * path.
     */
    public void addResourcesByStateInfoGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
    try {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
            String[] resourceStateId = {"RESOURCESTATEID"};
            Join resourceJoin = new Join("Resources", "ResourceState", resourceStateId, resourceStateId, 1);
            sql.addJoin(resourceJoin);
            
            String[] componentId = {"COMPONENTID"};
            Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
            sql.addJoin(join_CompDef);

            String[] componentTypeId = {"COMPONENTTYPEID"};
            Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
            sql.addJoin(join_CompType);

            String[] resourceTypeId = {"RESOURCETYPEID"};
            Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
            sql.addJoin(join_TypeCatg);

            Criteria criteria = new Criteria(new Column("ResourceType","TYPE"), "Software", 1);
            sql.setCriteria(criteria);
            logger.log(Level.INFO, "Basic query : {0}", sql);

            String columnAlias = "DisplayState";
            Column col_manuf = new Column("ResourceState","DISPLAYSTATE", columnAlias);           
            SortColumn scol_manuf = new SortColumn(col_manuf, true);
            String groupColumn = columnAlias;
            sql.addSortColumn(scol_manuf);
            logger.log(Level.INFO, "After adding sort column : {0}", sql);
            Column xC = col_manuf;
            Column yC = new Column("Resources", "RESOURCEID");
            // The casts below expect String keys and Integer counts. Any other type ends in the
            // catch.
            HashMap resultMap = getX_Y(sql, xC, yC);
            logger.log(Level.INFO, "ResultMap : {0}", resultMap);
            DefaultPieDataset dataset  = new DefaultPieDataset();
            Iterator it = resultMap.keySet().iterator();
            System.out.println("itttttttt " + it);
            // Hashtable and Properties reject null keys and values. A null state or count throws
            // here, and the catch then renders the dummy chart.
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
            // Each slice links to the asset list, with the slice key appended as is to the query
            // string.
            plot.setURLGenerator(new StandardPieURLGenerator() {
                public String generateURL(PieDataset data, Comparable key, int pieIndex) {
                    return "/AssetListView.do?Type=Resources&isFirst=true&AssetType=" + key;
                }
            });
            // hasValues decides the image size and is passed on to setPieChartProperties.
            boolean hasValues = false;
            if (legendCount.size() > 0)
                hasValues = true;
            String file = request.getRealPath("");
            // Only the dialog chart carries a JFreeChart legend. The inline view relies on
            // setLegend below.
            JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot,
                false);
            if (loadGraphInDialog)
                chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            setPieChartProperties(request, chart, plot, loadGraphInDialog, hasValues);

            long currentTime = System.currentTimeMillis();
            System.out.println("realPath " + file);
            // A null user id fails on toString and ends in the dummy chart.
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            // Earlier images for this chart and user share the prefix fileName_userID_, so they
            // are cleared before the new one is written.
            deleteFiles(file + File.separator + "images" + File.separator, fileName+"_"+userID.toString()+"_");
            // The timestamp gives each render its own file, e.g. fileName "state", user 5, time
            // 1700000000000 gives images/state_5_1700000000000.png.
            file = file + File.separator + "images" + File.separator + fileName+"_"+userID.toString()+"_"+currentTime + ".png";
            System.out.println("file " + file);

            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            // Inline charts are drawn by hand so the PNG keeps its alpha channel. The size depends
            // on whether there is any data.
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
                // The map name fileName + "Chart" must match the map the page uses for the inline
                // image. The dialog uses the "Chart_Dialog" suffix.
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
            } else {
                ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
                request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
            }
            // This must stay the same relative name as the file written above, or the page points
            // at a missing image.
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
     * Builds a chart of distinct Software resources counted per category and site, reached through
     * owner, department and site.
     */
    public void addResourcesBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
    
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        Join join_resourceLocation = new Join("Resources", "ResourceOwner",resourceId, resourceId, 1);
        sqImpl.addJoin(join_resourceLocation);

        String[]deptId={"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition",deptId, deptId, 1);
        sqImpl.addJoin(join_dept);

        String[]siteId={"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition",siteId, siteId, 1);
        sqImpl.addJoin(join_site);

        // SiteDefinition.SITEID is matched against AaaOrganization.ORG_ID, so the site name shown
        // comes from the organization NAME.
        String[] baseTableColumns3 = {"SITEID"};
        String[] referencedTableColumns3 = {"ORG_ID"};
        Join join3 = new Join("SiteDefinition", "AaaOrganization", baseTableColumns3, referencedTableColumns3,
                1);
        sqImpl.addJoin(join3);

        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
        sqImpl.addJoin(join_CompDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
        sqImpl.addJoin(join_CompType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResoCatg = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
        sqImpl.addJoin(join_ResoCatg);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_TypeCatg);

        Column c = new Column("Resources", "RESOURCEID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Count");
        sqImpl.addSelectColumn(c);
        // The order on the count decides which groups the range below keeps.
        sqImpl.addSortColumn(new SortColumn(c, false));

        // SITEID and ORG_ID are not in the GROUP BY, so every extra column is wrapped in maximum()
        // to keep the query valid. The names are then set back so rows read as CATEGORY, TYPE,
        // SITEID, ORG_ID and NAME.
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

        sqImpl.addSelectColumn(col1);
        sqImpl.addSelectColumn(col2);
        sqImpl.addSelectColumn(col3);
        sqImpl.addSelectColumn(col4);
        sqImpl.addSelectColumn(col5);

        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Software", 1);
        sqImpl.setCriteria(criteria);

        List list = new ArrayList(2);
        list.add(new Column("ResourceCategory","CATEGORY"));
        list.add(new Column("ResourceType","TYPE"));
        list.add(new Column("AaaOrganization", "NAME"));
        // This gives one row per category, type and site name. Since the criteria fixes TYPE to
        // Software, that means per category and site.
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        // The inline view limits rows to Range(1, 5). The dialog shows every group.
        if (!loadGraphInDialog)
            sqImpl.setRange(new Range(1, 5));

            SDResourceBundle bnd = new SDResourceBundle(request);
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbysite"), request, sqImpl, "Site", loadGraphInDialog);
    }

    /**
     * The same query as the site chart, but grouped by region name. The region columns are
     * grouped, so they need no maximum().
     */
    public void addResourcesByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        String[] resourceId = {"RESOURCEID"};
        Join join_resourceLocation = new Join("Resources", "ResourceOwner",resourceId, resourceId, 1);
        sqImpl.addJoin(join_resourceLocation);

        String[]deptId={"DEPTID"};
        Join join_dept = new Join("ResourceOwner", "DepartmentDefinition",deptId, deptId, 1);
        sqImpl.addJoin(join_dept);

        String[]siteId={"SITEID"};
        Join join_site = new Join("DepartmentDefinition", "SiteDefinition",siteId, siteId, 1);
        sqImpl.addJoin(join_site);

        String[]regionId={"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition",regionId, regionId, 1);
        sqImpl.addJoin(join_region);

        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
        sqImpl.addJoin(join_CompDef);

        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, 1);
        sqImpl.addJoin(join_CompType);

        String[] resourceCategoryId = {"RESOURCECATEGORYID"};
        Join join_ResoCatg = new Join("ComponentType", "ResourceCategory", resourceCategoryId, resourceCategoryId, 1);
        sqImpl.addJoin(join_ResoCatg);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_TypeCatg = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_TypeCatg);

        Column c = new Column("Resources", "RESOURCEID");
        c = c.distinct();
        c = c.count();
        c.setColumnName("Count");
        sqImpl.addSelectColumn(c);
        // The order on the count decides which groups the range below keeps.
        sqImpl.addSortColumn(new SortColumn(c, false));

        sqImpl.addSelectColumn(new Column("ResourceCategory","CATEGORY"));
        sqImpl.addSelectColumn(new Column("ResourceType","TYPE"));
        sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));

        Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Software", 1);
        sqImpl.setCriteria(criteria);

        List list = new ArrayList(2);
        list.add(new Column("ResourceCategory","CATEGORY"));
        list.add(new Column("ResourceType","TYPE"));
        list.add((new Column("RegionDefinition","REGIONNAME")));
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        // The inline view limits rows to Range(1, 5). The dialog shows every group.
        if (!loadGraphInDialog)
            sqImpl.setRange(new Range(1, 5));



        SDResourceBundle bnd = new SDResourceBundle(request);
        saveResourceGraph(null, fileName, bnd.getString("sdp.inventory.assethome.resourcesbyregion"), request, sqImpl, "Region", loadGraphInDialog);
    }
    }

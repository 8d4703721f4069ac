/*
 * Builds chart images from facility data: vacancy percentages and stacked area bars for regions,
 * sites and buildings, pie charts for floors, rooms and owned versus leased area, and one building
 * area bar chart. Each chart method gathers its numbers through JDBC statements, SelectQueryImpl
 * queries or FDAssetUtil lookups, fills a JFreeChart dataset and renders a PNG into an images
 * directory, first removing older files with the same name prefix. Every stacked bar method passes
 * its dataset to setStackedBarChart3d, which writes the file and puts the image map and relative
 * path on the request rather than returning a name. Static state is shared across requests:
 * urlKeyHash carries building ids from generateRegionStackedBarGraph into the chart's link
 * generator, and firstTime with plotInsets keeps the plot insets fixed after the first stacked
 * chart. Most methods print and swallow exceptions, so a failure shows up as a null return or a
 * missing request attribute.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.chart.FacilitiesServletUtilities;
import com.adventnet.facilities.webclient.theme.ThemeObject;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

import org.apache.struts.action.Action;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisSpace;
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
import org.jfree.chart.renderer.category.CategoryItemRenderer;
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
 * All members are static, so the fields below are shared by every request. setStackedBarChart3d
 * and generateRegionStackedBarGraph are both static synchronized, so they take the same class
 * lock, and urlKeyHash cannot be refilled or cleared by another stacked chart while one is being
 * rendered.
 */
public final class GraphGenerator extends Action {	
	// Hashtable to store Name and id of the Module
	static Hashtable urlKeyHash = null;
	/**
	 * True until the first stacked chart is built. That call stores the plot's default insets in
	 * plotInsets and clears the flag, and every later call applies the stored insets.
	 */
	static boolean firstTime=true;
	/**
	 * Replaced on the first setStackedBarChart3d call, so these 4/8 insets only hold until a
	 * stacked chart has been drawn.
	 */
	static  RectangleInsets plotInsets = new RectangleInsets(4.0, 8.0, 4.0, 8.0);
	static class LabelGenerator extends StandardCategoryItemLabelGenerator {
		/**
		 * Labels each bar with its series (row) key rather than its value; the category index
		 * plays no part in the label.
		 */
		public String generateItemLabel(CategoryDataset dataset,int series, int category) {
			return dataset.getRowKey(series).toString();
		}
	}

	// to get the DataSet and display the stacked bar graphs -- START
	/** Method to display Site Graph */
	public static String showSiteGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog, String displayTitle, String regionId) throws Exception {
		loadGraphInDialog=false;
		String tempFile = null;
		String module = "site";
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		String urlToForward = null;
		try{
			// Only the keys of the returned map are used. Each key is a site id, and each site
			// becomes one category of the single "Vacant" series.
			HashMap siteIdHash = FDAssetUtil.getInstance().getSites(new Long(regionId));
			int vacantRooms = 0;
			float per= 0;
			float roomCount= 0;
			if (siteIdHash!=null) {
				Long value = null;
				Iterator e = siteIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
					String sName = getModuleName(value, 0L, module);
					vacantRooms = getCountOfVacantRooms(0L,module,value);
					roomCount = getTotalNumberOfRooms(0L,module,value);
					// roomCount is a float, so the division is done in floating point: 3 vacant
					// rooms out of 12 give 0.25, which becomes 25.0 after scaling. With no rooms,
					// 0/0.0f gives NaN and n/0.0f gives Infinity, and that value is stored as it
					// is.
					per = vacantRooms/roomCount;
					per = per * 100;
					// The site name is the category key, so if two sites share a name, setValue
					// overwrites and only the site that comes later in map order keeps a bar.
					dataset.setValue(per,"Vacant",sName);
				}
			}
			// urlToForward is null, so every bar links to "#". setStackedBarChart3d returns null
			// in every path, so tempFile stays null; the image path goes to the request attribute
			// "file"+fileName.
			tempFile = setStackedBarChart3d(request,"","Site Name","Vacancy Percentage",dataset,fileName,urlToForward);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return tempFile;
	}
	
	/** Method to display Building Graph */
	public static String showBuildingGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog, String displayTitle, String siteId) throws Exception {
		loadGraphInDialog=false;
		String tempFile = null;
		String module = "building";
		Long sid =null;
		String urlToForward = null;
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		try{
			// Each key of the returned map is the id of a building in the given site, and each
			// building becomes one category.
			HashMap bIdHash = FDAssetUtil.getInstance().getBuildings(new Long(siteId));
			int vacantRooms = 0;
			float per= 0;
			float roomCount= 0;
			if (bIdHash!=null) {
				Long value = null;
				Iterator e = bIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
					// sid stays null. Building lookups read the id slot, so only the second
					// argument of getModuleName and the first argument of the count methods carry
					// the building id.
					String bName = getModuleName(sid, value, module);
					vacantRooms = getCountOfVacantRooms(value,module,sid);
					roomCount = getTotalNumberOfRooms(value,module,sid);
					// Same float arithmetic as the site chart, for example 2 vacant rooms out of 8
					// give 25.0.
					per = vacantRooms/roomCount;
					per = per * 100;
					dataset.setValue(per,"Vacant",bName);
				}
			}
			tempFile = setStackedBarChart3d(request,"","Building Name","Vacancy Percentage",dataset,fileName,urlToForward);
		}catch (Exception e){
			e.printStackTrace();
		}
		return tempFile;
	}
	
	/** Method to display Region Graph */
	public static String showRegionGraph(HttpServletRequest request, String fileName, boolean loadGraphInDialog, String displayTitle, String siteId) throws Exception {
		String module = "region";
		loadGraphInDialog=false;
		String tempFile = null;
		Long sId =null;
		String urlToForward = null;
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		try{
			// The keys of the returned table are region ids. The siteId parameter is not read
			// here, because regions are taken from the whole table.
			Hashtable regionIdHash =  FDAssetUtil.getInstance().getAllRegions();
			int vacantRooms = 0;
			float per= 0;
			float roomCount= 0;
			if (regionIdHash!=null) {
				Long value = null;
				Iterator e = regionIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
					String rName = getModuleName(sId, value, module);
					vacantRooms = getCountOfVacantRooms(value,module,sId);
					roomCount = getTotalNumberOfRooms(value,module,sId);
					per = vacantRooms/roomCount;
					per = per * 100;
					dataset.setValue(per,"Vacant",rName);
				}
			}
			tempFile = setStackedBarChart3d(request,"","Region Name","Vacancy Percentage",dataset,fileName,urlToForward);
		}catch (Exception e){
			e.printStackTrace();
		}
		return tempFile;
	}
	
	/** Method to display Module Name */
	public static String getModuleName(Long sId,Long id,String mod) throws Exception {
		Connection conn = null;
		Statement statement = null;
		String modName=null;
		RelationalAPI relapi = RelationalAPI.getInstance();
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			String query =null;
			
			if (mod.equals("building")) {
				 query="select * from BuildingDefinition where BuildingDefinition.BUILDINGID="+id+";";
			}
			if (mod.equals("site")) {
				 // The NAME column read below comes from AaaOrganization joined on ORG_ID =
				 // SITEID, so a site's display name is its organisation row's name.
				 query="select * from SiteDefinition LEFT JOIN AaaOrganization ON AaaOrganization.ORG_ID=SiteDefinition.SITEID where SiteDefinition.SITEID="+sId+";";
			}
			if (mod.equals("region")) {
				 query="select * from RegionDefinition where RegionDefinition.REGIONID="+id+";";
			}
			
			ResultSet rst = statement.executeQuery(query);
			// If several rows come back, the last one's name wins. With no rows, modName stays
			// null and null is returned.
			while(rst.next()){
				if (mod.equals("building")) {
					modName= rst.getString("BUILDINGNAME");
				}if (mod.equals("site")) {
					modName= rst.getString("NAME");
				}
				if (mod.equals("region")) {
					modName= rst.getString("REGIONNAME");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return modName;
	}

	/** Method to display the Total number of Rooms */
	public static int getTotalNumberOfRooms(Long rId,String mod,Long sId) throws Exception {
		Connection conn = null;
		Statement statement = null;
		int cnt=0;
		RelationalAPI relapi = RelationalAPI.getInstance();
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			String query=null;
			// Region and building select by rId, site by sId, and each caller fills the slot
			// matching its module. Any other mod leaves the query null; the execute fails, the
			// trace is printed and the exception is rethrown.
			if (mod.equals("region")) {
				 // The LEFT JOINs chain region, site, building, floor and room. Filtering on
				 // ROOMID IS NOT NULL drops the padding rows for levels that have no children, so
				 // the count is the number of rooms under the region, and a region without rooms
				 // gives 0.
				 query="select count(*) as count from RegionDefinition LEFT JOIN SiteDefinition ON SiteDefinition.REGIONID=RegionDefinition.REGIONID LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID "+
				 " LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID LEFT JOIN RoomDefinition ON RoomDefinition.FLOORID=FloorDefinition.FLOORID "+
				 "where RegionDefinition.REGIONID="+rId+" AND RoomDefinition.ROOMID IS NOT NULL;";
			}
			
			if (mod.equals("site")) {
				 query="select count(*) as count from SiteDefinition LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID "+
				 " LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID LEFT JOIN RoomDefinition ON RoomDefinition.FLOORID=FloorDefinition.FLOORID "+
				 "where SiteDefinition.SITEID="+sId+" AND RoomDefinition.ROOMID IS NOT NULL;";
			}
			
			if (mod.equals("building")) {
				 query="select count(*) as count from BuildingDefinition LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID LEFT JOIN RoomDefinition ON RoomDefinition.FLOORID=FloorDefinition.FLOORID "+
				 "where BuildingDefinition.BUILDINGID="+rId+" AND RoomDefinition.ROOMID IS NOT NULL;";
			}
			
			ResultSet rst = statement.executeQuery(query);
			int totalArea=0;
			// count(*) yields one row; the loop takes its value, and cnt stays 0 if no row comes
			// back.
			while(rst.next()){
				cnt=rst.getInt("count");
			}
		}catch (Exception e){
			e.printStackTrace();
			// Unlike getModuleName, this rethrows after printing, so the calling chart method's
			// catch ends the whole chart.
			throw e;
		}finally{
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return cnt;
	}

	/** Method to display the Count of Vacant Rooms */
	public static int getCountOfVacantRooms(Long rId,String mod,Long sId) throws Exception {
		Connection conn = null;
		Statement statement = null;
		int cnt=0;
		RelationalAPI relapi = RelationalAPI.getInstance();
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			String query=null;
			// A room counts as vacant when the LEFT JOIN to UserLocation finds no row for it. A
			// room with any UserLocation row has USERID set on every joined row and is excluded.
			// An empty room contributes one row, and the NOT NULL checks drop padding rows for
			// buildings without floors and floors without rooms.
			if (mod.equals("region")) {
				 query="select count(*) as count from RegionDefinition LEFT JOIN " +
				 " SiteDefinition ON SiteDefinition.REGIONID=RegionDefinition.REGIONID LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID "+
				 " LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID "+
				 "LEFT JOIN RoomDefinition on RoomDefinition.FLOORID=FloorDefinition.FLOORID LEFT JOIN UserLocation on UserLocation. ROOMID=RoomDefinition.ROOMID "+
				 "where UserLocation.USERID is NULL AND FloorDefinition.BUILDINGID is NOT NULL AND RoomDefinition. FLOORID is NOT NULL AND RegionDefinition.REGIONID="+rId+";";
			}
			
			if (mod.equals("site")) {
				 query="select count(*) as count from SiteDefinition LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID  LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID "+
				 "LEFT JOIN RoomDefinition on RoomDefinition.FLOORID=FloorDefinition.FLOORID LEFT JOIN UserLocation on UserLocation. ROOMID=RoomDefinition.ROOMID "+
				 "where UserLocation.USERID is NULL AND FloorDefinition.BUILDINGID is NOT NULL AND RoomDefinition. FLOORID is NOT NULL AND SiteDefinition.SITEID="+sId+";";
			}
			
			if (mod.equals("building")) {
				 query="select count(*) as count from BuildingDefinition LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID LEFT JOIN RoomDefinition on RoomDefinition.FLOORID=FloorDefinition.FLOORID LEFT JOIN UserLocation on UserLocation. ROOMID=RoomDefinition.ROOMID "+
				 "where UserLocation.USERID is NULL AND FloorDefinition.BUILDINGID is NOT NULL AND RoomDefinition. FLOORID is NOT NULL AND BuildingDefinition.BUILDINGID="+rId+";";
			}
			
			ResultSet rst = statement.executeQuery(query);
			int totalArea=0;
			while(rst.next()){
				cnt=rst.getInt("count");
			}
		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}finally{
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return cnt;
	}
		
	/** Method to generate Building Stacked Graph */
	public static String generateBuildingStackedBarGraph(HttpServletRequest request,String fileName,String siteId) throws Exception {
		String chartName = null;
		Connection conn = null;
		Statement statement = null;
		String tempFile = null;
		long currentTime = System.currentTimeMillis();
		RelationalAPI relapi = RelationalAPI.getInstance();
		ResultSet resultset2 = null;
		// urlKeyHash is null or empty whenever this chart renders, so each bar links to
		// "/BuildingDef.do" with nothing appended.
		String urlToForward = "BuildingDef.do";
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			chartName=" ";

			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			// Each key of the returned map is a building id in the given site.
			HashMap buildingIdHash = FDAssetUtil.getInstance().getBuildings(new Long(siteId));
			String buildingName = null;
			String floorName = null;
			Long floorArea = 0L;
			Long bId=0L;
			if (buildingIdHash!=null) {
				Long value = null;
				Iterator e = buildingIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
				// Running each new query on the same Statement closes the previous ResultSet, as
				// JDBC specifies, so each building's rows are read in full before the next query
				// runs.
				String query="select * from BuildingDefinition LEFT JOIN FloorDefinition ON FloorDefinition.BUILDINGID=BuildingDefinition.BUILDINGID where BuildingDefinition.BUILDINGID="+value+";";
				ResultSet rst = statement.executeQuery(query);
				
				// totalArea restarts for each building but builds up across its floors, and each
				// floor is stored with the running total so far. Floors of 100 and 250 sqft in
				// that row order are stored as 100 and 350.
				Long totalArea=0L;
				while(rst.next()){
					buildingName = rst.getString("BUILDINGNAME");
					floorArea = rst.getLong("FLOORAREA");
					floorName = rst.getString("FLOORNAME");
					bId = rst.getLong("BUILDINGID");
					totalArea = totalArea+floorArea;
					// A building without floors gives one LEFT JOIN row with a null FLOORNAME,
					// where getLong reads FLOORAREA as 0, so it adds nothing and gets no bar. Two
					// floors with the same name in one building share a key, and the later total
					// overwrites the earlier one.
					if(buildingName != null && floorName != null){
						dataset.setValue(totalArea,floorName,buildingName);
					}
				}
				}
			}
			tempFile = setStackedBarChart3d(request,chartName,"Region Name","Area(sqft)",dataset,fileName,urlToForward);
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return tempFile;
	}
	
	/** Method to generate Site Stacked Graph */
	public static String generateSiteStackedBarGraph(HttpServletRequest request,String fileName,String regionId) throws Exception {
		String chartName = null;
		Connection conn = null;
		Statement statement = null;
		String tempFile = null;
		long currentTime = System.currentTimeMillis();
		RelationalAPI relapi = RelationalAPI.getInstance();
		ResultSet resultset2 = null;
		String urlToForward=null;
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			chartName=" ";
			
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			HashMap sitesIdHash = FDAssetUtil.getInstance().getSites(new Long(regionId));
			String buildingName=null;
			String siteName=null;
			Long buildingArea=0L;
			Long sId =null;
			
			if (sitesIdHash!=null) {
				Long value = null;
				Iterator e = sitesIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
				// Returns one row per building of the site, joined to AaaOrganization for the site
				// name in the NAME column.
				String query="select * from SiteDefinition LEFT JOIN AaaOrganization ON AaaOrganization.ORG_ID=SiteDefinition.SITEID LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID where SiteDefinition.SITEID="+value+";";
				ResultSet rst = statement.executeQuery(query);
				// Same running total as the building chart: buildings of 1000 and 500 sqft become
				// 1000 and 1500 in the order the rows come back.
				Long totalArea=0L;
				while(rst.next()){
					buildingName = rst.getString("BUILDINGNAME");
					buildingArea = rst.getLong("BUILDINGAREA");
					siteName = rst.getString("NAME");
					sId = rst.getLong("SITEID");
					totalArea = totalArea+buildingArea;
					// A site without buildings gives one row with a null BUILDINGNAME, so it is
					// left out of the chart.
					if(buildingName != null && siteName != null){
						dataset.setValue(totalArea,buildingName,siteName);
					}
				}
				}
			}
			tempFile = setStackedBarChart3d(request,chartName,"Site Name","Area(sqft)",dataset,fileName,urlToForward);
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return tempFile;
	}

	/** Method to generate Region Stacked Graph */
	public static synchronized String generateRegionStackedBarGraph(HttpServletRequest request, String fileName) throws Exception {
		String chartName = null;
		Connection conn = null;
		Statement statement = null;
		String tempFile = null;
		long currentTime = System.currentTimeMillis();
		RelationalAPI relapi = RelationalAPI.getInstance();
		ResultSet resultset2 = null;
		// The link generator appends the building id from urlKeyHash to this prefix, so a bar for
		// building id 42 links to "/BuildingDetails.cc?BUILDINGID=42".
		String urlToForward = "BuildingDetails.cc?BUILDINGID=";
		try{
			conn = relapi.getConnection();
			statement = conn.createStatement();
			chartName = " ";
			// Starts a fresh map for this chart. The class lock held by this synchronized method
			// covers the later setStackedBarChart3d call, so no other stacked chart clears the map
			// before rendering.
			urlKeyHash = new Hashtable();
			DefaultCategoryDataset dataset = new DefaultCategoryDataset();
			Hashtable regionIdHash = FDAssetUtil.getInstance().getAllRegions();
			String regionName = null;
			String buildingName = null;
			String siteName = null;
			Long buildingArea = 0L;
			Long buildingID=0L;
			Long sId = null;
			if (regionIdHash!=null) {
				Long value = null;
				Iterator e = regionIdHash.keySet().iterator();
				while (e.hasNext()) {
					value = (Long)e.next();
					
					HashMap siteHash = FDAssetUtil.getInstance().getSites(value);
					if (siteHash!=null) {
						Long val = null;
						Iterator er = siteHash.keySet().iterator();
						while (er.hasNext()) {
							val = (Long)er.next();
						// Unlike the vacancy charts, this walks every site of every region and
						// queries each site separately on the shared Statement.
						String query="select * from SiteDefinition LEFT JOIN AaaOrganization ON AaaOrganization.ORG_ID=SiteDefinition.SITEID LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID where SiteDefinition.SITEID="+val+";";
						ResultSet rst = statement.executeQuery(query);
						Long totalArea=0L;
						while(rst.next()){
							siteName = rst.getString("NAME");
							buildingArea = rst.getLong("BUILDINGAREA");
							buildingName = rst.getString("BUILDINGNAME");
							buildingID = rst.getLong("BUILDINGID");
							sId = rst.getLong("SITEID");
							// getRegionName is called with the site id val, once for each building
							// row.
							regionName=FDAssetUtil.getInstance().getRegionName(val);
							if(siteName != null && regionName != null && buildingName != null){
								// Unlike the site and building charts, each value is the
								// building's own area, not a running total. The series is the
								// building name and the category is the region name, so each
								// region's bar stacks its buildings.
								dataset.setValue(buildingArea,buildingName,regionName);
								// Keyed by name, so two buildings that share a name keep only the
								// later id, and bars with that series key all link to it.
								urlKeyHash.put(buildingName, buildingID);
							}
						}
					}
					}
				}
			}
			tempFile = setStackedBarChart3d(request,chartName,"Building Name","Area(sqft)",dataset,fileName,urlToForward);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (statement != null) {
				statement.close();
			}
		}
		return tempFile;
	}
	// to get the DataSet and display the stacked bar graphs -- END

	/** Method to get the Floor3D Graph */
	public static String showFloorGraph(String fileName , boolean loadGraphInDialog, String displayTitle, String buildingId) throws Exception {
		FileOutputStream fout = null;
		String tempFile = null;
		String tableName1 = "BuildingDefinition";
		long currentTime = System.currentTimeMillis();

		// The query runs from BuildingDefinition LEFT JOIN FloorDefinition on BUILDINGID. It
		// selects COUNT(DISTINCT BuildingDefinition.BUILDINGID) under the name "Count" together
		// with FLOORNAME, groups by FLOORNAME, sorts on the count column and keeps only rows where
		// FloorDefinition.BUILDINGID equals buildingId.
		SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName1));
			String[] bId={"BUILDINGID"};
		Join wsJoin = new Join( tableName1 ,"FloorDefinition",bId , bId,  Join.LEFT_JOIN);
		sq.addJoin(wsJoin);
		Column c =  new Column("BuildingDefinition", "BUILDINGID");
		c = c.distinct();
		// The criteria fix a single building id, so each group counts 1. Every distinct floor name
		// becomes an equal slice, and two floors that share a name form one group.
		c = c.count();
		c.setColumnName("Count");
		sq.addSelectColumn(c);
		sq.addSortColumn(new SortColumn(c,false));
		sq.addSelectColumn(new Column("FloorDefinition","FLOORNAME"));
		Criteria cr = new Criteria(new Column("FloorDefinition","BUILDINGID"),buildingId,QueryConstants.EQUAL);
		sq.setCriteria(cr);
		List list = new ArrayList(2);
		list.add(new Column("FloorDefinition","FLOORNAME")); 
		GroupByClause gbc = new GroupByClause(list); 
		sq.setGroupByClause(gbc);
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		try
		{
			conn = relapi.getConnection();
			ds = relapi.executeQuery(sq , conn);
			Hashtable legendCount = new Hashtable();
			DefaultPieDataset dataset = new DefaultPieDataset();
			while(ds.next())
			{
				// Column 1 is the count and column 2 the floor name, in the order the
				// addSelectColumn calls added them.
				String  floorName = (String)ds.getValue(2);
				Number count = (Number)ds.getValue(1);
				dataset.setValue(floorName ,  count);
				Properties prop = new Properties();
				prop.put("value" , count);
				prop.put("style", getColor(floorName));
				legendCount.put(floorName ,  prop);
			}
		
			// With no rows nothing is written and null is returned.
			if (dataset.getItemCount() > 0)
			{
				PiePlot3D plot = new PiePlot3D(dataset);
				setPiePlot3DProperties(plot, loadGraphInDialog);

				// An anonymous StandardPieURLGenerator with no overrides keeps the library's
				// default link for each section.
				plot.setURLGenerator( new StandardPieURLGenerator() {});
				boolean hasValues = false;
				// legendCount gets one entry per row, so inside this branch it is never empty and
				// hasValues is true.
				if(legendCount.size() > 0){
					hasValues = true;
				}
	
				// The legend exists only in dialog mode; setPieChartProperties depends on this
				// when it sets the legend font.
				JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, false);
				if(loadGraphInDialog){
					chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
				}
				setPieChartProperties(chart, plot, loadGraphInDialog, hasValues);
				String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
				// deleteFiles removes every file whose name contains fileName+"_", and the new
				// file is named fileName_<millis>.png.
				deleteFiles(file+File.separator+"images"+File.separator,fileName+"_");
				file = file+File.separator+"images"+File.separator+fileName+"_"+currentTime+".png";
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				BufferedImage bufferedImage = null;
				File f  = new File(file);
				if(f.exists()){
					f.delete();
				}
				fout = new FileOutputStream(f);
				// In inline mode a 360x166 ARGB image is encoded with alpha, so the fully
				// transparent background set in setPieChartProperties stays transparent in the
				// PNG. Dialog mode writes a 300x200 PNG through ChartUtilities.
				if(!loadGraphInDialog){
					if(hasValues){
						bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
					}else{
						bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
					}
					KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
					encoder.setEncodingAlpha(true);
					encoder.encode(bufferedImage,fout);
					fout.close();

				}else{
					ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
				}
				// The returned name has no directory part.
				tempFile = fileName+"_"+currentTime+".png";
				setLegend(legendCount, fileName, true);
			}
		}
		catch (Exception e){
			// On any failure a placeholder chart is written. tempFile is still null unless the
			// failure came after the name was assigned.
			e.printStackTrace();
			displayDummyChart(fileName, displayTitle);

		}
		finally {
			if (conn != null) {
				conn.close();
			}
			if (ds != null){
				ds.close();
			}
			if(fout!=null){
				fout.close();
			}

		}
	
		return tempFile;
	}
	
	/** Method to display the Room Graph */
	public static String showRoomGraph(String fileName , boolean loadGraphInDialog, String displayTitle, String floorId) throws Exception
	{
		FileOutputStream fout = null;
		String tableName1 = "FloorDefinition";
		long currentTime = System.currentTimeMillis();
		String tempFile = null;
		// Same query shape one level down: rooms of one floor grouped by ROOMNAME and counting
		// distinct FLOORID, so each distinct room name becomes a slice of 1.
		SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName1));
			String[] fId={"FLOORID"};
		Join wsJoin = new Join( tableName1 ,"RoomDefinition",fId , fId,  Join.LEFT_JOIN);
		sq.addJoin(wsJoin);
		Column c =  new Column("FloorDefinition", "FLOORID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sq.addSelectColumn(c);
		sq.addSortColumn(new SortColumn(c,false));
		sq.addSelectColumn(new Column("RoomDefinition","ROOMNAME"));
		Criteria cr = new Criteria(new Column("RoomDefinition","FLOORID"),floorId,QueryConstants.EQUAL);
		sq.setCriteria(cr);
		List list = new ArrayList(2);
		list.add(new Column("RoomDefinition","ROOMNAME")); 
		GroupByClause gbc = new GroupByClause(list); 
		sq.setGroupByClause(gbc);
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		try
		{
			conn = relapi.getConnection();
			ds = relapi.executeQuery(sq , conn);
			Hashtable legendCount = new Hashtable();
			DefaultPieDataset dataset = new DefaultPieDataset();
			while(ds.next())
			{
				// floorName holds the room name read from column 2.
				String  floorName = (String)ds.getValue(2);
				Number count = (Number)ds.getValue(1);
				dataset.setValue(floorName ,  count);
				Properties prop = new Properties();
				prop.put("value" , count);
				prop.put("style", getColor(floorName));
				legendCount.put(floorName ,  prop);
			}
		
			if (dataset.getItemCount() > 0)
			{
				PiePlot3D plot = new PiePlot3D(dataset);
				setPiePlot3DProperties(plot, loadGraphInDialog);

				plot.setURLGenerator( new StandardPieURLGenerator() {});
				boolean hasValues = false;
				if(legendCount.size() > 0){
					hasValues = true;
				}

				JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, false);
				if(loadGraphInDialog){
					chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
				}
				setPieChartProperties(chart, plot, loadGraphInDialog, hasValues);
				
				String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
				deleteFiles(file+File.separator+"images"+File.separator,fileName+"_");
				file = file+File.separator+"images"+File.separator+fileName+"_"+currentTime+".png";
				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				File f  = new File(file);
				if(f.exists()){
					f.delete();
				}
				fout = new FileOutputStream(f);
				BufferedImage bufferedImage = null;
				if(!loadGraphInDialog){
					if(hasValues){
						bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, info);
					}else{
						bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, info);
					}
					KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
					encoder.setEncodingAlpha(true);
					encoder.encode(bufferedImage, fout);
					fout.close();

				}else{
					ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 200, info);
				}

				tempFile = fileName+"_"+currentTime+".png";
				setLegend(legendCount, fileName, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			displayDummyChart(fileName, displayTitle);

		}
		finally {
			if (conn != null) {
				conn.close();
			}
			if (ds != null){
				ds.close();
			}
			if(fout!=null){
				fout.close();
			}
		}
		return tempFile;
	}
	
	// to get the DataSet and display the pie chart for Lease area Percentage of a site -- START
	/** Method to display the Lease area Percentage 3D Graph */
	public static String siteLeaseAreaPieChart(boolean loadGraphInDialog, String[] graphDim, HttpServletRequest request) throws Exception	{
		long currentTime = System.currentTimeMillis();
		String tempFile = null;
		try{
			// Three totals from FDAssetUtil. A total of zero gets no slice and no legend entry.
			long ownedArea = FDAssetUtil.getInstance().getTotalOwnedArea();
			long ownedAndLeasedArea = FDAssetUtil.getInstance().getTotalOwnedAndLeasedArea();
			long leasedArea = FDAssetUtil.getInstance().getTotalLeasedArea();
			String filename = null;
			Hashtable legendCount = new Hashtable();
			DefaultPieDataset dataset = new DefaultPieDataset();
			Properties prop = new Properties();
			if(ownedArea != 0){
				dataset.setValue("Owned" ,  ownedArea);
				// The Properties object is put into legendCount before it is filled; this works
				// because the table stores the same object reference.
				prop = new Properties();
				legendCount.put("Owned" ,  prop);
				prop.put("value" , ownedArea);
				prop.put("style", getColor("Owned"));
			}
			if(leasedArea !=0){
				dataset.setValue("Leased" , leasedArea);
				prop = new Properties();
				legendCount.put("Leased" ,  prop);
				prop.put("value" , leasedArea);
				prop.put("style", getColor("Leased"));
			}
			if(ownedAndLeasedArea !=0){
				// The same slice uses three spellings: the dataset key "OwnedandLeased", the
				// legend key "Owned And Leased" and the getColor key "OwnedAndLeasedArea", which
				// maps to "g_red". The slice link carries the dataset key.
				dataset.setValue("OwnedandLeased" , ownedAndLeasedArea);
				prop = new Properties();
				legendCount.put("Owned And Leased" ,  prop);
				prop.put("value" , ownedAndLeasedArea);
				prop.put("style", getColor("OwnedAndLeasedArea"));
			}
			if (dataset.getItemCount() > 0){
				PiePlot3D plot = new PiePlot3D(dataset);
				setPiePlot3DProperties(plot, loadGraphInDialog);
				plot.setURLGenerator( new StandardPieURLGenerator() 
					{
						public String generateURL(PieDataset data, Comparable key,int pieIndex){
							// For the Leased slice this yields
							// "PropertyView.do?AJAX=Ajax&ListViewType=Leased".
							return "PropertyView.do?AJAX=Ajax&ListViewType=" + key;
						}
					});
				boolean hasValues = false;
				if(legendCount.size() > 0){
					hasValues = true;
				}
		
				JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, false);
				if(loadGraphInDialog){
					chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
				}
				setPieChartProperties(chart, plot, loadGraphInDialog, hasValues);
				chart.setBackgroundPaint(Color.white);
				// The skin is fixed to "CreamyBlue", and the chart background image is read from
				// that skin's folder under images.
				String selectedSkin ="CreamyBlue";
				ThemeObject TO = ThemeObject.getInstance(selectedSkin);
				String imagePath = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"images"+File.separator;
				ImageIcon bgIcon = new ImageIcon(imagePath+selectedSkin+File.separator+"BG_OutlinePie.gif");
				Image bgImage = bgIcon.getImage();
				chart.setBackgroundImage(bgImage);

				ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
				int WIDTH = 360;
				int HEIGHT = 200;
				try{
					// graphDim[0] is the width and graphDim[1] the height. A null or short array,
					// or a value that does not parse, is caught and printed, and any dimension not
					// yet parsed keeps its default of 360 by 200.
					if(graphDim[0] != null){
						WIDTH = Integer.parseInt(graphDim[0]);
					}
					if(graphDim[1] != null) {
						HEIGHT = Integer.parseInt(graphDim[1]);
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				// The name returned by FacilitiesServletUtilities is the key for all four request
				// attributes, and the image map is named filename+"Chart".
				filename = FacilitiesServletUtilities.saveChartAsPNG(chart, WIDTH, HEIGHT, info,request.getSession());
				request.setAttribute("htmlToolTip"+filename,ChartUtilities.getImageMap(filename+"Chart", info));
				request.setAttribute("file"+filename, filename);
				request.setAttribute("fileName", filename);
				request.setAttribute("filepath", filename);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// tempFile is never assigned here, so null is returned; the chart reaches the page only
		// through the request attributes.
		return tempFile;
	}
	// to get the DataSet and display the pie chart for Lease area Percentage of a site -- END
	
	
	/** THIS SECTION CONTAINS SHARED FUNCTIONALITY */

	/** Method to set the Pie Plot Properties */
	private static void setPiePlot3DProperties(PiePlot3D plot, boolean loadGraphInDialog)
	{
		// setColors reads the dataset already attached to the plot, so it colours exactly the
		// sections this plot will draw.
		setColors(plot);
		plot.setSectionOutlinePaint(Color.decode("#FFFFFF"));
		// In inline mode the plot gets no background and no outline, so the chart background shows
		// through; the 0.4 interior gap shrinks the pie inside its area.
		if(!loadGraphInDialog){
			plot.setDepthFactor(0.3f);
			plot.setBackgroundImage(null);
			plot.setBackgroundPaint(null);
			plot.setInteriorGap(0.4);
			plot.setOutlinePaint(null);
		}else{
			plot.setDepthFactor(0.2f);
			plot.setOutlinePaint(Color.decode("#FFFFFF"));
		}
		plot.setNoDataMessage("No data to display");
		plot.setIgnoreNullValues(true);
		// Section labels are switched off, so values show only in tooltips of the form "{0} =
		// {1}", for example "Owned = 1200".
		plot.setLabelGenerator(null);
		plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} = {1}"));
	}

	/** Method to set the Pie Chart Properties */
	private static void setPieChartProperties(JFreeChart chart, PiePlot3D plot, boolean loadGraphInDialog, boolean hasValues)
	{
		// Requires that in dialog mode the chart was built with a legend, because getLegend
		// returns null otherwise.
		if(loadGraphInDialog){
			chart.setBorderPaint(Color.decode("#FFFFFF"));
			chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			LegendTitle lt = chart.getLegend();
			lt.setItemFont(new Font("Verdana",Font.PLAIN,10));
		}else{
			plot.setForegroundAlpha(0.50f);
			String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
			if(hasValues){
				// A paint with alpha 0 leaves the background fully transparent when there are
				// values; with none, a light grey is used.
				chart.setBackgroundPaint(new Color( 0.0f, 0.0f, 0.0f, 0.0f ));
				file = file+File.separator+"images"+File.separator+"bg_shadow.jpg";
			}else{
				chart.setBackgroundPaint(Color.decode("#F3F3F3"));
				file = file+File.separator+"images"+File.separator+"bg_without_shadow.jpg";
				
			}
			ImageIcon bgIcon = new ImageIcon(file);
	        Image bgImage = bgIcon.getImage();
			// The bottom inset of -4 makes the drawing area extend 4 pixels past the chart's
			// bottom edge.
			chart.setPadding(new RectangleInsets(25,10,-4,24));
		}
	}

	/** Method to set Legend for the Pie Chart */
	private static void setLegend(Hashtable legendCount, String fileName, boolean isPieChart)
	{
		int size =  legendCount.size(); 
	}
	
	/** Method to display Dummy Chart */
	public static void displayDummyChart(String fileName, String displayTitle)
	{
		try
		{
			// The dataset is empty, so the plot shows only its "Unable to display data" message.
			DefaultPieDataset dataset = new DefaultPieDataset();
			PiePlot3D plot = new PiePlot3D(dataset);
			plot.setNoDataMessage("Unable to display data");
	
			JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
			chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
			long currentTime = System.currentTimeMillis();
			// The name takes the form fileName_<millis>.jpg. Unlike the other writers, no earlier
			// files are deleted and no name is returned.
			file = file+File.separator+"images"+File.separator+fileName+"_" + currentTime +".jpg";
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			ChartUtilities.saveChartAsPNG(new File(file), chart, 220, 170, info);
	    }
	    catch (Exception e)
	    {
			e.printStackTrace();
		}
	}

		
	/** Method used to delete the old Images */
	public static void deleteFiles(String dirPath , String fileName)
	{
		try
		{
			File file = new File(dirPath);
			// If dirPath is not a readable directory, listFiles returns null; the resulting
			// exception is caught and printed, so nothing is deleted.
			File[] files = file.listFiles();
			for(int i = 0 ; i < files.length; i++)
			{
				File completefile = files[i];
				String newFileName = completefile.getName();
				// This matches a substring, not a prefix: the pattern "room_" also removes
				// "bedroom_1.png".
				if((newFileName.indexOf(fileName)) >= 0)
				{
					completefile.delete();
				}     
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** Method to set the Colors for the Stacked Graph */
	private static void  setStackedBarColors(CategoryPlot plot)
	{
		// The casts need a DefaultCategoryDataset and a BarRenderer. setStackedBarChart3d calls
		// this only after installing its StackedBarRenderer3D, which is a BarRenderer.
		DefaultCategoryDataset defCatDataSet  =(DefaultCategoryDataset)plot.getDataset();
		BarRenderer renderer = (BarRenderer)plot.getRenderer();
		List keys = defCatDataSet.getRowKeys();
		for(int i = 0;i<keys.size();i++)
		{
			String key = (String)keys.get(i);
			System.out.println("keyyyyyyyyy " + key);
			// Each series is coloured in two passes: the first eight positions get a fixed
			// palette, then known status keys override by name. "In Repair" at index 0 first gets
			// green, then orange. Series from index 8 on whose names are not listed keep the
			// renderer's default paint.
			if(i == 0)
			{
				renderer.setSeriesPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(i == 1){
				renderer.setSeriesPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(i == 2){
				renderer.setSeriesPaint(i,Color.decode("#fcd755"));//yellowgreen
			}
			else if(i == 3){
				renderer.setSeriesPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(i == 4){
				renderer.setSeriesPaint(i,Color.decode("#7dcac5"));//blue/green
			}
			else if(i == 5){
				renderer.setSeriesPaint(i,Color.decode("#3972ce"));//deep blue
			}
			else if(i == 6){
				renderer.setSeriesPaint(i,Color.decode("#59c2f6"));//sky
			}
			else if(i == 7){
				renderer.setSeriesPaint(i,Color.decode("#fd6b54"));//red
			}
			if(key.equals("Compliant")){
				renderer.setSeriesPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(key.equals("Over Licensed")){
				renderer.setSeriesPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(key.equals("Under Licensed")){
				renderer.setSeriesPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(key.equals("In Use")){
				renderer.setSeriesPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(key.equals("In Repair")){
				renderer.setSeriesPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(key.equals("In Store")){
				renderer.setSeriesPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(key.equals("Disposed")){
				renderer.setSeriesPaint(i,Color.decode("#fcd755"));//yellowgreen
			}
			else if(key.equals("Expired")){
				renderer.setSeriesPaint(i,Color.decode("#fd6b54"));//red
			}
			else if(key.equals("IT Asset")){
				renderer.setSeriesPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(key.equals("Non-IT Asset")){
				renderer.setSeriesPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(key.equals("Components")){
				renderer.setSeriesPaint(i,Color.decode("#f68c59"));//orange
			}
		}
	}
	
	/** Method to set the Colors for the Pie Graph */
	private static void setColors(PiePlot3D plot){
		DefaultPieDataset pieDataSet  =(DefaultPieDataset)plot.getDataset();
		List keys = pieDataSet.getKeys();
		for(int i=0;i<keys.size();i++){
			String key = (String)keys.get(i);
			// Same two-pass scheme for pie sections, with fewer named keys. An "IT Asset" slice
			// keeps its positional colour here, while the stacked chart gives it green by name.
			if(i == 0){
				plot.setSectionPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(i == 1){
				plot.setSectionPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(i == 2){
				plot.setSectionPaint(i,Color.decode("#fcd755"));//yellowgreen
			}
			else if(i == 3){
				plot.setSectionPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(i == 4){
				plot.setSectionPaint(i,Color.decode("#7dcac5"));//blue/green
			}
			else if(i == 5){
				plot.setSectionPaint(i,Color.decode("#3972ce"));//deep blue
			}
			else if(i == 6){
				plot.setSectionPaint(i,Color.decode("#59c2f6"));//sky
			}
			else if(i == 7){
				plot.setSectionPaint(i,Color.decode("#fd6b54"));//red
			}
			if(key.equals("Compliant")){
				plot.setSectionPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(key.equals("Over Licensed")){
				plot.setSectionPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(key.equals("Under Licensed")){
				plot.setSectionPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(key.equals("In Use")){
				plot.setSectionPaint(i,Color.decode("#a6ce39"));//lightgreen
			}
			else if(key.equals("In Repair")){
				plot.setSectionPaint(i,Color.decode("#f68c59"));//orange
			}
			else if(key.equals("In Store")){
				plot.setSectionPaint(i,Color.decode("#7d9cca"));//lightblue
			}
			else if(key.equals("Disposed")){
				plot.setSectionPaint(i,Color.decode("#fcd755"));//yellowgreen
			}
			else if(key.equals("Expired")){
				plot.setSectionPaint(i,Color.decode("#fd6b54"));//red
			}
		}
	}

	/**THIS SECTION CONTAINS ALL BAR GRAPHS AND FUNCTIONALITIES */
	public static String generateBuildingBarGraph(String fileName) throws Exception
	{
		String chartName = "Building_List";
		Paint[] cPaints = new Paint[]{ new Color(125,156,202),//LightBlue
																								new Color(246,140,89),//Orange
																								new Color(254,153,0),
																								new Color(220,199,50)//yellow
																								};
		FileOutputStream fout = null;
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// The site id is fixed to '1', and each row is one site, building, lease and lease-detail
		// combination.
		String query = "select * from SiteDefinition LEFT JOIN BuildingDefinition ON BuildingDefinition.SITEID=SiteDefinition.SITEID LEFT JOIN SpaceLeaseDefinition on SpaceLeaseDefinition.BUILDINGID=BuildingDefinition.BUILDINGID LEFT JOIN SpaceLeaseDetails on SpaceLeaseDetails.LEASEID=SpaceLeaseDefinition.LEASEID where SiteDefinition.SITEID='1';";
		Statement statement = null;
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		String tempFile = null;
		long currentTime = System.currentTimeMillis();
		Paint[] categoryPaints = cPaints;
		Color itemOutlinePaint  = new Color(255, 255, 255);
		try {
			conn = relapi.getConnection();
			statement = conn.createStatement();
			ResultSet rst = statement.executeQuery(query);
			while(rst.next()){
				// Columns 3, 8 and 10 are read by position in the SELECT * row, so they depend on
				// the column order of the joined tables. A building with several lease rows sets
				// the same key pair again, and the last row wins.
				String sname = rst.getString(3);
				String bname = rst.getString(8);
				int barea = rst.getInt(10);
				dataset.setValue(barea,sname,bname);
			}
			CategoryDataset dataset1 = dataset;
			JFreeChart chart = ChartFactory.createBarChart3D(
			"Area occupied by Buildings  ",            // chart title
			"Building Name",               // domain axis label
			"Area(in sqft)",                  // range axis label
			dataset1,                  // data
			PlotOrientation.VERTICAL, // orientation
			true,                     // include legend
			true,                     // tooltips?
			false                     // URLs?
		);

		// get a reference to the plot for further customisation...
		CategoryPlot plot = chart.getCategoryPlot();
		CategoryAxis domainAxis = plot.getDomainAxis();
		CategoryItemRenderer itemRenderer = plot.getRenderer();

		// Only the first two of the four paints are applied; later series keep the renderer's
		// defaults.
		itemRenderer.setSeriesPaint(0, categoryPaints[0]);
		itemRenderer.setSeriesPaint(1, categoryPaints[1]);

		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.BLACK);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.BLACK);
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

		// The cast holds because createBarChart3D installs a BarRenderer3D. An item margin of 0
		// places the bars within a category side by side with no gap.
		BarRenderer3D renderer = (BarRenderer3D) plot.getRenderer();
		renderer.setItemMargin(0.0);
		plot.setRenderer(renderer);
		// Range gridlines are switched off again after being turned on above, so only the domain
		// gridlines are drawn.
		plot.setRangeGridlinesVisible(false);
		plot.setRangeGridlinePaint(Color.BLACK);
		boolean hasValues = false;
		String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
		deleteFiles(file+File.separator+"images"+File.separator,fileName+"_");
		file = file+File.separator+"images"+File.separator+fileName+"_"+currentTime+".png";
		ChartRenderingInfo inform = new ChartRenderingInfo(new StandardEntityCollection());
		BufferedImage bufferedImage = null;
		// This 220x170 image is deleted just below, and the FileOutputStream then creates an empty
		// file at the same path.
		ChartUtilities.saveChartAsPNG(new File(file),chart,220,170,inform);

		File f  = new File(file);
		if(f.exists()){
			f.delete();
		}
		fout = new FileOutputStream(f);
		boolean loadGraphInDialog = true;
		// loadGraphInDialog is fixed to true, so the final image is the 400x300 PNG written by
		// ChartUtilities.
		if(!loadGraphInDialog){
			if(hasValues){
				bufferedImage = chart.createBufferedImage(360, 166, BufferedImage.TYPE_INT_ARGB, inform);
			}else{
				bufferedImage = chart.createBufferedImage(340, 200, BufferedImage.TYPE_INT_ARGB, inform);
			}
			KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
			encoder.setEncodingAlpha(true);
			encoder.encode(bufferedImage, fout);
			fout.close();

		}else{
			ChartUtilities.saveChartAsPNG(new File(file), chart, 400, 300, inform);
		}
		tempFile = fileName+"_"+currentTime+".png";
		// The border paint is set after the file is written, so the saved image does not show it.
		chart.setBorderPaint(Color.decode("#FFFFFF"));
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (conn != null) {
				conn.close();
			}
			if (ds != null){
				ds.close();
			}
			if(statement != null){
				statement.close();
			}
			if(fout!=null){
				fout.close();
			}
		}
		return tempFile;
	} 
	
	/** THIS SECTION CONTAINS STACKED BAR GRAPHS AND FUNCTIONALITIES */
	public static synchronized String setStackedBarChart3d(HttpServletRequest request, String chartName,String xAxisLabel,String yAxisLabel, DefaultCategoryDataset dataset,String fileName,String urlF )
	{
		 String graphPath = null;
		 try{
			final String urlToForward = urlF;
			// The legend and the library's URLs are off and tooltips are on. The renderer's own
			// URL and tooltip generators set below supply the image map entries.
			final JFreeChart chart = ChartFactory.createStackedBarChart3D(
				null, // chart title
				xAxisLabel, // domain axis label
				yAxisLabel, // range axis label
				dataset, // data
				PlotOrientation.VERTICAL, // orientation
				false, // include legend
				true, // tooltips?
				false // URLs?
			);
	
			CategoryPlot plot = chart.getCategoryPlot();
			plot.setNoDataMessage("No data to display");	
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			if(firstTime){
				// The first call records the plot's default insets in the static field; every
				// later stacked chart reuses them.
				plotInsets = plot.getInsets();
				System.out.println("Insets Before"+plotInsets);
				firstTime=false;
			}else{
				System.out.println("Insets "+plotInsets);
				plot.setInsets(plotInsets);
			}
			// A fixed left axis space of 40 keeps the plot area at the same horizontal position
			// whatever the width of the tick labels.
			AxisSpace space = new AxisSpace();
			space.setLeft(40);
			space.setTop(00);
			chart.getCategoryPlot().setFixedRangeAxisSpace(space);

			NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
			// Integer tick units keep the axis labels to whole numbers for both percentages and
			// areas.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	
			// The 8.0 offsets give the 3D depth. A maximum bar width of 0.08 caps each bar at 8%
			// of the axis length, so a chart with few categories does not draw very wide bars.
			StackedBarRenderer3D renderer = new StackedBarRenderer3D(8.0,8.0);
			renderer.setMaximumBarWidth(.08);
			renderer.setDrawBarOutline(true);
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator()
			{
				public String generateURL(CategoryDataset data, int series, int category)
				{
					String colKey = (String)data.getColumnKey(category);
					String rowKey = (String)data.getRowKey(series);
					
					// The link is "/" + urlToForward + the building id found under the series key,
					// or + "" if none is found. With "BuildingDef.do" and an empty map the result
					// is "/BuildingDef.do".
					if(urlToForward != null)
					{
						System.out.println(urlKeyHash);
						String paramValue = "";
						if(urlKeyHash != null && urlKeyHash.containsKey(rowKey))
						{
							paramValue = urlKeyHash.get(rowKey).toString();
						}
						return "/"+urlToForward+paramValue;
					}
					else
					{
						return "#";
					}
			}
		});
		
		renderer.setToolTipGenerator(new CategoryToolTipGenerator()
		{
			public String generateToolTip(CategoryDataset dataset, int row, int column)
			{
				String colKey = (String)dataset.getColumnKey(column);
				String rowKey = (String)dataset.getRowKey(row);
				// The tooltip shows the series key and the value, for example "Vacant = 25.0".
				Number value = dataset.getValue(rowKey, colKey);
				return rowKey+" = "+value; 
			}
		});

		plot.setRenderer(renderer);
		// Must run after setRenderer, because setStackedBarColors colours whichever renderer the
		// plot holds.
		setStackedBarColors(plot);
		
		CategoryAxis domainAxis = plot.getDomainAxis();
		// Category labels are rotated up by 30 degrees (PI/6) and wrap to at most two lines.
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
		domainAxis.setMaximumCategoryLabelLines(2);
	
		// getRealPath("") is the web application root on disk. Files are per user, named
		// fileName_userId_<millis>.png, so only that user's earlier files for this chart are
		// deleted.
		String file = request.getRealPath("");
		Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
		long currentTime = System.currentTimeMillis();
		deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
		file = file + File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png";
		// Fixed to false, so the image is always 340x200 and the image map is named
		// fileName+"Chart".
		boolean loadGraphInDialog = false;
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection()); 
		if(!loadGraphInDialog){
			// Rendering with info fills its entity collection and calls the URL and tooltip
			// generators, so urlKeyHash must be filled before this call. getImageMap then turns
			// those entities into the HTML map.
			ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);	
		}else{
			ChartUtilities.saveChartAsPNG(new File(file), chart, 320, 250, info);	
		}
	
		if(loadGraphInDialog)
		{
			request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName+"Chart_Dialog", info));
		
		}
		else
		{
			request.setAttribute("htmlToolTip"+fileName,ChartUtilities.getImageMap(fileName+"Chart", info));
		}
		// Stores the path relative to the web root, with the same userId and timestamp as the
		// written file.
		request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png");		
	}catch(Exception e){
		e.printStackTrace();
	}
	// Runs after success or a caught failure and clears the building ids for the next chart.
	// graphPath is never assigned, so null is returned.
	urlKeyHash = new Hashtable();
	return graphPath;
	}

	/** THIS SECTION CONTAINS SHARED FUNCTION */
	/** Method to save the chart locally as a png */
	public static String saveChartAs(String fileName, JFreeChart chart)
	{
		FileOutputStream fout = null;
		String tempFile = null;
		long currentTime = System.currentTimeMillis();
		try {
			String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_");
			file = file+File.separator+"images"+File.separator+fileName+"_"+currentTime+".png";
			ChartRenderingInfo inform = new ChartRenderingInfo(new StandardEntityCollection());
			// This 220x170 write is deleted just below and replaced by a 300x250 image, because
			// loadGraphInDialog is fixed to true; the stream only creates the empty file in
			// between.
			ChartUtilities.saveChartAsPNG(new File(file),chart,220,170,inform);

			File f  = new File(file);
			if(f.exists()){
				f.delete();
			}
			fout = new FileOutputStream(f);
			boolean loadGraphInDialog = true;
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);	
			}else{
				ChartUtilities.saveChartAsPNG(new File(file), chart, 300, 250, info);
				fout.close();
			}
			// The returned name has no directory part, and older files containing fileName+"_"
			// have already been removed.
			tempFile = fileName+"_"+currentTime+".png";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(fout != null) {
					fout.close();
				}
			} catch (Exception e) {
			}
		}
		return tempFile;
	}

	/** This method takes a String input and returns the color style for the selected category*/
	private static String getColor(String key){
		// Maps a category key to a style class name. Keys that match no branch, such as floor and
		// room names, fall through to "g_green".
		if(key.equals("Compliant") || key.equals("In Use") || key.equals("IT Asset")){ //lightgreen
			return "g_green"; 
		}
		else if(key.equals("Over Licensed") || key.equals("In Store") || key.equals("Non-IT Asset")){ //lightblue
			return "g_blue"; 
		}
		else if(key.equals("Under Licensed") || key.equals("In Repair") || key.equals("Components")){ //orange
			return "g_orange"; 
		}
		else if(key.equals("Expired")){ //red
			return "g_red"; 
		}
		else if(key.equals("Disposed")){ //yellowgreen
			return "g_yellow"; 
		}
		else if(key.equals("Owned")){
			return "g_green"; 
		}
		else if(key.equals("OwnedAndLeasedArea")){
			return "g_red"; 
		}
		else if(key.equals("Leased")){
			return "g_blue"; 
		}
		return "g_green"; 
	}
}

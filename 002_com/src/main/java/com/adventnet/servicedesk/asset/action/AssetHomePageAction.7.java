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
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Builds stacked 3D bar charts counting Workstation, Printer, Router, Switch and Access Point
 * assets per department, site or region. Each chart is saved as an image and its path, image map
 * and title go on the request.
 */
public class AssetHomePageAction extends Action {

	String graphNumber = null;
	
	/**
	 * The chart shows assets per component type, stacked by department. The row limit applies only
	 * when loadGraphInDialog is false.
	 */
	public void addITAssetsByDepartment(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
			
					
			String[] componentId = new String[] {"COMPONENTID"};
			Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
			sql.addJoin(compDefJoin);
			String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
			Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
					componentTypeId, 1);
			sql.addJoin(compTypeJoin);
			String[] resourceId = new String[] {"RESOURCEID"};
			Join resourceOwnerJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
			sql.addJoin(resourceOwnerJoin);
			String[] deptId = new String[] {"DEPTID"};
			Join deptJoin = new Join("ResourceOwner", "DepartmentDefinition", deptId,
							deptId, 1);
			sql.addJoin(deptJoin);
			

			Column c = new Column("Resources", "RESOURCEID");
			// The count is distinct, so a resource reached through several ResourceOwner rows is
			// counted once per group.
			c = c.distinct();
			c = c.count();
			c.setColumnName("Count");
			sql.addSelectColumn(c);
			// Counts sort in descending order, so when the range below applies it keeps the
			// largest groups.
			sql.addSortColumn(new SortColumn(c, false));
			
			sql.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
			sql.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
			
			//Setting criteria
			Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", 0);
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", 0));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", 0));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", 0));
			criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", 0));
			sql.setCriteria(criteria);
			
			//adding the groupbyclause
			List list = new ArrayList(2);
			list.add(new Column("ComponentType","COMPONENTTYPENAME"));
			list.add(new Column("DepartmentDefinition","DEPTNAME"));
			GroupByClause gbc = new GroupByClause(list);
			sql.setGroupByClause(gbc);
			// Only the inline chart is limited. The dialog chart shows every group.
			if(!loadGraphInDialog){
				sql.setRange(new Range(1, 7));
			}
			
			SDResourceBundle bnd = new SDResourceBundle(request);
			
			saveITAssetsGraph(null, "Department", fileName, bnd.getString("sdp.inventory.assethome.assetsbydepartment"), request, sql, "Department", loadGraphInDialog);
	}
	
	/**
	 * Same as the department chart, but grouped by component type and organization name through
	 * the site joins.
	 */
	public void addITAssetsBySite(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
					
		String[] componentId = new String[] {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
				componentTypeId, 1);
		sql.addJoin(compTypeJoin);
		
		String[] resourceId = new String[] {"RESOURCEID"};
		Join resourceLocationJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
		sql.addJoin(resourceLocationJoin);
		
		String[] deptId = new String[] {"DEPTID"};
		Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId,
						deptId, 1);
		sql.addJoin(join_dept);
		
		String[] siteId = new String[] {"SITEID"};
		Join siteJoin = new Join("DepartmentDefinition", "SiteDefinition", siteId,
						siteId, 1);
		sql.addJoin(siteJoin);

		String[] baseTableColumns3 = { "SITEID" };
		String[] referencedTableColumns3 = { "ORG_ID" };
		Join join3 = new Join("SiteDefinition", "AaaOrganization",
				baseTableColumns3, referencedTableColumns3, 2);
		sql.addJoin(join3);
		
		Column c = new Column("Resources", "RESOURCEID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c, false));
		
		// Columns outside the GROUP BY are wrapped in MAX so they can be selected next to the
		// grouped ones.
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

		sql.addSelectColumn(col1);
		sql.addSelectColumn(col2);
		sql.addSelectColumn(col3);
		sql.addSelectColumn(col4);
		
		//Setting criteria
		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", 0);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", 0));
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
	 * Same as the department chart, but grouped by component type and region name.
	 */
	public void addITAssetsByRegion(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
					
		String[] componentId = new String[] {"COMPONENTID"};
		Join compDefJoin = new Join("Resources", "ComponentDefinition", componentId, componentId, 1);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = new String[] {"COMPONENTTYPEID"};
		Join compTypeJoin = new Join("ComponentDefinition", "ComponentType", componentTypeId,
				componentTypeId, 1);
		sql.addJoin(compTypeJoin);
		
		String[] resourceId = new String[] {"RESOURCEID"};
		Join resourceLocationJoin = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
		sql.addJoin(resourceLocationJoin);
		
		String[] deptId = new String[] {"DEPTID"};
		Join join_dept = new Join("ResourceOwner", "DepartmentDefinition", deptId,
						deptId, 1);
		sql.addJoin(join_dept);
		
		String[] siteId = new String[] {"SITEID"};
		Join join_site = new Join("DepartmentDefinition", "SiteDefinition", siteId,
						siteId, 1);
		sql.addJoin(join_site);
							
		String[] regionId = new String[] {"REGIONID"};
		Join regionJoin = new Join("SiteDefinition", "RegionDefinition", regionId,
						regionId, 1);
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
		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", 0);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Printer", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Router", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Switch", 0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Access Point", 0));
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
	 * Runs the query, fills the dataset, renders the chart and sets request attributes. Any
	 * exception is printed and not rethrown, so on failure the caller sees a normal return and the
	 * attributes stay unset.
	 */
	private void saveITAssetsGraph(String xCol, String yCol, String fileName, String displayChartName,  HttpServletRequest request, SelectQueryImpl sq, String criteria, boolean loadGraphInDialog) throws Exception{
			// The anonymous URL generator below reads this, and a local used there must be final.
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
			    // Columns are read by position: 1 is the distinct resource count, 2 becomes the
			    // category (component type) and 3 the series key, so every caller must select in
			    // that order.
			    Integer resourceCount = (Integer)ds.getValue(1);
			    String componentType = (String)ds.getValue(2);
				String deptName = (String)ds.getValue(3);
				// Rows with no name are dropped without being counted, so colCount covers only
				// plotted rows.
				if(deptName == null){
					continue;
				}
      		    System.out.println("addITAssetsByState resourceCount "+resourceCount+ " componentType "+componentType + " deptName " + deptName);
			    // Series is the group name and category the component type, so each component type
			    // gets one bar stacked by group.
			    dcd.setValue(resourceCount,deptName,componentType);
				colCount++;
			}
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
			BarRenderer3D renderer = new BarRenderer3D(8, 8);
	        renderer.setDrawBarOutline(true);
			if(!loadGraphInDialog){
				renderer.setMaximumBarWidth(.06);
			}
			else{
				// In the dialog, bars are narrower once there are 8 or more rows, the same
				// threshold that starts widening the image.
				if(colCount < 8){
					renderer.setMaximumBarWidth(.05);
				}
				else{
					renderer.setMaximumBarWidth(.02);
				}
			}
			setStackedBarColors(plot);
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
				   public String generateURL(CategoryDataset data, int series, int category) {
						   String colKey = (String)data.getColumnKey(category);
						   String rowKey = (String)data.getRowKey(series);
						   System.out.println("series "+ series + " category " + category);
						   System.out.println("colKey " + colKey + " rowKey " + rowKey);
						   // The shown callers only pass Department, Site or Region, so a
						   // Workstation bar always goes to the workstation drill-down, which gets
						   // no Type parameter.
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
					// Values were stored from ds.getValue(1) cast to Integer, so this cast matches
					// what the loop put in.
					Integer value = (Integer) dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey " + colKey + " rowKey " + rowKey+ " value " + value);
					return rowKey+ " = " + value;
				}
			});
			plot.setRenderer(renderer);
			LegendTitle lt = chart.getLegend();
			lt.setItemFont(new Font("Verdana", 0, 10));
			
			CategoryAxis domainAxis = plot.getDomainAxis();
			// labels rotated by 30 degrees
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.5235987755982988));
			domainAxis.setMaximumCategoryLabelLines(2);
			String file = request.getRealPath("");
			System.out.println("realPath " + file);
			Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime = System.currentTimeMillis();
			// This is called with the images directory and the per-user prefix before the new
			// image path is built.
			deleteFiles(file+File.separator+"images"+File.separator, fileName+"_"+userID.toString()+"_");
			// The millisecond suffix gives each render a new path, for example fileName "dept",
			// user 5 and time t give dept_5_t.jpg.
			file = file + File.separator + "images" + File.separator + fileName+"_"+userID.toString()+"_"+currentTime + ".jpg";
			System.out.println("file " + file);
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
				
				// The inline and dialog charts name their image maps differently, fileName +
				// "Chart" and fileName + "Chart_Dialog".
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName + "Chart", info));
			}
			else{
				// colCount counts result rows, not bar categories. With 10 rows the width is 800
				// px, and below 8 rows it is held at 550 px.
				int width = colCount * 80;
				if(colCount < 8){
					width = 550;
				}
				ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
			}
			// This relative path repeats the name built above, without the real-path prefix.
			request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", displayChartName);
			request.setAttribute(graphNumber+"ChartTitle", displayChartName);
			request.setAttribute("chartName", fileName);
			}catch(Exception e)
			{e.printStackTrace();}
			finally{
				// Both closes share one try, so an exception from conn.close() skips ds.close().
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
		
}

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
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

// This file holds one section of the asset home page action class. It builds two
// stacked bar charts (assets by state, and software vendors by non-compliance)
// and stores the results on the request. It relies on these members declared
// elsewhere in the class:
//   private Integer getSoftwareCount(String vendor, String complianceType) throws Exception
//   public void displayDummyChart(HttpServletRequest request, String fileName, String displayTitle)
//   private void setStackedBarColors(CategoryPlot plot)
//   private String getColor(String key)
//   public void deleteFiles(String dirPath, String fileName)
//   private void setLegend(HttpServletRequest request, Hashtable legendCount, String fileName, boolean isPieChart)
public class AssetHomePageAction extends Action {

	String graphNumber = null;

	public void addITAssetsByState(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
		String[] componentId = {"COMPONENTID"};
		Join compDefJoin= new Join("Resources","ComponentDefinition",componentId,componentId,1);
		sql.addJoin(compDefJoin);
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join compTypeJoin= new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
		sql.addJoin(compTypeJoin);
		String[] resourceStateId = {"RESOURCESTATEID"};
		Join resourceStateJoin= new Join("Resources","ResourceState",resourceStateId,resourceStateId,1);
		sql.addJoin(resourceStateJoin);			
		
		Column c = new Column("Resources","RESOURCEID");
		c=c.distinct();
		c=c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));
		sql.addSelectColumn(new Column("ComponentType","COMPONENTTYPENAME"));
		sql.addSelectColumn(new Column("ResourceState","DISPLAYSTATE"));

		Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Workstation",0);
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Printer",0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Router",0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Switch",0));
		criteria = criteria.or(new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),"Access Point",0));
		sql.setCriteria(criteria);
		List list=new ArrayList(2);        
        list.add(new Column("ComponentType", "COMPONENTTYPENAME"));
        list.add(new Column("ResourceState", "DISPLAYSTATE"));
        GroupByClause gbc=new GroupByClause(list);
        sql.setGroupByClause(gbc);
		// The sort on Count at line 78 is descending, so this range keeps the biggest type/state
		// groups and drops the rest.
		sql.setRange(new Range(1,11));

		RelationalAPI relapi = RelationalAPI.getInstance();	
		Connection conn = null ;
		DataSet ds = null;
		try{
			conn = relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			// These five zero entries are added before the query runs, so the chart keeps all five
			// asset types as columns, in this order, even when some or all have no rows. A query
			// row for the "In Store" state replaces its zero, because setValue overwrites.
			dcd.setValue(new Integer(0), "In Store", "Workstation");
			dcd.setValue(new Integer(0), "In Store", "Printer");
			dcd.setValue(new Integer(0), "In Store", "Router");
			dcd.setValue(new Integer(0), "In Store", "Switch");
			dcd.setValue(new Integer(0), "In Store", "Access Point");
			ds = relapi.executeQuery(sql,conn);
			System.out.println("dssssssssssss "+ds);
			int colCount = 0;
			while(ds.next()){
				// Values are read by position in the order of the addSelectColumn calls: count,
				// type name, then state.
				Integer resourceCount = (Integer)ds.getValue(1);
				String componentType = (String)ds.getValue(2);
				String resourceState = (String)ds.getValue(3);
				System.out.println("addITAssetsByState resourceCount " + resourceCount + " componentType " + componentType + " resourceState " + resourceState);
				// The state is the series (the stacked segment) and the type is the column.
				// colCount counts these rows, not the number of distinct types.
				dcd.setValue(resourceCount,resourceState, componentType);
				colCount++;
			}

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
			BarRenderer3D renderer = new BarRenderer3D(8,8);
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
			this.setStackedBarColors(plot);


			renderer.setItemURLGenerator( new StandardCategoryURLGenerator() {
				public String generateURL(CategoryDataset data, int series, int category) {
					String colKey = (String)data.getColumnKey(category);
					String rowKey = (String)data.getRowKey(series);
					System.out.println("series "+series+" category "+category);
					System.out.println("colKey "+colKey+" rowKey "+rowKey);
					// Workstations go to their own list view with the state as the AssetType. All
					// other types use the generic drill-down with both state and type.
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
					// The cast holds because every value put into either dataset is an Integer.
					Integer value =(Integer)dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey "+colKey +" rowKey "+rowKey +" value "+value);
					return rowKey+" = "+value;
				}
			});
			
			LegendTitle lt = chart.getLegend();
			lt.setItemFont(new Font("Verdana", Font.PLAIN, 10));

			plot.setRenderer(renderer);

			CategoryAxis domainAxis = plot.getDomainAxis();
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
			domainAxis.setMaximumCategoryLabelLines(2);

			String file=request.getRealPath("");
			System.out.println("realPath "+file);		
			Long userID=ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime=System.currentTimeMillis();
			// Removes this user's earlier images for this chart. The timestamp then gives each
			// render a new name, for example "x_5_123456.jpg" for user 5.
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			final ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			int width = 340;
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,200,info);
				// The image map name differs between the inline chart and the dialog chart, so
				// each image gets its own map.
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
			}else{
				// The dialog width grows by 80 pixels per counted row, with a floor of 550 below 8
				// rows. For example, 10 rows gives 800 and 5 rows gives 550.
				width = colCount * 80;
				if(colCount < 8){
					width = 550;
				}
				ChartUtilities.saveChartAsPNG(new File(file),chart,width,250,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));				
			}
			// This path must match the one built at line 186, minus the real-path prefix.
			request.setAttribute("file"+fileName,"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");			
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.assetsbystate"));
			request.setAttribute(graphNumber+"ChartTitle",bnd.getString("sdp.inventory.assethome.assetsbystate"));		
			request.setAttribute("chartName",fileName);			

		}catch(Exception e){
			e.printStackTrace();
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
	 * Builds a stacked bar per software vendor. The "Under Licensed" count comes from this query,
	 * counting distinct parent software IDs of managed software. The compliant and over-licensed
	 * counts are fetched per vendor.
	 */
	public void addSWVendorsByNonCompliance(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] swId = {"SOFTWAREID"};
		Join softwareGMJoin= new Join("SoftwareGroupMember","SoftwareList",swId,swId,1);		
		sql.addJoin(softwareGMJoin);
		String[] swComplianceTypeId = {"SWCOMPLIANCETYPEID"};
		Join softwareJoin= new Join("SoftwareList","SWComplianceType",swComplianceTypeId,swComplianceTypeId,1);
		sql.addJoin(softwareJoin);
		String[] swTypeId = {"SOFTWARETYPEID"};
		Join softwareTypeJoin= new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,1);
		sql.addJoin(softwareTypeJoin);
		Column c = new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		c=c.distinct();
		c=c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));
		sql.addSelectColumn(new Column("SoftwareList","FILEVENDOR","FileVendor"));
		Criteria criteria = new Criteria(new Column("SWComplianceType","COMPLIANCETYPE"),"Under Licensed",0);
		criteria = criteria.and(new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",0));
		sql.setCriteria(criteria);
		List list=new ArrayList(2);        
        list.add(new Column("SoftwareList", "FILEVENDOR"));
        GroupByClause gbc=new GroupByClause(list);
        sql.setGroupByClause(gbc);
        
       // The inline chart shows at most 8 vendors and the dialog at most 16. Rows come ordered by
       // the under-licensed count, largest first.
       if(!loadGraphInDialog){
    	   sql.setRange(new Range(1,8));
       }else{
    	   sql.setRange(new Range(1,16));
       }
		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null ;
		DataSet ds = null;
		// Created outside the try so the catch block can use it for the fallback chart title.
		SDResourceBundle bnd = new SDResourceBundle(request);
		try{
			conn = relapi.getConnection();
			DefaultCategoryDataset dcd = new DefaultCategoryDataset();

			ds = relapi.executeQuery(sql,conn);			
			int columnCount = 1;
			int colCount=0;
			boolean setLegend = false;
			while(ds.next()){				
  				Integer underLicensedCount = (Integer)ds.getValue(1);
  				String val2 = (String)ds.getValue(2);
  				// Vendors with the value "-" are skipped, so colCount can be lower than the number
  				// of rows returned. A null vendor would throw here and lead to the fallback chart.
  				if(!(val2.equals("-"))){
  					Integer compliantCount = this.getSoftwareCount(val2, "Compliant");
  					Integer overLicensedCount = this.getSoftwareCount(val2, "Over Licensed");
  					System.out.println("compliantCount "+compliantCount+" overLicensedCount "+overLicensedCount);
  					// The first vendor added fixes the series order as Over Licensed, Compliant,
  					// then Under Licensed.
  					dcd.setValue(overLicensedCount,"Over Licensed",val2);
  					dcd.setValue(compliantCount,"Compliant",val2);
  					dcd.setValue(underLicensedCount,"Under Licensed",val2);
  					setLegend = true;
  					System.out.println("underLicensedCount "+underLicensedCount+" val2 "+val2);
  					columnCount++;
  					colCount++;
  				}  							
			}
			// The legend is only built when at least one vendor was charted.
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
			// The inline chart has no built-in legend; its legend comes from setLegend above.
			JFreeChart chart=  ChartFactory.createStackedBarChart3D("",null , count , dcd, PlotOrientation.VERTICAL , false, true , true);
			chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			if(loadGraphInDialog){
				// In dialog mode the chart is rebuilt with a built-in legend, and the chart
				// created on line 295 is discarded. Its range label is the literal "Count" rather
				// than the bundle string.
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
					// An empty vendor key falls back to a list filtered only by compliance type.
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
			// This runs after setRenderer, so the renderer the plot holds at this point is the one
			// built above.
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
				// Same sizing as the asset chart, but counting only the vendors that were charted.
				// For example, 12 vendors gives 960.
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
			// On failure, a placeholder chart with this title is shown instead.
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

}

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
 * Builds the software bar charts for the asset home page and for the larger dialog view. Each
 * chart is written as an image under the web root's images folder, and the page gets the image
 * path, its HTML image map and the chart title as request attributes.
 */
public class AssetHomePageAction extends Action {
	String graphNumber=null;


	/**
	 * Charts the managed software whose usage is marked "Rarely", counted per parent software,
	 * largest counts first. The home page shows 5 bars; the dialog shows up to 15. Any failure
	 * falls back to displayDummyChart.
	 */
	public void addSWRarelyUsed(HttpServletRequest request,String fileName,boolean loadGraphInDialog) throws Exception{
		//  We select the name of the software and the rarely used count from the tables SoftwareGroupMember, SoftwareList and WmiSWUsageInfo
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] softwareId={"SOFTWAREID"};

		Join softwareGMJoin=new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,1);
		sql.addJoin(softwareGMJoin);

		Join softwareJoin=new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,1);
		sql.addJoin(softwareJoin);

		String[] softwareInfoId={"SOFTWAREINFOID"};
		Join wmiSWUsageJoin=new Join("SoftwareInfo","WmiSWUsageInfo",softwareInfoId,softwareInfoId,1);
		sql.addJoin(wmiSWUsageJoin);

		String[] swTypeId={"SOFTWARETYPEID"};
		Join softwareTypeJoin=new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,1);
		sql.addJoin(softwareTypeJoin);

		String[] parentSoftwareId={"PARENTSOFTWAREID"};
		// SoftwareList is joined a second time under the alias ParentSoftwareList through
		// PARENTSOFTWAREID, so the name and id shown belong to the parent software, not the member
		// row.
		Join softwareGM2Join=new Join("SoftwareGroupMember","SoftwareList",parentSoftwareId,softwareId,"SoftwareGroupMember","ParentSoftwareList",1);
		sql.addJoin(softwareGM2Join);

		Column c=new Column("WmiSWUsageInfo","SOFTWAREINFOID");
		c=c.count();
		c.setColumnName("RarelyUsedCount");
		sql.addSelectColumn(c);

		// The descending sort by count must happen before the range is applied, so the range keeps
		// the most rarely used parents rather than an arbitrary set.
		sql.addSortColumn(new SortColumn(c,false));



		Column col1=new Column("ParentSoftwareList","SOFTWARENAME","SoftwareName");
		// Rows are grouped by PARENTSOFTWAREID, so name and id must be aggregated to be selected.
		// Every row in a group has the same parent, so maximum() just returns that parent's value.
		col1=col1.maximum();
		col1.setColumnName("SOFTWARENAME");
		col1.setColumnAlias("SoftwareName");
		
	
		Column col2=new Column("ParentSoftwareList","SOFTWAREID","SoftwareId");
		col2=col2.maximum();
		col2.setColumnName("SOFTWAREID");
		col2.setColumnAlias("SoftwareId");
		
        sql.addSelectColumn(col1);
		sql.addSelectColumn(col2);
        
		 // The list is declared with size 2 but holds one grouping column.
		 List list=new ArrayList(2);
		 list.add(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
		 GroupByClause gbc=new GroupByClause(list);
		 sql.setGroupByClause(gbc);
		 

		if(!loadGraphInDialog){
			// The range starts at 1 and takes 5 rows for the home page or 15 for the dialog.
			sql.setRange(new Range(1,5));
		}else{
			sql.setRange(new Range(1,15));
		}

		// Only managed software with usage "Rarely" is counted.
		Criteria criteria=new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",0);
		criteria=criteria.and(new Criteria(new Column("WmiSWUsageInfo","SOFTWAREUSAGE"),"Rarely",0));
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
			 // The result indexes follow the order of the addSelectColumn calls: count first, then
			 // name, then id. Reordering those calls breaks these casts.
			 Integer rarelyUsedCount=(Integer)ds.getValue(1);
			 String softwareName=(String)ds.getValue(2);
			final Long swId=(Long)ds.getValue(3);
			System.out.println("resulttttttttttt "+rarelyUsedCount+" vennnnnnnn "+softwareName+" "+swId);
			// Rows named "-" or with a zero count get no bar, so colCount counts only the bars
			// actually drawn.
			if(!softwareName.equals("-") && rarelyUsedCount.intValue()>0){
				dcd.setValue(rarelyUsedCount, "", softwareName);
				// The map lets the URL generator turn a bar's label back into a software id. Two
				// parents with the same name share one bar and one map entry, and the last row
				// wins.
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
			// Counts are whole numbers, so the axis uses integer ticks only.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer3D renderer= new BarRenderer3D(8, 8);
			renderer.setDrawBarOutline(true);
			if(!loadGraphInDialog){
				renderer.setMaximumBarWidth(0.06);
			}else{
				// With 8 or more bars in the dialog, the maximum bar width shrinks so the bars
				// still fit the wider image.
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
			// Earlier images use the prefix fileName_userID_, which is passed to deleteFiles. A
			// timestamp is appended so every render gets a new file name.
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString()+"_");
			file=file+File.separator+"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg";
			System.out.println("file "+file);
			ChartRenderingInfo info = new ChartRenderingInfo
	          (new StandardEntityCollection());
			if(!loadGraphInDialog){
			ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200,info);
			// The image map name ends in "Chart" on the home page and "Chart_Dialog" in the
			// dialog.
			request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart",info));
			}else{
				// The dialog gives 80 px per bar, with a fixed 550 px below 8 bars. For example,
				// 15 bars give 1200 px and 8 bars give 640 px.
				int width=colCount*80;
				if(colCount < 8){
					width=550;
				}
				ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250,info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
			}
			// This is the same file name written above, relative to the web root, so the page can
			// link to it.
			request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
			request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.SWrareused"));
			request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.SWrareused"));
			
			request.setAttribute("chartName", fileName);
		}catch (Exception e) {
			e.printStackTrace();
			displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.SWrareused"));
		}finally{
			// Close failures are only printed, so they never replace the chart or the fallback
			// already set on the request.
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
	 * Charts how many distinct parent software items of managed type fall in each software
	 * category, largest first. The home page shows 5 bars; the dialog shows up to 16.
	 */
	public void addSWByCategory(HttpServletRequest request,String fileName,boolean loadGraphInDialog) throws Exception{
// We select the count and name of the software followed by their category in the tables SoftwareGroupMember and SoftwareList and SoftwareCategory
		SelectQueryImpl sql=new SelectQueryImpl(new Table("SoftwareGroupMember"));
		String[] swId={"SOFTWAREID"};
		Join softwareJoin=new Join("SoftwareGroupMember","SoftwareList",swId,swId,1);
		sql.addJoin(softwareJoin);
		String[] swTypeId={"SOFTWARETYPEID"};
		Join softwareTypeJoin=new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,1);
		sql.addJoin(softwareTypeJoin);
		String[] swCategoryId={"SOFTWARECATEGORYID"};
		Join softwareCategoryJoin=new Join("SoftwareList","SoftwareCategory",swCategoryId,swCategoryId,1);
		sql.addJoin(softwareCategoryJoin);

		Column c=new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		// Counting distinct PARENTSOFTWAREID counts each parent once per category, no matter how
		// many members it has.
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
			sql.setRange(new Range(1,16));
		}

		Criteria criteria=new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",0);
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
			 // The result indexes follow the select order: count first, then category.
			 Integer productCount=(Integer)ds.getValue(1);
			 String category=(String)ds.getValue(2);
			 String swCategory="";
			// Null, "-" and empty categories all get the label "None". setValue replaces an
			// existing value for the same key, so only the last of these rows is shown, not their
			// sum. colCount still counts every row.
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
					// The category label and "Managed" are sent in one parameter, in the same
					// order as columnNames, joined by the encoded separator. Uncategorized bars
					// send "None" as the category.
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
					// This uses the same width rule as the rarely used chart: 80 px per row, or a
					// fixed 550 px below 8.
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
	

}

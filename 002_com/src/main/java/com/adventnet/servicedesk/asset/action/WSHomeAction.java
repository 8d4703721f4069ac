/*
 * Serves the inventory home page by picking one of three software-metering bar charts, querying
 * the software groups that match a software type and usage level, and saving the chart as an image
 * under the web application's images directory. The image path, the HTML image map and the titles
 * are published as request attributes for the forwarded page. execute resolves which chart to show
 * and where to forward. addSWRarelyUsed builds the query and the chart, and on any failure it
 * falls back to displayDummyChart. fetchScanSummary adds workstation scan counts, but only for the
 * default page.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.WSListViewForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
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
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

public class WSHomeAction extends Action {
	
	Logger logger=Logger.getLogger(WSHomeAction.class.getName()); 

	/**
	 * The graph name is resolved in this order: the requiredGraph parameter, then the account's
	 * stored AssetPageGraph preference, then RarelyUsedManagedSW. Any exception raised here is
	 * logged and shown as a failure message, and control still goes to the success forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException, Exception {
		SDResourceBundle bnd = new SDResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.header.inventory"));

		logger.log(Level.INFO, "Form passed is : {0} ",form);
		
		WSListViewForm f = (WSListViewForm) form;
		try {
			
			long accountId = WebClientUtil.getAccountId();
			
			String gName = UserPersonalizationAPI.getUserPreference("AssetPageGraph", accountId);
			
			String swType = null;
			
			String swUsage = null;
			
			String displayName = null ;
			
			String inLegend = null ;
			
			String graphName = request.getParameter("requiredGraph");
			
			if(graphName != null)
			{
				gName = graphName;
			}
			
			// Each known graph name maps to a software type, a usage level, a localized title and
			// a legend word. These feed the query criteria and the tooltip text. An unrecognised
			// stored name leaves all four null.
			if (gName != null) {
				if (gName.equals("RarelyUsedManagedSW")) {
					swType = "Managed";
					swUsage = "Rarely";
					displayName = bnd.getString("sdp.inventory.home.softwaremetering.rarely");
					inLegend = "rarely";
				} else if (gName.equals("FrequentlyUsedProhibitedSW")) {
					swType = "Prohibited";
					swUsage = "Frequently";
					displayName = bnd.getString("sdp.inventory.home.softwaremetering.frequently");
					inLegend = "frequently";
				} else if (gName.equals("OccasionallyUsedManagedSW")) {
					swType = "Managed";
					swUsage = "Occasionally";
					displayName = bnd.getString("sdp.inventory.home.softwaremetering.occasionally");
					inLegend = "occasionally";
				}
			}
			else
			{
				gName = "RarelyUsedManagedSW";
				swType = "Managed";
				swUsage = "Rarely";
				displayName = bnd.getString("sdp.inventory.home.softwaremetering.rarely");
				inLegend = "rarely";
			}
			
			String frame = request.getParameter("frame");
			
			// A requiredGraph value is saved as the new preference, so the same chart is chosen
			// next time the page loads without the parameter. All three calls in execute pass
			// false for loadGraphInDialog, so each chart is built with the 5-row limit and the
			// 340x200 size.
			if(graphName != null)									// onchange of drop down list reloading the requierd graph
			{
				UserPersonalizationAPI.setUserPreference("AssetPageGraph", WebClientUtil.getAccountId(), graphName);
				addSWRarelyUsed(request, gName, swType, swUsage , false , displayName , inLegend);
				return mapping.findForward("requiredGraph");
			}
			else if (frame != null)									// onclick of the graph loading the top five in dialog box
			{
				addSWRarelyUsed(request, gName, swType, swUsage, false , displayName , inLegend);
				return mapping.findForward("graphInDialog");
			}
			else													// loading the required chart in the default page
			{
				// On the default page, the attribute keys and the image file name use the suffix
				// thirdDisplay instead of the graph name. The type and usage still come from the
				// resolved graph.
				gName = "thirdDisplay";
				addSWRarelyUsed(request, gName, swType, swUsage , false , displayName , inLegend);
				fetchScanSummary(request);
			}
		} catch (Exception e) {
			String message = "Problem while fetching software graphs";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return mapping.findForward("success");
	}

	/**
	 * Counts usage rows per parent software group and keeps the top groups that match the type and
	 * usage. It draws them as a 3D bar chart with a link and a tooltip per bar, then writes the
	 * chart image. fileName is both the suffix of the request attribute keys and the base of the
	 * image name. loadGraphInDialog chooses between 5 and 15 rows and also sets the background,
	 * the bar width and the image size.
	 */
	public void addSWRarelyUsed(HttpServletRequest request , String fileName , String swType , String swUsage , boolean loadGraphInDialog , String displayName , String inLegend ) throws Exception {
		
		SDResourceBundle bnd = new SDResourceBundle( request );
		
		// Copied into a final local so that the anonymous tooltip generator below can read it.
		final String displayInLegend = inLegend ;
		
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));
	      
		String[] softwareId = {"SOFTWAREID"};
      	
		Join softwareGMJoin = new Join( "SoftwareGroupMember", "SoftwareList", softwareId, softwareId, Join.LEFT_JOIN);
      	sql.addJoin(softwareGMJoin);

		Join softwareJoin = new Join( "SoftwareList", "SoftwareInfo", softwareId, softwareId, Join.LEFT_JOIN);
      	sql.addJoin(softwareJoin);
      	
      	String[] softwareInfoId = {"SOFTWAREINFOID"};
      	
      	Join wmiSWUsageJoin = new Join("SoftwareInfo","WmiSWUsageInfo",softwareInfoId,softwareInfoId,Join.LEFT_JOIN);
      	sql.addJoin(wmiSWUsageJoin);
      	
      	String[] swTypeId = {"SOFTWARETYPEID"};
      	
      	Join softwareTypeJoin = new Join("SoftwareList","SoftwareType", swTypeId ,swTypeId,Join.LEFT_JOIN);
      	sql.addJoin(softwareTypeJoin);
      	
      	String[] parentSoftwareId = {"PARENTSOFTWAREID"};
      	
      	// Joins SoftwareList a second time, aliased ParentSoftwareList, on the member's
      	// PARENTSOFTWAREID. This makes the reported name and ID those of the group's parent
      	// software, not of the member.
      	Join softwareGM2Join = new Join("SoftwareGroupMember", "SoftwareList", parentSoftwareId , softwareId,"SoftwareGroupMember", "ParentSoftwareList",Join.LEFT_JOIN);
      	sql.addJoin(softwareGM2Join);
      	
      	// The count is sorted in descending order, so the range set below keeps the groups with
      	// the most matching usage rows.
      	Column c = new Column("WmiSWUsageInfo","SOFTWAREINFOID");             
      	c = c.count();
      	c.setColumnName("RarelyUsedCount");
        sql.addSelectColumn(c);
	      
        sql.addSortColumn(new SortColumn(c, false));
     
        
        // MAX only lets the parent's name and ID pass through the GROUP BY, since every row in a
        // group joins the same parent row. The select order is count, name, ID, which the loop
        // reads as positions 1, 2 and 3.
        Column col1 = new Column("ParentSoftwareList","SOFTWARENAME","SoftwareName").maximum();
        col1.setColumnName("SOFTWARENAME");
        col1.setColumnAlias("SoftwareName");
        sql.addSelectColumn(col1);
        
        Column col2 = new Column("ParentSoftwareList","SOFTWAREID","SoftwareId").maximum();
        col2.setColumnName("SOFTWAREID");
        col2.setColumnAlias("SoftwareId");
        sql.addSelectColumn(col2);  
        
        List list = new ArrayList(2);
        list.add(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
        GroupByClause gbc = new GroupByClause(list); 
        sql.setGroupByClause(gbc);
        
        // The range starts at row 1 and keeps 5 rows for the page or 15 for the dialog.
        if(!loadGraphInDialog)
        {
        	sql.setRange(new Range(1, 5));	
        }
        else
        {
        	sql.setRange(new Range(1, 15));
        }
        
        // A row counts only if both the software type and the usage level match.
        Criteria criteria = new Criteria(new Column("SoftwareType","SOFTWARETYPE"), swType, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("WmiSWUsageInfo","SOFTWAREUSAGE"), swUsage, QueryConstants.EQUAL ));
        
        sql.setCriteria(criteria);
	      
    	RelationalAPI relapi = RelationalAPI.getInstance();
        
        Connection conn = null;
        
        DataSet ds = null;
        
        try{
        
        	conn = relapi.getConnection();
              
        	// dcd holds a single series with an empty row key and one column per software name. hm
        	// maps that same name to the parent software ID for the bar links. Both are final so
        	// that the anonymous generators can capture them.
        	final DefaultCategoryDataset dcd = new DefaultCategoryDataset();
       
        	final HashMap hm = new HashMap();
			int colCount = 0;
             
             ds = relapi.executeQuery(sql, conn);

             while(ds.next()){
               Integer rarelyUsedCount = (Integer) ds.getValue( 1 );
               String softwareName = (String)ds.getValue( 2 );
               Long swId = (Long) ds.getValue( 3 );
               System.out.println( "resulttttttttttt "+rarelyUsedCount + " vennnnnnnn "+softwareName+" "+swId);
               // Rows with the placeholder name "-" or a count of zero or less are left out of the
               // chart, of hm and of colCount. If two groups share a name, the later one
               // overwrites the bar and the ID, but colCount still counts both.
               if( softwareName.equals("-") || rarelyUsedCount<=0 )
           	   	{
            	   continue ;
           	   	}
                 dcd.setValue(rarelyUsedCount,"",softwareName);
                 hm.put(softwareName, swId);
				 colCount++;
             }//end of while loop
             
             // The arguments give no title, no category-axis label, a localized count label, no
             // legend, and tooltips and URLs turned on.
             JFreeChart chart = ChartFactory.createBarChart3D("", null, bnd.getString("sdp.reports.customReport.reportcount"), dcd, PlotOrientation.VERTICAL, false, true, true);
                        
             if( !loadGraphInDialog )
             {
            	 chart.setBackgroundPaint(Color.decode("#F3F3F3"));
             }
             else
             {
            	 chart.setBackgroundPaint(Color.decode("#FFFFFF"));
             }
             CategoryPlot plot = chart.getCategoryPlot();
             // This message is shown when every row was skipped and dcd is empty.
             plot.setNoDataMessage( bnd.getString("sdp.common.nodata"));             
             plot.setBackgroundPaint(Color.decode("#FFFFFF"));
             NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
             
             // Integer tick units keep the count axis from showing fractional steps.
             rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
             // The two arguments set the horizontal and vertical offsets that give the bars their
             // 3D depth.
             BarRenderer3D renderer = new BarRenderer3D(8, 8);
             
             renderer.setDrawBarOutline(true);
             if( !loadGraphInDialog )
             {
            	 renderer.setMaximumBarWidth(0.06);
             }
             else
             {
	             // Dialog bars are capped at a wider fraction of the axis when there are fewer
	             // than 8 of them, and at a narrower fraction otherwise.
	             if( colCount < 8 )
	             {
	             	renderer.setMaximumBarWidth(0.05);
	             }
	             else
	             {
	            	 renderer.setMaximumBarWidth(0.02);
	             }
             }
             renderer.setSeriesPaint(0, Color.decode("#a6ce39"));

             // Set the url 
             renderer.setItemURLGenerator( new StandardCategoryURLGenerator()
             {
     			
     			// Each bar links to the workstation list, filtered by the parent software ID that
     			// hm holds for the bar's category name.
     			@Override
     			public String generateURL( CategoryDataset data, int series, int category )
     			{
     				String colKey = (String) data.getColumnKey(category);
     				String rowKey = (String) data.getRowKey(series);
     				System.out.println( "series "+series+" category "+category );
     				System.out.println( "colKey "+ colKey+" rowKey "+rowKey );
     				Long softwareId = (Long) hm.get(colKey);
     				return  "/SWWorkstationListView.do?criteria="+softwareId ;
     			}
             });

             // Builds text from the name, the legend word and the bar value. For example, a bar
             // named X with the word rarely and the value 12 gives "X rarely used in 12
             // installation(s)".
             renderer.setToolTipGenerator( new CategoryToolTipGenerator() {
 				
				@Override
				public String generateToolTip( CategoryDataset dataset, int row, int column )
				{
					System.out.println( "rowww "+row+" column "+column );
					String colKey = (String) dataset.getColumnKey(column);
     				String rowKey = (String) dataset.getRowKey(row);
     				Integer value = (Integer)dataset.getValue( rowKey , colKey);
     				System.out.println( "CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value );
					return colKey+" "+displayInLegend+" used in "+value+ " installation(s)";
				}
            	 
             });
             
             plot.setRenderer(renderer);
             CategoryAxis domainAxis = plot.getDomainAxis();
             // Category labels are tilted upward by 30 degrees (PI/6) and may wrap onto at most
             // two lines.
             domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
             domainAxis.setMaximumCategoryLabelLines(2);
             
             //Image file writing mechanism.                       
             String file = request.getRealPath("");
             System.out.println("realPath "+file);
             Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
             long currentTime = System.currentTimeMillis();
             // keep only the last path segment so the image stays inside the images directory
             String imageName = new File(fileName).getName();
             // Removes every earlier image whose name contains the chart name followed by the user
             // ID, so each user keeps only the newest image for this chart. The millisecond
             // timestamp gives each render a distinct file name.
             this.deleteFiles( file + File.separator + "images" + File.separator , imageName+"_"+userID.toString()+"_" );
             file = file + File.separator + "images" + File.separator + imageName + "_" +userID.toString()+ "_"+ currentTime + ".jpg";
             System.out.println( "file "+file );
             // The entity collection records each bar's area, link and tooltip while the chart is
             // saved. getImageMap turns it into the HTML map.
             ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
             if( !loadGraphInDialog )
             {
            	 ChartUtilities.saveChartAsPNG(new File(file),chart, 340, 200, info);
            	 // The map is named after the HTML-escaped fileName plus "Chart", while the
            	 // attribute key uses the raw fileName.
            	 request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(StringEscapeUtils.escapeHtml(fileName) + "Chart", info));
             }
             else
             {
            	 // The width grows by 80 pixels per bar but is fixed at 550 when there are fewer
            	 // than 8 bars. For example, 12 bars give 960 pixels, and 7 bars give 550, not
            	 // 560.
            	 int width = colCount*80 ;
            	 if( colCount < 8 )
            	 {
            		 width = 550 ;
            	 }
            	 ChartUtilities.saveChartAsPNG(new File(file),chart, width , 250, info);
            	 request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName + "Chart_Dialog", info));
             }
             
             // The stored path is relative to the web application root, where the image was
             // written.
             request.setAttribute("file" + fileName,
             "images" + File.separator + imageName + "_" + userID.toString() + "_" + currentTime + ".jpg");
             // Both title attributes get the same localized name, whatever fileName is.
             request.setAttribute( "displayChartName", displayName );
             request.setAttribute( "thirdChartTitle", displayName );
             request.setAttribute( "chartName", fileName ); 
             
        } catch (Exception e) {
        	e.printStackTrace();
            // Any query or rendering failure is replaced by an empty placeholder chart under the
            // same attribute keys, so the page still finds an image.
            this.displayDummyChart(request, fileName , displayName );
            
        }
        finally {
        	// The connection and the data set are released whether the chart succeeded or not.
        	// Errors from closing are only printed.
        	try{
        		if(conn!=null){conn.close();}
        		if(ds!=null){ds.close();}
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
	}
	
	/**
	 * Publishes the counts behind the scan summary: failed workstations, workstations in store,
	 * workstations scanned successfully, all SystemInfo rows, the scanned percentage and the time
	 * of the next enabled scan schedule.
	 */
	private void fetchScanSummary(HttpServletRequest request) throws Exception
	{
		int failedWSCount = AssetUtil.getInstance().getFailedWSCount(null, null);
		request.setAttribute("FailedWSCount", new Integer(failedWSCount));
		
		long wsInStore = workstationsInStore();
		request.setAttribute("WSInStore", new Long(wsInStore));
		
		long wsScannedSuccessfully  = AssetUtil.getInstance().getWorstationsScannedSuccessfully();
		request.setAttribute("WSScannedSuccessfully", new Long(wsScannedSuccessfully));
		
		DataObject allWSDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", (Criteria) null);
		long allWSCount = allWSDO.size("SystemInfo");
		request.setAttribute("AllWSCount", new Long(allWSCount));
		
		// Integer division truncates, so 7 scanned out of 9 gives 700 / 9 = 77. With no SystemInfo
		// rows the percentage is 0 and no division happens.
		long percentageScanned = allWSCount > 0 ? (wsScannedSuccessfully * 100)/allWSCount : 0;
		request.setAttribute("PercentageScanned", new Long(percentageScanned));
		
		String time = getLastScanTime();
		request.setAttribute("LastScannedTime", time);
		
		
		
	}
	
	/**
	 * Reads SCHEDULE_TIME from the task input of an enabled workstation scan schedule, using
	 * either of the two schedule names. It returns null when no such row exists.
	 */
	private String getLastScanTime() throws Exception
	{
		String time = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Schedule"));
		
		String[] scheduleId = {"SCHEDULE_ID"};
        Join scheduleJoin = new Join("Schedule", "Task_Input", scheduleId, scheduleId, Join.INNER_JOIN);
        sql.addJoin(scheduleJoin);
        
        Criteria criteria = new Criteria(new Column("Schedule","SCHEDULE_NAME"), "WorkstationSchedule", QueryConstants.EQUAL);
        criteria = criteria.or(new Criteria(new Column("Schedule","SCHEDULE_NAME"), "WorkStationCalendarSchedule", QueryConstants.EQUAL));
        criteria = criteria.and(new Criteria(new Column("Task_Input","OPERATIONAL_STATUS"), Integer.valueOf(WorkEngineConstants.ENABLE), QueryConstants.EQUAL));
        		
        sql.setCriteria(criteria);
        
        sql.addSelectColumn(new Column("Task_Input", "*"));
		DataObject scheduleDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(scheduleDO.containsTable("Task_Input")) {
			// Only the first row is used, and the query sets no order, so if both schedules are
			// enabled, which one's time appears is not fixed.
			Row taskInputRow = scheduleDO.getFirstRow("Task_Input");
			Date date = (Date) taskInputRow.get("SCHEDULE_TIME");
			// The Locale.US pattern gives an abbreviated day, month, day of month and year, then
			// "at" and a 12-hour time with AM/PM.
			SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d, yyyy 'at' hh:mm aaa",Locale.US);
			time = format.format(date);
		}
		return time;
	}
	
	/**
	 * Counts Resources rows whose component type is Workstation and whose state description is "In
	 * Store". It returns 0 when none match.
	 */
	private long workstationsInStore() throws Exception
	{
		long wsCount = 0;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("Resources"));
		
		String[] resourceStateId = {"RESOURCESTATEID"};
        Join resourceJoin = new Join("Resources","ResourceState", resourceStateId,resourceStateId,Join.LEFT_JOIN);
        sql.addJoin(resourceJoin);
        
        String[] componentId = {"COMPONENTID"};
        Join join_CompDef = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.LEFT_JOIN);
        sql.addJoin(join_CompDef);
        String[] componentTypeId = {"COMPONENTTYPEID"};
        Join join_CompType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.LEFT_JOIN);
        sql.addJoin(join_CompType);
        
        Criteria criteria = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("ResourceState","STATEDESC"), "In Store", QueryConstants.EQUAL));
        		
        sql.setCriteria(criteria);
        
        sql.addSelectColumn(new Column("Resources", "*"));
		// The matching rows are loaded in full and counted in memory with size.
		DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		if(resourcesDO.containsTable("Resources")) {
			wsCount = resourcesDO.size("Resources");
		}
		return wsCount;
	}

	/**
	 * Deletes every entry in dirPath whose name contains fileName anywhere, not only at the start.
	 * Any error is printed and the remaining files are left alone.
	 */
	public void deleteFiles( String dirPath, String fileName )
    {
		try
		{
			File file = new File(dirPath);
	        
	        File[] files = file.listFiles();
	
	        for( int i = 0; i < files.length; i++)
	        {
	             File completefile = files[i];
	             String newFileName = completefile.getName();
	             if(newFileName.indexOf(fileName) >= 0)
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
	
	/**
	 * Draws a pie chart with an empty dataset, so only the "Unable to display data" message
	 * appears, and saves it at 220x170. It sets the same file, htmlToolTip, displayChartName and
	 * chartName keys as the real chart. The title also goes under fileName plus "ChartTitle", and
	 * older images for this chart are not removed here.
	 */
	public void displayDummyChart(HttpServletRequest request, String fileName, String displayTitle) {
        try {
            DefaultPieDataset dataset = new DefaultPieDataset();
            PiePlot3D plot = new PiePlot3D(dataset);
            plot.setNoDataMessage("Unable to display data");
            JFreeChart chart = new JFreeChart("",JFreeChart.DEFAULT_TITLE_FONT, plot, true);
            chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            //Image file writing mechanism.
            String file = request.getRealPath("");
            Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
            long currentTime = System.currentTimeMillis();
            // keep only the last path segment so the image stays inside the images directory
            String imageName = new File(fileName).getName();
            file = file + File.separator + "images" + File.separator + imageName + "_" +userID+ "_"+ currentTime + ".jpg";
            
            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
            ChartUtilities.saveChartAsPNG(new File(file),chart, 220, 170, info);
            request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(StringEscapeUtils.escapeHtml(fileName) + "Chart", info));
            request.setAttribute("file" + fileName,
                                 "images" + File.separator + imageName +"_"+userID.toString()+"_"+ currentTime + ".jpg");
            request.setAttribute("displayChartName", displayTitle);
            request.setAttribute(fileName+"ChartTitle", displayTitle);
            request.setAttribute("chartName", fileName);
        } catch (Exception e) {
        	e.printStackTrace();
            
        }
    }
}

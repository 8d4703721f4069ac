package com.adventnet.servicedesk.asset.action;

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
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
 * Asset home page action: counts workstations and failed audits and
 * builds the software-vendor bar chart.
 */
public class AssetHomePageAction extends Action{

	Logger logger = Logger.getLogger(AssetHomePageAction.class.getName());

	String graphNumber = null;

	private static String encodeUrlParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to be
			// thrown.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Escapes the five HTML-special characters. Null input gives null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	private int getWorkstationCount(String wsType) throws Exception {
		int resourcesCount = 0;

		SelectQueryImpl sq = new SelectQueryImpl(new Table("Resources"));

		String[] componentId = {"COMPONENTID"};
		Join join = new Join("Resources", "ComponentDefinition", componentId, componentId, Join.INNER_JOIN);
		sq.addJoin(join);

		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition", "ComponentType", componentTypeId, componentTypeId, Join.INNER_JOIN);
		sq.addJoin(join_componentType);

		Join join_CompDefLaptop = new Join("ComponentDefinition", "ComponentDefinitionLaptop", componentId, componentId, Join.LEFT_JOIN);
		sq.addJoin(join_CompDefLaptop);

		String[] resourceId={"RESOURCEID"};
		String[] workstationId={"WORKSTATIONID"};
		Join join_ws = new Join("Resources","SystemInfo",resourceId,workstationId,Join.INNER_JOIN);
		sq.addJoin(join_ws);

		Join join_auditHistory = new Join("SystemInfo", "AuditHistory", workstationId, workstationId, Join.INNER_JOIN);
		sq.addJoin(join_auditHistory);

		Criteria criteria = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), "Workstation", QueryConstants.EQUAL);
		// Only "Desktop" selects desktops. A workstation counts as one when it has no laptop row,
		// which the left join gives as null, or its row says ISLAPTOP false. Any other wsType
		// value selects laptops.
		if(wsType.equals("Desktop")){
			Criteria c = new Criteria(new Column("ComponentDefinitionLaptop", "COMPONENTID"), null, QueryConstants.EQUAL);
			c = c.or(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(false), QueryConstants.EQUAL));
			criteria = criteria.and(c);
		} else {
			criteria = criteria.and(new Criteria(new Column("ComponentDefinitionLaptop", "ISLAPTOP"), new Boolean(true), QueryConstants.EQUAL));
		}

		Calendar cal = Calendar.getInstance();
		logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
		// Calendar is lenient by default, so a negative day rolls back into the previous month. On
		// the 3rd, day -4 becomes the 27th of a 31-day previous month, exactly seven days earlier.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
		long time = cal.getTimeInMillis();
		logger.log(Level.FINE, "Date : "+cal.getTime());
System.out.println("timeeeeeeeeee "+time);
		// Inner joins to SystemInfo and AuditHistory keep only resources with a failed audit newer
		// than seven days that are not servers.
		criteria = criteria.and(new Criteria(new Column("AuditHistory","AUDITTIME"),new Long(time),QueryConstants.GREATER_THAN));
		criteria = criteria.and(new Criteria(new Column("AuditHistory","AUDITSTATUS"),"FAILED",QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL));

		sq.setCriteria(criteria);
		sq.addSelectColumn(new Column("Resources","*"));
System.out.println("sqqqqqqqqqq "+sq);
		DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
System.out.println("dooooooooooo "+resourcesDO);
		if (resourcesDO.containsTable("Resources")) {
			resourcesCount = resourcesDO.size("Resources");
		}

		return resourcesCount;
	}


	public int getFailedWSCount(String wsType, String days) throws Exception{
		int wsCount = 0;
		Criteria c = null;

		// A null wsType applies no laptop filter. "Laptop" selects laptops, and any other value
		// selects workstations whose ISLAPTOP is null or not true.
		if(wsType!=null) {
			Boolean isLaptop = new Boolean(true);
			if(wsType.equals("Laptop")) {
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.EQUAL);
			}
			else {
				c = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),null,QueryConstants.EQUAL);
				Criteria c1 = new Criteria(new Column("ComponentDefinitionLaptop","ISLAPTOP"),isLaptop,QueryConstants.NOT_EQUAL);
				c = c.or(c1);
			}
		}

		// A null days value skips the audit-age filter, so every non-server workstation is
		// counted.
		if(days!=null) {
			Calendar cal = Calendar.getInstance();
			logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));
			// Only "30" selects a 30-day period. Any other non-null value falls back to 7 days.
			if(days.equals("30"))
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 30);
			else
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 7);
			long time = cal.getTimeInMillis();
			logger.log(Level.FINE, "Date : "+cal.getTime());
			System.out.println("#### timeeeeeeeeee "+time);
			// never audited successfully, or last successful audit older than the period
			Criteria c1 = new Criteria(new Column("LastAuditInfo","LAST_SUCCESS_AUDITID"),null,QueryConstants.EQUAL);
			Criteria c2 = new Criteria(new Column("LASTSUCCESSAUDIT","AUDITTIME"),new Long(time),QueryConstants.LESS_THAN);
			c1 = c1.or(c2);
			if(c == null)
				c = c1;
			else
				c = c.and(c1);
		}

		SelectQueryImpl sq = new SelectQueryImpl(new Table("SystemInfo"));

		String[] baseCol={"WORKSTATIONID"};
		String[] refCol={"WORKSTATIONID"};
		Join j0 = new Join("SystemInfo","OsInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j0);

		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"WORKSTATIONID"};
		Join j1 = new Join("SystemInfo","LastAuditInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j1);

		baseCol=new String[]{"LAST_AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j2 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j2);

		baseCol=new String[]{"AUDITID"};
		refCol=new String[]{"AUDITID"};
		Join j3 = new Join("AuditHistory", "AuditFailureInfo", baseCol, refCol, Join.LEFT_JOIN);
		sq.addJoin(j3);

		baseCol=new String[]{"ERRORCODE"};
		refCol=new String[]{"ERRORCODE"};
		Join j4 = new Join("AuditFailureInfo","AdventNetErrorCode",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j4);

		baseCol=new String[]{"WORKSTATIONID"};
		refCol=new String[]{"RESOURCEID"};
		Join j5 = new Join("SystemInfo","Resources",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j5);

		baseCol = new String[]{"COMPONENTID"};
		refCol = new String[]{"COMPONENTID"};
		Join j6 = new Join("Resources","ComponentDefinitionLaptop",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j6);

		// second join to AuditHistory, aliased LASTSUCCESSAUDIT, for the last successful audit
		baseCol = new String[]{"LAST_SUCCESS_AUDITID"};
		refCol = new String[]{"AUDITID"};
		// Second join to AuditHistory under the alias LASTSUCCESSAUDIT. The plain AuditHistory
		// join follows LAST_AUDITID, so the success-age criterion must name this alias to test the
		// last successful audit instead.
		Join j7 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,"LastAuditInfo","LASTSUCCESSAUDIT",Join.LEFT_JOIN);
		sq.addJoin(j7);

		if(c != null) {
			c = c.and(new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL));
		}
		else {
			c = new Criteria(new Column("SystemInfo","ISSERVER"),new Boolean(false),QueryConstants.EQUAL);
		}
		if(c!=null)
			sq.setCriteria(c);

		sq.addSelectColumn(new Column("SystemInfo","*"));

		DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if (wsDO.containsTable("SystemInfo")) {
			wsCount = wsDO.size("SystemInfo");
		}
		return wsCount;
	}



	public void addSWVendorsByVolume(HttpServletRequest request, String fileName, boolean loadGraphInDialog) throws Exception {

		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareGroupMember"));

        String[] softwareId={"SOFTWAREID"};
        Join softwareGMJoin = new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,Join.LEFT_JOIN);
        sql.addJoin(softwareGMJoin);

        Join softwareJoin = new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,Join.LEFT_JOIN);
        sql.addJoin(softwareJoin);

        String[] swTypeId={"SOFTWARETYPEID"};
        Join softwareTypeJoin = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
        sql.addJoin(softwareTypeJoin);

		Column c = new Column("SoftwareGroupMember","PARENTSOFTWAREID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
        sql.addSelectColumn(c);

		c = new Column("SoftwareInfo","SOFTWAREID");
		c = c.count();
		c.setColumnName("InstallationsCount");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c,false));

        sql.addSelectColumn(new Column("SoftwareList", "FILEVENDOR", "FileVendor"));

        List list = new ArrayList(2);
	    list.add(new Column("SoftwareList", "FILEVENDOR"));
	    GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);

		// Results are sorted by installation count descending, so the range keeps the top 5
		// vendors on the home page and the top 15 in the dialog.
		if(!loadGraphInDialog)
			sql.setRange(new Range(1,5));
		else
			sql.setRange(new Range(1,15));

		Criteria criteria = new Criteria(new Column("SoftwareType","SOFTWARETYPE"),"Managed",QueryConstants.EQUAL);
		sql.setCriteria(criteria);

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;
		SDResourceBundle bnd = null;
		bnd = new SDResourceBundle(request);

		try {

			conn = relapi.getConnection();

			DefaultCategoryDataset dcd = new DefaultCategoryDataset();
			HashMap hm = new HashMap();
			int colCount = 0;

			ds = relapi.executeQuery(sql, conn);
			while (ds.next()) {
				// The value indexes follow the addSelectColumn order: 1 is the distinct
				// parent-software count, 2 is the installation count, 3 is the vendor. Reordering
				// the select columns breaks these casts.
				Integer productCount = (Integer) ds.getValue(1);
				Integer installationsCount = (Integer) ds.getValue(2);
				String vendor = (String) ds.getValue(3);
				// Vendors recorded as "-" and vendors with no installations get no bar. colCount
				// counts only the bars actually added, so the dialog sizing below reflects the
				// plotted vendors.
				if(!vendor.equals("-") && installationsCount.intValue() > 0 ) {
					dcd.setValue(installationsCount, "", vendor);
					// Kept so the tooltip generator can show the product count for each vendor.
					// The generator reads this map while the chart renders.
					hm.put(vendor, productCount);
					colCount++;
				}
			}
            String count = bnd.getString("sdp.reports.customReport.reportcount");

            JFreeChart chart = ChartFactory.createBarChart3D("", null, count, dcd, PlotOrientation.VERTICAL, false, true, true);

            if(!loadGraphInDialog)
            	chart.setBackgroundPaint(Color.decode("#F3F3F3"));
            else
            	chart.setBackgroundPaint(Color.decode("#FFFFFF"));

            CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
            plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
            plot.setBackgroundPaint(Color.decode("#FFFFFF"));

            NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
            rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

            BarRenderer3D renderer = new BarRenderer3D(8.0D, 8.0D);
            renderer.setDrawBarOutline(true);
            if(!loadGraphInDialog)
            	renderer.setMaximumBarWidth(0.06D);
            else {
            	// Narrower maximum bars when many vendors share the dialog width. The value is a
            	// fraction of the axis length.
            	if(colCount < 8)
					renderer.setMaximumBarWidth(0.05D);
            	else
					renderer.setMaximumBarWidth(0.02D);
            }
			renderer.setSeriesPaint(0, Color.decode("#a6ce39"));
    	    renderer.setItemURLGenerator(new StandardCategoryURLGenerator(
    	    	) {
    	    		public String generateURL(CategoryDataset data, int series, int category) {
    	    			String colKey = (String)data.getColumnKey(category);
    	    			String rowKey = (String)data.getRowKey(series);
    	    			System.out.println("series "+series+" category "+category);
    	    			System.out.println("colKey "+colKey+" rowKey "+rowKey);
    	    			// The dataset has a single series with the empty key. colKey is the
    	    			// vendor, and an empty vendor links to the general list view.
    	    			if(colKey.equals("")){
	    	    			return "/SoftwareListViewForGraph.do";
    	    			}
    	    			// %23%24%23 is the URL-encoded "#$#", the separator between the two
    	    			// values. They follow the order of columnNames: vendor for Manufacturer,
    	    			// then "Managed" for Type. The vendor is encoded so characters such as &
    	    			// or # in its name cannot split the query string.
    	    			return "/SWDrillDownListView.do?columnNames=Manufacturer,Type&columnValues="+encodeUrlParam(colKey)+"%23%24%23"+"Managed";
    	    		}
    	    	}
            );
		renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
		  	public String generateToolTip(CategoryDataset dataset,
					  int row, int column) {
			    System.out.println("rowww "+row+" column "+column);
			    String colKey = (String)dataset.getColumnKey(column);
			    String rowKey = (String)dataset.getRowKey(row);
			    Integer value = (Integer)dataset.getValue(rowKey,colKey);
			    Integer productCount = (Integer)hm.get(colKey);
			    System.out.println("CategoryToolTipGenerator colKey "+colKey+" rowKey "+rowKey+" value "+value);
			    // The vendor name is HTML-escaped because the tooltip ends up inside the image map
			    // markup put on the request.
			    return escapeHtml(colKey)+ " "+value+" Installations of "+productCount+" software";
		  	}
		});

          plot.setRenderer(renderer);

          CategoryAxis domainAxis = plot.getDomainAxis();
          // 0.5235987755982988 is pi/6 radians, so the category labels are rotated up by 30
          // degrees.
          domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(0.5235987755982988D));
          domainAxis.setMaximumCategoryLabelLines(2);

          String file = request.getRealPath("");
          System.out.println("realPath "+file);

		  Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);

		  long currentTime = System.currentTimeMillis();
		  // The image name carries the chart name, the user ID and the current time, so each user
		  // gets a separate, fresh file. deleteFiles is given the same prefix the new name starts
		  // with.
		  deleteFiles(file + File.separator + "images" + File.separator, fileName + "_" + userID.toString() + "_");
		  file = file + File.separator + "images" + File.separator + fileName + "_" + userID.toString() + "_" + currentTime + ".jpg";
		  System.out.println("file "+file);

		  // The entity collection is filled while the chart is saved, so getImageMap must come
		  // after saveChartAsPNG to get tooltips and URLs.
		  ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

		  if(!loadGraphInDialog) {
			  ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
			  request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart", info));
		  } else {
			  // Dialog width grows 80 px per bar, for example 12 vendors give 960 px. Below 8 bars
			  // it is fixed at 550 px.
			  int width = colCount*80;
			  if(colCount < 8)
				width = 550;
			  ChartUtilities.saveChartAsPNG(new File(file), chart, width, 250, info);
			  request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog", info));
		  }

	      request.setAttribute("file"+fileName, "images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".jpg");
          request.setAttribute("displayChartName", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
          request.setAttribute(graphNumber+"ChartTitle", bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
          request.setAttribute("chartName", fileName);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while querying or rendering falls back to a placeholder chart with the
			// same title.
			displayDummyChart(request,fileName,bnd.getString("sdp.inventory.assethome.softwarevendorebyvolume"));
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
	}

}

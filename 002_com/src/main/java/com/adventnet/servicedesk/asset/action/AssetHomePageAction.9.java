package com.adventnet.servicedesk.asset.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.contract.action.ContractViewAction;
import com.adventnet.servicedesk.purchase.action.PurchaseOrderListAction;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class AssetHomePageAction extends Action {
	String graphNumber = null;	
	
	private Integer getSoftwareCount(String vendor,String complianceType) throws Exception {
		Integer softwareCount = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table("SoftwareList"));
	
		String[] swComplianceTypeId = {"SWCOMPLIANCETYPEID"};
		Join softwareJoin = new Join("SoftwareList","SWComplianceType",swComplianceTypeId,swComplianceTypeId,1);
		sql.addJoin(softwareJoin);
		
		String[] swTypeId = {"SOFTWARETYPEID"};
		Join softwareTypeJoin = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,1);
		sql.addJoin(softwareTypeJoin);
		
	
		Column c = new Column("SoftwareList", "SOFTWAREID");
		c = c.distinct();
		c = c.count();
		c.setColumnName("Count");
		sql.addSelectColumn(c);
		sql.addSortColumn(new SortColumn(c, false));
		sql.addSelectColumn(new Column("SoftwareList", "FILEVENDOR", "FileVendor"));
		Criteria criteria = new Criteria(new Column("SoftwareList", "FILEVENDOR"), vendor, 0);
		
		criteria = criteria.and(new Criteria(new Column("SWComplianceType", "COMPLIANCETYPE"), complianceType, 0));
		criteria = criteria.and(new Criteria(new Column("SoftwareType", "SOFTWARETYPE"), "Managed", 0));
		
		sql.setCriteria(criteria);
		
		List list = new ArrayList(2);
		list.add(new Column("SoftwareList","FILEVENDOR"));
		GroupByClause gbc = new GroupByClause(list);
		sql.setGroupByClause(gbc);

		RelationalAPI relapi = RelationalAPI.getInstance();
		Connection conn = null;
		DataSet ds = null;

		try {			
			conn = relapi.getConnection();
			ds = relapi.executeQuery(sql, conn);
			// The vendor filter leaves at most one group, so this keeps that group's count. The
			// result stays null when no row matches or the query throws.
			while(ds.next()) {
				// Index 1 is the count column because it was added before FILEVENDOR. Reordering
				// the select columns breaks this cast.
				softwareCount = (Integer)ds.getValue(1);
				System.out.println("softwareCount "+softwareCount);
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			try {
				if(conn != null){
					conn.close();
				}
				if(ds != null) {
					ds.close();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return softwareCount;
	}

	/**
	 * Add the POSummary and show it in the Home Page
	 *
	 * @param  request              Current request from which session can be found
	 * @param  fileName				Name of the File on which the chart is saved
	 * @param  loadGraphInDialog	Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addPOSummary( HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {

		PurchaseOrderListAction pol = new PurchaseOrderListAction();
		CVTableModelImpl cvt = pol.getDisplayModel("OverduePOs");
		long overduePOs = cvt.getTotalRecordsCount();
		cvt = pol.getDisplayModel("PODueFor7days");
		long poDueFor7Days = cvt.getTotalRecordsCount();
		cvt = pol.getDisplayModel("PODueFor30days");
		long poDueFor30days= cvt.getTotalRecordsCount();

		SDResourceBundle bnd=new SDResourceBundle(request);
		
		DefaultCategoryDataset dcd = new DefaultCategoryDataset();
		// Every value uses the same empty row key, so the chart has a single series. That is the
		// series 0 colored by the renderer.
		dcd.setValue(new Long(overduePOs), "", bnd.getString("sdp.puchase.POListAct.select6"));
		dcd.setValue(new Long(poDueFor7Days), "", bnd.getString("sdp.puchase.POListAct.select7"));
		dcd.setValue(new Long(poDueFor30days), "", bnd.getString("sdp.puchase.POListAct.select8"));
		generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.purchase.title"),loadGraphInDialog);
	}
	
	/**
	 * Add the ContractSummary and show it in the Home Page
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param loadGraphInDialog Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addContractSummary(HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {

		ContractViewAction contPol = new ContractViewAction();
		CVTableModelImpl cvt = contPol.getDisplayModel("Recent_Expired_Contract");
		long contractsExpiredinlast30days = cvt.getTotalRecordsCount();


		cvt = contPol.getDisplayModel("Contract_Expiring_In_7days");
		long contractsExpiringin7Days = cvt.getTotalRecordsCount();

		cvt = contPol.getDisplayModel("Contract_Expiring_In_30days");
		long contractsExpiringin30Days= cvt.getTotalRecordsCount();
		
		SDResourceBundle bnd=new SDResourceBundle(request);
		
		DefaultCategoryDataset dcd = new DefaultCategoryDataset();
		dcd.setValue(new Long(contractsExpiredinlast30days), "", bnd.getString("sdp.home.global.contract.expired.description"));
		dcd.setValue(new Long(contractsExpiringin7Days), "", bnd.getString("sdp.home.global.contract.duenext7.title"));
		dcd.setValue(new Long(contractsExpiringin30Days), "", bnd.getString("sdp.home.global.contract.duenext30.title"));
		generatePOGraph(request, fileName, dcd, bnd.getString("sdp.home.global.contract.title"),loadGraphInDialog);
	}
	
	/**
	 * Display the Chart based on Purchase Order/Contracts
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param dcd DefaultCategoryDataset which builds the arrangement of the graph
	 * @param chartName To set the chart name 
	 * @param loadGraphInDialog Whether the chart is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void generatePOGraph(HttpServletRequest request, String fileName, DefaultCategoryDataset dcd,final String chartName,boolean loadGraphInDialog)
		throws Exception {
		try {
			SDResourceBundle bnd = new SDResourceBundle(request);
			 String count = "";
			 count=bnd.getString("sdp.reports.customReport.reportcount");	
			
			JFreeChart chart = ChartFactory.createBarChart3D("", null, count,dcd, PlotOrientation.VERTICAL, false, true, true);
			if(!loadGraphInDialog){
				chart.setBackgroundPaint(Color.decode("#F3F3F3"));
			}
			else{
				chart.setBackgroundPaint(Color.decode("#FFFFFF"));
			}
			CategoryPlot plot = (CategoryPlot)chart.getCategoryPlot();
			plot.setNoDataMessage(bnd.getString("sdp.common.nodata"));
			plot.setBackgroundPaint(Color.decode("#FFFFFF"));
			NumberAxis rangeAxis = (NumberAxis)(Object)plot.getRangeAxis();
			// Integer tick units keep the axis from showing fractional counts.
			rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer3D renderer = new BarRenderer3D(8d, 8d);
			renderer.setDrawBarOutline(true);			
			renderer.setMaximumBarWidth(0.06);
			renderer.setSeriesPaint(0,Color.decode("#a6ce39"));
	
			renderer.setItemURLGenerator(new StandardCategoryURLGenerator()
				{
				
					public String generateURL(CategoryDataset data, int series, int category)
					{
						// Column keys are the bundle labels set by addPOSummary and
						// addContractSummary, so a bar gets its own link only when its label
						// equals one of these literals. Any other label falls through to the
						// purchase order list with the label itself as the status.
						String colKey = (String)data.getColumnKey(category);
						String rowKey = (String)data.getRowKey(series);
						
						System.out.println("series "+series + " category "+category);
						System.out.println("colKey "+colKey + " rowKey "+rowKey);
						
						if(colKey.equals("Overdue POs")) {
							colKey = "OverduePOs";
						}else if(colKey.equals("PO Due in next 7days")) {
							colKey = "PODueFor7days";
						}else if(colKey.equals("PO Due in next 30days")) {
							colKey ="PODueFor30days";
						}else if(colKey.equals("Contracts Expired in last 30 days")) {
							 return "/ContractView.do?status=Recent_Expired_Contract";
						}else if(colKey.equals("Contracts Expiring In 7days")) {
							 return "/ContractView.do?status=Contract_Expiring_In_7days";
						}else if(colKey.equals("Contracts Expiring In 30days")) {
							 return "/ContractView.do?status=Contract_Expiring_In_30days";
						}
					
						return  "/PurchaseOrderList.do?status="+colKey;
					}
				});
			

			renderer.setToolTipGenerator(new CategoryToolTipGenerator()
			{
				public String generateToolTip(CategoryDataset dataset, int row, int column)
				{
				
					System.out.println("rowww "+row+ " column "+column);
					String colKey = (String)dataset.getColumnKey(column);
					String rowKey = (String)dataset.getRowKey(row);
					// The cast holds because both callers fill the dataset with Long values. A
					// caller passing another Number type would fail here.
					Long value = (Long)dataset.getValue(rowKey, colKey);
					System.out.println("CategoryToolTipGenerator colKey "+colKey + " rowKey "+rowKey + " value "+value);
					return colKey + " = " + value;
				}
			});

			plot.setRenderer(renderer);
			CategoryAxis domainAxis = plot.getDomainAxis();
			// This tilts category labels upward by pi/6, which is 30 degrees.
			domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI /6.0 ));
			domainAxis.setMaximumCategoryLabelLines(333);
			
			String file = request.getRealPath("");
			System.out.println("realPath " + file);
	
			Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
			long currentTime=System.currentTimeMillis();
			System.out.println("userIdddddddd " + userID);
			// Called with the images directory and the per-user prefix that the new file name
			// begins with.
			deleteFiles(file+File.separator+"images"+File.separator,fileName+"_"+userID.toString() +"_");
			// The timestamp gives each render its own name, for example
			// "<fileName>_5_<millis>.jpg" for user 5.
			file += File.separator + "images"+File.separator+fileName+"_" + userID.toString() +"_"+currentTime+ ".jpg";
			System.out.println("file " +file);
	
			ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			
			// The inline chart is drawn at 340x200 and the dialog chart at 550x250. Each has its
			// own image map name.
			if(!loadGraphInDialog){
				ChartUtilities.saveChartAsPNG(new File(file), chart, 340, 200, info);
				// Attributes are keyed by fileName so several charts on one request do not
				// overwrite each other. "chartName" and "displayChartName" are single keys, and
				// the last call wins.
				request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName+"Chart",info));				
			}
			else{
				ChartUtilities.saveChartAsPNG(new File(file), chart, 550, 250, info);			
				request.setAttribute("htmlToolTip" + fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog",info));
			}
			
			request.setAttribute("file"+fileName, "images"+File.separator + fileName+"_"+ userID.toString() +"_"+currentTime+ ".jpg");			
			request.setAttribute("displayChartName",chartName);
			request.setAttribute(graphNumber+"ChartTitle", chartName);
		
			request.setAttribute("chartName",fileName);
	
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the request gets the dummy chart for this fileName and chartName
			// instead of an exception.
			displayDummyChart(request,fileName,chartName);			
		}
	}

	
	
	
	
	/**
	 * Add the AssetSummary and show it in the Home Page
	 * @param request Current request from which session can be found
	 * @param fileName Name of the File on which the chart is saved
	 * @param loadGraphInDialog Whether the summary is shown in a dialog
	 * @throws Exception If any of the Objects could not be fetched
	 */
	public void addAssetSummary( HttpServletRequest request, String fileName,boolean loadGraphInDialog) throws Exception {
		try {

			
			SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));

			String[] resourceTypeId = {"RESOURCETYPEID"};
			Join join_resourceType=new Join("ComponentType","ResourceType",resourceTypeId, resourceTypeId,1);
			sqImpl.addJoin(join_resourceType);
	
			String[] resourceCategoryId = {"RESOURCECATEGORYID"};
			Join join_resourceCategory=new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,1);
			sqImpl.addJoin(join_resourceCategory);

			String[] compTypeId = {"COMPONENTTYPEID"};
			Join join_compType = new Join("ComponentType","ComponentDefinition",compTypeId,compTypeId,1);
			sqImpl.addJoin(join_compType);
	
			String[] componentId = {"COMPONENTID"};
			Join join_CompDef = new Join("ComponentDefinition" , "Resources" , componentId,componentId,1);
			sqImpl.addJoin(join_CompDef);

			Column c = new Column("Resources", "RESOURCEID");
			c = c.distinct();
			c = c.count();
			c.setColumnName("Count");
			sqImpl.addSelectColumn(c);
			// Sorting by count descending is what the Others grouping below relies on.
			sqImpl.addSortColumn(new SortColumn(c, false));

			// MAX lets the category and type name be selected alongside the group by on
			// COMPONENTTYPENAME. There is one name per group, so the maximum is that name.
			Column resCol = new Column("ResourceCategory", "CATEGORY").maximum();
			resCol.setColumnName("CATEGORY");
			resCol.setColumnAlias("CATEGORY");
			sqImpl.addSelectColumn(resCol);

			Column compCol = new Column("ComponentType", "COMPONENTTYPENAME").maximum();
			compCol.setColumnName("COMPONENTTYPENAME");
			compCol.setColumnAlias("COMPONENTTYPENAME");
			sqImpl.addSelectColumn(compCol);

			Criteria criteria = new Criteria(new Column("ResourceType", "TYPE"), "Asset", 0);
			sqImpl.setCriteria(criteria);

			List list = new ArrayList(2);
			list.add(new Column("ComponentType","COMPONENTTYPENAME"));
			GroupByClause gbc = new GroupByClause(list);
			sqImpl.setGroupByClause(gbc);

			System.out.println("qqqqqqqqqqqqqqqqqq "+RelationalAPI.getInstance().getSelectSQL(sqImpl));
			CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sqImpl);
			int rowCount = cvModel.getRowCount();
			Hashtable itAssets = new Hashtable();
			Hashtable nonItAssets = new Hashtable();

			int overallAssetCount = 0;
			int itOthers = 0;
			int nonItOthers = 0;
	
			for(int i=0; i < rowCount; i++) {
				System.out.println("rowwwwwwwwwww "+cvModel.getRow(i));
				HashMap row = (HashMap) cvModel.getRow(i);
				Set set1 = row.entrySet();
				Iterator it1 = set1.iterator();
				String category = null;
				String componentType = null;
				int currentAssetCount = 0;
				while(it1.hasNext()) {
					Map.Entry entry1 = (Map.Entry)it1.next();
					Column theCol1 = (Column)entry1.getKey();
					String colName = theCol1.getColumnName();
					System.out.println("colNameeeeeeeeeee "+colName);
					if(colName.equals("CATEGORY")) {
						category = (String)row.get(theCol1);
					}
					if(colName.equals("COMPONENTTYPENAME")) {
						componentType = (String)row.get(theCol1);
					}
					if(colName.equals("Count")) {
						 int installedCount = ((Integer)row.get(theCol1)).intValue();
						
						if(!loadGraphInDialog){
							// once more than three non-IT types are listed, the rest are added up under "Others"
							if(!componentType.equals("Workstation")) { // workstations are counted separately
								if(componentType.equals("Printer") || componentType.equals("Router") || componentType.equals("Switch")) {
									itAssets.put(componentType, new Integer(installedCount));
								}
								else {
									if(category.equals("IT")){
										// Others is rewritten with the running total on each
										// match, so it ends up as the sum of all remaining IT
										// types.
										itOthers = itOthers + installedCount;
										itAssets.put("Others", new Integer(itOthers));
									}else{
										// Rows arrive sorted by count, highest first, so the four
										// largest non-IT types keep their own entries. For non-IT
										// counts 9, 7, 5, 4, 2 and 1, the first four are kept and
										// Others becomes 3. Once Others is added the size stays
										// above three, so every later type also goes there.
										if(nonItAssets.size()>3){
											nonItOthers+=installedCount;
											nonItAssets.put("Others", nonItOthers);	
										}
										else{																		
										nonItAssets.put (componentType, new Integer(installedCount));
										}
									}
								}
							}
						}
						else{
							if(!componentType.equals("Workstation")) { // workstations are counted separately
								if(category.equals("IT")){																		
									itAssets.put (componentType, new Integer(installedCount));
								}
								else{																		
									nonItAssets.put (componentType, new Integer(installedCount));
								}																			
							}						
						}				
						// Every row adds to the overall total, including Workstation rows that
						// were left out of the two tables.
						overallAssetCount = overallAssetCount + installedCount;
							
					} // end of Count column
				
				} // end of column loop
				
			} // end of row loop
		
		int wsCount = getWSCount(false);
		int serverCount = getWSCount(true);
		// Workstation and Server counts come from SystemInfo, not from the grouped query. They
		// overwrite any entry of the same name.
		itAssets.put("Workstation", new Integer(wsCount));
		itAssets.put("Server", new Integer(serverCount));
	
		request.setAttribute("ITAssets",itAssets);
		request.setAttribute("Non-ITAssets",nonItAssets);
		request.setAttribute("AssetsCount",overallAssetCount);
	
		int failedWSCount = AssetUtil.getInstance().getFailedWSCount(null, null);
		request.setAttribute("FailedWSCount",new Integer(failedWSCount));
		String lastScannedTime = getLastScannedTime();
		request.setAttribute("LastScannedTime",lastScannedTime);
		// This is set last, so it is present only when every step above succeeded. Any exception
		// leaves the summary attributes partly set or unset.
		request.setAttribute("AssetSummary","true");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * To count Workstation/Server which is got in AddAssetSummary
	 * @param isServer true to count servers, false to count workstations
	 * @return the number of matching SystemInfo rows
	 * @throws Exception
	 */
	
	private int getWSCount(boolean isServer) throws Exception {
		int wsCount = 0;
		Criteria criteria = new Criteria(new Column("SystemInfo", "ISSERVER"),new Boolean(isServer),0);
		DataObject wsCountDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo",criteria);
		// Returns 0 when no SystemInfo row matches. The count is the number of rows fetched.
		if(wsCountDO.containsTable("SystemInfo")){
			wsCount = wsCountDO.size("SystemInfo");
		}

		return wsCount;
	}
}

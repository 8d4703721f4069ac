/*
 * Builds facilities dashboard charts with JFreeChart and publishes them to the page through
 * request attributes. The maintenance, contract and purchase graphs call the count helpers
 * (getMaintenanceCount, getContractOrder, getPurchaseOrder) once per category. They fill a pie
 * dataset and a legend table, then hand both to generatePiePlot3D, which writes a PNG under the
 * web application's images folder and sets file, image-map, legend and link attributes. The
 * vacancy, area and lease methods build category datasets per building, site or region and pass
 * them to createACCChart, which renders stacked 3D bars through the session-based chart utility.
 * The dial methods write a meter image and its image map straight to the response. State passes
 * between the methods only through request and session attributes, keyed by file name, graph
 * number or graph type, so a graph method must run before the page reads those keys.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.chart.FacilitiesCategoryAxis;
import com.adventnet.facilities.chart.FacilitiesNumberAxis;
import com.adventnet.facilities.chart.FacilitiesServletUtilities;
import com.adventnet.facilities.chart.FacilitiesStackedBarRenderer3D;
import com.adventnet.facilities.chart.StackedBarChart;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.webclient.theme.ThemeObject;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.swing.ImageIcon;

import org.apache.struts.action.Action;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.CategoryLabelWidthType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.encoders.KeypointPNGEncoderAdapter;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Every member below is static and is called directly by other code rather than through an
 * instance; the Struts Action base class brings no per-request state into these helpers.
 */
public final class FDGraphGenerator extends Action {

    static HttpServletRequest request = null;
    private static Logger logger = Logger.getLogger(FDGraphGenerator.class.getName());


    /**
     * Category item label generator that labels each bar with its series name instead of its
     * value.
     */
    static class LabelGenerator extends StandardCategoryItemLabelGenerator
    {

        /**
         * Returns the row key of the given series as text; the category index is ignored, so every
         * bar of one series carries the same label.
         */
        public String generateItemLabel(CategoryDataset dataset, int series, int category)
        {
            return dataset.getRowKey(series).toString();
        }

    }
        /**
         * Counts the work orders behind one dashboard category for the region rId. mod must equal
         * one of six localized labels read from the request's resource bundle; each label picks a
         * different base query, and a region filter is added for any user whose type is not
         * Requester. Exceptions are printed and the method then returns 0, so callers cannot tell
         * a failed count from an empty one.
         */
        public static long getMaintenanceCount(Long rId,String mod,HttpServletRequest request) throws Exception
        {
      // The user id comes from the session attribute userID, so the session must already hold it;
      // it feeds both the work-order util queries and the USER_ID value of getSelectQuery.
      Long User_Id = (Long)request.getSession().getAttribute("userID");
      Connection conn = null;
      Statement statement = null;
     long cnt=0;
             RelationalAPI relapi = RelationalAPI.getInstance();
             try{
                             
                 SelectQuery sq = null;                
                 // The labels are compared as localized strings, so mod must come from the same
                 // bundle and locale as this request; a label that matches none of the six leaves
                 // sq null, the later sq use throws, and the catch turns that into a count of 0.
                 if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.overDue")))
                 {
            sq = FDWorkOrderUtil.getInstance().getSelectQuery("Overdue_User",User_Id,null);
            logger.log(Level.INFO, "Overdue Query:::::::{0}", sq);
                 }
                 if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.dueToday")))
                 {
            sq = FDWorkOrderUtil.getInstance().getSelectQuery("Due_Today_User",User_Id,null);
            logger.log(Level.INFO, "Due_Today Query:::::::{0}", sq);
                 }
                 if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.pendingRequests")))
                 {
            sq = FDWorkOrderUtil.getInstance().getSelectQuery("All_Pending_User",User_Id,null);
            logger.log(Level.INFO, "All_Pending_User Query:::::::{0}", sq);
                 }

                 // The three request-summary labels share one branch, which builds the query
                 // through getSelectQuery instead of the work-order util; inside it, viewName
                 // stays null only if none of the three inner tests matches, which the outer test
                 // rules out.
                 if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.allRequestsTitle")) || mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.closedRequestsDef")) || mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.openRequestsDes")))
                 {
                    HashMap values  = new HashMap();
                    values.put("USER_ID",User_Id);
                    String viewName = null;
                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.allRequestsTitle")))
                    {
                    viewName = "All_Requests";
                    }
                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.closedRequestsDef")))
                    {
                    viewName = "All_Completed";
                    }
                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.openRequestsDes")))
                    {
                    viewName = "All_Pending";
                    }
                    // values carries only USER_ID, which getSelectQuery turns into the requester
                    // condition on alias aau.
                    SelectQuery sq1  = getSelectQuery(viewName,  values);
                    // Adds every WorkOrder_Fields column and a left join from alias wo on
                    // WORKORDERID, so work orders without a fields row still count.
                    sq1.addSelectColumn(new Column("WorkOrder_Fields","*"));
                    sq1.addJoin(new Join("WorkOrder", "WorkOrder_Fields", new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},"wo","WorkOrder_Fields",Join.LEFT_JOIN));
                    logger.log(Level.FINE, "SelectQuery framed for fetching Request view : {0} is {1}",new Object[]{viewName,sq1});
                    // The modified query from RelationalAPI replaces sq1; the SQL text built from
                    // it is used only for the log line.
                    SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq1);
                    String sql=RelationalAPI.getInstance().getSelectSQL(qry);
                    logger.log(Level.FINE,"SELECT QUERY IS >>> "+sql);
                    sq= qry;
                 }
                 // userType from the session decides whether the region filter applies; a null
                 // userType skips the filter just like Requester does.
                 String uname    = (String)request.getSession().getAttribute("userType");
                logger.log(Level.FINE,  " inside HomePageAction uname:::::{0}" , uname);

                 // For technicians and other non-requester users, the count is narrowed to rId. A
                 // null rId is placed into the REGIONID criterion unchanged.
                 if(uname != null && !uname.equals("Requester"))
                 {
                     String[] columns = {"USER_ID"};
                     String [] column1 = {"USERID"};
                     // The join starts from alias ti, which getSelectQuery binds to the work-order
                     // owner in AaaUser, so the region is the owner's location rather than the
                     // requester's.
                     Join join = new Join ("AaaUser","UserLocation",columns,column1,"ti","UserLocation",Join.LEFT_JOIN);
                     sq.addJoin(join);
                     // The existing criteria are extended with AND. Queries from getSelectQuery
                     // always carry a criterion, so there is always something to extend in that
                     // branch.
                     Criteria criteria = sq.getCriteria();
                     Criteria criteria1 = new Criteria(new Column("UserLocation","REGIONID"),rId,QueryConstants.EQUAL);
                     criteria = criteria.and(criteria1);
                     sq.setCriteria(criteria);

                 }
                 // The count is the table model's total record count, not the number of rows in
                 // the 1 to 25 range that getSelectQuery sets on its queries.
                 CVTableModelImpl cvt = (CVTableModelImpl)com.adventnet.servicedesk.query.util.HdSelectQueryUtil.getInstance().getTableModel(sq);
                 cnt=cvt.getTotalRecordsCount();
                 System.out.println("sq:::::::::::::::"+sq);
                 System.out.println("cvt:::::::::::::::"+cvt);

            }
            catch(Exception e)
            {
                // Any failure above, including a null sq, ends here; cnt keeps its initial 0 and
                // is returned.
                e.printStackTrace();
            }

            finally
            {
                if (conn != null) {
                    conn.close();
                }
                if (statement != null) {
                    statement.close();
                }
            }
            return cnt;
        }

        /**
         * Counts maintenance contracts for region rId in one of three date windows chosen by the
         * localized label mod. Each window pairs a contract status, looked up by name in
         * ContractStatus, with a TODATE bound computed from the current time. Exceptions are
         * printed and the method returns 0.
         */
        public static long getContractOrder(Long rId,String mod,HttpServletRequest request) throws Exception
        {
     long cnt=0;
            Criteria criteria=null;
            try{
                // The recent window counts Expired contracts whose TODATE is later than seven days
                // before now, measured from the current time of day.
                if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.recent")))
                {
		 Calendar cal = Calendar.getInstance();
                  logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
                  // Calendar.getInstance returns a lenient calendar, so day values outside the
                  // month roll over: on the 3rd, 3 - 7 = -4 resolves to the date seven days
                  // earlier in the previous month. Likewise, 28 + 7 = 35 rolls into the next
                  // month.
                  cal.set(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH) - 7));
                  long time=cal.getTimeInMillis();
                  logger.log(Level.FINE, "Date : " + cal.getTime());
                  // The status id is looked up by its stored name each call; if no Expired row
                  // exists the criterion compares STATUSID with whatever getResultObject returns.
                  Long statusID=(Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Expired",QueryConstants.EQUAL),"STATUSID");
                  criteria = new Criteria(new Column("MaintenanceContract","STATUSID"),statusID,QueryConstants.EQUAL);
                  Criteria criteria1=new Criteria(new Column("MaintenanceContract","TODATE"),new Long(time),QueryConstants.GREATER_THAN);
                  criteria=criteria.and(criteria1);
                }
                // The 7-day window counts Active contracts whose TODATE falls before now plus
                // seven days, which includes Active contracts whose end date is already past.
                if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.7day")))
                {
                  Calendar cal = Calendar.getInstance();
                  logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
                  cal.set(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH) + 7));
                  long time=cal.getTimeInMillis();
                  logger.log(Level.FINE, "Date : " + cal.getTime());
                  Long statusID=(Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID");
                  criteria = new Criteria(new Column("MaintenanceContract","STATUSID"),statusID,QueryConstants.EQUAL);
                  Criteria criteria1=new Criteria(new Column("MaintenanceContract","TODATE"),new Long(time),QueryConstants.LESS_THAN);
                  criteria=criteria.and(criteria1);

                }
                // The 30-day window uses the same rule as the 7-day one with a 30-day horizon, so
                // every contract it counts for the 7-day window it also counts here.
                if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.30day")))
                {
                  Calendar cal = Calendar.getInstance();
                  logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(Calendar.DAY_OF_MONTH));
                  cal.set(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH) + 30));
                  long day=cal.getTimeInMillis();
                  logger.log(Level.FINE, "Date : " + cal.getTime());
                  Long statusID=(Long)DBUtilities.getInstance().getResultObject("ContractStatus",new Criteria(new Column("ContractStatus","STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID");
                  criteria = new Criteria(new Column("MaintenanceContract","STATUSID"),statusID,QueryConstants.EQUAL);
                  Criteria criteria1=new Criteria(new Column("MaintenanceContract","TODATE"),new Long(day),QueryConstants.LESS_THAN);
                  criteria=criteria.and(criteria1);
                }

            // When mod matches no label, criteria stays null and is passed on as null together
            // with rId.
            cnt = FacilitiesSelectQueryUtil.getInstance().getContractCount(criteria, rId);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return cnt;
        }
        /**
         * Counts purchase orders for region rId that are overdue or due within 7 or 30 days,
         * according to the localized label mod. A null rId returns 0 without running a query.
         * Exceptions are printed and the method returns 0.
         */
        public static long getPurchaseOrder(Long rId,String mod,HttpServletRequest request) throws Exception
        {
            long cnt=0;
            try{
                Criteria criteria=null;
                // Everything, including the count itself, is skipped for a null region, so a user
                // without a region always sees zero purchase orders.
                if(rId!=null)
                {

                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.overDue")))
                    {
                        // Overdue means DATEREQUIRED earlier than the current millisecond, ANDed
                        // onto the base criterion from the query util.
                        criteria = FacilitiesSelectQueryUtil.getInstance().getCriteria();
                        Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"),new Long(System.currentTimeMillis()),QueryConstants.LESS_THAN);
                        criteria=criteria.and(criteria1);
                    }
                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.duein7")))
                    {
                        Calendar cal = Calendar.getInstance();
                        // Lenient calendar arithmetic as in getContractOrder; with now at T the
                        // window below is T <= DATEREQUIRED < T + 7 days, so overdue orders are
                        // excluded here.
                        cal.set(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH) + 7));
                        long time=cal.getTimeInMillis();
                        Long timeNow=System.currentTimeMillis();
                        criteria = FacilitiesSelectQueryUtil.getInstance().getCriteria();
                        Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"),new Long(time),QueryConstants.LESS_THAN);
                        // The lower bound is taken from System.currentTimeMillis, not from cal, so
                        // the two bounds can differ by the few milliseconds between the calls.
                        criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder","DATEREQUIRED"),timeNow,QueryConstants.GREATER_EQUAL));
                        criteria=criteria.and(criteria1);
                    }
                    if(mod.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.duein30")))
                    {
                        Calendar cal = Calendar.getInstance();
                        // Same half-open window as the 7-day case with a 30-day horizon, so orders
                        // due within 7 days are counted again here.
                        cal.set(Calendar.DAY_OF_MONTH,(cal.get(Calendar.DAY_OF_MONTH) + 30));
                        long day=cal.getTimeInMillis();
                        Long timeNow=System.currentTimeMillis();
                        criteria = FacilitiesSelectQueryUtil.getInstance().getCriteria();
                        Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"),new Long(day),QueryConstants.LESS_THAN);
                        criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder","DATEREQUIRED"),timeNow,QueryConstants.GREATER_EQUAL));
                        criteria=criteria.and(criteria1);
                    }
                    // A label that matches none of the three leaves criteria null, and it is
                    // passed that way together with rId to the purchase-order table model.
                    CVTableModelImpl cvt = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getPOListCVModel(criteria, rId);
                    cnt=cvt.getTotalRecordsCount();
                }


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            return cnt;
        }
        /*Generate Maintenance Graph based on Facilities
         */

        public static void generateMaintenanceGraph(String fileName,HttpServletRequest request,String graph_Number) throws Exception
        {


        // Builds the maintenance pie for the logged-in user: it counts overdue, due-today and
        // pending work orders in the user's region and renders them with generatePiePlot3D.
        // fileName names the image and the request attributes; graph_Number keys the chart title
        // attribute. Exceptions are printed and leave whatever attributes were already set.
        final String graphNumber       = graph_Number;
        final boolean isMicrosoftSW          = false;
        final String urlToForward      ="WOListView.do?viewName=";
	    boolean loadGraphInDialog       = false;
            String displayTitle=  "Alex";

            String chartName=null;
            Connection conn = null;
            Statement statement = null;
            String tempFile = null;
            long dateFromDB = System.currentTimeMillis();
            RelationalAPI relapi = RelationalAPI.getInstance();
            ResultSet resultset2=null;
        try{
            DefaultPieDataset  dataset=new DefaultPieDataset();
            Hashtable legendCount=new Hashtable();
            conn = relapi.getConnection();
            statement = conn.createStatement();
            chartName= " ";
            // The region table is keyed by region id; only its keys are used below.
            Hashtable regionIdHash = FDAssetUtil.getInstance().getRegionForUser(request);
            String regionName = null;
            String MaintenanceType = null; 
            long maintenanceCount =0;
            long mCount = 0;
            int ii = 0;
            Long value = null;
            // After the loop, value holds the last key the iterator returned, so with several
            // regions only one of them, in hash order, is counted; with a null or empty table
            // value stays null.
            if(regionIdHash !=null)
            {
                Iterator e =regionIdHash.keySet().iterator();
                while(e.hasNext())
		{
		     ii++;
		     value = (Long) e.next();
	       }
            }
           maintenanceCount=0;
           // Exactly three slices are built, in a fixed order: overdue, due today, pending. Each
           // slice is keyed by the same localized label that getMaintenanceCount matches.
           for(int i=0;i<3;i++)
           { 
               String mType = null;
               if(i==0)
               {
                   mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.overDue");
                   mCount = getMaintenanceCount(value,mType,request);
               }
               else if(i==1)
               {
                  mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.dueToday");
                  mCount = getMaintenanceCount(value,mType,request);
               }
               else 
               {
                  mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.pendingRequests");
                  mCount = getMaintenanceCount(value,mType,request);
               }
               System.out.println("mCount:::::::::::::::"+mCount);
               MaintenanceType = mType;        
               maintenanceCount = mCount;
               // The slice key is the localized label, so two categories with equal label text
               // would merge into one slice and one legend entry.
               dataset.setValue(MaintenanceType,maintenanceCount);
               // Each legend entry holds the count under value and a style name from getColor
               // under style, keyed by the same label as the slice.
               Properties prop= new Properties();
               prop.put("value",maintenanceCount);
               prop.put("style",getColor(MaintenanceType,request));
                    legendCount.put(MaintenanceType,prop);
            }

 // The raw dataset is also exposed as MaintenanceDataset for the page, next to the attributes
 // generatePiePlot3D sets.
 request.setAttribute("MaintenanceDataset",dataset);
                                  // The literal link prefix is used here rather than urlToForward;
                                  // slice keys are appended to it with spaces removed.
                                  generatePiePlot3D(fileName,dataset,loadGraphInDialog,legendCount,graphNumber,"WOListView.do?viewName=",false,displayTitle,"Maintenance",request);
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null) {
                conn.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        }
        /*Generate Maintenance Graph for Request  based on Facilities
         */

        public static void generateMaintenanceGraphForReq(String fileName,HttpServletRequest request,String graph_Number) throws Exception
        {


        // Builds the request-summary pie: all, closed and open requests of the logged-in user,
        // counted through the getSelectQuery branch of getMaintenanceCount. Slices and legend
        // entries use display labels that differ from the labels used for counting. It writes the
        // same attributes as generateMaintenanceGraph, including MaintenanceDataset, so calling
        // both for one request leaves the later call's values.
        final String graphNumber       = graph_Number;
        final boolean isMicrosoftSW          = false;
        final String urlToForward      ="WOListView.do?viewName=";
	    boolean loadGraphInDialog       = false;
            String displayTitle=  "Alex";

            String chartName=null;
            Connection conn = null;
            Statement statement = null;
            String tempFile = null;
            long dateFromDB = System.currentTimeMillis();
            RelationalAPI relapi = RelationalAPI.getInstance();
            ResultSet resultset2=null;
        try{
            DefaultPieDataset  dataset=new DefaultPieDataset();
            Hashtable legendCount=new Hashtable();
            conn = relapi.getConnection();
            statement = conn.createStatement();
            chartName= " ";
            Hashtable regionIdHash = FDAssetUtil.getInstance().getRegionForUser(request);
            String regionName = null;
            String MaintenanceType = null;
            long maintenanceCount =0;
            long mCount = 0;
            int ii = 0;
            Long value = null;
            if(regionIdHash !=null)
            {
                Iterator e =regionIdHash.keySet().iterator();
                while(e.hasNext())
		{
		     ii++;
		     value = (Long) e.next();
	       }
            }
           maintenanceCount=0;
           for(int i=0;i<3;i++)
           {
               String mType = null;
               String mTypeToDisplay = null;
               // For all and closed requests the slice label comes from separate dashboard keys;
               // the open slice shows the counting label itself.
               if(i==0)
               {
                   mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.allRequestsTitle");
                   mTypeToDisplay = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.home.dashboard.allrequester");
                 
               }
               else if(i==1)
               {
                  mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.closedRequestsDef");
                  mTypeToDisplay = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.home.dashboard.closedrequester");
                 
               }
               else
               {
                  mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.summary.openRequestsDes");
                  mTypeToDisplay = mType;
               }
                  // The count is always looked up with the counting label mType, while the slice
                  // below is keyed by mTypeToDisplay.
                  mCount = getMaintenanceCount(value,mType,request);

               MaintenanceType = mTypeToDisplay;
               maintenanceCount = mCount;
               dataset.setValue(MaintenanceType,maintenanceCount);
               Properties prop= new Properties();
               prop.put("value",maintenanceCount);
               // getColor receives the display label, so these slices mostly reach its fallback
               // branches instead of the work-order label matches.
               prop.put("style",getColor(MaintenanceType,request));
                    legendCount.put(MaintenanceType,prop);
            }

 request.setAttribute("MaintenanceDataset",dataset);
                                  generatePiePlot3D(fileName,dataset,loadGraphInDialog,legendCount,graphNumber,"WOListView.do?viewName=",false,displayTitle,"Maintenance",request);
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null) {
                conn.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        }

        /*Generate Contract Graph based Facilities
         */

        public static void generateContractGraph(String fileName,HttpServletRequest request,String graph_Number) throws Exception
        {


        // Builds the contract pie for the user's region from three windows: recently expired,
        // Active ending within 7 days, and Active ending within 30 days. Counts come from
        // getContractOrder, and the result goes through generatePiePlot3D with the Contract type
        // prefix. Exceptions are printed.
        final String graphNumber       = graph_Number;
        final boolean isMicrosoftSW          = false;
        final String urlToForward      ="ContractView.do?viewName=";
	    boolean loadGraphInDialog       = false;
            String displayTitle=  "Alex";

            String chartName=null;
            Connection conn = null;
            Statement statement = null;
            String tempFile = null;
            RelationalAPI relapi = RelationalAPI.getInstance();
            ResultSet resultset2=null;
            try{
                DefaultPieDataset  dataset=new DefaultPieDataset();
                Hashtable legendCount=new Hashtable();
                conn = relapi.getConnection();
                statement = conn.createStatement();
                chartName= " ";
                Hashtable regionIdHash = FDAssetUtil.getInstance().getRegionForUser(request);
                String regionName = null;
                String ContractType = null;
                long contract =0;
                long cCount = 0;
                int ii = 0;
                Long value = null;
                if(regionIdHash !=null)
                {
                    // As in the maintenance graph, only the last region key seen is used, or null
                    // when the user has no region table.
                    Iterator e =regionIdHash.keySet().iterator();
                    while(e.hasNext())
		    {
		         ii++;
		       value = (Long) e.next();
	        }
                }
                // The three contract windows are added in a fixed order, each keyed by its
                // localized label for both the slice and the legend.
                for(int i=0;i<3;i++)
                {
                    String cType = null;
                    if(i==0)
               {
                   cType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.recent");
                   cCount = getContractOrder(value,cType,request);
                   
               }
               else if(i==1)
               {
                  cType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.7day");
                  cCount = getContractOrder(value,cType,request);
                    
               }
               else
               {
                  cType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.30day");
                  cCount = getContractOrder(value,cType,request);
                   
               }

                   ContractType = cType;
                   contract = cCount;
                   dataset.setValue(ContractType,contract);
                   Properties prop= new Properties();
               prop.put("value",contract);
               prop.put("style",getColor(ContractType,request));
                    legendCount.put(ContractType,prop);
                }

               // Note the lowercase dataset in the attribute name Contractdataset, which differs
               // from the Maintenance attribute's spelling.
               request.setAttribute("Contractdataset",dataset);
                generatePiePlot3D(fileName,dataset,loadGraphInDialog,legendCount,graphNumber,"ContractView.do?viewName=",false,displayTitle,"Contract",request);
            }

            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (conn != null) {
                    conn.close();
                }
                if (statement != null) {
                    statement.close();
                }
            }
        }
        
        /**
         * Deletes every entry in dirPath whose name contains fileName anywhere. The callers pass
         * fileName_userID_ so that a user's older chart images for the same chart are removed
         * before a new time-stamped one is written. Failures are printed, not thrown.
         */
        public static void deleteFiles(String dirPath, String fileName) {
        try {
            // Get the collection of files from the file path
            File file = new File(dirPath);
            // listFiles returns null when dirPath is not a readable directory; the loop then
            // throws and the catch prints the exception without deleting anything.
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                File completefile = files[i];
                String newFileName = completefile.getName();
                // If its name matches as per the given parameter, delete it
                if (newFileName.indexOf(fileName) >= 0) {
                    completefile.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Colours the series of a stacked bar plot. The plot's dataset must be a DefaultCategoryDataset
   * and its renderer a BarRenderer, or the casts throw; row keys must be strings.
   */
  private static void setStackedBarColors(CategoryPlot plot) {
        DefaultCategoryDataset defCatDataSet = ((DefaultCategoryDataset) plot.getDataset());
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        List keys = defCatDataSet.getRowKeys();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);

            //sets the default colour of each individual value.
            if(i==0){
                renderer.setSeriesPaint(i,Color.decode("#a6ce39"));
            }
            else if(i==1){
                renderer.setSeriesPaint(i,Color.decode("#7d9cca"));
            }
            else if(i==2){
                renderer.setSeriesPaint(i,Color.decode("#fcd755"));
            }
            else if(i==3){
                renderer.setSeriesPaint(i,Color.decode("#f68c59"));
            }
            else if(i==4){
                renderer.setSeriesPaint(i,Color.decode("#7dcac5"));
            }
            else if(i==5){
                renderer.setSeriesPaint(i,Color.decode("#3972ce"));
            }
            else  if(i==6){
                renderer.setSeriesPaint(i,Color.decode("#59c2f6"));
            }
            else  if(i==7){
                renderer.setSeriesPaint(i,Color.decode("#fd6b54"));
            }
            // Known status names then override the positional colour: a key Expired at index 1 is
            // painted first with the second palette entry and then with the Expired colour.
            if(key.equals("Compliant")){
                renderer.setSeriesPaint(i,Color.decode("#a6ce39"));
            }
            else if(key.equals("Over Licensed")){
                renderer.setSeriesPaint(i,Color.decode("#7d9cca"));
            }
            else if(key.equals("Under Licensed")){
                renderer.setSeriesPaint(i,Color.decode("#f68c59"));
            }
            else if(key.equals("In Use")){
                renderer.setSeriesPaint(i,Color.decode("#a6ce39"));
            }
            else if(key.equals("In Repair")){
                renderer.setSeriesPaint(i,Color.decode("#f68c59"));
            }
            else if(key.equals("In Store")){
                renderer.setSeriesPaint(i,Color.decode("#7d9cca"));
            }
            else if(key.equals("Disposed")){
                renderer.setSeriesPaint(i,Color.decode("#fcd755"));
            }
            else if(key.equals("Expired")){
                renderer.setSeriesPaint(i,Color.decode("#fd6b54"));
            }
            else if(key.equals("IT Asset")){
                renderer.setSeriesPaint(i,Color.decode("#a6ce39"));
            }
            else if(key.equals("Non-IT Asset")){
                renderer.setSeriesPaint(i,Color.decode("#7d9cca"));
            }
            else if(key.equals("Components")){
                renderer.setSeriesPaint(i,Color.decode("#f68c59"));
            }
        }
    }
  /**
   * Renders a vertical stacked 3D bar chart of dataset as a 250 by 250 PNG in the web
   * application's images folder. It stores the image path, image map, chart and renderer as
   * request attributes keyed by fileName. Links on bars use urlF plus the series name; exceptions
   * are printed.
   */
  public static void setStackedBarChart3d(HttpServletRequest request, String chartName, String xAxisLabel, String yAxisLabel, final DefaultCategoryDataset dataset,final String fileName, final String urlF) {
        String graphPath = null;
        try {

             final String urlToForward      =urlF;
                     JFreeChart chart ;
                     // Legend and tooltips are enabled by the factory but factory URLs are off,
                     // because a custom URL generator is set on the replacement renderer below.
                     chart = ChartFactory.createStackedBarChart3D(chartName, xAxisLabel,yAxisLabel, dataset, PlotOrientation.VERTICAL, true, true, false);
                     LegendTitle lt = chart.getLegend();
                    lt.setItemFont(new Font("Verdana",Font.PLAIN,9));

                // FOR AXIS NUMBER AND CATEGORY....
                    CategoryPlot plot = chart.getCategoryPlot();

                    plot.setNoDataMessage("No data to display");
                    plot.setBackgroundPaint(Color.decode("#FFFFFF"));

                    NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
                    // Integer tick units keep the range axis from showing fractional counts.
                    rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

                    // This renderer replaces the one the factory created, so any renderer settings
                    // made by the factory are dropped; 8.0 and 8.0 are the 3D x and y offsets.
                    StackedBarRenderer3D renderer = new StackedBarRenderer3D(8.0, 8.0);
                                renderer.setMaximumBarWidth(0.08);
                                renderer.setDrawBarOutline(true);
                                // Links ignore the category: a series Over Licensed with prefix P
                                // yields /POverLicensed, and a null prefix yields #.
                                renderer.setItemURLGenerator(new StandardCategoryURLGenerator() {
                                                        public String generateURL(CategoryDataset data,int series, int category) {
                                            String colKey = (String) data.getColumnKey(category);
                                            String rowKey = (String) data.getRowKey(series);
                                            String forward = "";
                                            if (urlToForward != null) {
                                                String RowKey = rowKey.replace(" ", "");
                                                forward = "/"+urlToForward+RowKey;
                                            }else{
                                                forward = "#";
                                            }
                                            return forward;
                                    }
                            });
                            // The tooltip casts each value to Double, so the dataset must hold
                            // Double values; the text is series name, equals sign and value.
                            renderer.setToolTipGenerator(new CategoryToolTipGenerator() {
                                            public String generateToolTip(CategoryDataset dataset,int row, int column) {
                                         String colKey = (String)dataset.getColumnKey(column);
                                        String rowKey = (String)dataset.getRowKey(row);
                                        Double value = (Double)dataset.getValue(rowKey, colKey);
                                        return rowKey +" = " + value+"\n";
                                    }
                            });

                    plot.setRenderer(renderer);
                    // The renderer is stored before colouring, but it is the same object, so the
                    // series paints set next are visible through this attribute.
                    request.setAttribute("renderer"+fileName, renderer);
                    // Colouring must follow setRenderer, because setStackedBarColors reads the
                    // renderer back from the plot.
                    setStackedBarColors(plot);
                    CategoryAxis domainAxis = plot.getDomainAxis();
                    // Category labels are tilted by pi/6, which is 30 degrees, and wrap onto at
                    // most two lines.
                    domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
                    domainAxis.setMaximumCategoryLabelLines(2);

                    String file=request.getRealPath("");
                    Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
                    long currentTime=System.currentTimeMillis();
                    // Older images of this chart for this user are removed first; the new name
                    // adds the current millis so each render gets a fresh file name.
                    deleteFiles(file + File.separator +"images"+File.separator, fileName+"_"+userID.toString()+"_");
                    file=file + File.separator +"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png";
                    boolean loadGraphInDialog = false;
                    ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
                    // loadGraphInDialog is a local false here, so the first branch runs each time
                    // and the image map is named fileName plus Chart.
                    if(!loadGraphInDialog){
                      ChartUtilities.saveChartAsPNG(new File(file), chart,250,250, info);
                        }else{
                      ChartUtilities.saveChartAsPNG(new File(file), chart,250,150, info);
                        }

                    if(loadGraphInDialog){
                        request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog", info));
                        }else{
                        request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart", info));
                        }
                    // The stored path is relative to the web application root, unlike the absolute
                    // path used for writing.
                    request.setAttribute("file"+fileName,"images" + File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png");
                    request.setAttribute("chart"+fileName, chart);
        } catch (Exception e) {
          e.printStackTrace();
        }
    }

  /*Generate Purchase Graph based Facilities
         */
    public static void generatePurchaseGraph(String fileName,HttpServletRequest request,String graph_Number) throws Exception
        {


        // Builds the purchase-order pie for the user's region: overdue, due within 7 days and due
        // within 30 days, counted by getPurchaseOrder. Links use the PurchaseOrderList status
        // prefix. On an exception the stack trace is printed and displayDummyChart writes a
        // placeholder image.
        final String graphNumber       = graph_Number;
        final boolean isMicrosoftSW          = false;
        final String urlToForward      ="PurchaseOrderList.do?status=";
	    boolean loadGraphInDialog       = false;
            String displayTitle=  "Alex";
            String chartName=null;
            Connection conn = null;
            Statement statement = null;
            String tempFile = null;
            RelationalAPI relapi = RelationalAPI.getInstance();
            ResultSet resultset2=null;
        try{
              Hashtable legendCount = null;
                conn = relapi.getConnection();
                statement = conn.createStatement();
                 chartName= " ";
                legendCount=new Hashtable();
                DefaultPieDataset dataset=new DefaultPieDataset();
 Hashtable regionIdHash = FDAssetUtil.getInstance().getRegionForUser(request);
      String regionName = null;
      String PurchaseOrderType = null;
      long pOrderCount =0;
      long purchaseOrder = 0;
      int ii = 0;
      Long value = null;
      // Only the last region key the iterator returns is kept; with no regions value is null and
      // getPurchaseOrder returns 0 for each category.
      if(regionIdHash !=null)
      {
          Iterator e =regionIdHash.keySet().iterator();

  while(e.hasNext())
  {
       ii++;
       value = (Long) e.next();



 }
      }
           purchaseOrder=0;
           // Three slices in a fixed order, each keyed by its localized PurchaseDetails label for
           // both dataset and legend.
           for(int i=0;i<3;i++)
           {
               String pType = null;
               if(i==0)
               {
                   pType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.overDue");
                   pOrderCount = getPurchaseOrder(value,pType,request);

               }
               else if(i==1)
               {
                  pType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.duein7");
                  pOrderCount = getPurchaseOrder(value,pType,request);

               }
               else
               {
                  pType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.duein30");
                  pOrderCount = getPurchaseOrder(value,pType,request);

               }
               
                   PurchaseOrderType = pType;
                   purchaseOrder = pOrderCount;
                      
             dataset.setValue(PurchaseOrderType,purchaseOrder);
                 Properties prop= new Properties();
               prop.put("value",purchaseOrder);
               // Of these labels, getColor matches only the overdue one by name, giving g_green;
               // the other two fall to its later branches.
               prop.put("style",getColor(PurchaseOrderType,request));
                    legendCount.put(PurchaseOrderType,prop);
               }

      // Note the lowercase dataset in Purchasedataset, matching the Contract spelling rather than
      // the Maintenance one.
      request.setAttribute("Purchasedataset",dataset);
      generatePiePlot3D(fileName,dataset,loadGraphInDialog,legendCount,graphNumber,"PurchaseOrderList.do?status=",false,displayTitle,"Purchase",request);

        }

        catch(Exception e)
        {
            e.printStackTrace();
        // Only this purchase graph falls back to a dummy chart; the dummy file is written without
        // updating any request attribute.
        displayDummyChart(fileName,displayTitle);
        }
        finally
        {
            if (conn != null) {
                conn.close();
            }
            if (statement != null) {
                statement.close();
            }
        }
        }

		/**
	 * Method returns the legend style name based on the input value.
	 * @param key value as String
	 * @return style name
	 */
	private static String getColor(String key,HttpServletRequest request) {
            // Maps a slice or series name to a legend style name. Fixed status names are checked
            // first, then three localized labels; anything else gets g_green except Disposed,
            // which gets g_yellow.
            try{
                // Branch order decides the result: a key matching both a fixed name and a
                // localized label gets the first branch's style.
                if(key.equals("Compliant") || key.equals("In Use") || key.equals("IT Asset") || key.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.home.PurchaseDetails.overDue"))){
                   return "g_green";
                }
                else if(key.equals("Over Licensed") || key.equals("In Store") || key.equals("Non-IT Asset") || key.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.dueToday"))){
                   return "g_blue";
                }
                else if(key.equals("Under Licensed") || key.equals("In Repair") || key.equals("Components") || key.equals(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.pendingRequests"))){
                   return "g_orange";
                }
                else if(key.equals("Expired")){
                   return "g_red";
                }
                else if(!key.equals("Disposed")){
                   return "g_green";
                }
                else{
                   return "g_yellow";
                }
            }catch( Exception e ){
              // A null key or a missing bundle entry throws into this catch, which also yields
              // g_green.
              e.printStackTrace();
              return "g_green";
            }
	}
        
	/**
	 * Sets the properties to pie chart plot
	 * @param plot PiePlot3D object
	 */
	private static void setPiePlot3DProperties(PiePlot3D plot, boolean loadGraphInDialog){
            // setColors reads the dataset from the plot, so the plot must already have its
            // DefaultPieDataset when this runs.
            setColors(plot);
            plot.setSectionOutlinePaint(Color.decode("#FFFFFF"));
            // The embedded chart is drawn transparent, with no background image, paint or outline,
            // and a large interior gap of 0.4; the dialog version keeps a white outline and a
            // shallower depth.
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
            // Section labels are turned off, so slice names appear only in tooltips, the legend
            // and the page's own legend table.
            plot.setLabelGenerator(null);        
            // Tooltips read key = value, using the pie generator's {0} and {1} placeholders for
            // section key and value.
            plot.setToolTipGenerator(new StandardPieToolTipGenerator("{0} = {1}"));
	}

	/**
	 * Sets certain properties to the chart depending on whether the chart is
	 * displayed in the dailog or not.
	 * @param chart JFreeChart object
	 * @param plot PiePlot3D object
	 * @param loadGraphInDialog boolean if true, chart is displayed in dailog
	 */
	private static void setPieChartProperties(HttpServletRequest request,JFreeChart chart, PiePlot3D plot,
	boolean loadGraphInDialog, boolean hasValues) {
		// The dialog chart gets a white border and background, and a 10-point legend font.
		if (loadGraphInDialog) {
			chart.setBorderPaint(Color.decode("#FFFFFF"));
			chart.setBackgroundPaint(Color.decode("#FFFFFF"));
            // getLegend is only non-null when the chart was built with a legend; generatePiePlot3D
            // builds the dialog chart that way for this reason.
            LegendTitle lt = chart.getLegend();
            lt.setItemFont(new Font("Verdana", 0, 10));
		} else {
            // Embedded charts draw slices at half opacity over a background image loaded from the
            // deployed web application's images folder under the server home directory system
            // property.
            plot.setForegroundAlpha(0.50f);
			String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
			// A chart with legend entries gets a transparent background and the shadow image; an
			// empty one gets a flat #F3F3F3 background and the image without shadow.
			if (hasValues) {
				chart.setBackgroundPaint(new Color(0F,0F,0F,0F));
                                file=file+ File.separator +"images"+File.separator+"bg_shadow.jpg";
			}else{
				chart.setBackgroundPaint(Color.decode("#F3F3F3"));
                                file=file+ File.separator +"images"+File.separator+"bg_without_shadow.jpg";
            }
            ImageIcon bgIcon = new ImageIcon(file);                    
            Image bgImage = bgIcon.getImage();
            chart.setBackgroundImage(bgImage);
			// The insets are top 25, left 10, bottom -4 and right 24; the negative bottom lets the
			// plot extend slightly past the lower edge.
			chart.setPadding(new RectangleInsets(25D, 10D, -4D, 24D));
		}
	}

	/**
	 * Sets the horizontal legend for the chart. If it is a pie chart,
	 * second style of displaying the legend is set.
	 * @param Hashtable object with the legend key values
	 * @param fileName filename
	 * @param isPieChart boolean whether it is a pie chart or not
	 */
	private static void setLegend(HttpServletRequest request,Hashtable legendCount,String fileName,boolean isPieChart) {
            // Publishes the legend table under legend plus fileName and a layout style under style
            // plus fileName. With an empty table, neither attribute is set.
            int datasetCount=legendCount.size();
            if(datasetCount>0){
                request.setAttribute("legend"+fileName,legendCount);
                // Pie charts always use doubleLine; other charts switch from singleLine to
                // doubleLine above three entries. Here isPieChart is true at the only call site.
                if(isPieChart){
                request.setAttribute("style"+fileName, "doubleLine");
                }else{
                    if(datasetCount>3){
                        request.setAttribute("style"+fileName, "doubleLine");
                    }else{
                        request.setAttribute("style"+fileName,"singleLine");
                    }
                }
            }
	}

	/**
	 * Displays dummy chart, if the database fetching fails somehow
	 * @param fileName name of the file to write the generated chart
	 */
	public static void displayDummyChart(String fileName,String displayTitle) {
            // Writes an empty pie whose no-data message says the data cannot be shown, as a 220 by
            // 170 image in the deployed images folder. Failures are printed.
            try {
                DefaultPieDataset dataset = new DefaultPieDataset();
                PiePlot3D plot = new PiePlot3D(dataset);
                plot.setNoDataMessage("Unable to display data");
                
                JFreeChart chart=new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);                
		chart.setBackgroundPaint(Color.decode("#FFFFFF"));
	        String file = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war";
		long currentTime=System.currentTimeMillis();
		// The name is fileName, an underscore and the current millis, without the user id that the
		// deleteFiles calls match on.
		file=file+File.separator +"images"+File.separator+fileName+"_"+currentTime+".jpg";
		ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
                ChartUtilities.saveChartAsPNG(new File(file), chart, 220, 170, info);
            } catch (Exception e) {
            	e.printStackTrace();
            }
	}

	/**
	 * Sets the colors for the pie chart based on the key values received.
	 * @param plot PiePlot3D object
	 */
	private static void setColors(PiePlot3D plot) {
        // Colours pie sections the same way setStackedBarColors colours bar series: by position
        // for the first eight keys, then by known status name. Keys must be strings.
        DefaultPieDataset pieDataSet = ((DefaultPieDataset) plot.getDataset());
		List keys = pieDataSet.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);

            //sets the default colour of each individual value.
            if(i==0){
                plot.setSectionPaint(i,Color.decode("#a6ce39"));
            }
            else if(i==1){
                plot.setSectionPaint(i,Color.decode("#7d9cca"));
            }
            else if(i==2){
                plot.setSectionPaint(i,Color.decode("#fcd755"));
            }
            else if(i==3){
                plot.setSectionPaint(i,Color.decode("#f68c59"));
            }
            else if(i==4){
                plot.setSectionPaint(i,Color.decode("#7dcac5"));
            }
            else if(i==5){
                plot.setSectionPaint(i,Color.decode("#3972ce"));
            }
            else  if(i==6){
                plot.setSectionPaint(i,Color.decode("#59c2f6"));
            }
            else  if(i==7){
                plot.setSectionPaint(i,Color.decode("#fd6b54"));
            }
            // Name-based paints override positional ones; unlike setStackedBarColors, the
            // asset-type names get no override here.
            if(key.equals("Compliant")){
                plot.setSectionPaint(i,Color.decode("#a6ce39"));
            }
            else if(key.equals("Over Licensed")){
                plot.setSectionPaint(i,Color.decode("#7d9cca"));
            }
            else if(key.equals("Under Licensed")){
                plot.setSectionPaint(i,Color.decode("#f68c59"));
            }
            else if(key.equals("In Use")){
                plot.setSectionPaint(i,Color.decode("#a6ce39"));
            }
            else if(key.equals("In Repair")){
                plot.setSectionPaint(i,Color.decode("#f68c59"));
            }
            else if(key.equals("In Store")){
                plot.setSectionPaint(i,Color.decode("#7d9cca"));
            }
            else if(key.equals("Disposed")){
                plot.setSectionPaint(i,Color.decode("#fcd755"));
            }
            else if(key.equals("Expired")){
                plot.setSectionPaint(i,Color.decode("#fd6b54"));
            }
		}
	}

	/**
	 * Generates Pie Chart
	 * @param fileName name of the file to store the generated chart
	 * @param dataset Dataset object
	 * @param loadGraphInDialog boolean true if chart to be displayed in dailog
	 * @param legendCount Hashtable with legendkeys
	 * @param graphNumber unique number per chart in a chartID
	 * @param url url to forward on clicking on each element in chart
	 * @param displayTitle chart title to be displayed on the graph
	 */
	public static void generatePiePlot3D(String fileName, DefaultPieDataset dataset,
		boolean loadGraphInDialog, Hashtable legendCount, String graphNumber, final String url, boolean ismicrosoftSW, String displayTitle,String GraphType, HttpServletRequest request) throws Exception
        {
  // Renders a pie dataset as a PNG for one user and publishes it on the request. The image path,
  // image map, legend, title and link prefix are set as attributes keyed by fileName, graphNumber
  // and GraphType. ismicrosoftSW is copied into a final local but plays no part in the output.
  // Exceptions are printed; attributes set before the failure stay on the request.
  try {
                final String urlToForward=url;
		final boolean isMicrosoftSW = ismicrosoftSW;
                final String Type=GraphType;
                // Slice-to-link entries are collected here while the chart is drawn, one per slice
                // key.
                final HashMap urlHash=new HashMap();

		PiePlot3D plot = new PiePlot3D(dataset);
		setPiePlot3DProperties(plot,loadGraphInDialog);
                // The link is the prefix plus the key without spaces: key Over Due with prefix
                // WOListView.do?viewName= gives WOListView.do?viewName=OverDue.
                plot.setURLGenerator(new StandardPieURLGenerator(){
                public String generateURL(PieDataset data, Comparable key, int pieIndex){
                    String forward = "";
                    try{
                        String Key = (key+"").replace(" ", "");
                        forward = urlToForward+Key;
                        urlHash.put((String)key,forward);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                    return forward;
                }
                });

                // The map is stored before rendering, but it is the same object, so it holds all
                // links once the image has been drawn below; a failure before drawing leaves it
                // empty.
                request.setAttribute(Type+"Hash",urlHash);
                boolean hasValues=false;
		// hasValues depends on the legend table, not on the dataset values, so a pie with three
		// zero counts still counts as having values.
		if (legendCount.size()>0) {
			hasValues=true;
		}
		// The embedded chart has no legend because the page draws its own; the dialog chart is
		// rebuilt with one so that setPieChartProperties can style it.
		JFreeChart chart=new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		if(loadGraphInDialog){
			chart=new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		}
		setPieChartProperties(request,chart,plot,loadGraphInDialog,hasValues);
                String file=request.getRealPath("");
                    Long userID = ServiceDeskUtil.getInstance().fetchLoggedInUserID(request);
                long currentTime=System.currentTimeMillis();
                // Old images for this chart and user are removed, and a new name with the current
                // millis is built: images/Maint_5_123.png for file name Maint, user 5 and time
                // 123.
                deleteFiles(file + File.separator +"images"+File.separator, fileName+"_"+userID.toString()+"_");
                file=file + File.separator +"images"+File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png";
                ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
			// The embedded chart is drawn into an ARGB image and PNG-encoded with alpha, so its
			// transparent background survives in the file.
			if(!loadGraphInDialog){
				File f = new File(file);
                if(f.exists())
                {
                       f.delete();
                }
                FileOutputStream fout = new FileOutputStream(f);
                try {
                    BufferedImage bufferedImage = null;
                    // With legend entries the image is 360 by 166, without them 340 by 200.
                    if(hasValues)
                    {
                        bufferedImage = chart.createBufferedImage(360, 166,BufferedImage.TYPE_INT_ARGB, info);
                    }
                    else
                    {
                        bufferedImage = chart.createBufferedImage(340, 200,BufferedImage.TYPE_INT_ARGB, info);
                    }
                            KeypointPNGEncoderAdapter encoder = new KeypointPNGEncoderAdapter();
                            encoder.setEncodingAlpha(true);
                            encoder.encode(bufferedImage, fout);
                            fout.close();
                            // The image map is named fileName plus Chart; the page's image tag
                            // must use that map name.
                            request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart", info));
                         }
                    catch (Exception e) {
                            e.printStackTrace();
                         }
                    finally {
                            if (fout != null) fout.close();
                }
			}
			else{
                // The dialog chart is saved directly at 300 by 200, with a map named fileName plus
                // Chart_Dialog.
                ChartUtilities.saveChartAsPNG(new File(file), chart,300,200, info);
				request.setAttribute("htmlToolTip"+fileName, ChartUtilities.getImageMap(fileName+"Chart_Dialog", info));
			}
                // The stored path is relative to the web application root, for use in the page's
                // image source.
                request.setAttribute("file"+fileName,"images" + File.separator+fileName+"_"+userID.toString()+"_"+currentTime+".png");
			setLegend(request, legendCount, fileName,true);
			request.setAttribute("displayChartName",displayTitle);
                        request.setAttribute(graphNumber+"ChartTitle",displayTitle);
                    // With GraphType Maintenance these keys become MaintenancechartName and
                    // MaintenanceurlToForward, alongside MaintenanceHash set above.
                    request.setAttribute(Type+"chartName",fileName);
                    request.setAttribute(Type+"urlToForward",urlToForward);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Returns the client screen size as {width, height}, parsed from the session attributes
         * ScreenWidth and ScreenHeight. Each value falls back on its own to 1024 or 768 when it is
         * missing or not a number.
         */
        public static int[] getClientScreen(HttpServletRequest request){
        String screenWidth=(String)request.getSession().getAttribute("ScreenWidth");
        String screenHeight=(String)request.getSession().getAttribute("ScreenHeight");
        int[] screenSize=null;
        screenSize=new int[2];
        try{
        if(screenWidth!=null){
            screenSize[0]=Integer.parseInt(screenWidth);
        }else{
            screenSize[0]=1024;
        }
        }catch(Exception ie){
            screenSize[0]=1024;
        }
         try{
        if(screenHeight!=null){
            screenSize[1]=Integer.parseInt(screenHeight);
        }else{
            screenSize[1]=768;
        }
        }catch(Exception ie){
            screenSize[1]=768;
        }
        return screenSize;
        }
        /**
         * Maps a screen size to chart width and height strings for createACCChart. Width is 700,
         * 505, 360 or 300 from thresholds 1500, 1100, 974 and 750; screens narrower than 750 leave
         * it null. Height is 200 whenever the screen is at least 800 high or 750 wide, otherwise
         * null.
         */
        public static String[] getGraphDimension(int[] screenSize){
        String[] graphDim=null;
        graphDim=new String[2];
        // Example: a 1280 by 1024 screen gives width 505 (at least 1100) and height 200; a 700 by
        // 600 screen gives two nulls, and createACCChart then keeps its 360 by 200 defaults.
        if (screenSize[0]>=1500){
                    graphDim[0]="700";
                }else if(screenSize[0]>=1100){
                    graphDim[0]="505";
                }else if (screenSize[0]>=974){
                    graphDim[0]="360";
                }else if (screenSize[0]>=750){
                    graphDim[0]="300";
                }
                if(screenSize[1]>=1600){
                    graphDim[1]="200";
                }else if (screenSize[1]>=1200){
                    graphDim[1]="200";
                }else if (screenSize[1]>=1024){
                    graphDim[1]="200";
                }else if (screenSize[1]>=800){
                    graphDim[1]="200";
                }else if (screenSize[0]>=750){
                    graphDim[1]="200";
                }


                return graphDim;
    }
       /*
    Building Vacancy
     */
    public static void getBuildingVacancyGraph(HttpServletRequest request,HttpServletResponse response,String[] graphDim,String sId,String limit)throws Exception{
        // Charts vacancy and occupancy as percentages for each building of site sId, or for at
        // most six of them when limit is limited. Each building must have a non-zero employee
        // capacity to appear. Exceptions are printed and the finally block closes the connection
        // and statement.
        Connection conn = null;
                    Statement stmt = null;
                    ResultSet rst = null;
                    try{
                        float per = 0;
                        float per1 = 0;
                        final String urlToForward ="BuildingDetails.cc?purpose=BuildingVacancy"+"&BUILDINGID=";
                        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                        // A null site id leaves the dataset empty; createACCChart then sets no
                        // attributes, because it draws only when there are columns.
                        if(sId != null)
                        {
                        HashMap buildingIdHash = FDAssetUtil.getInstance().getAllBuildings(sId);
                        conn = RelationalAPI.getInstance().getConnection();
                        stmt = conn.createStatement();
                        HashMap building = new HashMap();
                        if (buildingIdHash != null && buildingIdHash.size() > 0 ) {
                            // getLimitedHash trims the table only when limit is limited, and this
                            // check keeps it from being called for six buildings or fewer.
                            if(buildingIdHash.size() > 6)
                            buildingIdHash = getLimitedHash(buildingIdHash,limit);
                            Long value = null;
                            Iterator e = buildingIdHash.keySet().iterator();
                            while (e.hasNext()) {
                               value = (Long) e.next();
                           String buildingName = null;
                           // Capacity and assignment counts are fetched per building by name of
                           // scope, building here; vacRoom is the difference between them.
                           int totalEmpCnt = FDAssetUtil.getInstance().getTotalEmployeeCount("building",value);
                           int assignedEmpCnt = FDAssetUtil.getInstance().getAssignedEmployeeCount("building", value);
                           int changeId = 0;
                           int numOfRoom = 0;
                           int vacRoom = 0;
                           buildingName = FDMaintenanceUtil.getInstance().getBuildingName(value.toString());
                           vacRoom = totalEmpCnt - assignedEmpCnt;
                           // Buildings with zero capacity are skipped entirely, which also avoids
                           // dividing by zero below.
                           if(totalEmpCnt!= 0)
                           {
                           // When assigned meets or exceeds capacity the bar is 0 vacancy and 100
                           // occupied. Otherwise, capacity 40 with 30 assigned gives vacRoom 10,
                           // vacancy 25 and occupied 75.
                           if(assignedEmpCnt >= totalEmpCnt){
                               per = 0;
                               per1 = 100;
                              }else{
                              per = (float)vacRoom/totalEmpCnt * 100;
                              per1 = (float)assignedEmpCnt/totalEmpCnt * 100;
                             }
                           // Series keys Vacancy and Occupied are what the createACCChart link
                           // generator tests; the building name is the category, so buildings with
                           // the same name share one bar.
                           dataset.addValue(per, "Vacancy", buildingName);
                           dataset.addValue(per1, "Occupied", buildingName);
                         }
                        }
                       }
                      }
                    // The Building type makes the link generator look up the building id from the
                    // category name.
                    createACCChart(request,response,graphDim,urlToForward,dataset,"Building");
                }
                 catch (Exception e) {
                        e.printStackTrace();
                    }
                 finally {
                        if (conn != null) conn.close();
                        if (stmt != null) stmt.close();
            }
    }

    /*
      Site Vacancy
     */

    public static void getSiteVacancyGraph(HttpServletRequest request,HttpServletResponse response,String[] graphDim,String rid,String limit)throws Exception{

         // Same vacancy and occupancy chart as the building version, but per site of region rid,
         // with site-level counts and links to the site details view. A null rid leaves the chart
         // undrawn.
         Connection conn = null;
                    Statement stmt = null;
                    ResultSet rst = null;
                    try{
                        float per = 0;
                        float per1 = 0;
                        final String urlToForward ="SiteDetailsView.do?purpose=SiteVacancy&SITEID=";
                        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                        if(rid != null)
                        {
                        HashMap siteIdHash = FDAssetUtil.getInstance().getAllSites(rid);
                        conn = RelationalAPI.getInstance().getConnection();
                        stmt = conn.createStatement();
                        HashMap site = new HashMap();
                        // The site table is trimmed to six entries only when limit is limited and
                        // there are more than six.
                        if (siteIdHash != null && siteIdHash.size() > 0 ) {
                            if(siteIdHash.size() > 6)
                            siteIdHash = getLimitedHash(siteIdHash,limit);
                            Long sid = null;
                            Iterator e = siteIdHash.keySet().iterator();
                            while (e.hasNext()) {
                               sid = (Long) e.next();
                           String siteName = null;
                           int totalEmpCnt = FDAssetUtil.getInstance().getTotalEmployeeCount("site",sid);
                           int assignedEmpCnt = FDAssetUtil.getInstance().getAssignedEmployeeCount("site",sid);
                           int changeId = 0;
                           int numOfRoom = 0;
                           int vacRoom = 0;
                           // The site name becomes the category and is mapped back to an id by
                           // name when links are built, so it must be unique.
                           siteName = FDAssetUtil.getInstance().getSiteNameForSiteID(sid);
                           vacRoom = totalEmpCnt - assignedEmpCnt;
                           // Zero-capacity sites are skipped; otherwise, percentages follow the
                           // same rule and example as for buildings.
                           if(totalEmpCnt!= 0)
                           {
                           if(assignedEmpCnt >= totalEmpCnt){
                               per = 0;
                               per1 = 100;
                              }else{
                              per = (float)vacRoom/totalEmpCnt * 100;
                              per1 = (float)assignedEmpCnt/totalEmpCnt * 100;
                             }
                           dataset.addValue(per, "Vacancy", siteName);
                           dataset.addValue(per1, "Occupied", siteName);
                         }
                            }
                       }
                      }
                    createACCChart(request,response,graphDim,urlToForward,dataset,"Site");
                    }
                 catch (Exception e) {
                        e.printStackTrace();
                    }
                 finally {
                        if (conn != null) conn.close();
                        if (stmt != null) stmt.close();
            }

    }
    


    /*
      Region Vacancy
     */
    public static void getRegionVacancyGraph(HttpServletRequest request,HttpServletResponse response,String[] graphDim,String limit)throws Exception{
          // Charts vacancy and occupancy per region across all regions, with no region argument,
          // trimmed to six when limit is limited. Exceptions are printed and the connection and
          // statement are closed in finally.
          Connection conn = null;
                    Statement stmt = null;
                    ResultSet rst = null;
                    try{
                        float per = 0;
                        float per1 = 0;
                        final String urlToForward ="RegionDetailsView.do?purpose=RegionVacancy&REGIONID=";
                        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                        HashMap RegionIdHash = FDAssetUtil.getInstance().getAllRegion();
                        conn = RelationalAPI.getInstance().getConnection();
                        stmt = conn.createStatement();
                        HashMap site = new HashMap();
                        if (RegionIdHash != null && RegionIdHash.size() > 0 ) {
                            Long rid = null;
                            logger.log(Level.FINE, "limit:::::::::::::::::::::{0}",limit);
                            if(RegionIdHash.size() > 6)
                            RegionIdHash = getLimitedHash(RegionIdHash,limit);
                            Iterator e = RegionIdHash.keySet().iterator();
                            while (e.hasNext()) {
                               rid = (Long) e.next();
                           String regionName = null;
                           int totalEmpCnt = FDAssetUtil.getInstance().getTotalEmployeeCount("region",rid);
                           int assignedEmpCnt = FDAssetUtil.getInstance().getAssignedEmployeeCount("region", rid);
                           int vacRoom = 0;
                           int changeId = 0;
                           int numOfRoom = 0;
                           vacRoom = totalEmpCnt - assignedEmpCnt;
                           // The region name becomes the category; the Region link branch maps it
                           // back to an id by name.
                           regionName = FDMaintenanceUtil.getInstance().getRegionName(rid);
                           if(totalEmpCnt!= 0)
                           {
                           // Same capping rule as for buildings: full or overfull regions show 0
                           // vacancy and 100 occupied.
                           if(assignedEmpCnt >= totalEmpCnt){
                               per = 0;
                               per1 = 100;
                              }else{
                              per =(float)vacRoom/totalEmpCnt * 100;
                              per1 = (float)assignedEmpCnt/totalEmpCnt * 100;
                             }
                           dataset.addValue(per, "Vacancy", regionName);
                           dataset.addValue(per1, "Occupied", regionName);
                         }
                            }
                       }
                       createACCChart(request,response,graphDim,urlToForward,dataset,"Region");
                    }
                 catch (Exception e) {
                        e.printStackTrace();
                    }
                 finally {
                        if (conn != null) conn.close();
                        if (stmt != null) stmt.close();
            }

    }



      /**
       * Charts, for each region, each building's share of that region's total building area, as a
       * percentage. Buildings become series and regions become categories, so the bars of one
       * region stack toward 100. Regions are trimmed to six when limit is limited.
       */
      public static void getRegionAreaGraph(HttpServletRequest request,HttpServletResponse response,String[] graphDim,String limit)throws Exception{
          Connection conn = null;
                    Statement stmt = null;
                    ResultSet rst = null;
                    try{
                        float per = 0;
                        float per1 = 0;
                        String urlToForward ="BuildingDetails.cc?BUILDINGID=";
                        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                        HashMap RegionIdHash = FDAssetUtil.getInstance().getAllRegion();
                        conn = RelationalAPI.getInstance().getConnection();
                        stmt = conn.createStatement();
                        HashMap site = new HashMap();
                        if (RegionIdHash != null && RegionIdHash.size() > 0 ) {
                       if(RegionIdHash.size() > 6)
                       RegionIdHash = getLimitedHash(RegionIdHash,limit);

                        Long rid = null;
                        Iterator e = RegionIdHash.keySet().iterator();
                        while (e.hasNext()) {
                               rid = (Long) e.next();
                               String RegionName = null;
                               // One row per building name in the region: MAX picks a single id,
                               // name, region name and area per group. A building with no area
                               // returns SQL NULL, which getLong reads as 0.
                               String query = new String(
                               "select MAX(b.BUILDINGID),MAX(b.BUILDINGNAME),MAX(re.REGIONNAME),MAX(b.BUILDINGAREA) from RegionDefinition re " +
                               "LEFT JOIN SiteDefinition s  on re.REGIONID = s.REGIONID  " +
                               "LEFT JOIN AaaOrganization a on a.ORG_ID = s.SITEID " +
                               "LEFT JOIN BuildingDefinition b on s.SITEID = b.SITEID  " +
                               "LEFT JOIN FloorDefinition f on b.BUILDINGID = f.BUILDINGID " +
                               "LEFT JOIN RoomDefinition r on f.FLOORID = r.FLOORID " +
                               "where re.REGIONID =" + rid + "  group by b.BUILDINGNAME;");
                               ResultSet set = rst;
                               ResultSet set1 = rst;
                               // The statement from the previous region is closed before a new one
                               // is created, so only one result set is open at a time on this
                               // connection.
                               if (rst != null) rst.close();
                               if (stmt != null) stmt.close();
                               // A scroll-insensitive result set is needed because the rows are
                               // read twice: once to sum the area and once to add the percentages.
                               stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                               rst = stmt.executeQuery(query.toString());
                               Long TotalArea = 0L;
                               // Only non-zero areas are added; a region whose buildings all have
                               // area 0 gets no bars, since Area stays null in the second pass.
                               while (rst.next()) {
                                   if (rst.getLong(4) != 0) {
                                   TotalArea = TotalArea + Long.valueOf(Long.valueOf(rst.getLong(4)));
                            }
                            }
                        // beforeFirst rewinds the scrollable cursor to the start for the second
                        // pass.
                        rst.beforeFirst();
                            while (rst.next()) {
                            Long Area = null;
                            String bName = rst.getString(2);
                            RegionName = rst.getString(3);
                            if (rst.getLong(4) != 0) {
                                Area = rst.getLong(4);
                            }
                             if (bName != null && Area != null && TotalArea != null) {
                             // Example: areas 300 and 100 give a total of 400, so the bars show 75
                             // and 25 percent.
                             per = (float)Area / TotalArea*100;
                            // The building name is the series and the region name the category;
                            // rows with a null building name are skipped.
                            dataset.addValue(per, bName, RegionName);
                             }

                        }
                      }
                      }
                      // The Area type sends link lookups to the row key, which is a building name
                      // here.
                      createACCChart(request,response,graphDim,urlToForward,dataset,"Area");
                    }
                 catch (Exception e) {
                        e.printStackTrace();
                    }
                 finally {
                        if (conn != null) conn.close();
                        if (stmt != null) stmt.close();
            }

    }

    /*
      Owned and leased buildings per site
     */
    public static void getPropertyLeaseDetailsBySite(HttpServletRequest request,HttpServletResponse response,String[] graphDim,String limit)throws Exception{
                    // Charts leased, owned, and owned-and-leased building counts per site, over
                    // all sites and without trimming; the limit argument is not read. Exceptions
                    // are printed.
                    try{
                        int leasedBuildingCnt = 0;
                        int ownedBuildingCnt = 0;
                        int ownedAndLeasedBuildingCnt = 0;
                        String urlToForward = null;
                        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                        Hashtable siteList = FDAssetUtil.getInstance().getAllSites();
                        Enumeration en = siteList.keys();
                        while (en.hasMoreElements()) {
                           Object key = en.nextElement();
                           String siteName = (String) siteList.get(key);
                           Long sId = (Long) key;
                           leasedBuildingCnt = FDAssetUtil.getInstance().getTotalLeasedBuildings(sId);
                           ownedBuildingCnt = FDAssetUtil.getInstance().getTotalOwnedBuildings(sId);
                           ownedAndLeasedBuildingCnt = FDAssetUtil.getInstance().getTotalOwnedAndLeasedBuildings(sId);
                           System.out.println("leasedBuildingCnt = " + leasedBuildingCnt + "   ownedBuildingCnt = " + ownedBuildingCnt + "   ownedAndLeasedBuildingCnt = " + ownedAndLeasedBuildingCnt);
                           // sites without any building are left out of the chart
                           if (leasedBuildingCnt == 0 && ownedBuildingCnt == 0 && ownedAndLeasedBuildingCnt == 0) {
                               continue;
                           }
                           dataset.addValue(leasedBuildingCnt, "Leased", siteName);
                           dataset.addValue(ownedBuildingCnt, "Owned", siteName);
                           dataset.addValue(ownedAndLeasedBuildingCnt, "Owned And Leased", siteName);
                           // The link prefix is set only once a site passes the filter above, so
                           // if every site is skipped it stays null, and createACCChart then draws
                           // nothing because there are no columns.
                           urlToForward = "SiteDetailsView.do?SITEID=";
                        }
                        // This chart also uses the Area type, so the page reads its file name from
                        // AreaFileName, the same key as the region area chart.
                        createACCChart(request,response,graphDim,urlToForward,dataset,"Area");
                    }
                 catch (Exception e) {
                        e.printStackTrace();
                    }
    }

     /*
      * Bar Charts...
     */

     public static void createACCChart(HttpServletRequest request,HttpServletResponse response,String[] graphDim, final String url,
            CategoryDataset dataset, String sType)
      {


            // Draws a stacked 3D bar chart through the facilities chart classes and saves it via
            // the session-based servlet utility. It sets the image map and file name attributes,
            // keyed by the generated name. sType chooses how bar links resolve ids and which
            // file-name attribute is set. An empty dataset, with zero columns, draws nothing and
            // sets no attribute.
            try{
                Integer col_count=dataset.getColumnCount();

                if(col_count!=0)
                {
                     boolean dataPresent = true;
                      final String urlToForward=url;
                      final String SpaceType = sType;
                      final String selectedSkin = "CreamyBlue";

                      // Colours for the plot outline, wall and axis labels come from the theme
                      // object for the fixed skin CreamyBlue.
                      final ThemeObject themeObject     = ThemeObject.getInstance(selectedSkin);

                            String filename    = null;
                            
                            // The wrapper is built with three null arguments; title, dataset, axes
                            // and renderer are all set on it afterward.
                            final StackedBarChart combinedChart = new StackedBarChart(null, null, null);
                               combinedChart.set3DEffect(true, true);
                               combinedChart.setTitle((TextTitle) null);

                            // setting plot outline color
                            combinedChart.setPlotOutlineColor(new Color(0xFFFFFFFF));

                            // setting back grouhd color
                            combinedChart.setBackground(new Color(0xFFFFFFFF));
                            combinedChart.setPlotForegroundAlpha(1f);

                            combinedChart.setEnabled(true);
	                        // Background images are loaded from the skin's folder inside the
	                        // deployed images directory under the server home directory system
	                        // property.
	                        String imagePath = System.getProperty("jboss.home.dir") + File.separator
	                                + "applications" + File.separator + "extracted" + File.separator
                                    + "AdventNetFM.eear" + File.separator + "AdventNetServiceDeskWC.ear"+ File.separator
                                    + "AdventNetServiceDesk.war" + File.separator + "images" + File.separator;

                            ImageIcon bgIcon     = new ImageIcon(imagePath + selectedSkin + File.separator +"BG_Outline2.jpg");
                            Image bgImage        = bgIcon.getImage();
                            combinedChart.setBackgroundImage(bgImage);

                            ImageIcon icon = new ImageIcon(imagePath + selectedSkin + File.separator +"new_bg3.jpg");
                            Image logo = icon.getImage();
                            combinedChart.getCategoryPlot().setBackgroundImage(logo);
                            combinedChart.getCategoryPlot().setDataset(dataset);
                            combinedChart.getCategoryPlot().getRangeAxis().setLabel(null);
                            combinedChart.getCategoryPlot().getDomainAxis().setLabel(null);

                            combinedChart.getCategoryPlot().setOutlinePaint(themeObject.wallColor);

                            combinedChart.getCategoryPlot().setOutlineStroke(new BasicStroke(0));

                            combinedChart.getCategoryPlot().setRangeGridlinesVisible(false);
                            combinedChart.getCategoryPlot().setDomainGridlinesVisible(false);
                            combinedChart.getCategoryPlot().setForegroundAlpha(1f);


                            // Both axes are placed at the top or right of the plot, and the fixed
                            // domain axis space has a top of 0.
                            combinedChart.getCategoryPlot().setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);

                            combinedChart.getCategoryPlot().setDomainAxisLocation(AxisLocation.TOP_OR_RIGHT);

                            AxisSpace as = new AxisSpace();
                            as.setTop(0.0);
                            combinedChart.getCategoryPlot().setFixedDomainAxisSpace(as);

                            // The facilities axis classes replace the default axes; the
                            // tick-and-label setting places range ticks inside the plot area.
                            FacilitiesNumberAxis eva = new FacilitiesNumberAxis();
                            eva.setTickAndLabelSpaceWithInPlot(true);
                            combinedChart.getCategoryPlot().setRangeAxis(eva);
                            FacilitiesCategoryAxis e2ca = new FacilitiesCategoryAxis(null);
                            combinedChart.getCategoryPlot().setDomainAxis(e2ca);
                            NumberAxis rangeAxis = (NumberAxis) combinedChart.getCategoryPlot().getRangeAxis();
	                        rangeAxis.setAxisLineVisible(false);
	                        rangeAxis.setTickLabelFont(new Font("Verdana", Font.BOLD, 8));
	                        rangeAxis.setTickLabelPaint(themeObject.fontColor);
	                        rangeAxis.setTickLabelInsets(new RectangleInsets(4, 4, 2, 4));
	                        // The 0.55 upper margin leaves room above the tallest stack, and
	                        // integer tick units keep counts whole.
	                        rangeAxis.setUpperMargin(0.55);
	                        rangeAxis.setLowerMargin(0.00);
	                        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                          if(!dataPresent){
                                     rangeAxis.setLowerBound(0.00);
                              }

                           CategoryAxis domainAxis = combinedChart.getCategoryPlot().getDomainAxis();
                           domainAxis.setAxisLineVisible(false);

                           domainAxis.setLowerMargin(0.05);
                           domainAxis.setUpperMargin(0.1);

                           domainAxis.setCategoryMargin(0.32);
                           domainAxis.setTickLabelFont(new Font("Verdana", Font.BOLD, 9));
                           domainAxis.setTickLabelPaint(themeObject.fontColor);
                     
                         // Category labels are rotated by pi/2, a quarter turn, in every axis
                         // position; the width ratios cap how much space a label may take.
                         CategoryLabelPositions positions = new CategoryLabelPositions(
                         new CategoryLabelPosition(RectangleAnchor.BOTTOM,
                                TextBlockAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, Math.PI / 2.0,
                                CategoryLabelWidthType.RANGE, 50),
                        new CategoryLabelPosition(RectangleAnchor.TOP,
                                TextBlockAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, Math.PI / 2.0,
                                CategoryLabelWidthType.RANGE, 0.3f),
                        new CategoryLabelPosition(RectangleAnchor.RIGHT,
                                TextBlockAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, Math.PI / 2.0,
                                CategoryLabelWidthType.CATEGORY, 0.9f),
                        new CategoryLabelPosition(RectangleAnchor.LEFT,
                                TextBlockAnchor.BOTTOM_LEFT, TextAnchor.BOTTOM_LEFT, Math.PI / 2.0,
                                CategoryLabelWidthType.CATEGORY, 0.9f));
                         domainAxis.setCategoryLabelPositions(positions);
                         domainAxis.setCategoryLabelPositionOffset(-5);


                          // The renderer receives the wrapper chart, and fixed offset mode is
                          // turned on for its 3D drawing.
                          FacilitiesStackedBarRenderer3D rend = new FacilitiesStackedBarRenderer3D(null,combinedChart);
                                rend.setFixedOffset(true);

                                      // Builds each bar's link from series and category. Ids are
                                      // looked up by name through the asset util, so names must
                                      // map to one id, and a failed lookup yields a null link.
                                      rend.setItemURLGenerator(new StandardCategoryURLGenerator()  {
                                              public String generateURL(CategoryDataset data,int series, int category) {

                                              String forwardTo    = null;
                                              String colKey       = (String) data.getColumnKey(category);
                                              String rowKey       = (String) data.getRowKey(series);
                                              Long sId            = null;
                                              String Type         = null;
                                              String ID           = null;
                                              try{
                                                 // Lease series look up the site id by the category's
                                                 // site name.
                                                 if(rowKey.equals("Owned")||rowKey.equals("Leased")||rowKey.equals("Owned And Leased"))
                                                 {
                                                    sId = FDAssetUtil.getInstance().getSiteIdForSiteName(colKey);
                                                 }

                                                // The id comes from the category name for Building,
                                                // Site and Region charts, and from the series name,
                                                // a building name, for other types.
                                                if(SpaceType.equals("Building"))
                                                {
                                                    ID = FDAssetUtil.getInstance().getBuildingID(colKey);
                                                }
                                                else if(SpaceType.equals("Site"))
                                                {
                                                   ID = FDAssetUtil.getInstance().getSiteID(colKey);
                                                }
                                                else if(SpaceType.equals("Region"))
                                                {
                                                    ID = FDAssetUtil.getInstance().getRegionID(colKey);
                                                }
                                                else
                                                {
                                                    ID = FDAssetUtil.getInstance().getBuildingID(rowKey);
                                                }
                                                String ModifiedUrl = null;
                                               // Vacancy and occupancy bars link to the id plus a
                                               // Type parameter: building id 12 gives prefix, then
                                               // 12&Type=Vacancy.
                                               if(rowKey.equals("Vacancy"))
                                                {
                                                    Type = "Vacancy";
                                                    ModifiedUrl = ID +"&Type="+ Type;
                                                }
                                               else if(rowKey.equals("Occupied"))
                                                {
                                                    Type = "Occupied";
                                                    ModifiedUrl = ID +"&Type="+ Type;
                                                }
                                               else if(rowKey.equals("Owned")||rowKey.equals("Leased")||rowKey.equals("Owned And Leased"))
                                                {
                                                  ModifiedUrl = sId.toString();
                                                }
                                              else
                                                {
                                                    // Any other series, such as building areas, appends
                                                    // the id, an ampersand and #.
                                                    ModifiedUrl = ID +"&"+"#";
                                                }
                                              
                                              forwardTo = urlToForward + ModifiedUrl;
                                              }
                                              catch(Exception e){
                                               // On an exception forwardTo is still null, so the
                                               // bar gets no usable link.
                                               e.printStackTrace();
                                              }
                                              return forwardTo;
                                          }
                                      });

                        rend.setToolTipGenerator(new CategoryToolTipGenerator() {
                            public String generateToolTip(CategoryDataset dataset,int row, int column) {
                                String colKey = (String) dataset.getColumnKey(column);
                                String rowKey = (String) dataset.getRowKey(row);
                                // The value is shown through toString, so tooltips work for any
                                // value type in the dataset.
                                String value = dataset.getValue(rowKey, colKey).toString();
                                return rowKey +" = " + value+"\n";
                            }
                        });

                         rend.setWallPaint(themeObject.wallColor);

                            rend.setMaximumBarWidth(0.05);
                            combinedChart.getCategoryPlot().setRenderer(rend);
                            combinedChart.getCategoryPlot().setForegroundAlpha(1.0f);
                            combinedChart.setBackgroundImageAlpha(1.0f);

                            // 360 by 200 is the default size; each graphDim entry replaces it only
                            // when non-null.
                            int WIDTH=360;
                            int HEIGHT=200;
                          
                            // A non-numeric entry throws into this catch; a width parsed before
                            // the failure is kept.
                            try{
                             if (graphDim[0]!=null){
                                 WIDTH=Integer.parseInt(graphDim[0]);
                                 }
                             if (graphDim[1]!=null){
                                 HEIGHT=Integer.parseInt(graphDim[1]);
                                 }
                                }catch(Exception e){
                                e.printStackTrace();
                              }
                            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
                            // The file name is generated by the session-based utility rather than
                            // chosen here, and all attributes below are keyed by it.
                            filename = FacilitiesServletUtilities.saveChartAsPNG(combinedChart.getChart(),WIDTH,HEIGHT,info,request.getSession());
                            request.setAttribute("htmlToolTip"+filename, ChartUtilities.getImageMap(filename+"Chart", info));
                            request.setAttribute("file"+filename,filename);
                            // The Area type, used by the area and lease charts, publishes under
                            // AreaFileName; the other types use fileName, so both kinds can appear
                            // on one page.
                            if(SpaceType.equals("Area"))
                            request.setAttribute("AreaFileName",filename);
                            else
                            request.setAttribute("fileName",filename);

                            request.setAttribute("filepath",filename);
                        }
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
     }

     /**
      * Returns a palette colour for a series index, cycling every seven.
      */
     public static Color getBarColors(int Series)
     {

         // For a non-negative index the remainder is 0 to 6: series 9 gives 2, the third colour. A
         // negative index gives a remainder of -6 to 0, and -1 to -6 reach the last branch.
         int seriesColor = Series % 7 ;
        if (seriesColor==0)
           return Color.decode("#a6ce39");
        else if (seriesColor==1)
            return Color.decode("#7d9cca");
        else if (seriesColor==2)
            return Color.decode("#fcd755");
        else if (seriesColor==3)
            return Color.decode("#f68c59");
        else if (seriesColor==4)
            return Color.decode("#7dcac5");
        else if (seriesColor==5)
            return Color.decode("#3972ce");
        else if (seriesColor==6)
            return Color.decode("#59c2f6");
        else
            return Color.decode("#fd6b54");

     }


         /**
          * Keeps only the first six keys, in the map's iteration order, when limit is limited and
          * there are more than six. It removes the others from inputHash itself and returns that
          * same map. limit must be non-null.
          */
         public static HashMap getLimitedHash(HashMap inputHash,String limit)
    {
        if(limit.equals("limited") && inputHash.size() > 6)
        {
           int toRemove = 0;
           // Iteration runs over a clone so that keys can be removed from inputHash without
           // disturbing the iterator.
           HashMap cloneHash = (HashMap)inputHash.clone();
           Iterator e = cloneHash.keySet().iterator();
            while(e.hasNext()){
                logger.log(Level.FINE, " toRemove:::::::::::::::::::::{0}", toRemove);
                // Keys at positions 0 to 5 are kept and later ones removed: nine keys leave six,
                // the first six in the clone's order.
                if(toRemove>5)
                {
                     logger.log(Level.FINE, " Removing:::::::::::::::::::::{0}", inputHash.size());
                    inputHash.remove(e.next());
                }
                else
                {
                    Object object = e.next();
                }
                toRemove++;
            }

        }
        logger.log(Level.FINE, "inputHash.size() after Removing:::::::::::::::::::::{0}", inputHash.size());
        return inputHash;
    }

          // generate selectquery for user requests
        public static SelectQuery getSelectQuery(String viewName, HashMap values) throws Exception
        {



          // Builds the base request query for the summary views All_Requests, All_Completed and
          // All_Pending, owned by the USER_ID in values. Only top-level threads are kept, results
          // are sorted by work order id descending, and the range is 1 to 25. Any other view name
          // gets only the thread condition.
          logger.log(Level.FINE, "view Name is : {0}", viewName);
          Criteria theCrit = null;
          ArrayList criteriaList1 = new ArrayList();
          ArrayList criteriaList2 =  new ArrayList();

          // The owner condition tests alias aau, which is the requester join added below, so these
          // views count requests the user raised.
          Criteria crit_owner = new Criteria(new Column("aau","USER_ID"),values.get("USER_ID"),QueryConstants.EQUAL);
          if(viewName.equals("All_Requests"))
          {
              theCrit = crit_owner;
              logger.log(Level.FINE, "theCrit All_Requests is : {0}", theCrit);
          }
          else if(viewName.equals("All_Completed"))
          {
              // The closed and pending conditions come from the help-desk query util and are ANDed
              // with the owner condition.
              Criteria crit_closed = com.adventnet.servicedesk.query.util.HdSelectQueryUtil.getInstance().getStatusCriteria("closed");
              Criteria crit_All_com_user = crit_closed.and(crit_owner);
              theCrit = crit_All_com_user;
              logger.log(Level.FINE, "theCrit All_Completed is : {0}", theCrit);
             }
          else if(viewName.equals("All_Pending"))
          {
               Criteria crit_allPending = com.adventnet.servicedesk.query.util.HdSelectQueryUtil.getInstance().getStatusCriteria("pending");
               theCrit = crit_owner.and(crit_allPending);
               logger.log(Level.FINE, "theCrit All_Pending is : {0}", theCrit);
          }

           // The base table WorkOrder is aliased wo; every join and column below refers to that
           // alias.
           Table tb = new Table("WorkOrder", "wo");
           SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
                     String[] baseTableColumns10 = {"WORKORDERID"};
                     String[] referencedTableColumns10 = {"WORKORDERID"};
                     Join join10 = new Join("WorkOrder", "WorkOrder_Threaded", baseTableColumns10, referencedTableColumns10, "wo", "wot", Join.INNER_JOIN);
                     woSqImpl.addJoin(join10);
                     woSqImpl.addSelectColumn(new Column("cbau","USER_ID"));
                     woSqImpl.addSelectColumn(new Column("aau","USER_ID"));
                     woSqImpl.addSelectColumn(new Column("wo","WORKORDERID","RequestID"));
                     // Names ending in _MyView skip the state, requester, owner and status joins.
                     // The owner condition on aau would then have no matching join, but the three
                     // views handled above all take this branch.
                     if(!viewName.endsWith("_MyView"))
                     {
                       String[] baseTableColumns1 = {"WORKORDERID"};
                       String[] referencedTableColumns1 = {"WORKORDERID"};
                       Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, "wo", "wos", Join.INNER_JOIN);
                       woSqImpl.addJoin(join_wo1_wos1);

                       String[] baseTableColumns3 = {"REQUESTERID"};
                       String[] referencedTableColumns3 = {"USER_ID"};
                       Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, "wo", "aau", Join.LEFT_JOIN);
                       woSqImpl.addJoin(join_wo3_aaauser3);

                       String[] baseTableColumns4 = {"OWNERID"};
                       String[] referencedTableColumns4 = {"USER_ID"};
                       // The owner join is aliased ti, the alias getMaintenanceCount extends to
                       // reach UserLocation.
                       Join join_wos4_aaauser4 = new Join("WorkOrderStates", "AaaUser", baseTableColumns4, referencedTableColumns4, "wos", "ti", Join.LEFT_JOIN);
                       woSqImpl.addJoin(join_wos4_aaauser4);

                       String[] baseTableColumns5 = {"STATUSID"};
                       String[] referencedTableColumns5 = {"STATUSID"};
                       Join join_wos5_cat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5, referencedTableColumns5, "wos", "std", Join.LEFT_JOIN);
                       woSqImpl.addJoin(join_wos5_cat5);
                      }
                      Join join_woCreatedBY_aauserName = new Join("WorkOrder", "AaaUser", new String[] {"CREATEDBYID"}, new String[] {"USER_ID"}, "wo", "cbau", Join.LEFT_JOIN);
                      woSqImpl.addJoin(join_woCreatedBY_aauserName);

                      // Comparing THD_WOID with WORKORDERID keeps only work orders that head their
                      // own thread.
                      Criteria crit = new Criteria(new Column("wot", "THD_WOID"), new Column("wot", "WORKORDERID"), QueryConstants.EQUAL);
                      // The range limits fetched rows to 25; counts taken through the table
                      // model's total record count are not limited by it.
                      Range range = new Range(1, 25);
                      Column woIdColumn = new Column("wo","WORKORDERID","WOID");
                      SortColumn sc = new SortColumn(woIdColumn,false);
                      woSqImpl.addSelectColumn(woIdColumn);

                    // The thread condition is always present, ANDed onto the view condition when
                    // there is one.
                    if(theCrit != null)
                    {
                        theCrit  = theCrit.and(crit);
                    }
                    else
                    {
                        theCrit  = crit;
                    }
                    woSqImpl.setCriteria(theCrit);
                    woSqImpl.addSortColumn(sc);
                    woSqImpl.setRange(range);
                    logger.log(Level.FINE, "Select query for Request : {0}",woSqImpl);

                    return woSqImpl;
            }


     /*
      * Dial Charts
      */

      public static void createDialChart(String objName,  String userName, Properties chartProp, long value, HttpSession session, HttpServletResponse response)throws Exception
       {
           // Renders a percentage meter for objName and writes its image map to the response
           // writer. The dialType property is read, but the rest of the method does not use it.
           // The meter image is stored under objName, which also names the temporary folder.
           String dialVal = chartProp.getProperty("dialType");
          PrintWriter out =  response.getWriter();
            String imagePath = "";
            String fileName = objName;
            imagePath=createColorCodedMeterChart(objName,""+value,userName,fileName,session,out);
            logger.log(Level.FINE, "@@@@@@@@@@@@@@imagePath={0}", imagePath);
      }
        /*
      Creates a meter chart, writes its image map to out and stores the image
      as imageAttachments/requestTemplate/<nameOfTheMO>.png
       */
    public static String createColorCodedMeterChart(String nameOfTheMO, String value,
                                                    String userName, String filename, HttpSession session,
                                                    PrintWriter out)
    {
        // Builds a meter chart for value, which must be an integer string. Parsing happens before
        // the try block, so a non-numeric value throws out of this method. On success it returns
        // the temporary image's name used in the written image map; any later exception is logged
        // and the method returns null.
        final MeterPlot meter           = new MeterPlot(new DefaultValueDataset(new Integer(value)));
        meter.setUnits("%");
        meter.setTickPaint(Color.white);
        Image logo = null;
        ImageIcon icon          = null;
        String path     = System.getProperty("jboss.home.dir")+File.separator+"applications"+File.separator+"extracted"+File.separator+"AdventNetFM.eear"+File.separator+"AdventNetServiceDeskWC.ear"+File.separator+"AdventNetServiceDesk.war"+File.separator+"images"+File.separator+"newdial.png";
        logger.log(Level.FINE, "in createColorCodedMeterChart() path=" + path);
        icon            = new ImageIcon(path);
        logo            = icon.getImage();
        meter.setBackgroundAlpha(1.0f);
        meter.setNeedlePaint(Color.black);
        meter.setTickLabelFont(new Font("Verdena", Font.BOLD, 1));

        // Values above 50 draw the value text red; 50 and below draw it green.
        if (Integer.parseInt(value) > 50)
        {
            meter.setValuePaint(Color.red);
        }
        else
        {
            meter.setValuePaint(Color.green);
        }

        meter.setInsets(new RectangleInsets(25D, 10D, 12D, 12D));

        //setting dial plot background
        meter.setDialBackgroundPaint(new Color(255, 255, 255));
        try
        {
            JFreeChart chart = new JFreeChart("Meter Chart",
                                              new Font("Verdena", Font.BOLD, 0), meter, false);
            chart.setBackgroundPaint(Color.white);
            chart.setBackgroundImageAlpha(1.0f);
            chart.setBackgroundImage(logo);

            ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());

            // The image is written to a temporary folder named after filename, then moved to the
            // shared requestTemplate folder; both are created on demand.
            String destinationFolder         = System.getProperty("jboss.home.dir")+File.separator+
                                                   "imageAttachments"+File.separator+filename+File.separator+"temp";
            String destinationFolderNew    = System.getProperty("jboss.home.dir")+File.separator+
                                                   "imageAttachments"+File.separator+"requestTemplate";
            File destinationDirNew            = new File(destinationFolderNew);
               if(!destinationDirNew.exists()){
                destinationDirNew.mkdirs();
               }
            File destinationDir = new File(destinationFolder);
            if(!destinationDir.exists()){
                destinationDir.mkdirs();
            }

            // createTempFile adds a unique part between filename plus a dash and the .png suffix,
            // so concurrent renders do not collide.
            File tempFile  = File.createTempFile(filename+"-",".png", destinationDir);
            ChartUtilities.saveChartAsPNG(tempFile,chart,112,91,info);

            String chart_file = tempFile.getName();
            // The image map is written to out under the temporary file's name before the file is
            // moved, so the map name and the final file name differ.
            ChartUtilities.writeImageMap(out,chart_file, info, false);

            // Remove the file before copying the new Version

            File f  = new File(destinationFolderNew+File.separator+nameOfTheMO+".png");

            // Any previous image for this name is deleted first, so that the rename to the same
            // target name can go through.
            if(f.exists())
            {
                 f.delete();
            }

            // The rename result is only logged; if it fails, the image stays in the temporary
            // folder and the method still returns its name.
            boolean attachmentsMoved = tempFile.renameTo(new File(destinationFolderNew+File.separator+nameOfTheMO+".png"));
            logger.log(Level.FINE, "attachmentsMoved=={0}", attachmentsMoved);

            return chart_file;


        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, "Error while creating graph {0}  e = {1}",
             new Object[]{nameOfTheMO, e});

        }

        return null;
    }

/**
 * Returns the pending work-order count for the user's region when type is All_Pending, and 0 for
 * any other type. The values argument is not read. Exceptions are printed and yield 0.
 */
public static long getTotalOpenrequestCount(String type,HashMap values,HttpServletRequest request)throws Exception
{
   long mCount = 0;
    try{
         Hashtable regionIdHash = FDAssetUtil.getInstance().getRegionForUser(request);
         Long value = null;
          // Like the graph methods, it keeps the last region key seen, or null when the user has
          // none.
          if(regionIdHash !=null)
         {
          Iterator e =regionIdHash.keySet().iterator();

          while(e.hasNext())
          {
            value = (Long) e.next();

          }
         }
           // All_Pending is counted through the pending-requests label, which selects the
           // All_Pending_User query in getMaintenanceCount.
           if(type.equals("All_Pending"))
                 {
                   String mType = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.maintenance.mainViewAct.pendingRequests");
                   mCount = getMaintenanceCount(value,mType,request);
                 }
                
         }catch(Exception e)
         {
             e.printStackTrace();
         }
    return mCount;
}      

}

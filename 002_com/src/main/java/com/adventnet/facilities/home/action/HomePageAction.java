/*
 * Struts action that builds the facilities home page by filling request and session attributes for
 * the view, then forwarding to "success". It first stores the service-desk link in the session
 * through setSDLoginUrl and picks a view type. It then asks graph and asset helpers for purchase,
 * contract and maintenance charts, open-request and lease counts, team, booking, status and
 * component summaries, announcements and the user's task list. Finally it walks the
 * MaintenanceDataset found on the request to work out a value and a percentage for each slice,
 * which are only logged.
 */
package com.adventnet.facilities.home.action;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FDGraphGenerator;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.action.AssetHomePageAction;
import com.adventnet.servicedesk.home.util.AnnounceUtilSelectQuery;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The action invoked for Services home page.
 *  
 */
public class HomePageAction extends Action
{
	private static Logger logger = Logger.getLogger(HomePageAction.class.getName());
     
	/**
	 * Exceptions from setSDLoginUrl and the graph and asset helpers propagate to Struts. Only the
	 * announcement call, the task query and the snapshot loop are guarded.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request, HttpServletResponse response)
	throws Exception
	{           
		
		
		DBUtilities.getInstance();
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.home"));		
		// This is null when FeedLoginParams has no row or no LOGINID, and the session's userID
		// then replaces it before the open-request count.
		Long User_Id = setSDLoginUrl(request);
            // Facilities home page
			String viewType = request.getParameter("viewType");
			// An explicit viewType parameter wins; otherwise the account's saved HOME-DEFAULT-VIEW
			// preference is used, and "My" applies when neither is set.
			if(viewType == null)
			   viewType = UserPersonalizationAPI.getUserPreference("HOME-DEFAULT-VIEW", WebClientUtil.getAccountId());
			// For "assetHome" the asset home action also runs, but its forward is discarded and
			// this action still fills its own attributes and forwards to "success".
			if(viewType != null && viewType.equals("assetHome")){
		        AssetHomePageAction aHPA = new AssetHomePageAction();
		        aHPA.execute(mapping,form,request,response);
		    }
		   
			if(viewType == null)
			  viewType = "My";
			request.setAttribute("viewType",viewType);
			
	      
	        FDGraphGenerator.generatePurchaseGraph("PurchaseGraph",request,"1");//the last argument is the graph ID
	        FDGraphGenerator.generateContractGraph("ContractGraph",request,"2");
	        
	        String uname = FDServiceDeskUtil.getInstance().getUserType();
	        logger.log(Level.FINE, " inside HomePageAction uname:::::{0}",uname);
	        
	        long totalOpen = 0;
	        if(User_Id ==null){
	        User_Id = (Long) request.getSession().getAttribute("userID");
	        }
	        // Requesters get the requester variant of the maintenance graph. Both branches then
	        // count "All_Pending" requests for the same user ID, and that count is the divisor in
	        // the percentage loop below.
	        if(uname!=null && uname.equals("Requester")){
	            FDGraphGenerator.generateMaintenanceGraphForReq("MaintenanceGraph",request,"3");
	       	    HashMap values=new HashMap();
	       	    values.put("USER_ID", User_Id);
	       	    totalOpen = FDGraphGenerator.getTotalOpenrequestCount("All_Pending",values,request);
	       	    
	        }
	        else{
	            FDGraphGenerator.generateMaintenanceGraph("MaintenanceGraph",request,"3");
	       	    
	       	    HashMap values=new HashMap();
	       	    values.put("USER_ID", User_Id);
	       	    totalOpen = FDGraphGenerator.getTotalOpenrequestCount("All_Pending",values,request);
	        }

	        // These prints repeat the four getLeaseCount calls made for the attributes below, so
	        // each lease count is queried twice per page load.
	        System.out.println("getLeaseCount(TENANT,request,recent)"+FDAssetUtil.getInstance().getLeaseCount("TENANT", request,"recent"));
	        System.out.println("getLeaseCount(LANDLORD,request,recent)"+FDAssetUtil.getInstance().getLeaseCount("LANDLORD", request,"recent"));
	        System.out.println("getLeaseCount(TENANT,request,in15days)"+FDAssetUtil.getInstance().getLeaseCount("TENANT", request,"in15days"));
	        System.out.println("getLeaseCount(LANDLORD,request,in15days)"+FDAssetUtil.getInstance().getLeaseCount("LANDLORD", request,"in15days"));
	        
	        request.setAttribute("TenantLRecent",FDAssetUtil.getInstance().getLeaseCount("TENANT", request,"recent"));
	        request.setAttribute("LandLordLRecent", FDAssetUtil.getInstance().getLeaseCount("LANDLORD", request,"recent"));
	        request.setAttribute("TenantLIn15days", FDAssetUtil.getInstance().getLeaseCount("TENANT", request,"in15days"));
	        request.setAttribute("LandLordLIn15days", FDAssetUtil.getInstance().getLeaseCount("LANDLORD", request,"in15days"));
	        request.setAttribute("MyTeam", FDAssetUtil.getInstance().getUserTeamSummary(request));
          /*  Booking summary*/
	        request.setAttribute("RoomBookingToday", FDAssetUtil.getInstance().getRoomBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Today")  );
	        request.setAttribute("RoomBookingThisWeek", FDAssetUtil.getInstance().getRoomBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Week") );
	        request.setAttribute("Level1BookingToday", FDAssetUtil.getInstance().getLevelsBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Today", "level1")  );
	        request.setAttribute("Level1BookingThisWeek", FDAssetUtil.getInstance().getLevelsBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Week", "level1") );
	        request.setAttribute("Level2BookingToday", FDAssetUtil.getInstance().getLevelsBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Today", "level2")  );
	        request.setAttribute("Level2BookingThisWeek", FDAssetUtil.getInstance().getLevelsBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Week", "level2") );    
	        request.setAttribute("AssetBookingToday", FDAssetUtil.getInstance().getAssetBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Today")  );
	        request.setAttribute("AssetBookingThisWeek", FDAssetUtil.getInstance().getAssetBookingSummary(request,(Long) request.getSession().getAttribute("userID"),"Week") );
	        request.setAttribute("StatusSummary", FDAssetUtil.getInstance().getStatusSummary(request) );
	        request.setAttribute("ComponentDetails", FDAssetUtil.getInstance().getComponentSummary(request));
	        System.out.println("oooooooop---------------------------------->>>>>>>>"+(Long) request.getSession().getAttribute("userID"));
			// To get new announcements from DB and set it to request
			try{
				// Any failure here is printed and ignored, so the rest of the page still renders.
				AnnounceUtilSelectQuery.getInstance().setCVToRequest("announcehome","2",request);
			}catch(Exception e){
				System.out.println("Error in getting DB.");
			}
			Long uId = (Long)request.getSession().getAttribute("userID");
			// Fetches the session user's tasks ordered by TASKSTATUS and then TASKDATE, with each
			// Boolean in oo paired by position with a column in cc; the final 6 is passed as
			// given.
			Criteria cr1 = new Criteria(new Column("TaskTable","USERID"),uId,QueryConstants.EQUAL);
			Vector remVec =null;
			Vector cc = new Vector();
			Vector oo = new Vector();
			cc.addElement("TASKSTATUS");
			cc.addElement("TASKDATE");
			oo.addElement(new Boolean(false));
			oo.addElement(new Boolean(true));
			try{
				remVec = DBUtilities.getInstance().getResultAsVectorOfHashtable("TaskTable",cr1,cc,oo,6);
			}catch(Exception eecp){
				System.out.println("Error in getting vector.");
				eecp.printStackTrace();
				// A Struts action that returns null gives no forward, so a failed task query ends
				// the request without rendering the home page.
				return null;
			}
			request.setAttribute("remVec",remVec);
			
			try
		    { 
		    	 // Anything thrown in this block is logged at SEVERE and the page still forwards
		    	 // normally.
		    	 DefaultPieDataset Maintenancedataset = (DefaultPieDataset)request.getAttribute("MaintenanceDataset");
		    	 HashMap MaintenanceHash  = (HashMap)request.getAttribute("MaintenanceHash");
		         Maintenancedataset.getKeys();
		         String Maintenancekey = null;
		         
		 	      if(Maintenancedataset != null)
		 	      {
		 	        for(int i=0;i<Maintenancedataset.getItemCount();i++)
		 	        {
		 				String Micon = null;
		 				
		 				// The slice index picks an icon name. For technicians, 0, 1 and 2 give
		 				// Overdue_User, Due_Today_User and All_Pending_User. For everyone else
		 				// they give All_Requests, Completed_Requests and All_Pending_User. Index 3
		 				// and above gives null.
		 				if(("Technician".equals(uname)))
		 				{
		 				    if(i==0)
		 					Micon = "Overdue_User";
		 				    else if(i==1)
		 					Micon = "Due_Today_User";
		 				    else if(i==2)
		 					Micon = "All_Pending_User";
		 				    
		 				}
		 				else
		 				{
		 				    if(i==0)
		 					Micon = "All_Requests";
		 				    else if(i==1)
		 					Micon = "Completed_Requests";
		 				    else if(i==2)
		 					Micon = "All_Pending_User";
		 					    
		 				}
		 	            // Pie values print as doubles, so ".0" is stripped to leave an integer
		 	            // string: 12.0 becomes "12". A fractional value such as 12.5 keeps its
		 	            // point, and the Long parse below then throws into the catch.
		 	            String value = Maintenancedataset.getValue(Maintenancedataset.getKey(i)).toString().replace(".0", "");
		 				Vector <String> v = new Vector<String>();
		 				 Properties  dialProp = new Properties();
		 				dialProp.put("value",value);
		 				String objName =Micon;
		 				long val=0;
		 				if(value != null && !value.equals(""))
		 					val  = new Long(value);
		 				logger.log(Level.FINE, "val={0} totalOpen={1} result={2}" ,new Object[]{ val, totalOpen,val*100.0F});
		 				// Example: val=12 and totalOpen=48 give 1200/48 = 25.0. With totalOpen=0
		 				// the float division yields Infinity, or NaN when val is 0, instead of
		 				// throwing.
		 				float valnew  =(((val*100.0F)/totalOpen));
		 				logger.log(Level.FINE, "objName ={0} valnew={1}" ,new Object[]{  objName, valnew});
		 	        }
		 	      }
		    }
		    catch(Exception e)
		    {
		    	logger.log(Level.SEVERE,"Exception occured while processing snapshot details  e={0}", e);
		    }
	        
	        FacilitiesSelectQueryUtil.getInstance().checkDefaultSpaceType(request);
			
         return mapping.findForward("success");
	}

	/**
	 * The session's jump to the service desk that the facilities headers link (sdLoginUrl): the help desk server
	 * of FeedLoginParams, the marketing page when none is set. Answers the LOGINID read there.
	 */
	public static Long setSDLoginUrl(HttpServletRequest request) throws Exception
	{
		//Service Desk Login
		 String protocol=null;
		 String port=null;
		 String host=null;
		 String userName=null;
		 String password=null;
		 String tableName1 = "FeedLoginParams";
		    // There is no criteria, so every FeedLoginParams row and column is read.
		    SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
			sq1.addSelectColumn(new Column("FeedLoginParams", "*"));
			Criteria criteria1 = null;
			sq1.setCriteria(criteria1);
			DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1); 
			int portNo=0;
			Long User_Id = null;
			if(!dObject1.isEmpty()){
	   		    Iterator domains1 = dObject1.getRows(tableName1);
	   		 
		   		    // With several rows each field is overwritten, so the last row returned
		   		    // decides both the URL and the LOGINID. PORT is converted with toString, so a
		   		    // null PORT throws here.
		   		    while(domains1.hasNext()){
				   		Row row1 = (Row)domains1.next();  		
				   	    protocol = (String) row1.get("PROTOCOL");
				   	    host = (String) row1.get("HOST");
				   	    port = row1.get("PORT").toString();
				   	    userName = (String) row1.get("USERNAME");
				   	    User_Id = (Long) row1.get("LOGINID");
				   	    password = (String) row1.get("PASSWORD");
			   		} 
			}
			HttpSession session= request.getSession();
			if(protocol!=null && host!=null && port!=null)
			{
			   if(protocol.equals("")&& host.equals("") && port.equals(""))
			   {
				  session.setAttribute("sdLoginUrl", "javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
				  session.setAttribute("sdConfigured","true");
			   }
			   else{
	                           
	                           String loginURL = protocol+"://"+host+":"+port+"/HomePage.do";
				   System.out.println("Login URL == > "+loginURL);
	                           session.setAttribute("sdLoginUrl", loginURL);
                                   session.setAttribute("sdConfigured","true");
			   }
			}
			else 
			{
			    session.setAttribute("sdLoginUrl", "javascript:openGraphWindow('/jsp/ServiceDeskPlusPopUpImg.jsp','ServiceDeskMktPage', '800','600','')");
				session.setAttribute("sdConfigured","true");
			}
			return User_Id;
	}
}

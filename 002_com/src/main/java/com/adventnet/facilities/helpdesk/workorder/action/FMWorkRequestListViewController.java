/*
 * Extends the query built by WorkOrderListViewController with trade, asset, requester location,
 * craftperson and work-order state data, then restricts rows by the session's user type.
 * fetchAndCacheSelectQuery takes the parent query, adds joins from the WorkOrder alias wo and the
 * tables reached through it, and adds display columns under readable aliases. Requesters are
 * limited to their own work orders, and their filter is combined with the parent's criteria. For
 * every other user type, the parent's criteria are replaced by an owner IS NULL filter. getTitle
 * returns the product name.
 */
package com.adventnet.facilities.helpdesk.workorder.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class FMWorkRequestListViewController extends WorkOrderListViewController{

    private static Logger logger = Logger.getLogger(FMWorkRequestListViewController.class.getName());
        
    
    public FMWorkRequestListViewController() {
    
    }
    @Override    
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
            
          HttpSession session=viewCtx.getRequest().getSession();
       // The parent builds the base query first; every join below attaches to its WorkOrder alias
       // wo or to tables joined here.
       SelectQuery woSqImpl = super.fetchAndCacheSelectQuery(viewCtx);
      
      String dataFor = "ABCD";
      if(dataFor.endsWith("_WORKTRADE")){
      String[] baseTableColumns12 = {"WORKORDERID"};
      String[] referencedTableColumns12 = {"WORKORDERID"};
        Join join12 = new Join("WorkOrder","WORKORDER_WORKTRADE", baseTableColumns12, referencedTableColumns12, "wo","WORKORDER_WORKTRADE", Join.INNER_JOIN);
        woSqImpl.addJoin(join12);
      
      String[] baseTableColumns13 = {"WTID"};
      String[] referencedTableColumns13 = {"WTID"};
        Join join13 = new Join("WorkOrder_WorkTrade","WorkTradeDefinition", baseTableColumns13, referencedTableColumns13, "WorkOrder_WorkTrade","WorkTradeDefinition", Join.INNER_JOIN);
        woSqImpl.addJoin(join13);
      }
      else{
      // Left joins keep work orders that have no trade, leaving WorkTrade null for them.
      String[] baseTableColumns12 = {"WORKORDERID"};
      String[] referencedTableColumns12 = {"WORKORDERID"};
      Join  join12 = new Join("WorkOrder", "WorkOrder_WorkTrade", baseTableColumns12, referencedTableColumns12, "wo","WorkOrder_WorkTrade", Join.LEFT_JOIN);
      woSqImpl.addJoin(join12);
      
      String[] baseTableColumns13 = {"WTID"};
      String[] referencedTableColumns13 = {"WTID"};
      Join join13 = new Join("WorkOrder_WorkTrade","WorkTradeDefinition", baseTableColumns13, referencedTableColumns13, "WorkOrder_WorkTrade","WorkTradeDefinition", Join.LEFT_JOIN );
      woSqImpl.addJoin(join13);
      }
      
      // Links the work order's WORKSTATIONID to a resource to supply the AssetName column.
      String[] baseTableColumns11 = {"WORKSTATIONID"};
      String[] referencedTableColumns11 = {"RESOURCEID"};
      Join join_wos4_r1 = new Join("WorkOrder", "Resources", baseTableColumns11, referencedTableColumns11, "wo","Resources", Join.LEFT_JOIN);
      woSqImpl.addJoin(join_wos4_r1);
       
       // Links the requester to a UserLocation row. Region, site (AaaOrganization, aliased AaaOrg,
       // through SITEID to ORG_ID), building, floor and room then hang off that row. Every join is
       // a left join, so missing location parts leave their columns null instead of dropping the
       // row.
       String[] baseTableColumns51 = {"REQUESTERID"};
      String[] referencedTableColumns51 = {"USERID"};
      Join join_wos4_rl1 = new Join("WorkOrder", "UserLocation", baseTableColumns51, referencedTableColumns51, "wo","UserLocation", Join.LEFT_JOIN);
      woSqImpl.addJoin(join_wos4_rl1);
      
       String[] baseTableColumns6 = {"REGIONID"};
      String[] referencedTableColumns6 = {"REGIONID"};
      Join join_rl1_rd1 = new Join("UserLocation", "RegionDefinition", baseTableColumns6, referencedTableColumns6, "UserLocation","RegionDefinition", Join.LEFT_JOIN);
      woSqImpl.addJoin(join_rl1_rd1);
      
      String[] baseTableColumns7 = {"SITEID"};
     String[] referencedTableColumns7 = {"ORG_ID"};
     Join join_rl1_sd1 = new Join("UserLocation", "AaaOrganization", baseTableColumns7, referencedTableColumns7, "UserLocation","AaaOrg", Join.LEFT_JOIN);
     woSqImpl.addJoin(join_rl1_sd1);
      
     String[] baseTableColumns8 = {"BUILDINGID"};
     String[] referencedTableColumns8 = {"BUILDINGID"};
     Join join_rl1_bd1 = new Join("UserLocation", "BuildingDefinition", baseTableColumns8, referencedTableColumns8, "UserLocation","BuildingDefinition", Join.LEFT_JOIN);
     woSqImpl.addJoin(join_rl1_bd1);
     
      String[] baseTableColumns9 = {"FLOORID"};
     String[] referencedTableColumns9 = {"FLOORID"};
    Join join_rl1_fd1 = new Join("UserLocation", "FloorDefinition",baseTableColumns9, referencedTableColumns9, "UserLocation","FloorDefinition", Join.LEFT_JOIN);
     woSqImpl.addJoin(join_rl1_fd1);
     
      String[] baseTableColumns10 = {"ROOMID"};
     String[] referencedTableColumns10 = {"ROOMID"};
    Join join_rl1_rd2 = new Join("UserLocation", "RoomDefinition",baseTableColumns10, referencedTableColumns10, "UserLocation","RoomDefinition", Join.LEFT_JOIN);
     woSqImpl.addJoin(join_rl1_rd2);
      
      String[] baseTableColumns4 = {"WORKORDERID"};
     String[] referencedTableColumns4 = {"WORKORDERID"};
    // The column arrays are passed in swapped order, but both name WORKORDERID, so the join
    // condition is unchanged.
    Join join_wos4_aaauser4 = new Join("WorkOrder", "CP_WorkOrderStates", referencedTableColumns4,baseTableColumns4, "wo","CP_WorkOrderStates", Join.LEFT_JOIN);
      woSqImpl.addJoin(join_wos4_aaauser4);
    
      
      String[] baseTableColumns5 = {"USERID"};
     String[] referencedTableColumns5 = {"CRAFTPERSONID"};
    // Because of the swapped arrays, this joins CP_WorkOrderStates.CRAFTPERSONID to
    // CraftPersonDefinition.USERID.
    Join join_wos4_aaauser5 = new Join("CP_WorkOrderStates","CraftPersonDefinition", referencedTableColumns5, baseTableColumns5,  "CP_WorkOrderStates","CraftPersonDefinition", Join.LEFT_JOIN);
     woSqImpl.addJoin(join_wos4_aaauser5);
     
      String[] col1 = {"WORKORDERID"};
      String[] col2 = {"WORKORDERID"};
      Join join6 = new Join("WorkOrder", "WorkOrderStates", col1, col2,  "wo","WorkOrderStates", Join.LEFT_JOIN);
      woSqImpl.addJoin(join6);
      // Added columns use the aliases WorkTrade, RegionName, SiteName, BuildingName, FloorName,
      // RoomName, AssetName and CraftPerson, and every WorkOrderStates column is included as well.
      woSqImpl.addSelectColumn(new Column("WorkTradeDefinition","WTNAME","WorkTrade"));
      woSqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME","RegionName"));
      woSqImpl.addSelectColumn(new Column("AaaOrg","NAME","SiteName"));
      woSqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME","BuildingName"));
      woSqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME","FloorName"));
      woSqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","RoomName"));
      woSqImpl.addSelectColumn(new Column("Resources","RESOURCENAME","AssetName"));
      woSqImpl.addSelectColumn(new Column("WorkOrderStates","*"));
      woSqImpl.addSelectColumn(new Column("CraftPersonDefinition","CRAFTPERSONNAME","CraftPerson"));
      
      System.out.println("Query>>>>>>>>>>>>>>>>>>>>>>>>>>>"+woSqImpl);
    
    // The user type and the requester id come from session attributes userType and userID, not
    // from the request.
    String utype = (String)session.getAttribute("userType");
    Criteria existingCrit = woSqImpl.getCriteria();
     // Requesters see only rows whose REQUESTERID equals their session user id; this filter is
     // ANDed with whatever criteria the parent query already had.
     if(utype!=null && utype.equals("Requester")){
          Long loginID = (Long)session.getAttribute("userID");
       Criteria newCriteria = new Criteria(new Column("wo","REQUESTERID"), loginID, QueryConstants.EQUAL);
        if(existingCrit == null ) 
            existingCrit  = newCriteria;
        else
            existingCrit  =  existingCrit.and(newCriteria);
        
        if(existingCrit != null ) {woSqImpl.setCriteria(existingCrit);}
        System.out.println("existingCrit in FMWorkOrderListViewController.java:::::::::"+existingCrit);
     }
    else{// other users see only work orders that have no owner
                 System.out.println("existingCrit in 11111111111111:::::::::");
                 
                 // Assigning rather than and-ing discards every criterion the parent query
                 // carried.
                 Criteria newCriteria = new Criteria(new Column("WorkOrderStates","OWNERID") ,null,QueryConstants.EQUAL);//NO I18N
                 existingCrit  = newCriteria;
                 woSqImpl.setCriteria(existingCrit); 
   }
     System.out.println("existingCrit in FMWorkOrderListViewController.java11111111111111:::::::::"+existingCrit);
   return woSqImpl;
            
    }

    
     
      /**
       * Uses the product name from SDDataManager as the view title.
       */
      public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }
    }

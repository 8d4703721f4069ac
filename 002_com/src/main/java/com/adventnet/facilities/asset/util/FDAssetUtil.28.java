package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.purchase.util.FDPOUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.InventoryUsageForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDAssetUtil 
{
	private static Logger logger = Logger.getLogger(FDAssetUtil.class.getName());
    
public boolean isFloorOccupied(String floorID) throws Exception{
		
		String roomID = null;
		boolean isFloorOccupied = false;
		boolean isUserAvailableInRoom = false;
		boolean isResourceAvailableInRoom = false;
		// Stops at the first room holding a user or a resource. A floor with no rooms counts as
		// unoccupied. floorID must parse as a Long.
		TreeMap roomMap = getAllRooms(new Long(floorID));
		Iterator roomItr = roomMap.keySet().iterator();
			while(roomItr.hasNext())
			{
				roomID = roomItr.next()+"";
				isUserAvailableInRoom = checkUserInRoom(new Long(roomID));
				isResourceAvailableInRoom = checkResourceInRoom(new Long(roomID));
				logger.log(Level.FINE, " isUserAvailableInRoom::: {0}", Boolean.valueOf(isUserAvailableInRoom));
				logger.log(Level.FINE, " isResourceAvailableInRoom::: {0}", Boolean.valueOf(isResourceAvailableInRoom));
				if(isUserAvailableInRoom || isResourceAvailableInRoom ){
					isFloorOccupied = true;
					break;
				}
			}
		
		return isFloorOccupied;
		
	}

public boolean isRoomOccupied(String roomID) throws Exception{
	
	boolean isRoomOccupied = false;
	boolean isUserAvailableInRoom = false;
	boolean isResourceAvailableInRoom = false;
	
			// Both checks always run, even when the first already finds an occupant.
			isUserAvailableInRoom = checkUserInRoom(new Long(roomID));
			isResourceAvailableInRoom = checkResourceInRoom(new Long(roomID));
			logger.log(Level.FINE, " isUserAvailableInRoom::: {0}", Boolean.valueOf(isUserAvailableInRoom));
			logger.log(Level.FINE, " isResourceAvailableInRoom::: {0}", Boolean.valueOf(isResourceAvailableInRoom));
			if(isUserAvailableInRoom || isResourceAvailableInRoom )
			{
			isRoomOccupied = true;
			}
	return isRoomOccupied;
	
}
public boolean isLandorTenantPresent(String userName)throws Exception
{
	String tableName = "AaaOrganization";
	boolean isPresent = false;
	
	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	sq.addSelectColumn(new Column(tableName, "ORG_ID"));
	Criteria c = new Criteria(new Column("AaaOrganization", "NAME"),userName, 0);
	sq.setCriteria(c);
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// True as soon as any AaaOrganization row matches userName on NAME.
		if(dObject.isEmpty()){
			return isPresent;
		}
		else{
			isPresent = true;
		}
	return isPresent;
}
public String isRoomTypePresent(String roomTypeId)throws Exception{
	boolean isPresent = false;
	String roomType = null;
	String[] columns =  { "RoomType" };
	
	SelectQueryImpl sqImpl =new SelectQueryImpl(new Table("RoomType"));
	sqImpl.addSelectColumn(new Column("RoomType", "ROOMTYPENAME"));
	sqImpl.addSelectColumn(new Column("RoomType", "ROOMTYPEID"));
	
	// The roomTypeId argument is matched against ROOMTYPENAME, not ROOMTYPEID.
	Criteria c = new Criteria(new Column("RoomType", "ROOMTYPENAME"),roomTypeId, 0);
	sqImpl.setCriteria(c);
	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	
	// The result is the string "true" if any non-empty ROOMTYPENAME comes back and "false" when
	// the table is absent. It stays null when every name returned is null or empty.
	Iterator rows = compDO.getRows(columns[0]);
	if (compDO.containsTable(columns[0])) {
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			String modName = (String) row.get("ROOMTYPENAME");
			
			if(modName == null || (modName.equals("")))
			{
				continue;	
			}
			else
			{
				isPresent = true;
				roomType = isPresent + "";
			}
		}
	}
	else 
	{
		isPresent = false;
		roomType = isPresent + "";
	}
	return roomType;
}
/************************************ Helper Methods ************************************************/	
public String getTextToDisplay(HttpServletRequest request, String tempTabName) throws Exception 
{
        boolean isSpaceEnabled = false;
        // If the module check fails, Space is treated as disabled and unknown tabs fall back to
        // the requests header.
        try {
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        } 
        catch (Exception e)
        {
           isSpaceEnabled = false;
        }
        // Matched case-insensitively against the localized header text. tempTabName must not be
        // null.
        if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.requests")))
        {
            return getPropertyName(request, "sdp.header.requests");
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.inventory")))
        {
            return getPropertyName(request, "sdp.header.inventory");
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.purchase")))
        {
            return getPropertyName(request, "sdp.header.purchase");
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.contracts")))
        {
            return getPropertyName(request, "sdp.header.contracts");
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.solutions")))
        {
            return getPropertyName(request, "sdp.header.solutions");
        }
        else
        {
         if(isSpaceEnabled ){
            return getPropertyName(request, "sdp.space.search");
         }
         else {
         return getPropertyName(request, "sdp.header.requests");
		 }
        }
    }

 public String getPropertyName(HttpServletRequest request, String bndValue) throws Exception 
 {
		return ResourcesUtil.getInstance().getResourceBundle(request).getString(bndValue);
 }  

public String getIconDisplay(HttpServletRequest request, String tempTabName) throws Exception 
{
        boolean isSpaceEnabled = false;
        try {
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        } 
        catch (Exception e)
        {
           isSpaceEnabled = false;
        }
        // Keep this chain in step with getTextToDisplay so that a tab's label and icon agree.
        if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.requests")))
        {
            return "requestIcon";
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.inventory")))
        {
            return "assetIcon";
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.purchase")))
        {
            return "purchaseIcon";
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.contracts")))
        {
            return "contractIcon";
        }
        else if(tempTabName.equalsIgnoreCase(getPropertyName(request, "sdp.header.solutions")))
        {
            return "kbaseIcon";
        }
        else
        {
         if(isSpaceEnabled ){
            return "employeeIcon";
         }
         else {
         return "requestIcon";
		 }
        }
    } 
 
 public boolean checkProductType(HttpServletRequest request){
  boolean isEnterprisePod = false;
  // The session must hold a productType attribute, or the comparison below throws.
  String productType = (String)(String)request.getSession().getAttribute("productType");
 	if(productType.equalsIgnoreCase("Enterprise")){
			isEnterprisePod = true;
		}
		return isEnterprisePod;
}
  
/**
 * id must parse as a Long.
 */
public HashMap getInventoryUsage(String id)throws Exception{
			
			String tableName = "RequestsInventoryUsage";
		    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		    sq.addSelectColumn(new Column(tableName, "*"));
			
			String[] column2 = {"COMPONENTID"};
			String[] column3 = {"RESOURCEID"};
		    Join join = new Join(tableName, "Resources",column3,column3,1);
			Join join1= new Join("Resources","ComponentDefinition",column2,column2,1);
			Join join2= new Join("ComponentDefinition","ComponentVendor",column2,column2,1);
			
			sq.addSelectColumn(new Column("Resources", "*"));
			sq.addSelectColumn(new Column("ComponentDefinition", "*"));
			sq.addSelectColumn(new Column("ComponentVendor", "*"));
			
			sq.addJoin(join);
			sq.addJoin(join1);
			sq.addJoin(join2);
			Criteria c = new Criteria(new Column(tableName, "ID"), new Long(id), 0);
			
			sq.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
		    HashMap hash = new HashMap();
		    Long vendorId = 0L;
			Long wId = 0L;
			Long resId = 0L;
			// Empty map when no usage row matches. Values are strings, and VendorId stays "0" when
			// no ComponentVendor row is joined.
			if(dObject.containsTable("RequestsInventoryUsage"))
					{	
					Iterator domains = dObject.getRows("RequestsInventoryUsage");
					while (domains.hasNext())
					{
						Row row = (Row) domains.next();
						wId = (Long) row.get("WORKORDERID");
						resId= (Long) row.get("RESOURCEID");
					
					if(dObject.containsTable("ComponentVendor"))
					{	
					// With several vendor rows, the last one read wins.
					Iterator domains1 = dObject.getRows("ComponentVendor");
					while (domains1.hasNext())
					{
						Row row1 = (Row) domains1.next();
						vendorId = (Long) row1.get("VENDORID");
						
					}
					}
					hash.put("VendorId", vendorId.toString());
					hash.put("WorkorderId",wId.toString());
					hash.put("ResourceId",resId.toString());
					
					}
					}
     return hash;
}
   public HashMap getRoomDetailsinfloor(Long fid)throws Exception{
  	   String tableName = "RoomDefinition";
  	   HashMap allroom = new HashMap();
	   // Keys: roomdetails, totalrooms and roomsummary.
	   allroom.put("roomdetails",getAllRooms(fid));
	   allroom.put("totalrooms",getAllRoomCountInFloor(fid));
	   allroom.put("roomsummary",getAllRoomid(fid));
	   logger.log(Level.FINE, "totalrooms-------- {0}", allroom);
	return allroom;
   }
   
   public HashMap getAllRoomid(Long fid)throws Exception{
	
	String tableName = "RoomDefinition";
   	   SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	   sq.addSelectColumn(new Column(tableName, "ROOMID"));
	   Criteria c = new Criteria(new Column("RoomDefinition", "FLOORID"),fid, 0);
	   sq.setCriteria(c);
	   logger.log(Level.FINE, "SelectQuery to fetch room details : {0}", sq);
	   DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	   HashMap tm = new HashMap();
	   // Maps each room ID on the floor to its summary; empty when the floor has no rooms.
	   if(dObject.isEmpty())
	   {
		   return tm;
	   }
	   Iterator domains = dObject.getRows(tableName);
	   while(domains.hasNext())
	   {
			Row row = (Row) domains.next();	
			Long roomId = (Long) row.get("ROOMID");
			tm.put(roomId,getRoomsummary(roomId));
	   }
	   
	   return tm;
	   
   }
   
   //These Method are used Incremental of the Resource to WorkOrder.
    public String doesResourceUsageExist(Long wId, String rId, String newAmt)
            throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("RequestsInventoryUsage"));
        sq.addSelectColumn(new Column("RequestsInventoryUsage", "*"));

        Criteria c = new Criteria(new Column("RequestsInventoryUsage",
                        "WORKORDERID"), wId, 0);
        Criteria c1 = new Criteria(
                new Column("RequestsInventoryUsage", "RESOURCEID"), new Long(
                        rId), 0);
        c = c.and(c1);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                .get(sq);

        int amt = 0;
        String finalQuantity = null;

        // With no usage row for this work order and resource the result is "0", not newAmt.
        if (dObject.isEmpty()) {
            finalQuantity = Integer.toString(amt);
            return finalQuantity;
        } else {
            Iterator domains = dObject.getRows("RequestsInventoryUsage");
            while (domains.hasNext()) {
                Row row = (Row) domains.next();
                Long oldAmt = (Long) row.get("AMOUNT");
                Integer storedAmt = oldAmt.intValue();
                int latestAmt = Integer.parseInt(newAmt);
                // The stored amount plus the new amount, e.g. 5 stored and newAmt "3" give "8". If
                // several rows match, only the last one counts.
                amt = storedAmt.intValue() + latestAmt;
                finalQuantity = Integer.toString(amt);
            }
        }
        logger.log(Level.INFO, "finalQuantity::::::::{0}", finalQuantity);
        return finalQuantity;

    }

	/**
	 * Takes the form's quantity off the resource's stock level and mails the escalation users when
	 * the result falls below the reorder level. The quantity must parse as an int and the
	 * component name as a Long.
	 */
	public void decreementResourceStock(InventoryUsageForm f) throws Exception{
		
		String resourceId = f.getComponentName();
		String resourceCount = f.getQuantity();
		Integer resCnt = Integer.parseInt(resourceCount);
		Integer currentStockLevel = getCurrentStockLevel(resourceId);
			    			
		// No floor at zero: for a current stock of 10 and a quantity of 4 the result is 6, but a
		// quantity of 12 stores -2. A missing stock row counts as a current stock of 0.
		Integer finalStock  = currentStockLevel - resCnt;
		
		Long reorderL = getReorderLevel(new Long(resourceId));	
		int rL = reorderL.intValue();		
		
		ServiceDeskUtil.getInstance().getSDWebUrl();
		
        HashMap inlineImages = new LinkedHashMap(1);
        String imgPath = System.getProperty("user.dir") +  File.separator+".." +File.separator+"custom" +File.separator+"customimages" +File.separator+ "CompanyLogo.gif";
        inlineImages.put("COMPANYLOGO", imgPath);

        HashMap customparam = new LinkedHashMap();
        customparam.put("COMPANYLOGO", "cid:COMPANYLOGO");
        customparam.put("CUSTOM_DESCRIPTION", "Just Like that");
        customparam.put("HIDE_APPROVE_TAG_START", "<!--");
        customparam.put("HIDE_APPROVE_TAG_END", "-->");
		
		FDNotificationFactory.getInstance();
		
		// Strict comparison: stock landing exactly on the reorder level sends no mail. With no
		// reorder details the level is 0, so mail goes out only once stock drops below zero.
		if(finalStock < rL){
			//Getting Notification User List
			String userList = getNotificationUserList(resourceId);
							
			//Notify Escalate users via mail
			new FDPOUtil()
			.notifyByEmail(
			userList,
			"AssetReorder_E-Mail",
			new Long(f.getWorkOrderID()), new Long(resourceId));
			
		}

		UpdateQueryImpl Upql = new UpdateQueryImpl(
		"ResourcesStockLevel");
		Upql.setUpdateColumn("QUANTITY", new Long(finalStock));
		Criteria c1 = new Criteria(new Column("ResourcesStockLevel",
					"RESOURCEID"), resourceId, 0);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);	
		
	}
	
	
	
 public String getNotificationUserList(String resourceId)throws Exception{
		        	
				String tableName = "Resources";
			    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
			    sq.addSelectColumn(new Column(tableName, "*"));
				
				
				
				String[] column1 = {"COMPONENTID"};
				String[] column2 = {"COMPONENTID"};
				String[] column3 = {"ESCALATETOID"};
				Join join = new Join("Resources", "ComponentDefinition",column2,column2,1);
				Join join1= new Join("ComponentDefinition","Resources_ReorderDetails",column2,column2,1);
				Join join2 = new Join("Resources_ReorderDetails", "EscalateToMediator",column3,column3,1);
				Join join3 = new Join("EscalateToMediator","EscalateToN",column3,column3,1);
				
				sq.addSelectColumn(new Column("Resources", "*"));
				sq.addSelectColumn(new Column("ComponentDefinition", "*"));
				sq.addSelectColumn(new Column("EscalateToN", "*"));
				sq.addSelectColumn(new Column("EscalateToMediator", "*"));
				sq.addSelectColumn(new Column("Resources_ReorderDetails", "*"));
				
				
				sq.addJoin(join);
				sq.addJoin(join1);
				sq.addJoin(join2);
				sq.addJoin(join3);
				
				
				Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, 0);
				
				sq.setCriteria(c);
				
				DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);								
				String userList = null;
				// An empty string only when nothing matches the resource. If the resource matches
				// but no EscalateToN rows come back, the result stays null.
				if(dObject.isEmpty())
				{
					userList = "";
					return userList;
				}
		        Long userId;
				Iterator domains = dObject.getRows("EscalateToN");
				while(domains.hasNext())
				{
					Row row = (Row) domains.next();	
					userId = (Long) row.get("USERID");
					
					// Builds a comma-separated list of user IDs in row order, e.g. "4,9,12".
					if(userList != null)
					{
						userList = userList + "," + Long.toString(userId.longValue());
					}
					else
					{
						userList = Long.toString(userId.longValue());
					}
				}
	return userList;
 }
 
 public Long getReorderLevel(Long resourceId)throws Exception{
 	String tableName = "Resources";
    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
    sq.addSelectColumn(new Column(tableName, "*"));
	
	String[] column1 = {"COMPONENTID"};
	String[] column2 = {"COMPONENTID"};
	String[] column3 = {"RESOURCEID"};
	Join join = new Join(tableName, "ComponentDefinition",column2,column2,1);
	Join join1= new Join("ComponentDefinition","Resources_ReorderDetails",column2,column2,1);
	
	
	
	sq.addSelectColumn(new Column("Resources", "*"));
	sq.addSelectColumn(new Column("ComponentDefinition", "*"));
	sq.addSelectColumn(new Column("Resources_ReorderDetails", "*"));
	
	sq.addJoin(join);
	sq.addJoin(join1);
	
	Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resourceId, 0);
	
	sq.setCriteria(c);
			
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
		
	Long quantity = 0L;
	// The REORDERLEVEL of the last row read, or 0 when the resource has no reorder details.
	if(dObject.containsTable("Resources_ReorderDetails"))
		{	
		Iterator domains = dObject.getRows("Resources_ReorderDetails");
		while (domains.hasNext())
		{
			Row row = (Row) domains.next();
			quantity = (Long) row.get("REORDERLEVEL");
			
		}
		}
	return quantity;
	}
 
 public Long getUsedInventoryResource(String id)throws Exception{
	
	String tableName = "RequestsInventoryUsage";
	SelectQuery sq = new SelectQueryImpl(new Table(tableName));
    sq.addSelectColumn(new Column("RequestsInventoryUsage", "*"));
	
	Criteria c = new Criteria(new Column("RequestsInventoryUsage", "ID"), id, 0);
	
	sq.setCriteria(c);
	DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
	
	// Stays 0 when no usage row has this ID.
	Long resId = 0L;
    if(dObject.containsTable("RequestsInventoryUsage"))
    {	
	Iterator domains = dObject.getRows("RequestsInventoryUsage");
	while (domains.hasNext())
	{
		Row row = (Row) domains.next();
		resId= (Long) row.get("RESOURCEID");
	}
	}
	
    return resId;
}

public String getPOInventoryResource(String id)throws Exception{
		    SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
			
			String[] columns = {"RESOURCEID"};
		    Join join1= new Join("Resources", "POInventoryList",columns,columns,1);
			
			sq.addSelectColumn(new Column("Resources", "*"));
			sq.addSelectColumn(new Column("POInventoryList", "*"));
			sq.addJoin(join1);
			Criteria c = new Criteria(new Column("POInventoryList", "PURCHASEORDERID"), id, 0);
			
			sq.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
			
			// The name of the last resource read for this purchase order, or null when there is
			// none.
			String resName = null;
			if(dObject.containsTable("Resources"))
					{	
					Iterator domains = dObject.getRows("Resources");
					while (domains.hasNext())
					{
						Row row = (Row) domains.next();
						resName= (String) row.get("RESOURCENAME");
					}
					}
					
				     return resName;
			
		}

public HashMap getResourceStockDetails(String id)throws Exception{
			
			
		    SelectQuery sq = new SelectQueryImpl(new Table("RequestsInventoryUsage"));
			sq.addSelectColumn(new Column("RequestsInventoryUsage", "*"));
			sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
			
			String[] column3 = {"RESOURCEID"};
			Join join1= new Join("RequestsInventoryUsage", "ResourcesStockLevel",column3,column3,1);
			
			
			sq.addJoin(join1);
			Criteria c = new Criteria(new Column("RequestsInventoryUsage", "ID"), id, 0);
			
			sq.setCriteria(c);
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
		    HashMap hash = new HashMap();
		    Long quantity =0L;
		    Long resourceId =0L;
			Long amt = 0L;
			
			// Keys are only put when their table comes back, so a caller may find Quantity,
			// ResourceId or Amount absent.
			if(dObject.containsTable("ResourcesStockLevel"))
					{	
					Iterator domains = dObject.getRows("ResourcesStockLevel");
					while (domains.hasNext())
					{
						Row row = (Row) domains.next();
						quantity = (Long) row.get("QUANTITY");
						resourceId = (Long) row.get("RESOURCEID");
						
						hash.put("Quantity", quantity.toString());
						hash.put("ResourceId",resourceId.toString());
					}
					}
					
					if(dObject.containsTable("RequestsInventoryUsage"))
					{	
					Iterator domains = dObject.getRows("RequestsInventoryUsage");
					while (domains.hasNext())
					{
						Row row = (Row) domains.next();
						amt = (Long) row.get("AMOUNT");
						hash.put("Amount", amt.toString());
					}
					}
					
			    
		     return hash;
			
	}
   
public Integer getCurrentStockLevel(String resName)throws Exception{
		String tableName = "Resources";
	    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
	    sq.addSelectColumn(new Column(tableName, "*"));
		
		
		
		String[] column1 = {"COMPONENTID"};
		String[] column2 = {"COMPONENTID"};
		String[] column3 = {"RESOURCEID"};
	    Join join1= new Join("Resources", "ResourcesStockLevel",column3,column3,1);
		
		sq.addSelectColumn(new Column("ResourcesStockLevel", "*"));
		sq.addSelectColumn(new Column("Resources", "*"));
		sq.addJoin(join1);
		// resName is matched against Resources.RESOURCEID.
		Criteria c = new Criteria(new Column("Resources", "RESOURCEID"), resName, 0);
		
		sq.setCriteria(c);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);						
		// Stays 0 when the resource has no stock row. With several rows, the last one read wins.
		Integer stockLevel = 0;
		if(dObject.containsTable("ResourcesStockLevel"))
				{	
				Iterator domains = dObject.getRows("ResourcesStockLevel");
				while (domains.hasNext())
				{
					Row row = (Row) domains.next();
					Long quantity = (Long) row.get("QUANTITY");
					stockLevel = quantity.intValue();
					
				}
				}
			
		
			    return stockLevel;

	}
}

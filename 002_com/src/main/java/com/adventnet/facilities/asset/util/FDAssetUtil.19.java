package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/*
 * Helpers that read and update facility asset data: work trades, craft persons,
 * components, resources, buildings, floors, lease statuses and room types.
 */
public class FDAssetUtil {

	private DBUtilities dbUtils;

	private static Logger logger;
	/**
	 * Work trades are soft-deleted: each row stays and only its STATUS becomes "DELETED". Ids are
	 * handled one at a time, each with its own update, so the work done for earlier ids stays if a
	 * later one fails.
	 */
	public void deleteWorkTrade(String[] workTrades) throws Exception
	{
		for(int i=0; i<workTrades.length; i++){

			String wt = workTrades[i];
			//CraftPersons related to this wt must also be deleted
			this.deleteRelatedCraftPersons(new Long(wt));

			// The trade is marked only after its craft persons are resigned. If that step throws,
			// this trade and the ones after it stay as they were.
			String status = "DELETED";

			UpdateQueryImpl Upql = new UpdateQueryImpl("WorkTradeDefinition");

			Upql.setUpdateColumn("STATUS",status);
			
			Criteria c1= new Criteria(
					new Column("WorkTradeDefinition","WTID"),wt,0
			);

			Upql.setCriteria(c1);

			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}
	}

	public void deleteRelatedCraftPersons(Long wtID) throws Exception
	{

		// getCraftPersonID returns an empty map, never null, when no craft person has this trade,
		// so the loop simply does nothing.
		HashMap cpHash= getCraftPersonID(wtID);
		Long value=null;
		if(cpHash!=null){

			for(Iterator e = cpHash.keySet().iterator(); e.hasNext();)
			{
				value=(Long)e.next();

				//Delete the cp

				String status = "RESIGNED";

				UpdateQueryImpl Upql = new UpdateQueryImpl("CraftPersonDefinition");

				Upql.setUpdateColumn("STATUS",status);

				Criteria c1= new Criteria(
						new Column("CraftPersonDefinition","USERID"),value,0
				);

				Upql.setCriteria(c1);

				ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

			}
		}
	}




	/**
	 * Returns the USERID of every craft person in the trade, stored as both key and value. The map
	 * is used as a set, so repeated ids collapse into one entry.
	 */
	public HashMap getCraftPersonID(Long wtId) throws Exception{

		String tableName="CraftPersonDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"USERID"));
		sq.addSelectColumn(new Column(tableName,"WTID"));

		Criteria c1 = new Criteria(new Column("CraftPersonDefinition","WTID"), wtId,0);


		sq.setCriteria(c1);

		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

		HashMap tm = new HashMap();

		if (dObject.isEmpty())
		{
			return tm;
		}
		else{
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext())
			{
				Row row = (Row)domains.next();
				Long cpId = (Long)row.get("USERID");
				tm.put(cpId,cpId);
			}
		}

		return tm;

	}




	/**
	 * For each id, the craft person and SDUser rows are kept and marked RESIGNED. The
	 * UserLocation, AaaLogin and AaaUser rows are then deleted. The two Aaa criteria convert the
	 * id to Long, so a non-numeric id throws NumberFormatException after that id's updates and
	 * UserLocation delete have already run.
	 */
	public void deleteCraftPerson(String[] craftPersonIds)throws Exception{

		for(int i=0; i<craftPersonIds.length; i++){

			String cpId = craftPersonIds[i];

			String status = "RESIGNED";

			UpdateQueryImpl Upql = new UpdateQueryImpl("CraftPersonDefinition");

			Upql.setUpdateColumn("STATUS",status);

			Criteria c1= new Criteria(
					new Column("CraftPersonDefinition","USERID"),cpId,0
			);

			Upql.setCriteria(c1);

			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

			Upql = new UpdateQueryImpl("SDUser");

			Upql.setUpdateColumn("STATUS",status);

			c1= new Criteria(
					new Column("SDUser","USERID"),cpId,0
			);

			Upql.setCriteria(c1);

			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
			c1= new Criteria(
					new Column("UserLocation","USERID"),cpId,0
			);
			
			logger.log(Level.FINE, "Final Criteria used to delete from UserLocation for Req::::{0}", c1);
					
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);		

			// Deleting related row in Login details
			c1= new Criteria(
					new Column("AaaLogin","USER_ID"),new Long(cpId),0
			);

			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);


			c1= new Criteria(
					new Column("AaaUser","USER_ID"),new Long(cpId),0
			);

			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);	
		}
	}

	/**
	 * Joins the component to its type and returns the type's RESOURCETYPEID, not COMPONENTTYPEID,
	 * as a string. The component id is expected to match a component that has a type row. If
	 * several rows come back, the last one read wins.
	 */
	public String getTypeID(String componentid) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));

		String []joinCol1={"COMPONENTTYPEID"};
		String []joinCol2={"COMPONENTTYPEID"};

		Join j=new Join("ComponentDefinition","ComponentType",joinCol1,joinCol2,1);
		sq.addJoin(j);

		sq.addSelectColumn(new Column("ComponentType","*"));

		Criteria criteria=new Criteria(new Column("ComponentDefinition","COMPONENTID"),componentid,0);
		sq.setCriteria(criteria);


		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator rows =null;
		Row row=null;
		Long typeID=null;

		if(compDO.containsTable("ComponentType")){
			rows=compDO.getRows("ComponentType");
			while(rows.hasNext()){
				row=(Row)rows.next();
				typeID=(Long)row.get("RESOURCETYPEID");
			}
		}
		return typeID.toString();
	}


	/**
	 * Same lookup as getTypeID, but keyed on COMPONENTNAME. When names repeat, the type of the
	 * last row read is returned.
	 */
	public String getCompTypeID(String componentName) throws Exception {
		Long typeID=null;
		Iterator rows =null;
		Row row=null;
		DataObject compDO=null;

		logger.log(Level.INFO, "componentName::::::::::{0}", componentName);
		if(componentName!=null)
		{
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
			String []joinCol1={"COMPONENTTYPEID"};
			String []joinCol2={"COMPONENTTYPEID"};
			Join j=new Join("ComponentDefinition","ComponentType",joinCol1,joinCol2,1);
			sq.addJoin(j);
			sq.addSelectColumn(new Column("ComponentType","*"));
			Criteria criteria=new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),componentName,0);
			sq.setCriteria(criteria);


			compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			logger.log(Level.INFO, "compDO::::::::::{0}", compDO);
						
			if(compDO.containsTable("ComponentType")){
				rows=compDO.getRows("ComponentType");
				while(rows.hasNext()){
					row=(Row)rows.next();
					typeID=(Long)row.get("RESOURCETYPEID");
				}
			}
		}
		return typeID.toString();
	}




	/**
	 * Here the argument is matched against ComponentType.COMPONENTTYPEID directly, with no join
	 * through ComponentDefinition.
	 */
	public String getComponentTypeID(String componentid) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("ComponentType"));
		sq.addSelectColumn(new Column("ComponentType","*"));

		Criteria criteria=new Criteria(new Column("ComponentType","COMPONENTTYPEID"),componentid,0);
		sq.setCriteria(criteria);

		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator rows =null;
		Row row=null;
		Long typeID=null;
		if(compDO.containsTable("ComponentType")){
			rows=compDO.getRows("ComponentType");
			while(rows.hasNext()){
				row=(Row)rows.next();
				typeID=(Long)row.get("RESOURCETYPEID");
			}
		}
		return typeID.toString();
	}

	/**
	 * Loads one component in a single query, together with its laptop flag, software link and
	 * group members, resources, licenses, type, reorder details and image. Throws
	 * ServiceDeskException carrying the ER_NO_DATA_EXISTS error code when no ComponentDefinition
	 * row matches.
	 */
	public DataObject getProductDetails(Long productID) throws Exception {
		logger.entering("ProductDefAction", "getProductDetails",productID);
			SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","MANUFACTURERNAME"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMPONENTTYPEID"));
			sq.addSelectColumn(new Column("ComponentDefinition","PARTNO"));
			sq.addSelectColumn(new Column("ComponentDefinition","COMMENTS"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionLaptop","ISLAPTOP"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","COMPONENTID"));
			sq.addSelectColumn(new Column("ComponentDefinitionSoftware","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareGroupMember","PARENTSOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
			sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
			sq.addSelectColumn(new Column("Resources","*"));
			sq.addSelectColumn(new Column("SoftwareLicenses","*"));
			sq.addSelectColumn(new Column("ComponentType","*"));	
			sq.addSelectColumn(new Column("Resources_ReorderDetails","*"));
			sq.addSelectColumn(new Column("ComponentImageAttachment","*"));

			String [] componentId ={"COMPONENTID"};
			String [] componentLaptopId ={"COMPONENTID"};
			// This array holds COMPONENTID, so the reorder details join matches COMPONENTID on
			// both sides.
			String [] componentTypeid ={"COMPONENTID"};


			Join wsTypeJoin = new Join("ComponentDefinition","ComponentDefinitionLaptop",componentId,componentLaptopId,
					1);
			sq.addJoin(wsTypeJoin);
			
			
			// componentLaptopId is reused here because it also holds COMPONENTID.
			Join compDefSWJoin = new Join("ComponentDefinition","ComponentDefinitionSoftware",componentId,componentLaptopId,
					1);
			sq.addJoin(compDefSWJoin);

			Join reorderLevelJoin = new Join("ComponentDefinition","Resources_ReorderDetails",componentId,componentTypeid,1);			
			sq.addJoin(reorderLevelJoin);

			Join resourcesJoin = new Join("ComponentDefinition","Resources",componentId,componentId,1);			
			sq.addJoin(resourcesJoin);
			
			String [] componentTypeId ={"COMPONENTTYPEID"};
			Join componentTypeJoin = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);			
			sq.addJoin(componentTypeJoin);
			
			String[] resourceId={"RESOURCEID"};
			Join swLicenseJoin = new Join("Resources","SoftwareLicenses",resourceId,resourceId,1);			
			sq.addJoin(swLicenseJoin);
			
			String[] softwareId={"SOFTWAREID"};
			String[] parentSoftwareId={"PARENTSOFTWAREID"};
			// The component's SOFTWAREID is matched against PARENTSOFTWAREID. The next join then
			// resolves each member's own SOFTWAREID in SoftwareList, so the names returned belong
			// to the group members.
			Join swGroupMemberJoin = new Join("ComponentDefinitionSoftware","SoftwareGroupMember",softwareId,parentSoftwareId,1);			
			sq.addJoin(swGroupMemberJoin);

			Join swJoin = new Join("SoftwareGroupMember","SoftwareList",softwareId,softwareId,1);			
			sq.addJoin(swJoin);

			String [] columns1 ={"COMPONENTID"};
			Join join1 = new Join ("ComponentDefinition","ComponentImageAttachment",columns1,columns1,
					1);			
			sq.addJoin(join1);


			Criteria criteria=new Criteria(new Column("ComponentDefinition","COMPONENTID"),productID,0);
			sq.setCriteria(criteria);

			DataObject prodDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);			

			if((prodDO.isEmpty()) || (!prodDO.containsTable("ComponentDefinition")) )
			{
				ServiceDeskException sde = new ServiceDeskException("Product does not exist.");
				sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		
		logger.exiting("ProductDefAction", "getProductDetails",prodDO);
		return prodDO;
	}

	/**
	 * Matches requesters on AaaUser.FIRST_NAME, so every user with that first name contributes
	 * resources. It collects resources located in the rooms of those users' locations. The map is
	 * keyed by resource id and ordered by AlphabeticSortImpl. A repeated resource id keeps the
	 * last name read. An empty result gives an empty map.
	 */
	public TreeMap getAllResourcesForReq(String requester) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		String []joinCol01={"USER_ID"};
		String []joinCol02={"USERID"};
		
		Join j01=new Join("AaaUser","UserLocation",joinCol01,joinCol02,1);
		sq.addJoin(j01);
		String []joinCol1={"ROOMID"};
		String []joinCol2={"ROOMID"};
		Join j1=new Join("UserLocation","ResourceLocation",joinCol1,joinCol2,1);
		sq.addJoin(j1);
		String []joinCol3={"RESOURCEID"};
		String []joinCol4={"RESOURCEID"};
		Join j2=new Join("ResourceLocation","Resources",joinCol3,joinCol4,1);
		sq.addJoin(j2);
		sq.addSelectColumn(new Column("Resources","*"));

		Criteria criteria=new Criteria(new Column("AaaUser","FIRST_NAME"),requester,0);

		sq.setCriteria(criteria);


		DataObject compDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator rows =null;
		Row row=null;
		Long resourceID=null;
		String ResourceName=null;
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());

		if(compDO.isEmpty())
		{
			return tm;
		}
		if(compDO.containsTable("Resources")){
			rows=compDO.getRows("Resources");
			while(rows.hasNext()){
				row=(Row)rows.next();
				resourceID=(Long)row.get("RESOURCEID");
				ResourceName = (String)row.get("RESOURCENAME");
				tm.put(resourceID,ResourceName);

			}
		}
		return tm;
	}

	/**
	 * Returns null when no resource has this id.
	 */
	public String getResourceName(Long rId) throws Exception{

		String tableName="Resources";
		String resourceName=null;
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"*"));
		Criteria c = new Criteria(new Column(tableName,"RESOURCEID"), rId,0);
		sq.setCriteria(c);
		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();
			Long resource_id = (Long)row.get("RESOURCEID");


			if(resource_id!= null)
			{
				resourceName = (String)row.get("RESOURCENAME");


			}

		}

		return resourceName;

	}

	/**
	 * The list always starts with a "-- Select Building --" entry with id "0", and the request
	 * attribute is set even when the site has no buildings. Building rows follow in the order the
	 * query returns them.
	 */
	public void setAllBuildings(HttpServletRequest request,String arrayName,String siteID) throws Exception {
		logger.log(Level.FINE,"SelectQuery to fetch site details : {0}", siteID);
		String tableName="BuildingDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"BUILDINGID"));
		sq.addSelectColumn(new Column(tableName,"BUILDINGNAME"));
		Criteria c = new Criteria(new Column("BuildingDefinition","SITEID"), siteID,0);
		sq.setCriteria(c);
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}", sq);



		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		ArrayList arrayList = new ArrayList();
		CommonListForm f= new CommonListForm();
		f.setName("-- Select Building --");
		f.setId("0");

		arrayList.add(f);

		if (dObject.isEmpty())
		{
			request.setAttribute(arrayName,arrayList);
		}
		else
		{
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext())
			{
				Row row = (Row)domains.next();
				Long bId = (Long)row.get("BUILDINGID");
				String name = (String)row.get("BUILDINGNAME");


				f= new CommonListForm();
				f.setName(name);
				f.setId(bId.toString());
				arrayList.add(f);
			}
			request.setAttribute(arrayName,arrayList);
		}
	}


	/**
	 * Same shape as setAllBuildings: a "-- Select Floor --" entry with id "0" comes first, then
	 * the floors of the building.
	 */
	public void setAllFloors(HttpServletRequest request,String arrayName,String buildingID) throws Exception {
		logger.log(Level.FINE,"SelectQuery to fetch building details : {0}", buildingID);
		String tableName="FloorDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"FLOORID"));
		sq.addSelectColumn(new Column(tableName,"FLOORNAME"));
		Criteria c = new Criteria(new Column("FloorDefinition","BUILDINGID"), buildingID,0);
		sq.setCriteria(c);
		logger.log(Level.FINE,"SelectQuery to fetch floor details : {0}", sq);

		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		ArrayList arrayList = new ArrayList();

		CommonListForm f= new CommonListForm();
		f.setName("-- Select Floor --");
		f.setId("0");
		arrayList.add(f);

		if (dObject.isEmpty())
		{
			request.setAttribute(arrayName,arrayList);
		}
		else
		{
			Iterator domains = dObject.getRows(tableName);
			while (domains.hasNext())
			{
				Row row = (Row)domains.next();
				Long fId = (Long)row.get("FLOORID");
				String name = (String)row.get("FLOORNAME");
				f= new CommonListForm();
				f.setName(name);
				f.setId(fId.toString());
				arrayList.add(f);
			}
			request.setAttribute(arrayName,arrayList);
		}
	}

	
	//This method returns all the statuses from the LeaseStatus Table
	public ArrayList getLeaseStatusNames() throws Exception {
		String tableName="LeaseStatus";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEASEID"));
		sq.addSelectColumn(new Column(tableName,"STATUSNAME"));
		
		logger.log(Level.FINE,"SelectQuery to fetch floor details : {0}", sq);

		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		ArrayList arrayList = new ArrayList();

		CommonListForm f= new CommonListForm();
		
		Iterator domains = dObject.getRows(tableName);
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();
			Long leaseId = (Long)row.get("LEASEID");
			String name = (String)row.get("STATUSNAME");
			f= new CommonListForm();
			f.setName(name);
			f.setId(leaseId.toString());
			arrayList.add(f);
		}
		return arrayList;
	}

	//return the String name of the statusId
	public String getStatusNameForId (Long statusId) throws Exception {
		
		String tableName="LeaseStatus";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"LEASEID"));
		sq.addSelectColumn(new Column(tableName,"STATUSNAME"));
		
		Criteria c = new Criteria(new Column(tableName,"LEASEID"), statusId,0);
		sq.setCriteria(c);

		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator domains = dObject.getRows(tableName);

		String statusName=null;
		while (domains.hasNext())
		{
			Row row = (Row)domains.next();
			 statusName = (String)row.get("STATUSNAME");
			
		}
		return statusName;
	}


	
	  /**
	   * Maps STANDARDID to STANDARDNAME for every room standard.
	   */
	  public Hashtable getAllRoomStandards() throws Exception {

		Hashtable resource=new Hashtable();
		resource = dbUtils.getKeyValueListAsHashtable("RoomStandard",null, "STANDARDID","STANDARDNAME");

		return resource;
	}
	  
	/**
	 * Returns the ROOMTYPEID of the room type with this exact name, inserting the type first if
	 * none exists. When several rows share the name, the last one read wins. If the query still
	 * finds no row, 0 is returned.
	 */
	public Long addIfNewRoomType (String roomTypeName ) throws Exception {
		String tableName="RoomType";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"ROOMTYPEID"));
		sq.addSelectColumn(new Column(tableName,"ROOMTYPENAME"));
		Criteria c = new Criteria(new Column(tableName,"ROOMTYPENAME"), roomTypeName,0);
		sq.setCriteria(c);

		DataObject  dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Long roomTypeId = 0l;
		if (dObject.isEmpty()) {
			DataObject rtDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row row = new Row("RoomType");		
			row.set("ROOMTYPENAME",roomTypeName);
			rtDO.addRow(row);
			// Every newly added room type is linked to standard id 3 through
			// RoomTypeVsRoomStandard. The link takes its TYPEID from the RoomType row added in the
			// same data object.
			Row stdRow = new Row("RoomTypeVsRoomStandard");
			stdRow.set("TYPEID",row.get("ROOMTYPEID"));
			stdRow.set("STANDARDID",new Long("3"));
			rtDO.addRow(stdRow);
			ResourcesUtil.getInstance().getPersistenceRemote().add(rtDO);
			// The new id is read back by running the name query again, not taken from the added
			// row.
			dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator domains = dObject.getRows(tableName);		
			while (domains.hasNext()) {
				Row row1 = (Row)domains.next();
				roomTypeId = (Long)row1.get("ROOMTYPEID");
			}

		} else {
			Iterator domains = dObject.getRows(tableName);		
			while (domains.hasNext()) {
				Row row = (Row)domains.next();
				roomTypeId = (Long)row.get("ROOMTYPEID");

			}
		}
		return roomTypeId;

	}
}

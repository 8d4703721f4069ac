/*
 * Saves buildings, floors and rooms from form objects. Each one also gets a row of user-defined
 * fields in a per-type table, whose name is a prefix plus the type id passed in. The three add
 * methods put a definition row and its dependent rows into one DataObject and submit them with a
 * single add call. The three save methods look up the existing definition row by name, parent id
 * and type id, change it with the form's non-null values and update it. They then read the row id
 * back from the update result to find or create the matching UDF row. Each add and save method
 * maps twenty udfName getters onto the same twelve character, four long and four date columns. The
 * only state kept between calls is the lazily created instance and the logger.
 */
package com.adventnet.facilities.space.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Keeps no data between calls apart from its static fields; each method works only from its form,
 * its type id argument and the persistence handle it fetches from ResourcesUtil on every call.
 */
public final class ImportSpaceUtil {
	private static ImportSpaceUtil util = null;
	private static Logger logger = Logger.getLogger(ImportSpaceUtil.class.getName());
	
	/**
	 * Creates the instance on the first call, and each later call returns that same object.
	 */
	public static ImportSpaceUtil getInstance(){
		if(util == null){
			util = new ImportSpaceUtil();
		}
		return util;
		
	}
	
	/**
	 * Adds a new building with an ownership row, an image attachment row and a UDF row, all in one
	 * add call, and returns the DataObject that add hands back. siteID must be a numeric string,
	 * because new Long(siteID) throws NumberFormatException on null or non-numeric text;
	 * buildingArea must also be numeric when it is given.
	 */
	public DataObject addBuildingDetails(BuildingListViewForm form, Long l1TypeId) throws Exception
	{
		String siteID = form.getSiteID();
		String buildingName = form.getBuildingName();
		String constructedOn = form.getConstructedDate();
		String description = form.getDescription();
		String  buildingArea = form.getBuildingArea();
		
		// Form fields udfName3 to 8 and then 13 to 18 feed the twelve UDF_CHAR columns in that
		// order, so udfName13 lands in UDF_CHAR7 and udfName18 in UDF_CHAR12.
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		   
		// udfName1, 2, 11 and 12 feed UDF_LONG1 to 4 in that order; they stay strings and are set
		// just as the form gives them.
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		// udfName9, 10, 19 and 20 feed UDF_DATE1 to 4, also as unparsed strings, unlike the
		// construction date, which is converted below.
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
		
		DataObject addUserDO = null;
		
		// One DataObject collects every row, so the building and its dependents are all submitted
		// by the single add at the end of the method.
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		// building details
		Row buildingRow = new Row("BuildingDefinition");
		if (description != null) {
			buildingRow.set("BUILDINGDESC", description);
		}
		// Name and site are always set, even when the name is null; the optional columns around
		// them are set only when the form supplied a value, and otherwise stay unset on the new
		// row.
		buildingRow.set("BUILDINGNAME", buildingName);
		if (buildingArea != null) {
			buildingRow.set("BUILDINGAREA", new Long(buildingArea));
		}
		buildingRow.set("SITEID", new Long(siteID));
	    if (constructedOn != null) {
			// The date text is read with the pattern yyyy-MM-dd (four-digit year, month and day
			// joined by hyphens), and the result is stored as a Long.
			buildingRow.set("CONSTRUCTEDON", new Long(
					DateTime.dateInLong(constructedOn, "yyyy-MM-dd")));
		}
		
			
	    if (l1TypeId != null) {
			buildingRow.set("LEVEL1ID", l1TypeId);
		}
		dobj1.addRow(buildingRow);

		// Every new building gets lease status id 1 in its ownership row.
		String defLeaseStatusId = "1";
		Row leaseStatusRow = new Row("BuildingOwnershipDetails");
		// BUILDINGID is read from the building row before it is saved and copied into each
		// dependent row, so all rows in dobj1 carry the same key value when they are added
		// together.
		leaseStatusRow.set("BUILDINGID", buildingRow.get("BUILDINGID"));
		leaseStatusRow.set("LEASEID", new Long(defLeaseStatusId));
		dobj1.addRow(leaseStatusRow);

		Row buildingImageRow = new Row("FMBIAttachment");
		// The attachment row takes the building id as its ATTACHMENTID, so it reaches the building
		// through the same key.
		buildingImageRow.set("ATTACHMENTID", buildingRow.get("BUILDINGID"));
		dobj1.addRow(buildingImageRow);
			
		
		// The UDF table name is the prefix plus the type id, so type 7 writes to
		// Building_Fields_7. Unlike addFloorDetails, this method builds and adds the UDF row
		// whatever l1TypeId is.
		String addTableName = "Building_Fields_" + l1TypeId;
		
		// UDF details
		
		Row udfRow = new Row (addTableName);
		udfRow.set("BUILDINGID", buildingRow.get("BUILDINGID"));

	// Each UDF column is set only when its form value is non-null, so a missing form value leaves
	// that column unset on the new row.
	if(u_c1!= null){
		udfRow.set("UDF_CHAR1",u_c1 );
	}
	if(u_c2!= null){
		udfRow.set("UDF_CHAR2",u_c2 );
	}
	if(u_c3!= null){
		udfRow.set("UDF_CHAR3",u_c3 );
	}
	if(u_c4!= null){
		udfRow.set("UDF_CHAR4",u_c4 );
	}
	if(u_c5!= null){
		udfRow.set("UDF_CHAR5",u_c5 );
	}
	if(u_c6!= null){
		udfRow.set("UDF_CHAR6",u_c6 );
	}
	if(u_c7!= null){
		udfRow.set("UDF_CHAR7",u_c7 );
	}
	if(u_c8!= null){
		udfRow.set("UDF_CHAR8",u_c8 );
	}
	if(u_c9!= null){
		udfRow.set("UDF_CHAR9",u_c9 );
	}
	if(u_c10!= null){
		udfRow.set("UDF_CHAR10",u_c10);
	}
	if(u_c11!= null){
		udfRow.set("UDF_CHAR11",u_c11 );
	}
	if(u_c12!= null){
		udfRow.set("UDF_CHAR12",u_c12 );
	}
		 
	if(u_l1!= null){
		udfRow.set("UDF_LONG1",u_l1);
	}
	if(u_l2!= null){
		udfRow.set("UDF_LONG2",u_l2);
	}
	if(u_l3!= null){
		udfRow.set("UDF_LONG3",u_l3);
	}
	if(u_l4!= null){
		udfRow.set("UDF_LONG4",u_l4);
	}
	
	if(u_d1!= null){
		udfRow.set("UDF_DATE1",u_d1);
	}
	if(u_d2!= null){
		udfRow.set("UDF_DATE2",u_d2);
	}
	if(u_d3!= null){
		udfRow.set("UDF_DATE3",u_d3);
	}
	if(u_d4!= null){
		udfRow.set("UDF_DATE4",u_d4);
	}
	
	dobj1.addRow(udfRow);
				   
			 		
		// The caller receives what the persistence layer returns from add, not the local dobj1
		// that was submitted.
		addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		return  addUserDO;
	 
	}
	
	/**
	 * Adds a floor under the form's building id in one add call. The UDF row is included only when
	 * a type id is given.
	 */
	public DataObject addFloorDetails(FloorDefForm form, Long l2TypeId) throws Exception
	{
		// The building id arrives as an int and so cannot be null; it goes onto the row as a boxed
		// int, while saveFloorDetails passes it as a Long.
		int buildingID = form.getBuildingID();
		String floorName = form.getFloorName();
		String description=  form.getDescription();
		String floorArea = form.getFloorArea();
		
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		   
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
		
		DataObject addUserDO = null;
		
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		// floor details
		Row floorRow = new Row("FloorDefinition");
	    if (description != null) {
			floorRow.set("FLOORDESC", description);
		}
		floorRow.set("FLOORNAME", floorName);
		 // Writes the raw area and description to standard output before the area is parsed.
		 System.out.println("The FloorAre is ::::::" + floorArea + ":::::::desc is :::::" + description);
		if (floorArea != null) {
			// floorArea must parse as a long when it is present; otherwise NumberFormatException
			// is thrown before anything is added.
			floorRow.set("FLOORAREA", new Long(floorArea));
		}
	    if (l2TypeId != null) {
			floorRow.set("LEVEL2ID", l2TypeId);
		}
		
		floorRow.set("BUILDINGID", buildingID);		
		dobj1.addRow(floorRow);
					
		//UDF details		
		String addTableName = "Floor_Fields_" + l2TypeId;
		// The UDF row is built and added only when a type id is given. Otherwise only the
		// FloorDefinition row is saved.
		if(l2TypeId != null)
		{
		Row udfRow = new Row (addTableName);
		// FLOORID is copied from the unsaved floor row, so the UDF row refers to the same floor
		// when both rows are added in the one call.
		udfRow.set("FLOORID", floorRow.get("FLOORID"));
		if(u_c1!= null){
			udfRow.set("UDF_CHAR1",u_c1 );
		}
		if(u_c2!= null){
			udfRow.set("UDF_CHAR2",u_c2 );
		}
		if(u_c3!= null){
			udfRow.set("UDF_CHAR3",u_c3 );
		}
		if(u_c4!= null){
			udfRow.set("UDF_CHAR4",u_c4 );
		}
		if(u_c5!= null){
			udfRow.set("UDF_CHAR5",u_c5 );
		}
		if(u_c6!= null){
			udfRow.set("UDF_CHAR6",u_c6 );
		}
		if(u_c7!= null){
			udfRow.set("UDF_CHAR7",u_c7 );
		}
		if(u_c8!= null){
			udfRow.set("UDF_CHAR8",u_c8 );
		}
		if(u_c9!= null){
			udfRow.set("UDF_CHAR9",u_c9 );
		}
		if(u_c10!= null){
			udfRow.set("UDF_CHAR10",u_c10);
		}
		if(u_c11!= null){
			udfRow.set("UDF_CHAR11",u_c11 );
		}
		if(u_c12!= null){
			udfRow.set("UDF_CHAR12",u_c12 );
		}
	       
		if(u_l1!= null){
			udfRow.set("UDF_LONG1",u_l1);
		}
		if(u_l2!= null){
			udfRow.set("UDF_LONG2",u_l2);
		}
		if(u_l3!= null){
			udfRow.set("UDF_LONG3",u_l3);
		}
		if(u_l4!= null){
			udfRow.set("UDF_LONG4",u_l4);
		}
		
		if(u_d1!= null){
			udfRow.set("UDF_DATE1",u_d1);
		}
		if(u_d2!= null){
			udfRow.set("UDF_DATE2",u_d2);
		}
		if(u_d3!= null){
			udfRow.set("UDF_DATE3",u_d3);
		}
		if(u_d4!= null){
			udfRow.set("UDF_DATE4",u_d4);
		}
		
		dobj1.addRow(udfRow);
		}
		addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		return  addUserDO;
	 
	}
	
	/**
	 * Adds a room under the form's floor id, together with its UDF row in Room_Fields_ plus the
	 * type id, in one add call. A room type named on the form is registered first if it is new.
	 */
	public DataObject addRoomDetails(RoomDefForm form, Long l3TypeId) throws Exception
	{
		String floorID = form.getFloorID();
		String roomName = form.getRoomName();
		String description = form.getDescription();
		String roomArea =form.getRoomArea(); 
		String roomType = form.getRoomType();
		 Long roomtypeID = null;
		 Long roomCatID = null; 
		// Only a non-empty room type is looked up: addIfNewRoomType returns its id, and that id is
		// used to fetch the category. With a null or empty type, both ids stay null and are still
		// written to the row below.
		if(roomType != null && !roomType.equals("")){
			roomtypeID=FDAssetUtil.getInstance().addIfNewRoomType(roomType);
			roomCatID=FDAssetUtil.getInstance().getCategoryForRoomType(roomtypeID);
		}
		
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		   
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
		
		DataObject addUserDO = null;
		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		//Room details
		Row roomRow = new Row("RoomDefinition");
	    if (description != null) {
			roomRow.set("ROOMDESC", description);
		}
		roomRow.set("ROOMNAME", roomName);
		if (roomArea != null) {
			roomRow.set("ROOMAREA", new Long(roomArea));
		}
	    if (l3TypeId != null) {
			roomRow.set("LEVEL3ID", l3TypeId);
		}
		// ROOMTYPE and ROOMCATEGORYID are set even when they are null, unlike the optional columns
		// above them.
		roomRow.set("ROOMTYPE", roomtypeID);
		roomRow.set("ROOMCATEGORYID", roomCatID);
		// The floor id goes in as the form's string, whereas saveRoomDetails converts it to a Long
		// for its lookup.
		roomRow.set("FLOORID", floorID);		
		dobj1.addRow(roomRow);
	 // Logs the rows before the add; the result of the add is logged again after it.
	 logger.log(Level.INFO,"dobj1::::::::::::::::::{0}",dobj1);
	 
	//UDF details
		String addTableName = "Room_Fields_" + l3TypeId; 
		// Built and added whatever l3TypeId is, as in addBuildingDetails, so the table name always
		// takes the type id as given.
		Row udfRow= new Row(addTableName);
		  // ROOMID is copied from the unsaved room row, so both rows share the key when they are
		  // added together.
		  udfRow.set("ROOMID",roomRow.get("ROOMID"));
		  if(u_c1!= null){
			  udfRow.set("UDF_CHAR1",u_c1 );
		  }
		  if(u_c2!= null){
			  udfRow.set("UDF_CHAR2",u_c2 );
		  }
		  if(u_c3!= null){
			  udfRow.set("UDF_CHAR3",u_c3 );
		  }
		  if(u_c4!= null){
			  udfRow.set("UDF_CHAR4",u_c4 );
		  }
		  if(u_c5!= null){
			  udfRow.set("UDF_CHAR5",u_c5 );
		  }
		  if(u_c6!= null){
			  udfRow.set("UDF_CHAR6",u_c6 );
		  }
		  if(u_c7!= null){
			  udfRow.set("UDF_CHAR7",u_c7 );
		  }
		  if(u_c8!= null){
			  udfRow.set("UDF_CHAR8",u_c8 );
		  }
		  if(u_c9!= null){
			  udfRow.set("UDF_CHAR9",u_c9 );
		  }
		  if(u_c10!= null){
			  udfRow.set("UDF_CHAR10",u_c10);
		  }
		  if(u_c11!= null){
			  udfRow.set("UDF_CHAR11",u_c11 );
		  }
		  if(u_c12!= null){
			  udfRow.set("UDF_CHAR12",u_c12 );
		  }
			       
		  if(u_l1!= null){
			  udfRow.set("UDF_LONG1",u_l1);
		  }
		  if(u_l2!= null){
			  udfRow.set("UDF_LONG2",u_l2);
		  }
		  if(u_l3!= null){
			  udfRow.set("UDF_LONG3",u_l3);
		  }
		  if(u_l4!= null){
			  udfRow.set("UDF_LONG4",u_l4);
		  }
			
		  if(u_d1!= null){
			  udfRow.set("UDF_DATE1",u_d1);
		  }
		  if(u_d2!= null){
			  udfRow.set("UDF_DATE2",u_d2);
		  }
		  if(u_d3!= null){
			  udfRow.set("UDF_DATE3",u_d3);
		  }
		  if(u_d4!= null){
			  udfRow.set("UDF_DATE4",u_d4);
		  }
			
		dobj1.addRow(udfRow);
		
		addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
		logger.log(Level.INFO,"addUserDO::::::::::::::::::{0}",addUserDO);
		return  addUserDO;
	 
	}
	
	/**
	 * Updates the building that matches the form's name, site and the given type id, then updates
	 * or creates its UDF row. It returns the result of the last persistence call it made. If no
	 * building matches, buildingId stays null and no new UDF row is added.
	 */
	public DataObject saveBuildingDetails(BuildingListViewForm form, Long l1TypeId) throws Exception
	{
		String siteID = form.getSiteID();
		String buildingName = form.getBuildingName();
		String constructedOn = form.getConstructedDate();
		String description = form.getDescription();
		String  buildingArea = form.getBuildingArea();
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		   
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
			
		// new Long(siteID) throws NumberFormatException here on a null or non-numeric site id, so
		// siteID is known to be non-null once the checks below run.
		DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("BuildingDefinition",
				(new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), buildingName,QueryConstants.EQUAL)).and(new Criteria(new Column("BuildingDefinition", "SITEID"),  new Long(siteID),QueryConstants.EQUAL)).and(new Criteria(new Column("BuildingDefinition", "LEVEL1ID"),  l1TypeId,QueryConstants.EQUAL)));

		// Starts empty, so when no building matched, the containsTable check below fails and
		// buildingId stays null.
		DataObject updtDO  = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		if (editUserDO.containsTable("BuildingDefinition")) {
			 // Only the first matching row is edited. SITEID, BUILDINGNAME and LEVEL1ID were all
			 // lookup criteria, so setting them again keeps their values; only area, construction
			 // date and description can actually change.
			 Row buildingRow = editUserDO.getFirstRow("BuildingDefinition");
			if (siteID != null) {
				buildingRow.set("SITEID", new Long(siteID));
			}

			if (buildingName != null) {
				buildingRow.set("BUILDINGNAME", buildingName);
			}

			
			if (buildingArea != null) {
				buildingRow.set("BUILDINGAREA", new Long(buildingArea));
			}
			

			
			if (constructedOn != null) {
				buildingRow.set("CONSTRUCTEDON", new Long(
						DateTime.dateInLong(constructedOn, "yyyy-MM-dd")));
			}

			
			
			if (description != null) {
				buildingRow.set("BUILDINGDESC", description);
			}
			
			if (l1TypeId != null) {
				buildingRow.set("LEVEL1ID", l1TypeId);
			}
			editUserDO.updateRow(buildingRow);
			// The update result holds the saved building rows, which supply the id read below.
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
		}
			
		logger.log(Level.INFO, "updtDO::::::{0}", updtDO);
					
		Long buildingId = null;
		if (updtDO.containsTable("BuildingDefinition")) {
			// Walks every returned row and keeps the BUILDINGID of the last one; with a single
			// matched building, that is its id.
			Iterator it = updtDO.getRows("BuildingDefinition");
			Row row =null;
			while (it.hasNext()) {
				row = (Row) it.next();
				buildingId=(Long)row.get("BUILDINGID");
						
			}
		}
logger.log(Level.INFO, "buildingId::::::{0}", buildingId);

String addTableName = "Building_Fields_" + l1TypeId;
Row udfRow = null;

// If the building already has a row in the type's UDF table, that row is updated in place.
// Otherwise, when a building matched, a new row keyed by buildingId is added.
editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(addTableName,(new Criteria(new Column(addTableName,"BUILDINGID"),buildingId,QueryConstants.EQUAL)));
// Looks for the UDF row by the building id just read; the update branch edits the first row found.
if(editUserDO.containsTable(addTableName)){
	udfRow  = editUserDO.getFirstRow(addTableName);
	// Sets BUILDINGID again to the value used in the lookup, so the key stays the same.
	udfRow.set("BUILDINGID",buildingId);
	if(u_c1!= null){
			udfRow.set("UDF_CHAR1",u_c1 );
		}
	if(u_c2!= null){
		udfRow.set("UDF_CHAR2",u_c2 );
	}
	if(u_c3!= null){
		udfRow.set("UDF_CHAR3",u_c3 );
	}
	if(u_c4!= null){
		udfRow.set("UDF_CHAR4",u_c4 );
	}
	if(u_c5!= null){
		udfRow.set("UDF_CHAR5",u_c5 );
	}
	if(u_c6!= null){
		udfRow.set("UDF_CHAR6",u_c6 );
	}
	if(u_c7!= null){
		udfRow.set("UDF_CHAR7",u_c7 );
	}
	if(u_c8!= null){
		udfRow.set("UDF_CHAR8",u_c8 );
	}
	if(u_c9!= null){
		udfRow.set("UDF_CHAR9",u_c9 );
	}
	if(u_c10!= null){
		udfRow.set("UDF_CHAR10",u_c10);
	}
	if(u_c11!= null){
		udfRow.set("UDF_CHAR11",u_c11 );
	}
	if(u_c12!= null){
		udfRow.set("UDF_CHAR12",u_c12 );
	}
	 
if(u_l1!= null){
		udfRow.set("UDF_LONG1",u_l1);
	}
	if(u_l2!= null){
		udfRow.set("UDF_LONG2",u_l2);
	}
	if(u_l3!= null){
		udfRow.set("UDF_LONG3",u_l3);
	}
	if(u_l4!= null){
		udfRow.set("UDF_LONG4",u_l4);
	}
	
	if(u_d1!= null){
		udfRow.set("UDF_DATE1",u_d1);
	}
	if(u_d2!= null){
		udfRow.set("UDF_DATE2",u_d2);
	}
	if(u_d3!= null){
		udfRow.set("UDF_DATE3",u_d3);
	}
	if(u_d4!= null){
		udfRow.set("UDF_DATE4",u_d4);
	}
	// Only non-null form values were written, so existing UDF values are kept wherever the form
	// sent null.
	editUserDO.updateRow(udfRow);
	updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
	
}else if (buildingId != null) {
	// A new UDF row gets the building id plus only the non-null form values; every other column
	// stays unset.
	udfRow = new Row(addTableName);
	udfRow.set("BUILDINGID",buildingId);
	if(u_c1!= null){
			udfRow.set("UDF_CHAR1",u_c1 );
		}
	if(u_c2!= null){
		udfRow.set("UDF_CHAR2",u_c2 );
	}
	if(u_c3!= null){
		udfRow.set("UDF_CHAR3",u_c3 );
	}
	if(u_c4!= null){
		udfRow.set("UDF_CHAR4",u_c4 );
	}
	if(u_c5!= null){
		udfRow.set("UDF_CHAR5",u_c5 );
	}
	if(u_c6!= null){
		udfRow.set("UDF_CHAR6",u_c6 );
	}
	if(u_c7!= null){
		udfRow.set("UDF_CHAR7",u_c7 );
	}
	if(u_c8!= null){
		udfRow.set("UDF_CHAR8",u_c8 );
	}
	if(u_c9!= null){
		udfRow.set("UDF_CHAR9",u_c9 );
	}
	if(u_c10!= null){
		udfRow.set("UDF_CHAR10",u_c10);
	}
	if(u_c11!= null){
		udfRow.set("UDF_CHAR11",u_c11 );
	}
	if(u_c12!= null){
		udfRow.set("UDF_CHAR12",u_c12 );
	}
	 
if(u_l1!= null){
		udfRow.set("UDF_LONG1",u_l1);
	}
	if(u_l2!= null){
		udfRow.set("UDF_LONG2",u_l2);
	}
	if(u_l3!= null){
		udfRow.set("UDF_LONG3",u_l3);
	}
	if(u_l4!= null){
		udfRow.set("UDF_LONG4",u_l4);
	}
	
	if(u_d1!= null){
		udfRow.set("UDF_DATE1",u_d1);
	}
	if(u_d2!= null){
		udfRow.set("UDF_DATE2",u_d2);
	}
	if(u_d3!= null){
		udfRow.set("UDF_DATE3",u_d3);
	}
	if(u_d4!= null){
		udfRow.set("UDF_DATE4",u_d4);
	}
	editUserDO.addRow(udfRow);
	updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(editUserDO);
}


// Returns the UDF update or add result when one ran; otherwise the building update result, or the
// empty DataObject when no building matched.
return  updtDO;
	}

	
	/**
	 * Updates the floor that matches the form's name, building id and type id, then updates or
	 * creates its UDF row in Floor_Fields_ plus the type id. It returns the last persistence
	 * result.
	 */
	public DataObject saveFloorDetails(FloorDefForm form, Long l2TypeId) throws Exception
	{
		logger.log(Level.INFO, "in saveFloorDetails() l2TypeId:::::::{0}", l2TypeId);
		int buildingID = form.getBuildingID();
		
		String floorArea = form.getFloorArea();
		String floorName = form.getFloorName();
		String description = form.getDescription();		
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();		
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		
		
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
		
		// The int building id is boxed to a Long for the match. Because the int cannot be null,
		// this part of the lookup never throws.
		DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FloorDefinition",
				(new Criteria(new Column("FloorDefinition", "FLOORNAME"), floorName,QueryConstants.EQUAL)).and(new Criteria(new Column("FloorDefinition", "BUILDINGID"),  new Long(buildingID),QueryConstants.EQUAL)).and(new Criteria(new Column("FloorDefinition", "LEVEL2ID"), l2TypeId, QueryConstants.EQUAL)));
		logger.log(Level.INFO, "in saveFloorDetails() editUserDO1:::::::{0}", editUserDO);
		Row floorRow = null;
		if (editUserDO.containsTable("FloorDefinition")) {
			// Only the first match is edited. BUILDINGID, FLOORNAME and LEVEL2ID were match
			// criteria, so setting them again keeps their values; only area and description can
			// change.
			floorRow = editUserDO.getFirstRow("FloorDefinition");
			
			floorRow.set("BUILDINGID", new Long(buildingID));
					
			
			if (floorName != null) {
				floorRow.set("FLOORNAME",floorName);
			}
			
			
	
			if (floorArea != null) {
				// floorArea must parse as a long, or NumberFormatException stops the method before
				// any update.
				floorRow.set("FLOORAREA",new Long(floorArea));
			}

			
			
			if (description != null) {
				floorRow.set("FLOORDESC",description);
			}
			
			if (l2TypeId != null) {
				floorRow.set("LEVEL2ID", l2TypeId);
			}		
						
			editUserDO.updateRow(floorRow);
			
			}
			// This update sits outside the if above, so it runs on the fetched DataObject whether
			// or not a floor matched. Its result is what floorId is read from.
			editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
		
		
			
			// updtDO starts as the floor update result and is replaced by the UDF call if one
			// runs.
			DataObject updtDO  = editUserDO;
			Long floorId = null;
			if (updtDO.containsTable("FloorDefinition")) {
				// Keeps the FLOORID of the last returned row; with one matched floor, that is its
				// id.
				Iterator it = updtDO.getRows("FloorDefinition");
				Row row =null;
				while (it.hasNext()) {
					row = (Row) it.next();
					floorId=(Long)row.get("FLOORID");
				}
			}
			logger.log(Level.INFO, "floorId::::::{0}", floorId);
			
			
			String addTableName = "Floor_Fields_" + l2TypeId;
			Row udfRow = null;
			
			// The add branch below needs a non-null floorId, so a floor that was not found never
			// gets a new UDF row.
			editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(addTableName,(new Criteria(new Column(addTableName,"FLOORID"),floorId,QueryConstants.EQUAL)));
			logger.log(Level.INFO, "in saveFloorDetails() editUserDO2:::::::{0}", editUserDO);
			if(editUserDO.containsTable(addTableName)){
				
				udfRow  = editUserDO.getFirstRow(addTableName);
				// FLOORID here is floorId, taken from the update result, as in the lookup above.
				udfRow.set("FLOORID",floorId);
				if(u_c1!= null){
						udfRow.set("UDF_CHAR1",u_c1 );
					}
				if(u_c2!= null){
					udfRow.set("UDF_CHAR2",u_c2 );
				}
				if(u_c3!= null){
					udfRow.set("UDF_CHAR3",u_c3 );
				}
				if(u_c4!= null){
					udfRow.set("UDF_CHAR4",u_c4 );
				}
				if(u_c5!= null){
					udfRow.set("UDF_CHAR5",u_c5 );
				}
				if(u_c6!= null){
					udfRow.set("UDF_CHAR6",u_c6 );
				}
				if(u_c7!= null){
					udfRow.set("UDF_CHAR7",u_c7 );
				}
				if(u_c8!= null){
					udfRow.set("UDF_CHAR8",u_c8 );
				}
				if(u_c9!= null){
					udfRow.set("UDF_CHAR9",u_c9 );
				}
				if(u_c10!= null){
					udfRow.set("UDF_CHAR10",u_c10);
				}
				if(u_c11!= null){
					udfRow.set("UDF_CHAR11",u_c11 );
				}
				if(u_c12!= null){
					udfRow.set("UDF_CHAR12",u_c12 );
				}
				 
			if(u_l1!= null){
					udfRow.set("UDF_LONG1",u_l1);
				}
				if(u_l2!= null){
					udfRow.set("UDF_LONG2",u_l2);
				}
				if(u_l3!= null){
					udfRow.set("UDF_LONG3",u_l3);
				}
				if(u_l4!= null){
					udfRow.set("UDF_LONG4",u_l4);
				}
				
				if(u_d1!= null){
					udfRow.set("UDF_DATE1",u_d1);
				}
				if(u_d2!= null){
					udfRow.set("UDF_DATE2",u_d2);
				}
				if(u_d3!= null){
					udfRow.set("UDF_DATE3",u_d3);
				}
				if(u_d4!= null){
					udfRow.set("UDF_DATE4",u_d4);
				}
				// Only non-null form values were written, so existing UDF values stay wherever the
				// form sent null.
				editUserDO.updateRow(udfRow);
				updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
				
			}else if (floorId != null) {
				// A new UDF row takes the floor id plus only the non-null form values.
				udfRow = new Row(addTableName);
				udfRow.set("FLOORID",floorId);
				if(u_c1!= null){
						udfRow.set("UDF_CHAR1",u_c1 );
					}
				if(u_c2!= null){
					udfRow.set("UDF_CHAR2",u_c2 );
				}
				if(u_c3!= null){
					udfRow.set("UDF_CHAR3",u_c3 );
				}
				if(u_c4!= null){
					udfRow.set("UDF_CHAR4",u_c4 );
				}
				if(u_c5!= null){
					udfRow.set("UDF_CHAR5",u_c5 );
				}
				if(u_c6!= null){
					udfRow.set("UDF_CHAR6",u_c6 );
				}
				if(u_c7!= null){
					udfRow.set("UDF_CHAR7",u_c7 );
				}
				if(u_c8!= null){
					udfRow.set("UDF_CHAR8",u_c8 );
				}
				if(u_c9!= null){
					udfRow.set("UDF_CHAR9",u_c9 );
				}
				if(u_c10!= null){
					udfRow.set("UDF_CHAR10",u_c10);
				}
				if(u_c11!= null){
					udfRow.set("UDF_CHAR11",u_c11 );
				}
				if(u_c12!= null){
					udfRow.set("UDF_CHAR12",u_c12 );
				}
				 
			if(u_l1!= null){
					udfRow.set("UDF_LONG1",u_l1);
				}
				if(u_l2!= null){
					udfRow.set("UDF_LONG2",u_l2);
				}
				if(u_l3!= null){
					udfRow.set("UDF_LONG3",u_l3);
				}
				if(u_l4!= null){
					udfRow.set("UDF_LONG4",u_l4);
				}
				
				if(u_d1!= null){
					udfRow.set("UDF_DATE1",u_d1);
				}
				if(u_d2!= null){
					udfRow.set("UDF_DATE2",u_d2);
				}
				if(u_d3!= null){
					udfRow.set("UDF_DATE3",u_d3);
				}
				if(u_d4!= null){
					udfRow.set("UDF_DATE4",u_d4);
				}
				editUserDO.addRow(udfRow);
				updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(editUserDO);
				
			}
			logger.log(Level.INFO, "in saveFloorDetails() updtDO:::::::{0}", updtDO);
			// Returns the UDF result when a UDF call ran; otherwise it returns the floor update
			// result.
			return  updtDO;
	}
	
	
	/**
	 * Updates the room that matches the form's name, floor id and type id, then updates or creates
	 * its UDF row in Room_Fields_ plus the type id. It returns the last persistence result.
	 */
	public DataObject saveRoomDetails(RoomDefForm form, Long l3TypeId) throws Exception
	{
		String floorID = form.getFloorID();
		String roomName = form.getRoomName();
		String description = form.getDescription();
		String roomArea =form.getRoomArea(); 
		String u_c1 = form.getUdfName3();
		String u_c2 = form.getUdfName4();
		String u_c3 = form.getUdfName5();
		String u_c4 = form.getUdfName6();
		String u_c5 = form.getUdfName7();
		String u_c6 = form.getUdfName8();
		String u_c7 = form.getUdfName13();
	    String u_c8 = form.getUdfName14();
		String u_c9 = form.getUdfName15();
		String u_c10= form.getUdfName16();
		String u_c11 = form.getUdfName17();
		String u_c12 =form.getUdfName18(); 
		   
		String u_l1 = form.getUdfName1();
		String u_l2 = form.getUdfName2();
		String u_l3 = form.getUdfName11();
		String u_l4 =form.getUdfName12(); 
		
		String u_d1= form.getUdfName9();
		String u_d2=  form.getUdfName10();
		String u_d3= form.getUdfName19();
		String u_d4= form.getUdfName20();
		
		// new Long(floorID) throws NumberFormatException on a null or non-numeric floor id, so
		// floorID is already known to be non-null when it is checked below.
		DataObject editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get("RoomDefinition",
				(new Criteria(new Column("RoomDefinition", "ROOMNAME"), roomName,QueryConstants.EQUAL)).and(new Criteria(new Column("RoomDefinition", "FLOORID"),  new Long(floorID),QueryConstants.EQUAL)).and(new Criteria(new Column("RoomDefinition", "LEVEL3ID"), l3TypeId, QueryConstants.EQUAL)));

		Row roomRow = null;
		if (editUserDO.containsTable("RoomDefinition")) {
			// Only the first match is edited. FLOORID, ROOMNAME and LEVEL3ID were match criteria,
			// so setting them again keeps their values; only area and description can change.
			roomRow = editUserDO.getFirstRow("RoomDefinition");
			if (floorID != null) {
				roomRow.set("FLOORID", new Long(floorID));
			}
			
			
			
			if (roomName != null) {
				roomRow.set("ROOMNAME",roomName);
			}
			
			
	
			if (roomArea != null) {
				// roomArea must parse as a long when it is present, or NumberFormatException is
				// thrown before the update.
				roomRow.set("ROOMAREA",new Long(roomArea));
			}

								
			if (description != null) {
								roomRow.set("ROOMDESC",description);
					}
			
			if (l3TypeId != null) {
				roomRow.set("LEVEL3ID", l3TypeId);
			}					
						
			editUserDO.updateRow(roomRow);
			
			}
			// The update runs outside the if above, so it runs whether or not a room matched; the
			// room id is read from its result.
			DataObject updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
		
			Long roomId = null;
			if (updtDO.containsTable("RoomDefinition")) {
				// Keeps the ROOMID of the last returned row; with one matched room, that is its
				// id.
				Iterator it = updtDO.getRows("RoomDefinition");
				Row row =null;
				while (it.hasNext()) {
					row = (Row) it.next();
					roomId=(Long)row.get("ROOMID");
									
				}
			}
			logger.log(Level.INFO, "roomId::::::{0}", roomId);
			
			
			String addTableName = "Room_Fields_" + l3TypeId;
			Row udfRow = null;
			
			// The UDF row is looked up by the room id taken from the update result.
			editUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(addTableName,(new Criteria(new Column(addTableName,"ROOMID"),roomId,QueryConstants.EQUAL)));
			// An existing UDF row is updated in place. Otherwise, when a room matched, a new row
			// carrying roomId is added.
			if(editUserDO.containsTable(addTableName)){
				
				udfRow  = editUserDO.getFirstRow(addTableName);
				// Sets ROOMID again to the same value used in the lookup, so the key is unchanged.
				udfRow.set("ROOMID",roomId);
				if(u_c1!= null){
						udfRow.set("UDF_CHAR1",u_c1 );
					}
				if(u_c2!= null){
					udfRow.set("UDF_CHAR2",u_c2 );
				}
				if(u_c3!= null){
					udfRow.set("UDF_CHAR3",u_c3 );
				}
				if(u_c4!= null){
					udfRow.set("UDF_CHAR4",u_c4 );
				}
				if(u_c5!= null){
					udfRow.set("UDF_CHAR5",u_c5 );
				}
				if(u_c6!= null){
					udfRow.set("UDF_CHAR6",u_c6 );
				}
				if(u_c7!= null){
					udfRow.set("UDF_CHAR7",u_c7 );
				}
				if(u_c8!= null){
					udfRow.set("UDF_CHAR8",u_c8 );
				}
				if(u_c9!= null){
					udfRow.set("UDF_CHAR9",u_c9 );
				}
				if(u_c10!= null){
					udfRow.set("UDF_CHAR10",u_c10);
				}
				if(u_c11!= null){
					udfRow.set("UDF_CHAR11",u_c11 );
				}
				if(u_c12!= null){
					udfRow.set("UDF_CHAR12",u_c12 );
				}
				 
			if(u_l1!= null){
					udfRow.set("UDF_LONG1",u_l1);
				}
				if(u_l2!= null){
					udfRow.set("UDF_LONG2",u_l2);
				}
				if(u_l3!= null){
					udfRow.set("UDF_LONG3",u_l3);
				}
				if(u_l4!= null){
					udfRow.set("UDF_LONG4",u_l4);
				}
				
				if(u_d1!= null){
					udfRow.set("UDF_DATE1",u_d1);
				}
				if(u_d2!= null){
					udfRow.set("UDF_DATE2",u_d2);
				}
				if(u_d3!= null){
					udfRow.set("UDF_DATE3",u_d3);
				}
				if(u_d4!= null){
					udfRow.set("UDF_DATE4",u_d4);
				}
				// Only non-null form values were written, so existing UDF values are kept wherever
				// the form sent null.
				editUserDO.updateRow(udfRow);
				
				updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
				
			}else if (roomId != null) {
				udfRow = new Row(addTableName);
				udfRow.set("ROOMID",roomId);
				if(u_c1!= null){
						udfRow.set("UDF_CHAR1",u_c1 );
					}
				if(u_c2!= null){
					udfRow.set("UDF_CHAR2",u_c2 );
				}
				if(u_c3!= null){
					udfRow.set("UDF_CHAR3",u_c3 );
				}
				if(u_c4!= null){
					udfRow.set("UDF_CHAR4",u_c4 );
				}
				if(u_c5!= null){
					udfRow.set("UDF_CHAR5",u_c5 );
				}
				if(u_c6!= null){
					udfRow.set("UDF_CHAR6",u_c6 );
				}
				if(u_c7!= null){
					udfRow.set("UDF_CHAR7",u_c7 );
				}
				if(u_c8!= null){
					udfRow.set("UDF_CHAR8",u_c8 );
				}
				if(u_c9!= null){
					udfRow.set("UDF_CHAR9",u_c9 );
				}
				if(u_c10!= null){
					udfRow.set("UDF_CHAR10",u_c10);
				}
				if(u_c11!= null){
					udfRow.set("UDF_CHAR11",u_c11 );
				}
				if(u_c12!= null){
					udfRow.set("UDF_CHAR12",u_c12 );
				}
				 
			if(u_l1!= null){
					udfRow.set("UDF_LONG1",u_l1);
				}
				if(u_l2!= null){
					udfRow.set("UDF_LONG2",u_l2);
				}
				if(u_l3!= null){
					udfRow.set("UDF_LONG3",u_l3);
				}
				if(u_l4!= null){
					udfRow.set("UDF_LONG4",u_l4);
				}
				
				if(u_d1!= null){
					udfRow.set("UDF_DATE1",u_d1);
				}
				if(u_d2!= null){
					udfRow.set("UDF_DATE2",u_d2);
				}
				if(u_d3!= null){
					udfRow.set("UDF_DATE3",u_d3);
				}
				if(u_d4!= null){
					udfRow.set("UDF_DATE4",u_d4);
				}
				
				// The add result replaces the room update result as the value returned.
				editUserDO.addRow(udfRow);
				updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(editUserDO);
				
			}
			
			
			
			
			logger.log(Level.INFO, "updtDO::::::::::::::{0}", updtDO);
		// Returns the UDF result when a UDF call ran; otherwise it returns the room update result.
		return  updtDO;	
					
	}

}

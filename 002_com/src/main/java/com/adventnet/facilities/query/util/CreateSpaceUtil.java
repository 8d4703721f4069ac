/*
 * Turns a submitted space-definition form into persistence rows for one level of a region, site,
 * building, floor and room hierarchy. Each add method appends rows to the DataObject the caller
 * passes in and returns that same object; the methods never commit it themselves. Child and link
 * rows take their keys from rows built just before them in the same call, such as ORG_ID or
 * BUILDINGID, so the order of the steps inside each method matters. The building, floor and room
 * methods also hand uploaded files to FacilitiesSelectQueryUtil and record the returned paths in
 * attachment rows. Callers get one shared instance through getInstance.
 */
package com.adventnet.facilities.query.util;

import com.adventnet.facilities.building.form.CreateSpaceDefForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Vector;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Stateless apart from the helpers fetched in the constructor, so one instance serves every call.
 */
public class CreateSpaceUtil {

	/**
	 * Created lazily by getInstance and reused after that.
	 */
	private static CreateSpaceUtil selectQueryUtil = null;
	private ResourcesUtil rUtil = null;
	private PersistenceRemote persistRemote = null;
	private DBUtilities dbUtil = null;
	private static Logger logger = Logger.getLogger(
				CreateSpaceUtil.class.getName()
			);
	/**
	 * Used to split comma-separated strings into Vectors of tokens.
	 */
	private StringUtil strUtil = null; 

	/**
	 * Any helper lookup that throws makes construction fail, so getInstance throws and leaves
	 * selectQueryUtil null; the next call tries again.
	 */
	private CreateSpaceUtil() throws Exception {
		strUtil = new StringUtil();
		rUtil = ResourcesUtil.getInstance();
		persistRemote = rUtil.getPersistenceRemote();
		dbUtil = DBUtilities.getInstance();
	}
	
	/**
	 * Builds the instance on the first call only, and returns the cached one on every later call.
	 */
	public static CreateSpaceUtil getInstance() throws Exception {
		if(selectQueryUtil == null) {
			selectQueryUtil = new CreateSpaceUtil();
		}
		return selectQueryUtil;
	}

	/**
	 * Adds one RegionDefinition row holding the form's name and description as given, with no null
	 * or empty checks.
	 */
	public DataObject addRegionDO(DataObject regionDO, CreateSpaceDefForm f) throws Exception {

		String description = f.getRegionDescription();
		String regionName = f.getRegionName();
		
		Row regionRow = new Row("RegionDefinition");
		regionRow.set("REGIONNAME", regionName);
		regionRow.set("REGIONDESC", description);
		regionDO.addRow(regionRow);

		return regionDO;

	}
	
	/**
	 * Adds four rows in order: organization, site, postal address, and a link between organization
	 * and address.
	 */
	public DataObject addSiteDO(DataObject siteDO, CreateSpaceDefForm f) throws Exception {

		String description = f.getSiteDescription();
		String siteName = f.getSiteName();
		String regionId = f.getSiteRID();
		String siteLocation = f.getSiteLocation();
		String doorNumber = f.getDoorNumber();
		String street = f.getStreet();
		String landmark = f.getLandmark();
		String city = f.getCity();
		String postalCode = f.getPostalCode();
		String state = f.getState();
		String country = f.getCountry();

		Row r_org = new Row("AaaOrganization");
		r_org.set("NAME",siteName);

		// Creation time is stored as epoch milliseconds.
		Long st = new Long(System.currentTimeMillis());
		r_org.set("CREATEDTIME",st);
		r_org.set("DESCRIPTION",description);
		siteDO.addRow(r_org);

		Row siteRow = new Row("SiteDefinition");
		// The site row takes its SITEID from the ORG_ID held by the organization row, so the site
		// shares that row's identity; r_org must be built first.
		siteRow.set("SITEID",r_org.get("ORG_ID"));
		// A null or non-numeric region id makes new Long throw NumberFormatException, and the
		// method stops partway with the organization row already added.
		siteRow.set("REGIONID", new Long(regionId));
		siteDO.addRow(siteRow);
	
		Row aaaPostal = new Row("AaaPostalAddress");
		aaaPostal.set("DOOR_NO",doorNumber);
		aaaPostal.set("STREET",street);
		aaaPostal.set("CITY",city);
		aaaPostal.set("LANDMARK",landmark);
		aaaPostal.set("POSTALCODE",postalCode);
		aaaPostal.set("STATE",state);
		aaaPostal.set("COUNTRY",country);
		siteDO.addRow(aaaPostal);
	
		// Pairs the organization with its address by copying the key values held by the two rows
		// built above.
		Row aaaAddress = new Row("AaaOrgPostalAddr");
		aaaAddress.set("ORG_ID",r_org.get("ORG_ID"));
		aaaAddress.set("POSTALADDR_ID",aaaPostal.get("POSTALADDR_ID"));
		siteDO.addRow(aaaAddress);

		return siteDO; 

	}

	
	/**
	 * Builds a BuildingDefinition row, an FMBIAttachment image row, and one BuildingAttachment row
	 * per uploaded document. All of them are keyed by the BUILDINGID of the new building row.
	 */
	public DataObject addBuildingDO(DataObject buildingDO, CreateSpaceDefForm f,HttpServletRequest request) throws Exception {

		//For BuildingDefinition table.
		String attachments = f.getAttachments();
		String attSize = f.getAttSize();
	
		String description = f.getDescription();
		String buildingName = f.getBuildingName();
		String buildingArea = f.getBuildingArea();
		String constructedOn = f.getConstructedDate();
		String siteID = f.getBuildingSID();
		boolean enableNotify = false;
		String enableNotifyStr = f.getCheckbox();
		boolean moved = false;
		String moduleName = "Building";
		String buildingId = null;
	
		String isLeaseToStr = f.getIsLeaseTo();
		boolean isLeaseTo = false;
		boolean isLeaseBy = false;
	
		String startDate = f.getLeaseStart();
		String endDate = f.getLeaseEnd();
		String landlordName = f.getLandlordName();
		String tenantName = f.getTenantName();
		String notificationType = f.getNotificationType();
		String selected = f.getSelected();
		// Splits the comma-separated selection into a Vector.
		Vector userVector = strUtil.makeVector(selected, ",");
		Long numberOfDays = new Long(f.getBeforeDays());
		// Converts days to seconds. For example, 3 days gives 3*24*60*60 = 259200.
		Long beforeTime = numberOfDays.longValue()*24*60*60;
		String[] docAttach = f.getDocumentAttach();
		String docAttPath = null;
		String[] docAttSize = f.getDocumentAttSize();
		String[] leaseAttach = f.getLeaseAttach();
		String leaseAttPath = null;
		String[] leaseAttSize = f.getLeaseAttSize();
	
		String userdescription = f.getUserDescription();
		String createdDate = null;
		String totalPrice = f.getTotalPrice();
		String datts = "";
		String dsizes = "";
	
		// Joins the document names and sizes into comma-terminated lists. For example,
		// {"a.pdf","b.doc"} with sizes {"10","20"} gives "a.pdf,b.doc," and "10,20,". docAttSize
		// must be at least as long as docAttach, or indexing throws.
		if (docAttach != null) {
				for (int i = 0; i < docAttach.length; i++) {
					datts += docAttach[i]+",";
					dsizes += docAttSize[i]+",";
				}
				// The joined lists go to addLeaseAttachments under this module name. A non-null
				// result has its first five characters dropped before it is split into paths
				// below.
				docAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(datts, dsizes, moved, "Space",moduleName,request);
				if(docAttPath !=null){
				docAttPath = docAttPath.substring(5);
				}
			}
	
		// The checkbox counts as set only when its value is "on", in any letter case.
		if (enableNotifyStr != null && enableNotifyStr.equalsIgnoreCase("on")) {
			enableNotify = true;
		}
	
		// The match is exact and case-sensitive. Any other value, or null, leaves both flags
		// false.
		if(isLeaseToStr != null)
		{
			if(isLeaseToStr.equals("Leased To"))
			{
				isLeaseTo = true;
			}
			else if(isLeaseToStr.equals("Leased By"))
			{
				isLeaseBy = true;
			}
		}
	
		String attachPath = null;
		String leaseAtts = "";
		String leaseSizes = "";
		// Lease files are joined and stored the same way as the documents above.
		if (leaseAttach != null) { 
			for (int i = 0; i < leaseAttach.length; i++) {
				leaseAtts += leaseAttach[i]+",";
				leaseSizes += leaseAttSize[i]+",";
			}
			
			leaseAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(leaseAtts, leaseSizes, moved, "Space",moduleName,request);
			if(leaseAttPath != null){
				leaseAttPath = leaseAttPath.substring(5);
			}
		}

		Row buildingRow = new Row("BuildingDefinition");

		// The description is set only when it is non-null. Area and construction date are set only
		// when non-empty, so a blank field leaves the column unset.
		if (description != null) {	
			buildingRow.set("BUILDINGDESC", description);
		}
		buildingRow.set("BUILDINGNAME", buildingName);
		if(buildingArea != null && !buildingArea.equals("")){
			buildingRow.set("BUILDINGAREA",new Long(buildingArea));
		}
		// The site id is required. Null or non-numeric text throws NumberFormatException here.
		buildingRow.set("SITEID",new Long(siteID));
	 	
		if(constructedOn != null && !constructedOn.equals("")){
			// The date text must follow yyyy-MM-dd and is stored as a long.
			buildingRow.set("CONSTRUCTEDON",new Long(DateTime.dateInLong(constructedOn, "yyyy-MM-dd")));
		}

		buildingDO.addRow(buildingRow);			

		// The image file is stored only when a name was given; otherwise attachPath stays null.
		if (attachments != null && !attachments.equals("")) {
				attachPath = FacilitiesSelectQueryUtil.getInstance().addAttachments(attachments, attSize, moved, "Space",moduleName);
		}
	
		// The image row is added even when there is no image, so its name and path can be null.
		Row buildingImageRow = new Row("FMBIAttachment");
		buildingImageRow.set("ATTACHMENTID", buildingRow.get("BUILDINGID"));
		buildingImageRow.set("ATTACHMENTNAME", attachments);
		buildingImageRow.set("ATTACHMENTPATH", attachPath);
		buildingImageRow.set("ATTACHMENTSIZE", attSize);
		buildingDO.addRow(buildingImageRow);

		// The stored paths, names and sizes are paired by index. The loop runs once per stored
		// path, for example paths "p1,p2" with the lists above give rows (p1, a.pdf, 10) and (p2,
		// b.doc, 20). The name and size vectors therefore need at least as many tokens as the path
		// vector.
		if(docAttPath!=null){
			Vector attVec = strUtil.makeVector(docAttPath,",");
			Vector nameVec = strUtil.makeVector(datts,",");
			Vector sizeVec = strUtil.makeVector(dsizes,",");
			int size = attVec.size();
				
			for(int i=0;i<size;i++){
				String attachpth = (String)attVec.get(i);
				String attachname = (String)nameVec.get(i);
				String attachsize = (String)sizeVec.get(i);

				Row buildingDocRow = new Row("BuildingAttachment");
				buildingDocRow.set("ATTACHMENTID", buildingRow.get("BUILDINGID"));
				buildingDocRow.set("DOCUMENTNAME", attachname);
				buildingDocRow.set("DOCUMENTPATH", attachpth);
				// Here the size is stored as the raw string token.
				buildingDocRow.set("DOCUMENTSIZE", attachsize);
				buildingDO.addRow(buildingDocRow);

			}
		}
	
	return buildingDO;

	
	}
	
	/**
	 * Follows the same steps as addBuildingDO but uses Floor tables. It has no construction date,
	 * takes its parent from getFloorBID, and keys every attachment row by the new row's FLOORID.
	 */
	public DataObject addFloorDO(DataObject floorDO, CreateSpaceDefForm f,HttpServletRequest request) throws Exception {

		//For FloorDefinition table.

		String attachments = f.getAttachments();
		String attSize = f.getAttSize();
	
		String description = f.getDescription();
		String bID = f.getFloorBID();
		String floorArea = f.getFloorArea();
		String floorName = f.getFloorName();
		boolean enableNotify = false;
		String enableNotifyStr = f.getCheckbox();
		boolean moved = false;
		String moduleName = "Floor";
		String floorId = null;
	
		String isLeaseToStr = f.getIsLeaseTo();
		boolean isLeaseTo = false;
		boolean isLeaseBy = false;
	
		String startDate = f.getLeaseStart();
		String endDate = f.getLeaseEnd();
		String landlordName = f.getLandlordName();
		String tenantName = f.getTenantName();
		String notificationType = f.getNotificationType();
		String selected = f.getSelected();
		Vector userVector = strUtil.makeVector(selected, ",");
		Long numberOfDays = new Long(f.getBeforeDays());
		Long beforeTime = numberOfDays.longValue()*24*60*60;
		String[] docAttach = f.getDocumentAttach();
		String docAttPath = null;
		String[] docAttSize = f.getDocumentAttSize();
		String[] leaseAttach = f.getLeaseAttach();
		String leaseAttPath = null;
		String[] leaseAttSize = f.getLeaseAttSize();
	
		String totalPrice = f.getTotalPrice();
		String attachPath = null;
		String userdescription = f.getUserDescription();
		String createdDate = null;
		String datts = "";
		String dsizes = "";
	
		// Builds the same comma-terminated document lists as the building method, and drops the
		// first five characters of the returned path.
		if (docAttach != null) {
				for (int i = 0; i < docAttach.length; i++) {
					datts += docAttach[i]+",";
					dsizes += docAttSize[i]+",";
				}
				docAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(datts, dsizes, moved, "Space",moduleName,request);
				if(docAttPath !=null){
				docAttPath = docAttPath.substring(5);
				}
			}
	
		if (enableNotifyStr != null && enableNotifyStr.equalsIgnoreCase("on")) {
			enableNotify = true;
		}
	
		if(isLeaseToStr != null)
		{
			if(isLeaseToStr.equals("Leased To"))
			{
				isLeaseTo = true;
			}
			else if(isLeaseToStr.equals("Leased By"))
			{
				isLeaseBy = true;
			}
		}
	
		String leaseAtts = "";
		String leaseSizes = "";
		if (leaseAttach != null) { 
			for (int i = 0; i < leaseAttach.length; i++) {
				leaseAtts += leaseAttach[i]+",";
				leaseSizes += leaseAttSize[i]+",";
			}
			// Lease files go through the same call under the Floor module name.
			leaseAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(leaseAtts, leaseSizes, moved, "Space",moduleName,request);
			if(leaseAttPath != null){
				leaseAttPath = leaseAttPath.substring(5);
			}
		}
		Row floorRow = new Row("FloorDefinition");

		if (description != null) {	
			floorRow.set("FLOORDESC", description);
		}
		floorRow.set("FLOORNAME", floorName);
		// Area is optional, but a non-empty value must be numeric or new Long throws.
		if(floorArea != null && !floorArea.equals("")){
			floorRow.set("FLOORAREA",new Long(floorArea));
		}
		
		// The parent building id is required and must be numeric.
		floorRow.set("BUILDINGID",new Long(bID));
		floorDO.addRow(floorRow);

		
		if (attachments != null && !attachments.equals("")) {
			attachPath = FacilitiesSelectQueryUtil.getInstance().addAttachments(attachments, attSize, moved, "Space",moduleName);
		}
	
		// The image row is added whether or not an image file was stored.
		Row floorImageRow = new Row("FMFIAttachment");
		floorImageRow.set("ATTACHMENTID", floorRow.get("FLOORID"));
		floorImageRow.set("ATTACHMENTNAME", attachments);
		floorImageRow.set("ATTACHMENTPATH", attachPath);
		floorImageRow.set("ATTACHMENTSIZE", attSize);
		floorDO.addRow(floorImageRow);

		if(docAttPath!=null){
			Vector attVec = strUtil.makeVector(docAttPath,",");
			Vector nameVec = strUtil.makeVector(datts,",");
			Vector sizeVec = strUtil.makeVector(dsizes,",");
			int size = attVec.size();
				
			for(int i=0;i<size;i++){
				String attachpth = (String)attVec.get(i);
				String attachname = (String)nameVec.get(i);
				String attachsize = (String)sizeVec.get(i);

				Row floorDocRow = new Row("FloorAttachment");
				floorDocRow.set("ATTACHMENTID", floorRow.get("FLOORID"));
				floorDocRow.set("DOCUMENTNAME", attachname);
				floorDocRow.set("DOCUMENTPATH", attachpth);
				// The size is parsed to a long here. A non-numeric token throws
				// NumberFormatException after the floor and image rows have already been added to
				// floorDO.
				floorDocRow.set("DOCUMENTSIZE",Long.parseLong(attachsize));
				floorDO.addRow(floorDocRow);

			}
		}

		return floorDO;

	}


	/**
	 * Follows the same steps as addBuildingDO but uses Room tables. It adds an optional room type,
	 * takes its parent from getRoomFID, and keys every attachment row by the new row's ROOMID.
	 */
	public DataObject addRoomDO(DataObject roomDO, CreateSpaceDefForm f,HttpServletRequest request) throws Exception{

		//For RoomDefinition Table.
		String attachments = f.getAttachments();
		String attSize = f.getAttSize();
	
		String description = f.getDescription();
		String roomName = f.getRoomName();
		String roomArea = f.getRoomArea();
		String floorID = f.getRoomFID();
		String roomCategory = f.getRoomCategory();
		boolean enableNotify = false;
		String enableNotifyStr = f.getCheckbox();
		String roomType = f.getRoomType();
		boolean moved = false;
		String moduleName = "Room";
		String roomId = null;
	
		String isLeaseToStr = f.getIsLeaseTo();
		boolean isLeaseTo = false;
		boolean isLeaseBy = false;
	
		String startDate = f.getLeaseStart();
		String endDate = f.getLeaseEnd();
		String landlordName = f.getLandlordName();
		String tenantName = f.getTenantName();
		String notificationType = f.getNotificationType();
		String selected = f.getSelected();
		Vector userVector = strUtil.makeVector(selected, ",");
		Long numberOfDays = new Long(f.getBeforeDays());
		Long beforeTime = numberOfDays.longValue()*24*60*60;
		String[] docAttach = f.getDocumentAttach();
		String docAttPath = null;
		String[] docAttSize = f.getDocumentAttSize();
		String[] leaseAttach = f.getLeaseAttach();
		String leaseAttPath = null;
		String[] leaseAttSize = f.getLeaseAttSize();
	
		String totalPrice = f.getTotalPrice();
		String attachPath = null;
	
		String userdescription = f.getUserDescription();
		String createdDate = null;
		String statusId = f.getStatusId();
		String datts = "";
		String dsizes = "";
	
		// Document names and sizes are joined, stored, and trimmed as in the other two methods.
		if (docAttach != null) {
				for (int i = 0; i < docAttach.length; i++) {
					datts += docAttach[i]+",";
					dsizes += docAttSize[i]+",";
				}
				docAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(datts, dsizes, moved, "Space",moduleName,request);
				if(docAttPath!=null){
					docAttPath = docAttPath.substring(5);
				}
			}
	
		if (enableNotifyStr != null && enableNotifyStr.equalsIgnoreCase("on")) {
			enableNotify = true;
		}
	
		if(isLeaseToStr != null)
		{
			if(isLeaseToStr.equals("Leased To"))
			{
				isLeaseTo = true;
			}
			else if(isLeaseToStr.equals("Leased By"))
			{
				isLeaseBy = true;
			}
		}
	
		String leaseAtts = "";
		String leaseSizes = "";
		if (leaseAttach != null) { 
			for (int i = 0; i < leaseAttach.length; i++) {
				leaseAtts += leaseAttach[i]+",";
				leaseSizes += leaseAttSize[i]+",";
			}
			leaseAttPath = FacilitiesSelectQueryUtil.getInstance().addLeaseAttachments(leaseAtts, leaseSizes, moved, "Space",moduleName,request);
			if(leaseAttPath != null){
				leaseAttPath = leaseAttPath.substring(5);
			}
		}

		Row roomRow = new Row("RoomDefinition");

		if (description != null) {	
			roomRow.set("ROOMDESC", description);
		}
		roomRow.set("ROOMNAME", roomName);

		if(roomArea != null && !roomArea.equals("")){
			roomRow.set("ROOMAREA",new Long(roomArea));
		}
	
		// The room type is stored as a numeric id and only when given. A non-empty non-numeric
		// value throws.
		if(roomType != null && !roomType.equals("")){
			roomRow.set("ROOMTYPE",new Long(roomType));
		}

		// The floor id is required; null or non-numeric text throws NumberFormatException.
		roomRow.set("FLOORID",new Long(floorID));
		roomDO.addRow(roomRow);			


		if (attachments != null && !attachments.equals("")) {
			attachPath = FacilitiesSelectQueryUtil.getInstance().addAttachments(attachments, attSize, moved, "Space",moduleName);
		}
	
		// The image row is always added, carrying null name and path when no image was sent.
		Row roomImageRow = new Row("FMRIAttachment");
		roomImageRow.set("ATTACHMENTID", roomRow.get("ROOMID"));
		roomImageRow.set("ATTACHMENTNAME", attachments);
		roomImageRow.set("ATTACHMENTPATH", attachPath);
		roomImageRow.set("ATTACHMENTSIZE", attSize);
		roomDO.addRow(roomImageRow);


	 	// Adds one RoomAttachment row per stored path, matched by index with the joined name and
	 	// size lists.
	 	if(docAttPath!=null){
			Vector attVec = strUtil.makeVector(docAttPath,",");
			Vector nameVec = strUtil.makeVector(datts,",");
			Vector sizeVec = strUtil.makeVector(dsizes,",");
			int size = attVec.size();
				
			for(int i=0;i<size;i++){
				String attachpth = (String)attVec.get(i);
				String attachname = (String)nameVec.get(i);
				String attachsize = (String)sizeVec.get(i);

				Row roomDocRow = new Row("RoomAttachment");
				roomDocRow.set("ATTACHMENTID", roomRow.get("ROOMID"));
				roomDocRow.set("DOCUMENTNAME", attachname);
				roomDocRow.set("DOCUMENTPATH", attachpth);
				// As in the building method, the size stays a string token.
				roomDocRow.set("DOCUMENTSIZE", attachsize);
				roomDO.addRow(roomDocRow);

			}
		}

		// Returns the same DataObject that was passed in, now holding the room rows.
		return roomDO;
	
	}
	
	
}

package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the DataObjects for adding and editing floor and room records, together with their image
 * row, document attachment rows and user-defined field rows.
 */
public class FacilitiesSelectQueryUtil {

	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

	private StringUtil strUtil = new StringUtil();

	/**
	 * Adds to floorDO a FloorDefinition row, always one FMFIAttachment row, one FloorAttachment
	 * row per uploaded document, and the UDF rows when a Floor_Fields table exists for the level 2
	 * id. level2TypeID must be numeric, or new Long throws NumberFormatException.
	 */
	public DataObject addFloorDO(DataObject floorDO,
			FloorDefForm f, HttpServletRequest request) throws Exception {
		String level2TypeID = f.getLevel2ID();
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		String attPath = f.getAttPath();
		String attachSize = f.getAttSize();
		String[] docAttach = f.getDocumentAttach();
		String docAttPath=null;
		String[] docAttSize = f. getDocumentAttSize();
		String leaseAttachments = f.getLeaseAttach();
		String leaseAttPath =null ;
		String leaseAttSize =f.getLeaseAttSize();
		String description = f.getDescription();
		int buildingID = f.getBuildingID();
		String floorArea = f.getFloorArea();
		String floorName = f.getFloorName();
		boolean enableNotify = false;
	   	String[] checkbox = f.getCheckbox();
	   	boolean moved=false;
		String moduleName="Floor";
		String floorId = null;
		String documentAttachmentPaths[]=f.getDocumentAttachments();
		f.getTotalPrice();
		f.getStatusId();
		f.getUserDescription();
		String createdDate = null;
		String datts="";
		String dsizes="";
		// docAttSize must have at least as many entries as docAttach, or this loop throws
		// ArrayIndexOutOfBoundsException. Each entry gets a trailing comma, so names
		// {"a.pdf","b.doc"} with sizes {"10","20"} give "a.pdf,b.doc," and "10,20,".
		if(docAttach!=null){
			for(int i=0;i<docAttach.length;i++)
			{
				datts+=docAttach[i]+",";
				dsizes+=docAttSize[i]+",";
			}

			docAttPath = addLeaseAttachments(datts,dsizes,moved,"Space",moduleName,request);
			if(docAttPath!=null)
			{
				// Drops the first five characters of the returned path list, so a returned string
				// shorter than five characters throws StringIndexOutOfBoundsException.
				docAttPath = docAttPath.substring(5);
			}
		}

		Row floorRow = new Row("FloorDefinition");
		if (description != null) {
			floorRow.set("FLOORDESC", description);
		}
		floorRow.set("FLOORNAME", floorName);
		if (floorArea != null && !floorArea.equals("")) {
			floorRow.set("FLOORAREA", new Long(floorArea));
		}
		floorRow.set("BUILDINGID", new Long(buildingID));
		floorRow.set("LEVEL2ID", new Long(level2TypeID));

		floorDO.addRow(floorRow);
		String attachPath = null;
		
		logger.log(Level.FINE, "attach::::::{0}", attach);
		if (attach != null &&!attach.equals("")) 
		{
			// The match is case-sensitive and has no dot, so "plan.DWG" goes through
			// newAddAttachments while any name ending in "dwg" goes through getImgFile.
			if(attach.endsWith("dwf")||attach.endsWith("dwg")||attach.endsWith("dxf")) {
				logger.log(Level.FINE, "in dwf dwg dxf loop::::::{0}", attach);
				attachPath = getImgFile(attach,attachSize,moved,"Space",moduleName, new Long(buildingID));
			}
			else {
				attachPath = newAddAttachments(attach,attachSize,moved,"Space",moduleName, request);
			}
			logger.log(Level.FINE, "attachPath::::::{0}", attachPath);
		}
		
		// The image row is added even when no image was uploaded, and then carries null name and
		// path.
		Row floorImageRow = new Row("FMFIAttachment");
		// The key is read from floorRow so that the image row and the document rows carry the same
		// FLOORID value as the floor row.
		floorImageRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
		floorImageRow.set("ATTACHMENTNAME",attach);
		floorImageRow.set("ATTACHMENTPATH",attachPath);
		floorImageRow.set("ATTACHMENTSIZE",attachSize);
		floorDO.addRow(floorImageRow);

		if (docAttPath!=null){
			// The three vectors are matched by position, so name and size lists must hold at least
			// as many entries as the path list.
			Vector pathVec = strUtil.makeVector(docAttPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = pathVec.size();
			for(int i=0;i<size;i++)
			{
			String attachpth = (String)pathVec.get(i);
		     String attachname = (String)nameVec.get(i);
		     String attachsize = (String)sizeVec.get(i);

				Row floorDocRow = new Row("FloorAttachment");
				floorDocRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
				floorDocRow.set("DOCUMENTNAME",attachname);
				floorDocRow.set("DOCUMENTPATH",attachpth);
				// A non-numeric document size throws NumberFormatException here.
				floorDocRow.set("DOCUMENTSIZE",Long.parseLong(attachsize));
				floorDO.addRow(floorDocRow);
			}
		}

		// For level 2 id "3" this gives "Floor_Fields_3". UDF rows are added only if
		// DynamicSpacePTDefinition has a row with that table name.
		String udfTable = "Floor_Fields_" + level2TypeID;
		try {
			DataObject buildUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (buildUDFDO.containsTable("DynamicSpacePTDefinition")) {
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);

				if (udfVector.size() > 0) {
					floorDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, floorDO, floorRow.get("FLOORID"), udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while inserting in Floor UDF Fields ");
		}

		return floorDO;
	}

	

	/**
	 * This method would return the DataObject of adding a new Room under Floor
	 * level
	 *
	 * @param roomDO
	 *            DataObject the room rows are added to
	 * @param f
	 *            RoomDefForm
	 * @return DataObject roomDO
	 */

	public DataObject addRoomDO(DataObject roomDO,
			RoomDefForm f, HttpServletRequest request) throws Exception {
		
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		
		String attPath = f.getAttPath();
		String attachSize = f.getAttSize();
		String level3TypeID = f.getLevel3ID();

		// The level 3 type decides the room category and room type, and either may be absent from
		// the map.
		HashMap level3TypeHash = FDAssetUtil.getInstance().getCategoryAndRoomType(new Long(level3TypeID),"level3Type");

		Long roomCategory = null;
		Long roomType = null;
		if(level3TypeHash.get("roomCategory")!= null)
		{
			roomCategory = (Long)level3TypeHash.get("roomCategory");
		}
		if(level3TypeHash.get("roomType")!= null)
		{
			roomType = (Long)level3TypeHash.get("roomType");
		}
		String[] docAttach = f.getDocumentAttach();
		String docAttPath=null;
		String[] docAttSize = f.getDocumentAttSize();
		String description = f.getDescription();
		String roomName = f.getRoomName();
		String roomArea = f.getRoomArea();
		String floorID = f.getFloorID();
		boolean moved=false;
		String moduleName="Room";
		String roomId=null;
		String documentAttachmentPaths[]=f.getDocumentAttachments();
		String documentAttachmentPath = null;

		f.getTotalPrice();
		f.getStatusId();
		f.getUserDescription();
		String createdDate = null;
	   	String datts ="";
		String dsizes="";
		if(docAttach!=null){
			for(int i=0;i<docAttach.length;i++)
			{
				datts+=docAttach[i]+",";
				dsizes+=docAttSize[i]+",";
			}

			docAttPath = addLeaseAttachments(datts,dsizes,moved,"Space",moduleName, request);
			if(docAttPath!=null)
			{
				docAttPath = docAttPath.substring(5);
			}
		}

		String attachPath = null;


		Row roomRow = new Row("RoomDefinition");
		if(description != null)
		{
		roomRow.set("ROOMDESC",description);
		}
		roomRow.set("ROOMNAME",roomName);
		// A category of -1 is not written to the row.
		if (roomCategory != null && roomCategory.intValue()!= -1 ) {
			roomRow.set("ROOMCATEGORYID", roomCategory);
		}
		if (roomType != null && !roomType.equals("") ) {
			roomRow.set("ROOMTYPE", roomType);
		}
		if(roomArea !=null && !roomArea.equals(""))
		{
		roomRow.set("ROOMAREA",new Long(roomArea));
		}
		roomRow.set("FLOORID",new Long(floorID));
		roomRow.set("LEVEL3ID",new Long(level3TypeID));
		roomDO.addRow(roomRow);
		
		if (attach != null &&!attach.equals("")) {
			attachPath = newAddAttachments(attach,attachSize,moved,"Space",moduleName, request);

		}
		
		Row roomImageRow = new Row("FMRIAttachment");
		roomImageRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
		roomImageRow.set("ATTACHMENTNAME",attach);
		roomImageRow.set("ATTACHMENTPATH",attachPath);
		roomImageRow.set("ATTACHMENTSIZE",attachSize);
		roomDO.addRow(roomImageRow);
		if (docAttPath!=null){
			Vector pathVec = strUtil.makeVector(docAttPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = pathVec.size();
			for(int i=0;i<size;i++)
			{
		     String attachpth = (String)pathVec.get(i);
		     String attachname = (String)nameVec.get(i);
		     String attachsize = (String)sizeVec.get(i);
			Row roomDocRow = new Row("RoomAttachment");
			roomDocRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
			roomDocRow.set("DOCUMENTNAME",attachname);
			roomDocRow.set("DOCUMENTPATH",attachpth);
			roomDocRow.set("DOCUMENTSIZE",attachsize);
			roomDO.addRow(roomDocRow);
			}
		}

		// For level 3 id "7" this gives "Room_Fields_7". Errors while adding UDF rows are logged,
		// and roomDO is returned without them.
		String udfTable = "Room_Fields_" + level3TypeID;
		try {
			DataObject buildUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (buildUDFDO.containsTable("DynamicSpacePTDefinition")) {
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if (udfVector.size() > 0) {
					roomDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, roomDO, roomRow.get("ROOMID"), udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while inserting Room UDF Fields ::{0}", e);
		}

		return roomDO;
	}

	public HashMap getBuildingDetails(String bid) throws Exception
	{
		HashMap buildingHash = new HashMap();

		return buildingHash;
	}

	/**
	 * Changed FloorDefinition columns and an existing image row are written straight away. The
	 * returned DataObject holds only rows the caller still has to add: a missing image row, the
	 * document rows and the UDF rows.
	 */
	public DataObject updateFloorDO(FloorDefForm f, HttpServletRequest request) throws Exception {
	
		Long FloorId = null;
		if (f.getFloorID() != null) {
			FloorId = (Long.parseLong(f.getFloorID()));
		}
		
		String level2TypeID = f.getLevel2ID();

		HashMap bHash = new HashMap();
		bHash = FDAssetUtil.getInstance().getEditFloorDetails(FloorId);

		// The floor details must contain BuildingId, or toString throws NullPointerException.
		String buildingID=bHash.get("BuildingId").toString();

	  	String escalateid=null;
		if(bHash.get("escalateton_Id") != null)
		{
			escalateid= (String) bHash.get("escalateton_Id");
		}

		String bHash_Sitename =(String) bHash.get("Sitename");
		String bHash_FloorName=(String) bHash.get("FloorName");
		Long bHash_FloorArea=null;
		String bHash_FloorDesc=null;
		if(bHash.get("FloorArea") != null)
		{
		bHash_FloorArea =Long.parseLong((String) bHash.get("FloorArea"));
		}
		if(bHash.get("FloorArea") != null)
		{
		bHash_FloorDesc =(String) bHash.get("FloorDesc");
		}

		String bHash_AttachName=null;
		if(bHash.get("attachName") != null)
		{
		bHash_AttachName=(String) bHash.get("attachName");
		}

		Long bHash_AttachSize=null;
		if(bHash.get("attachSize") != null)
		{
		bHash_AttachSize=((Long) bHash.get("attachSize")).longValue();
		}
		String bHash_AttachPath=null;
		if(bHash.get("Path") != null)
		{
		bHash_AttachPath=(String) bHash.get("Path");
		}
		long bHash_LeaseId=0;

		String bHash_DocAttachName=null;
	   	String bHash_DocAttachSize=null;
		String bHash_DocAttachpath=null;
		String bHash_totalPrice=null;
		String bHash_userDesc=null;
	   	String bHash_createdBy=null;


		 if((bHash.get("docAttachName") != null))
		 {
		 bHash_DocAttachName=(String) bHash.get("docAttachName");
		 }
		 if((bHash.get("docAttachSize") != null))
		 {
		 bHash_DocAttachSize=(String) bHash.get("docAttachSize");
		 }
		 if((bHash.get("docAttachpath")) != null)
		 {
		bHash_DocAttachpath=(String) bHash.get("docAttachpath");
		 }


		String Update_attachments = null;
		String att_Size = null;
		
		if(f.getAttach() != null)
		{
			Update_attachments =f.getAttach();
		}

		String attSize=null;
		if(f.getAttSize()!=null)
		{
		att_Size=f.getAttSize();
		attSize=att_Size.trim();
		
		}
		Long Update_attSize=null;
		// A null or blank size leaves Update_attSize null.
		if(attSize != null && attSize != "" && !attSize.equals(""))
		{
		Update_attSize = (Long.parseLong(attSize));
		}


		long mill=System.currentTimeMillis();
		String Update_description =null;
		if (f.getDescription() != null) {
			Update_description = f.getDescription();
		}

		
		String Update_FloorName = f.getFloorName();

		Long Update_FloorArea=null;
		if(f.getFloorArea() !=null && !f.getFloorArea().equals(""))
		{
		Update_FloorArea = (Long.parseLong(f.getFloorArea()));
		}

		String Update_BuildingID = ""+f.getBuildingID();
		Update_BuildingID=Update_BuildingID.trim();
		String Construted_on=null;
		long Update_ConstructedOn=0;
		String Update_constructedOn =null;
		if(f.getConstructedDate() != null)
		{
		Update_constructedOn = f.getConstructedDate();

		if (Update_constructedOn != null && !Update_constructedOn.equals("")) {
			Construted_on =(String)String.valueOf(new Long(DateTime.dateInLong(Update_constructedOn, "yyyy-MM-dd")));
			Update_ConstructedOn = Long.parseLong(Construted_on);
			}
		}

		String Update_siteID = f.getSiteID();
		// The site id must be numeric, or Long.parseLong throws NumberFormatException.
		Long update_siteID= new Long(Long.parseLong(Update_siteID));
		boolean Update_moved=false;
		String Update_moduleName="Floor";
		String Update_isLeaseToStr=null;
		if(f.getIsLeaseTo() != null)
		{
		Update_isLeaseToStr = f.getIsLeaseTo();
		}

		String[] Update_documentAttachName=null;
		String[] Update_documentAttSize = null;
		String Update_documentAttachmentPath =null;
		Update_documentAttachName=f.getDocumentAttach();
		Update_documentAttSize=f.getDocumentAttSize();
		String datts ="";
	   	String dsizes ="";

         if(Update_documentAttachName!=null){

			for(int i=0;i<Update_documentAttachName.length;i++)
			 {

				datts+=Update_documentAttachName[i]+",";
				dsizes+=Update_documentAttSize[i]+",";

			}

			Update_documentAttachmentPath = addLeaseAttachments(datts,dsizes,Update_moved,"Space",Update_moduleName, request);
			if(Update_documentAttachmentPath != null)
			{
			Update_documentAttachmentPath = Update_documentAttachmentPath.substring(5);
			}
         }

		DataObject FloorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		int ii=0;

		String Update_attPath =null;



		// A new image needs a numeric size, because Long.toString unboxes Update_attSize and a
		// null size throws NullPointerException.
		if(Update_attachments != null )
		{

			if(Update_attachments.endsWith("dwf")||Update_attachments.endsWith("dwg")||Update_attachments.endsWith("dxf")) {
				logger.log(Level.FINE, "in dwf dwg dxf loop: in Update mode:::::{0}", Update_attachments);
				Update_attPath = getImgFile(Update_attachments,Long.toString(Update_attSize),Update_moved,"Space",Update_moduleName, new Long(buildingID));

			}
			else {
				Update_attPath = newAddAttachments(Update_attachments,Long.toString(Update_attSize),Update_moved,"Space",Update_moduleName, request);
			}

		}
		logger.log(Level.FINE, "Update_attPath: in UpdateMode:::::{0}", Update_attPath);


		UpdateQueryImpl Upql = new UpdateQueryImpl("FloorDefinition");
		// ii counts the columns set, and the update runs only when it is above zero. The form's
		// floor name and description must be non-null for these equals calls.
		if(!Update_FloorName.equals(bHash_FloorName))
		{
			Upql.setUpdateColumn("FLOORNAME",Update_FloorName);
		ii=ii+1;
		}
		// LEVEL2ID is set whenever it is given, so the update always runs when the form carries a
		// level 2 id.
		if(level2TypeID!=null)
		{
			Upql.setUpdateColumn("LEVEL2ID",new Long(level2TypeID));
			ii=ii+1;
		}
		if(!Update_description.equals(bHash_FloorDesc))
		{
			Upql.setUpdateColumn("FLOORDESC",Update_description);
			ii=ii+1;
		}


		  if(Update_FloorArea!=bHash_FloorArea)
		{
			Upql.setUpdateColumn("FLOORAREA",Update_FloorArea);
			ii=ii+1;
		}


		if(buildingID!=Update_BuildingID){
			Upql.setUpdateColumn("BUILDINGID",(new Long(Update_BuildingID)));
		ii=ii+1;
			}

	

if(ii!=0)
{
		

		Criteria c1 = new Criteria(new Column("FloorDefinition", "FLOORID"), FloorId, QueryConstants.EQUAL);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
}

		//Floor Image Details
		DataObject FloorImgDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FMFIAttachment", new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), FloorId, QueryConstants.EQUAL));
		DataObject updtDO = null;
		// With no new image data, an existing image row is blanked rather than deleted. If there
		// is none, a blank row is queued in FloorDO.
		if(Update_attachments == null && Update_attSize == null && Update_attPath == null) 
		{
			if(Update_attachments == null && Update_attSize == null && Update_attPath == null)
			{
				Row floorImageRow = new Row("FMFIAttachment");
				String nullInput = null;
				floorImageRow.set("ATTACHMENTID",FloorId);
				floorImageRow.set("ATTACHMENTNAME",nullInput);
				floorImageRow.set("ATTACHMENTPATH",nullInput);
				floorImageRow.set("ATTACHMENTSIZE",nullInput);
				if(FloorImgDO.containsTable("FMFIAttachment")){
					FloorImgDO.updateRow(floorImageRow);
					updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FloorImgDO);
				}
				else {
					FloorDO.addRow(floorImageRow);
				}
			}
		}
		else if(FloorImgDO.containsTable("FMFIAttachment"))
		{
			Row floorImageRow = new Row("FMFIAttachment");
			floorImageRow.set("ATTACHMENTID",FloorId);
			if(Update_attachments !=null){
				floorImageRow.set("ATTACHMENTNAME",Update_attachments);
			}
			if(Update_attPath !=null){
				floorImageRow.set("ATTACHMENTPATH",Update_attPath);
			}
			if(Update_attSize !=null){
				floorImageRow.set("ATTACHMENTSIZE",Update_attSize);
			}
			FloorImgDO.updateRow(floorImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FloorImgDO);
		}
		else {
			Row floorImageRow = new Row("FMFIAttachment");
			floorImageRow.set("ATTACHMENTID",FloorId);
			floorImageRow.set("ATTACHMENTNAME",Update_attachments);
			floorImageRow.set("ATTACHMENTPATH",Update_attPath);
			floorImageRow.set("ATTACHMENTSIZE",Update_attSize);
			FloorDO.addRow(floorImageRow);
		}

		  // Every stored document row for the floor is deleted at once, before the new rows are
		  // only queued in FloorDO. Documents not resubmitted are dropped, and the floor keeps no
		  // documents unless the caller persists FloorDO.
		  Criteria fAttach = new Criteria(new Column("FloorAttachment", "ATTACHMENTID"), FloorId, QueryConstants.EQUAL);
		  ResourcesUtil.getInstance().getPersistenceRemote().delete(fAttach);

		  if(Update_documentAttachName != null || Update_documentAttSize != null || Update_documentAttachmentPath != null) 
		  {
			Vector attVec = strUtil.makeVector(Update_documentAttachmentPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = attVec.size();
			
			for(int i=0;i<size;i++)
			{

		     	String attachpth = (String)attVec.get(i);
		     	String attachname = (String)nameVec.get(i);
		     	String attachsize = (String)sizeVec.get(i);
		     	Row floorDocRow = new Row("FloorAttachment");
				floorDocRow.set("ATTACHMENTID",FloorId);
				floorDocRow.set("DOCUMENTNAME",attachname);
				floorDocRow.set("DOCUMENTPATH",attachpth);
				floorDocRow.set("DOCUMENTSIZE",new Long(attachsize));
				FloorDO.addRow(floorDocRow);
			}
		     
		  }

		String udfTable = "Floor_Fields_" + level2TypeID;
		try {
			DataObject floorUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (floorUDFDO.containsTable("DynamicSpacePTDefinition")) {

				// Stored UDF rows are deleted before the new ones are queued. An exception after
				// this point leaves them deleted and is logged only at FINE level.
				Criteria Bc = new Criteria(new Column(udfTable, "FLOORID"), FloorId, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(Bc);
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if (udfVector.size() > 0) {
					FloorDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, FloorDO, FloorId, udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.FINE, "Exception while updating Floor UDF Fields");
		}

		return FloorDO;

	}


}

package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.facilities.space.form.FDCreateBulkSpaceForm;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil {
	//declarations
	private StringUtil strUtil = new StringUtil();
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

	/*
	 * Returns the DataObject for building to which the bulk space has to be added
	 *
	 */

	public DataObject addBulkSpace(DataObject bulkDO,FDCreateBulkSpaceForm f,HttpServletRequest request) throws Exception{
		String floorName = null;
		String cr = "SR";

		//BUILDING
		String bName = f.getBuildingName();
		String siteId= f.getSiteId();
		String defLeaseStatusId = "1";

		String level1TypeID = f.getLevel1ID();
		String buildingId = null;

		String isBuildingPresent = FDAssetUtil.getInstance().isBuildingPresentForLevel1(bName,siteId,level1TypeID);
		//if building is not present
		Row buildingRow = new Row("BuildingDefinition");
		if(isBuildingPresent.equals("false")){
			buildingRow.set("BUILDINGNAME", bName);
			buildingRow.set("SITEID", new Long(siteId));
			buildingRow.set("LEVEL1ID", new Long(level1TypeID));
			bulkDO.addRow(buildingRow);

			//BUILDING ATTACHMENT


			Row buildingImageRow = new Row("FMBIAttachment");
			buildingImageRow.set("ATTACHMENTID",buildingRow.get("BUILDINGID"));
			bulkDO.addRow(buildingImageRow);



			//BUILDING DETAILS
			Row leaseStatusRow = new Row("BuildingOwnershipDetails");
			leaseStatusRow.set("BUILDINGID",buildingRow.get("BUILDINGID"));
			leaseStatusRow.set("LEASEID",new Long(defLeaseStatusId));
			bulkDO.addRow(leaseStatusRow);


		}
		else{
			//get building id
			buildingId = FDAssetUtil.getInstance().getBuildingIDForLevel(bName, new Long(siteId), new Long(level1TypeID));

		}
		if(f.getBulkSpaceString() != null){
			String bulkSpaceString = f.getBulkSpaceString();
			String bulkSpaceStringArray[] = bulkSpaceString.trim().split("@@@");
			for(int i =0; i < bulkSpaceStringArray.length; i++){
				String level2stringArray[] = bulkSpaceStringArray[i].split(",");
				if(level2stringArray.length == 3){
				String level2TypeID = null;
				String level2TypeIDString[] = null;
				String noLevel2String[] = null;
				int noOfLevel2 = 0;
				String level2string=null;
				String level2detailsStringArray[] = null;

				if(level2stringArray[0] != null){
					level2TypeIDString= level2stringArray[0].split("=");
					level2TypeID= level2TypeIDString[1];
				}

				if(level2stringArray[1] != null){
					noLevel2String = level2stringArray[1].split("=");
					if(noLevel2String[1] != null && !noLevel2String[1].equals("")){
						noOfLevel2 =  Integer.parseInt(noLevel2String[1]);
					}
				}
				if(noOfLevel2 > 0){
					level2string = level2stringArray[2];
					level2string= level2string.replaceFirst("#@#","");
				}
				if(level2string != null){
					level2detailsStringArray = level2string.split("#@#");
					for(int j=0; j< level2detailsStringArray.length; j++){
						String level2detailsString = level2detailsStringArray[j];
						level2detailsString = level2detailsString.replaceFirst("PPPP","");
						String FloorDetails[] = level2detailsString.split("PPPP");
						if(FloorDetails.length > 0){
							String[] floorNameString =FloorDetails[0].split("=");
							if(floorNameString.length>1){
								String FloorName = floorNameString[1];
								if(FloorName!=null && !FloorName.equals("")){




								//FLOOR DETAILS
									Row floorRow = new Row("FloorDefinition");
									floorRow.set("FLOORNAME",FloorName);
									if(isBuildingPresent.equals("true")){
										floorRow.set("BUILDINGID",new Long(buildingId));
									}
									else{
										floorRow.set("BUILDINGID",buildingRow.get("BUILDINGID"));
									}
									floorRow.set("LEVEL2ID",new Long(level2TypeID.trim()));
									bulkDO.addRow(floorRow);

									//FLOOR ATTACHMENT

										Row floorImageRow = new Row("FMFIAttachment");
										floorImageRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
										bulkDO.addRow(floorImageRow);


									//FLOOR END

									if(FloorDetails.length == 2)
									{
										String level2detailsString1 = FloorDetails[1];
										String level3Array[] = level2detailsString1.split("QQQQ");
										if(level3Array.length > 0){
											for(int k = 0; k < level3Array.length; k++){
												String level3Details[] = level3Array[k].split("=");
												String level3TypeID = level3Details[0];
												String level3TypeName = null;
												if(level3TypeID != null && !level3TypeID.equals("")){
													level3TypeName = FDAssetUtil.getInstance().getLevel3TypeName( new Long(level3TypeID));
												}
												String level3StringOrder = level3Details[1];
												if(level3StringOrder !=null && !level3StringOrder.equals("")){
													String level3IndexArray[] = level3StringOrder.split("-");
													if(level3IndexArray.length==2 && level3TypeID != null && !level3TypeID.equals("")){
														int startindex = Integer.parseInt(level3IndexArray[0].trim());
														int endindex = Integer.parseInt(level3IndexArray[1].trim());
														for( int l= startindex; l <= endindex; l ++ ){
															String level3Name = level3TypeName+ l;

														//Insert values to room
														//ROOM DETAILS
															Row roomRow = new Row("RoomDefinition");
															roomRow.set("FLOORID",floorRow.get("FLOORID"));
															roomRow.set("ROOMNAME",level3Name);
															roomRow.set("LEVEL3ID",level3TypeID);
															HashMap level3TypeHash = FDAssetUtil.getInstance().getCategoryAndRoomType(new Long(level3TypeID),"level3Type");
															Long roomCategory = null;
															Long roomType = null;
															if(level3TypeHash.get("roomCategory") != null){
																roomCategory = (Long)level3TypeHash.get("roomCategory");
															}
															if(level3TypeHash.get("roomType") != null){
																roomType= (Long)level3TypeHash.get("roomType");

															}
															roomRow.set("ROOMCATEGORYID",roomCategory);
															roomRow.set("ROOMTYPE",roomType);
															bulkDO.addRow(roomRow);
															//ROOM ATTACHMENT

															Row roomImageRow = new Row("FMRIAttachment");
															roomImageRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
															bulkDO.addRow(roomImageRow);
															//ROOM END

														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
				} //END FLOOR
			}
			}
		}

		return bulkDO;
	}

	public DataObject updateRoomDO(RoomDefForm f,HttpServletRequest request) throws Exception
		{
			//Retrieval section
			Long RoomId=null;
			if(f.getRoomId()!=null)
				{
				RoomId =  Long.parseLong(f.getRoomId());
			}
			String level3TypeID= f.getLevel3ID();
			HashMap bHash = new HashMap();
			bHash=FDAssetUtil.getInstance().getEditRoomDetails(RoomId);
			System.out.println("bHash::::"+bHash);
			String bHash_Sitename = (String)bHash.get("Sitename");
			String bHash_RoomName=(String)bHash.get("RoomName");
			String bHash_FloorID=Long.toString((Long)bHash.get("FloorId"));
			Long bHash_RoomArea = null;
			String bHash_RoomDesc = null;
			if(bHash.get("RoomArea")!=null){
				bHash_RoomArea=Long.parseLong((String)bHash.get("RoomArea"));
			}
			if(bHash.get("RoomDesc")!=null){
				bHash_RoomDesc=(String)bHash.get("RoomDesc");
			}

			String bHash_AttachName=null;
			if(bHash.get("attachName")!=null){
				bHash_AttachName=(String)bHash.get("attachName");
			}
			Long bHash_AttachSize=null;
			if(bHash.get("attachSize")!=null)
				bHash_AttachSize=(Long)bHash.get("attachSize");
			String bHash_AttachPath=null;
			if(bHash.get("Path")!=null){
				bHash_AttachPath=(String)bHash.get("Path");
			}
//document Attachment details


			String bHash_DocAttachName=null;
			String bHash_DocAttachSize=null;
			String bHash_DocAttachpath=null;

			if(bHash.get("docAttachName")!=null){
				bHash_DocAttachName=(String)bHash.get("docAttachName");
			}

			if(bHash.get("docAttachSize")!=null)
				bHash_DocAttachSize=(String)bHash.get("docAttachSize");

			if(bHash.get("docAttachpath")!=null){
				bHash_DocAttachpath=(String)bHash.get("docAttachpath");
			}

			//Updated value section
			String Update_attachments=null;
			String att_Size=null;
			if(f.getAttach()!=null)
				Update_attachments=f.getAttach();
			String attSize=null;
			if(f.getAttSize()!=null){
				att_Size=f.getAttSize();

					attSize = att_Size.trim();
			}
			Long Update_attSize=null;
			if(attSize != null && attSize != "" && !attSize.equals("")){
				Update_attSize=Long.parseLong(attSize);
			}
			long  Update_roomLastmodTime=System.currentTimeMillis();
			String Update_description=null;
			if(f.getDescription()!=null)
				Update_description=f.getDescription();
			
			String Update_RoomName=f.getRoomName();
			String Update_FloorID=f.getFloorID();
			String Update_RoomType=f.getRoomType();
			Long roomCategory = null;
			if(Update_RoomType != null && Update_RoomType != "" && !Update_RoomType.equals("")){
				roomCategory = FDAssetUtil.getInstance().getCategoryForRoomType(new Long(Update_RoomType));
			}
			Long Update_RoomArea=null;
			if(f.getRoomArea()!=null && !f.getRoomArea().equals(""))
			{
				Update_RoomArea=Long.parseLong(f.getRoomArea());
			}
			boolean Update_moved1=false;
			String Update_moduleName="Room";
			String UpdateattachName=null;
			String UpdatattachSize=null;
			String Update_attPath=null;
			if ( Update_attachments !=null && !Update_attachments.equals("") ){

				Update_attPath = newAddAttachments( Update_attachments, Long.toString(Update_attSize), Update_moved1, "Space", Update_moduleName, request );

			}
			String[] Update_documentAttachName=null;
			String[] Update_documentAttSize=null;
			String Update_documentAttachmentPath=null;
			Update_documentAttachName = f.getDocumentAttach();
			Update_documentAttSize = f.getDocumentAttSize();
			
			String datts="";
			String dsizes="";
			if(Update_documentAttachName!=null){
				for(int i =0;i < Update_documentAttachName.length; i++){
					datts=datts+Update_documentAttachName[i]+",";
					dsizes = dsizes+Update_documentAttSize[i]+",";
				}
				Update_documentAttachmentPath= addLeaseAttachments( datts, dsizes, Update_moved1, "Space", Update_moduleName, request);
				if(Update_documentAttachmentPath != null )
					Update_documentAttachmentPath = (String)Update_documentAttachmentPath.substring(5);
			}

			//Data Object for storig to the DB

			DataObject RoomDO1=null;
			RoomDO1= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			int ii=0;
			UpdateQueryImpl Upql= new UpdateQueryImpl("RoomDefinition");
			if(!Update_FloorID.equals(bHash_FloorID)){
					Upql.setUpdateColumn("FLOORID", new Long(Update_FloorID));
					ii=ii+1;
			}
			if(Update_RoomType!= null){
				Upql.setUpdateColumn("ROOMTYPE", new Long(Update_RoomType));
				ii=ii+1;
			}
			if(roomCategory != null){
				Upql.setUpdateColumn("ROOMCATEGORYID", roomCategory);
				ii=ii+1;
			}
			if(!Update_RoomName.equals(bHash_RoomName)){
				Upql.setUpdateColumn("ROOMNAME", Update_RoomName);
				ii=ii+1;
			}
			if(!Update_description.equals(bHash_RoomDesc)){
				Upql.setUpdateColumn("ROOMDESC", Update_description);
				ii=ii+1;
			}
			if(Update_RoomArea!=null && Update_RoomArea != bHash_RoomArea ){
				Upql.setUpdateColumn("ROOMAREA", Update_RoomArea);
				ii=ii+1;
			}
			if(level3TypeID!= null){
				Upql.setUpdateColumn("LEVEL3ID", new Long(level3TypeID));
				ii=ii+1;
			}
			
			Criteria c1= new Criteria(new Column("RoomDefinition","ROOMID"),RoomId, 0);
			Upql.setCriteria(c1);
			if(ii!=0)
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
			Criteria roomAttach = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
			DataObject roomAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FMRIAttachment",roomAttach);

			if(!roomAttachmentDO.isEmpty()){
				if((Update_attachments!= null || Update_attSize != null || Update_attPath != null )&& (Update_attachments!= null || Update_attSize != null || Update_attPath != null )){
					int i=0;
					Upql=null;
					Upql= new UpdateQueryImpl("FMRIAttachment");
					if(Update_attachments != null && !Update_attachments.equals(bHash_AttachName)){
						Upql.setUpdateColumn("ATTACHMENTNAME", Update_attachments);
						i=i+1;
					}
					if(Update_attPath != null && !Update_attPath.equals(bHash_AttachPath)){
						Upql.setUpdateColumn("ATTACHMENTPATH", Update_attPath);
						i=i+1;
					}
					if(Update_attSize != null && Update_attSize != bHash_AttachSize ){
						Upql.setUpdateColumn("ATTACHMENTSIZE", Update_attSize);
						i=i+1;
					}
					Criteria c3= new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
					Upql.setCriteria(c3);
					if(i!=0)
						ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
				}
				else
				{
					String nullInput= null;
					logger.log(Level.FINE,"inside null insertion to FMRIAttachment");
					Upql=null;
					Upql= new UpdateQueryImpl("FMRIAttachment");
					Upql.setUpdateColumn("ATTACHMENTNAME", nullInput);
					Upql.setUpdateColumn("ATTACHMENTPATH", nullInput);
					Upql.setUpdateColumn("ATTACHMENTSIZE", nullInput);
					Criteria c3= new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
					Upql.setCriteria(c3);
					ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
				}
			}
			else{
				if(Update_attachments== null && Update_attSize == null && Update_attPath == null ){
					String nullInput= null;
					logger.log(Level.FINE,"inside null insertion to FMRIAttachment");
					Row roomImageRow = new Row("FMRIAttachment");
					roomImageRow.set("ATTACHMENTID",RoomId);
					roomImageRow.set("ATTACHMENTNAME",nullInput);
					roomImageRow.set("ATTACHMENTPATH",nullInput);
					roomImageRow.set("ATTACHMENTSIZE",nullInput);
					RoomDO1.addRow(roomImageRow);
				}
				else{
					int i=0;
					Row roomImageRow = new Row("FMRIAttachment");
					roomImageRow.set("ATTACHMENTID",RoomId);
					roomImageRow.set("ATTACHMENTNAME",Update_attachments);
					roomImageRow.set("ATTACHMENTPATH",Update_attPath);
					roomImageRow.set("ATTACHMENTSIZE",new Long(Update_attSize));
					RoomDO1.addRow(roomImageRow);
				}
			}

			Criteria fAttach = new Criteria(new Column("RoomAttachment","ATTACHMENTID"), RoomId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(fAttach);

			if( (Update_documentAttachName!=null) || (Update_documentAttSize!=null) || (Update_documentAttachmentPath!=null)){
				Vector attVec = strUtil.makeVector(Update_documentAttachmentPath, ",");
				Vector nameVec = strUtil.makeVector(datts, ",");
				Vector sizeVec = strUtil.makeVector(dsizes, ",");
				int size=attVec.size();
				for(int i=0;i<size;i++){
					String attachpth=(String)attVec.get(i);
					String attachname=(String)nameVec.get(i);
					String attachsize=(String)sizeVec.get(i);
					Row roomDocRow = new Row("RoomAttachment");
					roomDocRow.set("ATTACHMENTID",RoomId);
					roomDocRow.set("DOCUMENTNAME",attachname);
					roomDocRow.set("DOCUMENTPATH",attachpth);
					roomDocRow.set("DOCUMENTSIZE",new Long(attachsize));
					RoomDO1.addRow(roomDocRow);
				}
			}

			//UDF code section
			String udfTable="Room_Fields_"+level3TypeID;

			try{
				DataObject roomUDFDO=null;
				roomUDFDO=ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition","UDFTABLENAME"),udfTable,0));
				if(roomUDFDO.containsTable("DynamicSpacePTDefinition")){

					Criteria Bc = new Criteria(new Column(udfTable,"ROOMID"),RoomId,0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(Bc);

					}
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if(udfVector.size()>0){
					RoomDO1 = FDServiceDeskUtil.getInstance().insertUDFProps(f,RoomDO1,RoomId,udfVector,udfTable,true);

				}
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception occured while deleting UDF Fields::::{0}",e);
			}


			return RoomDO1;
		}

	public DataObject updateSiteDO(DataObject siteDO,SiteDefForm f) throws Exception
	{
		String description=f.getDesc();
		String siteName=f.getSite();
		f.getRegionID();
		f.getSiteLocation();
		String tem=f.getSiteID();
		long siteId=Long.parseLong(tem);
		String doorNumber=f.getDoorNumber();
		String street=f.getStreet();
		String landmark=f.getLandmark();
		String city=f.getCity();
		String postalCode=f.getPostalCode();
		String state=f.getState();
		String country=f.getCountry();

		UpdateQueryImpl Upql= new UpdateQueryImpl("SDOrganization");
		Upql.setUpdateColumn("NAME", siteName);
		if(description!= null)
			Upql.setUpdateColumn("DESCRIPTION", description);
		Criteria c1= new Criteria(new Column("SDOrganization","ORG_ID"),siteId,0);
		Upql.setCriteria(c1);
 		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;

 		Upql= new UpdateQueryImpl("AaaPostalAddress");
 		if(doorNumber != null)
 			Upql.setUpdateColumn("DOOR_NO",doorNumber);
 		if(street != null)
 			Upql.setUpdateColumn("STREET",street);
 		if(city != null)
 			Upql.setUpdateColumn("CITY",city);
 		if(landmark != null)
 			Upql.setUpdateColumn("LANDMARK",landmark);
 		if(postalCode != null)
 			Upql.setUpdateColumn("POSTALCODE",postalCode);
 		if(state != null)
 			Upql.setUpdateColumn("STATE",state);
 		if(country != null)
 			Upql.setUpdateColumn("COUNTRY",country);
 		String forinKey= FDAssetUtil.getInstance().getPostalAddrId(siteId);
 		Criteria c= new Criteria(new Column("AaaPostalAddress","POSTALADDR_ID"),forinKey,0);
 		Upql.setCriteria(c);
 		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;

		return siteDO;
	}

}

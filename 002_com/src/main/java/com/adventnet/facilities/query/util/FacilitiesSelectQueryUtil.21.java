package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Creates space level types (one to three nested levels) with their room types, standards and
 * images from one comma-separated string, then adds list views for each new level.
 */
public class FacilitiesSelectQueryUtil {
 private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
 	
	public void addBulkFacilityType(String inputString, HttpServletRequest request) throws Exception{
		String noOfLevels = null, level1 = null, level2 = null, level3 = null;
 		String l1ImgPath = "-", l2ImgPath = "-", l3ImgPath = "-", standardId="3",empCount="0", l1TypeId=null,l2TypeId=null,l3TypeId=null;
		try {
			DataObject levelDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			// Fields by position: 0 levels, 1 standard, 2 employee count, 3-5 L1/L2/L3 type ids, 6
			// level1, 7 l1 image, 8 level2, 9 l2 image, 10 level3, 11 l3 image. Missing fields
			// keep their defaults. String.split drops trailing empty fields, so
			// "2,3,10,,,,Campus,-,Building,-" leaves levels "2", standard "3", count "10", type
			// ids "", level1 "Campus", level2 "Building", level3 null.
			String[] inputStringArray = inputString.split(",");
			for(int i=0;i<inputStringArray.length;i++){
				if(i==0){
					noOfLevels = inputStringArray[i];
				}
				if(i==1){
					standardId=inputStringArray[i];
				}
				if(i==2){
					empCount=inputStringArray[i];
				}
				if(i==3){
					l1TypeId=inputStringArray[i];
				}
				if(i==4){
					l2TypeId=inputStringArray[i];
				}
				if(i==5){
					l3TypeId=inputStringArray[i];
				}
				if(i==6){
					level1 = inputStringArray[i];
				}
				if(i==7){
					l1ImgPath = inputStringArray[i];
				}
				if(i==8){
					level2 = inputStringArray[i];
				}
				if(i==9){
					l2ImgPath = inputStringArray[i];
				}
				if(i==10){
					level3 = inputStringArray[i];
				}
				if(i==11){
					l3ImgPath = inputStringArray[i];
				}
			}
			// A given L2 type id overrides index 3 with its parent L1 id.
			if(l2TypeId!=null && !l2TypeId.equals("")){
				 l1TypeId=FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(l2TypeId)).toString();
			}
			// A given L3 type id overrides both parent ids, but only when the lookup yields
			// exactly two comma-separated values, L1 first and then L2. Otherwise the input ids
			// stay.
			if(l3TypeId!=null && !l3TypeId.equals("")){
				String l21TypeIdString=FDAssetUtil.getInstance().getLevel21TypeIdsForL3Id(new Long(l3TypeId)).toString();
				String[] l21TypeIdArray = l21TypeIdString.split(",");
				if(l21TypeIdArray.length == 2){
					 l1TypeId=l21TypeIdArray[0];
					 l2TypeId=l21TypeIdArray[1];
				}
				
			}
			logger.log(Level.FINE,"!!!!!!!!!!!!"+noOfLevels+","+standardId+","+empCount+","+level1+","+l1ImgPath+","+level2+","+l2ImgPath+","+level3+","+l3ImgPath+","+l1TypeId+","+l2TypeId+","+l3TypeId);
			
			boolean moved=false;
			Row level1Row = null,level2Row=null,level3Row=null;
			
			String isL1TypePresent = FDAssetUtil.getInstance().isLevel1TypePresent(level1);
			// Levels are matched after trimming. Any value other than "1", "2" or "3" adds
			// nothing. With one level and an existing L1 type, nothing is added either.
			if ( (noOfLevels.trim()).equals("1") && isL1TypePresent.equals("No") )		 
			{
				
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level1);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				// The mapping row takes the room type id from the unsaved row, so both rows must
				// go in the same levelDO add.
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				
				// levelDO started empty and holds one RoomType row, so this is the row just added.
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level1Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level1Row);
				
 				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				// "-" means no image. The attachment row is still added, without a path.
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				// All rows of this branch are written in one transaction.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				// The id is read after the commit. The view is created outside the transaction, so
				// a failure there leaves the level rows committed.
				Long levelIdentifier = (Long)levelDO.getFirstValue("Level1Definition","LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
			}
			else if((noOfLevels.trim()).equals("2"))
			{
				// Needs level1 (field 6). A level1 of "-", a blank one, or an existing L1 type
				// falls through to adding level 2 under l1TypeId.
				if((!(level1.trim()).equals("-") && !(level1.trim()).equals("")) && isL1TypePresent.equals("No") ){
				
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				levelDO.addRow(level1Row);
				
				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				
				// With two levels, the room type belongs to the level-2 row. The level-1 row gets
				// none.
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level2);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level2Row=new Row("Level2Definition");
				level2Row.set("LEVEL2DISPLAYNAME",level2);
				level2Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
				
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level2Row);
				
				Row level2TypeImageRow = new Row("Level2TypeAttachment");
				level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
				level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
				if (!l2ImgPath.equals("-")) {
					level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
				}
				levelDO.addRow(level2TypeImageRow);
							
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
					
				// Each new level gets its own view: L1 uses SpaceList, L2 uses BuildingList.
				Long levelIdentifier = (Long) levelDO.getFirstValue("Level1Definition", "LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
				addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
				}
				else if(l1TypeId!=null && !l1TypeId.equals("")){
					
 					// Presence is checked under the given L1 type only, so the same name under
 					// another L1 type still counts as absent.
 					String isL2TypePresent = FDAssetUtil.getInstance().isLevel2TypePresent(level2, new Long(l1TypeId));
					if(isL2TypePresent.equals("No")){
						Row roomTypeRow = new Row("RoomType");
						roomTypeRow.set("ROOMTYPENAME", level2);
						roomTypeRow.set("EMPLOYEECOUNT", empCount);
						levelDO.addRow(roomTypeRow);
						
						Row stdRow = new Row("RoomTypeVsRoomStandard");
						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
						stdRow.set("STANDARDID", standardId);
						levelDO.addRow(stdRow);
						
						level2Row=new Row("Level2Definition");
						level2Row.set("LEVEL2DISPLAYNAME",level2);
						level2Row.set("LEVEL1ID",new Long(l1TypeId));
						roomTypeRow = levelDO.getFirstRow("RoomType");
						level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
						levelDO.addRow(level2Row);
					}
					Row level2TypeImageRow = new Row("Level2TypeAttachment");
					level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
					level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
					if (!l2ImgPath.equals("-")) {
						level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
					}
					levelDO.addRow(level2TypeImageRow);
								
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
						
 					Long levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
					addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
 				}
			}
			else if((noOfLevels.trim()).equals("3"))
			{
				logger.log(Level.FINE,"in noOfLevels3  noOfLevels={0}",(noOfLevels.trim()));
				logger.log(Level.FINE,"inside noOfLevels 3 && level1::::{0}",level1);
				// Same rule as the two-level case. Without a new level1, the code tries l1TypeId
				// and then l2TypeId.
				if((!(level1.trim()).equals("-") && !(level1.trim()).equals("")) && isL1TypePresent.equals("No")){
					logger.log(Level.FINE,"inside noOfLevels 3 && level1::::{0}",level1);
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				levelDO.addRow(level1Row);
				
				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				
				// With three levels, the level-2 row gets no room type. The only RoomType row
				// belongs to level 3.
				level2Row=new Row("Level2Definition");
				level2Row.set("LEVEL2DISPLAYNAME",level2);
				level2Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
						
				levelDO.addRow(level2Row);
				
				Row level2TypeImageRow = new Row("Level2TypeAttachment");
				level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
				level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
				if (!l2ImgPath.equals("-")) {
					level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
				}
				levelDO.addRow(level2TypeImageRow);
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level3);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level3Row=new Row("Level3Definition");
				level3Row.set("LEVEL3DISPLAYNAME",level3);
				// A level-3 row carries both parent ids.
				level3Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
				level3Row.set("LEVEL2ID",level2Row.get("LEVEL2ID"));
				
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level3Row);
				
				Row level3TypeImageRow = new Row("Level3TypeAttachment");
				level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
				level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
				if (!l3ImgPath.equals("-")) {
					level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
				}
				levelDO.addRow(level3TypeImageRow);
				
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
				Long levelIdentifier = (Long) levelDO.getFirstValue("Level1Definition", "LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
				addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
				addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
			
				}
				else  if(l1TypeId!=null && !l1TypeId.equals("")){
					
					logger.log(Level.FINE,"inside noOfLevels 3 && l1TypeId::::{0}",l1TypeId);
 					String isL2TypePresent = FDAssetUtil.getInstance().isLevel2TypePresent(level2, new Long(l1TypeId));
 					// A level2 of "-", a blank one, or an existing L2 type under l1TypeId falls
 					// through to adding only level 3 under l2TypeId.
 					if((!(level2.trim()).equals("-") && !(level2.trim()).equals("")) && isL2TypePresent.equals("No") ){
 						logger.log(Level.FINE,"inside noOfLevels 3 && level2::::{0}",level2);
 						level2Row = new Row("Level2Definition");
 						level2Row.set("LEVEL2DISPLAYNAME", level2);
 						level2Row.set("LEVEL1ID", new Long(l1TypeId));
 						levelDO.addRow(level2Row);
 						
 						Row level2TypeImageRow = new Row("Level2TypeAttachment");
 						level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
 						level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
 						if (!l2ImgPath.equals("-")) {
 							level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
 						}
 						levelDO.addRow(level2TypeImageRow);
 						
 						Row roomTypeRow = new Row("RoomType");
 						roomTypeRow.set("ROOMTYPENAME", level3);
 						roomTypeRow.set("EMPLOYEECOUNT", empCount);
 						levelDO.addRow(roomTypeRow);
 						
 						Row stdRow = new Row("RoomTypeVsRoomStandard");
 						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
 						stdRow.set("STANDARDID", standardId);
 						levelDO.addRow(stdRow);
 						
 						level3Row=new Row("Level3Definition");
 						level3Row.set("LEVEL3DISPLAYNAME",level3);
 						// The parent L1 is the existing type. The parent L2 is the row added in
 						// this same levelDO.
 						level3Row.set("LEVEL1ID",new Long(l1TypeId));
 						level3Row.set("LEVEL2ID",level2Row.get("LEVEL2ID"));
 						
 						roomTypeRow = levelDO.getFirstRow("RoomType");
 						level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
 						levelDO.addRow(level3Row);
 						
 						Row level3TypeImageRow = new Row("Level3TypeAttachment");
 						level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
 						level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
 						if (!l3ImgPath.equals("-")) {
 							level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
 						}
 						levelDO.addRow(level3TypeImageRow);
 						
 						ResourcesUtil.getInstance().getUserTransaction().begin();
 						ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
 						ResourcesUtil.getInstance().getUserTransaction().commit();
 						
 						Long levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
 						addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
 						levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
 						addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
 					
 					}else if(l2TypeId!=null && !l2TypeId.equals("")){
					// l1TypeId is non-null here because the enclosing test requires it. It becomes
					// the level-3 row's LEVEL1ID.
					String isL3TypePresent = FDAssetUtil.getInstance().isLevel3TypePresent(level3, new Long(l2TypeId));
					if(isL3TypePresent.equals("No")){
						logger.log(Level.FINE,"inside noOfLevels 3 && l2TypeId::::{0}",l2TypeId);
						logger.log(Level.FINE,"inside noOfLevels 3 && level3::::{0}",level3);
						Row roomTypeRow = new Row("RoomType");
						roomTypeRow.set("ROOMTYPENAME", level3);
						roomTypeRow.set("EMPLOYEECOUNT", empCount);
						levelDO.addRow(roomTypeRow);
						
						Row stdRow = new Row("RoomTypeVsRoomStandard");
						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
						stdRow.set("STANDARDID", standardId);
						levelDO.addRow(stdRow);
						
						level3Row=new Row("Level3Definition");
						level3Row.set("LEVEL3DISPLAYNAME",level3);
						level3Row.set("LEVEL1ID",new Long(l1TypeId));
						level3Row.set("LEVEL2ID",new Long(l2TypeId));
						
						roomTypeRow = levelDO.getFirstRow("RoomType");
						level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
						levelDO.addRow(level3Row);
						
						Row level3TypeImageRow = new Row("Level3TypeAttachment");
						level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
						level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
						if (!l3ImgPath.equals("-")) {
							level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
						}
						levelDO.addRow(level3TypeImageRow);
						
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						
						Long levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
						addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
						
						}
					}
				}
 			}
		} catch(Exception e) {
			// Every failure is logged and swallowed, so callers never see an exception from this
			// method.
			logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:{0}",e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds the list view for a level type only when no view with the derived name exists yet.
	 */
	public void checklevelViews(String currentView,Long levelTypeId,HttpServletRequest request,String levelType) throws Exception{
		// The view name is the base name plus the id, e.g. "SpaceList" and 42 give "SpaceList42".
		String newViewName = currentView+levelTypeId;
		try{
			DataObject newViewDO=ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration",new Criteria(new Column("ViewConfiguration","VIEWNAME"),newViewName,0));
			// No ViewConfiguration rows with that name means the view is not there yet.
			if(!newViewDO.containsTable("ViewConfiguration")){
				addNewViewTypeForLType(currentView, levelTypeId, request, levelType);
			}
		}catch(Exception e){
			// Errors are logged and not rethrown.
			logger.log(Level.SEVERE,"Exception occured while creating view :::{0}",e);
		}
	}
	
}

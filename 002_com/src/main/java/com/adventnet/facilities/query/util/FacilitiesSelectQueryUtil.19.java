package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil {

    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

    /*
    * Method used to prefix area, description and create-link display names with the level type name
    */
    public String getModifiedDisplayName(String displayName,String levelTypeName,HttpServletRequest request)throws Exception{
        // The display name is returned unchanged unless it is one of the keys below. Example:
        // levelTypeName "Building" with key "fd.space.common.area" gives "Building " followed by
        // the localized text of that key. displayName must not be null.
        String newDisplayName=displayName;
        logger.log(Level.FINE,"displayName={0}  levelTypeName={1}",new Object[]{displayName, levelTypeName});
        if(displayName.equals("fd.space.listview.level1Area") || displayName.equals("fd.space.common.area")){
            // Both matching keys resolve to the text of the generic area key.
            newDisplayName=levelTypeName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.area");
        }
        if(displayName.equals("fd.property.listview.level1Desc") || displayName.equals("sdp.common.desc")){
            newDisplayName=levelTypeName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.desc");
        }
        // Create-link keys show the bare level type name with no localized suffix.
        if(displayName.equals("fd.space.quicklinks.createLevel1") || displayName.equals("fd.space.quicklinks.createLevel2") || displayName.equals("fd.space.quicklinks.createLevel3")){
            newDisplayName=levelTypeName;
        }
        logger.log(Level.FINE,"newDisplayName={0}",newDisplayName);
        return newDisplayName;
    }
  
    /*
    * Method used to add space levels
    */
    public String addSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        // Expects the keys name, path and levelType ("LEVEL1TYPE", "LEVEL2TYPE" or "LEVEL3TYPE"),
        // plus level1TypeID for level2 or level2TypeID for level3, with IDs given as strings.
        // Returns "levelId,noOfLevels", or null when levelType matches none.
        logger.log(Level.FINE,"in addSpaceType spaceHash:::{0}",spaceHash);
        String name=(String)spaceHash.get("name");
        String attpath=(String)spaceHash.get("path");
        String levelType=(String)spaceHash.get("levelType");
        Long levelId=null;
        String resultString=null;
        // All rows for a new level type go into this one DataObject, so a single add call writes
        // the room type, its standard mapping, the definition and the attachment together.
        DataObject levelTypeDO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row level1Row=null;
        Row level2Row=null;
        Row level3Row=null;
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("LEVEL1TYPE")){
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                // The room type ID is read from a row that is not yet persisted; the mapping row
                // and the definition row take it before the shared add below.
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level1Row=new Row("Level1Definition");
                level1Row.set("LEVEL1DISPLAYNAME",name);
                // A new level1 type starts with one level; adding level2 or level3 types under it
                // raises NOOFLEVELS through updatenoOfLevels.
                level1Row.set("NOOFLEVELS", 1l);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level1Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level1Row);
                Row level1TypeImageRow=new Row("Level1TypeAttachment");
                // The attachment row's ATTACHMENTID is the level's own ID, not a separate key;
                // updateSpaceType finds the attachment by matching ATTACHMENTID against the level
                // type ID.
                level1TypeImageRow.set("ATTACHMENTID",level1Row.get("LEVEL1ID"));
                // An attachment is named after the level, for example "Wing" becomes "WingImg".
                String attName=name+"Img";
                level1TypeImageRow.set("ATTACHMENTNAME",attName);
                level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level1TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                // The generated ID is read back from the DataObject after the add has written it.
                levelId = (Long) levelTypeDO.getFirstValue("Level1Definition", "LEVEL1ID");
                // The level1 result always reports one level, for example "15,1".
                resultString =levelId+","+1;
            }else if(levelType.equals("LEVEL2TYPE")){
                String level1TypeID=(String)spaceHash.get("level1TypeID");
                // This count is read before any raise below, so the result string reports the old
                // value: a level1 type at 1 gets a new level2 type and returns "42,1" even though
                // it is now stored as 2.
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(new Long(level1TypeID),"level1Type");
                logger.log(Level.FINE,"in Level2type noOfLevels={0}",noOfLevels);
                // The count is raised only from 1 to 2; a level1 type already at 2 or 3 keeps its
                // count.
                if(noOfLevels.toString().equals("1")){
                    updatenoOfLevels(2l,new Long(level1TypeID));
                }
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level2Row=new Row("Level2Definition");
                level2Row.set("LEVEL2DISPLAYNAME",name);
                level2Row.set("LEVEL1ID",level1TypeID);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level2Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level2Row);
                Row level2TypeImageRow=new Row("Level2TypeAttachment");
                level2TypeImageRow.set("ATTACHMENTID",level2Row.get("LEVEL2ID"));
                String attName=name+"Img";
                level2TypeImageRow.set("ATTACHMENTNAME",attName);
                level2TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level2TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                levelId = (Long) levelTypeDO.getFirstValue("Level2Definition", "LEVEL2ID");
                logger.log(Level.FINE,"in Level2type levelId={0}",levelId);
                resultString =levelId+","+noOfLevels;
            }else if(levelType.equals("LEVEL3TYPE")){
                String level2TypeID=(String)spaceHash.get("level2TypeID");
                // A level3 type records both parents, so its level1 type is derived from the given
                // level2 type.
                Long level1TypeID =FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(level2TypeID));
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(level1TypeID,"level1Type");
                logger.log(Level.FINE,"noOfLevels={0} level2TypeID={1} level1TypeID={2}",new Object[]{noOfLevels, level2TypeID, level1TypeID});
                // A level1 type at 1 or 2 is raised straight to 3 when a level3 type is added
                // under it; a type already at 3 is left unchanged.
                if(noOfLevels.toString().equals("2")){
                    updatenoOfLevels(3l,level1TypeID);
                } else if(noOfLevels.toString().equals("1")){
                    updatenoOfLevels(3l,level1TypeID);
                }
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level3Row=new Row("Level3Definition");
                level3Row.set("LEVEL3DISPLAYNAME",name);
                level3Row.set("LEVEL2ID",level2TypeID);
                level3Row.set("LEVEL1ID",level1TypeID);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level3Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level3Row);
                Row level3TypeImageRow=new Row("Level3TypeAttachment");
                level3TypeImageRow.set("ATTACHMENTID",level3Row.get("LEVEL3ID"));
                String attName=name+"Img";
                level3TypeImageRow.set("ATTACHMENTNAME",attName);
                level3TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level3TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                levelId = (Long) levelTypeDO.getFirstValue("Level3Definition", "LEVEL3ID");
                resultString =levelId+","+noOfLevels;
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        /*
         * Adds the dynamic list views for the new level type
         */
        try {
            // List views are added after the commit and outside the transaction. A failure here is
            // only logged and does not change the returned string. levelId is null here if the add
            // above failed.
            if (levelType.equals("LEVEL1TYPE")) {
                // Each level maps to its own list: level1 to SpaceList, level2 to BuildingList,
                // level3 to FloorList.
                addNewViewTypeForLType("SpaceList", levelId, request, "level1Type");
            } else if(levelType.equals("LEVEL2TYPE")){
                addNewViewTypeForLType("BuildingList", levelId, request, "level2Type");
            } else if(levelType.equals("LEVEL3TYPE")){
                addNewViewTypeForLType("FloorList", levelId, request, "level3Type");
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while Adding Dynamic List views e :{0}", e);
        }

        logger.log(Level.FINE,"resultString::::::{0}",resultString);
        return resultString;
    }
   /*
   * Method used to update space levels
   */
    public String updateSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        // Expects the keys name, path, levelType ("UPDATELEVEL1TYPE", "UPDATELEVEL2TYPE" or
        // "UPDATELEVEL3TYPE") and levelTypeId. The definition and the attachment are looked up and
        // updated separately. When either row is missing, that part is skipped and the result is
        // still "success".
        logger.log(Level.FINE,"in addSpaceType spaceHash:::{0}",spaceHash);
        String name=(String)spaceHash.get("name");
        String attpath=(String)spaceHash.get("path");
        String levelType=(String)spaceHash.get("levelType");
        String levelTypeId=(String)spaceHash.get("levelTypeId");
        Long levelId=null;
        String resultString=null;
        DataObject levelTypeDO=null;
        Row level1Row=null;
        Row level2Row=null;
        Row level3Row=null;

        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("UPDATELEVEL1TYPE")){
                DataObject level1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1Definition",new Criteria(new Column("Level1Definition","LEVEL1ID"),levelTypeId,0));
                if(level1DO.containsTable("Level1Definition")){
                    level1Row = level1DO.getFirstRow("Level1Definition");
                    level1Row.set("LEVEL1ID",levelTypeId);
                    level1Row.set("LEVEL1DISPLAYNAME",name);
                    level1DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
                }
                level1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1TypeAttachment",new Criteria(new Column("Level1TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level1DO.containsTable("Level1TypeAttachment")){
                    // The attachment name is rebuilt from the new display name, so renaming "Wing"
                    // to "Annex" also renames "WingImg" to "AnnexImg".
                    String attName=name+"Img";
                    Row level1TypeImageRow = level1DO.getFirstRow("Level1TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level1DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
                }
                resultString="success";
            }else if(levelType.equals("UPDATELEVEL2TYPE")){
                DataObject level2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2Definition",new Criteria(new Column("Level2Definition","LEVEL2ID"),levelTypeId,0));
                if(level2DO.containsTable("Level2Definition")){
                    level1Row = level2DO.getFirstRow("Level2Definition");
                    level1Row.set("LEVEL2ID",levelTypeId);
                    level1Row.set("LEVEL2DISPLAYNAME",name);
                    level2DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
                }
                level2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2TypeAttachment",new Criteria(new Column("Level2TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level2DO.containsTable("Level2TypeAttachment")){
                    String attName=name+"Img";
                    Row level1TypeImageRow = level2DO.getFirstRow("Level2TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level2DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
                }
                resultString="success";
            }else if(levelType.equals("UPDATELEVEL3TYPE")){
                DataObject level3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3Definition",new Criteria(new Column("Level3Definition","LEVEL3ID"),levelTypeId,0));
                if(level3DO.containsTable("Level3Definition")){
                    level1Row = level3DO.getFirstRow("Level3Definition");
                    level1Row.set("LEVEL3ID",levelTypeId);
                    level1Row.set("LEVEL3DISPLAYNAME",name);
                    level3DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
                }
                level3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3TypeAttachment",new Criteria(new Column("Level3TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level3DO.containsTable("Level3TypeAttachment")){
                    String attName=name+"Img";
                    Row level1TypeImageRow = level3DO.getFirstRow("Level3TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level3DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
                }
                resultString="success";
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
            resultString="failure";
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();

        logger.log(Level.FINE,"in update method resultString::::::{0}",resultString);
        return resultString;
    }
   /*
   * Method used to delete space levels
   */
    public String deleteSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        logger.log(Level.FINE,"in deleteSpaceType spaceHash:::{0}",spaceHash);
        // Level types here are lower case ("level1type"), unlike the upper-case values used by
        // addSpaceType and updateSpaceType. The result is "success", "failure" on an exception, or
        // null for any other levelType.
        String levelType=(String)spaceHash.get("levelType");
        String levelTypeId=(String)spaceHash.get("levelTypeId");
        String resultString=null;
        Criteria c1 = null;
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("level1type")){
                // Views are removed from the deepest level up: FloorList views for each level3
                // child, then BuildingList views for each level2 child, then the SpaceList views
                // for this type. A type with one level has only its own SpaceList views.
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(new Long(levelTypeId),"level1Type");
                logger.log(Level.FINE,"noOfLevels={0} levelTypeId={1} ",new Object[]{noOfLevels, levelTypeId});
                if(noOfLevels!=null && noOfLevels.toString().equals("1")){
                        deleteDynamicViews("SpaceList", "l1", new Long(levelTypeId));
                } else if(noOfLevels!=null && (noOfLevels.toString().equals("2") || noOfLevels.toString().equals("3")) ){
                    TreeMap l2sTree=FDAssetUtil.getInstance().getAllLevel2s( new Long(levelTypeId) );
                    HashMap l2sHash = new HashMap(l2sTree);
                    Set l2Keys = l2sHash.keySet();
                    Iterator l2It = l2Keys.iterator();
                    while(l2It.hasNext()){
                        TreeMap l3sTree;
                        Long l2Id = (Long)l2It.next();
                        logger.log(Level.FINE,"::::::::::::::::"+l2Id+" - "+l2sHash.get(l2Id));
                        // Level3 children are looked up only when the type has three levels; with
                        // two levels only the level2 views are removed.
                        if(l2Id!=null && noOfLevels.toString().equals("3") ){
                            l3sTree=FDAssetUtil.getInstance().getAllLevel3s( l2Id );
                            HashMap l3sHash = new HashMap(l3sTree);
                            Set l3Keys = l3sHash.keySet();
                            Iterator l3It = l3Keys.iterator();
                            while(l3It.hasNext()){
                                Long l3Id = (Long)l3It.next();
                                logger.log(Level.FINE,"L3::::::::::::::::"+l3Id+" - "+l3sHash.get(l3Id));
                                deleteDynamicViews("FloorList", "l3", l3Id);
                            }
                        }
                        deleteDynamicViews("BuildingList", "l2", l2Id);
                    }
                    deleteDynamicViews("SpaceList", "l1", new Long(levelTypeId));
                }
                c1=new Criteria(new Column("Level1Definition","LEVEL1ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                resultString="success";
            }else if(levelType.equals("level2type")){
                // A level2 type has no count of its own, so the count of its parent level1 type
                // decides whether level3 views are removed.
                Long level1TypeId=FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(levelTypeId));
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(level1TypeId,"level1Type");
                if(noOfLevels!=null && (noOfLevels.toString().equals("2") || noOfLevels.toString().equals("3")) ){
                    TreeMap l3sTree;
                    Long l2Id = new Long(levelTypeId);
                    logger.log(Level.FINE,"level2type id::::::::::::::::"+l2Id);
                    if(l2Id!=null && noOfLevels.toString().equals("3") ){
                        l3sTree=FDAssetUtil.getInstance().getAllLevel3s( l2Id );
                        HashMap l3sHash = new HashMap(l3sTree);
                        Set l3Keys = l3sHash.keySet();
                        Iterator l3It = l3Keys.iterator();
                        while(l3It.hasNext()){
                            Long l3Id = (Long)l3It.next();
                            logger.log(Level.FINE,"L3::::::::::::::::"+l3Id+" - "+l3sHash.get(l3Id));
                            deleteDynamicViews("FloorList", "l3", l3Id);
                        }
                    }
                    deleteDynamicViews("BuildingList", "l2", l2Id);
                }
                logger.log(Level.FINE,"noOfLevels={0} level1TypeId={1} levelTypeId={2}",new Object[]{noOfLevels, level1TypeId, levelTypeId});
                c1=new Criteria(new Column("Level2Definition","LEVEL2ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                if(noOfLevels.toString().equals("2")){
                    deleteDynamicViews("BuildingList", "l2", new Long(levelTypeId));
                }
                resultString="success";
            }else if(levelType.equals("level3type")){
                c1=new Criteria(new Column("Level3Definition","LEVEL3ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                deleteDynamicViews("FloorList", "l3", new Long(levelTypeId));
                resultString="success";
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
            resultString="failure";
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        logger.log(Level.FINE,"in delete method resultString::::::{0}",resultString);
        return resultString;
    }
    
    /**
     * Sets NOOFLEVELS on the given level1 type. addSpaceType calls it between begin and commit.
     * Exceptions are logged and not rethrown, so the caller goes on adding rows even when this
     * update fails.
     */
    public void updatenoOfLevels(Long nooflevels,Long level1TypeID)throws Exception{
        try{
            DataObject updtDO=null;
            DataObject level1DO=FDAssetUtil.getInstance().getLevelTypeDO(level1TypeID,"level1Type");
            if(level1DO.containsTable("Level1Definition")){
                Row level1Row= level1DO.getFirstRow("Level1Definition");
                    // The key is set to the same ID the row was fetched by.
                    level1Row.set("LEVEL1ID",level1TypeID);
                    if(CheckForNull(nooflevels)){
                        level1Row.set("NOOFLEVELS",nooflevels);
                    }
                    level1DO.updateRow(level1Row);
               updtDO= ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while updating {0} e={1}",new Object[]{level1TypeID, e});
        }
    }
}

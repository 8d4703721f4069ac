package com.adventnet.facilities.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.space.form.FDCreateBulkSpaceForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil {

    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    private StringUtil strUtil = new StringUtil();

   public void deleteDynamicViews(String listName,String diffString,Long levelTypeID) throws Exception{
       
       String viewName = listName+levelTypeID;
       logger.log(Level.FINE,"in deleteDynamicViews() viewName={0}",viewName);
       
       try{
           
            Criteria c1 = new Criteria(new Column("ViewConfiguration","VIEWNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);

            logger.log(Level.FINE,"in deleteDynamicViews() c1={0}",c1);

            c1 = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);

            logger.log(Level.FINE,"in deleteDynamicViews() c2={0}",c1);

            c1 = new Criteria(new Column("ACRendererConfiguration","CONFIGNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
           
           }catch(Exception e){
           logger.log(Level.SEVERE,"Exception while deleting {0} e={1}",new Object[]{viewName,e});
           }
   }
   
    public String getLevelTypeImagePath(String fileName,String sizeInBytes,String module, HttpServletRequest request) throws Exception
    {
        String attachPath = null;
        try{
   
           ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        
           String attachments = fileName;
           String attSize = sizeInBytes;
           String userID = null;
           boolean moved = false;
           String moduleName = null;

           if(module.equals("LevelType") || module.equals("Level")){
           attachPath = addNewLTAttachments(attachments, attSize, moved, module, module, request);
           }

           logger.log(Level.FINE,"in getLevelTypeImagePath() attachPath::::::::{0}",attachPath);

          return attachPath;
        }
        catch(Exception e){
            System.out.println("The Occured Exception::::::::::::"+e);
            return attachPath;
        }
    }
   
   public String addNewLTAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request) throws Exception
   {
   Vector attVec = strUtil.makeVector(attachments, ",");
   Vector sizeVec = strUtil.makeVector(attSize, ",");
   String attachName = null;
   String attachSize = null;
   String attachPath = null;
   int size = attVec.size();
   
   for(int i = 0; i < size; i++){
     attachName = (String)attVec.get(i);
     attachSize = (String)sizeVec.get(i);
     attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+attachName;
   }
     //Move Attachment only, if there is any
     if (attVec.size() > 0){
   	 	moved = newMoveLTImageAttachments(attVec, category, moduleName, request);
     }
   
   logger.log(Level.FINE,"in addNewLTAttachments() attachPath::::::::{0}",attachPath);
   
   return attachPath;
   }
   
   
   public boolean newMoveLTImageAttachments(Vector vec, String category, String modName, HttpServletRequest request) {
     
    boolean attachmentsMoved = false;
   
     try{       
        String appHome = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+modName;
        logger.log(Level.FINE,"in addNewLTAttachments() appHome::::::::{0}",appHome);

        for(int i=0;i<vec.size();i++){

        String fileName = (String)vec.get(i);
        String attachDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+category;
        String currentDir = attachDir+File.separator+fileName;
        logger.log(Level.FINE,"in addNewLTAttachments() currentDir::::::::{0}",currentDir);

        File appHomeDir = new File(appHome);
        appHomeDir.mkdirs(); //Create new Dir if it does not exist

        File currentFile = new File(currentDir);
        File destFile = new File(appHome+File.separator+fileName);
        if(!isInsideDir(new File(attachDir), currentFile) || !isInsideDir(appHomeDir, destFile)){
            logger.log(Level.SEVERE,"Invalid attachment name {0}",fileName);
            continue;
        }
        attachmentsMoved = currentFile.renameTo(destFile);
      }
     }
       
      catch(Exception e) {
       e.printStackTrace();
       logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
      }
      
     return attachmentsMoved;
   }

   private static boolean isInsideDir(File dir, File file) throws IOException {
       String base = dir.getCanonicalPath();
       if (!base.endsWith(File.separator)) {
           base = base + File.separator;
       }
       return file.getCanonicalPath().startsWith(base);
   }
     
    public void checkDefaultSpaceType(HttpServletRequest request) throws Exception{
                        
    Long s0NewTypeId = null;
    Long s1NewTypeId = null;
    Long s2NewTypeId = null;
        
        try{
        
        DataObject s1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1Definition", new Criteria(new Column("Level1Definition","LEVEL1DISPLAYNAME"),"Building",0));
        if(s1DO.containsTable("Level1Definition")){
        	Row s1Row = s1DO.getFirstRow("Level1Definition");
        	 s0NewTypeId = (Long)s1Row.get("LEVEL1ID");      
        }
      
        DataObject s2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2Definition", new Criteria(new Column("Level2Definition","LEVEL2DISPLAYNAME"),"Floor",0));
		if(s2DO.containsTable("Level2Definition")){
			Row s2Row = s2DO.getFirstRow("Level2Definition");
         s1NewTypeId = (Long)s2Row.get("LEVEL2ID");
        }
        
        DataObject s3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3Definition", new Criteria(new Column("Level3Definition","LEVEL3DISPLAYNAME"),"Room",0));
		if(s3DO.containsTable("Level3Definition")){
			Row s3Row = s3DO.getFirstRow("Level3Definition");
         s2NewTypeId = (Long)s3Row.get("LEVEL3ID");
        }
       
       String l1ViewName = "SpaceList"+s0NewTypeId;
       String l2ViewName = "BuildingList"+s1NewTypeId;
       String l3ViewName = "FloorList"+s2NewTypeId;
       
       DataObject ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l1ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("SpaceList",s0NewTypeId,request,"level1Type");
       }
       
       ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l2ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("BuildingList",s1NewTypeId,request,"level2Type");
       }
       
       ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l3ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("FloorList",s2NewTypeId,request,"level3Type");
       }
   }
   catch(Exception e)
   {
   logger.log(Level.SEVERE,"Exception e while creating SpaceType::{0}",e);
   }
   }
    
    
     
    public boolean addBulkSpaceLevels(String siteId,FDCreateBulkSpaceForm spaceForm,HttpServletRequest request) throws Exception{
       
       boolean isAdded = true;
       String levelString = spaceForm.getLevelString();
       logger.log(Level.FINE,"levelString:::::::{0}",levelString);
       // Level 1 entries are separated by "@@@@@", their fields by "%%%"
       String[] level1sArray=levelString.split("@@@@@");
       logger.log(Level.FINE,"level1sArray.length:::::::{0}",level1sArray.length);
       
       try{
       
       for(int i=0;i<level1sArray.length;i++)
       {
           logger.log(Level.FINE,"level1sArray {0}={1}",new Object[]{i,level1sArray[i]});
           
           if(! level1sArray[i].equals(""))
           {
               
               String level1ELES=level1sArray[i];
               String[] level1ELESArray = level1ELES.split("%%%");
               logger.log(Level.FINE,"level1ELEArray.length={0}",level1ELESArray.length);
               
               String noOfLevels = level1ELESArray[0];
               String level1TypeId = level1ELESArray[1];
               String level1Name = level1ELESArray[2];
               String level1ImgPath = level1ELESArray[3];
               
               logger.log(Level.FINE,"noOfLevels: {0} level1TypeId :{1} level1Name :{2} level1ImgPath :{3} ",new Object[]{noOfLevels,level1TypeId,level1Name,level1ImgPath});
               
               Long level1ID = addSpaceLevel1DO(siteId,level1TypeId,level1Name,level1ImgPath);
               
               
               if(level1ELESArray.length > 0 &&  level1ELESArray.length == 5)
               {
                   
                   String level2TypesString = level1ELESArray[4];
                   
                   logger.log(Level.FINE,"noOfLevels: {0} level1TypeId :{1} level1Name :{2} level1ImgPath :{3} level2TypesString :{4}",new Object[]{noOfLevels,level1TypeId,level1Name,level1ImgPath,level2TypesString});


                   if(! level2TypesString.equals("") && noOfLevels.equals("3") && level1ID != null){
                   
                       
                   String[] level2TypesArray = level2TypesString.split("&&&");
                   logger.log(Level.FINE,"level2TypesArray.length={0}",level2TypesArray.length);
                           
                   for(int j=0 ; j < level2TypesArray.length ;j++)
                   {
                       String level2TypString = level2TypesArray[j];
                       
                       if( ! level2TypString.equals("") )
                       {

                        String[] level2TypArray= level2TypString.split("@#@");
                        String level2String;
                        String level2TypeId = null;
                        String level3Name = null;
                        String level3Series = null;
                        String level3Start= null;
                        String level3End = null;
                        String level3ImgPath = null;
                        
                        for(int k=0 ; k < level2TypArray.length ; k++)
                        {
                           logger.log(Level.FINE,"level2TypArray{0} :{1}",new Object[]{k,level2TypArray[k]});

                           level2String = level2TypArray[k];
                           
                            if( ! level2String.equals("") )
                            {
                               String[] level2Array = level2String.split(",");
                               String level2Name = null;
                               String level2ImgPath = null;
                               String level3TypeId = null;
                               String level3TypesString = null;
                               if(k==0)
                               {
                                   
                                   level2TypeId = level2Array[0];
                                   level2Name =level2Array[1];
                                   level2ImgPath =level2Array[2];
                                   
                                   if(level2Array.length==4)
                                   {
                                      level3TypesString = level2Array[3];
                                   }
                               }
                               else
                               {
                                   
                                   level2Name = level2Array[0];
                                   level2ImgPath = level2Array[1];                                                                      
                                   if(level2Array.length==3)
                                   {
                                       level3TypesString = level2Array[2];
                                   }
                               }
                                 Long level2ID = addSpaceLevel2DO(level1ID,level2TypeId,level2Name,level2ImgPath);                             
                                
                                if(level3TypesString != null && ! level3TypesString.equals(""))
                                {
                                
                                    String[] level3TypesArray = level3TypesString.split("&#&");


                                    for( int l=0; l<level3TypesArray.length ;l++)
                                    {
                                    if(level3TypesArray[l]!="" && ! level3TypesArray[l].equals(""))
                                    {

                                      String level3String =level3TypesArray[l];
                                      if(! level3String.equals(""))
                                      {
                                        String[] level3Array = level3String.split("@&@");
                                        String level3NameString = null;
                                        int l3START = 0;
                                        int l3END = 0;
                                        logger.log(Level.FINE,"level3Array.length={0} level3String:::{1}",new Object[]{level3Array.length,level3String});
                                        level3TypeId = level3Array[0];
                                        level3Name =level3Array[1];
                                        level3Series = level3Array[2];
                                        level3ImgPath =level3Array[3];
                                        logger.log(Level.FINE,"      level3TypeId :{0} level3Name :{1} level3Series :{2} level3ImgPath :{3} ",new Object[]{level3TypeId,level3Name,level3Series,level3ImgPath});

                                        String[] level3SeriesArray = level3Series.split("-");
                                            if(! level3SeriesArray.equals(""))
                                            {

                                                level3Start = level3SeriesArray[0];
                                                level3End = level3SeriesArray[1];

                                                 l3START =  Integer.parseInt(level3Start);
                                                 l3END = Integer.parseInt(level3End);

                                                 for(int m =l3START; m<=l3END;m++)
                                                 {
                                                     level3NameString = level3Name + m;

                                                     addSpaceLevel3DO(level1ID, level2ID, level3TypeId, level3NameString, level3ImgPath);
                                                     logger.log(Level.FINE,"level3NameString {0}",level3NameString);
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
                   
                   }
                   else if(! level2TypesString.equals("") && noOfLevels.equals("2") && level1ID != null)
                   {
                      String[] level2TypArray= level2TypesString.split("&&&");
                        String level2String;
                        String level2Name = null;
                        String level2ImgPath = null;
                        String level2Series;
                        String level2Start;
                        String level2End;
                        String level2TypeId = null;
                        
                        for(int k=0 ; k < level2TypArray.length ; k++)
                        {
                           logger.log(Level.FINE,"level2TypArray{0} :{1}",new Object[]{k,level2TypArray[k]});

                        
                           level2String = level2TypArray[k];
                           
                            if( ! level2String.equals("") )
                            {
                               String[] level2Array = level2String.split(",");
                                   
                                   level2TypeId = level2Array[0];
                                   level2Name =level2Array[1];
                                   level2ImgPath =level2Array[2];
                                   level2Series = level2Array[3];
                                   
                                   if(! level2Series.equals(""))
                                   {
                                   String[] level2SeriesArray = level2Series.split("-");
                                   
                                   level2Start = level2SeriesArray[0];
                                   level2End = level2SeriesArray[1]; 
                                   
                                   int l2START=Integer.parseInt(level2Start);
                                   int l2END=Integer.parseInt(level2End);
                                   
                                   for(int m=l2START;m<=l2END;m++)
                                   {
                                       
                                       String level2NameString = level2Name + m; 
                                       
                                        addSpaceLevel2DO(level1ID,level2TypeId,level2NameString,level2ImgPath);     
                                        logger.log(Level.FINE,"level2NameString {0}",level2NameString);

                                       
                                   }
                                 }
                            }
                        }
                       
                   
                   }
               }
           }
       }       
        }
        catch(Exception e){
        	logger.log(Level.SEVERE,"Exception while Adding BulkSpace e:",e);
            isAdded=false;
        }
       
       return isAdded;
   }

 
   public Long addSpaceLevel1DO(String siteId,String level1TypeId,String level1Name,String level1ImgPath) throws Exception{
        
       
       Long level1Identifier=null;
       
       try{
           
          DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
           
          String isBuildingPresent = FDAssetUtil.getInstance().isBuildingPresentForLevel1(level1Name, siteId, level1TypeId);
          String defLeaseStatusId = "1";
           
         if(isBuildingPresent.equals("false")){
            
            Row level1Row = new Row("BuildingDefinition");
            level1Row.set("BUILDINGNAME", level1Name);
            level1Row.set("SITEID", new Long(siteId));
            level1Row.set("LEVEL1ID", new Long(level1TypeId));
            SpaceDO.addRow(level1Row);
            
           
            Row level1ImageRow = new Row("FMBIAttachment");
            level1ImageRow.set("ATTACHMENTID",level1Row.get("BUILDINGID"));
            String attachName = (String)level1Name + "Image";
            level1ImageRow.set("ATTACHMENTNAME",attachName);
            level1ImageRow.set("ATTACHMENTPATH",level1ImgPath);
            SpaceDO.addRow(level1ImageRow);
            
            Row leaseStatusRow=new Row("BuildingOwnershipDetails");
            leaseStatusRow.set("BUILDINGID",level1Row.get("BUILDINGID"));
            leaseStatusRow.set("LEASEID",new Long(defLeaseStatusId));
            SpaceDO.addRow(leaseStatusRow);
         }
         
         else{
             
             String buildingId = FDAssetUtil.getInstance().getBuildingIDForLevel(level1Name, new Long(siteId), new Long(level1TypeId));
                     
             Row level1ImageRow = new Row("FMBIAttachment");
             level1ImageRow.set("ATTACHMENTID",new Long(buildingId));
             String attachName = (String)level1Name + "Image";
             level1ImageRow.set("ATTACHMENTNAME",attachName);
             level1ImageRow.set("ATTACHMENTPATH",level1ImgPath);
             
         }
          
           ResourcesUtil.getInstance().getUserTransaction().begin();
		   ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
		   ResourcesUtil.getInstance().getUserTransaction().commit();

           level1Identifier=(Long)SpaceDO.getFirstValue("BuildingDefinition", "BUILDINGID");
       }
       catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
                
                
            }
       
        return level1Identifier;
   }
   
   
    public Long addSpaceLevel2DO(Long level1Id,String level2TypeId,String level2Name,String level2ImgPath) throws Exception{
        
        Long level2Identifier=null;
        
        try{
            
           
            DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row level2Row = new Row("FloorDefinition");
            level2Row.set("FLOORNAME", level2Name);
            level2Row.set("LEVEL2ID", new Long(level2TypeId));
            level2Row.set("BUILDINGID", level1Id);
            SpaceDO.addRow(level2Row);
          
           
          Row level3ImageRow = new Row("FMFIAttachment");
          level3ImageRow.set("ATTACHMENTID",level2Row.get("FLOORID"));
          String attachName = (String)level2Name + "Image";
          level3ImageRow.set("ATTACHMENTNAME",attachName);
          level3ImageRow.set("ATTACHMENTPATH",level2ImgPath);
          SpaceDO.addRow(level3ImageRow);
             
           ResourcesUtil.getInstance().getUserTransaction().begin();
           ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
           ResourcesUtil.getInstance().getUserTransaction().commit();

           level2Identifier=(Long)SpaceDO.getFirstValue("FloorDefinition", "FLOORID");
                    
            
        }catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
                
                
            }
          
        return level2Identifier;
   }
   
    
    public Long addSpaceLevel3DO(Long level1Id,Long level2Id,String level3TypeId,String level3Name,String level3ImgPath) throws Exception{
        
         Long level3Identifier=null;
         
        try{
            
            DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row level3Row = new Row("RoomDefinition");
            level3Row.set("ROOMNAME", level3Name);
            level3Row.set("LEVEL3ID", new Long(level3TypeId));
            level3Row.set("FLOORID", level2Id);
            SpaceDO.addRow(level3Row);
            
            Row level3ImageRow = new Row("FMRIAttachment");
            level3ImageRow.set("ATTACHMENTID",level3Row.get("ROOMID"));
            String attachName = (String)level3Name + "Image";
            level3ImageRow.set("ATTACHMENTNAME",attachName);
            level3ImageRow.set("ATTACHMENTPATH",level3ImgPath);
            SpaceDO.addRow(level3ImageRow);
           
           ResourcesUtil.getInstance().getUserTransaction().begin();
           ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
           ResourcesUtil.getInstance().getUserTransaction().commit();

           level3Identifier=(Long)SpaceDO.getFirstValue("RoomDefinition", "ROOMID");
                
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
        }
       
        
        return level3Identifier;
    }
    
    
}

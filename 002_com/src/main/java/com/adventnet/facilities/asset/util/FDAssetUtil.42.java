package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDAssetBookingForm;
import com.adventnet.facilities.notification.util.FDNotificationFactory;
import com.adventnet.facilities.notification.util.FDNotificationStringParser;
import com.adventnet.facilities.roombooking.util.FDMeetingTypeDefUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDAssetUtil {

    private  StringUtil strUtil = new StringUtil();
    private static Logger logger;
    private HdServiceDeskUtil sdUtil = null;


    /**
     * Returns the building, floor or room ids (chosen by levelType: "1stLevel", "2ndLevel" or
     * "3rdLevel") that lie under the region, site or building given by type and id. Each id is
     * stored as both key and value, so the map works as a set. A null levelType or type throws
     * NullPointerException.
     */
    public HashMap getUserLevelIds(String levelType,Long id,String type) throws Exception{
            logger.log(Level.FINE,"in getUserLevelIds()  ::::: levelType: {0} id: {1} type:{2}",new Object[]{levelType,id,type});
            HashMap levelHash = new HashMap();
            String tableName = "BuildingDefinition";
            SelectQuery sq=new SelectQueryImpl(new Table(tableName));

            //Joining SiteDefinition and BuildingDefinition tables
            String[] sId={"SITEID"};
            Join join=new Join(tableName,"SiteDefinition", sId, sId, 1);
            sq.addJoin(join);

            //Joining RegionDefinition to SiteDefinition table
            String[] rId={"REGIONID"};
            // Needed so the region filter can reach RegionDefinition through SiteDefinition.
            Join join1=new Join("SiteDefinition","RegionDefinition", rId, rId, 1);
            sq.addJoin(join1);

            //Joining BuildingDefinition to Level1Definition table
            String[] l1Id={"LEVEL1ID"};

            String[] l2Id={"LEVEL2ID"};
            String[] l3Id={"LEVEL3ID"};

            // Joined whatever the levelType, because every branch puts its NOOFLEVELS criterion on
            // Level1Definition.
            Join join2=new Join(tableName,"Level1Definition", l1Id, l1Id, 1);
            sq.addJoin(join2);

            sq.addSelectColumn(new Column(tableName,"*"));
            sq.addSelectColumn(new Column("Level1Definition", "*"));

            String[] roomType={"ROOMTYPE"};
            String[] roomTypeId={"ROOMTYPEID"};
            String[] stdId={"STANDARDID"};
            String[] typeId={"TYPEID"};
            String[] room={"ROOMID"};
            String[] floor={"FLOORID"};

            String[] building={"BUILDINGID"};
            String[] region={"REGIONID"};
            String[] site={"SITEID"};

            Criteria l1c = null;
            if(levelType.equalsIgnoreCase("1stLevel")){

                Join join211=new Join("Level1Definition","RoomType", roomTypeId, roomTypeId, 1);
                sq.addJoin(join211);

                // The key column differs on the two sides: RoomType.ROOMTYPEID pairs with
                // RoomTypeVsRoomStandard.TYPEID.
                Join join1_=new Join("RoomType","RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
                sq.addJoin(join1_);
                Join join2_=new Join("RoomTypeVsRoomStandard","RoomStandard", stdId, stdId, 1);
                sq.addJoin(join2_);

                // NOOFLEVELS must equal the depth asked for: 1 returns buildings, 2 floors and 3
                // rooms. Only room types linked to the standard named "User" are kept.
                l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(1),0);
                Criteria l2c = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
                l1c = l1c.and(l2c);
                sq.addSelectColumn(new Column(tableName,"*"));
                
            }
            else if(levelType.equalsIgnoreCase("2ndLevel")){//no i18n



                Join join20=new Join(tableName,"FloorDefinition", building, building, 1);
                sq.addJoin(join20);
                // Reassigned after join20 so that join still starts from BuildingDefinition. The
                // building filter and getRows then use FloorDefinition, whose rows carry FLOORID.
                tableName = "FloorDefinition";

                Join join21=new Join("FloorDefinition","Level2Definition", l2Id, l2Id, 1);
                sq.addJoin(join21);

                Join join211=new Join("Level2Definition","RoomType", roomTypeId, roomTypeId, 1);
                sq.addJoin(join211);
                Join join1_=new Join("RoomType","RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
                sq.addJoin(join1_);
                Join join2_=new Join("RoomTypeVsRoomStandard","RoomStandard", stdId, stdId, 1);
                sq.addJoin(join2_);

                // The level count is still read from Level1Definition, which is joined from
                // BuildingDefinition for every levelType.
                l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(2),0);
                Criteria l2c = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
                l1c = l1c.and(l2c);
                sq.addSelectColumn(new Column(tableName,"*"));
                
            }
            else if(levelType.equalsIgnoreCase("3rdLevel")){




                //Joining BuildingDefinition to FloorDefinition table
                Join join20=new Join(tableName,"FloorDefinition", building, building, 1);
                sq.addJoin(join20);

                //Joining FloorDefinition to RoomDefinition table
                Join join21=new Join("FloorDefinition","RoomDefinition", floor, floor, 1);
                sq.addJoin(join21);

                // Reassigned only after the joins that start from BuildingDefinition, since those
                // joins read tableName. From here on the building filter and getRows use
                // RoomDefinition, which carries the ROOMID read below.
                tableName = "RoomDefinition";
                //Joining RoomDefinition to Level3Definition table
                Join join22=new Join("RoomDefinition","Level3Definition", l3Id, l3Id, 1);
                sq.addJoin(join22);

                //Joining Level3Definition to RoomType table
                Join join211=new Join("Level3Definition","RoomType", roomTypeId, roomTypeId, 1);
                sq.addJoin(join211);

                //Joining RoomType to RoomStandard table
                Join join1_=new Join("RoomType","RoomTypeVsRoomStandard", roomTypeId, typeId, 1);
                sq.addJoin(join1_);
                Join join2_=new Join("RoomTypeVsRoomStandard","RoomStandard", stdId, stdId, 1);
                sq.addJoin(join2_);

                l1c = new Criteria(new Column("Level1Definition","NOOFLEVELS"),new Long(3),0);
                Criteria l2c = new Criteria(new Column("RoomStandard","STANDARDNAME"),"User",0);
                l1c = l1c.and(l2c);
                sq.addSelectColumn(new Column(tableName,"*"));
                
            }

            //If Region ids are specified
            if(type.equalsIgnoreCase("region")){
                Criteria regc = new Criteria(new Column("RegionDefinition","REGIONID"),id,0);
                l1c = (l1c!=null)?l1c.and(regc):regc;
            }//endif
            
            //If site ids are specified
            if(type.equalsIgnoreCase("site")){
                Criteria sitec = new Criteria(new Column("SiteDefinition","SITEID"),id,0);
                l1c = (l1c!=null)?l1c.and(sitec):sitec;
            }//endif
            
            //If building ids are specified

            if(type.equalsIgnoreCase("building")){
                // tableName is BuildingDefinition, FloorDefinition or RoomDefinition depending on
                // levelType, so this filters the BUILDINGID of the deepest table joined.
                Criteria buildingc = new Criteria(new Column(tableName,"BUILDINGID"),id,0);
                l1c = (l1c!=null)?l1c.and(buildingc):buildingc;
            }//endif
            
            
            //Set Criteria to SelectQuery
            sq.setCriteria(l1c);
            
            DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            logger.log(Level.FINE, "dObject::::::::::::::::{0}", dObject);
            // An empty result gives an empty map, never null.
            if(dObject.isEmpty()){
                return levelHash;
            }
            
            // Reads rows of the deepest table joined, and only that table has the id column the
            // loop looks for. With an unrecognised levelType the rows are BuildingDefinition but
            // no branch below collects them, so the map stays empty.
            Iterator domains = dObject.getRows(tableName);
            
            while(domains.hasNext()){
                Row row = (Row)domains.next();
                // Rows whose id column is null are skipped rather than stored.
                if(levelType.equalsIgnoreCase("1stLevel") && row.get("BUILDINGID")!=null){
                    Long Id=(Long)row.get("BUILDINGID");
                    levelHash.put(Id,Id);
                }
                
                if(levelType.equalsIgnoreCase("2ndLevel") && row.get("FLOORID")!=null){
                    Long Id=(Long)row.get("FLOORID");
                    levelHash.put(Id,Id);
                }
                
                if(levelType.equalsIgnoreCase("3rdLevel") && row.get("ROOMID")!=null){
                    Long Id=(Long)row.get("ROOMID");
                    levelHash.put(Id,Id);
                }
                
            }//endwhile
            logger.log(Level.FINE, "levelHash:::::::::::::{0}",levelHash);
            return levelHash;

    }

    /**
     * Returns the COMPONENTID of the last row iterated, or 0 when the type has no component. No
     * sort order is set, so with several components which one comes back is not fixed by this
     * query.
     */
    public Long getCompIDForCompType(Long compTypeID) throws Exception {
        Long compId = 0L;
        //Select Query to get the components of the given component type
        SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinition"));
        sq.addSelectColumn(new Column("ComponentDefinition","*"));
        Criteria criteria = new Criteria(new Column("ComponentDefinition","COMPONENTTYPEID"), compTypeID, 0);
        sq.setCriteria(criteria);

            DataObject compDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            Long compID = null;
            if(compDO.containsTable("ComponentDefinition")) {
                Iterator rows = compDO.getRows("ComponentDefinition");
                  while(rows.hasNext()) {
                      Row row = (Row)rows.next();
                      compId =  (Long)row.get("COMPONENTID");
                  }
            }
        return compId;
    }
    /**
     * True when at least one resource of the component is a member of StaticGroup group 1.
     * isAssetBookable tests membership of the same group, so the two must keep using the same
     * group id.
     */
    public boolean doesProductContainBookableResource(Long compId) throws Exception {

        SelectQueryImpl sq = new SelectQueryImpl(new Table("Resources"));
        sq.addSelectColumn(new Column("Resources","*"));
        Criteria criteria = null;
        Criteria c1 = new Criteria(new Column("Resources","COMPONENTID"), compId, 0);
        Criteria c2 = new Criteria(new Column("StaticGroup","GROUPID"), new Long(1), 0);
        String[] columns = {"RESOURCEID"};
        Join join1 = new Join("Resources","StaticGroup",columns, columns, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("StaticGroup", "*"));
        sq.addSelectColumn(new Column("Resources", "*"));
        criteria = c1.and(c2);
        sq.setCriteria(criteria);

        DataObject compDO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        boolean hasBookableResource = false;
        compDO.getRows("Resources");
        if(compDO.isEmpty()) {
            return hasBookableResource;
        }
        if(compDO.containsTable("Resources")) {
            hasBookableResource = true;
        }
        return hasBookableResource;
    }
    /**
     * An asset counts as bookable only when a StaticGroup row links its resource id to group 1.
     */
    public boolean isAssetBookable(Long wsId) throws Exception {
        Criteria criteria = new Criteria(new Column("StaticGroup","RESOURCEID"), wsId, 0);
        Criteria cpoolcri = new Criteria(new Column("StaticGroup","GROUPID"), new Long(1), 0);//No I18N
        criteria = criteria.and(cpoolcri);
        DataObject staticGroupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("StaticGroup", criteria);
        boolean isBookable = false;
        if(staticGroupDO.isEmpty()) {
            return isBookable;
        }
        if(staticGroupDO.containsTable("StaticGroup")) {
            isBookable = true;
        }
        logger.log(Level.FINE, "@@@@@@@@@@@@@@@@@isBookable:{0}", isBookable);
        return isBookable;
    }
    /**
     * Returns true when no AssetBookingDefinition row for the asset has a START_DATE equal to the
     * parsed day. A matching row means the day is taken.
     */
    public boolean isCalDateBookable(Long wsId,String compareToDate) throws Exception {

        boolean isCalDateBookable = false;
        
        // The date arrives as dd_MM_yyyy. Underscores become slashes so the dd/MM/yyyy pattern
        // below can parse it.
        String tempDateStr = compareToDate.replaceAll("_","/");
        
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");//no i18n
        // Parsing uses the default time zone and leniency, so the result is local midnight and
        // out-of-range fields roll over instead of failing. Unparseable text throws ParseException
        // to the caller.
        Date date = (Date)formatter.parse(tempDateStr);
        long dateInLong = date.getTime();

        String tableName =          "AssetBookingDefinition";
        SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName,"*"));//no i18n
        Criteria criteria = null;

        Criteria c1 = new Criteria(new Column("AssetBookingDefinition","ASSETID"), wsId, 0);
        // Compared against this exact millisecond value, so a START_DATE stored with any other
        // time of day does not match.
        Criteria c2 = new Criteria(new Column("AssetBookingDefinition","START_DATE"), dateInLong, 0);//no i18n

        criteria = c1.and(c2);
        sq.setCriteria(criteria);

        DataObject daObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        daObj.getRows(tableName);

        if(daObj.isEmpty()) {
            isCalDateBookable = true;
        }
        else if(!daObj.isEmpty()){
            isCalDateBookable = false;
        }

        return isCalDateBookable;

    }

    /**
     * Mails each listed user and then the requester about booking f. Every failure is caught and
     * logged here, so callers never see an exception. The mail mode is fixed to E-Mail.
     */
    public void notifyOnRequest(String userList,FDAssetBookingForm f,String notify,String requesterId,String status){
            
            
            String messageID = null;
            String title="";         
            
            try{
            
                String notifyType = null;
                String mId = f.getMeetingID();
                
                
                if(notify.equals("RoomBookingRequest_E-Mail")){
                    notifyType = "REQTECH";
                }//end if
                
                // userList is a comma separated string of user ids.
                Vector userIdVec = strUtil.makeVector(userList,",");//no i18n
                
                SelectQuery sql=null;
                
                
                
                // A null or non-numeric meeting id throws here, before any mail is sent, and lands
                // in the generic catch.
                sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking", new Long(mId));
                DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sql);

                // If no booking matches the meeting id, nobody is mailed.
                if(dObject.isEmpty()) {
                    return;
                }
                
                
                
                for(int j=0; j<userIdVec.size(); j++){//user list from technician list


                    String mode = "E-Mail";
                    // The configuration is read again for every recipient, so a change made during
                    // the loop can affect the remaining users.
                    Boolean notificationEnabled = this.checkNotifyEnabled(notify,mode);
                    if(notificationEnabled){

                        // For status "Update" the subject is fixed text. Otherwise it is the
                        // configured subject with booking values filled in from dObject.
                        if(status.equals("Update"))
                            title = "Meeting Details are updated";

                        else{
                            title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
                            title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
                        }

                        String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);                    
                        content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                        // Each entry of the comma separated list must be a numeric user id. A
                        // non-numeric entry throws NumberFormatException, which the generic catch
                        // logs, and the users after it get no mail.
                        Long userID = new Long((String)userIdVec.get(j));

                        String toAddress = null;
                        Hashtable hash = new Hashtable();
                        if(userID!=null){
                            // Recipients without an address are skipped silently.
                            toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID,mode);
                        }//end if
                        
                        if(toAddress != null){
                            if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))
                                messageID =  FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title,content,null);
                            else
                                messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress,title,content);
                        }
                        logger.log(Level.FINE, " messageID "+messageID);
                        if(messageID != null && userID==null){
                            Enumeration en = hash.keys();
                            logger.log(Level.FINE, " hash "+hash);
                            Long temp = null;
                            while(en.hasMoreElements()){
                                temp = (Long)en.nextElement();
                            }
                        }
                    }//endif
                
                }//end for
                
                
                
                if(requesterId!=null){
                    String mode = "E-Mail";
                    Boolean notificationEnabled = this.checkNotifyEnabled(notify,mode);
                    if(notificationEnabled){

                        // Unlike the loop above, the requester's subject always comes from the
                        // subject configuration, whatever the status is.
                        title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
                        title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);


                        String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);                    
                        content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);

                        Hashtable hash = new Hashtable();

                        String toAddress  =FDNotificationFactory.getInstance().getNotifyToAddress(new Long(requesterId), mode);
                        if(toAddress != null){
                            if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))
                                messageID =  FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title,content,null);
                            else
                                messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress,title,content);
                        }//end if
                        logger.log(Level.FINE, " messageID "+messageID);
                        if(messageID != null && requesterId==null){
                            Enumeration en = hash.keys();
                            logger.log(Level.FINE, " hash "+hash);
                            Long temp = null;
                            while(en.hasMoreElements()){
                                temp = (Long)en.nextElement();
                            }
                        }
                    }//endif
                    
                }//end if
                
                
            }//end try

            catch(ServiceDeskException e){
                String msg = "Exception while trying to send notification for the request.";

                // Error codes 18010 to 18012 only choose a more specific log message. Every code
                // is handled the same way after that.
                int errCode = e.getErrorCode();
                if(18010 == errCode){
                    msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
                }//end if
                else if(18011 == errCode){
                    msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
                }//end elseif
                else if(18012 == errCode){
                    msg = "Wrongly formatted e-mail address. Check for correct format.";
                }//end elseif
                logger.log(Level.SEVERE,msg,e);

                try{
                sdUtil.populateErrorLog("Helpdesk",msg,"");
                }//endtry
                catch(Exception se){
                    logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.",e);
                }//end catch
            }//end catch

            catch(Exception e){
                String msg = "Exception while trying to send notification to the request.";
                logger.log(Level.SEVERE,msg,e);

                try{
                    sdUtil.populateErrorLog("Helpdesk",msg,"");
                }//endtry
                catch(Exception se){
                    logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.",e);
                }//end catch
            }//end catch
            
            
    }

    /**
     * Only the two room booking keys paired with mode E-Mail are recognised. Any other
     * combination, or a failure to read RoomBookedConfig, gives false and the mail is suppressed.
     */
    private boolean checkNotifyEnabled(String notify, String mode) {

        logger.log(Level.FINE, "in checkNotifyEnabled >>> notify="+notify +"  mode="+mode);
        boolean value = false;
        try{

            if(notify.equals("RoomBookingRequest_E-Mail") && mode.equals("E-Mail")){
                // A missing config value makes the cast or unboxing throw, which the catch turns
                // into false.
                value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null,"EMAILONREQ")).booleanValue();//No i18n
            }//end if

            if(notify.equals("RoomBookingSup_E-Mail") && mode.equals("E-Mail")){
                value = ((Boolean)DBUtilities.getInstance().getResultObject("RoomBookedConfig",null,"EMAILONSUP")).booleanValue();//No i18n
            }//end if
            
        }//end try

        catch(Exception e){
            e.printStackTrace();
            String msg =  "Exception while trying to check whether to send notification for request closure to the requester.";
            logger.log(Level.SEVERE,msg,e);
        }
        return value;
    }

    /**
     * Mails the supervisors configured for room booking about booking f. As in notifyOnRequest,
     * every exception is caught and logged.
     */
    public void notifySupOnRequest(FDAssetBookingForm f,String notify,String status){

            logger.log(Level.FINE, "inside notifySupOnRequest()");

            String messageID = null;
            String title="";         
            
            try{
            
                String notifyType = null;
                String mId = f.getMeetingID();
                
                // Unlike notifyOnRequest, these entries are cast directly to Long, so the vector
                // must hold Long ids, not strings.
                Vector userIdVec = FDMeetingTypeDefUtil.getInstance().getSupToNotifyOnRMBooking();
                logger.log(Level.FINE, "inside userIdVec={0}", userIdVec);
                
                SelectQuery sql=null;
                
                sql = FDNotificationFactory.getInstance().getSelectQuery("RoomBooking", new Long(mId));
                DataObject dObject = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                logger.log(Level.FINE, "::::::::::::::dObject={0}", dObject);

                if(dObject.isEmpty()) {
                    return;
                }//end if
                
                
                
                for(int j=0; j<userIdVec.size(); j++){//supervisors to notify on room booking
                    
                
                    
                    String mode = "E-Mail";
                    Boolean notificationEnabled = checkNotifyEnabled(notify,mode);//first check whether this type is enabled or not
                    if(notificationEnabled){//if email is enabled


                        if(status.equals("Update"))
                            title = "Meeting Details are updated";

                        else{
                            title = FDNotificationStringParser.getInstance().getSubjectConfiguration(notify);
                            logger.log(Level.FINE, "inside title11111={0}", title);
                            title = FDNotificationStringParser.getInstance().getNotificationString(dObject, title);
                            logger.log(Level.FINE, "inside title2222={0}", title);
                        }

                        logger.log(Level.FINE, "inside title={0}", title);

                        String content = FDNotificationStringParser.getInstance().getContentConfiguration(notify);                    
                        logger.log(Level.FINE, "inside content={0}", content);
                        
                        content = FDNotificationStringParser.getInstance().getNotificationString(dObject, content);
                        // A null entry gets no address lookup and no mail.
                        Long userID = (Long)userIdVec.get(j);

                        String toAddress = null;
                        Hashtable hash = new Hashtable();
                        if(userID!=null){
                            toAddress = FDNotificationFactory.getInstance().getNotifyToAddress(userID,mode);
                            logger.log(Level.FINE, "inside toAddress={0}", toAddress);
                        }
                        
                        if(toAddress != null){
                            if(HdServiceDeskUtil.getInstance().isHtmlEnabledForNotification() && mode.equals("E-Mail"))//no i18n
                                messageID =  FDNotificationFactory.getInstance().sendMailNotificationAsHtml(toAddress,title,content,null);
                            else
                                messageID = FDNotificationFactory.getInstance().sendMailNotification(toAddress,title,content);
                            
                            logger.log(Level.FINE, "inside messageID={0}", messageID);
                        }
                        
                        logger.log(Level.FINE, " messageID "+messageID);
                        
                        if(messageID != null && userID==null){
                            Enumeration en = hash.keys();
                            logger.log(Level.FINE, " hash "+hash);
                            Long temp = null;
                            while(en.hasMoreElements()){
                                temp = (Long)en.nextElement();
                            }
                        }
                    }//endif
                
                }//end for
                

                
            }//end try

            catch(ServiceDeskException e){
                String msg = "Exception while trying to send notification for the request.";

                int errCode = e.getErrorCode();
                if(18010 == errCode){
                    msg = "Outgoing mail server name is not configured properly. It could be null or empty.";
                }//end if
                else if(18011 == errCode){
                    msg = "Problem occured while fetching the from address for the notification to be sent. Default system account ServiceDesk would have been corrupted.";
                }//end elseif
                else if(18012 == errCode){
                    msg = "Wrongly formatted e-mail address. Check for correct format.";
                }//end elseif
                logger.log(Level.SEVERE,msg,e);

                try{
                sdUtil.populateErrorLog("Helpdesk",msg,"");
                }//endtry
                catch(Exception se){
                    logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request closure.",e);
                }//end catch
            }//end catch

            catch(Exception e){
                String msg = "Exception while trying to send notification to the request.";
                logger.log(Level.SEVERE,msg,e);

                try{
                    sdUtil.populateErrorLog("Helpdesk",msg,"");
                }//endtry
                catch(Exception se){
                    logger.log(Level.SEVERE, "Exception while trying to log error, that occured when trying to send notification for request.",e);
                }//end catch
            }//end catch
            
            
    }
}

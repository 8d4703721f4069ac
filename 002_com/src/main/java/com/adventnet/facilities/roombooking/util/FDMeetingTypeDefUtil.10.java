package com.adventnet.facilities.roombooking.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDMeetingTypeDefUtil
{
    private static Logger logger = Logger.getLogger(FDMeetingTypeDefUtil.class.getName());

    /**
     * Loads one level-2 booking by MID and flattens it, with its floor, participants, extra
     * request and requester, into a map of display values. Empty agenda and extra request become
     * "-". When a joined table returns several rows, the last row read wins, except participants,
     * which are all collected.
     */
    public HashMap getLevel2MeetingDetails(Long mId,String loginUser) throws Exception{

         String tableName = "Level2BookingDefinition";
      
    	SelectQuery sq = new SelectQueryImpl(new Table(tableName));

		sq.addSelectColumn(new Column(tableName,"*"));
                  
    	HashMap meetingDetails = new HashMap();

	String[] joinColumn1 = new String[1];
	joinColumn1[0]="FLOORID";

	Join join1 = new Join(tableName,"FloorDefinition",joinColumn1,joinColumn1,1);

	sq.addSelectColumn(new Column("FloorDefinition","FLOORID"));
                sq.addSelectColumn(new Column("FloorDefinition","FLOORNAME"));

	String[] joinColumn2 = new String[1];
	joinColumn2[0]="MID";

	Join join2 = new Join(tableName,"Level2MeetingParticipants",joinColumn2,joinColumn2,1);

		sq.addSelectColumn(new Column("Level2MeetingParticipants","ID"));
                sq.addSelectColumn(new Column("Level2MeetingParticipants","MID"));
                sq.addSelectColumn(new Column("Level2MeetingParticipants","INVITEID"));

        String[] joinColumn4 = new String[1];
		joinColumn4[0]="INVITEID";

        String[] joinColumn5 = new String[1];
		joinColumn5[0]="USER_ID";

        Join join4 = new Join("Level2MeetingParticipants","AaaUser",joinColumn4,joinColumn5,1);

         sq.addSelectColumn(new Column("AaaUser","USER_ID"));
         sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));

	String[] joinColumn3 = new String[1];
	joinColumn3[0]="MID";

	Join join3 = new Join(tableName,"L2MeetingAdditionalRequest",joinColumn3,joinColumn3,1);

                sq.addSelectColumn(new Column("L2MeetingAdditionalRequest","MID"));
                sq.addSelectColumn(new Column("L2MeetingAdditionalRequest","ADDTN_REQ"));
                
     String[] joinColumn6 = new String[1];
	joinColumn6[0]="MID";

	Join join5 = new Join(tableName,"Level2RequesterDetails",joinColumn6,joinColumn6,1);

                sq.addSelectColumn(new Column("Level2RequesterDetails","MID"));
                sq.addSelectColumn(new Column("Level2RequesterDetails","REQUESTERID"));

                sq.addJoin(join1);
		sq.addJoin(join2);
                sq.addJoin(join4);
                sq.addJoin(join3);
                sq.addJoin(join5);

		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
		sq.setCriteria(c);

                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

    String title = null;
	String agenda = null;
	String date = null;
	String startT = null;
	String endT = null;
    
    String uStartT = null;
	String uEndT = null;
   
    String name = null;
    String tempName = null;
     String inviteeId = null;
    String tempInviteeId = null;
    
    String level2Name = null;
    String addtionalReq = null;
    
    Long reqId = null;
     String reqName = null;

    Long tempId = null;
    Long mtId = null;
	Long level2Id = null;
        Long meetingId = null;
        String canDelete = "false";
        Long notifyBefore = null;



            if(dObject.containsTable(tableName)){

                    Iterator domains = dObject.getRows(tableName);

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    title = (String)row.get("MEETINGTITLE");
                    agenda = (String)row.get("AGENDA");
                    if(agenda.equals("")){
                        agenda="-";
                    }
                    date = (String)row.get("DATE");
                    // The stored date uses underscores as separators, so "12_3_yr" is shown as
                    // "12/3/yr".
                    date= date.replaceAll("_","/");
                    startT = (String)row.get("START_TIME");
                    uStartT = startT;
                    mtId = (Long)row.get("MEETING_TYPEID");
                    level2Id = (Long)row.get("FLOORID");
                    meetingId = (Long)row.get("MID");
                    notifyBefore = (Long)row.get("NOTIFICATIONBEFORE");

				endT = (String)row.get("END_TIME");
				uEndT = endT;

				// Times are stored as hour plus "_0" or "_5" for the half hour, e.g. "9_5" becomes
				// "9:30" and "14_0" becomes "14:00". The raw forms are kept in uStartT and uEndT.
				if(startT.contains("_0")){
					startT = startT.replaceAll("_0",":00");
				}else{
					startT = startT.replaceAll("_5",":30");
				}

				if(endT.contains("_0")){
					endT = endT.replaceAll("_0",":00");
				}else{
					endT = endT.replaceAll("_5",":30");
				}

                    }

                }
   
                if(dObject.containsTable("AaaUser")){

                    Iterator domains = dObject.getRows("AaaUser");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    tempName = (String)row.get("FIRST_NAME");
                    tempId = (Long)row.get("USER_ID");
                    tempInviteeId = tempId.toString();
               
                    // Names and ids are appended in the same row order, so the two comma lists
                    // stay parallel, e.g. "Ann,Raj" with "4,9".
                    if(name != null ){
                        name = name +","+tempName;
                        inviteeId=inviteeId +","+tempInviteeId;
                    }else{
                        name = tempName;
                        inviteeId = tempInviteeId;
                    }

                    }

                }

                if(dObject.containsTable("FloorDefinition")){

                    Iterator domains = dObject.getRows("FloorDefinition");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    level2Name = (String)row.get("FLOORNAME");
                

                    }

                }

                if(dObject.containsTable("L2MeetingAdditionalRequest")){

                    Iterator domains = dObject.getRows("L2MeetingAdditionalRequest");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                    addtionalReq = (String)row.get("ADDTN_REQ");
                   if(addtionalReq.equals("")){
                        addtionalReq="-";
                    }

                    }

                }
                
                if(dObject.containsTable("Level2RequesterDetails")){

                    Iterator domains = dObject.getRows("Level2RequesterDetails");

                    while(domains.hasNext()){

                    Row row = (Row)domains.next();

                   reqId = (Long)row.get("REQUESTERID");
                    // loginUser is compared as text against the requester id. Only a match lets
                    // the caller delete the booking.
                    if(reqId.toString().equals(loginUser)){
                    canDelete = "true";
                    }
			 reqName = HdServiceDeskUtil.getInstance().getUserName(reqId);
                   

                    }

                }

                meetingDetails.put("TITLE",title);
		meetingDetails.put("AGENDA",agenda);
		meetingDetails.put("DATE",date);
                // Callers read the raw times under these exact keys, including the mixed-case
                // "UPD_END_TiME".
                meetingDetails.put("UPD_START_TIME",uStartT);
		meetingDetails.put("START_TIME",startT);
		meetingDetails.put("END_TIME",endT);
		meetingDetails.put("UPD_END_TiME",uEndT);
                meetingDetails.put("LEVEL2",level2Name);
                meetingDetails.put("MTID",mtId);
                meetingDetails.put("MID",meetingId);
                meetingDetails.put("LEVEL2ID",level2Id);
                meetingDetails.put("ADDT_REQ",addtionalReq);
                meetingDetails.put("NOTIFICATIONBEFORE",notifyBefore);
                meetingDetails.put("CANDELETE",canDelete);
                meetingDetails.put("REQUESTERID",reqId);
                 meetingDetails.put("REQUESTERNAME",reqName);

                // With no participant rows both lists stay null and are shown as "-".
                if((name != null) && (!(name.equals("null")))){
                meetingDetails.put("NAME",name);
                }else{
                    meetingDetails.put("NAME","-");
                }
                
                
                if((inviteeId != null) && (!(inviteeId.equals("null")))){
                meetingDetails.put("INVITEEID",inviteeId);
                }else{
                    meetingDetails.put("INVITEEID","-");
                }
                meetingDetails.put("EMPCOUNT",FDAssetUtil.getInstance().getSpaceOccSize(2l,level2Id,"2ndLevel"));

               

                    System.out.println("dddddddddd---"+meetingDetails);

		return meetingDetails;

}

    /**
     * Returns true when no additional-request row exists for mId, and false when at least one
     * exists.
     */
    public boolean isLevel2AdditionalRequestPresesnt(Long mId) throws Exception{

String tableName = "L2MeetingAdditionalRequest";
      
    	SelectQuery sq =new SelectQueryImpl(new Table(tableName));

		sq.addSelectColumn(new Column(tableName,"*"));

		Criteria c = new Criteria(new Column(tableName,"MID"),mId,0);
		sq.setCriteria(c);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	boolean isNew = false;
		
	if(dObject.isEmpty()){
		isNew = true;
	}else{
		isNew = false;
	}

	return isNew;
}


 /**
  * Maps each MEETINGTYPEID to a map with "name" and "color". Returns an empty table when no
  * meeting types are defined.
  */
 public Hashtable getMeetingTypesWithCol() throws Exception{
     System.out.println("Inside FDMeetingTypeDefUtil ..... 11");
      Hashtable meetingTypes = new Hashtable();

      String tableName = "MeetingTypeDefinition";

      SelectQuery sq =new SelectQueryImpl(new Table(tableName));

      sq.addSelectColumn(new Column(tableName,"MEETINGTYPEID"));
      sq.addSelectColumn(new Column(tableName,"MEETINGNAME"));
      sq.addSelectColumn(new Column(tableName,"CUSTOMCOLOR"));

      DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

      Iterator domains = dObject.getRows(tableName);

      String name = null;
      String color = null;
      Criteria c = null;

      if(dObject.isEmpty()){
          return meetingTypes;
      }else{
            while(domains.hasNext()){
                Row row = (Row)domains.next();
                Long id = (Long)row.get("MEETINGTYPEID");
                name = (String)row.get("MEETINGNAME");
                color = (String)row.get("CUSTOMCOLOR");
                HashMap detailsHash = new HashMap();
                detailsHash.put("name",name);
                detailsHash.put("color",color);
                meetingTypes.put(id,detailsHash);
            }
            return meetingTypes;
      
      }
 }
    
   /**
    * idVec holds day, month and year as strings at indexes 0, 1 and 2. The month is passed to
    * Calendar as is, so it is zero-based. The result uses the same zero-based month, e.g. day
    * "30", month "0" plus 5 days gives "4/1/yr". Returns null if idVec is too short or holds a
    * non-number, since the exception is only logged.
    */
   public String getEndDate(Vector idVec, int noOfDays)throws Exception{
       logger.log(Level.INFO,"inside getEndDate::: idVec={0} noOfDays={1}",new Object[] {idVec,noOfDays});
      Calendar cal=Calendar.getInstance();
        int day,month,year;
        String resultDay = null;
        try{
            year=Integer.parseInt((String)idVec.get(2));
            month=(Integer.parseInt((String)idVec.get(1)));
            day=(Integer.parseInt((String)idVec.get(0))+noOfDays);
            logger.log(Level.INFO,"inside getEndDate::: day={0} ",day);

            // Calendar is lenient by default, so a day past the month's end rolls into the
            // following month or year instead of failing.
            cal.set(year, month, day);

            // Reading the fields makes Calendar resolve the rolled-over day. Writing them back
            // leaves the resolved date unchanged.
            cal.set(Calendar.DATE,cal.get(Calendar.DATE));
            cal.set(Calendar.YEAR,cal.get(Calendar.YEAR));
            cal.set(Calendar.MONTH,cal.get(Calendar.MONTH));
            String dy=Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
            int tmpMth=cal.get(Calendar.MONTH);
            String yr=Integer.toString(cal.get(Calendar.YEAR));
            String mth=Integer.toString(tmpMth);
            resultDay=dy+"/"+mth+"/"+yr;
            logger.log(Level.INFO,"inside getEndDate::: resultDay={0} ",resultDay);

       }catch(Exception e){
           logger.log(Level.SEVERE,"occured exception is e:{0}",e);
       }
        return resultDay;

    }
}

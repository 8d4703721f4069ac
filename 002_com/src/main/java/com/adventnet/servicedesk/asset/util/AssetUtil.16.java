package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {
    private static Logger logger;
    
    /**
     * Loads one hotfix by id together with its software rows, reached through HotFixSoftwareInfo.
     * HOTFIXNAME is selected under the alias "Hotfix".
     */
    public DataObject getHotfixInfo(Long hotfixId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("HotFixList"));
        
        sq.addSelectColumn(new Column("HotFixList","HOTFIXID"));
        sq.addSelectColumn(new Column("HotFixList","HOTFIXNAME","Hotfix"));
        sq.addSelectColumn(new Column("HotFixList","DESCRIPTION"));
        
        sq.addSelectColumn(new Column("HotFixSoftwareInfo","HOTFIXID"));
        sq.addSelectColumn(new Column("HotFixSoftwareInfo","SOFTWAREID"));
        String[] baseColumns = {"HOTFIXID"};
        String[] derivedColumns = {"HOTFIXID"};
        
        Join join1 = new Join("HotFixList","HotFixSoftwareInfo",baseColumns,derivedColumns,1);
        sq.addJoin(join1);
        
        sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
        baseColumns = new String[]{"SOFTWAREID"};
        derivedColumns = new String[]{"SOFTWAREID"};
        Join join2 = new Join("HotFixSoftwareInfo","SoftwareList",baseColumns,derivedColumns,1); 
        sq.addJoin(join2);
        
        Criteria c = new Criteria(new Column("HotFixList","HOTFIXID"),hotfixId,0);
        sq.setCriteria(c);
        
        DataObject hotfixDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        return hotfixDO;
    }

    /**
     * Doubles every backslash, so "a\b" becomes "a\\b" and two in a row become four. A null
     * argument throws from the StringBuffer constructor.
     */
    public static String escapeBackslash(String str) throws Exception {
        StringBuffer s = new StringBuffer(str);
        int index = 0;
        for(int i=0;i<s.length();i++){
            char c = s.charAt(i);
            if(c=='\\'){
                // index trails the scan and jumps past each pair it creates, so a backslash that
                // was just inserted is never doubled again. Once no backslash remains at or after
                // index, the loop stops early.
                index = s.indexOf("\\",index);
                if (index < 0) {
                    break;
                }
                s.insert(index,'\\');
                index+=2;
            }
        }
        return s.toString();
    }
    
    public String removeDomainPrefix(String loginName) throws Exception{ // keeps only the part after the last backslash
        // A null name, or one without a backslash, is returned unchanged. A trailing backslash
        // yields an empty string.
        if(loginName!=null && loginName.lastIndexOf('\\')!=-1){
            loginName = loginName.substring(loginName.lastIndexOf('\\')+1,loginName.length());
        }
                return loginName;
    }
    
   
    /**
     * Sends each asset user a lease reminder, then one summary table covering all listed assets to
     * the technicians. Lookup and mail failures are logged rather than thrown.
     */
    public void checkForExpiredAssetLease() {        
        logger.log(Level.INFO, " inside checkForExpiredAssetLease");               
        ArrayList leaseExpiryAssetsList = null;
        try {
            leaseExpiryAssetsList= getLeaseExpiredAssets();            
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to get lease expired assets.", e);
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Asset",e.getMessage(),"");
            }
            catch (Exception se) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to get lease expired assets.", se);                
            }
        }                    
                
        // Nothing is sent, not even the technician summary, when the lookup failed or found no
        // leases in the window.
        if (leaseExpiryAssetsList != null && leaseExpiryAssetsList.size() > 0) {
            logger.log(Level.INFO, " ************************************** leaseExpiryAssetsList " + leaseExpiryAssetsList);            
            String technicianMailIds = fetchTechnicianDetailsForLeaseExpiry();
            String contentToBeSentToTechnician = "Dear Technician,<br>"+
                                                 "&nbsp;&nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; &nbsp;&nbsp; " +
                                                 "Please find the asset lease expiry status in the following table.<br><br>" +
                                                 "<table style=\"width: 100%; text-align: left;\" border=\"1\" cellpadding=\"2\" " +
                                                 "cellspacing=\"2\"><tbody>" +
                                                 "<tr>" +
                                                 "\t<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">S.No</span><br> </td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">Asset Name </span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;Lease End Date</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">&nbsp;Expiry Status</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User Name</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User EMail</span><br></td>" +
                                                 "<td style=\"vertical-align: top; text-align: center;\"><span style=\"font-weight: bold;\">User Contact Number</span><br></td>" +
                                                 "</tr>";
                           
            for (int i = 0; i < leaseExpiryAssetsList.size(); i++) {
                Hashtable userDetails =(Hashtable) leaseExpiryAssetsList.get(i);
                logger.log(Level.INFO, "userDetails "+userDetails);
                String resourceName =(String) userDetails.get ("resourceName");
                Long leaseEndTime =(Long) userDetails.get("leaseEndTime");
                String userName = (String) userDetails.get("userName");
                String userMailId =(String) userDetails.get("userMailId");
                String userLandLineNumber = (String) userDetails.get("userLandLineNumber");
                String userMobileNumber = (String) userDetails.get("userMobileNumber");
                String deptName = (String) userDetails.get("deptName");
                // Uses the JVM's default date style and locale, so the date text in both mails
                // follows the server's settings.
                DateFormat dateFormat = DateFormat.getDateInstance();           
                // Every entry must carry leaseEndTime. Unboxing a null Long here throws outside
                // the per-user try, which stops the run before the technician summary is sent.
                String leaseEndDate = dateFormat.format(new Date(leaseEndTime));

                                                                
                // A failed user mail is logged and the loop goes on, so one bad address does not
                // block the other reminders or the technician summary.
                try {
                    // Entries without a mail address get no reminder but still get a row in the
                    // technician table. String concatenation prints each missing value there as
                    // "null".
                    if (userMailId != null) {                        
                        String content = "Dear "+userName+",<br>"+
                                        "&nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; &nbsp;&nbsp;&nbsp; The lease period for the asset "+resourceName+
                                         " expires on "+leaseEndDate+". This is just a reminder."+
                                         "This is an automated message,kindly do not reply to this mail.";
                                           
                        NotificationFactory.getInstance().sendMailNotification(userMailId, resourceName+
                                                                               " lease expiry reminder", content,
                                                                               null, "text/html", null, null);
                    }
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Exception while trying to work on the over due purchase orders.", e);
                    try {
                        ServiceDeskUtil.getInstance().populateErrorLog("Purchase",e.getMessage(),""); 
                    }
                    catch (Exception se) {
                        logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to work on the over due purchase orders.", se);
                    }
                }

                // The S.No column starts at 1.
                int count = i+1;
                long currentTime = System.currentTimeMillis();
                Date dateTest = new Date(currentTime);
                Date datTest1 = new Date(leaseEndTime);	     		   
                int daysDiff = printDiff(dateTest, datTest1, null, null);
                String status = "";
                // Any negative day count, meaning an end date before today, reads as "Expired".
                // Counts of 0 and 1 get their own wording.
                if(String.valueOf(daysDiff).indexOf("-")!= -1) {
                 status = "Expired";
                }
                else if(daysDiff == 0){
                 status = "Expiring today";                
                }
                else if(daysDiff == 1){
                 status = "Expiring tommorrow";                
                }
                else{
                 status = "Expiring in " +daysDiff +" days";                
                }

                contentToBeSentToTechnician = contentToBeSentToTechnician+
                                              "<tr> <td style=\"vertical-align: top;\">"+count+"<br></td>" +
                                              "<td style=\"vertical-align: top;\">"+resourceName+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+leaseEndDate+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+status+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"+userName+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"
                                              +userMailId+"<br></td>"+
                                              "<td style=\"vertical-align: top;\">"
                                              +userLandLineNumber+"<br></td></tr>";                
            }
            contentToBeSentToTechnician = contentToBeSentToTechnician +"</tbody></table><br>";
                                           
            // technicianMailIds is a comma-separated list. It is null when no technician has an
            // address or when the lookup failed.
            try {
                NotificationFactory.getInstance().sendMailNotification(technicianMailIds, "Asset lease expiry reminder",
                                                                       contentToBeSentToTechnician,null, "text/html",
                                                                       null, null);
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to notify technicians about asset lease expiry."                        
                           ,e);
            }
        }               
    }
    
    /**
     * Each entry is a Hashtable keyed by resourceName, leaseEndTime, userName, userMailId,
     * userLandLineNumber, userMobileNumber and deptName. Keys whose data was not found are absent,
     * not null.
     */
    private ArrayList getLeaseExpiredAssets() throws Exception {
       ArrayList leaseExpiryAssetsList = new ArrayList();
          DataObject leaseExpiryAssetsDO = null;                       
          logger.log(Level.INFO, " getLeaseExpiredAssets start ");
       Criteria assetNotificationCriteria = new Criteria(new Column("AssetNotification",
                                                                    "ASSETNOTIFICATIONNAME"), "Notify_LeaseExpiry", 0);
      
          DataObject assetNotificationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AssetNotification",assetNotificationCriteria);
              if (assetNotificationDO.containsTable("AssetNotification")) {
        
                  System.out.println("1111111111");
                  // Only the first Notify_LeaseExpiry row is used. Without such a row the method
                  // returns an empty list.
                  Row assetNotificationRow = assetNotificationDO.getFirstRow("AssetNotification");
                  Long escalateToID = (Long) assetNotificationRow.get("ESCALATETOID");
                  Long escalateBefore = (Long) assetNotificationRow.get("ESCALATEBEFORE");
                  Boolean isEnabled = (Boolean) assetNotificationRow.get("ISENABLED");

                  // Unboxing throws if ISENABLED is null, and a null ESCALATEBEFORE throws at
                  // intValue below. When disabled, the list stays empty and the caller sends
                  // nothing.
                  if (isEnabled) {
                                  System.out.println("1111111111222222222");
                                  SelectQuery sq =  new SelectQueryImpl(new Table("Resources"));
                                  String[] columns = {"RESOURCEID"} ;

                                  sq.addJoin(new Join("Resources","ResourceLease",columns,columns,1));
                                  sq.addJoin(new Join("Resources","ResourceOwner",columns,columns,1));
                                  String[] userid = {"USERID"} ;
                          String[] user_id = {"USER_ID"} ;

                                  sq.addJoin(new Join("ResourceOwner","AaaUser",userid,user_id,1));
                                  sq.addJoin(new Join("AaaUser","AaaUserContactInfo",user_id,user_id,1));
                                  String[] contactinfo_id = {"CONTACTINFO_ID"} ;
                                  sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id,contactinfo_id,1));
                                  String[] deptid = {"DEPTID"} ;
                                  sq.addJoin(new Join("ResourceOwner","DepartmentDefinition",deptid,deptid,1));


                                  Date now = new Date();
                                  now.setHours(0);
                                  now.setMinutes(0);
                                  now.setSeconds(0);
                                  long todaysTime =  now.getTime();
                          int escalateBeforeIntValue = escalateBefore.intValue();
                          // The extra day moves the bound to the midnight after the last reminder
                          // day. Example: ESCALATEBEFORE 3 gives 4 × 86,400,000 = 345,600,000 ms
                          // past today's start, which covers leases ending today or in any of the
                          // next three days.
                          escalateBeforeIntValue++;
                                  long escalationPeriodEndTime = todaysTime +(escalateBeforeIntValue * 24L*60*60*1000);
                                  // One clause compares ENDTIME with today's start alone, and the
                                  // other also bounds it by escalationPeriodEndTime. The caller
                                  // labels negative day counts "Expired", so leases already past
                                  // are expected in the result.
                                  Criteria criteria = new Criteria(new Column("ResourceLease","ENDTIME"),new Long(todaysTime),7);
                                  Criteria criteria2 = new Criteria(new Column("ResourceLease","ENDTIME"),new Long(todaysTime),5);
                                  criteria2 = criteria2.and(new Criteria(new Column("ResourceLease","ENDTIME"),new Long(escalationPeriodEndTime),7));
                                  criteria = criteria.or(criteria2);
                                  sq.setCriteria(criteria);
                                  sq.addSelectColumn(new Column("Resources","*"));
                                  sq.addSelectColumn(new Column("ResourceOwner","*"));
                          sq.addSelectColumn(new Column("ResourceLease","*"));
                          sq.addSelectColumn(new Column("AaaUser","*"));
                          sq.addSelectColumn(new Column("AaaUserContactInfo","*"));
                          sq.addSelectColumn(new Column("AaaContactInfo","*"));
                          sq.addSelectColumn(new Column("DepartmentDefinition","*"));
                                  leaseExpiryAssetsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                                  System.out.println("sqqqqqqqqq "+sq+" leaseExpiryAssetsDO "+leaseExpiryAssetsDO);
                                  if(leaseExpiryAssetsDO.containsTable("Resources")){
                                          Iterator resourceRows =   leaseExpiryAssetsDO.getRows("Resources");
                                          while(resourceRows.hasNext()){
                                                  // Hashtable rejects null values, so a null
                                                  // RESOURCENAME, ENDTIME, FIRST_NAME, EMAILID,
                                                  // LANDLINE, MOBILE or DEPTNAME makes put throw a
                                                  // NullPointerException. That ends the whole lookup,
                                                  // and the caller then sends no mail at all.
                                                  Hashtable userDetails = new Hashtable();
                                                  Row resourceRow = (Row)resourceRows.next();
                                                  String resourceName = (String) resourceRow.get("RESOURCENAME");
                                                  userDetails.put("resourceName",resourceName);
                                                  Long resourceId = (Long) resourceRow.get("RESOURCEID");
                                                  Row resourceLeaseRow = new Row("ResourceLease");
                                                  resourceLeaseRow.set("RESOURCEID",resourceId);
                                                  resourceLeaseRow = leaseExpiryAssetsDO.findRow(resourceLeaseRow);
                                                  if(resourceLeaseRow!= null){
                                                          Long endTime = (Long) resourceLeaseRow.get("ENDTIME");
                                                          userDetails.put("leaseEndTime",endTime);
                                                  }
                                                  Criteria resourceOwnerCriteria = new Criteria(new Column("ResourceOwner", "RESOURCEID"), resourceId, 0);
                                                  Row resourceOwnerRow = leaseExpiryAssetsDO.getRow("ResourceOwner",resourceOwnerCriteria);
                                                  System.out.println("resourceOwnerRow "+resourceOwnerRow);
                                                  // An owning user takes precedence, and contact
                                                  // details come from that user. Only an owner with no
                                                  // USERID gets a department name instead. An asset
                                                  // with no owner row is still listed with just its
                                                  // name and end time.
                                                  if(resourceOwnerRow!=null ){
                                                          Long userId = (Long) resourceOwnerRow.get("USERID");
                                                          Long deptId = (Long) resourceOwnerRow.get("DEPTID");
                                                          if(userId != null){
                                                                  Row aaaUserRow = new Row("AaaUser");
                                                                  aaaUserRow.set("USER_ID",userId);
                                                                  aaaUserRow = leaseExpiryAssetsDO.findRow(aaaUserRow);
                                                          System.out.println("aaaUserRow "+aaaUserRow);
                                                                  if(aaaUserRow != null){
                                                                          String userName = (String) aaaUserRow.get("FIRST_NAME");
                                                                          userDetails.put("userName",userName);
                                                                  }
                                                                  Criteria aaaUserContactInfoCriteria =  new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
                                                                  Row aaaUserContactInfoRow = leaseExpiryAssetsDO.getRow("AaaUserContactInfo",aaaUserContactInfoCriteria);
                                                                  if(aaaUserContactInfoRow != null){
                                                                          Long contactinfoId = (Long) aaaUserContactInfoRow.get("CONTACTINFO_ID");
                                                                          Criteria aaaContactInfoCriteria = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), contactinfoId, 0);
                                                                          Row aaaContactInfoRow = leaseExpiryAssetsDO.getRow("AaaContactInfo",aaaContactInfoCriteria);
                                                                          if(aaaContactInfoRow != null){
                                                                                  String mailId = (String) aaaContactInfoRow.get("EMAILID");
                                                                                  String landLine = (String) aaaContactInfoRow.get("LANDLINE");
                                                                                  String mobile = (String) aaaContactInfoRow.get("MOBILE");
                                                                                  userDetails.put("userMailId",mailId);
                                                                                  userDetails.put("userLandLineNumber",landLine);
                                                                                  userDetails.put("userMobileNumber",mobile);
                                                                          }
                                                                  }
                                                          }else if(deptId != null){
                                                                  Row deptDefinitionRow = new Row("DepartmentDefinition");
                                                                  deptDefinitionRow.set("DEPTID",deptId);
                                                                  deptDefinitionRow = leaseExpiryAssetsDO.findRow(deptDefinitionRow);
                                                                  if(deptDefinitionRow!= null) {                                                                         
                                                                          String deptName = (String) deptDefinitionRow.get("DEPTNAME");                                                                          
                                                                          userDetails.put("deptName",deptName);                                                                         
                                                                  }
                                                          }
                                                  }
                                                  leaseExpiryAssetsList.add(userDetails);
                                          }
                                  }
                  }
          }
          return leaseExpiryAssetsList;
      
    }
    
    /**
     * Collects EMAILID from every contact reached through the escalation users of the
     * Notify_LeaseExpiry notification. They are joined by commas with no spaces, e.g. "x,y", and
     * rows without EMAILID are skipped. Returns null when none is found or when the query throws.
     */
    private String fetchTechnicianDetailsForLeaseExpiry() {
        String techniciainEmailIds = null;
        try
        {                    
           SelectQuery sq =  new SelectQueryImpl(new Table("AssetNotification"));
           String[] columns = {"ESCALATETOID"} ;
           sq.addJoin(new Join("AssetNotification","EscalateToN",columns,columns,1));           
           String[] user_id = {"USER_ID"} ;
           String[] userid = {"USERID"} ;
           sq.addJoin(new Join("EscalateToN","AaaUser",userid,user_id,1));
           sq.addJoin(new Join("AaaUser","AaaUserContactInfo",user_id,user_id,1));
           String[] contactinfo_id = {"CONTACTINFO_ID"} ;           
           sq.addJoin(new Join("AaaUserContactInfo","AaaContactInfo",contactinfo_id,contactinfo_id,1));
           Criteria criteria = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),"Notify_LeaseExpiry",0);
           sq.setCriteria(criteria);               
           sq.addSelectColumn(new Column("AaaContactInfo","*")); 
           DataObject technicianContactInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);          

           if(technicianContactInfoDO.containsTable("AaaContactInfo")){        
           Iterator contactInfoRows = technicianContactInfoDO.getRows("AaaContactInfo");
        
           while(contactInfoRows.hasNext()){
               Row contactInfoRow = (Row)contactInfoRows.next();
               String eMailId = (String) contactInfoRow.get("EMAILID");
        
               if(techniciainEmailIds == null && eMailId != null){
               techniciainEmailIds = eMailId;
               }
               else if(techniciainEmailIds != null && eMailId != null){
               techniciainEmailIds = techniciainEmailIds+","+eMailId;
               }                        
           }        
        }    
        }
        catch(Exception e) {
         logger.log(Level.SEVERE, "Exception while trying to fetch technician mailids for notifying about lease expiry."                        
                                  ,e);       
        }    
        return techniciainEmailIds;
    }

    /**
     * Returns the signed number of local calendar days from date1 to date2. A null tz uses the
     * default time zone for both dates.
     */
    public int printDiff(Date date1, Date date2, String fmt, TimeZone tz) {
         
	Calendar cal1 = null, cal2 = null;

	if(tz == null) 
	{
	 cal1 = Calendar.getInstance();
	 cal2 = Calendar.getInstance();
	}
	else
	{
	 cal1 = Calendar.getInstance(tz);
	 cal2 = Calendar.getInstance(tz);
	}
     
	cal1.setTime(date1);
	// Adding the zone and DST offsets turns each instant into local wall-clock milliseconds. The
	// division below then counts calendar-day boundaries, not elapsed 24-hour spans.
	long ldate1 = date1.getTime() + cal1.get(Calendar.ZONE_OFFSET)
		+ cal1.get(Calendar.DST_OFFSET);
	cal2.setTime(date2);
	long ldate2 = date2.getTime() + cal2.get(Calendar.ZONE_OFFSET) 
		+ cal2.get(Calendar.DST_OFFSET);
	int hr1 = (int) (ldate1/3600000); //60*60*1000
	int hr2 = (int) (ldate2/3600000);

	// Example: date1 is 23:00 on one day and date2 is 00:30 the next. They are only 1.5 hours
	// apart, but days2 - days1 is 1. Two times on the same date give 0, and any earlier date gives
	// a negative count.
	int days1 = hr1/24;
	int days2 = hr2/24;
	int dateDiff = days2 - days1;
	return dateDiff;
    }
   

}

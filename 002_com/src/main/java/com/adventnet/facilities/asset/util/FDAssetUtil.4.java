package com.adventnet.facilities.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Read-only lookups for facility spaces and the people and resources in them. Every query goes
 * through the persistence instance from ResourcesUtil, and single values come from the last
 * matching row.
 */
public class FDAssetUtil {

    private static Logger logger;

    /**
     * Looks up the users located in roomId and builds a contact map for each one.
     */
    public HashMap getEmpOfRoom(Long roomId) throws Exception {
        String tableName = "UserLocation";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "ROOMID"));
        sq.addSelectColumn(new Column(tableName, "USERID"));
        Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName);
        HashMap userHash = new HashMap();
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            Long i = (Long) row.get("USERID");
            String name = getEmpName(i);
            String attachmentPath = getUserImagePath(i);
            String dept_name = getDepartmentName(i);
            // Each pass replaces userHash, so the returned map describes the last row the iterator
            // yields. A room with no users gives an empty map.
            userHash = getUserContactInfo(i, name, attachmentPath, dept_name);
        }
        return userHash;
    }
     //END-Employee of Room

     public String getDepartmentName(Long id) throws Exception {
          String tableName3 = "UserDepartment";

          SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
          sq3.addSelectColumn(new Column(tableName3, "USERID"));
          sq3.addSelectColumn(new Column(tableName3, "DEPTID"));
          Criteria c3 = new Criteria(new Column(tableName3, "USERID"), id, 0);
          sq3.setCriteria(c3);
          DataObject dObject3 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
          Iterator domains3 = dObject3.getRows(tableName3);
          Long dept_id = null;

          // With several department rows for the user, the last DEPTID read decides which
          // department is named.
          while (domains3.hasNext()) {

               Row row = (Row) domains3.next();
               dept_id = (Long) row.get("DEPTID");
          }

          String tableName4 = "DepartmentDefinition";
          SelectQuery sq4 = new SelectQueryImpl(new Table(tableName4));
          sq4.addSelectColumn(new Column(tableName4, "DEPTID"));
          sq4.addSelectColumn(new Column(tableName4, "DEPTNAME"));
          sq4.addSelectColumn(new Column(tableName4, "DEPTHEADID"));
          sq4.addSelectColumn(new Column(tableName4, "PHONENO"));
          sq4.addSelectColumn(new Column(tableName4, "FAX"));
          Criteria c4 = new Criteria(new Column(tableName4, "DEPTID"), dept_id, 0);
          sq4.setCriteria(c4);
          DataObject dObject4 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq4);
          Iterator domains4 = dObject4.getRows(tableName4);
          String dept_name = null;
          String head_num = null;
          String dept_fax = null;

          while (domains4.hasNext()) {

               Row row = (Row) domains4.next();
               dept_name = (String) row.get("DEPTNAME");
               head_num = (String) row.get("PHONENO");
               dept_fax = (String) row.get("FAX");

          }

          return dept_name;
     }

     /**
      * Returns the image attachment path for the user, or null when there is none. The last
      * matching row wins.
      */
     public String getUserImagePath(Long i) throws Exception {
          String tableName = "UserImageAttachment";

          SelectQuery sq = new SelectQueryImpl(new Table(tableName));
          sq.addSelectColumn(new Column(tableName, "USERID"));
          sq.addSelectColumn(new Column(tableName, "ATTACHMENTPATH"));
          Criteria c = new Criteria(new Column(tableName, "USERID"), i, 0);
          sq.setCriteria(c);
          DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
          String path = null;

          Iterator domains = dObject.getRows(tableName);
          while (domains.hasNext()) {
               Row row = (Row) domains.next();
               path = (String) row.get("ATTACHMENTPATH");
          }
          return path;
     }

     /**
      * Returns FIRST_NAME only, or null when no AaaUser row matches.
      */
     public String getEmpName(Long i) throws Exception {
          String tableName = "AaaUser";

          SelectQuery sq = new SelectQueryImpl(new Table(tableName));
          sq.addSelectColumn(new Column(tableName, "USER_ID"));
          sq.addSelectColumn(new Column(tableName, "FIRST_NAME"));
          Criteria c = new Criteria(new Column(tableName, "USER_ID"), i, 0);
          sq.setCriteria(c);
          DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
          String name = null;
          Iterator domains = dObject.getRows(tableName);
          while (domains.hasNext()) {
               Row row = (Row) domains.next();
               name = (String) row.get("FIRST_NAME");
          }
          return name;
     }

     /**
      * Returns the contact map for one user. name, imagePath and dept_name are passed in by the
      * caller and copied into the map as NAME, PATH and DEPTNAME.
      */
     public HashMap getUserContactInfo(Long id, String name, String imagePath, String dept_name) throws Exception {
          String tableName = "AaaUserContactInfo";
          HashMap bHash = new HashMap();

          SelectQuery sq = new SelectQueryImpl(new Table(tableName));
          sq.addSelectColumn(new Column(tableName, "USER_ID"));
          sq.addSelectColumn(new Column(tableName, "CONTACTINFO_ID"));
          Criteria c = new Criteria(new Column(tableName, "CONTACTINFO_ID"), id, 0);
          sq.setCriteria(c);
          DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
          Iterator domains = dObject.getRows(tableName);
          Long contact_id = null;

          while (domains.hasNext()) {
               Row row = (Row) domains.next();
               contact_id = (Long) row.get("CONTACTINFO_ID");

          }

          // Without a contact row, only NAME, PATH and DEPTNAME are put. The email, phone,
          // employee ID and job title keys are then absent rather than null.
          if (contact_id != null) {
               String tableName1 = "AaaContactInfo";

               SelectQuery sq1 = new SelectQueryImpl(new Table(tableName1));
               sq1.addSelectColumn(new Column(tableName1, "CONTACTINFO_ID"));
               sq1.addSelectColumn(new Column(tableName1, "EMAILID"));
               sq1.addSelectColumn(new Column(tableName1, "LANDLINE"));
               sq1.addSelectColumn(new Column(tableName1, "MOBILE"));
               sq1.addSelectColumn(new Column(tableName1, "FAX"));
               sq1.addSelectColumn(new Column(tableName1, "RES_PHONE"));
               Criteria c1 = new Criteria(new Column(tableName1, "CONTACTINFO_ID"), contact_id, 0);
               sq1.setCriteria(c1);
               DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
               Iterator domains1 = dObject1.getRows(tableName1);
               String email = null;
               String landline = null;
               String mobile = null;
               String fax = null;
               String res_phone = null;

               while (domains1.hasNext()) {
                    Row row = (Row) domains1.next();
                    email = (String) row.get("EMAILID");
                    landline = (String) row.get("LANDLINE");
                    mobile = (String) row.get("MOBILE");
                    fax = (String) row.get("FAX");
                    res_phone = (String) row.get("RES_PHONE");
               }
               // Employee ID and job title come from SDUser. When several rows match, the last one
               // read is kept.
               SelectQuery sq2 = new SelectQueryImpl(new Table("SDUser"));
               sq2.addSelectColumn(new Column("SDUser", "USERID"));
               sq2.addSelectColumn(new Column("SDUser", "EMPLOYEEID"));
               sq2.addSelectColumn(new Column("SDUser", "JOBTITLE"));
               sq2.addSelectColumn(new Column("SDUser", "SMSMAILID"));
               Criteria c2 = new Criteria(new Column("SDUser", "USERID"), contact_id, 0);
               sq2.setCriteria(c2);
               DataObject dObject2 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq2);
               Iterator domains2 = dObject2.getRows("SDUser");
               String emp_id = null;
               String emp_jobtitle = null;
               while (domains2.hasNext()) {
                    Row row = (Row) domains2.next();
                    emp_id = (String) row.get("EMPLOYEEID");
                    emp_jobtitle = (String) row.get("JOBTITLE");
               }
               
               bHash.put("EMAILID", email);
               bHash.put("LANDLINE", landline);
               bHash.put("MOBILE", mobile);
               bHash.put("FAX", fax);
               bHash.put("RES_PHONE", res_phone);
               bHash.put("NAME", name);
               bHash.put("PATH", imagePath);
               bHash.put("EMPLOYEEID", emp_id);
               bHash.put("JOBTITLE", emp_jobtitle);
               bHash.put("DEPTNAME", dept_name);
          }

          else {
               bHash.put("NAME", name);
               bHash.put("PATH", imagePath);
               bHash.put("DEPTNAME", dept_name);
          }
          return bHash;
     }

     /**
      * Returns the resource map of the last resource row in the room that has a non-null
      * RESOURCEID. A room with no resources gives an empty map.
      */
     public HashMap getResourcesForRoom(Long roomId) throws Exception{
         String tableName = "ResourceLocation";
         HashMap resourceName = new HashMap();
         SelectQuery sq = new SelectQueryImpl(new Table(tableName));
         sq.addSelectColumn(new Column(tableName, "ROOMID"));
         sq.addSelectColumn(new Column(tableName, "RESOURCEID"));
         Criteria c = new Criteria(new Column(tableName, "ROOMID"), roomId, 0);
         sq.setCriteria(c);
         DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
         Iterator domains = dObject.getRows(tableName);
         while (domains.hasNext()) {
                Row row = (Row) domains.next();
                Long resource_id = (Long) row.get("RESOURCEID");
                if (resource_id != null) {
                    resourceName = getResources(resource_id);
                }
            }
         return resourceName;
    }
     
    /**
     * The map holds a single "Resource" key. Several matching rows overwrite it, and no match
     * gives an empty map.
     */
    public HashMap getResources(Long rId) throws Exception{
     String tableName="Resources";
     SelectQuery sq=new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "RESOURCEID"));
        sq.addSelectColumn(new Column(tableName, "RESOURCENAME"));
        Criteria c1=new Criteria(new Column(tableName, "RESOURCEID"), rId, 0);
        sq.setCriteria(c1);
        DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap name = new HashMap();
        Iterator domains=dObject.getRows(tableName);
        while(domains.hasNext())
        {
           Row row=(Row)domains.next();
           String nam=(String)row.get("RESOURCENAME");
           name.put("Resource", nam);
        }
    return name;
    }

     /**
      * Builds the display map for one room: lease and attachment data, back-navigation IDs and
      * names, level display names, room type and the room's UDF values.
      */
     public HashMap getRoomDetails(Long roomId) throws Exception{

        String tableName3 = "RoomDefinition";
        SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));
        String[] level2ID = {"LEVEL2ID"};
        String[] level1ID = {"LEVEL1ID"};
        String[] level3ID = {"LEVEL3ID"};
        String[] floorID = {"FLOORID"};
        String[] buildingID = {"BUILDINGID"};

        // Rooms join to floors, then to Level2 and Level1, and to buildings through the floor.
        // Level3 joins directly on the room. Each joined table's rows can then be read by name
        // from the result.
        Join join0=new Join("RoomDefinition", "FloorDefinition",floorID,floorID,1);
        sq3.addJoin(join0);
        Join join1=new Join("FloorDefinition", "Level2Definition",level2ID,level2ID,1);
        sq3.addJoin(join1);
        Join join2=new Join("Level2Definition", "Level1Definition",level1ID,level1ID,1);
        sq3.addJoin(join2);
        Join join3=new Join("RoomDefinition", "Level3Definition",level3ID,level3ID,1);
        sq3.addJoin(join3);
        Join join4=new Join("FloorDefinition", "BuildingDefinition",buildingID,buildingID,1);
        sq3.addJoin(join4);

        sq3.addSelectColumn(new Column("Level1Definition", "LEVEL1ID"));
        sq3.addSelectColumn(new Column("Level1Definition", "LEVEL1DISPLAYNAME"));
        sq3.addSelectColumn(new Column("Level2Definition", "LEVEL2ID"));
        sq3.addSelectColumn(new Column("Level2Definition", "LEVEL2DISPLAYNAME"));
        sq3.addSelectColumn(new Column("Level3Definition", "LEVEL3ID"));
        sq3.addSelectColumn(new Column("Level3Definition", "LEVEL3DISPLAYNAME"));
        sq3.addSelectColumn(new Column(tableName3, "ROOMID"));
        sq3.addSelectColumn(new Column(tableName3, "ROOMNAME"));
        sq3.addSelectColumn(new Column(tableName3, "ROOMTYPE"));
        sq3.addSelectColumn(new Column(tableName3, "ROOMDESC"));
        sq3.addSelectColumn(new Column(tableName3, "ROOMAREA"));

        Criteria c = new Criteria(new Column(tableName3, "ROOMID"), roomId, 0);
        sq3.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq3);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);
        HashMap bHash = new HashMap();

        logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq3);

        // An unknown room returns an empty map before any floor, lease, attachment or navigation
        // lookup runs.
        if (dObject.isEmpty()) {
            return bHash;
        }

        String name = null;
        String roomarea=null;
        String description = null;
        String roomType=null;
        Iterator domains = dObject.getRows(tableName3);
        // ROOMAREA and ROOMTYPE are converted to strings only when present, so absent values stay
        // null in the map.
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            name = (String) row.get("ROOMNAME");
            description = (String) row.get("ROOMDESC");
            Long area = (Long) row.get("ROOMAREA");
                if(area != null){
                    roomarea=Long.toString(area);
                }
            Long type=(Long) row.get("ROOMTYPE");
                 if(type != null) {
                    roomType=Long.toString(type);
                }


            bHash.put("RoomName", name);
            bHash.put("RoomDesc", description);
            bHash.put("RoomArea", roomarea);
            
        }

        //Floor Name
         String floor = getFloorName(roomId);
         bHash.put("Floorname", floor); 
        
        //Lease Details

          bHash=getLeaseDetails(roomId,"R",name,roomarea,description,floor);

          //Room Attachment
          String attachpath=getAttachmentPath(roomId,"RoomDefinition","FMRIAttachment","ROOMID");
          bHash.put("Path", attachpath);
          
         //Back navigation
         String floorId = getFId(roomId.toString());
         String buildingId = getBuildingId(Long.parseLong(floorId));
         String site = getSiteName(Long.parseLong(buildingId));
         String siteId = getSiteId(Long.parseLong(buildingId));
         String region = getRegionName(Long.parseLong(siteId));
         String regionId = getRegionId(Long.parseLong(siteId));
         bHash.put("floorId", floorId);
         bHash.put("buildingId", buildingId);
         bHash.put("Sitename", site);
         bHash.put("SiteId", siteId);
         bHash.put("Regionname", region);
         bHash.put("RegionId", regionId);

           bHash.put("RoomType", roomType);

          String level2TypeName = null;
         // The joined rows are read from the same DataObject fetched above. No extra query is made
         // for the level display names.
         domains = dObject.getRows("Level2Definition");
            while(domains.hasNext()) {
                Row row = (Row) domains.next();
                level2TypeName = (String) row.get("LEVEL2DISPLAYNAME");
             }
          bHash.put("level2TypeName",level2TypeName);

          String level1TypeName = null;
         domains = dObject.getRows("Level1Definition");
            while(domains.hasNext()) {
                Row row = (Row) domains.next();
                level1TypeName = (String) row.get("LEVEL1DISPLAYNAME");
               }
          bHash.put("level1TypeName",level1TypeName);


          String level3TypeName = null;
          Long level3TypeID = null;
          domains = dObject.getRows("Level3Definition");
             while(domains.hasNext()) {
                Row row = (Row) domains.next();
                level3TypeName = (String) row.get("LEVEL3DISPLAYNAME");
                level3TypeID = (Long) row.get("LEVEL3ID");
             }
          bHash.put("level3TypeName",level3TypeName);

          String floorName = null;
         domains = dObject.getRows("FloorDefinition");
            while(domains.hasNext()) {
                Row row = (Row) domains.next();
                floorName = (String) row.get("FLOORNAME");
                
             }
          bHash.put("floorName",floorName);

          String buildingName = null;
         domains = dObject.getRows("BuildingDefinition");
            while(domains.hasNext()) {
                Row row = (Row) domains.next();
                buildingName = (String) row.get("BUILDINGNAME");                
             }
          bHash.put("buildingName",buildingName);
 
          logger.log(Level.FINE, "RoomUDFVec going to be get>>>>>>>>>>>>>");
          // The UDF table is chosen by the room's level-3 type. level3TypeID must be read from the
          // Level3Definition rows above before this name is built.
          String udfTableName = "Room_Fields_"+level3TypeID;
          Vector RoomUDFVec  = FDServiceDeskUtil.getInstance().getUDFWithValues(udfTableName,Long.toString(roomId));
          bHash.put("RoomUDFVec",RoomUDFVec);
          
          logger.log(Level.FINE, "bHash inside getRoomDetails>>>>>>>>>>>>>",bHash);
          return bHash;
}

    /**
     * Builds the lease, attachment and summary map for one space. module is "R", "F" or "B" and
     * selects the lease lookup, the attachment table and the key names (R_Area, F_Area or B_Area,
     * and so on). pri_name is the space's own name and sec_name is its parent's name.
     */
    public HashMap getLeaseDetails(Long id,String module,String pri_name,String area,String desc,String sec_name) throws Exception{
    Long leaseId=null;
    HashMap bHash = new HashMap();
         if(module=="R") {
             leaseId=getLeaseIdForRoom(id,module);
             }
        if(module=="F") {
              leaseId=getLeaseIdForFloor(id,module);
             }
        if(module=="B") {
              leaseId=getLeaseIdForBuilding(id,module);
             }
        //Lease Details

        if(leaseId != null) {
                String combinedLeaseAttachment=getLeaseAttachment(leaseId);
                String[] arr = null;
                String leaseAttachmentPath = null;
                String leaseAttachmentName = null;
                if(combinedLeaseAttachment != null)
                {
                    // The attachment value is read as "path,name" and only the first two fields
                    // are used. For example, "files/12,lease.pdf" gives the path "files/12" and
                    // the name "lease.pdf".
                    arr = combinedLeaseAttachment.split(",");
                    leaseAttachmentPath = arr[0];
                    leaseAttachmentName = arr[1];
                }
                
                String tableName3 = "SpaceLeaseDetails";
         SelectQuery sq3 = new SelectQueryImpl(new Table(tableName3));

        sq3.addSelectColumn(new Column(tableName3, "LEASEID"));
        sq3.addSelectColumn(new Column(tableName3, "LANDLORD_ID"));
        sq3.addSelectColumn(new Column(tableName3, "TENANT_ID"));
        sq3.addSelectColumn(new Column(tableName3, "START_DATE"));
        sq3.addSelectColumn(new Column(tableName3, "END_DATE"));
        sq3.addSelectColumn(new Column(tableName3, "TOTALPRICE"));

        Criteria c = new Criteria(new Column(tableName3, "LEASEID"), leaseId, 0);
        sq3.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq3);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq3);

        logger.log(Level.FINE, "SelectQuery to fetch building details11111111111 : {0}", sq3);

        // When a lease ID exists but has no SpaceLeaseDetails row, this returns an empty map. The
        // other-attachment keys and the area, description and parent-name keys below are then
        // never added.
        if (dObject.isEmpty()) {
            return bHash;
        }

        Iterator domains = dObject.getRows(tableName3);
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            Long landlord = (Long) row.get("LANDLORD_ID");
            Long tenant = (Long) row.get("TENANT_ID");
            Long startDate = (Long) row.get("START_DATE");
            String start_Date = null;
            String end_Date = null;
            if(startDate != null && !startDate.equals("")) {
             start_Date = getDate(Long.toString(startDate));
            }
            Long endDate = (Long) row.get("END_DATE");
            if(endDate != null && !endDate.equals("")) {
             end_Date = getDate(Long.toString(endDate));
            }
            Double price = (Double) row.get("TOTALPRICE");
            // "-" is the shown value when the landlord or tenant ID is absent. Otherwise the name
            // comes from getCorrespondingNameForID.
            String lName = "-";
            String tName = "-";
            if(landlord != null && !landlord.equals("")) {
             lName = getCorrespondingNameForID(landlord);
            }
             if(tenant != null && !tenant.equals("")) {
              tName = getCorrespondingNameForID(tenant);
             }

            // If several lease rows match, each pass overwrites these keys, so the last row wins.
            bHash.put("Landlord", lName);
            bHash.put("Tenant", tName);
            bHash.put("StartDate", start_Date);
            bHash.put("EndDate", end_Date);
            bHash.put("Price", price);
            bHash.put("LeaseAttachmentPath", leaseAttachmentPath);
            bHash.put("LeaseAttachment", leaseAttachmentName);
        }
            }

        //Other than Lease Attachment
                String otherAttachment = null;
                if (module == "R") {
                    otherAttachment = getOtherSpaceAttachments(id, "RoomAttachment");
                }
                if (module == "F") {
                    otherAttachment = getOtherSpaceAttachments(id, "FloorAttachment");
                }
                if (module == "B") {
                    otherAttachment = getOtherSpaceAttachments(id, "BuildingAttachment");
                }
                String[] arr1 = null;
                String otherAttachmentPath = null;
                String otherAttachmentName = null;
                if (otherAttachment != null) {
                    // This uses the same "path,name" layout as the lease attachment. When no
                    // attachment is found, both keys are still put, with null values.
                    arr1 = otherAttachment.split(",");
                    otherAttachmentPath = arr1[0];
                    otherAttachmentName = arr1[1];
                }
                bHash.put("OtherAttachmentPath", otherAttachmentPath);
                bHash.put("OtherAttachment", otherAttachmentName);

                //Area,Desc & Parent Name
                if (module == "R") {
                    bHash.put("RoomName",pri_name);
                    bHash.put("R_Area", area);
                    bHash.put("RoomDesc", desc);
                    bHash.put("FloorName", sec_name);
                }
                if (module == "F") {
                    bHash.put("FloorName", pri_name);
                    bHash.put("F_Area", area);
                    bHash.put("FloorDesc", desc);
                    bHash.put("BuildingName", sec_name);
                }
                if (module == "B") {
                    bHash.put("BuildingName",pri_name);
                    bHash.put("B_Area", area);
                    bHash.put("BuildingDesc", desc);
                    bHash.put("SiteName", sec_name);
                }
      return bHash;
    }


}

package com.adventnet.facilities.asset.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Query helpers for lease parties, buildings, floors and building attachments. Each method builds
 * its own SelectQuery and runs it through the persistence handle from ResourcesUtil, so nothing is
 * cached between calls.
 */
public class FDAssetUtil {
    private static Logger logger;

    /**
     * Builds the lease party query with aliased columns (USERID, USERNAME, DESC, DOORNO and so
     * on). Callers read results by these aliases, so renaming one changes what they see.
     */
    public SelectQuery getSelectQueryForLeaseUserDetails() throws Exception
	{
        String tableName = "LandlordTenantInfo";
        String LeaseType = null;

        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
                                                
        String[] basecolumns    = {"ID"};
        String[] aaaOrgcolumns  = {"ORG_ID"};
        String[] aaaPostalcolumns = {"POSTALADDR_ID"};
        String[] aaaContactcolumns = {"CONTACTINFO_ID"};
        String[] aaausercolumns= {"USER_ID"};

        // LandlordTenantInfo.ID is joined to AaaOrganization.ORG_ID, so a lease party's ID is the
        // organisation id. Every "UserID" parameter below is matched against ORG_ID or ID in this
        // sense.
        Join join1=new Join(tableName , "AaaOrganization", basecolumns, aaaOrgcolumns, 1);
        Join join2=new Join("AaaOrganization" , "AaaOrgPostalAddr", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join3=new Join("AaaOrgPostalAddr" , "AaaPostalAddress", aaaPostalcolumns, aaaPostalcolumns, 1);

        // Contact info is reached in two ways from the organisation. AaaOrgContactInfo leads to
        // AaaContactInfo, and the same CONTACTINFO_ID then leads through AaaUserContactInfo to
        // AaaUser. The contact person is the AaaUser linked to the organisation's contact info.
        Join join4=new Join("AaaOrganization" , "AaaOrgContactInfo", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join5=new Join("AaaOrgContactInfo" , "AaaContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join6=new Join("AaaContactInfo" , "AaaUserContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join7=new Join("AaaUserContactInfo" , "AaaUser", aaausercolumns, aaausercolumns, 1);
        	        
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);
        sqImpl.addJoin(join7);
        

        // The "USERID" alias carries ORG_ID, in line with the ID-to-ORG_ID join above.
        sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID", "USERID"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","NAME", "USERNAME"));
        sqImpl.addSelectColumn(new Column("AaaOrganization","DESCRIPTION", "DESC"));
        
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","DOOR_NO", "DOORNO"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","STREET", "STREET"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","LANDMARK", "LANDMARK"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","CITY", "CITY"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","POSTALCODE", "POSTALCODE"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","STATE", "STATE"));
        sqImpl.addSelectColumn(new Column("AaaPostalAddress","COUNTRY", "COUNTRY"));
        
        sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID", "EMAIL"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE", "PHONE"));
        sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME", "CONTACTPERSON"));
        
                
        logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sqImpl);
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
        RelationalAPI.getInstance().getSelectSQL(qry);
        
        return qry;
	} 
    
    /**
     * Uses the same join chain as getSelectQueryForLeaseUserDetails but selects every column of
     * every joined table. The resulting DataObject then holds whole rows per table, which
     * getLeaseUserDetails reads by table name.
     */
    public SelectQuery getSelectQueryForLTDetails() throws Exception
	{
        logger.log(Level.FINE, "inside getSelectQueryForLTDetails() ::::::: ");
        String tableName = "LandlordTenantInfo";
        String LeaseType = null;

        SelectQuery sqImpl = new SelectQueryImpl(new Table(tableName));
                                                
        String[] basecolumns    = {"ID"};
        String[] aaaOrgcolumns  = {"ORG_ID"};
        String[] aaaPostalcolumns = {"POSTALADDR_ID"};
        String[] aaaContactcolumns = {"CONTACTINFO_ID"};
        String[] aaausercolumns= {"USER_ID"};

        Join join1=new Join(tableName , "AaaOrganization", basecolumns, aaaOrgcolumns, 1);
        Join join2=new Join("AaaOrganization" , "AaaOrgPostalAddr", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join3=new Join("AaaOrgPostalAddr" , "AaaPostalAddress", aaaPostalcolumns, aaaPostalcolumns, 1);

        Join join4=new Join("AaaOrganization" , "AaaOrgContactInfo", aaaOrgcolumns, aaaOrgcolumns, 1);
        Join join5=new Join("AaaOrgContactInfo" , "AaaContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join6=new Join("AaaContactInfo" , "AaaUserContactInfo", aaaContactcolumns, aaaContactcolumns, 1);
        Join join7=new Join("AaaUserContactInfo" , "AaaUser", aaausercolumns, aaausercolumns, 1);
      
        sqImpl.addJoin(join1);
        sqImpl.addJoin(join2);
        sqImpl.addJoin(join3);
        sqImpl.addJoin(join4);
        sqImpl.addJoin(join5);
        sqImpl.addJoin(join6);
        sqImpl.addJoin(join7);
        
        sqImpl.addSelectColumn(new Column(tableName, "*"));    
        sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));    
        sqImpl.addSelectColumn(new Column("AaaOrgPostalAddr", "*"));    	
        sqImpl.addSelectColumn(new Column("AaaPostalAddress", "*"));
        sqImpl.addSelectColumn(new Column("AaaOrgContactInfo","*"));
        sqImpl.addSelectColumn(new Column("AaaUserContactInfo","*"));
        sqImpl.addSelectColumn(new Column("AaaContactInfo","*"));
        sqImpl.addSelectColumn(new Column("AaaUser","*"));
        
        logger.log(Level.FINE, "SelectQuery framed for fetching workorder view : {0}", sqImpl);
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sqImpl);
        RelationalAPI.getInstance().getSelectSQL(qry);
        
        return qry;
	} 
    
    /**
     * Returns an empty map when no LandlordTenantInfo row has this ID. Otherwise it returns all
     * thirteen keys, with "-" for any part whose table came back without rows.
     */
    public HashMap getLeaseUserDetails(Long UserID) throws Exception {
        logger.log(Level.FINE, "inside getLeaseUserDetails() UserID::::::::{0}", UserID);
        HashMap userHash = new HashMap();
        
        // The "*" query is used here because the reads below call getRows per table, and that
        // needs the full table rows, not the aliased columns.
        SelectQuery sqImpl = getSelectQueryForLTDetails();
        Criteria c = new Criteria(new Column("LandlordTenantInfo","ID"), UserID, 0); 
        sqImpl.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(dObject.isEmpty()) {
            return userHash; 
        }    
        
        // "-" only survives when a table has no rows at all. If a row exists with a null column,
        // the null replaces the "-".
        String Name = "-";                                     
        String Description = "-";                                     
        String DoorNo = "-";                                     
        String Street = "-";                                     
        String Landmark = "-";                                      
        String City = "-";                                     
        String PostalCode = "-";                                     
        String State = "-";                                     
        String Country = "-";                                      
        String Email = "-";                                     
        String PhoneNum = "-";                                     
        String CantactPerson = "-";
        
        if (dObject.containsTable("AaaOrganization")){ 
            Iterator domains = dObject.getRows("AaaOrganization");
            // When several rows come back (for example, several postal addresses), each loop keeps
            // the values of the last row it sees.
            while (domains.hasNext()) { 
                Row row = (Row) domains.next();
                Name = (String) row.get("NAME");
                Description = (String) row.get("DESCRIPTION");
            }
        }   
        if (dObject.containsTable("AaaPostalAddress")){ 
            Iterator domains = dObject.getRows("AaaPostalAddress");
            while (domains.hasNext()) { 
                Row row = (Row) domains.next();
                DoorNo = (String) row.get("DOOR_NO");
                Street = (String) row.get("STREET");
                Landmark = (String) row.get("LANDMARK");
                City = (String) row.get("CITY");
                PostalCode = (String) row.get("POSTALCODE");
                State = (String) row.get("STATE");
                Country = (String) row.get("COUNTRY");
            }
        }   
        if (dObject.containsTable("AaaContactInfo")){ 
            Iterator domains = dObject.getRows("AaaContactInfo");
            while (domains.hasNext()) { 
                Row row = (Row) domains.next();
                Email = (String) row.get("EMAILID");
                PhoneNum = (String) row.get("LANDLINE");
            }
        }           
        if (dObject.containsTable("AaaUser")){ 
            Iterator domains = dObject.getRows("AaaUser");
            while (domains.hasNext()) { 
                Row row = (Row) domains.next();
                CantactPerson = (String) row.get("FIRST_NAME");
            }
        }           
        // Callers look these values up by the exact key strings, including "CantactPerson" as
        // spelled.
        userHash.put("UserID", UserID);
        userHash.put("Name", Name);
        userHash.put("Description", Description);
        userHash.put("DoorNo", DoorNo);
        userHash.put("Street", Street);
        userHash.put("Landmark", Landmark);
        userHash.put("City", City);
        userHash.put("PostalCode", PostalCode);
        userHash.put("State", State);
        userHash.put("Country", Country);
        userHash.put("Email", Email);
        userHash.put("PhoneNum", PhoneNum);
        userHash.put("CantactPerson", CantactPerson);
        logger.log(Level.FINE, "userHash::::::::{0}", userHash);
        return userHash;
    }   
    
    /**
     * The parameter is compared with AaaOrgPostalAddr.ORG_ID, so an organisation id is expected.
     * Returns null when the organisation has no postal address. With several addresses, the last
     * row read wins.
     */
    public Long getPostalAddID(Long UserID) throws Exception {
        logger.log(Level.FINE, "inside getPostalAddID() UserID : {0}", UserID);
        String tableName = "AaaOrgPostalAddr";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"POSTALADDR_ID"};
        Join join1 = new Join(tableName, "AaaPostalAddress", col1, col1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("AaaPostalAddress", "*"));
        Criteria c = new Criteria(new Column(tableName, "ORG_ID"), UserID, 0);
        sq.setCriteria(c);

        logger.log(Level.FINE, "SelectQuery to fetch PostalAdd_ID() : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                                          .get(sq);
        Iterator domains = dObject.getRows("AaaPostalAddress");
        Long postalAddrId = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            postalAddrId = (Long) row.get("POSTALADDR_ID");
        }
        logger.log(Level.FINE, "postalAddrId:::::::: : {0}", postalAddrId);
        return postalAddrId;
    }
    
    /**
     * Same pattern as getPostalAddID, keyed on ORG_ID. Returns null when no contact info is
     * linked, and the last row's id when there are several.
     */
    public Long getContactInfoID(Long UserID) throws Exception {
        logger.log(Level.FINE, "inside getContactInfoID() UserID : {0}", UserID);
        String tableName = "AaaOrgContactInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        String[] col1 = {"CONTACTINFO_ID"};
        Join join1 = new Join(tableName, "AaaContactInfo", col1, col1, 1);
        sq.addJoin(join1);
        sq.addSelectColumn(new Column("AaaContactInfo", "*"));
        Criteria c = new Criteria(new Column(tableName, "ORG_ID"), UserID, 0);
        sq.setCriteria(c);

        logger.log(Level.FINE, "SelectQuery to fetch getContactInfoID() : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                                          .get(sq);
        Iterator domains = dObject.getRows("AaaContactInfo");
        Long contactInfoId = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            contactInfoId = (Long) row.get("CONTACTINFO_ID");
        }
        logger.log(Level.FINE, "contactInfoId:::::::: : {0}", contactInfoId);
        return contactInfoId;
    }
    /**
     * Maps a contact info id to the USER_ID linked to it, or null if none is linked. Its input is
     * typically the result of getContactInfoID.
     */
    public Long getAaaUserContactInfoID(Long ContactInfoID) throws Exception {
        logger.log(Level.FINE, "inside getAaaUserContactInfoID() ContactInfoID : {0}", ContactInfoID);
        String tableName = "AaaUserContactInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));       
        sq.addSelectColumn(new Column(tableName, "*"));
        
        Criteria c = new Criteria(new Column(tableName, "CONTACTINFO_ID"), ContactInfoID, 0);
        sq.setCriteria(c);

        logger.log(Level.FINE, "SelectQuery to fetch getAaaUserContactInfoID() : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                                          .get(sq);
        Iterator domains = dObject.getRows(tableName);
        Long User_Id = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            User_Id = (Long) row.get("USER_ID");
        }
        logger.log(Level.FINE, "User_Id:::::::: : {0}", User_Id);
        return User_Id;
    }
    
    /**
     * Returns building id to name for one site, or an empty table if the site has none. Hashtable
     * rejects null keys and values. A row with a null BUILDINGID or BUILDINGNAME makes put throw
     * NullPointerException. Iteration order does not follow database order.
     */
    public Hashtable getAllBuildingsForSite(Long siteID)
        throws Exception
    {
        logger.log(Level.FINE, "SelectQuery to fetch getAllBuildingsForSite details : {0}",siteID);
        String tableName = "BuildingDefinition";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "BUILDINGID"));
        sq.addSelectColumn(new Column(tableName, "BUILDINGNAME"));
        Criteria c = new Criteria(new Column("BuildingDefinition", "SITEID"),siteID, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable tm = new Hashtable();
        if(dObject.isEmpty()) {
            return tm; 
        }    
        else {        
            Row row=null;
            Iterator  domains = dObject.getRows(tableName);
            while (domains.hasNext()){
                row = (Row) domains.next();
                Long bId = (Long)row.get("BUILDINGID");
                String bName = (String)row.get("BUILDINGNAME");
                tm.put(bId,bName);
            }
            
            return tm;
        }
    }

    /**
     * Returns floor id to name for one building, or an empty table if there are none. Unboxing
     * buildingID throws NullPointerException for a null argument before any query runs. As with
     * buildings, a null FLOORID or FLOORNAME makes put throw.
     */
    public Hashtable getAllFloorsForBuilding(Long buildingID)
        throws Exception
    {
        logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}",buildingID);
        String tableName = "FloorDefinition";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "FLOORID"));
        sq.addSelectColumn(new Column(tableName, "FLOORNAME"));
        Criteria c = new Criteria(new Column("FloorDefinition", "BUILDINGID"),new Long(buildingID.longValue()), 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch floor details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Hashtable tm = new Hashtable();
        if(dObject.isEmpty()) {
            return tm; 
        }    
        else {        
            Row row=null;
            Iterator  domains = dObject.getRows(tableName);
            while (domains.hasNext()){
                row = (Row) domains.next();
                String floorName = (String)row.get("FLOORNAME");
                Long floorId = (Long)row.get("FLOORID");
                tm.put(floorId,floorName);
            }
            
            return tm;
        }
    }
    
    /**
     * Rows are matched on BuildingAttachment.ATTACHMENTID. The result has three comma-joined
     * strings (AttachPath, AttachName, AttachSize) or is empty when nothing matches. The three
     * lists line up by position: the nth entry of each comes from the same row.
     */
    public HashMap getBuildingDocAttchments(Long bId) throws Exception{ 
        logger.log(Level.FINE, "SelectQuery to fetch building Attachments details : {0}",bId);
        String tableName = "BuildingAttachment";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column("BuildingAttachment", "ATTACHMENTID"),bId, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap tm = new HashMap();
        if(dObject.isEmpty()) {
            return tm; 
        }    

        long docAttachId = 0;
        String docAttachpath = null;
        String docAttachName = null;
        String AttachSize = null;
        String AttachPath = null;
        String AttachName = null;
        // Before any row with a DOCUMENTSIZE is read, docSize is null, so a size-less row
        // contributes the text "null" to AttachSize.
        Long docAttachSize = null;
        String docSize = null;
        int j = 0;

        if (dObject.containsTable("BuildingAttachment")) { 
            Iterator it1 = dObject.getRows("BuildingAttachment");
            while(it1.hasNext()){
                Row row = (Row)it1.next();
                docAttachId = (Long)row.get("ID");
                docAttachpath = (String)row.get("DOCUMENTPATH");
                docAttachName = (String)row.get("DOCUMENTNAME");
                // A row whose size is null leaves docSize as it was, so AttachSize repeats the
                // size of the previous row that had one.
                if(row.get("DOCUMENTSIZE") != null) {
                    docAttachSize = (Long)row.get("DOCUMENTSIZE");
                    docSize = Long.toString(docAttachSize);
                }
                // The strings start as null, so the first value gets a "null" prefix that is cut off below
                if (j == 0) {
                    AttachPath = AttachPath + docAttachpath;
                    AttachName = AttachName + docAttachName;
                    AttachSize = AttachSize + docSize;
                }else{
                    AttachPath = AttachPath + "," + docAttachpath;
                    AttachName = AttachName + "," + docAttachName;
                    AttachSize = AttachSize + "," + docSize;
                }
                j++;
            }
            // Cuts off the four characters of "null" that the first concatenation onto a null
            // String produces. For example, rows "a.pdf" and "b.pdf" build "nulla.pdf,b.pdf", and
            // substring(4) turns that into "a.pdf,b.pdf".
            AttachPath = AttachPath.substring(4,AttachPath.length());
            AttachName = AttachName.substring(4,AttachName.length());
            AttachSize = AttachSize.substring(4,AttachSize.length());
            tm.put("AttachPath", AttachPath);
            tm.put("AttachName", AttachName);
            tm.put("AttachSize", AttachSize);
        }
        logger.log(Level.FINE, "HashMap for BuildingAttachments::::::::::::::{0}",tm);
        return tm;    
    }
    
    /**
     * Same shape as getBuildingDocAttchments, but reads FMBIAttachment and its ATTACHMENT*
     * columns. The map keys are the same three: AttachPath, AttachName and AttachSize.
     */
    public HashMap getBuildingImgAttchments(Long bId) throws Exception{
        logger.log(Level.FINE, "SelectQuery to fetch building IMGAttachments details : {0}",bId);
        String tableName = "FMBIAttachment";
        SelectQuery sq = (SelectQuery) new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        Criteria c = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"),bId, 0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch building details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap tm = new HashMap();
        if(dObject.isEmpty()) {
            return tm; 
        }
        
        long docAttachId = 0;
        String docAttachpath = null;
        String docAttachName = null;
        String AttachSize = null;
        String AttachPath = null;
        String AttachName = null;
        Long docAttachSize = null;
        // Starting docSize at "0" means rows before the first sized row report size 0. After that,
        // a row with a null size repeats the last known size.
        String docSize = "0";
        int j = 0;

        if (dObject.containsTable("FMBIAttachment")) { 
            Iterator it1 = dObject.getRows("FMBIAttachment");
            while(it1.hasNext()){
                Row row = (Row)it1.next();
                docAttachId = (Long)row.get("ATTACHMENTID");
                docAttachpath = (String)row.get("ATTACHMENTPATH");
                docAttachName = (String)row.get("ATTACHMENTNAME");
                if(row.get("ATTACHMENTSIZE") != null) {
                    docAttachSize = (Long)row.get("ATTACHMENTSIZE");
                    docSize = Long.toString(docAttachSize);
                }
                if (j == 0) {
                    AttachPath = AttachPath + docAttachpath;
                    AttachName = AttachName + docAttachName;
                    AttachSize = AttachSize + docSize;                    
                }else{
                    AttachPath = AttachPath + "," + docAttachpath;
                    AttachName = AttachName + "," + docAttachName;
                    AttachSize = AttachSize + "," + docSize;
                }
                j++;
            }
            // Strips the leading "null" left by the first concatenation. For example,
            // "nullimg1.png,img2.png" becomes "img1.png,img2.png".
            AttachPath = AttachPath.substring(4,AttachPath.length());
            AttachName = AttachName.substring(4,AttachName.length());
            AttachSize = AttachSize.substring(4,AttachSize.length());
            if (AttachName != null) {
                tm.put("AttachPath", AttachPath);
                tm.put("AttachName", AttachName);
                tm.put("AttachSize", AttachSize);
            }
        }
        logger.log(Level.FINE, "HashMap for BuildingIMGAttachments::::::::::::::{0}",tm);
        return tm;
    }
}

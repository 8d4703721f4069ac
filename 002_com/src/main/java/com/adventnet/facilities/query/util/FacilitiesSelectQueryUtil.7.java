package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.common.form.AttachImageForm;
import com.adventnet.facilities.common.form.UserImageForm;
import com.adventnet.facilities.space.form.RegionDefForm;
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

public class FacilitiesSelectQueryUtil
{
    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

    private StringUtil strUtil = new StringUtil();

    /**
     * The update is sent straight to persistence. regionDO is returned untouched.
     */
    public DataObject updateRegionDO(DataObject regionDO,RegionDefForm f) throws Exception
    {
            String description = f.getDesc();
		String regionName = f.getRegion();
		Long regionId = null;
		// regionId stays null when the form id is null or empty, and the criteria is then built
		// with a null value.
		if((f.getRegionID()!=null)&&(!f.getRegionID().equals("")))
		{
		    regionId = Long.parseLong(f.getRegionID());
	        }
		UpdateQueryImpl Upql = new UpdateQueryImpl("RegionDefinition");
            int ii = 0;
            Upql.setUpdateColumn("REGIONNAME", regionName);
   	    // A null description leaves the stored REGIONDESC as it is. REGIONNAME is always written,
   	    // even when null.
   	    if(description!=null){
                    Upql.setUpdateColumn("REGIONDESC", description);
            }
            Criteria c1 = new Criteria(new Column("RegionDefinition","REGIONID"), regionId, 0);
            Upql.setCriteria(c1);
      ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
      return regionDO;
    }

    /**
     * Only from "User" adds a new row. Every other value is handed to updateuserImageDO, which
     * updates an existing row.
     */
    public DataObject adduserImageDO(DataObject  userImageDO , UserImageForm f , String from ,  HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        String userID = null;
        boolean moved = false;
        String moduleName=null;
        if(from.equals("User"))
        {
        moduleName="CraftPerson";
        userID = f.getUserID();
        String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    attachPath = newAddAttachments(attachments, attSize, moved,"Users",moduleName,request);
        }
        Row userImageRow = null;
        userImageRow = new Row("UserImageAttachment");
        userImageRow.set("USERID",userID);
        userImageRow.set("ATTACHMENTNAME", attachments);
        userImageRow.set("ATTACHMENTPATH", attachPath);
        // attSize must parse as a single long, so a null or comma-separated size throws
        // NumberFormatException.
        userImageRow.set("ATTACHMENTSIZE", new Long( attSize ));
        // The row is only added to the DataObject here. Persisting it is left to the caller.
        userImageDO.addRow(userImageRow); 	
  	    return userImageDO;
	}
	else
	{
 	     return updateuserImageDO(userImageDO,f,from,request);
	}
    }	    
    
      /**
       * from selects the module folder, the table and the key column together. userID is matched
       * against RESOURCEID for Asset, ATTACHMENTID for Room, Building and Floor, and USERID
       * otherwise. The update runs even when there are no attachments, and then writes a null
       * path.
       */
      public DataObject updateuserImageDO(DataObject  userImageDO , UserImageForm f , String from ,  HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        String userID = f.getUserID();
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")) { moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else if(from.equals("Floor")) { moduleName="Floor";}
        else { moduleName="Admin";}
        
        String buildingId = null;
              
		String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    if(from.equals("Room")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Building")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Floor")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else{
			// Asset and any unlisted from end up here, so userID must be numeric, or new Long
			// throws.
			attachPath = addUserAttachments(attachments, attSize, moved,"Users",moduleName,new Long(userID));
		    }
        }
        UpdateQueryImpl Upql = null;
        if(from.equals("Asset")){
             Upql = new UpdateQueryImpl("ResourcesImageAttachment");
        }
        else if(from.equals("Room")){
             Upql = new UpdateQueryImpl("FMRIAttachment");
        }
        else if(from.equals("Building")){
             Upql = new UpdateQueryImpl("FMBIAttachment");
        }
	else if(from.equals("Floor")){
             Upql = new UpdateQueryImpl("FMFIAttachment");
        }
        else{
               Upql = new UpdateQueryImpl("UserImageAttachment");
        }        
        int ii = 0;
        Upql.setUpdateColumn("ATTACHMENTNAME", attachments);
        Upql.setUpdateColumn("ATTACHMENTPATH", attachPath);
        Upql.setUpdateColumn("ATTACHMENTSIZE", new Long( attSize ));
        Criteria c1 = null;
        if(from.equals("Asset")){
            c1 = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"), userID, 0);
        }
        else if(from.equals("Room")){
                    c1 = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"), userID, 0);
        }
        else if(from.equals("Building")){
                    c1 = new Criteria(new Column("FMBIAttachment","ATTACHMENTID"), userID, 0 );
        }
	else if(from.equals("Floor")){
                    c1 = new Criteria(new Column("FMFIAttachment","ATTACHMENTID"), userID, 0 );
        }
        else{
            c1 = new Criteria(new Column("UserImageAttachment","USERID"), userID, 0 );
        }
        Upql.setCriteria(c1);
  	    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
  	    // The write has already gone through persistence. The DataObject is returned unchanged.
  	    return userImageDO;
    }
    
	/**
	 * Returns the browser-relative path of the last name only. With names a.png and b.png,
	 * category "Users", module "Admin" and userID 7, the result is
	 * "../imageAttachments/Users/Admin/7/b.png". The sizes list must have at least as many entries
	 * as the names list, or get(i) throws. Assigning to moved is not visible to the caller.
	 */
	public String addUserAttachments(String attachments,String attSize,boolean moved,String category,String moduleName, Long userID) throws Exception
	{
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attSize,",");
		String attachPath = null;
		int size = attVec.size();
		for(int i=0;i<size;i++)
		{
			String attachName=(String)attVec.get(i);
			String attachSize=(String)sizeVec.get(i);
			attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+userID.toString()+"/"+attachName;			
		}
		// moving the files to the user's image attachment folder
		if(attVec.size()>0)
		{
			moved = moveUserImageAttachments(attVec,"Request",category,moduleName,userID);

		}
		return attachPath;

	}
        
    public boolean moveImageAttachments(Vector vec,String module,String category,String modName)
	{
		boolean attachmentsMoved =false;
		int userID = 3;
        try
        {
        	String appHome=System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+category+File.separator+modName;

            for(int i=0; i < vec.size() ; i++)
            {
            	String fileName=(String)vec.get(i);
            	// The source folder always ends in the fixed subfolder held in userID, not in any
            	// caller-supplied id.
            	String sourceBase = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+
                module+File.separator+userID;
            	String currentDir = sourceBase+File.separator+fileName;

                File f1 = new File(appHome);
                File f2 = new File(currentDir);
                File target = new File(appHome+File.separator+fileName);
                // Both the source and the destination must resolve inside their own folders. A
                // file name containing ".." or a separator that escapes either folder is logged
                // and skipped, and the loop goes on to the next name.
                if(!isWithinDirectory(new File(sourceBase), f2) || !isWithinDirectory(f1, target))
                {
                    logger.log(Level.SEVERE, " Attachment name does not resolve to a file inside the attachment folder.");
                    continue;
                }
                // The destination folder is created only after both checks pass, so a rejected
                // name never creates directories.
                f1.mkdirs();
                // The result is overwritten on every rename, so the return value reflects only the
                // last file that passed the checks. A skipped name keeps the previous value.
                attachmentsMoved =  f2.renameTo(target);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }


		return attachmentsMoved;
	}
	
	
    /**
     * Works like moveImageAttachments, except the destination has one more level, named after UID.
     * UID must be non-null.
     */
    public boolean moveUserImageAttachments(Vector vec,String module,String category,String modName,Long UID)
    {
        boolean attachmentsMoved = false;
        String uid=UID.toString();
		int userID = 3;
        try
        {
            String appHome=System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator + category + File.separator + modName + File.separator +uid;

            for(int i=0; i < vec.size() ; i++)
            {
                String fileName=(String)vec.get(i);
                String sourceBase = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator + 
                module + File.separator + userID;
                String currentDir = sourceBase + File.separator + fileName;

                File f1 = new File(appHome);
                File f2 = new File(currentDir);
                File target = new File(appHome+File.separator+fileName);
                // Both paths are checked against their folders before anything on disk is touched.
                if(!isWithinDirectory(new File(sourceBase), f2) || !isWithinDirectory(f1, target))
                {
                    logger.log(Level.SEVERE, " Attachment name does not resolve to a file inside the attachment folder.");
                    continue;
                }
                f1.mkdirs();
                attachmentsMoved =  f2.renameTo(target);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }


        return attachmentsMoved;
    }

    /**
     * Both paths are made canonical first, so ".." segments and symbolic links are resolved before
     * the comparison. The separator is appended so that a sibling folder sharing a prefix does not
     * pass: with base "/h/Attachments", "/h/AttachmentsOld/x" fails while "/h/Attachments/x"
     * passes. A target equal to the base itself also fails. An IOException from canonicalisation
     * reaches the caller's catch block.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }
	
	
	    /**
	     * Floor and any other unlisted from fall into the last branch and add a
	     * UserImageAttachment row under the CraftPerson module.
	     */
	    public DataObject adduserAttachDO(DataObject  userImageDO , AttachImageForm f , String from , HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        // The id is parsed before any file handling, so a non-numeric id fails before attachments
        // are moved.
        Long userID = new Long(f.getUserID());
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")){moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else { moduleName="CraftPerson";}
        String buildingId = null;
        String attachPath = null;
        if((attachments==null) || (attachments.equals(""))) {
        }
        else {
		    attachPath = newAddAttachments(attachments, attSize, moved,"Users",moduleName,request);
        }
		Row userImageRow = null;
		if(from.equals("Asset")){
			userImageRow = new Row("ResourcesImageAttachment");
			userImageRow.set("RESOURCEID", userID);
		}
		else if(from.equals("Room")){
			userImageRow = new Row("FMRIAttachment");
			userImageRow.set("ATTACHMENTID", userID);
		}
		else if(from.equals("Building")){
			userImageRow = new Row("FMBIAttachment");
			userImageRow.set("ATTACHMENTID", userID);
		}
		else{
			userImageRow = new Row("UserImageAttachment");
			userImageRow.set("USERID", userID);
		}
        
        userImageRow.set("ATTACHMENTNAME", attachments);
        userImageRow.set("ATTACHMENTPATH", attachPath);
        userImageRow.set("ATTACHMENTSIZE", new Long( attSize ));
        userImageDO.addRow(userImageRow);
        return userImageDO;
    }
    
    /**
     * The key-column mapping matches updateuserImageDO, but Floor has no branch here.
     */
    public DataObject updateuserAttachDO(DataObject  userImageDO , String userId ,String attach,String attPath,String component, String attSize,String from, HttpServletRequest request) throws Exception
    {
        String attachments = attach;
        long userID = Long.parseLong(userId);
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")){moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else{ moduleName="Admin";}
        
        String buildingId = null;
              
        String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    if(from.equals("Room")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Building")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else{
			attachPath = addUserAttachments(attachments, attSize, moved,"Users",moduleName,userID);
		    }
        }
       UpdateQueryImpl Upql = null;
			if(from.equals("Asset")){
					 Upql = new UpdateQueryImpl("ResourcesImageAttachment");
			}
			else if(from.equals("Room")){
					 Upql = new UpdateQueryImpl("FMRIAttachment");
			}
			else if(from.equals("Building")){
					 Upql = new UpdateQueryImpl("FMBIAttachment");
			}
			else{
				   Upql = new UpdateQueryImpl("UserImageAttachment");
			}
        
        int ii = 0;
        Upql.setUpdateColumn("ATTACHMENTNAME", attachments);
        Upql.setUpdateColumn("ATTACHMENTPATH", attachPath);
        Upql.setUpdateColumn("ATTACHMENTSIZE", new Long( attSize ));
        Criteria c1 = null;
        if(from.equals("Asset")){
			c1 = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"), userID, 0);
		}
		else if(from.equals("Room")){
					c1 = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"), userID, 0);
		}
		else if(from.equals("Building")){
					c1 = new Criteria(new Column("FMBIAttachment","ATTACHMENTID"), userID, 0 );
		}
		else{
			c1 = new Criteria(new Column("UserImageAttachment","USERID"), userID, 0 );
		}
        Upql.setCriteria(c1);
    	ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
    	// The request attribute "image" is null when no attachments were given.
    	request.setAttribute("image",attachPath);
    	return userImageDO;
    }
    
    
    
    /**
     * Every table used by getEmployeeSearchCriteria (DepartmentDefinition, AaaContactInfo, SDUser,
     * Requester_Fields, RoomDefinition) is joined here. Removing one of these joins breaks a
     * combined search. Results are sorted by first name and limited by the Range.
     */
    public SelectQuery getAllEmployeeSelectQuery(Criteria searchCriteria) throws Exception{

	Table tb = new Table("AaaUser");
	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
	Range range = new Range(1, 25);
	sqImpl.setRange(range);


	SortColumn sc = new SortColumn(new Column("AaaUser", "FIRST_NAME"),true);
	sqImpl.addSortColumn(sc);
	String[] baseTableColumns1 = new String[] {"USER_ID"};
	String[] referencedTableColumns1 = new String[] {"USERID"};
	Join join1 = new Join("AaaUser","UserDepartment",baseTableColumns1,referencedTableColumns1,1);
	sqImpl.addJoin(join1);

	String[] baseTableColumns2 = new String[] {"USER_ID"};
	String[] referencedTableColumns2 = new String[] {"USER_ID"};
	Join join2 = new Join("AaaUser","AaaUserContactInfo",baseTableColumns2,baseTableColumns2,1);
	sqImpl.addJoin(join2);

	String[] baseTableColumns3 = new String[] {"CONTACTINFO_ID"};
	String[] referencedTableColumns3 = new String[] {"CONTACTINFO_ID"};
	Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns3,referencedTableColumns3,1);
	sqImpl.addJoin(join3);

	String[] baseTableColumns4 = new String[] {"DEPTID"};
	String[] referencedTableColumns4 = new String[] {"DEPTID"};
	Join join4= new Join("UserDepartment","DepartmentDefinition",baseTableColumns4,referencedTableColumns4,1);
	sqImpl.addJoin(join4);

	String[] baseTableColumns5=new String[] {"USER_ID"};
	String[] referencedTableColumns5=new String[] {"USERID"};
	Join join5=new Join("AaaUser","SDUser",baseTableColumns5,referencedTableColumns5,2);
	sqImpl.addJoin(join5);

	String[] baseTableColumns6=new String[] {"USERID"};
	String[] referencedTableColumns6=new String[] {"TECHNICIANID"};
	Join join6=new Join("SDUser","HelpDeskCrew",baseTableColumns6,referencedTableColumns6,1);
	sqImpl.addJoin(join6);

	// user defined fields, searched in getEmployeeSearchCriteria
	String[] baseTableColumns7=new String[] {"USERID"};
	String[] referencedTableColumns7=new String[] {"USERID"};
	Join join7=new Join("SDUser","Requester_Fields",baseTableColumns7,referencedTableColumns7,1);
	sqImpl.addJoin(join7);

	String[] baseTableColumns8 = new String[] {"USER_ID"};
	String[] referencedTableColumns8 = new String[] {"USER_ID"};
	Join join8 = new Join("AaaUser","AaaLogin",baseTableColumns8,referencedTableColumns8,1);
	sqImpl.addJoin(join8);

	String[] baseTableColumns9 = new String[] {"USER_ID"};
	String[] referencedTableColumns9 = new String[] {"USERID"};
	Join join9 = new Join("AaaUser","UserLocation",baseTableColumns9,referencedTableColumns9,1);
	sqImpl.addJoin(join9);

	String[] baseTableColumns10 = new String[] {"ROOMID"};
	String[] referencedTableColumns10 = new String[] {"ROOMID"};
	Join join10 = new Join("UserLocation","RoomDefinition",baseTableColumns10,referencedTableColumns10,1);
	sqImpl.addJoin(join10);

	sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID", "USER_ID"));
	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
	sqImpl.addSelectColumn(new Column("AaaLogin","NAME","LoginName"));
	sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
	sqImpl.addSelectColumn(new Column("SDUser","JOBTITLE","JobTitle"));
	sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","RoomName"));
	// Only ACTIVE users are returned. A search criteria is ANDed onto this filter and never
	// replaces it.
	Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
	Criteria criteria=crit2;
	if(searchCriteria!=null){
	    criteria=criteria.and(searchCriteria);
	}
	    sqImpl.setCriteria(criteria);

	return sqImpl;



}


    /**
     * The result ORs 20 columns across five tables, so it is only valid inside
     * getAllEmployeeSelectQuery, which joins them all.
     */
    public Criteria getEmployeeSearchCriteria(String searchStr) throws Exception{

	Criteria criteria = null;
	// The term is wrapped in "*" on both sides, so "ann" becomes "*ann*". A null searchStr becomes
	// "*null*".
	String keyword="*"+searchStr+"*";
	Criteria c1=new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,2, false);
	Criteria c2=new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,2, false);
	Criteria c3=new Criteria(new Column("AaaContactInfo","EMAILID"),keyword,2,false);
	Criteria c4=new Criteria(new Column("AaaContactInfo","LANDLINE"),keyword,2, false);
	Criteria c5=new Criteria(new Column("AaaContactInfo","MOBILE"),keyword,2, false);
	Criteria c6=new Criteria(new Column("SDUser","JOBTITLE"),keyword,2, false);
	Criteria c7=new Criteria(new Column("SDUser","EMPLOYEEID"),keyword,2, false);
	Criteria c8=new Criteria(new Column("Requester_Fields","UDF_CHAR1"),keyword,2, false);
	Criteria c9=new Criteria(new Column("Requester_Fields","UDF_CHAR2"),keyword,2, false);
	Criteria c10=new Criteria(new Column("Requester_Fields","UDF_CHAR3"),keyword,2, false);
	Criteria c11=new Criteria(new Column("Requester_Fields","UDF_CHAR4"),keyword,2, false);
	Criteria c12=new Criteria(new Column("Requester_Fields","UDF_CHAR5"),keyword,2, false);
	Criteria c13=new Criteria(new Column("Requester_Fields","UDF_CHAR6"),keyword,2, false);
	Criteria c14=new Criteria(new Column("Requester_Fields","UDF_CHAR7"),keyword,2,false);
	Criteria c15=new Criteria(new Column("Requester_Fields","UDF_CHAR8"),keyword,2, false);
	Criteria c16=new Criteria(new Column("Requester_Fields","UDF_CHAR9"),keyword,2, false);
	Criteria c17=new Criteria(new Column("Requester_Fields","UDF_CHAR10"),keyword,2, false);
	Criteria c18=new Criteria(new Column("Requester_Fields","UDF_CHAR11"),keyword,2, false);
	Criteria c19=new Criteria(new Column("Requester_Fields","UDF_CHAR12"),keyword,2, false);
	Criteria c20=new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,2, false);
	criteria=c1;
	criteria=criteria.or(c2);
	criteria=criteria.or(c3);
	criteria=criteria.or(c4);
	criteria=criteria.or(c5);
	criteria=criteria.or(c6);
	criteria=criteria.or(c7);
	criteria=criteria.or(c8);
	criteria=criteria.or(c9);
	criteria=criteria.or(c10);
	criteria=criteria.or(c11);
	criteria=criteria.or(c12);
	criteria=criteria.or(c13);
	criteria=criteria.or(c14);
	criteria=criteria.or(c15);
	criteria=criteria.or(c16);
	criteria=criteria.or(c17);
	criteria=criteria.or(c18);
	criteria=criteria.or(c19);
	criteria=criteria.or(c20);
	return criteria;
    }

        /**
         * The result matches a room when either its name or its description contains the term.
         */
        public Criteria getRoomSearchCriteria(String searchStr) throws Exception{

	Criteria criteria = null;
	String keyword="*"+searchStr+"*";
	Criteria c1=new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,2, false);
	Criteria c3=new Criteria(new Column("RoomDefinition","ROOMDESC"),keyword,2, false);
	criteria=c1;
	criteria=criteria.or(c3);	
	return criteria;

}
}

/*
 * Stores and retrieves file attachments for several modules. Each file gets a row in
 * SDeskAttachment plus a link row in a module table, and is moved or copied from an upload or
 * draft folder into fileAttachments/<module>/<MonYYYY>/<id>. addAttachments splits the
 * "##scp##"-joined names and sizes, checks every name with isInsideFolder, and replaces any stored
 * row with the same path. It then queues new rows through addAttachmentDO, saves them in one add,
 * sets the owner's flag, and finally calls moveAttachments. getAttachmentDO builds the join query
 * used both for duplicate checks and by getAttachments, which also saves missing UUID keys as it
 * reads.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AttachmentUtil
{
	/**
	 * Shared instance, created on the first getInstance call; that method is synchronized so
	 * concurrent first calls still build only one.
	 */
	private static AttachmentUtil aUtil = null;
	private static Logger logger = Logger.getLogger(AttachmentUtil.class.getName());
	/**
	 * Splits the "##scp##"-joined strings; there is only one such helper because there is only one
	 * instance.
	 */
	private StringUtil strUtil = new StringUtil();
	
	/**
	 * Table and column names used by getAttachments, getAttachmentPath and deleteAttachments;
	 * checkAttachments declares a local tableName that hides this field.
	 */
	private static String tableName = "SDeskAttachment";
	private static String attName = "ATTACHMENTNAME";
	private static String attSize = "ATTACHMENTSIZE";
	private static String attPath = "ATTACHMENTPATH";
	private static String attId   = "ATTACHMENTID";
	private static String attKey   = "ATTACHMENTKEY";
	
	/**
	 * Private so the only way to get an object is getInstance.
	 */
	private AttachmentUtil(){

	}
	
    public static synchronized AttachmentUtil getInstance() 
    {
        if( aUtil == null )
        {
        	aUtil = new AttachmentUtil();
        }
            
        return aUtil;
    }

    /**
     * Passes no source paths, so moveAttachments takes every file from the user's upload folder
     * and renames it.
     */
    public void addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId, long time)
        throws Exception
    {
       addAttachments(attachments, attachmentSize, moduleName, userID, modId, time, null);	
    }

    /**
     * Passes a null fromModule, so the Conversation upload folder is never chosen.
     */
    public void addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId, long time, String[] attachFiles) 
        throws Exception
    {
       addAttachments(attachments, attachmentSize, moduleName, userID, modId, time, attachFiles, null);	
    }

    /**
     * attachments and attachmentSize are parallel lists joined by "##scp##", and attachFiles, when
     * given, is read at the same index. modId must be non-null because it is turned into a folder
     * name. A null or empty attachments string does nothing. Validation and database errors are
     * thrown to the caller, but a failed file move is only logged.
     */
    public void addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId, long time, String[] attachFiles
                               , String fromModule)
      throws Exception
    {
       	boolean  moved = false;
        boolean  hasAttachments = true;
    	Date dt = new Date(time); 
    	// Uses a three-letter US month followed by the four-digit year, the same pattern
    	// moveAttachments uses, so both compute the same month folder for the same time.
    	SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
    	String  date = sd.format(dt);
        
       	if((attachments != null) && (! attachments.equals(""))){
       	 	System.out.println("Before : attachments : "+attachments);
       	 	System.out.println("Before : attachmentSize : "+attachmentSize);
        	Vector attVec = strUtil.makeVectorUsingSplit(attachments, "##scp##");	
        	// sizeVec is read at the same index as attVec below, so both strings must list entries
        	// in the same count and order.
        	Vector sizeVec = strUtil.makeVectorUsingSplit(attachmentSize, "##scp##");
        	
        	System.out.println("After : attachments : "+attVec);
        	System.out.println("After : attachmentSize : "+sizeVec);
        	int size = attVec.size();
        	
        	// Relative folder used only to validate names here; moveAttachments checks each name
        	// again against the absolute folder under the server home.
        	String attachDir = ".."+File.separator+"fileAttachments"+File.separator+moduleName+File.separator+date+File.separator +modId.toString();
        	// Every name is checked before any row is built, so one bad name rejects the whole
        	// batch with no database change.
        	for(int i = 0; i < size; i++)
        	{
        		String name = (String) attVec.get(i);
        		// Rejects a null name and any name that resolves outside attachDir, such as
        		// "../x.txt".
        		if(!isInsideFolder(attachDir, name))
        		{
        			throw new IOException("Invalid attachment name : "+name);
        		}
        	}
        	
			// Collects the rows for all attachments so they are saved together by the single add
			// after the loop.
			DataObject attachDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        	for(int i = 0; i < size; i++)
        	{
        		String checkAttachPath;
        		String attachName = (String) attVec.get(i);
        		String attachSize = (String) sizeVec.get(i);
        		
        		checkAttachPath = null;
        		boolean changeAttPath = false;
        		// Without attachFiles every stored path is the computed fileAttachments path; with
        		// it, the given path decides.
        		if(attachFiles != null)
        		{
	        		checkAttachPath = attachFiles[i];
	        		// The marker text also matches a "bin/Attachments" upload path, since it is a
	        		// prefix of it.
	        		if(checkAttachPath.indexOf("bin"+File.separator+"Attachment") != -1)
	        		{//File still lies in the upload folder, so it gets a fileAttachments path
	        			changeAttPath = true;
	        		}
					else if(checkAttachPath.indexOf(File.separator+"Draft"+File.separator) != -1)
					{//Draft files are moved to the fileAttachments folder as well
						changeAttPath = true;
					}
        		}
        		
				//Keep the given path unless the file is to be moved to the fileAttachments folder
        		String attachPath = null;
        		// A given path with neither marker, for example one under a Solutions folder, is
        		// stored as it is, not the fileAttachments path.
        		if(!changeAttPath && checkAttachPath != null)
        		{
					attachPath = checkAttachPath;
        		}
        		else
        		{
	        		// Example: module Request, modId 42, name a.txt gives
	        		// ../fileAttachments/Request/<MonYYYY>/42/a.txt.
	        		attachPath = ".."+File.separator+"fileAttachments"+File.separator+moduleName+File.separator+date+File.separator +modId.toString()+File.separator+attachName ;
        		}
	 			// Queried again for each attachment; only rows already stored are seen, not those
	 			// queued in attachDO.
	 			DataObject attDO = getAttachmentDO(moduleName, modId);
	 			if(!attDO.isEmpty())
	 			{//Check if the attachment alerady exist
					// Matches a stored row by path, so uploading the same name again to the same
					// record replaces the old row instead of adding a duplicate.
					Criteria crit = new Criteria(Column.getColumn("SDeskAttachment",attPath),attachPath,2);
	 				Row row = attDO.getRow("SDeskAttachment",crit);
	 				if(row != null)//Already exist, delete it
	 				{
		 				// Deletes straight through persistence, before the new row for the same
		 				// path is added.
		 				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
	 				}
	 			}
				attachDO = addAttachmentDO(attachDO, moduleName, attachName, attachSize, attachPath, modId);  
	    	}
			// Saves every queued SDeskAttachment row and link row in one call.
			attachDO = ResourcesUtil.getInstance().getPersistenceRemote().add(attachDO);
			// hasAttachments is always true on this path, so the owner is marked as having
			// attachments before the files are moved.
			updateHasAttachmentsValue(moduleName, modId, hasAttachments);
			if(attVec.size() > 0)
			{
				// Files are moved only after the rows are saved; if moving fails, the rows stay
				// and only a log entry records it.
				moved = moveAttachments(attVec, time, moduleName, modId, userID, attachFiles, fromModule);
			}
			if(!moved){
				logger.log(Level.SEVERE,"attachments are not saved." );
			}
       	}
    }
	/**
	 * Sets the flag column on the owner's table for Request, Notifications, Solutions and
	 * Conversation (Solutions uses ATTACHMENTS). Any other module name changes nothing. Errors are
	 * caught and logged, so callers never see a failure.
	 */
	public void updateHasAttachmentsValue(String moduleName, Long modId, boolean hasAttachments)
	{
		try {
				if("Request".equals(moduleName)){
					DBUtilities.getInstance().updateColumnStatus("WorkOrder", "HASATTACHMENTS", Boolean.valueOf(hasAttachments), new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),modId,0));
				}else if("Notifications".equals(moduleName)){
					DBUtilities.getInstance().updateColumnStatus("Notification", "HASATTACHMENTS", Boolean.valueOf(hasAttachments), new Criteria(Column.getColumn("Notification","NOTIFICATIONID"),modId,0));
				}else if("Solutions".equals(moduleName)){
					DBUtilities.getInstance().updateColumnStatus("Solution", "ATTACHMENTS", Boolean.valueOf(hasAttachments), new Criteria(Column.getColumn("Solution","SOLUTIONID"),modId,0));
				}
				else if("Conversation".equals(moduleName)){
					DBUtilities.getInstance().updateColumnStatus("Conversation", "HASATTACHMENTS", Boolean.valueOf(hasAttachments), new Criteria(Column.getColumn("Conversation","CONVERSATIONID"),modId,0));
				}
		} catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE," Exeption while trying to save the hasAttachments Value.");
		}
	}
	/**
	 * Clears the owner's flag when no link rows remain, only for Request and Solutions. For other
	 * modules or a null id, attDO stays null and nothing changes. primaryId must parse as a long.
	 */
	public void checkAttachments(String module, String primaryId)throws Exception
	{
		DataObject attDO = null;
		String tableName = null;
		if("Request".equals(module) && primaryId != null)
		{
			tableName = "WorkOrderAttachment";
			attDO = DBUtilities.getInstance().getRows("WorkOrderAttachment", new Criteria(Column.getColumn("WorkOrderAttachment","WORKORDERID"),new Long(primaryId),0));
		}else if("Solutions".equals(module) && primaryId != null)
			{
			tableName = "SolutionsAttachment";
			attDO = DBUtilities.getInstance().getRows("SolutionsAttachment", new Criteria(Column.getColumn("SolutionsAttachment","SOLUTIONID"),new Long(primaryId),0));
			}
			// Example: once the last WorkOrderAttachment row for a work order is gone, size
			// returns 0 and HASATTACHMENTS becomes false.
			if(attDO!=null && attDO.size(tableName)<1)
		{
			updateHasAttachmentsValue(module,new Long(primaryId),false);
		}
	}
    /**
     * Passes no source paths and no fromModule, so every file is renamed out of the module's
     * upload folder.
     */
    public boolean moveAttachments(Vector vec,long time, String module, Long modId, Long userID)
    {
    	return moveAttachments(vec, time, module, modId, userID, null);
    }

    public boolean moveAttachments(Vector vec,long time, String module, Long modId, Long userID, String[] attachFiles)
    {
       return moveAttachments(vec, time, module, modId, userID, attachFiles, null);
    }

    /**
     * For each name, picks a source from attachFiles[i] or the upload folder, then renames or
     * copies it into <server home>/fileAttachments/<module>/<MonYYYY>/<modId>. Returns true only
     * when the last operation succeeded and none failed; a call where every file is skipped
     * returns false.
     */
    public boolean moveAttachments(Vector vec,long time, String module, Long modId, Long userID, String[] attachFiles, String fromModule)
	{
		boolean attachmentsMoved = false;
		boolean moveFailed = false;
		try{

            Date dt = new Date(time);
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
			String date = sd.format(dt);
            // Built once, before module may be changed to Notifications below, so Draft files
            // still land under a Draft folder.
            String appHome = System.getProperty("jboss.home.dir") +File.separator+"fileAttachments"+File.separator+module+File.separator +date +File.separator +modId.toString();
			for (int i=0; i<vec.size(); i++)
            {
 				String currentDir;
				String fileName = (String) vec.get(i);
				String checkAttachPath;
				
				// An invalid name is skipped and logged here, whereas addAttachments throws for
				// one.
				if(!isInsideFolder(appHome, fileName))
				{
					logger.log(Level.SEVERE," Invalid attachment name : "+fileName);
					continue;
				}
				
				//Draft uploads are looked up under the Notifications folder
				if(module.equals("Draft"))
				{
					// Only the upload-folder source paths built later use module, so a Draft
					// upload is read from the Notifications upload folder; the change lasts for
					// the rest of the loop.
					module ="Notifications";
				}

				checkAttachPath = null;
	    		if(attachFiles != null)
	    		{
	    			checkAttachPath = attachFiles[i];
			    	// Paths from a Request are left in place, and attachmentsMoved keeps its
			    	// previous value for this file.
			    	if(checkAttachPath.indexOf(File.separator+"Request"+File.separator) != -1)
					{
						logger.log(Level.FINE, " This file is from fwd request, hence no nedd to move attachment");
					}
					else if(checkAttachPath.indexOf(File.separator+"Draft"+File.separator) != -1)
					{
						// Draft files are renamed, so the source no longer exists afterwards.
						currentDir = checkAttachPath;
			            File f1 = new File(appHome);
						// Creates the whole folder tree; a false result when it already exists is
						// ignored.
						f1.mkdirs();
			            File f2 = new File(currentDir);
						attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
						moveFailed = moveFailed || !attachmentsMoved;
					}
					else if(checkAttachPath.indexOf(File.separator+"Solutions"+File.separator) != -1)
					{
						// Solutions files are copied, so the source file stays where it was.
						currentDir = checkAttachPath;
			            File f1 = new File(appHome);
						f1.mkdirs();
			            File f2 = new File(currentDir);
						File f3 = new File(appHome+File.separator+fileName);
						attachmentsMoved = copyAttachment(f2,f3);
						moveFailed = moveFailed || !attachmentsMoved;
					}
					else
					{
						// Any other given path is not used; the source is rebuilt from the upload
						// folder using module and userID, and the file is copied.
						currentDir = System.getProperty("jboss.home.dir") +File.separator+"bin"+File.separator+"Attachments"+File.separator +module +File.separator +userID.toString() +File.separator +fileName;
			            File f1 = new File(appHome);
						f1.mkdirs();
						//Try open the file and copy it.
			            File f2 = new File(currentDir);
						File f3 = new File(appHome+File.separator+fileName);
						attachmentsMoved = copyAttachment(f2,f3);
						moveFailed = moveFailed || !attachmentsMoved;
					
					}
	    		}
	    		else
	    		{
					currentDir = "";
					// Without source paths, "fromConversation" switches the source to the
					// Conversation upload folder; otherwise the module folder is used, and the
					// file is renamed.
					if("fromConversation".equals(fromModule))
					{
						currentDir = System.getProperty("jboss.home.dir") +File.separator+"bin"+File.separator+"Attachments"+File.separator+"Conversation" +File.separator +userID.toString() +File.separator +fileName;
					}
					else
					{
						currentDir = System.getProperty("jboss.home.dir") +File.separator+"bin"+File.separator+"Attachments"+File.separator +module +File.separator +userID.toString() +File.separator +fileName;

					}
					
					File f1 = new File(appHome);
					f1.mkdirs();

					File f2 = new File(currentDir);
					
					// renameTo returns false when the source is missing or cannot be renamed to
					// the target, and that counts as a failure.
					attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
					moveFailed = moveFailed || !attachmentsMoved;
	    		}
                logger.log(Level.FINE," Attachment file moved ");
            }//for loop end
		}
		catch (Exception e){
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
			// Any exception stops the remaining files and makes the method return false.
			moveFailed = true;
		}
		// Example: three files where the second fails set moveFailed, so the result is false even
		// though the third succeeded.
		return attachmentsMoved && !moveFailed;
    }

	/**
	 * Returns a table keyed by ATTACHMENTID whose values are lists of name, size, path and key.
	 * Rows with a null name are left out. Missing keys are generated and saved while reading, so
	 * this call can write to the database.
	 */
	public Hashtable getAttachments(String moduleName, Long modID)
		throws Exception
	{
		Hashtable attDetails = new Hashtable();
		DataObject attDO = getAttachmentDO( moduleName, modID );
		// False when no row matched, giving an empty table.
		if(attDO.containsTable(tableName))
		{
			Iterator it = attDO.getRows(tableName);
			while (it.hasNext())
			{
				Row row = (Row) it.next();
				Long attachId  = (Long) row.get(attId);
				
				String attachName = (String) row.get(attName);
				// Read as Integer because addAttachmentDO stores the size as an Integer.
				Integer attachSize = (Integer) row.get(attSize);
				String attachPath = (String) row.get(attPath);
				String attachKey = (String) row.get(attKey);
				if(attachKey==null) {
					attachKey = updateAttachmentKey(attDO,row);
				}
				logger.log(Level.FINE," row "+row);
				logger.log(Level.FINE," attName "+attachName);
				logger.log(Level.FINE," attSize "+attachSize);
				// Callers depend on this fixed order: name, size, path, key.
				ArrayList list = new ArrayList(4);
				list.add(attachName);
				list.add(attachSize);
				list.add(attachPath);
				list.add(attachKey);
				if( attachName != null ){
				attDetails.put(attachId, list);
				}
			}	
		}

		return attDetails;
	
	}
	public String getAttachmentKey() throws Exception {
		// Upper-cased random UUID, 36 characters including hyphens.
		String key = UUID.randomUUID().toString().toUpperCase();
		return key;
	}
	/**
	 * Builds a DataObject holding just this row of the attachment table, sets a new key on the row
	 * and saves it. The key is returned so getAttachments can use it without reading the row
	 * again.
	 */
	public String updateAttachmentKey(DataObject attDO, Row row) throws Exception {
		List tables = new ArrayList();
		tables.add(tableName);
		DataObject modifedAttDO = attDO.getDataObject(tables, row);
		String key = getAttachmentKey();
		row.set(attKey, key);
		modifedAttDO.updateRow(row);
		DataAccessUtil.getInstance().update(modifedAttDO);
		return key;
	}
	
	/**
	 * The path is looked up first because the row is gone after the delete. If no row exists the
	 * path is "", so no file is removed. The result of File.delete is ignored.
	 */
	public void deleteAttachments(Long attachId)
		throws Exception
	{	
		String path = getAttachmentPath(attachId);
		System.out.println("attachPath "+path);
		Row row = new Row(tableName);
		row.set(attId, attachId );
		ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
		File f = new File(path);
		f.delete( );
	}

	public String getAttachmentPath(Long attachId) throws Exception
	{	System.out.println("getAttachmentPath "+attachId);
		// Compares ATTACHMENTID with the id given as a string.
		DataObject attDO = DBUtilities.getInstance().getRows(tableName, new Criteria(Column.getColumn(tableName, attId),attachId.toString(),0));
		// Stays "" when no row matches the id.
		String attachPath = "";
		System.out.println("attDO "+attDO+" tableName "+tableName);
		if(attDO.containsTable(tableName))
		{
			System.out.println("attDO "+attDO+" tableName "+tableName);
			Row row = attDO.getFirstRow(tableName);
			attachPath  = (String)row.get(attPath);
		}
		System.out.println("attachPath "+attachPath);
		return attachPath;
	}

	/*Returns a Hashtable with 2 Key value pairs indicates file size and units(Byte/KB). 
	size is measured in long. if the length is >= 1024 then converting it into kb's*/
	public Hashtable getFormattedAttachmentSize(HttpServletRequest request, long fileLength)
		throws Exception
	{
			String fileSize = null;
			String sizeUnit = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.attach.unit.byte");
			String sizeInt = new Long(fileLength).toString();
			
			// Example: 1023 gives "1023" in bytes, while 1024 switches to KB and gives "1.0".
			if (fileLength >= 1024)
			{
				sizeUnit = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.attach.unit.kb");
        		Float fSize = new Float(sizeInt);
        		
				// Float division, so 1536 bytes gives 1.5.
				fileSize = new Float (fSize / 1024).toString();
				
				int index = fileSize.indexOf(".");
				if (index > -1)
				{
					// Truncates to at most two decimals without rounding: 1100 bytes gives
					// 1.0742188, which becomes "1.07"; 1536 gives "1.5", which keeps its single
					// decimal.
					if(index+2 < fileSize.length())
					{
						fileSize = fileSize.substring(0, index+3);
					}
					else if(index+1 < fileSize.length())
					{
						fileSize = fileSize.substring(0, index+2);
					}
					else if(index < fileSize.length())
					{
						fileSize = fileSize.substring(0, index-1);
					}
				}
			}
			else
			{
				fileSize = sizeInt;//Byte unit
			}
		  	
		  	// Callers read the keys "size" and "units".
		  	Hashtable has = new Hashtable();
		  	has.put("size", fileSize);
		  	has.put("units", sizeUnit);
		  	return(has);
	}
	
	
	/**
	 * Selects SDeskAttachment rows joined on ATTACHMENTID to the module's link table and filtered
	 * by modID. Notifications also goes through Notification, and Draft filters on DRAFTID. Only
	 * the id, name, path, size and key columns are returned.
	 */
	public DataObject getAttachmentDO( String moduleName, Long modID )
		throws Exception
	{
		SelectQuery sql = null;
		Join join = null ;
		sql = new SelectQueryImpl(new Table("SDeskAttachment"));

		if( moduleName.equals("Solutions" ) )
		{
			join = new Join("SDeskAttachment", "SolutionsAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria(Column.getColumn("SolutionsAttachment","SOLUTIONID"),
				modID,0));
		}
		else if( moduleName.equals("ServiceContract" ) )
		{
			join = new Join("SDeskAttachment", "ServiceCTR_Attachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (Column.getColumn("ServiceCTR_Attachment","CONTRACTINFOID"),
				modID,0));
		}
		else if( moduleName.equals("Request" ) )
		{
			join = new Join("SDeskAttachment", "WorkOrderAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (Column.getColumn("WorkOrderAttachment","WORKORDERID"),
				modID,0));
		}
		else if( moduleName.equals("Customer" ) )
		{
			join = new Join("SDeskAttachment", "CustomerAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (Column.getColumn("CustomerAttachment","CUSTOMERID"),
				modID,0));
		}
		else if( moduleName.equals("SRequest" ) )
		{
			join = new Join("SDeskAttachment", "SWorkOrderAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (Column.getColumn("SWorkOrderAttachment","WORKORDERID"),
				modID,0));
		}
		else if( moduleName.equals("Problem" ) )
		{
			join = new Join("SDeskAttachment", "ProblemFileAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria ( Column.getColumn("ProblemFileAttachment","PROBLEMID"),
				modID,0));
		}
		else if( moduleName.equals("Notifications" ) )
		{
			
			// Notifications and Draft add their joins directly, so join is still null when they
			// reach the common addJoin below.
			Join join11 = new Join("SDeskAttachment", "Notify_Attachments",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.addJoin(join11);
			
			Join join12 = new Join("Notify_Attachments", "Notification",
				new String[] { "NOTIFICATIONID" }, new String[] { "NOTIFICATIONID" },
				1);
				
			sql.addJoin(join12);
			sql.setCriteria(new Criteria ( Column.getColumn("Notification","NOTIFICATIONID"),
				modID,0));
		}
		else if( moduleName.equals("Draft" ) )
		{
			Join join11 = new Join("SDeskAttachment", "Drafts_Attachments",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.addJoin(join11);
			sql.setCriteria(new Criteria ( Column.getColumn("Drafts_Attachments","DRAFTID"),
				modID,0));
		}
		else if( moduleName.equals("ArcRequest" ) )
		{
			join = new Join("SDeskAttachment", "Arc_WorkOrderAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (Column.getColumn("Arc_WorkOrderAttachment","WORKORDERID"),
				modID,0));
		}
		else if( moduleName.equals("ArcConversation" ) )
		{
			join = new Join("SDeskAttachment", "Arc_Conv_Attachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria ( Column.getColumn("Arc_Conv_Attachment","CONVERSATIONID"),
				modID,0));
		}
		else if( moduleName.equals("ArcNotification" ) )
		{
			join = new Join("SDeskAttachment", "Arc_Notify_Attachments",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria ( Column.getColumn("Arc_Notify_Attachments","NOTIFICATIONID"),
				modID,0));
		}
		else if( moduleName.equals("Conversation" ) )
		{
			join = new Join("SDeskAttachment", "ConversationAttachment",
				new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
				2);
			sql.setCriteria(new Criteria (new Column("ConversationAttachment","CONVERSATIONID"),
				modID,0));
		}
		
		sql.addJoin(join);
		sql.addSelectColumn(Column.getColumn("SDeskAttachment","ATTACHMENTID"));
		sql.addSelectColumn(Column.getColumn("SDeskAttachment","ATTACHMENTNAME"));
		sql.addSelectColumn(Column.getColumn("SDeskAttachment","ATTACHMENTPATH"));
		sql.addSelectColumn(Column.getColumn("SDeskAttachment","ATTACHMENTSIZE"));
		// The key column is selected so getAttachments can see which rows still need a key.
		sql.addSelectColumn(Column.getColumn("SDeskAttachment",attKey));
		
		DataObject attDO = DataAccessUtil.getInstance().get( sql );

		return attDO;
	}

	/**
	 * Adds an SDeskAttachment row with a new key, plus a link row for the module that copies the
	 * new row's ATTACHMENTID. Only eight module names get a link row; names such as ArcRequest get
	 * none. attachSize must parse as an int.
	 */
	private com.adventnet.persistence.DataObject addAttachmentDO(DataObject attDO, String moduleName, String attachName, String attachSize, String attachPath, Long modId)
		throws Exception
	{	

		Row attRow1 = new Row("SDeskAttachment");
		attRow1.set("ATTACHMENTNAME",attachName);
		attRow1.set("ATTACHMENTSIZE",new Integer(attachSize));
		attRow1.set("ATTACHMENTPATH",attachPath);
		attRow1.set(attKey,getAttachmentKey());
		attDO.addRow(attRow1);

		if( moduleName.equals("Solutions" ) )
		{
			Row attRow = new Row("SolutionsAttachment");
			attRow.set("SOLUTIONID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("ServiceContract" ) )
		{
			Row attRow = new Row("ServiceCTR_Attachment");
			attRow.set("CONTRACTINFOID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("Request" ) )
		{
			Row attRow = new Row("WorkOrderAttachment");
			attRow.set("WORKORDERID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("Customer" ) )
		{
			Row attRow = new Row("CustomerAttachment");
			attRow.set("CUSTOMERID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("SRequest" ) )
		{
			Row attRow = new Row("SWorkOrderAttachment");
			attRow.set("WORKORDERID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("Notifications" ) )
		{
			Row attRow = new Row("Notify_Attachments");
			attRow.set("NOTIFICATIONID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("Draft" ) )
		{
			Row attRow = new Row("Drafts_Attachments");
			attRow.set("DRAFTID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		else if( moduleName.equals("Conversation" ) )
		{
			Row attRow = new Row("ConversationAttachment");
			attRow.set("CONVERSATIONID",modId);
			attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
			
		return attDO;
	}
	
	/**
	 * Canonical paths resolve "..", "." and symbolic links before the comparison. Requiring the
	 * separator suffix stops a sibling such as ".../42x" from passing for ".../42". A name that
	 * resolves to the folder itself, such as ".", also fails.
	 */
	private boolean isInsideFolder(String folder, String fileName) throws IOException
	{
		if(fileName == null)
		{
			return false;
		}
		String base = new File(folder).getCanonicalPath();
		String target = new File(base, fileName).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * If the target is a directory, the file is copied into it under the source's name; an
	 * existing file is overwritten. Returns true only after all bytes are written. Open, read and
	 * write errors are logged and give false, and both streams are always closed.
	 */
	public boolean copyAttachment(File fromFile, File toFile) throws IOException
	{
		boolean attachmentsCopied = false;
		if (toFile.isDirectory()) 
		{
			toFile = new File(toFile, fromFile.getName());
		}
		FileInputStream from = null;
		FileOutputStream to = null;
		try 
		{
			from = new FileInputStream(fromFile);
			to = new FileOutputStream(toFile);
			// Copies in 4096-byte chunks until read returns -1 at end of file.
			byte[] buffer = new byte[4096];
			int bytesRead;
	
				//copy the file content in bytes
			while ((bytesRead = from.read(buffer)) != -1)
			{
				to.write(buffer, 0, bytesRead); // write
			}
			attachmentsCopied = true;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to copy the attachment to the desired location in IO.");
		}
		finally
		{
			if(from != null)
			{
				try 
				{
					from.close();
				}
				catch (IOException e) 
				{
							e.printStackTrace();
				}
			}
			if(to != null)
			{
				try 
				{
					to.close();
				}
				catch (IOException e) 
				{
								e.printStackTrace();
				}
			}
		}
		return attachmentsCopied;
	}
	//Marks the conversation as having attachments
	public void updateConversationAttachments(Long conversationID) throws Exception{
		
		// Sets HASATTACHMENTS to true without checking for link rows; unlike
		// updateHasAttachmentsValue, errors are thrown to the caller.
		UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl("Conversation");
		updtQueryImpl.setCriteria( new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"),
				conversationID, 0 ));
	
		updtQueryImpl.setUpdateColumn("HASATTACHMENTS",true );
		
		ResourcesUtil.getInstance().getPersistenceRemote().update(updtQueryImpl);
	}
}

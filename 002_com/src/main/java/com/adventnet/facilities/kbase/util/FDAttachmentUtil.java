/*
 * Records uploaded files as attachments of a module item and moves them from a per-user upload
 * folder into a month-dated storage folder under the jboss.home.dir system property. For each
 * comma-separated name, addAttachments and addWOAttachments build a relative storage path, remove
 * any SDESKATTACHMENT row with that same path and insert an attachment row plus a module link row.
 * They then call the matching move method to rename the files into place. getAttachmentDO maps a
 * module name to its link table and serves both the duplicate check and the listing.
 * getAttachments, getAttachmentPath and deleteAttachments read and remove saved rows. Every path
 * built from a file name must first pass isInside, so a name that resolves outside its folder is
 * logged and skipped.
 */
package com.adventnet.facilities.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * getInstance hands out one shared instance. Its only per-instance state is strUtil, which splits
 * the comma-separated lists.
 */
public class FDAttachmentUtil {
	
	private static FDAttachmentUtil aUtil = null;
	private static Logger logger = Logger.getLogger(FDAttachmentUtil.class.getName());
	private StringUtil strUtil = new StringUtil();
        
         /**
          * These table and column names are used both in criteria and in Row get and set calls, so
          * they must match the stored schema names exactly. getAttachmentDO spells the same names
          * out literally.
          */
         private static String tableName="SDESKATTACHMENT";
         private static String attName="ATTACHMENTNAME";
         private static String attSize="ATTACHMENTSIZE";
         private static String attPath="ATTACHMENTPATH";
         private static String attId="ATTACHMENTID";
	
        private FDAttachmentUtil() {
		
	}

	/**
	 * Creates the singleton on first use. The method is synchronized so that concurrent first
	 * calls cannot build two instances.
	 */
	public synchronized static FDAttachmentUtil getInstance(){
		if(aUtil == null) {
			aUtil = new FDAttachmentUtil();
		}
		return aUtil;
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes . and .. segments, then requires
	 * the target to start with the base plus a separator. Example: with base dir/a, the name ../b
	 * resolves to dir/b and is rejected, while x resolves to dir/a/x and passes. A name that
	 * resolves to the base itself also fails, because of the trailing separator. A relative base
	 * is resolved against the working directory.
	 */
	private static boolean isInside(String baseDir, String fileName) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(baseDir, fileName).getCanonicalPath();
		return target.startsWith(base + File.separator);
	}

	/**
	 * Names and sizes are split on commas and paired by index, so attachmentSize needs at least as
	 * many entries as attachments, or get throws. The same time value is passed on to
	 * moveAttachments, so the recorded path and the folder the file lands in use the same month.
	 */
	public void addAttachments(String attachments,String attachmentSize,String moduleName,Long userID,Long modId,long time) 
	throws Exception
	{
		
		boolean moved = false;
		
		Date dt =new Date(time) ;
		// MMMyyyy with Locale.US gives a three-letter English month followed by the four-digit
		// year, so the folder name does not depend on the server locale.
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
		String date = sd.format(dt);
				
		// A null or empty list returns before any row is written or file moved.
		if (attachments == null || attachments.equals(""))
			return;
		
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attachmentSize,",");
		int size = attVec.size();
			
		for (int i = 0; i < size; i++) {
			String attachName = (String)attVec.get(i);	
			String attachSize = (String)sizeVec.get(i);	
			// The recorded path is relative and starts with "..". moveAttachments builds the real
			// folder under jboss.home.dir, and both share the tail
			// fileAttachments/module/month/id.
			String attachDir = ".."+File.separator+"fileAttachments"+File.separator+moduleName+File.separator+date+File.separator+(modId.toString());
			if (!isInside(attachDir, attachName)) {
				logger.log(Level.SEVERE,"Invalid attachment name: {0}",attachName);
				continue;
			}
			String attachPath = attachDir+File.separator+attachName;
			// The item's attachment set is re-read on every pass, so rows inserted earlier in this
			// loop are visible. If a name appears twice in the list, the row saved for its first
			// occurrence is deleted and saved again.
			DataObject attDO =  getAttachmentDO (moduleName, modId);
                                if(!attDO.isEmpty()){
                                    Criteria crit = new Criteria(new Column(tableName,attPath),attachPath,QueryConstants.EQUAL);
                                    Row row= attDO.getRow(tableName,crit);
                                    if(row!=null){
                                        // Deleting by the path criteria removes the existing
                                        // SDESKATTACHMENT row for this same path before the new
                                        // one is added, so uploading the same name again does not
                                        // leave two rows with one path.
                                        ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                                    }
                                }
                                            
                                    addAttachmentDO(moduleName,attachName,attachSize,attachPath,modId);
                            }
                        // Files are moved only after every row has been written, in one call over
                        // the full name list, including names that isInside rejected above.
                        if (attVec.size() > 0) {
                            moved = moveAttachments(attVec,time,moduleName,modId,userID);
                            
                       }
			
			// moved holds only what moveAttachments returned. When it is false the method logs and
			// returns normally, so callers receive no exception.
			if (!moved) {
			    logger.log(Level.SEVERE,"attachments are not saved.");
		         	return;
			}
	}
	
	/**
	 * Renames each file from bin/Attachments/module/userID into
	 * fileAttachments/module/month/modId, both under jboss.home.dir. The returned flag is the
	 * result of the last renameTo that ran. Names rejected by isInside leave the flag unchanged,
	 * and any exception is logged and the current flag value is returned.
	 */
	public boolean moveAttachments(Vector vec,long time,String module,Long modId,Long userID){
		boolean attachmentsMoved = false;
		try {
		
			Date dt =new Date(time);
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
			String date = sd.format(dt);

			String appHome = System.getProperty("jboss.home.dir")+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+modId.toString();
			
			for (int i=0; i<vec.size(); i++) {
				String fileName = (String)vec.get(i);
				if (!isInside(appHome, fileName)) {
					logger.log(Level.SEVERE,"Invalid attachment name: {0}",fileName);
					continue;
				}
				String currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+module+File.separator+userID.toString()+File.separator+fileName;
				
				File f1 = new File(appHome);
				// The target folders must exist before renameTo, which does not create them.
				// mkdirs does nothing harmful when they already exist.
				f1.mkdirs();
				File f2 = new File(currentDir);
				attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
                                logger.log(Level.FINE," Attachment file moved ");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
			
		}
		return attachmentsMoved;
	}//End of moveAttachments

	/**
	 * Moves image files into imageAttachments/category/modName. Each name is first looked for in
	 * the bin/Attachments upload folder for the fixed user id 3, then in the Users image folders
	 * below.
	 */
	public boolean moveImageAttachments(Vector vec,String module,String category,String modName) {
		boolean attachmentsMoved = false;
		int userID =3;
		try {
				
			// Built with "/" rather than File.separator. java.io.File also accepts "/" on Windows,
			// so isInside and mkdirs still resolve it.
			String appHome = System.getProperty("jboss.home.dir")+"/imageAttachments/"+category+"/"+modName;
			
			for (int i=0; i<vec.size(); i++) {
				String fileName = (String)vec.get(i);
				if (!isInside(appHome, fileName)) {
					logger.log(Level.SEVERE,"Invalid attachment name: {0}",fileName);
					continue;
				}
				String currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+module+File.separator+userID+File.separator+fileName;
				File source = new File(currentDir);
				// Lookup order when the upload copy is missing: the RequesterDef module checks
				// Users/RequesterDef, and the TechnicianDef module checks Users/TechnicianDef and
				// then Users/RequesterDef. Any module that still has no file then checks
				// Users/Employee.
				if(!source.exists()){
					if(module.equals("RequesterDef")){
						currentDir = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"Users"+File.separator+"RequesterDef"+File.separator+fileName;
						source = new File(currentDir);
					}else if(module.equals("TechnicianDef")){
						currentDir = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"Users"+File.separator+"TechnicianDef"+File.separator+fileName;
						source = new File(currentDir);
						if(!source.exists()){	
							currentDir = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"Users"+File.separator+"RequesterDef"+File.separator+fileName;
							source = new File(currentDir);
						}
					}
					if(!source.exists()){
						currentDir = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"Users"+File.separator+"Employee"+File.separator+fileName;
						source = new File(currentDir);
					}
				}
				if(!source.exists())
					logger.log(Level.SEVERE,"File not Exists::::::{0}",currentDir);
				else{
					File dest = new File(appHome+File.separator+fileName);
					// An existing destination counts as success and the source is left where it
					// is, so a repeated call for the same image still reports true.
					if(dest.exists()){
						logger.log(Level.INFO,"File already Exists::::::{0}",appHome+File.separator+fileName);
						attachmentsMoved = true;
					}else{
						File f1 = new File(appHome);
						f1.mkdirs();
						File f2 = new File(currentDir);
						attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
						logger.log(Level.FINE,"---------- attachmentsMoved={0} ",Boolean.valueOf(attachmentsMoved));
					}
				}
						
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
			
		}
		return attachmentsMoved;
	}//End of moveImageAttachments

	/**
	 * Same move as moveImageAttachments, but the target folder ends with the UId segment and there
	 * is no fallback lookup or destination check. A null UId throws at toString before the try
	 * block, so that exception is not caught here.
	 */
	public boolean moveUserImageAttachments(Vector vec,String module,String category,String modName,Long UId) {
		boolean attachmentsMoved = false;
		String uid = UId.toString();
		int userID =3;
		try {
				
			String appHome = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+category+File.separator+modName+File.separator+uid;
			
			for (int i=0; i<vec.size(); i++) {
				String fileName = (String)vec.get(i);
				if (!isInside(appHome, fileName)) {
					logger.log(Level.SEVERE,"Invalid attachment name: {0}",fileName);
					continue;
				}
				String currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+module+File.separator+userID+File.separator+fileName;
				File f1 = new File(appHome);
				f1.mkdirs();
				File f2 = new File(currentDir);
				attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
			
		}
		return attachmentsMoved;
	}//End of moveUserImageAttachments
	
	/**
	 * Returns a Hashtable keyed by ATTACHMENTID. Each value is a three-item list holding the name,
	 * the size as a Long and the path, in that order. Rows with a null name are left out, and an
	 * item with no attachments gives an empty table rather than null.
	 */
	public Hashtable getAttachments(String moduleName, Long modID) 
	throws Exception
	{
		
		Hashtable attDetails = new Hashtable();
		
		DataObject attDO		= getAttachmentDO(moduleName, modID);
		if(attDO.containsTable(tableName)){
                Iterator it =attDO.getRows(tableName );
			while (it.hasNext()){
                            Row row= (Row)it.next();
                            Long attachId= (Long)row.get(attId);
                            String attachName = (String)row.get(attName);
                            Long attachSize = (Long)row.get(attSize);
                            String attachPath = (String)row.get(attPath);
                            logger.log(Level.FINE," row "+row);
                            logger.log(Level.FINE," attName "+attachName);
						
			    logger.log(Level.FINE," attSize "+attachSize);
				    ArrayList list = new ArrayList(3);
                                    list.add(attachName);
                                    list.add(attachSize);
                                    list.add(attachPath);
						
                                if(attachName!=null)
	                        attDetails.put(attachId, list);
       
			}
		}
		return attDetails;
	}
	
	/**
	 * The path must be read before the row is deleted, because getAttachmentPath looks it up from
	 * that row. The file is removed after the row, and a file that cannot be deleted raises no
	 * exception here.
	 */
	public void deleteAttachments(Long attachId) throws Exception
	{
		
		
		String path	= getAttachmentPath(attachId);
		
		// A Row that holds only the key column is enough for the persistence delete to find the
		// record.
		Row row			= new Row(tableName);
		row.set	(attId,attachId);
		
		ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
		
		File f = new File(path);
		f.delete();
	}
	
	/**
	 * Queries through DBUtilities by ATTACHMENTID, passing the id as a string. Returns the path
	 * from the first matching row, or an empty string when no row matches.
	 */
	public  String getAttachmentPath(Long attachId) throws Exception{

		 DBUtilities db= DBUtilities.getInstance();
                 DataObject attDO = db.getRows(tableName,new Criteria(new Column(tableName,attId),attachId.toString(),QueryConstants.EQUAL));
		String attachPath="";
		if(attDO.containsTable(tableName)){
                  Row row = attDO.getFirstRow(tableName);
                  attachPath=(String)row.get(attPath);
		}
		return attachPath;
	}
	
	/**
	 * Builds a query over SDESKATTACHMENT, joined to the link table for moduleName and filtered on
	 * that table's owner column by modID. Request and SRequest share WORKORDERATTACHMENT. Any
	 * other module name adds no join and no criteria, so the query selects every attachment row.
	 */
	public DataObject getAttachmentDO (String moduleName, Long modID) throws Exception {
		
		
		SelectQuery sql=null;
		 Join join =null;
                sql = new SelectQueryImpl(new Table("SDESKATTACHMENT"));
               
		if(moduleName.equals("Solutions") ){
			join = new Join("SDESKATTACHMENT","SOLUTIONSATTACHMENT",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("SOLUTIONSATTACHMENT","SOLUTIONID"),modID,QueryConstants.EQUAL));
		}
		else if(moduleName.equals("Contract")){
			join = new Join("SDESKATTACHMENT","CONTRACTATTACHMENT",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("CONTRACTATTACHMENT","CONTRACTID"),modID,QueryConstants.EQUAL));
                }
		else if(moduleName.equals("Request")){
			join = new Join("SDESKATTACHMENT","WORKORDERATTACHMENT",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("WORKORDERATTACHMENT","WORKORDERID"),modID,QueryConstants.EQUAL));
		}
		else if(moduleName.equals("SRequest")){
			join = new Join("SDESKATTACHMENT","WORKORDERATTACHMENT",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("WORKORDERATTACHMENT","WORKORDERID"),modID,QueryConstants.EQUAL));
		}
		else if(moduleName.equals("Problem")){
			join = new Join("SDESKATTACHMENT","ProblemFileAttachment",new String[] {"ATTACHMENTID"},new String[] {"ATTACHMENTID"},Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("ProblemFileAttachment","PROBLEMID"),modID,QueryConstants.EQUAL));
		}
		else if(moduleName.equals("Notifications")){
                        // Notifications adds its two joins directly: an inner join to
                        // NOTIFY_ATTACHMENTS, then a left join to NOTIFICATION, filtered on
                        // NOTIFICATION.NOTIFICATIONID. join stays null here, so the shared addJoin
                        // below is skipped.
                        String []AttachmentId={"ATTACHMENTID"};
                       Join join11 = new Join("SDESKATTACHMENT","NOTIFY_ATTACHMENTS",AttachmentId,AttachmentId,Join.INNER_JOIN);
                       sql.addJoin(join11);
                       Join join12 = new Join("NOTIFY_ATTACHMENTS","NOTIFICATION",new String[] {"NOTIFICATIONID"},new String[] {"NOTIFICATIONID"},Join.LEFT_JOIN);
                       sql.addJoin(join12);
                       sql.setCriteria(new Criteria(new Column("NOTIFICATION","NOTIFICATIONID"),modID,QueryConstants.EQUAL));
		}
		if(join != null)
			sql.addJoin(join);
		
		// Only these four columns are fetched, and getAttachments reads exactly these by name.
		sql.addSelectColumn(new Column("SDESKATTACHMENT","ATTACHMENTID"));
		sql.addSelectColumn(new Column("SDESKATTACHMENT","ATTACHMENTNAME"));
		sql.addSelectColumn(new Column("SDESKATTACHMENT","ATTACHMENTPATH"));
		sql.addSelectColumn(new Column("SDESKATTACHMENT","ATTACHMENTSIZE"));
               
		DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		return attDO;
		
	}
	
	/**
	 * Puts one SDESKATTACHMENT row and, for a known module, one link row into the same DataObject,
	 * so a single add call writes both. attachSize must be numeric text, or new Long throws
	 * NumberFormatException. For an unrecognised module only the attachment row is written.
	 */
	public DataObject addAttachmentDO (String moduleName, String attachName, String attachSize, String attachPath,Long modId) throws Exception {
		
		 Row attRow=null;
                 DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		 Row attRow1 = new Row(tableName);
		 attRow1.set(attName,attachName);
		 attRow1.set(attSize,new Long(attachSize));
		 attRow1.set(attPath,attachPath);
		 attDO.addRow(attRow1);

		if(moduleName.equals("Solutions") ){
		         attRow = new Row("SOLUTIONSATTACHMENT");
			 attRow.set("SOLUTIONID",modId);
			 // The link row copies whatever ATTACHMENTID value attRow1 holds right after its
			 // columns are set, which ties the two rows to the same id inside one DataObject.
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
 		}else if(moduleName.equals("Contract")){
		         attRow = new Row("CONTRACTATTACHMENT");
			 attRow.set("CONTRACTID",modId);
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
		}else if(moduleName.equals("Request")){
		         attRow = new Row("WORKORDERATTACHMENT");
			 attRow.set("WORKORDERID",modId);
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
		}else if(moduleName.equals("SRequest")){
		         attRow = new Row("WORKORDERATTACHMENT");
			 attRow.set("WORKORDERID",modId);
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
		}else if(moduleName.equals("Problem")){
		         attRow = new Row("ProblemFileAttachment");
			 attRow.set("PROBLEMID",modId);
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
		}else if(moduleName.equals("Notifications")){
		         attRow = new Row("NOTIFY_ATTACHMENTS");
			 attRow.set("NOTIFICATIONID",modId);
			 attRow.set("ATTACHMENTID",attRow1.get("ATTACHMENTID"));
			 attDO.addRow(attRow);
		}
		
                attDO = ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
		return attDO; 
		
	}
	
        /**
         * Overload without a description; it delegates with null.
         */
        public void addWOAttachments(String attachments,String attachmentSize,String moduleName,Long userID,Long modId,long time) 
	throws Exception{
            addWOAttachments( attachments, attachmentSize, moduleName, userID, modId, time, null);
        
        }
	/**
	 * Same flow as addAttachments, but rows are looked up and inserted through AttachmentUtil,
	 * whose addAttachmentDO also records the user, the time and the description.
	 */
	public void addWOAttachments(String attachments,String attachmentSize,String moduleName,Long userID,Long modId,long time,String description) 
	throws Exception
	{
		
		boolean moved = false;
		
		Date dt =new Date(time) ;
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
		String date = sd.format(dt);
				
		if (attachments == null || attachments.equals(""))
			return;
		
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attachmentSize,",");
		int size = attVec.size();
			
		for (int i = 0; i < size; i++) {
			String attachName = (String)attVec.get(i);	
			String attachSize = (String)sizeVec.get(i);	
			String attachDir = ".."+File.separator+"fileAttachments"+File.separator+moduleName+File.separator+date+File.separator+(modId.toString());
			if (!isInside(attachDir, attachName)) {
				logger.log(Level.SEVERE,"Invalid attachment name: {0}",attachName);
				continue;
			}
			String attachPath = attachDir+File.separator+attachName;
			DataObject attDO =  AttachmentUtil.getInstance().getAttachmentDO(moduleName, modId);
                                if(!attDO.isEmpty()){
                                    Criteria crit = new Criteria(new Column("SDESKATTACHMENT","ATTACHMENTPATH"),attachPath,QueryConstants.EQUAL);
                                    Row row= attDO.getRow("SDESKATTACHMENT",crit);
                                    if(row!=null){
                                        ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                                    }
                                }
                                // ScheduleRequest rows are stored against the SRequest link table.
                                // The unmapped moduleName still names the storage folder and is
                                // passed on to moveWOAttachments.
                                String moduleName1 = moduleName;
                                if(moduleName.equals("ScheduleRequest"))
                                    moduleName1="SRequest";
                                AttachmentUtil.getInstance().addAttachmentDO(moduleName1,attachName,attachSize,attachPath,modId,userID,time,description);
                            }
                        if (attVec.size() > 0) {
                            moved = moveWOAttachments(attVec,time,moduleName,modId,userID);
                            
                       }
			
			if (!moved) {
			    logger.log(Level.SEVERE,"attachments are not saved.");
		         	return;
			}
	}
	
	/**
	 * Works like moveAttachments, except that the upload folder is WorkOrder for every module but
	 * ScheduleRequest. When the file is missing from the given user's folder, it tries the folder
	 * of user id 3 (adminId). A file found in neither place is logged and leaves the flag as it
	 * was.
	 */
	public boolean moveWOAttachments(Vector vec,long time,String module,Long modId,Long userID){
		boolean attachmentsMoved = false;
		try {
		
			Date dt =new Date(time);
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
			String date = sd.format(dt);

			String appHome = System.getProperty("jboss.home.dir")+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+modId.toString();
			Long adminId=3L;
			for (int i=0; i<vec.size(); i++) {
				String fileName = (String)vec.get(i);
				if (!isInside(appHome, fileName)) {
					logger.log(Level.SEVERE,"Invalid attachment name: {0}",fileName);
					continue;
				}
                                String  moduleName="WorkOrder";
                                if(module.equals("ScheduleRequest"))
                                  moduleName="ScheduleRequest";
				String currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+moduleName+File.separator+userID.toString()+File.separator+fileName;
				logger.log(Level.INFO,"currentDir::11111111:::::::{0}",currentDir);
				logger.log(Level.INFO,"userID::11111111:::::::{0}",userID);
				logger.log(Level.INFO,"appHome:::::::::{0}",appHome);
				File f1 = new File(appHome);
				f1.mkdirs();
				File f2 = new File(currentDir);
				// f2 and source point to the same path; source is the one tested for existence.
				File source = new File(currentDir);
				if(source.exists()){
					attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
				}
				else{
					// fall back to the admin user's upload folder
					currentDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+moduleName+File.separator+adminId+File.separator+fileName;
					logger.log(Level.INFO,"currentDir::22222:::::::{0}",currentDir);
					source = new File(currentDir);
					if(source.exists()){	
						f2 = new File(currentDir);
						attachmentsMoved = f2.renameTo(new File(appHome+File.separator+fileName));
					}else
						logger.log(Level.INFO,"source not Exists");
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
			
		}
		return attachmentsMoved;
	}//End of moveWOAttachments
}

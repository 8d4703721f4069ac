/*
 * Manages stored attachments: it finds their files on disk, deletes or moves them, builds download
 * headers and queries, avoids file-name clashes, and lists the attachment fields of an entity.
 * getInstance hands out one shared object, which is the configured subclass when the factory
 * supplies one. Deletion first resolves the path from the SDeskAttachment row through
 * getAttachmentPath and then removes both the file and its password-protected copy. Afterwards the
 * row is either dropped or flagged as deleted. A boolean flag picks whether rows are read and
 * written through the helpdesk-wide store (MDHSettings) or the per-instance store
 * (ResourcesUtil/DBUtilities).
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.taskengine.util.PersistenceUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handlerimpl.UDFValueHandler;
import com.calvodex.servicedesk.v3api.utils.AttachmentAPIUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * To provide Attachment related methods
 */
public class AttachmentUtil extends AttachmentAPIUtil {

	/**
	 * Lazily created singleton, guarded by the synchronized getInstance.
	 */
	private static AttachmentUtil aUtil = null;

	private static java.util.logging.Logger logger = Logger.getLogger(AttachmentUtil.class.getName());
	private static final String TABLE_NAME = "SDeskAttachment";
	private static final String ATT_PATH = "ATTACHMENTPATH";
	private static final String ATT_ID = "ATTACHMENTID";
	/**
	 * Size of one numbered range used by getFolderNameForID to group conversation folders.
	 */
	private static final int CONVERSATION_FOLDER_COUNT = 5000;

	protected AttachmentUtil() {
	}

	/**
	 * Asks the ServiceDeskUtil factory for the implementation registered under ATTACHMENT_UTIL. If
	 * that throws (including a failed cast) or returns null, it falls back to a plain
	 * AttachmentUtil, so the result is never null.
	 */
	public static synchronized AttachmentUtil getInstance() {
		if (aUtil == null) {
			try {
				ServiceDeskUtil.getInstance();
				aUtil = (AttachmentUtil) ServiceDeskUtil.getUtilClassInstance("ATTACHMENT_UTIL", null);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception getting AttachmentUtil instance::" + ex);
			}
			if (aUtil == null) {
				aUtil = new AttachmentUtil();
			}
		}
		return aUtil;
	}

	/**
	 * To delete attachments from Disk.
	 * 
	 * @param attachId Get the Attachment Path to delete the Attachment
	 * @return String to get the Filename
	 * @throws Exception exceptions from getAttachmentPath()
	 */
	public String deleteAttachments(Long attachId) throws Exception {
		// Treats the attachment as a per-instance one rather than a helpdesk-wide one.
		return deleteAttachments(attachId, false);
	}

	/**
	 * To delete attachments from Disk.
	 * 
	 * @param attachId Get the Attachment Path to delete the Attachment
	 * @throws Exception exceptions from getAttachmentPath()
	 * @return String to get the Filename
	 */
	public String deleteAttachments(Long attachId, Boolean isCommonAttachment) throws Exception {
		// isCommonAttachment is unboxed below, so it must not be null.
		File f = null;
		boolean isDeleted = false;
		String path = getAttachmentPath(attachId, isCommonAttachment);
		logger.log(Level.INFO, "attachPath " + path);
		f = new File(path);
		Criteria c = new Criteria(Column.getColumn(TABLE_NAME, ATT_ID), attachId, QueryConstants.EQUAL);
		if (f.exists()) {
			f.delete();
			isDeleted = true;
		}
		// The password-protected zip copy is deleted even if the main file was missing, and
		// removing either one counts as a deletion.
		String zipFilePath = getPasswordProtectedFileName(path);
		File exportedZipFile = new File(zipFilePath);
		if(exportedZipFile.exists()) {
			exportedZipFile.delete();
			isDeleted = true;
		}
		// The row is dropped only if something was deleted and the main file is really gone.
		// Otherwise the row stays and is flagged ISDELETED, so it can still be found later.
		if (isDeleted && !f.exists()) {
			if(isCommonAttachment) {
				MDHSettings.getInstance().deleteAllHelpdeskData(c);
			} else {
				ResourcesUtil.getInstance().delete(c);
			}
		} else {
			UpdateQueryImpl sql = new UpdateQueryImpl(TABLE_NAME);
			sql.setCriteria(c);
			sql.setUpdateColumn("ISDELETED", Boolean.TRUE);
			if(!isCommonAttachment) {
				ResourcesUtil.getInstance().update(sql);
			} else {
				MDHSettings.getInstance().updateAllHelpdeskData(sql);
			}
		}
		// Returns only the last path component of the resolved path, not the full path.
		return f.getName().toString();

	}

	/**
	 * To get Attachment Path from DB .
	 * 
	 * @param attachId get Attachment Id to get the Path of the file
	 * @throws Exception exceptions while fetching the attachment row
	 * @return String to give Attachment Path
	 */
	public String getAttachmentPath(Long attachId, Boolean isCommonAttachment) throws Exception {
		logger.log(Level.INFO, "getAttachmentPath " + attachId);
		DataObject attDO = null;
		// attachId must be non-null because toString is called on it.
		Criteria c = new Criteria(Column.getColumn(TABLE_NAME, ATT_ID), attachId.toString(), QueryConstants.EQUAL);
		if(isCommonAttachment) {
			attDO = MDHSettings.getInstance().getAllHelpdeskData(TABLE_NAME, c);
		} else {
			attDO = DBUtilities.getInstance().getRows(TABLE_NAME, c);
		}
		String attachPath = "";
		logger.log(Level.FINE, "attDO " + attDO + " tableName " + TABLE_NAME);
		if (attDO.containsTable(TABLE_NAME)) {
			logger.log(Level.FINE, "attDO " + attDO + " tableName " + TABLE_NAME);
			// Only the first matching row is used. Its stored path is turned into an absolute path
			// by the inherited getAbsolutePath.
			Row row = attDO.getFirstRow(TABLE_NAME);
			attachPath = (String) row.get(ATT_PATH);
			attachPath = getAbsolutePath(attachPath);
		}
		return attachPath;
	}

	public String getFolderNameForID(Long conversationID) throws Exception {
		// Uses long arithmetic. Example: 7000 / 5001 = 1, and 1 * 5000 + 1 = 5001, so lastID =
		// 10000 and the result is "5001_10000".
		Long firstID = (conversationID / (CONVERSATION_FOLDER_COUNT + 1)) * (CONVERSATION_FOLDER_COUNT) + 1;
		Long lastID = firstID + CONVERSATION_FOLDER_COUNT - 1;
		String subDir = firstID + "_" + lastID;
		return subDir;
	}
	
	/**
	 * Moves rather than copies: each file is moved with Files.move, replacing any existing target.
	 * Each subdirectory is handled recursively and then deleted once emptied, but sourceDir itself
	 * is kept. Returns true if a file at this level was moved or sourceDir ends up empty. Returns
	 * false if sourceDir could not be listed or had no entries.
	 */
	public boolean copyAttachmentDirectory(File sourceDir, File destDir) throws Exception {
		boolean isMoved = false;
		if (!destDir.exists()) {
			// mkdir creates only the last level, so the parent of destDir must already exist.
			destDir.mkdir();
		}
		File[] srcFiles = sourceDir.listFiles();	    
		if(srcFiles != null && srcFiles.length != 0){

			for (File sourceFile : srcFiles) {
				String name = sourceFile.getName();
				File destFile = new File(destDir, name);
				if (sourceFile.isDirectory()) {
					// The result of the recursive call is ignored; only moves at this level decide
					// the return value.
					copyAttachmentDirectory(sourceFile, destFile);
					boolean del = sourceFile.delete();
					if(!del) {
						logger.log(Level.INFO,"Unable to delete the file: {0}",sourceFile.getName());
					}
				} else {
					Files.move(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					isMoved = true;
				}
			}
			String[] files = sourceDir.list();
			if(files.length == 0) {
				isMoved = true;
			}
		}
		return isMoved;

	}
	
	public String getFileName(String filename, String useragent) {
		return getFileName(filename, useragent, false);
	}
	
	/**
	 * Builds the file-name part of a Content-Disposition header, prefixed with "attachment;"
	 * unless isPreview is set.
	 */
	public String getFileName(String filename, String useragent, boolean isPreview) {
		String encodedFileName = filename;
		String attachment = "";
		if(!isPreview) {
			attachment = "attachment;";
		}
		try {
			encodedFileName = URLEncoder.encode(filename, "UTF-8");
			encodedFileName = encodedFileName.replace("+", " ");
			String ieEncodedFileName = encodedFileName.replace(" ", " ");
			// A non-null user agent without "Firefox" gets either the MSIE form or the UTF-8''
			// form. A null or Firefox user agent falls through to the quoted filename* form.
			if(useragent != null && useragent.indexOf("Firefox") == -1) {
				if(useragent != null && useragent.indexOf("MSIE") != -1) {
					return attachment + "filename=\"" + ieEncodedFileName + "\"";
				} else {
					return attachment + "filename*=UTF-8''" + encodedFileName;
				}
			}
			return attachment + "filename*=\"" + encodedFileName + "\"";
		}
		catch(Exception e) {
			logger.log(Level.WARNING, "Exception while forming Content-Disposition header name ",e);
		}
		// Only reached after an exception. encodedFileName then holds whatever it had reached,
		// possibly the raw filename.
		return attachment + "filename*=\"" + encodedFileName + "\"";
	}
	
	/**
	 * Only "pdf" (in any case) gets a specific type; every other extension gets the generic
	 * download type.
	 */
	public String getContentType(String extension) {
		if("pdf".equalsIgnoreCase(extension)) {
			return "application/pdf";
		}
		return "application/x-download";
	}
        
        /**
         * The base table must have an ATTACHMENTID column, because the inner join matches on it.
         * Base rows without a matching SDeskAttachment row are left out. Callers add their own
         * criteria.
         */
        public  SelectQuery getBaseAttachmentSQL(String baseTableName) {
        SelectQuery sql = new SelectQueryImpl(Table.getTable(baseTableName));
        sql.addSelectColumn(Column.getColumn(TABLE_NAME, ATT_ID));
        sql.addSelectColumn(Column.getColumn(TABLE_NAME, "ATTACHMENTNAME"));
        sql.addSelectColumn(Column.getColumn(TABLE_NAME, "ATTACHMENTSIZE"));
        sql.addSelectColumn(Column.getColumn(TABLE_NAME, "ATTACHMENTKEY"));
        String[] attachId = new String[] { ATT_ID };
        Join join = new Join(baseTableName, TABLE_NAME, attachId, attachId,
                Join.INNER_JOIN);
        sql.addJoin(join);

        return sql;
    } 
	
		/**
		 * Returns true only if three checks pass in order: the schedule has task input, its admin
		 * status equals 3, and Schedule_Audit holds at least one PROCESSING row for it.
		 */
		public boolean isPasswordProtectedAttachmentScheduleRunning() throws Exception{
			Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
			String scheduleName = "PasswordProtectedAttachmentSchedule";
			String templateName = "PasswordProtectedAttachmentTemplate";
			DataObject dObj = null;
			if(scheduler.getAllTaskInput(scheduleName, templateName).size() > 0) {
				if (scheduler.getScheduledTaskAdminStatus(scheduleName, templateName) == 3) {
							Long scheduleID = PersistenceUtil.getIDByNameForSchedule(scheduleName);
							Criteria cri = new Criteria(Column.getColumn(
										"Schedule_Audit", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
							cri = cri.and(Column.getColumn("Schedule_Audit", "TASK_EXECUTION_STATUS"),"PROCESSING" , QueryConstants.EQUAL);
							dObj = ResourcesUtil.getInstance().get("Schedule_Audit", cri);
							if(dObj.size("Schedule_Audit") > 0) {
									return true;
							} else {
									return false;
							}
				} else {
						return false;
				}
			} else {
					return false;
			}
		}

		public String getSecurePasswordForHelpDesk() throws Exception {
			// Both calls are inherited from AttachmentAPIUtil.
			return getSecureAttachmentPassword(getAuthenticationIDForHelpDesk());
		}
		
		/**
		 * Returns a name that does not clash, ignoring case, with the files already in
		 * Attachments/<module>/<userID>. The path is relative to the working directory. With a
		 * null userID or an empty folder the name is returned unchanged. On any exception it
		 * returns the name reached so far.
		 */
		public String checkAndUpdateFileName(String fileName, String module, String userID, String entityid) {
			
			String updatedFileName = fileName;
			try {

				ArrayList<String> fileNameList = new ArrayList<String>();
				if (userID != null) {
					String filSep = System.getProperty("file.separator");
					String filePath = "Attachments" + filSep + module + filSep + userID;
					File files = new File(filePath);
					String[] filenameliststrs = files.list();
					if (filenameliststrs != null) {
						for (int i = 0; i < filenameliststrs.length; i++) {
							filenameliststrs[i] = filenameliststrs[i].toLowerCase();
						}
						fileNameList = new ArrayList<String>(Arrays.asList(filenameliststrs));
					}

				}

				if (fileNameList != null && fileNameList.size() > 0 ) {
					if(fileNameList.contains(fileName.toLowerCase()))
					{
						String name=null;
						String ext="";
						// The suffix goes before the last dot. A name without a dot gets the
						// suffix at the end.
						int attIndex = fileName.lastIndexOf(".");
						name = fileName;
						if (attIndex != -1) {
							name = fileName.substring(0, attIndex);
							ext = fileName.substring(attIndex);
						}
						int i = 1;
						
						// reconstruct the filename until the generated filename is fit to be uploaded i.e., update the filename until it is not present in the list
						while(fileNameList.contains(updatedFileName.toLowerCase())) {
							updatedFileName = name +"("+ i +")"+ ext;
							i++;
						}
						
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, "Exceptions while preocessing the inout param values");
			}
			return updatedFileName;
		}
		
		/**
		 * Collects the fields whose referenced entity is named "attachment". These come from the
		 * entity's reference fields and from the dynamic fields under each UDF holder field, in
		 * that order, and null fields are skipped.
		 */
		public List<Field> getAttachmentFields(Entity entity) throws Exception {
			List<Field> fields = EntityFields.getRefEntityFields(entity);
			List<Field> attachmentFields = new ArrayList<>();
			for (Field field : fields) {
				if (field != null && field.getRefEntity() != null && "attachment".equals(field.getRefEntity().getName())) {
					attachmentFields.add(field);
				}
			}
			List<Field> holders = EntityFields.getUDFHolderFields(entity);
			for (Field holderField : holders) {
				for (Field dynamicField : UDFValueHandler.getDynamicFields(holderField).values()) {
					if (dynamicField != null && dynamicField.getRefEntity() != null && "attachment".equals(dynamicField.getRefEntity().getName())) {
						attachmentFields.add(dynamicField);
					}
				}
			}
			return attachmentFields;
		}
}

/*
 * Stores, finds, moves and removes attachment files of helpdesk records, keeping the
 * SDeskAttachment rows and each module's link rows in step with the files on disk. Uploads arrive
 * as "##scp##"-joined names and sizes. addAttachments checks each name, builds a stored path of
 * the form ../fileAttachments/<module>/<MonYYYY>/<id>/<name>, writes rows through addAttachmentDO,
 * sets the module's has-attachments flag and then moves the files with moveAttachments. Stored
 * paths become real files through getAbsolutePath, which tries the configured attachment folder
 * and then the server home; getAttachmentPath, the delete methods and readDescriptionAsAttachment
 * all rely on it. getAttachmentDO and addAttachmentDO each branch on the module name to pick the
 * link table and its key column, so a module supported by one needs a matching branch in the
 * other.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetAttachmentUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.CommonUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Field;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance; apart from the StringUtil helper it keeps no per-call
 * state, so one instance serves every caller.
 */
public class AttachmentUtil {

	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static AttachmentUtil aUtil = null;

	private static Logger logger = Logger.getLogger(AttachmentUtil.class.getName());

	/**
	 * Used by addAttachments to split the "##scp##"-joined name and size lists.
	 */
	private StringUtil strUtil = new StringUtil();

	/**
	 * Main attachment table; every module link table joins to it on ATTACHMENTID.
	 */
	private static String tableName = "SDeskAttachment";

	/**
	 * Column names of the attachment table, shared by the readers and writers below.
	 */
	private static String attName = "ATTACHMENTNAME";

	private static String attSize = "ATTACHMENTSIZE";

	private static String attPath = "ATTACHMENTPATH";

	private static String attId = "ATTACHMENTID";

    private static String attKey = "ATTACHMENTKEY";

    private AttachmentUtil() {
	}

	/**
	 * Synchronized so that two threads making the first call cannot each create an instance.
	 */
	public static synchronized AttachmentUtil getInstance() {
		if (aUtil == null) {
			aUtil = new AttachmentUtil();
		}
		return aUtil;
	}

	/**
	 * Passes no source paths and no origin module, so moveAttachments looks for the files in the
	 * uploading user's folder.
	 */
	public DataObject addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId,
			long time) throws Exception {
		return this.addAttachments(attachments, attachmentSize, moduleName, userID, modId, time, (String[]) null);
	}

	/** The description is not kept: the attachment tables have no column for it (as in addAttachmentDO). */
	public DataObject addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId,
			long time, String description) throws Exception {
		return this.addAttachments(attachments, attachmentSize, moduleName, userID, modId, time, (String[]) null);
	}

	/**
	 * Passes no origin module, so conversation uploads are not read from the Conversation folder.
	 */
	public DataObject addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId,
			long time, String[] attachFiles) throws Exception {
		return this.addAttachments(attachments, attachmentSize, moduleName, userID, modId, time, attachFiles, null);
	}

	/**
	 * Returns the committed DataObject, or null when attachments is null or empty. Names and sizes
	 * are paired by position, so the size list needs at least as many entries as the name list;
	 * attachFiles, when given, is indexed the same way. A bad name throws before any row is
	 * written. Rows are committed before the files move, so a failed move leaves the rows in place
	 * and is only logged.
	 */
	public DataObject addAttachments(String attachments, String attachmentSize, String moduleName, Long userID, Long modId,
			long time, String[] attachFiles, String fromModule) throws Exception {
		DataObject attachDO = null;
		boolean moved = false;
		boolean hasAttachments = true;
		// Gives the month folder: a three-letter English month followed by the four-digit year.
		// Locale.US keeps the folder name the same whatever the server locale, and moveAttachments
		// derives the same value from the same time.
		Date dt = new Date(time);
		SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
		String date = sd.format(dt);

		if (attachments != null && !attachments.equals("")) {
			System.out.println("Before : attachments : " + attachments);
			System.out.println("Before : attachmentSize : " + attachmentSize);

			// Both lists use the same separator, so entry i of one belongs to entry i of the
			// other.
			Vector attVec = strUtil.makeVectorUsingSplit(attachments, "##scp##");
			Vector sizeVec = strUtil.makeVectorUsingSplit(attachmentSize, "##scp##");
			System.out.println("After : attachments : " + attVec);
			System.out.println("After : attachmentSize : " + sizeVec);
			int size = attVec.size();
			attachDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			for (int i = 0; i < size; i++) {
				String checkAttachPath = null;
				String attachName = (String) attVec.get(i);
				String attachSize = (String) sizeVec.get(i);
				// Rejects names that could leave the target folder once they are appended to a
				// path.
				if (!isPlainFileName(attachName)) {
					throw new IllegalArgumentException("Invalid attachment name : " + attachName);
				}
				boolean changeAttPath = false;
				// A source under bin/Attachment (the upload area) or under a Draft folder is about
				// to be moved, so it gets a fresh fileAttachments path. Any other supplied path is
				// stored unchanged.
				if (attachFiles != null) {
					checkAttachPath = attachFiles[i];
					if (checkAttachPath.indexOf("bin" + File.separator + "Attachment") != -1) {
						changeAttPath = true;
					} else if (checkAttachPath.indexOf(File.separator + "Draft" + File.separator) != -1) {
						changeAttPath = true;
					}
				}
				String attachPath = null;
				if (!changeAttPath && checkAttachPath != null) {
					attachPath = checkAttachPath;
				} else {
					// For example, module Request, item 42 and name a.txt give
					// ../fileAttachments/Request/<MonYYYY>/42/a.txt. getAbsolutePath later swaps
					// the leading ".." for a real root.
					attachPath = ".." + File.separator + "fileAttachments" + File.separator + moduleName
							+ File.separator + date + File.separator + modId.toString() + File.separator + attachName;
				}
				// A row of this item with the same path is removed first, so uploading the same
				// name again leaves one row rather than two. The delete uses only the path
				// criteria; for generated paths that already includes the module, the month and
				// the item id.
				DataObject attDO = getAttachmentDO(moduleName, modId);
				if (!attDO.isEmpty()) {
					Criteria crit = new Criteria(Column.getColumn(tableName, "ATTACHMENTPATH"), attachPath,
							QueryConstants.LIKE);
					Row row = attDO.getRow(tableName, crit);
					if (row != null) {
						ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
					}
				}
				// Rows gather in one DataObject and are committed together by the add below.
				attachDO = addAttachmentDO(attachDO, moduleName, attachName, attachSize, attachPath, modId);
			}
			attachDO = ResourcesUtil.getInstance().getPersistenceRemote().add(attachDO);
			// The flag is set before the files are moved and stays set even if the move fails.
			updateHasAttachmentsValue(moduleName, modId, hasAttachments);
			if (attVec.size() > 0) {
				// moveAttachments rebuilds the same target folder from the same time, module and
				// id.
				moved = moveAttachments(attVec, time, moduleName, modId, userID, attachFiles, fromModule);
			}

			// moved holds only the outcome of the last file that moveAttachments handled.
			if (!moved) {
				logger.log(Level.SEVERE, "attachments are not saved.");
			}
		}
		return attachDO;
	}

	/**
	 * Only Request, Notifications, Solutions and Conversation have a flag column; any other module
	 * is ignored. Solution keeps the flag in ATTACHMENTS rather than HASATTACHMENTS. Errors are
	 * logged and not thrown, so the caller carries on.
	 */
	public void updateHasAttachmentsValue(String moduleName, Long modId, boolean hasAttachments) {
		try {
			if ("Request".equals(moduleName)) {
				DBUtilities.getInstance()
						.updateColumnStatus("WorkOrder", "HASATTACHMENTS", Boolean.valueOf(hasAttachments),
								new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), modId, QueryConstants.EQUAL));
			} else if ("Notifications".equals(moduleName)) {
				DBUtilities.getInstance()
						.updateColumnStatus("Notification", "HASATTACHMENTS", Boolean.valueOf(hasAttachments),
								new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), modId, QueryConstants.EQUAL));
			} else if ("Solutions".equals(moduleName)) {
				DBUtilities.getInstance()
						.updateColumnStatus("Solution", "ATTACHMENTS", Boolean.valueOf(hasAttachments),
								new Criteria(Column.getColumn("Solution", "SOLUTIONID"), modId, QueryConstants.EQUAL));
			} else if ("Conversation".equals(moduleName)) {
				DBUtilities.getInstance()
						.updateColumnStatus("Conversation", "HASATTACHMENTS", Boolean.valueOf(hasAttachments),
								new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), modId, QueryConstants.EQUAL));
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, " Exeption while trying to save the hasAttachments Value.");
		}
	}

	/**
	 * Clears the flag of a Request or Solutions item once none of its link rows remain. Other
	 * modules or a null id do nothing. A non-numeric id throws NumberFormatException.
	 */
	public void checkAttachments(String module, String primaryId) throws Exception {
		DataObject attDO = null;
		String tableName = null;
		if ("Request".equals(module) && (primaryId != null)) {
			tableName = "WorkOrderAttachment";
			attDO = DBUtilities.getInstance().getRows("WorkOrderAttachment", new Criteria(
					Column.getColumn("WorkOrderAttachment", "WORKORDERID"), new Long(primaryId), QueryConstants.EQUAL));
		}

		else if ("Solutions".equals(module) && (primaryId != null)) {
			tableName = "SolutionsAttachment";
			attDO = DBUtilities.getInstance().getRows("SolutionsAttachment", new Criteria(
					Column.getColumn("SolutionsAttachment", "SOLUTIONID"), new Long(primaryId), QueryConstants.EQUAL));
		}
		// attDO stays null for unsupported modules, which skips the update.
		if (attDO != null && (attDO.size(tableName) < 1)) {
			updateHasAttachmentsValue(module, new Long(primaryId), false);
		}
	}

	public boolean moveAttachments(Vector vec, long time, String module, Long modId, Long userID) {

		return this.moveAttachments(vec, time, module, modId, userID, null);
	}

	public boolean moveAttachments(Vector vec, long time, String module, Long modId, Long userID, String[] attachFiles) {
		return this.moveAttachments(vec, time, module, modId, userID, attachFiles, null);
	}

	/**
	 * Moves or copies each named file into <attachment
	 * home>/fileAttachments/<module>/<MonYYYY>/<modId>. The result comes from the last file's
	 * rename or copy. An exception is logged, ends the loop and returns the value set so far, so
	 * earlier files may already have moved.
	 */
	public boolean moveAttachments(Vector vec, long time, String module, Long modId, Long userID, String[] attachFiles,
			String fromModule) {
		boolean attachmentsMoved = false;
		try {

			logger.log(Level.INFO, "inside move attachment : ");
			Date dt = new Date(time);
			SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
			// Must match the month folder that addAttachments stored in the attachment path.
			String date = sd.format(dt);

			String attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath();// Getting the app.home path from service desk util.
			// The server home is the fallback root when the attachment home folder cannot be
			// created.
			String defaultPath = ServiceDeskUtil.getInstance().getServerHomeDir();

			defaultPath = defaultPath.replace("..\\", "\\..");
			// For example, attachment home /data, module Request and item 42 give
			// /data/fileAttachments/Request/<MonYYYY>/42.
			String appHome = attachmentPathHome + File.separator + "fileAttachments" + File.separator + module + File.separator
					+ date + File.separator + modId.toString();

			for (int i = 0; i < vec.size(); i++) {
				String fileName = (String) vec.get(i);
				if (!isPlainFileName(fileName)) {
					logger.log(Level.SEVERE, "Invalid attachment name : {0}", fileName);
					continue;
				}
				// If the folder still does not exist after mkdirs, appHome is rebuilt under the
				// server home. Because appHome is reassigned, later files use that root too.
				// getAbsolutePath checks both roots, so the stored relative path still finds the
				// file.
				File appHomeFile = new File(appHome);
				appHomeFile.mkdirs();
				File attachFile = new File(appHome + File.separator + fileName);
				if (!appHomeFile.exists()) {
					appHome = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "fileAttachments"
							+ File.separator + module + File.separator + date + File.separator + modId.toString();
				}
				String checkAttachPath = null;
				// From here on, Draft uploads are looked for in the Notifications folders. The
				// target folder computed above still uses Draft.
				if(module.equals("Draft"))
				{
					module="Notifications";
				}

				if (attachFiles != null) {
					logger.log(Level.INFO, "inside move attachment : {0}", appHome);
					checkAttachPath = attachFiles[i];
					// Files of a forwarded request stay at their path, and attachmentsMoved is
					// left unchanged for them.
					if (checkAttachPath.indexOf(File.separator + "Request" + File.separator) != -1) {
						logger.log(Level.FINE, " This file is from fwd request, hence no nedd to move attachment");
					} else if (checkAttachPath.indexOf(File.separator + "Draft" + File.separator) != -1) {
						String currentDir = checkAttachPath;
						File f1 = new File(appHome);
						f1.mkdirs();
						// Because currentDir starts with "..", the regex ".." (any two characters)
						// matches exactly those two leading dots, which are replaced by the
						// attachment home. quoteReplacement keeps backslashes and dollar signs in
						// that path literal.
						File f2 = currentDir.startsWith("..") ? new File(currentDir.replaceFirst("..", Matcher.quoteReplacement(attachmentPathHome))) : new File(currentDir);
						// Rename moves the draft's file away from the draft. Solutions files below
						// are copied instead, so the solution keeps its own copy.
						attachmentsMoved = f2.renameTo(new File(appHome + File.separator + fileName));
					} else if (checkAttachPath.indexOf(File.separator + "Solutions" + File.separator) != -1) {
						String currentDir = checkAttachPath;
						File f1 = new File(appHome);
						f1.mkdirs();
						File f2 = currentDir.startsWith("..") ? new File(currentDir.replaceFirst("..", Matcher.quoteReplacement(attachmentPathHome))) : new File(currentDir);
						File f3 =new File(appHome + File.separator + fileName);
						attachmentsMoved = copyAttachment(f2,f3);
					}  else {
						// This branch does not use checkAttachPath. It copies from the user's
						// upload folder under the module's name.
						String currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments"
								+ File.separator + module + File.separator + userID.toString() + File.separator + fileName;
						File f1 = new File(appHome);
						f1.mkdirs();
						File f2 = currentDir.startsWith("..") ? new File(currentDir.replaceFirst("..", Matcher.quoteReplacement(attachmentPathHome))) : new File(currentDir);
						File f3=new File(appHome + File.separator + fileName);
						attachmentsMoved = copyAttachment(f2,f3);
					}
				} else {
					logger.log(Level.INFO, "inside move attachment  11111 : {0}", appHome);
					String currentDir = "";
					// Conversation uploads sit in the Conversation upload folder whatever module
					// they are being attached to.
					if ("fromConversation".equals(fromModule)) {
						currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments"
								+ File.separator + "Conversation" + File.separator + userID.toString() + File.separator + fileName;
					} else {
						currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments"
								+ File.separator + module + File.separator + userID.toString() + File.separator + fileName;
						// A file already under the server home's fileAttachments tree is used when
						// the upload folder has no such file.
						if (!new File(currentDir).exists()) // if file path does not exists fetch the path from default location
						{
							currentDir = System.getProperty("jboss.home.dir") + File.separator + "fileAttachments" + File.separator + module
									+ File.separator + date + File.separator + modId.toString() + File.separator + fileName;
						}
					}
					File f1 = new File(appHome);
					f1.mkdirs();
					// creating a file object of currentDir which is used as a source.
					File f2 = new File(currentDir);
					// moves(renames) the attachment to the desired location.
					attachmentsMoved = f2.renameTo(new File(appHome + File.separator + fileName));
				}
				logger.log(Level.FINE, " Attachment file moved ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
		}
		return attachmentsMoved;
	}

	/**
	 * True only for a bare name: File.getName must return it unchanged, it must not be "." or
	 * "..", and neither kind of slash may appear. So "a.txt" passes, while "x/a.txt", "..\a.txt"
	 * and null fail. The explicit slash checks also catch the separator that File.getName does not
	 * split on for the current platform.
	 */
	private boolean isPlainFileName(String fileName) {
		if (fileName == null) {
			return false;
		}
		String name = new File(fileName).getName();
		return name.equals(fileName) && !name.equals(".") && !name.equals("..")
				&& fileName.indexOf('/') == -1 && fileName.indexOf('\\') == -1;
	}

	// Get Attachment name, size, path and key from table
	public Hashtable getAttachments(String moduleName, Long modID) throws Exception {
		// Keyed by ATTACHMENTID, each value is the list [name, size, path, key]. A row with a null
		// name is left out, but it still gets a key written if it had none.
		Hashtable attDetails = new Hashtable();
		DataObject attDO = getAttachmentDO(moduleName, modID);
		if (attDO.containsTable(tableName)) {
			Iterator it = attDO.getRows(tableName);
			while (it.hasNext()) {
				Row row = (Row) it.next();
				Long attachId = (Long) row.get(attId);
				String attachName = (String) row.get(attName);
				Integer attachSize = (Integer) row.get(attSize);
				String attachPath = (String) row.get(attPath);
				String attachKey = (String) row.get(attKey);
				// Rows saved without a key get one generated and persisted at read time.
				if(attachKey == null)
				{
					attachKey = updateAttachmentKey(attDO, row);
				}
				logger.log(Level.FINE, " row " + row);
				logger.log(Level.FINE, " attName " + attachName);
				logger.log(Level.FINE, " attSize " + attachSize);
				ArrayList list = new ArrayList(4);
				list.add(attachName);
				list.add(attachSize);
				list.add(attachPath);
				list.add(attachKey);
				if (attachName != null) {
					attDetails.put(attachId, list);
				}
			}

		}
		return attDetails;
	}
	/**
	 * The attachments of the rows of attTable in attDO, each as [id, key, name, attached by,
	 * attached on, {size, units}, description] (the order the API's attachment list reads).
	 */
	public List getAttachmentsDetails(Object request, Object form, DataObject attDO, String attTable, String moduleName) throws Exception {
		ArrayList details = new ArrayList();
		if (attDO == null || !attDO.containsTable(attTable)) {
			return details;
		}
		Iterator it = attDO.getRows(attTable);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// Rows flagged ISDELETED, whose files could not yet be removed, are hidden from the
			// list, as are rows without a name.
			if (Boolean.TRUE.equals(row.get("ISDELETED")) || row.get(attName) == null) {
				continue;
			}
			String attachKey = (String) row.get(attKey);
			if (attachKey == null) {
				attachKey = updateAttachmentKey(attDO, row);
			}
			Object size = row.get(attSize);
			// Unlike getFormattedAttachmentSize, the raw byte count is kept with a fixed "bytes"
			// unit.
			java.util.HashMap sizeMap = new java.util.HashMap();
			sizeMap.put("size", size);
			sizeMap.put("units", "bytes");
			ArrayList list = new ArrayList(7);
			list.add(row.get(attId));
			list.add(attachKey);
			list.add(row.get(attName));
			list.add(row.get("ATTACHEDBY"));
			list.add(row.get("ATTACHEDTIME"));
			list.add(sizeMap);
			list.add(row.get("DESCRIPTION"));
			details.add(list);
		}
		return details;
	}

	public String getAttachmentKey() throws Exception
	{
		// A random UUID in upper case: 36 characters including four hyphens.
		return UUID.randomUUID().toString().toUpperCase();
	}

	/**
	 * Sets the key on the given row and persists just that row through a sub-DataObject of
	 * SDeskAttachment. The row is changed in place, so the caller's attDO and the returned key
	 * agree.
	 */
	public String updateAttachmentKey(DataObject attDO, Row row) throws Exception 
	{
		List tables = new ArrayList();
		tables.add(tableName);
		
		DataObject modifedAttDO = attDO.getDataObject(tables, row);

		String key =getAttachmentKey();
		row.set(attKey, key);
		
		modifedAttDO.updateRow(row);
		DataAccessUtil.getInstance().update(modifedAttDO);

		return key;
	}
	
	/**
	 * Removes the file and then the row. If the file is absent or cannot be deleted, the row is
	 * kept and flagged ISDELETED; handleIsdeletedAttachments later calls this method again for
	 * such rows. An unknown id gives an empty path, which does not exist, and then no row is
	 * found, so nothing changes.
	 */
	public void deleteAttachments(Long attachId) throws Exception {
		File f = null;
		boolean isDeleted = false;
		String path = getAttachmentPath(attachId);
		logger.log(Level.INFO, "attachPath " + path);
		f = new File(path);
		if (f.exists()) {
			f.delete();
			isDeleted = true;
		}
		// The row is removed only once the file is verifiably gone, so no row is lost while its
		// file remains.
		if (isDeleted && !f.exists()) {
			Row row = new Row(tableName);
			row.set(attId, attachId);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
		} else {
			DataObject attDO = DBUtilities.getInstance().getRows(tableName,
					new Criteria(Column.getColumn(tableName, attId), attachId.toString(), QueryConstants.EQUAL));
			if (attDO.containsTable(tableName)) {
				logger.log(Level.INFO, "attDO " + attDO + " tableName " + tableName);
				Row row = attDO.getFirstRow(tableName);
				row.set("ISDELETED", Boolean.valueOf(true));
				attDO.updateRow(row);
				DataAccessUtil.getInstance().update(attDO);
			}
		}
	}

	/**
	 * As deleteAttachments(attachId); a common attachment (of no one helpdesk) is stored in the
	 * same table, which this build does not divide by helpdesk.
	 */
	public void deleteAttachments(Long attachId, Boolean isCommonAttachment) throws Exception {
		deleteAttachments(attachId);
	}

	/** Removes the stored file of the attachment (before its row goes); true when the file is gone. */
	public boolean deleteAttachment(Long attachId) throws Exception {
		// A file that is already missing also counts as gone.
		File file = new File(getAttachmentPath(attachId));
		return !file.exists() || file.delete();
	}

	/**
	 * Returns the absolute path of the attachment's file, or "" when no row has that id.
	 */
	public String getAttachmentPath(Long attachId) throws Exception {
		System.out.println("getAttachmentPath "+attachId);
		DataObject attDO = DBUtilities.getInstance().getRows(tableName,
				new Criteria(Column.getColumn(tableName, attId), attachId.toString(), QueryConstants.EQUAL));
		String attachPath = "";
		String attachFullPath = "";
		logger.log(Level.INFO, "attDO " + attDO + " tableName " + tableName);
		if (attDO.containsTable(tableName)) {
			logger.log(Level.INFO, "attDO " + attDO + " tableName " + tableName);
			Row row = attDO.getFirstRow(tableName);
			attachPath = (String) row.get(attPath);
			attachFullPath = getAbsolutePath(attachPath);
		}
		System.out.println("attachPath "+attachPath);
		return attachFullPath;
	}

	/**
	 * The file of a stored attachment path (../fileAttachments/…, from the server's bin folder):
	 * under the attachments' folder where it is there, else under the server's home.
	 */
	public String getAbsolutePath(String attachPath) throws Exception {
		String attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath(); // Getting the app.home path from service desk util.
		String defaultPath = ServiceDeskUtil.getInstance().getServerHomeDir();
		defaultPath = defaultPath.replace("..\\", "\\..");
		// The regex "\.." matches a literal dot followed by any character. For
		// "../fileAttachments/Request/..." that is the leading "..", so an attachment home of
		// /data gives /data/fileAttachments/Request/...
		String attachFullPath = attachPath.replaceFirst("\\..", Matcher.quoteReplacement(attachmentPathHome));
		// If not in attachments path, fetch from the default path.
		File checkIfPresent = new File(attachFullPath);
		if (!checkIfPresent.exists()) {
			// The server-home form is returned without checking that it exists; callers see a
			// missing file there.
			attachFullPath = attachPath.replaceFirst("\\..", Matcher.quoteReplacement(defaultPath));
			logger.log(Level.FINE, " Attachments have been got from default path.");
		}
		return attachFullPath;
	}

	/**
	 * The folder under fileAttachments of the files of an API module (an entity: request …), as
	 * the screens name the module's folder (Request, Problem, Solutions), else the module itself.
	 */
	public String getFolderNameForModule(String module) {
		if ("request".equals(module)) {
			return "Request";
		} else if ("problem".equals(module)) {
			return "Problem";
		} else if ("solution".equals(module)) {
			return "Solutions";
		}
		return module;
	}

	/** As checkAndUpdateFileName, for a folder given as a stored (relative) path. */
	public String checkAndUpdateFileNameGivenRelativepath(String relativePath, String fileName) throws Exception {
		return checkAndUpdateFileName(getAbsolutePath(relativePath), fileName);
	}

	/**
	 * Whether the attachment of an API call may be associated with the record of the parent call
	 * (a request updated with it among its attachments): one not associated yet may, one already
	 * associated only with that record (its link in the table of the parent's attachments field).
	 */
	public boolean isValidAssociation(APIRequest parentRequest, EntityBeanObject attachment) throws Exception {
		// An attachment not yet linked to any record may always be associated.
		if (!attachment.optBoolean("is_entity_associated")) {
			return true;
		}
		for (Field field : parentRequest.entity.getFields()) {
			// Only collection fields that reference attachments and have a link column are
			// checked.
			if (field.isCollection() && "attachment".equals(field.getRefEntityName()) && field.getColumnName() != null) {
				String parentColumn = SDPMetaDataUtil.getReferringColumnName(parentRequest.entity.getTableName(), field.getTableName());
				// A link row must match both the attachment id and the parent record's id in the
				// field's table.
				Criteria link = new Criteria(Column.getColumn(field.getTableName(), field.getColumnName()), attachment.getId(), QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn(field.getTableName(), parentColumn), parentRequest.entityId, QueryConstants.EQUAL));
				if (!DataAccessUtil.getInstance().get(field.getTableName(), link).isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/** The formatted size, with units in the server's default locale. */
	public Hashtable getFormattedAttachmentSize(long fileLength) throws Exception {
		return getFormattedAttachmentSize(null, fileLength);
	}

	// Get the formatted size hashtable
	public Hashtable getFormattedAttachmentSize(HttpServletRequest request, long fileLength) throws Exception {
		String fileSize = null;
		// With no request, the server's default locale supplies the unit labels.
		ResourceBundle bundle = request == null ? ResourcesUtil.getInstance().getResourceBundle(Locale.getDefault()) : ResourcesUtil.getInstance().getResourceBundle(request);
		String sizeUnit = bundle.getString("sdp.common.attach.unit.byte");
		String sizeInt = new Long(fileLength).toString();
		// Sizes under 1024 are shown as whole bytes. Larger sizes are shown in KB, truncated
		// rather than rounded, to at most two decimals. For example, 1536 gives 1.5 and then
		// "1.5", and 2000 gives 1.953125 and then "1.95". There is no MB step: 5242880 gives
		// "5120.0".
		if (fileLength >= 1024) {
			sizeUnit = bundle.getString("sdp.common.attach.unit.kb");
			Float fSize = new Float(sizeInt);
			fileSize = new Float(fSize.floatValue() / 1024).toString();
			int index = fileSize.indexOf(".");
			if (index > -1) {
				if ((index + 2) < fileSize.length()) {
					fileSize = fileSize.substring(0, index + 3);
				} else if ((index + 1) < fileSize.length()) {
					fileSize = fileSize.substring(0, index + 2);
				} else if (index < fileSize.length()) {
					fileSize = fileSize.substring(0, index - 1);
				}
			}
		} else {
			fileSize = sizeInt;
		}
		Hashtable has = new Hashtable();
		has.put("size", fileSize);
		has.put("units", sizeUnit);
		return has;
	}

	/** The size as the v3 API shows it: {"value": bytes, "display_value": formatted size and unit}. */
	public JSONObject getAttachmentSizeJSON(Long size) throws Exception {
		// A null size counts as 0, giving value "0" and a display of "0" plus the byte unit. The
		// value is stored as a string.
		long bytes = size == null ? 0L : size.longValue();
		Hashtable formatted = getFormattedAttachmentSize(bytes);
		return new JSONObject().put("value", String.valueOf(bytes)).put("display_value", formatted.get("size") + " " + formatted.get("units"));
	}

	/** The text of a description kept as an attachment file; empty when the file is not there. */
	public String readDescriptionAsAttachment(Long attachId) throws Exception {
		File file = new File(getAttachmentPath(attachId));
		// An unknown id resolves to an empty path, which is not a file, so it also returns "".
		if (!file.isFile()) {
			logger.log(Level.INFO, "Description attachment {0} not found", attachId);
			return "";
		}
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Keeps the whole description of a notification (or conversation) that is too long for its
	 * description row as an attachment file (readDescriptionAsAttachment reads it back): the file
	 * under fileAttachments/<module>/<id>, its attachment row, and the description row of
	 * notifyDO pointed at it.
	 */
	public void handleNotifConvDescAsAttachment(String description, String module, Long id, DataObject notifyDO) throws Exception {
		// Unlike addAttachments, there is no month folder: Notifications item 42 gives
		// ../fileAttachments/Notifications/42/description.html. The file name is always
		// description.html.
		String relDir = ".." + File.separator + "fileAttachments" + File.separator + module + File.separator + id;
		File dir = new File(ServiceDeskUtil.getInstance().getAttachmentPath() + File.separator + "fileAttachments" + File.separator + module + File.separator + id);
		dir.mkdirs();
		byte[] content = description.getBytes(StandardCharsets.UTF_8);
		Files.write(new File(dir, "description.html").toPath(), content);
		// The stored size is the UTF-8 byte count, so a two-byte character such as "é" counts as
		// 2.
		DataObject attDO = addAttachmentDO(module, "description.html", String.valueOf(content.length), relDir + File.separator + "description.html", id, null, System.currentTimeMillis(), null);
		Long attachmentId = (Long) attDO.getFirstValue(tableName, attId);
		// Notifications maps to NotificationToDescription; any other module is prefixed, so
		// Conversation gives ConversationToDescription.
		String descTable = "Notifications".equals(module) ? "NotificationToDescription" : module + "ToDescription";
		// Without that table in notifyDO, the file and its attachment row still exist but no
		// description row points at them.
		if (notifyDO != null && notifyDO.containsTable(descTable)) {
			Row descRow = notifyDO.getFirstRow(descTable);
			descRow.set("ATTACHMENTID", attachmentId);
			notifyDO.updateRow(descRow);
			DataAccessUtil.getInstance().update(notifyDO);
		}
	}

	/**
	 * Selects SDeskAttachment rows linked to one item through the module's link table. Only the
	 * five columns used by getAttachments and addAttachments are read, not ISDELETED. Resource
	 * gets its joins and criteria from AssetAttachmentUtil.
	 */
	public DataObject getAttachmentDO(String moduleName, Long modID) throws Exception {
		SelectQuery sql = new SelectQueryImpl(new Table(tableName));
		Join join = null;
		if (moduleName.equals("Solutions")) {
			join = new Join(tableName, "SolutionsAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
					Join.INNER_JOIN);
			sql.setCriteria(new Criteria(Column.getColumn("SolutionsAttachment", "SOLUTIONID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("ServiceContract")) {
			join = new Join(tableName, "ServiceCTR_Attachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("ServiceCTR_Attachment", "CONTRACTINFOID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Request")) {
			join = new Join(tableName, "WorkOrderAttachment", new String[] { "ATTACHMENTID" }, new String[] { "ATTACHMENTID" },
					Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("WorkOrderAttachment", "WORKORDERID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Customer")) {
			join = new Join(tableName, "CustomerAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(new Criteria(Column.getColumn("CustomerAttachment", "CUSTOMERID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("SRequest")) {
			join = new Join(tableName, "SWorkOrderAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("SWorkOrderAttachment", "WORKORDERID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Problem")) {
			join = new Join(tableName, "ProblemFileAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("ProblemFileAttachment", "PROBLEMID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Notifications")) {
			// Notifications are reached through Notify_Attachments and filtered on Notification's
			// own id through a left join.
			Join join11 = new Join(tableName, "Notify_Attachments", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.addJoin(join11);
			Join join12 = new Join("Notify_Attachments", "Notification", new String[] { "NOTIFICATIONID" },
					new String[] { "NOTIFICATIONID" }, Join.LEFT_JOIN);
			sql.addJoin(join12);
			sql.setCriteria(new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Draft")) {
			Join join11 = new Join(tableName, "Drafts_Attachments", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.addJoin(join11);
			sql.setCriteria(new Criteria(Column.getColumn("Drafts_Attachments", "DRAFTID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("ArcRequest")) {
			join = new Join(tableName, "Arc_WorkOrderAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(new Criteria(Column.getColumn("Arc_WorkOrderAttachment", "WORKORDERID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("ArcConversation")) {
			join = new Join(tableName, "Arc_Conv_Attachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("Arc_Conv_Attachment", "CONVERSATIONID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("ArcNotification")) {
			join = new Join(tableName, "Arc_Notify_Attachments", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(
					new Criteria(Column.getColumn("Arc_Notify_Attachments", "NOTIFICATIONID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Conversation")) {
			join = new Join(tableName, "ConversationAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(new Criteria(new Column("ConversationAttachment", "CONVERSATIONID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Product")) {
			join = new Join(tableName, "ProductAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(new Criteria(Column.getColumn("ProductAttachment", "PRODUCTID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("AccContDetail")) {
			join = new Join(tableName, "AccContAttachment", new String[] { "ATTACHMENTID" },
					new String[] { "ATTACHMENTID" }, Join.INNER_JOIN);
			sql.setCriteria(new Criteria(Column.getColumn("AccContAttachment", "CONTRACTID"), modID, QueryConstants.EQUAL));
		} else if (moduleName.equals("Resource")) {
			sql = AssetAttachmentUtil.getInstance().addModuleJoins(sql, moduleName, modID);
		}
		sql.addJoin(join);
		sql.addSelectColumn(Column.getColumn(tableName, "ATTACHMENTID"));
		sql.addSelectColumn(Column.getColumn(tableName, "ATTACHMENTNAME"));
		sql.addSelectColumn(Column.getColumn(tableName, "ATTACHMENTPATH"));
		sql.addSelectColumn(Column.getColumn(tableName, "ATTACHMENTSIZE"));
		sql.addSelectColumn(Column.getColumn(tableName, attKey));
		return DataAccessUtil.getInstance().get(sql);
	}

	/**
	 * Records one attachment of the module's item whose file is already at attachPath: the
	 * attachment row and its link to the item.
	 */
	public DataObject addAttachmentDO(String moduleName, String attachName, String attachSize, String attachPath,
			Long modId, Long userID, long time, String description) throws Exception {
		DataObject attDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		attDO = addAttachmentDO(attDO, moduleName, attachName, attachSize, attachPath, modId);
		// The returned DataObject is the one handleNotifConvDescAsAttachment reads ATTACHMENTID
		// from.
		return ResourcesUtil.getInstance().getPersistenceRemote().add(attDO);
	}

	/**
	 * Appends the attachment row and, for a known module, one link row to attDO without
	 * committing. The link row copies ATTACHMENTID from the unsaved attachment row, so both rows
	 * must be committed in the same DataObject. A non-numeric size throws NumberFormatException
	 * before anything is added. The two if-chains name different modules, so at most one link row
	 * is added.
	 */
	private DataObject addAttachmentDO(DataObject attDO, String moduleName, String attachName, String attachSize,
			String attachPath, Long modId) throws Exception {
		Row attRow1 = new Row(tableName);
		attRow1.set(attName, attachName);
		attRow1.set(attSize, new Integer(attachSize));
		attRow1.set(attPath, attachPath);
		attRow1.set(attKey, getAttachmentKey());
		attDO.addRow(attRow1);
		if (moduleName.equals("Solutions")) {
			Row attRow = new Row("SolutionsAttachment");
			attRow.set("SOLUTIONID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("ServiceContract")) {
			Row attRow = new Row("ServiceCTR_Attachment");
			attRow.set("CONTRACTINFOID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("Request")) {
			Row attRow = new Row("WorkOrderAttachment");
			attRow.set("WORKORDERID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("Customer")) {
			Row attRow = new Row("CustomerAttachment");
			attRow.set("CUSTOMERID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("SRequest")) {
			Row attRow = new Row("SWorkOrderAttachment");
			attRow.set("WORKORDERID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("Notifications")) {
			Row attRow = new Row("Notify_Attachments");
			attRow.set("NOTIFICATIONID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("Draft")) {
			Row attRow = new Row("Drafts_Attachments");
			attRow.set("DRAFTID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}else if (moduleName.equals("Conversation")) {
			Row attRow = new Row("ConversationAttachment");
			attRow.set("CONVERSATIONID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		}
		if (moduleName.equals("Product")) {
			Row attRow = new Row("ProductAttachment");
			attRow.set("PRODUCTID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("AccContDetail")) {
			Row attRow = new Row("AccContAttachment");
			attRow.set("CONTRACTID", modId);
			attRow.set("ATTACHMENTID", attRow1.get("ATTACHMENTID"));
			attDO.addRow(attRow);
		} else if (moduleName.equals("Resource")) {
			attDO = AssetAttachmentUtil.getInstance().addModuleRow(attDO, moduleName, modId, attRow1, null, null, null);
		}
		return attDO;
	}
	
/**
 * Streams the file in 4 KB chunks, overwriting any existing target. A directory target receives
 * the source's name. Failures are logged and give false, and both streams are closed either way.
 */
public boolean copyAttachment(File fromFile, File toFile) throws IOException {
	boolean attachmentsCopied=false;
	if (toFile.isDirectory())
		toFile = new File(toFile, fromFile.getName());
		FileInputStream from = null;
		FileOutputStream to = null;
	try {
		from = new FileInputStream(fromFile);
		to = new FileOutputStream(toFile);
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = from.read(buffer)) != -1)
		to.write(buffer, 0, bytesRead); // write
		attachmentsCopied=true;
	}  catch (Exception e) {
		e.printStackTrace();
		logger.log(Level.SEVERE, " Exeption while trying to copy the attachment to the desired location in IO.");
	}finally {
		
		if (from != null)
			try {
				from.close();
			} catch (IOException e) {
		
				e.printStackTrace();
			}
		if (to != null)
			try {
				to.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	return attachmentsCopied;
}
/**
 * Sets the flag to true without checking for link rows; checkAttachments is what clears it.
 */
public void updateConversationAttachments(Long conversationID) throws Exception {
	UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl("Conversation");
	updtQueryImpl.setCriteria(new Criteria(Column.getColumn("Conversation", "CONVERSATIONID"), conversationID, QueryConstants.EQUAL));
	updtQueryImpl.setUpdateColumn("HASATTACHMENTS",true);
	ResourcesUtil.getInstance().getPersistenceRemote().update(updtQueryImpl);
}

/**
 * Schedules the MoveAttachmentTemplate workflow only when no such task exists, so repeated calls
 * add nothing. Errors are logged and not thrown.
 */
public void setMoveAttachemntSchedule() throws Exception {
	try
	{
		boolean taskExists=CommonUtil.getInstance().checkTaskExists( "MoveAttachmentTemplate");
		if(!taskExists){
			logger.log(Level.INFO, "----->>>>> Going to schedule Moving attachment task") ;
			DataObject spTaskInput = DataAccess.constructDataObject();
			Row taskInputRow = new Row("Task_Input");
			spTaskInput.addRow(taskInputRow);
			logger.log(Level.INFO, "----->>>>> Task Input added : "+spTaskInput) ;

			InitialContext ic = new InitialContext();
			WorkEngineService weSC = (WorkEngineService)ic.lookup("WorkEngineService");
			WorkEngine we = weSC.getWorkEngine("Helpdesk");
			logger.log(Level.INFO, "----->>>>> Workengine looked up : "+we) ;

			Scheduler scheduler = we.getScheduler(1);
			SegmentationParameters segParams = new SegmentationParameters();
			segParams.setOwnerModuleName("Helpdesk");

			logger.log(Level.INFO, "----->>>>> Going to schedule Moving attachment task : ") ;

			spTaskInput = scheduler.scheduleWorkFlow("MoveAttachmentSchedule", "MoveAttachmentTemplate", null, spTaskInput, 1, 500, segParams);

			logger.log(Level.INFO, "----->>>>> Task added : "+spTaskInput) ;
			
			//changing the TRANSACTION TIME. Make it 5 hrs.
			Long sid = (Long)spTaskInput.getFirstRow("Task_Input").get("SCHEDULE_ID");
			if(sid != null)
			{
				Criteria c = new Criteria(Column.getColumn("Scheduled_WorkFlow", "SCHEDULE_ID"), sid, QueryConstants.EQUAL);
				// Only a schedule still at the value -1 is changed, so a time set elsewhere is
				// kept.
				c = c.and(new Criteria(Column.getColumn("Scheduled_WorkFlow", "TRANSACTION_TIME"), new Integer(-1), QueryConstants.EQUAL));
				DataObject dobj = DataAccessUtil.getInstance().get("Scheduled_WorkFlow", c);
				logger.log(Level.INFO, " Scheduled_WorkFlow  for Moving attachment task is = "+dobj);
				if(!dobj.isEmpty()){
					Row row = dobj.getRow("Scheduled_WorkFlow");
					// 5 × 60 × 60 = 18000 seconds.
					row.set("TRANSACTION_TIME", new Long(5*60*60L)); //seconds ---> 05:00 hrs
					dobj.updateRow(row);
					DataAccessUtil.getInstance().update(dobj);					
				}
			}
		}
	}catch (Exception e) {
		e.printStackTrace();
		logger.log(Level.SEVERE, "Exception while trying to schedule Moving Attachment!!!");
	}

}

/**
 * Moves the whole fileAttachments tree from the server home into the configured attachment home,
 * but only when the target is writable and the source is a folder. Stored paths need no update,
 * because getAbsolutePath resolves the same ../fileAttachments path against either root.
 */
public void moveAttachsToDesiredPath() throws Exception {
	boolean attachmentsMoved = false;
	String attachmentPathHome = ServiceDeskUtil.getInstance().getAttachmentPath();// Getting the app.home path from service desk util.
	File destPath = new File(attachmentPathHome + File.separator +  "fileAttachments");
	destPath.mkdirs();
	
	if(destPath.canWrite()){
		String defaultPath = ServiceDeskUtil.getInstance().getServerHomeDir() + File.separator + "fileAttachments";
		File defaultPathFile = new File(defaultPath); 
		if(defaultPathFile.isDirectory()){
			copyDirectory(defaultPathFile,destPath);
		}
	}
	
}


/**
 * Despite its name, this moves files: each file is renamed into destDir, and each subfolder is
 * emptied recursively and then deleted. Returns true only when sourceDir is left empty. An empty
 * or unreadable source returns false. sourceDir itself is removed only by the recursive caller.
 */
public boolean copyDirectory(File sourceDir, File destDir) throws Exception{
	boolean isMoved = false;
	   if(!destDir.exists()) {
	      destDir.mkdir();
	   }
	   File[] srcFiles = sourceDir.listFiles();
	   if(srcFiles!=null && srcFiles.length !=0) {
	   for(File sourceFile: srcFiles){
	      String name = sourceFile.getName();
	      File destFile = new File(destDir, name);
	      if(sourceFile.isDirectory()){
	         copyDirectory(sourceFile, destFile);
	         boolean del = sourceFile.delete();
	         logger.log(Level.INFO,sourceFile.getName()+""+del);
	      }
	      else
	         sourceFile.renameTo(destFile);
	   }
	   String[] files=sourceDir.list();
	   if(files.length == 0){
		   isMoved = true;
	   }
	   }
	   return isMoved;
}

/**
 * Retries deletion of every row flagged ISDELETED. Each retry goes through deleteAttachments, so a
 * row whose file still cannot be removed stays flagged.
 */
public void handleIsdeletedAttachments() throws Exception
{
	DataObject attDO = DBUtilities.getInstance().getRows(tableName,
			new Criteria(Column.getColumn(tableName, "ISDELETED"), Boolean.TRUE, QueryConstants.EQUAL));
	
	if (attDO.containsTable(tableName)) 
	{
		logger.log(Level.INFO, "attDO " + attDO + " tableName " + tableName);
		Iterator iter = attDO.getRows(tableName);
		while (iter.hasNext()) {
		Row row = (Row) iter.next();
		Long attachId = (Long) row.get(attId);
		deleteAttachments(attachId);
		}
	}
	
}

 /**
  * Deletes every file in destinationDir named fileName plus one extension, so "42" removes both
  * 42.png and 42.jpg. Files with no extension are skipped. Returns false when the folder is
  * missing or nothing matched.
  */
 public boolean deleteUserProfileImage(String fileName, String destinationDir)  
 { 
	boolean isDeleted=false;
	File folder = new File(destinationDir);
	if (!folder.isDirectory()) {
		return isDeleted;
	}
	File[] listOfFiles = folder.listFiles(); 
	     	
		    for (File filez : listOfFiles) {
		    	
		    	
					// The regex splits on the last dot that has no dot after it, giving the path
					// before it and the extension.
					String[] tokens =  filez.toString() .split("\\.(?=[^\\.]+$)");  
					if (tokens.length < 2) {
						continue;
					}
					String oldFileName=filez.getName();
					String delOptFileName=fileName+"."+tokens[1];
				if(oldFileName.equals(delOptFileName))
				{
					filez.delete();
					isDeleted=true;
				}
			}
	
	  return isDeleted; 
	 
  }

	/** The message for an upload the security filter refused, by its error code. */
	public String getErrorMessage(String errorCode) {
		// Only FILE_SIZE_MORE_THAN_ALLOWED_SIZE has its own message; any other code, null
		// included, gets the generic one. If the bundle lacks the key, the code itself is
		// returned.
		String key = "FILE_SIZE_MORE_THAN_ALLOWED_SIZE".equals(errorCode) ? "sdp.security.filesize.morethan.allowedsize" : "sdp.vulnerability.error.unknownexception.msg";
		try {
			return ResourcesUtil.getInstance().getResourceBundle(Locale.getDefault()).getString(key);
		} catch (Exception e) {
			logger.log(Level.FINE, "No message for " + key, e);
			return errorCode;
		}
	}

	/**
	 * The name under which the file can be stored in the folder without replacing another (names
	 * compared ignoring case): "report.pdf" becomes "report(1).pdf", then "report(2).pdf" …
	 */
	public static String checkAndUpdateFileName(String folder, String fileName) {
		// A folder that is missing or not a directory lists as null, so the name is returned
		// unchanged.
		String[] present = new File(folder).list();
		if (present == null) {
			return fileName;
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String n : present) {
			names.add(n.toLowerCase());
		}
		// The split is at the last dot: "archive.tar.gz" becomes "archive.tar(1).gz", and "README"
		// becomes "README(1)".
		int dot = fileName.lastIndexOf('.');
		String name = dot == -1 ? fileName : fileName.substring(0, dot);
		String ext = dot == -1 ? "" : fileName.substring(dot);
		String updated = fileName;
		// Each attempt builds on the base name, so the counter grows, as in "(1)" then "(2)",
		// rather than nesting "(1)(1)".
		for (int i = 1; names.contains(updated.toLowerCase()); i++) {
			updated = name + "(" + i + ")" + ext;
		}
		return updated;
	}

	/** Where an uploaded import file of the user is kept: ./Attachments/USERID/csv/FILENAME. */
	public String getTemporaryCSVPath(Long userId, String fileName) {
		return "." + File.separator + "Attachments" + File.separator + userId + File.separator + "csv" + File.separator + fileName;
	}

	/**
	 * Defaults to the download form, which starts with "attachment;".
	 */
	public String getFileName(String filename, String useragent) {
		return getFileName(filename, useragent, false);
	}

	/**
	 * Builds a Content-Disposition value. Preview leaves out the "attachment;" disposition type.
	 */
	public String getFileName(String filename, String useragent, boolean isPreview) {
		String encodedFileName = filename;
		String attachment = "";
		if(!isPreview) {
			attachment = "attachment;";
		}
		try {
			// For example, "my report.pdf" encodes to "my+report.pdf" and is restored to "my
			// report.pdf", while "é" becomes "%C3%A9".
			encodedFileName = URLEncoder.encode(filename, "UTF-8");
			// URLEncoder turns spaces into '+' and a literal '+' into "%2B", so only former spaces
			// are restored here.
			encodedFileName = encodedFileName.replace("+", " ");
			String ieEncodedFileName = encodedFileName.replace(" ", " ");
			// A null or Firefox user agent gets the quoted filename* form. MSIE gets a plain
			// quoted filename. Any other agent gets the filename*=UTF-8'' form.
			if(useragent != null && useragent.indexOf("Firefox") == -1) {
				if(useragent != null && useragent.indexOf("MSIE") != -1) {
					return attachment + "filename=\"" + ieEncodedFileName + "\"";
				} else {
					return attachment + "filename*=UTF-8''" + encodedFileName;
				}
			}
			// Tracing "my report.pdf" as a download: Firefox or a null agent gives
			// attachment;filename*="my report.pdf", and another non-MSIE agent gives
			// attachment;filename*=UTF-8''my report.pdf.
			return attachment + "filename*=\"" + encodedFileName + "\"";
		}
		catch(Exception e) {
			logger.log(Level.WARNING, "Exception while forming Content-Disposition header name ",e);
		}
		// Reached only after an encoding failure, in which case the unencoded name is used.
		return attachment + "filename*=\"" + encodedFileName + "\"";
	}
}

package com.adventnet.facilities.utils;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.util.FDCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDServiceDeskUtil {

	private static Logger logger = Logger
			.getLogger(FDServiceDeskUtil.class.getName());

	private static DataAccessUtil dataAccess = null;

	/**
	 * Copies inline images referenced in data into inlineimages/<mod>/<id> (plus the sub-module,
	 * if given) and rewrites their URLs to match. Returns the rewritten data. Images come from the
	 * user's upload folder under realpath and, for request templates and work orders, from the
	 * template image folders five levels above realpath. A failed copy is logged, and its URL is
	 * left as it was.
	 */
	public String updateImageURLInData(String data, Object id, String[] images,
			String mod,String subModule, String realpath) throws Exception {
		Long userId	= getUserId();
		String dataTemp = data.substring(0);
		String dataTemp2 = null;
		String dataReturn = "";
		String fileSep = File.separator;
		if("RequestTemplate".equals(mod)) {
			String imageNamePart = null;
			String dataReturn2 = "";
			ArrayList templateIds = new ArrayList();
			ArrayList imageNames = new ArrayList();
			// Collects each template id and image name from URLs of the form
			// "/inlineimages/RequestTemplate/<id>/<name>". The 30 skipped characters are that
			// prefix, so ".../RequestTemplate/12/a.png\"" gives id "12" and name "a.png". The name
			// must be followed by a double quote, or substring throws. A match at index 0 is not
			// taken.
			while(dataTemp.indexOf("/inlineimages/RequestTemplate/") > 0) {
				String templateSuffix = dataTemp.substring(dataTemp.indexOf("/inlineimages/RequestTemplate/")+30);
				String templateIdPart =  templateSuffix.substring(0,
						templateSuffix.indexOf("/"));
				imageNamePart = templateSuffix.substring(templateSuffix
						.indexOf("/") + 1, templateSuffix.indexOf("\""));
				templateIds.add(templateIdPart);
				imageNames.add(imageNamePart);
				dataTemp = templateSuffix;
			}
			String[] templateIdArr = (String[]) templateIds
					.toArray(new String[templateIds.size()]);
			String[] imageNamesArr = (String[]) imageNames.toArray(new String[imageNames
					.size()]);
			for (int cnt = 0; cnt < templateIds.size(); cnt++) {
				String tempid = templateIdArr[cnt];
				String imageNme = imageNamesArr[cnt];
				try {
					// Images already stored under this record's own id need no copy.
					if (!tempid.equals(id.toString())) {
						String sourcePath = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + "RequestTemplate"
								+ fileSep + tempid + fileSep + imageNme;
						String targetDir = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + mod + fileSep
								+ id.toString() + fileSep;
						String templateDir = realpath + ".." + fileSep + ".." + fileSep
								+ ".." + fileSep + ".." + fileSep + ".." + fileSep
								+ "inlineimages" + fileSep + "RequestTemplate";
						File sourceFile = new File(sourcePath);
						File targetDirFile = new File(targetDir);
						File targetFile = new File(targetDir + imageNme);
						// Names come from the data itself. Any name whose resolved path leaves the
						// template folder or the record folder is skipped, not copied.
						if (!isWithinDirectory(templateDir, sourceFile)
								|| !isWithinDirectory(targetDir, targetFile)) {
							logger.log(Level.WARNING,
									"Skipping inline image outside the image folder: {0}",
									imageNme);
							continue;
						}
						targetDirFile.mkdirs();
						FileInputStream inputStream = new FileInputStream(
								sourceFile);
						FileOutputStream outputStream = new FileOutputStream(
								targetFile);
						try {
							int bytesCopied = 0;
							int count = 0;
							byte[] buffer = new byte[1024];
							while ((count = inputStream.read(buffer, 0,
									buffer.length)) != -1) {
								outputStream.write(buffer, 0, count);
								bytesCopied += count;
							}
							String oldUrl = "/inlineimages/RequestTemplate/"
									+ tempid + "/" + imageNme;
							String newUrl = "/inlineimages/RequestTemplate/"
									+ id.toString() + "/" + imageNme;
							// replaceAll treats both arguments as patterns, so both URLs go
							// through StringUtil.getEscapedString first.
							data = data.replaceAll(StringUtil
									.getEscapedString(oldUrl), StringUtil
									.getEscapedString(newUrl));
							logger.log(Level.INFO,
									"Done copying image and changing Image URL ");
						} catch (Exception e) {
							logger.log(Level.SEVERE,
									"Exception while transferring image data",
									e);
						} finally {
							inputStream.close();
							outputStream.close();
						}

					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while transferring image data", e);
				}
			}

		}
		dataTemp = data.substring(0);
		while (dataTemp.indexOf("img src=") > 0) {
			String dataTemp1 = dataTemp.substring(0, dataTemp
					.indexOf("img src=")
					+ 9);
			dataTemp2 = dataTemp.substring(dataTemp.indexOf("img src=") + 9);
			if (dataTemp2.indexOf("/inline") >= 0) {
				dataTemp2 = dataTemp2.substring(dataTemp2.indexOf("/inline"));
			}
			dataReturn += dataTemp1;
			dataTemp = dataTemp2.substring(0);
		}
		dataReturn += dataTemp;
		data = dataReturn;
		// Uploaded images are read from inline/<mod>/<userId> under realpath. The URL is rewritten
		// from that upload path to the record's permanent path.
		if (images != null) {
			for (int cnt = 0; cnt < images.length; cnt++) {
				String imageName = images[cnt];
				String userDir = realpath + "inline" + fileSep + mod
						+ fileSep + userId.toString();
				String localFilePath = realpath + "inline" + fileSep + mod
						+ fileSep + userId.toString()
						+ fileSep + imageName;
				String finalPath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + mod + fileSep
						+ id.toString() + fileSep;
				String recordDir = finalPath;
				// The literal string "null" counts as no sub-module, the same as a null value.
				if(subModule !=null &&  !"null".equals(subModule)){
					finalPath = finalPath + subModule + fileSep;
				}
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath + imageName);
				// The target is checked against the record folder, not the sub-module folder. A
				// sub-module name can add folders but cannot leave the record folder.
				if (!isWithinDirectory(userDir, localFile)
						|| !isWithinDirectory(recordDir, newFile)) {
					logger.log(Level.WARNING,
							"Skipping inline image outside the image folder: {0}",
							imageName);
					continue;
				}
				newFilePath.mkdirs();
				FileInputStream inputStream = new FileInputStream(localFile);
				FileOutputStream outputStream = new FileOutputStream(newFile);
				try {
					int br = 0;
					int count = 0;
					byte[] bufr = new byte[1024];
					while ((count = inputStream.read(bufr, 0, bufr.length)) != -1) {
						outputStream.write(bufr, 0, count);
						br += count;
					}
					String oldUrl = "/inline/" + mod + "/" + userId.toString()
							+ "/" + imageName;
					String newUrl = "/inlineimages/" + mod + "/"
							+ id.toString() + "/" + imageName;
					if(subModule !=null &&  !"null".equals(subModule)){
						newUrl = "/inlineimages/" + mod + "/"
						+ id.toString() + "/" + subModule + "/" + imageName;	
					}
					data = data.replaceAll(StringUtil.getEscapedString(oldUrl),
							StringUtil.getEscapedString(newUrl));
					}
					catch (Exception e) {
						logger
								.log(Level.SEVERE,
										"Exception while transferring imagae data",
										e);
					}
					finally {
						inputStream.close();
						outputStream.close();
					}
				// The uploaded temp file is removed after every attempt, even when the copy logged
				// an exception.
				localFile.delete();
			}
		}

		// Images that a work order inherits from its request template are copied into the work
		// order's own folder, so the data no longer points at the template's files.
		if ("WorkOrder".equals(mod)) {
			logger.log(Level.INFO,
					"Inside the UpdateImageURLInData and module is WorkOrder..");
			String templateid = null;
			DataObject dataObject = ResourcesUtil.getInstance()
					.getPersistenceRemote().get(
							"WorkOrder",
							new Criteria(Column.getColumn("WorkOrder",
									"WORKORDERID"), id.toString(),
									0));
			Long ltemplateid = null;
			// With no work order row, or no TEMPLATEID, no template images are copied.
			if (!dataObject.isEmpty()) {
				Row row = (Row) dataObject.getRow("WorkOrder");
				ltemplateid = (Long) row.get("TEMPLATEID");
			}
			templateid = ltemplateid != null ? ltemplateid.toString() : null;

			logger.log(Level.INFO, "Obtained the TemplateID::" + templateid);

			String dataRemaining = data;
			String nextData = null;
			ArrayList imagenames = new ArrayList();

			if (templateid != null) {
				while (dataRemaining
						.indexOf("/inlineimages/RequestTemplate/") > 0) {
					// Skips the prefix plus the template id and its slash. For template id "7",
					// that is 30 + 1 + 1 = 32 characters. Every RequestTemplate URL in the data is
					// assumed to carry this work order's template id.
					nextData = dataRemaining
							.substring(dataRemaining
									.indexOf("/inlineimages/RequestTemplate/")
									+ 30
									+ templateid.length()
									+ 1);
					String imageName = nextData.substring(0, nextData
							.indexOf("\""));
					imagenames.add(imageName);
					dataRemaining = nextData;
				}
			}

			String[] tempnames = (String[]) imagenames
					.toArray(new String[imagenames.size()]);
			for (int cnt = 0; cnt < imagenames.size(); cnt++) {
				String tempname = tempnames[cnt];
				String templateDir = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + "RequestTemplate";
				String localFilePath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + "RequestTemplate" + fileSep
						+ templateid + fileSep + tempname;
				String finalPath = realpath + ".." + fileSep + ".." + fileSep
						+ ".." + fileSep + ".." + fileSep + ".." + fileSep
						+ "inlineimages" + fileSep + mod + fileSep
						+ id.toString() + fileSep;
				String recordDir = finalPath;
				if(subModule !=null &&  !"null".equals(subModule)){
					finalPath = finalPath + subModule + fileSep;
				}
				File localFile = new File(localFilePath);
				File newFilePath = new File(finalPath);
				File newFile = new File(finalPath + tempname);
				if (!isWithinDirectory(templateDir, localFile)
						|| !isWithinDirectory(recordDir, newFile)) {
					logger.log(Level.WARNING,
							"Skipping inline image outside the image folder: {0}",
							tempname);
					continue;
				}
				newFilePath.mkdirs();
				FileInputStream inputStream = new FileInputStream(localFile);
				FileOutputStream outputStream = new FileOutputStream(newFile);
				try {
					int br = 0;
					int count = 0;
					byte[] bufr = new byte[1024];
					while ((count = inputStream.read(bufr, 0, bufr.length)) != -1) {
						outputStream.write(bufr, 0, count);
						br += count;
					}
					String oldUrl = "/inlineimages/RequestTemplate/"
							+ templateid + "/" + tempname;
					String newUrl = "/inlineimages/" + mod + "/"
							+ id.toString() + "/" + tempname;
					if(subModule !=null &&  !"null".equals(subModule)){
						newUrl = "/inlineimages/" + mod + "/"
						+ id.toString() + "/" + subModule + "/" + tempname;	
					}
					data = data.replaceAll(StringUtil.getEscapedString(oldUrl),
							StringUtil.getEscapedString(newUrl));
					logger.log(Level.INFO,
							"Done copying image and changing Image URL ");
				} catch (Exception e) {
					logger.log(Level.SEVERE,
							"Exception while transferring imagae data", e);
				} finally {
					inputStream.close();
					outputStream.close();
				}
			}
		}

		String tempFilePath = realpath + "inline" + fileSep + mod + fileSep
				+ userId.toString() + fileSep;
		File dirPath = new File(tempFilePath);
		// File.delete removes a directory only if it is empty. If any file is left in the user's
		// temp folder, the folder stays.
		dirPath.delete();
		if(images == null){
			logger.log(Level.FINE,"no inline images added. returning data : "+data);
		}
		return data;
	}

	/**
	 * Both paths are made canonical, so ".." steps and links are resolved before comparing. The
	 * separator is appended so that a base of "/a/b" does not accept "/a/bc/x". Throws IOException
	 * when a path cannot be resolved.
	 */
	private static boolean isWithinDirectory(String baseDir, File file)
			throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.startsWith(prefix);
	}

	private DBUtilities dbUtils = null;

	private PersistenceRemote persistenceRemote = null;

	public Hashtable getQueueTechnicians(String queueID) throws Exception {
		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		// Hashtable keeps no order, so the FIRST_NAME sort is lost in this map. A null USER_ID or
		// FIRST_NAME makes put throw.
		Hashtable queueTechnician = new java.util.Properties();
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		Criteria cr = new Criteria(Column.getColumn("Queue_Technician",
				"QUEUEID"), queueID, 0);
		sq.setCriteria(cr);
		
		// The SQL text is built only for the log.
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}",sqlstr);
		DataObject doWO = persistenceRemote.get(sq);

		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}",(String) row.get("FIRST_NAME"));
				queueTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	public TreeMap getQueueTechniciansAsTree(String queueID, Long userID)
			throws Exception {
		logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
		/**
		 * to get users sorted based on names we can either sort resultant
		 * hashtable or we can use Treemap which does it during the putting
		 * itself. using treeMap need specialized comparator.
		 */
		TreeMap queueTechnician = new TreeMap(new CompareImpl());
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "Queue_Technician", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		Criteria cr = new Criteria(Column.getColumn("Queue_Technician",
				"QUEUEID"), queueID, 0);
		sq.setCriteria(cr);

		
		String sqlstr = RelationalAPI.getInstance().getSelectSQL(sq);
		logger.log(Level.FINE, "---->>>>> SQL is {0}",sqlstr);

		DataObject doWO = persistenceRemote.get(sq);
		// An empty result gives an empty map.
		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				logger.log(Level.FINE, "---->>>>> queueTechnician : {0}",(String) row.get("FIRST_NAME"));
				queueTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " queueTechnician " + queueTechnician);
		return queueTechnician;
	}

	public Hashtable getAllTechnician() throws Exception {
		// -1 asks for technicians of every site.
		return this.getAllTechnician(new Long(-1));
	}

	/**
	 * Returns null, not an empty table, when no DataObject is found. Keys are USER_ID values and
	 * values are FIRST_NAME values.
	 */
	public Hashtable getAllTechnician(Long siteID) throws Exception {
		Properties allTechnician = null;
		DataObject doWO = getAllTechnicianDO(siteID);
		if (doWO != null) {
			allTechnician = new java.util.Properties();
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " all Technician for site " + siteID + " : "
				+ allTechnician);
		return allTechnician;
	}

	private DataObject getAllTechnicianDO(Long siteID) throws Exception {
		List tableNames = new ArrayList();
		tableNames.add("SDUser");
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		tableNames.add("UserSiteMapping");
		// Results are cached per siteID under "TECH_DO". A cache hit skips the query completely.
		DataObject allTechnicianDO = (DataObject) FDCacheUtil.getFromCache(
				"TECH_DO", siteID, tableNames, true);
		if (allTechnicianDO == null) {
			String[] joinCol1 = { "USER_ID" };
			String[] joinCol2 = { "TECHNICIANID" };

			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			sq.addJoin(new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2,
					2));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
					"FIRST_NAME"), true));
			// The null check must come first, because comparing with -1 unboxes siteID. A siteID
			// of -1 lists technicians of all sites. Any other value, including null, joins
			// UserSiteMapping and filters on SITEID.
			if (siteID != null && siteID == -1) {
				allTechnicianDO = dataAccess.get(sq);
			} else {
				sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
				sq.addJoin(new Join("AaaUser", "UserSiteMapping",
						new String[] { "USER_ID" }, new String[] { "USERID" },
						2));
				sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping",
						"SITEID"), siteID, 0));
				allTechnicianDO = dataAccess.get(sq);
			}
			FDCacheUtil.addToCache("TECH_DO", siteID, allTechnicianDO,
					tableNames);
		}
		return allTechnicianDO;
	}

	/**
	 * userID does not affect the query. All technicians are returned.
	 */
	public TreeMap getAllTechnicianAsTree(Long userID) throws Exception {
		TreeMap allTechnician = new TreeMap(new CompareImpl());
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "TECHNICIANID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "HelpDeskCrew", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));

		DataObject doWO = DataAccessUtil.getInstance().get(sq);

		if (!doWO.isEmpty() && doWO.containsTable("AaaUser")) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allTechnician.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}

		logger.log(Level.FINE, " allTechnician " + allTechnician);
		return allTechnician;
	}

	public DataObject getAllActiveUser() throws Exception {
		// -1 asks for active users of every site.
		return this.getAllActiveUser(new Long(-1));
	}

	public DataObject getAllActiveUser(Long siteID) throws Exception {
		String[] joinCol1 = { "USER_ID" };
		String[] joinCol2 = { "USERID" };

		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2,
				2);
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

		sq.setCriteria(new Criteria(Column.getColumn("SDUser", "STATUS"),
				"ACTIVE", 0));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser",
				"FIRST_NAME"), true));
		// Null or a site id of zero or more adds the department join and filters on
		// DepartmentDefinition.SITEID. A null siteID filters on SITEID equal to null. Negative
		// values, such as the -1 from the no-argument overload, return active users of all sites.
		if (siteID == null || siteID > -1) {
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
			sq.addJoin(new Join("AaaUser", "UserDepartment",
					new String[] { "USER_ID" }, new String[] { "USERID" },
					2));
			sq.addJoin(new Join("UserDepartment", "DepartmentDefinition",
					new String[] { "DEPTID" }, new String[] { "DEPTID" },
					2));
			sq.setCriteria(sq
					.getCriteria()
					.and(
							new Criteria(Column.getColumn(
									"DepartmentDefinition", "SITEID"), siteID,
									0)));
		}
		
		DataObject doWO = DataAccessUtil.getInstance().get(sq);

		return doWO;
	}

	public Hashtable getAllUser() throws Exception {
		return this.getAllUser(new Long(-1));
	}

	/**
	 * Keys are USER_ID values and values are FIRST_NAME values, for active users only.
	 */
	public Hashtable getAllUser(Long siteID) throws Exception {
		Hashtable allUser = new java.util.Properties();
		DataObject doWO = getAllActiveUser(siteID);

		if (doWO != null) {
			Iterator it = doWO.getRows("AaaUser");
			Row row = null;
			while (it.hasNext()) {
				row = (Row) it.next();
				allUser.put((Long) row.get("USER_ID"), (String) row
						.get("FIRST_NAME"));
			}
		}
		return allUser;
	}

	public Hashtable getOrgDepartments() throws Exception {
		return this.getOrgDepartments(new Long(-1));
	}

	public Hashtable getOrgDepartments(Long siteID) throws Exception {
		Hashtable allDepartments = new Hashtable();
		Criteria criteria = null;
		Criteria criteria1 = null;
		// A null siteID selects departments that have no site. For -1, criteria stays null, so
		// neither the site condition nor the ISDELETED condition is set here. Any other id selects
		// that site's departments that are not deleted.
		if (siteID == null) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), null, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		} else if (!siteID.equals(new Long(-1))) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), siteID, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		}

		allDepartments = dbUtils.getKeyValueListAsHashtable(
				"DepartmentDefinition", criteria, "DEPTID", "DEPTNAME");
		return allDepartments;
	}

	/**
	 * Unlike getOrgDepartments, -1 is not special here and is used as a site id. Both key and
	 * value are DEPTNAME, so departments with the same name collapse into one entry.
	 */
	public Hashtable getDepartmentsForSLA(Long siteID) throws Exception {
		Hashtable allDepartments = new Hashtable();
		Criteria criteria = null;
		Criteria criteria1 = null;
		if (siteID == null) {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), null, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		} else {
			criteria1 = new Criteria(Column.getColumn("DepartmentDefinition",
					"SITEID"), siteID, 0);
			criteria = criteria1
					.and(new Criteria(Column.getColumn(
							"DepartmentDefinition", "ISDELETED"),
							Boolean.FALSE, 0));
		}

		allDepartments = dbUtils.getKeyValueListAsHashtable(
				"DepartmentDefinition", criteria, "DEPTNAME", "DEPTNAME");
		return allDepartments;
	}

}

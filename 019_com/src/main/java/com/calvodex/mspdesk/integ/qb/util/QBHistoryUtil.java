/*
 * Records one QuickBooks sync run and its per-module progress in the QBHistory and QBModuleHistory
 * tables. newInstance inserts the run row and keeps its generated HISTORYID in a static field. The
 * update methods then reload that run with its module rows through getHistoryDO, change rows, and
 * write the data object back. They expect newInstance first, then setModules, then
 * addModuleHistory for each module, followed by updateModuleCount and setModuleCompleted, and
 * setCompleted last. Each method logs and swallows its own exceptions, so a failed history write
 * never stops the caller.
 */
package com.calvodex.mspdesk.integ.qb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class QBHistoryUtil {
	
	private static Logger logger = Logger.getLogger(QBHistoryUtil.class.getName());
	
	/**
	 * Key of the run created by the latest successful newInstance call. It is shared by every
	 * caller, so only one run is tracked at a time, and it keeps its old value if newInstance
	 * fails.
	 */
	private static long historyId;
	
	public static void newInstance(final String logFilePath) {
		try {
			DataObject historyDO = ResourcesUtil.getInstance().constructDataObject();
			Row historyRow = new Row("QBHistory");

			historyRow.set("STARTTIME", System.currentTimeMillis());
			historyRow.set("LOGFILEPATH", logFilePath);
			historyRow.set("STATUS", "IN PROGRESS");

			historyDO.addRow(historyRow);

			DataAccessUtil.getInstance().add(historyDO);

			// The row is not given a HISTORYID here, so the key is read back only after add has
			// stored the row.
			historyId = (Long) historyRow.get("HISTORYID");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not construct data object {0}", e);
		}
	}

	/**
	 * The left join keeps the run row even when it has no module rows yet, so getRow("QBHistory")
	 * works right after newInstance.
	 */
	private static DataObject getHistoryDO() throws Exception {
		SelectQuery query = new SelectQueryImpl(Table.getTable("QBHistory"));
		query.addJoin(new Join("QBHistory", "QBModuleHistory", new String[] {"HISTORYID"}, new String[] {"HISTORYID"}, Join.LEFT_JOIN));
		query.addSelectColumn(Column.getColumn("QBHistory", "*"));
		query.addSelectColumn(Column.getColumn("QBModuleHistory", "*"));

		query.setCriteria(new Criteria(Column.getColumn("QBHistory", "HISTORYID"), historyId, QueryConstants.EQUAL));
		
		return DataAccessUtil.getInstance().get(query);
	}
	
	public static void setModules(final String modules) {
		try {
			DataObject historyDO = getHistoryDO();
			Row historyRow = historyDO.getRow("QBHistory");
			historyRow.set("MODULES", modules);
			historyDO.updateRow(historyRow);
			DataAccessUtil.getInstance().update(historyDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not get history row from DataObject {0}", e);
		}
	}
	
	public static void addModuleHistory(final QBModuleConfigUtil.QBModule module, final QBConfigUtil.IntegType integType, boolean isFilterSet) {
		try {
			DataObject historyDO = getHistoryDO();

			Row moduleHistoryRow = new Row("QBModuleHistory");

			// The run's key is copied from the loaded run row, which links this module row to the
			// current run.
			moduleHistoryRow.set("HISTORYID", historyDO.getRow("QBHistory").get("HISTORYID"));
			moduleHistoryRow.set("MODULENAME", module.toString());
			moduleHistoryRow.set("STARTTIME", System.currentTimeMillis());

			// Maps the transfer type to a display label; a type not listed here leaves
			// TRANSFERTYPE unset.
			switch (integType) {
			case IMPORT:
				moduleHistoryRow.set("TRANSFERTYPE", "Import");
				break;
			case EXPORT:
				moduleHistoryRow.set("TRANSFERTYPE", "Export");
				break;
			case SYNCSDPMSP:
				moduleHistoryRow.set("TRANSFERTYPE", "Sync - Priority ServiceDeks Plus - MSP");
				break;
			case SYNCQB:
				moduleHistoryRow.set("TRANSFERTYPE", "Sync - Priority QuickBooks");
				break;
			}

			if (isFilterSet) {
				moduleHistoryRow.set("FILTER", "FILTERED");
			} else {
				moduleHistoryRow.set("FILTER", "ALL");
			}
			moduleHistoryRow.set("STATUS", "IN PROGRESS");

			historyDO.addRow(moduleHistoryRow);
			// Updating the whole data object also inserts the module row that was just added to
			// it.
			DataAccessUtil.getInstance().update(historyDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error creating module history row {0}", e);
		}
	}
	
	public static void setModuleCompleted(final QBModuleConfigUtil.QBModule module) {
		try {
			DataObject historyDO = getHistoryDO();
			// Only rows of the current run are loaded, so the name match is limited to this run's
			// modules.
			Row moduleHistoryRow = historyDO.getRow("QBModuleHistory", new Criteria(Column.getColumn("QBModuleHistory", "MODULENAME"), module.toString(), QueryConstants.EQUAL));

			moduleHistoryRow.set("ENDTIME", System.currentTimeMillis());

			// FAILEDCOUNT is the running total kept by updateModuleCount; for example, 10
			// successes and 1 failure still give FAILURE.
			int failedCount = (Integer) moduleHistoryRow.get("FAILEDCOUNT");
			if (failedCount > 0) {
				moduleHistoryRow.set("STATUS", "FAILURE");
			} else {
				moduleHistoryRow.set("STATUS", "SUCCESS");
			}
			historyDO.updateRow(moduleHistoryRow);
			DataAccessUtil.getInstance().update(historyDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error creating module history row {0}", e);
		}
	}
	
	/**
	 * Adds to the stored totals instead of replacing them, with successField naming the column to
	 * increase: stored 5 and 2, then a call with 3 and 1, leaves 8 and 3.
	 */
	public static void updateModuleCount(final QBModuleConfigUtil.QBModule module, final String successField, int successCount, int failedCount) {
		try {
			DataObject historyDO = getHistoryDO();
			Row moduleHistoryRow = historyDO.getRow("QBModuleHistory", new Criteria(Column.getColumn("QBModuleHistory", "MODULENAME"), module.toString(), QueryConstants.EQUAL));

			int oldSuccessCount = (Integer) moduleHistoryRow.get(successField);
			oldSuccessCount += successCount;
			moduleHistoryRow.set(successField, oldSuccessCount);

			int oldFailedCount = (Integer) moduleHistoryRow.get("FAILEDCOUNT");
			oldFailedCount += failedCount;
			moduleHistoryRow.set("FAILEDCOUNT", oldFailedCount);

			historyDO.updateRow(moduleHistoryRow);
			DataAccessUtil.getInstance().update(historyDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error creating module history row {0}", e);
		}

	}

	public static void setCompleted() {
		try {
			DataObject historyDO = getHistoryDO();
			Row historyRow = historyDO.getRow("QBHistory");
			historyRow.set("ENDTIME", System.currentTimeMillis());

			// The run is FAILURE if any of its module rows is FAILURE; rows still IN PROGRESS do
			// not count as failed.
			Row moduleHistoryRow = historyDO.getRow("QBModuleHistory", new Criteria(Column.getColumn("QBModuleHistory", "STATUS"), "FAILURE",
					QueryConstants.EQUAL));

			if (moduleHistoryRow != null) {
				historyRow.set("STATUS", "FAILURE");
			} else {
				historyRow.set("STATUS", "SUCCESS");
			}
			historyDO.updateRow(historyRow);
			DataAccessUtil.getInstance().update(historyDO);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error creating module history row {0}", e);
		}
	}
	
	/**
	 * Uses the given id, not the current run. The stored LOGFILEPATH is appended to the attachment
	 * path by plain string concatenation, with no separator added.
	 */
	public static File getHistoryFile(final long historyId) throws Exception {
		String path = (String) DBUtilities.getInstance().getResultObject("QBHistory", new Criteria(Column.getColumn("QBHistory", "HISTORYID"), historyId, QueryConstants.EQUAL), "LOGFILEPATH");
		
		return new File(ServiceDeskUtil.getInstance().getAttachmentPath() + path);
	}
}

package com.calvodex.servicedesk.asset.thread;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Desktop Central work done beside the server, by kind: "0" downloads the Desktop Central
 * setup from the download url into the DC folder, "2" stops the Desktop Central service (the
 * server's shutdown hook), "3" synchronises every technician to Desktop Central, "4" downloads the
 * agents from it, "5" synchronises the users whose synchronisation failed before (DCUserBacklog).
 */
public class DCBundlingThread extends Thread {

	private static final Logger logger = Logger.getLogger(DCBundlingThread.class.getName());

	private final String kind;
	private String downloadUrl;

	public DCBundlingThread(String kind) {
		this.kind = kind;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void run() {
		DCBundlingUtil util = DCBundlingUtil.getInstance();
		try {
			if ("0".equals(kind)) {
				util.setDCStatus(DCBundlingUtil.DC_STATUS_DOWNLOADING);
				File setup = new File(DCBundlingUtil.DC_SETUP_FOLDER, DCBundlingUtil.DC_SETUP_FILENAME + ".exe");
				setup.getParentFile().mkdirs();
				try (InputStream in = new URL(downloadUrl).openStream()) {
					Files.copy(in, setup.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				util.setDCStatus(DCBundlingUtil.DC_STATUS_DOWNLOADED);
			} else if ("2".equals(kind)) {
				util.stopDCService();
			} else if ("3".equals(kind)) {
				sync(DataAccess.get("HelpDeskCrew", (Criteria) null), "HelpDeskCrew", "TECHNICIANID", false);
			} else if ("4".equals(kind)) {
				util.downloadAgentsFromDC();
			} else if ("5".equals(kind)) {
				sync(DataAccess.get("DCUserBacklog", (Criteria) null), "DCUserBacklog", "USERID", true);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Desktop Central task " + kind + " failed", e);
			if ("0".equals(kind)) {
				util.setDCStatus(DCBundlingUtil.DC_STATUS_YET_TO_DOWNLOAD);
			}
		}
	}

	/** Synchronises each user of the rows; a backlog row goes once its user is synchronised. */
	private void sync(DataObject rows, String table, String column, boolean backlog) throws Exception {
		Iterator it = rows.getRows(table);
		while (it.hasNext()) {
			Long userId = (Long) ((Row) it.next()).get(column);
			if (DCBundlingUtil.getInstance().syncTechToDC(userId) && backlog) {
				DataAccess.delete(new Criteria(Column.getColumn("DCUserBacklog", "USERID"), userId, QueryConstants.EQUAL));
			}
		}
	}
}

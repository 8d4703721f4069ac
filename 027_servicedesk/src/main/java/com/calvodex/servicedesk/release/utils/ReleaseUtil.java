/*
 * Two release helpers share one lazily made instance: one builds a ReleaseHistory row in memory,
 * and the other reads the SITEID of a release from ReleaseDetails.
 */
package com.calvodex.servicedesk.release.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

/**
 * Releases as the approval reminders need them: a new history row of a release and the site of a
 * release (ReleaseDetails, ReleaseHistory).
 */
public class ReleaseUtil {
    private static ReleaseUtil releaseUtil = null;

    /**
     * Synchronized so that two first callers cannot each build an instance.
     */
    public static synchronized ReleaseUtil getInstance() {
        if (releaseUtil == null) {
            releaseUtil = new ReleaseUtil();
        }
        return releaseUtil;
    }

    /**
     * The row is only built, not saved: the caller must add it to a DataObject and persist it.
     * OPERATIONTIME is the epoch milliseconds at the time of this call.
     */
    public Row createHistoryRow(Long releaseId, Long userId, String operation) throws Exception {
        Row historyRow = new Row("ReleaseHistory");
        historyRow.set("RELEASEID", releaseId);
        historyRow.set("OPERATIONOWNERID", userId);
        historyRow.set("OPERATIONTIME", System.currentTimeMillis());
        historyRow.set("OPERATION", operation);
        return historyRow;
    }

    public Long getSIteIdForRelease(Long releaseId) throws Exception {
        DataObject dob = DataAccessUtil.getInstance().get("ReleaseDetails", new Criteria(Column.getColumn("ReleaseDetails", "RELEASEID"), releaseId, QueryConstants.EQUAL));
        // Null when no row has that RELEASEID; when there are several rows, the first one is read.
        return dob.containsTable("ReleaseDetails") ? (Long) dob.getFirstValue("ReleaseDetails", "SITEID") : null;
    }
}

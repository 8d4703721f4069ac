package com.calvodex.servicedesk.changes.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.Iterator;
import org.json.JSONObject;

/**
 * A change as the approval code needs it: the change as JSON (its ChangeDetails columns by their
 * lower-case names, "id" the change id) and the site of a change.
 */
public class ChangeODAPIUtil {
    private static ChangeODAPIUtil changeUtil = null;

    public static synchronized ChangeODAPIUtil getInstance() {
        if (changeUtil == null) {
            changeUtil = new ChangeODAPIUtil();
        }
        return changeUtil;
    }

    /**
     * Null when there is no such change. Without skipAuth the logged-in user must be allowed to
     * view changes; removeInternalFields leaves out the columns that have no value.
     */
    public JSONObject getChange(Long changeId, boolean skipAuth, boolean removeInternalFields) throws Exception {
        if (!skipAuth && !ServiceDeskUtil.getInstance().isUserContainsRole("ViewChanges")) {
            throw new Exception("Not authorised to view the change " + changeId);
        }
        Row row = getChangeRow(changeId);
        if (row == null) {
            return null;
        }
        JSONObject change = new JSONObject();
        for (Iterator it = row.getColumns().iterator(); it.hasNext(); ) {
            String column = (String) it.next();
            Object value = row.get(column);
            if (value == null && removeInternalFields) {
                continue;
            }
            change.put(column.toLowerCase(), value == null ? JSONObject.NULL : value);
        }
        change.put("id", changeId);
        return change;
    }

    public Long getSIteIdForChange(Long changeId) throws Exception {
        Row row = getChangeRow(changeId);
        return row == null ? null : (Long) row.get("SITEID");
    }

    private Row getChangeRow(Long changeId) throws Exception {
        DataObject dob = DataAccessUtil.getInstance().get("ChangeDetails", new Criteria(Column.getColumn("ChangeDetails", "CHANGEID"), changeId, QueryConstants.EQUAL));
        return dob.containsTable("ChangeDetails") ? dob.getFirstRow("ChangeDetails") : null;
    }
}

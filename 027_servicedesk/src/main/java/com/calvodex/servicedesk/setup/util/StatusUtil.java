package com.calvodex.servicedesk.setup.util;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;

/**
 * The request statuses as the approval code asks for them: the ids of the statuses that complete
 * a request (Closed and Resolved) and the id of a status by its name, for a department when one
 * is given (else, or when the department has no such status, the common one).
 */
public class StatusUtil {
    private static StatusUtil statusUtil = null;

    public static synchronized StatusUtil getInstance() {
        if (statusUtil == null) {
            statusUtil = new StatusUtil();
        }
        return statusUtil;
    }

    public ArrayList getCompletedStatusIDs() throws Exception {
        ArrayList ids = new ArrayList();
        String[] names = {"Closed", "Resolved"};
        for (int i = 0; i < names.length; i++) {
            Long id = getStatusID(names[i], null);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    public Long getStatusID(String statusName, Long departmentID) throws Exception {
        ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
        Long id = departmentID == null ? null : sdUtil.getStatusID(statusName, departmentID);
        return id != null ? id : sdUtil.getStatusID(statusName);
    }
}

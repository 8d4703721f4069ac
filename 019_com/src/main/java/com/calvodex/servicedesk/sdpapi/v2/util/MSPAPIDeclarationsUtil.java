/*
 * Extends the parent declarations utility with account and work log type reference entities and
 * one extra unique validation table, and returns one lazily created instance. Each display entry
 * maps a reference entity type to a target object, a method name and its parameter types. For
 * example, an available or associated account ID of type Long goes to getAccountJSON on the
 * account utility.
 */
package com.calvodex.servicedesk.sdpapi.v2.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.sdpapi.v2.framework.MSPAPIFieldTypeConstants;

import java.util.Map;

public class MSPAPIDeclarationsUtil extends SDPAPIDeclarationsUtil {
    private static MSPAPIDeclarationsUtil declUtil = null;

    public static synchronized MSPAPIDeclarationsUtil getInstance() {
        if (declUtil == null) {
            declUtil = new MSPAPIDeclarationsUtil();
        }
        return declUtil;
    }

    @Override
    public Map getReferEntityDisplayJsonMap() throws Exception {
        Map displayJSONMap = super.getReferEntityDisplayJsonMap();
        displayJSONMap.put(MSPAPIFieldTypeConstants.AVAILABLE_ACCOUNTS, new Object[]{AccountUtil.getInstance(), "getAccountJSON", new Class[]{Long.class}});
        displayJSONMap.put("ReferEntity_Associated_Accs", new Object[]{AccountUtil.getInstance(), "getAccountJSON", new Class[]{Long.class}});
        displayJSONMap.put("ReferEntity_Work_Log_Type", new Object[]{WorkLogUtil.getInstance(), "getWorkLogTypeJson", new Class[]{Long.class}});
        return displayJSONMap;
    }


    @Override
    public Map getReferEntityNameToIDMap() throws Exception {
        Map nameToIDMap = super.getReferEntityNameToIDMap();
        // Unlike the display entries, this array also carries the string name before the parameter
        // types; a work log type given as a String goes through getWorkLogTypeId.
        nameToIDMap.put("ReferEntity_Work_Log_Type",new Object[]{WorkLogUtil.getInstance(), "getWorkLogTypeId", "name",new Class[]{String.class}});
        return nameToIDMap;
    }

    @Override
    public Map getUniqueValidationTableDetailsMap() throws Exception {
        Map tableMap = super.getUniqueValidationTableDetailsMap();
        String[] kbTable = {"KB_TopicGroup","GROUPNAME", "TOPICGROUPID"};
        tableMap.put("SolutionTopicGroupName",kbTable);
        return tableMap;
    }
}

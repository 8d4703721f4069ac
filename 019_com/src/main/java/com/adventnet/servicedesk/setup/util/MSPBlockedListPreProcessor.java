/*
 * Adds the filter for the MSP blocked-users list: it keeps only users whose SDUser STATUS is
 * BLOCKED and whose AccountDefinition ORG_ID is one of the accounts of the logged-in user, then
 * ANDs in any criteria the query already had.
 */
package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.flexilistview.util.FlexiPreprocess;

import java.util.ArrayList;

public class MSPBlockedListPreProcessor extends FlexiPreprocess {

    @Override
    public SelectQuery getModifiedSQL(SelectQuery sqlQuery) throws Exception{
        
        // The value returned by the parent is not used; the same sqlQuery object is changed in
        // place and returned.
        super.getModifiedSQL(sqlQuery);
        SelectQuery selectQuery = sqlQuery;
        Criteria superAccViewCriteria = new Criteria(Column.getColumn("SDUser", "STATUS"), "BLOCKED", QueryConstants.EQUAL);
        Long userId = ServiceDeskUtil.getInstance().getLoggedInUserID(getServletRequest());
        ArrayList accountList = AccountUtil.getInstance().getUserAccounts(userId);
        // The user's account IDs become the value list of an IN match on ORG_ID.
        superAccViewCriteria = superAccViewCriteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), accountList.toArray(), QueryConstants.IN));
        Criteria existCriteria = selectQuery.getCriteria();
        // With no existing criteria, the new filter is used alone; otherwise the query keeps both,
        // joined with AND.
        existCriteria = existCriteria == null ? superAccViewCriteria : superAccViewCriteria.and(existCriteria);
        selectQuery.setCriteria(existCriteria);
        return selectQuery;
    }
}

/*
 * Extends the unlocked list query so that, outside the SCP license, it returns only users whose
 * department belongs to one of the current user's sites. The parent's changes are applied first,
 * then the joins and a site criterion are added.
 */
package com.adventnet.servicedesk.common.listview;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Vector;

public class MSPUnLockedListPreProcessor extends UnLockedListPreProcessor {

    @Override
    public SelectQuery getModifiedSQL(SelectQuery query) throws Exception {
        query = super.getModifiedSQL(query);
        if (!ServiceDeskUtil.getInstance().isSCPLicense()) {
            query.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 1));
            query.addJoin(new Join("SDUser", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, 1));
            query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 1));
            // The site ids are passed as the value array of the SITEID criterion below.
            Vector siteIDs = AccountUtil.getInstance().getUserSites(ServiceDeskUtil.getInstance().getUserId());
            query.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 1));
            Criteria cri = query.getCriteria();
            // An existing criterion from the parent is kept and ANDed with the site condition
            // rather than replaced.
            if (cri != null) {
                cri = cri.and(Column.getColumn("DepartmentDefinition", "SITEID"), siteIDs.toArray(), 8);
            } else {
                cri = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteIDs.toArray(), 8);
            }
            query.setCriteria(cri);
        }
        return query;
    }

}

/*
 * Admin query utility that adds account-to-site mapping columns to the department and site query
 * built by its parent. A single shared instance is created lazily on the first getInstance call.
 */
package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;

public class MSPAdminSelectQueryUtil extends AdminSelectQueryUtil {
    
    public static MSPAdminSelectQueryUtil mspAdminSelectQueryUtilObj=null;
    public MSPAdminSelectQueryUtil(){
    }

    /**
     * The instance is built on the first call and reused afterwards; the public field can also be
     * read or replaced directly.
     */
    public static MSPAdminSelectQueryUtil getInstance() throws Exception {
        if (mspAdminSelectQueryUtilObj == null) {
            mspAdminSelectQueryUtilObj = new MSPAdminSelectQueryUtil();
        }
        return mspAdminSelectQueryUtilObj;
    }
    
    @Override
	public SelectQuery getDepartmentSiteSelectQuery(Criteria crt) throws Exception {
		SelectQuery sql = super.getDepartmentSiteSelectQuery(crt);
		String[] baseTableColumns1 = {"SITEID"};
		String[] referencedTableColumns1 = {"SITEID"};
		// A left join keeps sites with no account mapping, and their AccountSiteMapping columns
		// come back null.
		Join join1 = new Join("SiteDefinition", "AccountSiteMapping", baseTableColumns1,referencedTableColumns1,Join.LEFT_JOIN);
		sql.addJoin(join1);
		sql.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
		return sql;
    }
}

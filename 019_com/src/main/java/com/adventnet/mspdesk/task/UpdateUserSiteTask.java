/*
 * Fills in the site of configuration items that have none, copying it from the department of the
 * user linked to each item. One query loads CIs with a null SITEID together with their SDUser,
 * UserDepartment and DepartmentDefinition rows. Each CI is then matched to those rows in memory,
 * and all changes are written back in one update.
 */
package com.adventnet.mspdesk.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateUserSiteTask implements Task{
    public void executeTask(TaskContext context) {
    	logger.log(Level.INFO,"UpdateUserSiteTask started");
    	try {
			updateUserSites();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void stopTask() {
    	logger.log(Level.INFO,"UpdateUserSiteTask stopped");
    }
    private void updateUserSites() throws Exception
    {
        SelectQuery sql = new SelectQueryImpl(Table.getTable("CI"));
        String[] ciId = {"CIID"};
        // Inner joins drop any CI without a user, a department link or a department definition, so
        // every CI row read below has a matching chain.
        Join join1 = new Join("CI","SDUser",ciId,ciId,Join.INNER_JOIN);
        sql.addJoin(join1);
        String[] userId = {"USERID"};
        Join join2 = new Join("SDUser","UserDepartment",userId,userId,Join.INNER_JOIN);
        sql.addJoin(join2);
        String[] deptId = {"DEPTID"};
        Join join3 = new Join("UserDepartment","DepartmentDefinition",deptId,deptId,Join.INNER_JOIN);
        sql.addJoin(join3);
        sql.addSelectColumn(Column.getColumn("CI", "CIID"));
        sql.addSelectColumn(Column.getColumn("SDUser", "CIID"));
        sql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sql.addSelectColumn(Column.getColumn("UserDepartment", "USERID"));
        sql.addSelectColumn(Column.getColumn("UserDepartment", "DEPTID"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
        sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "SITEID"));
        // Only CIs whose SITEID is null are loaded, so a CI that already has a site is never
        // overwritten.
        Criteria cri = new Criteria(Column.getColumn("CI", "SITEID"),null,QueryConstants.EQUAL);
        sql.setCriteria(cri);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
        if (dObj.containsTable("CI")) {
			Iterator it = dObj.getRows("CI");
			while(it.hasNext()){
				Row row = (Row) it.next();
				// Lookups run against the loaded DataObject rather than the database, following
				// the same keys as the joins: CIID, then USERID, then DEPTID.
				Row sdRow = dObj.getRow("SDUser", new Criteria(Column.getColumn("SDUser", "CIID"),row.get("CIID"), QueryConstants.EQUAL));
				Row udRow = dObj.getRow("UserDepartment",new Criteria(Column.getColumn("UserDepartment", "USERID"),sdRow.get("USERID"), QueryConstants.EQUAL));
				Row depRow = dObj.getRow("DepartmentDefinition",new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"),udRow.get("DEPTID"), QueryConstants.EQUAL));
				row.set("SITEID", depRow.get("SITEID"));
				dObj.updateRow(row);
			}
			// Changes are written only after the loop, in one update call. When no CI matched,
			// nothing is written.
			ResourcesUtil.getInstance().update(dObj);
		}
    }
    /**
     * Instance field initializers run before any method, so the logger is ready even though it is
     * declared last.
     */
    private Logger logger = Logger.getLogger(UpdateUserSiteTask.class.getName());
}

/*
 * Builds the query behind the task template list view. It returns TaskTemplate rows with their
 * group name, owner name, status name and creator name, sorted by template name. The list
 * framework calls fetchAndCacheSelectQuery for the query and getTitle for the page title.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDTaskTemplateListController extends TableRetrieverAction {
 
 private static Logger logger = Logger.getLogger(FDTaskTemplateListController.class.getName());  
    
 @Override
 public  SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
	HttpServletRequest req = viewCtx.getRequest();
        SelectQuery sq = new SelectQueryImpl(Table.getTable("TaskTemplate"));
        // Left joins keep templates whose creator, owner, status or group is missing, and leave
        // those name columns null.
        Join createdByJoin = new Join("TaskTemplate","AaaUser",new String[]{"CREATEDBY"},new String[]{"USER_ID"},Join.LEFT_JOIN);
        sq.addJoin(createdByJoin);
	// AaaUser is joined twice, so this second join uses the alias AaaUserName. Owner names come
	// from that alias and creator names come from the unaliased table.
	Join ownerJoin =  new Join("TaskTemplate","AaaUser", new String[]{"OWNERID"} , new String[]{"USER_ID"}, "TaskTemplate", "AaaUserName", Join.LEFT_JOIN);
        sq.addJoin(ownerJoin);
        Join statusJoin = new Join("TaskTemplate","StatusDefinition",new String[]{"STATUSID"},new String[]{"STATUSID"},Join.LEFT_JOIN);
        sq.addJoin(statusJoin); 
	Join groupJoin = new Join("TaskTemplate", "QueueDefinition" ,new String[]{"GROUPID"} , new String[]{"QUEUEID"}, Join.LEFT_JOIN );
	sq.addJoin(groupJoin);	
        sq.addSelectColumn(Column.getColumn("TaskTemplate", "TEMPLATEID"));
        sq.addSelectColumn(Column.getColumn("TaskTemplate", "TEMPLATENAME"));
        sq.addSelectColumn(Column.getColumn("TaskTemplate", "TITLE"));
        sq.addSelectColumn(Column.getColumn("TaskTemplate", "DESCRIPTION"));
        sq.addSelectColumn(Column.getColumn("TaskTemplate", "COMMENTS"));
	sq.addSelectColumn(Column.getColumn("TaskTemplate", "GROUPID"));
	// Joined name columns are returned under the aliases GROUPNAME, OWNERNAME, STATUSNAME and
	// CREATEDBY, not under their table column names.
	sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME","GROUPNAME"));
	sq.addSelectColumn(Column.getColumn("TaskTemplate", "OWNERID"));
	sq.addSelectColumn(Column.getColumn("AaaUserName", "FIRST_NAME", "OWNERNAME")); 
        sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME","STATUSNAME"));	
        sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME", "CREATEDBY"));
	sq.addSelectColumn(Column.getColumn("TaskTemplate","CREATEDTIME" ));
	sq.addSelectColumn(Column.getColumn("TaskTemplate", "ISACTIVE"));	
        // Any MODULE parameter, whatever its value, limits the list to inactive templates
        // (ISACTIVE false); without it, both active and inactive templates are listed.
        if(req.getParameter("MODULE")!=null){
            Criteria cr = new Criteria(Column.getColumn("TaskTemplate", "ISACTIVE"), Boolean.valueOf(false), QueryConstants.EQUAL);
            sq.setCriteria(cr);
        }
	// The true flag gives an ascending sort on template name.
	SortColumn sc = new SortColumn(Column.getColumn("TaskTemplate", "TEMPLATENAME"), true);
	sq.addSortColumn(sc);
	logger.log(Level.FINE, "SelectQuery framed for Task Template : {0}", RelationalAPI.getInstance().getSelectSQL(sq));
	return sq;
    }

    /**
     * The title is the product name for every view this controller serves.
     */
    public String getTitle(ViewContext vc) {
         return SDDataManager.getInstance().getProductName();
    }

}

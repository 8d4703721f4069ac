/*
 * Builds the query behind the error log list: newest entries first, the owner's first name joined
 * from the user table, and columns aliased to the property names the column transformer renders.
 * An optional forwardedFrom value, taken from the request or the view's saved state, narrows the
 * list to errors whose message, module or probable cause contains it.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Logger;

public class ErrorLogListViewController
  extends SDTableRetrieverAction
{
  private static Logger logger = Logger.getLogger(ErrorLogListViewController.class.getName());
  
  
  @Override
  public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)
    throws Exception
  {
    // The request attribute wins and the state parameter is the fallback. Whichever value is found
    // is saved back into the view state, so later requests for the same view keep the same filter.
    String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
    if (forwardedFrom == null) {
      forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
    }
    if (forwardedFrom != null) {
      viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
    }
    if (forwardedFrom == null) {
      return getErrorLogQuery(viewCtx, null);
    }
    // Surrounding asterisks make each LIKE a contains match; for forwardedFrom "Mail" the pattern
    // is "*Mail*", and the three criteria are ORed so a hit in any one column qualifies.
    forwardedFrom = "*" + forwardedFrom + "*";
    Criteria criteria = null;
    Criteria c1 = new Criteria(Column.getColumn("ErrorLog", "MESSAGE"), forwardedFrom, QueryConstants.LIKE, false);
    criteria = c1;
    Criteria c2 = new Criteria(Column.getColumn("ErrorLog", "ERRORMODULE"), forwardedFrom, QueryConstants.LIKE, false);
    criteria = criteria.or(c2);
    Criteria c3 = new Criteria(Column.getColumn("ErrorLog", "PROBABLECAUSE"), forwardedFrom, QueryConstants.LIKE, false);
    criteria = criteria.or(c3);
    return getErrorLogQuery(viewCtx, criteria);
  }
  
  private SelectQuery getErrorLogQuery(ViewContext viewCtx, Criteria criteria)
    throws Exception
  {
    String tableName = "ErrorLog";
    Table tb = Table.getTable(tableName);
    SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
    String[] baseColumns = {"OWNERID" };
    String[] derivedColumns = {"USER_ID" };
    // A left join keeps error rows that have no matching owner; their Performed_By is then null,
    // which the transformer shows as the system user.
    Join join2 = new Join("ErrorLog", "AaaUser", baseColumns, derivedColumns, Join.LEFT_JOIN);
    sqImpl.addJoin(join2);
    // Passing false sorts ERRORLOGID descending, so the highest id comes first.
    sqImpl.addSortColumn(new SortColumn(Column.getColumn(tableName, "ERRORLOGID"), false));
    Range range = new Range(1, 10);
    sqImpl.setRange(range);
    sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORLOGID", "Error_ID"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "MESSAGE", "Error_Message"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "ERRORMODULE", "Error_Module"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "SUBERRORMODULE", "Sub_Error_Module"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "ACTION", "Action"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "TYPE", "Type"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "OCCURREDTIME", "Occurred_At"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "PROBABLECAUSE", "Probable_Cause"));
    sqImpl.addSelectColumn(Column.getColumn(tableName, "HASATTACHMENT", "HasAttachments"));
    sqImpl.addSelectColumn(Column.getColumn("ErrorLog", "OWNERID"));
    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "Performed_By"));
    if (criteria != null) {
      sqImpl.setCriteria(criteria);
    }
    // The range of 1 to 25 is set on the query returned by getModifiedQuery, so that is the range
    // the returned query carries, not the earlier 1 to 10.
    SelectQuery errorLogQuery = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sqImpl);
    RelationalAPI.getInstance().getSelectSQL(errorLogQuery);
    errorLogQuery.setRange(new Range(1, 25));
    return errorLogQuery;
  }
  
  public String getTitle(ViewContext vc)
  {
    return SDDataManager.getInstance().getProductName();
  }
}

/*
 * Builds the SelectQuery for the invitees table view from search inputs in the request. Each input
 * is read from request attributes or parameters, falls back to the view's state parameters, and is
 * written back to state so it survives paging and refresh. A TYPE parameter uses a ready-made
 * usercriteria request attribute. Otherwise forwardedFrom is turned into user search criteria, and
 * a startsWith value adds a first-name prefix filter on top. A GlobalConfig setting and the
 * calling module decide whether the base query covers all users or only requesters.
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
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDInviteesListViewController extends TableRetrieverAction
{
  private static Logger logger = Logger.getLogger(FDInviteesListViewController.class.getName());

  @Override
  public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
  {
    logger.log(java.util.logging.Level.INFO, "Fetching select query for requester called.");
    
    Criteria c = null;
    boolean search = false;
    
    String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
    String searchType = null;
    // TYPE is read only from the request, never from state, so it does not persist between
    // refreshes.
    if(viewCtx.getRequest().getParameter("TYPE") != null)
    {
    	searchType = viewCtx.getRequest().getParameter("TYPE");
    }
    logger.log(java.util.logging.Level.INFO, "Search2 from : {0}", searchType);
    if (forwardedFrom == null) {
      forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
    }

    if ((forwardedFrom != null) || (searchType != null)) {

      // When TYPE is present it takes precedence: the usercriteria attribute is used, and
      // forwardedFrom is neither trimmed nor saved to state.
      if (searchType != null) {
        c = (Criteria)viewCtx.getRequest().getAttribute("usercriteria");
        logger.log(java.util.logging.Level.INFO, "c:::::::::::::::::::::::: {0}", c);
      } else {
        forwardedFrom = forwardedFrom.trim();
        logger.log(java.util.logging.Level.INFO, "forwardedFrom:::::::::::::::::::::::: {0}", forwardedFrom);
        viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
        c = getSearchCriteria(forwardedFrom);
      }
      search = true;
    }
    logger.log(java.util.logging.Level.INFO, "forwarded from : {0}", forwardedFrom);

    String contextSearch = (String)viewCtx.getRequest().getAttribute("startsWith");
    if (contextSearch == null) {
      contextSearch = (String)viewCtx.getStateParameter("startsWith");
    }

    // A startsWith value narrows whatever criteria was set above, so both filters apply.
    if (contextSearch != null) {
      contextSearch = contextSearch.trim();
      viewCtx.setStateParameter("startsWith", contextSearch);
      Criteria startCriteria = getStartSearchCriteria(contextSearch);
      c = (c == null) ? startCriteria : c.and(startCriteria);
      search = true;
    }
    logger.log(java.util.logging.Level.INFO, "startsWith from : {0}", contextSearch);

    String fromModule = (String)viewCtx.getRequest().getAttribute("fromModule");
    if (fromModule == null) {
      fromModule = (String)viewCtx.getStateParameter("fromModule");
    }

    if (fromModule != null) {
      viewCtx.setStateParameter("fromModule", fromModule);
    }

    String popup = viewCtx.getRequest().getParameter("pop");
    if (popup == null) {
      popup = (String)viewCtx.getStateParameter("pop");
    }

    if (popup != null) {
      viewCtx.setStateParameter("pop", popup);
    }

    logger.log(java.util.logging.Level.INFO, "Pop up {0}", popup);

    logger.log(java.util.logging.Level.INFO, "From module : {0}, select query criteria {1}", new Object[] { fromModule, c });

    return getSelectQuery(c, fromModule, searchType);
  }

  private Criteria getStartSearchCriteria(String startsWith) throws Exception
  {
    Criteria criteria = null;
    // The "*" wildcard makes this a prefix match, so "Jo" becomes the pattern "Jo*" on
    // AaaUser.FIRST_NAME.
    String keyword = startsWith + "*";
    criteria = new Criteria(new Column("AaaUser", "FIRST_NAME"), keyword, QueryConstants.LIKE, false);

    return criteria;
  }

  private Criteria getSearchCriteria(String forwardedFrom) throws Exception
  {
    return AdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom);
  }

	private SelectQuery getSelectQuery(Criteria c, String fromModule, String search) throws Exception
	{
		logger.log(java.util.logging.Level.INFO, "Before getting SelectQuery");
		logger.log(java.util.logging.Level.INFO, "fromModule  inside getSelectQuery(): {0}", fromModule);
		SelectQuery sq = null;
		// Reads PARAMVALUE for the RequesterFeatures/RequesterSearch setting, which is null when
		// no row exists.
		Criteria criteria = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("GlobalConfig", "PARAMETER"), "RequesterSearch", QueryConstants.EQUAL));
		String userSearchFltr = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", criteria, "PARAMVALUE");
		logger.log(java.util.logging.Level.INFO," userSearchFltr >>>>>>>>>>>>>>>>>>> "+userSearchFltr);
		// The all-users query is used only when a module is given and the setting is not
		// RequesterOnly; every other case uses the requester query. For example, fromModule "move"
		// with no setting gives all users, while a null fromModule gives requesters whatever the
		// setting.
		if(fromModule != null && (userSearchFltr == null || !userSearchFltr.equals("RequesterOnly")))
		{
			if(userSearchFltr == null || !userSearchFltr.equals("RequesterOnly"))
				sq = AdminSelectQueryUtil.getInstance().getAllUserSelectQuery(c);
		}
		else
			sq = AdminSelectQueryUtil.getInstance().getUserSelectQuery(c);

		// For the "move" module, or any TYPE search, AaaUser is left-joined to UserLocation on
		// USER_ID = USERID and c is set as the query's criteria. The left join keeps users who
		// have no location row.
		if (("move".equals(fromModule)) || (search != null)) {
			logger.log(java.util.logging.Level.INFO, "criteria  inside getSelectQuery(): {0}", c);
			Join userLocationJoin = new Join("AaaUser", "UserLocation", new String[] { "USER_ID" }, new String[] { "USERID" }, Join.LEFT_JOIN);
			sq.addJoin(userLocationJoin);
			sq.setCriteria(c);
		}
		sq.addSelectColumn(new Column("Requester_Fields", "*"));
		logger.log(java.util.logging.Level.INFO, "SelectQuery framed for fetching workorder view : {0}", sq);
		
		// The modified query from RelationalAPI is what gets returned. The getSelectSQL call's
		// result is not used.
		SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
		return qry;
	}

  /**
   * The view title is always the product name, whatever the context.
   */
  public String getTitle(ViewContext vc)
  {
    return SDDataManager.getInstance().getProductName();
  }
}

/*
 * Builds the query for a requester list table view from search inputs found on the request or in
 * the view state, then picks a base user query by configuration. fetchAndCacheSelectQuery reads
 * the forwardedFrom, TYPE, startsWith, fromModule and pop inputs, taking each from the request
 * first and otherwise from the view's state parameters, and writes most of them back into state so
 * later requests for the view keep them. It ANDs in a condition that leaves out each craft person
 * and passes the combined criteria to getSelectQuery. That method chooses the base query, may add
 * a location join and an active-status filter, and adds the requester field columns.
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
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FDAdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDRequesterListViewController extends TableRetrieverAction {
	private static Logger logger = Logger.getLogger(FDRequesterListViewController.class.getName());

        @Override
        public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
                logger.log(Level.INFO, "Fetching select query for requester called.");
                Criteria c = null;
                boolean search = false;
                // forwardedFrom, like startsWith, fromModule and pop below, comes from the current
                // request first and falls back to the value saved in the view state, so a later
                // request without it still gets the earlier search.
                String forwardedFrom = (String) viewCtx.getRequest().getAttribute("forwardedFrom");
				String type =null;
				if(viewCtx.getRequest().getParameter("TYPE") != null){
					type=viewCtx.getRequest().getParameter("TYPE");
				}
				logger.log(Level.INFO,"search2 from : {0}",type);
                if(forwardedFrom==null){
                        forwardedFrom = (String) viewCtx.getStateParameter("forwardedFrom");
                }
                if(forwardedFrom != null || type != null) {
					// TYPE takes priority: when it is present, the criteria are whatever the
					// forwarding code put in the usercriteria request attribute, which may be
					// null, and forwardedFrom is neither trimmed nor saved to state.
					if(type != null){
						c = (Criteria)viewCtx.getRequest().getAttribute("usercriteria");
						logger.log(Level.INFO,"c:::::::::::::::::::::::: {0}",c);
					}
					else{
						// Trimmed before saving, so the stored value and the criteria built from
						// it agree.
						forwardedFrom = forwardedFrom.trim();
                        logger.log(Level.INFO,"forwardedFrom:::::::::::::::::::::::: {0}",forwardedFrom);
                        viewCtx.setStateParameter("forwardedFrom",forwardedFrom);
                        c = getSearchCriteria(forwardedFrom);
					}
                    search = true;
					
                }
				logger.log(Level.INFO,"forwarded from : {0}",forwardedFrom);
                String contextSearch = (String) viewCtx.getRequest().getAttribute("startsWith");
                if(contextSearch==null){
                        contextSearch = (String) viewCtx.getStateParameter("startsWith");
                }
                if(contextSearch != null){
                
                        // Trimmed and stored before the prefix criterion is built; for example "
                        // Jo " is saved as "Jo" and becomes a FIRST_NAME LIKE "Jo*" condition.
                        contextSearch = contextSearch.trim();
                        viewCtx.setStateParameter("startsWith",contextSearch);
                        // A startsWith value narrows any criteria built above.
                        Criteria startCriteria = getStartSearchCriteria(contextSearch);
                        c = (c == null) ? startCriteria : c.and(startCriteria);
                        search = true;
                }
                logger.log(Level.INFO,"startsWith from : {0}",contextSearch);
                String fromModule = (String)viewCtx.getRequest().getAttribute("fromModule");
                if(fromModule == null){
                        fromModule = (String) viewCtx.getStateParameter("fromModule");
                }
                // Saving fromModule keeps later requests on the same branch in getSelectQuery: the
                // all-user query and the move-specific filtering.
                if(fromModule !=null){
                        viewCtx.setStateParameter("fromModule",fromModule);
                }
                String popup= viewCtx.getRequest().getParameter("pop");
                if(popup== null){
                        popup= (String) viewCtx.getStateParameter("pop");
                }
                if(popup != null){
                        viewCtx.setStateParameter("pop",popup);
                }
                logger.log(Level.INFO,"Pop up {0}",popup);
                logger.log(Level.INFO,"From module : {0}, select query criteria {1}",new Object[]{fromModule,c});
				// exclude every craft person from the requester list
				Criteria cpcri = null;
                // Each key of the craft person table becomes a USER_ID != key condition, and these
                // are ANDed together; craft persons with IDs 5 and 9 give (USER_ID != 5) AND
                // (USER_ID != 9). The values are only logged.
                Hashtable cpHash = FDAssetUtil.getInstance().getAllCraftPerson();
                if(cpHash != null && cpHash != null && cpHash.size() > 0){
                    Enumeration cIDEnum = cpHash.keys();
                    while( cIDEnum.hasMoreElements()){
                            Object key = cIDEnum.nextElement();
                            String val = (String)cpHash.get(key);
                            logger.log(Level.INFO,"CP for key {0} value {1}",new Object[]{key, val});
							Criteria cp1 = new Criteria(new Column("AaaUser","USER_ID"), key, QueryConstants.EQUAL);
                            cp1=cp1.negate();
							cpcri = cpcri == null ? cp1 : cpcri.and(cp1);
					}
				}
				// Merges the search criteria with the craft person exclusion; either part may be
				// null, and c stays null only when both are.
				if(c != null)
                    c = cpcri == null ? c:c.and(cpcri);
                else
                    c = cpcri != null ? cpcri:null;
                logger.log(Level.INFO,"final Criteria::::::::::::::c : {0}",c);
                return getSelectQuery(c,fromModule,type);
        }

        /**
         * Appends the * wildcard so the LIKE matches first names that begin with the typed text;
         * for example "Ann" becomes "Ann*".
         */
        private Criteria getStartSearchCriteria(String startsWith) throws Exception {
                String keyword = startsWith + "*";
                return new Criteria(new Column("AaaUser", "FIRST_NAME"),keyword, QueryConstants.LIKE, false);
        }
        private Criteria getSearchCriteria(String forwardedFrom) throws Exception {
                return FDAdminSelectQueryUtil.getInstance().getUserSearchCriteria(forwardedFrom);
        }

        /**
         * The base query depends on the RequesterFeatures / RequesterSearch GlobalConfig value.
         * The all-user query is used only when fromModule is set and that value is not
         * RequesterOnly. Every other case, including a missing setting with no fromModule, uses
         * the user query.
         */
        private SelectQuery getSelectQuery(Criteria c, String fromModule,String type) throws Exception {
                logger.log(Level.INFO,"Before getting SelectQuery");
                logger.log(Level.INFO,"fromModule  inside getSelectQuery(): {0}",fromModule);
                SelectQuery sq = null;
                Criteria criteria = new Criteria(new Column("GlobalConfig","CATEGORY"), "RequesterFeatures", QueryConstants.EQUAL);
                criteria = criteria.and(new Criteria(new Column("GlobalConfig","PARAMETER"), "RequesterSearch", QueryConstants.EQUAL));
                String userSearchFltr = (String)DBUtilities.getInstance().getResultObject("GlobalConfig",criteria,"PARAMVALUE");
                logger.log(Level.INFO," userSearchFltr >>>>>>>>>>>>>>>>>>> "+userSearchFltr);
                if(fromModule != null && (userSearchFltr == null || !userSearchFltr.equals("RequesterOnly"))){

                        sq = FDAdminSelectQueryUtil.getInstance().getAllUserSelectQuery(c);
                }
                else if(userSearchFltr == null || !userSearchFltr.equals("RequesterOnly")){
                        sq = FDAdminSelectQueryUtil.getInstance().getUserSelectQuery(c);
                }
                else{
                        sq = FDAdminSelectQueryUtil.getInstance().getUserSelectQuery(c);
                }

                // For the move module or any TYPE search, the left join to UserLocation keeps
                // users who have no location row. The criteria also gain an SDUser STATUS = ACTIVE
                // condition before being set on the query.
                if((fromModule !=null && fromModule.equals("move")) || type !=null)
				{
						logger.log(Level.INFO,"criteria  inside getSelectQuery(): {0}",c);
						Join joinul = new Join("AaaUser","UserLocation",new String[]{"USER_ID"},new String[]{"USERID"},Join.LEFT_JOIN);
						sq.addJoin(joinul);
						Criteria statuscriteria = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
						c = c == null ? statuscriteria : c.and(statuscriteria);
						sq.setCriteria(c);
			
				}

                // Adds every Requester_Fields column to the selected columns.
                sq.addSelectColumn(new Column("Requester_Fields","*"));
                logger.log(Level.INFO,"SelectQuery framed for fetching workorder view : {0}",sq);
                // Returns the query as rewritten by RelationalAPI.getModifiedQuery, not the one
                // built above.
                SelectQuery qry= (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sq);
		RelationalAPI.getInstance().getSelectSQL(qry);
                return qry ;
        }

	/**
	 * The view title is always the product name, whatever the view context holds.
	 */
	public String getTitle(ViewContext vc){
		return SDDataManager.getInstance().getProductName();
	}
}

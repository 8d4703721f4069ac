/*
 * Supplies the query behind a table view of craft persons. It takes the view's configured select
 * query and narrows it to rows whose CraftPersonDefinition STATUS is ACTIVE, keeping any criteria
 * the view already had. The page title is the product name.
 */
package com.adventnet.facilities.maintenance.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FDCraftPersonListController extends TableRetrieverAction {
	
	private static Logger logger=Logger.getLogger(FDCraftPersonListController.class.getName());

        public FDCraftPersonListController (){
            
        }

        @Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception {
            DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
            Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig", 2);
            // The value read from the view configuration selects the base query that the status
            // filter is added to.
            SelectQuery query = getSelectQuery(customViewId, viewCtx);
            Criteria existingCrit = query.getCriteria();
            logger.log(Level.INFO, "inside FDCraftPersonListController");
            logger.log(Level.INFO, "existingCrit:::::{0}", existingCrit);
            // Restrict the list to craft persons whose status is ACTIVE
            Criteria newCriteria = new Criteria(new Column("CraftPersonDefinition","STATUS"), "ACTIVE", QueryConstants.EQUAL);

            logger.log(Level.INFO, "newCriteria:::::{0}", newCriteria);
            // With no existing filter, the status filter stands alone. Otherwise it is ANDed, so
            // an existing filter A becomes A AND STATUS = ACTIVE.
            if(existingCrit==null){
                existingCrit = newCriteria;
            }
            else{
                 existingCrit = existingCrit.and(newCriteria);
            }
            logger.log(Level.INFO, "existingCrit:::::{0}", existingCrit);

            // This is needed even in the null case, where the status filter was never attached to
            // the query before this call.
            query.setCriteria(existingCrit);

            return query;
	}
        public String getTitle(ViewContext vc){
             return SDDataManager.getInstance().getProductName();
        }
}

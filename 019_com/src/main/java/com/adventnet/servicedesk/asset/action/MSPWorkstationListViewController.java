/*
 * Adjusts the workstation list query for use across accounts. Before the inherited query is built,
 * a selected domain that does not belong to the current account is cleared. Afterwards the site id
 * is added as the accountsite column. The checked domain is written back to both the request
 * attribute and the view state, so the inherited query and later requests read the same value.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPWorkstationListViewController extends WorkstationListViewController
{
     private static Logger logger = Logger.getLogger(MSPWorkstationListViewController.class.getName());
    public SelectQuery fetchAndCacheSelectQuery (ViewContext viewCtx) throws Exception {
                logger.log(Level.INFO, "============================MSPWorkstationListViewController Fetching select query called.");
                // The request attribute is preferred, with the view state parameter as fallback.
                String domainType = (String)viewCtx.getRequest().getAttribute("SelectedDomainType");
                if(domainType == null){
                    domainType = (String)viewCtx.getStateParameter("SelectedDomainType");
                }
                // The values -1 and 0 skip the account check and pass through unchanged.
                if(domainType != null && !"-1".equals(domainType) && !"0".equals(domainType)){
                    domainType = checkDomainTypeForAccount(domainType);
                    viewCtx.getRequest().setAttribute("SelectedDomainType", domainType);
                    viewCtx.setStateParameter("SelectedDomainType", domainType);
                }
                logger.log(Level.INFO, "SelectedDomainType is {0}", domainType);
                SelectQuery sql = super.fetchAndCacheSelectQuery(viewCtx);
                String forwardedFrom = (String)viewCtx.getRequest().getAttribute("forwardedFrom");
                String contextSearch = (String)viewCtx.getRequest().getAttribute("contextSearch");
                String assetType = (String)viewCtx.getRequest().getAttribute("SelectedAssetType");
                // For forwarded or context-search requests, or asset type 2 or 3, the site column
                // is wrapped in a max aggregate; for other types, e.g. 1, it is added bare.
                if( forwardedFrom != null || contextSearch != null || (assetType != null && (assetType.equals("2") || assetType.equals("3"))) ) {
                    sql.addSelectColumn(ServiceDeskUtil.getInstance().addMaxAggregateFunction(Column.getColumn("ResourceLocation", "SITEID","accountsite")));
                    return sql;
                }
                sql.addSelectColumn(Column.getColumn("ResourceLocation", "SITEID","accountsite"));
                return sql;
            }

    /**
     * Returns domainId when no account is set, or when the account's domain data has a DomainInfo
     * row with that id; otherwise returns null, which the caller stores as the selection.
     */
    private String checkDomainTypeForAccount(String domainId) throws Exception{
        Long accountId = new Long("0");
        HashMap resources  = MSPThreadLocal.get();
        if(resources != null) {
            try {
                // A missing entry makes new Long(null) throw NumberFormatException; it is caught,
                // the account stays 0, and the domain is kept.
                accountId = new Long((String)resources.get("1"));
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(accountId == 0) return domainId;
        DataObject domains = MSPAssetUtil.getInstance().getDomainDO(accountId);
        if(domains.containsTable("DomainInfo")) {
            Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainId, QueryConstants.EQUAL);
            if(domains.getRow("DomainInfo",c) != null) return domainId;
        }
        return null;
    }
}

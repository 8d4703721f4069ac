/*
 * Builds the database query behind the SLA definition list view and, as a side effect, stores the
 * chosen site as the user's site preference. The site comes from the SITEID request parameter,
 * else from the stored ADMIN_USERSITEPREFERENCE personalization mapped through getReferedSiteID,
 * else the default site. A "SiteId" request attribute is used only when that leaves no usable
 * value. The preference is saved through the personalization add API before the SLA columns, the
 * ORDERID sort and the site filter are added. The page title is the product name.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.AdminOperationalUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;
import com.calvodex.servicedesk.common.util.PersonalizationUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SLADefListViewController extends SDTableRetrieverAction
{
    private static Logger logger = Logger.getLogger(SLADefListViewController.class.getName());
    /*
     * Builds the select query for the SLA definition list: adds the extra select columns,
     * the ORDERID sort column and the site / non-service SLA criteria for each request.
     */

    @Override
        public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
                com.adventnet.persistence.DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
                // The CVNAME of the view's table configuration selects which base query
                // getSelectQuery returns.
                Object customViewId = tableViewDO.getFirstValue("ACTableViewConfig","CVNAME");
                SelectQuery query = this.getSelectQuery( customViewId, viewCtx );
                
                /* The following code is used to set the new selected site's id to the DB.
                 * As site selection will be a part of url parameters, the site preference for the user should be changed when a different site is selected.
                 */
                String siteIDStr = viewCtx.getRequest().getParameter("SITEID");
                // A referSiteID state parameter overrides the site saved as the preference, but
                // the SLA filter below still uses siteID.
                String referSiteID = (String) viewCtx.getStateParameter("referSiteID");
                
                if (siteIDStr == null) {
                    siteIDStr = PersonalizationUtil.getInstance().getUserPersonalization("ADMIN_USERSITEPREFERENCE", "id");
                    // A stored "-1" is replaced by the default site id before it is passed to
                    // getReferedSiteID.
                    if("-1".equals(siteIDStr)) {
                        siteIDStr = ServiceDeskUtil.getInstance().getDefaultSiteId().toString();
                    }
                    if (siteIDStr != null) {
                        // When getReferedSiteID returns null the default site is used, so this
                        // branch ends with a non-null string whenever the personalization lookup
                        // gave one.
                        Long temp = AdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteIDStr),6);
                        if (temp != null) {
                            siteIDStr = temp.toString();
                        }
                        else {
                            siteIDStr = ServiceDeskUtil.getInstance().getDefaultSiteId().toString();
                        }
                    }
                }
                // The default site is kept only if siteIDStr is null or the literal "null" and
                // there is no "SiteId" attribute; for example SITEID=5 gives siteID 5, while a
                // non-numeric string makes the Long constructor throw NumberFormatException.
                Long siteID = ServiceDeskUtil.getInstance().getDefaultSiteId();
                if((siteIDStr != null) && !"null".equals(siteIDStr)) {
                    siteID = new Long(siteIDStr);
                }
                else if(viewCtx.getRequest().getAttribute("SiteId")!= null) {
                    siteID =  new Long((String) viewCtx.getRequest().getAttribute("SiteId"));
                }
                org.json.JSONObject inputData = new org.json.JSONObject();
                org.json.JSONObject data = new org.json.JSONObject();
                // The id saved is referSiteID when it is set and not "null", otherwise siteID, and
                // the default site only when siteID is null.
                if(referSiteID != null && !referSiteID.equals("null")) {
                    data.put("id", referSiteID);
                }
                else if(siteID != null){
                    data.put("id", siteID.toString());
                }
                else {
                    data.put("id", ServiceDeskUtil.getInstance().getDefaultSiteId().toString());
                }
                inputData.put("data", data.toString());
                inputData.put("key", "ADMIN_USERSITEPREFERENCE");
                inputData.put("is_userbased", "true");
                inputData.put("is_portalspecific","true");
                // This call runs every time the query is built, so merely opening the list with a
                // new SITEID changes the user's stored site.
                SDPAPIUtil.invokeAddAPI("personalization", null, inputData, null, false, false, false, false, null,false,false);
        
                query.addSelectColumn(new Column("SLADefinition","FR_DUEBYDAYS"));
                query.addSelectColumn(new Column("SLADefinition","FR_DUEBYHOURS"));
                query.addSelectColumn(new Column("SLADefinition","FR_DUEBYMINUTES"));
                query.addSelectColumn(new Column("SLADefinition","IS_FR_ENABLED"));
                query.addSelectColumn(new Column("SLADefinition","ISDELETED"));
                query.addSortColumn(new SortColumn(Column.getColumn("SLADefinition", "ORDERID"), true));
                // Only SLA definitions of the resolved site whose ISSERVICESLA is false are
                // listed, which leaves service SLAs out.
                Criteria reqSLA = new Criteria(Column.getColumn("SLADefinition", "SITEID"), siteID, QueryConstants.EQUAL);
                reqSLA = reqSLA.and(new Criteria(Column.getColumn("SLADefinition", "ISSERVICESLA"), false, QueryConstants.EQUAL));
                // Set the criteria
                query.setCriteria(reqSLA);
                logger.log(Level.FINE,"Query is {0}", query);
                return query;
        }

        @Override
        public String getTitle(ViewContext vc)
        {
            // The title does not depend on the view context; it is always the product name from
            // SDDataManager.
            return SDDataManager.getInstance().getProductName();
        }

}

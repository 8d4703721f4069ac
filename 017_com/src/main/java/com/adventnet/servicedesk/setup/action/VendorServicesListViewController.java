/*
 * Builds the list query for vendor services. fetchAndCacheSelectQuery takes the format from the
 * request, else from saved view state, and writes it back to view state so later requests keep it.
 * It then builds the query with getServicesSelectQuery and returns the query as modified by
 * RelationalAPI. The query reads ServiceInfo, left-joined to the service type and GL code tables,
 * and filters on ISDELETED according to the format. Results are sorted by service name, with an
 * initial range of (1, 25).
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.servicedesk.common.listview.SDTableRetrieverAction;

import java.util.logging.Level;
import java.util.logging.Logger;

public class VendorServicesListViewController extends SDTableRetrieverAction{
     private static Logger logger = Logger.getLogger(VendorServicesListViewController.class.getName());
     
    public VendorServicesListViewController() {
        
    }

    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
        SelectQuery sq;
        logger.log(Level.INFO, "VendorServicesListViewController");
        String format = null;
        // The request parameter takes precedence over the stored state; the result is written back
        // even when it is null.
        if (viewCtx.getRequest().getParameter("format") != null) {
            format   = viewCtx.getRequest().getParameter("format");
        } else if (viewCtx.getStateParameter("format") != null) {
            format   = (String) viewCtx.getStateParameter("format");
        }
        viewCtx.setStateParameter("format", format);
        logger.log(Level.INFO, "Format :--> "+format);
        sq  = getServicesSelectQuery(format);
        logger.log(Level.FINE,"Audit change Query"+RelationalAPI.getInstance().getSelectSQL(sq));
        return (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(sq);
    }
    
    public String getTitle(ViewContext vc) {
        return SDDataManager.getInstance().getProductName();
    }
    
    public SelectQuery getServicesSelectQuery(String format) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ServiceInfo"));  //No I18N
        sqImpl.setRange(new Range(1, 25));
        
        // LEFT joins keep services that have no service type or GL code, leaving those columns
        // empty.
        sqImpl.addJoin(new Join("ServiceInfo", "VendorServicesType", new String[]{"VENDORSERVICESTYPEID"}, new String[]{"VENDORSERVICESTYPEID"}, Join.LEFT_JOIN)); //No I18N
        sqImpl.addJoin(new Join("ServiceInfo", "PurchaseGLCodes", new String[]{"GLCODEID"}, new String[]{"GLCODEID"}, Join.LEFT_JOIN));
        // A null format, the text "null" or "active" lists services with ISDELETED false; any
        // other value, such as "deleted", lists those with ISDELETED true.
        if(format != null && !"null".equals(format) && !"active".equals(format))
        {
           sqImpl.setCriteria(new com.adventnet.ds.query.Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), true, com.adventnet.ds.query.QueryConstants.EQUAL)); //No i18n 
        }
	else{
	   sqImpl.setCriteria(new com.adventnet.ds.query.Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), false, com.adventnet.ds.query.QueryConstants.EQUAL)); //No i18n
	}
          
        SortColumn sc = new SortColumn(Column.getColumn("ServiceInfo", "SERVICENAME"), true);
        sqImpl.addSortColumn(sc);
        
        // SERVICEINFOID is selected under two aliases so the checkbox and edit columns each have
        // their own property; the transformer reads the id through editVendorService.
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "SERVICEINFOID", "VendorServicesCheckBox"));
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "SERVICEINFOID", "editVendorService"));
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "SERVICENAME", "vendorservicename"));
        
        sqImpl.addSelectColumn(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPEID", "vendorservicestypeid"));
        sqImpl.addSelectColumn(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPENAME", "vendorservicetype"));
        sqImpl.addSelectColumn(Column.getColumn("PurchaseGLCodes", "GLCODEID", "glcodeid"));
        sqImpl.addSelectColumn(Column.getColumn("PurchaseGLCodes", "GLCODE", "serviceglcode"));
        
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "PARTNO", "servicepartno"));
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "DESCRIPTION", "servicedescription"));
        
        logger.log(Level.INFO, "VendorService Query"+RelationalAPI.getInstance().getSelectSQL(sqImpl));
        return sqImpl;
    }
}

/*
 * Extends the parent notification factory with a lazily created, shared instance and widens the
 * notification query for requests. Callers get the single instance from getInstance and then call
 * getSelectQuery. For the Request module, it appends left joins from WorkOrder through its product
 * links to the component definition, type, vendor and product fields tables, and selects all their
 * columns.
 */
package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.calvodex.mdh.MDHSettings;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPNotificationFactory extends MSPNotificationFactory {

    private static SCPNotificationFactory scpNotificationFactory = null;
    private Logger logger = Logger.getLogger(SCPNotificationFactory.class.getName());
    
    private SCPNotificationFactory() throws Exception 
    {
        logger.log(Level.INFO, " SCPNotificationFactory private constructor ");
    }
    /**
     * Synchronized so that concurrent first calls create at most one instance; later calls return
     * the stored one.
     */
    public static synchronized SCPNotificationFactory getInstance() throws Exception {    	
    	if (scpNotificationFactory == null) {
    		scpNotificationFactory = new SCPNotificationFactory();
        }
        return scpNotificationFactory;
    }

    @Override
    public SelectQueryImpl getSelectQuery(String moduleName, Object id)
    {
    	SelectQueryImpl sq = super.getSelectQuery(moduleName, id);
    	// Add the product (component) tables of the request to the query
        if ("Request".equals(moduleName)) {
            // Left joins keep a request that has no linked product, with its component columns
            // coming back null; a request linked to two products yields two rows.
            Join workOrderProductJoin = new Join("WorkOrder", "WorkOrder_Product", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"},Join.LEFT_JOIN);
            sq.addJoin(workOrderProductJoin);
            Join componentJoin = new Join("WorkOrder_Product","ComponentDefinition",new String[]{"PRODUCT_ID"},new String[]{"COMPONENTID"},Join.LEFT_JOIN);
            sq.addJoin(componentJoin);
            Join componentTypeJoin = new Join("ComponentDefinition","ComponentType",new String[]{"COMPONENTTYPEID"},new String[]{"COMPONENTTYPEID"},Join.LEFT_JOIN);
            sq.addJoin(componentTypeJoin);
            Join componentVendorJoin = new Join("ComponentDefinition","ComponentVendor",new String[]{"COMPONENTID"},new String[]{"COMPONENTID"},Join.LEFT_JOIN);
            sq.addJoin(componentVendorJoin);
            // The product fields table name is looked up at run time; the select column below
            // repeats this lookup and must get the same name to match this join.
            Join productFieldsJoin = new Join("ComponentDefinition", MDHSettings.getInstance().getDynamicTableName("Product_Fields"), new String[]{"COMPONENTID"}, new String[]{"PRODUCTID"},Join.LEFT_JOIN);
            sq.addJoin(productFieldsJoin);
            sq.addSelectColumn(Column.getColumn("ComponentDefinition", "*"));
            sq.addSelectColumn(Column.getColumn("ComponentType", "*"));
            sq.addSelectColumn(Column.getColumn("ComponentVendor", "*"));
            sq.addSelectColumn(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Product_Fields"), "*"));
        }
        // Any other module name gets the parent's query back unchanged.
        return sq;
    }
}

package com.adventnet.facilities.purchase.util;

import cb.jdynamite.JDynamiTe;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

public class FDPOUtil {

    /**
     * Holds one changed column for the purchase order history: which column changed, its old and
     * new values, and the operation.
     */
    class POHistory {
        public String RELATIVECOLUMN   = null;
        public String RELATIVECOLUMNVALUE   = null;
        public String COLUMNNAME      = null;
        public Object PREV_VALUE      = null;
        public Object CURRENT_VALUE   = null;
        public Object OPERATION       = null;
    }
     public void setPOSelectedProductInfo (String poId, Object response, String vendorId) throws Exception {
        SelectQuery sql =  new SelectQueryImpl(new Table("PurchaseOrderExt"));
          Criteria c = new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), poId, 0);
          // vendorId must be numeric, or new Long throws before the query runs.
          c = c.and(new Criteria(new Column("ComponentVendor", "VENDORID"), new Long(vendorId), 0));
          sql.setCriteria(c);
        String column11[]                            = {"PURCHASEORDEREXTID"};
        String column21[]                            = {"PURCHASEORDEREXTID"};
        Join join1 = new Join("PurchaseOrderExt","PurchaseLot", column11, column21, 1);
        sql.addJoin(join1);
        String col11[]                     = {"COMPONENTVENDORID"};
        String col12[]                     = {"COMPONENTVENDORID"};
        join1 = new Join("PurchaseOrderExt","ComponentVendor", col11, col12, 1);
        sql.addJoin(join1);
        String column22[]                            = {"COMPONENTID"};
        String column23[]                            = {"COMPONENTID"};
        Join join2 = new Join("ComponentVendor", "ComponentDefinition", column22, column23, 1);
        sql.addJoin(join2);
        sql.addSelectColumn(new Column("PurchaseOrderExt", "*"));
        sql.addSelectColumn(new Column("PurchaseLot", "*"));
        sql.addSelectColumn(new Column("ComponentVendor", "*"));
        sql.addSelectColumn(new Column("ComponentDefinition", "*"));
        // Sorting by component name sets the order of both outputs below. The LinkedHashMap at the
        // request branch keeps this order.
        sql.addSortColumn(new SortColumn(new Column("ComponentDefinition", "COMPONENTNAME"), true));
        DataObject poitemDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        String isAlreadyPartial = "false";
        // With no matching rows, nothing is set on the request or the template.
        if (poitemDO.containsTable("PurchaseOrderExt")) {
            Iterator rows = poitemDO.getRows("PurchaseOrderExt");
            String tmp_ids = null;
            // Any response that is neither a request nor a JDynamiTe template is ignored.
            if (response instanceof HttpServletRequest) {
                HttpServletRequest req = (HttpServletRequest) response;
                HashMap selected_product = new LinkedHashMap();
                FDItemList list = null;
                Row row = null;
                double subTotal = 0;
                while (rows.hasNext()) {
                    row = (Row) rows.next();
                    list = new FDItemList();
                    list.ID = row.get("COMPONENTID").toString();
                    list.PRICE = row.get("PRICE").toString();
                    list.QUANTITYORDERED = row.get("QUANTITYORDERED").toString();
                    // A single PurchaseLot row for any item marks the whole order as already
                    // partial.
                    Row purLot = poitemDO.getRow("PurchaseLot", new Criteria(new Column("PurchaseLot", "PURCHASEORDEREXTID"), row.get("PURCHASEORDEREXTID"), 0));
                    if (purLot != null) {
                        list.quantityreceived = purLot.get("QUANTITYRECEIVED").toString();
                        isAlreadyPartial = "true";
                    } else {
                        list.quantityreceived = "0";
                    }
                    // The map is keyed by component id, so a later row with the same id replaces
                    // the earlier entry. subTotal still adds both rows.
                    selected_product.put(list.ID, list);
                    // For example, quantity 3 at price 12.5 adds 37.5. QUANTITYORDERED must parse
                    // as a whole number.
                    subTotal += new Long(list.QUANTITYORDERED).longValue() * new Double(list.PRICE).doubleValue();
                }
                req.setAttribute("isAlreadyPartial", isAlreadyPartial);
                req.setAttribute("subTotal", new Double(subTotal));
                req.setAttribute("selected_vendorItems", selected_product);
            }else if (response instanceof JDynamiTe) {
                HashMap all_products = new FDPOUtil().getAllComponents(new Long(vendorId), null);
                JDynamiTe dynamiTe = (JDynamiTe) response;
                int i = 1;
                Row row = null;
                double subTotal = 0, productPrice = 0;
                long productOrdered = 0;
                while (rows.hasNext()) {
                    row = (Row) rows.next();
                    dynamiTe.setVariable("INDEX", new Integer(i++).toString());
                    dynamiTe.setVariable("PRODUCTID", row.get("COMPONENTID").toString());
                    // Every COMPONENTID here must be a key in all_products, or the cast and NAME
                    // access fail.
                    dynamiTe.setVariable("NAME", ((FDItemList) all_products.get(row.get("COMPONENTID").toString())).NAME);
                    productPrice = Double.parseDouble(row.get("PRICE").toString());
                    productOrdered = Long.parseLong(row.get("QUANTITYORDERED").toString());
                    dynamiTe.setVariable("PRICE", new FDPOUtil().format(new Double(productPrice), 2, 2));
                    dynamiTe.setVariable("QUANTITYORDERED", new Long(productOrdered).toString());
                    dynamiTe.setVariable("TOTALPRODUCTPRICE", new FDPOUtil().format(new Double(productOrdered * productPrice), 2, 2));
                    // Each call emits one PRODUCT_DETAILS block from the variables set above, so
                    // those must be set first.
                    dynamiTe.parseDynElem("PRODUCT_DETAILS");
                    subTotal += (productOrdered * productPrice);
                }
                // TMPSUBTOTAL carries the raw double. SUBTOTAL carries the formatted text.
                dynamiTe.setVariable("TMPSUBTOTAL", new Double(subTotal).toString());
                dynamiTe.setVariable("SUBTOTAL", new FDPOUtil().format(new Double(subTotal), 2, 2));
            }
        }
     }
     /**
      * Adds an entry only when the trimmed text of the two values differs. So "5 " and "5" count
      * as no change. A null against "" counts as a change and is stored with both sides null.
      */
     private void addToHistoryIfApplicable(Vector historyobjs, String relativeColumn, String relColValue, String columnName, Object currValue, Object prevValue, String operation) {
            boolean hasDiff = false;
            if(currValue == null && prevValue != null) {
              hasDiff = true;
            } else if(currValue != null && prevValue == null) {
              hasDiff = true;
            } else if(currValue != null && prevValue != null) {
              if(!currValue.toString().trim().equals(prevValue.toString().trim())) {
                hasDiff = true;
              }
            }
            if(hasDiff) {
              POHistory history = new POHistory();
              history.RELATIVECOLUMN = relativeColumn;
              history.RELATIVECOLUMNVALUE = relColValue;
              history.COLUMNNAME = columnName;
              history.PREV_VALUE = (prevValue != null && !prevValue.toString().trim().equals("")) ? prevValue : null;
              history.CURRENT_VALUE = (currValue != null && !currValue.toString().trim().equals("")) ? currValue : null;
              history.OPERATION = operation;
              historyobjs.add(history);
            }
        }
}

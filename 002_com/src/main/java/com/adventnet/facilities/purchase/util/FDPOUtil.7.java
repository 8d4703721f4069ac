package com.adventnet.facilities.purchase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.purchase.form.FDPurchaseOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public class FDPOUtil {

    private static Logger logger = Logger.getLogger(FDPOUtil.class.getName());

    /**
     * One changed column of a purchase order, as written to POHistoryDiff.
     */
    class POHistory {
        public String RELATIVECOLUMN = null;
        public String RELATIVECOLUMNVALUE = null;
        public String COLUMNNAME = null;
        public Object PREV_VALUE = null;
        public Object CURRENT_VALUE = null;
        public Object OPERATION = null;
    }

    /**
     * The history row and its diff rows go into one DataObject and are saved in one add call. Each
     * diff copies HISTORYID from the parent row, which is still unsaved at that point. A null
     * historyobjs records the history row alone.
     */
    private void updateHistoryInformation (Long poID, Long modifiedBy, Long notificationID, Vector historyobjs, Long time, String reason) throws Exception {
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row pohistory = new Row("POHistory");
        pohistory.set("PURCHASEORDERID", poID);
        pohistory.set("OPERATIONOWNERID", modifiedBy);
        pohistory.set("OPERATIONTIME", time);
        pohistory.set("NOTIFICATIONID", notificationID);
        pohistory.set("COMMENTS", reason);
        dObj.addRow(pohistory);

        if(historyobjs != null) {
            int size = historyobjs.size();
            POHistory poh = null;
            for(int i = 0; i < size; i++) {
                poh = (POHistory) historyobjs.get(i);
                Row pohistorydiff = new Row("POHistoryDiff");
                pohistorydiff.set("HISTORYID", pohistory.get("HISTORYID"));
                pohistorydiff.set("COLUMNNAME", poh.COLUMNNAME);
                pohistorydiff.set("PREV_VALUE", poh.PREV_VALUE);
                pohistorydiff.set("CURRENT_VALUE", poh.CURRENT_VALUE);
                pohistorydiff.set("OPERATION", poh.OPERATION);
                // RELATIVECOLUMN_VALUE is written only together with RELATIVECOLUMN.
                if(poh.RELATIVECOLUMN != null) {
                    pohistorydiff.set("RELATIVECOLUMN", poh.RELATIVECOLUMN);
                    pohistorydiff.set("RELATIVECOLUMN_VALUE", poh.RELATIVECOLUMNVALUE);
                }
                dObj.addRow(pohistorydiff);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
    }

    /**
     * Merges the source orders into mergedTo. All orders, including the target, must share one
     * VENDORID, or an exception is thrown before any transaction begins. A null amount on any row
     * fails on unboxing.
     */
    public void mergePurchaseOrder(String mergedTo, String[] mergePOs) throws Exception {
        String[] tmpPOs = new String[ mergePOs.length + 1 ];
        for (int i = 0; i < mergePOs.length; i++) {
            tmpPOs[i] = mergePOs[i];
        }
        // The target is appended so its own amounts are counted in the totals. For example, target
        // TOTALPRICE 100.0 and one source 50.0 give 150.0.
        tmpPOs[mergePOs.length] = mergedTo;

        DataObject poDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), tmpPOs, 8));
        double discount = 0, shippingCost = 0, taxRate = 0, salesTax = 0, priceAdjustment = 0, totalAmount = 0;
        Long vendor_id = null;
        if (poDO.containsTable("PurchaseOrder")) {
            Iterator rows = poDO.getRows("PurchaseOrder");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                if (vendor_id == null) {
                    vendor_id = (Long) row.get("VENDORID");
                } else if (vendor_id.longValue() != ((Long) row.get("VENDORID")).longValue()) {
                    throw new Exception("Different vendor can't be mered");
                }
                discount += (Double) row.get("DISCOUNT");
                shippingCost += (Double) row.get("SHIPPINGPRICE");
                taxRate += (Double) row.get("ADDITIONALTAX");
                salesTax += (Double) row.get("SALESTAX");
                priceAdjustment += (Double) row.get("PRICEADJUST");
                totalAmount += (Double) row.get("TOTALPRICE");
            }
        }

        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            DataObject productDO = ResourcesUtil.getInstance().getPersistenceRemote()
                        .get("PurchaseOrderExt", new Criteria(
                                new Column("PurchaseOrderExt", "PURCHASEORDERID"),
                                mergePOs, 8));
            if (productDO.containsTable("PurchaseOrderExt")) {
                Iterator rows = productDO.getRows("PurchaseOrderExt");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set("PURCHASEORDERID", mergedTo);
                    productDO.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(productDO);
            }

            poDO = getPODataObject(mergedTo);
            if (poDO.containsTable("PurchaseOrder")) {
                Iterator rows = poDO.getRows("PurchaseOrder");
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set("SHIPPINGPRICE", new Double(shippingCost));
                    row.set("SALESTAX", new Double(salesTax));
                    row.set("PRICEADJUST", new Double(priceAdjustment));
                    row.set("ADDITIONALTAX", new Double(taxRate));
                    row.set("DISCOUNT",new Double(discount));
                    row.set("TOTALPRICE",new Double(totalAmount));
                    poDO.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            }

            // Only the source orders are summed here, and the sums are written over the target's
            // UDF_COST values.
            DataObject addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), mergePOs, 8));
            double cost1 = 0, cost2 = 0, cost3 = 0, cost4 = 0;
            if (addCostInfo.containsTable("PurchaseOrder_Fields")) {
                Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
                while (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    cost1 += (Double) row.get("UDF_COST1");
                    cost2 += (Double) row.get("UDF_COST2");
                    cost3 += (Double) row.get("UDF_COST3");
                    cost4 += (Double) row.get("UDF_COST4");
                }
            }
            addCostInfo = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder_Fields", new Criteria(new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), mergedTo, 0));
            if (addCostInfo.containsTable("PurchaseOrder_Fields")) {
                Iterator rows = addCostInfo.getRows("PurchaseOrder_Fields");
                if (rows.hasNext()) {
                    Row row = (Row) rows.next();
                    row.set("UDF_COST1", new Double(cost1));
                    row.set("UDF_COST2", new Double(cost2));
                    row.set("UDF_COST3", new Double(cost3));
                    row.set("UDF_COST4", new Double(cost4));
                    addCostInfo.updateRow(row);
                }
                ResourcesUtil.getInstance().getPersistenceRemote().update(addCostInfo);
            }

            ResourcesUtil.getInstance().getUserTransaction().commit();

            // if everything goes fine
            ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(
                    new Column("PurchaseOrder", "PURCHASEORDERID"), mergePOs, 8));
            productDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrderExt",
                                            new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), mergedTo, 0));
            HashMap hash = new LinkedHashMap();
            boolean hasDupliateProduct = false;
            if(productDO.containsTable("PurchaseOrderExt")) {
                Iterator rows = productDO.getRows("PurchaseOrderExt");
                while(rows.hasNext()) {
                    Row row = (Row) rows.next();
                    // Lines are combined only when vendor, component and price all match. The same
                    // item at two prices stays as two lines.
                    String key = row.get("COMPONENTVENDORID") + "#" + row.get("COMPONENTID") + "#" + row.get("PRICE");
                    if(hash.containsKey(key)) {
                        Long quantity = (Long) hash.get(key);
                        // Quantities add up: lines ordering 3 and 2 become one line of 5.
                        hash.put(key, (Long)(quantity + ((Long) row.get("QUANTITYORDERED"))));
                        hasDupliateProduct = true;
                    } else {
                        hash.put(key, (Long) row.get("QUANTITYORDERED"));
                    }
                }

                // The target's lines are rewritten only when something was combined. They are
                // deleted and re-added in a second transaction, in first-seen order, which the
                // LinkedHashMap keeps.
                if(hasDupliateProduct) {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("PurchaseOrderExt", "PURCHASEORDERID"), mergedTo, 0));
                    int length = hash.size();

                    if(length > 0) {
                        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        String[] tmp = null;
                        Iterator it = hash.keySet().iterator();
                        while(it.hasNext()) {
                            String key = (String)it.next();
                            tmp = key.split("#");
                            Row poext = new Row("PurchaseOrderExt");
                            poext.set("PURCHASEORDERID", mergedTo);
                            poext.set("COMPONENTVENDORID", tmp[0]);
                            poext.set("COMPONENTID", tmp[1]);
                            poext.set("PRICE", tmp[2]);
                            poext.set("QUANTITYORDERED", hash.get(key));
                            dObj.addRow(poext);
                        }
                        ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
                    }
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ServiceDeskUtil.rollback("Exception while rolling back transaction, add new PurchaseOrder.");
            throw e;
        }
    }

    /**
     * Moves each listed attachment from the user's upload folder to the dated attachment folder
     * and records the new path on the row. Exceptions are logged, not thrown. The returned flag
     * holds the result of the last rename tried; earlier results are overwritten.
     */
    private boolean moveAttachments(HttpServletRequest req, DataObject poDO, String mod, Long userID)
    {
        String date = null;
        boolean attachmentsMoved = false;
        try {
            Iterator rows = poDO.getRows("SDeskAttachment");
            Date dt = new Date(System.currentTimeMillis());
            // Locale.US keeps the folder name the same on every server locale: a three-letter
            // English month followed by a four-digit year.
            SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
            date = sd.format(dt);

            String appHome = ".." + File.separator + "fileAttachments"
                    + File.separator + mod + File.separator
                    + date + File.separator;

            String currentDir = System.getProperty("jboss.home.dir") +
                    File.separator + "bin" + File.separator +
                    "Attachments" + File.separator + mod + File.separator + userID.toString() + File.separator;
            logger.log(Level.INFO," in moveAttachments() currentDir::::::::::::{0}", currentDir);
            String fileName= null;
            boolean row_found = false;
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                fileName = (String)row.get("ATTACHMENTNAME");
                Long attachId = (Long)row.get("ATTACHMENTID");
                // A row is skipped, and left unchanged in the database, when its name is null or
                // resolves outside the user's upload folder or outside the target attachment
                // folder.
                if (fileName == null
                        || !isWithinFolder(new File(currentDir), new File(currentDir + fileName))
                        || !isWithinFolder(new File(appHome + attachId), new File(appHome + attachId + File.separator + fileName))) {
                    logger.log(Level.WARNING, " Attachment name does not resolve inside the attachment folder: {0}", fileName);
                    continue;
                }
                File f1 = new File(appHome + attachId);
                f1.mkdirs();
                logger.log(Level.INFO,"(currentDir + fileName)::::::::::::{0}", (currentDir + fileName));
                File f2 = new File(currentDir + fileName);
                attachmentsMoved = f2.renameTo(new File(appHome + attachId + File.separator  + fileName));
                logger.log(Level.INFO,"appHome + attachId + File.separator + fileName::::::::::::{0}", (appHome + attachId + File.separator  + fileName));
                row.set("ATTACHMENTPATH", appHome + attachId + File.separator  + fileName);
                poDO.updateRow(row);
                logger.log(Level.FINE," Attachment file moved ");
                row_found = true;
            }
            // Rows are written back only if at least one attachment got past the name checks.
            if(row_found) {
                ResourcesUtil.getInstance().getPersistenceRemote().update(poDO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
        }
        return attachmentsMoved;
    }

    /**
     * Both paths are canonicalised, so ".." segments and symbolic links are resolved before
     * comparing. The trailing separator keeps a sibling with a longer name from passing: for
     * folder "/a/att/1", the file "/a/att/12/x" would match the bare prefix "/a/att/1" but not
     * "/a/att/1/".
     */
    private static boolean isWithinFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Copies the form's user-defined fields into a new PurchaseOrder_Fields row. The getters are
     * found by name with getDeclaredMethod, so they must be declared on the form's own class. A
     * missing one throws NoSuchMethodException.
     */
    private void addAdditionalFields(FDPurchaseOrderForm crf, Row porow, DataObject dObj) throws Exception {
        Row add_fields = new Row("PurchaseOrder_Fields");
        add_fields.set("PURCHASEORDERID", porow.get("PURCHASEORDERID"));
        // the user-defined field values are read through the form's numbered getters
        Class c = crf.getClass();
        Class[] param_types = null;
        Object[] param_values = null;

        for (int i = 1; i <= 12; i++) {
            String text = (String) c.getDeclaredMethod("getText" + i, param_types).invoke(crf, param_values);
            // Blank text and the value "-1" both leave the column unset.
            if (text != null && !text.trim().equals("") && !text.trim().equals("-1")) {
                add_fields.set("UDF_CHAR" + i, text);
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getLong" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                add_fields.set("UDF_LONG" + i, text);
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getDate" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                // Dates must be in yyyy-MM-dd form. They are stored as a long.
                add_fields.set("UDF_DATE" + i, new Long(DateTime.dateInLong(text, "yyyy-MM-dd")));
            }
        }

        for (int i = 1; i <= 4; i++) {
            String text = (String) c.getDeclaredMethod("getCost" + i, param_types).invoke(crf, param_values);
            if (text != null && !text.trim().equals("")) {
                add_fields.set("UDF_COST" + i, text);
            }
        }
        dObj.addRow(add_fields);
    }

    /**
     * Returns the COMPONENTVENDORID for the given vendor and component pair.
     */
    public Long getComponentVendor (Long vendorID, Long item) throws Exception {
        logger.log(Level.FINE," item " + item + " vendorID " + vendorID);
        Criteria c1 = new Criteria(new Column("ComponentVendor", "VENDORID"), vendorID, 0);
        Criteria c2 = new Criteria( new Column("ComponentVendor", "COMPONENTID"), item, 0);
        c1 = c1.and(c2);
        logger.log(Level.FINE," c1 " + c1);
        return (Long) DBUtilities.getInstance().getResultObject("ComponentVendor", c1, "COMPONENTVENDORID");
    }



    /**
     * Reads TAXSHIPPING without criteria. A null result fails on unboxing.
     */
    private boolean getDefaultTaxShipping() throws Exception {
        return ((Boolean)DBUtilities.getInstance().getResultObject("PurchaseConfigValue", null, "TAXSHIPPING")).booleanValue();
    }

    /**
     * A null or empty array sets no criteria and returns every purchase order. One id is matched
     * on its own, and several are matched as a list.
     */
    public DataObject getPurchaseOrderDO(String[] po_id) throws Exception{
        SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrder"));
        Criteria criteria = null;
        if(po_id != null && po_id.length > 1) {
            criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), po_id, 8);
        } else if(po_id != null && po_id.length == 1) {
            criteria = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), po_id[0], 0);
        }

        if(criteria != null)
            sql.setCriteria(criteria);
        sql.addSelectColumn(new Column("PurchaseOrder", "*"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }

    /**
     * Loads a purchase order with its history entries, each entry's diff rows, and the user who
     * made each change, matched from OPERATIONOWNERID to USER_ID.
     */
    public DataObject getPOHistory(String poID) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("PurchaseOrder"));
        String[] column4 = {"PURCHASEORDERID"};
        Join join3 = new Join("PurchaseOrder", "POHistory", column4, column4, 1);
        sq.addJoin(join3);
        String[] column1 = {"HISTORYID"};
        Join join1 = new Join("POHistory", "POHistoryDiff", column1, column1, 2);
        sq.addJoin(join1);
        String[] column2 = {"OPERATIONOWNERID"};
        String[] column3 = {"USER_ID"};
        Join join2 = new Join("POHistory", "AaaUser", column2, column3, 1);
        sq.addJoin(join2);
        Criteria c = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), poID, 0);
        sq.setCriteria(c);
        sq.addSelectColumn(new Column("POHistory", "*"));
        sq.addSelectColumn(new Column("POHistoryDiff", "*"));
        sq.addSelectColumn(new Column("AaaUser", "*"));
        sq.addSelectColumn(new Column("PurchaseOrder", "*"));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

}

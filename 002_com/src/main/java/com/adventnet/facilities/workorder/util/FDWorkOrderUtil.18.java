package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {

    private PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * This method is used to fill CSI values based on name from toolbar while
     * processing Add Workorder and Edit Workorder requests.
     *
     * @param Properties prop This holds name of CSI from toolbar.
     * @param HashMap templateHash This holds templateFieldName and
     * FieldDetails.
     */
    public void populateCSIValues(Properties prop, HashMap templateHash, FDWorkOrderForm wof, ArrayList toFill, boolean isAdd) {
        String category = (String) prop.getProperty("category");
        String subCategory = (String) prop.getProperty("subcategory");
        String item = (String) prop.getProperty("item");

        logger.log(Level.FINE, "in populateCSIValues category={0} subCategory={1} item={2} ", new Object[]{category, subCategory, item});

        String categoryID = null;
        String subCategoryID = null;
        String itemID = null;
        FDFieldDetail fd = null;
        boolean isNewValueAdditionEnabled = false;

        try {

            isNewValueAdditionEnabled = FDServiceDeskUtil.getInstance().isNewValueAdditionEnabled();

            if (templateHash.containsKey("CATEGORYID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("CATEGORYID");

                // The literal text "null" from the toolbar means clear the field, but only on
                // edit; on add it is looked up like any other name. A null or empty name on edit
                // leaves categoryID null, and the later levels are then skipped.
                if (category != null && category.equals("null") && !isAdd) {
                    //reset case
                    categoryID = "0";
                    // A mandatory field that is cleared is still set to "0", but its label is also
                    // added to toFill so the caller can report it.
                    if (fd.getMandatory() && category.equals("null")) {
                        toFill.add("Category");
                    }
                } else if (category != null && !category.equals("")) {
                    serviceDeskId = getIdForKey("CategoryDefinition", "CATEGORYNAME", category, "CATEGORYID");
                    if (serviceDeskId != null) {//CSI Exist Case
                        categoryID = String.valueOf(serviceDeskId);
                    } else {// new CSI case
                        // An unknown name stays unresolved when new value addition is off, so this
                        // level and those below it keep a null ID.
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("CategoryDefinition", "CATEGORYNAME", category, "CATEGORYID");
                            categoryID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {

                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("Category");
                    } else if (fd.getValue() != null) {
                        categoryID = String.valueOf(fd.getValue());
                    }
                }

            }
            // Subcategory is resolved only under a real category, so a null or reset category
            // skips this block.
            if (categoryID != null && !categoryID.equals("0") && templateHash.containsKey("SUBCATEGORYID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("SUBCATEGORYID");

                if (subCategory != null && subCategory.equals("null") && !isAdd) {
                    //reset case
                    subCategoryID = "0";
                    if (fd.getMandatory() && subCategory.equals("null")) {
                        toFill.add("SubCategory");
                    }
                } else if (subCategory != null && !subCategory.equals("")) {
                    // The lookup and any insert are scoped by CATEGORYID, so the same subcategory
                    // name under two categories gives two separate IDs.
                    serviceDeskId = getIdForKey("SubCategoryDefinition", "NAME", subCategory, "SUBCATEGORYID", "CATEGORYID", categoryID);
                    if (serviceDeskId != null) {//CSI Exist Case
                        subCategoryID = String.valueOf(serviceDeskId);
                    } else { // new CSI case
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("SubCategoryDefinition", "NAME", subCategory, "SUBCATEGORYID", "CATEGORYID", categoryID);
                            subCategoryID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {
                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("SubCategory");
                    } else if (fd.getValue() != null) {
                        subCategoryID = String.valueOf(fd.getValue());
                    }
                }

            }
            // Item is resolved only under a real subcategory, and is scoped by SUBCATEGORYID in
            // the same way.
            if (subCategoryID != null && !subCategoryID.equals("0") && templateHash.containsKey("ITEMID")) {
                Object serviceDeskId = null;
                fd = (FDFieldDetail) templateHash.get("ITEMID");

                if (item != null && item.equals("null") && !isAdd) {
                    //reset case
                    itemID = "0";
                    if (fd.getMandatory() && item.equals("null")) {
                        toFill.add("Item");
                    }
                } else if (item != null && !item.equals("")) {
                    serviceDeskId = getIdForKey("ItemDefinition", "NAME", item, "ITEMID", "SUBCATEGORYID", subCategoryID);
                    if (serviceDeskId != null) {//CSI Exist Case
                        itemID = String.valueOf(serviceDeskId);
                    } else { // new CSI case
                        if (isNewValueAdditionEnabled) {
                            serviceDeskId = addTableDefinition("ItemDefinition", "NAME", item, "ITEMID", "SUBCATEGORYID", subCategoryID);
                            itemID = String.valueOf(serviceDeskId);
                        }
                    }
                } else if (isAdd) {
                    if (fd.getMandatory() && fd.getValue() == null) {
                        toFill.add("Item");
                    } else if (fd.getValue() != null) {
                        itemID = String.valueOf(fd.getValue());
                    }
                }

            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while processing CSI e=", e);
        }

        // On add, a level left unresolved clears every level below it. On edit, a category reset
        // to "0" forces subcategory and item to "0", and a category with no usable subcategory
        // forces item to "0". An untouched category on edit leaves all three as resolved above.
        if (isAdd) {
            if (categoryID != null) {
                if (subCategoryID == null) {
                    itemID = null;
                }
            } else {
                subCategoryID = null;
                itemID = null;
            }
        } else {
            if (categoryID != null && categoryID.equals("0")) {
                subCategoryID = "0";
                itemID = "0";
            } else if (categoryID != null && (subCategoryID == null || subCategoryID.equals("0"))) {
                itemID = "0";
            }
        }

        wof.setCategory(categoryID);
        wof.setSubCategory(subCategoryID);
        wof.setItem(itemID);
        return;

    }

    /**
     * Returns true only when at least one SupervisorToWorkTrade row matches both the user and the
     * work trade. Any failure is logged and reported as false rather than thrown.
     */
    public boolean isWTValidForSupervisor(Long userID, Long wTID) throws Exception {
        try {

            System.out.println("in isWTValidForSupervisor()");
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SupervisorToWorkTrade"));

            sqImpl.addSelectColumn(new Column("SupervisorToWorkTrade", "*"));

            Criteria c1 = new Criteria(new Column("SupervisorToWorkTrade", "USER_ID"), userID, 0);
            Criteria c2 = new Criteria(new Column("SupervisorToWorkTrade", "WTID"), wTID, 0);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);

            DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "FDeditUserDO=={0}", FDeditUserDO);

            // A query with no matching rows gives a DataObject that lacks the table, which is how
            // no match is detected.
            if (!FDeditUserDO.containsTable("SupervisorToWorkTrade")) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while isWTValidForSupervisor() processing ::e={0}", e);
            return false;
        }

    }

    /**
     * Returns true only when a CraftPersonDefinition row links this user to this work trade. A
     * query failure gives false.
     */
    public boolean isCpValidForWorkTrade(Long wtID, Long cpID) throws Exception {
        try {
            System.out.println("in getCpForWorkTrade()");
            SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("CraftPersonDefinition"));
            sqImpl.addSelectColumn(new Column("CraftPersonDefinition", "*"));

            Criteria c1 = new Criteria(new Column("CraftPersonDefinition", "WTID"), wtID, 0);
            Criteria c2 = new Criteria(new Column("CraftPersonDefinition", "USERID"), cpID, 0);
            c1 = c1.and(c2);
            sqImpl.setCriteria(c1);

            DataObject FDeditUserDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
            logger.log(Level.FINE, "FDeditUserDO for craftPerson=={0}", FDeditUserDO);

            ArrayList returnList = new ArrayList();
            if (!FDeditUserDO.containsTable("CraftPersonDefinition")) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while isCpValidForWorkTrade() processing ::e={0}", e);
            return false;
        }

    }

    /**
     * This method adds the details into corresponding tables.
     *
     * @param String table in which details needs to be added
     * @param String columnName of table in which details needs to be added
     * @param String value of column in which details needs to be added
     * @param String returnColumn whose value needs to be returned back
     * @reurn Object returnID of Added ReturnColumn Value
     */
    public Object addTableDefinition(String tableName, String columnName, String value, String returnColumn) throws Exception {
        logger.log(Level.FINE, "in addTableDefinition() tableName={0} columnName={1} value={2} returnColumn={3} ", new Object[]{tableName, columnName, value, returnColumn});
        return addTableDefinition(tableName, columnName, value, returnColumn, null, null);
    }

    /**
     * This method adds the details into given Table and column based it also
     * takes parentColumn and ParentID as arguments.
     *
     * @param String table in which details needs to be added
     * @param String columnName of table in which details needs to be added
     * @param String value of column in which details needs to be added
     * @param String returnColumn whose value needs to be returned back
     * @param String parentColumn This is of columnName of corresponding lookUp
     * table such that values gets added to corresponding tables
     * @param String parentID value of above parentColumn name
     * @reurn Object returnID of Added ReturnColumn Value
     */
    public Object addTableDefinition(String tableName, String columnName, String value, String returnColumn, String parentColumn, String parentID) throws Exception {
        logger.log(Level.FINE, "in addTableDefinition() tableName={0} columnName={1} value={2} returnColumn={3} parentColumn={4} parentID={5}", new Object[]{tableName, columnName, value, returnColumn, parentColumn, parentID});
        Long returnID = null;

        try {
            DataObject addDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row insertRow = new Row(tableName);
            insertRow.set(columnName, value);
            // parentColumn is set only when it is given, so the four-argument overload inserts a
            // row with no parent link.
            if (parentColumn != null) {
                insertRow.set(parentColumn, parentID);
            }
            // New priorities get an order one above the current top value, so each new one is
            // placed after the existing ones.
            if (tableName.equals("PriorityDefinition")) {
                insertRow.set("PRIORITYORDER", getPriorityOrderValue());
            }
            addDO.addRow(insertRow);
            logger.log(Level.FINE, "in addTableDefinition addDO=={0}", addDO);

            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(addDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

            if (addDO.containsTable(tableName)) {
                Row getrow = addDO.getFirstRow(tableName);
                returnID = (Long) getrow.get(returnColumn);
            }
            logger.log(Level.FINE, "in addTableDefinition returnID=={0}", returnID);
        } catch (Exception e) {
            HdServiceDeskUtil.rollback("Exception while rolling back transaction, Add TableDefinition.");
            logger.log(Level.SEVERE, "Exception while trying to Add TableDefinition ::{0}", e);
        }
        logger.log(Level.FINE, "in addTableDefinition at end returnID =={0}", returnID);
        return returnID;

    }

    /**
     * Sorts on PRIORITYORDER with the flag false and takes only the first row. The result is that
     * row's order plus one; for example, 4 gives 5, and an empty table gives 1.
     */
    public Long getPriorityOrderValue() throws Exception {
        Long priorityOrder = 0l;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PriorityDefinition"));
        sql.addSelectColumn(new Column("PriorityDefinition", "PRIORITYID"));
        sql.addSelectColumn(new Column("PriorityDefinition", "PRIORITYORDER"));
        SortColumn sc = new SortColumn(new Column("PriorityDefinition", "PRIORITYORDER"), false);
        sql.addSortColumn(sc);
        DataObject dataObject = persistenceRemote.get(sql);
        Iterator iter = dataObject.getRows("PriorityDefinition");
        if (iter.hasNext()) {
            Row row = (Row) iter.next();
            priorityOrder = (Long) row.get("PRIORITYORDER");
            logger.log(Level.FINE, "PRIORITYORDER={0}", priorityOrder);
        }
        // The increment is done on an int, so the stored order must fit in an int.
        int pr = priorityOrder.intValue();
        pr++;
        priorityOrder = Long.valueOf(pr);
        logger.log(Level.FINE, "PRIORITYORDER After Increment={0}", priorityOrder);
        return priorityOrder;
    }
}

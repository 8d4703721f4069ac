/*
 * Manages product records and customers' purchases of products, stored as Sale rows. Sale rows are
 * built from an AssociateCustProductForm, with unparsable numbers stored as 0, and are inserted or
 * updated together with their user-defined field values from the helpdesk's Sales_Fields table.
 * Product lookups build SelectQueryImpl queries on ComponentDefinition that filter on ISDELETED
 * and can be joined to Sale for one account. Their results are reshaped into maps, JSON or single
 * ids. Other helpers collect UDF_ request parameters, cache base field-name lists per product
 * name, and report whether a product is referenced by sales, work orders or contracts.
 */
package com.adventnet.servicedesk.product.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.setup.form.AssociateCustProductForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.udfmigration.UDFMigrationUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class SCPProductUtil {

    private static Logger logger = Logger.getLogger(SCPProductUtil.class.getName());
    private static SCPProductUtil productUtil = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * the field-name caches below last as long as that instance.
     */
    public static SCPProductUtil getInstance() throws Exception {
        if (productUtil == null) {
            productUtil = new SCPProductUtil();
        }
        return productUtil;
    }

    /**
     * Inserts one new Sale row built from the form, plus its user-defined field values when any
     * Sales_Fields UDFs are defined, and returns true once the add returns; failures propagate as
     * exceptions. CUSTOMER_ID and PRODUCT_ID go through new Long and new Integer, so a null or
     * non-numeric id throws NumberFormatException before anything is written.
     */
    public boolean saveCustomerProductDetails(AssociateCustProductForm af) throws Exception {
        logger.log(Level.INFO, "Inside the addCustomerProductDetails section...");
        String custId = af.getCustId();
        String prodId = af.getProdId();
        Row custProd = new Row("Sale");
        custProd.set("CUSTOMER_ID", new Long(custId));
        logger.log(Level.INFO, "CUSTOMER_ID is set as : " + custId);
        custProd.set("PRODUCT_ID", new Integer(prodId));
        logger.log(Level.INFO, "PRODUCT_ID is set as : " + prodId);
        String soldDate = af.getSoldDate();
        // A missing or empty sold date is stored as 0 rather than left unset; otherwise the
        // yyyy-MM-dd text is converted to a long by getDateStringAsLong, with the current user id
        // passed along.
        if (soldDate == null || soldDate.equals("")) {
            custProd.set("SOLD_DATE", new Long("0"));
        } else {
            Long sdLong = ServiceDeskUtil.getDateStringAsLong(ServiceDeskUtil.getInstance().getUserId(), soldDate, "yyyy-MM-dd");
            custProd.set("SOLD_DATE", sdLong);
        }
        String warrantyYears = af.getWarrantyYears();
        String warrantyMonths = af.getWarrantyMonths();
        // Null warranty parts default to "0", so the block below runs on every call and
        // WARRANTY_PERIOD is always written.
        if (warrantyYears == null) {
            warrantyYears = "0";
        }
        if (warrantyMonths == null) {
            warrantyMonths = "0";
        }
        if (warrantyYears != null || warrantyMonths != null) {
            int wy = 0;
            int wm = 0;
            try {
                // The period is stored in months: years "2" and months "3" give 2*12 + 3 = 27, and
                // a part that fails to parse, such as "two", counts as 0 instead of failing the
                // save.
                wy = Integer.parseInt(warrantyYears) * 12;
            } catch (Exception e) {
                wy = 0;
            }
            try {
                wm = Integer.parseInt(warrantyMonths);
            } catch (Exception e) {
                wm = 0;
            }
            int wp = wy + wm;
            custProd.set("WARRANTY_PERIOD", new Integer(wp));
        }
        String noOfUnits = af.getNoOfUnits();
        // Each optional numeric field follows the same pattern: null or empty leaves the column
        // unset, and text that new Double rejects stores 0.0, so unitPrice "abc" saves UNIT_PRICE
        // as 0.0.
        if (noOfUnits != null && !noOfUnits.equals("")) {
            String numex = null;
            try {
                custProd.set("NO_OF_UNITS", new Double(noOfUnits));
            } catch (Exception e) {
                numex = "0";
                custProd.set("NO_OF_UNITS", new Double(numex));
            }
        }
        String unitPrice = af.getUnitPrice();
        if (unitPrice != null && !unitPrice.equals("")) {
            String charPrice = null;
            try {
                custProd.set("UNIT_PRICE", new Double(unitPrice));
            } catch (Exception e) {
                charPrice = "0";
                custProd.set("UNIT_PRICE", new Double(charPrice));
            }
        }
        String taxRate = af.getTaxRate();
        if (taxRate != null && !taxRate.equals("")) {
            String charTax = null;
            try {
                custProd.set("TAX_RATE", new Double(taxRate));
            } catch (Exception e) {
                charTax = "0";
                custProd.set("TAX_RATE", new Double(charTax));
            }
        }
        String discount = af.getDiscount();
        if (discount != null && !discount.equals("")) {
            if (discount != null && !discount.equals("")) {
                String charDiscount = null;
                try {
                    custProd.set("DISCOUNT", new Double(discount));
                } catch (Exception e) {
                    charDiscount = "0";
                    custProd.set("DISCOUNT", new Double(charDiscount));
                }
            }
        }
        String netPrice = af.getNetPrice();
        if (netPrice != null && !netPrice.equals("")) {
            String charNetPri = null;
            try {
                custProd.set("NET_SP", new Double(netPrice));
            } catch (Exception e) {
                charNetPri = "0";
                custProd.set("NET_SP", new Double(charNetPri));
            }
        }
        String comments = af.getComments();
        if (comments != null && !comments.equals("")) {
            custProd.set("COMMENTS", comments);
        }
        logger.log(Level.INFO, "Adding to db - Operation ...");
        // The Sale row and any UDF values are gathered in one DataObject so that a single add call
        // writes them together.
        DataObject dataObj = ResourcesUtil.getInstance().constructDataObject();
        dataObj.addRow(custProd);
        Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        // insertUDFProps receives the new row's SALE_ID value and returns the DataObject that is
        // then added in place of the original one.
        if (udfVector.size() > 0) {
            dataObj = ServiceDeskUtil.getInstance().insertUDFProps(af, dataObj, custProd.get("SALE_ID"), udfVector, MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), true);
        }
        ResourcesUtil.getInstance().add(dataObj);
        return true;
    }

    /**
     * Rewrites the Sale row identified by the form's custProdId and returns true after the update
     * call. With formUI true, the stored row is loaded and changed in place. With formUI false, a
     * fresh Row is filled and added to the fetched DataObject, carrying only the columns set here.
     * custProdId must parse as a Long, or NumberFormatException is thrown before any lookup.
     */
    public boolean updateCustomerProductDetails(AssociateCustProductForm af, boolean formUI) throws Exception {
        String custProdId = af.getCustProdId();
        String custId = af.getCustId();
        String prodId = af.getProdId();
        Criteria criteria = new Criteria(Column.getColumn("Sale", "SALE_ID"), new Long(custProdId), QueryConstants.EQUAL);
        Criteria scrt = new Criteria(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), "SALESID"), new Long(custProdId), QueryConstants.EQUAL);
        // The existing UDF record for this sale and the UDF definitions decide which fetch is
        // used. Only when both are present is the joined Sale and Sales_Fields query run, so that
        // the UDF row is in the DataObject that insertUDFProps edits later; otherwise only the
        // Sale row is read.
        DataObject salesDo = DataAccessUtil.getInstance().get(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), scrt);
        DataObject udfRowsDO = UDFMigrationUtil.getInstance().getUDFRows(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        DataObject dj = null;
        if (!udfRowsDO.isEmpty() && !salesDo.isEmpty() && salesDo.containsTable(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"))) {
            SelectQuery prodata = this.getCustomerProductSelectQuery(criteria);
            prodata.addSelectColumn(Column.getColumn("Sale", "PRODUCT_ID"));
            prodata.addSelectColumn(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), "SALESID"));
            dj = DataAccessUtil.getInstance().get(prodata);
        } else {
            dj = DataAccessUtil.getInstance().get("Sale", criteria);
        }
        Row custProd = new Row("Sale");
        if (formUI) {
            custProd = dj.getRow("Sale");
        }
        custProd.set("CUSTOMER_ID", new Long(custId));
        logger.log(Level.INFO, "CUSTOMER_ID is set as : " + custId);
        custProd.set("PRODUCT_ID", new Integer(prodId));
        logger.log(Level.INFO, "PRODUCT_ID is set as : " + prodId);
        String soldDate = af.getSoldDate();
        // SOLD_DATE is reset to 0 first and replaced only when a date string is given; unlike the
        // insert path, an empty string is still handed to the date parser here.
        custProd.set("SOLD_DATE", new Long(0));
        if (soldDate != null) {
            long sdLong = ServiceDeskUtil.getDateStringAsLong(ServiceDeskUtil.getInstance().getUserId(), soldDate, "yyyy-MM-dd");
            custProd.set("SOLD_DATE", new Long(sdLong));
        }
        String warrantyYears = af.getWarrantyYears();
        String warrantyMonths = af.getWarrantyMonths();
        if (warrantyYears == null) {
            warrantyYears = "0";
        }
        if (warrantyMonths == null) {
            warrantyMonths = "0";
        }
        if (warrantyYears != null || warrantyMonths != null) {
            int wy = 0;
            int wm = 0;
            try {
                wy = Integer.parseInt(warrantyYears) * 12;
            } catch (Exception e) {
                wy = 0;
            }
            try {
                wm = Integer.parseInt(warrantyMonths);
            } catch (Exception e) {
                wm = 0;
            }
            int wp = wy + wm;
            custProd.set("WARRANTY_PERIOD", new Integer(wp));
        }
        // Units, price, tax and discount use the same parse-or-zero handling as the insert path.
        String noOfUnits = af.getNoOfUnits();
        if (noOfUnits != null && !noOfUnits.equals("")) {
            String numex = null;
            try {
                custProd.set("NO_OF_UNITS", new Double(noOfUnits));
            } catch (Exception e) {
                numex = "0";
                custProd.set("NO_OF_UNITS", new Double(numex));
            }
        }
        String unitPrice = af.getUnitPrice();
        if (unitPrice != null && !unitPrice.equals("")) {
            String charPrice = null;
            try {
                custProd.set("UNIT_PRICE", new Double(unitPrice));
            } catch (Exception e) {
                charPrice = "0";
                custProd.set("UNIT_PRICE", new Double(charPrice));
            }
        }
        String taxRate = af.getTaxRate();
        if (taxRate != null && !taxRate.equals("")) {
            String charTax = null;
            try {
                custProd.set("TAX_RATE", new Double(taxRate));
            } catch (Exception e) {
                charTax = "0";
                custProd.set("TAX_RATE", new Double(charTax));
            }
        }
        String discount = af.getDiscount();
        if (discount != null && !discount.equals("")) {
            String charDiscount = null;
            try {
                custProd.set("DISCOUNT", new Double(discount));
            } catch (Exception e) {
                charDiscount = "0";
                custProd.set("DISCOUNT", new Double(charDiscount));
            }
        }
        String netPrice = af.getNetPrice();
        // When no net price is supplied, it is derived as unit price times units, minus discount
        // and plus tax rate, with both taken as plain amounts. For example, 10 x 3 - 5 + 2 gives
        // 27.0, kept as the string "27.0". Unlike the guarded parses above, new Double here throws
        // on an empty or non-numeric unit price or unit count, which ends the update with an
        // exception.
        if ((netPrice == null || netPrice.equals("")) && unitPrice != null && noOfUnits != null) {
            double Price = new Double(unitPrice) * new Double(noOfUnits);
            if (discount != null && !discount.equals("")) {
                Price -= new Double(discount);
            }
            if (taxRate != null && !taxRate.equals("")) {
                Price += new Double(taxRate);
            }
            netPrice = "" + Price;
        }
        if (netPrice != null && !netPrice.equals("")) {
            String charNetPri = null;
            try {
                custProd.set("NET_SP", new Double(netPrice));
            } catch (Exception e) {
                charNetPri = "0";
                custProd.set("NET_SP", new Double(charNetPri));
            }
        }
        String comments = af.getComments();
        if (comments != null && !comments.equals("")) {
            custProd.set("COMMENTS", comments);
        }
        // formUI chooses between updating the loaded row and adding the newly built one; both
        // paths end in the single update call below.
        if (formUI) {
            dj.updateRow(custProd);
        } else {
            dj.addRow(custProd);
        }
        Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        if (udfVector.size() > 0) {
            // UDF values are written against custProdId, the existing sale id, rather than against
            // a value read from the row.
            dj = ServiceDeskUtil.getInstance().insertUDFProps(af, dj, custProdId, udfVector, MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), false);
        }
        ResourcesUtil.getInstance().update(dj);
        return true;
    }

    /**
     * Asks the list API for up to 100 UDF field definitions of the sale module, as the current
     * thread's user, and returns the APIRequest that the call produces.
     */
    public APIRequest getSaleUDFFields() throws Exception {
        JSONObject inputData = new JSONObject();
        JSONObject list_info = new JSONObject();
        list_info.put("row_count", 100);
        inputData.put("list_info", list_info);
        JSONObject category = new JSONObject();
        category.put("name", "sale");
        inputData.put("module", category);
        return SDPAPIUtil.invokeListAPICall("udf_field", inputData, null, "/udf_fields", null, MDHThreadLocal.getUserId(), true, false, null, null, null, true);
    }

    /**
     * Returns product-type API names mapped to a sorted map of product name to product id text. A
     * non-null first varArg is ORed in as a COMPONENTID, so that one product is listed even when
     * ISDELETED is true; for example, getProductList("42") also includes product 42 if it is
     * deleted.
     */
    public TreeMap<String, TreeMap<String, String>> getProductList(String... varArg) throws Exception {
        List<String> tableNames = new ArrayList();
        tableNames.add("ComponentType");
        tableNames.add("ComponentDefinition");
        TreeMap<String, TreeMap<String, String>> pTypeProList = null;
        if (pTypeProList == null) {
            Criteria crit = new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
            if (varArg.length > 0 && varArg[0] != null) {
                crit = crit.or(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), varArg[0], QueryConstants.EQUAL));
            }
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentDefinition"));
            // The inner joins keep only products whose type also has an EntityDefinition row,
            // matched on COMPONENTTYPEID = ENTITY_ID; the type name shown is that row's API_NAME.
            sql.addJoin(new Join("ComponentDefinition", "ComponentType", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"}, Join.INNER_JOIN));
            sql.addJoin(new Join("ComponentType", "EntityDefinition", new String[]{"COMPONENTTYPEID"}, new String[]{"ENTITY_ID"}, Join.INNER_JOIN));
            sql.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
            sql.addSelectColumn(Column.getColumn("EntityDefinition", "ENTITY_ID"));
            sql.addSelectColumn(Column.getColumn("EntityDefinition", "API_NAME"));
            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
            sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"));
            pTypeProList = this.getProductListSelectQuery(sql, crit);
        }
        return pTypeProList;
    }

    /**
     * Applies crit, runs the query and groups the result in memory: for each EntityDefinition row,
     * the ComponentDefinition rows with the same COMPONENTTYPEID go under that row's API_NAME.
     * Both levels are TreeMaps, so types and names come out in natural string order, and two
     * products with one name under a type keep only the later id. An empty result yields an empty
     * map.
     */
    private TreeMap<String, TreeMap<String, String>> getProductListSelectQuery(SelectQueryImpl sqi, Criteria crit) throws Exception {
        sqi.setCriteria(crit);
        DataObject dO = ResourcesUtil.getInstance().get(sqi);
        TreeMap<String, TreeMap<String, String>> pTypeProList = new TreeMap<String, TreeMap<String, String>>();
        if (dO.containsTable("EntityDefinition")) {
            Iterator it = dO.getRows("EntityDefinition");
            while (it.hasNext()) {
                Row proTypeRow = (Row) it.next();
                String proTypeName = (String) proTypeRow.get("API_NAME");
                Long proTypeId = (Long) proTypeRow.get("ENTITY_ID");
                Criteria crit2 = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"), proTypeId, QueryConstants.EQUAL);
                Iterator itr = dO.getRows("ComponentDefinition", crit2);
                while (itr.hasNext()) {
                    Row proRow = (Row) itr.next();
                    Long proId = (Long) proRow.get("COMPONENTID");
                    String proName = (String) proRow.get("COMPONENTNAME");
                    // The first product seen for a type creates that type's inner map; later
                    // products of the same type are added to it.
                    if (pTypeProList.containsKey(proTypeName)) {
                        TreeMap<String, String> tMap = pTypeProList.get(proTypeName);
                        tMap.put(proName, proId.toString());
                        pTypeProList.put(proTypeName, tMap);
                        continue;
                    }
                    TreeMap<String, String> proList = new TreeMap<String, String>();
                    proList.put(proName, proId.toString());
                    pTypeProList.put(proTypeName, proList);
                }
            }
        }
        return pTypeProList;
    }

    /**
     * Unfiltered, unpaged form of the product query for one account, or for all products when
     * accountId is null.
     */
    public SelectQueryImpl getProductSql(Long accountId) {
        return this.getProductSql(accountId, null, 0, 0);
    }

    /**
     * Builds, but does not run, the query for non-deleted products ordered by name and grouped by
     * name and id, so each product appears once. A non-null accountId inner joins Sale on
     * PRODUCT_ID and restricts rows to that CUSTOMER_ID. A perPage of 0 means no paging.
     */
    public SelectQueryImpl getProductSql(Long accountId, String searchText, int perPage, int pagesToSkip) {
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
        Column col = Column.getColumn("ComponentDefinition", "COMPONENTID");
        // COMPONENTID is selected as a distinct column, and its alias, table alias and name are
        // reset so that rows still expose it as ComponentDefinition.COMPONENTID, which
        // getProductsAsHash and getProductID read by that name.
        col = col.distinct();
        col.setColumnAlias("COMPONENTID");
        col.setTableAlias("ComponentDefinition");
        col.setColumnName("COMPONENTID");
        sql.addSelectColumn(col);
        sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
        sql.addSortColumn(new SortColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), true));
        Criteria c = new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
        if (accountId != null) {
            sql.addJoin(new Join("ComponentDefinition", "Sale", new String[]{"COMPONENTID"}, new String[]{"PRODUCT_ID"}, Join.INNER_JOIN));
            c = c.and(new Criteria(Column.getColumn("Sale", "CUSTOMER_ID"), accountId, QueryConstants.EQUAL));
            //Return latest Sale ID w.r.t AccountId
            sql.addSelectColumn(Column.getColumn("Sale", "SALE_ID").maximum());
        }
        if(searchText != null && !searchText.isEmpty()) {
        	// The search text is lowercased, any ? is escaped with a backslash, and the result is
        	// wrapped in * on both sides for the LIKE match, so "Pro?" becomes "*pro\?*".
        	searchText = searchText.toLowerCase().replace("?", "\\?");
        	Criteria searchCriteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), "*"+searchText+"*", QueryConstants.LIKE, false);
        	c = c.and(searchCriteria);
        }
        sql.setCriteria(c);
        if (perPage != 0) {
            // The offset counts from 1: perPage 10 with pagesToSkip 2 gives offset 21, returning
            // rows 21 to 30, while pagesToSkip 0 starts at row 1.
            int offset = pagesToSkip * perPage + 1;
            Range range = new Range(offset, perPage);
            sql.setRange(range);
        }
        List list = new ArrayList(2);
        list.add(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
        list.add(Column.getColumn("ComponentDefinition", "COMPONENTID"));
        GroupByClause gbc = new GroupByClause(list);
        sql.setGroupByClause(gbc);
        return sql;
    }

    /**
     * Delegates to SDUtil.componentDefinition for the product map, without account filtering,
     * search or paging.
     */
    public Map getProductsAsHash() throws Exception {
        return SDUtil.componentDefinition();
    }

    public Map getProductsAsHash(Long accountId) throws Exception {
        return this.getProductsAsHash(accountId, null, 0, 0);
    }

    public Map getProductsAsHash(Long accountId, String searchTerm, int perPage, int pagesToSkip) throws Exception {
        return getProductsAsHash(accountId, searchTerm, perPage, pagesToSkip, null);
    }

    /**
     * Runs getProductSql and returns product id to name in query order, that is by name, in a
     * LinkedHashMap. Paging is applied in the query, so with a non-zero perPage the map holds at
     * most perPage entries. Without associatedPortals, the query goes through DataAccessUtil.
     */
    public Map getProductsAsHash(Long accountId, String searchTerm, int perPage, int pagesToSkip, ArrayList associatedPortals) throws Exception {
        boolean activeOnly = true;
        SelectQueryImpl sql = this.getProductSql(accountId, searchTerm, perPage, pagesToSkip);
        DataObject dataObject = null; 
        if (associatedPortals != null) {
        	Join join = new Join("ComponentDefinition", "HelpDeskDetails", new String[]{"HELPDESKID"}, new String[] { "ID" }, Join.INNER_JOIN);
        	sql.addJoin(join);
        	Criteria c = sql.getCriteria();
        	// The list's elements become an IN filter, so only products whose HELPDESKID is one of
        	// the associated portals remain, and the query then runs through getAllHelpdeskData
        	// instead of DataAccessUtil.
        	c = c.and(new Criteria(new Column("ComponentDefinition", "HELPDESKID"), associatedPortals.toArray(),
        			QueryConstants.IN));
        	sql.setCriteria(c);
        	dataObject = MDHSettings.getInstance().getAllHelpdeskData(sql);
        } else {
        	dataObject = DataAccessUtil.getInstance().get(sql);
        }
        Iterator iter = dataObject.getRows("ComponentDefinition");
        LinkedHashMap hash = new LinkedHashMap();
        while (iter.hasNext()) {
            Row row = (Row) iter.next();
            hash.put(row.get("COMPONENTID"), row.get("COMPONENTNAME"));
        }
        logger.log(Level.FINE, "COMPONENTDEFINITION : {0}", hash);
        return hash;
    }

    /**
     * Finds a non-deleted product by exact name, filtering AssetUtil's product DataObject in
     * memory, and returns its id or null when none matches.
     */
    public Long getProductID(String componentName) throws Exception {
        DataObject dObject = AssetUtil.getInstance().getAllProducts();
        Criteria c = new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
        c = c.and(new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), componentName, QueryConstants.EQUAL));
        Row rowObj = dObject.getRow("ComponentDefinition", c);
        if (rowObj != null) {
            return (Long) rowObj.get("COMPONENTID");
        }
        return null;
    }

    /**
     * With no account but a name given, this falls back to the name-only lookup. Otherwise the
     * account's product query is narrowed to an exact name, and the loop keeps the id of the last
     * matching row, so with several matches the last one returned wins and with none the result is
     * null.
     */
    public Long getProductID(Long accountId, String productName) throws Exception {
        if (accountId == null && productName != null) {
            return this.getProductID(productName);
        }
        SelectQueryImpl sql = this.getProductSql(accountId, null, 0, 0);
        Criteria cri = sql.getCriteria();
        Criteria searchCriteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), productName, QueryConstants.EQUAL);
        if (cri != null) {
            cri = cri.and(searchCriteria);
        } else {
            cri = searchCriteria;
        }
        sql.setCriteria(cri);
        DataObject dataObject = DataAccessUtil.getInstance().get(sql);
        Iterator iter = dataObject.getRows("ComponentDefinition");
        Long proId = null;
        while (iter.hasNext()) {
            Row row = (Row) iter.next();
            proId = (Long) row.get("COMPONENTID");
        }
        logger.log(Level.FINE, "COMPONENTDEFINITION proId : {0}", proId);
        return proId;
    }

    public JSONArray getProductForAccountJson(Long accountid) {
        return this.getProductForAccountJson(accountid, null, 0, 0);
    }

    public JSONArray getProductForAccountJson(Long accountId, String searchTerm, int perPage, int pagesToSkip) {
        return getProductForAccountJson(accountId, searchTerm, perPage, pagesToSkip, null);
    }

    /**
     * Wraps getProductsAsHash and converts its map to a JSON array through AccountUtil, passing
     * "key" and true. Any exception is printed and an empty array is returned, so callers cannot
     * tell a failure from an account with no products.
     */
    public JSONArray getProductForAccountJson(Long accountId, String searchTerm, int perPage, int pagesToSkip, ArrayList associatedPortals) {
        JSONArray productJson = new JSONArray();
        try {
            Map map = this.getProductsAsHash(accountId, searchTerm, perPage, pagesToSkip, associatedPortals);
            productJson = AccountUtil.getInstance().convertMapToJSON(map, "key", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productJson;
    }

    /**
     * Builds a Sale query limited to 10 rows starting at row 1. When Sales_Fields UDFs are
     * defined, it left joins that table on SALE_ID = SALESID, selects all its columns and ANDs the
     * join condition with crit. updateCustomerProductDetails adds further select columns before
     * running it.
     */
    private SelectQuery getCustomerProductSelectQuery(Criteria crit) throws Exception {
        String tableName = "Sale";
        Table tb = new Table(tableName);
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        Range range = new Range(1, 10);
        sqImpl.setRange(range);
        sqImpl.addSelectColumn(Column.getColumn(tableName, "SALE_ID"));
        sqImpl.addSelectColumn(Column.getColumn("Sale", "*"));
        Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        if (udfVector.size() > 0) {
            sqImpl.addSelectColumn(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), "SALESID"));
            String[] baseTableColumns1 = new String[]{"SALE_ID"};
            String[] referencedTableColumns1 = new String[]{"SALESID"};
            Join join2 = new Join("Sale", MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
            sqImpl.addJoin(join2);
            sqImpl.addSelectColumn(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), "*"));
            Criteria c1 = new Criteria(Column.getColumn(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"), "SALESID"), Column.getColumn("Sale", "SALE_ID"), QueryConstants.EQUAL);
            Criteria criteria = crit;
            if (c1 != null) {
                criteria = c1.and(crit);
            }
            sqImpl.setCriteria(criteria);
        }
        return sqImpl;
    }

    /**
     * Collects every request parameter whose name starts with UDF_ into a map of name to value;
     * getParameter yields only the first value of a parameter sent more than once.
     */
    public HashMap getUdfMap(HttpServletRequest request) {
        HashMap udfMap = new HashMap();
        Enumeration<String> params = request.getParameterNames();
        while (params.hasMoreElements()) {
            String param = params.nextElement();
            if (!param.startsWith("UDF_")) {
                continue;
            }
            String value = request.getParameter(param);
            udfMap.put(param, value);
        }
        return udfMap;
    }

    /**
     * Builds the UDF_ parameter map from the request and hands it to the form through setUdfMap.
     */
    public void setUdfMap(HttpServletRequest request, UDFForm udfForm) {
        HashMap udfMap = this.getUdfMap(request);
        udfForm.setUdfMap(udfMap);
    }

    /**
     * Cache of base sales field names per product name, filled only by getSalesFields; the shown
     * code never removes entries, so it grows with each new product name.
     */
    private HashMap<String, HashSet> fieldMap = new HashMap();

    /**
     * Base field names are cached per product name on this shared instance. A copy of the cached
     * set is returned with the UDF aliases of the given helpdesk added, so the cache holds only
     * the base names.
     */
    public synchronized HashSet getSalesFields(String productName, Long helpdeskId) throws Exception {
        LinkedHashSet<String> salesFields = new LinkedHashSet<String>();
        if (fieldMap.containsKey(productName)) {
            salesFields = new LinkedHashSet<String>((LinkedHashSet) fieldMap.get(productName));
        } else {
            salesFields.add("Account Name");
            salesFields.add("Account Id");
            salesFields.add("Product Name");
            salesFields.add("Date Of Sale");
            salesFields.add("No Of Units");
            salesFields.add("Unit Price");
            salesFields.add("Discount");
            salesFields.add("Tax Rate");
            salesFields.add("Net Price");
            salesFields.add("Comments");
            this.fieldMap.put(productName, new LinkedHashSet<String>(salesFields));
        }
        // The helpdesk id is placed in the thread-local only around the UDF lookup, so that lookup
        // runs for the given helpdesk, and it is cleared straight afterwards.
        MDHThreadLocal.setHelpdeskId(helpdeskId);
        Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Sales_Fields"));
        MDHThreadLocal.removeHelpdesk();
        if (udfVector.size() > 0) {
            // Only the element at position 1 of the UDF vector is added, after the base names, so
            // the LinkedHashSet keeps base names first and UDF entries after them.
            Vector aliasVec = (Vector) udfVector.get(1);
            salesFields.addAll(aliasVec);
        }
        return salesFields;
    }

    /**
     * Cache of base product field names per product name, used only by getProductFields and never
     * cleared in the shown code.
     */
    private HashMap<String, HashSet> productFieldMap = new HashMap();

    /**
     * Same caching as getSalesFields: a copy of the cached set per product name is returned with
     * the additional UDF aliases added to it.
     */
    public synchronized HashSet getProductFields(String productName, Long helpdeskId) throws Exception {
        LinkedHashSet<String> productFields = new LinkedHashSet<String>();
        if (productFieldMap.containsKey(productName)) {
            productFields = new LinkedHashSet<String>((LinkedHashSet) this.productFieldMap.get(productName));
        } else {
            productFields.add("Product Type");
            productFields.add("Product Name");
            productFields.add("Price");
            productFields.add("Warranty Years");
            productFields.add("Warranty Months");
            productFields.add("Part No");
            productFields.add("Comments");
            this.productFieldMap.put(productName, new LinkedHashSet<String>(productFields));
        }
        // As in getSalesFields, the helpdesk is set only for the additional-field lookup and
        // removed afterwards.
        MDHThreadLocal.setHelpdeskId(helpdeskId);
        HashSet productAdditionalFields = this.getProductAdditionalFields(productName);
        MDHThreadLocal.removeHelpdesk();
        productFields.addAll(productAdditionalFields);
        return productFields;
    }

    /**
     * Reads the element at position 1 of the Product_Fields UDF vector into a set. Any exception
     * is printed and an empty set is returned, in which case getProductFields returns only the
     * base names.
     */
    private HashSet getProductAdditionalFields(String productName) {
        HashSet prodAdditionalFields = new HashSet();
        try {
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
            if (udfVector.size() > 0) {
                Vector aliasVec = (Vector) udfVector.get(1);
                prodAdditionalFields.addAll(aliasVec);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return prodAdditionalFields;
    }

    /**
     * Maps each Product_Fields UDF entry at position 1 to the dynamic field name that AssetApiUtil
     * builds from the entries at positions 5 and 9. The three vectors are read as parallel lists
     * by the same index i. On an exception, the stack trace is printed and the entries mapped so
     * far are returned.
     */
    public HashMap getUDFMap(String productName) {
        HashMap udfMap = new HashMap();
        try {
            Vector udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
            if (udfVector.size() > 0) {
                Vector aliasVec = (Vector) udfVector.get(1);
                Vector udfTypes = (Vector) udfVector.get(5);
                Vector udfAliasesIds = (Vector) udfVector.get(9);
                for (int i = 0; i < aliasVec.size(); ++i) {
                    String colName = AssetApiUtil.getInstance().getDynamicFieldName((String) udfTypes.get(i), (Long) udfAliasesIds.get(i));
                    udfMap.put(aliasVec.elementAt(i), colName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return udfMap;
    }

    /**
     * Returns a JSON object holding the given id and the name from SDUtil.componentDefinition;
     * String.valueOf turns a missing name into the text "null" instead of failing.
     */
    public JSONObject getProductJSON(Long productid) throws Exception {
        JSONObject productDetailsJson = new JSONObject();
        Hashtable producthash = SDUtil.componentDefinition(productid, true);
        String productname = String.valueOf(producthash.get(productid));
        productDetailsJson.put("id", productid);
        productDetailsJson.put("name", productname);
        return productDetailsJson;
    }
    
    /**
     * Reads the HELPDESKID of a non-deleted product across all helpdesks through
     * getAllHelpdeskData, returning null when no such product row comes back.
     */
    public Long getHelpdeskIdForProduct(Long productId) throws Exception {
    	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
    	sql.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
    	sql.addSelectColumn(Column.getColumn("ComponentDefinition", "HELPDESKID"));
    	Criteria c = new Criteria(Column.getColumn("ComponentDefinition", "ISDELETED"), false, QueryConstants.EQUAL);
    	Criteria searchCriteria = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTID"), productId, QueryConstants.EQUAL);
    	c = c.and(searchCriteria);
    	sql.setCriteria(c);
    	DataObject dataObject = MDHSettings.getInstance().getAllHelpdeskData(sql);
    	Long helpdeskId = null;
        if (!dataObject.isEmpty()) {
        	Row row = dataObject.getFirstRow("ComponentDefinition");
        	helpdeskId = (Long) row.get("HELPDESKID");
    	}
        return helpdeskId;
    }

    /**
     * Each of these usage checks selects the rows that reference the product and returns true when
     * the fetched DataObject contains the referencing table; this one checks Sale rows.
     */
    public Boolean isProductUsedInAccount(Long productId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("Sale"));
        sql.addSelectColumn(new Column("Sale", "SALE_ID"));
        Criteria criteria = new Criteria(Column.getColumn("Sale", "PRODUCT_ID"), productId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
        return dObj.containsTable("Sale");
    }

    /**
     * Same usage check against WorkOrder_Product, matched on its PRODUCT_ID column.
     */
    public Boolean isProductUsedInWO(Long productId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("WorkOrder_Product"));
        sql.addSelectColumn(new Column("WorkOrder_Product", "WORKORDERID"));
        Criteria criteria = new Criteria(Column.getColumn("WorkOrder_Product", "PRODUCT_ID"), productId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
        return dObj.containsTable("WorkOrder_Product");
    }

    /**
     * Same usage check against SWorkOrder_Product, matched on its PRODUCT_ID column.
     */
    public Boolean isProductUsedInSWorkOrder(Long productId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("SWorkOrder_Product"));
        sql.addSelectColumn(new Column("SWorkOrder_Product", "WORKORDERID"));
        Criteria criteria = new Criteria(Column.getColumn("SWorkOrder_Product", "PRODUCT_ID"), productId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
        return dObj.containsTable("SWorkOrder_Product");
    }

    /**
     * Same usage check against ContractToProductMapping, whose product column is named PRODUCTID
     * rather than PRODUCT_ID.
     */
    public Boolean isProductUsedInContract(Long productId) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("ContractToProductMapping"));
        sql.addSelectColumn(new Column("ContractToProductMapping", "CONTRACTID"));
        Criteria criteria = new Criteria(Column.getColumn("ContractToProductMapping", "PRODUCTID"), productId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);
        return dObj.containsTable("ContractToProductMapping");
    }
}

/*
 * Manages a service desk's vendor service records: service types, GL codes, service definitions in
 * ServiceInfo, and per-vendor associations in ServiceVendor that carry cost, tax and period. Reads
 * build a SelectQueryImpl and pass it to DataAccessUtil.get, while writes go through ResourcesUtil
 * add, update or delete, and most writes then add a system log entry. The full lists of types, GL
 * codes and active services are looked up in the cache repository first and queried only on a
 * miss. Deleting a service depends on the status rows of purchase orders and requests that
 * reference it, and renaming a service rewrites the item names copied into those orders and
 * requests. Several methods flatten a fetched DataObject into a string of XML-like tags for
 * callers that need text.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * getInstance hands out one shared instance, and the class keeps no instance fields, so every
 * method works only from its arguments, the database and the cache repository.
 */
public class VendorServicesUtil {

    private static Logger logger = Logger.getLogger(VendorServicesUtil.class.getName());

    /**
     * Created lazily by getInstance; because that method is synchronized, concurrent first calls
     * still create only one instance.
     */
    private static VendorServicesUtil util = null;

    public static synchronized VendorServicesUtil getInstance() throws Exception {
        if (util == null) {
            util = new VendorServicesUtil();
        }
        return util;
    }

    /**
     * Returns every service type row sorted by name ascending. The cache repository is asked
     * first, and only when it returns null is the table queried and the result added to the cache.
     */
    public DataObject getAllVendorServicesType() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("VendorServicesType");

        DataObject vendorServicesTypeDO = (DataObject) CacheManager.getCacheRepository().getFromCache("VendorServicesTypeTable", tableNames, true);
        if (vendorServicesTypeDO == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("VendorServicesType"));

            sql.addSelectColumn(new Column("VendorServicesType", "*"));
            // Sorting happens in the query, so the cached object keeps rows in name order for
            // every later caller.
            sql.addSortColumn(new SortColumn(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPENAME"), true));

            vendorServicesTypeDO = DataAccessUtil.getInstance().get(sql);

            CacheManager.getCacheRepository().addToCache("VendorServiceTypeTable", vendorServicesTypeDO, tableNames);
        }

        return vendorServicesTypeDO;
    }

    /**
     * Returns an iterator over the service type rows, or null when the fetched object holds no
     * VendorServicesType table, so callers must handle null before looping.
     */
    public Iterator getAllVendorServicesTypeItr() throws Exception {
        Iterator serviceTypeItr = null;
        DataObject vendorServicesTypeDO = getAllVendorServicesType();
        if (vendorServicesTypeDO.containsTable("VendorServicesType")) {
            serviceTypeItr = vendorServicesTypeDO.getRows("VendorServicesType");
        }
        return serviceTypeItr;
    }

    /**
     * Returns all GL code rows sorted by GLCODE ascending, served from the cache repository when
     * present and queried and cached otherwise, in the same way as the service type list.
     */
    public DataObject getAllGLCodes() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("PurchaseGLCodes");
        DataObject glCodeDO = (DataObject) CacheManager.getCacheRepository().getFromCache("PurchaseGLCodesTable", tableNames, true);
        if (glCodeDO == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseGLCodes"));

            sql.addSelectColumn(new Column("PurchaseGLCodes", "*"));
            sql.addSortColumn(new SortColumn(Column.getColumn("PurchaseGLCodes", "GLCODE"), true));

            glCodeDO = DataAccessUtil.getInstance().get(sql);
            CacheManager.getCacheRepository().addToCache("PurchaseGLCodesTable", glCodeDO, tableNames);
        }

        return glCodeDO;
    }

    /**
     * Yields null rather than an empty iterator when no PurchaseGLCodes table is present, so
     * callers must check for null first.
     */
    public Iterator getAllGLCodeItr() throws Exception {
        Iterator glCodeItr = null;
        DataObject glCodeDO = getAllGLCodes();
        if (glCodeDO.containsTable("PurchaseGLCodes")) {
            glCodeItr = glCodeDO.getRows("PurchaseGLCodes");
        }
        return glCodeItr;
    }

    /**
     * Delegates to AssetUtil; the keys and values of the map are whatever that method builds.
     */
    public HashMap getAllVendorMap() throws Exception {

        return AssetUtil.getInstance().getAllVendor();
    }

    /**
     * Inserts one service type and returns its id as a string. The id is read from the object that
     * ResourcesUtil.add hands back, not from the one built locally.
     */
    public String addVendorServiceType(String serviceTypeName, String serviceTypeDescription) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

        Row vsRow = new Row("VendorServicesType");
        vsRow.set("VENDORSERVICESTYPENAME", serviceTypeName);
        vsRow.set("DESCRIPTION", serviceTypeDescription);

        dObject.addRow(vsRow);
        // The reassignment matters: getAddedServiceTypeInfo reads the id from this returned
        // object, so keeping the pre-add object would lose it.
        dObject = ResourcesUtil.getInstance().add(dObject);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServiceType", "Vendor Service Type added", "Service Type : " + serviceTypeName + " was updated with Description : " + serviceTypeDescription, 2, 1);

        // Gives null when the returned object has no VendorServicesType table.
        return getAddedServiceTypeInfo(dObject);
    }

    /**
     * Inserts one ServiceInfo row and returns the object from add. A GL code id of null or -1
     * leaves GLCODEID unset, and updateVendorService uses the same -1 value to clear the column.
     */
    public DataObject addNewVendorService(String serviceName, Long serviceTypeID, Long serviceGLCodeID, String servicePartNo, String serviceDescription) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

        Row vsRow = new Row("ServiceInfo");
        vsRow.set("SERVICENAME", serviceName);
        vsRow.set("VENDORSERVICESTYPEID", serviceTypeID);
        // The null test must come first because the comparison with -1L unboxes the Long; for
        // example -1 skips the column and 42 is stored as the GL code id.
        if (serviceGLCodeID != null && serviceGLCodeID != -1L) {
            vsRow.set("GLCODEID", serviceGLCodeID);
        }
        vsRow.set("PARTNO", servicePartNo);
        vsRow.set("DESCRIPTION", serviceDescription);

        dObject.addRow(vsRow);
        dObject = ResourcesUtil.getInstance().add(dObject);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServices", "Vendor Service added", "Service Name : " + serviceName + " was updated with ServiceTypeID : " + serviceTypeID + "GLCodeID : " + serviceGLCodeID + "servicePartNo : " + servicePartNo + "Description : " + serviceDescription, 2, 1);

        return dObject;
    }

    /**
     * Fetches one service by id together with its type and GL code. Both joins are left joins, so
     * the service row still comes back when it has no GL code or its type id has no matching row.
     */
    public DataObject getVendorServiceDetails(Long serviceInfoId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));

        Join serviceTypeJoin = new Join("ServiceInfo", "VendorServicesType",
                new String[]{"VENDORSERVICESTYPEID"}, new String[]{"VENDORSERVICESTYPEID"}, Join.LEFT_JOIN);
        sql.addJoin(serviceTypeJoin);
        Join glcodeJoin = new Join("ServiceInfo", "PurchaseGLCodes",
                new String[]{"GLCODEID"}, new String[]{"GLCODEID"}, Join.LEFT_JOIN);
        sql.addJoin(glcodeJoin);

        sql.addSelectColumn(new Column("ServiceInfo", "*"));
        sql.addSelectColumn(new Column("VendorServicesType", "*"));
        sql.addSelectColumn(new Column("PurchaseGLCodes", "*"));

        Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);

        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Rewrites a service from JSON keys. optLong gives 0 and optString gives an empty string for a
     * missing key, so a JSON without serviceName blanks the stored name and one without
     * serviceInfoId targets id 0.
     */
    public void updateVendorService(JSONObject serviceObject) throws Exception {

        UpdateQuery uQuery = new UpdateQueryImpl("ServiceInfo");

        Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceObject.optLong("serviceInfoId"), QueryConstants.EQUAL);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("SERVICENAME", serviceObject.optString("serviceName"));
        uQuery.setUpdateColumn("VENDORSERVICESTYPEID", serviceObject.optLong("serviceTypeID"));
        // A value of -1 clears GLCODEID to null. A missing key yields 0, which is not -1, so GL
        // code id 0 is written.
        if (serviceObject.optLong("serviceGLCodeID") != -1L) {
            uQuery.setUpdateColumn("GLCODEID", serviceObject.optLong("serviceGLCodeID"));
        } else {
            uQuery.setUpdateColumn("GLCODEID", null);
        }
        uQuery.setUpdateColumn("PARTNO", serviceObject.optString("servicePartNo"));
        uQuery.setUpdateColumn("DESCRIPTION", serviceObject.optString("serviceDescription"));

        // The ServiceInfo row is written first. Each propagation step runs only if at least one
        // item row still refers to the service, whatever the status of its order or request.
        ResourcesUtil.getInstance().update(uQuery);
        // Purchase request items and purchase order items hold their own copy of the item name,
        // and of the part number when servicePartNoModified is true, so they are rewritten here to
        // follow the service.
        if (isServiceUsedInPR(serviceObject.optLong("serviceInfoId"))) {
            updatePurchaseRequestItemName(serviceObject);
        }
        if (isServiceUsedInPO(serviceObject.optLong("serviceInfoId"))) {
            updatePurchaseOrderItemName(serviceObject);
        }
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServices", "Vendor Services updated", "ServiceInfoId : " + String.valueOf(serviceObject.optLong("serviceInfoId")) + " was updated", 2, 2);
    }

    /**
     * Returns "success", one of three fixed messages naming active references, or an exception
     * message; it never throws from inside the try. Example: a service on an Open order and no
     * request gives "ActivePO Associated"; one only on a Closed order is flagged ISDELETED; one
     * with no status row of either kind is removed with its associations.
     */
    public String deleteVendorServices(String[] serviceInfoIds) throws Exception {
        String message = "success";
        try {
            // Both result sets are loaded once and reused by every status check below, so each
            // check works in memory and runs no query.
            DataObject poData = getPOData(serviceInfoIds);
            DataObject prData = getPRData(serviceInfoIds);
            // Both kinds of active use are tested first so that the combined message wins over the
            // two single ones.
            if (isServicesUsedInActivePO(poData, "Active") && isServicesUsedInActivePR(prData, "Active")) {
                message = "ActivePO and ActivePR Associated";
            } else if (isServicesUsedInActivePO(poData, "Active")) {
                message = "ActivePO Associated";
            } else if (isServicesUsedInActivePR(prData, "Active")) {
                message = "ActivePR Associated";
            } else if (!isServicesUsedInActivePO(poData, "InActive") && !isServicesUsedInActivePR(prData, "InActive")) {
                // Associations are deleted before the services, so no ServiceVendor row is left
                // referring to a removed ServiceInfo row.
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceVendor", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));

                String deletedId = null;
                // Joins the ids for the log text; ids {"3","7","9"} give "3 ,7 ,9". An empty array
                // leaves deletedId null, and the log then shows "null".
                for (int i = 0; i < serviceInfoIds.length; i++) {
                    if (i == 0) {
                        deletedId = serviceInfoIds[i];
                    } else {
                        deletedId = deletedId + " ," + serviceInfoIds[i];
                    }
                }
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServices", "Services deleted", "ServiceInfoIds : " + deletedId + " was removed", 2, 3);
            } else {
                // Services referenced by closed or canceled orders are only flagged as deleted
                UpdateQuery uQuery = new UpdateQueryImpl("ServiceInfo");
                Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN);
                uQuery.setCriteria(criteria);
                // With ISDELETED true the service drops out of the queries here that filter on
                // ISDELETED false, such as getAllServicesInfo and
                // getAllUnAssociatedServicesForVendor; markAsActiveVendorService clears the flag
                // again.
                uQuery.setUpdateColumn("ISDELETED", true);
                ResourcesUtil.getInstance().update(uQuery);
                // Even in the flagged case the vendor associations are removed outright, and no
                // log entry is written for this branch.
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceVendor", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
            }
        } catch (Exception e) {
            // The exception is logged and turned into the returned message, so callers must
            // compare the result with "success" rather than catch anything.
            e.printStackTrace();
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServices", "Error while deleting vendor services.", e.toString(), 1, 3);
            message = e.getMessage();
        }
        return message;
    }

    /**
     * Clears ISDELETED on every listed service and returns "success" once the update returns. It
     * does not bring back the ServiceVendor rows removed when the services were flagged.
     */
    public String markAsActiveVendorService(String[] serviceInfoIds) throws Exception {

        UpdateQuery uQuery = new UpdateQueryImpl("ServiceInfo");

        Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("ISDELETED", false);

        ResourcesUtil.getInstance().update(uQuery);

        return "success";
    }

    /**
     * Fetches order id, item id and status for every purchase order that has an item referring to
     * any listed service. Because the filter is on the joined item table, orders without such an
     * item are not returned.
     */
    public DataObject getPOData(String[] serviceInfoIds) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("PurchaseOrder"));
        sql.addJoin(new Join("PurchaseOrder", "PurchaseOrderItem", new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("PurchaseOrder", "POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
        sql.addSelectColumn(new Column("PurchaseOrder", "PURCHASEORDERID"));
        sql.addSelectColumn(new Column("PurchaseOrderItem", "PURCHASEORDERITEMID"));
        sql.addSelectColumn(new Column("POStatus", "STATUSID"));
        sql.addSelectColumn(new Column("POStatus", "STATUSNAME"));
        sql.setCriteria(new Criteria(Column.getColumn("PurchaseOrderItem", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * The request counterpart of getPOData. Request status rows are also read from the POStatus
     * table, so both checks compare the same status names.
     */
    public DataObject getPRData(String[] serviceInfoIds) throws Exception {
        SelectQuery sql = new SelectQueryImpl(new Table("PurchaseRequest"));
        sql.addJoin(new Join("PurchaseRequest", "PRRequestedItems", new String[]{"REQUESTID"}, new String[]{"REQUESTID"}, Join.LEFT_JOIN));
        sql.addJoin(new Join("PurchaseRequest", "POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN));
        sql.addSelectColumn(new Column("PurchaseRequest", "REQUESTID"));
        sql.addSelectColumn(new Column("PRRequestedItems", "ITEMID"));
        sql.addSelectColumn(new Column("POStatus", "STATUSID"));
        sql.addSelectColumn(new Column("POStatus", "STATUSNAME"));
        sql.setCriteria(new Criteria(Column.getColumn("PRRequestedItems", "SERVICEINFOID"), serviceInfoIds, QueryConstants.IN));
        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * In "Active" mode this is true when any fetched POStatus row has a name other than Closed and
     * Canceled; any other mode looks for a Closed or Canceled row. Example: status rows Open and
     * Closed make both modes return true.
     */
    public Boolean isServicesUsedInActivePO(DataObject poData, String mode) throws Exception {
        Criteria cr = null;
        if ("Active".equals(mode)) {
            cr = new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.NOT_EQUAL);
            cr = cr.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.NOT_EQUAL));
        } else {
            cr = new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
            cr = cr.or(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.EQUAL));
        }
        // getRow takes the first row matching the criteria, or null when none matches, so one
        // matching status is enough.
        Row row = poData.getRow("POStatus", cr);
        if (row != null) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same rules as isServicesUsedInActivePO to the request data; the status names
     * come from the POStatus rows joined in getPRData.
     */
    public Boolean isServicesUsedInActivePR(DataObject prData, String mode) throws Exception {
        Criteria cr = null;
        if ("Active".equals(mode)) {
            cr = new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.NOT_EQUAL);
            cr = cr.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.NOT_EQUAL));
        } else {
            cr = new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.EQUAL);
            cr = cr.or(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.EQUAL));
        }
        Row row = prData.getRow("POStatus", cr);
        if (row != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads VENDORSERVICESTYPEID from the first type row after an insert and turns it into a
     * string, or returns null when the table is absent.
     */
    private String getAddedServiceTypeInfo(DataObject obj) throws Exception {
        String serviceTypeId = null;

        if (obj.containsTable("VendorServicesType")) {

            Row row = obj.getFirstRow("VendorServicesType");
            serviceTypeId = ((Long) row.get("VENDORSERVICESTYPEID")).toString();
        }

        return serviceTypeId;
    }

    // AssociatedVendors
    public DataObject getAssociatedVendorServiceDO(Long serviceInfoId, Long vendorId, Long serviceVendorId) throws Exception {

        // Starts from ServiceVendor and left-joins vendor, organization, currency and service, so
        // an association comes back even when one of those rows is absent. Organization carries
        // the vendor name and currency carries the symbol.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceVendor"));
        Join join1 = new Join("ServiceVendor", "VendorDefinition",
                new String[]{"VENDORID"}, new String[]{"VENDORID"}, Join.LEFT_JOIN);
        sql.addJoin(join1);
        Join join2 = new Join("VendorDefinition", "AaaOrganization",
                new String[]{"VENDORID"}, new String[]{"ORG_ID"}, Join.LEFT_JOIN);
        sql.addJoin(join2);
        Join join3 = new Join("VendorDefinition", "Currency",
                new String[]{"CURRENCYID"}, new String[]{"CURRENCYID"}, Join.LEFT_JOIN);
        sql.addJoin(join3);
        Join join4 = new Join("ServiceVendor", "ServiceInfo",
                new String[]{"SERVICEINFOID"}, new String[]{"SERVICEINFOID"}, Join.LEFT_JOIN);
        sql.addJoin(join4);

        sql.addSelectColumn(new Column("ServiceVendor", "SERVICEVENDORID"));
        sql.addSelectColumn(new Column("ServiceVendor", "SERVICEINFOID"));
        sql.addSelectColumn(new Column("ServiceVendor", "VENDORID"));
        sql.addSelectColumn(new Column("ServiceVendor", "SERVICECOST"));
        sql.addSelectColumn(new Column("ServiceVendor", "TAXRATE"));
        sql.addSelectColumn(new Column("ServiceVendor", "SERVICEPERIODYEARS"));
        sql.addSelectColumn(new Column("ServiceVendor", "SERVICEPERIODMONTHS"));
        sql.addSelectColumn(new Column("ServiceVendor", "SUPPORTVENDORID"));
        sql.addSelectColumn(new Column("ServiceVendor", "COMMENTS"));

        sql.addSelectColumn(new Column("VendorDefinition", "VENDORID"));
        sql.addSelectColumn(new Column("VendorDefinition", "CURRENCYID"));

        sql.addSelectColumn(new Column("ServiceInfo", "SERVICEINFOID"));
        sql.addSelectColumn(new Column("ServiceInfo", "SERVICENAME"));

        sql.addSelectColumn(new Column("AaaOrganization", "ORG_ID"));
        sql.addSelectColumn(new Column("AaaOrganization", "NAME"));

        sql.addSelectColumn(new Column("Currency", "CURRENCYID"));
        sql.addSelectColumn(new Column("Currency", "CURRENCYSYMBOL"));

        // The first branch that matches wins. For example, serviceInfoId 5, vendorId 9 and a null
        // serviceVendorId fail the first two branches and take the vendor branch, so the service
        // id is ignored. With all three null, null is passed to setCriteria.
        Criteria criteria = null;

        if (serviceInfoId != null && serviceVendorId != null) {
            criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceVendor", "SERVICEVENDORID"), serviceVendorId, QueryConstants.EQUAL));
            // Only the branches keyed by service id add ISDELETED false, so flagged services are
            // hidden there, while the vendor and association-id branches still return them.
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), false, QueryConstants.EQUAL));
        } else if (vendorId != null && serviceVendorId != null) {
            criteria = new Criteria(Column.getColumn("ServiceVendor", "VENDORID"), vendorId, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceVendor", "SERVICEVENDORID"), serviceVendorId, QueryConstants.EQUAL));
        } else if (vendorId != null) {
            criteria = new Criteria(Column.getColumn("ServiceVendor", "VENDORID"), vendorId, QueryConstants.EQUAL);
        } else if (serviceInfoId != null) {
            criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
            criteria = criteria.and(new Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), false, QueryConstants.EQUAL));
        } else if (serviceVendorId != null) {
            criteria = new Criteria(Column.getColumn("ServiceVendor", "SERVICEVENDORID"), serviceVendorId, QueryConstants.EQUAL);
        }
        sql.setCriteria(criteria);
        DataObject vendorDO = DataAccessUtil.getInstance().get(sql);
        return vendorDO;
    }

    /**
     * Builds one list per association in this order: association id, vendor name, currency symbol,
     * cost, years, months, comments, service name. The vendor name, symbol and service name are
     * added only when found, so a missing vendor name shifts every later value down one slot. With
     * both ids given, only vendorID filters.
     */
    public ArrayList getAllAssociatedVendorServiceMap(Long serviceInfoId, Long vendorID) throws Exception {

        ArrayList<ArrayList> vendorList = new ArrayList();

        DataObject doj = getAssociatedVendorServiceDO(serviceInfoId, vendorID, null);
        if (doj.containsTable("ServiceVendor")) {
            Iterator itr = doj.getRows("ServiceVendor");
            Long vendorId = null;
            Long serviceId = null;
            Criteria cri = null;
            ArrayList<Object> al = null;
            while (itr.hasNext()) {
                al = new ArrayList();
                Row row = (Row) itr.next();
                al.add(row.get("SERVICEVENDORID"));
                vendorId = (Long) row.get("VENDORID");
                // The vendor's name sits in AaaOrganization, whose ORG_ID is joined to the vendor's
                // VENDORID.
                cri = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), vendorId, QueryConstants.EQUAL);
                Row sdRow = doj.getRow("AaaOrganization", cri);
                if (sdRow != null) {
                    al.add(sdRow.get("NAME"));
                }
                // The currency is reached through the vendor's CURRENCYID, so a vendor without a
                // definition row also loses the symbol.
                cri = new Criteria(Column.getColumn("VendorDefinition", "VENDORID"), vendorId, QueryConstants.EQUAL);
                sdRow = null;
                sdRow = doj.getRow("VendorDefinition", cri);
                if (sdRow != null) {
                    cri = new Criteria(Column.getColumn("Currency", "CURRENCYID"), sdRow.get("CURRENCYID"), QueryConstants.EQUAL);
                    sdRow = null;
                    sdRow = doj.getRow("Currency", cri);
                    if (sdRow != null) {
                        al.add(sdRow.get("CURRENCYSYMBOL"));
                    }
                }
                al.add(row.get("SERVICECOST"));
                al.add(row.get("SERVICEPERIODYEARS"));
                al.add(row.get("SERVICEPERIODMONTHS"));
                al.add(row.get("COMMENTS"));
                // The service name is looked up last and so is the final element of each list.
                serviceId = (Long) row.get("SERVICEINFOID");
                cri = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceId, QueryConstants.EQUAL);
                sdRow = null;
                sdRow = doj.getRow("ServiceInfo", cri);
                if (sdRow != null) {
                    al.add(sdRow.get("SERVICENAME"));
                }
                vendorList.add(al);
            }
        }
        return vendorList;
    }

    /**
     * Inserts one association and returns the object from add. Cost is always set; the tax rate,
     * the period fields and the support vendor are set only when non-null.
     */
    public DataObject addNewVendorAssociation(Long serviceInfoId, Long serviceVendorId, Double serviceCost, Double taxRate, Long serviceYears, Long serviceMonths, Long supportVendorId, String vendorComments) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().constructDataObject();

        Row vsRow = new Row("ServiceVendor");
        vsRow.set("SERVICEINFOID", serviceInfoId);
        vsRow.set("VENDORID", serviceVendorId);
        vsRow.set("SERVICECOST", serviceCost);
        if (taxRate != null && !"".equals(taxRate)) {
            vsRow.set("TAXRATE", taxRate);
        }
        if (serviceYears != null && !"".equals(serviceYears)) {
            vsRow.set("SERVICEPERIODYEARS", serviceYears);
        }
        if (serviceMonths != null && !"".equals(serviceMonths)) {
            vsRow.set("SERVICEPERIODMONTHS", serviceMonths);
        }
        if (supportVendorId != null && !"".equals(supportVendorId)) {
            vsRow.set("SUPPORTVENDORID", supportVendorId);
        }
        // A null or empty comment is stored as "-", the same placeholder that
        // getVendorServiceAssociationDetailsAsString shows for blank comments.
        if (vendorComments == null || "".equals(vendorComments)) {
            vendorComments = "-";
        }
        vsRow.set("COMMENTS", vendorComments);

        dObject.addRow(vsRow);
        dObject = ResourcesUtil.getInstance().add(dObject);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "VendorServicesAssociation", "Vendor association with Service added", "ServiceInfoId : " + serviceInfoId + " serviceVendorId : " + serviceVendorId + "with other information as Cost" + serviceCost + "TaxRate : " + taxRate + "ServiceYears : " + serviceYears + "ServiceMonths : " + serviceMonths + " SupportVendorID : " + supportVendorId + " Comments : " + vendorComments, 2, 1);

        return dObject;
    }

    /**
     * Returns the id as a string when the association is deleted, a fixed message when an active
     * order blocks it, the exception message on failure, or null when no association row is found.
     */
    public String deleteVendorAssociation(Long serviceVendorId) throws Exception {
        String message = null;
        try {
            // With only serviceVendorId given, the lookup takes the association-id branch and
            // applies no ISDELETED filter.
            DataObject dObj = getAssociatedVendorServiceDO(null, null, serviceVendorId);
            if (dObj.containsTable("ServiceVendor")) {
                Row row = dObj.getRow("ServiceVendor");

                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("PurchaseOrder"));
                sql.addSelectColumn(Column.getColumn("PurchaseOrder", "PURCHASEORDERID"));
                sql.addSelectColumn(Column.getColumn("PurchaseOrderItem", "PURCHASEORDERITEMID"));
                sql.addSelectColumn(Column.getColumn("POStatus", "STATUSID"));
                Join piJoin = new Join("PurchaseOrder", "PurchaseOrderItem", new String[]{"PURCHASEORDERID"}, new String[]{"PURCHASEORDERID"}, Join.LEFT_JOIN);
                sql.addJoin(piJoin);
                Join psJoin = new Join("PurchaseOrder", "POStatus", new String[]{"STATUSID"}, new String[]{"STATUSID"}, Join.LEFT_JOIN);
                sql.addJoin(psJoin);
                // An order blocks deletion only when it is from this association's vendor, has an
                // item for this service, and has a status that is neither Canceled nor Closed. For
                // example, the same service on another vendor's open order does not block.
                Criteria cri = new Criteria(Column.getColumn("PurchaseOrder", "VENDORID"), (Long) row.get("VENDORID"), QueryConstants.EQUAL);
                cri = cri.and(new Criteria(Column.getColumn("PurchaseOrderItem", "SERVICEINFOID"), (Long) row.get("SERVICEINFOID"), QueryConstants.EQUAL));
                cri = cri.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Canceled", QueryConstants.NOT_EQUAL));
                cri = cri.and(new Criteria(Column.getColumn("POStatus", "STATUSNAME"), "Closed", QueryConstants.NOT_EQUAL));
                sql.setCriteria(cri);
                DataObject poDO = DataAccessUtil.getInstance().get(sql);
                // Any returned order row means an active use; the message is both logged and
                // returned, and the association is left in place.
                if (poDO.containsTable("PurchaseOrder")) {
                    message = "Vendor service association used in active PO";
                    ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Services", "Delete opration cannot be completed due to use of service entry in active PO.", message, 1, 3);
                } else {
                    ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("ServiceVendor", "SERVICEVENDORID"), serviceVendorId, QueryConstants.EQUAL));
                    ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Services", "Services vendor association deleted", "ServiceVendorId : " + serviceVendorId + " was removed", 2, 3);
                    message = serviceVendorId.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Services", "Error while deleting vendor service association.", e.toString(), 1, 3);
            message = e.getMessage();
        }

        return message;
    }

    /**
     * A direct pass-through, so it uses the same branch order when choosing which id filters.
     */
    public DataObject getVendorServiceAssociationDetails(Long serviceInfoId, Long vendorId, Long serviceVendorId) throws Exception {

        return getAssociatedVendorServiceDO(serviceInfoId, vendorId, serviceVendorId);
    }

    /**
     * Rewrites every column of one association with the arguments as given, nulls included, while
     * the add path skips null optional values and turns an empty comment into "-".
     */
    public void updateAssociatedVendor(Long serviceVendorId, Long serviceInfoId, Long vendorId, Double serviceCost, Double taxRate, Long serviceYears, Long serviceMonths, Long supportVendorId, String vendorComments) throws Exception {

        UpdateQuery uQuery = new UpdateQueryImpl("ServiceVendor");

        Criteria criteria = new Criteria(Column.getColumn("ServiceVendor", "SERVICEVENDORID"), serviceVendorId, QueryConstants.EQUAL);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("SERVICEINFOID", serviceInfoId);
        uQuery.setUpdateColumn("VENDORID", vendorId);
        uQuery.setUpdateColumn("SERVICECOST", serviceCost);
        uQuery.setUpdateColumn("TAXRATE", taxRate);
        uQuery.setUpdateColumn("SERVICEPERIODYEARS", serviceYears);
        uQuery.setUpdateColumn("SERVICEPERIODMONTHS", serviceMonths);
        uQuery.setUpdateColumn("SUPPORTVENDORID", supportVendorId);
        uQuery.setUpdateColumn("COMMENTS", vendorComments);

        ResourcesUtil.getInstance().update(uQuery);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Service Association", "Vendor Services association updated", "ServiceVendorId : " + serviceVendorId + " was updated with VendorId : " + vendorId + ", Service Cost : " + serviceCost + ",Tax Rate : " + taxRate + ", Year : " + serviceYears + ", Months : " + serviceMonths + ", Support Vendor : " + supportVendorId + ", Comments : " + vendorComments, 2, 2);

    }

    /**
     * Returns id to name for services that are neither linked to the vendor nor flagged ISDELETED,
     * sorted by name. For example, a vendor linked to services 1 and 3, with active services 1 to
     * 4, gets a map of 2 and 4.
     */
    public HashMap getAllUnAssociatedServicesForVendor(Long vendorID) throws Exception {
        // A LinkedHashMap keeps the name order that the query sorted by.
        HashMap hashmap = new LinkedHashMap();
        Criteria cri = null;
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ServiceInfo"));
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "SERVICEINFOID"));
        sqImpl.addSelectColumn(Column.getColumn("ServiceInfo", "SERVICENAME"));

        SelectQueryImpl sqImpl2 = new SelectQueryImpl(Table.getTable("ServiceVendor"));
        sqImpl2.addSelectColumn(Column.getColumn("ServiceVendor", "SERVICEINFOID"));
        sqImpl2.addSelectColumn(Column.getColumn("ServiceVendor", "SERVICEVENDORID"));
        sqImpl2.addSelectColumn(Column.getColumn("ServiceVendor", "VENDORID"));
        Criteria vendCrit = new Criteria(Column.getColumn("ServiceVendor", "VENDORID"), vendorID, QueryConstants.EQUAL);
        sqImpl2.setCriteria(vendCrit);
        // The first query collects the service ids already linked to the vendor; the second
        // excludes them with NOT_IN.
        DataObject venDO = DataAccessUtil.getInstance().get(sqImpl2);
        ArrayList serviceList = new ArrayList();
        if (venDO.containsTable("ServiceVendor")) {
            Iterator rows = venDO.getRows("ServiceVendor");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long serviceInfoId = (Long) row.get("SERVICEINFOID");
                serviceList.add(serviceInfoId);
            }
        }
        cri = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceList.toArray(), QueryConstants.NOT_IN);
        cri = cri.and(new Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), false, QueryConstants.EQUAL));
        sqImpl.setCriteria(cri);
        sqImpl.addSortColumn(new SortColumn(Column.getColumn("ServiceInfo", "SERVICENAME"), true));
        DataObject serviceDO = DataAccessUtil.getInstance().get(sqImpl);

        if (serviceDO.containsTable("ServiceInfo")) {
            Iterator rows = serviceDO.getRows("ServiceInfo");
            while (rows.hasNext()) {
                Row row = (Row) rows.next();
                Long serviceId = (Long) row.get("SERVICEINFOID");
                String serviceName = (String) row.get("SERVICENAME");
                hashmap.put(serviceId, serviceName);
            }
        }

        return hashmap;
    }

    /**
     * Matches a service by exact name and type id together, so the same name under another type is
     * not returned.
     */
    public DataObject getVendorServiceDetails(String serviceName, Long serviceTypeId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));
        sql.addSelectColumn(new Column("ServiceInfo", "*"));

        Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICENAME"), serviceName, QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(Column.getColumn("ServiceInfo", "VENDORSERVICESTYPEID"), serviceTypeId, QueryConstants.EQUAL));

        sql.setCriteria(criteria);

        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Reuses the joined detail query and then picks the ServiceInfo row by id, giving null when no
     * such service exists.
     */
    public String getServiceName(Long serviceInfoId) throws Exception {

        String serviceName = null;
        DataObject serviceDO = getVendorServiceDetails(serviceInfoId);
        Criteria cri = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
        Row serviceRow = serviceDO.getRow("ServiceInfo", cri);
        if (serviceRow != null) {
            serviceName = (String) serviceRow.get("SERVICENAME");
        }
        return serviceName;
    }

    public Long getServiceInfoId(String serviceName) throws Exception {
        // The name is compared with < and > in entity form, e.g. "a<b" is looked up as "a&lt;b",
        // so it only matches names stored in that form. A null name throws here.
        serviceName = serviceName.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        // Searches the object from getAllServicesInfo; when that object comes from its query it
        // holds only rows with ISDELETED false, so a flagged service's name gives null.
        DataObject dObject = getAllServicesInfo();
        Row rowObj = dObject.getRow("ServiceInfo", new Criteria(Column.getColumn("ServiceInfo", "SERVICENAME"), serviceName, QueryConstants.EQUAL));
        if (rowObj != null) {
            return (Long) rowObj.get("SERVICEINFOID");
        }

        return null;
    }

    /**
     * Returns the service rows with ISDELETED false, sorted by name, taking them from the cache
     * repository when present and querying and caching them otherwise.
     */
    public DataObject getAllServicesInfo() throws Exception {

        List tableNames = new ArrayList();

        tableNames.add("ServiceInfo");
        DataObject vendorServicesDO = (DataObject) CacheManager.getCacheRepository().getFromCache("ServiceInfo", tableNames, true);
        if (vendorServicesDO == null) {

            SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));

            sql.addSelectColumn(new Column("ServiceInfo", "*"));
            sql.addSortColumn(new SortColumn(Column.getColumn("ServiceInfo", "SERVICENAME"), true));
            sql.setCriteria(new Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), false, QueryConstants.EQUAL));
            vendorServicesDO = DataAccessUtil.getInstance().get(sql);
            CacheManager.getCacheRepository().addToCache("ServiceInfoTable", vendorServicesDO, tableNames);
        }
        return vendorServicesDO;
    }

    /**
     * Maps each found name to its id in the order the rows come back; names with no row are
     * absent, and if two rows share a name the later one overwrites the earlier.
     */
    public Map<String, Long> getServiceIds(List<String> serviceNames) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));
        sql.addSelectColumn(new Column("ServiceInfo", "SERVICEINFOID"));
        sql.addSelectColumn(new Column("ServiceInfo", "SERVICENAME"));
        sql.setCriteria(new Criteria(Column.getColumn("ServiceInfo", "SERVICENAME"), serviceNames.toArray(), QueryConstants.IN));
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        Map<String, Long> services = new LinkedHashMap();
        if (dObject.containsTable("ServiceInfo")) {
            Row rowObj = null;
            Iterator it = dObject.getRows("ServiceInfo");
            while (it.hasNext()) {
                rowObj = (Row) it.next();
                services.put((String) rowObj.get("SERVICENAME"), (Long) rowObj.get("SERVICEINFOID"));
            }
        }
        return services;
    }

    /**
     * Fetches a single type row by id, with every column selected so callers can read fields such
     * as ISDEFAULT.
     */
    public DataObject getServiceTypeDetails(Long serviceTypeId) throws Exception {

        SelectQueryImpl sql = new SelectQueryImpl(new Table("VendorServicesType"));
        sql.addSelectColumn(new Column("VendorServicesType", "*"));

        Criteria criteria = new Criteria(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPEID"), serviceTypeId, QueryConstants.EQUAL);

        sql.setCriteria(criteria);

        return DataAccessUtil.getInstance().get(sql);
    }

    /**
     * Overwrites both name and description and returns the id as a string after logging the
     * change.
     */
    public String updateVendorServiceType(Long serviceTypeId, String serviceTypeName, String serviceTypeDescription) throws Exception {

        UpdateQuery uQuery = new UpdateQueryImpl("VendorServicesType");

        Criteria criteria = new Criteria(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPEID"), serviceTypeId, QueryConstants.EQUAL);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("VENDORSERVICESTYPENAME", serviceTypeName);
        uQuery.setUpdateColumn("DESCRIPTION", serviceTypeDescription);

        ResourcesUtil.getInstance().update(uQuery);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Service Type", "Service Type updated", "VendorServicesTypeId : " + serviceTypeId.toString() + " was updated", 2, 2);

        return serviceTypeId.toString();
    }

    /**
     * A type whose ISDEFAULT is true is never deleted and gives "Default Service Type". When no
     * row is found the delete is still attempted.
     */
    public String deleteVendorServiceType(Long serviceTypeId) throws Exception {
        String message = null;
        DataObject serviceTypeDO = getServiceTypeDetails(serviceTypeId);
        Row serviceTypeRow = serviceTypeDO.getFirstRow("VendorServicesType");
        if (serviceTypeRow != null && (Boolean) serviceTypeRow.get("ISDEFAULT")) {
            message = "Default Service Type";
        } else {
            try {
                // A failed delete is logged and its message returned instead of being thrown, and
                // the same holds for callers that expect the id on success.
                ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPEID"), serviceTypeId, QueryConstants.EQUAL));
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Service Type", "Vendor Service Type Deleted", "ServiceTypeId : " + serviceTypeId + " was removed", 2, 3);
                message = serviceTypeId.toString();
            } catch (Exception e) {
                e.printStackTrace();
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Vendor Services Type", "Error while deleting vendor service type.", e.toString(), 1, 3);
                message = e.getMessage();
            }
        }
        return message;
    }

    /** The first page of getAllServiceTypeToSelect. */
    public LinkedHashMap getAllServiceTypeToSelect(Integer rowCount, String serviceTypeName) throws Exception {
        return getAllServiceTypeToSelect(rowCount, serviceTypeName, 0);
    }

    /**
     * Returns id to name for types whose names contain the search text, in name order. The text is
     * wrapped in * on each side and matched with LIKE. With rowCount 10 and pagesToSkip 2 the
     * Range gets start 21 and count 10; a null rowCount sets no range.
     */
    public LinkedHashMap getAllServiceTypeToSelect(Integer rowCount, String serviceTypeName, int pagesToSkip) throws Exception {
        LinkedHashMap hashmap = new LinkedHashMap();
        Criteria criteria = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("VendorServicesType"));
        sql.addSelectColumn(new Column("VendorServicesType", "VENDORSERVICESTYPEID"));
        sql.addSelectColumn(new Column("VendorServicesType", "VENDORSERVICESTYPENAME"));
        sql.addSortColumn(new SortColumn(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPENAME"), true));
        if (serviceTypeName != null) {
            criteria = new Criteria(Column.getColumn("VendorServicesType", "VENDORSERVICESTYPENAME"), "*" + serviceTypeName + "*", QueryConstants.LIKE, false);
            sql.setCriteria(criteria);
        }
        if (rowCount != null) {

            Range range = new Range((pagesToSkip * rowCount) + 1, rowCount);
            sql.setRange(range);
        }
        DataObject dataobject = DataAccessUtil.getInstance().get(sql);
        Iterator iterator = dataobject.getRows("VendorServicesType");
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            // Insertion into a LinkedHashMap keeps the sort order that the query applied.
            hashmap.put((Long) row.get("VENDORSERVICESTYPEID"), (String) row.get("VENDORSERVICESTYPENAME"));
        }
        return hashmap;
    }

    /** The first page of getAllGLCodeToSelect. */
    public LinkedHashMap getAllGLCodeToSelect(Integer rowCount, String serachedGLCode) throws Exception {
        return getAllGLCodeToSelect(rowCount, serachedGLCode, 0);
    }

    /**
     * Works like getAllServiceTypeToSelect but on GL codes: a LIKE search on GLCODE with * on each
     * side, sorted by code, paged with the same start formula and mapping id to code.
     */
    public LinkedHashMap getAllGLCodeToSelect(Integer rowCount, String serachedGLCode, int pagesToSkip) throws Exception {
        LinkedHashMap hashmap = new LinkedHashMap();
        Criteria criteria = null;
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseGLCodes"));
        sql.addSelectColumn(new Column("PurchaseGLCodes", "GLCODEID"));
        sql.addSelectColumn(new Column("PurchaseGLCodes", "GLCODE"));
        sql.addSortColumn(new SortColumn(Column.getColumn("PurchaseGLCodes", "GLCODE"), true));
        if (serachedGLCode != null) {
            criteria = new Criteria(Column.getColumn("PurchaseGLCodes", "GLCODE"), "*" + serachedGLCode + "*", QueryConstants.LIKE, false);
            sql.setCriteria(criteria);
        }
        if (rowCount != null) {

            Range range = new Range((pagesToSkip * rowCount) + 1, rowCount);
            sql.setRange(range);
        }
        DataObject dataobject = DataAccessUtil.getInstance().get(sql);
        Iterator iterator = dataobject.getRows("PurchaseGLCodes");
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            hashmap.put((Long) row.get("GLCODEID"), (String) row.get("GLCODE"));
        }
        return hashmap;
    }

    /**
     * Concatenates tags for the service, then its type name, then its GL code. Text fields go
     * through encodeXML while ids are written raw, so a null id is printed as "null", for example
     * <GLCODEID>null</GLCODEID>. A blank description becomes "-".
     */
    public String getVendorServiceDetailsAsString(DataObject data) throws Exception {
        String fetchedData = "";
        if (data.containsTable("ServiceInfo")) {
            Row row = data.getFirstRow("ServiceInfo");
            fetchedData = fetchedData + "<SERVICEINFOID>" + row.get("SERVICEINFOID") + "</SERVICEINFOID>";
            fetchedData = fetchedData + "<SERVICENAME>" + XSSEncoder.getInstance().encodeXML((String) row.get("SERVICENAME")) + "</SERVICENAME>";
            fetchedData = fetchedData + "<VENDORSERVICESTYPEID>" + row.get("VENDORSERVICESTYPEID") + "</VENDORSERVICESTYPEID>";
            fetchedData = fetchedData + "<GLCODEID>" + row.get("GLCODEID") + "</GLCODEID>";
            fetchedData = fetchedData + "<PARTNO>" + XSSEncoder.getInstance().encodeXML((String) row.get("PARTNO")) + "</PARTNO>";
            fetchedData = fetchedData + "<DESCRIPTION>" + (row.get("DESCRIPTION") != null && !row.get("DESCRIPTION").toString().trim().equals("") ? XSSEncoder.getInstance().encodeXML((String) row.get("DESCRIPTION")) : "-") + "</DESCRIPTION>";
        }
        if (data.containsTable("VendorServicesType")) {
            Row row = data.getFirstRow("VendorServicesType");
            fetchedData = fetchedData + "<VENDORSERVICESTYPENAME>" + XSSEncoder.getInstance().encodeXML((String) row.get("VENDORSERVICESTYPENAME")) + "</VENDORSERVICESTYPENAME>";
        }
        if (data.containsTable("PurchaseGLCodes")) {
            Row row = data.getFirstRow("PurchaseGLCodes");
            fetchedData = fetchedData + "<GLCODE>" + XSSEncoder.getInstance().encodeXML((String) row.get("GLCODE")) + "</GLCODE>";
        }
        return fetchedData;
    }

    /**
     * Renders the first association row. Cost and tax are formatted by AssetUtil, a missing
     * support vendor is written as -1, and the service name tag is added only when a ServiceInfo
     * table is present.
     */
    public String getVendorServiceAssociationDetailsAsString(DataObject data) throws Exception {
        String fetchedData = "";
        if (data.containsTable("ServiceVendor")) {
            Row row = data.getFirstRow("ServiceVendor");
            fetchedData = fetchedData + "<SERVICEVENDORID>" + row.get("SERVICEVENDORID") + "</SERVICEVENDORID>";
            fetchedData = fetchedData + "<SERVICEINFOID>" + row.get("SERVICEINFOID") + "</SERVICEINFOID>";
            fetchedData = fetchedData + "<VENDORID>" + row.get("VENDORID") + "</VENDORID>";
            fetchedData = fetchedData + "<SERVICECOST>" + AssetUtil.getInstance().getNumberInDecimalFormat((Double) row.get("SERVICECOST")) + "</SERVICECOST>";
            fetchedData = fetchedData + "<TAXRATE>" + AssetUtil.getInstance().getNumberInDecimalFormat((Double) row.get("TAXRATE")) + "</TAXRATE>";
            fetchedData = fetchedData + "<SERVICEPERIODYEARS>" + row.get("SERVICEPERIODYEARS") + "</SERVICEPERIODYEARS>";
            fetchedData = fetchedData + "<SERVICEPERIODMONTHS>" + row.get("SERVICEPERIODMONTHS") + "</SERVICEPERIODMONTHS>";
            if (row.get("SUPPORTVENDORID") != null) {
                fetchedData = fetchedData + "<SUPPORTVENDORID>" + row.get("SUPPORTVENDORID") + "</SUPPORTVENDORID>";
            } else {
                fetchedData = fetchedData + "<SUPPORTVENDORID>-1</SUPPORTVENDORID>";
            }
            // Comments that are null, blank or the literal text null are all shown as "-",
            // matching the placeholder that the add path stores.
            fetchedData = fetchedData + "<COMMENTS>" + (row.get("COMMENTS") != null && !row.get("COMMENTS").toString().trim().equals("") && !row.get("COMMENTS").toString().trim().equals("null") ? XSSEncoder.getInstance().encodeXML((String) row.get("COMMENTS")) : "-") + "</COMMENTS>";
        }

        if (data.containsTable("ServiceInfo")) {
            Row row = data.getFirstRow("ServiceInfo");
            fetchedData = fetchedData + "<SERVICENAME>" + XSSEncoder.getInstance().encodeXML((String) row.get("SERVICENAME")) + "</SERVICENAME>";
        }
        return fetchedData;
    }

    /**
     * Returns the names from the given list whose services are flagged ISDELETED, for example to
     * tell callers which requested services are currently flagged.
     */
    public ArrayList<String> getAllInActiveServices(String[] serviceNames) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));
        sql.addSelectColumn(new Column("ServiceInfo", "SERVICEINFOID"));
        sql.addSelectColumn(new Column("ServiceInfo", "SERVICENAME"));
        Criteria cri = new Criteria(Column.getColumn("ServiceInfo", "ISDELETED"), true, QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("ServiceInfo", "SERVICENAME"), serviceNames, QueryConstants.IN));
        sql.setCriteria(cri);
        DataObject dObject = DataAccessUtil.getInstance().get(sql);
        ArrayList<String> inactiveServicesName = new ArrayList();
        if (dObject.containsTable("ServiceInfo")) {
            Row rowObj = null;
            Iterator it = dObject.getRows("ServiceInfo");
            while (it.hasNext()) {
                rowObj = (Row) it.next();
                inactiveServicesName.add((String) rowObj.get("SERVICENAME"));
            }
        }

        return inactiveServicesName;
    }

    /**
     * Returns the ISDELETED value itself, so true means the service is flagged as deleted and
     * false means it is active.
     */
    public Boolean isActiveService(Long serviceId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ServiceInfo"));

        sql.addSelectColumn(new Column("ServiceInfo", "*"));

        Criteria criteria = new Criteria(Column.getColumn("ServiceInfo", "SERVICEINFOID"), serviceId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);

        DataObject serviceDO = DataAccessUtil.getInstance().get(sql);

        return (Boolean) serviceDO.getFirstRow("ServiceInfo").get("ISDELETED");
    }

    /**
     * True when any purchase order item refers to the service, whatever the status of its order;
     * used to decide whether item names must be rewritten.
     */
    private Boolean isServiceUsedInPO(Long serviceInfoId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PurchaseOrderItem"));

        sql.addSelectColumn(new Column("PurchaseOrderItem", "PURCHASEORDERITEMID"));

        Criteria criteria = new Criteria(Column.getColumn("PurchaseOrderItem", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);

        DataObject itemDO = DataAccessUtil.getInstance().get(sql);

        return itemDO.containsTable("PurchaseOrderItem");
    }

    /**
     * True when any purchase request item refers to the service, whatever the status of its
     * request.
     */
    private Boolean isServiceUsedInPR(Long serviceInfoId) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("PRRequestedItems"));

        sql.addSelectColumn(new Column("PRRequestedItems", "ITEMID"));

        Criteria criteria = new Criteria(Column.getColumn("PRRequestedItems", "SERVICEINFOID"), serviceInfoId, QueryConstants.EQUAL);
        sql.setCriteria(criteria);

        DataObject itemDO = DataAccessUtil.getInstance().get(sql);

        return itemDO.containsTable("PRRequestedItems");
    }

    /**
     * Renames every order item that refers to the service. PARTNO is rewritten only when
     * servicePartNoModified is true, and optBoolean gives false when that key is missing.
     */
    private void updatePurchaseOrderItemName(JSONObject serviceObject) throws Exception {
        UpdateQuery uQuery = new UpdateQueryImpl("PurchaseOrderItem");
        Criteria criteria = new Criteria(Column.getColumn("PurchaseOrderItem", "SERVICEINFOID"), serviceObject.optLong("serviceInfoId"), QueryConstants.EQUAL);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("ITEMNAME", serviceObject.optString("serviceName"));
        if (serviceObject.optBoolean("servicePartNoModified")) {
            uQuery.setUpdateColumn("PARTNO", serviceObject.optString("servicePartNo"));
        }
        ResourcesUtil.getInstance().update(uQuery);

        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PurchaseOrderItem", "Item Name updated", "ServiceInfoId : " + String.valueOf(serviceObject.optLong("serviceInfoId")) + " was updated", 2, 2);
    }

    /**
     * Renames every request item that refers to the service, with the same rule for the part
     * number as updatePurchaseOrderItemName, and writes its own log entry.
     */
    private void updatePurchaseRequestItemName(JSONObject serviceObject) throws Exception {
        UpdateQuery uQuery = new UpdateQueryImpl("PRRequestedItems");
        Criteria criteria = new Criteria(Column.getColumn("PRRequestedItems", "SERVICEINFOID"), serviceObject.optLong("serviceInfoId"), QueryConstants.EQUAL);
        uQuery.setCriteria(criteria);
        uQuery.setUpdateColumn("ITEMNAME", serviceObject.optString("serviceName"));
        if (serviceObject.optBoolean("servicePartNoModified")) {
            uQuery.setUpdateColumn("PARTNO", serviceObject.optString("servicePartNo"));
        }
        ResourcesUtil.getInstance().update(uQuery);
        ServiceDeskUtil.getInstance().populateSystemLog("Admin", "PRRequestedItems", "Item Name updated", "ServiceInfoId : " + String.valueOf(serviceObject.optLong("serviceInfoId")) + " was updated", 2, 2);
    }
}

package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.VendorDefForm;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

/**
 * Query and insert helpers for vendors, assets, components, workstations, users and software,
 * built on SelectQuery and DataAccessUtil. Instances hold no state of their own.
 */
public class AssetUtil {

  private static Logger logger;

  //Vendor
  public DataObject addVendorInfo(ActionForm form) throws Exception {
    logger.entering("VendorDefAction", "addVendorInfo", new Object[]{form});
    VendorDefForm f = (VendorDefForm) form;
    String organizationName = f.getOrganizationName();
    logger.log(Level.FINEST, "organizationName .. {0}", organizationName);
    String vendorCurrency = f.getVendorCurrency();
    logger.log(Level.FINEST, "vendorCurrency .. {0}", vendorCurrency);
    String organizationDesc = f.getOrganizationDesc();
    logger.log(Level.FINEST, "organizationDesc .. {0}", organizationDesc);
    String doorNumber = f.getDoorNumber();
    logger.log(Level.FINEST, "doorNumber .. {0}", doorNumber);
    String street = f.getStreet();
    logger.log(Level.FINEST, "street .. {0}", street);
    String landmark = f.getLandmark();
    logger.log(Level.FINEST, "landmark .. {0}", landmark);
    String city = f.getCity();
    logger.log(Level.FINEST, "city .. {0}", city);
    String postalCode = f.getPostalCode();
    logger.log(Level.FINEST, "postalCode .. {0}", postalCode);
    String state = f.getState();
    logger.log(Level.FINEST, "state .. {0}", state);
    String country = f.getCountry();
    logger.log(Level.FINEST, "country .. {0}", country);
    String organizationEmail = f.getOrganizationEmail();
    logger.log(Level.FINEST, "organizationEmail .. {0}", organizationEmail);
    String organizationPhone = f.getOrganizationPhone();
    logger.log(Level.FINEST, "organizationPhone .. {0}", organizationPhone);
    String organizationFax = f.getOrganizationFax();
    logger.log(Level.FINEST, "organizationFax .. {0}", organizationFax);
    String organizationUrl = f.getOrganizationUrl();
    logger.log(Level.FINEST, "organizationUrl .. {0}", organizationUrl);
    String jobTitle = f.getJobTitle();
    logger.log(Level.FINEST, "jobTitle .. {0}", jobTitle);
    String contactPerson = f.getContactPerson();
    logger.log(Level.INFO, "contactPerson .. {0}", contactPerson);
    DataObject addVendorDO = null;
    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    Row r_org = new Row("SDOrganization");
    r_org.set("NAME", organizationName);
    r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
    r_org.set("DESCRIPTION", organizationDesc);
    dobj1.addRow(r_org);
    Row r_aaUser = new Row("AaaUser");
    r_aaUser.set("FIRST_NAME", contactPerson);
    r_aaUser.set("CREATEDTIME", new Long(System.currentTimeMillis()));
    dobj1.addRow(r_aaUser);
    Row r_cntPerson = new Row("SDOrgContactUser");
    // The key is read from a row that has not been stored yet, so each link row has to go into the
    // same data object as the rows it points to. The single add call at the end writes them all
    // together.
    r_cntPerson.set("ORG_ID", r_org.get("ORG_ID"));
    r_cntPerson.set("USER_ID", r_aaUser.get("USER_ID"));
    dobj1.addRow(r_cntPerson);
    Row r_vendor = new Row("VendorDefinition");
    r_vendor.set("VENDORID", r_org.get("ORG_ID"));
    r_vendor.set("JOBTITLE", jobTitle);
    // A null or empty currency falls back to the base currency, so every vendor row gets a
    // CURRENCYID.
    if (vendorCurrency == null || "".equals(vendorCurrency)) {
      vendorCurrency = new CurrencyUtil().getBaseCurrencyID().toString();
    }
    // Any other value must be a numeric id string; anything else throws NumberFormatException
    // before anything is stored.
    r_vendor.set("CURRENCYID", new Long(vendorCurrency));
    dobj1.addRow(r_vendor);
    Row r_address = new Row("AaaPostalAddress");
    r_address.set("DOOR_NO", doorNumber);
    r_address.set("STREET", street);
    r_address.set("CITY", city);
    r_address.set("LANDMARK", landmark);
    r_address.set("POSTALCODE", postalCode);
    r_address.set("STATE", state);
    r_address.set("COUNTRY", country);
    dobj1.addRow(r_address);
    Row r_org_address = new Row("SDOrgPostalAddr");
    r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
    r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
    dobj1.addRow(r_org_address);
    Row r_contact = new Row("AaaContactInfo");
    r_contact.set("EMAILID", organizationEmail);
    r_contact.set("LANDLINE", organizationPhone);
    r_contact.set("FAX", organizationFax);
    r_contact.set("WEB_URL", organizationUrl);
    dobj1.addRow(r_contact);
    Row r_org_contact = new Row("SDOrgContactInfo");
    r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
    r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
    dobj1.addRow(r_org_contact);
    // Nothing reaches the store before this call, and the result of the add is what the method
    // returns.
    addVendorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    logger.exiting("VendorDefAction", "addVendorInfo", addVendorDO);
    return addVendorDO;
  }

  public DataObject getActiveWorkstationList(Long siteId) throws Exception {
    SelectQuery query = new SelectQueryImpl(new Table("SystemInfo"));
    query.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
    query.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"));
    Join rjoin = new Join("SystemInfo", "Resources", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, 2);
    query.addJoin(rjoin);
    Criteria c = null;
    // A null or non-positive siteId means no site filter, and ResourceLocation is then not joined
    // at all.
    if (siteId != null && siteId > 0) {
      Join join = new Join("SystemInfo", "ResourceLocation", new String[]{"WORKSTATIONID"}, new String[]{"RESOURCEID"}, 2);
      query.addJoin(join);
      c = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteId, 0);
    }
    if (c != null) {
      // The state ids are compared with the same comparator code that getAllAssets uses for its
      // Expired and Disposed descriptions.
      c = c.and(Column.getColumn("Resources", "RESOURCESTATEID"), getExpiredResourceStateIds().toArray(), 9);
    } else {
      c = new Criteria(Column.getColumn("Resources", "RESOURCESTATEID"), getExpiredResourceStateIds().toArray(), 9);
    }
    query.setCriteria(c);
    return DataAccessUtil.getInstance().get(query);
  }

  public Hashtable getWorkstationForSite(Long siteId) throws Exception {
    SelectQuery query = new SelectQueryImpl(new Table("SystemInfo"));
      query.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
      query.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONNAME"));
      Join join = new Join("SystemInfo","ResourceLocation",new String[] {"WORKSTATIONID"},
      new String[] {"RESOURCEID"},2);
      query.addJoin(join);
      // The site filter is always applied here, whatever siteId holds.
      Criteria criteria = new Criteria(new Column("ResourceLocation", "SITEID"), siteId, 0);
      query.setCriteria(criteria);
      DataObject dataObject = DataAccessUtil.getInstance().get (query);
      Hashtable map = new Hashtable();
      Iterator iterator =  dataObject.getRows("SystemInfo");
      Row resourceRow = null;
      while(iterator.hasNext()){
        resourceRow = (Row)iterator.next();
        // Hashtable rejects null keys and values, so a workstation row without a name makes this
        // put throw NullPointerException.
        map.put(resourceRow.get("WORKSTATIONID"), resourceRow.get("WORKSTATIONNAME"));
      }
      return map;
  }

  public ArrayList getExpiredResourceStateIds() throws Exception {
    String[] expiredStates = {"Expired", "Disposed"};
    // ResourceState is cached whole, registered against the ResourceState table name. The state
    // filter below then runs in memory on the cached rows, not in the query.
    DataObject dObj = (DataObject) CacheUtil.getFromCache("RESOURCESTATE_DO");
    if (dObj == null) {
      dObj = DataAccessUtil.getInstance().get("ResourceState", (Criteria) null);
      ArrayList tableNames = new ArrayList();
      tableNames.add("ResourceState");
      CacheUtil.addToCache("RESOURCESTATE_DO", dObj, tableNames);
    }
    // Matching is by description text, so a state renamed away from "Expired" or "Disposed" drops
    // out of the list.
    Criteria cri = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), expiredStates, 8);
    ArrayList list = new ArrayList(2);
    // With no ResourceState rows the list stays empty.
    if (dObj.containsTable("ResourceState")) {
      Row row = null;
      Iterator it = dObj.getRows("ResourceState", cri);
      while (it.hasNext()) {
        row = (Row) it.next();
        list.add(row.get("RESOURCESTATEID"));
      }
    }
    return list;
  }
   /**
   * @param componentId Selected Component Type Id
   * @param showOnlyInStore whether only resources in store are returned
   * @return the assets of the given component id, or all assets when none is given
   */
  public DataObject getAllAssets(Long componentId, Long workstationId, boolean showOnlyInStore) throws Exception {
    Criteria cri = null;
    // A null or non-positive componentId returns resources of every component.
    if (componentId != null && componentId > 0) {
      cri = new Criteria(Column.getColumn("Resources", "COMPONENTID"), componentId, 0);
    }
    if (showOnlyInStore) {
      Criteria cri1 = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), "In Store", 0);
      if (cri != null) {
        cri = cri.and(cri1);
      } else {
        cri = cri1;
      }
    }
    else {
      // Outside the store view the filter is on the descriptions Expired and Disposed, using the
      // same comparator code as the expired-id filter in getActiveWorkstationList.
      Criteria cri1 = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), new String[]{"Expired","Disposed"}, 9);
      if (cri != null) {
        cri = cri.and(cri1);
      } else {
        cri = cri1;
      }
    }
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));

    String[] resourceSt = {"RESOURCESTATEID"};
    // ResourceState must be joined because the criteria above filter on its STATEDESC column.
    Join j1 = new Join("Resources", "ResourceState", resourceSt, resourceSt, 1);
    sq.addJoin(j1);

    String[] resource = {"RESOURCEID"};
    String[] derived = {"ASSTTORESOURCEID"};
    Join j2 = new Join("Resources", "ResourceAssociation", resource, derived, 1);
    sq.addJoin(j2);

    String[] componentDefId = {"COMPONENTID"};
    Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId, componentDefId, 1);
    sq.addJoin(join_CompDef);

    // The ComponentDefinition, ComponentType and ResourceType joins exist to reach
    // ResourceType.TYPE for the Asset filter below.
    String[] componentTypeId = {"COMPONENTTYPEID"};
    Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId, componentTypeId,1);
    sq.addJoin(join_componentType);

    String[] resourceTypeId = {"RESOURCETYPEID"};
    Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
    sq.addJoin(join_resourceType);
    // cri is never null past this point, so the query always restricts to TYPE "Asset".
    if (cri != null) {
      cri = cri.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0));
    }
    else {
      cri = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Asset", 0);
    }
    sq.setCriteria(cri);
    if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
      ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "Resources");
      ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId());
    }
    sq.addSelectColumn(Column.getColumn("Resources", "*"));
    // ResourceAssociation columns come along, so callers get the association row whose
    // ASSTTORESOURCEID equals the resource id.
    sq.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
    sq.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
    return DataAccessUtil.getInstance().get(sq);
  }

  /**
   * @param componentId Selected Component Type Id
   * @param showOnlyInStore whether only resources in store are returned
   * @return the components of the given component id, or all components when none is given
   */
  public DataObject getAllComponents(Long componentId, Long workstationId, boolean showOnlyInStore) throws Exception {
    Criteria cri = null;
    if (componentId != null && componentId > 0) {
      cri = new Criteria(Column.getColumn("Resources", "COMPONENTID"), componentId, 0);
    }
    if (showOnlyInStore) {
      Criteria cri1 = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), "In Store", 0);
      if (cri != null) {
        cri = cri.and(cri1);
      } else {
        cri = cri1;
      }
    }
    else {
      Criteria cri1 = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), new String[]{"Disposed","Expired"}, 9);
      if (cri != null) {
        cri = cri.and(cri1);
      } else {
        cri = cri1;
      }
    }
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));

    String[] resourceSt = {"RESOURCESTATEID"};
    Join j1 = new Join("Resources", "ResourceState", resourceSt, resourceSt, 1);
    sq.addJoin(j1);

    String[] resource = {"RESOURCEID"};
    String[] derived = {"ASSTTORESOURCEID"};
    Join j2 = new Join("Resources", "ResourceAssociation", resource, derived, 1);
    sq.addJoin(j2);

    String[] componentDefId = {"COMPONENTID"};
    Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId, componentDefId, 1);
    sq.addJoin(join_CompDef);

    String[] componentTypeId = {"COMPONENTTYPEID"};
    Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId, componentTypeId,1);
    sq.addJoin(join_componentType);

    String[] resourceTypeId = {"RESOURCETYPEID"};
    Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
    sq.addJoin(join_resourceType);
    if (cri != null) {
      // cri is never null past this point, so the query always restricts to TYPE "Component".
      cri = cri.and(new Criteria(Column.getColumn("ResourceType", "TYPE"), "Component", 0));
    }
    else {
      cri = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Component", 0);
    }
    sq.setCriteria(cri);
    if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
      ServiceDeskUtil.getInstance().addSiteTables(sq, "RESOURCEID", "Resources");
      ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId());
    }
    sq.addSelectColumn(Column.getColumn("Resources", "*"));
    sq.addSelectColumn(Column.getColumn("ResourceAssociation", "*"));
    sq.addSortColumn(new SortColumn(Column.getColumn("Resources", "RESOURCENAME"), true));
    return DataAccessUtil.getInstance().get(sq);
  }


  /**
   * @return the active users, optionally limited to a department and to the sites of the logged in user
   */
  public DataObject getUsersList(Long loggedUserId, Long siteId, Long deptId) throws Exception {
    SelectQuery sqImpl = new SelectQueryImpl(Table.getTable("AaaUser"));
    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
    sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
    String[] u_Id = {"USER_ID"};
    String[] uId = {"USERID"};
    Join userdept = new Join("AaaUser", "UserDepartment", u_Id, uId, 1);
    sqImpl.addJoin(userdept);

    Join userdept1 = new Join("AaaUser", "SDUser", u_Id, uId, 1);
    sqImpl.addJoin(userdept1);

    String[] deptIdj = {"DEPTID"};
    Join sitedeptj = new Join("UserDepartment", "DepartmentDefinition", deptIdj, deptIdj, 1);
    sqImpl.addJoin(sitedeptj);

    // Only SDUser rows with STATUS "ACTIVE" are returned, whatever the other filters.
    Criteria cri = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
    sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
    // A null or non-positive deptId returns active users of every department.
    if(deptId != null && deptId > 0){
      cri = cri.and(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0);
    }
    // The role is checked for the current user, while the site list comes from loggedUserId. An
    // empty site list leaves the site filter off, so every matching active user is returned.
    if (ServiceDeskUtil.getInstance().isUserContainsRole("Restrict site access")) {
      Vector sites = ServiceDeskUtil.getInstance().getAssociatedSites(loggedUserId);
      if (sites.size() > 0 ) {
          cri = cri.and(Column.getColumn("DepartmentDefinition", "SITEID"), sites.toArray(), 8);
      }
    }
    sqImpl.setCriteria(cri);
    return DataAccessUtil.getInstance().get(sqImpl);
  }

  public HashMap getAllManagedSWExceptSWProduct() throws Exception {
    // LinkedHashMap keeps the SOFTWARENAME sort order of the query. An empty map comes back when
    // nothing matches.
    HashMap swHt = new LinkedHashMap();
    SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareList"));
    String[] softId = {"SOFTWAREID"};
    String[] swTypeId = {"SOFTWARETYPEID"};
    Join join = new Join("SoftwareList", "SoftwareType", swTypeId, swTypeId, 2);
    sqImpl.addJoin(join);
    Join cds = new Join("SoftwareList", "ComponentDefinitionSoftware", softId, softId, 1);
    sqImpl.addJoin(cds);
    Criteria criteria = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed", 0);
    // The null test on the joined COMPONENTID keeps only software that no component definition
    // refers to. This relies on the join keeping SoftwareList rows that have no
    // ComponentDefinitionSoftware match.
    criteria = criteria.and(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"), null, 0);
    sqImpl.setCriteria(criteria);
    sqImpl.addSelectColumn(Column.getColumn("SoftwareList", "*"));
    sqImpl.addSortColumn(new SortColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"), true));
    DataObject softwareDO = DataAccessUtil.getInstance().get(sqImpl);
    if (softwareDO.containsTable("SoftwareList")) {
      Iterator swListRows = softwareDO.getRows("SoftwareList");
      while (swListRows.hasNext()) {
        Row swListRow = (Row) swListRows.next();
        Long swId = (Long) swListRow.get("SOFTWAREID");
        String software = (String) swListRow.get("SOFTWARENAME");
        swHt.put(swId, software);
      }
    }
    return swHt;
  }
// function returns the resource type for the given component type id.

  public String getResourceTypeForComponentTypeId(Long componentTypeID) throws Exception {
    String returnValue = null;
    SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentType"));
    String[] resourceTypeId = {"RESOURCETYPEID"};
    Join join_ResourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 2);
    sqImpl.addJoin(join_ResourceType);
    Criteria criteria = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPEID"), componentTypeID, 0);
    sqImpl.setCriteria(criteria);
    sqImpl.addSelectColumn(Column.getColumn("ComponentType","*"));
    sqImpl.addSelectColumn(Column.getColumn("ResourceType", "*"));
    DataObject resourcetypeDO = DataAccessUtil.getInstance().get(sqImpl);
    // Returns null when no row matches componentTypeID. Only the first ResourceType row is read.
    if (resourcetypeDO.containsTable("ResourceType")) {
      Row resourceTypeRow = resourcetypeDO.getFirstRow("ResourceType");
      returnValue = (String)resourceTypeRow.get("TYPE");
    }
    return returnValue;
  }

  // Loads the resource with its related tables; workstations also get their hardware details.
  public DataObject getResourcesData(long resourceID, String assetType) throws Exception {
    String[] tab = {"ResourceLease", "ResourceLocation", "ResourceCost", "ResourceOwner", "ResourceAssociation", "ResourceContract", "Resource_Fields", "SystemInfo", "AssetRI", "ContractDetails", "StaticGroup", "SystemInfoNetwork", "ResourceAttachment"};

    ArrayList tableArr =  new ArrayList();
    for (int i=0; i< tab.length; i++) {
      tableArr.add(tab[i]);
    }
    Object[] tables = tableArr.toArray() ;
    SelectQuery sq = new SelectQueryImpl(Table.getTable("Resources"));
    DataObject dObj = null;
    String colName=null;
    String tableName=null;
    String baseTable = "Resources";
    String[] basecolumn = {"RESOURCEID"};
    String[] childcolumn = null;
    // Every joined table's columns are selected, so the returned object carries all of them for
    // the one resourceID.
    for (int i= 0 ; i < tables.length; i++) {
      colName="RESOURCEID";
      tableName = (String) tables[i];
      // Workstation-side tables link on WORKSTATIONID and AssetRI links on ASSETID. Every other
      // table links by RESOURCEID to Resources.RESOURCEID.
      if (tableName.equals("SystemInfo") || tableName.equals("NetworkInfo") || tableName.equals("SystemInfoNetwork")) {
            colName="WORKSTATIONID";
      }
      else if (tableName.equals("AssetRI")) {
         colName="ASSETID";
      }

      childcolumn=new String[] {colName};
      sq.addJoin(new Join(baseTable, tableName, basecolumn, childcolumn, 1));
      sq.addSelectColumn(Column.getColumn(tableName,"*"));
    }
    Criteria criteria = new Criteria(Column.getColumn("Resources","RESOURCEID"),new Long (resourceID),0);
    sq.setCriteria(criteria);
    sq.addSelectColumn(Column.getColumn("Resources","*"));
    dObj = DataAccessUtil.getInstance().get(sq);
    // assetType must not be null. The hardware tables are added only for the exact, case-sensitive
    // value "Workstation".
    if (assetType.equals("Workstation")) {
      // Hardware tables are fetched in separate getHWInfo calls, and each result is merged into
      // the resource data object.
      String[] tableArray_1 = {"SystemInfoDomain","Desktop","Laptop","Workstation_Fields","WorkStationRI","VMHosts"};
      DataObject dObj1 = getHWInfo(tableArray_1,new Long(resourceID));
      dObj.merge(dObj1);
      String[] tableArray_2 = {"SystemUserInfo", "MemoryInfo","OsInfo","OsHotFixInfo"};
      DataObject dObj2 = getHWInfo(tableArray_2,new Long(resourceID));
      dObj.merge(dObj2);
      String[] tableArray_3 = {"ProcessorInfo","DriveInfo","HardDiskInfo","KeyboardInfo" };
      DataObject dObj3 = getHWInfo(tableArray_3,new Long(resourceID));
      dObj.merge(dObj3);
      String[] tableArray_4 = {"MonitorInfo","MouseInfo","MultiMediaInfo","SoundCardInfo" };
      DataObject dObj4 = getHWInfo(tableArray_4,new Long(resourceID));
      dObj.merge(dObj4);
      String[] tableArray_5 = {"AuditHistory","SoftwareInfo","UnInsSoftwareInfo"};
      DataObject dObj5 = getHWInfo(tableArray_5,new Long(resourceID));
      dObj.merge(dObj5);
      String[] tableArray_6 = {"SWMeterHistory","SWMeter","LastAuditInfo","SystemHotFixInfo"};
      DataObject dObj6 = getHWInfo(tableArray_6,new Long(resourceID));
      dObj.merge(dObj6);
    }
    return dObj;
  }
}

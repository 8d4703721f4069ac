package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.transaction.Transaction;

public class AssetUtil {
  private static Logger logger;

  /**
   * Builds a filter from a workstation type and a domain, ANDed together. Either one set to null
   * or "0" adds nothing. Returns null when both add nothing, so callers must handle a null filter.
   */
  public static Criteria getCriteriaForWsType (String wsType, String domainType)
                                        throws Exception {
    Criteria c = null;
    Criteria c1;

    if ((wsType != null) && !wsType.equals ("0")) {
      Boolean isLaptop = new Boolean (true);

      // "2" keeps rows whose ISLAPTOP equals true. Any other non-"0" value ORs an ISLAPTOP null
      // test with an ISLAPTOP test against true.
      if (wsType.equals ("2")) {
        c = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                          isLaptop, 0);
      }
      else {
        c = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                          null, 0);
        c1 = new Criteria (new Column ("ComponentDefinitionLaptop", "ISLAPTOP"),
                           isLaptop, 1);
        c = c.or (c1);
      }
    }

    if ((domainType != null) && !domainType.equals ("0")) {
      // "-1" tests DOMAINID against null. Any other value must parse as a long; for example "abc"
      // throws NumberFormatException.
      if (domainType.equals ("-1")) {
        c1 = new Criteria (new Column ("SystemInfoDomain", "DOMAINID"), null,
                           0);

        if (c == null) {
          c = c1;
        }
        else {
          c = c.and (c1);
        }
      }
      else {
        c1 = new Criteria (new Column ("SystemInfoDomain", "DOMAINID"),
                           new Long (domainType), 0);

        if (c == null) {
          c = c1;
        }
        else {
          c = c.and (c1);
        }
      }
    }

    return c;
  }

  /**
   * Maps an asset type code, or for states its description, to a filter. For example, "4" and "In
   * Store" give the same criteria. "0", null and unknown values return null.
   */
  public static Criteria getCriteriaForAssetType (String assetType)
                                           throws Exception {
    Criteria criteria = null;

    if (assetType != null) {
      if (assetType.equals ("0")) {
      }
      if (assetType.equals ("1")) {
        criteria = new Criteria (new Column ("ResourceOwner", "RESOURCEID"),
                                 null, 0);
      }
      else if (assetType.equals ("2")) {
        criteria = new Criteria (new Column ("ContractDetails", "CONTRACTID"),
                                 null, 0);
      }
      else if (assetType.equals ("3")) {
        criteria = new Criteria (new Column ("ResourceLease", "RESOURCEID"),
                                 null, 1);
      }
      else if (assetType.equals ("4") || assetType.equals ("In Store")) {
        // Each state branch costs one query to resolve the state id. If no such state exists, the
        // id is null and the criteria compares against null.
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Store"),
                                 0);
      }
      else if (assetType.equals ("5") || assetType.equals ("In Use")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Use"),
                                 0);
      }
      else if (assetType.equals ("6") || assetType.equals ("In Repair")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("In Repair"),
                                 0);
      }
      else if (assetType.equals ("7") || assetType.equals ("Expired")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("Expired"),
                                 0);
      }
      else if (assetType.equals ("8") || assetType.equals ("Disposed")) {
        criteria = new Criteria (new Column ("ResourceState", "RESOURCESTATEID"),
                                 getInstance ().getAssetStateId ("Disposed"),
                                 0);
      }
    }

    return criteria;
  }

  /**
   * Counts Resources whose component type is in category "IT" and of type "Asset". The count is
   * the number of full rows fetched, so every matching row is loaded into memory.
   */
  public long getWorkstationCount ()
                            throws Exception {
    logger.entering ("AssetUtil", "getWorkstationCount");

    SelectQuery sq = new SelectQueryImpl (new Table ("Resources"));
    String[] ressourceId = { "RESOURCEID" };
    String[] base = { "COMPONENTID" };
    String[] derived = { "COMPONENTID" };

    Join j1 = new Join ("Resources", "ComponentDefinition", base, derived,
                        1);
    sq.addJoin (j1);

    String[] componentTypeId = { "COMPONENTTYPEID" };
    Join j2 = new Join ("ComponentDefinition", "ComponentType", componentTypeId,
                        componentTypeId, 1);
    sq.addJoin (j2);

    String[] resourceTypeId = { "RESOURCETYPEID" };
    Join j3 = new Join ("ComponentType", "ResourceType", resourceTypeId,
                        resourceTypeId, 1);

    sq.addJoin (j3);

    String[] resourceCategoryId = {"RESOURCECATEGORYID" };
    // Category is joined from ComponentType, matching the ResourceType join above, so both filters
    // apply to the same component type.
    Join j4 = new Join ("ComponentType", "ResourceCategory", resourceCategoryId,
                        resourceCategoryId, 1);

    sq.addJoin (j4);

    Criteria wsCrit = new Criteria (new Column ("ResourceCategory", "CATEGORY"),
                                    "IT", 0);

    wsCrit = wsCrit.and (new Criteria (new Column ("ResourceType", "TYPE"),
                                       "Asset", 0));
    sq.setCriteria (wsCrit);
    sq.addSelectColumn (new Column ("Resources", "*"));

    DataObject wsCountDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                        .get (sq);
    logger.log (Level.FINE, "wsCountDO : {0}", wsCountDO);

    long wsCount = wsCountDO.size ("Resources");
    System.out.println ("itcountttttttttttttttt " + wsCount);
    logger.log (Level.FINE, "No. of Workstation in DB : {0}", new Long (wsCount));
    logger.exiting ("AssetUtil", "getWorkstationCount", new Long (wsCount));

    return wsCount;
  }

  /**
   * An address counts as valid only when IpUtil can split it into an array. Exceptions from
   * parsing propagate to the caller.
   */
  public static boolean isValidNetwork (String network)
                                 throws Exception {
    int[] net = IpUtil.getAddrArray (network);

    if (net == null) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Matches matchColumn by equality to matchValue and returns expectedColumn from the result.
   */
  public Object getResultObject (String tableName, String expectedColumn,
                                 String matchColumn, Object matchValue)
                          throws Exception {
    Criteria c = new Criteria (new Column (tableName, matchColumn), matchValue,
                               0);

    return DBUtilities.getInstance ().getResultObject (tableName, c,
                                                       expectedColumn);
  }

  /**
   * Returns the USER_ID rows whose FIRST_NAME matches name with the case flag false, limited to
   * users whose SDUser STATUS matches "ACTIVE". Several users may match, or none.
   */
  public DataObject getRequesterId (String name)
                             throws Exception {
    SelectQueryImpl sq = new SelectQueryImpl (new Table ("AaaUser"));
    sq.addSelectColumn (new Column ("AaaUser", "USER_ID"));

    Criteria c = new Criteria (new Column ("AaaUser", "FIRST_NAME"), name,
                               2, false);

    String[] base = { "USER_ID" };
    String[] derived = { "USERID" };
    Join j1 = new Join ("AaaUser", "SDUser", base, derived,
                        2);
    sq.addJoin (j1);

    Criteria c1 = new Criteria (new Column ("SDUser", "STATUS"), "ACTIVE",
                                2, false);
    c = c.and (c1);
    sq.setCriteria (c);
    logger.log (Level.INFO, "Query framed to fetch user id for the string : {0}",
                sq);

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .get (sq);
    logger.log (Level.INFO, "Data fetched for the query : {0}", dObject);

    return dObject;
  }

  public Row addAssetForWorkstation (String type, String model, String wsName,
                                     String manufacturer)
                              throws Exception {
    String defaultType = "Workstation";
    DataObject dObject = null;
    Long componentTypeId = getComponentTypeId (defaultType);
    Long componentId = null;

    // A null, blank, whitespace-only or "-" model falls back to the shared "Unknown Workstation"
    // definition. For example, " - " trims to "-" and takes the fallback.
    if ((model != null) && !model.trim ().equals ("") &&
            !model.trim ().equals ("-")) {
      componentId = getComponentDefIdForDiscovery (model, manufacturer,
                                                   componentTypeId);
    }
    else {
      componentId = getComponentDefIdForDiscovery ("Unknown Workstation",
                                                   manufacturer, componentTypeId);
    }

    // fillGeneratedValues gives the new Resources row its generated values, such as the id, before
    // it is returned. The row is never persisted here, so the caller must add it.
    DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    Row resourceRow = new Row("Resources");
    tempDO.addRow(resourceRow);
    tempDO = DataAccess.fillGeneratedValues(tempDO);
    resourceRow = tempDO.getFirstRow("Resources");
    resourceRow.set ("RESOURCENAME", wsName);
    resourceRow.set ("COMPONENTID", componentId);
    resourceRow.set ("RESOURCESTATEID",
                     getAssetStateId ("In Store"));

    logger.log (Level.INFO, "Going to add asset : {0}", dObject);
    return resourceRow;
  }

  /**
   * Returns the id of the first state whose STATEDESC equals assetState, or null when none does.
   */
  public Long getAssetStateId (String assetState)
                        throws Exception {
    Long asStateId = null;
    Criteria criteria = new Criteria (new Column ("ResourceState", "STATEDESC"),
                                      assetState, 0);
    DataObject asStDo = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get ("ResourceState", criteria);

    if (asStDo.containsTable ("ResourceState")) {
      Row asStRow = (Row) asStDo.getFirstRow ("ResourceState");
      asStateId = (Long) asStRow.get ("RESOURCESTATEID");
    }

    return asStateId;
  }

  /**
   * Always returns "Desktops", whatever model is given.
   */
  public String getWorkstationType (String model)
                             throws Exception {
    return new String ("Desktops");
  }

  /**
   * Only the exact, case-sensitive "Desktops" gives a Desktop row; every other value gives a
   * Laptop row. A null type throws NullPointerException. Both rows carry the WORKSTATIONID of
   * siRow.
   */
  public Row getWorkstationTypeRow (String type, Row siRow)
                             throws Exception {
    Row typeRow = null;

    if (type.equals ("Desktops")) {
      typeRow = new Row ("Desktop");
      typeRow.set ("WORKSTATIONID", siRow.get ("WORKSTATIONID"));
    }
    else {
      typeRow = new Row ("Laptop");
      typeRow.set ("WORKSTATIONID", siRow.get ("WORKSTATIONID"));
    }

    return typeRow;
  }

  /**
   * Returns the workstation name of the first SystemInfo row with this service tag, or null. With
   * duplicate tags, which row wins is not defined here.
   */
  public String getWorkStationWithServiceTag (String serviceTag)
                                       throws Exception {
    String wsName = null;
    Row siRow;
    Criteria criteria = new Criteria (new Column ("SystemInfo", "SERVICETAG"),
                                      serviceTag, 0);
    DataObject siDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                   .get ("SystemInfo", criteria);

    if (siDO.containsTable ("SystemInfo")) {
      siRow = (Row) siDO.getFirstRow ("SystemInfo");
      wsName = (String) siRow.get ("WORKSTATIONNAME");
    }

    return wsName;
  }

  /**
   * Returns the category name for the id, or null when the id matches nothing.
   */
  public String getCategory (Long categoryId)
                      throws Exception {
    String category = null;
    Criteria criteria = new Criteria (new Column ("ResourceCategory",
                                                  "RESOURCECATEGORYID"),
                                      categoryId, 0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory", criteria);

    if (categoryDO.containsTable ("ResourceCategory")) {
      category = (String) categoryDO.getFirstValue ("ResourceCategory",
                                                    "CATEGORY");
    }

    return category;
  }

  /**
   * Returns the first id whose CATEGORY equals category, or null.
   */
  public Long getCategoryId (String category)
                      throws Exception {
    System.out.println ("categoryyyyyyyyyyy111111111111 " + category);

    Long categoryId = null;
    Criteria criteria = new Criteria (new Column ("ResourceCategory", "CATEGORY"),
                                      category, 0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory", criteria);

    if (categoryDO.containsTable ("ResourceCategory")) {
      categoryId = (Long) categoryDO.getFirstValue ("ResourceCategory",
                                                    "RESOURCECATEGORYID");
    }

    System.out.println ("categoryIdddddddddd " + categoryId);

    return categoryId;
  }

  /**
   * Returns the first RESOURCETYPEID whose TYPE equals type, or null.
   */
  public Long getResourceTypeId (String type)
                          throws Exception {
    System.out.println ("categoryyyyyyyyyyy111111111111 " + type);

    Long categoryId = null;
    Criteria criteria = new Criteria (new Column ("ResourceType", "TYPE"), type,
                                      0);
    DataObject categoryDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceType", criteria);

    if (categoryDO.containsTable ("ResourceType")) {
      categoryId = (Long) categoryDO.getFirstValue ("ResourceType",
                                                    "RESOURCETYPEID");
    }

    System.out.println ("categoryIdddddddddd " + categoryId);

    return categoryId;
  }

  /**
   * Despite the name, this returns ResourceType.TYPE for the definition, reached through
   * ResourceCategory rather than directly through ComponentType. Returns null when the id matches
   * nothing.
   */
  public String getCategoryForComponentDefinition (Long componentDefId)
                                            throws Exception {
    String category = null;
    SelectQuery sq = new SelectQueryImpl (new Table ("ComponentDefinition"));
    String[] column = { "COMPONENTTYPEID" };
    Join j = new Join ("ComponentDefinition", "ComponentType", column, column,
                       1);

    String[] column1 = { "RESOURCECATEGORYID" };
    Join j1 = new Join ("ComponentType", "ResourceCategory", column1, column1,
                        1);

    String[] column2 = { "RESOURCETYPEID" };
    Join j2 = new Join ("ResourceCategory", "ResourceType", column2, column2,
                        1);

    sq.addJoin (j);
    sq.addJoin (j1);
    sq.addJoin (j2);

    Criteria criteria = new Criteria (new Column ("ComponentDefinition",
                                                  "COMPONENTID"), componentDefId,
                                      0);
    sq.setCriteria (criteria);
    sq.addSelectColumn (new Column ("ResourceType", "*"));

    DataObject assetCategoryDO = ResourcesUtil.getInstance ()
                                              .getPersistenceRemote ().get (sq);

    if (assetCategoryDO.containsTable ("ResourceType")) {
      category = (String) assetCategoryDO.getFirstValue ("ResourceType",
                                                         "TYPE");
    }

    return category;
  }

  /**
   * Maps RESOURCECATEGORYID to CATEGORY for all categories. The table is empty when there are
   * none.
   */
  public Hashtable getCategoryDetails ()
                                throws Exception {
    Hashtable ht = new Hashtable ();
    DataObject categories = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceCategory",
                                               (Criteria) null);

    if (categories.containsTable ("ResourceCategory")) {
      Iterator it = categories.getRows ("ResourceCategory");

      while (it.hasNext ()) {
        Row row = (Row) it.next ();
        Long categoryId = (Long) row.get ("RESOURCECATEGORYID");
        String category = (String) row.get ("CATEGORY");
        ht.put (categoryId, category);
      }
    }

    return ht;
  }

  /**
   * Maps RESOURCETYPEID to TYPE for all resource types. The table is empty when there are none.
   */
  public Hashtable getResourceTypeDetails ()
                                    throws Exception {
    Hashtable ht = new Hashtable ();
    DataObject categories = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                         .get ("ResourceType", (Criteria) null);

    if (categories.containsTable ("ResourceType")) {
      Iterator it = categories.getRows ("ResourceType");

      while (it.hasNext ()) {
        Row row = (Row) it.next ();
        Long categoryId = (Long) row.get ("RESOURCETYPEID");
        String category = (String) row.get ("TYPE");
        ht.put (categoryId, category);
      }
    }

    return ht;
  }

  /**
   * STARTTIME is the epoch time in milliseconds when this row is built, not when it is saved.
   */
  public Row getAssetStateHistoryRow (Row assetRow)
                               throws Exception {
    Row assetStateHistoryRow = new Row ("ResourceStateHistory");
    assetStateHistoryRow.set ("RESOURCEID", assetRow.get ("RESOURCEID"));
    assetStateHistoryRow.set ("RESOURCESTATEID",
                              assetRow.get ("RESOURCESTATEID"));
    assetStateHistoryRow.set ("STARTTIME",
                              new Long (System.currentTimeMillis ()));

    return assetStateHistoryRow;
  }

  /**
   * Returns one Hashtable per "Asset" component type with keys componentTypeName, link and
   * childList. childList holds one Hashtable per definition with componentName and link.
   */
  public List getProductCategoryList ()
                               throws Exception {
    List overAllList = new ArrayList ();

    String[] columns = { "COMPONENTTYPEID" };
    String[] assetCategoryId = { "RESOURCECATEGORYID" };

    SelectQueryImpl sqImpl = new SelectQueryImpl (new Table ("ComponentType"));
    Join join = new Join ("ComponentType", "ComponentDefinition", columns,
                          columns, 1);
    sqImpl.addJoin (join);

    Join join_1 = new Join ("ComponentType", "ResourceCategory",
                            assetCategoryId, assetCategoryId, 1);
    sqImpl.addJoin (join_1);

    String[] resourceTypeId = { "RESOURCETYPEID" };
    Join join_2 = new Join ("ResourceCategory", "ResourceType", resourceTypeId,
                            resourceTypeId, 1);
    sqImpl.addJoin (join_2);

    sqImpl.setCriteria (new Criteria (new Column ("ResourceType", "TYPE"),
                                      "Asset", 0));

    sqImpl.addSelectColumn (new Column ("ComponentDefinition", "*"));
    sqImpl.addSelectColumn (new Column ("ComponentType", "*"));

    DataObject compDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get (sqImpl);

    if (compDO.containsTable ("ComponentType")) {
      Iterator rows = compDO.getRows ("ComponentType");

      while (rows.hasNext ()) {
        Row row = (Row) rows.next ();
        String componentTypeName = (String) row.get ("COMPONENTTYPENAME");
        Long componentTypeId = (Long) row.get ("COMPONENTTYPEID");

        Hashtable compTypeHt = new Hashtable ();
        compTypeHt.put ("componentTypeName", componentTypeName);
        // Links are built by plain concatenation. For example, type "Workstation" and componentId
        // 5 give "/AssetListView.do?Type=Workstation&componentId=5".
        compTypeHt.put ("link",
                        "/AssetListView.do?Type=" + componentTypeName +
                        "&isFirst=true");

        List ls = new ArrayList ();

        Criteria criteria = new Criteria (new Column ("ComponentDefinition",
                                                      "COMPONENTTYPEID"),
                                          componentTypeId, 0);
        // Definitions are filtered in memory from the same fetched DataObject, so no extra query
        // runs per component type.
        Iterator cdrows = compDO.getRows ("ComponentDefinition", criteria);

        while (cdrows.hasNext ()) {
          Hashtable compDefHt = new Hashtable ();
          Row cdRow = (Row) cdrows.next ();
          String componentName = (String) cdRow.get ("COMPONENTNAME");
          Long componentId = (Long) cdRow.get ("COMPONENTID");
          compDefHt.put ("componentName", componentName);
          compDefHt.put ("link",
                         "/AssetListView.do?Type=" + componentTypeName +
                         "&componentId=" + componentId);
          ls.add (compDefHt);
        }

        compTypeHt.put ("childList", ls);
        overAllList.add (compTypeHt);
      }
    }

    return overAllList;
  }

  /**
   * Returns the cost factor description for the id, or null when the id matches nothing.
   */
  public String getCostFactor (Long costFactorId)
                        throws Exception {
    String costFactor = null;
    Criteria criteria = new Criteria (new Column ("ResourceCostFactor",
                                                  "RESOURCECOSTFACTORID"),
                                      costFactorId, 0);
    DataObject costDO = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                     .get ("ResourceCostFactor", criteria);

    if (costDO.containsTable ("ResourceCostFactor")) {
      Row row = (Row) costDO.getFirstRow ("ResourceCostFactor");
      costFactor = (String) row.get ("COSTFACTORDESC");
    }

    return costFactor;
  }

  public Row getResourceRow ()
                      throws Exception {
    Row row = new Row ("Resources");

    return row;
  }

  /**
   * Looks up a component type by name and creates it when missing. Creating it is a side effect of
   * a read-style call. New types always get the "IT" category and the "Asset" resource type. If
   * either is absent, the column is set to null.
   */
  public synchronized Long getComponentTypeId (String componentType)
                                        throws Exception {
    Criteria c = new Criteria (new Column ("ComponentType", "COMPONENTTYPENAME"),
                               componentType, 2);
    System.out.println ("ssssssssssssssss " + c + " dddddddd " + componentType);

    Long componentTypeId = (Long) DBUtilities.getInstance ()
                                             .getResultObject ("ComponentType",
                                                               c,
                                                               "COMPONENTTYPEID");

    System.out.println ("componentTypeIdddddddd " + componentTypeId);

    if (componentTypeId == null) {
      DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                        .constructDataObject ();
      Row row = new Row ("ComponentType");
      row.set ("COMPONENTTYPENAME", componentType);
      row.set("RESOURCECATEGORYID",getInstance().getCategoryId("IT"));
      row.set("RESOURCETYPEID",getInstance().getResourceTypeId("Asset"));
      dObject.addRow (row);
      dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
      componentTypeId = (Long) dObject.getFirstRow ("ComponentType")
                                      .get ("COMPONENTTYPEID");
    }

    return componentTypeId;
  }

  /**
   * Finds a definition by name or creates one under componentTypeId. The lookup ignores
   * componentTypeId, so a name already used under another type returns that other definition.
   */
  public synchronized Long getComponentDefId (String type, Long componentTypeId)
                                       throws Exception {
    Long componentDefId = null;
    Criteria c = new Criteria (new Column ("ComponentDefinition", "COMPONENTNAME"),
                               type, 2);
    componentDefId = (Long) DBUtilities.getInstance ().getResultObject ("ComponentDefinition",
                                                                        c,
                                                                        "COMPONENTID");

    if (componentDefId != null) {
      return componentDefId;
    }

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .constructDataObject ();
    Row cRow = new Row ("ComponentDefinition");
    cRow.set ("COMPONENTNAME", type);
    cRow.set ("COMPONENTTYPEID", componentTypeId);
    dObject.addRow (cRow);

    dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
    componentDefId = (Long) dObject.getFirstRow ("ComponentDefinition")
                                   .get ("COMPONENTID");

    return componentDefId;
  }

  /**
   * Synchronized on the instance so that two discoveries of the same new model within this
   * instance do not both miss the lookup and both insert a definition.
   */
  public synchronized Long getComponentDefIdForDiscovery (String discoveredModel,
                                                          String manufacturer,
                                                          Long componentTypeId)
                                                   throws Exception {
    Long componentDefId = null;
    // The match is on exact model name only, not on componentTypeId or manufacturer. An existing
    // definition with the same name under another component type is reused as is.
    Criteria c = new Criteria (new Column ("ComponentDefinition", "COMPONENTNAME"),
                               discoveredModel, 0, false);
    componentDefId = (Long) DBUtilities.getInstance ().getResultObject ("ComponentDefinition",
                                                                        c,
                                                                        "COMPONENTID");

    if (componentDefId != null) {
      return componentDefId;
    }

    DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ()
                                      .constructDataObject ();
    Row cRow = new Row ("ComponentDefinition");
    cRow.set ("COMPONENTNAME", discoveredModel);
    cRow.set ("COMPONENTTYPEID", componentTypeId);

    if (manufacturer != null) {
      cRow.set ("MANUFACTURERNAME", manufacturer);
    }

    dObject.addRow (cRow);

    // Suspends the caller's transaction so the new definition is added outside it, which the log
    // message gives as a way to avoid a deadlock. If no transaction is active, suspend returns
    // null and nothing is resumed afterwards.
    Transaction txn1 = null;
    logger.log (Level.INFO, "Transction is being suspended to avoid dead lock .....");
    txn1 = DataAccess.getTransactionManager ().suspend ();

      try{
      dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().add (dObject);
      }
      catch(Exception e){
      System.out.println("Error while Adding Dataobject"+dObject);
       }
      finally{
      if (txn1 != null) {
          DataAccess.getTransactionManager ().resume (txn1);
          logger.log (Level.INFO, "Transaction is being resumed .....");
    }
    }

    componentDefId = (Long) dObject.getFirstRow ("ComponentDefinition")
                                   .get ("COMPONENTID");

    return componentDefId;
  }
}

package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    private PersistenceRemote persistenceRemote;
    private static Logger logger;

    /**
     * Builds display properties for the software group whose parent is swId: name, type, category,
     * and installation, license and usage counts.
     */
    public Properties getSoftwareCount(Long swId) throws Exception {

        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));

        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));		              //    0
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWAREID"));				      //    1
        sq.addSelectColumn(new Column("SoftwareList", "SOFTWARENAME"));		              //    2
        sq.addSelectColumn(new Column("SoftwareList", "PRODUCTVERSION"));                 //    3
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPEID"));		          //    4
        sq.addSelectColumn(new Column("SoftwareType", "SOFTWARETYPE"));			          //    5
        sq.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORYID"));	      //    6
        sq.addSelectColumn(new Column("SoftwareCategory", "SOFTWARECATEGORY"));           //    7
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREINFOID"));				  //    8
        sq.addSelectColumn(new Column("SoftwareInfo", "SOFTWAREID"));					  //    9
        
        sq.addSelectColumn(new Column("SoftwareLicenses", "RESOURCEID"));                 //    10
        sq.addSelectColumn(new Column("SoftwareLicenses", "INSTALLATIONSCOUNT"));         //    11
        sq.addSelectColumn(new Column("SoftwareLicenses", "LICENSETYPE"));                 //    12
        
        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREINFOID"));				  //    13
        sq.addSelectColumn(new Column("WmiSWUsageInfo", "SOFTWAREUSAGE"));				  //    14

        sq.addSelectColumn(new Column("MaxUsedSwInfo", "SOFTWAREINFOID"));
        
        sq.addSelectColumn(new Column("SoftwareGroupMember", "SOFTWAREID"));
        sq.addSelectColumn(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"));
        
        // The query is rooted at SoftwareGroupMember and keeps only rows whose parent is swId, so
        // the result covers the whole group.
        Criteria c = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, 0);
        sq.setCriteria(c);

        String[] softwareId = {"SOFTWAREID"};
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        
        // SoftwareList and ComponentDefinitionSoftware are joined on PARENTSOFTWAREID, so their
        // rows describe the parent software itself, not each member.
        Join j1 = new Join("SoftwareGroupMember", "SoftwareList", parentSoftwareId, softwareId, 1);
        sq.addJoin(j1);
        

        Join j1_swGM = new Join("SoftwareGroupMember", "ComponentDefinitionSoftware", parentSoftwareId, softwareId, 1);
        sq.addJoin(j1_swGM);

        // Join with Resources table
        String[] componentId = {"COMPONENTID"};
        Join j_resource = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, 1);
        sq.addJoin(j_resource);

        // Join with SoftwareLicenses table
        String[] resourceId = {"RESOURCEID"};
        Join j_swLicense = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sq.addJoin(j_swLicense);
        
        // Join with SoftwareType table
        String[] baseTableColumns = {"SOFTWARETYPEID"};
        Join j2 = new Join("SoftwareList", "SoftwareType", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j2);
        
        // Join with SwComplianceType table
        baseTableColumns = new String[]{"SWCOMPLIANCETYPEID"};
        Join j6 = new Join("SoftwareList", "SWComplianceType", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j6);

        // Join with SoftwareCategory table
        baseTableColumns = new String[]{"SOFTWARECATEGORYID"};
        Join j4 = new Join("SoftwareList", "SoftwareCategory", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j4);

        baseTableColumns = new String[]{"SOFTWAREID"};
        // SoftwareInfo is joined on the member's SOFTWAREID, so installations of every group
        // member are counted, not only those of the parent.
        Join j3 = new Join("SoftwareGroupMember", "SoftwareInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j3);

        baseTableColumns = new String[]{"SOFTWAREINFOID"};
        Join j5 = new Join("SoftwareInfo", "WmiSWUsageInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j5);

        baseTableColumns = new String[]{"SOFTWAREINFOID"};
        Join j7 = new Join("WmiSWUsageInfo", "MaxUsedSwInfo", baseTableColumns, baseTableColumns, 1);
        sq.addJoin(j7);
        
        
        PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
        DataObject dObject = pr.get(sq);

        logger.log(Level.FINE, "SWInfoooooooo " + dObject);

        logger.log(Level.FINE, "Properties for the software : {0}", dObject);

        String swName = null;
        String productVersion = null;
        String manufacturer = "-";
        if(dObject.containsTable("SoftwareList")) {
        swName = (String) dObject.getFirstRow("SoftwareList").get("SOFTWARENAME");
        productVersion = (String) dObject.getFirstRow("SoftwareList").get("PRODUCTVERSION");
        manufacturer = (String)dObject.getFirstValue("SoftwareList", "FILEVENDOR");
        if (manufacturer == null) {
            manufacturer = "-";
        }
        String swType = "";
        if (dObject.containsTable("SoftwareType")) {
            swType = (String) dObject.getFirstRow("SoftwareType").get("SOFTWARETYPE");
        }
        String swCategory = "";
        Long swCategoryId = null;
        if (dObject.containsTable("SoftwareCategory")) {
            swCategory = (String) dObject.getFirstValue("SoftwareCategory", "SOFTWARECATEGORY");
            swCategoryId = (Long) dObject.getFirstValue("SoftwareCategory", "SOFTWARECATEGORYID");
        }
        int installedCount = 0;
        if (dObject.containsTable("SoftwareInfo")) {
            // installedCount is a row count of the joined SoftwareInfo table, not a sum of any
            // column.
            installedCount = dObject.size("SoftwareInfo");
        }
        
        int membersCount = 0;
        String parentOf = "self";
        if(dObject.containsTable("SoftwareGroupMember"))
        {
            membersCount = dObject.size("SoftwareGroupMember");

            // PARENTOF stays "self" with zero or one member row; two or more rows make it "many".
            if(membersCount > 1)
                parentOf = "many";
        }
        
        int purchasedCount = 0;
        int individualLicensesCount = 0;
        int enterpriseLicensesCount = 0;
        if(dObject.containsTable("SoftwareLicenses"))
        {
            // purchasedCount is the number of SoftwareLicenses rows; INSTALLATIONSCOUNT is
            // selected but not summed here.
            purchasedCount = dObject.size("SoftwareLicenses");
            
            Iterator swLicRows = dObject.getRows("SoftwareLicenses");
            while(swLicRows.hasNext())
            {
                Row swLicRow = (Row) swLicRows.next();
                String licenseType = (String)swLicRow.get("LICENSETYPE");

                // Only the exact, case-sensitive value "Individual" counts as individual; every
                // other license type is counted as enterprise.
                if(licenseType.equals("Individual"))
                    ++individualLicensesCount;
                else
                    ++enterpriseLicensesCount;
            }
        }
        
        System.out.println("individualLicensesCount22 for "+swName+" is "+individualLicensesCount);
        System.out.println("enterpriseLicensesCount22 for "+swName+" is "+enterpriseLicensesCount);
        
        long maxUsed = 0;
        if (dObject.containsTable("MaxUsedSwInfo")) {
            // maxUsed counts MaxUsedSwInfo rows, which are reached only through WmiSWUsageInfo.
            maxUsed = dObject.size("MaxUsedSwInfo");
        }
        int licencedCount = 0;
        // With no SoftwareCategory row, swCategory stays "" and this lookup still runs; only a
        // "Managed" category or a null category value skips it.
        if ((swCategory != null) && (!swCategory.equals("Managed"))) {
            DataObject licencedDO = AssetSelectQueryUtil.getInstance().getSWInstallations(swId, true);
            if (!licencedDO.isEmpty()) {
                licencedCount = licencedDO.size("SoftwareInfo");
            }
        }
        Properties prop = new Properties();

        // Counts are stored as strings built with "" + n; SWCATEGORYID is stored as the Long read
        // from the row.
        prop.put("SWID", swId.toString());

        prop.put("SWNAME", swName);
        prop.put("SWTYPE", swType);
        prop.put("SWVERSION", productVersion);
        prop.put("SWMANUFACTURER", manufacturer);

        prop.put("SWCATEGORY", swCategory);
        prop.put("SWCATEGORYID", swCategoryId);

        prop.put("INSTALLED", "" + installedCount);
        prop.put("PURCHASED", "" + purchasedCount);

        prop.put("PARENTOF",parentOf);
        
        // These two keys are present only when positive, so readers must treat a missing key as
        // zero.
        if(individualLicensesCount > 0)
            prop.put("INDIVIDUALCOUNT", "" + individualLicensesCount);
        if(enterpriseLicensesCount > 0)
            prop.put("GROUPCOUNT","" + enterpriseLicensesCount);
        
        prop.put("MAXUSED", "" + maxUsed);
        prop.put("LICENCEDCOUNT", "" + licencedCount);

        // AVAILABLE is licenses minus installations, e.g. 5 purchased and 3 installed gives "2";
        // equal counts, or more installations than licenses, give "-".
        if (purchasedCount > installedCount) {
            prop.put("AVAILABLE", "" + (purchasedCount - installedCount));
        } else {
            prop.put("AVAILABLE", "-");
        }
        logger.log(Level.FINE, "Properties of the software : {0}", prop);


        return prop;
    }
      // Reached only when the query returned no SoftwareList row, so an unknown swId ends in this
      // exception instead of a Properties with no name.
      throw new ServiceDeskException("Data unavailable");
    }
    
    /**
     * Returns the SystemInfo rows of workstations where the software was discovered but no
     * ResourceAssociation row points at that workstation.
     */
    public DataObject getIllegalSWInstallations(Long swId) throws Exception {
        SelectQuery sq = null;

        sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);
        sq.setRange(new Range(1, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);

        sq = new SelectQueryImpl(new Table("Resources"));

        sq.addSelectColumn(new Column("Resources", "RESOURCEID"));                     // 0
        sq.addSelectColumn(new Column("Resources", "RESOURCENAME"));                   // 1
        sq.addSelectColumn(new Column("ResourceOwner", "RESOURCEID"));                 // 2
        sq.addSelectColumn(new Column("ResourceAssociation", "RESOURCEOWNERID"));      // 3
        sq.addSelectColumn(new Column("ResourceAssociation", "ASSTTORESOURCEID"));     // 4

        String resourceId[] = {"RESOURCEID"};
        Join j0 = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, 1);
        sq.addJoin(j0);

        Join j2 = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
        sq.addJoin(j2);

        String base[] = {"RESOURCEOWNERID"};
        String derived[] = {"RESOURCEOWNERID"};
        Join j3 = new Join("ResourceOwner", "ResourceAssociation", base, derived, 1);
        sq.addJoin(j3);

        Criteria c1 = new Criteria(new Column("ResourceAssociation", "RESOURCEID"), null, 3);
        sq.setCriteria(c1);


        DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Software installed in workstations : {0}", dObject1);


        // WORKSTATIONID is read from each SystemInfo row of the first query.
        Iterator itr = dObject.getRows("SystemInfo");

        DataObject failedDo = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            Long wsId = (Long) row.get("WORKSTATIONID");

            Criteria cc = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), wsId, 0);
            logger.log(Level.FINE, "Criteria to be applied : {0}", cc);

            // One match per discovered row: the matched association row is deleted from dObject1,
            // so two discovered rows for the same workstation need two association rows, or the
            // second lands in failedDo.
            Iterator tempIterator = dObject1.getRows("ResourceAssociation", cc);

            if (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                dObject1.deleteRow(tempRow);
            } else {
                failedDo.addRow(row);
            }
        }

        return failedDo;
    }
    public DataObject getSWName(Long[] sw) throws Exception {
      DataObject DO;
      logger.log(Level.FINE, "To get the SW names matching the SW ids");
      String tableName = "SoftwareList";
      Criteria c = null;
      // One equality criterion per id, combined with OR; an empty array leaves c null.
      for(int i = 0; i < sw.length; i++) {
        Criteria tempC = new Criteria(new Column(tableName, "SOFTWAREID"), (Object) sw[i], 0);
        if(c == null) {
          c = tempC;
        }
        else {
          c = c.or(tempC);
        }
      }
      // This reads through the instance field, unlike the other public methods, which fetch the
      // remote from ResourcesUtil.
      DO = this.persistenceRemote.get(tableName, c);
      return(DO);
    }

    public DataObject getUsersOfSw(Long swId) throws Exception {
        SelectQuery sq = null;
        PersistenceRemote pr = null;

        sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);

        pr = ResourcesUtil.getInstance().getPersistenceRemote();
        DataObject dObject = pr.get(sq);

        logger.log(Level.FINE, "Software discovered in workstations : {0}", dObject);

        return dObject;
    }
    
    /**
     * Null becomes "", and longer strings are cut to length and get "..." added, so the result can
     * be length plus three characters: trimTo("abcdef", 4) gives "abcd...".
     */
    public String trimTo(String str,int length)
    {
        if(str==null)
            return "";
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        } 
        return str;
    }
    
    /**
     * Loads every column of the workstation's SoftwareInfo rows plus three tables joined through
     * SOFTWAREINFOID; MaxUsedSwInfo is joined from WmiSWUsageInfo, not from SoftwareInfo.
     */
    private DataObject getSoftwareForWS(Long wsId) throws Exception {
        String tableName1 = "SoftwareInfo";
        String tableName2 = "WmiSWUsageInfo";
        String tableName3 = "SWInstallationKeyInfo";
        String tableName4 = "MaxUsedSwInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));

        sq.addSelectColumn(new Column(tableName1, "*"));
        sq.addSelectColumn(new Column(tableName2, "*"));
        sq.addSelectColumn(new Column(tableName3, "*"));
        sq.addSelectColumn(new Column(tableName4, "*"));

        String[] baseColumns = {"SOFTWAREINFOID"};
        String[] referenceColumns = {"SOFTWAREINFOID"};
        Join j1 = new Join(tableName1, tableName2, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);

        baseColumns = new String[]{"SOFTWAREINFOID"};
        Join j3 = new Join(tableName1, tableName3, baseColumns, baseColumns, 1);
        sq.addJoin(j3);

        baseColumns = new String[]{"SOFTWAREINFOID"};
        Join j4 = new Join(tableName2, tableName4, baseColumns, baseColumns, 1);
        sq.addJoin(j4);

        Criteria c = new Criteria(new Column(tableName1, "WORKSTATIONID"), wsId, 0);
        sq.setCriteria(c);

        DataObject returnDO = persistenceRemote.get(sq);

        return returnDO;
    }

    /**
     * Writes wsId into every table of dObject except excludeTable; ResourceStateHistory, Resources
     * and ResourceCost take it in RESOURCEID, all others in WORKSTATIONID.
     */
    private DataObject setWorkstationId(DataObject dObject, Object wsId, String excludeTable) throws Exception {
        List hwTableNames = dObject.getTableNames();
        int tableSize = hwTableNames.size();
        for (int k = 0; k < tableSize; k++) {
            String hwTableName = (String) hwTableNames.get(k);
            // These three tables are joined through SOFTWAREINFOID in getSoftwareForWS and are
            // always left unchanged.
            if (hwTableName.equals("WmiSWUsageInfo") || hwTableName.equals("SWInstallationKeyInfo") || hwTableName.equals("MaxUsedSwInfo")) {
                continue;
            }
            if (!hwTableName.equals(excludeTable) && (hwTableName.equals("ResourceStateHistory") || hwTableName.equals("Resources") || hwTableName.equals("ResourceCost"))) {
                dObject.set(hwTableName, "RESOURCEID", wsId);
            } else if (!hwTableName.equals(excludeTable)) {
                dObject.set(hwTableName, "WORKSTATIONID", wsId);
            }
        }
        return dObject;
    }

}

package com.adventnet.servicedesk.cmdb.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Util for import CI Relationships.
 */
public class ImportCIRelationshipUtil {

    private Logger logger = null;
    
    private static ImportCIRelationshipUtil util = null;
    
    private SDResourceBundle bnd = null;
    
    Locale locale;

    /**
     * Bundle and locale are bound to the user current at construction. Because getInstance caches
     * one instance, later callers reuse them. If setup throws, the trace is printed and the fields
     * stay null.
     */
    public ImportCIRelationshipUtil() {
        try {
            this.logger = Logger.getLogger(ImportCIRelationshipUtil.class
                    .getName());
            this.bnd = new SDResourceBundle(ServiceDeskUtil.getInstance()
                    .getUserId());
            this.locale = ResourcesUtil.getInstance().getLocale(
                    ServiceDeskUtil.getInstance().getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating singleton object of the class, and returning the object.
     * 
     * @return Its own class object
     * @throws Exception
     */
    public static synchronized ImportCIRelationshipUtil getInstance()
            throws Exception {
        // Creates the shared instance once under the class lock. An instance registered under
        // "IMPORTCIRELATIONSHIP_UTIL" is preferred, and this class is the fallback when none is
        // returned.
        if (util == null) {
            ServiceDeskUtil.getInstance();

            util = (ImportCIRelationshipUtil) ServiceDeskUtil.getUtilClassInstance("IMPORTCIRELATIONSHIP_UTIL", null);

            if (util == null) {
                util = new ImportCIRelationshipUtil();
            }
        }

        return util;
    }
    
    /**
     * Get the CI id based on the CI Name and CI Type if multiple results, returns Ambiguous exception else returns the id
     * If no results returns CI not found exception.
     * @param ciName
     * @param ciType
     * @return HashMap containing key ciid if result found else error.
     * @throws ServiceDeskException
     * @throws Exception
     */
    private HashMap getCI(String ciName, String ciType, String accountName) throws ServiceDeskException, Exception {
        Long ciID = null;
        int length = 0;
        Long ciTypeId = null;
        HashMap result = new HashMap();
        
        // An empty type is treated as absent. An unknown type returns its error before any CI
        // lookup.
        if (ciType != null && !ciType.equals("")) {
            ciTypeId = CMDBUtil.getInstance().getCITypeId(ciType);            
            if (ciTypeId == null) {
                result.put("error", bnd.getString("ae.cmdb.importcirelationships.error.citypenotfound", new String[]{ciType}));
                return result;
            }
        }
        // The loop stops at the second row, so length ends at 0, 1 or 2. ciID holds the last id
        // read.
        Iterator ciRow = getCIRowFromDB(ciName, ciTypeId, accountName);
        
            while (ciRow.hasNext()) {

                length++;
                Row ciR = (Row) ciRow.next();
                ciID = (Long) ciR.get("CIID");
                if (length > 1) { // more than one match is enough to report ambiguity
                    break;
                }
            }
        
        
        // The message differs on whether a type was given, since supplying a type can only narrow
        // the match when none was given.
        if (length > 1 && ciTypeId == null) {
            result.put("error", bnd.getString("ae.cmdb.importcirelationships.error.ambiguous", new String[]{ciName}));
        }
        else if (length > 1) {
            result.put("error", bnd.getString("ae.cmdb.importcirelationships.error.tooambiguous", new String[]{ciName}));
        }
        else if (ciID == null) {
            result.put("error", bnd.getString("ae.cmdb.importcirelationships.error.cinotfound", new String[]{ciName}));
        }
        else if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")
                || !ServiceDeskUtil.getInstance().isRestrictedAccess() || (ServiceDeskUtil.getInstance().isRestrictedAccess() && CMDBUtil.getInstance().isUserAllowedForCI(ServiceDeskUtil.getInstance().getUserId(), ciID))) {
            result.put("ciid", ciID);
        }
        else {
            result.put("error", bnd.getString("ae.cmdb.importcirelationships.error.cinotfound", new String[]{ciName}));
        }
        
        return result;
    }
    
     /**
      * Get softwareID based on the software name.
      * @param softwareName
      * @return
      * @throws ServiceDeskException
      * @throws Exception
      */
    private Long getSoftwareID(String softwareName) throws ServiceDeskException, Exception {
        Long softwareID = null;
        DataObject slDO = null;
        SelectQueryImpl slsql = new SelectQueryImpl(new Table("SoftwareList"));
        slsql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
        slsql.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        slsql.addSelectColumn(Column.getColumn("SoftwareList", "CITYPEID"));
        Criteria cri = new Criteria(Column.getColumn("SoftwareList", "SOFTWARENAME"), softwareName, QueryConstants.EQUAL, false);
        cri = cri.and(new Criteria(Column.getColumn("SoftwareList", "CITYPEID"), null, QueryConstants.NOT_EQUAL));
        
        slsql.setCriteria(cri);
        slDO = DataAccessUtil.getInstance().get(slsql);
        Iterator slRow = slDO.getRows("SoftwareList", cri);
        // If several software rows match, the last one read wins.
        while (slRow.hasNext()) {
            Row slR = (Row) slRow.next();
            softwareID = (Long) slR.get("SOFTWAREID");
        }
        
        return softwareID;
    }
    
    /**
     * Add relationship based on the CI names and relationship type.
     * @param ci1 Input CI 1 Name
     * @param ci2 Input CI 2 Name
     * @param relationshipType Input Relationship type name
     * @return Error messages if any errors exist or else success message
     */
    public String addRelationship(String ci1, String ci2, String relationshipType) {
        return addRelationship(ci1, ci2, relationshipType, null, null);
    }
    
    /**
     * Validate the input based on the following criterias:
     * 1) The fields cannot contain empty values.
     * 2) CI1 and CI2 cannot be the same.
     * If the input types are given and ci1 == ci2 and different types than it is fine. Just like if the type is not provided and ci1 == ci2 then it will be considered as a duplicate record.
     * @param ci1
     * @param ci2
     * @param relationshipType
     * @param ci1Type
     * @param ci2Type
     * @return Error string if any validations fail else null.
     */
    public String validateInput(String ci1, String ci2, String relationshipType, String ci1Type, String ci2Type) {
        
        // Empty types become null, so the branches below see only "given" or "absent".
        if ("".equals(ci1Type)) {
            ci1Type = null;
        }
        if ("".equals(ci2Type)) {
            ci2Type = null;
        }
        if (((ci1 == null || ci1.trim().equals("")) &&  //If none of the fields has a value to be validated.
                (ci2 == null || ci2.trim().equals("")) && 
                (relationshipType == null || relationshipType.trim().equals("")))) {
            // Sentinel for a fully blank row. addRelationship returns it unnumbered so callers can
            // tell it apart from an error.
            return "EMPTYROW";
        }
        if (ci1 == null || ci1.trim().equals("") ||             //If any one of the fields are empty.
                    ci2 == null || ci2.trim().equals("") ||
                    relationshipType == null || relationshipType.trim().equals("")) {
            return bnd.getString("ae.cmdb.importcirelationships.error.emptyfield");
        }
        // Names and types are compared trimmed and lowercased in the user's locale.
        if (ci1Type != null && ci2Type != null) { //Both CI types given: same names with same types are duplicates.
            if (ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale)) && (ci1Type.trim().toLowerCase(locale).equals(ci2Type.trim().toLowerCase(locale)))) {
                    return bnd.getString("ae.cmdb.importcirelationships.error.samecis");
            }
        }
        else if(ci1Type == null && ci2Type == null){ //Both are empty
            if (ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale))) {
                return bnd.getString("ae.cmdb.importcirelationships.error.samecis");
            }
        }
        else if (ci1.trim().toLowerCase(locale).equals(ci2.trim().toLowerCase(locale))) { //Any one is given and names are same
            return ci1Type != null ? bnd.getString("ae.cmdb.importcirelationships.error.ambiguous", new String[]{ci2}) : bnd.getString("ae.cmdb.importcirelationships.error.ambiguous", new String[]{ci1});
        }
        
        return null;
    }
    
    /**
     * Add relationship based on the CI Names, CI Types and Relationship Type.
     * @param ci1 Input CI 1 Name
     * @param ci2 Input CI 2 Name
     * @param relationshipType Input Relationship Name
     * @param ci1Type Input CI 1 Type Name
     * @param ci2Type Input CI 2 Type Name
     * @return Error messages if any errors exist or else success message
     */
    public String addRelationship(String ci1, String ci2, String relationshipType, String ci1Type, String ci2Type) {
        return addRelationship(ci1, ci2, relationshipType, ci1Type, ci2Type, null);
    }
    
    /**
     * Add relationship based on the CI Names, CI Types, Relationship Type and account name.
     * @param ci1 Input CI 1 Name
     * @param ci2 Input CI 2 Name
     * @param relationshipType Input Relationship Name
     * @param ci1Type Input CI 1 Type Name
     * @param ci2Type Input CI 2 Type Name
     * @param accountName Input account name
     * @return Error messages if any errors exist or else success message
     */
    public String addRelationship(String ci1, String ci2, String relationshipType, String ci1Type, String ci2Type, String accountName) {
        Long ciID1 = null;
        Long ciID2 = null;

        HashMap relAttrMap = new HashMap();

        /**
         * errorNumber - to show number of error.
         */
        String error = "";
        Integer errorNumber = 1;
        try {
            String runsOn = "";
            String runs = "";
            
            
            // runsOn and runs stay "" outside this mode. validateInput rejects blank relationship
            // types, so the swap and the runs handling below happen only in this mode.
            if(MDHSettings.getInstance().isITHelpdesk()){
                 runsOn = CMDBUtil.getInstance().getEditedRelationshipType("Runs On").toLowerCase(this.locale);
                 runs = CMDBUtil.getInstance().getEditedRelationshipType("Runs").toLowerCase(this.locale);
                 
            }
            
            if ((error = validateInput(ci1, ci2, relationshipType, ci1Type, ci2Type)) != null) {
                if (error.equals("EMPTYROW")) {
                    return error;
                }
                return errorNumber + ". " + error;
            }
            
            // validateInput returned null. Without this reset, += below would produce text
            // starting with "null".
            error = "";
            //Correcting the order of CI's, so that all the runs/runs on relationship are having CI1 is workstation/server and CI2 is software.
            if (relationshipType.trim().toLowerCase(locale).equals(runsOn)) {
                String t = ci1;
                ci1 = ci2;
                ci2 = t;
                t = ci1Type;
                ci1Type = ci2Type;
                ci2Type = t;
                relationshipType = runs;
            }
            // Looked up after the swap, so "Runs On" resolves to the Runs type id.
            Long relationshipTypeId = CMDBUtil.getInstance().getRelationshipTypeId(relationshipType);

            // Errors accumulate with numbers. A missing type and a missing CI1 give "1. <type
            // message> 2. <CI message> ".
            if (relationshipTypeId == null) {
                error += errorNumber.toString() + ". " + bnd.getString("ae.cmdb.importcirelationships.error.relationshiptypenotfound", new String[]{relationshipType}) + " ";
                errorNumber++;
            }

            HashMap ci = getCI(ci1, ci1Type, accountName);
            if (ci.containsKey("error")) {
                error += errorNumber.toString() + ". " + ci.get("error") + " ";
                errorNumber++;
            } else {
                ciID1 = (Long)ci.get("ciid");
            }

            ci = getCI(ci2, ci2Type, accountName);
            // For runs relationships a CI2 lookup error is not reported here. ciID2 may be null
            // and is resolved or reported below.
            if (relationshipType.trim().toLowerCase(locale).equals(runs) || !ci.containsKey("error")) { //For runs relationships a missing CI 2 is not reported here.
                ciID2 = (Long)ci.get("ciid");
            } else {
                error += errorNumber.toString() + ". " + ci.get("error") + " ";
                errorNumber++;
            }

            // Runs handling needs CI1. Without it, the type check below returns the gathered
            // errors.
            if (relationshipType.trim().toLowerCase(locale).equals(runs) && ciID1 != null) {
                boolean status = false;
                if (isSoftwareCI(ciID2)) {
                    if (isServerOrWS(ciID1)) {
                        relAttrMap.put("isSWIns", "true");
                    }
                }
                // add sw installation for software
                if (ci2Type != null && ci2Type.equalsIgnoreCase(CMDBUtil.getInstance().getEditedCIType("Software"))) {
                    ciID2 = getSoftwareID(ci2);
                    if (ciID2 != null && isSoftwareCI(ciID2)) {
                        if (isServerOrWS(ciID1)) {
                            relAttrMap.put("isSWIns", "true");
                        }
                    }
                }

                // Reached when neither lookup produced an id for CI2.
                if (ciID2 == null) {
                    error += errorNumber.toString() + ". " + bnd.getString("ae.cmdb.importcirelationships.error.softwarenotaci", new String[]{ci2});
                    errorNumber++;
                } else if (isServerOrWS(ciID1)) {
                    status = isDuplicateSWInstallation(ciID2, ciID1);
                }
                // A duplicate installation returns only its own message. Errors gathered so far
                // are not included.
                if (ciID1 != null && ciID2 != null && status) {
                    return errorNumber.toString() + ". " + bnd.getString("ae.cmdb.importcirelationships.error.duplicaterelationship", new String[]{ci1, ci2});
                }
            } else {
                // Every relationship other than runs is flagged as not a software installation.
                relAttrMap.put("isSWIns", "false");
            }

            // Any missing id returns the gathered errors and adds nothing.
            if (relationshipTypeId == null || ciID1 == null || ciID2 == null) {
                return error;
            }
            if (ciID1 != null && ciID2 != null) {
                AddRelationshipForWSForm form = new AddRelationshipForWSForm();

                // The second CI is passed as the single checked entry, with the first as the
                // form's CI.
                String[] cis = new String[1];
                form.setciId(ciID1.toString());
                cis[0] = ciID2.toString();
                form.setCheckbox(cis);
                form.setRelationshipTypeId(relationshipTypeId.toString());

                form.setAllAttrDataHash(relAttrMap);
                CMDBUtil.getInstance().addRelationshipForCI(form);
            }

        } catch (Exception e) {
            // Matches the exception text exactly. Any other exception gives the generic message
            // and replaces the errors gathered so far.
            if ("Relationship already added.".equals(e.getMessage())) //Relationship (CIID1, CIID2, relTypeId) already added.
            {
                error = errorNumber.toString() + ". " + bnd.getString("ae.cmdb.importcirelationships.error.duplicaterelationship", new String[]{ci1, ci2});
                errorNumber++;
            } else {
                error = bnd.getString("ae.cmdb.importcirelationships.error.generic");
            }

            this.logger.log(Level.SEVERE, "Exception", e);
        }

        // No errors gathered means the relationship was added.
        if (error != "") {
            return error;
        }
        return "SUCCESS";
    }

    /**
     * Get the CI row based on the CI name and CI type.
     * 
     * @param ciName
     * @param ciTypeId
     * @return Iterator of matching CI rows.
     */
    private Iterator getCIRowFromDB(String ciName, Long ciTypeId, String accountName) throws Exception {
        Long siteID = null;
        // A name like "Srv(site-HQ)" splits on "site-" into "Srv(" and "HQ)". Dropping the last
        // character of each gives the name "Srv" and the site "HQ". The site filter is applied
        // in both lookups below.
        if (ciName.contains("(site-")) { //To handle case when multiple CIs with the same name exists in different sites
            String[] temp = ciName.split("site-");
            ciName = temp[0].substring(0, temp[0].length() - 1);

            siteID = AssetUtil.getInstance().getSiteId(temp[1].substring(0, temp[1].length() - 1));
        }
        
        DataObject ciDO = null;
        SelectQueryImpl cisql = getCiRowSql(ciName, ciTypeId, accountName);
        
        Iterator ciRow = null;
        
        // Rows are read back from the fetched object by name, optional site and optional type, not
        // by the status conditions.
        Criteria ciCriteria = new Criteria(Column.getColumn("CI", "CINAME"), ciName, QueryConstants.EQUAL, false);
        if (siteID != null) {
            ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI", "SITEID"), siteID, QueryConstants.EQUAL));
        }
        if (ciTypeId != null) {
            ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI", "CITYPEID"), ciTypeId, QueryConstants.EQUAL));
        }
        ciDO = DataAccessUtil.getInstance().get(cisql);
        ciRow = ciDO.getRows("CI", ciCriteria);
        
        // When nothing matches exactly, the query is rerun with the name followed by ".*". This
        // criteria is set in place of the one from getCiRowSql, so the status conditions are not
        // part of this lookup.
        if (!ciRow.hasNext()) {
            ciCriteria = new Criteria(Column.getColumn("CI", "CINAME"), ciName + ".*", QueryConstants.LIKE, false);
            
            if (siteID != null) {
                ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI", "SITEID"), siteID, QueryConstants.EQUAL));
            }
            if (ciTypeId != null) {
                ciCriteria = ciCriteria.and(new Criteria(Column.getColumn("CI", "CITYPEID"), ciTypeId, QueryConstants.EQUAL));
            }
            cisql.setCriteria(ciCriteria);
            ciDO = DataAccessUtil.getInstance().get(cisql);
            
            ciRow = ciDO.getRows("CI", ciCriteria);
        }
        return ciRow;
    }
    
    /**
     * Get CI sql based on CI name and CI type id. 
     * @param ciName
     * @param ciTypeId
     * @param accountName
     * @return
     * @throws Exception
     */
    protected SelectQueryImpl getCiRowSql(String ciName, Long ciTypeId, String accountName) throws Exception {
        // getCIRowFromDB runs this query and then filters it further. The two PortalUsers status
        // conditions are OR-ed, then AND-ed with the name and optional type.
        SelectQueryImpl cisql = new SelectQueryImpl(new Table("CI"));
        String[] ciid = {"CIID"};
        String[] ciid2 = {"CIID"};
        String[] sduserid = {"USERID"};
        Join portalUserJoin = new Join("CI", "PortalUsers", ciid, ciid2, Join.LEFT_JOIN);
        cisql.addJoin(portalUserJoin);
        Join sduserJoin = new Join("PortalUsers", "SDUser", ciid2, sduserid, Join.LEFT_JOIN);
        cisql.addJoin(sduserJoin);
        cisql.addSelectColumn(Column.getColumn("CI", "CIID"));
        cisql.addSelectColumn(Column.getColumn("CI", "CINAME"));
        cisql.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
        cisql.addSelectColumn(Column.getColumn("CI", "SITEID"));
        cisql.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        cisql.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
        cisql.addSelectColumn(Column.getColumn("PortalUsers", "USERID"));
        cisql.addSelectColumn(Column.getColumn("PortalUsers", "CIID"));
        Criteria ciCriteria = new Criteria(Column.getColumn("CI", "CINAME"), ciName, QueryConstants.EQUAL, false);
        Criteria sdUserCriteria = new Criteria(Column.getColumn("PortalUsers", "STATUS"), "RESIGNED", QueryConstants.NOT_LIKE, false);
        Criteria sdUserIsNullCriteria = new Criteria(Column.getColumn("PortalUsers", "STATUS"), null, QueryConstants.EQUAL);
        Criteria finalCriteria = sdUserCriteria.or(sdUserIsNullCriteria);
        finalCriteria = finalCriteria.and(ciCriteria);
        if (ciTypeId != null) {
            finalCriteria = finalCriteria.and(new Criteria(Column.getColumn("CI", "CITYPEID"), ciTypeId, QueryConstants.EQUAL));
        }
        cisql.setCriteria(finalCriteria);
        return cisql;
    }
    
    /**
     * The function will return whether the relationship between ws and software pre-exists or not.
     * @param sID
     * @param ciID
     * @return
     * @throws Exception
     */
    private boolean isDuplicateSWInstallation(Long sID, Long ciID) throws Exception {
        Long swInfoId = null;
        Long resourceId = null;
        Long wsId = null;
        // Argument order is software id, then CI id. The CI is resolved to its resource id, and a
        // SoftwareInfo row for that workstation and software means the installation already
        // exists.
        Criteria resourceCriteria = new Criteria(Column.getColumn("Resources", "CIID"), ciID, QueryConstants.EQUAL);
        resourceId = (Long) DBUtilities.getInstance().getResultObject("Resources", resourceCriteria, "RESOURCEID");
        Criteria swInfoCriteria = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);
        swInfoCriteria = swInfoCriteria.and(new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), sID, QueryConstants.EQUAL));
        swInfoId = (Long) DBUtilities.getInstance().getResultObject("SoftwareInfo", swInfoCriteria, "SOFTWAREINFOID");
        if (swInfoId == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A CI counts as a server or workstation when its resource has a SystemInfo row.
     */
    private boolean isServerOrWS(Long ciID) throws Exception {
        Long wsId = null;
        Long resourceId = null;
        Criteria resourceCriteria = new Criteria(Column.getColumn("Resources", "CIID"), ciID, QueryConstants.EQUAL);
        resourceId = (Long) DBUtilities.getInstance().getResultObject("Resources", resourceCriteria, "RESOURCEID");
        Criteria systemInfoCriteria = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), resourceId, QueryConstants.EQUAL);
        wsId = (Long) DBUtilities.getInstance().getResultObject("SystemInfo", systemInfoCriteria, "WORKSTATIONID");

        if (wsId == null) {
            return false;
        } else {
            return true;
        }
    }

    private Boolean isSoftwareCI(Long ciid) throws Exception {

        SelectQuery sql = new SelectQueryImpl(Table.getTable("CI"));
        sql.addJoin(new Join("CI", "CIType", new String[]{"CITYPEID"},
                new String[]{"TYPEID"}, Join.LEFT_JOIN));

        sql.addSelectColumn(Column.getColumn("CI", "CIID"));
        sql.addSelectColumn(Column.getColumn("CI", "CITYPEID"));
        sql.addSelectColumn(Column.getColumn("CIType", "TYPEID"));
        sql.addSelectColumn(Column.getColumn("CIType", "OTHERMAPTO"));

        // True only when the CI exists and its type maps to "Software Installation". Otherwise no
        // CI row comes back.
        Criteria cri = new Criteria(Column.getColumn("CI", "CIID"), ciid,
                QueryConstants.EQUAL);
        cri = cri.and(new Criteria(Column.getColumn("CIType", "OTHERMAPTO"),
                "Software Installation", QueryConstants.EQUAL));
        sql.setCriteria(cri);
        DataObject dObj = DataAccessUtil.getInstance().get(sql);

        if (dObj != null && dObj.containsTable("CI")) //ciid is a software.
        {
            return true;
        } else {
            return false;
        }

    }

}

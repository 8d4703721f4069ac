package com.adventnet.servicedesk.orgroles.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleUtils {

    private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
    private SDResourceBundle bnd;
    public JSONObject searchAutoComplete(int sType,String eType,String partialText,int count){
        JSONObject result = null;
        logger.log(Level.FINE," in searchAutoComplete ");
        try{
            int countSoFar = 0;
            // Only sType 1 to 4 are handled; any other value returns null. If an exception occurs,
            // whatever was built so far (or null) is returned.
            switch(sType){
            case 1: //main search
                 result = new JSONObject();
                 result.put("entities",new JSONArray());
                if(eType.equalsIgnoreCase("SITE")){
                    if(partialText.isEmpty()){
                        JSONObject innerJson = new JSONObject();
                        // This pseudo-site with id -2 is offered only when no text has been typed.
                        // A role mapped to it applies to requesters who have no site.
                        innerJson.put("id", -2L);
                        innerJson.put("name", bnd.getString("sdp.admin.technician.addtechnician.nosite"));
                        result.append("entities",innerJson);
                    }
                    Map<Long,String> sites = ServiceDeskUtil.getInstance().getAllMatchingSites(true, (int)count,partialText);
                    for(Long id:sites.keySet()){
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf(id));
                        innerJson.put("name", sites.get(id));
                        result.append("entities",innerJson);
                       
                    }
                   
                }
                else if(eType.equalsIgnoreCase("REGION")){
                    DataObject regionDO = getRegionDOFromCache();
                    Criteria c = new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), partialText, 12,false);
                    Iterator it = null;
                    if(partialText !=null){
                        it = regionDO.getRows("RegionDefinition", c);
                    }
                    else{
                        it = regionDO.getRows("RegionDefinition");
                    }
                   
                    // The limit is checked by equality. With count 0 nothing is returned, and with
                    // a negative count every matching row is returned.
                    while(it.hasNext() && (countSoFar != count)){
                        Row r = (Row)it.next();
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("REGIONID")));
                        innerJson.put("name", (Object)r.get("REGIONNAME"));
                        result.append("entities",innerJson);
                        countSoFar += 1;
                    }
                }
                else if(eType.equalsIgnoreCase("DEPARTMENT")){
                   
                    DataObject departmentDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                    // The appended " , " makes split(",") always yield at least two parts, so [1]
                    // cannot go out of bounds. For example, "Sales" becomes "Sales , ", giving
                    // deptText "Sales" and siteText "". "Sales, London" gives "Sales" and
                    // "London". Any text after a second comma is dropped.
                    partialText+=" , ";
                   
                    String deptText= partialText.split(",")[0].trim();
                    String siteText = partialText.split(",")[1].trim();
                   
                    Criteria c1 = null;
                   
                    c1 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), deptText, 12,false);
                    if(!siteText.isEmpty()){
                        Long[] siteIds = getMatchingSiteIds(siteText);
                        // The department filter is narrowed to sites whose name matches the text
                        // after the comma.
                        c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"),siteIds,8));
                    }
                    Iterator it = null;
                    if(partialText !=null){
                        it = departmentDO.getRows("DepartmentDefinition", c1);
                    }
                    else{
                        it = departmentDO.getRows("DepartmentDefinition");
                    }
                   
                    // Same equality-based limit as the region search: count 0 returns nothing, and
                    // a negative count returns all matches.
                    while(it.hasNext() && (countSoFar != count)){
                        Row r = (Row)it.next();
                        String associatedSite = ServiceDeskUtil.getInstance().getSiteName((Long)r.get("SITEID"));
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("DEPTID")));
                        innerJson.put("name", (Object)r.get("DEPTNAME"));
                        innerJson.put("association", associatedSite);
                        result.append("entities",innerJson);
                        countSoFar += 1;
                    }
                }
                break;
            case 2: //user search(only active users)
                result = new JSONObject();
                result.put("entities",new JSONArray());
                // Same padding trick as the department search: "John" gives userText "John" and
                // mailText "". "John, j@x" gives "John" and "j@x". A blank input yields two empty
                // strings.
                partialText+=" , ";
                String userText= partialText.split(",")[0].trim();
                String mailText = partialText.split(",")[1].trim();
               
                Criteria c1 = null;
               
                c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), userText, 12,false);
                if(!mailText.isEmpty()){
                    // The text after the comma is matched against email addresses, and only users
                    // owning a matching address stay in the result.
                    Long[] userIds = getMatchingUserIds(mailText);
                    c1 = c1.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"),userIds,8));
                }
                DataObject dobj = getAaaUserDOWithCriteria(c1, count);
                if(dobj .containsTable("AaaUser")){
                    Iterator it = dobj.getRows("AaaUser");
                    while(it.hasNext()){
                        Row r  = (Row)it.next();
                        DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache((Long)r.get("USER_ID"));
                        // Users whose cached record has no contact info are left out entirely, not
                        // listed without an association.
                        if(usrDO.containsTable("AaaContactInfo")){
                            JSONObject innerJson = new JSONObject();
                            innerJson.put("id", String.valueOf((Long)r.get("USER_ID")));
                            innerJson.put("name", (String)r.get("FIRST_NAME"));
                            innerJson.put("is_vip_user", (Object)usrDO.getFirstValue("SDUser", "ISVIPUSER"));
                            String email  = (String)usrDO.getFirstValue("AaaContactInfo", "EMAILID");
                            innerJson.put("association", email);
                            result.append("entities",innerJson);
                        }
                       
                    }
                }
               
                break;
            case 3: //email search
                result = new JSONObject();
                result.put("entities",new JSONArray());
                Join j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
                c1 =  new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), partialText, 12,false);
                dobj = getContactInfoDOWithCriteria(c1, count);
               
                if(dobj.containsTable("AaaUserContactInfo")){
                    Iterator it = dobj.getRows("AaaContactInfo");
                    while(it.hasNext()){
                        Row rr  = (Row)it.next();
                        // The contact row is mapped back through the link table to obtain the
                        // owning USER_ID.
                        Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                        String email  = (String)rr.get("EMAILID");
                        // Contacts without an email address are skipped.
                        if(email == null){ continue; }
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("USER_ID")));
                        innerJson.put("name", email);
                        result.append("entities",innerJson);
                       
                    }
                }
                break;
            case 4://phone search
                result = new JSONObject();
                result.put("entities",new JSONArray());
                 j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
                c1 =  new Criteria(Column.getColumn("AaaContactInfo", "LANDLINE"), partialText, 12,false);
                dobj = getContactInfoDOWithCriteria(c1, count);
                if(dobj.containsTable("AaaContactInfo")){
                    Iterator it = dobj.getRows("AaaContactInfo");
                    while(it.hasNext()){
                        Row rr  = (Row)it.next();
                        Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                        String phone  = (String)rr.get("LANDLINE");
                        // Contacts without a landline are skipped.
                        if(phone == null){ continue; }
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("USER_ID")));
                        innerJson.put("name", phone);
                        result.append("entities",innerJson);
                       
                    }
                }       
                break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public DataObject getContactInfoDOWithCriteria(Criteria c,int count){
        logger.log(Level.FINE," in getContactInfoDOWithCriteria ");
        DataObject result = null;
        try{
            SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaContactInfo"));
            Join j1 = new Join("AaaContactInfo","AaaUserContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
            sql.addJoin(j1);
            if(c!=null){
                sql.setCriteria(c);
            }
            // A count of zero or less means no range at all. getMatchingUserIds relies on this by
            // passing -1 to fetch every match.
            if(count>0){
                sql.setRange(new Range(0, count));
            }
            sql.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
            sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
            result = DataAccessUtil.getInstance().get(sql);
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    /**
     * The role's associated entity decides which attribute of the requester (department, site,
     * region, or none for ORG) is matched against ENTITYVALUE. An unrecognised entity yields an
     * empty list.
     */
    public ArrayList<Long> getOrgRoleUserFor(Long reqId,Long roleId) throws Exception{
        logger.log(Level.FINE," in getOrgRoleUserFor with reqId "+reqId+" and roleId "+roleId);
        DataObject roleObj = getRoleDOFromCache();
        ArrayList<Long> approverList = new ArrayList<>();
        String entity = getEntityName(roleId);
        if(entity.equalsIgnoreCase("DEPARTMENT")){
            Long entityValue = DBUtilities.getInstance().getDepartmentOfRequester(reqId);
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),entityValue,0);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("SITE")){
            Long siteId = ServiceDeskUtil.getInstance().getRequesterSite(reqId);
            // A requester without a site comes back as -1. Mappings for that case are stored under
            // -2, the same id offered as the "no site" entry in the site search, so both places
            // must use the same value.
            if(siteId==-1){siteId=-2L;};// if sites not associated.
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),siteId,0);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("REGION")){
            // When the site or its region cannot be found, -1 is used as the region id.
            Long regionId = getRegionIdFromSite(ServiceDeskUtil.getInstance().getRequesterSite(reqId));
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),regionId,0);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("ORG")){
            // Org-wide roles are always mapped with ENTITYVALUE -1, so the requester's own
            // attributes are not consulted.
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),-1L,0);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        return approverList;
    }
   
    /**
     * Returns -1 when the site is not in the cached site data or the lookup fails.
     */
    private Long getRegionIdFromSite(Long siteId) {
        logger.log(Level.FINE," in getRegionIdFromSite "+siteId);
        try{
            DataObject siteDo = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
            if(siteDo.containsTable("SiteDefinition")){
                Criteria c = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteId, 0);
                Row r = siteDo.getRow("SiteDefinition", c);
                if(r!=null){
                    return (Long)r.get("REGIONID");
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return -1L;
    }
   
    /**
     * Roles are grouped by ASSOCIATEDENTITY, with one "orgroles" entry per entity type. OrgRoles
     * rows without a matching RoleDefinition are skipped. Group order follows HashMap iteration
     * and is not fixed.
     */
    public JSONObject getOrgRoleDropDownDefn() {
        logger.log(Level.FINE," in getOrgRoleDropDownDefn ");
        JSONObject result = new JSONObject();
        Map<String,JSONObject> defnMap = new HashMap<>();
        try{
            DataObject roleDO = getRoleDOFromCache();
            if(roleDO.containsTable("OrgRoles")){
               
                Iterator it = roleDO.getRows("OrgRoles");
                Join j = new Join("OrgRoles","RoleDefinition",new String[]{"ORGROLEID"},new String[]{"ROLEID"},2);
                while(it.hasNext()){
                    JSONObject roleDetail = new JSONObject();
                    Row rr= (Row)it.next();
                    Row r = roleDO.getRow("RoleDefinition", rr, j);
                    if(r!=null){
                        roleDetail.put("id", (Object)r.get("ROLEID"));
                        roleDetail.put("name", (Object)r.get("ROLENAME"));
                        roleDetail.put("description", (Object)rr.get("DESCRIPTION"));
                        String eType=(String)rr.get("ASSOCIATEDENTITY");
                        JSONObject eMap = defnMap.get(eType);
                        if(eMap ==null){
                            eMap = new JSONObject();
                            defnMap.put(eType,eMap);
                        }
                        eMap.append("orgrole_details",roleDetail);
                    }
                }
                 // build JSON
                for(String key : defnMap.keySet()){
                    JSONObject innerJson = defnMap.get(key);
                    innerJson.put("orgrole_type",key);
                    result.append("orgroles",innerJson);
                   
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
       
    }
    /**
     * A cached but empty DataObject counts as a miss and is reloaded from the database. The
     * reloaded object is stored against the RegionDefinition table.
     */
    public DataObject getRegionDOFromCache(){
        DataObject regionDO=null;
        logger.log(Level.FINE," in getRegionDOFromCache ");
        try{
            regionDO = (DataObject)CacheUtil.getFromCache("RegionDefinition");   
            if(regionDO!=null && !regionDO.isEmpty()){
                logger.log(Level.FINE," got regionDO from existing cache!! ");
            }
            else{
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RegionDefinition"));
                sql.addSelectColumn(Column.getColumn("RegionDefinition", "*"));
                regionDO = DataAccessUtil.getInstance().get(sql);
                List tableNames = new ArrayList();
                tableNames.add("RegionDefinition");
                CacheUtil.addToCache("RegionDefinition", regionDO, tableNames);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return regionDO;
       
    }
    public DataObject getAaaUserDOWithCriteria(Criteria c,int count) {
        DataObject userDO = null;
        logger.log(Level.FINE," in getAaaUserDOFromCache ");
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AaaUser"));
            sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            Join j1 = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},2);
            sql.addJoin(j1);
            Criteria cri = new Criteria(Column.getColumn("AaaUser", "USER_ID"),Integer.valueOf(2),5);
            cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0));
            // This condition and the one below are exact complements. The user restriction is
            // skipped only when an MDH setup is combined with the SDOrgAdmin role, and that is
            // also the only case routed through getAllHelpdeskData. Change both together.
            if (!MDHSettings.getInstance().isMDHSetup() || !(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin"))) {
                cri = cri.and(MDHSettings.getInstance().getUserCriteria("AaaUser"));
            }       
                   
            // Unlike getContactInfoDOWithCriteria, the range is applied for any count, and results
            // come sorted by first name.
            Range range= new Range(0,count);
            sql.setRange(range);
            // The caller's criteria is combined with the mandatory filters, so c must be non-null
            // here.
            sql.setCriteria(c.and(cri));
            sql.addSortColumn(new SortColumn("AaaUser","FIRST_NAME",true));
            if(MDHSettings.getInstance().isMDHSetup() && ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin")) {
                    userDO =MDHSettings.getInstance().getAllHelpdeskData(sql);
                }
            else{
                userDO = DataAccessUtil.getInstance().get(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDO;
    }
    /**
     * Site names are looked up in SDOrganization, and the ORG_ID values returned are used as
     * SITEID values by callers.
     */
    public Long[] getMatchingSiteIds(String siteText) throws Exception{
        logger.log(Level.FINE," in getMatchingSiteIds ");
        List<Long> siteIds = new ArrayList<Long>();
        DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
        Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"),siteText,12,false);
        Iterator it = siteDO.getRows("SDOrganization",c);
        while(it.hasNext()){
            Row r = (Row)it.next();
            siteIds.add((Long)r.get("ORG_ID"));
        }
        return siteIds.toArray(new Long[siteIds.size()]);
    }
    public Long[] getMatchingUserIds(String email) throws Exception{
        logger.log(Level.FINE," in getMatchingUserIds ");
        List<Long> userIds = new ArrayList<Long>();
        Join j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},2);
        Criteria c =  new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, 12,false);
        // Passing -1 means no range is applied, so every address containing the text is
        // considered.
        DataObject dobj = getContactInfoDOWithCriteria(c, -1);
        if(dobj.containsTable("AaaContactInfo")){
            Iterator it = dobj.getRows("AaaContactInfo");
            while(it.hasNext()){
                Row rr  = (Row)it.next();
                Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                // Contact rows not linked to any user are ignored.
                if(r!=null){
                    Long id  = (Long)r.get("USER_ID");
                    userIds.add(id);
                }
            }
        }
        return userIds.toArray(new Long[userIds.size()]);
    }
    /**
     * Returns users mapped to the role for any entity value in sList. A user mapped under several
     * of those values appears once per mapping.
     */
    public Long[] getUsersAssociatedToEntity(Long roleId, Long[] sList) throws Exception{
        logger.log(Level.FINE," in getUsersAssociatedToEntity ");
        List<Long> userIds = new ArrayList<Long>();
        DataObject roleDO = getRoleDOFromCache();
        Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,0);
        Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), sList, 8);
        Iterator it = roleDO.getRows("RoleToUserMapping",c1.and(c2));
        while(it.hasNext()){
            Row r = (Row)it.next();
            userIds.add((Long)r.get("USERID"));
        }
        return userIds.toArray(new Long[userIds.size()]);
    }
    /**
     * A CIID with no PortalDepartments row, or any failure, ends in the catch and yields null.
     */
    public Long getDeptIdFromCiid(Long ciid){
        logger.log(Level.FINE," in getDeptIdFromCiid ");
        try{
            DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
            Criteria c = new Criteria(Column.getColumn("PortalDepartments", "CIID"), ciid, 0);
            Row r = deptDO.getRow("PortalDepartments", c);
            return (Long)r.get("DEPTID");
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
        /**
         * Each flag value has its own cache key, for example "REGION_DEFINITION_false" for the
         * list without deleted regions. The two lists are therefore cached separately.
         */
        private Hashtable getRegionDefinition(boolean selectAll) throws Exception {
        ArrayList tableNames = new ArrayList(1);
        tableNames.add("RegionDefinition");
        Hashtable regionHash = (Hashtable) CacheUtil.getFromCache("REGION_DEFINITION_"+selectAll);
        if(regionHash == null){
            SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("RegionDefinition"));
            sql.addSelectColumn(Column.getColumn("RegionDefinition","REGIONID"));
            sql.addSelectColumn(Column.getColumn("RegionDefinition","REGIONNAME"));
            if(!selectAll) {
                    sql.setCriteria(new Criteria(Column.getColumn("RegionDefinition","ISDELETED"),Boolean.FALSE,0));
            } 
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            Iterator iter = dataObject.getRows("RegionDefinition");
            regionHash = new Hashtable();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                // Hashtable accepts no null keys or values, so every region row needs both an id
                // and a name.
                regionHash.put(row.get("REGIONID"),row.get("REGIONNAME"));
            }
            CacheUtil.addToCache("REGION_DEFINITION_"+selectAll, regionHash, tableNames);
        }
        logger.log(Level.FINE, " RegionDefinition : " + regionHash);
        return regionHash;
    }

    /**
     * Maps role name to id. If two roles share a name, the last row read wins.
     */
    public Map<String,Long> getAllRolesMap() {
        Map<String,Long> res = new HashMap<>();
        DataObject dobj = getRoleDOFromCache();
        try{
            if(dobj.containsTable("OrgRoles")){
                Iterator it = dobj.getRows("OrgRoles");
                while(it.hasNext()){
                    Row r = (Row)it.next();
                    res.put((String)r.get("ORGROLENAME"), (Long)r.get("ORGROLEID"));
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
}

package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Singleton holding the role queries. getInstance creates the instance lazily under the class
 * lock.
 */
public class RoleUtils 
{
    private static RoleUtils ru = null;
    private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
    
    public static final String SITE = "SITE";
    public static final String REGION = "REGION";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String ORG = "ORG";
    private static final String ORGROLE_DEPT_HEAD = "$DEPT_HEAD$";
    private static final String ORGROLE_REPORTING_TO = "$REPORTING_TO$";
    private Long deptHeadRoleId = null;
    private SDResourceBundle bnd;

    /**
     * If the resource bundle cannot be created, the error is printed and bnd stays null.
     */
    private RoleUtils()
    {
        try {
            bnd = new SDResourceBundle(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static synchronized RoleUtils getInstance() 
    {
        if(ru == null) { 
            ru = new RoleUtils();
        }
        
        return ru;
    }
    
    /**
     * Returns, for each ASSOCIATEDENTITY value, how many OrgRoles rows carry it, with counts
     * stored as strings. A null or empty array counts all entities. Any failure is printed, and
     * whatever was collected so far, possibly nothing, is returned.
     */
    public JSONObject getRoleCountForEntity(String[] e)
    {
        Connection conn = null;    
        DataSet ds = null;
        JSONObject result = new JSONObject();
        try
        {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
            Column col = Column.getColumn("OrgRoles", "ASSOCIATEDENTITY");
            sql.addSelectColumn(col);
            sql.addSelectColumn(col.count());
            sql.addGroupByColumn(col);
            if(e !=null && e.length >0) {
                sql.setCriteria(new Criteria(col, e, 8));
            }
            
            RelationalAPI rapi = RelationalAPI.getInstance();
            conn = rapi.getConnection();
            // Applied after the entity filter is set and before execution, so it works on the
            // query with that filter in place.
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            ds = rapi.executeQuery(sql, conn);
            
            while(ds.next()) {
                result.put(ds.getString(1), ds.getString(2));
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Both are closed in finally so the connection is released even when the query fails.
            DBUtilities.closeQuietly(ds);
            DBUtilities.closeQuietly(conn);
        }

        return result;
    }

    public JSONObject getUsersForRole(JSONObject ipJson, long roleId) {
        return getUsersForRole(ipJson, roleId, false);
    }
    
    public JSONObject getUsersForRole(JSONObject ipJson, long roleId, boolean isUserSorted) {
        JSONObject result = new JSONObject();
        int limit = 0;
        int offset = 0;
        int count = 0;
        boolean needCount = false;
        boolean flag = false;
        boolean needSearch = false;
        String [] searchEntity = null;
        String [] searchUser = null;
        Long [] eList = null;
        Long [] uList = null;
        // for column mapping
        Map<String, String > allFields = new HashMap<String, String>();
        allFields.put("email_id", "0.EMAILID");
        allFields.put("landline", "0.LANDLINE");
        allFields.put("mobile", "0.MOBILE");
        allFields.put("first_name", "1.FIRST_NAME");
        allFields.put("last_name", "1.LAST_NAME");
        allFields.put("job_title", "2.JOBTITLE");
        allFields.put("id", "2.USERID");
        allFields.put("is_vip_user", "2.ISVIPUSER");
        allFields.put("config_details", "1.xxx");
        
        try {
            logger.log(Level.FINE, " in getUsersForRole ");
            
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
            sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
            sql.addSortColumn(new SortColumn("RoleToUserMapping", "USERID",true));
            
            Join j1 = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID" }, new String[] {"USER_ID" } , 2);
            sql.addJoin(j1);
            
            // Restricts the query to the given role and adds the user criterion from MDHSettings
            // for AaaUser.
            Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
            c = c.and(MDHSettings.getInstance().getUserCriteria("AaaUser"));
            Criteria searchCrit=null;
            Join j =null;
            JSONObject listInfo = ((JSONObject)ipJson.opt("list_info"));
            if(listInfo !=null) {
                // needCount is set only when get_total_count is true; a false or absent value
                // leaves it false.
                if(listInfo.optBoolean("get_total_count"))
                    needCount = listInfo.getBoolean("get_total_count");
                
                //adding search criteria
                if(listInfo.optJSONObject("search_fields")!=null) {
                    JSONObject search = (JSONObject)listInfo.getJSONObject("search_fields");
                    needSearch = true;
                    // Only one search kind applies: entity takes precedence over user, which takes
                    // precedence over sText/sType.
                    if(search.opt("entity") != null) {
                        searchEntity = search.getString("entity").split(",");
                        eList = getLongArray(searchEntity);
                        uList = getUsersAssociatedToEntity(roleId, eList);
                        // Entity ids are turned into the users mapped to them for this role, and
                        // the search then filters on USERID.
                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, 8);
                        logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                    }
                    else if(search.opt("user") != null) {
                            searchUser = search.getString("user").split(",");
                        uList = getLongArray(searchUser);
                            searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, 8);
                            logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                        }
                    else if(search.opt("sText")!=null && search.opt("sType")!=null) {
                            String sText = search.getString("sText");
                            int sType = search.getInt("sType");
                            String eText = search.optString("eType");
                            int eType = -1;
                            // eType codes are 1 for site, 2 for department and 3 for region. Any
                            // other value stays -1, no case matches, and searchCrit is left unset.
                            if(SITE.equalsIgnoreCase(eText)) {
                                eType = 1;
                            }
                            else if(DEPARTMENT.equalsIgnoreCase(eText)) {
                                eType = 2;
                            }
                            else if(REGION.equalsIgnoreCase(eText)) {
                                eType = 3;
                            }
                            
                            if(sType ==1) {
                                    switch(eType) {
                                        case 1:
                                        uList = getUsersAssociatedToEntity(roleId, getMatchingSiteIds(sText)); 
                                            searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, 8);
                                            break;
                                        case 2:
                                        // The appended " , " makes split(",") always return a
                                        // second element, because the trailing part is a space and
                                        // not empty. "HR" gives ["HR ", " "], so no site filter is
                                        // added. "HR, North" keeps departments matching "HR" in
                                        // sites matching "North". Text after a second comma is
                                        // ignored.
                                        sText = sText+" , ";
                                        searchCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), sText.split(",")[0].trim(),  12, false);
                                        if(!sText.split(",")[1].trim().isEmpty()){
                                            Long[] siteIds = getMatchingSiteIds(sText.split(",")[1].trim());
                                            searchCrit = searchCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteIds, 8));
                                        }
                                        DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                                        Iterator it = deptDO.getRows("DepartmentDefinition", searchCrit);
                                        List<Long> deptIds = new ArrayList<Long>();
                                        while(it.hasNext()) {
                                            Row r = (Row)it.next();
                                            deptIds.add((Long)r.get("DEPTID"));
                                        }
                                        uList = getUsersAssociatedToEntity(roleId, deptIds.toArray(new Long[deptIds.size()]));
                                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, 8);
                                        break;
                                        case 3:
                                        searchCrit = new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), sText, 12, false);
                                        DataObject regionDO = getRegionDOFromCache();
                                        it = regionDO.getRows("RegionDefinition", searchCrit);
                                        List<Long> regionIds = new ArrayList<Long>();
                                        while(it.hasNext()) {
                                            Row r = (Row)it.next();
                                            regionIds.add((Long)r.get("REGIONID"));
                                        }
                                        
                                        uList = getUsersAssociatedToEntity(roleId, regionIds.toArray(new Long[regionIds.size()]));
                                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, 8);
                                        break;
                                    }                                
                                }
                                else if(sType ==2) {
                                    // Same padding as the department search. The text before the
                                    // first comma matches FIRST_NAME, and the text after it
                                    // narrows to matching user ids.
                                    sText = sText +" , ";
                                    searchCrit = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), sText.split(",")[0].trim(), 12, false);
                                    if(!sText.split(",")[1].trim().isEmpty()){
                                        Long[] userIds = getMatchingUserIds(sText.split(",")[1].trim());
                                        searchCrit = searchCrit.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userIds, 8));
                                    }
                                }
                            logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                        }
                    }
                
                if((listInfo.opt("start_index")!=null) && (listInfo.opt("row_count")!=null)) {
                    offset = listInfo.getInt("start_index");
                    limit = listInfo.getInt("row_count");

                    // Paging runs on distinct USERIDs, and the main query is then narrowed to that
                    // page's users. This keeps one user's mapping rows from being split across two
                    // pages. It is used only when no search is applied.
                    if(isUserSorted && !needSearch) {
                        // fetch only the list of Users to display
                        SelectQueryImpl usersSQL = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
                        usersSQL.addSelectColumn(Column.getColumn("RoleToUserMapping","USERID").distinct());
                        usersSQL.addSortColumn(new SortColumn("RoleToUserMapping", "USERID",true));
                        usersSQL.addJoin(j1);
                        usersSQL.setCriteria(c);
                        // One row beyond row_count is requested to detect further pages. With
                        // row_count 10 and 11 ids returned, has_more_rows becomes true and the
                        // eleventh id is dropped.
                        Range range = new Range(offset+1, limit + 1);
                        usersSQL.setRange(range);
                        List<Long> userIds = new ArrayList<Long>();
                        
                        Connection conn = null;
                        DataSet ds = null;
                        try {
                            RelationalAPI rapi = RelationalAPI.getInstance();
                            conn = rapi.getConnection();
                            MDHSettings.getInstance().updateHelpdeskCriteria(usersSQL);
                            ds = rapi.executeQuery(usersSQL, conn);
                            while(ds.next()) {
                                userIds.add(ds.getLong(1));
                            }
                        }
                        catch(Exception sqle)
                        {
                            sqle.printStackTrace();
                        }                         
                        finally 
                        {
                            DBUtilities.closeQuietly(ds);
                            DBUtilities.closeQuietly(conn);
                        }

                        if(userIds.size() > limit) {
                            flag = true;
                            userIds.remove(userIds.size()-1);
                        }
                        // Limits the main query to this page's users; all of their mapping rows
                        // are then fetched.
                        c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userIds.toArray(new Long[userIds.size()]), 8));
                    }
                    else {
                    // Here the range counts mapping rows, not users, so a user with several
                    // entities takes several of the row_count slots.
                    Range range = new Range(offset, limit + 1);
                    sql.setRange(range);
                        logger.log(Level.FINE, " in getUsersForRole: set range successfully ");
                }
                }
            }
            if(needSearch)
                sql.setCriteria(c.and(searchCrit));
            else
                sql.setCriteria(c);
            DataObject dObject = DataAccessUtil.getInstance().get(sql);
            List<String> reqFields = getRequiredFields( ipJson,  allFields)  ;
            
            // Seeded with the first row's USERID so the first row does not flush an empty user.
            // The value -1 stays only when the mapping table is absent from the result.
            Long userid = -1L;
            if(dObject.containsTable("RoleToUserMapping"))
                userid = (Long)dObject.getFirstValue("RoleToUserMapping", "USERID");
            String entityname = getEntityName(roleId);
            JSONObject innerJson = new JSONObject();
            if(dObject.containsTable("RoleToUserMapping"))
            {
                Iterator it = dObject.getRows("RoleToUserMapping");
                
                String tables[] = {"AaaContactInfo", "AaaUser", "SDUser"};
                Row r = null;
                // Rows arrive sorted by USERID, so all mappings of one user sit next to each
                // other. A user's JSON is flushed when the USERID changes, and the final user is
                // flushed on the last row. For rows (5,e1),(5,e2),(7,e3), user 5 is emitted with
                // two config_details on reaching the third row, and user 7 when no rows remain.
                while(it.hasNext()) {
                    r = (Row) it.next();
                    // add all details about user and append u-r details to same
                    if(userid != ((Long)r.get("USERID")).longValue())
                    {
                        DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userid);
                        innerJson.put("id", String.valueOf(userid));
                        for(String key : reqFields)
                        {
                            // Each mapped value is "tableIndex.COLUMN", where the index points
                            // into tables; "2.JOBTITLE" reads SDUser.JOBTITLE. The split and parse
                            // run before the config_details skip, so every entry, config_details
                            // included, must keep a numeric prefix.
                            String [] temp = allFields.get(key).split("\\.");
                            int tableIdx = Integer.parseInt(temp[0]);
                            try {
                                if(key.equals("config_details"))
                                    continue;
                                innerJson.put(key, usrDO.getFirstValue(tables[tableIdx], temp[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With isUserSorted, users without at least one config_details entry are
                        // left out of the response; otherwise every user is added.
                        if(isUserSorted && innerJson.optJSONArray("config_details") != null && innerJson.optJSONArray("config_details").length() > 0)
                        {
                            result.append("users", innerJson);
                        }
                        else if(!isUserSorted)
                        {
                            result.append("users", innerJson);
                        }
                        
                        innerJson = new JSONObject();
                        userid = (Long)r.get("USERID");
                        logger.log(Level.FINE, " user Id changed. ");
                    }
                    
                    // config_details is built from each mapping row's ENTITYVALUE, not from the
                    // user DataObject, so it collects one entry per mapped entity. Entries without
                    // an "id" are skipped.
                    if(reqFields.contains("config_details"))
                    {
                        JSONObject configJson = getEntityDetails(entityname, (Long)r.get("ENTITYVALUE"));
                        if(configJson.opt("id") != null)
                        {
                            innerJson.append("config_details", configJson);
                        }
                    }
                    
                    
                    if(!it.hasNext())
                    {
                        
                        // last row
                        DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userid);
                        innerJson.put("id", String.valueOf(userid));
                        for(String key : reqFields)
                        {
                            String [] temp = allFields.get(key).split("\\.");
                            int tableIdx = Integer.parseInt(temp[0]);
                            try {
                                if(key.equals("config_details"))
                                    continue;
                                innerJson.put(key, usrDO.getFirstValue(tables[tableIdx], temp[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                            logger.log(Level.FINE, " reached end of rows. ");
                        }
                        
                        if(isUserSorted && innerJson.optJSONArray("config_details") != null && innerJson.optJSONArray("config_details").length() > 0)
                        {
                            result.append("users", innerJson);
                        }
                        else if(!isUserSorted)
                        {
                            result.append("users", innerJson);
                        }                        
                        
                    }
                    
                }
            }
            
            if(listInfo !=null) {
                JSONObject listJson = new JSONObject();
                listJson.put("row_count", limit);
                listJson.put("start_index", offset);
                listJson.put("has_more_rows", flag);
                listJson.put("get_total_count", needCount);
                
                if(needCount) 
                {
                    int cnt = 0;
                    Criteria cc = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
                    if(isUserSorted)
                    {
                        // j is never assigned in this method, so the count always runs without an
                        // extra join. With isUserSorted the search criterion is included;
                        // otherwise only the role is counted.
                        cnt = getUsersForRoleCount(roleId, cc.and(searchCrit), j);
                    }
                    else
                    {
                        cnt = getUsersForRoleCount(roleId, cc, null);
                    }
                    listJson.put("total_count", cnt);
                }
                
                result.put("list_info", listJson);
            }
            
            JSONObject statusJson = new JSONObject();
            statusJson.put("status", "success");
            statusJson.put("status_code", 2000);
            
            result.put("response_status", statusJson);
            
        } catch (Exception e) {
            e.printStackTrace();
            try
            {
                JSONObject innerJson = new JSONObject();
                innerJson.put("status", "failure");
                innerJson.put("status_code", 400);
                innerJson.put("message", e.getMessage());
                result.put("response_status", innerJson);
            }
            catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Entries that do not parse as a long stay null at their index instead of being removed, so
     * the array is always as long as the input. Empty input gives an empty array.
     */
    private Long[] getLongArray(String []input ){
        Long [] longArr = new Long[input.length];
        for(int i =0;i< input.length;i++){
            try{
                 longArr[i] = Long.parseLong(input[i]);
            }catch(NumberFormatException nfe){}
        }
        
        return longArr;
        
    }

    /**
     * Pages over the entities of the role's type (site, region or department) rather than over
     * mappings. Each entity in the page gets one entry, with user id -1 when no user is mapped to
     * it.
     */
    public JSONObject getOrderedUsersForRole(JSONObject ipJson, Long roleId) {
        JSONObject result = new JSONObject();
        int limit = 0;
        int offset = 0;
        int count = 0;
        boolean needCount = false;
        boolean flag = false;
        boolean needSearch = false;
        String [] searchEntity = null;
        String [] searchUser = null;
        List eList = null;
        List uList = null;
        Map<String, String > allFields = new HashMap<String, String >();
        // for column mapping
        allFields.put("email_id", "0.EMAILID");
        allFields.put("landline", "0.LANDLINE");
        allFields.put("mobile", "0.MOBILE");
        allFields.put("first_name", "1.FIRST_NAME");
        allFields.put("last_name", "1.LAST_NAME");
        allFields.put("job_title", "2.JOBTITLE");
        allFields.put("id", "2.USERID");
        allFields.put("config_details", "1.xxx");

        try {
            logger.log(Level.FINE, " in getOrderedusersForRole. ");
            
            JSONObject listInfo = ((JSONObject)ipJson.opt("list_info"));
            if(listInfo !=null) {
                if((listInfo.opt("start_index")!=null) && (listInfo.opt("row_count")!=null)) {
                    offset = listInfo.getInt("start_index");
                    limit = listInfo.getInt("row_count");
                }
                if(listInfo.opt("get_total_count")!=null)
                    needCount = listInfo.getBoolean("get_total_count");
                
                //adding search criteria
                if(listInfo.opt("search_fields")!=null) {
                    JSONObject search = (JSONObject)listInfo.getJSONObject("search_fields");
                    needSearch = true;
                    if(search.opt("entity") != null) {
                        searchEntity = search.getString("entity").split(",");
                        eList = new ArrayList(Arrays.asList(searchEntity));
                    }
                    else if(search.opt("user") != null) {
                        searchUser = search.getString("user").split(",");
                        uList = new ArrayList(Arrays.asList(searchUser));
                    }
                }
            }

            
            DataObject roleDO = getRoleDOFromCache();
            Criteria c = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), roleId, 0);
            // ASSOCIATEDENTITY decides which entity list is paged. Any value other than SITE,
            // REGION or DEPARTMENT returns no users but still reports success.
            String eType = (String) roleDO.getRow("OrgRoles", c).get("ASSOCIATEDENTITY");

            if(eType.equals(SITE)) {

                logger.log(Level.FINE, " processing for site ");
                DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
                Iterator it = siteDO.getRows("SDOrganization");
                int counter = 0;
                // Skips the first start_index entities; counter then runs up to start_index +
                // row_count. With start 20 and rows 10, entities 20 to 29 are returned.
                while(it.hasNext() && counter < offset)
                {
                    it.next();
                    counter++;
                }
                while(it.hasNext() && counter < offset + limit) 
                {
                    Row sdr = (Row)it.next();
                    Long siteId = (Long)sdr.get("ORG_ID");
                    // Filtered-out sites continue without incrementing counter, so they do not use
                    // up the page size. Search values are kept as strings, hence String.valueOf
                    // for the comparison.
                    if(needSearch && eList != null && !eList.contains(String.valueOf(siteId)))
                    {
                        continue;
                    }
                    String siteName = (String)sdr.get("NAME");
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), siteId, 0);
                    Row rr = roleDO.getRow("RoleToUserMapping", c1.and(c2));
                    if(rr != null)
                    {
                    Long userId = (Long)rr.get("USERID");
                        if(needSearch && uList != null && !uList.contains(String.valueOf(userId)))
                            continue;
                    JSONObject usrJson = constructUserJson(userId, siteId, siteName);
                    result.append("users", usrJson);
                    }
                    else
                    {
                        result.append("users", constructUserJson(-1L, siteId, siteName));
                    }
                    
                    counter++;
                }
                // has_more_rows is true whenever entities remain after the page.
                if(it.hasNext())
                {
                    flag = true;
                }
                
            }
            else if(eType.equals(REGION)) {
                logger.log(Level.FINE, " processing for region ");
                Hashtable regionDO = getRegionDefinition(true);
                int counter = 0;
                // Hashtable key order is unspecified, so region pages follow whatever order the
                // table yields.
                Set regionIds = regionDO.keySet();
                Iterator it = regionIds.iterator();
                while(it.hasNext() && counter < offset)
                {
                    it.next();
                    counter++;
                }
                while(it.hasNext() && counter < offset + limit) 
                {
                    Long regionId = (Long)it.next();
                    String regionName = (String)regionDO.get(regionId);
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), regionId, 0);
                    Row rr = roleDO.getRow("RoleToUserMapping", c1.and(c2));
                    if(rr != null)
                    {
                    Long userId = (Long)rr.get("USERID");
                    JSONObject usrJson = constructUserJson(userId, regionId, regionName);
                    result.append("users", usrJson);
                    }
                    else
                    {
                        result.append("users", constructUserJson(-1L, regionId, regionName));
                    }
                    counter++;
                }
                if(it.hasNext())
                {
                    flag = true;
                }
            }
            else if(eType.equals(DEPARTMENT)) {
                logger.log(Level.FINE, " processing for department ");
                DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                Iterator it = deptDO.getRows("DepartmentDefinition");
                int counter = 0;
                while(it.hasNext() && counter < offset)
                {
                    it.next();
                    counter++;
                }
                while(it.hasNext() && counter < offset + limit) 
                {
                    Row ddr = (Row)it.next();
                    Long deptId = (Long)ddr.get("DEPTID");
                    String deptName = (String)ddr.get("DEPTNAME");
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, 0);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), deptId, 0);
                    Row rr = roleDO.getRow("RoleToUserMapping", c1.and(c2));
                    if(rr !=null)
                    {
                    Long userId = (Long)rr.get("USERID");
                    JSONObject usrJson = constructUserJson(userId, deptId, deptName);
                    result.append("users", usrJson);
                    }
                    else
                    {
                        result.append("users", constructUserJson(-1L, deptId, deptName));
                    }
                    counter++;
                }
                if(it.hasNext())
                {
                    flag = true;
                }

            }
            if(listInfo !=null) {
                JSONObject listJson = new JSONObject();
                listJson.put("row_count", limit);
                listJson.put("start_index", offset);
                listJson.put("has_more_rows", flag);
                listJson.put("get_total_count", needCount);
                
                if(needCount) {
                    int cnt = getUsersForRoleCount(roleId,c, null); //since other tables are not joined passing j as null
                    listJson.put("total_count", cnt);
                }
                result.put("list_info", listJson);
            }
            
            JSONObject statusJson = new JSONObject();
            statusJson.put("status", "success");
            statusJson.put("status_code", 2000);
            
            result.put("response_status", statusJson);
            
        } catch (Exception e) {
            e.printStackTrace();
            try
            {
                JSONObject innerJson = new JSONObject();
                innerJson.put("status", "failure");
                innerJson.put("status_code", 400);
                innerJson.put("message", e.getMessage());
                result.put("response_status", innerJson);
            }
            catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }
        
        
        return result;
    }
}

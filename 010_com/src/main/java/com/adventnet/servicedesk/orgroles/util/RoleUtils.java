/*
 * Reads and changes organisational roles. A role is an OrgRoles row (its symbol, its associated
 * entity type and a description) plus a RoleDefinition row that carries the display name under the
 * same id. RoleToUserMapping rows tie a role, a user and an entity value: a site, region or
 * department id, -1 for org-wide roles and -2 for the no-site entry. Most reads go through a
 * cached DataObject of these three tables (getRoleDOFromCache), and most public reads return JSON
 * with a data array, an optional list_info paging block and a response_status of success (2000) or
 * failure (400). Writes go through ResourcesUtil, some inside a user transaction that a finally
 * block commits or rolls back, and are recorded with ErrorLogUtil. A spreadsheet import turns
 * sheet rows into mapping rows, resolves users by email and copies rejected rows to a
 * failed-records workbook and CSV.
 */
package com.adventnet.servicedesk.orgroles.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ErrorLogUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.adventnet.servicedesk.util.XLSParser;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.TransactionManager;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoleUtils 
{
    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    private static RoleUtils ru = null;
    private static Logger logger = Logger.getLogger(RoleUtils.class.getName());
    
    public static final String SITE = "SITE";
    public static final String REGION = "REGION";
    public static final String DEPARTMENT = "DEPARTMENT";
    public static final String ORG = "ORG";
    private static final String ORGROLE_DEPT_HEAD = "$DEPT_HEAD$";
    private static final String ORGROLE_REPORTING_TO = "$REPORTING_TO$";
    /**
     * Id of the OrgRoles row whose symbol is $DEPT_HEAD$. searchOrgRoles looks it up once and then
     * reuses it for the life of the instance; while no such row is found it stays null, so the
     * lookup runs again on the next call.
     */
    private Long deptHeadRoleId = null;
    /**
     * Localized message bundle for the JVM default locale. It supplies every user-facing failure
     * message and the label of the no-site entry.
     */
    protected SDResourceBundle bnd;

    protected RoleUtils()
    {
        try {
            // A failure while building the bundle is only printed, and bnd then stays null.
            bnd = new SDResourceBundle(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Synchronized so that two threads making the first call at the same time still create a
     * single instance.
     */
    public static synchronized RoleUtils getInstance() 
    {
        if(ru == null) { 
            ru = new RoleUtils();
        }
        
        return ru;
    }
    
    /**
     * Counts OrgRoles rows per ASSOCIATEDENTITY value and returns a JSON map from type to count,
     * for example {"SITE":"3","ORG":"1"}. The array e limits which types are counted; null or an
     * empty array counts every type. Errors are printed, and the method returns whatever was
     * filled in before the failure.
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
                // The IN filter is added only for a non-empty array. Without it the query groups
                // and counts every entity type.
                sql.setCriteria(new Criteria(col, e, QueryConstants.IN));
            }
            
            RelationalAPI rapi = RelationalAPI.getInstance();
            conn = rapi.getConnection();
            // Hands the query to MDHSettings, which adjusts its criteria before it runs.
            MDHSettings.getInstance().updateHelpdeskCriteria(sql);
            ds = rapi.executeQuery(sql, conn);
            
            while(ds.next()) {
                // Both columns are read as strings, so the counts reach callers as JSON strings
                // rather than numbers.
                result.put(ds.getString(1), ds.getString(2));
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the data set and the connection on both the success path
            // and the error path.
            DBUtilities.closeQuietly(ds);
            DBUtilities.closeQuietly(conn);
        }

        return result;
    }

    /**
     * Same as the three-argument form with isUserSorted false, so every mapped user is listed
     * whatever their config_details hold.
     */
    public JSONObject getUsersForRole(JSONObject ipJson, long roleId) {
        return getUsersForRole(ipJson, roleId, false);
    }
    
    /**
     * Builds a paged list of the users mapped to roleId. Each user gets one JSON entry holding the
     * fields named in required_fields and, when asked, a config_details array of the entities the
     * user holds for this role. RoleToUserMapping rows joined to AaaUser come back sorted by
     * USERID and are folded into one entry per run of equal ids. With isUserSorted, paging works
     * on distinct user ids first, and only users with at least one resolved entity are listed. Any
     * exception becomes a failure status that carries its message.
     */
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
        // Maps each output key to "<index into tables>.<column>", with tables holding
        // AaaContactInfo, AaaUser and SDUser in that order. For example "job_title" ->
        // "2.JOBTITLE" reads JOBTITLE from SDUser. The field loops skip the config_details key, so
        // its column part is never read; that key is filled from getEntityDetails instead.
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
            // Sorting by USERID keeps all mappings of one user next to each other. The folding
            // loop below depends on this, because it closes a user's entry when the id changes.
            sql.addSortColumn(new SortColumn("RoleToUserMapping", "USERID",true));
            
            Join j1 = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID" }, new String[] {"USER_ID" } , Join.INNER_JOIN);
            sql.addJoin(j1);
            
            Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
            // Adds the MDHSettings user restriction for the joined AaaUser table.
            c = c.and(MDHSettings.getInstance().getUserCriteria("AaaUser"));
            Criteria searchCrit=null;
            Join j =null;
            JSONObject listInfo = ((JSONObject)ipJson.opt("list_info"));
            // list_info is optional. Without it there is no paging, no search and no list_info
            // block in the reply.
            if(listInfo !=null) {
                if(listInfo.optBoolean("get_total_count"))
                    needCount = listInfo.getBoolean("get_total_count");
                
                //adding search criteria
                if(listInfo.optJSONObject("search_fields")!=null) {
                    JSONObject search = listInfo.getJSONObject("search_fields");
                    needSearch = true;
                    // Search modes are tried in this order: entity, user, then free text. Only the
                    // first one present is applied.
                    if(search.opt("entity") != null) {
                        // entity holds comma separated entity ids. They are turned into the users
                        // who hold this role for any of those entities; for example "4,9" keeps
                        // users mapped to entity 4 or entity 9.
                        searchEntity = search.getString("entity").split(",");
                        eList = getLongArray(searchEntity);
                        uList = getUsersAssociatedToEntity(roleId, eList);
                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, QueryConstants.IN);
                        logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                    }
                    else if(search.opt("user") != null) {
                            // user holds comma separated user ids, which are used directly as the
                            // USERID filter.
                            searchUser = search.getString("user").split(",");
                        uList = getLongArray(searchUser);
                            searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, QueryConstants.IN);
                            logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                        }
                    else if(search.opt("sText")!=null && search.opt("sType")!=null) {
                            String sText = search.getString("sText");
                            int sType = search.getInt("sType");
                            String eText = search.optString("eType");
                            int eType = -1;
                            if(SITE.equalsIgnoreCase(eText)) {
                                eType = 1;
                            }
                            else if(DEPARTMENT.equalsIgnoreCase(eText)) {
                                eType = 2;
                            }
                            else if(REGION.equalsIgnoreCase(eText)) {
                                eType = 3;
                            }
                            
                            // sType 1 matches entities by name prefix and then replaces the
                            // matches with the users mapped to them for this role.
                            if(sType ==1) {
                                    switch(eType) {
                                        case 1:
                                        // Finds sites whose names start with sText, then the users
                                        // who hold the role for those sites.
                                        uList = getUsersAssociatedToEntity(roleId, getMatchingSiteIds(sText)); 
                                            searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, QueryConstants.IN);
                                            break;
                                        case 2:
                                        // Appending " , " guarantees that split(",")[1] exists
                                        // even when the text has no comma. "Sales" gives
                                        // department prefix "Sales" and an empty site part, so no
                                        // site filter is added; "Sales, Paris" gives department
                                        // prefix "Sales" and site prefix "Paris".
                                        sText = sText+" , ";
                                        searchCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), sText.split(",")[0].trim(),  QueryConstants.STARTS_WITH, false);
                                        if(!sText.split(",")[1].trim().isEmpty()){
                                            Long[] siteIds = getMatchingSiteIds(sText.split(",")[1].trim());
                                            searchCrit = searchCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteIds, QueryConstants.IN));
                                        }
                                        // Department matches are read from the cached department
                                        // DataObject rather than from the database.
                                        DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                                        Iterator it = deptDO.getRows("DepartmentDefinition", searchCrit);
                                        List<Long> deptIds = new ArrayList<Long>();
                                        while(it.hasNext()) {
                                            Row r = (Row)it.next();
                                            deptIds.add((Long)r.get("DEPTID"));
                                        }
                                        uList = getUsersAssociatedToEntity(roleId, deptIds.toArray(new Long[deptIds.size()]));
                                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, QueryConstants.IN);
                                        break;
                                        case 3:
                                        // Region names starting with sText are matched in the
                                        // cached region DataObject, and the matching region ids
                                        // are then turned into the users holding the role for
                                        // them.
                                        searchCrit = new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), sText, QueryConstants.STARTS_WITH, false);
                                        DataObject regionDO = getRegionDOFromCache();
                                        it = regionDO.getRows("RegionDefinition", searchCrit);
                                        List<Long> regionIds = new ArrayList<Long>();
                                        while(it.hasNext()) {
                                            Row r = (Row)it.next();
                                            regionIds.add((Long)r.get("REGIONID"));
                                        }
                                        
                                        uList = getUsersAssociatedToEntity(roleId, regionIds.toArray(new Long[regionIds.size()]));
                                        searchCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), uList, QueryConstants.IN);
                                        break;
                                    }                                
                                }
                                else if(sType ==2) {
                                    // sType 2 filters users directly by first name prefix. Text
                                    // after a comma adds an email prefix filter; for example "Ann,
                                    // an" keeps users whose first name starts with Ann and whose
                                    // email starts with an.
                                    sText = sText +" , ";
                                    searchCrit = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), sText.split(",")[0].trim(), QueryConstants.STARTS_WITH, false);
                                    if(!sText.split(",")[1].trim().isEmpty()){
                                        Long[] userIds = getMatchingUserIds(sText.split(",")[1].trim());
                                        searchCrit = searchCrit.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userIds, QueryConstants.IN));
                                    }
                                }
                            logger.log(Level.FINE, " set search criteria as : "+ Arrays.toString(uList));
                        }
                    }
                
                // Paging needs both start_index and row_count. If either is missing, the whole
                // list is returned.
                if((listInfo.opt("start_index")!=null) && (listInfo.opt("row_count")!=null)) {
                    offset = listInfo.getInt("start_index");
                    limit = listInfo.getInt("row_count");

                    // Sorted mode without search pages over distinct user ids, so a user holding
                    // many entities still takes up a single place on the page.
                    if(isUserSorted && !needSearch) {
                        // fetch only the list of Users to display
                        SelectQueryImpl usersSQL = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
                        usersSQL.addSelectColumn(Column.getColumn("RoleToUserMapping","USERID").distinct());
                        usersSQL.addSortColumn(new SortColumn("RoleToUserMapping", "USERID",true));
                        usersSQL.addJoin(j1);
                        usersSQL.setCriteria(c);
                        // Asks for one id more than row_count. If that extra id comes back, it
                        // only signals has_more_rows and is removed below.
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

                        // Example: with row_count 10 and 11 ids returned, has_more_rows is set and
                        // the first 10 ids are kept.
                        if(userIds.size() > limit) {
                            flag = true;
                            userIds.remove(userIds.size()-1);
                        }
                        // The main query is then limited to this page's users and has no row
                        // range, so every entity row of those users is fetched.
                        c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userIds.toArray(new Long[userIds.size()]), QueryConstants.IN));
                    }
                    else {
                    // The other modes page over raw mapping rows and ask for row_count + 1 rows.
                    Range range = new Range(offset, limit + 1);
                    sql.setRange(range);
                        logger.log(Level.FINE, " in getUsersForRole: set range successfully ");
                }
                }
            }
            // searchCrit is combined with the role filter only when a search block was given.
            if(needSearch)
                sql.setCriteria(c.and(searchCrit));
            else
                sql.setCriteria(c);
            DataObject dObject = DataAccessUtil.getInstance().get(sql);
            // reqFields holds the requested keys that allFields knows, or every allFields key when
            // required_fields is absent.
            List<String> reqFields = getRequiredFields( ipJson,  allFields)  ;
            
            // userid starts as the first row's USERID, so the first run of rows is attributed to
            // it. It stays -1 when no mapping row came back.
            Long userid = -1L;
            if(dObject.containsTable("RoleToUserMapping"))
                userid = (Long)dObject.getFirstValue("RoleToUserMapping", "USERID");
            // The role's associated entity type decides which table getEntityDetails reads for
            // each ENTITYVALUE.
            String entityname = getEntityName(roleId);
            JSONObject innerJson = new JSONObject();
            if(dObject.containsTable("RoleToUserMapping"))
            {
                Iterator it = dObject.getRows("RoleToUserMapping");
                
                String tables[] = {"AaaContactInfo", "AaaUser", "SDUser"};
                Row r = null;
                while(it.hasNext()) {
                    r = (Row) it.next();
                    // add all details about user and append u-r details to same
                    if(userid != ((Long)r.get("USERID")).longValue())
                    {
                        DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userid);
                        innerJson.put("id", String.valueOf(userid));
                        for(String key : reqFields)
                        {
                            String [] temp = allFields.get(key).split("\\.");
                            int tableIdx = Integer.parseInt(temp[0]);
                            try {
                                if(key.equals("config_details"))
                                    continue;
                                // tables[tableIdx] picks the source table from the number before
                                // the dot. If a value or table is missing, the exception is
                                // printed and that key is left out of the entry.
                                innerJson.put(key, usrDO.getFirstValue(tables[tableIdx], temp[1]));
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // In sorted mode a user is listed only when at least one entity resolved;
                        // unsorted mode lists every user.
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
                    
                    // Entity details are looked up for each mapping row and kept only when they
                    // carry an id, so mappings whose entity does not resolve are left out.
                    if(reqFields.contains("config_details"))
                    {
                        JSONObject configJson = getEntityDetails(entityname, (Long)r.get("ENTITYVALUE"));
                        if(configJson.opt("id") != null)
                        {
                            innerJson.append("config_details", configJson);
                        }
                    }
                    
                    
                    // After the last row there is no id change to trigger a flush, so the current
                    // user is written out here under the same rules.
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
            
            // list_info echoes the paging input. has_more_rows is set only by the sorted path
            // above.
            if(listInfo !=null) {
                JSONObject listJson = new JSONObject();
                listJson.put("row_count", limit);
                listJson.put("start_index", offset);
                listJson.put("has_more_rows", flag);
                listJson.put("get_total_count", needCount);
                
                // Sorted mode counts users with the search filter applied; unsorted mode counts
                // every user mapped to the role.
                if(needCount) 
                {
                    int cnt = 0;
                    Criteria cc = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
                    if(isUserSorted)
                    {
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
                // Any exception becomes status 400 carrying the exception message; the users
                // already appended stay in the result.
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
     * Parses each string into a Long at the same index. An entry that is not a number stays null,
     * so {"4","x"} gives {4, null}.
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
     * Lists every entity of the role's type (site, region or department) in the order of its
     * cached source. Each entity is paired with the user mapped to it for this role, or with user
     * id -1 when nobody is. Paging skips start_index entities and then emits up to row_count;
     * has_more_rows is set while the source still has entities left. Search by entity ids or user
     * ids is applied only to site roles.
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
                // get_total_count is read only when present, and it must then be a boolean.
                if(listInfo.opt("get_total_count")!=null)
                    needCount = listInfo.getBoolean("get_total_count");
                
                //adding search criteria
                if(listInfo.opt("search_fields")!=null) {
                    JSONObject search = listInfo.getJSONObject("search_fields");
                    needSearch = true;
                    if(search.opt("entity") != null) {
                        searchEntity = search.getString("entity").split(",");
                        // The ids stay strings in these lists, so the checks below compare them
                        // with String.valueOf of the numeric id.
                        eList = new ArrayList(Arrays.asList(searchEntity));
                    }
                    else if(search.opt("user") != null) {
                        searchUser = search.getString("user").split(",");
                        uList = new ArrayList(Arrays.asList(searchUser));
                    }
                }
            }

            
            // The role row comes from the cached role DataObject. An unknown roleId finds no row,
            // and the failure ends in the catch as a failure status.
            DataObject roleDO = getRoleDOFromCache();
            Criteria c = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), roleId, QueryConstants.EQUAL);
            String eType = (String) roleDO.getRow("OrgRoles", c).get("ASSOCIATEDENTITY");

            if(eType.equals(SITE)) {

                logger.log(Level.FINE, " processing for site ");
                DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
                Iterator it = siteDO.getRows("SDOrganization");
                int counter = 0;
                // Skips the first offset entities. For example, start_index 10 and row_count 5
                // skip ten entities and then emit entities while counter is below 15.
                while(it.hasNext() && counter < offset)
                {
                    it.next();
                    counter++;
                }
                while(it.hasNext() && counter < offset + limit) 
                {
                    Row sdr = (Row)it.next();
                    Long siteId = (Long)sdr.get("ORG_ID");
                    // Entities removed by search do not advance counter, so they do not use up a
                    // place on the page.
                    if(needSearch && eList != null && !eList.contains(String.valueOf(siteId)))
                    {
                        continue;
                    }
                    String siteName = (String)sdr.get("NAME");
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), siteId, QueryConstants.EQUAL);
                    // getRow returns a single mapping, so at most one user is shown per entity.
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
                        // Entities with no mapping are still listed, with id -1 and no user
                        // fields.
                        result.append("users", constructUserJson(-1L, siteId, siteName));
                    }
                    
                    counter++;
                }
                // has_more_rows is true whenever the iterator has another entity, even one that
                // search would have filtered out.
                if(it.hasNext())
                {
                    flag = true;
                }
                
            }
            else if(eType.equals(REGION)) {
                logger.log(Level.FINE, " processing for region ");
                // Region ids come from a cached Hashtable, so their order follows its key set
                // rather than region names.
                Hashtable regionDO = getRegionDefinition(true);
                int counter = 0;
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
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), regionId, QueryConstants.EQUAL);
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
                    Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), deptId, QueryConstants.EQUAL);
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
                    // The total counts users mapped to the role, not the entities listed above.
                    int cnt = getUsersForRoleCount(roleId,new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL), null); //since other tables are not joined passing j as null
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
     * Builds one users entry. config_details holds a single {id, name} object for the entity. For
     * a real user id, the contact fields, name, job title and VIP flag are copied from the cached
     * user DataObject; userId -1 marks an unassigned entity and produces only id and
     * config_details.
     */
    private JSONObject constructUserJson(Long userId, Long eId, String eName) throws Exception {
    		
    	JSONObject userJson = new JSONObject();
    	
    	JSONArray configArray = new JSONArray();
		JSONObject configJson =new JSONObject();
		
		// field name -> "<index into tables>.<column>"
		String[] tables = new String[]{"AaaContactInfo","AaaUser","SDUser"};
		Map<String,String> allFields = new HashMap<>();
		allFields.put("email_id", "0.EMAILID");
		allFields.put("landline", "0.LANDLINE");
		allFields.put("mobile", "0.MOBILE");
		allFields.put("first_name", "1.FIRST_NAME");
		allFields.put("last_name", "1.LAST_NAME");
		allFields.put("job_title", "2.JOBTITLE");
		allFields.put("is_vip_user", "2.ISVIPUSER");	
		
		
    	   logger.log(Level.FINE," in ConstructUserJson ");

			configJson.put("id", eId);	
			configJson.put("name", eName);	
			configArray.put(configJson);		 
		    userJson.append("config_details", configJson); 		
		    userJson.put("id",userId);      
		    
		 if(userId != -1L){
	       DataObject usrDO= ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
		
	     	for(String key : allFields.keySet()){
	    		
	    		// Each value has the form "<index into tables>.<column>"; for example "0.EMAILID"
	    		// reads EMAILID from AaaContactInfo. A failed read is printed and that key is left
	    		// out.
	    		String col[] = allFields.get(key).split("\\.");
	    		int tableIdx=Integer.parseInt(col[0]);
	    		
	    		try{
	    			
	    			userJson.put(key, usrDO.getFirstValue(tables[tableIdx], col[1]));
	    		}
	    		catch(Exception  ex){
	    			ex.printStackTrace();
	    		}
		 }
	    }
		return userJson;
   }

    /**
     * Counts the distinct users selected by c, joined to AaaUser and to the entity table of the
     * role's type, so mappings whose entity row is missing are not counted. Returns 0 when the
     * query fails or returns no row.
     */
    private int getUsersForRoleCount(Long roleId,Criteria c, Join j){
		
		int count=0;
		Connection conn = null;
		DataSet ds = null;
	    logger.log(Level.FINE," in getUsersForRoleCount ");
		
		try{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));				
		sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "USERID").distinct().count());                                 	
		Join j1 = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.INNER_JOIN);
        sql.addJoin(j1);
        String entity = getEntityName(roleId);
		
		if("SITE".equalsIgnoreCase(entity)){
     	   // Sites use a left join because the no-site entry -2 has no SDOrganization row. The
     	   // criteria below keep -2 mappings and mappings whose site row still exists.
     	   sql.addJoin(new Join("RoleToUserMapping", "SDOrganization",new String[] {"ENTITYVALUE"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
	    	  Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),Long.valueOf(-2L),QueryConstants.EQUAL);
	    	  c2 = c2.or(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),null , QueryConstants.NOT_EQUAL));
	    	  c = c.and(c2);
		}
        else if("REGION".equalsIgnoreCase(entity)){			 
            // Inner joins drop mappings whose region or department row no longer exists.
            sql.addJoin(new Join("RoleToUserMapping", "RegionDefinition",new String[] {"ENTITYVALUE"}, new String[] {"REGIONID"}, Join.INNER_JOIN));

        }
        else if("DEPARTMENT".equalsIgnoreCase(entity)){
            sql.addJoin(new Join("RoleToUserMapping", "DepartmentDefinition",new String[] {"ENTITYVALUE"}, new String[] {"DEPTID"}, Join.INNER_JOIN));

        }
         // A join supplied by the caller is added after the entity join.
         if(j != null) {
            sql.addJoin(j);
         }
         sql.setCriteria(c);
         RelationalAPI rapi = RelationalAPI.getInstance();         
         conn = rapi.getConnection();
         MDHSettings.getInstance().updateHelpdeskCriteria(sql);
		 ds = rapi.executeQuery(sql, conn);
		 // A single aggregate row is expected; the loop keeps the last value it reads.
		 while(ds.next()){
         count = ds.getInt(1);
 		}
	    }
		catch (Exception ex){
			ex.printStackTrace();
		}
		finally{
	    DBUtilities.closeQuietly(ds);
		 DBUtilities.closeQuietly(conn);	             
		}
		return count;
	}

	
	
	/**
	 * Returns the role's ASSOCIATEDENTITY from the cached role DataObject; addOrgRole accepts ORG,
	 * SITE, REGION and DEPARTMENT. For an unknown id, r is null, the resulting exception is
	 * printed and null is returned.
	 */
	public String getEntityName(long roleId){
		String ename = null;
		logger.log(Level.FINE," in getEntityName for "+roleId);

		DataObject dObject = null;
		try{
		 	dObject = getRoleDOFromCache();
			if(dObject.containsTable("OrgRoles")){			
		   	     Criteria c = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), Long.valueOf(roleId), QueryConstants.EQUAL);
	           	Row r = dObject.getRow("OrgRoles", c);
                     ename = (String)r.get("ASSOCIATEDENTITY");

			}			
			
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		
		return ename;
	}

	
	/**
	 * Reads one entity's details for the given type and returns location_type, id and name, plus
	 * phone, description and associated_site for departments, or description for regions. The
	 * result is empty when nothing matches or for other types such as ORG; callers detect this by
	 * the missing id.
	 */
	private JSONObject getEntityDetails (String entity,Long entityVal){
         logger.log(Level.FINE," in getEntityDetails ");

	JSONObject result = new JSONObject();
		if(entity.equalsIgnoreCase("SITE")){
		try{
			// -2 is the no-site entry. It has no SDOrganization row, so it gets the localized
			// no-site label instead of a query.
			if(entityVal== -2l ){		
				 result.put("location_type",entity);
				 result.put("id",-2L);
				 result.put("name",bnd.getString("sdp.admin.technician.addtechnician.nosite"));			
			}
		else{
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("SDOrganization"));				
		sql.addSelectColumn(Column.getColumn("SDOrganization", "*"));		
		sql.setCriteria(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),entityVal,QueryConstants.EQUAL));
		DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
		  if (dObject.containsTable("SDOrganization")) {	
	        Iterator it = dObject.getRows("SDOrganization");
		        // If several rows match, each one overwrites the same keys, so the last row wins.
		        while (it.hasNext()) {
	            	 Row r = (Row) it.next();  
					result.put("location_type",entity);
					result.put("id",r.get("ORG_ID") );
					result.put("name",r.get("NAME"));  
		        }
		   }	   
  		  }
	  }
		catch(Exception ex){
			ex.printStackTrace();
		}
		}
		else if(entity.equalsIgnoreCase("DEPARTMENT")){
			try{
			    SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));				
			    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));		
			    sql.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"),entityVal,QueryConstants.EQUAL));
			    DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
			    if (dObject.containsTable("DepartmentDefinition")) {	
		        Iterator it = dObject.getRows("DepartmentDefinition");
			        while (it.hasNext()) {
		            	 Row r = (Row) it.next();  
						result.put("location_type",entity);
						result.put("id",r.get("DEPTID") );
						result.put("name",r.get("DEPTNAME"));  
						result.put("phone",r.get("PHONENO"));
						result.put("description", r.get("DEPTDESC"));
						JSONObject siteObj = new JSONObject();
						siteObj.put("id",r.get("SITEID"));
						// The site name is resolved through ServiceDeskUtil from the department's
						// SITEID.
						siteObj.put("name",ServiceDeskUtil.getInstance().getSiteName((Long)r.get("SITEID")));
						result.put("associated_site", siteObj);
					   }

			   }
			 
		  	  }
			catch(Exception ex){
				ex.printStackTrace();
			}		
		}
		
		else if(entity.equalsIgnoreCase("REGION")){
		   try{
			   SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RegionDefinition"));				
			   sql.addSelectColumn(Column.getColumn("RegionDefinition", "*"));		
			   sql.setCriteria(new Criteria(Column.getColumn("RegionDefinition", "REGIONID"),entityVal,QueryConstants.EQUAL));
			   DataObject dObject = DataAccessUtil.getInstance().get(sql); 		 
				if (dObject.containsTable("RegionDefinition")) {	
			       Iterator it = dObject.getRows("RegionDefinition");
				        while (it.hasNext()) {
			            	 Row r = (Row) it.next();  
							result.put("location_type",entity);
							result.put("id",r.get("REGIONID") );
							result.put("name",r.get("REGIONNAME"));  
							result.put("description", r.get("REGIONDESC"));
			             }
			   }
		  }
		   catch(Exception ex){
			 ex.printStackTrace();
		}		
    }		
   return result;	   
}

  
	/**
	 * Returns {roleId: {users_count, entities_count}} for one role. It counts distinct users and
	 * distinct entity values among the role's mappings that still resolve to an entity row; for
	 * sites, -2 mappings are also kept. An empty object is returned when the role has no such
	 * mappings or the query fails.
	 */
	public JSONObject getConfiguredRolesCount(long roleId){
		 
		 Connection conn = null;
		 DataSet ds = null;
		 JSONObject result = new JSONObject();
		 logger.log(Level.FINE," in configuredRolesCount ");

		 try{
		 SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));			     
		 sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ROLEID"));
		 sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "USERID").distinct().count());
         sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ENTITYVALUE").distinct().count());
         // Grouping by ROLEID gives one row per role; the role filter below leaves only this role.
         sql.addGroupByColumn(Column.getColumn("RoleToUserMapping", "ROLEID"));

         sql.addJoin(new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"}, new String[] {"USER_ID"}, Join.INNER_JOIN));
	
	 Criteria c2 = null;	
		 String entity = getEntityName(roleId);
		
		if("SITE".equalsIgnoreCase(entity)){
     	   sql.addJoin(new Join("RoleToUserMapping", "SDOrganization",new String[] {"ENTITYVALUE"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
	    	  // c2 keeps mappings to the no-site entry -2 and mappings whose SDOrganization row
	    	  // exists. The role filter is combined with it below.
	    	  c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),Long.valueOf(-2L),QueryConstants.EQUAL);
	    	  c2 = c2.or(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"),null , QueryConstants.NOT_EQUAL));
		}
        else if("REGION".equalsIgnoreCase(entity)){			 
            sql.addJoin(new Join("RoleToUserMapping", "RegionDefinition",new String[] {"ENTITYVALUE"}, new String[] {"REGIONID"}, Join.INNER_JOIN));
           
        }
        else if("DEPARTMENT".equalsIgnoreCase(entity)){
            sql.addJoin(new Join("RoleToUserMapping", "DepartmentDefinition",new String[] {"ENTITYVALUE"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
           
        }
            
         // When site criteria exist, the role filter is ANDed onto them; otherwise the role filter
         // alone becomes the criteria.
         if(c2 != null){
	        c2 = c2.and(new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),Long.valueOf(roleId),QueryConstants.EQUAL));
	    }
	    else {
     		c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),Long.valueOf(roleId),QueryConstants.EQUAL);
	    }

	    sql.setCriteria(c2);

		RelationalAPI rapi = RelationalAPI.getInstance();         
		conn = rapi.getConnection();
 		MDHSettings.getInstance().updateHelpdeskCriteria(sql);
		ds = rapi.executeQuery(sql, conn);
		while(ds.next()){
			JSONObject innerJson =  new JSONObject();                           
			// Both counts are read as strings, so callers receive JSON strings.
			innerJson.put("users_count",ds.getString(2));
     		innerJson.put("entities_count",ds.getString(3));
                     result.put(ds.getString(1), innerJson);
		   }
	       }
	       catch(Exception ex){
		          ex.printStackTrace();
	       }

             finally{
	          DBUtilities.closeQuietly(ds);
		       DBUtilities.closeQuietly(conn);	             


    	     }
    	     return result;
     }

	
    
	/**
	 * Lists org roles grouped by associated entity type as orgroles: [{orgrole_type, role_details,
	 * count?}]. entity selects roles either by an id list or by a type name. required_fields
	 * decides which per-role fields are computed; configured_count, configured_users and
	 * user_details each trigger extra queries. The add, associate and update methods use this to
	 * build their replies.
	 */
	public JSONObject getOrgRoles(JSONObject ipJson,String entity,boolean needOrdered){
        
        JSONObject result = new JSONObject();
		JSONObject listInfo = null;
		JSONArray entarr = new JSONArray();
		HashMap<String,JSONArray>entmap = new HashMap<String,JSONArray>();
		
		// field name -> "<index into rows>.<column>"; empty values are computed separately
		Map<String,String> allFields = new HashMap<>();
		// Index 0 reads from the OrgRoles row and index 1 from the RoleDefinition row; for example
		// "name" -> "1.ROLENAME". Keys with an empty mapping are computed separately in the loop.
		allFields.put("id", "0.ORGROLEID");
		allFields.put("symbol", "0.ORGROLENAME");
		allFields.put("description", "0.DESCRIPTION");
		allFields.put("name", "1.ROLENAME");
		allFields.put("configured_users", "");
		allFields.put("configured_count", "");
		allFields.put("user_details", "");
		
		logger.log(Level.FINE," in getOrgRoles ");

		try{
        
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
		
		Join j1 = new Join("OrgRoles", "RoleDefinition", new String[] {"ORGROLEID"}, new String[] {"ROLEID"}, Join.INNER_JOIN);
		sql.addJoin(j1);
		sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
		sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
		
		// entity is either a comma separated list of role ids or an associated entity name
		List<Long> roleIds = new ArrayList<>();
		// A null entity selects every role.
		if(entity!=null){
		   try{
			  String[] ents = entity.split(",");
              for(String ent : ents){
				  // Ids 1 and 2 are not added. getAllRoleIDVsNameMap gives those ids the names
				  // $DEPT_HEAD$ and $REPORTING_TO$.
				  if(Long.parseLong(ent)>2){
					  roleIds.add(Long.parseLong(ent));
                   }
               }
    	  sql.setCriteria(new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"), roleIds.toArray(new Long[roleIds.size()]), QueryConstants.IN));
		   }
		     catch(NumberFormatException nfe){
		     sql.setCriteria(new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, QueryConstants.EQUAL));
		   }
		}
		DataObject dObject = DataAccessUtil.getInstance().get(sql);
		List<String> reqFields = getRequiredFields(ipJson,allFields);		
		if (dObject.containsTable("OrgRoles")) {
			
        Iterator it = dObject.getRows("OrgRoles");
        while (it.hasNext()) {
            JSONObject innerJson =  new JSONObject();                           
            Row[] rows = new Row[2];
			rows[0] = (Row) it.next(); 
			Criteria rCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), rows[0].get("ORGROLEID"), QueryConstants.EQUAL);
			// The matching RoleDefinition row is looked up by the shared id; fields with index 1
			// are read from it.
			rows[1] = dObject.getRow("RoleDefinition", rCrit);
			String assEntity = (String)rows[0].get("ASSOCIATEDENTITY");
			long roleId = (Long)rows[0].get("ORGROLEID");

		if(reqFields.contains("configured_count") || reqFields.contains("configured_users")) {
			// Roles bound to sites, regions or departments report counts from
			// getConfiguredRolesCount; ORG roles instead list their users through getUsersForRole.
			if(!assEntity.equals("ORG"))
			{
				innerJson.put("configured_count", getConfiguredRolesCount(roleId).opt(String.valueOf(roleId)));
			}
			else{
				// Removing list_info changes the caller's ipJson itself. Paging is turned off for
				// this call and for every later use of the same object, including later roles in
				// this loop and the user_details call.
				ipJson.remove("list_info");
				JSONObject confUsers = getUsersForRole(ipJson, roleId); 
				innerJson.put("configured_users", confUsers.optJSONArray("users"));
			}
		}
						
		if(reqFields.contains("user_details")) 
		{
			try{
				// user_details pages through the role's users or entities. The list_info of the
				// last role processed becomes the reply's list_info.
				JSONObject userDetails = getOrgRolesForRoleId(ipJson, roleId, needOrdered, false);
				listInfo = userDetails.optJSONObject("list_info");
				innerJson.put("user_details",(JSONArray)userDetails.opt("users"));
			}
			catch(NumberFormatException nfe){
				logger.log(Level.SEVERE," user_details cannot be processed for the given set of inputs! ");
			}
		}					
			// The three computed keys were handled above; every remaining key is read as "<row
			// index>.<column>".
			for(String key : reqFields){
				if(key.equals("configured_count") || key.equals("configured_users") || key.equals("user_details"))
					continue;
				String[] temp = allFields.get(key).split("\\.");
				int tableIdx = Integer.parseInt(temp[0]);
				innerJson.put(key, rows[tableIdx].get(temp[1]));
			}		
			
			// Roles are grouped by type in a HashMap, so the order of types in the reply is not
			// fixed.
			if(!entmap.containsKey(assEntity)){
				entmap.put(assEntity,new JSONArray().put(innerJson));
			}
			else{
				entmap.get(assEntity).put(innerJson);
			}
		}
	}
	
	JSONObject counts = new JSONObject();
	// need_count adds the number of roles of each type. The entity text is split on commas and
	// passed to getRoleCountForEntity as the types to count.
	if(ipJson.optBoolean("need_count")){
		if(entity != null){
			counts = getRoleCountForEntity(entity.split(","));
		}
		else
		{counts = getRoleCountForEntity(null);}
	}
	
	for(String key : entmap.keySet()){
		JSONObject obj = new JSONObject();
	     obj.put("orgrole_type", key);
		 obj.put("role_details", entmap.get(key));
		 
		 if(ipJson.optBoolean("need_count")){
			obj.put("count",counts.opt(key)); 
		}
		entarr.put(obj);
	}
	result.put("orgroles",entarr);
	if(listInfo != null) 
		result.put("list_info",listInfo);
	JSONObject statusJson =  new JSONObject();
	statusJson.put("status","success");
	statusJson.put("status_code",2000);
	result.put("response_status",statusJson);

		}
		catch(Exception e){
				e.printStackTrace();
		try{
			JSONObject innerJson =  new JSONObject();
			innerJson.put("status","failure");
			innerJson.put("status_code",400);
				
			// The failure status here carries no message, unlike the other methods in this class.
			result.put("response_status",innerJson);	
		}
		catch(Exception ie){
			ie.printStackTrace();
		}	
			    
		}
		
	return result;
	}

	// Get roles for an organisational entity
	public JSONObject getOrgRolesForEntity(JSONObject ipJson, String entity, Long entityId)
	{
		// field name -> "<index into tables>.<column>"
		Map<String, String> allFields = new HashMap<>();
		// role_name decides whether each role entry gets role_name and id from RoleDefinition. The
		// other keys are read per user as "<index into tables>.<column>".
		allFields.put("role_name", "0.ROLENAME");
		allFields.put("email_id", "0.EMAILID");
		allFields.put("first_name", "1.FIRST_NAME");
		allFields.put("last_name", "1.LAST_NAME");
		allFields.put("job_title", "2.JOBTITLE");
		allFields.put("is_vip_user", "2.ISVIPUSER");

		// Lists the role mappings of a single entity. Every RoleToUserMapping row for a role of
		// this type with this ENTITYVALUE becomes a config_roles entry with the role name and the
		// user's fields, and all entries sit under one config_details object for the entity. The
		// call fails with a message when getEntityDetails finds no name for the entity.
		JSONObject result = new JSONObject();
		int limit = 0, offset = 0, count = 0;
		boolean needCount = false, flag = false;
		logger.log(Level.FINE, " in getOrgRolesForEntity ");
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			Join j2 = new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			sql.addJoin(j2);
			Join j3 = new Join("RoleToUserMapping", "AaaUser", new String[] { "USERID" }, new String[] { "USER_ID" }, Join.INNER_JOIN);
			sql.addJoin(j3);
			sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
			sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));

			// Keeps roles of the given type whose mapping points at entityId.
			Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, QueryConstants.EQUAL, false);
			Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), entityId, QueryConstants.EQUAL);
			sql.setCriteria(c1.and(c2));

			JSONObject listInfo = (JSONObject) ipJson.opt("list_info");
			JSONObject Json = new JSONObject();
			JSONObject configJson = new JSONObject();
			if (listInfo != null)
			{
				if ((listInfo.opt("start_index") != null) && (listInfo.opt("row_count") != null))
				{
					offset = listInfo.getInt("start_index");
					limit = listInfo.getInt("row_count");
					// one extra row tells whether more rows exist
					Range range = new Range(offset, limit + 1);
					sql.setRange(range);
				}
				if (listInfo.opt("get_total_count") != null)
				{
					needCount = listInfo.getBoolean("get_total_count");
				}
			}

			DataObject dObject = DataAccessUtil.getInstance().get(sql);
			List<String> reqFields = getRequiredFields(ipJson, allFields);
			if (dObject.containsTable("OrgRoles"))
			{
				Iterator it1 = dObject.getRows("RoleToUserMapping");
				String[] tables = { "AaaContactInfo", "AaaUser", "SDUser" };
				while (it1.hasNext())
				{
					JSONObject roleJson = new JSONObject();
					Row r1 = (Row) it1.next();
					Criteria crit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), r1.get("ROLEID"), QueryConstants.EQUAL);
					Row r2 = dObject.getRow("RoleDefinition", crit);
					// count numbers the mapping rows. When paging is on, rows beyond row_count
					// only set has_more_rows; for example, row_count 5 with six rows fetched lists
					// five and flags more.
					count++;
					if ((listInfo == null) || (listInfo.opt("row_count") == null) || (count <= limit))
					{

						Long userId= (Long) r1.get("USERID");
						DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
						if (reqFields.contains("role_name"))
						{
							roleJson.put("role_name", r2.get("ROLENAME"));
							roleJson.put("id", r1.get("ROLEID"));
						}
						JSONObject userJson = new JSONObject();
						for (String key : reqFields)
						{
							String[] temp = allFields.get(key).split("\\.");
							int ctr = Integer.parseInt(temp[0]);
							try
							{
								userJson.put(key, usrDO.getFirstValue(tables[ctr], temp[1]));
							}
							catch (Exception e)
							{
								// A field that cannot be read from the cached user DataObject is
								// logged at FINE and left out.
								logger.log(Level.FINE, " key " + key + " was not found!! ");
							}
						}
						userJson.put("id", String.valueOf(userId));
						roleJson.put("user", userJson);
						configJson.append("config_roles", roleJson);
					}
					else
					{
						flag = true;
					}
				}
				JSONObject entityJson = getEntityDetails(entity, entityId);
				configJson.put("id", entityId);
				
				// A missing name means entityId does not resolve for this type. The thrown message
				// becomes the failure status.
				if(entityJson.opt("name") == null) {
					throw new Exception("The given entity "+entityId+" of type '"+entity+"' does not contain any roles associated with it!");
				}
				
				if (entityJson.opt("name") != null)
				{
					configJson.put("name", entityJson.get("name"));
				}
				else
				{
					configJson.put("name", "");
				}

				Json.put("orgrole_type", entity);
				Json.append("config_details", configJson);
				result.append("orgroles", Json);
			}
			if (listInfo != null)
			{
				JSONObject listJson = new JSONObject();
				listJson.put("row_count", limit);
				listJson.put("start_index", offset);
				listJson.put("has_more_rows", flag);
				listJson.put("get_total_count", needCount);
				if (needCount)
				{
					// The total counts distinct roles with a mapping to the entity, not mapping
					// rows.
					int cnt = getRolesForEntityCount(entity, entityId);
					listJson.put("total_count", cnt);
				}
				result.put("list_info", listJson);
			}

			JSONObject statusJson = new JSONObject();
			statusJson.put("status", "success");
			statusJson.put("status_code", 2000);
			result.put("response_status", statusJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				Json.put("message", e.getMessage());
				result.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Counts the distinct roles of the given type that have a mapping to entityId. Returns 0 on
	 * error.
	 */
	private int getRolesForEntityCount(String entity, Long entityId)
	{
		int count = 0;
		Connection conn = null;
        DataSet ds = null;
		logger.log(Level.FINE, " in getRolesForEntityCount ");
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "ROLEID").distinct().count());

			Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity, QueryConstants.EQUAL, false);
			Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), entityId, QueryConstants.EQUAL);
			sql.setCriteria(c1.and(c2));

			RelationalAPI rapi = RelationalAPI.getInstance();
	        conn = rapi.getConnection();
	        MDHSettings.getInstance().updateHelpdeskCriteria(sql);
	        ds = rapi.executeQuery(sql, conn);
	            
			while (ds.next())
			{
				count = ds.getInt(1);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			DBUtilities.closeQuietly(ds);
        	DBUtilities.closeQuietly(conn);
		}
		return count;
	}

	// Get analyst details with role for role id passed as a parameter
	public JSONObject getOrgRolesForRoleId(JSONObject ipJson, Long roleId, boolean needOrdered, boolean isUserSorted)
	{
		// With needOrdered, every entity of the role's type is listed together with its user
		// (getOrderedUsersForRole); otherwise users are listed together with their entities
		// (getUsersForRole). The delegate's response_status is then replaced with a success
		// status.
		logger.log(Level.FINE, " in getOrgRolesForRoleId ");
		JSONObject result = new JSONObject();
		try
		{
			if (needOrdered)
			{
				result = getOrderedUsersForRole(ipJson, roleId);
			}
			else
			{
				result = getUsersForRole(ipJson, roleId, isUserSorted);
			}
			JSONObject Json = new JSONObject();
			Json.put("status", "success");
			Json.put("status_code", 2000);
			result.put("response_status", Json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				result.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;

	}

	// Get analyst details with roles for user passed as a parameter
	public JSONObject getOrgRolesForUserId(JSONObject ipJson, Long userId)
	{
		// Lists every role the user holds. Each role gives one role_details entry with
		// orgrole_type, role_name and user_details, and its config_details collects each entity
		// the user holds for that role. The reply wraps this as orgroles: [{role_details: [...]}].
		JSONObject result = new JSONObject();
		JSONObject response = new JSONObject();
		logger.log(Level.FINE, " in getOrgRolesForUserId ");
		Connection conn = null;
        DataSet ds = null;
		try
		{
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("OrgRoles"));
			Join j1 = new Join("OrgRoles", "RoleToUserMapping", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			Join j2 = new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN);
			sql.addJoin(j1);
			sql.addJoin(j2);
			sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
			sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
			sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
			// Sorting by ORGROLEID keeps each role's rows together for the grouping below.
			sql.addSortColumn(new SortColumn("OrgRoles", "ORGROLEID", true));
			sql.setCriteria(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userId, QueryConstants.EQUAL));

			RelationalAPI rapi = RelationalAPI.getInstance();
	        conn = rapi.getConnection();
	        MDHSettings.getInstance().updateHelpdeskCriteria(sql);
	        ds = rapi.executeQuery(sql, conn);
	            
			long oldid = -1;
			Long entval = -1L;
			JSONObject roleJson = new JSONObject();
			JSONObject userJson = new JSONObject();
			while(ds.next())
			{
				long orgroleid = (Long)ds.getValue("ORGROLEID");
				// oldid takes the first row's role id, so the first row opens a group instead of
				// closing an empty one.
				if (oldid == -1)
				{
					oldid = orgroleid;
				}
				String ent = (String) ds.getValue("ASSOCIATEDENTITY");
				String roleName = (String) ds.getValue("ROLENAME");
				entval = (Long)ds.getValue("ENTITYVALUE");

				// rows are sorted by role; a new role id closes the previous role
				if (oldid != orgroleid)
				{
					result.append("role_details", roleJson);
					roleJson = new JSONObject();
					userJson = new JSONObject();
					oldid = orgroleid;
				}
				roleJson.put("orgrole_type", ent);
				roleJson.put("role_name", roleName);
				roleJson.put("id", oldid);
				userJson.put("id", userId);
				// The user fields are rewritten from the cached user DataObject on every row of
				// the group; the values are the same each time.
				DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
				userJson.put("first_name", usrDO.getFirstValue("AaaUser", "FIRST_NAME"));
				userJson.put("last_name", usrDO.getFirstValue("AaaUser", "LAST_NAME"));
				userJson.put("is_vip_user", usrDO.getFirstValue("SDUser", "ISVIPUSER"));
				JSONObject entityJson = getEntityDetails(ent, entval);
				// Entities without details, such as those of ORG roles for which getEntityDetails
				// returns nothing, are left out of config_details.
				if (entityJson.opt("id") != null)
				{
					userJson.append("config_details", entityJson);
				}
				roleJson.put("user_details", userJson);
			}
			// The last group has no later role id to close it, so it is appended after the loop.
			result.append("role_details", roleJson);

			JSONObject Json = new JSONObject();
			Json.put("status", "success");
			Json.put("status_code", 2000);
			response.append("orgroles", result);
			response.put("response_status", Json);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject Json = new JSONObject();
				Json.put("status", "failure");
				Json.put("status_code", 400);
				response.put("response_status", Json);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		finally
		{
			DBUtilities.closeQuietly(ds);
			DBUtilities.closeQuietly(conn);
		}
		return response;
	}

	// Fill required field list from ipJson
	private List<String> getRequiredFields(JSONObject ipJson, Map allFields)
	{
		// Returns the requested keys that allFields knows, in request order, or every allFields
		// key when required_fields is absent. For example ["first_name","foo"] gives
		// ["first_name"]. If reading the array fails partway, the keys read so far are kept.
		logger.log(Level.FINE, " in getRequiredFields ");
		List<String> reqFields = new ArrayList<String>();
		JSONArray jsonArray = ipJson.optJSONArray("required_fields");
		if (jsonArray != null)
		{
			int len = jsonArray.length();
			try
			{
				for (int i = 0; i < len; i++)
				{
					reqFields.add(jsonArray.get(i).toString());
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			reqFields.retainAll(allFields.keySet());
		}
		else
		{
			reqFields.addAll(allFields.keySet());
		}
		return reqFields;
	}

	// Create roles
	public JSONObject addOrgRole(JSONObject inputJson) throws Exception
	{
		// Creates one role for each role_details entry of the first orgroles element. Each role is
		// an OrgRoles row (symbol, type, description) plus a RoleDefinition row (display name),
		// and all are added in one call inside one transaction, so a single bad entry rolls back
		// the whole batch. The reply lists the new roles through getOrgRoles.
		DataObject dataObject = null;
		JSONObject result = new JSONObject();
		String newRoleIds = "";
		TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
		// errorOccoured decides in the finally block whether the transaction is committed or
		// rolled back.
		boolean errorOccoured = false;
		boolean lengthExceed = false;
		// orgrole_type must be one of these four types.
		List<String> validEntityList = new ArrayList<String>();
		validEntityList.add("ORG");
		validEntityList.add("SITE");
		validEntityList.add("REGION");
		validEntityList.add("DEPARTMENT");
		try
		{
			txnMgr.begin();
			logger.log(Level.FINE, " in addOrgRole ");
			JSONObject ip = (JSONObject) ((JSONArray) inputJson.get("orgroles")).get(0);
			String entity = ip.getString("orgrole_type");
			JSONArray details = (JSONArray) ip.get("role_details");
			dataObject = DataAccessUtil.getInstance().constructDataObject();

			for (int i = 0; i < details.length(); i++)
			{
				Row orgRoles = new Row("OrgRoles");
				Row roleDefn = new Row("RoleDefinition");
				JSONObject innerDetail = (JSONObject) details.get(i);
				String name = innerDetail.getString("name");
				// The symbol is the trimmed name in upper case, with spaces changed to underscores
				// and wrapped in $; for example "Site Manager" becomes "$SITE_MANAGER$".
				String symbol = "$" + name.trim().toUpperCase().replace(" ", "_") + "$";
				// Names longer than 48 characters are rejected. lengthExceed makes the catch
				// report the longname message.
				if (name.length() > 48){
					lengthExceed = true;
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.longname"));
				}
					
				orgRoles.set("ORGROLENAME", symbol);

				if (validEntityList.contains(entity))
				{
					orgRoles.set("ASSOCIATEDENTITY", entity);
				}
				else
				{
					throw new Exception("Unknown Entity provided");
				}
				orgRoles.set("DESCRIPTION", innerDetail.getString("description"));
				// RoleDefinition takes the ORGROLEID value of the new OrgRoles row, so the two
				// rows share one id once added.
				roleDefn.set("ROLEID", orgRoles.get("ORGROLEID"));
				roleDefn.set("ROLENAME", name);
				dataObject.addRow(roleDefn);
				dataObject.addRow(orgRoles);
			}
			// The DataObject returned by add is read back to collect the ids and names of the new
			// roles.
			dataObject = ResourcesUtil.getInstance().add(dataObject);
			String newRoleNames = "";
			if (dataObject.containsTable("OrgRoles"))
			{
				Iterator i = dataObject.getRows("OrgRoles");
				while (i.hasNext())
				{
					Row r = (Row) i.next();
					Row rr = dataObject.getRow("RoleDefinition", r, new Join("OrgRoles", "RoleDefinition", new String[] { "ORGROLEID" }, new String[] { "ROLEID" }, Join.INNER_JOIN));
					// newRoleIds ends with a comma, for example "11,12,". getOrgRoles splits it
					// into the ids 11 and 12, because String.split drops the trailing empty part.
					newRoleIds += r.get("ORGROLEID") + ",";
					newRoleNames += rr.get("ROLENAME") + " - " + r.get("DESCRIPTION") + ", ";
				}
			}
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "added orgroles :" + newRoleNames, "", 2, 1);
			JSONObject getJson = getOrgRoles(new JSONObject(), newRoleIds, false);
			JSONObject statusJson = new JSONObject();
			statusJson.put("status", "success");
			statusJson.put("status_code", 2000);
			result.put("orgroles", getJson.get("orgroles"));
			result.put("response_status", statusJson);
		}
		catch (Exception e)
		{
			errorOccoured = true;
			e.printStackTrace();
			try
			{
				JSONObject statusJson = new JSONObject();
				statusJson.put("status", "failure");
				statusJson.put("status_code", 400);
				// Any failure other than the length check is reported with the duplicate name
				// message.
				if(lengthExceed){
					statusJson.put("message", e.getMessage());
				}else{
					statusJson.put("message", bnd.getString("sdp.admin.orgrole.messages.failure.duplicaterolename"));
				}
				result.put("response_status", statusJson);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();

			}
		}
		finally
		{
			try
			{
				if (errorOccoured)
				{
					// Rollback undoes every row added in this call; the commit runs only when
					// nothing failed.
					txnMgr.rollback();
				}
				else
				{
					txnMgr.commit();
				}
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;
	}

	// Link organisational roles to analysts
	public JSONObject associateOrgRole(JSONObject ipJson)
	{
		// Adds mappings for each orgroles element: for its role_id, each user's config_details
		// entity ids become RoleToUserMapping rows. All rows are collected in one DataObject and
		// added together after validation. An empty user or entity list, or any conflict or
		// duplicate, aborts with a message before anything is added.
		StringUtil.getInstance();
		DataObject dataObject = null;
		JSONObject result = new JSONObject();
		ArrayList tableNames = new ArrayList();
		tableNames.add("OrgRoles");
		tableNames.add("RoleToUserMapping");
		List<Long> userIds = new ArrayList<>();
		String allRoleIds = "";
		String newRoleString = "";
		try
		{
			logger.log(Level.FINE, " in associateOrgRole ");
			dataObject = DataAccessUtil.getInstance().constructDataObject();
			JSONArray outerJson = ipJson.getJSONArray("orgroles");
			for (int k = 0; k < outerJson.length(); k++)
			{
				JSONObject inputJson = (JSONObject) outerJson.get(k);
				Long roleId = inputJson.getLong("role_id");
				allRoleIds += roleId + ",";
				newRoleString += getRoleNameFromId(roleId) + " : ";
				JSONArray users = (JSONArray) inputJson.get("user_details");

				// Each role must list at least one user, and each user at least one entity.
				if(users.length()< 1 ){
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
				}
				for (int i = 0; i < users.length(); i++)
				{
					JSONObject userObj = (JSONObject) users.get(i);
					Long userId = userObj.getLong("id");
					newRoleString += ServiceDeskUtil.getInstance().getUserName(userId) + " (";
					JSONArray userEnt = (JSONArray) userObj.get("config_details");
					if(userEnt.length()< 1){
						throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
					}
					for (int j = 0; j < userEnt.length(); j++)
					{
						// addRUMRow appends the row and returns the same DataObject.
						dataObject = addRUMRow(dataObject, roleId, userId, userEnt.getLong(j));
						newRoleString +=  userEnt.getLong(j) + ", ";
						userIds.add(userId);
					}
					newRoleString += ")";
				}

				// Validation runs after each role over all rows gathered so far. Conflicting rows
				// are removed from dataObject and their messages returned.
				Map errorMap = validateBusinessLogic(dataObject);
				if (errorMap != null && errorMap.size() > 0)
				{
					String errors = errorMap.values().toString();
					// errors has the form "[a, b]"; substring removes the brackets so the message
					// reads "a, b".
					throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.addassociation")+" : "+errors.substring(1, errors.length()-1));
				}
			}

			dataObject = ResourcesUtil.getInstance().add(dataObject);
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "added orgrole association for the role :" + newRoleString, "", 2, 1);
			JSONObject listInfo = new JSONObject();
			// Only list_info is passed on from the input, so getOrgRoles computes every field for
			// the associated roles.
			listInfo.put("list_info", ipJson.opt("list_info"));
			JSONObject getJson = getOrgRoles(listInfo, allRoleIds, false);
			JSONObject innerJson = new JSONObject();
			innerJson.put("status", "success");
			innerJson.put("status_code", 2000);
			result.put("orgroles", getJson.get("orgroles"));
			result.put("response_status", innerJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				JSONObject innerJson = new JSONObject();
				innerJson.put("status", "failure");
				innerJson.put("status_code", 400);
				innerJson.put("message", e.getMessage());
				result.put("response_status", innerJson);
			}
			catch (Exception ie)
			{
				ie.printStackTrace();
			}
		}
		return result;
	}

	
    /**
     * Updates the name, description, symbol and type of each role in orgroles inside one
     * transaction, using only the first role_details element of each entry. The reply lists the
     * updated roles through getOrgRoles.
     */
    public JSONObject updateOrgRole(JSONObject ipJson)throws Exception
    {
        StringUtil.getInstance();
		
        JSONObject result = new JSONObject();
        JSONObject innerJson = null;
        
        String allIds = "";
        TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
        boolean errorOccoured = false;
        boolean lengthExceed = false;
        
        
        try
        {
            txnMgr.begin();
            logger.log(Level.FINE," in updateOrgRole ");
            JSONArray entArr = (JSONArray) ipJson.get("orgroles");
            for(int i=0;i<entArr.length();i++)
            {
            	logger.log(Level.FINE," in updateOrgRole ");
                JSONObject entity = (JSONObject)(entArr.get(i));
                String eType = entity.getString("orgrole_type");
                JSONObject roleObj = (JSONObject)(((JSONArray)(entity.get("role_details"))).get(0));
                UpdateQueryImpl upd1 = new UpdateQueryImpl("OrgRoles");
                UpdateQueryImpl upd2 = new UpdateQueryImpl("RoleDefinition");
                String name = roleObj.getString("name");
                String desc = roleObj.getString("description");
                Long id = roleObj.getLong("id");
                String oldRoleName = getRoleNameFromId(id);
                allIds+= id +",";
                // The symbol is built as in addOrgRole but without trimming; for example "Site
                // Manager" gives "$SITE_MANAGER$".
                String symbol = "$"+(name.toUpperCase()).replace(" ","_")+"$";
                if(name.length() > 48)
                {
                	lengthExceed  = true;
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.longname"));
                }
                upd1.setUpdateColumn("ASSOCIATEDENTITY",eType);
                upd1.setUpdateColumn("ORGROLENAME",symbol);
                upd1.setUpdateColumn("DESCRIPTION",desc);
                upd1.setCriteria(new Criteria(Column.getColumn("OrgRoles","ORGROLEID"),id,QueryConstants.EQUAL));
                upd2.setUpdateColumn("ROLENAME",name);
                upd2.setCriteria(new Criteria(Column.getColumn("RoleDefinition","ROLEID"),id,QueryConstants.EQUAL));
				
                // Two update queries keep OrgRoles and RoleDefinition in step for the same id.
                ResourcesUtil.getInstance().update(upd1);
                ResourcesUtil.getInstance().update(upd2);
                
                ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Updated orgrole: "+oldRoleName+" to: "+name+" - "+desc,"", 2, 2);
            }
            JSONObject getJson = getOrgRoles(new JSONObject(),allIds, false);
            
            innerJson = new JSONObject();
			innerJson.put("status","success");
			innerJson.put("status_code",2000);
			result.put("orgroles",getJson.get("orgroles"));
			result.put("response_status",innerJson);
			
        }
        catch(Exception e)
        {
			e.printStackTrace();
			errorOccoured = true;
			try
			{
				 innerJson = new JSONObject();
				 innerJson.put("status","failure");
				 innerJson.put("status_code",400);
				// A name that is too long reports its own message; any other failure reports the
				// duplicate name message.
				if(lengthExceed)
					innerJson.put("message",e.getMessage());
				else
					innerJson.put("message",bnd.getString("sdp.admin.orgrole.messages.failure.duplicaterolename"));
				
				 result.put("response_status",innerJson);

			}
			catch(Exception ie)
			{
				ie.printStackTrace();
			}
        }
        finally
        {
           try
            {
                if(errorOccoured)
                    txnMgr.rollback();
                else
                    txnMgr.commit();
            }
            catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }
        
        return result;
    }

    
    /**
     * Changes existing mappings inside one transaction, in a mode chosen by operationType.
     * UPDATE_USER and UPDATE_ROLE_USER swap the user of a role; UPDATE_USER_ASSOCIATION and
     * UPDATE_ROLE_ASSOCIATION replace the entities a user holds for a role; UPDATE_ENTITY_ROLE
     * replaces the roles held for one entity. Any input error throws, which rolls back every
     * change and returns the message. On success the user modes list the roles of the last updated
     * user, while the entity mode leaves orgroles out.
     */
    public JSONObject updateOrgRoleAssociation(JSONObject ipJson,String operationType) throws Exception
    {
        JSONObject result = new JSONObject();
        JSONObject innerJson = null;
        Set<Long> updRole = new HashSet<Long>();
		Long updatedUser = -1L;
        
        TransactionManager txnMgr = ResourcesUtil.getInstance().getUserTransaction();
        boolean errorOccoured = false;
        
        try
        {
            logger.log(Level.FINE," in updateOrgRoleAssociation ");
            // Sets a two-second timeout for the transaction begun on the next line; the timeout
            // applies to transactions started after this call.
            txnMgr.setTransactionTimeout(2);
            txnMgr.begin();
            if(operationType.equalsIgnoreCase("UPDATE_USER") || operationType.equalsIgnoreCase("UPDATE_ROLE_USER"))
            {
                /*
                check for valid entry
                if valid change  
                */
                JSONArray ipArr = ipJson.optJSONArray("role_details");
                
                if(ipArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                
                for(int i=0;i<ipArr.length();i++)
                {
                    JSONObject innerJson1 = ipArr.getJSONObject(i);
                    Long oldId = innerJson1.optLong("old_user_id");
                    Long newId = innerJson1.optLong("user_id");
                    Long roleId = innerJson1.optLong("id");

                    updRole.add(roleId);

                    // optLong returns 0 for a missing key, so a product of zero or less rejects
                    // any missing or non-positive id. For example old 5, new 0 and role 9 give 0
                    // and fail, and the message ends with the 1-based entry number.
                    if (oldId*newId*roleId <= 0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(i+1));
                    
                    UpdateQueryImpl upd = new UpdateQueryImpl("RoleToUserMapping");
                    Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),oldId,QueryConstants.EQUAL);
                    Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
                    
                    upd.setUpdateColumn("USERID",newId);
                    // Every mapping of the old user for this role moves to the new user, whatever
                    // its entity.
                    upd.setCriteria(roleCrit.and(userCrit));
                    
                    try
                    {
                        ResourcesUtil.getInstance().update(upd);
                        ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Changed Orgrole user for "+getRoleNameFromId(roleId)+" from:"+ServiceDeskUtil.getInstance().getUserName(oldId)+" to:"+ServiceDeskUtil.getInstance().getUserName(newId)+" for all the associations.","",2,2);
						updatedUser = newId;
                    }
                    catch(Exception e)
                    {
                        // Any failure of the update is reported with the generic updateassociation
                        // message.
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.updateassociation"));
                    }
                               
                }
            }
            else if(operationType.equalsIgnoreCase("UPDATE_USER_ASSOCIATION") || operationType.equalsIgnoreCase("UPDATE_ROLE_ASSOCIATION"))
            {
                JSONArray ipArr = ipJson.optJSONArray("role_details");
                if(ipArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                String newRoleString = "";
                
                DataObject dataObject= DataAccessUtil.getInstance().constructDataObject();
                
                for(int i=0;i<ipArr.length();i++)
                {
                    JSONObject innerJson1 = ipArr.getJSONObject(i);
                    Long userId = innerJson1.optLong("user_id");
                    Long roleId = innerJson1.optLong("id");
                    updRole.add(userId);
                    JSONArray config = innerJson1.optJSONArray("config_details");
                    String newEntVals = "";
					
                    if(config==null||userId*roleId<=0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(i+1));
                        
					
                    
                    // The allowed entities are those of the role's type not yet mapped to the role
                    // (no paging, no count, empty search text), plus -2 while nobody holds the
                    // no-site entry, plus the entities this user already holds.
                    JSONObject confEnts = getConfiguredEntityList(getEntityName(roleId),roleId,-1,-1,false,"");
                    JSONArray ents = confEnts.optJSONArray("entities");
                    List<Long> allowedEnts = new ArrayList<Long>();
                    for(int k=0;ents != null&&k<ents.length();k++)
                    {
                        allowedEnts.add(ents.getJSONObject(k).getLong("id"));
                    }
                    // getConfiguredEntityList's site query never returns -2, so the no-site entry
                    // is added here when it is free.
                    if(isDefaultSiteNotConfigured(roleId))
                        allowedEnts.add(Long.valueOf("-2"));
                    
                    Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),userId,QueryConstants.EQUAL);
                    Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
                    
                    // entities the user already holds for this role stay allowed
                    DataObject roleDO = getRoleDOFromCache();
                    Iterator it = roleDO.getRows("RoleToUserMapping", roleCrit.and(userCrit));
                    while(it.hasNext())
                    {
                        Row r = (Row)it.next();
                        try
                        {
                            allowedEnts.add((Long)r.get("ENTITYVALUE"));
                        }
                        catch(NumberFormatException nfe)
                        {
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                        }
                    }
                    
                    // The user's current mappings for the role are deleted before the new set is
                    // added, in the same transaction.
                    ResourcesUtil.getInstance().delete(roleCrit.and(userCrit));
                    
                    for(int j=0;j<config.length();j++)
                    {
                        Row r = new Row("RoleToUserMapping");

                        r.set("USERID",userId);
                        r.set("ROLEID",roleId);
                        r.set("ENTITYVALUE",config.getString(j));
                        
                        Long entVal = Long.parseLong(config.getString(j));
                        
                        // Each allowed entity can be used once, because it is removed after use. A
                        // repeated id, or one held by another user, fails as conflicting with its
                        // 1-based position.
                        if(!allowedEnts.contains(entVal))
                        {
                           throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation")+" : "+(j+1));
                        }
                           dataObject.addRow(r);
                           newEntVals += entVal+", ";
                           allowedEnts.remove(entVal);
                    }
					updatedUser = userId;
					newRoleString+=ServiceDeskUtil.getInstance().getUserName(updatedUser)+"["+getRoleNameFromId(roleId)+"] to:"+newEntVals+"\n";
                }
				
                try
                {
                    // All new rows are added at once after every entry has been checked; an add
                    // failure is reported as conflicting.
                    ResourcesUtil.getInstance().add(dataObject);
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Changed user's associations for OrgRole :"+ newRoleString,"",2,2);
                }
                catch(Exception e)
                {
                    throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                }
                
            }
            else if(operationType.equalsIgnoreCase("UPDATE_ENTITY_ROLE"))
            {
                JSONArray orgArr = ipJson.optJSONArray("orgroles");
                if(orgArr==null)
                	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror"));
                String newRoleString = "";
                
                DataObject dataObject= DataAccessUtil.getInstance().constructDataObject();
                for(int j = 0;j<orgArr.length();j++)
                {
                    // Here config_details is a single entity id and config_type its type. A
                    // missing id reads as 0 and is rejected.
                    Long eId = orgArr.getJSONObject(j).optLong("config_details");
                    String eType = orgArr.getJSONObject(j).optString("config_type");
                    if(eId == 0)
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+" entity id:"+(j+1));
                    if(eType == null||eType.trim().equals(""))
                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+"entity type: "+(j+1));
                    
                    List<Long> pkList = new ArrayList<Long>();
                    
                    DataObject roleDO = getRoleDOFromCache();
                    
                    // drop the entity's existing associations with roles of the same type
                    Criteria c1 = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"),eType,QueryConstants.EQUAL);
                    Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),String.valueOf(eId),QueryConstants.EQUAL);
                    Join j1 = new Join("OrgRoles","RoleToUserMapping",new String[]{"ORGROLEID"},new String[]{"ROLEID"},Join.INNER_JOIN);
                    // Only mappings whose role has type eType are collected, so mappings with the
                    // same ENTITYVALUE under roles of another type are kept.
                    Iterator it = roleDO.getRows("RoleToUserMapping", c2);
                    while(it.hasNext())
                    {
						Row r = (Row)it.next();
                        Row rr = roleDO.getRow("OrgRoles", r,j1);
						if(((String)rr.get("ASSOCIATEDENTITY")).equals(eType))
							pkList.add((Long)r.get("RUMID"));
                    }
                    
					
                    Criteria c3 = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"),pkList.toArray(new Long[pkList.size()]),QueryConstants.IN);
                    // Deleting the collected mappings clears the entity before the new role
                    // assignments below are added.
                    ResourcesUtil.getInstance().delete(c3);
                    
                    
                    List<Long> allowedIds = new ArrayList<Long>();
                   
                    // Only roles of type eType may be mapped to this entity.
                    it = roleDO.getRows("OrgRoles", c1);
                    while(it.hasNext())
                    {
                        Row r = (Row)it.next();
                        allowedIds.add((Long)r.get("ORGROLEID"));
                    }

                    JSONArray ipArr = orgArr.getJSONObject(j).optJSONArray("role_details");
                    if(ipArr==null)
                    	throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":"+(j+1));
                    for(int i=0;i<ipArr.length();i++)
                    {
                        JSONObject innerJson1 = ipArr.getJSONObject(i);
                        Long userId = innerJson1.optLong("user_id");
                        Long roleId = innerJson1.optLong("id");
                        // Both ids must be present and positive; the message gives the entry and
                        // role positions as (entity, role), counting from 1.
                        if(userId*roleId<=0)
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.inputerror")+":("+(j+1)+"," +(i+1)+")");
                        updRole.add(roleId);
                        if(!allowedIds.contains(roleId))
                            throw new Exception("roleId "+roleId+" is not a '"+eType+"' role!!");

                        Row r = new Row("RoleToUserMapping");
                        r.set("USERID",userId);
                        r.set("ROLEID",roleId);
                        r.set("ENTITYVALUE",String.valueOf(eId));
                        Criteria rc1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
                        Criteria rc2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),String.valueOf(eId),QueryConstants.EQUAL);
                        
                        // dataObject holds the rows collected so far across all entries, so the
                        // same role twice for this entity in one request fails as conflicting.
                        if(dataObject.getRow("RoleToUserMapping", rc1.and(rc2))!=null)
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));

                        dataObject.addRow(r);
						// Clearing updatedUser makes the reply skip the per-user listing.
						updatedUser = null;
                        newRoleString+=getRoleNameFromId(roleId)+"'s associations to: "+eId+"\n";
                    }
                }
                try
                {
                    ResourcesUtil.getInstance().add(dataObject);
                    ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Updated Orgrole : " + newRoleString, "", 2, 2);  
                }
                catch(Exception e)
                {
                    throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                }
            }
            
            Iterator r = updRole.iterator();
            String roles = "";
            while(r.hasNext())
            {
                Long l = (Long)r.next();
                roles+=l+",";
            }
			JSONObject getJson = null;
			// For the user modes the reply lists every role of the last updated user.
			if(updatedUser != null){
				getJson = getOrgRolesForUserId(new JSONObject(),updatedUser);
			}else{
				getJson = new JSONObject();
			}      
            innerJson = new JSONObject();
            innerJson.put("status","success");
            innerJson.put("status_code",2000);
            result.put("orgroles",getJson.opt("orgroles"));
            result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
			errorOccoured = true;
			e.printStackTrace();
			try
			{
				innerJson = new JSONObject();
				innerJson.put("status","failure");
				innerJson.put("status_code",400);
				innerJson.put("message",e.getMessage());
				result.put("response_status",innerJson);

			}catch(Exception ie)
			{
				ie.printStackTrace();
			}
        }
        finally
        {
            try
            {
                if(errorOccoured)
                {
                	logger.log(Level.FINE," rolling back transaction ");
					// Any failure above rolls back every update, delete and add made in this call.
					txnMgr.rollback();
				}
                else
                {
                	logger.log(Level.FINE," commiting the transaction ");
                    txnMgr.commit();
				}
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        
        return result;
    }

	
    /**
     * Stores null under ROLEDETAILS, so the next getRoleDOFromCache finds nothing and reloads from
     * the database. deleteRole and deleteAssociation call this after their deletes.
     */
    public void dropRoleDOInCache() throws Exception
    {
		logger.log(Level.FINE," setting roleDetails to null in cache ");
        List tableNames = new ArrayList();
        tableNames.add("OrgRoles");
        tableNames.add("RoleDefinition");
        tableNames.add("RoleToUserMapping");
        
        CacheUtil.addToCache("ROLEDETAILS",null, tableNames);
    }

	
    public JSONObject deleteRole(Long roleId)
    {
        Criteria roleCrit = new Criteria(Column.getColumn("OrgRoles", "ORGROLEID"),roleId,QueryConstants.EQUAL);
       
        JSONObject result = new JSONObject();
        logger.log(Level.FINE," in deleteRole ");
        try
        {
			// The role name is read from the cache before the delete, so the log entry can still
			// show it.
			String roleToDel = getRoleNameFromId(roleId);
			ResourcesUtil.getInstance().delete(roleCrit);
			
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Deleted Orgrole:"+roleToDel,"",2,3);

            // Dropping the cached role DataObject makes later reads reload without this role.
            dropRoleDOInCache();
			
			JSONObject innerJson = new JSONObject();
			innerJson.put("status","success");
			innerJson.put("status_code",2000);
			result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
            e.printStackTrace();
			try
			{
			
				JSONObject innerJson = new JSONObject();
				innerJson.put("status","failure");
				innerJson.put("status_code",400);
				innerJson.put("message",e.getMessage());
				result.put("response_status",innerJson);

			}catch(Exception ie)
			{
				ie.printStackTrace();
			}            
        }
        
        return result;
    }

    
    /**
     * Deletes mappings of one user for one role, taken from the first orgroles element and its
     * first user. Only the listed entity ids are deleted when config_details has any; otherwise
     * every entity of that user and role is deleted.
     */
    public JSONObject deleteAssociation(JSONObject ipJson)
    {
        JSONObject result = new JSONObject();
        logger.log(Level.FINE," in deleteAssociation ");
        try
        {
            ipJson = ipJson.getJSONArray("orgroles").getJSONObject(0);
            Long roleId = ipJson.getLong("role_id");
            JSONObject userObj = (JSONObject)(((JSONArray)(ipJson.get("user_details"))).get(0));
            Long userId = userObj.getLong("id");
            JSONArray entArr = (JSONArray)userObj.opt("config_details");
            if(entArr == null )
                entArr = new JSONArray();
            List<String> entities = new ArrayList<String>();
			int i=0;
			for( i = 0;i<entArr.length();i++)
			{
                if(entArr.get(i)!=null)
                    entities.add(entArr.getString(i));
			} 
            Criteria userCrit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),userId,QueryConstants.EQUAL);
            Criteria roleCrit = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
            // After the loop, i equals the length of the entity array, so a non-empty list narrows
            // the delete to those ENTITYVALUEs.
            if(i>0)
                roleCrit = roleCrit.and(new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),entities.toArray(new String[i]),QueryConstants.IN));


            ResourcesUtil.getInstance().delete(userCrit.and(roleCrit));
			ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Deleted all Orgrole associations for:"+ getRoleNameFromId(roleId)+" ["+ ServiceDeskUtil.getInstance().getUserName(userId)+"]","",2,3);
            dropRoleDOInCache();
            JSONObject innerJson = new JSONObject();
            innerJson.put("status","success");
            innerJson.put("status_code",2000);
            result.put("response_status",innerJson);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            try
            {

                JSONObject innerJson = new JSONObject();
                innerJson.put("status","failure");
                innerJson.put("status_code",400);
                innerJson.put("message",e.getMessage());
                result.put("response_status",innerJson);

            }catch(Exception ie)
            {
                ie.printStackTrace();
            }
        }

        return result;
    }

	
	/**
	 * Lists entities of type eType that are not yet mapped to roleId, ordered by name, using
	 * hand-written SQL with a paging clause suited to the database; a limit above 0 turns paging
	 * on. sText filters by name substring, and department text may take the form "department,
	 * site". needCount adds list_info.total_count. Errors are printed, and the partly filled
	 * result is returned.
	 */
	public JSONObject getConfiguredEntityList(String eType, Long roleId, int limit, int offset, boolean needCount, String sText) {
		
		JSONObject result = new JSONObject();
		RelationalAPI rapi = RelationalAPI.getInstance() ;
		String searchText = "";
		boolean needLimit = false;
		logger.log(Level.FINE," in getConfiguredEntityList ");
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = rapi.getConnection();
			if(limit > 0) {
				needLimit = true;
			}
			
			if(sText != null) {
				// Single quotes are doubled so the search text stays inside the quoted LIKE
				// pattern it is pasted into.
				sText = sText.replace("'", "''");
				if(eType.equalsIgnoreCase("SITE")) {
					searchText = " and sdo.name like '%"+sText+"%'";
				}else if(eType.equalsIgnoreCase("DEPARTMENT")) {
					// Search text has the form "department, site"
					sText = sText+" , ";
					String deptText = sText.split(",")[0].trim();
					String siteText = sText.split(",")[1].trim();
					String idText = "";
					// Matching site prefixes become an IN list that always starts with -1. For
					// example, sites 4 and 9 give "in (-1, 4,9,4)", and no match gives "in (-1,
					// -1)".
					if(!siteText.isEmpty()) {
						
						Long site_ids[] = getMatchingSiteIds(siteText);
						idText = "and dd.siteid in (-1, ";
						if(site_ids.length > 0) {
							for(Long sid : site_ids) {
								idText += String.valueOf(sid)+",";
							}
							idText += site_ids[0];
						} else {
							idText += "-1";
						}
						idText += ")";
						
					}	
					searchText = " and dd.deptname like '%"+deptText+"%' "+idText;
				}else if(eType.equalsIgnoreCase("REGION")) {
					searchText = " and rd.regionname like '%"+sText+"%'";
				}
			}
			if(eType.equalsIgnoreCase("SITE")) {
				
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				// For "mssql", rows are numbered with row_number() in a CTE and paged by rownum;
				// other servers use LIMIT and OFFSET. This statement is scroll-insensitive so that
				// isLast can be asked while reading.
				if("mssql".equals(dbServer)) {
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ( "
							+ "select sdo.org_id, sdo.name, row_number() over(order by sdo.name) as rownum "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo "
							+ "on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				} else {
					pstmt = conn.prepareStatement(
							"select sdo.org_id, sdo.name "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)"+searchText+
							" order by sdo.name"+(needLimit ? limAndOff : ""));
				}
				// constructAndRunQuery binds the parameters and reads the rows.
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "SITE", dbServer);
				
			}
			else if(eType.equalsIgnoreCase("REGION")) {
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				if("mssql".equals(dbServer)) {
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ("
							+ "select rd.regionid, rd.regionname, row_number() over(order by rd.regionname) as rownum "
							+ "from  regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				}else {
					pstmt = conn.prepareStatement(
							"select rd.regionid, rd.regionname "
							+ "from regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)"+searchText+
							" order by rd.regionname"+(needLimit ? limAndOff : ""));
				}
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "REGION", dbServer);
				
			}
			else if(eType.equalsIgnoreCase("DEPARTMENT")) {
				String limAndOff = " limit ? offset ?";
				String dbServer = ConnectionUtil.getActiveDBServer();
				if("mssql".equals(dbServer)) {
					
					limAndOff = "where rownum > ? and rownum <= ?";
					pstmt = conn.prepareStatement(
							"with role_result as ("
							+ "select dd.deptid, dd.deptname, dd.siteid, row_number() over(order by dd.deptname) as rownum "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid) and isdeleted='false'"+searchText+
							") select * from role_result "+
							(needLimit ? limAndOff : ""), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					
				} else {
					pstmt = conn.prepareStatement(
							"select dd.deptid, dd.deptname, dd.siteid "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid)"+searchText+
							" and isdeleted='false'"+
							" order by dd.deptname"+(needLimit ? limAndOff : ""));
				}
				constructAndRunQuery(pstmt, roleId, limit, offset, result, needLimit, "DEPARTMENT", dbServer);
			
			}
			if(needCount) {
				// The listing statement is closed before pstmt is reused for the count.
				DBUtilities.closeQuietly(pstmt);
				if(eType.equalsIgnoreCase("SITE")) {
					// The counts ignore the search text, so total_count is the number of unmapped
					// entities of the type.
					pstmt = conn.prepareStatement(
							"select count(sdo.org_id) "
							+ "from sitedefinition as sd "
							+ "inner join sdorganization as sdo on sdo.org_id = sd.siteid "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = sd.siteid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					// list_info was put by constructAndRunQuery; if that step failed, result.get
					// throws and the catch ends the method.
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				else if(eType.equalsIgnoreCase("REGION")) {
					pstmt = conn.prepareStatement(
							"select count(rd.regionid) "
							+ "from regiondefinition as rd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = rd.regionid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				else if(eType.equalsIgnoreCase("DEPARTMENT")) {
					pstmt = conn.prepareStatement(
							"select count(dd.deptid) "
							+ "from departmentdefinition as dd "
							+ "where not exists "
							+ "(select null from roletousermapping as rum where rum.roleid = ? and rum.entityvalue = dd.deptid)");
					pstmt.setLong(1, roleId);
					rs = pstmt.executeQuery();
					while(rs.next()) {
						((JSONObject) result.get("list_info")).put("total_count", rs.getLong(1));
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			DBUtilities.closeQuietly(rs);
            DBUtilities.closeQuietly(pstmt);
            DBUtilities.closeQuietly(conn);
		}
		
		return result;

	}

	
	/**
	 * Binds roleId and the paging parameters, runs the statement and appends each row to
	 * result.entities as {id, name}, adding associated_site for departments. It then puts
	 * list_info with limit, offset and has_more_rows. One row beyond limit is requested; when it
	 * arrives as the last row it is not listed and has_more_rows becomes true.
	 */
	private void constructAndRunQuery(PreparedStatement pstmt, Long roleId, int limit, int offset, JSONObject result, boolean needLimit, String eType, String dbServer){
		
		ResultSet rs = null;
		try {
			
			pstmt.setLong(1, roleId);
			if(needLimit) {
				// mssql takes rownum bounds (offset, offset + limit + 1]; for example, offset 20
				// and limit 10 ask for rownum 21 to 31. Other servers take LIMIT limit + 1 OFFSET
				// offset, which selects the same eleven rows.
				if("mssql".equals(dbServer)) {
					pstmt.setInt(2, offset);
					pstmt.setInt(3, offset+limit+1);
				} else {
					pstmt.setInt(2, (limit+1));
					pstmt.setInt(3, offset);
				}
			}
			
			rs = pstmt.executeQuery();
			
			// To know if the last row fetched is the final row of the result 
			int count = 0;
			int flag = 0;
			
			// On the first site page, the no-site entry -2 is listed first while no user holds it
			// for this role, and it counts toward count.
			if(offset==0 && eType.equalsIgnoreCase("SITE") && isDefaultSiteNotConfigured(roleId)) {
				JSONObject innerJson = new JSONObject();
				innerJson.put("id", -2L);
				innerJson.put("name", bnd.getString("sdp.admin.technician.addtechnician.nosite"));
				result.append("entities", innerJson);
				count++;
			}
			
			while(rs.next()) {
				count++;
				// Example without the -2 entry: limit 5 with six rows fetched. The sixth is last
				// with count 6 > 5, so it is skipped and has_more_rows is set. A limit of -1 turns
				// this check off.
				if(rs.isLast() && limit != -1 && count > limit) {
					flag = 1;
					continue;
				}
				JSONObject innerJson = new JSONObject();
				innerJson.put("id", rs.getLong(1));
				innerJson.put("name", rs.getString(2));
				if(eType.equalsIgnoreCase("DEPARTMENT")) {
					innerJson.put("associated_site", ServiceDeskUtil.getInstance().getSiteName(rs.getLong(3)));
				}
				result.append("entities", innerJson);
			}
			
			JSONObject innerJson = new JSONObject();
			innerJson.put("limit", limit);
			innerJson.put("offset", offset);
			if(flag==1) {
				innerJson.put("has_more_rows", true);
			}else {
				innerJson.put("has_more_rows", false);
			}
			result.put("list_info", innerJson);
			
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try {
				rs.close();
			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}
	}

	
	/**
	 * True when the cached role DataObject has no mapping of roleId to -2, which includes the case
	 * where it has no RoleToUserMapping rows at all.
	 */
	private boolean isDefaultSiteNotConfigured(Long roleId) throws Exception {
		
		DataObject roleDO = getRoleDOFromCache();
		if(roleDO.containsTable("RoleToUserMapping")) {
			Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), -2L, QueryConstants.EQUAL);
			c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL));
			Row r = roleDO.getRow("RoleToUserMapping", c);
			if(r == null) {
				return true;
			}
			return false;
		}
		return true;
	}

    /*
     * import roles from xls to database
     */
    public String addRolesFromXLS(HttpServletRequest req, String xlsfile, int sheetNo, Sheet xlsSheet, ArrayList headers, Properties importProp) throws Exception {
        // Imports role mappings from a sheet. Each row names a role, a user email and, depending
        // on the role type, a site, a region or a department with its site; importProp maps the
        // keys name, mail, value and in to header titles. A first pass checks rows and builds
        // RoleToUserMapping rows, a second resolves emails to users, validateBusinessLogic removes
        // conflicts, and the rest are added. Rejected rows are copied to the failed workbook and
        // to the CSV with their messages. Returns step3 when the file exists, step2 when it does
        // not.
        logger.log(Level.FINE, " in addRolesFromXLS ");
        String column = null;
        String value = null; //table columns details
        String forward = "step2";

        XLSParser xlsParser = new XLSParser(); //xlsparser object
        if (new File(xlsfile).exists()) { // checking whether the file exists


            BufferedWriter failedRecordsWithError = null; //failed records bwriter obj                
            Workbook wb = null;
            WritableWorkbook failedWorkbook = null;

            try {
                //getting failed xls file
                File failedRecords = new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesList.xls");

                //writing headers to failed xls file
                WritableWorkbook workbook = Workbook.createWorkbook(failedRecords);
                workbook.createSheet("Failed List", 0);
                WritableSheet excelSheet = workbook.getSheet(0);

                //bwriter to write failed records with the error message
                failedRecordsWithError = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesListWithErrors.csv")), "UTF8"));
                String row = null;
                for (int i = 0; i < headers.size(); i++) {
                    Label label = new Label(i, 0, headers.get(i).toString());
                    excelSheet.addCell(label);
                }
                // The header-only workbook is written and closed here, then reopened below as a
                // writable copy that failed rows are appended to.
                workbook.write();
                workbook.close();

                long failedRecord = 0;
                long rowCount = 0;
                int iterate = 0;

                //check whether to start iterating from the 0th or 1st row of the given sheet
                if (sheetNo > 0) {
                    iterate = 0;
                } else {
                    iterate = 1;
                }

                //rowCount = number of roles to import
                rowCount = xlsParser.getCurrentSheetRowCount(xlsSheet) - 1;
                ArrayList localRow = new ArrayList();

                File xls = new File(".." + File.separator + "importxls" + File.separator + "roles" + File.separator + "failedRolesList.xls");
                wb = Workbook.getWorkbook(xls);
                failedWorkbook = Workbook.createWorkbook(xls, wb);
                WritableSheet failedSheet = failedWorkbook.getSheet(0);
                // failedRows is the index of the last written row in the failed sheet, 0 for the
                // header row, and is incremented before each copy.
                int failedRows = failedSheet.getRows() - 1;

                // emptyRowsCount starts at the full row count and drops by one for each row that
                // gets past the role lookup or fails it for an unknown role. Rows still counted at
                // the end are left out of totalRecords.
                long emptyRowsCount = rowCount;

                DataObject roleDO = DataAccessUtil.getInstance().constructDataObject();
                DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
                DataObject departmentDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                Hashtable regionDO = getRegionDefinition(true);

                // The region id-to-name table is inverted, so region names from the sheet map
                // straight to ids.
                Map<String, Long> regionHash = new HashMap();
                for (Object entry : regionDO.entrySet()) {
                    Map.Entry<Long, String> ent = (Map.Entry) entry;
                    regionHash.put(ent.getValue(), ent.getKey());
                }

                List<String> mailList = new ArrayList<>();
                // pkList maps each new row's RUMID value to its sheet email, and mailRowMap maps
                // that email to its sheet row. Together they let later failures be traced back to
                // the sheet row they came from.
                Map<Object, String> pkList = new HashMap<>();
                Map<String, Integer> mailRowMap = new HashMap<>(); // used for adding failures encountered while adding all role maps at once

                Row roleRow = null;
                // load the xls sheet 
                for (int j = iterate; j <= rowCount; j++) {
                    try {
                        localRow = xlsParser.getRowFromSheet(xlsSheet, j);//get row details
                        //validate row contents

                        boolean canAdd = false;

                        // The role name cell is found through the header whose title importProp
                        // gives for the key name.
                        String roleName = ((String) localRow.get(headers.indexOf(importProp.getProperty("name")))).trim();
                        List<Long> roleDetails = getRoleDetails(roleName);

                        // roleDetails holds [role id, filled cells needed, entity code], as
                        // returned by getRoleDetails.
                        long rowsNeeded = roleDetails.get(1); //no. of fields to be added      		

                        if (rowsNeeded == -1) {
                            //no such role exists
                            emptyRowsCount--;
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.nosuchrole") + " " + roleName);
                        }

                        // Each non-empty cell uses up one needed cell, and the row is accepted
                        // only when the count lands exactly on 0. Example: a site role needs 3, so
                        // role name, email and site name pass, while a fourth filled cell gives -1
                        // and the wrongcolumncount message.
                        for (int k = 0; k < localRow.size(); k++) {
                            if (!((String) localRow.get(k)).isEmpty()) {
                                rowsNeeded--;
                            }
                        }

                        if (rowsNeeded == 0) {
                            canAdd = true;
                        }

                        emptyRowsCount--;

                        Long roleId = -1L;
                        Long siteId = -1L;
                        String eVal = "";

                        if (canAdd) {

                            roleRow = new Row("RoleToUserMapping");

                            String val = "";
                            String in = "";
                            String email = "";
                            Enumeration e = importProp.propertyNames();
                            while (e.hasMoreElements()) {
                                column = (String) e.nextElement();
                                value = (String) importProp.get(column);
                                if (column.equals("mail")) {
                                    email = ((String) localRow.get(headers.indexOf(value))).trim();
                                    mailList.add(email);
                                    // roleRow has no USERID yet; the second pass sets it from this
                                    // email.
                                    pkList.put(roleRow.get("RUMID"), email);
                                    mailRowMap.put(email, j);
                                } else if (column.equals("value")) {
                                    val = ((String) localRow.get(headers.indexOf(value))).trim();
                                } else if (column.equals("in")) {
                                    in = ((String) localRow.get(headers.indexOf(value))).trim();
                                }
                            }

                            roleId = roleDetails.get(0);

                            // The codes come from getRoleDetails. Code 1 (ORG) uses the
                            // org-wide entity value -1.
                            switch ((int) roleDetails.get(2).longValue()) { // deciding entity value based on association entity
                                case 1: {
                                    eVal = "-1";
                                    break;
                                }
                                // Site roles: value holds a site name, matched against the cached
                                // SDOrganization names.
                                case 2: {
                                    //getting the site id from the sitedo
                                    Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), val, QueryConstants.EQUAL, false);
                                    Row ir = siteDO.getRow("SDOrganization", c);

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.site") + ": " + val);
                                    }

                                    eVal = String.valueOf(ir.get("ORG_ID"));
                                    break;
                                }
                                // Region roles: value holds a region name, looked up in the
                                // inverted region table.
                                case 3: {
                                    if (regionHash.get(val) == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.region") + ": " + val);
                                    }
                                    eVal = String.valueOf(regionHash.get(val));
                                    break;

                                }
                                // Department roles: in holds the site and value the department
                                // within that site. A "-" in the in column becomes null before the
                                // site lookup.
                                case 4: {
                                    if (in.equals("-")) {
                                        in = null;
                                    }
                                    //getting the site id from the sitedo
                                    Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"), in, QueryConstants.EQUAL, false);
                                    Row ir = siteDO.getRow("SDOrganization", c);

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.site") + ": " + in);
                                    }

                                    siteId = (Long) ir.get("ORG_ID");

                                    //getting the department id from departmentdo using the site id
                                    Criteria c1 = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
                                    Criteria c2 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), val, QueryConstants.EQUAL, false);
                                    ir = departmentDO.getRow("DepartmentDefinition", c1.and(c2));

                                    if (ir == null) {
                                        throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.unknown.department") + " :" + in + ", " + val);
                                    }

                                    eVal = String.valueOf(ir.get("DEPTID"));
                                }
                            }

                            roleRow.set("ROLEID", roleId);
                            // The entity id found above is stored as a Long; ORG rows store -1.
                            roleRow.set("ENTITYVALUE", Long.parseLong(eVal));
                            roleDO.addRow(roleRow);
                        } else {
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.wrongcolumncount"));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS : exception " + e.getMessage());
                        failedRows++;
                        failedRecord++;
                        // The failing row is read again from the sheet, written to the failed
                        // sheet, and written to the CSV as comma-joined text after its numbered
                        // message.
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, j);

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + e.getMessage() + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                // All collected emails are resolved in one query. The map keys are lower-cased
                // emails.
                Map<String, Long> userIdList = getUserIdList(mailList);
                Iterator it = roleDO.getRows("RoleToUserMapping");
                List<Row> rowsToDelete = new ArrayList<>();

                while (it.hasNext()) {
                    roleRow = (Row) it.next();
                    Object pk = roleRow.get("RUMID");
                    try {
                        String mailKey = pkList.get(pk) == null ? null : pkList.get(pk).toLowerCase(Locale.ROOT);
                        if (userIdList.get(mailKey) != null) {
                            roleRow.set("USERID", userIdList.get(mailKey));
                        } else {
                            // Rows whose email matches no user are gathered here and deleted after
                            // the loop, so roleDO is not changed while it is being iterated.
                            rowsToDelete.add(roleRow);
                            throw new Exception(bnd.getString("sdp.admin.orgrole.messages.failure.nosuchemail") + ": " + pkList.get(pk));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS, exception : " + e.getMessage());
                        failedRows++;
                        failedRecord++;
                        // mailRowMap gives the sheet row for the email, so that row is the one
                        // copied to the failure outputs.
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, mailRowMap.get(pkList.get(pk)));

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + e.getMessage() + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                for (Row r : rowsToDelete) {
                    roleDO.deleteRow(r);
                }

                // validateBusinessLogic drops rows that clash with stored mappings or with earlier
                // rows of this import, and returns their messages keyed by RUMID. pkList and
                // mailRowMap turn those keys back into sheet rows.
                Map errorMap = validateBusinessLogic(roleDO);

                if (errorMap != null && errorMap.size() > 0) {
                    for (Object pk : errorMap.keySet()) {
                        logger.log(Level.SEVERE, " in addRolesFromXLS : exception " + errorMap.get(pk));
                        failedRows++;
                        failedRecord++;
                        ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, mailRowMap.get(pkList.get(pk)));

                        for (int i = 0; i < failedRow.size(); i++) {
                            Label label = new Label(i, failedRows, failedRow.get(i).toString());
                            failedSheet.addCell(label);

                            if (row != null) {
                                row = row + "," + failedRow.get(i).toString();
                            } else {
                                row = failedRow.get(i).toString();
                            }
                        }

                        if (row != null) {
                            failedRecordsWithError.write(failedRecord + ") " + errorMap.get(pk) + "\n" + row + "\n");
                        }
                        row = null;
                    }
                }

                // The remaining rows are added through MDHSettings.addAllHelpdeskData.
                MDHSettings.getInstance().addAllHelpdeskData(roleDO);

                ErrorLogUtil.getInstance().populateCommonSystemLog("Admin", "Organization Roles", "Imported Orgroles from XLS", "", 2, 1);

                localRow = null;
                failedRecordsWithError.flush();
                failedWorkbook.write();
                failedWorkbook.close();
                failedWorkbook = null;

                // For sheets after the first, row 0 was data as well, so rowCount is raised by one
                // before the totals. For example, sheet 0 with 11 rows gives rowCount 10 and reads
                // rows 1 to 10.
                if (sheetNo > 0) {
                    rowCount++;
                }
                // totalRecords is rowCount less the rows never processed, and successRecords
                // further subtracts the failed rows.
                req.setAttribute("totalRecords", new Long(rowCount - emptyRowsCount));
                req.setAttribute("successRecords", new Long(rowCount - failedRecord - emptyRowsCount));
                req.setAttribute("failedRecords", new Long(failedRecord));
            } catch (Exception e) {
                e.printStackTrace();
                String str = bnd.getString("sdp.inventory.importAssetAction.parseFailure");

                if (e != null) {
                    str = e.toString();
                }
                // The exception object itself is exposed to the request as operation_failed.
                req.setAttribute("operation_failed", e);
                forward = "step2";
            } finally {
                if (failedWorkbook != null) {
                    try {
                        failedWorkbook.close();
                    } catch (Exception ce) {
                        ce.printStackTrace();
                    }
                }
                if (wb != null) {
                    wb.close();
                }
                if (failedRecordsWithError != null) {
                    failedRecordsWithError.close();
                }
            }
            forward = "step3";
        } else //the input file doesn't exist
        {
            req.setAttribute("operation_failed", "File not found error");
            forward = "step2";
            if (req.getParameter("forwardTo") != null) {
                req.setAttribute("forwardTo", "true");
            }
        }
        return forward;
    }

//fetch the role name from role id
    public String getRoleNameFromId(Long roleId) {
        // Falls back to the id as text when the role is not in the cache or the lookup fails; for
        // example 42 gives "42". isRoleExist relies on this fallback.
        String roleName = roleId + "";
        try {
            DataObject roleDo = getRoleDOFromCache();

            Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"), roleId, QueryConstants.EQUAL, false);
            Row r = roleDo.getRow("RoleDefinition", c);

            if (r != null) {
                roleName = (String) r.get("ROLENAME");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleName;
    }

//check for role existence
    public boolean isRoleExist(Long roleId) {
        // A role exists when the name lookup returns something other than the id text. A null id
        // is never a role.
        if (roleId != null) {
            return !((roleId + "").equals(getRoleNameFromId(roleId)));
        }
        return false;
    }

//fetch role details from its name
    private List<Long> getRoleDetails(String roleName) {
        // Returns [ORGROLEID, filled cells a sheet row needs, entity code] for the role named
        // roleName: ORG gives 2 and 1, SITE 3 and 2, REGION 3 and 3, DEPARTMENT 4 and 4.
        // addRolesFromXLS switches on the code. An unknown name throws inside and gives [-1, -1,
        // -1].
        List<Long> result = new ArrayList<>();
        logger.log(Level.FINE, " in getRoleDetails ");

        try {
            DataObject roleDO = getRoleDOFromCache();
            Join j = new Join("OrgRoles", "RoleDefinition", new String[]{"ORGROLEID"}, new String[]{"ROLEID"}, Join.INNER_JOIN);
            Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"), roleName, QueryConstants.EQUAL, false);
            // getRow with the join finds the OrgRoles row whose RoleDefinition row carries the
            // name.
            Row r = roleDO.getRow("OrgRoles", c, j);
            if (r == null) {
                throw new Exception();
            }

            result.add((Long) r.get("ORGROLEID"));

            String eType = (String) r.get("ASSOCIATEDENTITY");

            if (eType.equals("ORG")) {
                result.add(2L);
                result.add(1L);
            } else if (eType.equals("SITE")) {
                result.add(3L);
                result.add(2L);
            } else if (eType.equals("REGION")) {
                result.add(3L);
                result.add(3L);
            } else if (eType.equals("DEPARTMENT")) {
                result.add(4L);
                result.add(4L);
            }
        } catch (Exception e) {
            result.add(-1L); //setting role id to -1 since no such role exists
            result.add(-1L); //setting required count to -1 since no such role exists
            result.add(-1L); //setting entity type to -1 since no such role exists
        }
        return result;
    }

// used to fetch roles from cache ; lowers the no. of queries to db
    public DataObject getRoleDOFromCache() {
        // Returns the cached DataObject of RoleDefinition left-joined to OrgRoles and
        // RoleToUserMapping, stored under ROLEDETAILS. It is loaded and cached when the entry is
        // missing or empty; most reads in this class go through it. Load errors are printed, and
        // null or the cached value is returned.
        logger.log(Level.FINE, " in getRoleDoFromCache ");

        DataObject roleDO = null;
        try {
            roleDO = (DataObject) CacheUtil.getFromCache("ROLEDETAILS");

            if (roleDO == null || roleDO.isEmpty()) {
                SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("RoleDefinition"));
                // Left joins keep roles that have no mappings and RoleDefinition rows that have no
                // OrgRoles row.
                Join j1 = new Join("RoleDefinition", "OrgRoles", new String[]{"ROLEID"}, new String[]{"ORGROLEID"}, Join.LEFT_JOIN);
                Join j2 = new Join("RoleDefinition", "RoleToUserMapping", new String[]{"ROLEID"}, new String[]{"ROLEID"}, Join.LEFT_JOIN);
                sql.addJoin(j1);
                sql.addJoin(j2);
                sql.addSelectColumn(Column.getColumn("OrgRoles", "*"));
                sql.addSelectColumn(Column.getColumn("RoleDefinition", "*"));
                sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));

                roleDO = DataAccessUtil.getInstance().get(sql);

                List tableNames = new ArrayList();
                tableNames.add("OrgRoles");
                tableNames.add("RoleDefinition");
                tableNames.add("RoleToUserMapping");
                // The table names are registered with the entry, as for the other cache entries in
                // this class.
                CacheUtil.addToCache("ROLEDETAILS", roleDO, tableNames);
            } else {
                logger.log(Level.FINE, " got roleDO from existing cache!! ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleDO;
    }

    /**
     * Maps email to user id for the given addresses; with a null or empty list, every user is
     * queried.
     */
    private Map<String, Long> getUserIdList(List<String> mailList) throws Exception {
        Map<String, Long> userIdMap = new HashMap<>();

        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("AaaUser"));

        String[] baseTableColumns1 = new String[]{"USER_ID"};
        String[] referencedTableColumns1 = new String[]{"USER_ID"};
        // AaaUser links to AaaContactInfo through AaaUserContactInfo, so two left joins are
        // needed.
        Join join1 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sqImpl.addJoin(join1);

        String[] baseTableColumns2 = new String[]{"CONTACTINFO_ID"};
        String[] referencedTableColumns2 = new String[]{"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
        sqImpl.addJoin(join2);
        if (mailList != null && mailList.size() > 0) {
            sqImpl.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), mailList.toArray(new String[mailList.size()]), QueryConstants.IN, false));
        }

        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        DataObject dO = DataAccessUtil.getInstance().get(sqImpl);
        if (dO.containsTable("AaaUser")) {
            Iterator i = dO.getRows("AaaUser");
            while (i.hasNext()) {
                Row aaaUserRow = (Row) i.next();
                Row intermediateRow = dO.getRow("AaaUserContactInfo", aaaUserRow, join1);
                // Users with no contact info row are skipped. The map is keyed by EMAILID in
                // lower case, and callers look it up with the lower-cased trimmed sheet text.
                if (intermediateRow != null) {
                    Row aaaContactInfoRow = dO.getRow("AaaContactInfo", intermediateRow, join2);
                    String storedMail = (String) aaaContactInfoRow.get("EMAILID");
                    userIdMap.put(storedMail == null ? null : storedMail.toLowerCase(Locale.ROOT), (Long) aaaUserRow.get("USER_ID"));
                }
            }
        }
        return userIdMap;
    }

    /**
     * Adds to rumObj the RoleToUserMapping row that gives the user the role for the entity
     * (site, region, department...) and returns rumObj.
     */
    protected DataObject addRUMRow(DataObject rumObj, Long roleId, Long userId, Long entityval) throws Exception {
        Row rum = new Row("RoleToUserMapping");
        rum.set("ROLEID", roleId);
        rum.set("USERID", userId);
        rum.set("ENTITYVALUE", entityval);
        rumObj.addRow(rum);
        return rumObj;
    }

    /**
     * Checks each new mapping in dobj. A row conflicts when the cached mappings already hold the
     * same role and entity, and is a duplicate when an earlier row of dobj does. Such rows are
     * removed from dobj and their messages returned keyed by RUMID; the other rows stay. Example:
     * two new rows for role 5 and entity 12, with none stored, keep the first and flag the second
     * as duplicateentry.
     */
    protected Map<Object, String> validateBusinessLogic(DataObject dobj) throws Exception {
        logger.log(Level.FINE, " in validateBusinessLogic ");

        DataObject roleDO = getRoleDOFromCache();
        DataObject tempDO = DataAccessUtil.getInstance().constructDataObject();
        Map<Object, String> errorMap = new HashMap<>();
        Iterator it = dobj.getRows("RoleToUserMapping");
        while (it.hasNext()) {
            Row r = (Row) it.next();
            Object pk = r.get("RUMID");
            Long roleId = (Long) r.get("ROLEID");
            Long userId = (Long) r.get("USERID");
            Long eVal = (Long) r.get("ENTITYVALUE");

            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId, QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), eVal, QueryConstants.EQUAL);

            Row rr = roleDO.getRow("RoleToUserMapping", c1.and(c2));

            if (rr != null) {
                errorMap.put(pk, bnd.getString("sdp.admin.orgrole.messages.failure.conflictingassociation"));
                continue;
            }

            rr = tempDO.getRow("RoleToUserMapping", c1.and(c2));

            if (rr != null) {
                errorMap.put(pk, bnd.getString("sdp.admin.orgrole.messages.failure.duplicateentry"));
                continue;
            }

            // tempDO tracks the accepted rows, so later duplicates within the same batch are
            // caught.
            tempDO.addRow(r);
        }

        // The flagged rows are removed from the caller's DataObject by RUMID.
        Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"), errorMap.keySet().toArray(), QueryConstants.IN);
        dobj.deleteRows("RoleToUserMapping", c);

        return errorMap;
    }

    /**
     * Autocomplete lookups by sType: 1 finds entities of type eType by name prefix, 2 active users
     * by first name with an optional email prefix, 3 users by email prefix, and 4 users by
     * landline prefix. Each match becomes {id, name} in entities, with association (site or email)
     * and the VIP flag where set below. Any other sType returns null.
     */
    public JSONObject searchAutoComplete(int sType,String eType,String partialText,int count){
        JSONObject result = null;
        logger.log(Level.FINE," in searchAutoComplete ");
        try{
            int countSoFar = 0;
            switch(sType){
            case 1: //main search
                 result = new JSONObject();
                 result.put("entities",new JSONArray());
                if(eType.equalsIgnoreCase("SITE")){
                    // Only an empty prefix offers the no-site entry -2, which is listed before the
                    // matching sites.
                    if(partialText.isEmpty()){
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", -2L);
                        innerJson.put("name", bnd.getString("sdp.admin.technician.addtechnician.nosite"));
                        result.append("entities",innerJson);
                    }
                    Map<Long,String> sites = ServiceDeskUtil.getInstance().getAllMatchingSites(true, count,partialText);
                    for(Long id:sites.keySet()){
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf(id));
                        innerJson.put("name", sites.get(id));
                        result.append("entities",innerJson);
                       
                    }
                   
                }
                else if(eType.equalsIgnoreCase("REGION")){
                    DataObject regionDO = getRegionDOFromCache();
                    Criteria c = new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), partialText, QueryConstants.STARTS_WITH,false);
                    Iterator it = null;
                    if(partialText !=null){
                        it = regionDO.getRows("RegionDefinition", c);
                    }
                    else{
                        it = regionDO.getRows("RegionDefinition");
                    }
                   
                    // The loop stops when countSoFar reaches count. A negative count is never
                    // reached, so every match is returned; a count of 0 returns none.
                    while(it.hasNext() && (countSoFar != count)){
                        Row r = (Row)it.next();
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("REGIONID")));
                        innerJson.put("name", r.get("REGIONNAME"));
                        result.append("entities",innerJson);
                        countSoFar += 1;
                    }
                }
                else if(eType.equalsIgnoreCase("DEPARTMENT")){
                   
                    DataObject departmentDO = ServiceDeskUtil.getInstance().getDepartmentDO();
                    // Department text may take the form "department, site". The appended suffix
                    // makes split(",")[1] exist, as in getUsersForRole.
                    partialText+=" , ";
                   
                    String deptText= partialText.split(",")[0].trim();
                    String siteText = partialText.split(",")[1].trim();
                   
                    Criteria c1 = null;
                   
                    c1 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), deptText, QueryConstants.STARTS_WITH,false);
                    if(!siteText.isEmpty()){
                        Long[] siteIds = getMatchingSiteIds(siteText);
                        c1 = c1.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"),siteIds,QueryConstants.IN));
                    }
                    Iterator it = null;
                    if(partialText !=null){
                        it = departmentDO.getRows("DepartmentDefinition", c1);
                    }
                    else{
                        it = departmentDO.getRows("DepartmentDefinition");
                    }
                   
                    while(it.hasNext() && (countSoFar != count)){
                        Row r = (Row)it.next();
                        String associatedSite = ServiceDeskUtil.getInstance().getSiteName((Long)r.get("SITEID"));
                        JSONObject innerJson = new JSONObject();
                        innerJson.put("id", String.valueOf((Long)r.get("DEPTID")));
                        innerJson.put("name", r.get("DEPTNAME"));
                        innerJson.put("association", associatedSite);
                        result.append("entities",innerJson);
                        countSoFar += 1;
                    }
                }
                break;
            case 2: //user search(only active users)
                result = new JSONObject();
                result.put("entities",new JSONArray());
                partialText+=" , ";
                String userText= partialText.split(",")[0].trim();
                String mailText = partialText.split(",")[1].trim();
               
                Criteria c1 = null;
               
                c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), userText, QueryConstants.STARTS_WITH,false);
                if(!mailText.isEmpty()){
                    Long[] userIds = getMatchingUserIds(mailText);
                    c1 = c1.and(new Criteria(Column.getColumn("AaaUser", "USER_ID"),userIds,QueryConstants.IN));
                }
                // getAaaUserDOWithCriteria adds the active-user and helpdesk filters and returns
                // up to count rows sorted by first name.
                DataObject dobj = getAaaUserDOWithCriteria(c1, count);
                if(dobj .containsTable("AaaUser")){
                    Iterator it = dobj.getRows("AaaUser");
                    while(it.hasNext()){
                        Row r  = (Row)it.next();
                        DataObject usrDO = ServiceDeskUtil.getInstance().getUserFromLRUCache((Long)r.get("USER_ID"));
                        // Users whose cached DataObject has no contact info are left out.
                        if(usrDO.containsTable("AaaContactInfo")){
                            JSONObject innerJson = new JSONObject();
                            innerJson.put("id", String.valueOf((Long)r.get("USER_ID")));
                            innerJson.put("name", (String)r.get("FIRST_NAME"));
                            innerJson.put("is_vip_user", usrDO.getFirstValue("SDUser", "ISVIPUSER"));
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
                Join j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);
                c1 =  new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), partialText, QueryConstants.STARTS_WITH,false);
                dobj = getContactInfoDOWithCriteria(c1, count);
               
                if(dobj.containsTable("AaaUserContactInfo")){
                    Iterator it = dobj.getRows("AaaContactInfo");
                    while(it.hasNext()){
                        Row rr  = (Row)it.next();
                        Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                        String email  = (String)rr.get("EMAILID");
                        // Contact rows without an email are skipped.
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
                 j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);
                c1 =  new Criteria(Column.getColumn("AaaContactInfo", "LANDLINE"), partialText, QueryConstants.STARTS_WITH,false);
                dobj = getContactInfoDOWithCriteria(c1, count);
                if(dobj.containsTable("AaaContactInfo")){
                    Iterator it = dobj.getRows("AaaContactInfo");
                    while(it.hasNext()){
                        Row rr  = (Row)it.next();
                        // The USER_ID comes from the linked AaaUserContactInfo row.
                        Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                        String phone  = (String)rr.get("LANDLINE");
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

    /**
     * Reads AaaContactInfo rows joined to their AaaUserContactInfo link, filtered by c when given
     * and limited to count rows when count is positive. Returns null when the query fails.
     */
    public DataObject getContactInfoDOWithCriteria(Criteria c,int count){
        logger.log(Level.FINE," in getContactInfoDOWithCriteria ");
        DataObject result = null;
        try{
            SelectQueryImpl sql = new SelectQueryImpl(new Table("AaaContactInfo"));
            Join j1 = new Join("AaaContactInfo","AaaUserContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);
            sql.addJoin(j1);
            if(c!=null){
                sql.setCriteria(c);
            }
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
     * Returns the users who hold roleId for the entity that matches the request's requester: their
     * department, their site (-2 when they have none), the region of their site, or -1 for ORG
     * roles. An unknown role gives an empty list.
     */
    public ArrayList<Long> getOrgRoleUserFor(Long reqId,Long roleId) throws Exception{
        logger.log(Level.FINE," in getOrgRoleUserFor with reqId "+reqId+" and roleId "+roleId);
        DataObject roleObj = getRoleDOFromCache();
        ArrayList<Long> approverList = new ArrayList<>();
        String entity = getEntityName(roleId);
        if(entity == null){ return approverList; }
        if(entity.equalsIgnoreCase("DEPARTMENT")){
            Long entityValue = DBUtilities.getInstance().getDepartmentOfRequester(reqId);
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),entityValue,QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("SITE")){
            Long siteId = ServiceDeskUtil.getInstance().getRequesterSite(reqId);
            // -1 from getRequesterSite means no site, which mappings store as -2.
            if(siteId==-1){siteId=-2L;};// if sites not associated.
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),siteId,QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("REGION")){
            Long regionId = getRegionIdFromSite(ServiceDeskUtil.getInstance().getRequesterSite(reqId));
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),regionId,QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        else if(entity.equalsIgnoreCase("ORG")){
            Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"),-1L,QueryConstants.EQUAL);
            Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
            Iterator it = roleObj.getRows("RoleToUserMapping",c1.and(c2));
            while(it.hasNext()){
                Row r = (Row)it.next();
                approverList.add((Long)r.get("USERID"));
            }
        }
        return approverList;
    }

   
    /**
     * Returns the region of the site from the cached site DataObject, or -1 when the site is
     * unknown or the lookup fails.
     */
    protected Long getRegionIdFromSite(Long siteId) {
        logger.log(Level.FINE," in getRegionIdFromSite "+siteId);
        try{
            DataObject siteDo = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
            if(siteDo.containsTable("SiteDefinition")){
                Criteria c = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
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
     * Groups every role by its type as orgroles: [{orgrole_type, orgrole_details: [{id, name,
     * description}]}], read from the cached role DataObject. Roles without a RoleDefinition row
     * are left out, and the order of types follows the HashMap.
     */
    public JSONObject getOrgRoleDropDownDefn() {
        logger.log(Level.FINE," in getOrgRoleDropDownDefn ");
        JSONObject result = new JSONObject();
        Map<String,JSONObject> defnMap = new HashMap<>();
        try{
            DataObject roleDO = getRoleDOFromCache();
            if(roleDO.containsTable("OrgRoles")){
               
                Iterator it = roleDO.getRows("OrgRoles");
                Join j = new Join("OrgRoles","RoleDefinition",new String[]{"ORGROLEID"},new String[]{"ROLEID"},Join.INNER_JOIN);
                while(it.hasNext()){
                    JSONObject roleDetail = new JSONObject();
                    Row rr= (Row)it.next();
                    Row r = roleDO.getRow("RoleDefinition", rr, j);
                    if(r!=null){
                        roleDetail.put("id", r.get("ROLEID"));
                        roleDetail.put("name", r.get("ROLENAME"));
                        roleDetail.put("description", rr.get("DESCRIPTION"));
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
     * Returns the cached DataObject of all RegionDefinition rows, stored under the key
     * RegionDefinition and loaded when missing or empty.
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

    /**
     * Returns active users (SDUser STATUS ACTIVE) with USER_ID above 2 that match c, sorted by
     * first name and limited to count. The MDHSettings user filter is added unless isMDHSetup is
     * true and the current user holds SDOrgAdmin; in that case the query runs through
     * getAllHelpdeskData instead.
     */
    public DataObject getAaaUserDOWithCriteria(Criteria c,int count) {
        DataObject userDO = null;
        logger.log(Level.FINE," in getAaaUserDOFromCache ");
        try {
            SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("AaaUser"));
            sql.addSelectColumn(Column.getColumn("AaaUser", "*"));
            Join j1 = new Join("AaaUser","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},Join.INNER_JOIN);
            sql.addJoin(j1);
            Criteria cri = new Criteria(Column.getColumn("AaaUser", "USER_ID"),Integer.valueOf(2),QueryConstants.GREATER_THAN);
            cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
            if (!MDHSettings.getInstance().isMDHSetup() || !(ServiceDeskUtil.getInstance().isUserContainsRole("SDOrgAdmin"))) {
                cri = cri.and(MDHSettings.getInstance().getUserCriteria("AaaUser"));
            }       
                   
            Range range= new Range(0,count);
            sql.setRange(range);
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
     * Returns the ids of cached sites whose name starts with siteText, or an empty array when none
     * match.
     */
    public Long[] getMatchingSiteIds(String siteText) throws Exception{
        logger.log(Level.FINE," in getMatchingSiteIds ");
        List<Long> siteIds = new ArrayList<Long>();
        DataObject siteDO = ServiceDeskUtil.getInstance().getAllSiteDoFromCache();
        Criteria c = new Criteria(Column.getColumn("SDOrganization", "NAME"),siteText,QueryConstants.STARTS_WITH,false);
        Iterator it = siteDO.getRows("SDOrganization",c);
        while(it.hasNext()){
            Row r = (Row)it.next();
            siteIds.add((Long)r.get("ORG_ID"));
        }
        return siteIds.toArray(new Long[siteIds.size()]);
    }

    /**
     * Returns the ids of users whose email starts with the given text. It passes count -1, so no
     * row limit is set.
     */
    public Long[] getMatchingUserIds(String email) throws Exception{
        logger.log(Level.FINE," in getMatchingUserIds ");
        List<Long> userIds = new ArrayList<Long>();
        Join j = new Join("AaaUserContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},Join.INNER_JOIN);
        Criteria c =  new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, QueryConstants.STARTS_WITH,false);
        DataObject dobj = getContactInfoDOWithCriteria(c, -1);
        if(dobj.containsTable("AaaContactInfo")){
            Iterator it = dobj.getRows("AaaContactInfo");
            while(it.hasNext()){
                Row rr  = (Row)it.next();
                Row r = dobj.getRow("AaaUserContactInfo", rr,j);
                if(r!=null){
                    Long id  = (Long)r.get("USER_ID");
                    userIds.add(id);
                }
            }
        }
        return userIds.toArray(new Long[userIds.size()]);
    }

    /**
     * Returns the ids of users holding roleId for any entity in sList, read from the cached
     * mappings. A user appears once per matching mapping, so the same id can repeat.
     */
    public Long[] getUsersAssociatedToEntity(Long roleId, Long[] sList) throws Exception{
        logger.log(Level.FINE," in getUsersAssociatedToEntity ");
        List<Long> userIds = new ArrayList<Long>();
        DataObject roleDO = getRoleDOFromCache();
        Criteria c1 = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"),roleId,QueryConstants.EQUAL);
        Criteria c2 = new Criteria(Column.getColumn("RoleToUserMapping", "ENTITYVALUE"), sList, QueryConstants.IN);
        Iterator it = roleDO.getRows("RoleToUserMapping",c1.and(c2));
        while(it.hasNext()){
            Row r = (Row)it.next();
            userIds.add((Long)r.get("USERID"));
        }
        return userIds.toArray(new Long[userIds.size()]);
    }

    /**
     * Returns the department id for a PortalDepartments CIID from the cached department
     * DataObject. It returns null when no row matches, because the lookup then fails into the
     * catch.
     */
    public Long getDeptIdFromCiid(Long ciid){
        logger.log(Level.FINE," in getDeptIdFromCiid ");
        try{
            DataObject deptDO = ServiceDeskUtil.getInstance().getDepartmentDO();
            Criteria c = new Criteria(Column.getColumn("PortalDepartments", "CIID"), ciid, QueryConstants.EQUAL);
            Row r = deptDO.getRow("PortalDepartments", c);
            return (Long)r.get("DEPTID");
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

        /**
         * Returns a Hashtable of region id to name, cached separately per flag under
         * REGION_DEFINITION_true or REGION_DEFINITION_false. With false, only regions whose
         * ISDELETED is false are kept.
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
                    sql.setCriteria(new Criteria(Column.getColumn("RegionDefinition","ISDELETED"),Boolean.FALSE,QueryConstants.EQUAL));
            } 
            DataObject dataObject = DataAccessUtil.getInstance().get(sql);
            Iterator iter = dataObject.getRows("RegionDefinition");
            regionHash = new Hashtable();
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                regionHash.put(row.get("REGIONID"),row.get("REGIONNAME"));
            }
            CacheUtil.addToCache("REGION_DEFINITION_"+selectAll, regionHash, tableNames);
        }
        logger.log(Level.FINE, " RegionDefinition : " + regionHash);
        return regionHash;
    }

    /**
     * Maps role symbol (ORGROLENAME, for example $SITE_MANAGER$) to id, read from the role cache
     * and built fresh on each call.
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

  /**
   *
   * @return all role id vs name mapping, including Dept Head and Reporting To.
   */

  public Map<Long, String> getAllRoleIDVsNameMap() {
    // Maps id to symbol for every role, cached under ORG_ROLES_ID_NAME_MAP. Ids 1 and 2 are always
    // put as $DEPT_HEAD$ and $REPORTING_TO$ after the stored roles, so they replace any stored
    // role with those ids.
    Map<Long, String> rolesMap = null;
    // A failed cache read leaves rolesMap null, and the map is rebuilt.
    try { rolesMap = (HashMap) CacheUtil.getFromCache("ORG_ROLES_ID_NAME_MAP"); } catch (Exception e) { e.printStackTrace(); }
    if (rolesMap == null) {
      rolesMap = new HashMap<>();
      DataObject dobj = this.getRoleDOFromCache();
      try {
        if (dobj.containsTable("OrgRoles")) {
          Iterator it = dobj.getRows("OrgRoles");
          while (it.hasNext()) {
            Row r = (Row) it.next();
            rolesMap.put((Long) r.get("ORGROLEID"), (String) r.get("ORGROLENAME"));
          }
        }
        rolesMap.put(1L, "$DEPT_HEAD$");
        rolesMap.put(2L, "$REPORTING_TO$");
        ArrayList tableNames = new ArrayList();
        tableNames.add("OrgRoles");
        tableNames.add("RoleDefinition");
        CacheUtil.addToCache("ORG_ROLES_ID_NAME_MAP", rolesMap, tableNames);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return rolesMap;
  }

  /**
   * Deleting entity roles
   *
   * @param eid
   * @param entity
   */
  public void deleteEntityRoles(Long eid, String entity) {
    // Collects, from the cached mappings, the roles of the given type whose ENTITYVALUE equals
    // eid, and deletes them by RUMID in one call. Nothing is deleted when none match.
    List<Long> pks = new ArrayList<Long>();
    try {
      Join j1 = new Join("RoleToUserMapping", "OrgRoles", new String[] {"ROLEID"},
        new String[] {"ORGROLEID"}, Join.INNER_JOIN);
      Criteria crit = new Criteria(Column.getColumn("OrgRoles", "ASSOCIATEDENTITY"), entity,
        QueryConstants.EQUAL);
      DataObject dataObject = getRoleDOFromCache();
      Iterator it = dataObject.getRows("RoleToUserMapping", crit, j1);
      while (it.hasNext()) {
        Row r = (Row) it.next();
        Long id = (Long) r.get("ENTITYVALUE");
        // The values are compared as longs, since == on boxed Long objects compares references.
        if (id.longValue() == eid.longValue()) {
          pks.add((Long) r.get("RUMID"));
        }
      }
      if (pks.size() != 0) {
        crit = new Criteria(Column.getColumn("RoleToUserMapping", "RUMID"),
          pks.toArray(new Long[pks.size()]), QueryConstants.IN);
        ResourcesUtil.getInstance().delete(crit);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delete role to user mapping on department basis.
   * @param deptId
   */
  public void deleteDeptRoles(Long deptId) {
    deleteEntityRoles(deptId, "DEPARTMENT");
  }

  /**
   * Delete role to user mapping on sites basis.
   * @param siteId
   */
  public void deleteSiteRoles(Long siteId) {
    deleteEntityRoles(siteId, "SITE");
  }

  /**
   * Delete role to user mapping on region basis.
   * @param regionId
   */
  public void deleteRegionRoles(Long regionId) {
    deleteEntityRoles(regionId, "REGION");
  }

  /**
   * Delete org roles of user, used in deleting a user.
   * @param userIds
   */
  public void deleteUserRoles(Long[] userIds) {
    // Deletes every mapping of the given users, whatever role or entity.
    try {
      Criteria crit = new Criteria(Column.getColumn("RoleToUserMapping", "USERID"),
        userIds, QueryConstants.IN);
      ResourcesUtil.getInstance().delete(crit);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delete the role to user mappings of a support group, used when the group goes with its site.
   * @param queueId
   */
  public void handleGroupRoleAssociationDeletion(Long queueId) {
    try {
      // Deletes the QueueRoleToUserMapping rows of the queue; RoleToUserMapping is not touched.
      ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("QueueRoleToUserMapping", "QUEUEID"), queueId, QueryConstants.EQUAL));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Checks whether the given user is mapped to the given org role.
   * @param userId
   * @param roleId
   * @return
   */
  public boolean isUserInOrgRole(Long userId, Long roleId) {
    // True when the cached mappings hold any row for this user and role, for any entity. A lookup
    // error gives false.
    DataObject roleDO = this.getRoleDOFromCache();
    Criteria c = new Criteria(Column.getColumn("RoleToUserMapping", "ROLEID"), roleId,
      QueryConstants.EQUAL);
    c = c.and(new Criteria(Column.getColumn("RoleToUserMapping", "USERID"), userId,
      QueryConstants.EQUAL));
    try {
      Row r = roleDO.getRow("RoleToUserMapping", c);
      if (r == null) {
        return false;
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Search for orgroles with given search text.
   * @param sText
   * @param limit
   * @param includeDefaultRole
   * @return
   */
  public JSONObject searchOrgRoles(String sText, Long limit, Boolean includeDefaultRole) {
    // Returns orgroles: [{id, name}] for roles whose name starts with sText, up to limit (100 when
    // limit is null or negative). When asked, the list is led by the $DEPT_HEAD$ role if its
    // symbol contains the lower-cased text, for example "head" or an empty string.
    JSONObject result = new JSONObject();
    if (limit == null || limit < 0) {
      limit = 100L;
    }
    try {
      Long counter = 0L;
      JSONArray innerArr = new JSONArray();
      // includeDefaultRole is unboxed here, so it must not be null.
      if (includeDefaultRole) {
        if ("$dept_head$".contains(sText.toLowerCase())) {
          try {
            // The $DEPT_HEAD$ id is queried from the database once and then reused from the field.
            if (deptHeadRoleId == null) {
              SelectQuery sq = null;
              sq = new SelectQueryImpl(Table.getTable("OrgRoles"));
              sq.addSelectColumn(Column.getColumn("OrgRoles", "*"));
              Criteria cri = new Criteria(Column.getColumn("OrgRoles", "ORGROLENAME"),
                "$DEPT_HEAD$", QueryConstants.EQUAL, false);
              sq.setCriteria(cri);
              sq.addSortColumn(
                new SortColumn(Column.getColumn("OrgRoles", "ORGROLENAME"), Boolean.TRUE));
              DataObject orgRoleDObj =
                DataAccessUtil.getInstance().get(sq);
              Row roleRow = orgRoleDObj.getRow("OrgRoles");
              if (roleRow != null) {
                deptHeadRoleId = (Long) roleRow.get("ORGROLEID");
              }
            }
            if (deptHeadRoleId != null) {
              JSONObject innerJson = new JSONObject();
              innerJson.put("id", deptHeadRoleId);
              innerJson.put("name", "$DEPT_HEAD$");
              innerArr.put(innerJson);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      }
      DataObject roleDO = this.getRoleDOFromCache();
      Criteria c = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"), sText, QueryConstants.STARTS_WITH, false);
      Iterator it = roleDO.getRows("RoleDefinition", c);
      // The $DEPT_HEAD$ entry, when added, does not count toward limit.
      while (it.hasNext() && counter < limit) {
        Row r = (Row) it.next();
        JSONObject innerJson = new JSONObject();
        innerJson.put("id", r.get("ROLEID"));
        innerJson.put("name", r.get("ROLENAME"));
        innerArr.put(innerJson);
        counter++;
      }
      result.put("orgroles", innerArr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Utility to get all users mapped to given ServiceDesk Specific Role Name.
   * @param roleName
   * @param excludeUserID
   * @return
   * @throws Exception
   */
  public ArrayList<Long> getAllUserForRole(ArrayList<String> roleName,
    ArrayList<Long> excludeUserID) throws Exception {
    // Returns the ids of users whose login accounts hold any of the named roles through
    // SDAuthorizedRole, leaving out the ids in excludeUserID; excludeUserID must not be null.
    ArrayList<Long> userIDforRole = new ArrayList<Long>();
    SelectQuery sqlImpl = null;
    sqlImpl = new SelectQueryImpl(Table.getTable("AaaLogin"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaAccount", "LOGIN_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaAccount", "ACCOUNT_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "ACCOUNT_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "ROLE_ID"));
    sqlImpl.addSelectColumn(Column.getColumn("SDAuthorizedRole", "SDROLEID"));
    sqlImpl.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));

    Criteria crit = new Criteria(Column.getColumn("AaaRole", "NAME"), roleName.toArray(),
      QueryConstants.IN);
    // The NOT_IN filter is added only for a non-empty list.
    if (excludeUserID.size() > 0) {
      crit = crit.and(new Criteria(Column.getColumn("AaaLogin", "USER_ID"),
        excludeUserID.toArray(), QueryConstants.NOT_IN));
    }
    sqlImpl.setCriteria(crit);

    Join j = new Join("AaaLogin", "AaaAccount", new String[] {"LOGIN_ID"},
      new String[] {"LOGIN_ID"}, Join.LEFT_JOIN);
    sqlImpl.addJoin(j);
    Join j1 = new Join("AaaAccount", "SDAuthorizedRole", new String[] {"ACCOUNT_ID"},
      new String[] {"ACCOUNT_ID"}, Join.LEFT_JOIN);
    sqlImpl.addJoin(j1);
    Join j2 = new Join("SDAuthorizedRole", "AaaRole", new String[] {"ROLE_ID"},
      new String[] {"ROLE_ID"}, Join.LEFT_JOIN);
    sqlImpl.addJoin(j2);
    logger.log(Level.FINE,
      "select query is ++ debug servlet " + RelationalAPI.getInstance().getSelectSQL(sqlImpl));
    DataObject adminRoleUsersDO = DataAccessUtil.getInstance().get(sqlImpl);
    if (adminRoleUsersDO.containsTable("AaaLogin")) {
      Iterator it = adminRoleUsersDO.getRows("AaaLogin");
      while (it.hasNext()) {
        Row useridRow = (Row) it.next();
        userIDforRole.add((Long) useridRow.get("USER_ID"));
      }
    }
    return userIDforRole;
  }

  /**
   * Builds a query for every mapping with its user's id, first name, email and department name.
   * Left joins keep mappings whose user lacks contact or department rows.
   */
  private SelectQuery getQueryForOrgroleUsers() {
    SelectQuery sql = new SelectQueryImpl(Table.getTable("RoleToUserMapping"));
    Join userJoin = new Join("RoleToUserMapping", "AaaUser", new String[] {"USERID"},
      new String[] {"USER_ID"}, Join.LEFT_JOIN);
    Join userContactJoin = new Join("AaaUser", "AaaUserContactInfo", new String[] {"USER_ID"},
      new String[] {"USER_ID"}, Join.LEFT_JOIN);
    Join contactJoin = new Join("AaaUserContactInfo", "AaaContactInfo",
      new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, Join.LEFT_JOIN);
    Join userDeptJoin = new Join("AaaUser", "UserDepartment", new String[] {"USER_ID"},
      new String[] {"USERID"}, Join.LEFT_JOIN);
    Join deptJoin = new Join("UserDepartment", "DepartmentDefinition", new String[] {"DEPTID"},
      new String[] {"DEPTID"}, Join.LEFT_JOIN);
    sql.addJoin(userJoin);
    sql.addJoin(userContactJoin);
    sql.addJoin(contactJoin);
    sql.addJoin(userDeptJoin);
    sql.addJoin(deptJoin);
    sql.addSelectColumn(Column.getColumn("RoleToUserMapping", "*"));
    sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
    sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
    sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
    sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
    sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
    sql.addSelectColumn(Column.getColumn("UserDepartment", "*"));
    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTID"));
    sql.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
    return sql;
  }

  /**
   * Retrieves all associated users of all org roles.
   * <br>Ex: orgroleid -> entityvalue(ID of department/site) -> users arr.
   * @return
   * @throws Exception
   */
  public Map<Long, Map<Long, List<Map<String, Object>>>> getAssociatedUsersForOrgRoles()
    throws Exception {
    // Builds and caches, under ORG_ROLES_ASSOCIATED_USERS, a map of role id -> entity value ->
    // list of user detail maps (USER_ID, FIRST_NAME, EMAILID, DEPTNAME) from one query over all
    // mappings. Each user's detail map is built once and shared by every list that holds that
    // user.
    List<String> cachedTables = new ArrayList<>(6);
    cachedTables.add("RoleToUserMapping");
    cachedTables.add("AaaUser");
    cachedTables.add("AaaUserContactInfo");
    cachedTables.add("AaaContactInfo");
    cachedTables.add("UserDepartment");
    cachedTables.add("DepartmentDefinition");

    Map<Long, Map<Long, List<Map<String, Object>>>> orgRoleUsers =
      (Map) CacheUtil.getFromCache("ORG_ROLES_ASSOCIATED_USERS", null, cachedTables, false);
    if (orgRoleUsers == null) {
      long start = System.currentTimeMillis();
      Connection conn = null;
      DataSet orgRoleUsersDS = null;
      try {
        Map<Long, Map<String, Object>> availableUsers = new HashMap<>();
        orgRoleUsers = new HashMap<>();
        conn = DBUtilities.getInstance()
          .getConnection("Build up associated users of org roles and their details cache");
        SelectQuery query = getQueryForOrgroleUsers();
        MDHSettings.getInstance().updateHelpdeskCriteria(query);
        orgRoleUsersDS = RelationalAPI.getInstance().executeQuery(query, conn);
        while (orgRoleUsersDS.next()) {
          Long roleId = orgRoleUsersDS.getAsLong("ROLEID");
          Long entityValue = orgRoleUsersDS.getAsLong("ENTITYVALUE");
          Long userId = orgRoleUsersDS.getAsLong("USERID");
          // A user's details come from the first result row seen for that user; later rows reuse
          // the same map.
          Map<String, Object> userDetails = availableUsers.get(userId);
          if (userDetails == null) {
            userDetails = new HashMap<>();
            Object userName = orgRoleUsersDS.getValue("FIRST_NAME");
            Object email = orgRoleUsersDS.getValue("EMAILID");
            Object deptName = orgRoleUsersDS.getValue("DEPTNAME");

            userDetails.put("USER_ID", userId);
            userDetails.put("FIRST_NAME", userName);
            userDetails.put("EMAILID", email);
            userDetails.put("DEPTNAME", deptName);
            availableUsers.put(userId, userDetails);
          }
          Map<Long, List<Map<String, Object>>> associatedEntityMap = orgRoleUsers.get(roleId);
          if (associatedEntityMap == null) {
            associatedEntityMap = new HashMap<>();
            orgRoleUsers.put(roleId, associatedEntityMap);
          }
          List<Map<String, Object>> usersArr = associatedEntityMap.get(entityValue);
          if (usersArr == null) {
            usersArr = new ArrayList<>();
            associatedEntityMap.put(entityValue, usersArr);
          }
          usersArr.add(userDetails);
        }
        // Only the outer map is wrapped read-only; the inner maps and lists stay modifiable.
        orgRoleUsers = Collections.unmodifiableMap(orgRoleUsers);
        CacheUtil.addToCache("ORG_ROLES_ASSOCIATED_USERS", orgRoleUsers, cachedTables);
      } finally {
        DBUtilities.closeQuietly(orgRoleUsersDS);
        DBUtilities.closeQuietly(conn);
      }
      // The build time in milliseconds is logged at WARNING.
      logger.log(Level.WARNING, "Time taken to build up ORG_ROLES_ASSOCIATED_USERS cache : "
        + (System.currentTimeMillis() - start) + " ms");
    }
    return orgRoleUsers;
  }

  /**
   * Gets list of users associated to given org role ID and associated entity. <br>
   * <br>
   * If <li><b>ORG</b> given, <br>
   * org-wide users would be returned (entity value -1).
   * </li> <br>
   * If <li><b>SITE</b> given, <br>
   * All users associated to the requester site would be returned. <br>
   * If requester site is null, users mapped to entity value -2 would be returned.</li>
   * <br>
   * If <li><b>DEPARTMENT</b> or <b>REGION</b> given, <br>
   * users associated to the requester's department or the region of the requester's site
   * would be returned.</li>
   * <br>
   * <br>
   * In case of Dept Head/Reporting to, the details of the requester's department head or
   * reporting-to user respectively would be returned
   *
   * @param orgRoleId ID of org role
   * @param orgRoleName name of org role(a key would be provided for Dept Head/Reporting to)
   * @param associatedEntity DEPARTMENT/SITE/REGION/ORG
   * @param requesterId requester id
   * @return array of user details
   * @throws Exception
   */
  public List<Map<String, Object>> getAssociatedUsers(Long orgRoleId, String orgRoleName,
    String associatedEntity, Long requesterId) throws Exception {
    UserAdminUtil userAdminUtil = UserAdminUtil.getInstance();
    List<Map<String, Object>> userDetailsArr = null;
    if (!"$DEPT_HEAD$".equals(orgRoleName) && !"$REPORTING_TO$".equals(orgRoleName)) {
      Map<Long, Map<Long, List<Map<String, Object>>>> orgRoleUsers = getAssociatedUsersForOrgRoles();
      if (orgRoleUsers.containsKey(orgRoleId)) {
        Long entityValue = null;
        if ("DEPARTMENT".equalsIgnoreCase(associatedEntity)) {
          entityValue = userAdminUtil.getUserDepartment(requesterId);
        } else if ("SITE".equalsIgnoreCase(associatedEntity)) {
          entityValue = userAdminUtil.getUserSite(requesterId);
          if (entityValue == null) {
            entityValue = -2L;
          }
        }
        else if ("REGION".equalsIgnoreCase(associatedEntity)) {
          Long userSiteId = userAdminUtil.getUserSite(requesterId);
          entityValue = getRegionIdFromSite(userSiteId);
        } else if ("ORG".equalsIgnoreCase(associatedEntity)) {
          entityValue = -1L;
        }
        // Returns null when the role has no users for the resolved entity value, and also when the
        // role is absent from the map, through the null at the end. Example: a SITE role and a
        // requester with no site look up entity -2.
        return orgRoleUsers.get(orgRoleId).get(entityValue);
      }
    } else { // in case of dept head/reporting to
      Long orgRoleUserId = null;
      if ("$DEPT_HEAD$".equals(orgRoleName)) {
        orgRoleUserId = userAdminUtil.getUserDepartmentHead(requesterId);
      } else {
        orgRoleUserId = userAdminUtil.getReportingTo(requesterId);
      }
      // When getUserDetails gives null, the returned list stays null.
      Map<String, Object> userDetails = userAdminUtil.getUserDetails(orgRoleUserId);
      if (userDetails != null) {
        userDetailsArr = new ArrayList<>();
        userDetailsArr.add(userDetails);
      }
    }
    return userDetailsArr;
  }

  /**
   * Return org role id if exist.
   *
   * @param orgRoleName
   * @return
   * @throws Exception
   */
  public Long getOrgRoleId(String orgRoleName) throws Exception {
    // The display names Dept Head and Reporting To map to the reserved ids 1 and 2 before the
    // cache is read. Other names are matched against ROLENAME, and null is returned when none
    // matches.
    if ("Dept Head".equalsIgnoreCase(orgRoleName))
      return 1L;
    if ("Reporting To".equalsIgnoreCase(orgRoleName))
      return 2L;
    final DataObject roleDO = this.getRoleDOFromCache();
    final Criteria roleCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLENAME"),
      orgRoleName, QueryConstants.EQUAL, false);
    final Row orgRoleRow = roleDO.getRow("RoleDefinition", roleCrit);
    if (orgRoleRow != null) {
      return (Long) orgRoleRow.get("ROLEID");
    }
    return null;
  }

  /**
   * Returns the id and name of the given org role for API responses.
   *
   * @param orgRoleId
   * @param selectAll
   * @return
   * @throws Exception
   */
  public JSONObject getTrimmedOrgRoleForAPI(Long orgRoleId, Boolean selectAll) throws Exception {
    JSONObject orgRoleJSON = null;
    if (orgRoleId != null) {
      // The reserved ids 1 and 2 get fixed names without a cache lookup.
      if (orgRoleId.longValue() == 1L) {
        orgRoleJSON = new JSONObject().put("id", "1").put("name",
            "depthead");
      } else if (orgRoleId.longValue() == 2L) {
        orgRoleJSON = new JSONObject().put("id", "2").put("name",
            "reportingto");
      } else {
        final DataObject roleDO = this.getRoleDOFromCache();
        final Criteria roleCrit = new Criteria(Column.getColumn("RoleDefinition", "ROLEID"),
          orgRoleId, QueryConstants.EQUAL, false);
        final Row orgRoleRow = roleDO.getRow("RoleDefinition", roleCrit);
        if (orgRoleRow != null) {
          // ROLEID is returned as a string, and the caller parses it back.
          orgRoleJSON = new JSONObject().put("id", orgRoleRow.get("ROLEID").toString()).put("name",
            orgRoleRow.get("ROLENAME".toString()));
        }
      }
    }
    return orgRoleJSON;
  }

  /**
   * Looks up the org role by 'id' or 'name' in the given org role JSON and returns its org role ID.
   *
   * @param orgJson the org JsonObject
   * @return orgRoleID
   */
  public Long validateAndGetOrgRoleId(JSONObject orgJson) throws Exception {
    // id is used before name when both are present. optLong gives 0 for a non-numeric id, which
    // finds no role, so null is returned.
    if (orgJson.has("id")) {
      JSONObject orgRoleJson = this.getTrimmedOrgRoleForAPI(orgJson.optLong("id"), Boolean.FALSE);
      if (orgRoleJson != null) {
        return Long.valueOf(orgRoleJson.getString("id"));
      }
    } else if (orgJson.has("name")) {
      return this.getOrgRoleId(orgJson.getString("name"));
    }
    return null;
  }

  /** Names of the roles given to the user's login and of every role they imply (AaaImpliedRole, followed through). */
  public ArrayList<String> getImpliedRolesForUserId(Long userId) throws Exception {
    // First collects the directly granted role ids, then follows AaaImpliedRole level by level,
    // each round querying the implications of ids found in the previous round. Example: A implies
    // B and B implies A; round one adds B, round two finds A already present, and the loop stops.
    SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
    sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
    sq.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
    sq.addSelectColumn(Column.getColumn("AaaAuthorizedRole", "*"));
    sq.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL));
    Set<Long> roleIds = new HashSet<Long>();
    Iterator it = DataAccessUtil.getInstance().get(sq).getRows("AaaAuthorizedRole");
    while (it.hasNext()) {
      roleIds.add((Long) ((Row) it.next()).get("ROLE_ID"));
    }
    Set<Long> pending = new HashSet<Long>(roleIds);
    while (!pending.isEmpty()) {
      Iterator implied = DataAccessUtil.getInstance().get("AaaImpliedRole", new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"), pending.toArray(), QueryConstants.IN)).getRows("AaaImpliedRole");
      pending = new HashSet<Long>();
      while (implied.hasNext()) {
        Long id = (Long) ((Row) implied.next()).get("IMPLIEDROLE_ID");
        // Set.add returns false for ids already known, so cycles of implied roles end the loop.
        if (roleIds.add(id)) {
          pending.add(id);
        }
      }
    }
    ArrayList<String> names = new ArrayList<String>();
    // An empty set skips the name query and returns an empty list.
    if (!roleIds.isEmpty()) {
      Iterator roles = DataAccessUtil.getInstance().get("AaaRole", new Criteria(Column.getColumn("AaaRole", "ROLE_ID"), roleIds.toArray(), QueryConstants.IN)).getRows("AaaRole");
      while (roles.hasNext()) {
        names.add((String) ((Row) roles.next()).get("NAME"));
      }
    }
    return names;
  }
}

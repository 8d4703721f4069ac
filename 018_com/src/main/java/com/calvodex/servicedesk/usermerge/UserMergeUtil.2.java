package com.calvodex.servicedesk.usermerge;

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
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.util.CacheUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the list-view queries and UI metadata for merging duplicate users. USERDATA_KEYS,
 * userData_Headers and userData_ColumnMaxLen are parallel arrays: index i of each describes one
 * column. USERDATA_KEYMAPPING maps a Column's string form to that index.
 */
public class UserMergeUtil {

    private static Logger logger = Logger.getLogger(UserMergeUtil.class.getName());
    private static final String[] USERDATA_KEYS;
    private static Integer[] userData_ColumnMaxLen;

    private static String[] userData_Headers;
    private static final Map<String, Integer> USERDATA_KEYMAPPING;

    public SelectQuery getUserMergeListViewQuery(Criteria crit) throws Exception {
        // A null criteria returns null instead of an unfiltered query.
        if (crit == null) {
            return null;
        }
        SelectQuery sql = null;
        SelectQuery sql2 = null;
        try {
            sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_LISTVIEW_QUERY");
            if (sql == null) {
                sql2 = new SelectQueryImpl(Table.getTable("AaaUser"));

                Join join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
                sql2.addJoin(join);
                join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, 2);
                sql2.addJoin(join);
                join = new Join("SDUser", "DomainInfo", new String[]{"DOMAIN_ID"}, new String[]{"DOMAINID"}, 1);
                sql2.addJoin(join);
                join = new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                sql2.addJoin(join);
                join = new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
                sql2.addJoin(join);
                join = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 1);
                sql2.addJoin(join);
                join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                sql2.addJoin(join);
                join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1);
                sql2.addJoin(join);

                Criteria cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
                sql2.setCriteria(cr);

                sql2.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
                sql2.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "FIRSTNAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "MIDDLENAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "LASTNAME"));
                sql2.addSelectColumn(Column.getColumn("SDUser", "CIID"));
                sql2.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
                sql2.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
                sql2.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINNAME"));
                sql2.addSelectColumn(Column.getColumn("DepartmentDefinition", "DEPTNAME"));
                CacheUtil.addToCache("USERMERGE_LISTVIEW_QUERY", sql2, null);
                // The cache keeps sql2 as a template and the caller gets a clone, so criteria
                // added below never leak into later calls.
                sql = (SelectQuery) sql2.clone();
            } else {
                // A cached template must be cloned before it is changed; otherwise each call would
                // AND its criteria onto the shared object.
                sql = (SelectQuery) sql.clone();
            }
            // getCriteria() is never null here, because every template carries the ACTIVE status
            // criterion.
            sql.setCriteria(sql.getCriteria().and(crit));
            return sql;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception which generating base query : {0}", e);
            return null;
        }
    }

    public SelectQuery setCustomCriteria(SelectQuery sq, JSONObject selFilter, String searchValue) {
        try {
            // "criteria" is a numeric string: 0 groups by login name, 1 by e-mail. Any other value
            // leaves crit null.
            int groupByClause = Integer.parseInt((String) selFilter.get("criteria"));
            Criteria criteria = sq.getCriteria();
            int compare = 2;
            // The search text is wrapped in '*' on both sides, e.g. "ann" becomes "*ann*".
            String value = "*" + searchValue + "*";
            Criteria crit = null;
            if (groupByClause == 0) {
                crit = new Criteria(Column.getColumn("AaaLogin", "NAME"), value, compare, false);
            } else if (groupByClause == 1) {
                crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), value, compare, false);
            }
            if (criteria != null) {
                criteria = criteria.and(crit);
            } else {
                criteria = crit;
            }
            sq.setCriteria(criteria);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to set custom sort : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return sq;
    }

    public SelectQuery setCustomSort(SelectQuery sq, JSONObject selFilter, boolean isAscending, boolean includeDomainSort) {
        try {
            int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
            // Remove pre-existing sort columns
            List sortColumns = sq.getSortColumns();
            for (int i = 0; i < sortColumns.size(); i++) {
                sq.removeSortColumn(0);
            }
            // Old sort columns are cleared first so that the grouping column becomes the primary
            // sort. The domain name is only a secondary sort and is always ascending.
            switch (groupByChoice) {
                case 0:
                    sq.addSortColumn(new SortColumn(Column.getColumn("AaaLogin", "NAME"), isAscending));
                    if (includeDomainSort) {
                        sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                    }
                    break;
                case 1:
                    sq.addSortColumn(new SortColumn(Column.getColumn("AaaContactInfo", "EMAILID"), isAscending));
                    if (includeDomainSort) {
                        sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                    }
                    break;
                default:
                    logger.log(Level.INFO, "Incorrect filter value. Hence not applying custom sort.");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to set custom sort : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return sq;
    }

    private Criteria getDomainIdCriteria(String domain1, String domain2) {
        Criteria cr = null;
        try {
            // "None" stands for "no domain". The match is then on a null DOMAIN_ID or the other
            // side's domain; otherwise it is on either of the two domain ids. On any exception
            // null is returned and callers skip the domain filter.
            if ("None".equals(domain1) || "None".equals(domain2)) {
                String domain = "None".equals(domain1) ? domain2 : domain1;
                // Users without a domain are matched along with the selected one
                cr = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), null, QueryConstants.EQUAL);
                cr = cr.or(new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), Long.valueOf(getDomainId(domain)), QueryConstants.EQUAL));
            } else {
                Long[] domainList = new Long[2];
                domainList[0] = getDomainId(domain1);
                domainList[1] = getDomainId(domain2);
                cr = new Criteria(Column.getColumn("SDUser", "DOMAIN_ID"), domainList, QueryConstants.IN);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to fetch domainCriteria : {0}", e.getMessage());
            logger.log(Level.SEVERE, "", e.fillInStackTrace());
        }
        return cr;
    }

    public SelectQuery getUserMergeListViewQueryForMergeView(JSONObject selFilter) throws Exception {

        JSONObject domainChoice = (JSONObject) selFilter.get("domainOptions");
        Criteria cr = getDomainIdCriteria((String) domainChoice.get("domain1"), (String) domainChoice.get("domain2"));
        SelectQuery sq = getUserMergeListViewQuery(cr);
        sq.setRange(new Range(1, 0));
        return setDefaultSort(sq, selFilter);
    }

    private SelectQuery setDefaultSort(SelectQuery sq, JSONObject selFilter) throws Exception {
        int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
        SortColumn sc = null;
        switch (groupByChoice) {
            case 0:
                sc = new SortColumn(Column.getColumn("AaaLogin", "NAME"), true);
                sq.addSortColumn(sc);
                sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                break;
            case 1:
                sc = new SortColumn(Column.getColumn("AaaContactInfo", "EMAILID"), true);
                sq.addSortColumn(sc);
                sq.addSortColumn(new SortColumn(Column.getColumn("DomainInfo", "DOMAINNAME"), true));
                break;
            default:
                logger.log(Level.INFO, "Incorrect filter value. Hence not applying any sort.");
                break;
        }
        return sq;
    }

    public SelectQuery getUserMergeListViewDuplicateQuery(JSONObject selFilter) {
        try {
            int groupByChoice = Integer.parseInt((String) selFilter.get("criteria"));
            JSONObject domainChoice = (JSONObject) selFilter.get("domainOptions");
            String domain1 = (String) domainChoice.get("domain1");
            String domain2 = (String) domainChoice.get("domain2");
            boolean isNullDomainSelected = (domain1.equals("None") || domain2.equals("None")) ? true : false;
            
            SelectQuery sql = null;
            SelectQuery sql2 = null;
            Criteria cr = null;
            GroupByClause gbc = null;
            Join join = null;

            List groupByList = new ArrayList(1);

            switch (groupByChoice) {

                case 0:
                    sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_DUPLICATE_QUERY_LOGINNAME");
                    if (sql == null) {
                        sql2 = new SelectQueryImpl(Table.getTable("AaaLogin"));

                        join = new Join("AaaLogin", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, 2);
                        sql2.addJoin(join);

                        sql2.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

                        Column c = new Column("AaaLogin", "NAME").count();
                        groupByList.add(Column.getColumn("AaaLogin", "NAME"));
                        // HAVING COUNT = 2 keeps only names found exactly twice: a name shared by
                        // three active users yields no row at all. The pairing loop in
                        // constructListViewObject relies on this.
                        gbc = new GroupByClause(groupByList, (new Criteria(c, 2, QueryConstants.EQUAL)));
                        sql2.setGroupByClause(gbc);
                        cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
                        sql2.setCriteria(cr);

                        CacheUtil.addToCache("USERMERGE_DUPLICATE_QUERY_LOGINNAME", sql2, null);
                        sql = (SelectQuery) sql2.clone();
                    } else {
                        sql = (SelectQuery) sql.clone();
                    }
                    Criteria domainCr = getDomainIdCriteria(domain1, domain2);
                    if (domainCr != null) {
                        // The domain filter is added per call after cloning, since the cached
                        // template only holds the status criterion.
                        sql.setCriteria(sql.getCriteria().and(domainCr));
                    }
                    break;

                case 1:
                    sql = (SelectQuery) CacheUtil.getFromCache("USERMERGE_DUPLICATE_QUERY_EMAIL");
                    if (sql == null) {
                        sql2 = new SelectQueryImpl(Table.getTable("AaaUser"));

                        join = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("SDUser", "Requester", new String[]{"CIID"}, new String[]{"CIID"}, 2);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
                        sql2.addJoin(join);
                        join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 1);
                        sql2.addJoin(join);

                        sql2.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

                        cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);

                        // Empty and null e-mail addresses are both excluded so that users without
                        // an address are not grouped as duplicates of each other.
                        Criteria c2 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), "", QueryConstants.NOT_EQUAL);
                        c2 = c2.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), null, QueryConstants.NOT_EQUAL));
                        cr = cr.and(c2);
                        sql2.setCriteria(cr);

                        CacheUtil.addToCache("USERMERGE_DUPLICATE_QUERY_EMAIL", sql2, null);
                        sql = (SelectQuery) sql2.clone();
                    } else {
                        sql = (SelectQuery) sql.clone();
                    }

                    // The group-by is built on the clone for each call and not cached, because the
                    // required domain count depends on the domain choice in this request.
                    int groupByDomainCount = isNullDomainSelected ? 1 : 2;
                    Column c = new Column("AaaContactInfo", "EMAILID").count();
                    Criteria gbCr = new Criteria(c, 2, QueryConstants.EQUAL);
                    // COUNT(DISTINCT) ignores NULL, so a user with no domain adds nothing here.
                    // With "None" selected, a pair made of one domainless user and one user in the
                    // chosen domain counts 1 distinct domain; with two real domains, 2 is
                    // required, so both users of a pair in the same domain are left out.
                    c = new Column("SDUser", "DOMAIN_ID").distinct().count();
                    gbCr = gbCr.and(new Criteria(c, groupByDomainCount, QueryConstants.EQUAL));
                    groupByList.add(Column.getColumn("AaaContactInfo", "EMAILID"));
                    gbc = new GroupByClause(groupByList, gbCr);
                    sql.setGroupByClause(gbc);
                    domainCr = getDomainIdCriteria(domain1, domain2);
                    if(domainCr != null){
                        sql.setCriteria(sql.getCriteria().and(domainCr));
                    }
                    break;

                default:
                    // Any choice other than 0 or 1 ends up in the catch below and returns null.
                    throw new Exception("Incorrect filter choice");
            }
            sql.setRange(new Range(1, 0));
            return sql;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while constructing secondary query : {0}", e);
            return null;
        }
    }

    public ArrayList getUserMergeListViewHeaders(JSONObject selFilter) throws Exception {
        ArrayList<String> selColumnsList = new ArrayList<String>();
        // The static header array is copied so the suffixes added below do not pile up across
        // calls.
        String[] userMergeHeaders = Arrays.copyOf(userData_Headers, userData_Headers.length);
        int groupByChoice = selFilter!=null ? Integer.parseInt((String) selFilter.get("criteria")) : -1;
        int index = -1;
        if (groupByChoice == 0) {
            index = USERDATA_KEYMAPPING.get(Column.getColumn("AaaLogin", "NAME").toString());
            // The grouping column's header gets "_Filter1", e.g. "X" becomes "X_Filter1". Any
            // filter also marks the domain header with "_Filter2". A null filter leaves every
            // header unchanged.
            userMergeHeaders[index] += ("_Filter1");
        } else if (groupByChoice == 1) {
            index = USERDATA_KEYMAPPING.get(Column.getColumn("AaaContactInfo", "EMAILID").toString());
            userMergeHeaders[index] += ("_Filter1");
        }
        if(selFilter != null){
            index = USERDATA_KEYMAPPING.get(Column.getColumn("DomainInfo", "DOMAINNAME").toString());
            userMergeHeaders[index] += ("_Filter2");
        }
        selColumnsList.addAll(Arrays.asList(userMergeHeaders));
        return selColumnsList;
    }

    public ArrayList getUserMergeListViewKeys() throws Exception {
        ArrayList keyList = new ArrayList();
        keyList.addAll(Arrays.asList(USERDATA_KEYS));
        return keyList;
    } 

    public ArrayList getUserMergeColumnLenList() throws Exception {
        ArrayList lenList = new ArrayList();
        lenList.addAll(Arrays.asList(userData_ColumnMaxLen));
        return lenList;
    } 

    public JSONObject populateHeadersAndKeys(JSONObject userData, HttpServletRequest request) throws Exception {
        // With no filter, the headers carry no "_Filter1"/"_Filter2" suffixes.
        return populateHeadersAndKeys(userData, request, null);
    }

    private JSONObject populateHeadersAndKeys(JSONObject userData, HttpServletRequest request, JSONObject selFilter) throws Exception {
        // If either argument is null, the input is returned unchanged and no uiData is added.
        if(userData == null || request == null) {
            return userData;
        }
        JSONObject uiData = new JSONObject();
        ArrayList headerList = getUserMergeListViewHeaders(selFilter);
        ArrayList keyList = getUserMergeListViewKeys();
        ArrayList columnLenList = getUserMergeColumnLenList();
        if (!(CMDBUtil.getInstance().isCMDBEnabled(request)) && keyList.contains("ciId")) {
            // Keys, headers and lengths are parallel, so the ciId entry is removed at the same
            // index from all three to keep them aligned.
            int index = keyList.indexOf("ciId");
            keyList.remove(index);
            headerList.remove(index);
            columnLenList.remove(index);
        }
        uiData.put("userMergeHeaders", headerList);
        uiData.put("userMergeKeys", keyList);
        uiData.put("userMergeLenList", columnLenList);
        userData.put("uiData", uiData);
        return userData;
    }

    public JSONObject constructListViewObject(SelectQuery query, CVTableModelImpl model, JSONObject selFilter, HttpServletRequest request) throws Exception {

        JSONObject listViewData = new JSONObject();
        int groupByChoice = selFilter!=null ? Integer.parseInt((String) selFilter.get("criteria")) : -1;

        ArrayList<String> criteriaVal = new ArrayList<String>(1);
        int i = -1;
        String val = null;

        if (model != null) {
            for (i = 0; i < model.getRowCount(); i++) {
                // Column 0 of the first model is the grouping value (login name or e-mail). These
                // values become an IN filter, and the query is run again to fetch the full user
                // rows.
                val = (String) model.getValueAt(i, 0);
                criteriaVal.add(val);
            }
        }

        // i is still -1 when model is null and 0 when it has no rows; both cases give an
        // empty-string userData instead of an array.
        if (i > 0) {
            if (model != null) {
                String[] criteriaVals = criteriaVal.toArray(new String[criteriaVal.size()]);
                Criteria c = query.getCriteria();
                if (groupByChoice == 0) {
                    c = c.and(new Criteria(Column.getColumn("AaaLogin", "NAME"), criteriaVals, QueryConstants.IN));
                } else if (groupByChoice == 1) {
                    c = c.and(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), criteriaVals, QueryConstants.IN));
                }
                // This changes the criteria of the query passed in by the caller.
                query.setCriteria(c);
                JSONArray userData = new JSONArray();
                model = (CVTableModelImpl) SelectQueryUtil.getInstance().getTableModel(query);

                JSONObject userData1 = null;
                JSONObject userData2 = null;
                if (model != null) {
                    // Rows come in pairs of duplicate users
                    for (i = 0; i < model.getRowCount();) {
                        JSONArray currentData = new JSONArray();
                        userData1 = constructUserDataJSON((HashMap) model.getRow(i++));
                        userData2 = constructUserDataJSON((HashMap) model.getRow(i++));
                        currentData.put(userData1);
                        currentData.put(userData2);
                        userData.put(currentData);
                    }
                    listViewData.put("userData", userData);
                }
            }
        } else {
            listViewData.put("userData", "");
        }
        listViewData = populateHeadersAndKeys(listViewData, request, selFilter);
        return listViewData;
    }

    private JSONObject constructUserDataJSON(HashMap rowValues) throws Exception {
        return constructUserDataJSON(rowValues, false);
    }

    private JSONObject constructUserDataJSON(HashMap rowValues, boolean encodeValues) throws Exception {
        return constructUserDataJSON(rowValues, encodeValues, false);
    }

}

package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CoreReportDesigner {

    public SelectQueryImpl alterCustomReportSQL(SelectQueryImpl sql) throws Exception {
        return sql;
    }

    /*
     * Inserts the custom criteria into the query's WHERE clause, keeping any
     * trailing GROUP BY / ORDER BY part after it.
     */
    private String appendQuery(String query, String customCriteria) {
        if (query != null) {
            String groupAndOrderby = null;
            if (query.toLowerCase().indexOf(" group by ") > 0) {
                groupAndOrderby = query.substring(query.toLowerCase().indexOf(" group by "), query.length());
                query = query.substring(0, query.toLowerCase().indexOf(" group by "));
            } else if (query.toLowerCase().indexOf(" order by ") > 0) {
                groupAndOrderby = query.substring(query.toLowerCase().indexOf(" order by "), query.length());
                query = query.substring(0, query.toLowerCase().indexOf(" order by "));
            }

            if (query.toLowerCase().indexOf("where") > 0) {
                if (customCriteria.toLowerCase().trim().indexOf("and") == 0 || customCriteria.toLowerCase().trim().indexOf("or") == 0) {
                    query = query + customCriteria;
                } else {
                    query = query + " AND " + customCriteria;
                }
            } else {
                if (customCriteria.toLowerCase().trim().indexOf("and") == 0) {
                    query = query + " WHERE " + customCriteria.substring(customCriteria.toLowerCase().indexOf("and") + 3, customCriteria.length());
                } else if (customCriteria.toLowerCase().trim().indexOf("or") == 0) {
                    query = query + " WHERE " + customCriteria.substring(customCriteria.toLowerCase().indexOf("or") + 2, customCriteria.length());
                } else {
                    query = query + " WHERE (" + customCriteria + ")";
                }
            }
            if (groupAndOrderby != null) {
                query = query + " " + groupAndOrderby;
            }
        }
        return query;
    }


    private String rquery = null;


    public String getReportQuery() {
        return rquery;
    }

    /*
     * Returns the ids from the list that are not already in the array,
     * followed by the array's own ids.
     */
    private Long[] concat(Long ids[], ArrayList extraIds) throws Exception {
        Long temp[] = ids;
        if (ids != null && extraIds != null && extraIds.size() > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (extraIds.contains(ids[i])) {
                    extraIds.remove(ids[i]);
                }
            }
            int sizeOfExtra = extraIds.size();
            temp = new Long[ids.length + sizeOfExtra];
            int count = 0;
            for (int i = 0; i < sizeOfExtra; i++) {
                temp[count++] = new Long(extraIds.get(i).toString());
            }
            for (int i = 0; i < ids.length; i++) {
                temp[count++] = ids[i];
            }
        }
        return temp;
    }

    private Criteria setCriteria(Locale locale, ArrayList columnIds) throws Exception {
        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();
        for (int i = 0; i < criteriaDetails.size(); i++) {
            cd = (CriteriaDetails) criteriaDetails.get(i);
            tc = (TableColumn) cds.get(cd.columnID);
            if (tc != null) {
                col = new Column(tc.tableAlias, tc.columnName);
                if (cri != null) {
                    if ("and".equals(matchType)) {
                        cri = cri.and(getCriteria(cd, col));
                    } else {
                        cri = cri.or(getCriteria(cd, col));
                    }
                } else {
                    cri = getCriteria(cd, col);
                }
                if (cd.matchType != null) {
                    matchType = cd.matchType.trim();
                }
            }
        }
        return cri;
    }

    private Criteria setCriteria(Locale locale) throws Exception {

        ArrayList columnIds = getCriteriaColumnIds();

        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();

        for (int i = 0; i < criteriaDetails.size(); i++) {
            cd = (CriteriaDetails) criteriaDetails.get(i);
            tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
            if (tc != null) {
                col = new Column(tc.tableAlias, tc.columnName);
                if (cri != null) {
                    if ("and".equals(matchType)) {
                        cri = cri.and(getCriteria(cd, col));
                    } else {
                        cri = cri.or(getCriteria(cd, col));
                    }
                } else {
                    cri = getCriteria(cd, col);
                }
                if (cd.matchType != null) {
                    matchType = cd.matchType.trim();
                }
            }
        }
        return cri;
    }

    private Criteria setCriteria(Long moduleId, Locale locale, ArrayList dateCriteriaList) throws Exception {

        ArrayList columnIds = getCriteriaColumnIds();

        HashMap cds = ReportUtil.getInstance().getColumnTableDetails(moduleId, columnIds.toArray(), locale);
        CriteriaDetails cd = null;
        TableColumn tc = null;
        Criteria cri = null;
        Criteria datecri = null;
        Column col = null;
        String matchType = null;
        ArrayList criteriaDetails = getCriteriaDetails();
        if (criteriaDetails != null && criteriaDetails.size() > 0) {
            for (int i = 0; i < criteriaDetails.size(); i++) {
                cd = (CriteriaDetails) criteriaDetails.get(i);
                tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
                if (tc != null) {
                    col = new Column(tc.tableAlias, tc.columnName);
                    if (cri != null) {
                        if ("and".equals(matchType)) {
                            if (!"-1".equals(cd.criteriaID)) {
                                cri = cri.and(getCriteria(cd, col));
                            }
                        } else {
                            if (!"-1".equals(cd.criteriaID)) {
                                cri = cri.or(getCriteria(cd, col));
                            }
                        }
                    } else {
                        if (!"-1".equals(cd.criteriaID)) {
                            cri = getCriteria(cd, col);
                        }
                    }
                    if (cd.matchType != null) {
                        matchType = cd.matchType.trim();
                    }
                }
            }
        }

        if (dateCriteriaList != null) {
            for (int i = 0; i < dateCriteriaList.size(); i++) {
                cd = (CriteriaDetails) dateCriteriaList.get(i);
                columnIds.add(new Long(cd.columnID.longValue()));
                cds = ReportUtil.getInstance().getColumnTableDetails(moduleId, columnIds.toArray(), locale);
                tc = (TableColumn) cds.get(new Long(cd.columnID.longValue()));
                if (tc != null) {
                    col = new Column(tc.tableAlias, tc.columnName);
                    if (datecri != null) {
                        if ("and".equals(matchType)) {
                            if (!"-1".equals(cd.criteriaID)) {
                                datecri = datecri.and(getCriteria(cd, col));
                            }
                        } else {
                            if (!"-1".equals(cd.criteriaID)) {
                                datecri = datecri.or(getCriteria(cd, col));
                            }
                        }
                    } else {
                        if (!"-1".equals(cd.criteriaID)) {
                            datecri = getCriteria(cd, col);
                        }
                    }
                    if (cd.matchType != null) {
                        matchType = cd.matchType.trim();
                    }
                }
            }


        }
        if (cri != null && datecri != null) {
            return cri.and(datecri);
        } else if (datecri != null && cri == null) {
            return datecri;
        } else {
            return cri;
        }
    }

    /*
     * Splits a comma separated value list; a list wrapped in double quotes
     * is split on quoted entries instead.
     */
    private ArrayList parseString(String data) throws Exception {
        ArrayList values = new ArrayList();
        if (data.startsWith("\"") && data.endsWith("\"")) {
            data = data.substring(1, data.length() - 1);
            StringBuffer buffer = new StringBuffer(data);
            int len = buffer.length();
            char c;
            int start = 0;
            for (int i = 0; i < len; i++) {
                c = buffer.charAt(i);
                if (c == '"') {
                    int j = i;
                    j++;
                    c = buffer.charAt(j);
                    while (c == ' ' || c == '\t') {
                        j++;
                        c = buffer.charAt(j);
                    }
                    c = buffer.charAt(j);
                    if (c == ',') {
                        values.add(data.substring(start, i));
                        j++;
                        c = buffer.charAt(j);
                        while (c == ' ' || c == '\t') {
                            j++;
                            c = buffer.charAt(j);
                        }
                        start = j + 1;
                    }
                    i = j;
                }
            }
            values.add(data.substring(start, len));
        } else {
            if (data.indexOf(",") > 0) {
                String tmp[] = data.split(",");
                int len = tmp.length;
                for (int i = 0; i < len; i++) {
                    values.add(tmp[i].trim());
                }
            } else {
                values.add(data);
            }
        }
        return values;
    }
}

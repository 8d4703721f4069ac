package com.adventnet.servicedesk.servlet;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

public class AJaxServlet extends HttpServlet {

    private static java.util.logging.Logger logger = Logger.getLogger(AJaxServlet.class.getName());

    /**
     * Only the map's values are rendered, in the map's own key order. An empty map still yields
     * one empty list item ("<ul><li></li></ul>") rather than an empty list.
     */
    protected String getAsString(TreeMap allUserName) {
        String reqNames = null;

        Set set = allUserName.keySet();
        Collection col = allUserName.values();
        Iterator it1 = set.iterator();
        Iterator it2 = col.iterator();

        String encodedText = null;

        while (it2.hasNext()) {
            try {
                encodedText = (String) it2.next();
                // If encoding throws, the exception is swallowed and encodedText keeps the value
                // just read from the iterator.
                encodedText = (String) XSSEncoder.getInstance().encodeHTML(encodedText);
            } catch (Exception e) {
            }
            if (reqNames == null) {
                reqNames = "<ul><li>" + encodedText + "</li>";
            } else {
                reqNames += "<li>" + encodedText + "</li>";
            }
        }
        if (reqNames != null) {
            reqNames += "</ul>";
        } else {
            reqNames = "<ul><li></li></ul>";
        }
        return reqNames;
    }

    public String getMatchingMailId(String mailSearch) throws Exception {
        String eMailID = null;

        TreeMap mailIDTree = new TreeMap(new AlphabeticSortImpl());
        // A null or empty search skips the query and returns the empty-list markup.
        if (mailSearch != null && !mailSearch.equals("")) {
            // The trailing "*" turns the search text into a prefix pattern, so "jo" matches
            // "john@…" and "joe@…".
            mailSearch = mailSearch + "*";
            Criteria criteria = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), (Object) mailSearch, 2, false);
            criteria = criteria.and(new Criteria(Column.getColumn("SDUser", "STATUS"), (Object) "ACTIVE", 0));
            criteria = criteria.and(MDHSettings.getInstance().getUserCriteria("SDUser"));
            String[] joinCol1 = {"USER_ID"};
            String[] joinCol2 = {"USERID"};
            SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
            Join j = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
            sq.addJoin(j);
            String[] joinCol21 = {"USER_ID"};
            String[] joinCol22 = {"USER_ID"};
            Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1);
            sq.addJoin(j2);
            String[] joinCol31 = {"CONTACTINFO_ID"};
            String[] joinCol32 = {"CONTACTINFO_ID"};
            Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1);
            sq.addJoin(j3);
            sq.setCriteria(criteria);
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
            // The query range and the loop counter both cap the suggestions at 10 rows.
            sq.setRange(new Range(0, 10));
            DataObject emailDO = DataAccessUtil.getInstance().get(sq);
            Iterator it = emailDO.getRows("AaaContactInfo");
            int count = 1;
            while (it.hasNext()) {
                Row row = (Row) it.next();
                String mailId = (String) row.get("EMAILID");
                // The map's key equals its value, so a duplicate address overwrites the same entry
                // instead of adding a second one.
                if (!mailIDTree.containsValue(mailId)) {
                    mailIDTree.put(mailId, mailId);
                }

                // count starts at 1, so the loop breaks right after the 10th row, when count
                // becomes 11.
                if (++count > 10) {
                    break;
                }
            }
        }
        eMailID = getAsString(mailIDTree);
        return eMailID;
    }
  
    public LinkedHashMap getReportData(String drillDownValue) throws Exception {
        String reportDetails = "";
        // The capacity is only an initial size. The list still grows to hold all four report
        // names.
        List list = new ArrayList(3);
        list.add("Mode");
        list.add("Stat");
        list.add("Technician");
        list.add("SLA");
        LinkedHashMap linkedHM = new LinkedHashMap();
        LinkedHashMap resultHM = new LinkedHashMap();
        // An exception from any report stops the loop, and the entries already put are still
        // returned.
        try {
            for (int i = 0; i < list.size(); i++) {
                linkedHM = ReportUtil.getInstance().getData4DrillDownRpt(list.get(i).toString(), drillDownValue);
                // Keys follow insertion order (Mode, Stat, Technician, SLA), and each value is the
                // drill-down map rendered as a string.
                resultHM.put(list.get(i), linkedHM.toString());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHM;
    }

    public ArrayList getTicketData(String ticketData) throws Exception {
        String[] pairs = null;
        String[] pair = null;
        LinkedHashMap resultHM = new LinkedHashMap();
        ArrayList result = new ArrayList();
        
        try {
            // Expected input is "key@value" pairs joined by "-". For example, "a@1-b@2" gives
            // {a=1, b=2}. A pair such as "c@1@2" or "d" is dropped, and a value containing "-" is
            // split. A null argument ends up in the catch and yields an empty list.
            pairs = ticketData.split("-");
            for (int i = 0; i < pairs.length; i++) {
                pair = pairs[i].split("@");
                if (pair.length == 2) {
                    resultHM.put(pair[0], pair[1]);
                }
            }
            result = ReportUtil.getInstance().getTicketDetails(resultHM);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    

    private String getMatchingWorkstation(String wsSearch, Long swId) throws Exception {
 
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
        String[] ws_Id = {"WORKSTATIONID"};
        String[] resId = {"RESOURCEID"};
        Join res_join = new Join("SystemInfo", "Resources", ws_Id, resId, 2);
        sq.addJoin(res_join);
        String[] ciId = {"CIID"};
        Join ci_join = new Join("Resources", "CI", ciId, ciId, 2);
        sq.addJoin(ci_join);

        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        logger.log(Level.INFO, ": Inside the Matching Workstation{0}{1}", new Object[]{swId, wsSearch});

        // workstations that already have this software are left out of the suggestions
        Criteria c = new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), swId, 0);
        // This lists the ids of workstations that already have the given software installed.
        Vector alreadyExistingWS = DBUtilities.getInstance().getResultVector("SoftwareInfo",c,"WORKSTATIONID");

        Criteria searchCr = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), (Object) wsSearch.trim() + "*", 2, false);
        // With several ids the exclusion uses the array form, and with exactly one it compares
        // against that single value. An empty vector adds no exclusion at all.
        if(!alreadyExistingWS.isEmpty()) {
            if(alreadyExistingWS.size() > 1) {
                searchCr = searchCr.and(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), alreadyExistingWS.toArray() , 9));
            } else {
               searchCr = searchCr.and(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), alreadyExistingWS.get(0), 1));
            }
        }
        sq.setCriteria(searchCr);
        // For restricted users, site criteria are added against the joined CI table.
        if (ServiceDeskUtil.getInstance().isRestrictedAccess()) {
            ServiceDeskUtil.getInstance().addSiteCriteria(sq, null, ServiceDeskUtil.getInstance().getUserId(), "CI", false);
        }
        String wsDetails = null;
        DataObject wsObj = ResourcesUtil.getInstance().get(sq);
        logger.log(Level.INFO, ": wsObj{0}", new Object[]{wsObj});
        Iterator it = wsObj.getRows("SystemInfo");
        // The query has no range, so every match is fetched and the loop stops after 10 rows.
        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row == null) {
                continue;
            }
            String wsName = (String) row.get("WORKSTATIONNAME");
            Long wsId = (Long) row.get("WORKSTATIONID");
            if (wsDetails != null) {
                // The workstation id goes in a hidden element so the client can read it from the
                // chosen suggestion.
                wsDetails += "<li>" + (String) XSSEncoder.getInstance().encodeHTML(wsName)
                        + "<span class=\"informal\"><b class='hide'>" + wsId + "</b></span></li>";
            } else {
                wsDetails = "<ul><li>" + (String) XSSEncoder.getInstance().encodeHTML(wsName)
                        + "<span class=\"informal\"><b class='hide'>" + wsId + "</b></span></li>";
            }
            if (++count > 10) {
                break;
            }
        }
        if (wsDetails != null) {
            wsDetails += "</ul>";

        } else {
            wsDetails = "<ul><li></li></ul>";
        }
        return wsDetails;
    }

    public void setDepartmentWithSites(DataObject deptDO, Map sitesMap, HttpServletResponse response) throws Exception {
        // A null map makes the method load every site itself.
        if (sitesMap == null) {
            sitesMap = AssetUtil.getInstance().getAllSites();
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>");
        sb.append("<response>");

        for (Iterator itr = deptDO.getRows("DepartmentDefinition"); itr.hasNext();) {
            Row deptRow = (Row) itr.next();
            String deptName = (String) deptRow.get("DEPTNAME");
            Long deptId = (Long) deptRow.get("DEPTID");

            // Departments with a null or empty name are left out of the XML.
            if ((deptName != null) && (!"".equals(deptName))) {
                Long siteId = (Long) deptRow.get("SITEID");
                String site = "";
                if (sitesMap != null && siteId != null) {
                    site = (String) sitesMap.get(siteId);
                    if (site == null) {
                        site = "";
                    }
                }
                // When a site name is found, it is appended after a comma, e.g. "Sales,London". A
                // missing site name leaves the department name unchanged.
                deptName = "".equals(site.trim()) ? deptName : deptName + "," + site;
                // The siteid attribute is written only when the row has a site.
                if (siteId != null) {
                    sb.append("<DepartmentDefinition deptid=\"" + deptId + "\" deptname=\"" + ((String) XSSEncoder.getInstance().encodeHTML(deptName)) + "\" siteid=\"" + siteId + "\"/>");
                } else {
                    sb.append("<DepartmentDefinition deptid=\"" + deptId + "\" deptname=\"" + ((String) XSSEncoder.getInstance().encodeHTML(deptName)) + "\"/>");
                }
            }
        }
        sb.append("</response>");
        String value = sb.toString();
        logger.log(Level.INFO, "response XML for getting department : " + sb);
        PrintWriter out = response.getWriter();
        out.print(value);
        // Closing the writer ends the response, so callers cannot write anything after this.
        out.close();
    }

    public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception {
        logger.entering("HdSelectQueryUtil", "getTableModel", new Object[]{sqImpl});
        CVTableModel model = null;
        CustomViewManager cvMgr = ResourcesUtil.getInstance().getCustomViewManager();
        ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
        logger.log(Level.FINEST, "View Data : {0}", viewData);
        model = (CVTableModel) viewData.getModel();
        logger.exiting("HdSelectQueryUtil", "getTableModel", model);
        return model;
    }
    
    private String getMatchingApprovers(String searchText) throws Exception {
        String userDetails = null;
        SelectQuery sq = getMatchingApproversSQL(searchText);
        // Only requesters get their approver suggestions narrowed. Other user types run the query
        // unchanged.
        if (ServiceDeskUtil.getInstance().getUserType().equals("Requester")) {
            // This is the default when no GlobalConfig row for RequestFeatures/ShowRequesters
            // exists.
            String filter = "Approver";
            DataObject daob = ServiceDeskUtil.getInstance().getGlobalConfigCache();
            Criteria crt1 = new Criteria(new Column("GlobalConfig", "CATEGORY"), "RequestFeatures", 0);
            Criteria crt2 = new Criteria(new Column("GlobalConfig", "PARAMETER"), "ShowRequesters", 0);
            crt1 = crt1.and(crt2);
            Row gc = daob.getRow("GlobalConfig", crt1);
            if (gc != null) {
                filter = (String) gc.get("PARAMVALUE");
            }
            
            Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
            Criteria userCrit = sq.getCriteria();
            if (filter.equalsIgnoreCase("Site")) {
                Long reqSiteId = ServiceDeskUtil.getInstance().getRequesterSite(loggedUserID);
                // A site id of 0 or -1 counts as no site and is matched against a null SITEID.
                if (reqSiteId.equals(0L) || reqSiteId.equals(-1L)) {
                    reqSiteId = null;
                }
                if (userCrit != null) {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), reqSiteId, 0));
                } else {
                    userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), reqSiteId, 0);
                }
                // Users with this role also get rows whose department has no site.
                if (ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")) {
                    if (userCrit != null) {
                        userCrit = userCrit.or(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0));
                    } else {
                        userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), null, 0);
                    }
                }
            } else if (filter.equalsIgnoreCase("Department")) {
                Long deptId = ServiceDeskUtil.getInstance().getUserDeptID(loggedUserID);
                if (userCrit != null) {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0));
                } else {
                    userCrit = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), deptId, 0);
                }
            } else if (filter.equalsIgnoreCase("Approver")) {
                // In Approver mode, suggestions are limited to users who appear as an active
                // approver in SRApproverDetails.
                Criteria activeApprovers = new Criteria(Column.getColumn("SRApproverDetails", "APPROVERSTATUS"), Boolean.TRUE, 0);
                DataObject dob = DataAccessUtil.getInstance().get("SRApproverDetails", activeApprovers);
                Iterator it = dob.getRows("SRApproverDetails");
                ArrayList<Long> list = new ArrayList<>();
                while (it.hasNext()) {
                    Row r = (Row) it.next();
                    list.add((Long) r.get("APPROVER"));
                }
                if (userCrit == null) {
                    userCrit = new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), 8);
                } else {
                    userCrit = userCrit.and(new Criteria(Column.getColumn("SDUser", "USERID"), list.toArray(), 8));
                }
            }
            // A filter value other than Site, Department or Approver leaves the query criteria
            // unchanged.
            sq.setCriteria(userCrit);
        }
        DataObject reqDO = DataAccessUtil.getInstance().get(sq);
        Iterator it = reqDO.getRows("AaaUser");
        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row == null) {
                continue;
            }
            String mail = "";
            String dept = "";
            Long userId = (Long) row.get("USER_ID");
            String usrName = (String) row.get("FIRST_NAME");

            // Contact and department rows are looked up in the same DataObject rather than queried
            // again. A missing link leaves mail or dept empty.
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), (Long) row.get("USER_ID"), 0));
            if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long) r1.get("CONTACTINFO_ID"), 0));
                if (r2 != null) {
                    mail = (String) r2.get("EMAILID");
                }
            }
            Row r3 = reqDO.getRow("UserDepartment", new Criteria(Column.getColumn("UserDepartment", "USERID"), (Long) row.get("USER_ID"), 0));
            if (r3 != null && r3.get("DEPTID") != null) {
                Row r4 = reqDO.getRow("DepartmentDefinition", new Criteria(Column.getColumn("DepartmentDefinition", "DEPTID"), (Long) r3.get("DEPTID"), 0));
                if (r4 != null) {
                    dept = (String) r4.get("DEPTNAME");
                }
            }
            // The EMAILID or DEPTNAME column itself may be null, and encodeHTML must receive ""
            // instead.
            if (mail == null) {
                mail = "";
            }
            if (dept == null) {
                dept = "";
            }
            if (userDetails != null) {
                userDetails += "<li>" + (String) XSSEncoder.getInstance().encodeHTML(usrName)
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(mail) + "</span>"
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(dept) + "</span>"
                        + "<span class=\"informal\"><b class='hide'>" + userId + "</b></span>" + "</li>";
            } else {
                userDetails = "<ul><li>" + (String) XSSEncoder.getInstance().encodeHTML(usrName)
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(mail) + "</span>"
                        + "<span class=\"informal\">" + (String) XSSEncoder.getInstance().encodeHTML(dept) + "</span>"
                        + "<span class=\"informal\"><b class='hide'>" + userId + "</b></span>" + "</li>";
            }
            // As in the other lookups, the 10th row is the last one appended.
            if (++count > 10) {
                break;
            }
        }
        if (userDetails != null) {
            userDetails += "</ul>";
        } else {
            userDetails = "<ul><li></li></ul>";
        }

        return userDetails;
    }
 
}

/*
 * Builds the data behind a two-dimensional summary report in a Struts action and hands it to a
 * view. Only report id "610" computes anything: it resolves a time window, finds the id of the
 * "Closed" status, and runs three SQL queries over one shared join and filter. The first query
 * gets the distinct owner first names as rows, the second the distinct category names as columns,
 * and the third, once per owner, a table from category to average minutes. The per-owner tables
 * are gathered in one map keyed by owner name, and all results plus the echoed inputs go into
 * request attributes before forwarding to a PDF or page view. Any other report id forwards with
 * empty lists, an empty map and a null title.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.helpdesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.reports.form.TwoParameterSummaryForm;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TwoParameterSummaryAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // The cast needs the action mapping to bind a TwoParameterSummaryForm; any other form bean
        // ends in a ClassCastException.
        TwoParameterSummaryForm tpsummForm = (TwoParameterSummaryForm) form;
        String reportid = tpsummForm.getReportid();
        String timePeriod = tpsummForm.getTimePeriod();
        String date1 = tpsummForm.getDate1();
        String date2 = tpsummForm.getDate2();

        // Maps each row value, an owner first name or "Unassigned", to the Hashtable returned by
        // that owner's per-category query.
        Hashtable resultHash = new Hashtable();
        Vector yParamList = new Vector();  // list of y-params : e.g., technicians
        Vector xParamList = new Vector();  // list of x-params : e.g., categories
        String title = null;

        // reportid must not be null, since equals is called on it.
        if (reportid.equals("610")) { // technician vs category summary
            // The returned map must carry Long values under fromTime and toTime and a String under
            // perStr; the two times are pasted into every query below as plain numbers.
            Hashtable tHash = ReportUtil.getInstance().getTimeDetails(timePeriod, date1, date2);
            Long fromTime = (Long) tHash.get("fromTime");
            Long toTime = (Long) tHash.get("toTime");
            String perStr = (String) tHash.get("perStr");

            // Shared by all three queries and ends in "AND " so each query appends its own
            // condition; the WHERE test on WorkOrder_Threaded also drops work orders with no
            // matching row there, because comparing NULLs is never true, so that LEFT JOIN acts as
            // an inner join.
            String fromToWhere = "FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID " +
                        "LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID " +
                        "LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID " +
                        "LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID " +
                        "LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID " +
                        "LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID " +
                        "LEFT JOIN PriorityDefinition PD ON WOS1.STATUSID=PD.PRIORITYID " +
                        "LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID " +
                        "LEFT JOIN WorkOrder_Threaded ON WO1.WORKORDERID=WorkOrder_Threaded.THD_WOID " +
                        "WHERE WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID AND ";

            // Average time from creation to completion in whole minutes: the summed millisecond
            // spans are divided by 60000 times the row count and floored, e.g. spans of 90000 and
            // 150000 ms give 240000 / 120000 = 2.
            String aggColumn = "FLOOR(SUM((WO1.COMPLETEDTIME - WO1.CREATEDTIME ))/(1000*60*COUNT(WOS1.WORKORDERID)))";

            Criteria c1 = new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",QueryConstants.EQUAL);
            // The later statusid.toString() calls need this lookup to find a row named "Closed".
            Long statusid = (Long) DBUtilities.getInstance().getResultObject("StatusDefinition",c1,"STATUSID");

            // GroupList; i.e., y params - technicians
            String techListQry = "SELECT DISTINCT(AU4.FIRST_NAME) "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+")) AND (WOS1.STATUSID = "+statusid.toString() + ")) ";
            
            // Owner names come through a LEFT JOIN, so a work order with no owner yields a null
            // name, which the loop below handles separately.
            yParamList = DBUtilities.getInstance().getResultAsVector(techListQry);

            // Data List; i.e., x params  - categories
            String catListQry = "SELECT DISTINCT(CD2.CATEGORYNAME) "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+
                ")) AND (WOS1.STATUSID = "+statusid.toString()+"))   GROUP BY BINARY CD2.CATEGORYNAME";
            // BINARY makes the grouping case-sensitive, so category names that differ only in
            // letter case stay separate columns.
            xParamList = DBUtilities.getInstance().getResultAsVector(catListQry);


            // for each technician and each category, find the summary
            String eachTechQry = "SELECT BINARY CD2.CATEGORYNAME \"Category\", "+aggColumn+" AVG_RES_TIME "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+
                ")) AND (WOS1.STATUSID = "+statusid.toString()+") AND (AU4.FIRST_NAME = '<PARAM_VALUE>'))   GROUP BY BINARY CD2.CATEGORYNAME";
            
            for (int p=0; p<yParamList.size(); p++) {
                Object techName = yParamList.elementAt(p);
                System.out.println("techName : "+techName);
                String tq = null;
                // A named owner is pasted into the placeholder; a null owner instead rewrites the
                // whole "= '<PARAM_VALUE>'" test into IS NULL, because an equality with NULL never
                // matches.
                if (techName!= null) {
                   // quotes doubled for the SQL literal, replacement taken literally
                   tq = eachTechQry.replaceFirst("<PARAM_VALUE>",Matcher.quoteReplacement(techName.toString().replace("'", "''")));
                }
                else {
                    // unassigned tech - techName is null
                    tq = eachTechQry.replaceFirst("= '<PARAM_VALUE>'","IS NULL");
                }
                System.out.println("theQr : "+tq);
                // category - resp avg time hashtable for this techName
                Hashtable eachHash = DBUtilities.getInstance().getResultAsHashtable(tq);

                // Hashtable rejects null keys, so the result for the null owner is stored under
                // the literal key "Unassigned".
                if (techName!= null) {
                    resultHash.put(techName, eachHash);
                }
                else {
                    // unassigned 
                    resultHash.put("Unassigned", eachHash);
                }
            }

            // The title is the localized bundle text with perStr appended; a missing key throws
            // MissingResourceException.
            String curTitle= ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.reports.TwoParameterSummaryAction.title");
            title = curTitle + perStr;
        }
        System.out.println("yy : "+ yParamList);
        System.out.println("xx : "+ xParamList);
        System.out.println("rr : "+ resultHash);
        // These attribute names are what the forwarded view reads; the lists and map are set even
        // when empty.
        request.setAttribute("yParamList", yParamList);
        request.setAttribute("xParamList", xParamList);
        request.setAttribute("resultHash", resultHash);
        request.setAttribute("title",title);
        request.setAttribute("reportid", reportid);

        // The optional inputs are set only when present, so the view can test for their absence.
        if (timePeriod != null) {
          request.setAttribute("timePeriod", timePeriod);
        }
        if (date1 != null) {
          request.setAttribute("date1", date1);
        }
        if (date2 != null) {
          request.setAttribute("date2", date2);
        }
        request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.header.reports"));
        
        // Any value of the pdf parameter, even an empty one, selects the PDF forward.
        if (request.getParameter("pdf") != null)
            return mapping.findForward("generatePdf");

        return mapping.findForward("success");
     }
}

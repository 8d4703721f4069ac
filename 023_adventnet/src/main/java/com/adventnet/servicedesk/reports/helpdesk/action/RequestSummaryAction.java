/*
 * Builds a per-day count of requests, split by one field chosen by report id: technician,
 * category, priority or mode. execute reads the form values, and getRequestQueries turns the
 * report id, status and time period into SQL strings. These are a list query for the field's
 * distinct values and a count query template with a <PARAM_VALUE> slot. getReportData runs the
 * list query and passes the values to getRequiredNumbers, which fills the slot once per value and
 * runs each count query. execute then puts the nested result, the inputs, a title and the time
 * range into request attributes and picks the HTML or PDF forward.
 */
package com.adventnet.servicedesk.reports.helpdesk.action;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.reports.helpdesk.form.RequestSummaryForm;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RequestSummaryAction extends Action{

    /**
     * getRequestQueries must run first, because its FROM_TIME and TO_TIME entries are unboxed
     * below for the title and its queries feed getReportData.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm aForm,HttpServletRequest request,HttpServletResponse response)throws Exception{
        
        SelectQueryUtil.getInstance().getModelForRequests();
        RequestSummaryForm reqSummForm = (RequestSummaryForm)aForm;
        
        String reportid = reqSummForm.getReportid();
        System.out.println("reportid : "+reportid);
        String status = reqSummForm.getStatus();
        System.out.println("status : "+status);
        String timePeriod = reqSummForm.getTimePeriod();
        System.out.println("timePeriod : "+timePeriod);
        String date1 = reqSummForm.getDate1();
        System.out.println("date1 : "+date1);
        String date2 = reqSummForm.getDate2();
        System.out.println("date2 : "+date2);
        String param = reqSummForm.getParam();
        System.out.println("param : "+param);
        
        Hashtable reqHash = getRequestQueries(reportid,status,param,timePeriod,date1,date2);
        
        System.out.println("reqHash :::-> "+reqHash);

        Hashtable repNumbers = getReportData(reqHash);
        System.out.println("repNumbers : "+repNumbers );
        
        // reportData is left unset on a null result, while the other attributes below are set
        // either way.
        if(repNumbers!=null)
            request.setAttribute("reportData",repNumbers);
        
        request.setAttribute("reportid",reportid);
        request.setAttribute("status",status);
        request.setAttribute("timePeriod",timePeriod);
        request.setAttribute("date1",date1);
        request.setAttribute("date2",date2);
        request.setAttribute("param",param);
        // These bounds come from ReportUtil.getTimeDetails through getRequestQueries. They are
        // compared directly with the millisecond time columns in the SQL and are formatted here as
        // yyyy-MM-dd for the title.
        Long fromTime = (Long)reqHash.get("FROM_TIME");
        Long toTime = (Long)reqHash.get("TO_TIME");
        
        long fT = fromTime.longValue();
        long tT = toTime.longValue();
        
        String frD = DateTime.longdateToString(fT,"yyyy-MM-dd");
        String toD = DateTime.longdateToString(tT,"yyyy-MM-dd");
        
        // The title word depends only on whether status is "All": every other value, null
        // included, gives "Closed".
        String statString = null;
        if(status!=null&&status.equals("All"))
            statString = "Received";
        else
            statString = "Closed";
            
        String title = "Requests "+statString+" by Date by "+param+" ("+frD+" - "+toD+")";
        
        request.setAttribute("title",title);
        
        // The raw Long bounds are exposed as attributes as well as being shown, formatted, inside
        // the title.
        request.setAttribute("FROM_TIME",reqHash.get("FROM_TIME"));
        request.setAttribute("TO_TIME",reqHash.get("TO_TIME"));
        request.setAttribute("tabName","Reports");
        
        // Only the presence of a pdf request parameter counts; its value is never read.
        if(request.getParameter("pdf")!=null){
            System.out.println("entering pdf section...");
            return mapping.findForward("generatePdf");
        }
        return mapping.findForward("success");
    }
    
    /**
     * Runs LIST_QUERY, a SELECT DISTINCT on the report's field, and hands the returned values to
     * getRequiredNumbers, whose table keyed by those values is the result.
     */
    public Hashtable getReportData(Hashtable ht)throws Exception{
        System.out.println("inside getReportData...");
        
        Vector paramList = DBUtilities.getInstance().getResultAsVector((String)ht.get("LIST_QUERY"));
        
        return getRequiredNumbers(ht,paramList);
    }
    
    /**
     * Runs COUNT_QUERY once per element of vtr and keys each result table by that element. ht must
     * hold COUNT_QUERY with a <PARAM_VALUE> slot, plus GROUP_BY. vtr must not be null, because its
     * size is read first. An empty vtr gives an empty table.
     */
    public Hashtable getRequiredNumbers(Hashtable ht,Vector vtr)throws Exception{
        
        System.out.println("inside getRequiredNumbers");
        System.out.println("vtr : "+vtr);
        Hashtable resultHash = new Hashtable();
        int size = vtr.size();
        System.out.println("size : "+size);
        String count_Qry = (String)ht.get("COUNT_QUERY");
        String grpBy = (String)ht.get("GROUP_BY");
        // i numbers the null elements, because a Hashtable cannot take a null key. The first null
        // is stored as "Unassigned", the second as "Unassigned1" and the third as "Unassigned2".
        int i = 0;
        for(int p=0;p<size;p++){
            Object el = vtr.elementAt(p);
            
            System.out.println("el : "+el);
            System.out.println("count_Qry : "+count_Qry);
            
            // a null value matches the rows where the column IS NULL
            String q = null;
            // The value is made into a SQL string literal by doubling backslashes and single
            // quotes, so O'Brien becomes O''Brien. Matcher.quoteReplacement then stops
            // replaceFirst from reading $ and \ as group references. Only the first slot is
            // replaced.
            if(el!=null)
                q = count_Qry.replaceFirst("<PARAM_VALUE>",Matcher.quoteReplacement(el.toString().replace("\\","\\\\").replace("'","''")));
            else
                q = count_Qry.replaceFirst("= '<PARAM_VALUE>'","IS NULL");
            // GROUP_BY is appended after the substitution, so the parameter condition stays in the
            // WHERE clause ahead of GROUP BY DT, and each query returns one row per day.
            q += grpBy;
            
            
            System.out.println("qss : "+q);
            
            Hashtable eachHash = DBUtilities.getInstance().getResultAsHashtable(q);
            if(el!=null)
                resultHash.put(el,eachHash);
            else{
                if(i==0)
                    resultHash.put("Unassigned",eachHash);
                else
                    resultHash.put("Unassigned"+i,eachHash);
                i++;
            }
        }
        return resultHash;
    }
    
    /**
     * Builds the SQL for one report. The id pairs 601/606, 602/607, 603/608 and 604/609 pick
     * technician first name, category name, priority name or mode name, and both ids of a pair get
     * the same SQL. Any other id leaves the query strings null, and Hashtable.put below then
     * throws NullPointerException. A null repid fails at equals.
     */
    public Hashtable getRequestQueries(String repid,String st,String par,String tp,String dt1,String dt2)throws Exception{
        
        System.out.println("status : "+st);
        System.out.println("param : "+par);
        System.out.println("tp : "+tp);
        System.out.println("dt1 : "+dt1);
        System.out.println("dt2 : "+dt2);
        
        String queryBody = null;
        String queryDistParam = null;
        String queryCountStr = null;
        String queryGroup = null;
        String queryOrder = null;
        String queryTime = null;
        String queryList = null;
        String queryParamCondn = null;
        String queryCount = null;
        String statusStr = "";
        String timeField = "WO1.CREATEDTIME";
        
        // getTimeDetails turns the period name or the two dates into fromTime/toTime bounds and a
        // label perStr. Only the bounds reach the SQL; perStr is just returned as TIME_STRING.
        Hashtable timeHash = ReportUtil.getInstance().getTimeDetails(tp,dt1,dt2);
        Long fromTime = (Long)timeHash.get("fromTime");
        Long toTime = (Long)timeHash.get("toTime");
        String perStr = (String)timeHash.get("perStr");
        
        Hashtable valueHash = new Hashtable();
        
        // Only "Closed" changes the query: it adds the closed-status criterion on WOS1.STATUSID
        // and counts by completion time instead of creation time. "All", null and any other status
        // add no status filter and keep creation time.
        if(st!=null&&!st.equals("All")){
            if(st.equals("Closed")){
                statusStr = " AND "+SelectQueryUtil.getInstance().getClosedRequestCriteria("WOS1","STATUSID").toString();
                timeField = "WO1.COMPLETEDTIME";
            }
        }
        
        if(repid.equals("601")||repid.equals("606")){//requests by param by date for technician
            queryDistParam = "SELECT DISTINCT (AU4.FIRST_NAME)";
            // timeField is in milliseconds: /1000 gives seconds, and TO_DAYS/FROM_DAYS cuts it to
            // the day. The '%e %b %Y' label keeps the year, so grouping by DT keeps the same day and
            // month of different years apart.
            queryCountStr = "SELECT DATE_FORMAT(FROM_DAYS(TO_DAYS(FROM_UNIXTIME("+timeField+"/1000))), '%e %b %Y') DT, COUNT(*)";
            
            // The LEFT JOINs keep requests that have no owner, category or priority. The missing
            // field then comes back as a null value in the list query.
            queryBody = " FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID LEFT JOIN PriorityDefinition PRI1 ON WOS1.PRIORITYID=PRI1.PRIORITYID";
            
            // BETWEEN includes both bounds; the Longs are concatenated as plain decimal numbers.
            queryTime = " WHERE ("+timeField+" BETWEEN "+fromTime+" AND "+toTime+")";
            
            // The slot must keep exactly the text "= '<PARAM_VALUE>'", because getRequiredNumbers
            // replaces that whole text with IS NULL for a null value.
            queryParamCondn = " AND AU4.FIRST_NAME = '<PARAM_VALUE>'";
            
            queryGroup = " GROUP BY DT";
            
            queryOrder = " ORDER BY AU4.FIRST_NAME";
            
            // The list query ends with ORDER BY, while the count query ends with the parameter
            // condition so that GROUP_BY can be appended after it.
            queryList = queryDistParam+queryBody+queryTime+statusStr+queryOrder;
            
            queryCount = queryCountStr+queryBody+queryTime+statusStr+queryParamCondn;
        }
        else if(repid.equals("602")||repid.equals("607")){//requests by param by date for category
            queryDistParam = "SELECT DISTINCT (CD2.CATEGORYNAME)";
            
            queryCountStr = "SELECT DATE_FORMAT(FROM_DAYS(TO_DAYS(FROM_UNIXTIME("+timeField+"/1000))), '%e %b %Y') DT, COUNT(*)";
            
            queryBody = " FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID LEFT JOIN PriorityDefinition PRI1 ON WOS1.PRIORITYID=PRI1.PRIORITYID";
            
            queryTime = " WHERE ("+timeField+" BETWEEN "+fromTime+" AND "+toTime+")";
            
            queryParamCondn = " AND CD2.CATEGORYNAME = '<PARAM_VALUE>'";
            
            queryGroup = " GROUP BY DT";
            
            queryOrder = " ORDER BY CD2.CATEGORYNAME";
            
            queryList = queryDistParam+queryBody+queryTime+statusStr+queryOrder;
            
            queryCount = queryCountStr+queryBody+queryTime+statusStr+queryParamCondn;
        }
        else if(repid.equals("603")||repid.equals("608")){//requests by param by date for priority
            queryDistParam = "SELECT DISTINCT (PRI1.PRIORITYNAME)";
            queryCountStr = "SELECT DATE_FORMAT(FROM_DAYS(TO_DAYS(FROM_UNIXTIME("+timeField+"/1000))), '%e %b %Y') DT, COUNT(*)";
            
            queryBody = " FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID LEFT JOIN PriorityDefinition PRI1 ON WOS1.PRIORITYID=PRI1.PRIORITYID";
            
            queryTime = " WHERE ("+timeField+" BETWEEN "+fromTime+" AND "+toTime+")";
            
            queryParamCondn = " AND PRI1.PRIORITYNAME = '<PARAM_VALUE>'";
            
            queryGroup = " GROUP BY DT";
            
            queryOrder = " ORDER BY PRI1.PRIORITYNAME";
            
            queryList = queryDistParam+queryBody+queryTime+statusStr+queryOrder;
            
            queryCount = queryCountStr+queryBody+queryTime+statusStr+queryParamCondn;
        }
        else if(repid.equals("604")||repid.equals("609")){//requests by param by date for mode
            // Only this branch joins ModeDefinition as MOD; the SQL of the other branches has no
            // MOD alias.
            queryDistParam = "SELECT DISTINCT (MOD.MODENAME)";
            queryCountStr = "SELECT DATE_FORMAT(FROM_DAYS(TO_DAYS(FROM_UNIXTIME("+timeField+"/1000))), '%e %b %Y') DT, COUNT(*)";
            
            queryBody = " FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID LEFT JOIN PriorityDefinition PRI1 ON WOS1.PRIORITYID=PRI1.PRIORITYID LEFT JOIN ModeDefinition MOD ON WO1.MODEID=MOD.MODEID";
            
            queryTime = " WHERE ("+timeField+" BETWEEN "+fromTime+" AND "+toTime+")";
            
            queryParamCondn = " AND MOD.MODENAME = '<PARAM_VALUE>'";
            
            queryGroup = " GROUP BY DT";
            
            queryOrder = " ORDER BY MOD.MODENAME";
            
            queryList = queryDistParam+queryBody+queryTime+statusStr+queryOrder;
            
            queryCount = queryCountStr+queryBody+queryTime+statusStr+queryParamCondn;
        }
        
        // These keys are the ones execute, getReportData and getRequiredNumbers read; TIME_STRING
        // is not read anywhere in this class.
        valueHash.put("LIST_QUERY",queryList);
        valueHash.put("COUNT_QUERY",queryCount);
        valueHash.put("GROUP_BY",queryGroup);
        valueHash.put("TIME_STRING",perStr);
        valueHash.put("FROM_TIME",fromTime);
        valueHash.put("TO_TIME",toTime);
        
        return valueHash;
    }
}

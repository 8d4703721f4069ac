/*
 * Builds a technician-by-category table of average completion time for closed requests, and only
 * for report id 610. It looks up the id of the status named Closed. It then lists the distinct
 * owner first names and category names of closed requests created in the period. A per-technician
 * query returns each category's average in minutes. The names go into request attributes
 * yParamList and xParamList, and the per-technician tables go into resultHash, keyed by name or
 * "Unassigned". Any other report id leaves both lists and the table empty and the title null.
 */
package com.adventnet.servicedesk.reports.helpdesk.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.helpdesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.reports.form.TwoParameterSummaryForm;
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

public class TwoParameterSummaryAction extends Action{

    public ActionForward execute(ActionMapping mapping,ActionForm aForm,HttpServletRequest request,HttpServletResponse response)throws Exception{
        
        TwoParameterSummaryForm tpsummForm = (TwoParameterSummaryForm)aForm;
        String reportid = tpsummForm.getReportid();
        String timePeriod = tpsummForm.getTimePeriod();
        String date1 = tpsummForm.getDate1();
        String date2 = tpsummForm.getDate2();
        
        Hashtable resultHash = new Hashtable();
        Vector yParamList = new Vector();
        Vector xParamList = new Vector();
        String title = null;
        
        // Only 610 is built; for other ids the attributes below are still set, from the empty
        // collections and a null title.
        if(reportid.equals("610")){
            
            Hashtable tHash = ReportUtil.getInstance().getTimeDetails(timePeriod,date1,date2);
            Long fromTime = (Long)tHash.get("fromTime");
            Long toTime = (Long)tHash.get("toTime");
            String perStr = (String)tHash.get("perStr");
            
            String fromToWhere = "FROM WorkOrder WO1 INNER JOIN WorkOrderStates WOS1 ON WO1.WORKORDERID=WOS1.WORKORDERID LEFT JOIN CategoryDefinition CD2 ON WOS1.CATEGORYID=CD2.CATEGORYID LEFT JOIN AaaUser AU3 ON WO1.REQUESTERID=AU3.USER_ID LEFT JOIN AaaUser AU4 ON WOS1.OWNERID=AU4.USER_ID LEFT JOIN StatusDefinition STAT ON WOS1.STATUSID=STAT.STATUSID LEFT JOIN DepartmentDefinition DEP1 ON WO1.DEPTID=DEP1.DEPTID LEFT JOIN PriorityDefinition PD ON WOS1.STATUSID=PD.PRIORITYID LEFT JOIN SLADefinition SLA ON WO1.SLAID=SLA.SLAID WHERE";
            
            Criteria c1 = new Criteria(new Column("StatusDefinition","STATUSNAME"),"Closed",QueryConstants.EQUAL);
            // The closed status is found by its name, and every query below filters on this single
            // id.
            Integer statusid = (Integer)DBUtilities.getInstance().getResultObject("StatusDefinition",c1,"STATUSID");
            
            // Both lists filter on creation time, and both bounds are inclusive.
            String techListQry = "SELECT DISTINCT(AU4.FIRST_NAME) "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+")) AND (WOS1.STATUSID = "+statusid.toString()+"))   GROUP BY AU4.FIRST_NAME";
            
            yParamList = DBUtilities.getInstance().getResultAsVector(techListQry);
            
            // In MySQL, GROUP BY BINARY compares category names byte for byte, so names that
            // differ only in case stay separate.
            String catListQry = "SELECT DISTINCT(CD2.CATEGORYNAME) "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+")) AND (WOS1.STATUSID = "+statusid.toString()+"))   GROUP BY BINARY CD2.CATEGORYNAME";
            
            xParamList = DBUtilities.getInstance().getResultAsVector(catListQry);

            // The average is in whole minutes: summed completion minus creation milliseconds,
            // divided by 60000 times the row count, then floored. Two requests taking 90 and 150
            // minutes give 14,400,000 / 120,000 = 120.
            String eachTechQry = "SELECT BINARY CD2.CATEGORYNAME \"Category\", FLOOR(SUM((WO1.COMPLETEDTIME - WO1.CREATEDTIME ))/(1000*60*COUNT(WOS1.WORKORDERID))) AVG_RES_TIME "+fromToWhere+" (((WO1.CREATEDTIME >= "+fromTime.toString()+") AND (WO1.CREATEDTIME <= "+toTime.toString()+")) AND (WOS1.STATUSID = "+statusid.toString()+") AND (AU4.FIRST_NAME = '<PARAM_VALUE>'))   GROUP BY BINARY CD2.CATEGORYNAME";
            
            for(int p=0;p<yParamList.size();p++){
                Object techName = yParamList.elementAt(p);
                System.out.println("techName : "+techName);
                // a null technician matches the rows without an owner
                String tq = null;
                // The name is escaped as a SQL literal by doubling quotes and backslashes, then
                // wrapped in quoteReplacement so that replaceFirst keeps $ and \ literal.
                if(techName!=null)
                    tq = eachTechQry.replaceFirst("<PARAM_VALUE>",Matcher.quoteReplacement(techName.toString().replace("\\","\\\\").replace("'","''")));
                else
                    tq = eachTechQry.replaceFirst("= '<PARAM_VALUE>'","IS NULL");
                
                System.out.println("theQr : "+tq);
                
                Hashtable eachHash = DBUtilities.getInstance().getResultAsHashtable(tq);
                
                // Hashtable rejects null keys, so a null technician is stored as "Unassigned".
                if(techName!=null)
                    resultHash.put(techName,eachHash);
                else
                    resultHash.put("Unassigned",eachHash);
            }
                
            title = "Average completion time by category by technician "+perStr;
        }
        
        System.out.println("yy : "+yParamList);
        System.out.println("xx : "+xParamList);
        System.out.println("rr : "+resultHash);
        
        request.setAttribute("yParamList",yParamList);
        request.setAttribute("xParamList",xParamList);
        request.setAttribute("resultHash",resultHash);
        
        request.setAttribute("title",title);
        request.setAttribute("reportid",reportid);
        // The time inputs are set only when present, while title is set even when null, which
        // under the Servlet API removes the attribute.
        if(timePeriod!=null)
            request.setAttribute("timePeriod",timePeriod);
        if(date1!=null)
            request.setAttribute("date1",date1);
        if(date2!=null)
            request.setAttribute("date2",date2);
        request.setAttribute("tabName","Reports");
        
        // Any pdf parameter, whatever its value, selects the generatePdf forward.
        if(request.getParameter("pdf")!=null){
            return mapping.findForward("generatePdf");
        }
        
        return mapping.findForward("success");
    }
}

/*
 * Struts form bean that carries a report's settings between request and action: a time period, a
 * report id, two dates and a chart type. Every field starts as null and is stored exactly as the
 * setter receives it.
 */
package com.adventnet.servicedesk.reports.helpdesk.form;

import org.apache.struts.action.ActionForm;

public class GReportDisplayForm extends ActionForm 
{
    private String timePeriod = null;
    private String reportid = null;
    /**
     * The two dates are kept as raw strings here, with no parsing or checking done by this form.
     */
    private String date1 = null;
    private String date2 = null;
    //chartType is used to store the chart type
    private String chartType = null;
    
    
   public void setTimePeriod(String tP)
    {
        this.timePeriod=tP;
    }
    public String getTimePeriod()
    {
        return this.timePeriod;
    }
    public void setReportid(String repid)
    {
        this.reportid=repid;
    }
    public String getReportid()
    {
        return this.reportid;
    }
    
    public void setDate1(String d1)
    {
        this.date1=d1;
    }
    public String getDate1()
    {
        return this.date1;
    }
    
    public void setDate2(String d2)
    {
        this.date2=d2;
    }
    public String getDate2()
    {
        return this.date2;
    }
    public void setChartType(String ct)
    {
        this.chartType=ct;
    }
    public String getChartType()
    {
        return this.chartType;
    }
	
}

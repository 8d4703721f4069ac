package com.adventnet.facilities.reports.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class FDCustomReportDesigner {

        private String[] display_cols = null;
        private Vector criteria_details = null;
        
        private String reportTitle = "Untitled";
        private String reportType = "Tabular Reports";
        private String reportName = "Untitled";
        private String matrixDateColumn = null;
        private String matrixGroup1 = null;
        
        private String dateFilterColumn = null;
        private String dateFilterType = null;
        
        private HashMap chartProperties = null;
        
        private boolean summary_only = false;
        
        private String matrixReportType = null;
        private String simpleTopColumn = null;
        private String simpleLeftColumn = null;
        private String simpleMatrixCountColumn = null;
        private String simpleMatrixSummaryType = null;

    // Moves the user's temporary compiled report to a file named after the saved report id
    private void renameJasper(DataObject dObj,String owner_id) throws Exception{


        String jasper_home = System.getProperty("user.dir")+File.separator+".."+File.separator+"reports";
         String jasper_file_old = jasper_home+File.separator+owner_id+File.separator+"temp.jasper";
         String jasper_file_new = jasper_home+File.separator+owner_id+File.separator;
        if(new File(jasper_file_old).exists()){
             if(dObj.containsTable("CustomReport_Details")){
                    Iterator it = dObj.getRows("CustomReport_Details");
                    Long report_id=null;
                        if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            report_id=(Long)userRow.get("REPORTID");
                            new File(jasper_file_old).renameTo(new File(jasper_file_new+report_id+".jasper"));
                            new File(jasper_file_old).delete();
                        }
             }
          
        }
     
    }
          
        /**
         * @param chart_id(String)
         */
       private String getChartTypeName(String chart_id) throws Exception{
        
        String cname = null;
       
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportChartTypes"));
            
            sql.addSelectColumn(new Column("ReportChartTypes","CHART_ID"));
            sql.addSelectColumn(new Column("ReportChartTypes","CHART_NAME"));
            
            Column column1=new Column("ReportChartTypes","CHART_ID");
            Criteria cri=new Criteria(column1,chart_id,0);
            sql.setCriteria(cri);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.containsTable("ReportChartTypes")){
                Iterator it = dObject.getRows("ReportChartTypes");
                    if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            cname = (String)userRow.get("CHART_NAME");
                    }
                    else{
                        throw new Exception("Selected Chart not found !!!");
                    }
            }
      return cname;
       
    }
        /**
         * @param format_id(String)
         */
        private String getFormatName(String format_id) throws Exception{
        
        String fname = null;
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportDisplayFormat"));
            
            sql.addSelectColumn(new Column("ReportDisplayFormat","FORMAT_ID"));
            sql.addSelectColumn(new Column("ReportDisplayFormat","FORMAT_NAME"));
            
            Column column1=new Column("ReportDisplayFormat","FORMAT_ID");
            Criteria cri=new Criteria(column1,format_id,0);
            sql.setCriteria(cri);
            
            DataObject dObject=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            if(dObject.containsTable("ReportDisplayFormat")){
                Iterator it = dObject.getRows("ReportDisplayFormat");
                    if(it.hasNext()) {
                            Row userRow = (Row)it.next();
                            fname = (String)userRow.get("FORMAT_NAME");
                    }
                    else{
                        throw new Exception("Selected Display format in chart not found !!!");
                    }
            }
      return fname;
       
    }

       
        public void setReportType(String reportType) {
                this.reportType = reportType;
        }
        public String getReportType(){
            return reportType;
        }
        private String mid = null;
        
        public void setModuleID(String mid) {
            this.mid = mid;
        }
        
        
        public String getModuleID(){
            return mid;
        }
        

        /**
         * @param display_cols(String[])
         * set the list of name of the columns to be displayed in the report
         */
        public void setDisplayColumnList(String[] display_cols) {
                this.display_cols = display_cols;
        }

        

        /**
         * @param criteria_details(Vector)
         * set the criteria details for filtering items
         */

    public void setCriteriaDetails(Vector criteria_details) {
        this.criteria_details = criteria_details;
    }
        
        private String tabular_group_column = null;
        
        public void setTabularGroupColumn(String tabular_group_column){
            this.tabular_group_column = tabular_group_column;
        }
        
        private String[] subreport_ids = null;

        
        public void setSubReportIds(String[] subreport_ids){
            this.subreport_ids = subreport_ids;
        }
        
        
        private String sort_tabular = null;
        
        public void setSortTabularColumnBy(String sort_tabular) {
                this.sort_tabular = sort_tabular;
        }

        /**
         * @param reportTitle(String)
         * set the title of the report
         */

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }
    
    public String getReportTitle() {
        return reportTitle;
    }
        
        private boolean group_summary = false;
        private boolean page_summary = false;
        private boolean report_summary = false;
        
        public void setGroupSummary(boolean group_summary){
            this.group_summary = group_summary;
        }
        public void setPageSummary(boolean page_summary){
            this.page_summary = page_summary;
        }
        
        public void setReportSummary(boolean report_summary){
            this.report_summary = report_summary;
        }
		
        private String[] cnt_cols = null;
        private String[] sum_cols = null;
        private String[] avg_cols = null;
        private String[] max_cols = null;
        private String[] min_cols = null;
        public void setCountColumns(String[] cnt_cols){
           this.cnt_cols = cnt_cols;
        }
         public void setSumColumns(String[] sum_cols){
           this.sum_cols = sum_cols;
        }
         public void setAvgColumns(String[] avg_cols){
           this.avg_cols = avg_cols;
        }
         public void setMaxColumns(String[] max_cols){
           this.max_cols = max_cols;
        }
         public void setMinColumns(String[] min_cols){
           this.min_cols = min_cols;
        }
        
        public boolean isChartAvailable(){
            
            if ((chartProperties!=null) && (chartProperties.size()!=0)){
                return true;
            }
            else {
                return false;
            }
        }

        /**
         * @param chartProperties(HashMap)
         */

    public void setChartProperties(HashMap chartProperties) {
        this.chartProperties = chartProperties;
        
    }

        private String folderId = null;
        private String reportDesc = null;

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }
        public void setReportDesc(String reportDesc){
            this.reportDesc = reportDesc;
        }
        
        public void setReportName(String reportName){
            this.reportName = reportName;
        }
        public String getReportName(){
            return reportName;
        }
        
        public void setMatrixDateColumn(String matrixDateColumn){
            this.matrixDateColumn = matrixDateColumn;
        }
        public void setMatrixGroup1(String matrixGroup1){
            this.matrixGroup1 = matrixGroup1;
        }
        
        private String matrixGroup2 = null;
        public void setMatrixGroup2(String matrixGroup2){
            this.matrixGroup2 = matrixGroup2;
        }
        private String matrixGroup3 = null;
        public void setMatrixGroup3(String matrixGroup3){
            this.matrixGroup3 = matrixGroup3;
        }
        private String matrixCountColumn = null;
        public void setMatrixCountColumn(String matrixCountColumn){
            this.matrixCountColumn = matrixCountColumn;
        }
        
        public void showSummaryDetails(boolean summary_only){
            this.summary_only = summary_only;
        }
        
        public void setMatrixReportType(String matrixReportType){
            this.matrixReportType = matrixReportType;
        }
        
        public void setSimpleTopColumn(String simpleTopColumn){
            this.simpleTopColumn = simpleTopColumn;
        }
        
        public void setSimpleLeftColumn(String simpleLeftColumn){
            this.simpleLeftColumn = simpleLeftColumn;
        }
        public void setSimpleMatrixCountColumn(String simpleMatrixCountColumn){
            this.simpleMatrixCountColumn = simpleMatrixCountColumn;
        }
        
        public void setSimpleMatrixSummaryType(String simpleMatrixSummaryType){
            this.simpleMatrixSummaryType = simpleMatrixSummaryType;
        }

   
    public void setDateFilterColumn(String dateFilterColumn) {
        this.dateFilterColumn = dateFilterColumn;
    }

    public String getDateFilterColumn() {
        return dateFilterColumn;
    }
    
    public void setDateFilterType(String dateFilterType) {
        this.dateFilterType = dateFilterType;
    }
    
    public String getDateFilterType() {
        return dateFilterType;
    }
    
    
    private String preDateFilterType = null;
    
    public void setPreDateFilterType(String preDateFilterType) {
        this.preDateFilterType = preDateFilterType;
    }

    public String getPreDateFilterType() {
        return preDateFilterType;
    }
    
    private String preFromDate = null;

    public void setPreFromDate(String preFromDate) {
        this.preFromDate = preFromDate;
    }

    public String getPreFromDate() {
        return preFromDate;
    }
    private String preToDate = null;
    
    public void setPreToDate(String preToDate) {
        this.preToDate = preToDate;
    }

    public String getPreToDate() {
        return preToDate;
    }
    
    private String matrixSummaryType = null;

    public void setMatrixSummaryType(String matrixSummaryType) {
        this.matrixSummaryType = matrixSummaryType;
    }
    private String matrixColumnGroupBy = null;

    public void setMatrixColumnGroupBy(String matrixColumnGroupBy) {
        this.matrixColumnGroupBy = matrixColumnGroupBy;
    }
    
    
        
        
        public boolean getChart(HttpServletRequest req,HttpServletResponse res) throws Exception{
            
            HttpSession session = req.getSession();
            String owner_id = session.getAttribute("userID").toString();
                    
            if(this.chartProperties==null){
                
                HashMap cp = (HashMap)session.getAttribute(owner_id+"_chartProperties");
                    setChartProperties(cp);
                }
            
            String chart_query = (String)session.getAttribute(owner_id+"_chart_query");
            
            
            //Get Chart query from db based on report_id
            
             if(req.getParameter("report_id")!=null){
                    chart_query = getChartQuery(req.getParameter("report_id"));
            }
            
            if(this.dateFilterColumn!=null && "predefined".equals(this.preDateFilterType)){
                String filter_type = FDCustomReportDesigner.getDateFilterTypeName(this.dateFilterType);
                filter_type=filter_type.toLowerCase().replaceAll(" ","_");
                Hashtable ht = DateTime.determine_From_To_Times(filter_type);
                if(chart_query!=null){
                    chart_query = replaceDate(chart_query,ht);
                }
            }
            Connection conn = null;
        Statement stmt =null;
            try{
               
         
                if(chart_query==null){
                    
                        PrintWriter writer = res.getWriter();
                        
                        writer.println("<HTML>");
                        writer.println("<HEAD><TITLE>"+(reportTitle)+"</TITLE></HEAD>");
                        writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
                        writer.println("Unable to generate graph view");
                        writer.println("</TD></TR></TABLE></BODY>");
                        writer.println("</HTML>");
                        writer.close();
                        return false;
                }
                RelationalAPI relapi = RelationalAPI.getInstance();
                conn = relapi.getConnection();
                stmt = conn.createStatement();
                ResultSet rs = stmt.executeQuery(chart_query);
                Long tmp_mid = Long.parseLong(req.getParameter("module_id"));
                
                Locale locale=ResourcesUtil.getInstance().getLocale(req);
                
                HashMap col_details = FDCustomReportDesigner.getColumnDetails(new Long(tmp_mid),locale);
                Properties prop = new Properties();
                prop.setProperty("user_id", req.getSession().getAttribute("userID").toString());
                if(!(new File(req.getRealPath("")+File.separator+"temp").isDirectory())){
                    new File(req.getRealPath("")+File.separator+"temp").mkdirs();
                }
                prop.setProperty("graph_path",req.getRealPath("")+File.separator+"temp"+File.separator+"_"+owner_id+"_"+(new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")).format(new Date())+".png");
                
                Hashtable graph_dt = generateChart(rs,col_details,prop,true,locale);
            
            
                if(graph_dt!=null){
                    req. setAttribute("report_image", (String)graph_dt.get("image"));
                    req.setAttribute("tooltip",(String)graph_dt.get("htmlToolTip"));
                    rs.close();
                    return true;
                }
                else{
                   PrintWriter writer = res.getWriter();
                        writer.println("<HTML>");
                        writer.println("<HEAD><TITLE>"+(reportTitle)+"</TITLE></HEAD>");
                        writer.println("<BODY><TABLE width=\"100%\" height=\"100%\"><TR><TD align=\"center\">");
                        writer.println("Unable to generate graph view");
                        writer.println("</TD></TR></TABLE></BODY>");
                        writer.println("</HTML>");
                        writer.close();
                    return false;
                } 
            }
            catch(Exception e){
               throw e;
            }
            finally{
            
            if(conn!=null && !conn.isClosed()){
                
                    stmt.close();
                    conn.close();
                    
            }
            
            }
        }


}

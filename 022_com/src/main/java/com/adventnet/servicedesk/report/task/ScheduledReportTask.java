/*
 * Runs a scheduled report job: it waits until a shared "report running" flag is free and claims
 * it, reads the task instance id from the TaskInput object, fetches that instance's
 * ReportScheduleTask rows, then, for each row, builds a report file through generateReport and
 * mails it. If generation fails, it mails an error page with the stack trace instead.
 * getReportTaskDetails supplies the rows; generateReport turns one row into Properties and picks a
 * designer call from the stored report type id. Mail is sent only when the product name matches
 * one value; for any other product the send is only logged. The flag is cleared in finally on
 * every exit path.
 */
package com.adventnet.servicedesk.report.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.reports.utils.AuditReportUtil;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.DesignerObject;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An instance carries reportTitle from generateReport back into executeTask's failure mail, so
 * that value is shared across the rows of one run.
 */
public class ScheduledReportTask implements Task
{
    /**
     * Starts as "NA". generateReport sets it to the stored title and then to the localized title
     * when the bundle has one. The failure mail shows whatever value the last generateReport call
     * reached.
     */
    private String reportTitle="NA";
    private static Logger logger = Logger.getLogger(ScheduledReportTask.class.getName());

    public void executeTask(TaskContext taskContext)
    {
        try{
            // Polls once a second. The check and the set sit inside one block synchronized on the
            // class object, so two runs that use this block cannot both see the flag false and
            // both claim it.
            while(true){
                synchronized(ScheduledReportTask.class){
                    if(!ReportUtil.getInstance().getScheduleReportRunningStatus()) {
                        ReportUtil.getInstance().setScheduleReportRunningStatus(true);
                        break;
                    }
                }
                logger.log(Level.INFO, "Another report is running.. Hence this Schedule report is waiting...");
                Thread.sleep(1000);
            }
            ReportUtil.getInstance().setScheduleReportRunningStatus(true);
            ReportUtil.getInstance().setScheduleReportRunningStatus(true);
            ObjectStore store=taskContext.getObjectStore();
            DataObject taskDO = (DataObject)store.getObject("TaskInput");
            Long taskID = null;

            // With no Task_Input table there is no instance id to look up, so the run ends here;
            // finally clears the flag again.
            if(taskDO.containsTable("Task_Input"))
            {
                taskID = (Long)taskDO.getFirstValue("Task_Input","INSTANCE_ID");
            }
            else
            {
                ReportUtil.getInstance().setScheduleReportRunningStatus(false);
                return;
            }

            Long reportId=null,userId=null;
            String mailId=null,report_type=null,report_=null,sub=null,msg=null;
            Long taskid=null;
            String product=ServiceDeskUtil.getInstance().getProductName();
            // Default support address for the failure mail; the product checks below may replace
            // it. It is used nowhere else.
            String supportmail="support@product-a.example";
            Long DepartmentID=null;

            // A query result with no ReportScheduleTask table means no schedule rows matched this
            // instance, so nothing is generated or sent.
            DataObject dObject =  getReportTaskDetails(taskID);
            if(dObject.containsTable("ReportScheduleTask")){
                if( product.equals("AdventNet CalvoDex AssetExplorer")){
                    supportmail="support@product-b.example";
                }
                else if( product.equals("AdventNet CalvoDex FacilitiesDesk Plus")){
                    supportmail="support@product-c.example";
                }
                else if( product.equals("AdventNet CalvoDex SupportCenter Plus")){
                    supportmail="support@product-d.example";
                }

                // Keeps the text after the prefix, e.g. "AdventNet CalvoDex X" gives "X". A
                // name without the prefix throws here, the outer catch takes it, and no rows are
                // processed.
                product=product.split("AdventNet CalvoDex ")[1];
                logger.log(Level.INFO," productName = "+product);
                logger.log(Level.INFO," supportMailId = "+supportmail);

                // Each row is one scheduled report for one recipient. The variables declared above
                // the loop are reassigned for every row.
                Iterator it = dObject.getRows("ReportScheduleTask");
                while(it.hasNext()){
                    try{
                    Row userRow = (Row) it.next();
                    reportId = (Long) userRow.get("REPORTID");
                    // These columns are read with toString(), so a null MAILID, REPORT_TYPE,
                    // SUBJECT or MESSAGE skips that row; the remaining rows are still processed.
                    mailId = userRow.get("MAILID").toString();
                    userId = (Long) userRow.get("OWNERID");
                    report_type = userRow.get("REPORT_TYPE").toString();
                    sub = userRow.get("SUBJECT").toString();
                    msg = userRow.get("MESSAGE").toString(); msg=StringUtil.getInstance().replaceTxtToHtml(msg);
                    // bytes receives the stack trace only when generateReport throws; otherwise it
                    // stays empty and is never printed.
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    java.io.PrintStream print = null;

                    taskid  = (Long) userRow.get("TASKID");
                    DepartmentID = null;
                    // The department id is looked up only for this one product and passed to each
                    // mail call; for other products it stays null.
                    if(product.equals("SupportCenter Plus")){
                        DepartmentID = ReportUtil.getInstance().getDepartmentIDForTask(taskid);
                        logger.log(Level.INFO,"DepartmentID for SCP in sending schedule report is : "+DepartmentID);
                    }

                    report_ = null;
                    try{
                        // Any exception leaves report_ null, and that selects the failure mail
                        // branch below.
                        report_ = generateReport(reportId,userId,report_type,taskid);
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                        print = new java.io.PrintStream(bytes);
                        ex.printStackTrace(print);
                    }

                    logger.log(Level.INFO,"report_ = "+report_);
                    NotificationFactory nf = NotificationFactory.getInstance();
                    if(report_!=null){
                        // INLINEHTML: the generated HTML file becomes the mail body, after the
                        // user's message and a <br>. readLine drops line terminators, so the lines
                        // are joined with no separator.
                        if("INLINEHTML".equals(report_type)){
                            StringWriter sw = new StringWriter();
                            BufferedReader br = new BufferedReader(new FileReader(report_));
                            try{
                            String line = br.readLine();
                            while(line != null) {
                                sw.write(line);
                                line = br.readLine();
                            }
                            }
                            finally{
                                br.close();
                            }
                            if(product.equals("SupportCenter Plus"))
                            {                                
                                nf.sendMailNotification(mailId, sub, msg+"<br>"+sw.toString(), null, "text/html", null, null, DepartmentID, null);
                            }
                            else
                                logger.log(Level.INFO, "Sending notification for other than SCP");
                            sw.flush();
                        }
                        else if(product.equals("SupportCenter Plus"))
                        {
                            // For the other report types, the generated file path is sent as the
                            // mail's single attachment, with the message as the body.
                            nf.sendMailNotification(mailId, sub, msg, null, "text/html", new String[]{report_}, null, DepartmentID, null);
                        }
                        else
                            logger.log(Level.INFO, "Sending notification for other than SCP");
                    }
                    else
                    {
                        // Report generation failed: mail the error trace and troubleshooting tips instead
                        String msg_ = "<html><title></title><style type=\"text/css\">table { border-width : 1px; border-spacing:2px;border-style:outset;border-color:red;border-collapse=collapse;background-color:#FAF0E6; padding:2px; }</style><body><table width=\"100%\" border=\"1px\"><tr width=\"100%\"><td width=\"20%\">Message</td><td>" +
                                "Dear user,<br><ol>Unable to generate the report you have scheduled, So please contact your Administrator [OR] <br>servicedesk support for further assistance to resolve the issue and forward this mail and support file(s) to <font color=\"#0000FF\">"+supportmail+"<br><br>Report Title : "+reportTitle+"<br>Your Message : "+msg+"<br></font></ol></td></tr> <tr width=\"100%\"><td>Error Trace</td><td><ol>"+bytes+"</ol></td></tr> <tr width=\"100%\"><td>Trouble shooting tips</td><td><ul>" +
                                "<li><b>Error Trace containing 'Image Failed to load'</b></li><br>Not supported company logo image [BMP Format] present under Admin tab<br> <b><font color=\"#0000FF\">Select the Admin->Organaization Details uncheck the company logo and remove the 'reports' folder <br>presented under ServiceDesk Home [ eg : C:\\Vendor\\ME\\ServiceDesk]<br><br>[OR]<br><br>Please import the valid logo image [ File format should be &lt;GIF | JPEG&gt;&nbsp;]</font></b><br><br></ul></td></tr></table></body></html>";
                        // The failure mail uses a fixed subject. Its body embeds the captured
                        // trace, converted to text by ByteArrayOutputStream.toString with the
                        // platform default charset.
                        if(product.equals("SupportCenter Plus"))
                        {
                            nf.sendMailNotification(mailId, "Critical : Unable to generate scheduled report", msg_, null, "text/html", null, null, DepartmentID, null);
                        }
                        else
                            logger.log(Level.INFO, "Sending notification for other than SCP");
                    }
                    }
                    catch(Exception rowEx){
                        // A failure in one row is printed, and the loop goes on to the next row.
                        rowEx.printStackTrace();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            // Runs after the early return and after any exception, so the flag never stays set
            // once this method exits.
            ReportUtil.getInstance().setScheduleReportRunningStatus(false);
        }
    }
    /**
     * Does nothing, so a running executeTask loop is not interrupted by stopping the task.
     */
    public void stopTask(){}

    /**
     * Builds the Properties that describe one report, clears the user's designer properties before
     * and after generation, and dispatches on REPORTTYPE_ID. It returns the path of the file the
     * chosen generator wrote. Any exception propagates to executeTask, which then sends the
     * failure mail.
     */
    private String generateReport(Long reportId,Long userId,String report_type,Long taskID) throws Exception {

        Locale locale= ResourcesUtil.getInstance().getLocale(userId);
        Properties prop = new Properties();
        prop.setProperty("user_id",userId+"");

        prop.setProperty("reportId",reportId+"");
        prop.setProperty("report_type",report_type);
        prop.setProperty("task_id",taskID+"");
        // The logo path is resolved against the working directory:
        // user.dir/../custom/customimages/CompanyLogo.gif.
        String icon=System.getProperty("user.dir")+File.separator+".."+File.separator+"custom";
        icon=icon+File.separator+"customimages"+File.separator+"CompanyLogo.gif";
        prop.setProperty("logo", icon);
        // Output files go to user.dir/../temp. mkdir creates only that last directory, and its
        // result is not checked.
        String fpath =System.getProperty("user.dir")+File.separator+".."+File.separator+"temp";
        if(!(new File(fpath).isDirectory()))
            new File(fpath).mkdir();
        HashMap reportInfo = ReportUtil.getInstance().getReportInformation(reportId);
        reportTitle = (String)reportInfo.get("REPORT_TITLE");
        // The graph file name is the title with every non-alphanumeric character turned into an
        // underscore, plus a timestamp. For example, "Open Requests" becomes "Open_Requests_"
        // followed by the yyyy_MM_dd_HH_mm_ss_S time and ".png".
        prop.setProperty("graph_path",fpath+File.separator+reportTitle.replaceAll("[^a-zA-Z0-9]", "_")+"_"+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new Date())+".png");

        SDResourceBundle bnd=new SDResourceBundle(locale);
        try{
            // A missing bundle key throws. The catch below keeps the stored title in that case.
            reportTitle=bnd.getString(reportTitle);
        }
        catch(Exception ee){
            // no localized title; keep the stored one
        }
        // INLINEHTML is rendered as an html file. The change is local to this method, so
        // executeTask still sees INLINEHTML and inlines the file.
        if("INLINEHTML".equals(report_type)){
            report_type="html";
        }

        // The extension is the lowercased type, so "PDF" gives ".pdf". This name uses the possibly
        // localized title and a fresh Date, so it can differ from the graph file name.
        prop.setProperty("report_file",fpath+File.separator+reportTitle.replaceAll("[^a-zA-Z0-9]", "_")+"_"+new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_S").format(new Date())+"."+report_type.toLowerCase());

        // REPORTTYPE_ID is read as a String and parsed. A non-numeric value throws
        // NumberFormatException, which reaches executeTask as a generation failure.
        Long REPORT_TYPE = new Long((String) reportInfo.get("REPORTTYPE_ID"));
        logger.log(Level.INFO,"REPORT_TYPE = "+REPORT_TYPE);
        // Clearing the properties before and after the designer call keeps values left from other
        // report runs for this user out of this report.
        ReportUtil.getInstance().clearUserProperties(userId);
        CoreReportDesigner crd = DesignerObject.getDesignerObject(userId);
        String reportFile = null;
        // Ids 3 and 4 share the matrix generator. Ids 1, 5 and 6 each have their own call, and any
        // other id falls through to the SQL export, with all pages exported.
        if(REPORT_TYPE.equals(new Long(3)) || REPORT_TYPE.equals(new Long(4))){
            reportFile = crd.generateMatrixReportCompiledJasper(null, prop);
        }
        else if(REPORT_TYPE.equals(new Long(1))){
            reportFile = crd.generateReportCompiledJasper(null, prop);
        }
        else if(REPORT_TYPE.equals(new Long(5))){
            reportFile = crd.generateCompiledSummaryReport(null, prop);
        }
        else if(REPORT_TYPE.equals(new Long(6))){
            // an audit (history) report: its saved history report and period, as the asset notifications run one
            prop.setProperty("report_id", reportId+"");
            reportFile = new AuditReportUtil(userId).generateCompiledReport(null, prop);
        }
        else{
            prop.setProperty("EXPORT_ALL_PAGES","true");
            reportFile = DesignerObject.getDesignerObject(userId).generateSQLReport(null, reportTitle, false, prop);
        }
        ReportUtil.getInstance().clearUserProperties(userId);
        return reportFile;
    }

    /**
     * Selects every column of ReportScheduleTask where INSTANCE_ID equals the given id. The caller
     * treats a result without that table as no matching rows.
     */
    private DataObject getReportTaskDetails(Long INSTANCEID) throws Exception{

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ReportScheduleTask"));
        sql.addSelectColumn(new Column("ReportScheduleTask", "*"));
        Column column = new Column("ReportScheduleTask", "INSTANCE_ID");
        Criteria cri = new Criteria(column, INSTANCEID, QueryConstants.EQUAL);
        sql.setCriteria(cri);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }
}

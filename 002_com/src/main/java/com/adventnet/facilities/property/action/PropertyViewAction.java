/*
 * Draws property lease graphs for the page and then, depending on request parameters, either
 * forwards to the normal view or produces a property or lease report. The "module" or "view_type"
 * parameter picks the report query title, and module takes precedence. In "export" mode,
 * ExportHandler generates the report, converts it to the requested file type and streams it back
 * as an attachment; the method then returns null, so no view is rendered. In "emailthisreport"
 * mode, the exported file is mailed instead and the email result forward is used. Graph and export
 * exceptions are logged, and the success forward is returned.
 */
package com.adventnet.facilities.property.action;

import com.adventnet.facilities.query.util.FDGraphGenerator;
import com.adventnet.facilities.query.util.GraphGenerator;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PropertyViewAction extends Action {

    private Logger logger = Logger.getLogger(PropertyViewAction.class.getName());

    public PropertyViewAction() {
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.property"));    
    
        // Graph generation is isolated here, so a failure only logs and the report handling below
        // still runs.
        try {
            request.getSession();

            StringWriter out = new StringWriter();
            PrintWriter writer = new PrintWriter(out, true);

            // The client screen size read from the request is turned into one set of dimensions
            // that both graphs use.
            int[] screenSize = FDGraphGenerator.getClientScreen(request);

            String[] graphDim = FDGraphGenerator.getGraphDimension(screenSize);

            FDGraphGenerator.getPropertyLeaseDetailsBySite(request, response, graphDim, "limited");
            System.out.println("Befor Property ");
            GraphGenerator.siteLeaseAreaPieChart(false, graphDim, request);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while generating property graphs", e);
        }

        ServiceDeskUtil.getSDAuthorizationUtil();
        boolean canView = true;
        String mode = request.getParameter("mode");
        String viewtype = request.getParameter("view_type");
        String module = request.getParameter("module");

        // PROPERTY_QUERY is the default when neither module nor view_type is given.
        String qPropertyReportTitle = "PROPERTY_QUERY";
        String report_file = null;

        // When module is present, view_type is not consulted, and an unrecognised module keeps the
        // default. For view_type, "prop" selects PROPERTY_QUERY and any other value selects
        // LEASE_QUERY. For example, module=other with view_type=lease gives PROPERTY_QUERY, while
        // module absent with view_type=lease gives LEASE_QUERY.
        if (module != null) {
            if (module.equals("property")) {
                qPropertyReportTitle = "PROPERTY_QUERY";
            } else if (module.equals("lease")) {
                qPropertyReportTitle = "LEASE_QUERY";
            }
        } else if (viewtype != null) {
            if (viewtype.equals("prop")) {
                qPropertyReportTitle = "PROPERTY_QUERY";
            } else {
                qPropertyReportTitle = "LEASE_QUERY";
            }
        }

        logger.log(Level.FINE, "mode:::::{0}", mode);
        try {
            // Only these two modes do report work. Any other or missing mode falls through to the
            // success forward.
            if ("export".equals(mode) || "emailthisreport".equals(mode)) {
                if (canView) {
                    // The same Properties object is passed to every later GenerateReport call. The
                    // XLS and CSV branches edit report_file and report_type in it before those
                    // calls.
                    Properties prop = ExportHandler.getInstance().getProperties(request, true);                    
                            

                    if ("prop".equals(viewtype)) {
                        report_file = ExportHandler.getInstance().GenerateReport(request, qPropertyReportTitle, false, prop);
                    } else {
                        report_file = ExportHandler.getInstance().GenerateReport(request, qPropertyReportTitle, false, prop);
                    }

                    // Only the file name of the generated report is exposed, not its path, and
                    // paging starts at page index 0.
                    request.setAttribute("report_file", (new File(report_file)).getName());
                    request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());
                    request.setAttribute("PAGE_INDEX", "0");

                    String file_type = request.getParameter("file_type");
                    String export_file = null;
                    // Every file type other than XLS or CSV is exported directly through
                    // ExportHandler.export. That includes PDF, HTML, INLINEHTML and a missing
                    // type.
                    if (!"XLS".equals(file_type) && !"CSV".equals(file_type)) {
                        export_file = ExportHandler.getInstance().export(request);
                    } else {
                        String report_type = "QTabular Reports";
                        logger.log(Level.FINE, " report_type = " + report_type);
                        if ("XLS".equals(file_type)) {
                            report_file = prop.getProperty("report_file");
                            // The generated HTML report name is rewritten to an .xls name, and
                            // report_type is set to XLS in the shared properties. For example,
                            // report.html becomes report.xls.
                            report_file = report_file.replaceAll(".html", ".xls");
                            prop.setProperty("report_file", report_file);
                            prop.setProperty("report_type", "XLS");
                        } else {
                            report_file = prop.getProperty("report_file");
                            // Same rewrite as the XLS branch, but to a .csv name with report_type
                            // CSV.
                            report_file = report_file.replaceAll(".html", ".csv");
                            logger.log(Level.FINE, " report_file = " + report_file);
                            prop.setProperty("report_file", report_file);
                            prop.setProperty("report_type", "CSV");
                        }
                        // This export_file value is replaced by whichever report_type branch below
                        // matches.
                        export_file = ExportHandler.getInstance().export(request);

                        if ("Tabular Reports".equals(report_type)) {
                            export_file = ExportHandler.getInstance().generateTabularReportPreview(request, prop);
                        } else if ("Matrix Reports".equals(report_type)) {
                            export_file = ExportHandler.getInstance().generateMatrixReportPreview(request, prop);
                        } else if ("QTabular Reports".equals(report_type)) {
                            if ("prop".equals(viewtype)) {                           
                                report_file = ExportHandler.getInstance().GenerateReport(request, qPropertyReportTitle, false, prop);
                            } else {
                                report_file = ExportHandler.getInstance().GenerateReport(request, qPropertyReportTitle, false, prop);
                            }
                            prop.setProperty("EXPORT_ALL_PAGES", "true");                            
                            export_file = ExportHandler.getInstance().GenerateReport(request, qPropertyReportTitle, true, prop);
                        }
                    }
                    if ("emailthisreport".equals(mode)) {
                        try {
                            NotificationFactory nf = NotificationFactory.getInstance();
                            String to = request.getParameter("to");
                            String sub = request.getParameter("reportName");
                            String message = request.getParameter("Message");

                            // A missing or blank recipient throws here. The catch below turns that
                            // into success=false with "Invalid mail id" as the failure message.
                            if (to == null || to.trim().equals("")) {
                                throw new Exception("Invalid mail id");
                            }

                            // A null subject or message becomes an empty string, so the
                            // concatenation and the mail call never see null.
                            sub = sub == null ? "" : sub;
                            message = message == null ? "" : message;
                            // For INLINEHTML, the exported file is read line by line and appended
                            // to the body after a <br>. readLine strips line breaks, so the lines
                            // are joined directly. Every other type is sent as an attachment.
                            if ("INLINEHTML".equals(file_type)) {
                                StringWriter sw = new StringWriter();
                                BufferedReader br = new BufferedReader(new FileReader(export_file));
                                try {
                                    for (String line = br.readLine(); line != null; line = br.readLine()) {
                                        sw.write(line);
                                    }
                                } finally {
                                    br.close();
                                }
                                nf.sendMailNotification(to, sub, message + "<br>" + sw.toString(), null, "text/html");
                                sw.flush();
                            } else {
                                nf.sendMailNotification(to, sub, message, null, "text/html", new String[] {export_file});
                            }
                            request.setAttribute("success", "true");
                        } catch (Exception e) {
                            e.printStackTrace();
                            request.setAttribute("success", "false");
                            request.setAttribute("failure", e.getMessage());
                        }
                        // Email mode always ends here, so the file streaming below is skipped.
                        return mapping.findForward("emailthisreport");
                    }

                    // The download name is the current time in milliseconds plus an extension, for
                    // example 123 becomes 123.pdf. A file type outside these four gets no
                    // extension and no content type.
                    String file_name = (System.currentTimeMillis() + "");
                    if ("PDF".equals(file_type)) {
                        response.setContentType("application/pdf");
                        file_name += ".pdf";
                    } else if ("XLS".equals(file_type)) {
                        response.setContentType("application/excel");
                        file_name += ".xls";
                    } else if ("CSV".equals(file_type)) {
                        response.setContentType("text/csv");
                        file_name += ".csv";
                    } else if ("HTML".equals(file_type)) {
                        response.setContentType("text/html");
                        file_name += ".html";
                    }

                    logger.log(Level.FINE, " file_name = " + file_name);
                    logger.log(Level.FINE, " export_file = " + export_file);

                    File file = new File(export_file);
                    InputStream is = new FileInputStream(file);
                    try {

                    // Get the size of the file
                    long length = file.length();

                    if (length > Long.MAX_VALUE) {
                        logger.log(Level.FINE, "File is too large to process");
                    } else {

                        // Create the byte array to hold the data
                        byte[] bytes = new byte[(int) length];

                        // Read in the bytes
                        int offset = 0, numRead = 0;
                        // read may return fewer bytes than requested, so the loop continues until
                        // the array is full or read returns -1 at end of stream.
                        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                            offset += numRead;
                        }

                        logger.log(Level.FINE, "offset:::::::::{0}", offset);
                        // If the stream ended before the array filled, nothing is written to the
                        // response, but the method still returns null below.
                        if (offset < bytes.length) {
                            logger.log(Level.FINE, "File is too large to process");
                        } else {
                            is.close();
                            response.setContentLength(bytes.length);

                            // The attachment disposition asks the browser to download the file
                            // rather than display it. max-age=0 asks it to revalidate instead of
                            // reusing a cached copy.
                            response.setHeader("Content-disposition", "attachment; filename=" + file_name);
                            response.setHeader("Pragma", "public");
                            response.setHeader("Cache-Control", "max-age=0");

                            OutputStream outi = response.getOutputStream();
                            logger.log(Level.FINE, "bytes::::::::::::::::::{0}", bytes);
                            outi.write(bytes);
                            outi.close();
                        }
                    }
                    } finally {
                        is.close();
                    }
                    // Returning null tells Struts that the response has already been written, so
                    // no forward is processed.
                    return null;
                }
            }
        } catch (Exception e) {
            // Any export failure, such as a missing export file, is logged and ends in the normal
            // success forward.
            logger.log(Level.SEVERE, "Exception occured While processing Export e ={0}", e);
        }

        return mapping.findForward("success");
    }
}

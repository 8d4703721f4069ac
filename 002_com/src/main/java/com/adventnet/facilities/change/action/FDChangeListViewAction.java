/*
 * Serves the change list view and, in the "export" and "emailthisreport" modes, turns the list
 * query into a report file that is either mailed or sent back as a download. ExportHandler first
 * builds the main HTML report and its page count. It then produces the final file: a full XLS or
 * CSV report, or a plain export for other types. The email path always ends at the
 * "emailthisreport" forward. The download path writes the file bytes straight to the response and
 * returns null. Any other mode, and any uncaught failure, ends at the "success" forward.
 */
package com.adventnet.facilities.change.action;

import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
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

public class FDChangeListViewAction extends Action {

    private Logger logger = Logger.getLogger(FDChangeListViewAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Set on every request, before any mode check, so the view has its tab label whichever
        // forward is taken.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.changes"));

        String file_name = null;
        String file_type = null;
        String mode = request.getParameter("mode");
        String export_file = null;
        String report_file=null;
        String report_type = null;
        Properties prop = null;
        try {
            // Only these two modes build a report; any other value, or no mode at all, skips to
            // the "success" forward at the end.
            if ("export".equals(mode) || "emailthisreport".equals(mode)) {
                // This Properties object is shared by the later steps: the XLS/CSV branch rewrites
                // its report_file and report_type before the full report is generated from it.
                prop = ExportHandler.getInstance().getProperties(request, true);
                // Same name as the session key under which the change list controller stores its
                // filtered query.
                String reportTitle = "CHANGE_QUERY";
                // The false flag gives the main HTML report; only its bare file name, without
                // directories, is published to the request.
                report_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, false, prop);//To generate the main html file.
                request.setAttribute("report_file", new File(report_file).getName());
                // Paging data for the report view, which always starts at page index 0.
                request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());
                request.setAttribute("PAGE_INDEX", "0");
                file_type = request.getParameter("file_type");
                // XLS and CSV take the tabular path; PDF, HTML, INLINEHTML or a missing type use
                // the plain export call in the else branch.
                if (("XLS".equals(file_type)) || ("CSV".equals(file_type))) {
                    report_type = "QTabular Reports";
                    logger.log(Level.FINE, " report_type = " + report_type);
                    if ("XLS".equals(file_type)) {
                        report_file = prop.getProperty("report_file");
                        // The stored report name gets the new extension, e.g. "changes.html"
                        // becomes "changes.xls", so the full report is written under that name and
                        // type.
                        report_file = report_file.replaceAll(".html", ".xls");
                        prop.setProperty("report_file", report_file);
                        prop.setProperty("report_type", "XLS");
                    } else {
                        report_file = prop.getProperty("report_file");
                        report_file = report_file.replaceAll(".html", ".csv");
                        logger.log(Level.FINE, " report_file = " + report_file);
                        prop.setProperty("report_file", report_file);
                        prop.setProperty("report_type", "CSV");
                    }
                    export_file = ExportHandler.getInstance().export(request);

                    if ("Tabular Reports".equals(report_type)) {
                        export_file = ExportHandler.getInstance().generateTabularReportPreview(request, prop);
                    } else if ("Matrix Reports".equals(report_type)) {
                        export_file = ExportHandler.getInstance().generateMatrixReportPreview(request, prop);
                    } else if ("QTabular Reports".equals(report_type)) {
                        // With all pages requested and the true flag, this second report run gives
                        // the complete XLS/CSV file, which replaces the result of the export call
                        // above.
                        prop.setProperty("EXPORT_ALL_PAGES", "true");
                        export_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, true, prop);//To get the complete file.
                    }

                } else {
                    export_file = ExportHandler.getInstance().export(request);
                }
                // The email path never streams a file: it records success or failure in request
                // attributes and always returns the "emailthisreport" forward.
                if ("emailthisreport".equals(mode)) {
                    try {
                        NotificationFactory nf = NotificationFactory.getInstance();
                        String to = request.getParameter("to");
                        String cc = null;
                        String sub = request.getParameter("reportName");
                        String message = request.getParameter("Message");
                        // A missing or blank recipient throws; the catch below turns that into
                        // success=false with the message "Invalid mail id" for the view.
                        if (to != null && !to.trim().equals("")) {
                            sub = sub == null ? "" : sub;
                            message = message == null ? "" : message;
                            // For INLINEHTML the exported file is read line by line and joined
                            // without line breaks, then put after the message and a <br> as the
                            // mail body; other types go as an attachment.
                            if ("INLINEHTML".equals(file_type)) {
                                StringWriter sw = new StringWriter();
                                BufferedReader br = new BufferedReader(new FileReader(export_file));
                                try {
                                    String line = br.readLine();
                                    while (null != line) {
                                        sw.write(line);
                                        line = br.readLine();
                                    }
                                } finally {
                                    br.close();
                                }
                                nf.sendMailNotification(to, sub, message + "<br>" + sw.toString(), cc, "text/html");

                                sw.flush();
                            } else {
                                String[] files = new String[1];
                                files[0] = export_file;
                                nf.sendMailNotification(to, sub, message, cc, "text/html", files);
                            }
                            request.setAttribute("success", "true");
                        } else {
                            throw new Exception("Invalid mail id");
                        }
                    } catch (Exception e) {
                        // Mail failures are caught here so they reach the view as a failure
                        // message, not the outer handler.
                        e.printStackTrace();
                        request.setAttribute("success", "false");
                        request.setAttribute("failure", e.getMessage());
                    }
                    return mapping.findForward("emailthisreport");
                }
                // A content type is set only for these four types; any other file_type leaves it
                // unset.
                if ("PDF".equals(file_type)) {
                    response.setContentType("application/pdf");
                } else if ("XLS".equals(file_type)) {
                    response.setContentType("application/excel");
                } else if ("CSV".equals(file_type)) {
                    response.setContentType("text/csv");
                } else if ("HTML".equals(file_type)) {
                    response.setContentType("text/html");
                }
                // The download name is the current time in milliseconds plus an extension, e.g.
                // 1234567890123.csv; an unknown type gets no extension.
                file_name = System.currentTimeMillis() + "";
                if ("PDF".equals(file_type)) {
                    file_name += ".pdf";
                } else if ("XLS".equals(file_type)) {
                    file_name += ".xls";
                } else if ("CSV".equals(file_type)) {
                    file_name += ".csv";
                } else if ("HTML".equals(file_type)) {
                    file_name += ".html";
                }
                logger.log(Level.FINE, " file_name = " + file_name);
                logger.log(Level.FINE, " export_file = " + export_file);
                File file = new File(export_file);
                InputStream is = new FileInputStream(file);
                try {
                long length = file.length();
                if (length > Long.MAX_VALUE) {
                    logger.log(Level.FINE, "File is too large to process");
                } else {
                    // The whole file is held in memory, sized from its length cast to int.
                    byte[] bytes = new byte[(int) length];
                    int offset = 0;
                    int numRead = 0;
                    // Reads until the buffer is full or read returns -1 at end of stream; e.g. a
                    // 10-byte file read in chunks of 6 and 4 ends with offset 10.
                    while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                        offset += numRead;
                    }
                    logger.log(Level.FINE, "offset:::::::::{0}", offset);

                    // If the stream ended before the buffer filled, nothing is written to the
                    // response, and the method still returns null.
                    if (offset < bytes.length) {
                        logger.log(Level.FINE, "File is too large to process");
                    } else {

                        is.close();
                        response.setContentLength(bytes.length);
                        // The attachment disposition makes the browser save the bytes under the
                        // generated name, not display them.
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

                // Returning null tells Struts that the response has already been written, so no
                // forward follows.
                return null;
            }
        } catch (Exception e) {
            // Failures on the export path are logged and then fall through to the "success"
            // forward.
            logger.log(Level.SEVERE, "Exception occured While processing Export e ={0}", e);
        }
        return mapping.findForward("success");
    }
}

/*
 * Struts action behind the space details page. It first puts a header label and the organisation
 * details into the request and draws the region graphs. If the mode parameter asks for an export
 * or an email, it builds a report chosen by the module parameter and converts it to the requested
 * file type. It then either emails the file and forwards to the emailthisreport view, or streams
 * the bytes as a download and returns null. Errors in the graph stage and in the export stage are
 * logged, and both cases end at the success forward.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FDGraphGenerator;
import com.adventnet.facilities.query.util.GraphGenerator;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.facilities.space.form.SpaceDetailsViewForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SpaceDetailsViewAction extends Action {

    /**
     * Used for SEVERE logging of failures in both stages and for FINE traces of export file names
     * and byte counts.
     */
    private Logger logger = Logger.getLogger(SpaceDetailsViewAction.class.getName());

    /**
     * Returns null after a file has been written to the response, the emailthisreport forward
     * after an email attempt, and the success forward in every other case.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.space"));
        SpaceDetailsViewForm spaceDetailsViewForm = (SpaceDetailsViewForm) form;
        try {
            // The graph calls share this try block, so the first failing step skips the graphs
            // after it, but the page still renders with whatever attributes were already set.
            HashMap orgHash = setOrganisationDetails();
            request.setAttribute("OrgDetailsHash", orgHash);
            GraphGenerator.generateRegionStackedBarGraph(request, "r_bargraph");
            int[] screenSize = FDGraphGenerator.getClientScreen(request);
            System.out.println("screenSize>>>>>>>>>>>>>" + screenSize[0] + "::::::::" + screenSize[1]);
            // graphDim is derived from the client screen size, and the vacancy and area graphs
            // below both use it with the same "limited" argument.
            String[] graphDim = FDGraphGenerator.getGraphDimension(screenSize);

            System.out.println("graphDim>>>>>>>>>>>>>" + graphDim[0] + "::::::::::::::::" + graphDim[1]);
            System.out.println("Before createACCChart>>>>>>>>>>>>");
            FDGraphGenerator.getRegionVacancyGraph(request, response, graphDim, "limited");
            System.out.println("After createACCChart>>>>>>>>>>>>response:::" + response);


            System.out.println("Before createACCChart For Area>>>>>>>>>>>>");
            FDGraphGenerator.getRegionAreaGraph(request, response, graphDim, "limited");
            System.out.println("After createACCChart For Area>>>>>>>>>>>>response:::" + response);
            
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured While generating space details view", e);
        }



        // Any mode other than export or emailthisreport, including a missing one, skips the whole
        // block and reaches the success forward.
        String mode = request.getParameter("mode");
        String spaceModule = request.getParameter("module");
        try {
            if ("export".equals(mode) || "emailthisreport".equals(mode)) {
                Properties prop = ExportHandler.getInstance().getProperties(request, true);
                // REGION_QUERY stays in effect when module is missing, empty or unrecognised; for
                // example, module=BuildingList selects SPACE_FLOOR_QUERY and module=FloorList
                // selects SPACE_ROOM_QUERY.
                String reportTitle = "REGION_QUERY";

                if (spaceModule != null && !spaceModule.equals("")) {
                    if (spaceModule.equals("RegionList")) {
                        reportTitle = "REGION_QUERY";
                    }
                    if (spaceModule.equals("SiteList")) {
                        reportTitle = "SITE_QUERY";
                    }
                    if (spaceModule.equals("SpaceList")) {
                        reportTitle = "PROPERTY_QUERY";
                    }
                    if (spaceModule.equals("BuildingList")) {
                        reportTitle = "SPACE_FLOOR_QUERY";
                    }
                    if (spaceModule.equals("FloorList")) {
                        reportTitle = "SPACE_ROOM_QUERY";
                    }
                }

                // This first pass passes false to GenerateReport; its file name, page count and a
                // starting page index of 0 are exposed to the view.
                String report_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, false, prop);
                request.setAttribute("report_file", new File(report_file).getName());
                request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());
                request.setAttribute("PAGE_INDEX", "0");
                String file_type = request.getParameter("file_type");
                String export_file = null;
                // For spreadsheet formats the report_file property is renamed by extension before
                // regeneration, so a value like region.html becomes region.xls or region.csv.
                if ("XLS".equals(file_type) || "CSV".equals(file_type)) {

                    // With report_type fixed to this value, the QTabular branch below is the one
                    // that runs.
                    String report_type = "QTabular Reports";
                    logger.log(Level.FINE, " report_type = " + report_type);
                    if ("XLS".equals(file_type)) {
                        report_file = prop.getProperty("report_file");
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
                        // Setting EXPORT_ALL_PAGES makes this second GenerateReport call produce
                        // the file that is used from here on, replacing the export result from the
                        // line above.
                        prop.setProperty("EXPORT_ALL_PAGES", "true");
                        export_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, true, prop);
                    }
                } else {

                    // PDF, HTML, INLINEHTML and unspecified types use the export handler's file
                    // directly.
                    export_file = ExportHandler.getInstance().export(request);
                }

                // The email path returns before any download headers are set, so the response body
                // is left to the forwarded view.
                if ("emailthisreport".equals(mode)) {
                    try {
                        NotificationFactory nf = NotificationFactory.getInstance();
                        String to = request.getParameter("to");
                        String sub = request.getParameter("reportName");
                        String message = request.getParameter("Message");
                        // A blank recipient throws here, and the catch below reports it to the
                        // view as success=false with the message "Invalid mail id".
                        if (to == null || to.trim().equals("")) {
                            throw new Exception("Invalid mail id");
                        }
                        sub = sub == null ? "" : sub;
                        message = message == null ? "" : message;
                        // INLINEHTML embeds the exported file in the mail body after the message
                        // and a <br>, joining its lines with no separators; any other type sends
                        // the message text with the file attached.
                        if ("INLINEHTML".equals(file_type)) {
                            StringWriter sw = new StringWriter();

                            BufferedReader br = new BufferedReader(new FileReader(export_file));
                            try {
                            String line = br.readLine();
                            while (line != null) {
                                sw.write(line);
                                line = br.readLine();
                            }
                            } finally {
                            	br.close();
                            }
                            nf.sendMailNotification(to, sub, message + "<br>" + sw.toString(), null, "text/html");
                            
                            sw.flush();
                        } else {
                            nf.sendMailNotification(to, sub, message, null, "text/html", new String[]{export_file});
                        }
                        request.setAttribute("success", "true");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any send or read failure is shown on the email view rather than logged
                        // through the class logger.
                        request.setAttribute("success", "false");
                        request.setAttribute("failure", e.getMessage());

                    }
                    return mapping.findForward("emailthisreport");
                }

                // The download name is the current time in milliseconds plus an extension, so
                // 1234567890123 becomes 1234567890123.pdf for PDF; an unmatched type gets no
                // extension and no content type.
                String file_name = System.currentTimeMillis() + "";
                if ("PDF".equals(file_type)) {
                    response.setContentType("application/pdf");
                    file_name = file_name + ".pdf";
                } else if ("XLS".equals(file_type)) {

                    response.setContentType("application/excel");
                    file_name = file_name + ".xls";
                } else if ("CSV".equals(file_type)) {
                    response.setContentType("text/csv");
                    file_name = file_name + ".csv";
                } else if ("HTML".equals(file_type)) {
                    response.setContentType("text/html");
                    file_name = file_name + ".html";
                }

                logger.log(Level.FINE, " file_name = " + file_name);
                logger.log(Level.FINE, " export_file = " + export_file);
                File file = new File(export_file);
                // The whole export file is loaded into memory before anything is written, so the
                // response length can be set exactly.
                InputStream is = new FileInputStream(file);
                try {
                long length = file.length();
                if (length > Long.MAX_VALUE) {
                    // File is too large
                    logger.log(Level.FINE, "File is too large to process");
                } else {

                    // The loop keeps reading into the remaining space until the array is full or
                    // read returns -1 at end of file.
                    byte[] bytes = new byte[(int) length];
                    int offset = 0;
                    int numRead = 0;
                    while (offset < bytes.length
                            && (numRead = is.read(bytes, offset, bytes.length
                            - offset)) >= 0) {
                        offset += numRead;
                    }
                    logger.log(Level.FINE, "offset:::::::::{0}", offset);
                    // Ensure all the bytes have been read in
                    if (offset < bytes.length) {
                        logger.log(Level.FINE, "File is too large to process");
                    } else {
                        is.close();
                        response.setContentLength(bytes.length);
                        // The attachment disposition makes the browser download under the
                        // generated name, and the cache headers stop a stale copy being served.
                        response.setHeader("Content-disposition",
                                "attachment; filename=" + file_name);
                        response.setHeader("Pragma", "public");
                        response.setHeader("Cache-Control", "max-age=0");
                        OutputStream outi = response.getOutputStream();
                        logger.log(Level.FINE, "bytes::::::::::::::::::{0}", bytes);
                        outi.write(bytes);
                        outi.close();
                    }
                }
                } finally {
                	// This runs on every path, including when the file was already closed before
                	// writing.
                	is.close();
                }
                // Returning null tells Struts the response is already complete and no view should
                // render.
                return null;

            }
        } catch (Exception e) {
            // Any export failure falls through to the success forward, so the user sees the normal
            // page instead of a file.
            logger.log(Level.SEVERE, "Exception occured While processing Export e ={0}", e);
        }
        return mapping.findForward("success");
    }

    /**
     * Returns the organisation map fetched from FDAssetUtil; if that fetch throws, the empty map
     * created here is returned instead.
     */
    private HashMap setOrganisationDetails() {
        HashMap rHash = new HashMap();
        try {
            rHash = FDAssetUtil.getInstance().getOrganizationDetails();
            // A missing or non-Long orgID throws here, and the catch still returns the map that
            // was fetched.
            long orgID_l = Long.valueOf((Long) rHash.get("orgID")).longValue();
            String orgName = (String) rHash.get("orgName");
            String orgDescription = (String) rHash.get("orgDesc");
            // A null description throws and is caught like the orgID case, while the text "null"
            // or an empty value becomes "-".
            if (orgDescription.equals("null") || orgDescription.equals("")) {
                orgDescription = "-";
            }
            String orgLocation = (String) rHash.get("orgLocation");
            String orgCity = (String) rHash.get("orgCity");
            String orgState = (String) rHash.get("orgState");
            String orgCountry = (String) rHash.get("orgCountry");
            String orgEmailID = (String) rHash.get("orgEmailID");
            String orgFAX = (String) rHash.get("orgFAX");
            String orgURL = (String) rHash.get("orgURL");
            String orgRes_no = (String) rHash.get("orgRes_no");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured While fetching organisation details", e);
        }
        return rHash;
    }
}

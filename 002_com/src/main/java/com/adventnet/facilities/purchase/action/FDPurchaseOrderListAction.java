/*
 * Serves the purchase order list page as a Struts action. It fills request attributes for the list
 * view, deletes the purchase orders ticked in the form and, when the mode parameter asks for it,
 * exports the purchase report as a download or mails it. execute runs in two guarded stages: setup
 * and delete first, then export, which writes the file to the response, forwards to the email
 * result, or falls through to the list view. getAllPurchaseStatus supplies the status choices, and
 * getDisplayModel turns one status key into list criteria, using the no-argument getCriteria for
 * the date-based views.
 */
package com.adventnet.facilities.purchase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.purchase.form.PurchaseOrderListForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts shares one action instance across requests, so per-request state is kept only in the
 * form, the request and local variables; the static logger is the only field.
 */
public final class FDPurchaseOrderListAction extends Action {

    private static Logger logger = Logger.getLogger(FDPurchaseOrderListAction.class.getName());

    /**
     * Returns null after streaming an export file, the emailthisreport forward after a mail
     * attempt, and the purchaseOrderListView forward in every other case, including when either
     * stage fails.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.purchase"));
            logger.log(Level.FINE, " inside PurchaseOrderListAction start ...");
            request.setAttribute("searchModule", "Purchase");

            PurchaseOrderListForm f = (PurchaseOrderListForm) form;
            String status = f.getStatus();
            // A form with no status falls back to the pending-approval view, and that choice is
            // written back into the form so the rendered page shows the same selection.
            if (status == null) {
                status = "POPendingApproval";
                f.setStatus(status);
            }
            request.setAttribute("poStatus", status);
            logger.log(Level.FINE, " status " + status);

            request.setAttribute("currency", ServiceDeskUtil.getInstance().getDefaultCurrency());

            // The status key to label map is converted into the statusArrayList request attribute,
            // from which the page builds its status choices; the searched view is included here
            // because isSearch is true.
            TreeMap hash = getAllPurchaseStatus(request, true);
            ServiceDeskUtil.getAsArrayListTM(hash, request, "statusArrayList");

            String deletePO = f.getDeletePO();
            logger.log(Level.FINE, " deletePO {0}", deletePO);
            // A non-null deletePO value marks this request as a delete submission; the ticked
            // purchase order IDs come in through the checkbox array.
            if (deletePO != null) {
                String[] checkbox = f.getCheckbox();
                // The selection is cleared before the delete runs, so the list that is shown
                // afterwards never has the removed rows still ticked.
                String[] temp = new String[0];
                f.setCheckbox(temp);

                if (checkbox != null) {
                    // IDs are parsed as Long inside getCriteria, so a non-numeric value throws
                    // there, before the inner try, and is reported by the outer catch with the
                    // general failure message.
                    Criteria criteria = getCriteria(checkbox);
                    try {
                        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.deleteSuccess");
                        ServiceDeskUtil.addSuccessMessage(request, message);
                    } catch (DataAccessException dae) {
                        logger.log(Level.SEVERE, "Exception occurred while deleting purchase order.", dae);
                        Hashtable ht = new Hashtable();
                        ht.put("ER_NO_DATA_EXISTS", "Purchase Order does not exist. Probably it could have been deleted.");
                        ht.put("ER_ROW_IS_REFERENCED", "Purchase Order is being used by a module. Hence cannot delete it.");
                        ht.put("Default_Message", "Error occurred while deleting purchase order.");
                        AssetUtil.handleException(dae.getErrorCode(), request, ht);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception occurred while deleting purchase order.", e);
                        String fmessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.deleteFail");
                        ServiceDeskUtil.addFailureMessage(request, fmessage, true);
                    }
                }
                // The delete flag is reset so that later list actions using the same form are not
                // taken as another delete.
                f.setDeletePO(null);
            }
        } catch (Exception e) {
            String Emessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.OPFail");
            logger.log(Level.SEVERE, Emessage, e);
            ServiceDeskUtil.addFailureMessage(request, Emessage, true);
        }
        ServiceDeskUtil.getSDAuthorizationUtil();
        Boolean canView = true;
        String mode = request.getParameter("mode");
        logger.log(Level.FINE, "mode:::::{0}", mode);
        try {
            // Only the export and emailthisreport modes do more work here; any other mode, or
            // none, skips straight to the list view forward.
            if (("export".equals(mode) || "emailthisreport".equals(mode)) && canView) {
                // The first report generation builds the paged PURCHASE_QUERY report, and its file
                // name and page count go to the request for the report page; page index starts at
                // 0.
                Properties prop = ExportHandler.getInstance().getProperties(request, true);
                String report_file = ExportHandler.getInstance().GenerateReport(request, "PURCHASE_QUERY", false, prop);
                request.setAttribute("report_file", new File(report_file).getName());
                request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());
                request.setAttribute("PAGE_INDEX", "0");
                
                String file_type = request.getParameter("file_type");
                String export_file = null;
                if (("XLS".equals(file_type)) || ("CSV".equals(file_type))) {
                    // report_type is fixed here, so for XLS and CSV the QTabular branch below is
                    // the one taken, regenerating PURCHASE_QUERY over all pages with the format
                    // set in prop.
                    String report_type = "QTabular Reports";
                    logger.log(Level.FINE, " report_type = " + report_type);
                    if ("XLS".equals(file_type)) {
                        // The report file name in prop takes the target extension, for example
                        // report.html becomes report.xls, and report_type tells the generator
                        // which format to write.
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
                        String reportTitle = "PURCHASE_QUERY";
                        prop.setProperty("EXPORT_ALL_PAGES", "true");
                        export_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, true, prop);
                    }
                } else {
                    // PDF, HTML, INLINEHTML and any other file_type use the file produced by
                    // ExportHandler.export directly.
                    export_file = ExportHandler.getInstance().export(request);
                }
                if ("emailthisreport".equals(mode)) {
                    try {
                        NotificationFactory nf = NotificationFactory.getInstance();
                        String to = request.getParameter("to");
                        String sub = request.getParameter("reportName");
                        String message = request.getParameter("Message");
                        // A blank or missing recipient throws at once, so the catch below records
                        // success false with the message Invalid mail id and no mail is sent.
                        if (to == null || to.trim().equals("")) {
                            throw new Exception("Invalid mail id");
                        }
                        // Subject and message default to empty strings so they can be concatenated
                        // and passed on without null values.
                        sub = sub == null ? "" : sub;
                        message = message == null ? "" : message;
                        // For INLINEHTML the exported file is placed in the mail body after the
                        // message and a br tag. readLine strips line terminators, so the lines are
                        // joined with no breaks between them.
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
                            // Every other file type is sent as an attachment, with the typed
                            // message as an HTML body.
                            nf.sendMailNotification(to, sub, message, null, "text/html", new String[]{export_file});
                        }
                        request.setAttribute("success", "true");
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.setAttribute("success", "false");
                        request.setAttribute("failure", e.getMessage());
                    }
                    return mapping.findForward("emailthisreport");
                }
                // The download name is the current millisecond count plus an extension chosen by
                // file_type; with INLINEHTML or an unknown type no extension or content type is
                // set.
                String file_name = System.currentTimeMillis() + "";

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
                long length = file.length();
                if (length > Long.MAX_VALUE) {
                    logger.log(Level.FINE, "File is too large to process");
                } else {
                    // The whole file is buffered in memory so its exact length can be sent as
                    // Content-Length before any bytes are written.
                    byte[] bytes = new byte[(int) length];
                    int offset = 0;
                    int numRead = 0;
                    // read may return fewer bytes than asked, so the loop keeps filling from
                    // offset until the buffer is full or read returns -1 at end of stream.
                    while ((offset < bytes.length)
                            && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)) {
                        offset += numRead;
                    }
                    logger.log(Level.FINE, "offset:::::::::{0}", offset);
                    // If the stream ended before the buffer filled, nothing is written to the
                    // response and the method still returns null.
                    if (offset < bytes.length) {
                        logger.log(Level.FINE, "File is too large to process");
                    } else {
                        is.close();
                        response.setContentLength(bytes.length);
                        // The attachment disposition makes the browser save the file under
                        // file_name, and the cache headers ask it not to reuse an earlier copy.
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
                // Returning null tells Struts the response is already complete, so no view is
                // rendered after the download.
                return null;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured While processing Export e ={0}", e);
        }
        logger.log(Level.FINE, " inside PurchaseOrderListAction end.");
        return mapping.findForward("purchaseOrderListView");
    }

    /**
     * Keys are the status codes that getDisplayModel understands, except SearchedPOs, and values
     * are their labels from the request's resource bundle. The map's order comes from CompareImpl.
     */
    private TreeMap getAllPurchaseStatus(HttpServletRequest request, boolean isSearch) throws Exception {
        TreeMap viewList = new TreeMap(new CompareImpl());
        String a1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select1");
        String a2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select2");
        String a3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select3");
        String a4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select4");
        String a5 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select5");
        String a6 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select6");
        String a7 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select7");
        String a8 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select8");
        viewList.put("POPendingApproval", a1);
        viewList.put("ApprovedPOPendingPurchase", a2);
        viewList.put("RejectedPOs", a3);
        viewList.put("PartiallyReceivedPOs", a4);
        viewList.put("ClosedPOs", a5);
        viewList.put("OverduePOs", a6);
        viewList.put("PODueFor7days", a7);
        viewList.put("PODueFor30days", a8);
        // The SearchedPOs entry is added only for search use; callers passing false get the eight
        // fixed views.
        if (isSearch) {
            String a9 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.puchase.POListAct.select13");
            viewList.put("SearchedPOs", a9);
        }
        logger.log(Level.FINE, " getAllPurchaseStatus {0}", viewList);
        return viewList;
    }

    /**
     * Builds one OR chain of ID equality tests, for example IDs 5 and 9 give PURCHASEORDERID = 5
     * OR PURCHASEORDERID = 9. An empty array leaves the result null.
     */
    private Criteria getCriteria(String[] checkbox) {
        Criteria criteria = null;
        for (int i = 0; i < checkbox.length; i++) {
            logger.log(Level.FINE, "The selected request id is {0}", checkbox[i]);
            // new Long throws NumberFormatException for a value that is not a whole number, which
            // stops the whole chain from being built.
            Criteria c = new Criteria(new Column("PurchaseOrder", "PURCHASEORDERID"), new Long(checkbox[i]), QueryConstants.EQUAL);
            if (criteria != null) {
                criteria = criteria.or(c);
            } else {
                criteria = c;
            }
        }
        logger.log(Level.FINE, " criteria {0}", criteria);
        return criteria;
    }

    /**
     * A null status returns null without querying; an unrecognised status leaves criteria null,
     * and getPOListCVModel is called with that null.
     */
    public CVTableModelImpl getDisplayModel(String status) throws Exception {
        Criteria criteria = null;
        if (status == null) {
            return null;
        }
        // The five plain status views look up that status's STATUSID by its name in POStatus, then
        // match purchase orders on that ID.
        if (status.equals("POPendingApproval")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus", "STATUSNAME"), "Pending Approval", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if (status.equals("ApprovedPOPendingPurchase")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus", "STATUSNAME"), "Approved", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if (status.equals("RejectedPOs")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus", "STATUSNAME"), "Rejected", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if (status.equals("PartiallyReceivedPOs")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus", "STATUSNAME"), "Partially Received", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if (status.equals("ClosedPOs")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus", "STATUSNAME"), "Closed", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        // Overdue means approved or partially received, with a required date earlier than the
        // current time.
        if (status.equals("OverduePOs")) {
            criteria = getCriteria();
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder", "DATEREQUIRED"), new Long(System.currentTimeMillis()), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }
        if (status.equals("PODueFor7days")) {
            Calendar cal = Calendar.getInstance();
            // Calendar normalises a day past the end of the month, so the 28th of a 31-day month
            // plus 7 becomes the 4th of the next month at the same time of day.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7);
            long time = cal.getTimeInMillis();
            Long timeNow = System.currentTimeMillis();
            criteria = getCriteria();
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder", "DATEREQUIRED"), new Long(time), QueryConstants.LESS_THAN);
            // The window is now <= DATEREQUIRED < now plus 7 days. The upper bound comes from the
            // Calendar and the lower bound from a separate clock read a moment later.
            criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder", "DATEREQUIRED"), timeNow, QueryConstants.GREATER_EQUAL));
            criteria = criteria.and(criteria1);
        }
        // Same window as the 7-day view, but 30 days wide, again restricted to approved or
        // partially received orders.
        if (status.equals("PODueFor30days")) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 30);
            long day = cal.getTimeInMillis();
            Long timeNow = System.currentTimeMillis();
            criteria = getCriteria();
            Criteria criteria1 = new Criteria(new Column("PurchaseOrder", "DATEREQUIRED"), new Long(day), QueryConstants.LESS_THAN);
            criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder", "DATEREQUIRED"), timeNow, QueryConstants.GREATER_EQUAL));
            criteria = criteria.and(criteria1);
        }

        // The criteria are handed to the query utility, which builds the table model for the
        // purchase order list.
        CVTableModelImpl model = (CVTableModelImpl) FacilitiesSelectQueryUtil.getInstance().getPOListCVModel(criteria);
        return model;
    }

    // Matches purchase orders whose status is Approved or Partially Received
    private Criteria getCriteria() throws Exception {
        // Each POStatus row found adds one STATUSID term, so two matching rows give STATUSID =
        // first OR STATUSID = second on PurchaseOrder; no rows leave the result null.
        Criteria criteria = null;
        Criteria c1 = new Criteria(new Column("POStatus", "STATUSNAME"), "Approved", QueryConstants.EQUAL);
        c1 = c1.or(new Criteria(new Column("POStatus", "STATUSNAME"), "Partially Received", QueryConstants.EQUAL));
        DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("POStatus", c1);
        logger.log(Level.FINE, "dooooooooo " + dO);
        // The status IDs are read from the rows returned by the persistence layer instead of being
        // fixed in code.
        Iterator it = dO.getRows("POStatus");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            Long statusId = (Long) row.get("STATUSID");
            if (criteria == null) {
                criteria = new Criteria(new Column("PurchaseOrder", "STATUSID"), statusId, QueryConstants.EQUAL);
            } else {
                criteria = criteria.or(new Criteria(new Column("PurchaseOrder", "STATUSID"), statusId, QueryConstants.EQUAL));
            }
        }
        logger.log(Level.FINE, "criteriassssssssss " + criteria);
        return criteria;
    }
}

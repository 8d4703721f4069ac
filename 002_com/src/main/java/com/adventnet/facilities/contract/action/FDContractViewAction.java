/*
 * Serves the contract list screen as a Struts action: it routes to the new-or-edit contract form,
 * deletes the selected contracts and then either streams or emails an export of the contract
 * report, or forwards to the list view. execute runs these branches in turn and stops at the first
 * that returns a forward or writes the response. getAllContractStatus supplies the view keys that
 * getDisplayModel turns into status and end-date criteria for the list model. Before a contract
 * row is deleted, deleteContractAttachments removes that contract's attachments.
 */
package com.adventnet.facilities.contract.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.contract.form.ContractViewForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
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
 * Keeps no per-request state in fields, so one instance can serve concurrent requests; everything
 * it needs travels through the form, the request and the response.
 */
public final class FDContractViewAction extends Action {

    private static Logger logger = Logger.getLogger(FDContractViewAction.class.getName());

    /**
     * Returns a forward name for the JSP to render, or null once it has written the file download
     * itself. The delete phase and the export phase each have their own catch, so a failure in the
     * first is shown as a message and processing still reaches the export check and the list view.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // A null return tells Struts not to forward anywhere, so a disabled Contracts module gets
        // no page from this action.
        if (!FDServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
            return null;
        }
        try {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts"));//No I18n
            request.setAttribute("searchModule", "Contract");
            ContractViewForm contractForm = (ContractViewForm) form;
            // The status map backs the view selector on the list page and is set on every request,
            // whichever branch follows.
            TreeMap hash = getAllContractStatus(request);
            logger.log(Level.INFO, " statusHash :::::::::::::::::::{0}", hash);
            request.setAttribute("statusHash", hash);//No I18n
            String viewName = contractForm.getViewName();
            // With no view chosen, the form defaults to Open_Contract, which is also the first key
            // getDisplayModel recognises.
            if (viewName != null) {
                contractForm.setViewName(viewName);
            } else {
                viewName = "Open_Contract";
                contractForm.setViewName(viewName);
            }
            logger.log(Level.FINE, " status {0}", viewName);
            String newContract = contractForm.getNewContract();
            logger.log(Level.FINE, " newContract {0}", newContract);
            // The mere presence of the newContract parameter, whatever its value, opens an empty
            // form; clearing contractID keeps the JSP from loading an existing contract.
            if (newContract != null) {
                request.setAttribute("contractID", null);
                return mapping.findForward("newContract");
            }
            String editContract = contractForm.getEditContract();
            logger.log(Level.FINE, " editContract {0}", editContract);
            // Edit reuses the same newContract forward, and only the contractID set here tells the
            // form to load an existing record.
            if (editContract != null) {
                String contractID = contractForm.getContractID();
                request.setAttribute("contractID", contractID);//No I18n
                return mapping.findForward("newContract");
            }
            String deleteContract = contractForm.getDeleteContract();
            logger.log(Level.FINE, " deleteContract {0}", deleteContract);
            // Deletion needs both the DeleteContract permission and the deleteContract flag;
            // without the permission the flag is ignored and the list is simply shown again.
            if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "DeleteContract") && deleteContract != null) {//No I18n
                String[] checkbox = contractForm.getCheckbox();
                String[] temp = new String[0];
                // The selection is cleared on the form before the loop, so a redisplayed list does
                // not keep the old checkboxes ticked, even if a delete fails partway.
                contractForm.setCheckbox(temp);
                if (checkbox != null) {
                    try {
                        // Each id is deleted in turn and the loop stops at the first exception, so
                        // ids earlier in the array stay deleted; for example, with ids 5, 6 and 7
                        // and a failure on 6, contract 5 is gone while 6 and 7 remain.
                        for (int i = 0; i < checkbox.length; i++) {
                            logger.log(Level.FINE, "The selected request id is {0}", checkbox[i]);//No I18n
                            Criteria criteria = new Criteria(new Column("MaintenanceContract", "CONTRACTID"), new Long(checkbox[i]), QueryConstants.EQUAL);//No I18n
                            // Attachments go first because deleteContractAttachments finds them by
                            // joining from the MaintenanceContract row, which the next call
                            // removes.
                            deleteContractAttachments(new Long(checkbox[i]));
                            ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria); // delete row directly, without creating data object
                        }
                        String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.delSuccess");
                        ServiceDeskUtil.addSuccessMessage(request, message);
                    } catch (DataAccessException dae) {
                        logger.log(Level.SEVERE, "Exception occurred while deleting contract.", dae);//No I18n
                        Hashtable ht = new Hashtable();
                        ht.put("ER_NO_DATA_EXISTS", "Contract does not exist. Probably it could have been deleted.");
                        ht.put("ER_ROW_IS_REFERENCED", "Contract is being used by a module. Hence cannot delete it.");
                        ht.put("Default_Message", "Error occurred while deleting contract.");
                        AssetUtil.handleException(dae.getErrorCode(), request, ht);
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception occurred while deleting contract.", e);//No I18n
                        String fmessage = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.delFailure");
                        ServiceDeskUtil.addFailureMessage(request, fmessage, true);
                    }
                }
                // Resetting the flag keeps the delete from running again when the same form is
                // resubmitted.
                contractForm.setDeleteContract(null);
            }
        } catch (Exception e) {
            // Any exception from the routing or delete steps lands here, is reported on the page,
            // and execution still reaches the export and list-view code below.
            String Fmessage1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.opFailure");
            logger.log(Level.SEVERE, Fmessage1, e);//No I18n
            ServiceDeskUtil.addFailureMessage(request, Fmessage1, true);
        }

        ServiceDeskUtil.getSDAuthorizationUtil();
        // canView starts true and is not changed in this method, so only the mode parameter
        // decides whether the export block runs.
        Boolean canView = true;
        String mode = request.getParameter("mode");//No I18n
        logger.log(Level.INFO, "mode:::::{0}", mode);
        try {
            if (("export".equals(mode) || "emailthisreport".equals(mode)) && canView) {//No I18n
                // This first GenerateReport call, with false as its third argument, produces the
                // HTML report whose file name, page count and starting page index the report page
                // reads from the request.
                Properties prop = ExportHandler.getInstance().getProperties(request, true);
                String report_file = ExportHandler.getInstance().GenerateReport(request, "CONTRACT_QUERY", false, prop);//No I18n
                request.setAttribute("report_file", (new File(report_file)).getName());//No I18n
                request.setAttribute("TOTAL_PAGES", ExportHandler.getInstance().getQNumberOfPages());//No I18n
                request.setAttribute("PAGE_INDEX", "0");//No I18n
                String file_type = request.getParameter("file_type");//No I18n
                String export_file = null;
                // For XLS and CSV the report_file property gets the new extension and report_type
                // is set before the report is regenerated, so ExportHandler writes that format.
                if ("XLS".equals(file_type) || "CSV".equals(file_type)) {//No I18n
                    String report_type = "QTabular Reports";//No I18n
                    logger.log(Level.FINE, " report_type = " + report_type);
                    if ("XLS".equals(file_type)) {//No I18n
                        report_file = prop.getProperty("report_file");//No I18n
                        report_file = report_file.replaceAll(".html", ".xls");//No I18n
                        prop.setProperty("report_file", report_file);//No I18n, NO OI18n
                        prop.setProperty("report_type", "XLS");//No I18n
                    } else {
                        report_file = prop.getProperty("report_file");//No I18n
                        report_file = report_file.replaceAll(".html", ".csv");//No I18n
                        logger.log(Level.FINE, " report_file = " + report_file);
                        prop.setProperty("report_file", report_file);//No I18n, NO OI18n
                        prop.setProperty("report_type", "CSV");//No I18n
                    }
                    export_file = ExportHandler.getInstance().export(request);
                    // report_type is fixed to QTabular Reports just above, so the GenerateReport
                    // branch with EXPORT_ALL_PAGES set to true is the one that runs, and its file
                    // replaces the result of export(request).
                    if ("Tabular Reports".equals(report_type)) {//No I18n
                        export_file = ExportHandler.getInstance().generateTabularReportPreview(request, prop);
                    } else if ("Matrix Reports".equals(report_type)) {//No I18n
                        export_file = ExportHandler.getInstance().generateMatrixReportPreview(request, prop);
                    } else if ("QTabular Reports".equals(report_type)) {//No I18n
                        String reportTitle = "CONTRACT_QUERY";//No I18n
                        prop.setProperty("EXPORT_ALL_PAGES", "true");//No I18n
                        export_file = ExportHandler.getInstance().GenerateReport(request, reportTitle, true, prop);//No I18n
                    }
                } else {
                    // PDF, HTML, INLINEHTML and any other file type come straight from
                    // export(request).
                    export_file = ExportHandler.getInstance().export(request);
                }
                if ("emailthisreport".equals(mode)) {//No I18n
                    try {
                        NotificationFactory nf = NotificationFactory.getInstance();
                        String to = request.getParameter("to");//No I18n
                        String sub = request.getParameter("reportName");//No I18n
                        String message = request.getParameter("Message");//No I18n
                        // A missing or blank recipient throws, and the catch below turns that into
                        // success=false with the message Invalid mail id.
                        if (to == null || to.trim().equals("")) {
                            throw new Exception("Invalid mail id");
                        }
                        // Null subject and body become empty strings so they can be joined and
                        // passed to the mail call.
                        sub = (sub == null) ? "" : sub;
                        message = (message == null) ? "" : message;
                        // INLINEHTML puts the exported HTML into the mail body after the user's
                        // message and a <br>; readLine drops the line breaks, which is harmless
                        // for HTML. Other types go out as a file attachment.
                        if ("INLINEHTML".equals(file_type)) {//No I18n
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
                            nf.sendMailNotification(to, sub, message + "<br>" + sw.toString(), null, "text/html");//No I18n
                            sw.flush();
                        } else {
                            nf.sendMailNotification(to, sub, message, null, "text/html", new String[]{export_file});//No I18n
                        }
                        request.setAttribute("success", "true");//No I18n
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.setAttribute("success", "false");//No I18n
                        request.setAttribute("failure", e.getMessage());//No I18n
                    }
                    // Email mode ends here with its own forward, whether sending succeeded or
                    // failed; the file download below is never reached.
                    return mapping.findForward("emailthisreport");
                }
                // The download name is the current time in milliseconds plus an extension chosen
                // by file type, for example 1700000000000.csv for CSV. An unrecognised type gets
                // no extension and no content type.
                String file_name = System.currentTimeMillis() + "";
                if ("PDF".equals(file_type)) {//No I18n
                    response.setContentType("application/pdf");//No I18n
                    file_name = file_name + ".pdf";//No I18n
                } else if ("XLS".equals(file_type)) {//No I18n
                    response.setContentType("application/excel");//No I18n
                    file_name = file_name + ".xls";//No I18n
                } else if ("CSV".equals(file_type)) {//No I18n
                    response.setContentType("text/csv");//No I18n
                    file_name = file_name + ".csv";//No I18n
                } else if ("HTML".equals(file_type)) {//No I18n
                    response.setContentType("text/html");//No I18n
                    file_name = file_name + ".html";//No I18n
                }
                logger.log(Level.FINE, " file_name = " + file_name);
                logger.log(Level.FINE, " export_file = " + export_file);
                File file = new File(export_file);
                InputStream is = new FileInputStream(file);
                try {
                // The whole file is buffered in memory so Content-Length can be sent before any
                // bytes are written.
                long length = file.length();
                if (length > Long.MAX_VALUE) {
                    logger.log(Level.FINE, "File is too large to process");
                } else {
                    byte[] bytes = new byte[(int) length];
                    int offset = 0;
                    int numRead = 0;

                    // read may return fewer bytes than asked, so the loop advances offset until
                    // the buffer is full or read returns -1 at end of stream.
                    while (
                            (offset < bytes.length)
                            && ((numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
                            ) {
                        offset += numRead;
                    }
                    logger.log(Level.FINE, "offset:::::::::{0}", offset);
                    // If the stream ended early the buffer is incomplete, so nothing is written
                    // and the method still returns null, leaving the response empty.
                    if (offset < bytes.length) {
                        logger.log(Level.FINE, "File is too large to process");
                    } else {
                        is.close();
                        response.setContentLength(bytes.length);
                        // The attachment disposition makes the browser save the file under the
                        // generated name rather than display it.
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
                // Returning null tells Struts the response is already complete.
                return null;
            }
        } catch (Exception e) {
            // A failed export is only logged, and the request falls through to the ordinary list
            // view.
            logger.log(Level.SEVERE, "Exception occured While processing Export e ={0}", e);
        }
        return mapping.findForward("contractListView");
    }

    /**
     * Each key is a view name that getDisplayModel handles, and each value is the localized label
     * shown for it. Entries are ordered by CompareImpl rather than in insertion order.
     */
    private TreeMap getAllContractStatus(HttpServletRequest request) throws Exception {
        TreeMap viewList = new TreeMap<String, String>(new CompareImpl());

        // A key missing from the resource bundle throws, which execute reports as an operation
        // failure.
        String sel0 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel0");
        String sel1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel1");
        String sel2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel2"); 
        String sel3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel3"); 
        String sel4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel4"); 
        
        
        viewList.put("Open_Contract", sel0); //No I18n
        viewList.put("All_Expired_Contract", sel1);  //No I18n
        viewList.put("Recent_Expired_Contract", sel2);  //No I18n
        viewList.put("Contract_Expiring_In_7days", sel3);  //No I18n
        viewList.put("Contract_Expiring_In_30days", sel4);  //No I18n
        logger.log(Level.INFO, " getAllContractStatus ::::::::::::::{0}", viewList);
        return viewList;
    }

    /**
     * Joins one equality test per id with OR, so ids 3 and 9 give CONTRACTID = 3 OR CONTRACTID =
     * 9. An empty array returns null, and a non-numeric id throws NumberFormatException.
     */
    private Criteria getCriteria(String[] checkbox) {
        Criteria criteria = null;
        for (int i = 0; i < checkbox.length; i++) {
            logger.log(Level.FINE, "The selected request id is {0}", checkbox[i]);//No I18n
            Criteria c = new Criteria(new Column("MaintenanceContract", "CONTRACTID"), new Long(checkbox[i]), QueryConstants.EQUAL);//No I18n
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
     * Builds the criteria for the list model from a view key. A null key returns no model at all,
     * while an unknown key leaves criteria null and passes that to getContractCVModel.
     */
    public CVTableModelImpl getDisplayModel(String status) throws Exception {
        Criteria criteria = null;
        if (status == null) {
            return null;
        }

        if (status.equals("Open_Contract")) {
            // Status ids are looked up by status name on each call rather than fixed, so the
            // criteria follow whatever ids the ContractStatus table holds.
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"), "Active", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
        }
        if (status.equals("All_Expired_Contract")) {
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"), "Expired", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
        }

        // Selects expired contracts whose TODATE is later than the current time minus seven days.
        if (status.equals("Recent_Expired_Contract")) {
            Calendar cal = Calendar.getInstance();
            logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(cal.DAY_OF_MONTH));  
            // Calendar is lenient by default, so a day below 1 rolls back into the previous month;
            // on the 3rd, 3 - 7 = -4 becomes the 27th of a 31-day previous month.
            cal.set(cal.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) - 7 );  
          
            long time = cal.getTimeInMillis();
            logger.log(Level.FINE, "Date : " + cal.getTime());           
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"), "Expired", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(time), QueryConstants.GREATER_THAN);            
            criteria = criteria.and(criteria1);
        }
        // Selects active contracts whose TODATE is before the current time plus seven days, with
        // no lower bound on TODATE.
        if (status.equals("Contract_Expiring_In_7days")) {
            Calendar cal = Calendar.getInstance();
            logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(cal.DAY_OF_MONTH));  
            // A day past the month's end rolls forward; on the 28th of a 30-day month, 28 + 7 = 35
            // becomes the 5th of the next month, at the same time of day.
            cal.set(cal.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) + 7 );  
            long time = cal.getTimeInMillis();
            logger.log(Level.FINE, "Date : " + cal.getTime());            
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"), "Active", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(time), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }
        
         // Same as the seven-day view but thirty days ahead; on the 15th of a 31-day month, 15 +
         // 30 = 45 becomes the 14th of the next month.
         if (status.equals("Contract_Expiring_In_30days")) {
            Calendar cal = Calendar.getInstance();
            logger.log(Level.FINE, "DAY_OF_MONTH " + cal.get(cal.DAY_OF_MONTH));  
            cal.set(cal.DAY_OF_MONTH, cal.get(cal.DAY_OF_MONTH) + 30 );  
            long day = cal.getTimeInMillis();
            logger.log(Level.FINE, "Date : " + cal.getTime());
            Long statusID = (Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"), "Active", QueryConstants.EQUAL), "STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"), statusID, QueryConstants.EQUAL);
            Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"), new Long(day), QueryConstants.LESS_THAN);
            criteria = criteria.and(criteria1);
        }

        CVTableModelImpl model = (CVTableModelImpl) SelectQueryUtil.getInstance().getContractCVModel(criteria);
        return model;
    }

    /**
     * Removes a contract's attachment records through AttachmentUtil, one by one, for the contract
     * with the given id.
     */
    private void deleteContractAttachments(Long contractID) throws Exception {
        SelectQueryImpl sql = new SelectQueryImpl(new Table("MaintenanceContract"));
        // The left join still returns the MaintenanceContract row when the contract has no
        // attachments, so an empty result means the contract itself was not found.
        Join j = new Join("MaintenanceContract", "ContractAttachment", new String[]{"CONTRACTID"}, new String[]{"CONTRACTID"}, Join.LEFT_JOIN);
        sql.addJoin(j);
        sql.addSelectColumn(new Column("ContractAttachment", "CONTRACTID"));
        sql.addSelectColumn(new Column("ContractAttachment", "ATTACHMENTID"));
        sql.setCriteria(new Criteria(new Column("MaintenanceContract", "CONTRACTID"), contractID, QueryConstants.EQUAL));

        DataObject contractDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        System.out.println("contractDO " + contractDO);
        // A missing contract only prints a line and returns, so execute goes on to its row delete
        // for that id.
        if (contractDO.isEmpty()) {
            System.out.println("Throw exception here");
        } else if (contractDO.containsTable("ContractAttachment")) {
            // Each ATTACHMENTID from the joined rows is deleted one at a time; an exception stops
            // the loop and propagates to execute's delete handler before the contract row is
            // removed.
            Iterator it = contractDO.get("ContractAttachment", "ATTACHMENTID");
            while (it.hasNext()) {
                Long attachID = (Long) it.next();
                AttachmentUtil.getInstance().deleteAttachments(attachID);
            }
        }

    }
}

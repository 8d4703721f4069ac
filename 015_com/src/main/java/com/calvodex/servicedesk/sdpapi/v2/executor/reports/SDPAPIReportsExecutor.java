/*
 * Serves the reports module of the v2 API. For the GET_ALL operation it lists query reports
 * grouped by folder. performOperation passes the form to reportsHandler, which only acts on
 * GET_ALL and only for users with the SDAdmin role. It packs list_info and fields_required into a
 * criteria object for getReports. getReports queries report and folder rows once, then walks the
 * user's saved reorder personalization to emit folders and reports in that order. The result and a
 * status message go onto the form, and performOperation itself returns null.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.reports;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.utils.CustomReportUtil;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.common.util.PersonalizationUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDPAPIReportsExecutor extends SDPAPIV2ModuleExecutor {

    private static Logger logger = Logger.getLogger(SDPAPIReportsExecutor.class.getName());

    private static MessageUtil messageUtil = MessageUtil.getInstance();

    public boolean skipModuleIDCheck() throws Exception {
        return true;
    }

    public SDPAPIReportsExecutor(SDPAPIForm apiForm) {
        super(apiForm);
    }

    @Override
    public Object performOperation() throws SDPAPIException, Exception {
        // All output and status are written into apiForm, so the null return carries no result.
        reportsHandler(apiForm);
        return null;
    }

    @Override
    public String[] getDefaultFields() {
        String[] defaultFields = new String[]{};
        return defaultFields;
    }

    @Override
    public String getSingularModuleName() throws Exception {
        return "reports";
    }

    private void reportsHandler(SDPAPIForm apiForm) throws Exception {

        logger.log(Level.INFO, "Inside reportshandler function of SDPAPIReportsExecutor ");

        List paramsList = new LinkedList();
        Long userID = ServiceDeskUtil.getInstance().getLoginId();
        SDResourceBundle bnd = new SDResourceBundle(userID);
        // The localized "api.reports" label is the message parameter for both the success and the
        // error status.
        paramsList.add(bnd.getString("api.reports"));
        // Any other operation name adds neither output nor a status.
        if ("GET_ALL".equals(apiForm.getOperationName())) {

            if (ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
                JSONObject searchCriteria = new JSONObject();
                JSONObject listInfoJson = apiForm.getListInfoJson();
                List requiredFields = apiForm.getFieldsRequired();
                if (requiredFields.isEmpty()) {
                    requiredFields = new ArrayList();
                }
                searchCriteria.put("list_info", listInfoJson);
                searchCriteria.put("fields_required", requiredFields);

                try {
                    JSONObject reports = getReports(searchCriteria);
                    apiForm.addOutput(reports);
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("success", "api.fetched.success", paramsList));
                } catch (Exception sae) {
                    apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "api.fetched.error", paramsList));
                }
            } else {
                // Users without the SDAdmin role get an authorization error and no query is run.
                apiForm.addOperationStatus("0", messageUtil.constructMSGForm("error", "sdp.common.operation.autherror"));
            }

        }

    }

    /**
     * Maps the API attribute names "name" and "id" to table and column pairs of
     * CustomReport_Folder.
     */
    private Map getAPIAttributeToDBAttributeMap() {
        Map apiToDbAttr = new HashMap();
        apiToDbAttr.put("name", new String[]{"CustomReport_Folder", "FOLDER_NAME"});
        apiToDbAttr.put("id", new String[]{"CustomReport_Folder", "FOLDER_ID"});
        return apiToDbAttr;
    }

    /**
     * Builds the list of query reports grouped by folder, in the user's saved reorder sequence.
     * Any exception is printed and rethrown, so no partial object is returned.
     */
    private JSONObject getReports(JSONObject filterCriteria) {
        JSONObject query_reports = new JSONObject();

        try {
            JSONObject listInfo = new JSONObject();

            if (filterCriteria.has("list_info")) {
                listInfo = filterCriteria.getJSONObject("list_info");
            }
            String filterBy = "query_reports";
            // A default filter_by is written back into listInfo, so the returned list_info always
            // carries the key.
            if (listInfo.has("filter_by")) {
                filterBy = listInfo.getString("filter_by");
            } else {
                listInfo.put("filter_by", filterBy);
            }

            Long userId=ServiceDeskUtil.getInstance().getUserId();
            Locale locale=ResourcesUtil.getInstance().getLocale(userId);
            SDResourceBundle bnd = new SDResourceBundle(locale);
            JSONArray reportsArr = new JSONArray();

            CustomReportUtil.getInstance().getReportFolderDetails(null, null, userId);
            JSONObject reorderJSON = PersonalizationUtil.getInstance().getPersonalization(ReportUtil.report_Reorder + userId, ReportUtil.reorderJSON);


            SelectQueryImpl reportQuery = new SelectQueryImpl(Table.getTable("CustomReport_Details"));
            reportQuery.addSelectColumn(new Column("CustomReport_Details", "REPORTID"));
            reportQuery.addSelectColumn(new Column("CustomReport_Details", "REPORT_NAME"));
            reportQuery.addSelectColumn(new Column("CustomReport_Details", "FOLDER_ID"));
            reportQuery.addSelectColumn(new Column("CustomReport_Details", "REPORTTYPE_ID"));
            reportQuery.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_NAME"));
            reportQuery.addSelectColumn(new Column("CustomReport_Folder", "FOLDER_ID"));

            // Only reports whose REPORTTYPE_ID matches 2 are selected, and those rows are the only
            // ones the lookups below can find.
            Criteria queryReportCriteria = new Criteria(Column.getColumn("CustomReport_Details", "REPORTTYPE_ID"), Long.valueOf(2), 0);

            reportQuery.setCriteria(queryReportCriteria);
            Join join = new Join("CustomReport_Details", "CustomReport_Folder", new String[]{"FOLDER_ID"}, new String[]{"FOLDER_ID"}, 1);
            reportQuery.addJoin(join);
            // One query loads every needed row. The loops below then look rows up in this
            // in-memory data object rather than querying per folder or report.
            DataObject reportDO = ResourcesUtil.getInstance().get(reportQuery);

            JSONArray folderArray = new JSONArray();

            // With no saved reorder personalization, the returned object stays empty, with neither
            // "reports" nor "list_info".
            if (reorderJSON != null) {
                for (int jsonIter = 0; jsonIter < reorderJSON.length(); jsonIter++) {
                    // The reorder JSON is keyed by index strings "0", "1", ...; each entry holds a
                    // folder ID and its own index-keyed object of report IDs.
                    JSONObject folder = reorderJSON.getJSONObject(Integer.toString(jsonIter));
                    JSONObject reportJSON = folder.getJSONObject(ReportUtil.reportJSON);
                    Long folderId = folder.getLong(ReportUtil.folderID);

                    Row folderRow = reportDO.getRow("CustomReport_Folder", new Criteria(Column.getColumn("CustomReport_Folder", "FOLDER_ID"), folderId, 0));
                    // Folders in the saved order that have no row in the query result are skipped
                    // without output.
                    if (folderRow != null) {
                        String folderTitle = (String) folderRow.get("FOLDER_NAME");
                        JSONObject folderJSON = new JSONObject();
                        try {
                            // The stored name is used as a resource key. If the lookup throws, the
                            // raw name is kept.
                            folderTitle = bnd.getString(folderTitle);
                        } catch (Exception ex) {
                            logger.log(Level.INFO, "Key not found for folder: {0}.", folderTitle);
                        }
                        JSONArray reportArray = new JSONArray();

                        for (int reportIter = 0; reportIter < reportJSON.length(); reportIter++) {
                            Long reportId = reportJSON.getLong(Integer.toString(reportIter));
                            Row reportRow = reportDO.getRow("CustomReport_Details", new Criteria(Column.getColumn("CustomReport_Details", "REPORTID"), reportId, 0));
                            // Report IDs that are absent from the result, such as deleted reports
                            // or ones of another type, are dropped silently.
                            if (reportRow != null) {
                                JSONObject report = new JSONObject();
                                report.put("id", reportId);
                                String reportTitle = (String) reportRow.get("REPORT_NAME");

                                try {
                                    reportTitle = bnd.getString(reportTitle);
                                } catch (Exception ex) {
                                    logger.log(Level.INFO, "Key not found for report: {0}.", reportTitle);
                                }

                                report.put("name", reportTitle);
                                reportArray.put(report);
                            }

                        }
                        folderJSON.put("name", folderTitle);
                        folderJSON.put("id", folderId);
                        folderJSON.put("reports_list", reportArray);
                        folderArray.put(folderJSON);
                    }
                }

                // row_count counts folders, not reports. With three saved folders of which one has
                // no row, it is 2.
                listInfo.put("row_count", folderArray.length());

                query_reports.put("reports", folderArray);
                query_reports.put("list_info", listInfo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        return query_reports;
    }

}

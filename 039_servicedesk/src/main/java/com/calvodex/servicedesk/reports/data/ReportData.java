/*
 * Handles the save and duplicate steps of the report designer and loads a saved report's filter
 * criteria for display. The save and duplicate flows share per-user state in ReportUtil's user
 * report properties, keyed as userId plus "_reportId", "_folderId", "_freshReport" or
 * "_editedReport". Each of those flows fills the user's CoreReportDesigner from request parameters
 * and calls its saveReport. Each then writes a plain-text reply of the form status_reportId_false
 * and stores the new report ID back under "_reportId". getCriteriaFrom runs one joined query and
 * turns each filter row into a CriteriaDetails with a formatted value and localized names.
 */
package com.calvodex.servicedesk.reports.data;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.reports.apifw.data.APIReportData;
import com.calvodex.servicedesk.reports.apifw.utils.APIReportUtil;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportData {
	/**
	 * Created lazily on the first getInstance call, then shared by all callers.
	 */
	private static ReportData reportData = null;

	private ReportData() {
	}

	public static ReportData getInstance() {
		if (reportData == null) {
			reportData = new ReportData();
		}
		return reportData;
	}

	private final ReportUtil reportUtil = ReportUtil.getInstance();
	private final Logger logger = Logger.getLogger(ReportData.class.getName());

	/**
	 * When the user is working on an existing report, stores that report's folder under
	 * "_folderId". When no report ID is stored, nothing changes.
	 */
	public void showReportSavePage(Long userId) throws Exception {
		if (this.reportUtil.getUserReportProperties(new StringBuilder().append(userId).append("_reportId").toString()) != null) {
			this.reportUtil.setUserReportProperties(new StringBuilder().append(userId).append("_folderId").toString(),
					new Long(this.reportUtil.getFolderID(new StringBuilder().append(this.reportUtil
							.getUserReportProperties(new StringBuilder().append(userId).append("_reportId").toString()))
							.toString())));
		}
	}

	/**
	 * Applies the same folder lookup as showReportSavePage and then suggests a copy name.
	 * Math.round(random * 100) yields 0 to 100. For example, a name "Open" with random 0.437 gives
	 * 43.7, which rounds to 44, producing "Copy of Open_44".
	 */
	public void showDuplicateReportPage(HttpServletRequest req, Long userId) throws Exception {
		CoreReportDesigner crd = this.reportUtil.getDesignerObject(userId, req);

		if (ReportUtil.getInstance().getUserReportProperties(new StringBuilder().append(userId).append("_reportId")
				.toString()) != null) {

			ReportUtil.getInstance()
					.setUserReportProperties(
							new StringBuilder().append(userId).append("_folderId").toString(),
							new Long(ReportUtil.getInstance().getFolderID(new StringBuilder().append(ReportUtil
									.getInstance().getUserReportProperties(new StringBuilder().append(userId)
											.append("_reportId").toString()))
									.toString())));
		}

		req.setAttribute("duplicateReportName", new StringBuilder().append("Copy of ")
				.append(crd.getReportName()).append("_").append(Math.round(Math.random() * 100.0D)).toString());
	}

	/**
	 * The name is passed through replaceVulnarableChar before it is stored. folderId must be a
	 * numeric parameter, or new Long throws NumberFormatException before anything is saved.
	 */
	public void saveReport(Long userId, HttpServletRequest req, HttpServletResponse res) throws Exception {
		CoreReportDesigner crd = ReportUtil.getInstance().getDesignerObject(userId, req);
		String reportName = req.getParameter("reportName");
		reportName = StringUtil.getInstance().replaceVulnarableChar(reportName);
		crd.setReportName(reportName);
		crd.setReportDesc(req.getParameter("desc"));
		Long folder_Id = new Long(req.getParameter("folderId"));
		crd.setFolderId(folder_Id);
		crd.setReportVisibility(req.getParameter("ispublic"));

		// A designer with no module falls back to the first Report_Modules row. If that table is
		// empty, the module stays null.
		if (crd.getModuleID() == null) {
			DataObject moduleNames = ReportUtil.getInstance().getModuleNames();
			if (moduleNames.size("Report_Modules") > 0) {
				Row row = moduleNames.getFirstRow("Report_Modules");
				crd.setModuleID((Long) row.get("MODULE_ID"));
			}

		}

		String status = "success";
		Long reportId = null;
		// Save failures are caught, so the reply is still written. On success with ID 301 the text
		// is "success_301_false". On failure the status is the exception message and the reportId
		// part is "null".
		try {
			DataObject dObj = crd.saveReport(req);
			if (dObj.containsTable("CustomReport_Details")) {
				reportId = (Long) dObj.getFirstRow("CustomReport_Details").get("REPORTID");
				ReportUtil.getInstance().setUserReportProperties(
						new StringBuilder().append(userId).append("_reportId").toString(), reportId);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			status = ex.getMessage();
		}

		res.setContentType("text/plain");
		PrintWriter pout = res.getWriter();
		pout.print(new StringBuilder().append(status).append("_").append(reportId).append("_").append(false)
				.toString());
		// The reply is closed before the property cleanup and system logging, so those later steps
		// cannot change what the client received.
		pout.close();

		// After a failed save this still holds whatever report ID was stored before the call.
		Long report_Id = (Long) ReportUtil.getInstance().getUserReportProperties(
				new StringBuilder().append(userId).append("_reportId").toString());
		ReportUtil.getInstance().removeUserProperty(new StringBuilder().append(userId).append("_freshReport").toString());
		ReportUtil.getInstance().removeUserProperty(new StringBuilder().append(userId).append("_editedReport").toString());
		HashMap hashFolderNames = ReportDataUtil.getInstance().getFolderNames(folder_Id);
		// The folder ID must appear in the returned map, or toString on the missing value throws
		// NullPointerException after the reply has been sent.
		String folder_Name = hashFolderNames.get(folder_Id.toString()).toString();
		// The audit entry is written only when the save succeeded.
		if ("success".equals(status)) {
			ServiceDeskUtil.getInstance().populateSystemLog("Reports", "Report",
					new StringBuilder().append("Report Added\nReport ID:").append(report_Id).append("\nReport Name: ")
							.append(reportName).append("\nFolder ID: ").append(folder_Id).append("\nFolder Name: ")
							.append(folder_Name).toString(), "Report Added", 2, 1);
		}
	}

	/**
	 * Remembers the source report's ID, then clears "_reportId", "_freshReport" and
	 * "_editedReport" before saving, so a successful save leaves only the copy's ID stored. If the
	 * save fails, reportId still holds the source ID, so the reply carries that ID with the
	 * exception message as status.
	 */
	public void createDuplicateReport(HttpServletRequest req, HttpServletResponse res, Long userId) throws Exception {
		ReportUtil rutil = ReportUtil.getInstance();
		CoreReportDesigner crd = this.reportUtil.getDesignerObject(userId, req);
		Long reportId = null;
		if (rutil.getUserReportProperties(new StringBuilder().append(userId).append("_reportId").toString()) != null) {
			reportId = new Long(
					rutil.getUserReportProperties(new StringBuilder().append(userId).append("_reportId").toString())
							.toString());
		}

		rutil.removeUserProperty(new StringBuilder().append(userId).append("_reportId").toString());
		rutil.removeUserProperty(new StringBuilder().append(userId).append("_freshReport").toString());
		rutil.removeUserProperty(new StringBuilder().append(userId).append("_editedReport").toString());

		crd.setReportName(req.getParameter("reportName"));
		crd.setReportDesc(req.getParameter("desc"));
		crd.setFolderId(new Long(req.getParameter("folderId")));
		crd.setReportVisibility(req.getParameter("ispublic"));

		String status = "success";
		try {
			rutil.showUserReportProperties();
			DataObject dObj = crd.saveReport(req);
			if (dObj.containsTable("CustomReport_Details")) {
				reportId = (Long) dObj.getFirstRow("CustomReport_Details").get("REPORTID");
				rutil.setUserReportProperties(
						new StringBuilder().append(userId).append("_reportId").toString(), reportId);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			status = ex.getMessage();
		}

		res.setContentType("text/plain");

		PrintWriter pout = res.getWriter();
		pout.print(new StringBuilder().append(status).append("_").append(reportId).append("_").append(false)
				.toString());
		pout.close();
		rutil.showUserReportProperties();
	}

	/**
	 * Joins the report's CustomReportFilterColumns rows to ReportColumnDetails on COLUMN_ID and to
	 * ReportCriteria on CRITERIA_ID, restricted to the given reportId. The result is one
	 * CriteriaDetails per filter row, in the order the DataObject returns them.
	 */
	public ArrayList<CriteriaDetails> getCriteriaFrom(Long reportId, Locale loc) throws Exception {
		ArrayList<CriteriaDetails> v = new ArrayList();
		SelectQueryImpl sql = APIReportData.getInstance().getBaseTableAsJoinInSQ("CustomReportFilterColumns",
				"REPORTID");

		String[] bs2 = { "COLUMN_ID" };
		String[] rf2 = { "COLUMN_ID" };
		Join join2 = new Join("CustomReportFilterColumns", "ReportColumnDetails", bs2, rf2, 2);
		sql.addJoin(join2);

		String[] bs3 = { "CRITERIA_ID" };
		String[] rf3 = { "CRITERIA_ID" };
		Join join3 = new Join("CustomReportFilterColumns", "ReportCriteria", bs3, rf3, 2);
		sql.addJoin(join3);

		Column column1 = Column.getColumn("CustomReportFilterColumns", "REPORTID");
		Criteria cri = new Criteria(column1, reportId, 0);
		sql.setCriteria(cri);

		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "FILTERID"));
		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "REPORTID"));
		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "MATCH_TYPE"));
		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "VALUE"));
		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "COLUMN_ID"));
		sql.addSelectColumn(Column.getColumn("CustomReportFilterColumns", "CRITERIA_ID"));

		sql.addSelectColumn(Column.getColumn("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(Column.getColumn("ReportColumnDetails", "DISPLAY_NAME"));
		sql.addSelectColumn(Column.getColumn("ReportColumnDetails", "DATA_TYPE"));

		sql.addSelectColumn(Column.getColumn("ReportCriteria", "CRITERIA_ID"));
		sql.addSelectColumn(Column.getColumn("ReportCriteria", "CRITERIA_NAME"));

		DataObject dObject = DataAccessUtil.getInstance().get(sql);

		// When the report has no filter rows, an empty list is returned.
		if (dObject.containsTable("CustomReportFilterColumns")) {
			SDResourceBundle bnd = new SDResourceBundle(loc);
			Iterator it = dObject.getRows("CustomReportFilterColumns");
			while (it.hasNext()) {
				Row userRow = (Row) it.next();
				CriteriaDetails cd = new CriteriaDetails();
				Long colId = (Long) userRow.get("COLUMN_ID");
				Long criId = (Long) userRow.get("CRITERIA_ID");
				cd.matchType = userRow.get("MATCH_TYPE").toString();
				// For criteria IDs 20 to 25 inclusive, VALUE holds epoch milliseconds, which are
				// rendered as yyyy-MM-dd in the JVM's default time zone. For example, 0 gives
				// "1970-01-01" under UTC.
				if ((criId.longValue() >= 20L) && (criId.longValue() <= 25L)) {
					cd.value = new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date(new Long(userRow.get("VALUE").toString()).longValue()));
				} else {
					cd.value = userRow.get("VALUE").toString();

					// Other criteria keep the raw text unless the column's DATA_TYPE is 7
					// (converted with convertToTimeFormat) or 9 (converted with convertBytesToMB).
					Column col = new Column("ReportColumnDetails", "COLUMN_ID");
					Criteria c = new Criteria(col, colId, 0);
					Iterator<Row> it1 = dObject.getRows("ReportColumnDetails", c);
					if (it1.hasNext()) {
						Row userRow1 = (Row) it1.next();
						Long dataType = (Long) userRow1.get("DATA_TYPE");
						APIReportUtil apiReportUtil = APIReportUtil.getInstance();
						if (dataType.longValue() == 7L) {
							cd.value = apiReportUtil.convertToTimeFormat(cd.value);
						} else if (dataType.longValue() == 9L) {
							cd.value = apiReportUtil.convertBytesToMB(cd.value);
						}

					}

				}

				cd.columnID = (Long) userRow.get("COLUMN_ID");
				cd.criteriaID = userRow.get("CRITERIA_ID").toString();

				// The column's DISPLAY_NAME is used as a resource key. If the bundle lookup
				// throws, the untranslated display name is kept.
				Column col = Column.getColumn("ReportColumnDetails", "COLUMN_ID");
				Criteria c = new Criteria(col, colId, 0);
				Iterator<Row> it1 = dObject.getRows("ReportColumnDetails", c);
				if (it1.hasNext()) {
					Row userRow1 = (Row) it1.next();
					String columnName = userRow1.get("DISPLAY_NAME").toString();
					try {
						cd.columnName = bnd.getString(columnName);
					} catch (Exception e) {
						cd.columnName = columnName;
					}

				}

				// The stored CRITERIA_NAME is set first, so it remains when the bundle has no
				// "sdp.criteria.<id>" entry (for example "sdp.criteria.3"). That miss is only
				// logged at FINE.
				col = Column.getColumn("ReportCriteria", "CRITERIA_ID");
				c = new Criteria(col, criId, 0);
				Iterator<Row> it2 = dObject.getRows("ReportCriteria", c);
				if (it2.hasNext()) {
					Row userRow1 = (Row) it2.next();
					cd.criteriaName = userRow1.get("CRITERIA_NAME").toString();
					try {
						cd.criteriaName = bnd
								.getString(new StringBuilder().append("sdp.criteria.").append(userRow1.get("CRITERIA_ID"))
										.toString());
					} catch (Exception e) {

						this.logger.log(Level.FINE, new StringBuilder().append("Ignore Error---->")
								.append(e.getMessage()).toString());
					}

				}

				v.add(cd);
			}
		}

		return v;
	}
}

/*
 * Struts action behind the billing report page. It either saves paid status from the form, fills
 * the form for editing one bill, or makes a regenerated bill the main bill. The update button is
 * checked first, then the mode parameter. Whichever branch runs, it then loads the billing
 * sub-report ids, clears the user's report properties and forwards to the bill list. Making a bill
 * the main bill reads the regenerated values from a per-user cache entry, moves the report file
 * into the account's bill folder, rewrites the BillHistory row and can mail the report.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mspdesk.billing.datasource.BillValues;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.mspdesk.util.AccountBillNotification;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPBillingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.reports.form.BillingReportForm;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BillingReportAction extends Action {

    @Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(request);
		request.setAttribute("tabName", bnd.getString("sdp.msp.header.billing"));
		BillingReportForm f = (BillingReportForm) form;
		// A non-null update button takes precedence, so the mode parameter is ignored when the
		// form is submitted for saving.
		if (f.getUpdateButton() != null) {
			updateBillValues(f);
			ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.msp.bill.savesuccess"));
		} else if ("edit".equals(request.getParameter("mode"))) {
			setBillingReportDetails(f, request);
		} else if ("changeBill".equals(request.getParameter("mode"))) {
			// Only ServiceDeskException is turned into a failure message; any other exception
			// leaves execute.
			try {
				changeAsMainBill(request);
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.msp.bill.main.done.success"));
			} catch (ServiceDeskException e) {
				e.printStackTrace();
				ServiceDeskUtil.addFailureMessage(request, bnd.getString("sdp.msp.changebill.exception"), true);
			}
		}
		// The billing module id is found by its module name key and then used to fetch its summary
		// sub-reports.
		Long rep = (Long) DBUtilities.getInstance().getResultObject("Report_Modules", new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"), "sdp.reports.customReport.billingreports", QueryConstants.EQUAL), "MODULE_ID");
		HashMap hm = ReportUtil.getInstance().getSummarySubReports(rep);
		Set repIds = hm.keySet();
		// Only the sub-report ids (the map's keys) reach the page, as an array.
		request.setAttribute("sub_reports", repIds.toArray());
		request.setAttribute("mod_ID", rep);
		//Clearing the user's report properties
		ReportUtil.getInstance().clearUserProperties(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		return mapping.findForward("billingreportlist");
	}

	private void updateBillValues(BillingReportForm f) throws Exception {
		boolean billPaid = f.getBillPaid();
		String billPaidDate = f.getBillPaidDate();
		// The paid date is converted before the paid flag is checked, so the conversion runs for
		// unpaid bills too; the result is stored only when billPaid is true.
		Long billPaidTime = new Long(DateTime.dateInLong(billPaidDate, "yyyy-MM-dd"));
		Long billId = f.getViewBillId();
		UpdateQueryImpl uql = new UpdateQueryImpl("BillHistory");
		uql.setCriteria(new Criteria(Column.getColumn("BillHistory", "BILLID"), billId, QueryConstants.EQUAL));
		uql.setUpdateColumn("BILLPAID", billPaid);
		// An unpaid bill gets BILLPAIDDATE set to null, clearing any earlier paid date.
		uql.setUpdateColumn("BILLPAIDDATE", (billPaid?billPaidTime:null));
		// The current user is recorded as the last person to update the bill.
		uql.setUpdateColumn("BILLUPDATETECH", ServiceDeskUtil.getInstance().getUserId());
		ResourcesUtil.getInstance().update(uql);
	}

	private void setBillingReportDetails(BillingReportForm f, HttpServletRequest req) throws Exception {
		// A missing or non-numeric billId parameter makes the Long constructor throw.
		Long billId = new Long(req.getParameter("billId"));
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("BillHistory"));
		sqi.setCriteria(new Criteria(Column.getColumn("BillHistory", "BILLID"), billId, QueryConstants.EQUAL));
		// Inner join, so a bill with no matching contract returns no rows and the form is left
		// untouched.
		sqi.addJoin(new Join("BillHistory", "AccountContract", new String[] { "CONTRACTID" }, new String[] { "CONTRACTID" }, Join.INNER_JOIN));
		sqi.addSelectColumn(new Column("BillHistory", "*"));
		sqi.addSelectColumn(new Column("AccountContract", "*"));
		DataObject dObject = ResourcesUtil.getInstance().get(sqi);
		if (dObject.containsTable("BillHistory")) {
			Row billRow = dObject.getRow("BillHistory");
			// With the inner join, a non-null bill row comes with its contract row, which is read
			// without a null check.
			if (billRow != null) {
				Row contractRow = dObject.getRow("AccountContract");
				Long accId = (Long) billRow.get("ACCOUNTID");
				Long contractID = (Long) billRow.get("CONTRACTID");
				String contractName = (String) contractRow.get("CONTRACTNAME");
				String contractNo = (String) contractRow.get("CONTRACTNO");
				String accName = AccountUtil.getInstance().getAccountName(accId);
				String billUpdatedtech = null;
				// With no recorded updater, a localized "none" label is shown and no techId
				// attribute is set.
				if (billRow.get("BILLUPDATETECH") != null) {
					billUpdatedtech = ServiceDeskUtil.getInstance().getUserName((Long) billRow.get("BILLUPDATETECH"));
					req.setAttribute("techId", billRow.get("BILLUPDATETECH"));
				} else {
					billUpdatedtech = ResourcesUtil.getInstance().getResourceBundle(req).getString("sdp.admin.requesterDef.none");
				}
				String fileNamewithPath = (String) billRow.get("BILLFILE");
				// Keeps only the part after the last separator: "a/b/Acme_17.html" gives
				// "Acme_17.html"; with no separator, lastIndexOf returns -1 and the whole value is
				// kept.
				int i = fileNamewithPath.lastIndexOf(File.separator);
				String fileName = fileNamewithPath.substring((i + 1));
				// "N/A" is the fallback text passed for the bill date.
				String billDate = ServiceDeskUtil.getDateAsString(ServiceDeskUtil.getInstance().getUserId(), (Long) billRow.get("BILLDATE"), "N/A");
				f.setAccountName(accName);
				f.setContractName(contractName);
				f.setContractNumber(contractNo);
				f.setServicePlanName(MSPBillingUtil.getInstance().getServicePlanForContract(contractID).getServicePlanName());
				f.setBillDate(billDate);
				f.setBillAmount((Double) billRow.get("BILLAMOUNT"));
				f.setBillPaid((Boolean) billRow.get("BILLPAID"));
				f.setLastUpdatedBy(billUpdatedtech);
				f.setBillFile(fileName);
				// The paid date is formatted only when stored; otherwise the form keeps whatever
				// value it already had.
				if (billRow.get("BILLPAIDDATE") != null) {
					f.setBillPaidDate(DateTime.longdateToString((Long) billRow.get("BILLPAIDDATE"), "yyyy-MM-dd"));
				}
			}
		}
	}
	
	private void changeAsMainBill(HttpServletRequest request) throws Exception {
		Long billId = new Long(request.getParameter("billId"));
		// getRow returns the first BillHistory row; with no match, billRow is null and the reads
		// below fail.
		DataObject dob = DataAccessUtil.getInstance().get("BillHistory", new Criteria(new Column("BillHistory", "BILLID"), billId, QueryConstants.EQUAL));
		Row billRow = dob.getRow("BillHistory");
		Long accId = (Long) billRow.get("ACCOUNTID");
		Long contractId = (Long) billRow.get("CONTRACTID");
		Long billStartDate = (Long) billRow.get("BILLSTARTDATE");
		Long billEndDate = (Long) billRow.get("BILLENDDATE");
		
		//Updating Bill details
		MSPBillingUtil.getInstance().updateBillingStatus(billStartDate, billEndDate, contractId, accId, billId);

		//Generate bill file name
		String accName = AccountUtil.getInstance().getAccountName(accId);
		// The folder path is "../billreports/<accId>/<current year>/"; for account 4 named Acme
		// the file becomes "../billreports/4/<year>/Acme_<millis>.html".
		StringBuilder bill = new StringBuilder("..");
		bill.append(File.separator).append("billreports").append(File.separator).append(accId).append(File.separator);
		bill.append(Calendar.getInstance().get(Calendar.YEAR)).append(File.separator);
		String pathAtt = bill.toString();
		File copyBillFile = new File(pathAtt);
		// mkdirs runs before the file name is appended, so only the folders are created here.
		copyBillFile.mkdirs();
		bill.append(accName).append("_").append(System.currentTimeMillis()).append(".html");
		pathAtt = bill.toString();
		copyBillFile = new File(pathAtt);

		//Get bill amount from cache
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		// The cache key is kept in the user's report properties under "<userId>_cacheKey_<accId>",
		// for example "9_cacheKey_4".
		String cacheKey = (String) ReportUtil.getInstance().getUserReportProperties(userId + "_cacheKey_" + accId);
		BillValues bv = (BillValues) MSPCacheUtil.getFromCache(cacheKey);
		// A missing cache entry ends the change with a ServiceDeskException, which execute reports
		// as a failure; the billing status update above has already run by then.
		if (bv == null) {
			throw new ServiceDeskException("Wrong try");
		}
		// parseDouble throws when the cached amount text is null or not a number.
		double billAmt = Double.parseDouble(bv.getNetAmount());
		double closingBalance = Double.parseDouble(bv.getClosingBalance());
		String repFile = bv.getBillFile();
		
		//Remove from cache
		MSPCacheUtil.addToCache(cacheKey, null, null);

		//Locate the report file
        File reportFile = new File(request.getRealPath("") + File.separator + repFile);
		// The report path is tried first under the web application's real path, then as given.
		if (!reportFile.exists()) {
			reportFile = new File(repFile);
		}
		
		//Moving the file, copying if the rename fails
		boolean renamed = reportFile.renameTo(copyBillFile);
		// When the rename fails, the report is copied instead and the source file stays where it
		// is.
		if (!renamed) {
			copyFile(reportFile, copyBillFile);
		}
		// The cast truncates toward zero: 123.9 becomes 123 and -5.7 becomes -5.
		long closebal = (long) closingBalance;

		//Updating bill values
		billRow.set("BILLPAID", Boolean.FALSE);
		billRow.set("AMOUNTPAID", Boolean.FALSE);
		// The bill takes the regenerated net amount, the new file path and closing balance, and
		// its paid date and updater are cleared.
		billRow.set("BILLAMOUNT", Double.valueOf(billAmt));
		billRow.set("BILLFILE", copyBillFile.toString());
		billRow.set("BILLPAIDDATE", null);
		billRow.set("BILLUPDATETECH", null);
		billRow.set("CLOSINGBALANCE", Long.valueOf(closebal));
		// The changed row is put back into the data object before the data object is persisted.
		dob.updateRow(billRow);
		ResourcesUtil.getInstance().update(dob);

		// Mail is sent only when the sendMail parameter is "true", ignoring case.
		if ("true".equalsIgnoreCase(request.getParameter("sendMail"))) {
			AccountBillNotification.getInstance().sendContractReport(copyBillFile.toString(), contractId, accId);
		}
	}

	/**
	 * Copies src to desc in 1024-byte chunks, creating or truncating desc.
	 */
	public void copyFile(File src, File desc) throws Exception {
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			inStream = new FileInputStream(src);
			outStream = new FileOutputStream(desc);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// bytes just read.
			while ((length = inStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, length);
			}
			inStream.close();
			outStream.close();
		} catch (IOException e) {
			// The trace is printed and the same exception is rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
	}
}

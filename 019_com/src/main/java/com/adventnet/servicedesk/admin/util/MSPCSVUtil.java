/*
 * Adds account handling to CSV imports. One overload of importDataFromCSV reads a header line and
 * then each data line, copies the columns chosen on the form into an AccountDefForm, and creates
 * the account and its CI in a transaction per row. It returns the counts as strings in a
 * Hashtable. getUserDepartment finds or creates the account and site for an imported requester and
 * picks its department. updateReqForm adds a reporting-manager lookup limited to the requester's
 * CSV account.
 */
package com.adventnet.servicedesk.admin.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.form.ConfirmAccountsImportForm;
import com.adventnet.servicedesk.setup.form.ConfirmImportForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPCSVUtil extends CSVUtil
{

	private static Logger logger = Logger.getLogger(MSPCSVUtil.class.getName());
	private static MSPCSVUtil mspcsvUtil = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static MSPCSVUtil getInstance() throws Exception
	{
		if (mspcsvUtil == null)
		{
			mspcsvUtil = new MSPCSVUtil();
		}

		return mspcsvUtil;
	}

	@Override
	public Hashtable importDataFromCSV(InputStream stream, ConfirmImportForm cif) throws Exception
	{
		return super.importDataFromCSV(stream, cif);
	}

	public Hashtable importDataFromCSV(InputStream stream, ConfirmAccountsImportForm form) throws Exception
	{
		// Holds the result keys ADDED, FAILED, TOTAL, NAME_UNAVAILABLE, UNKNOWN_ERROR and
		// Login_msg_trimmed, each with its value as a string.
		Hashtable addition_details = new Hashtable();

		int addSuccess = 0;
		int addFailure = 0;
		int totalEntries = 0;
		int nameUnavailable = 0;
		int duplicateLoginName = 0;
		int unknownError = 0;
		// Becomes true once any row's login URL contained a space and stays true for the rest of
		// the import.
		boolean loginTrimmed = false;

		// Each form value is a column index; a non-numeric value throws NumberFormatException
		// before any line is read, and an index no column reaches, such as a negative one, leaves
		// that field unset.
		int iaccountName = Integer.parseInt(form.getAccountName());
		int idescription = Integer.parseInt(form.getDescription());
		int iloginURL = Integer.parseInt(form.getLoginURL());
		int iaddress = Integer.parseInt(form.getAddress());
		int icity = Integer.parseInt(form.getCity());
		int istate = Integer.parseInt(form.getState());
		int ipostalCode = Integer.parseInt(form.getPostalCode());
		int icountry = Integer.parseInt(form.getCountry());
		int iemailId = Integer.parseInt(form.getEmailId());
		int iphone = Integer.parseInt(form.getPhone());
		int ifax = Integer.parseInt(form.getFax());
		int iwebURL = Integer.parseInt(form.getWebURL());
		int isupportEmail = Integer.parseInt(form.getSupportEmail());
		int idefaultSiteName = Integer.parseInt(form.getDefaultSiteName());
		CSVReader reader = new CSVReader(new InputStreamReader(stream));

		Vector data = null;
		Vector headers = new Vector();
		try
		{
			// The header line is read first; if it fails the reader is closed and the exception is
			// rethrown, so no account is imported.
			headers.addAll(reader.getAllFieldsInLine());
		}
		catch (Exception ettn)
		{
			ettn.printStackTrace();
			reader.close();
			throw ettn;
		}

		// The loop ends only when the reader throws EOFException.
		while (true)
		{
			data = null;
			try
			{
				data = reader.getAllFieldsInLine();
			}
			catch (EOFException eof)
			{
				logger.log(Level.INFO, "Inside eof exception");
				reader.close();
				break;
			}
			catch (Exception ettn)
			{
				ettn.printStackTrace();
				// A line that cannot be read counts as an unknown error, a failure and an entry,
				// and the import moves on to the next line.
				unknownError++;
				addFailure++;
				totalEntries++;
				continue;
			}

			AccountDefForm accountForm = new AccountDefForm();
			AccountUtil accountUtil = new AccountUtil();
			String firstName = null;
			String lastName = null;
			boolean isAccountAlreadyAvailable = false;

			// A data line may have more fields than the header line; such a field has no header.
			for (int j = 0; j < data.size(); j++)
			{
				String strData = (String) data.get(j);
				String head = j < headers.size() ? (String) headers.get(j) : null;

				if (j == iaccountName)
				{
					accountForm.setAccountName(strData);
				}
				if (j == idescription)
				{
					accountForm.setDescription(strData);
				}
				if (j == iloginURL)
				{
					// Every space is removed from the login URL, so "my site" is stored as
					// "mysite" and the trimmed flag is raised.
					accountForm.setLoginURL(strData.replaceAll(" ", ""));
					if(!strData.equals(strData.replaceAll(" ", "")))
					{
						loginTrimmed = true;
					}
				}
				if (j == iaddress)
				{
					accountForm.setDoorNumber(strData);
				}
				if (j == icity)
				{
					accountForm.setCity(strData);
				}
				if (j == istate)
				{
					accountForm.setState(strData);
				}
				if (j == icountry)
				{
					accountForm.setCountry(strData);
				}
				if (j == ipostalCode)
				{
					accountForm.setPostalCode(strData);
				}
				if (j == iemailId)
				{
					accountForm.setOrganizationEmail(strData);
				}
				if (j == iphone)
				{
					accountForm.setOrganizationPhone(strData);
				}
				if (j == ifax)
				{
					accountForm.setOrganizationFax(strData);
				}
				if (j == iwebURL)
				{
					accountForm.setOrganizationUrl(strData);
				}
				if (j == isupportEmail)
				{
					accountForm.setSupportMailAddress(strData);
				}
				if (j == idefaultSiteName)
				{
					accountForm.setDefaultSiteName(strData);
				}
				

			}
			// Only a description that is still null gets the default text; a mapped column keeps
			// whatever value was read, even an empty one.
			if (accountForm.getDescription() == null)
			{
				accountForm.setDescription("Account created through CSV import");
			}
			DataObject addedCatg = null;
			try
			{
				// Each row has its own transaction, so a failing row rolls back only its own
				// account and CI, and rows committed earlier stay.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				addedCatg = AccountUtil.getInstance().addAccountInfo(accountForm, null);
				// The new SDOrganization row's ORG_ID identifies the account for saveChangesToDB, which
				// takes the account's CI, named as the account (as the account import of ImportCIs.do adds it).
				Long itemID = new Long(addedCatg.getFirstRow("SDOrganization").get("ORG_ID").toString());
				accountForm.setCiName(accountForm.getAccountName());
				// Gives the account's CI the CI type id of the edited "Account" type, as a string.
				accountForm.setCiTypeId(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")).toString());
				// handleAddCI runs first, as an argument, and its result is passed to
				// saveChangesToDB together with the new ORG_ID.
				accountUtil.saveChangesToDB(accountForm, itemID, false, CMDBUtil.getInstance().handleAddCI(accountForm, null, false));
				ResourcesUtil.getInstance().getUserTransaction().commit();
				addSuccess++;
			}
			catch (Exception e)
			{
				ServiceDeskUtil.getInstance();
				ServiceDeskUtil.rollback("Exception adding account");
				e.printStackTrace();
				addFailure++;
			}
			// Every completed row adds to the total whether it succeeded or failed, so with the
			// read-error path TOTAL always equals ADDED plus FAILED.
			totalEntries++;
		}

		addition_details.put("ADDED", addSuccess + "");
		addition_details.put("FAILED", addFailure + "");
		addition_details.put("TOTAL", totalEntries + "");
		addition_details.put("NAME_UNAVAILABLE", nameUnavailable + "");
		addition_details.put("UNKNOWN_ERROR", unknownError + "");
		addition_details.put("Login_msg_trimmed", loginTrimmed + "");
		logger.log(Level.INFO, "Import account details :: " + addition_details);
		return addition_details;
	}

	/**
	 * Returns the department id as a string, or "-1" when the account cannot be found or created;
	 * it also writes the chosen site onto the requester form.
	 */
	protected String getUserDepartment(String deptName, String siteName, String accountName, RequesterDefForm rdf,
			boolean isUserAlreadyAvailable) throws Exception
	{

		Long accountId = null;
		String siteId = null;
		String userDept = null;
		if (accountName != null)
		{
			accountId = MSPFactory.getAccountUtil().getOrCreateAccount(accountName);
			// -1 from getOrCreateAccount signals that no account could be found or made, and the
			// caller receives "-1".
			if (accountId.longValue() == -1)
			{
				return "-1";
			}
			if (siteName != null)
			{
				// The site is looked up by name within the account and created under that account
				// when it does not exist.
				Long siteIdLong = MSPFactory.getAccountUtil().getSiteId(accountName, siteName);
				if (siteIdLong == null)
				{
					siteId = MSPFactory.getAccountUtil().createSite(siteName, accountId).toString();
				}
				else
				{
					siteId = siteIdLong.toString();
				}
			}
			else
			{
				// Without a site name, the account's default site is used and its name filled in,
				// so getDepartmentID below receives a site name.
				siteId = MSPFactory.getAccountUtil().getDefaultSiteForAccount(accountId).toString();
				siteName = ServiceDeskUtil.getInstance().getSiteName(Long.parseLong(siteId));
			}
		}

		// When no account name was given, siteId is still null and the form's site is set to null.
		rdf.setSite(siteId);
		// without a department, fall back to the site's unassigned department
		if (deptName == null && siteId != null)
		{
			userDept = MSPFactory.getMSPDeskUtil().getUnassignedDepartmentForSite(Long.parseLong(siteId)) + "";

		}
		else
		{
			// With no account, null is passed as the account id.
			userDept = getDepartmentID(deptName, siteName, accountId == null ? null : accountId.toString());
		}
		return userDept;

	}

	@Override
	public RequesterDefForm updateReqForm(Properties userMapping, Vector data) throws Exception{
		// Starts from the form built by the parent class and only adds the reporting-manager id.
		RequesterDefForm rdForm = super.updateReqForm(userMapping, data);
		String account = userMapping.getProperty("account");
		String csvAccount = null;
		// "-1" marks an unmapped column, and an empty cell is treated as no account, just like an
		// unmapped column.
		if (account != null && !"-1".equals(account)) {
			csvAccount = (String) data.get(Integer.parseInt(account));
			if("".equals(csvAccount)) {
				csvAccount = null;
			}
		}
		// The resulting account id limits each manager lookup below to users of that account.
		Long currentUserAccount = MSPFactory.getAccountUtil().getMSPAccountId(csvAccount);
		String reportingTo = userMapping.getProperty("reportingTo");
		String reportingToEMail = userMapping.getProperty("reportingToEMail");
		String csvreportingTo = null;
		String csvreportingToEMail = null;
		// With both columns mapped, the lookup uses name and email when both cells are filled,
		// otherwise whichever one is filled; when both are empty the reporting-to id is left
		// unchanged.
		if (reportingTo != null && reportingToEMail != null && !"-1".equals(reportingTo) && !"-1".equals(reportingToEMail)) {
			csvreportingTo = (String) data.get(Integer.parseInt(reportingTo));
			csvreportingToEMail = (String) data.get(Integer.parseInt(reportingToEMail));
			if(!"".equals(csvreportingTo) && !"".equals(csvreportingToEMail)) {
				Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(csvreportingToEMail , csvreportingTo, currentUserAccount);
				if(reportingToid != null) {
					rdForm.setReportingToid(reportingToid.toString());
				}else {
					// No active user matched, so any reporting-to id is cleared.
					rdForm.setReportingToid(null);
				}
			}else if(!"".equals(csvreportingTo)) {
				Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(null , csvreportingTo, currentUserAccount);
				if(reportingToid != null) {
					rdForm.setReportingToid(reportingToid.toString());
				}else {
					rdForm.setReportingToid(null);
				}	
			}else if(!"".equals(csvreportingToEMail)) {
				Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(csvreportingToEMail , (String) null, currentUserAccount);
				if(reportingToid != null) {
					rdForm.setReportingToid(reportingToid.toString());
				}else {
					rdForm.setReportingToid(null);
				}
			}	
		}else if(reportingToEMail != null && !"-1".equals(reportingToEMail)) {
			csvreportingToEMail = (String) data.get(Integer.parseInt(reportingToEMail));
			if(!"".equals(csvreportingToEMail)) {
				Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(csvreportingToEMail , (String) null, currentUserAccount);
				if(reportingToid != null) {
					rdForm.setReportingToid(reportingToid.toString());
				}else {
					rdForm.setReportingToid(null);
				}
			}	
		}else if(reportingTo != null && !"-1".equals(reportingTo)) {
			csvreportingTo = (String) data.get(Integer.parseInt(reportingTo));
			if(!"".equals(csvreportingTo)) {
				Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(null , csvreportingTo, currentUserAccount);
				if(reportingToid != null) {
					rdForm.setReportingToid(reportingToid.toString());
				}else {
					rdForm.setReportingToid(null);
				}
			}	
		}
		return rdForm;
	}

}

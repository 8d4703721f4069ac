/*
 * Extends the generic configuration-item CSV import for a multi-account setup. execute points the
 * import form pages at the Account, Technician or Requester CI type, based on the "from"
 * parameter. importDataFromCSV handles Account and Technician rows itself: it reads the file one
 * line at a time, skips the header, and passes each row through importData to updateTechForm or
 * updateAccForm. Every other target goes to the parent. The overridden site, requester and asset
 * hooks tie rows to accounts. Rows that fail are written to per-user CSV files, and the counts are
 * placed on the request.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.admin.util.CSVAssetUtil;
import com.adventnet.servicedesk.admin.util.CSVUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.form.ImportCIForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.LocaleUtil;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.form.RequesterDefForm;
import com.adventnet.servicedesk.setup.form.TechnicianDefForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportCIAction extends com.adventnet.servicedesk.cmdb.action.ImportCIAction{
	
	private Logger logger = Logger.getLogger(MSPImportCIAction.class.getName());
			
	/**
	 * Only the two form-showing forwards are rewritten. For them, the parent's forward path gets a
	 * ciTypeId query parameter for the edited CI type named by "from", and the requesterImport
	 * attribute is set in each of the three cases. Any other forward, or any other "from" value,
	 * returns the parent's forward unchanged.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception{
		ActionForward af = super.execute(mapping,form,req,res);
		String forward = af.getName();
		if("showImportCIForm".equals(forward) || "parseCSVHeader".equals(forward)){
			String from = req.getParameter("from");
			String path = af.getPath();
			if("accountImport".equals(from)){
				path = path + "?ciTypeId="+(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")));
				// The replacement forward is built from the path alone, so the parent forward's
				// name is not kept.
				af = new ActionForward(path);
				req.setAttribute("requesterImport", "true");
			}else if("techImport".equals(from)){
				path = path + "?ciTypeId="+(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Technician")));
				af = new ActionForward(path);
				req.setAttribute("requesterImport", "true");
			}else if("requesterImport".equals(from)){
				path = path + "?ciTypeId="+(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Requester")));
				af = new ActionForward(path);
				req.setAttribute("requesterImport", "true");
			}
		}
		return af;
	}
	
	protected String getSiteName(Vector data, HttpServletRequest req,String index) throws Exception {
		String siteName = super.getSiteName(data, req, index);
		String siteId = req.getParameter("siteId");
		// When the parent finds no site name in the row and the request carries a siteId other
		// than the text "null", the name is looked up from that id. Rows without a site column
		// then fall back to the site chosen on the form.
		if (("".equals(siteName.trim())) && (!"null".equals(siteId)) && (siteId != null)) {
			siteName = ServiceDeskUtil.getInstance().getSiteName(new Long(siteId));
		}
		return siteName;
	}
	
	protected RequesterDefForm updateReqForm(HttpServletRequest req, Vector data) throws Exception{
		RequesterDefForm reqForm = super.updateReqForm(req, data);
		String userId = reqForm.getUserID();
		// The method acts only when the parent left the department unset. An existing requester
		// who is not a technician must already belong to the account given on the form, or the row
		// is rejected.
		if(reqForm.getDeptName() == null){
			if(userId != null){					
				// The accountName parameter is parsed as a numeric account id. A null or
				// non-numeric value throws NumberFormatException, which fails the row.
				Long currentUserAccount = new Long (req.getParameter("accountName"));
				Long userID = new Long (userId);
				// Technicians skip the account comparison, so an existing technician id passes
				// whatever account is chosen.
				if (!(UserAdminUtil.getInstance().isTechnician(userID))) {
					Long availableUserSite = ServiceDeskUtil.getInstance().getRequesterSite(userID);
					Long availableUserAccount = AccountUtil.getInstance().getAccountForSite(availableUserSite);
					if(!availableUserAccount.equals(currentUserAccount)){
						throw new Exception("User is already present in another Account");
					}
				}
			}
			// The department is resolved from the form's site name and account, not from the row.
			reqForm.setDeptName(CSVUtil.getInstance().getDepartmentID(null, ServiceDeskUtil.getInstance().getSiteName(new Long(req.getParameter("siteId"))),req.getParameter("accountName")));
		}
		return reqForm;
	}
	
	protected void importDataFromCSV(String csvfile, HttpServletRequest req, ImportCIForm sForm) throws Exception{
		String otherMapTo = req.getParameter("otherMapTo");
		// Only Account and Technician targets use the loop below. Every other target, and a
		// missing otherMapTo, goes to the parent importer.
		if(otherMapTo != null && ("Account".equals(otherMapTo) || "Technician".equals(otherMapTo))){
			BufferedWriter failedRecords = null;
			BufferedWriter failedRecordsWithError = null;
			Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
			try {
				// Both failure files are named after the logged-in user's id and opened in the
				// process working directory. FileOutputStream truncates them, so each import
				// starts with empty files.
				failedRecords = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(new File("failedCI(s)list_"+loggedUserID+".csv")), "UTF8"));
				failedRecordsWithError = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(new File("failedCI(s)listwitherrors_"+loggedUserID+".csv")), "UTF8"));
				CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(csvfile)));
				String row = null;
				int totalRecord=0;
				int failedRecord=0;
				while(true) {
					Vector data = null;
					try { 
						// At end of input, getAllFieldsInLine throws EOFException before
						// totalRecord is incremented, so totalRecord counts only the lines
						// actually read, header included.
						data=reader.getAllFieldsInLine();
						totalRecord++; 
						// the first line is the header row
						if(sForm.getCiTypeId() != null && totalRecord > 1){
							sForm.getDateFormat();
							// The role check runs before the import. If it throws, the row is
							// counted as failed and never imported.
							CSVAssetUtil.getInstance().userRoleBaseCheck(sForm,data,loggedUserID,req);
							importData(sForm, req, data);
						} 
					} catch(EOFException eof) {
						reader.close();
						failedRecords.flush();
						failedRecordsWithError.flush();
						logger.log(Level.INFO, "the record=" + totalRecord);
						// The header line is removed from the count. Example: a header plus three
						// data rows with one failure gives totalRecord 4, which becomes 3, so
						// successRecords is 2 and failedRecords is 1.
						totalRecord=totalRecord-1;
						req.setAttribute("totalRecords", new Long(totalRecord));
						req.setAttribute("successRecords", new Long(totalRecord - failedRecord)); 
						req.setAttribute("failedRecords", new Long(failedRecord));
						break;
					} catch(Exception ex) {
						// A failed row goes to both files: as raw text in one, and under a
						// numbered error line such as "2) message" in the other. If the row text
						// comes back null, the failure is still counted but nothing is written.
						failedRecord++;
						ex.printStackTrace();
						row = getStringData(data);
						if(row != null) {
							failedRecords.write(row+"\n");
							failedRecordsWithError.write(failedRecord+") "+ex.getMessage()+"\n"+row+"\n");
						}
						row = null;
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}finally {
				if( failedRecords != null) {
					failedRecords.close();
				}
				if( failedRecordsWithError != null ) {
					failedRecordsWithError.close();
				}
			}
			// The uploaded CSV is deleted after the writers are closed, whether the import
			// succeeded or not.
			File deleteFile = new File(csvfile); 
			boolean fileDeleted = deleteFile.delete();
			logger.log(Level.INFO, "The file got deleted : {0}", ""+fileDeleted);
		}else{
			super.importDataFromCSV(csvfile, req, sForm);
		}
	}
	
	/**
	 * The boolean results of the update methods are not used. Failures reach the loop only as
	 * exceptions.
	 */
	private void importData(ImportCIForm cif, HttpServletRequest req, Vector data)throws Exception{
		String otherMapTo = req.getParameter("otherMapTo");
		if("Technician".equals(otherMapTo)){
			logger.log(Level.INFO, "Inside Technician Import");
			updateTechForm(cif,req,data);
		}else if("Account".equals(otherMapTo)){
			logger.log(Level.INFO, "Inside Account Import");
			updateAccForm(cif,req,data);
		}
	}
	
	private boolean updateTechForm(ImportCIForm sForm,HttpServletRequest req,Vector data)throws Exception{
		// Each request parameter holds the zero-based column index of one field. A missing or
		// non-numeric parameter throws NumberFormatException and fails the row. An index outside
		// the row leaves that field unset; for example, firstName=0 takes data.get(0).
		int iname = (Integer.parseInt(req.getParameter("displayName")));
		int fname = (Integer.parseInt(req.getParameter("firstName")));
		int mname = (Integer.parseInt(req.getParameter("middleName")));
		int lname = (Integer.parseInt(req.getParameter("lastName")));
		int ireportingTo = (Integer.parseInt(req.getParameter("reportingTo")));
		int ireportingToEmail = (Integer.parseInt(req.getParameter("reportingToEMail")));
		int iemp = (Integer.parseInt(req.getParameter("empId")));
		int ijobTitle = (Integer.parseInt(req.getParameter("jobTitle")));
		int iemail = (Integer.parseInt(req.getParameter("emailId")));
		int iphone = (Integer.parseInt(req.getParameter("phone")));
		int imobile = (Integer.parseInt(req.getParameter("mobile")));
		int ismsMailId = (Integer.parseInt(req.getParameter("smsEmailId")));
		int icostPerHour = (Integer.parseInt(req.getParameter("costPerHour")));
		String dateFormat=sForm.getDateFormat();
		TechnicianDefForm tdf = new TechnicianDefForm();
		tdf.setDataFromCSVFile(true);			
		// Every CI attribute value found in the row is also attached to the form, in addition to
		// the named fields set below.
		HashMap ciDetailsHash=getCIAttributeValuesAsHashMap(req, data, dateFormat);
		tdf.setAllCIDataHash(ciDetailsHash);
		String strData = null;
		String firstName = null;
		String middleName = null;
		String lastName = null;
		String fullName = null;
		String reportingTo = null;
		String reportingToEmail = null;
		for(int j = 0;j < data.size();j++) {
			strData=(String)data.get(j);
			if(j == iemp) {
				tdf.setEmployeeID(strData);
			}
			if(j == ijobTitle) {
				tdf.setJobTitle(strData);
			}
			if(j == fname) {
				firstName = strData;
				tdf.setFirstName(strData);
			}
			if(j == mname) {
				middleName = strData;
				tdf.setMiddleName(strData);
			}
			if(j == lname) {
				lastName = strData;
				tdf.setLastName(strData);
			}
			if(j == iname) {
				fullName = strData;
			}
			if(j == iemail) {
				tdf.setEmail(strData);
			}
			if(j == iphone) {
				tdf.setPhone(strData);
			}
			if(j == imobile) {
				tdf.setMobile(strData);
			}
			if(j == ismsMailId) {
				tdf.setSmsID(strData);
			}
			if(j == icostPerHour) {
				tdf.setCost(LocaleUtil.getInstance().getValueString(strData));
			}
			if(j == ireportingTo) {
				reportingTo = LocaleUtil.getInstance().getValueString(strData);
			}
			if(j == ireportingToEmail) {
				reportingToEmail = LocaleUtil.getInstance().getValueString(strData);
			}
		}
		// Without a display name, the full name is built from its parts. For example, first "Ann",
		// empty middle and last "Lee" give "Ann Lee". Only a middle name "B" gives " B", which the
		// trim on the setFullName line reduces to "B". All parts empty give "Name Not Provided".
		if(fullName == null || fullName.equals("")) {
			fullName = "";
			if(firstName != null && !firstName.equals("")) {
				fullName = firstName;
			}
			if(middleName != null && !middleName.equals("")) {
				fullName += " " + middleName;
			}
			if(lastName != null && !lastName.equals("")) {
				fullName += " " + lastName;
			}
			if(fullName == null || fullName.equals("")) {
				fullName = "Name Not Provided";
			}

		}
		// Blank reporting values become null, so the manager lookup runs only when at least one of
		// name or email is given.
		if("".equals(reportingTo)){
			reportingTo = null;
		}
		if("".equals(reportingToEmail)){
			reportingToEmail = null;
		}
		if(reportingTo != null || reportingToEmail != null){
			// The manager is searched among active users of the MSP organization by email and
			// name. If none is found, reportingToid is cleared.
			Long reportingToid = UserAdminUtil.getInstance().getActiveUserId(reportingToEmail, reportingTo, AccountUtil.getInstance().getMSPOrganization());
			if(reportingToid != null){
				tdf.setReportingToid(reportingToid.toString());
			}else{
				tdf.setReportingToid(null);
			}
		}
		tdf.setFullName(fullName.trim());		
		
		// A technician is placed in the "General" department of the default site of the
		// organization returned by getAvailableOrganization, not of the site chosen on the form.
		tdf.setDeptName(AssetUtil.getInstance().getDepartmentId("General",ServiceDeskUtil.getInstance().getSiteName(MSPFactory.getAccountUtil().getDefaultSiteForAccount(ServiceDeskUtil.getInstance().getAvailableOrganization())))+"");
		
		DataObject addTechDO = null;
		try{
			// The CI is created under the edited Technician CI type, with the full name as the CI
			// name. On failure the transaction is rolled back and the exception rethrown, so the
			// CSV loop records the row as failed.
			Long userCITypeId=CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Technician"));
			tdf.setCiTypeId(userCITypeId.toString());
			tdf.setCiName(tdf.getFullName());
			addTechDO = CMDBUtil.getInstance().handleAddCI(tdf);		
		} catch(Exception ex){
			ServiceDeskUtil.getInstance().rollback("Exception adding Technician");
			System.out.println("Error adding... Continuing");
			ex.printStackTrace();
			throw ex;
		}
		return true;
	}
	
	private boolean updateAccForm(ImportCIForm sForm,HttpServletRequest req,Vector data)throws Exception{
		// Column indices come from request parameters, just as in updateTechForm, and the same
		// NumberFormatException and out-of-range rules apply.
		int iaccountName = (Integer.parseInt(req.getParameter("accountName")));
		int idescription = (Integer.parseInt(req.getParameter("description")));
		int iloginURL = (Integer.parseInt(req.getParameter("loginURL")));
		int iaddress = (Integer.parseInt(req.getParameter("address")));
		int icity = (Integer.parseInt(req.getParameter("city")));
		int istate = (Integer.parseInt(req.getParameter("state")));
		int ipostalCode = (Integer.parseInt(req.getParameter("postalCode")));
		int icountry = (Integer.parseInt(req.getParameter("country")));
		int iemailId = (Integer.parseInt(req.getParameter("emailId")));
		int iphone = (Integer.parseInt(req.getParameter("phone")));
		int ifax = (Integer.parseInt(req.getParameter("fax")));
		int iwebURL = (Integer.parseInt(req.getParameter("webURL")));
		int isupportEmail = (Integer.parseInt(req.getParameter("supportEmail")));
		int domainName = (Integer.parseInt(req.getParameter("domainName")));
		int idefaultSiteName = (Integer.parseInt(req.getParameter("defaultSiteName")));
		String dateFormat=sForm.getDateFormat();
		String strData = null;
		ArrayList  domains =null;
		AccountDefForm accountForm = new AccountDefForm();
		AccountUtil accountUtil = new AccountUtil();
		String firstName = null;
		String lastName = null;
		for(int j = 0;j < data.size();j++) {
			strData=(String)data.get(j);
			if(j == iaccountName) {
				accountForm.setAccountName(strData);
			}
			if(j == idescription) {
				accountForm.setDescription(strData);
			}
			if(j == iloginURL) {
				// Spaces are removed from the login URL, so "my portal" becomes "myportal".
				accountForm.setLoginURL(strData.replaceAll(" ", ""));
			}
			if(j == iaddress) {
				accountForm.setDoorNumber(strData);
			}
			if(j == icity) {
				accountForm.setCity(strData);
			}
			if(j == istate) {
				accountForm.setState(strData);
			}
			if(j == icountry) {
				accountForm.setCountry(strData);
			}
			if(j == ipostalCode) {
				accountForm.setPostalCode(strData);
			}
			if(j == iemailId) {
				accountForm.setOrganizationEmail(strData);
			}
			if(j == iphone) {
				accountForm.setOrganizationPhone(strData);
			}
			if(j == ifax) {
				accountForm.setOrganizationFax(strData);
			}
			if(j == iwebURL) {
				accountForm.setOrganizationUrl(strData);
			}
			if(j == isupportEmail) {
				accountForm.setSupportMailAddress(strData);
			}
			if(j == domainName) {
				if(strData !=null){
					// The domain cell is split on commas without trimming. For example, "a.com,
					// b.com" yields "a.com" and " b.com".
					domains= new ArrayList(Arrays.asList(strData.split(",")));
				}
			}
			if(j == idefaultSiteName) {
				accountForm.setDefaultSiteName(strData);
			}
		}
		
		// An empty description cell is kept as given. Only a null description, such as when the
		// column index is outside the row, gets the default text.
		if(accountForm.getDescription() == null){
			accountForm.setDescription("Account created through CSV import");
		}
		DataObject addedCatg = null;
		try {
			// Every step up to the commit runs in one user transaction. Any exception rolls it
			// back and is rethrown to the CSV loop.
			ResourcesUtil.getInstance().getUserTransaction().begin();
			HashMap ciDetailsHash=getCIAttributeValuesAsHashMap(req, data, dateFormat);
			accountForm.setAllCIDataHash(ciDetailsHash);
			accountForm.setCiName(accountForm.getAccountName());
			accountForm.setCiTypeId(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")).toString());
			String ciTypeId = CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Account")).toString();
			// Accounts are matched by name. An existing account is updated in place. Otherwise a
			// new one is added, its id is taken from ORG_ID of the first SDOrganization row, and
			// its CI record is created and saved. A name repeated later in the same file therefore
			// updates the account instead of adding a second one.
			Long accountId = AccountUtil.getInstance().getMSPAccountId(accountForm.getAccountName());
			Long itemID =null;
			if(accountId !=null){
				itemID = accountId;
				AccountUtil.getInstance().updateAccount(accountForm, accountId, ciTypeId, null,false);
			}else{
				addedCatg =AccountUtil.getInstance().addAccountInfo(accountForm,null);
				itemID = new Long(addedCatg.getFirstRow("SDOrganization").get("ORG_ID").toString());
				DataObject addDO =  CMDBUtil.getInstance().handleAddCI(accountForm,null, false);
				accountUtil.saveChangesToDB(accountForm, itemID, false, addDO);
			}
			// Mail domains are updated only when the domain column held a value.
			if(domains !=null){
				accountUtil.updateMailDomains(itemID,domains);
			}
			ResourcesUtil.getInstance().getUserTransaction().commit();
		} catch (Exception e) {
			ServiceDeskUtil.getInstance().rollback("Exception adding account");
			e.printStackTrace();
			throw e;
		}
		return true;
	}
	
	protected Long getAssetIdToUpdate(String strData,String siteId) throws Exception{
		// Without a siteId, asset matching falls back to the parent's lookup.
		if(siteId == null){
			return super.getAssetIdToUpdate(strData,siteId);
		}
		// Candidate resources are limited through a join from Resources to ResourceLocation to
		// AccountSiteMapping, with criteria on the account id of the given site and on the
		// resource name strData. The method returns null when the query yields no value.
		Long accId = AccountUtil.getInstance().getAccountForSite(new Long(siteId));
		SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Resources"));
		sql.addSelectColumn(Column.getColumn("Resources", "RESOURCEID"));
		sql.addJoin(new Join("Resources","ResourceLocation",new String[] {"RESOURCEID"},new String[]{"RESOURCEID"},2));
		sql.addJoin(new Join("ResourceLocation", "AccountSiteMapping",new String[]{"SITEID"},new String[]{"SITEID"},2));
		Criteria crit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"),accId,0);
		crit = crit.and(new Criteria(Column.getColumn("Resources", "RESOURCENAME"), strData, 0));
		sql.setCriteria(crit);
		String value = DBUtilities.getInstance().getOneValue(RelationalAPI.getInstance().getSelectSQL(sql));
		if(value == null){
			return null;
		}
		return new Long(value);
	}	
}
